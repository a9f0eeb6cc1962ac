/*
 * Shows a scrollable world map built from two tile layers and lets the player move a highlighted
 * focus between city cells. load() finds city cells in the second layer and loads the tile sheet;
 * drawWorld() eases the view toward the focused city each frame and draws only the visible tiles.
 * Pointer taps and direction keys both go through ChangeFouceCity, which picks the nearest city in
 * that direction, moves the focus and refreshes the city tip from messages added through addMsg.
 * isNull() gates drawing and navigation until data, image, a city list and a focus all exist;
 * clear() drops everything, including the singleton.
 */
package work.gameobj;

import base.utils.Utils;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import work.api.Const;
import work.main.BusinessTwo;
import work.main.Engine;
import work.main.MyGameCanvas;
import work.ui.CustomScreen;

public class MapWorld
{
	private int[]				 nowCity			  = null;				//当前主城 >记录坐标Col_Row
	private int                  CenterX,CenterY;                        //屏幕中心x y式为世界坐标	
	
	private Vector               m_WorldMapCityMsg	  = null;				//城市提示信息表 >存储格式:主城坐标(Col_Row_Msg)	
	private Vector               m_WorldMapCityPonit  = null;               //>记录可用主城信息Col_Row
	private Image                m_WorldMapTileImage  = null;				//地图Image >缓存显示的tile			 }用于显示地图
	public  byte[]               m_WorldMapTileData_1 = (new byte[0]);      //方块tile数据1                       }绘制 Tile 不同的两层数据
	public  byte[]               m_WorldMapTileData_2 = (new byte[0]);      //方块tile数据2
	private final short          TitleW,TitleH,Cols,TitleS;                 //Cols地图一行的方块tile数量 TitleS tile Image 一行的tile数量
	private final int            DrawRows,DrawCols;                         //绘制的行,列   为了方便屏幕的消失左偏右偏
	private int                  m_WorldMapViewX,m_WorldMapViewY;           //绘制的x y为世界坐标	
	private byte                 RectColorIndex = 0;                        //画框颜色变化
	private static MapWorld      worldMap = null;
	

	public static MapWorld getInstance()
	{
		if(worldMap == null)
		{
			worldMap = new MapWorld();
		}
		return worldMap;
	}
	
	private MapWorld()
	{
		TitleW = 10;TitleH = 10;                                                 //方块地图tile大小
		Cols = 64;TitleS = 13;                                                //方块地图tile数量
		// One extra row and column cover a tile cut by the screen edge.
		DrawRows = MyGameCanvas.ch/TitleH + 1;DrawCols = MyGameCanvas.cw/TitleW + 1;
		m_WorldMapViewX = 0;m_WorldMapViewY = 0;                             //地图显示位置
		RectColorIndex = 0;
	}
	
	/**
	 * 初始化
	 */
	public void load()
	{		
		if(m_WorldMapTileData_2 == null)
		{
			return;
		}		
		m_WorldMapCityMsg = new Vector();
		m_WorldMapCityPonit = new Vector();
		
		for(int i=0;i<m_WorldMapTileData_2.length;i++)
		{
			// Layer-2 values 8 and 59 mark city cells; each is stored as {col,row} from the
			// 64-tile row width.
			if(m_WorldMapTileData_2[i] == 8 || m_WorldMapTileData_2[i] == 59)
			{
				m_WorldMapCityPonit.addElement(new int[]{i%Cols,i/Cols});
			}
		}
		
		if(nowCity == null && m_WorldMapCityPonit.size()>0)
		{
			setFouceCity((int[])m_WorldMapCityPonit.elementAt(0));
		}
		
		try
		{
			// A failed load leaves the image null, which makes isNull() true and keeps the map
			// from drawing.
			m_WorldMapTileImage = Image.createImage("/1.png");
		}
		catch(Exception e){}
	}
	
