/*
 * Finds a grid path with A* over the map that MapEx supplies, from a start cell to a goal cell
 * clamped inside the map's border. find seeds a cost-ordered NodeList with the start node, then
 * repeatedly pops the cheapest node and expands it through getNeighbors. getNeighbors asks MapEx
 * which cells are blocked and refuses diagonal steps that would clip a blocked corner. Each cell's
 * open or closed state goes into a packed bit array, and when the goal is popped or the step
 * budget runs out, solve walks the parent links back into a start-to-end list.
 */
package base.math;

import java.util.Vector;

import work.gameobj.MapEx;

public class AStar {  //A* 寻路算法

/// 用一维数组作为地图地址   
/// map起始于地址（0,0），长宽为col，row   

	private final short
	/// 地图数据中的标记位, 每个字节存放4个格子的Open/Close状态
	Open[] = { 1, 4, 16, 64 },
			Close[] = { 2, 8, 32, 128 };

	/**
	 * The four direction values serve only as switch labels telling isSkiped which diagonal is
	 * tested; the two costs price a straight step at 10 and a diagonal at 14.
	 */
	private final byte
	linealCost/// 横向和纵向移动的代价   
	= 10, diagonalCost/// 对角线移动的代价   
	= 14,
			LEFT_TOP = 1, LEFT_BOTTOM = 4, RIGHT_TOP = 6, RIGHT_BOTTOM = 8;

	private static AStar aStar = null;


	/**
	 * 构造函数
	 */
	private AStar() {


	}

	/**
	 * 获得路径规划寻路对象的实例
	 */
	public static AStar getInstance() {
		// Created on the first call and reused after that; the instance keeps no per-search state,
		// since find allocates its own open list and state array.
		if (aStar == null) {

			aStar = new AStar();
		}
		return aStar;
	}


	// 利用各个Node之间的parent属性，获得路径列表   
	private Vector solve(Node node) {
		Vector solution = new Vector();
		solution.addElement(node);
		while (node.parent != null) {
			// Inserting each parent at index 0 leaves the list ordered start first; e.g. the chain
			// C to B to A (start) yields [A, B, C].
			solution.insertElementAt(node.parent, 0);
			node = node.parent;
		   
		}
		return solution;
	}

	// 返回路径点列表   
	// 例如 startNode为（0,0） endNode为（2,2）时   
	// 返回的列表为   
	// (0,0) (1,1) (2,2)   
	public Vector find(byte objType, Node startNode, Node endNode, int m_nMaxStep) {

		int col = MapEx.getInstance().cols;
		int row = MapEx.getInstance().rows;

		// The goal is clamped into 1..col-1 and 1..row-1, changing the caller's endNode; e.g. with
		// 20 columns an x of 25 becomes 19 and an x of 0 becomes 1.
		if (endNode.x < 1) {
			endNode.x = 1;
		} else if (endNode.x > col - 1) {
			endNode.x = col - 1;
		}
		if (endNode.y < 1) {
			endNode.y = 1;
		} else if (endNode.y > row - 1) {
			endNode.y = row - 1;
		}

		NodeList open = new NodeList();
		// Two bits per cell and four cells per byte; the +1 covers the remainder when col*row is
		// not a multiple of 4.
		byte StateData[] = new byte[col * row / 4 + 1];

		/// 初始化Start Node   
		startNode.costFromStart = 0;/// start结点的起始cost为0   
		startNode.costToGoal = currnetToGoalCostEstimate(startNode, endNode);
		startNode.totalCost = startNode.costToGoal + startNode.costFromStart;
		startNode.parent = null; /// 显示声明   
		open.addNode(startNode);
		setState(StateData, col, startNode.x, startNode.y, true);
		int nStep = 0;
		while (open.size() > 0)  //n超出最大找寻 直接找到最近
		{
			// When the budget is spent, the cheapest open node becomes the path end, so the path
			// may stop short of the goal; with a budget of 0 the path is just the start node.
			if (++nStep > m_nMaxStep) {
				return solve(open.pop());
			}


			Node currentNode = open.pop();
			// Compared by coordinates, because neighbors are new Node objects and never the
			// caller's endNode.
			if (isSame(currentNode, endNode)) {
				return solve(currentNode);
			}
			// Closing ORs the close bit beside the open bit already set; either bit makes the
			// neighbor test below skip the cell.
			setState(StateData, col, currentNode.x, currentNode.y, false);
			/// 取得有效的Neighbors，除去被阻挡的neighbor node   
			Vector neighborList = getNeighbors(objType, currentNode);
			for (int i = 0; i < neighborList.size(); i++) {
				Node neighborNode = (Node) neighborList.elementAt(i);
				int index = neighborNode.x + neighborNode.y * col;

				byte s = StateData[index / 4];
				// A cell is scored only when it is first reached; a cell already open keeps its
				// first cost and parent.
				if ((( s & Close[index % 4]) == 0) && (( s & Open[index % 4]) == 0)) {
					neighborNode.costFromStart = currentNode.costFromStart
							+ neighborToCurrentCostEstimate(objType, currentNode, neighborNode);
					neighborNode.costToGoal = currnetToGoalCostEstimate(neighborNode, endNode);
					neighborNode.totalCost = neighborNode.costFromStart + neighborNode.costToGoal;
					neighborNode.parent = currentNode;
					open.addNode(neighborNode);
					setState(StateData, col, neighborNode.x, neighborNode.y, true);
				}
			}
		}
		// The open list ran dry without popping the goal.
		return null;
	}


