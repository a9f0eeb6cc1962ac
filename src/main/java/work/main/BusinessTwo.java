package work.main;

import base.utils.MyDataType;
import base.utils.Utils;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import work.api.Const;
import work.api.ImagePointer;
import work.gameobj.ItemEx;
import work.gameobj.Pet;
import work.ui.Button;
import work.ui.CtrlManager;
import work.ui.CustomScreen;
import work.ui.Grid;
import work.ui.ScreenBase;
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
        m_tipText = null;
        TipTime = 0;
    }

    /** 0 hides and drops the tip; any other id shows the stored tip on that control. */
    public void setTipVisble(int ctrlId) {
        if (ctrlId == 0) {
            m_tipLines = null;
            m_tipText = null;
            m_tipCtrlId = 0;
        } else {
            m_tipCtrlId = ctrlId;
        }
    }

    /** Called from every framed window's draw: the tip of a control of cs. */
    public void wndTipDraw(Graphics g, CustomScreen cs) {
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
            int wnd = m_tipCtrlId == 0 ? CtrlManager.CTRL_WORLD_MAP_WND : m_tipCtrlId / 1000;
            if (CtrlManager.QueryCustomScreen(wnd) == null) {
                setTipVisble(0);
            }
        }
    }

    /** Top layer, after all windows: the world-map city tip (window 84 has no frame). */
    public void drawMessage(Graphics g) {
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
        m_skillequipmagic = null;
        m_skillequipmagic_eudemon = null;
        m_screenTempData = null;
        m_screenTempData2 = null;
    }

    private boolean isTipTime() {
        return TipTime == 0 || System.currentTimeMillis() - TipTime < TIP_SHOW_TIME;
    }

    private static boolean sameLines(String[] a, String[] b) {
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
        if (m_tipText == null) {
            int w = 0;
            for (int i = 0; i < m_tipLines.length; i++) {
                if (m_tipLines[i] != null) {
                    w = Math.max(w, Const.fontSmall.stringWidth(m_tipLines[i]));
                }
            }
            w = Math.min(w + 12, MyGameCanvas.cw - 8);
            TextEx t = new TextEx(w, 20, 1000, Const.MODE_TEXTEX_BK_TIP, 0);
            t.clean();
            for (int i = 0; i < m_tipLines.length; i++) {
                if (m_tipLines[i] != null) {
                    // addString keeps a line whole; addContent would split it on '_'.
                    t.addString(m_tipLines[i]);
                }
            }
            t.setWH(0, t.getTotalHeight() + 4);
            m_tipText = t;
        }
        TextEx t = m_tipText;
        int x = m_tipX - t.width / 2;
        if (x + t.width > MyGameCanvas.cw - 2) {
            x = MyGameCanvas.cw - 2 - t.width;
        }
        if (x < 2) {
            x = 2;
        }
        int y = m_tipY - t.height - 8;
        if (y < 2) {
            y = m_tipY + 8;
        }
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
        if (top < ch / 2) {
            top = ch / 2;
        }
        tx.px = (short) 10;
        tx.py = (short) top;
        tx.setWH(0, Math.max(1, bottom - top));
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
        if (cs != m_tempoCs) {
            m_tempoCs = cs;
            m_tempoTime = now;
        }
        if (now - m_tempoTime < TEMPO_MAX_TIME
                || CtrlManager.QueryCustomScreen(CtrlManager.CTRL_GAMESCREEN_WND) == null
                || Engine.getInstance().isCurrentState(Engine.GAME_STATE_IS_SWITCHMAPING)
                || (MyGameCanvas.loadPercent > 0 && MyGameCanvas.loadPercent < 100)) {
            return;
        }
        CtrlManager.closeCtrl(CtrlManager.CTRL_LOGIN_TEMPO_WND);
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

    public void loginHelpLeftCtrl(CustomScreen cs) {
        throw new RuntimeException("J4");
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
            int qty = it.amount < 1 ? 1 : it.amount;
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
            for (int i = first; i < lines && line < 0; i++) {
                ScreenBase sb = grid.getGridObj(i * cols);
                if (sb != null && sb.upID == icon.upID && sb.leftID == icon.leftID) {
                    line = i;
                }
            }
        }
        if (line < 0 && cur >= first && (curCell == null || curCell.upID == -1)) {
            line = cur;
        }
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

    // Message window 103 (NPC description).
    public CustomScreen openMsgWnd(String text, Object extra) {
        throw new RuntimeException("J12");
    }

    // Equipment conversion filter of the bag (window 57, script 2847).
    public boolean isCanFuse(Vector allowed, int itemId) {
        throw new RuntimeException("J47");
    }

    // Buy-quantity box of the shop window 145.
    public CustomScreen openEditBox_buyItem(CustomScreen cs, String itemName, int editBoxMode) {
        throw new RuntimeException("J31");
    }

    // Lottery: window 5.
    public void LotteryOK(CustomScreen cs) {
        throw new RuntimeException("J38");
    }

    public void LotteryMenu(CustomScreen cs) {
        throw new RuntimeException("J38");
    }

    // Pet talent: window 26.
    public void TalendOK(CustomScreen cs) {
        throw new RuntimeException("J42");
    }

    public void TalendMenu(CustomScreen cs) {
        throw new RuntimeException("J42");
    }

    // Guild: windows 33 and 34.
    public void synSystemInit(CustomScreen cs, int type, int arg) {
        throw new RuntimeException("J57");
    }

    public void synWndInit(CustomScreen cs) {
        throw new RuntimeException("J57");
    }

    public void synSystemLeftCtrl(CustomScreen cs, int eventType) {
        throw new RuntimeException("J57");
    }

    public void synSystemLeftCtrlList(CustomScreen cs, int eventType) {
        throw new RuntimeException("J57");
    }

    public void openSynListWnd(CustomScreen cs, int type) {
        throw new RuntimeException("J57");
    }

    // Guild secret arts: window 59.
    public void openSynTechWnd(CustomScreen cs, int action, int a, int b) {
        throw new RuntimeException("J58");
    }

    public void synTechnologyFlushWnd(CustomScreen cs) {
        throw new RuntimeException("J58");
    }

    public void synTechnologyLeftCtrl(CustomScreen cs) {
        throw new RuntimeException("J58");
    }

    // List shop (guild treasury, tavern): window 40.
    public void openSpeicalShopWnd(CustomScreen cs, int type) {
        throw new RuntimeException("J34");
    }

    public void specialShopLeftCtrl(CustomScreen cs) {
        throw new RuntimeException("J34");
    }

    public void specialShopMenuCommand(CustomScreen cs) {
        throw new RuntimeException("J34");
    }

    // Master and apprentice: window 41.
    public void openMasterWnd(CustomScreen cs, int type) {
        throw new RuntimeException("J52");
    }

    public void masterWndLeftCtrl(CustomScreen cs) {
        throw new RuntimeException("J52");
    }

    public void masterWndMenuCommand(CustomScreen cs) {
        throw new RuntimeException("J52");
    }

    // Achievements and titles: window 42.
    public void openAchieveMentWnd(CustomScreen cs, int a, int wndType, int playerId) {
        throw new RuntimeException("J56");
    }

    public void achieveMentLeftCtrl(CustomScreen cs) {
        throw new RuntimeException("J56");
    }

    public void achieveMentWndMenuComm(CustomScreen cs) {
        throw new RuntimeException("J56");
    }

    // Detail list (team members, achievement detail, guild titles): window 43.
    public void openAchDetailWnd(CustomScreen cs, int a, int b, int wndType) {
        throw new RuntimeException("J51");
    }

    public void achDetailWndLeftCtrl(CustomScreen cs) {
        throw new RuntimeException("J51");
    }

    public void achDetailWndMenuCommand(CustomScreen cs) {
        throw new RuntimeException("J51");
    }

    // Security lock: windows 46 and 47.
    public void securityWndLeftCtrl(CustomScreen cs) {
        throw new RuntimeException("J65");
    }

    public void secPasswordWndLeftCtrl(CustomScreen cs) {
        throw new RuntimeException("J65");
    }

    // Tasks: windows 66 and 67.
    public void openTaskMainWnd(CustomScreen cs, int wndType, int mode) {
        throw new RuntimeException("J60");
    }

    public void taskMainLeftCtrl(CustomScreen cs) {
        throw new RuntimeException("J60");
    }

    public void TaskMainSel(CustomScreen cs) {
        throw new RuntimeException("J60");
    }

    public void taskMain_Menu(CustomScreen cs) {
        throw new RuntimeException("J60");
    }

    public void openTaskDesWnd(CustomScreen cs, int wndType, int taskId) {
        throw new RuntimeException("J60");
    }

    public void taskDesLeftCtrl(CustomScreen cs) {
        throw new RuntimeException("J60");
    }

    public void taskDesMenuComm(CustomScreen cs) {
        throw new RuntimeException("J60");
    }

    // Auction house and ingot exchange: windows 70, 72 and 73.
    public void auctioneerWndInit(CustomScreen cs, boolean fromTab) {
        throw new RuntimeException("J36");
    }

    public void auctioneerWndLeftCtrl(CustomScreen cs) {
        throw new RuntimeException("J36");
    }

    public void auctioneerMenuCommand(CustomScreen cs) {
        throw new RuntimeException("J36");
    }

    public void auctioneerBagCommand(CustomScreen cs) {
        throw new RuntimeException("J36");
    }

    public void auctioneerBagEudemon(CustomScreen cs) {
        throw new RuntimeException("J36");
    }

    public int getAuctionNPCID(int scriptPar) {
        throw new RuntimeException("J36");
    }

    public void openAuctionListWnd(CustomScreen cs, int type, int arg, String keyword) {
        throw new RuntimeException("J36");
    }

    public void auctionList_reFlush(CustomScreen cs, int page, String keyword) {
        throw new RuntimeException("J36");
    }

    public void auctionListLeftCtrl(CustomScreen cs) {
        throw new RuntimeException("J36");
    }

    public void auctionListMenuCommand(CustomScreen cs) {
        throw new RuntimeException("J36");
    }

    public void auctionMoneyInit(CustomScreen cs, boolean fromTab) {
        throw new RuntimeException("J36");
    }

    public void auctionMoneyLeftCtrl(CustomScreen cs) {
        throw new RuntimeException("J36");
    }

    // Account recharge: windows 77 and 78.
    public void openAccountRecharg() {
        throw new RuntimeException("J39");
    }

    public void AccRecharge_OK(CustomScreen cs) {
        throw new RuntimeException("J39");
    }

    public void AccRechargeCard_OK(CustomScreen cs) {
        throw new RuntimeException("J39");
    }

    public String getName_byindex(int index) {
        throw new RuntimeException("J39");
    }

    // Mail: windows 104 and 105.
    public void mailSendLeftCtrl(CustomScreen cs) {
        throw new RuntimeException("J54");
    }

    public void mailSendCommand(CustomScreen cs) {
        throw new RuntimeException("J54");
    }

    public void openMailReceWnd(CustomScreen cs, int wndType, int arg) {
        throw new RuntimeException("J54");
    }

    public void mailReceLeftCtrl(CustomScreen cs) {
        throw new RuntimeException("J54");
    }

    public void mailReceiveMenuCommand(CustomScreen cs) {
        throw new RuntimeException("J54");
    }
}
