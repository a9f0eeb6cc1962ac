/*
 * Shows a list of strings as a grid of cells, or, when mode bit 0x10 is set, as one horizontal
 * title row that scrolls through m_beginIndex. addStringArray keeps every entry in ListVector_all
 * and only the non-empty ones in listVector, and then set_mode_title works out Cols, Rows,
 * maxAmount and maxLineAmount. All selection, hit-testing and drawing indexes refer to listVector.
 * update and TestAerea turn keys and pointer presses into moves that change SelIndex, LineIndex
 * and the visible window, and they tell the listener about each change. Cell size must be set
 * before strings are added, because Cols comes from width / listWidth at that point; newCtrl keeps
 * this order.
 */
package work.ui;

import base.utils.Utils;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import work.api.Const;
import work.api.ImagePointer;
import work.main.MyGameCanvas;


public class StringList extends ScreenBase {
	/**
	 * Number of selectable items; setSel ignores any index outside 0..maxAmount-1.
	 */
	public int maxAmount;
	public int listWidth;
	public int listHeight = 20;
	private int Cols = 1;
	private int Rows = 1;
	/**
	 * Keeps blank entries so that positions match the input array; setSel_ and addStringListNumImg
	 * use these positions.
	 */
	public Vector ListVector_all = null;
	private Vector listVector = null;
	private int selimgw;
	/**
	 * Pixel width of the widest selectable string in the small font; it is only recomputed while
	 * mode bit 4 is set.
	 */
	private int strMaxLength = 0;
	private ImagePointer[] m_ListImg;
	private ImagePointer m_upISprite = null;
	private int[] m_txtColor;
	/**
	 * Index of the first visible item in title mode; draw also adds it to the start of the grid
	 * range.
	 */
	private int m_beginIndex;
	/**
	 * Counts drawn items, not frames, for the colour blinking; it is reset once it passes 40.
	 */
	private int m_counter;
	private int txtPx;
	/**
	 * Widest string ever added, blanks included; it only grows and sets how far txtPx scrolls.
	 */
	private int widthMax;
	private boolean ifMax;

	/**
	 * The base class gets w, h and the mode; init then creates the two vectors, which every later
	 * call needs.
	 */
	public StringList(int gridW, int gridH, int w, int h, int m, int boxTypeID) {
		super(w, h, m, boxTypeID);
		width = w;
		height = h;
		listWidth = gridW;
		listHeight = gridH;
		this.init();
	}
	/**
	 * Rows are rounded up. For example, 7 items with Cols 3 give 3 rows, so with listHeight 20 the
	 * result is 60.
	 */
	public int getTotalHeight() {
		if (listVector.size() % Cols == 0)
			return listVector.size() / Cols * listHeight;
		return ((listVector.size() / Cols) + 1) * listHeight;
	}
	/**
	 * selimgw becomes the widest non-null image; every cell reserves that many pixels before its
	 * text, even cells without an icon.
	 */
	public void addListImg(ImagePointer[] img) {
		m_ListImg = img;
		selimgw = 0;
		if (m_ListImg != null) {
			int len = m_ListImg.length;
			for (int i = 0; i < len; i++)
				if (m_ListImg[i] != null)
					if (selimgw < m_ListImg[i].getImageWidth())
						selimgw = m_ListImg[i].getImageWidth();
		}
		getStringMaxLength();
	}
	public void addtxtColor(int[] color) {
		m_txtColor = color;
	}
	private void getStringMaxLength() {
		if (listVector == null) {
			return;
		}
		if ((mode & 4) != 0) {
			strMaxLength = 0;
			int size = listVector.size();
			int sw = 0;
			for (int i = 0; i < size; i++) {
				sw = Const.fontSmall.stringWidth((String) listVector.elementAt(i));
				if (sw > strMaxLength)
					strMaxLength = sw;
			}
		}
	}
	/**
	 * Makes width / listWidth equal setRow, so in grid mode the list gets setRow columns.
	 */
	public void addStringArray(String[] unlist, int setRow) {
		this.width = setRow * listWidth;
		this.addStringArray(unlist);
	}
	/**
	 * Replaces all content. Blank strings take up a position in ListVector_all but are never shown
	 * or selectable. The layout is then rebuilt: type 3 in title mode, type 2 otherwise.
	 */
	public void addStringArray(String[] list) {
		if (list == null)
			return;
		ListVector_all.removeAllElements();
		listVector.removeAllElements();
		for (int i = 0; i < list.length; i++) {
			if (widthMax < Const.fontSmall.stringWidth(list[i]))
				widthMax = Const.fontSmall.stringWidth(list[i]);
			ListVector_all.addElement(list[i]);
			if (!list[i].equals("")) {
				listVector.addElement(list[i]);
			}
		}
		getStringMaxLength();
		set_mode_title((mode & 0x10) != 0 ? 3 : 2);
	}
	/**
	 * Types 1 and 3 are title layouts. All items count as selectable, and one column is dropped
	 * when not all items fit, which leaves room for the half-cell "..." markers. For example,
	 * width 100 and listWidth 20 give Cols 5; with 8 items Cols becomes 4. Type 1 also forces a
	 * single line. Any other type is a grid, where Rows comes from the height.
	 */
	private void set_mode_title(int type) {
		Cols = width / listWidth;
		if (Cols == 0) {
			Cols = 1;
		}
		if (type == 3 || type == 1) {
			maxAmount = listVector.size();
			if (Cols > 1 && Cols < maxAmount)
				Cols--;
			if (type == 1) {
				this.Rows = 1;
				maxLineAmount = 1;
			}
		} else {
			Rows = height / listHeight;
			if (Rows == 0) {
				Rows = 1;
			}
			this.setListAmount(listVector.size());
		}
	}
	/**
	 * The vectors are created only once, so calling init again keeps the current entries.
	 */
	public void init() {
		super.init();
		if (ListVector_all == null) {
			ListVector_all = new Vector();
		}
		if (listVector == null) {
			listVector = new Vector();
		}
		if (m_ListImg != null && m_ListImg[0] != null)
			selimgw = m_ListImg[0].getImageWidth();
		getStringMaxLength();
	}
	public void setFocus(boolean focus) {
		super.setFocus(focus);
	}

