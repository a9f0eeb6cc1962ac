/*
 * Represents the locally controlled character on top of OtherPlayer. Its info getters read fixed
 * slots of the inherited parameter table, and the life, mana and anger setters write a slot and
 * then call procShortCutGrayImage. Pathfinding runs in stages: findRoadCtrl adjusts the target,
 * findRoad stores the step count from setTarget in m_maxSize, AutoMove advances and refreshes the
 * progress tip, and removeFindRoadData ends a leg. A multi-leg route lives in m_autoFindRoad and
 * is consumed head-first by autoFindRoadCtrl, with the leg in progress kept in the static
 * m_autoFindCurPoint. Floating messages sit in the parallel static vectors Msgs and MsgY and are
 * drawn by draw.
 */
package work.gameobj;

import base.draw.ISpriteEx;
import base.math.AStar;
import base.math.Node;
import base.utils.MyByte;
import base.utils.MyDataType;
import base.utils.MyInteger;
import base.utils.Utils;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import work.api.Const;
import work.api.ImagePointer;
import work.api.ObjectDatabase;
import work.main.BattleBusiness;
import work.main.Engine;
import work.main.GameScreen;
import work.main.MyGameCanvas;
import work.main.PacketProcess;
import work.ui.Button;
import work.ui.CtrlManager;
import work.ui.Grid;

public class User extends OtherPlayer {
    /**
     * Bit mask changed only through setUserMode; OR adds bits and AND-NOT clears them.
     */
    public static int user_show_sign = 0;

    public static short m_tutorMode = 0;                       // 天地师的模式


    public static volatile boolean followLeaderFlag = false;   // 是否跟随队长移动状态

    public static volatile boolean autoJoinFlag = false;       // 自动组队

    public static boolean refuseOtherAskJoinTeam = false;   // 拒绝组队

    public static boolean TeamAllowJoin = true;                // 禁止其他人加入队伍

    public static volatile boolean m_TouchFlag = false;         // 触发状态

    public static boolean have_Effect_Banish = false;               // 用以判断是否会有驱逐阵的效果出现。

    public static int FindNpc_Times = 0;                   // 根据寻找某个NPC来触发NPC事件


    public static int[] EnemyCampS;                        // 每个家族/国家之间的敌对列表


    // 特殊阵营
    public static short m_enenyCampSpecial = -1;        // 和此阵营为敌

    public short m_equipType = 0;                          // 用以保存玩家当前的武器类型

    /**
     * Keyed by player id and filled by add_PK_Player.
     */
    public static ObjectDatabase m_TeamPK_EnemyPerson = new ObjectDatabase(); // 组队之后共有的PK盘

    public static MapObject m_PK_banner = null;     // 统一的PK横幅
    public static int SystemLife = 0;                   // 本地保存展板的生命,全部死为0
    public static int LeaveLife = 0;                    // 本地保存展版生命,屏幕上显示的生命在此基础上如果>>SystemLife的话,就用这分差修正本地生命
    public static int Score = 0;                        // 本地展板分数

    // 保存相应地图上相应的线路的两侧,防止重复连线
    public static Hashtable mapDistanceData = new Hashtable(5);

    public Vector m_vecServerRank = new Vector();
    public String m_strServerRank;

    public User(final int nMapx, final int nMapy, final byte ucdirect, final int look, final int hair, final int weapontypeId,
            final int id, final String name) {
        super(nMapx, nMapy, ucdirect, look, hair, weapontypeId, id, name);
        // 释放窗口图片
        ImagePointer.freeWndImage();
        // Palette entry 3 is the same colour reSetNameColor restores.
        m_ObjType = 1;
        nameColor = Const.colorValArray[3];
    }

    /**
     * Msgs and MsgY are parallel: entry i of MsgY holds how many pixels message i has risen. Both
     * must be added to and removed from together, or the pairing shifts.
     */
    public static Vector Msgs = new Vector();
    public static Vector MsgY = new Vector();

