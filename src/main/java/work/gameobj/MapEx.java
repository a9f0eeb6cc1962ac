/*
 * Holds a single shared tile map and everything drawn on it: a grid of tile bytes, three packed
 * bit grids (blocking, flying blocking, mirrored drawing) and two depth-sorted draw lists. Map
 * bytes arrive in chunks through dataArrrayCopy, are unpacked by loadZipData into the grid and bit
 * grids, then read by drawBuffer and drawCellA to repaint strips of the scrolling buffer. Each
 * frame SortMapObj decides which NPCs, players and switch points belong in m_DrawObjVec, and draw
 * paints the buffer first and that list on top. loadZipData must run before any drawing, because
 * drawCellA indexes s_pArrayTile and m_pszTurnData without null checks.
 */
package work.gameobj;

import base.draw.ISpriteEx;
import base.math.Node;
import base.math.ZipMe;
import base.utils.MyByte;
import base.utils.MyDataType;
import base.utils.Utils;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import work.api.Const;
import work.api.ImagePointer;
import work.highwnd.InputForm;
import work.main.BattleBusiness;
import work.main.Business;
import work.main.CmdProcessor;
import work.main.Engine;
import work.main.GameScreen;
import work.main.MyGameCanvas;
import work.ui.CtrlManager;

//双缓冲技术
public  class MapEx extends ReddukeBuffer
{
    /**
     * Grid size in cells, read as signed bytes from the map header, so counts above 127 would come
     * out negative.
     */
    public byte cols;
    public byte rows;
    /**
     * Cell size shared by every instance; InitMapExData overwrites it, and all cell, world and
     * screen conversions below divide or multiply by it.
     */
    public static byte cellWidth = 16;
    public static byte cellHeight = 16;
    /**
     * Cell under the point last passed to setMapView; the byte cast wraps for cells past 127.
     */
    public byte m_ucMapX;
    public byte m_ucMapY;
    /**
     * One byte per cell, indexed row * cols + column. A value of -1 means an empty cell. Any other
     * value goes through Utils.byteConvertInt to get a tile index for ImagePointer.
     */
    public static byte[] s_pArrayTile;
    /**
     * Bit grid with one bit per cell. Cell n lives in byte n >> 3 under mask
     * MapTile.s_sBinDataIndex[n % 8]. For example, cell 19 uses byte 2 with mask slot 3.
     */
    public byte[] m_pszBlockCell;
    /**
     * Second bit grid, consulted by isBlock only for object type 1 when the normal blocking bit is
     * set.
     */
    public byte[] m_pszBlockCellFlight;
    /**
     * Bit grid with the same layout; a set bit makes drawCellA draw the object tile with nTurn 1.
     */
    public byte[] m_pszTurnData;
    /**
     * Ground tiles collected by drawCellA, kept in ApplyShow order; clearDrawObj copies them back
     * into m_DrawObjVec when the draw list is rebuilt.
     */
    public Vector m_MapTileData;
    /**
     * Everything draw paints over the buffer, kept sorted by ApplyShow so list order is paint
     * order.
     */
    public Vector m_DrawObjVec;
    public int m_ID;
    public int m_Type;
    public String m_Name = "";
    /**
     * Chunk accumulators filled by dataArrrayCopy, selected by its index argument (0 map image, 3
     * reference, 4 map data, 5 skill data).
     */
    public static byte[] m_MapPng;
    public static byte[] m_MapRef;
    public static byte[] m_MapImages;
    /**
     * Compressed map bytes; loadZipData consumes them and sets this back to null.
     */
    private static byte[] m_MapData;
    public static byte[] m_skillData;
    private static MapEx s_map;
    /**
     * Single touch marker reused by setTouchPoint. Each constructor call replaces it.
     */
    private static TouchPoint TPoint;

    /**
     * Lazily builds the shared instance on first use. clean drops it, so the next call builds a
     * fresh one.
     */
    public static MapEx getInstance()
    {
        if (s_map == null)
            s_map = new MapEx();
        return s_map;
    }

    /**
     * Creates both lists before any other method can run, since clearMapData and the sorting code
     * empty and search them unconditionally.
     */
    public MapEx()
    {
        super(MyGameCanvas.cw, MyGameCanvas.ch, 16, 16);
        m_DrawObjVec = new Vector(5);
        m_MapTileData = new Vector(5);
        OtherPlayer.loadISprieIcon();

        TPoint = new TouchPoint();
    }

    /**
     * Clears the previous map, then sets the grid and cell sizes. The world size follows from
     * them, e.g. 40 columns of 16 px give nMapWorldW 640. Must run before setMapView, whose
     * clamping depends on that world size.
     */
    public void InitMapExData(byte uccols, byte ucrows, byte uccellWidth, byte uccellHeight)
    {
        clearMapData();
        cols = uccols;
        rows = ucrows;
        cellWidth = uccellWidth;
        cellHeight = uccellHeight;
        nMapWorldW = cols * cellWidth;
        nMapWorldH = rows * cellHeight;
        Business.getBusiness().setMapMultiple();
    }

    /**
     * With bforce, both lists are emptied and ClearAllDrawObjKey is set, so the next SortMapObj
     * rebuilds the draw list. Otherwise vorData must be non-null.
     */
    public void DeletSomeBuild(boolean bforce, Vector vorData)
    {
        if (bforce)
        {
            //清楚所有的数据。
            MyGameCanvas.ClearAllDrawObjKey = true;
            m_DrawObjVec.removeAllElements();
            m_MapTileData.removeAllElements();
        }
        else
        {
            //清除指定范围的数据。
            for (int i = vorData.size() - 1; i >= 0; i--)
            {
                MapTile pMapTile = (MapTile) vorData.elementAt(i);
                if (!checkAreaRange(pMapTile, 32, 32))
                {
                    vorData.removeElementAt(i);
                    updateMapTile(pMapTile, true);
                }
            }
        }
    }
    //绘制图片
    /**
     * 根据指定的偏移量绘制缓冲图
     *		@param nMode 移动模式
     *		@param nCenterLineX 虚拟世界视图左边的绝对世界位置
     *		@param nCenterLineY 虚拟世界视图上边的绝对世界位置
     *		@param nW 窗体宽度
     *		@param nH 窗体高度
     *		@param nOffx 偏移X
     *		@param nOffy 偏移Y
     *		@param ndirect 移动方向
     *		@param bforce 是否强制绘制
     *		@param nMoveX X移动了多少
     *		@param nMoveY Y移动了多少
     *		@param nScreenBufX 需要重画的X坐标位置
     *		@param nScreenBufY 需要重画的Y坐标位置
     */

