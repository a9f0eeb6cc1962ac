/*
 * A grid control that lays out child ScreenBase cells from an array of column widths (m_gridArryW)
 * and an array of row heights (m_gridArryH), storing cells row-major so cell i sits at column i %
 * columns and row i / columns. The layout comes from setWL, or from newCtrl reading it off a
 * stream, and both size the cell array to columns × rows; tensileGridAmount later changes the row
 * count. Keys and pointer hits move the selection m_gridattr[0] and raise listener event 5 on a
 * move or 4 on confirm, while drawing centers each child in its cell and writes its px/py back.
 * With mode bit 0x2000, m_saveObj holds every row and a window of visible rows starting at row
 * m_saveData[0] is copied into m_gridObj; fill all rows first, then call saveGridObj to set up
 * that window.
 */
package work.ui;

import base.utils.Utils;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

import work.api.Const;
import work.api.ImagePointer;
import work.main.MyGameCanvas;

/**
 * Uses the inherited px, py, width, height, mode, id and listener fields of ScreenBase for
 * position, size, flags and event delivery.
 */
public class Grid extends ScreenBase{
	// -----------------------------------
	// 单元格长宽分别放在不同数组上
	public int[] m_gridArryW;
	/**
	 * The length of this array is the visible row count used throughout.
	 */
	private int[] m_gridArryH;
	/**
	 * Row-major cells, reallocated (and so emptied) by setWL and tensileGridAmount.
	 */
	private ScreenBase[] m_gridObj;
	/**[0]:当前选中;[1]:总元素数目;[2]:滚动条跟位置;**/
	private int[] m_gridattr;
	/**
	 * When non-null, holds a selectable flag per column (looked up by index % columns) for
	 * left/right stepping; when null, every cell is selectable.
	 */
	private boolean[] m_ucnameflag;
	/**
	 * Start time of the current focus blink cycle in drawFocus.
	 */
	private long m_GridIndex;
	/**
	 * Bit mask built from m_grid_colMode; a set bit for column c turns off horizontal centering of
	 * that column's children.
	 */
	private int gridColMode = 0;
	/**
	 * Backing array of all rows in cache mode; m_gridObj then shows only a window of it.
	 */
	private ScreenBase[] m_saveObj;
	public int[] m_saveData;/**该数组0：保存m_saveObj经向量循环；1:保存m_saveObj经向量最多行；2：保存m_saveObj经向量 ;**/
	/**
	 * One bit per column for the first 11 columns; children in later columns are always centered.
	 */
	public static final short[] m_grid_colMode = {1, 2, 4, 8, 16, 32, 64, 128, 256, 512, 1024};
	/**
	 * newCtrl passes mode 0, so this first init skips the cache branch; it calls init again once
	 * the layout is known.
	 */
	public Grid(int w,int h,int m,int boxTypeID) { 
		super(w, h, m, boxTypeID);
		m_gridattr = new int[3];
		m_gridattr[0] = 0;
		m_gridattr[2] = 0;
		width = w;
		height = h;		
		init();
	}
	/**
	 * Only empties the cells; the array length and m_gridattr[1] stay as they are.
	 */
	public void clear(){
		int count = m_gridObj.length;
		for(int i=0;i<count;i++){		
			m_gridObj[i]=null;
		}
	}
	/**
	 * Returns the m_amount of a cell whose ucnameflag is 2, truncated to a byte, and -1 for other
	 * cells or an index past the end.
	 */
	private byte getAmount(int index){
		byte num;
		if (index <  m_gridObj.length){
			if ( m_gridObj[index].ucnameflag == 2)
			num = (byte)((Button) m_gridObj[index]).m_amount;
			else
			num = -1;					
		}
		else
			num = -1;
		return num;
	}
	/**
	 * Any existing cells are dropped, not copied.
	 */
	private void setGridObjSize(int size){
		m_gridObj=null;
		m_gridObj = new ScreenBase[size];		
	}	 
	public void addGridImgObj(ImagePointer img,int index,int flip){
		Button b = new Button("", 0, 0);			
		b.setImage(img);
		b.setBKImageFlip(flip);		
		setGridObj(b, index);
	}
	public void addGridStrObj(String objStr,int color,int index){
		Button b = new Button(objStr, color, 0);			
		setGridObj(b, index);
	}
	/**
	 * Indexes outside the array are ignored; a non-null child is sized from the width and height
	 * arrays indexed by index modulo each array's length.
	 */
	public void setGridObj(ScreenBase sb,int index){
		if(index>=0 && index<m_gridObj.length){
		
		m_gridObj[index]=sb;
		if(sb!=null){
			sb.width=m_gridArryW[index%m_gridArryW.length];
			sb.height=m_gridArryH[index%m_gridArryH.length];		
		}
		} 
	}	
	/**
	 * Returns null when no cell array exists or the index is at or past its end.
	 */
	public  ScreenBase getGridObj(int index){
		
		if(m_gridObj != null && index<m_gridObj.length){
		return m_gridObj[index]; 
		}
		else
		{return null;}		
	}	
	/**调整控件动态数组的实际长度**/
	public void tensileGridAmount(int amount){
		// Rounds amount up to whole rows and rebuilds every row with the first row's height, e.g.
		// 3 columns and amount 7: 7 % 3 > 0 so amount becomes 10, giving 3 rows and 9 cells; the
		// cells themselves are discarded.
		int conth = m_gridArryH.length; 
		int contw = m_gridArryW.length;
		int h = m_gridArryH[0];
		if(amount%contw>0)
			amount+=contw;
		int[] grid = new int[amount/contw];
		conth = grid.length;
		height = conth * h;
		for (int i = 0; i < conth; i++) {
			grid[i] = h;
		}	
		m_gridArryH = grid;
		m_gridattr[1] = conth*contw;
		setGridObjSize(m_gridattr[1]);
	}
	/**按高度调整控件动态数组的实际长度(行数不超过horizontal)**/
	public void _tensileGridAmount(int height,int horizontal){
		// Rows that fit in the given pixel height, at least 1 and at most horizontal, e.g. height
		// 100 with 24-pixel rows gives 4, capped to 3 when horizontal is 3.
		int row = height/m_gridArryH[0]<1?1:(height/m_gridArryH[0]);
		if(row > horizontal)
			row = horizontal;
		tensileGridAmount(row*getSelMaxCol());
	}
	public void tensileGridAmount(int amount,boolean isReset){
		// Without reset, a selection at or past the new size moves to the same column in the new
		// last row, e.g. 3 columns, selection 10, amount 6: 10 % 3 + 6 - 3 = 4.
		if(!isReset){
			int cols = m_gridArryW.length;
			if(m_gridattr[0]>=amount)
				setSel((m_gridattr[0]%cols)+amount - cols);
		}else{
			m_gridattr[0] = 0;
		}
		tensileGridAmount(amount);
	}
	public void init() {
		super.init();
		// Cache mode starts with the backing array shared with the cells and both the visible and
		// total row counts equal to the current rows.
		if((mode&0x2000)!=0){//是否启用缓存机制
			m_saveObj = m_gridObj;
			// {游标,最多显示行数,总行数}
			m_saveData = new int[]{0,getSelMaxLine(),getSelMaxLine()}; 
		}
	}

