/*
 * Stand-in for the game's server, for running and testing the client. It is not the real
 * server: it only speaks the client's framing and answers from a small in-memory world.
 */
package stubs;

import java.util.Hashtable;
import java.util.Vector;

import work.api.Const;

/**
 * Playing on the map: the envoy NPC's dialog (a guide route, a gift prompt, a farewell page),
 * NPC descriptions, and the ore veins gathered one after the other.
 */
public class Play implements Game.Part {
	/** The envoy who talks; the storekeeper the guide route leads to (both in World). */
	public static final int ENVOY = 100002, KEEPER = 100003;
	/** The envoy's options (idxTask of its first page). */
	public static final int OPT_GUIDE = 1, OPT_GIFT = 2, OPT_BYE = 3;
	/** Two ore veins (Const NPC type 200, gatherable) on the east side of the map. */
	public static final int VEIN_A = 100041, VEIN_B = 100042;
	public static final String VEIN_NAME = "Mỏ Quặng";
	/** Tries of one gathering run (the client walks to each vein before it digs). */
	public static final int GATHER_TRIES = 5;
	/** Sub-code of the gathering messages 1040 {Byte 16, Int times, Str name}. */
	public static final int GATHER = 16;
	/** The gift prompt (1605) and its money. */
	public static final int PROMPT_GIFT = 1, GIFT_MONEY = 100;
	/** The envoy's description, its farewell page, and the answer to a refused gift. */
	public static final String ENVOY_TEXT = "Sứ Giả của làng, biết đường tới mọi nơi. Hãy hỏi ông khi lạc đường.";
	public static final String BYE_TEXT = "Sứ Giả: Thượng lộ bình an!";
	public static final String REFUSED_TEXT = "Bạn đã từ chối quà tân thủ.";

	private final World world;
	/** role id -> Integer tries left of its gathering run */
	private final Hashtable gathering = new Hashtable();
	/** role id -> Boolean: the gift was taken */
	private final Hashtable gifted = new Hashtable();

	public Play(World world, GameServer server) {
		this.world = world;
		world.npcs.addElement(new World.Npc(VEIN_A, VEIN_NAME, 17, 12, 310400, 200, 1));
		world.npcs.addElement(new World.Npc(VEIN_B, VEIN_NAME, 20, 17, 310400, 200, 1));
	}

	public void enterWorld(Peer p, World.Role r, Vector out) {
		gathering.remove(new Integer(r.id));
	}

	public boolean handle(Peer p, Wire.In m, Vector out) {
		World.Role r = p.role;
		if (r == null) return false;
		switch (m.cmd) {
		case Const._MSG_NPC:
			return click(r, m.i(0), out);
		case Const._MSG_TASKDIALOG:
			return answer(r, m, out);
		case Const._MSG_NPCDIALOG:
			// {Byte 1, Int npcId} -> {Byte 1, Int npcId, Str text}
			World.Npc n = npc(m.i(1));
			if (n == null) return false;
			Game.add(out, new Wire.Out(Const._MSG_NPCDIALOG).b(1).i(n.id).str(describe(n)));
			return true;
		case Const._MSG_AUTOFINDROAD:
			// {Byte 0, Int mapId, Byte x, Byte y}: a route on this map, else a message.
			if (m.i(0) != 0) return false;
			if (m.i(1) != r.mapId) {
				Game.add(out, new Wire.Out(Const._MSG_CLIENTSTRING).str("Không tìm được đường tới đó!"));
			} else {
				Game.add(out, route(0, m.i(2), m.i(3)));
			}
			return true;
		case Const._MSG_BATTLE:
			// {Byte 16, Int 1 start / 0 stop}: the client stopped (or started) its run.
			if (m.i(0) != GATHER) return false;
			if (m.i(1) == 0) gathering.remove(new Integer(r.id));
			return true;
		case Const._MSG_TWICEAFFIRM:
			return affirmed(r, m, out);
		default:
			return false;
		}
	}

