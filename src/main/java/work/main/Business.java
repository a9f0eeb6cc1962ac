package work.main;

import base.math.Node;
import base.utils.HttpPoster;
import base.utils.MyBoolean;
import base.utils.MyByte;
import base.utils.MyDataType;
import base.utils.MyInteger;
import base.utils.MyLong;
import base.utils.MyShort;
import base.utils.MyString;
import base.utils.Packet;
import base.utils.RMS;
import base.utils.TCPBase;
import base.utils.Utils;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import work.api.ApiEventListener;
import work.api.Const;
import work.api.ImagePointer;
import work.gameobj.Entity;
import work.gameobj.EntityManager;
import work.gameobj.ItemEx;
import work.gameobj.MapEx;
import work.gameobj.MapObject;
import work.gameobj.MapTile;
import work.gameobj.Npc;
import work.gameobj.OtherPlayer;
import work.gameobj.Pet;
import work.gameobj.User;
import work.highwnd.InputForm;
import work.ui.Button;
import work.ui.CtrlManager;
import work.ui.CustomScreen;
import work.ui.Digit;
import work.ui.Edit;
import work.ui.Grid;
import work.ui.ScreenBase;
import work.ui.StringList;
import work.ui.TextEx;

/**
 * Window logic shared by the login, role, message-box and edit-box windows, plus the target
 * selection and team queries used by the game screen every frame.
 */
public class Business {
    /**
     * The one instance. deleteObjFromSelectVec reaches tempPosX through it, and before the first
     * getBusiness it leaves tempPosX alone.
     */
    private static Business bs;

    public Business() {
    }

    /**
     * Lazily created single instance. It only creates the object; MyGameCanvas.businessInit wires
     * the engine and the sibling business objects afterwards.
     */
    public static Business getBusiness() {
        if (bs == null) {
            bs = new Business();
        }
        return bs;
    }

    public Engine m_Engine = null;
    public BusinessOne m_BusinessOne = null;
    public BusinessTwo m_BusinessTwo = null;

    /** Message box timer: [0] time shown, [1] delay in ms (0 or less: close on key only). */
    public long[] beginEndTime = new long[2];

    public String accName = null;
    public String passWord = null;
    public String serverStr = null;
    public static String[] m_loginStr = null;
    public static boolean isFastRegist = false;

    public Vector data = new Vector(5);
    public Vector dataIntdeID = new Vector();

    /** Targets on screen, nearest first; cleared by EntityManager.clearEntity. */
    public static Vector screenNpcIndex = new Vector();
    /** Index in screenNpcIndex of the last chosen target. */
    public int tempPosX = 0;

    public static Vector m_ItemShop = new Vector();
    public Vector[] m_vipShopItem = new Vector[]{new Vector(), new Vector(), new Vector(), new Vector()};
    public Vector m_shortCutSet_skill = new Vector();

    public static boolean isaskPkOPpen = false;

    /** Role buttons 11001.. in window 11. */
    private static final int ROLE_SLOTS = 3;

    private int m_editGen = 0;
    private int m_countShown = -1;
    private int m_selRole = 0;
    private int m_mapDivX = 16;
    private int m_mapDivY = 16;

    /**
     * The first use fetches Engine.getInstance, so this works even before m_Engine is wired.
     */
    private Engine engine() {
        if (m_Engine == null) {
            m_Engine = Engine.getInstance();
        }
        return m_Engine;
    }

    private BusinessOne one() {
        // On first use the back link m_BusinessOne.m_Business is pointed at this instance as well.
        if (m_BusinessOne == null) {
            m_BusinessOne = BusinessOne.getBusiness();
            m_BusinessOne.m_Business = this;
        }
        return m_BusinessOne;
    }

    //****************************** window hooks ******************************

    /**
     * Runs before CustomScreen's own onInit switch, so anything set here can be overridden
     * there. Variable slots must be filled in order because setVarAt appends.
     */
    public void businessOnInit(int wndId, CustomScreen cs) {
        // BusinessOne's hook runs first, so for a window both classes handle, the settings made in
        // this switch win.
        one().businessOneOnInit(wndId, cs);
        switch (wndId) {
            case CtrlManager.CTRL_EDITBOX_WND:
                // Events -1 mean none, so confirm and cancel send nothing unless a script packet
                // is put in var 2.
                initEditVars(cs, -1, -1);
                break;
            case 4:
                cs.titleCtrl(Const.other_str[401]);
                break;
            case 11:
                SelRole(cs, 0, true);
                break;
            case CtrlManager.CTRL_SKILL_LIVE_LIST_WND:
                // lines per page of the life skill list (BusinessOne.skillLiveListWndPacket)
                cs.setVarAt(0, new MyInteger(((Grid) cs.getCtrl(51006)).getSelMaxLine()));
                break;
            default:
                break;
        }
    }

    public void destroy(int wndId) {
        one().destroyBusinessOne(wndId);
        if (wndId == CtrlManager.CTRL_CURR_MAP_WND && EntityManager.s_pUser != null) {
            // the area map moved the view: back to the user
            MapEx.getInstance().centerToMapObject(EntityManager.s_pUser);
        }
        if (wndId == CtrlManager.CTRL_PLAYERSTATUS_1_WND) {
            CustomScreen cs = CtrlManager.QueryCustomScreen(wndId);
            // Var 4 holds the safe-mode button the window showed. Keeping it in m_safeModeCtrl
            // lets the next showPlayerStatus open with the same one.
            if (cs != null && cs.getVarAt(4) != null) {
                m_safeModeCtrl = cs.getVarAt(4).getData();
            }
            // m_BusinessTwo is used without a lazy fetch, so it must be wired before window 7 can
            // close. Closing hides the equipment tip.
            m_BusinessTwo.setTipVisble(0);
        }
    }

    //****************************** edit box (window 1) ******************************

    /**
     * Edit box variables: 0 MyBoolean lock, 1 MyLong deadline, 2 script reply packet
     * (MyDataType[]), 5 ok event, 6 cancel event, 9 count-down kind, 10 count-down text.
     */
    private void initEditVars(CustomScreen cs, int okEvent, int cancelEvent) {
        // Every slot 0..10 is written, nulls included, so the later slots keep their positions.
        cs.setVarAt(0, new MyBoolean(false));
        cs.setVarAt(1, new MyLong(0L));
        // With no script packet, confirm sends the ok event of slot 5 instead.
        cs.setVarAt(2, null);
        cs.setVarAt(3, null);
        cs.setVarAt(4, null);
        cs.setVarAt(5, new MyInteger(okEvent));
        cs.setVarAt(6, new MyInteger(cancelEvent));
        cs.setVarAt(7, null);
        cs.setVarAt(8, null);
        // Kind 0 turns the count-down off, and EditBoxUpdate returns at once.
        cs.setVarAt(9, new MyInteger(0));
        cs.setVarAt(10, new MyString(""));
    }

    /** Shows or hides a TextEx at y with the given text; returns the y below it. */
    private static int placeText(CustomScreen cs, int id, String text, int y) {
        ScreenBase sb = cs.getCtrl(id);
        // Ids that are missing or are not a TextEx are left alone and take no room.
        if (!(sb instanceof TextEx)) {
            return y;
        }
        // An empty or null text hides the control and adds no height.
        if (text == null || text.length() == 0) {
            cs.disactiveCtrl(id);
            return y;
        }
        cs.activeCtrl(id);
        TextEx tx = (TextEx) sb;
        tx.clean();
        tx.addString(text);
        int h = tx.getTotalHeight();
        // The height is kept between one font line and the screen height less 100; e.g. ch 320
        // allows at most 220. The lower bound is checked last, so it wins on a very small screen.
        if (h > MyGameCanvas.ch - 100) {
            h = MyGameCanvas.ch - 100;
        }
        if (h < Const.m_fontHeight) {
            h = Const.m_fontHeight;
        }
        tx.py = (short) y;
        tx.height = h;
        // Each text leaves a 4 pixel gap below it.
        return y + h + 4;
    }

    /** Shows the StringList id at y with the items, as high as they need; returns the y below it. */
    private static int placeList(CustomScreen cs, int id, String[] items, int y) {
        // The id must be a StringList; nothing checks the type here.
        StringList list = (StringList) cs.getCtrl(id);
        cs.activeCtrl(id);
        // This first fill only lets the list measure the full height of all items.
        list.addStringArray(items);
        list.height = list.getTotalHeight();
        // Added again so the row count follows the new height.
        list.addStringArray(items);
        list.reset();
        list.py = (short) y;
        return y + list.height + 4;
    }

    private static void shiftCtrls(CustomScreen cs, int firstId, int lastId, int dy) {
        // Controls hold an absolute py, so a box that moves must move its own controls too. Ids
        // without a control are skipped.
        for (int id = firstId; id <= lastId; id++) {
            ScreenBase sb = cs.getCtrl(id);
            if (sb != null) {
                sb.py = (short) (sb.py + dy);
            }
        }
    }

    public void editShow(String text, String buttonStr, int okEvent, int cancelEvent,
            boolean showEdit, ApiEventListener listener, CustomScreen editBox, String[] listStr) {
        if (editBox == null) {
            return;
        }
        // Each show starts a new generation. Confirm and cancel compare it to see whether the
        // listener opened another box, and then leave that box open.
        m_editGen++;
        // -1 is never a shown second, so the first count-down frame always writes its text.
        m_countShown = -1;
        initEditVars(editBox, okEvent, cancelEvent);
        editBox.setListener(listener);
        editBox.wnd_height = 1;

        // Layout runs down from 8 pixels below the box top. Each placed control adds its height
        // and a 4 pixel gap.
        int y = placeText(editBox, 1001, text, editBox.py + 8);

        ScreenBase label = editBox.getCtrl(1002);
        if (label instanceof Button) {
            if (buttonStr != null && buttonStr.length() > 0) {
                editBox.activeCtrl(1002);
                ((Button) label).setText(buttonStr);
                label.py = (short) y;
                y += label.height + 4;
            } else {
                editBox.disactiveCtrl(1002);
            }
        }

        ScreenBase edit = editBox.getCtrl(1003);
        if (edit instanceof Edit) {
            if (showEdit) {
                editBox.activeCtrl(1003);
                ((Edit) edit).setEditString("");
                edit.py = (short) y;
                y += edit.height + 4;
            } else {
                editBox.disactiveCtrl(1003);
            }
        }

        ScreenBase sl = editBox.getCtrl(1006);
        if (sl instanceof StringList) {
            if (listStr != null) {
                y = placeList(editBox, 1006, listStr, y);
            } else {
                editBox.disactiveCtrl(1006);
            }
        }
        // editShow never shows 1007 or 1008.
        editBox.disactiveCtrl(1007);
        editBox.disactiveCtrl(1008);

        // Buttons 1004 and 1005 share one row at y, as high as the taller of them.
        int rowH = 0;
        for (int id = 1004; id <= 1005; id++) {
            ScreenBase bt = editBox.getCtrl(id);
            if (bt != null) {
                editBox.activeCtrl(id);
                bt.py = (short) y;
                rowH = Math.max(rowH, bt.height);
            }
        }
        // The box reaches from its top to the button row plus an 8 pixel margin; e.g. py 0, y 120
        // and buttons 20 high give total 148, and on a 320 high screen newPy = (320 - 148) >> 1 =
        // 86.
        int total = y + rowH + 8 - editBox.py;
        int newPy = (MyGameCanvas.ch - total) >> 1;
        // The shift is worked out from the old py, so it must run before py is replaced.
        shiftCtrls(editBox, 1001, 1008, newPy - editBox.py);
        editBox.py = (short) newPy;
        editBox.height = total;

        // When both are shown, the list takes the focus before the edit.
        if (listStr != null && editBox.getCtrl(1006) != null) {
            editBox.setFocusedId(1006);
        } else if (showEdit && editBox.getCtrl(1003) != null) {
            editBox.setFocusedId(1003);
        } else {
            // No focus: OK keys confirm, the right soft key presses 1005, and the per-frame
            // update keeps running for count-down boxes.
            editBox.setFocusedId(-1);
        }
    }

    /** Per-frame update of window 1: the count-down text of the leave / change-role boxes. */
    public void EditBoxUpdate(CustomScreen cs) {
        MyDataType kind = cs.getVarAt(9);
        MyDataType end = cs.getVarAt(1);
        // Only a box with a non-zero kind and a MyLong deadline counts down.
        if (kind == null || kind.getData() == 0 || !(end instanceof MyLong)) {
            return;
        }
        // Var 1 is an absolute time in ms, on the same clock as System.currentTimeMillis.
        long left = ((MyLong) end).lData - System.currentTimeMillis();
        if (left <= 0) {
            countDownDone(kind.getData());
            return;
        }
        // Rounds up: 1500 ms left shows 2 and 1 ms shows 1. 0 is never shown, because
        // countDownDone runs first.
        int sec = (int) ((left + 999) / 1000);
        // The text is rebuilt only when the second changes.
        if (sec != m_countShown) {
            m_countShown = sec;
            MyDataType txt = cs.getVarAt(10);
            ScreenBase sb = cs.getCtrl(1001);
            if (sb instanceof TextEx) {
                ((TextEx) sb).clean();
                ((TextEx) sb).addString((txt == null ? "" : txt.toString()) + sec);
            }
        }
    }

    private void countDownDone(int kind) {
        // The box closes before either action runs.
        CtrlManager.closeCtrl(CtrlManager.CTRL_EDITBOX_WND);
        // Kind 1 goes back to the main menu. Any other non-zero kind is the change of role.
        if (kind == 1) {
            Engine.returnMainMenu("", false);
        } else {
            // change role: out of the world; 1080 {Byte 0} tells the server and brings the role
            // list (window 11) again
            CtrlManager.closeAllScreen(0);
            CtrlManager.closeCtrl(CtrlManager.CTRL_GAMESCREEN_WND);
            EntityManager.clearEntity(true);
            PacketProcess.getInstance().createPacket(Const._MSG_LOGIN_ROLE, new MyByte((byte) 0));
            MyGameCanvas.setConnectNowTime(true, false);
        }
    }

    /**
     * Confirm. The listener runs while the box is still open (it reads 1003 / 1006); the box is
     * closed afterwards unless the listener has shown a new one.
     */
    public void EditBoxLeftCtrl(CustomScreen cs) {
        // Only the edit box that is currently open reacts. While 1005 is focused, OK does nothing
        // here.
        if (CtrlManager.QueryCustomScreen(CtrlManager.CTRL_EDITBOX_WND) != cs
                || cs.getfocusedID() == 1005) {
            return;
        }
        MyDataType kind = cs.getVarAt(9);
        // OK on a count-down box ends the count-down at once.
        if (kind != null && kind.getData() != 0) {
            countDownDone(kind.getData());
            return;
        }
        // Taken before the listener runs, because the listener may call editShow again.
        int gen = m_editGen;
        Object script = cs._getVarAt(2);
        // A script reply packet in var 2 wins over the ok event.
        if (script instanceof MyDataType[]) {
            sendScriptAnswer(cs, (MyDataType[]) script, 1);
        } else {
            MyDataType ok = cs.getVarAt(5);
            if (cs.listener != null && ok != null && ok.getData() != -1) {
                cs.listener.notifyEvent(ok.getData(), cs);
            }
        }
        // Closed only if no new box was shown and this one is still the open edit box.
        if (gen == m_editGen && CtrlManager.QueryCustomScreen(CtrlManager.CTRL_EDITBOX_WND) == cs) {
            CtrlManager.closeCtrl(CtrlManager.CTRL_EDITBOX_WND);
        }
    }

    /** Cancel: the cancel event goes to the listener; a script box without one is refused here. */
    public void EditBoxRightCtrl(CustomScreen cs) {
        if (CtrlManager.QueryCustomScreen(CtrlManager.CTRL_EDITBOX_WND) != cs) {
            return;
        }
        int gen = m_editGen;
        MyDataType cancel = cs.getVarAt(6);
        Object script = cs._getVarAt(2);
        // A cancel event wins over the script refusal, so a script box that has a cancel event
        // sends no answer. A count-down box is closed here without countDownDone.
        if (cs.listener != null && cancel != null && cancel.getData() != -1) {
            cs.listener.notifyEvent(cancel.getData(), cs);
        } else if (script instanceof MyDataType[]) {
            sendScriptAnswer(cs, (MyDataType[]) script, 0);
        }
        if (gen == m_editGen && CtrlManager.QueryCustomScreen(CtrlManager.CTRL_EDITBOX_WND) == cs) {
            CtrlManager.closeCtrl(CtrlManager.CTRL_EDITBOX_WND);
        }
    }

