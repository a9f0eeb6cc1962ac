package work.main;

import base.utils.MyByte;
import base.utils.MyDataType;
import base.utils.MyShort;
import base.utils.RMS;
import base.utils.Utils;

import java.util.Vector;

import work.api.AdvancedString;
import work.api.Const;
import work.api.ImagePointer;
import work.gameobj.EntityManager;
import work.ui.Button;
import work.ui.CtrlManager;
import work.ui.CustomScreen;
import work.ui.Grid;
import work.ui.ScreenBase;
import work.ui.StringList;
import work.ui.TextEx;

public class BusinessOne {

	public Vector m_FriendMsg = new Vector(5);
	public Vector m_FationMsg = new Vector(5);
	public Vector m_TeamMsg = new Vector(5);
	public Vector m_WorldMsg = new Vector(5);
	public Vector m_SystemMsg = new Vector();
	public Vector m_CampMsg = new Vector();
	public Vector m_ScreenPlayer = new Vector(5);
	public Vector m_PrivateLog = new Vector(5);
	public Vector[] m_PrivateLogMsg = new Vector[10];
	public int m_ChatType = -1; // 选择的类型
	private int m_Mhannel; // 各频道接收开关位
	public String m_MonogName = ""; // 私聊角色名
	public String m_MonogMsg = ""; // 最近发送的信息
	public long m_worldTime; // 上次发送信息时间
	private long m_campMsgTime;

	public String copyStr(int index) {
		Vector unMsg = null;
		switch (m_ChatType) {
		case 0:
			unMsg = m_WorldMsg;
			break;
		case 1:
			unMsg = addMonogamyWnd(m_MonogName, false, null);
			break;
		case 2:
			unMsg = m_TeamMsg;
			break;
		case 3:
			unMsg = m_FationMsg;
			break;
		case 4:
			unMsg = m_FriendMsg;
			break;
		case 6:
			unMsg = m_CampMsg;
			break;
		default:
			return "";
		}
		// Index 0 is the newest message. An index past the end gives "".
		int cont = unMsg.size();
		if (index < cont)
			return (String) unMsg.elementAt(cont - index - 1);
		else
			return "";
	}

	/**
	 * 服务器返回的信息接收
	 * 
	 * @param sendName
	 * @param sendId
	 * @param str
	 * @param chatType
	 * @param receiver
	 */
	public void inceptChatMag(String sendName, int sendId, String str,
			int chatType, String receiver) {
		if (!setChatOff(chatType)) {
			return;
		}
		if (getMsgScreen(sendName))
			return;
		if (EntityManager.s_pUser == null)
			return;
		String inceptname;
		try {
			// Text that already starts with "*" followed by a character accepted by unmeralString
			// is treated as already colored and left as is. Empty or one-character text throws
			// here, the exception is swallowed, and that text gets no color prefix.
			if (!(str.substring(0, 1).equals("*") && AdvancedString
					.unmeralString(str.substring(1, 2)))) {
				str = getTalkColor(chatType) + str;
			}
		} catch (Exception e) {
		}
		// Server message codes are folded into the local channel numbers used by the message lists
		// and by getChatStr. Codes without a case keep their raw value and fall through addMsg's
		// switch into the world list only.
		switch (chatType) {
		case 2000:
			chatType = 4;
			break;
		case 2001:
		case 2026:
			chatType = 1;
			break;
		case 2003:
			chatType = 2;
			break;
		case 2004:
			chatType = 3;
			break;
		case 2005:
		case 2022:
			chatType = 7;
			break;
		case 2017:
			chatType = 6;
			break;
		case 2021:
			chatType = 0;
			break;
		}
		// The first two characters are the color marker added above, so this substring assumes str
		// now has at least two characters.
		str = _chatEncode(str.substring(0, 2), str);

		// The first line carries the "id|name+" prefix and is kept in the history. The second
		// omits it and goes to the on-screen popup.
		inceptname = getChatStr(chatType, sendId, sendName, receiver, false,
				true);
		StringBuffer strbuf = null;
		strbuf = Utils.AppendStr(strbuf, inceptname);
		Utils.AppendStr(strbuf, str);
		addMsg(chatType, strbuf.toString(), sendName, true);

		inceptname = getChatStr(chatType, sendId, sendName, receiver, false,
				false);
		strbuf = Utils.AppendStr(null, inceptname);
		Utils.AppendStr(strbuf, str);
		GameScreen.getInstance().addShowMsg(strbuf.toString(), false);

	}

