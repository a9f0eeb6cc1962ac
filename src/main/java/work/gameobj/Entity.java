package work.gameobj;

import javax.microedition.lcdui.Graphics;

public abstract class Entity {
	public void draw(Graphics g) {
	}

	public void updateFrame(int delay) {
	}

	// true if the other entity lies before this one in map order (row first, then column)
	public boolean compareMapPos(Entity entityCom) {
		// Compares row first, then column; equal positions return false.
		if ((entityCom.m_ucmapY < m_ucmapY)
				|| (entityCom.m_ucmapY == m_ucmapY && entityCom.m_ucmapX < m_ucmapX))
			return true;
		else
			return false;
	}

	// 地图坐标 偏移
	public byte m_ucmapX, m_ucmapY;
	public byte m_ucOffx, m_ucOffy;
	
	public int m_ObjType;
}