	/**
	 * 绘制地图
	 * @param g
	 */
	public void drawWorld(Graphics g)
	{				
		if(isNull())
		{
			return;
		}
		
		g.fillRect(0, 0, MyGameCanvas.cw, MyGameCanvas.ch);
		
		int[] ViewXY        = getViewXY();                                                    //获取当前地图应该显示的世界x y坐标	
		int D_ViewX         = ViewXY[0] - m_WorldMapViewX;                                    //当前屏显位置与应该显示位置的偏差值
		int D_ViewY         = ViewXY[1] - m_WorldMapViewY;
	    // Moves about a third of the gap each frame: a gap of 10 moves 3, and a gap of -7 moves -2
	    // + -1 = -3.
	    m_WorldMapViewX += (D_ViewX/3 + D_ViewX%2);                                           //3等分逐渐增加x,y值达到应该显示的值
	    m_WorldMapViewY += (D_ViewY/3 + D_ViewY%2);
	    
	    int StartRow        = Math.max(m_WorldMapViewY/TitleH,0); 
		int StartCol        = Math.max(m_WorldMapViewX/TitleW,0);
		int startIndex      = StartRow * Cols + StartCol;
		int endIndex        = (StartRow + DrawRows) * Cols + StartCol + DrawCols;
		endIndex            = Math.min(endIndex,m_WorldMapTileData_1.length);
		
		
		for(int i = startIndex;i<endIndex;i++)
		{
			int row = i/Cols;
			int col = i%Cols;
			
			// The index range runs through whole rows, so cells left or right of the visible
			// window are skipped here.
			if(row<StartRow || row>StartRow +DrawRows || col < StartCol || col > StartCol+DrawCols)
			{
				continue;
			}
			
			int Px = col*TitleW - m_WorldMapViewX;                                    //xy为绘制坐标
			int Py = row*TitleH - m_WorldMapViewY;
			g.setClip(Px, Py, TitleW, TitleH);
			// Tile values are 1-based into a sheet 13 tiles wide; value 15 is sheet column 1, row
			// 1, so the sheet is drawn 10 pixels up and left and the 10x10 clip shows just that
			// tile.
			g.drawImage(m_WorldMapTileImage, Px-((m_WorldMapTileData_1[i]-1)%TitleS)*TitleW, Py-((m_WorldMapTileData_1[i]-1)/TitleS)*TitleH, 0);
			// Zero in the second layer means nothing is drawn over the base tile.
			if(m_WorldMapTileData_2[i]!=0)
			{
				g.drawImage(m_WorldMapTileImage, Px-((m_WorldMapTileData_2[i]-1)%TitleS)*TitleW, Py-((m_WorldMapTileData_2[i]-1)/TitleS)*TitleH, 0);
			}
		}
	
		RectColorIndex = (byte)(++RectColorIndex%Const.colorValArray.length);
		g.setColor(Const.colorValArray[RectColorIndex]);	
		// Blinking frame: the colour steps through Const.colorValArray each frame, and a 14x14 box
		// is drawn 2 pixels outside the focused tile.
		g.setClip(CenterX-m_WorldMapViewX-5,CenterY-m_WorldMapViewY-5, 20, 20);
		g.drawRect(CenterX-m_WorldMapViewX-2, CenterY-m_WorldMapViewY-2, 14, 14);		
	}
	
	/**
	 * 根据点击位置相对主城的方向改变地图主城及提示
	 * @param KeyPx 点击的屏幕x坐标
	 * @param KeyPy 点击的屏幕y坐标
	 */
	public void ChangeFouceCity(int KeyPx,int KeyPy)
	{
		int dx = KeyPx - (CenterX-m_WorldMapViewX);
		int dy = KeyPy - (CenterY-m_WorldMapViewY);
		
		// Integer dx/dy is nonzero only when |dx| >= |dy|, so taps closer to horizontal map to
		// KEY_VALUE[2] or [3], the others to [4] or [5].
		if(dy == 0 || Math.abs(dx/dy) !=0)
		{
			if(dx>0)
			{
				ChangeFouceCity(Const.KEY_VALUE[3]);
			}
			else
			{
				ChangeFouceCity(Const.KEY_VALUE[2]);
			}
		}
		else
		{
			if(dy>0)
			{
				ChangeFouceCity(Const.KEY_VALUE[5]);
			}else{
				ChangeFouceCity(Const.KEY_VALUE[4]);
			}
		}	
	}
	
