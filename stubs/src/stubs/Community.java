/*
 * Stand-in for the game's server, for running and testing the client. It is not the real
 * server: it only speaks the client's framing and answers from a small in-memory world.
 */
package stubs;

import java.util.Hashtable;
import java.util.Vector;

import work.api.Const;

/**
 * Master and apprentice, the farm manor, mail, rankings, achievements and titles, with the
 * other player of the world (World.other) as the user's master, a letter from him carrying an
 * item in every new mailbox, a ranking of RANKED players and a few achievements and titles.
 * Layouts as the client's CmdProcessor documents them (1132, 1312, 1500, 1151, 1610, 1314,
 * 1131, 1606).
 */
public class Community implements Game.Part {
	/** Players in each ranking (over several pages). */
	public static final int RANKED = 20;
	/** The achievements: name, steps done, steps; and the titles. */
	public static final String[] ACHIEVEMENTS = { "Lần đầu ra trận", "Bạn bè khắp nơi", "Phú hộ" };
	public static final int[][] ACH_STEPS = { { 1, 1 }, { 1, 5 }, { 3, 10 } };
	public static final String[] TITLES = { "Tân thủ", "Hiệp khách", "Phú ông" };
	/** Ids of achievement k and title k. */
	public static final int ACH_BASE = 7001, TITLE_BASE = 8001;
	/** _USERINFO_ slot of the title shown over the role. */
	static final int TITLE_SLOT = 42;

	private final World world;
	private final GameServer server;
	private final Game game;
	/** role id -> Vector of Letter */
	private final Hashtable boxes = new Hashtable();
	/** role id -> Integer: the master's id (apprentices are found the other way) */
	private final Hashtable masters = new Hashtable();
	/** role id -> Integer: the title worn; role id -> Boolean: manor opened; role id -> awards */
	private final Hashtable titles = new Hashtable(), manors = new Hashtable(), awards = new Hashtable();
	private int nextMail = 9001;

	/** A letter with an attachment (an Items.Item, or none) and money. */
	public static class Letter {
		public int id, money;
		public String from, text;
		public Items.Item item;
	}

	public Community(World world, GameServer server, Game game) {
		this.world = world;
		this.server = server;
		this.game = game;
	}

	public boolean handle(Peer p, Wire.In m, Vector out) {
		World.Role r = p.role;
		if (r == null) return false;
		switch (m.cmd) {
		case Const._MSG_TUTOR:
			tutor(r, m, out);
			return true;
		case Const._MSG_MAKEEUDBUILD:
			manor(r, m, out);
			return true;
		case Const._MSG_MAILBOX:
			mail(r, m, out);
			return true;
		case Const._MSG_RANK:
			rank(m, out);
			return true;
		case Const._MSG_USERRANKING_LISTEX:
			// {Byte 1, Int type, Int uid} -> {Byte 1, Int type, Byte n, n x (Int id, Str name, Str value)}
			Wire.Out o = new Wire.Out(Const._MSG_USERRANKING_LISTEX).b(1).i(m.i(1)).b(5);
			for (int k = 0; k < 5; k++) o.i(10000 + k).str((k + 1) + ". " + rankName(k)).str(rankValue(m.i(1), k));
			Game.add(out, o);
			return true;
		case Const._MSG_ACHIEVEMENT:
			achievement(r, m, out);
			return true;
		case Const._MSG_TITLE:
			title(r, m, out);
			return true;
		case Const._MSG_SYNTITLE:
			synTitle(m, out);
			return true;
		case Const._MSG_ACTION:
			// 1010 actionMonster: the farm; answered with the same action, data = the manor's owner
			if (m.i(6) != Const.actionMonster) return false;
			Game.add(out, new Wire.Out(Const._MSG_ACTION).i(0).i(r.id).s(r.x).s(r.y).s(r.dir).i(r.id)
					.s(Const.actionMonster));
			return true;
		default:
			return false;
		}
	}

	public void enterWorld(Peer p, World.Role r, Vector out) {
		if (!masters.containsKey(Integer.valueOf(r.id))) masters.put(Integer.valueOf(r.id), Integer.valueOf(world.other.id));
	}

	/** {Short sub, Str text} */
	private static void text(int cmd, int sub, String text, Vector out) {
		Game.add(out, new Wire.Out(cmd).s(sub).str(text));
	}

	/** {Short sub, Short pages, Byte n} of a page of rows (each row appended by the caller). */
	private static Wire.Out page(int cmd, int sub, int total, int page, int lines) {
		int pages = Math.max(1, (total + lines - 1) / lines);
		int n = Math.max(0, Math.min(lines, total - page * lines));
		return new Wire.Out(cmd).s(sub).s(pages).b(n);
	}

