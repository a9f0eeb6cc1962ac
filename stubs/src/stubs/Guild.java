/*
 * Stand-in for the game's server, for running and testing the client. It is not the real
 * server: it only speaks the client's framing and answers from a small in-memory world.
 */
package stubs;

import java.util.Hashtable;
import java.util.Vector;

import work.api.Const;

/**
 * The guilds: two guilds with their members, an applicant, announcements, aims and histories;
 * joining and leaving; the secret arts of a guild (one research done, waiting to be completed);
 * and a guild war between the two with a score that changes every GameServer.STEP_MS. Layouts
 * are in the javadoc of the client's CmdProcessor handlers (1107, 1136, 1137, 1140, 1604, 1175,
 * 1176).
 */
public class Guild implements Game.Part {
	/** The rank a role gets on joining, and the ranks that may manage (Const.SYN_RANK_*). */
	public static final int JOIN_RANK = Const.SYN_RANK_PRESIDENT_VICE_LADY, MEMBER_RANK = Const.SYN_RANK_PROBATION;
	/** A research or a building takes this long. */
	public static final int RESEARCH_MS = 20000;
	/** Rounds of a war, one each GameServer.STEP_MS. */
	public static final int WAR_ROUNDS = 8;
	/** The cells of the war pairing grid 32001 (13 columns): the two sides and the middle. */
	public static final int CELL_LEFT = 43, CELL_MIDDLE = 45, CELL_RIGHT = 47;
	/** _USERINFO_ slots of the guild rank, id and name, sent in 1017. */
	public static final int RANK = 22, SYN_ID = 37, SYN_NAME = 38;

	public static class Member {
		public int id, rank, level;
		public String name;

		Member(int id, String name, int rank, int level) {
			this.id = id;
			this.name = name;
			this.rank = rank;
			this.level = level;
		}
	}

	public static class Syn {
		public int id, level, money;
		public String name, announce, aim;
		public final Vector members = new Vector(), applicants = new Vector(), history = new Vector();

		Syn(int id, String name, int level, int money, String announce, String aim) {
			this.id = id;
			this.name = name;
			this.level = level;
			this.money = money;
			this.announce = announce;
			this.aim = aim;
		}
	}

	/** A secret art or a building; start is the time its research began, 0 when none runs. */
	public static class Tech {
		public int id, level;
		public boolean building;
		public long start;
		public String name, about;

		Tech(int id, String name, boolean building, String about) {
			this.id = id;
			this.name = name;
			this.building = building;
			this.about = about;
		}

		public int percent() {
			return start == 0 ? -1 : (int) Math.min(100, (System.currentTimeMillis() - start) * 100 / RESEARCH_MS);
		}
	}

	public final Syn[] syns;
	public final Vector techs = new Vector();
	/** Guild of each role that has joined one: role id -> Syn. */
	public final Hashtable joined = new Hashtable();
	private final GameServer server;

	public Guild(World world, GameServer server) {
		this.server = server;
		Syn a = new Syn(1, "Long Môn", 3, 52000, "Tối nay luyện công ở Làng Thử.", "Đoàn kết, giúp người.");
		a.members.addElement(new Member(900001, "Lão Đại", Const.SYN_RANK_PRESIDENT, 45));
		a.members.addElement(new Member(900002, "Tiểu Lý", MEMBER_RANK, 18));
		a.applicants.addElement(new Member(world.other.id, world.other.name, 0, world.other.level));
		a.history.addElement("Lão Đại lập bang Long Môn.");
		Syn b = new Syn(2, "Hắc Phong", 2, 31000, "Chuẩn bị bang chiến.", "Mạnh được yếu thua.");
		b.members.addElement(new Member(900003, "Hắc Vương", Const.SYN_RANK_PRESIDENT, 40));
		b.history.addElement("Hắc Vương lập bang Hắc Phong.");
		syns = new Syn[] {a, b};
		techs.addElement(new Tech(1, "Tâm pháp bang phái", false, "Tăng 5% sinh lực cho thành viên."));
		Tech t = new Tech(2, "Kiếm trận", false, "Tăng 3% công kích khi đi cùng đồng môn.");
		t.start = System.currentTimeMillis() - RESEARCH_MS;
		techs.addElement(t);
		techs.addElement(new Tech(11, "Luyện đan phòng", true, "Mở luyện đan cho thành viên."));
	}

