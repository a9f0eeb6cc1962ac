package work.ui;
import base.utils.Utils;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import work.api.ApiEventListener;
import work.api.Const;
import work.api.ObjectDatabase;
import work.gameobj.EntityManager;
import work.main.Business;
import work.main.BusinessOne;
import work.main.BusinessTwo;
import work.main.CmdProcessor;
import work.main.MyGameCanvas;

public class CustomScreen extends ScreenBase implements ApiEventListener {

	public int[] CtrlID = null;
	private ObjectDatabase ctrlsList;
	private Vector displayList;

	public ScreenBase focusedCtrl;

	public short wnd_move;
	public int wnd_width;
	public int wnd_height;
	public short scrollpy;

	private int m_ScrollpSpeed = 18;

	private Vector m_vecVar;

	public short offset_x = 0, offset_y = 0;

	private Business m_Business = Business.getBusiness();
	private BusinessOne m_BusinessOne = BusinessOne.getBusiness();
	private BusinessTwo m_BusinessTwo = BusinessTwo.getBusiness();

	public void notifyEvent_setFocus(ScreenBase sb) {

		final int eventObjID = sb.id;
		// Control ids carry their window number in the thousands, so 36021 belongs to window 36.
		final int WndID = id / 1000;

		switch (WndID) {
		case 2:
			m_Business.longSetButtonFocused(this);
			break;
		case 10:
			if (eventObjID >= 10001 && eventObjID <= 10016) {
				m_Business.NewRoleWnd_Flush(this, eventObjID, null);
			}
			return;
		case 11:
			m_Business.SelRole(this, 0, true);
			break;
		case 36:
			if (!(eventObjID >= 36021 && eventObjID <= 36028)) {
				return;
			}

			// Var 1 remembers the last highlighted button in 36021..36028. Only that button
			// reverts to image 40025.
			final int oldFocusID = getVarAt(1).getData();
			if (eventObjID != oldFocusID) {
				if (oldFocusID >= 36021 && oldFocusID <= 36028) {
					((Button) getCtrl(oldFocusID)).getButtonImg().resetImgID(
							40025);
				}
				getVarAt(1).setType(eventObjID);
			}
			((Button) sb).getButtonImg().resetImgID(40026);
			// 36021..36028 map to indexes 0..7.
			if (!m_BusinessOne.UPSKill(eventObjID - 36021)) {
				setFocusedId(eventObjID - 1);
			}

			break;
		default:

			break;
		}
	}

	private boolean wndPageTurning(int clickKey) {
		if (clickKey == Const.KEY_VALUE[7]) {
			return notifyFlushPage(-1);
		} else if (clickKey == Const.KEY_VALUE[8]) {
			return notifyFlushPage(1);
		}
		return false;
	}

	public static boolean wndTabcontrol(CustomScreen cs, int clickKey, int id) {
		// cycles the selection of the tab list
		if (clickKey == Const.KEY_VALUE[6]
				&& cs.getfocusedID() == id) {
			BusinessOne.correctChatWnd(cs, false);
			return true;
		} else if ((clickKey == Const.KEY_VALUE[2]
				|| clickKey == Const.KEY_VALUE[3])
				&& cs.getCtrl(id).isVisible()) {
			BusinessOne.correctChatWnd(cs, false);
			if (cs.getfocusedID() == id) {
				return true;
			}
			StringList sbList = (StringList) cs.getCtrl(id);
			int index = sbList.getSel();

			// Selection wraps around, so with maxAmount 4 the step after index 3 is 0.
			if (clickKey == Const.KEY_VALUE[2]) {
				index--;
				if (index < 0) {
					index = sbList.maxAmount - 1;
				}
			} else {
				index++;
				if (index >= sbList.maxAmount) {
					index = 0;
				}
			}
			sbList.setSel(index);
			return true;
		}
		return false;
	}

	/**
	 * Unlisted codes accept any text.
	 */
	private static boolean isInputTrue(String txt, int param1) {
		switch (param1) {
		case 1:
			if (!Utils.Email(txt)) {
				return false;
			}
			break;
		case 2:
			if (!Utils.unmeralString(txt)) {
				return false;
			}
			break;
		case 4:
		case 0x10000:
			if (!Utils.canUseAccount(txt.trim())) {
				return false;
			}
			break;
		}
		return true;
	}

