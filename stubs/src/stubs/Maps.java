/*
 * Stand-in for the game's server, for running and testing the client. It is not the real
 * server: it only speaks the client's framing and answers from a small in-memory world.
 */
package stubs;

import java.util.Hashtable;
import java.util.Vector;

import work.api.Const;

/**
 * The route finder's list of the map (1141) and the server line switch (the 2032 dialogue of
 * the line keeper, NPC LINE_NPC). Keeps the line each role is on.
 */
public class Maps implements Game.Part {
	/** The line keeper: the client's "Đổi thông đạo" asks this NPC id with TASK_TASKID. */
	public static final int LINE_NPC = 150000;
	/** Server lines 1..LINES; a role starts on line 1. */
	public static final int LINES = 3;

	private final World world;
	/** role id -> Integer line */
	private final Hashtable lines = new Hashtable();
	/** the peers that have the line dialog open */
	private final Vector open = new Vector();

	public Maps(World world) {
		this.world = world;
	}

	public boolean handle(Peer p, Wire.In m, Vector out) {
		if (p.role == null) return false;
		if (m.cmd == Const._MSG_MAPFINDROAD) {
			findRoadList(p.role, m, out);
			return true;
		}
		if (m.cmd == Const._MSG_NPC) {
			// talking to an NPC of the map: the line dialog is no longer the open one
			open.removeElement(p);
			return false;
		}
		// The client answers a dialog naming the NPC it last focused, so the answer to the
		// line dialog is known by the dialog this peer has open.
		if (m.cmd == Const._MSG_TASKDIALOG && (m.i(2) == LINE_NPC
				|| (m.i(5) == Const.TASK_ANSWER && open.contains(p)))) {
			lineDialog(p, m, out);
			return true;
		}
		return false;
	}

	public void enterWorld(Peer p, World.Role r, Vector out) {
	}

	/** The line role r is on. */
	public synchronized int lineOf(World.Role r) {
		Integer l = (Integer) lines.get(Integer.valueOf(r.id));
		return l == null ? 1 : l.intValue();
	}

	/**
	 * 1141 {Int mapId} -> 1141 {Int mapId, Byte n, n x (Int id, Str name, Short type, Byte x,
	 * Byte y, Byte lookOnly, Int mapId, Byte otherMap)}: the NPCs (they talk on arrival) and the
	 * portals (same map here) of the role's map.
	 */
	private void findRoadList(World.Role r, Wire.In m, Vector out) {
		Wire.Out o = new Wire.Out(Const._MSG_MAPFINDROAD).i(r.mapId).b(world.npcs.size() + world.portals.size());
		for (int k = 0; k < world.npcs.size(); k++) {
			World.Npc n = (World.Npc) world.npcs.elementAt(k);
			o.i(n.id).str(n.name).s(n.type).b(n.x).b(n.y).b(0).i(r.mapId).b(0);
		}
		for (int k = 0; k < world.portals.size(); k++) {
			World.Portal pt = (World.Portal) world.portals.elementAt(k);
			o.i(0).str("Truyền tống " + pt.idx).s(0).b(pt.x).b(pt.y).b(1).i(r.mapId).b(0);
		}
		Game.add(out, o);
	}

	/**
	 * 2032 {Short 0, Short 0, Int LINE_NPC, Short 0, Byte idx, Byte action, Str text}. Action
	 * TASK_TASKID opens the line choice: a text line, one link per line (idx = line), then
	 * TASK_CREATE. TASK_ANSWER with a link's idx moves the role to that line and says so.
	 */
	private void lineDialog(Peer p, Wire.In m, Vector out) {
		World.Role r = p.role;
		int action = m.i(5);
		open.removeElement(p);
		if (action == Const.TASK_ANSWER && m.i(4) >= 1 && m.i(4) <= LINES) {
			synchronized (this) {
				lines.put(Integer.valueOf(r.id), Integer.valueOf(m.i(4)));
			}
			Game.add(out, dialog(0, Const.TASK_TEXT, "Đã chuyển sang thông đạo " + m.i(4) + "."));
		} else if (action == Const.TASK_TASKID) {
			open.addElement(p);
			int cur = lineOf(r);
			Game.add(out, dialog(0, Const.TASK_TEXT, "Đang ở thông đạo " + cur + ". Chọn thông đạo:"));
			for (int l = 1; l <= LINES; l++) {
				Game.add(out, dialog(l, Const.TASK_LINK, "Thông đạo " + l + (l == cur ? " (hiện tại)" : "")));
			}
		} else {
			return;
		}
		Game.add(out, dialog(0, Const.TASK_CREATE, ""));
	}

	private static Wire.Out dialog(int idx, int action, String text) {
		return new Wire.Out(Const._MSG_TASKDIALOG).s(0).s(0).i(LINE_NPC).s(0).b(idx).b(action).str(text);
	}
}