	/**
	 * Leaves SelIndex, maxAmount and the scroll state unchanged.
	 */
	public void clear() {
		if (ListVector_all != null)
			ListVector_all.removeAllElements();
		if (listVector != null)
			listVector.removeAllElements();
	}
	public void reset() {
		LineIndex = 0;
		curDisplayIndex = 0;
		SelIndex = 0;
		m_beginIndex = 0;
	}
	/**
	 * -1 means the current selection. In title mode, once the row has scrolled, the cells shift
	 * right by half a cell to make room for the leading "..." marker. In grid mode, with Cols 3,
	 * index 4 is at px + listWidth.
	 */
	public int getCurGridPosX(int index) {
		if (index == -1) {
			index = SelIndex;
		}
		if ((mode & 0x10) != 0) {
			if (m_beginIndex == 0)
				return px + (index) * listWidth;
			return px + (index - m_beginIndex) * listWidth + listWidth / 2;
		}
		return px + (index % Cols) * listWidth;
	}
	/**
	 * Takes the row of the index minus the first visible row. With Cols 3, index 7 and
	 * curDisplayIndex 1, the result is py + listHeight.
	 */
	public int getCurGridPosY(int index) {
		if ((mode & 0x10) != 0)
			return py;
		if (index == -1) {
			index = SelIndex;
		}
		return py + (index / Cols - curDisplayIndex) * listHeight;
	}
	/**
	 * curRow is really the column of the selection. A neighbour id comes back only when the key
	 * would leave the list's edge; otherwise -1, and the list handles the key itself.
	 */
	public int getswitchFocusId(int clickKey) {
		int nNewfocusedCtrlid = -1;
		int curRow = SelIndex % Cols;
		if (clickKey == Const.KEY_VALUE[2] && leftID != -1 && curRow <= 0) {
			nNewfocusedCtrlid = leftID;
		}
		else if (clickKey == Const.KEY_VALUE[3] && rightID != -1 && curRow >= Cols - 1) {
			nNewfocusedCtrlid = rightID;
		}
		else if (clickKey == Const.KEY_VALUE[4] && upID != -1 && LineIndex <= 0) {
			nNewfocusedCtrlid = upID;
		}
		else if (clickKey == Const.KEY_VALUE[5] && downID != -1 && ((LineIndex + 1) >= maxLineAmount || SelIndex + Cols >= maxAmount)) {
			nNewfocusedCtrlid = downID;
		}
		return nNewfocusedCtrlid;
	}
	/**
	 * A pointer hit sends its own event before any key is handled. In title mode the vertical keys
	 * are ignored and clickKey is used instead of key. Each move sends event 2, and the two
	 * confirm keys send event 3. A SelIndex of -1 turns off movement.
	 */
	public void update(int key, int clickKey, int nKeyPosX, int nKeyPosY) {
		if (this.TestAerea(nKeyPosX, nKeyPosY) && listener != null) {
			listener.notifyEvent(19876543, this);
		}
		int t_key;
		if (key != 0 && SelIndex != -1) {
			t_key = (mode & 0x10) != 0 ? clickKey : key;
			if (t_key == Const.KEY_VALUE[5]) {
				if ((mode & 0x10) == 0) {
					move(t_key);
					if (listener != null)
						listener.notifyEvent(2, this);
				}
			} else if (t_key == Const.KEY_VALUE[4]) {
				if ((mode & 0x10) == 0) {
					move(t_key);
					if (listener != null)
						listener.notifyEvent(2, this);
				}
			} else if (t_key == Const.KEY_VALUE[2]) {
				move(t_key);
				if (listener != null)
					listener.notifyEvent(2, this);
			} else if (t_key == Const.KEY_VALUE[3]) {
				move(t_key);
				if (listener != null)
					listener.notifyEvent(2, this);
			}
		}
		if (clickKey == Const.KEY_VALUE[6] || clickKey == Const.KEY_VALUE[1]) {
			if (listener != null) {
				listener.notifyEvent(3, this);
			}
		}
	}
	public int getmenuPosX() {
		return this.getCurGridPosX(-1);
	}
	public int getmenuPosY() {
		return this.getCurGridPosY(-1);
	}

