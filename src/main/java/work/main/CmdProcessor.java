package work.main;

import java.util.Hashtable;
import java.util.Vector;

import base.draw.ISpriteEx;

import base.utils.MyByte;
import base.utils.MyDataType;
import base.utils.MyInteger;
import base.utils.MyLong;
import base.utils.MyShort;
import base.utils.MyString;
import base.utils.RMS;
import base.utils.TCPHandler;
import base.utils.Utils;
import work.api.Const;
import work.gameobj.EntityManager;
import work.gameobj.ItemEx;
import work.gameobj.MapEx;
import work.gameobj.MapObject;
import work.gameobj.Npc;
import work.gameobj.OtherPlayer;
import work.gameobj.Pet;
import work.gameobj.User;
import work.ui.Button;
import work.ui.CtrlManager;
import work.ui.CustomScreen;
import work.ui.Grid;
import work.ui.ScreenBase;
import work.ui.StringList;
import work.ui.TextEx;

/**
 * Builds the game packets that take several arguments and dispatches every packet from the
 * server on the game thread. Inbound layouts, as positions after the command word:
 * <pre>
 * 1051, 1052 {Byte result, Str text}   result != 0: back to the login window with the text
 * 1081       {Byte result, Str text}   result != 0: message box, the role window stays
 * 1077 {Byte 0, Short n, n x (Str name, Str "host:port", Byte status)}   server list, window 4
 * 1080 {Byte 0, Byte n, n x (Int roleId, Str name, Int look, Short level, Byte profession)}
 *      role list, window 11 (10 when n == 0); {Byte != 0, Str text}: message box
 * 1504 {Str text, Str url}   client update prompt
 * 1006 the user's 49 values, indices _USERINFO_* (slot 0 a Byte)
 * 1017 {Int id, Byte n, n x (Short attrib, Int value)}   a Str value replaces a text slot
 * 1110 {Int type, Int mapId, Int mapIndex, Str name}
 * 1407 {Byte Const.ACT_MAP_*, Buf chunk}   chunk optional on the end types; MAP_END loads the map
 * 1126 {Byte MSG_PORTAL, Byte n, n x (Byte index, Short x, Short y)}
 * 1010 _ACTION_* {Int time, Int idUser, Short x, Short y, Short dir, Int data, Short action}
 *      130/131 own user: map switch begins; 137 own user: map ready, game screen shown;
 *      141 other player: removed; 105/106: switch finished or refused
 * 2030 an NPC's values, indices _NPCINFO_*;  1014 a player's values, indices _OTHERPLAYER_*
 * 2031 {Int npcId, Short x, Short y, Short event, Short data}   event 2 leaves, 4 moves
 * 1005 _MSG_WALK_* {Int id, Byte dir, Byte mode, Short x, Short y, Byte amount}
 * 1141 the places of the route finder (mapFindRoad)
 * 1010 action 186 (actionOpenDialog): data = Const.SCRIPT_PAR_SHOWNPC_* of a service window
 * item = {Int id, Int typeId, Str name, Short amount, Short amountLimit, Int money, Short place,
 *        Short userRule, Byte position, Short monopoly, Int binding, Byte level, Int keeper,
 *        Short photo, Str description, Int strengthen}   (amount/amountLimit: durability of equipment)
 * 1008 {Byte ITEMINFO_ADDITEM|ITEMINFO_UPDATE, Byte n, n x item}   each goes to the list of its position
 * 1009 {Short ITEMACT_*, Int itemId, Int amount, Str text}   the item's amount now (0: gone); a text
 *      is shown; ITEMACT_QUERYMONEYSAVED: amount = storage capacity; ITEMACT_TMPBAG_LIST: the
 *      temporary bag is emptied before its 1008 list
 * 1032 {Byte MSG_ITEMINFO_QUERY|MSG_ITEMTYPEINFO_QUERY, Int id, Str name, Str text}   item description;
 *      {Byte MSG_ITEMTYPEINFO_EQUIT_QUERY, Int id, Byte n, n x (Str chosen, Str worn)}   comparison
 * 1401 {Int npcId, Byte n, n x item}   the shop's goods
 * 1033 {Short MSG_SHOP_REDEEMGOODSLIST, Byte n, n x item}   buy-back list (the list shop's: listShop);
 *      {Short MSG_SHOP_*, Byte result, Str text}   result of a buy, sell or buy-back
 * 1130 {Byte action, Byte n, n x the 19 _EUDEMONINFO_* values}   stable: 2/63 the stabled pets,
 *      1 released or 3 deposited (leave the pet list), 4 withdrawn (join it)
 * 2032 {Short 0, Short 0, Int taskId, Short charLimit, Byte idxTask, Byte Const.TASK_*, Str text}
 *      one line of an NPC dialog page (GameScreen.makeNPCDialog); TASK_CREATE shows the page
 * 1602 {Str text} message box;  1535 {Str text} message window 103
 * 1103 skill lists by the sub-code (Short) at 0 (SCRIPT_MAGICTYPE_QUERY_MAGIC and SCRIPT_MAGIC_ATTACK:
 *      the user's skills and normal attack, see skills()); a skill record R is 7 values
 *      {Int picture type, Int id, Int group, Str name, Short level, Short max level, Byte flag}
 *      (flag: 0 offers "Tưới", 1 nothing more, other "Dẫn ra"; a life skill: 0 can be trained;
 *      a life skill's id is 0 while it is not learnt and its group is type * 1000 + level)
 *      55, 56, 57, 66 {Short sub, n x R}   tabs 0-2 and the meridians (tab 3) of window 36
 *      65 {Short 65, Int group, Int gridId, n x R}   the rows of an opened group of window 36
 *      35, 37 (window 35 open), 36, 37 {Short sub, Short pages, n x R}   a page of window 35's
 *      skills to learn or of window 51's life skills; 35 opens window 35 when it is closed
 *      67 {Short 67, n x R}   the points of a meridian, window 35
 *      68 {Short 68, Str title, Str text, Str button, Str confirm, Byte n, n values}   the
 *      training notice, window 9: the button sends the n values as a packet (msg number first)
 * 1523 {Byte MSG_SHORTCUT_SET_OK | MSG_SHORTCUT_BATTLE_SET_OK, Byte n, n x (Int code, Byte key,
 *      Str label, Int typeId)}   the normal or battle shortcut table, one line per key (the
 *      number key events 27-38; code 0: none); {Byte MSG_SHORTCUT_SET_OPEN, Byte n, n x (Int code,
 *      Int picture type, Str name, Int typeId)}   the life skills that window 122 offers
 * 1056 {Short MSG_TRADE_OPENFLAG | MSG_TRADE_CLOSEFLAG}   trading is on / off (system settings)
 * 1040 {Byte 13 | 14, Byte on}   the battle rewards are shown (system settings)
 * 1032 {Byte sub, Int typeId, Str name, Str text}   a description; sub NSG_MAGICTYPE_QUERYPARTICULAR
 *      (a skill's next level) goes on like 1103/68 {Str button, Str confirm, Byte n, n values}
 * 1055, 1097 {Byte result, Str text}   registering (registered); 1064 the same, password
 * 1205 the account lock (safeKey)
 * </pre>
 */
public class CmdProcessor {

	public static Engine engine;

	/** Values of one item record (the class comment's "item"). */
	private static final int ITEM_VALUES = 16;

	/** IMAGES chunks of 1407, kept until their end packet. */
	private static byte[] s_mapImages;

	/**
	 * The engine is kept static, so the last CmdProcessor made sets it for all.
	 */
	public CmdProcessor(Engine e) {
		engine = e;
	}

	/**
	 * On the wire the order is channel, sender, receiver, text, the reverse of the parameter
	 * order. Null strings go out empty.
	 */
	public static void sendTalkPacket(int channel, String text, String receiver, String sender) {
		PacketProcess.getInstance().createPacket(Const._MSG_TALK, new MyShort((short) channel),
				new MyString(str(sender)), new MyString(str(receiver)), new MyString(str(text)));
	}

	/**
	 * The action goes out as a Short, although it is passed as a byte.
	 */
	public static void sendShopCmdPacket(byte action, int npcId, int itemId, short amount, byte flag) {
		PacketProcess.getInstance().createPacket(Const._MSG_SHOP, new MyShort(action),
				new MyInteger(npcId), new MyInteger(itemId), new MyShort(amount), new MyByte(flag));
	}

	public static void sendItemCmdPacket(short action, int id, int data, byte pos, short x, short y, int data2) {
		PacketProcess.getInstance().createPacket(Const._MSG_ITEM, new MyShort(action),
				new MyInteger(id), new MyInteger(data), new MyByte(pos), new MyShort(x),
				new MyShort(y), new MyInteger(data2));
	}

	public static void sendActionPacket(short action, int data, short x, short y, short dir, int data2) {
		// The user's id leads and the action comes last. s_pUser must be set.
		PacketProcess.getInstance().createPacket(Const._MSG_ACTION,
				new MyInteger(EntityManager.s_pUser.getID()), new MyInteger(data), new MyShort(x),
				new MyShort(y), new MyShort(dir), new MyInteger(data2), new MyShort(action));
	}

	/**
	 * The action takes the event slot that 2031 uses inbound, after x and y.
	 */
	public static void sendTaskNPCPacket(int action, int npcId, short x, short y, short type) {
		PacketProcess.getInstance().createPacket(Const._MSG_NPC, new MyInteger(npcId),
				new MyShort(x), new MyShort(y), new MyShort((short) action), new MyShort(type));
	}

	/**
	 * A null string becomes empty, so that readers and writers always get text.
	 */
	private static String str(String s) {
		return s == null ? "" : s;
	}

	static void processHttpResponse(CNetPacketData d) {
		// A packet without a command is ignored.
		if (d == null || d.m_sCmd == 0) {
			return;
		}
		PacketProcess p = d.m_pPacketProcess;
		switch (d.m_sCmd) {
		// Pushes that may arrive while the user waits for another reply keep the busy overlay.
		case Const._MSG_WALK:
		case Const._MSG_PLAYER:
		case Const._MSG_NPCINFO:
		case Const._MSG_USERATTRIB:
		case Const._MSG_CONNECTTIME:
			break;
		default:
			MyGameCanvas.setConnectNowTime(false, false);
		}
		switch (d.m_sCmd) {
		case TCPHandler.MSG_LINK_LOST:
			Engine.returnMainMenu(p.getStringParamAt(0), true);
			break;
		case Const._MSG_LOGIN:
		case Const._MSG_CONNECT:
			// Result 0 is success and changes nothing here. The next reply carries on the login.
			if (p.getByteParamAt(0) != 0) {
				Engine.returnMainMenu(str(p.getStringParamAt(1)), false);
			}
			break;
		case Const._MSG_LOGIN_GAME:
			if (p.getByteParamAt(0) != 0) {
				CtrlManager.MessageBox(str(p.getStringParamAt(1)));
			}
			break;
		case Const._MSG_LOGIN_SERVERLISTNEW:
			if (p.getByteParamAt(0) == Const.MSG_SERVERLIST) {
				serverList(p);
			}
			break;
		case Const._MSG_LOGIN_ROLE:
			roleList(p);
			break;
		case Const._MSG_UPDATECLIENT:
			clientUpdate(p);
			break;
		case Const._MSG_USERINFO:
			userInfo(p);
			break;
		case Const._MSG_USERATTRIB:
			userAttrib(p);
			break;
		case Const._MSG_MAPINFO:
			MapEx.getInstance().setMap(p.getIntParamAt(0), p.getIntParamAt(1), p.getIntParamAt(2),
					str(p.getStringParamAt(3)));
			break;
		case Const._MSG_MAPDATA:
			mapData(p);
			break;
		case Const._MSG_MAPPORTAL:
			portals(p);
			break;
		case Const._MSG_ACTION:
			action(p);
			break;
		case Const._MSG_NPCINFO:
			npcInfo(p);
			break;
		case Const._MSG_NPC:
			npcEvent(p);
			break;
		case Const._MSG_PLAYER:
			playerInfo(p);
			break;
		case Const._MSG_WALK:
			walk(p);
			break;
		case Const._MSG_CONNECTTIME:
			break;
		case Const._MSG_MAPFINDROAD:
			mapFindRoad(p);
			break;
		case Const._MSG_CONNECT_EX:
		case Const._MSG_CHGACCNAME:
			registered(p);
			break;
		case Const._MSG_CHGACCOUNT_PWD:
			if (p.getByteParamAt(0) == 0) {
				// On success, the separate password window is closed if it is open. Otherwise the
				// password window is closed.
				CtrlManager.closeCtrl(CtrlManager.QueryCustomScreen(CtrlManager.CTRL_PASSWORD_SEPER_WND) != null
						? CtrlManager.CTRL_PASSWORD_SEPER_WND : CtrlManager.CTRL_PASSWORD_WND);
			}
			CtrlManager.MessageBox(str(p.getStringParamAt(1)));
			break;
		case Const._MSG_ACCOUNTSAFEKEY:
			safeKey(p);
			break;
		case Const._MSG_NPCATTRIB:
			npcAttrib(p);
			break;
		case Const._MSG_NPCDIALOG:
			npcDescription(p);
			break;
		case Const._MSG_TASKDIALOG:
			GameScreen.getInstance().makeNPCDialog(p);
			break;
		case Const._MSG_AUTOFINDROAD:
			route(p);
			break;
		case Const._MSG_BATTLE:
			// 13 (switched) and 14 (asked): the battle reward display of the system settings
			if (p.getByteParamAt(0) == 13 || p.getByteParamAt(0) == 14) {
				settingShown(4, p.getByteParamAt(1) != 0);
			} else {
				gather(p);
			}
			break;
		case Const._MSG_SHORTCUT:
			shortcuts(p);
			break;
		case Const._MSG_CLIENTSTRING:
			CtrlManager.MessageBox(str(p.getStringParamAt(0)));
			break;
		case Const._MSG_OPENWNDDLG:
			BusinessTwo.getBusiness().openMsgWnd(str(p.getStringParamAt(0)), null);
			break;
		case Const._MSG_TWICEAFFIRM:
			affirm(p);
			break;
		case Const._MSG_BATTLEACT:
		case Const._MSG_BATTLE_ACK:
			// {Int skillId * 1000 + level, Int attackerId, Int targetId, Int otherData, Int key}
			BattleBusiness.updateBattleData(Utils.dtatVector(5, 0, p.m_vecPacket));
			break;
		case Const._MSG_BATTLEACKEFFECT:
		case Const._MSG_SKILLSTATUSEFFECT:
			battleEffects(p);
			break;
		case Const._MSG_BATTLEEND:
			battleEnd(p);
			break;
		case Const._MSG_REHEARSE:
			duel(p);
			break;
		case Const._MSG_BATTLEMODE:
			battleMode(p);
			break;
		case Const._MSG_PKGAME:
			pkGame(p);
			break;
		case Const._MSG_ROLLITEM:
			rollItem(p);
			break;
		case Const._MSG_ITEMINFO:
			itemInfo(p);
			break;
		case Const._MSG_ITEM:
			itemAction(p);
			break;
		case Const._MSG_ITEMTYPEINFO:
			itemTypeInfo(p);
			break;
		case Const._MSG_SHOP_UPDATE:
			shopGoods(p);
			break;
		case Const._MSG_SHOP:
			shop(p);
			break;
		case Const._MSG_EUDEMON:
			stable(p);
			// Any stable action may change the pets or mounts, so the following pet and the ridden
			// mount are checked again.
			petsChanged();
			break;
		case Const._MSG_VIPSHOP:
			vipShop(p);
			break;
		case Const._MSG_EXTRASHOP:
			extraShop(p);
			break;
		case Const._MSG_BOURSE:
			bourse(p);
			break;
		case Const._MSG_EMONEYEXCHANGE:
			emoneyExchange(p);
			break;
		case Const._MSG_LOTTERY:
			lottery(p);
			break;
		case Const._MSG_REMITRMB:
			// {Byte result, Str text}: 0 the card is paid and the coins are added
			CtrlManager.MessageBox(str(p.getStringParamAt(1)));
			if (p.getByteParamAt(0) == 0) {
				CtrlManager.closeCtrl(CtrlManager.CTRL_ACCRCHG_CARD_WND);
			}
			break;
		case Const._MSG_TRADE:
			trade(p);
			break;
		case Const._MSG_TALK:
			talk(p);
			break;
		case Const._MSG_FRIEND:
			friends(p);
			break;
		case Const._MSG_TUTOR:
			tutor(p);
			break;
		case Const._MSG_MAKEEUDBUILD:
			manor(p);
			break;
		case Const._MSG_MAILBOX:
			mail(p);
			break;
		case Const._MSG_RANK:
			rank(p);
			break;
		case Const._MSG_USERRANKING_LISTEX:
			// {Byte 1, Int type, Byte n, n x (Int id, Str name, Str value)}: window 123
			pageList(p, CtrlManager.CTRL_ALLSERVER_RANK_WND, 123012, 0, 2);
			break;
		case Const._MSG_ACHIEVEMENT:
		case Const._MSG_TITLE:
			achievement(p, d.m_sCmd == Const._MSG_TITLE);
			break;
		case Const._MSG_SYNTITLE:
			// {Short SYN_TITLE_OPEN, Short pages, Byte n, n x (Int id, Str title, Str holder)}
			// fills window 43; {Short action, Str text} answers the others
			if (p.getShortParamAt(0) == Const.SYN_TITLE_OPEN) {
				pageList(p, CtrlManager.CTRL_ACHIEVEMENT_DETAIL_WND, 43015, 0, 2);
			} else {
				answer(p, CtrlManager.CTRL_ACHIEVEMENT_DETAIL_WND, 43015);
			}
			break;
		case Const._MSG_MAGICINFO:
			magicInfo(p);
			break;
		case Const._MSG_EUDEMONINFO:
			pets(p);
			break;
		case Const._MSG_EUDEMONATTRIB:
			petAttrib(p);
			break;
		case Const._MSG_PLAYERINFO:
			Business.getBusiness().playerInfo(p);
			break;
		case Const._MSG_USER_STRENGTH:
			strength(p);
			break;
		case Const._MSG_MATERIALMADE:
			Business.getBusiness().materialMade(p);
			break;
		case Const._MSG_ITEMALTER:
			// {Byte action, Str text}: how the alteration went; window 57 is free again
			CustomScreen alter = CtrlManager.QueryCustomScreen(CtrlManager.CTRL_MADEEQUIP_1_WND);
			if (alter != null) {
				alter.getVarAt(1).setType(0);
			}
			CtrlManager.MessageBox(str(p.getStringParamAt(1)));
			break;
		case Const._MSG_ADDPOINT:
		case Const._MSG_LEVELUP:
		case Const._MSG_STATUSEXTIME:
			// {Byte code, Str text}: what the server says of the request (a refusal, a time left)
			CtrlManager.MessageBox(str(p.getStringParamAt(p.m_vecPacket.size() - 1)));
			break;
		case Const._MSG_TEAM:
			team(p);
			break;
		case Const._MSG_TEAMMEMBER:
			teamMembers(p);
			break;
		case Const._MSG_TEAMWALK:
			teamWalk(p);
			break;
		case Const._MSG_HELP_MANUAL:
			helpManual(p);
			break;
		case Const._MSG_ACTQUEST:
			actQuest(p);
			break;
		case Const._MSG_INTERFACE:
			taskInterface(p);
			break;
		case Const._MSG_CALENDARACTION:
			calendar(p);
			break;
		case Const._MSG_SYNDICATE:
			syndicate(p);
			break;
		case Const._MSG_SYNNAMELIST:
			synNameList(p);
			break;
		case Const._MSG_SYNMEMBERLIST:
			// {Short SYNMEMBER_WAGE_QUERY, Str text}: the wages, in a message box
			CtrlManager.MessageBox(str(p.getStringParamAt(1)));
			break;
		case Const._MSG_SYNJOINMEMBERLIST:
			synApplicants(p);
			break;
		case Const._MSG_SYNBUILD:
			synBuild(p);
			break;
		case Const._MSG_SYNWARINVITE:
			synWarInvite(p);
			break;
		case Const._MSG_SYNWAR:
			synWar(p);
			break;
		}
	}