	public void update(int key, int clickKey,int nKeyx,int nKeyy) {
		// Up/down always report true from setswitchSel, so event 5 fires even when the selection
		// could not move.
		if(setswitchSel(key)){
			if(listener!=null)
				listener.notifyEvent(5, this);
		}else if (clickKey==Const.KEY_VALUE[6]) {
			if(listener != null)
			listener.notifyEvent(4, this);
		}
	}
	
	 public boolean testAerea(int nKeyx,int nKeyy){		
		 
		 // Only acts when the pointer is inside the canvas window; the first cell, in index order,
		 // containing the point becomes the selection.
		 if(MyGameCanvas.isPointerInWnd(nKeyx, nKeyy)){
		for(int i = 0;i<m_gridattr[1];i++){ 
			int index_w= i%m_gridArryW.length;
			int index_h= (i/m_gridArryW.length);
			int y=getGridPosY(i, false); 
			int x=getGridPosX(i, false);
			
			if(Utils.IsInRect(nKeyx, nKeyy, x, x + m_gridArryW[index_w],y,y+m_gridArryH[index_h]))
				{				
				m_gridattr[0] = i;
					if(listener != null)
					listener.notifyEvent(5, this);				
				return true;
						}}}
		 return false;		
	 }	
	public void draw(Graphics g) {		
		drawGrid(g);
	}	
	private void drawFocus(Graphics g){
		// No focus is drawn for a negative selection or when the control is unfocused.
		if(m_gridattr[0]< 0 || !isFocused()) return;
		int index_w = m_gridattr[0]%m_gridArryW.length;
		int index_h = m_gridattr[0]/m_gridArryW.length;
		int y=getGridPosY(m_gridattr[0], false), x=getGridPosX(m_gridattr[0], false);	
		// Blink: under 250 ms since m_GridIndex draws red, 250–500 ms white, and past 500 ms
		// restarts the cycle without setting a colour that frame.
		if( (System.currentTimeMillis()-m_GridIndex)<250 ){
			g.setColor(255, 0, 0);
		}else if( (System.currentTimeMillis()-m_GridIndex)>500){
			m_GridIndex=System.currentTimeMillis();
		}else if( (System.currentTimeMillis()-m_GridIndex)<500 && (System.currentTimeMillis()-m_GridIndex)>250 ){
			g.setColor(255, 255, 255);
		} 
		// Mode 0x800 outlines the selected child centered in its cell instead of the whole cell.
		if((mode & 0x800) != 0){//绘制级联对象
			int p_width = m_gridObj[m_gridattr[0]].width+2;
			int p_height = m_gridObj[m_gridattr[0]].height+2;
			int off_x = (m_gridArryW[index_w]-p_width)>>1;
			int off_y = (m_gridArryH[index_h]-p_height)>>1;
			g.drawRect(x+off_x-1, y+off_y-1, p_width+2, p_height+2);
		}else
			g.drawRect(x, y, m_gridArryW[index_w], m_gridArryH[index_h]);
	}
	//绘制表格框(w:宽度;h:高度;r:列数;c:行数)
	private void drawTable(Graphics g,int x,int y,int w,int h,int r,int c){	
		// Draws a line under each row; with mode 0x20 it stops there, otherwise it adds the top
		// and left borders and a line after each column.
		g.setColor(Const.COLOR_Button_BK);
		int unpx = x;
		int unpy = y;
		for(int i=0;i<c;i++){
			g.drawLine(unpx, unpy+m_gridArryH[i], unpx+w, unpy+m_gridArryH[i]);
			unpy +=m_gridArryH[i];			
		}
		if((mode & 0x20)!=0)
			return;
		g.drawLine(x, y, x+w, y);
		g.drawLine(x, y, x, y+h);
		unpx = x;
		unpy = y;
		for(int i=0;i<r;i++){
			g.drawLine(unpx+m_gridArryW[i], unpy, unpx+m_gridArryW[i], unpy+h);
			unpx +=m_gridArryW[i];			
		}		
	}
	/**绘制网格**/
	private void drawGrid(Graphics g) {	     
		// Nothing can be laid out until setWL has supplied both arrays.
		if(m_gridArryW == null || m_gridArryH == null)
			return;	 
	    int movep = 0;
	    // Mode bit 0x10 turns off the scroll offset; getGridPosY applies the same rule so
	    // positions match.
	    if( (0x10&mode)==0 ){
	    	movep = getCtrlMovePy(id);
	    } 
	    int unpy = py-movep;
		if(isOutScreen(unpy, height)) return; 	    
		boolean isDrawTipRect = (mode & 0x4000)!=0;
		// Mode 0x200 draws a framed box 3 pixels larger on each side, extended upward by
		// m_gridattr[2]; otherwise mode 0x4000 draws a tip box.
		if((mode & 0x200)!=0){
			Utils.drawRectBox(g, px-3, unpy-m_gridattr[2]-3, width+6, height+m_gridattr[2]+6, Const.COLOR_WNDBK);
			Utils.drawRectBox(g, px-3, unpy-m_gridattr[2]-3, width+6, height+m_gridattr[2]+6);
		}else if(isDrawTipRect)
			Utils.drawTip(g, px, unpy, width, height,false);
		boolean isFouce = this.isFocused();
		boolean isSelRow = HaveMode(32);//行选择绘制模式
		// The selected cell's fill is drawn before the children so they paint over it.
		if(isFouce && HaveMode(64)){
			Utils.drawBox(g, getGridPosX(m_gridattr[0], false), getGridPosY(m_gridattr[0], false), 
						  m_gridArryW[m_gridattr[0]%m_gridArryW.length], 
						  m_gridArryH[m_gridattr[0]/m_gridArryW.length],Const.COLOR_Button_Focuse_BK,0xffffff,0xffffff);
		}		
		drawGridData(g,isFouce,isSelRow,isDrawTipRect);  
		// The row outline comes after the children so it stays visible over them.
		if(isFouce && isSelRow && !isDrawTipRect){
			Utils.DrawRectBox(g, px, getGridPosY(m_gridattr[0], false), width, m_gridArryH[(m_gridattr[0]/m_gridArryW.length)%m_gridArryH.length]-2,Const.COLOR_Button_Focuse_OutOne);
		}
		// drawGridData leaves a per-row clip set in row selection mode, so the full canvas clip is
		// restored here.
		g.setClip(0, 0, MyGameCanvas.cw, MyGameCanvas.ch); 
		if(!isSelRow && HaveMode(64) && !HaveMode(4096)) {
			 drawFocus(g);
		}
	}
	private void drawGridData(Graphics g,boolean isFouce,boolean isSelRow,boolean isDrawTipRect){
		if(m_gridObj == null)
			return;
		int y;
		int x;
		// Draws at most m_gridattr[1] cells even if the array is longer.
		int count = m_gridObj.length;  
		int W_count = m_gridArryW.length;
		if(count>m_gridattr[1])count = m_gridattr[1];
		for(int i=0;i<count;i++){
			int index_w= i%W_count;//索引列
			int index_h= (i/W_count);//索引行
			ScreenBase sb = m_gridObj[i]; 
			y=getGridPosY(i, false);
			x=getGridPosX(i, false);
			// The row background is painted once per row, at the cell whose x equals px, in
			// colours alternating between even and odd rows; the clip it sets keeps that row's
			// children inside the row.
			if(isSelRow && !isDrawTipRect && x==px){
				// 行背景,奇偶行交替颜色
				g.setClip(px,y,width,m_gridArryH[index_h]-1);
				g.setColor(index_h%2 == 0? 0x1a4a4c:0x1d565e);
				g.fillRect(px, y, width, m_gridArryH[index_h]-1);
				g.setColor(0x20534b);				
				g.drawLine(px, y,px+width, y);
				g.setColor(index_h%2 == 0?0x1d565e:0x1c4c4d);
				g.drawLine(px, y+m_gridArryH[index_h]-2,px+width, y+m_gridArryH[index_h]-2);
			}
			if(sb != null ){
				// Centers horizontally unless the column's gridColMode bit is set, e.g. a 40-wide
				// child in a 60-wide cell moves right by 10.
				if((index_w>=m_grid_colMode.length || (gridColMode&m_grid_colMode[index_w])==0) && sb.width< m_gridArryW[index_w]){
					x+=(m_gridArryW[index_w]-sb.width)/2;
				}				
				if(sb.height< m_gridArryH[index_h])
					y+=(m_gridArryH[index_h]-sb.height)/2;//只要高度小于网格高度都居中
				
				// Writing the position back lets the child draw and hit test itself where the cell
				// is.
				sb.px=(short) x;
				sb.py=(short) y;
				// Rows go top to bottom, so the first child starting below the canvas ends the
				// pass; children above the top are positioned but not drawn.
				if(y>MyGameCanvas.ch)//当前页绘制结束
					return;
				if(y+sb.height<0)
					continue;//不在显示区域
				// Only children with mode bit 1 get the selected-state bit 2; in row selection
				// every cell of the selected row is marked.
				if(isFouce && (sb.mode &1)!=0){//Button才得需要设
					boolean isSel = (m_gridattr[0] == i) || (isSelRow && (m_gridattr[0]/W_count == i/W_count));
					if(isSel)//选中状态
						sb.STATE_SCREENBASE_ATTRBASE |= 2;
					else
						sb.STATE_SCREENBASE_ATTRBASE &= ~2;
				}
				
				sb.draw(g);
			}
		}
	}
	/**
	 * An invalid index or negative height is ignored, but the total height is always recomputed as
	 * the sum of all rows.
	 */
	private void setGridH(int index,int h){
		if(index < m_gridArryH.length && h >= 0)
			m_gridArryH[index] = h;		
		height = 0;
		for(int i=0;i<m_gridArryH.length;i++){
			height +=m_gridArryH[i];			
		}		
	}
	/**
	 * Returns the top of row index / columns by adding the heights of the rows above it to py less
	 * the scroll offset, e.g. rows 20 and 30 high, 2 columns, index 5 gives py + 50; center adds
	 * half that row's height.
	 */
	public int getGridPosY(int index,boolean center){
		int movep = 0;
		if ((0x10 & mode) != 0) {
			movep = 0;
		} else {
			movep = getCtrlMovePy(id);
		}	
	
		int unpy = py - movep;
		index/=m_gridArryW.length;
		if(index<m_gridArryW.length*m_gridArryH.length){
			for(int i=0;i<index;i++){
				unpy += m_gridArryH[i];
			}
		}
		if(center)
			unpy += m_gridArryH[index]/2;
		return unpy;
	}
	/**
	 * Same as getGridPosY but for column index % columns, summing widths from px; no scroll offset
	 * applies horizontally.
	 */
	public int getGridPosX(int index,boolean center){
		int unpx=px;
		index%=m_gridArryW.length;
		if(index<m_gridArryW.length*m_gridArryH.length){
			for(int i=0;i<index;i++){
				unpx+=m_gridArryW[i];
			}
		}		
		if(center)
			unpx+=m_gridArryW[index]/2;
	
		return unpx;
	}
	public boolean switchFocused(int clickKey) { 
	    // Returning false tells the caller the key leaves this grid at its edge; in mode 0x20
	    // left/right never stay inside.
	    if((mode & 0x20)!=0 && (clickKey == Const.KEY_VALUE[3] || clickKey == Const.KEY_VALUE[2])){
	    	return false;//强制行选择,此框不可切换
	    }
		int row = m_gridattr[0]/m_gridArryW.length;
		if(row>=m_gridArryH.length-1 && clickKey==Const.KEY_VALUE[5]){
			// At the last visible row, down stays inside only while the cache window can still
			// scroll toward the total row count.
			if((mode & 0x2000)!=0 && m_saveData[0]+m_gridArryH.length<m_saveData[2])//是否提供缓存机制			
				return true;			 		
			return false;} 
	    if(row<=0 && clickKey == Const.KEY_VALUE[4]){
	    	if((mode & 0x2000)!=0 && m_saveData[0]>0){//是否提供缓存机制
	    		return true;
	    	}
	    	return false;
	    }
	    if(m_gridattr[0]%m_gridArryW.length<=0 && clickKey == Const.KEY_VALUE[2])//左
	    	return false;
	    if(m_gridattr[0]%m_gridArryW.length>=m_gridArryW.length-1 && clickKey == Const.KEY_VALUE[3])//右
	    	return false;
		return true;	
	}
	
