package work.main;

import base.utils.MyByte;
import base.utils.MyDataType;
import base.utils.MyInteger;
import base.utils.MyShort;
import base.utils.MyString;
import base.utils.Utils;

import java.util.Vector;

import work.api.AdvancedString;
import work.api.Const;
import work.gameobj.EntityManager;
import work.gameobj.ItemEx;
import work.gameobj.Pet;
import work.highwnd.InputForm;
import work.ui.CtrlManager;
import work.ui.CustomScreen;
import work.ui.StringList;
import work.ui.TextEx;

public class BusinessOne {
    private static BusinessOne bs;
    public BusinessOne() {
    }
    public Business m_Business;
    public BusinessTwo m_BusinessTwo;
    /**
     * Lazily created single instance; not synchronized, so the first call is expected from one
     * thread.
     */
    public static BusinessOne getBusiness() {
    	if(bs == null) {
    		bs = new BusinessOne();
    	}
    	return bs;
    }
    public Vector m_FriendMsg = new Vector(5);
    public Vector m_FationMsg = new Vector(5);
    public Vector m_TeamMsg = new Vector(5);
    public Vector m_WorldMsg = new Vector(5);
    public Vector m_SystemMsg = new Vector();
    public Vector m_CampMsg = new Vector();
    private static final byte PRIVATE_MEMBER_CONT = 10;
    private static final byte PRIVATE_MESSAGE_CONT = 10;
    public Vector m_PrivateLog = new Vector(5);
    public Vector[] m_PrivateLogMsg = new Vector[10];
    public int m_ChatType = -1;
    private int m_Mhannel;
    public String m_MonogName = "";
    public String m_MonogMsg = "";
    public long m_worldTime;
    private long m_campMsgTime;
    public MyDataType[] m_SmsData;
    private Engine m_Engine = Engine.getInstance();
    public Vector m_itCtrl_vec;
    public Vector m_petCtrl_vec;

    String[] m_bagScreenMenu;
    public static Vector[] m_skillListData;

