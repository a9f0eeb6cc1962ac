package work.main;

import base.utils.MyByte;
import base.utils.MyDataType;
import base.utils.MyInteger;
import base.utils.MyLong;
import base.utils.MyShort;
import base.utils.MyString;
import base.utils.Utils;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextField;

import work.api.Const;
import work.api.ImagePointer;
import work.highwnd.InputForm;
import work.gameobj.EntityManager;
import work.gameobj.ItemEx;
import work.gameobj.MapEx;
import work.gameobj.Npc;
import work.gameobj.Pet;
import work.gameobj.User;
import work.ui.Button;
import work.ui.CtrlManager;
import work.ui.CustomScreen;
import work.ui.Edit;
import work.ui.Grid;
import work.ui.ScreenBase;
import work.ui.StringList;
import work.ui.TextEx;

/**
 * Second half of the window business: tips, the loading-tips window (61), object rows in the
 * trade and mail grids, and the windows of the later jobs.
 *
 * The instance is created from field initialisers (CustomScreen, GameScreen), before
 * MyGameCanvas.businessInit sets m_Business, m_BusinessOne and m_Engine, so nothing here may use
 * them while the object is being built.
 */
public class BusinessTwo {
    private static BusinessTwo bt;

    public BusinessTwo() {
    }

    /**
     * Lazily created single instance; not synchronized, so the first call is expected from one
     * thread.
     */
    public static BusinessTwo getBusiness() {
        if (bt == null) {
            bt = new BusinessTwo();
        }
        return bt;
    }

    public Business m_Business;
    public BusinessOne m_BusinessOne;
    public Engine m_Engine;

    /** Start of the current tip period; CustomScreen sets it to 0 on every key. */
    public long TipTime;
    /** Cleared by CtrlManager.MessageBox(String) before it opens window 50. */
    public boolean m_msgTrue;
    /** Help-manual NPC positions, MyDataType[]{mapId, x, y}; window 118 reads element 0. */
    public Vector m_npcPoint = new Vector();
    /** Help text for the loading screen; MyGameCanvas.drawLoading shows it and clears it. */
    public String SystemHelpStr;
    /** Items allowed in the two slots of the equipment conversion (window 57, script 2847). */
    public static Vector m_screenTempData;
    public static Vector m_screenTempData2;
    /** Skill-book and pet-talent lists of bag types 131072 and 262144; null when not loaded. */
    public static Vector m_skillequipmagic;
    public static Vector m_skillequipmagic_eudemon;

    // The tip is drawn this long after the last key, then hidden until the next key.
    private static final int TIP_SHOW_TIME = 5000;
    // Control that owns the tip (0: the world-map city tip), its anchor and its lines.
    private int m_tipCtrlId;
    private int m_tipX;
    private int m_tipY;
    private String[] m_tipLines;
    // Built from m_tipLines on the first draw.
    private TextEx m_tipText;

    // Window 61 being watched by flushLoginTempo, and when it was first seen.
    private CustomScreen m_tempoCs;
    private long m_tempoTime;
    // Window 61 left open this long after a finished (or absent) map load is closed.
    private static final int TEMPO_MAX_TIME = 10000;
    // Set once the loading screen has drawn the help text of window 61.
    private boolean m_tempoTextDrawn;

    // Task groups on one page of window 66: the header grids 66004, 66006, 66008 and 66010.
    private static final int TASK_GROUPS = 4;
    // Longest guild announcement or aim typed in the edit box.
    private static final int SYN_TEXT_LIMIT = 60;

    //--------------------------------------------------------------------------------//
    // Tips
    //--------------------------------------------------------------------------------//

    /**
     * Stores the tip of control ctrlId: the lines are shown around the anchor (x, y), a screen
     * point such as the centre of the selected grid cell. ctrlId 0 is the world-map city tip.
     */
    public void getTipInFo(int ctrlId, int x, int y, String[] lines) {
        // The same tip set again keeps its text and timer, so callers may refresh it on each key.
        if (m_tipLines != null && ctrlId == m_tipCtrlId && x == m_tipX && y == m_tipY
                && sameLines(lines, m_tipLines)) {
            return;
        }
        m_tipCtrlId = ctrlId;
        m_tipX = x;
        m_tipY = y;
        m_tipLines = lines;
        // Forces drawTip to measure the new lines.
        m_tipText = null;
        // TipTime 0 makes the new tip visible at once, and updateMsgCtrl starts its five seconds
        // on the next frame.
        TipTime = 0;
    }

    /** 0 hides and drops the tip; any other id shows the stored tip on that control. */
    public void setTipVisble(int ctrlId) {
        if (ctrlId == 0) {
            m_tipLines = null;
            m_tipText = null;
            m_tipCtrlId = 0;
        } else {
            // A nonzero id only moves the stored tip to that control. The lines and the timer are
            // kept, and nothing shows unless lines were set.
            m_tipCtrlId = ctrlId;
        }
    }

    /** Called from every framed window's draw: the tip of a control of cs. */
    public void wndTipDraw(Graphics g, CustomScreen cs) {
        // getCtrl ties the tip to the window that owns the control, so other framed windows drawn
        // in the same frame skip it.
        if (m_tipLines != null && m_tipCtrlId != 0 && isTipTime()
                && cs.getCtrl(m_tipCtrlId) != null) {
            drawTip(g);
        }
    }

    /** Per-frame update (may run twice a frame): tip timer and tips whose window has closed. */
    public void updateMsgCtrl() {
        if (TipTime == 0) {
            TipTime = System.currentTimeMillis();
        }
        if (m_tipLines != null) {
            // A control id holds its window in the thousands, so 20004 belongs to window 20. Tip 0
            // belongs to the world map.
            int wnd = m_tipCtrlId == 0 ? CtrlManager.CTRL_WORLD_MAP_WND : m_tipCtrlId / 1000;
            // A tip whose window has closed is dropped, so it cannot show again when another
            // window with that id opens.
            if (CtrlManager.QueryCustomScreen(wnd) == null) {
                setTipVisble(0);
            }
        }
    }

    /** Top layer, after all windows: the world-map city tip (window 84 has no frame). */
    public void drawMessage(Graphics g) {
        // Drawn only while the world map is the top window, so a window over it hides the city
        // tip.
        if (m_tipLines != null && m_tipCtrlId == 0 && isTipTime()
                && CtrlManager.getTopWnd() == CtrlManager.CTRL_WORLD_MAP_WND) {
            drawTip(g);
        }
    }

    /**
     * Called when the player leaves the game (EntityManager.clearEntity(true)): closes the team
     * PK list, hides the tip and drops the lists that belong to the role.
     */
    public void free_team_pk_tip() {
        CtrlManager.closeCtrl(CtrlManager.CTRL_TeamPK_WND);
        setTipVisble(0);
        m_npcPoint.removeAllElements();
        // The lists are set to null rather than emptied, because null is what marks them as not
        // loaded for the next role.
        m_skillequipmagic = null;
        m_skillequipmagic_eudemon = null;
        m_screenTempData = null;
        m_screenTempData2 = null;
    }

    private boolean isTipTime() {
        // TipTime 0 counts as inside the period: it holds between a key and the next
        // updateMsgCtrl. A tip timed from 1000 ms is drawn until 5999 ms.
        return TipTime == 0 || System.currentTimeMillis() - TipTime < TIP_SHOW_TIME;
    }

    private static boolean sameLines(String[] a, String[] b) {
        // b is never null here: the caller checks m_tipLines first. A null entry matches only a
        // null entry.
        if (a == null || a.length != b.length) {
            return false;
        }
        for (int i = 0; i < a.length; i++) {
            if (a[i] == null ? b[i] != null : !a[i].equals(b[i])) {
                return false;
            }
        }
        return true;
    }

    /** Tip box above the anchor, or below it when there is no room, kept inside the canvas. */
    private void drawTip(Graphics g) {
        // The box is measured once per tip; getTipInFo sets m_tipText to null whenever the text
        // changes.
        if (m_tipText == null) {
            int w = 0;
            for (int i = 0; i < m_tipLines.length; i++) {
                if (m_tipLines[i] != null) {
                    w = Math.max(w, Const.fontSmall.stringWidth(m_tipLines[i]));
                }
            }
            // 12 pixels of padding, but never wider than the canvas less 8: a widest line of 100
            // gives a box 112 wide.
            w = Math.min(w + 12, MyGameCanvas.cw - 8);
            TextEx t = new TextEx(w, 20, 1000, Const.MODE_TEXTEX_BK_TIP, 0);
            t.clean();
            for (int i = 0; i < m_tipLines.length; i++) {
                if (m_tipLines[i] != null) {
                    // addString keeps a line whole; addContent would split it on '_'.
                    t.addString(m_tipLines[i]);
                }
            }
            // The height is the wrapped text plus 4.
            t.setWH(0, t.getTotalHeight() + 4);
            m_tipText = t;
        }
        TextEx t = m_tipText;
        // The box is centred on the anchor, then moved in from the right edge and from the left
        // edge with a 2-pixel margin. Because the width is at most cw - 8, the left check cannot
        // undo the right one.
        int x = m_tipX - t.width / 2;
        if (x + t.width > MyGameCanvas.cw - 2) {
            x = MyGameCanvas.cw - 2 - t.width;
        }
        if (x < 2) {
            x = 2;
        }
        // The box goes 8 pixels above the anchor; if it would start above y 2, it goes 8 pixels
        // below instead. With the anchor at y 30 and a box 40 high, the box starts at 38.
        int y = m_tipY - t.height - 8;
        if (y < 2) {
            y = m_tipY + 8;
        }
        // The bottom is pulled inside the canvas last, so a tall box may cover its anchor.
        if (y + t.height > MyGameCanvas.ch - 2) {
            y = MyGameCanvas.ch - 2 - t.height;
        }
        t.px = (short) x;
        t.py = (short) y;
        t.draw(g);
        Utils.resumeClips(g);
    }

    //--------------------------------------------------------------------------------//
    // Loading tips: window 61
    //--------------------------------------------------------------------------------//

    /**
     * Puts text into window 61 for the loading screen. Returns the window, or null while it is
     * not open (MyGameCanvas.drawLoading then tries again on its next frame).
     */
    public CustomScreen setLoginTempoTextInit(String text) {
        CustomScreen cs = CtrlManager.QueryCustomScreen(CtrlManager.CTRL_LOGIN_TEMPO_WND);
        if (cs == null) {
            return null;
        }
        TextEx tx = (TextEx) cs.getCtrl(CustomScreen.UID_LOGIN_TEMPO_TEXTEX1);
        if (tx == null) {
            return null;
        }
        int cw = MyGameCanvas.cw;
        int ch = MyGameCanvas.ch;
        // Lines wrap at the control width, so the width is set before the text goes in.
        tx.setWH(cw - 20, 0);
        tx.clean();
        tx.addContent(text);
        // Lower half of the screen, ending above the loading bar and its percentage line.
        int bottom = ch - 44;
        int h = tx.getTotalHeight();
        int top = bottom - h;
        // The text never starts above the middle of the screen. With ch 320 the area is 160 to
        // 276, so 200 pixels of text start at 160 and get a height of 116.
        if (top < ch / 2) {
            top = ch / 2;
        }
        tx.px = (short) 10;
        tx.py = (short) top;
        // The height stays at least 1 even when the screen is so short (ch below 88) that ch - 44
        // falls above ch / 2.
        tx.setWH(0, Math.max(1, bottom - top));
        // Tells flushLoginTempo that the loading images have to be freed when it closes the
        // window.
        m_tempoTextDrawn = true;
        return cs;
    }