    protected void drawBuffer(Graphics g, int nMode, int nCenterLineX, int nCenterLineY,
            int nW, int nH, int nOffx, int nOffy, int ndirect, boolean bforce, int nMoveX, int nMoveY,
            int nScreenBufX, int nScreenBufY)
    {
        // A forced redraw repaints the whole window. Otherwise each direction and mode pair
        // repaints only the strip uncovered by the scroll; unlisted pairs repaint nothing.
        if (bforce)
        {
            drawCellA(g, nOffx, nOffy, nCenterLineX, nCenterLineY, nW, nH);
        }
        else if (ndirect == 1) //视图向左移动(素材向左移动bW)
        {
            if (nMode == 2) //绘制左半部分
            {
                drawCellA(g, nOffx, nOffy, nScreenBufX, nScreenBufY, nMoveX, nH);
            }
            else if (nMode == 8)
            {
                //绘制左半部分
                drawCellA(g, nOffx, nOffy, nScreenBufX, 0, nMoveX, nH);
            }
        }
        else if (ndirect == 3) //视图向右移动(素材向右移动bW)
        {
            if (nMode == 1) //绘制右半部分
            {
                // This branch and the downward one pass -nMoveX or -nMoveY as the size, so they
                // expect a negative move. The strip then starts that far back: nScreenBufX 100 and
                // nMoveX -8 give a clip from x 92, 8 px wide.
                drawCellA(g, nOffx, nOffy, nScreenBufX + nMoveX, nScreenBufY, -nMoveX, nH);
            }
            else if (nMode == 4)
            {
                //绘制右半部分
                drawCellA(g, nOffx, nOffy, nScreenBufX + nMoveX, 0, -nMoveX, nH);
            }
        }
        else if (ndirect == 0) //视图向上移动(素材向上移动bH)
        {
            if (nMode == 4)
            {
                drawCellA(g, nOffx, nOffy, nScreenBufX, nScreenBufY, nW, nMoveY);
            }
            else if (nMode == 8)
            {
                drawCellA(g, nOffx, nOffy, 0, nScreenBufY, nW, nMoveY);
            }
        }
        else if (ndirect == 2) //视图向下移动(素材向下移动bH)
        {
            if (nMode == 1)
            {
                drawCellA(g, nOffx, nOffy, nScreenBufX, nScreenBufY + nMoveY, nW, -nMoveY);
            }
            else if (nMode == 2)
            {
                drawCellA(g, nOffx, nOffy, 0, nScreenBufY + nMoveY, nW, -nMoveY);
            }
        }
    }

    /**
     * Fills the clip with the current colour, then scans every cell under the clip plus a 4-cell
     * margin on each side. The margin lets tall or offset objects rooted in neighbouring cells
     * still paint into the strip. Static object tiles are drawn at once. Tiles in the
     * MAPTILE_ISOBJ_NO_FLAG_800 group are queued and drawn after the scan. Remaining ground tiles
     * are recorded in the sorted lists instead of being painted.
     */
    public void drawCellA(Graphics g, int nOffx, int nOffy, int nClipX, int nClipY, int nW, int nH)
    {
        //对地面进行优先的绘制。

        g.setClip(nClipX, nClipY, nW, nH);
        g.fillRect(nClipX, nClipY, nW, nH);

        Vector m_DrawObjVecTile = new Vector(5);
        int TopLine = nClipY - 4 * cellHeight;
        int EndLine = nClipY + nH + 4 * cellHeight;
        int LeftLine = nClipX - 4 * cellWidth;
        int RightLine = nClipX + nW + 4 * cellWidth;

        // The clip is in buffer coordinates, so the view origin is snapped down to a whole buffer
        // size before adding it. For example, ViewX 250 with m_nBufWidth 240 gives 240.
        int oFFx = (ViewX / m_nBufWidth) * m_nBufWidth;
        int oFFy = (ViewY / m_nBufHeight) * m_nBufHeight;

        Node LeftTop = worldPoint2index(LeftLine - nOffx + oFFx, TopLine - nOffy + oFFy);
        Node RightDown = worldPoint2index(RightLine - nOffx + oFFx, EndLine - nOffy + oFFy);

        // Clamps the cell range to the grid; EndCol and EndRow are exclusive.
        int StarCol = Math.max(LeftTop.x, 0);
        int EndCol = Math.min(RightDown.x, cols);
        int StarRow = Math.max(LeftTop.y, 0);
        int EndRow = Math.min(RightDown.y, rows);

        // Offset that turns a cell's world pixel position into a buffer position for this strip.
        int Offx = -oFFx + nOffx;
        int Offy = -oFFy + nOffy;
        // A fixed 64 px allowance; rows whose top, less 64, is already past the lower margin are
        // skipped.
        int h = 16 * 4;
        for (int r = StarRow; r < EndRow; r++)
        {
            for (int c = StarCol; c < EndCol; c++)
            {
                int uncr = r * cols + c;
                int indexArray = -1;
                if (s_pArrayTile[uncr] != -1)
                    indexArray = Utils.byteConvertInt(s_pArrayTile[uncr]);
                if (indexArray > -1)
                {
                    int Px = cellWidth * c + Offx;
                    int Py = cellHeight * r + Offy;
                    // The world position above becomes a buffer position through Offx and Offy.
                    if ((Py - h) < EndLine)
                    {
                        try
                        {
                            //绘制tile，优先级tile< 对象。
                            //如果是对象，则存入对象数组里面
                            short usTileData = ImagePointer.getTileDataIndex(indexArray);
                            byte ucOffx = ImagePointer.getTileOffx(indexArray);
                            byte ucOffy = ImagePointer.getTileOffy(indexArray);

                            // Static object tiles (object flag set, animation flag clear) are
                            // drawn only if their box, widened by the tile's cell offsets and
                            // shifted down by its height bits, meets the clip.
                            if (((usTileData & MapTile.MAPTILE_ISOBJ_FLAG) != 0)
                                    && (usTileData & MapTile.MAPTILE_ANIMATION_FLAG) == 0)
                            {
                                int offWidth = ucOffx * cellWidth;
                                int offHeight = ucOffy * cellHeight;
                                int height = (usTileData & MapTile.MAPTILE_HEIGHT_FLAG);
                                if (((Px + offWidth) >= nClipX) && (Px <= (nClipX + nW))
                                        && (((Py + height + offHeight) >= nClipY) && ((Py + height) <= (nClipY + nH))))
                                {
                                    int nTurn = 0;
                                    // Looks up the mirror bit for this cell in the turn bit grid.
                                    if ((m_pszTurnData[uncr >> 3] & MapTile.s_sBinDataIndex[uncr % 8]) != 0)
                                        nTurn = 1;
                                    ImagePointer.drawMapTile(g, indexArray, Px, Py, nTurn);
                                }
                            }
                            else if ((usTileData & MapTile.MAPTILE_ISOBJ_NO_FLAG_800) != 0)
                            {
                                //放在动态队列里。
                                drawCellATile(r, c, indexArray, ucOffx, ucOffy, m_DrawObjVecTile, false);
                            }
                            else
                            {
                                //普通地面上的东西。
                                if (Px < RightLine - cellWidth * 3 && Py < EndLine - cellHeight * 3)
                                {
                                    drawCellATile(r, c, indexArray, ucOffx, ucOffy, m_MapTileData, true);
                                }
                            }
                        }
                        catch (Exception e)
                        {

                        }
                    }
                }
            }
        }
        // worldtoscreenPosX and worldtoscreenPosY subtract m_Left and m_Top. Setting them to -Offx
        // and -Offy maps the queued tiles into buffer coordinates, and the view's own values are
        // restored right after.
        int un_Left = MapEx.getInstance().m_Left;
        int un_Top = MapEx.getInstance().m_Top;

        MapEx.getInstance().m_Left = -Offx;
        MapEx.getInstance().m_Top = -Offy;

        g.setClip(nClipX, nClipY, nW, nH);
        drawMapEntity(g, m_DrawObjVecTile);
        MapEx.getInstance().m_Left = un_Left;
        MapEx.getInstance().m_Top = un_Top;
    }