	public int getSel(){
		return m_gridattr[0];
	}

	/**
	 * This is the visible row count, not the cached total in m_saveData[2].
	 */
	public int getSelMaxLine() {		
		return m_gridArryH.length;		
	}

	public void setSel(int index){ 
		m_gridattr[0] = index; 
	}	
	public int getGridZize(){
		return m_gridattr[1];
	}
	public int getSelMaxCol() {
		return  m_gridArryW.length; 
	}	
	public int getGridArryWidth(int index) {
		if(index >=0 && index < m_gridArryW.length)
			return m_gridArryW[index];
		else
			return 0;
	}
	public int getGridArryHight(int index) {
		if(index >=0 && index < m_gridArryH.length)
			return m_gridArryH[index];
		else
			return 0;
	}
	public int getGridCurLine(){
		return m_gridattr[0]/m_gridArryW.length;
	}
	/**
	 * Assumes every row has the first row's height.
	 */
	public int getmenuPosY() {
		int movep = 0;
	    if( (0x10&mode)==0 )
	    	movep = getCtrlMovePy(id);
		
		return py+ getGridCurLine()*getGridArryHight(0)-movep;
	}	 
	public String getString(){		
		// In row selection mode the text comes from the first cell of the selected row; an empty
		// cell gives "".
		ScreenBase t_ctrl = getGridObj(HaveMode(32)?getGridCurLine()*getSelMaxCol(): m_gridattr[0]);
		if(t_ctrl == null)			
			return "";			
		return t_ctrl.getString();
	}
	//切换选中项目:左
	private void switchSelLeft(){
		// Without flags the selection wraps from 0 to the last cell. With flags it steps back
		// until it reaches a selectable column, e.g. 3 columns, flags {true,false,true}, selection
		// 5: index 4 (column 1) is skipped and 3 (column 0) is taken; reaching 0 without a hit
		// restarts from m_gridattr[1] so the last cells are tried next.
		int index = 1;
		if(m_ucnameflag==null){// 不带选中项控制标志
			if(m_gridattr[0]>0)
				m_gridattr[0]--;
			else 
				m_gridattr[0] = m_gridattr[1]-1;
		}else{ // 带选中项目
			while(true){
				int unindex = m_gridattr[0]-index;
				boolean flag = m_ucnameflag[unindex%m_gridArryW.length];
				if(unindex>0 && !flag){
					index++;
					continue;
				}
				if(unindex>=0 && flag){
					m_gridattr[0]-=index;
					break;
				}
				index = 1;
				m_gridattr[0] = m_gridattr[1];//到0边界不可选中跟最后项目不可选中等同
								
			}
		}
	}
	//切换选中项目:右
	private void switchSelRight(){
		// With flags it steps forward past unselectable columns, e.g. flags {true,false,true}, 6
		// cells, selection 0: 1 is skipped and 2 is taken; running past the end resets to 0 with a
		// step of 0 so cell 0 itself is tested next.
		int index = 1;
		if(m_ucnameflag==null){// 不带选中项控制标志
			if(m_gridattr[0]<m_gridattr[1]-1)
				m_gridattr[0]++;				
			else
				m_gridattr[0] = 0;
		}else{ // 带选中项目
			while(true){
				int unindex = m_gridattr[0]+index;
				boolean falg = m_ucnameflag[unindex%m_gridArryW.length];
				if( !falg && unindex< m_gridattr[1] ){
					index++;
					continue;
				}
				if(falg && unindex==m_gridattr[1]-1){
					m_gridattr[0] = m_gridattr[1]-1;
					return;
				}				
				if(falg && unindex<m_gridattr[1]-1){
					m_gridattr[0]+=index;
					return;
				}
				index = 0;
				m_gridattr[0] = 0;//(从0-最多索引都选不中)
				
			}
		}
	}
	private boolean setswitchSel(int clickKey){ 
		// Left/right are handled only outside row selection mode; up/down move a whole row.
		if(clickKey == Const.KEY_VALUE[2] && (this.mode & 0x20)==0){
			switchSelLeft();
			return true;
		}else if(clickKey == Const.KEY_VALUE[3] && (this.mode & 0x20)==0){			
			switchSelRight();
			return true;
		}else if(clickKey == Const.KEY_VALUE[4]){
			if(m_gridattr[0]-m_gridArryW.length>=0){
				m_gridattr[0]-=m_gridArryW.length;				
			}else if((mode & 0x2000)!=0 && m_saveData[0]>0){//是否提供缓存机制
				m_saveData[0]--;
				saveObj_arrayCopy(this);			
			}
			return true;
		}else if(clickKey == Const.KEY_VALUE[5]){		
			if(m_gridattr[0]+m_gridArryW.length<m_gridattr[1]){
				m_gridattr[0]+=m_gridArryW.length;				
			}else if((mode & 0x2000)!=0 && m_saveData[0]+m_gridArryH.length<m_saveData[2]){//是否提供缓存机制
				m_saveData[0]++;
				saveObj_arrayCopy(this);				
			}
			return true;
		}
		return false;
	}
	public void setWL(int[] row,int[] line,int[] wh){ 
		// A null row or line argument keeps the current array; a null wh makes the size the sum of
		// the cells, otherwise wh gives width and height. The cells are reallocated empty.
		if(row!=null)
			m_gridArryW = row;			
		if(line!=null)
			m_gridArryH = line;	
		if(wh==null){//根据单元格计算控件的长宽
			width = 0;
			for(int i=0;i<m_gridArryW.length;i++){
				width +=m_gridArryW[i];			
			}
			height = 0;
			for(int i=0;i<m_gridArryH.length;i++){
				height +=m_gridArryH[i];			
			}
		}else{
			width = wh[0];
			height = wh[1];
		}
		
		m_gridattr[1] = (m_gridArryW.length)*(m_gridArryH.length);
		setGridObjSize(m_gridattr[1]);
	}
	
