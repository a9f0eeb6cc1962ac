/*
 * Stand-in for the game's server, for running and testing the client. It is not the real
 * server: it only speaks the client's framing and answers from a small in-memory world.
 */
package stubs;

import java.util.Hashtable;
import java.util.Vector;

import work.api.Const;

/**
 * Chat, friends, team and customer service. The other player of the world (World.other) takes
 * part: he answers on the world channel and to whispers, can be made a friend and accepts team
 * invitations. Layouts as the client's CmdProcessor documents them.
 */
public class Social implements Game.Part {
	/** The customer-service desk that acknowledges what the user sends on channel 2026. */
	public static final String SERVICE = "GM";
	/** Lines of a page of the friend list when the client asks for fewer or more. */
	static final int FRIEND_PAGE = 6;
	/** Answer of 1023 sub-code 60 (the team window's invite entry): invite the players around. */
	public static final int TEAM_INVITE_AROUND = 60;

	private final World world;
	private final GameServer server;
	/** role id -> Vector of Integer: the role's friends, and the players that killed it. */
	private final Hashtable friends = new Hashtable(), enemies = new Hashtable();
	/** role id (every member, the other player too) -> its Team */
	private final Hashtable teams = new Hashtable();

	/** A team: leader first in members (Integer role ids). */
	static class Team {
		String name;
		final Vector members = new Vector();

		int leader() {
			return ((Integer) members.elementAt(0)).intValue();
		}
	}

	public Social(World world, GameServer server) {
		this.world = world;
		this.server = server;
	}

	public boolean handle(Peer p, Wire.In m, Vector out) {
		if (p.role == null) return false;
		switch (m.cmd) {
		case Const._MSG_TALK:
			talk(p, m, out);
			return true;
		case Const._MSG_FRIEND:
			friend(p, m, out);
			return true;
		case Const._MSG_TEAM:
			team(p, m, out);
			return true;
		default:
			return false;
		}
	}

	public void enterWorld(Peer p, World.Role r, Vector out) {
		Team t = (Team) teams.get(Integer.valueOf(r.id));
		if (t == null) return;
		Wire.Out[] info = teamInfo(t);
		for (int j = 0; j < info.length; j++) Game.add(out, info[j]);
	}

	// ------------------------------------------------------------------ chat

	/** 1004 {Short channel, Int senderId, Str sender, Str receiver, Str text} */
	static Wire.Out talkOut(int channel, World.Role from, String fromName, String to, String text) {
		return new Wire.Out(Const._MSG_TALK).s(channel).i(from == null ? 0 : from.id).str(fromName).str(to).str(text);
	}

	/** The text without the client's colour mark "*n". */
	static String plain(String text) {
		return text.length() >= 2 && text.charAt(0) == '*' ? text.substring(2) : text;
	}

	/**
	 * 1004 from the client {Short channel, Str sender, Str receiver, Str text}. Channel lines go to
	 * the other players in the world (team lines to the team); on the world channel the other
	 * player answers. A whisper goes to its receiver (the other player answers it); channel 2026
	 * is acknowledged by the service desk.
	 */
	private void talk(Peer p, Wire.In m, Vector out) {
		World.Role r = p.role;
		int channel = m.i(0);
		String to = m.s(2), text = m.s(3);
		switch (channel) {
		case Const._TXTATR_PRIVATE:
			if (to.equals(world.other.name)) {
				Game.add(out, talkOut(channel, world.other, world.other.name, r.name,
						"Chào " + r.name + ", ta đã nhận: " + plain(text)));
			} else {
				Peer q = peerOf(to);
				if (q == null) {
					Game.add(out, talkOut(Const._TXTATR_SYSTEM, null, "", r.name, to + " không ở trên mạng!"));
				} else {
					q.push(talkOut(channel, r, r.name, to, text));
				}
			}
			return;
		case Const._TXTATR_CHATGM:
			Game.add(out, talkOut(channel, null, SERVICE, r.name, "Đã nhận ý kiến của bạn: " + plain(text)));
			return;
		case Const._TXTATR_TEAM:
			Team t = (Team) teams.get(Integer.valueOf(r.id));
			if (t == null) return;
			for (int k = 0; k < t.members.size(); k++) {
				Peer q = peerOf(((Integer) t.members.elementAt(k)).intValue());
				if (q != null && q != p) q.push(talkOut(channel, r, r.name, "", text));
			}
			return;
		default:
			Vector all = server.peersInWorld();
			for (int k = 0; k < all.size(); k++) {
				Peer q = (Peer) all.elementAt(k);
				if (q != p) q.push(talkOut(channel, r, r.name, "", text));
			}
			if (channel == Const._TXTATR_WORLD) {
				Game.add(out, talkOut(channel, world.other, world.other.name, "",
						"Chào " + r.name + "! " + plain(text)));
			}
		}
	}