	/**
	 * 切换值方向键值改变地图主城及提示
	 * @param key 方向键码
	 */
	public void ChangeFouceCity(int key)
	{
		// Only key codes -1 to -4 are handled.
		if(!(key>-5 && key<0))
		{
			return;
		}
		if(isNull())
		{
			return;
		}
		
	    // Key -1 gives val -1 on the row axis, -2 gives +1 on the row axis, -3 gives -1 on the
	    // column axis and -4 gives +1 on the column axis; YX_riD is the axis of travel and Dir_XY
	    // the cross axis.
	    int val = (key%2)*2+1;
	    int Dir_XY = Math.abs((key+1)/2);
	    int YX_riD = (Dir_XY+1)%2;
	    
	    Vector vec = new Vector();
	    Vector veC = new Vector();
	    
		for(int i=0;i<m_WorldMapCityPonit.size();i++)
		{		
			int[] data = (int[])m_WorldMapCityPonit.elementAt(i);
			
			int d_xy = 0;
			// Cities ahead by at least their sideways offset, inside a 45-degree cone, go to vec;
			// other cities ahead go to veC.
			if((d_xy = (data[YX_riD]-nowCity[YX_riD])*val) >0)
			{
			   if(d_xy >=  Math.abs((data[Dir_XY]-nowCity[Dir_XY])))
			   {
				   if(!nowCity.equals(data))
				   {
					   vec.addElement(data);
				   }	   
			   }
			   else
			   {
				   veC.addElement(data);
			   }
			}
		}
		
		// The cone is searched first; cities ahead but outside it are used only when the cone is
		// empty.
		int index = getNearCity(vec);
		if(index == -1)
		getNearCity(veC);
		return;		
	}
	
	private int getNearCity(Vector vec)
	{
		int index = -1;
		int Sum = 999;	
		int DD = 999;
		for(int i=0;i<vec.size();i++)
		{					
			int[] data = (int[])vec.elementAt(i);
			
			int dx = Math.abs(data[0]-nowCity[0]);
			int dy = Math.abs(data[1]-nowCity[1]);
			int sum = dx + dy;
			// Lowest Manhattan distance wins; on a tie the more diagonal candidate (smaller
			// |dx-dy|) wins, so from (10,10) the pick between (13,10) and (12,11) is (12,11).
			if(sum<=Sum)
			{
				if(sum == Sum)
				{
					int dd = Math.abs(dx-dy);
					if(dd>DD)
					{
						continue;
					}		
				}
				DD = Math.abs(dx-dy);
				Sum = sum;
				index = i;				
			}
		}
		
		if(index != -1)
		{
			setFouceCity((int[])vec.elementAt(index));
			QuietTip();
		}
		return index;
	}
	
	/**
	 * 根据当前地图的主城坐标计算 要显示的 世界x y坐标
	 * @return 
	 */
	private int[] getViewXY()
	{
		// Centres the focused city on screen, clamped to the map: with a 640-pixel-wide map and
		// 240-pixel screen, CenterX 600 gives 480, clamped to 400.
		int WorldMap_MaxX = 64*TitleW;
		int WorldMap_MaxY = TitleH*(m_WorldMapTileData_1.length/64);
		
		int ViewX = Math.max(CenterX-MyGameCanvas.cw/2,0);
		ViewX = Math.min(ViewX,Math.max((WorldMap_MaxX-MyGameCanvas.cw),0));
		
		int ViewY = Math.max(CenterY-MyGameCanvas.ch/2,0);
		ViewY = Math.min(ViewY,Math.max((WorldMap_MaxY-MyGameCanvas.ch),0));
		
		return new int[]{ViewX,ViewY};
	}
	