	private void move(int dir) {
		if (dir == Const.KEY_VALUE[5]) {
			moveDown();
		} else if (dir == Const.KEY_VALUE[4]) {
			moveUp();
		} else if (dir == Const.KEY_VALUE[2]) {
			moveLeft();
		} else if (dir == Const.KEY_VALUE[3]) {
			moveRight();
		}
	}

	/**
	 * Only the visible cells are tested. movep applies the control's scroll offset, the same one
	 * draw uses. In grid mode setSel both selects and scrolls; in title mode the index is set
	 * directly and the listener is told.
	 */
	public boolean TestAerea(int nKeyx, int nKeyy) {
		if (MyGameCanvas.isPointerInWnd(nKeyx, nKeyy)) {
			int movep = 0;
			int cont;
			int i;
			if ((mode & 0x10) != 0) {
				i = m_beginIndex;
				cont = m_beginIndex + Cols;
				if (cont > maxAmount)
					cont = maxAmount;
			} else {
				movep = ScreenBase.getCtrlMovePy(id);
				i = curDisplayIndex * Cols;
				cont = (curDisplayIndex + Rows) * Cols;
				if (cont > maxAmount)
					cont = maxAmount;
			}
			for (; i < cont; i++) {
				int x = getCurGridPosX(i);
				int y = getCurGridPosY(i) - movep;
				if (Utils.IsInRect(nKeyx, nKeyy, x, x + listWidth, y, y + listHeight)) {
					SelIndex = i;
					if ((mode & 0x10) == 0)
						setSel(i);
					else if (listener != null)
						listener.notifyEvent(2, this);
					return true;
				}
			}
			// Title mode: the "..." areas at both ends scroll the row
			if ((mode & 0x10) != 0) {
				// These hit zones match where draw puts the "..." markers: half a cell at px, and
				// half a cell after the Cols cells.
				int x = px;
				if (m_beginIndex > 0) {
					x += listWidth / 2;
					if (Utils.IsInRect(nKeyx, nKeyy, px, x, py, py + listHeight)) {
						moveLeft();
						return true;
					}
				}
				if (m_beginIndex + Cols < maxAmount) {
					x = x + Cols * listWidth;
					if (Utils.IsInRect(nKeyx, nKeyy, x, x + listWidth / 2, py, py + listHeight)) {
						moveRight();
						return true;
					}
				}
			}
		}
		return false;
	}
	/**
	 * In title mode titleMove does the wrap and the scrolling. In a grid, moving left from the
	 * first item wraps to the last; for example, with maxAmount 5, 0 goes to 4.
	 */
	private void moveLeft() {
		SelIndex--;
		if (titleMove(0))
			return;
		if (SelIndex < 0) {
			SelIndex = maxAmount - 1;
		}
		this.setSel(SelIndex);
	}
	private void moveRight() {
		SelIndex++;
		if (titleMove(1))
			return;
		if (SelIndex >= maxAmount) {
			SelIndex = 0;
		}
		this.setSel(SelIndex);
	}
	/**
	 * Index into listVector; LineIndex is the row of the selection, and curDisplayIndex is the
	 * first row drawn.
	 */
	private int SelIndex;
	private int LineIndex;
	private int curDisplayIndex;
	