	/**
	 * 1107 {Short action, Str text}. The answer to a text query (MSG_SYN_QUERY_INFO and the other
	 * queries of the tabs of window 33) goes into 33006 while window 33 shows that tab, else into
	 * a message box. Any other action is a result: its text in a message box, and the open guild
	 * windows asked again; leaving the guild (MSG_SYN_LEAVE) closes them.
	 */
	private static void syndicate(PacketProcess p) {
		int action = p.getShortParamAt(0);
		String text = str(p.getStringParamAt(1));
		CustomScreen cs = CtrlManager.QueryCustomScreen(CtrlManager.CTRL_SYNSYSTEM_WND);
		// The answer goes into 33006 only when the visible tab asked for this action. A stray
		// answer is shown in a box.
		if (cs != null && cs.getCtrl(33006).isVisible() && BusinessTwo.synTextQuery(cs) == action) {
			TextEx t = (TextEx) cs.getCtrl(33006);
			t.clean();
			t.addContent(text);
			return;
		}
		if (text.length() > 0) {
			CtrlManager.MessageBox(text);
		}
		// An info query is answered by text only, so the guild windows are not asked again.
		if (action == Const.MSG_SYN_QUERY_INFO) {
			return;
		}
		if (action == Const.MSG_SYN_LEAVE) {
			CtrlManager.closeCtrl(CtrlManager.CTRL_SYNSYSTEM_WND);
			CtrlManager.closeCtrl(CtrlManager.CTRL_SYNTECHNOLOGY_WND);
		} else if (cs != null) {
			BusinessTwo.getBusiness().synWndInit(cs);
		}
		cs = CtrlManager.QueryCustomScreen(CtrlManager.CTRL_SYNSYSTEMLIST_WND);
		if (cs != null) {
			cs.notifyFlushPage(0);
		}
	}

	/**
	 * 1136 {Short action, Short total pages, Byte n, n x (Int id, Str, Str, Str)}:
	 * SYNLISTSCRIPT_THISALL_QUERY the guilds (name, level, members) into 34005;
	 * SYN_NAMELIST_QUERY_ALL the members of the user's guild (name, rank, level) into 33004.
	 */
	private static void synNameList(PacketProcess p) {
		boolean all = p.getShortParamAt(0) == Const.SYNLISTSCRIPT_THISALL_QUERY;
		CustomScreen cs = CtrlManager.QueryCustomScreen(all ? CtrlManager.CTRL_SYNSYSTEMLIST_WND
				: CtrlManager.CTRL_SYNSYSTEM_WND);
		// The member list is taken only while 33004 is shown. The guild list is taken whenever its
		// window is open.
		if (cs != null && (all || cs.getCtrl(33004).isVisible())) {
			BusinessTwo.fillList(cs, all ? 34005 : 33004, p, 1, 3, false);
		}
	}

	/** 1140 {Short total pages, Byte n, n x (Int id, Str name, Str level)}: applicants, into 33004. */
	private static void synApplicants(PacketProcess p) {
		CustomScreen cs = CtrlManager.QueryCustomScreen(CtrlManager.CTRL_SYNSYSTEM_WND);
		if (cs != null && cs.getCtrl(33004).isVisible()) {
			BusinessTwo.fillList(cs, 33004, p, 0, 2, false);
		}
	}

	/**
	 * 1604 {Short action, Short total pages, Byte n, n x (Int id, Str name, Str level, Str
	 * progress, Str description)}: the list of action (research 31, build 32, to complete 34) into
	 * window 59; {Short MSG_SCIENCEACHECK_COMPLETE, Str text}: the result of a start or a
	 * completion, in a message box, and the list asked again.
	 */
	private static void synBuild(PacketProcess p) {
		CustomScreen cs = CtrlManager.QueryCustomScreen(CtrlManager.CTRL_SYNTECHNOLOGY_WND);
		if (p.getShortParamAt(0) == Const.MSG_SCIENCEACHECK_COMPLETE) {
			CtrlManager.MessageBox(str(p.getStringParamAt(1)));
			if (cs != null) {
				cs.notifyFlushPage(0);
			}
		} else if (cs != null) {
			BusinessTwo.fillList(cs, 59007, p, 1, 4, false);
		}
	}

	/**
	 * 1175 {Byte 1, Str text}: the invitation to a guild war. The box's list answers through the
	 * game screen's event GAMESCREEN_SYNWARINVITE_ACCEPE: 1175 {Byte 1, Byte 1 join | 0 not}.
	 */
	private static void synWarInvite(PacketProcess p) {
		GameScreen gs = GameScreen.getInstance();
		CtrlManager.EditBox(str(p.getStringParamAt(1)), "", gs.id + GameScreen.GAMESCREEN_SYNWARINVITE_ACCEPE, -1,
				false, gs, new String[] {Const.button_str[54], Const.button_str[55]});
	}

	/**
	 * 1176, by its first Byte:
	 * ACTION_WAR_QUERYBATTLE {Byte 4, Byte percent, Str text}: the war's progress drawn on the
	 * game screen (GameScreen.m_warPercentage); -1 ends the war, with the text in a message box;
	 * MSG_SYNDICATE_WAR_SIGNUP_LIST {Byte 5, Short total pages, Byte n, n x (Int guild id, Str
	 * name, Str members, Str score)}: the sides, into window 31 (opened, paged by 1176 {Short 5,
	 * Short page, Short lines});
	 * MSG_SYNDICATE_WAR_PVP_LIST {Byte 6, Str title, Byte n, n x (Byte cell, Str name)}: the
	 * pairing, a name on each cell of grid 32001 (window 32, opened).
	 */
	private static void synWar(PacketProcess p) {
		switch (p.getByteParamAt(0)) {
		case Const.ACTION_WAR_QUERYBATTLE:
			GameScreen.m_warPercentage = p.getByteParamAt(1);
			// A value below 0 ends the war. The text is shown only if there is one.
			if (GameScreen.m_warPercentage < 0 && str(p.getStringParamAt(2)).length() > 0) {
				CtrlManager.MessageBox(p.getStringParamAt(2));
			}
			break;
		case Const.MSG_SYNDICATE_WAR_SIGNUP_LIST: {
			CustomScreen cs = CtrlManager.QueryCustomScreen(CtrlManager.CTRL_SYNSYSTEMWARLIST_WND);
			if (cs == null) {
				cs = CtrlManager.openCtrl(CtrlManager.CTRL_SYNSYSTEMWARLIST_WND);
				cs.titleCtrl(Const.text_str[92]);
				cs.setFocusedId(31004);
				cs.initPageData(31004, Const._MSG_SYNWAR, Const.MSG_SYNDICATE_WAR_SIGNUP_LIST,
						((Grid) cs.getCtrl(31004)).getSelMaxLine(), null);
			}
			BusinessTwo.fillList(cs, 31004, p, 1, 3, false);
			break;
		}
		case Const.MSG_SYNDICATE_WAR_PVP_LIST: {
			CustomScreen cs = CtrlManager.QueryCustomScreen(CtrlManager.CTRL_SYNSYSTEMWAR_WND);
			if (cs == null) {
				cs = CtrlManager.openCtrl(CtrlManager.CTRL_SYNSYSTEMWAR_WND);
			}
			cs.titleCtrl(str(p.getStringParamAt(1)));
			Grid grid = (Grid) cs.getCtrl(32001);
			grid.clear();
			// Counts are read unsigned, so a count byte of 0xC8 gives 200 lines rather than -56.
			int n = p.getByteParamAt(2) & 0xff;
			for (int i = 0; i < n; i++) {
				// Pair i is {Byte cell, Str name}. For i = 1 the cell is at 5 and the name is at
				// 6.
				grid.setGridObj(new Button(str(p.getStringParamAt(4 + i * 2)), Const.colorValArray[0], 0),
						p.getByteParamAt(3 + i * 2));
			}
			break;
		}
		}
	}

	/**
	 * Window 4, over the login window: one grid line per server; the Button in column 0 holds
	 * the name (text), the address (m_SaveStr), the status (m_SaveVal) and the list index (upID).
	 */
	private static void serverList(PacketProcess p) {
		// The count is a Short at 1. Server i starts at 2 + i * 3, so the second server's name,
		// address and status are at 5, 6 and 7.
		int n = p.getShortParamAt(1);
		CustomScreen cs = CtrlManager.openCtrl(4);
		Grid grid = (Grid) cs.getCtrl(4001);
		int cols = grid.getSelMaxCol();
		grid.tensileGridAmount(n * cols, true);
		for (int i = 0; i < n; i++) {
			int k = 2 + i * 3;
			Button b = new Button(str(p.getStringParamAt(k)), Const.colorValArray[0], 0);
			b.m_SaveStr = str(p.getStringParamAt(k + 1));
			b.m_SaveVal = p.getByteParamAt(k + 2);
			b.upID = i;
			grid.setGridObj(b, i * cols);
		}
		cs.setFocusedId(4001);
	}

	/** BusinessOne.m_LoginRole gets one MyDataType[5] per role, [0] the role id. */
	private static void roleList(PacketProcess p) {
		if (p.getByteParamAt(0) != 0) {
			CtrlManager.MessageBox(str(p.getStringParamAt(1)));
			return;
		}
		// Role i starts at 2 + i * 5, so the second role begins at 7.
		int n = p.getByteParamAt(1) & 0xff;
		Vector roles = new Vector();
		for (int i = 0; i < n; i++) {
			MyDataType[] role = new MyDataType[5];
			for (int j = 0; j < 5; j++) {
				role[j] = (MyDataType) p.m_vecPacket.elementAt(2 + i * 5 + j);
			}
			roles.addElement(role);
		}
		BusinessOne.getBusiness().m_LoginRole = roles;
		// With no roles, window 10 opens in place of the role list, window 11.
		CtrlManager.openCtrl(n > 0 ? 11 : 10, (byte) 2, new CustomScreen(0, 0, 0, -1));
	}

	/** The prompt's OK raises event id+2 on window 4 or 2 (Business.ClientUpdate_EditOK). */
	private static void clientUpdate(PacketProcess p) {
		String url = str(p.getStringParamAt(1));
		EntityManager.m_exitGame_address = url;
		// The update address is stored even before the midlet exists.
		if (MyMidlet.m_Midlet != null) {
			MyMidlet.m_Midlet.ConnectAddr = url;
		}
		// The prompt goes over window 4 if it is open, else window 2. With neither open, only the
		// address is kept.
		CustomScreen cs = CtrlManager.QueryCustomScreen(4);
		if (cs == null) {
			cs = CtrlManager.QueryCustomScreen(2);
		}
		if (cs != null) {
			CtrlManager.EditBox(str(p.getStringParamAt(0)), "", cs.id + 2, -1, false, cs, null);
		}
	}

	private static void userInfo(PacketProcess p) {
		int id = p.getIntParamAt(PacketProcess._USERINFO_ID_INT);
		int x = p.getIntParamAt(PacketProcess._USERINFO_MAPX_INT);
		int y = p.getIntParamAt(PacketProcess._USERINFO_MAPY_INT);
		User u = EntityManager.s_pUser;
		// A new User is made only when there is none or the id differs. A repeated 1006 for the
		// same id keeps the object, so references held elsewhere stay valid.
		if (u == null || u.getID() != id) {
			u = new User(x, y, (byte) 0, p.getIntParamAt(PacketProcess._USERINFO_LOOKFACE_INT),
					p.getShortParamAt(PacketProcess._USERINFO_HAIR_SHORT),
					p.getIntParamAt(PacketProcess._USERINFO_WEAPON_INT), id,
					p.getStringParamAt(PacketProcess._USERINFO_NAME_STR));
			EntityManager.s_pUser = u;
		}
		// The packet's own value vector becomes the user's data. userAttrib later writes into it
		// by index, so the indices _USERINFO_* must stay the positions of the 1006 packet.
		u.m_InfoData = p.m_vecPacket;
		u.setMapPosition(x, y);
		// The following pet is set up again for the (possibly new) user.
		EntityManager.addShowPetForUser();
	}

	private static void userAttrib(PacketProcess p) {
		int id = p.getIntParamAt(0);
		int n = p.getByteParamAt(1) & 0xff;
		User u = EntityManager.s_pUser;
		MapObject obj = null;
		// An id that is not the user is looked up among the other players first, then among the
		// NPCs. An id that is neither is dropped together with all its values.
		if (u == null || u.getID() != id) {
			obj = EntityManager.getOtherPlayer(id);
			if (obj == null) {
				obj = EntityManager.getNpc(id);
			}
			if (obj == null) {
				return;
			}
		}
		for (int i = 0; i < n; i++) {
			int k = p.getShortParamAt(2 + i * 2);
			MyDataType val = (MyDataType) p.m_vecPacket.elementAt(3 + i * 2);
			int v = val.getData();
			switch (k) {
			case PacketProcess._USERINFO_LIFE_INT:
				(obj != null ? obj : u).setCurLifeValue(v);
				break;
			case PacketProcess._USERINFO_MAXLIFE_INT:
				(obj != null ? obj : u).setMaxLifeValue(v);
				break;
			case PacketProcess._USERINFO_MANA_INT:
				(obj != null ? obj : u).setCurManaValue(v);
				break;
			case PacketProcess._USERINFO_MAXMANA_INT:
				(obj != null ? obj : u).setMaxManaValue(v);
				break;
			default:
				// Other attributes are the user's own; ids past the 1006 values have no slot.
				if (obj != null || k >= u.m_InfoData.size()) {
					break;
				}
				if (k == PacketProcess._USERINFO_SP) {
					u.setAngerp(v);
				} else if (val instanceof MyString) {
					// A text value replaces the slot's object. A number is written into the
					// existing slot with setType, so the slot keeps the type it had in 1006.
					u.m_InfoData.setElementAt(val, k);
				} else {
					// The effect is read before the write, so setDeadAction sees both the old and
					// the new effect and can start a death or revival.
					int old = u.getEffectSign();
					((MyDataType) u.m_InfoData.elementAt(k)).setType(v);
					if (k == PacketProcess._USERINFO_KEEPEFFECT_INT) {
						u.setDeadAction(old, v);
					}
				}
			}
		}
	}

	/**
	 * Either side may be null. The other array is then returned as it is, without a copy. Joining
	 * a 3-byte and a 2-byte array gives a new 5-byte array.
	 */
	private static byte[] append(byte[] a, byte[] b) {
		if (b == null) {
			return a;
		}
		if (a == null) {
			return b;
		}
		byte[] r = new byte[a.length + b.length];
		System.arraycopy(a, 0, r, 0, a.length);
		System.arraycopy(b, 0, r, a.length, b.length);
		return r;
	}