	// ------------------------------------------------------------------ master

	/**
	 * 1132: TUROR_ACT_OPEN_STATE {Short tab (1 master, 2 apprentices), Short page, Short lines};
	 * TUTOR_ACT_BREAK / TUTOR_ACT_TEACH_BREAK / TUTOR_ACT_TEACH_JOIN / TUTOR_ACT_TEACH_INVITE
	 * {Int id}; TUTOR_ACT_QUESTLEARN / QUESTTEACH (window 38); TUTOR_ACT_INLEARN {Int id}.
	 */
	private void tutor(World.Role r, Wire.In m, Vector out) {
		int sub = m.i(0);
		Integer self = Integer.valueOf(r.id);
		switch (sub) {
		case Const.TUROR_ACT_OPEN_STATE: {
			Vector people = new Vector();
			if (m.i(1) == 1) {
				if (masters.get(self) != null) people.addElement(masters.get(self));
			} else {
				for (java.util.Enumeration e = masters.keys(); e.hasMoreElements();) {
					Object k = e.nextElement();
					if (self.equals(masters.get(k))) people.addElement(k);
				}
			}
			Wire.Out o = page(Const._MSG_TUTOR, sub, people.size(), 0, Math.max(1, m.i(3)));
			for (int k = 0; k < people.size() && k < Math.max(1, m.i(3)); k++) {
				World.Role f = role(((Integer) people.elementAt(k)).intValue());
				o.i(f.id).str(f.name).str("Lv" + f.level).str(m.i(1) == 1 ? "Sư phụ" : "Đồ đệ");
			}
			Game.add(out, o);
			return;
		}
		case Const.TUTOR_ACT_BREAK:
			if (!Integer.valueOf(m.i(1)).equals(masters.get(self))) {
				text(Const._MSG_TUTOR, sub, "Người này không phải sư phụ của bạn!", out);
				return;
			}
			masters.remove(self);
			text(Const._MSG_TUTOR, sub, "Đã rời sư môn.", out);
			return;
		case Const.TUTOR_ACT_TEACH_BREAK:
			masters.remove(Integer.valueOf(m.i(1)));
			text(Const._MSG_TUTOR, sub, "Đã đuổi đồ đệ.", out);
			return;
		case Const.TUTOR_ACT_TEACH_JOIN:
		case Const.TUTOR_ACT_TEACH_INVITE: {
			World.Role f = role(m.i(1));
			if (f == null || f == r) {
				text(Const._MSG_TUTOR, sub, "Không tìm thấy người chơi!", out);
			} else if (sub == Const.TUTOR_ACT_TEACH_JOIN) {
				if (masters.get(self) != null) {
					text(Const._MSG_TUTOR, sub, "Bạn đã có sư phụ!", out);
					return;
				}
				masters.put(self, Integer.valueOf(f.id));
				text(Const._MSG_TUTOR, sub, "Đã bái " + f.name + " làm sư phụ.", out);
			} else {
				masters.put(Integer.valueOf(f.id), self);
				text(Const._MSG_TUTOR, sub, f.name + " đã thành đồ đệ của bạn.", out);
			}
			return;
		}
		case Const.TUTOR_ACT_QUESTLEARN:
		case Const.TUTOR_ACT_QUESTTEACH: {
			boolean learn = sub == Const.TUTOR_ACT_QUESTLEARN;
			Wire.Out o = new Wire.Out(Const._MSG_TUTOR).s(sub)
					.str(learn ? "Lĩnh ngộ cùng sư phụ để nhận kinh nghiệm." : "Điểm hoá đồ đệ để nhận cống hiến.").b(1);
			World.Role f = world.other;
			o.i(f.id).str(f.name).str(learn ? "Lĩnh ngộ 1/3" : "Điểm hoá 0/3");
			Game.add(out, o);
			return;
		}
		default:
			text(Const._MSG_TUTOR, sub, "Đã gửi yêu cầu.", out);
		}
	}

	/** The other player or a role of a client in the world. */
	private World.Role role(int id) {
		if (id == world.other.id) return world.other;
		Vector all = server.peersInWorld();
		for (int k = 0; k < all.size(); k++) {
			Peer q = (Peer) all.elementAt(k);
			if (q.role.id == id) return q.role;
		}
		return null;
	}

	// ------------------------------------------------------------------ manor

