/*
 * Decodes a stream of tagged binary values into a shared vector of typed wrappers and builds
 * outgoing messages from MyDataType values. It also holds numeric field and index constants for
 * player, NPC, eudemon, action, tick, walk and team records. processDataInputStream appends each
 * decoded value to m_vecPacket in stream order, and the get*ParamAt methods read that vector back
 * by position. The createPacket overloads each start a Packet with a message type, write their
 * arguments in order and hand the bytes to CmdProcessor.engine.exec. m_vecPacket is never cleared
 * here, so positions count from whatever the vector already held.
 */
package work.main;

import base.utils.HttpPoster;
import base.utils.MyByte;
import base.utils.MyDataType;
import base.utils.MyInteger;
import base.utils.MyShort;
import base.utils.MyString;
import base.utils.Packet;
import base.utils.Utils;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

public class PacketProcess {

	// 包结构数据载体的类型
	private static final byte TYPE_CMD = 1;
	/**
	 * These tag bytes come before each value in the stream and choose how many payload bytes
	 * processDataInputStream reads next.
	 */
	public static final byte TYPE_BYTE = 2;
	public static final byte TYPE_SHORT = 3;
	public static final byte TYPE_INT = 4;
	public static final byte TYPE_LONG = 5;
	public static final byte TYPE_STRING = 6;
	public static final byte TYPE_BUFDATA = 7;
	public static final byte TYPE_BOOL = 8;


	// 玩家属性
	public static final short _USERINFO_HAIR_SHORT = 1;
	public static final short _USERINFO_ID_INT = 2;
	public static final short _USERINFO_LOOKFACE_INT = 3;
	public static final short _USERINFO_NAME_STR = 4;
	public static final short _USERINFO_LEVEL_BYTE = 5;
	public static final short _USERINFO_PROFESSION_BYTE = 6;
	public static final short _USERINFO_EXPBALLUSETIMES_BYTE = 7;
	public static final short _USERINFO_PK_SHORT = 8;
	public static final short _USERINFO_GRIDaMOUNT_SHORT = 9;
	public static final short _USERINFO_LIFE_INT = 10;
	public static final short _USERINFO_MAXLIFE_INT = 11;
	public static final short _USERINFO_MANA_INT = 12;
	public static final short _USERINFO_MAXMANA_INT = 13;
	public static final short _USERINFO_SP = 14;
	public static final short _USERINFO_MONEY_INT = 15;
	public static final short _USERINFO_MONEYSAVED_INT = 16;
	public static final short _USERINFO_EMONEY_INT = 17;
	public static final short _USERINFO_EXP_INT = 18;
	public static final short _USERINFO_MAXEXP_INT = 19;
	public static final short _USERINFO_MATE_STR = 20;
	public static final short _USERINFO_GOD_STATUS = 21;
	public static final short _USERINFO_SYN_RANK_BYTE = 22;
	public static final short _USERINFO_ID_ENEMYSYN_1_INT = 23;
	public static final short _USERINFO_ID_ENEMYSYN_2_INT = 24;
	public static final short _USERINFO_ID_ENEMYSYN_3_INT = 25;
	public static final short _USERINFO_ID_ENEMYSYN_4_INT = 26;
	public static final short _USERINFO_ID_ENEMYSYN_5_INT = 27;
	public static final short _USERINFO_ID_ALLYSYN_1_INT = 28;
	public static final short _USERINFO_ID_ALLYSYN_2_INT = 29;
	public static final short _USERINFO_ID_ALLYSYN_3_INT = 30;
	public static final short _USERINFO_ID_ALLYSYN_4_INT = 31;
	public static final short _USERINFO_ID_ALLYSYN_5_INT = 32;
	public static final short _USERINFO_KEEPEFFECT_INT = 33;
	public static final short _USERINFO_WEAPON_INT = 34;
	public static final short _USERINFO_MAPX_INT = 35;
	public static final short _USERINFO_MAPY_INT = 36;
	public static final short _USERINFO_ID_Syn = 37;
	public static final short _USERINFO_Str_SynName = 38;
	public static final short _USERATTRIB_STRENGTHLEVEL = 39;
	public static final short _USERINFO_RESERVE_INT = 40;
	public static final short _USERINFO_AUTO_JOIN_BYTE = 41;
	public static final short _USERINFO_TRYGAME_FLAG_BYTE = 41;
	public static final short _USERINFO_Str_Title = 42;
	public static final short _USERINFO_Short_MaxLevel = 43;
	public static final short _USERINFO_CAMP_ID = 44;
	public static final short _USERINFO_LIFE_RESUME_SHORT = 45;
	public static final short _USERINFO_MANA_RESUME_SHORT = 46;
	public static final short _USERINFO_MOVESPEED_SHORT = 47;
	public static final short _USERINFO_MAKEEUDBUILD_BYIE = 48;

