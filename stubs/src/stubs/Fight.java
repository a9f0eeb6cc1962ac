/*
 * Stand-in for the game's server, for running and testing the client. It is not the real
 * server: it only speaks the client's framing and answers from a small in-memory world.
 */
package stubs;

import java.util.Hashtable;
import java.util.Vector;

import work.api.Const;

/**
 * Fighting: a wolf and a tiger boss of a hostile camp that fight back, the normal attack and two
 * skills, the user's death and revival, a reward and a drop for each kill, the boss's loot roll,
 * a duel with the other player, and a team PK against his team when the user has a team.
 */
public class Fight implements Game.Part {
	/** The monsters (their camp is hostile to every role) and their blows. */
	public static final int WOLF = 100051, BOSS = 100052, CAMP = 9;
	public static final int WOLF_HIT = 40, BOSS_HIT = 120;
	/** Skill ids: the normal attack and two skills (power = damage multiple, mana, cool-down). */
	public static final int NORMAL = 1000, BLAZE = 2001, THUNDER = 2002;
	public static final int[][] SKILLS = {
			// id, power, mana, cool-down ms, cool-down group, range
			{NORMAL, 1, 0, 0, 0, 1}, {BLAZE, 2, 20, 3000, 1, 3}, {THUNDER, 3, 40, 5000, 2, 3}};
	public static final String[] SKILL_NAMES = {"Đánh thường", "Liệt Hỏa Chưởng", "Phong Lôi Kiếm"};
	/** A monster's life (as the 2030 of Game sends it) and a kill's reward. */
	public static final int MOB_LIFE = 1000, REWARD_MONEY = 30, REWARD_EXP = 50;
	/** Revival choices of the death box: back to the start, or here for REVIVE_COST money. */
	public static final int REVIVE_TOWN = 0, REVIVE_HERE = 1, REVIVE_COST = 10;
	/** The boss's loot: roll number, item type, name. */
	public static final int ROLL_ACTION = 1;
	public static final Object[][] LOOT = {{new Integer(1), new Integer(1100101), "Nanh Hổ"},
			{new Integer(2), new Integer(1100102), "Da Hổ"}};
	/** The points of an agreed roll, and the other player's life in a duel. */
	public static final int ROLL_POINTS = 87, DUEL_LIFE = 300;
	/** The other player's team mate in a team PK (not on the map) and its level. */
	public static final int MATE = 2000009, MATE_LEVEL = 14;
	public static final String MATE_NAME = "Tiểu Hầu";
	/** A dead monster comes back after this long. */
	public static final int RESPAWN_MS = 8000;

	private final World world;
	private final GameServer server;
	private final Game game;
	/** monster id -> int[] {life} */
	private final Hashtable mobs = new Hashtable();
	/** role id -> int[] {the other player's life, 1 in a team PK} while they duel */
	private final Hashtable duels = new Hashtable();
	private int group;

	public Fight(World world, GameServer server, Game game) {
		this.world = world;
		this.server = server;
		this.game = game;
		world.npcs.addElement(new World.Npc(WOLF, "Sói Hoang", 12, 11, 310800, 100, 8));
		world.npcs.addElement(new World.Npc(BOSS, "Hổ Vương", 8, 14, 310900, 100, 20));
		mobs.put(new Integer(WOLF), new int[] {MOB_LIFE});
		mobs.put(new Integer(BOSS), new int[] {MOB_LIFE});
	}

	/** The monsters' camp and the hostile camps, the normal attack and the skills. */
	public synchronized void enterWorld(Peer p, World.Role r, Vector out) {
		duels.remove(new Integer(r.id));
		Wire.Out[] camps = camps();
		for (int k = 0; k < camps.length; k++) Game.add(out, camps[k]);
		Game.add(out, skill(new Wire.Out(Const._MSG_MAGICINFO).s(Const.SCRIPT_MAGIC_ATTACK).b(1), 0));
		Wire.Out o = new Wire.Out(Const._MSG_MAGICINFO).s(Const.SCRIPT_MAGICTYPE_QUERY_MAGIC).b(SKILLS.length - 1);
		for (int k = 1; k < SKILLS.length; k++) skill(o, k);
		Game.add(out, o);
	}