	/**
	 * MapEx keeps one cursor for all its buffers, so the server sends each buffer's chunks in a row:
	 * REF before MAP, because the MAP end packet decodes both.
	 */
	private static void mapData(PacketProcess p) {
		int type = p.getByteParamAt(0);
		byte[] chunk = p.getBufParamAt(1);
		MapEx map = MapEx.getInstance();
		int buf = -1;
		switch (type) {
		case Const.ACT_MAP_CLEAR:
			// CLEAR drops every buffer and the images collected so far, so the next map's chunks
			// start from an empty state.
			MapEx.m_MapPng = null;
			MapEx.m_MapRef = null;
			MapEx.m_MapImages = null;
			MapEx.s_ArrayMapPngIndex = 0;
			s_mapImages = null;
			return;
		case Const.ACT_MAP_PNG:
		case Const.ACT_MAP_PNG_END:
			buf = 0;
			break;
		case Const.ACT_MAP_REF:
		case Const.ACT_MAP_REF_END:
			buf = 3;
			break;
		case Const.ACT_MAP_MAP:
		case Const.ACT_MAP_MAP_END:
			buf = 4;
			break;
		case Const.ACT_MAP_IMAGES:
			s_mapImages = append(s_mapImages, chunk);
			return;
		case Const.ACT_MAP_IMAGES_END:
			s_mapImages = append(s_mapImages, chunk);
			// An IMAGES_END with no chunks at all, before or with it, leaves the images untouched.
			// The buffer is reset either way.
			if (s_mapImages != null) {
				map.updateArrayBoosImages(s_mapImages, null, 1);
			}
			s_mapImages = null;
			return;
		case Const.ACT_MAP_ROLE_PNG:
		case Const.ACT_MAP_ROLE_PNG_END:
		case Const.ACT_MAP_ROLE_DATA:
		case Const.ACT_MAP_ROLE_DATA_END:
		case Const.ACT_MAP_ROLE_INDEX:
		case Const.ACT_MAP_ROLE_INDEX_END:
			// roleData relies on the six ROLE_* codes, and likewise the six ROLE_MAP_* codes,
			// being consecutive in the order PNG, PNG_END, DATA, DATA_END, INDEX, INDEX_END. The
			// offset k then names the part as k / 2, and an odd k marks the end packet.
			roleData(type - Const.ACT_MAP_ROLE_PNG, chunk, p);
			return;
		case Const.ACT_MAP_ROLE_MAP_PNG:
		case Const.ACT_MAP_ROLE_MAP_PNG_END:
		case Const.ACT_MAP_ROLE_MAP_DATA:
		case Const.ACT_MAP_ROLE_MAP_DATA_END:
		case Const.ACT_MAP_ROLE_MAP_INDEX:
		case Const.ACT_MAP_ROLE_MAP_INDEX_END:
			roleData(type - Const.ACT_MAP_ROLE_MAP_PNG, chunk, p);
			return;
		case Const.ACT_SKILL_RMS_DATA:
		case Const.ACT_SKILL_RMS_DATA_END:
			buf = 5;
			break;
		default:
			return;
		}
		// An end packet may come without a chunk. Nothing is copied then, but the end handling
		// below still runs.
		if (chunk != null) {
			map.dataArrrayCopy(chunk, buf);
		}
		// Only MAP_END decodes. By then the REF chunks must already be in buffer 3, because
		// loadZipData reads both buffers from the one cursor.
		if (type == Const.ACT_MAP_MAP_END) {
			map.loadZipData();
		} else if (type == Const.ACT_SKILL_RMS_DATA_END) {
			// the skills' attack, hit and catch effects, kept for the next start
			BattleBusiness.loadRmsSkillData(false, MapEx.m_skillData);
			// If saving fails, the table is still in use for this session. It is only missing from
			// the next start.
			try {
				RMS.saveRms(Const.strRMS_skillData, 1, MapEx.m_skillData);
			} catch (Exception e) {
				// not kept: the server sends the table again next time
			}
			// The raw table is released once it is decoded and saved. A later SKILL_RMS_DATA
			// starts a new table.
			MapEx.m_skillData = null;
		}
	}

	/**
	 * 1103 {Short SCRIPT_MAGICTYPE_QUERY_MAGIC, Byte n, n x the 22 ItemEx.SKILLINFO_* values}: the
	 * user's skills; {Short SCRIPT_MAGIC_ATTACK, Byte 1, the 22 values}: the normal attack.
	 */
	private static void skills(PacketProcess p) {
		// The normal attack gets a fresh vector each time. The learnt skills are cleared and
		// refilled.
		if (p.getShortParamAt(0) == Const.SCRIPT_MAGIC_ATTACK) {
			EntityManager.m_skillNormal = EntityManager.addSkillData(false, 1, p, new Vector());
		} else {
			EntityManager.m_skillLearnLook.removeAllElements();
			EntityManager.addSkillData(false, 1, p, EntityManager.m_skillLearnLook);
		}
	}

	/** The sprite buffers of a server-drawn look: "png", "dat", "img", as ISpriteEx reads them. */
	private static final String[] ROLE_PARTS = {"png", "dat", "img"};
	private static final Hashtable s_roleParts = new Hashtable();

	/**
	 * 1407 ROLE_* and ROLE_MAP_* {Byte sub, Buf chunk, Int look (end packets only)}: the chunks of
	 * one part in a row; the end packet files the part in ISpriteEx.s_SendData under part + look.
	 */
	private static void roleData(int k, byte[] chunk, PacketProcess p) {
		// k / 2 picks the part and k % 2 tells a chunk from an end. For example, k = 3 is the end
		// packet of "dat" and k = 4 is a chunk of "img".
		String part = ROLE_PARTS[k / 2];
		// Chunks of one part are joined in arrival order. The server must not interleave two looks
		// of the same part, because s_roleParts keeps one buffer per part name.
		byte[] data = append((byte[]) s_roleParts.get(part), chunk);
		if (k % 2 == 0) {
			if (data != null) {
				s_roleParts.put(part, data);
			}
			return;
		}
		// The buffer is dropped before filing. An end packet with no data still clears the part,
		// so the next look starts empty.
		s_roleParts.remove(part);
		if (data != null) {
			// The key is the part name followed by the look in decimal. For example, the "png"
			// buffer of look 1234 is filed under "png1234". The look is the Int at index 2 of the
			// end packet only.
			ISpriteEx.s_SendData.put(part + p.getIntParamAt(2), data);
		}
	}

	/**
	 * 1059 (hits) and 1060 (states) {Short group, Byte n, n x (Int targetId, Int code, Int data0,
	 * Int data1, Int data2)}: wait under their group for the 1041/1042 that plays them; code =
	 * target type * 10000 + effect type * 10 + 1 when the hit shows; effect 22: data0 the damage,
	 * data2 the life left.
	 */
	private static void battleEffects(PacketProcess p) {
		// Each effect is 5 values wide. Effect i starts at 2 + i * 5.
		int n = p.getByteParamAt(1) & 0xff;
		Vector v = new Vector();
		for (int i = 0; i < n; i++) {
			v.addElement(Utils.dtatVector(5, 2 + i * 5, p.m_vecPacket));
		}
		BattleBusiness.setBattleData_Effect(p.getShortParamAt(0), v);
	}

	/**
	 * 1049 BATTLEENDMSG_REBORN {Byte 1, Str text, Byte n, n x Str choice}: the user's death box;
	 * BATTLEENDMSG_AWARD_ITEM {Byte 9, Int npcId, Byte n, n x (Int kind, Int value), Byte m, m x
	 * (Int icon, Int itemType)}: the monster's reward, shown when it has fallen, and its drops
	 * flying to the bag.
	 */
	private static void battleEnd(PacketProcess p) {
		switch (p.getByteParamAt(0)) {
		case Const.BATTLEENDMSG_REBORN: {
			// Choice i is at 3 + i. The count is read unsigned, so up to 255 choices.
			String[] choices = new String[p.getByteParamAt(2) & 0xff];
			for (int i = 0; i < choices.length; i++) {
				choices[i] = str(p.getStringParamAt(3 + i));
			}
			GameScreen.getInstance().activeDeadthBox(str(p.getStringParamAt(1)), choices);
			break;
		}
		case Const.BATTLEENDMSG_AWARD_ITEM: {
			Npc npc = EntityManager.getNpc(p.getIntParamAt(1));
			int n = p.getByteParamAt(2) & 0xff;
			if (npc != null) {
				// The reward is 2n values, from index 3.
				npc.m_ReWard = Utils.dtatVector(n * 2, 3, p.m_vecPacket);
			}
			// k is the index of the drop count. With n = 2, k is 7 and the first drop is at 8 and
			// 9.
			int k = 3 + n * 2;
			int m = p.getByteParamAt(k) & 0xff;
			MapEx map = MapEx.getInstance();
			// Drops fly only from a known NPC. They start at its cell, converted to screen pixels
			// by subtracting the map's scroll offset.
			for (int i = 0; i < m && npc != null; i++) {
				GameScreen.getInstance().newItems(p.getIntParamAt(k + 1 + i * 2), p.getIntParamAt(k + 2 + i * 2),
						npc.m_ucmapX * MapEx.cellWidth - map.m_Left, npc.m_ucmapY * MapEx.cellHeight - map.m_Top,
						0, MyGameCanvas.ch);
			}
			break;
		}
		}
	}

	/**
	 * 1157 REHEARSE_INVITE_REQUEST {Byte 2, Int challengerId, Str text}: a duel offered, accepted
	 * through the game screen (1157 {Short 3, Int userId, Int challengerId}); START_COUNTDOWN
	 * {Byte 7, Int seconds} (gone at 0 once there is a rival); SEND_RIVAL_ID {Byte 8, Int rivalId}: the rival may be attacked;
	 * REHEARSE_COLSE {Byte 11, Str text}: the duel or team PK is over (its list closed).
	 */
	private static void duel(PacketProcess p) {
		switch (p.getByteParamAt(0)) {
		case Const.REHEARSE_INVITE_REQUEST:
			invite(new MyInteger(p.getIntParamAt(1)), p.getStringParamAt(2), GameScreen.GAMESCREEN_REHEARSE_ACCEPT);
			break;
		case Const.REHEARSE_START_COUNTDOWN:
			GameScreen.setContDownTime(p.getIntParamAt(1), Const.REHEARSE_START_COUNTDOWN);
			break;
		case Const.REHEARSE_SEND_RIVAL_ID:
			// The rival id is recorded even when that player is not on the map. The player object
			// may then be null.
			User.add_PK_Player(p.getIntParamAt(1), EntityManager.getOtherPlayer(p.getIntParamAt(1)));
			EntityManager.resetMapObjectCampRelationShip();
			break;
		case Const.REHEARSE_COLSE:
			User.m_TeamPK_EnemyPerson.clear();
			CtrlManager.closeCtrl(CtrlManager.CTRL_TeamPK_WND);
			EntityManager.resetMapObjectCampRelationShip();
			CtrlManager.MessageBox(str(p.getStringParamAt(1)));
			break;
		}
	}

	/** A yes/no box over the game screen whose yes sends the answer of mode with data. */
	private static void invite(MyDataType data, String text, int mode) {
		// Only one invitation is held at a time. A newer one replaces the data of the last, and
		// the PK game passes null.
		EntityManager.m_invite_data = data;
		GameScreen gs = GameScreen.getInstance();
		CtrlManager.EditBox(str(text), "", gs.id + mode, -1, false, gs, null);
	}

	/**
	 * 1158 {Byte 0, Byte n, n x Int campId}: the camps hostile to the user (their NPCs and players
	 * may be attacked); {Byte 6, Int leaderId, Str text}: a team PK offered, accepted through the
	 * game screen (1158 {Byte 6, Int userId, Int leaderId}); {Byte 2, Short total pages, Byte n,
	 * n x (Int id, Str name, Short level)}: the rival team of the team PK, who may be attacked,
	 * listed in window 13 (paged by 1158 {Short 2, Short page, Short lines}).
	 */
	private static void battleMode(PacketProcess p) {
		if (p.getByteParamAt(0) == Const.BATTLE_TEAM_PK_RESURE) {
			invite(new MyInteger(p.getIntParamAt(1)), p.getStringParamAt(2), GameScreen.GAMESCREEN_TEAM_PK_ACCEPT);
			return;
		}
		if (p.getByteParamAt(0) == Const.BATTLE_MODE_PK) {
			CustomScreen cs = CtrlManager.QueryCustomScreen(CtrlManager.CTRL_TeamPK_WND);
			if (cs == null) {
				cs = CtrlManager.openCtrl(CtrlManager.CTRL_TeamPK_WND);
				cs.titleCtrl("Đội đối phương");
				cs.setFocusedId(13001);
				cs.initPageData(13001, Const._MSG_BATTLEMODE, Const.BATTLE_MODE_PK,
						((Grid) cs.getCtrl(13001)).getSelMaxLine(), null);
			}
			BusinessTwo.fillList(cs, 13001, p, 1, 2, false);
			// A rival is 3 values wide (id, name, level), so rival i's id is at 3 + i * 3.
			for (int i = 0; i < (p.getByteParamAt(2) & 0xff); i++) {
				int id = p.getIntParamAt(3 + i * 3);
				User.add_PK_Player(id, EntityManager.getOtherPlayer(id));
			}
			EntityManager.resetMapObjectCampRelationShip();
			return;
		}
		// The hostile camps are replaced as a whole. A count of 0 leaves the user with none.
		int[] camps = new int[p.getByteParamAt(1) & 0xff];
		for (int i = 0; i < camps.length; i++) {
			camps[i] = p.getIntParamAt(2 + i);
		}
		User.EnemyCampS = camps;
		EntityManager.resetMapObjectCampRelationShip();
	}

	/**
	 * 1518 PKGAME_INVITE_ACCEPT {Byte 1, Str text}: the PK game offered (yes: 1518 {Byte 1});
	 * PKGAME_BATTLE_TIME_INFO {Byte 4, Int seconds}: its count-down; PKGAME_OUT_BATTLE_INFO and
	 * PKGAME_OUTGAME_INFO {Byte 5|6, Str text}: left or over.
	 */
	private static void pkGame(PacketProcess p) {
		switch (p.getByteParamAt(0)) {
		case Const.PKGAME_INVITE_ACCEPT:
			invite(null, p.getStringParamAt(1), GameScreen.GAMESCREEN_TEAMPK_OK);
			break;
		case Const.PKGAME_BATTLE_TIME_INFO:
			GameScreen.setContDownTime(p.getIntParamAt(1), 0);
			break;
		case Const.PKGAME_OUT_BATTLE_INFO:
		case Const.PKGAME_OUTGAME_INFO:
			BusinessTwo.getBusiness().free_team_pk_tip();
			CtrlManager.MessageBox(str(p.getStringParamAt(1)));
			break;
		}
	}

	/**
	 * 1171 {Short action, Byte 0, Byte n, n x (Int sourceId, Int itemId, Str name, Int itemType)}:
	 * items to roll for, queued in window 90 (each vote: 1171 {Short action, Byte 1, Short
	 * sourceId, Byte 1 agree | 0 refuse}); {Short action, Byte 1, Str text}: a roll's result.
	 */
	private static void rollItem(PacketProcess p) {
		short action = p.getShortParamAt(0);
		if (p.getByteParamAt(1) != 0) {
			CtrlManager.MessageBox(str(p.getStringParamAt(2)));
			return;
		}
		CustomScreen cs = CtrlManager.QueryCustomScreen(CtrlManager.CTRL_BOSSITEM_WND);
		// An open window keeps its queue and the new items join it. With the window closed, a
		// fresh queue is started.
		Vector items = cs == null ? new Vector() : (Vector) cs._getVarAt(0);
		int n = p.getByteParamAt(2) & 0xff;
		for (int i = 0; i < n; i++) {
			// Five values are taken, but the fifth is replaced by the arrival time, which is kept
			// in slot 4 of each queued item.
			MyDataType[] item = Utils.dtatVector(5, 3 + i * 4, p.m_vecPacket);
			item[4] = new MyLong(System.currentTimeMillis());
			items.addElement(item);
		}
		BusinessOne.getBusiness().openBossItemWnd(cs, items, action);
	}

	/** Portals: EntityManager.switchPointsList entries {MyByte index, x, y}, as MapEx reads them. */
	private static void portals(PacketProcess p) {
		if (p.getByteParamAt(0) != Const.MSG_PORTAL) {
			return;
		}
		int n = p.getByteParamAt(1) & 0xff;
		for (int i = 0; i < n; i++) {
			int k = 2 + i * 3;
			// Portals are appended. This method never clears the list.
			EntityManager.switchPointsList.addElement(new MyDataType[] {
					new MyByte(p.getByteParamAt(k)), new MyShort(p.getShortParamAt(k + 1)),
					new MyShort(p.getShortParamAt(k + 2)) });
		}
	}