	public static final short _USERINFO_int_STORAGE_LEV             = 74;

	public static final short _USERINFO_EUD_BAG_SIZE = 129;
	
	public static final short _USERINFO_CITYWAR_NAMECOLORE = 139;	//0，绿色 1 蓝色 2 红色.

	public static final short _USERATTRIB_REVIVE = 141;
	public static final short _USERATTRIB_REVIVE_EX = 142;

	public static final short _USERATTRIB_RECHARGE_POINT = 143;	//充值特权的标记.

	public static final short _USERATTRIB_CITYWAR_CAMP = 144; //阵营.

	public static final short USERATTRIB_STEP_ID = 145;
	
	public static final short USERATRRIB_MAKE_EUD_BUILD = 146;
	
	public static final short USERATTRIB_BODYEFFECT = 147;

	// 其他玩家属性
	public static final byte _OTHERPLAYER_ID_INT = 0;
	public static final byte _OTHERPLAYER_LOOKFACE_INT = 1;
	public static final byte _OTHERPLAYER_EFFECT_INT = 2;
	public static final byte _OTHERPLAYER_WEAPONTYE_INT = 3;
	public static final byte _OTHERPLAYER_SCAPULATTYPE_INT = 4;
	public static final byte _OTHERPLAYER_LEVEL_SHORT = 5;
	public static final byte _OTHERPLAYER_POSX_SHORT = 6;
	public static final byte _OTHERPLAYER_POSY_SHORT = 7;
	public static final byte _OTHERPLAYER_HAIR_SHORT = 8;
	public static final byte _OTHERPLAYER_DIR_BYTE = 9;
	public static final byte _OTHERPLAYER_POSE_BYTE = 10;
	public static final byte _OTHERPLAYER_TEAMSTATUS_BYTE = 11;
	public static final byte _OTHERPLAYER_TEAMEMBERAMOUNT_BYTE = 12;
	public static final byte _OTHERPLAYER_IDBATTLEFIELD_INT = 13;
	public static final byte _OTHERPLAYER_CAMPTYPE_SHORT = 14;
	public static final byte _OTHERPLAYER_IDOWNER_INTP = 15;
	public static final byte _OTHERPLAYER_PK_SHORT = 16;
	public static final byte _OTHERPLAYER_NAME_STR = 17;

	public static final byte _OTHERPLAYER_PRESTIGE = 18;
	public static final byte _OTHERPLAYER_PROFESSION = 19;

	public static final byte _OTHERPLAYER_HAIR_BYTE = 20;
	public static final byte _OTHERPLAYER_SYN_RANK_BYTE = 21;
	public static final byte _OTHERPLAYER_SYN_ID_INT = 22;
	public static final byte _OTHERPLAYER_SYN_NAME_STR = 23;
	public static final byte _OTHERPLAYER_LOWLOOK_INT = 24;