	public static int talkTimeDis = 1000 * 30;

	// 聊天发送信息
	public void sendChatMag() {
		StringBuffer strbuf = null;
		CustomScreen chatcs = CtrlManager.QueryCustomScreen(21);
		CustomScreen monogcs = CtrlManager.QueryCustomScreen(22);
		CustomScreen business = CtrlManager
				.QueryCustomScreen(20);
		String str = "", syStr = "";
		if (monogcs != null) {
			str = monogcs.getCtrl(22001).getString();
			monogcs.setEditString(22001, "");
		} else if (chatcs != null) {
			str = chatcs.getCtrl(21006).getString();
			chatcs.setEditString(21006, "");
			syStr = chatcs.getCtrl(21007).getString();
		} else if (business != null) {
			str = business.getCtrl(20023).getString();
			business.setEditString(20023, "");
		}
		// Type 7 is the system channel and cannot be written to. The same refusal applies while
		// the channel list shows the private-log entry, button_str[12], and to empty input.
		if (m_ChatType == 7
				|| syStr.equals(Const.button_str[12]) || str.equals("")) {
			CtrlManager.MessageBox("Xin lỗi, bạn không thể gửi tin này!");
			return;
		}
		m_MonogMsg = str;
		if (m_ChatType == 0) {
			// World chat is limited to one message per talkTimeDis (30 000 ms). The timestamp is
			// only set after a successful check, so refused attempts do not restart the wait.
			if (System.currentTimeMillis() - m_worldTime < talkTimeDis) {
				CtrlManager.MessageBox(
						Const.text_str[13]
								+ Const.other_str[263]
								+ talkTimeDis
								/ 1000
								+ Const.other_str[264]);
				return;
			}
			m_worldTime = System.currentTimeMillis();
		} else if (m_ChatType == 6) {
			// Camp chat has a fixed 10 000 ms gap with its own timestamp.
			if (System.currentTimeMillis() - m_campMsgTime < 1000 * 10) {
				CtrlManager.MessageBox(Const.button_str[77]
						+ Const.other_str[263] + 10 + Const.other_str[264]);
				return;
			}
			m_campMsgTime = System.currentTimeMillis();
		}
		str = getTalkColor(m_ChatType) + str;
		String inceptname = "";
		if (monogcs != null) {
			inceptname = m_MonogName;
		} else if (business != null) {
			inceptname = m_MonogName;
		}
		strbuf = Utils.AppendStr(strbuf, str);
		String sendStr = _chatEncode(getTalkColor(m_ChatType),
				Add_ZhongKuoHao(strbuf.toString()));
		inceptname = getChatStr(m_ChatType, EntityManager.s_pUser.getID(),
				EntityManager.s_pUser.getName(), inceptname, true, true);
		strbuf = Utils.AppendStr(null, inceptname);
		Utils.AppendStr(strbuf, sendStr);
		// Outgoing messages are stored with isRecived false, under the private-chat target name.
		addMsg(m_ChatType, strbuf.toString(), m_MonogName, !true);
		inceptname = getChatStr(m_ChatType, EntityManager.s_pUser.getID(),
				EntityManager.s_pUser.getName(), m_MonogName, true, false);
		strbuf = Utils.AppendStr(null, inceptname);
		Utils.AppendStr(strbuf, sendStr);
		GameScreen.getInstance().addShowMsg(strbuf.toString(), false);

		// Index 2 is the first character after the two-character color prefix. A leading "/" in
		// the text makes the prefix get stripped before sending. This throws if the text is one
		// character long.
		if (str.substring(2, 3).equals("/")) {
			sendStr = sendStr.substring(2, sendStr.length());
		}
		CmdProcessor.sendTalkPacket(getChatMsgType(m_ChatType), sendStr,
				m_MonogName, EntityManager.s_pUser.getName());
	}