    public Vector m_bagScreenItemVec;public CustomScreen openChatScreen(String channels) {

		CustomScreen cs;
		cs = CtrlManager
                .openCtrl(21);
		StringList sl = (StringList) cs
                .getCtrl(21007);
		String []fenlei ={ Const.text_str[13],
                            Const.button_str[12],
                            Const.button_str[77],
                            Const.button_str[116],
                            Const.text_str[169]};
		// Team and guild-rank membership decide which extra channel entries appear; the channel
		// order here fixes the index that setSel uses.
		if(Business.isInATeam()>0  && EntityManager.s_pUser.get_SYN_rank() != 0){

			fenlei = new String[] { Const.text_str[13],
                    Const.button_str[12],
                    Const.button_str[22], Const.text_str[27],
                    Const.button_str[77], Const.button_str[116],
                    Const.text_str[169] };

		}else if (EntityManager.s_pUser.get_SYN_rank()!= 0) {
			fenlei = new String[] { Const.text_str[13],
                    Const.button_str[12], Const.text_str[27],
                    Const.button_str[77], Const.button_str[116],
                    Const.text_str[169]  };
		}else if(Business.isInATeam()>0){
			fenlei = new String[] { Const.text_str[13],
                    Const.button_str[12],
                    Const.button_str[22],
                    Const.button_str[77], Const.button_str[116],
                    Const.text_str[169] };
		}
		sl.addStringArray(fenlei);
		int index = 0;
		if (channels != null){
			for (int i = 0; i < fenlei.length; i++) {
				if (fenlei[i].equals(channels)) {
					index = i;break;
				}
			}
		}

        // A channel name not found leaves index 0, so the first channel is selected.
        if(index < sl.maxAmount){
        	sl.setSel(index);
        }
		switchChatWnd(0, sl.getString(),0, cs);
		return cs;

	}
    public void updateSetChatWnd(CustomScreen cs, int clickKey) {
    	StringList sl = (StringList) cs.getCtrl(21007);
    		if (cs.getfocusedID() == 21007 || cs.getfocusedID() == 21013 || cs.getfocusedID() == 21001||cs.getfocusedID()== 21012){
    			if(cs.getfocusedID()!=21007){
    			int indexSl = sl.getSel();
    			if(clickKey == Const.KEY_VALUE[2]){
    				// Modulo keeps the index within the list; stepping back from 0 gives -1, which
    				// Math.abs turns into 1 rather than wrapping to the last entry.
    				indexSl = (indexSl - 1) % sl.maxAmount;
    			}else{
    				indexSl = (indexSl + 1) % sl.maxAmount;
    			}
	            sl.setSel(Math.abs(indexSl));
    			}

	            String str = sl.getString();
	            switchChatWnd(0, str,0, cs);
    		}
	}
	public void updatePetstatusWnd(CustomScreen cs, int clickKey) {
		StringList sl = (StringList) cs.getCtrl(7003);
		// Screen 8 ids use list 8003 instead of 7003.
		if(cs.getfocusedID()/1000 == 8){
			sl = (StringList) cs.getCtrl(8003);
		}
		if (cs.getfocusedID() == 7003 || cs.getfocusedID() == 7007
				|| cs.getfocusedID() == 7008||cs.getfocusedID()== 7009||cs.getfocusedID()== 7010||cs.getfocusedID()== 7011||cs.getfocusedID()== 7012||
				cs.getfocusedID() == 8003 || cs.getfocusedID() == 8007
				|| cs.getfocusedID() == 8008||cs.getfocusedID()== 8009||cs.getfocusedID()== 8010||cs.getfocusedID()== 8014||cs.getfocusedID()== 8038) {
			// Focus on the list control itself does not step the selection; only the other listed
			// controls of screen 7 or 8 do.
			if (cs.getfocusedID() != 7003 && cs.getfocusedID()/1000 == 7||cs.getfocusedID() != 8003 && cs.getfocusedID()/1000 == 8) {
				int indexSl = sl.getSel();
				if(clickKey == Const.KEY_VALUE[2]){
					indexSl = (indexSl - 1) % sl.maxAmount;
				}else{
					indexSl = (indexSl + 1) % sl.maxAmount;
				}
				sl.setSel(Math.abs(indexSl));
			}
			m_Business.playerStatusInit(cs, true);
		}
	}
	public void	chatLeftCtrl(CustomScreen cs){
		int focusedID = cs.getfocusedID();
		String str;
		String[] strList;
		if (21005 == focusedID)
        {
			sendChatMag();
        }
        else if (21006 == focusedID)
        {
			InputForm.displayable(Const.other_str[375], 80, 0, 21006, cs);
        }
        else if (21001 == focusedID)
        {
        	// A chat view shorter than 5 has nothing to pick, so focus moves to the input line.
        	if (cs.getCtrl(21001).height < 5)
            {
                cs.setFocusedId(21006);
                return;
            }
            str = AdvancedString.getCurIndexItemId();
            if(chatWnd_lookItemOrPet(AdvancedString.getStrOnImg())){
            	return;
            }
            if (getMsgScreen(str)){
            	str = Const.button_str[25];
            }
            else{
            	str = Const.button_str[24];
            }
            strList = new String[] { Const.button_str[21], Const.button_str[20], Const.button_str[12],
                Const.button_str[2], Const.button_str[22],Const.button_str[23], str};
                m_Engine.createMenu(strList, cs);
        }
        else if (21008 == focusedID)
        {
			chatSetMenu(cs);
        }else if (focusedID == 21002) {
			setImgMsg(21002, 21006, 21001, null,cs);
		}else if (focusedID == 20025) {
			setImgMsg(20025, 20023, 20024, null,cs);
		}else if (focusedID == 21012) {
			m_Engine.createMenu(new String[]{Const.other_str[120],Const.other_str[121]}, cs);
		}else if (focusedID == 21013 ) {
			m_Engine.createMenu(new String[] { Const.button_str[2], Const.button_str[41] }, cs);
		}else if(focusedID == 21007){
			updateSetChatWnd(cs, 0);
		}
 	}
	public boolean chatWnd_lookItemOrPet(int strOnImg){
		if (strOnImg == 1){
    		// Mode 1 views an item, mode 2 a pet and mode 3 a task, each parsed from the current
    		// link id; a non-numeric id throws NumberFormatException.
    		PacketProcess.getInstance().createPacket(1032,
                    new MyByte((byte) 1),
                    new MyInteger(Integer.parseInt(AdvancedString.getCurIndexItemId())),
                    new MyInteger(0));
    		return true;
    	}else if(strOnImg == 2){
    		PacketProcess.getInstance().createPacket(1127,
                    new MyByte((byte) 29),
                    new MyInteger(Integer.parseInt(AdvancedString.getCurIndexItemId()))
                    );
    		return true;
    	}else if(strOnImg == 3){
    		m_BusinessTwo.openTaskDesWnd(null, 23, Integer.parseInt(AdvancedString.getCurIndexItemId()));
    		return true;
    	}
 		return false;
	}
	public Vector m_LoginRole;
	public static String m_passWord;
	public void readPassWord(byte Type){
		CustomScreen cs1 = CtrlManager.QueryCustomScreen(1);
		CustomScreen cs2 = CtrlManager.QueryCustomScreen(11);
		String num = null;
		if(cs1 != null){
			num = cs1.getCtrl(1003).getString();
		}
		// Throws NullPointerException if m_passWord was never set; a null entry from a closed
		// screen 1 just fails the match.
		if(m_passWord.equals(num)){
			if(Type == 1){
				// The role index is derived from the focused control id, so role controls must be
				// numbered from 11001 in list order.
				int crIndex = cs2.getfocusedID() - 11001;
				PacketProcess.getInstance().createPacket(1081,
                        new MyInteger( ((MyDataType[]) m_LoginRole.elementAt(crIndex))[0].getData()),
                        new MyByte( (byte) 1));
			}else{
				PacketProcess.getInstance().createPacket(1010,
                        new MyInteger(EntityManager.s_pUser.getID()),
                        new MyInteger(0),
                        new MyShort((short)0),new MyShort((short)0),new MyShort((short)0),new MyInteger(0),new MyShort((short) 149));
			}
		}else{
			CtrlManager.MessageBox(Const.other_str[640]);
		}
	}
	public byte m_unBinding;
	public void chatSetMenu(CustomScreen cs) {
		String[] strList;
		strList = new String[] { "Biểu cảm",Const.button_str[121],
                Const.button_str[69], Const.button_str[80]};
		m_Engine.createMenu(strList, cs);
	}
	public void ChatMenuCommand(CustomScreen cs, int eventType,int id) {
		// These two event codes insert an item or pet link into the chat edit line chosen by id;
		// any other event is treated as a menu pick.
		if(1930000000 == eventType || 1940000000 == eventType){
			Object t_obj = get_bag_obj(true);
			String t_index = null;
			if(1930000000 == eventType){
				Vector t_vec = EntityManager.get_bag_obj_vec(1,-1);
				int t_id = ((ItemEx)t_obj).m_ID;
				// The tag number is counted from the end of the list: for a 5-item bag, position 0
				// becomes "a5" and position 4 becomes "a1".
				for(int i=0;i<t_vec.size();i++){
					if(((ItemEx)t_vec.elementAt(i)).m_ID == t_id){
						t_index = new StringBuffer().append("a")
	                    .append(t_vec.size() - i).toString();
						break;
					}
				}
			}else{
				Vector t_vec = EntityManager.get_bag_obj_vec(2048,-1);
				int t_id = ((Pet)t_obj).getID();
				for(int i=0;i<t_vec.size();i++){
					if(((Pet)t_vec.elementAt(i)).getID() == t_id){
						t_index = new StringBuffer().append("j")
	                    .append(t_vec.size() - i).toString();
						break;
					}
				}
				// A pet missing from the 2048 list is looked up in the 16384 list and tagged "m";
				// if found in neither, t_index stays null.
				if(t_index == null){
					t_vec = EntityManager.get_bag_obj_vec(16384,-1);
					for(int i=0;i<t_vec.size();i++){
						if(((Pet)t_vec.elementAt(i)).getID() == t_id){
							t_index = new StringBuffer().append("m")
		                    .append(t_vec.size() - i).toString();
							break;
						}
					}
				}

			}
			if(id==21006)
				setImgMsg(21002, 21006, 21001, t_index,cs);
			else if(id==22001)
				setImgMsg(22011, 22001, 22003, t_index,cs);
			else if(id==20023)
				setImgMsg(20025, 20023, 20024, t_index,cs);

		}else {
			String menuStr = m_Engine.getMenuSelStr(10);
			ChatMenu( cs,  menuStr,  id);
		}

	}
	public void ChatMenu(CustomScreen cs, String menuStr,int UID_Edit_2) {
		String str = AdvancedString.getCurIndexItemId();
		if (menuStr.equals(Const.button_str[20])) {
			PacketProcess.getInstance().createPacket(1056,
                    new MyShort((short)1),
                    new MyInteger(0),
                    new MyString(str));

		} else if (menuStr.equals(Const.button_str[21])){
			if(AdvancedString.getStrOnImg() == 0 ){
				String txt = copyStr(AdvancedString.getCurStrIndex());
				if(!txt.equals("")){
					// Skips past the full-width colon plus two more characters, dropping the
					// sender prefix; an empty copy is left as it is.
					txt = txt.substring(txt.indexOf("：") + 3, txt.length());
				}
				if(UID_Edit_2 != -1){
	                m_MonogMsg = txt;
					cs.setEditString(UID_Edit_2, txt);
					cs.setFocusedId(UID_Edit_2);
					if (UID_Edit_2 == 20023) {
		    			((TextEx) cs.getCtrl(20024)).freeFouceAs();
		    			correctChatWnd(cs , false);
		    			cs.moveCtrlPy(30);
			        }
				}

			}else{
				chatWnd_lookItemOrPet(AdvancedString.getStrOnImg());
			}
		} else {
			CustomScreen monogcs = CtrlManager.QueryCustomScreen(22);
			CustomScreen business = CtrlManager.QueryCustomScreen(20);
			int fID = 21002;
			if(monogcs != null){
				fID = 22011;
			}else if (business != null) {
				fID = 20025;
			}
			if (menuStr.equals("Biểu cảm")) {
				switchChatWnd(8,"",fID, cs);
			} else if (menuStr.equals(Const.button_str[121])){
				_createBag(15, cs, 0,new String [] {Const.text_str[9],Const.button_str[2]},-1);
			} else if (menuStr.equals(Const.button_str[69])) {
				_createBag(2048, cs, 0,new String [] {Const.text_str[9],Const.button_str[2]},-1);
			} else if (menuStr.equals(Const.button_str[80]) ){
				m_BusinessTwo.openTaskMainWnd(null, 22, 1);
			}else if(menuStr.equals(Const.other_str[120])){
				m_Business.openFriendWnd(null,6);
			}else if(menuStr.equals(Const.other_str[121])){
				CtrlManager.EditBox("", Const.other_str[123],cs.id+2,-1,true,cs,null);
			}else if (menuStr.equals(Const.button_str[41])){
				delMonogmyMsg(CustomScreen.getScreenBase(cs, 21013,
						1000).getString(),cs);
			}else if (menuStr.equals(Const.button_str[2])&& cs.getfocusedID() == 21013 ) {
				chatPrivate(CustomScreen.getScreenBase(cs, 21013,
						1000).getString(),Const.button_str[12]);
			} else {
				// Actions on a player name are ignored for the user's own name or an empty
				// selection.
				if (str.equals(EntityManager.s_pUser.getName()) || str.equals("")) {
					return;
				}
				if (menuStr.equals(Const.button_str[12])) {
					chatPrivate(str,"");
				} else if (menuStr.equals(Const.button_str[2])) {
					// Runs before the look-up check, so the connection time is updated even when
					// an item or pet is shown instead.
					MyGameCanvas.setConnectNowTime(true, false);
					if(chatWnd_lookItemOrPet(AdvancedString.getStrOnImg())){
						return;
					}
					PacketProcess.getInstance().createPacket(1303,
                            new MyByte((byte) 1),
                            new MyInteger(0),
                            new MyString(str));
				} else if (menuStr.equals(Const.button_str[22])) {
					PacketProcess.getInstance().createPacket(1023,
                            new MyShort((short)53),
                            new MyInteger(0),
                            new MyString(str));
				} else if (menuStr.equals(Const.button_str[23])) {
					m_Engine.applyFriend(0, str);
				}else if (menuStr.equals(Const.button_str[24])){
					setScreenMsg(str,true);
				}else if (menuStr.equals(Const.button_str[25])){
					setScreenMsg(str,false);
				}
			}
		}
	}
	// 密聊的界面
	public void chatPrivate(String seetName,String str) {
		CtrlManager.closeCtrl(21);
		CustomScreen uncs = CtrlManager.openCtrl(22);
		// Passing this button text marks the private screen through variable 0.
		if(str.equals(Const.button_str[12])){
			uncs.setVarAt(0, new MyByte((byte)1));
		}
		correctChatWnd(uncs,true);
		m_ChatType = 1;AdvancedString.setclear();
		loadMonogamMsg(seetName,uncs);
	}
	public void chatRightCtrl(CustomScreen cs) {
		if (cs.getCtrl(21002).isVisible()) {
			cs.disactiveCtrl(21002);
			cs.setFocusedId(21008);
			correctChatWnd(cs,true);
		} else {
			CtrlManager.closeCtrl(21);
		}
	}
	public String Add_ZhongKuoHao(String message) {
		message = Add_For_Char(message, "a");
		message = Add_For_Char(message, "d");
		message = Add_For_Char(message, "g");
		message = Add_For_Char(message, "j");
		message = Add_For_Char(message, "m");
		message = Add_For_Char(message, "p");
		return message;
	}
	public String Add_For_Char(String message, String chr) {
		StringBuffer strbuf = Utils.AppendStr(null, "");
		// A null message or letter returns the message as given, with no tagging done.
		if (message == null ||chr == null) return message;
		while (true) {
			int index = message.indexOf(chr);
			if (index == -1) {
				strbuf.append(message.substring(0, message.length()));
				return strbuf.toString();
			}
			// A letter becomes a "[x" tag only when it is not already preceded by '[' and the next
			// character passes unmeralString; the tag keeps just that one following character, so
			// "a12" becomes "[a12" with only "1" checked here.
			if ((index == 0 || message.charAt(index - 1) != '[') && index < message.length() - 1 && AdvancedString.unmeralString(message.substring(index + 1, index + 2))) {
				strbuf.append(message.substring(0, index));
				strbuf.append('[');
				strbuf.append(message.substring(index, index + 2));
				message = message.substring(index + 2, message.length());
			}else{
				// Copies up to and including the unmatched letter and keeps scanning the rest, so
				// a message with no qualifying letters comes back unchanged.
				strbuf.append(message.substring(0, index + 1));
				message = message.substring(index + 1, message.length());
				continue;
			}
		}
	}
	public boolean getTaskInfo(StringBuffer sb,String name,int ID){
		Utils.AppendStr(sb, "*2【#(");
		Utils.AppendStr(sb, 2810L);
		Utils.AppendStr(sb, ",");
		Utils.AppendStr(sb, ID);
		Utils.AppendStr(sb, "r)");
		Utils.AppendStr(sb, "*3");
		Utils.AppendStr(sb,name+"*2】");
		Utils.AppendStr(sb, getTalkColor(m_ChatType));
		return true;
	}
	private boolean getItemInfo(StringBuffer sb,int bagType,int t_index,String color){
		Vector t_vec = EntityManager.get_bag_obj_vec(bagType,-1);
		// Out-of-range or empty-bag indexes append nothing and still return true.
		if(t_index <= 0||t_vec.size() <= 0)return true;
		if(t_index > t_vec.size())
			return true;
		// Indexes count from the end of the bag list, so index 1 is the last element; this matches
		// the "size - i" numbering built in ChatMenuCommand.
		ItemEx it = (ItemEx)t_vec.elementAt(t_vec.size() - t_index);
		Utils.AppendStr(sb, "#(");
		Utils.AppendStr(sb, it.m_Photo);
		Utils.AppendStr(sb, ",");
		Utils.AppendStr(sb, it.m_ID);
		Utils.AppendStr(sb, "a)");
    	Utils.AppendStr(sb, Utils.colorStr(it.getItemTypeID(),it.dwStrengthenTimes));
		Utils.AppendStr(sb, it.m_Name);
    	Utils.AppendStr(sb,color);
		return true;
	}
	private boolean getEudemonInfo(StringBuffer sb,Vector t_eudVec,int t_index,String color){
		// Unlike getItemInfo, an out-of-range index returns false; the caller ignores the result
		// either way.
		if(t_index <= 0||t_eudVec.size() <= 0)return false;
		if(t_index > t_eudVec.size())
			return false;
		Pet pet = (Pet)t_eudVec.elementAt(t_eudVec.size() - t_index);
		Utils.AppendStr(sb, "#(");
		Utils.AppendStr(sb, pet.getIntParamAt(9));
		Utils.AppendStr(sb, ",");
		Utils.AppendStr(sb, pet.getID());
		Utils.AppendStr(sb, "j)*0");
		Utils.AppendStr(sb, pet.getName());
		Utils.AppendStr(sb,color);
		return true;
	}
	private boolean getFaccialExp(StringBuffer sb,int t_index){
		Utils.AppendStr(sb,"#(");
    	Utils.AppendStr(sb,t_index);
    	Utils.AppendStr(sb, ",0p)");
		return true;
	}
	public String _chatEncode(String color,String str) {
		String []strIndex = new String[] { "[a", "[d", "[g","[j", "[m", "[p" };
		int t_index,t_off=0;
		for(int i = 0;i< strIndex.length;i++){
			StringBuffer sb = Utils.AppendStr(null, "");
			// Each pass over one tag kind rebuilds str into sb, so later tag kinds scan text
			// already expanded by earlier ones.
			while ( (t_index = str.indexOf(strIndex[i])) >= 0) {
				// Tries a two-digit index first, then a single digit; for "[a12x" itemIndex is 12
				// and t_off is 2, for "[a5x" it is 5 and t_off is 1.
				if ((t_index + 4 <= str.length())
						&& AdvancedString.unmeralStringInt(str.substring(t_index+2, t_index + 4))) {
					t_off = 2;
				} else if ((t_index + 3 <= str.length())
						&& AdvancedString.unmeralStringInt(str.substring(t_index+2, t_index + 3))) {
					t_off = 1;
				}else {
					// A tag not followed by a digit is copied through as literal text and the scan
					// resumes after it.
					Utils.AppendStr(sb, str.substring(0, t_index + 2));
					str = str.substring(t_index + 2, str.length());
					continue;
				}
				int itemIndex = Integer.parseInt(str.substring(t_index+2, t_index + 2 + t_off));
				Utils.AppendStr(sb, str.substring(0, t_index));
				// Tag kinds 0 to 2 ("[a", "[d", "[g") map to bag types 1, 2 and 8; kinds 3 and 4
				// read the eudemon and horse lists; kind 5 ("[p") emits an expression code.
				if (i<3) {
					int bagType = 1;
					if(i == 1)bagType = 2;
					else if(i == 2)bagType = 8;
					// Expansion is skipped once the rebuilt text reaches 100 characters (120 for
					// "[p"), so the tag is dropped rather than expanded.
					if (sb.length() <100)
						getItemInfo(sb,bagType,itemIndex,color);
				} else if(i<5){
					if (sb.length() < 100)
					getEudemonInfo(sb,(i==3?EntityManager.m_eudemonVec:EntityManager.m_HorseVec),itemIndex,color);
				} else if (i == 5 && sb.length() < 120)
					getFaccialExp(sb,itemIndex);
				str = str.substring(t_index + 2 + t_off, str.length());
			}
			Utils.AppendStr(sb, str);
			str = sb.toString();
		}
		return str;
	}
	public Vector m_ScreenPlayer = new Vector(5);
	public boolean getMsgScreen(String name){
		for(int i=0;i<m_ScreenPlayer.size();i++){
			if(((String)m_ScreenPlayer.elementAt(i)).equals(name)){
				return true;
			}
		}
		return false;
	}
	public void setScreenMsg(String name,boolean screen){
		String strCur = ": đã bị chặn!";
		if(!screen){
			for(int i=0;i<m_ScreenPlayer.size();i++){
				if(((String)m_ScreenPlayer.elementAt(i)).equals(name)){
					m_ScreenPlayer.removeElementAt(i);
					break;
				}
			}
			strCur = ": chặn đã mở!";
		}else{
			// Blocking does not check for duplicates, so a name can be added more than once while
			// unblocking removes only the first match.
			m_ScreenPlayer.addElement(name);
		}

		CtrlManager.MessageBox(new StringBuffer().append(name).append(strCur)
                .toString());
	}

}