	private static void action(PacketProcess p) {
		int uid = p.getIntParamAt(PacketProcess._ACTION_IDUSER);
		int x = p.getShortParamAt(PacketProcess._ACTION_POSX);
		int y = p.getShortParamAt(PacketProcess._ACTION_POSY);
		User u = EntityManager.s_pUser;
		// Without a user, nothing counts as the user's own, so the own-user cases do nothing.
		boolean self = u != null && u.getID() == uid;
		switch (p.getShortParamAt(PacketProcess._ACTION_ACTION)) {
		case Const.acitonChgMap:
		case Const.actionFlyMap:
			if (self) {
				// The old map's buffers are dropped before the switch begins, so the next map's
				// chunks start empty.
				MapEx.m_MapRef = null;
				MapEx.m_MapPng = null;
				MapEx.m_MapImages = null;
				MapEx.getInstance().readySwitchMap();
			}
			break;
		case Const.actionEnterMap:
			if (self) {
				enterMap(u, x, y, (byte) p.getShortParamAt(PacketProcess._ACTION_DIR));
			}
			break;
		case Const.actionEnterMapOK:
		case Const.actionEnterMapFalse:
			Engine.getInstance().enterState(Engine.GAME_STATE_IS_SWITCHMAPING, true);
			break;
		case Const.actionLeaveMap:
			// The user's own leave is ignored. Only other players are removed.
			if (!self) {
				EntityManager.delOtherPlayer(uid, null);
			}
			break;
		case Const.actionNone:
		case Const.actionDelRole:
			// A deleted role comes back as a new 1080 role list.
			break;
		case Const.actionReborn:
			// revived at (x, y)
			MapObject who = self ? (MapObject) u : EntityManager.getOtherPlayer(uid);
			if (who != null) {
				who.setMapPosition(x, y);
			}
			break;
		case Const.actionOpenDialog:
		case Const.actionOpenDialog3:
			// data names an NPC service window (Const.SCRIPT_PAR_SHOWNPC_*); those windows come
			// with their jobs, others are not shown.
			openService(p.getIntParamAt(PacketProcess._ACTION_DATA));
			break;
		case Const.actionCloseDialog:
			CtrlManager.closeCtrl(CtrlManager.CTRL_NPCDIALOG_WND);
			break;
		case Const.actionCallBackEudemon:
			callBackPet(uid, self);
			break;
		case Const.actionMonster:
			// the farm entered: data is the owner of the manor shown
			if (self) {
				BusinessTwo.getBusiness().openManor(p.getIntParamAt(PacketProcess._ACTION_DATA));
			}
			break;
		case Const.actionOpenPk:
			// data 1: the user's challenges are on (as the player's own confirmation sets them)
			if (self) {
				Business.isaskPkOPpen = p.getIntParamAt(PacketProcess._ACTION_DATA) != 0;
			}
			break;
		}
	}

	/** n shop goods from value at: n x (Int item type, Str name, Int price), as ItemEx. */
	private static Vector goods(PacketProcess p, int at, int n) {
		Vector v = new Vector();
		for (int i = 0; i < n; i++) {
			int k = at + i * 3;
			// Goods carry no item id, so the type serves as both id and type.
			ItemEx it = new ItemEx(p.getIntParamAt(k), p.getIntParamAt(k), str(p.getStringParamAt(k + 1)));
			it.money = p.getIntParamAt(k + 2);
			it.m_itDescri = "";
			v.addElement(it);
		}
		return v;
	}

	/**
	 * Coin mall (window 145 type 2, menu 1): {Byte VIPSHOPACT_CLEAR, Byte tab 0..3, Short n,
	 * n x goods priced in coins} fills one tab; {Byte VIPSHOPACT_BUY, Byte result, Str text}
	 * answers a purchase (the coins come as a 1017 before it).
	 */
	private static void vipShop(PacketProcess p) {
		Business b = Business.getBusiness();
		if (p.getByteParamAt(0) == Const.VIPSHOPACT_CLEAR) {
			if (b.m_vipShopItem == null) {
				return; // the mall was closed before its goods came
			}
			// The tab is taken from the packet as the index into m_vipShopItem, which holds tabs 0
			// to 3.
			b.m_vipShopItem[p.getByteParamAt(1)] = goods(p, 3, p.getShortParamAt(2));
		} else {
			CtrlManager.MessageBox(str(p.getStringParamAt(2)));
		}
		Business.getBusiness().reloadItemWindows();
	}

	/**
	 * Special shop (window 145 type 6, opened by NPC script 2890): {Byte 1, Short n, n x goods
	 * priced in silver} its goods; {Byte EXTRASHOPACT_BUY, Byte result, Str text} answers a
	 * purchase.
	 */
	private static void extraShop(PacketProcess p) {
		CustomScreen cs = CtrlManager.QueryCustomScreen(CtrlManager.CTRL_ITCTRL_WND);
		if (p.getByteParamAt(0) == Const.EXTRASHOPACT_BUY) {
			CtrlManager.MessageBox(str(p.getStringParamAt(2)));
		} else if (cs != null && cs.getVarAt(0).getData() == Const.WNDTYPE_ITCTRL_SPECIAL_SHOP) {
			Business.m_ItemShop = goods(p, 2, p.getShortParamAt(1));
			Business.getBusiness().reloadItemWindows();
		}
	}

	/**
	 * A page of a server list for grid id of window wnd (if open): {Short action, Short pages,
	 * Short n, n x (per lines values)}. Returns the grid, filled with one text Button a value
	 * (types as sent), or null when the window is closed.
	 */
	private static Grid page(PacketProcess p, int wnd, int id, int per) {
		CustomScreen cs = CtrlManager.QueryCustomScreen(wnd);
		if (cs == null) {
			return null;
		}
		// A total of 0 pages is kept as 1 so that the page count never reads 0.
		cs.resetPageData(0, -1, -1, Math.max(1, p.getShortParamAt(1)), 0);
		Grid g = (Grid) cs.getCtrl(id);
		int n = p.getShortParamAt(2);
		int cols = g.getSelMaxCol();
		// The grid keeps one line even when the page is empty. That line is the blank cell below,
		// with upID -1 marking "no entry".
		g.tensileGridAmount(Math.max(1, n) * cols, true);
		for (int i = 0; i < n; i++) {
			for (int c = 0; c < cols && c < per; c++) {
				Object v = p.m_vecPacket.elementAt(3 + i * per + c);
				// Text is shown as sent, and any other value is shown as its number in decimal.
				BusinessTwo.cell(g, i * cols + c, v instanceof MyString ? str(((MyString) v).getString())
						: String.valueOf(((MyDataType) v).getData()));
			}
		}
		if (n == 0) {
			BusinessTwo.cell(g, 0, "").upID = -1;
		}
		return g;
	}

	/**
	 * List shop (window 40): {Short MSG_SHOP_SYNDICATEGOODS or MSG_SHOP_RUN_LISTITEM, Short pages,
	 * Short n, n x (Str name, Int price, Str unit, Int stock, Int item type)} a page of goods;
	 * {Short MSG_SHOP_SYNDICATEGOODSBUY or MSG_SHOP_RUN_BUY, Byte result, Str text} the answer to
	 * a purchase (the window asks its page again by itself).
	 */
	private static void listShop(PacketProcess p) {
		int act = p.getShortParamAt(0);
		if (act == Const.MSG_SHOP_SYNDICATEGOODS || act == Const.MSG_SHOP_RUN_LISTITEM) {
			Grid g = page(p, CtrlManager.CTRL_SPECIALSHOP_WND, 40014, 5);
			for (int i = 0; g != null && i < p.getShortParamAt(2); i++) {
				g.getGridObj(i * g.getSelMaxCol()).upID = p.getIntParamAt(7 + i * 5);
			}
		} else {
			CtrlManager.MessageBox(str(p.getStringParamAt(2)));
		}
	}

	/**
	 * Auction house: {Short BOURSE_ACT_AUCTION_BUY_FLUSH, Short pages, Short n, n x (Str name,
	 * Int price, Str seller, Int lot id, Int item type, Byte own)} a page of lots (window 72);
	 * {Short BOURSE_ACT_ADD_OBJ, Byte result, Str text} answers a consignment (0: the lot is up);
	 * {Short BOURSE_ACT_BUY_SUCCESS or DELOBJ_SUCCESS, Str text} a lot bought or taken back (the
	 * list is asked again); {Short BOURSE_ACT_BUY or DEL_OBJ, Str text} a refusal.
	 */
	private static void bourse(PacketProcess p) {
		int act = p.getShortParamAt(0);
		switch (act) {
		case Const.BOURSE_ACT_AUCTION_BUY_FLUSH:
			Grid g = page(p, CtrlManager.CTRL_AUCTIONEERLIST_WND, 72008, 6);
			for (int i = 0; g != null && i < p.getShortParamAt(2); i++) {
				int k = 3 + i * 6;
				ScreenBase b = g.getGridObj(i * g.getSelMaxCol());
				// upID gets the lot id, downID the item type, and rightID the own flag, all read
				// from the record at k.
				b.upID = p.getIntParamAt(k + 3);
				b.downID = p.getIntParamAt(k + 4);
				b.rightID = p.getByteParamAt(k + 5);
			}
			break;
		case Const.BOURSE_ACT_ADD_OBJ:
			CtrlManager.MessageBox(str(p.getStringParamAt(2)));
			CustomScreen cs = CtrlManager.QueryCustomScreen(CtrlManager.CTRL_AUCTIONEER_WND);
			if (p.getByteParamAt(1) == 0 && cs != null) {
				BusinessTwo.clearAuctionSlot(cs);
			}
			break;
		default:
			CtrlManager.MessageBox(str(p.getStringParamAt(1)));
			cs = CtrlManager.QueryCustomScreen(CtrlManager.CTRL_AUCTIONEERLIST_WND);
			if ((act == Const.BOURSE_ACT_BUY_SUCCESS || act == Const.BOURSE_ACT_DELOBJ_SUCCESS) && cs != null) {
				BusinessTwo.getBusiness().auctionList_reFlush(cs, cs.getPageData(1002).getData(), null);
			}
		}
	}

	/**
	 * Coin exchange (window 73): {Short EMONEYEXCHANGEACTION_OPEN_BUY, Short pages, Short n,
	 * n x (Int coins, Int price, Str seller, Int offer id)} a page of offers;
	 * {Short EMONEYEXCHANGEACTION_BUY or _SALE, Byte result, Str text} the answer to buying an
	 * offer or offering coins.
	 */
	private static void emoneyExchange(PacketProcess p) {
		if (p.getShortParamAt(0) == Const.EMONEYEXCHANGEACTION_OPEN_BUY) {
			Grid g = page(p, CtrlManager.CTRL_AUCTIONEERMONEY_WND, 73014, 4);
			for (int i = 0; g != null && i < p.getShortParamAt(2); i++) {
				ScreenBase b = g.getGridObj(i * g.getSelMaxCol());
				// leftID gets the price (the record's second value) and upID gets the offer id
				// (its fourth).
				b.leftID = p.getIntParamAt(4 + i * 4);
				b.upID = p.getIntParamAt(6 + i * 4);
			}
			return;
		}
		CtrlManager.MessageBox(str(p.getStringParamAt(2)));
		CustomScreen cs = CtrlManager.QueryCustomScreen(CtrlManager.CTRL_AUCTIONEERMONEY_WND);
		// The page is asked again only after a success, and only while the first tab of the list
		// is selected.
		if (p.getByteParamAt(1) == 0 && cs != null && ((StringList) cs.getCtrl(73012)).getSel() == 0) {
			cs.notifyFlushPage(0);
		}
	}

	/**
	 * Lottery (window 5): {Short ACT_LOTTERY_TYPE_LISTLOTTERY, Short pages, Short n, n x (Str name,
	 * Int price of a card, Int lottery id)} a page of draws; {Short ACT_LOTTERY_TYPE_ADDLOTTERY or
	 * _QUERYLOTTERY, Str text} the result of a draw, shown in 5003.
	 */
	private static void lottery(PacketProcess p) {
		if (p.getShortParamAt(0) == Const.ACT_LOTTERY_TYPE_LISTLOTTERY) {
			Grid g = page(p, CtrlManager.CTRL_LOTTERY_WND, 5005, 3);
			for (int i = 0; g != null && i < p.getShortParamAt(2); i++) {
				// The lottery id is the third value of the record at 3 + i * 3.
				g.getGridObj(i * g.getSelMaxCol()).upID = p.getIntParamAt(5 + i * 3);
			}
			return;
		}
		String text = str(p.getStringParamAt(1));
		CustomScreen cs = CtrlManager.QueryCustomScreen(CtrlManager.CTRL_LOTTERY_WND);
		if (cs != null) {
			TextEx t = (TextEx) cs.getCtrl(5003);
			t.clean();
			t.addContent(text);
		}
		CtrlManager.MessageBox(text);
	}

	/**
	 * Trade: {Short MSG_TRADE_START, Int partner, Str name} opens window 20; {Short
	 * MSG_TRADE_LOCK_ITEM, ...} the partner's locked offer (Business.businessPartnerOffer);
	 * {Short MSG_TRADE_SUCCESS, FAIL or QUIT, Str text} ends the trade.
	 */
	private static void trade(PacketProcess p) {
		CustomScreen cs = CtrlManager.QueryCustomScreen(CtrlManager.CTRL_BUSINESS_1_WND);
		switch (p.getShortParamAt(0)) {
		case Const.MSG_TRADE_START:
			Business.getBusiness().openBusinessWnd(p.getIntParamAt(1), str(p.getStringParamAt(2)));
			break;
		case Const.MSG_TRADE_LOCK_ITEM:
			if (cs != null) {
				Business.getBusiness().businessPartnerOffer(cs, p);
			}
			break;
		case Const.MSG_TRADE_OPENFLAG:
		case Const.MSG_TRADE_CLOSEFLAG:
			settingShown(0, p.getShortParamAt(0) == Const.MSG_TRADE_OPENFLAG);
			break;
		case Const.MSG_TRADE_SUCCESS:
		case Const.MSG_TRADE_FAIL:
		case Const.MSG_TRADE_QUIT:
			CtrlManager.closeCtrl(93);
			CtrlManager.closeCtrl(CtrlManager.CTRL_BUSINESS_1_WND);
			CtrlManager.MessageBox(str(p.getStringParamAt(1)));
			break;
		}
	}

	/** The map is loaded: the game screen comes up (or stays, on a map change) with the user placed. */
	private static void enterMap(User u, int x, int y, byte dir) {
		// Window 3 is opened with the game screen only when it is not open yet. On a map change,
		// window 61 is closed in its place.
		if (CtrlManager.QueryCustomScreen(3) == null) {
			CtrlManager.openCtrl(3, (byte) 2, GameScreen.getInstance());
		} else {
			CtrlManager.closeCtrl(61);
		}
		// The direction and position are set before the route is resumed, so autoFindRoadCtrl
		// starts from the new cell.
		u.direct = dir;
		u.setMapPosition(x, y);
		u.isMove(true);
		u.autoFindRoadCtrl();
		Engine.getInstance().enterState(Engine.GAME_STATE_IS_SWITCHMAPING, true);
		try {
			MyGameCanvas.getInstance().freeLoad();
		} catch (Exception e) {
			// The loading images exist only if the loading screen was drawn.
		}
		// The loading bar starts from 0 at the next load.
		MyGameCanvas.loadPercent = 0;
	}

	private static void npcInfo(PacketProcess p) {
		Npc npc = EntityManager.addNPC(p.getIntParamAt(PacketProcess._NPCINFO_ID_INT),
				p.getIntParamAt(PacketProcess._NPCINFO_LOOK_INT));
		// The packet's vector becomes the NPC's data, indexed by _NPCINFO_*. npcAttrib writes into
		// it.
		npc.m_InfoData = p.m_vecPacket;
		npc.updatePosition();
		npc.updateLook();
		npc.addToMiniMap();
	}

	private static void npcEvent(PacketProcess p) {
		int id = p.getIntParamAt(0);
		switch (p.getShortParamAt(3)) {
		case Const.EVENT_LEAVEMAP:
			EntityManager.delNpc(id, null);
			break;
		case Const.EVENT_CHANGEPOS:
			Npc npc = EntityManager.getNpc(id);
			if (npc != null) {
				npc.setTarget((byte) p.getShortParamAt(1), (byte) p.getShortParamAt(2), (byte) -1);
			}
			break;
		default:
			// Other events carry the NPC's quest marker in data.
			EntityManager.updateNpcFlag(id, (byte) p.getShortParamAt(4));
		}
	}

	/** 1146: as 1017, with _NPCINFO_ indices; the effect (NPCATTRIB_KEEPEFFECT) may kill or raise it. */
	private static void npcAttrib(PacketProcess p) {
		Npc npc = EntityManager.getNpc(p.getIntParamAt(0));
		if (npc == null) {
			return;
		}
		int n = p.getByteParamAt(1) & 0xff;
		for (int i = 0; i < n; i++) {
			int k = p.getShortParamAt(2 + i * 2);
			MyDataType val = (MyDataType) p.m_vecPacket.elementAt(3 + i * 2);
			// Attribute ids past the NPC's 2030 values have no slot and are skipped.
			if (k >= npc.m_InfoData.size()) {
				continue;
			}
			if (val instanceof MyString) {
				npc.m_InfoData.setElementAt(val, k);
			} else {
				// The effect is read before the write so that setDeadAction gets the old and the
				// new value, as for the user.
				int old = npc.getEffectSign();
				((MyDataType) npc.m_InfoData.elementAt(k)).setType(val.getData());
				if (k == PacketProcess.NPCATTRIB_KEEPEFFECT) {
					npc.setDeadAction(old, val.getData());
				}
			}
		}
	}

	/** 1147 {Byte 1, Int npcId, Str text}: shown at once when that NPC is still the one looked at. */
	private static void npcDescription(PacketProcess p) {
		Npc npc = EntityManager.getNpc(p.getIntParamAt(1));
		if (npc == null) {
			return;
		}
		String text = str(p.getStringParamAt(2));
		npc.setNpcTipDescribe(text);
		// The description opens only while that NPC is focused and the game screen is the top
		// window. Otherwise it is only stored.
		if (MapObject.getFocusedMapObject() == npc && CtrlManager.getTopWnd() == CtrlManager.CTRL_GAMESCREEN_WND) {
			BusinessTwo.getBusiness().openMsgWnd(text, null);
		}
	}

