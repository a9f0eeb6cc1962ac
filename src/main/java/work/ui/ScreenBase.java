/*
 * Provides the shared base for on-screen controls, holding position, size, text color, mode bits,
 * a state byte and the ids of the neighbouring controls used for directional focus moves. newCtrl
 * fills a control from a binary record read in a fixed field order, and subclasses override the
 * empty draw, update and event hooks. In the state byte, bit 1 marks the control visible and bit 2
 * marks it focused. The static scroll offsets and focus id are shared by every control.
 */
package work.ui;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

import work.api.ApiEventListener;
import work.api.Const;
import work.main.MyGameCanvas;

public abstract class ScreenBase {
	public byte STATE_SCREENBASE_ATTRBASE;
	public int id;
	public byte ucnameflag;

	public int leftID = -1;
	public int rightID = -1;
	public int upID = -1;
	public int downID = -1;
	public int mode;
	public static Font txtFont = Const.fontSmall;
	public short px;
	public short py;
	public int width;
	public int height;
	public int txtColor;
	public int posyIndex;
	
	public ApiEventListener listener;
	
	
	public static int[] m_MovePy = new int[150];
	public static int m_MovePx = 0;
	public static int m_FocusID;
	public static String msgData = "";

	public ScreenBase(int w, int h, int sMode, int boxTypeId) {
		this.width = (short) w;
		this.height = (short) h;
		this.mode = sMode;
	}

	public int getID() {
		return this.id;
	}

	public void init() {
	}

	public void setNameflag(byte nameflag) {
		this.ucnameflag = nameflag;
	}

	public byte getNameflag() {
		return this.ucnameflag;
	}

	/**
	 * A zero argument keeps the current value, so these setters can never set a size of 0;
	 * setPospx works the same way for position.
	 */
	public void setWH(int w, int h) {
		if (w != 0) {
			this.width = (short) w;
		}
		if (h != 0) {
			this.height = (short) h;
		}
	}

	/**
	 * Key codes are compared with entries 2 to 5 of Const.KEY_VALUE. Any other key returns -1, and
	 * so does a direction whose neighbour was never set.
	 */
	public int getswitchFocusId(int clickKey) {
		int nNewfocusedCtrlid = -1;
		if (clickKey == Const.KEY_VALUE[2]) { // l
			nNewfocusedCtrlid = this.leftID;
		} else if (clickKey == Const.KEY_VALUE[3]) {// r
			nNewfocusedCtrlid = this.rightID;
		} else if (clickKey == Const.KEY_VALUE[4]) {// u
			nNewfocusedCtrlid = this.upID;
		} else if (clickKey == Const.KEY_VALUE[5]) {// d
			nNewfocusedCtrlid = this.downID;
		}
		return nNewfocusedCtrlid;
	}

	public void setMode(int m, boolean addFlag) {
		if (addFlag)
			this.mode |= m;
		else
			this.mode &= ~m;
	}

	public boolean HaveMode(int m) {
		return (this.mode & m) != 0;
	}

	public void setPospx(int x, int y) {
		if (x != 0) {
			this.px = (short) x;
		}
		if (y != 0) {
			this.py = (short) y;
		}
	}

	public void setProps(int x, int y, int txtClr) {
		this.px = (short) x;
		this.py = (short) y;
		this.txtColor = txtClr;
	}

	public void draw(Graphics g) {
	}

	public void update(int key, int clickKey, int nKeyx, int nKeyy) {
	}

	public void notifyEvent_setFocus() {
	}

	public int getmenuPosX() {
		// Returns the centre of the control's rectangle; the shift halves the width.
		return this.px + (this.width >> 1);
	}

	public int getmenuPosY() {
		return this.py + (this.height >> 1);
	}

	public boolean isVisible() {
		if ((this.STATE_SCREENBASE_ATTRBASE & 1) != 0) {
			return true;
		}
		return false;
	}

	public void setActive(boolean act) {
		if (act) {
			this.STATE_SCREENBASE_ATTRBASE = (byte) (this.STATE_SCREENBASE_ATTRBASE | 0x1);
		} else {
			// -2 is every bit except bit 1, so this clears the visible bit and keeps the focus
			// bit.
			this.STATE_SCREENBASE_ATTRBASE &= -2;
		}
	}

	public void setFocus(boolean fs) {
		if (fs) {
			this.STATE_SCREENBASE_ATTRBASE = (byte) (this.STATE_SCREENBASE_ATTRBASE | 0x2);
			// Gaining focus also sets mode bit 1, and losing focus leaves that bit set.
			this.mode |= 1;
		} else {
			this.STATE_SCREENBASE_ATTRBASE = (byte) (this.STATE_SCREENBASE_ATTRBASE & 0xFFFFFFFD);
		}
	}