    /**
     * Every frame while window 61 is open. The map-entry reply normally closes the window; this
     * closes it when that reply never came: once it has been up for TEMPO_MAX_TIME while the
     * game screen is open, no map switch is pending (Engine state 16384) and no map load is
     * running (MyGameCanvas.loadPercent 0 or 100). Closing resets the progress, so the next load
     * starts the loading screen again; when the loading screen has shown help text it also
     * frees the loading images, so the next one is painted whole.
     */
    public void flushLoginTempo(CustomScreen cs) {
        long now = System.currentTimeMillis();
        // A new instance of window 61 restarts the timer, so the ten seconds count from when this
        // window was first seen, not from an earlier one.
        if (cs != m_tempoCs) {
            m_tempoCs = cs;
            m_tempoTime = now;
        }
        // Any one of these keeps the window open: too early, no game screen yet, a map switch
        // pending, or a load between 1 and 99 percent.
        if (now - m_tempoTime < TEMPO_MAX_TIME
                || CtrlManager.QueryCustomScreen(CtrlManager.CTRL_GAMESCREEN_WND) == null
                || Engine.getInstance().isCurrentState(Engine.GAME_STATE_IS_SWITCHMAPING)
                || (MyGameCanvas.loadPercent > 0 && MyGameCanvas.loadPercent < 100)) {
            return;
        }
        CtrlManager.closeCtrl(CtrlManager.CTRL_LOGIN_TEMPO_WND);
        // Cleared so that the next window 61, even the same object opened again, starts its own
        // timer.
        m_tempoCs = null;
        MyGameCanvas.loadPercent = 0;
        if (m_tempoTextDrawn) {
            // Only the loading screen calls setLoginTempoTextInit, so the canvas exists here.
            // freeLoad throws when its images were already freed by another caller.
            m_tempoTextDrawn = false;
            try {
                MyGameCanvas.getInstance().freeLoad();
            } catch (RuntimeException e) {
            }
        }
    }

    /** Window 110: 110001 goes back to the login window, 110003 leaves the game (asked first). */
    public void loginHelpLeftCtrl(CustomScreen cs) {
        if (cs.getfocusedID() == 110003) {
            // Leaving is confirmed first: the box's OK comes back as event id + 2.
            CtrlManager.EditBox(Const.other_str[400], "", cs.id + 2, -1, false, cs, null);
        } else if (cs.getfocusedID() == 110001) {
            CtrlManager.closeCtrl(CtrlManager.CTRL_LOGINHELP_WND);
        }
    }

    //--------------------------------------------------------------------------------//
    // Object rows of the trade (20004) and mail (104009) grids
    //--------------------------------------------------------------------------------//

    /**
     * Puts obj into a row of grid: an ItemEx, a Pet, or money (the ImagePointer of the money
     * icon with the amount). Cell 0 of the row is a Button with upID = Const.OBJ_ITEM,
     * OBJ_EUDEMON or OBJ_MONEY, leftID = object id (0 for money), rightID = quantity and
     * downID = item type or pet type; cell 1 holds the name, cell 2 the count. An empty row has
     * upID -1 in cell 0.
     *
     * For part of a stack the bag's quantity box has written the chosen count into rightID of
     * cell 0 of the grid's current line. The row used is the one already holding the same
     * object (money, a pet or a whole item; parts of a stack get a row each), else the current
     * line when it is empty, else the first empty line, else the current line. Line 0 of the
     * trade grid 20004 carries the trade money and never takes an object.
     */
    public static void gridAddObj(Grid grid, Object obj, MyDataType amount) {
        if (grid == null || obj == null) {
            return;
        }
        int cols = grid.getSelMaxCol();
        int lines = grid.getSelMaxLine();
        int cur = grid.getGridCurLine();
        ScreenBase curCell = grid.getGridObj(cur * cols);

        Button icon = new Button("", 0, 0);
        String name;
        int color = Const.colorValArray[0];
        // Whether a row that already holds this object takes it again.
        boolean reuse = true;
        if (obj instanceof ItemEx) {
            ItemEx it = (ItemEx) obj;
            // the amount of an item that does not stack is its durability
            int qty = (it.ucMonopoly & 0x80) == 0 || it.amount < 1 ? 1 : it.amount;
            // A part of a stack: with 20 in the stack and 5 in rightID of the current line's first
            // cell, the row takes 5. Reuse is then turned off, so a second part of the same item
            // gets its own row instead of overwriting the first. A rightID of 0, or one above the
            // stack, is ignored and the whole stack goes in.
            if ((it.ucMonopoly & 0x80) != 0 && it.amount > 1 && curCell != null
                    && curCell.rightID > 0 && curCell.rightID <= it.amount) {
                qty = curCell.rightID;
                reuse = false;
            }
            icon.setItemQuality(it);
            icon.upID = Const.OBJ_ITEM;
            icon.leftID = it.m_ID;
            icon.rightID = qty;
            icon.downID = it.getItemTypeID();
            icon.m_amount = qty > 1 ? qty : 0;
            name = it.m_Name;
            color = Utils.color(it.getItemTypeID(), it.dwStrengthenTimes);
        } else if (obj instanceof Pet) {
            Pet pet = (Pet) obj;
            icon.setImage(Pet.getEudPhotoImg(pet, 0));
            icon.upID = Const.OBJ_EUDEMON;
            icon.leftID = pet.getID();
            icon.rightID = 1;
            icon.downID = pet.getEudemonType();
            name = pet.getName();
        } else if (obj instanceof ImagePointer && amount != null) {
            icon.setImage((ImagePointer) obj);
            icon.upID = Const.OBJ_MONEY;
            icon.leftID = 0;
            icon.rightID = amount.getData();
            name = Const.button_str[134] + " " + amount.getData();
        } else {
            throw new IllegalArgumentException("gridAddObj");
        }

        int first = grid.getID() == 20004 ? 1 : 0;
        int line = -1;
        if (reuse) {
            // The loop stops as soon as line is set, so the first matching row wins. Money rows
            // all have leftID 0, so they match each other: new money overwrites the old money row
            // with the new amount rather than adding a second one.
            for (int i = first; i < lines && line < 0; i++) {
                ScreenBase sb = grid.getGridObj(i * cols);
                if (sb != null && sb.upID == icon.upID && sb.leftID == icon.leftID) {
                    line = i;
                }
            }
        }
        // The check cur >= first keeps the trade money line from being taken as the current line.
        if (line < 0 && cur >= first && (curCell == null || curCell.upID == -1)) {
            line = cur;
        }
        // The first empty line. A null first cell counts as empty, as does upID -1.
        for (int i = first; i < lines && line < 0; i++) {
            ScreenBase sb = grid.getGridObj(i * cols);
            if (sb == null || sb.upID == -1) {
                line = i;
            }
        }
        if (line < 0) {
            // Full: the current line is replaced, except the trade money line (CustomScreen
            // reports the full trade grid after this call).
            if (cur < first) {
                return;
            }
            line = cur;
        }

        int base = line * cols;
        grid.setGridObj(icon, base);
        if (cols > 1) {
            grid.setGridObj(new Button(name, color, 0), base + 1);
        }
        // Every cell past the name is rewritten so nothing of the previous row is left. Only
        // column 2 of an item row with a count above 1 gets text.
        for (int c = 2; c < cols; c++) {
            String s = "";
            if (c == 2 && icon.upID == Const.OBJ_ITEM && icon.rightID > 1) {
                s = String.valueOf(icon.rightID);
            }
            grid.setGridObj(new Button(s, color, 0), base + c);
        }
    }

    //--------------------------------------------------------------------------------//
    // Members of later jobs
    //--------------------------------------------------------------------------------//

    /**
     * Message window 103 over the game screen (an NPC's description, a gathering result): the text
     * in 103004, the window sized to it and centred. Nothing the callers pass uses extra.
     */
    public CustomScreen openMsgWnd(String text, Object extra) {
        CustomScreen cs = CtrlManager.openCtrl(CtrlManager.CTRL_MSGWND_WND);
        TextEx tx = (TextEx) cs.getCtrl(103004);
        tx.clean();
        tx.addContent(text);
        // The text is cut at the screen height less 60, and the window adds 8 above and 8 below
        // and is centred. With ch 320 and 100 pixels of text, the window is 116 high at y 102 and
        // the text starts at 110.
        tx.height = Math.min(tx.getTotalHeight(), MyGameCanvas.ch - 60);
        cs.height = tx.height + 16;
        cs.py = (short) ((MyGameCanvas.ch - cs.height) >> 1);
        tx.py = (short) (cs.py + 8);
        return cs;
    }

    // Equipment conversion filter of the bag (window 57, script 2847): whether the item is one of
    // the allowed ones (MyDataType item ids) sent for the slot.
    public boolean isCanFuse(Vector allowed, int itemId) {
        // No list sent for the slot means no item is allowed.
        if (allowed == null) {
            return false;
        }
        for (int i = allowed.size() - 1; i >= 0; i--) {
            if (((MyDataType) allowed.elementAt(i)).getData() == itemId) {
                return true;
            }
        }
        return false;
    }

    /**
     * Buy-quantity box of the shop window 145: a count of at most two digits, whose OK raises
     * event editBoxMode on cs (CustomScreen checks 1..99 and buys).
     */
    public CustomScreen openEditBox_buyItem(CustomScreen cs, String itemName, int editBoxMode) {
        CustomScreen box = CtrlManager.EditBox(Const.button_str[9] + " *2" + itemName + "*0",
                Const.other_str[194], editBoxMode, -1, true, cs, null);
        if (box != null) {
            Edit edit = (Edit) box.getCtrl(1003);
            // The two-character limit keeps the count within 99 before CustomScreen checks it.
            edit.setCharLimit(2);
            edit.setInputType(1);
        }
        return box;
    }

    //--------------------------------------------------------------------------------//
    // Lottery: window 5
    //--------------------------------------------------------------------------------//

    /** OK on a draw of the list: bet on it, or look at its last result. */
    public void LotteryOK(CustomScreen cs) {
        if (cs.getfocusedID() == 5005 && CustomScreen.getScreenBase(cs, 5005, 1000) != null) {
            Engine.createMenu(new String[]{Const.button_str[0], Const.button_str[2]}, cs);
        }
    }

    /** Bet: the count of cards comes back as event id+14; the result query sends 1537/3. */
    public void LotteryMenu(CustomScreen cs) {
        String menu = m_Engine.getMenuSelStr(10);
        if (menu.equals(Const.button_str[0])) {
            openEditBox_buyItem(cs, CustomScreen.getScreenBase(cs, 5005, 1000).getString(), cs.id + 14);
        } else if (menu.equals(Const.button_str[2])) {
            PacketProcess.getInstance().createPacket(Const._MSG_LOTTERY,
                    new MyShort(Const.ACT_LOTTERY_TYPE_QUERYLOTTERY),
                    new MyInteger(CustomScreen.getScreenBase(cs, 5005, 1000).upID));
            MyGameCanvas.setConnectNowTime(true, false);
        }
    }

    /** The native text form for edit id of cs (its answer comes back through processInput). */
    private static void inputForm(CustomScreen cs, int id) {
        InputForm.displayable(Const.other_str[375], -1,
                Edit.getTextFieldType(((Edit) cs.getCtrl(id)).getTxtInput()), id, cs);
    }

    /** Text cell index of grid g. */
    static Button cell(Grid g, int index, String text) {
        Button b = new Button(text, Const.colorValArray[0], 0);
        g.setGridObj(b, index);
        return b;
    }

    // Pet talent: window 26. Var 0 is the 1127 EUDEMONSHOW_EUDSTATUS record; the upID of a row
    // is the talent's index in it.
    public void TalendOK(CustomScreen cs) {
        ScreenBase row = CustomScreen.getScreenBase(cs, 26002, 1000);
        if (cs.getfocusedID() == 26002 && row != null && row.upID != -1) {
            Engine.createMenu(new String[]{Const.button_str[2]}, cs);
        }
    }

    /** Kiểm tra: the talent's description in window 94. */
    public void TalendMenu(CustomScreen cs) {
        String menu = m_Engine.getMenuSelStr(10);
        ScreenBase row = CustomScreen.getScreenBase(cs, 26002, 1000);
        // The menu has a single entry; any other string, or an empty line, does nothing.
        if (!menu.equals(Const.button_str[2]) || row == null || row.upID == -1) {
            return;
        }
        PacketProcess p = (PacketProcess) cs._getVarAt(0);
        // Each talent takes four values of the record after the first three: talent 2 starts at
        // 11, with its name at 12 and its description at 14.
        int k = 3 + row.upID * 4;
        CustomScreen des = CtrlManager.openCtrl(CtrlManager.CTRL_EUDADVDES_WND);
        des.titleCtrl(p.getStringParamAt(k + 1));
        TextEx tx = (TextEx) des.getCtrl(94001);
        tx.clean();
        tx.addString(p.getStringParamAt(k + 3));
    }

    //--------------------------------------------------------------------------------//
    // Guild: windows 33 (management; type 10 the announcement) and 34 (guild list)
    //--------------------------------------------------------------------------------//