	/**
	 * 1312: ACT_MAKEEUDBUILD_CLICK_MANOR {Int owner} the buildings; OPENING_MANOR {Int self};
	 * INTO_MANOR {Int owner}; FRIEND_MANOR_LIST {Short page, Short lines}.
	 */
	private void manor(World.Role r, Wire.In m, Vector out) {
		int sub = m.i(0);
		switch (sub) {
		case Const.ACT_MAKEEUDBUILD_CLICK_MANOR: {
			World.Role owner = m.i(1) == r.id ? r : role(m.i(1));
			boolean open = owner != r || manors.get(Integer.valueOf(r.id)) != null;
			String[][] rows = { { "Nhà chính", "Cấp 2" }, { "Chuồng thú", "Cấp 1" }, { "Ruộng", "Cấp 1" },
					{ open ? "Vào trang viên" : "Mở trang viên", "" } };
			Wire.Out o = new Wire.Out(Const._MSG_MAKEEUDBUILD).s(sub)
					.str("Trang viên của " + (owner == null ? "?" : owner.name) + (open ? "" : " (chưa mở)"))
					.b(owner == r ? 4 : 3);
			for (int k = 0; k < (owner == r ? 4 : 3); k++) o.i(k + 1).str(rows[k][0]).str(rows[k][1]);
			Game.add(out, o);
			return;
		}
		case Const.ACT_MAKEEUDBUILD_OPENING_MANOR:
			manors.put(Integer.valueOf(r.id), Boolean.TRUE);
			text(Const._MSG_MAKEEUDBUILD, sub, "Trang viên đã mở!", out);
			return;
		case Const.ACT_MAKEEUDBUILD_INTO_MANOR: {
			World.Role owner = m.i(1) == r.id ? r : role(m.i(1));
			text(Const._MSG_MAKEEUDBUILD, sub, "Đã vào trang viên của " + (owner == null ? "?" : owner.name) + ".", out);
			return;
		}
		case Const.ACT_MAKEEUDBUILD_FRIEND_MANOR_LIST:
			Game.add(out, page(Const._MSG_MAKEEUDBUILD, sub, 1, 0, Math.max(1, m.i(2))).i(world.other.id)
					.str(world.other.name).str("Cấp 3"));
			return;
		default:
			text(Const._MSG_MAKEEUDBUILD, sub, "Chưa mở!", out);
		}
	}

	// ------------------------------------------------------------------ mail

	/** The role's mailbox: a new one holds a letter from the other player with potions. */
	public synchronized Vector box(int roleId) {
		Vector v = (Vector) boxes.get(Integer.valueOf(roleId));
		if (v == null) {
			v = new Vector();
			if (roleId != world.other.id) {
				Letter l = new Letter();
				l.id = nextMail++;
				l.from = world.other.name;
				l.text = "Tặng bạn ít thuốc đi đường.";
				l.item = new Items.Item(0, Items.POTION, "Bình máu", 3, 99, 20, 0, 0x80, "Hồi máu");
				v.addElement(l);
			}
			boxes.put(Integer.valueOf(roleId), v);
		}
		return v;
	}