	/** 2031 {Int npcId, Short x, Short y, Short event, Short type}: the envoy talks, a vein is dug. */
	private boolean click(World.Role r, int npcId, Vector out) {
		if (npcId == ENVOY) {
			page(out, ENVOY, new String[] {"Sứ Giả: Chào khách quan! Ngươi cần ta giúp gì?"},
					new String[] {"Dẫn đường tới Thủ Kho", "Nhận quà tân thủ", "Tạm biệt"});
			return true;
		}
		World.Npc n = npc(npcId);
		if (n == null || n.type != 200) return false;
		Integer key = new Integer(r.id);
		Integer left = (Integer) gathering.get(key);
		int tries = (left == null ? GATHER_TRIES : left.intValue()) - 1;
		Game.add(out, new Wire.Out(Const._MSG_OPENWNDDLG).str("Bạn đào được 1 Quặng Sắt."));
		if (tries > 0) {
			gathering.put(key, new Integer(tries));
			Game.add(out, new Wire.Out(Const._MSG_BATTLE).b(GATHER).i(tries).str(n.name));
		} else {
			gathering.remove(key);
			Game.add(out, new Wire.Out(Const._MSG_BATTLE).b(GATHER).i(0).str(""));
		}
		return true;
	}

	/** 2032 {Short 0, Short 0, Int npcId, Short 0, Byte idxTask, Byte TASK_ANSWER, Str text} */
	private boolean answer(World.Role r, Wire.In m, Vector out) {
		if (m.i(2) != ENVOY || m.i(5) != Const.TASK_ANSWER) return false;
		switch (m.i(4)) {
		case OPT_GUIDE:
			World.Npc keeper = npc(KEEPER);
			Game.add(out, route(KEEPER, keeper.x, keeper.y - 1));
			break;
		case OPT_GIFT:
			// {Byte edit, Str text, reply: Int msg, Short prompt, Byte answer, Str input}
			Game.add(out, new Wire.Out(Const._MSG_TWICEAFFIRM).b(0).str("Nhận " + GIFT_MONEY + " lượng quà tân thủ?")
					.i(Const._MSG_TWICEAFFIRM).s(PROMPT_GIFT).b(0).str(""));
			break;
		default:
			page(out, ENVOY, new String[] {BYE_TEXT}, new String[0]);
		}
		return true;
	}

	/** 1605 {Short prompt, Byte answer, Str input}: the gift is taken once, or refused. */
	private boolean affirmed(World.Role r, Wire.In m, Vector out) {
		if (m.i(0) != PROMPT_GIFT) return false;
		String text;
		if (m.i(1) != 1) {
			text = REFUSED_TEXT;
		} else if (gifted.get(new Integer(r.id)) != null) {
			text = "Bạn đã nhận quà rồi!";
		} else {
			gifted.put(new Integer(r.id), Boolean.TRUE);
			r.money += GIFT_MONEY;
			// 1017 {Int uid, Byte n, n x (Short attribute id, Int value)}
			Game.add(out, new Wire.Out(Const._MSG_USERATTRIB).i(r.id).b(1).s(15 /* _USERINFO_MONEY_INT */).i(r.money));
			text = "Bạn nhận được " + GIFT_MONEY + " lượng.";
		}
		Game.add(out, new Wire.Out(Const._MSG_CLIENTSTRING).str(text));
		return true;
	}

	/** 2032 pages: each text line (TASK_TEXT), each option (TASK_LINK, idxTask 1..), TASK_CREATE. */
	private static void page(Vector out, int npcId, String[] lines, String[] options) {
		for (int k = 0; k < lines.length; k++) Game.add(out, line(npcId, 0, Const.TASK_TEXT, lines[k]));
		for (int k = 0; k < options.length; k++) Game.add(out, line(npcId, k + 1, Const.TASK_LINK, options[k]));
		Game.add(out, line(npcId, 0, Const.TASK_CREATE, ""));
	}

	/** 2032 {Short 0, Short 0, Int taskId, Short charLimit, Byte idxTask, Byte action, Str text} */
	private static Wire.Out line(int npcId, int idx, int action, String text) {
		return new Wire.Out(Const._MSG_TASKDIALOG).s(0).s(0).i(npcId).s(0).b(idx).b(action).str(text);
	}

	/** 1145 {Byte 0, Int npcId, Byte n, n x (Int mapId, Byte x, Byte y, Byte teleport)}: one leg. */
	private static Wire.Out route(int npcId, int x, int y) {
		return new Wire.Out(Const._MSG_AUTOFINDROAD).b(0).i(npcId).b(1).i(World.MAP_ID).b(x).b(y).b(0);
	}

	private String describe(World.Npc n) {
		if (n.id == ENVOY) return ENVOY_TEXT;
		if (n.type == 200) return n.name + ": đứng gần rồi ấn phím chọn để đào quặng.";
		return n.name + ", cấp " + n.level + ".";
	}

	private World.Npc npc(int id) {
		for (int k = 0; k < world.npcs.size(); k++) {
			World.Npc n = (World.Npc) world.npcs.elementAt(k);
			if (n.id == id) return n;
		}
		return null;
	}
}