	public String getChatStr(int type, int sendId, String sendname,
			String inceptname, boolean mesend, boolean subtract) {
		StringBuffer strbuf = null;
		strbuf = Utils.AppendStr(strbuf, "*3*(");
		// Dividing by 7 with a remainder keeps the label index within 0..6, so type 7 shares the
		// label of type 0. System lines take chat_str[7] below instead.
		strbuf = Utils.AppendStr(strbuf, Const.chat_str[type % 7]);
		strbuf = Utils.AppendStr(strbuf, ")");
		if (subtract) {
			strbuf = Utils.AppendStr(strbuf, sendId);
			strbuf = Utils.AppendStr(strbuf, "|");
			if (mesend) {
				strbuf = Utils.AppendStr(strbuf, inceptname);
			} else {
				strbuf = Utils.AppendStr(strbuf, sendname);
			}
			strbuf = Utils.AppendStr(strbuf, "+");
		}

		if (mesend) {
			strbuf = Utils.AppendStr(strbuf, Const.other_str[81]);
			if (type == 1) {
				strbuf = Utils.AppendStr(strbuf, Const.other_str[83]);
				strbuf = Utils.AppendStr(strbuf, inceptname);
			}
			strbuf = Utils.AppendStr(strbuf, Const.other_str[82]);
		} else {

			// System lines, and senders named like the system tab, get a fixed label and no sender
			// name.
			if (type == 7 || sendname.equals(Const.text_str[169])) {
				strbuf = Utils.AppendStr(strbuf, Const.chat_str[7]);
				return strbuf.toString();
			}
			strbuf = Utils.AppendStr(strbuf, sendname);
			if (type == 1) {
				strbuf = Utils.AppendStr(strbuf, Const.other_str[83]);
				strbuf = Utils.AppendStr(strbuf, Const.other_str[84]);
			}
			strbuf = Utils.AppendStr(strbuf, Const.other_str[82]);
		}
		return strbuf.toString();
	}

	// 切换chat聊天图片及内容
	public void switchChatWnd(int tyep, String strName, int faceid,
			CustomScreen cs) {
		if (cs.id / 1000 == 21) {
			cs.disactiveCtrl(21013);
			cs.disactiveCtrl(21012);
			cs.setFocusedId(21007);
			cs.getCtrl(21007).downID = 21001;
			correctChatWnd(cs, true);
		}
		if (Const.text_str[13].equals(strName)) {
			m_ChatType = 0;
			chatLoad(21001, m_WorldMsg, cs);
		} else if (Const.button_str[22].equals(strName)) {
			m_ChatType = 2;
			chatLoad(21001, m_TeamMsg, cs);
		} else if (Const.text_str[27].equals(strName)) {
			m_ChatType = 3;
			chatLoad(21001, m_FationMsg, cs);
		} else if (Const.button_str[116].equals(strName)) {
			m_ChatType = 4;
			chatLoad(21001, m_FriendMsg, cs);
		}

		else if (Const.text_str[169].equals(strName)) {
			m_ChatType = 7;
			chatLoad(21001, m_SystemMsg, cs);
		} else if (Const.button_str[12].equals(strName)) {
			((StringList) cs.getCtrl(21007)).setSel(1);
			cs.getCtrl(21007).downID = 21012;
			cs.activeCtrl(21012, true);
			chatListTemporary(21013, cs);
		} else if (Const.button_str[77].equals(strName)) {
			m_ChatType = 6;
			chatLoad(21001, m_CampMsg, cs);
		}

		else if (8 == tyep) {
			chatLoadFace(faceid, cs);
		}

	}