    /**
     * Opens window 33 (cs null) or reuses it: type 0 is the management, 10 the announcement;
     * arg is a guild id, 0 for the user's own. Var 0 keeps the type, var 1 the lines of the list
     * grid 33004 and var 2 the guild id. The tabs come from BusinessOne.itctrl_add_title.
     */
    public void synSystemInit(CustomScreen cs, int type, int arg) {
        if (cs == null) {
            cs = CtrlManager.openCtrl(CtrlManager.CTRL_SYNSYSTEM_WND);
        }
        cs.titleCtrl(type == 10 ? Const.button_str[11] : Const.button_str[105]);
        cs.setVarAt(Const.SYNSYSTEM_STATUS_CURWND, new MyInteger(type));
        // The line count is the page size of the list requests.
        cs.setVarAt(Const.SYNSYSTEM_INT_MAXLINE, new MyInteger(((Grid) cs.getCtrl(33004)).getSelMaxLine()));
        // A guild id of 0 stands for the user's own guild, read now.
        cs.setVarAt(Const.SYNSTEM_INT_SYNID, new MyInteger(arg != 0 ? arg : EntityManager.s_pUser.get_SYN_ID()));
        ((StringList) cs.getCtrl(33002)).clear();
        BusinessOne.itctrl_add_title(cs, type, 0, 0, 33002);
        cs.setFocusedId(33002);
        synWndInit(cs);
    }

    /**
     * Shows the selected tab of window 33: the member and applicant tabs are paged lists in grid
     * 33004 (1136 / 1137 {Short 1, Short page, Short lines}); the others are texts in 33006
     * (1107 {Short query, Int guild id}); the announcement and aim tabs show the edit button 33020.
     */
    public void synWndInit(CustomScreen cs) {
        String tab = CustomScreen.getListCurStr(cs, 33002);
        Grid grid = (Grid) cs.getCtrl(33004);
        TextEx text = (TextEx) cs.getCtrl(33006);
        grid.clear();
        grid.setSel(0);
        text.clean();
        // Members and applicants are the paged tabs. Every other tab is a text tab, asked for with
        // one 1107 query.
        int msg = tab.equals(Const.button_str[122]) ? Const._MSG_SYNNAMELIST
                : tab.equals(Const.text_str[77]) ? Const._MSG_SYNMEMBERLIST : 0;
        // Worked out for every tab because the edit button depends on it; for a list tab it is
        // never sent.
        int query = synTextQuery(cs);
        if (msg != 0) {
            cs.activeCtrl(33004, false);
            cs.disactiveCtrl(33006);
        } else {
            cs.activeCtrl(33006, false);
            cs.disactiveCtrl(33004);
        }
        if (query == Const.MSG_SYN_QUERY_ANNOUNCE || query == Const.MSG_SYN_QUERY_TENET) {
            cs.activeCtrl(33020, false);
        } else {
            cs.disactiveCtrl(33020);
        }
        if (msg != 0) {
            cs.initPageData(33004, msg, Const.SYN_NAMELIST_QUERY_ALL,
                    cs.getVarAt(Const.SYNSYSTEM_INT_MAXLINE).getData(), null);
            cs.notifyFlushPage(0);
        } else {
            // Text tabs have no pages, so the page data of a list tab is dropped first.
            cs.delCurPage();
            PacketProcess.getInstance().createPacket(Const._MSG_SYNDICATE, new MyShort((short) query),
                    new MyInteger(cs.getVarAt(Const.SYNSTEM_INT_SYNID).getData()));
            MyGameCanvas.setConnectNowTime(true, false);
        }
    }

    /** The 1107 query of the text tab selected in window 33 (the list tabs give the info query). */
    public static int synTextQuery(CustomScreen cs) {
        String tab = CustomScreen.getListCurStr(cs, 33002);
        // Type 10 is the announcement window, and its default tab is the announcement.
        if (cs.getVarAt(Const.SYNSYSTEM_STATUS_CURWND).getData() == 10) {
            return tab.equals(Const.button_str[15]) ? Const.MSG_SYN_QUERY_TENET
                    : tab.equals(Const.text_str[78]) ? Const.MSG_SYN_QUERY_EVENT : Const.MSG_SYN_QUERY_ANNOUNCE;
        }
        return tab.equals(Const.text_str[76]) ? Const.MSG_SYN_QUERY_INFO_TWO
                : tab.equals(Const.text_str[75]) ? Const.MSG_SYN_SPECIAL_INFO_QUERY : Const.MSG_SYN_QUERY_INFO;
    }

    /**
     * Window 33. OK (eventType 0): the edit button asks for the new text (event id+1); a member
     * line opens the member menu, an applicant line accept / refuse. The menu choice
     * (1789450000) sends 1107 {Short action, Int id} (rank up 50, down 51, accept 28, refuse
     * 26), asks 1137 {Short 3} for the wages, or asks to confirm the abdication (id+3) or the
     * expulsion (id+4); the confirmations send 1107 {Short 16 | 4, Int id} and the new text
     * 1107 {Short 20 | 36, Str text}.
     */
    public void synSystemLeftCtrl(CustomScreen cs, int eventType) {
        ScreenBase row = CustomScreen.getScreenBase(cs, 33004, 1000);
        boolean members = CustomScreen.getListCurStr(cs, 33002).equals(Const.button_str[122]);
        // Stays 0 unless a rank change, an accept, a refuse, or a confirmed abdication or
        // expulsion sets it; 0 sends nothing.
        int action = 0;
        if (eventType == 0) {
            if (cs.getfocusedID() == 33020) {
                CustomScreen box = CtrlManager.EditBox(Const.other_str[375], "", cs.id + 1, -1, true, cs, null);
                if (box != null) {
                    ((Edit) box.getCtrl(1003)).setCharLimit(SYN_TEXT_LIMIT);
                }
            } else if (cs.getfocusedID() == 33004 && row != null) {
                Engine.createMenu(members ? new String[] {Const.button_str[52], Const.button_str[66],
                        Const.button_str[53], Const.button_str[64], Const.button_str[16]}
                        : new String[] {Const.button_str[54], Const.button_str[55]}, cs);
            }
            // OK by itself never sends a packet.
            return;
        } else if (eventType == 1789450000) {
            String menu = m_Engine.getMenuSelStr(10);
            // An empty menu string means no entry was chosen.
            if (row == null || menu.length() == 0) {
                return;
            }
            String name = row.getString();
            if (menu.equals(Const.button_str[53])) {
                CtrlManager.EditBox(Const.button_str[53] + " " + name + "?", "", cs.id + 4, -1, false, cs, null);
            } else if (menu.equals(Const.button_str[64])) {
                CtrlManager.EditBox(Utils.substituteString(Const.other_str[282], "*3", name).trim() + "?", "",
                        cs.id + 3, -1, false, cs, null);
            } else if (menu.equals(Const.button_str[16])) {
                PacketProcess.getInstance().createPacket(Const._MSG_SYNMEMBERLIST,
                        new MyShort(Const.SYNMEMBER_WAGE_QUERY));
                MyGameCanvas.setConnectNowTime(true, false);
            } else {
                // The last choice left is the applicant menu's other entry, refuse.
                action = menu.equals(Const.button_str[52]) ? Const.MSG_SYN_SETRANKUP
                        : menu.equals(Const.button_str[66]) ? Const.MSG_SYN_SETRANKDOWN
                        : menu.equals(Const.button_str[54]) ? Const.MSG_SYN_JOIN_ACCEPT : Const.MSG_SYN_JOIN_REJECT;
            }
        } else if (eventType == cs.id + 1) {
            // The edit box is still open when its event arrives, so the text is read from it.
            String text = CtrlManager.QueryCustomScreen(CtrlManager.CTRL_EDITBOX_WND).getCtrl(1003).getString();
            PacketProcess.getInstance().createPacket(Const._MSG_SYNDICATE,
                    new MyShort(synTextQuery(cs) == Const.MSG_SYN_QUERY_TENET ? Const.MSG_SYN_SET_TENET
                            : Const.MSG_SYN_SET_ANNOUNCE), new MyString(text));
            MyGameCanvas.setConnectNowTime(true, false);
        } else if (row != null) {
            // The confirmations id+3 (abdication) and id+4 (expulsion) arrive here; any event
            // other than id+3 is taken as expulsion.
            action = eventType == cs.id + 3 ? Const.MSG_SYN_QUERY_DEMISE : Const.MSG_SYN_KICKOUT;
        }
        // action is set only on paths where row is not null, and row.upID is the member's id.
        if (action != 0) {
            PacketProcess.getInstance().createPacket(Const._MSG_SYNDICATE, new MyShort((short) action),
                    new MyInteger(row.upID));
            MyGameCanvas.setConnectNowTime(true, false);
        }
    }

    /**
     * Window 34, a guild line: OK opens the menu "Kiểm tra" (1107 {Short 11, Int guild id}), and
     * without a guild "Vào bang" (27), or for a leader of another guild "Tuyệt giao" (8, a war
     * with it); the choice (1789450000) sends it.
     */
    public void synSystemLeftCtrlList(CustomScreen cs, int eventType) {
        ScreenBase row = CustomScreen.getScreenBase(cs, 34005, 1000);
        if (row == null || cs.getfocusedID() != 34005) {
            return;
        }
        User u = EntityManager.s_pUser;
        if (eventType == 0) {
            String[] menu = {Const.button_str[2]};
            // Rank 0 means no guild, so the user is offered joining.
            if (u.get_SYN_rank() == 0) {
                menu = new String[] {Const.button_str[2], Const.button_str[78]};
            } else if (u.get_SYN_rank() <= Const.SYN_RANK_PRESIDENT_VICE_LADY && row.upID != u.get_SYN_ID()) {
                menu = new String[] {Const.button_str[2], Const.button_str[13]};
            }
            Engine.createMenu(menu, cs);
            return;
        }
        String menu = m_Engine.getMenuSelStr(10);
        if (menu.length() == 0) {
            return;
        }
        // Any other choice, including the look entry, sends the info query.
        int action = menu.equals(Const.button_str[78]) ? Const.MSG_SYN_JOIN_BY_ID
                : menu.equals(Const.button_str[13]) ? Const.MSG_SYN_HOSTILE : Const.MSG_SYN_QUERY_INFO;
        PacketProcess.getInstance().createPacket(Const._MSG_SYNDICATE, new MyShort((short) action),
                new MyInteger(row.upID));
        MyGameCanvas.setConnectNowTime(true, false);
    }

    /** Opens window 34 with all guilds, paged: 1136 {Short 6, Short page, Short lines}. */
    public void openSynListWnd(CustomScreen cs, int type) {
        if (cs == null) {
            cs = CtrlManager.openCtrl(CtrlManager.CTRL_SYNSYSTEMLIST_WND);
        }
        cs.titleCtrl(EntityManager.s_pUser.get_SYN_rank() == 0 ? Const.button_str[78] : Const.button_str[4]);
        cs.setVarAt(Const.SYNLIST_INT_WNDTYPE, new MyInteger(type));
        cs.setVarAt(Const.SYNLIST_INT_CITYID, new MyInteger(0));
        cs.setFocusedId(34005);
        cs.initPageData(34005, Const._MSG_SYNNAMELIST, Const.SYNLISTSCRIPT_THISALL_QUERY,
                ((Grid) cs.getCtrl(34005)).getSelMaxLine(), null);
        cs.notifyFlushPage(0);
    }

    //--------------------------------------------------------------------------------//
    // Guild secret arts: window 59
    //--------------------------------------------------------------------------------//

    /**
     * Opens window 59 (cs null) with the list of action, paged in grid 59007: 1604 {Short action,
     * Short page, Short lines}. Action 31 lists what can be researched, with the tabs research /
     * build (32); 34 what is ready to complete. Var 0 keeps the action the window was opened with.
     */
    public void openSynTechWnd(CustomScreen cs, int action, int a, int b) {
        if (cs == null) {
            cs = CtrlManager.openCtrl(CtrlManager.CTRL_SYNTECHNOLOGY_WND);
        }
        cs.titleCtrl(Const.text_str[88]);
        cs.setVarAt(0, new MyInteger(action));
        StringList tabs = (StringList) cs.getCtrl(59006);
        // Only the research list has tabs. The completion list (34) hides them, and its button
        // completes instead.
        if (action == Const.MSG_SCIENCEABLELIST_QUERYEX_1) {
            tabs.clear();
            tabs.addStringArray(new String[] {Const.button_str[28], Const.button_str[29]});
            tabs.setSel(0);
            cs.activeCtrl(59006, false);
            cs.setButtonString(59005, Const.button_str[28]);
        } else {
            cs.disactiveCtrl(59006);
            cs.setButtonString(59005, Const.button_str[144]);
        }
        ((TextEx) cs.getCtrl(59020)).clean();
        cs.setFocusedId(59007);
        cs.initPageData(59007, Const._MSG_SYNBUILD, action, ((Grid) cs.getCtrl(59007)).getSelMaxLine(), null);
        cs.notifyFlushPage(0);
    }