	public boolean handle(Peer p, Wire.In m, Vector out) {
		World.Role r = p.role;
		if (r == null) return false;
		switch (m.cmd) {
		case Const._MSG_SYNDICATE:
			syndicate(p, r, m, out);
			return true;
		case Const._MSG_SYNNAMELIST:
			if (m.i(0) == Const.SYNLISTSCRIPT_THISALL_QUERY) {
				Vector rows = new Vector();
				for (int k = 0; k < syns.length; k++) {
					rows.addElement(new Object[] {new Integer(syns[k].id), syns[k].name, "Cấp " + syns[k].level,
							syns[k].members.size() + " người"});
				}
				Game.add(out, page(new Wire.Out(Const._MSG_SYNNAMELIST).s(m.i(0)), rows, m.i(1), m.i(2)));
			} else {
				Game.add(out, page(new Wire.Out(Const._MSG_SYNNAMELIST).s(m.i(0)), people(synOf(r), false), m.i(1), m.i(2)));
			}
			return true;
		case Const._MSG_SYNMEMBERLIST:
			if (m.i(0) == Const.SYNMEMBER_WAGE_QUERY) {
				Game.add(out, new Wire.Out(Const._MSG_SYNMEMBERLIST).s(m.i(0)).str(synOf(r) == null ? "Bạn chưa vào bang."
						: "Lương tuần này: " + 100 * (10 - rank(r)) + " lượng."));
			} else {
				Game.add(out, page(new Wire.Out(Const._MSG_SYNJOINMEMBERLIST), people(synOf(r), true), m.i(1), m.i(2)));
			}
			return true;
		case Const._MSG_SYNBUILD:
			synBuild(r, m, out);
			return true;
		case Const._MSG_SYNWARINVITE:
			if (m.i(1) == 1 && synOf(r) != null) startWar(p, r, out);
			return true;
		case Const._MSG_SYNWAR:
			if (m.i(0) == Const.MSG_SYNDICATE_WAR_SIGNUP_LIST && synOf(r) != null) Game.add(out, sides(r, 0, m.i(1), m.i(2)));
			return true;
		default:
			return false;
		}
	}

	/** A role in a guild hears of it on entering: 1017 with its rank, guild id and name. */
	public void enterWorld(Peer p, World.Role r, Vector out) {
		if (synOf(r) != null) Game.add(out, attrib(r));
	}

	public synchronized Syn synOf(World.Role r) {
		return (Syn) joined.get(new Integer(r.id));
	}

	private Syn syn(int id) {
		for (int k = 0; k < syns.length; k++) if (syns[k].id == id) return syns[k];
		return null;
	}

	private int rank(World.Role r) {
		Member me = find(synOf(r).members, r.id);
		return me == null ? 0 : me.rank;
	}

	private static Member find(Vector v, int id) {
		for (int k = 0; k < v.size(); k++) if (((Member) v.elementAt(k)).id == id) return (Member) v.elementAt(k);
		return null;
	}

	/** 1017 {Int uid, Byte 3, Short rank slot, Int rank, Short id slot, Int id, Short name slot, Str name} */
	private Wire.Out attrib(World.Role r) {
		Syn s = synOf(r);
		return new Wire.Out(Const._MSG_USERATTRIB).i(r.id).b(3).s(RANK).i(s == null ? 0 : rank(r))
				.s(SYN_ID).i(s == null ? 0 : s.id).s(SYN_NAME).str(s == null ? "" : s.name);
	}