    /**
     * Skips a cell that already has a tile in mapTileVor; the search is linear. A new tile is
     * inserted in sorted order, and ground tiles (isObj true) are also placed into m_DrawObjVec.
     */
    private void drawCellATile(int r, int c, int indexArray, int ucOffx, int ucOffy, Vector mapTileVor, boolean isObj)
    {
        MapTile pMapTile;
        boolean bInsert = true;
        for (int i = mapTileVor.size() - 1; i >= 0; i--)
        {
            pMapTile = (MapTile) mapTileVor.elementAt(i);
            if (pMapTile.m_ucmapX == c && pMapTile.m_ucmapY == r)
            {
                bInsert = false;
                break;
            }
        }
        if (bInsert)
        {
            pMapTile = new MapTile();
            pMapTile.updateAttr(indexArray, (byte) ucOffx, (byte) ucOffy);
            pMapTile.m_ucmapX = (byte) c;
            pMapTile.m_ucmapY = (byte) r;
            ApplyShow(mapTileVor, pMapTile);
            if (isObj)
                updateMapTile(pMapTile, false);
        }
    }

    /**
     * Any cell outside the grid counts as blocked, and so do row 0 and column 0, as does every
     * cell while no map is loaded. Inside the grid, object types 2 and above are never blocked.
     * Otherwise a clear blocking bit means free. A set bit still lets type 1 pass when its flight
     * bit is clear. Example with 40 columns: cell (3, 2) is bit 83, byte 10, mask slot 3.
     */
    public boolean isBlock(int objType, int mapX, int mapY)
    {
        boolean ret = true;
        if (mapY >= rows || mapX >= cols || mapX < 1 || mapY < 1)
        {
            return ret;
        }

        if (m_pszBlockCell == null)
        {
            return ret;
        }

        final int unmcy = mapX + cols * (mapY);
        if (objType >= 2)
        {
            return false;
        }

        if ((m_pszBlockCell[unmcy >> 3] & MapTile.s_sBinDataIndex[unmcy % 8])
                == 0)
        {
            ret = false;
        }
        else
        {
            if (objType == 1
                    && (m_pszBlockCellFlight[unmcy >> 3]
                    & MapTile.s_sBinDataIndex[unmcy % 8]) == 0)
            {
                ret = false;
            }
        }
        return ret;
    }

    //地图的类型，参数。
    public static final int MAPTYPE_COPYMAP = 2097152;
    /**
     * Bit flags for m_Type. MAPTYPE_NO_DRAW_DROP_RESOURCE equals MAPTYPE_SYN_CITY_WAR plus
     * MAPTYPE_NOHAMMER.
     */
    public static final int MAPTYPE_PKFIELD = 1;
    public static final int MAPTYPE_NOT_TRAINLEVEL_AREA = 4096;
    public static final int MAPTYPE_PKGAMEMAP = 524288;
    public static final int MAPTYPE_NOHAMMER = 2048;
    public static final int MAPTYPE_SYN_CITY_WAR = 134217728;
    public static final int MAPTYPE_NO_DRAW_DROP_RESOURCE = 134219776;

    /**
     * m_ID set here is the map id that switchMap sends with the switch request.
     */
    public void setMap(int tyepe, int curMapID, int curMapIndex, String mapName)
    {
        m_Type = tyepe;
        m_ID = curMapID;
        m_Name = mapName;
    }

    /**
     * Does nothing unless bMoveMap is true. Otherwise it re-centres the view on the pixel point
     * and scrolls there. It then flags map objects for reset and talk targets for refresh.
     */
    public void move(int x, int y, boolean bMoveMap)
    {
        if (!bMoveMap)
            return;

        setMapView(x, y);
        scrollTo(m_Left, m_Top, false);

        MyGameCanvas.needResetMapObject = true;
        //刷写可用点。
        MapObject.canTalkNpcKey = true;
    }

    /**
     * Centres on the top-left pixel of the object's cell rather than on its pixel position, and
     * does not touch the talk flag.
     */
    public void centerToMapObject(MapObject pMapObject)
    {
        setMapView(cellWidth * pMapObject.m_ucmapX, cellHeight * pMapObject.m_ucmapY);
        super.scrollTo(m_Left, m_Top, true);

        MyGameCanvas.needResetMapObject = true;
    }

    /**
     * Centres the window on (x, y) and clamps it to the world. With cw 240 and a 640 px world: x
     * 100 gives 0, x 500 gives 380, x 700 gives 580 clamped to 400. If the world is narrower than
     * the screen the bound goes negative and the last step forces 0.
     */
    public void setMapView(int x, int y)
    {
        //确认窗口在世界中的位置。
        m_Left = x > (MyGameCanvas.cw >> 1) ? (x - (MyGameCanvas.cw >> 1)) : 0;
        m_Left = (m_Left < (nMapWorldW - MyGameCanvas.cw)) ? m_Left : (nMapWorldW - MyGameCanvas.cw);
        m_Left = m_Left > 0 ? m_Left : 0;

        final int h = MyGameCanvas.ch;

        m_Top = y > (h >> 1) ? (y - (h >> 1)) : 0;
        m_Top = (m_Top < (nMapWorldH - h)) ? m_Top : (nMapWorldH - h);
        m_Top = m_Top > 0 ? m_Top : 0;

        //地图坐标位置确认。
        m_ucMapX = (byte) (x / cellWidth);
        m_ucMapY = (byte) (y / cellHeight);
    }