	/**
	 * 显示城市提示
	 */
	private void QuietTip()
	{		
		if(isNull())
		{
			return;
		}
		
		String msg = getMsg(nowCity[0],nowCity[1]);
		
		if(msg != null)
		{
			// Messages are stored as col_row_text; the text is split on '@' into the tip's lines,
			// and with no message the tip is hidden.
			AddCityTip(Utils.splitString(msg, "@"));
		}
		else
		{
			BusinessTwo.getBusiness().setTipVisble(0);
		}		
	}
	
	/**
	 * 根据当前坐标获取城市消息
	 * @param col
	 * @param row
	 * @return
	 */
	private String getMsg(int col,int row)
	{
		for(int i=0;i<m_WorldMapCityMsg.size();i++)
		{
			String str = (String)m_WorldMapCityMsg.elementAt(i);
			String[] strAry = Utils.splitString(str, "_");
			try
			{
				// Entries that fail to parse are skipped, and the first matching entry wins.
				if(Integer.parseInt(strAry[0]) == col && Integer.parseInt(strAry[1]) == row)
				{
					return strAry[2];
				}
			}
			catch(Exception e){}
		}		
		return null;
	}
	
	/**
	 *添加一条城市信息
	 * @param str 城市消息String
	 */
	public void addMsg(String str)
	{		
		// Messages are dropped until load() has created the list, and again after clear().
		if(m_WorldMapCityMsg == null)
		{
			return;
		}
		
		m_WorldMapCityMsg.addElement(str);
		QuietTip();
	}
	
	/**
	 * 设置主城设置
	 * @param int[] city
	 */
	private void setFouceCity(int[] city)
	{
		setFouceCity(city[0],city[1]);
	}
	
	/**
	 * 设置主城 
	 * @param col
	 * @param row
	 */
	public void setFouceCity(int col,int row)
	{
		if(nowCity == null)
		{
			nowCity = new int[2];
		}
		nowCity[0] = col;
		nowCity[1] = row;	
		// The centre is the pixel position of the city tile's top-left corner.
		CenterX = nowCity[0]*TitleW; 
		CenterY = nowCity[1]*TitleH;
	}
	/**
	 * 添加 切换城市和传送功能
	 * @param cs
	 */
	public void createMenu(CustomScreen cs)
	{
		int[] ViewXY = getViewXY(); 
		// Snaps the view straight to its target, skipping the gradual scroll in drawWorld().
		m_WorldMapViewX = ViewXY[0];
		m_WorldMapViewY = ViewXY[1];	
				
		Engine.createMenu(new String[]{"Tìm đường","Dịch chuyển"},
		cs);
	}
	/**
	 * 获取世界地图菜单的选择项
	 */
	public void WorldMap_Menu()
	{
		Engine.getInstance().getMenuSelIndex(0x0a);			
	}

	private void AddCityTip(String[] strArry)
	{
		BusinessTwo.getBusiness().getTipInFo(0,0,0,strArry);
	}
	
	
	private boolean isNull()
	{
		if(m_WorldMapCityPonit == null || m_WorldMapCityPonit.size() == 0
			|| m_WorldMapTileData_1==null || m_WorldMapTileData_2==null
			|| m_WorldMapTileImage==null
			|| m_WorldMapCityMsg == null || nowCity==null)
		{
			return true;
		}
		return false;
	}
	
	
	public void clear()
	{
		if(m_WorldMapCityPonit != null)
		{
			m_WorldMapCityPonit.removeAllElements();
		}
		m_WorldMapCityPonit = null;
		m_WorldMapTileData_1 = null;
		m_WorldMapTileData_2 = null;
		m_WorldMapTileImage = null;
		m_WorldMapCityMsg = null;
		nowCity = null;
		// Dropping the singleton means the next getInstance() builds a fresh map that needs load()
		// again.
		worldMap = null;
	}
	
	
}