	/**
	 * Stream order after the base data: a column count byte and that many widths, a row count byte
	 * and that many heights, then a count byte and that many data bytes; the control size is the
	 * sum of the widths and of the heights.
	 */
	public static ScreenBase newCtrl(int idUI,byte classflag,DataInputStream dis)  throws IOException{		
		Grid sb = new Grid(10,10,0,-1);		
		ScreenBase.newCtrl(sb,idUI,classflag,dis);
		
		byte grid_array_row = dis.readByte();
		int i = 0;
		int[] row = new int[grid_array_row];
		int ctrlwh=0;
		int[] gridwh = new int[2];
		for(i=0;i<grid_array_row;i++){
			row[i] = Utils.byteConvertInt(dis.readByte());
			ctrlwh+=row[i];
		} 
		gridwh[0] = ctrlwh;
		ctrlwh=0;
		
		byte grid_array_cal = dis.readByte();
		int[] line = new int[grid_array_cal];
		for(i=0;i<grid_array_cal;i++){
			line[i] = Utils.byteConvertInt(dis.readByte());
			ctrlwh+=line[i];
		} 
		gridwh[1] = ctrlwh;
		byte grid_data = dis.readByte();//map_grid_tabledata.leg
		int[] dataid = null;
		if(grid_data > 0){
			dataid = new int[grid_data];
		}
		for(i=0;i<grid_data;i++){
			dataid[i] = dis.readByte();
		}
		
		sb.setWL(row, line, gridwh);		
		// Runs init again now that the row count is known, so cache mode can size m_saveData.
		sb.init();
		
		return sb;
	}