	public synchronized boolean handle(Peer p, Wire.In m, Vector out) {
		World.Role r = p.role;
		if (r == null) return false;
		switch (m.cmd) {
		case Const._MSG_BATTLEACT:
			return attack(r, m, out);
		case Const._MSG_BATTLEEND:
			return revive(r, m, out);
		case Const._MSG_REHEARSE:
			return duel(r, m, out);
		case Const._MSG_BATTLEMODE:
			return teamPk(r, m, out);
		case Const._MSG_ROLLITEM:
			// {Short action, Byte 1, Short roll, Byte agree} -> {Short action, Byte 1, Str text}
			Object[] item = LOOT[(m.i(2) - 1) % LOOT.length];
			Game.add(out, new Wire.Out(Const._MSG_ROLLITEM).s(m.i(0)).b(1).str(m.i(3) == 1
					? "Bạn tung được " + ROLL_POINTS + " điểm, nhận " + item[2] + "!"
					: "Bạn bỏ qua " + item[2] + "."));
			return true;
		default:
			return false;
		}
	}

	/** 1146 {Int id, Byte 1, Short 15 (_NPCINFO_CAMP), Int camp} per monster, 1158 {Byte 0, Byte 1, Int camp}. */
	private static Wire.Out[] camps() {
		return new Wire.Out[] {new Wire.Out(Const._MSG_NPCATTRIB).i(WOLF).b(1).s(15).i(CAMP),
				new Wire.Out(Const._MSG_NPCATTRIB).i(BOSS).b(1).s(15).i(CAMP),
				new Wire.Out(Const._MSG_BATTLEMODE).b(0).b(1).i(CAMP)};
	}

	/** 1103 record: the 22 ItemEx.SKILLINFO_* values of SKILLS[k]. */
	private static Wire.Out skill(Wire.Out o, int k) {
		int[] s = SKILLS[k];
		return o.str(SKILL_NAMES[k]).i(s[0]).b(1).b(10).i(0).b(s[2] > 0 ? 2 : 0).i(s[2] * 10 + 2).b(0)
				.b(10 /* enemies */).b(0).b(0).i(0).b(s[5]).i(0).i(0).b(0).i(0).i(0).i(s[4]).b(0).b(0).b(0);
	}

	/**
	 * 1041 {Int action, Int attacker, Int attackerType, Int target, Int targetType, Int skill, Int
	 * level, Short x, Short y}: damage = (50 + 5 * level) * the skill's power; a monster that lives
	 * hits back.
	 */
	private boolean attack(World.Role r, Wire.In m, Vector out) {
		int[] s = null;
		for (int k = 0; k < SKILLS.length; k++) if (SKILLS[k][0] == m.i(5)) s = SKILLS[k];
		int target = m.i(3);
		int[] mob = (int[]) mobs.get(new Integer(target));
		int[] duel = (int[]) duels.get(new Integer(r.id));
		boolean rival = target == world.other.id && duel != null;
		if (s == null || r.life <= 0 || ((mob == null || mob[0] <= 0) && !rival)) return false;
		if (r.mana < s[2]) {
			Game.add(out, new Wire.Out(Const._MSG_CLIENTSTRING).str("Không đủ nội lực!"));
			return true;
		}
		if (s[2] > 0) {
			r.mana -= s[2];
			Game.add(out, attrib(r, 12 /* _USERINFO_MANA_INT */, r.mana));
		}
		int[] life = rival ? duel : mob;
		int damage = (50 + 5 * r.level) * s[1];
		life[0] = Math.max(0, life[0] - damage);
		int code = rival ? 6 : 3;
		int g = nextGroup();
		Wire.Out fx = new Wire.Out(Const._MSG_BATTLEACKEFFECT).s(g).b(s[3] > 0 ? 2 : 1);
		// the hit: 22 = damage shown, life set; a dead monster (data1 10 * 10^8) is removed; a
		// beaten rival keeps 1 life (at 0 the client lays him dead)
		fx.i(target).i(code * 10000 + 22 * 10 + 1).i(damage).i(life[0] == 0 && !rival ? 1000000000 : 0)
				.i(rival ? Math.max(1, life[0]) : life[0]);
		// the cool-down of the skill's group on the user: 37 = group, milliseconds
		if (s[3] > 0) fx.i(r.id).i(37 * 10).i(s[4]).i(s[3]).i(0);
		Game.add(out, fx);
		Game.add(out, blow(s[0], r.id, target, 0, code, g));
		if (rival) {
			if (life[0] == 0) {
				duels.remove(new Integer(r.id));
				Game.add(out, new Wire.Out(Const._MSG_REHEARSE).b(Const.REHEARSE_COLSE)
						.str(duel[1] == 1 ? "Đội bạn đã thắng trận PK tổ đội!" : "Bạn đã thắng trận tỷ thí!"));
			}
		} else if (life[0] == 0) {
			killed(r, target, out);
		} else {
			hitBack(r, target, target == BOSS ? BOSS_HIT : WOLF_HIT, out);
		}
		return true;
	}