	/**
	 * 1500: MAILACTION_QUERY_LIST {Short page, Short lines}; FINDADDRESSEE {Int id}; ADD {Int to,
	 * Str text, Int money, Byte n, n x (Byte type, Int id, Int amount)} (items leave the bag:
	 * 1009 ITEMACT_DROP); ACCEPT {Int mail} (the item comes into the bag: 1008); DEL {Int mail}.
	 */
	private synchronized void mail(World.Role r, Wire.In m, Vector out) {
		int sub = m.i(0);
		Vector box = box(r.id);
		Items items = (Items) game.part(Items.class);
		switch (sub) {
		case Const.MAILACTION_QUERY_LIST: {
			int lines = Math.max(1, m.i(2)), page = m.i(1);
			Wire.Out o = page(Const._MSG_MAILBOX, sub, box.size(), page, lines);
			for (int k = page * lines; k < box.size() && k < page * lines + lines; k++) {
				Letter l = (Letter) box.elementAt(k);
				o.i(l.id).str(l.from).str(l.text).str(l.item == null ? (l.money > 0 ? l.money + " lượng" : "")
						: l.item.name + " x" + l.item.amount);
			}
			Game.add(out, o);
			return;
		}
		case Const.MAILACTION_FINDADDRESSEE: {
			World.Role f = role(m.i(1));
			if (f == null) {
				text(Const._MSG_MAILBOX, Const.MAILACTION_DEL, "Không tìm thấy người nhận!", out);
				return;
			}
			Game.add(out, new Wire.Out(Const._MSG_MAILBOX).s(sub).i(f.id).str(f.name));
			return;
		}
		case Const.MAILACTION_ADD: {
			World.Role f = role(m.i(1));
			if (f == null || f == r) {
				text(Const._MSG_MAILBOX, sub, "Không tìm thấy người nhận!", out);
				return;
			}
			Letter l = new Letter();
			l.id = nextMail++;
			l.from = r.name;
			l.text = m.s(2);
			l.money = Math.max(0, Math.min(m.i(3), r.money));
			r.money -= l.money;
			Items.Bag bag = items.bag(r);
			for (int k = 0; k < m.i(4); k++) {
				Items.Item it = find(bag.items, m.i(6 + k * 3));
				if (it == null || l.item != null) continue;
				bag.items.removeElement(it);
				l.item = it;
				Game.add(out, new Wire.Out(Const._MSG_ITEM).s(Const.ITEMACT_DROP).i(it.id).i(0).str(""));
			}
			box(f.id).addElement(l);
			Game.add(out, new Wire.Out(Const._MSG_USERATTRIB).i(r.id).b(1).s(15).i(r.money));
			text(Const._MSG_MAILBOX, sub, "Đã gửi thư cho " + f.name + ".", out);
			return;
		}
		case Const.MAILACTION_ACCEPT:
		case Const.MAILACTION_DEL: {
			Letter l = null;
			for (int k = 0; k < box.size(); k++) {
				if (((Letter) box.elementAt(k)).id == m.i(1)) l = (Letter) box.elementAt(k);
			}
			if (l == null) {
				text(Const._MSG_MAILBOX, sub, "Thư không tồn tại!", out);
			} else if (sub == Const.MAILACTION_DEL) {
				box.removeElement(l);
				text(Const._MSG_MAILBOX, sub, "Đã xoá thư.", out);
			} else if (l.item == null && l.money == 0) {
				text(Const._MSG_MAILBOX, sub, "Thư không có vật phẩm.", out);
			} else {
				if (l.item != null) {
					l.item.id = 5900000 + l.id;
					items.bag(r).items.addElement(l.item);
					Wire.Out o = new Wire.Out(Const._MSG_ITEMINFO).b(Const.ITEMINFO_ADDITEM).b(1);
					l.item.write(o, r.id);
					Game.add(out, o);
				}
				r.money += l.money;
				Game.add(out, new Wire.Out(Const._MSG_USERATTRIB).i(r.id).b(1).s(15).i(r.money));
				text(Const._MSG_MAILBOX, sub, "Đã nhận " + (l.item != null ? l.item.name : l.money + " lượng") + ".", out);
				l.item = null;
				l.money = 0;
			}
			return;
		}
		default:
			text(Const._MSG_MAILBOX, sub, "Chưa mở!", out);
		}
	}

	private static Items.Item find(Vector v, int id) {
		for (int k = 0; k < v.size(); k++) {
			if (((Items.Item) v.elementAt(k)).id == id) return (Items.Item) v.elementAt(k);
		}
		return null;
	}

	// ------------------------------------------------------------------ rankings

	static String rankName(int k) {
		return "Cao thủ " + (k + 1);
	}

	static String rankValue(int type, int k) {
		return type == 40 || type == 1 ? "Lv" + (90 - k) : String.valueOf((RANKED - k) * 1000);
	}

	/**
	 * 1151 {Short 1, Short type, Short page, Short lines} -> {Short 1, Short type, Short pages,
	 * Byte n, n x (Int id, Str "rank. name", Str value)} of RANKED players.
	 */
	private void rank(Wire.In m, Vector out) {
		int type = m.i(1), page = m.i(2), lines = Math.max(1, m.i(3));
		int pages = (RANKED + lines - 1) / lines, from = Math.min(page, pages - 1) * lines;
		int n = Math.min(lines, RANKED - from);
		Wire.Out o = new Wire.Out(Const._MSG_RANK).s(1).s(type).s(pages).b(n);
		for (int k = from; k < from + n; k++) o.i(10000 + k).str((k + 1) + ". " + rankName(k)).str(rankValue(type, k));
		Game.add(out, o);
	}

	// ------------------------------------------------------------------ achievements, titles

