package work.ui;
import base.utils.MyByte;
import base.utils.MyDataType;
import base.utils.MyInteger;
import base.utils.MyLong;
import base.utils.MyShort;
import base.utils.Packet;
import base.utils.Utils;
import java.util.Vector;
import work.api.ApiEventListener;
import work.api.Const;
import work.api.ImagePointer;
import work.gameobj.EntityManager;
import work.gameobj.ItemEx;
import work.gameobj.MapWorld;
import work.gameobj.User;
import work.highwnd.InputForm;
import work.main.Business;
import work.main.BusinessOne;
import work.main.BusinessTwo;
import work.main.CmdProcessor;
import work.main.Engine;
import work.main.MyGameCanvas;
import work.main.MyMidlet;
import work.main.PacketProcess;

public class CustomScreen extends ScreenBase implements ApiEventListener
{
    public ScreenBase focusedCtrl;
    public short wnd_move;
    public int wnd_height;
    private Business m_Business = Business.getBusiness();
    private BusinessOne m_BusinessOne = BusinessOne.getBusiness();
    private BusinessTwo m_BusinessTwo = BusinessTwo.getBusiness();
    private Engine m_Engine = Engine.getInstance();

    /**
     * Starts at construction time, so a non-click key within Const.MS_KEY_SPEED of creating the
     * window is dropped.
     */
    private long keyTime = System.currentTimeMillis();

