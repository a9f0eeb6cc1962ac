/*
 * Stand-in for the game's server, for running and testing the client. It is not the real
 * server: it only speaks the client's framing and answers from a small in-memory world.
 */
package stubs;

import java.util.Hashtable;
import java.util.Vector;

import work.api.Const;

/**
 * Skills: each role's martial skills (three tabs), meridians, the skills a master NPC teaches,
 * the guild's arts and the life skills, with levels. Learning costs LEARN_COST, a level up
 * (level + 1) * LEVEL_COST; a life skill's level up is a training step that ends when the
 * player speeds it up. 1103 skill lists (client CmdProcessor for the layouts; a record R is
 * {Int picture, Int id, Int group, Str name, Short level, Short max, Byte flag}) and the 1032
 * skill queries {Byte 8|9, ...}.
 */
public class Skills implements Game.Part {
	/** The master who teaches skills, standing on the map. */
	public static final int MASTER = 100009;
	public static final int LEARN_COST = 500, LEVEL_COST = 100;
	/** Where a skill is listed: tabs 0-2 and the meridians (3) of window 36, life skills, guild arts. */
	public static final int MERIDIAN = 3, LIFE = 4, GUILD = 5;
	/** 1103 requests of the client that are not list sub-codes: level up (from window 9). */
	public static final int LEVEL_UP = Const.SCRIPT_QUERY_MASTERSGENRESTUDYSKILL;
	/** The client's button texts (Const.text_str[193], button_str[26], button_str[27]). */
	public static final String SPEED_UP = "Tăng tốc tu luyện", LEARN = "Học", UPGRADE = "Thăng cấp";
	/** Record flag: nothing more to offer (martial); a life skill that cannot be trained now. */
	public static final int FLAG_NONE = 1;

	/**
	 * One skill of a role; known = learnt. Martial skills not known at the start are the ones
	 * the master teaches (taught).
	 */
	public static class Skill {
		public final int id, tab, max;
		public final String name;
		public final boolean taught;
		public int level;
		public boolean known, training;

		Skill(int id, int tab, String name, int level, int max, boolean known) {
			this.id = id;
			this.tab = tab;
			this.name = name;
			this.level = level;
			this.max = max;
			this.known = known;
			taught = !known && tab < MERIDIAN;
		}
	}

	/** role id -> Vector of Skill */
	private final Hashtable skills = new Hashtable();

	public Skills(World world) {
		world.npcs.addElement(new World.Npc(MASTER, "Võ Sư", 12, 5, 310200, 2, 40));
	}

	/** The role's skills, made at first use. */
	public synchronized Vector of(World.Role r) {
		Vector v = (Vector) skills.get(new Integer(r.id));
		if (v == null) {
			v = new Vector();
			v.addElement(new Skill(101, 0, "Kiếm pháp", 1, 10, true));
			v.addElement(new Skill(102, 0, "Thân pháp", 0, 10, true));
			v.addElement(new Skill(103, 0, "Song kiếm", 0, 10, false));
			v.addElement(new Skill(201, 1, "Nội công", 1, 5, true));
			v.addElement(new Skill(202, 1, "Hộ thể", 0, 5, false));
			v.addElement(new Skill(301, 2, "Khinh công", 2, 5, true));
			v.addElement(new Skill(401, MERIDIAN, "Nhâm mạch", 1, 3, true));
			v.addElement(new Skill(402, MERIDIAN, "Đốc mạch", 0, 3, true));
			v.addElement(new Skill(403, MERIDIAN, "Xung mạch", 0, 3, true));
			v.addElement(new Skill(319501, LIFE, "Rèn vũ khí", 1, 10, true));
			v.addElement(new Skill(319531, LIFE, "Nấu ăn", 0, 10, false));
			v.addElement(new Skill(601, GUILD, "Bang phái tâm pháp", 0, 5, false));
			skills.put(new Integer(r.id), v);
		}
		return v;
	}