	/**
	 * 1145 {Byte 0, Int npcId, Byte n, n x (Int mapId, Byte x, Byte y, Byte teleport)}: the legs
	 * of a route, walked one after the other; npcId (0: none) is talked to on arrival.
	 */
	private static void route(PacketProcess p) {
		User u = EntityManager.s_pUser;
		int n = p.getByteParamAt(2) & 0xff;
		// An empty route is ignored and any route under way is kept.
		if (u == null || n == 0) {
			return;
		}
		Vector legs = new Vector();
		for (int i = 0; i < n; i++) {
			// Each leg is 4 values wide. Leg i starts at 3 + i * 4.
			int k = 3 + i * 4;
			legs.addElement(new MyDataType[] { new MyInteger(p.getIntParamAt(k)),
					new MyByte(p.getByteParamAt(k + 1)), new MyByte(p.getByteParamAt(k + 2)),
					new MyByte(p.getByteParamAt(k + 3)) });
		}
		u.m_autoFindRoad = legs;
		u.m_autoFindRoadNPC = p.getIntParamAt(1);
		u.autoFindRoadCtrl();
	}

	/**
	 * 1040 {Byte 16, Int times, Str name}: gathering from the NPCs of that name (Const.other_str[175]:
	 * any) goes on for times more tries; 0 stops it.
	 */
	private static void gather(PacketProcess p) {
		// Only sub 16 is gathering. Without a user, it is ignored.
		if (p.getByteParamAt(0) != 16 || EntityManager.s_pUser == null) {
			return;
		}
		GameScreen gs = GameScreen.getInstance();
		User.FindNpc_Times = p.getIntParamAt(1);
		// A positive count starts or goes on with the search. Any other value stops it.
		if (User.FindNpc_Times > 0) {
			gs.FindMiniNpc_name = str(p.getStringParamAt(2));
			gs.SendMsg_findMiniNpc(true);
		} else {
			gs.SendMsg_findMiniNpc(false);
		}
	}

	/**
	 * 1605 {Byte edit, Str text, reply...}: a yes/no prompt (with an input field when edit is 1).
	 * The reply values {Int msg, Short sub, Byte answer, ..., Str input} go back as a message
	 * with answer 1 (accept) or 0 (refuse) and the input in the last value.
	 */
	private static void affirm(PacketProcess p) {
		// Everything after the edit flag and the text is the reply. A packet of 7 values gives a
		// reply of 5.
		int n = p.m_vecPacket.size() - 2;
		MyDataType[] reply = new MyDataType[n];
		for (int i = 0; i < n; i++) {
			reply[i] = (MyDataType) p.m_vecPacket.elementAt(2 + i);
		}
		GameScreen gs = GameScreen.getInstance();
		CustomScreen box = CtrlManager.EditBox(str(p.getStringParamAt(1)), "",
				gs.id + GameScreen.GAMESCREEN_MSG_SCRIPT_ACCEPT, gs.id + GameScreen.GAMESCREEN_MSG_SCRIPT_REFUSE,
				p.getByteParamAt(0) == 1, gs, null);
		if (box != null) {
			// The reply is stored in var 2 of the box, which is where the accept and refuse events
			// read it.
			box.setVarAt(2, reply);
		}
	}

	private static void playerInfo(PacketProcess p) {
		int id = p.getIntParamAt(PacketProcess._OTHERPLAYER_ID_INT);
		// The user's own 1014 is ignored. The user comes only from 1006.
		if (EntityManager.s_pUser != null && EntityManager.s_pUser.getID() == id) {
			return;
		}
		int x = p.getShortParamAt(PacketProcess._OTHERPLAYER_POSX_SHORT);
		int y = p.getShortParamAt(PacketProcess._OTHERPLAYER_POSY_SHORT);
		int effect = p.getIntParamAt(PacketProcess._OTHERPLAYER_EFFECT_INT);
		OtherPlayer op = EntityManager.addOtherPlayer(id,
				p.getStringParamAt(PacketProcess._OTHERPLAYER_NAME_STR), 0, x, y,
				p.getIntParamAt(PacketProcess._OTHERPLAYER_LOOKFACE_INT),
				p.getShortParamAt(PacketProcess._OTHERPLAYER_HAIR_SHORT),
				p.getIntParamAt(PacketProcess._OTHERPLAYER_WEAPONTYE_INT));
		op.m_InfoData = p.m_vecPacket;
		op.setMapPosition(x, y);
		op.direct = p.getByteParamAt(PacketProcess._OTHERPLAYER_DIR_BYTE);
		op.loadGodSprit(p.getIntParamAt(PacketProcess._OTHERPLAYER_GOD_INT));
		op.setFlightBlock(effect);
		op.reSetCampRelationShip();
		// Every object's relation is recomputed after each player, so a newcomer changes how the
		// others are marked.
		EntityManager.resetMapObjectCampRelationShip();
		op.addToMiniMap();
	}

	/**
	 * 1141 {Int mapId, Byte n, n x (Int id, Str name, Short type, Byte x, Byte y, Byte lookOnly,
	 * Int mapId, Byte otherMap)}: the places of the route finder (window 45), one MyDataType[8]
	 * each in EntityManager.m_mapFindRoadVec, as User.findRoadCtrl reads them. lookOnly 0: an NPC
	 * that talks on arrival; otherMap != 0: a portal to map mapId. A list of another map is dropped.
	 */
	private static void mapFindRoad(PacketProcess p) {
		// A list for another map is dropped and the current one is kept.
		if (p.getIntParamAt(0) != MapEx.getInstance().m_ID) {
			return;
		}
		Vector places = EntityManager.m_mapFindRoadVec;
		places.removeAllElements();
		int n = p.getByteParamAt(1) & 0xff;
		for (int i = 0; i < n; i++) {
			MyDataType[] row = new MyDataType[8];
			for (int j = 0; j < 8; j++) {
				// Place i is 8 values wide. It starts at 2 + i * 8.
				row[j] = (MyDataType) p.m_vecPacket.elementAt(2 + i * 8 + j);
			}
			places.addElement(row);
		}
		CustomScreen cs = CtrlManager.QueryCustomScreen(CtrlManager.CTRL_MAPFINDROAD_WND);
		if (cs != null) {
			Business.getBusiness().mapFindRoadFlushWnd(cs);
		}
	}

	/**
	 * 1004 {Short channel, Int senderId, Str sender, Str receiver, Str text}: the GM channel and
	 * the roll hint scroll as banners, the dialog channels open a message box, every other channel
	 * goes to the chat lists (BusinessOne.inceptChatMag).
	 */
	private static void talk(PacketProcess p) {
		int channel = p.getShortParamAt(0);
		String text = str(p.getStringParamAt(4));
		switch (channel) {
		case Const._TXTATR_GM:
			EntityManager.GM_Message = text;
			break;
		case Const._TXTATR_HELP_ROLL:
			EntityManager.HELP_Message = text;
			break;
		case Const._TXTATR_HINT:
			EntityManager.HELPTop_Message = text;
			break;
		case Const._TXTATR_SYSTEM_DIALOG:
		case Const._TXTATR_HELP_DIALOG:
			CtrlManager.MessageBox(text);
			break;
		default:
			BusinessOne.getBusiness().inceptChatMag(str(p.getStringParamAt(2)), p.getIntParamAt(1), text,
					channel, str(p.getStringParamAt(3)));
		}
	}

	/**
	 * 1019 {Short action, ...}. The lists MSG_FRIEND_GETINFO, MSG_ENEMY_GETINFO and
	 * MSG_BLACKNAME_GETINFO: {Short action, Short pages, Byte n, n x (Int id, Str name,
	 * Str column 1, Str column 2)} fill window 12 below its header line; any other action:
	 * {Short action, Str text}, shown, and the open list is asked again.
	 */
	private static void friends(PacketProcess p) {
		int action = p.getShortParamAt(0);
		if (action != Const.MSG_FRIEND_GETINFO && action != Const.MSG_ENEMY_GETINFO
				&& action != Const.MSG_BLACKNAME_GETINFO) {
			answer(p, CtrlManager.CTRL_FRIENDS_WND, 12004);
		} else {
			pageList(p, CtrlManager.CTRL_FRIENDS_WND, 12004, 1, 3);
		}
	}

	/**
	 * n records from value at, each {Int id, strs x Str}, into grid: a line each below its first
	 * lines (kept), the strings in the columns, every cell's upID and leftID the id.
	 */
	private static void fillRows(Grid grid, int first, PacketProcess p, int at, int n, int strs) {
		int cols = grid.getSelMaxCol();
		// The header cells are saved before the resize and put back afterwards, so the first lines
		// survive it.
		ScreenBase[] head = new ScreenBase[first * cols];
		for (int c = 0; c < head.length; c++) {
			head[c] = grid.getGridObj(c);
		}
		// The grid keeps at least one line, even with no header and no records.
		grid.tensileGridAmount(Math.max(1, first + n) * cols, true);
		for (int c = 0; c < head.length; c++) {
			grid.setGridObj(head[c], c);
		}
		for (int i = 0; i < n; i++) {
			// A record is an id followed by strs strings. With strs = 3 each record is 4 values
			// wide, and the second one starts at at + 4.
			int k = at + i * (1 + strs);
			// Strings beyond the grid's columns are not shown. Each cell carries the record id in
			// upID and leftID.
			for (int c = 0; c < cols && c < strs; c++) {
				Button b = new Button(str(p.getStringParamAt(k + 1 + c)), Const.colorValArray[0], 0);
				b.upID = p.getIntParamAt(k);
				b.leftID = b.upID;
				grid.setGridObj(b, (first + i) * cols + c);
			}
		}
		// With records present, the selection goes to the first data line. Otherwise it goes to
		// cell 0.
		grid.setSel(n > 0 ? first * cols : 0);
	}

	/**
	 * A list {Short sub, Short pages, Byte n, n x (Int id, strs x Str)} into grid gridId of window
	 * wnd, when it is open, below its first lines; pages is the total of a paged window.
	 */
	private static void pageList(PacketProcess p, int wnd, int gridId, int first, int strs) {
		CustomScreen cs = CtrlManager.QueryCustomScreen(wnd);
		if (cs == null) {
			return;
		}
		fillRows((Grid) cs.getCtrl(gridId), first, p, 3, p.getByteParamAt(2) & 0xff, strs);
		// Only paged windows have page data. Their total is at least 1, even when the server sends
		// 0.
		if (cs.getPageData(0) != null) {
			cs.resetPageData(0, -1, -1, Math.max(1, p.getShortParamAt(1)), 0);
		}
	}

	/** {Short sub, Str text}: the text is shown and the open list gridId of window wnd asked again. */
	private static void answer(PacketProcess p, int wnd, int gridId) {
		CtrlManager.MessageBox(str(p.getStringParamAt(1)));
		if (CtrlManager.QueryCustomScreen(wnd) != null) {
			CustomScreen.wndReflushLastPage(wnd, gridId);
		}
	}

	/**
	 * {Short sub, Str text, Byte n, n x (Int id, Str name, Str info)} into window 38 (master
	 * enlightenment or the manor): the text in 38005, the lines in 38004.
	 */
	private static void window38(PacketProcess p) {
		CustomScreen cs = CtrlManager.QueryCustomScreen(CtrlManager.CTRL_PAAVISYSTEM_WND);
		if (cs == null) {
			return;
		}
		TextEx text = (TextEx) cs.getCtrl(38005);
		text.clean();
		text.addContent(str(p.getStringParamAt(1)));
		fillRows((Grid) cs.getCtrl(38004), 0, p, 3, p.getByteParamAt(2) & 0xff, 2);
	}

	/**
	 * 1132 {Short action, ...}: TUROR_ACT_OPEN_STATE {Short action, Short pages, Byte n, n x
	 * (Int id, Str name, Str level, Str relation)} fills window 41; TUTOR_ACT_QUESTLEARN and
	 * TUTOR_ACT_QUESTTEACH as window38; any other action {Short action, Str text}.
	 */
	private static void tutor(PacketProcess p) {
		switch (p.getShortParamAt(0)) {
		case Const.TUROR_ACT_OPEN_STATE:
			pageList(p, CtrlManager.CTRL_MASTER_WND, 41012, 0, 3);
			break;
		case Const.TUTOR_ACT_QUESTLEARN:
		case Const.TUTOR_ACT_QUESTTEACH:
			window38(p);
			break;
		default:
			answer(p, CtrlManager.CTRL_MASTER_WND, 41012);
		}
	}

	/**
	 * 1312 {Short action, ...}: ACT_MAKEEUDBUILD_CLICK_MANOR, the buildings of a manor, as
	 * window38 (the last line "Vào trang viên" or "Mở trang viên" for the user's own);
	 * ACT_MAKEEUDBUILD_FRIEND_MANOR_LIST {Short action, Short pages, Byte n, n x (Int id, Str name,
	 * Str info)} the friends' manors in 38003; any other action {Short action, Str text}, and
	 * after opening the manor its buildings are asked again.
	 */
	private static void manor(PacketProcess p) {
		switch (p.getShortParamAt(0)) {
		case Const.ACT_MAKEEUDBUILD_CLICK_MANOR:
			window38(p);
			break;
		case Const.ACT_MAKEEUDBUILD_FRIEND_MANOR_LIST:
			pageList(p, CtrlManager.CTRL_PAAVISYSTEM_WND, 38003, 0, 2);
			break;
		case Const.ACT_MAKEEUDBUILD_OPENING_MANOR:
			CtrlManager.MessageBox(str(p.getStringParamAt(1)));
			// After opening, the user's own manor is asked for again by the user's id.
			PacketProcess.getInstance().createPacket(Const._MSG_MAKEEUDBUILD,
					new MyShort(Const.ACT_MAKEEUDBUILD_CLICK_MANOR), new MyInteger(EntityManager.s_pUser.getID()));
			break;
		default:
			CtrlManager.MessageBox(str(p.getStringParamAt(1)));
		}
	}

	/**
	 * 1500 {Short action, ...}: MAILACTION_QUERY_LIST {Short action, Short pages, Byte n, n x
	 * (Int mailId, Str sender, Str text, Str attachment)} fills window 105;
	 * MAILACTION_FINDADDRESSEE {Short action, Int id, Str name} names the addressee of window 104;
	 * any other action {Short action, Str text}: shown, the mailbox asked again, and a sent letter
	 * (MAILACTION_ADD) closes window 104.
	 */
	private static void mail(PacketProcess p) {
		switch (p.getShortParamAt(0)) {
		case Const.MAILACTION_QUERY_LIST:
			pageList(p, CtrlManager.CTRL_MAILRECEIVE_WND, 105006, 0, 3);
			break;
		case Const.MAILACTION_FINDADDRESSEE:
			CustomScreen cs = CtrlManager.QueryCustomScreen(CtrlManager.CTRL_MAILSEND_WND);
			if (cs != null) {
				Button to = (Button) cs.getCtrl(104006);
				to.upID = p.getIntParamAt(1);
				to.setText(BusinessTwo.MAIL_TO + str(p.getStringParamAt(2)));
			}
			break;
		case Const.MAILACTION_ADD:
			// The send window closes before the shared answer below.
			CtrlManager.closeCtrl(CtrlManager.CTRL_MAILSEND_WND);
			// fall through: the answer is shown
		default:
			answer(p, CtrlManager.CTRL_MAILRECEIVE_WND, 105006);
		}
	}

	/**
	 * 1151 {Short 1, Short type, Short pages, Byte n, n x (Int id, Str name, Str value)}: a page of
	 * a ranking in window 39.
	 */
	private static void rank(PacketProcess p) {
		CustomScreen cs = CtrlManager.QueryCustomScreen(CtrlManager.CTRL_FIRSTSYSTEM_WND);
		if (cs == null) {
			return;
		}
		// The ranking type at 1 shifts the values by one, so the count is at 3 and the records
		// start at 4.
		fillRows((Grid) cs.getCtrl(39004), 0, p, 4, p.getByteParamAt(3) & 0xff, 2);
		cs.resetPageData(0, -1, -1, Math.max(1, p.getShortParamAt(2)), 0);
	}

	/**
	 * 1314 {Short action, ...} and 1131 {Short action, ...}: the views {Short action, Short pages,
	 * Byte n, n x (Int id, Str name, Str progress, Str state)} fill window 42 (achievements,
	 * titles) or, ACHIEVEMENT_VIEW_ACH_DAILY, window 43 (one achievement's steps); any other action
	 * {Short action, Str text}.
	 */
	private static void achievement(PacketProcess p, boolean titles) {
		int action = p.getShortParamAt(0);
		if (!titles && action == Const.ACHIEVEMENT_VIEW_ACH_DAILY) {
			pageList(p, CtrlManager.CTRL_ACHIEVEMENT_DETAIL_WND, 43015, 0, 3);
		} else if (action <= (titles ? Const.TITLE_VIEW_SPECIAL : Const.ACHIEVEMENT_VIEW_TYPE_INFO)) {
			pageList(p, CtrlManager.CTRL_ACHIEVEMENT_WND, 42013, 0, 3);
		} else {
			answer(p, CtrlManager.CTRL_ACHIEVEMENT_WND, 42013);
		}
	}