    /**
     * When isRicve is false, a string equal to one already queued is dropped. When it is true,
     * duplicates are queued. Each new entry starts at offset 0.
     */
    public static void addMsg(final String str, final boolean isRicve) {
        if (!isRicve) {
            for (int i = 0; i < Msgs.size(); i++) {
                final String datStr = (String) Msgs.elementAt(i);
                if (datStr.equals(str)) {
                    return;
                }
            }
        }
        Msgs.addElement(str);
        MsgY.addElement(new MyInteger(0));
    }

    @Override
    public void draw(final Graphics g) {
        int size = Msgs.size();
        if (size > 0) {
            final int px = MapEx.getInstance().worldtoscreenPosX(m_Left);
            final int py = MapEx.getInstance().worldtoscreenPosY(m_Top);
            int superY = 0;
            String datStr;
            MyInteger datY;
            int color;
            Utils.saveClips(g);
            final int width = 160;
            final int height = 120;
            final int offY = 60;
            // The clip is 320 wide (width << 1) and 120 tall, centred horizontally on px, and its
            // bottom edge lies 60 pixels above py. Messages are cut off as they leave that band.
            g.setClip(px - width, py - offY - height, width << 1, height);
            for (int i = 0; i < size; i++) {
                datStr = (String) Msgs.elementAt(i);
                datY = (MyInteger) MsgY.elementAt(i);
                color = 3;
                try {
                    // A leading digit selects the colour index. If the first character does not
                    // parse, or the string is empty, the caught exception leaves index 3.
                    color = Integer.parseInt(datStr.substring(0, 1));
                } catch (final Exception e) {
                }
                int y = datY.getData();
                // dis is the distance left to a point two font heights above the clip height. The
                // step below shrinks as the message rises, so motion eases out.
                final int dis = (Const.m_fontHeight << 1) + height - y;
                // A message moves when it is first, or when the one before it has risen more than
                // two font heights. Otherwise a message still at 0 ends the loop, so later
                // messages wait their turn. A message that has already started is drawn without
                // moving this frame.
                if (superY == 0 || superY > (Const.m_fontHeight << 1)) {
                    // Longer queues move faster. The size is clamped to 14, and a size above 5
                    // reduces the divisor 11 by size - 4. Example with a font height of 12 and y
                    // 0: dis is 144. With 3 messages the step is 144 / 11 = 13. With 10 messages
                    // the step is 144 / 5 = 28. The divisor never drops below 1. An odd dis adds
                    // 1.
                    int count = size;
                    count = count > 14 ? 14 : count;
                    if(count > 5) {
                        count -= 4;
                    }else {
                        count = 0;
                    }
                    datY.nData += dis / (11 - count) + dis % 2;
                } else if (y == 0) {
                    break;
                }
                y = datY.getData();
                // Centred horizontally by the small font's width.
                Utils.drawStringWithBorder(g, datStr, px - (Const.fontSmall.stringWidth(datStr) >> 1), py - y - offY, Const.colorValArray[color],
                        0);
                superY = y;
                // Past 120 plus one font height the message is removed from both vectors.
                // Decrementing i and size keeps the loop on the element that shifted into this
                // index.
                if(y > height + Const.m_fontHeight) {
                    Msgs.removeElement(datStr);
                    MsgY.removeElement(datY);
                    size--;
                    i--;
                }
            }
            Utils.resumeOldClips(g);
        }
        // Messages are painted first, so the character drawn by super.draw covers them where they
        // overlap.
        super.draw(g);
    }

    protected void drawName(final Graphics g, final String name, final int x, final int y) {
        // Index 0 draws with border value 0. A positive index selects entry index - 1 of
        // nameBlackColor, wrapping by the table length.
        if (MapObject.nameColorIndex == 0) {
            Utils.drawStringWithBorder(g, name, x, y, nameColor, 0);
        } else {
            Utils.drawStringWithBorder(g, name, x, y, nameColor, Const.nameBlackColor[(MapObject.nameColorIndex - 1) % Const.nameBlackColor.length]);
        }
    }