	private Peer peerOf(String name) {
		Vector all = server.peersInWorld();
		for (int k = 0; k < all.size(); k++) {
			Peer q = (Peer) all.elementAt(k);
			if (q.role.name.equals(name)) return q;
		}
		return null;
	}

	private Peer peerOf(int roleId) {
		Vector all = server.peersInWorld();
		for (int k = 0; k < all.size(); k++) {
			Peer q = (Peer) all.elementAt(k);
			if (q.role.id == roleId) return q;
		}
		return null;
	}

	/** A role in the world by id or (id 0) by name: the other player or a client's role. */
	private World.Role findRole(int id, String name) {
		World.Role o = world.other;
		if (id == o.id || (id == 0 && name.equals(o.name))) return o;
		Peer q = id != 0 ? peerOf(id) : peerOf(name);
		return q == null ? null : q.role;
	}

	// ------------------------------------------------------------------ friends

	private Vector listOf(Hashtable h, int roleId) {
		Vector v = (Vector) h.get(Integer.valueOf(roleId));
		if (v == null) {
			v = new Vector();
			h.put(Integer.valueOf(roleId), v);
		}
		return v;
	}

	/**
	 * 1019 {Short action, ...}: MSG_FRIEND_APPLY {Int id, Str name} adds a friend;
	 * MSG_FRIEND_BREAK / MSG_ENEMY_DEL {Int id} remove one; the lists {Short page, Short lines}
	 * answer {Short action, Short pages, Byte n, n x (Int id, Str name, Str, Str)}. Other answers
	 * {Short action, Str text}.
	 */
	private void friend(Peer p, Wire.In m, Vector out) {
		World.Role r = p.role;
		int action = m.i(0);
		Vector mine = listOf(friends, r.id);
		switch (action) {
		case Const.MSG_FRIEND_APPLY: {
			World.Role f = findRole(m.i(1), m.s(2));
			String text;
			if (f == null || f == r) {
				text = "Không tìm thấy người chơi!";
			} else if (mine.contains(Integer.valueOf(f.id))) {
				text = f.name + " đã là bạn của bạn!";
			} else {
				mine.addElement(Integer.valueOf(f.id));
				text = "Đã kết bạn với " + f.name + "!";
			}
			Game.add(out, new Wire.Out(Const._MSG_FRIEND).s(action).str(text));
			return;
		}
		case Const.MSG_FRIEND_BREAK:
		case Const.MSG_ENEMY_DEL:
			listOf(action == Const.MSG_FRIEND_BREAK ? friends : enemies, r.id).removeElement(Integer.valueOf(m.i(1)));
			Game.add(out, new Wire.Out(Const._MSG_FRIEND).s(action).str("Đã xoá!"));
			return;
		case Const.MSG_FRIEND_GETINFO:
		case Const.MSG_ENEMY_GETINFO:
		case Const.MSG_BLACKNAME_GETINFO: {
			Vector v = action == Const.MSG_FRIEND_GETINFO ? mine
					: action == Const.MSG_ENEMY_GETINFO ? listOf(enemies, r.id) : new Vector();
			int lines = m.i(2) > 0 ? m.i(2) : FRIEND_PAGE, page = m.i(1);
			int pages = Math.max(1, (v.size() + lines - 1) / lines);
			int from = Math.min(page, pages - 1) * lines, n = Math.max(0, Math.min(lines, v.size() - from));
			Wire.Out o = new Wire.Out(Const._MSG_FRIEND).s(action).s(pages).b(n);
			for (int k = from; k < from + n; k++) {
				int id = ((Integer) v.elementAt(k)).intValue();
				World.Role f = findRole(id, "");
				o.i(id).str(f == null ? "?" : f.name);
				if (action == Const.MSG_FRIEND_GETINFO) o.str("1").str(f == null ? "-" : World.MAP_NAME);
				else o.str("1").str("0");
			}
			Game.add(out, o);
			return;
		}
		default:
			Game.add(out, new Wire.Out(Const._MSG_FRIEND).s(action).str("Chưa mở!"));
		}
	}