    /** Tab 59006 changed: the research (31) or build (32) list from page 0. */
    public void synTechnologyFlushWnd(CustomScreen cs) {
        ((Grid) cs.getCtrl(59007)).clear();
        ((TextEx) cs.getCtrl(59020)).clean();
        // Tab 0 is research (31) and tab 1 is building (32).
        cs.resetPageData(0, ((StringList) cs.getCtrl(59006)).getSel() == 0 ? Const.MSG_SCIENCEABLELIST_QUERYEX_1
                : Const.MSG_SCIENCEABLELIST_QUERYEX_2, 0, 1, 0);
        cs.notifyFlushPage(0);
    }

    /**
     * OK on a line of 59007 shows its description in 59020 and moves to the button 59005, which
     * starts the research or building of the line (1604 {Short 38, Int id}) or, in the window
     * opened with 34, completes it (1604 {Short 37, Int id}).
     */
    public void synTechnologyLeftCtrl(CustomScreen cs) {
        ScreenBase row = CustomScreen.getScreenBase(cs, 59007, 1000);
        if (row == null) {
            return;
        }
        if (cs.getfocusedID() == 59007) {
            TextEx text = (TextEx) cs.getCtrl(59020);
            text.clean();
            text.addContent(((Button) row).m_SaveStr);
            cs.setFocusedId(59005);
        } else if (cs.getfocusedID() == 59005) {
            // Var 0 still holds the action the window was opened with, since a tab change does not
            // touch it.
            PacketProcess.getInstance().createPacket(Const._MSG_SYNBUILD,
                    new MyShort(cs.getVarAt(0).getData() == Const.MSG_SCIENCEABLECOMPLTET_1
                            ? Const.MSG_SCIENCEABLECOMPLTETSTUDY : Const.MSG_SCIENCEACHECK),
                    new MyInteger(row.upID));
            MyGameCanvas.setConnectNowTime(true, false);
        }
    }

    /**
     * Fills grid gridId of cs from a list reply, values from start on: {Short total pages (0: not
     * paged), Byte n, n x (Int id, fields x value [, Int map, Short x, Short y when place])}. One
     * line per record: each cell a Button with upID = id, the text of a value and, with place,
     * downID = map, leftID = x, rightID = y; a value past the grid's columns is kept in m_SaveStr
     * of the line's first cell. The lines after n are cleared.
     */
    public static void fillList(CustomScreen cs, int gridId, PacketProcess p, int start, int fields, boolean place) {
        Grid grid = (Grid) cs.getCtrl(gridId);
        int cols = grid.getSelMaxCol();
        // The count is read unsigned, 0 to 255.
        int n = p.getByteParamAt(start + 1) & 0xff;
        // Record length in values: the id, the fields, then map, x and y when place is set. With 2
        // fields and place, a record is 6 values, so record 1 starts at start + 8.
        int size = fields + (place ? 4 : 1);
        // The whole grid is emptied first, so the lines past n stay empty.
        grid.clear();
        // Records beyond the grid's lines are not read.
        for (int i = 0; i < n && i < grid.getSelMaxLine(); i++) {
            int k = start + 2 + i * size;
            for (int f = 0; f < fields; f++) {
                String v = p.m_vecPacket.elementAt(k + 1 + f).toString();
                // A field one past the last column is not shown. It goes into m_SaveStr of the
                // line's cell 0, which field 0 has already set. Fields further out are dropped.
                if (f < cols) {
                    Button b = new Button(v, Const.colorValArray[0], 0);
                    // Every cell of a line carries the record's id, so upID reads the same
                    // whatever column is selected.
                    b.upID = p.getIntParamAt(k);
                    if (place) {
                        b.downID = p.getIntParamAt(k + 1 + fields);
                        b.leftID = p.getShortParamAt(k + 2 + fields);
                        b.rightID = p.getShortParamAt(k + 3 + fields);
                    }
                    grid.setGridObj(b, i * cols + f);
                } else if (f == cols) {
                    ((Button) grid.getGridObj(i * cols)).m_SaveStr = v;
                }
            }
        }
        // A selection past the filled cells goes back to cell 0: for example cell 7, when 2
        // records of 3 columns fill cells 0 to 5.
        if (grid.getSel() >= n * cols) {
            grid.setSel(0);
        }
        // A total of 0 marks a reply without pages, and the page data is left as it is.
        if (cs.m_PageArray != null && p.getShortParamAt(start) > 0) {
            cs.resetPageData(0, -1, -1, p.getShortParamAt(start), 0);
        }
    }


    //--------------------------------------------------------------------------------//
    // List shop (guild treasury, tavern): window 40
    //--------------------------------------------------------------------------------//

    /**
     * Opens the list shop: type 0 is the guild treasury (goods bought with guild contribution,
     * 1033 MSG_SHOP_SYNDICATEGOODS), 2884 the tavern of the NPC in focus (1033
     * MSG_SHOP_RUN_LISTITEM). The pages are asked as {Short action, Short tab, Short page,
     * Short lines}.
     */
    public void openSpeicalShopWnd(CustomScreen cs, int type) {
        if (cs == null) {
            cs = CtrlManager.openCtrl(CtrlManager.CTRL_SPECIALSHOP_WND);
        }
        cs.setVarAt(0, new MyInteger(type));
        cs.titleCtrl(type == 0 ? Const.button_str[67] : Const.text_str[0]);
        StringList tabs = (StringList) cs.getCtrl(40011);
        tabs.clear();
        tabs.addStringArray(new String[]{Const.text_str[43]});
        tabs.setSel(0);
        cs.initPageData(40014, Const._MSG_SHOP,
                type == 0 ? Const.MSG_SHOP_SYNDICATEGOODS : Const.MSG_SHOP_RUN_LISTITEM,
                ((Grid) cs.getCtrl(40014)).getSelMaxLine(), new MyDataType[]{new MyShort((short) 0)});
        cs.notifyFlushPage(0);
    }

    public void specialShopLeftCtrl(CustomScreen cs) {
        if (cs.getfocusedID() == 40014 && CustomScreen.getScreenBase(cs, 40014, 1000) != null) {
            Engine.createMenu(new String[]{Const.button_str[9], Const.button_str[2]}, cs);
        }
    }

    /** Buy: the count comes back as event id+1; look: the item type's description (1032/16). */
    public void specialShopMenuCommand(CustomScreen cs) {
        String menu = m_Engine.getMenuSelStr(10);
        ScreenBase sb = CustomScreen.getScreenBase(cs, 40014, 1000);
        if (menu.equals(Const.button_str[9])) {
            openEditBox_buyItem(cs, sb.getString(), cs.id + 1);
        } else if (menu.equals(Const.button_str[2])) {
            PacketProcess.getInstance().createPacket(Const._MSG_ITEMTYPEINFO,
                    new MyByte(Const.MSG_ITEMTYPEINFO_QUERY), new MyInteger(sb.upID));
            MyGameCanvas.setConnectNowTime(true, false);
        }
    }

    // Master and apprentice: window 41.

    /** Tabs of window 41: the user's master, the user's apprentices (tab + 1 goes to the server). */
    private static final String[] MASTER_TABS = { "Sư phụ", Const.button_str[60] };

    /**
     * Window 41 on tab type: the page {Short TUROR_ACT_OPEN_STATE, Short tab + 1, Short page,
     * Short lines} (CustomScreen sets tab + 1 on a tab change); grid 41012 name, level, relation.
     */
    public void openMasterWnd(CustomScreen cs, int type) {
        if (cs == null) {
            cs = CtrlManager.openCtrl(CtrlManager.CTRL_MASTER_WND);
        }
        cs.titleCtrl(Const.text_str[53]);
        StringList tabs = (StringList) cs.getCtrl(41011);
        tabs.addStringArray(MASTER_TABS);
        tabs.setSel(type);
        cs.setFocusedId(41012);
        // Tab 0, the master, is sent as 1.
        pagedList(cs, 41012, Const._MSG_TUTOR, Const.TUROR_ACT_OPEN_STATE, new MyDataType[] { new MyShort((short) (type + 1)) });
    }

    /** Starts the paged list of grid gridId: msg {Short action, extras, Short page, Short lines}. */
    private static void pagedList(CustomScreen cs, int gridId, int msg, int action, MyDataType[] extras) {
        cs.initPageData(gridId, msg, action, ((Grid) cs.getCtrl(gridId)).getSelMaxLine(), extras);
        cs.notifyFlushPage(0);
    }

    /** OK on a person of window 41: the menu, leaving the master or putting an apprentice out. */
    public void masterWndLeftCtrl(CustomScreen cs) {
        if (cs.getfocusedID() != 41012 || CustomScreen.getScreenBase(cs, 41012, 1000) == null) {
            return;
        }
        boolean master = ((StringList) cs.getCtrl(41011)).getSel() == 0;
        Engine.createMenu(new String[] { Const.button_str[2], Const.button_str[12],
                master ? Const.text_str[50] : Const.text_str[61] }, cs);
    }

    /** Leaving the master: 1132 TUTOR_ACT_BREAK, putting out: TUTOR_ACT_TEACH_BREAK {Int id}. */
    public void masterWndMenuCommand(CustomScreen cs) {
        String menu = Engine.getInstance().getMenuSelStr(10);
        ScreenBase sb = CustomScreen.getScreenBase(cs, 41012, 1000);
        if (menu.equals(Const.text_str[50]) || menu.equals(Const.text_str[61])) {
            MyGameCanvas.setConnectNowTime(true, false);
            PacketProcess.getInstance().createPacket(Const._MSG_TUTOR, new MyShort(menu.equals(Const.text_str[50])
                    ? Const.TUTOR_ACT_BREAK : Const.TUTOR_ACT_TEACH_BREAK), new MyInteger(sb.upID));
        } else {
            m_BusinessOne.playerMenuCommand(cs, sb.upID, sb.getString(), menu);
        }
    }

    /**
     * Window 38 as the manor of ownerId (also after "Vào nông trang"): its buildings are asked
     * with 1312 ACT_MAKEEUDBUILD_CLICK_MANOR, as the menu "Nông trường trang viên" does.
     */
    public void openManor(int ownerId) {
        CustomScreen cs = CtrlManager.openCtrl(CtrlManager.CTRL_PAAVISYSTEM_WND);
        PacketProcess.getInstance().createPacket(Const._MSG_MAKEEUDBUILD,
                new MyShort(Const.ACT_MAKEEUDBUILD_CLICK_MANOR), new MyInteger(ownerId));
        cs.titleCtrl(Const.text_str[159]);
        BusinessOne.itctrl_add_title(cs, 0, 0, 0, 38002);
    }

    // Achievements and titles: window 42.

    /** Window 42's var 0: 0 achievements, 1 titles, 2 achievements from the strength window. */
    private static final int ACH_TITLES = 1;
    private static final String[] ACH_TABS = { "Tổng quan", "Thống kê", "Loại" };
    private static final String[] TITLE_TABS = { "Cốt truyện", Const.text_str[12], "Đặc biệt" };
    private static final String ACH_DETAIL = "Chi tiết", ACH_AWARD = "Nhận thưởng", TITLE_WEAR = "Đeo",
            TITLE_HIDE = "Tháo";

    /**
     * Window 42, var 0 = wndType, var 1 = the player shown: achievements (1314, the tab + 1 the
     * view, Int player) or titles (1131, tab + 1 the view). 42010 switches between the two. a is
     * the first tab (-1: 0).
     */
    public void openAchieveMentWnd(CustomScreen cs, int a, int wndType, int playerId) {
        if (cs == null) {
            cs = CtrlManager.openCtrl(CtrlManager.CTRL_ACHIEVEMENT_WND);
        }
        // An id of 0 or below shows the user.
        if (playerId <= 0) {
            playerId = EntityManager.s_pUser.getID();
        }
        cs.setVarAt(0, new MyInteger(wndType));
        cs.setVarAt(1, new MyInteger(playerId));
        boolean titles = wndType == ACH_TITLES;
        cs.titleCtrl(titles ? Const.text_str[107] : Const.text_str[12]);
        ((Button) cs.getCtrl(42010)).setText(titles ? Const.text_str[12] : Const.text_str[107]);
        StringList tabs = (StringList) cs.getCtrl(42011);
        tabs.addStringArray(titles ? TITLE_TABS : ACH_TABS);
        // A negative first tab becomes 0, and the view sent is tab + 1.
        tabs.setSel(Math.max(0, a));
        cs.setFocusedId(42013);
        cs.delCurPage();
        // Titles are the user's own, so only the achievement request carries the player.
        pagedList(cs, 42013, titles ? Const._MSG_TITLE : Const._MSG_ACHIEVEMENT, Math.max(0, a) + 1,
                titles ? null : new MyDataType[] { new MyInteger(playerId) });
    }