	public void chatListTemporary(int ctrlid, CustomScreen cs) {
		TextEx text = (TextEx) cs.getCtrl(21001);
		text.clean();
		// m_PrivateLog holds pairs laid out as name, count. Each pair takes one row of three grid
		// cells: cell 0 is the name and cell 2 is "count/10".
		int contVal = m_PrivateLog.size() / 2;
		if (contVal < 1)
			return;
		Grid grid = (Grid) cs.getCtrl(ctrlid);
		cs.activeCtrl(ctrlid, true);
		grid.tensileGridAmount(3 * contVal);
		StringBuffer strbuf = null;
		for (int i = 0; i < contVal; i++) {
			String name = (String) m_PrivateLog.elementAt(2 * i);
			String uncont = (String) m_PrivateLog.elementAt(2 * i + 1);
			grid.addGridStrObj(name, 0xffffff, 3 * i);
			strbuf = Utils.AppendStr(null, uncont);
			strbuf = Utils.AppendStr(strbuf, "/");
			strbuf = Utils.AppendStr(strbuf, (long) 10);
			grid.addGridStrObj(strbuf.toString(), 0xffffff, 3 * i + 2);
		}
		cs.wnd_height = grid.py + grid.height - 20;
	}

	public void chatListSwitc(int ctrlid, CustomScreen cs) {
		Grid grid = (Grid) cs.getCtrl(ctrlid);
		Button bn = null;
		cs.activeCtrl(ctrlid, true);
		// The grid has 6 rows × 3 cells = 18 cells. Cell 1 is the channel label and cell 2 is the
		// on/off state, where digit 1 selects the second state text and color.
		grid.tensileGridAmount(18);
		StringBuffer strbuf = null;

		String str_rms = RMS.loadRms(Const.strRMSLogin, 2);
		for (int i = 0; i < 6; i++) {
			strbuf = Utils.AppendStr(null, "【");
			strbuf = Utils.AppendStr(strbuf, Const.text_str[120 + i]);
			strbuf = Utils.AppendStr(strbuf, "】");
			bn = new Button(strbuf.toString(), 75, 18, 0, 0);
			bn.mode = 0;
			bn.txtColor = Const.colorValArray[6];
			grid.setGridObj(bn, 3 * i + 1);
			if (str_rms != null) {
				int iun = 0;
				try {
					iun = Integer.parseInt(str_rms.substring(i, i + 1));
				} catch (Exception e) {
				}
				grid.setGridObj(
						new Button(Const.other_str[74 + iun],
								Const.colorValArray[iun == 1 ? 2 : 3], 0),
						3 * i + 2);
			} else
				grid.setGridObj(
						new Button(Const.other_str[74],
								Const.colorValArray[3], 0), 3 * i + 2);
		}

	}

