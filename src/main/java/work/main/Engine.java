/*
 * Runs the client's network and session glue as a lazily created singleton. It owns an account
 * poster and a game poster, and gets their callbacks through ApiEventListener. Each incoming
 * packet is queued in m_RevMsgVec, and processorrevmsg later drains the queue into
 * CmdProcessor.processHttpResponse. SendTime, called repeatedly, refreshes the shared clock, sends
 * heartbeats and retries a stalled HTTP poster. The class also builds the cascading popup menus in
 * windows 28 to 30, picks sprite bodies for crops and mounts, and stores settings in RMS as
 * pipe-separated records. initialize must run before exec or exec_A, because both return silently
 * while their poster is null.
 */
package work.main;

import base.draw.ISpriteEx;
import base.utils.HttpPoster;
import base.utils.MyByte;
import base.utils.MyDataType;
import base.utils.MyInteger;
import base.utils.MyShort;
import base.utils.MyString;
import base.utils.OFileReader;
import base.utils.Packet;
import base.utils.RMS;
import base.utils.TCPBase;
import base.utils.TCPHandler;
import base.utils.Utils;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import work.api.ApiEventListener;
import work.api.Const;
import work.api.ObjectDatabase;
import work.gameobj.EntityManager;
import work.gameobj.ItemEx;
import work.gameobj.MapEx;
import work.gameobj.MapObject;
import work.gameobj.Npc;
import work.gameobj.OtherPlayer;
import work.gameobj.Pet;
import work.gameobj.User;
import work.ui.CtrlManager;
import work.ui.CustomScreen;
import work.ui.ScreenBase;
import work.ui.StringList;

public class Engine implements ApiEventListener {
    /**
     * Bit flags for gameState; GAME_STATE_IS_ALL has every bit set, so isCurrentState with it is
     * true whenever any state bit is on.
     */
    public static final byte GAME_STATE_RUNNING = 0x01;
    public static final int GAME_STATE_IS_SWITCHMAPING = 1 << 14;
    public static final int GAME_STATE_IS_ALL = 0xFFFFFFFF;

    /**
     * Bitmask changed only by enterState; it starts at 0, so no state reports as current until one
     * is entered.
     */
    private int gameState = 0;
    /**
     * 0 makes InitTcpPoster build an HttpPoster and enables the HTTP retry path in SendTime; any
     * other value builds a TCPHandler, and when bIsAccount is false receiveMsg queues the stream
     * as one packet.
     */
    public static byte isCmNet = 0;
    public static boolean bIsAccount = true;
    public static byte ConnectStatus = 0;
    public static boolean bSendWapFlag = false;
    public static boolean closeClient = false;
    public static boolean m_openLog = true;             // 是否打开log信息输出
    public TCPBase tcpAccountPoster = null;
    public TCPBase tcpPoster = null;
    /**
     * Set by resetHttpPoster to stop SendTime's heartbeat and retries, and cleared again by close.
     */
    public boolean ison_off = false;
    public static long m_WalkTime = 0;
    /**
     * FIFO of CNetPacketData filled by the poster callbacks (receiveMsg, receiveSocketMsg,
     * receiveError) and emptied in order by processorrevmsg.
     */
    public Vector m_RevMsgVec;

    // 任务模式与活动模式的标志
    public static byte m_ucQuestMode = 0;   // 任务活动标志
    public static final byte QUEST_MODE = 0x01;
    public static final byte ACTIVITIES_MODE = 0x02;

    private static Engine engine;

    /**
     * The createPlayer argument is ignored; both outcomes clear ison_off so SendTime resumes, and
     * clear the map state.
     */
    public void close(boolean createPlayer) {
        ison_off = false;
        MapEx.clean();
    }

    public static Engine getInstance() {
        if (engine == null) {
            engine = new Engine();
        }
        return engine;
    }

    /**
     * getClientStr is called only for its side effects: it sets closeClient when start.o is
     * missing and loads Const.MS_KEY_SPEED; the returned string is discarded.
     */
    public Engine() {
        getClientStr();
        m_RevMsgVec = new Vector();
    }

    /**
     * True if any bit overlaps, so a mask of several states matches when just one of them is on.
     */
    public boolean isCurrentState(int state) {
        if ((state & gameState) != 0)
            return true;
        return false;
    }

    /**
     * off true clears the given bits and off false sets them, so several states can be toggled at
     * once with an ORed mask.
     */
    public void enterState(int state, boolean off) {
        if (off)                // 关闭状态
            gameState &= ~state;
        else
            gameState |= state;             // 开启状态
    }

    /**
     * Always starts with an HttpPoster for the account and a TCPHandler for the game, whatever
     * isCmNet says; InitTcpPoster later replaces the game poster to match isCmNet. The
     * CmdProcessor is built with this engine and is not stored here.
     */
    public boolean initialize() {
        tcpAccountPoster = new HttpPoster("");
        tcpAccountPoster.setListener(this);

        tcpPoster = new TCPHandler("");
        tcpPoster.setListener(this);

        new CmdProcessor(this);
        return true;
    }

    /**
     * The old poster is stopped before it is dropped, so two game posters never run together.
     */
    public void InitTcpPoster() {
        if (null != tcpPoster) {
            tcpPoster.stop();
            tcpPoster = null;
        }
        if (isCmNet == 0) {
            tcpPoster = new HttpPoster("");
            tcpPoster.setListener(this);
        } else {
            tcpPoster = new TCPHandler("");
            tcpPoster.setListener(this);
        }
    }