    /** Script reply packet: [0] msg, [2] answer (1 accept, 0 refuse), last MyString the edit text. */
    private static void sendScriptAnswer(CustomScreen cs, MyDataType[] pkt, int answer) {
        // A packet of two elements or fewer has no answer field, so that part is left unchanged.
        if (pkt.length > 2) {
            pkt[2].setType(answer);
        }
        ScreenBase edit = cs.getCtrl(1003);
        // The edit text goes into the last element only when the edit is shown and that element is
        // a MyString.
        if (edit != null && edit.isVisible() && pkt[pkt.length - 1] instanceof MyString) {
            ((MyString) pkt[pkt.length - 1]).setString(edit.getString());
        }
        // pkt is changed in place, so the array kept in var 2 holds the answer that was sent.
        PacketProcess.getInstance().createPacekt(pkt, 0);
    }

    //****************************** message box (window 50) ******************************

    /**
     * Fills the message box: title in 50001, content in 50002. Returns the box height, which
     * CtrlManager uses to centre it.
     */
    public int setAddString(String title, String content, int mode, long delayTime, CustomScreen msgBox) {
        if (msgBox == null) {
            return 0;
        }
        // Bits 0x2F0 of the old mode are cleared before mode is added. The close-on-key bit 0x20
        // therefore comes only from this call, while the other old bits stay.
        msgBox.mode = (msgBox.mode & ~0x2F0) | mode;
        msgBox.wnd_height = 1;
        // The timer starts again on each fill.
        beginEndTime[0] = System.currentTimeMillis();
        beginEndTime[1] = delayTime;
        msgBox.disactiveCtrl(50003);
        msgBox.disactiveCtrl(50004);
        int y = placeText(msgBox, 50001, title, msgBox.py + 6);
        y = placeText(msgBox, 50002, content, y);
        // The height runs from the top to 4 pixels below the last text; with no title and no
        // content it is 6 + 4 = 10.
        msgBox.height = y + 4 - msgBox.py;
        return msgBox.height;
    }

    public void setPospx(int y, CustomScreen msgBox) {
        if (msgBox == null) {
            return;
        }
        // The title, the content and 50003..50004 move with the box.
        shiftCtrls(msgBox, 50001, 50004, y - msgBox.py);
        msgBox.py = (short) y;
    }

    /** Per frame: closes the box when its time is up, or on any key when mode has 0x20. */
    public void closeMessage(int clickKey, CustomScreen msgBox) {
        long shown = System.currentTimeMillis() - beginEndTime[0];
        // A delay of 0 or less never times out. Closing on a key needs mode bit 0x20 and a
        // non-zero key.
        if ((beginEndTime[1] > 0 && shown >= beginEndTime[1])
                || ((msgBox.mode & 0x20) != 0 && clickKey != 0)) {
            CtrlManager.closeCtrl(CtrlManager.CTRL_MESSAGEBOX_WND);
        }
    }

    //****************************** login (windows 2 and 4) ******************************

    /** The login picture button 2021 shows frame 1 while focused. */
    public void longSetButtonFocused(CustomScreen cs) {
        ScreenBase sb = cs.getCtrl(2021);
        if (sb instanceof Button) {
            ((Button) sb).setImageIndex(new ImagePointer(4554343, 0), cs.getfocusedID() == 2021 ? 1 : 0);
        }
    }

    /**
     * OK on window 2: 2003/2004 edit, 2005 connection type, 2006/2007/2021 log in, 2008 saved
     * accounts, 2009 register, 2010 change password, 2011 help, 2012 exit.
     */
    public void longLeftCtrl(CustomScreen cs) {
        int focus = cs.getfocusedID();
        switch (focus) {
            case 2003:
            case 2004:
                InputForm.LoginDisplayable(Const.other_str[370], 13, 4, 2003, 2004, cs);
                break;
            case 2005: {
                MyDataType label = cs.getVarAt(0);
                // These names run in the opposite order to setLoginWndNetStr, where type 0 is
                // pathsStr[4]. The chosen index must therefore be mapped before saveSetNetRms.
                CtrlManager.EditBox(label == null ? "" : label.toString(), "", cs.id + 4, -1, false, cs,
                        new String[]{Const.other_str[351], Const.other_str[352], Const.pathsStr[4]});
                break;
            }
            case 2006:
            case 2007:
            case 2021:
                LoginServer(true, cs);
                break;
            case 2008: {
                // Var 4, when set, is a Vector of String[] records with the account at [1]. A
                // record without it shows an empty name.
                Object saved = cs._getVarAt(4);
                if (saved instanceof Vector && ((Vector) saved).size() > 0) {
                    Vector v = (Vector) saved;
                    String[] names = new String[v.size()];
                    for (int i = 0; i < names.length; i++) {
                        String[] rec = (String[]) v.elementAt(i);
                        names[i] = rec.length > 1 ? rec[1] : "";
                    }
                    Engine.createMenu(names, cs);
                }
                break;
            }
            case 2009:
                openRegisterWnd(0);
                break;
            case 2010:
                CtrlManager.openCtrl(115);
                break;
            case 2011:
                CtrlManager.openCtrl(110);
                break;
            case 2012:
                // Exit asks first; its confirmation comes back as event id+5.
                CtrlManager.EditBox(Const.other_str[400], "", cs.id + 5, -1, false, cs, null);
                break;
            default:
                break;
        }
    }

    /** A saved account chosen from the menu of button 2008 fills the login edits. */
    public void LoginMenu(CustomScreen cs) {
        int index = engine().getMenuSelIndex(10);
        Object saved = cs._getVarAt(4);
        if (!(saved instanceof Vector) || index < 0 || index >= ((Vector) saved).size()) {
            return;
        }
        // Records are read as [1] account, [2] password and [5] server, the layout saveLoginRecord
        // writes.
        String[] rec = (String[]) ((Vector) saved).elementAt(index);
        // Without both account and password, the choice changes nothing.
        if (rec.length < 3) {
            return;
        }
        accName = rec[1];
        passWord = rec[2];
        BusinessOne.m_passWord = passWord;
        cs.setEditString(2003, accName);
        cs.setEditString(2004, passWord);
        // The server is optional. Without it, button 2006 keeps its text.
        if (rec.length > 5) {
            serverStr = rec[5];
            cs.setButtonString(2006, "Đăng nhập lần trước:" + serverStr);
        }
    }

    /** The saved network type (0 wap/http, 1 net/socket, 2), or -1 when never chosen. */
    public int getWapNet() {
        return readNetType();
    }

