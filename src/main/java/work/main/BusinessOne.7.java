package work.main;

import base.utils.MyByte;
import base.utils.MyDataType;
import base.utils.MyInteger;
import base.utils.MyShort;
import base.utils.Utils;

import java.util.Vector;
import work.api.Const;
import work.api.ImagePointer;
import work.gameobj.EntityManager;
import work.gameobj.ItemEx;
import work.gameobj.MapEx;
import work.gameobj.MapObject;
import work.ui.Button;
import work.ui.CtrlManager;
import work.ui.CustomScreen;
import work.ui.Grid;
import work.ui.ScreenBase;
import work.ui.StringList;

/**
 * Handles item, player and skill menus and windows.
 */
public class BusinessOne {
	public Business m_Business;
	public BusinessTwo m_BusinessTwo;

	public byte m_unBinding;//临时解绑状态

	/** 物品操作菜单 */
	public Vector m_itCtrl_vec;
	// --------------------------------- 侠客窗口 START------------------------------------------
	public static Vector[] m_skillListData;//技能列表
	private Engine m_Engine = Engine.getInstance();

	///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * 获取各项物品菜单内容并作处理,cs:物品所在窗口
	 *
	 * @param cs 物品所在窗口
	 */
	public void itCtrlMenuComm(CustomScreen cs) {
		//做操作
		String menuStr = m_Engine.getMenuSelStr(10);
		// sb is the selected cell of grid 145005. upID and downID carry the IDs that the packets
		// below send.
		ScreenBase sb = CustomScreen.getScreenBase(cs, 145005, 1000);

		int wnd_type = cs.getVarAt(0).getData();

		if (wnd_type == 5) {//玩家相关处理
			String t_tarName;
			// This test can never be true, since the enclosing branch requires wnd_type == 5. The
			// target name is therefore always read from control 145005 here.
			if (wnd_type == 4 && CustomScreen.getListCurStr(cs, 145003).equals(Const.button_str[122]))
				t_tarName = sb.getString();
			else
				t_tarName = CustomScreen.getScreenBase(cs, 145005, 1000).getString();
			//玩家操作菜单命令
			if (!playerMenuCommand(
				cs,
				sb.upID,
				t_tarName,
				menuStr)) {
				if (menuStr.equals(Const.text_str[55]))
					PacketProcess.getInstance().
						createPacket(
							1132,
							new MyShort((short) 4),
							new MyInteger(sb.upID));
				else if (menuStr.equals(Const.text_str[56]))
					PacketProcess.getInstance().
						createPacket(
							1132,
							new MyShort((short) 1),
							new MyInteger(sb.upID));
			}
			//玩家操作菜单时需要关闭菜单窗口
			if (wnd_type == 5)
				CtrlManager.closeCtrl(145);

		}
		else if (menuStr.equals(Const.button_str[2])) {
			MyGameCanvas.setConnectNowTime(true, false);
			int menuType = cs.getVarAt(1).getData();
			// This is the dangling-else shape: the first else below belongs to the inner "menuType
			// == 1" test, and "else if (wnd_type == 3)" belongs to the outer test. Adding braces
			// carelessly would change which packets go out.
			if	((wnd_type == 2 &&
				(menuType == 1 ||
				CustomScreen.getListCurStr(cs, 145003).equals(Const.button_str[9])))
				|| (wnd_type == 6 && menuType == 2))
				if (	menuType == 1 &&
					CustomScreen.getListCurStr(cs, 145003).equals(Const.text_str[46]))
					PacketProcess.getInstance().
						createPacket(
							1032,
							new MyByte((byte) 22),
							new MyInteger(sb.downID));

				else
					PacketProcess.getInstance().createPacket(
						1032,
						new MyByte((byte) 16),
						new MyInteger(sb.downID));
			else if (wnd_type == 3)
				//宠物状态窗口
				m_Business.openPetStatusWnd(null, 0, 0, sb.upID);
			else
				PacketProcess.getInstance().createPacket(
					1032,
					new MyByte((byte) 1),
					new MyInteger(sb.upID),
					new MyInteger(0));
		}
		else if (menuStr.equals(Const.button_str[3])) {
			//3,使用
			ItemEx it = EntityManager.getItem(sb.upID, m_itCtrl_vec);

			int itTypeID = it.getItemTypeID();
			//召唤物品
			if (ItemEx.TestType(110, itTypeID)) {
				if (ItemEx.TestType(180, itTypeID))
					PacketProcess.getInstance().
						createPacket(
							1009,
							new MyShort((short) 99),
							new MyInteger(it.m_ID));
				else if (ItemEx.TestType(780, itTypeID))
					PacketProcess.getInstance().
						createPacket(1009,
							new MyShort((short) 100),
							new MyInteger(it.m_ID));
				else
					PacketProcess.getInstance().
						createPacket(
							1009,
							//使用召唤宠物命令
							new MyShort((short) 5),
							new MyInteger(it.m_ID),
							new MyByte((byte) 0));
			}
			else {
				// Item type IDs strictly between 2315000000 and 2319999999 are compared as longs
				// because they exceed the int range. This branch sends one fixed action 111
				// without the item ID and returns at once.
				if (ItemEx.convertInt(itTypeID) > 2315000000L && ItemEx.convertInt(itTypeID) < 2319999999L) {
					PacketProcess.getInstance().
						createPacket(1009, new MyShort((short) 111));
					return;

				}
				else if (ItemEx.TestType(219, itTypeID))
					MapEx.gotoTalkNpc(MapObject.getFocusedMapObject(), it.m_skillInfo);
				else if (ItemEx.TestType(200, itTypeID))
					PacketProcess.getInstance().createPacket(1009,
					new MyShort((short) 4),
					new MyInteger(it.m_ID),
					new MyInteger(EntityManager.s_pUser.getID()));
				//检查是否各种解绑
				else if (ItemEx.TestType(204, itTypeID)) {
					//扩展背包绑定
					if (ItemEx.TestType(213, itTypeID)) {
						// m_unBinding records which bag the unbind window targets: 1 for the
						// extended bag and 2 for the temporary bag. It must be set before
						// _createBag opens the window that reads it.
						m_unBinding = 1;
						MyGameCanvas.setConnectNowTime(false, false);
						//扩展窗口信息
						_createBag(
							1,
							cs,
							0,
							new String[]{Const.text_str[9], Const.button_str[2]},
							-1);

					}
					else if (ItemEx.TestType(212, itTypeID)) {
						//临时背包绑定
						m_unBinding = 2;
						MyGameCanvas.setConnectNowTime(false, false);
						//扩展窗口信息
						_createBag(
							1,
							cs,
							0,
							new String[]{Const.text_str[9], Const.button_str[2]},
							-1);
					}
					else if (ItemEx.TestType(214, itTypeID))
						PacketProcess.getInstance().
							createPacket(
								1130,
								new MyByte((byte) 57));
					else if (ItemEx.TestType(215, itTypeID))
						PacketProcess.getInstance().
							createPacket(
								1130,
								new MyByte((byte) 58));
					else {
						PacketProcess.getInstance().createPacket(
							1009,
							new MyShort((short) 4),
							new MyInteger(it.m_ID),
							new MyInteger(EntityManager.s_pUser.getID()));
					}
				}
				else {
					//使用所有道具
					PacketProcess.getInstance().
						createPacket(
							1009,
							new MyShort((short) 4),
							new MyInteger(it.m_ID),
							new MyInteger(EntityManager.s_pUser.getID()));
				}
			}
		}
		else if (menuStr.equals(Const.button_str[5])) {
			//5,丢弃
			//是否宠物指令
			if ((CustomScreen.getListCurStr(cs, 145003)).
				equals(Const.button_str[120])) {
				PacketProcess.getInstance().
					createPacket(
						1009,
						new MyShort((short) 62),
						new MyInteger(sb.upID));
				//宠物命令
				MyGameCanvas.setConnectNowTime(true, false);

			}
			else {
				ItemEx it = EntityManager.getItem(sb.upID, EntityManager.itemDB);

				// itemSelectRuleMsg returns true when the action is refused, and it is presumably
				// shown to the user. Both drop and sell stop on true.
				if (!itemSelectRuleMsg(it, 5)) {
					// Items with the 0x40 monopoly bit are not dropped directly. An edit box with
					// id cs.id + 2 is opened instead, and its handler does the drop.
					if ((it.ucMonopoly & 0x40) != 0) {
						CtrlManager.EditBox(
							Const.other_str[14],
							"",
							cs.id + 2,
							-1,
							false,
							cs,
							null);

					}
					else {
						//丢弃
						m_Engine.dropItem(it, it.amount);

						// For type 203 items the local copy is kept after the drop request. All
						// other items are removed from the local list right away.
						if (ItemEx.TestType(203, it.getItemTypeID()))
							return;

						m_Business.deleteItem(it.m_ID);
					}
				}
			}
		}
		else if (menuStr.equals(Const.button_str[140])) {
			PacketProcess.getInstance().
				createPacket(1009,
					new MyShort((short) 79));

		}
		else if (menuStr.equals(Const.button_str[8]) || menuStr.equals(Const.button_str[7])) {
			if (wnd_type == 3) {
				byte uAction;
				if (menuStr.equals(Const.button_str[8]))
					uAction = 4;
				else
					uAction = 3;
				PacketProcess.getInstance().
					createPacket(
						1130,
						new MyByte(uAction),
						new MyInteger(sb.upID),
						new MyInteger(GameScreen.focusedMapObjId));
			}
			else {
				//宠物装备操作
				if ((CustomScreen.getListCurStr(cs, 145003)).
					equals(Const.button_str[120])) {

					if (menuStr.equals(Const.button_str[8]))
						PacketProcess.getInstance().
							createPacket(
								1009,
								new MyShort((short) 59),
								new MyInteger(sb.upID));
				}
				else {
					ItemEx it = EntityManager.getItem(sb.upID, m_itCtrl_vec);

					// Action 29 removes from itemDB and action 30 removes from the item shop list.
					// The local delete and the bag reload happen before the command is sent, so
					// the grid is already updated when the reply comes.
					short msgAction = 29;
					if (menuStr.equals(Const.button_str[8])) {
						msgAction = 30;
						EntityManager.delItem(it.m_ID, Business.m_ItemShop);

					}
					else
						EntityManager.delItem(it.m_ID, EntityManager.itemDB);

					_reLoadBagObject(
						cs,
						145005,
						145003,
						2,
						-1,
						-1);//需要告知服务器
					// it is read after delItem, so the fetched reference must stay usable after
					// removal from the list.
					CmdProcessor.sendItemCmdPacket(
						msgAction,
						GameScreen.focusedMapObjId,
						it.m_ID,
						it.ucPosition,
						(short) 0,
						(short) 0,
						0);

				}
			}

			MyGameCanvas.setConnectNowTime(true, false);
		}
		else if (menuStr.equals(Const.button_str[9])) {
			//9,买入
			//打开输入框设置买入个数
			m_BusinessTwo.openEditBox_buyItem(
				cs,
				CustomScreen.getScreenBase(cs, 145005, 1001).
				getString(),
				cs.id + 1);

		}
		else if (menuStr.equals(Const.button_str[10])) {
			//10,卖出	
			ItemEx it = EntityManager.getItem(sb.upID, m_itCtrl_vec);
			if (itemSelectRuleMsg(it, 4) == true)
				return;

			// The sell price is half the item's money, and (money*13+5)/10/2 when user info slot
			// 21 holds 1. For money 100 that gives 50 normally, and (1305/10)/2 = 65 with the
			// flag. Integer division truncates at each step.
			int unmoney = (it.money / 2);
			if (((MyByte) EntityManager.s_pUser.m_InfoData.elementAt(21)).
				bData == 1)
				unmoney = ((it.money * 13 + 5) / 10) / 2;
			// With the 0x80 monopoly bit, the unit price is multiplied by the stack amount. The
			// floor of 1 is applied after this multiplication, so a zero price still becomes 1.
			if ((it.ucMonopoly & 0x80) != 0)
				unmoney *= it.amount;
			if (unmoney < 1)
				unmoney = 1;
			//保证卖出最低价格为1
			CtrlManager.EditBox(
				Const.other_str[409] +
				"*2" +
				it.m_Name +
				"*0" +
				Const.other_str[43],
				Const.other_str[410] + ":" + unmoney,
				cs.id + 3,
				-1,
				false,
				cs,
				null);

		}
		else if (menuStr.equals(Const.button_str[95])) {
			openShortCutWnd(null, 0);
		}
		else if (menuStr.equals(Const.button_str[113])) {
			PacketProcess.getInstance().createPacket(
				1009,
				new MyShort((short) 37),
				new MyInteger(sb.upID));
		}
	}

