/*
 * A scrollable text control that keeps a bounded list of AdvancedString entries, each wrapped to
 * the control's width, and draws them top to bottom inside a clipped box. Text is appended through
 * addString/addContent or prepended through insert, and after each change updateTextEx drops
 * entries from the front beyond the maximum count and recomputes the total pixel height. Key focus
 * moves between entries through updateFouceAs and between icons inside the focused entry through
 * updateFouceIco. Both keep m_curIndex in step with AdvancedString's static current index, then
 * call resetParentMovePy, which lays the entries out again to find the focused or touched one and
 * scrolls the parent or the first-line offset.
 */
package work.ui;

import base.utils.Utils;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import work.api.AdvancedString;
import work.api.Const;
import work.main.MyGameCanvas;

public class TextEx extends ScreenBase {
	/**
	 * draw raises colorPercent by one per frame until it reaches this cap, and passes the value to
	 * each entry's draw.
	 */
	public static final byte colorMaxPercent = 2;

	private int m_curIndex;
	private int m_totalHeight;
	private Vector stringVector;

	private int m_max_Count;
	/**
	 * Added to the first line's y in draw, and subtracted from touch y in resetParentMovePy; it
	 * changes only when mode bit 0x10 stops the parent from scrolling.
	 */
	public int m_FirstLinePy = 0;
	public byte colorPercent = TextEx.colorMaxPercent;
	/**
	 * With mode 256, draw lowers this by one each frame and resets it to height once the last
	 * entry ends above py, so the text scrolls up repeatedly.
	 */
	public int scrollY = 0;
	/**
	 * The entry holding key focus, or null; every removal path moves focus off an entry before
	 * deleting it.
	 */
	private AdvancedString fouceAs;
	/**
	 * Counter passed to getFoucIndex to step through icons of fouceAs; reset to 0 whenever fouceAs
	 * changes.
	 */
	private int fouceIcoIndex = 0;

	public TextEx(int w, int h, int maxCount, int m, int boxID) {
		super (w, h, m, boxID);
		this.stringVector = new Vector ();
		this.m_max_Count = maxCount;
		this.init ();
		ucnameflag = 11;
	}

	public void init() {
		super.init ();
		this.m_curIndex = 0;
	}

	public void clean() {
		this.fouceAs = null;
		this.fouceIcoIndex = 0;
		this.stringVector.removeAllElements ();
		this.m_curIndex = 0;
		this.m_totalHeight = 0;
		this.m_FirstLinePy = 0;
	}

	public void freeFouceAs() {
		this.fouceAs = null;
		this.updateFouceAs (1, null);
	}

	public AdvancedString addString(String s, boolean b) {
		int W = this.width;
		// Mode bit 0x20 draws a framed box with an 8-pixel left inset, so the wrap width shrinks
		// by 8; width 120 wraps at 112. A width of 8 or less adds nothing and returns null.
		if ((mode & 0x20) != 0) {
			W -= 8;
		}
		if (W > 0) {
			AdvancedString as = AdvancedString.create (s, W, b, false);
			this.addString (as);
			return as;
		}
		return null;
	}

	public AdvancedString insert(String s, boolean b) {
		int W = this.width;
		if ((mode & 0x20) != 0) {
			W -= 8;
		}
		if (W > 0) {
			// The drop in m_VectorImgMin caused by creating a prepended string is how far existing
			// icon indices shift.
			int tempMinIndex = AdvancedString.m_VectorImgMin;
			AdvancedString as = AdvancedString.create (s, W, b, true);
			this.stringVector.insertElementAt (as, 0);
			// Unfocused, the stored indices are shifted by that amount to keep pointing at the
			// same icon; focused, layout is rerun to find focus again.
			if (!this.isFocused ()) {
				int add = (tempMinIndex - AdvancedString.m_VectorImgMin);

				AdvancedString.m_curAdvanIndex -= add;
				this.m_curIndex -= add;
			} else {
				this.resetParentMovePy (-1, -1);
			}
			// Prepended entries are the newest, so trim from the back before the front trim runs.
			while (this.stringVector.size () > m_max_Count) {
				int last = this.stringVector.size () - 1;
				if (this.fouceAs != null
						&& this.fouceAs.equals (this.stringVector.elementAt (last))) {
					updateFouceAs (-1, fouceAs);
				}
				this.stringVector.removeElementAt (last);
			}
			this.updateTextEx ();
			return as;
		}
		return null;
	}

	public AdvancedString addString(String s) {
		return addString (s, false);
	}

	private void addString(AdvancedString as) {
		this.stringVector.addElement (as);
		this.updateTextEx ();
	}