    /** OK in window 42: 42010 switches the view; on a line, its menu. */
    public void achieveMentLeftCtrl(CustomScreen cs) {
        boolean titles = cs.getVarAt(0).getData() == ACH_TITLES;
        if (cs.getfocusedID() == 42010) {
            // The other view opens on its first tab for the same player.
            openAchieveMentWnd(cs, 0, titles ? 0 : ACH_TITLES, cs.getVarAt(1).getData());
        } else if (cs.getfocusedID() == 42013 && CustomScreen.getScreenBase(cs, 42013, 1000) != null) {
            Engine.createMenu(titles ? new String[] { TITLE_WEAR, TITLE_HIDE } : new String[] { ACH_DETAIL, ACH_AWARD }, cs);
        }
    }

    /**
     * A title is worn or taken off (1131 TITLE_SET_DISPLAY / TITLE_SET_HIDE {Int id}), an
     * achievement's award taken (1314 ACHIEVEMENT_RECEIVE_AWARD {Int id}) or its steps shown.
     */
    public void achieveMentWndMenuComm(CustomScreen cs) {
        String menu = Engine.getInstance().getMenuSelStr(10);
        int id = CustomScreen.getScreenBase(cs, 42013, 1000).upID;
        // Window 43 sends its own request, so this returns before setConnectNowTime.
        if (menu.equals(ACH_DETAIL)) {
            openAchDetailWnd(null, id, cs.getVarAt(1).getData(), ACHDETAIL_ACHIEVEMENT);
            return;
        }
        MyGameCanvas.setConnectNowTime(true, false);
        if (menu.equals(ACH_AWARD)) {
            PacketProcess.getInstance().createPacket(Const._MSG_ACHIEVEMENT, new MyShort(Const.ACHIEVEMENT_RECEIVE_AWARD),
                    new MyInteger(id));
        } else {
            PacketProcess.getInstance().createPacket(Const._MSG_TITLE, new MyShort(menu.equals(TITLE_WEAR)
                    ? Const.TITLE_SET_DISPLAY : Const.TITLE_SET_HIDE), new MyInteger(id));
        }
    }

    // Detail list (team members, achievement detail, guild titles): window 43.

    /** Window 43's var 0: one achievement's steps, the guild titles, the team. */
    private static final int ACHDETAIL_ACHIEVEMENT = 0, ACHDETAIL_SYNTITLE = 1, ACHDETAIL_TEAM = 2;
    private static final String TEAM_PROMOTE = "Chuyển đội trưởng";
    private static final String TEAM_KICK = "Khai trừ";
    private static final String TITLE_REVOKE = "Thu hồi";

    /**
     * Window 43, var 0 = wndType. wndType 0: the steps of achievement a of player b (1314
     * ACHIEVEMENT_VIEW_ACH_DAILY {Int a, Int b}, paged); 1: the guild's titles and their holders
     * (1606 SYN_TITLE_OPEN, paged). wndType 2, the user's team: grid 43015 one line per member
     * (name, level, life; every cell's upID the member's id, the leader in another colour), 43012
     * auto inviting on or off, 43013 leave the team, 43014 disband it. An open window is filled
     * again (cs given).
     */
    public void openAchDetailWnd(CustomScreen cs, int a, int b, int wndType) {
        // The achievement and title views always open the window and ignore cs; the three team
        // buttons are hidden there.
        if (wndType != ACHDETAIL_TEAM) {
            cs = CtrlManager.openCtrl(CtrlManager.CTRL_ACHIEVEMENT_DETAIL_WND);
            cs.setVarAt(0, new MyInteger(wndType));
            boolean titles = wndType == ACHDETAIL_SYNTITLE;
            cs.titleCtrl(titles ? Const.text_str[104] : Const.text_str[12]);
            for (int id = 43012; id <= 43014; id++) {
                cs.disactiveCtrl(id);
            }
            pagedList(cs, 43015, titles ? Const._MSG_SYNTITLE : Const._MSG_ACHIEVEMENT,
                    titles ? Const.SYN_TITLE_OPEN : Const.ACHIEVEMENT_VIEW_ACH_DAILY,
                    titles ? null : new MyDataType[] { new MyInteger(a), new MyInteger(b) });
            return;
        }
        // The team view reuses an open window, as when the auto-invite button refreshes it.
        if (cs == null) {
            cs = CtrlManager.openCtrl(CtrlManager.CTRL_ACHIEVEMENT_DETAIL_WND);
        }
        cs.setVarAt(0, new MyInteger(wndType));
        cs.titleCtrl(Const.text_str[73]);
        ((Button) cs.getCtrl(43012)).setText(Const.other_str[326]
                + (Const.autoAskingFlag ? Const.other_str[74] : Const.other_str[75]));
        Grid grid = (Grid) cs.getCtrl(43015);
        int cols = grid.getSelMaxCol();
        Vector members = EntityManager.s_teamMembers;
        // At least one line even with no members; 3 members in 3 columns make 9 cells.
        grid.tensileGridAmount(Math.max(1, members.size()) * cols, false);
        int leader = m_Business.getTeamLeaderID();
        for (int i = 0; i < members.size(); i++) {
            MyDataType[] m = (MyDataType[]) members.elementAt(i);
            int id = m[PacketProcess._MSG_TEAMMEMBERS_ID_INT].getData();
            // Colour 3 marks the leader.
            int color = Const.colorValArray[id == leader ? 3 : 0];
            String[] cells = { m[PacketProcess._MSG_TEAMMEMBERS_NAME_STRING].toString(),
                    "Lv" + m[PacketProcess._MSG_TEAMMEMBERS_LEVEL_SHORT].getData(),
                    m[PacketProcess._MSG_TEAMMEMBERS_HP_INT].getData() + "/"
                            + m[PacketProcess._MSG_TEAMMEMBERS_MAXHP_INT].getData() };
            for (int c = 0; c < cols && c < cells.length; c++) {
                Button bt = new Button(cells[c], color, 0);
                bt.upID = id;
                grid.setGridObj(bt, i * cols + c);
            }
        }
    }

    /** OK in window 43: the menu of a guild title or a team member; a step has none. */
    public void achDetailWndLeftCtrl(CustomScreen cs) {
        int type = cs.getVarAt(0).getData();
        // The title menu opens here, and the type check below then returns because this is not the
        // team view.
        if (type == ACHDETAIL_SYNTITLE && cs.getfocusedID() == 43015 && CustomScreen.getScreenBase(cs, 43015, 1000) != null) {
            Engine.createMenu(new String[] { Const.text_str[108], TITLE_REVOKE }, cs);
        }
        if (type != ACHDETAIL_TEAM) {
            return;
        }
        // isInATeam() == 1 is the leader test; other members get the shorter menu, or the message
        // on the leader's buttons.
        boolean leader = Business.isInATeam() == 1;
        GameScreen gs = GameScreen.getInstance();
        switch (cs.getfocusedID()) {
        case 43015:
            ScreenBase sb = CustomScreen.getScreenBase(cs, 43015, 1000);
            if (sb == null) {
                return;
            }
            String[] menu = { Const.button_str[2], Const.button_str[12], Const.button_str[23], Const.text_str[68] };
            // The leader gets promote and kick for other members, not for himself.
            if (leader && sb.upID != EntityManager.s_pUser.getID()) {
                menu = new String[] { Const.button_str[2], Const.button_str[12], Const.text_str[68], TEAM_PROMOTE,
                        TEAM_KICK };
            }
            Engine.createMenu(menu, cs);
            break;
        case 43012:
            if (!leader) {
                CtrlManager.MessageBox(Const.other_str[7]);
                return;
            }
            // Toggled locally, then the window is filled again to show the new state.
            Const.autoAskingFlag = !Const.autoAskingFlag;
            openAchDetailWnd(cs, -1, 0, ACHDETAIL_TEAM);
            break;
        case 43013:
            // A leader with others in the team gets the leader's leave dialog, naming another
            // member.
            if (leader && EntityManager.s_teamMembers.size() > 1) {
                gs.showApplyDlg(otherTeamMemberName(), Const.other_str[285],
                        GameScreen.MODE_SURE_LEADER_LEAVE_TEAM, GameScreen.MODE_NOTSURE_LEADER_LEAVE_TEAM);
            } else {
                gs.showApplyDlg("", Const.other_str[156], GameScreen.MODE_SURE_MEMBER_LEAVE_TEAM,
                        GameScreen.MODE_NOTSURE_MEMBER_LEAVE_TEAM);
            }
            break;
        case 43014:
            if (!leader) {
                CtrlManager.MessageBox(Const.other_str[7]);
                return;
            }
            gs.showApplyDlg("", Const.other_str[155], GameScreen.MODE_SURE_CRUSH_TEAM,
                    GameScreen.MODE_NOTSURE_CRUSH_TEAM);
            break;
        }
    }

    /** The first member who is not the user. */
    private static String otherTeamMemberName() {
        Vector members = EntityManager.s_teamMembers;
        for (int i = 0; i < members.size(); i++) {
            MyDataType[] m = (MyDataType[]) members.elementAt(i);
            if (m[PacketProcess._MSG_TEAMMEMBERS_ID_INT].getData() != EntityManager.s_pUser.getID()) {
                return m[PacketProcess._MSG_TEAMMEMBERS_NAME_STRING].toString();
            }
        }
        // Empty when the user is alone in the list.
        return "";
    }

    /**
     * The menu of window 43. A guild title is given to the user or taken back (1606
     * SYN_TITLE_AWARD / SYN_TITLE_REVOKED {Int title}). On a team member: making him leader is
     * confirmed with event id+5 (1023 MSG_TEAM_PROMOTELEADER), putting him out with id+6 (1023
     * MSG_TEAM_KICKOUT); the other entries act on the player (BusinessOne.playerMenuCommand).
     */
    public void achDetailWndMenuCommand(CustomScreen cs) {
        String menu = Engine.getInstance().getMenuSelStr(10);
        ScreenBase sb = CustomScreen.getScreenBase(cs, 43015, 1000);
        if (cs.getVarAt(0).getData() == ACHDETAIL_SYNTITLE) {
            MyGameCanvas.setConnectNowTime(true, false);
            PacketProcess.getInstance().createPacket(Const._MSG_SYNTITLE, new MyShort(menu.equals(TITLE_REVOKE)
                    ? Const.SYN_TITLE_REVOKED : Const.SYN_TITLE_AWARD), new MyInteger(sb.upID));
        } else if (menu.equals(TEAM_PROMOTE)) {
            CtrlManager.EditBox(sb.getString() + Const.other_str[285], "", cs.id + 5, -1, false, cs, null);
        } else if (menu.equals(TEAM_KICK)) {
            CtrlManager.EditBox(sb.getString() + Const.other_str[286], "", cs.id + 6, -1, false, cs, null);
        } else {
            m_BusinessOne.playerMenuCommand(cs, sb.upID, sb.getString(), menu);
        }
    }

    //--------------------------------------------------------------------------------//
    // Security lock: windows 46 and 47 (1205 _MSG_ACCOUNTSAFEKEY, sub-codes MSG_SAFEKEY_*)
    //--------------------------------------------------------------------------------//

    /**
     * Window 46, for an account that has a lock: 46007 the lock password, 46009 and 46011 the
     * new one twice (46014 changes it); 46031 takes the lock off (asked first, event id+2).
     */
    public void openSecurityWnd(String text) {
        CustomScreen cs = CtrlManager.openCtrl(CtrlManager.CTRL_SECURITYLOCK_WND);
        cs.titleCtrl(Const.other_str[255]);
        setSecurityText(cs, 46006, text);
        cs.setFocusedId(46007);
    }