	//--------------------------------------------------------------------------------//
	//点击人物操作---------------------------------------------------------------//
	//--------------------------------------------------------------------------------//
	/**
	 * 玩家操作菜单命令
	 *
	 * @param cs              CustomScreen
	 * @param playerID        int
	 * @param name            String
	 * @param menuStr         String
	 * @return 命令已处理则返回true
	 */
	public boolean playerMenuCommand(CustomScreen cs, int playerID, String name, String menuStr) {
		if (menuStr.equals(Const.button_str[2])) {
			//查看玩家信息
			PacketProcess.getInstance().
				createPacket(
					1303,
					new MyByte((byte) 1),
					new MyInteger(playerID));

		}
		else if (menuStr.equals(Const.button_str[12]))
			chatPrivate(name, "");
		else if (menuStr.equals(Const.button_str[23]))
			m_Engine.applyFriend(playerID, name);//加为好友
		else if (menuStr.equals(Const.text_str[153]))
			playerRelationCommand(playerID, 2);
		else if (menuStr.equals(Const.button_str[20]))
			playerRelationCommand(playerID, 1);
		else if (menuStr.equals(Const.text_str[1]))
			PacketProcess.getInstance().
				createPacket(
					1107,
					new MyShort((short) 29),
					new MyInteger(playerID));
		else if (menuStr.equals(Const.text_str[68])) {
			//邀请组队

			if ((cs.id / 1000) == 43)
				PacketProcess.getInstance().
					createPacket(
						1023,
						new MyShort((short) 60),
						new MyInteger(0));
			else
				m_Business.askForJoinTeam(new MyInteger(playerID));

		}
		else
			return false;

		return true;
	}

