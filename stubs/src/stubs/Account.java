/*
 * Stand-in for the game's server, for running and testing the client. It is not the real
 * server: it only speaks the client's framing and answers from a small in-memory world.
 */
package stubs;

import java.util.Hashtable;
import java.util.Vector;

import work.api.Const;

/**
 * Accounts: registering (1055), a guest account taking a name (1097), the password and the
 * security answers (1064) and the account lock (1205). The accounts live in World.passwords
 * and World.roles, in memory; the answers, the guests and the locks are kept here. Answers are
 * {Byte result (0 done, Game.REFUSED), Str text}.
 */
public class Account implements Game.Part {
	/** A guest account (the client offers it "Du khách đăng ký"), with one role. */
	public static final String GUEST = "khach01";
	/** 1064 sub-codes: set the security answers, change the password with them. */
	public static final int SET_ANSWERS = 3, CHANGE_PASSWORD = 4;
	/** 1205 result of an OPEN pushed on entering: the account is locked, asks its password. */
	public static final int ASK = 1;

	private final World world;
	/** account -> String[3] security answers */
	private final Hashtable answers = new Hashtable();
	/** account -> lock password */
	public final Hashtable locks = new Hashtable();
	/** accounts still guests */
	private final Vector guests = new Vector();
	/** peers whose lock has been opened with its password */
	private final Vector opened = new Vector();

	public Account(World world) {
		this.world = world;
		world.passwords.put(GUEST, World.PASSWORD);
		world.createRole(GUEST, "Du Khách", 210000, 1, new String[1]);
		guests.addElement(GUEST);
	}

	public boolean handle(Peer p, Wire.In m, Vector out) {
		switch (m.cmd) {
		case Const._MSG_CONNECT_EX:
			Game.add(out, registered(Const._MSG_CONNECT_EX, register(m.s(0), m.s(1), m.s(2))));
			return true;
		case Const._MSG_CHGACCNAME:
			nameGuest(p, m, out);
			return true;
		case Const._MSG_CHGACCOUNT_PWD:
			Game.add(out, password(m));
			return true;
		case Const._MSG_ACCOUNTSAFEKEY:
			if (p.account == null) return false;
			Game.add(out, lock(p, m));
			return true;
		default:
			return false;
		}
	}

	/** A guest is told so (1017 _USERINFO_TRYGAME_FLAG_BYTE = 1); a locked account asks its lock. */
	public void enterWorld(Peer p, World.Role r, Vector out) {
		if (guests.contains(p.account)) Game.add(out, tryGame(r, 1));
		if (locks.get(p.account) != null && !opened.contains(p)) {
			Game.add(out, safeKey(Const.MSG_SAFEKEY_OPEN, ASK, "Tài khoản đã khoá, hãy nhập mật khẩu khoá."));
		}
	}

	private static Wire.Out tryGame(World.Role r, int flag) {
		return new Wire.Out(Const._MSG_USERATTRIB).i(r.id).b(1).s(41 /* _USERINFO_TRYGAME_FLAG_BYTE */).i(flag);
	}

	private static Wire.Out done(int cmd, String text) {
		return new Wire.Out(cmd).b(0).str(text);
	}

	/**
	 * {Str account, Str password, Str password again}: adds the account; returns why not, or
	 * null when it is added.
	 */
	private String register(String acc, String pwd, String again) {
		synchronized (world) {
			if (acc.length() < 6 || pwd.length() < 6) return "Tài khoản và mật khẩu ít nhất 6 kí tự!";
			if (!pwd.equals(again)) return "Mật khẩu nhập lại không khớp!";
			if (world.passwords.get(acc) != null) return "Tài khoản đã tồn tại!";
			world.passwords.put(acc, pwd);
			return null;
		}
	}

	private Wire.Out registered(int cmd, String why) {
		return why != null ? Game.refusal(cmd, why)
				: done(cmd, cmd == Const._MSG_CHGACCNAME ? "Đăng kí thành công!" : "Đăng kí thành công, hãy đăng nhập!");
	}

