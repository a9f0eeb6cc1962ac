/*
 * Keeps a wrap-around offscreen image that is larger than the screen by a margin on each side,
 * where a world position maps into the image by modulo. scroll and scrollTo move the view, and
 * buffer then redraws only the newly exposed strips through the abstract drawBuffer, split at the
 * wrap line into up to four pieces. paint stitches the image onto the screen in four pieces,
 * starting from m_Left and m_Top. Screen size and world size are static and shared by all
 * instances.
 */
package work.gameobj;

import base.draw.ISpriteEx;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 地图临时缓冲区
 * <p>包括A,B,C,D四个缓冲区
 */

public abstract class ReddukeBuffer 
{
	/**
	 * Bit flags passed to drawBuffer as bufID to name the quadrant being drawn.
	 */
	public static final byte BUFFER_A=0x01;
	public static final byte BUFFER_B=0x02;
	public static final byte BUFFER_C=0x04;
	public static final byte BUFFER_D=0x08;

	public static int nMapWorldW;
	public static int nMapWorldH;
	/**
	 * Each constructor call overwrites these for all instances.
	 */
	public static int width;
	public static int height;
	public Image buf;
	protected Graphics bg;
	public int m_Left;
	public int m_Top;
	/**
	 * View position at which the image was last filled; buffer compares it with ViewX and ViewY.
	 */
	private int offx;
	private int offy;
	protected int ViewX;
	protected int ViewY;
	protected int m_nBufWidth;
	protected int m_nBufHeight;
	
	
	public ReddukeBuffer(int w_new,int h_new,int w_buf,int h_buf)
	{
		width = w_new;
		height = h_new;
		// A 240 by 320 screen with 16 pixel margins gives a 272 by 352 image.
		buf=Image.createImage(w_new+w_buf*2,h_new+h_buf*2);
		bg=buf.getGraphics();
		m_nBufWidth = buf.getWidth();
		m_nBufHeight = buf.getHeight();
		bg.setColor(0x596673);
		bg.fillRect(0,0,(w_new+w_buf*2),(h_new+h_buf*2));
	}
	
	public final void paint(Graphics g, int x, int y) 
	{
		// With image width 272 and m_Left 300, tempx is 28 and A_W is 244, so on a 240 wide screen
		// B_W is -4 and that piece is skipped.
		final int tempx=m_Left%m_nBufWidth;
		final int tempy=m_Top%m_nBufHeight;
		final int A_W=m_nBufWidth-tempx;
		final int A_H=m_nBufHeight-tempy;
		final int B_W=width-A_W;
		final int B_H=height-A_H;
		 
		drawRegion(g,buf, tempx, tempy, A_W, A_H,0,x,y,0);
		drawRegion(g,buf, 0,tempy,B_W,A_H, 0,A_W+x,y,0);
		drawRegion(g,buf, tempx, 0,A_W,B_H,0,x,A_H+y,0);
		drawRegion(g,buf, 0,0,B_W, B_H,0, A_W+x,A_H+y,0);
	}
	
	private void drawRegion(Graphics g,Image img,int x_src, int y_src,int width, int height, int transform, int x_dest,int y_dest, int anchor)
	{
		// Empty pieces are skipped, sizes are clipped to the screen, and drawing errors are
		// ignored.
		if (width <= 0 || height <= 0) 
			return;
		if (width > ReddukeBuffer.width)
			width = ReddukeBuffer.width;
		if (height > ReddukeBuffer.height)
			height = ReddukeBuffer.height;
		try {
			ISpriteEx.drawRegion(g, img, x_src, y_src, width, height, transform, x_dest, y_dest, anchor);
		} catch (Exception e) {
		}
	}
		
	public void scrollTo(int offx,int offy,boolean force)
	{
		scroll(offx-ViewX,offy-ViewY,force);
	}
	public void scroll(int dx,int dy,boolean force)
	{
		//检测是否进入了另一张地图
		if(force ||width<Math.abs(dx)||height<Math.abs(dy))
		{
			// A forced move, or one wider or taller than the screen, refills the whole image.
			ViewX+=dx;
			ViewY+=dy;
			buffer(true,0);
			return;
		}	
		//更新坐标
		if(dx<0)
		{
			// Left moves go at least 16 pixels but stop at 0: ViewX 10 with dx -5 becomes dx -10.
			if(ViewX+Math.min(dx,-16)<0)
				dx=-ViewX;
			else if(16>-dx)
				dx=-16;
		}
		else if(dx>32)
		{
			// Positive moves of 32 or less are dropped, 33 to 47 become 16 unless clamped, and no
			// move passes nMapWorldW minus the image width.
			if(ViewX+dx>nMapWorldW - m_nBufWidth)
				dx=nMapWorldW - m_nBufWidth-ViewX;
			else if(dx-32<16)
				dx=16;
		}		
		else
			dx=0;
		if(dy<0)
		{
			if(ViewY+Math.min(dy,-16)<0)
				dy=-ViewY;
			else if(16>-dy)
				dy=-16;
		}
		else if(dy>32)
		{
			if(ViewY+dy>nMapWorldH - m_nBufHeight)
				dy=nMapWorldH - m_nBufHeight-ViewY;
			else if(dy-32<16)
				dy=16;
		}		
		else
			dy=0;
		
		//更新坐标
		ViewX+=dx;
		ViewY+=dy;
		if(dx!=0)
			buffer(force, dx>0?1:3);	//竖边方向
		if(dy!=0)
			buffer(force,dy>0?0:2);	//横向边方向
	}
	