    /**
     * Order matters: tile animation and icon frames advance first, then the buffer is painted, the
     * clip is reset, and the sorted draw list is painted over it. The focused NPC's name is drawn
     * last so nothing covers it.
     */
    public void draw(Graphics g)
    {
        //绘制地图的tile素材。
        MapTile.UpdateAuto();
        EntityManager.IcoSprie.nextActionFrame(-1);
        super.paint(g, 0, 0);
        Utils.resumeClips(g);

        //绘制对象。NPC，tile, 怪物, Other 玩家
        drawMapEntity(g, m_DrawObjVec);

        if (MapObject.m_focusMapObject != null
                && MapObject.m_focusMapObject.m_ObjType == 8)
        {
            Npc npc = (Npc) MapObject.m_focusMapObject;

            int nScreenX = MapEx.getInstance().worldtoscreenPosX(npc.m_Left);
            // The name sits above the NPC's screen position, raised by the tile height, by the
            // first frame's height (at least 45 px) and by one font line.
            int nScreenY = MapEx.getInstance().worldtoscreenPosY(npc.m_Top) - MapEx.getInstance().getHeight(npc.m_ucmapX, npc.m_ucmapY);

            int bodyHeight = 45;
            if (npc.pBody != null)
            {
                bodyHeight = npc.pBody.get_FirstAction_FirstFrame_H();
                if (bodyHeight < 45)
                    bodyHeight = 45;
            }
            int y = nScreenY - bodyHeight - Const.m_fontHeight;
            npc.drawName(g, nScreenX, y, nScreenY);
        }
    }
    //视图位置的循环偏移表。
    private int[][] ViewMove = {{-2, -2}, {1, 1}, {-1, -1}, {0, 0},
        {0, 0}, {0, 0}, {0, 0}, {0, 0},
        {0, 0}, {0, 0}, {0, 0}, {0, 0},
        {0, 0}, {0, 0}, {0, 0}, {0, 0},};
    private int index = 0;

    /**
     * Re-centres on the user plus the current offset, then steps the index, wrapping after the
     * 16th entry.
     */
    private void updateView()
    {
        move(EntityManager.s_pUser.m_Left + ViewMove[index][0], EntityManager.s_pUser.m_Top + ViewMove[index][1], true);
        ++index;
        if (index >= ViewMove.length)
            index = 0;
    }
    /**
     * Write offset shared by all six accumulators. It is reset only when the target array is null,
     * so each target's chunks are expected in one run starting from a null array.
     */
    public static int s_ArrayMapPngIndex = 0;

    /**
     * 将数据合并
     *		@param index 0为地图图片，1为怪物数据，2为怪物图片，3为地图引用，4为地图数据，5为技能数据
     */
    public void dataArrrayCopy(byte[] pszArrayTile, int index)
    {
        byte[] bytedata1 = null;

        if (index == 0)
        {
            bytedata1 = m_MapPng;
        }
        else if (index == 1)
        {
            bytedata1 = ISpriteEx.m_BoosDat;
        }
        else if (index == 2)
        {
            bytedata1 = ISpriteEx.m_BoosPng;
        }
        else if (index == 3)
        {
            bytedata1 = m_MapRef;
        }
        else if (index == 4)
        {
            bytedata1 = m_MapData;
        }
        else if (index == 5)
        {
            bytedata1 = m_skillData;
        }

        byte[] bytedata2;
        if (bytedata1 != null)
        {
            bytedata2 = bytedata1;
            bytedata1 = new byte[bytedata2.length + pszArrayTile.length];
            // If the offset already lies past the grown array, ISpriteEx.roleReset is called and
            // the target is left as it was.
            if (s_ArrayMapPngIndex >= bytedata1.length)
            {
                ISpriteEx.roleReset();
                return;
            }            
            System.arraycopy(bytedata2, 0, bytedata1, 0, bytedata2.length);
            System.arraycopy(pszArrayTile, 0, bytedata1, s_ArrayMapPngIndex, pszArrayTile.length);
        }
        else
        {
            s_ArrayMapPngIndex = 0;
            bytedata1 = pszArrayTile;
        }

        s_ArrayMapPngIndex += pszArrayTile.length;

        if (index == 0)
        {
            m_MapPng = bytedata1;
        }
        else if (index == 1)
        {
            ISpriteEx.m_BoosDat = bytedata1;
        }
        else if (index == 2)
        {
            ISpriteEx.m_BoosPng = bytedata1;
        }
        else if (index == 3)
        {
            m_MapRef = bytedata1;
        }
        else if (index == 4)
        {
            m_MapData = bytedata1;

        }
        else if (index == 5)
        {
            m_skillData = bytedata1;
        }
    }

    /**
     * Unpacks m_MapData in a fixed layout. A 5-byte header carries columns, rows, cell width and
     * height in bytes 1 to 4, followed by one tile byte per cell. Then come the blocking, turn and
     * flight bit grids, each (cells + 7) / 8 bytes; 40x30 cells give 150 bytes each. Any failure,
     * including a stream too short, returns to the main menu.
     */
    public void loadZipData()
    {
        try
        {
            byte[] data = m_MapData;
            ZipMe zip = new ZipMe(data);
            byte[] Dat = zip.get();
            data = null;
            data = Dat;

            int j = 0;
            byte[] aa = new byte[5];
            for (int i = 0; i < aa.length; i++)
            {
                aa[i] = data[j++];
            }
            InitMapExData(aa[1], aa[2], aa[3], aa[4]);
            int col = aa[1];
            int row = aa[2];
            // Tile images are dropped and the reference data rebuilt before the new tiles are
            // read.
            ImagePointer.s_pMapTileImage = null;
            ImagePointer.initCurMapRefDataEx();

            // Bytes are copied in stream order into consecutive indexes; the nested loops only
            // count col * row of them.
            s_pArrayTile = new byte[col * row];
            int index = 0;
            for (int k = 0; k < col; k++)
            {
                for (int l = 0; l < row; l++)
                {
                    s_pArrayTile[index] = data[j++];
                    index++;
                }
            }

            m_pszBlockCell = new byte[(col * row + 7) / 8];

            for (int i = 0; i < m_pszBlockCell.length; i++)
            {
                m_pszBlockCell[i] = data[j++];
            }

            m_pszTurnData = new byte[(col * row + 7) / 8];
            for (int i = 0; i < m_pszTurnData.length; i++)
            {
                m_pszTurnData[i] = data[j++];
            }

            m_pszBlockCellFlight = new byte[(col * row + 7) / 8];

            for (int i = 0; i < m_pszBlockCellFlight.length; i++)
            {
                m_pszBlockCellFlight[i] = data[j++];
            }

            m_MapData = null;

            // The blocking grid and its dimensions are handed on after loading.
            Utils.getTransMap(m_pszBlockCell, aa[1], aa[2], 5);
        }
        catch (Exception e)
        {
            Engine.returnMainMenu("Tải bản đồ lỗi!", false);
        }
    }