	public void processInput(String txt, String txt2, int param1) {
		if (!isInputTrue(txt, param1)) {
			CtrlManager
					.MessageBox(Const.other_str[562]);
			return;
		} else {
			// Window 2 validates both strings and fills fields 2004 and 2003. It returns before
			// the focused edit is updated.
			if (id / 1000 == 2) {
				if (!isInputTrue(txt2, param1)) {
					CtrlManager
							.MessageBox(Const.other_str[562]);
					return;
				}
				setEditString(2004, txt2);
				setEditString(2003, txt);
				return;
			}
		}

		if (getCtrl(getfocusedID()) != null
				&& getCtrl(getfocusedID()).getNameflag() == 7) {
			setEditString(getfocusedID(), txt);
		}

		switch (id / 1000) {
		case 3:
		case 12:
			String color = "";
			StringBuffer strbuf = null;
			// Empty text, or text starting with "/", is not sent. The empty check must come first
			// so substring has a character.
			if (!txt.equals("") && !txt.substring(0, 1).equals("/")) {

				strbuf = Utils.AppendStr(null, "*1");
				color = strbuf.toString();

				strbuf = Utils.AppendStr(strbuf, txt);

				String sendStr = m_BusinessOne._chatEncode(color,
						m_BusinessOne.Add_ZhongKuoHao(strbuf.toString()));
				CmdProcessor.sendTalkPacket(2026, sendStr,
						"", EntityManager.s_pUser.getName());

			}
			break;
		case 57:
			if (getVarAt(0).getData() == 100) {
				((Button) getScreenBase(this,
						57004,
						1002)).setText(txt);
			} else if (!txt.equals("") && getVarAt(0).getData() == 2877) {
				// Integer.parseInt throws NumberFormatException on non-numeric text.
				m_Business._create_itemaliter_update(this, (short) 2, null,
						Integer.parseInt(txt));
			}

			break;
		case 70:
			if (getfocusedID() == 70005) {
				switch (((Grid) focusedCtrl).getGridCurLine()) {
				case 0:
					m_BusinessTwo.openAuctionListWnd(null, 2808, 0, txt);

					break;
				case 6:
					if (param1 == 2)
						m_BusinessTwo.openAuctionListWnd(null, 0, Integer
								.parseInt(txt), "");
					else
						m_BusinessTwo.openAuctionListWnd(null, 0, 0, txt);

					break;
				default:// 其他
					m_BusinessTwo.openAuctionListWnd(null, 2833, getScreenBase(
							this, 70005, 1000).rightID, txt);
				}

			}
			break;
		case 72:
			m_BusinessTwo.auctionList_reFlush(this, 0, txt);
			break;
		}

	}

	public void destroy() {
		m_Business.destroy(id / 1000);
		super.destroy();
		// throughGet is called once per stored control, getCount times.
		for (int i = 0, size = ctrlsList.getCount(); i < size; i++) {
			ScreenBase sb = (ScreenBase) ctrlsList.throughGet();
			sb.destroy();
			sb = null;
		}
		ctrlsList.clear();
		displayList.removeAllElements();
		upID = -1;
		m_vecVar = null;
	}

	public ScreenBase newCtrl(CustomScreen cs, DataInputStream dis)
			throws IOException {
		if (cs == null)
			return null;
		cs.setListener(this);

		// These reads must follow the stream layout: the id, the nameflag, the control body, then
		// a focus byte and two system-control bytes.
		final int id = dis.readInt();
		byte nameflag = dis.readByte();
		ScreenBase.newCtrl(cs, id, nameflag, dis);

		// The designed position is saved before any centring below overwrites px and py.
		cs.offset_x = cs.px;
		cs.offset_y = cs.py;

		int posX = 0, posY = 0;
		if ((cs.mode & 0x2000000) != 0) {
			cs.setMode(0x200000, true);
		}
		if ((cs.mode & 0x200000) != 0
				|| (cs.mode & 0x1000) != 0) {
			// With cw 240 and a width of 200, posX is 20. A window wider than the canvas sticks to
			// the left edge.
			posX = (cs.width > MyGameCanvas.cw) ? 0
					: (MyGameCanvas.cw - cs.width) >> 1;
			cs.px = (short) posX;
		}
		if ((cs.mode & 0x800) != 0)// 居中
		{
			posX = (cs.width > MyGameCanvas.cw) ? 0
					: (MyGameCanvas.cw - cs.width) >> 1;
			posY = (cs.height > MyGameCanvas.ch) ? 0
					: (MyGameCanvas.ch - cs.height) >> 1;
			cs.setPospx(posX, posY);
		}

		// The focus byte is an offset from the window id. Zero or less means no focused control.
		int focused = dis.readByte();
		if (focused > 0) {
			focused += id % 100000000;
			cs.upID = focused;
		}

		ScreenBase.m_FocusID = focused;

		// The left id is read before the right id, each as the window id plus a byte.
		cs.setSysCtrls(id + dis.readByte(), id + dis.readByte());

		cs.init();
		return cs;
	}

