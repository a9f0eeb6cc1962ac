/*
 * Runs the main in-game screen as one shared CustomScreen. Each tick, update takes key and touch
 * input and moves NPCs, other players and the user, and it turns button presses and menu picks
 * into opened windows or outgoing packets built by PacketProcess. draw paints its layers in a
 * fixed order: map, fog, team and focus panels, minimap clock, shortcut bar, flying item icons,
 * then countdown. Menu picks arrive through notifyEvent and go to eventType. A chain of menu
 * handlers then matches them string by string against the Const tables until one takes the pick.
 * Many fields are static, so other screens can read or reset them.
 */
package work.main;

import base.draw.ISpriteEx;
import base.math.Node;
import base.utils.MyByte;
import base.utils.MyDataType;
import base.utils.MyInteger;
import base.utils.MyLong;
import base.utils.MyShort;
import base.utils.MyString;
import base.utils.Utils;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import work.api.ApiEventListener;
import work.api.Const;
import work.api.ImagePointer;
import work.gameobj.EntityManager;
import work.gameobj.ItemEx;
import work.gameobj.MapEx;
import work.gameobj.MapObject;
import work.gameobj.Npc;
import work.gameobj.OtherPlayer;
import work.gameobj.User;
import work.highwnd.InputForm;
import work.ui.Button;
import work.ui.CtrlManager;
import work.ui.CustomScreen;
import work.ui.Digit;
import work.ui.Edit;
import work.ui.Grid;
import work.ui.ScreenBase;
import work.ui.StringList;
import work.ui.TextEx;

/**
 * getInstance creates one instance on first use and caches it. The constructor is public, so other
 * instances can still be built directly.
 */
public class GameScreen extends CustomScreen {

	/**
	 * 1,主线人物动作的控制 2,各种网络包的发送 3,事件的控制与分发
	 */

	public ImagePointer m_ImgMiniMap = new ImagePointer(5520000);
	private ImagePointer m_ImgBlood = new ImagePointer(40011);
	private ImagePointer m_ImgMina = new ImagePointer(40012);
	/**
	 * drawShortCut picks this sprite's action each frame from the user's anger value and faction
	 * byte, then advances it one frame.
	 */
	private ISpriteEx BloodSprite = ISpriteEx.readSpriteEx(40010, 1);
	public ImagePointer m_ImgCrossband;// 各状态条的骨架
	public static boolean m_showHelp = true;
	public static boolean m_showstateword = true;
	public static boolean m_showDrawLife = false;
	public static boolean m_showNpcName = true;
	public static int Color_Index = 6;
	public static int serverColorIndex = -1;
	public static int download_focusedMapObjId = -1;
	public static String EditBoxString = "";
	public static String m_showBuild = "";
	public static String focusedMapObjName = "";
	public static byte m_Mdiscretion = 0;
	public static int m_CorrectW = 640;

	/**
	 * Placed at (4,31) by initShortcutButton and given the user's level in each drawShortCut call.
	 */
	private Digit digit_level = new Digit(5, 7, 2, 0, 0);
	private Digit Digit_Pet_Lv = new Digit(5, 7, 2, 0, 0);
	/**
	 * Static, so code outside this class can read them. setMapPxy writes the user's tile
	 * coordinates into them, and initShortcutButton places them at (16,111) and (49,111).
	 */
	public static Digit digit_X = new Digit(5, 7, 2, 0, 0);
	public static Digit digit_Y = new Digit(5, 7, 2, 0, 0);
	private Engine m_Engine;

	/**
	 * Both business singletons are fetched once when the screen is built and reused for every
	 * command.
	 */
	private Business m_Business = Business.getBusiness();
	private BusinessTwo m_BusinessTwo = BusinessTwo.getBusiness();

	private ImagePointer m_Icon557 = new ImagePointer(5570000);
	private ImagePointer m_Icon558 = new ImagePointer(5580000);
	private ImagePointer m_Icon553 = new ImagePointer(5530000);
	public ImagePointer m_ImgExp;// 各状态条的骨架

	/** 垃圾收集器时间周期. */
	private long m_GcTime;

	/**
	 * Stores the creation time in m_GcTime, so update forces the first garbage collection about 30
	 * seconds later.
	 */
	public GameScreen() {
		super(0, 0, 0, -1);
		m_Engine = Engine.getInstance();
		m_GcTime = System.currentTimeMillis();
	}

	private static GameScreen gs = null;

	/**
	 * Lazy and unsynchronized. The first caller builds the instance, and every later call returns
	 * the same object.
	 */
	public static GameScreen getInstance() {
		if (gs == null)
			gs = new GameScreen();
		return gs;
	}

	/**
	 * initShortcutButton and setShortcutImg find controls with getCtrl, so they run after
	 * super.onInit. setMapPxy(true) then fills the coordinate digits even if the user is standing
	 * still.
	 */
	public boolean onInit() {
		m_Engine.requestLogExec(0, true);
		BusinessOne.getBusiness().m_LoginRole = null;
		super.onInit();

		initColor();

		initShortcutButton();

		setShortcutImg();

		setMapPxy(true);

		// The fog image is static and built only once, as a 60 by 60 tile. It survives later
		// onInit calls.
		if (m_wndTransImg == null) {
			m_wndTransImg = Utils.getTransImage(60, 60, 0);
		}

		/* 当人物死亡时，弹出死亡提示框 */
		if (m_deadDes != null) {
			// m_deadDes holds the death text at index 0 and the menu entries after it. For
			// example, {"d","a","b"} gives strMenu {"a","b"}, and activeDeadthBox is called with
			// "d".
			String strMenu[] = new String[m_deadDes.length - 1];
			System
					.arraycopy(m_deadDes, 1, strMenu, 0,
							m_deadDes.length - 1);
			activeDeadthBox(m_deadDes[0], strMenu);
			// Clearing the cache stops a later onInit from showing the same death box again.
			m_deadDes = null;
			strMenu = null;
		}
		return true;
	}

	public void updateHair() {
	}

	public void initColor() {
	}

	/** 判断点击是否在消息提示图标处. */
	private boolean isMsg(final int nKeyx, final int nKeyy) {
		// Hit test on a 20 by 16 area whose top-left corner is the message button's position. The
		// inequalities are strict, so a touch on the top or left border row misses.
		ScreenBase sbase = getCtrl(UID_GAME_BN3);
		if (sbase.isVisible() && nKeyx > sbase.px && nKeyx < sbase.px + 20
				&& nKeyy > sbase.py && nKeyy < sbase.py + 16) {
			return true;
		}
		return false;
	}

	/**
	 * 轮询更新场景数组<code>any</code>的元素.
	 * 
	 * @param any
	 *            场景数组
	 */
	private void updateMapObject(final Vector any) {
		// Visits the elements from last to first and calls update on each one.
		for (int i = any.size() - 1; i >= 0; i--) {
			((MapObject) any.elementAt(i)).update();
		}
	}

	/**
	 * Button objects used as flying item icons. newItems stores the icon index in downID, the item
	 * type times 10000 in leftID, and the target point in upID (x) and rightID (y).
	 */
	private Vector itemS = new Vector();

	/**
	 * Adds one flying icon that starts at (startX,startY) and moves toward (endX,endY) on later
	 * ticks.
	 */
	public void newItems(
			final int itemPointIndex,
			final int itemTypeID,
			int startX,
			int startY,
			final int endX,
			final int endY) {

		Button bt = new Button("", 0, 0);
		// The condition also copies the last icon's id into bt.id. If that id is below 3999 the
		// new icon takes the next id; otherwise ids start over at 3100. For example, 3105 gives
		// 3106, and 3999 gives 3100.
		if (itemS.size() > 0
				&& ((bt.id = ((Button) itemS.lastElement()).getID()) < 3999)) {
			bt.id++;
		} else {
			bt.id = 3100;
		}
		bt.downID = itemPointIndex;// 图标
		bt.leftID = itemTypeID * 10000;
		bt.upID = endX;// 终点
		bt.rightID = endY;
		int count = itemS.size();

		// Only the first existing icon at the same start point moves the new one. The shift is
		// 10*(count-i) pixels right and up, clamped to the screen. For example, with 3 icons and a
		// match at i=1, the new icon starts 20 px right and 20 px higher.
		for (int i = 0; i <= count - 1; i++) {
			Button bn = (Button) itemS.elementAt(i);
			if (bn.px == startX && bn.py == startY) {
				startX += 10 * (count - i);
				startY -= 10 * (count - i);
				if (startX > MyGameCanvas.cw)
					startX = MyGameCanvas.cw;
				if (startY < 0)
					startY = 0;
				break;
			}
		}
		bt.px = (short) startX;
		bt.py = (short) startY;

		bt.setActive(true);
		bt.setImage(ItemEx.getItemTypeImageIndex(itemPointIndex));
		bt.setItemQualityByTypeID(itemTypeID);
		itemS.addElement(bt);
	}

	private static long m_MsgImgTime = System.currentTimeMillis();
	private static TextEx m_msgText;

	/**
	 * Walks backward, so removing the current element leaves the indices still to visit unchanged.
	 */
	private void updateItemPos() {
		int count = itemS.size();

		for (int i = count - 1; i >= 0; i--) {
			Button bt = (Button) itemS.elementAt(i);
			if (itemMove(bt, bt.upID, bt.rightID)) {
				itemS.removeElement(bt);
			}
		}
	}