	/**
	 * Going past the last row jumps back to the top through reset. If a step of Cols would
	 * overshoot, the selection lands on the next index instead. For example, with Cols 3 and
	 * maxAmount 7, index 5 goes to 8 and then to 6.
	 */
	private void moveDown() {
		LineIndex++;
		if (LineIndex >= maxLineAmount) {
			reset();
			return;
		}
		if (SelIndex < maxAmount - 1) {
			SelIndex += Cols;
			if (SelIndex >= maxAmount)
				SelIndex = SelIndex - Cols + 1;
		}
		// The window scrolls only while rows remain below it and the selection has moved beyond
		// the first Rows lines.
		if (curDisplayIndex + Rows < maxLineAmount) {
			if (LineIndex >= Rows)
				curDisplayIndex++;
		}
	}
	/**
	 * Going above the first row wraps to the last item; setSel recomputes LineIndex and the window
	 * for it.
	 */
	private void moveUp() {
		LineIndex--;
		if (LineIndex < 0) {
			this.setSel(maxAmount - 1);
			return;
		}		
		SelIndex -= Cols;
		if (SelIndex < 0)
			SelIndex = 0;
		if (curDisplayIndex == LineIndex + 1)
			curDisplayIndex--;
		if (curDisplayIndex < 0)
			curDisplayIndex = maxAmount - 1;
	}
	