	/**
	 * The cell index x + y*col picks byte index/4 and bit pair index%4; e.g. with col 10, cell
	 * (5,2) is index 25, which is byte 6, open bit 4 and close bit 8.
	 */
	private void setState(byte[] date, int col, int x, int y, boolean state) {
		int index = x + y * col;
		if (state) {
			date[index / 4] |= Open[index % 4];
		} else {
			date[index / 4] |= Close[index % 4];
		}
	}


	private boolean isSame(Node node1, Node node2) {
		if (node1.x == node2.x && node1.y == node2.y) {
			return true;
		}
		return false;
	}

	// 得到结点到目的结点的cost估计   
	private int currnetToGoalCostEstimate(Node start, Node goal) {
		int dx = Math.abs(start.x - goal.x);
		int dy = Math.abs(start.y - goal.y);
		// Every remaining step is priced at 14; e.g. from (0,0) to (2,2) the estimate is (2+2)*14
		// = 56.
		return (dx + dy) * diagonalCost;
	}

	// 得到邻居结点与当前结点的cost估计   
	private int neighborToCurrentCostEstimate(byte ojbType, Node currentNode, Node neighborNode) {
		int dx = Math.abs(currentNode.x - neighborNode.x);
		int dy = Math.abs(currentNode.y - neighborNode.y);
		// A diagonal step costs the stated diagonal cost of 14; a straight step
		// costs 10.
		if (dx == 1 && dy == 1) {
			return diagonalCost;
		}
		return (dx + dy) * linealCost;
	}

	/*
	 *  检察是否其他阻碍   
	 */
	private boolean isBlock(byte ojbType, int x, int y) {
		return MapEx.getInstance().isBlock(ojbType, x, y);
	}

	// 将有效的邻居结点添加到邻居列表   
	// 处理对角线被牆阻拦穿过   
	private void conditionalAdd(byte ojbType, Vector neighborList, Node location, int dx, int dy) {
		int x = location.x;
		int y = location.y;

		int newX = x + dx;
		int newY = y + dy;

		if (isBlock(ojbType, newX, newY)) {
			return;
		}

		// A diagonal step is dropped when either orthogonal cell it passes between is blocked;
		// isSkiped gets the target cell and derives those two cells from it.
		if ((dx == -1 && dy == -1) && isSkiped(ojbType, LEFT_TOP, newX, newY)) {
			return;
		}
		if ((dx == -1 && dy == 1) && isSkiped(ojbType, LEFT_BOTTOM, newX, newY)) {
			return;
		}
		if ((dx == 1 && dy == -1) && isSkiped(ojbType, RIGHT_TOP, newX, newY)) {
			return;
		}
		if ((dx == 1 && dy == 1) && isSkiped(ojbType, RIGHT_BOTTOM, newX, newY)) {
			return;
		}

		Node neighbor = new Node(newX, newY);
		neighborList.addElement(neighbor);
	}

	private boolean isSkiped(byte ojbType, int direction, int x, int y) {
		int x1 = 0, y1 = 0;
		int x2 = 0, y2 = 0;

		// Each case steps back one column and one row toward the current cell; e.g. LEFT_TOP from
		// (5,5) targets (4,4) and checks (4,5) and (5,4).
		switch (direction) {
			case LEFT_TOP:
				x1 = x;
				y1 = y + 1;
				x2 = x + 1;
				y2 = y;
				break;
			case LEFT_BOTTOM:
				x1 = x;
				y1 = y - 1;
				x2 = x + 1;
				y2 = y;
				break;
			case RIGHT_TOP:
				x1 = x;
				y1 = y + 1;
				x2 = x - 1;
				y2 = y;
				break;
			case RIGHT_BOTTOM:
				x1 = x;
				y1 = y - 1;
				x2 = x - 1;
				y2 = y;
				break;
		}
		if (isBlock(ojbType, x1, y1) || isBlock(ojbType, x2, y2)) {
			return true;
		}
		return false;
	}

	// 得到当前结点的邻居结点　　
	public Vector getNeighbors(byte ojbType, Node currentNode) {
		// The eight directions are added in a fixed order, and NodeList keeps arrival order among
		// equal costs, so this order settles ties.
		Vector neighborList = new Vector();
		conditionalAdd(ojbType, neighborList, currentNode, -1, -1);
		conditionalAdd(ojbType, neighborList, currentNode, -1, 0);
		conditionalAdd(ojbType, neighborList, currentNode, -1, 1);
		conditionalAdd(ojbType, neighborList, currentNode, 0, -1);
		conditionalAdd(ojbType, neighborList, currentNode, 0, 1);
		conditionalAdd(ojbType, neighborList, currentNode, 1, -1);
		conditionalAdd(ojbType, neighborList, currentNode, 1, 0);
		conditionalAdd(ojbType, neighborList, currentNode, 1, 1);
		return neighborList;
	}

}