    /**
     * Window 47, var 0 = mode: MSG_SAFEKEY_CREATE sets a lock password (47011, repeated in
     * 47013), MSG_SAFEKEY_OPEN asks the lock password of a locked account (47011 only); 47016
     * sends it.
     */
    public void openSecPasswordWnd(int mode, String text) {
        CustomScreen cs = CtrlManager.openCtrl(CtrlManager.CTRL_SECURITYPASSWORD_WND);
        cs.setVarAt(0, new MyInteger(mode));
        cs.titleCtrl(Const.other_str[255]);
        setSecurityText(cs, 47017, text);
        // Opening needs no repeat, so the second edit and 47021 are hidden.
        if (mode == Const.MSG_SAFEKEY_OPEN) {
            cs.disactiveCtrl(47013);
            cs.disactiveCtrl(47021);
        }
        cs.setFocusedId(47011);
    }

    private static void setSecurityText(CustomScreen cs, int id, String text) {
        TextEx tx = (TextEx) cs.getCtrl(id);
        tx.clean();
        tx.addString(text);
    }

    /** OK on an edit asks its text; the password edits are compared before anything is sent. */
    private static boolean securityEdit(CustomScreen cs, int focus, int[] edits) {
        for (int i = 0; i < edits.length; i++) {
            if (focus == edits[i]) {
                // The form takes up to 13 characters as a password; true tells the caller that the
                // OK has been handled.
                InputForm.displayable(Const.other_str[372], 13, TextField.PASSWORD, focus, cs);
                return true;
            }
        }
        return false;
    }

    /** Whether the text of edit a is a password (at least 6 characters) repeated in edit b. */
    private static boolean samePasswords(CustomScreen cs, int a, int b) {
        String pwd = cs.getCtrl(a).getString();
        // Fewer than 6 characters is refused before the repeat is compared.
        if (pwd.length() < 6) {
            CtrlManager.MessageBox(Const.other_str[583]);
            return false;
        }
        // b 0 skips the repeat, as when opening a locked account.
        if (b != 0 && !pwd.equals(cs.getCtrl(b).getString())) {
            CtrlManager.MessageBox("Mật khẩu không khớp，xin hãy điền lại！");
            return false;
        }
        return true;
    }

    /** 46014: 1205 {Short MSG_SAFEKEY_MODIFY, Str lock password, Str new lock password}. */
    public void securityWndLeftCtrl(CustomScreen cs) {
        int focus = cs.getfocusedID();
        if (securityEdit(cs, focus, new int[]{46007, 46009, 46011})) {
            return;
        }
        if (focus == 46031) {
            CtrlManager.EditBox("Bỏ khoá an toàn của tài khoản?", "", cs.id + 2, -1, false, cs, null);
        } else if (focus == 46014 && samePasswords(cs, 46009, 46011)) {
            PacketProcess.getInstance().createPacket(Const._MSG_ACCOUNTSAFEKEY,
                    new MyShort(Const.MSG_SAFEKEY_MODIFY), new MyString(cs.getCtrl(46007).getString()),
                    new MyString(cs.getCtrl(46009).getString()));
            MyGameCanvas.setConnectNowTime(true, false);
        }
    }

    /** 47016: 1205 {Short mode (MSG_SAFEKEY_CREATE or MSG_SAFEKEY_OPEN), Str lock password}. */
    public void secPasswordWndLeftCtrl(CustomScreen cs) {
        int focus = cs.getfocusedID();
        int mode = cs.getVarAt(0).getData();
        if (securityEdit(cs, focus, new int[]{47011, 47013})) {
            return;
        }
        if (focus == 47016 && samePasswords(cs, 47011, mode == Const.MSG_SAFEKEY_CREATE ? 47013 : 0)) {
            // The window's mode is sent as the sub-code.
            PacketProcess.getInstance().createPacket(Const._MSG_ACCOUNTSAFEKEY, new MyShort((short) mode),
                    new MyString(cs.getCtrl(47011).getString()));
            MyGameCanvas.setConnectNowTime(true, false);
        }
    }

    //--------------------------------------------------------------------------------//
    // Tasks: windows 66 (task list, faction reputation) and 67 (task description)
    //--------------------------------------------------------------------------------//

    /**
     * Opens window 66 (cs null): wndType 22 the tasks taken and 21 those that can be taken (tabs
     * 66021), 1 the faction reputation; mode 1 picks a task for a chat link. A page holds up to
     * four groups, each a header grid (66004, 66006, ...) over its list grid (the next id):
     * 1403 {Short wndType, Short page, Short lines}.
     */
    public void openTaskMainWnd(CustomScreen cs, int wndType, int mode) {
        if (cs == null) {
            cs = CtrlManager.openCtrl(CtrlManager.CTRL_TASKMAIN_WND);
        }
        cs.titleCtrl(wndType == 1 ? Const.button_str[17] : Const.text_str[103]);
        cs.setVarAt(Const.TASKMAIN_INT_WNDTYPE, new MyInteger(wndType));
        cs.setVarAt(Const.TASKMAIN_INT_WND_CTLR, new MyInteger(mode));
        if (wndType == 1) {
            cs.disactiveCtrl(66021);
        } else {
            StringList tabs = (StringList) cs.getCtrl(66021);
            tabs.addStringArray(new String[] {Const.text_str[84], Const.text_str[83]});
            // Tab 1 is the tasks that can be taken; every other wndType shows tab 0.
            tabs.setSel(wndType == Const.MSG_CANRECEIVETASK_TASK1 ? 1 : 0);
            cs.activeCtrl(66021, false);
        }
        clearTaskGrids(cs);
        // The page size is the number of groups, not of tasks.
        cs.initPageData(66004, Const._MSG_ACTQUEST, wndType, TASK_GROUPS, null);
        cs.notifyFlushPage(0);
    }

    /** Hides and empties the group grids of window 66 until the reply fills them. */
    private static void clearTaskGrids(CustomScreen cs) {
        // 66004 to 66011 are the four header grids and their four list grids.
        for (int i = 66004; i <= 66011; i++) {
            ((Grid) cs.getCtrl(i)).clear();
            cs.disactiveCtrl(i);
        }
    }

    /**
     * Window 66, OK: a header opens its group (1403 {Short MSG_CURRENTTASK_TASK, Int group id,
     * Int list grid id}) or closes it; a task puts its link into the open chat edit (mode 1) or
     * opens the menu details / auto route.
     */
    public void taskMainLeftCtrl(CustomScreen cs) {
        int foc = cs.getfocusedID();
        ScreenBase cell = CustomScreen.getScreenBase(cs, foc, 1000);
        if (foc < 66004 || foc > 66011 || cell == null) {
            return;
        }
        // Even ids are headers, and the next odd id is that header's list.
        if (foc % 2 == 0) {
            if (cs.getCtrl(foc + 1).isVisible()) {
                ((Grid) cs.getCtrl(foc + 1)).clear();
                cs.disactiveCtrl(foc + 1);
                // Closing a list changes the layout, so the control positions are worked out
                // again.
                cs.setWndCtrlPos(66021);
            } else {
                PacketProcess.getInstance().createPacket(Const._MSG_ACTQUEST, new MyShort(Const.MSG_CURRENTTASK_TASK),
                        new MyInteger(cell.upID), new MyInteger(foc + 1));
                MyGameCanvas.setConnectNowTime(true, false);
            }
        } else if (cell.upID != 0 && cs.getVarAt(Const.TASKMAIN_INT_WND_CTLR).getData() == 1) {
            int[] edits = {22001, 20023, 21006};
            for (int i = 0; i < edits.length; i++) {
                // id / 1000 is the window, so 22001 is in window 22. The first of the three that
                // is open gets the link.
                CustomScreen chat = CtrlManager.QueryCustomScreen(edits[i] / 1000);
                if (chat != null) {
                    StringBuffer sb = Utils.AppendStr(null, chat.getCtrl(edits[i]).getString());
                    m_BusinessOne.getTaskInfo(sb, cell.getString(), cell.upID);
                    chat.setEditString(edits[i], sb.toString());
                    break;
                }
            }
            // The task window closes whether or not a chat edit was found.
            CtrlManager.closeCtrl(CtrlManager.CTRL_TASKMAIN_WND);
        } else if (cell.upID != 0) {
            Engine.createMenu(new String[] {Const.other_str[22], Const.button_str[79]}, cs);
        }
    }

    /** Tab 66021 changed: the tasks taken (22) or those that can be taken (21) from page 0. */
    public void TaskMainSel(CustomScreen cs) {
        int type = ((StringList) cs.getCtrl(66021)).getSel() == 0 ? Const.MSG_CURRENTTASK_TASK1
                : Const.MSG_CANRECEIVETASK_TASK1;
        cs.setVarAt(Const.TASKMAIN_INT_WNDTYPE, new MyInteger(type));
        clearTaskGrids(cs);
        cs.setFocusedId(66021);
        // Page 0 of the new type.
        cs.resetPageData(0, type, 0, 1, 0);
        cs.notifyFlushPage(0);
    }

    /** The task menu: details (window 67) or the free auto route, event id+2 after a confirmation. */
    public void taskMain_Menu(CustomScreen cs) {
        String menu = m_Engine.getMenuSelStr(10);
        ScreenBase cell = CustomScreen.getScreenBase(cs, cs.getfocusedID(), 1000);
        if (cell == null) {
            return;
        }
        if (menu.equals(Const.other_str[22])) {
            openTaskDesWnd(null, Const.ACTQUEST_QUEST_TASKDETAIL, cell.upID);
        } else if (menu.equals(Const.button_str[79])) {
            CtrlManager.EditBox(Const.button_str[79] + ": " + cell.getString() + "?", "", cs.id + 2, -1, false, cs, null);
        }
    }

    /**
     * Opens window 67 for a task and asks for it: 1403 {Short wndType, Int task id}. The vars are
     * the Const.TASKDES_* slots: type, task id, chosen reward, time of the last countdown tick,
     * seconds left, the task's NPC.
     */
    public void openTaskDesWnd(CustomScreen cs, int wndType, int taskId) {
        if (cs == null) {
            cs = CtrlManager.openCtrl(CtrlManager.CTRL_TASKDMSG_WND);
        }
        cs.setVarAt(Const.TASKDES_INT_WNDTYPE, new MyInteger(wndType));
        cs.setVarAt(Const.TASKDES_INT_TASKID, new MyInteger(taskId));
        cs.setVarAt(Const.TASKDES_INT_SELECT_ITID, new MyInteger(0));
        // The countdown tick time starts now; the seconds left and the NPC stay 0 until the reply
        // fills them.
        cs.setVarAt(Const.TASKDES_LONG_OFFTIME, new MyLong(System.currentTimeMillis()));
        cs.setVarAt(Const.TASKDES_INT_TASK_TIME, new MyInteger(0));
        cs.setVarAt(Const.TASKDES_INT_NPCID, new MyInteger(0));
        PacketProcess.getInstance().createPacket(Const._MSG_ACTQUEST, new MyShort((short) wndType),
                new MyInteger(taskId));
        MyGameCanvas.setConnectNowTime(true, false);
    }

    /**
     * Window 67, OK: the route button walks to the task's NPC, the give-up button asks first
     * (event id+2 sends 1403 {Short 7, ...}); a reward (grid 67007 after its title line) opens
     * the menu choose / look.
     */
    public void taskDesLeftCtrl(CustomScreen cs) {
        switch (cs.getfocusedID()) {
        case 67005:
            Npc npc = EntityManager.getNpc(cs.getVarAt(Const.TASKDES_INT_NPCID).getData());
            if (npc != null) {
                EntityManager.s_pUser.isAutoFindRoad(MapEx.getInstance().m_ID, npc.m_ucmapX, npc.m_ucmapY, 0);
            }
            break;
        case 67006:
            CtrlManager.EditBox(Const.other_str[283], "", cs.id + 2, -1, false, cs, null);
            break;
        case 67007:
            if (taskReward(cs) != null) {
                Engine.createMenu(new String[] {Const.text_str[9], Const.button_str[2]}, cs);
            }
            break;
        default:
            break;
        }
    }

    /** The reward selected in grid 67007, whose first line is its title; null for none. */
    private static ScreenBase taskReward(CustomScreen cs) {
        Grid g = (Grid) cs.getCtrl(67007);
        // A selection in the first line, the title, counts as none: with 3 columns, that is cells
        // 0 to 2.
        return g.getSel() < g.getSelMaxCol() ? null : g.getGridObj(g.getSel());
    }