    // 主角是显示大水滴图标的
    public void addToMiniMap() {
        MapObject.updateMiniMapData(getID(), -2, m_ucmapX, m_ucmapY);
    }

    public boolean drawLife(final Graphics g, final int posX, final int posY, final int width, final int height) {
        return false;
    }

    public void resetHair(final int hair, final int look) {
        super.resetHair(hair, look);
        GameScreen.getInstance().updateHair();
    }

    /**
     * 判断主角在屏幕上的位置是否相对于保存的位置有改变。
     */
    public boolean isMove(final boolean isSet) {
        // Compares the current cell with the saved one. With isSet true the saved copy is updated,
        // so later calls report false until the character moves again. With isSet false the change
        // keeps being reported.
        if ((m_ucBackMapX == m_ucmapX) && (m_ucBackMapY == m_ucmapY)) {
            return false;
        } else {
            if (isSet) {
                m_ucBackMapX = m_ucmapX;
                m_ucBackMapY = m_ucmapY;
            }
            return true;
        }
    }

    protected boolean getDrawNameKey() {
        return true;
    }

    protected boolean getDrawBodyKey() {
        return true;
    }

    protected boolean getDrawSynKey() {
        return false;
    }

    protected String DrawTeamString(final OtherPlayer otherPlayer, final Graphics g, final int nScreenX, final int nScreenY) {
        // Draws the member count over 9, for example "3/9", right-aligned so the text ends at
        // nScreenX.
        final StringBuffer sb = Utils.AppendStr(null, EntityManager.s_teamMembers.size());
        Utils.AppendStr(sb, "/");
        Utils.AppendStr(sb, 9L);
        Utils.drawString(g, sb.toString(), nScreenX - Const.fontSmall.stringWidth(sb.toString()), nScreenY, nameColor);
        return sb.toString();
    }

    /**
     * Each getter reads a fixed slot of the inherited info table (id 2, name 4, level 5 read as a
     * byte). The slot numbers must match how that table is filled.
     */
    public int getID() {
        return getIntParamAt(2);
    }

    public String getName() {
        return getStringParamAt(4);
    }

    public byte getMake() {
        return getByteParamAt(48);
    }

    public byte get_SYN_rank() {
        return getByteParamAt(22);
    }

    public String get_SYN_name() {
        return getStringParamAt(38);
    }

    public int get_SYN_ID() {
        return getIntParamAt(37);
    }

    public int getLevel() {
        return getByteParamAt(5);
    }

    public byte getScan() {
        // Integer division by 10, so a stored 57 gives 5.
        return (byte) (getByteParamAt(6) / 10);
    }

    public int getLookFace() {
        return getIntParamAt(3);
    }

    public int getEffectSign() {
        return getIntParamAt(33);
    }

    /**
     * Writes slot 33 directly, without the shortcut refresh that the life and mana setters
     * perform.
     */
    protected void setEffectSign(final int value) {
        ((MyDataType) m_InfoData.elementAt(33)).setType(value);
    }

    /**
     * 判断玩家是否死亡
     */
    public boolean isDead(final boolean isMessage) {
        // A live character returns false silently. Only a dead one with isMessage set shows
        // other_str[12].
        if (!super.isDead(isMessage)) {
            return false;
        }
        if (isMessage) {
            CtrlManager.MessageBox(Const.other_str[12]);
        }
        return true;
    }

    /**
     * Closes control 20, grays the shortcuts and opens the death box. A mounted character has
     * haveHorse cleared before createMounts(0, ...) is called for it.
     */
    protected void processObjDeadEvent() {
        CtrlManager.closeCtrl(20);
        GameScreen.getInstance().procShortCutGrayImage();
        GameScreen.getInstance().activeDeadthBox(null, null);
        if (haveHorse) {
            haveHorse = false;
            Engine.createMounts(0, false, this);
        }
    }

    public int getStrenghtLevel() {
        return getByteParamAt(39);
    }

    public String getTitle() {
        return getStringParamAt(42);
    }

    public int getCurLifeValue() {
        return getIntParamAt(10);
    }