	/**
	 * Returns the largest getStringLength among the entries, or 0 when there are none.
	 */
	public int getStringLen() {
		int adLength = 0;
		if (stringVector.size () <= 0) {
			return 0;
		}
		adLength = ((AdvancedString) stringVector.elementAt (0)).getStringLength ();
		int com_length = 0;
		for (int i = 1; i < stringVector.size (); i++) {
			if (adLength < (com_length = ((AdvancedString) stringVector
					.elementAt (i)).getStringLength ())) {
				adLength = com_length;
			}
		}
		return adLength;
	}

	public int getTotalHeight() {
		return this.m_totalHeight;
	}

	/**
	 * Sums every entry's pixel height; each mutator calls it so getTotalHeight stays current.
	 */
	private void computeHeight() {
		this.m_totalHeight = 0;
		for (int i = 0; i < this.stringVector.size (); i++) {
			AdvancedString as = (AdvancedString) this.stringVector.elementAt (i);
			this.m_totalHeight += as.getPixelHeight ();
		}

	}

	public int getmenuPosX() {
		// 45 * 5 / 3 = 75, so the menu sits 75 pixels left of the control's horizontal centre.
		int t_width = 45;
		t_width = (5 * t_width / 3);
		return px + (width >> 1) - t_width;
	}

	public int getmenuPosY() {
		return this.m_FirstLinePy + py;
	}

	/**
	 * Left and right always hand focus to a set neighbour; up only when m_curIndex is at or before
	 * m_VectorImgMin, down only when setCurIndex's result minus one exceeds m_curIndex. -1 means
	 * focus stays here.
	 */
	public int getswitchFocusId(int clickKey) {
		int nNewfocusedCtrlid = -1;
		if ((clickKey == Const.KEY_VALUE[2]) && (leftID != -1)) {
			nNewfocusedCtrlid = leftID;
		} else if ((clickKey == Const.KEY_VALUE[3]) && (rightID != -1)) {
			nNewfocusedCtrlid = rightID;
		} else if (clickKey == Const.KEY_VALUE[4] && (upID != -1)
				&& this.m_curIndex <= AdvancedString.m_VectorImgMin) {
			nNewfocusedCtrlid = upID;
		} else if (clickKey == Const.KEY_VALUE[5] && (downID != -1)
				&& AdvancedString.setCurIndex (this.m_curIndex) - 1 > m_curIndex) {
			nNewfocusedCtrlid = downID;
		}
		return nNewfocusedCtrlid;

	}

	public void notifyEvent_setFocus() {
		if (this.fouceAs == null) {
			updateFouceAs (1, null);
		}
	}

	/**
	 * Acts only when removeAs is null, nothing is focused, or removeAs is the focused entry. With
	 * no focus, add 1 picks the first entry and -1 the last. Otherwise it steps add entries from
	 * fouceAs; stepping past either end parks m_curIndex and clears focus only when the focused
	 * entry is being removed. A new entry gets its first icon and a layout pass.
	 */
	private void updateFouceAs(int add, AdvancedString removeAs) {
		if (removeAs == null
				|| this.fouceAs == null
				|| (removeAs != null && this.fouceAs != null && removeAs
						.equals (this.fouceAs))) {
			if (fouceAs == null) {
				if (this.stringVector.isEmpty ()) {
					return;
				}
				if (add == 1) {
					fouceAs = (AdvancedString) this.stringVector.firstElement ();
				} else if (add == -1) {
					fouceAs = (AdvancedString) this.stringVector.lastElement ();
				} else {
					return;
				}
			} else {
				int index = this.stringVector.indexOf (fouceAs) + add;
				if (index < 0 || index >= this.stringVector.size ()) {
					if (index < 0) {
						this.m_curIndex = AdvancedString.m_VectorImgMin;
					} else {
						this.m_curIndex = AdvancedString.setCurIndex (999);
					}
					if (removeAs != null && removeAs.equals (this.fouceAs)) {
						fouceIcoIndex = 0;
						fouceAs = null;
					}

					return;
				} else {
					fouceAs = (AdvancedString) this.stringVector.elementAt (index);
				}
			}
			fouceIcoIndex = 0;
			m_curIndex = fouceAs.getFoucIndex (1, 0);
			AdvancedString.setCurIndex (m_curIndex);
			this.resetParentMovePy (-1, -1);
		}
	}

