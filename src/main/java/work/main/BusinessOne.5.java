package work.main;

import base.utils.MyByte;
import base.utils.MyDataType;
import base.utils.MyInteger;
import base.utils.Utils;

import java.util.Vector;
import work.api.Const;
import work.gameobj.ItemEx;
import work.gameobj.OtherPlayer;
import work.gameobj.Pet;
import work.ui.Button;
import work.ui.CtrlManager;
import work.ui.CustomScreen;
import work.ui.Edit;
import work.ui.Grid;
import work.ui.ScreenBase;
import work.ui.StringList;

/**
 * Filters bag contents per window, keeps the filtered result for that window, and maps the bag
 * screen's selection back to the object it stands for and to the window that opened the bag.
 */
public class BusinessOne {
    public Vector m_bagScreenItemVec;
    String[] m_bagScreenMenu;
    public Business m_Business;
    public BusinessTwo m_BusinessTwo;
    public byte m_unBinding;
    public Vector m_itCtrl_vec;
    public Vector m_petCtrl_vec;
    private Engine m_Engine = Engine.getInstance();
    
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
        // Gates the whole refresh: when vec is null or empty the grid stays inactive and null is
        // returned, so callers must handle a null grid.
        if (CustomScreen.isActiveCtrl(cs, gridID, gridID, vec != null
                && vec.size() > 0)) {
            Grid grid;
            int type = 0;
            int size, cols;
            Vector scriptVec = null;
            // Window ids carry the screen type in the thousands, so 93006 / 1000 is 93; only
            // screens of type 93 have script descriptions.
            if ((cs.id / 1000) == 93) {
                scriptVec = getBagScriptData(cs);
            }
            grid = (Grid) cs.getCtrl(gridID);
            size = vec.size();
            cols = grid.getSelMaxCol();
            // Sizes the grid to one slot per column for every row: 5 entries in a 3-column grid
            // give 15 slots.
            grid.tensileGridAmount(size * cols, false);
            for (int i = 0; i < size; i++) {
                MyDataType[] t_data = (MyDataType[]) vec.elementAt(i);
                Button bn = new Button("", 0, 0);
                bn
                        .setImage(ItemEx.getItemTypeImageIndex(t_data[4]
                                .getData()));
                // The row id in t_data[1] is kept in downID, while the description lookup below
                // reads upID, which this Button never sets here.
                bn.downID = t_data[1].getData();

                // Row i starts at slot i * cols: icon in column 0, name in column 1 and script
                // text in column 2 when present.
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
        // The grid is fetched before the check so that it can be cleared in the empty case below.
        Grid grid = (Grid) cs.getCtrl(gridID);
        if (CustomScreen.isActiveCtrl(cs, gridID, gridID, vec != null
                && vec.size() > 0)) {

            int size = vec.size();
            Button bn;
            int cols = grid.getSelMaxCol();
            int type = 0;
            grid.tensileGridAmount(size * cols, false);
            for (int i = 0; i < size; i++) {
                MyDataType[] t_data = (MyDataType[]) vec.elementAt(i);
                bn = new Button(t_data[0].toString(), Const.colorValArray[type],
                        0);
                bn.downID = t_data[1].getData();
                // Column 0 holds the name with the row id in downID; column 2 holds the t_data[2]
                // text and column 1 is left unset.
                grid.setGridObj(bn, i * cols);
                bn = new Button(t_data[2].toString(), Const.colorValArray[type],
                        0);
                grid.setGridObj(bn, i * cols + 2);
            }// end for i
            return grid;
        } else {
            // With no data the grid is cleared and null is returned, the same result as
            // reflushWnd_skill.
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
        // A null screen gives null, but a null itemDB throws when its size is read.
        if (cs == null)
            return null;
        Vector tempVec = new Vector();
        int cont = itemDB.size();
        int wnd_id = cs.getID() / 1000;
        ItemEx it;
        int t_type;
        CustomScreen oCs = null;
        // Only the bag screen (type 93) depends on the window that opened it, which is looked up
        // once before the loop.
        switch (wnd_id) {
            case 93:
                oCs = CtrlManager.QueryCustomScreen(Const.CREATE_BAG_WNDID);
                break;
        }
        for (int i = 0; i < cont; i++) {
            it = (ItemEx) itemDB.elementAt(i);
            switch (wnd_id) {
                case 93:
                    // The inner switch chooses the filter by the window that opened the bag. In
                    // it, "break" keeps the item and "continue" skips it.
                    switch (Const.CREATE_BAG_WNDID) {

                        case 7:
                            // For opener 7 or 8, an item is kept only if its type matches the
                            // leftID of that window's 7010 or 8010 control.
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
                        case 17:
                            // userRule / 10 holds the tens digit. With focus on 17006, digits 0
                            // and 2 are dropped; otherwise 0 and 1 are dropped.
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
                        case 20:
                            // Keeps an item not yet listed in the opener's 20004 grid, or one that
                            // still has a quantity left after what is listed there.
                            if (!bagScreenFilter_business(oCs, 32,
                                    it.m_ID)
                                    || getBusiWndItemSurplusAmount(oCs, it) != 0)
                                break;
                            continue;
                        case 57:
                            // When 57004 is focused, the rule depends on the type in opener
                            // variable 0: 2847 needs isCanFuse, 2870 and 2872 need type 780, and
                            // 2852 drops type 780.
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
                            // When 57010 is focused with type 2847, an item is checked against the
                            // second temp data set.
                            if (oCs.getfocusedID() == 57010
                                    && oCs.getVarAt(0).getData() == 2847
                                    && !m_BusinessTwo.isCanFuse(BusinessTwo.m_screenTempData2, it.m_ID))
                                continue;
                            break;
                        case 122:
                            // An item whose units digit of userRule is 0 is hidden from opener
                            // 122.
                            if (it.userRule % 10 == 0) {
                                continue;
                            }
                            break;
                        case 145:
                            // m_unBinding 1 keeps only unbound type-110 items, 2 keeps only bound
                            // type-110 items, and any other value keeps everything.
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
                case 145:
                    // In screen 145 with mode 2 in variable 0, items with zero money or of type
                    // 203 are dropped.
                    if (cs.getVarAt(0).getData() == 2
                            && (it.money == 0 || ItemEx.TestType(203, it.getItemTypeID()))) {
                        continue;
                    }
                    break;
            }
            // Kept items are inserted at the front, so the result is in reverse of itemDB order;
            // get_bag_obj indexes this reversed order.
            tempVec.insertElementAt(it, 0);
        }
        // The filtered vector is stored for the window so that a later selection index maps back
        // into this same list.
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
                        // For opener 20, pets already listed in the 20004 grid (object type 2) are
                        // hidden.
                        case 20:
                            if (!bagScreenFilter_business(oCs, 2,
                                    pet.getID()))
                                break;
                            continue;
                    }// end CREATE_BAG_WNDID switch
                    break;
            }
            // Pets and players keep their source order, unlike items.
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
                    // In mode 5, players who are in the team and have a positive camp relationship
                    // are dropped.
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
        // Only windows 93, 145 and 146 keep their list; for other ids the filtered vector is just
        // returned.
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
        Object obj = null;
        if (cs != null) {
            // A bag type of -1 means the list shows no real bag, so the selection is the grid's
            // own ScreenBase and not an entry of vec.
            int bagType = ItemEx.getBagType(getBagTypeStr_chg(cs, bagListID));
            if (bagType == -1) {
                obj = CustomScreen.getScreenBase(cs, gridID, 1000);
            } else if (vec != null) {
                Grid t_grid = (Grid) cs.getCtrl(gridID);
                int index = t_grid.getGridCurLine();
                // Mode bit 0x2000 marks a scrolled grid, where m_saveData[0] holds the offset of
                // the first visible line; line 2 with offset 10 maps to index 12.
                if ((t_grid.mode & 0x2000) != 0) {
                    index += t_grid.m_saveData[0];
                }
                // An index past the end of vec yields null and never throws.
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
        return (ItemEx) get_bag_obj(CtrlManager.QueryCustomScreen(93),
                93006, 93005, m_bagScreenItemVec,
                close);
    }

    /**
     * The cast throws ClassCastException when the selection is not a Pet.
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
        if (cs == null || m_bagScreenItemVec == null)
            return;
        if (cs.getfocusedID() == 93005) {

            Object obj = get_bag_obj(cs, 93006,
                    93005, m_bagScreenItemVec, false);
            if (obj == null) {
                return;
            }
            // With no menu set, or when the list shows text_str[14], the selection goes straight
            // to the opener without a menu.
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
        String menuStr = m_Engine
                .getMenuSelStr(10);
        Object obj = get_bag_obj(cs, 93006,
                93005, m_bagScreenItemVec, false);
        ScreenBase sb = CustomScreen.getScreenBase(cs, 93005, 1000);
        // For button_str[2], the request packet depends on the kind of object selected: 1032 for
        // items, 1127 for pets and 1303 for players.
        if (menuStr.equals(Const.button_str[2])) {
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
                        CtrlManager.closeCtrl(93);
                        m_Business.openPetStatusWnd(null, 0, 0, sb.upID);
                    }

                } else if (Const.CREATE_BAG_WNDID == 122) {
                    PacketProcess.getInstance().createPacket(1032,
                            new MyByte((byte) 8),
                            new MyInteger(sb.downID),
                            new MyInteger(0));
                }

            } else if (Const.CREATE_BAG_WNDID == 8) {

                // For opener 8, that window's variable 1 is sent in place of 0, so that window
                // must be open.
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
                String t_str = cs.getVarAt(3).toString();
                // An empty prompt in variable 3 sends the script packet now; otherwise "@#" in the
                // prompt is replaced by the selected name and an edit box with id cs.id + 3 is
                // shown.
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

    public void bagScreenNotitfy(CustomScreen cs) {
        CustomScreen prcs = CtrlManager.QueryCustomScreen(Const.CREATE_BAG_WNDID);

        // Without an opener or a listener, the bag window just closes and nothing is sent back.
        if (prcs == null || cs.listener == null) {
            CtrlManager.closeCtrl(cs.id / 1000);
        } else {
            prcs.notifyEvent(get_bag_obj_event(cs, 93006), cs);
        }

    }

    /**
     * Maps the bag type to an event code by range: a type below 256 gives 1930000000, and a type
     * above 4194304 is returned unchanged.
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

    private Vector getBagScriptData(CustomScreen cs) {
        Object obj = cs._getVarAt(2);
        if (obj instanceof Vector && ((Vector) obj).size() > 0) {
            return (Vector) obj;
        }
        return null;
    }

    private String getBagScriptDescri(int id, Vector scriptVec) {
        int size = scriptVec.size();
        for (int i = 0; i < size; i++) {

            MyDataType[] t_data = (MyDataType[]) scriptVec.elementAt(i);
            if (t_data[0].getData() == id)
                return t_data[1].toString();
        }
        // An id with no match gives an empty description.
        return "";
    }

    public void bagScreenScriptPacket(CustomScreen cs) {
        MyDataType[] t_data = (MyDataType[]) cs
                ._getVarAt(1);
        // The selected upID is written into field 2 of the stored packet before sending, and
        // variable 4 equal to 0 closes the bag after sending.
        t_data[2]
                .setType(CustomScreen.getScreenBase(cs, 93005,
                        1000).upID);
        PacketProcess.getInstance().createPacekt(t_data, 0);
        if (cs.getVarAt(4).getData() == 0)
            CtrlManager.closeCtrl(93);
    }

    private boolean bagScreenFilter_business(CustomScreen cs, int objType,
            int objID) {
        ScreenBase sCtrl;
        if (cs.getfocusedID() == 20004) {
            Grid grid = (Grid) cs.getCtrl(20004);
            int cols = grid.getSelMaxCol();
            // Rows are read from column 0 only; upID holds the object type and leftID the object
            // id.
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

    public int getBusiWndItemSurplusAmount(CustomScreen cs, ItemEx item) {
        ScreenBase sCtrl;
        // Items without flag 0x80 are taken as a whole, so 0 is returned, which filters them out
        // of opener 20.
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
                    // rightID holds the quantity already listed: 10 items with rows of 3 and 4
                    // leave 3.
                    cont -= sCtrl.rightID;
                }
            }
            return cont;
        }
        // If the opener is missing or the grid is not focused, the full amount is available.
        return item.amount;

    }

    /**
     * handle the selected pet or item for the window that opened the bag
     * 
     * @param cs
     * @param it
     */
    private void shopForSoldGoodsAdd_Menu(CustomScreen cs, Object it) {
        if (it instanceof Pet) {

            // A pet with fight flag 1 gets a message or a confirmation instead of being passed on.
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
            // Flagged items ask for confirmation with edit box id cs.id + 2 before they are passed
            // on.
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
                CustomScreen editBox = CtrlManager.EditBox(
                        Const.other_str[193],
                        Const.other_str[194],
                        (cs.id + 1), -1, true, cs,
                        null);
                if (editBox != null) {
                    ((Edit) editBox.getCtrl(1003)).setCharLimit(3);
                }
            } else {
                bagScreenNotitfy(cs);
            }
        }
    }

    private void bagMsgPet(Pet pet) {
        // Any units digit above 0 in the eudemon type gets its own message; others get
        // other_str[393].
        if (pet.getEudemonType() % 10 > 0) {
            CtrlManager
                    .MessageBox("Thú cưỡi không thể giao dịch!");
        } else {
            CtrlManager.MessageBox(Const.other_str[393]);
        }

    }

    public void bagScreenForShopSoldEvent(CustomScreen cs) {
        CustomScreen cs1 = CtrlManager.QueryCustomScreen(1);
        CustomScreen uncs = CtrlManager.QueryCustomScreen(Const.CREATE_BAG_WNDID);
        int num = 1;
        if (cs1 != null) {
            // Without an open quantity box, one unit is assumed.
            num = ((Edit) cs1.getCtrl(1003)).getNumString();
        }
        ItemEx item = this.get_bag_item(false);
        // The quantity must be positive and within what remains; because items without flag 0x80
        // leave 0, they always fail here.
        if (num > 0 && num <= getBusiWndItemSurplusAmount(uncs, item)) {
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
}