    /**
     * Decompresses the data and drops its first two bytes. The rest is loaded through
     * Utils.loadScriptEx, with the result stored as map images when index is 1 and as boss images
     * otherwise.
     */
    public void updateArrayBoosImages(byte[] pszArrayTile, byte[] images, int index)
    {//index == 1 为地图图片
        ZipMe zip = new ZipMe(pszArrayTile);
        byte[] Dat = zip.get();
        pszArrayTile = null;
        pszArrayTile = Dat;
        images = new byte[pszArrayTile.length - 2];
        System.arraycopy(pszArrayTile, 2, images, 0, pszArrayTile.length - 2);
        if (index == 1)
        {
            m_MapImages = Utils.loadScriptEx(null, false, 0, images);
        }
        else
        {
            ISpriteEx.m_BoosImages = Utils.loadScriptEx(null, false, 0, images);
        }
    }

    /**
     * Drops the tile grid and the blocking and turn grids, and empties both lists; InitMapExData
     * calls this before resizing.
     */
    public void clearMapData()
    {
        s_pArrayTile = null;
        m_pszBlockCell = null;
        m_pszTurnData = null;

        m_MapTileData.removeAllElements();
        m_DrawObjVec.removeAllElements();
    }

    /**
     * Returns the height bits of the cell's tile, or 0 for an empty cell, an index past the end,
     * or any exception such as a null grid or negative index.
     */
    public int getHeight(int mapX, int mapY)
    {
        try
        {
            int index = mapY * cols + mapX;
            if (index >= s_pArrayTile.length || s_pArrayTile[index] == -1)
                return 0;
            return ImagePointer.getTileDataIndex(Utils.byteConvertInt(s_pArrayTile[index])) & MapTile.MAPTILE_HEIGHT_FLAG;
        }
        catch (Exception e)
        {
        }
        return 0;
    }

    //返回当前屏幕位置
    public Node index2Point(int mapX, int mapY)
    {
        int x = 0, y = 0;
        x = cellWidth * mapX - m_Left;
        y = cellHeight * mapY - m_Top;
        return new Node(x, y);
    }

    /**
     * World to screen conversion on each axis is just a subtraction of the view origin.
     */
    public int worldtoscreenPosX(int nWorldX)
    {
        return nWorldX - m_Left;
    }

    public int worldtoscreenPosY(int nWorldY)
    {
        return nWorldY - m_Top;
    }


    //返回世界坐标
    public Node index2worldPoint(int mapX, int mapY)
    {
        int x = 0, y = 0;
        x = cellWidth * mapX;
        y = cellHeight * mapY;
        return new Node(x, y);
    }

    //返回地图格子坐标
    public Node worldPoint2index(int x, int y)
    {
        int mapX = x / cellWidth;
        int mapY = y / cellHeight;
        return new Node(mapX, mapY);
    }

    /**
     * Screen pixel to cell, by adding the view origin first.
     */
    public Node point2Index(int x, int y)
    {
        return worldPoint2index(x + m_Left, y + m_Top);
    }

    /**
     * Beyond being on screen, when m_viewRange is below 3, types 2, 8 and 64 must also lie within
     * 5 * m_viewRange cells of the user (Chebyshev distance). For example, range 2 allows 10
     * cells, and range 0 only the user's own cell.
     */
    public boolean checkAreaRange(Entity objmap, int nOffw, int nOffh)
    {
        if (checkArea(objmap, nOffw, nOffh))
        {
            if (objmap instanceof MapObject && MapObject.m_viewRange < 3)
            {
                switch (((MapObject) objmap).m_ObjType)
                {
                    case 2:
                    case 8:
                    case 64:
                        if (!IsValidDistance(((MapObject) objmap), EntityManager.s_pUser, 5 * MapObject.m_viewRange))
                        {
                            return false;
                        }
                    default:
                        break;
                }
            }

            return true;
        }
        return false;
    }

    //检查可视模型。
    public boolean checkArea(Entity objmap, int nOffw, int nOffh)
    {
        if (objmap == null) return false;
        return checkArea(objmap.m_ucmapX, objmap.m_ucmapY, nOffw, nOffh);
    }

    //检查可视模型。
    public boolean checkArea(int mapX, int mapY, int nOffw, int nOffh)
    {
        int a = cellWidth * mapX - m_Left;
        int b = cellHeight * mapY - m_Top;
        return checkArea(a + cellWidth, a, b + cellHeight, b, nOffw, nOffh);
    }

    /**
     * True when the box overlaps the screen grown by the margins. With nOffw 32 the right edge
     * must exceed -32 and the left edge be below cw + 32.
     */
    private static boolean checkArea(int x1, int x2, int y1, int y2, int nOffw, int nOffh)
    {
        if (x1 > -nOffw)
        {
            if (x2 < (MyGameCanvas.cw + nOffw))
            {
                if (y1 > -nOffh)
                {
                    if (y2 < (MyGameCanvas.ch + nOffh))
                    {
                        return true;
                    }
                }
            }
        }

        return false;
    }
    /**
     * Id of the portal found by doEnterSwitchPoint; 0 means none.
     */
    private static byte sSwitchPoint;

    /**
     * Each list entry holds id, x and y. The player matches if within one cell on both axes, a 3x3
     * area. The scan runs from the end, so later entries win.
     */
    private void doEnterSwitchPoint(int mapX, int mapY)
    {
        MyDataType[] szportalSet;
        sSwitchPoint = 0;
        for (int i = EntityManager.switchPointsList.size() - 1; i >= 0; i--)
        {
            szportalSet = (MyDataType[]) EntityManager.switchPointsList.elementAt(i);
            if (szportalSet == null)
                continue;
            if (mapX + 1 >= szportalSet[1].getData()
                    && mapX - 1 <= szportalSet[1].getData())
            {
                if (mapY + 1 >= szportalSet[2].getData() && mapY - 1 <= szportalSet[2].getData())
                {
                    sSwitchPoint = ((MyByte) szportalSet[0]).bData;
                    return;
                }
            }
        }
    }