	// ------------------------------------------------------------------ team

	/**
	 * 1023 {Short sub, ...}: MSG_TEAM_CREATE {Str name} a team of the user alone;
	 * MSG_TEAM_INVITE {Int id} and MSG_TEAM_OTHER_PROCESS {Int 0, Str name} invite a player (the
	 * other player accepts at once); TEAM_INVITE_AROUND invites the other player; MSG_TEAM_LEAVE
	 * {Int id} leaves, MSG_TEAM_QUIT {Int id} from the leader disbands; MSG_TEAM_KICKOUT {Int id},
	 * MSG_TEAM_PROMOTELEADER {Int id} (leader only). MSG_TEAM_APPLY_CLEAR and the auto-join
	 * switches are taken silently.
	 */
	private void team(Peer p, Wire.In m, Vector out) {
		World.Role r = p.role;
		Team t = (Team) teams.get(Integer.valueOf(r.id));
		int sub = m.i(0);
		switch (sub) {
		case Const.MSG_TEAM_CREATE:
			if (t != null) {
				Game.add(out, teamText(sub, "Bạn đã ở trong đội!"));
				return;
			}
			t = newTeam(r, m.s(1));
			break;
		case Const.MSG_TEAM_INVITE:
		case Const.MSG_TEAM_OTHER_PROCESS:
		case TEAM_INVITE_AROUND: {
			World.Role f = sub == TEAM_INVITE_AROUND ? world.other : findRole(m.i(1), m.s(2));
			if (f == null || f == r) {
				Game.add(out, teamText(sub, "Không tìm thấy người chơi!"));
				return;
			}
			if (teams.get(Integer.valueOf(f.id)) != null) {
				Game.add(out, teamText(sub, f.name + " đã có đội!"));
				return;
			}
			if (t != null && t.leader() != r.id) {
				Game.add(out, teamText(sub, "Chỉ có đội trưởng mới có thể mời!"));
				return;
			}
			if (f != world.other) {
				Game.add(out, teamText(sub, f.name + " chưa trả lời lời mời."));
				return;
			}
			if (t == null) t = newTeam(r, r.name);
			t.members.addElement(Integer.valueOf(f.id));
			teams.put(Integer.valueOf(f.id), t);
			Game.add(out, teamText(Const.MSG_TEAM_INVITE, f.name + " đã vào đội."));
			break;
		}
		case Const.MSG_TEAM_LEAVE:
		case Const.MSG_TEAM_QUIT:
			if (t == null) return;
			if (sub == Const.MSG_TEAM_QUIT && t.leader() == r.id) {
				disband(t, out, p);
				return;
			}
			leave(t, r.id, out, p);
			return;
		case Const.MSG_TEAM_KICKOUT:
		case Const.MSG_TEAM_PROMOTELEADER: {
			Integer who = Integer.valueOf(m.i(1));
			if (t == null || t.leader() != r.id || !t.members.contains(who) || who.intValue() == r.id) return;
			if (sub == Const.MSG_TEAM_KICKOUT) {
				leave(t, who.intValue(), out, p);
				return;
			}
			t.members.removeElement(who);
			t.members.insertElementAt(who, 0);
			if (who.intValue() == world.other.id) {
				// the new leader calls the team to him
				Game.add(out, new Wire.Out(Const._MSG_TEAMWALK).i(r.id).s(world.other.x).s(world.other.y).b(r.dir));
			}
			break;
		}
		default:
			return;
		}
		send(t, out, p);
	}

