/*
 * Draws a clickable box that can show text, a background image, an animated sprite, a progress bar
 * and a count badge, and reports presses to a listener. Controls are built by the constructors or
 * read from a stream by newCtrl, and setImage resizes the box to its image. Each frame, draw picks
 * a background by mode bits, places text and image, scrolls text too wide for the box, then calls
 * updateSpriteImagePosition, which may first draw a cooldown overlay. update turns a pointer hit
 * into event 0 and two keys into event 4.
 */
package work.ui;

import base.draw.ISpriteEx;
import base.utils.Utils;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

import work.api.AdvancedString;
import work.api.Const;
import work.api.ImagePointer;
import work.gameobj.EntityManager;
import work.gameobj.ItemEx;
import work.gameobj.MapObject;
import work.main.Engine;
import work.main.MyGameCanvas;

public class Button extends ScreenBase{

	
	private String btnText;
	/**
	 * Takes priority over btnText in draw when set.
	 */
	private AdvancedString m_bnText;
	private ImagePointer pImg ;
	/**
	 * Vertical offset of pImg; when no text is shown, draw overwrites it with the offset that
	 * centres the image.
	 */
	private int imgOffY = 0;
	/**
	 * Sprite drawn over the button; cleared by setImage for a null or 5610000 image, and by the
	 * cooldown check once its action ends.
	 */
	private ISpriteEx pBody;
	/**
	 * True when pBody shows an item quality frame, which changes its anchor and when it animates.
	 */
	private boolean  itemOrBody;
	private byte bkImgFlip = 0;
	public String m_SaveStr = "";
	
	/**
	 * -1 turns the bar off; otherwise value/10 is the percent (0 to 100) and value%10 a colour
	 * index, so 537 is 53% in colour 7.
	 */
	public int m_SaveVal = -1;
	
	public int m_amount = 0;
	
	/**
	 * Scroll offset for text wider than the box, lowered by one on each draw.
	 */
	private int textX;
	
	/**
	 * 普通按钮
	 */
	public Button(String txt,int w,int h,int btnMode, int boxTypeID) {
		super(w, h, btnMode, boxTypeID);
		init();
		mode |= btnMode;
		btnText = txt;
		// Centring bit 0x04 is set only if the text fits and bit 1 is on.
		if ( txtFont.stringWidth(btnText) <= width &&((mode&1) != 0))
		{
			mode |= 0x04;//居中显示
		}
		ucnameflag = 2;
	}
	public Button(String txt,int color,int addMode) {
		super(0, 0, addMode, -1);
		init();
		btnText = txt;
		txtColor = color;
		if ( txtFont.stringWidth(btnText) <= width && ((mode&1) != 0))
		{
			mode |= 0x04;//居中显示
		}
		ucnameflag = 2;
	}	
	public void setText(String s)
	{
		btnText = s;
		// Bit 0x04 is only ever set here, never cleared, so longer text set later stays centred.
		if ( txtFont.stringWidth(btnText) <= width && ((mode&1) != 0) )
		{
			mode |= 0x04;//居中显示
		}
	}
	public void setAdvanceString(String s)
	{
		// Width is measured with fontSmall, not txtFont.
		m_bnText = AdvancedString.create(s,Const.fontSmall.stringWidth(s),false,false);
	}
		
	public String getString()
	{
		return btnText;
	}
	
	public void setImageIndex(ImagePointer bkImg,int idnex)
	{
		bkImg.setIndex(idnex);
		setImage(bkImg);
	}
	
	public void setImage(ImagePointer bkImg,int offY)
	{
		imgOffY = (short)offY;
		setImage( bkImg);
	}
	
	public void setImage(ImagePointer bkImg)
	{
		pImg = bkImg;
		
		if ( bkImg != null )
		{
			// The box takes one frame's width and the full image height.
			width = bkImg.getImageSeparatedWidth();
			height = bkImg.getImageHeight();
		}
		if ( bkImg == null || bkImg.getID() == 5610000)
		{
			pBody = null;
		}
	}
	
	public ImagePointer getButtonImg()
	{
		return pImg;
	}
	//clickKey为鼠标事件的key值， 
	public void update(int key, int clickKey, int nKeyx, int nKeyy)
	{
		// The pointer test runs first, so a hit gives event 0 even when a key is also pressed.
		if(isTouchButton(nKeyx,nKeyy))
		{
			if ( listener != null ) listener.notifyEvent(0, this);
		}
		else if( (clickKey == Const.KEY_VALUE[6] || clickKey == Const.KEY_VALUE[1]))
		{
			if ( listener != null ) listener.notifyEvent(4, this);
		}
	}
	