    /**
     * Closes any pending input and all screens, resets the user's action, opens control 61, clears
     * entities and forgets the portal.
     */
    public void readySwitchMap()
    {
        if (InputForm.nInputForm != null)
            InputForm.nInputForm.commandOK(false);

        CtrlManager.closeAllScreen(0);
        EntityManager.s_pUser.setNormalAction();
        CtrlManager.openCtrl(61);

        EntityManager.clearEntity(false);
        sSwitchPoint = 0;
    }

    /**
     * Sends one switch request when the player stands on a portal. Nothing is sent while a path
     * search count is positive or while state 16384 is active. That state is entered right after
     * sending, so repeated calls do not resend.
     */
    public void switchMap(short playerMapX, short playerMapY)
    {

        if (User.FindNpc_Times > 0)
        {
            return;
        }

        if (Engine.getInstance().isCurrentState(16384))
        {
            return;
        }

        doEnterSwitchPoint(playerMapX, playerMapY);

        if (sSwitchPoint > 0)
        {
            EntityManager.s_pUser.setNormalAction();
            EntityManager.s_pUser.isMove(true);
            EntityManager.s_pUser.removeFindPathVec(false);

            // Clearing these makes the next map's chunks accumulate from null in dataArrrayCopy.
            m_MapRef = null;
            m_MapPng = null;
            m_MapImages = null;
            CmdProcessor.sendActionPacket(
                    (short) 130,
                    m_ID, playerMapX, playerMapY, (short) 0, (short) sSwitchPoint);
            Engine.getInstance().enterState(16384, false);
        }
    }

    /**
     * Inclusive: (3, 4) against (6, 5) gives max(3, 1) = 3, which passes for distance 3.
     */
    public static boolean IsValidDistance(MapObject posThis, MapObject posThat, int unDistance)
    {
        //Chebyshev distance
        if (Math.max((Math.abs(posThis.m_ucmapX - posThat.m_ucmapX)), Math.abs(posThis.m_ucmapY - posThat.m_ucmapY)) > unDistance)
        {
            return false;
        }
        return true;
    }

    public static boolean IsValidDistance(int x, int y, int X, int Y, int Dis)
    {
        if (Math.max(Math.abs(x - X), Math.abs(y - Y)) > Dis)
            return false;
        return true;
    }

    /**
     * Applies the distance limit only to objects that are not type 1 and have a positive camp
     * relationship; all others pass.
     */
    private static boolean IsValidDistance_XY(MapObject posThis, MapObject user, int unDistance)
    {
        if (posThis.m_ObjType != 1
                && posThis.getCampRelationShip() > 0)
        {
            if (!IsValidDistance(posThis, user, unDistance))
            {
                return false;
            }
        }
        return true;
    }
    //更新级别列表, 控制对像的显示
    public void SortMapObj()
    {
        if (MyGameCanvas.ClearAllDrawObjKey)
        {
            MyGameCanvas.ClearAllDrawObjKey = false;
            clearDrawObj();
        }

        User user = EntityManager.s_pUser;

        if (user == null)
            return;

        MapObject focObj = MapObject.getFocusedMapObject();
        if (focObj != null)
        {
            if (!checkAreaRange(focObj, 0, 0))
            {
                freeFocuseMapObj(focObj, 4);
            }
            else
            {
                if ((User.user_show_sign & 0x10) == 0)
                {
                    if (focObj.getID() != user.getID())
                    {
                        if (user.isCanTouch(true))
                        {
                            if (!IsValidDistance(focObj, user, 2))
                            {
                            }
                        }
                    }
                }
                else
                {
                    if (!IsValidDistance_XY(focObj, user, 6))
                    {
                        freeFocuseMapObj(focObj, 2);
                    }
                }
            }
            focObj = null;
        }

        if (!m_DrawObjVec.contains(user))
            updateMapObj(user, false);

        updateMapObjectS(EntityManager.s_NpcDB);

        updateMapObjectS(EntityManager.s_OtherPlayerDB);

        updateMapObjectS(EntityManager.m_switchPointDB);

        if (User.m_PK_banner != null)
            updateMapObj(User.m_PK_banner, false);
    }

    /**
     * Copying m_MapTileData keeps its sorted order, so no re-sort is needed.
     */
    private void clearDrawObj()
    {
        m_DrawObjVec.removeAllElements();
        int nAmountMapTileSize = m_MapTileData.size();
        for (int i = 0; i < nAmountMapTileSize; i++)
            m_DrawObjVec.addElement(m_MapTileData.elementAt(i));
    }
    /**
     * While true, resetFouseMapObj refuses types 2 and 64, so they are kept out of the draw list.
     */
    public static boolean m_drawObjSign = false;

    /**
     * Visible objects with their draw key set (or type 1024) are added if missing. Already-listed
     * ones get their pet refreshed, or the auto-focus check rerun. Objects out of range are
     * removed through the delete path.
     */
    private void updateMapObjectS(Vector MapObjVec)
    {
        MapObject pMapObject;
        int count = MapObjVec.size() - 1;
        for (int i = count; i >= 0; i--)
        {
            pMapObject = ((MapObject) MapObjVec.elementAt(i));
            if (checkAreaRange(pMapObject, 0, 0)
                    && (pMapObject.m_ObjType == 1024 || pMapObject.getDrawObjectKey()))
            {
                if (!m_DrawObjVec.contains(pMapObject))
                {
                    updateMapObj(pMapObject, false);
                }
                else
                {
                    if (pMapObject instanceof OtherPlayer
                            &&  ((OtherPlayer)pMapObject).m_showPet != null )
                    {
                        updateMapObj(((OtherPlayer) pMapObject).m_showPet, false);
                    }
                    else
                    {
                        resetFouseMapObj(pMapObject, true);
                    }
                }
            }
            else
            {
                updateMapObj(pMapObject, true);
            }

        }
    }

    //删除焦点
    private void freeFocuseMapObj(MapObject obj, int index)
    {
        MapObject FocuseMapObj = MapObject.getFocusedMapObject();
        if (FocuseMapObj != null && obj != null)
        {
            if (FocuseMapObj.getID() == obj.getID())
            {
                BattleBusiness.userBreakAction(EntityManager.s_pUser, FocuseMapObj.getID());
                MapObject.setFocusedMapObj(null, 4);
            }
        }
    }