	protected void buffer(boolean force,int ndirect)
	{
		//保证不重复缓冲
		if(!force && offx==ViewX && offy==ViewY)
			return;		
		
		MapEx.getInstance().DeletSomeBuild(force,MapEx.getInstance().m_MapTileData);
		int n_fw=ViewX%m_nBufWidth;
		int n_fh=ViewY%m_nBufHeight;
		int o_fw=offx%m_nBufWidth;
		int o_fh=offy%m_nBufHeight;
		int dx=ViewX-offx;
		int dy=ViewY-offy;		
		// Old wrap position plus the move: with width 272, o_fw 260 and dx 20, nDataX is 280, so
		// the strip is split into 12 pixels up to the edge and 8 from 0.
		int nDataX = o_fw+dx % m_nBufWidth;
		int nDataY = o_fh+dy % m_nBufHeight;
		if((nDataX < m_nBufWidth && nDataX >= 0 && nDataY < m_nBufHeight&& nDataY >= 0) || force){		
			bufferImpl(n_fw,n_fh,0,0,ndirect,force,dx,dy,o_fw,o_fh);
		}
		else if(nDataX>= m_nBufWidth){
			bufferImpl(m_nBufWidth,n_fh,m_nBufWidth,0,ndirect,force,m_nBufWidth-o_fw,dy,o_fw,o_fh);
			bufferImpl(n_fw,n_fh,0,0,ndirect,force,nDataX-m_nBufWidth,dy,0,o_fh);
		}		
		else if(nDataX< 0)  {
			bufferImpl(0,n_fh,-m_nBufWidth,0,ndirect,force,-o_fw,dy,o_fw,o_fh);
			bufferImpl(n_fw,n_fh,0,0,ndirect,force,nDataX,dy,m_nBufWidth,o_fh);
		}
		else if(nDataY>= m_nBufHeight)  {
			bufferImpl(n_fw,m_nBufHeight,0,m_nBufHeight,ndirect,force,dx,m_nBufHeight-o_fh,o_fw,o_fh);
			bufferImpl(n_fw,n_fh,0,0,ndirect,force,dx,nDataY-m_nBufHeight,o_fw,0);
		}
		else if(nDataY< 0)  {
			bufferImpl(n_fw,0,0,-m_nBufHeight,ndirect,force,dx,-o_fh,o_fw,o_fh);
			bufferImpl(n_fw,n_fh,0,0,ndirect,force,dx,nDataY,o_fw,m_nBufHeight);
		}
		// Records the filled position so that an unchanged view is not redrawn.
		offx=ViewX;
		offy=ViewY;
	}
	/**
	 * 按中心线把缓冲分成A,B,C,D四块分别绘制
	 */
	private void bufferImpl( int nCenterLineX, int nCenterLineY, int nOffx, int nOffy,int ndirect ,boolean bforce, int nMoveX, int nMoveY, int nScreenBufX,int nScreenBufY) 
    {
		drawBuffer(bg, BUFFER_A, nCenterLineX, nCenterLineY, m_nBufWidth-nCenterLineX, m_nBufHeight-nCenterLineY, nOffx,nOffy,ndirect,bforce,nMoveX, nMoveY,nScreenBufX,nScreenBufY);
		if(nCenterLineX>0)
			drawBuffer(bg, BUFFER_B, 0, nCenterLineY, nCenterLineX, m_nBufHeight-nCenterLineY, nOffx-m_nBufWidth, nOffy,ndirect,bforce,nMoveX, nMoveY,nScreenBufX,nScreenBufY);
		if(nCenterLineY>0)
			drawBuffer(bg, BUFFER_C, nCenterLineX, 0, m_nBufWidth-nCenterLineX, nCenterLineY, nOffx , nOffy-m_nBufHeight,ndirect,bforce,nMoveX, nMoveY,nScreenBufX,nScreenBufY);
		if(nCenterLineX>0 && nCenterLineY>0)
			drawBuffer(bg, BUFFER_D, 0, 0, nCenterLineX, nCenterLineY, nOffx-m_nBufWidth, nOffy-m_nBufHeight,ndirect,bforce,nMoveX, nMoveY,nScreenBufX,nScreenBufY);
	}
		
	/**
	 * 缓冲画图块
	 */
	protected abstract void drawBuffer(Graphics g,int bufID,int x,int y,int bufferWidth,int bufferHeight,int offx,int offy,int ndirect,boolean force,int nMove_x, int nMove_y,int nScreenBufX,int nScreenBufY);
}