	public int ctrlMoveUpdate_Daggerd() {
		// Clearing the low bit rounds each drag toward negative infinity, so 5 becomes 4 and -5
		// becomes -6.
		int Dragged_H = (MyGameCanvas.saveDragged_H >> 1) << 1;
		int Dragged_W = (MyGameCanvas.saveDragged_W >> 1) << 1;
		int speed = 0;
		// A horizontal drag takes priority, and a vertical drag is only handled once saveDragged_W
		// is zero.
		if (Dragged_W != 0) {
			// The window takes a quarter of the drag per update plus the remainder mod 3. A drag
			// of 40 moves it 11.
			speed = Dragged_W / 4 + Dragged_W % 3;
			if (moveCtrlPx(-speed)) {
				MyGameCanvas.saveTouchX += speed;
				MyGameCanvas.saveDragged_W -= speed;
			} else {
				// When the window cannot scroll, the drag becomes one key press per 18 pixels. A
				// leftover of half a step or less is dropped.
				speed = 18;
				if (Math.abs(Dragged_W) <= speed >> 1) {
					MyGameCanvas.saveDragged_W = 0;
				} else {
					if (Dragged_W > 0) {
						MyGameCanvas.saveTouchX += speed;
						MyGameCanvas.saveDragged_W -= speed;
						return Const.KEY_VALUE[2];
					} else {
						if (Dragged_W < 0) {
							MyGameCanvas.saveTouchX += -speed;
							MyGameCanvas.saveDragged_W -= -speed;
							return Const.KEY_VALUE[3];
						}
					}
				}
			}
		} else if (Dragged_H != 0) {
			speed = Dragged_H / 4 + Dragged_H % 3;
			if (moveCtrlPy(-speed)) {
				MyGameCanvas.saveTouchY += speed;
				MyGameCanvas.saveDragged_H -= speed;
			} else {
				// A vertical step matches the focused control's row height where known, so one
				// step moves one row.
				speed = 18;
				if (focusedCtrl != null) {
					switch (focusedCtrl.getNameflag()) {
					case 2:
					case 7:
						speed = focusedCtrl.height;
						break;
					case 4:
						speed = ((StringList) focusedCtrl).listHeight;
						break;
					case 11:
						speed = Const.m_fontHeight;
						break;
					case 12:
						speed = ((Grid) focusedCtrl).getGridArryHight(0);
						break;
					}
				}
				if (Math.abs(Dragged_H) <= speed >> 1) {
					MyGameCanvas.saveDragged_H = 0;
				} else {
					if (Dragged_H > 0) {
						MyGameCanvas.saveTouchY += speed;
						MyGameCanvas.saveDragged_H -= speed;
						return Const.KEY_VALUE[4];
					} else {
						if (Dragged_H < 0) {
							MyGameCanvas.saveTouchY += -speed;
							MyGameCanvas.saveDragged_H -= -speed;
							return Const.KEY_VALUE[5];
						}
					}
				}
			}
		}
		return 0;
	}

	private void ctrlMoveUpdate(int clickKey) {
		if (clickKey == 0) {
			return;
		}
		// KEY_VALUE[4] always scrolls. Other keys scroll only when the focused control has no
		// visible down neighbour with mode bit 0x10.
		if (clickKey == Const.KEY_VALUE[4]
				|| focusedCtrl == null
				|| !(focusedCtrl.downID != -1
						&& getCtrl(focusedCtrl.downID).isVisible() && (focusedCtrl.mode & 0x10) != 0)) {
			if (clickKey == Const.KEY_VALUE[4]) {
				moveCtrlPy(-m_ScrollpSpeed);
			} else if (clickKey == Const.KEY_VALUE[5]) {
				moveCtrlPy(m_ScrollpSpeed);
			} else if (clickKey == Const.KEY_VALUE[2]) {
				moveCtrlPx(-m_ScrollpSpeed);
			} else if (clickKey == Const.KEY_VALUE[3]) {
				moveCtrlPx(m_ScrollpSpeed);
			}
		}
	}