	public static final byte _OTHERPLAYER_STRENGTHLEVEL = 25;
	public static final byte _OTHERPLAYER_AUTO_JOIN_BYTE = 26;
	public static final byte _OTHERPLAYER_Str_Title = 27;
	public static final byte _OTHERPLAYER_CAMP_ID = 28;	//其实是城战用的 阵营信息
	public static final byte _OTHERPLAYER_LIFE_INT = 29;
	public static final byte _OTHERPLAYER_MAXLIFE_INT = 30;
	public static final byte _OTHERPLAYER_MANA_INT = 31;
	public static final byte _OTHERPLAYER_MAXMANA_INT = 32;
	public static final byte _OTHERPLAYER_LIFE_RESUME_SHORT = 33;
	public static final byte _OTHERPLAYER_MANA_RESUME_SHORT = 34;
	public static final byte _OTHERPLAYER_MOVESPEED_SHORT = 35;
	//圣神阶位信息
	public static final byte _OTHERPLAYER_GOD_INT = 36;


	//幻灵属性
	public static final byte _EUDEMONINFO_ID_INT = 0;
	public static final byte _EUDEMONINFO_LOOKFACE_INT = 1;
	public static final byte _EUDEMONINFO_OWNER_ID_INT = 2;
	public static final byte _EUDEMONINFO_NAME_STRING = 3;
	public static final byte _EUDEMONINFO_LEVEL_SHORT = 4;
	public static final byte _EUDEMONINFO_FIGHTER_FLAG_BYTE = 5;
	public static final byte _EUDEMONINFO_EVO_TYPE_SHORT = 6;
	
	public static final byte _EUDEMONINFO_EFFECTS = 7; //特效数组
	public static final byte _EUDEMONINFO_EudemonType = 8;
	
	public static final byte _EUDEMONINFO_INT_PHOTO = 9;
	
	public static final byte _EUDEMONINFO_STRING_STRENTH = 10;
	public static final byte  _EUDEMONINFO_LIFE_RESUME = 11 ;
	public static final byte  _EUDEMONINFO_MANA_RESUM = 12 ;
	public static final byte  _EUDEMONINFO_SHORT_MOVESPEED = 13 ;
	public static final byte  _EUDEMONINFO_LIFE_INT = 14 ;
	public static final byte  _EUDEMONINFO_MAXLIFE_INT = 15 ;
	public static final byte _EUDEMONINFO_MANA_INT = 16 ;
	public static final byte _EUDEMONINFO_MAXMANA_INT = 17 ;
	public static final byte _EUDEMONATTRIB_TOPLAY_FLAG = 18;

	//NPCINFO 
	public static final byte _NPCINFO_ID_INT = 0;
	public static final byte _NPCINFO_CELLX_SHORT = 1;
	public static final byte _NPCINFO_CELLY_SHORT = 2;
	public static final byte _NPCINFO_DATA3_INT = 3;
	public static final byte _NPCINFO_ucQuestStatus = 4;
	public static final byte _NPCINFO_LIFE_INT = 5;
	public static final byte _NPCINFO_MAXLIFE_INT = 6;
	public static final byte _NPCINFO_MANA_INT = 7;
	public static final byte _NPCINFO_MAXMANA_INT = 8;
	public static final byte _NPCINFO_LOOK_INT = 9; 
	public static final byte _NPCINFO_TYPE_SHORT = 10;
	public static final byte _NPCINFO_NAME_STRING = 11;
	public static final byte _NPCINFO_LOWLOOK_INT = 12;

	public static final byte NPCATTRIB_KEEPEFFECT = 13;
	public static final byte _NPCINFO_LEVEL_SHORT = 14;
	public static final byte _NPCINFO_CAMP = 15;

	public static final byte _NPCINFO_CITYWAR_NAMECOLORE = 60;	// 0，绿色 1 蓝色 2 红色
	public static final byte _NPCATTRIB_CITYWAR_CAMP = 61;	//阵营信息

	//战场幻灵数据
	public static final byte _FIGHT_EUD_INFO_SIZE = 4;
	public static final byte _FIGHT_EUD_LIFE_INT = 0;
	public static final byte _FIGHT_EUD_MAX_LIFE_INT = 1;
	public static final byte _FIGHT_EUD_MANA_INT = 2;
	public static final byte _FIGHT_EUD_MAX_MANA = 3;
	
