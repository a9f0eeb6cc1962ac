/*
 * Stand-in for the game's server, for running and testing the client. It is not the real
 * server: it only speaks the client's framing and answers from a small in-memory world.
 */
package stubs;

import java.util.Hashtable;
import java.util.Vector;

/**
 * The stand-in's whole world, kept in memory: one account, one server line, the account's
 * roles, one map with its portal, three NPCs and one other player. Later features (items, shop,
 * skills, pet, chat ...) add their data here.
 */
public class World {
	/** The one account. */
	public static final String ACCOUNT = "tester";
	public static final String PASSWORD = "123456";

	/** The one server line of the server list. */
	public static final String SERVER_NAME = "Máy chủ thử";
	/** Server line status byte: 1 = open. */
	public static final int SERVER_OPEN = 1;

	/** The one map: 24 x 24 cells of 16 x 16 pixels, no tiles, no blocked cells. */
	public static final int MAP_ID = 1001;
	public static final int MAP_TYPE = 0;
	public static final int MAP_INDEX = 1;
	public static final String MAP_NAME = "Làng Thử";
	public static final int MAP_COLS = 24, MAP_ROWS = 24, MAP_CELL = 16;
	/** Where a new role enters, and where it looks (direction). */
	public static final int START_X = 10, START_Y = 12, START_DIR = 0;

	/**
	 * A role (character). look = sex (1, 2) * 100000 + profession (1..6) * 10000, as the client's
	 * create-role window builds it.
	 */
	public static class Role {
		public int id, look, level, prof, hair = 1;
		public String name;
		public int mapId = MAP_ID, x = START_X, y = START_Y, dir = START_DIR;
		public int life = 500, maxLife = 500, mana = 200, maxMana = 200;
		public int money = 10000, savedMoney = 0, emoney = 100, exp = 0, maxExp = 1000;
		public int bagSize = 40, moveSpeed = 6;

		public Role(int id, String name, int look, int level, int prof) {
			this.id = id;
			this.name = name;
			this.look = look;
			this.level = level;
			this.prof = prof;
		}
	}

	/** An NPC standing on the map; type is a Const.NPC_* code. */
	public static class Npc {
		public int id, x, y, look, type, level;
		public String name;

		public Npc(int id, String name, int x, int y, int look, int type, int level) {
			this.id = id;
			this.name = name;
			this.x = x;
			this.y = y;
			this.look = look;
			this.type = type;
			this.level = level;
		}
	}

	/** A portal cell: index (1..), cell, and the cell it leads to on the same map. */
	public static class Portal {
		public int idx, x, y, toX, toY;

		public Portal(int idx, int x, int y, int toX, int toY) {
			this.idx = idx;
			this.x = x;
			this.y = y;
			this.toX = toX;
			this.toY = toY;
		}
	}

	/** account name -> password */
	public final Hashtable passwords = new Hashtable();
	/** account name -> Vector of Role */
	public final Hashtable roles = new Hashtable();
	public final Vector npcs = new Vector();
	public final Vector portals = new Vector();
	/** The other player walking on the map (shown to every role in the world). */
	public final Role other;
	private int nextRoleId = 1000001;
	private int otherStep;

	public World() {
		passwords.put(ACCOUNT, PASSWORD);
		Vector v = new Vector();
		v.addElement(new Role(nextRoleId++, "Kiếm Khách", 110000, 10, 1));
		roles.put(ACCOUNT, v);
		// All NPCs of the map (those of the parts too) stand 3 or more cells apart in x or in y:
		// the route finder moves a target within 2 cells of a listed NPC onto the first such NPC.
		npcs.addElement(new Npc(100001, "Thương Nhân", 6, 8, 310100, 1, 30));
		npcs.addElement(new Npc(100002, "Sứ Giả", 14, 8, 310200, 2, 30));
		npcs.addElement(new Npc(100003, "Thủ Kho", 11, 17, 310300, 3, 30));
		portals.addElement(new Portal(1, 21, 21, 3, 3));
		other = new Role(2000001, "Lữ Khách", 220000, 12, 2);
		other.x = 8;
		other.y = 12;
	}

	public synchronized boolean checkPassword(String account, String password) {
		return password != null && password.equals(passwords.get(account));
	}

	/** The roles of an account (never null). */
	public synchronized Vector rolesOf(String account) {
		Vector v = (Vector) roles.get(account);
		if (v == null) {
			v = new Vector();
			roles.put(account, v);
		}
		return v;
	}

	public synchronized Role findRole(String account, int roleId) {
		Vector v = rolesOf(account);
		for (int k = 0; k < v.size(); k++) {
			Role r = (Role) v.elementAt(k);
			if (r.id == roleId) return r;
		}
		return null;
	}

	/** Adds a role; returns null with the reason in why[0] if the name is empty or taken. */
	public synchronized Role createRole(String account, String name, int look, int prof, String[] why) {
		name = name == null ? "" : name.trim();
		if (name.length() == 0) {
			why[0] = "Tên nhân vật không được để trống!";
			return null;
		}
		for (java.util.Enumeration e = roles.elements(); e.hasMoreElements();) {
			Vector v = (Vector) e.nextElement();
			for (int k = 0; k < v.size(); k++) {
				if (((Role) v.elementAt(k)).name.equals(name)) {
					why[0] = "Tên nhân vật đã tồn tại!";
					return null;
				}
			}
		}
		Role r = new Role(nextRoleId++, name, look, 1, prof);
		rolesOf(account).addElement(r);
		return r;
	}

	public synchronized Portal findPortal(int idx) {
		for (int k = 0; k < portals.size(); k++) {
			Portal p = (Portal) portals.elementAt(k);
			if (p.idx == idx) return p;
		}
		return null;
	}

	/** Moves the other player one cell along a small square; returns its new direction. */
	public synchronized int stepOther() {
		// Sides in order right, down, left, up, three steps each; directions as the client's
		// MapObject: 0 down, 1 right, 2 up, 3 left.
		int side = (otherStep / 3) % 4;
		otherStep++;
		int[] dx = {1, 0, -1, 0}, dy = {0, 1, 0, -1}, dirs = {1, 0, 3, 2};
		other.x += dx[side];
		other.y += dy[side];
		other.dir = dirs[side];
		return other.dir;
	}
}