	///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	//刷新物品提示
	public void itWndFlushTip(CustomScreen cs) {

		if (cs.getVarAt(0) == null)
			return;
		// Var 1 is only read when var 0 equals 2, and var 0 is null-checked first.
		if (cs.getVarAt(0).getData() == 2 && cs.getVarAt(1).getData() == 1)
			//0:普通背包、1打开交易行背包
			if (cs.getfocusedID() == 145005) {//获得焦点的控件编号
				final Grid grid = (Grid) cs.focusedCtrl;
				// The tip reads the cells at columns 1 and 2 of the current grid line, so the grid
				// must have at least three columns per line. Cell 2 must be a Button.
				int t_index = (grid.getGridCurLine() * grid.getSelMaxCol());
				String[] str = new String[]{
					Const.other_str[6] +
					grid.getGridObj(t_index + 1).getString(),
					Const.other_str[467] +
					((Button) grid.getGridObj(t_index + 2)).m_SaveStr};
				m_BusinessTwo.getTipInFo(
					145005,
					grid.getGridPosX(grid.getSel(), true),
					grid.getGridPosY(grid.getSel(), true),
					str);
				m_BusinessTwo.setTipVisble(145005);

			}
			else
				m_BusinessTwo.setTipVisble(0);

	}

	//--------------------------------------------------------------------------------//
	//点击人物id调用[挑战][切磋]---------------------------------------------------//
	//--------------------------------------------------------------------------------//
	public static boolean playerRelationCommand(int playerID, int comIndex) {
		// comIndex 2 is the challenge and 1 the spar. Only a successful send returns true, so an
		// edit box or message box returns false.
		if (comIndex == 2) {
			if (!Business.isaskPkOPpen) {
				CtrlManager.EditBox(Const.other_str[395],
					"",
					3030,
					-1,
					false,
					GameScreen.getInstance(),
					null);

			}
			else {
				if (EntityManager.getOtherPlayer(playerID) != null) {
					PacketProcess.getInstance().createPacket(
						1157,
						new MyShort((short) 2),
						new MyInteger(EntityManager.s_pUser.getID()),
						new MyInteger(playerID));
					return true;
				}
				else
					CtrlManager.MessageBox(Const.other_str[473]);

			}
		}
		else if (comIndex == 1) {
			PacketProcess.getInstance().createPacket(
				1056,
				new MyShort((short) 1),
				new MyInteger(playerID));
			return true;

		}
		return false;
	}

