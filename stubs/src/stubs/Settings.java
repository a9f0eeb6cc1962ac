/*
 * Stand-in for the game's server, for running and testing the client. It is not the real
 * server: it only speaks the client's framing and answers from a small in-memory world.
 */
package stubs;

import java.util.Hashtable;
import java.util.Vector;

import work.api.Const;

/**
 * Each role's settings kept on the server: the two shortcut tables (normal and battle, one
 * entry per number key), trading on or off, the battle rewards shown or not, the chat channels
 * refused and the display filter. 1523 shortcuts, 1056/31 and 33 trading, 1040/13, 14 and 18,
 * 1528 channels (client CmdProcessor for the layouts).
 */
public class Settings implements Game.Part {
	/** The number key events of the client, key 0 (27), keys 1-9 (28-36), '*' (37), '#' (38). */
	public static final int KEY_0 = 27, KEY_1 = 28, KEYS = 12;
	/** Shortcut codes of the client (BusinessOne.notify_shortCut_event). */
	public static final int BAG = 1, STATUS = 2, AREA_MAP = 6, FILTER = 7, CHAT = 10, TARGET = 11,
			ENEMY = 13, LOOK = 18, SWAP = 19;
	/** An item shortcut is ITEM + the picture, a skill one SKILL + the picture. */
	public static final int ITEM = 8000000, SKILL = 9000000;
	/** 1040 sub-codes: switch and ask the battle reward display, the display filter. */
	public static final int REWARD_SWITCH = 13, REWARD_ASK = 14, SHOW_TYPE = 18;
	/** The names of codes 1-20 (the client's picker list). */
	private static final String[] LABELS = {"", "Hành trang", "Thông tin nhân vật", "Thị vệ", "Nhiệm vụ hoạt động",
			"Tổ đội", "Tìm đường bản đồ", "Chặn", "Tìm khu vực", "Bạn thù", "Chat", "Đổi mục tiêu Ngẫu nhiên",
			"Đổi mục tiêu Bạn", "Đổi mục tiêu Địch", "Di chuyển Trái", "Di chuyển Phải", "Di chuyển Trên",
			"Di chuyển Dưới", "Kiểm tra", "Đổi bảng phím tắt", "Ngồi"};

	/** One role's settings; a shortcut is {code, typeId} and its label, by key - KEY_0. */
	public static class Role {
		public final int[][] normal = new int[KEYS][2], battle = new int[KEYS][2];
		public final String[][] labels = new String[2][KEYS];
		public boolean trade = true, rewards = true;
		public int showType;
		/** channel (Short) -> Boolean received */
		public final Hashtable channels = new Hashtable();
	}

	private final Game game;
	/** role id -> Role */
	private final Hashtable roles = new Hashtable();

	public Settings(Game game) {
		this.game = game;
	}

	public synchronized Role of(World.Role r) {
		Role s = (Role) roles.get(new Integer(r.id));
		if (s == null) {
			s = new Role();
			defaults(s, false);
			defaults(s, true);
			roles.put(new Integer(r.id), s);
		}
		return s;
	}

	/** The default keys: a potion on key 3 of both tables, key 0 swaps them. */
	private static void defaults(Role s, boolean battle) {
		for (int k = 0; k < KEYS; k++) set(s, battle, KEY_0 + k, 0, 0, "");
		if (battle) {
			set(s, true, KEY_1, TARGET, 0, LABELS[TARGET]);
			set(s, true, KEY_1 + 1, ENEMY, 0, LABELS[ENEMY]);
		} else {
			set(s, false, KEY_1, BAG, 0, LABELS[BAG]);
			set(s, false, KEY_1 + 1, STATUS, 0, LABELS[STATUS]);
			set(s, false, KEY_1 + 3, CHAT, 0, LABELS[CHAT]);
			set(s, false, KEY_1 + 5, AREA_MAP, 0, LABELS[AREA_MAP]);
			set(s, false, KEY_1 + 6, FILTER, 0, LABELS[FILTER]);
			set(s, false, KEY_1 + 7, LOOK, 0, LABELS[LOOK]);
		}
		set(s, battle, KEY_1 + 2, ITEM, Items.POTION, "Bình máu");
		set(s, battle, KEY_0, SWAP, 0, LABELS[SWAP]);
	}

	private static void set(Role s, boolean battle, int key, int code, int typeId, String label) {
		int[] e = (battle ? s.battle : s.normal)[key - KEY_0];
		e[0] = code;
		e[1] = typeId;
		s.labels[battle ? 1 : 0][key - KEY_0] = label;
	}

	public void enterWorld(Peer p, World.Role r, Vector out) {
		Game.add(out, table(of(r), false));
		Game.add(out, table(of(r), true));
	}