	public boolean isFocused() {
		if ((this.STATE_SCREENBASE_ATTRBASE & 0x2) != 0) {
			return true;
		}
		return false;
	}

	public void destroy() {
	}

	
	public void setListener(ApiEventListener ltr) {
		listener = ltr;
	}
	
	/**
	 * The fields are read in a fixed order: four neighbour bytes, x, y, width and height as
	 * shorts, two ints, a mode short and an option byte. For example, sId 212003005 gives kind 2
	 * and local id 12003005, so a left byte of 4 gives leftID 12003004. Kinds 1, 3, 5, 6, 8 and 9
	 * add no mode bits, and the kind is returned to the caller.
	 */
	public static int newCtrl(ScreenBase screen, int sId, byte cnameflag, DataInputStream dis) throws IOException {
		// the leading digit of sId selects the control kind
		int kind = sId / 100000000;
		switch (kind) {
		case 0:
			screen.setMode(33554432, true);
			break;
		case 2:
			screen.setMode(134217728, true);
			break;
		case 4:
			screen.setMode(2097152, true);
			break;
		case 7:
			screen.setMode(6144, true);
			break;
		}
		sId %= 100000000;
		int nID = sId;
		int nId = sId / 1000 * 1000;
		byte leftid = dis.readByte();
		if (leftid != -1)
			screen.leftID = nId + leftid;
		byte rightid = dis.readByte();
		if (rightid != -1)
			screen.rightID = nId + rightid;
		byte upid = dis.readByte();
		if (upid != -1)
			screen.upID = nId + upid;
		byte downid = dis.readByte();
		if (downid != -1)
			screen.downID = nId + downid;

		short posX = dis.readShort();
		short posY = dis.readShort();
		short ctrlWidth = dis.readShort();
		short ctrlHeight = dis.readShort();
		int ctrlTxtColor = dis.readInt();
		screen.posyIndex = dis.readInt();
		short unmode = dis.readShort();
		// Only positive values are added as mode bits; zero and negative values are ignored.
		if (unmode > 0)
			screen.setMode(unmode, true);
		byte optFlags = dis.readByte();

		
		screen.id = nID;
		screen.setNameflag(cnameflag);
		screen.setProps(posX, posY, ctrlTxtColor);
		// This must run after id and the neighbour ids are assigned, because setColor reads them.
		screen.setColor();
	
		screen.setWH(ctrlWidth, ctrlHeight);
		if ((optFlags & 8) != 0)
			screen.setActive(true);
		if ((optFlags & 4) != 0)
			screen.setMode(1, true);
	 
		return kind;
		
	}
	/**
	 * A control with any neighbour, or whose id equals the shared m_FocusID, gets the highlight
	 * color and mode bit 1; every other control gets white.
	 */
	private void setColor() {
		if ((leftID != -1 || rightID != -1 || upID != -1 || downID != -1 || m_FocusID == getID())) {
			txtColor = 16774091;
			setMode(1, true);
		}else{
			txtColor =  16777215;
		}
		
	}

	public void notifySwitchFocus(byte eventType, ScreenBase obj) {
	}

 
	public String getString() {
		return "";
	}
	
 
	/** 用于横向滚动 */
	public int getCtrlMovePx() {
		int index = id / 1000;
		// Only controls whose id divided by 1000 is 32, and whose mode bit 0x10 is clear, follow
		// the shared horizontal offset.
		if (((0x10 & mode) == 0) && index == 0x20) {
			return m_MovePx;
		}
		return 0;
	}

	public static int getCtrlMovePy(int ctrlid) {
		int index = ctrlid / 1000;
		// The index must be below 150. Only the low four decimal digits are returned, so a stored
		// 30125 gives 125.
		return m_MovePy[index] % 10000;
	}

	public static int getImageFlip(int nFlipFlag) {
		if (nFlipFlag == 1)
			return Sprite.TRANS_MIRROR;
		if (nFlipFlag == 2)
			return Sprite.TRANS_ROT180;
		return Sprite.TRANS_NONE;
	}
	public static boolean isOutScreen(int unpy, int height) {
		// The rectangle is off screen when its top lies below the canvas height or its bottom lies
		// above zero.
		if (unpy > MyGameCanvas.ch)
			return true; 
		if (unpy + height < 0)
			return true;
		return false;
	}

}