	//--------------------------------------------------------------------------------//
	//操作列表控件-------------------------------------------------------------//
	//--------------------------------------------------------------------------------//
	/**
	 * 按焦点控件打开技能菜单,cs:窗口的引用
	 *
	 * @param cs CustomScreen
	 */
	public void skillSortLeftCtrl(CustomScreen cs) {
		int focusedID = cs.getfocusedID();

		String[] menu = null;
		final ScreenBase focCtrl = CustomScreen.getScreenBase(cs, cs.getfocusedID(), 1000);

		if (focusedID == 35001)
			menu = new String[]{Const.button_str[2], Const.button_str[26]};
		else if (focusedID == 35002) {
			// upID 0 shows only the first option. upID < downID shows both, and any other value
			// leaves only the second. This matches the current/max pair that FlushSkillList stores
			// in column 0.
			if (focCtrl.upID == 0)
				menu = new String[]{Const.other_str[55]};
			else if (focCtrl.upID < focCtrl.downID)
				menu = new String[]{Const.other_str[55], Const.button_str[2]};
			else
				menu = new String[]{Const.button_str[2]};

		}

		if (menu != null)
			Engine.createMenu(menu, cs);

	}

	/**
	 * 处理技能菜单命令
	 *
	 * @param cs CustomScreen
	 */
	public void skillSortmeun(CustomScreen cs) {
		String str = m_Engine.getMenuSelStr(10);
		int focsID = cs.getfocusedID();
		final Button unsb_1 = (Button) CustomScreen.getScreenBase(cs, focsID, 1001);

		// This result is discarded. unsb_1 may be null, and the 35002 branch dereferences it
		// without a check.
		CustomScreen.getScreenBase(cs, focsID, 1000);
		if (focsID == 35001) {
			int wndIndex = cs.getVarAt(0).getData();

			if (unsb_1 != null) {

				if (str.equals(Const.button_str[2]))
					PacketProcess.getInstance().createPacket(
						1032,
						new MyByte((byte) 8),
						new MyInteger(unsb_1.upID),
						new MyByte((byte) 1));
				else if (str.equals(Const.button_str[26])) {

					if (wndIndex == 1)
						PacketProcess.getInstance().createPacket(1103,
							new MyShort((short) 35),
							new MyInteger(unsb_1.upID),
							new MyInteger(GameScreen.focusedMapObjId));
					else
						PacketProcess.getInstance().createPacket(1103,
							new MyShort((short) 20),
							new MyInteger(unsb_1.upID));
					cs.notifyFlushPage(0);
					MyGameCanvas.setConnectNowTime(true, false);

				}
			}
		}
		else if (focsID == 35002)
			if (str.equals(Const.other_str[55]))
				PacketProcess.getInstance().createPacket(
					1032,
					new MyByte((byte) 9),
					new MyInteger(unsb_1.downID),
					new MyInteger(unsb_1.upID),
					new MyInteger(3),
					new MyInteger(focsID));
			else if (str.equals(Const.button_str[2]))
				PacketProcess.getInstance().createPacket(
					1032,
					new MyByte((byte) 8),
					new MyInteger(unsb_1.upID),
					new MyInteger(0));

	}