    public void update(int key, int clickKey, int nKeyx, int nKeyy)
    {
        // Key-repeat throttle. It applies only when a key is present and either the vertical drag
        // is under 18 or m_dirctPointerData[6] is set. A click with [6] equal to -1 is always
        // accepted and restarts the timer. Any other key passes only when more than
        // Const.MS_KEY_SPEED ms have gone by since the last accepted key. Otherwise both key and
        // clickKey are zeroed for this frame.
        if(key != 0 && (Math.abs(MyGameCanvas.saveDragged_H) < 18 || Utils.m_dirctPointerData[6] != -1))
        {
            if(Utils.m_dirctPointerData[6] == -1 && clickKey != 0)
                keyTime = System.currentTimeMillis();
            else
            if(System.currentTimeMillis() - keyTime > Const.MS_KEY_SPEED)
                keyTime = System.currentTimeMillis();
            else
                clickKey = key = 0;
        }
        // The state is checked by both digits. For example, 641 matches through /10 == 64 and 24
        // matches through %10 == 4. Pointer coordinates are discarded, and non-direct clicks are
        // dropped.
        if(MyGameCanvas.Key_State / 10 == 64 || MyGameCanvas.Key_State % 10 == 4)
        {
            if(clickKey != 0 && !Utils.isDirectClick(clickKey))
                clickKey = key = 0;
            nKeyy = nKeyx = -1;
        }
        // Window number. Control ids inside a window are unid * 1000 + n, e.g. 21006 in window 21.
        int unid = id / 1000;
        // Order is fixed: movement first, then indirect input, then system controls. oldID from
        // updateIndirect is compared with the current focus in windows 21 and 22.
        ctrlMoveUpdate(key);
        int oldID = updateIndirect(key, clickKey, nKeyx, nKeyy);
        updateSysCtrl(clickKey);

        // With this number key and a focused control of name flag 7, the frame ends here, before
        // even the generic close.
        if(MyGameCanvas.numberKeyCode == Const.KEY_VALUE[14] && focusedCtrl != null && focusedCtrl.getNameflag() == 7)
        {
            return;
        } else
        {
            // This generic close must stay ahead of the switch. Because of it, the per-window
            // KEY_VALUE[0] handlers below only ever run while downID != -1.
            if(clickKey == Const.KEY_VALUE[0] && downID == -1)
            {
                CtrlManager.closeCtrl(unid);
                return;
            }
            switch(unid)
            {
            case 1:
                // Every key but KEY_VALUE[0] updates the edit box, unless focus is on 1005.
                if(clickKey != Const.KEY_VALUE[0] && getfocusedID() != 1005)
                    m_Business.EditBoxUpdate(this);
                if(clickKey == Const.KEY_VALUE[6] && upID == 1003)
                {
                    InputForm.displayable(Const.other_str[375], -1, Edit.getTextFieldType(((Edit)focusedCtrl).getTxtInput()), focusedCtrl.getID(), this);
                    return;
                }
                // Only KEY_VALUE[6] and [1] reach EditBoxLeftCtrl. Any other key returns here,
                // after opening chat on KEY_VALUE[7] when 1003 is not focused.
                if(clickKey != Const.KEY_VALUE[6] && clickKey != Const.KEY_VALUE[1])
                {
                    if(clickKey == Const.KEY_VALUE[7] && getfocusedID() != 1003)
                        BusinessOne.getBusiness().openChatScreen(BusinessOne.getBusiness().getMonogmyMsgCont() > 0 ? Const.button_str[12] : null);
                    return;
                }
                m_Business.EditBoxLeftCtrl(this);
                break;

            case 2:
                if(Engine.m_openLog)
                    return;
                // While var 2 is 0 the window is waiting for a first input. Any pointer in the
                // window, key or number key marks it with -1 and focuses 2007. That first input is
                // consumed.
                if(((MyLong)getVarAt(2)).lData == 0L)
                {
                    if(MyGameCanvas.isPointerInWnd(nKeyx, nKeyy) || key != 0 || MyGameCanvas.numberKeyCode != 0)
                    {
                        if(m_Business.getWapNet() != -1)
                            Business.setLoginWndNetStr(this);
                        setVarAt(2, new MyLong(-1L));
                        setFocusedId(2007);
                        m_Business.longSetButtonFocused(this);
                    }
                    return;
                }
                // Any click refreshes the 2021 image: index 1 while 2021 has focus, 0 otherwise.
                if(clickKey != 0)
                {
                    int imgIndex = 0;
                    if(getfocusedID() == 2021)
                        imgIndex = 1;
                    ((Button)getCtrl(2021)).setImageIndex(new ImagePointer(4554343, 0), imgIndex);
                }
                if(verdictOk(clickKey))
                {
                    m_Business.longLeftCtrl(this);
                    return;
                }
                // Reached only while downID != -1, because the generic close above handles the
                // other case.
                if(clickKey == Const.KEY_VALUE[0])
                    MyMidlet.m_Midlet.exit(false);
                break;

            case 4:
                if(verdictOk(clickKey))
                    m_Business.ServerListOK(this);
                else
                if(clickKey == Const.KEY_VALUE[0])
                {
                    m_Engine.returnMainMenu("", false);
                    CtrlManager.closeCtrl(50);
                }
                break;

            case 5:
                if(verdictOk(clickKey))
                {
                    m_BusinessTwo.LotteryOK(this);
                    return;
                }
                if(wndPageTurning(clickKey))
                    return;
                break;

            case 6:
                if(verdictOk(clickKey) || clickKey == Const.KEY_VALUE[0])
                {
                    m_Business.npcDialogLeft(this, clickKey);
                }
                break;

            case 7:
                // Window 7 refreshes on any key and then shares window 8 handling.
                if(key != 0)
                    m_Business.playerStatusFlush(this);
                // fall through: shares the status window handling
            case 8:
                // KEY_VALUE[2] and [3] go to the pet status update. Other keys only act on OK.
                if(clickKey != Const.KEY_VALUE[2] && clickKey != Const.KEY_VALUE[3])
                {
                    if(verdictOk(clickKey))
                        m_Business.playerStatusLeftCtrl(this);
                } else
                {
                    m_BusinessOne.updatePetstatusWnd(this, clickKey);
                }
                break;

            case 9:
                if(verdictOk(clickKey) && getfocusedID() == 9009)
                {
                    // Order of checks: the text_str[193] label first, then an empty m_SaveStr,
                    // then the edit box.
                    if(((Button)focusedCtrl).getString().equals(Const.text_str[193]))
                    {
                        m_BusinessOne.UpdateskillAcce(this);
                        return;
                    }
                    if(((Button)focusedCtrl).m_SaveStr.equals(""))
                    {
                        m_BusinessOne.UpdateskillLiveList(this);
                        return;
                    }
                    CtrlManager.EditBox(((Button)focusedCtrl).m_SaveStr, "", id + 1, -1, false, this, null);
                }
                break;

            case 10:
                if(verdictOk(clickKey))
                    m_Business.NewRoleWnd_OK(this);
                else
                if(clickKey == Const.KEY_VALUE[0])
                    m_Business.NewRoleWnd_RightSoft(this);
                break;

            case 11:
                if(verdictOk(clickKey))
                    m_Business.selRoleOK(this);
                else
                if(clickKey == Const.KEY_VALUE[0])
                    m_Engine.returnMainMenu("", false);
                break;

            case 12:
                if(wndPageTurning(clickKey))
                    return;
                if(wndTabcontrol(this, clickKey, 12003))
                {
                    // Tab index maps to a page request: tab 0 gives 15, tab 1 gives 28, tab 2
                    // gives 32, and any other tab keeps its own index. Grid rows 1 and 2 are
                    // relabelled only for tabs 0 and 1.
                    int sel = ((StringList)getCtrl(12003)).getSel();
                    Grid grid = (Grid)getCtrl(12004);
                    if(sel == 0)
                    {
                        sel = 15;
                        grid.setGridObj(new Button(Const.text_str[93], Const.colorValArray[3], 0), 1);
                        grid.setGridObj(new Button(Const.text_str[94], Const.colorValArray[3], 0), 2);
                    } else
                    if(sel == 1)
                    {
                        sel = 28;
                        grid.setGridObj(new Button(Const.text_str[95], Const.colorValArray[3], 0), 1);
                        grid.setGridObj(new Button(Const.text_str[96], Const.colorValArray[3], 0), 2);
                    } else
                    if(sel == 2)
                    {
                        sel = 32;
                    }
                    PacketProcess.getInstance().createPacekt(resetPageData(0, sel, 0, 1, 0), 2);
                    return;
                }
                if(verdictOk(clickKey))
                    m_Business.setMenuFriends(this);
                break;

            case 13:
                // The page-turning result is ignored here.
                if(!verdictOk(clickKey))
                    wndPageTurning(clickKey);
                break;

            case 15:
                if(wndPageTurning(clickKey))
                    return;
                if(verdictOk(clickKey))
                    m_Business.LeftOkTeamWnd(this);
                break;

            case 16:
                if(verdictOk(clickKey))
                    m_Business.TeamBuildOK(this);
                break;

            case 17:
                if(verdictOk(clickKey))
                    m_BusinessOne.AutoAddWndLeftCtrl(this);
                break;

            case 20:
                if(verdictOk(clickKey))
                    m_Business._businessLeftCtrl(this);
                else
                if(clickKey == Const.KEY_VALUE[8])
                    m_BusinessOne.sendChatMag();
                else
                if(clickKey == Const.KEY_VALUE[0])
                    m_Business.businessRightCtrl(this);
                break;

            case 21:
                if(clickKey == 0 && key == 0)
                    return;
                // The 21006 edit toggles only if focus was already on it before this update. Text
                // equal to m_MonogMsg is cleared, and empty text is filled with it. Any other text
                // just breaks.
                if(clickKey == Const.KEY_VALUE[4] && getfocusedID() == 21006 && oldID == 21006)
                {
                    String EditString = getCtrl(21006).getString();
                    if(EditString.equals(m_BusinessOne.m_MonogMsg))
                    {
                        setEditString(21006, "");
                        return;
                    }
                    if(EditString.equals(""))
                    {
                        setEditString(21006, m_BusinessOne.m_MonogMsg);
                        return;
                    }
                    break;
                }
                // KEY_VALUE[2] and [3] go to chat settings. [7] focuses 21008 before the left
                // action, and [8] focuses 21005 before sending.
                if(clickKey != Const.KEY_VALUE[2] && clickKey != Const.KEY_VALUE[3])
                {
                    if(verdictOk(clickKey))
                    {
                        m_BusinessOne.chatLeftCtrl(this);
                        return;
                    }
                    if(clickKey == Const.KEY_VALUE[0])
                    {
                        m_BusinessOne.chatRightCtrl(this);
                        return;
                    }
                    if(clickKey == Const.KEY_VALUE[7])
                    {
                        setFocusedId(21008);
                        m_BusinessOne.chatLeftCtrl(this);
                        return;
                    }
                    if(clickKey == Const.KEY_VALUE[8])
                    {
                        setFocusedId(21005);
                        m_BusinessOne.sendChatMag();
                    }
                } else
                {
                    m_BusinessOne.updateSetChatWnd(this, clickKey);
                }
                break;

            case 22:
                if(clickKey == 0 && key == 0)
                    return;
                if(verdictOk(clickKey))
                    m_BusinessOne.monogamyLeftCtrl(this);
                else
                if(clickKey == Const.KEY_VALUE[0])
                    m_BusinessOne.monogamyRightCtrl(this);
                else
                if(clickKey == Const.KEY_VALUE[8])
                {
                    // m_ChatType is set to 1 before sendChatMag runs.
                    m_BusinessOne.m_ChatType = 1;
                    m_BusinessOne.sendChatMag();
                } else
                if(clickKey == Const.KEY_VALUE[4] && getfocusedID() == 22001 && oldID == 22001)
                    setEditString(22001, m_BusinessOne.m_MonogMsg);
                break;

            case 23:
                // With sub-panel 23005 up, only that panel closes and focus returns to 23003.
                // Otherwise the window closes, the settings are saved to RMS and all draw objects
                // are flagged for clearing.
                if(clickKey == Const.KEY_VALUE[0])
                {
                    if(upID == 23005)
                    {
                        disactiveCtrl(23005);
                        setFocusedId(23003);
                    } else
                    {
                        CtrlManager.closeCtrl(23);
                        Engine.saveSystemSetRms();
                        MyGameCanvas.ClearAllDrawObjKey = true;
                    }
                    return;
                }
                if(wndTabcontrol(this, clickKey, 23008))
                {
                   // A visible 23005 panel is hidden and focus returned to 23003 before the tab
                   // content is rebuilt.
                   if(getCtrl(23005).isVisible()){
                      this.disactiveCtrl(23005);
                      setFocusedId(23003);
                   }
                   m_BusinessOne.openSystemSetWnd(this);
                }
                else if(verdictOk(clickKey))
                	m_BusinessOne.systemSetLeftCtrl(this);
                break;

            case 25:
                if(wndTabcontrol(this, clickKey, 25012))
                    m_BusinessOne.reloadEquipReapirWnd(this, true);
                else
                if(clickKey == Const.KEY_VALUE[7] || clickKey == Const.KEY_VALUE[8])
                {
                    // The second argument tells the grid whether it has focus.
                    Grid tg = (Grid)getCtrl(25015);
                    Grid.gridNotifyFlushPage(tg, getfocusedID() == 25015, clickKey);
                } else
                if(verdictOk(clickKey))
                    m_BusinessOne.equipRepairLeftCtrl(this);
                break;

            case 26:
                if(verdictOk(clickKey))
                    m_BusinessTwo.TalendOK(this);
                break;

            case 28:
            case 29:
            case 30:
                if(verdictOk(clickKey))
                    m_Engine.currentMenuLeftCtrl(this);
                else
                if(clickKey == Const.KEY_VALUE[0] || nKeyx > 0)
                {
                    // Windows 28 to 30 stack. Closing 29 or 30 reactivates the one numbered below
                    // it, e.g. 30 reactivates 29, while 28 has nothing below. A pointer with x > 0
                    // that is not an OK also closes.
                    if(id / 1000 > 28)
                    {
                        CustomScreen cs = CtrlManager.QueryCustomScreen(id / 1000 - 1);
                        if(cs != null)
                            cs.setActive(true);
                    }
                    CtrlManager.closeCtrl(id / 1000);
                }
                break;

            case 31:
                if(wndPageTurning(clickKey))
                    return;
                break;

            case 33:
                if(wndPageTurning(clickKey))
                    return;
                if(wndTabcontrol(this, clickKey, 33002))
                {
                    m_BusinessTwo.synWndInit(this);
                    return;
                }
                if(verdictOk(clickKey))
                    m_BusinessTwo.synSystemLeftCtrl(this, 0);
                break;

            case 34:
                if(wndPageTurning(clickKey))
                    return;
                if(verdictOk(clickKey))
                    m_BusinessTwo.synSystemLeftCtrlList(this, 0);
                break;

            case 35:
                if(wndPageTurning(clickKey))
                    return;
                if(verdictOk(clickKey))
                    m_BusinessOne.skillSortLeftCtrl(this);
                break;

            case 36:
                // Page turning applies only while var 0 is 1.
                if(getVarAt(0).getData() == 1 && wndPageTurning(clickKey))
                    return;
                if(wndTabcontrol(this, clickKey, 36002))
                {
                    m_BusinessOne.skillSelPag(this);
                    return;
                }
                if(verdictOk(clickKey))
                    m_BusinessOne.skillListOkCtrl(this, 0, clickKey);
                break;

            case 38:
                if(wndTabcontrol(this, clickKey, 38002))
                {
                    StringList sl = (StringList)getCtrl(38002);
                    if(sl.getSel() == 1)
                    {
                        // The tab is recognised by its literal label. With tab 1 and that label,
                        // grid 38003 is shown and its page data started. Tab 1 with any other
                        // label sends a request.
                        if(sl.getString().equals("Th\u0103m b\u1EA1n"))
                        {
                            disactiveCtrl(38005);
                            disactiveCtrl(38004);
                            activeCtrl(38006);
                            activeCtrl(38003);
                            setFocusedId(38003);
                            initPageData(38003, 1312, 14, ((Grid)getCtrl(38003)).getSelMaxLine(), null);
                            notifyFlushPage(0);
                        } else
                        {
                            PacketProcess.getInstance().createPacket(1132, new MyShort((short)27));
                        }
                    } else
                    if(sl.getString().equals("Trang vi\u00EAn"))
                    {
                        disactiveCtrl(38003);
                        disactiveCtrl(38006);
                        activeCtrl(38005);
                        activeCtrl(38004, true);
                    } else
                    {
                        PacketProcess.getInstance().createPacket(1132, new MyShort((short)28));
                    }
                } else
                if(verdictOk(clickKey))
                    m_BusinessOne.PpaaviOkCtrl(this);
                // Page turning is checked after the tab and OK handling, so it still runs in a
                // frame that changed tab.
                if(wndPageTurning(clickKey))
                    return;
                break;

            case 39:
                if(wndPageTurning(clickKey))
                    return;
                if(wndTabcontrol(this, clickKey, 39002))
                    m_BusinessOne.firstOk(this, true);
                else
                if(verdictOk(clickKey))
                    m_BusinessOne.firstOk(this, false);
                break;

            case 40:
                if(wndPageTurning(clickKey))
                    return;
                if(wndTabcontrol(this, clickKey, 40011))
                {
                    // Page data is reset only while var 0 is 0.
                    if(getVarAt(0).getData() == 0)
                    {
                        resetPageData(0, -1, 0, 1, 0);
                        getPageData(1003).setType(((StringList)getCtrl(40011)).getSel());
                        notifyFlushPage(0);
                    }
                } else
                if(verdictOk(clickKey))
                    m_BusinessTwo.specialShopLeftCtrl(this);
                break;

            case 41:
                if(wndPageTurning(clickKey))
                    return;
                if(wndTabcontrol(this, clickKey, 41011))
                {
                    resetPageData(0, -1, 0, 1, 0);
                    // Type is the tab index plus one, e.g. tab 0 sets type 1.
                    getPageData(1003).setType(((StringList)getCtrl(41011)).getSel() + 1);
                    notifyFlushPage(0);
                } else
                if(verdictOk(clickKey))
                    m_BusinessTwo.masterWndLeftCtrl(this);
                break;

            case 42:
                if(wndPageTurning(clickKey))
                    return;
                if(wndTabcontrol(this, clickKey, 42011))
                {
                    // Both branches give 1, so tab 2 resets page data with 3.
                    int t_msgaction = getVarAt(0).getData() == 1 ? 1 : 1;
                    resetPageData(0, ((StringList)getCtrl(42011)).getSel() + t_msgaction, 0, 1, 0);
                    notifyFlushPage(0);
                } else
                if(verdictOk(clickKey))
                    m_BusinessTwo.achieveMentLeftCtrl(this);
                break;

            case 43:
                if(key != 0)
                    m_Business.TeamWndFlushTip(this);
                if(wndPageTurning(clickKey))
                    return;
                if(verdictOk(clickKey))
                    m_BusinessTwo.achDetailWndLeftCtrl(this);
                break;

            case 45:
                if(wndTabcontrol(this, clickKey, 45004))
                {
                    m_Business.mapFindRoadFlushWnd(this);
                    return;
                }
                if(clickKey == Const.KEY_VALUE[7] || clickKey == Const.KEY_VALUE[8])
                {
                    Grid tg = (Grid)getCtrl(45003);
                    Grid.gridNotifyFlushPage(tg, getfocusedID() == 45003, clickKey);
                } else
                if(verdictOk(clickKey))
                    m_Business.mapFindRoadLeftCtrl(this);
                break;

            case 46:
                if(verdictOk(clickKey))
                    m_BusinessTwo.securityWndLeftCtrl(this);
                break;

            case 47:
                if(verdictOk(clickKey))
                    m_BusinessTwo.secPasswordWndLeftCtrl(this);
                break;

            case 48:
                // Zeroing keyTime every frame means the throttle in the next update never holds a
                // key back while this window is handled.
                keyTime = 0L;
                if(upID != -1)
                    setFocusedId(-1);
                if(key != 0 || clickKey == Const.KEY_VALUE[1])
                    m_Business.currMapWndCtrl(this, (short)clickKey, (short)key);
                break;

            case 50:
                // A pointer inside the window is passed on as click code 999.
                if(MyGameCanvas.isPointerInWnd(nKeyx, nKeyy))
                    clickKey = 999;
                m_Business.closeMessage(clickKey, this);
                break;

            case 51:
                if(wndPageTurning(clickKey))
                    return;
                if(wndTabcontrol(this, clickKey, 51004))
                    m_BusinessOne.skillLiveListWndPacket(this);
                else
                if(verdictOk(clickKey))
                    m_BusinessOne.skillLiveListWndLeftCtrl(this);
                break;

            case 56:
                if(wndPageTurning(clickKey))
                    return;
                if(verdictOk(clickKey))
                    m_Business.formulaStudyLeftCtrl(this);
                break;

            case 57:
                // Idle frames, or a missing var 1, return early. Var 1 == 1 shows a message and
                // pins focus to 57020.
                if(key == 0 && clickKey == 0 || getVarAt(1) == null)
                    return;
                if(getVarAt(1).getData() == 1)
                {
                    CtrlManager.MessageBox(Const.other_str[73]);
                    setFocusedId(57020);
                    return;
                }
                int t_type = getVarAt(2).getData();
                // Types 1, 3 and 4 force focus to 57004 unless it already has it, or its
                // sub-control has an upID.
                if((t_type == 3 || t_type == 1 || t_type == 4) && getfocusedID() != 57004 && (getScreenBase(this, 57004, 1000) == null || getScreenBase(this, 57004, 1000).upID == -1))
                {
                    setFocusedId(57004);
                    return;
                }
                // The tab list is handled only while it is visible.
                if(getCtrl(57040).isVisible() && wndTabcontrol(this, clickKey, 57040))
                {
                    if(t_type == 0)
                        PacketProcess.getInstance().createPacket(1521, new MyShort((short)16), new MyInteger(getScreenBase(this, 57005, 0).upID), new MyByte((byte)(5 + ((StringList)getCtrl(57040)).getSel())));
                } else
                if(verdictOk(clickKey))
                    m_Business._madeEquipLeftCtrl(this);
                break;

            case 59:
                if(wndPageTurning(clickKey))
                    return;
                if(getCtrl(59006).isVisible() && wndTabcontrol(this, clickKey, 59006))
                    m_BusinessTwo.synTechnologyFlushWnd(this);
                else
                if(verdictOk(clickKey))
                    m_BusinessTwo.synTechnologyLeftCtrl(this);
                break;

            case 61:
                m_BusinessTwo.flushLoginTempo(this);
                break;

            case 66:
                if(wndPageTurning(clickKey))
                {
                    // posyIndex / 100 is the last control id cleared, inclusive. If it is below
                    // 66004 nothing is cleared. Grids are cleared only if they hold an object at
                    // cell 0, but every control in range is hidden.
                    for(int i = 66004; i <= posyIndex / 100; i++)
                    {
                        Grid taskGrid = (Grid)getCtrl(i);
                        if(taskGrid.getGridObj(0) != null)
                            taskGrid.clear();
                        disactiveCtrl(i);
                    }
                    m_BusinessOne.correctChatWnd(this, true);
                    return;
                }
                if(verdictOk(clickKey))
                    m_BusinessTwo.taskMainLeftCtrl(this);
                else
                if(wndTabcontrol(this, clickKey, 66021))
                    m_BusinessTwo.TaskMainSel(this);
                break;

            case 67:
                if(getCtrl(67007) != null)
                {
                    // count the remaining task time down once per second
                    MyDataType t_time = getVarAt(4);
                    // Var 4 holds the remaining count and var 3 the time of the last tick. The
                    // stamp is reset to now rather than advanced, so a late frame pushes back
                    // every later tick.
                    if(t_time.getData() > 0 && System.currentTimeMillis() - ((MyLong)getVarAt(3)).lData > 1000L)
                    {
                        t_time.setType(t_time.getData() - 1);
                        ((MyLong)getVarAt(3)).lData = System.currentTimeMillis();
                        setButtonString(67009, Utils.getTaskTime(t_time.getData()));
                    }
                    // The first input while 67007 is focused with a selection under 2 moves the
                    // selection to 2. KEY_VALUE[4] also moves focus to 67006. The input is not
                    // consumed, so the OK check below still runs.
                    if((key != 0 || clickKey != 0) && upID == 67007 && ((Grid)getCtrl(67007)).getSel() < 2)
                    {
                        if(key == Const.KEY_VALUE[4])
                            setFocusedId(67006);
                        ((Grid)getCtrl(67007)).setSel(2);
                    }
                    if(verdictOk(clickKey))
                        m_BusinessTwo.taskDesLeftCtrl(this);
                }
                break;

            case 70:
                if(wndTabcontrol(this, clickKey, 70003))
                {
                    m_BusinessTwo.auctioneerWndInit(this, true);
                } else if(verdictOk(clickKey))
                {
                    m_BusinessTwo.auctioneerWndLeftCtrl(this);
                }
                break;

            case 72:
                if(verdictOk(clickKey))
                {
                    m_BusinessTwo.auctionListLeftCtrl(this);
                    return;
                }
                if(wndPageTurning(clickKey))
                    return;
                break;

            case 73:
                if(wndTabcontrol(this, clickKey, 73012))
                {
                    m_BusinessTwo.auctionMoneyInit(this, true);
                } else if(wndPageTurning(clickKey));
                else if(verdictOk(clickKey))
                    m_BusinessTwo.auctionMoneyLeftCtrl(this);
                break;

            case 77:
                if(verdictOk(clickKey))
                    m_BusinessTwo.AccRecharge_OK(this);
                break;

            case 78:
                if(verdictOk(clickKey))
                    m_BusinessTwo.AccRechargeCard_OK(this);
                break;

            case 84:
                MapWorld.getInstance().ChangeFouceCity(key);
                break;

            case 88:
                if(wndTabcontrol(this, clickKey, 88011))
                {
                    m_Business.getCalendarListAction(this);
                    return;
                }
                if(wndPageTurning(clickKey))
                    return;
                if(verdictOk(clickKey))
                    m_Business.resolveCalendarListLeftCtrl(this);
                break;

            case 89:
                if(verdictOk(clickKey))
                    m_Business.resolveCalendarDetailLeft(this);
                break;

            case 90:
                if(getVarAt(1) == null)
                    return;
                // The stamp is advanced by 1000 rather than reset to now. A late frame therefore
                // catches up one tick per frame.
                if(System.currentTimeMillis() - ((MyLong)getVarAt(1)).lData > 1000L)
                {
                    ((MyLong)getVarAt(1)).lData += 1000L;
                    int t_focBnID[] =
                    {
                        90007, 90017, 90027
                    };
                    boolean t_notify = false;
                    for(int i = 0; i < t_focBnID.length; i++)
                    {
                        Button t_focBn = (Button)getCtrl(t_focBnID[i]);
                        // Short-circuit order matters. Add_SaveVal runs only on visible buttons,
                        // and bossItemLeftCtrl runs on the id one below (90006, 90016, 90026) only
                        // when Add_SaveVal returned true. The first button that gets through both
                        // ends the frame.
                        if(!t_focBn.isVisible() || !t_focBn.Add_SaveVal(-1, false) || !m_BusinessOne.bossItemLeftCtrl(this, t_focBnID[i] - 1))
                            continue;
                        t_notify = true;
                        break;
                    }

                    if(t_notify)
                        return;
                }
                if(verdictOk(clickKey) && m_BusinessOne.bossItemLeftCtrl(this, getfocusedID()))
                    return;
                break;

            case 93:
                if(clickKey == Const.KEY_VALUE[0])
                {
                    CtrlManager.closeCtrl(93);
                    return;
                }
                if(clickKey != Const.KEY_VALUE[7] && clickKey != Const.KEY_VALUE[8])
                {
                    if(wndTabcontrol(this, clickKey, 93006))
                        m_BusinessOne._reLoadBagObject(this, 93005, 93006, 0, -1, -1);
                    else
                    if(verdictOk(clickKey))
                        m_BusinessOne._bagScreenLeftCtrl(this);
                } else
                {
                    Grid.gridNotifyFlushPage((Grid)getCtrl(93005), getfocusedID() == 93005, clickKey);
                }
                break;

            case 94:
                if(verdictOk(clickKey))
                    CtrlManager.closeCtrl(94);
                break;

            case 103:
                long time = ((MyLong)getVarAt(0)).lData;
                // && binds tighter than ||. The 2-second timeout against var 0 therefore applies
                // only while User.FindNpc_Times > 0. Any key, number key or pointer in the window
                // closes it at once.
                if(key != 0 || MyGameCanvas.numberKeyCode != 0 || MyGameCanvas.isPointerInWnd(nKeyx, nKeyy) || User.FindNpc_Times > 0 && System.currentTimeMillis() - time > 2000L)
                    CtrlManager.closeCtrl(unid);
                break;

            case 104:
                if(verdictOk(clickKey))
                    m_BusinessTwo.mailSendLeftCtrl(this);
                break;

            case 105:
                if(wndPageTurning(clickKey))
                    return;
                if(verdictOk(clickKey))
                    m_BusinessTwo.mailReceLeftCtrl(this);
                break;

            case 110:
                if(verdictOk(clickKey))
                    m_BusinessTwo.loginHelpLeftCtrl(this);
                break;

            case 114:
                if(clickKey == Const.KEY_VALUE[6])
                {
                    // Uses the inherited listener field, not this window.
                    InputForm.displayable(Const.other_str[375], 13, 4, getfocusedID(), listener);
                    return;
                }
                if(clickKey == Const.KEY_VALUE[1])
                {
                    // Each of 114007 to 114009 must hold at least 6 characters. The first short
                    // one shows a message and aborts.
                    for(int i = 0; i < 3; i++)
                    {
                        String str = getCtrl(114007 + i).getString();
                        if(str.length() < 6)
                        {
                            CtrlManager.MessageBox(Const.other_str[583]);
                            return;
                        }
                    }

                    Business.m_loginStr = (new String[]
                    {
                        getCtrl(114007).getString(), getCtrl(114008).getString(), getCtrl(114009).getString()
                    });
                    // Var 0 == 0 goes through the account connection: login setup, then the 1055
                    // packet, then the poster thread. Any other value sends 1097 through
                    // CmdProcessor.engine.
                    if(getVarAt(0).getData() == 0)
                    {
                        m_Business.LoginServer(false, null);
                        Packet packet = m_Business.initRegisterPacket(1055);
                        m_Engine.exec_A(packet.toByteArray());
                        m_Engine.tcpAccountPoster.start();
                        Business.isFastRegist = false;
                    } else
                    {
                        Packet packet = m_Business.initRegisterPacket(1097);
                        CmdProcessor.engine.exec(packet.toByteArray());
                    }
                    MyGameCanvas.resetTouchKey();
                }
                break;

            case 115:
                if(verdictOk(clickKey))
                    if(getfocusedID() == 115002 || getfocusedID() == 115004 || getfocusedID() == 115005 || getfocusedID() == 115011 || getfocusedID() == 115013 || getfocusedID() == 115008)
                    {
                        InputForm.displayable(Const.other_str[375], 13, 0, getfocusedID(), this);
                    } else
                    if(getfocusedID() == 115015)
                    {
                        CtrlManager.openCtrl(119);
                    } else
                    if(getfocusedID() == 115009)
                    {
                        String szAccount = ((Edit)getCtrl(115002)).getString();
                        String szSuper_1 = ((Edit)getCtrl(115004)).getString();
                        String szSuper_2 = ((Edit)getCtrl(115005)).getString();
                        String szSuper_3 = ((Edit)getCtrl(115011)).getString();
                        String szNewPassword = ((Edit)getCtrl(115008)).getString();
                        String szNewPassword_1 = ((Edit)getCtrl(115013)).getString();
                        // All six fields must be non-empty, and the new password must match its
                        // repeat in 115013. The repeat is not written into the packet.
                        if(szAccount.equals("") || szSuper_1.equals("") || szSuper_2.equals("") || szSuper_3.equals("") || szNewPassword.equals("") || szNewPassword_1.equals(""))
                        {
                            CtrlManager.MessageBox("Xin h\u00E3y \u0111i\u1EC1n \u0111\u1EA7y \u0111\u1EE7 th\u00F4ng tin\uFF01");
                        } else
                        if(!szNewPassword.equals(szNewPassword_1))
                        {
                            CtrlManager.MessageBox("M\u1EADt kh\u1EA9u kh\u00F4ng kh\u1EDBp\uFF0Cxin h\u00E3y \u0111i\u1EC1n l\u1EA1i\uFF01");
                        } else
                        {
                            System.out.println((new StringBuffer()).append("szAccount = ").append(szAccount).toString());
                            m_Business.LoginServer(false, null);
                            Packet packet = new Packet();
                            // Field order: byte 4, account, three answers, new password, int 0.
                            packet.init(1064);
                            packet.writeByte(4);
                            packet.writeString(szAccount);
                            packet.writeString(szSuper_1);
                            packet.writeString(szSuper_2);
                            packet.writeString(szSuper_3);
                            packet.writeString(szNewPassword);
                            packet.writeInt(0);
                            m_Engine.exec_A(packet.toByteArray());
                            m_Engine.tcpAccountPoster.start();
                        }
                    }
                break;

            case 118:
                if(verdictOk(clickKey))
                {
                    if(getfocusedID() == 118002)
                    {
                        // An empty cell at the selection returns before var 1 and the connect time
                        // are touched. The vector in var 0 is indexed like the grid.
                        int index = ((Grid)getCtrl(118002)).getSel();
                        if(((Grid)getCtrl(118002)).getGridObj(index) == null)
                            return;
                        Vector vec = (Vector)_getVarAt(0);
                        // With 118001 visible the request uses byte 2. Otherwise byte 4 is sent
                        // only for a non-zero value.
                        if(getCtrl(118001).isVisible())
                            PacketProcess.getInstance().createPacket(1531, new MyByte((byte)2), new MyInteger(((MyInteger)vec.elementAt(index)).nData));
                        else
                        if(((MyInteger)vec.elementAt(index)).nData != 0)
                            PacketProcess.getInstance().createPacket(1531, new MyByte((byte)4), new MyInteger(((MyInteger)vec.elementAt(index)).nData));
                        // Saved so the back key at 920 can restore the same offset.
                        setVarAt(1, new MyInteger(wnd_move));
                        m_BusinessOne.correctChatWnd(this, true);
                    } else
                    if(getfocusedID() == 118003 && m_BusinessTwo.m_npcPoint.size() > 0)
                    {
                        MyDataType my[] = (MyDataType[])m_BusinessTwo.m_npcPoint.elementAt(0);
                        EntityManager.s_pUser.isAutoFindRoad(my[0].getData(), my[1].getData(), my[2].getData(), 0);
                    }
                    MyGameCanvas.setConnectNowTime(true, false);
                    return;
                }
                if(clickKey == Const.KEY_VALUE[0])
                {
                    // The back key acts by panel state. With both panels visible the window
                    // closes. With only 118001 visible it returns to the list and restores
                    // wnd_move.
                    if(getCtrl(118001).isVisible() && getCtrl(118002).isVisible())
                    {
                        CtrlManager.closeCtrl(118);
                        return;
                    }
                    if(getCtrl(118001).isVisible() && !getCtrl(118002).isVisible())
                    {
                        disactiveCtrl(118001);
                        activeCtrl(118002, true);
                        disactiveCtrl(118003);
                        wnd_move = (short)((MyInteger)getVarAt(1)).nData;
                        moveCtrlPy(id / 1000, wnd_move);
                        ((Grid)getCtrl(118002)).setPospx(0, 35);
                        return;
                    }
                    // Both halves reduce to "118001 hidden", whatever 118002 shows.
                    if(!getCtrl(118001).isVisible() && getCtrl(118002).isVisible() || !getCtrl(118001).isVisible() && !getCtrl(118002).isVisible())
                    {
                        disactiveCtrl(118004);
                        PacketProcess.getInstance().createPacket(1531, new MyByte((byte)0));
                        MyGameCanvas.setConnectNowTime(true, false);
                        m_BusinessOne.correctChatWnd(this, true);
                        return;
                    }
                }
                break;

            case 119:
                if(verdictOk(clickKey))
                    if(getfocusedID() == 119002 || getfocusedID() == 119004 || getfocusedID() == 119005 || getfocusedID() == 119008 || getfocusedID() == 119011)
                    {
                        InputForm.displayable(Const.other_str[375], 13, 0, getfocusedID(), this);
                    } else
                    if(getfocusedID() == 119009)
                    {
                        String szAccount = ((Edit)getCtrl(119002)).getString();
                        String szPassword = ((Edit)getCtrl(119008)).getString();
                        String szSuper_1 = ((Edit)getCtrl(119004)).getString();
                        String szSuper_2 = ((Edit)getCtrl(119005)).getString();
                        String szSuper_3 = ((Edit)getCtrl(119011)).getString();
                        if(szAccount.equals("") || szSuper_1.equals("") || szSuper_2.equals("") || szSuper_3.equals("") || szPassword.equals(""))
                        {
                            CtrlManager.MessageBox("Xin h\u00E3y \u0111i\u1EC1n \u0111\u1EA7y \u0111\u1EE7 th\u00F4ng tin\uFF01");
                        } else
                        {
                            System.out.println((new StringBuffer()).append("szAccount = ").append(szAccount).toString());
                            m_Business.LoginServer(false, null);
                            Packet packet = new Packet();
                            // Field order: byte 3, account, password, three answers, int 0. The
                            // password comes before the answers, unlike window 115.
                            packet.init(1064);
                            packet.writeByte(3);
                            packet.writeString(szAccount);
                            packet.writeString(szPassword);
                            packet.writeString(szSuper_1);
                            packet.writeString(szSuper_2);
                            packet.writeString(szSuper_3);
                            packet.writeInt(0);
                            m_Engine.exec_A(packet.toByteArray());
                            m_Engine.tcpAccountPoster.start();
                        }
                    }
                break;

            case 122:
                if(wndTabcontrol(this, clickKey, 122004))
                    m_BusinessOne.shortCutWndInit_1(this);
                else if(verdictOk(clickKey))
                    m_BusinessOne.shortCutWndLeftCtrl_1(this);
                break;

            case 123:
                if(wndTabcontrol(this, clickKey, 123011))
                {
                    int curIndex = ((StringList)getCtrl(123011)).getSel();
                    if(curIndex == 0)
                    {
                        // Tab 0 sends 2 and tab 1 sends 1, each with the user id. Any other tab
                        // shows text 123015 and records its bottom edge in wnd_height.
                        PacketProcess.getInstance().createPacket(1610, new MyByte((byte)1), new MyInteger(2), new MyInteger(EntityManager.s_pUser.getID()));
                        disactiveCtrl(123015);
                        activeCtrl(123012, false);
                        return;
                    }
                    if(curIndex == 1)
                    {
                        PacketProcess.getInstance().createPacket(1610, new MyByte((byte)1), new MyInteger(1), new MyInteger(EntityManager.s_pUser.getID()));
                        disactiveCtrl(123015);
                        activeCtrl(123012, false);
                        return;
                    }
                    disactiveCtrl(123012);
                    activeCtrl(123015, false);
                    TextEx text = (TextEx)getCtrl(123015);
                    wnd_height = text.py + text.height;
                    return;
                }
                // OK is consumed with no action here.
                if(verdictOk(clickKey))
                    return;
                break;

            case 145:
                // every 30 seconds, age the temporary items and refresh the list if it is shown
                if(getVarAt(0) != null && getVarAt(0).getData() == 0 && System.currentTimeMillis() - ((MyLong)getVarAt(4)).lData > 30000L)
                {
                    for(int i = EntityManager.m_tempItemDB.size() - 1; i >= 0; i--)
                        ((ItemEx)EntityManager.m_tempItemDB.elementAt(i)).place -= 30;
                    ((MyLong)getVarAt(4)).lData += 30000L;
                    // The list reloads only while the current tab label is button_str[120].
                    if(getListCurStr(this, 145003).equals(Const.button_str[120]))
                        m_BusinessOne._reLoadBagObject(this, unid * 1000 + 5, 145003, 0, -1, -1);
                }
                // fall through: shares the bag window handling
            case 146:
                // Tab list is 145003 or 146004, and the grid is unid * 1000 + 5, i.e. 145005 or
                // 146005.
                if(wndTabcontrol(this, clickKey, unid == 145 ? 145003 : 146004))
                {
                   this.m_BusinessOne._reLoadBagObject(this, unid * 1000 + 5, unid == 145 ? 145003 : 146004, 0, -1, -1);
                }
                else if(clickKey != Const.KEY_VALUE[7] && clickKey != Const.KEY_VALUE[8])
                {
                   if(verdictOk(clickKey))
                   {
                      if(unid == 145)
                         this.m_BusinessOne.itCtrlLeftCtrl(this);
                      else
                      {
                         String[] strMeun = new String[]{Const.button_str[2], Const.other_str[141]};
                         if(strMeun != null)
                            Engine.getInstance().createMenu(strMeun, this);
                      }
                   }
                }
                else if(unid == 145 && getListCurStr(this, 145003).equals(Const.button_str[120]))
                {
                   // Paging keys turn pages on the button_str[120] tab of window 145. Otherwise
                   // they page the grid.
                   wndPageTurning(clickKey);
                }
                else
                {
                   Grid tg = (Grid)getCtrl(unid * 1000 + 5);
                   Grid.gridNotifyFlushPage(tg, getfocusedID() == unid * 1000 + 5, clickKey);
                }
               // Tips refresh on any key in window 145 only, after the handling above.
               if(key != 0 && unid == 145)
                  m_BusinessOne.itWndFlushTip(this);
                break;

            default:
                return;
            }
        }
    }
    
