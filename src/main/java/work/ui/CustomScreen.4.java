package work.ui;
import base.utils.MyDataType;
import base.utils.MyLong;
import base.utils.Utils;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import work.api.ApiEventListener;
import work.api.Const;
import work.api.ImagePointer;
import work.gameobj.Entity;
import work.gameobj.EntityManager;
import work.gameobj.MapEx;
import work.gameobj.MapTile;
import work.gameobj.MapWorld;
import work.gameobj.ReddukeBuffer;
import work.main.Business;
import work.main.BusinessTwo;
import work.main.Engine;
import work.main.MyGameCanvas;

public class CustomScreen extends ScreenBase implements ApiEventListener{
	public String m_ScreenStr="";
	public MyDataType[] m_PageArray;
	public int wnd_height;
	public short scrollpy;
	private Business m_Business=Business.getBusiness();
	private BusinessTwo m_BusinessTwo=BusinessTwo.getBusiness();
	private void drawsynWarWndLine(Graphics g){
		int[] btnsel=new int[]{0x2b,0x2d,0,0x34,0xf,0xc,0x40,0x17};
		g.setClip(px,px,width,height);
		Grid grid=(Grid)getCtrl(0x7d01);
		Button btn=null;
		int w=grid.getGridArryWidth(1);
		int h=0,beginx=0,beginy=0;
		for(int i=0;i<btnsel.length;i++){
			btn=(Button)grid.getGridObj(btnsel[i]);
			if(btn!=null){
				beginx=btn.px+btn.width-getCtrlMovePx();
				beginy=btn.py+btn.height/2;
				// The first two links are flat; links 4 and 7 span four button heights and the
				// rest span two.
				if(i<2)
					h=0;
				else if(i==4||i==7)
					h=btn.height*4;
				else
					h=btn.height*2;
				// Links after index 4 are mirrored: the start moves left by the button width plus
				// w.
				oneLine(g,beginx-(i>4?btn.width+w:0),beginy,w,h,i>4?true:false);
			}
		}
	}
	/**
	 * With nheight 0 only horizontal segments are drawn, and both lie at beginy.
	 */
	private void oneLine(Graphics g,int beginx,int beginy,int nwidth,int nheight,boolean bscl){
		g.drawLine(beginx+(bscl?nwidth:0),beginy, nwidth/2+beginx, beginy);
		g.drawLine(nwidth/2+beginx,nheight/2+beginy,nwidth+beginx-(bscl?nwidth:0),nheight/2+beginy);
		if(nheight>0){
			g.drawLine(beginx+(bscl?nwidth:0), beginy+nheight,nwidth/2+beginx, beginy+nheight); 
			g.drawLine(nwidth/2+beginx,beginy, nwidth/2+beginx, beginy+nheight);
		}
	}
	private void drawWnd(Graphics g) {
		int w=MyGameCanvas.cw,h=MyGameCanvas.ch;
		int off_x=0,off_y=0;
		if ((mode&0x1000) != 0) {
			w=width;
			h=height;
			off_x=px;
			off_y=py;
		}
		// Width and origin are always the control's own, whatever mode holds, so bit 0x1000 only
		// decides whether h is the control height or the full canvas height.
		w=width;
		off_x=px;
		off_y=py;
		Utils.drawRectBox(g, off_x, off_y, w, h,Const.COLOR_WNDBK);
		drawCtrls(g);
		Utils.drawfillRectTitle(g, m_ScreenStr, off_x, off_y, w, h, 0);
		Utils.draw_Left_Right_Soft(g, off_x, off_y, w, h);
		//绘制滚动标签
		Utils.drawScroll(g,scrollpy, h-50,wnd_height);
		Utils.drawRectBox(g, off_x,off_y, w, h);
		m_BusinessTwo.wndTipDraw(g, this);
		drawFlushPage(g);
	}
	private void drawFlushPage(Graphics g){
		// m_PageArray needs at least three entries. Element 2 picks the style: 3 draws nothing, 2
		// draws a grid scroll bar, anything else draws page text.
		if(m_PageArray!=null&&m_PageArray[2].getData()!=3){
			if(m_PageArray[2].getData()!=2)
			{
				// The second-to-last element is zero-based, so 0 with element 1 at 5 shows "1/5".
				StringBuffer sApp=Utils.AppendStr(null, m_PageArray[m_PageArray.length-2].getData()+1);
				Utils.AppendStr(sApp, "/");
				Utils.AppendStr(sApp, m_PageArray[1].getData());
				
				g.setColor(0xfcffb4);
				g.drawString(sApp.toString(),
						(MyGameCanvas.cw>>1)-(g.getFont().stringWidth(sApp.toString())>>1),
						MyGameCanvas.ch-20,0);
			}
			else{
				Grid t_grid=(Grid)getCtrl(m_PageArray[0].getData());
				if(t_grid!=null){
					int t_scrollpy=0;
					// The thumb sits at 20 on the last line, at 10 anywhere past the first, and at
					// 0 on the first.
					if(t_grid.m_saveData[0]+t_grid.getGridCurLine()==t_grid.m_saveData[2]-1)
						t_scrollpy=20;
					else if(t_grid.m_saveData[0]>0||t_grid.getGridCurLine()>0)
						t_scrollpy=10;
					int t_height=MyGameCanvas.ch-50; 
					// The track gets 20 extra pixels when m_saveData[2] exceeds m_saveData[1].
					Utils.drawScroll(g, t_scrollpy, t_height, t_grid.m_saveData[2]>t_grid.m_saveData[1]?t_height+20:t_height);
				}
			}
			Utils.drawWndPageSign(g, MyGameCanvas.cw>>1, MyGameCanvas.ch-25);
		}	
	}
	private long keyTime=System.currentTimeMillis();
	public void draw(Graphics g) {
		switch (id/1000) {
		case 1:
		case 6:
		case 16:
		case 93:
		case 103:
			break;
		case 4:
		case 5:
		case 7:
		case 8:
		case 9:
		case 12:
		case 13:
		case 15:
		case 17:
		case 18:
		case 20:
		case 23:
		case 25:
		case 26:
		case 31:
		case 33:
		case 34:
		case 35:
		case 36:
		case 38:
		case 39:
		case 40:
		case 41:
		case 42:
		case 43:
		case 45:
		case 46:
		case 47:
		case 51:
		case 56:
		case 57:
		case 59:
		case 67:
		case 70:
		case 72:
		case 78:
		case 89:
		case 94:
		case 88:
		case 104:
		case 105:
		case 110:
		case 114:
		case 115:
		case 118:
		case 119:
		case 73:
		case 77:
		case 122:
		case 123:
		case 145:
		case 146:
			drawWnd(g);return;
		case 48:
		{
			//绘制地图
			((MapEx)MapEx.getInstance()).draw(g);
			m_Business.currMapdrawDir(g,this);//绘制方向标识
			//绘制地图物体
			Entity DrawObj=(Entity)_getVarAt(2);
			if(DrawObj!=null) {
				Utils.resumeClips(g);
				if(DrawObj.m_ObjType==32)//地图格子物体
					((MapTile)DrawObj).Show(g,getVarAt(4).getData());
				else
					DrawObj.draw(g);
				DrawObj.updateFrame(0);
			}
			Object data=_getVarAt(3);
			int X,Y;
			// Var 0 must be non-null whenever var 3 is set. The 16x16 box is placed at the cell's
			// map pixels minus the map's scroll offset.
			if(data!=null){
				MapEx mapEx=(MapEx)MapEx.getInstance();
				Entity Obj=(Entity)_getVarAt(0);//获取子实体
				Utils.resumeClips(g);
				X=Obj.m_ucmapX*MapEx.cellWidth;
				Y=Obj.m_ucmapY*MapEx.cellHeight;
				g.drawRect(X-mapEx.m_Left, Y-mapEx.m_Top, 16, 16);
			}
			Utils.draw_Left_Right_Soft(g,0, 0, MyGameCanvas.cw, ReddukeBuffer.height);
			drawCtrls(g);//调用绘制控件
		}return;
		case 84:{
			MapWorld.getInstance().drawWorld(g);
			return;
		}
		case 10:
			new ImagePointer(5010000).draw(g, 0, 0, 0);
			Utils.draw_Left_Right_Soft(g, 0, 0, MyGameCanvas.cw, MyGameCanvas.ch);
		// Deliberate fall-through: case 10 paints the background and soft keys, then shares the
		// drawCtrls call below with cases 28 to 90.
		case 28:
		case 29:
		case 30:
		case 61:
		case 90:{
			drawCtrls(g);//调用绘制控件
		}return;
		case 11:
			new ImagePointer(5010000).draw(g, 0, 0, 0);
			Utils.draw_Left_Right_Soft(g, 0, 0, MyGameCanvas.cw, MyGameCanvas.ch);
			drawCtrls(g);
			return;
		case 32:{
			drawWnd(g);//调用绘制控件
			drawsynWarWndLine(g);
		}return;
		case 50:{
			if ((mode&0x200) != 0) {
				Image img=ImagePointer.getImage(6002);
				if(img!=null)
					g.drawImage(img,px+(width-img.getWidth())/2,py-19,0);
			} else if ((mode&0x40) != 0||(mode&0x80) != 0) {
				Utils.drawRectBox(g, px+1, py, width-3, height,Const.COLOR_WNDBK);
				Utils.drawRect(g, px+1, py, width-3, height, 0xFFFFFF);
			}
			drawCtrls(g);
		}return;
		case 21:
		case 22:
		{
			drawWnd(g);
			String str="Phím "+'0'+" kiểm tra vật phẩm";	
			// Subtraction binds tighter than the shift, so this centres the text.
			int x=(MyGameCanvas.cw-Const.fontSmall.stringWidth(str)>>1);
			int y=MyGameCanvas.ch-Const.m_fontHeight;
			g.setColor(0xffffff);
			g.fillRect(x-10, y-5, Const.fontSmall.stringWidth(str)+20, Const.m_fontHeight+10);
			Utils.drawStringWithBorder(g ,str,x , y , 0x00FF00, 0);
		}return;
		// Only when var 0 holds 10 does this break to the shared frame drawing after the switch;
		// any other value gets the standard window.
		case 66:{
			if(getVarAt(0).getData()!=10){
				drawWnd(g);
				return;
			}
		}break;
		case 2:{//logo和店标的
			if(Engine.m_openLog){
				g.setColor(0);
				g.fillRect(0,0,MyGameCanvas.cw,MyGameCanvas.ch);
				if (EntityManager.LogoSprite.isActionCoutune()) {
					EntityManager.LogoSprite.paint(MyGameCanvas.cw>>1,MyGameCanvas.ch>>1,g);
					EntityManager.LogoSprite.nextActionFrame(-1);
					if(!EntityManager.LogoSprite.isActionCoutune())
						setVarAt(2,new MyLong(System.currentTimeMillis()));
					return;
				}else if (_getVarAt(1) != null&&System.currentTimeMillis()-((MyLong)getVarAt(2)).lData<3000) {
						Image logoImg = (Image) _getVarAt(1);
						g.drawImage(logoImg, (MyGameCanvas.cw - logoImg.getWidth()) >> 1,(MyGameCanvas.ch - logoImg.getHeight()) >> 1, 0);
						return;
				}else{
					setVarAt(2, new MyLong(0L));
					// Clearing m_openLog makes the logo sequence run only once.
					Engine.m_openLog=false;
				}
			}
			g.setColor(Const.COLOR_WNDBK);
			g.fillRect(0,0,MyGameCanvas.cw,MyGameCanvas.ch);
			ImagePointer img=(ImagePointer)_getVarAt(5);
			img.draw(g, 0, 0, 0);
			MyLong m_logo=(MyLong)getVarAt(2);
			// -1 in var 2 shows the controls instead of the blinking prompt.
			if(m_logo.lData==-1)
				drawCtrls(g);
			else{
				// Toggles every 300 ms.
				if(((System.currentTimeMillis()/100L)/3L)%2L != 0){
						Utils.drawStringWithBorder(g, "OB:"+Const.ClientVec, (5), 1, 0xFFFFFF, 0);
						String t_str="Ấn phím bất kỳ để vào";
						Utils.drawStringWithBorder(g, t_str,
								 (MyGameCanvas.cw-Const.fontSmall.stringWidth(t_str))
								 >> 1, MyGameCanvas.ch-40, 0xFF0000, 0);
				}
			}
			EntityManager.m_CLogoSprite.paint((MyGameCanvas.cw >> 1)-180,MyGameCanvas.ch-120,g);
			EntityManager.m_CLogoSprite.nextActionFrame(-1);
			EntityManager.m_CLogoSprite_1.paint(MyGameCanvas.cw >> 1,MyGameCanvas.ch-120,g);
			EntityManager.m_CLogoSprite_1.nextActionFrame(-1);
			EntityManager.m_CLogoSprite_1.paint((MyGameCanvas.cw >> 1)+180,MyGameCanvas.ch-120,g);
			EntityManager.m_CLogoSprite_1.nextActionFrame(-1);
			EntityManager.m_JtLogoSprite.paint(MyGameCanvas.cw-70,80,g);
			EntityManager.m_JtLogoSprite.nextActionFrame(-1);
		}return;
		default:{
			drawCtrls(g);
		}	return;
		}
		// Shared tail, reached only by the cases that break: 1, 6, 16, 93, 103, and 66 when var 0
		// is 10. Only 16 and 93 get a title and page sign, and only 93 gets soft keys.
		Utils.drawRectBox(g, px, py, width, height,Const.COLOR_WNDBK);
		drawCtrls(g);
		if(id/1000==93||id/1000==16){
			Utils.drawfillRectTitle(g, m_ScreenStr, px, py, width, height, 0);
			if(id/1000==93){
				Utils.draw_Left_Right_Soft(g, 0, 0, MyGameCanvas.cw, MyGameCanvas.ch);
			}
			drawFlushPage(g);
		}
		Utils.drawRectBox(g, px, py, width, height);
	}
}