	private Skill find(World.Role r, int id) {
		Vector v = of(r);
		for (int k = 0; k < v.size(); k++) {
			Skill s = (Skill) v.elementAt(k);
			if (s.id == id) return s;
		}
		return null;
	}

	public void enterWorld(Peer p, World.Role r, Vector out) {
	}

	public boolean handle(Peer p, Wire.In m, Vector out) {
		World.Role r = p.role;
		if (r == null) return false;
		switch (m.cmd) {
		case Const._MSG_NPC:
			if (m.i(0) != MASTER) return false;
			// the master's skills: the client opens window 35 and asks for its page
			Game.add(out, page(r, Const.SCRIPT_QUERY_STUDY, 0, 1, 10));
			return true;
		case Const._MSG_ITEMTYPEINFO:
			return query(r, m, out);
		case Const._MSG_MAGICINFO:
			magic(r, m, out);
			return true;
		default:
			return false;
		}
	}

	/** 1103 {Short sub, ...} */
	private void magic(World.Role r, Wire.In m, Vector out) {
		int sub = m.i(0);
		switch (sub) {
		case Const.SCRIPT_QUERY_MASTERSTROCK:
		case Const.SCRIPT_QUERY_MASTERSGENRE:
		case Const.SCRIPT_QUERY_MASTERSGENRESKILL:
			Game.add(out, tab(r, sub - Const.SCRIPT_QUERY_MASTERSTROCK));
			break;
		case Const.SCRIPT_QUERY_SKILLMERIDIAN:
			Game.add(out, tab(r, MERIDIAN));
			break;
		case Const.SCRIPT_QUERY_MASTERSGENRECHSUBSET:
			// {Short 65, Int group, Int gridId}: one row per level of the skill
			group(r, m.i(1), m.i(2), out);
			break;
		case Const.SCRIPT_QUERY_SKILLMERIDIANSUB:
			// {Short 67, Int meridian}
			Game.add(out, points(r, m.i(1)));
			break;
		case Const.SCRIPT_QUERY_STUDY:
			// a page {Short 35, Int npcId, Short page, Short lines}, or learn {Short 35, Int id, Int npcId}
			if (m.size() == 3) {
				learn(r, m.i(1), false, out);
			} else {
				Game.add(out, page(r, sub, 0, m.i(2), m.i(3)));
			}
			break;
		case Const.SCRIPT_QUERY_SYNMAGIC:
		case Const.SCRIPT_QUERY_MYLIVEMAGIC:
			// {Short sub, Short page, Short lines}
			Game.add(out, page(r, sub, sub == Const.SCRIPT_QUERY_MYLIVEMAGIC ? LIFE : GUILD, m.i(1), m.i(2)));
			break;
		case Const.SCRIPT_SYNMAGIC_STUDY:
			// {Short 20, Int id}
			learn(r, m.i(1), true, out);
			break;
		case LEVEL_UP:
			// {Short 58, Int id}, the packet of the window 9 button
			levelUp(r, m.i(1), out);
			break;
		case Const.SCRIPT_QUERY_SKILLSPEEDUP:
			// {Short 68, Int id}: the training ends now
			speedUp(r, m.i(1), out);
			break;
		}
	}

	/** Record R of a skill; a life skill's id is 0 until learnt, its group type * 1000 + level. */
	private static void record(Wire.Out o, Skill s) {
		if (s.tab == LIFE) {
			o.i(s.id).i(s.known ? s.id : 0).i(s.id * 1000 + s.level).str(s.training ? s.name + " (đang tu luyện)" : s.name)
					.s(s.level).s(s.max).b(s.known && !s.training && s.level < s.max ? 0 : FLAG_NONE);
		} else {
			o.i(s.id).i(s.id).i(s.id).str(s.name).s(s.level).s(s.max).b(FLAG_NONE);
		}
	}