	/** The team of role id, or null. */
	Team teamOf(int id) {
		return (Team) teams.get(Integer.valueOf(id));
	}

	private Team newTeam(World.Role r, String name) {
		Team t = new Team();
		t.name = name.length() == 0 ? r.name : name;
		t.members.addElement(Integer.valueOf(r.id));
		teams.put(Integer.valueOf(r.id), t);
		return t;
	}

	/** {Short sub, Str text} */
	private static Wire.Out teamText(int sub, String text) {
		return new Wire.Out(Const._MSG_TEAM).s(sub).str(text);
	}

	/** Member id leaves: MSG_TEAM_QUIT to him, the rest of the team hears of it (alone, it ends). */
	private void leave(Team t, int id, Vector out, Peer p) {
		t.members.removeElement(Integer.valueOf(id));
		teams.remove(Integer.valueOf(id));
		reach(id, new Wire.Out(Const._MSG_TEAM).s(Const.MSG_TEAM_QUIT), out, p);
		if (t.members.size() == 1) {
			disband(t, out, p);
		} else {
			send(t, out, p);
		}
	}

	private void disband(Team t, Vector out, Peer p) {
		for (int k = 0; k < t.members.size(); k++) {
			int id = ((Integer) t.members.elementAt(k)).intValue();
			teams.remove(Integer.valueOf(id));
			reach(id, new Wire.Out(Const._MSG_TEAM).s(Const.MSG_TEAM_QUIT), out, p);
		}
		t.members.removeAllElements();
	}

	/** To the member: in this answer when he sent the request, else pushed (if he is a client). */
	private void reach(int id, Wire.Out o, Vector out, Peer p) {
		if (id == p.role.id) {
			Game.add(out, o);
		} else {
			Peer q = peerOf(id);
			if (q != null) q.push(o);
		}
	}

	/** The team's leader and members to every member. */
	private void send(Team t, Vector out, Peer p) {
		Wire.Out[] info = teamInfo(t);
		for (int k = 0; k < t.members.size(); k++) {
			int id = ((Integer) t.members.elementAt(k)).intValue();
			for (int j = 0; j < info.length; j++) reach(id, info[j], out, p);
		}
	}

	/**
	 * 1023 {Short MSG_TEAM_CREATE, Int leader, Str name} and 1026 {Short MSG_TEAM_TEAM_MEMBERINFO,
	 * Byte n, n x (Int id, Str name, Short level, Int maxLife, Int life, Short profession,
	 * Int mana, Int maxMana)}.
	 */
	private Wire.Out[] teamInfo(Team t) {
		Wire.Out head = new Wire.Out(Const._MSG_TEAM).s(Const.MSG_TEAM_CREATE).i(t.leader()).str(t.name);
		Wire.Out o = new Wire.Out(Const._MSG_TEAMMEMBER).s(Const.MSG_TEAM_TEAM_MEMBERINFO).b(t.members.size());
		for (int k = 0; k < t.members.size(); k++) {
			World.Role f = findRole(((Integer) t.members.elementAt(k)).intValue(), "");
			if (f == null) f = new World.Role(0, "?", 0, 1, 1);
			o.i(f.id).str(f.name).s(f.level).i(f.maxLife).i(f.life).s(f.prof).i(f.mana).i(f.maxMana);
		}
		return new Wire.Out[] { head, o };
	}
}