	//判断是否按到button上
	public boolean isTouchButton(int nKeyx, int nKeyy){
		
		// Bit 1 of mode must be on for any hit to count.
		if(MyGameCanvas.isPointerInWnd(nKeyx,nKeyy) && (1 &mode) !=0)
		   return true;
		return false;
	}
	
	public void setBKImageFlip(int flip)
	{
		bkImgFlip = (byte)flip;
	}
	public byte getBkImageFlip()
	{
		return bkImgFlip;
	}
	//Add_SaveVal :+- 1 是否重置
	public boolean Add_SaveVal(int Add,boolean reSet)
	{
		// Keeps the colour digit and moves the percent by Add; returns true when clamped, e.g. 995
		// with Add 1 gives 1005 (100%), 15 with Add -1 gives 5 (0%).
		int color = m_SaveVal%10;
		m_SaveVal += Add*10;
		
		if(m_SaveVal/10>=100)
		{
			m_SaveVal = 1000+color;
			return true;
		}
		else if(m_SaveVal<10)
		{
			m_SaveVal = color;
			return true;
		}
		return false;
	}
	public void draw(Graphics g)
	{
		int movep = 0;
		int movepx = getCtrlMovePx();
		if((mode & 0x10) !=0 && pImg == null && pBody == null) //如果有place_holder风格；且pImg为  0
		{
			Utils.drawRectBox(g, px, py, width, height, Const.COLOR_WNDBK);
		}
		else
		{
			// A placeholder box drawn above keeps movep at 0.
			movep = ScreenBase.getCtrlMovePy(id);			
		}		
		int pImg_w = 0;
		
		int uny=py-movep;
		int unx =px-movepx;
		
		//如果不在屏幕内，直接跳过
		if ( ScreenBase.isOutScreen(uny, height==0 ? Const.m_fontHeight : height) )
		{
			return;
		}
		
		if (m_SaveVal>-1) {
	        if (height>10) {
	            // Bar is 10 pixels high and centred; fill width is percent*(width-8)/100, e.g. 50%
	            // of a 108 box is 50.
	            int unexp = uny + (height - 10) / 2;
	            if(upID==-1)
	            {
	            	upID=13;
	            }
	            Utils.drawButtonImg(g, unx + 4, unexp,  m_SaveVal/10*(width - 8) / 100, upID, isFocused());
	            Utils.drawButtonImg(g, unx, unexp - 3, width, 12, isFocused());
	        } else {
	            // Short controls draw the bar in the colour picked by the last digit.
	            MyGameCanvas.drawLoadMap(g, unx, uny, width, height, m_SaveVal/10, 100, Const.colorValArray[m_SaveVal%10], Const.colorValArray[1]);
	        }
	    } 
		else if((mode & 0x200) != 0 )
		{
			Utils.drawRectBox(g, unx, uny, width, height, txtColor);
		}
		// Tip style wins over the 0x20 fill; the menu frame is drawn only with no 0x400 bit, bit 1
		// on and no image or sprite.
		if((mode&0x40) != 0)
		{
			Utils.drawTip(g, unx, uny, width, height, true);
		}
		else if((mode & 0x20) !=0)
		{
			g.setColor(594215);
			g.fillRect(unx, uny, width, height);
		}
		else if((mode & 0x400) == 0 && (mode & 1) != 0&& pImg ==null && pBody == null)
		{			
			//如果没焦点，画黑框
			Utils.drawMenu(g, unx, uny, width, height,isFocused());
		}
		
		if (pImg != null)
		{
			pImg_w = pImg.getImageWidth();
		}		
		int imgPx = unx;
		
		if(( btnText != null && !btnText.equals("")) || (m_bnText != null))		//按钮文字显示
		{
			int unwidtw=0;
			int txtW = 0;
			if ( m_bnText != null)
			{
				txtW = m_bnText.getWidth();
			}
			else 
			{
				txtW = txtFont.stringWidth(btnText);	
			}
			// Right align with gap width-txtW, e.g. 80-50 gives 30; centring uses half, 15.
			if((mode &8)!=0) 
			{
				if(txtW < width)
				{
					unwidtw = width - txtW;					
				}
			}
			else if((4&mode) !=0) //居中显示
			{
				unwidtw =(width - txtW)>>1;
			}
		    // Text starts after the image width.
		    int txtPx = unx+unwidtw+pImg_w;
		    
		    if((mode&0x100)!=0) //图片在右，文字在左
		    {
		    	// Image on the right: text moves left by 1.5 image widths, is clamped to the box,
		    	// and the image sits 2 pixels after it.
		    	txtPx = txtPx-3*pImg_w/2;		    	
		    	if(txtPx<unx)
		    	{
		    		txtPx = unx;
		    	}	
		    	imgPx = txtPx+txtW+2;
		    }
			
		    if ( m_bnText != null)
		    {
		    	int fy=uny+((height-Const.m_fontHeight+Utils.Font_Y_off)>>1); 
		    	m_bnText.draw(g, txtPx, fy, width, 0, false, 2, fy);
		    }
		    else
		    {
		    	if(txtW>width)
			    {
			    	textX--;
			    	// Once the text has scrolled fully left, restart at the right edge; width 60,
			    	// text 100 runs textX 0 to -100, then 60.
			    	if((txtW+textX+txtPx)<=txtPx) //文字显示完了
			    	{
			    		textX = width;
			    	}
			    }			    
			    //在指定范围内显示字体
			    g.setClip(txtPx, uny+((height-Const.m_fontHeight+Utils.Font_Y_off)>>1), width, height);
			    Utils.drawStringWithBorder(g,btnText,txtPx+textX,uny+((height-Const.m_fontHeight+Utils.Font_Y_off)>>1),txtColor,0);
			    Utils.resumeClips(g);
		    }
			
		}
		else if (pImg != null)
			{
			// A nonzero offset centres the image horizontally; the line below resets it to
			// vertical centring.
			if (imgOffY != 0) {
				imgPx = unx + (width - pImg.getImageSeparatedWidth()) / 2;
			}
			imgOffY = (height - pImg.getImageHeight()) / 2;
			}
		
		if (pImg != null) {
			pImg.draw(g, imgPx, uny + imgOffY, bkImgFlip);
		} 
		updateSpriteImagePosition(g,movep);
		if(m_amount>0)
		{
			Utils.drawNumber(g, unx, uny+height, width, m_amount);
		}
	}
	
	
	
