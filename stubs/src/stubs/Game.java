/*
 * Stand-in for the game's server, for running and testing the client. It is not the real
 * server: it only speaks the client's framing and answers from a small in-memory world.
 */
package stubs;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import work.api.Const;

/**
 * What the stand-in answers to each message. Layouts list the tagged values after the cmd;
 * message numbers and sub-codes are the client's Const values.
 */
public class Game {
	/** A refusal is the request's own message number with {Byte REFUSED, Str text}. */
	public static final int REFUSED = 2;
	/** 1080 sub-codes: 0 role list (server to client), 1 create a role (client to server). */
	public static final int ROLE_LIST = 0, ROLE_CREATE = 1;
	/**
	 * Value positions in a 1080 create request {Byte 1, Str name, Int look, Byte profession,
	 * Byte sex}; the sex byte is not kept (the look holds it).
	 */
	public static int CREATE_NAME = 1, CREATE_LOOK = 2, CREATE_PROF = 3;
	/** The 1006 user info starts with this sub-type byte (slot 0), then the 48 _USERINFO_ values. */
	public static final int USERINFO_FULL = 1;
	/** Chunk size of a 1407 map buffer (one HTTP reply stays far under 32 KB). */
	public static final int MAP_CHUNK = 4096;

	/** A part of the stand-in that answers the messages of some jobs (items, chat, ...). */
	public interface Part {
		/** Like Game.handle: answers go to out; false when the message is not this part's. */
		boolean handle(Peer p, Wire.In m, Vector out);

		/** Role r of peer p has entered the world: what this part sends at the start. */
		void enterWorld(Peer p, World.Role r, Vector out);
	}

	private final World world;
	private final GameServer server;
	/** The parts asked in turn for a message that the login and map code here does not take. */
	private final Vector parts = new Vector();

	public Game(World world, GameServer server) {
		this.world = world;
		this.server = server;
		// the parts, one line each: parts.addElement(new Part(world, server));
		parts.addElement(new Maps(world));
		parts.addElement(new Money(world, this));
		parts.addElement(new Items(world, this));
		parts.addElement(new Guild(world, server));
		parts.addElement(new Play(world, server));
		parts.addElement(new Pets(world, this));
		parts.addElement(new Social(world, server));
		parts.addElement(new Skills(world));
		parts.addElement(new Account(world));
		parts.addElement(new Fight(world, server, this));
		parts.addElement(new Tasks(world));
		parts.addElement(new Community(world, server, this));
		parts.addElement(new Settings(this));
	}

	/** The registered part of this class, or null. */
	public Part part(Class c) {
		for (int k = 0; k < parts.size(); k++) {
			if (c.isInstance(parts.elementAt(k))) return (Part) parts.elementAt(k);
		}
		return null;
	}

	/** Handles one packet from peer p; answers go to out (byte[] packets). False: not handled. */
	public boolean handle(Peer p, Wire.In m, Vector out) {
		if (handleOwn(p, m, out)) return true;
		for (int k = 0; k < parts.size(); k++) {
			if (((Part) parts.elementAt(k)).handle(p, m, out)) return true;
		}
		return false;
	}

	private boolean handleOwn(Peer p, Wire.In m, Vector out) {
		switch (m.cmd) {
		case Const._MSG_LOGIN:
			login(p, m, out);
			return true;
		case Const._MSG_CONNECT:
			connect(p, m, out);
			return true;
		case Const._MSG_LOGIN_ROLE:
			roles(p, m, out);
			return true;
		case Const._MSG_LOGIN_GAME:
			enterGame(p, m, out);
			return true;
		case Const._MSG_WALK:
			walk(p, m);
			return true;
		case Const._MSG_ACTION:
			return action(p, m, out);
		case Const._MSG_CONNECTTIME:
			// Heartbeat {Byte 0, Int time}: echoed. Sub-codes 6..10 are reports: accepted.
			if (m.i(0) == 0) add(out, new Wire.Out(Const._MSG_CONNECTTIME).b(0).i(m.i(1)));
			return true;
		case Const._MSG_CONNECTTYPE:
		case Const._MSG_USERINFO:
			// 1074 {Byte connPlace} and the client's 1006 {Byte 1} / {Byte 15, Byte x}: accepted.
			return true;
		default:
			return false;
		}
	}

