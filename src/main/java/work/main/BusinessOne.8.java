package work.main;

import base.utils.MyByte;
import base.utils.MyDataType;
import base.utils.MyInteger;
import base.utils.MyShort;

import java.util.Vector;
import work.api.Const;
import work.gameobj.EntityManager;
import work.ui.Button;
import work.ui.CtrlManager;
import work.ui.CustomScreen;
import work.ui.Grid;
import work.ui.ScreenBase;
import work.ui.StringList;
import work.ui.TextEx;

/**
 * Skill-list, life-skill and ranking window handlers; screens are addressed by control IDs built
 * as screen number times 1000 plus an offset (36xxx, 38xxx, 39xxx, 51xxx).
 */
public class BusinessOne {
    public Business               m_Business;
    public BusinessTwo            m_BusinessTwo;
    /**
     * Only slot 3 is read in this class; each element is a MyDataType[] in which index 1 feeds the
     * server IDs, index 4 is compared with index 5, and index 4 must be at least 1 for the
     * following entry to unlock.
     */
    public static Vector[]        m_skillListData;

    private Engine                m_Engine           = Engine.getInstance();
 
    /**
     * A null screen means first entry: open window 36, store the event type and focus, request
     * data and return; later calls react to the focused control.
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

        // Both the row button and the focused item must resolve; only the button is checked, so
        // focCtrl is assumed present whenever unsb_1 is.
        if (unsb_1 == null) {
            return;
        }
        int focID = cs.getfocusedID();
        // Controls 36004 to 36019 come in pairs: an even ID is a header button and the next odd ID
        // is the grid it expands.
        if(focID >= 36004 && focID <= 36019 ){
        	int sel =( (StringList)cs.getCtrl(36002) ).getSel();
        	// (focID/1)%2 is just focID%2, so this branch runs only for an even header whose grid
        	// is currently hidden; anything else builds a menu instead.
        	if( !cs.getCtrl(focID+1).isVisible() && (focID/1)%2 == 0) 
        	{
        		boolean isShow = !cs.getCtrl(focID+1).isVisible(); 
        		// 隐藏上次打开的		
        		for (int i = 36004; i <= cs.posyIndex / 100 ; i = i + 2) {
        			Button bt =(Button) CustomScreen.getScreenBase(cs, i, 0);
        			if (bt != null) {
        				if(isShow)
        					bt.setText("+");
        			}
        			cs.disactiveCtrl(i + 1);
        		}
        		skillListopen(cs,cs.getfocusedID(), isShow);
        		
        		ScreenBase t_sb = CustomScreen.getScreenBase(cs, focID+1, 1001);
    			// Selections 3 and above request the grid by the button's upID, lower ones by its
    			// downID; the request is skipped when the grid already holds data for that same
    			// ID.
    			if( sel >=3)
    			{
	        		 if(t_sb == null || t_sb.downID != unsb_1.upID)
	        		 {
	        			 if(t_sb != null)
	        				 ((Grid)cs.focusedCtrl).clear();
	        	       		PacketProcess.getInstance().createPacket(1103, new MyShort((short)65), new MyInteger(unsb_1.upID), new MyInteger(focID+1));
	        		 }
    			}
    			// 其他包裹
    			else{
	        		 if(t_sb == null || t_sb.downID != unsb_1.downID)
	        		 {
	        			 if(t_sb != null)
	        				 ((Grid)cs.focusedCtrl).clear();
	        	       		PacketProcess.getInstance().createPacket(1103, new MyShort((short)65), new MyInteger(unsb_1.downID), new MyInteger(focID+1));
	        		 }	
    			}
        		// Move focus back to the first header after the layout changes.
        		cs.setWndCtrlPos(36004);
        		return;
            }else{
            String isCreat;
            // leftID 0 offers text_str[81], any value other than 0 or 1 offers text_str[82], and 1
            // adds an empty entry.
            if(unsb_1.leftID == 0)
            	isCreat = Const.text_str[81];
            else if(unsb_1.leftID != 0  && unsb_1.leftID != 1)
            	isCreat = Const.text_str[82];
            else if(unsb_1.leftID == 1)
            	isCreat = "";
            else
            	isCreat = "";
            
            int focid =( (StringList)cs.getCtrl(36002) ).getSel();
            // Tab 3 and above use the other_str labels; upID 0 means nothing learned, and upID
            // reaching downID means maxed, so only the second option is offered.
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
        // Controls 36021 to 36028 map to entries 0 to 7 of m_skillListData[3]; for example 36023
        // maps to index 2.
        if(focID >= 36021 && focID <= 36028){
        	if(UPSKill(cs.getfocusedID() - 36021)){
	        	int idx	= 	cs.getfocusedID() - 36021;
	        	MyDataType[] Skilldata1		=	(MyDataType[])m_skillListData[3].elementAt(idx);
	        	// When index 4 equals index 5 and is at least 1, the second option becomes
	        	// other_str[54] instead of other_str[53].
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
    	MyDataType[] Skilldata1 = (MyDataType[])m_skillListData[3].elementAt(indx);
    	// A negative index would fail at elementAt because only the upper bound is checked above.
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
    	MyDataType[] Skilldata		= (MyDataType[])m_skillListData[3].elementAt(indx - 36021);
    	return Skilldata[i].getData();
    }
    
    public void skillListMenu(CustomScreen cs, int eventType) {
    	
        Button unsb_1 = null;
        ScreenBase focCtrl = null; 
        int TypeID = 0;
        int focID = cs.getfocusedID();
        int Sel = ((StringList)cs.getCtrl(36002)).getSel();
        // Below tab 3 the focused row supplies the button and item used to build TypeID; from tab
        // 3 on they stay null and TypeID stays 0.
        if(Sel < 3 ){
	        unsb_1 = (Button)CustomScreen.getScreenBase(cs, cs.getfocusedID(), 1001);
	        focCtrl = CustomScreen.getScreenBase(cs, cs.getfocusedID(), 1000);
        }
        if(eventType == 1789450000){
            String meunStr = m_Engine.getMenuSelStr(10);
            if(Sel < 3 ){
	            // Even rows combine the group and the level, e.g. upID 12 with level 0 gives
	            // 12*1000+0+1 = 12001; odd rows send the group ID alone.
	            if(cs.getfocusedID()%2 == 0){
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
            	 // Keep the tab and focus so the server reply can refresh the same row.
            	 cs.setVarAt(1, new MyInteger(Sel));
	        	 cs.setVarAt(2, new MyInteger(focID));
            
            }else if(meunStr.equals(Const.button_str[95])){
                openShortCutWnd(null, 1);
            }else if(meunStr.equals(Const.text_str[81])){
                // The create option reads downID from the header one ID below the focused grid
                // control.
                PacketProcess.getInstance().createPacket(1103, new MyShort((short)61), new MyInteger(CustomScreen.getScreenBase(cs, cs.getfocusedID()-1, 1001).downID), new MyInteger(TypeID), new MyInteger(focID));
            }else if(meunStr.equals(Const.text_str[82])){
                    CtrlManager.EditBox(Const.other_str[19], "", cs.id+2, -1, false, cs, null);
            }else if(meunStr.equals(Const.other_str[52])){
            	 m_Business.openSkillLL(null, 0 ,UPSKillrank(focID,1));
            }else if(meunStr.equals(Const.other_str[53])){
            	 // Same encoding as above: field 1 times 1000 plus field 4, e.g. 7 and 3 give
            	 // 7003.
            	 PacketProcess.getInstance().createPacket(1032,new MyByte((byte)9), new MyInteger(UPSKillrank(focID,1)),new MyInteger(UPSKillrank(focID,1)* 1000 + UPSKillrank(focID,4)),new MyInteger(Sel),new MyInteger(0));
            }else if(meunStr.equals(Const.other_str[54])){
            	PacketProcess.getInstance().createPacket(1032,new MyByte((byte)8), new MyInteger(UPSKillrank(focID,1)*1000 + UPSKillrank(focID,4)), new MyByte((byte)0));
            }
        }
    }
    

    // 打开技能生活界面
    public void openSkillLiveListWnd(CustomScreen cs, int index) {
        if (cs == null) {
            cs = CtrlManager.openCtrl(51);
        }
        ((StringList)cs.getCtrl(51004)).setSel(index);
        skillLiveListWndPacket(cs);
    }
    public void skillLiveListWndPacket(CustomScreen cs) {
        // Start the connection wait timer before the page request goes out.
        MyGameCanvas.setConnectNowTime(true, false);
        // The list text picks sub-request 36 or 37; the grid stays hidden until the data arrives.
        if (CustomScreen.getListCurStr(cs, 51004).equals(Const.text_str[97]))
            cs.initPageData(51006, 1103, 36, cs.getVarAt(0).getData(), null);
        else
            cs.initPageData(51006, 1103, 37, cs.getVarAt(0).getData(), null);
        cs.notifyFlushPage(0);
        ((TextEx)cs.getCtrl(51005)).clean();
        cs.disactiveCtrl(51006);
    }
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
    
    public void skillLiveListWndLeftCtrl(CustomScreen cs) {
        int focID = cs.getfocusedID();

        ScreenBase focCtrl = CustomScreen.getScreenBase(cs, focID, 1000);

        if (focCtrl == null) {
            return;
        }
        if (focID == 51006) {
            String[] menu = null;
            int index = ((StringList)cs.getCtrl(51004)).getSel();
            // upID 0 means the row has no usable skill, so details are requested directly instead
            // of showing a menu.
            if (focCtrl.upID == 0) {
                PacketProcess.getInstance().createPacket(1032, new MyByte((byte)8), new MyInteger(focCtrl.downID), new MyByte((byte)0));
            } else {
                // Tab 0 also offers use (button_str[3]) and the shortcut option; leftID 0 adds
                // button_str[27].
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
            // downID/1000 recovers the type from an ID encoded as type*1000 plus level.
            useSkill_live(focCtrl.upID, focCtrl.downID / 1000);
        } else if (menu.equals(Const.button_str[2])) {
            PacketProcess.getInstance().createPacket(1032, new MyByte((byte)8), new MyInteger(focCtrl.downID), new MyByte((byte)0));
        } else if (menu.equals(Const.button_str[27])) {
            PacketProcess.getInstance().createPacket(1032, new MyByte((byte)9), new MyInteger(0), new MyInteger(focCtrl.downID), new MyInteger(0), new MyInteger(cs.getVarAt(0).getData()));
        } else if (menu.equals(Const.button_str[95])) {
            openShortCutWnd(null, 1);
        }
    }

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
    public void OpeneQuipRaher(CustomScreen cs){
    	 if (cs == null) {
             cs = CtrlManager.openCtrl(18);
         }
       Grid t_grid4 = ((Grid)cs.getCtrl(18003));
       t_grid4.setGridObj( new Button("Trang b\u1ecb \u0111ang ch\u1ecdn", Const.colorValArray[3], 0),  0);
       t_grid4.setGridObj( new Button("Trang b\u1ecb hi\u1ec7n t\u1ea1i", Const.colorValArray[2], 0),  1);
    }
    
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
     * data stays null when the title matches none of the labels, and data[0] is read below, so the
     * title must be one of them.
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
                // The first query creates the paged data; later queries reset it to page 0 and
                // only change the request type in slot 4.
                if (cs.getPageData(0) == null) {
                    cs.initPageData(0, 1151, 1, ((Grid)cs.getCtrl(39004)).getSelMaxLine(), data);
                } else {
                    cs.resetPageData(0, -1, 0, 1, 0);
                    cs.getPageData(4).setType( data[0].getData());
           
                }
                ((TextEx)cs.getCtrl(39005)).clean();
                cs.notifyFlushPage(0);
            } else if (wndType == 0) {
            	// Type 1 shows control 39003 and focuses the list; the list is hidden until the
            	// server answers request 1532.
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
    public void tabFirst(CustomScreen cs, int typeWnd) {
        if (cs == null) {
            cs = CtrlManager.openCtrl(39);
        }
        cs.setVarAt(0, new MyShort((short)typeWnd));
        itctrl_add_title(cs, typeWnd, 0, 0, 39002);
        // Type 2 hides the title controls, moves the text box up to their place and loads request
        // type 91 directly; other types go through firstOk.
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
}