    /**
     * Every setter of this kind writes its slot and then calls procShortCutGrayImage, so the
     * shortcut bar reflects the new value.
     */
    public void setCurLifeValue(final int value) {
        ((MyDataType) m_InfoData.elementAt(10)).setType(value);
        GameScreen.getInstance().procShortCutGrayImage();
    }

    public int getMaxLifeValue() {
        return getIntParamAt(11);
    }

    public void setMaxLifeValue(final int value) {
        ((MyDataType) m_InfoData.elementAt(11)).setType(value);
        GameScreen.getInstance().procShortCutGrayImage();
    }

    public int getCurManaValue() {
        return getIntParamAt(12);
    }

    public void setCurManaValue(final int value) {
        ((MyDataType) m_InfoData.elementAt(12)).setType(value);
        GameScreen.getInstance().procShortCutGrayImage();
    }

    public int getMaxManaValue() {
        return getIntParamAt(13);
    }

    public void setMaxManaValue(final int value) {
        ((MyDataType) m_InfoData.elementAt(13)).setType(value);
        GameScreen.getInstance().procShortCutGrayImage();
    }

    public int getCurLifeResume() {
        return getShortParamAt(45);
    }

    public int getCurManaResume() {
        return getShortParamAt(46);
    }

    public short getCurAngerp() {
        return getShortParamAt(14);
    }

    public void setAngerp(final int angerp) {
        ((MyDataType) m_InfoData.elementAt(14)).setType(angerp);
        GameScreen.getInstance().procShortCutGrayImage();
    }

    public int getCampID() {
        return getIntParamAt(44);
    }

    /**
     * 用以判断玩家和其他对象的势力关系。只有玩家自己才有
     */
    public byte getCampRelationShip() {
        // Fixed at 1 for the user. removeFindRoadData tests an NPC's value against 0 to choose
        // between an event and plain talk.
        return 1;
    }

    public void reSetCampRelationShip() {
    }

    public void reSetNameColor() {
        setNameColor(Const.colorValArray[3]);
    }

    public void setMapPosition(final int nmapX, final int nmapY) {
        super.setMapPosition(nmapX, nmapY);
        // Each position change recentres the map view on the user.
        MapEx.getInstance().centerToMapObject(this);
    }

    // 用户移动
    public boolean userMove(final int nKey) {
        // Key 0 means no input. Only direction clicks are refused when the character is dead (with
        // a message) or frozen (effect mode 4); other keys go straight to TestMove, with the same
        // speed passed for both axes.
        if (nKey == 0) {
            return false;
        }
        if (Utils.isDirectClick(nKey)) {
            if (isDead(true) || checkEffectMode(4)) {  // 死亡或冰封
                return false;
            }
        }
        final int t_speed = getMoveSpeed();
        return this.TestMove(nKey, true, true, t_speed, t_speed);
    }

    /**
     * Example: with the sign 0b0101, setUserMode(4, false) leaves 0b0001.
     */
    public static void setUserMode(final int mode, final boolean isAdd) {
        if (isAdd) {
            user_show_sign |= mode;
        } else {
            user_show_sign &= ~mode;
        }
    }