    /**
     * Removing before inserting both avoids duplicates and re-sorts a tile whose position changed.
     */
    private void updateMapTile(MapTile tile, boolean isDelet)
    {
        m_DrawObjVec.removeElement(tile);
        if (isDelet)
        {
            return;
        }
        ApplyShow(m_DrawObjVec, tile);
    }

    /**
     * Removes obj first, so every re-add re-sorts it and can never duplicate. Type 8 must be
     * contained and drawable, then follows the type 2 rules. Types 1 and 64 handle their pet
     * before themselves. Other types are inserted directly.
     */
    public void updateMapObj(MapObject obj, boolean isDelete)
    {
        boolean willReturn = false;
        if (isDelete)
        {
            freeFocuseMapObj(obj, 1);
        }
        boolean HaveDelet = m_DrawObjVec.removeElement((Entity) obj);
        if (isDelete)
        {
            DeletAboutTheObj(obj);
            return;
        }
        switch (obj.m_ObjType)
        {
            case 1:
                break;
            case 8:
                if (!obj.isContains() || !isCanDrawObj(obj))
                {
                    return;
                }
                //继续按普通可聚焦对象处理
            case 2:
                if (!isCanDrawObj(obj))
                    return;
                if (!resetFouseMapObj(obj, false))
                    return;
                ApplyShow(m_DrawObjVec, obj);
                return;
            case 64:
                // For type 64 the focus check runs only when the object was not already listed.
                if (!obj.isContains()
                        || !isCanDrawObj(obj))
                    willReturn = true;
                if (!HaveDelet)
                {
                    if (!resetFouseMapObj(obj, false))
                    {
                        willReturn = true;
                    }
                }
                break;
            default:
                ApplyShow(m_DrawObjVec, obj);
                return;
        }
        //玩家类对象：先处理宠物
        Pet m_showPet = ((OtherPlayer) obj).getShowPet();
        if (m_showPet != null)
        {
            updateMapObj(m_showPet, false);
        }
        if (willReturn)
        {
            return;
        }
        ApplyShow(m_DrawObjVec, obj);
    }