	public static ScreenBase newCtrl(int idUI,byte classflag,DataInputStream dis)throws IOException
	{
		// Stream order: base fields, UTF text, int image id, byte frame index, one skipped byte,
		// byte flip flags.
		Button sb = new Button("",0,0,0,-1);
		newCtrl(sb,idUI,classflag,dis);
		String txt = dis.readUTF();
		sb.setText(txt);
		int imageid = dis.readInt();
		int index = dis.readByte();
		/*搁置图片动作个数*/
		dis.readByte();
		if(imageid>0)
		{
			ImagePointer img = new ImagePointer(imageid,index);
			sb.setImage(img);
		}
		int bkflip = 0;
		int bkindex = dis.readByte();
		// Bit 1 gives flip 1, else bit 2 gives flip 2.
		if((bkindex&1)!=0)
		{
			bkflip = 1;
		}
		else if((bkindex&2)!=0)
		{
			bkflip = 2;
		}
		sb.setBKImageFlip(getImageFlip(bkflip));
		sb.init();
		return sb;
	}
	
	
	public void setItemQualityByTypeID(int typeID)
	{
		int s;
		// Quality is the ten-thousands digit, at least 5, and action s-5: 178901 gives 7, so
		// action 2.
		s=(int)((ItemEx.convertInt(typeID)%100000L)/10000L);
		if(s<5)
		{
			s=5;
		}
		pBody = ISpriteEx.readSpriteEx(2030000, 0);
		pBody.setAction(s-5, 0);
		pBody.setActionCoutiune(1, true);
		itemOrBody =true;
	}
	
	public void setSkillQuality()
	{
		pBody = ISpriteEx.readSpriteEx(2050000, 0);
		pBody.setAction(0, 0);
		pBody.setActionCoutiune(1, true);
		itemOrBody =false;
	}
	