    /**
     * Maps a raw event to key actions through t_keyMode. Bit 1 lets the event select a StringList
     * entry by number. Bit 2 turns a number key into a direction key.
     */
    public void notifyEventScreen(int eventType, ApiEventListener listener)
    {
        int t_keyMode = 0;
        int unid = id / 1000;
        switch(unid)
        {
        case 1:
            // Window 1 opens the input form only while var 5 is 10015.
            if(getVarAt(5).getData() == 10015)
                InputForm.displayable(Const.other_str[375], -1, Edit.getTextFieldType(((Edit)focusedCtrl).getTxtInput()), focusedCtrl.getID(), this);   
            return;
        case 2:
            // Focus on 2003 or 2004 opens the login form for both fields. Otherwise direction
            // mapping applies only when something is focused.
            if(upID != 2003 && upID != 2004)
            {
                if(upID != -1)
                    t_keyMode |= 2;
            } else
                InputForm.LoginDisplayable(Const.other_str[370], 13, 4, 2003, 2004, listener);
            break;

        case 21:
        case 22:
            if(eventType == 27)
            {
                if(id / 1000 == 21)
                    ((TextEx)getCtrl(21001)).update(Const.KEY_VALUE[3], 0, -1, -1);
                else
                    ((TextEx)getCtrl(22003)).update(Const.KEY_VALUE[3], 0, -1, -1);
            }
            return;

        case 28:
        case 29:
        case 30:
            t_keyMode |= 1;
            t_keyMode |= 2;
            break;

        case 48:
            t_keyMode |= 2;
            break;
        
        case 50:
        {
            // Window 50 sets bit 0x10 and beginEndTime[0] only while bit 0x20 is set.
            if((mode & 0x20) != 0)
            {
                mode |= 0x10;
                m_Business.beginEndTime[0] = 1L;
            }
            break;
        }
        
        default:
            // Any focused control except name flag 7 gets direction mapping. Flag 4 also gets
            // number selection.
            if(focusedCtrl != null && focusedCtrl.ucnameflag != 7)
            {
                t_keyMode |= 2;
                if(focusedCtrl.ucnameflag == 4)
                    t_keyMode |= 1;
            }
            break;
        }
        if((t_keyMode&1)!= 0)
        {
            
            int listIndex = StringList.getListIndexOrKeyNum(eventType);
            // Bit 1 casts focusedCtrl to StringList, so windows 28 to 30 need a StringList in
            // focus. The index must be in 0..getAmount_()-1. If setSel_ refuses, the method
            // returns before the direction mapping below.
            if(listIndex != -1 && listIndex < ((StringList)focusedCtrl).getAmount_())
            {
                if(!((StringList)focusedCtrl).setSel_(listIndex))
                    return;
                // The synthetic KEY_VALUE[6] press goes through the throttle at the top of update
                // like a real key. It can be dropped if it arrives within Const.MS_KEY_SPEED of
                // the last accepted key.
                update(Const.KEY_VALUE[6], Const.KEY_VALUE[6], -1, -1);
                return;
            }
        }
        if((t_keyMode&2) != 0)
        {
            int dir = StringList.get_NumKey_To_DirKey(eventType);
            if(dir != -1)
                MyGameCanvas.m_serialKeyCode = MyGameCanvas.m_clickKeyCode = (short)Const.KEY_VALUE[dir];
        }        
    }
}