	/** 1523 {Byte SET_OK | BATTLE_SET_OK, Byte n, n x (Int code, Byte key, Str label, Int typeId)} */
	private static Wire.Out table(Role s, boolean battle) {
		int[][] t = battle ? s.battle : s.normal;
		Wire.Out o = new Wire.Out(Const._MSG_SHORTCUT)
				.b(battle ? Const.MSG_SHORTCUT_BATTLE_SET_OK : Const.MSG_SHORTCUT_SET_OK).b(KEYS);
		for (int k = 0; k < KEYS; k++) o.i(t[k][0]).b(KEY_0 + k).str(s.labels[battle ? 1 : 0][k]).i(t[k][1]);
		return o;
	}

	public boolean handle(Peer p, Wire.In m, Vector out) {
		World.Role r = p.role;
		if (r == null) return false;
		Role s = of(r);
		switch (m.cmd) {
		case Const._MSG_SHORTCUT:
			shortcut(r, s, m, out);
			return true;
		case Const._MSG_TRADE:
			// {Short 31} switches trading, {Short 33} asks -> {Short OPENFLAG | CLOSEFLAG}
			if (m.i(0) != Const.MSG_TRADE_SWITCH && m.i(0) != Const.MSG_TRADE_OPENFLAG) return false;
			if (m.i(0) == Const.MSG_TRADE_SWITCH) s.trade = !s.trade;
			Game.add(out, new Wire.Out(Const._MSG_TRADE).s(s.trade ? Const.MSG_TRADE_OPENFLAG : Const.MSG_TRADE_CLOSEFLAG));
			return true;
		case Const._MSG_BATTLE:
			// {Byte 13} switches, {Byte 14} asks -> {Byte sub, Byte on}; {Byte 18, Int filter}
			if (m.i(0) == SHOW_TYPE) {
				s.showType = m.i(1);
				return true;
			}
			if (m.i(0) != REWARD_SWITCH && m.i(0) != REWARD_ASK) return false;
			if (m.i(0) == REWARD_SWITCH) s.rewards = !s.rewards;
			Game.add(out, new Wire.Out(Const._MSG_BATTLE).b(m.i(0)).b(s.rewards ? 1 : 0));
			return true;
		case Const._MSG_SETRECEIVEMESSAGE:
			// {Byte 1, Short channel, Byte received}: kept, no answer
			s.channels.put(new Integer(m.i(1)), Boolean.valueOf(m.i(2) != 0));
			return true;
		default:
			return false;
		}
	}

	/** 1523 {Byte 2} window 122 opens; {Byte 3|7, Int code, Byte key, Int typeId} sets; {Byte 4|9} resets. */
	private void shortcut(World.Role r, Role s, Wire.In m, Vector out) {
		int sub = m.i(0);
		boolean battle = sub == Const.MSG_SHORTCUT_BATTLE_SET || sub == Const.MSG_SHORTCUT_BATTLE_INIT;
		if (sub == Const.MSG_SHORTCUT_SET_OPEN) {
			// {Byte SET_OPEN, Byte n, n x (Int code, Int picture type, Str name, Int typeId)}: the life skills
			Vector v = ((Skills) game.part(Skills.class)).of(r), life = new Vector();
			for (int k = 0; k < v.size(); k++) {
				Skills.Skill sk = (Skills.Skill) v.elementAt(k);
				if (sk.tab == Skills.LIFE && sk.known) life.addElement(sk);
			}
			Wire.Out o = new Wire.Out(Const._MSG_SHORTCUT).b(sub).b(life.size());
			for (int k = 0; k < life.size(); k++) {
				Skills.Skill sk = (Skills.Skill) life.elementAt(k);
				o.i(SKILL + sk.id % 1000000).i(sk.id).str(sk.name).i(sk.id);
			}
			Game.add(out, o);
			return;
		}
		if (sub == Const.MSG_SHORTCUT_SET || sub == Const.MSG_SHORTCUT_BATTLE_SET) {
			int code = m.i(1), key = m.i(2), typeId = m.i(3);
			if (key < KEY_0 || key >= KEY_0 + KEYS) return;
			String label;
			if (code / 1000000 == ITEM / 1000000) {
				label = "Vật phẩm";
			} else if (code / 1000000 == SKILL / 1000000) {
				// a learnt skill comes as type * 1000 + level, a life skill as its type
				if (typeId >= 1000000) typeId /= 1000;
				label = "Kỹ năng";
			} else {
				label = code > 0 && code < LABELS.length ? LABELS[code] : "";
			}
			set(s, battle, key, code, typeId, label);
		} else if (sub == Const.MSG_SHORTCUT_INIT || sub == Const.MSG_SHORTCUT_BATTLE_INIT) {
			defaults(s, battle);
		} else {
			return;
		}
		Game.add(out, table(s, battle));
	}
}