    // 来自非移动控制,即有明确目标
    public void findRoadCtrl(final int endX, final int endY, final boolean isFindNpc) {
        // 终点不可走时移到附近可走的点;如果目标是NPC的,将其终点移到NPC处.
        final byte ojbType = m_FlightBlock;
        Node pEndNode = new Node(endX, endY);
        // When the target cell is blocked for this flight-block type, an A* search (mode 2, limit
        // 4096) runs from the current cell. Nodes are popped from the end of the result until one
        // is open or the list empties; if every node is blocked, the last one popped is kept. A
        // null result keeps the original end.
        if (MapEx.getInstance().isBlock(ojbType, endX, endY)) {
            final Vector neighborsVec = AStar.getInstance().find((byte) 2, new Node(m_ucmapX, m_ucmapY), pEndNode, 4096);
            if (neighborsVec != null) {
                while (neighborsVec.size() > 0 && MapEx.getInstance().isBlock(ojbType, pEndNode.x, pEndNode.y)) {
                    pEndNode = (Node) neighborsVec.lastElement();
                    neighborsVec.removeElement(pEndNode);
                }
            }
        }
        // Snaps the end to the first listed NPC whose cell lies within 2 in both axes, skipping
        // entries with field 7 set. Example: an end of (10,10) snaps to an NPC at (12,9), but not
        // to one at (13,10). When field 5 is 0 and the NPC exists, a talk event is queued too.
        if (isFindNpc && EntityManager.m_mapFindRoadVec != null && EntityManager.m_mapFindRoadVec.size() > 0) {
            final int mAmount = EntityManager.m_mapFindRoadVec.size();
            MyDataType[] npcData = null;
            for (int i = 0; i < mAmount; i++) {
                npcData = (MyDataType[]) EntityManager.m_mapFindRoadVec.elementAt(i);
                if (npcData[7].getData() != 0) { //跨地图传送点不能对话
                    continue;
                }
                final MyByte npcPosX = (MyByte) npcData[3];
                final MyByte npcPosY = (MyByte) npcData[4];
                if (Math.abs(npcPosX.bData - pEndNode.x) < 3 &&
                    Math.abs(npcPosY.bData - pEndNode.y) < 3) {
                    pEndNode.x = npcPosX.bData;
                    pEndNode.y = npcPosY.bData;
                    if (npcData[5].getData() == 0) { //有些仅仅是查看，不会弹出NPC对话框
                        final Npc npc = EntityManager.getNpc(npcData[0].getData());
                        if (npc != null) {
                            setEventData(1, npc, null);
                        }
                    }
                    break;
                }
            }
        }
        // Passes the current map id, so the map-group check in findRoad always passes here.
        findRoad(MapEx.getInstance().m_ID, pEndNode.x, pEndNode.y);
    }

    //获取目标
    public boolean findRoad(final int mapID, final int endX, final int endY) {
        // Map ids are compared by id / 100, so 1203 and 1250 count as the same group while 1301
        // does not. Being dead, following the leader, a different group, or setTarget returning 0
        // steps all return false; each case except death shows its own message.
        final int currentMapID = MapEx.getInstance().m_ID;
        if (isDead(true)) {
            return false;
        }
        if (followLeaderFlag) {
            CtrlManager.MessageBox(Const.other_str[594]);
        } else if (currentMapID / 100 != mapID / 100) {
            CtrlManager.MessageBox(Const.other_str[369]);
        } else {
            m_maxSize = super.setTarget((byte) endX, (byte) endY, (byte) -1);
            if (m_maxSize > 0) {
                return true;
            } else {
                CtrlManager.MessageBox(Const.other_str[76]);
            }
        }
        return false;
    }

    /**
     * 因为跟随的时候不是点击才能移动的，所以要屏去超时移动的提示
     */
    protected void unFindRoad() {
        super.unFindRoad();
        if (!followLeaderFlag) {
            CtrlManager.MessageBox(Const.other_str[117]);
        }
    }

    /**
     * Route entries are MyDataType arrays holding map id, x, y and a teleport flag at [3]. On
     * failure the whole route is dropped with message 77. On success the head becomes
     * m_autoFindCurPoint and is removed, and an empty list is set to null.
     */
    public void autoFindRoadCtrl() {
        if (m_autoFindRoad == null) {
            return;
        }
        final int autoCont = m_autoFindRoad.size();
        if (autoCont == 0) {
            m_autoFindRoad = null;
            return;
        }
        final MyDataType[] tempDB = (MyDataType[]) m_autoFindRoad.elementAt(0);
        findRoad(tempDB[0].getData(), tempDB[1].getData(), tempDB[2].getData());
        if (vecFindRoad == null) {
            CtrlManager.MessageBox(Const.other_str[77]);
            m_autoFindRoad = null;
        } else {
            m_autoFindCurPoint = tempDB;
            m_autoFindRoad.removeElementAt(0);
            GameScreen.getInstance().FindRoadTip(true);
        }
    }