	/**
	 * 1023 {Short sub, ...}. MSG_TEAM_CREATE and MSG_TEAM_PROMOTELEADER_TO_CLIENT: {Short sub,
	 * Int leaderId, Str team name} (EntityManager.teamLeader, from _MSG_TEAM_OFFSET);
	 * MSG_TEAM_QUIT: {Short sub} the user's team is gone; any other: {Short sub, Str text} shown.
	 */
	private static void team(PacketProcess p) {
		switch (p.getShortParamAt(0)) {
		case Const.MSG_TEAM_CREATE:
		case Const.MSG_TEAM_PROMOTELEADER_TO_CLIENT:
			EntityManager.teamLeader = new MyDataType[] {
					(MyDataType) p.m_vecPacket.elementAt(PacketProcess._MSG_TEAM_OFFSET + PacketProcess._MSG_TEAM_ID_INT),
					(MyDataType) p.m_vecPacket.elementAt(PacketProcess._MSG_TEAM_OFFSET + PacketProcess._MSG_TEAM_NAME_STRING) };
			// The user follows the leader only when isInATeam() returns 2.
			User.followLeaderFlag = Business.isInATeam() == 2;
			teamChanged();
			break;
		case Const.MSG_TEAM_QUIT:
			EntityManager.teamLeader = null;
			EntityManager.s_teamMembers.removeAllElements();
			User.followLeaderFlag = false;
			CtrlManager.closeCtrl(43);
			teamChanged();
			break;
		default:
			CtrlManager.MessageBox(str(p.getStringParamAt(1)));
		}
	}

	/**
	 * 1026 {Short MSG_TEAM_TEAM_MEMBERINFO, Byte n, n x (Int id, Str name, Short level, Int maxLife,
	 * Int life, Short profession, Int mana, Int maxMana)}: the rows of EntityManager.s_teamMembers,
	 * from _MSG_TEAMMEMBERS_OFFSET, the user's own row among them.
	 */
	private static void teamMembers(PacketProcess p) {
		int n = p.getByteParamAt(1) & 0xff;
		// The member rows are rebuilt from scratch. The user's own row comes with them.
		EntityManager.s_teamMembers.removeAllElements();
		for (int i = 0; i < n; i++) {
			// The row width comes from _MSG_TEAMMEMBERS_INDEX_COUNT, and row i starts at the
			// offset plus i times that width.
			MyDataType[] row = new MyDataType[PacketProcess._MSG_TEAMMEMBERS_INDEX_COUNT];
			for (int j = 0; j < row.length; j++) {
				row[j] = (MyDataType) p.m_vecPacket.elementAt(PacketProcess._MSG_TEAMMEMBERS_OFFSET
						+ i * row.length + j);
			}
			EntityManager.s_teamMembers.addElement(row);
		}
		teamChanged();
	}

	/** Marks of the team members on the map and the open team window follow a change. */
	private static void teamChanged() {
		// The loop walks backwards over the other players so that each one re-marks itself for the
		// new team.
		for (int i = EntityManager.s_OtherPlayerDB.size() - 1; i >= 0; i--) {
			((OtherPlayer) EntityManager.s_OtherPlayerDB.elementAt(i)).reSetCampRelationShip();
		}
		CustomScreen cs = CtrlManager.QueryCustomScreen(43);
		if (cs != null && cs.getVarAt(0).getData() == 2 && Business.isInATeam() > 0) {
			BusinessTwo.getBusiness().openAchDetailWnd(cs, -1, 0, 2);
		}
	}

	/** 1038 {Int id, Short x, Short y, Byte dir}: a team member (or the user) jumps to the cell. */
	private static void teamWalk(PacketProcess p) {
		int id = p.getIntParamAt(0);
		User u = EntityManager.s_pUser;
		// The user is an OtherPlayer too, so the same jump applies to it.
		OtherPlayer player = u != null && u.getID() == id ? u : EntityManager.getOtherPlayer(id);
		if (player != null) {
			OtherPlayer.teamWalkJump(player, p.getShortParamAt(1), p.getShortParamAt(2), p.getByteParamAt(3));
		}
	}

	/**
	 * 1055 (new account, account link) and 1097 (a guest account named, game link) {Byte result,
	 * Str text}: result 0 closes window 114 and makes Business.m_loginStr the login, in the
	 * login window's edits when it is open. The text is shown.
	 */
	private static void registered(PacketProcess p) {
		if (p.getByteParamAt(0) == 0) {
			CtrlManager.closeCtrl(CtrlManager.CTRL_REGISTER_WND);
			Business b = Business.getBusiness();
			// The login saved when the request was made becomes the current login, but only on
			// success.
			b.accName = Business.m_loginStr[0];
			b.passWord = Business.m_loginStr[1];
			CustomScreen login = CtrlManager.QueryCustomScreen(CtrlManager.CTRL_LOGIN_WND);
			if (login != null) {
				login.setEditString(2003, b.accName);
				login.setEditString(2004, b.passWord);
			}
		}
		CtrlManager.MessageBox(str(p.getStringParamAt(1)));
	}

	/**
	 * 1205 {Byte Const.MSG_SAFEKEY_*, Byte result, Str text}. CHECK_NEW: result 0 the account has
	 * no lock (window 47 sets one), else it has one (window 46 changes or removes it). OPEN with
	 * result 1: the account is locked and asks for its lock password (window 47). Otherwise
	 * result 0 is done and closes windows 46 and 47; the text is shown.
	 */
	private static void safeKey(PacketProcess p) {
		int sub = p.getByteParamAt(0);
		int result = p.getByteParamAt(1);
		String text = str(p.getStringParamAt(2));
		BusinessTwo two = BusinessTwo.getBusiness();
		if (sub == Const.MSG_SAFEKEY_CHECK_NEW) {
			CtrlManager.closeCtrl(CtrlManager.CTRL_SEESCREEN_WND);
			if (result == 0) {
				two.openSecPasswordWnd(Const.MSG_SAFEKEY_CREATE, text);
			} else {
				two.openSecurityWnd(text);
			}
		} else if (sub == Const.MSG_SAFEKEY_OPEN && result == 1) {
			two.openSecPasswordWnd(Const.MSG_SAFEKEY_OPEN, text);
		} else {
			if (result == 0) {
				CtrlManager.closeCtrl(CtrlManager.CTRL_SECURITYLOCK_WND);
				CtrlManager.closeCtrl(CtrlManager.CTRL_SECURITYPASSWORD_WND);
			}
			CtrlManager.MessageBox(text);
		}
	}

	private static void walk(PacketProcess p) {
		int id = p.getIntParamAt(PacketProcess._MSG_WALK_USERID_INT);
		byte dir = p.getByteParamAt(PacketProcess._MSG_WALK_DIR_BYTE);
		int x = p.getShortParamAt(PacketProcess._MSG_WALK_POSX_SHORT);
		int y = p.getShortParamAt(PacketProcess._MSG_WALK_POSY_SHORT);
		User u = EntityManager.s_pUser;
		// The user's own walk is always a jump to the server's cell, whatever the mode.
		if (u != null && u.getID() == id) {
			OtherPlayer.teamWalkJump(u, x, y, dir);
			return;
		}
		MapObject obj = EntityManager.getOtherPlayer(id);
		if (obj == null) {
			obj = EntityManager.getNpc(id);
		}
		if (obj == null) {
			return;
		}
		// MOVE_JUMP places the object at once. Any other mode walks it there.
		if (p.getByteParamAt(PacketProcess._MSG_WALK_MODE_BYTE) == Const.MOVE_JUMP) {
			obj.setMapPosition(x, y);
			obj.direct = dir;
		} else {
			obj.setTarget((byte) x, (byte) y, (byte) -1);
		}
	}

	/** The service windows that NPC scripts open (1010 actions 186 and 250); false: none. */
	private static boolean openService(int script) {
		BusinessOne one = BusinessOne.getBusiness();
		switch (script) {
		case Const.SCRIPT_PAR_SHOWNPC_SHOP:
			one.openItCtrlWnd(null, Const.WNDTYPE_ITCTRL_SHOP, 0, 0);
			return true;
		case Const.SCRIPT_PAR_SHOWNPC_STORAGE:
			one.openItCtrlWnd(null, Const.WNDTYPE_ITCTRL_STORAGE, 0, 0);
			return true;
		case Const.SCRIPT_PAR_SHOWNPC_EUDEMONDAPOT_OUT:
			one.openItCtrlWnd(null, Const.WNDTYPE_ITCTRL_STORAGE_EUD, 0, 0);
			return true;
		case Const.SCRIPT_PAR_SHOWNPC_HORSE_EUDEMONDAPOT_OUT:
		case Const.SCRIPT_PAR_SHOWNPC_EUDEMON_STORAGE_HORSE:
			// menu type 1: the mounts
			one.openItCtrlWnd(null, Const.WNDTYPE_ITCTRL_STORAGE_EUD, 1, 0);
			return true;
		case Const.SCRIPT_PAR_SHOWNPC_REPAIR:
			one.openEquipRepeWnd(null);
			return true;
		case Const.SCRIPT_PAR_SHOWNPC_SPECIAL_SHOP:
			// menu type 2: bought with 1601 (its goods follow as a 1601 list)
			one.openItCtrlWnd(null, Const.WNDTYPE_ITCTRL_SPECIAL_SHOP, 2, 0);
			return true;
		case Const.SCRIPT_PAR_SHOWNPC_SHOP_RUN_LISTITEM:
			BusinessTwo.getBusiness().openSpeicalShopWnd(null, script);
			return true;
		case Const.SCRIPT_PAR_SHOWNPC_BOURSE_SELL:
		case Const.SCRIPT_PAR_SHOWNPC_EUD_SHELL:
			BusinessTwo.getBusiness().auctioneerWndInit(null, false);
			return true;
		case Const.SCRIPT_PAR_SHOWNPC_LOTTRYEX:
			CtrlManager.openCtrl(CtrlManager.CTRL_LOTTERY_WND).titleCtrl("Xổ số");
			return true;
		}
		// An unknown script opens nothing. The caller ignores the result.
		return false;
	}

	/** The list that holds items at this position; null for none (storage while it is closed). */
	private static Vector itemList(int pos) {
		if (pos == ItemEx.ITEMPOS_GRID) {
			return EntityManager.itemDB;
		} else if (pos == ItemEx.ITEMPOS_TEMPBAG_GRID) {
			return EntityManager.m_tempItemDB;
		} else if (pos == ItemEx.ITEMPOS_STORAGE) {
			return Business.m_ItemShop;
		} else if (pos > 0 && pos <= ItemEx.ITEMPOS_EQUIP_END) {
			return EntityManager.equipUserDB;
		} else if (pos >= ItemEx.ITEMPOS_HORSE_EQUIP_WEAPON && pos <= ItemEx.ITEMPOS_HORSE_EQUIP_SHOES) {
			return EntityManager.m_equipHorseDB;
		} else if (pos >= ItemEx.ITEMPOS_EUDEQUIP_WEAPON && pos <= ItemEx.ITEMPOS_EUDEQUIP_WEAPON_EX) {
			return EntityManager.m_equipEudemonDB;
		}
		return null;
	}

	/** The list of the user's items that holds this id, or null. */
	private static Vector listOf(int id) {
		// The first list that holds the id wins, so the bag is searched before the equipment, the
		// temporary bag, the pet and mount gear, and the shop.
		Vector[] lists = { EntityManager.itemDB, EntityManager.equipUserDB, EntityManager.m_tempItemDB,
				EntityManager.m_equipEudemonDB, EntityManager.m_equipHorseDB, Business.m_ItemShop };
		for (int i = 0; i < lists.length; i++) {
			if (lists[i] != null && EntityManager.getItem(id, lists[i]) != null) {
				return lists[i];
			}
		}
		return null;
	}

	/** Adds the item record at k of p to list (see the class comment). */
	private static ItemEx item(PacketProcess p, int k, Vector list) {
		ItemEx it = EntityManager.addItem(p.getIntParamAt(k), p.getIntParamAt(k + 1),
				str(p.getStringParamAt(k + 2)), list);
		it.amount = p.getShortParamAt(k + 3);
		it.amountLimit = p.getShortParamAt(k + 4);
		it.money = p.getIntParamAt(k + 5);
		it.place = p.getShortParamAt(k + 6);
		it.userRule = p.getShortParamAt(k + 7);
		it.ucPosition = p.getByteParamAt(k + 8);
		it.ucMonopoly = p.getShortParamAt(k + 9);
		it.ucBinding = p.getIntParamAt(k + 10);
		it.level = p.getByteParamAt(k + 11);
		it.idKeeper = p.getIntParamAt(k + 12);
		it.m_Photo = p.getShortParamAt(k + 13);
		it.m_itDescri = p.getStringParamAt(k + 14);
		it.dwStrengthenTimes = p.getIntParamAt(k + 15);
		return it;
	}

	/** 1008: an item is added or has changed; one that moved leaves its old list first. */
	private static void itemInfo(PacketProcess p) {
		int n = p.getByteParamAt(1) & 0xff;
		for (int i = 0; i < n; i++) {
			int k = 2 + i * ITEM_VALUES;
			int id = p.getIntParamAt(k);
			// The item first leaves whatever list holds it. An item never sits in two lists, and
			// one whose new position has no list is simply gone.
			Vector old = listOf(id);
			if (old != null) {
				EntityManager.delItem(id, old);
			}
			// The position is the ninth value of the record (offset 8). For the second record, k =
			// 18 and the position is at 26.
			Vector list = itemList(p.getByteParamAt(k + 8));
			if (list == null) {
				continue;
			}
			ItemEx it = item(p, k, list);
			if (list == EntityManager.itemDB) {
				GameScreen.getInstance().processShortCutItem(it.itemTypeID, false);
			} else if (list == EntityManager.equipUserDB) {
				// weapon class: the two digits after the first of the type id (70.. single-hand)
				EntityManager.isItemWeapon(it.idKeeper, it.ucPosition,
						(int) (ItemEx.convertInt(it.itemTypeID) / 10000000 % 100));
			}
		}
		Business.getBusiness().reloadItemWindows();
	}

	/** 1009: the result of an item action (see the class comment). */
	private static void itemAction(PacketProcess p) {
		int action = p.getShortParamAt(0);
		int id = p.getIntParamAt(1);
		int amount = p.getIntParamAt(2);
		String text = p.getStringParamAt(3);
		if (text != null && text.length() > 0) {
			CtrlManager.MessageBox(text);
		}
		// The temporary bag is emptied here, and its 1008 list follows and fills it again.
		if (action == Const.ITEMACT_TMPBAG_LIST) {
			EntityManager.m_tempItemDB.removeAllElements();
		} else if (action == Const.ITEMACT_QUERYMONEYSAVED) {
			CustomScreen cs = CtrlManager.QueryCustomScreen(CtrlManager.CTRL_ITCTRL_WND);
			if (cs != null) {
				cs.getVarAt(Const.ITCTRL_INT_STORAGE_AMOUNT).setType(amount);
			}
		} else if (id != 0) {
			Vector list = listOf(id);
			// An id held in none of the lists is ignored. The window reload below still runs.
			if (list != null) {
				ItemEx it = EntityManager.getItem(id, list);
				// An amount of 0 or below removes the item. Any other amount is stored as a short,
				// so values above 32767 wrap.
				if (amount <= 0) {
					EntityManager.delItem(id, list);
				} else {
					it.amount = (short) amount;
					if (list == EntityManager.itemDB) {
						GameScreen.getInstance().processShortCutItem(it.itemTypeID, false);
					}
				}
			}
		}
		Business.getBusiness().reloadItemWindows();
	}

	/**
	 * 1032: an item's description in a message box, a skill's next level in window 9 with its
	 * button, or the comparison window 18.
	 */
	private static void itemTypeInfo(PacketProcess p) {
		if (p.getByteParamAt(0) == Const.NSG_MAGICTYPE_QUERYPARTICULAR) {
			seeWnd(p, 2);
			return;
		}
		if (p.getByteParamAt(0) != Const.MSG_ITEMTYPEINFO_EQUIT_QUERY) {
			CtrlManager.MessageBox(str(p.getStringParamAt(2)), str(p.getStringParamAt(3)), 112, 0);
			return;
		}
		CustomScreen cs = CtrlManager.openCtrl(CtrlManager.CTRL_EQUIPRATHER_WND);
		int n = p.getByteParamAt(2) & 0xff;
		Grid grid = (Grid) cs.getCtrl(18003);
		// There are two head cells, then a pair per line. With n = 3, that makes 8 cells.
		grid.tensileGridAmount(2 + n * 2);
		// the two column heads
		BusinessOne.getBusiness().OpeneQuipRaher(cs);
		for (int i = 0; i < n * 2; i++) {
			// The pairs start at 3 and fill the cells from 2, chosen then worn.
			grid.setGridObj(new Button(str(p.getStringParamAt(3 + i)), Const.colorValArray[0], 0), 2 + i);
		}
	}

	/** Fills list with the n item records from index k of p. */
	private static void items(PacketProcess p, int k, int n, Vector list) {
		// The list is emptied before it is filled, so a shorter list leaves no old items behind.
		list.removeAllElements();
		for (int i = 0; i < n; i++) {
			item(p, k + i * ITEM_VALUES, list);
		}
	}

	/** 1401: the goods of the shop window (Business.m_ItemShop exists while window 145 is open). */
	private static void shopGoods(PacketProcess p) {
		if (Business.m_ItemShop != null) {
			items(p, 2, p.getByteParamAt(1) & 0xff, Business.m_ItemShop);
			Business.getBusiness().reloadItemWindows();
		}
	}