	/** 1103 {Short 55+tab | 66, n x R}: the learnt skills of a tab of window 36. */
	private Wire.Out tab(World.Role r, int tab) {
		Wire.Out o = new Wire.Out(Const._MSG_MAGICINFO).s(tab == MERIDIAN ? Const.SCRIPT_QUERY_SKILLMERIDIAN
				: Const.SCRIPT_QUERY_MASTERSTROCK + tab);
		Vector v = of(r);
		for (int k = 0; k < v.size(); k++) {
			Skill s = (Skill) v.elementAt(k);
			if (s.tab == tab && s.known) record(o, s);
		}
		return o;
	}

	/** 1103 {Short 65, Int group, Int gridId, n x R}: level i of the skill, learnt or not. */
	private void group(World.Role r, int id, int gridId, Vector out) {
		Skill s = find(r, id);
		if (s == null) return;
		Wire.Out o = new Wire.Out(Const._MSG_MAGICINFO).s(Const.SCRIPT_QUERY_MASTERSGENRECHSUBSET).i(id).i(gridId);
		for (int i = 1; i <= s.max; i++) {
			o.i(s.id).i(s.id * 1000 + i).i(s.id).str(s.name + " tầng " + i).s(s.level >= i ? i : 0).s(i).b(FLAG_NONE);
		}
		Game.add(out, o);
	}

	/** 1103 {Short 67, n x R}: one point per level of the meridian, open up to its level. */
	private Wire.Out points(World.Role r, int id) {
		Wire.Out o = new Wire.Out(Const._MSG_MAGICINFO).s(Const.SCRIPT_QUERY_SKILLMERIDIANSUB);
		Skill s = find(r, id);
		for (int i = 1; s != null && i <= s.max; i++) {
			o.i(s.id).i(s.id * 10 + i).i(s.id).str(s.name + " huyệt " + i).s(s.level >= i ? 1 : 0).s(1).b(FLAG_NONE);
		}
		return o;
	}

	/** 1103 {Short sub, Short pages, n x R}: one page of the master's, the guild's or the life skills. */
	private Wire.Out page(World.Role r, int sub, int tab, int page, int lines) {
		Vector v = of(r), list = new Vector();
		for (int k = 0; k < v.size(); k++) {
			Skill s = (Skill) v.elementAt(k);
			if (sub == Const.SCRIPT_QUERY_STUDY ? s.taught : s.tab == tab) {
				list.addElement(s);
			}
		}
		lines = Math.max(1, lines);
		int pages = Math.max(1, (list.size() + lines - 1) / lines);
		Wire.Out o = new Wire.Out(Const._MSG_MAGICINFO).s(sub).s(pages);
		for (int k = page * lines; k < list.size() && k < (page + 1) * lines; k++) record(o, (Skill) list.elementAt(k));
		return o;
	}

	/** Learns a skill from the master (or the guild): level 1, LEARN_COST taken. */
	private void learn(World.Role r, int id, boolean guild, Vector out) {
		Skill s = find(r, id);
		if (s == null || (s.tab == GUILD) != guild || s.tab == LIFE || s.tab == MERIDIAN) {
			notice(out, "Học", "Không có kỹ năng này!");
		} else if (s.known && s.level > 0) {
			notice(out, s.name, "Bạn đã học " + s.name + " rồi!");
		} else if (r.money < LEARN_COST) {
			notice(out, s.name, "Không đủ " + LEARN_COST + " lượng bạc để học " + s.name + "!");
		} else {
			r.money -= LEARN_COST;
			s.known = true;
			s.level = 1;
			money(r, out);
			if (s.tab < MERIDIAN) Game.add(out, tab(r, s.tab));
			notice(out, s.name, "Bạn đã học được " + s.name + ".");
		}
	}

	private static int cost(Skill s) {
		return (s.level + 1) * LEVEL_COST;
	}