	/**
	 * Moves the icon about one seventh of the way per call. The %2 term adds one more pixel toward
	 * the target for odd distances, so short gaps still close. For example, px=100 and endX=170
	 * give a step of 10. A distance of 5 gives a step of 1. It reports arrival when both
	 * distances, measured before the step, are under 10 px.
	 */
	private boolean itemMove(final Button bt, final int endX, final int endY) {

		int disH = endY - bt.py;// 变化量
		int disW = endX - bt.px;
		bt.px += disW / 7 + disW % 2;
		bt.py += disH / 7 + disH % 2;
		if (Math.abs(disW) < 10 && Math.abs(disH) < 10) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * If Utils.getPointKey takes the touch, the value in m_dirctPointerData[6] becomes a key code
	 * through Const.KEY_VALUE. That code goes to update as both serial and click key, with
	 * coordinates -1 so update does no touch hit tests. A value of 0 sends no key.
	 */
	public boolean WndSystemKey(final int nKeyx, final int nKeyy) {

		if (Utils.getPointKey(nKeyx, nKeyy)) {
			if (Utils.m_dirctPointerData[6] > 0) {
				update(Const.KEY_VALUE[Utils.m_dirctPointerData[6]],
						Const.KEY_VALUE[Utils.m_dirctPointerData[6]], -1, -1);
			} else {
				update(0, 0, -1, -1);
			}
			return true;
		}

		if (screenCtrlTouch(nKeyx, nKeyy)) {
			return true;
		}
		return false;

	}

	/**
	 * For shortcut slots, the slot number is the control id % 1000; for example, 3030 gives slot
	 * 30. Shortcut types 14 to 17 set the canvas key codes to KEY_VALUE[2] to KEY_VALUE[5]: 14
	 * maps to index 2 and 17 to index 5. Every touch then goes through as the confirm key
	 * KEY_VALUE[6].
	 */
	public void wndTouchFocuseProcess(final ScreenBase ctrlsb) {
		if (ctrlsb.getID() >= UID_GS_BT21) {
			MyDataType[] t_data = EntityManager.getShortCutDB(
					ctrlsb.getID() % 1000,
					EntityManager.getShortCutVector());
			if (t_data != null) {
				switch (t_data[0].getData()) {
				case 14:
				case 15:
				case 16:
				case 17:
					MyGameCanvas.m_serialKeyCode = MyGameCanvas.m_clickKeyCode =
							(short) Const.KEY_VALUE[t_data[0].getData() - 14 + 2];
					break;
				}
			}
		}
		wndCtrlTouchProcess(Const.KEY_VALUE[6], Const.KEY_VALUE[6]);
	}

	/** 处理按键与触屏输入，并更新场景对象. */
	public void update(
			final int key,
			final int clickKey,
			final int nKeyx,
			final int nKeyy) {
		// These locals have the same names as the MyGameCanvas statics. Clearing them below
		// changes only this call's copy.
		int m_serialKeyCode = key;
		int m_clickKeyCode = clickKey;
		int x = nKeyx;
		int y = nKeyy;

		// A confirm press while a focused button other than the death list is set runs that
		// button's action and returns at once. So message, item, cooldown and map updates are all
		// skipped for that tick.
		if (upID != -1 && upID != UID_STRINGLIST12
				&& m_clickKeyCode == Const.KEY_VALUE[6]) {

			if (upID == UID_UID_GS_BT4) {
				BusinessOne.lookMapObject();
			} else if (upID == UID_UID_GS_BT5) {
				m_Business.selectCurrentNpc(0);

			} else if (upID == UID_UID_GS_BT9) {
				createMenu(1);

			} else if (upID == UID_UID_GS_BT6) {
				createMenu(2);

			} else if (upID == UID_UID_GS_BT7) {
				BusinessOne.getBusiness().openChatScreen(
						(BusinessOne.getBusiness().getMonogmyMsgCont() > 0 ? Const.button_str[12]
								: null));

			} else if (upID == UID_UID_GS_BT8) {
				ctrlMainObj();

			} else if (upID == UID_GS_GD13) {
				EntityManager.s_pUser.removeFindPathVec(true);
			} else if (upID >= UID_GS_BT21) {
				BusinessOne.getBusiness().notify_shortCut_event(
						upID % 1000);
			}
			return;
		}

		try {

			// When Key_State/10 is 64 or its last digit is 4, every click code except 0 and the
			// four KEY_VALUE[2..5] codes is dropped. Touch coordinates become -1, so no pointer
			// hit tests run.
			if ((MyGameCanvas.Key_State / 10 == 64) ||
					(MyGameCanvas.Key_State % 10 == 4)) {

				if (m_clickKeyCode != 0
						&& m_clickKeyCode != Const.KEY_VALUE[2]
						&& m_clickKeyCode != Const.KEY_VALUE[3]
						&& m_clickKeyCode != Const.KEY_VALUE[4]
						&& m_clickKeyCode != Const.KEY_VALUE[5]) {
					m_clickKeyCode = m_serialKeyCode = 0;
				}
				x = y = -1;
			}

			// While the automatic NPC search runs, the number key KEY_VALUE[14] stops it.
			// Otherwise, at most once every 3000 ms and only while custom screen 103 is not open,
			// the user is sent to the next matching small NPC.
			if (User.FindNpc_Times > 0) {
				if (MyGameCanvas.numberKeyCode == Const.KEY_VALUE[14]) {
					SendMsg_findMiniNpc(false);
				} else {
					if (System.currentTimeMillis() - FindMiniNpc_Time > 3000
							&& CtrlManager.QueryCustomScreen(103) == null) {
						FindMiniNpc_Time = System.currentTimeMillis();
						FindMiniNpc_Goto(true);
					}
				}
			}

			m_BusinessTwo.updateMsgCtrl();
			updateItemPos();
			updateSkillCoolDown();

			// Message, flying item and cooldown updates above still run when no user exists. Only
			// the map and input handling below need a user.
			User user = EntityManager.s_pUser;
			if (user == null) {
				return;
			}

			// As used here, 0 starts the auto-join task, 1 with fewer than 9 members starts
			// auto-asking, and 2 makes updateUserMove call AutoMove instead of taking keys.
			int teamType = Business.isInATeam();
			updateMapObject(EntityManager.s_NpcDB);
			updateMapObject(EntityManager.s_OtherPlayerDB);
			user.update();
			updateUserMove(m_serialKeyCode, teamType, user);

			// 如果允许,并且没有队伍， 则启动自动加入队伍
			if (User.autoJoinFlag && teamType == 0) {
				m_Business.beginAutoJoinTask();
			}

			// 如果是队长,并且允许自动招人,并且队伍未满, 则启动自动招人
			if (teamType == 1 && Const.autoAskingFlag) {
				if (EntityManager.s_teamMembers.size() < 9) {
					m_Business.beginAutoAskingJoinTeam();
				}
			}

			// KEY_VALUE[1] opens menu 1. The other-player target is cleared first unless the NPC
			// search is active.
			if (m_clickKeyCode == Const.KEY_VALUE[1]) {
				if (User.FindNpc_Times <= 0) {
					EntityManager.curOther = null;
				}
				createMenu(1);

			} else if (m_clickKeyCode == Const.KEY_VALUE[6]
					&& MyGameCanvas.numberKeyCode != Const.KEY_VALUE[14]) {

				// Both branches return, so touch handling, setMapPxy and the timed garbage
				// collection are skipped on a confirm-key tick.
				if (EntityManager.s_pUser.isDead(false)) {
					if (upID == UID_STRINGLIST12) {
						int index = ((StringList) getCtrl(UID_STRINGLIST12))
								.getSel();
						// Death list entry 1 asks for confirmation first; its answer comes back as
						// GAMESCREEN_REVIVE_PLACE. Any other entry sends packet 1049 with the list
						// index as its byte at once.
						if (index == 1) {
							CtrlManager.EditBox(
									new StringBuffer().append("Xác nhận chọn").append(
											((StringList) getCtrl(
													UID_STRINGLIST12))
													.getString()).toString(),
									"",
									getWndEventType(GAMESCREEN_REVIVE_PLACE),
									-1,
									false,
									this,
									null);
						} else {
							PacketProcess.getInstance().createPacket(
									1049,
									new MyShort((short) 1),
									new MyByte((byte) index),
									new MyInteger(EntityManager.s_pUser
											.getID()));
							MyGameCanvas.setConnectNowTime(true, false);
						}
					}
					return;
				} else {
					ctrlMainObj();
					return;
				}

			} else if (m_clickKeyCode == Const.KEY_VALUE[0]) {
				// KEY_VALUE[0] has three steps. It cancels an active route, unless the NPC search
				// is running. If there is no route to cancel, it drops the focus when bit 0x10 of
				// user_show_sign is set and the focus is not the user. Otherwise it opens menu 2.
				if (User.FindNpc_Times <= 0 && EntityManager.s_pUser.vecFindRoad != null) {
					EntityManager.s_pUser.removeFindPathVec(true);
				} else {
					if ((User.user_show_sign & 0x10) != 0 && 
							MapObject.getFocusedMapObjID() != -1
							&& MapObject.getFocusedMapObjID() != EntityManager.s_pUser
									.getID()) {
						MapObject.setFocusedMapObj(null, 3);
					} else {
						if (User.FindNpc_Times <= 0) {
							EntityManager.curOther = null;
						}
						createMenu(2);
					}
				}
			} else if (upID == UID_STRINGLIST12) {
				// While the death list has focus, keys that match none of the cases above go to
				// the list itself.
				focusedCtrl.update(
						m_serialKeyCode,
						m_clickKeyCode,
						x,
						y);
			}

			// Touch is handled only on ticks with no key code. The hit tests run in order, and the
			// first match wins: shortcut-mode toggle, message icon, the 20 by 20 area at top-left
			// for own status, the focus panel, and finally walking to the touched point.
			if (m_serialKeyCode == 0 && m_clickKeyCode == 0) {
				if (MyGameCanvas.isPointerInWnd(x, y)) {

					int shortCutType = -1;
					// isShortCutChg returns -1 every time, so this branch never runs. If it did,
					// type 9 would flip bit 8 of user_show_sign, and other types would set it when
					// the type is 1.
					if ((shortCutType = isShortCutChg(x, y)) != -1) {
						if (shortCutType == 9) {
							User.setUserMode(
									8,
									(User.user_show_sign
											& 8) == 0);
						} else {
							User.setUserMode(8,
									shortCutType == 1);
						}
						setShortcutImg();

					} else if (isMsg(x, y)) {
						BusinessOne.getBusiness().openChatScreen(
								(BusinessOne.getBusiness()
										.getMonogmyMsgCont() > 0 ? Const.button_str[12]
										: null));
					} else if (Utils.IsInRect(x, y, 1, 20, 1, 20)) {
						// The 1 to 20 square at the top-left corner opens the user's own status
						// window.
						m_Business.openPlayerStatus(
								null,
								0,
								0,
								new MyInteger(EntityManager.s_pUser.getID()));
					} else if (MapObject.getFocusedMapObject() != null &&
							Utils.IsInRect(
							x,
							y,
							MyGameCanvas.cw
									- m_ImgMiniMap.m_imgw - 80,
							MyGameCanvas.cw - m_ImgMiniMap.m_imgw,
							1,
							30)) {
						// Reached when a focus exists and the touch falls between x =
						// cw-miniMapWidth-80 and x = cw-miniMapWidth, with y from 1 to 30. That is
						// the focus panel that drawFouceObjIcon draws.
						BusinessOne.lookMapObject();
					} else if ((!user.isDead(false))
							&& (!isHaveFindRoadTip())
							&& (!MapEx
									.getInstance()
									.getMapObjectAtPosition(
											x
													+ MapEx.getInstance().m_Left,
											y
													+ MapEx.getInstance().m_Top))
							&& (!Utils.IsInRect(x, y, 0, MyGameCanvas.cw,
									getCtrl(UID_GS_BT21).py,
									MyGameCanvas.ch))) {
						// 点屏幕的逻辑
						if ((user.isCanTouch(false)) && !User.followLeaderFlag) {
							// Walking by touch first breaks any cycling skill by passing
							// KEY_VALUE[2]. It then turns the screen point into a map tile, plans
							// a route there, and marks the tile as the touch target.
							BattleBusiness.cycleSkillBreak(
									user,
									Const.KEY_VALUE[2]); // 暂停循环技能
							User.m_TouchFlag = true;
							Node playerArri = MapEx
									.getInstance().point2Index(x, y);
							EntityManager.s_pUser.findRoadCtrl(
									playerArri.x,
									playerArri.y,
									false);
							MapEx
									.getInstance()
									.setTouchPoint(
											playerArri.x,
											playerArri.y);
						}
					}
				}

			}

			// With false, the coordinate digits and the minimap marker change only while the user
			// is moving.
			setMapPxy(false);

			// 每隔30秒系统主动垃圾收集一次.
			if (System.currentTimeMillis() - m_GcTime > 30000) {
				m_GcTime = System.currentTimeMillis();
				System.gc();
				addShowMsg("", true);
			}

		} catch (Exception t) {
		}
	}

	/** 更新主线人物动画. */
	private void updateUserMove(
			final int m_serialKeyCode,
			final int teamType,
			final User user) {
		// A teamType of 2 hands movement to AutoMove and skips the cycle-skill break and key
		// movement. A dead user, or one using the death list, does not move at all.
		if (teamType == 2) {
			user.AutoMove(-1);
			return;
		} else if (upID == UID_STRINGLIST12 || user.isDead(false)) {
			return;
		}

		// 取消循环使用技能
		BattleBusiness.cycleSkillBreak(user, m_serialKeyCode);

		// 操作主角移动
		boolean haveMove = false;
		// Key movement runs only when no queued event 6 and no route are pending. When a route or
		// that event is pending, the user counts as moving, which keeps the shortcut gray state
		// refreshed.
		if (!(user.m_eventWillToDo == 6) && 
				(user.vecFindRoad == null || 
				user.vecFindRoad.size() == 0)) {
			haveMove = user.userMove(m_serialKeyCode);
		} else {
			haveMove = true;
		}

		if (haveMove && user.isMove(false)) {
			// 如果主角有移动，则处理快捷键
			procShortCutGrayImage();
		}

		// When the action flag is 1, the user is set back to the normal action if no move
		// happened. switchMap is called with the tile position cut to short.
		if (user.m_ucActionFlag == 1) {
			if (!haveMove) {
				// 如果没有移动
				user.setNormalAction();
			}
			MapEx.getInstance().switchMap((short) user.m_ucmapX,
					(short) user.m_ucmapY);
		}
	}

	/**
	 * These values are offsets added to the screen id by getWndEventType and showApplyDlg to form
	 * event numbers. eventType decodes them only when eventType/1000 is 3, so id plus offset must
	 * fall in 3000 to 3999.
	 */
	public static final byte GAMESCREEN_MSG_SCRIPT_ACCEPT = 5;
	public static final byte GAMESCREEN_MSG_SCRIPT_REFUSE = 6;
	public static final byte GAMESCREEN_REVIVE_OTHERPLAYER = 7;
	public static final byte GAMESCREEN_REVIVE_PLACE = 8;
	public static final byte GAMESCREEN_MSG_EXIT = 9;

	public static final byte MODE_SURE_CRUSH_TEAM = 10;
	public static final byte MODE_NOTSURE_CRUSH_TEAM = 11;
	public static final byte MODE_SURE_LEADER_LEAVE_TEAM = 12;
	public static final byte MODE_NOTSURE_LEADER_LEAVE_TEAM = 13;
	public static final byte MODE_SURE_MEMBER_LEAVE_TEAM = 14;
	public static final byte MODE_NOTSURE_MEMBER_LEAVE_TEAM = 15;

	public static final byte GAMESCREEN_TUTOR_INVITE_ACCEPT = 21;
	public static final byte GAMESCREEN_TUTOR_INVITE_REFUSE = 22;

	public static final byte GAMESCREEN_SYN_INVITE_ACCEPT = 25;
	public static final byte GAMESCREEN_SYN_INVITE_REJECT = 26;
	public static final byte GAMESCREEN_SYN_ALLY_ACCEPT = 27;
	public static final byte GAMESCREEN_SYN_ALLY_REJECT = 28;
	public static final byte GAMESCREEN_REHEARSE_ACCEPT = 29;
	public static final byte GAMESCREEN_REHEARSE_OPEN = 30;
	// 组队pk
	public static final byte GAMESCREEN_TEAM_PK_ACCEPT = 31;
	// 是否继续寻路
	public static final byte GAMESCREEN_CONGTINUE_FIND_ROAD_ACCEPT = 39;
	public static final byte GAMESCREEN_CONGTINUE_FIND_ROAD_REJECT = 40;
	public static final byte GAMESCREEN_TEAMPK_OK = 41;

	// 选择宠物结果
	public static final byte GAMESCREEN_CHOOSE_EUDEMON_ACCEPT = 46;
	public static final byte GAMESCREEN_CHOOSE_EUDEMON_REJECT = 47;
	// 打开注册窗口
	public static final byte GAMESCREEN_TRY_REGISTER_ACCEPE = 50;
	public static final byte GAMESCREEN_Save_FuBen_OK = 53;
	public static final byte GAMESCREEN_Save_FuBen_Return = 52;
	public static final byte GAMESCREEN_SYNWARINVITE_ACCEPE = 54;
	public static final byte GAMESCREEN_SYNWAR_QUERYBATTLE_ACCEPT = 55;
	public static final byte GAMESCREEN_SYNWAR_QUERYBATTLE_REJECT = 56;

	/** GameScreen 控件id. */
	public static final int UID_TEXT1 = 3001;
	/**
	 * Control ids are 3000 plus a number. setShortcutImg maps shortcut slots 28 to 35 to controls
	 * 3028 to 3035, which are UID_GS_BT21 to UID_GS_BT28.
	 */
	public static final int UID_GAME_BN3 = 3003;
	public static final int UID_BACK_LIST10 = 3010;
	public static final int UID_DEAD_TEXTEX11 = 3011;
	public static final int UID_STRINGLIST12 = 3012;
	public static final int UID_GS_GD13 = 3013;
	/**
	 * Any control id at or above this value counts as a shortcut button in update and
	 * wndTouchFocuseProcess.
	 */
	public static final int UID_GS_BT21 = 3028;
	public static final int UID_GS_BT22 = 3029;
	public static final int UID_GS_BT23 = 3030;
	public static final int UID_GS_BT24 = 3031;
	public static final int UID_GS_BT25 = 3032;
	public static final int UID_GS_BT26 = 3033;
	public static final int UID_GS_BT27 = 3034;
	public static final int UID_GS_BT28 = 3035;
	public static final int UID_GS_BT29 = 3036;
	public static final int UID_GS_BT30 = 3037;
	public static final int UID_UID_GS_BT4 = 3004;
	public static final int UID_UID_GS_BT5 = 3005;
	public static final int UID_UID_GS_BT6 = 3006;
	public static final int UID_UID_GS_BT7 = 3007;
	public static final int UID_UID_GS_BT8 = 3008;
	public static final int UID_UID_GS_BT9 = 3009;

	/**
	 * Largest number of lines addShowMsg keeps in the bottom message text.
	 */
	public static int m_MagAmount = 1;
	public static int m_ShowType = 1;
	public static MyDataType[] m_AutoAddDate = new MyDataType[8];

	public static int focusedMapObjId;

	/**
	 * Icon table indexed by scan type; each entry times 10000 gives the ImagePointer id that is
	 * drawn.
	 */
	private int[] ScanImg = {645, 633, 644, 634, 642, 635, 639, 641};

	private Digit digitLevel = new Digit(5, 7, 2, 0, 0);

	/** 描绘其他队员 */
	private void drawTeamMembers(final Graphics g) {
		// Draws nothing unless the user is in a team with at least one other member. Up to five
		// other members are drawn in one row.
		if ((EntityManager.s_pUser == null) || (!(Business.isInATeam() > 0))) {
			return;
		} else if (EntityManager.s_teamMembers.size() <= 1) {
			return;
		}

		int userID = EntityManager.s_pUser.getID();
		int memberSize = EntityManager.s_teamMembers.size();
		int Hp, maxHp, Mp, maxMp, ScanType;

		int HpX, HpY, MpY;// hp,mp position
		int HpW, HpH;// length and high
		int tempY, tempX;

		int DisW, DisH;// 每一条之间相隔间隔

		int LvY, LvX, ScanY, ScanX;

		int k = 0;

		// The first values are overwritten, so the row starts at (120,0).
		int BegineY = 30;
		int BegineX = 0;
		BegineX = 120;
		BegineY = 0;
		// k counts only members that were drawn, skipping the user. So the fifth drawn member
		// stops the loop, and member k sits at x = 120 + 60k. For example, the third drawn member
		// is at x 240.
		for (int i = 0; i < memberSize && k < 5; i++) {
			MyDataType[] member = (MyDataType[]) EntityManager.s_teamMembers
					.elementAt(i);
			int id = member[0].getData();
			if (id != userID) {

				int level = ((MyShort) member[2]).sData;
				Hp = Utils.shortConvertInt(member[4].getData());
				maxHp = Utils.shortConvertInt(member[3].getData());
				Mp = Utils.shortConvertInt(member[6].getData());
				maxMp = Utils.shortConvertInt(member[7].getData());
				ScanType = Utils.shortConvertInt(member[5].getData());

				// Current values are clamped to their maximums, so the bars never draw wider than
				// full.
				Hp = Hp > maxHp ? maxHp : Hp;
				Mp = Mp > maxMp ? maxMp : Mp;

				HpX = 22;
				HpY = 9;
				HpW = 26;
				HpH = 3;
				MpY = 16;
				LvX = 6;
				LvY = 25;
				ScanX = 2;
				ScanY = 5;
				DisH = 0;
				DisW = 60;

				tempY = DisH * k + BegineY;
				tempX = DisW * k + BegineX;
				k++;
				m_Icon558.draw(g, tempX + 0, tempY, 0);
				Utils
						.fillRectExp(
								g,
								tempX + HpX,
								HpY + tempY,
								HpW,
								HpH,
								Hp,
								maxHp,
								Const.colorValArray[3],
								0x3E3E3E,
								false);

				Utils.fillRectExp(
						g,
						tempX + HpX,
						MpY + tempY,
						HpW,
						HpH,
						Mp,
						maxMp,
						Const.colorValArray[8],
						0x3E3E3E,
						false);

				digitLevel.setDigitVal(level);
				digitLevel.setPospx(tempX + LvX, LvY + tempY);
				digitLevel.draw(g);

				// The scan type starts at 1 in the packet data, so 1 selects ScanImg[0]. The
				// modulo wraps higher values around the eight entries.
				ImagePointer img = new ImagePointer(
						ScanImg[(ScanType - 1) % ScanImg.length] * 10000);
				img.draw(g, tempX + ScanX, ScanY + tempY, 0);

			}
		}

	}

	/** 描绘焦点对象头像. */
	private void drawFouceObjIcon(final Graphics g) {
		// Draws the focused object's panel: battle status icons, then right-aligned HP and MP
		// bars, level and scan icon.
		MapObject obj = MapObject.getFocusedMapObject();
		if (obj == null) {
			return;
		}

		int miniMapX = 57;
		miniMapX = 140;

		int tempY = 0;
		int tempX = MyGameCanvas.cw - miniMapX;

		int HpX = 6;
		int HpY = 9;
		int HpW = 50;
		int HpH = 3;
		int MpY = 16;
		int LvX = 39;
		int LvY = 22;
		int ScanX = 59;
		int ScanY = 5;

		int level = obj.getLevel();
		int Hp = obj.getCurLifeValue();
		int maxHp = obj.getMaxLifeValue();
		int Mp = obj.getCurManaValue();
		int maxMp = obj.getMaxManaValue();
		int ScanType = obj.getScan() - 1;

		Hp = Hp > maxHp ? maxHp : Hp;
		Mp = Mp > maxMp ? maxMp : Mp;

		// At most six status icons are drawn, indices 5 down to 0, moving left 10 px per index
		// from 10 px left of tempX.
		int begin = obj.m_battleStatusData.size() - 1;
		if (begin > 5) {
			begin = 5;
		}

		Object[] t_status;
		for (; begin >= 0; begin--) {
			t_status = (Object[]) obj.m_battleStatusData.elementAt(begin);
			((ImagePointer) t_status[1]).draw(g, tempX - (begin * 10) - 10, 32,
					0);
		}

		// The panel sits 80 px left of the status icon anchor, which is 140 px in from the right
		// edge.
		tempX -= 80;

		m_Icon553.draw(g, tempX, tempY, 0);
		// The bar start moves right by the missing share, so the bar shrinks from the left. For
		// example, HpW 50, Hp 30 and maxHp 100 give an offset of 35.
		Utils
				.fillRectExp(
						g,
						tempX + HpX + HpW * (maxHp - Hp) / maxHp,
						HpY,
						HpW,
						HpH,
						Hp,
						maxHp,
						Const.colorValArray[3],
						0x3E3E3E,
						false);
		Utils
				.fillRectExp(
						g,
						tempX + HpX + (maxMp == 0 ? 0 : HpW * (maxMp - Mp) / maxMp),
						MpY,
						HpW,
						HpH,
						Mp,
						maxMp,
						Const.colorValArray[8],
						0x3E3E3E,
						false);

		digitLevel.setDigitVal(level);
		digitLevel.setPospx(tempX + LvX, LvY);
		digitLevel.draw(g);

		// getScan() of 0 or less means there is no scan icon to draw.
		if (ScanType <= -1) {
			return;
		}

		ImagePointer img = new ImagePointer(ScanImg[ScanType
				% ScanImg.length] * 10000);
		img.draw(g, tempX + ScanX, ScanY, 0);
	}

	/** 战争进度百分比. */
	public static byte m_warPercentage = -1;

	/** 描绘战争进度百分比. */
	private static void drawWarPercentage(final Graphics g) {
		// A negative percentage hides the bar. Set m_warPercentage to 0 to 100 to show it.
		if (m_warPercentage >= 0) {
			ImagePointer[] img = {new ImagePointer(6003),
					new ImagePointer(6004), new ImagePointer(6005)};
			int img_w = 129;
			int percentLength = 91;
			int tempY = 40;
			// Shifts bind more loosely than + and -, so this is (cw - 258 + 91) >> 1. For example,
			// cw 640 gives 236.
			int tempX = MyGameCanvas.cw - (img_w << 1) + percentLength >> 1;
			img[1].draw(g, tempX, tempY, 0);

			Utils.saveClips(g);
			// lengthDef is the hidden share: 91 * |100-p| / 100. For example, p 40 gives 54, so
			// the clip starts 54 px in and only the right 37 px of the 91 px track show.
			int lengthDef = percentLength * Math.abs(100 - m_warPercentage)
					/ 100;
			tempX += (img_w - percentLength);
			g.setClip(
					tempX + lengthDef,
					tempY,
					img_w - lengthDef,
					img[0].getImageHeight());

			img[0].draw(g, tempX, tempY, 0);
			Utils.resumeOldClips(g);

			// The marker image sits 2 px left of the clip edge and is centred vertically on the
			// bar.
			img[2].draw(
					g,
					tempX + lengthDef - 2,
					tempY + (img[0].getImageHeight() - img[2].getImageHeight())
							/ 2,
					0);
		}

	}

	public static long m_countDownTime;
	public static Digit m_digitCountDown;

	/**
	 * Builds a new centred digit each time. The action code is kept in upID, and drawCountDownTime
	 * reads it when the count reaches zero. The centring uses the same shift precedence: (cw -
	 * width) >> 1.
	 */
	public static void setContDownTime(final int value, final int action) {
		m_digitCountDown = new Digit(
				30,
				24,
				0,
				0,
				0);
		m_digitCountDown.setDigitVal(value);
		m_digitCountDown.upID = action;
		m_digitCountDown.setPospx(
				MyGameCanvas.cw - m_digitCountDown.width >> 1,
				MyGameCanvas.ch - m_digitCountDown.height >> 1);
		m_countDownTime = System.currentTimeMillis();
	}

	/** 绘制倒计时时间. */
	private void drawCountDownTime(final Graphics g) {
		// Counts down one unit per frame at most, once more than 1000 ms have passed.
		if (m_digitCountDown != null) {
			int val = m_digitCountDown.getDigitVal();
			if (System.currentTimeMillis() - m_countDownTime > 1000) {
				if (val > 0) {
					m_digitCountDown.setDigitVal(
							m_digitCountDown.getDigitVal() - 1);
					// The start time moves forward 1000 ms instead of being reset to now, so ticks
					// stay on one-second marks. For example, started at t, a frame at t+1500
					// decrements and moves the base to t+1000, and a frame at t+2100 decrements
					// again.
					m_countDownTime += 1000;
				} else if ((m_digitCountDown.upID == 9)
						|| ((m_digitCountDown.upID == 7) && 
						(User.m_TeamPK_EnemyPerson.getCount() != 0))) {
					// At zero the digit is removed only for action 9, or for action 7 once the
					// enemy count is non-zero. For any other action it stays on screen showing 0.
					m_digitCountDown = null;
					return;
				}
			}
			m_digitCountDown.draw(g);
		}

	}

	/**
	 * Lays out the bottom bar in ten columns of PerW = (cw-80)/10 px. For example, cw 640 gives
	 * 56. Columns 0 to 3 hold four menu buttons at ch-60, and columns 4 to 9 hold shortcut buttons
	 * BT21 to BT26.
	 */
	private void initShortcutButton() {
		BloodSprite.setActionEx(0);
		BloodSprite.setActionCoutiune(1, true);

		m_ImgCrossband = new ImagePointer(4440000);// 各状态条的骨架
		m_ImgExp = new ImagePointer(40008);// exp状态条的骨架

		int endH = 0;
		int dis = 6;
		int disH = 6;

		digit_level.setPospx(4, 31);
		Digit_Pet_Lv.setPospx(4, 71);
		int ImgSizeH = 48;
		int LeftExtent = 1;

		int PerW = (MyGameCanvas.cw - 80) / 10;
		getCtrl(UID_UID_GS_BT8).setPospx(
				MyGameCanvas.cw - 5 - getCtrl(UID_UID_GS_BT8).width,
				MyGameCanvas.ch - 80);
		getCtrl(UID_UID_GS_BT5).setPospx(
				MyGameCanvas.cw - getCtrl(UID_UID_GS_BT5).width,
				MyGameCanvas.ch - 200);
		getCtrl(UID_UID_GS_BT7).setPospx(MyGameCanvas.cw - 140, 1);

		getCtrl(UID_UID_GS_BT9).setPospx(LeftExtent, MyGameCanvas.ch - 60);
		getCtrl(UID_UID_GS_BT6).setPospx(
				LeftExtent + PerW,
				MyGameCanvas.ch - 60);
		getCtrl(UID_UID_GS_BT4).setPospx(
				LeftExtent + PerW * 2,
				MyGameCanvas.ch - 60);
		getCtrl(UID_GS_BT29).setPospx(
				LeftExtent + PerW * 3,
				MyGameCanvas.ch - 60);

		// dis is the spare width in a column after a 48 px icon, and half of it centres the icon.
		// For example, 56 gives dis 8 and halfDis 4.
		dis = PerW - 48;
		int halfDis = dis >> 1; // 平分剩余的空格
		int expH = 10;
		// i from 0 to 5 covers BT21 to BT26. The x position is halfDis + PerW*(i+4); for example,
		// i=0 with PerW 56 gives x 228, and y is ch-58.
		for (int i = 0; i < 6; i++) {
			getCtrl(UID_GS_BT21 + i).setPospx(
					halfDis + PerW * (i + 4),
					MyGameCanvas.ch - ImgSizeH - expH);
		}
		// BT27 goes in the middle of the space right of BT26, leaving room for two shortcut button
		// widths.
		getCtrl(UID_GS_BT27).setPospx(
				getCtrl(UID_GS_BT26).px
						+ (MyGameCanvas.cw - getCtrl(UID_GS_BT26).px - 2
								* getCtrl(UID_GS_BT21).width) / 2,

				MyGameCanvas.ch - 110 - halfDis - expH);
		// BT28 is right-aligned 2 px from the edge and raised above the bar. Its y also sets endH.
		getCtrl(UID_GS_BT28).setPospx(
				MyGameCanvas.cw - getCtrl(UID_GS_BT28).width - 2,
				MyGameCanvas.ch - 125 - halfDis - expH);
		endH = (MyGameCanvas.ch - getCtrl(UID_GS_BT28).py) + dis;
		digit_level.setPospx(4, 31);
		digit_X.setPospx(16, 111);
		digit_Y.setPospx(49, 111);
	}

	/** 快捷模式切换区域判断，当前总是返回-1. */
	private int isShortCutChg(final int x, final int y) {
		return -1;
	}

	/** 更新主角坐标显示及小地图中的主角位置. */
	public void setMapPxy(final boolean is) {
		// setMapPxy refreshes on every call when is is true, and only while the user moves when is
		// is false.
		if (EntityManager.s_pUser == null) {
			return;
		}
		if (EntityManager.s_pUser.isMove(false) || is) {
			digit_X.setDigitVal(EntityManager.s_pUser.m_ucmapX);
			digit_Y.setDigitVal(EntityManager.s_pUser.m_ucmapY);
			// The first entry of the on-screen NPC list gets the user's world point at indices 1
			// and 2. draw passes this list to Utils.drawMiniMap.
			Vector vec = EntityManager.m_npcVecInScreen;
			if (vec != null && vec.size() > 0) {
				MyDataType[] userData = (MyDataType[]) vec.elementAt(0);
				Node World_XY = MapEx.getInstance().index2worldPoint(
						EntityManager.s_pUser.m_ucmapX,
						EntityManager.s_pUser.m_ucmapY);

				World_XY = m_Business.getVirtual_nodeWorldPoint(World_XY);
				userData[1] = new MyInteger(World_XY.x);
				userData[2] = new MyInteger(World_XY.y);
			}
		}
	}

	/**
	 * Only resets OtherPlayer.DrawTitleKey to 0 and does not rebuild the layout.
	 */
	public void reOnInit() {
		OtherPlayer.DrawTitleKey = 0;

	}

	public static int Dark_Level = 0;
	public static Image m_wndTransImg = null;
	public static long m_darkTime = 0;
	public static ISpriteEx m_eLoadIcon = null;

	/**
	 * Paint order matters: map, fog mask, team and focus panels, war bar, minimap with clock,
	 * message icon blink, shortcut bar, controls, message text, cycle skill, countdown, focus
	 * frame. Any exception ends the frame at that point without a report.
	 */
	public void draw(final Graphics g) {

		try {
			// 设置在这层的逻辑都放在这
			MapEx.getInstance().draw(g);

			// While MapEx.m_drawObjSign is set, only the map is painted.
			if (MapEx.m_drawObjSign) {
				// 还在读图
				return;
			}

			drawWndTransImg(g);

			drawTeamMembers(g);

			drawFouceObjIcon(g);

			drawWarPercentage(g);

			// drawMiniMap returns the y where the clock text is drawn, right-aligned to the screen
			// edge.
			int timeY = Utils.drawMiniMap(g, EntityManager.m_npcVecInScreen);
			resetTime(System.currentTimeMillis());
			Utils.drawStringWithBorder(
					g,
					TimeStr,
					MyGameCanvas.cw - Const.fontSmall.stringWidth(TimeStr),

					timeY,
					0x00ff00,
					0);

			drawTempBagAndMail(g);

			drawShortCut(g);

			// Controls and flying item icons are drawn only while no child window or menu is open,
			// which is when DrawWnd_BegineIndex is 0.
			if (CtrlManager.DrawWnd_BegineIndex == 0) {
				// 有子窗口或菜单的时候不画
				super.draw(g);

				for (int i = 0; i < itemS.size(); i++) {
					Button bt = (Button) itemS.elementAt(i);
					bt.draw(g);
				}
			}
			drawBetweenBK_AND_CTRLS(g);

			ScreenBase sb = getCtrl(UID_GAME_BN3);
			if (sb != null && sb.isVisible()) {
				Utils.drawIcon(EntityManager.IconImg, 0, sb.px, sb.py + 15, g);
			}

			BattleBusiness.drawCycleUseSkill(g);
			drawCountDownTime(g);

			// A focused button gets a red two-pixel frame for this frame. Focus then goes back to
			// the death list if it is visible, else to -1.
			if (upID != -1 && upID != UID_STRINGLIST12) {
				g.setColor(0xff0000);
				ScreenBase sb_ = getCtrl(upID);
				Utils.resumeClips(g);
				g.drawRect(sb_.px, sb_.py, sb_.width, sb_.height);
				g.drawRect(sb_.px + 1, sb_.py + 1, sb_.width - 2,
						sb_.height - 2);

				setFocusedId(getCtrl(UID_STRINGLIST12).isVisible() ? UID_STRINGLIST12
						: -1);
			}

		} catch (Exception t) {

		}
	}

	/** 描绘战场层的迷雾优化. */
	private void drawWndTransImg(final Graphics g) {
		// When a blindness range is set, only a window of 2w by 2h around the user is visible. The
		// window is built from one fog tile drawn four times with transforms 0, 2, 1 and 3, and
		// the rest of the screen is filled black.
		try {
			if (BattleBusiness.m_blindnessRange == -1 || m_wndTransImg == null) {
				return;
			}
			int w = m_wndTransImg.getWidth();
			int h = m_wndTransImg.getHeight();
			if (EntityManager.s_pUser != null) {
				User user = EntityManager.s_pUser;
				int tx = MapEx.getInstance().worldtoscreenPosX(user.m_Left);
				int ty = MapEx.getInstance().worldtoscreenPosY(user.m_Top)
						- MapEx.getInstance().getHeight(
								user.m_ucmapX,
								user.m_ucmapY);
				// The window's left edge is w left of the user's screen x and clamped inside the
				// screen. With the 60 px tile, the window is 120 px wide.
				tx -= w;

				if (tx < 0) {
					tx = 0;
				} else if (tx + w * 2 > MyGameCanvas.cw) {
					tx = MyGameCanvas.cw - w * 2;
				}

				// The top is 1.5 tiles above the user's screen y, after the terrain height is
				// taken off, then clamped. For example, h 60 puts it 90 px above.
				ty -= h * 3 / 2;

				if (ty < 0) {
					ty = 0;
				} else if (ty + h * 2 > MyGameCanvas.ch) {
					ty = MyGameCanvas.ch - h * 2;
				}
				// Four black rectangles cover above, below, left and right of the window.
				g.setColor(0);
				g.fillRect(0, 0, MyGameCanvas.cw, ty);
				g.fillRect(
						0,
						ty + h * 2,
						MyGameCanvas.cw,
						MyGameCanvas.ch - (ty + h * 2));
				g.fillRect(0, ty, tx, h * 2);
				g.fillRect(
						tx + w * 2,
						ty,
						MyGameCanvas.cw - (tx + w * 2),
						h * 2);
				g.drawImage(m_wndTransImg, tx, ty, 0);
				ISpriteEx.drawRegion(
						g,
						m_wndTransImg,
						0,
						0,
						w,
						h,
						2,
						tx + w,
						ty,
						0);
				ISpriteEx.drawRegion(g, m_wndTransImg, 0, 0, w, h, 1, tx, ty
						+ h, 0);
				ISpriteEx.drawRegion(
						g,
						m_wndTransImg,
						0,
						0,
						w,
						h,
						3,
						tx + w,
						ty + h,
						0);

			}
			return;
		} catch (Exception t) {
			return;
		}
	}

	/**
	 * Cached clock text. resetTime rebuilds it at most in the first second of each minute.
	 */
	private static String TimeStr = null;
	/**
	 * Adds 25200000 ms (seven hours) and takes seconds of the day, then formats the time as H:MM
	 * with the hour not padded. For example, 3725 seconds gives "1:02", because 125 s left in the
	 * hour is under 600 and adds a leading 0.
	 */
	private static void resetTime(final long time) {
		final long curTime = time;
		if (curTime / 1000 % 60 == 0 || TimeStr == null) {
			long sec = (curTime + 25200000L) / 1000 % 86400;
			StringBuffer sb = Utils.AppendStr(null, sec / 3600);
			Utils.AppendStr(sb, ":");
			if (sec % 3600 < 600) {
				Utils.AppendStr(sb, 0L);
			}
			Utils.AppendStr(sb, sec % 3600 / 60);
			TimeStr = sb.toString();
		}
	}

	/**
	 * True only while the route tip grid exists and is visible. update then ignores touches meant
	 * for walking.
	 */
	public boolean isHaveFindRoadTip() {
		ScreenBase gd13 = getCtrl(UID_GS_GD13);
		if (gd13 != null && gd13.isVisible()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 控制走路提示框显示，与隐藏.
	 * 
	 * @param OpenKey
	 *            true为显示，false为隐藏
	 */
	public void FindRoadTip(final boolean OpenKey) {
		// The tip is shown only when the route has entries and its size is at least m_maxSize. A
		// shorter route returns without hiding a tip that is already shown.
		if (OpenKey
				&& EntityManager.s_pUser.vecFindRoad != null && EntityManager.s_pUser
						.vecFindRoad.size() > 0) {

			Grid gd = (Grid) getCtrl(UID_GS_GD13);

			int size = EntityManager.s_pUser.vecFindRoad.size();
			int maxSize = EntityManager.s_pUser.m_maxSize;
			if (size - maxSize < 0) {
				return;
			}
			activeCtrl(UID_GS_GD13);
			gd.setGridObj(new Button("Đang dẫn đường", Const.colorValArray[6], 0), 0);
			Button bt = new Button("", gd.getGridArryWidth(0), 12, 0, 0);
			// The progress value is (maxSize - size) * 100 / maxSize, divided as integers, then
			// times 10.
			bt.m_SaveVal = (maxSize - size) * 100 / maxSize * 10;
			gd.setGridObj(bt, 1);
			gd.setGridObj(new Button("Ấn huỷ", Const.colorValArray[6], 0), 2);

		} else {
			disactiveCtrl(UID_GS_GD13);
		}
	}

	/**
	 * eventType returns true only when a left-menu pick was handled. For every other event, the
	 * TEXT1 tip stops the NPC search, and any other control cancels an active route.
	 */
	public void notifyEvent(final int eventType, final ScreenBase obj) {
		int id = obj.getID();
		if (!eventType(eventType)) {
			if (id == UID_TEXT1) {
				/** 触摸NPC提示框，关闭寻路. */
				SendMsg_findMiniNpc(false);

			} else if (EntityManager.s_pUser.vecFindRoad != null) {
				EntityManager.s_pUser.removeFindPathVec(true);
			}

		}
	}

	/**
	 * Left-menu picks come in as 1789450000. Dialog answers come in as id plus an offset and are
	 * dispatched on eventType % 1000.
	 */
	private boolean eventType(final int eventType) {
		CustomScreen t_editWnd;

		if (eventType == 1789450000) { // 左边置底控制

			return menuLeftCtrl();

		} else if (eventType / 1000 == 3) {
			switch (eventType % 1000) {
			// Refusing a script request reads data slot 2 of custom screen 1 and sets element 2's
			// type to 0. If edit control 1003 is visible, its text goes into the last element
			// before the packet is sent.
			case GAMESCREEN_MSG_SCRIPT_REFUSE: {
				t_editWnd = CtrlManager.QueryCustomScreen(1);
				MyDataType[] t_data =
						(MyDataType[]) t_editWnd._getVarAt(2);
				t_data[2].setType(0);
				if (t_editWnd.getCtrl(1003).isVisible()) {
					MyString string = (MyString) t_data[t_data.length - 1];
					string.setString(t_editWnd.getCtrl(1003).getString());
				}
				PacketProcess.getInstance().createPacekt(t_data, 0);
				// A refused 1023/55 request stores the refusal time under the asker id in
				// t_data[3].
				if (t_data[0].getData() == 1023
						&& t_data[1].getData() == 55) {
					EntityManager.s_refusedAskerList
							.put(
									new Integer(t_data[3].getData()),
									new Long(System.currentTimeMillis()));
				}

				return false;
			}
			// Both revive answers send packet 1049 subtype 1. Byte 0 carries the focused object's
			// id, and byte 1 (the next case) carries the user's own id.
			case GAMESCREEN_REVIVE_OTHERPLAYER:

				PacketProcess.getInstance().createPacket(
						1049,
						new MyShort((short) 1),
						new MyByte((byte) 0),
						new MyInteger(MapObject.getFocusedMapObjID()));
				MyGameCanvas.setConnectNowTime(true, false);
				return false;

			case GAMESCREEN_REVIVE_PLACE:
				PacketProcess.getInstance().createPacket(
						1049,
						new MyShort((short) 1),
						new MyByte((byte) 1),
						new MyInteger(EntityManager.s_pUser.getID()));
				MyGameCanvas.setConnectNowTime(true, false);
				return false;

			case GAMESCREEN_MSG_EXIT: // 关闭游戏
				t_editWnd = CtrlManager.QueryCustomScreen(1);
				if (t_editWnd != null) {
					int index = ((StringList) t_editWnd
							.getCtrl(1006)).getSel();
					// The three picks match the three options built in RightMenuTwo. Picks 0 and 1
					// show a message and store a deadline 10000 ms ahead in slot 1, mode 1 or 2 in
					// slot 9, and the text in slot 10, then hide control 1004.
					switch (index) {
					case 0: {
						String str = "\u0110ang r\u1eddi kh\u1ecfi tr\u00f2 ch\u01a1i.._*2";
						Business.getBusiness().editShow(
								str,
								"",
								126,
								126,
								false,
								null,
								t_editWnd,
								null);
						t_editWnd.setVarAt(1, new MyLong(System
								.currentTimeMillis() + 10000));
						t_editWnd.setVarAt(9, new MyInteger(1));
						t_editWnd.setVarAt(10, new MyString(str));
						t_editWnd.disactiveCtrl(1004);
						break;
					}
					case 1: {
						String str1 = "Chu\u1ea9n b\u1ecb \u0111\u1ed5i nh\u00e2n v\u1eadt.._*2";
						Business
								.getBusiness()
								.editShow(
										str1,
										"",
										125,
										125,
										false,
										null,
										t_editWnd,
										null);
						t_editWnd.setVarAt(1, new MyLong(System
								.currentTimeMillis() + 10000));
						t_editWnd.setVarAt(9, new MyInteger(2));
						t_editWnd.setVarAt(10, new MyString(str1));
						t_editWnd.disactiveCtrl(1004);
						break;
					}
					case 2:
						m_Business.openSeeWndScript(null, true, "M\u1edf th\u00eam kho\u00e1", "",
								new MyDataType[]{
										new MyInteger(1205), new MyShort((short) 7)
								}).titleCtrl("Thuy\u1ebft minh kho\u00e1 an to\u00e0n");
						break;
					default:
						break;
					}
				}
				return false;

			// Confirmation sends two 1023 packets, subtype 9 and then subtype 11 with the user's
			// id, and closes control 43.
			case MODE_SURE_CRUSH_TEAM: {
				// 确定解散队伍
				PacketProcess.getInstance().createPacket(
						1023,
						new MyShort((short) 9));
				PacketProcess.getInstance().createPacket(
						1023,
						new MyShort((short) 11),
						new MyInteger(EntityManager.s_pUser.getID()));
				CtrlManager.closeCtrl(43);
				return false;
			}

			case MODE_SURE_LEADER_LEAVE_TEAM:
				m_Business.teamLeaderLeaveTeam();
				return false;

			case MODE_SURE_MEMBER_LEAVE_TEAM:
				m_Business.leaveTeam(EntityManager.s_pUser.getID());
				return false;

			// Cases that end in break fall through to the clearing of m_invite_data below. Cases
			// that return keep it.
			case GAMESCREEN_TUTOR_INVITE_ACCEPT:
				PacketProcess.getInstance().createPacket(
						1132,
						new MyShort((short) 26),
						EntityManager.m_invite_data);
				break;

			case GAMESCREEN_SYN_INVITE_ACCEPT:
				PacketProcess.getInstance().createPacket(
						1107,
						new MyShort((short) 30),
						(MyInteger) EntityManager.m_invite_data);
				break;

			case GAMESCREEN_SYN_INVITE_REJECT:
				PacketProcess.getInstance().createPacket(
						1107,
						new MyShort((short) 25),
						(MyInteger) EntityManager.m_invite_data);
				break;

			case GAMESCREEN_SYN_ALLY_ACCEPT:
				PacketProcess.getInstance().createPacket(
						1107,
						new MyShort((short) 40),
						(MyString) EntityManager.m_invite_data);
				break;

			case GAMESCREEN_SYN_ALLY_REJECT:
				PacketProcess.getInstance().createPacket(
						1107,
						new MyShort((short) 41),
						(MyString) EntityManager.m_invite_data);
				break;

			case GAMESCREEN_REHEARSE_ACCEPT:
				PacketProcess.getInstance().createPacket(
						1157,
						new MyShort((short) 3),
						new MyInteger(EntityManager.s_pUser.getID()),
						EntityManager.m_invite_data);
				break;

			case GAMESCREEN_REHEARSE_OPEN:
				Business.isaskPkOPpen = true;

				return false;

			case GAMESCREEN_TEAM_PK_ACCEPT:
				PacketProcess.getInstance().createPacket(
						1158,
						new MyByte((byte) 6),
						new MyInteger(EntityManager.s_pUser.getID()),
						EntityManager.m_invite_data);
				break;

			case GAMESCREEN_CONGTINUE_FIND_ROAD_ACCEPT:
				EntityManager.s_pUser.AutoMove(-1);

				return false;

			case GAMESCREEN_CONGTINUE_FIND_ROAD_REJECT:
				EntityManager.s_pUser.removeFindPathVec(true);

				return false;

			case GAMESCREEN_TEAMPK_OK:
				PacketProcess.getInstance().createPacket(
						1518,
						new MyByte((byte) 1));
				return false;

			case GAMESCREEN_CHOOSE_EUDEMON_ACCEPT:
				PacketProcess.getInstance().createPacket(
						1403,
						new MyShort((short) 18),
						new MyInteger(BusinessOne.getBusiness().m_SmsData[1].getData()),
						(MyInteger) EntityManager.m_invite_data,
						new MyInteger(0),
						new MyInteger(BusinessOne.getBusiness().m_SmsData[4].getData()),
						new MyByte((byte) BusinessOne.getBusiness().m_SmsData[5].getData()),
						new MyInteger(BusinessOne.getBusiness().m_SmsData[6].getData()),
						new MyByte((byte) BusinessOne.getBusiness().m_SmsData[7].getData()),
						new MyByte((byte) BusinessOne.getBusiness().m_SmsData[8].getData()));

				BusinessOne.getBusiness().m_SmsData = null;
				break;

			case GAMESCREEN_TRY_REGISTER_ACCEPE:
				m_Business.openRegisterWnd(1);
				return false;

			case GAMESCREEN_Save_FuBen_Return:
			case GAMESCREEN_Save_FuBen_OK:
				// The last byte is the offset minus 52, so the Return answer (52) sends 0 and the
				// OK answer (53) sends 1.
				PacketProcess.getInstance().createPacket(
						1170,
						new MyShort((short) 0),
						EntityManager.m_invite_data,
						new MyByte((byte) (eventType % 1000 - GAMESCREEN_Save_FuBen_Return)));
				break;
			// The reply byte is 1 unless entry 1 of list 1006 is picked, which sends 0.
			case GAMESCREEN_SYNWARINVITE_ACCEPE:
				t_editWnd = CtrlManager.QueryCustomScreen(1);
				if (t_editWnd != null) {
					byte ucReplay = 1;
					int index = ((StringList) t_editWnd
							.getCtrl(1006)).getSel();
					if (index == 1) {
						ucReplay = 0;
					}
					PacketProcess.getInstance().createPacket(
							1175,
							new MyByte((byte) 1),
							new MyByte(ucReplay));
				}
				return false;

			case GAMESCREEN_SYNWAR_QUERYBATTLE_ACCEPT:
				PacketProcess.getInstance().createPacket(
						1176,
						new MyByte((byte) 4),
						EntityManager.m_invite_data);
				break;
			default:
				break;
			}

			// Reached by break cases and by unknown offsets, so stored invite data is used for one
			// answer only.
			EntityManager.m_invite_data = null;

		}
		return false;

	}

	/** 获得消息编号. */
	private int getWndEventType(final byte type) {
		// The event number is the screen id plus the offset. eventType reverses this with / 1000
		// and % 1000.
		return id + type;
	}

	/**
	 * An empty menu string means no selection, so the event is not consumed and notifyEvent goes
	 * on to its cancel branches.
	 */
	private boolean menuLeftCtrl() {
		String curMenuStr = m_Engine.getMenuSelStr(0);
		if (!curMenuStr.equals("")) {
			subMenuCommand(curMenuStr);
			return true;
		}
		return false;
	}

	/**
	 * Handlers are tried in order, and the first one that knows the string wins. For example,
	 * Const.text_str[12] from menu 3 is taken by LeftMenuTwo, which then uses curOther's id.
	 */
	private void subMenuCommand(final String menu) {
		// 依次尝试各菜单处理，有一个处理成功即停止
		if (LeftMenuOne(menu) || LeftMenuTwo(menu) || LeftMenuThree(menu)
				|| RightMenuOne(menu) || RightMenuTwo(menu)
				|| OtherPlayerMenu(menu)) {
		}
	}

	/**
	 * Handles menu 1 entries. Entries with submenus set newMenuS and open a second-level menu; the
	 * others open a window, and the menu is closed.
	 */
	private boolean LeftMenuOne(final String menu) {
		String[] newMenuS = null;
		int[] txtColor = null;
		if (menu.equals(Const.button_str[106])) {
			BusinessOne.getBusiness().openItCtrlWnd(null, 0, 0, 0);
		} else if (menu.equals(Const.button_str[63])) {
			newMenuS =
					new String[]{Const.button_str[107],
							Const.text_str[47],
							Const.text_str[48],
							Const.text_str[60],
							Const.text_str[66],
							Const.button_str[17],
							Const.text_str[28],
							Const.text_str[12],
							Const.text_str[107]};
		} else if (menu.equals(Const.text_str[52])) {
			Eudemon.getInstance().openPetCtrl(null, 0, 0, 0);
		} else if (menu.equals(Const.text_str[73])) {
			// This entry is refused on maps whose type has bit 0x80000 or 0x200000 set. Team
			// members get the team detail window, and others get the team window.
			if ((MapEx.getInstance().m_Type & 0x80000) != 0
					|| (MapEx.getInstance().m_Type & 0x200000) != 0) {
				CtrlManager.MessageBox(Const.other_str[599]);
			} else {
				if( Business.isInATeam() > 0 ) {
					m_BusinessTwo.openAchDetailWnd(null, -1, 0, 2);
				} else {
					m_Business.openTeamWnd(null);
				}
			}
		} else if (menu.equals(Const.text_str[92])) {
			// Rank 0 gets 2 entries, ranks up to 4 (negative ones too) get 9, and higher ranks get
			// 8, without Const.text_str[1].
			int t_synRank = EntityManager.s_pUser.get_SYN_rank();
			if (t_synRank == 0) {
				newMenuS =
						new String[]{Const.button_str[78],
								Const.button_str[68]};
			} else if (t_synRank <= 4) {
				newMenuS =
						new String[]{Const.button_str[105],
								Const.button_str[67],
								Const.text_str[88],
								Const.text_str[1],
								Const.button_str[11],
								Const.text_str[104],
								Const.button_str[4],
								Const.button_str[68],
								Const.button_str[100]};
			} else {
				newMenuS =
						new String[]{Const.button_str[105],
								Const.button_str[67],
								Const.text_str[88],
								Const.button_str[11],
								Const.text_str[104],
								Const.button_str[4],
								Const.button_str[68],
								Const.button_str[100]};
			}
		} else if (menu.equals(Const.button_str[115])) {
			newMenuS =
					new String[]{Const.text_str[79],
							Const.text_str[53],
							Const.text_str[86],
							"Bảng xếp hạng",
							Const.text_str[197],
							Const.text_str[159],
							Const.text_str[87],
							Const.text_str[40],};
			// The fifth entry is coloured differently for users whose getMake() is 0 and whose
			// level is 60 or more, the same rule createMenu uses.
			if (EntityManager.s_pUser.getMake() == 0
					&& EntityManager.s_pUser.getLevel() > 59) {
				txtColor =
						new int[]{Const.colorValArray[0],
								Const.colorValArray[0],
								Const.colorValArray[0],
								Const.colorValArray[0],
								Const.colorValArray[5],
								Const.colorValArray[0],
								Const.colorValArray[0],
								Const.colorValArray[0],};
			}
		} else if (menu.equals(Const.button_str[31])) {
			newMenuS =
					new String[]{Const.text_str[103],
							Const.text_str[69],
							Const.text_str[67],};
		} else if (menu.equals(Const.button_str[58])) {
			BusinessOne.getBusiness().openChatScreen(
					(BusinessOne.getBusiness().getMonogmyMsgCont() > 0 ? Const.button_str[12]
							: null));
		} else {
			return false;
		}
		if (newMenuS != null) {
			Engine.getInstance();
			Engine.createMenu_2_3(0, 0, 1, txtColor, newMenuS, this);
		} else {
			Engine.closeMenuWnd();
		}

		return true;
	}

	/**
	 * Handles second-level entries built by LeftMenuOne, plus the top-level strings they share.
	 */
	private boolean LeftMenuTwo(final String menu) {
		String[] newMenuS = null;
		if (menu.equals(Const.button_str[107])) {

			m_Business.openPlayerStatus(null, 0, 0, new MyInteger(
					EntityManager.s_pUser.getID()));
		} else if (menu.equals(Const.text_str[47])) {

			m_Business.openPlayerStatus(null, 0, 2, new MyInteger(
					EntityManager.s_pUser.getID()));
		} else if (menu.equals(Const.text_str[48])) {

			BusinessOne.getBusiness().skillListOkCtrl(null, 1, 1);
		} else if (menu.equals(Const.text_str[60])) {

			BusinessOne.getBusiness().openSkillLiveListWnd(null, 0);
		} else if (menu.equals(Const.text_str[66])) {

			BusinessOne.getBusiness().tabFirst(null, 0);
		} else if (menu.equals(Const.button_str[17])) {

			m_BusinessTwo.openTaskMainWnd(null, 1, 0);
		} else if (menu.equals(Const.text_str[28])) {

			m_Business.openCalendarWnd(null, 3, 0);
		} else if (menu.equals(Const.text_str[107])) {

			m_BusinessTwo.openAchieveMentWnd(
					null,
					0,
					1,
					0);
		} else if (menu.equals(Const.text_str[12])) {

			// Shows the other player's achievements when one is set, otherwise the user's own.
			m_BusinessTwo.openAchieveMentWnd(null, 0, 0, EntityManager.curOther != null ? EntityManager.curOther.getID() : EntityManager.s_pUser.getID());
		} else if (menu.equals(Const.button_str[105])) {

			m_BusinessTwo.synSystemInit(null, 0, 0);

		} else if (menu.equals(Const.button_str[67])) {

			m_BusinessTwo.openSpeicalShopWnd(null, 0);

		} else if (menu.equals(Const.text_str[88])) {

			newMenuS =
					new String[]{Const.button_str[28],
							Const.button_str[26],
							Const.button_str[144],};

		} else if (menu.equals(Const.text_str[1])) {

			BusinessOne.getBusiness().openItCtrlWnd(null, 5, 9, 0);

		} else if (menu.equals(Const.button_str[11])) {

			m_BusinessTwo.synSystemInit(null, 10, 0);

		} else if (menu.equals(Const.text_str[104])) {

			m_BusinessTwo.openAchDetailWnd(null, 0, 0, 1);

		} else if (menu.equals(Const.button_str[4]) || menu.equals(Const.button_str[78])) {

			m_BusinessTwo.openSynListWnd(null, 12);

		} else if (menu.equals(Const.button_str[68])) {
			m_BusinessTwo.openMailReceWnd(null, 2, 0);

		} else if (menu.equals(Const.button_str[100])) {
			PacketProcess.getInstance().createPacket(
					1107,
					new MyShort((short) 3));
		} else if (menu.equals(Const.text_str[79])) {

			m_Business.openFriendWnd(null, 0);

		} else if (menu.equals(Const.text_str[53])) {

			m_BusinessTwo.openMasterWnd(null, 0);

		} else if (menu.equals(Const.text_str[86])) {
			// Opens window 38 and titles it, then asks the server for its data with packet 1132
			// subtype 28.
			CustomScreen tutorcs = CtrlManager.openCtrl(38);
			BusinessOne.itctrl_add_title(
					tutorcs,
					0,
					0,
					0,
					38002);
			PacketProcess.getInstance().createPacket(
					1132,
					new MyShort((short) 28));
		} else if (menu.equals("Bảng xếp hạng")) {
			BusinessOne.getBusiness().tabFirst(null, 1);
		} else if (menu.equals(Const.text_str[197])) {
			// Sends packet 1610 for the user, selects entry 1 of list 123011 and hides control
			// 123015 of the opened window 123.
			CustomScreen cs = CtrlManager.openCtrl(123);
			PacketProcess.getInstance().createPacket(
					1610,
					new MyByte((byte) 1),
					new MyInteger(1),
					new MyInteger(EntityManager.s_pUser.getID()));

			((StringList) cs.getCtrl(123011)).setSel(1);
			cs.disactiveCtrl(123015);
		}

		else if (menu.equals(Const.text_str[159])) {
			CustomScreen tutorcs = CtrlManager.openCtrl(38);
			PacketProcess
					.getInstance()
					.createPacket(
							1312,
							new MyShort((short) 11),
							new MyInteger(EntityManager.s_pUser.getID()));
			tutorcs.titleCtrl(Const.text_str[159]);
			BusinessOne.itctrl_add_title(
					tutorcs,
					0,
					0,
					0,
					38002);
		} else if (menu.equals(Const.text_str[103])) {
			m_BusinessTwo.openTaskMainWnd(null, 22, 0);
		} else if (menu.equals(Const.text_str[69])) {
			m_Business.openCalendarWnd(null, 0, 0);
		} else if (menu.equals(Const.text_str[67])) {
			m_Business.openCalendarWnd(null, 2, 0);
		} else {
			return false;
		}
		if (newMenuS != null) {
			Engine.getInstance();
			Engine.createMenu_2_3(0, 0, 1, null, newMenuS, this);
		} else {
			Engine.closeMenuWnd();
		}

		return true;
	}

	/**
	 * Entries here never open a submenu, so the menu is always closed once one matches.
	 */
	private boolean LeftMenuThree(final String menu) {
		if (menu.equals(Const.button_str[28])) {

			m_BusinessTwo.openSynTechWnd(
					null,
					31,
					0,
					0);

		} else if (menu.equals(Const.button_str[26])) {

			m_Business.openSkillLL(null, 2, 37);
		} else if (menu.equals(Const.button_str[144])) {

			m_BusinessTwo.openSynTechWnd(
					null,
					34,
					0,
					0);

		} else if (menu.equals(Const.text_str[87])) {

			CmdProcessor.sendActionPacket(
					(short) 228,
					0,
					(short) 0,
					(short) 0,
					(short) 0,
					EntityManager.s_pUser.getID());
		} else if (menu.equals(Const.text_str[40])) {

			m_Business.openFriendWnd(null, 3);

		} else {
			return false;
		}

		Engine.closeMenuWnd();

		return true;
	}

	/**
	 * Handles menu 2 entries. The last one uses endsWith rather than equals.
	 */
	private boolean RightMenuOne(final String menu) {
		String[] newMenuS = null;
		if (menu.equals(Const.button_str[50])) {
			newMenuS = new String[]{Const.button_str[9], Const.button_str[132]};
		} else if (Const.text_str[17].equals(menu)) {
			m_Business.openMapFindRoadWnd(0);
		} else if (menu.equals(Const.button_str[81])) {

			newMenuS =
					new String[]{Const.button_str[79],
							Const.text_str[54],
							Const.text_str[39],};
		} else if (menu.equals(Const.button_str[119])) {

			PacketProcess.getInstance().createPacket(
					1531,
					new MyByte((byte) 7));
		} else if (menu.endsWith(Const.text_str[89])) {
			// When the user's byte parameter 41 is 1, Const.button_str[133] is added at the front
			// of the submenu.
			if (EntityManager.s_pUser.getByteParamAt(41) == 1) {
				newMenuS =
						new String[]{Const.button_str[133],
								Const.button_str[82],
								Const.other_str[443],
								Const.text_str[198],
								Const.button_str[147],
								Const.text_str[170],};
			} else {
				newMenuS =
						new String[]{Const.button_str[82],
								Const.other_str[443],
								Const.text_str[198],
								Const.button_str[147],
								Const.text_str[170],};
			}
		} else {
			return false;
		}

		if (newMenuS != null) {
			Engine.getInstance();
			Engine.createMenu_2_3(0, 0, 1, null, newMenuS, this);
		} else {
			Engine.closeMenuWnd();
		}

		return true;
	}

	public void activeDeadthBox(
			final String strDes,
			final String[] strMenu) {
		// Before init the text control is missing, so the text and options are stored in m_deadDes
		// for onInit to show. A null option list is not stored.
		TextEx txt11 = (TextEx) getCtrl(UID_DEAD_TEXTEX11);
		if (txt11 == null) {
			if (strMenu != null) {
				m_deadDes = new String[strMenu.length + 1];
				m_deadDes[0] = strDes;
				System.arraycopy(strMenu, 0, m_deadDes, 1, strMenu.length);
			}
			return;
		}
		// The three controls are shown only for a dead user, and only when text already exists or
		// new options were given.
		if (EntityManager.s_pUser.isDead(false)
				&& (txt11.getTotalHeight() > 0 || strMenu != null)) {
			activeCtrl(UID_BACK_LIST10, false);
			activeCtrl(UID_DEAD_TEXTEX11, false);
			activeCtrl(UID_STRINGLIST12, true);
		}

		if (strDes == null) {
			return;
		}

		txt11.clean();
		txt11.addContent(strDes);
		txt11.setWH(0, txt11.getTotalHeight());

		// Layout: the background is text height plus list height plus 15, and it is centred
		// vertically. For example, ch 320 with a 40 px text and three 20 px rows gives a 115 px
		// background at y 102, text at 107 and list at 147.
		StringList list12 = (StringList) getCtrl(UID_STRINGLIST12);
		list12.setSel(0);
		list12.setWH(0, list12.listHeight * strMenu.length);
		list12.addStringArray(strMenu);

		ScreenBase grid10 = getCtrl(UID_BACK_LIST10);
		grid10.height = txt11.height + list12.height + 15;
		grid10.setPospx(0, MyGameCanvas.ch - grid10.height >> 1);
		txt11.setPospx(0, grid10.py + 5);
		list12.setPospx(0, txt11.py + txt11.height);
	}

	/** 缓存死亡信息. */
	private String[] m_deadDes;

	/**
	 * Hides the background, text and list, and empties the text so the next activeDeadthBox starts
	 * clean.
	 */
	public void disactiveDeadBox() {
		TextEx txt = (TextEx) getCtrl(UID_DEAD_TEXTEX11);
		if (txt != null) {
			disactiveCtrl(UID_BACK_LIST10);
			disactiveCtrl(UID_DEAD_TEXTEX11);
			txt.clean();

			disactiveCtrl(UID_STRINGLIST12);

		}
	}

	/**
	 * Handles submenu entries opened by RightMenuOne and closes the menu after a match.
	 */
	private boolean RightMenuTwo(final String menu) {
		if (menu.equals(Const.button_str[9])) {
			// Users below level 5 get a message. Otherwise the four VIP shop lists are emptied
			// before packet 1508 asks for new data and the shop window opens.
			if (!(EntityManager.s_pUser.getLevel() >= 5)) {
				CtrlManager.MessageBox("B\u1ea1n ph\u1ea3i l\u00ean \u0111\u01b0\u1ee3c lv 5 m\u1edbi v\u00e0o \u0111\u01b0\u1ee3c th\u01b0\u01a1ng th\u00e0nh\uff01");
			} else {
				m_Business.m_vipShopItem =
						new Vector[]{new Vector(),
								new Vector(),
								new Vector(),
								new Vector()};
				PacketProcess.getInstance().createPacket(
						1508,
						new MyByte((byte) 1));
				MyGameCanvas.setConnectNowTime(true, false);
				BusinessOne.getBusiness().openItCtrlWnd(
						null,
						2,
						1,
						0);
			}
		} else if (menu.equals(Const.button_str[132])) {
			m_BusinessTwo.openAccountRecharg();
		} else if (menu.equals(Const.button_str[79])) {
			m_Business.openMapFindRoadWnd(1);
		} else if (menu.equals(Const.text_str[54])) {

			m_Business.currMapWndInit(null, 0);
		} else if (menu.equals(Const.text_str[39])) {

			CtrlManager.MessageBox(Const.other_str[13]);
		} else if (menu.equals(Const.button_str[133])) {
			m_Business.openRegisterWnd(1);
		} else if (menu.equals(Const.button_str[82])) {
			BusinessOne.getBusiness().openSystemSetWnd(null);
		} else if (menu.equals(Const.other_str[443])) {

			InputForm.displayable(
					Const.other_str[375],
					100,
					0,
					"",
					this);

		} else if (menu.equals(Const.text_str[198])) {

			m_Business.openCalendarWnd(null, 1, 0);
		} else if (menu.equals(Const.button_str[147])) {

			PacketProcess.getInstance().createPacket(
					2032,
					new MyShort((short) 0),
					new MyShort((short) 0),
					new MyInteger(150000),
					new MyShort((short) 0),
					new MyByte((byte) 0),
					new MyByte((byte) 102),
					new MyString(""));
		} else if (menu.equals(Const.text_str[170])) {
			// The confirm event is id + GAMESCREEN_MSG_EXIT. eventType reads the chosen option
			// from list 1006 of custom screen 1.
			CtrlManager.EditBox(
					"",
					"",
					id + GAMESCREEN_MSG_EXIT,
					-1,
					false,
					this,
					new String[]{"Đăng nhập lại",
							"Đổi nhân vật",
							"Tài khoản thêm khoá",});
		} else {
			return false;
		}

		Engine.closeMenuWnd();

		return true;
	}

	/**
	 * Handles the other-player menu built by createMenu types 3 to 5, acting on
	 * EntityManager.curOther.
	 */
	private boolean OtherPlayerMenu(final String menu) {
		if (menu.equals(Const.button_str[2])) {
			m_Business.openPlayerStatus(null, 10, 0, new MyInteger(
					EntityManager.curOther.getID()));
		} else if (menu.equals(Const.button_str[23])) {
			m_Engine.applyFriend(EntityManager.curOther.getID(),
					EntityManager.curOther.getName());
		} else if (menu.equals(Const.button_str[12])) {
			BusinessOne.getBusiness().chatPrivate(
					EntityManager.curOther.getName(),
					"");
		} else if (Const.button_str[22].equals(menu)) {
			if (EntityManager.curOther != null) {

				m_Business.askForJoinTeam(new MyInteger(
						EntityManager.curOther.getID()));
			}
		} else if (menu.equals(Const.text_str[153])) {
			if (EntityManager.curOther != null) {

				BusinessOne.playerRelationCommand(EntityManager.curOther
						.getID(), 2);
			} else {

				BusinessOne.getBusiness().openItCtrlWnd(null, 5, 2, 0);
			}
		} else if (menu.equals(Const.button_str[20])) {
			if (EntityManager.curOther != null) {

				PacketProcess.getInstance().createPacket(
						1056,
						new MyShort((short) 1),
						new MyInteger(EntityManager.curOther.getID()));
			} else {
				BusinessOne.getBusiness().openItCtrlWnd(
						null,
						5,
						1,
						0);
			}
		} else if (menu.equals(Const.button_str[72])) {
			if (EntityManager.curOther != null) {

				showApplyDlg("", 
						new StringBuffer().append(Const.other_str[272]).append(
								EntityManager.curOther.getName()).toString(),
						GAMESCREEN_TUTOR_INVITE_ACCEPT,
						GAMESCREEN_TUTOR_INVITE_REFUSE);

				// The target id is stored so that the GAMESCREEN_TUTOR_INVITE_ACCEPT answer can
				// send it in packet 1132 subtype 26.
				EntityManager.m_invite_data =
						new MyInteger(EntityManager.curOther.getID());
			}
		} else if (menu.equals(Const.text_str[55])) {
			PacketProcess.getInstance().createPacket(
					1132,
					new MyShort((short) 4),
					new MyInteger(EntityManager.curOther.getID()));
		} else if (menu.equals(Const.text_str[56])) {
			PacketProcess.getInstance().createPacket(
					1132,
					new MyShort((short) 1),
					new MyInteger(EntityManager.curOther.getID()));
		} else {
			return false;
		}

		Engine.closeMenuWnd();

		return true;
	}

	/** 目标对象左键的选择. */
	public void ctrlMainObj() {
		// With no focus, or a type 1 focus, a nearby NPC is selected instead.
		final MapObject focus = MapObject.getFocusedMapObject();
		if ((focus == null) || (focus.m_ObjType == 1)) {
			m_Business.tempPosX = 0;
			m_Business.selectCurrentNpc(0);
		} else {
			// Types 2 and 8 show a message when dead and neutral (relationship 0), and otherwise
			// walk and talk. Type 64 offers a revive when dead and friendly, shows the message
			// when dead otherwise, and talks when alive. Other types do nothing.
			switch (focus.m_ObjType) {
				case 2:
				case 8:
					if ((focus.getCampRelationShip() == 0)
							&& (focus.isDead(false))) {
						BattleBusiness.battleMessage(Const.other_str[11]);
					} else {
						MapEx.gotoTalkNpc(focus, null);
					}
				break;
				case 64:
					if (focus.isDead(false)) {
						if (focus.getCampRelationShip() > 0) {
							CtrlManager.EditBox(
									new StringBuffer().append("Bạn có muốn giúp đỡ [*6")
											.append(focus.getName()).append(
													"]*0 không?").toString(),
									"",
									getWndEventType(GAMESCREEN_REVIVE_OTHERPLAYER),
									-1,
									false,
									this,
									null);
						} else {
							BattleBusiness.battleMessage(Const.other_str[11]);
						}

					} else {
						MapEx.gotoTalkNpc(focus, null);
					}
				break;
				default:
				break;
			}
		}
	}

	/**
	 * Draws shortcut frames (only with no window open), the experience frame, the user panel with
	 * HP, MP, scan and level, the optional pet panel, and the experience fill.
	 */
	private void drawShortCut(final Graphics g) {
		if (CtrlManager.DrawWnd_BegineIndex == 0) {
			for (int i = UID_GS_BT21; i <= UID_GS_BT28; i++) {
				ScreenBase sb = getCtrl(i);
				m_ImgCrossband.draw(g, sb.px - 3, sb.py - 3, 0);
			}
		}
		// Centred horizontally: (cw - width) >> 1, because the shift binds last.
		int ExpX = MyGameCanvas.cw - (m_ImgExp.getImageWidth() ) >> 1;
		int ExpY = MyGameCanvas.ch - m_ImgExp.getImageHeight();
		m_ImgExp.draw(g, ExpX,
				ExpY, 0);

		User user = EntityManager.s_pUser;
		if (user == null) {
			return;
		}
		// The user's battle status icons go in a row at y 40, below the panel.
		drawMapObjectStatusImg(g, 0, 40, user);

		int level = user.getLevel();
		int life = user.getIntParamAt(10);
		int maxlife = user.getIntParamAt(11);
		int mana = user.getIntParamAt(12);
		int maxmana = user.getIntParamAt(13);
		int Exp = user.getIntParamAt(18);
		int MaxExp = user.getIntParamAt(19);
		int sp = user.getCurAngerp();
		int menPai = user.getByteParamAt(6) / 10;
		int ScanType = user.getScan() - 1;
		
		int HpX,HpY,HpW,HpH,MpY;	//hp,mp position 
		int ImgH;
		HpX = 26;
		HpY = 9;
		HpW = 72;
		HpH = 4;
		MpY = 15;
		ImgH = 40;

		// The sprite action is the anger value plus 0 when the faction (byte 6 divided by 10) is
		// 1, and plus 8 otherwise.
		BloodSprite.setActionEx(sp + (menPai == 1 ? 0 : 8));
		BloodSprite.paint(0, 0, g);
		BloodSprite.nextActionFrame(0);

		// Bars are full images clipped to the current share. For example, HpW 72 with life 150 of
		// 300 shows 36 px.
		g.setClip(HpX, HpY, HpW * life / maxlife, HpH);
		m_ImgBlood.draw(g, HpX, HpY, 0);

		g.setClip(HpX, MpY, HpW * mana / maxmana, HpH);
		m_ImgMina.draw(g, HpX, MpY, 0);

		g.setClip(3, 9, 22, 22);

		ImagePointer img = new ImagePointer(ScanImg[ScanType % ScanImg.length] * 10000);
		img.draw(g, 3, 9, 0);

		digit_level.setDigitVal(level);
		digit_level.draw(g);

		// The pet panel repeats the layout 50 px lower, with narrower 19 px bars.
		if (user.m_showPet != null) {
			int petlife = user.m_showPet.getCurLifeValue();
			int petmaxlife = user.m_showPet.getMaxLifeValue();
			int petmana = user.m_showPet.getCurManaValue();
			int petmaxmana = user.m_showPet.getMaxManaValue();
			HpX = 17;
			HpY = 8;
			HpW = 19;
			HpH = 3;
			MpY = 14;

			m_Icon557.draw(g, 0, ImgH + 10, 0);
			g.setClip(HpX, HpY + ImgH + 10, HpW * petlife / petmaxlife, HpH);
			m_ImgBlood.draw(g, HpX, HpY + ImgH + 10, 0);
			g.setClip(HpX, MpY + ImgH + 10, HpW * petmana / petmaxmana, HpH);
			m_ImgMina.draw(g, HpX, MpY + ImgH + 10, 0);

			Digit_Pet_Lv.setDigitVal(user.m_showPet.getLevel());
			Digit_Pet_Lv.draw(g);

			img = new ImagePointer(6730000);
			img.draw(g, 0, ImgH + 12, 0);
		}
		// 经验条
		g.setClip(ExpX + 17, ExpY + 6, 326, 2)	;
		// The fill width comes from ChangeEXP with a 326 px track. The clip keeps it to a 2 px
		// strip.
		g.fillRect(ExpX + 17, ExpY + 6, ChangeEXP(Exp, MaxExp, 326), 2 );
		Utils.resumeClips(g);

	}

	/** 显示npc或人物的状态数据. */
	private void drawMapObjectStatusImg(
			final Graphics g,
			final int posX,
			final int posY,
			final MapObject obj) {
		// Up to six status icons are drawn left to right, 10 px apart, starting at posX. Higher
		// indices are painted first.
		int begin = obj.m_battleStatusData.size() - 1;
		if (begin > 5) {
			begin = 5;
		}
		for (; begin >= 0; begin--) {
			Object[] t_status =
					(Object[]) obj.m_battleStatusData.elementAt(begin);
			((ImagePointer) t_status[1]).draw(g, posX + begin * 10, posY, 0);
		}
	}

	/** 计算经验条的显示长度. */
	private int ChangeEXP(int EXP, int MaxExp, final int WindType) {
		// A full bar when experience reaches the maximum. An empty bar when it is 0 or less than
		// one pixel's share, which is when MaxExp/EXP exceeds the width.
		if (MaxExp <= EXP) {
			return WindType;
		} else if ((EXP == 0) || (MaxExp / EXP > WindType)) {
			EXP = 0;
			return 0;
		} else {
			// Dividing both values by 1000 keeps WindType*EXP within int range. For example,
			// 10,000,000 of 20,000,000 becomes 10000 of 20000 and gives 163 of 326.
			if (EXP > 999999) {
				EXP /= 1000;
				MaxExp /= 1000;
			}
			return WindType * EXP / MaxExp;
		}

	}

	/**
	 * Timer for life recovery. setObjectLifeResume sets it or adds to it. A value of 0 means it is
	 * not running.
	 */
	private static long m_lifeResume_time;
	public static boolean m_isResume;

	private void updateSkillCoolDown() {
		long curTime = System.currentTimeMillis();

		// Once more than a second has passed, the timer moves forward exactly 1000 ms, so it
		// catches up one second per tick.
		if(m_lifeResume_time != 0 && curTime - m_lifeResume_time > 1000){
			setObjectLifeResume(1000, true);
		}

		if (EntityManager.m_skillCoolDown.size() > 0) {

			// Only shortcut buttons holding a skill (131072) or an item (32) can show cooldown.
			Vector grid7Data = new Vector();
			Button bn = null;
			for (int k = UID_GS_BT21; k <= UID_GS_BT28; k++) {
				bn = (Button)getCtrl(k);
				if (bn != null && 
						(bn.upID == 131072 || bn.upID == 32)){
					grid7Data.addElement(bn);
				}
			}

			// Walks backward because finished entries are removed from the vector inside the loop.
			for (int i = EntityManager.m_skillCoolDown.size() - 1; i >= 0; i--) {
				MyDataType[] t_skill =
						(MyDataType[]) EntityManager.m_skillCoolDown.elementAt(i);

				// Slot 22 holds the start time and slot 13 the cooldown length. A start of 0 skips
				// the timing and drops the entry.
				long coolTimeBegin = ((MyLong) t_skill[22]).lData;
				if (coolTimeBegin != 0) {
					//CD时间
					int coolTime = (int)(curTime - coolTimeBegin);
					//技能的需要CD
					int needCD = t_skill[13].getData();
					//剩余的CD时间
					int surplusTime = Math.abs(needCD) - coolTime;
					
					if (t_skill[1] != null) {
						
						// A byte in slot 3 marks a learned skill, whose id is in slot 1. Otherwise
						// the entry belongs to an item, whose type id is in slot 3.
						int objType = t_skill[3] instanceof MyByte ? 131072 : 32;
						int typeID = t_skill[3] instanceof MyByte ? t_skill[1].getData() : t_skill[3].getData();
						
						for(int k = grid7Data.size() - 1; k >= 0; k--){
							bn = (Button)grid7Data.elementAt(k);
							if (bn != null && 
									bn.upID == objType && 
									bn.downID == typeID) {
								// leftID holds the remaining share of the button height. For
								// example, needCD 3000, 1000 ms elapsed and height 48 give 32. A
								// public cooldown marker keeps the full height.
								if (surplusTime >= 0) {
									if(needCD == -BattleBusiness.INSTANT_SKILL_PUBLIC_CD){
										bn.leftID = bn.height;
									}else{
										bn.leftID = (surplusTime) * bn.height / needCD;
									}
								} else {
									bn.leftID = -1;
									//恢复按钮边框颜色
									if(needCD != -BattleBusiness.INSTANT_SKILL_PUBLIC_CD){
										bn.setSkillQuality();
									}
								}
								// Each button takes at most one cooldown entry per tick, because
								// it leaves the candidate list once it matches.
								grid7Data.removeElement(bn);
							}
						}
					}

					// Entries still cooling stay in the vector. The others have slots 13 and 22
					// reset and are removed.
					if (surplusTime >= 0) {
						continue;
					}
				}
				// 技能冷却完毕
				t_skill[13].setType(0);
				t_skill[22].setType(0);
				EntityManager.m_skillCoolDown.removeElement(t_skill);
			}
		}
	}

	/** 处理技能快键框的灰置与否. */
	public void procShortCutGrayImage() {
		// Refreshes the gray state of every skill or item shortcut. update calls it while the user
		// moves.
		for (int i = UID_GS_BT21; i <= UID_GS_BT28; i++) {
			Button ctrl = (Button) getCtrl(i);
			if (ctrl != null && 
					(ctrl.upID == 131072 ||
					ctrl.upID == 32)) {
				procCtrlGray_skill(ctrl, false);
			}
		}
	}

	/**
	 * Button BT8's image shows the focus type: 40006 for none or type 1, 40005 for a friendly
	 * target, 40002 otherwise.
	 */
	public void seCutFocusObj() {
		Button ctrl = (Button) getCtrl(UID_UID_GS_BT8);
		if (ctrl == null) {
			return;
		}
		ImagePointer img = ctrl.getButtonImg();
		if (img == null) {
			img = new ImagePointer(40006);
			ctrl.setImage(img);
		}
		
		MapObject focus = MapObject.getFocusedMapObject();
		if (focus == null || 
				focus.m_ObjType == 1) {
			img.resetImgID(40006);
		} else {
			if (focus.getCampRelationShip() > 0) {
				img.resetImgID(40005);
			} else {
				img.resetImgID(40002);
			}
		}

	}

	/**
	 * Image ids are kept as imgID % 10000000 for the normal icon, plus 90000000 for the gray one.
	 * For example, 5530000 and 95530000.
	 */
	private void procCtrlGray_skill(final Button ctrl, final boolean isMessage) {
		MyDataType[] t_skill = null;
		ItemEx it = null;

		if (ctrl.upID == 131072) {
			t_skill =
					EntityManager.getSkillData(
							ctrl.downID,
							EntityManager.m_skillLearnLook);
		} else if (ctrl.upID == 32) {
			it = EntityManager.getItemByTypeID(ctrl.downID, EntityManager.itemDB, false);
			if (it != null) {
				// An item that fails TestType 219 always gets the normal icon. An item that passes
				// is judged by its own skill info.
				if (!ItemEx.TestType(219, it.itemTypeID)) {
					ImagePointer bnImg = ctrl.getButtonImg();
					resetButtonImgID(
							ctrl.getID(),
							bnImg,
							bnImg.imgID % 10000000);
					return;
				} else {
					t_skill = it.m_skillInfo;
				}
			}
		} else {
			return;
		}

		ImagePointer bnImg = ctrl.getButtonImg();

		// The icon turns gray when no skill data was found, including a missing item, or when
		// skillConsumeJudge refuses.
		if (t_skill != null && 
				EntityManager.s_pUser.skillConsumeJudge(
				t_skill, 
				isMessage)) {
			resetButtonImgID(
					ctrl.getID(),
					bnImg,
					bnImg.imgID % 10000000);
		} else {
			resetButtonImgID(
					ctrl.getID(),
					bnImg,
					bnImg.imgID % 10000000 + 90000000);
		}
	}

	/** 如果不同的资源编号则重新设置按钮图标的资源编号 */
	private void resetButtonImgID(
			final int ButtonID,
			final ImagePointer img,
			final int newID) {
		// Resets the image only when the id changes, so an unchanged icon is not reset every call.
		int tempID = img.getID();
		if (tempID != newID) {
			img.resetImgID(newID);
		}
	}

	/** 处理快捷骨架中的道具个数 */
	public void processShortCutItem(final int itTypeID, final boolean isDelete) {
		// The amount shown is capped at 99. A count of 0 makes matching item buttons gray. Other
		// counts recheck usability unless the call comes from a deletion.
		int cont = EntityManager.getItemAmount(itTypeID);
		if (cont > 99) {
			cont = 99;
		}
		for (int i = 7; i >= 0; i--) {
			Button ctrl = (Button) getCtrl(UID_GS_BT21 + i);
			if (ctrl != null && 
					ctrl.upID == 32 && 
					ctrl.downID == itTypeID) {
				ctrl.m_amount = cont;
				if (cont == 0) {
					ImagePointer bnImg = ctrl.getButtonImg();
					resetButtonImgID(
							UID_GS_BT21 + i,
							bnImg,
							bnImg.imgID % 10000000 + 90000000);
				} else {
					if (!isDelete) {
						procCtrlGray_skill(ctrl, false);
					}
				}
			}
		}
	}

	/** 闪烁消息图标，并显示提示文字. */
	private void drawTempBagAndMail(final Graphics g) {
		// The block runs on frames more than 400 ms after m_MsgImgTime, and the stamp resets once
		// 800 ms have passed. So the status text shows in roughly the second half of each cycle.
		long time = System.currentTimeMillis();
		if (time - m_MsgImgTime > 400) {
			short offY = (short) ((MyGameCanvas.ch / 7) + 15);
			int offX = 0;
			offX = MyGameCanvas.cw / 24;

			offX = MyGameCanvas.cw
					- ScreenBase.txtFont.stringWidth(Const.button_str[62])
					- offX;
			// While unread messages exist, the message icon's visibility flips on every frame that
			// runs this block, which makes it blink. With none, it stays hidden.
			if (BusinessOne.getBusiness().getMonogmyMsgCont() > 0) {
				if (getCtrl(UID_GAME_BN3).isVisible()) {
					disactiveCtrl(UID_GAME_BN3);
				} else {
					activeCtrl(UID_GAME_BN3);
				}
			} else {
				disactiveCtrl(UID_GAME_BN3);
			}

			if (!m_showBuild.equals("")) {
				Utils.drawString(
						g,
						m_showBuild,
						offX,
						offY,
						Const.colorValArray[3]);
				offY += Const.m_fontHeight;
			}
			if (!EditBoxString.equals("")) {
				Utils.drawString(g, EditBoxString, offX, offY,
						Const.colorValArray[4]);
			}
			if (time - m_MsgImgTime > 800) {
				m_MsgImgTime = time;
			}

		}

	}

	/** 将消息暂时放到中间层的文本. */
	private void drawBetweenBK_AND_CTRLS(final Graphics g) {
		if (m_msgText != null && m_msgText.getStringLen() > 0) {
			m_msgText.draw(g);
		}
	}

	/**
	 * Events 28 to 35 focus their shortcut button; for example, 28 focuses UID_GS_BT21 (3028).
	 * Every event is then passed on as a shortcut event.
	 */
	public void notifyEventScreen(
			final int eventType,
			final ApiEventListener listener) {
		if (27 < eventType && eventType < 36) {
			setFocusedId(UID_GS_BT21 + eventType - 27 - 1);
		}
		BusinessOne.getBusiness().notify_shortCut_event(eventType);
	}

	// 创建菜单
	public void createMenu(final int typeMenu) {
		// Type 1 is the main menu, 2 the system menu, and 3 to 5 are other-player menus of
		// decreasing size. Any other value opens nothing. Picks return through notifyEvent to the
		// subMenuCommand chain.
		String[] unmenu = null;
		int[] txtColor = null;
		if (typeMenu == 1) {
			unmenu =
					new String[]{Const.button_str[106],
							Const.button_str[63],
							Const.text_str[52],
							Const.text_str[73],
							Const.text_str[92],
							Const.button_str[115],
							Const.button_str[31],
							Const.button_str[58],};

			if (EntityManager.s_pUser.getMake() == 0
					&& EntityManager.s_pUser.getLevel() > 59) {

				txtColor =
						new int[]{Const.colorValArray[0],
								Const.colorValArray[0],
								Const.colorValArray[0],
								Const.colorValArray[0],
								Const.colorValArray[0],
								Const.colorValArray[5],
								Const.colorValArray[0],
								Const.colorValArray[0],};
			}

			Engine.createMenu(-2, -2, 1, 0, txtColor, unmenu, this);
		} else if (typeMenu == 2) {
			unmenu =
					new String[]{Const.button_str[50],
							Const.text_str[17],
							Const.button_str[81],
							Const.button_str[119],
							Const.text_str[89]};
			Engine.createMenu(-2, -2, 1, 0, unmenu, this);
		} else if (typeMenu == 3) {
			unmenu =
					new String[]{Const.button_str[2],
							Const.button_str[23],
							Const.button_str[12],
							Const.button_str[22],
							Const.text_str[153],
							Const.button_str[20],
							Const.button_str[72],
							Const.text_str[12],
							"",};

			// The last entry depends on m_tutorMode. For example, 20050 means Const.text_str[56]
			// is shown at level 50 or more. Below level 50, Const.text_str[55] is shown only when
			// the ten-thousands digit is 0, which 20050's 2 is not, so the entry stays empty.
			if (EntityManager.s_pUser.getLevel() >= User.m_tutorMode % 10000) {
				unmenu[8] = Const.text_str[56];
			} else if ((User.m_tutorMode / 10000) % 10 == 0) {
				unmenu[8] = Const.text_str[55];
			}

			Engine.createMenu(-2, -2, 2, 0, unmenu, this);
		} else if (typeMenu == 4) {
			unmenu =
					new String[]{Const.button_str[2],
							Const.button_str[12],
							Const.button_str[20],};
			Engine.createMenu(-2, -2, 2, 0, unmenu, this);
		} else if (typeMenu == 5) {
			unmenu =
					new String[]{Const.button_str[2],
							Const.button_str[12],
							Const.text_str[153],
							Const.button_str[20],};
			Engine.createMenu(-2, -2, 2, 0, unmenu, this);
		}
	}

	private long FindMiniNpc_Time = 0;
	private int FindMiniNpc_ID = 0;
	String FindMiniNpc_name = "";

	/** 在屏幕内寻找下一个可对话的小NPC并前往. */
	private boolean FindMiniNpc_Goto(final boolean reFind) {
		// Picks the first on-screen NPC of type 200 whose name matches FindMiniNpc_name and whose
		// id differs from the one visited last. Matching Const.other_str[175] as the name accepts
		// any NPC.
		Vector aroundMini = new Vector();
		m_Business.getScreenNpcIndex(EntityManager.s_NpcDB, aroundMini, true);
		for (int i = 0; i < aroundMini.size(); i++) {
			Npc npc = (Npc) aroundMini.elementAt(i);
			if (npc.getNpcType() == 200
					&& (FindMiniNpc_name.equals(Const.other_str[175]) || FindMiniNpc_name.equals(npc.getName()))
					&& FindMiniNpc_ID != npc.getID()) {
				FindMiniNpc_ID = npc.getID();
				MapEx.gotoTalkNpc(npc, null);
				return true;
			}
		}
		// When reFind is true, a failed scan is run once more with reFind false, so recursion
		// stops after two scans.
		if (reFind) {
			return FindMiniNpc_Goto(false);
		}
		return false;
	}

	/**
	 * Packet 1040 subtype 16 goes out only when the search state really changes. Stopping when it
	 * is already stopped, or starting when it is already running, only updates the tip.
	 */
	public void SendMsg_findMiniNpc(final boolean openKey) {
		if (!openKey) {
			MapObject.canTalkNpcKey = false;
			EntityManager.s_pUser.removeFindPathVec(true);
			disactiveCtrl(UID_TEXT1);
			if (User.FindNpc_Times <= 0) {
				return;
			}
			User.FindNpc_Times = 0;
		} else {
			// While the count is still 0 this first call returns at once; the second call, after
			// the count is set to 30, shows the tip.
			loadAutoTip(this, UID_TEXT1);
			if (User.FindNpc_Times > 0) {
				return;
			}
			User.FindNpc_Times = 30;
			loadAutoTip(this, UID_TEXT1);
		}
		PacketProcess.getInstance().createPacket(1040, new MyByte((byte) 16), new MyInteger(openKey ? 1 : 0));
	}

	/** 显示自动寻找NPC的提示文字. */
	private void loadAutoTip(final CustomScreen cs, final int textExID) {
		// Builds the tip from formatting codes and the NPC name. The remaining count appears only
		// when it is below 30. The box is sized to the text and right-aligned at the top of the
		// screen.
		if (User.FindNpc_Times <= 0) {
			return;
		}
		cs.activeCtrl(textExID);
		TextEx text = (TextEx) cs.getCtrl(textExID);
		text.clean();
		text.setWH(width, 0);
		String str = new StringBuffer().append("*2").append(FindMiniNpc_name).toString();
		if (User.FindNpc_Times < 30) {
			str = new StringBuffer().append(str).append("_C\u00f2n d\u01b0*2").append(User.FindNpc_Times)
					.append("*0 l\u1ea7n").toString();
		}
		str = new StringBuffer().append(str).append("_\u1ea4n ph\u00edm /5 hu\u1ef7").toString();
		text.addContent(str);
		text.setWH(text.getStringLen(), text.getTotalHeight());
		text.setPospx(cs.width - text.getStringLen(), 0);
	}

	/** 根据快捷数据设置快捷按钮的图标. */
	public void setShortcutImg() {
		// Rebuilds every shortcut button from the shortcut vector. Each button is cleared first,
		// then given an image, a type in upID, an id in downID and a gray state.
		Vector t_vec = EntityManager.getShortCutVector();
		for (int i = 0; i < t_vec.size(); i++) {
			MyDataType[] t_data = (MyDataType[]) t_vec.elementAt(i);
			if (t_data[1].getData() >= 28 && t_data[1].getData() <= 35) {
				ScreenBase sb = getCtrl(3000 + t_data[1].getData());
				if (sb != null && sb.ucnameflag == 2) {
					Button bn = (Button) sb;
					bn.upID = -1;
					bn.downID = -1;
					bn.leftID = -1;
					bn.m_amount = 0;
					bn.setMode(128, true);
					ImagePointer img = BusinessOne.getShortCutImg(t_data[0].getData(), true);
					// The image 5610000 marks an empty slot, so the button is left without an
					// image.
					if (img.imgID == 5610000) {
						bn.setImage(null);
					} else {
						bn.setImage(img);
					}
					// The millions digit selects the kind. For example, 8123456 gives 8, an item
					// button with its amount shown when above 1 and capped at 99.
					int t_flag = t_data[0].getData() / 1000000;
					if (t_flag == 8) {
						bn.upID = 32;
						int cont = EntityManager.getItemAmount(t_data[3].getData());
						if (cont > 99) {
							cont = 99;
						}
						if (cont > 1) {
							bn.m_amount = cont;
						}
					} else {
						// Anything other than 8, or a 9 whose skill is not learned, keeps upID -1
						// and skips the gray check.
						if (t_flag != 9 || EntityManager.getSkillData(t_data[3].getData(),
								EntityManager.m_skillLearnLook) == null) {
							continue;
						}
						bn.upID = 131072;
					}
					bn.downID = t_data[3].getData();
					procCtrlGray_skill(bn, false);
				}
			}
		}
	}

	/**
	 * The name and text are joined into one prompt. The answers come back as id+modeapply or
	 * id+quit, which eventType decodes.
	 */
	public void showApplyDlg(final String name, final String strtext, final byte modeapply, final byte quit) {
		StringBuffer sb = Utils.AppendStr(null, name);
		Utils.AppendStr(sb, strtext);
		CtrlManager.EditBox(sb.toString(), "", id + modeapply, id + quit, false, this, null);
	}

	/** 添加或移除屏幕下方的提示消息. */
	public void addShowMsg(final String str, final boolean time) {
		// The message text is built once, starting 20 px right of the BT6 button, with a width of
		// cw minus twice that start.
		if (m_msgText == null) {
			ScreenBase sb29 = getCtrl(UID_UID_GS_BT6);
			int textPx = sb29.px + sb29.width + 20;
			m_msgText = new TextEx(MyGameCanvas.cw - (textPx << 1), 50, 1000, 128, -1);
			m_msgText.setPospx(textPx, 0);
		}
		int maxLine = m_MagAmount;
		if (m_msgText.getMaxCount() != maxLine) {
			m_msgText.setMaxCount(maxLine);
		}
		// false appends a line and trims to m_MagAmount lines. true removes the oldest line, which
		// the 30 second timer in update uses.
		if (!time) {
			m_msgText.addString(str);
			m_msgText.setMaxLine(maxLine);
		} else {
			m_msgText.removeStringAt(0);
		}
		int unHeight = m_msgText.getTotalHeight();
		m_msgText.setWH(0, unHeight);
		int shortChut = 50;
		shortChut = 64;
		// After any change the text is re-sized to its height and kept 64 px above the bottom
		// edge.
		m_msgText.setPospx(0, MyGameCanvas.ch - unHeight - shortChut);
	}

	/**
	 * Cleared by action 100 so later dialog packets are ignored. makeNPCDialog sets it again once
	 * dialog 6 is closed.
	 */
	boolean openNpc = true;

	/** 根据服务器数据打开NPC对话框. */
	public void makeNPCDialog(final PacketProcess pPacketProcess) {
		if (CtrlManager.QueryCustomScreen(6) == null) {
			openNpc = true;
		}
		if (!openNpc) {
			return;
		}
		byte idxTask = pPacketProcess.getByteParamAt(4);
		byte ucAction = pPacketProcess.getByteParamAt(5);
		String txtBuf = pPacketProcess.getStringParamAt(6);
		CustomScreen pNPCDialog = CtrlManager.openCtrl(6, (byte) 1, new CustomScreen(0, 0, 0, -1));
		// Actions 1, 2 and 3 add text of kinds 0, 3 and 2 to the dialog. Action 3 also limits edit
		// field 6005 to the short parameter 3 when it is positive.
		switch (ucAction) {
		case 1:
			m_Business.addText(0, idxTask, txtBuf, pNPCDialog);
			break;
		case 2:
			m_Business.addText(3, idxTask, txtBuf, pNPCDialog);
			break;
		case 3: {
			m_Business.addText(2, idxTask, txtBuf, pNPCDialog);
			short usData = pPacketProcess.getShortParamAt(3);
			if (usData > 0) {
				((Edit) pNPCDialog.getCtrl(6005)).setCharLimit(usData);
			}
			break;
		}
		// Action 100 ends the dialog stream. It adds the closing text and closes control 50, and
		// if the dialog is not visible it opens and titles it with focusedMapObjName.
		case 100: {
			MyGameCanvas.setConnectNowTime(false, false);
			openNpc = false;
			m_Business.addText(1, idxTask, "", pNPCDialog);
			CtrlManager.closeCtrl(50);
			if (pNPCDialog.isVisible()) {
				return;
			}
			pNPCDialog = CtrlManager.openCtrl(6);
			m_Business.create(pNPCDialog);
			pNPCDialog.titleCtrl(focusedMapObjName);
			break;
		}
		default:
			break;
		}
	}

	/**
	 * true adds time to the timer, and false sets it to time. m_isResume records which of the two
	 * happened last.
	 */
	public static void setObjectLifeResume(final long time, final boolean isTrue) {
		if(isTrue){
			m_lifeResume_time += time;
		}else{
			m_lifeResume_time = time;
		}
		m_isResume = isTrue;
	}

}