	/** 1097 from a guest in the world: the guest account becomes the new one, roles and all. */
	private void nameGuest(Peer p, Wire.In m, Vector out) {
		String why = p.role == null || !guests.contains(p.account) ? "Tài khoản không phải du khách!"
				: register(m.s(0), m.s(1), m.s(2));
		Game.add(out, registered(Const._MSG_CHGACCNAME, why));
		if (why != null) return;
		synchronized (world) {
			world.roles.put(m.s(0), world.rolesOf(p.account));
			world.roles.remove(p.account);
			world.passwords.remove(p.account);
		}
		guests.removeElement(p.account);
		p.account = m.s(0);
		Game.add(out, tryGame(p.role, 0));
	}

	/**
	 * 1064 {Byte SET_ANSWERS, Str account, Str password, 3 x Str answer, Int 0} or
	 * {Byte CHANGE_PASSWORD, Str account, 3 x Str answer, Str new password, Int 0}.
	 */
	private Wire.Out password(Wire.In m) {
		int cmd = Const._MSG_CHGACCOUNT_PWD;
		String acc = m.s(1);
		if (m.i(0) == SET_ANSWERS) {
			if (!world.checkPassword(acc, m.s(2))) return Game.refusal(cmd, "Sai tài khoản hoặc mật khẩu!");
			answers.put(acc, new String[] {m.s(3), m.s(4), m.s(5)});
			return done(cmd, "Đã thiết lập câu hỏi bảo mật!");
		}
		String[] a = (String[]) answers.get(acc);
		if (a == null) return Game.refusal(cmd, "Tài khoản chưa thiết lập bảo mật!");
		if (!a[0].equals(m.s(2)) || !a[1].equals(m.s(3)) || !a[2].equals(m.s(4))) {
			return Game.refusal(cmd, "Câu trả lời bảo mật không đúng!");
		}
		if (m.s(5).length() < 6) return Game.refusal(cmd, "Mật khẩu ít nhất 6 kí tự!");
		world.passwords.put(acc, m.s(5));
		return done(cmd, "Đổi mật khẩu thành công!");
	}

	private static Wire.Out safeKey(int sub, int result, String text) {
		return new Wire.Out(Const._MSG_ACCOUNTSAFEKEY).b(sub).b(result).str(text);
	}

	/**
	 * 1205 {Short MSG_SAFEKEY_*, ...}: CHECK_NEW -> result 1 when the account has a lock;
	 * CREATE {Str pwd}; OPEN {Str pwd}; MODIFY {Str pwd, Str new}; RESET takes the lock off.
	 */
	private Wire.Out lock(Peer p, Wire.In m) {
		int sub = m.i(0);
		String acc = p.account, lock = (String) locks.get(acc);
		switch (sub) {
		case Const.MSG_SAFEKEY_CHECK_NEW:
			return safeKey(sub, lock == null ? 0 : 1, lock == null
					? "Đặt mật khẩu khoá: lần đăng nhập sau phải nhập nó." : "Tài khoản đã có khoá an toàn.");
		case Const.MSG_SAFEKEY_CREATE:
			if (lock != null) return safeKey(sub, Game.REFUSED, "Tài khoản đã có khoá!");
			locks.put(acc, m.s(1));
			opened.addElement(p);
			return safeKey(sub, 0, "Đã thêm khoá");
		case Const.MSG_SAFEKEY_OPEN:
			if (lock == null || lock.equals(m.s(1))) {
				opened.addElement(p);
				return safeKey(sub, 0, "Đã mở khoá.");
			}
			return safeKey(sub, Game.REFUSED, "Mật khẩu khoá không đúng!");
		case Const.MSG_SAFEKEY_MODIFY:
			if (lock == null || !lock.equals(m.s(1))) return safeKey(sub, Game.REFUSED, "Mật khẩu khoá không đúng!");
			locks.put(acc, m.s(2));
			return safeKey(sub, 0, "Đã đổi mật khẩu khoá.");
		case Const.MSG_SAFEKEY_RESET:
			locks.remove(acc);
			return safeKey(sub, 0, "Đã bỏ khoá an toàn.");
		default:
			return safeKey(sub, Game.REFUSED, "");
		}
	}
}
