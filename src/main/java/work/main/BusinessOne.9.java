package work.main;

import base.utils.MyByte;
import base.utils.MyDataType;
import base.utils.MyInteger;
import base.utils.MyLong;
import base.utils.MyShort;
import base.utils.MyString;
import base.utils.Utils;

import java.util.Vector;

import work.api.AdvancedString;
import work.api.Const;
import work.api.ImagePointer;
import work.gameobj.EntityManager;
import work.gameobj.ItemEx;
import work.gameobj.MapEx;
import work.gameobj.MapObject;
import work.gameobj.Npc;
import work.gameobj.Pet;
import work.gameobj.User;
import work.ui.Button;
import work.ui.CtrlManager;
import work.ui.CustomScreen;
import work.ui.Grid;
import work.ui.ScreenBase;
import work.ui.StringList;

public class BusinessOne {
   private Engine m_Engine = Engine.getInstance();
   public Business m_Business;
   public BusinessTwo m_BusinessTwo;
   String[] m_bagScreenMenu;
   public static Vector[] m_skillListData;
   public Vector m_itCtrl_vec;
   public Vector m_petCtrl_vec;
   public Vector m_bagScreenItemVec;

   public void openAutoAddWnd(CustomScreen cs) {
      if (cs == null) {
         cs = CtrlManager.openCtrl(17);
         cs.titleCtrl(Const.text_str[140]);
      }

      // Controls 17005 and 17007 show a menu choice as text. Controls 17006 and 17008 show an item
      // as a bracketed icon plus name, in cells 0-3.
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

   public void updateAutoAddWnd(CustomScreen cs, int CtrlID) {
      // This assumes a bag item was selected. A null result would fail at the first field access.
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
      // Slots 0-2 describe the item for control 17006 and slots 4-6 the item for 17008. Slots 3
      // and 7 hold the menu choice for 17005 and 17007 (see AutoAddWndMenu).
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
    * Indices 0-4 map to other_str[90..94]. Any other value shows the same text as 4.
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

   public void openShortCutWnd(CustomScreen cs, int index) {
      if (cs == null) {
         cs = CtrlManager.openCtrl(122);
         // The request packet is sent only when the window is first opened, not when an existing
         // screen is refreshed.
         PacketProcess.getInstance().createPacket(1523, new MyByte((byte)2));
         cs.titleCtrl(Const.other_str[112]);
      }

      ((StringList)cs.getCtrl(122004)).setSel(index);
      this.shortCutWndInit_1(cs);
   }

   public static ImagePointer getShortCutImg(int dwType, boolean isBig) {
      // A type of 0 or 100 gets image 5610000, the same image used when no type matches.
      if (dwType != 0 && dwType != 100) {
         // Type codes 1-10 map to images 4200-4209, 11-17 to 4100-4106, 18 to 4210, 19 to 4100 and
         // 20 to 4211. Anything above 20 uses its low six digits, e.g. 8001234 gives image 1234.
         // The dwType == 14 and dwType < 20 branches are never reached, because 11-17 are taken
         // first.
         return dwType >= 11 && dwType <= 17 ? ItemEx.getImage_Big(4100 + (dwType - 11), isBig) : (dwType < 14 ? ItemEx.getImage_Big(4200 + (dwType - 1), isBig) : (dwType == 18 ? ItemEx.getImage_Big(4200 + (dwType - 8), isBig) : (dwType == 19 ? ItemEx.getImage_Big(4100, isBig) : (dwType == 20 ? ItemEx.getImage_Big(4200 + (dwType - 9), isBig) : (dwType == 14 ? ItemEx.getImage_Big(3300, isBig) : (dwType < 20 ? new ImagePointer(5610000) : ItemEx.getImage_Big(dwType % 1000000, isBig)))))));
      } else {
         return new ImagePointer(5610000);
      }
   }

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
      // The grid is resized to exactly one row per shortcut times the column count before the
      // cells are filled. Each row uses columns 0, 1 and 3; column 2 is left untouched.
      grid.tensileGridAmount(t_size * cols, false);

      for(int i = 0; i < t_size; ++i) {
         MyDataType[] t_data = (MyDataType[])((MyDataType[])t_vec_shortCut.elementAt(i));
         // The list index comes from the stored key number (slot 1), so rows are placed by key,
         // not by their order in the vector.
         int index = StringList.setListIndexOrKeyNum(t_data[1].getData());
         Button bn = new Button("", 0, 0);
         bn.upID = t_data[0].getData();
         // An entry whose label equals this text is shown and handled as code 18 (look at focused
         // object), whatever its stored code.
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

   public void shortCutWndLeftCtrl_1(CustomScreen cs) {
      int focID = cs.getfocusedID();
      int index;
      if (focID == 122004) {
         this.shortCutWndInit_1(cs);
      } else if (focID == 122005) {
         // Grid line 8 is skipped, so selecting it does not open the picker.
         if (((Grid)cs.getCtrl(122005)).getGridCurLine() == 8) {
            return;
         }

         Vector[] t_vec = new Vector[]{new Vector(), new Vector(), new Vector()};
         index = ((StringList)cs.getCtrl(122004)).getSel();
         if (index == 0 || index == 1) {
            String[] str_1 = new String[]{Const.button_str[106], Const.button_str[63], Const.button_str[69], Const.button_str[31], Const.button_str[22], Const.button_str[81], Const.button_str[24], Const.text_str[54], Const.text_str[79], Const.button_str[58], Const.button_str[87] + "Ngẫu nhiên", Const.button_str[87] + "Bạn", Const.button_str[87] + "Địch", Const.text_str[32], Const.text_str[33], Const.text_str[34], Const.text_str[35], Const.button_str[2], Const.text_str[36], Const.text_str[37]};

            // Entry i becomes shortcut code i+1, which matches the image ranges in getShortCutImg.
            // Entries 0-9 use 4200+i, 10-11 use 4100+(i-10), 17 uses 4210, 18 uses 4100, 19 uses
            // 4211, and 12-16 use 4102-4106.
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
               my = (MyDataType[])((MyDataType[])EntityManager.m_skillLearnLook.elementAt(i));
               // Only learned skills with slot 9 equal to 0 are offered. Their code is 9000000
               // plus the skill ID, and the last field packs slot 1 times 1000 plus slot 2.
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

   public void shortCutWndBagCommand(CustomScreen cs, Object obj) {
      int dwType;
      int typeID;
      if (obj instanceof ItemEx) {
         // Items are sent with an 8000000 prefix on their photo ID, so notify_shortCut_event later
         // treats them as item shortcuts (t_flag 8).
         dwType = 8000000 + ((ItemEx)obj).m_Photo;
         typeID = ((ItemEx)obj).getItemTypeID();
      } else {
         dwType = ((ScreenBase)obj).upID;
         typeID = ((ScreenBase)obj).downID;
      }

      int index = StringList.setListIndexOrKeyNum(((Grid)cs.getCtrl(122005)).getGridCurLine());
      // Sub-command 3 writes the normal shortcut set and 7 writes the battle set, chosen by the
      // list tab (0 normal, 1 battle). The slot index is narrowed to a byte.
      PacketProcess.getInstance().createPacket(1523, new MyByte(((StringList)cs.getCtrl(122004)).getSel() == 0 ? (byte)3 : (byte)7), new MyInteger(dwType), new MyByte((byte)index), new MyInteger(typeID));
      MyGameCanvas.setConnectNowTime(true, false);
   }

   public void notify_shortCut_event(int eventType) {
      Vector shortCutDB = EntityManager.getShortCutVector();
      MyDataType[] t_data = EntityManager.getShortCutDB(eventType, shortCutDB);
      if (t_data != null) {
         MapObject focus;
         switch(t_data[0].getData()) {
            // Codes 0 and 21-24 are deliberately ignored.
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
               // When the user is in a team, this opens the detail window instead of the team
               // window.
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
               // ShowType cycles 0,1,2,3,0. The packet sends 0 for modes 0-1 and 1 for modes 2-3.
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
               // Codes 14-17 map onto KEY_VALUE[2..5]. For example, 16 uses KEY_VALUE[4]. Both the
               // serial and click key codes are set, so the next input pass sees a simulated key
               // press.
               MyGameCanvas.m_serialKeyCode = MyGameCanvas.m_clickKeyCode = (short)Const.KEY_VALUE[t_data[0].getData() - 14 + 2];
               break;
            case 18:
               lookMapObject();
               break;
            case 19:
               // This toggles user mode bit 8, turning it on when it is currently clear, and then
               // refreshes the shortcut icon.
               User.setUserMode(8, (User.user_show_sign & 8) == 0);
               GameScreen.getInstance().setShortcutImg();
               break;
            case 20:
               CtrlManager.MessageBox("T" + "ạm thời chưa mở!");
               break;
            default:
               // 9xxxxxx marks a skill shortcut, 8xxxxxx an item shortcut
               int t_flag = t_data[0].getData() / 1000000;
               // For both skill and item entries, slot 3 holds the type ID that is looked up, not
               // the display code in slot 0.
               int skillTypeID = t_data[3].getData();
               MyDataType[] my;
               if (t_flag == 9) {
                  my = EntityManager.getSkillData(skillTypeID, EntityManager.m_skillLearnLook);
                  if (my != null) {
                     focus = MapObject.getFocusedMapObject();
                     MapEx.gotoTalkNpc(focus, my);
                     return;
                  }

                  this.useSkill_live(0, skillTypeID);
               } else if (t_flag == 8) {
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

   public static void lookMapObject() {
      MapObject focus = MapObject.getFocusedMapObject();
      if (focus != null) {
         switch(focus.m_ObjType) {
            case 2:
               // Pet status opens in mode 0 for the user's own pet and mode 10 for anyone else's.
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

   public void businessOneOnInit(int wndId, CustomScreen cs) {
      switch(wndId) {
         case 36:
            m_skillListData = new Vector[]{new Vector(), new Vector(), new Vector(), new Vector()};
            break;
         case 93:
            ((Grid)cs.getCtrl(93005)).setColMode(Grid.m_grid_colMode[1], true);
            // The screen variables 0-5 are reset to their defaults on every open, so no state
            // carries over from an earlier open.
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
         case 145:
            // A focus ID saved before a download replaces the current focus. The value -1 means
            // none was saved, and destroy resets it to -1.
            if (GameScreen.download_focusedMapObjId != -1) {
               GameScreen.focusedMapObjId = GameScreen.download_focusedMapObjId;
            }

            this.m_itCtrl_vec = new Vector();
            Business.m_ItemShop = new Vector();
         // Case 145 falls through on purpose, so both windows share the variable setup below.
         // m_petCtrl_vec is created only for 146.
         case 146:
            if (wndId == 146) {
               this.m_petCtrl_vec = new Vector();
            }

            cs.setVarAt(0, new MyInteger(0));
            cs.setVarAt(1, new MyInteger(0));
            cs.setVarAt(2, new MyInteger(1));
            cs.setVarAt(3, ((Grid)cs.getCtrl(cs.id + 5)).m_gridArryW);
            // Variable 4 records when the window opened, in milliseconds.
            cs.setVarAt(4, new MyLong(System.currentTimeMillis()));
         }

   }

   /**
    * Each window ID releases what businessOneOnInit created for it. Window 17 saves the auto-add
    * settings when it is closed.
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