	//字段偏移量
	public static final byte EUDEMONATTRIB_HP = 20;
	public static final byte EUDEMONATTRIB_MAXHP = 21;
	public static final byte EUDEMONATTRIB_MP = 22;
	public static final byte EUDEMONATTRIB_MAXMP = 23;
	public static final byte EUDEMONATTRIB_OFFSET = 20; //偏移量
	
	// 记录Action的结构
	public static final byte _ACTION_TIMESTAMP = 0;
	public static final byte _ACTION_IDUSER = 1;
	public static final byte _ACTION_POSX = 2;
	public static final byte _ACTION_POSY = 3;
	public static final byte _ACTION_DIR = 4;
	public static final byte _ACTION_DATA = 5;
	public static final byte _ACTION_ACTION = 6;

	// 记录TimeTickState的结构
	public static final byte _TICK_IDPLAYER_INT = 0;
	public static final byte _TICK_DATA_INT = 1;
	public static final byte _TICK_RESERVE1_INT = 2;
	public static final byte _TICK_RESERVE2_INT = 3;
	public static final byte _TICK_RESERVE3_INT = 4;
	public static final byte _TICK_RESERVE4_INT = 5;
	public static final byte _TICK_CHKDATA_INT = 6;

	// 移动信息解析
	public static final byte _MSG_WALK_USERID_INT = 0;
	public static final byte _MSG_WALK_DIR_BYTE = 1;
	public static final byte _MSG_WALK_MODE_BYTE = 2;
	public static final byte _MSG_WALK_POSX_SHORT = 3;
	public static final byte _MSG_WALK_POSY_SHORT = 4;
	public static final byte _MSG_WALK_AMOUNT_BYTE = 5;

	// 获取队伍信息
	public static final byte _MSG_TEAM_OFFSET = 1;
	public static final byte _MSG_TEAM_ID_INT = 0;
	public static final byte _MSG_TEAM_NAME_STRING = 1;
	// 获取队员信息
	public static final byte _MSG_TEAMMEMBERS_INDEX_COUNT = 8;
	public static final int _MSG_TEAMMEMBERS_INDEX_MAXSIZE = 10;
	public static final byte _MSG_TEAMMEMBERS_OFFSET = 2;
	public static final byte _MSG_TEAMMEMBERS_ID_INT = 0;
	public static final byte _MSG_TEAMMEMBERS_NAME_STRING = 1;
	public static final byte _MSG_TEAMMEMBERS_LEVEL_SHORT = 2;
	public static final byte _MSG_TEAMMEMBERS_MAXHP_INT = 3;
	public static final byte _MSG_TEAMMEMBERS_HP_INT = 4;
	public static final byte _MSG_TEAMMEMBERS_PROFESSION_SHORT = 5;
	public static final byte _MSG_TEAMMEMBERS_MP_INT = 6;
	public static final byte _MSG_TEAMMEMBERS_MAXMP_INT = 7;

	
	
	/**
	 * Shared instance filled lazily by getInstance; it is public, so it can also be assigned from
	 * outside.
	 */
	public static PacketProcess s_PacketProcess;
	/**
	 * Holds MyShort, MyByte, MyInteger, MyString or byte[] elements in the order their tags
	 * appeared; the typed getters below index straight into it.
	 */
	public Vector m_vecPacket = new Vector();


	/**
	 * Creates the instance on the first call only; every later call returns that same object
	 * together with its accumulated m_vecPacket.
	 */
	public static PacketProcess getInstance() {
		if (s_PacketProcess == null) {
			s_PacketProcess = new PacketProcess();
		}
		return s_PacketProcess;
	}