    private static int readNetType() {
        // A missing record, or a value that is not a number, gives -1.
        String s = RMS.loadRms(Const.strRMS_NetSet, 1);
        if (s == null) {
            return -1;
        }
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return -1;
        }
    }

    /** Applies the saved network type and shows it on button 2005 (var 0 keeps its own text). */
    public static void setLoginWndNetStr(CustomScreen cs) {
        int type = readNetType();
        if (type < 0) {
            return;
        }
        // Applied even when no window is given, so a saved type takes effect before the login
        // window shows.
        Engine.isCmNet = (byte) type;
        if (cs == null) {
            return;
        }
        ScreenBase sb = cs.getCtrl(2005);
        if (sb instanceof Button) {
            String[] names = new String[]{Const.pathsStr[4], Const.other_str[352], Const.other_str[351]};
            // Types past the three names fall back to the text kept in var 0.
            String name = type < names.length ? names[type] : "";
            MyDataType own = cs.getVarAt(0);
            ((Button) sb).setText(name.length() > 0 ? name : (own == null ? "" : own.toString()));
        }
    }

    /** Stores the network type chosen in the connection list (already mapped by the caller). */
    public static void saveSetNetRms(int netType) {
        RMS.saveRms(Const.strRMS_NetSet, 1, String.valueOf(netType));
        // The button is updated only while the login window is open.
        setLoginWndNetStr(CtrlManager.QueryCustomScreen(CtrlManager.CTRL_LOGIN_WND));
    }

    /** Confirmation of the new-version prompt: open MyMidlet.ConnectAddr and quit. */
    public void ClientUpdate_EditOK() {
        MyMidlet.m_Midlet.exit(true);
    }

    /** Reads and checks the login edits of window 2. */
    private boolean readLoginEdits(CustomScreen cs) {
        ScreenBase acc = cs.getCtrl(2003);
        ScreenBase pwd = cs.getCtrl(2004);
        if (acc == null || pwd == null) {
            return false;
        }
        // The values are trimmed before the checks and stored trimmed.
        String a = acc.getString().trim();
        String p = pwd.getString().trim();
        String err = null;
        // Only the first failing check is shown, in this order: empty account, refused account,
        // empty password, refused password.
        if (a.length() == 0) {
            err = Const.other_str[376];
        } else if (!Utils.canUseAccount(a)) {
            err = Const.other_str[377];
        } else if (p.length() == 0) {
            err = Const.other_str[378];
        } else if (!Utils.canUseAccount(p)) {
            err = Const.other_str[379];
        }
        if (err != null) {
            CtrlManager.MessageBox(err);
            return false;
        }
        accName = a;
        passWord = p;
        // The password is also copied into BusinessOne.m_passWord.
        BusinessOne.m_passWord = p;
        return true;
    }

    /**
     * Prepares the account connection (account mode, fresh ids, game poster stopped). With
     * sendLogin the edits of cs are checked and the login 1051 {Str acc, Str pwd, Str client,
     * Int ClientVec} is sent.
     */
    public void LoginServer(boolean sendLogin, CustomScreen cs) {
        // Without sendLogin, cs is not read and may be null.
        if (sendLogin && cs != null && !readLoginEdits(cs)) {
            return;
        }
        Engine e = engine();
        Engine.bIsAccount = true;
        // ServerListOK sends usID and randdata in 1052, so here they start again from 0.
        TCPBase.usID = 0;
        TCPBase.randdata = 0;
        // Both posters are stopped and emptied so that messages queued for an earlier connection
        // do not go out. ucCmdDate is reset because ServerListOK only ORs flags into it.
        if (e.tcpPoster != null) {
            e.tcpPoster.stop();
            e.tcpPoster.clearAllMsg();
            e.tcpPoster.ucCmdDate = 0;
        }
        if (e.tcpAccountPoster != null) {
            e.tcpAccountPoster.stop();
            e.tcpAccountPoster.clearAllMsg();
        }
        if (sendLogin) {
            Packet packet = new Packet();
            packet.init(Const._MSG_LOGIN);
            packet.writeString(accName == null ? "" : accName);
            packet.writeString(passWord == null ? "" : passWord);
            packet.writeString(e.getClientStr());
            packet.writeInt(Const.ClientVec);
            // The login is queued before the account poster starts.
            e.exec_A(packet.toByteArray());
            if (e.tcpAccountPoster != null) {
                e.tcpAccountPoster.start();
            }
            MyGameCanvas.setConnectNowTime(false, true);
        } else {
            MyGameCanvas.setConnectNowTime(true, false);
        }
    }

    /** Saves "2|acc|pwd|0|0|server" as the last login and in the saved-account list. */
    private void saveLoginRecord() {
        String acc = accName == null ? "" : accName;
        StringBuffer sb = Utils.AppendStr(null, "2|");
        Utils.AppendStr(sb, acc);
        Utils.AppendStr(sb, "|");
        Utils.AppendStr(sb, passWord == null ? "" : passWord);
        // The two middle fields are always 0.
        Utils.AppendStr(sb, "|0|0|");
        Utils.AppendStr(sb, serverStr == null ? "" : serverStr);
        String rec = sb.toString();
        // The last login is overwritten each time.
        RMS.saveRms(Const.strRMSLogin, 1, rec);
        // A failure to add to the saved-account list is ignored, since the last login is already
        // saved.
        try {
            RMS.accRmsAddRecord(Const.strRMS_LoginS, acc, rec);
        } catch (Exception ex) {
        }
    }

    /**
     * OK on the server list: the current line of grid 4001, column 0, is a Button whose text is
     * the server name and whose m_SaveStr is its "host:port". Switches to the game connection and
     * sends 1052 {Int usID, Int randdata, Str acc}.
     */
    public void ServerListOK(CustomScreen cs) {
        ScreenBase sb = CustomScreen.getScreenBase(cs, 4001, 1000);
        if (!(sb instanceof Button)) {
            return;
        }
        String addr = ((Button) sb).m_SaveStr;
        // A line without an address neither saves nor connects.
        if (addr == null || addr.length() == 0) {
            return;
        }
        serverStr = sb.getString();
        // The record is saved before the connection is tried, so a failed connect still keeps this
        // server as the last one used.
        saveLoginRecord();

        Engine e = engine();
        if (e.tcpAccountPoster != null) {
            e.tcpAccountPoster.stop();
            e.tcpAccountPoster.clearAllMsg();
        }
        // Account mode ends before the game poster is set up.
        Engine.bIsAccount = false;
        e.InitTcpPoster();
        e.tcpPoster.serverIP = addr;
        e.tcpPoster.url = (e.tcpPoster instanceof HttpPoster ? "http://" : "socket://") + addr;
        e.tcpPoster.ucCmdDate |= HttpPoster.HTTP_POSTER_POOL;
        Packet packet = new Packet();
        packet.init(Const._MSG_CONNECT);
        packet.writeInt(TCPBase.usID);
        packet.writeInt(TCPBase.randdata);
        packet.writeString(accName == null ? "" : accName);
        // The connect packet is queued before the poster starts.
        e.exec(packet.toByteArray());
        e.tcpPoster.start();
        MyGameCanvas.setConnectNowTime(false, true);
    }

    /** Menu of window 4: "Đăng nhập" connects to the current line, "Quay lại" goes back. */
    public void ServerListMenu(CustomScreen cs) {
        String sel = engine().getMenuSelStr(10);
        if (sel.equals(Const.text_str[3])) {
            ServerListOK(cs);
        } else if (sel.equals(Const.button_str[1])) {
            Engine.returnMainMenu("", false);
        }
    }

    //****************************** register (window 114) ******************************

    /**
     * Window 114, var 0 = type: 0 a new account from the login window (1055 on the account
     * link), 1 a guest account in the game takes a name and password (1097).
     */
    public void openRegisterWnd(int type) {
        CustomScreen cs = CtrlManager.openCtrl(CtrlManager.CTRL_REGISTER_WND);
        cs.setVarAt(0, new MyInteger(type));
        cs.setFocusedId(114007);
    }

    /** 1055 / 1097 {Str account, Str password, Str password repeated} from m_loginStr. */
    public Packet initRegisterPacket(int msgType) {
        Packet packet = new Packet();
        packet.init(msgType);
        // m_loginStr must be set beforehand. Each entry goes out as one string, in order, and an
        // empty array gives a packet with no fields.
        for (int i = 0; i < m_loginStr.length; i++) {
            packet.writeString(m_loginStr[i]);
        }
        return packet;
    }

    //****************************** new role (window 10) ******************************

    /**
     * Buttons 10001..10014 choose the look (10001..10006 are the six professions, the others
     * repeat them), 10015/10016 male/female. The choice is kept in m_SaveStr of 10018/10019,
     * whose text shows it; TextEx 10042, when present, describes it.
     */
    public void NewRoleWnd_Flush(CustomScreen cs, int focusCtrlId, Object extra) {
        ScreenBase look = cs.getCtrl(10018);
        ScreenBase sex = cs.getCtrl(10019);
        if (!(look instanceof Button) || !(sex instanceof Button)) {
            return;
        }
        // The choice is kept as the control id, written as text. Any other id leaves both choices
        // as they were.
        if (focusCtrlId >= 10001 && focusCtrlId <= 10014) {
            ((Button) look).m_SaveStr = String.valueOf(focusCtrlId);
        } else if (focusCtrlId == 10015 || focusCtrlId == 10016) {
            ((Button) sex).m_SaveStr = String.valueOf(focusCtrlId);
        }
        // An unset or unreadable choice falls back to 10001 for the look and 10015 for the sex.
        ScreenBase chosen = cs.getCtrl(parseId(((Button) look).m_SaveStr, 10001));
        String lookText = chosen == null ? "" : chosen.getString();
        String sexText = parseId(((Button) sex).m_SaveStr, 10015) == 10016
                ? Const.other_str[221] : Const.other_str[220];
        ((Button) look).setText(lookText);
        ((Button) sex).setText(sexText);
        ScreenBase tx = cs.getCtrl(10042);
        if (tx instanceof TextEx) {
            StringBuffer sb = Utils.AppendStr(null, lookText);
            Utils.AppendStr(sb, "_");
            Utils.AppendStr(sb, Const.text_str[21]);
            Utils.AppendStr(sb, ": ");
            Utils.AppendStr(sb, sexText);
            ((TextEx) tx).clean();
            ((TextEx) tx).addString(sb.toString());
        }
    }

    private static int parseId(String s, int def) {
        // A null string also throws NumberFormatException, so it gives def.
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return def;
        }
    }

    /** OK on window 10: a choice button is selected; 10017 asks the name (event id+15). */
    public void NewRoleWnd_OK(CustomScreen cs) {
        int focus = cs.getfocusedID();
        if (focus >= 10001 && focus <= 10016) {
            NewRoleWnd_Flush(cs, focus, null);
        } else if (focus == 10017) {
            CustomScreen box = CtrlManager.EditBox(Const.other_str[151], "", cs.id + 15, -1, true, cs, null);
            // The 12 character limit matches the check in NewRoleWnd_EditOK.
            if (box != null && box.getCtrl(1003) instanceof Edit) {
                ((Edit) box.getCtrl(1003)).setCharLimit(12);
            }
        }
    }

    /** Back from role creation: to the role list when there is a role, else to the login. */
    public void NewRoleWnd_RightSoft(CustomScreen cs) {
        Vector roles = one().m_LoginRole;
        if (roles == null || roles.size() == 0) {
            Engine.returnMainMenu("", false);
            return;
        }
        // The role list window is reused when open, and refreshed from the first role.
        CtrlManager.closeCtrl(10);
        CustomScreen sel = CtrlManager.QueryCustomScreen(11);
        if (sel == null) {
            sel = CtrlManager.openCtrl(11);
        }
        if (sel != null) {
            SelRole(sel, 0, true);
        }
    }

    /**
     * Event id+15: the typed name is checked and the role is created with 1080 {Byte 1, Str name,
     * Int look, Byte profession, Byte sex}; look = sex * 100000 + profession * 10000.
     */
    public void NewRoleWnd_EditOK(CustomScreen cs) {
        CustomScreen box = CtrlManager.QueryCustomScreen(CtrlManager.CTRL_EDITBOX_WND);
        ScreenBase look = cs.getCtrl(10018);
        ScreenBase sex = cs.getCtrl(10019);
        if (box == null || box.getCtrl(1003) == null || !(look instanceof Button) || !(sex instanceof Button)) {
            return;
        }
        String name = box.getCtrl(1003).getString().trim();
        if (name.length() == 0) {
            CtrlManager.MessageBox(Const.other_str[152]);
            return;
        }
        // Names longer than 12 characters or containing '|' are refused before anything is sent.
        if (name.length() > 12 || name.indexOf('|') >= 0) {
            CtrlManager.MessageBox(Const.other_str[562]);
            return;
        }
        // The ids repeat the six professions: 10001 gives 1, 10006 gives 6, 10007 gives 1 again
        // and 10014 gives 2.
        int prof = (parseId(((Button) look).m_SaveStr, 10001) - 10001) % 6 + 1;
        int sexVal = parseId(((Button) sex).m_SaveStr, 10015) == 10016 ? 2 : 1;
        // e.g. female (2) with profession 3 sends look 230000.
        PacketProcess.getInstance().createPacket(Const._MSG_LOGIN_ROLE,
                new MyByte((byte) 1),
                new MyString(name),
                new MyInteger(sexVal * 100000 + prof * 10000),
                new MyByte((byte) prof),
                new MyByte((byte) sexVal));
        MyGameCanvas.setConnectNowTime(true, false);
    }

    //****************************** select role (window 11) ******************************

    private void enterRole(int index) {
        Vector roles = one().m_LoginRole;
        if (roles == null || index < 0 || index >= roles.size()) {
            return;
        }
        MyDataType[] role = (MyDataType[]) roles.elementAt(index);
        // role[0] is the role id.
        PacketProcess.getInstance().createPacket(Const._MSG_LOGIN_GAME,
                new MyInteger(role[0].getData()), new MyByte((byte) 1));
        MyGameCanvas.setConnectNowTime(true, false);
    }

    private void openNewRole() {
        Vector roles = one().m_LoginRole;
        // With every slot taken, nothing opens and no message is shown.
        if (roles != null && roles.size() >= ROLE_SLOTS) {
            return;
        }
        CtrlManager.openCtrl(10);
    }

    /**
     * OK on window 11: a role button 11001..11003 enters with that role (an empty one opens role
     * creation), 11004 enters with the last chosen role, 11005 opens the role menu.
     */
    public void selRoleOK(CustomScreen cs) {
        int focus = cs.getfocusedID();
        Vector roles = one().m_LoginRole;
        int count = roles == null ? 0 : roles.size();
        // 11001..11003 map to slots 0..2. Slots past the role count are empty.
        int index = focus - 11001;
        if (index >= 0 && index < ROLE_SLOTS) {
            m_selRole = index;
            if (index < count) {
                enterRole(index);
            } else {
                openNewRole();
            }
        } else if (focus == 11004) {
            if (m_selRole < count) {
                enterRole(m_selRole);
            } else {
                openNewRole();
            }
        } else if (focus == 11005) {
            Engine.createMenu(new String[]{Const.text_str[11], Const.text_str[57], Const.button_str[1]}, cs);
        }
    }

    /** Role menu: 0 enter, 1 create, 2 back to the login. */
    public void selRoleMenu(CustomScreen cs) {
        int index = engine().getMenuSelIndex(10);
        if (index == 0) {
            enterRole(m_selRole);
        } else if (index == 1) {
            openNewRole();
        } else if (index == 2) {
            Engine.returnMainMenu("", false);
        }
    }

    /**
     * Shows the roles of BusinessOne.m_LoginRole (rows {Int id, Str name, Int look, Short level,
     * Byte profession}) on buttons 11001.. and the level of the chosen one on Digit 11099. step
     * moves the choice from the focused button.
     */
    public void SelRole(CustomScreen cs, int step, boolean refresh) {
        Vector roles = one().m_LoginRole;
        int count = roles == null ? 0 : roles.size();
        int focus = cs.getfocusedID();
        // A focused role button sets the choice before it is stepped.
        if (focus >= 11001 && focus < 11001 + ROLE_SLOTS) {
            m_selRole = focus - 11001;
        }
        if (count > 0) {
            // Wraps both ways. Java's % keeps the sign, hence the + count: 3 roles, choice 0 and
            // step -1 give ((-1 % 3) + 3) % 3 = 2.
            m_selRole = ((m_selRole + step) % count + count) % count;
        }
        if (refresh) {
            for (int i = 0; i < ROLE_SLOTS; i++) {
                ScreenBase sb = cs.getCtrl(11001 + i);
                if (sb instanceof Button) {
                    // An empty slot shows text_str[57], the same entry the role menu uses for
                    // creating a role.
                    String text = Const.text_str[57];
                    if (i < count) {
                        MyDataType[] role = (MyDataType[]) roles.elementAt(i);
                        text = role.length > 1 ? role[1].toString() : "";
                    }
                    ((Button) sb).setText(text);
                }
            }
        }
        ScreenBase dg = cs.getCtrl(11099);
        if (dg instanceof Digit) {
            int level = 0;
            // An empty slot shows level 0; role[3] is the level.
            if (m_selRole < count) {
                MyDataType[] role = (MyDataType[]) roles.elementAt(m_selRole);
                level = role.length > 3 ? role[3].getData() : 0;
            }
            ((Digit) dg).setDigitVal(level);
        }
    }

    //****************************** NPC dialog (window 6) ******************************

    /**
     * One line of a dialog page, while window 6 is still hidden: kind 0 text (TextEx 6004), 3 an
     * option (label in data, its idxTask in dataIntdeID), 2 an input field (its prompt goes to the
     * text, its idxTask to var 0), 1 the end of the page.
     */
    public void addText(int kind, int idxTask, String text, CustomScreen dialog) {
        // Kind 1 and unknown kinds add nothing here.
        switch (kind) {
            case 0:
                ((TextEx) dialog.getCtrl(6004)).addContent(text);
                break;
            case 2:
                ((TextEx) dialog.getCtrl(6004)).addContent(text);
                dialog.activeCtrl(6005);
                // A page has one input. A later input line replaces the idxTask in var 0.
                dialog.setVarAt(0, new MyInteger(idxTask));
                break;
            case 3:
                // data and dataIntdeID grow together, so line i of the option list answers with
                // the idxTask at i.
                data.addElement(text);
                dataIntdeID.addElement(new MyInteger(idxTask));
                break;
            default:
                break;
        }
    }

    /** Lays the page out: text, then the input field and the options when there are any, at the bottom. */
    public void create(CustomScreen dialog) {
        TextEx tx = (TextEx) dialog.getCtrl(6004);
        int y = dialog.py + 8;
        tx.py = (short) y;
        // The text height stays between one font line and half the screen; e.g. ch 320 allows 160.
        tx.height = Math.min(Math.max(tx.getTotalHeight(), Const.m_fontHeight), MyGameCanvas.ch / 2);
        y += tx.height + 4;
        ScreenBase edit = dialog.getCtrl(6005);
        if (edit.isVisible()) {
            ((Edit) edit).setEditString("");
            edit.py = (short) y;
            y += edit.height + 4;
        }
        if (data.size() > 0) {
            String[] labels = new String[data.size()];
            data.copyInto(labels);
            // The option list takes the focus ahead of the input field.
            y = placeList(dialog, 6006, labels, y);
            dialog.setFocusedId(6006);
        } else {
            dialog.disactiveCtrl(6006);
            dialog.setFocusedId(edit.isVisible() ? 6005 : -1);
        }
        int total = y + 4 - dialog.py;
        // The page sits at the bottom of the screen, above the soft key bar.
        int newPy = MyGameCanvas.ch - Utils.LR_SOFT_Height - total;
        shiftCtrls(dialog, 6001, 6010, newPy - dialog.py);
        dialog.py = (short) newPy;
        dialog.height = total;
    }

    /**
     * OK answers the chosen option, or the input field, with 2032 {Short 0, Short 0, Int npcId,
     * Short 0, Byte idxTask, Byte TASK_ANSWER, Str text}; the right soft key, or OK on a page
     * with nothing to choose, closes the dialog unanswered.
     */
    public void npcDialogLeft(CustomScreen cs, int clickKey) {
        int idx = -1;
        String text = "";
        // With KEY_VALUE[0] nothing is read, so the dialog closes unanswered.
        if (clickKey != Const.KEY_VALUE[0]) {
            ScreenBase list = cs.getCtrl(6006);
            ScreenBase edit = cs.getCtrl(6005);
            int sel = ((StringList) list).getSel();
            // An option counts only when the list is shown, focused, and its line has an idxTask.
            if (list.isVisible() && cs.getfocusedID() == 6006 && sel >= 0 && sel < dataIntdeID.size()) {
                idx = ((MyInteger) dataIntdeID.elementAt(sel)).nData;
            } else if (edit.isVisible()) {
                idx = cs.getVarAt(0).getData();
                text = edit.getString();
            }
        }
        // The dialog closes before the answer is sent, in every case.
        CtrlManager.closeCtrl(CtrlManager.CTRL_NPCDIALOG_WND);
        if (idx < 0) {
            return;
        }
        // idxTask goes out as a byte, so it must lie in -128..127.
        PacketProcess.getInstance().createPacket(Const._MSG_TASKDIALOG, new MyShort((short) 0),
                new MyShort((short) 0), new MyInteger(GameScreen.focusedMapObjId), new MyShort((short) 0),
                new MyByte((byte) idx), new MyByte(Const.TASK_ANSWER), new MyString(text));
        MyGameCanvas.setConnectNowTime(true, false);
    }

    //****************************** see screen (window 9) ******************************

    /**
     * Window 9 (an open one is reused): a description in TextEx 9003, which the caller fills,
     * and the action button 9009, which sends packet (var 0: the message number, then the
     * values; CustomScreen update 9). A non-empty confirmText is asked in an edit box first.
     * Without showButton the button is hidden and the window only informs.
     */
    public CustomScreen openSeeWndScript(CustomScreen cs, boolean showButton, String buttonText,
            String confirmText, MyDataType[] packet) {
        if (cs == null) {
            cs = CtrlManager.openCtrl(CtrlManager.CTRL_SEESCREEN_WND);
        }
        // Var 0 holds the MyDataType[] itself.
        cs.setVarAt(0, packet);
        Button bn = (Button) cs.getCtrl(9009);
        bn.setText(buttonText);
        // The confirm text is stored on the button, in m_SaveStr.
        bn.m_SaveStr = confirmText;
        if (showButton) {
            cs.activeCtrl(9009, true);
        } else {
            cs.disactiveCtrl(9009);
        }
        return cs;
    }

    //****************************** player / pet status (windows 7, 8) ******************************

    /** The safe-mode button (7045 off, 7046 on) window 7 shows when it opens; kept at close. */
    private int m_safeModeCtrl = 7045;

    /** Tabs of window 7 (7003): attributes, state, equipment. */
    private static final String[] STATUS_TABS = {Const.button_str[107], "Trạng thái", Const.other_str[169]};

    /**
     * Window 7 for a player: var 0 type (0 the user, 10 another player), 1 the player id (the
     * target of 1128), 2 the player's last 1303 record (PacketProcess), 3 unused, 4 the id of
     * the visible safe-mode button. The record is asked for here and shown by the reply.
     */
    public void openPlayerStatus(CustomScreen cs, int type, int tabIndex, MyInteger playerId) {
        showPlayerStatus(cs, type, tabIndex, playerId.getData());
        askPlayerInfo(playerId.getData());
    }

    /** 1303 {Byte QUERY_USERBASEINFO, Int id}: the player's record for window 7. */
    private static void askPlayerInfo(int playerId) {
        PacketProcess.getInstance().createPacket(Const._MSG_PLAYERINFO,
                new MyByte(Const.QUERY_USERBASEINFO), new MyInteger(playerId));
        MyGameCanvas.setConnectNowTime(true, false);
    }

    /** Opens (or reuses) window 7 for the player without asking for the record. */
    public CustomScreen showPlayerStatus(CustomScreen cs, int type, int tabIndex, int playerId) {
        if (cs == null) {
            cs = CtrlManager.QueryCustomScreen(CtrlManager.CTRL_PLAYERSTATUS_1_WND);
        }
        if (cs == null) {
            cs = CtrlManager.openCtrl(CtrlManager.CTRL_PLAYERSTATUS_1_WND);
        }
        cs.titleCtrl(Const.button_str[63]);
        cs.setVarAt(0, new MyInteger(type));
        cs.setVarAt(1, new MyInteger(playerId));
        // The old record is dropped so another player's data does not show before the reply comes.
        cs.setVarAt(2, null);
        cs.setVarAt(3, null);
        // Restores the safe-mode button shown last time.
        cs.setVarAt(4, new MyInteger(m_safeModeCtrl));
        StringList tabs = (StringList) cs.getCtrl(7003);
        tabs.addStringArray(STATUS_TABS);
        tabs.setSel(tabIndex);
        cs.setFocusedId(7003);
        playerStatusInit(cs, true);
        return cs;
    }

    /**
     * Shows the selected tab of window 7 or 8 from the record the window holds (window 8: the
     * pet of var 1 and its 1127 base record in var 2). reset puts the focus back on the tabs.
     */
    public void playerStatusInit(CustomScreen cs, boolean reset) {
        // Window 8 shares this entry and is passed to petStatusInit.
        if (cs.id / 1000 == CtrlManager.CTRL_PETSTATUS_WND) {
            petStatusInit(cs);
            return;
        }
        int tab = ((StringList) cs.getCtrl(7003)).getSel();
        // Type 0 is the user. The rank-up and safe-mode buttons are shown only for the user.
        boolean own = cs.getVarAt(0).getData() == 0;
        CustomScreen.isActiveCtrl(cs, 7008, 0, tab == 0);
        CustomScreen.isActiveCtrl(cs, 7028, 0, tab == 0 && own);
        CustomScreen.isActiveCtrl(cs, 7012, 0, tab == 1);
        int safe = cs.getVarAt(4).getData();
        // Only one of the two safe-mode buttons shows: the one named in var 4.
        CustomScreen.isActiveCtrl(cs, 7045, 0, tab == 1 && own && safe == 7045);
        CustomScreen.isActiveCtrl(cs, 7046, 0, tab == 1 && own && safe == 7046);
        CustomScreen.isActiveCtrl(cs, 7010, 0, tab == 2);
        if (reset) {
            cs.setFocusedId(7003);
        }
        // Without a record, only the tabs and the visible controls change.
        Object rec = cs._getVarAt(2);
        if (!(rec instanceof PacketProcess)) {
            return;
        }
        PacketProcess p = (PacketProcess) rec;
        cs.titleCtrl(p.getStringParamAt(INFO_NAME));
        Grid g = (Grid) cs.getCtrl(7008);
        // Four cells per line: two fixed lines (level and life, exp and free points), then one
        // line per attribute using its first two cells; e.g. 3 attributes give 4 * 5 = 20 cells.
        g.tensileGridAmount(4 * (2 + p.getByteParamAt(INFO_ATTRS)), false);
        setCell(g, 0, Const.other_str[118], -1);
        setCell(g, 1, String.valueOf(p.getShortParamAt(INFO_LEVEL)), -1);
        setCell(g, 2, "Sinh lực", -1);
        setCell(g, 3, p.getIntParamAt(INFO_LIFE) + "/" + p.getIntParamAt(INFO_LIFE + 1), -1);
        setCell(g, 4, Const.other_str[24], -1);
        setCell(g, 5, p.getIntParamAt(INFO_EXP) + "/" + p.getIntParamAt(INFO_EXP + 1), -1);
        // Cell 6 carries the free points: CustomScreen checks an addition against its upID.
        setCell(g, 6, "Tiềm năng", p.getShortParamAt(INFO_FREE));
        setCell(g, 7, String.valueOf(p.getShortParamAt(INFO_FREE)), -1);
        // Attributes start right after their count, two positions each.
        int k = INFO_ATTRS + 1;
        for (int i = 0; i < p.getByteParamAt(INFO_ATTRS); i++, k += 2) {
            setCell(g, 8 + i * 4, p.getStringParamAt(k), -1);
            setCell(g, 9 + i * 4, String.valueOf(p.getIntParamAt(k + 1)), -1);
        }
        // Equipment rows: column 0 the slot (leftID = the item position it takes), column 1 the
        // worn item (upID its id, -1 when the slot is empty).
        g = (Grid) cs.getCtrl(7010);
        // k now points at the equipment count; e.g. 3 attributes put it at 13 + 6 = 19.
        int n = p.getByteParamAt(k++);
        g.tensileGridAmount(2 * n, false);
        // Each slot takes four positions: item position, slot, item id, item.
        for (int i = 0; i < n; i++, k += 4) {
            setCell(g, i * 2, p.getStringParamAt(k + 1), -1).leftID = p.getByteParamAt(k);
            int item = p.getIntParamAt(k + 2);
            setCell(g, i * 2 + 1, item == 0 ? "-" : p.getStringParamAt(k + 3), item == 0 ? -1 : item);
        }
        g = (Grid) cs.getCtrl(7012);
        n = p.getByteParamAt(k++);
        g.tensileGridAmount(n, false);
        for (int i = 0; i < n; i++, k += 2) {
            // Status cells keep the status id in upID, which the 7012 OK checks before asking.
            setCell(g, i, p.getStringParamAt(k + 1), p.getIntParamAt(k));
        }
    }

    /** 1303 record positions: id, name, level, profession, life and max, mana and max, exp and max, free points, attributes. */
    private static final int INFO_ID = 1, INFO_NAME = 2, INFO_LEVEL = 3, INFO_LIFE = 5, INFO_EXP = 9,
            INFO_FREE = 11, INFO_ATTRS = 12;

    private static Button setCell(Grid g, int index, String text, int upID) {
        // A new Button replaces the cell each time. upID -1 marks a cell with nothing to act on.
        Button b = new Button(text == null ? "" : text, Const.colorValArray[0], 0);
        b.upID = upID;
        g.setGridObj(b, index);
        return b;
    }

    /**
     * Reply 1303 {Byte QUERY_USERBASEINFO, Int id, Str name, Short level, Byte profession, Int
     * life, Int maxLife, Int mana, Int maxMana, Int exp, Int maxExp, Short free points, Byte n,
     * n x (Str attribute, Int value), Byte m, m x (Byte item position, Str slot, Int item id (0
     * none), Str item), Byte s, s x (Int status id, Str status)}: window 7 of that player shows it,
     * opened for another player when the question came from elsewhere (a player menu, chat).
     */
    public void playerInfo(PacketProcess p) {
        int id = p.getIntParamAt(INFO_ID);
        CustomScreen cs = CtrlManager.QueryCustomScreen(CtrlManager.CTRL_PLAYERSTATUS_1_WND);
        // A reply for another id opens window 7 anew for that id, as type 0 when the id is the
        // user's.
        if (cs == null || cs.getVarAt(1).getData() != id) {
            User u = EntityManager.s_pUser;
            cs = showPlayerStatus(cs, u != null && u.getID() == id ? 0 : 10, 0, id);
        }
        // The record stays in var 2, so a tab change redraws without asking again.
        cs.setVarAt(2, p);
        playerStatusInit(cs, false);
    }

    /** Per key in window 7: the tip of the focused item of the equipment grid. */
    public void playerStatusFlush(CustomScreen cs) {
        ScreenBase sb = CustomScreen.getScreenBase(cs, 7010, 1001);
        if (cs.getfocusedID() == 7010 && sb != null && sb.upID != -1) {
            Grid g = (Grid) cs.getCtrl(7010);
            // Column 1 of the current line is the worn item, and the tip is placed at that cell.
            int sel = g.getGridCurLine() * 2 + 1;
            m_BusinessTwo.getTipInFo(7010, g.getGridPosX(sel, true), g.getGridPosY(sel, true),
                    new String[]{sb.getString()});
            m_BusinessTwo.setTipVisble(7010);
        } else {
            m_BusinessTwo.setTipVisble(0);
        }
    }

    /**
     * OK in window 7 or 8. On the tabs the chosen tab is shown. Attribute rows (7008 from line 2, 8008 from line 1) ask how many free
     * points to add (event id+1); an equipment slot opens the bag on the items it takes, a worn
     * item the menu Kiểm tra / Tháo; 7012 a status (id+3); 7028 rank up (id+2); 7045 / 7046 safe
     * mode (id+4 / id+5); 8020 the pet's talents; 8028 the pet's orders.
     */
    public void playerStatusLeftCtrl(CustomScreen cs) {
        int focus = cs.getfocusedID();
        boolean own = cs.getVarAt(0).getData() == 0;
        ScreenBase sb = CustomScreen.getScreenBase(cs, focus, 1000);
        switch (focus) {
            case 7003:
            case 8003:
                playerStatusInit(cs, false);
                break;
            case 7008:
            case 8008:
                // Only the user's own character or pet can add points. Lines before the attributes
                // cannot be raised: 7008 has two fixed lines of four cells, 8008 one line of two.
                if (own && ((Grid) cs.getCtrl(focus)).getGridCurLine() >= (focus == 7008 ? 2 : 1)) {
                    CustomScreen box = CtrlManager.EditBox(Const.other_str[194], sb == null ? "" : sb.getString(),
                            cs.id + 1, -1, true, cs, null);
                    ((Edit) box.getCtrl(1003)).setInputType(1);
                }
                break;
            case 7010:
                // Another player's equipment cannot be changed.
                if (!own) {
                    break;
                }
                ScreenBase worn = CustomScreen.getScreenBase(cs, 7010, 1001);
                if (worn != null && worn.upID != -1) {
                    Engine.createMenu(new String[]{Const.button_str[2], Const.button_str[19]}, cs);
                } else {
                    one()._createBag(ItemEx.BAG_TYPE_NORMAL, cs, 0, new String[]{Const.text_str[9], Const.button_str[2]}, -1);
                }
                break;
            case 7012:
                if (sb != null && sb.upID != -1) {
                    CtrlManager.EditBox(sb.getString(), "", cs.id + 3, -1, false, cs, null);
                }
                break;
            case 7028:
                CtrlManager.EditBox(Const.button_str[27] + "?", "", cs.id + 2, -1, false, cs, null);
                break;
            case 7045:
            case 7046:
                // 7045 raises event id+4, 7046 raises id+5.
                CtrlManager.EditBox(cs.getCtrl(focus).getString() + "?", "", cs.id + (focus == 7045 ? 4 : 5), -1, false, cs, null);
                break;
            case 8020:
                PacketProcess.getInstance().createPacket(Const._MSG_EUDEMONINFO,
                        new MyByte(Const.EUDEMONSHOW_EUDSTATUS), new MyInteger(cs.getVarAt(1).getData()));
                MyGameCanvas.setConnectNowTime(true, false);
                break;
            case 8028:
                petOrders(cs);
                break;
            default:
                break;
        }
    }

    /**
     * The orders of the pet in window 8 are those of the pets window 146 (Eudemon), which acts on
     * its focused row: they are offered when that row is this pet.
     */
    private void petOrders(CustomScreen cs) {
        CustomScreen list = CtrlManager.QueryCustomScreen(CtrlManager.CTRL_PETCTRL_WND);
        ScreenBase row = list == null ? null : CustomScreen.getScreenBase(list, 146005, 1000);
        Pet pet = EntityManager.getEud(cs.getVarAt(1).getData());
        // The menu is built on window 146, which acts on its own focused row. It is offered only
        // when that window is open with this pet focused.
        if (row == null || pet == null || row.upID != pet.getID()) {
            return;
        }
        // A fighting pet shows other_str[140]. Otherwise the entry is "Cưỡi thú" when getHorse
        // finds the pet.
        String call = EntityManager.getHorse(pet.getID()) != null ? "Cưỡi thú" : Const.other_str[141];
        Engine.createMenu(new String[]{pet.getFightFlag() == 1 ? Const.other_str[140] : call,
                Const.button_str[108], Const.button_str[109]}, list);
    }

    /**
     * The item picked in the bag (93) for the focused equipment slot is put on (1009
     * ITEMACT_EQUIP), then the record is asked again.
     */
    public void playerBagCommand(CustomScreen cs) {
        ScreenBase slot = CustomScreen.getScreenBase(cs, 7010, 1000);
        ItemEx it = one().get_bag_item(true);
        if (it == null || slot == null) {
            return;
        }
        // slot.leftID is used both as the target and, as a byte, as the position.
        CmdProcessor.sendItemCmdPacket(Const.ITEMACT_EQUIP, it.m_ID, slot.leftID, (byte) slot.leftID,
                (short) 0, (short) 0, cs.getVarAt(1).getData());
        askPlayerInfo(cs.getVarAt(1).getData());
    }

    /**
     * Menu on a worn item: Kiểm tra asks its description (1032), Tháo takes it off (1009
     * ITEMACT_UNEQUIP) and asks the record again.
     */
    public void playerMenuCommand(CustomScreen cs) {
        String menu = engine().getMenuSelStr(10);
        ScreenBase worn = CustomScreen.getScreenBase(cs, 7010, 1001);
        if (worn == null || worn.upID == -1) {
            return;
        }
        if (menu.equals(Const.button_str[2])) {
            PacketProcess.getInstance().createPacket(Const._MSG_ITEMTYPEINFO, new MyByte((byte) 1),
                    new MyInteger(worn.upID), new MyInteger(0));
        } else if (menu.equals(Const.button_str[19])) {
            ScreenBase slot = CustomScreen.getScreenBase(cs, 7010, 1000);
            // The item is taken off into ITEMPOS_GRID.
            CmdProcessor.sendItemCmdPacket(Const.ITEMACT_UNEQUIP, worn.upID, slot.leftID, ItemEx.ITEMPOS_GRID,
                    (short) 0, (short) 0, cs.getVarAt(1).getData());
            askPlayerInfo(cs.getVarAt(1).getData());
        }
    }

    /**
     * Window 8 for a pet of the user's (type 0) or of another player (10): var 0 type, 1 the pet
     * id (the target of 1128), 2 its last base record (1127 EUDEMONSHOW_EUDEBASEINFO), asked for
     * here.
     */
    public void openPetStatusWnd(CustomScreen cs, int type, int tabIndex, int petId) {
        showPetStatus(cs, type, tabIndex, petId);
        PacketProcess.getInstance().createPacket(Const._MSG_EUDEMONINFO,
                new MyByte(Const.EUDEMONSHOW_EUDEBASEINFO), new MyInteger(petId));
        MyGameCanvas.setConnectNowTime(true, false);
    }

    /** Opens (or reuses) window 8 for the pet without asking for its record. */
    private CustomScreen showPetStatus(CustomScreen cs, int type, int tabIndex, int petId) {
        if (cs == null) {
            cs = CtrlManager.QueryCustomScreen(CtrlManager.CTRL_PETSTATUS_WND);
        }
        if (cs == null) {
            cs = CtrlManager.openCtrl(CtrlManager.CTRL_PETSTATUS_WND);
        }
        cs.setVarAt(0, new MyInteger(type));
        cs.setVarAt(1, new MyInteger(petId));
        cs.setVarAt(2, null);
        StringList tabs = (StringList) cs.getCtrl(8003);
        tabs.addStringArray(new String[]{Const.button_str[73]});
        tabs.setSel(tabIndex);
        cs.setFocusedId(8003);
        petStatusInit(cs);
        return cs;
    }

    /**
     * Window 8: 8005 what the pet list knows (name, level, life, mana, state), 8008 the free
     * points (cell 0, its upID) and the attributes of the base record.
     */
    private void petStatusInit(CustomScreen cs) {
        boolean own = cs.getVarAt(0).getData() == 0;
        CustomScreen.isActiveCtrl(cs, 8020, 0, own);
        CustomScreen.isActiveCtrl(cs, 8028, 0, own);
        // When the pet is not in the list, 8005 keeps what it showed before.
        Pet pet = EntityManager.getShowPet(cs.getVarAt(1).getData());
        Grid g = (Grid) cs.getCtrl(8005);
        if (pet != null) {
            cs.titleCtrl(pet.getName());
            g.tensileGridAmount(10, false);
            setCell(g, 0, Const.other_str[118], -1);
            setCell(g, 1, String.valueOf(pet.getLevel()), -1);
            setCell(g, 2, "Sinh lực", -1);
            setCell(g, 3, pet.getCurLifeValue() + "/" + pet.getMaxLifeValue(), -1);
            setCell(g, 4, Const.text_str[70], -1);
            setCell(g, 5, pet.getCurManaValue() + "/" + pet.getMaxManaValue(), -1);
            setCell(g, 6, "Trạng thái", -1);
            setCell(g, 7, pet.getFightFlag() == 1 ? Const.other_str[141] : Const.other_str[140], -1);
            setCell(g, 8, "Thực lực", -1);
            setCell(g, 9, pet.getStrength(), -1);
        }
        Object rec = cs._getVarAt(2);
        if (!(rec instanceof PacketProcess)) {
            return;
        }
        PacketProcess p = (PacketProcess) rec;
        // Pet record: 0 sub, 1 pet id, 2 free points, 3 count, then attribute pairs from 4.
        int n = p.getByteParamAt(3);
        g = (Grid) cs.getCtrl(8008);
        // Two cells per line: free points first, then one line per attribute; e.g. 4 attributes
        // give 10 cells.
        g.tensileGridAmount(2 * (n + 1), false);
        setCell(g, 0, "Tiềm năng", p.getShortParamAt(2));
        setCell(g, 1, String.valueOf(p.getShortParamAt(2)), -1);
        for (int i = 0; i < n; i++) {
            setCell(g, 2 + i * 2, p.getStringParamAt(4 + i * 2), -1);
            setCell(g, 3 + i * 2, String.valueOf(p.getIntParamAt(5 + i * 2)), -1);
        }
    }

    /**
     * Pet records of 1127: EUDEMONSHOW_EUDEBASEINFO {Byte 29, Int pet id, Short free points,
     * Byte n, n x (Str attribute, Int value)} fills window 8 of that pet, opened when the question
     * came from elsewhere (another player's pet touched on the map); EUDEMONSHOW_EUDSTATUS
     * {Byte 32, Int pet id, Byte n, n x (Int talent id, Str talent, Short level, Str
     * description)} opens the talents (window 26).
     */
    public void petInfo(PacketProcess p) {
        int petId = p.getIntParamAt(1);
        CustomScreen cs = CtrlManager.QueryCustomScreen(CtrlManager.CTRL_PETSTATUS_WND);
        if (p.getByteParamAt(0) == Const.EUDEMONSHOW_EUDEBASEINFO) {
            if (cs == null || cs.getVarAt(1).getData() != petId) {
                // Type 0 when getEud finds the pet among the user's own.
                cs = showPetStatus(cs, EntityManager.getEud(petId) != null ? 0 : 10, 0, petId);
            }
            cs.setVarAt(2, p);
            petStatusInit(cs);
            return;
        }
        CustomScreen tal = CtrlManager.QueryCustomScreen(CtrlManager.CTRL_PETTALEND_WND);
        if (tal == null) {
            tal = CtrlManager.openCtrl(CtrlManager.CTRL_PETTALEND_WND);
        }
        // The whole record stays in var 0. Each cell's upID is its row index into the record, not
        // the talent id.
        tal.setVarAt(0, p);
        Pet pet = EntityManager.getShowPet(petId);
        tal.titleCtrl(Const.text_str[20]);
        ((TextEx) tal.getCtrl(26001)).clean();
        ((TextEx) tal.getCtrl(26001)).addString(pet == null ? "" : pet.getName());
        Grid g = (Grid) tal.getCtrl(26002);
        // Each talent takes four positions from 3: id, name, level, description.
        int n = p.getByteParamAt(2);
        g.tensileGridAmount(2 * n, false);
        for (int i = 0; i < n; i++) {
            setCell(g, i * 2, p.getStringParamAt(4 + i * 4), i);
            setCell(g, i * 2 + 1, "Lv" + p.getShortParamAt(5 + i * 4), i);
        }
        tal.setFocusedId(26002);
    }

    //****************************** friends (window 12) ******************************

    /** Lines of friends on one page of window 12, below its header line. */
    private static final int FRIEND_LINES = 6;

    /**
     * Window 12, var FRIENDWND_INT_WNDTYPE = type: 0 friends and foes, 3 friends whose manor can
     * be visited, 6 a friend to whisper to (1 and 6 show the friends tab only). Asks for the first
     * page of friends (1019 MSG_FRIEND_GETINFO); CustomScreen pages it and asks for the other tabs.
     */
    public void openFriendWnd(CustomScreen cs, int type) {
        if (cs == null) {
            cs = CtrlManager.openCtrl(CtrlManager.CTRL_FRIENDS_WND);
        }
        cs.titleCtrl(type == 3 ? Const.text_str[40] : Const.text_str[79]);
        cs.setVarAt(Const.FRIENDWND_INT_WNDTYPE, new MyInteger(type));
        BusinessOne.itctrl_add_title(cs, type, 0, 0, 12003);
        Grid grid = (Grid) cs.getCtrl(12004);
        grid.tensileGridAmount(grid.getSelMaxCol(), true);
        grid.setGridObj(new Button(Const.text_str[154], Const.colorValArray[3], 0), 0);
        grid.setGridObj(new Button(Const.text_str[93], Const.colorValArray[3], 0), 1);
        grid.setGridObj(new Button(Const.text_str[94], Const.colorValArray[3], 0), 2);
        cs.setFocusedId(12004);
        // Each page has FRIEND_LINES lines.
        cs.initPageData(12004, Const._MSG_FRIEND, Const.MSG_FRIEND_GETINFO, FRIEND_LINES, null);
        cs.notifyFlushPage(0);
    }

    /** The id (upID) and name of the focused line of window 12, or null on the header line. */
    private static Button focusedFriend(CustomScreen cs) {
        Grid grid = (Grid) cs.getCtrl(12004);
        // The header line is not a friend.
        if (cs.getfocusedID() != 12004 || grid.getGridCurLine() == 0) {
            return null;
        }
        return (Button) CustomScreen.getScreenBase(cs, 12004, 1000);
    }

    /** OK in window 12: add a friend (12002), or act on the focused friend as the type says. */
    public void setMenuFriends(CustomScreen cs) {
        if (cs.getfocusedID() == 12002) {
            CtrlManager.EditBox("", Const.other_str[123], cs.id + 1, -1, true, cs, null);
            return;
        }
        Button friend = focusedFriend(cs);
        if (friend == null) {
            return;
        }
        switch (cs.getVarAt(Const.FRIENDWND_INT_WNDTYPE).getData()) {
        case 6:
            // The friend window closes before the whisper opens.
            CtrlManager.closeCtrl(CtrlManager.CTRL_FRIENDS_WND);
            one().chatPrivate(friend.getString(), "");
            break;
        case 3:
            PacketProcess.getInstance().createPacket(Const._MSG_MAKEEUDBUILD,
                    new MyShort(Const.ACT_MAKEEUDBUILD_INTO_MANOR), new MyInteger(friend.upID));
            break;
        default:
            // Tab 0 (friends) gets four entries; the foes tab gets two.
            if (((StringList) cs.getCtrl(12003)).getSel() == 0) {
                Engine.createMenu(new String[] { Const.button_str[12], Const.button_str[2], Const.text_str[68],
                        Const.button_str[41] }, cs);
            } else {
                Engine.createMenu(new String[] { Const.button_str[2], Const.button_str[41] }, cs);
            }
        }
    }

    /**
     * Window 12 events: the menu on a friend, id+1 the player to add (an ID or a name, edit box
     * 1003), id+2 the removal confirmed (a friend: MSG_FRIEND_BREAK, a foe: MSG_ENEMY_DEL).
     */
    public void FriendsMenuCommand(int eventType, CustomScreen cs) {
        Button friend = focusedFriend(cs);
        if (eventType == cs.id + 1) {
            // The edit box of the add request must still be open.
            String who = CtrlManager.QueryCustomScreen(CtrlManager.CTRL_EDITBOX_WND).getCtrl(1003).getString().trim();
            if (who.length() == 0) {
                return;
            }
            // Digits only give an ID; anything else is a name. e.g. "1234" is an ID and "12ab" a
            // name, and a number too big for an int is also taken as a name.
            try {
                engine().applyFriend(Integer.parseInt(who), "");
            } catch (NumberFormatException e) {
                engine().applyFriend(0, who);
            }
        } else if (eventType == cs.id + 2 && friend != null) {
            // The tab picks the removal: 0 removes a friend, any other a foe.
            int sel = ((StringList) cs.getCtrl(12003)).getSel();
            MyGameCanvas.setConnectNowTime(true, false);
            PacketProcess.getInstance().createPacket(Const._MSG_FRIEND,
                    new MyShort(sel == 0 ? Const.MSG_FRIEND_BREAK : Const.MSG_ENEMY_DEL), new MyInteger(friend.upID));
        } else if (eventType == Const.CREATE_MENU_ENVE && friend != null) {
            String menu = engine().getMenuSelStr(10);
            if (menu.equals(Const.button_str[41])) {
                CtrlManager.EditBox(Const.other_str[162] + " " + friend.getString() + " " + Const.other_str[163], "",
                        cs.id + 2, -1, false, cs, null);
            } else {
                one().playerMenuCommand(cs, friend.upID, friend.getString(), menu);
            }
        }
    }

    //****************************** team ******************************

    /** 0 not in a team, 1 team leader, 2 team member. */
    public static int isInATeam() {
        User user = EntityManager.s_pUser;
        // A team needs a leader row and at least one member row.
        if (user == null || EntityManager.teamLeader == null || EntityManager.teamLeader.length == 0
                || EntityManager.s_teamMembers == null || EntityManager.s_teamMembers.size() == 0) {
            return 0;
        }
        return EntityManager.teamLeader[0].getData() == user.getID() ? 1 : 2;
    }

    /** Whether objId is one of the team rows ([0] = member id). */
    public static boolean isInATeam(int objId) {
        return findTeamMember(objId) != null;
    }

    public static boolean isInTeam(OtherPlayer player) {
        return player != null && findTeamMember(player.getID()) != null;
    }

    private static MyDataType[] findTeamMember(int id) {
        Vector members = EntityManager.s_teamMembers;
        if (members == null) {
            return null;
        }
        // The search runs from the end, so on a duplicate id the last matching row wins.
        for (int i = members.size() - 1; i >= 0; i--) {
            MyDataType[] row = (MyDataType[]) members.elementAt(i);
            if (row != null && row.length > 0 && row[0].getData() == id) {
                return row;
            }
        }
        return null;
    }

    /** Writes value into field (PacketProcess._MSG_TEAMMEMBERS_*) of the member's row. */
    public static void resetTeamMemberData(int memberId, int field, int value) {
        MyDataType[] row = findTeamMember(memberId);
        // Unknown members, fields out of range and null fields are ignored.
        if (row != null && field >= 0 && field < row.length && row[field] != null) {
            row[field].setType(value);
        }
    }

    /** The leader's id, -1 without a team. */
    public int getTeamLeaderID() {
        return EntityManager.teamLeader == null ? -1 : EntityManager.teamLeader[0].getData();
    }

    /**
     * Invites a player into the user's team (1023 MSG_TEAM_INVITE, the server makes a team when
     * the user has none). Refused on maps without teams, for a member who is not the leader and
     * for a full team.
     */
    public void askForJoinTeam(MyInteger playerId) {
        int team = isInATeam();
        // Two map-type bits forbid teams. They are checked before the team state.
        if ((MapEx.getInstance().m_Type & 0x80000) != 0 || (MapEx.getInstance().m_Type & 0x200000) != 0) {
            CtrlManager.MessageBox(Const.other_str[599]);
        } else if (team == 2) {
            CtrlManager.MessageBox(Const.other_str[7]);
        } else if (team == 1 && EntityManager.s_teamMembers.size() >= TEAM_MAX) {
            CtrlManager.MessageBox(Const.other_str[419]);
        } else {
            MyGameCanvas.setConnectNowTime(true, false);
            PacketProcess.getInstance().createPacket(Const._MSG_TEAM, new MyShort(Const.MSG_TEAM_INVITE), playerId);
        }
    }

    /** The user leaves the team (1023 MSG_TEAM_LEAVE); the server's MSG_TEAM_QUIT clears it. */
    public void leaveTeam(int userId) {
        // Following stops before the leave is sent.
        User.followLeaderFlag = false;
        PacketProcess.getInstance().createPacket(Const._MSG_TEAM, new MyShort(Const.MSG_TEAM_LEAVE),
                new MyInteger(userId));
        CtrlManager.closeCtrl(CtrlManager.CTRL_ACHIEVEMENT_DETAIL_WND);
    }

    /** The leader leaves a team that goes on: the next member is made leader first. */
    public void teamLeaderLeaveTeam() {
        int next = nextTeamMember();
        Const.autoAskingFlag = false;
        if (next != 0) {
            // Both messages go out before the leave, while the user still leads. With no other
            // member, the user just leaves.
            PacketProcess.getInstance().createPacket(Const._MSG_TEAM, new MyShort(Const.MSG_TEAM_APPLY_CLEAR));
            PacketProcess.getInstance().createPacket(Const._MSG_TEAM, new MyShort(Const.MSG_TEAM_PROMOTELEADER),
                    new MyInteger(next));
        }
        // s_pUser must be set.
        leaveTeam(EntityManager.s_pUser.getID());
    }

    /** The first member who is not the user, 0 when there is none. */
    private static int nextTeamMember() {
        Vector members = EntityManager.s_teamMembers;
        // s_teamMembers and s_pUser must both be set.
        for (int i = 0; i < members.size(); i++) {
            int id = ((MyDataType[]) members.elementAt(i))[PacketProcess._MSG_TEAMMEMBERS_ID_INT].getData();
            if (id != EntityManager.s_pUser.getID()) {
                return id;
            }
        }
        return 0;
    }

    /** A team holds at most this many members. */
    private static final int TEAM_MAX = 9;
    /** Auto joining and auto inviting ask at most once in this time. */
    private static final int TEAM_AUTO_TIME = 5000;
    /** A player who refused is not asked again for this time. */
    private static final int TEAM_REFUSED_TIME = 60000;
    private long m_teamAutoTime;

    /**
     * Called every frame while auto joining is on and the user has no team: asks to join the
     * first team leader around (effect bit 0x40) with room that takes players automatically
     * (1023 MSG_TEAM_REQUEST_JOIN).
     */
    public void beginAutoJoinTask() {
        OtherPlayer leader = autoTeamPartner(true);
        if (leader != null) {
            PacketProcess.getInstance().createPacket(Const._MSG_TEAM, new MyShort(Const.MSG_TEAM_REQUEST_JOIN),
                    new MyInteger(leader.getID()));
        }
    }

    /**
     * Called every frame while the user leads a team with room and auto inviting is on: invites
     * the first player around who wants to join and has no team.
     */
    public void beginAutoAskingJoinTeam() {
        OtherPlayer player = autoTeamPartner(false);
        if (player != null) {
            askForJoinTeam(new MyInteger(player.getID()));
        }
    }

    /**
     * At most once in TEAM_AUTO_TIME: the first player around who takes part in automatic teams
     * (_OTHERPLAYER_AUTO_JOIN_BYTE) and did not refuse lately: a leader with room, or a player
     * without a team.
     */
    private OtherPlayer autoTeamPartner(boolean leader) {
        long now = System.currentTimeMillis();
        if (now - m_teamAutoTime < TEAM_AUTO_TIME) {
            return null;
        }
        // Stamped even when nobody fits, so the players are scanned at most once per
        // TEAM_AUTO_TIME. The first call always scans because the stamp starts at 0.
        m_teamAutoTime = now;
        Vector players = EntityManager.s_OtherPlayerDB;
        for (int i = 0; i < players.size(); i++) {
            OtherPlayer op = (OtherPlayer) players.elementAt(i);
            // The refused list maps Integer ids to the refusal time in ms.
            Long refused = (Long) EntityManager.s_refusedAskerList.get(new Integer(op.getID()));
            if (op.getByteParamAt(PacketProcess._OTHERPLAYER_AUTO_JOIN_BYTE) == 0
                    || (refused != null && now - refused.longValue() < TEAM_REFUSED_TIME)) {
                continue;
            }
            // A leader to join needs effect bit 0x40 and fewer than TEAM_MAX members. A player to
            // invite needs team status 0 and must not already be in the user's team.
            if (leader ? (op.getEffectSign() & 0x40) != 0
                    && op.getByteParamAt(PacketProcess._OTHERPLAYER_TEAMEMBERAMOUNT_BYTE) < TEAM_MAX
                    : op.getByteParamAt(PacketProcess._OTHERPLAYER_TEAMSTATUS_BYTE) == 0 && !isInTeam(op)) {
                return op;
            }
        }
        return null;
    }

    /**
     * Window 15, the user without a team: 15001 make a team (window 16), 15005 auto joining on or
     * off, grid 15007 the players around without a team.
     */
    public void openTeamWnd(CustomScreen cs) {
        if (cs == null) {
            cs = CtrlManager.openCtrl(CtrlManager.CTRL_TEAM_WND);
        }
        cs.titleCtrl(Const.button_str[22]);
        setSwitchText(cs, 15005, Const.button_str[37], User.autoJoinFlag);
        Grid grid = (Grid) cs.getCtrl(15007);
        Vector players = EntityManager.s_OtherPlayerDB;
        int n = 0;
        // The grid keeps at least one line even with nobody around. Lines past the players without
        // a team stay unfilled.
        grid.tensileGridAmount(Math.max(1, players.size()) * grid.getSelMaxCol(), true);
        for (int i = 0; i < players.size(); i++) {
            OtherPlayer op = (OtherPlayer) players.elementAt(i);
            if (op.getByteParamAt(PacketProcess._OTHERPLAYER_TEAMSTATUS_BYTE) == 0) {
                Button b = new Button(op.getName(), Const.colorValArray[0], 0);
                b.upID = op.getID();
                grid.setGridObj(b, n * grid.getSelMaxCol());
                grid.setGridObj(new Button("Lv" + op.getLevel(), Const.colorValArray[0], 0),
                        n * grid.getSelMaxCol() + 1);
                n++;
            }
        }
    }

    private static void setSwitchText(CustomScreen cs, int id, String label, boolean on) {
        ((Button) cs.getCtrl(id)).setText(label + (on ? Const.other_str[74] : Const.other_str[75]));
    }

    /** OK in window 15. */
    public void LeftOkTeamWnd(CustomScreen cs) {
        switch (cs.getfocusedID()) {
        case 15001:
            CtrlManager.openCtrl(CtrlManager.CTRL_BUILDTEAM_WND);
            break;
        case 15005:
            // The flag flips locally, and the server is told the new state.
            User.autoJoinFlag = !User.autoJoinFlag;
            PacketProcess.getInstance().createPacket(Const._MSG_TEAM, new MyShort(User.autoJoinFlag
                    ? Const.MSG_TEAM_AUTO_JOIN_OPEN : Const.MSG_TEAM_AUTO_JOIN_CLOSE));
            setSwitchText(cs, 15005, Const.button_str[37], User.autoJoinFlag);
            break;
        case 15007:
            if (CustomScreen.getScreenBase(cs, 15007, 1000) != null) {
                Engine.createMenu(new String[] { Const.text_str[68], Const.button_str[2], Const.button_str[12] }, cs);
            }
            break;
        }
    }

    /** The menu on a player of window 15. */
    public void TeanmMenu(CustomScreen cs) {
        ScreenBase player = CustomScreen.getScreenBase(cs, 15007, 1000);
        String menu = engine().getMenuSelStr(10);
        if (player != null) {
            one().playerMenuCommand(cs, player.upID, player.getString(), menu);
        }
    }

    /**
     * OK in window 16: 16004 the team's name (input form), 16001 makes the team
     * (1023 MSG_TEAM_CREATE {Str name}), 16002 cancels.
     */
    public void TeamBuildOK(CustomScreen cs) {
        switch (cs.getfocusedID()) {
        case 16004:
            InputForm.displayable(Const.button_str[22], -1, 0, 16004, cs);
            break;
        case 16001:
            MyGameCanvas.setConnectNowTime(true, false);
            // The name goes out as typed, even when empty.
            PacketProcess.getInstance().createPacket(Const._MSG_TEAM, new MyShort(Const.MSG_TEAM_CREATE),
                    new MyString(cs.getCtrl(16004).getString()));
            CtrlManager.closeCtrl(CtrlManager.CTRL_BUILDTEAM_WND);
            // Both the build window and window 15 close.
            CtrlManager.closeCtrl(CtrlManager.CTRL_TEAM_WND);
            break;
        case 16002:
            CtrlManager.closeCtrl(CtrlManager.CTRL_BUILDTEAM_WND);
            break;
        }
    }

    /** Window 43 of the team: the tip of the focused member (level, life, mana), else none. */
    public void TeamWndFlushTip(CustomScreen cs) {
        MyDataType[] row = null;
        // A tip shows only when var 0 is 2 and the member grid is focused.
        if (cs.getfocusedID() == 43015 && cs.getVarAt(0).getData() == 2) {
            ScreenBase sb = CustomScreen.getScreenBase(cs, 43015, 1001);
            row = sb == null ? null : findTeamMember(sb.upID);
        }
        if (row == null) {
            BusinessTwo.getBusiness().setTipVisble(0);
            return;
        }
        Grid grid = (Grid) cs.focusedCtrl;
        BusinessTwo.getBusiness().getTipInFo(43015, grid.getGridPosX(grid.getSel(), true),
                grid.getGridPosY(grid.getSel(), true), new String[] {
                        row[PacketProcess._MSG_TEAMMEMBERS_NAME_STRING].toString(),
                        "Lv " + row[PacketProcess._MSG_TEAMMEMBERS_LEVEL_SHORT].getData(),
                        "HP " + row[PacketProcess._MSG_TEAMMEMBERS_HP_INT].getData() + "/"
                                + row[PacketProcess._MSG_TEAMMEMBERS_MAXHP_INT].getData(),
                        "MP " + row[PacketProcess._MSG_TEAMMEMBERS_MP_INT].getData() + "/"
                                + row[PacketProcess._MSG_TEAMMEMBERS_MAXMP_INT].getData() });
        BusinessTwo.getBusiness().setTipVisble(43015);
    }

    //****************************** trade (window 20) ******************************

    /**
     * Opens the trade with a player: var Const.BUSINESS_BYTE_LOCK (0) is 1 once the own offer is
     * locked, var BUSINESS_TRADE_ID (1) the partner. Both offers (20004 own, 20005 the partner's)
     * have the money on line 0 (cell 1 its text) and one object a line after it, cell 0 of an
     * empty line with upID -1.
     */
    public void openBusinessWnd(int partnerId, String partnerName) {
        CustomScreen cs = CtrlManager.openCtrl(CtrlManager.CTRL_BUSINESS_1_WND);
        cs.setVarAt(Const.BUSINESS_BYTE_LOCK, new MyByte((byte) 0));
        cs.setVarAt(Const.BUSINESS_TRADE_ID, new MyInteger(partnerId));
        cs.titleCtrl(Const.button_str[20] + " " + partnerName);
        // The partner's name is also kept in BusinessOne.m_MonogName.
        one().m_MonogName = partnerName;
        clearOffer((Grid) cs.getCtrl(20004));
        clearOffer((Grid) cs.getCtrl(20005));
    }

    private static void clearOffer(Grid g) {
        int cols = g.getSelMaxCol();
        for (int i = 0; i < g.getSelMaxLine() * cols; i++) {
            String text = i == 1 ? "0" : i == 2 ? Const.button_str[134] : "";
            Button b = BusinessTwo.cell(g, i, text);
            if (i % cols == 0) {
                b.upID = i == 0 ? Const.OBJ_MONEY : -1;
            }
        }
    }

    /**
     * The partner's locked offer, 1056 {Short MSG_TRADE_LOCK_ITEM, Int partner, Int money,
     * Byte n, n x (Byte object type, Int id, Int item type, Str name, Int amount)}.
     */
    public void businessPartnerOffer(CustomScreen cs, PacketProcess p) {
        Grid g = (Grid) cs.getCtrl(20005);
        clearOffer(g);
        // The money is at position 2, after the sub-code and the partner.
        int cols = g.getSelMaxCol();
        ((Button) g.getGridObj(1)).setText(String.valueOf(p.getIntParamAt(2)));
        int n = p.getByteParamAt(3);
        // Each object takes five positions from 4. Objects past the last line are dropped.
        for (int i = 0; i < n && i + 1 < g.getSelMaxLine(); i++) {
            int k = 4 + i * 5;
            int line = (i + 1) * cols;
            Button b = (Button) g.getGridObj(line);
            // upID is the object type, leftID the id, downID the item type and rightID the amount.
            b.upID = p.getByteParamAt(k);
            b.leftID = p.getIntParamAt(k + 1);
            b.downID = p.getIntParamAt(k + 2);
            b.rightID = p.getIntParamAt(k + 4);
            ((Button) g.getGridObj(line + 1)).setText(p.getStringParamAt(k + 3));
            ((Button) g.getGridObj(line + 2)).setText(String.valueOf(b.rightID));
        }
    }

    /**
     * Own offer: line 0 asks the money (event id+1), another line takes an object from the bag.
     * 20017 locks the offer: 1056 {Short MSG_TRADE_LOCK_ITEM, Int partner, Int money, Byte n,
     * n x (Byte object type, Int id, Int amount)}; 20018 confirms the exchange of two locked
     * offers: 1056 {Short MSG_TRADE_OK, Int partner}. 20023 / 20022 write and send a chat line.
     */
    public void _businessLeftCtrl(CustomScreen cs) {
        boolean locked = cs.getVarAt(Const.BUSINESS_BYTE_LOCK).getData() == 1;
        int partner = cs.getVarAt(Const.BUSINESS_TRADE_ID).getData();
        Grid own = (Grid) cs.getCtrl(20004);
        switch (cs.getfocusedID()) {
        case 20004:
            // A locked offer cannot change.
            if (locked) {
                return;
            }
            if (own.getGridCurLine() == 0) {
                CustomScreen box = CtrlManager.EditBox(Const.other_str[418], "", cs.id + 1, -1, true, cs, null);
                if (box != null) {
                    ((Edit) box.getCtrl(1003)).setInputType(1);
                }
            } else if (CustomScreen.getScreenBase(cs, 20004, 1000).upID != -1) {
                Engine.createMenu(new String[]{Const.button_str[2], Const.button_str[5]}, cs);
            } else {
                one()._createBag(15, cs, 0, new String[]{Const.text_str[9], Const.button_str[2]}, -1);
            }
            break;
        case 20005:
            // Empty lines have upID -1, so only a filled line offers a look.
            if (CustomScreen.getScreenBase(cs, 20005, 1000).upID > 0) {
                Engine.createMenu(new String[]{Const.button_str[2]}, cs);
            }
            break;
        case 20017:
            if (locked) {
                return;
            }
            int cols = own.getSelMaxCol();
            Vector rows = new Vector();
            for (int i = 1; i < own.getSelMaxLine(); i++) {
                ScreenBase b = own.getGridObj(i * cols);
                if (b.upID != -1) {
                    rows.addElement(new MyByte((byte) b.upID));
                    rows.addElement(new MyInteger(b.leftID));
                    rows.addElement(new MyInteger(b.rightID));
                }
            }
            // Five header fields plus three per object; e.g. two objects give 11.
            MyDataType[] msg = new MyDataType[5 + rows.size()];
            msg[0] = new MyInteger(Const._MSG_TRADE);
            msg[1] = new MyShort(Const.MSG_TRADE_LOCK_ITEM);
            msg[2] = new MyInteger(partner);
            // Cell 1 must hold a number; clearOffer starts it at "0".
            msg[3] = new MyInteger(Integer.parseInt(own.getGridObj(1).getString()));
            msg[4] = new MyByte((byte) (rows.size() / 3));
            for (int i = 0; i < rows.size(); i++) {
                msg[5 + i] = (MyDataType) rows.elementAt(i);
            }
            PacketProcess.getInstance().createPacekt(msg, 0);
            // The offer is marked locked at once, without waiting for the server.
            cs.getVarAt(Const.BUSINESS_BYTE_LOCK).setType(1);
            break;
        case 20018:
            // The exchange can be confirmed only after the own offer is locked.
            if (!locked) {
                CtrlManager.MessageBox(Const.other_str[47]);
                return;
            }
            PacketProcess.getInstance().createPacket(Const._MSG_TRADE, new MyShort(Const.MSG_TRADE_OK),
                    new MyInteger(partner));
            MyGameCanvas.setConnectNowTime(true, false);
            break;
        case 20023:
            InputForm.displayable(Const.other_str[375], 40, 0, 20023, cs);
            break;
        case 20022:
            one().sendChatMag();
            break;
        }
    }

    /** Cancels the trade: 1056 {Short MSG_TRADE_QUIT, Int partner}; the window and its bag close. */
    public void businessRightCtrl(CustomScreen cs) {
        PacketProcess.getInstance().createPacket(Const._MSG_TRADE, new MyShort(Const.MSG_TRADE_QUIT),
                new MyInteger(cs.getVarAt(Const.BUSINESS_TRADE_ID).getData()));
        // The bag window 93 closes with the trade.
        CtrlManager.closeCtrl(93);
        CtrlManager.closeCtrl(CtrlManager.CTRL_BUSINESS_1_WND);
    }

    /** Look at an object of either offer, or take one out of the own offer. */
    public void _businessMenuCommand(CustomScreen cs) {
        String menu = engine().getMenuSelStr(10);
        ScreenBase b = CustomScreen.getScreenBase(cs, cs.getfocusedID(), 1000);
        if (menu.equals(Const.button_str[2])) {
            // A pet is shown in window 8. Own items are asked for by id, the partner's by item
            // type.
            if (b.upID == Const.OBJ_EUDEMON) {
                openPetStatusWnd(null, 0, 0, b.leftID);
            } else if (cs.getfocusedID() == 20004) {
                PacketProcess.getInstance().createPacket(Const._MSG_ITEMTYPEINFO, new MyByte((byte) 1),
                        new MyInteger(b.leftID), new MyInteger(0));
            } else {
                PacketProcess.getInstance().createPacket(Const._MSG_ITEMTYPEINFO,
                        new MyByte(Const.MSG_ITEMTYPEINFO_QUERY), new MyInteger(b.downID));
            }
        } else if (menu.equals(Const.button_str[5])) {
            Grid g = (Grid) cs.getCtrl(20004);
            int base = g.getGridCurLine() * g.getSelMaxCol();
            for (int c = 0; c < g.getSelMaxCol(); c++) {
                // The line becomes empty: column 0 gets upID -1, the others 0.
                BusinessTwo.cell(g, base + c, "").upID = c == 0 ? -1 : 0;
            }
        }
    }

    //****************************** skills ******************************

    /**
     * Window 35, var 0 = mode: 1 the skills taught by the focused NPC, 2 the guild's arts, both
     * as pages of grid 35001 asked with the 1103 sub-code code (the NPC's id as extra for mode
     * 1); 0 the points of meridian code in grid 35002 (1103/67).
     */
    public void openSkillLL(CustomScreen cs, int mode, int code) {
        if (cs == null) {
            cs = CtrlManager.openCtrl(CtrlManager.CTRL_SKILLSORT_WND);
        }
        cs.setVarAt(0, new MyInteger(mode));
        int grid = mode == 0 ? 35002 : 35001;
        // Only the grid of the chosen mode stays visible.
        cs.disactiveCtrl(mode == 0 ? 35001 : 35002);
        cs.activeCtrl(grid, true);
        if (mode == 0) {
            PacketProcess.getInstance().createPacket(Const._MSG_MAGICINFO,
                    new MyShort(Const.SCRIPT_QUERY_SKILLMERIDIANSUB), new MyInteger(code));
        } else {
            cs.initPageData(grid, Const._MSG_MAGICINFO, code, ((Grid) cs.getCtrl(grid)).getSelMaxLine(),
                    mode == 1 ? new MyDataType[]{new MyInteger(GameScreen.focusedMapObjId)} : null);
            cs.notifyFlushPage(0);
        }
        MyGameCanvas.setConnectNowTime(true, false);
    }

    //****************************** find road (window 45) ******************************

    /**
     * Window 45: tab 0 "Người chơi" lists the players around (BusinessOne.reflushWnd_player),
     * tab 1 "Danh sách NPC" the places of the map (mapFindRoadInit). The places are asked once
     * per map with 1141 {Int mapId}; the reply refreshes the open window.
     */
    public void openMapFindRoadWnd(int tab) {
        CustomScreen cs = CtrlManager.openCtrl(CtrlManager.CTRL_MAPFINDROAD_WND);
        cs.titleCtrl(tab == 0 ? Const.text_str[17] : Const.button_str[79]);
        ((StringList) cs.getCtrl(45004)).setSel(tab);
        cs.initPageData(45003, 2, 0, ((Grid) cs.getCtrl(45003)).getSelMaxLine(), null);
        // The places are asked for only while the list is empty.
        if (EntityManager.m_mapFindRoadVec.size() == 0) {
            PacketProcess.getInstance().createPacket(Const._MSG_MAPFINDROAD,
                    new MyInteger(MapEx.getInstance().m_ID));
        }
        mapFindRoadFlushWnd(cs);
    }

    /**
     * Grid 45003 with the rows of EntityManager.m_mapFindRoadVec: cell 0 keeps the row index in
     * upID, cell 1 shows the name, cell 2 the cell. Null (grid hidden) while there is none.
     */
    public Grid mapFindRoadInit(CustomScreen cs) {
        Vector places = EntityManager.m_mapFindRoadVec;
        // isActiveCtrl hides 45003 and returns false when there are no places.
        if (!CustomScreen.isActiveCtrl(cs, 45003, 45003, places.size() > 0)) {
            return null;
        }
        Grid grid = (Grid) cs.getCtrl(45003);
        int cols = grid.getSelMaxCol();
        grid.tensileGridAmount(places.size() * cols, false);
        for (int i = 0; i < places.size(); i++) {
            MyDataType[] row = (MyDataType[]) places.elementAt(i);
            Button bn = new Button("", 0, 0);
            // upID is the row index, which OK checks against the list size.
            bn.upID = i;
            grid.setGridObj(bn, i * cols);
            grid.setGridObj(new Button(row[1].toString(), Const.colorValArray[0], 0), i * cols + 1);
            StringBuffer pos = Utils.AppendStr(null, row[3].getData());
            Utils.AppendStr(pos, ",");
            Utils.AppendStr(pos, row[4].getData());
            grid.setGridObj(new Button(pos.toString(), Const.colorValArray[0], 0), i * cols + 2);
        }
        return grid;
    }

    /** The tab of 45004 changed (or the places came): the grid is filled again. */
    public void mapFindRoadFlushWnd(CustomScreen cs) {
        one()._reLoadBagObject(cs, 45003, 45004, 0, -1, -1);
    }

    /** OK on a line: a player gets the player menu; a place starts the route to it. */
    public void mapFindRoadLeftCtrl(CustomScreen cs) {
        ScreenBase cell = CustomScreen.getScreenBase(cs, 45003, 1000);
        if (cs.getfocusedID() != 45003 || cell == null) {
            return;
        }
        // The players tab is recognised by its text, button_str[148].
        if (Const.button_str[148].equals(CustomScreen.getListCurStr(cs, 45004))) {
            Engine.createMenu(new String[]{Const.button_str[2], Const.button_str[12], Const.button_str[23],
                    Const.text_str[153], Const.button_str[20], Const.text_str[68]}, cs);
            return;
        }
        Vector places = EntityManager.m_mapFindRoadVec;
        if (cell.upID < 0 || cell.upID >= places.size()) {
            return;
        }
        MyDataType[] row = (MyDataType[]) places.elementAt(cell.upID);
        User user = EntityManager.s_pUser;
        // Row fields: [3] and [4] are the cell, [6] the map, and [7] is non-zero for a place
        // reached through another map.
        if (row[7].getData() != 0) {
            // a portal to another map: the server gives the whole route (1145)
            user.isAutoFindRoad(row[6].getData(), row[3].getData(), row[4].getData(), 0);
            return;
        }
        // All windows close before the walk starts.
        CtrlManager.closeAllScreen(0);
        // walks to the place; an NPC that talks is spoken to on arrival
        user.findRoadCtrl(row[3].getData(), row[4].getData(), true);
        GameScreen.getInstance().FindRoadTip(true);
    }

    /** The player menu of a line of the players tab. */
    public void mapFindRoadMenuCommand(CustomScreen cs) {
        String sel = engine().getMenuSelStr(10);
        ScreenBase cell = CustomScreen.getScreenBase(cs, 45003, 1000);
        // The player must still be around; otherwise nothing happens.
        OtherPlayer player = cell == null ? null : EntityManager.getOtherPlayer(cell.upID);
        if (player != null) {
            one().playerMenuCommand(cs, player.getID(), player.getName(), sel);
        }
    }

    //****************************** area map (window 48) ******************************

    /**
     * Window 48 shows the map around a cursor cell (var CURRMAP_BYTE_MAPOBJ, a MapTile), which
     * starts on the user. Mode CURRMAP_BYTE_LOOK only looks; vars 2..4 are the object drawn at
     * the cursor, the cursor box (shown while non-null) and the object's turn.
     */
    public void currMapWndInit(CustomScreen cs, int mode) {
        if (cs == null) {
            cs = CtrlManager.openCtrl(CtrlManager.CTRL_CURR_MAP_WND);
        }
        User user = EntityManager.s_pUser;
        // The cursor is a separate MapTile, so moving it never moves the user.
        MapTile cursor = new MapTile();
        cursor.m_ucmapX = user.m_ucmapX;
        cursor.m_ucmapY = user.m_ucmapY;
        cs.setVarAt(Const.CURRMAP_BYTE_MAPOBJ, cursor);
        cs.setVarAt(Const.CURRMAP_BYTE_Wnd_Type, new MyInteger(mode));
        cs.setVarAt(Const.CURRMAP_BYTE_Draw_Obj, null);
        cs.setVarAt(Const.CURRMAP_BYTE_Draw_Obj_Data, new MyInteger(0));
        cs.setVarAt(Const.CURRMAP_BYTE_Draw_Obj_Translate, new MyInteger(0));
        cs.titleCtrl(MapEx.getInstance().m_Name);
        // A zero move clamps the cursor and centres the view on it.
        moveMapCursor(cs, 0, 0);
    }

    /** Moves the cursor by (dx, dy) cells inside the map and centres the view on it. */
    private static void moveMapCursor(CustomScreen cs, int dx, int dy) {
        MapEx map = MapEx.getInstance();
        Entity cursor = (Entity) cs._getVarAt(Const.CURRMAP_BYTE_MAPOBJ);
        // The cursor stays inside the map: at column 0 a move of -1 stays at 0, and at the last
        // column +1 stays there.
        cursor.m_ucmapX = (byte) Math.max(0, Math.min(map.cols - 1, cursor.m_ucmapX + dx));
        cursor.m_ucmapY = (byte) Math.max(0, Math.min(map.rows - 1, cursor.m_ucmapY + dy));
        Object obj = cs._getVarAt(Const.CURRMAP_BYTE_Draw_Obj);
        if (obj instanceof Entity) {
            ((Entity) obj).m_ucmapX = cursor.m_ucmapX;
            ((Entity) obj).m_ucmapY = cursor.m_ucmapY;
        }
        // The view moves to the pixel corner of the cursor cell.
        map.move(cursor.m_ucmapX * MapEx.cellWidth, cursor.m_ucmapY * MapEx.cellHeight, true);
    }

    /**
     * Over the map of window 48: the user and the NPCs in view are marked (the NPCs with their names), the
     * sides the view can still scroll to are named, and the top line shows the cursor cell.
     */
    public void currMapdrawDir(Graphics g, CustomScreen cs) {
        Utils.resumeClips(g);
        MapEx map = MapEx.getInstance();
        Vector npcs = EntityManager.s_NpcDB;
        // Index -1 draws the user; the other indices draw the NPCs.
        for (int i = -1; i < npcs.size(); i++) {
            MapObject obj = i < 0 ? (MapObject) EntityManager.s_pUser : (MapObject) npcs.elementAt(i);
            // Screen centre of the object's cell; e.g. cells 16 wide, column 10 and m_Left 100
            // give 160 - 100 + 8 = 68.
            int x = obj.m_ucmapX * MapEx.cellWidth - map.m_Left + (MapEx.cellWidth >> 1);
            int y = obj.m_ucmapY * MapEx.cellHeight - map.m_Top + (MapEx.cellHeight >> 1);
            // Marks that fall off the screen are skipped.
            if (x < 0 || y < 0 || x > MyGameCanvas.cw || y > MyGameCanvas.ch) {
                continue;
            }
            g.setColor(i < 0 ? 0x00FF00 : 0xFFFF00);
            g.fillRect(x - 3, y - 3, 7, 7);
            if (i >= 0) {
                // the user's own name is drawn with the user
                Utils.drawStringWithBorder(g, obj.getName(), x + 6, y - (Const.m_fontHeight >> 1), 0xFFFF00, 0);
            }
        }
        // These are the largest m_Left and m_Top; e.g. 50 columns of 16 on a 240 wide screen give
        // 560.
        int right = map.cols * MapEx.cellWidth - MyGameCanvas.cw;
        int bottom = map.rows * MapEx.cellHeight - MyGameCanvas.ch;
        int mid = (MyGameCanvas.ch - Const.m_fontHeight) >> 1;
        // A side is named only while the view can still scroll that way.
        if (map.m_Top > 0) {
            Utils.drawStringWithBorder(g, Const.button_str[88], (MyGameCanvas.cw - Const.fontSmall.stringWidth(Const.button_str[88])) >> 1, Const.m_fontHeight + 4, 0xFFFFFF, 0);
        }
        if (map.m_Top < bottom) {
            Utils.drawStringWithBorder(g, Const.button_str[89], (MyGameCanvas.cw - Const.fontSmall.stringWidth(Const.button_str[89])) >> 1, MyGameCanvas.ch - 50 - Const.m_fontHeight, 0xFFFFFF, 0);
        }
        if (map.m_Left > 0) {
            Utils.drawStringWithBorder(g, Const.button_str[90], 2, mid, 0xFFFFFF, 0);
        }
        if (map.m_Left < right) {
            Utils.drawStringWithBorder(g, Const.button_str[91], MyGameCanvas.cw - 2 - Const.fontSmall.stringWidth(Const.button_str[91]), mid, 0xFFFFFF, 0);
        }
        Entity cursor = (Entity) cs._getVarAt(Const.CURRMAP_BYTE_MAPOBJ);
        StringBuffer sb = Utils.AppendStr(null, map.m_Name);
        Utils.AppendStr(sb, " ");
        Utils.AppendStr(sb, Const.other_str[119]);
        Utils.AppendStr(sb, ": ");
        Utils.AppendStr(sb, cursor.m_ucmapX);
        Utils.AppendStr(sb, ",");
        Utils.AppendStr(sb, cursor.m_ucmapY);
        Utils.drawStringWithBorder(g, sb.toString(), 4, 2, 0xFFFFFF, 0);
    }

    /**
     * Keys of window 48: the arrows (and the number keys as arrows) move the cursor, OK walks to
     * the cursor cell, the left soft key opens the menu.
     */
    public void currMapWndCtrl(CustomScreen cs, short clickKey, short key) {
        if (clickKey == Const.KEY_VALUE[1]) {
            Engine.createMenu(new String[]{Const.button_str[79], Const.other_str[119]}, cs);
        } else if (clickKey == Const.KEY_VALUE[6]) {
            walkToMapCursor(cs);
        } else {
            // KEY_VALUE[2..5] are left, right, up and down.
            for (int k = 0; k < 4; k++) {
                if (key == Const.KEY_VALUE[2 + k]) {
                    moveMapCursor(cs, k == 0 ? -1 : (k == 1 ? 1 : 0), k == 2 ? -1 : (k == 3 ? 1 : 0));
                }
            }
        }
    }

    private void walkToMapCursor(CustomScreen cs) {
        Entity cursor = (Entity) cs._getVarAt(Const.CURRMAP_BYTE_MAPOBJ);
        CtrlManager.closeCtrl(CtrlManager.CTRL_CURR_MAP_WND);
        EntityManager.s_pUser.findRoadCtrl(cursor.m_ucmapX, cursor.m_ucmapY, true);
        GameScreen.getInstance().FindRoadTip(true);
    }

    /** Menu of window 48: walk to the cursor, or put the cursor back on the user. */
    public void currMapWnd_Menu(CustomScreen cs) {
        String sel = engine().getMenuSelStr(10);
        if (sel.equals(Const.button_str[79])) {
            walkToMapCursor(cs);
        } else if (sel.equals(Const.other_str[119])) {
            Entity cursor = (Entity) cs._getVarAt(Const.CURRMAP_BYTE_MAPOBJ);
            // Moved by the difference, so the cursor lands on the user's cell.
            moveMapCursor(cs, EntityManager.s_pUser.m_ucmapX - cursor.m_ucmapX,
                    EntityManager.s_pUser.m_ucmapY - cursor.m_ucmapY);
        }
    }

    /** Event 1970000000: a map object picked in the bag window is drawn at the cursor. */
    public void currMapWnd_BagMenu(CustomScreen cs) {
        Object obj = one().get_bag_obj(true);
        // Only an Entity can be drawn; anything else is ignored.
        if (obj instanceof Entity) {
            cs.setVarAt(Const.CURRMAP_BYTE_Draw_Obj, obj);
            moveMapCursor(cs, 0, 0);
        }
    }

    //****************************** minimap and targets (game screen) ******************************

    /** Called by MapEx for a new map: world pixels per minimap unit (a cell is 2 units). */
    public void setMapMultiple() {
        // Falls back to 16 when a cell size is not positive, so getVirtual_nodeWorldPoint never
        // divides by zero.
        m_mapDivX = MapEx.cellWidth > 0 ? MapEx.cellWidth : 16;
        m_mapDivY = MapEx.cellHeight > 0 ? MapEx.cellHeight : 16;
    }

    /** World pixels to minimap units (cell * 2), the unit of MapObject.MiniMapData. */
    public Node getVirtual_nodeWorldPoint(Node worldPoint) {
        // Integer division: x 100 with 16 pixel cells gives 200 / 16 = 12, and cell 6 covers units
        // 12 and 13.
        return new Node(worldPoint.x * 2 / m_mapDivX, worldPoint.y * 2 / m_mapDivY);
    }

    /**
     * Adds to out the living, drawn objects of objDB (on screen only when onScreenOnly), nearest
     * to the user first. Obstacles and NPCs of type 300 are left out.
     */
    public void getScreenNpcIndex(Vector objDB, Vector out, boolean onScreenOnly) {
        if (objDB == null || out == null) {
            return;
        }
        User user = EntityManager.s_pUser;
        MapEx map = MapEx.getInstance();
        for (int i = 0; i < objDB.size(); i++) {
            Object o = objDB.elementAt(i);
            if (!(o instanceof MapObject) || o == user) {
                continue;
            }
            MapObject obj = (MapObject) o;
            if (obj.m_ObjType == 16 || obj.isDead(false) || !obj.getDrawObjectKey() || !obj.isContains()
                    || (obj instanceof Npc && ((Npc) obj).getNpcType() == 300)
                    || (onScreenOnly && !map.checkArea(obj, 0, 0))) {
                continue;
            }
            // Distance is counted in cells, as the larger of the two axes.
            int dist = distance(obj, user);
            int at = out.size();
            // Insertion keeps out nearest first. Equal distances keep their add order, so NPCs
            // stay ahead of players added after them.
            while (at > 0 && distance((MapObject) out.elementAt(at - 1), user) > dist) {
                at--;
            }
            out.insertElementAt(obj, at);
        }
    }

    private static int distance(MapObject obj, MapObject user) {
        if (user == null) {
            // Without a user all distances are 0, and the order is that of the lists.
            return 0;
        }
        return Math.max(Math.abs(obj.m_ucmapX - user.m_ucmapX), Math.abs(obj.m_ucmapY - user.m_ucmapY));
    }

    public static void deleteObjFromSelectVec(MapObject obj) {
        screenNpcIndex.removeElement(obj);
        // A chosen index past the new end starts again at 0.
        if (bs != null && bs.tempPosX >= screenNpcIndex.size()) {
            bs.tempPosX = 0;
        }
    }

    /**
     * Chooses a target on screen. kind 0 any, 1 friendly, 2 hostile (each press moves to the next
     * one, nearest first); 3 nearest hostile NPC, 4 nearest hostile player. Returns false, leaving
     * the focus, when nothing fits.
     */
    public boolean selectCurrentNpc(int kind) {
        if (EntityManager.s_pUser == null) {
            return false;
        }
        // The list is built anew on every call.
        screenNpcIndex.removeAllElements();
        if (kind != 4) {
            getScreenNpcIndex(EntityManager.s_NpcDB, screenNpcIndex, true);
        }
        if (kind != 3) {
            getScreenNpcIndex(EntityManager.s_OtherPlayerDB, screenNpcIndex, true);
        }
        for (int i = screenNpcIndex.size() - 1; i >= 0; i--) {
            int relation = ((MapObject) screenNpcIndex.elementAt(i)).getCampRelationShip();
            // Kind 1 keeps relations above 0; kinds 2..4 keep relation 0 only.
            if ((kind == 1 && relation <= 0) || (kind >= 2 && relation != 0)) {
                screenNpcIndex.removeElementAt(i);
            }
        }
        int size = screenNpcIndex.size();
        if (size == 0) {
            tempPosX = 0;
            return false;
        }
        int index = 0;
        // Kinds 3 and 4 always take index 0, the nearest.
        if (kind < 3) {
            int cur = screenNpcIndex.indexOf(MapObject.getFocusedMapObject());
            // Takes the one after the focused target and wraps: 3 targets with the focus on 2
            // gives 0. When no focused target is in the list, the last index is used again.
            index = cur >= 0 ? (cur + 1) % size : (tempPosX >= 0 ? tempPosX % size : 0);
        }
        tempPosX = index;
        MapObject.setFocusedMapObj((MapObject) screenNpcIndex.elementAt(index), index);
        return true;
    }

    //****************************** formula / make equipment (windows 56, 57) ******************************

    /**
     * Window 56, the formulas of a life skill (npcScript: the workshop, Const.SCRIPT_PAR_SHOWNPC_*):
     * var 0 the workshop, var 1 the skill type. Its pages are 1521 {Short ABLEUSE_FORMULA_QUERY,
     * Int skill type, Short page, Short lines}.
     */
    public void openFormulaWnd(CustomScreen cs, int npcScript, int skillTypeId) {
        if (cs == null) {
            cs = CtrlManager.openCtrl(CtrlManager.CTRL_FORMULASHOW_WND);
        }
        // The workshop is kept as a Short.
        cs.setVarAt(0, new MyShort((short) npcScript));
        cs.setVarAt(1, new MyInteger(skillTypeId));
        cs.initPageData(56003, Const._MSG_MATERIALMADE, Const.ABLEUSE_FORMULA_QUERY,
                ((Grid) cs.getCtrl(56003)).getSelMaxLine(), new MyDataType[]{new MyInteger(skillTypeId)});
        cs.notifyFlushPage(0);
        cs.setFocusedId(56003);
    }

    /**
     * 1521 answers: ABLEUSE_FORMULA_QUERY {Short 5, Short pages, Byte n, n x (Int formula, Str
     * name, Byte learnt)} a page of window 56 (upID the formula, downID 1 when learnt);
     * FORMULA_VIEW {Short 14, Int formula, Str product, Byte n, n x (Str material, Short need,
     * Short have)} the formula in 56004; MADE_EQUIP_SCRIPT (3, the same layout) opens the making
     * window 57 on it; FORMULA_STUDY_OK, MADE_EQUIP_SUCCESS and PRIMARY_COOKING_OK {Short sub,
     * Byte done, Str text} tell how learning, making or cooking went.
     */
    public void materialMade(PacketProcess p) {
        int sub = p.getShortParamAt(0);
        CustomScreen list = CtrlManager.QueryCustomScreen(CtrlManager.CTRL_FORMULASHOW_WND);
        switch (sub) {
            case Const.ABLEUSE_FORMULA_QUERY:
                if (list == null) {
                    return;
                }
                // At least one page, even when the server says 0.
                list.resetPageData(0, -1, -1, Math.max(1, p.getShortParamAt(1)), 0);
                Grid g = (Grid) list.getCtrl(56003);
                int n = p.getByteParamAt(2);
                g.tensileGridAmount(2 * n, false);
                for (int i = 0; i < n; i++) {
                    // Each formula takes three positions from 3: id, name, learnt.
                    int k = 3 + i * 3;
                    boolean learnt = p.getByteParamAt(k + 2) != 0;
                    // downID 1 marks a learnt formula, for which formulaStudyLeftCtrl offers
                    // making.
                    setCell(g, i * 2, p.getStringParamAt(k + 1), p.getIntParamAt(k)).downID = learnt ? 1 : 0;
                    setCell(g, i * 2 + 1, learnt ? "Đã học" : "Chưa học", p.getIntParamAt(k));
                }
                break;
            case Const.FORMULA_VIEW:
                if (list != null) {
                    formulaRows((Grid) list.getCtrl(56004), p, 3);
                }
                break;
            case Const.MADE_EQUIP_SCRIPT:
                CustomScreen make = CtrlManager.QueryCustomScreen(CtrlManager.CTRL_MADEEQUIP_1_WND);
                if (make == null) {
                    make = CtrlManager.openCtrl(CtrlManager.CTRL_MADEEQUIP_1_WND);
                    // A new window 57 takes the workshop from window 56, or 0 when that window is
                    // closed. Vars 1 (busy) and 2 start at 0.
                    make.setVarAt(0, new MyShort((short) (list == null ? 0 : list.getVarAt(0).getData())));
                    make.setVarAt(1, new MyByte((byte) 0));
                    make.setVarAt(2, new MyByte((byte) 0));
                }
                make.titleCtrl(Const.text_str[97]);
                // The product cell keeps the formula id in upID.
                setCell((Grid) make.getCtrl(57005), 0, p.getStringParamAt(2), p.getIntParamAt(1));
                formulaRows((Grid) make.getCtrl(57004), p, 3);
                make.setFocusedId(57020);
                break;
            case Const.FORMULA_STUDY_OK:
            case Const.MADE_EQUIP_SUCCESS:
            case Const.PRIMARY_COOKING_OK:
                CustomScreen busy = CtrlManager.QueryCustomScreen(CtrlManager.CTRL_MADEEQUIP_1_WND);
                if (busy != null) {
                    // Any of the three answers frees the making window.
                    busy.getVarAt(1).setType(0);
                }
                CtrlManager.MessageBox(p.getStringParamAt(2));
                if (list != null) {
                    list.notifyFlushPage(0);
                }
                // After a success the formula is asked for again, so the counts of what is held
                // refresh.
                if (busy != null && sub == Const.MADE_EQUIP_SUCCESS) {
                    PacketProcess.getInstance().createPacket(Const._MSG_MATERIALMADE, new MyShort(Const.MADE_EQUIP_SCRIPT),
                            new MyInteger(CustomScreen.getScreenBase(busy, 57005, 0).upID));
                }
                break;
            default:
                break;
        }
    }

    /** Rows material / have-need of a formula record whose count is at k of p. */
    private static void formulaRows(Grid g, PacketProcess p, int k) {
        int n = p.getByteParamAt(k);
        int cols = g.getSelMaxCol();
        g.tensileGridAmount(cols * n, false);
        for (int i = 0; i < n; i++) {
            // Each material takes three positions: name, need, have.
            int at = k + 1 + i * 3;
            int need = p.getShortParamAt(at + 1);
            int have = p.getShortParamAt(at + 2);
            setCell(g, i * cols, p.getStringParamAt(at), -1);
            // e.g. have 3 and need 5 show "3/5" with upID 0. upID becomes 1 once have reaches
            // need.
            setCell(g, i * cols + 1, have + "/" + need, have >= need ? 1 : 0);
        }
    }

    /** OK on a formula: Học (1521 FORMULA_STUDY_REQEST) or Chế tạo, and Kiểm tra. */
    public void formulaStudyLeftCtrl(CustomScreen cs) {
        ScreenBase row = CustomScreen.getScreenBase(cs, 56003, 1000);
        if (cs.getfocusedID() != 56003 || row == null || row.upID == -1) {
            return;
        }
        // A learnt formula offers making (text_str[97]); one not learnt offers learning
        // (button_str[26]).
        Engine.createMenu(new String[]{row.downID == 1 ? Const.text_str[97] : Const.button_str[26],
                Const.button_str[2]}, cs);
    }

    public void formulaStudyMenuCommand(CustomScreen cs) {
        String menu = engine().getMenuSelStr(10);
        ScreenBase row = CustomScreen.getScreenBase(cs, 56003, 1000);
        if (row == null) {
            return;
        }
        byte sub;
        if (menu.equals(Const.button_str[26])) {
            sub = Const.FORMULA_STUDY_REQEST;
        } else if (menu.equals(Const.text_str[97])) {
            sub = Const.MADE_EQUIP_SCRIPT;
        } else if (menu.equals(Const.button_str[2])) {
            sub = Const.FORMULA_VIEW;
        } else {
            return;
        }
        PacketProcess.getInstance().createPacket(Const._MSG_MATERIALMADE, new MyShort(sub), new MyInteger(row.upID));
        MyGameCanvas.setConnectNowTime(true, false);
    }

    /**
     * OK in window 57: 57020 makes the product of 57005 (1521 MADE_EQUIP_SUCCESS, the window is
     * busy, var 1, until the answer); a slot of 57004 / 57010 opens the bag for the item to put in
     * (the bag filters by the workshop in var 0); a filled slot offers Kiểm tra.
     */
    public void _madeEquipLeftCtrl(CustomScreen cs) {
        int focus = cs.getfocusedID();
        if (focus == 57020) {
            ScreenBase product = CustomScreen.getScreenBase(cs, 57005, 0);
            // Without a product there is nothing to make.
            if (product == null || product.upID == -1) {
                return;
            }
            // Busy is set before sending; materialMade clears it when the answer comes.
            cs.getVarAt(1).setType(1);
            PacketProcess.getInstance().createPacket(Const._MSG_MATERIALMADE, new MyShort(Const.MADE_EQUIP_SUCCESS),
                    new MyInteger(product.upID));
            MyGameCanvas.setConnectNowTime(true, false);
        } else if (focus == 57004 || focus == 57010) {
            ScreenBase slot = CustomScreen.getScreenBase(cs, focus, 1000);
            // upID above 0 marks a filled slot.
            if (slot != null && slot.upID > 0) {
                Engine.createMenu(new String[]{Const.button_str[2]}, cs);
            } else if (cs.getVarAt(0).getData() != Const.SCRIPT_PAR_SHOWNPC_STITHY) {
                one()._createBag(cs.getVarAt(0).getData() == Const.SCRIPT_PAR_SHOWNPC_EUDEMON_COMPOSE
                        ? ItemEx.BAG_TYPE_EUDEMON : ItemEx.BAG_TYPE_NORMAL, cs, 0,
                        new String[]{Const.text_str[9], Const.button_str[2]}, -1);
            }
        }
    }

    /** Kiểm tra on a filled slot: the item's description (1032). */
    public void _madeEquipMenuCommand(CustomScreen cs) {
        String menu = engine().getMenuSelStr(10);
        ScreenBase slot = CustomScreen.getScreenBase(cs, cs.getfocusedID(), 1000);
        if (menu.equals(Const.button_str[2]) && slot != null && slot.upID > 0) {
            PacketProcess.getInstance().createPacket(Const._MSG_ITEMTYPEINFO, new MyByte((byte) 1),
                    new MyInteger(slot.upID), new MyInteger(0));
        }
    }

    /** The item or pet picked in the bag goes into the focused slot (upID its id). */
    public void _madeEquipBagCommand(CustomScreen cs) {
        Object obj = one().get_bag_obj(true);
        ScreenBase slot = CustomScreen.getScreenBase(cs, cs.getfocusedID(), 1000);
        if (obj == null || !(slot instanceof Button)) {
            return;
        }
        if (obj instanceof Pet) {
            ((Button) slot).setText(((Pet) obj).getName());
            slot.upID = ((Pet) obj).getID();
            // A pet keeps its id in both upID and downID, an item only in upID.
            slot.downID = ((Pet) obj).getID();
        } else {
            ((Button) slot).setText(((ItemEx) obj).m_Name);
            slot.upID = ((ItemEx) obj).m_ID;
        }
    }

    /**
     * The number typed for the item alteration (window 57 of Const.SCRIPT_PAR_SHOWNPC_ITEMALTER)
     * asks the server again: 1534 {Byte action, Int the slot's item, Int value}; the window is
     * busy until the answer.
     */
    public void _create_itemaliter_update(CustomScreen cs, short action, Object data, int value) {
        ScreenBase slot = CustomScreen.getScreenBase(cs, 57004, 0);
        cs.getVarAt(1).setType(1);
        PacketProcess.getInstance().createPacket(Const._MSG_ITEMALTER, new MyByte((byte) action),
                new MyInteger(slot == null ? 0 : slot.upID), new MyInteger(value));
        MyGameCanvas.setConnectNowTime(true, false);
    }

    //****************************** calendar (windows 88, 89) ******************************

    /** The day tabs of the activity and dungeon lists. */
    private static final String[] CALENDAR_DAYS = {"Hôm nay", "Ngày mai"};

    /**
     * Opens window 88 (cs null) with a paged list in grid 88012 (name, time, state): 2402 {Short
     * action, Byte type, Short page, Short lines}. Type 0 (activities) and 2 (dungeons) have the
     * day tabs 88011, today MSG_CALENDAR_LIST_QUERY and tomorrow MSG_TOMORROW_CALENDAR_LIST_QUERY;
     * 1 lists the system announcements (MSG_EVENTS), 3 the daily activity (MSG_TODAY_ACTIVE).
     */
    public void openCalendarWnd(CustomScreen cs, int type, int tabIndex) {
        if (cs == null) {
            cs = CtrlManager.openCtrl(CtrlManager.CTRL_CALENDAR_LIST_WND);
        }
        cs.titleCtrl(type == 1 ? Const.text_str[198] : type == 2 ? Const.text_str[67]
                : type == 3 ? Const.text_str[28] : Const.text_str[69]);
        // Type 1 lists the events; 3, and any other type, the daily activity. Types 0 and 2 take
        // their action from the day tab below.
        int action = type == 1 ? Const.MSG_EVENTS : Const.MSG_TODAY_ACTIVE;
        if (type == 0 || type == 2) {
            StringList tabs = (StringList) cs.getCtrl(88011);
            tabs.addStringArray(CALENDAR_DAYS);
            tabs.setSel(tabIndex);
            cs.activeCtrl(88011, false);
            action = tabIndex == 0 ? Const.MSG_CALENDAR_LIST_QUERY : Const.MSG_TOMORROW_CALENDAR_LIST_QUERY;
        } else {
            cs.disactiveCtrl(88011);
        }
        ((Grid) cs.getCtrl(88012)).clear();
        cs.setFocusedId(88012);
        cs.initPageData(88012, Const._MSG_CALENDARACTION, action, ((Grid) cs.getCtrl(88012)).getSelMaxLine(),
                new MyDataType[] {new MyByte((byte) type)});
        cs.notifyFlushPage(0);
    }

    /** Day tab 88011 changed: that day's list from page 0. */
    public void getCalendarListAction(CustomScreen cs) {
        ((Grid) cs.getCtrl(88012)).clear();
        cs.resetPageData(0, ((StringList) cs.getCtrl(88011)).getSel() == 0 ? Const.MSG_CALENDAR_LIST_QUERY
                : Const.MSG_TOMORROW_CALENDAR_LIST_QUERY, 0, 1, 0);
        cs.notifyFlushPage(0);
    }

    /** OK on a line: the menu details, and auto route when the line has a place. */
    public void resolveCalendarListLeftCtrl(CustomScreen cs) {
        ScreenBase row = CustomScreen.getScreenBase(cs, 88012, 1000);
        if (cs.getfocusedID() == 88012 && row != null) {
            // leftID above 0 means the line has a place, so the route is offered.
            Engine.createMenu(row.leftID > 0 ? new String[] {Const.other_str[22], Const.button_str[79]}
                    : new String[] {Const.other_str[22]}, cs);
        }
    }

    /** The line menu: the details (2402 {Short MSG_CALENDAR_LIST_GETONE, Int id}) or the route. */
    public void calenderListWndMenuCommand(CustomScreen cs) {
        String menu = engine().getMenuSelStr(10);
        ScreenBase row = CustomScreen.getScreenBase(cs, 88012, 1000);
        if (row == null) {
            return;
        }
        if (menu.equals(Const.other_str[22])) {
            PacketProcess.getInstance().createPacket(Const._MSG_CALENDARACTION,
                    new MyShort(Const.MSG_CALENDAR_LIST_GETONE), new MyInteger(row.upID));
            MyGameCanvas.setConnectNowTime(true, false);
        } else if (menu.equals(Const.button_str[79])) {
            // downID is the map; leftID and rightID are the cell.
            EntityManager.s_pUser.isAutoFindRoad(row.downID, row.leftID, row.rightID, 0);
        }
    }

    /** Window 89, OK on an option of 89005: the auto route to the place in vars 0-2, or back. */
    public void resolveCalendarDetailLeft(CustomScreen cs) {
        if (cs.getfocusedID() == 89005
                && CustomScreen.getListCurStr(cs, 89005).equals(Const.button_str[79])) {
            // Vars 0..2 are the map and the cell.
            EntityManager.s_pUser.isAutoFindRoad(cs.getVarAt(0).getData(), cs.getVarAt(1).getData(),
                    cs.getVarAt(2).getData(), 0);
        } else {
            // Any other focus or option closes window 89.
            CtrlManager.closeCtrl(CtrlManager.CTRL_CALENDAR_DETAIL_WND);
        }
    }

    //****************************** items ******************************

    /** Drops the item from the bag at once (sold or thrown away) and redraws what shows the bag. */
    public void deleteItem(int itemId) {
        // The item leaves the local list at once, without waiting for the server.
        EntityManager.delItem(itemId, EntityManager.itemDB);
        reloadItemWindows();
    }

    /**
     * Redraws the open item windows from the item lists: the bag, storage, shop or stable window
     * 145 and the repair window 25. Tabs whose list is asked from the server (buy-back, stable
     * "Lấy ra") keep what the server's answer put there.
     */
    public void reloadItemWindows() {
        CustomScreen cs = CtrlManager.QueryCustomScreen(CtrlManager.CTRL_ITCTRL_WND);
        if (cs != null) {
            int wndType = cs.getVarAt(0).getData();
            String tab = CustomScreen.getListCurStr(cs, 145003);
            // The player window and the tabs that the server fills are left as they are.
            if (wndType != Const.WNDTYPE_ITCTRL_PLAYER
                    && !(wndType == Const.WNDTYPE_ITCTRL_SHOP && tab.equals(Const.text_str[10]))
                    && !(wndType == Const.WNDTYPE_ITCTRL_STORAGE_EUD && tab.equals(Const.button_str[76]))) {
                one()._reLoadBagObject(cs, 145005, 145003, 2, -1, -1);
                one().itWndFlushMoney(cs);
            }
        }
        cs = CtrlManager.QueryCustomScreen(CtrlManager.CTRL_EQUIPREAPIR_WND);
        if (cs != null) {
            one().reloadEquipReapirWnd(cs, false);
            one().equRepairWndFlushMoney(cs);
        }
    }
}