    /**
     * True only when the object is within checkAreaRange and its draw key is set.
     */
    private boolean isCanDrawObj(MapObject obj)
    {
        if (checkAreaRange(obj, 0, 0))
        {
            if (obj.getDrawObjectKey())
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns whether obj may be shown, and may make it the focus as a side effect. Type 2 and
     * default types return early without focusing. A non-focusable NPC is shown without focus.
     * Focusable NPCs and type 64 go on to the auto-focus step.
     */
    private boolean resetFouseMapObj(MapObject obj, boolean isOld)
    {
        if (!obj.getDrawObjectKey())
            return false;

        switch (obj.m_ObjType)
        {
            case 2:
                if (m_drawObjSign)
                    return false;
                if (!isOld && GameScreen.m_ShowType == 3)
                    return false;
                return true;
            case 8:
                if (!Npc.isCanFocuse(obj.getShortParamAt(10)))
                {
                    return true;
                }
                break;
            case 64:
                if (m_drawObjSign)
                {
                    return false;
                }
                if (!isOld && GameScreen.m_ShowType == 3)
                    return false;
                break;
            default:
                return true;
        }

        // No auto-focus when bit 0x10 of user_show_sign is set or something already has focus.
        if ((User.user_show_sign & 0x10) != 0
                || MapObject.m_focusMapObject != null)
        {
            return true;
        }

        // Otherwise an object within 2 cells of a user who can touch becomes the focus; the object
        // is shown either way.
        if (EntityManager.s_pUser.isCanTouch(true))
        {
            if (IsValidDistance(obj, EntityManager.s_pUser, 2))
            {
                MapObject.setFocusedMapObj(obj, 5);
            }
        }
        return true;
    }

    /**
     * Removes obj from the selection list; for types 1 and 64 the pet is deleted if its owner is
     * no longer contained, or re-added if it is.
     */
    private void DeletAboutTheObj(MapObject obj)
    {
        //在selectvec中删除对象。
        Business.deleteObjFromSelectVec(obj);
        switch (obj.m_ObjType)
        {
            case 1:
            case 64://寵物
                Pet pet = ((OtherPlayer) obj).getShowPet();
                if (pet != null)
                {
                    updateMapObj(pet, !obj.isContains());
                }
                break;
            default:
        }
    }

    /**
     * Inserts before the first element whose compareMapPos returns true for the new entity, or
     * appends when none does. The list stays ordered only as long as every insertion goes through
     * here.
     */
    private void ApplyShow(Vector ObjVec, Entity pNewObj)
    {
        //按compareMapPos的结果插入排序。
        Entity pOldObj;
        int k = 0;
        int dwSize = ObjVec.size();
        for (k = 0; k < dwSize; k++)
        {
            pOldObj = (Entity) ObjVec.elementAt(k);
            if (pOldObj.compareMapPos(pNewObj))
            {
                ObjVec.insertElementAt(pNewObj, k);
                break;
            }
        }
        if (k >= dwSize)
            ObjVec.addElement(pNewObj);
    }

    /**
     * Hit test for a tap, checking NPCs, then other players and their pets, then the user and pet.
     * The first hit wins and returns true, with focus already handled by checkObjIsInRect. With no
     * hit, the user's event data of kind 1 is freed.
     */
    public boolean getMapObjectAtPosition(int positonX, int positionY)
    {
        for (int i = EntityManager.s_NpcDB.size() - 1; i >= 0; i--)
        {
            if (checkObjIsInRect(positonX, positionY, (MapObject) EntityManager.s_NpcDB.elementAt(i)))
            {
                return true;
            }
        }

        OtherPlayer player;
        for (int i = EntityManager.s_OtherPlayerDB.size() - 1; i >= 0; i--)
        {
            player = (OtherPlayer) EntityManager.s_OtherPlayerDB.elementAt(i);
            if (checkObjIsInRect(positonX, positionY, player))
            {
                return true;
            }
            else
            {
                if (player.getShowPet() != null)
                {
                    if (checkObjIsInRect(positonX, positionY, player.getShowPet()))
                    {
                        return true;
                    }
                }
            }
        }
        player = EntityManager.s_pUser;
        if (checkObjIsInRect(positonX, positionY, player))
            return true;
        else
        {
            if (player.getShowPet() != null)
            {
                if (checkObjIsInRect(positonX, positionY, player.getShowPet()))
                {
                    return true;
                }
            }
        }
        EntityManager.s_pUser.freeEventData(1);
        return false;
    }

    /**
     * Skips non-focusable NPCs and anything not in the draw list. The box is 32 px wide around
     * m_Left and spans from 55 px above to 15 px below m_Top, all raised by the tile height.
     * Example: m_Left 100, m_Top 200, height 8 gives x 84 to 116, y 137 to 207.
     */
    private boolean checkObjIsInRect(int positonX, int positionY, MapObject pMapObject)
    {
        if (pMapObject.m_ObjType == 8
                && !Npc.isCanFocuse(((Npc) pMapObject).getNpcType()))
        {
            return false;
        }

        if (!m_DrawObjVec.contains(pMapObject))
            return false;

        int offY = MapEx.getInstance().getHeight(pMapObject.m_ucmapX, pMapObject.m_ucmapY);
        if (Utils.IsInRect(positonX, positionY, pMapObject.m_Left - 16, pMapObject.m_Left + 16, pMapObject.m_Top - 55 - offY, pMapObject.m_Top + 15 - offY))
        {
            // The first tap focuses the object; tapping the already-focused object calls
            // ctrlMainObj instead.
            if (MapObject.getFocusedMapObjID() != pMapObject.getID())
            {
                MapObject.setFocusedMapObj(pMapObject, 6);// 点击对象进行 焦点的赋值。
            }
            else
            {
                GameScreen.getInstance().ctrlMainObj();
            }
            return true;
        }
        return false;
    }

    /**
     * Moves the single marker to the cell (cast to bytes), restarts its sprite, and re-sorts it
     * into the draw list.
     */
    public void setTouchPoint(int x, int y)
    {
        TPoint.m_ucmapX = (byte) x;
        TPoint.m_ucmapY = (byte) y;
        TouchPoint.TouchPointSprie.setCurActionFrame(2000);
        updateMapTile(TPoint, false);
    }

    //与NPC交谈
    public static void gotoTalkNpc(MapObject npc, MyDataType[] useSkill)
    {
        User user = EntityManager.s_pUser;
        if (user.isDead(true)
                || (user.m_eventWillToDo == 6
                && !BattleBusiness.m_isAutoUseItem))
            return;

        if (user.checkEffectMode(4))
        {
            CtrlManager.MessageBox(Const.other_str[71]);
            return;
        }
        if (useSkill != null
                && BattleBusiness.getSkillTargetType(useSkill) == 1)
        {
            // A self-targeted skill with no target or the user as target tries selecting a current
            // NPC (mode 3, then 4). It retries with the new focus if that focus has camp
            // relationship 0.
            if (npc == null
                    || npc.getID() == user.getID()) //默认对像为自己
            {
                if (!Business.getBusiness().selectCurrentNpc(3))
                {
                    Business.getBusiness().selectCurrentNpc(4);
                }
                MapObject focusNew = MapObject.getFocusedMapObject();
                if (focusNew != null && focusNew.getCampRelationShip() == 0)
                {
                    gotoTalkNpc(focusNew, useSkill);
                    return;
                }
            }
        }

        // With camp relationship 0 and no skill given, the normal skill is used.
        if (npc != null
                && npc.getCampRelationShip() == 0)
        {
            if (useSkill == null)
                useSkill = EntityManager.m_skillNormal;
        }

        if (useSkill != null)
        {
            // && binds tighter than ||, so this reads: casting this skill on this target, or
            // preparing this skill on this target.
            if (user.m_eventWillToDo == 5
                    && useSkill[1].getData() == user.m_eventData[1].getData()
                    && compareObj(user.m_eventObject, npc)
                    || user.getPrepareSkill() != null
                    && useSkill[1].getData() == (user.getPrepareSkill())[1].getData()
                    && compareObj(user.getPrepareSkillTarget(), npc))
            {
                //当操作的技能与当前或准备中的技能相同且目标相同时，不重复处理。
                return;
            }
            if (!BattleBusiness.isSkillCoolDown(useSkill, true))
            {
                return;
            }

            if (!BattleBusiness.isSkillHaveSeal(useSkill, true))
            {
                return;
            }

            if (!BattleBusiness.isSkillConsume(user, useSkill, true))
            {
                return;
            }

            if (!BattleBusiness.isSkillWeapon(user.m_equipType, useSkill, true))
            {
                return;
            }

            if (!BattleBusiness.checkSkillTargetType(useSkill, npc, true))
            {
                return;
            }

            if (!BattleBusiness.isSkillNeedStatus(user, npc, useSkill, true))
            {
                return;
            }

            if (BattleBusiness.processSkillTargetNo(user, npc, useSkill))
            {
                return;
            }
        }

        if (npc == null)
        {
            return;
        }

        int range = 0;
        // With no skill, hostile types 2 and 64 trigger action 1 at once. Type 8 uses range 2 and
        // cancels a skill being cast. Any other type is ignored.
        if (npc.getCampRelationShip() > 0 && useSkill == null)
        {
            switch (npc.m_ObjType)
            {
                case 2:
                case 64:
                    Engine.getInstance().triggerPlayerAction(npc, 1);
                    return;
                case 8:
                    range = 2;
                    if (user.m_eventWillToDo == 5)
                        BattleBusiness.freeCastingSkill(user);
                    break;
                default:
                    return;
            }
        }

        if (range == 0)
            range = (BattleBusiness.getUseSkillRange(useSkill));
        user.setEventData(1, npc, useSkill);
        if (IsValidDistance(npc, user, range))
            Engine.getInstance().triggerPlayerAction(npc, 2);
    }

    /**
     * True when objOld is null or both have the same id; a non-null objOld against a null objNew
     * is false.
     */
    private static boolean compareObj(MapObject objOld, MapObject objNew)
    {
        if (objOld != null && (objNew == null || objOld.getID() != objNew.getID()))
        {
            return false;
        }
        return true;
    }

    /**
     * Paints in list order, so earlier entries end up beneath later ones. Each entity's frame
     * advances after drawing, and a failure in one entity is swallowed so the rest still draw.
     */
    public void drawMapEntity(Graphics g, Vector drawVec)
    {
        Entity entity;
        for (int i = 0; i < drawVec.size(); i++)
        {
            entity = ((Entity) drawVec.elementAt(i));
            try
            {
                entity.draw(g);
                entity.updateFrame(100);
            }
            catch (Exception e)
            {
            }
        }
    }

    /**
     * The next getInstance builds a new instance with empty lists; static data such as
     * s_pArrayTile and the chunk arrays is kept.
     */
    public static void clean()
    {
        s_map = null;
    }
}
