package work.main;
import base.utils.MyInteger;
import base.utils.MyShort;
import base.utils.Utils;

import java.util.Vector;
import work.api.Const;
import work.gameobj.EntityManager;
import work.gameobj.ItemEx;
import work.gameobj.Pet;
import work.gameobj.User;
import work.ui.Button;
import work.ui.CtrlManager;
import work.ui.CustomScreen;
import work.ui.Digit;
import work.ui.Grid;
import work.ui.ScreenBase;
import work.ui.StringList;

/**
 * Handles equipment repair, bag/storage item windows and the item context menus shared by several
 * screens, drawing on EntityManager data and the outer m_Business.
 */
public class BusinessOne
{
    public Business m_Business;

    private Engine m_Engine = Engine.getInstance();

    /**
     * Shows the first rule that blocks selecting the item for this operation type and returns
     * true; returns false with no message when none applies. Binding value 1 blocks every type,
     * values 2 and 3 block all types except 4 and 5.
     */
    static public boolean itemSelectRuleMsg(ItemEx it, int type)
    {
        // Checks run in order and only one message is shown, so reordering changes which message
        // wins when several rules match.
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
                if (equipType == 2878) {
                    // The cast to Pet depends on equipType 2878; the other branch casts the same
                    // object to ItemEx, so the object type must match the selected equip type.
                    if (((Pet) it).getLevel() < 20) {
                        msg = Const.other_str[540];
                        // A nonzero last digit of the eudemon type swaps one button label for
                        // another inside the message.
                        if (((Pet) it).getEudemonType() % 10 > 0)
                            msg = Utils.substituteString(msg, Const.button_str[69], Const.button_str[111]);
                    }
                } else if (equipType == 2826) {
                    // Takes the fifth digit from the right of the type ID, e.g. 123490123 % 100000
                    // = 90123, / 10000 = 9, which is refused here.
                    if (((ItemEx) it).getItemTypeID() % 100000 / 10000 == 9)
                        msg = Const.other_str[533];
                }
            } else if (focusedID == 57006) {
                int equipType = oCs.getVarAt(0).getData();
                if (equipType == 2878) {
                    // Refuses the pet already stored in the downID of the 57004 screen's focused
                    // element.
                    if (((Pet) it).getID() == CustomScreen.getScreenBase(oCs, 57004, 1000).downID)
                        msg = Const.other_str[542];
                }
            }
            // The bag notification runs only when no rule produced a message, and nothing happens
            // at all when screen 57 is not open.
            if (msg != null)
                CtrlManager.MessageBox(msg);
            else
                bagScreenNotitfy(cs);
        }
    }

    /**
     * Returns isTrue unchanged so callers can chain the condition. A hidden control is activated;
     * a visible one only gets focus.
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
     * Index matches the selection of the list control 25012: 0 user, 1 eudemon, 2 horse equipment;
     * any other value falls back to the bag vector.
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
     * Opens screen 25 when none is given. Paging must be set up before the money row and the item
     * grid are filled.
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
            // Shows user int parameter 15; _wndFlushMoney uses the same slot for the non-storage
            // money.
            t_digit.setDigitVal(EntityManager.s_pUser.getIntParamAt(15));
            t_grid.setGridObj(t_digit, 1);
        }
    }

    /**
     * Rebuilds the repair grid from the selected equipment list; when the list is empty, hides
     * grid 25015 and shows control 25020 instead.
     */
    public void reloadEquipReapirWnd(CustomScreen cs, boolean isResert)
    {
        Vector t_vec = getEquipArray(((StringList) cs.getCtrl(25012)).getSel());
        if (CustomScreen.isActiveCtrl(cs, 25015, 25015, t_vec.size() > 0)) {
            int size = t_vec.size();
            Grid t_grid = (Grid) cs.getCtrl(25015);
            int t_cols = t_grid.getSelMaxCol();
            // Resizes the grid to one row per item, each row using t_cols cells; the loop writes
            // cells 0 to 2 of each row, so t_cols is expected to be at least 3.
            t_grid.tensileGridAmount(size * t_cols, false);
            for (int i = 0; i < size; i++) {
                ItemEx t_it = (ItemEx) t_vec.elementAt(i);
                Button bn = new Button("", 0, 0);
                bn.setItemQuality(t_it);
                // upID carries the item ID sent in the repair packet; downID 1 marks the item as
                // repairable.
                bn.upID = t_it.m_ID;
                // Repairable only when current durability is at least one below the limit, e.g.
                // 40/50 passes and 50/50 does not.
                if (t_it.amountLimit - t_it.amount >= 1)
                    bn.downID = 1;
                t_grid.setGridObj(bn, i * t_cols);
                t_grid.setGridObj(new Button(t_it.m_Name, Utils.color(ItemEx.convertInt(t_it.getItemTypeID()),
                        t_it.dwStrengthenTimes), 0), i * t_cols + 1);
                t_grid.setGridObj(
                        new Button(t_it.amount + "/" + t_it.amountLimit,
                                Const.colorValArray[t_it.amount == 0 ? 2 : 0], 0), i * t_cols + 2);
            }
            Grid.saveGridObj(t_grid, isResert);
            cs.disactiveCtrl(25020);
        }
        else {
            cs.disactiveCtrl(25015);
            cs.activeCtrl(25020, false);
        }
    }

    /**
     * Handles the left soft key on the repair window: 25014 repairs the whole selected category,
     * 25015 repairs the focused item.
     */
    public void equipRepairLeftCtrl(CustomScreen cs)
    {
        int focID = cs.getfocusedID();
        if (focID == 25014) {
            if (cs.getCtrl(25015).isVisible()) {
                // Subcommand 15 repairs by category index, subcommand 14 by item ID.
                PacketProcess.getInstance().createPacket(1009, new MyShort((short) 15),
                        new MyShort((short) ((StringList) cs.getCtrl(25012)).getSel()));
                MyGameCanvas.setConnectNowTime(true, false);
            }
        }
        else if (focID == 25015) {
            ScreenBase focCtrl = CustomScreen.getScreenBase(cs, focID, 1000);
            // Uses the downID flag set in reloadEquipReapirWnd to refuse items that are not
            // damaged.
            if (focCtrl.downID == 1) {
                PacketProcess.getInstance().createPacket(1009, new MyShort((short) 14), new MyInteger(focCtrl.upID));
                MyGameCanvas.setConnectNowTime(true, false);
            }
            else
                CtrlManager.MessageBox("Trang bị này không thể sửa!");
        }
    }

    /**
     * Window type and menu type are stored in vars 0 and 1 and read back by the refresh and menu
     * handlers, so they must be set before itWndFlushMoney runs.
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
        // Window type 0 also sends subcommand 78 each time the window opens.
        if (wndType == 0)
            PacketProcess.getInstance().createPacket(1009, new MyShort((short) 78));
        itWndFlushMoney(cs);
        itctrl_add_title(cs, wndType, menuType, index, 145003);
        _reLoadBagObject(cs, 145005, 145003, 0, -1, -1);
    }

    public boolean itctrl_wnd_command(CustomScreen cs, int action)
    {
        if (cs != null) {
            if (action == 0)
                CtrlManager.closeCtrl(43);
            return true;
        }
        return false;
    }

    public void itWndFlushMoney(CustomScreen cs)
    {
        // Screens with ID block 146 always use the pet counter, whatever the window type.
        int wndType = cs.getVarAt(0).getData();
        if (cs.id / 1000 == 146)
            Eudemon.getInstance().petWndFlushCount(cs);
        else if (wndType == 0 || wndType == 2 || wndType == 1) {
            Grid t_grid = (Grid) cs.getCtrl(145004);
            // Activation and up/down link setup run only on the first refresh, while the grid is
            // still hidden.
            if (!t_grid.isVisible()) {
                cs.activeCtrl(145004, false);
                if (wndType == 1) {
                    // For type 1, grid 145004 is placed between list 145003 and grid 145005 in the
                    // up/down navigation chain.
                    t_grid.setMode(1, true);
                    t_grid.upID = 145003;
                    t_grid.downID = 145005;
                    cs.getCtrl(145003).downID = 145004;
                    cs.getCtrl(145005).upID = 145004;
                }
            }
            // Storage mode is chosen by comparing the current tab text, so it depends on the tab
            // labels set in itctrl_add_title.
            boolean isStorage = CustomScreen.getListCurStr(cs, 145003).equals(Const.button_str[76]);
            _wndFlushMoney(cs, 145004, isStorage);
        }
        else if (wndType == 3) {
            cs.activeCtrl(145004, false);
            Eudemon.getInstance().petWndFlushCount(cs);
        }
    }

    /**
     * Fills six cells as icon/value pairs: money, parameter 17, and item count over capacity.
     */
    public void _wndFlushMoney(CustomScreen cs, int gridID, boolean isStorage)
    {
        if (cs == null)
            return;
        Grid t_grid = (Grid) cs.getCtrl(gridID);
        // Screens narrower than 240 pixels use digit style 2.
        int digitType = (MyGameCanvas.cw >= 240) ? 1 : 2;
        {
            Button bn = new Button("", 0, 0);
            bn.setImage(ItemEx.getImage(3200));
            t_grid.setGridObj(bn, 0);
            Digit t_digit = new Digit(30, 8, digitType, 0, 0);
            // Storage uses int parameter 16 and the bag uses parameter 15.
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
     * Builds the context menu for the focused control according to the window type in var 0; focus
     * on 145004 for type 1 opens an amount edit box instead.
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
                // The edit box result goes to control ID cs.id + 4.
                CtrlManager.EditBox(str1, Const.other_str[418], cs.id + 4, -1, true, cs, null);
            }
        }
        else if (focID == 145005) {
            str = CustomScreen.getListCurStr(cs, 145003);
            int menuType;
            Grid grid = (Grid) cs.getCtrl(145005);
            menu = null;
            switch (wnd_type) {
            default:
                // downID holds the item type ID and upID the instance ID looked up in itemDB.
                int itid = CustomScreen.getScreenBase(cs, 145005, 1000).downID;
                ItemEx it = EntityManager.getItem(CustomScreen.getScreenBase(cs, 145005, 1000).upID,
                        EntityManager.itemDB);
                if (str.equals(Const.button_str[80])) {
                    // Both bounds go through convertInt, so the range test is done on converted
                    // values and not on the raw signed ints.
                    if (ItemEx.convertInt(itid) > ItemEx.convertInt(-2104967297 ) && ItemEx.convertInt(itid) <= ItemEx.convertInt(-2094967297)) {
                        menu = new String[] { Const.button_str[2], Const.button_str[3], "",
                                Const.button_str[5] };
                        // This break leaves the switch with the four-entry menu, so the
                        // three-entry menu below is skipped.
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
            case 5:
                menuType = cs.getVarAt(1).getData();
                if (menuType == 0) {
                    // The lower four digits of m_tutorMode are the level threshold and the fifth
                    // digit chooses the alternative last entry.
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
            case 2:
                if (str.equals(Const.text_str[10])) {
                    {
                        PacketProcess.getInstance().createPacket(1033, new MyShort((short) 10),
                                new MyInteger(CustomScreen.getScreenBase(cs, 145005, 1000).upID));
                    }
                    // Returns early after sending the packet, so no menu is created.
                    return;
                }
                else if (str.equals(Const.button_str[10]))
                    menu = new String[] { Const.button_str[10], Const.button_str[2], Const.button_str[5] };
                else
                    menu = new String[] { Const.button_str[9], Const.button_str[2] };
                break;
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
     * Sets the window title and the tab strings for list control id, based on the screen ID block
     * (cs.id / 1000) and the window type; newIndex becomes the selected tab.
     */
    public static void itctrl_add_title(CustomScreen cs, int wndType, int menuType, int newIndex, int id)
    {
        String[] title = null;
        switch (cs.id / 1000) {
        case 33:
            // In block 33 the last digit of wndType chooses the layout and the tens digit a
            // sub-mode.
            if (wndType % 10 == 0) {
                if (wndType / 10 == 1)
                    title = new String[] { Const.text_str[198].substring(2, 4), Const.button_str[15],
                            Const.text_str[78] };
                else {
                    // Ranks at or below 4 get the extra text_str[77] tab.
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
        // Cases that leave title null, such as type 6 of block 145, leave the list untouched.
        if (title != null) {
            StringList list = (StringList) cs.getCtrl(id);
            list.addStringArray(title);
            list.setSel(newIndex);
        }
    }
}