	/** 1051 {Str acc, Str pwd, Str clientStr, Int clientVec} -> 1077 server list, or refusal. */
	private void login(Peer p, Wire.In m, Vector out) {
		String acc = m.s(0);
		p.account = null;
		p.connected = false;
		p.role = null;
		p.clearPending();
		if (!world.checkPassword(acc, m.s(1))) {
			add(out, refusal(Const._MSG_LOGIN, "Sai tài khoản hoặc mật khẩu!"));
			return;
		}
		p.account = acc;
		// {Byte MSG_SERVERLIST, Short n, n x (Str name, Str "host:port", Byte status)}
		add(out, new Wire.Out(Const._MSG_LOGIN_SERVERLISTNEW).b(Const.MSG_SERVERLIST).s(1)
				.str(World.SERVER_NAME).str("127.0.0.1:" + server.gamePort()).b(World.SERVER_OPEN));
	}

	/** 1052 {Int usID, Int randdata, Str acc} -> 1080 role list, or refusal. */
	private void connect(Peer p, Wire.In m, Vector out) {
		p.connected = false;
		p.role = null;
		p.clearPending();
		if (p.account == null || m.i(0) != p.usID || m.i(1) != p.randdata || !p.account.equals(m.s(2))) {
			add(out, refusal(Const._MSG_CONNECT, "Chưa đăng nhập tài khoản!"));
			return;
		}
		p.connected = true;
		add(out, roleList(p.account));
	}

	/** 1080 {Byte 1, Str name, Int look, Byte prof} creates a role; {Byte 0} asks for the list. */
	private void roles(Peer p, Wire.In m, Vector out) {
		if (!p.connected) {
			add(out, refusal(Const._MSG_LOGIN_ROLE, "Chưa kết nối máy chủ!"));
			return;
		}
		p.role = null; // the role list is out of the world (the client's change of role asks it)
		if (m.i(0) == ROLE_CREATE) {
			String[] why = new String[1];
			if (world.createRole(p.account, m.s(CREATE_NAME), m.i(CREATE_LOOK), m.i(CREATE_PROF), why) == null) {
				add(out, refusal(Const._MSG_LOGIN_ROLE, why[0]));
				return;
			}
		}
		add(out, roleList(p.account));
	}

	/** {Byte 0, Byte n, n x (Int roleId, Str name, Int look, Short level, Byte prof)} */
	private Wire.Out roleList(String account) {
		Vector v = world.rolesOf(account);
		Wire.Out o = new Wire.Out(Const._MSG_LOGIN_ROLE).b(ROLE_LIST).b(v.size());
		for (int k = 0; k < v.size(); k++) {
			World.Role r = (World.Role) v.elementAt(k);
			o.i(r.id).str(r.name).i(r.look).s(r.level).b(r.prof);
		}
		return o;
	}

	/** 1081 {Int roleId, Byte 1} -> the enter-world batch, or refusal. */
	private void enterGame(Peer p, Wire.In m, Vector out) {
		World.Role r = p.connected ? world.findRole(p.account, m.i(0)) : null;
		if (r == null) {
			add(out, refusal(Const._MSG_LOGIN_GAME, "Nhân vật không tồn tại!"));
			return;
		}
		p.clearPending();
		p.role = r;
		add(out, userInfo(r));
		enterMap(r, Const.actionEnterMap, out);
		// 1017 {Int uid, Byte n, n x (Short attribute id, Int value)}
		add(out, new Wire.Out(Const._MSG_USERATTRIB).i(r.id).b(2)
				.s(15 /* _USERINFO_MONEY_INT */).i(r.money).s(17 /* _USERINFO_EMONEY_INT */).i(r.emoney));
		for (int k = 0; k < parts.size(); k++) ((Part) parts.elementAt(k)).enterWorld(p, r, out);
	}

