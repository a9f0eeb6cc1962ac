/*
 * Keeps a list of sprite effects, each loaded by id, started on a given action and painted
 * together at one point per call.
 */
package work.gameobj;

import base.draw.ISpriteEx;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

// 特效 控制管理器
public class EffectMgr {
	public Vector m_vecEffect = null;
	public EffectMgr() {
		m_vecEffect = new Vector();
	}
	public int getEffectZize(){
		return m_vecEffect.size();
	}
	public ISpriteEx addEffect(int namePath,int initAction) {
		ISpriteEx m_Effect = ISpriteEx.readSpriteEx(namePath, 0);
		// When loading fails nothing is stored and null is returned.
		if (m_vecEffect != null && m_Effect != null) {
			m_Effect.setAction(initAction, 0);
			m_Effect.setActionCoutiune(1, true);
			m_vecEffect.addElement(m_Effect);
		}
		return m_Effect;
	}
	public void drawEffect(Graphics g,int x,int y,boolean del){
		if (m_vecEffect != null) {
			for (int i = 0; i < m_vecEffect.size(); i++) {
				ISpriteEx spriteEffect = (ISpriteEx) m_vecEffect.elementAt(i);
				spriteEffect.paint(x, y, g);
				// An effect whose action no longer continues is dropped after its last paint.
				if (!spriteEffect.isActionCoutune()) {
					m_vecEffect.removeElement(spriteEffect);
				}
				spriteEffect.nextActionFrame(100);
			}
		}
	}
}