	/** The members (name, rank, level) or the applicants (name, level) of s, as list rows. */
	private static Vector people(Syn s, boolean applicants) {
		Vector rows = new Vector();
		Vector v = s == null ? new Vector() : applicants ? s.applicants : s.members;
		for (int k = 0; k < v.size(); k++) {
			Member mb = (Member) v.elementAt(k);
			rows.addElement(applicants ? new Object[] {new Integer(mb.id), mb.name, "Lv " + mb.level}
					: new Object[] {new Integer(mb.id), mb.name, rankName(mb.rank), "Lv " + mb.level});
		}
		return rows;
	}

	private static String rankName(int rank) {
		return rank == Const.SYN_RANK_PRESIDENT ? "Bang chủ" : rank <= JOIN_RANK ? "Trưởng lão" : "Bang chúng";
	}

	/**
	 * A paged list after the head o: {Short total pages, Byte n, n x row}; a row is an Object[]
	 * of Integer (sent as Int), Short (Short) and String (Str) values.
	 */
	static Wire.Out page(Wire.Out o, Vector rows, int page, int lines) {
		if (lines < 1) lines = 1;
		int total = Math.max(1, (rows.size() + lines - 1) / lines);
		int from = Math.min(Math.max(page, 0), total - 1) * lines, n = Math.min(lines, rows.size() - from);
		o.s(total).b(Math.max(n, 0));
		for (int k = 0; k < n; k++) {
			Object[] row = (Object[]) rows.elementAt(from + k);
			for (int c = 0; c < row.length; c++) {
				if (row[c] instanceof Integer) o.i(((Integer) row[c]).intValue());
				else if (row[c] instanceof Short) o.s(((Short) row[c]).intValue());
				else o.str((String) row[c]);
			}
		}
		return o;
	}

	private static Wire.Out say(int action, String text) {
		return new Wire.Out(Const._MSG_SYNDICATE).s(action).str(text);
	}

