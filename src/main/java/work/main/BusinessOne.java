/*
 * Drives the game's chat, bag, item-control, skill, shortcut and settings windows from one shared
 * object returned by getBusiness. Chat text is kept in capped per-channel Vectors and tagged with
 * two-character colour codes and "[a3"-style bracket tags, which _chatEncode expands into item,
 * pet and emote markup. Channel on/off state lives as a digit string in RMS, mirrored as bits in
 * m_Mhannel. Bag-style windows load objects from EntityManager, filter them for the window that
 * opened them (Const.CREATE_BAG_WNDID) and keep the filtered Vector, so get_bag_obj can map a grid
 * row back to its object. Most actions end in PacketProcess packets whose replies refresh the
 * windows later; businessOneOnInit and destroyBusinessOne set up and release per-window state, and
 * m_Business and m_BusinessTwo must be assigned before the paths that use them run.
 */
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
import base.utils.RMS;
import work.api.ImagePointer;
import work.ui.Button;
import work.ui.Grid;
import work.ui.ScreenBase;
import base.utils.MyLong;
import work.gameobj.MapObject;
import work.gameobj.User;
import work.gameobj.OtherPlayer;
import work.ui.Edit;
import work.ui.Digit;
import work.gameobj.MapEx;
import work.gameobj.Npc;

/**
 * Holds shared UI state for several windows. The constructor has no logic, so every Vector field
 * starts from its initializer and the two collaborator fields start null.
 */
public class BusinessOne {
    /**
     * The single instance handed out by getBusiness, created on the first request.
     */
    private static BusinessOne bs;
    public BusinessOne() {
    }
    /**
     * Collaborator used for status, friend, team, map and formula windows. Nothing in this class
     * assigns it, so callers must set it before those paths run.
     */
    public Business m_Business;
    /**
     * Collaborator for task, tip, message and achievement windows; like m_Business it is only read
     * here, never assigned.
     */
    public BusinessTwo m_BusinessTwo;
    /**
     * Returns the shared instance, creating it on the first call; later calls return that same
     * object.
     */
    public static BusinessOne getBusiness() {
    	if(bs == null) {
    		bs = new BusinessOne();
    	}
    	return bs;
    }
    /**
     * Per-channel histories, one formatted String per message in arrival order with the newest
     * last. insertMsg drops the oldest once a Vector holds 50; the constructor capacity is only
     * the starting size.
     */
    public Vector m_FriendMsg = new Vector(5);
    public Vector m_FationMsg = new Vector(5);
    public Vector m_TeamMsg = new Vector(5);
    public Vector m_WorldMsg = new Vector(5);
    public Vector m_SystemMsg = new Vector();
    public Vector m_CampMsg = new Vector();
    private static final byte PRIVATE_MEMBER_CONT = 10;
    private static final byte PRIVATE_MESSAGE_CONT = 10;
    /**
     * Flat list of private-chat peers stored as pairs. Element 2i is the peer name and 2i+1 its
     * unread count as a decimal string capped at "10"; addMonogamyWnd keeps at most ten pairs.
     */
    public Vector m_PrivateLog = new Vector(5);
    /**
     * Private histories parallel to m_PrivateLog: slot i belongs to the peer at pair i and holds
     * at most ten messages. Slots are shifted whenever a pair is removed so both structures stay
     * aligned.
     */
    public Vector[] m_PrivateLogMsg = new Vector[10];
    /**
     * Channel currently shown: 0 world, 1 private, 2 m_TeamMsg, 3 m_FationMsg, 4 m_FriendMsg, 6
     * m_CampMsg, 7 m_SystemMsg, and -1 before any channel is chosen. copyStr, sendChatMag and
     * addMsg all branch on it.
     */
    public int m_ChatType = -1;
    /**
     * Receive flags rebuilt from the RMS digit string. Channel slot i owns bit 2^(i+1), so slot 0
     * is bit 2 and slot 6 is bit 128; a set bit means the channel is received.
     */
    private int m_Mhannel;
    /**
     * Name of the current private-chat peer; empty until a private window is opened or a peer is
     * loaded.
     */
    public String m_MonogName = "";
    /**
     * Last text sent, or last line copied into an input box.
     */
    public String m_MonogMsg = "";
    /**
     * Time of the last accepted world message, compared against talkTimeDis in sendChatMag.
     */
    public long m_worldTime;
    /**
     * Time of the last accepted camp message; sendChatMag allows one per 10 seconds.
     */
    private long m_campMsgTime;
    public MyDataType[] m_SmsData;
    /**
     * Cached Engine singleton used for menus, friend requests and item drops.
     */
    private Engine m_Engine = Engine.getInstance();
    /**
     * Object list behind grid 145005 of window 145. Row i of the grid corresponds to element i,
     * and itCtrlMenuComm looks items up in it by id.
     */
    public Vector m_itCtrl_vec;
    /**
     * Object list behind the pet grid of window 146, replaced by bagObjDataChg on every reload.
     */
    public Vector m_petCtrl_vec;

    /**
     * Menu shown when an object is picked in bag window 93. When it is null, the pick is reported
     * straight to the opener window.
     */
    String[] m_bagScreenMenu;
    /**
     * Four lists, one per tab of skill window 36, created in businessOneOnInit and nulled in
     * destroyBusinessOne. List 3 is the upgrade tree read by UPSKill, Ligature and UPSKillrank.
     */
    public static Vector[] m_skillListData;

