/*
 * Singleton that drives the pet and mount list screen. openPetCtrl opens or reuses that screen,
 * stores the window and menu types in its first two variables, refreshes the count cell, and then
 * loads the grid through BusinessOne. Menu choices on the screen become 1130 packets that carry an
 * action byte and the selected entry's upID, or they open a status window or an edit box.
 */
package work.main;

import base.utils.MyByte;
import base.utils.MyInteger;

import work.api.Const;
import work.gameobj.EntityManager;
import work.gameobj.ItemEx;
import work.ui.Button;
import work.ui.CtrlManager;
import work.ui.CustomScreen;
import work.ui.Digit;
import work.ui.Edit;
import work.ui.Grid;
import work.ui.ScreenBase;

public class Eudemon {
	private Business m_Business = Business.getBusiness();
	private BusinessOne m_BusinessOne = BusinessOne.getBusiness();
	private static Eudemon eudemon;

	public static Eudemon getInstance() {
		if (eudemon == null) {
			eudemon = new Eudemon();
		}
		return eudemon;
	}

	private Eudemon() {

	}

	// 打开宠物控件
	public CustomScreen openPetCtrl(CustomScreen cs, int wndType, int menuType,
			int index) {
		if (cs == null) {
			cs = CtrlManager.openCtrl(146);
		}
		// Binds the pet grid 146005 to paging.
		cs.initPageData(146005, 2, 0,
				((Grid) cs.getCtrl(146005)).getSelMaxLine() - 0, null);
		cs.getVarAt(0).setType(wndType);
		cs.getVarAt(1).setType(menuType);

		petWndFlushCount(cs);

		m_BusinessOne
				.itctrl_add_title(cs, wndType, menuType, index, 146004);
		m_BusinessOne._reLoadBagObject(cs, 146005, 146004, 0, -1, -1);
		return cs;
	}

	public void petWndFlushCount(CustomScreen cs) {
		// Uses grid 146006 when cs.id / 1000 is 146, which holds for ids 146000 to 146999, and
		// grid 145004 for any other screen.
		Grid t_grid = (Grid) cs.getCtrl((cs.id / 1000 == 146) ? 146006 : 145004);
		Button bn = new Button("", 0, 0);
		bn.setImage(ItemEx.getImage(4200));
		t_grid.setGridObj(bn, 0);
		// Cell 1 shows pets plus horses over the cap: 2 pets and 1 horse give "3/" followed by
		// EUDEMON_UPPPER_LIMIT. Canvases narrower than 240 pixels pass 2 instead of 1.
		t_grid.setGridObj(new Digit(30, 8,
				MyGameCanvas.cw < 240 ? 2 : 1,
				0,
				EntityManager.m_eudemonVec.size()
						+ EntityManager.m_HorseVec.size()
						+ "/"
						+ Const.EUDEMON_UPPPER_LIMIT), 1);
	}

	public void petCtrlLeftCtrl(CustomScreen cs) {
		String strMeun[] = { Const.button_str[2],
				Const.other_str[141] };
		if (strMeun != null) {
			Engine.getInstance();
			Engine.createMenu(strMeun, cs);
		}

		cs.getVarAt(0).getData();
		// Only when the pet grid has focus does this also open the status window for the selected
		// entry.
		if (cs.getfocusedID() == 146005) {
			m_BusinessOne.get_bag_obj(cs, 146004, 146005,
					m_BusinessOne.m_petCtrl_vec, false);

			ScreenBase sb = CustomScreen.getScreenBase(cs, 146005, 1000);
			if (sb != null){
				m_Business.openPetStatusWnd(null, 0, 0, sb.upID);
			} 
		}
	}

	public void petCtrlMenuCommand(CustomScreen cs) {
		String menuStr = Engine.getInstance().getMenuSelStr(10);
		// Every branch except the edit box needs a selected pet, so those do nothing when none is
		// selected.
		ScreenBase sb = CustomScreen.getScreenBase(cs, 146005, 1000);
		if (sb == null && !Const.button_str[108].equals(menuStr)) {
			return;
		}
		if (menuStr.equals(Const.button_str[2])) {
			m_Business.openPetStatusWnd(null, 0, 0, sb.upID);
		} else if (menuStr.equals(Const.other_str[140])) {
			setPetFightFlag((byte) 10, sb.upID, (byte) 0);
		} else if (menuStr.equals("Cưỡi thú")
				|| menuStr.equals(Const.other_str[141])) {
			setPetFightFlag((byte) 11, sb.upID, (byte) 1);
		} else if (menuStr.equals(Const.button_str[109])) {
			PacketProcess.getInstance().createPacket(1130, new MyByte((byte) 1),
					new MyInteger(sb.upID));
		} else if (Const.button_str[108].equals(menuStr)) {
			// The edit box reports back under the id cs.id + 2, and its control 1003 is set to
			// input type 2.
			CustomScreen uncs = CtrlManager.EditBox(Const.other_str[151], "",
					cs.id + 2, -1, true, cs, null);
			((Edit) uncs.getCtrl(1003)).setInputType(2);
		}
	}

	/**
	 * Here the packet carries the action byte, the pet id, and a flag byte, while the
	 * button_str[109] branch sends only action 1 and the id.
	 */
	private void setPetFightFlag(byte action, int id, byte newFlag) {
		PacketProcess.getInstance().createPacket(1130, new MyByte(action),
				new MyInteger(id), new MyByte(newFlag));
	}
}