	public boolean setChatOff(int type) {
		// Type 2022 skips the switch check entirely, so it is always accepted regardless of the
		// saved flags.
		if (type == 2022) {
			return true;
		}
		int typeoff = 1;
		String str_rms = RMS.loadRms(Const.strRMSLogin, 2);
		// Each of the seven saved channel flags maps to a bit shifted up by one: index 0 gives 2,
		// index 1 gives 4, up to index 6 giving 128. A '0' or a missing saved string sets the bit,
		// meaning the channel is received; any other digit clears it.
		for (int i = 0; i < 7; i++) {
			typeoff *= 2;
			if (str_rms != null) {
				int unoff = 0;
				try {
					// A non-digit at this position sets the bit in the catch. Because unoff stays
					// 0, the check below sets it again anyway.
					unoff = Integer.parseInt(str_rms.substring(i, i + 1));
				} catch (Exception e) {
					m_Mhannel |= typeoff;
				}
				if (unoff == 0) {
					m_Mhannel |= typeoff;
				} else {
					m_Mhannel &= ~typeoff;
				}
			} else {
				m_Mhannel |= typeoff;
			}
		}

		// Only these cases can return true. Types 2, 5 (aside from 2000), 7, 2003 and 2005 each
		// take a bit from a different index, or none, so a type with no case here is always
		// dropped.
		switch (type) {
		case 0:
		case 2021:
			if ((m_Mhannel & (2)) != 0) {
				return true;
			}
			break;
		case 1:
		case 2001:
		case 2026: {
			if ((m_Mhannel & (4)) != 0) {
				return true;
			}
			break;
		}
		case 3:
		case 2004: {
			if ((m_Mhannel & (16)) != 0) {
				return true;
			}
			break;
		}
		case 4:
		case 2003: {
			if ((m_Mhannel & (8)) != 0) {
				return true;
			}
			break;
		}
		case 5:
		case 2000: {
			if ((m_Mhannel & (32)) != 0) {
				return true;
			}
			break;
		}
		case 6:
		case 2017: {
			if ((m_Mhannel & (64)) != 0) {
				return true;
			}
			break;
		}
		}
		return false;
	}

	public void chatOff(CustomScreen cs, int gridID) {
		// Each row has 3 cells, so dividing the selection by 3 gives the channel index.
		int switcindex = ((Grid) cs.getCtrl(gridID)).getSel() / 3;
		int typeoff = 1;
		String str_rms = RMS.loadRms(Const.strRMSLogin, 2);
		StringBuffer sb = Utils.AppendStr(null, "");
		for (int i = 0; i < 7; i++) {
			int unoff = 0;
			try {
				// A null or too-short saved string resets every flag to "0000000" (all on) and
				// stops the loop. Bits that were already updated stay as they are.
				unoff = Integer.parseInt(str_rms.substring(i, i + 1));
			} catch (Exception e) {
				sb = Utils.AppendStr(null, "0000000");
				break;
			}
			typeoff *= 2;
			if (switcindex == i) {
				if (str_rms != null) {
					if (unoff == 1) {
						Utils.AppendStr(sb, "0");
						m_Mhannel |= typeoff;
						sendSetReceiveMessage(i, true);
					} else {
						Utils.AppendStr(sb, "1");
						m_Mhannel &= ~typeoff;
						sendSetReceiveMessage(i, !true);
					}
				} else {
					Utils.AppendStr(sb, "1");
					m_Mhannel &= ~typeoff;
					sendSetReceiveMessage(i, !true);
				}
			} else {
				if (str_rms != null) {
					if (unoff == 0) {
						m_Mhannel |= typeoff;
					} else {
						m_Mhannel &= ~typeoff;
					}
					// The other channels keep their digit, so the saved string is rebuilt
					// character by character in channel order.
					Utils.AppendStr(sb, unoff);
				} else {
					Utils.AppendStr(sb, "0");
					m_Mhannel |= typeoff;
				}

			}

		}
		try {
			RMS.saveRms(Const.strRMSLogin, 2, sb.toString());
		} catch (Exception e) {
		}
		chatListSwitc(gridID, cs);
	}

	private String getTalkColor(int chatType) {
		switch (chatType) {
		case 1:
		case 2001:
			return "*3";
		case 2:
		case 2003:
			return "*6";
		case 3:
		case 2004:
			return "*7";
		case 4:
		case 2000:
			return "*4";
		case 6:
		case 2017:
			return "*5";
		case 7:
		case 2026:
			return "*2";
		}
		return "*0";
	}

	public void loadTalkSet() {
		try {
			int typeoff = 1;
			String str_rms = RMS.loadRms(Const.strRMSLogin, 2);
			if (str_rms == null)
				return;
			for (int i = 0; i < 7; i++) {
				typeoff *= 2;
				int unoff = 0;
				try {
					unoff = Integer.parseInt(str_rms.substring(i, i + 1));
				} catch (Exception e) {
				}
				if (unoff == 0) {
					m_Mhannel |= typeoff;
					sendSetReceiveMessage(i, true);
				} else {
					m_Mhannel &= ~typeoff;
					sendSetReceiveMessage(i, !true);
				}
			}
		} catch (Exception e) {

		}
	}