	public void setMode(int m,boolean addFlag){
		super.setMode(m, addFlag);
		// Clearing mode 0x2000 also drops the backing array.
		if((m&0x2000)!=0 && !addFlag)
			m_saveObj = null;
	}
	///设置grid的某列绘制方式的开关
	public void setColMode(int mode,boolean isTrue){
		// mode is expected to be a bit from m_grid_colMode for the target column.
		if(isTrue)
			gridColMode|=mode;
		else
			gridColMode&=~mode;
	}
	
	/**
	 * @param grid3 设置的目标grid
	 * @param gridLine 指定行
	 * @param gridIndex 在grid中的索引
	 * @param str 填进grid的内容(超长自动换行)
	 * @param textWidth TextEx的宽度
	 * @param off 微调textEx高度微调（高度固定情况调整FONT）
	 */
	public static TextEx setTextToGrid(Grid grid3,int gridLine,int gridIndex,String str,int textWidth,int off){
		// The row height becomes the wrapped text height plus off, so the grid's total height
		// changes too.
		TextEx text = new TextEx(textWidth, 20, 100, 0, 0);
		text.AddContent(str);
		grid3.setGridH(gridLine, (text.height+off)); 
		grid3.setGridObj(text, gridIndex);
		return text;
	}
	
	/**
	 * 删除grid中objStr(格式index0_@index1_@...)与grid匹配的对象中某行数据
	 * @param cs 目标ui
	 * @param gridID ui的grid索引
	 * @param index 要删行的索引
	 * @param str objStr
	 * @return 删除后objStr
	 */
	public static String deleteGridObjOfRow(CustomScreen cs,int gridID,int index,String str){
		// Removes the whole row containing index (the selection when index is negative), e.g. 3
		// columns, 9 cells, index 4 drops cells 3–5 and keeps 6; if that leaves no cells, the grid
		// is cleared, deactivated and "" returned.
		Grid grid = (Grid)cs.getCtrl(gridID);
		if(index<0) index = grid.getSel();
		int col = grid.getSelMaxCol();
		int delRow = index/col;
		int total = grid.getGridZize();
		int newTotal = total-col;
		if(newTotal<=0){
			grid.clear();
			cs.disactiveCtrl(gridID);
			return "";
		}			
		String[] strA=null;
		// str is split on "_@" and must have an entry for each cell, since entries are kept or
		// dropped by the same cell index.
		if(str!=null && !str.equals("")){
			strA = Utils.splitString(str, "_@");
		}
		ScreenBase[] arraySB = new  ScreenBase[newTotal];
		StringBuffer sb = Utils.AppendStr(null, "");
		int j = 0;
		for(int i=0;i<total;i++){
			if(i/col != delRow){
				arraySB[j] = grid.getGridObj(i);
				if (strA!=null) {
					Utils.AppendStr(sb, strA[i]);
					Utils.AppendStr(sb, "_@");
				}				
				j++;
			}
		}
		// tensileGridAmount reallocates the cell array, so the compacted cells are assigned only
		// after it; a selection past the end moves to the same column in the last row.
		grid.tensileGridAmount(newTotal); 
		if(grid.getSel()>=newTotal){
			grid.setSel(newTotal-col+grid.getSel()%col);
		}
		grid.m_gridObj = arraySB;
		str = sb.toString();
		if(str.endsWith("_@"))
			str = str.substring(0,str.length()-2);
		return str;
	}
	