	/**
	 * 选择技能标签
	 *
	 * @param cs CustomScreen
	 */
	public void skillSelPag(CustomScreen cs) {
		int t_index;
		t_index = ((StringList) cs.getCtrl(36002)).getSel();
		short msgAction = -1;
		switch (t_index) {
			case 0:
				setActive(cs, false, 20, 35, 36000);
				msgAction = 55;
				break;
			case 1:
				setActive(cs, false, 20, 35, 36000);
				msgAction = 56;
				break;
			case 2:
				setActive(cs, false, 20, 35, 36000);
				msgAction = 57;
				break;
			case 3:
				setActive(cs, false, 4, 19, 36000);
				// Tab 3 hides controls 36004..36019 and shows 36020 through 36021 + Ligature(). It
				// also shows 36029 onward when Ligature() is non-zero, then shrinks the window to
				// end at control 36020.
				setActive(cs, true, 20, 21 + Ligature(), 36000);
				if (Ligature() != 0)
					setActive(cs, true, 29, 29 + Ligature(), 36000);

				cs.setFocusedId(36021);
				cs.wnd_height = cs.getCtrl(36020).py +
					cs.getCtrl(36020).height - 20;
				PacketProcess.getInstance().
					createPacket(1103,
						new MyShort((short) 66));
				return;
			default:
				break;
		}
		FlushSkillList(cs, t_index, true);
		if (msgAction >= 0) {
			// The tab's list is requested from the server only while the first grid row is still
			// empty. This avoids a resend on every tab switch.
			if (((Grid) cs.getCtrl(36004)).getGridObj(0) == null)
				PacketProcess.getInstance().
					createPacket(1103,
						new MyShort(msgAction));

		}
	}