    // 跨地图时向服务器请求全路线,同地图时直接寻路
    public boolean isAutoFindRoad(final int mapID, final int posX, final int posY, final int closeWndID) {
        // Returns true when the character is dead or when a cross-map request (packet 1145, action
        // 0) was sent. Returns false when a same-map path was attempted, whether or not it
        // succeeded. The dead case returns before any window is closed.
        boolean isTrue = true;
        if (isDead(true)) {
            return true;
        } else if (mapID / 100 != MapEx.getInstance().m_ID / 100) {
            MyGameCanvas.setConnectNowTime(true, false);
            PacketProcess.getInstance().createPacket(1145, new MyByte((byte) 0), new MyInteger(mapID), new MyByte((byte) posX),
                    new MyByte((byte) posY));
        } else {
            isTrue = false;
            if (findRoad(mapID, posX, posY)) {
                GameScreen.getInstance().FindRoadTip(true);
            }
        }
        // closeWndID 0 closes every screen, a positive value closes that one control, and a
        // negative value leaves windows open.
        if (closeWndID == 0) {
            CtrlManager.closeAllScreen(0);
        } else if (closeWndID > 0) {
            CtrlManager.closeCtrl(closeWndID);
        }
        return isTrue;
    }

    protected void Auto() {
        AutoMove(-1);
    }

    /**
     * Static, so it is shared by every User instance. It holds the route leg currently being
     * walked, compared against the user's cell when the leg ends.
     */
    public static MyDataType[] m_autoFindCurPoint = null;
    public Vector m_autoFindRoad;        // 全路线的数据库
    /**
     * Step count of the path at its start; UpdateFindRoadTip treats it as 100%.
     */
    public int m_maxSize = 0;
    /**
     * NPC id to talk to once the route is finished; 0 means none.
     */
    public int m_autoFindRoadNPC = 0;    // 路线完成,连接NPC

    // 移动或跟随
    public boolean AutoMove(final int walkSpeed) {
        // A dead character clears both the path and the route. Otherwise the tip is refreshed only
        // when the base class reports a move.
        if (this.isDead(false)) {
            removeFindPathVec(false);
            m_autoFindRoad = null;  // 所有状态一起清除
            return false;
        }
        if (super.AutoMove(walkSpeed)) {  // 更新寻路进度提示
            UpdateFindRoadTip();
            return true;
        }
        return false;
    }

    /**
     * Runs when a leg ends. Message 76 appears only when the character is not following, no legs
     * remain, FindNpc_Times is not positive and the tip is showing.
     */
    public void removeFindRoadData() {
        super.removeFindRoadData();
        m_maxSize = 0;
        int autoCont = 0;
        if (m_autoFindRoad != null) {
            autoCont = m_autoFindRoad.size();
        }
        if (!followLeaderFlag && autoCont == 0) {
            if (FindNpc_Times <= 0 && GameScreen.getInstance().isHaveFindRoadTip()) {
                //该对象无法到达
                CtrlManager.MessageBox(Const.other_str[76]);
            }
            GameScreen.getInstance().FindRoadTip(false);
        }
        m_TouchFlag = false;
        // With legs left, the user must stand on the current point's map group and cell; any
        // mismatch drops the route. A point flagged 1 sends packet 1145 action 3 with the next
        // entry's first field.
        if (autoCont > 0) {
            if ((m_autoFindCurPoint == null) ||
                (MapEx.getInstance().m_ID / 100 != m_autoFindCurPoint[0].getData() / 100) ||
                (m_ucmapX != m_autoFindCurPoint[1].getData()) || (m_ucmapY != m_autoFindCurPoint[2].getData())) {
                m_autoFindCurPoint = null;
                m_autoFindRoad = null;
                return;
            }
            if (m_autoFindCurPoint[3].getData() == 1) {
                ///跨地图传送需要向服务器发送传送数据
                //MsgCode=1145  ACTION=3 actionid/mapid
                final MyDataType[] tempDB = (MyDataType[]) m_autoFindRoad.elementAt(0);
                PacketProcess.getInstance().createPacket(1145, new MyByte((byte) 3), (MyInteger) tempDB[0]);
                MyGameCanvas.setConnectNowTime(true, false);
            }
        } else if (m_autoFindRoad != null && m_autoFindRoadNPC != 0) {
            final Npc npc = EntityManager.getNpc(m_autoFindRoadNPC);
            if (npc != null) {
                if (npc.getCampRelationShip() > 0) {
                    EntityManager.s_pUser.setEventData(1, npc, null);
                } else {
                    MapEx.gotoTalkNpc(npc, null);
                }
                m_autoFindRoadNPC = 0;
                m_autoFindRoad = null;
            }
        }
    }