	/**
	 * The map part of entering: 1110 map info, 1407 CLEAR, REF and MAP chunks, 1126 portals,
	 * 1010 {Int t, Int uid, Short x, Short y, Short dir, Int mapId, Short action}, 2030 NPCs,
	 * 1014 the other player.
	 */
	private void enterMap(World.Role r, int act, Vector out) {
		// 1110 {Int type, Int mapId, Int mapIndex, Str name}: the arguments of MapEx.setMap
		add(out, new Wire.Out(Const._MSG_MAPINFO).i(World.MAP_TYPE).i(r.mapId).i(World.MAP_INDEX).str(World.MAP_NAME));
		// 1407 {Byte ACT_MAP_CLEAR}: the client drops map buffers left from before
		add(out, new Wire.Out(Const._MSG_MAPDATA).b(Const.ACT_MAP_CLEAR));
		mapData(Const.ACT_MAP_REF, Const.ACT_MAP_REF_END, zip(mapRef()), out);
		mapData(Const.ACT_MAP_MAP, Const.ACT_MAP_MAP_END, zip(mapCells()), out);
		// 1126 {Byte MSG_PORTAL, Byte n, n x (Byte index, Short x, Short y)}
		Wire.Out o = new Wire.Out(Const._MSG_MAPPORTAL).b(Const.MSG_PORTAL).b(world.portals.size());
		for (int k = 0; k < world.portals.size(); k++) {
			World.Portal pt = (World.Portal) world.portals.elementAt(k);
			o.b(pt.idx).s(pt.x).s(pt.y);
		}
		add(out, o);
		add(out, action(r, act));
		for (int k = 0; k < world.npcs.size(); k++) add(out, npcInfo((World.Npc) world.npcs.elementAt(k)));
		add(out, playerInfo(world.other));
	}

	/** 1407 {Byte sub, Buf chunk} for each chunk of one buffer, then 1407 {Byte sub_END}. */
	private static void mapData(int sub, int subEnd, byte[] data, Vector out) {
		for (int off = 0; off < data.length; off += MAP_CHUNK) {
			byte[] c = new byte[Math.min(MAP_CHUNK, data.length - off)];
			System.arraycopy(data, off, c, 0, c.length);
			add(out, new Wire.Out(Const._MSG_MAPDATA).b(sub).buf(c));
		}
		add(out, new Wire.Out(Const._MSG_MAPDATA).b(subEnd));
	}

	/** REF: short build count 0, short image count 0 (no tiles to draw). */
	public static byte[] mapRef() {
		return new byte[4];
	}

	/** MAP: [0][cols][rows][cellW][cellH], one tile byte per cell (FF = none), 3 bit grids. */
	public static byte[] mapCells() {
		int cells = World.MAP_COLS * World.MAP_ROWS, grid = (cells + 7) / 8;
		byte[] d = new byte[5 + cells + 3 * grid];
		d[1] = (byte) World.MAP_COLS;
		d[2] = (byte) World.MAP_ROWS;
		d[3] = (byte) World.MAP_CELL;
		d[4] = (byte) World.MAP_CELL;
		for (int k = 0; k < cells; k++) d[5 + k] = (byte) 0xFF;
		return d;
	}