	private int maxLineAmount;
	/**
	 * Rows are rounded up: 7 items with Cols 3 give maxLineAmount 3.
	 */
	private void setListAmount(int amount) {
		maxAmount = amount;
		if (Cols == 0)
			return;
		maxLineAmount = maxAmount / Cols;
		if (maxAmount % Cols != 0) {
			maxLineAmount++;
		}
	}
	/**
	 * If the control is off screen, nothing is drawn. The optional frame (bit 0x80) is drawn
	 * before the empty-list check, so an empty list still shows its box.
	 */
	public void draw(Graphics g) {
		super.draw(g);
		g.setColor(0x62, 0, 0);
		int movep = 0;
		if ((0x10 & mode) == 0)
			movep = ScreenBase.getCtrlMovePy(id);
		int unpy = py - movep;
		if (ScreenBase.isOutScreen(unpy, height))
			return;
		int x = px;
		int y = unpy + 1;
		if ((mode & 0x80) != 0) {
			Utils.drawRectBox(g, px - 1, unpy - 1, width + 3, height + 2);
		}
		if (this.listVector.size() <= 0)
			return;
		int x1 = x;
		int xIndex = 0;
		String listStr = null;
		// The window covers Rows lines from curDisplayIndex, shifted by m_beginIndex and capped at
		// maxAmount.
		int beginIndex = curDisplayIndex * Cols + m_beginIndex;
		int endIndex = (curDisplayIndex + Rows) * Cols + m_beginIndex;
		if (endIndex > maxAmount)
			endIndex = maxAmount;
		if ((mode & 0x10) != 0) {
			Utils.drawListBlack(g, px, y, width, listHeight);
			if (m_beginIndex > 0) {
				Utils.drawStringWithBorder(g, "...", x + 6, y + 4, txtColor, 0);
				x += listWidth / 2;
			}
			if (m_beginIndex + Cols < maxAmount) {
				int t_x = x + Cols * listWidth;
				Utils.drawStringWithBorder(g, "...", t_x + 6, y + 4, txtColor, 0);
			}
		}
		for (int i = beginIndex; i < endIndex; i++) {
			int center = 0;
			int offSet = 0;
			// offSet adds a 2-pixel gap after an item's icon.
			if (m_ListImg != null && m_ListImg[i] != null)
				offSet = 2;
			if (xIndex < Cols) {
				listStr = (String) listVector.elementAt(i);
				// Bit 4 centres the text. With bit 0x40 as well, every cell uses the offset of the
				// widest string, floored at 0. Without bit 4, bit 0x40 gives a fixed 6-pixel
				// indent.
				if ((4 & mode) != 0) {
					if ((0x40 & mode) != 0) {
						center = (listWidth - strMaxLength - selimgw - offSet) / 2;
						center = (center < 0) ? 0 : center;
					} else
						center = (listWidth - Const.fontSmall.stringWidth(listStr) - selimgw - offSet) / 2;
				} else {
					if ((0x40 & mode) != 0)
						center = 6;
				}
				if (listStr != null) {
					int color = txtColor;
					// Blinking: alternates between the default and the per-item color
					if (m_txtColor != null) {
						// With bit 0x100, the default colour shows until the counter reaches 20,
						// then the per-item colour shows until the counter passes 40 and starts
						// again.
						if ((mode & 0x100) != 0 && m_counter < 20)
							color = txtColor;
						else {
							if (m_counter > 40)
								m_counter = 0;
							if (m_txtColor != null)
								color = m_txtColor[i];
						}
						m_counter++;
					}
					
					// With bit 0x200, focus is shown as a box across the whole row. Otherwise the
					// selected item gets red text and a highlighted button (title mode) or menu
					// background.
					if ((0x200 & mode) != 0) {
						if (i == SelIndex && isFocused() == true) {
							if ((mode & 0x20) == 0)
								Utils.drawRectBox(g, px + 4, y, width - 8, listHeight, Const.COLOR_Button_Focuse_OutOne);
							else
								Utils.drawRectBox(g, px - 2, y, width + 2, listHeight, Const.COLOR_Button_Focuse_OutOne);
						}
					} else {
						if (isFocused() == true && (i == SelIndex)) {
							color = 0xFF0000;
						}
						if ((mode & 0x10) != 0)
							Utils.drawListButton(g, x, y + 3, listWidth - 1, listHeight - 6, i == SelIndex);
						else
							Utils.drawMenu(g, x, y, listWidth, listHeight - 2, i == SelIndex);
					}
					// Scrolls overlong text every other frame
					if(widthMax > listWidth && ifMax){       
						// When the text has scrolled fully off to the left, it restarts at
						// widthMax.
						txtPx--;  
						if(widthMax+txtPx < 0)       
							txtPx = widthMax;  
					}  
					// The flag flips for each item drawn, so txtPx moves on every second item.
					if(ifMax)      
						ifMax = false;   
					else  
						ifMax = true;  			
					
					// The selected item is drawn without scrolling or clipping. Other items are
					// clipped to their cell and shifted by txtPx.
					if (i == SelIndex) {
						Utils.drawStringWithBorder(g, listStr, x + center + selimgw + offSet, y + ((listHeight - Const.m_fontHeight + Utils.Font_Y_off) >> 1), color, 0);
					} else {
						g.setClip(x + center + selimgw + offSet, y + ((listHeight - Const.m_fontHeight + Utils.Font_Y_off) >> 1), listWidth, listHeight);
						Utils.drawStringWithBorder(g, listStr, x + center + selimgw + offSet + txtPx, y + ((listHeight - Const.m_fontHeight + Utils.Font_Y_off) >> 1), color, 0);
					}
					Utils.resumeClips(g);
				}
				if (offSet == 2) {
					// The icon sits at the start of the cell after the centring offset and is
					// centred vertically.
					m_ListImg[i].draw(g, x + center, y + ((listHeight - m_ListImg[i].getImageHeight()) >> 1), 0);
				}
				x += listWidth;
				xIndex++;
			} else {
				xIndex = 0;
				x = x1;
				y += listHeight;
				// The item is drawn again at the start of the new row, because this pass only
				// moved to the next line.
				i--;
				if (y > MyGameCanvas.ch)
					break;
			}
		}
		this.updateISprite(g);
	}
	/**
	 * Arrows appear only when there are more rows than fit on screen: one at the top unless on the
	 * first line, one at the bottom unless on the last. The sprite is created on the first call
	 * that needs it and drawn from the next call on.
	 */
	private void updateISprite(Graphics g) {
		if (Rows >= maxLineAmount) {
			return;
		}
		if (this.LineIndex != 0) {
			if (m_upISprite == null)
				m_upISprite = new ImagePointer(5710509);
			else
				m_upISprite.draw(g, px + (width >> 1), py, 5);
		}
		if (LineIndex != maxLineAmount - 1) {
			if (m_upISprite == null)
				m_upISprite = new ImagePointer(5710509);
			else
				m_upISprite.draw(g, px + (width >> 1), py + height - 6, 6);
		}
	}
	/**
	 * A selection at or beyond the end gives "".
	 */
	public String getString() {
		if (SelIndex < listVector.size())
			return (String) listVector.elementAt(SelIndex);
		return "";
	}
	public int getSel() {
		return SelIndex;
	}
	/**
	 * An out-of-range index is ignored and sends no event. In title mode, the last item pins the
	 * row to its end; for example, Cols 4 and maxAmount 10 give m_beginIndex 6. Indexes below Cols
	 * show the start of the row. Any other index scrolls only when it is outside the window. In a
	 * grid, the window moves just enough to show the selected line and is then clamped so it never
	 * scrolls past the last full page.
	 */
	public void setSel(int index) {
		if (index < 0 || index >= maxAmount)
			return;
		SelIndex = index;
		if (listener != null)
			listener.notifyEvent(2, this);
		if ((mode & 0x10) != 0) {
			if (index == (maxAmount - 1)) {
				m_beginIndex = maxAmount - Cols;
				if (m_beginIndex < 0)
					m_beginIndex = 0;
			} else if (index >= Cols) {
				if (m_beginIndex > index || index - m_beginIndex >= Cols)
					m_beginIndex = SelIndex;
			} else
				m_beginIndex = 0;
			return;
		}
		LineIndex = SelIndex / Cols;
		if (LineIndex < curDisplayIndex) {
			curDisplayIndex = LineIndex;
		} else if (LineIndex - curDisplayIndex >= Rows) {
			curDisplayIndex = LineIndex - Rows + 1;
		}
		if (this.maxLineAmount < Rows)
			curDisplayIndex = 0;
		else if (curDisplayIndex > (maxLineAmount - Rows))
			curDisplayIndex = maxLineAmount - Rows;
	}
	