	/**
	 * 激活或隐藏 StartID+offset 到 EndID+offset 的控件
	 *
	 * @param cs CustomScreen
	 */
	public void setActive(CustomScreen cs, boolean isTrue, int StartID, int EndID, int offset) {
		// Both bounds are inclusive and offset is added to each, so (20, 35, 36000) affects
		// 36020..36035.
		if (isTrue)
			for (int gridID = StartID; gridID <= EndID; gridID++)
				cs.activeCtrl(gridID + offset);
		else
			for (int id = StartID; id <= EndID; id++)
				cs.disactiveCtrl(id + offset);
	}

	/**
	 * 设置图片索引默认值
	 *
	 * @param cs CustomScreen
	 */
	public void setImageSkill(CustomScreen cs) {
		((Button) cs.getCtrl(36020)).setImage(new ImagePointer(40034));
		for (int btID = 36021; btID <= 36028; btID++)
			((Button) cs.getCtrl(btID)).setImage(new ImagePointer(40025));

		((Button) cs.getCtrl(36029)).setImage(new ImagePointer(40030));
		((Button) cs.getCtrl(36030)).setImage(new ImagePointer(40032));
		((Button) cs.getCtrl(36031)).setImage(new ImagePointer(40029));
		((Button) cs.getCtrl(36032)).setImage(new ImagePointer(40033));
		((Button) cs.getCtrl(36033)).setImage(new ImagePointer(40031));
		((Button) cs.getCtrl(36034)).setImage(new ImagePointer(40028));
		((Button) cs.getCtrl(36035)).setImage(new ImagePointer(40027));

	}

	/**
	 * 显示分类窗口,focID:控件活动开关id
	 *
	 * @param cs CustomScreen
	 * @param focID int
	 * @param show boolean
	 * @return boolean
	 */
	public boolean skillListopen(CustomScreen cs, int focID, boolean show) {
		// Even IDs are header buttons and the following odd ID is their list grid. An odd ID
		// collapses its own grid and moves to the header. The show flag is never returned, and the
		// result is always false.
		if ((focID % 2) == 0) {
			if (show && !cs.getCtrl(focID + 1).isVisible()) {
				((Button) CustomScreen.getScreenBase(cs, focID, 0)).
					setText("-");
				cs.activeCtrl(focID + 1, false);
				//展开窗口
				((Grid) cs.getCtrl(focID + 1)).setSel(0);
			}
			else if (!show) {
				((Button) CustomScreen.getScreenBase(cs, focID, 0)).
					setText("+");
				cs.disactiveCtrl(focID + 1);
			}
			else
				show = true;

		}
		else {
			cs.disactiveCtrl(focID);
			focID--;
			((Button) CustomScreen.getScreenBase(cs, focID, 0)).
				setText("+");

		}
		cs.setWndCtrlPos(focID);
		return false;
	}