    /**
     * The reward menu: choosing keeps the reward's item type in var 2 and tells the server (1403
     * {Short ACTQUEST_QUEST_CHOOSE_ITEM, Int task id, Int type}); looking asks for the type's
     * description (1032 {Byte 16, Int type}).
     */
    public void taskDesMenuComm(CustomScreen cs) {
        String menu = m_Engine.getMenuSelStr(10);
        ScreenBase cell = taskReward(cs);
        if (cell == null || menu.length() == 0) {
            return;
        }
        if (menu.equals(Const.text_str[9])) {
            cs.setVarAt(Const.TASKDES_INT_SELECT_ITID, new MyInteger(cell.upID));
            PacketProcess.getInstance().createPacket(Const._MSG_ACTQUEST, new MyShort(Const.ACTQUEST_QUEST_CHOOSE_ITEM),
                    cs.getVarAt(Const.TASKDES_INT_TASKID), new MyInteger(cell.upID));
        } else {
            PacketProcess.getInstance().createPacket(Const._MSG_ITEMTYPEINFO, new MyByte((byte) 16),
                    new MyInteger(cell.upID));
        }
        MyGameCanvas.setConnectNowTime(true, false);
    }

    //--------------------------------------------------------------------------------//
    // Auction house (70, 72) and coin exchange (73)
    //--------------------------------------------------------------------------------//

    /** The auctioneer the open auction house belongs to (the NPC in focus when it opened). */
    private int m_auctionNpc;
    private static final String AUCTION_TITLE = "Đấu giá";
    /** Tabs of window 70: search and buy, consign, coin exchange. */
    private static final String[] AUCTION_TABS = {Const.button_str[9], "Ký gửi", Const.other_str[388]};
    /** Controls of the consign panel of window 70. */
    private static final int[] AUCTION_SELL_CTRLS = {70020, 70024, 70021, 70025, 70023, 70022};
    /** The search rows of window 70. */
    private static final String[] AUCTION_ROWS = {"Tên vật phẩm", "Thú cưng 1", "Thú cưng 2",
            "Thú cưng 3", "Thú cưng 4", "Thú cưng 5", "Người bán"};

    /**
     * (null, false) opens the auction house of the NPC in focus (NPC script 2808 or 2833); a tab
     * change (cs, true) shows the search rows (tab 0) or the consign panel (tab 1), and tab 2
     * opens the coin exchange over it. Search rows: 0 item name, 1-5 pet kinds (rightID = kind),
     * 6 seller; processInput turns the typed text into the list request.
     */
    public void auctioneerWndInit(CustomScreen cs, boolean fromTab) {
        if (cs == null) {
            // The auctioneer is taken only when the window opens; tab changes keep it.
            m_auctionNpc = GameScreen.focusedMapObjId;
            cs = CtrlManager.openCtrl(CtrlManager.CTRL_AUCTIONEER_WND);
            cs.titleCtrl(AUCTION_TITLE);
            StringList tabs = (StringList) cs.getCtrl(70003);
            tabs.addStringArray(AUCTION_TABS);
            tabs.setSel(0);
            Grid rows = (Grid) cs.getCtrl(70005);
            for (int i = 0; i < AUCTION_ROWS.length; i++) {
                // Rows 1 to 5 carry pet kinds 1 to 5; row 0 (item name) and row 6 (seller) carry
                // 0.
                cell(rows, i, AUCTION_ROWS[i]).rightID = i < 6 ? i : 0;
            }
            clearAuctionSlot(cs);
        }
        int tab = ((StringList) cs.getCtrl(70003)).getSel();
        if (tab == 2) {
            // Tab 2 opens window 73 over this one and leaves this window's panels as they were.
            auctionMoneyInit(null, false);
            return;
        }
        for (int i = 0; i < AUCTION_SELL_CTRLS.length; i++) {
            if (tab == 1) {
                cs.activeCtrl(AUCTION_SELL_CTRLS[i]);
            } else {
                cs.disactiveCtrl(AUCTION_SELL_CTRLS[i]);
            }
        }
        if (tab == 1) {
            cs.disactiveCtrl(70005);
        } else {
            cs.activeCtrl(70005);
        }
    }

    /** The consign slot 70020 empty (upID -1) and the prices cleared. */
    static void clearAuctionSlot(CustomScreen cs) {
        Grid slot = (Grid) cs.getCtrl(70020);
        cell(slot, 0, "").upID = -1;
        cell(slot, 1, Const.other_str[193]);
        cs.setEditString(70021, "");
        cs.setEditString(70023, "");
    }

    /**
     * Search row: the text form (processInput opens the list). Consign panel: the slot opens
     * the bag, the prices their text form, and the button asks to confirm (event id+2 sends
     * 1138/1) once an object and both prices are set.
     */
    public void auctioneerWndLeftCtrl(CustomScreen cs) {
        int foc = cs.getfocusedID();
        switch (foc) {
        case 70005:
            InputForm.displayable(Const.other_str[375], 20, 0, "", cs);
            break;
        case 70020:
            m_BusinessOne._createBag(15, cs, 0, new String[]{Const.text_str[9], Const.button_str[2]}, -1);
            break;
        case 70021:
        case 70023:
            inputForm(cs, foc);
            break;
        case 70022:
            ScreenBase slot = CustomScreen.getScreenBase(cs, 70020, 0);
            int start = ((Edit) cs.getCtrl(70021)).getNumString();
            int buyout = ((Edit) cs.getCtrl(70023)).getNumString();
            // Cell 0 of 70020 always exists: clearAuctionSlot fills it with upID -1 when the
            // window opens.
            if (slot.upID == -1) {
                CtrlManager.MessageBox(Const.other_str[193]);
            } else if (start <= 0 || buyout < start) {
                CtrlManager.MessageBox(Const.other_str[192]);
            } else {
                // the box shows the text on one line: the template's '_' breaks become spaces
                CtrlManager.EditBox(CustomScreen.getScreenBase(cs, 70020, 1).getString() + " - "
                        + Const.other_str[190].replace('_', ' ') + start + ", " + Const.text_str[101] + ": "
                        + buyout, "", cs.id + 2, -1, false, cs, null);
            }
            break;
        }
    }

    /** The auction house has no menu of its own: its pop-ups are the bag's and the edit box's. */
    public void auctioneerMenuCommand(CustomScreen cs) {
        Engine.closeMenuWnd();
    }

    /**
     * The item picked in the bag goes into the consign slot: upID item id, downID item type,
     * leftID Const.OBJ_ITEM (NPC script 2808), rightID the count the bag's quantity box wrote
     * (1 when it wrote none).
     */
    public void auctioneerBagCommand(CustomScreen cs) {
        ItemEx it = m_BusinessOne.get_bag_item(true);
        if (it == null) {
            return;
        }
        Grid slot = (Grid) cs.getCtrl(70020);
        ScreenBase old = slot.getGridObj(0);
        Button icon = new Button("", 0, 0);
        icon.setItemQuality(it);
        icon.upID = it.m_ID;
        icon.downID = it.getItemTypeID();
        icon.leftID = Const.OBJ_ITEM;
        // The bag's quantity box wrote the count into the old cell 0, so it is read before the
        // cell is replaced.
        icon.rightID = old != null && old.rightID > 0 ? old.rightID : 1;
        slot.setGridObj(icon, 0);
        cell(slot, 1, it.m_Name + (icon.rightID > 1 ? " x" + icon.rightID : ""));
        // Focus moves on to the start price.
        cs.setFocusedId(70021);
    }

    /** A pet goes into the consign slot with leftID Const.OBJ_EUDEMON (NPC script 2833). */
    public void auctioneerBagEudemon(CustomScreen cs) {
        Pet pet = m_BusinessOne.get_bag_Pet(true);
        if (pet == null) {
            return;
        }
        Grid slot = (Grid) cs.getCtrl(70020);
        Button icon = new Button("", 0, 0);
        icon.setImage(Pet.getEudPhotoImg(pet, 0));
        icon.upID = pet.getID();
        icon.downID = pet.getEudemonType();
        icon.leftID = Const.OBJ_EUDEMON;
        // A pet always counts as one.
        icon.rightID = 1;
        slot.setGridObj(icon, 0);
        cell(slot, 1, pet.getName());
        cs.setFocusedId(70021);
    }

    /** The auctioneer of the open auction house; the item (2808) and pet (2833) lots share it. */
    public int getAuctionNPCID(int scriptPar) {
        // scriptPar is not used: both kinds of lot ask the same auctioneer.
        return m_auctionNpc;
    }

    /**
     * Opens the lot list (72) for a search: type 2808 items by name, 2833 pets of kind arg by
     * name, 0 the lots of a seller (arg = seller id, or 0 and the name in keyword). Pages are
     * asked as 1138 {Short BOURSE_ACT_AUCTION_BUY_FLUSH, Int npc, Int type, Int arg, Str keyword,
     * Short page, Short lines}.
     */
    public void openAuctionListWnd(CustomScreen cs, int type, int arg, String keyword) {
        if (cs == null) {
            cs = CtrlManager.openCtrl(CtrlManager.CTRL_AUCTIONEERLIST_WND);
        }
        cs.titleCtrl(AUCTION_TITLE);
        cs.initPageData(72008, Const._MSG_BOURSE, Const.BOURSE_ACT_AUCTION_BUY_FLUSH,
                ((Grid) cs.getCtrl(72008)).getSelMaxLine(), new MyDataType[]{
                        new MyInteger(m_auctionNpc), new MyInteger(type), new MyInteger(arg),
                        new MyString(keyword)});
        cs.notifyFlushPage(0);
    }

    /** The same search from page; a null keyword keeps the last one. */
    public void auctionList_reFlush(CustomScreen cs, int page, String keyword) {
        if (keyword != null) {
            ((MyString) cs.getPageData(1003)).setString(keyword);
        }
        cs.resetPageData(0, -1, page, 0, 0);
        cs.notifyFlushPage(0);
    }

    /** Menu entry that takes one's own lot back. */
    private static final String AUCTION_WITHDRAW = "Rút lại";

    /** On a lot: buy it at its price, take one's own lot back, or look at its item. */
    public void auctionListLeftCtrl(CustomScreen cs) {
        ScreenBase lot = CustomScreen.getScreenBase(cs, 72008, 1000);
        if (cs.getfocusedID() == 72008 && lot != null && lot.upID != -1) {
            // rightID 1 marks a lot of the user's own, which can be withdrawn.
            Engine.createMenu(lot.rightID == 1
                    ? new String[]{Const.text_str[101], AUCTION_WITHDRAW, Const.button_str[2]}
                    : new String[]{Const.text_str[101], Const.button_str[2]}, cs);
        }
    }

    /** 1138 {Short BOURSE_ACT_BUY or DEL_OBJ, Int lot id, Int npc}; look: 1032/16. */
    public void auctionListMenuCommand(CustomScreen cs) {
        String menu = m_Engine.getMenuSelStr(10);
        ScreenBase lot = CustomScreen.getScreenBase(cs, 72008, 1000);
        // Looking uses the lot's item type (downID); buying and withdrawing use the lot id.
        if (menu.equals(Const.button_str[2])) {
            PacketProcess.getInstance().createPacket(Const._MSG_ITEMTYPEINFO,
                    new MyByte(Const.MSG_ITEMTYPEINFO_QUERY), new MyInteger(lot.downID));
        } else {
            PacketProcess.getInstance().createPacket(Const._MSG_BOURSE,
                    new MyShort(menu.equals(AUCTION_WITHDRAW) ? Const.BOURSE_ACT_DEL_OBJ : Const.BOURSE_ACT_BUY),
                    new MyInteger(lot.upID), new MyInteger(m_auctionNpc));
        }
        MyGameCanvas.setConnectNowTime(true, false);
    }

