package work.ui;

import base.utils.Utils;
import java.util.Vector;
import work.api.ApiEventListener;
import work.api.Const;
import work.api.ObjectDatabase;
import work.main.BusinessTwo;
import work.main.MyGameCanvas;

public class CustomScreen extends ScreenBase implements ApiEventListener {

    private Vector displayList;  //WND 需要显示的控件列表
    public int wnd_height;
    public ScreenBase focusedCtrl;  //WND 当前焦点控件
    private int m_ScrollpSpeed = 18;//窗口的滚动的速度
    private BusinessTwo m_BusinessTwo = BusinessTwo.getBusiness();
    private ObjectDatabase ctrlsList;

    private void updateSysCtrl(int clickKey) {
        // Any nonzero key resets the tip timer.
        if (clickKey != 0) {
            m_BusinessTwo.TipTime = 0;
        }

        if (clickKey == Const.KEY_VALUE[1]) {
            ScreenBase uned = getCtrl(leftID);
            if (uned != null && uned.isVisible()) {
                if (focusedCtrl == null || rightID != focusedCtrl.id) {
                    uned.update(0, Const.KEY_VALUE[6], -1, -1);
                }
            }
        } else if (clickKey == Const.KEY_VALUE[0]) {
            ScreenBase unedy = getCtrl(rightID);
            if (unedy != null && unedy.isVisible()) {
                if (focusedCtrl == null || rightID != focusedCtrl.id) {
                    unedy.update(0, Const.KEY_VALUE[6], -1, -1);
                }
            }
        }
    }

    private static boolean verdictOk(int clickKey) {
        if (clickKey == Const.KEY_VALUE[6] || clickKey == Const.KEY_VALUE[1]) {
            return true;
        } else {
            return false;
        }
    }

    private int updateIndirect(int key, int clickKey, int nKeyx, int nKeyy) {

        if (focusedCtrl != null && focusedCtrl.isVisible()) {
            int oldFocuseID = focusedCtrl.id;
            int ucnameflag = focusedCtrl.ucnameflag;
            int nNewfocusedCtrlid = -1;
            nNewfocusedCtrlid = focusedCtrl.getswitchFocusId(key);
            ScreenBase sb;
            // Skips invisible controls by following their own switch targets. A missing control
            // also ends the walk, and its id is still used.
            while (nNewfocusedCtrlid != -1) //跳过不可见的控件
            {
                sb = getCtrl(nNewfocusedCtrlid);
                if (sb != null && !sb.isVisible()) {
                    nNewfocusedCtrlid = sb.getswitchFocusId(key);
                } else {
                    break;
                }
            }
            if (nNewfocusedCtrlid == -1) {
                //如果只有一个则需要自己消化按键
                focusedCtrl.update(key, clickKey, nKeyx, nKeyy);
            } else {
                // On these number keys a control with flag 7 consumes the key and focus stays put.
                if (ucnameflag == 7) {
                    if (MyGameCanvas.numberKeyCode == Const.KEY_VALUE[11]
                            || MyGameCanvas.numberKeyCode == Const.KEY_VALUE[13]
                            || MyGameCanvas.numberKeyCode == Const.KEY_VALUE[15]
                            || MyGameCanvas.numberKeyCode == Const.KEY_VALUE[17]) {
                        focusedCtrl.update(key, clickKey, nKeyx, nKeyy);
                        return oldFocuseID;
                    }
                } else if (ucnameflag == 12) {
                    Grid grid = (Grid) focusedCtrl;
                    // A grid first moves focus among its own cells. Focus leaves the grid only
                    // once switchFocused reports false.
                    if (grid.switchFocused(key)) {
                        focusedCtrl.update(key, clickKey, nKeyx, nKeyy);
                        return oldFocuseID;
                    }
                }
                setFocusedId(nNewfocusedCtrlid);
            }
            return oldFocuseID;
        }
        // -1 means no visible focused control took the key.
        return -1;
    }

    public void setScrollpSpeed() {
        // The scroll step matches one row of the focused control, and 18 is used when there is no
        // focus.
        if (focusedCtrl == null) {
            m_ScrollpSpeed = 18;
        } else if (focusedCtrl.ucnameflag == 12) {
            m_ScrollpSpeed = ((Grid) focusedCtrl).getGridArryHight(0);
        } else if (focusedCtrl.ucnameflag == 4) {
            m_ScrollpSpeed = ((StringList) focusedCtrl).listHeight;
        } else if (focusedCtrl.ucnameflag == 11) {
            m_ScrollpSpeed = 18;
        } else {
            m_ScrollpSpeed = focusedCtrl.height;
        }
    }