    /**
     * Proceeds only when the base class removed a path. isDestroy true also drops the route and
     * shows message 77 if the tip is visible; false keeps the route so autoFindRoadCtrl can resume
     * it.
     */
    public boolean removeFindPathVec(final boolean isDestroy) {
        if (!super.removeFindPathVec(isDestroy)) {
            return false;
        }
        m_maxSize = 0;
        m_eventWillToDo = 0;
        m_autoFindCurPoint = null;
        if (isDestroy) {
            if (GameScreen.getInstance().isHaveFindRoadTip()) {
                //移动失败
                CtrlManager.MessageBox(Const.other_str[77]);
            }
            m_autoFindRoad = null;
        }
        GameScreen.getInstance().FindRoadTip(false);
        m_TouchFlag = false;
        return true;
    }

    /**
     * 更新寻找tips的进程
     */
    public void UpdateFindRoadTip() {
        final Grid gd = (Grid) GameScreen.getInstance().getCtrl(3013);
        if (gd != null && gd.isVisible()) {
            final Button bt = (Button) gd.getGridObj(1);
            // Progress in tenths of a percent, in steps of 10. Example: a maximum of 40 with 30
            // steps left gives 10 * 100 / 40 = 25, then 250.
            bt.m_SaveVal = ((m_maxSize - vecFindRoad.size()) * 100) / m_maxSize * 10;
        }
    }

    public boolean isContains() {
        return true;
    }

    // 判断是否可以通过触摸停止移动
    public boolean isCanTouch(final boolean checkTip) {
        // Event 6 never allows touch. With checkTip and a visible tip it is allowed. An active
        // path without m_TouchFlag blocks it.
        if (m_eventWillToDo == 6) {
            return false;
        }
        if (checkTip && GameScreen.getInstance().isHaveFindRoadTip()) {
            return true;
        }
        if (vecFindRoad != null && !m_TouchFlag) {
            return false;
        }
        return true;
    }

    public void freeBattleData(final boolean isAll) {
        // A partial free stops after the base class; a full free also clears prepare data 0 and
        // the casting skill.
        super.freeBattleData(isAll);
        if (!isAll) {
            return;
        }
        freePrepareData(0);
        BattleBusiness.freeCastingSkill(this);
    }

    // 攻击动作中时,把新动作排入队列(以剩余帧数*10000+动作编码保存)
    public int isInBattleAction(final int action_new) {
        // offset counts the frames left in the current attack plus, for each queued entry, its
        // action length minus its stored offset. Each entry is stored as offset * 10000 + action,
        // so action codes must stay below 10000.
        if (isBattleATKAction()) {
            int offset = getCurActionLen() - pBody.getCurActionFrame() - 1;
            for (int i = m_battleATKVec.size() - 1; i >= 0; i--) {
                final int atkAct = ((MyInteger) m_battleATKVec.elementAt(i)).nData;
                offset += pBody.getActionLen(getActionIndex(atkAct % 10000)) - atkAct / 10000;
            }
            // Example: a current length of 8 at frame 3 leaves 4 frames. With an empty queue and a
            // new action of length 6, 4 < 6, so 40000 + action is queued. The effect start frame
            // is returned even when nothing is queued.
            if (offset < pBody.getActionLen(getActionIndex(action_new)) && !isDead(false)) {
                m_battleATKVec.addElement(new MyInteger(offset * 10000 + action_new));
            }
            return getActionEffectBegin(action_new);
        }
        return -1;
    }