	/**
	 * Reads tag/value pairs until the stream ends or an IOException occurs; the exception is
	 * swallowed, so whatever values were decoded before the failure stay in m_vecPacket and no
	 * error reaches the caller.
	 */
	public void processDataInputStream(DataInputStream din) {
		try {

			int nIntValue;
			short nShortValue;
			byte bByteValue;
			String sStringValue;

			byte bParamType = 0;

			// read() returns -1 at end of stream, and the cast keeps it -1, which ends the loop; a
			// real tag byte of 0xFF also casts to -1 and stops decoding. A tag with no matching
			// case only consumes its own byte, and the next byte is then read as a tag.
			while ((bParamType = (byte) din.read()) != -1) {
				switch (bParamType) {
				case TYPE_CMD:
					// DataInputStream reads the two bytes big-endian, high byte first.
					nShortValue = din.readShort();
					m_vecPacket.addElement(new MyShort(nShortValue));
					break;

				case TYPE_BYTE:
					bByteValue = din.readByte();
					m_vecPacket.addElement(new MyByte(bByteValue));
					break;

				case TYPE_SHORT:
					nShortValue = din.readShort();
					m_vecPacket.addElement(new MyShort(nShortValue));
					break;

				// TYPE_LONG falls through to the int branch, so it reads four bytes rather than
				// eight and is stored as MyInteger, which getIntParamAt can read back.
				case TYPE_INT:
				case TYPE_LONG:

					nIntValue = din.readInt();
					m_vecPacket.addElement(new MyInteger(nIntValue));
					break;

				case TYPE_STRING:
					// Decoding the string's length and bytes is left to HttpPoster.readString, so
					// the bytes consumed here depend on that helper.
					sStringValue = HttpPoster.readString(din);
					MyString myString = new MyString(sStringValue);
					m_vecPacket.addElement(myString);
					break;

				case TYPE_BUFDATA:
					// readShort yields a signed value from -32768 to 32767 before it is passed
					// through Utils.shortConvertInt.
					int nBufLength = din.readShort();
					nBufLength = Utils.shortConvertInt(nBufLength);
					// A negative length is turned into an IOException, which the outer catch
					// swallows; parsing stops there and earlier elements are kept.
					if (nBufLength < 0) {
						throw new IOException("invalid buffer length: " + nBufLength);
					}

					byte[] pBufData = new byte[nBufLength];
					// readFully waits for exactly nBufLength bytes or throws EOFException, an
					// IOException, so a truncated buffer is never added to the vector.
					din.readFully(pBufData);
					m_vecPacket.addElement(pBufData);
					break;
				}

			}
		} catch (IOException e) {
		}
	}

	/**
	 * Each getter returns a value only when the index is in range and the element has the expected
	 * wrapper type; otherwise it returns 0 or null. For example, an int stored at position 2 read
	 * through getShortParamAt(2) gives 0, not a narrowed int.
	 */
	public byte getByteParamAt(int nPosition) {
		if (m_vecPacket != null && nPosition >= 0 && nPosition < m_vecPacket.size()
				&& m_vecPacket.elementAt(nPosition) instanceof MyByte) {
			return ((MyByte) m_vecPacket.elementAt(nPosition)).bData;
		}

		return 0;
	}

	/**
	 * A value decoded from either TYPE_CMD or TYPE_SHORT is stored as MyShort, so both can be read
	 * here.
	 */
	public short getShortParamAt(int nPosition) {
		if (m_vecPacket != null && nPosition >= 0 && nPosition < m_vecPacket.size()
				&& m_vecPacket.elementAt(nPosition) instanceof MyShort) {
			return ((MyShort) m_vecPacket.elementAt(nPosition)).sData;
		}

		return 0;
	}

	/**
	 * Values tagged TYPE_INT and TYPE_LONG both end up here as MyInteger.
	 */
	public int getIntParamAt(int nPosition) {
		if (m_vecPacket != null && nPosition >= 0 && nPosition < m_vecPacket.size()
				&& m_vecPacket.elementAt(nPosition) instanceof MyInteger) {
			return ((MyInteger) m_vecPacket.elementAt(nPosition)).nData;
		}

		return 0;
	}

