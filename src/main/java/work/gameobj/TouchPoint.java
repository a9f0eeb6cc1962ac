/*
 * Draws an animated marker sprite at a map tile, lifted by terrain height. Each draw advances one
 * frame, and drawing stops once the sprite's action no longer continues.
 */
package work.gameobj;

import base.draw.ISpriteEx;
import base.math.Node;

import javax.microedition.lcdui.Graphics;

public class TouchPoint extends MapTile
{
	public static ISpriteEx TouchPointSprie;//帧图片
	
	public TouchPoint()
	{
		// Each new instance reloads the static sprite shared by all instances.
		TouchPointSprie = ISpriteEx.read_ISpriteEx(2020000,6);
	}
	public void draw(Graphics g)
	{
		if(TouchPointSprie.isActionCoutune())
		{
			Node node = MapEx.getInstance().index2worldPoint(m_ucmapX,m_ucmapY);
			int nScreenX = MapEx.getInstance().worldtoscreenPosX(node.x);
			int nScreenY = MapEx.getInstance().worldtoscreenPosY(node.y)-MapEx.getInstance().getHeight(m_ucmapX,m_ucmapY);
			
			TouchPointSprie.paint(nScreenX,nScreenY,g);
			
			TouchPointSprie.nextActionFrame(-1);
		}
		
	}

}