    public boolean skillConsumeJudgeFirst(final MyDataType[] t_skill, final boolean isMessage) {
        // The checks run in the order dead, frozen, seal, consume, weapon; the first failure
        // returns false and shows only its own message.
        if (isDead(isMessage)) {
            return false;
        }
        if (checkEffectMode(4)) { //冰封
            if (isMessage) {
                BattleBusiness.battleMessage(Const.other_str[71]);
            }
            return false;
        }
        if (!BattleBusiness.isSkillHaveSeal(t_skill, isMessage)) {
            return false;
        }
        if (!BattleBusiness.isSkillConsume(this, t_skill, isMessage)) {
            return false;
        }
        if (!BattleBusiness.isSkillWeapon(m_equipType, t_skill, isMessage)) {
            return false;
        }
        return true;
    }

    public boolean skillConsumeJudge(final MyDataType[] t_skill, final boolean isMessage) {
        if (!skillConsumeJudgeFirst(t_skill, isMessage)) {
            return false;
        }
        // Target and range are checked only when a focus object exists and the skill's target type
        // is not 5; otherwise the call passes.
        if (BattleBusiness.getSkillTargetType(t_skill) != 5 && MapObject.m_focusMapObject != null) {
            if (!BattleBusiness.checkSkillTargetType(t_skill, MapObject.m_focusMapObject, isMessage)) {
                return false;
            }
            if (!MapEx.IsValidDistance(MapObject.m_focusMapObject, EntityManager.s_pUser, BattleBusiness.getUseSkillRange(t_skill))) {
                if (isMessage) {
                    BattleBusiness.battleMessage(Const.other_str[15]);
                }
                return false;
            }
        }
        return true;
    }

    public boolean getDrawObjectKey() {
        return true;
    }

    public void setUserLifeOrManaMode(final int data, final int mode) {
        // Only negative data sets the mode. A non-negative value leaves it unchanged rather than
        // clearing it.
        if (data < 0) {
            setEffectMode(mode, true);
        }
    }

    public boolean setBattlePrepareData(final MapObject target, final int skillID, final int prepareAction, final int prepareEffect, MyDataType[] skill) {
        // A null skill is looked up by id among the learned skills; an unknown id returns false
        // without calling the base method.
        if (skill == null) {
            skill = EntityManager.getSkillData(skillID, EntityManager.m_skillLearnLook);
            if (skill == null) {
                return false;
            }
        }
        return super.setBattlePrepareData(target, skillID, prepareAction, prepareEffect, skill);
    }

    protected MapObject getPrepareTarget() {
        // Event 5 targets m_eventObject with prepare type 1. Otherwise the base target is used
        // when the base set type 2, and the focus object is used in every other case.
        if (m_eventWillToDo == 5) {
            MapObject.m_prepareTargetType = 1;
            return m_eventObject;
        }

        final MapObject obj = super.getPrepareTarget();
        if (MapObject.m_prepareTargetType == 2) {
            return obj;
        }
        return MapObject.m_focusMapObject;
    }

    public ISpriteEx getPrepareEffect() {
        // Event 5 shows the shared cycle skill effect in place of the base effect.
        if (m_eventWillToDo == 5) {
            return BattleBusiness.m_cycleSkillEffect;
        }
        return super.getPrepareEffect();
    }

    /**
     * 加移出队伍中PK的玩家数据
     */
    public static void add_PK_Player(final int id, final OtherPlayer player) {
        // Id 0 is ignored and an existing id is never replaced. A player not on screen is stored
        // as the user itself in its place.
        if ((id != 0) && (m_TeamPK_EnemyPerson.get(id) == null)) {
            if (player != null) {
                m_TeamPK_EnemyPerson.add(id, player);
            } else {    // 在屏幕内找不到该对象时用主角代替
                m_TeamPK_EnemyPerson.add(id, EntityManager.s_pUser);
            }
        }
    }
}