	/**
	 * Returns null rather than an empty string when the slot is missing or holds another type, so
	 * callers must check for null before using the result.
	 */
	public String getStringParamAt(int nPosition) {
		if (m_vecPacket != null && nPosition >= 0 && nPosition < m_vecPacket.size()
				&& m_vecPacket.elementAt(nPosition) instanceof MyString) {
			return ((MyString) m_vecPacket.elementAt(nPosition)).getString();
		}

		return null;
	}

	/**
	 * Returns the stored array object itself, so writing into the result also changes the element
	 * held in m_vecPacket.
	 */
	public byte[] getBufParamAt(int nPosition) {
		if (m_vecPacket != null && nPosition >= 0 && nPosition < m_vecPacket.size()
				&& m_vecPacket.elementAt(nPosition) instanceof byte[]) {
			return (byte[]) m_vecPacket.elementAt(nPosition);
		}

		return null;
	}

	/*-------------------按照长度自由创建消息包的函数----------------------------------*/
	//  最低一个长度
	//  有多少项添加多少
	public void createPacekt( MyDataType[] param, int off)
	{
		// The message type is taken from param[off].getData(), so param.length must exceed off or
		// indexing throws; with param of length 3 and off 0, param[0] gives the type and param[1]
		// and param[2] are written.
		Packet packet = new Packet();
		packet.init(param[off].getData());
		// Elements after off are written in array order; if off + 1 equals param.length, the
		// packet carries only its type.
		for(int i = off+1; i < param.length; i++)
		{
			packet.writeMyData(param[i]);
		}
		CmdProcessor.engine.exec(packet.toByteArray());
	}