	/**
	 * 设置频道是否接收消息
	 * 
	 * @param index
	 * @param setKey
	 */
	public static void sendSetReceiveMessage(int index, boolean setKey) {
		// Indexed by channel flag position 0..7. Positions 2 and 5 both map to 2000.
		short[] txtatr = { 2021, 2001,
				2000, 2004, 2003,
				2000, 2022, 2017 };
		MyDataType[] val = { new MyShort(txtatr[index]),
				new MyByte(setKey ? (byte) 1 : (byte) 0) };
		PacketProcess.getInstance().createPacket(1528,
				new MyByte((byte) 1), val);
	}

	// 加载表情
	public void chatLoadFace(int ctrlid, CustomScreen cs) {
		if (ctrlid == 20025) {
			correctChatWnd(cs, true);
		}
		Grid t_grid = (Grid) cs.getCtrl(ctrlid);
		t_grid.clear();
		t_grid.setSel(0);
		cs.activeCtrl(ctrlid, false);
		cs.setFocusedId(ctrlid);
		Button bn = null;
		ImagePointer img = null;
		// 将控件变为图片模式
		t_grid.setMode(64, true);
		// There are 23 face images, one per grid cell, taken from frames 0..22 of image 4492222.
		for (int i = 0; i < 23; i++) {
			bn = new Button("", 0, 0);
			img = new ImagePointer(4492222, i);
			bn.setImage(img);
			t_grid.setGridObj(bn, i);
		}
	}

	/**
	 * 加载聊天信息至相应控件
	 * 
	 * @param loadid
	 * @param unVec
	 * @param cs
	 */
	public void chatLoadMag(int loadid, Vector unVec, CustomScreen cs) {
		int cont = unVec.size();
		TextEx text = (TextEx) cs.getCtrl(loadid);
		text.clean();
		AdvancedString.setclear();
		String str = null;
		// Messages are stored oldest first and added newest first, so the newest message shows on
		// top.
		for (int i = cont - 1; i >= 0; i--) {
			str = (String) unVec.elementAt(i);
			text.addString(str, true);
		}
		setChatTextH(loadid, cs);
		cs.wnd_move = 0;
		ScreenBase.m_MovePy[21] = 0;
	}

	public int getChatMsgType(int index) {
		switch (index) {
		case 0:
			return 2021;
		case 1:
			return 2001;
		case 2:
			return 2003;
		case 3:
			return 2004;
		case 4:
			return 2000;
		case 6:
			return 2017;
		default:
			return 0;
		}

	}