	/** 1107 {Short action, Int id | Str text}; every answer is 1107 {Short action, Str text}. */
	private synchronized void syndicate(Peer p, World.Role r, Wire.In m, Vector out) {
		int action = m.i(0);
		Syn mine = synOf(r);
		Syn s = m.i(1) != 0 ? syn(m.i(1)) : mine;
		switch (action) {
		case Const.MSG_SYN_QUERY_INFO:
			Game.add(out, say(action, s == null ? "Không có bang này." : "Bang " + s.name + ", cấp " + s.level
					+ ", bang chủ " + ((Member) s.members.elementAt(0)).name + ", " + s.members.size() + " người."));
			return;
		case Const.MSG_SYN_QUERY_INFO_TWO:
			Game.add(out, say(action, s == null ? "" : "Quỹ bang: " + s.money + " lượng_Cấp bang: " + s.level));
			return;
		case Const.MSG_SYN_SPECIAL_INFO_QUERY:
			Game.add(out, say(action, s == null ? "" : "Đồng minh: không_Đối địch: " + syns[s == syns[0] ? 1 : 0].name));
			return;
		case Const.MSG_SYN_QUERY_ANNOUNCE:
			Game.add(out, say(action, s == null ? "" : s.announce));
			return;
		case Const.MSG_SYN_QUERY_TENET:
			Game.add(out, say(action, s == null ? "" : s.aim));
			return;
		case Const.MSG_SYN_QUERY_EVENT: {
			StringBuffer sb = new StringBuffer();
			for (int k = 0; s != null && k < s.history.size(); k++) sb.append(k > 0 ? "_" : "").append(s.history.elementAt(k));
			Game.add(out, say(action, sb.toString()));
			return;
		}
		case Const.MSG_SYN_JOIN_BY_ID:
			if (mine != null || s == null) {
				Game.add(out, say(action, mine != null ? "Bạn đã có bang." : "Không có bang này."));
				return;
			}
			s.members.addElement(new Member(r.id, r.name, JOIN_RANK, r.level));
			s.history.addElement(r.name + " vào bang.");
			joined.put(new Integer(r.id), s);
			Game.add(out, attrib(r));
			Game.add(out, say(action, "Đã vào bang " + s.name + "."));
			return;
		}
		if (mine == null) {
			Game.add(out, say(action, "Bạn chưa vào bang."));
			return;
		}
		Member me = find(mine.members, r.id);
		if (action == Const.MSG_SYN_LEAVE) {
			mine.members.removeElement(me);
			mine.history.addElement(r.name + " rời bang.");
			joined.remove(new Integer(r.id));
			Game.add(out, attrib(r));
			Game.add(out, say(action, "Đã rời bang " + mine.name + "."));
			return;
		}
		if (me.rank > JOIN_RANK) {
			Game.add(out, say(action, "Bạn không có quyền này."));
			return;
		}
		Member who = find(mine.members, m.i(1));
		String text;
		switch (action) {
		case Const.MSG_SYN_SET_ANNOUNCE:
			mine.announce = m.s(1);
			text = "Đã đổi công cáo bang.";
			break;
		case Const.MSG_SYN_SET_TENET:
			mine.aim = m.s(1);
			text = "Đã đổi tôn chỉ bang.";
			break;
		case Const.MSG_SYN_JOIN_ACCEPT:
		case Const.MSG_SYN_JOIN_REJECT:
			who = find(mine.applicants, m.i(1));
			if (who == null) {
				text = "Không có người này.";
				break;
			}
			mine.applicants.removeElement(who);
			if (action == Const.MSG_SYN_JOIN_ACCEPT) {
				who.rank = MEMBER_RANK;
				mine.members.addElement(who);
			}
			text = (action == Const.MSG_SYN_JOIN_ACCEPT ? "Đã nhận " : "Đã từ chối ") + who.name + ".";
			break;
		case Const.MSG_SYN_HOSTILE:
			if (s == null || s == mine) {
				text = "Không thể tuyệt giao với bang này.";
				break;
			}
			text = "Đã tuyệt giao với bang " + s.name + ".";
			Game.add(out, say(action, text));
			Game.add(out, new Wire.Out(Const._MSG_SYNWARINVITE).b(1).str("Bang chiến " + mine.name + " - " + s.name
					+ " sắp bắt đầu. Tham gia?"));
			return;
		default:
			if (who == null || who == me || who.rank == Const.SYN_RANK_PRESIDENT) {
				text = "Không thể làm vậy với người này.";
			} else if (action == Const.MSG_SYN_QUERY_DEMISE) {
				text = "Chỉ bang chủ mới nhường ngôi được.";
			} else if (action == Const.MSG_SYN_KICKOUT) {
				mine.members.removeElement(who);
				text = "Đã khai trừ " + who.name + ".";
			} else if (action == Const.MSG_SYN_SETRANKUP || action == Const.MSG_SYN_SETRANKDOWN) {
				who.rank = action == Const.MSG_SYN_SETRANKUP ? JOIN_RANK : MEMBER_RANK;
				text = who.name + ": " + rankName(who.rank) + ".";
			} else {
				text = "Chưa hỗ trợ.";
			}
		}
		Game.add(out, say(action, text));
	}