    /**
     * Restarting stamps startWaitTime with the shared clock, which starts SendTime's 50-second
     * wait over.
     */
    public void resetHttp() {
        if (tcpPoster != null) {
            tcpPoster.start();
            tcpPoster.startWaitTime = Utils.s_currentTimeMillistime;
        }
    }

    public void uninitialize() {
        if (tcpAccountPoster != null) {
            tcpAccountPoster.stop();
            tcpAccountPoster = null;
        }
        if (tcpPoster != null) {
            tcpPoster.stop();
            tcpPoster = null;
        }
    }

    /**
     * Unlike returnMainMenu, this keeps both posters but discards queued outgoing messages. It
     * sets bit 4 of ucCmdDate and ison_off, so SendTime stops retrying until close clears the
     * flag.
     */
    public void resetHttpPoster() throws IOException {
        if (tcpAccountPoster != null) {
            tcpAccountPoster.stop();
            tcpAccountPoster.clearAllMsg();
        }
        if (tcpPoster != null) {
            tcpPoster.stop();
            tcpPoster.clearAllMsg();
            tcpPoster.ucCmdDate |= 4;
            ison_off = true;
        }
    }

    /**
     * Exceptions from sendRequest are swallowed, so a failed send just drops the packet with no
     * report to the caller.
     */
    public void exec_A(byte[] data) {
        if (tcpAccountPoster == null) return;
        try {
            tcpAccountPoster.sendRequest(data);
        } catch (Exception ex) {
        }
    }

    public void exec(byte[] data) {
        if (tcpPoster == null) return;
        try {
            tcpPoster.sendRequest(data);
        } catch (Exception ex) {
        }
    }

    /**
     * One socket frame becomes one queued packet, without the count and length header that
     * receiveMsg parses.
     */
    public void receiveSocketMsg(byte[] pszMsg) throws IOException {
        m_RevMsgVec.addElement(new CNetPacketData(HttpPoster.bufferToDataInputStream(pszMsg)));
    }

    /**
     * HTTP batches start with a one-byte packet count; each packet then has a two-byte big-endian
     * length that includes those two bytes. For example, header bytes 0x00 0x0A give 10, so an
     * 8-byte body is read.
     */
    public void receiveMsg(DataInputStream din) throws IOException {
        if (!bIsAccount && isCmNet != 0) {
            m_RevMsgVec.addElement(new CNetPacketData(din));
        } else {
            int packetCount = din.read();
            for (int i = 0; i < packetCount; i++) {
                int packetLen = din.read();
                packetLen = (packetLen << 8) | din.read();
                byte[] b = new byte[packetLen - 2];
                HttpPoster.readBuffer(din, b);
                m_RevMsgVec.addElement(new CNetPacketData(HttpPoster.bufferToDataInputStream(b)));
                b = null;
            }
            // A batch that parses completely resets the HTTP retry counters kept by the canvas and the engine.
            MyGameCanvas.m_ucHttpConntimes = 0;
            m_ucHttpConntimes = 0;
        }
    }

    /**
     * A poster that lost the server reports here from its own thread. A local packet queues the
     * return to the login window for the game thread (CmdProcessor, TCPHandler.MSG_LINK_LOST).
     */
    public void receiveError(String errorStr) {
        Packet p = new Packet();
        p.init(TCPHandler.MSG_LINK_LOST);
        p.writeString("Liên kết bị ngắt!");
        m_RevMsgVec.addElement(new CNetPacketData(HttpPoster.bufferToDataInputStream(p.toByteArray())));
    }

    /**
     * Counts sendUpdateTime calls since the last update packet.
     */
    public int updateTimeS = 0;
    public static byte m_ucHttpConntimes = 0;

    /**
     * The counter resets only after it passes 350, so packet 1311 with subtype 7 goes out once
     * every 351 calls.
     */
    public void sendUpdateTime() {
        updateTimeS++;
        if (updateTimeS > 350) {
            updateTimeS = 0;
            PacketProcess.getInstance().createPacket(1311, new MyByte((byte) 7));
        }
    }

    /**
     * Set at class load, so the first heartbeat comes about 30 seconds after the class is first
     * used.
     */
    public static long SendTimeRecord = System.currentTimeMillis();