    public boolean WndSystemKey(int nKeyx, int nKeyy) {
        // Windows 48 and 1 skip pointer areas, soft keys and page buttons and only hit-test their
        // controls.
        if (id != 48 && id != 1) {
            //直接操作指针区域
            if (CtrlManager.isUseDirectPointer(id / 1000)) {
                if (Utils.getPointKey(nKeyx, nKeyy)) {
                    // A slot value above 0 is used as an index into KEY_VALUE. A value of 0
                    // refreshes without a key.
                    if (Utils.m_dirctPointerData[6] > 0) {
                        int key = Const.KEY_VALUE[Utils.m_dirctPointerData[6]];
                        update(key, key, -1, -1);
                    } else {
                        update(0, 0, -1, -1);
                    }
                    return true;
                }
            }

            //右软键区域被点中
            if (Utils.checkRightSoftKeyRegion(nKeyx, nKeyy,
                    Utils.LR_SOFT_Width, Utils.LR_SOFT_Height)) {
                wndCtrlTouchProcess(0, Const.KEY_VALUE[0]);
                return true;
            }

            //左软键区域被点中
            if (Utils.checkLeftSoftKeyRegion(nKeyx, nKeyy,
                    Utils.LR_SOFT_Width, Utils.LR_SOFT_Height)) {
                wndCtrlTouchProcess(0, Const.KEY_VALUE[1]);
                return true;
            }

            //有翻页信息则处理翻页按钮事件
            if (getPageData(0) != null) {
                if (Utils.checkLeftKey(nKeyx, nKeyy)) {
                    wndCtrlTouchProcess(0, Const.KEY_VALUE[7]);
                    return true;
                }

                if (Utils.checkRightKey(nKeyx, nKeyy)) {
                    wndCtrlTouchProcess(0, Const.KEY_VALUE[8]);
                    return true;
                }
            }
        }

        if (screenCtrlTouch(nKeyx, nKeyy)) {
            return true;
        }

        return false;
    }

    protected boolean screenCtrlTouch(int nKeyx, int nKeyy) {
        int cont = displayList.size();
        // Walks back to front, so the control added last wins where controls overlap.
        for (int i = cont - 1; i >= 0; i--) {
            ScreenBase ctrlsb = (ScreenBase) displayList.elementAt(i);
            if ((ctrlsb.mode & 1) != 0) {
                int movep = 0;
                // Controls with mode bit 0x10 do not scroll, so no offset is subtracted from them.
                if ((ctrlsb.mode & 0x10) == 0) {
                    movep = ScreenBase.getCtrlMovePy(ctrlsb.id);
                }

                //触摸点是否在控件区域内
                if (Utils.IsInRect(nKeyx, nKeyy, ctrlsb.px, ctrlsb.px + ctrlsb.width, ctrlsb.py - movep, ctrlsb.py - movep + ctrlsb.height)) {
                    if (Event_ChangeFocused(ctrlsb, nKeyx, nKeyy)) {
                        //触摸窗口某控件处理
                        wndTouchFocuseProcess(ctrlsb);
                    }
                    // Any hit consumes the touch, even if the control declines it.
                    return true;
                }
            }
        }
        return false;
    }

    //触摸窗口某控件处理
    public void wndTouchFocuseProcess(ScreenBase ctrlsb) {
        if (ctrlsb.getID() >= 48007
                && ctrlsb.getID() <= 48010) {
            // IDs 48007 to 48010 map to KEY_VALUE[2] to [5], e.g. 48009 sends KEY_VALUE[4].
            update(Const.KEY_VALUE[2 + (ctrlsb.getID() - 48007)], 0, -1, -1);
        } else {
            wndCtrlTouchProcess(Const.KEY_VALUE[6], Const.KEY_VALUE[6]);
        }
    }

    //窗口控件被触摸的处理
    public void wndCtrlTouchProcess(int key, int clickKey) {
        // A key is sent only while Key_State is in 320 to 329. Otherwise the update is empty.
        if (MyGameCanvas.Key_State / 10 == 32) {
            update(key, clickKey, -1, -1);
        } else {
            update(0, 0, -1, -1);
        }
    }

    //newFocused:被触摸的控件 nKeyx,nKeyy:触摸点的坐标
    protected boolean Event_ChangeFocused(ScreenBase newFocused,
            int nKeyx, int nKeyy) {
        int newFocused_ID = newFocused.id;
        //oldID为当前焦点控件的ID
        int oldID = getfocusedID();
        // Focus moves to the touched control even when the checks below return false.
        if (oldID != newFocused_ID) {
            setFocusedId(newFocused_ID);
            focusedCtrl = newFocused;
            upID = newFocused_ID;
        }
        switch (newFocused.getNameflag()) {
            case 11:
                // A drag taller than one row counts as scrolling, not a tap.
                if (Math.abs(MyGameCanvas.saveDragged_H) > Const.m_fontHeight) {
                    return false;
                }
                return ((TextEx) newFocused).resetParentMovePy(nKeyx, nKeyy);
            case 2:
                return ((Button) newFocused).isTouchButton(nKeyx, nKeyy);
            case 4:
                if (Math.abs(MyGameCanvas.saveDragged_H) > ((StringList) newFocused).listHeight) {
                    return false;
                }
                return ((StringList) newFocused).TestAerea(nKeyx, nKeyy);
            case 12:
                if (Math.abs(MyGameCanvas.saveDragged_H) > ((Grid) newFocused).getGridArryHight(0)) {
                    return false;
                }
                return ((Grid) newFocused).testAerea(nKeyx, nKeyy);
            case 7:
                return true;
            default:
                return false;
        }
    }