	/** 1042 {Int skill * 1000 + level, Int attacker, Int target, Int otherData, Int 0} */
	private static Wire.Out blow(int skill, int attacker, int target, int attackerCode, int targetCode, int g) {
		return new Wire.Out(Const._MSG_BATTLE_ACK).i(skill * 1000 + 1).i(attacker).i(target)
				.i(g * 100000 + targetCode * 1000 + attackerCode * 10 + 1).i(0);
	}

	private int nextGroup() {
		group = group % 30000 + 1;
		return group;
	}

	private static Wire.Out attrib(World.Role r, int k, int v) {
		return new Wire.Out(Const._MSG_USERATTRIB).i(r.id).b(1).s(k).i(v);
	}

	/** The monster's blow; at 0 life the user falls: the death bit and the revival box. */
	private void hitBack(World.Role r, int mob, int damage, Vector out) {
		r.life = Math.max(0, r.life - damage);
		int g = nextGroup();
		Game.add(out, new Wire.Out(Const._MSG_BATTLEACKEFFECT).s(g).b(1).i(r.id).i(22 * 10 + 1).i(damage).i(0).i(r.life));
		Game.add(out, blow(NORMAL, mob, r.id, 3, 0, g));
		if (r.life > 0) return;
		// 1017 {Int uid, Byte 2, (Short 10 life, Int 0), (Short 33 effect, Int death bit)}
		Game.add(out, new Wire.Out(Const._MSG_USERATTRIB).i(r.id).b(2).s(10).i(0).s(33).i(0x20));
		Game.add(out, new Wire.Out(Const._MSG_BATTLEEND).b(Const.BATTLEENDMSG_REBORN)
				.str("Bạn đã bị đánh bại! Chọn cách hồi sinh:").b(2).str("Về thành hồi sinh").str("Hồi sinh tại chỗ (" + REVIVE_COST + " lượng)"));
	}

	/** The reward and drop (and the boss's loot roll); the monster comes back later. */
	private void killed(World.Role r, final int mob, Vector out) {
		r.money += REWARD_MONEY;
		r.exp += REWARD_EXP;
		// {Byte 9, Int npc, Byte 2, (1 money, n), (3 exp, n), Byte 1, (Int icon, Int item type)}
		Game.add(out, new Wire.Out(Const._MSG_BATTLEEND).b(Const.BATTLEENDMSG_AWARD_ITEM).i(mob).b(2)
				.i(1).i(REWARD_MONEY).i(3).i(REWARD_EXP).b(1).i(1001).i(1100001));
		Game.add(out, new Wire.Out(Const._MSG_USERATTRIB).i(r.id).b(2).s(15).i(r.money).s(18).i(r.exp));
		if (mob == BOSS) {
			Wire.Out o = new Wire.Out(Const._MSG_ROLLITEM).s(ROLL_ACTION).b(0).b(LOOT.length);
			for (int k = 0; k < LOOT.length; k++) {
				int type = ((Integer) LOOT[k][1]).intValue();
				o.i(((Integer) LOOT[k][0]).intValue()).i(type).str((String) LOOT[k][2]).i(type);
			}
			Game.add(out, o);
		}
		Thread t = new Thread(new Runnable() {
			public void run() {
				try {
					Thread.sleep(RESPAWN_MS);
				} catch (InterruptedException e) {
					return;
				}
				respawn(mob);
			}
		});
		t.setDaemon(true);
		t.start();
	}