	public void setItemQuality(ItemEx it)
	{
		if(it == null)
		{
			return;
		}
		setImage(it.getItemImage());
		setItemQualityByTypeID(it.getItemTypeID());
	}
	public void setSprite(ISpriteEx sp)
	{
		if ( sp != null )
		{
			// Null is ignored, so this cannot clear the sprite.
			pBody = sp;
		}
	}
	public ISpriteEx getSprite()
	{
		return pBody;
	}
	public void setFrame(int index)
	{
		if ( pBody != null)
		{
			pBody.setAction(index, 0);
		}
	}
	public ISpriteEx createSpriteImage(int lookFace,int hair, int modeTyep, int petEffect) {
		// Category is lookFace/100000; categories other than 1, 2, 3, 4 and 8 leave pBody null.
		int look = lookFace / 100000; 

		int tempLook = 0;
		pBody = null;
		//算出职业
		if (look == 1 || look == 2) {
			
			//获取时装编号
			int datHead = lookFace / 10000;
			// Ten-thousands digit, e.g. 123456 gives datHead 12, Scan 2.
			int Scan=(datHead)%10;
			// Mode 1 shares the player's sprite, or returns null if there is no player.
			if(modeTyep==1)
			{			    	
					
				if(EntityManager.s_pUser!=null)
				{
					pBody = EntityManager.s_pUser.pBody;
				}
				return pBody;
			}
			int datID = MapObject.changeProfessionToDatID(datHead);
			pBody = ISpriteEx.readSpriteEx(datID,1);
			ISpriteEx.ISpriteImageInit(pBody,look,Scan);
		}
		else if(look == 4||look==3)
		{
			tempLook=look;
			// 312345 gives 123, so faceId 1230000.
			int faceId=(lookFace%100000)/100;
			faceId*=10000;
			if(tempLook==3)
			{
				pBody = ISpriteEx.readSpriteEx(faceId, 1);
			}
			else
			{
				pBody = ISpriteEx.readSpriteEx(faceId, 0);
			}
			if(pBody!=null)
			{
				if(tempLook==3)
				{
					pBody.setAction(Engine.getIspActionIndex(1,0,pBody), 0);
				}
				else if(tempLook==4)
				{
					// Action comes from the sprite's lookup by this key; if none is found the
					// action stays as it is.
					int unlook =lookFace*1000+11;
					String t_actIndex = null;
					if(pBody!=null&&(t_actIndex=pBody.getActionIndex(unlook))!=null)
					{
						pBody.setAction(Integer.parseInt(t_actIndex), 0);
					}
				}
			}
			
			// Returning here skips the default action set below.
			return pBody;
		}
		else if(look == 8)
		{
			pBody = Engine.createMounts(lookFace,true,null);
		}

		if (pBody != null) {
			pBody.setAction(Engine.getIspActionIndex(0,0,pBody), 0);
		}
		return pBody;
	}
	
	public void updateSpriteImagePosition(Graphics g, int movep) {
		// 绘制快捷技能的冷却时间和快捷栏闪多个边框的效果
		if (drawShortCut_coldDown_CD(g, movep))
			return;
		if (pBody != null) {
			// 画按钮的时候，/**全身图*/
			int moPx = 0;
			int moPy = 0;

			if (!itemOrBody) {
				// Body sprites stand on a point 10 pixels above the bottom centre; item sprites
				// are centred by their first frame's height.
				moPx = px + width / 2;
				moPy = py + height - 10;
			} else {// 画成item的时候，画法不同。
				moPx = px + width / 2;
				moPy = py
						+ (height - pBody.get_FirstAction_FirstFrame_H()) / 2
						+ pBody.get_FirstAction_FirstFrame_H();

			}
			pBody.paint(moPx, moPy - movep, g);

			// Item sprites advance only once m_ActionPos reaches 2.
			if (!itemOrBody
					|| (itemOrBody && pBody.m_ActionPos >= 2)) {
				pBody.nextActionFrame(100);
			}
		}
	}
	
	public boolean drawShortCut_coldDown_CD(Graphics g,int movep){
		if ((mode & 0x80) != 0) {		
			// leftID is the height of the overlay, drawn up from the bottom edge.
			if (leftID!=-1) {
				Utils.drawRoundTransImg(g, px, py,
						px, py+height-leftID, width, leftID, 24);	
			}
			if (pBody != null && !pBody.isActionCoutune()) {
				pBody = null;
				return true;
			}
		}
		return false;
	}
	
	
}