	/**  
	 * 切换列表翻页缓存机制
	 * @param t_grid
	 * @param isReset 该脏标志在切换数据的时候重置缓冲数据游标(只有多页切分的grid需要用到)
	 */
	public static void saveGridObj(Grid t_grid,boolean isReset){
		// Takes the current cells as the full data; when they exceed the visible row limit
		// m_saveData[1], the grid shrinks to that many rows and the cursor is clamped or reset,
		// e.g. 5 visible, 12 total, cursor 9 becomes 7 and rows 7–11 are shown.
		if((t_grid.mode&0x2000)!=0){
			t_grid.m_saveObj = t_grid.m_gridObj;
			t_grid.m_saveData[2] = t_grid.getSelMaxLine();
			if(t_grid.m_saveData[2] > t_grid.m_saveData[1]){
				t_grid.tensileGridAmount(t_grid.m_saveData[1]*t_grid.getSelMaxCol(), false);
				if(!isReset){
					int maxCur = t_grid.m_saveData[2]-t_grid.m_saveData[1];
					if(maxCur<t_grid.m_saveData[0])
						t_grid.m_saveData[0] = maxCur;
				}else{
					t_grid.m_saveData[0] = 0;//清空缓存数据游标
				}
				saveObj_arrayCopy(t_grid);
			}else{
				t_grid.m_saveData[0] = 0;//清空缓存数据游标
			}			
		}
	}
	