	private void updateFouceIco() {
		if (this.fouceAs == null) {
			return;
		}
		// Post-increment means the next call asks for the following icon; -999 leaves focus
		// unchanged.
		int Index = fouceAs.getFoucIndex (-1, fouceIcoIndex++);
		if (Index == -999) {
			return;
		} else if (Index == -888) {
			// wrap around to the first icon
			fouceIcoIndex = 0;
			m_curIndex = fouceAs.getFoucIndex (-1, fouceIcoIndex++);
		} else {
			this.m_curIndex = Index;
		}
		AdvancedString.setCurIndex (m_curIndex);
		this.resetParentMovePy (-1, -1);
	}

	public boolean resetParentMovePy(int nKeyx, int nKeyy) {
		int movep = 0;
		boolean canUpDownMove = (mode & 0x10) == 0;
		if (canUpDownMove)
			movep = ScreenBase.getCtrlMovePy (this.id);
		int y = this.py - movep + Utils.Font_Y_off;

		if (nKeyy != MyGameCanvas.M_KEYPOS_DEFAULT_Y) {
			// Shifts touch y back by m_FirstLinePy so it matches the layout below, which starts at
			// py without that offset.
			nKeyy -= this.m_FirstLinePy;
		}
		// Entries are laid out from the top; getPosY returns the next y, or a marker once an entry
		// holds the focus or the hit.
		int oldFocusPy = AdvancedString.getFocusedPosY ();
		for (int i = 0; i < this.stringVector.size (); i++) {
			AdvancedString as = (AdvancedString) stringVector.elementAt (i);
			y = as.getPosY (px + 1, y, nKeyx, nKeyy);
			// -999 / -888 signal that this string took the hit or focus
			if (y == -999 || y == -888) {
				this.m_curIndex = AdvancedString.getCurIndex ();
				// Both coordinates at their defaults means a key-driven refresh rather than a
				// touch, so scrolling follows the focus.
				if (nKeyx == MyGameCanvas.M_KEYPOS_DEFAULT_X
						&& nKeyy == MyGameCanvas.M_KEYPOS_DEFAULT_Y) {

					int focusPy = AdvancedString.getFocusedPosY ();
					// The parent scrolls by how far the focused y moved between the start and end
					// of this pass.
					if (canUpDownMove) {
						((CustomScreen) this.listener).moveCtrlPy (focusPy - oldFocusPy);
					} else {
						// With py 50 and focus at 80, distance is -30; the offset is replaced only
						// on -888 or when distance exceeds the current offset.
						int distance = this.py - focusPy;
						if (y == -888 || distance > this.m_FirstLinePy) {
							this.m_FirstLinePy = distance;
						}
					}
					if (this.listener != null) {
						this.listener.notifyEvent (6, this);
					}
				} else {
					if (this.listener != null) {
						this.listener.notifyEvent (6, this);
					}
				}

				return true;
			}
		}
		return false;
	}

	/**
	 * key wins over clickKey when non-zero. A pointer inside the window goes to hit-testing;
	 * otherwise KEY_VALUE[4]/[5] move focus back/forward an entry, [3] steps icons, and [6] on
	 * clickKey sends event 7.
	 */
	public void update(int key, int clickKey, int nKeyx, int nKeyy) {
		int keyValue;
		if (key == 0) {
			keyValue = clickKey;
		} else {
			keyValue = key;
		}
		if (MyGameCanvas.isPointerInWnd (nKeyx, nKeyy)) {
			this.resetParentMovePy (nKeyx, nKeyy);
		} else if (keyValue == Const.KEY_VALUE[4]) {
			updateFouceAs (-1, null);
		} else if (keyValue == Const.KEY_VALUE[5]) {
			updateFouceAs (1, null);
		} else if (keyValue == Const.KEY_VALUE[3]) {
			updateFouceIco ();
		} else if (clickKey == Const.KEY_VALUE[6]) {
			if (this.listener != null) {
				listener.notifyEvent (7, this);
			}
		}
	}