    //激活或关闭控件,并恢复焦点
    public static boolean isActiveCtrl(CustomScreen cs, int ctrlId, int focID, boolean insert) {
        if (insert) {
            cs.activeCtrl(ctrlId, false);
        } else {
            cs.disactiveCtrl(ctrlId);
            // Disabling the focused control leaves focus unrestored. A focID of 0 never changes
            // focus.
            if (ctrlId == focID) {
                return insert;
            }
        }
        if (focID != 0) {
            cs.setFocusedId(focID);
        }
        return insert;
    }

    public static String getListCurStr(CustomScreen cs, int bagListID) {
        String str = "";
        StringList bagList = (StringList) cs.getCtrl(bagListID);
        if (bagList != null) {
            str = bagList.getString();
        }
        return str;
    }

    public static ScreenBase getScreenBase(CustomScreen cs, int ctrlID, int index) {
        ScreenBase sb = cs.getCtrl(ctrlID);
        if(sb != null && sb.ucnameflag == 12){
            // An index of 1000 or more is a column in the grid's current line, e.g. line 2, 4
            // columns, 1003 gives cell 11. A negative index returns the grid itself.
            if( index>=1000 ){
                sb = ((Grid)sb).getGridObj(((Grid)sb).getGridCurLine()*((Grid)sb).getSelMaxCol()+index%1000);
            }
            else if( index>=0 )
                sb = ((Grid)sb).getGridObj(index);
        }

        return sb;
    }

    //设置窗口控件可显示或不可显示,operation决定窗口高度的计算方式
    public ScreenBase setWndCtrlActive(int beginId, boolean isActive,
            int operation) {
        ScreenBase unsba = (ScreenBase) ctrlsList.get(beginId);
        ScreenBase t_sb = null;
        int cont = ctrlsList.getCount();
        int i = 0;
        // Follows the same posyIndex chain as setWndCtrlPos and stops after count+1 steps or at a
        // missing link. t_sb ends as the last control visited.
        while (i <= cont && unsba != null) {
            t_sb = unsba;
            if (isActive) {
                activeCtrl(unsba.id, false);
            } else {
                disactiveCtrl(unsba.id);
            }
            unsba = (ScreenBase) ctrlsList.get(unsba.posyIndex / 100);
            i++;
        }
        if (isActive) {
            setWndCtrlPos(beginId);
        }
        if (operation == 1 && t_sb != null) {
            wnd_height = t_sb.py + t_sb.height - 10 - py;
        } else if (operation == 2 || operation > 1000) {
            if (operation == 2) {
                operation = posyIndex / 100;
            }
            unsba = (ScreenBase) ctrlsList.get(operation);
            if (unsba != null) {
                wnd_height = unsba.py + unsba.height - 10 - py;
            }
        }
        return t_sb;
    }

    //    重置窗口的显示位置并重置高度
    public void reSetWnd_py_Height_wndheight(int BeginID) {
        ScreenBase BG_sb = getCtrl(BeginID);
        setWndCtrlPos(BeginID);
        height = wnd_height + 24;
        // Subtraction binds tighter than >>, so this centres the window in the canvas height minus
        // 25, e.g. ch 320, height 124 gives (320-25-124)>>1 = 85.
        py = (short) (MyGameCanvas.ch - 25 - height >> 1);
        BG_sb.py = (short) (py + 8);
        // Lays out a second time because py and the background moved after the first pass, which
        // was only needed to measure wnd_height.
        setWndCtrlPos(BeginID);
        wnd_height = 1;
    }

    public void setWndCtrlPos(int id) {
        ScreenBase unsba = (ScreenBase) ctrlsList.get(id);
        ScreenBase unsbb;
        int i = 0;
        int posyIndex = 0;
        int cont = ctrlsList.getCount();
        int addVal;
        // posyIndex links controls: /100 is the next control's id and %100 its gap, with values
        // over 50 moving it up. For example, 1207 puts control 12 seven pixels below, and 1258
        // puts it eight pixels overlapping. The count bound stops a linked cycle from looping
        // forever.
        while (i <= cont) {
            posyIndex = unsba.posyIndex;
            unsbb = (ScreenBase) ctrlsList.get(posyIndex / 100);
            if (unsbb == null) {
                break;
            }
            //前控件可见且偏移不为0时,后控件位置=前控件位置+前控件高+偏移(偏移大于50时向上偏移)
            if (unsba.isVisible() && posyIndex % 100 != 0) {
                addVal = posyIndex % 100;
                if (addVal > 50) {
                    addVal = -(addVal - 50);
                }
                unsbb.setPospx(0, unsba.py + unsba.height + addVal);
            } else {
                unsbb.setPospx(0, unsba.py);
            }
            unsba = unsbb;
            i++;
        }
        // The window's own posyIndex/100 names the last control, whose bottom sets wnd_height.
        unsba = (ScreenBase) ctrlsList.get(this.posyIndex / 100);
        if (unsba == null) {
            return;
        }
        wnd_height = unsba.py + unsba.height - 10 - py;
    }

}