	/** 1033: the list shop's messages, the buy-back list, or the result of a buy, sell or buy-back. */
	private static void shop(PacketProcess p) {
		switch (p.getShortParamAt(0)) {
		case Const.MSG_SHOP_SYNDICATEGOODS:
		case Const.MSG_SHOP_RUN_LISTITEM:
		case Const.MSG_SHOP_SYNDICATEGOODSBUY:
		case Const.MSG_SHOP_RUN_BUY:
			listShop(p);
			return;
		}
		CustomScreen cs = CtrlManager.QueryCustomScreen(CtrlManager.CTRL_ITCTRL_WND);
		if (p.getShortParamAt(0) == Const.MSG_SHOP_REDEEMGOODSLIST) {
			// The buy-back list is shown only while window 145 has the buy-back tab selected.
			// Otherwise it is dropped.
			if (cs != null && CustomScreen.getListCurStr(cs, 145003).equals(Const.text_str[10])) {
				Vector list = new Vector();
				items(p, 2, p.getByteParamAt(1) & 0xff, list);
				BusinessOne.getBusiness().reflushWnd_item(cs, Const.text_str[10], 145005, list);
			}
			return;
		}
		String text = p.getStringParamAt(2);
		if (text != null && text.length() > 0) {
			CtrlManager.MessageBox(text);
		}
		Business.getBusiness().reloadItemWindows();
	}

	/** A pet from the 19 _EUDEMONINFO_* values at k of p. */
	private static Pet pet(PacketProcess p, int k) {
		Vector v = new Vector();
		for (int j = 0; j < 19; j++) {
			v.addElement(p.m_vecPacket.elementAt(k + j));
		}
		Pet pet = new Pet(p.getIntParamAt(k + PacketProcess._EUDEMONINFO_ID_INT),
				p.getIntParamAt(k + PacketProcess._EUDEMONINFO_OWNER_ID_INT),
				p.getIntParamAt(k + PacketProcess._EUDEMONINFO_LOOKFACE_INT),
				p.getIntParamAt(k + PacketProcess._EUDEMONINFO_EFFECTS));
		pet.m_InfoData = v;
		return pet;
	}

	/** 1130: the stable's pets, or a pet deposited or withdrawn (see the class comment). */
	private static void stable(PacketProcess p) {
		int action = p.getByteParamAt(0);
		int n = p.getByteParamAt(1) & 0xff;
		Vector pets = new Vector();
		for (int i = 0; i < n; i++) {
			// Each pet is 19 values wide, starting after the action and the count. The second pet
			// starts at index 21.
			pets.addElement(pet(p, 2 + i * 19));
		}
		CustomScreen cs = CtrlManager.QueryCustomScreen(CtrlManager.CTRL_ITCTRL_WND);
		if (action == Const.EUDEMON_ACT_QUERY_LIST || action == Const.EUDEMON_ACT_QUERYHORSE_LIST) {
			if (cs != null) {
				BusinessOne.getBusiness().reflushWnd_pet(cs, Const.button_str[76], 145005, pets);
			}
			return;
		}
		for (int i = 0; i < n; i++) {
			Pet pet = (Pet) pets.elementAt(i);
			// A pet type with a non-zero last digit is a mount. For example, type 31 goes to
			// m_HorseVec and type 30 goes to m_eudemonVec.
			Vector list = pet.getEudemonType() % 10 > 0 ? EntityManager.m_HorseVec : EntityManager.m_eudemonVec;
			// Only CHECK_OUT adds. Every other action removes all entries with the id, walking
			// backwards so removals do not skip elements.
			if (action == Const.EUDEMON_ACT_CHECK_OUT) {
				list.addElement(pet);
			} else {
				for (int j = list.size() - 1; j >= 0; j--) {
					if (((Pet) list.elementAt(j)).getID() == pet.getID()) {
						list.removeElementAt(j);
					}
				}
			}
		}
		if (cs != null) {
			BusinessOne.getBusiness()._reLoadBagObject(cs, 145005, 145003, 2, -1, -1);
			BusinessOne.getBusiness().itWndFlushMoney(cs);
		}
	}
	/** Values of one 1127 pet record (_EUDEMONINFO_ID_INT .. _EUDEMONATTRIB_TOPLAY_FLAG). */
	private static final int PET_VALUES = 19;

	/**
	 * 1127 EUDEMONSHOW_ADDEUDEMON (the user's pets) and EUDEMONSHOW_RIDE_HORSE_INFO (the user's
	 * mounts) {Byte sub, Byte n, n x the 19 _EUDEMONINFO_ values}: a known id is updated. A pet
	 * with fight flag 1 follows the user; a mount with it is ridden. Other subs go to the pet
	 * windows (Business.petInfo).
	 */
	private static void pets(PacketProcess p) {
		int sub = p.getByteParamAt(0);
		if (sub != Const.EUDEMONSHOW_ADDEUDEMON && sub != Const.EUDEMONSHOW_RIDE_HORSE_INFO) {
			Business.getBusiness().petInfo(p);
			return;
		}
		Vector vec = sub == Const.EUDEMONSHOW_ADDEUDEMON ? EntityManager.m_eudemonVec : EntityManager.m_HorseVec;
		int n = p.getByteParamAt(1) & 0xff;
		for (int i = 0; i < n; i++) {
			// Each record is PET_VALUES wide. Record i starts at 2 + i * PET_VALUES.
			Vector rec = new Vector(PET_VALUES);
			for (int j = 0; j < PET_VALUES; j++) {
				rec.addElement(p.m_vecPacket.elementAt(2 + i * PET_VALUES + j));
			}
			int id = ((MyDataType) rec.elementAt(PacketProcess._EUDEMONINFO_ID_INT)).getData();
			Pet pet = EntityManager.getEud(id);
			// A known id keeps its Pet object and only gets new values. A new one starts with
			// effect 0 and joins the list of this sub.
			if (pet == null) {
				pet = new Pet(id, ((MyDataType) rec.elementAt(PacketProcess._EUDEMONINFO_OWNER_ID_INT)).getData(),
						((MyDataType) rec.elementAt(PacketProcess._EUDEMONINFO_LOOKFACE_INT)).getData(), 0);
				vec.addElement(pet);
			}
			pet.m_InfoData = rec;
		}
		petsChanged();
	}

	/**
	 * The user's pets or mounts changed (1127, or 1130 released, stabled or taken back): the
	 * following pet and the ridden mount follow the fight flags, and the open pet windows show
	 * the change.
	 */
	private static void petsChanged() {
		User u = EntityManager.s_pUser;
		if (u != null) {
			Pet shown = u.getShowPet();
			// The following pet stops following when its fight flag is no longer FIGHT or it has
			// left the pet list. Its map object is removed first.
			if (shown != null && (shown.getFightFlag() != Const.EUDEMON_STATUS_FIGHT
					|| !EntityManager.m_eudemonVec.contains(shown))) {
				MapEx.getInstance().updateMapObj(shown, true);
				u.setShowPet(null);
			}
			// Only after that is a new following pet chosen, so a pet that was just called back
			// cannot be picked again in the same pass.
			if (u.getShowPet() == null) {
				EntityManager.addShowPetForUser();
			}
			Pet ridden = null;
			// The loop runs backwards and keeps overwriting, so with several mounts flagged FIGHT
			// the one with the lowest index is ridden.
			for (int i = EntityManager.m_HorseVec.size() - 1; i >= 0; i--) {
				Pet h = (Pet) EntityManager.m_HorseVec.elementAt(i);
				if (h.getFightFlag() == Const.EUDEMON_STATUS_FIGHT) {
					ridden = h;
				}
			}
			// The mount sprite is rebuilt only when riding starts or stops, not on each update of
			// the ridden mount.
			if (u.haveHorse != (ridden != null)) {
				u.haveHorse = ridden != null;
				Engine.createMounts(ridden == null ? 0 : ridden.getLookFace(), ridden != null, u);
			}
		}
		CustomScreen cs = CtrlManager.QueryCustomScreen(CtrlManager.CTRL_PETCTRL_WND);
		if (cs != null) {
			Eudemon.getInstance().petWndFlushCount(cs);
			BusinessOne.getBusiness()._reLoadBagObject(cs, 146005, 146004, 0, -1, -1);
		}
		cs = CtrlManager.QueryCustomScreen(CtrlManager.CTRL_PETSTATUS_WND);
		// Window 146's status view with var 0 at 0 shows one of the user's pets by id (var 1). It
		// closes when that pet is no longer known.
		if (cs != null && cs.getVarAt(0).getData() == 0 && EntityManager.getEud(cs.getVarAt(1).getData()) == null) {
			// the pet is gone (released, stabled)
			CtrlManager.closeCtrl(CtrlManager.CTRL_PETSTATUS_WND);
		} else if (cs != null) {
			Business.getBusiness().playerStatusInit(cs, false);
		}
	}

	/** 1010 actionCallBackEudemon: the player's following pet goes back (the user's stands by). */
	private static void callBackPet(int uid, boolean self) {
		if (!self) {
			EntityManager.deleteShowPet_ByPlayer(uid);
			return;
		}
		// self is only true when s_pUser is set, so the user is there.
		Pet shown = EntityManager.s_pUser.getShowPet();
		if (shown != null) {
			((MyDataType) shown.m_InfoData.elementAt(PacketProcess._EUDEMONINFO_FIGHTER_FLAG_BYTE))
					.setType(Const.EUDEMON_STATUS_STANDTO);
			petsChanged();
		}
	}

	/**
	 * 1134 {Int pet id, Byte n, n x (Short attribute EUDEMONATTRIB_HP .. MAXMP, Int value)}: life
	 * and mana of a pet.
	 */
	private static void petAttrib(PacketProcess p) {
		Pet pet = EntityManager.getShowPet(p.getIntParamAt(0));
		if (pet == null) {
			return;
		}
		int n = p.getByteParamAt(1) & 0xff;
		for (int i = 0; i < n; i++) {
			// Each pair is {Short attribute, Int value}, so the value of pair i is at 3 + i * 2.
			int v = p.getIntParamAt(3 + i * 2);
			// Attribute ids come offset by EUDEMONATTRIB_OFFSET. Ids outside life, max life, mana
			// and max mana are ignored.
			switch (p.getShortParamAt(2 + i * 2) - PacketProcess.EUDEMONATTRIB_OFFSET) {
			case PacketProcess._FIGHT_EUD_LIFE_INT:
				pet.setCurLifeValue(v);
				break;
			case PacketProcess._FIGHT_EUD_MAX_LIFE_INT:
				pet.setMaxLifeValue(v);
				break;
			case PacketProcess._FIGHT_EUD_MANA_INT:
				pet.setCurManaValue(v);
				break;
			case PacketProcess._FIGHT_EUD_MAX_MANA:
				pet.setMaxManaValue(v);
				break;
			}
		}
		CustomScreen cs = CtrlManager.QueryCustomScreen(CtrlManager.CTRL_PETSTATUS_WND);
		if (cs != null) {
			Business.getBusiness().playerStatusInit(cs, false);
		}
	}

	/**
	 * 1532 {Short tab (0 base, 1 equipment, 2 martial arts), Int total, Byte n, n x (Str name, Int
	 * value, Int id)}: the power tab of window 39; the value cell's upID is the id (an item on the
	 * equipment tab).
	 */
	private static void strength(PacketProcess p) {
		CustomScreen cs = CtrlManager.QueryCustomScreen(CtrlManager.CTRL_FIRSTSYSTEM_WND);
		// This only applies while window 39 is on its power view (var 0 at 0) with the same tab
		// selected. A reply for another tab is dropped.
		if (cs == null || cs.getVarAt(0).getData() != 0
				|| ((StringList) cs.getCtrl(39002)).getSel() != p.getShortParamAt(0)) {
			return;
		}
		int n = p.getByteParamAt(2) & 0xff;
		Grid g = (Grid) cs.getCtrl(39004);
		// Each line takes two cells: the name and the value.
		g.tensileGridAmount(2 * n, true);
		for (int i = 0; i < n; i++) {
			g.setGridObj(new Button(str(p.getStringParamAt(3 + i * 3)), Const.colorValArray[0], 0), i * 2);
			Button b = new Button(String.valueOf(p.getIntParamAt(4 + i * 3)), Const.colorValArray[0], 0);
			b.upID = p.getIntParamAt(5 + i * 3);
			g.setGridObj(b, i * 2 + 1);
		}
		cs.activeCtrl(39004);
		TextEx tx = (TextEx) cs.getCtrl(39005);
		tx.clean();
		tx.addString(Const.text_str[66] + ": " + p.getIntParamAt(1));
	}

	/** 1523: a shortcut table, shown on the game screen and in window 122, or window 122's life skills. */
	private static void shortcuts(PacketProcess p) {
		int sub = p.getByteParamAt(0);
		Vector v = sub == Const.MSG_SHORTCUT_SET_OK ? EntityManager.m_shortCutDB
				: sub == Const.MSG_SHORTCUT_BATTLE_SET_OK ? EntityManager.m_shortCutDB_battle
				: sub == Const.MSG_SHORTCUT_SET_OPEN ? Business.getBusiness().m_shortCutSet_skill : null;
		// the life skills are kept only while window 122 is open
		if (v == null) {
			return;
		}
		v.removeAllElements();
		int n = p.getByteParamAt(1) & 0xff;
		for (int i = 0; i < n; i++) {
			// Each entry is 4 values wide, from index 2.
			v.addElement(Utils.dtatVector(4, 2 + i * 4, p.m_vecPacket));
		}
		// The life-skill list is not a shortcut table, so the game screen keeps its images.
		if (sub != Const.MSG_SHORTCUT_SET_OPEN) {
			GameScreen.getInstance().setShortcutImg();
			CustomScreen cs = CtrlManager.QueryCustomScreen(CtrlManager.CTRL_SHORTCUTS_1_WND);
			if (cs != null) {
				BusinessOne.getBusiness().shortCutWndInit_1(cs);
			}
		}
	}

	/** A switch on the first tab of the system settings (window 23): row 0 trade, 4 battle rewards. */
	private static void settingShown(int row, boolean on) {
		CustomScreen cs = CtrlManager.QueryCustomScreen(CtrlManager.CTRL_SYSTEMSET_WND);
		if (cs == null || ((StringList) cs.getCtrl(23008)).getSel() != 0) {
			return;
		}
		Grid grid = (Grid) cs.getCtrl(23003);
		// The switch text is in column 2 of the row.
		ScreenBase bn = grid.getGridObj(row * grid.getSelMaxCol() + 2);
		if (bn != null) {
			((Button) bn).setText(Const.other_str[on ? 74 : 75]);
		}
	}

	/** 1103: the skill pages and lists of windows 36, 35 and 51 (class comment). */
	private static void magicInfo(PacketProcess p) {
		int sub = p.getShortParamAt(0);
		CustomScreen cs = CtrlManager.QueryCustomScreen(CtrlManager.CTRL_SKILLSORT_WND);
		switch (sub) {
		case Const.SCRIPT_MAGICTYPE_QUERY_MAGIC:
		case Const.SCRIPT_MAGIC_ATTACK:
			skills(p);
			break;
		case Const.SCRIPT_QUERY_MASTERSTROCK:
		case Const.SCRIPT_QUERY_MASTERSGENRE:
		case Const.SCRIPT_QUERY_MASTERSGENRESKILL:
			// Tabs 0 to 2 come from the offset, so the three codes must be consecutive in this
			// order.
			skillTab(p, sub - Const.SCRIPT_QUERY_MASTERSTROCK);
			break;
		case Const.SCRIPT_QUERY_SKILLMERIDIAN:
			skillTab(p, 3);
			break;
		case Const.SCRIPT_QUERY_MASTERSGENRECHSUBSET:
			skillGroup(p);
			break;
		case Const.SCRIPT_QUERY_STUDY:
			if (cs == null) {
				Business.getBusiness().openSkillLL(null, 1, sub);
			} else {
				skillPage(cs, 35001, p, false);
			}
			break;
		case Const.SCRIPT_QUERY_SYNMAGIC:
		case Const.SCRIPT_QUERY_MYLIVEMAGIC:
			// The guild skill list goes to window 35 only when its var 0 is 2. Otherwise it goes
			// to the life-skill window 51 if that window is open.
			if (cs != null && sub == Const.SCRIPT_QUERY_SYNMAGIC && cs.getVarAt(0).getData() == 2) {
				skillPage(cs, 35001, p, false);
			} else if ((cs = CtrlManager.QueryCustomScreen(CtrlManager.CTRL_SKILL_LIVE_LIST_WND)) != null) {
				skillPage(cs, 51006, p, true);
			}
			break;
		case Const.SCRIPT_QUERY_SKILLMERIDIANSUB:
			if (cs != null) {
				skillRows(cs, 35002, p, 1, false);
			}
			break;
		case Const.SCRIPT_QUERY_SKILLSPEEDUP:
			seeWnd(p, 1);
			break;
		}
	}

	/** One 7-value skill record of p at index k. */
	private static MyDataType[] skillRecord(PacketProcess p, int k) {
		return Utils.dtatVector(7, k, p.m_vecPacket);
	}