    /**
     * (null, false) opens the coin exchange (73); a tab change shows the offers of coins for
     * silver (tab 0, pages of 1519 {Short EMONEYEXCHANGEACTION_OPEN_BUY, Short page, Short
     * lines}) or the panel to offer one's own coins (tab 1).
     */
    public void auctionMoneyInit(CustomScreen cs, boolean fromTab) {
        if (cs == null) {
            cs = CtrlManager.openCtrl(CtrlManager.CTRL_AUCTIONEERMONEY_WND);
            cs.titleCtrl(Const.other_str[386]);
            StringList tabs = (StringList) cs.getCtrl(73012);
            tabs.addStringArray(new String[]{Const.button_str[9], "Bán"});
            tabs.setSel(0);
            cs.initPageData(73014, Const._MSG_EMONEYEXCHANGE, Const.EMONEYEXCHANGEACTION_OPEN_BUY,
                    ((Grid) cs.getCtrl(73014)).getSelMaxLine(), null);
        }
        if (((StringList) cs.getCtrl(73012)).getSel() == 0) {
            cs.disactiveCtrl(73021);
            cs.disactiveCtrl(73022);
            cs.disactiveCtrl(73023);
            cs.activeCtrl(73014);
            // Each switch to tab 0 asks for page 0 again.
            cs.resetPageData(0, -1, 0, 0, 0);
            cs.notifyFlushPage(0);
        } else {
            cs.disactiveCtrl(73014);
            cs.activeCtrl(73023);
            cs.activeCtrl(73021);
            cs.activeCtrl(73022);
        }
    }

    /** An offer: confirm the price (event id+1 buys it); the sell panel: amount, then confirm (id+2). */
    public void auctionMoneyLeftCtrl(CustomScreen cs) {
        switch (cs.getfocusedID()) {
        case 73014:
            ScreenBase offer = CustomScreen.getScreenBase(cs, 73014, 1000);
            if (offer != null && offer.upID != -1) {
                CtrlManager.EditBox(Const.other_str[259] + " " + offer.leftID + " " + Const.button_str[134]
                        + ": " + offer.getString() + " " + Const.other_str[388], "", cs.id + 1, -1, false, cs, null);
            }
            break;
        case 73021:
            inputForm(cs, 73021);
            break;
        case 73022:
            int n = ((Edit) cs.getCtrl(73021)).getNumString();
            // The amount has to be from 1 up to the user's coins.
            if (n <= 0 || n > EntityManager.s_pUser.getIntParamAt(PacketProcess._USERINFO_EMONEY_INT)) {
                CtrlManager.MessageBox(Const.other_str[200]);
            } else {
                CtrlManager.EditBox(Const.other_str[259] + " " + n + " " + Const.other_str[388], "",
                        cs.id + 2, -1, false, cs, null);
            }
            break;
        }
    }

    //--------------------------------------------------------------------------------//
    // Account recharge: windows 77 and 78
    //--------------------------------------------------------------------------------//

    /** The prepaid cards that window 78 takes, by the digit of its card-type string. */
    private static final String[] CARD_NAMES = {"Viettel", "Mobifone", "Vinaphone"};

    public void openAccountRecharg() {
        CtrlManager.openCtrl(CtrlManager.CTRL_ACCRCHG_WND);
    }

    /** The recharge card (77001) opens window 78. */
    public void AccRecharge_OK(CustomScreen cs) {
        if (cs.getfocusedID() == 77001) {
            CtrlManager.openCtrl(CtrlManager.CTRL_ACCRCHG_CARD_WND);
        }
    }

    /**
     * 78005 chooses the card type (event id+3 writes it back), 78009 / 78011 take the serial and
     * the PIN, and 78010 sends 1511 {Byte card type, Str serial, Str PIN} to the billing service.
     */
    public void AccRechargeCard_OK(CustomScreen cs) {
        int foc = cs.getfocusedID();
        switch (foc) {
        case 78005:
            String kinds = (String) cs._getVarAt(0);
            String[] names = new String[kinds.length()];
            for (int i = 0; i < names.length; i++) {
                // Var 0 is a string of type digits: "13" lists the first and third cards, and a
                // digit outside 1 to 3 gives an empty entry.
                names[i] = getName_byindex(kinds.charAt(i) - '0');
            }
            CtrlManager.EditBox(cs.getCtrl(78001).getString(), "", cs.id + 3, -1, false, cs, names);
            break;
        case 78009:
        case 78011:
            inputForm(cs, foc);
            break;
        case 78010:
            String serial = cs.getCtrl(78009).getString();
            String pin = cs.getCtrl(78011).getString();
            // Both the serial and the PIN are required before anything is sent.
            if (serial.length() == 0 || pin.length() == 0) {
                CtrlManager.MessageBox(Const.other_str[375] + " " + cs.getCtrl(78002).getString() + ", "
                        + cs.getCtrl(78003).getString());
                return;
            }
            String card = ((Button) cs.getCtrl(78005)).m_SaveStr;
            // The name saved on 78005 is matched back to its type; with no match the type stays 1.
            int type = 1;
            for (int i = 0; i < CARD_NAMES.length; i++) {
                if (CARD_NAMES[i].equals(card)) {
                    type = i + 1;
                }
            }
            PacketProcess.getInstance().createPacket(Const._MSG_REMITRMB, new MyByte((byte) type),
                    new MyString(serial), new MyString(pin));
            MyGameCanvas.setConnectNowTime(true, false);
            break;
        }
    }

    /** The name of card type index (1 ..). */
    public String getName_byindex(int index) {
        // index starts at 1; 0 or a number past the list gives "".
        return index >= 1 && index <= CARD_NAMES.length ? CARD_NAMES[index - 1] : "";
    }

    // Mail: windows 104 and 105.

    /** The addressee button of window 104 starts with this; its upID is the addressee's id. */
    public static final String MAIL_TO = "Gửi: ";
    private static final String MAIL_READ = "Đọc", MAIL_TAKE = "Nhận", MAIL_WRITE = "Viết thư",
            MAIL_ATTACH = "Đính kèm";

    /**
     * OK in window 104 (a letter): 104006 the addressee by ID (event id+2 asks the server for
     * the name), 104004 the text, 104008 money (event id+1), 104009 an attachment from the bag or
     * its menu, 104010 sends: 1500 {Short MAILACTION_ADD, Int addressee, Str text, Int money,
     * Byte n, n x (Byte Const.OBJ_ITEM / OBJ_EUDEMON, Int id, Int amount)}.
     */
    public void mailSendLeftCtrl(CustomScreen cs) {
        switch (cs.getfocusedID()) {
        case 104006:
            numberBox(Const.other_str[123], cs.id + 2, cs);
            break;
        case 104004:
            InputForm.displayable(Const.other_str[375], -1, 0, 104004, cs);
            break;
        case 104008:
            numberBox(Const.other_str[122], cs.id + 1, cs);
            break;
        case 104009:
            ScreenBase row = CustomScreen.getScreenBase(cs, 104009, 1000);
            if (row == null || row.upID == -1) {
                m_BusinessOne._createBag(15, cs, 0, new String[] { Const.text_str[9], Const.button_str[2] }, -1);
            } else {
                Engine.createMenu(new String[] { Const.button_str[114] }, cs);
            }
            break;
        case 104010:
            int to = cs.getCtrl(104006).upID;
            // upID of 104006 is the addressee's id; 0 or less means none has been chosen.
            if (to <= 0) {
                CtrlManager.MessageBox(Const.other_str[123]);
                return;
            }
            Grid grid = (Grid) cs.getCtrl(104009);
            Vector rows = new Vector();
            int money = 0;
            for (int i = 0; i < grid.getSelMaxLine(); i++) {
                ScreenBase sb = grid.getGridObj(i * grid.getSelMaxCol());
                if (sb == null || sb.upID == -1) {
                    continue;
                }
                // Money rows are added into one sum; every other row becomes a type byte, an id
                // and an amount.
                if (sb.upID == Const.OBJ_MONEY) {
                    money += sb.rightID;
                } else {
                    rows.addElement(new MyByte((byte) sb.upID));
                    rows.addElement(new MyInteger(sb.leftID));
                    rows.addElement(new MyInteger(sb.rightID));
                }
            }
            // Six header values, then three per object: two attachments make 12 values and n = 2.
            MyDataType[] packet = new MyDataType[6 + rows.size()];
            // createPacekt takes the message id as the first value of the array.
            packet[0] = new MyShort((short) Const._MSG_MAILBOX);
            packet[1] = new MyShort(Const.MAILACTION_ADD);
            packet[2] = new MyInteger(to);
            packet[3] = new MyString(cs.getCtrl(104004).getString());
            packet[4] = new MyInteger(money);
            // n counts objects, not values.
            packet[5] = new MyByte((byte) (rows.size() / 3));
            for (int i = 0; i < rows.size(); i++) {
                packet[6 + i] = (MyDataType) rows.elementAt(i);
            }
            MyGameCanvas.setConnectNowTime(true, false);
            PacketProcess.getInstance().createPacekt(packet, 0);
            break;
        }
    }

    /** An edit box for a number (CustomScreen reads it with Edit.getNumString). */
    private static void numberBox(String label, int event, CustomScreen cs) {
        CtrlManager.EditBox("", label, event, -1, true, cs, null);
        ((Edit) CtrlManager.QueryCustomScreen(CtrlManager.CTRL_EDITBOX_WND).getCtrl(1003)).setInputType(1);
    }

    /** An empty attachment line (cell 0 upID -1, as gridAddObj expects) that says what it is for. */
    private static void mailEmptyRow(Grid grid, int line) {
        int base = line * grid.getSelMaxCol();
        Button empty = new Button("+", Const.colorValArray[0], 0);
        empty.upID = -1;
        grid.setGridObj(empty, base);
        grid.setGridObj(new Button(MAIL_ATTACH, Const.colorValArray[0], 0), base + 1);
        // Column 2, the count, is left null.
        grid.setGridObj(null, base + 2);
    }

    /** The menu on an attachment of window 104: removed from the letter. */
    public void mailSendCommand(CustomScreen cs) {
        if (Engine.getInstance().getMenuSelStr(10).equals(Const.button_str[114])) {
            Grid grid = (Grid) cs.getCtrl(104009);
            // The current line of the grid is the attachment the menu was opened on.
            mailEmptyRow(grid, grid.getGridCurLine());
        }
    }

    /**
     * Window 105, var 0 = wndType, var 1 = arg: the mailbox, paged (1500 MAILACTION_QUERY_LIST);
     * grid 105006 sender (column 0 leftID the letter's id), text, attachment; 105005 writes a
     * letter (window 104).
     */
    public void openMailReceWnd(CustomScreen cs, int wndType, int arg) {
        if (cs == null) {
            cs = CtrlManager.openCtrl(CtrlManager.CTRL_MAILRECEIVE_WND);
        }
        cs.setVarAt(0, new MyInteger(wndType));
        cs.setVarAt(1, new MyInteger(arg));
        cs.titleCtrl("Hòm thư");
        ((Grid) cs.getCtrl(105005)).setGridObj(new Button(MAIL_WRITE, Const.colorValArray[0], 0), 0);
        cs.setFocusedId(105006);
        pagedList(cs, 105006, Const._MSG_MAILBOX, Const.MAILACTION_QUERY_LIST, null);
    }

    /** OK in window 105: write a letter (window 104), or the menu of a letter. */
    public void mailReceLeftCtrl(CustomScreen cs) {
        if (cs.getfocusedID() == 105005) {
            CustomScreen send = CtrlManager.openCtrl(CtrlManager.CTRL_MAILSEND_WND);
            send.titleCtrl(MAIL_WRITE);
            Grid grid = (Grid) send.getCtrl(104009);
            // Every line starts empty so gridAddObj finds a place for attachments.
            for (int i = 0; i < grid.getSelMaxLine(); i++) {
                mailEmptyRow(grid, i);
            }
        } else if (cs.getfocusedID() == 105006 && CustomScreen.getScreenBase(cs, 105006, 1000) != null) {
            Engine.createMenu(new String[] { MAIL_READ, MAIL_TAKE, Const.button_str[114] }, cs);
        }
    }

    /**
     * A letter is read (a message box), its attachment taken (1500 MAILACTION_ACCEPT {Int id})
     * or it is deleted after a confirmation (event id+2, which CustomScreen sends).
     */
    public void mailReceiveMenuCommand(CustomScreen cs) {
        String menu = Engine.getInstance().getMenuSelStr(10);
        ScreenBase from = CustomScreen.getScreenBase(cs, 105006, 1000);
        if (menu.equals(MAIL_READ)) {
            CtrlManager.MessageBox(from.getString() + ": " + CustomScreen.getScreenBase(cs, 105006, 1001).getString());
        } else if (menu.equals(MAIL_TAKE)) {
            MyGameCanvas.setConnectNowTime(true, false);
            PacketProcess.getInstance().createPacket(Const._MSG_MAILBOX, new MyShort(Const.MAILACTION_ACCEPT),
                    new MyInteger(from.leftID));
        } else {
            CtrlManager.EditBox(Const.button_str[114] + "?", "", cs.id + 2, -1, false, cs, null);
        }
    }
}