	/** Single-entry zip data, as ZipMe unpacks it. */
	public static byte[] zip(byte[] data) {
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			ZipOutputStream z = new ZipOutputStream(bos);
			z.putNextEntry(new ZipEntry("data"));
			z.write(data);
			z.closeEntry();
			z.close();
			return bos.toByteArray();
		} catch (IOException e) {
			throw new RuntimeException(e.toString());
		}
	}

	/** 1006: sub-type byte, then the 48 values of _USERINFO_HAIR_SHORT (1) .. MAKEEUDBUILD (48). */
	private static Wire.Out userInfo(World.Role r) {
		Wire.Out o = new Wire.Out(Const._MSG_USERINFO).b(USERINFO_FULL);
		o.s(r.hair).i(r.id).i(r.look).str(r.name).b(r.level).b(r.prof * 10).b(0).s(0).s(r.bagSize); // 1-9; the profession byte is school * 10 (User.getScan)
		o.i(r.life).i(r.maxLife).i(r.mana).i(r.maxMana).s(0); // 10-14
		o.i(r.money).i(r.savedMoney).i(r.emoney).i(r.exp).i(r.maxExp); // 15-19
		o.str("").b(0).b(0); // 20 mate, 21 god status, 22 syn rank
		for (int k = 23; k <= 32; k++) o.i(0); // enemy and ally guilds
		o.i(0).i(0).i(r.x).i(r.y); // 33 effect, 34 weapon, 35/36 cell
		o.i(0).str("").b(0).i(0).b(0).str(""); // 37 syn id, 38 syn name, 39 strength, 40, 41 auto-join, 42 title
		o.s(100).i(0).s(0).s(0).s(r.moveSpeed).b(0); // 43 max level, 44 camp, 45/46 resume, 47 speed, 48
		return o;
	}

	/** 1010 {Int t, Int uid, Short x, Short y, Short dir, Int data = mapId, Short action} */
	private static Wire.Out action(World.Role r, int act) {
		return new Wire.Out(Const._MSG_ACTION).i((int) (System.currentTimeMillis() % 1000000000L))
				.i(r.id).s(r.x).s(r.y).s(r.dir).i(r.mapId).s(act);
	}

	/** 2030: the 16 _NPCINFO_ values (0 .. 15). */
	static Wire.Out npcInfo(World.Npc n) {
		return new Wire.Out(Const._MSG_NPCINFO).i(n.id).s(n.x).s(n.y).i(0).b(0) // 0-4
				.i(1000).i(1000).i(100).i(100).i(n.look).s(n.type).str(n.name) // 5-11
				.i(0).i(0).s(n.level).i(0); // 12 low look, 13 effect, 14 level, 15 camp
	}

	/** 1014: the 37 _OTHERPLAYER_ values (0 .. 36). */
	static Wire.Out playerInfo(World.Role r) {
		Wire.Out o = new Wire.Out(Const._MSG_PLAYER).i(r.id).i(r.look).i(0).i(0).i(0) // 0-4
				.s(r.level).s(r.x).s(r.y).s(r.hair).b(r.dir).b(0).b(0).b(0); // 5-12
		o.i(0).s(0).i(0).s(0).str(r.name).i(0).b(r.prof).b(r.hair); // 13-20
		o.b(0).i(0).str("").i(0).b(0).b(0).str("").i(0); // 21-28
		o.i(r.life).i(r.maxLife).i(r.mana).i(r.maxMana).s(0).s(0).s(r.moveSpeed).i(0); // 29-36
		return o;
	}

	/** 1005 push {Int uid, Byte dir, Byte mode (0 walk), Short x, Short y, Byte amount} */
	static Wire.Out walkPush(World.Role r) {
		return new Wire.Out(Const._MSG_WALK).i(r.id).b(r.dir).b(0).s(r.x).s(r.y).b(1);
	}

	/** 1005 from the client: {Int uid, Int dir*1000000 + x*1000 + y, Int mapId}. */
	private void walk(Peer p, Wire.In m) {
		World.Role r = p.role;
		if (r == null || m.i(0) != r.id) return;
		int v = m.i(1);
		r.dir = v / 1000000;
		r.x = v / 1000 % 1000;
		r.y = v % 1000;
	}

	/** 1010 from the client, layout as the reply. Action 130 (portal, data2 = index) moves the role. */
	private boolean action(Peer p, Wire.In m, Vector out) {
		World.Role r = p.role;
		if (r == null || m.i(6) != Const.acitonChgMap) return false;
		World.Portal pt = world.findPortal(m.i(5));
		if (pt == null) {
			add(out, action(r, Const.actionEnterMapFalse));
			return true;
		}
		r.x = pt.toX;
		r.y = pt.toY;
		add(out, action(r, Const.acitonChgMap));
		enterMap(r, Const.actionEnterMap, out);
		return true;
	}

	static Wire.Out refusal(int cmd, String text) {
		return new Wire.Out(cmd).b(REFUSED).str(text);
	}

	static void add(Vector out, Wire.Out o) {
		out.addElement(o.bytes());
	}
}