	/**
	 * 数组拷贝缓冲数据refer from m_saveObj（行数多于当前）
	 * @param t_grid
	 */
	private static void saveObj_arrayCopy(Grid t_grid){
		// Copies visible rows × columns cells starting at row m_saveData[0], e.g. 2 columns,
		// cursor 3, 5 rows copies 10 cells from index 6.
		int cols = t_grid.getSelMaxCol();
		int begin = t_grid.m_saveData[0]*cols;
		int total = t_grid.getSelMaxLine()*cols;		
		System.arraycopy(t_grid.m_saveObj, begin, t_grid.m_gridObj, 0, total);
	}
	
	/**
	 * 消息通知:翻页刷新
	 * @param t_grid 控件
	 * @param isTrue 控件合法
	 * @param key 键值
	 */
	public static void gridNotifyFlushPage(Grid t_grid,boolean isTrue,int key){
		// Down (KEY_VALUE[8]) pages by the visible row count, clamped so the last page is full,
		// e.g. 12 total, 5 visible, cursor 5 gives 10 and then 7; any other key pages up, stopping
		// at 0.
		if(isTrue && (t_grid.mode & 0x2000)!=0){
				if(key==Const.KEY_VALUE[8]){//下翻
					int totalLine = t_grid.getSelMaxLine();
					if(t_grid.m_saveData[0]+totalLine<t_grid.m_saveData[2]){//还可以翻页
						t_grid.m_saveData[0] += totalLine;
						int maxCur = t_grid.m_saveData[2]-totalLine;
						if(maxCur<t_grid.m_saveData[0])
							t_grid.m_saveData[0] = maxCur;
						saveObj_arrayCopy(t_grid);
					}
				}else{//上翻
					if(t_grid.m_saveData[0]>0){//还可以向上翻页
						t_grid.m_saveData[0] -= t_grid.getSelMaxLine();
						if(t_grid.m_saveData[0]<0) 
							t_grid.m_saveData[0] = 0;
						saveObj_arrayCopy(t_grid);
					}
				}				
		}
	}
}