    /**
     * m_bagScreenItemVec holds the filtered objects behind grid 93005, so get_bag_obj can map a
     * row back to its object. openChatScreen opens chat window 21 and fills its channel selector
     * with entries that depend on team membership and rank. It preselects the channel whose label
     * equals channels, or the first entry, and loads that channel's history.
     */
    public Vector m_bagScreenItemVec;public CustomScreen openChatScreen(String channels) {

		CustomScreen cs;
		cs = CtrlManager
                .openCtrl(21);
		StringList sl = (StringList) cs
                .getCtrl(21007);
		// Base selector for a player who is in no team and has a zero rank: five labels.
		String []fenlei ={ Const.text_str[13],
                            Const.button_str[12],
                            Const.button_str[77],
                            Const.button_str[116],
                            Const.text_str[169]};
		// Being in a team adds button_str[22] and a non-zero rank adds text_str[27]; with both,
		// the list has seven entries. button_str[12] stays at index 1 in every variant.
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
		// The selector shows exactly this array, so the index found below addresses the same
		// entries.
		sl.addStringArray(fenlei);
		int index = 0;
		// A null or unmatched label keeps index 0, which is the world channel in every variant.
		if (channels != null){
			for (int i = 0; i < fenlei.length; i++) {
				if (fenlei[i].equals(channels)) {
					index = i;break;
				}
			}
		}

        // Guards setSel against an index beyond the list's own amount.
        if(index < sl.maxAmount){
        	sl.setSel(index);
        }
		// Type 0 makes switchChatWnd choose the channel from the selector text rather than open
		// the emote grid.
		switchChatWnd(0, sl.getString(),0, cs);
		return cs;

	}
    /**
     * Handles left and right keys in chat window 21. When focus is on a neighbouring control, the
     * channel selector steps one entry and the new channel is loaded; with focus on the selector
     * itself only the reload runs.
     */
    public void updateSetChatWnd(CustomScreen cs, int clickKey) {
    	StringList sl = (StringList) cs.getCtrl(21007);
    		if (cs.getfocusedID() == 21007 || cs.getfocusedID() == 21013 || cs.getfocusedID() == 21001||cs.getfocusedID()== 21012){
    			// The selector changes its own entry, so the index is stepped here only from the
    			// other controls.
    			if(cs.getfocusedID()!=21007){
    			int indexSl = sl.getSel();
    			if(clickKey == Const.KEY_VALUE[2]){
    				// KEY_VALUE[2] steps back. With five entries at index 0, (0-1)%5 is -1 in Java
    				// and Math.abs turns it into 1; stepping forward from 4 gives (4+1)%5 = 0.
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
	/**
	 * Same stepping for status windows 7 and 8. The selector is 7003 or 8003, chosen by the
	 * focused control's window number, and any listed control triggers a rebuild through
	 * playerStatusInit.
	 */
	public void updatePetstatusWnd(CustomScreen cs, int clickKey) {
		StringList sl = (StringList) cs.getCtrl(7003);
		if(cs.getfocusedID()/1000 == 8){
			sl = (StringList) cs.getCtrl(8003);
		}
		if (cs.getfocusedID() == 7003 || cs.getfocusedID() == 7007
				|| cs.getfocusedID() == 7008||cs.getfocusedID()== 7009||cs.getfocusedID()== 7010||cs.getfocusedID()== 7011||cs.getfocusedID()== 7012||
				cs.getfocusedID() == 8003 || cs.getfocusedID() == 8007
				|| cs.getfocusedID() == 8008||cs.getfocusedID()== 8009||cs.getfocusedID()== 8010||cs.getfocusedID()== 8014||cs.getfocusedID()== 8038) {
			// && binds tighter than ||, so this reads: a window-7 control other than 7003, or a
			// window-8 control other than 8003. The selectors themselves are not stepped here.
			if (cs.getfocusedID() != 7003 && cs.getfocusedID()/1000 == 7||cs.getfocusedID() != 8003 && cs.getfocusedID()/1000 == 8) {
				int indexSl = sl.getSel();
				if(clickKey == Const.KEY_VALUE[2]){
					indexSl = (indexSl - 1) % sl.maxAmount;
				}else{
					indexSl = (indexSl + 1) % sl.maxAmount;
				}
				sl.setSel(Math.abs(indexSl));
			}
			// The page is rebuilt even when only the selector had focus, so it follows the
			// selector's own change.
			m_Business.playerStatusInit(cs, true);
		}
	}
	/**
	 * Handles the confirm key in chat window 21, and for the business window's emote grid, by the
	 * focused control. It sends, opens text entry, acts on a message line, opens the settings
	 * menu, inserts an emote, or opens the private-list menus.
	 */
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
        	// A text area under 5 pixels high holds no messages, so focus moves to the input box
        	// instead of opening a menu.
        	if (cs.getCtrl(21001).height < 5)
            {
                cs.setFocusedId(21006);
                return;
            }
            // Name or id under the cursor in the message text; ChatMenu reads the same value when
            // the menu choice arrives.
            str = AdvancedString.getCurIndexItemId();
            // A tapped item, pet or task link opens its detail directly, and no menu is shown.
            if(chatWnd_lookItemOrPet(AdvancedString.getStrOnImg())){
            	return;
            }
            // The last menu entry toggles: button_str[25] when the sender is already blocked,
            // otherwise button_str[24]. ChatMenu maps these to unblock and block.
            if (getMsgScreen(str)){
            	str = Const.button_str[25];
            }
            else{
            	str = Const.button_str[24];
            }
            // Copy, button_str[20], private, view, team, friend and the block toggle, in the order
            // ChatMenu matches them.
            strList = new String[] { Const.button_str[21], Const.button_str[20], Const.button_str[12],
                Const.button_str[2], Const.button_str[22],Const.button_str[23], str};
                m_Engine.createMenu(strList, cs);
        }
        else if (21008 == focusedID)
        {
			chatSetMenu(cs);
        }else if (focusedID == 21002) {
			// Emote picked in the main chat grid: its index goes into input 21006, and text 21001
			// sets the window height.
			setImgMsg(21002, 21006, 21001, null,cs);
		}else if (focusedID == 20025) {
			setImgMsg(20025, 20023, 20024, null,cs);
		}else if (focusedID == 21012) {
			// Private-list menu; ChatMenu matches other_str[120] and other_str[121].
			m_Engine.createMenu(new String[]{Const.other_str[120],Const.other_str[121]}, cs);
		}else if (focusedID == 21013 ) {
			m_Engine.createMenu(new String[] { Const.button_str[2], Const.button_str[41] }, cs);
		}else if(focusedID == 21007){
			// Confirm on the selector reloads the chosen channel without stepping; clickKey 0
			// matters only when focus is elsewhere.
			updateSetChatWnd(cs, 0);
		}
 	}
	/**
	 * Opens the detail of a link in a chat line. Value 1 requests item info, 2 requests pet info
	 * and 3 opens the task description, each keyed by the numeric id under the cursor. Returns
	 * true when one of these ran; Integer.parseInt throws NumberFormatException if the id is not
	 * numeric.
	 */
	public boolean chatWnd_lookItemOrPet(int strOnImg){
		if (strOnImg == 1){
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
	/**
	 * Role list; each element is a MyDataType[] whose slot 0 holds the role id sent in packet
	 * 1081.
	 */
	public Vector m_LoginRole;
	/**
	 * Password that readPassWord compares against the text typed into control 1003 of window 1.
	 */
	public static String m_passWord;
	/**
	 * Checks the typed password before a protected action. With window 1 closed, num stays null
	 * and equals fails, so the message box shows.
	 */
	public void readPassWord(byte Type){
		CustomScreen cs1 = CtrlManager.QueryCustomScreen(1);
		CustomScreen cs2 = CtrlManager.QueryCustomScreen(11);
		String num = null;
		if(cs1 != null){
			num = cs1.getCtrl(1003).getString();
		}
		if(m_passWord.equals(num)){
			if(Type == 1){
				// Role rows in window 11 start at control 11001, so focus on 11003 selects role
				// index 2 of m_LoginRole.
				int crIndex = cs2.getfocusedID() - 11001;
				PacketProcess.getInstance().createPacket(1081,
                        new MyInteger( ((MyDataType[]) m_LoginRole.elementAt(crIndex))[0].getData()),
                        new MyByte( (byte) 1));
			}else{
				// Any other Type sends packet 1010 for the current user, with zero fields and a
				// trailing value of 149.
				PacketProcess.getInstance().createPacket(1010,
                        new MyInteger(EntityManager.s_pUser.getID()),
                        new MyInteger(0),
                        new MyShort((short)0),new MyShort((short)0),new MyShort((short)0),new MyInteger(0),new MyShort((short) 149));
			}
		}else{
			CtrlManager.MessageBox(Const.other_str[640]);
		}
	}
	/**
	 * Filter mode for bags opened from window 145. Value 1 hides bound items and non-110 types, 2
	 * hides unbound items and non-110 types, and any other value leaves _filterItem's 145 rule
	 * inactive. itCtrlMenuComm sets it before opening the bag.
	 */
	public byte m_unBinding;
	/**
	 * Chat settings menu: a literal emote label followed by item, pet and task entries. ChatMenu
	 * compares against the same literal, so both must change together.
	 */
	public void chatSetMenu(CustomScreen cs) {
		String[] strList;
		strList = new String[] { "Biểu cảm",Const.button_str[121],
                Const.button_str[69], Const.button_str[80]};
		m_Engine.createMenu(strList, cs);
	}
	/**
	 * Handles a bag pick made from a chat input. Events 1930000000 (item) and 1940000000 (pet)
	 * arrive through get_bag_obj_event. The picked object becomes a tag letter plus a position
	 * counted from the end of the source list, which _chatEncode later turns back into markup. Any
	 * other event is a menu choice passed to ChatMenu.
	 */
	public void ChatMenuCommand(CustomScreen cs, int eventType,int id) {
		if(1930000000 == eventType || 1940000000 == eventType){
			// true closes bag window 93 after the selection has been read.
			Object t_obj = get_bag_obj(true);
			String t_index = null;
			if(1930000000 == eventType){
				Vector t_vec = EntityManager.get_bag_obj_vec(1,-1);
				int t_id = ((ItemEx)t_obj).m_ID;
				// Example: with five items and a match at i = 1, the tag is "a4"; getItemInfo
				// later reads elementAt(5 - 4), the same item.
				for(int i=0;i<t_vec.size();i++){
					if(((ItemEx)t_vec.elementAt(i)).m_ID == t_id){
						t_index = new StringBuffer().append("a")
	                    .append(t_vec.size() - i).toString();
						break;
					}
				}
			}else{
				// Pets are searched in the 2048 list (tag "j") and, failing that, in the 16384
				// list (tag "m"), which are the lists getEudemonInfo reads.
				Vector t_vec = EntityManager.get_bag_obj_vec(2048,-1);
				int t_id = ((Pet)t_obj).getID();
				for(int i=0;i<t_vec.size();i++){
					if(((Pet)t_vec.elementAt(i)).getID() == t_id){
						t_index = new StringBuffer().append("j")
	                    .append(t_vec.size() - i).toString();
						break;
					}
				}
				// Falls back to the second list only when the pet was not among the 2048 entries.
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
			// The id tells which input started the pick: 21006 main chat, 22001 private, 20023
			// business. A null tag makes setImgMsg append "p" plus the emote grid's selection
			// instead.
			if(id==21006)
				setImgMsg(21002, 21006, 21001, t_index,cs);
			else if(id==22001)
				setImgMsg(22011, 22001, 22003, t_index,cs);
			else if(id==20023)
				setImgMsg(20025, 20023, 20024, t_index,cs);

		}else {
			// Menu index 10 holds the last chosen menu string.
			String menuStr = m_Engine.getMenuSelStr(10);
			ChatMenu( cs,  menuStr,  id);
		}

	}
	/**
	 * Runs a chat menu choice. UID_Edit_2 is the input that receives a copied line, or -1 when
	 * copying must not paste anywhere.
	 */
	public void ChatMenu(CustomScreen cs, String menuStr,int UID_Edit_2) {
		// Name or id under the cursor, read before any branch changes cursor state.
		String str = AdvancedString.getCurIndexItemId();
		// button_str[20] sends packet 1056 with the name under the cursor.
		if (menuStr.equals(Const.button_str[20])) {
			PacketProcess.getInstance().createPacket(1056,
                    new MyShort((short)1),
                    new MyInteger(0),
                    new MyString(str));

		} else if (menuStr.equals(Const.button_str[21])){
			// Copy applies only to plain text; on an item, pet or task link it opens that link
			// instead.
			if(AdvancedString.getStrOnImg() == 0 ){
				String txt = copyStr(AdvancedString.getCurStrIndex());
				if(!txt.equals("")){
					// Keeps the text after the full-width colon plus two more characters. Without
					// a colon, indexOf gives -1 and only the first two characters are dropped.
					txt = txt.substring(txt.indexOf("：") + 3, txt.length());
				}
				// The copied line becomes m_MonogMsg and replaces the input text.
				if(UID_Edit_2 != -1){
	                m_MonogMsg = txt;
					cs.setEditString(UID_Edit_2, txt);
					cs.setFocusedId(UID_Edit_2);
					// The business window also releases its text control's focus and resets
					// scrolling so the pasted text stays in view.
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
			// Picks the emote grid of whichever chat window is open: 22011 for private, 20025 for
			// business, 21002 otherwise.
			CustomScreen monogcs = CtrlManager.QueryCustomScreen(22);
			CustomScreen business = CtrlManager.QueryCustomScreen(20);
			int fID = 21002;
			if(monogcs != null){
				fID = 22011;
			}else if (business != null) {
				fID = 20025;
			}
			// Emote: the empty label makes switchChatWnd skip every channel branch and reach type
			// 8, the emote grid.
			if (menuStr.equals("Biểu cảm")) {
				switchChatWnd(8,"",fID, cs);
			} else if (menuStr.equals(Const.button_str[121])){
				// Mode 15 sets bits 1, 2, 4 and 8, so the bag opens with four item tabs; mode 2048
				// below opens the pet bag.
				_createBag(15, cs, 0,new String [] {Const.text_str[9],Const.button_str[2]},-1);
			} else if (menuStr.equals(Const.button_str[69])) {
				_createBag(2048, cs, 0,new String [] {Const.text_str[9],Const.button_str[2]},-1);
			} else if (menuStr.equals(Const.button_str[80]) ){
				m_BusinessTwo.openTaskMainWnd(null, 22, 1);
			}else if(menuStr.equals(Const.other_str[120])){
				m_Business.openFriendWnd(null,6);
			}else if(menuStr.equals(Const.other_str[121])){
				// Opens a text box whose id is this window's id plus 2; its result goes to the
				// window's own listener.
				CtrlManager.EditBox("", Const.other_str[123],cs.id+2,-1,true,cs,null);
			}else if (menuStr.equals(Const.button_str[41])){
				// Deletes the private log of the peer in the focused row of list 21013.
				delMonogmyMsg(CustomScreen.getScreenBase(cs, 21013,
						1000).getString(),cs);
			}else if (menuStr.equals(Const.button_str[2])&& cs.getfocusedID() == 21013 ) {
				chatPrivate(CustomScreen.getScreenBase(cs, 21013,
						1000).getString(),Const.button_str[12]);
			} else {
				// The remaining actions target the name under the cursor and do nothing for an
				// empty name or the player's own name.
				if (str.equals(EntityManager.s_pUser.getName()) || str.equals("")) {
					return;
				}
				if (menuStr.equals(Const.button_str[12])) {
					chatPrivate(str,"");
				} else if (menuStr.equals(Const.button_str[2])) {
					// Starts the wait indicator before requesting player info; links are handled
					// first and skip the request.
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
					// [24] blocks and [25] unblocks, matching the toggle built in chatLeftCtrl.
					setScreenMsg(str,true);
				}else if (menuStr.equals(Const.button_str[25])){
					setScreenMsg(str,false);
				}
			}
		}
	}
	// 密聊的界面
	public void chatPrivate(String seetName,String str) {
		// Private chat runs in window 22, so the channel window closes first.
		CtrlManager.closeCtrl(21);
		CustomScreen uncs = CtrlManager.openCtrl(22);
		// var 0 = 1 records that the window was opened from the private list, so monogamyRightCtrl
		// reopens that list on back.
		if(str.equals(Const.button_str[12])){
			uncs.setVarAt(0, new MyByte((byte)1));
		}
		// Scrolling resets before the history loads, and m_ChatType becomes private so copy and
		// send act on the peer.
		correctChatWnd(uncs,true);
		m_ChatType = 1;AdvancedString.setclear();
		loadMonogamMsg(seetName,uncs);
	}
	/**
	 * Back key in chat window 21: hides the emote grid if shown and returns focus to the settings
	 * button; otherwise closes the window.
	 */
	public void chatRightCtrl(CustomScreen cs) {
		if (cs.getCtrl(21002).isVisible()) {
			cs.disactiveCtrl(21002);
			cs.setFocusedId(21008);
			correctChatWnd(cs,true);
		} else {
			CtrlManager.closeCtrl(21);
		}
	}
	/**
	 * Adds '[' before each tag letter a, d, g, j, m and p that is followed by a character accepted
	 * by AdvancedString.unmeralString. These letters match the "[a" to "[p" tags that _chatEncode
	 * expands.
	 */
	public String Add_ZhongKuoHao(String message) {
		message = Add_For_Char(message, "a");
		message = Add_For_Char(message, "d");
		message = Add_For_Char(message, "g");
		message = Add_For_Char(message, "j");
		message = Add_For_Char(message, "m");
		message = Add_For_Char(message, "p");
		return message;
	}
	/**
	 * Rewrites message so each chr with a qualifying next character gets a '[' in front. Example:
	 * chr "a" on "xa3y" writes "x" and "[a3" and leaves "y", giving "x[a3y"; an existing "[a3" is
	 * copied unchanged. Null input is returned as is.
	 */
	public String Add_For_Char(String message, String chr) {
		StringBuffer strbuf = Utils.AppendStr(null, "");
		if (message == null ||chr == null) return message;
		while (true) {
			int index = message.indexOf(chr);
			if (index == -1) {
				strbuf.append(message.substring(0, message.length()));
				return strbuf.toString();
			}
			// Three conditions: not already bracketed, chr not the last character (so the
			// two-character substring exists), and the next character passes unmeralString.
			if ((index == 0 || message.charAt(index - 1) != '[') && index < message.length() - 1 && AdvancedString.unmeralString(message.substring(index + 1, index + 2))) {
				strbuf.append(message.substring(0, index));
				strbuf.append('[');
				strbuf.append(message.substring(index, index + 2));
				message = message.substring(index + 2, message.length());
			}else{
				// Not a tag here: copy up to and including chr, then search the rest.
				strbuf.append(message.substring(0, index + 1));
				message = message.substring(index + 1, message.length());
				continue;
			}
		}
	}
	/**
	 * Appends a task link: "*2【#(2810,ID r)*3" followed by the name, "*2】" and the current channel
	 * colour, so later text keeps its colour. Returns true.
	 */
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
	/**
	 * Appends item link markup "#(photo,id a)", then the quality colour, the name and the restore
	 * colour. t_index counts from the end of the bag list, 1 being the last element, the same
	 * numbering ChatMenuCommand uses. An out-of-range index appends nothing but still returns
	 * true.
	 */
	private boolean getItemInfo(StringBuffer sb,int bagType,int t_index,String color){
		Vector t_vec = EntityManager.get_bag_obj_vec(bagType,-1);
		if(t_index <= 0||t_vec.size() <= 0)return true;
		if(t_index > t_vec.size())
			return true;
		// Example: with 7 items, index 1 reads element 6 and index 7 reads element 0.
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
	/**
	 * Same as getItemInfo for pets and mounts, with "j)" markup and colour "*0" before the name.
	 * Returns false for an out-of-range index.
	 */
	private boolean getEudemonInfo(StringBuffer sb,Vector t_eudVec,int t_index,String color){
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
	/**
	 * Emote markup "#(index,0p)"; any index is accepted here.
	 */
	private boolean getFaccialExp(StringBuffer sb,int t_index){
		Utils.AppendStr(sb,"#(");
    	Utils.AppendStr(sb,t_index);
    	Utils.AppendStr(sb, ",0p)");
		return true;
	}
	/**
	 * Expands bracket tags into link markup, one tag kind per pass in the order a, d, g, j, m, p.
	 * One or two digits after each tag form the index; a tag without digits stays as text.
	 * Example: "hi[a12!" with 12 items in bag 1 becomes "hi", then the markup of the item 12 from
	 * the end, then "!". color follows each link.
	 */
	public String _chatEncode(String color,String str) {
		String []strIndex = new String[] { "[a", "[d", "[g","[j", "[m", "[p" };
		int t_index,t_off=0;
		for(int i = 0;i< strIndex.length;i++){
			StringBuffer sb = Utils.AppendStr(null, "");
			while ( (t_index = str.indexOf(strIndex[i])) >= 0) {
				// Two digits are tried first, so "[a12" reads 12 rather than 1.
				if ((t_index + 4 <= str.length())
						&& AdvancedString.unmeralStringInt(str.substring(t_index+2, t_index + 4))) {
					t_off = 2;
				} else if ((t_index + 3 <= str.length())
						&& AdvancedString.unmeralStringInt(str.substring(t_index+2, t_index + 3))) {
					t_off = 1;
				}else {
					// Not a tag: it is copied through and scanning continues, so text such as
					// "[ab" survives.
					Utils.AppendStr(sb, str.substring(0, t_index + 2));
					str = str.substring(t_index + 2, str.length());
					continue;
				}
				// t_index still indexes the unconsumed str, so the digits sit at t_index+2.
				int itemIndex = Integer.parseInt(str.substring(t_index+2, t_index + 2 + t_off));
				Utils.AppendStr(sb, str.substring(0, t_index));
				// Passes 0 to 2 are item bags 1, 2 and 8, passes 3 and 4 the pet and mount lists,
				// and pass 5 emotes.
				if (i<3) {
					int bagType = 1;
					if(i == 1)bagType = 2;
					else if(i == 2)bagType = 8;
					// Once the rebuilt text reaches 100 characters (120 for emotes), further tags
					// are removed with no markup added, which limits message growth.
					if (sb.length() <100)
						getItemInfo(sb,bagType,itemIndex,color);
				} else if(i<5){
					if (sb.length() < 100)
					getEudemonInfo(sb,(i==3?EntityManager.m_eudemonVec:EntityManager.m_HorseVec),itemIndex,color);
				} else if (i == 5 && sb.length() < 120)
					getFaccialExp(sb,itemIndex);
				// Skips the tag and its digits; the loop then searches what remains.
				str = str.substring(t_index + 2 + t_off, str.length());
			}
			// The remainder is appended, and the whole result feeds the next tag pass.
			Utils.AppendStr(sb, str);
			str = sb.toString();
		}
		return str;
	}
	/**
	 * Names whose incoming chat is dropped; filled by setScreenMsg and cleared by onInitChat.
	 */
	public Vector m_ScreenPlayer = new Vector(5);
	/**
	 * Linear, case-sensitive search of the blocked names.
	 */
	public boolean getMsgScreen(String name){
		for(int i=0;i<m_ScreenPlayer.size();i++){
			if(((String)m_ScreenPlayer.elementAt(i)).equals(name)){
				return true;
			}
		}
		return false;
	}
	/**
	 * Blocks (screen true) or unblocks a name and reports it in a message box. Blocking appends
	 * without checking for an existing entry, and unblocking removes only the first match.
	 */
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
			m_ScreenPlayer.addElement(name);
		}

		CtrlManager.MessageBox(new StringBuffer().append(name).append(strCur)
                .toString());
	}



	/**
	 * Returns a formatted line of the current channel by display index, 0 being the newest, which
	 * is the order chatLoadMag shows lines in. An index out of range, or an unlisted channel,
	 * gives "".
	 */
	public String copyStr(int index) {
		Vector unMsg = null;
		switch (m_ChatType) {
		case 0:
			unMsg = m_WorldMsg;
			break;
		case 1:
			// For private chat the peer's history comes from addMonogamyWnd, which also adds
			// m_MonogName to the private log if it was missing.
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
		// Index 0 reads the last element, so the count runs backwards from the newest line.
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
		// Adds a message from the server. It is dropped when its channel is switched off, when the
		// sender is blocked, or before the user object exists.
		if (!setChatOff(chatType)) {
			return;
		}
		if (getMsgScreen(sendName))
			return;
		if (EntityManager.s_pUser == null)
			return;
		String inceptname;
		// Text that does not already open with a colour code ("*" plus a qualifying character)
		// gets the channel colour. A string shorter than two characters throws inside substring
		// and is kept unchanged.
		try {
			if (!(str.substring(0, 1).equals("*") && AdvancedString
					.unmeralString(str.substring(1, 2)))) {
				str = getTalkColor(chatType) + str;
			}
		} catch (Exception e) {
		}
		// Maps server channel codes to local channel numbers; unlisted codes pass through
		// unchanged. From here on, chatType is the local number.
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
		// The first two characters, the colour code, become the colour restored after each link.
		str = _chatEncode(str.substring(0, 2), str);

		// The history line carries the sender id and name segment (subtract true); the overlay
		// line built below omits it.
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

	/**
	 * World chat interval in milliseconds (30 s); the refusal message shows it divided by 1000.
	 */
	public static int talkTimeDis = 1000 * 30;

	// 聊天发送信息
	public void sendChatMag() {
		// Sends the input text of the open chat window. Windows are checked in the order 22, 21,
		// 20, and the input box is cleared before the checks below, so refused text does not stay
		// in the box.
		StringBuffer strbuf = null;
		CustomScreen chatcs = CtrlManager.QueryCustomScreen(21);
		CustomScreen monogcs = CtrlManager.QueryCustomScreen(22);
		CustomScreen business = CtrlManager
				.QueryCustomScreen(20);
		String str = "", syStr = "";
		// Only window 21 sets syStr; in the other windows it stays "".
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
		// The system channel, the private-list view and empty input cannot be sent.
		if (m_ChatType == 7
				|| syStr.equals(Const.button_str[12]) || str.equals("")) {
			CtrlManager.MessageBox("Xin lỗi, bạn không thể gửi tin này!");
			return;
		}
		m_MonogMsg = str;
		if (m_ChatType == 0) {
			// The timestamp moves only on an accepted send, so a refused attempt does not restart
			// the 30 s wait.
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
			if (System.currentTimeMillis() - m_campMsgTime < 1000 * 10) {
				CtrlManager.MessageBox(Const.button_str[77]
						+ Const.other_str[263] + 10 + Const.other_str[264]);
				return;
			}
			m_campMsgTime = System.currentTimeMillis();
		}
		// The colour prefix is two characters, so the user's first character sits at index 2
		// below.
		str = getTalkColor(m_ChatType) + str;
		String inceptname = "";
		if (monogcs != null) {
			inceptname = m_MonogName;
		} else if (business != null) {
			inceptname = m_MonogName;
		}
		strbuf = Utils.AppendStr(strbuf, str);
		// Tags are bracketed and then expanded, so the local echo shows links the same way a
		// received line would.
		String sendStr = _chatEncode(getTalkColor(m_ChatType),
				Add_ZhongKuoHao(strbuf.toString()));
		inceptname = getChatStr(m_ChatType, EntityManager.s_pUser.getID(),
				EntityManager.s_pUser.getName(), inceptname, true, true);
		strbuf = Utils.AppendStr(null, inceptname);
		Utils.AppendStr(strbuf, sendStr);
		// isRecived false records the message in the peer's history without raising the unread
		// count.
		addMsg(m_ChatType, strbuf.toString(), m_MonogName, !true);
		inceptname = getChatStr(m_ChatType, EntityManager.s_pUser.getID(),
				EntityManager.s_pUser.getName(), m_MonogName, true, false);
		strbuf = Utils.AppendStr(null, inceptname);
		Utils.AppendStr(strbuf, sendStr);
		GameScreen.getInstance().addShowMsg(strbuf.toString(), false);

		// Input starting with '/' is sent without its colour prefix.
		if (str.substring(2, 3).equals("/")) {
			sendStr = sendStr.substring(2, sendStr.length());
		}
		// getChatMsgType turns the local channel number back into the server code.
		CmdProcessor.sendTalkPacket(getChatMsgType(m_ChatType), sendStr,
				m_MonogName, EntityManager.s_pUser.getName());
	}

	/**
	 * Builds a message header: "*3*(" plus the channel label and ")", then, with subtract, an
	 * "id|name+" segment, then the sender or a self label. mesend marks own messages, and private
	 * messages add the partner's name. Example: type 7, or a sender equal to text_str[169], gets
	 * chat_str[7] and returns early.
	 */
	public String getChatStr(int type, int sendId, String sendname,
			String inceptname, boolean mesend, boolean subtract) {
		StringBuffer strbuf = null;
		strbuf = Utils.AppendStr(strbuf, "*3*(");
		// type % 7 maps 7 to slot 0, so the system channel shares the world label here and gets
		// its own text only through the early return below.
		strbuf = Utils.AppendStr(strbuf, Const.chat_str[type % 7]);
		strbuf = Utils.AppendStr(strbuf, ")");
		// Own messages put the receiver in this segment; received ones put the sender.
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

			// System lines end with chat_str[7] instead of a name.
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
		// In window 21 every channel switch first hides the private list and its menu, puts focus
		// on the selector and resets scrolling; the private label brings them back below.
		if (cs.id / 1000 == 21) {
			cs.disactiveCtrl(21013);
			cs.disactiveCtrl(21012);
			cs.setFocusedId(21007);
			cs.getCtrl(21007).downID = 21001;
			correctChatWnd(cs, true);
		}
		// Each label sets m_ChatType and loads that channel's Vector into text 21001.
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
			// The private list keeps the selector on entry 1 and links it down to 21012;
			// m_ChatType is not changed here.
			cs.getCtrl(21007).downID = 21012;
			cs.activeCtrl(21012, true);
			chatListTemporary(21013, cs);
		} else if (Const.button_str[77].equals(strName)) {
			m_ChatType = 6;
			chatLoad(21001, m_CampMsg, cs);
		}

		else if (8 == tyep) {
			// Reached only when no label matched, as happens when ChatMenu passes an empty label.
			chatLoadFace(faceid, cs);
		}

	}

	/**
	 * Fills grid ctrlid with one row per private peer, three columns per row: the name in column 0
	 * and "count/10" in column 2. Example: a peer with "3" unread shows "3/10". With no peers the
	 * text area is cleared and the grid is left as it was.
	 */
	public void chatListTemporary(int ctrlid, CustomScreen cs) {
		TextEx text = (TextEx) cs.getCtrl(21001);
		text.clean();
		int contVal = m_PrivateLog.size() / 2;
		if (contVal < 1)
			return;
		Grid grid = (Grid) cs.getCtrl(ctrlid);
		cs.activeCtrl(ctrlid, true);
		// Three cells per peer, matching the row layout.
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
		// The window height ends 20 pixels above the grid bottom, as in setImgMsg.
		cs.wnd_height = grid.py + grid.height - 20;
	}

	/**
	 * Builds the six-row channel on/off grid, three cells per row (18 in all), with the label in
	 * column 1 and the state in column 2. The state text is other_str[74 + digit] from the RMS
	 * string, coloured [2] for digit 1 and [3] otherwise; an unreadable digit counts as 0.
	 */
	public void chatListSwitc(int ctrlid, CustomScreen cs) {
		Grid grid = (Grid) cs.getCtrl(ctrlid);
		Button bn = null;
		cs.activeCtrl(ctrlid, true);
		grid.tensileGridAmount(18);
		StringBuffer strbuf = null;

		// Record 2 of the login store holds one digit per channel, '0' meaning receive.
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

	/**
	 * Returns whether a message with this channel code should be shown, rebuilding m_Mhannel from
	 * RMS on each call. Code 2022 always passes, and codes not listed below return false. Example:
	 * RMS "0100000" clears bit 4, so private codes 1, 2001 and 2026 are dropped.
	 */
	public boolean setChatOff(int type) {
		if (type == 2022) {
			return true;
		}
		int typeoff = 1;
		String str_rms = RMS.loadRms(Const.strRMSLogin, 2);
		// Slot i owns bit 2^(i+1); a missing record or an unreadable digit leaves the channel on.
		for (int i = 0; i < 7; i++) {
			typeoff *= 2;
			if (str_rms != null) {
				int unoff = 0;
				try {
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

		// Local and server codes share each case; 3 and 2004 test bit 16, while 4 and 2003 test
		// bit 8.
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

	/**
	 * Toggles the channel in the selected grid row and saves the new RMS string. The selection
	 * divided by 3 gives the row, since each row has three cells.
	 */
	public void chatOff(CustomScreen cs, int gridID) {
		int switcindex = ((Grid) cs.getCtrl(gridID)).getSel() / 3;
		int typeoff = 1;
		String str_rms = RMS.loadRms(Const.strRMSLogin, 2);
		StringBuffer sb = Utils.AppendStr(null, "");
		for (int i = 0; i < 7; i++) {
			int unoff = 0;
			try {
				// A missing record throws NullPointerException here, and a short one
				// StringIndexOutOfBoundsException. The catch writes "0000000" and stops, so
				// nothing toggles on this call, but the next call finds a full record.
				unoff = Integer.parseInt(str_rms.substring(i, i + 1));
			} catch (Exception e) {
				sb = Utils.AppendStr(null, "0000000");
				break;
			}
			typeoff *= 2;
			// Example: row 2 with digit '0' writes '1', clears bit 8 and tells the server slot 2
			// is off; a '1' goes back to '0' and sets the bit.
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
					Utils.AppendStr(sb, unoff);
				} else {
					Utils.AppendStr(sb, "0");
					m_Mhannel |= typeoff;
				}

			}

		}
		// A failed save is ignored, and the grid is redrawn from whatever the store holds.
		try {
			RMS.saveRms(Const.strRMSLogin, 2, sb.toString());
		} catch (Exception e) {
		}
		// Redraws the grid so the toggled row shows its new state.
		chatListSwitc(gridID, cs);
	}

	/**
	 * Two-character colour code per channel. Local and server codes share cases, and anything else
	 * gets "*0".
	 */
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

	/**
	 * Applies the stored channel settings at start-up: rebuilds m_Mhannel and sends each of the
	 * seven flags to the server. Nothing happens when there is no record.
	 */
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
		// Maps a channel slot to the server code sent in packet 1528; slot i here matches digit i
		// of the RMS string.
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
		// Shows the 23-cell emote picker in grid ctrlid. The business window resets scrolling
		// first.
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
		// Cell i shows frame i of the same image set, so the selected cell index is the emote
		// number that setImgMsg writes.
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
		// Reloads text control loadid from unVec, walking from the last element back to the first,
		// then sizes the control and clears the scroll offsets.
		int cont = unVec.size();
		TextEx text = (TextEx) cs.getCtrl(loadid);
		text.clean();
		AdvancedString.setclear();
		String str = null;
		for (int i = cont - 1; i >= 0; i--) {
			str = (String) unVec.elementAt(i);
			text.addString(str, true);
		}
		setChatTextH(loadid, cs);
		// Only the window-21 entry of the shared offset table is cleared, whatever window cs is.
		cs.wnd_move = 0;
		ScreenBase.m_MovePy[21] = 0;
	}

	/**
	 * Converts a local channel number to its server code, the inverse of inceptChatMag's mapping;
	 * channels 5 and 7 give 0.
	 */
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
		// Files a formatted line under its channel and adds it to any open window showing that
		// channel.
		CustomScreen chatcs = CtrlManager.QueryCustomScreen(21);
		CustomScreen monogcs = CtrlManager.QueryCustomScreen(22);
		CustomScreen business = CtrlManager
				.QueryCustomScreen(20);
		// Every line also goes to m_WorldMsg, so the world view is a merged feed of all channels.
		insertMsg(m_WorldMsg, msg);
		// Local and server codes share cases. Private lines go to the peer's own history through
		// addMonogamyWnd, which raises the unread count for received lines.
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
		// A line is shown live when its channel is on screen or when the world view is showing.
		if (m_ChatType == msgType || m_ChatType == 0) {
			String syStr;
			if (chatcs != null) {
				syStr = chatcs.getCtrl(21007).getString();
				// With the private list on screen, the list is rebuilt instead so unread counts
				// update.
				if (!syStr.equals(Const.button_str[12])) {
					inSertMessage(21001, msg, chatcs);
				} else {
					switchChatWnd(0, syStr, 0, chatcs);
				}

			}
			// The private and business windows show only lines whose name is the current peer.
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
			// A line for another channel still refreshes the private list if that list is showing.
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
		// Keeps at most 50 lines: at 50 the oldest, index 0, is removed before appending.
		if (vector_msg.size() >= 50) {
			vector_msg.removeElementAt(0);
		}
		vector_msg.addElement(msg);
		return vector_msg;
	}

	/**
	 * Fits text control ctrlid to its content and sets the window height to its bottom. Empty text
	 * gets height 1 and is hidden, so no zero-height control is left.
	 */
	private void setChatTextH(int ctrlid, CustomScreen cs) {
		TextEx text = (TextEx) cs.getCtrl(ctrlid);
		int height = text.getTotalHeight();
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

	/**
	 * Loads a channel's history into a text control; chatLoadMag already sizes it, and the second
	 * sizing gives the same result.
	 */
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
		// Adds one line to a text control without reloading the whole history, then resizes it.
		TextEx text = (TextEx) cs.getCtrl(ctrlid);
		text.insert(msg, true);
		setChatTextH(ctrlid, cs);

	}

	/**
	 * Clears the scroll state of cs; a null window is ignored.
	 */
	public static void correctChatWnd(CustomScreen cs, boolean isReSet) {
		if (cs == null)
			return;
		// The window number (id / 1000) indexes m_MovePy only when it is inside the table and
		// above 0.
		if (ScreenBase.m_MovePy.length > cs.id / 1000 && cs.id
				/ 1000 > 0)
			ScreenBase.m_MovePy[cs.id / 1000] = 0;
		cs.wnd_move = 0;
		cs.scrollpy = 0;
		// Height 1 makes the next layout recompute the window size.
		if (isReSet)
			cs.wnd_height = 1;

	}

	/**
	 * Clears all chat state. m_PrivateLogMsg becomes ten nulls, and addMonogamyWnd refills it on
	 * next use.
	 */
	public void onInitChat() {
		m_FriendMsg.removeAllElements();
		m_FationMsg.removeAllElements();
		m_TeamMsg.removeAllElements();
		m_WorldMsg.removeAllElements();
		m_CampMsg.removeAllElements();
		m_SystemMsg.removeAllElements();
		m_ScreenPlayer.removeAllElements();
		m_PrivateLog.removeAllElements();
		m_PrivateLogMsg = new Vector[10];
	}

	
	/**
	 * Confirm key in private window 22: edit, send as private, settings menu, emote, or act on a
	 * line.
	 */
	public void monogamyLeftCtrl(CustomScreen cs){
		int focusedID = cs.getfocusedID();
		if(focusedID==22001){
			InputForm.displayable(Const.other_str[375],80, 0, 22001, cs);
		}else if(focusedID==22002){
			m_ChatType=1;
			sendChatMag();
		}else if(22008==focusedID){
			chatSetMenu(cs);
		}else if(focusedID==22011){
			setImgMsg(22011, 22001, 22003, null, cs);
		}else if(focusedID==22003){
			// With no text yet, the input box takes focus instead.
			if(((TextEx)cs.getCtrl(22003)).getTotalHeight()<5){
				cs.setFocusedId(22001);
				return;
			}
			String[] strMeun = null;
		
			// Plain text gets the copy, view, team and friend menu; a recognised link opens at
			// once.
			if(AdvancedString.getStrOnImg()==0){
				strMeun = new String[]{Const.button_str[21], Const.button_str[2], Const.button_str[22], Const.button_str[23]};
			}else if(chatWnd_lookItemOrPet(AdvancedString.getStrOnImg())){return;}
			Engine.createMenu(strMeun, cs);
		}
	}
	
	/**把表情图片编号追加到输入框*/
	public void setImgMsg(int gridId,int editId,int textId,String indexImg,CustomScreen cs){
		// Appends an emote or tag to input editId: "p" plus the grid selection when indexImg is
		// null, otherwise indexImg. Example: selection 5 turns "hi" into "hip5"; Add_ZhongKuoHao
		// adds the '[' when the text is sent.
		StringBuffer strbuf = Utils.AppendStr(null, cs.getCtrl(editId).getString());

		if(indexImg==null){
			Utils.AppendStr(strbuf, "p");//"p"image
			Utils.AppendStr(strbuf, ((Grid)cs.getCtrl(gridId)).getSel());
		}else{
			Utils.AppendStr(strbuf, indexImg);
		}
		
		cs.setEditString(editId, strbuf.toString());

		cs.disactiveCtrl(gridId);
		cs.setFocusedId(editId);
		// The window height ends 20 pixels above the text bottom and is kept at least 1.
		cs.wnd_height = cs.getCtrl(textId).py + cs.getCtrl(textId).height-20;
		if(cs.wnd_height==0)
			cs.wnd_height = 1;
	}
	
	/**载入与某人的私聊记录*/
	public void loadMonogamMsg(String name, CustomScreen cs){
		// Loads private history into window 22. An empty name picks the first peer with unread
		// messages; the matched peer's count resets to "0" and it becomes m_MonogName.
		int curindex=-1;
		for(int i=0;i<m_PrivateLog.size()/2;i++){
			String Name = (String)m_PrivateLog.elementAt(2*i);
			String strIndex = (String)m_PrivateLog.elementAt(2*i+1);
			// Either an exact name match, or, with no name, the first non-zero count.
			if(Name.equals(name)||(name.equals("")&&!strIndex.equals("0"))){
				m_PrivateLog.setElementAt(Integer.toString(0), 2*i+1);
				m_MonogName = Name;
				name = Name;
				curindex = i;
				break;
			}
		}
		if(!name.equals("")){
			m_MonogName = name;
		}
		// The title is built around the peer name, which may be empty.
		cs.titleCtrl("v\u00e0 "+name+" \u0111ang \u0111\u1ed1i tho\u1ea1i");
		// A peer with no log entry gets an empty text area.
		if(curindex==-1){
			((TextEx) cs.getCtrl(22003)).clean();
			return;
		}
		// curindex is the pair number, which is also the slot in m_PrivateLogMsg.
		chatLoadMag(22003, m_PrivateLogMsg[curindex], cs);
		setChatTextH(22003, cs);
	}
	
	/**用来关窗口，和聊天*/
	public void monogamyRightCtrl(CustomScreen cs){
		// Back key in window 22: hides the emote grid and resizes to the text; otherwise closes,
		// first reopening the private list when var 0 shows the window came from there.
		if(cs.getCtrl(22011).isVisible()){
			cs.disactiveCtrl(22011);
			correctChatWnd(cs, true);
			cs.wnd_height=((TextEx) cs.getCtrl(22003)).getTotalHeight();
			if(cs.wnd_height==0)
				cs.wnd_height = 1;
		}else{
			if(cs.getVarAt(0).getData()==1){
				switchChatWnd(0,Const.button_str[12],1,openChatScreen(null));
			}
			CtrlManager.closeCtrl(22);
		}
	}
	
	/**
	 * Finds or creates the private log for name and returns its history Vector, appending str when
	 * it is given. Received lines raise the unread count, capped at 10.
	 */
	public Vector addMonogamyWnd(String name,boolean isRecived,String str){
		// The array holds nulls after onInitChat, so all ten slots are created on first use.
		if(m_PrivateLogMsg[0]==null){
			for(int i=0;i<10;i++)
			m_PrivateLogMsg[i] = new Vector(5);
		}
		int playercont = m_PrivateLog.size();
		int indexVecto = playercont/2;
		boolean indexbool = false;
		
		// Pairs are stepped two at a time: i is the name slot and i+1 the count.
		for(int i = 0;i<playercont;i+=2){
			String unname = (String)m_PrivateLog.elementAt(i);
			String uncont = (String)m_PrivateLog.elementAt(i+1);
			if(unname.equals(name)){
				int unb = Integer.parseInt(uncont);
				if(isRecived){
					unb++;
				}
				if(unb>10){
					unb = 10;
				}
				m_PrivateLog.setElementAt(Integer.toString(unb), i+1);
				indexbool = true;
				indexVecto = i/2;
				break;
			}
		}
		
		// A new peer is appended with count 1 when the line was received, 0 when it was sent.
		if(!indexbool){
			m_PrivateLog.addElement(name);
			m_PrivateLog.addElement(Integer.toString(isRecived?1:0));
			// With more than ten peers, the oldest pair and its history go, the histories shift
			// down and the last slot gets a fresh Vector. Example: with ten peers, an eleventh
			// ends up at index 9.
			if(m_PrivateLog.size()/2>10){
				m_PrivateLog.removeElementAt(0);
				m_PrivateLog.removeElementAt(0);
				for(int i=0;i<m_PrivateLogMsg.length-1;i++){
					m_PrivateLogMsg[i] = m_PrivateLogMsg[i+1];
				}
				m_PrivateLogMsg[m_PrivateLogMsg.length-1] = new Vector();
			}
			// Computed after any removal, so it points at the new peer's shifted slot.
			indexVecto = m_PrivateLog.indexOf(name)/2;
		}

		// Each history keeps only its ten latest lines.
		if(str!=null){
			m_PrivateLogMsg[indexVecto].addElement(str);
			if(m_PrivateLogMsg[indexVecto].size()>10){
				m_PrivateLogMsg[indexVecto].removeElementAt(0);
			}
		}
		return m_PrivateLogMsg[indexVecto];
	}
	
	/**
	 * Counts peers with unread messages; notify_shortCut_event uses it to open chat on the private
	 * list.
	 */
	public int getMonogmyMsgCont(){
		int index = 0;
		int playercont = m_PrivateLog.size()/2;
		for(int i=0;i<playercont;i++){
			String uncont = (String)m_PrivateLog.elementAt(2*i+1);
			if(!uncont.equals("0")){
				index++;
			}
		}
		return index;
	}
	
	/**
	 * Removes a peer's log pair and history, shifting later histories down so slots stay aligned,
	 * then drops the row from list 21013. An unknown name changes nothing.
	 */
	private void delMonogmyMsg(String name, CustomScreen cs){
		int playercont = m_PrivateLog.size();
		int index=0;
		for(int i = 0;i<playercont;i+=2){
			if(name.equals((String)m_PrivateLog.elementAt(i))){
				m_PrivateLog.removeElementAt(i);
				m_PrivateLog.removeElementAt(i);
				index=i/2;
				for(int k=index;k<m_PrivateLogMsg.length-1;k++){
					m_PrivateLogMsg[k] = m_PrivateLogMsg[k+1];
				}
				m_PrivateLogMsg[m_PrivateLogMsg.length-1] = new Vector();
				Grid.deleteGridObjOfRow(cs, 21013, -1, "");
				break;
			}
		}
	}
	
	/**系统设置*/
	public CustomScreen openSystemSetWnd(CustomScreen cs){
		// Builds system settings window 23 for the tab selected in 23008. Each value button's upID
		// is tab*100 + row, the code that systemSetLeftCtrl and sysSetMenuComm switch on; example:
		// tab 2, row 3 gives 203.
		if (cs == null) {
			cs = CtrlManager.openCtrl(23);
		}
		
		String [] t_title, t_describe;
		// Tab 1 is the second entry; the default branch covers tab 0 and any other value.
		int t_index = ((StringList)cs.getCtrl(23008)).getSel();
		switch(t_index){
		case 1:
			t_title = new String[]{Const.other_str[112],
				Const.text_str[15]+Const.button_str[95], Const.text_str[140],
				"T\u1ef1 \u0111\u1ed9ng ch\u1ecdn m\u1ee5c ti\u00eau g\u1ea7n"};
			t_describe = new String[]{Const.text_str[16],
				Const.text_str[16], Const.text_str[16], 
				(User.user_show_sign&0x10) == 0 ? Const.other_str[74]:Const.other_str[75]};
			break;
		case 2:
			t_title = new String[]{Const.other_str[430],
				Const.other_str[108],Const.other_str[442] + Const.button_str[103],
				"Hi\u1ec3n th\u1ecb bang", "T\u00ean hi\u1ec7u qu\u1ea3", "Hi\u1ec3n th\u1ecb b\u1ea3ng m\u00e1u", 
				"T\u00ean NPC", Const.text_str[130]};
			
			t_describe = new String[]{getShowTypeStr(-1), getShowMsgAmount(-1),
				GameScreen.m_showHelp ? Const.other_str[74]:Const.other_str[75],
				(User.user_show_sign & 2) == 0 ? Const.other_str[74]:Const.other_str[75],
				Const.text_str[110 + MapObject.nameColorIndex],
				GameScreen.m_showDrawLife ? Const.other_str[74]:Const.other_str[75],
				GameScreen.m_showNpcName ? Const.other_str[74]:Const.other_str[75],
				Const.text_str[130 + MapObject.m_viewRange]};
			break;
		default:
			t_title = new String[]{Const.button_str[20]+Const.text_str[14],
				Const.text_str[153]+Const.text_str[14],
				"C\u1ef1 tuy\u1ec7t m\u1eddi", "Mini map","Hi\u1ec3n th\u1ecb th\u01b0\u1edfng chi\u1ebfn \u0111\u1ea5u"
			};
			
			// Row 0 of the default tab starts with an empty value; its action (upID 0) flips the
			// label text on confirm.
			t_describe = new String[]{"", Business.isaskPkOPpen ? Const.other_str[74]:Const.other_str[75],
					User.refuseOtherAskJoinTeam ? Const.other_str[74]:Const.other_str[75], 
							Const.other_str[20 + Utils.MiniMapType],""};
			
			// The default tab sends two packets, 1056/33 and 1040/14, each time it is built, and
			// shows the wait indicator.
			PacketProcess.getInstance().createPacket(1056, new MyShort((short)33));
			PacketProcess.getInstance().createPacket(1040, new MyByte((byte)14));
			MyGameCanvas.setConnectNowTime(true,false);
			break;
		}

		// Each row has its title in column 0 and its value in column 2; the grid is sized before
		// filling.
		Grid t_grid3 = (Grid)cs.getCtrl(23003);
		int t_cols = t_grid3.getSelMaxCol();
		t_grid3.tensileGridAmount(t_title.length*t_cols, false);
		for(int i = t_title.length-1;i >= 0;i --){
			t_grid3.setGridObj(new Button(t_title[i], Const.colorValArray[6], 0), i*t_cols);
			Button bn = new Button(t_describe[i], Const.colorValArray[0], 0);
			// The row's code goes on the value button, which is the control that has focus when a
			// row is confirmed.
			bn.upID = t_index*100+i;
			t_grid3.setGridObj(bn, i*t_cols+2);
		}
		cs.wnd_height = t_grid3.py+t_grid3.height-10;
		return cs;
	}
	
	/**系统功能开启和关闭*/
	public void systemSetLeftCtrl(CustomScreen cs){
		// Handles confirm in the settings window. On grid 23003 the value button's upID decides
		// the action: toggles flip a flag and relabel, some also sending a packet. Menus are
		// opened here and applied in sysSetMenuComm.
		int focID = cs.getfocusedID();
		if(focID == 23008){
			return;
		}else if(focID == 23003){
			ScreenBase focCtrl = CustomScreen.getScreenBase(cs, focID, 1002);
			String [] t_menu = null;
			switch(focCtrl.upID){
			// Codes 0 and 4 send a packet and flip the label between other_str[74] and
			// other_str[75] locally.
			case 0:
			case 4:
				if(focCtrl.upID==0){
					PacketProcess.getInstance().createPacket(1056, new MyShort((short)31));
				}else{
					PacketProcess.getInstance().createPacket(1040, new MyByte((byte)13));
				}
				if(focCtrl.getString().equals(Const.other_str[74])){
					((Button)focCtrl).setText(Const.other_str[75]);
				}else{
					((Button)focCtrl).setText(Const.other_str[74]);
				}
				break;
			case 1:
				Business.isaskPkOPpen = !Business.isaskPkOPpen;
				((Button)focCtrl).setText((Business.isaskPkOPpen ? Const.other_str[74]:Const.other_str[75]));
				break;
			case 2:
				// The team refusal setting changes only when the player is not in a team.
				if(Business.isInATeam() == 0){
					User.refuseOtherAskJoinTeam = !User.refuseOtherAskJoinTeam;
					((Button)focCtrl).setText((User.refuseOtherAskJoinTeam ? Const.other_str[74]:Const.other_str[75]));
				}else{
					CtrlManager.MessageBox(Const.other_str[130]);
				}
				break;
			case 3:
				t_menu = new String[]{Const.other_str[20],Const.other_str[21],Const.other_str[22],Const.other_str[23]};
				break;
			case 100:
				openShortCutWnd(null, 0);
				break;
			case 101:
				chatListSwitc(23005, cs);
				// The channel grid is centred vertically: (screen height - grid height) >> 1.
				cs.focusedCtrl.setPospx(0, (MyGameCanvas.ch-cs.focusedCtrl.height)>>1);
				break;
			case 102:
				openAutoAddWnd(null);
				break;
			case 103:
				// Bit 0x10 of user_show_sign is flipped; the label reads other_str[74] while the
				// bit is clear.
				User.setUserMode(16, (User.user_show_sign&0x10) == 0);
				((Button)focCtrl).setText((User.user_show_sign & 0x10) == 0 ? Const.other_str[74]:Const.other_str[75]);
				break;
			case 200:
				t_menu = new String[]{getShowTypeStr(0),getShowTypeStr(1),
						getShowTypeStr(2), getShowTypeStr(3)};
				break;
			case 201:
				t_menu = new String[]{getShowMsgAmount(1),getShowMsgAmount(2),
						getShowMsgAmount(3), getShowMsgAmount(4)};
				break;
			case 202:
				GameScreen.m_showHelp = !GameScreen.m_showHelp;
				((Button)focCtrl).setText((GameScreen.m_showHelp ? Const.other_str[74]:Const.other_str[75]));
				// Slot 6 maps to server code 2022.
				sendSetReceiveMessage(6, GameScreen.m_showHelp);
				break;
			case 203:
				User.setUserMode(2, (User.user_show_sign&2) == 0);
				((Button)focCtrl).setText((User.user_show_sign & 2) == 0 ? Const.other_str[74]:Const.other_str[75]);
				break;
			case 204:
				t_menu = new String[]{Const.text_str[110],Const.text_str[111],Const.text_str[112]};
				break;
			case 205:
				GameScreen.m_showDrawLife = !GameScreen.m_showDrawLife;
				((Button)focCtrl).setText((GameScreen.m_showDrawLife ? Const.other_str[74]:Const.other_str[75]));
				break;
			case 206:
				GameScreen.m_showNpcName = !GameScreen.m_showNpcName;
				((Button)focCtrl).setText((GameScreen.m_showNpcName ? Const.other_str[74]:Const.other_str[75]));
				break;
			case 207:
				t_menu = new String[] { Const.text_str[131], Const.text_str[132], Const.text_str[133] };
				break;
			}
			if(t_menu!=null){
				Engine.createMenu(t_menu, cs);
			}
		}else if(focID==23005){
			// On the channel grid, confirm toggles the selected channel.
			chatOff(cs,23005);
		}
	}

	/**
	 * Applies a menu choice to the focused setting, selected by the value button's upID, then
	 * relabels the button with the chosen text.
	 */
	public void sysSetMenuComm(CustomScreen cs){
		ScreenBase focCtrl = CustomScreen.getScreenBase(cs, cs.getfocusedID(), 1002);
		int t_menuIndex = m_Engine.getMenuSelIndex(0);
		String menu = m_Engine.getMenuSelStr(10);
		switch(focCtrl.upID){
		case 3://Mini map
			Utils.MiniMapType = (byte)t_menuIndex;
			break;
		case 102:
			// Code 102 needs no change here and keeps its label.
			return;
		case 200:
			GameScreen.m_ShowType = t_menuIndex;
			// The server learns only whether the display type is below 2 (0) or not (1).
			PacketProcess.getInstance().createPacket(1040,  new MyByte((byte)18) ,new MyInteger(t_menuIndex<2?0:1));
			break;
		case 201:
			GameScreen.m_MagAmount = t_menuIndex+1;
			((Button)focCtrl).setText(getShowMsgAmount(-1));
			// Returns early so getShowMsgAmount's label is not overwritten by the menu text.
			return;
		case 204://名字颜色
			MapObject.nameColorIndex = (t_menuIndex);
			break;
		case 207:
			// The view range is menu index + 1, so the first entry gives 1.
			MapObject.m_viewRange = (byte)(t_menuIndex+1);
			((Button)focCtrl).setText( Const.text_str[130+MapObject.m_viewRange]);
			break;
		}
		((Button)focCtrl).setText(menu);
	}
	
	/**
	 * Label for a display type; -1 means the current GameScreen.m_ShowType, and an unlisted value
	 * gives "".
	 */
	private String getShowTypeStr(int showType) {
		if (showType == -1) {
			showType = GameScreen.m_ShowType;
		}
		
		switch(showType) {
		case 0:
			return Const.other_str[425];
		case 1:
			return Const.other_str[426];
		case 2:
			return Const.other_str[427];
		case 3:
			return Const.other_str[422];
		}
		return "";
	}

	/**
	 * Label for a message count, built from a prefix, the value and a suffix; -1 means the current
	 * GameScreen.m_MagAmount.
	 */
	private String getShowMsgAmount(int value) {
		if (value == -1) {
			value = GameScreen.m_MagAmount;
		}
		
		StringBuffer sb = null;
		sb = Utils.AppendStr(sb, Const.other_str[483]);
		Utils.AppendStr(sb, value);
		Utils.AppendStr(sb, Const.other_str[109]);
		return sb.toString();
	}
	
	/**Boss物品窗口*/
	public CustomScreen openBossItemWnd(CustomScreen cs,Vector t_itemVec,short action){
		// Shows boss item offers in window 90. On first open, var 0 stores the queue, var 1 the
		// open time and var 2 the action code sent with each answer. Entries are taken from the
		// front into hidden slots; an empty queue closes the window and returns null.
		if(cs==null){
			cs = CtrlManager.openCtrl(90);
			cs.setVarAt(0, t_itemVec);
			cs.setVarAt(1, new MyLong(System.currentTimeMillis()));
			cs.setVarAt(2, new MyShort(action));
		}
		t_itemVec = (Vector)cs._getVarAt(0);
		int t_count = t_itemVec.size();
		// Slot grids in fill order. Each slot spans five controls from grid id - 1, with its timer
		// button at grid id + 3.
		int[] t_gridID = new int[]{90024, 90014, 90004};
		if(t_count>0){
			for(int i = 0;i < t_gridID.length;i ++){
				Grid t_grid = (Grid)cs.getCtrl(t_gridID[i]);
				if(t_grid.isVisible()==false){
					bossItemWndAddData(cs, t_grid, t_itemVec, t_gridID[i]+3);
					bossItemWndCtrlVisiable(cs, t_gridID[i]-1, true);
					cs.setFocusedId(t_gridID[i]);
					// Stops once the queue is used up, so the remaining slots stay hidden.
					if(t_itemVec.size()==0){
						return cs;
					}
				}
			}
		}else{
			CtrlManager.closeCtrl(90);
			return null;
		}
		return cs;
	}
	
	private void bossItemWndAddData(CustomScreen cs,Grid t_grid,Vector t_itemVec,int t_time_bnID){
		// Per the slot layout in the line comment, slot 4 is a MyLong arrival time. An entry older
		// than 100000 ms is dropped without filling the grid.
		MyDataType[] t_data =  (MyDataType[])t_itemVec.elementAt(0);//0:来源ID, 1:物品id, 2:物品名称, 3:物品类型, 4:时间
			
		long useTime = System.currentTimeMillis()-((MyLong)t_data[4]).lData;
		// Example: an arrival 40000 ms ago leaves 60000, and the timer value becomes
		// 60000/1000*10+3 = 603.
		long lostTime = 100000-useTime;
		if(lostTime<=0){
			t_itemVec.removeElementAt(0);
			return;
		}
		Button t_bn = new Button("", 0, 0);
		// The source id (upID) and item id (downID) ride on the icon button; bossItemLeftCtrl
		// reads them back.
		t_bn.upID = t_data[0].getData();
		t_bn.downID = t_data[1].getData();
		t_bn.setImage(ItemEx.getItemTypeImageIndex((t_data[3].getData())));
		t_bn.setItemQualityByTypeID(t_bn.downID);
		t_grid.setGridObj(t_bn, 0);
		t_grid.setGridObj(new Button(t_data[2].toString(),Utils.color(t_bn.downID, 0), 0), 1);//物品名字
		((Button)cs.getCtrl(t_time_bnID)).m_SaveVal = (int)((lostTime/1000*10)+3);
		// The used entry leaves the queue, so the next call reads the following one.
		t_itemVec.removeElementAt(0);
	}
	
	public boolean bossItemLeftCtrl(CustomScreen cs, int focID){
		// Handles confirm on a boss slot, with the last digit of the focused id selecting the
		// action. Digit 4 views the item; 5 and 6 answer with packet 1171 and flag 1 or 0, using
		// the source id from the slot's grid; any other closes the window. After an answer the
		// slot refills from the queue, or, with an empty queue, later slots move up.
		short action = (short)cs.getVarAt(2).getData();
		if(focID%10==4){
			ScreenBase focCtrl = CustomScreen.getScreenBase(cs, focID, 1000);
			PacketProcess.getInstance().createPacket(1032, new MyByte((byte)16), new MyInteger(focCtrl.downID));
			return true;
		}else if(focID%10==5){
			ScreenBase focCtrl = CustomScreen.getScreenBase(cs, focID-1, 1000);
			PacketProcess.getInstance().createPacket(1171, new MyShort(action), new MyByte((byte)1), new MyShort((short)focCtrl.upID),
					new MyByte((byte)1));//同意
		}else if(focID%10==6){
			// The slot grid is two ids below the reject button and one below the accept button.
			ScreenBase focCtrl = CustomScreen.getScreenBase(cs, focID-2, 1000);
			PacketProcess.getInstance().createPacket(1171, new MyShort(action), new MyByte((byte)1), new MyShort((short)focCtrl.upID),
					new MyByte((byte)0));//拒绝
		}else{
			CtrlManager.closeCtrl(90);
			return false;
		}
		Vector t_itemVec = (Vector)cs._getVarAt(0);
		// With an empty queue, the answered slot is filled from the slot after it, and the last
		// filled slot is hidden.
		if(t_itemVec.size()==0){
			// First slot answered: close if the second slot is hidden; otherwise move it up, then
			// do the same for the third slot.
			if(focID==90025||focID==90026){
				if(bossItemCheckVisiable(cs, 90014)==false){
					CtrlManager.closeCtrl(90);
					return false;
				}
				if(bossItemCheckVisiable(cs, 90004)==false){
					bossItemWndCtrlVisiable(cs, 90013, false);
				}else{
					bossItemWndCtrlVisiable(cs, 90003, false);
				}
			}else if(focID==90015||focID==90016){
				if(bossItemCheckVisiable(cs, 90004)==false){
					bossItemWndCtrlVisiable(cs, 90013, false);
					cs.setFocusedId(90025);
				}else{
					bossItemWndCtrlVisiable(cs, 90003, false);
				}
			}else{
				// Third slot answered: hide it and focus the second slot.
				bossItemWndCtrlVisiable(cs, 90003, false);
				cs.setFocusedId(90015);
			}
		}else{
			// With entries left in the queue, the answered slot refills; (focID/10)*10+4 gives its
			// grid, e.g. 90015 gives 90014.
			int t_gridID = (focID/10)*10+4;
			bossItemWndAddData(cs, (Grid)cs.getCtrl(t_gridID), t_itemVec, t_gridID+3);
		}
		return true;
	}

    /**
     * 检查物品格子是否可见，可见时复制到目标格子
     */
    private boolean bossItemCheckVisiable(CustomScreen cs, int itemGridID) {
        // Copies both cells and the timer value into the slot ten ids higher, returning whether
        // the source slot was shown.
        Grid t_grid = (Grid) cs.getCtrl(itemGridID);
        if (t_grid.isVisible()) {
            Grid t_target = (Grid) cs.getCtrl(itemGridID + 10);
            t_target.setGridObj(t_grid.getGridObj(0), 0);
            t_target.setGridObj(t_grid.getGridObj(1), 1);

            // 复制按钮保存的值
            ((Button) cs.getCtrl(itemGridID + 13)).m_SaveVal = ((Button) cs.getCtrl(itemGridID + 3)).m_SaveVal;
            return true;
        }
        return false;
    }

    private void bossItemWndCtrlVisiable(CustomScreen cs, int beginID, boolean isVisiable) {
        // Shows or hides the five consecutive controls of one slot, starting at beginID.
        for (int i = 0; i < 5; i++) {
            if (isVisiable) {
                cs.activeCtrl(i + beginID, false);
            } else {
                cs.disactiveCtrl(i + beginID);
            }
        }
    }

    /**
     * 查看背包界面
     */
    public CustomScreen _createBag(int mode, CustomScreen oCs, int isInTurn, String[] menu, int exceptType) {
        // Opens or reuses bag window 93. The opener's window number goes into
        // Const.CREATE_BAG_WNDID (93 when there is no opener), which the filters and
        // bagScreenNotitfy read later.
        CustomScreen bagCs = CtrlManager.QueryCustomScreen(93);
        if (bagCs != null) {
            bagCs.onInit();
        } else {
            bagCs = CtrlManager.openCtrl(93);
        }
        if (oCs == null) {
            Const.CREATE_BAG_WNDID = 93;
        } else {
            Const.CREATE_BAG_WNDID = oCs.getID() / 1000;
        }

        // Bit 0x20 first asks the server for data.
        if ((mode & 0x20) != 0) {
            PacketProcess.getInstance().createPacket(1009, new MyShort((short) 78));
        }

        m_bagScreenMenu = menu;

        // Paging uses as many rows as the grid shows.
        bagCs.initPageData(93005, 2, 0, ((Grid) bagCs.getCtrl(93005)).getSelMaxLine(), null);

        // With isInTurn bit 1 the bag opens with an empty, inactive tab list and nothing is
        // loaded.
        if ((isInTurn & 1) != 0) {//轻微的激活一下，初始化，并且不激活控制器作用
            ((StringList) bagCs.getCtrl(93006)).clear();
            bagCs.disactiveCtrl(93006);
        } else {
            // Tabs are built before loading, because the load reads the selected tab's label.
            _setBagMode(bagCs, mode);
            _reLoadBagObject(bagCs, 93005, 93006, isInTurn, -1, exceptType);
        }
        return bagCs;
    }

    private void _setBagMode(CustomScreen cs, int mode) {
        // Fills the bag tab list with one name per set bit of mode, lowest bit first, and records
        // the window's bag type in var 0. Example: mode 15 gives four tabs for bits 1, 2, 4 and 8
        // and var 0 = 1; mode 1024 gives a single tab named like bag 1 and var 0 = 1024.
        if (mode < 1) mode = 1;
        Vector vec = new Vector();
        int mode_normal = 1;
        for (int i = 1; i <= 4194304; i *= 2) {
            if ((mode & i) != 0) {
                // Bit 1024 without bit 1 borrows bag 1's name; getBagTypeStr_chg then sees 0x400
                // in var 0 and maps that label to a fixed literal.
                if (i == 1024 && ((mode & 1) == 0)) {
                    vec.addElement(ItemEx.getBagName(1));
                    mode_normal = 1024;
                } else {
                    vec.addElement(ItemEx.getBagName(i));
                }
                // A single-bit mode stops at its bit instead of scanning up to 2^22.
                if (mode == i) break; //mode 只有这一位时终止
            }
        }
        cs.getVarAt(0).setType(mode_normal);//设置当前包类型

        int size = vec.size();
        String[] menu = new String[size];
        for (int i = 0; i < size; i++) {
            menu[i] = (String) vec.elementAt(i);
        }
        ((StringList) cs.getCtrl(93006)).addStringArray(menu);
    }

    public CustomScreen openBagScreenWnd(CustomScreen oCs, String[] menu, Object t_obj) {
        // Opens bag 93 for a picker window whose data is passed in t_obj; oCs must be non-null.
        // var 5 keeps t_obj for reflushWnd_other.
        CustomScreen bagCs = CtrlManager.QueryCustomScreen(93);
        if (bagCs != null) {
            bagCs.onInit();
        } else {
            bagCs = CtrlManager.openCtrl(93);
        }
        Const.CREATE_BAG_WNDID = oCs.getID() / 1000;
        m_bagScreenMenu = menu;

        bagCs.setVarAt(5, t_obj);
        itctrl_add_title(bagCs, 0, 0, 0, 93006);

        bagCs.initPageData(93005, 2, 0, ((Grid) bagCs.getCtrl(93005)).getSelMaxLine(), null);
        _reLoadBagObject(bagCs, 93005, 93006, 0, -1, -1);
        return bagCs;
    }

    /**
     * 功能舱选项
     */
    private Grid reflushWnd_bagFunction(CustomScreen cs, String title, int gridID, Vector vec) {
        // Fills a grid from Object[] entries {image, id, label}: the icon with upID = id in column
        // 0 and the label in column 1. Returns null when CustomScreen.isActiveCtrl does not accept
        // the grid for a non-empty list.
        if (CustomScreen.isActiveCtrl(cs, gridID, gridID, vec != null && vec.size() > 0)) {
            Grid grid = (Grid) cs.getCtrl(gridID);
            int size = vec.size();
            int cols = grid.getSelMaxCol();
            grid.tensileGridAmount(size * cols, false);
            for (int i = 0; i < size; i++) {
                Object[] t_data = (Object[]) vec.elementAt(i);
                Button bn = new Button("", 0, 0);
                bn.setImage((ImagePointer) t_data[0]);
                bn.upID = ((MyDataType) t_data[1]).getData();
                bn.downID = 0;
                grid.setGridObj(bn, i * cols);

                bn = new Button(t_data[2].toString(), Const.colorValArray[0], 0);
                grid.setGridObj(bn, i * cols + 1);
            }
            return grid;
        }
        return null;
    }

    /**
     * 功能舱技能
     */
    private Grid reflushWnd_bagSkill(CustomScreen cs, String title, int gridID, Vector vec) {
        // Fills a grid from MyDataType[] entries: slot 0 becomes upID, slot 1 the icon type, slot
        // 2 the label and slot 3 downID, matching how shortCutWndLeftCtrl_1 builds them.
        if (CustomScreen.isActiveCtrl(cs, gridID, gridID, vec != null && vec.size() > 0)) {
            Grid grid = (Grid) cs.getCtrl(gridID);
            int size = vec.size();
            int cols = grid.getSelMaxCol();
            grid.tensileGridAmount(size * cols, false);
            for (int i = 0; i < size; i++) {
                MyDataType[] t_data = (MyDataType[]) vec.elementAt(i);
                Button bn = new Button("", 0, 0);
                bn.upID = t_data[0].getData();
                bn.downID = t_data[3].getData();
                bn.setImage(ItemEx.getItemTypeImageIndex(t_data[1].getData()));
                grid.setGridObj(bn, i * cols);

                bn = new Button(t_data[2].toString(), Const.colorValArray[0], 0);
                grid.setGridObj(bn, i * cols + 1);
            }
            return grid;
        }
        return null;
    }

    /**
     * Returns the selected tab label, replaced where a window's label differs from what
     * ItemEx.getBagType expects. Window 145 of type 6 returns "".
     */
    public String getBagTypeStr_chg(CustomScreen cs, int bagListID) {
        String title = CustomScreen.getListCurStr(cs, bagListID);

        if (cs.id / 1000 == 93) {
            // Only bags opened with mode bit 1024 (see _setBagMode) rename this label.
            if (title.equals(Const.other_str[175]) && (cs.getVarAt(0).getData() & 0x400) != 0) {
                title = "Thú nuôi/Cưỡi";
            }
        } else if (cs.id / 1000 == 145) {
            // In window 145, var 0 is the window type and var 1 the menu type.
            int menu_type = cs.getVarAt(1).getData();
            switch (cs.getVarAt(0).getData()) {
                case 1:
                    if (title.equals(Const.button_str[75])) {
                        title = Const.other_str[175];
                    }
                    itWndFlushMoney(cs);
                    break;

                case 2:
                    if (title.equals(Const.button_str[10])) {
                        title = Const.other_str[175];
                    }
                    break;

                case 3:
                    if (title.equals(Const.button_str[75])) {
                        if (menu_type == 0) {
                            title = Const.button_str[69];
                        } else {
                            title = Const.button_str[111];
                        }
                        Eudemon.getInstance().petWndFlushCount(cs);
                    }
                    break;

                case 6:
                    return "";
            }
        } else if (cs.id / 1000 == 146) {
            if (title.equals(Const.other_str[175])) {
                title = "Thú nuôi/Cưỡi";
            }
        }
        return title;
    }

    /**
     * 重新装载背包中的物品
     */
    public void _reLoadBagObject(CustomScreen cs, int gridID, int bagListID, int isInTurn, int bagType, int exceptType) {
        // Reloads a bag-style grid from the selected tab: label, then bag type, then EntityManager
        // list, filtered by window and drawn by the matching reflush method. bagType -1 means take
        // it from the tab.
        Vector tempVec;
        Grid grid = null;

        String title = getBagTypeStr_chg(cs, bagListID);

        if (bagType == -1) {
            bagType = ItemEx.getBagType(title);
        }

        tempVec = EntityManager.get_bag_obj_vec(bagType, exceptType);

        // A null list means data kept outside EntityManager, such as shop stock.
        if (tempVec == null) {
            grid = reflushWnd_other(cs, title, gridID);
        } else {
            // The ranges pick the object kind: below 256 items, below 1024 players, below 65536
            // pets, up to 262144 skills, up to 4194304 build entries. Example: 2048 goes to pets.
            if (bagType < 256) {
                grid = reflushWnd_item(cs, title, gridID, _filterItem(cs, bagType, tempVec));
            } else if (bagType < 1024) {
                grid = reflushWnd_player(cs, title, gridID, _filterPlayer(cs, bagType, tempVec));
            } else if (bagType < 65536) {
                grid = reflushWnd_pet(cs, title, gridID, _filterPet(cs, bagType, tempVec));
            } else if (bagType <= 262144) {
                grid = reflushWnd_skill(cs, gridID, _filterSkill(cs, bagType, tempVec));
            } else if (bagType <= 4194304) {
                // Build entries skip filtering and are stored as window 93's list directly.
                bagObjDataChg(93, tempVec);
                grid = reflushWnd_Build(cs, gridID, tempVec);
            }
        }

        // Page states above 3 leave paging as it is.
        if (cs.getPageData(2).getData() > 3) return;

        if (grid == null) {
            cs.getPageData(2).setType(3);
            cs.getCtrl(gridID).setMode(8192, false);
        } else {
            // Paging (mode 8192, the 0x2000 that get_bag_obj checks) is switched on only in window
            // 93 with a drawn grid. isInTurn bit 2 keeps the saved position when the grid is
            // saved.
            if (cs.id / 1000 != 93) {
                cs.getPageData(2).setType(3);
                cs.getCtrl(gridID).setMode(8192, false);
            } else {
                cs.getPageData(2).setType(2);
                grid.setMode(8192, true);
                Grid.saveGridObj(grid, ((isInTurn & 2) == 0));
            }
        }
        if (cs.id / 1000 != 93) {//非背包界面时将焦点定位到列表或格子
            if (bagListID > 0) {
                cs.setWndCtrlPos(bagListID);
            } else {
                cs.setWndCtrlPos(gridID);
            }
        }
    }

    /**
     * 刷新不在EntityManager中的东东界面
     */
    public Grid reflushWnd_other(CustomScreen cs, String title, int gridID) {
        // Fills grids whose data is not in EntityManager: picker vectors for a bag opened from
        // window 122, window 45 through mapFindRoadInit, and shop stock for window 145. Some
        // labels only send a request, and the reply fills the grid later.
        boolean isSend = false;
        Vector t_vec;
        switch (cs.getID() / 1000) {
            case 93:
                // var 5 holds the three Vectors built in shortCutWndLeftCtrl_1: functions, skills
                // and the skill set.
                if (Const.CREATE_BAG_WNDID == 122) {
                    if (title.equals(Const.text_str[14])) {
                        t_vec = ((Vector[]) cs._getVarAt(5))[0];
                        return reflushWnd_bagFunction(cs, title, gridID, t_vec);
                    } else if (title.equals(Const.button_str[94])) {
                        t_vec = ((Vector[]) cs._getVarAt(5))[1];
                        return reflushWnd_bagSkill(cs, title, gridID, t_vec);
                    } else if (title.equals(Const.button_str[110])) {
                        t_vec = ((Vector[]) cs._getVarAt(5))[2];
                        return reflushWnd_bagSkill(cs, title, gridID, t_vec);
                    }
                }
                break;

            case 45:
                return m_Business.mapFindRoadInit(cs);

            case 145:
                int wndType = cs.getVarAt(0).getData();
                if (wndType == 0) {
                } else if (wndType == 1) {
                    if (title.equals(Const.button_str[76])) {
                        m_itCtrl_vec = Business.m_ItemShop;
                        return reflushWnd_item(cs, title, gridID, m_itCtrl_vec);
                    }
                } else if (wndType == 2) {
                    // The text_str[10] tab has no local data, so it is requested.
                    if (title.equals(Const.text_str[10])) {
                        PacketProcess.getInstance().createPacket(1033, new MyShort((short) 9));
                        isSend = true;
                    } else if (title.equals(Const.text_str[43])) {
                        m_itCtrl_vec = m_Business.m_vipShopItem[0];
                        return reflushWnd_item(cs, title, gridID, m_itCtrl_vec);
                    } else if (title.equals(Const.text_str[44])) {
                        m_itCtrl_vec = m_Business.m_vipShopItem[1];
                        return reflushWnd_item(cs, title, gridID, m_itCtrl_vec);
                    } else if (title.equals(Const.text_str[45])) {
                        m_itCtrl_vec = m_Business.m_vipShopItem[2];
                        return reflushWnd_item(cs, title, gridID, m_itCtrl_vec);
                    } else if (title.equals(Const.text_str[46])) {
                        m_itCtrl_vec = m_Business.m_vipShopItem[3];
                        return reflushWnd_item(cs, title, gridID, m_itCtrl_vec);
                    } else if (title.equals(Const.button_str[9])) {
                        m_itCtrl_vec = Business.m_ItemShop;
                        return reflushWnd_item(cs, title, gridID, m_itCtrl_vec);
                    }
                } else if (wndType == 3) {
                    // The storage tab in type 3 requests data with action 63 when var 1 is 1,
                    // otherwise 2.
                    if (title.equals(Const.button_str[76])) {
                        byte msgAction = 2;
                        if (cs.getVarAt(1).getData() == 1) {
                            msgAction = 63;
                        }
                        PacketProcess.getInstance().createPacket(1130, new MyByte(msgAction), new MyInteger(GameScreen.focusedMapObjId));
                        isSend = true;
                    }
                } else if (wndType == 6) {
                    m_itCtrl_vec = Business.m_ItemShop;
                    return reflushWnd_item(cs, title, gridID, m_itCtrl_vec);
                }
                // After a request the grid is cleared and hidden, and the wait indicator shows
                // until the reply.
                if (isSend) {
                    ((Grid) cs.getCtrl(145005)).clear();
                    cs.disactiveCtrl(145005);
                    MyGameCanvas.setConnectNowTime(true, false);
                }
                break;
        }
        return null;
    }

    /**
     * Draws items, three columns per row: icon, coloured name, and a column 2 that depends on the
     * window and mode. Returns null when CustomScreen.isActiveCtrl does not accept the grid for a
     * non-empty list.
     */
    public Grid reflushWnd_item(CustomScreen cs, String title, int gridID, Vector vec) {
        int size = 0;
        int mode_3rd = 0;
        Vector scriptVec = null;
        ImagePointer t_moneyImg = null;
        CustomScreen oCs = null;
        // In window 145, mode_3rd chooses column 2: 1 sale price, 2 bag name, 3 price with an
        // icon, 4 plain price.
        if (cs.id / 1000 == 145) {
            int wndType = cs.getVarAt(0).getData();
            if (wndType == 0) {
                if (cs.getPageData(2).getData() > 3) {
                    cs.resetPageData(2, 0, 0, 1, 0);
                }
            } else if (wndType == 2) {
                mode_3rd = cs.getVarAt(1).getData() == 0 ? 1 : 3;
                if (mode_3rd == 3) {
                    t_moneyImg = ItemEx.getImage(3201);
                }
            } else if (wndType == 1) {
                mode_3rd = 2;
            } else if (wndType == 6) {
                mode_3rd = 4;
            }
        } else if (cs.id / 1000 == 93) {
            // Bag 93 may carry script descriptions, and a business-window opener is used for stack
            // counts.
            scriptVec = getBagScriptData(cs);
            if (Const.CREATE_BAG_WNDID == 20) {
                oCs = CtrlManager.QueryCustomScreen(Const.CREATE_BAG_WNDID);
            }
        }

        ItemEx it;
        if (vec != null) {
            size = vec.size();
        }

        if (CustomScreen.isActiveCtrl(cs, gridID, gridID, size >= 1)) {
            Grid grid = (Grid) cs.getCtrl(gridID);

            int cols = grid.getSelMaxCol();
            grid.tensileGridAmount(size * cols, false);
            for (int i = 0; i < size; i++) {
                it = (ItemEx) vec.elementAt(i);
                Button bn = new Button("", 0, 0);
                bn.setItemQuality(it);
                bn.upID = it.m_ID;
                bn.downID = it.getItemTypeID();

                int curIndex = i * cols;
                grid.setGridObj(bn, curIndex);
                // Without a business-window opener, stackable items show their full amount and
                // others 0.
                int showAmount = getBusiWndItemSurplusAmount(oCs, it);
                bn.m_amount = showAmount;

                int color = Utils.color(it.getItemTypeID(), it.dwStrengthenTimes);

                bn = new Button(it.m_Name, color, 0);
                grid.setGridObj(bn, curIndex + 1);

                if (title.equals(Const.button_str[120])) {
                    if (it.place < 0) it.place = 0;
                    int Time;
                    // Minutes left, at least 1: place 150 gives 2, while place 30 gives 0, which
                    // becomes 1.
                    if ((Time = it.place / 60) == 0) Time = 1;
                    bn = new Button(new StringBuffer().append("Còn lại").append(Time).append("Phút").toString(),
                            Const.colorValArray[2], 0);
                    grid.setGridObj(bn, curIndex + 2);
                } else if (scriptVec != null) {
                    bn = new Button(getBagScriptDescri(it.m_ID, scriptVec), Const.colorValArray[0], 0);
                    grid.setGridObj(bn, curIndex + 2);
                } else if (mode_3rd == 1) {
                    int money = it.money;
                    if (title.equals(Const.other_str[175])) {
                        if ((it.ucMonopoly & 0x80) != 0) {
                            // Half price per unit, times the amount for stackable (0x80) items, at
                            // least 1. Example: money 25 and amount 4 give 25/2 = 12, times 4 =
                            // 48.
                            money = it.money / 2 * it.amount;
                        } else {
                            money = it.money / 2;
                        }
                    }
                    if (money < 1) money = 1;
                    bn = new Button(new StringBuffer().append(money).append("").toString(), Const.colorValArray[0], 0);
                    bn.width = grid.getGridArryWidth(2) - 2;
                    bn.setMode(8, true);
                    grid.setGridObj(bn, curIndex + 2);
                } else if (mode_3rd == 2) {
                    bn = new Button(ItemEx.getBagName(ItemEx.getItemBagType(it.getItemTypeID())), Const.colorValArray[0], 0);
                    grid.setGridObj(bn, curIndex + 2);
                } else if (mode_3rd == 3) {
                    // Column 2 also carries the description shown in the tooltip by itWndFlushTip.
                    bn = new Button("", Const.colorValArray[0], 0);
                    bn.setImage(t_moneyImg);
                    bn.setText("" + (it.money < 1 ? 1 : it.money));
                    bn.m_SaveStr = it.m_itDescri;
                    grid.setGridObj(bn, curIndex + 2);
                } else if (mode_3rd == 4) {
                    bn = new Button("", Const.colorValArray[0], 0);
                    bn.setText("" + (it.money < 1 ? 1 : it.money));
                    bn.m_SaveStr = it.m_itDescri;
                    grid.setGridObj(bn, curIndex + 2);
                }
            }
            return grid;
        }
        return null;
    }

    /**
     * Draws pets: icon with upID = pet id and downID = pet type, then name, then details. Colour
     * marks state: getFlag 1 first, then fight flag 1 or 2, else the default colour.
     */
    public Grid reflushWnd_pet(CustomScreen cs, String title, int gridID, Vector vec) {
        if (CustomScreen.isActiveCtrl(cs, gridID, gridID, vec != null && vec.size() > 0)) {
            int mode_3rd = 0;
            Vector scriptVec = null;
            // In window 93 scriptVec can still be null; mode 1 then shows strength and level.
            if (cs.id / 1000 == 93) {
                scriptVec = getBagScriptData(cs);
                mode_3rd = 1;
            } else if (cs.id / 1000 == 146) {
                mode_3rd = 2;
            }

            Grid grid = (Grid) cs.getCtrl(gridID);

            Pet pet;
            Button bn;
            int size = vec.size();
            int cols = grid.getSelMaxCol();
            grid.tensileGridAmount(size * cols, false);
            for (int i = 0, line = 0; i < size; i++) {
                pet = (Pet) vec.elementAt(i);
                int color = pet.getFightFlag();
                if (pet.getFlag() == 1) {
                    color = Const.colorValArray[5];
                } else if (color == 1) {
                    color = Const.colorValArray[3];
                } else if (color == 2) {
                    color = Const.colorValArray[2];
                } else {
                    color = Const.colorValArray[0];
                }

                int myPet = pet.getEudemonType();
                bn = new Button("", 0, 0);
                bn.upID = pet.getID();
                bn.downID = myPet;
                bn.setImage(Pet.getEudPhotoImg(pet, 0));
                grid.setGridObj(bn, line);

                grid.setGridObj(new Button(pet.getName(), color, 0), line + 1);

                // Column 2 shows a script description, the type name outside windows 93 and 146,
                // or otherwise the level, with strength in column 4.
                if (scriptVec != null) {
                    grid.setGridObj(new Button(getBagScriptDescri(bn.upID, scriptVec), color, 0), line + 2);
                } else if (mode_3rd == 0) {
                    grid.setGridObj(new Button(Pet.getEudTypeName(myPet), color, 0), line + 2);
                } else {
                    grid.setGridObj(new Button(pet.getStrength(), color, 0), line + 4);
                    grid.setGridObj(new Button(new StringBuffer().append("Lv").append(pet.getLevel()).toString(), color, 0), line + 2);
                }
                // line is the first cell of the row, advanced by the column count.
                line += cols;
            }
            return grid;
        }
        return null;
    }

    /**
     * Draws players: strength icon with upID = player id, the name, then a script description or a
     * "Lv:" level.
     */
    public Grid reflushWnd_player(CustomScreen cs, String title, int gridID, Vector vec) {
        if (CustomScreen.isActiveCtrl(cs, gridID, gridID, vec != null && vec.size() > 0)) {
            OtherPlayer player;
            Button bn;
            int mode_3rd = 0;
            Vector scriptVec = null;
            if (cs.id / 1000 == 93) {
                scriptVec = getBagScriptData(cs);
            }

            Grid grid = (Grid) cs.getCtrl(gridID);
            // The nearby-player tab uses the column widths saved in var 3 when the window opened.
            if (title.equals(Const.button_str[148]) && gridID == 145005) {
                grid.m_gridArryW = (int[]) cs._getVarAt(3);
            }
            int size = vec.size();
            int cols = grid.getSelMaxCol();
            grid.tensileGridAmount(size * cols, false);
            for (int i = 0; i < size; i++) {
                player = (OtherPlayer) vec.elementAt(i);
                bn = new Button("", 0, 0);
                // The strength icon comes from the player's strength level.
                bn.setImage(OtherPlayer.getPlayerStrengImg(player.getStrenghtLevel()));
                bn.upID = player.getID();
                grid.setGridObj(bn, i * cols);
                grid.setGridObj(new Button(player.getName(), Const.colorValArray[0], 0), i * cols + 1);
                if (scriptVec != null) {
                    grid.setGridObj(new Button(getBagScriptDescri(bn.upID, scriptVec), Const.colorValArray[0], 0), i * cols + 2);
                } else if (mode_3rd == 0) {
                    grid.setGridObj(new Button(new StringBuffer().append("Lv:").append(player.getLevel()).toString(), Const.colorValArray[0], 0), i * cols + 2);
                }
            }
            return grid;
        }
        return null;
    }

    
    /**
     * reflushWnd_skill
     * 
     * @param cs
     *            window holding the grid
     * @param gridID
     *            Grid id
     * @param vec
     */
    public Grid reflushWnd_skill(CustomScreen cs, int gridID, Vector vec) {
        if (CustomScreen.isActiveCtrl(cs, gridID, gridID, vec != null
                && vec.size() > 0)) {
            Grid grid;
            int type = 0;
            int size, cols;
            Vector scriptVec = null;
            if ((cs.id / 1000) == 93) {
                scriptVec = getBagScriptData(cs);
            }
            grid = (Grid) cs.getCtrl(gridID);
            size = vec.size();
            cols = grid.getSelMaxCol();
            grid.tensileGridAmount(size * cols, false);
            for (int i = 0; i < size; i++) {
                // Entries are MyDataType[]: slot 4 gives the icon, slot 1 downID and slot 0 the
                // name.
                MyDataType[] t_data = (MyDataType[]) vec.elementAt(i);
                Button bn = new Button("", 0, 0);
                bn
                        .setImage(ItemEx.getItemTypeImageIndex(t_data[4]
                                .getData()));
                bn.downID = t_data[1].getData();

                grid.setGridObj(bn, i * cols);
                grid.setGridObj(new Button(t_data[0]
                        .toString(), Const.colorValArray[type], 0), i * cols
                        + 1);
                if (scriptVec != null) {
                    grid.setGridObj(new Button(getBagScriptDescri(bn.upID,
                            scriptVec), Const.colorValArray[type], 0), i
                            * cols + 2);
                }
            }
            return grid;
        }
        return null;

    }
    
    /**
     * reflushWnd_Build
     * 
     * @param cs
     *            window holding the grid
     * @param gridID
     *            Grid id
     * @param vec
     */
    public Grid reflushWnd_Build(CustomScreen cs, int gridID, Vector vec) {
        // Draws build entries as text: slot 0 in column 0 with downID from slot 1, and slot 2 in
        // column 2. When the grid is not accepted, it is cleared and null is returned.
        Grid grid = (Grid) cs.getCtrl(gridID);
        if (CustomScreen.isActiveCtrl(cs, gridID, gridID, vec != null
                && vec.size() > 0)) {

            int size = vec.size();
            Button bn;
            int cols = grid.getSelMaxCol();
            int type = 0;
            grid.tensileGridAmount(size * cols, false);
            for (int i = 0; i < size; i++) {
                // Each entry fills two cells of its row; column 1 is left untouched.
                MyDataType[] t_data = (MyDataType[]) vec.elementAt(i);
                bn = new Button(t_data[0].toString(), Const.colorValArray[type],
                        0);
                bn.downID = t_data[1].getData();
                grid.setGridObj(bn, i * cols);
                bn = new Button(t_data[2].toString(), Const.colorValArray[type],
                        0);
                grid.setGridObj(bn, i * cols + 2);
            }// end for i
            return grid;
        } else {
            grid.clear();
            grid = null;
        }

        return grid;
    }
    
    /**
     * filter item data which ables of user need
     * 
     * @param cs
     *            CustomScreen
     * @param bagType
     *            the item bagtype which is ables of user
     * @param itemDB
     * @return
     */
    public Vector _filterItem(CustomScreen cs, int bagType, Vector itemDB) {
        // Filters bag items for the window showing them, inserting kept items at the front, so the
        // result is in reverse source order. In the nested switches, break keeps the item and
        // continue skips it. Returns null for a null window.
        if (cs == null)
            return null;
        Vector tempVec = new Vector();
        int cont = itemDB.size();
        int wnd_id = cs.getID() / 1000;
        ItemEx it;
        int t_type;
        CustomScreen oCs = null;
        switch (wnd_id) {
            case 93:
                oCs = CtrlManager.QueryCustomScreen(Const.CREATE_BAG_WNDID);
                break;
        }
        for (int i = 0; i < cont; i++) {
            it = (ItemEx) itemDB.elementAt(i);
            switch (wnd_id) {
                case 93:
                    // For bag 93 the rule depends on the opener window.
                    switch (Const.CREATE_BAG_WNDID) {

                        // Windows 7 and 8 keep items whose type matches the leftID of their slot
                        // control, 7010 or 8010.
                        case 7:
                            if (ItemEx.testType(CustomScreen.getScreenBase(oCs,
                                    7010, 1000).leftID, it.itemTypeID))
                                break;
                            continue;
                        case 8:
                            if (ItemEx.testType(CustomScreen.getScreenBase(oCs,
                                    8010, 1000).leftID, it
                                    .getItemTypeID()))
                                break;
                            continue;
                        // Window 17 uses the tens digit of userRule: with focus on 17006 it keeps
                        // tens other than 0 and 2, otherwise tens other than 0 and 1.
                        case 17:
                            if (oCs.getfocusedID() == 17006) {
                                if (it.userRule / 10 != 0
                                        && it.userRule / 10 != 2) {
                                    break;
                                }
                            } else {
                                if (it.userRule / 10 != 0
                                        && it.userRule / 10 != 1) {
                                    break;
                                }
                            }
                            continue;
                        // Window 20 keeps items not yet offered, or offered with units left.
                        // Example: a fully offered item has a surplus of 0 and is skipped.
                        case 20:
                            if (!bagScreenFilter_business(oCs, 32,
                                    it.m_ID)
                                    || getBusiWndItemSurplusAmount(oCs, it) != 0)
                                break;
                            continue;
                        // Window 57 applies fusion rules by var 0 when focus is on 57004; with
                        // focus on 57010 and code 2847, the second fusion check applies.
                        case 57:
                            if (oCs.getfocusedID() == 57004) {
                                t_type = oCs.getVarAt(0).getData();
                                if (t_type == 2847) {
                                    if (!m_BusinessTwo.isCanFuse(BusinessTwo.m_screenTempData, it.m_ID))
                                        continue;
                                } else if (t_type == 2870 || t_type == 2872) {
                                    if (!ItemEx.TestType(780, it.getItemTypeID()))
                                        continue;
                                } else if (t_type == 2852 && ItemEx.TestType(780, it.getItemTypeID())) {
                                    continue;
                                }
                                break;
                            }
                            if (oCs.getfocusedID() == 57010
                                    && oCs.getVarAt(0).getData() == 2847
                                    && !m_BusinessTwo.isCanFuse(BusinessTwo.m_screenTempData2, it.m_ID))
                                continue;
                            break;
                        // Window 122 keeps items whose userRule ones digit is non-zero.
                        case 122:
                            if (it.userRule % 10 == 0) {
                                continue;
                            }
                            break;
                        // Window 145 applies m_unBinding: 1 skips bound or non-110 items, 2 skips
                        // unbound or non-110 items.
                        case 145:
                            if ((m_unBinding == 1)
                                    ? (it.ucBinding == 1 || !ItemEx
                                            .TestType(110,
                                                    it.getItemTypeID()))
                                    : (m_unBinding == 2 && (it.ucBinding == 0 || !ItemEx
                                            .TestType(
                                                    110,
                                                    it.getItemTypeID()))))
                                continue;
                            break;
                    }// end CREATE_BAG_WNDID switch
                    break;
                // Window 145 in type 2 hides free items and type-203 items.
                case 145:
                    if (cs.getVarAt(0).getData() == 2
                            && (it.money == 0 || ItemEx.TestType(203, it.getItemTypeID()))) {
                        continue;
                    }
                    break;
            }
            // Front insertion reverses the order relative to itemDB.
            tempVec.insertElementAt(it, 0);
        }
        // The result is also stored for the window, so row picks map back to it.
        bagObjDataChg(wnd_id, tempVec);
        return tempVec;
    }
    
    /**
     * filter Pet data which ables of user need
     * 
     * @param cs
     *            CustomScreen
     * @param bagType
     *            the item bagtype which is ables of user
     * @param petDB
     * @return
     */
    public Vector _filterPet(CustomScreen cs, int bagType, Vector petDB) {
        // Filters pets like _filterItem; bags opened from window 20 hide pets already offered
        // there.
        if (cs == null)
            return null;
        Vector tempVec = new Vector();
        int cont = petDB.size();
        int wnd_id = cs.getID() / 1000;
        Pet pet;
        CustomScreen oCs = null;
        switch (wnd_id) {
            case 93:
                oCs = CtrlManager.QueryCustomScreen(Const.CREATE_BAG_WNDID);
                break;
        }
        for (int i = 0; i < cont; i++) {
            pet = (Pet) petDB.elementAt(i);
            switch (wnd_id) {
                case 93:
                    switch (Const.CREATE_BAG_WNDID) {
                        case 20:
                            if (!bagScreenFilter_business(oCs, 2,
                                    pet.getID()))
                                break;
                            continue;
                    }// end CREATE_BAG_WNDID switch
                    break;
            }
            // Appended, so pets keep their source order, unlike items.
            tempVec.addElement(pet);
        }
        bagObjDataChg(wnd_id, tempVec);
        return tempVec;
    }
    
    /**
     * filter Player data which ables of user need
     * 
     * @param cs
     *            CustomScreen
     * @param bagType
     *            the item bagtype which is ables of user
     * @param playerDB
     * @return
     */
    public Vector _filterPlayer(CustomScreen cs, int bagType, Vector playerDB) {
        // Filters players in source order; window 145 of type 5 hides team members with a positive
        // camp relationship.
        if (cs == null)
            return null;
        Vector tempVec = new Vector();
        int cont = playerDB.size();
        int wnd_id = cs.getID() / 1000;
        OtherPlayer player;
        for (int i = 0; i < cont; i++) {
            player = (OtherPlayer) playerDB.elementAt(i);
            switch (wnd_id) {
                case 145:
                    if (cs.getVarAt(0).getData() == 5
                            && Business.isInTeam(player)
                            && player.getCampRelationShip() > 0)
                        continue;
                    break;
            }
            tempVec.addElement(player);
        }
        bagObjDataChg(wnd_id, tempVec);
        return tempVec;
    }
    
    /**
     * filter skill data which ables of user need
     * 
     * @param cs
     *            CustomScreen
     * @param bagType
     *            the item bagtype which is ables of user
     * @param skillDB
     * @return
     */
    public Vector _filterSkill(CustomScreen cs, int bagType, Vector skillDB) {
        // Skills are all kept, in source order; the result is stored for the window.
        if (cs == null)
            return null;
        Vector tempVec = new Vector();
        int cont = skillDB.size();
        int wnd_id = cs.getID() / 1000;
        for (int i = 0; i < cont; i++) {
            MyDataType[] t_data = (MyDataType[]) skillDB.elementAt(i);
            switch (wnd_id) {

                default:
                    tempVec.addElement(t_data);
                    break;
            }
        }
        bagObjDataChg(wnd_id, tempVec);
        return tempVec;
    }
    
    /**
     * keep the filtered vec for the given window
     * 
     * @param wndId
     * @param tempVec
     */
    private void bagObjDataChg(int wndId, Vector tempVec) {
        // Stores a filtered list under the window whose grid shows it, so later row picks read the
        // same order.
        switch (wndId) {
            case 93:
                m_bagScreenItemVec = tempVec;
                break;
            case 145:
                m_itCtrl_vec = tempVec;
                break;
            case 146:
                m_petCtrl_vec = tempVec;
                break;

        }
    }
    /**
     * get the bag_obj in the bag wnd
     * 
     * @param cs
     *            wnd custom screen
     * @param bagListID
     * @param gridID
     * @param vec
     * @param close
     * @return
     */
    public Object get_bag_obj(CustomScreen cs, int bagListID, int gridID,
            Vector vec, boolean close) {
        // Returns the object behind the selected row. A tab that maps to bag type -1 yields the
        // focused grid cell itself; otherwise the row plus the page offset indexes vec. With
        // close, the window shuts even when nothing was found.
        Object obj = null;
        if (cs != null) {
            int bagType = ItemEx.getBagType(getBagTypeStr_chg(cs, bagListID));
            if (bagType == -1) {
                obj = CustomScreen.getScreenBase(cs, gridID, 1000);
            } else if (vec != null) {
                Grid t_grid = (Grid) cs.getCtrl(gridID);
                int index = t_grid.getGridCurLine();
                // In paging mode 0x2000 the row is relative to the page. Example: offset 10 and
                // row 3 read element 13.
                if ((t_grid.mode & 0x2000) != 0) {
                    index += t_grid.m_saveData[0];
                }
                // An index past the end of the list gives null.
                if (index < vec.size())
                    obj = vec.elementAt(index);

            }
        }
        // close the bag window after use
        if (close && cs != null)
            CtrlManager.closeCtrl(cs.getID() / 1000);
        return obj;
    }
    /**
     * get the selected object of the bag wnd
     * 
     * @param close
     * @return
     */
    public Object get_bag_obj(boolean close) {
        // Reads window 93 with its fixed list and grid ids and the stored vector.
        return get_bag_obj(CtrlManager.QueryCustomScreen(93),
                93006, 93005, m_bagScreenItemVec,
                close);
    }

    /**
     * get the bag_item
     * 
     * @param close
     * @return
     */
    public ItemEx get_bag_item(boolean close) {
        // Casts the bag selection to an item; a different object type throws ClassCastException.
        return (ItemEx) get_bag_obj(CtrlManager.QueryCustomScreen(93),
                93006, 93005, m_bagScreenItemVec,
                close);
    }

    /**
     * Casts the bag selection to a pet, under the same rule as get_bag_item.
     */
    public Pet get_bag_Pet(boolean close) {
        return (Pet) get_bag_obj(CtrlManager.QueryCustomScreen(93),
                93006, 93005, m_bagScreenItemVec,
                close);
    }

    /**
     * left process bag wnd
     * 
     * @param cs
     */
    public void _bagScreenLeftCtrl(CustomScreen cs) {
        // Confirm on the bag grid. With no menu, or on the function tab, the pick goes straight to
        // the opener; otherwise the stored menu opens.
        if (cs == null || m_bagScreenItemVec == null)
            return;
        if (cs.getfocusedID() == 93005) {

            Object obj = get_bag_obj(cs, 93006,
                    93005, m_bagScreenItemVec, false);
            if (obj == null) {
                return;
            }
            if (m_bagScreenMenu == null
                    || ((StringList) cs.getCtrl(93006)).getString()
                            .equals(Const.text_str[14])) {

                bagScreenNotitfy(cs);
            } else {
                Engine.createMenu(m_bagScreenMenu, cs);
            }
        }

    }

    /**
     * command bag wnd
     * 
     * @param cs
     */
    public void _bagScreenMenuCommand(CustomScreen cs) {
        // Runs a bag menu choice: button_str[2] views the object, text_str[9] selects it for the
        // opener, and any other label reports it to the opener.
        String menuStr = m_Engine
                .getMenuSelStr(10);
        Object obj = get_bag_obj(cs, 93006,
                93005, m_bagScreenItemVec, false);
        // First-column cell of the focused row; its upID and downID carry the ids sent below.
        ScreenBase sb = CustomScreen.getScreenBase(cs, 93005, 1000);
        if (menuStr.equals(Const.button_str[2])) {
            // Non-item objects: pets and grid cells with upID 2 request pet info, and players and
            // cells with upID 64 request player info.
            if (!(obj instanceof ItemEx)
                    && !(obj instanceof ScreenBase && ((ScreenBase) obj).upID == 32)) {// not an item
                if (obj instanceof Pet
                        || (obj instanceof ScreenBase && ((ScreenBase) obj).upID == 2)) {
                    PacketProcess.getInstance()
                            .createPacket(1127,
                            new MyByte((byte) 29),
                            new MyInteger(sb.upID));
                } else if (obj instanceof OtherPlayer || (obj instanceof ScreenBase

                && ((ScreenBase) obj).upID == 64)) {

                    PacketProcess.getInstance().createPacket(1303, new MyByte((byte) 01), new MyInteger(sb.upID));

                } else if (Const.CREATE_BAG_WNDID == 93
                        && obj instanceof ScreenBase) {
                    if (((ScreenBase) obj).downID == 32) {// item
                        PacketProcess.getInstance()
                                .createPacket(1032, new MyByte((byte) 1),
                                new MyInteger(sb.upID),
                                new MyInteger(0));
                    } else if (((ScreenBase) obj).downID == 2) {// pet
                        PacketProcess.getInstance()
                                .createPacket(1127,
                                new MyByte((byte) 29),
                                new MyInteger(sb.upID));
                    } else if (((ScreenBase) obj).downID == 64) {// player
                        PacketProcess.getInstance().createPacket(1303, new MyByte((byte) 01), new MyInteger(sb.upID));

                    } else if (sb.upID > 1000000000) {// for pet status wnd
                        // Ids above 1000000000 open the pet status window instead, after the bag
                        // closes.
                        CtrlManager.closeCtrl(93);
                        m_Business.openPetStatusWnd(null, 0, 0, sb.upID);
                    }

                } else if (Const.CREATE_BAG_WNDID == 122) {
                    // Skill entries from the shortcut picker are viewed by type id (downID).
                    PacketProcess.getInstance().createPacket(1032,
                            new MyByte((byte) 8),
                            new MyInteger(sb.downID),
                            new MyInteger(0));
                }

            } else if (Const.CREATE_BAG_WNDID == 8) {

                // Items viewed from window 8 send that window's var 1 as the last field.
                CustomScreen p_cs = CtrlManager.QueryCustomScreen(8);
                PacketProcess.getInstance()
                        .createPacket(1032,
                        new MyByte((byte) 1),
                        new MyInteger(sb.upID),
                        p_cs.getVarAt(1));

            } else {
                PacketProcess.getInstance()
                        .createPacket(1032,
                        new MyByte((byte) 1),
                        new MyInteger(sb.upID),
                        new MyInteger(0));

            }
        } else if (menuStr.equals(Const.text_str[9])) {
            if (Const.CREATE_BAG_WNDID == 93) {
                // var 3 is an optional prompt template. When it is empty the script packet is sent
                // directly; otherwise "@#" becomes the item name and a confirm box opens.
                String t_str = cs.getVarAt(3).toString();
                if (t_str.equals("")) {
                    bagScreenScriptPacket(cs);
                } else {

                    t_str = Utils
                            .substituteString(t_str, "@#",
                            CustomScreen.getScreenBase(cs, 93005,
                                    1001).getString());
                    CtrlManager.EditBox(t_str, "",
                            (cs.id + 3),
                            -1, false, cs, null);
                }

            } else if (Const.CREATE_BAG_WNDID == 57) {
                bagScreenForUpClothEvent(cs, obj);
            } else if (Const.CREATE_BAG_WNDID == 20) {
                CustomScreen business = CtrlManager
                        .QueryCustomScreen(Const.CREATE_BAG_WNDID);
                if (business != null
                        && business.getfocusedID() == 20004) {
                    shopForSoldGoodsAdd_Menu(cs, obj);
                } else {
                    bagScreenNotitfy(cs);
                }
            } else if (Const.CREATE_BAG_WNDID == 70
                    || Const.CREATE_BAG_WNDID == 104) {
                shopForSoldGoodsAdd_Menu(cs, obj);
            } else {
                bagScreenNotitfy(cs);
            }

        } else {
            bagScreenNotitfy(cs);
        }

    }

    /**
     * Hands the bag pick to the opener as an event code; without an opener or a listener, the bag
     * just closes.
     */
    public void bagScreenNotitfy(CustomScreen cs) {
        CustomScreen prcs = CtrlManager.QueryCustomScreen(Const.CREATE_BAG_WNDID);

        if (prcs == null || cs.listener == null) {
            CtrlManager.closeCtrl(cs.id / 1000);
        } else {
            prcs.notifyEvent(get_bag_obj_event(cs, 93006), cs);
        }

    }

    /**
     * Maps the selected tab's bag type to event codes: 1930000000 items, 1950000000 players,
     * 1940000000 pets, 1960000000 skills, and 1970000000 for build entries and bag type -1.
     * ChatMenuCommand reads two of these.
     */
    public int get_bag_obj_event(CustomScreen cs, int bagListID) {

        int bagType = ItemEx.getBagType(getBagTypeStr_chg(cs, bagListID));
        if (bagType == -1) {
            bagType = 1970000000;
        } else if (bagType < 256) {
            bagType = 1930000000;
        } else if (bagType < 1024) {
            bagType = 1950000000;
        } else if (bagType < 65536) {
            bagType = 1940000000;
        } else if (bagType <= 262144) {
            bagType = 1960000000;
        } else if (bagType <= 4194304) {
            bagType = 1970000000;
        }
        return bagType;
    }

    /**
     * Scripts exist only when var 2 holds a non-empty Vector; the MyString set by
     * businessOneOnInit gives null.
     */
    private Vector getBagScriptData(CustomScreen cs) {
        Object obj = cs._getVarAt(2);
        if (obj instanceof Vector && ((Vector) obj).size() > 0) {
            return (Vector) obj;
        }
        return null;
    }

    /**
     * Finds the description whose slot 0 equals id, or returns "" when there is none.
     */
    private String getBagScriptDescri(int id, Vector scriptVec) {
        int size = scriptVec.size();
        for (int i = 0; i < size; i++) {

            MyDataType[] t_data = (MyDataType[]) scriptVec.elementAt(i);
            if (t_data[0].getData() == id)
                return t_data[1].toString();
        }
        return "";
    }

    /**
     * Sends the packet fields prepared in var 1, with slot 2 set to the selected id.
     */
    public void bagScreenScriptPacket(CustomScreen cs) {
        MyDataType[] t_data = (MyDataType[]) cs
                ._getVarAt(1);
        t_data[2]
                .setType(CustomScreen.getScreenBase(cs, 93005,
                        1000).upID);
        PacketProcess.getInstance().createPacekt(t_data, 0);
        // var 4 = 0 closes the bag after sending.
        if (cs.getVarAt(4).getData() == 0)
            CtrlManager.closeCtrl(93);
    }

    /**
     * Reports whether business grid 20004 already holds an object of objType and objID in column
     * 0. It checks only while that grid has focus, and returns false otherwise.
     */
    private boolean bagScreenFilter_business(CustomScreen cs, int objType,
            int objID) {
        ScreenBase sCtrl;
        if (cs.getfocusedID() == 20004) {
            Grid grid = (Grid) cs.getCtrl(20004);
            int cols = grid.getSelMaxCol();
            for (int i = grid.getSelMaxLine() - 1; i >= 0; i--) {
                sCtrl = grid.getGridObj(i * cols);
                if (sCtrl != null && sCtrl.upID == objType
                        && sCtrl.leftID == objID) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Units of item still free to offer. Non-stackable (no 0x80) items return 0. With the business
     * grid focused, quantities already placed (rightID) are subtracted: amount 20 with rows of 5
     * and 3 gives 12.
     */
    public int getBusiWndItemSurplusAmount(CustomScreen cs, ItemEx item) {
        ScreenBase sCtrl;
        if ((item.ucMonopoly & 0x80) == 0) {
            return 0;
        }
        if (cs != null
                && cs.getfocusedID() == 20004) {
            Grid grid = (Grid) cs.getCtrl(20004);
            int cols = grid.getSelMaxCol();
            int cont = item.amount;
            for (int i = grid.getSelMaxLine() - 1; i >= 0; i--) {
                sCtrl = grid.getGridObj(i * cols);
                if (sCtrl != null && sCtrl.upID == 32
                        && sCtrl.leftID == item.m_ID) {
                    cont -= sCtrl.rightID;
                }
            }
            return cont;
        }
        return item.amount;

    }

    /**
     * handle the selected pet or item for the window that opened the bag
     * 
     * @param cs
     * @param it
     */
    private void shopForSoldGoodsAdd_Menu(CustomScreen cs, Object it) {
        // Decides how a picked pet or item joins a trade or shop list.
        if (it instanceof Pet) {

            // Pets with fight flag 1 get a message in window 70 and a confirmation elsewhere;
            // other pets go straight to the opener.
            if (((Pet) it).getFightFlag() == 1) {
                if (Const.CREATE_BAG_WNDID == 70) {
                    bagMsgPet((Pet) it);
                } else {
                    CtrlManager.EditBox(
                            Const.other_str[543]
                                    + Const.text_str[8], "",
                            cs.id + 2,
                            -1, false, cs, null);
                }
            } else {
                bagScreenNotitfy(cs);
            }

        } else if (!itemSelectRuleMsg((ItemEx) it,
                (Const.CREATE_BAG_WNDID == 20) ? 1
                        : (Const.CREATE_BAG_WNDID == 70) ? 2
                                : 3)) {
            // Items flagged 0x200 for window 104, or 0x20 for window 20, need a confirmation
            // naming the item.
            if ((Const.CREATE_BAG_WNDID == 104 && (((ItemEx) it).ucMonopoly & 0x200) != 0)
                    || (Const.CREATE_BAG_WNDID == 20 && (((ItemEx) it).ucMonopoly & 0x20) != 0)) {

                StringBuffer sb = Utils.AppendStr(null, "*2");
                Utils.AppendStr(sb, ((ItemEx) it).m_Name);
                Utils.AppendStr(
                        sb,
                        Const.other_str[(Const.CREATE_BAG_WNDID == 104 ? 596
                                : 592)]);

                CtrlManager.EditBox(sb.toString(), "",
                        cs.id + 2,
                        -1, false, cs, null);
            } else if (((ItemEx) it).amount > 1
                    && (((ItemEx) it).ucMonopoly & 0x80) != 0) {
                // Stackable items with more than one unit ask for a count of up to three numeric
                // characters, which bagScreenForShopSoldEvent reads later.
                CustomScreen editBox = CtrlManager.EditBox(
                        Const.other_str[193],
                        Const.other_str[194],
                        (cs.id + 1), -1, true, cs,
                        null);
                if (editBox != null) {
                    ((Edit) editBox.getCtrl(1003)).setCharLimit(3);
                    // bagScreenForShopSoldEvent reads the count with getNumString
                    ((Edit) editBox.getCtrl(1003)).setInputType(1);
                }
            } else {
                bagScreenNotitfy(cs);
            }
        }
    }

    /**
     * Pets whose type ends in a non-zero digit get a fixed literal message; others get
     * other_str[393].
     */
    private void bagMsgPet(Pet pet) {
        if (pet.getEudemonType() % 10 > 0) {
            CtrlManager
                    .MessageBox("Thú cưỡi không thể giao dịch!");
        } else {
            CtrlManager.MessageBox(Const.other_str[393]);
        }

    }

    /**
     * Applies the count typed in window 1 (1 when that box is gone) to the opener's selected row.
     * The count must be between 1 and the free units; example: with 12 free, typing 15 shows
     * other_str[200].
     */
    public void bagScreenForShopSoldEvent(CustomScreen cs) {
        CustomScreen cs1 = CtrlManager.QueryCustomScreen(1);
        CustomScreen uncs = CtrlManager.QueryCustomScreen(Const.CREATE_BAG_WNDID);
        int num = 1;
        if (cs1 != null) {
            num = ((Edit) cs1.getCtrl(1003)).getNumString();
        }
        ItemEx item = this.get_bag_item(false);
        if (num > 0 && num <= getBusiWndItemSurplusAmount(uncs, item)) {
            // The target row control differs per opener: 70020 in window 70, 20004 in window 20,
            // 104009 otherwise.
            if (Const.CREATE_BAG_WNDID == 70) {
                CustomScreen.getScreenBase(uncs, 70020, 0).rightID = num;
            } else if (Const.CREATE_BAG_WNDID == 20) {
                CustomScreen.getScreenBase(uncs, 20004, 1000).rightID = num;
            } else {
                CustomScreen.getScreenBase(uncs, 104009, 1000).rightID = num;
            }
            this.bagScreenNotitfy(cs);
        } else {
            CtrlManager.MessageBox(Const.other_str[200]);
        }
    }


    /**
     * Returns true and shows a message when it blocks the item. type is 1 for window 20, 2 for
     * window 70, 3 for other shops, 4 for selling and 5 for dropping, as the callers pass it. The
     * checks run in order, and the first match wins.
     */
    static public boolean itemSelectRuleMsg(ItemEx it, int type)
    {
        // Binding 1 blocks every type; bindings 2 and 3 block all types except 4 and 5.
        if (it.ucBinding == 1)
            CtrlManager.MessageBox(it.m_Name + Const.other_str[638]);
        else if (type != 4 && type != 5 && (it.ucBinding == 2 || it.ucBinding == 3))
            CtrlManager.MessageBox(it.m_Name + Const.other_str[639]);
        else if ((type == 1 || type == 2) && (it.ucMonopoly & 4) != 0)
            CtrlManager.MessageBox(Const.other_str[308]);
        else if (type == 3 && (it.ucMonopoly & 256) != 0)
            CtrlManager.MessageBox(Const.other_str[595]);
        else if (type == 5 && (it.ucMonopoly & 8) != 0)
            CtrlManager.MessageBox(Const.other_str[590]);
        else
            return false;
        return true;
    }

    /**
     * Checks an object picked for window 57 before passing it on, showing a message instead when
     * it fails.
     */
    private void bagScreenForUpClothEvent(CustomScreen cs, Object it)
    {
        if (cs == null)
            return;
        CustomScreen oCs = CtrlManager.QueryCustomScreen(57);
        if (oCs != null) {
            String msg = null;
            int focusedID = oCs.getfocusedID();
            if (focusedID == 57004) {
                int equipType = oCs.getVarAt(0).getData();
                // Code 2878 accepts only pets of level 20 or more; the message swaps
                // button_str[69] for button_str[111] when the pet type ends in a non-zero digit.
                if (equipType == 2878) {
                    if (((Pet) it).getLevel() < 20) {
                        msg = Const.other_str[540];
                        if (((Pet) it).getEudemonType() % 10 > 0)
                            msg = Utils.substituteString(msg, Const.button_str[69], Const.button_str[111]);
                    }
                } else if (equipType == 2826) {
                    // Code 2826 refuses items whose type id has 9 in the ten-thousands digit, e.g.
                    // 91234 % 100000 / 10000 = 9.
                    if (((ItemEx) it).getItemTypeID() % 100000 / 10000 == 9)
                        msg = Const.other_str[533];
                }
            } else if (focusedID == 57006) {
                // Focus on 57006 refuses the pet already chosen in 57004.
                int equipType = oCs.getVarAt(0).getData();
                if (equipType == 2878) {
                    if (((Pet) it).getID() == CustomScreen.getScreenBase(oCs, 57004, 1000).downID)
                        msg = Const.other_str[542];
                }
            }
            if (msg != null)
                CtrlManager.MessageBox(msg);
            else
                bagScreenNotitfy(cs);
        }
    }

    /**
     * Shows or hides a control according to isTrue and returns isTrue; a control that is already
     * visible just gets focus.
     */
    public boolean isActiveCtrl(CustomScreen cs, int ctrlId, boolean isTrue)
    {
        if (isTrue) {
            if (!cs.getCtrl(ctrlId).isVisible())
                cs.activeCtrl(ctrlId, true);
            else
                cs.setFocusedId(ctrlId);
        }
        else
            cs.disactiveCtrl(ctrlId);
        return isTrue;
    }

    /**
     * Equipment lists by tab of the repair window: user, pet, mount, and otherwise bag 2.
     */
    public Vector getEquipArray(int index)
    {
        switch (index) {
        case 0:
            return EntityManager.equipUserDB;
        case 1:
            return EntityManager.m_equipEudemonDB;
        case 2:
            return EntityManager.m_equipHorseDB;
        default:
            return EntityManager.get_bag_obj_vec(2, -1);
        }
    }

    /**
     * Opens repair window 25, sets up paging, shows money and loads the list for the selected tab.
     */
    public CustomScreen openEquipRepeWnd(CustomScreen cs)
    {
        if (cs == null)
            cs = CtrlManager.openCtrl(25);
        CustomScreen screen = cs;
        CustomScreen screen1 = cs;
        cs.initPageData(25015, 2, 0, ((Grid) cs.getCtrl(25015)).getSelMaxLine(), null);
        equRepairWndFlushMoney(cs);
        reloadEquipReapirWnd(cs, true);
        return cs;
    }

    /**
     * Shows money (user param 15) with its icon in grid 25013.
     */
    public void equRepairWndFlushMoney(CustomScreen cs)
    {
        if (cs == null)
            return;
        Grid t_grid = (Grid) cs.getCtrl(25013);
        {
            Button bn = new Button("", 0, 0);
            bn.setImage(ItemEx.getImage(3200));
            t_grid.setGridObj(bn, 0);
            Digit t_digit = new Digit(30, 8, 2, 0, 0);
            t_digit.setDigitVal(EntityManager.s_pUser.getIntParamAt(15));
            t_grid.setGridObj(t_digit, 1);
        }
    }

    /**
     * Lists equipment for the selected tab: icon, coloured name and "amount/amountLimit". downID 1
     * marks repairable items, those at least 1 below their limit. When the grid is not accepted,
     * 25015 is hidden and 25020 shown instead.
     */
    public void reloadEquipReapirWnd(CustomScreen cs, boolean isResert)
    {
        Vector t_vec = getEquipArray(((StringList) cs.getCtrl(25012)).getSel());
        if (CustomScreen.isActiveCtrl(cs, 25015, 25015, t_vec.size() > 0)) {
            int size = t_vec.size();
            Grid t_grid = (Grid) cs.getCtrl(25015);
            int t_cols = t_grid.getSelMaxCol();
            t_grid.tensileGridAmount(size * t_cols, false);
            for (int i = 0; i < size; i++) {
                ItemEx t_it = (ItemEx) t_vec.elementAt(i);
                Button bn = new Button("", 0, 0);
                bn.setItemQuality(t_it);
                bn.upID = t_it.m_ID;
                if (t_it.amountLimit - t_it.amount >= 1)
                    bn.downID = 1;
                t_grid.setGridObj(bn, i * t_cols);
                t_grid.setGridObj(new Button(t_it.m_Name, Utils.color(ItemEx.convertInt(t_it.getItemTypeID()),
                        t_it.dwStrengthenTimes), 0), i * t_cols + 1);
                // The durability text uses colour [2] when the amount reaches 0.
                t_grid.setGridObj(
                        new Button(t_it.amount + "/" + t_it.amountLimit,
                                Const.colorValArray[t_it.amount == 0 ? 2 : 0], 0), i * t_cols + 2);
            }
            // isResert chooses whether the saved grid position resets.
            Grid.saveGridObj(t_grid, isResert);
            cs.disactiveCtrl(25020);
        }
        else {
            cs.disactiveCtrl(25015);
            cs.activeCtrl(25020, false);
        }
    }

    /**
     * Confirm in the repair window: 25014 repairs everything in the tab while the list shows, and
     * 25015 repairs one item when it is repairable.
     */
    public void equipRepairLeftCtrl(CustomScreen cs)
    {
        int focID = cs.getfocusedID();
        if (focID == 25014) {
            if (cs.getCtrl(25015).isVisible()) {
                PacketProcess.getInstance().createPacket(1009, new MyShort((short) 15),
                        new MyShort((short) ((StringList) cs.getCtrl(25012)).getSel()));
                MyGameCanvas.setConnectNowTime(true, false);
            }
        }
        else if (focID == 25015) {
            ScreenBase focCtrl = CustomScreen.getScreenBase(cs, focID, 1000);
            if (focCtrl.downID == 1) {
                PacketProcess.getInstance().createPacket(1009, new MyShort((short) 14), new MyInteger(focCtrl.upID));
                MyGameCanvas.setConnectNowTime(true, false);
            }
            else
                CtrlManager.MessageBox("Trang bị này không thể sửa!");
        }
    }

    /**
     * Opens item control window 145. var 0 holds the window type and var 1 the menu type; both are
     * set before the money and title code that read them.
     */
    public void openItCtrlWnd(CustomScreen cs, int wndType, int menuType, int index)
    {
        if (cs == null)
            cs = CtrlManager.openCtrl(145);
        cs.initPageData(145005, 2, 0, ((Grid) cs.getCtrl(145005)).getSelMaxLine(), null);
        ((Grid) cs.getCtrl(145005)).setSel(0);
        correctChatWnd(cs, true);
        cs.getVarAt(0).setType(wndType);
        cs.getVarAt(1).setType(menuType);
        // Type 0 first asks the server for data.
        if (wndType == 0)
            PacketProcess.getInstance().createPacket(1009, new MyShort((short) 78));
        itWndFlushMoney(cs);
        itctrl_add_title(cs, wndType, menuType, index, 145003);
        _reLoadBagObject(cs, 145005, 145003, 0, -1, -1);
    }

    /**
     * Closes window 43 for action 0; returns whether cs was given.
     */
    public boolean itctrl_wnd_command(CustomScreen cs, int action)
    {
        if (cs != null) {
            if (action == 0)
                CtrlManager.closeCtrl(43);
            return true;
        }
        return false;
    }

    /**
     * Refreshes the money area: pet counts in window 146, money grid 145004 in types 0, 1 and 2,
     * and pet counts with the grid shown in type 3.
     */
    public void itWndFlushMoney(CustomScreen cs)
    {
        int wndType = cs.getVarAt(0).getData();
        if (cs.id / 1000 == 146)
            Eudemon.getInstance().petWndFlushCount(cs);
        else if (wndType == 0 || wndType == 2 || wndType == 1) {
            Grid t_grid = (Grid) cs.getCtrl(145004);
            if (!t_grid.isVisible()) {
                cs.activeCtrl(145004, false);
                // In type 1 the money grid becomes navigable between the tab list and the item
                // grid, so itCtrlLeftCtrl's amount box can be reached.
                if (wndType == 1) {
                    t_grid.setMode(1, true);
                    t_grid.upID = 145003;
                    t_grid.downID = 145005;
                    cs.getCtrl(145003).downID = 145004;
                    cs.getCtrl(145005).upID = 145004;
                }
            }
            boolean isStorage = CustomScreen.getListCurStr(cs, 145003).equals(Const.button_str[76]);
            _wndFlushMoney(cs, 145004, isStorage);
        }
        else if (wndType == 3) {
            cs.activeCtrl(145004, false);
            Eudemon.getInstance().petWndFlushCount(cs);
        }
    }

    /**
     * Fills three icon-and-number pairs: money (param 16 in storage, 15 otherwise), param 17, and
     * used over capacity. Screens at least 240 pixels wide use digit style 1, others style 2.
     */
    public void _wndFlushMoney(CustomScreen cs, int gridID, boolean isStorage)
    {
        if (cs == null)
            return;
        Grid t_grid = (Grid) cs.getCtrl(gridID);
        int digitType = (MyGameCanvas.cw >= 240) ? 1 : 2;
        {
            Button bn = new Button("", 0, 0);
            bn.setImage(ItemEx.getImage(3200));
            t_grid.setGridObj(bn, 0);
            Digit t_digit = new Digit(30, 8, digitType, 0, 0);
            t_digit.setDigitVal(EntityManager.s_pUser.getIntParamAt(isStorage ? 16 : 15));
            t_grid.setGridObj(t_digit, 1);
        }
        {
            Button bn = new Button("", 0, 0);
            bn.setImage(ItemEx.getImage(3201));
            t_grid.setGridObj(bn, 2);
            Digit t_digit = new Digit(30, 8, digitType, 0, 0);
            t_digit.setDigitVal(EntityManager.s_pUser.getIntParamAt(17));
            t_grid.setGridObj(t_digit, 3);
        }
        {
            Button bn = new Button("", 0, 0);
            bn.setImage(ItemEx.getImage(4200));
            t_grid.setGridObj(bn, 4);
            Digit t_digit = new Digit(30, 8, digitType, 0, 0);
            // Capacity shows bag item count over param 9, or storage count over var 2.
            if (!isStorage)
                t_digit.setDigitVal(EntityManager.itemDB.size() + "/"
                        + EntityManager.s_pUser.getShortParamAt(9));
            else
                t_digit.setDigitVal(Business.m_ItemShop.size() + "/"
                        + cs.getVarAt(2).getData());
            t_grid.setGridObj(t_digit, 5);
        }
    }

    /**
     * Confirm in item control window 145. The money grid opens an amount box in type 1, and the
     * item grid opens a menu that depends on window type, tab and item.
     */
    public void itCtrlLeftCtrl(CustomScreen cs)
    {
        String[] menu;
        String str;
        int wnd_type = cs.getVarAt(0).getData();
        int focID = cs.getfocusedID();
        if (focID == 145004) {
            str = CustomScreen.getListCurStr(cs, 145003);
            if (wnd_type == 1) {
                String str1;
                if (str.equals(Const.button_str[75]))
                    str1 = Const.other_str[417] + EntityManager.s_pUser.getIntParamAt(15);
                else
                    str1 = Const.other_str[416] + EntityManager.s_pUser.getIntParamAt(16);
                CtrlManager.EditBox(str1, Const.other_str[418], cs.id + 4, -1, true, cs, null);
            }
        }
        else if (focID == 145005) {
            str = CustomScreen.getListCurStr(cs, 145003);
            int menuType;
            Grid grid = (Grid) cs.getCtrl(145005);
            menu = null;
            switch (wnd_type) {
            // Default window types: the first matching test by type-id range or category picks the
            // menu.
            default:
                int itid = CustomScreen.getScreenBase(cs, 145005, 1000).downID;
                ItemEx it = EntityManager.getItem(CustomScreen.getScreenBase(cs, 145005, 1000).upID,
                        EntityManager.itemDB);
                if (str.equals(Const.button_str[80])) {
                    if (ItemEx.convertInt(itid) > ItemEx.convertInt(-2104967297 ) && ItemEx.convertInt(itid) <= ItemEx.convertInt(-2094967297)) {
                        menu = new String[] { Const.button_str[2], Const.button_str[3], "",
                                Const.button_str[5] };
                        break;
                    }
                    menu = new String[] { Const.button_str[2], "", Const.button_str[5] };
                }
                else if (str.equals(Const.button_str[120]))
                    menu = new String[] { Const.button_str[2], Const.button_str[8], Const.button_str[140],
                            Const.button_str[5] };
                else if ((itid == -1962864182 ) || (itid == -1952864180)) {
                    menu = new String[] { Const.button_str[2], "", "", Const.button_str[5] };
                }
                else if (ItemEx.TestType(110, itid) && (!ItemEx.TestType(208, itid)))
                    menu = new String[] { Const.button_str[2], Const.button_str[3], Const.button_str[113],
                            Const.button_str[5] };
                else if (ItemEx.TestType(208, itid))
                    menu = new String[] { Const.button_str[2], Const.button_str[3], "", Const.button_str[5] };
                else if (ItemEx.TestType(205, itid) || ItemEx.TestType(203, itid)) {
                    if (ItemEx.convertInt(itid) > ItemEx.convertInt(-2104967297 ) && ItemEx.convertInt(itid) <= ItemEx.convertInt(-2094967297))
                        menu = new String[] { Const.button_str[2], Const.button_str[3], "",
                                Const.button_str[5] };
                    else
                        menu = new String[] { Const.button_str[2], "", "", Const.button_str[5] };
                }
                else if (itid >2352810000L && itid <2352869999L  || itid >2342110000L && itid <2342299999L  || itid >2303000000L && itid <2304999999L  ) {
                    menu = new String[] { Const.button_str[2], "", "", Const.button_str[5] };
                }
                else if (itid >2315000000L && itid <2319999999L  ) {
                    menu = new String[] { Const.button_str[2], Const.button_str[3], "",
                            Const.button_str[5] };
                }
                else if (itid >-1934967296L && itid <-1924967297L  ) {
                    menu = new String[] { Const.button_str[2], "", "", Const.button_str[5] };
                }
                else if (it.userRule % 10 == 1)
                    menu = new String[] { Const.button_str[2], Const.button_str[3], Const.button_str[95],
                            Const.button_str[5] };
                else
                    menu = new String[] { Const.button_str[2], Const.button_str[3], "", Const.button_str[5] };
                break;
            // Type 5 rows: menu type 0 builds the full menu, 15 invites directly, 9 opens a short
            // menu, and any other runs playerRelationCommand.
            case 5:
                menuType = cs.getVarAt(1).getData();
                if (menuType == 0) {
                    // m_tutorMode holds a level threshold below 10000 and a flag in the next
                    // digit. Example 10030: level 30 or more gets text_str[56]; below it the flag
                    // digit is 1, so text_str[55] is left out.
                    int st_grade = User.m_tutorMode % 10000;
                    if (EntityManager.s_pUser.getLevel() >= st_grade)
                        menu = new String[] { Const.button_str[2], Const.button_str[12],
                                Const.button_str[23], Const.text_str[153], Const.button_str[20],
                                Const.text_str[68], Const.text_str[56] };
                    else if (User.m_tutorMode / 10000 % 10 == 0)
                        menu = new String[] { Const.button_str[2], Const.button_str[12],
                                Const.button_str[23], Const.text_str[153], Const.button_str[20],
                                Const.text_str[68], Const.text_str[55] };
                    else
                        menu = new String[] { Const.button_str[2], Const.button_str[12],
                                Const.button_str[23], Const.text_str[153], Const.button_str[20],
                                Const.text_str[68] };
                }
                else if (menuType == 15)
                    m_Business.askForJoinTeam(new MyInteger(CustomScreen.getScreenBase(cs, 145005, 1000).upID));
                else if (menuType == 9)
                {
                    menu = new String[] { Const.text_str[1], Const.button_str[2], Const.button_str[12] };
                }
                else
                    playerRelationCommand(CustomScreen.getScreenBase(cs, 145005, 1000).upID, menuType);
                break;
            case 6:
                menu = new String[] { Const.button_str[9], Const.button_str[2] };
                break;
            // Shop: tab text_str[10] sends its request at once, without a menu.
            case 2:
                if (str.equals(Const.text_str[10])) {
                    {
                        PacketProcess.getInstance().createPacket(1033, new MyShort((short) 10),
                                new MyInteger(CustomScreen.getScreenBase(cs, 145005, 1000).upID));
                    }
                    return;
                }
                else if (str.equals(Const.button_str[10]))
                    menu = new String[] { Const.button_str[10], Const.button_str[2], Const.button_str[5] };
                else
                    menu = new String[] { Const.button_str[9], Const.button_str[2] };
                break;
            // Storage types: button_str[7] on the bag tab, button_str[8] on the storage tab.
            case 1:
            case 3:
                if (str.equals(Const.button_str[75]))
                    menu = new String[] { Const.button_str[2], Const.button_str[7] };
                else
                    menu = new String[] { Const.button_str[2], Const.button_str[8] };
                break;
            }
            if (menu != null)
                Engine.createMenu(menu, cs);
        }
    }

    /**
     * Fills list id with the tab labels for a window and type and selects newIndex. Some branches
     * only set the title or hide controls, and leave the list alone.
     */
    public static void itctrl_add_title(CustomScreen cs, int wndType, int menuType, int newIndex, int id)
    {
        String[] title = null;
        switch (cs.id / 1000) {
        case 33:
            // Window 33: a ones digit of 0 picks between tab sets, with tens 1 giving a three-tab
            // set; ranks up to 4 see an extra tab.
            if (wndType % 10 == 0) {
                if (wndType / 10 == 1)
                    title = new String[] { Const.text_str[198].substring(2, 4), Const.button_str[15],
                            Const.text_str[78] };
                else {
                    if (EntityManager.s_pUser.get_SYN_rank() <= 4)
                        title = new String[] { Const.button_str[103], Const.button_str[122],
                                Const.text_str[76], Const.text_str[77], Const.text_str[75] };
                    else
                        title = new String[] { Const.button_str[103], Const.button_str[122],
                                Const.text_str[76], Const.text_str[75] };
                }
            }
            else
                title = new String[] { Const.button_str[103] };
            break;
        case 146:
            cs.titleCtrl(Const.button_str[69]);
            switch (wndType) {
            case 0:
                title = new String[] { Const.other_str[175], Const.button_str[69], Const.button_str[111] };
                break;
            }
            break;
        case 93:
            if (Const.CREATE_BAG_WNDID == 122) {
                title = new String[] { Const.text_str[14], Const.button_str[94], Const.button_str[33],
                        Const.button_str[110] };
            }
            break;
        case 38:
            if (cs.m_ScreenStr.equals("※" + Const.text_str[159] + "※")) {
                cs.setFocusedId(38004);
                if (EntityManager.s_pUser.getMake() == 0)
                    title = new String[] { "Trang viên" };
                else
                    title = new String[] { "Trang viên", "Thăm bạn" };
            }
            else
                title = new String[] { Const.button_str[72], Const.button_str[18] };
            break;
        case 12:
            if (wndType == 1 || wndType == 6)
                title = new String[] { Const.button_str[85] };
            else
                title = new String[] { Const.button_str[85], "Bạn thù" };
            break;
        case 145:
            switch (wndType) {
            case 0:
                cs.titleCtrl(Const.text_str[4]);
                title = new String[] { Const.other_str[175], Const.other_str[169], Const.button_str[33],
                        Const.button_str[80], Const.button_str[120] };
                break;
            case 6:
                // The special shop hides its tab list and leaves title unset.
                cs.titleCtrl("Cửa hàng đặc biệt");
                cs.disactiveCtrl(145003);
                cs.disactiveCtrl(145007);
                cs.setWndCtrlPos(145003);
                break;
            case 2:
                if (menuType == 0) {
                    cs.titleCtrl(Const.text_str[0]);
                    title = new String[] { Const.button_str[9], Const.button_str[10], Const.text_str[10] };
                }
                else {
                    cs.titleCtrl(Const.button_str[50]);
                    title = new String[] { Const.text_str[43], Const.text_str[44], Const.text_str[45],
                            Const.text_str[46] };
                }
                break;
            case 1:
            case 3:
                title = new String[] { Const.button_str[75], Const.button_str[76] };
                break;
            case 5:
                title = new String[] { Const.button_str[148] };
                cs.titleCtrl("Xung quanh" + title[0]);
                break;
            }
            break;
        case 39:
            if (wndType == 1)
                title = new String[] { Const.text_str[199], Const.other_str[118], Const.button_str[69],
                        Const.button_str[143] };
            else if (wndType == 0)
                title = new String[] { Const.button_str[73], Const.other_str[169], Const.button_str[94] };
            break;
        }
        if (title != null) {
            StringList list = (StringList) cs.getCtrl(id);
            list.addStringArray(title);
            list.setSel(newIndex);
        }
    }


	///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * 获取各项物品菜单内容并作处理,cs:物品所在窗口
	 *
	 * @param cs 物品所在窗口
	 */
	public void itCtrlMenuComm(CustomScreen cs) {
		//做操作
		String menuStr = m_Engine.getMenuSelStr(10);
		ScreenBase sb = CustomScreen.getScreenBase(cs, 145005, 1000);

		// Menu actions for window 145 depend on its window type and the focused row's ids.
		int wnd_type = cs.getVarAt(0).getData();

		// Type 5 handles player commands. The labels text_str[55] and text_str[56], which
		// playerMenuCommand does not know, send 1132 with action 4 or 1, and the window closes.
		if (wnd_type == 5) {//玩家相关处理
			String t_tarName;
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
			// Shop rows send the type id (downID) with action 16, or with 22 on VIP tab
			// text_str[46]. Pet storage opens pet status, and other views send the item id.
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

			// The item comes from m_itCtrl_vec, the list drawn in this grid.
			int itTypeID = it.getItemTypeID();
			//召唤物品
			if (ItemEx.TestType(110, itTypeID)) {
				// Summon-category items split into three request codes by sub-type.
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
						// Unbinding items open the bag from this window with m_unBinding set, so
						// _filterItem offers only matching items.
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
				// The pet-equipment tab drops by id with action 62.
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

				// Dropping is checked by itemSelectRuleMsg with type 5; items flagged 0x40 ask for
				// confirmation first.
				if (!itemSelectRuleMsg(it, 5)) {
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

						// Type-203 items stay in the local list after the drop.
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
			// Storage moves: type 3 sends 1130 with action 4 or 3 and the focused map object id.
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
					// Items are removed locally before the reload so the grid updates at once;
					// isInTurn 2 keeps the grid position.
					ItemEx it = EntityManager.getItem(sb.upID, m_itCtrl_vec);

					// button_str[8] removes the item from storage and sends action 30;
					// button_str[7] removes it from the bag and sends 29.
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

			// The sale price is half the value, or ((money*13+5)/10)/2 when user info 21 is 1.
			// Example money 100: 50, or (1305/10)/2 = 65. Stackable items multiply by amount, with
			// a minimum of 1.
			int unmoney = (it.money / 2);
			if (((MyByte) EntityManager.s_pUser.m_InfoData.elementAt(21)).
				bData == 1)
				unmoney = ((it.money * 13 + 5) / 10) / 2;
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
		// Runs a player command by label. Returns false when the label is not one it knows, so the
		// caller can try its own.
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

		// Shows a name-and-description tooltip for the focused row of the VIP shop (type 2, menu
		// 1), hiding it when focus leaves that grid.
		if (cs.getVarAt(0) == null)
			return;
		if (cs.getVarAt(0).getData() == 2 && cs.getVarAt(1).getData() == 1)
			//0:普通背包、1打开交易行背包
			if (cs.getfocusedID() == 145005) {//获得焦点的控件编号
				final Grid grid = (Grid) cs.focusedCtrl;
				// First cell of the selected row; the name is at +1 and the description at +2.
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
		// Index 2 sends a challenge request when allowed and the target is known; index 1 sends
		// 1056. Returns true only when a packet went out.
		if (comIndex == 2) {
			// With the option off, a prompt opens on the game screen instead.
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
		// Menu for skill window 35: 35001 offers view and learn, while 35002 depends on its upID
		// compared with its downID.
		int focusedID = cs.getfocusedID();

		String[] menu = null;
		final ScreenBase focCtrl = CustomScreen.getScreenBase(cs, cs.getfocusedID(), 1000);

		if (focusedID == 35001)
			menu = new String[]{Const.button_str[2], Const.button_str[26]};
		else if (focusedID == 35002) {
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
		// Runs a skill window menu choice on the focused row.
		String str = m_Engine.getMenuSelStr(10);
		int focsID = cs.getfocusedID();
		final Button unsb_1 = (Button) CustomScreen.getScreenBase(cs, focsID, 1001);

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

					// var 0 = 1 sends the focused map object id with action 35; otherwise action
					// 20 is sent.
					if (wndIndex == 1)
						PacketProcess.getInstance().createPacket(1103,
							new MyShort((short) 35),
							new MyInteger(unsb_1.upID),
							new MyInteger(GameScreen.focusedMapObjId));
					else
						PacketProcess.getInstance().createPacket(1103,
							new MyShort((short) 20),
							new MyInteger(unsb_1.upID));
					// The page refreshes and the wait indicator shows until the reply.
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
		// Switches skill window tabs. Tabs 0 to 2 hide the tree controls and request data only
		// when the first row is empty. Tab 3 hides the rows, shows the tree up to Ligature() and
		// requests 1103/66.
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
				// Example: Ligature 2 shows 36020 to 36023 and 36029 to 36031.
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
		// The list draws from cached data before any request result arrives.
		FlushSkillList(cs, t_index, true);
		if (msgAction >= 0) {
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
		// Shows or hides ids StartID+offset to EndID+offset inclusive; e.g. (20, 35, 36000) covers
		// 36020 to 36035.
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
		// Default images for the tree's eight skill buttons.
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
		// Expands or collapses a skill row. Even ids are row headers and the next odd id is the
		// header's detail grid; an odd id collapses itself under its header. Focus moves to the
		// header, and the method returns false.
		if ((focID % 2) == 0) {
			// Expanding turns the header marker into "-" and selects the first detail cell.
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

		// Draws tab index from m_skillListData, ignoring calls for a tab that is not selected. Row
		// i uses header grid 36004+2i; with isTrun, detail grids and unused rows up to 36019 are
		// cleared.
		int indexSel = ((StringList) cs.getCtrl(36002)).getSel();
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
				// Eight rows fit, as header and detail pairs from 36004 to 36019.
				gridID = 36004 + (i * 2);
				cs.activeCtrl(gridID);

				if (i == 0 && (isTrun || cs.getfocusedID() < 36004))
					cs.setFocusedId(gridID);

				t_gd = (Grid) cs.getCtrl(gridID);
				// The column-0 marker carries slot 4 as upID and slot 5 as downID, which the menus
				// compare.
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
				// Tab 3 uses the normal colour for entries whose slot 5 is non-zero.
				if (t_data[5].getData() != 0 && index == 3)
					color = 0;

				t_gd.setGridObj(new Button(t_data[3].toString(), Const.colorValArray[color], 0), 2);

				// "slot4/slot5" is shown when slot 4 is non-zero or, in tab 3, when slot 5 is.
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

				if (isTrun) {
					gridID++;
					cs.disactiveCtrl(gridID);
					t_gd = (Grid) cs.getCtrl(gridID);
					t_gd.clear();

				}
			}
			//清理多行的其他列表

			if (isTrun) {
				// gridID holds the last detail id, and ++ moves to the next header. With no rows
				// it stays 36004, so clearing starts there.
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


 
    /**
     * Handles confirm in skill window 36. With cs null it opens the window, stores eventType and
     * focus, and requests data. A collapsed header expands and requests details unless they are
     * cached; expanded rows and tree buttons open menus.
     */
    public void skillListOkCtrl(CustomScreen cs, int eventType, int keyCode) {
        if (cs == null) {
            cs = CtrlManager.openCtrl(36);
            cs.setVarAt(0, new MyByte((byte)eventType));
            cs.setVarAt(1, new MyInteger(cs.getfocusedID()));
            PacketProcess.getInstance().createPacket(1103, new MyShort((short)55), new MyShort((short)eventType));
            return;
        }

        String[] menu = null;
        Button unsb_1 = null;
        ScreenBase focCtrl = null; 
        unsb_1 = (Button)CustomScreen.getScreenBase(cs, cs.getfocusedID(), 1001);
        focCtrl = CustomScreen.getScreenBase(cs, cs.getfocusedID(), 1000);

        if (unsb_1 == null) {
            return;
        }
        int focID = cs.getfocusedID();
        if(focID >= 36004 && focID <= 36019 ){
        	int sel =( (StringList)cs.getCtrl(36002) ).getSel();
        	// focID/1 equals focID, so this tests for an even header whose detail grid is hidden.
        	if( !cs.getCtrl(focID+1).isVisible() && (focID/1)%2 == 0) 
        	{
        		boolean isShow = !cs.getCtrl(focID+1).isVisible(); 
        		// 隐藏上次打开的		
        		for (int i = 36004; i <= cs.posyIndex / 100 ; i = i + 2) {
        			// Every other header is marked "+" and its detail hidden.
        			Button bt =(Button) CustomScreen.getScreenBase(cs, i, 0);
        			if (bt != null) {
        				if(isShow)
        					bt.setText("+");
        			}
        			cs.disactiveCtrl(i + 1);
        		}
        		skillListopen(cs,cs.getfocusedID(), isShow);
        		
        		ScreenBase t_sb = CustomScreen.getScreenBase(cs, focID+1, 1001);
    			// Detail cache key: upID for tab 3 and above, downID for earlier tabs. A different
    			// key clears the grid and requests again.
    			if( sel >=3)
    			{
	        		 if(t_sb == null || t_sb.downID != unsb_1.upID)
	        		 {
	        			 if(t_sb != null)
	        				 ((Grid)cs.getCtrl(focID+1)).clear();
	        	       		PacketProcess.getInstance().createPacket(1103, new MyShort((short)65), new MyInteger(unsb_1.upID), new MyInteger(focID+1));
	        		 }
    			}
    			// 其他包裹
    			else{
	        		 if(t_sb == null || t_sb.downID != unsb_1.downID)
	        		 {
	        			 if(t_sb != null)
	        				 ((Grid)cs.getCtrl(focID+1)).clear();
	        	       		PacketProcess.getInstance().createPacket(1103, new MyShort((short)65), new MyInteger(unsb_1.downID), new MyInteger(focID+1));
	        		 }	
    			}
        		cs.setWndCtrlPos(36004);
        		return;
            }else{
            String isCreat;
            // leftID 0 offers text_str[81], other values except 1 offer text_str[82], and 1 offers
            // nothing.
            if(unsb_1.leftID == 0)
            	isCreat = Const.text_str[81];
            else if(unsb_1.leftID != 0  && unsb_1.leftID != 1)
            	isCreat = Const.text_str[82];
            else if(unsb_1.leftID == 1)
            	isCreat = "";
            else
            	isCreat = "";
            
            int focid =( (StringList)cs.getCtrl(36002) ).getSel();
            if(focid >= 3){
	                if(focCtrl.upID == 0)
	                    menu = new String[]{Const.other_str[53]};
	                else if(focCtrl.upID >= 1 && focCtrl.upID < focCtrl.downID)
	                    menu = new String[]{Const.other_str[53], Const.other_str[54]};
	                else
	                    menu = new String[]{Const.other_str[54]};
	        }else{
	            if(focCtrl.upID == 0)
	                menu = new String[]{Const.button_str[26]};
	            else if(focCtrl.upID < focCtrl.downID)
	                menu = new String[]{Const.button_str[27], Const.button_str[2], Const.button_str[95], isCreat};
	            else 
	                menu = new String[]{Const.button_str[2], Const.button_str[95], isCreat};
	        }
        }
	    }
        // Tree buttons get a menu only when UPSKill allows the step; at full level the upgrade
        // entry is dropped.
        if(focID >= 36021 && focID <= 36028){
        	if(UPSKill(cs.getfocusedID() - 36021)){
	        	int idx	= 	cs.getfocusedID() - 36021;
	        	MyDataType[] Skilldata1		=	(MyDataType[])m_skillListData[3].elementAt(idx);
	        	if(Skilldata1[4].getData() >= 1 && Skilldata1[4].getData() == Skilldata1[5].getData())
	        		menu = new String[]{Const.other_str[52],  Const.other_str[54]};
	        	else{
	        		menu = new String[]{Const.other_str[52], Const.other_str[53]};
	        	}
        	}
        }
        if(menu != null)
        	m_Engine.createMenu(menu, cs);
    }
    
    //升级对应ID是否表里
    public boolean  UPSKill(int indx){
    	//是否超过零界点
    	if(indx > (m_skillListData[3].size() -1)){
    		return false;
    	}
    	// A tree entry is reachable when it exists, its slot 4 does not exceed slot 5, and the
    	// previous entry's slot 4 is at least 1. Example: slot-4 values of 2, 0, 0 allow indexes 0
    	// and 1, but not 2.
    	MyDataType[] Skilldata1 = (MyDataType[])m_skillListData[3].elementAt(indx);
    	if(indx>0){
    		MyDataType[] Skilldata2		=	(MyDataType[])m_skillListData[3].elementAt(indx - 1);
    		if(Skilldata1[4].getData() > Skilldata1[5].getData() || Skilldata2[4].getData() < 1)
    			return false;
    	}
    	return true;
    }
    
    //最末梢（末尾基点）
    public int   Ligature()
    {
    	// Last index that UPSKill accepts, or 0; for the example above, 1.
    	int   index   =   0;
    	int	skillDataSize = m_skillListData[3].size();
    	for(int  i=0;  i<skillDataSize;  i++){
    		if(UPSKill(i)){
        		index     =   i;
    		}
    	}
    	return index;
    }
    
    //及技能升级
    private int UPSKillrank(int indx,int i){
    	// Slot i of the tree entry behind button indx, where 36021 is entry 0.
    	MyDataType[] Skilldata		= (MyDataType[])m_skillListData[3].elementAt(indx - 36021);
    	return Skilldata[i].getData();
    }
    
    /**
     * Runs a menu choice in skill window 36; only event 1789450000 acts.
     */
    public void skillListMenu(CustomScreen cs, int eventType) {
    	
        Button unsb_1 = null;
        ScreenBase focCtrl = null; 
        int TypeID = 0;
        int focID = cs.getfocusedID();
        int Sel = ((StringList)cs.getCtrl(36002)).getSel();
        if(Sel < 3 ){
	        unsb_1 = (Button)CustomScreen.getScreenBase(cs, cs.getfocusedID(), 1001);
	        focCtrl = CustomScreen.getScreenBase(cs, cs.getfocusedID(), 1000);
        }
        if(eventType == 1789450000){
            String meunStr = m_Engine.getMenuSelStr(10);
            if(Sel < 3 ){
	            if(cs.getfocusedID()%2 == 0){
	                // A header builds id*1000 + level, using level 1 when it is 0: upID 123 with
	                // level 0 gives 123001, and level 4 gives 123004.
	                if(focCtrl.upID == 0) 
	                    TypeID = unsb_1.upID*1000 + focCtrl.upID + 1;
	                else
	                    TypeID = unsb_1.upID*1000 + focCtrl.upID;
	            }else{
	                TypeID = unsb_1.upID;
	            }
            }
            if(meunStr.equals(Const.button_str[2])){
                PacketProcess.getInstance().createPacket(1032, new MyByte((byte)8), new MyInteger(TypeID), new MyByte((byte)0));
            }else if(meunStr.equals(Const.button_str[26]) || meunStr.equals(Const.button_str[27])) {
            	 if(cs.getfocusedID()%2 == 0){
            		PacketProcess.getInstance().createPacket(1032,	new MyByte((byte)9),new MyInteger(0), new MyInteger(TypeID), new MyInteger(Sel), new MyInteger(0));
            	 }
            	 else{
            		PacketProcess.getInstance().createPacket(1032,new MyByte((byte)9), new MyInteger( unsb_1.downID),new MyInteger(TypeID),new MyInteger(Sel),new MyInteger(focID));
            	 }
            	 // The tab and focus are kept in vars 1 and 2.
            	 cs.setVarAt(1, new MyInteger(Sel));
	        	 cs.setVarAt(2, new MyInteger(focID));
            
            }else if(meunStr.equals(Const.button_str[95])){
                openShortCutWnd(null, 1);
            }else if(meunStr.equals(Const.text_str[81])){
                PacketProcess.getInstance().createPacket(1103, new MyShort((short)61), new MyInteger(CustomScreen.getScreenBase(cs, cs.getfocusedID()-1, 1001).downID), new MyInteger(TypeID), new MyInteger(focID));
            }else if(meunStr.equals(Const.text_str[82])){
                    CtrlManager.EditBox(Const.other_str[19], "", cs.id+2, -1, false, cs, null);
            }else if(meunStr.equals(Const.other_str[52])){
            	 m_Business.openSkillLL(null, 0 ,UPSKillrank(focID,1));
            }else if(meunStr.equals(Const.other_str[53])){
            	 // Tree upgrades send slot 1 and slot 1*1000 + slot 4.
            	 PacketProcess.getInstance().createPacket(1032,new MyByte((byte)9), new MyInteger(UPSKillrank(focID,1)),new MyInteger(UPSKillrank(focID,1)* 1000 + UPSKillrank(focID,4)),new MyInteger(Sel),new MyInteger(0));
            }else if(meunStr.equals(Const.other_str[54])){
            	PacketProcess.getInstance().createPacket(1032,new MyByte((byte)8), new MyInteger(UPSKillrank(focID,1)*1000 + UPSKillrank(focID,4)), new MyByte((byte)0));
            }
        }
    }
    

    // 打开技能生活界面
    public void openSkillLiveListWnd(CustomScreen cs, int index) {
        // Opens life skill window 51 on tab index and sends its request.
        if (cs == null) {
            cs = CtrlManager.openCtrl(51);
        }
        ((StringList)cs.getCtrl(51004)).setSel(index);
        skillLiveListWndPacket(cs);
    }
    /**
     * Paging uses packet 1103 with action 36 for text_str[97] and 37 otherwise, with a value from
     * var 0. The grid stays hidden until data arrives.
     */
    public void skillLiveListWndPacket(CustomScreen cs) {
        MyGameCanvas.setConnectNowTime(true, false);
        if (CustomScreen.getListCurStr(cs, 51004).equals(Const.text_str[97]))
            cs.initPageData(51006, 1103, 36, cs.getVarAt(0).getData(), null);
        else
            cs.initPageData(51006, 1103, 37, cs.getVarAt(0).getData(), null);
        cs.notifyFlushPage(0);
        ((TextEx)cs.getCtrl(51005)).clean();
        cs.disactiveCtrl(51006);
    }
    /**
     * Sends the packet fields held in var 0 and refreshes window 51 if it is open.
     */
    public void UpdateskillLiveList(CustomScreen cs) {
        CustomScreen s_cs = CtrlManager.QueryCustomScreen(51);
        PacketProcess.getInstance().createPacekt((MyDataType[])cs._getVarAt(0), 0);
        MyGameCanvas.setConnectNowTime(true, false);
        if (s_cs != null) {
            s_cs.notifyFlushPage(0);
        }
    }
    public void UpdateskillAcce(CustomScreen cs){
    	MyDataType[]skillData = (MyDataType[])cs._getVarAt(0);
   	   	PacketProcess.getInstance().createPacket(1103, new MyShort((short)68),skillData[2]);
   	   	MyGameCanvas.setConnectNowTime(true, false);
    }
    
    /**
     * Confirm in window 51. Rows with upID 0 are viewed directly; others show use, view, learn and
     * shortcut entries depending on tab and leftID.
     */
    public void skillLiveListWndLeftCtrl(CustomScreen cs) {
        int focID = cs.getfocusedID();

        ScreenBase focCtrl = CustomScreen.getScreenBase(cs, focID, 1000);

        if (focCtrl == null) {
            return;
        }
        if (focID == 51006) {
            String[] menu = null;
            int index = ((StringList)cs.getCtrl(51004)).getSel();
            if (focCtrl.upID == 0) {
                PacketProcess.getInstance().createPacket(1032, new MyByte((byte)8), new MyInteger(focCtrl.downID), new MyByte((byte)0));
            } else {
                if (index == 0) {
                    if (focCtrl.leftID == 0) {
                        menu = new String[]{Const.button_str[3], Const.button_str[2], Const.button_str[27], Const.button_str[95]};
                    } else {
                        menu = new String[]{Const.button_str[3], Const.button_str[2], Const.button_str[95]};
                    }
                } else {
                    if (focCtrl.leftID == 0) {
                        menu = new String[]{Const.button_str[27], Const.button_str[2]};
                    } else {
                        menu = new String[]{Const.button_str[2]};
                    }
                }
            }
            if (menu != null)
                m_Engine.createMenu(menu, cs);
        }
    }

    public void skillLiveListWndMenuComm(CustomScreen cs) {
        String menu = m_Engine.getMenuSelStr(10);
        ScreenBase focCtrl = CustomScreen.getScreenBase(cs, 51006, 1000);
        if (menu.equals(Const.button_str[3])) {
            // downID / 1000 gives the type: 319501003 gives 319501.
            useSkill_live(focCtrl.upID, focCtrl.downID / 1000);
        } else if (menu.equals(Const.button_str[2])) {
            PacketProcess.getInstance().createPacket(1032, new MyByte((byte)8), new MyInteger(focCtrl.downID), new MyByte((byte)0));
        } else if (menu.equals(Const.button_str[27])) {
            PacketProcess.getInstance().createPacket(1032, new MyByte((byte)9), new MyInteger(0), new MyInteger(focCtrl.downID), new MyInteger(0), new MyInteger(cs.getVarAt(0).getData()));
        } else if (menu.equals(Const.button_str[95])) {
            openShortCutWnd(null, 1);
        }
    }

    /**
     * Opens the tool for a life skill type; 320001 to 339999 share one branch, and unlisted types
     * do nothing.
     */
    private void useSkill_live(int skill_live_id, int skill_live_typeID) {
        int skillList = skill_live_typeID;
        // 该区间内的类型都按 320001 处理
        if (skill_live_typeID >= 320001 && skill_live_typeID <= 339999) {
            skillList = 320001;
        }
        switch (skillList) {
            case 319501:
            case 319503:
            case 319502:
            case 319504:
                m_Business.openFormulaWnd(null, 2804, skill_live_typeID);
                break;
                case 320001:
                	m_Business.openFormulaWnd(null, 2804, skill_live_typeID);
                	break;
                case 319531:
                    PacketProcess.getInstance().createPacket(1521, new MyShort((short)13), new MyInteger(skill_live_typeID));
                    break;
                case 319532:
                	m_Business.openFormulaWnd(null, 2812, skill_live_typeID);
                	break;
        }
    } 
    /**
     * Opens window 18 and fills the two labelled cells of grid 18003.
     */
    public void OpeneQuipRaher(CustomScreen cs){
    	 if (cs == null) {
             cs = CtrlManager.openCtrl(18);
         }
       Grid t_grid4 = ((Grid)cs.getCtrl(18003));
       t_grid4.setGridObj( new Button("Trang b\u1ecb \u0111ang ch\u1ecdn", Const.colorValArray[3], 0),  0);
       t_grid4.setGridObj( new Button("Trang b\u1ecb hi\u1ec7n t\u1ea1i", Const.colorValArray[2], 0),  1);
    }
    
    /**
     * Confirm in window 38. Two fixed button labels send 1312 with action 13 or 12; menu choices
     * view or message a player; otherwise the view/message menu opens. Rows of 38003 send 1312/13
     * with their id.
     */
    public void PpaaviOkCtrl(CustomScreen cs) {
        String meunStr = m_Engine.getMenuSelStr(10);
        if(cs.getfocusedID() == 38004){
            Button unsb_1 = (Button)CustomScreen.getScreenBase(cs, cs.getfocusedID(), 1000);
            if (unsb_1 == null) {
                return;
            }
            if(unsb_1.getString().equals("V\u00e0o trang vi\u00ean")){
                PacketProcess.getInstance().createPacket(1312, new MyShort((short)13), new MyInteger(EntityManager.s_pUser.getID()));
            }else if(unsb_1.getString().equals("M\u1edf trang vi\u00ean")){
                PacketProcess.getInstance().createPacket(1312, new MyShort((short)12), new MyInteger(EntityManager.s_pUser.getID()));
            }else if(meunStr.equals(Const.button_str[2])){
                PacketProcess.getInstance().createPacket(1303, new MyByte((byte)1), new MyInteger(unsb_1.upID));
            }else if(meunStr.equals(Const.button_str[12])){
                chatPrivate(unsb_1.getString(), "");
            }else{
                String[] strMeun = {Const.button_str[2], Const.button_str[12]}; 
                m_Engine.createMenu(strMeun, cs);
            }
        }
        if(cs.getfocusedID() == 38003){
            Button unsb_1 = (Button)CustomScreen.getScreenBase(cs, cs.getfocusedID(), 1000);
            if (unsb_1 == null) {
                return;
            }
            PacketProcess.getInstance().createPacket(1312, new MyShort((short)13), new MyInteger(unsb_1.upID));
        }
    }
    
    /**
     * Maps the selected tab label to a code. Type 1 pages list 39004 by that code; type 0 sends
     * 1532 and shows 39003 only for code 1. Without isOk, grid 39004 views the row's object by
     * tab.
     */
    public void firstOk(CustomScreen cs, boolean isOk) {
        int wndType = cs.getVarAt(0).getData();
        String str = cs.getCtrl(39002).getString();
        if (isOk) {
        	MyDataType[] data = null;
            if (str.equals(Const.text_str[199])) {
            	data = new MyDataType[]{new MyShort((short)10)};
            } else if (str.equals(Const.other_str[118])) {
            	data = new MyDataType[]{new MyShort((short)40)};
            } else if (str.equals(Const.button_str[69])) {
            	data = new MyDataType[]{new MyShort((short)70)};
            } else if (str.equals(Const.button_str[73])) {
            	data = new MyDataType[]{new MyShort((short)0)};
            } else if (str.equals(Const.other_str[169])) {
            	data = new MyDataType[]{new MyShort((short)1)};
            } else if (str.equals(Const.button_str[94])) {
            	data = new MyDataType[]{new MyShort((short)2)};
            } else if (str.equals(Const.button_str[143])) {
            	data = new MyDataType[]{new MyShort((short)65)};
            }
            if (wndType == 1) {
                // The first load creates paging with the code; later loads reset page 0 and store
                // the code in page data 4.
                if (cs.getPageData(0) == null) {
                    cs.initPageData(0, 1151, 1, ((Grid)cs.getCtrl(39004)).getSelMaxLine(), data);
                } else {
                    cs.resetPageData(0, -1, 0, 1, 0);
                    cs.getPageData(4).setType( data[0].getData());
           
                }
                ((TextEx)cs.getCtrl(39005)).clean();
                cs.notifyFlushPage(0);
            } else if (wndType == 0) {
            	if( data[0].getData() == 1 )
                {
                	cs.activeCtrl(39003);
                	cs.setWndCtrlPos(39004);
                }else
                	cs.disactiveCtrl(39003);
            	
            	cs.disactiveCtrl(39004);
                PacketProcess.getInstance().createPacket(1532, data[0]);
            }
        } else if (cs.getfocusedID() == 39004) {
            Button unsb_1 = (Button)CustomScreen.getScreenBase(cs, cs.getfocusedID(), 1001);
            if (unsb_1 != null) {
                if (str.equals(Const.text_str[199]) || str.equals(Const.other_str[118]) || str.equals(Const.button_str[143])) {
                    PacketProcess.getInstance().createPacket(1303, new MyByte((byte)1), new MyInteger(unsb_1.upID));
                } else if (str.equals(Const.button_str[69])) {
                    PacketProcess.getInstance().createPacket(1127, new MyByte((byte)15), new MyInteger(unsb_1.upID));
                } else if (str.equals(Const.other_str[169])) {
                    PacketProcess.getInstance().createPacket(1032, new MyByte((byte)1), new MyInteger(unsb_1.upID), new MyInteger(0));
               }
            }
        } else if (cs.getfocusedID() == 39003) {
            m_BusinessTwo.openAchieveMentWnd(null, -1, 2, -1);
        }
    }
    /**
     * Opens window 39 with typeWnd in var 0 and adds its tabs; type 2 hides the tabs and pages
     * code 91 directly.
     */
    public void tabFirst(CustomScreen cs, int typeWnd) {
        if (cs == null) {
            cs = CtrlManager.openCtrl(39);
        }
        cs.setVarAt(0, new MyShort((short)typeWnd));
        itctrl_add_title(cs, typeWnd, 0, 0, 39002);
        if (typeWnd == 2) {
            cs.disactiveCtrl(39001);
            cs.disactiveCtrl(39002);
            cs.getCtrl(39005).setPospx(0, cs.getCtrl(39002).py);
            cs.initPageData(0, 1151, 1, ((Grid)cs.getCtrl(39004)).getSelMaxLine(), new MyDataType[]{new MyShort((short)91)});
            cs.notifyFlushPage(0);
        } else {
            firstOk(cs, true);
        }
    }


   /**
    * Fills auto-use window 17: rows 17005 and 17007 show threshold labels, and 17006 and 17008
    * show item slots as "[", icon, name, "]". m_AutoAddDate slots 0 to 3 belong to the first item
    * and 4 to 7 to the second: photo, name, type id, threshold.
    */
   public void openAutoAddWnd(CustomScreen cs) {
      if (cs == null) {
         cs = CtrlManager.openCtrl(17);
         cs.titleCtrl(Const.text_str[140]);
      }

      for(int i = 17005; i <= 17008; ++i) {
         Grid gd_6 = (Grid)cs.getCtrl(i);
         if (i == 17005) {
            gd_6.setGridObj(new Button(this.setAutoAdd(GameScreen.m_AutoAddDate[3].getData()), Const.colorValArray[0], 0), 0);
         } else if (i == 17007) {
            gd_6.setGridObj(new Button(this.setAutoAdd(GameScreen.m_AutoAddDate[7].getData()), Const.colorValArray[0], 0), 0);
         } else if (i == 17006 || i == 17008) {
            Button bt_6 = new Button("", 0, 0);
            gd_6.setGridObj(new Button("[", Const.colorValArray[0], 0), 0);
            gd_6.setGridObj(new Button("]", Const.colorValArray[0], 0), 3);
            if (i == 17006) {
               gd_6.setGridObj(new Button(GameScreen.m_AutoAddDate[1].toString(), Const.colorValArray[0], 0), 2);
               bt_6.setImage(getShortCutImg(GameScreen.m_AutoAddDate[0].getData(), false));
            } else {
               gd_6.setGridObj(new Button(GameScreen.m_AutoAddDate[5].toString(), Const.colorValArray[0], 0), 2);
               bt_6.setImage(getShortCutImg(GameScreen.m_AutoAddDate[4].getData(), false));
            }

            gd_6.setGridObj(bt_6, 1);
         }
      }

   }

   /**
    * Item slots open bag mode 8 with no menu, so a pick reaches the window at once; threshold rows
    * open a five-choice menu.
    */
   public void AutoAddWndLeftCtrl(CustomScreen cs) {
      int focID = cs.getfocusedID();
      if (focID != 17005 && focID != 17007) {
         if (focID == 17006 || focID == 17008) {
            this._createBag(8, cs, 0, (String[])null, -1);
         }
      } else {
         String[] strMeun = new String[]{Const.other_str[90], Const.other_str[91], Const.other_str[92], Const.other_str[93], Const.other_str[94]};
         Engine.createMenu(strMeun, cs);
      }

   }

   /**
    * Puts the bag pick into the slot and into m_AutoAddDate; get_bag_item(true) closes the bag.
    * The data is saved when the window closes.
    */
   public void updateAutoAddWnd(CustomScreen cs, int CtrlID) {
      ItemEx it = this.get_bag_item(true);
      Grid grid = (Grid)cs.getCtrl(CtrlID);
      Button bm = (Button)grid.getGridObj(1);
      bm.upID = it.m_ID;
      bm.leftID = 32;
      bm.downID = it.getItemTypeID();
      bm.setItemQuality(it);
      bm = (Button)grid.getGridObj(2);
      bm.setText(it.m_Name);
      bm.txtColor = Utils.color(it.getItemTypeID(), it.dwStrengthenTimes);
      if (CtrlID == 17006) {
         GameScreen.m_AutoAddDate[0] = new MyInteger(it.m_Photo);
         GameScreen.m_AutoAddDate[1] = new MyString(it.m_Name);
         GameScreen.m_AutoAddDate[2] = new MyInteger(it.getItemTypeID());
      } else {
         GameScreen.m_AutoAddDate[4] = new MyInteger(it.m_Photo);
         GameScreen.m_AutoAddDate[5] = new MyString(it.m_Name);
         GameScreen.m_AutoAddDate[6] = new MyInteger(it.getItemTypeID());
      }

   }

   /**
    * Stores the chosen threshold index in slot 3 or 7.
    */
   public void AutoAddWndMenu(CustomScreen cs) {
      int focID = cs.getfocusedID();
      ScreenBase focCtrl = CustomScreen.getScreenBase(cs, focID, 1000);
      int t_menuIndex = this.m_Engine.getMenuSelIndex(0);
      String menu = this.m_Engine.getMenuSelStr(10);
      ((Button)focCtrl).setText(menu);
      if (focID == 17005) {
         GameScreen.m_AutoAddDate[3] = new MyInteger(t_menuIndex);
      } else if (focID == 17007) {
         GameScreen.m_AutoAddDate[7] = new MyInteger(t_menuIndex);
      }

   }

   /**
    * Converts a threshold index to its label; out-of-range values get the last label.
    */
   public String setAutoAdd(int index) {
      switch(index) {
         case 0:
            return Const.other_str[90];
         case 1:
            return Const.other_str[91];
         case 2:
            return Const.other_str[92];
         case 3:
            return Const.other_str[93];
         case 4:
            return Const.other_str[94];
         default:
            return Const.other_str[94];
      }
   }

   /**
    * Opens shortcut window 122 on tab index; the data request goes out only when the window is
    * newly opened.
    */
   public void openShortCutWnd(CustomScreen cs, int index) {
      if (cs == null) {
         cs = CtrlManager.openCtrl(122);
         PacketProcess.getInstance().createPacket(1523, new MyByte((byte)2));
         cs.titleCtrl(Const.other_str[112]);
      }

      ((StringList)cs.getCtrl(122004)).setSel(index);
      this.shortCutWndInit_1(cs);
   }

   /**
    * Icon for a shortcut type: 0 and 100 get the default image, 11 to 17 map to 4100+(type-11), 1
    * to 10 to 4200+(type-1), 18 to 4210, 19 to 4100, 20 to 4211, and larger ids to type % 1000000
    * (9000123 gives 123).
    */
   public static ImagePointer getShortCutImg(int dwType, boolean isBig) {
      if (dwType != 0 && dwType != 100) {
         return dwType >= 11 && dwType <= 17 ? ItemEx.getImage_Big(4100 + (dwType - 11), isBig) : (dwType < 14 ? ItemEx.getImage_Big(4200 + (dwType - 1), isBig) : (dwType == 18 ? ItemEx.getImage_Big(4200 + (dwType - 8), isBig) : (dwType == 19 ? ItemEx.getImage_Big(4100, isBig) : (dwType == 20 ? ItemEx.getImage_Big(4200 + (dwType - 9), isBig) : (dwType == 14 ? ItemEx.getImage_Big(3300, isBig) : (dwType < 20 ? new ImagePointer(5610000) : ItemEx.getImage_Big(dwType % 1000000, isBig)))))));
      } else {
         return new ImagePointer(5610000);
      }
   }

   /**
    * Draws shortcut list tab 0 (normal) or tab 1 (battle). Each row is placed by its key number:
    * icon in column 0, name in column 1, key label in column 3.
    */
   public void shortCutWndInit_1(CustomScreen cs) {
      int curIndex = ((StringList)cs.getCtrl(122004)).getSel();
      Vector t_vec_shortCut;
      if (curIndex == 0) {
         t_vec_shortCut = EntityManager.m_shortCutDB;
      } else {
         t_vec_shortCut = EntityManager.m_shortCutDB_battle;
      }

      int t_size = t_vec_shortCut.size();
      Grid grid = (Grid)cs.getCtrl(122005);
      int cols = grid.getSelMaxCol();
      grid.tensileGridAmount(t_size * cols, false);

      for(int i = 0; i < t_size; ++i) {
         MyDataType[] t_data = (MyDataType[])t_vec_shortCut.elementAt(i);
         int index = StringList.setListIndexOrKeyNum(t_data[1].getData());
         Button bn = new Button("", 0, 0);
         bn.upID = t_data[0].getData();
         // An entry with this fixed name is drawn as type 18.
         if (t_data[2].toString().equals("Ki" + "ểm tra")) {
            bn.upID = 18;
         }

         bn.setImage(getShortCutImg(bn.upID, false));
         grid.setGridObj(bn, index * cols);
         grid.setGridObj(new Button(t_data[2].toString(), Const.colorValArray[6], 0), index * cols + 1);
         grid.setGridObj(new Button(StringList.getNumberStr(t_data[1].getData()), Const.colorValArray[0], 0), index * cols + 3);
      }

      cs.setWndCtrlPos(122005);
   }

   /**
    * Confirm in the shortcut window: the tab list reloads, row 8 is ignored, other rows open a
    * picker bag with three vectors, and 122006 asks whether to reset the keys.
    */
   public void shortCutWndLeftCtrl_1(CustomScreen cs) {
      int focID = cs.getfocusedID();
      int index;
      if (focID == 122004) {
         this.shortCutWndInit_1(cs);
      } else if (focID == 122005) {
         if (((Grid)cs.getCtrl(122005)).getGridCurLine() == 8) {
            return;
         }

         Vector[] t_vec = new Vector[]{new Vector(), new Vector(), new Vector()};
         index = ((StringList)cs.getCtrl(122004)).getSel();
         if (index == 0 || index == 1) {
            String[] str_1 = new String[]{Const.button_str[106], Const.button_str[63], Const.button_str[69], Const.button_str[31], Const.button_str[22], Const.button_str[81], Const.button_str[24], Const.text_str[54], Const.text_str[79], Const.button_str[58], Const.button_str[87] + "Ngẫu nhiên", Const.button_str[87] + "Bạn", Const.button_str[87] + "Địch", Const.text_str[32], Const.text_str[33], Const.text_str[34], Const.text_str[35], Const.button_str[2], Const.text_str[36], Const.text_str[37]};

            // Built-in actions get ids 1 to 20, the codes notify_shortCut_event handles. Their
            // icons match getShortCutImg: i 0 to 9 give 4200+i, 10 to 16 give 4100+(i-10), 17
            // gives 4210, 18 gives 4100 and 19 gives 4211.
            for(int i = 0; i < str_1.length; ++i) {
               if (i < 10) {
                  t_vec[0].addElement(new Object[]{ItemEx.getImage(4200 + i), new MyInteger(i + 1), str_1[i]});
               } else if (i > 9 && i < 12) {
                  t_vec[0].addElement(new Object[]{ItemEx.getImage(4100 + (i - 10)), new MyInteger(i + 1), str_1[i]});
               } else if (i == 19) {
                  t_vec[0].addElement(new Object[]{ItemEx.getImage(4200 + (i - 8)), new MyInteger(i + 1), str_1[i]});
               } else if (i == 18) {
                  t_vec[0].addElement(new Object[]{ItemEx.getImage(4100), new MyInteger(i + 1), str_1[i]});
               } else if (i == 17) {
                  t_vec[0].addElement(new Object[]{ItemEx.getImage(4200 + (i - 7)), new MyInteger(i + 1), str_1[i]});
               } else {
                  t_vec[0].addElement(new Object[]{ItemEx.getImage(4100 + (i - 10)), new MyInteger(i + 1), str_1[i]});
               }
            }

            int t_size = EntityManager.m_skillLearnLook.size();

            MyDataType[] my;
            for(int i = 0; i < t_size; ++i) {
               my = (MyDataType[])EntityManager.m_skillLearnLook.elementAt(i);
               // Learned skills with slot 9 = 0 become {9000000+type, type, name,
               // slot1*1000+slot2}; the 9000000 mark is what notify_shortCut_event tests.
               if (my[9].getData() == 0) {
                  t_vec[1].addElement(new MyDataType[]{new MyInteger(9000000 + my[4].getData()), my[4], my[0], new MyInteger(my[1].getData() * 1000 + my[2].getData())});
               }
            }

            t_vec[2] = this.m_Business.m_shortCutSet_skill;
         }

         this.openBagScreenWnd(cs, new String[]{Const.text_str[9], Const.button_str[2]}, t_vec);
      } else if (focID == 122006) {
         CtrlManager.EditBox("Có chuyển phím về trạng thái mặc định không?", "", cs.id + 2, -1, false, cs, null);
      }

   }

   /**
    * Assigns the picked object to the selected key. Items are sent as 8000000 + photo with their
    * type id, and other picks with their cell's upID and downID. Action 3 is for the normal tab, 7
    * for battle.
    */
   public void shortCutWndBagCommand(CustomScreen cs, Object obj) {
      int dwType;
      int typeID;
      if (obj instanceof ItemEx) {
         dwType = 8000000 + ((ItemEx)obj).m_Photo;
         typeID = ((ItemEx)obj).getItemTypeID();
      } else {
         dwType = ((ScreenBase)obj).upID;
         typeID = ((ScreenBase)obj).downID;
      }

      int index = StringList.setListIndexOrKeyNum(((Grid)cs.getCtrl(122005)).getGridCurLine());
      PacketProcess.getInstance().createPacket(1523, new MyByte(((StringList)cs.getCtrl(122004)).getSel() == 0 ? (byte)3 : (byte)7), new MyInteger(dwType), new MyByte((byte)index), new MyInteger(typeID));
      MyGameCanvas.setConnectNowTime(true, false);
   }

   /**
    * Runs the shortcut bound to a key. Built-in codes open windows or toggle settings, 9xxxxxx
    * runs a skill, and 8xxxxxx uses an item of that type.
    */
   public void notify_shortCut_event(int eventType) {
      Vector shortCutDB = EntityManager.getShortCutVector();
      MyDataType[] t_data = EntityManager.getShortCutDB(eventType, shortCutDB);
      if (t_data != null) {
         MapObject focus;
         switch(t_data[0].getData()) {
            case 0:
            case 21:
            case 22:
            case 23:
            case 24:
               return;
            case 1:
               this.openItCtrlWnd((CustomScreen)null, 0, 0, 0);
               return;
            case 2:
               this.m_Business.openPlayerStatus((CustomScreen)null, 0, 0, new MyInteger(EntityManager.s_pUser.getID()));
               return;
            case 3:
               Eudemon.getInstance().openPetCtrl((CustomScreen)null, 0, 0, 0);
               return;
            case 4:
               this.m_BusinessTwo.openTaskMainWnd((CustomScreen)null, 22, 0);
               return;
            case 5:
               if (Business.isInATeam() > 0) {
                  this.m_BusinessTwo.openAchDetailWnd((CustomScreen)null, -1, 0, 2);
               } else {
                  this.m_Business.openTeamWnd((CustomScreen)null);
               }
               break;
            case 6:
               this.m_Business.currMapWndInit((CustomScreen)null, 0);
               return;
            case 7:
               // The display type cycles through 0 to 3, then is sent, announced and saved.
               ++GameScreen.m_ShowType;
               if (GameScreen.m_ShowType > 3) {
                  GameScreen.m_ShowType = 0;
               }

               PacketProcess.getInstance().createPacket(1040, new MyByte((byte)18), new MyInteger(GameScreen.m_ShowType < 2 ? 0 : 1));
               MyGameCanvas.ClearAllDrawObjKey = true;
               CtrlManager.MessageBox(this.getShowTypeStr(-1));
               Engine.saveSystemSetRms();
               return;
            case 8:
               this.m_Business.openMapFindRoadWnd(0);
               break;
            case 9:
               this.m_Business.openFriendWnd((CustomScreen)null, 0);
               return;
            case 10:
               this.openChatScreen(this.getMonogmyMsgCont() > 0 ? Const.button_str[12] : null);
               return;
            case 11:
               this.m_Business.selectCurrentNpc(0);
               return;
            case 12:
               this.m_Business.selectCurrentNpc(1);
               return;
            case 13:
               this.m_Business.selectCurrentNpc(2);
               return;
            case 14:
            case 15:
            case 16:
            case 17:
               // Codes 14 to 17 replay KEY_VALUE[2] to KEY_VALUE[5] as pressed keys; 14 gives
               // KEY_VALUE[2].
               MyGameCanvas.m_serialKeyCode = MyGameCanvas.m_clickKeyCode = (short)Const.KEY_VALUE[t_data[0].getData() - 14 + 2];
               break;
            case 18:
               lookMapObject();
               break;
            case 19:
               User.setUserMode(8, (User.user_show_sign & 8) == 0);
               GameScreen.getInstance().setShortcutImg();
               break;
            case 20:
               CtrlManager.MessageBox("T" + "ạm thời chưa mở!");
               break;
            default:
               // 9xxxxxx marks a skill shortcut, 8xxxxxx an item shortcut
               int t_flag = t_data[0].getData() / 1000000;
               int skillTypeID = t_data[3].getData();
               MyDataType[] my;
               // Learned skills act on the focused map object; otherwise the type runs as a life
               // skill.
               if (t_flag == 9) {
                  my = EntityManager.getSkillData(skillTypeID, EntityManager.m_skillLearnLook);
                  if (my != null) {
                     focus = MapObject.getFocusedMapObject();
                     MapEx.gotoTalkNpc(focus, my);
                     return;
                  }

                  this.useSkill_live(0, skillTypeID);
               } else if (t_flag == 8) {
                  // Looks up the first bag item of the stored type; a missing item produces a
                  // battle message.
                  ItemEx t_it = EntityManager.getItemByTypeID(skillTypeID, EntityManager.itemDB, true);
                  if (t_it != null) {
                     if (ItemEx.TestType(219, (int)ItemEx.convertInt(skillTypeID))) {
                        focus = MapObject.getFocusedMapObject();
                        MapEx.gotoTalkNpc(focus, t_it.m_skillInfo);
                     } else {
                        PacketProcess.getInstance().createPacket(1009, new MyShort((short)4), new MyInteger(t_it.m_ID), new MyInteger(EntityManager.s_pUser.getID()));
                     }
                  } else {
                     BattleBusiness.battleMessage(Const.other_str[10].substring(0, 4) + t_data[2].toString() + Const.text_str[142]);
                  }
               }
         }
      }

   }

   /**
    * Acts on the focused map object: pets open status (mode 0 when owned), NPCs open their tip
    * when they have one, and players trigger action 11.
    */
   public static void lookMapObject() {
      MapObject focus = MapObject.getFocusedMapObject();
      if (focus != null) {
         switch(focus.m_ObjType) {
            case 2:
               Business.getBusiness().openPetStatusWnd((CustomScreen)null, ((Pet)focus).getOwnerID() == EntityManager.s_pUser.getID() ? 0 : 10, 0, focus.m_ID);
               break;
            case 8:
               String str = ((Npc)focus).getNpcTipDescribe();
               if (str != null) {
                  BusinessTwo.getBusiness().openMsgWnd(str, null);
               }
               break;
            case 64:
               Engine.getInstance().triggerPlayerAction(focus, 11);
         }
      }

   }

   /**
    * Sets up state when a window opens. Window 36 gets four empty skill lists.
    */
   public void businessOneOnInit(int wndId, CustomScreen cs) {
      switch(wndId) {
         case 36:
            m_skillListData = new Vector[]{new Vector(), new Vector(), new Vector(), new Vector()};
            break;
         case 93:
            ((Grid)cs.getCtrl(93005)).setColMode(Grid.m_grid_colMode[1], true);
            // Window 93 gets a fresh list and vars 0 to 5: bag type, packet fields, script list,
            // prompt, close flag and picker data.
            this.m_bagScreenItemVec = new Vector(5);
            cs.setVarAt(0, new MyInteger(1));
            cs.setVarAt(1, new MyInteger(0));
            cs.setVarAt(2, new MyString(""));
            cs.setVarAt(3, new MyString(""));
            cs.setVarAt(4, new MyInteger(0));
            cs.setVarAt(5, null);
            break;
         case 122:
            this.m_Business.m_shortCutSet_skill = new Vector();
            break;
         // Window 145 has no break, so it also runs 146's var setup. var 3 keeps the grid column
         // widths for reflushWnd_player.
         case 145:
            if (GameScreen.download_focusedMapObjId != -1) {
               GameScreen.focusedMapObjId = GameScreen.download_focusedMapObjId;
            }

            this.m_itCtrl_vec = new Vector();
            Business.m_ItemShop = new Vector();
         case 146:
            if (wndId == 146) {
               this.m_petCtrl_vec = new Vector();
            }

            cs.setVarAt(0, new MyInteger(0));
            cs.setVarAt(1, new MyInteger(0));
            cs.setVarAt(2, new MyInteger(1));
            cs.setVarAt(3, ((Grid)cs.getCtrl(cs.id + 5)).m_gridArryW);
            cs.setVarAt(4, new MyLong(System.currentTimeMillis()));
         }

   }

   /**
    * Releases state when a window closes; window 17 saves its auto-use settings.
    */
   public void destroyBusinessOne(int wndId) {
      switch(wndId) {
         case 17:
            Engine.saveSystemSetRms_AutoAdd();
            break;
         case 21:
         case 22:
            AdvancedString.destroyFocusedPosY();
            break;
         case 36:
            m_skillListData = null;
            break;
         case 93:
            this.m_bagScreenItemVec = null;
            this.m_bagScreenMenu = null;
            break;
         case 122:
            this.m_Business.m_shortCutSet_skill = null;
            break;
         case 145:
            this.m_itCtrl_vec = null;
            Business.m_ItemShop = null;
            this.m_Business.m_vipShopItem = null;
            this.m_BusinessTwo.setTipVisble(0);
            GameScreen.download_focusedMapObjId = -1;
            break;
         case 146:
            this.m_petCtrl_vec = null;
      }

   }
}