	//  消息封包的提交函数
	public void createPacket( int nMsgType, MyDataType param1 ) 
	{
		// Every fixed-arity overload follows the same sequence: init with the message type, then
		// writeMyData once per argument in argument order, then pass toByteArray to
		// CmdProcessor.engine.exec. Argument order is therefore the wire order.
		Packet packet = new Packet();
		packet.init(nMsgType);
		packet.writeMyData(param1);
		CmdProcessor.engine.exec(packet.toByteArray());
	}
	// 消息封包的提交函数
	public void createPacket( int nMsgType, MyDataType param1, MyDataType param2 ) 
	{
		// Writes param1 then param2; swapping the arguments swaps their positions in the sent
		// bytes.
		Packet packet = new Packet();
		packet.init(nMsgType);
		packet.writeMyData(param1);
		packet.writeMyData(param2);
		CmdProcessor.engine.exec(packet.toByteArray());
	}
	// 消息封包的提交函数
	public void createPacket( int nMsgType, MyDataType param1, MyDataType param2, MyDataType param3 ) 
	{
		// Three values follow the type, in argument order, before the bytes are executed.
		Packet packet = new Packet();
		packet.init(nMsgType);
		packet.writeMyData(param1);
		packet.writeMyData(param2);
		packet.writeMyData(param3);
		CmdProcessor.engine.exec(packet.toByteArray());
	}
	// 消息封包的提交函数
	public void createPacket( int nMsgType, MyDataType param1, MyDataType param2, MyDataType param3, MyDataType param4)
	{
		// Same pattern with four values, written param1 through param4.
		Packet packet = new Packet();
		packet.init(nMsgType);
		packet.writeMyData(param1);
		packet.writeMyData(param2);
		packet.writeMyData(param3);
		packet.writeMyData(param4);
		CmdProcessor.engine.exec(packet.toByteArray());
	}
	// 消息封包的提交函数
	public void createPacket( int nMsgType, MyDataType param1, MyDataType param2, MyDataType param3, MyDataType param4, MyDataType param5) 
	{
		// Same pattern with five values, written param1 through param5.
		Packet packet = new Packet();
		packet.init(nMsgType);
		packet.writeMyData(param1);
		packet.writeMyData(param2);
		packet.writeMyData(param3);
		packet.writeMyData(param4);
		packet.writeMyData(param5);
		CmdProcessor.engine.exec(packet.toByteArray());
	}
	// 消息封包的提交函数
	public void createPacket( int nMsgType, MyDataType param1, MyDataType param2, MyDataType param3, MyDataType param4, MyDataType param5, MyDataType param6) 
	{
		// Same pattern with six values, written param1 through param6.
		Packet packet = new Packet();
		packet.init(nMsgType);
		packet.writeMyData(param1);
		packet.writeMyData(param2);
		packet.writeMyData(param3);
		packet.writeMyData(param4);
		packet.writeMyData(param5);
		packet.writeMyData(param6);
		CmdProcessor.engine.exec(packet.toByteArray());
	}
	// 消息封包的提交函数
	public void createPacket( int nMsgType, MyDataType param1, MyDataType param2, MyDataType param3, MyDataType param4, MyDataType param5, MyDataType param6, MyDataType param7) 
	{
		// Same pattern with seven values, written param1 through param7.
		Packet packet = new Packet();
		packet.init(nMsgType);
		packet.writeMyData(param1);
		packet.writeMyData(param2);
		packet.writeMyData(param3);
		packet.writeMyData(param4);
		packet.writeMyData(param5);
		packet.writeMyData(param6);
		packet.writeMyData(param7);
		CmdProcessor.engine.exec(packet.toByteArray());
	}
	// 消息封包的提交函数
	public void createPacket( int nMsgType, MyDataType param1, MyDataType param2, MyDataType param3, MyDataType param4, MyDataType param5, MyDataType param6, MyDataType param7, MyDataType param8) 
	{
		// Same pattern with eight values, written param1 through param8.
		Packet packet = new Packet();
		packet.init(nMsgType);
		packet.writeMyData(param1);
		packet.writeMyData(param2);
		packet.writeMyData(param3);
		packet.writeMyData(param4);
		packet.writeMyData(param5);
		packet.writeMyData(param6);
		packet.writeMyData(param7);
		packet.writeMyData(param8);
		CmdProcessor.engine.exec(packet.toByteArray());
	}
	// 消息封包的提交函数
	public void createPacket( int nMsgType, MyDataType param1, MyDataType param2, MyDataType param3, MyDataType param4, MyDataType param5, MyDataType param6, MyDataType param7, MyDataType param8, MyDataType param9 ) 
	{
		// Nine values, the most of any fixed overload; longer messages go through the array forms
		// below.
		Packet packet = new Packet();
		packet.init(nMsgType);
		packet.writeMyData(param1);
		packet.writeMyData(param2);
		packet.writeMyData(param3);
		packet.writeMyData(param4);
		packet.writeMyData(param5);
		packet.writeMyData(param6);
		packet.writeMyData(param7);
		packet.writeMyData(param8);
		packet.writeMyData(param9);
		CmdProcessor.engine.exec(packet.toByteArray());
	}
	//  数组类型封包的提交函数
	public void createPacket( int nMsgType, MyDataType count, MyDataType[] val )
	{
		// count is written exactly as passed and is not computed from val.length, and nothing here
		// checks that the two agree; with count 2 and three array elements, all three elements are
		// still written after the 2.
		Packet packet = new Packet();
		packet.init(nMsgType);
		packet.writeMyData(count);
		for(int i = 0; i < val.length; i++)
		{
			packet.writeMyData(val[i]);
		}
		CmdProcessor.engine.exec(packet.toByteArray());
	}
	//  数组类型封包的提交函数
	public void createPacket( int nMsgType, MyDataType action, MyDataType count, MyDataType[] val )
	{
		// The action value is written before count, so the receiver sees type, action, count and
		// then the array items in index order.
		Packet packet = new Packet();
		packet.init(nMsgType);
		packet.writeMyData(action);
		packet.writeMyData(count);
		for(int i = 0; i < val.length; i++)
		{
			packet.writeMyData(val[i]);
		}
		CmdProcessor.engine.exec(packet.toByteArray());
	}
	
}