	/**
	 * 1604 {Short 31 | 32 | 34, Short page, Short lines}: the research, building or to-complete
	 * list; {Short 38 | 37, Int id}: start or complete, answered by {Short 39, Str text}.
	 */
	private synchronized void synBuild(World.Role r, Wire.In m, Vector out) {
		int action = m.i(0);
		if (action == Const.MSG_SCIENCEACHECK || action == Const.MSG_SCIENCEABLECOMPLTETSTUDY) {
			Tech t = null;
			for (int k = 0; k < techs.size(); k++) if (((Tech) techs.elementAt(k)).id == m.i(1)) t = (Tech) techs.elementAt(k);
			String text;
			if (synOf(r) == null || t == null) {
				text = "Bạn chưa vào bang.";
			} else if (action == Const.MSG_SCIENCEACHECK) {
				text = t.start != 0 ? t.name + " đang nghiên cứu." : "Bắt đầu nghiên cứu " + t.name + ".";
				if (t.start == 0) t.start = System.currentTimeMillis();
			} else if (t.percent() < 100) {
				text = t.start == 0 ? t.name + " chưa nghiên cứu." : t.name + " chưa xong (" + t.percent() + "%).";
			} else {
				t.level++;
				t.start = 0;
				text = "Hoàn thành " + t.name + ", cấp " + t.level + ".";
			}
			Game.add(out, new Wire.Out(Const._MSG_SYNBUILD).s(Const.MSG_SCIENCEACHECK_COMPLETE).str(text));
			return;
		}
		Vector rows = new Vector();
		for (int k = 0; synOf(r) != null && k < techs.size(); k++) {
			Tech t = (Tech) techs.elementAt(k);
			boolean in = action == Const.MSG_SCIENCEABLECOMPLTET_1 ? t.start != 0
					: t.building == (action == Const.MSG_SCIENCEABLELIST_QUERYEX_2);
			if (in) rows.addElement(new Object[] {new Integer(t.id), t.name, "Cấp " + t.level,
					t.start == 0 ? "Chưa" : t.percent() + "%", t.about});
		}
		Game.add(out, page(new Wire.Out(Const._MSG_SYNBUILD).s(action), rows, m.i(1), m.i(2)));
	}

	/** 1176 {Byte 5, ...}: the two sides of the war of r's guild with their members and scores. */
	private synchronized Wire.Out sides(World.Role r, int scoreA, int page, int lines) {
		Syn a = synOf(r), b = syns[a == syns[0] ? 1 : 0];
		Vector rows = new Vector();
		rows.addElement(new Object[] {new Integer(a.id), a.name, a.members.size() + "", scoreA + ""});
		rows.addElement(new Object[] {new Integer(b.id), b.name, b.members.size() + "", "0"});
		return page(new Wire.Out(Const._MSG_SYNWAR).b(Const.MSG_SYNDICATE_WAR_SIGNUP_LIST), rows, page, lines);
	}

	/**
	 * Joining the war: the sides (1176/5) now, then the pairing (1176/6) and each round the
	 * progress of r's guild (1176/4 {Byte percent, Str ""}), and at the end {Byte -1, Str result}.
	 */
	private void startWar(final Peer p, final World.Role r, Vector out) {
		Game.add(out, sides(r, 0, 0, 8));
		final Syn a = synOf(r), b = syns[a == syns[0] ? 1 : 0];
		Thread t = new Thread(new Runnable() {
			public void run() {
				int sa = 0, sb = 0;
				try {
					Thread.sleep(GameServer.STEP_MS / 2);
					p.push(new Wire.Out(Const._MSG_SYNWAR).b(Const.MSG_SYNDICATE_WAR_PVP_LIST).str("Bang chiến").b(3)
							.b(CELL_LEFT).str(a.name).b(CELL_MIDDLE).str("VS").b(CELL_RIGHT).str(b.name));
					for (int k = 0; k < WAR_ROUNDS && server.peersInWorld().contains(p); k++) {
						sa += k % 2 == 0 ? 5 : 1;
						sb += k % 2 == 0 ? 2 : 4;
						p.push(new Wire.Out(Const._MSG_SYNWAR).b(Const.ACTION_WAR_QUERYBATTLE).b(sa * 100 / (sa + sb)).str(""));
						Thread.sleep(GameServer.STEP_MS);
					}
				} catch (InterruptedException e) {
					return;
				}
				p.push(new Wire.Out(Const._MSG_SYNWAR).b(Const.ACTION_WAR_QUERYBATTLE).b(-1)
						.str("Bang chiến kết thúc: " + a.name + " " + sa + " - " + sb + " " + b.name + "."));
			}
		});
		t.setDaemon(true);
		t.start();
	}
}
