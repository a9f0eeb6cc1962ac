/*
 * Draws one map tile relative to the scrolling view kept by MapEx, and holds the bit masks used to
 * read tile attribute data. draw() and Show() turn the tile's cell into screen pixels using
 * MapEx's cell size and view offsets, then hand the tile index and a transform to
 * ImagePointer.drawMapTile through drawTileObjEx.
 */
package work.gameobj;

import javax.microedition.lcdui.Graphics;

import work.api.ImagePointer;

public class MapTile extends Entity
{
    public static int MAPTILE_BLOCK_FLAG = (1 << 15) ;
	public static int MAPTILE_ISOBJ_FLAG = (1 << 14);
	public static int MAPTILE_ANIMATION_FLAG = (1 << 13); //动画帧                                          
	public static int MAPTILE_FLYING_FLAG = (1 << 12);	 //是否为飞行的物体                                
	public static int MAPTILE_ISOBJ_NO_FLAG_800 = (1 << 11);	 //为物体的标志                       
	public static int MAPTILE_HEIGHT_FLAG = 0xff;

	/**
	 * Single-bit masks for bits 0 to 7; s_sBinDataIndex is indexed by bit number to test one
	 * cell's bit in a packed byte array.
	 */
	public  static short BIN_DATA_INDEX1 = 1 << 0;
	public  static short BIN_DATA_INDEX2 = 1 << 1;
	public  static short BIN_DATA_INDEX4 = 1 << 2;
	public  static short BIN_DATA_INDEX8 = 1 << 3;
	public  static short BIN_DATA_INDEX10 = 1 << 4;
	public  static short BIN_DATA_INDEX20 = 1 << 5;
	public  static short BIN_DATA_INDEX40 = 1 << 6;
	public  static short BIN_DATA_INDEX80 = (short)(1 << 7);	
	public  static short s_sBinDataIndex[] =
	{
		BIN_DATA_INDEX1,
		BIN_DATA_INDEX2,
		BIN_DATA_INDEX4,
		BIN_DATA_INDEX8,
		BIN_DATA_INDEX10,
		BIN_DATA_INDEX20,
		BIN_DATA_INDEX40,
		BIN_DATA_INDEX80,		
	};

	public static int TURN_RIVER = 0x01; //河镜像
	public static int TURN_DROOP = 0x20; //倒影

    public MapTile() {
        m_ObjType = 32;
        m_ucOffx = 1;
		m_ucOffy = 1;
    }
	
	public void updateAttr(MapTile pMapTile)
	{
		this.m_ucOffx = pMapTile.m_ucOffx;
		this.m_ucOffy = pMapTile.m_ucOffy;
	}
	public short m_nIndex;
	public void updateAttr(int nIndex,byte ucOffx,byte ucOffy)
	{
		this.m_ucOffx = ucOffx;
		this.m_ucOffy = ucOffy;
		this.m_nIndex = (short)nIndex;
	}
    public void draw(Graphics g) {
        // Anchor is the bottom centre of the cell rather than its top-left.
        int x = this.m_ucmapX * MapEx.cellWidth - MapEx.getInstance().m_Left + (MapEx.cellWidth>>1);
        int y = this.m_ucmapY * MapEx.cellHeight - MapEx.getInstance().m_Top	+ MapEx.cellHeight;

        int nTurn = 0;
		
		// Turn data packs eight cells per byte in row-major order: with 20 columns, cell (3,2) is
		// bit 43, read from byte 5 with mask s_sBinDataIndex[3].
		int unEy = m_ucmapX + MapEx.getInstance().cols * m_ucmapY;
		if ((MapEx.getInstance().m_pszTurnData[unEy/8] & s_sBinDataIndex[unEy%8]) != 0)
		{
			nTurn = 1;
		}

		drawTileObjEx(g, x, y, nTurn);
    }
 
	public void Show(Graphics g, int nTurn)
	{
		int x = this.m_ucmapX * MapEx.cellWidth - MapEx.getInstance().m_Left;
		int y = this.m_ucmapY * MapEx.cellHeight - MapEx.getInstance().m_Top;
		
		short nDataA = (ImagePointer.getTileDataIndex(m_nIndex));

		// Only tiles with neither the animation nor the object flag move to the bottom-centre
		// anchor that draw() uses; flagged tiles stay at the cell's top-left.
		if ((nDataA & MapTile.MAPTILE_ANIMATION_FLAG) == 0 && 
				(nDataA & MapTile.MAPTILE_ANIMATION_FLAG) == 0 &&
				(nDataA & MapTile.MAPTILE_ISOBJ_FLAG) == 0)
		{
			x += MapEx.cellWidth >>1;
			y += (MapEx.cellHeight );
		}
		
		drawTileObjEx(g, x, y,nTurn);
	}

	public static byte m_ucAuto;
	/**
	 * Steps the shared counter 0, 1, ..., 126 and back to 0, so it cycles through 127 values and
	 * stays within byte range.
	 */
	public static void UpdateAuto()
	{
		if (m_ucAuto >= 126)
		{
			m_ucAuto = 0;
		}
		else
		{
			m_ucAuto ++;
		}
	}
	public void drawTileObjEx(Graphics g,int x ,int y ,int Transform)
	{
		ImagePointer.drawMapTile(g,(m_nIndex),x,y,Transform);
	}
}