	/**
	 * Takes a full-list position. It maps to listVector by string, so duplicate strings select
	 * their first occurrence. A blank entry gives false.
	 */
	public boolean setSel_(int index) {
		String str = (String) ListVector_all.elementAt(index);
		if( str.equals("") )
			return false;
		else {
			int newIndex = listVector.indexOf(str);
			this.setSel(newIndex);
		}
		return true;
	}
	
	private void setListHeight(int cont) {
		// Height fits cont rows plus a 12-pixel margin, and the control sits 20 pixels above the
		// canvas bottom.
		this.setWH(0, cont * listHeight + 12);
		this.setPospx(px, MyGameCanvas.ch - height - 20);
	}
	public void setListWH(int w, int h) {
		listWidth = w;
		listHeight = h;
	}
	/**
	 * After the base fields, the stream holds a byte that is skipped, the entries as one
	 * "_"-separated string, a byte count of size bytes (the first two are cell width and height)
	 * and an int that is skipped. Cell size is set before the strings are added so that Cols is
	 * computed from it.
	 */
	public static ScreenBase newCtrl(int idUI, byte classflag, DataInputStream dis) throws IOException {
		StringList sb = new StringList(20, 20, 10, 10, 0, -1);
		ScreenBase.newCtrl(sb, idUI, classflag, dis);
		dis.readByte();
		String txt = dis.readUTF();
		byte len = dis.readByte();
		int list_wh[] = new int[len];
		for (int i = 0; i < len; i++)
			list_wh[i] = Utils.byteConvertInt(dis.readByte());
		dis.readInt();
		sb.init();
		sb.setListWH(list_wh[0], list_wh[1]);
		if (txt.length() > 0) {
			String ss[] = Utils.splitString(txt, "_");
			sb.addStringArray(ss);
		}
		return sb;
	}
	public void destroy() {
	}
	public int getAmount_() {
		return ListVector_all.size();
	}
	/**
	 * Setting the title bit rebuilds the layout. With addFlag the list becomes a one-line title
	 * (type 1); without it, type 0 takes the grid branch.
	 */
	public void setMode(int m, boolean addFlag) {
		super.setMode(m, addFlag);
		if ((m & 0x10) != 0) {
			this.set_mode_title(addFlag ? 1 : 0);
			reset();
		}
	}
	/**
	 * Returns true in title mode, so the caller skips its own wrap. Moving left past the start
	 * selects the last item, and moving right past the end selects the first.
	 */
	private boolean titleMove(int dir) {
		if ((mode & 0x10) != 0) {
			if (dir == 0) {
				if (SelIndex < 0)
					this.setSel(maxAmount - 1);
				else if (SelIndex == 0)
					m_beginIndex = 0;
				else if (SelIndex < m_beginIndex)
					m_beginIndex = SelIndex;
			} else if (dir == 1) {
				if (SelIndex >= maxAmount)
					this.setSel(0);
				else if (SelIndex >= maxAmount - 1) {
					SelIndex = maxAmount - 1;
					m_beginIndex = maxAmount - Cols;
					if (m_beginIndex < 0)
						m_beginIndex = 0;
					if (listener != null)
						listener.notifyEvent(2, this);
				} else if (SelIndex >= m_beginIndex + Cols)
					m_beginIndex = SelIndex - Cols + 1;
			}
			return true;
		}
		return false;
	}
	// Maps list positions to key codes and key codes back to list positions
	public static int getListIndexOrKeyNum(int index) {
		// Each position 0 to 6 and its code form a pair that maps both ways; anything else gives
		// -1.
		switch (index) {
		case 0: return 28;
		case 1: return 30;
		case 2: return 34;
		case 3: return 36;
		case 4: return 27;
		case 5: return 37;
		case 6: return 38;
		case 27: return 4;
		case 28: return 0;
		case 30: return 1;
		case 34: return 2;
		case 36: return 3;
		case 37: return 5;
		case 38: return 6;
		default: return -1;
		}
	}
	/**
	 * Maps codes 28–36 to 0–8, 27 to 9 and 37/38 to 10/11, and the reverse for 0–11. For example,
	 * 30 gives 2 and 2 gives 30.
	 */
	public static int setListIndexOrKeyNum(int eventType) {
		if(eventType >= 28 && eventType <= 36)
			return eventType - 28;
		if(eventType == 27)
			return 9;
		if(eventType == 37 || eventType == 38)
			return eventType - 27;
		if(eventType >= 0 && eventType <= 8)
			return eventType + 28;
		if(eventType == 9)
			return 27;
		if(eventType == 10 || eventType == 11)
			return eventType + 27;
		return -1;
	}
	/**
	 * Only these four codes have a result; all other codes give -1.
	 */
	public static int get_NumKey_To_DirKey(int eventType) {
		if(eventType == 29)
			return 4;
		if(eventType == 31)
			return 2;
		if(eventType == 33)
			return 3;
		if(eventType == 35)
			return 5;
		return -1;
	}
	public static void addStringListNumImg(StringList list)
	{
		int listAmount = list.maxAmount;
		int ListAmount_ = list.getAmount_();
		// The array is sized by selectable count, so icon j lines up with listVector index j.
		ImagePointer[] img = new ImagePointer[listAmount];
		int j = 0;
		// Only full-list positions 0 to 6 have a number key, so later entries get no icon.
		for(int i = 0;i < ListAmount_ && i < 7; i++)
		{
			if(!((String)list.ListVector_all.elementAt(i)).equals(""))
			{
				// Number icons are assigned in order to non-empty entries. The icon frame comes
				// from the key code of each entry's full-list position minus 27. For example,
				// position 0 gives key 28 and frame 1.
				img[j] = new ImagePointer(4610912, getListIndexOrKeyNum(i) - 27);
				j++;
				// No more icons are needed once every selectable item has one.
				if(j == listAmount)
					break;
			}
		}
		list.addListImg(img);
	}
	
	/**
	 * Codes 37 and 38 give "*" and "#"; any other code gives its value minus 27, so 30 gives "3".
	 * The same shared suffix is added in each case.
	 */
	public static String getNumberStr(int keyNum) {
		if(keyNum == 37)
			return "*" + Const.button_str[61];
		if(keyNum == 38)
			return "#" + Const.button_str[61];
		return String.valueOf(keyNum - 27) + Const.button_str[61];
	}
	
	/**
	 * Counts non-empty entries, which equals listVector's size after addStringArray with the same
	 * array.
	 */
	public static int getTrueAmount(String[] list) {
		int amount = 0;
		for(int i = 0;i < list.length; i++) {
			if(!list[i].equals(""))
				amount++;
		}
		return amount;
	}
}