    /**
     * Refreshes Utils.s_currentTimeMillistime, which resetHttp and the wait check below read. It
     * does network work only while a game poster exists, no reset is pending, and bit 1 of
     * ucCmdDate is set; returnMainMenu clears that bit.
     */
    public void SendTime() {
        try {
            Utils.s_currentTimeMillistime = System.currentTimeMillis();
            if (tcpPoster != null
                    && !ison_off
                    && (tcpPoster.ucCmdDate & 1) != 0) {
                // Applies only in HTTP mode with a nonzero TCPBase.randdata. After 50000 ms since
                // startWaitTime, the first three stalls (counter 0, 1, 2) just restart the poster,
                // and the fourth does a full resetHttpPoster. A fully parsed batch in receiveMsg
                // sets the counter back to 0.
                if (isCmNet == 0) {
                    if (TCPBase.randdata != 0) {
                        if (Utils.s_currentTimeMillistime - tcpPoster.startWaitTime >= 50000) {
                            if (m_ucHttpConntimes > 2) {
                                resetHttpPoster();
                            } else {
                                resetHttp();
                                m_ucHttpConntimes++;
                            }
                        }

                    }

                }

                // Heartbeat packet 1311 with subtype 0 every 30 s; the time is taken modulo 1e9 so
                // it fits in an int. For example, 1700000123456 becomes 123456.
                if (Utils.s_currentTimeMillistime - SendTimeRecord > 30 * 1000) {
                    SendTimeRecord = Utils.s_currentTimeMillistime;
                    PacketProcess.getInstance().createPacket(1311, new MyByte((byte) 0), new MyInteger(
                            (int) (SendTimeRecord % 1000000000)));
                    testconnect();
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Runs up to three probes, and each runs only while no earlier bit is set, so the result is 0,
     * 1, 2 or 4. The first two ask Class.forName for class names built from byte arrays, and a
     * missing class counts as a miss. The third compares totalMemory with a fixed value. Any
     * nonzero result is reported in packet 1311 with subtype 8.
     */
    public static final int isKemulator() {
        int Kemulator = 0;
        try {
            if (Kemulator == 0 && Class.forName(new String(new byte[]{106, 97, 118, 97, 46, 97, 112, 112,
                            108, 101, 116, 46, 65, 112, 112, 108, 101, 116}))
                    != null)
                Kemulator |= 1;
        } catch (Exception ex) {}
        try {
            if (Kemulator == 0 &&
                    Class.forName(new String(new byte[]{
                            101, 109, 117, 108, 97, 116, 111, 114, 46, 69, 109, 117, 108, 97, 116, 111, 114
                    })) != null)
                Kemulator |= 2;
        } catch (Exception ex) {}
        if (Kemulator == 0) {
            if (Runtime.getRuntime().totalMemory() == 8888888L)
                Kemulator |= 4;
        }
        if (Kemulator != 0) {
            Packet packet = new Packet();
            packet.init(1311);
            packet.writeByte(8);
            packet.writeInt(Kemulator);
            Engine.getInstance().exec(packet.toByteArray());
        }
        return Kemulator;
    }

    /**
     * Byte form of the connection string that testconnect opens once.
     */
    public static byte[] TestConnect = new byte[]{115, 111, 99, 107, 101, 116, 58, 47, 47, 49, 50, 55,
            46, 48, 46, 48, 46, 49, 58, 49, 51, 53};
    /**
     * Makes the probe in testconnect happen at most once per run.
     */
    public static boolean haveTestConn = false;

    /**
     * While connPlace is not 2, only the first call probes TestConnect; a successful open sets
     * connPlace to 2, and the call then sends packet 1074. Later calls in that case return without
     * sending. Once connPlace is 2, every call sends packet 1074 with it.
     */
    public static void testconnect() {
        if (HttpPoster.connPlace != 2) {
            if (!haveTestConn) {
                haveTestConn = true;
                Object conn = TCPBase.open(new String(TestConnect));
                if (conn != null) {
                    HttpPoster.connPlace = 2;
                }
                TCPBase.closeConn(conn);
            } else return;
        }
        Packet packet = new Packet();
        packet.init(1074);
        packet.writeByte(HttpPoster.connPlace);
        Engine.getInstance().exec(packet.toByteArray());
    }

    /**
     * Drains every queued packet in arrival order on the caller's thread and returns true if the
     * queue was not empty. Each packet is removed before it is processed, so an exception drops
     * only that packet, returns false and leaves the rest queued.
     */
    public boolean processorrevmsg() {
        try {
            if (m_RevMsgVec.size() <= 0)
                return false;

            CNetPacketData pNetPacketData = null;
            while (m_RevMsgVec.size() != 0) {
                if (m_RevMsgVec.elementAt(0) != null) {
                    pNetPacketData = (CNetPacketData) m_RevMsgVec.elementAt(0);

                    m_RevMsgVec.removeElementAt(0);

                    CmdProcessor.processHttpResponse(pNetPacketData);

                    pNetPacketData = null;
                }
            }
            return true;
        } catch (Exception ex) {
        }

        return false;
    }

    /**
     * Packet 1311 with subtype 10 carries checkTime cut to an int plus the client string, which
     * getClientStr reads again from start.o.
     */
    public void checkSpeed(long checkTime) {
        Packet packet = new Packet();
        packet.init(1311);
        packet.writeByte(10);
        packet.writeInt((int) checkTime);
        packet.writeString(Engine.getInstance().getClientStr());
        Engine.getInstance().exec(packet.toByteArray());
    }

    /**
     * If the user has pending event data in slot 1 (a chosen skill), the click applies that skill
     * to pObj when the target type fits. Otherwise the action depends on the object type: 2 for a
     * pet, 8 for an NPC, 64 for another player. Slot 1 is freed on every path after the null
     * check, so a skill that does not fit the target is discarded.
     */
    public boolean triggerPlayerAction(MapObject pObj, int nAction) {
        boolean isTrue = false;
        if (pObj == null) {
            return isTrue;
        }

        MyDataType[] useSkill = null;
        if ((useSkill = EntityManager.s_pUser.getEventData(1)) != null) {
            if (BattleBusiness.checkSkillTargetType(useSkill, pObj, true)) {
                BattleBusiness.saveUseSkill(EntityManager.s_pUser, pObj, useSkill);
                // The first argument is 1 when useSkill[3] is a MyByte and 2 otherwise; slots 1
                // and 2 supply the skill data.
                BattleBusiness.saveAoutDataSendBattleInfo(useSkill[3] instanceof MyByte ? 1 : 2,
                        EntityManager.s_pUser, pObj, useSkill[1].getData(),
                        useSkill[2].getData(), 0, 0);
                isTrue = true;
            }
        } else {
            switch (pObj.m_ObjType) {
                case 2:
                    // The user's own pet opens its status window locally; anyone else's pet sends
                    // packet 1127 with subtype 29 and the pet's id.
                    if (((Pet) pObj).getOwnerID() == EntityManager.s_pUser.getID()) {
                        Business.getBusiness().openPetStatusWnd(null, 0, 0,
                                pObj.getID());
                    } else {
                        PacketProcess.getInstance().createPacket(1127,
                                new MyByte((byte) 29), new MyInteger(pObj.getID()));
                    }
                    isTrue = true;
                    break;

                case 8:
                    GameScreen.getInstance();
                    GameScreen.focusedMapObjName =
                            pObj.getName();
                    GameScreen.focusedMapObjId = pObj.getID();
                    isTrue = processNpcAction((Npc) pObj);
                    break;
                case 64:
                    // Acts only when window 3 is on top. Camp relation 0 gets menu 4 or 5, chosen
                    // by bit 1 of the map type, and any other relation gets menu 3.
                    if (CtrlManager.getTopWnd() == 3) {
                        EntityManager.curOther = (OtherPlayer) pObj;
                        if (pObj.getCampRelationShip() == 0) {
                            GameScreen.getInstance().createMenu(
                                    (MapEx.getInstance().m_Type & 1) == 0 ? 4 : 5);
                        } else {
                            GameScreen.getInstance().createMenu(3);
                        }
                        isTrue = true;
                    }
                    break;
            }
        }
        EntityManager.s_pUser.freeEventData(1);

        return isTrue;
    }

    /**
     * Only the listed NPC types send a task packet with the NPC's map position. Every type returns
     * true, so triggerPlayerAction reports any NPC click as handled.
     */
    private boolean processNpcAction(Npc pNpc) {
        int npcType = pNpc.getNpcType();
        MyGameCanvas.setConnectNowTime(true, false);
        switch (npcType) {
            case 1:
            case 2:
            case 3:
            case 9:
            case 10:
            case 38:
            case 200:
            case 201:
            case 204:
                CmdProcessor.sendTaskNPCPacket(0, pNpc.getID(), (short) (pNpc.m_ucmapX),
                        (short) (pNpc.m_ucmapY), (short) 0);
                break;
        }
        return true;
    }

    /**
     * Item command 3 with target -2 drops amount units of the item; the connection timer is
     * started first, as for the other requests.
     */
    public void dropItem(ItemEx item, int amount) {
        MyGameCanvas.setConnectNowTime(true, false);
        // 丢弃物品
        CmdProcessor.sendItemCmdPacket((short) 3, item.m_ID,
                amount, (byte) -2, (short) 0, (short) 0, 0);
    }

    /**
     * Followers skip the sync because User.followLeaderFlag suppresses it.
     */
    public void notifySynWalkPos() {
        User player = EntityManager.s_pUser;
        if (player != null && !User.followLeaderFlag) {
            packetUserWalk(player);
        }
    }

    /**
     * Position is packed as direct*1000000 + x*1000 + y. For example, direction 2 at (45, 120)
     * gives 2045120, which assumes both coordinates are below 1000. The first successful walk also
     * runs testconnect, once per run, through bSendWapFlag.
     */
    public static boolean packetUserWalk(User player) {
        if (player.isMove(true)) {
            PacketProcess.getInstance().createPacket(1005,
                    new MyInteger(player.getID()),
                    new MyInteger(0 + player.direct * 1000000 + player.m_ucmapX * 1000 + player.m_ucmapY),
                    new MyInteger(MapEx.getInstance().m_ID));
            // 这里去除一次屏幕外的角色和怪
            removePlayerOrNpc(player.m_ucmapX, player.m_ucmapY);
            if (bSendWapFlag == false) {
                bSendWapFlag = true;
                Engine.testconnect();
            }
            return true;
        }
        return false;
    }

    /**
     * Keeps other players within 24 tiles on both axes. i advances only for kept players, so the
     * loop ends only if delOtherPlayer shrinks s_OtherPlayerDB.
     */
    private static void removePlayerOrNpc(int mapX, int mapY) {
        final int nMax = 24;
        for (int i = 0; i < EntityManager.s_OtherPlayerDB.size(); ) {
            OtherPlayer pMapObject = (OtherPlayer) EntityManager.s_OtherPlayerDB.
                    elementAt(i);
            if (Math.abs(mapX - pMapObject.m_ucmapX) <= nMax
                    && Math.abs(mapY - pMapObject.m_ucmapY) <= nMax) {
                i++;
                continue;
            } else {
                EntityManager.delOtherPlayer(pMapObject.getID(), pMapObject);
            }
        }
    }

    /**
     * These listener callbacks have no action in the engine.
     */
    public void processInput(String txt, String txt2, int param1) {

    }

    public void notifySwitchFocus(byte eventType, ScreenBase obj) {

    }

    public void notifyEventScreen(int eventType, ApiEventListener listener) {

    }

    /**
     * 回到登录页面
     */
    public static void returnMainMenu(String errorStr, boolean type) {
        // Stopping the poster and zeroing ucCmdDate clears bit 1, which turns off SendTime's
        // heartbeat. With type true, errorStr appears in an edit box on the new login screen. With
        // type false, a non-empty errorStr appears in a message box.
        MyGameCanvas.setConnectNowTime(false, false);
        if (Engine.getInstance().tcpPoster != null) {
            Engine.getInstance().tcpPoster.clearAllMsg();
            //断开连接
            Engine.getInstance().tcpPoster.stop();
            Engine.getInstance().tcpPoster.ucCmdDate = 0;
        }
        //返回主菜单
        CtrlManager.closeAllScreen(0);
        CustomScreen cs = CtrlManager.openCtrl(2, (byte) 2, new CustomScreen(0, 0, 0, -1));
        String[] textStr = new String[]{Const.other_str[351], Const.other_str[352], Const.pathsStr[4]};
        if (type) {
            CtrlManager.EditBox(errorStr, "", cs.id + 4, -1, false, cs, textStr);
        } else if (!errorStr.equals("")) {
            CtrlManager.MessageBox(errorStr);
        }

        EntityManager.clearEntity(true);
        Engine.getInstance().close(false);
    }

    public int m_placeT_1 = 20;

    /**
     * Friend request: packet 1019 with subtype 10, the target id and the target name.
     */
    public void applyFriend(int id, String name) {
        MyGameCanvas.setConnectNowTime(true, false);
        PacketProcess.getInstance().createPacket(1019, new MyShort((short) 10),
                new MyInteger(id), new MyString(name));
    }

    /**
     * 创建菜单
     */
    public static void createMenu(String[] menu, CustomScreen cs) {
        // The menu is placed at the focused control's menu position, or at (1, 1) if nothing has
        // focus; six or more entries give two columns.
        ScreenBase t_foc = cs.getCtrl(cs.getfocusedID());
        int px = 1, py = 1;
        if (t_foc != null) {
            px = t_foc.getmenuPosX();
            py = t_foc.getmenuPosY();
        }
        createMenu(px, py, (menu.length >= 6) ? 2 : 1, 0, menu,
                cs);
    }

    /**
     * Uses the deepest open menu, window 29 before 28, and passes its id divided by 1000, minus
     * 27, as the new menu level. x of -1 or -2 also deactivates that parent menu.
     */
    public static void createMenu_2_3(int x, int y, int row, int[] txtColor, String[] textStr,
                                      CustomScreen cs) {
        if (textStr == null) {
            return;
        }
        CustomScreen menuCs_28 = CtrlManager.QueryCustomScreen(28);
        CustomScreen menuCs_29 = CtrlManager.QueryCustomScreen(29);
        CustomScreen menuCs = menuCs_29 != null ? menuCs_29 : menuCs_28;
        if (menuCs != null) {
            createMenu(x, y, row, menuCs.id / 1000 - 27, txtColor,
                    textStr, cs);
            if (x == -1 || x == -2) {
                menuCs.setActive(false);
            }
        }
    }

    public static void createMenu(int x, int y, int row, int menuleve, String[] menu, CustomScreen cs) {
        createMenu(x, y, row, menuleve,
                null, menu, cs);
    }

    /**
     * Item width starts at 45 or grows to the widest text plus 30, and both sizes are scaled by
     * 5/3, so 45 by 25 becomes 75 by 41. row is the number of columns. For example, 7 entries with
     * row 2 give 4 rows, so the list is 150 wide and 164 high.
     */
    public static void createMenu(int x, int y, int row, int menuleve, int[] txtColor, String[] menu, CustomScreen cs) {
        int width = 45;
        int height = 25;
        for (int i = 0; i < menu.length; i++)
            if (width - 30 < ScreenBase.txtFont.stringWidth(menu[i]))
                width = ScreenBase.txtFont.stringWidth(menu[i]) + 30;
        // Records the parent window number, which currentMenuLeftCtrl uses to send the selection
        // back.
        Const.CREATE_MENU_WNDID = cs.getID() / 1000;
        CustomScreen menuCs = CtrlManager.openCtrl(28 + menuleve);
        // The window id is shifted by the level times 1000, so each level's menu has a different
        // id.
        menuCs.id += menuleve * 1000;
        StringList strList2;
        strList2 = (StringList) menuCs.getCtrl(28001);
        strList2.setMode(68, true);
        int lenght = StringList.getTrueAmount(menu);
        int cont = lenght / row;
        if (lenght % row > 0)
            cont++;
        width = 5 * width / 3;
        height = 5 * height / 3;
        strList2.setListWH(width, height);
        strList2.width = row * width;
        strList2.height = cont * height;
        strList2.addStringArray(menu);
        if (txtColor != null) {
            strList2.setMode(256, true);
            strList2.addtxtColor(txtColor);
        }
        // Places a submenu from the parent menu's focused grid cell. x -1 uses cell 0's position.
        // Any x except -2 places it to the right of the current cell, by half the list width plus
        // 10.
        if (menuleve > 0) {
            CustomScreen lastMenu = CtrlManager.QueryCustomScreen(28 + menuleve - 1);
            StringList t_list = (StringList) lastMenu.focusedCtrl;
            if (x == -1) {
                x = t_list.getCurGridPosX(0);
                y = t_list.getCurGridPosY(0);
            } else if (x != -2) {
                x = t_list.getCurGridPosX(-1) + (t_list.listWidth >> 1) + 10;
                y = t_list.getCurGridPosY(-1);
            }
        }
        StringList.addStringListNumImg(strList2);
        // A coordinate of -2 centers the menu; y below 5 puts it at the bottom, above the soft-key
        // bar.
        if (x == -2 || y == -2) {
            x = (MyGameCanvas.cw - strList2.width) / 2;
            y = (MyGameCanvas.ch - strList2.height) / 2;
        } else if (y < 5)
            y = MyGameCanvas.ch - strList2.height - (Utils.LR_SOFT_Height + 3);
        // A menu that spills past the right edge moves left by its own width, and is centered if
        // that goes negative; the same is done vertically to keep a 20-pixel bottom margin.
        if (x + strList2.width > MyGameCanvas.cw) {
            x -= strList2.width;
            if (x < 0)
                x = (MyGameCanvas.cw >> 1) - (strList2.width >> 1);
        }
        if (y + strList2.height > MyGameCanvas.ch - 20) {
            y = MyGameCanvas.ch - 20 - strList2.height;
            if (y < 0)
                y = (MyGameCanvas.ch >> 1) - (strList2.height >> 1);
        }
        strList2.reset();
        strList2.px = (short) x;
        strList2.py = (short) y;
        menuCs.setFocusedId(28001);
    }

    /**
     * Reads the string from the deepest open menu level (30, then 29, then 28), not from the level
     * asked for; menuleve only decides whether to close. A value of 10 or more closes all menus
     * after reading.
     */
    public String getMenuSelStr(int menuleve) {
        CustomScreen menuCs = null;
        for (int lev = 2; lev > -1; lev--) {
            menuCs = CtrlManager.QueryCustomScreen(28 + lev);
            if (menuCs != null) {
                break;
            }
        }
        String menuStr = "";
        if (menuCs != null) {
            menuStr = menuCs.getCtrl(28001).getString();
        }
        if (menuleve >= 10) {
            closeMenuWnd();
        }
        return menuStr;
    }

    /**
     * The level is menuleve % 10, and 10 or more also closes all menus; for example, 11 reads the
     * level-1 selection and then closes. It returns -1 when that menu is not open.
     */
    public int getMenuSelIndex(int menuleve) {
        CustomScreen menuCs = CtrlManager.QueryCustomScreen(28 + menuleve % 10);
        int IndexSel = -1;
        if (menuCs != null) {
            IndexSel = ((StringList) (menuCs.getCtrl(28001))).getSel();
        }
        if (menuleve >= 10) {
            closeMenuWnd();
        }
        return IndexSel;
    }

    /**
     * Closes all three menu levels, windows 28 to 30.
     */
    public static void closeMenuWnd() {
        for (int i = 0; i < 3; i++) {
            CtrlManager.closeCtrl(28 + i);
        }
    }

    public void notifyEvent(int eventType, ScreenBase obj) {
    }

    /**
     * Sends event 1789450000 to the parent window recorded by createMenu; window 3 goes through
     * its GameScreen notifyEvent. If the parent is gone or cs has no listener, the menu window is
     * closed instead.
     */
    public void currentMenuLeftCtrl(CustomScreen cs) {
        CustomScreen prcs = CtrlManager.QueryCustomScreen(Const.CREATE_MENU_WNDID);
        if (prcs != null && cs.listener != null) {
            if (Const.CREATE_MENU_WNDID == 3) {
                ((GameScreen) prcs).notifyEvent(1789450000, cs);
            } else {
                prcs.notifyEvent(1789450000, cs);
            }
        } else {
            CtrlManager.closeCtrl(cs.id / 1000);
        }
    }

    /**
     * Direction 3 is looked up as 1 with setActionCoutiune(2, false), and direction 1 sets it
     * true. Lookup order: actionIndex*100+direct; then, for actions 20 to 61, 20 or 21 by parity;
     * then direct alone; then 0. For example, action 35 facing 3 tries 3501, then 2101, then 1.
     */
    public static int getIspActionIndex(int actionIndex, int direct, ISpriteEx t_isp) {
        if (t_isp == null) {
            return 0;
        }
        int index = 0;
        if (3 == direct) {
            direct = 1;
            t_isp.setActionCoutiune(2, false);
        } else if (1 == direct) {
            t_isp.setActionCoutiune(2, true);
        }
        index = actionIndex * 100 + direct;
        String t_actIndex = null;
        if ((t_actIndex = t_isp.getActionIndex(index)) != null) {
            return Integer.parseInt(t_actIndex);
        } else {
            if (actionIndex >= 20 && actionIndex <= 61) {
                if ((t_actIndex = t_isp.getActionIndex(
                        (20 + (actionIndex % 2)) * 100 + direct)) != null) {
                    return Integer.parseInt(t_actIndex);
                }
            }
        }
        if ((t_actIndex = t_isp.getActionIndex(direct)) != null) {
            return Integer.parseInt(t_actIndex);
        }
        return 0;
    }

    /**
     * Integers read from connect_b.o are joined with '.' after the first three and ':' after the
     * fourth, forming host:port. When isnet is true, str is put in front. A missing file, an
     * unreadable file or no entries gives a fixed built-in address in the same two forms.
     */
    public String getHttpStr(String str, boolean isnet) {
        String httpStr = "";
        try {
            OFileReader fr = new OFileReader(Const.pathsStr[0] + "connect_b.o");
            int index = 0;
            while (fr != null && fr.hasMoreLine()) {
                httpStr += Integer.toString(fr.readInteger());
                if (index == 3) {
                    httpStr += ":";
                } else if (index < 3) {
                    httpStr += ".";
                }
                index++;
            }
        } catch (Exception ex) {
        }
        String temp;
        if (!httpStr.equals("")) {
            if (isnet) {
                temp = str + httpStr;
            } else {
                temp = httpStr;
            }
            return temp;
        } else {
            if (isnet) {
                temp = "http://203.0.113.10:13012";
            } else {
                temp = "203.0.113.10:13012";
            }
            return temp;
        }
    }

    public String getClientStr() {
        String str = "";
        int index = 0;
        try {
            OFileReader fr = new OFileReader(Const.pathsStr[0] + "start.o");
            if (fr.isNullOfile()) {
                closeClient = true;
                return "";
            }
            while (fr != null && fr.hasMoreLine()) {
                index++;
                if (index == 1) {
                    str += fr.read();
                }
                if (index == 2) {
                    Const.MS_KEY_SPEED = fr.readInteger();
                }
                if (index > 2) {
                    fr.read();
                }
            }
        } catch (Exception ex) {
        }
        return str;
    }


    /**
     * lookFace / 1000 selects the sprite data and the last three digits select the image, each
     * times 10000; for example, 12345 gives data 120000 and image 3450000. Image slots 1 to 4 are
     * set to 0. The method returns null only when lookFace is 0 and mop is null.
     */
    public static ISpriteEx createCrops(int lookFace, MapObject mop) {
        ISpriteEx pBody;
        int dat = lookFace / 1000 * 10000;
        int imgId = lookFace % 1000 * 10000;
        if (lookFace == 0 && mop == null)
            return null;
        pBody = ISpriteEx.readSpriteEx(dat, 0);
        ISpriteEx.setISpImg(pBody, 0, imgId);
        ISpriteEx.setISpImg(pBody, 1, 0);
        ISpriteEx.setISpImg(pBody, 2, 0);
        ISpriteEx.setISpImg(pBody, 3, 0);
        ISpriteEx.setISpImg(pBody, 4, 0);
        if (mop != null)
            mop.pBody = pBody;
        return pBody;
    }

    /**
     * lookFace 0 reloads the host's own profession body with variant 1, but only when the host
     * lookFace / 100000 is 1 or 2. A mount whose data cannot be read falls back to 8000000.
     */
    public static ISpriteEx createMounts(int lookFace, boolean bright,
                                         MapObject mop) {
        int dat = lookFace / 1000 * 10000;
        int imgId = lookFace % 1000 * 10000;
        ISpriteEx pBody = null;
        if (lookFace == 0) {
            if (mop == null)
                return null;
            int hostLookFace = mop.getLookFace();
            if (hostLookFace / 100000 == 1 || hostLookFace / 100000 == 2) {
                int datID = MapObject.changeProfessionToDatID(hostLookFace / 10000);
                pBody = ISpriteEx.readSpriteEx(datID, 1);
            } else {
                return null;
            }
        } else {
            pBody = ISpriteEx.readSpriteEx(dat, 0);
            if (pBody == null) {
                dat = 8000000;
                imgId = 8000000;
                pBody = ISpriteEx.readSpriteEx(dat, 0);
            }
        }
        // The new body takes the old body's RGB and the images at the horse position, then
        // replaces mop.pBody and resumes the current action, so mop must already have a body.
        if (pBody != null) {
            ISpriteEx.mountsSpriteImg(pBody, imgId, bright);
            if (mop != null) {
                ObjectDatabase objRGB = mop.pBody.getRGB();
                pBody.setRGB(objRGB);
                ISpriteEx.copyISpImg(mop.pBody, pBody,
                        OtherPlayer.PLAYER_HORSE_POSITION);
                mop.pBody = pBody;
                pBody.setAction(mop.getActionIndex(mop.m_ucActionFlag), 0);
                pBody.setActionCoutiune(1, true);
                if (mop instanceof OtherPlayer)
                    if (((OtherPlayer) mop).checkEffectMode(64))
                        ((OtherPlayer) mop).resetShadowPos();
            }
        }
        return pBody;
    }

    /**
     * Writes 14 fields, pipe-separated, in a fixed order; loadSystemSetData reads them back by
     * position, with view range at index 9 and name color at index 10. Any failure is swallowed
     * and nothing is saved.
     */
    public static void saveSystemSetRms() {
        try {
            String t_sign = "|";
            StringBuffer sb = Utils.AppendStr(null, GameScreen.m_MagAmount);
            sb = Utils.AppendStr(sb, t_sign);
            sb = Utils.AppendStr(sb, Business.isaskPkOPpen ? 1 : 0);
            sb = Utils.AppendStr(sb, t_sign);
            sb = Utils.AppendStr(sb, GameScreen.m_showDrawLife ? 1 : 0);
            sb = Utils.AppendStr(sb, t_sign);
            sb = Utils.AppendStr(sb, GameScreen.m_showHelp ? 1 : 0);
            sb = Utils.AppendStr(sb, t_sign);
            sb = Utils.AppendStr(sb, GameScreen.m_ShowType);
            sb = Utils.AppendStr(sb, t_sign);
            sb = Utils.AppendStr(sb, User.user_show_sign);
            sb = Utils.AppendStr(sb, t_sign);
            sb = Utils.AppendStr(sb, GameScreen.m_showstateword ? 1 : 0);
            sb = Utils.AppendStr(sb, t_sign);
            sb = Utils.AppendStr(sb, GameScreen.Color_Index);
            sb = Utils.AppendStr(sb, t_sign);
            sb = Utils.AppendStr(sb, GameScreen.serverColorIndex);
            sb = Utils.AppendStr(sb, t_sign);
            sb = Utils.AppendStr(sb, MapObject.m_viewRange);
            sb = Utils.AppendStr(sb, t_sign);
            sb = Utils.AppendStr(sb, MapObject.nameColorIndex);
            sb = Utils.AppendStr(sb, t_sign);
            sb = Utils.AppendStr(sb, (GameScreen.m_showNpcName) ? 1 : 0);
            sb = Utils.AppendStr(sb, t_sign);
            sb = Utils.AppendStr(sb, Utils.MiniMapType);
            sb = Utils.AppendStr(sb, t_sign);
            sb = Utils.AppendStr(sb, (User.refuseOtherAskJoinTeam) ? 1 : 0);
            RMS.saveRms(Const.strRMS_SystemSet, 1, sb.toString());
        } catch (Exception ex) {
        }
    }

    /**
     * A missing record keeps the current values. A record that fails to parse, for example one
     * with fewer fields, keeps any fields already loaded and is rewritten from the current values.
     * A serverColorIndex other than -1 overrides the local color before initColor runs.
     */
    public static void loadSystemSetData() {
        try {
            String str_rms = RMS.loadRms(Const.strRMS_SystemSet, 1);
            if (str_rms != null) {
                String[] ss = Utils.splitString(str_rms, "|");
                GameScreen.m_MagAmount = Integer.parseInt(ss[0]);
                Business.isaskPkOPpen = ss[1].equals("1") ? true : false;
                GameScreen.m_showDrawLife = ss[2].equals("1") ? true : false;
                GameScreen.m_showHelp = ss[3].equals("1") ? true : false;
                GameScreen.m_ShowType = Integer.parseInt(ss[4]);
                User.user_show_sign = Integer.parseInt(ss[5]);
                GameScreen.m_showstateword = ss[6].equals("1") ? true : false;
                GameScreen.Color_Index = Integer.parseInt(ss[7]);
                GameScreen.serverColorIndex = Integer.parseInt(ss[8]);
                MapObject.nameColorIndex = Integer.parseInt(ss[10]);
                GameScreen.m_showNpcName = (ss[11].equals("1")) ? true : false;
                MapObject.m_viewRange = (byte) Integer.parseInt(ss[9]);
                Utils.MiniMapType = (byte) Integer.parseInt(ss[12]);
                User.refuseOtherAskJoinTeam = (ss[13].equals("1") ? true : false);
            }
        } catch (Exception ex1) {
            saveSystemSetRms();
        }
        if (GameScreen.serverColorIndex != -1) {
            GameScreen.Color_Index = GameScreen.serverColorIndex;
        }
        GameScreen.getInstance().initColor();
    }


    /**
     * Entry 0 is written with getData and the others with toString; the loader reads indices 1 and
     * 5 as text and all others as integers.
     */
    public static void saveSystemSetRms_AutoAdd() {
        try {
            String t_sign = "|";
            StringBuffer sb = Utils.AppendStr(null, GameScreen.m_AutoAddDate[0].getData());
            for (int i = 1; i < GameScreen.m_AutoAddDate.length; i++) {
                sb = Utils.AppendStr(sb, t_sign);
                sb = Utils.AppendStr(sb, GameScreen.m_AutoAddDate[i].toString());
            }
            RMS.saveRms(Const.strRMS_AutoAddDate, 1, sb.toString());
        } catch (Exception ex) {
        }
    }

    /**
     * Without a saved record, every entry gets a default: 0 for integer slots, and a fixed text
     * for slots 1 and 5.
     */
    public static void loadSystemSetRms_AutoAdd() {
        String rmsAuto = RMS.loadRms(Const.strRMS_AutoAddDate, 1);
        if (rmsAuto != null) {
            String[] str_rms = Utils.splitString(rmsAuto, "|");
            for (int i = 0; i < str_rms.length; i++) {
                if (i != 1 && i != 5) {
                    GameScreen.m_AutoAddDate[i] = new MyInteger(Integer.parseInt(str_rms[i]));
                } else {
                    GameScreen.m_AutoAddDate[i] = new MyString(str_rms[i]);
                }
            }
        } else {
            for (int i = 0; i < GameScreen.m_AutoAddDate.length; i++) {
                if (i != 1 && i != 5) {
                    GameScreen.m_AutoAddDate[i] = new MyInteger(0);
                } else {
                    GameScreen.m_AutoAddDate[i] = new MyString("Kh\u00f4ng");
                }
            }
        }
    }

    /**
     * With label false, the method only saves version. With label true, it reads the saved index,
     * using 0 if it is missing or empty, and reports it in packet 1311 with subtype 9 along with
     * the client string.
     */
    public void requestLogExec(int version, boolean label) {
        try {
            if (!label) {
                RMS.saveRms(Const.strRMS_coverIndex, 1, version + "");
                return;
            }
            String strindex = RMS.loadRms(Const.strRMS_coverIndex, 1);
            if (strindex == null || strindex.equals("")) {
                strindex = 0 + "";
            }
            PacketProcess.getInstance().createPacket(1311, new MyByte((byte) 9), new
                    MyInteger(Integer.parseInt(strindex)), new MyString(Engine.getInstance().getClientStr()));
        } catch (Exception ex) {
        }
    }
}