	public void draw(Graphics g) {
		super.draw (g);
		if (this.colorPercent < TextEx.colorMaxPercent) {
			this.colorPercent++;
		}
		int movep = 0;
	
		movep = ScreenBase.getCtrlMovePy (this.id);

		int x = this.px;
		int y = this.py - movep;
		// Nothing is drawn when the control lies off screen.
		if (ScreenBase.isOutScreen (y, this.height)) {
			return;
		}
		int tempY = y;
		int tempHeight = height;
		boolean isfocused = false;
		if (this.isFocused ()) {
			isfocused = true;
		}
		if ((this.mode & 0x20) != 0) {
			Utils.drawRectBox (g, this.px, tempY, this.width, tempHeight,
					Const.COLOR_Button_BK);
			x += 8;
			y += 3;
			tempY = y;
			tempHeight -= 6;
		} else if ((this.mode & 0x80) != 0) {
			Utils.drawTip (g, this.px, (tempY - 1), (width), (tempHeight + 1),
					true);

			g.setColor (0x00ff00);
			g.drawRect (this.px, tempY - 1, width, tempHeight + 1);
		}
		// Clip to the text area; resumeClips at the end restores the previous clip.
		g.setClip (x, tempY, this.width, tempHeight);

		y += Utils.Font_Y_off;
		y += this.m_FirstLinePy;
		if (HaveMode (256)) {
			this.scrollY--;
		}
		y += scrollY;
		for (int i = 0; i < this.stringVector.size (); i++) {
			AdvancedString as = (AdvancedString) this.stringVector.elementAt (i);
			y = as.draw (g, x + 2, y, this.width, 0, isfocused, colorPercent,
					tempY);
			// Stops once drawing runs past the box bottom or the canvas height.
			if ((y - tempY) > tempHeight || y > MyGameCanvas.ch) {
				break;
			}
			if (i == (this.stringVector.size () - 1)) {
				if (y < this.py) {
					if (HaveMode (256)) {
						this.scrollY = this.height;
					}
				}
			}
		}
		Utils.resumeClips (g);
	}

	public static ScreenBase newCtrl(int idUI, byte classflag,
			DataInputStream dis) throws IOException {
		// Built with max count 1000 and mode 64; the shared fields are read first, then one UTF
		// string holds the text.
		TextEx sb = new TextEx (0, 0, 1000, 64, -1);
		newCtrl (sb, idUI, classflag, dis);
		String txt = dis.readUTF ();
		sb.addContent (txt);
		sb.init ();
		return sb;
	}

	/**
	 * Unlike addContent, also sizes the control to the text's total height.
	 */
	public void AddContent(String s) {
		this.addContent (s);
		this.height = getTotalHeight ();
	}

	public void addContent(String s) {
		if (s == null || s.length () <= 0) {
			return;
		}
		// "_" separates entries, so "ab_cd" adds two strings.
		String[] ss = Utils.splitString (s, "_");
		for (int i = 0; i < ss.length; i++) {
			this.addString (ss[i]);
		}
	}

	public int getMaxCount() {
		return m_max_Count;
	}

	public void setMaxCount(int maxCount) {
		this.m_max_Count = maxCount;
		// Lowering the limit trims the oldest entries at once.
		this.updateTextEx ();
	}

	public void removeStringAt(int index) {
		// Indexes at or past the end are ignored.
		if (index < this.stringVector.size ()) {
			if (this.fouceAs != null
					&& this.fouceAs.equals (this.stringVector
							.elementAt (index))) {
				updateFouceAs (1, fouceAs);
			}
			this.stringVector.removeElementAt (index);
			computeHeight ();
		}

	}

	/**
	 * Index 0 holds the oldest appended entry, so the front is trimmed; a focused entry hands
	 * focus forward before it goes.
	 */
	private void updateTextEx() {
		if ((this.stringVector.size () > m_max_Count)) {
			while ((this.stringVector.size () - m_max_Count) > 0) {
				if (this.fouceAs != null
						&& this.fouceAs.equals (this.stringVector
								.elementAt (0))) {
					updateFouceAs (1, fouceAs);
				}
				this.stringVector.removeElementAt (0);
			}
		}
		computeHeight ();
	}

	/**
	 * Drops whole entries from the front until the line total is at most MaxLine. With entries of
	 * 3 and 4 lines and MaxLine 5, removing the first leaves Count 4; since 5 > 4, that entry
	 * returns showing 1 line.
	 */
	public void setMaxLine(int MaxLine) {
		int Count = 0;
		AdvancedString as = null;
		while ((Count = getTextLineCount ()) > MaxLine) {
			as = (AdvancedString) this.stringVector.elementAt (0);
			if (fouceAs != null && fouceAs.equals (as)) {
				updateFouceAs (1, fouceAs);
			}
			this.stringVector.removeElementAt (0);
		}
		// put back the last removed string, showing only the lines that still fit
		if (MaxLine > Count && as != null) {
			as.setShowLineS (MaxLine - Count);
			this.stringVector.insertElementAt (as, 0);
		}
		computeHeight ();
	}

	/**
	 * Sums getLineCount over all entries; setMaxLine reads it on each loop pass.
	 */
	public int getTextLineCount() {
		int count = 0;
		AdvancedString as;
		for (int k = 0; k < stringVector.size (); k++) {
			as = (AdvancedString) stringVector.elementAt (k);
			count += as.getLineCount ();
		}
		return count;
	}

}