	//--------------------------------------------------------------------------------//
	//显示列表内容-------------------------------------------------------------//
	//--------------------------------------------------------------------------------//
	/**
	 * 刷新技能列表,cs:窗口对象,isTrun:true则清理多余的行
	 *
	 * @param cs              CustomScreen
	 * @param index           技能标签
	 * @param isTrun          boolean
	 */
	public void FlushSkillList(CustomScreen cs, int index, boolean isTrun) {

		int indexSel = ((StringList) cs.getCtrl(36002)).getSel();
		// Only the tab currently selected is redrawn, so updates for other tabs are ignored until
		// their tab is chosen.
		if (indexSel != index)
			return;

		if (m_skillListData != null && cs != null) {
			correctChatWnd(cs, true);
			int color = -1;

			Grid t_gd;
			int gridID = 36004;
			for (int i = 0; i < m_skillListData[index].size(); i++) {
				final MyDataType[] t_data = (MyDataType[]) m_skillListData[index].
					elementAt(i);
				//行操作
				if (t_data[4].getData() == 0)
					color = 1;
				else
					color = 0;
				// Each skill uses two controls, a row grid at 36004 + 2i and a detail grid right
				// after it. This leaves room for at most 8 rows up to 36019.
				gridID = 36004 + (i * 2);
				cs.activeCtrl(gridID);

				if (i == 0 && (isTrun || cs.getfocusedID() < 36004))
					cs.setFocusedId(gridID);

				t_gd = (Grid) cs.getCtrl(gridID);
				Button bn = new Button("+", Const.colorValArray[color], 0);
				bn.upID = t_data[4].getData();
				bn.downID = t_data[5].getData();
				t_gd.setGridObj(bn, 0);
				bn = new Button("", 0, 0);
				bn.upID = t_data[1].getData();
				bn.downID = t_data[2].getData();
				bn.leftID = t_data[6].getData();
				bn.setImage(ItemEx.getItemTypeImageIndex(t_data[0].getData()));
				t_gd.setGridObj(bn, 1);
				// On tab 3 a non-zero max level forces color 0 for the name and count, even when
				// the current level is 0.
				if (t_data[5].getData() != 0 && index == 3)
					color = 0;

				t_gd.setGridObj(new Button(t_data[3].toString(), Const.colorValArray[color], 0), 2);

				if (t_data[4].getData() != 0 || (t_data[5].getData() != 0 && index == 3)) {
					StringBuffer t_buff = Utils.AppendStr(null, t_data[4].toString()); //当前显示层数
					Utils.AppendStr(t_buff, "/");
					Utils.AppendStr(t_buff, t_data[5].toString());
					t_gd.setGridObj(new Button(t_buff.toString(), Const.colorValArray[color], 0), 4);
				}
				else if (index == 3)
					t_gd.setGridObj(new Button("kh\u00F4ng \u0111\u1EA3 th\u00F4ng", Const.colorValArray[color], 0), 4);
				else
					t_gd.setGridObj(new Button("kh\u00F4ng h\u1ECDc t\u1EADp", Const.colorValArray[color], 0), 4);

				// With isTrun set, each detail grid is hidden and cleared. gridID then points at
				// the detail grid of the last row.
				if (isTrun) {
					gridID++;
					cs.disactiveCtrl(gridID);
					t_gd = (Grid) cs.getCtrl(gridID);
					t_gd.clear();

				}
			}
			//清理多行的其他列表

			if (isTrun) {
				// Skip past the last used detail grid and clear the rest up to 36019. When the
				// list is empty, gridID stays at 36004, so every row is cleared.
				if (gridID > 36004)
					gridID++;

				for (; gridID <= 36019; gridID++) {
					cs.disactiveCtrl(gridID);
					t_gd = (Grid) cs.getCtrl(gridID);
					t_gd.clear();

				}
			}
			cs.setWndCtrlPos(36004);
		}
	}

}