	private synchronized void respawn(int mob) {
		((int[]) mobs.get(new Integer(mob)))[0] = MOB_LIFE;
		Wire.Out info = null;
		for (int k = 0; k < world.npcs.size(); k++) {
			World.Npc n = (World.Npc) world.npcs.elementAt(k);
			if (n.id == mob) info = Game.npcInfo(n);
		}
		Wire.Out[] camps = camps();
		Vector all = server.peersInWorld();
		for (int k = 0; k < all.size(); k++) {
			Peer p = (Peer) all.elementAt(k);
			p.push(info);
			for (int i = 0; i < camps.length; i++) p.push(camps[i]);
		}
	}

	/** 1049 {Short 1, Byte choice, Int id}: the dead user is revived, in town or here. */
	private boolean revive(World.Role r, Wire.In m, Vector out) {
		if (m.i(0) != 1 || m.i(2) != r.id || r.life > 0) return false;
		r.life = r.maxLife;
		if (m.i(1) == REVIVE_HERE) {
			r.money -= REVIVE_COST;
			Game.add(out, attrib(r, 15, r.money));
		} else {
			r.x = World.START_X;
			r.y = World.START_Y;
			Game.add(out, new Wire.Out(Const._MSG_ACTION).i(0).i(r.id).s(r.x).s(r.y).s(r.dir).i(0).s(Const.actionReborn));
		}
		Game.add(out, new Wire.Out(Const._MSG_USERATTRIB).i(r.id).b(2).s(10).i(r.life).s(33).i(0));
		return true;
	}

	/**
	 * 1157 {Short 2, Int user, Int other}: the other player takes up the challenge and asks back
	 * (1157 {Byte 2, Int other, Str text}), or, when the user has a team without him, his team
	 * does (1158 {Byte 6, Int other, Str text}); {Short 3, Int user, Int other}: the duel begins,
	 * a count-down and the rival.
	 */
	private boolean duel(World.Role r, Wire.In m, Vector out) {
		int other = world.other.id;
		if (m.i(2) != other) return false;
		Social.Team team = ((Social) game.part(Social.class)).teamOf(r.id);
		if (m.i(0) == Const.REHEARSE_INVITE_REQUEST && team != null && !team.members.contains(Integer.valueOf(other))) {
			Game.add(out, new Wire.Out(Const._MSG_BATTLEMODE).b(Const.BATTLE_TEAM_PK_RESURE).i(other)
					.str("Đội của " + world.other.name + " nhận lời. Cả đội vào trận PK tổ đội?"));
		} else if (m.i(0) == Const.REHEARSE_INVITE_REQUEST) {
			Game.add(out, new Wire.Out(Const._MSG_REHEARSE).b(Const.REHEARSE_INVITE_REQUEST).i(other)
					.str(world.other.name + " nhận lời thách đấu. Bắt đầu tỷ thí?"));
		} else if (m.i(0) == Const.REHEARSE_INVITE_TEAM_RESURE) {
			duels.put(new Integer(r.id), new int[] {DUEL_LIFE, 0});
			Game.add(out, new Wire.Out(Const._MSG_REHEARSE).b(Const.REHEARSE_START_COUNTDOWN).i(3));
			Game.add(out, new Wire.Out(Const._MSG_REHEARSE).b(Const.REHEARSE_SEND_RIVAL_ID).i(other));
		} else {
			return false;
		}
		return true;
	}

	/**
	 * 1158 {Byte 6, Int user, Int other}: the team PK accepted: a count-down and the rival team
	 * (1158 {Byte 2, Short 1 page, Byte 2, 2 x (Int id, Str name, Short level)}), which the page
	 * requests 1158 {Short 2, Short page, Short lines} get again.
	 */
	private boolean teamPk(World.Role r, Wire.In m, Vector out) {
		if (m.i(0) == Const.BATTLE_TEAM_PK_RESURE && m.i(2) == world.other.id) {
			duels.put(new Integer(r.id), new int[] {DUEL_LIFE, 1});
			Game.add(out, new Wire.Out(Const._MSG_REHEARSE).b(Const.REHEARSE_START_COUNTDOWN).i(3));
		} else if (m.i(0) != Const.BATTLE_MODE_PK) {
			return false;
		}
		Game.add(out, new Wire.Out(Const._MSG_BATTLEMODE).b(Const.BATTLE_MODE_PK).s(1).b(2)
				.i(world.other.id).str(world.other.name).s(world.other.level).i(MATE).str(MATE_NAME).s(MATE_LEVEL));
		return true;
	}
}