	/** Tab 0-3 of window 36 (BusinessOne.m_skillListData exists while it is open). */
	private static void skillTab(PacketProcess p, int tab) {
		CustomScreen cs = CtrlManager.QueryCustomScreen(CtrlManager.CTRL_SKILLLIST_WND);
		if (cs == null || BusinessOne.m_skillListData == null) {
			return;
		}
		BusinessOne one = BusinessOne.getBusiness();
		Vector v = BusinessOne.m_skillListData[tab];
		v.removeAllElements();
		EntityManager.addSkillListData(false, p, v);
		if (tab < 3) {
			one.FlushSkillList(cs, tab, true);
		} else if (((StringList) cs.getCtrl(36002)).getSel() == 3) {
			// the points up to the last that can be opened, as skillSelPag shows them
			int last = one.Ligature();
			// Points 20 to 21 + last are active. With any point open, the second row from 29 is
			// opened up to 29 + last as well.
			one.setActive(cs, true, 20, 21 + last, 36000);
			if (last != 0) {
				one.setActive(cs, true, 29, 29 + last, 36000);
			}
			// At most eight point names are shown, on buttons 36021 to 36028.
			for (int i = 0; i < v.size() && i < 8; i++) {
				((Button) cs.getCtrl(36021 + i)).setText(((MyDataType[]) v.elementAt(i))[3].toString());
			}
		}
	}

	/** The rows of an opened group in its grid of window 36, laid out like FlushSkillList's. */
	private static void skillGroup(PacketProcess p) {
		CustomScreen cs = CtrlManager.QueryCustomScreen(CtrlManager.CTRL_SKILLLIST_WND);
		// The packet names the grid to fill (Int at 2). An id that is not a grid of the open
		// window gives nothing.
		Grid grid = cs == null ? null : (Grid) cs.getCtrl(p.getIntParamAt(2));
		if (grid == null) {
			return;
		}
		// Three head values come before the records. With 24 values that makes 3 records, and a
		// trailing partial record is ignored.
		int n = (p.m_vecPacket.size() - 3) / 7;
		int cols = grid.getSelMaxCol();
		grid.tensileGridAmount(n * cols, true);
		for (int i = 0; i < n; i++) {
			MyDataType[] r = skillRecord(p, 3 + i * 7);
			// Level 0 is drawn in the second color.
			int color = Const.colorValArray[r[4].getData() == 0 ? 1 : 0];
			grid.setGridObj(cell("", r[4].getData(), r[5].getData(), 0), i * cols);
			Button bn = cell("", r[1].getData(), r[2].getData(), r[6].getData());
			bn.setImage(ItemEx.getItemTypeImageIndex(r[0].getData()));
			grid.setGridObj(bn, i * cols + 1);
			grid.setGridObj(new Button(r[3].toString(), color, 0), i * cols + 2);
			grid.setGridObj(new Button(r[4] + "/" + r[5], color, 0), i * cols + 4);
		}
		cs.setWndCtrlPos(36004);
	}

	/** A page of a paged skill list: the total pages at 1, then the records. */
	private static void skillPage(CustomScreen cs, int gridId, PacketProcess p, boolean life) {
		if (cs.getPageData(1) != null) {
			// Only a paged window takes the total from index 1.
			cs.resetPageData(0, -1, -1, p.getShortParamAt(1), 0);
		}
		skillRows(cs, gridId, p, 2, life);
	}

	/**
	 * Two columns, name and level. Column 1 carries id, group and flag; column 0 the level and
	 * the max level (windows 35), or like column 1 for the life skills (window 51).
	 */
	private static void skillRows(CustomScreen cs, int gridId, PacketProcess p, int k, boolean life) {
		Grid grid = (Grid) cs.getCtrl(gridId);
		// With k = 2 and 23 values, there are 3 records. Leftover values are ignored.
		int n = (p.m_vecPacket.size() - k) / 7;
		int cols = grid.getSelMaxCol();
		grid.tensileGridAmount(n * cols, true);
		for (int i = 0; i < n; i++) {
			MyDataType[] r = skillRecord(p, k + i * 7);
			int id = r[1].getData(), group = r[2].getData(), flag = r[6].getData();
			grid.setGridObj(life ? cell(r[3].toString(), id, group, flag)
					: cell(r[3].toString(), r[4].getData(), r[5].getData(), 0), i * cols);
			grid.setGridObj(cell(r[4] + "/" + r[5], id, group, flag), i * cols + 1);
		}
		cs.activeCtrl(gridId, true);
	}

	private static Button cell(String text, int up, int down, int left) {
		Button b = new Button(text, Const.colorValArray[0], 0);
		b.upID = up;
		b.downID = down;
		b.leftID = left;
		return b;
	}

	/**
	 * Window 9 from the values at k of p: {Str title, Str text, Str button, Str confirm, Byte n,
	 * n values}; the button sends the n values as a packet (none: no button).
	 */
	static CustomScreen seeWnd(PacketProcess p, int k) {
		// The count is read unsigned at k + 4. The values to send follow it, from k + 5.
		int n = p.getByteParamAt(k + 4) & 0xff;
		MyDataType[] packet = new MyDataType[n];
		for (int i = 0; i < n; i++) {
			packet[i] = (MyDataType) p.m_vecPacket.elementAt(k + 5 + i);
		}
		CustomScreen cs = Business.getBusiness().openSeeWndScript(null, n > 0,
				str(p.getStringParamAt(k + 2)), str(p.getStringParamAt(k + 3)), packet);
		cs.titleCtrl(str(p.getStringParamAt(k)));
		TextEx text = (TextEx) cs.getCtrl(9003);
		text.clean();
		text.addString(str(p.getStringParamAt(k + 1)));
		return cs;
	}

	/**
	 * 1403, by its first Short:
	 * the lists MSG_CURRENTTASK_TASK1, MSG_CANRECEIVETASK_TASK1 and 1 (faction reputation)
	 * {Short type, Short total pages, Byte n, n x (Int group id, Str name)}: the group headers of
	 * a page of window 66 while it shows that type, their lists closed;
	 * MSG_CURRENTTASK_TASK {Short 6, Int list grid id, Short 0, Byte n, n x (Int task id, Str
	 * name, Str state, Int map, Short x, Short y)}: the lines of a group (task id 0: a line of
	 * text only);
	 * ACTQUEST_QUEST_TASKDETAIL {Short 23, Int task id, Str name, Str text, Str aim, Str reward,
	 * Int seconds left, Int npc id, Byte taken, Byte n, n x (Int item type, Str name)}: window 67,
	 * the rewards after the title line of grid 67007;
	 * any other action {Short action, Str text}: the text in a message box.
	 */
	private static void actQuest(PacketProcess p) {
		int action = p.getShortParamAt(0);
		CustomScreen cs = CtrlManager.QueryCustomScreen(CtrlManager.CTRL_TASKMAIN_WND);
		if (action == Const.MSG_CURRENTTASK_TASK) {
			int id = p.getIntParamAt(1);
			// Only the odd grids 66005, 66007, 66009 and 66011 hold group lines. Other ids are
			// ignored.
			if (cs != null && id % 2 == 1 && id >= 66005 && id <= 66011) {
				Grid g = (Grid) cs.getCtrl(id);
				// The group grid keeps at least one line.
				g.tensileGridAmount(Math.max(1, p.getByteParamAt(3) & 0xff) * g.getSelMaxCol(), true);
				BusinessTwo.fillList(cs, id, p, 2, 2, true);
				cs.activeCtrl(id, false);
				cs.setWndCtrlPos(66021);
			}
		} else if (action == Const.ACTQUEST_QUEST_TASKDETAIL) {
			taskDetail(p);
		} else if (action == 1 || action == Const.MSG_CANRECEIVETASK_TASK1 || action == Const.MSG_CURRENTTASK_TASK1) {
			// A list for a type the window no longer shows is dropped.
			if (cs == null || cs.getVarAt(Const.TASKMAIN_INT_WNDTYPE).getData() != action) {
				return;
			}
			int n = p.getByteParamAt(2) & 0xff;
			// The window has four group slots. Groups past the fourth are not shown, and unused
			// slots are hidden.
			for (int i = 0; i < 4; i++) {
				Grid head = (Grid) cs.getCtrl(66004 + i * 2);
				head.clear();
				((Grid) cs.getCtrl(66005 + i * 2)).clear();
				cs.disactiveCtrl(66005 + i * 2);
				if (i < n) {
					Button b = new Button(str(p.getStringParamAt(4 + i * 2)), Const.colorValArray[0], 0);
					b.upID = p.getIntParamAt(3 + i * 2);
					head.setGridObj(b, 0);
					cs.activeCtrl(66004 + i * 2, false);
				} else {
					cs.disactiveCtrl(66004 + i * 2);
				}
			}
			cs.resetPageData(0, -1, -1, Math.max(1, p.getShortParamAt(1)), 0);
			cs.setWndCtrlPos(66021);
			// Focus moves to the first header only when nothing visible holds it.
			if (n > 0 && (cs.focusedCtrl == null || !cs.focusedCtrl.isVisible())) {
				cs.setFocusedId(66004);
			}
		} else {
			CtrlManager.MessageBox(str(p.getStringParamAt(1)));
		}
	}

	/** The 1403 ACTQUEST_QUEST_TASKDETAIL reply (see actQuest) into the open window 67. */
	private static void taskDetail(PacketProcess p) {
		CustomScreen cs = CtrlManager.QueryCustomScreen(CtrlManager.CTRL_TASKDMSG_WND);
		// A reply for a task the window no longer shows is dropped.
		if (cs == null || cs.getVarAt(Const.TASKDES_INT_TASKID).getData() != p.getIntParamAt(1)) {
			return;
		}
		cs.titleCtrl(str(p.getStringParamAt(2)));
		// The name, text and aim at 3, 4 and 5 go into 67008, 67010 and 67012.
		for (int i = 0; i < 3; i++) {
			TextEx t = (TextEx) cs.getCtrl(67008 + i * 2);
			t.clean();
			t.addContent(p.getStringParamAt(3 + i));
		}
		int sec = p.getIntParamAt(6);
		cs.getVarAt(Const.TASKDES_INT_TASK_TIME).setType(sec);
		((MyLong) cs.getVarAt(Const.TASKDES_LONG_OFFTIME)).lData = System.currentTimeMillis();
		cs.setButtonString(67009, sec > 0 ? Utils.getTaskTime(sec) : "");
		cs.getVarAt(Const.TASKDES_INT_NPCID).setType(p.getIntParamAt(7));
		if (p.getIntParamAt(7) != 0) {
			cs.activeCtrl(67005, false);
		} else {
			cs.disactiveCtrl(67005);
		}
		if (p.getByteParamAt(8) != 0) {
			cs.activeCtrl(67006, false);
		} else {
			cs.disactiveCtrl(67006);
		}
		Grid g = (Grid) cs.getCtrl(67007);
		g.clear();
		g.setGridObj(new Button(Const.other_str[284], Const.colorValArray[0], 0), 0);
		int n = p.getByteParamAt(9) & 0xff;
		// Rewards start on the second line, after the title line, and stop when the grid is full.
		for (int i = 0; i < n && i + g.getSelMaxCol() < g.getGridZize(); i++) {
			Button b = new Button(str(p.getStringParamAt(11 + i * 2)), Const.colorValArray[0], 0);
			b.upID = p.getIntParamAt(10 + i * 2);
			g.setGridObj(b, i + g.getSelMaxCol());
		}
		if (n > 0) {
			cs.activeCtrl(67007, false);
		} else {
			cs.disactiveCtrl(67007);
		}
	}

	/**
	 * 2500 {Byte n, n x (Int npc id, Byte task mark)}: the task marks of the NPCs
	 * (EntityManager.updateNpcFlag); the task list of window 66, when open, is asked again.
	 */
	private static void taskInterface(PacketProcess p) {
		int n = p.getByteParamAt(0) & 0xff;
		for (int i = 0; i < n; i++) {
			EntityManager.updateNpcFlag(p.getIntParamAt(1 + i * 2), p.getByteParamAt(2 + i * 2));
		}
		CustomScreen cs = CtrlManager.QueryCustomScreen(CtrlManager.CTRL_TASKMAIN_WND);
		if (cs != null) {
			cs.notifyFlushPage(0);
		}
	}

	/**
	 * 2402, by its first Short:
	 * MSG_CALENDAR_LIST_GETONE {Short 1, Int id, Str name, Str text, Int map, Short x, Short y}:
	 * window 89 with the text and the options auto route (when x > 0) and back; vars 0-2 the place;
	 * the lists {Short action, Short total pages, Byte n, n x (Int id, Str name, Str time, Str
	 * state, Int map, Short x, Short y)}: into grid 88012 of window 88 (x 0: no place).
	 */
	private static void calendar(PacketProcess p) {
		if (p.getShortParamAt(0) != Const.MSG_CALENDAR_LIST_GETONE) {
			CustomScreen cs = CtrlManager.QueryCustomScreen(CtrlManager.CTRL_CALENDAR_LIST_WND);
			if (cs != null) {
				BusinessTwo.fillList(cs, 88012, p, 1, 3, true);
			}
			return;
		}
		CustomScreen cs = CtrlManager.openCtrl(CtrlManager.CTRL_CALENDAR_DETAIL_WND);
		TextEx t = (TextEx) cs.getCtrl(89003);
		t.clean();
		// The name and the text are joined with "_" into one content.
		t.addContent(str(p.getStringParamAt(2)) + "_" + str(p.getStringParamAt(3)));
		for (int i = 0; i < 3; i++) {
			// Vars 0 to 2 get the map, x and y values as sent.
			cs.setVarAt(i, p.m_vecPacket.elementAt(4 + i));
		}
		StringList options = (StringList) cs.getCtrl(89005);
		// The route option appears only when x is above 0.
		options.addStringArray(p.getShortParamAt(5) > 0 ? new String[] {Const.button_str[79], Const.button_str[1]}
				: new String[] {Const.button_str[1]});
		options.setSel(0);
		cs.setFocusedId(89005);
	}

	/**
	 * 1531, the guide (window 118, opened by the contents), by its first Byte:
	 * HELP_MANUAL_ACT_SEND_TITLE {Byte 1, Str intro, Byte n, n x (Int id, Str title)}: the
	 * contents, the intro in 118001 over the titles in 118002;
	 * HELP_MANUAL_ACT_HELP_INFO_LIST {Byte 3, Str title, Byte n, n x (Int id, Str title)}: the
	 * pages of a title in 118002, the title in 118004;
	 * HELP_MANUAL_ACT_HELP_INFO_DETAIL {Byte 4, Str text, Int map, Short x, Short y}: a page in
	 * 118001; with a place (x > 0) it is BusinessTwo.m_npcPoint and the button 118003 walks there;
	 * HELP_MANUAL_ACT_HELP_NO_INFO {Byte 6, Str text}: a message box.
	 * Var 0 of the window holds the ids of the lines of 118002 (MyInteger).
	 */
	private static void helpManual(PacketProcess p) {
		int act = p.getByteParamAt(0);
		CustomScreen cs = CtrlManager.QueryCustomScreen(CtrlManager.CTRL_SYSHELP_WND);
		if (act == Const.HELP_MANUAL_ACT_HELP_NO_INFO) {
			CtrlManager.MessageBox(str(p.getStringParamAt(1)));
			return;
		} else if (cs == null && act != Const.HELP_MANUAL_ACT_SEND_TITLE) {
			return;
		} else if (cs == null) {
			cs = CtrlManager.openCtrl(CtrlManager.CTRL_SYSHELP_WND);
		}
		TextEx text = (TextEx) cs.getCtrl(act == Const.HELP_MANUAL_ACT_HELP_INFO_LIST ? 118004 : 118001);
		text.clean();
		text.addContent(p.getStringParamAt(1));
		// The walk button stays hidden unless a page comes with a place.
		cs.disactiveCtrl(118003);
		if (act == Const.HELP_MANUAL_ACT_HELP_INFO_DETAIL) {
			cs.activeCtrl(118001, false);
			cs.disactiveCtrl(118002);
			Vector points = BusinessTwo.getBusiness().m_npcPoint;
			points.removeAllElements();
			// A place is stored only when x is above 0. The list is cleared either way, so an old
			// place is not reused.
			if (p.getShortParamAt(3) > 0) {
				points.addElement(new MyDataType[] {(MyDataType) p.m_vecPacket.elementAt(2),
						(MyDataType) p.m_vecPacket.elementAt(3), (MyDataType) p.m_vecPacket.elementAt(4)});
				cs.activeCtrl(118003, true);
			}
			return;
		}
		Grid grid = (Grid) cs.getCtrl(118002);
		int n = p.getByteParamAt(2) & 0xff;
		Vector ids = new Vector();
		// The list grid keeps at least one line.
		grid.tensileGridAmount(Math.max(1, n) * grid.getSelMaxCol(), true);
		for (int i = 0; i < n; i++) {
			ids.addElement(new MyInteger(p.getIntParamAt(3 + i * 2)));
			grid.setGridObj(new Button(str(p.getStringParamAt(4 + i * 2)), Const.colorValArray[0], 0),
					i * grid.getSelMaxCol());
		}
		cs.setVarAt(0, ids);
		cs.activeCtrl(118002, true);
		if (act == Const.HELP_MANUAL_ACT_SEND_TITLE) {
			cs.activeCtrl(118001, false);
			cs.disactiveCtrl(118004);
			// On the contents, the list sits 10 pixels below the intro. On a title's pages it sits
			// at a fixed 35.
			grid.setPospx(0, text.py + text.height + 10);
		} else {
			cs.disactiveCtrl(118001);
			cs.activeCtrl(118004, false);
			grid.setPospx(0, 35);
		}
	}
}
