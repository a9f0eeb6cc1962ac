package work.main;

import base.utils.MyByte;
import base.utils.MyDataType;
import base.utils.MyInteger;
import base.utils.MyLong;
import base.utils.MyShort;
import base.utils.Utils;

import java.util.Vector;

import work.api.AdvancedString;
import work.api.Const;
import work.gameobj.ItemEx;
import work.gameobj.MapObject;
import work.gameobj.User;
import work.highwnd.InputForm;
import work.ui.Button;
import work.ui.CtrlManager;
import work.ui.CustomScreen;
import work.ui.Grid;
import work.ui.ScreenBase;
import work.ui.StringList;
import work.ui.TextEx;

public class BusinessOne {

	/**名字与未读消息数交替存放*/
	public Vector m_PrivateLog = new Vector(5);
	public Vector[] m_PrivateLogMsg = new Vector[10];
	public int m_ChatType = -1;
	public String m_MonogName = "";
	
	private Engine m_Engine = Engine.getInstance();
	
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
			// Text shorter than 5 is treated as empty, so focus goes back to the input box instead
			// of opening a menu.
			if(((TextEx)cs.getCtrl(22003)).getTotalHeight()<5){
				cs.setFocusedId(22001);
				return;
			}
			String[] strMeun = null;
		
			if(AdvancedString.getStrOnImg()==0){
				strMeun = new String[]{Const.button_str[21], Const.button_str[2], Const.button_str[22], Const.button_str[23]};
			}else if(chatWnd_lookItemOrPet(AdvancedString.getStrOnImg())){return;}
			Engine.createMenu(strMeun, cs);
		}
	}
	
	/**把表情图片编号追加到输入框*/
	public void setImgMsg(int gridId,int editId,int textId,String indexImg,CustomScreen cs){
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
		// The window height follows the bottom of the text control, minus 20. A zero result is
		// raised to 1.
		cs.wnd_height = cs.getCtrl(textId).py + cs.getCtrl(textId).height-20;
		if(cs.wnd_height==0)
			cs.wnd_height = 1;
	}
	
	/**载入与某人的私聊记录*/
	public void loadMonogamMsg(String name, CustomScreen cs){
		int curindex=-1;
		// An empty name selects the first partner with unread messages. A match resets that
		// partner's unread count to "0".
		for(int i=0;i<m_PrivateLog.size()/2;i++){
			String Name = (String)m_PrivateLog.elementAt(2*i);
			String strIndex = (String)m_PrivateLog.elementAt(2*i+1);
			if(Name.equals(name)||(name.equals("")&&!strIndex.equals("0"))){
				m_PrivateLog.setElementAt(Integer.toString(0), 2*i+1);
				m_MonogName = Name;
				name = Name;
				curindex = i;
				break;
			}
		}
		// An unknown non-empty name still becomes the current chat partner, but the text box is
		// cleared instead of loaded.
		if(!name.equals("")){
			m_MonogName = name;
		}
		cs.titleCtrl("v\u00e0 "+name+" \u0111ang \u0111\u1ed1i tho\u1ea1i");
		if(curindex==-1){
			((TextEx) cs.getCtrl(22003)).clean();
			return;
		}
		chatLoadMag(22003, m_PrivateLogMsg[curindex], cs);
		setChatTextH(22003, cs);
	}
	
	/**用来关窗口，和聊天*/
	public void monogamyRightCtrl(CustomScreen cs){
		if(cs.getCtrl(22011).isVisible()){
			cs.disactiveCtrl(22011);
			correctChatWnd(cs, true);
			cs.wnd_height=((TextEx) cs.getCtrl(22003)).getTotalHeight();
			if(cs.wnd_height==0)
				cs.wnd_height = 1;
		}else{
			// Variable 0 equal to 1 means the window was opened from the chat screen, so closing
			// switches back to it.
			if(cs.getVarAt(0).getData()==1){
				switchChatWnd(0,Const.button_str[12],1,openChatScreen(null));
			}
			CtrlManager.closeCtrl(22);
		}
	}
	
	/**
	 * Keeps up to 10 private-chat partners. m_PrivateLog holds name/unread-count pairs, and
	 * m_PrivateLogMsg[k] holds the last 10 messages for the k-th pair. Returns the history vector
	 * the message went into.
	 */
	public Vector addMonogamyWnd(String name,boolean isRecived,String str){
		// All 10 history vectors are created on the first call, so later indexing by pair position
		// never sees null.
		if(m_PrivateLogMsg[0]==null){
			for(int i=0;i<10;i++)
			m_PrivateLogMsg[i] = new Vector(5);
		}
		int playercont = m_PrivateLog.size();
		int indexVecto = playercont/2;
		boolean indexbool = false;
		
		for(int i = 0;i<playercont;i+=2){
			String unname = (String)m_PrivateLog.elementAt(i);
			String uncont = (String)m_PrivateLog.elementAt(i+1);
			if(unname.equals(name)){
				// The unread count is only raised for received messages and is capped at 10. A
				// sent message keeps the current count.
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
		
		if(!indexbool){
			m_PrivateLog.addElement(name);
			m_PrivateLog.addElement(Integer.toString(isRecived?1:0));
			// An 11th partner drops the oldest pair (elements 0 and 1). The histories shift down
			// one slot to stay aligned with the pairs, and the last slot gets an empty vector.
			if(m_PrivateLog.size()/2>10){
				m_PrivateLog.removeElementAt(0);
				m_PrivateLog.removeElementAt(0);
				for(int i=0;i<m_PrivateLogMsg.length-1;i++){
					m_PrivateLogMsg[i] = m_PrivateLogMsg[i+1];
				}
				m_PrivateLogMsg[m_PrivateLogMsg.length-1] = new Vector();
			}
			// The index is found again after a possible eviction, because the new name has moved
			// from pair 10 to pair 9.
			indexVecto = m_PrivateLog.indexOf(name)/2;
		}

		if(str!=null){
			m_PrivateLogMsg[indexVecto].addElement(str);
			// Each history keeps only the newest 10 messages by dropping the oldest one.
			if(m_PrivateLogMsg[indexVecto].size()>10){
				m_PrivateLogMsg[indexVecto].removeElementAt(0);
			}
		}
		return m_PrivateLogMsg[indexVecto];
	}
	
	/**
	 * Counts partners with unread messages, not the total number of messages.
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
	
	private void delMonogmyMsg(String name, CustomScreen cs){
		int playercont = m_PrivateLog.size();
		int index=0;
		for(int i = 0;i<playercont;i+=2){
			if(name.equals((String)m_PrivateLog.elementAt(i))){
				// The same index is removed twice because the count string shifts into the name's
				// place. Histories from that slot on then shift down so pairs and histories stay
				// aligned.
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
		if (cs == null) {
			cs = CtrlManager.openCtrl(23);
		}
		
		String [] t_title, t_describe;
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
			
			t_describe = new String[]{"", Business.isaskPkOPpen ? Const.other_str[74]:Const.other_str[75],
					User.refuseOtherAskJoinTeam ? Const.other_str[74]:Const.other_str[75], 
							Const.other_str[20 + Utils.MiniMapType],""};
			
			// Opening the default tab sends these two requests every time the tab is built.
			PacketProcess.getInstance().createPacket(1056, new MyShort((short)33));
			PacketProcess.getInstance().createPacket(1040, new MyByte((byte)14));
			MyGameCanvas.setConnectNowTime(true,false);
			break;
		}

		Grid t_grid3 = (Grid)cs.getCtrl(23003);
		int t_cols = t_grid3.getSelMaxCol();
		t_grid3.tensileGridAmount(t_title.length*t_cols, false);
		// Each row uses t_cols cells: the title goes in column 0 and the value button in column 2.
		for(int i = t_title.length-1;i >= 0;i --){
			t_grid3.setGridObj(new Button(t_title[i], Const.colorValArray[6], 0), i*t_cols);
			Button bn = new Button(t_describe[i], Const.colorValArray[0], 0);
			// The button id encodes the tab and row as tab*100+row. For example, tab 2 row 3 gives
			// 203. systemSetLeftCtrl and sysSetMenuComm switch on this value.
			bn.upID = t_index*100+i;
			t_grid3.setGridObj(bn, i*t_cols+2);
		}
		cs.wnd_height = t_grid3.py+t_grid3.height-10;
		return cs;
	}
	
	/**系统功能开启和关闭*/
	public void systemSetLeftCtrl(CustomScreen cs){
		int focID = cs.getfocusedID();
		if(focID == 23008){
			return;
		}else if(focID == 23003){
			ScreenBase focCtrl = CustomScreen.getScreenBase(cs, focID, 1002);
			String [] t_menu = null;
			switch(focCtrl.upID){
			case 0:
			case 4:
				// Rows 0 and 4 share the text toggle but send different packets. The button text
				// is flipped locally without waiting for a reply.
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
				// The team-invite setting can only change while not in a team. Otherwise a message
				// box is shown.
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
				// The chat list is centred vertically on the canvas at x = 0.
				cs.focusedCtrl.setPospx(0, (MyGameCanvas.ch-cs.focusedCtrl.height)>>1);
				break;
			case 102:
				openAutoAddWnd(null);
				break;
			case 103:
				// Bit 0x10 of user_show_sign is toggled by asking for the opposite of its current
				// state.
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
			chatOff(cs,23005);
		}
	}

	public void sysSetMenuComm(CustomScreen cs){
		ScreenBase focCtrl = CustomScreen.getScreenBase(cs, cs.getfocusedID(), 1002);
		int t_menuIndex = m_Engine.getMenuSelIndex(0);
		String menu = m_Engine.getMenuSelStr(10);
		switch(focCtrl.upID){
		case 3://Mini map
			Utils.MiniMapType = (byte)t_menuIndex;
			break;
		case 102:
			// Row 102 opens its own window, so a menu choice must not overwrite its label.
			return;
		case 200:
			GameScreen.m_ShowType = t_menuIndex;
			// Show types 0 and 1 send 0 to the server, and types 2 and 3 send 1.
			PacketProcess.getInstance().createPacket(1040,  new MyByte((byte)18) ,new MyInteger(t_menuIndex<2?0:1));
			break;
		case 201:
			// The menu index is 0-based and the amount is 1-based: the first entry means 1. The
			// return skips the generic setText, since the label is built with its prefix and
			// suffix.
			GameScreen.m_MagAmount = t_menuIndex+1;
			((Button)focCtrl).setText(getShowMsgAmount(-1));
			return;
		case 204://名字颜色
			MapObject.nameColorIndex = (t_menuIndex);
			break;
		case 207:
			// The view range is stored as 1 to 3 and picks the labels text_str[131] to [133].
			MapObject.m_viewRange = (byte)(t_menuIndex+1);
			((Button)focCtrl).setText( Const.text_str[130+MapObject.m_viewRange]);
			break;
		}
		((Button)focCtrl).setText(menu);
	}
	
	/**
	 * -1 means the current setting. An unknown value gives an empty string.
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
		if(cs==null){
			cs = CtrlManager.openCtrl(90);
			// Variables set only on first open: 0 is the pending item queue, 1 is the open time,
			// and 2 is the action id sent back with every vote.
			cs.setVarAt(0, t_itemVec);
			cs.setVarAt(1, new MyLong(System.currentTimeMillis()));
			cs.setVarAt(2, new MyShort(action));
		}
		t_itemVec = (Vector)cs._getVarAt(0);
		int t_count = t_itemVec.size();
		// There are three item slots, each a block of ids: grid at x4, agree at x5, refuse at x6,
		// and a timer button at x7. Hidden slots are filled from the top of the queue.
		int[] t_gridID = new int[]{90024, 90014, 90004};
		if(t_count>0){
			for(int i = 0;i < t_gridID.length;i ++){
				Grid t_grid = (Grid)cs.getCtrl(t_gridID[i]);
				if(t_grid.isVisible()==false){
					bossItemWndAddData(cs, t_grid, t_itemVec, t_gridID[i]+3);
					bossItemWndCtrlVisiable(cs, t_gridID[i]-1, true);
					cs.setFocusedId(t_gridID[i]);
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
		MyDataType[] t_data =  (MyDataType[])t_itemVec.elementAt(0);//0:来源ID, 1:物品id, 2:物品名称, 3:物品类型, 4:时间
			
		// Each item has a 100000 ms window. Expired items are dropped without being shown.
		long useTime = System.currentTimeMillis()-((MyLong)t_data[4]).lData;
		long lostTime = 100000-useTime;
		if(lostTime<=0){
			t_itemVec.removeElementAt(0);
			return;
		}
		Button t_bn = new Button("", 0, 0);
		t_bn.upID = t_data[0].getData();
		t_bn.downID = t_data[1].getData();
		t_bn.setImage(ItemEx.getItemTypeImageIndex((t_data[3].getData())));
		t_bn.setItemQualityByTypeID(t_bn.downID);
		t_grid.setGridObj(t_bn, 0);
		t_grid.setGridObj(new Button(t_data[2].toString(),Utils.color(t_bn.downID, 0), 0), 1);//物品名字
		((Button)cs.getCtrl(t_time_bnID)).m_SaveVal = (int)((lostTime/1000*10)+3);
		// The item is removed from the queue once shown, so the queue only holds items not yet on
		// screen.
		t_itemVec.removeElementAt(0);
	}
	
	public boolean bossItemLeftCtrl(CustomScreen cs, int focID){
		short action = (short)cs.getVarAt(2).getData();
		// The last digit of the focus id picks the action: 4 inspects the item, 5 agrees, 6
		// refuses. Any other id closes the window.
		if(focID%10==4){
			ScreenBase focCtrl = CustomScreen.getScreenBase(cs, focID, 1000);
			PacketProcess.getInstance().createPacket(1032, new MyByte((byte)16), new MyInteger(focCtrl.downID));
			return true;
		}else if(focID%10==5){
			ScreenBase focCtrl = CustomScreen.getScreenBase(cs, focID-1, 1000);
			PacketProcess.getInstance().createPacket(1171, new MyShort(action), new MyByte((byte)1), new MyShort((short)focCtrl.upID),
					new MyByte((byte)1));//同意
		}else if(focID%10==6){
			ScreenBase focCtrl = CustomScreen.getScreenBase(cs, focID-2, 1000);
			PacketProcess.getInstance().createPacket(1171, new MyShort(action), new MyByte((byte)1), new MyShort((short)focCtrl.upID),
					new MyByte((byte)0));//拒绝
		}else{
			CtrlManager.closeCtrl(90);
			return false;
		}
		Vector t_itemVec = (Vector)cs._getVarAt(0);
		// With the queue empty, the voted slot is hidden, and the window closes once slot 90014 is
		// no longer visible. Otherwise the next queued item refills the same slot.
		if(t_itemVec.size()==0){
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
				bossItemWndCtrlVisiable(cs, 90003, false);
				cs.setFocusedId(90015);
			}
		}else{
			int t_gridID = (focID/10)*10+4;
			bossItemWndAddData(cs, (Grid)cs.getCtrl(t_gridID), t_itemVec, t_gridID+3);
		}
		return true;
	}
}