	public boolean moveCtrlPy(int speed) {
		if (speed == 0)
			return false;
		// The visible height is the canvas height less 56 rows, 40 plus 16, kept off the scroll
		// area. The thumb length follows from it: with ch 320, viewH is 264, and a wnd_height of
		// 528 gives a thumb of 132.
		int viewH = MyGameCanvas.ch - 40 - 16;
		int lenght = viewH * viewH / wnd_height;
		// Content shorter than the view does not scroll. Returning false lets the drag handler
		// turn the drag into a key step instead.
		if (wnd_height < viewH)
			return false;
		if (speed > 0) {
			if (wnd_move + speed + viewH > wnd_height)
				wnd_move = (short) (wnd_height - viewH);
			else
				wnd_move += speed;
		} else if (speed < 0) {
			if (wnd_move + speed < 0)
				wnd_move = 0;
			else
				wnd_move += speed;
		}
		// When the content exactly fits, the range is zero, so the thumb is pinned to keep the
		// division below from dividing by zero.
		if (wnd_height == viewH) {
			scrollpy = 0;
		} else {
			// The thumb moves over viewH - lenght rows in step with wnd_move over its range. With
			// the numbers above, a wnd_move of 132 puts scrollpy at 66.
			scrollpy = (short) ((viewH - lenght) * wnd_move / (wnd_height - viewH));
		}
		moveCtrlPy(id / 1000, wnd_move);
		return true;
	}

	public boolean moveCtrlPx(int speed) {
		if (speed == 0)
			return false;
		int viewW = MyGameCanvas.cw;
		if (wnd_width < viewW)
			return false;
		if (speed > 0) {
			// wnd_move is shared with vertical scrolling. Here it is clamped to 0..wnd_width -
			// viewW.
			if (wnd_move + speed + viewW > wnd_width)
				wnd_move = (short) (wnd_width - viewW);
			else
				wnd_move += speed;
		} else if (speed < 0) {
			if (wnd_move + speed < 0)
				wnd_move = 0;
			else
				wnd_move += speed;
		}
		m_MovePx = wnd_move;
		return true;
	}

	private static void moveCtrlPy(int wndid, int npy) {
		if (CtrlManager.getTopWnd() == wndid) {
			// Only the top window records an offset, packed as window * 10000 + offset. Window 36
			// at offset 120 gives 360120.
			m_MovePy[wndid] = (wndid * 10000 + npy);
		}
	}

	public Vector getDisplayList() {
		return displayList;
	}

	public void receiveError(String errorStr) {

	}

	public void receiveMsg(DataInputStream din) throws IOException {

	}

	public void receiveSocketMsg(byte[] pszMsg) throws IOException {

	}

	public void setButtonString(int id, String str) {
		((Button) getCtrl(id)).setText(str);
	}

	public void setEditString(int id, String str) {
		((Edit) getCtrl(id)).setEditString(str);
	}

	public int getGridRowHeight(int id, int index) {
		return ((Grid) getCtrl(id)).getGridArryHight(index);
	}

	private void addlist(ScreenBase psb) {

		if (psb == null || displayList.contains(psb))
			return;
		int cont = displayList.size();

		// A control without bits 0x8010 goes in front of the next displayed control in CtrlID
		// order. Failing that, it goes after the last such control, or at the front. Others are
		// appended and so draw last.
		if (cont > 0 && (0x8010 & psb.mode) == 0) {
			for (int i = 0, size = CtrlID.length; i < size; i++) {
				int id = CtrlID[i] % 1000000;
				// A zero entry ends the CtrlID list, and ids are compared modulo 1000000.
				if (id == 0)
					break;
				if (id == psb.id) {
					for (; i < size; i++) {
						if ((i + 1) < size) {
							int nextID = CtrlID[i + 1] % 1000000;
							if (nextID != 0) {
								ScreenBase nextSb = (ScreenBase) ctrlsList
										.get(nextID);
								if (nextSb != null) {
									final int displayIndex = displayList
											.indexOf(nextSb);
									if (displayIndex != -1) {
										displayList.insertElementAt(psb,
												displayIndex);
										return;
									}
								}
							}
						}
					}
				}
			}

			for (int i = cont - 1; i >= 0; i--) {
				ScreenBase lastSb = (ScreenBase) displayList.elementAt(i);
				if ((0x8010 & lastSb.mode) == 0) {
					displayList
							.insertElementAt(psb, displayList.indexOf(lastSb) + 1);
					return;
				}
			}
			displayList.insertElementAt(psb, 0);

		} else {
			displayList.addElement(psb);
		}
	}