	/**
	 * 加载信息
	 * 
	 * @param msgType
	 * @param msg
	 * @param name
	 * @param isRecived
	 */
	public void addMsg(int msgType, String msg, String name, boolean isRecived) {
		CustomScreen chatcs = CtrlManager.QueryCustomScreen(21);
		CustomScreen monogcs = CtrlManager.QueryCustomScreen(22);
		CustomScreen business = CtrlManager
				.QueryCustomScreen(20);
		insertMsg(m_WorldMsg, msg);
		switch (msgType) {
		case 1:
		case 2001: {// 私聊
			addMonogamyWnd(name, isRecived, msg);
			break;
		}
		case 2:
		case 2003: {// 组队
			insertMsg(m_TeamMsg, msg);
			break;
		}
		case 3:
		case 2004: {
			insertMsg(m_FationMsg, msg);
			break;
		}
		case 4:
		case 2000: {
			insertMsg(m_FriendMsg, msg);
			break;
		}
		case 6:
		case 2017: {// 阵营
			insertMsg(m_CampMsg, msg);
			break;
		}
		case 7:
		case 2005:
		case 2022: {
			// 系统
			insertMsg(m_SystemMsg, msg);
			break;
		}
		}
		// A message is pushed to the open chat view when it matches the selected channel or the
		// world view is selected, because every message is also stored in m_WorldMsg.
		if (m_ChatType == msgType || m_ChatType == 0) {
			String syStr;
			if (chatcs != null) {
				syStr = chatcs.getCtrl(21007).getString();
				if (!syStr.equals(Const.button_str[12])) {
					inSertMessage(21001, msg, chatcs);
				} else {
					switchChatWnd(0, syStr, 0, chatcs);
				}

			}
			if (monogcs != null) {
				if (name.equals(m_MonogName))
					inSertMessage(22003, msg, monogcs);
			}

			else if (business != null) {
				if (name.equals(m_MonogName)) {
					inSertMessage(20024, msg, business);
					setChatTextH(20024, business);
				}
			}
		} else {
			if (chatcs != null) {
				String syStr = chatcs.getCtrl(21007).getString();
				if (syStr.equals(Const.button_str[12])) {
					switchChatWnd(0, syStr, 0, chatcs);
				}
			}
		}
	}

	/**
	 * 插入不显示在界面上的消息
	 * 
	 * @param vector_msg
	 * @param msg
	 * @return vector_msg
	 */
	private Vector insertMsg(Vector vector_msg, String msg) {
		// The list is capped at 50 entries by dropping the oldest. Every message is also inserted
		// into the world list.
		if (vector_msg.size() >= 50) {
			vector_msg.removeElementAt(0);
		}
		vector_msg.addElement(msg);
		return vector_msg;
	}

	private void setChatTextH(int ctrlid, CustomScreen cs) {
		TextEx text = (TextEx) cs.getCtrl(ctrlid);
		int height = text.getTotalHeight();
		// Empty text gets height 1 and its control deactivated, which avoids a zero-size control.
		if (height == 0) {
			height = 1;
			cs.disactiveCtrl(ctrlid);
		} else {
			cs.activeCtrl(ctrlid);
		}
		text.setWH(0, height);
		text.scrollY = 0;
		text.m_FirstLinePy = 0;
		cs.wnd_height = text.py + text.height;
	}

	public void chatLoad(int ctrlid, Vector unMsg, CustomScreen cs) {
		chatLoadMag(ctrlid, unMsg, cs);
		setChatTextH(ctrlid, cs);
	}

	/**
	 * 直接显示聊天信息
	 * 
	 * @param ctrlid
	 * @param msg
	 * @param cs
	 */
	public void inSertMessage(int ctrlid, String msg, CustomScreen cs) {
		TextEx text = (TextEx) cs.getCtrl(ctrlid);
		text.insert(msg, true);
		setChatTextH(ctrlid, cs);

	}

	public static void correctChatWnd(CustomScreen cs, boolean isReSet) {
		if (cs == null)
			return;
		// The array index is cs.id / 1000. It is reset only when in range and positive.
		if (ScreenBase.m_MovePy.length > cs.id / 1000 && cs.id
				/ 1000 > 0)
			ScreenBase.m_MovePy[cs.id / 1000] = 0;
		cs.wnd_move = 0;
		cs.scrollpy = 0;
		if (isReSet)
			cs.wnd_height = 1;

	}

	public void onInitChat() {
		m_FriendMsg.removeAllElements();
		m_FationMsg.removeAllElements();
		m_TeamMsg.removeAllElements();
		m_WorldMsg.removeAllElements();
		m_CampMsg.removeAllElements();
		m_SystemMsg.removeAllElements();
		m_ScreenPlayer.removeAllElements();
		m_PrivateLog.removeAllElements();
		// A fresh array replaces the per-target logs, so old entries are dropped instead of
		// cleared one by one.
		m_PrivateLogMsg = new Vector[10];
	}
}
