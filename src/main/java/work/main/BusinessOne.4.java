package work.main;

import base.utils.MyByte;
import base.utils.MyDataType;
import base.utils.MyInteger;
import base.utils.MyShort;
import base.utils.Utils;

import java.util.Vector;
import work.api.Const;
import work.api.ImagePointer;
import work.gameobj.EntityManager;
import work.gameobj.ItemEx;
import work.gameobj.OtherPlayer;
import work.gameobj.Pet;
import work.ui.Button;
import work.ui.CtrlManager;
import work.ui.CustomScreen;
import work.ui.Grid;
import work.ui.StringList;

/**
 * Bag-style list windows: builds menu tabs from a bit mask of bag types, loads entity vectors per
 * tab, and fills grids. Window ids are compared as id / 1000, so a control id like 93005 belongs
 * to window 93.
 */
public class BusinessOne {
    /**
     * 检查物品格子是否可见，可见时复制到目标格子
     */
    private boolean bossItemCheckVisiable(CustomScreen cs, int itemGridID) {
        // Controls are paired by id offset: the source grid is itemGridID, its target is +10, and
        // the buttons whose saved value is copied are at +3 and +13.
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

    /**
     * Acts on the five consecutive control ids starting at beginID; activation passes false as the
     * second argument.
     */
    private void bossItemWndCtrlVisiable(CustomScreen cs, int beginID, boolean isVisiable) {
        for (int i = 0; i < 5; i++) {
            if (isVisiable) {
                cs.activeCtrl(i + beginID, false);
            } else {
                cs.disactiveCtrl(i + beginID);
            }
        }
    }

    String[] m_bagScreenMenu;
    public Business m_Business;

    /**
     * 查看背包界面
     */
    public CustomScreen _createBag(int mode, CustomScreen oCs, int isInTurn, String[] menu, int exceptType) {
        // Window 93 is reused when already open and re-initialised, so state from a previous
        // opening is reset rather than duplicated.
        CustomScreen bagCs = CtrlManager.QueryCustomScreen(93);
        if (bagCs != null) {
            bagCs.onInit();
        } else {
            bagCs = CtrlManager.openCtrl(93);
        }
        // CREATE_BAG_WNDID records which window opened the bag, as oCs id / 1000; with no caller
        // the bag records itself, 93.
        if (oCs == null) {
            Const.CREATE_BAG_WNDID = 93;
        } else {
            Const.CREATE_BAG_WNDID = oCs.getID() / 1000;
        }

        // Bit 0x20 of mode additionally sends packet 1009 with argument 78 before the tabs are
        // built.
        if ((mode & 0x20) != 0) {
            PacketProcess.getInstance().createPacket(1009, new MyShort((short) 78));
        }

        m_bagScreenMenu = menu;

        bagCs.initPageData(93005, 2, 0, ((Grid) bagCs.getCtrl(93005)).getSelMaxLine(), null);

        // Bit 0 of isInTurn only initialises: the tab list is emptied and deactivated, and no
        // objects are loaded.
        if ((isInTurn & 1) != 0) {//轻微的激活一下，初始化，并且不激活控制器作用
            ((StringList) bagCs.getCtrl(93006)).clear();
            bagCs.disactiveCtrl(93006);
        } else {
            _setBagMode(bagCs, mode);
            _reLoadBagObject(bagCs, 93005, 93006, isInTurn, -1, exceptType);
        }
        return bagCs;
    }

    private void _setBagMode(CustomScreen cs, int mode) {
        // A mode below 1 becomes 1, so at least one tab is always produced.
        if (mode < 1) mode = 1;
        Vector vec = new Vector();
        int mode_normal = 1;
        // Walks single bits from 1 up to 4194304 (bit 22); each set bit adds one tab name, in
        // ascending bit order.
        for (int i = 1; i <= 4194304; i *= 2) {
            if ((mode & i) != 0) {
                // Bit 1024 without bit 1 is labelled with bag 1's name and makes 1024 the recorded
                // bag type; in every other case the recorded type stays 1.
                if (i == 1024 && ((mode & 1) == 0)) {
                    vec.addElement(ItemEx.getBagName(1));
                    mode_normal = 1024;
                } else {
                    vec.addElement(ItemEx.getBagName(i));
                }
                // Leaves the loop early when mode is exactly this one bit, since no higher bits
                // can be set.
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
        CustomScreen bagCs = CtrlManager.QueryCustomScreen(93);
        if (bagCs != null) {
            bagCs.onInit();
        } else {
            bagCs = CtrlManager.openCtrl(93);
        }
        // Unlike _createBag, oCs must not be null here.
        Const.CREATE_BAG_WNDID = oCs.getID() / 1000;
        m_bagScreenMenu = menu;

        // Variable slot 5 holds the caller's object; on window 93 opened from window 122,
        // reflushWnd_other reads it as a Vector[] of three lists.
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
        // Turns the grid on only for a non-empty vec. Each element is {image, id as MyDataType,
        // label}; column 0 takes the icon, column 1 the label.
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
        // Each element is a MyDataType[]: [0] id, [1] item type used for the icon, [2] label, [3]
        // stored as downID.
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
     * Returns the current tab title, mapped onto the string that ItemEx.getBagType resolves. Side
     * effects: window 145 type 1 refreshes money, and type 3 refreshes the pet count.
     */
    public String getBagTypeStr_chg(CustomScreen cs, int bagListID) {
        String title = CustomScreen.getListCurStr(cs, bagListID);

        if (cs.id / 1000 == 93) {
            // On the bag window, tab other_str[175] is relabelled only when the recorded bag type
            // has bit 0x400 set, that is, the pet bag shown under bag 1's name.
            if (title.equals(Const.other_str[175]) && (cs.getVarAt(0).getData() & 0x400) != 0) {
                title = "Thú nuôi/Cưỡi";
            }
        } else if (cs.id / 1000 == 145) {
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
                    // Shop type 6 yields an empty title, so the type lookup in _reLoadBagObject
                    // gets "".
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
        Vector tempVec;
        Grid grid = null;

        String title = getBagTypeStr_chg(cs, bagListID);

        if (bagType == -1) {
            bagType = ItemEx.getBagType(title);
        }

        tempVec = EntityManager.get_bag_obj_vec(bagType, exceptType);

        if (tempVec == null) {
            grid = reflushWnd_other(cs, title, gridID);
        } else {
            if (bagType < 256) {
                grid = reflushWnd_item(cs, title, gridID, _filterItem(cs, bagType, tempVec));
            } else if (bagType < 1024) {
                grid = reflushWnd_player(cs, title, gridID, _filterPlayer(cs, bagType, tempVec));
            } else if (bagType < 65536) {
                grid = reflushWnd_pet(cs, title, gridID, _filterPet(cs, bagType, tempVec));
            } else if (bagType <= 262144) {
                grid = reflushWnd_skill(cs, gridID, _filterSkill(cs, bagType, tempVec));
            } else if (bagType <= 4194304) {
                bagObjDataChg(93, tempVec);
                grid = reflushWnd_Build(cs, gridID, tempVec);
            }
        }

        // Page mode above 3 is left untouched, and focus is not moved.
        if (cs.getPageData(2).getData() > 3) return;

        // An empty result, or any window other than 93, disables mode 8192 on the grid and sets
        // page mode 3. Only the bag window keeps 8192 and page mode 2.
        if (grid == null) {
            cs.getPageData(2).setType(3);
            cs.getCtrl(gridID).setMode(8192, false);
        } else {
            if (cs.id / 1000 != 93) {
                cs.getPageData(2).setType(3);
                cs.getCtrl(gridID).setMode(8192, false);
            } else {
                cs.getPageData(2).setType(2);
                grid.setMode(8192, true);
                // isInTurn bit 2 is passed inverted into saveGridObj.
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
        boolean isSend = false;
        Vector t_vec;
        switch (cs.getID() / 1000) {
            case 93:
                // Only a bag opened from window 122 has the three lists in slot 5: function, skill
                // and a second skill list, selected by tab title.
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
                    if (title.equals(Const.text_str[10])) {
                        // Tabs whose data comes from the server send a request instead of filling
                        // the grid. The grid is then cleared and disabled, and a connection wait
                        // starts.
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
                    if (title.equals(Const.button_str[76])) {
                        // Action 2 normally, or 63 when window variable 1 equals 1; the focused
                        // map object id is sent with it.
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
                if (isSend) {
                    ((Grid) cs.getCtrl(145005)).clear();
                    cs.disactiveCtrl(145005);
                    MyGameCanvas.setConnectNowTime(true, false);
                }
                break;
        }
        return null;
    }

    public Grid reflushWnd_item(CustomScreen cs, String title, int gridID, Vector vec) {
        int size = 0;
        int mode_3rd = 0;
        Vector scriptVec = null;
        ImagePointer t_moneyImg = null;
        CustomScreen oCs = null;
        // mode_3rd selects column 2 on window 145: 1 sell price, 2 bag name, 3 price with money
        // icon 3201 (variable 1 non-zero), 4 plain price.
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
            scriptVec = getBagScriptData(cs);
            // Remaining amounts are counted against window 20 only when the bag was opened from
            // it; otherwise oCs stays null.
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
                int showAmount = getBusiWndItemSurplusAmount(oCs, it);
                bn.m_amount = showAmount;

                int color = Utils.color(it.getItemTypeID(), it.dwStrengthenTimes);

                bn = new Button(it.m_Name, color, 0);
                grid.setGridObj(bn, curIndex + 1);

                if (title.equals(Const.button_str[120])) {
                    // place holds seconds and is clamped at 0. Minutes are rounded down with a
                    // floor of 1, so 59 s shows 1 and 150 s shows 2.
                    if (it.place < 0) it.place = 0;
                    int Time;
                    if ((Time = it.place / 60) == 0) Time = 1;
                    bn = new Button(new StringBuffer().append("Còn lại").append(Time).append("Phút").toString(),
                            Const.colorValArray[2], 0);
                    grid.setGridObj(bn, curIndex + 2);
                } else if (scriptVec != null) {
                    bn = new Button(getBagScriptDescri(it.m_ID, scriptVec), Const.colorValArray[0], 0);
                    grid.setGridObj(bn, curIndex + 2);
                } else if (mode_3rd == 1) {
                    int money = it.money;
                    // On tab other_str[175] the price is halved, times the amount when ucMonopoly
                    // bit 0x80 is set. For example, money 25 with amount 4 gives 12*4 = 48. Any
                    // result below 1 shows as 1.
                    if (title.equals(Const.other_str[175])) {
                        if ((it.ucMonopoly & 0x80) != 0) {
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

    public Grid reflushWnd_pet(CustomScreen cs, String title, int gridID, Vector vec) {
        if (CustomScreen.isActiveCtrl(cs, gridID, gridID, vec != null && vec.size() > 0)) {
            int mode_3rd = 0;
            Vector scriptVec = null;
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
            // line is the first cell of the row, i*cols; fight flag 1 or 2 and getFlag()==1 pick
            // the row colour, with getFlag taking precedence.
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

                if (scriptVec != null) {
                    grid.setGridObj(new Button(getBagScriptDescri(bn.upID, scriptVec), color, 0), line + 2);
                } else if (mode_3rd == 0) {
                    grid.setGridObj(new Button(Pet.getEudTypeName(myPet), color, 0), line + 2);
                } else {
                    grid.setGridObj(new Button(pet.getStrength(), color, 0), line + 4);
                    grid.setGridObj(new Button(new StringBuffer().append("Lv").append(pet.getLevel()).toString(), color, 0), line + 2);
                }
                line += cols;
            }
            return grid;
        }
        return null;
    }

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
            // The shop's button_str[148] tab replaces the column widths with the int[] stored in
            // slot 3.
            if (title.equals(Const.button_str[148]) && gridID == 145005) {
                grid.m_gridArryW = (int[]) cs._getVarAt(3);
            }
            int size = vec.size();
            int cols = grid.getSelMaxCol();
            grid.tensileGridAmount(size * cols, false);
            for (int i = 0; i < size; i++) {
                player = (OtherPlayer) vec.elementAt(i);
                bn = new Button("", 0, 0);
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

    public Vector m_itCtrl_vec;
}