	public void addCtrl(ScreenBase psb) {
		// The first control registered under an id is kept.
		if (ctrlsList.get(psb.getID()) == null) {
			ctrlsList.add(psb.getID(), psb);
			psb.setListener(this);
		}
		if (psb.isVisible()) {
			addlist(psb);
		}
	}

	public void delCtrl(int id) {
		ctrlsList.del(id);
	}

	private void InitFocused() {
		if (upID != -1 && focusedCtrl == null) {
			// The modulo strips any prefix stored in upID.
			ScreenBase sb = getCtrl(upID % 100000000);
			if (sb != null && sb.isVisible()) {

				focusedCtrl = sb;
				focusedCtrl.setFocus(true);
			}
		}
	}

	private void drawCtrls(Graphics g) {
		if (displayList == null) {
			return;
		}
		for (int i = 0; i < displayList.size(); i++) {
			ScreenBase pScreenBase = (ScreenBase) displayList.elementAt(i);
			if (pScreenBase.isVisible()) {
				pScreenBase.draw(g);
			}
		}
	}

	public ScreenBase getCtrl(int idsb) {
		return ((ScreenBase) ctrlsList.get(idsb));
	}

	public int getfocusedID() {
		return upID;
	}

	public void setSysCtrls(int lscrid, int rscrid) {
		leftID = lscrid;
		rightID = rscrid;
	}

	public void activeCtrl(int idsb) {
		ScreenBase sb = getCtrl(idsb);
		if (sb != null) {
			activeCtrl(sb, false);
		}
	}

	public void activeCtrl(int idsb, boolean bFocus) {
		ScreenBase sb = getCtrl(idsb);
		if (sb != null) {
			activeCtrl(sb, bFocus);
		}
	}

	public void activeCtrl(ScreenBase sb, boolean bFocus) {
		// This applies only to hidden, registered controls. Visible ones are left unchanged.
		if (!sb.isVisible() && ctrlsList.get(sb.getID()) != null) {
			addlist(sb);
			sb.setActive(true);
			if (bFocus) {
				setFocusedId(sb.getID());
			}
		}
	}

	public void disactiveCtrl(int idsb) {
		ScreenBase sb = getCtrl(idsb);
		if (sb != null) {
			if (sb.isVisible()) {
				sb.setActive(false);
				// Focus moves off the control before it is destroyed.
				if (focusedCtrl != null && sb.id == focusedCtrl.id) {
					switchFocus();
				}
				sb.destroy();
			}
			displayList.removeElement(sb);
		}
	}

	public void setFocusedId(int fid) {
		ScreenBase sb = null;
		// A value of -1 clears focus. Ids of unknown or hidden controls are ignored, so focus
		// stays put.
		if (fid == -1 || ((sb = getCtrl(fid)) != null && sb.isVisible())) {
			if (focusedCtrl != null)
				focusedCtrl.setFocus(false);
			upID = fid;
			focusedCtrl = sb;
			if (focusedCtrl != null) {
				focusedCtrl.setFocus(true);
				sb.notifyEvent_setFocus();
				notifyEvent_setFocus(sb);
			}
			setScrollpSpeed();
		}
	}

	private boolean switchFocus() {
		if (displayList.size() == 0) {
			return false;
		}
		if (!displayList.contains(focusedCtrl)) {
			return false;
		}
		int t_focID;
		// Neighbours are tried left, right, up, down. If none is visible, focus is cleared.
		if (focusedCtrl.leftID != -1
				&& getCtrl(focusedCtrl.leftID).isVisible()) {
			t_focID = focusedCtrl.leftID;
		} else if (focusedCtrl.rightID != -1
				&& getCtrl(focusedCtrl.rightID).isVisible()) {
			t_focID = focusedCtrl.rightID;
		} else if (focusedCtrl.upID != -1
				&& getCtrl(focusedCtrl.upID).isVisible()) {
			t_focID = focusedCtrl.upID;
		} else if (focusedCtrl.downID != -1
				&& getCtrl(focusedCtrl.downID).isVisible()) {
			t_focID = focusedCtrl.downID;
		} else {
			setFocusedId(-1);
			return false;
		}
		setFocusedId(t_focID);
		return true;
	}
}