	/** Level up: martial skills and meridians at once; a life skill starts its training step. */
	private void levelUp(World.Role r, int id, Vector out) {
		Skill s = find(r, id);
		if (s == null || !s.known) {
			notice(out, "Thăng cấp", "Bạn chưa học kỹ năng này!");
		} else if (s.level >= s.max) {
			notice(out, s.name, s.name + " đã đạt cấp cao nhất!");
		} else if (s.training) {
			notice(out, s.name, s.name + " đang tu luyện!");
		} else if (r.money < cost(s)) {
			notice(out, s.name, "Không đủ " + cost(s) + " lượng bạc!");
		} else {
			r.money -= cost(s);
			money(r, out);
			if (s.tab == LIFE) {
				s.training = true;
				// the notice's button speeds the training up (1103/68 with the id)
				Game.add(out, new Wire.Out(Const._MSG_MAGICINFO).s(Const.SCRIPT_QUERY_SKILLSPEEDUP).str(s.name)
						.str("Đang tu luyện " + s.name + " lên cấp " + (s.level + 1) + ".").str(SPEED_UP).str("")
						.b(3).i(Const._MSG_MAGICINFO).s(LEVEL_UP).i(s.id));
				return;
			}
			s.level++;
			Game.add(out, tab(r, s.tab));
			if (s.tab == MERIDIAN) Game.add(out, points(r, s.id));
			notice(out, s.name, s.name + " đã lên cấp " + s.level + ".");
		}
	}

	/** Ends a life skill's training step at once. */
	private void speedUp(World.Role r, int id, Vector out) {
		Skill s = find(r, id);
		if (s == null || !s.training) {
			notice(out, "Tu luyện", "Không có kỹ năng đang tu luyện!");
			return;
		}
		s.training = false;
		s.level++;
		Game.add(out, page(r, Const.SCRIPT_QUERY_MYLIVEMAGIC, LIFE, 0, 10));
		notice(out, s.name, s.name + " đã lên cấp " + s.level + ".");
	}

	/** 1032 {Byte 8, Int typeId, ...} a skill's description; {Byte 9, Int id, Int typeId, ...} its next level. */
	private boolean query(World.Role r, Wire.In m, Vector out) {
		int sub = m.i(0);
		if (sub == Const.MSG_MAGICTYPE_QUERYSKILL) {
			Skill s = find(r, m.i(1));
			if (s == null) s = find(r, m.i(1) / 1000);
			if (s == null) s = find(r, m.i(1) / 10);
			if (s == null) return false;
			// {Byte 8, Int typeId, Str name, Str text}
			Game.add(out, new Wire.Out(Const._MSG_ITEMTYPEINFO).b(sub).i(m.i(1)).str(s.name)
					.str(s.name + ": cấp " + s.level + "/" + s.max + "."));
			return true;
		}
		if (sub != Const.NSG_MAGICTYPE_QUERYPARTICULAR) return false;
		// the skill: the id given, else the type id / 1000 (type id = id * 1000 + level)
		Skill s = find(r, m.i(1) != 0 ? m.i(1) : m.i(2) / 1000);
		if (s == null) return false;
		// {Byte 9, Int typeId, Str name, Str text, Str button, Str confirm, Byte 3, the packet}
		String text = s.level >= s.max ? s.name + " đã đạt cấp cao nhất." : s.name + " lên cấp " + (s.level + 1)
				+ (s.tab == LIFE ? " cần tu luyện, " : ", ") + "tốn " + cost(s) + " lượng bạc.";
		Game.add(out, new Wire.Out(Const._MSG_ITEMTYPEINFO).b(sub).i(m.i(2)).str(s.name).str(text)
				.str(s.tab == LIFE ? "Tu luyện" : s.level == 0 ? LEARN : UPGRADE).str("")
				.b(3).i(Const._MSG_MAGICINFO).s(LEVEL_UP).i(s.id));
		return true;
	}

	/** 1103/68 with no button: a notice in window 9. */
	private static void notice(Vector out, String title, String text) {
		Game.add(out, new Wire.Out(Const._MSG_MAGICINFO).s(Const.SCRIPT_QUERY_SKILLSPEEDUP).str(title).str(text)
				.str("").str("").b(0));
	}

	/** 1017 {Int uid, Byte 1, Short _USERINFO_MONEY_INT, Int money} */
	private static void money(World.Role r, Vector out) {
		Game.add(out, new Wire.Out(Const._MSG_USERATTRIB).i(r.id).b(1).s(15).i(r.money));
	}
}