	/**
	 * 1314: the views {Short view, Int player, Short page, Short lines}: every achievement with its
	 * progress; ACHIEVEMENT_VIEW_ACH_DAILY {Int id, Int player, Short page, Short lines} its steps;
	 * ACHIEVEMENT_RECEIVE_AWARD {Int id}.
	 */
	private synchronized void achievement(World.Role r, Wire.In m, Vector out) {
		int sub = m.i(0);
		if (sub == Const.ACHIEVEMENT_RECEIVE_AWARD) {
			int k = m.i(1) - ACH_BASE;
			Vector got = (Vector) awards.get(Integer.valueOf(r.id));
			if (got == null) awards.put(Integer.valueOf(r.id), got = new Vector());
			if (k < 0 || k >= ACHIEVEMENTS.length || ACH_STEPS[k][0] < ACH_STEPS[k][1]) {
				text(Const._MSG_ACHIEVEMENT, sub, "Thành tựu chưa hoàn thành!", out);
			} else if (got.contains(Integer.valueOf(k))) {
				text(Const._MSG_ACHIEVEMENT, sub, "Đã nhận thưởng rồi!", out);
			} else {
				got.addElement(Integer.valueOf(k));
				text(Const._MSG_ACHIEVEMENT, sub, "Nhận danh hiệu " + TITLES[k] + "!", out);
			}
			return;
		}
		if (sub == Const.ACHIEVEMENT_VIEW_ACH_DAILY) {
			int k = Math.max(0, Math.min(ACHIEVEMENTS.length - 1, m.i(1) - ACH_BASE));
			Wire.Out o = page(Const._MSG_ACHIEVEMENT, sub, ACH_STEPS[k][1], 0, ACH_STEPS[k][1]);
			for (int s = 0; s < ACH_STEPS[k][1]; s++) {
				o.i(s + 1).str(ACHIEVEMENTS[k] + " " + (s + 1)).str((s + 1) + "/" + ACH_STEPS[k][1])
						.str(s < ACH_STEPS[k][0] ? "Xong" : "");
			}
			Game.add(out, o);
			return;
		}
		Wire.Out o = page(Const._MSG_ACHIEVEMENT, sub, ACHIEVEMENTS.length, 0, ACHIEVEMENTS.length);
		for (int k = 0; k < ACHIEVEMENTS.length; k++) {
			o.i(ACH_BASE + k).str(ACHIEVEMENTS[k]).str(ACH_STEPS[k][0] + "/" + ACH_STEPS[k][1])
					.str(ACH_STEPS[k][0] >= ACH_STEPS[k][1] ? "Xong" : "");
		}
		Game.add(out, o);
	}

	/**
	 * 1131: the views {Short view, Short page, Short lines}: the titles, the worn one marked;
	 * TITLE_SET_DISPLAY / TITLE_SET_HIDE {Int id}: the title over the role changes (1017 with the
	 * title text in _USERINFO_ slot 42).
	 */
	private synchronized void title(World.Role r, Wire.In m, Vector out) {
		int sub = m.i(0);
		Integer worn = (Integer) titles.get(Integer.valueOf(r.id));
		if (sub == Const.TITLE_SET_DISPLAY || sub == Const.TITLE_SET_HIDE) {
			int k = m.i(1) - TITLE_BASE;
			if (k < 0 || k >= TITLES.length) {
				text(Const._MSG_TITLE, sub, "Danh hiệu không tồn tại!", out);
				return;
			}
			boolean wear = sub == Const.TITLE_SET_DISPLAY;
			if (wear) titles.put(Integer.valueOf(r.id), Integer.valueOf(k));
			else titles.remove(Integer.valueOf(r.id));
			Game.add(out, new Wire.Out(Const._MSG_USERATTRIB).i(r.id).b(1).s(TITLE_SLOT).str(wear ? TITLES[k] : ""));
			text(Const._MSG_TITLE, sub, (wear ? "Đang đeo: " : "Đã tháo: ") + TITLES[k], out);
			return;
		}
		Wire.Out o = page(Const._MSG_TITLE, sub, TITLES.length, 0, TITLES.length);
		for (int k = 0; k < TITLES.length; k++) {
			o.i(TITLE_BASE + k).str(TITLES[k]).str(k == 0 ? "Cốt truyện" : "Thành tựu")
					.str(worn != null && worn.intValue() == k ? "Đang đeo" : "");
		}
		Game.add(out, o);
	}

	/** 1606 SYN_TITLE_OPEN {Short page, Short lines}: the guild titles; AWARD / REVOKED {Int id}. */
	private void synTitle(Wire.In m, Vector out) {
		int sub = m.i(0);
		if (sub != Const.SYN_TITLE_OPEN) {
			text(Const._MSG_SYNTITLE, sub, sub == Const.SYN_TITLE_AWARD ? "Đã trao tặng danh hiệu." : "Đã thu hồi danh hiệu.", out);
			return;
		}
		Game.add(out, page(Const._MSG_SYNTITLE, sub, 2, 0, 2).i(1).str("Hộ pháp").str(world.other.name)
				.i(2).str("Trưởng lão").str("-"));
	}
}
