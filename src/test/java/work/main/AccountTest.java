/*
 * Runs the client through GameDriver against the test server and checks the account flows. It
 * fills edits and presses keys in windows, then reads both the client windows and the server's
 * world state. The tests run in name order and share one client, so each leaves the screen where
 * the next one expects it. j02 registers the account that j03 and j03b use, and j65b logs out from
 * the world that j65 left. The helpers wrap the window and control ids each flow needs.
 */
package work.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static work.main.GameDriver.LEFT_SOFT;
import static work.main.GameDriver.OK;
import static work.main.GameDriver.RIGHT_SOFT;
import static work.main.GameDriver.await;
import static work.main.GameDriver.click;
import static work.main.GameDriver.count;
import static work.main.GameDriver.rightMenu;
import static work.main.GameDriver.message;
import static work.main.GameDriver.press;
import static work.main.GameDriver.received;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import base.utils.MyLong;
import stubs.Account;
import stubs.Peer;
import stubs.World;
import work.api.Const;
import work.gameobj.EntityManager;
import work.ui.CtrlManager;
import work.ui.CustomScreen;
import work.ui.Grid;
import work.ui.StringList;
import work.ui.TextEx;

/**
 * The account windows of the login window (register 114, password 115 and 119, help 110) and,
 * in the world, logging out, changing the role, the account lock and a guest taking a name.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AccountTest {

	/**
	 * The account j02 registers, which the later password tests reuse.
	 */
	private static final String NEW_ACCOUNT = "hiepsi01", NEW_PASSWORD = "matkhau1";

	@BeforeClass
	public static void setUp() throws Exception {
		GameDriver.start();
	}

	@AfterClass
	public static void tearDown() {
		GameDriver.stop();
	}

	private static CustomScreen login() {
		return CtrlManager.QueryCustomScreen(CtrlManager.CTRL_LOGIN_WND);
	}

	/** OK on control id of the login window (a new login window takes a first key to show them). */
	private static void loginClick(int id) throws InterruptedException {
		await("the login window", () -> CtrlManager.getTopWnd() == 2 && !Engine.m_openLog);
		// Var 2 of the login window stays zero until it has taken a key, and one OK press then
		// shows its controls.
		if (((MyLong) login().getVarAt(2)).lData == 0L) press(login(), OK);
		click(CtrlManager.CTRL_LOGIN_WND, id);
	}

	/** Fills the edits of window wnd in order with texts. */
	private static CustomScreen fill(int wnd, int[] ids, String... texts) {
		CustomScreen cs = CtrlManager.QueryCustomScreen(wnd);
		// ids and texts pair up by position, so texts needs at least as many entries as ids.
		for (int i = 0; i < ids.length; i++) cs.setEditString(ids[i], texts[i]);
		return cs;
	}

	private static void register(String account, String password, String again) {
		// Edits in order: account, password, repeat; the left soft key submits.
		press(fill(114, new int[] {114007, 114008, 114009}, account, password, again), LEFT_SOFT);
	}

	@Test
	public void j02_registerAndLogIn() throws Exception {
		// 2009 opens the register window.
		loginClick(2009);
		assertEquals(CtrlManager.CTRL_REGISTER_WND, CtrlManager.getTopWnd());
		register(NEW_ACCOUNT, NEW_PASSWORD, NEW_PASSWORD);
		await("the registration", () -> CtrlManager.QueryCustomScreen(114) == null
				&& message("Đăng kí thành công, hãy đăng nhập!"));
		// The server world now holds the new account with its password.
		assertEquals(NEW_PASSWORD, GameDriver.server.world().passwords.get(NEW_ACCOUNT));
		assertEquals("the login holds the new account", NEW_ACCOUNT, login().getCtrl(2003).getString());
		CtrlManager.closeCtrl(CtrlManager.CTRL_MESSAGEBOX_WND);

		// Focus 2007 and OK log in with the account the login window now holds.
		login().setFocusedId(2007);
		press(login(), OK);
		// Waits until window 4 shows a first grid entry before choosing it.
		await("the server list", () -> CtrlManager.getTopWnd() == 4
				&& ((Grid) CtrlManager.QueryCustomScreen(4).getCtrl(4001)).getGridObj(0) != null);
		press(CtrlManager.QueryCustomScreen(4), OK);
		// A fresh account has no role, so window 10 comes up; the right soft key backs out to the
		// login.
		await("role creation for the new account", () -> CtrlManager.getTopWnd() == 10);
		press(CtrlManager.QueryCustomScreen(10), RIGHT_SOFT);
		await("back at the login", () -> CtrlManager.getTopWnd() == 2);
	}

	/** Under six characters the code's own check refuses; a taken name the server refuses. */
	@Test
	public void j02b_refusals() throws Exception {
		loginClick(2009);
		// Count taken before the attempt, to show that the client's own check sends nothing.
		int sent = count(Const._MSG_CONNECT_EX);
		register("ngan", NEW_PASSWORD, NEW_PASSWORD);
		// "ngan" has four characters, under the six-character minimum the client checks itself.
		assertTrue(message(Const.other_str[583]));
		assertEquals("nothing is sent", sent, count(Const._MSG_CONNECT_EX));
		CtrlManager.closeCtrl(CtrlManager.CTRL_MESSAGEBOX_WND);

		// World.ACCOUNT already exists, so this request reaches the server and is refused, and
		// that account's password stays as it was.
		register(World.ACCOUNT, NEW_PASSWORD, NEW_PASSWORD);
		await("the refusal", () -> message("Tài khoản đã tồn tại!"));
		assertNotNull("the window stays", CtrlManager.QueryCustomScreen(114));
		assertEquals(World.PASSWORD, GameDriver.server.world().passwords.get(World.ACCOUNT));
		CtrlManager.closeCtrl(CtrlManager.CTRL_MESSAGEBOX_WND);
		CtrlManager.closeCtrl(114);
	}

	private static void changePassword(String... answers) {
		// Edits in order: account, three security answers, and the new password twice; focus
		// 115009 with OK submits.
		CustomScreen cs = fill(115, new int[] {115002, 115004, 115005, 115011, 115008, 115013},
				NEW_ACCOUNT, answers[0], answers[1], answers[2], "moimoi22", "moimoi22");
		cs.setFocusedId(115009);
		press(cs, OK);
	}

	@Test
	public void j03_securityAnswersAndPassword() throws Exception {
		// 2010 opens the password window, and 115015 there opens window 119 for setting the
		// security answers.
		loginClick(2010);
		click(CtrlManager.CTRL_PASSWORD_WND, 115015);
		// Window 119 takes account, password and three answers; changePassword below gives the
		// same three answers.
		CustomScreen cs = fill(119, new int[] {119002, 119008, 119004, 119005, 119011},
				NEW_ACCOUNT, NEW_PASSWORD, "an", "hue", "pho");
		cs.setFocusedId(119009);
		press(cs, OK);
		await("the answers set", () -> CtrlManager.QueryCustomScreen(119) == null && message("Đã thiết lập câu hỏi bảo mật!"));
		assertNotNull("back at the password window", CtrlManager.QueryCustomScreen(115));
		CtrlManager.closeCtrl(CtrlManager.CTRL_MESSAGEBOX_WND);

		changePassword("an", "hue", "pho");
		await("the password changed", () -> CtrlManager.QueryCustomScreen(115) == null
				&& message("Đổi mật khẩu thành công!"));
		// The server now accepts moimoi22 for the account.
		assertTrue(GameDriver.server.world().checkPassword(NEW_ACCOUNT, "moimoi22"));
		CtrlManager.closeCtrl(CtrlManager.CTRL_MESSAGEBOX_WND);
	}

	/** Wrong answers: refused, the password stays. */
	@Test
	public void j03b_wrongAnswers() throws Exception {
		loginClick(2010);
		// Restores the j02 password on the server, since j03 changed it, so the check below shows
		// that it stays.
		GameDriver.server.world().passwords.put(NEW_ACCOUNT, NEW_PASSWORD);
		// The third answer differs from "pho", set in j03.
		changePassword("an", "hue", "bun");
		await("the refusal", () -> message("Câu trả lời bảo mật không đúng!"));
		assertNotNull(CtrlManager.QueryCustomScreen(115));
		assertTrue(GameDriver.server.world().checkPassword(NEW_ACCOUNT, NEW_PASSWORD));
		CtrlManager.closeCtrl(CtrlManager.CTRL_MESSAGEBOX_WND);
		CtrlManager.closeCtrl(115);
	}

	@Test
	public void j04_loginHelp() throws Exception {
		loginClick(2011);
		CustomScreen help = CtrlManager.QueryCustomScreen(CtrlManager.CTRL_LOGINHELP_WND);
		// The help text must be more than four font lines tall.
		assertTrue("the help text", ((TextEx) help.getCtrl(110002)).getTotalHeight() > 4 * Const.m_fontHeight);
		// 110003 asks before leaving through an edit box; its right soft key cancels, and 110001
		// then closes the help window.
		click(CtrlManager.CTRL_LOGINHELP_WND, 110003);
		assertEquals("leaving is asked first", CtrlManager.CTRL_EDITBOX_WND, CtrlManager.getTopWnd());
		press(CtrlManager.QueryCustomScreen(CtrlManager.CTRL_EDITBOX_WND), RIGHT_SOFT);
		click(CtrlManager.CTRL_LOGINHELP_WND, 110001);
		assertNull(CtrlManager.QueryCustomScreen(CtrlManager.CTRL_LOGINHELP_WND));
		assertEquals(CtrlManager.CTRL_LOGIN_WND, CtrlManager.getTopWnd());
	}

	/** "Đăng xuất trò chơi" and a choice of its list, confirmed (OK skips the count-down). */
	private static void logOut(int choice) throws InterruptedException {
		rightMenu(Const.text_str[89], Const.text_str[170]);
		CustomScreen box = CtrlManager.QueryCustomScreen(CtrlManager.CTRL_EDITBOX_WND);
		((StringList) box.getCtrl(1006)).setSel(choice);
		press(box, OK);
		if (choice < 2) {
			assertTrue("a count-down", ((MyLong) box.getVarAt(1)).lData > System.currentTimeMillis());
			press(box, OK);
		}
	}

	@Test
	public void j65_changeRole() throws Exception {
		GameDriver.logIn(World.ACCOUNT, World.PASSWORD);
		logOut(1);
		// Choice 1 changes role: the client leaves the world and shows the role list in window 11
		// once the role-login message arrives.
		await("the role list", () -> CtrlManager.getTopWnd() == 11 && received(Const._MSG_LOGIN_ROLE));
		assertNull("out of the world", EntityManager.s_pUser);
		// The account's first role; no peer in the server's world may still play it before the
		// role is chosen again.
		World.Role role = (World.Role) GameDriver.server.world().rolesOf(World.ACCOUNT).elementAt(0);
		await("out of the stand-in's world", () -> {
			for (int i = 0; i < GameDriver.server.peersInWorld().size(); i++) {
				if (((Peer) GameDriver.server.peersInWorld().elementAt(i)).role == role) return false;
			}
			return true;
		});
		CustomScreen select = CtrlManager.QueryCustomScreen(11);
		// OK on 11001 enters with the chosen role, and the wait ends at window 3 with a user set.
		select.setFocusedId(11001);
		press(select, OK);
		await("the world again", () -> CtrlManager.getTopWnd() == 3 && EntityManager.s_pUser != null);
	}

	@Test
	public void j65b_logInAgain() throws Exception {
		// Continues from j65 inside the world; choice 0 logs out to the login window.
		logOut(0);
		await("the login window", () -> CtrlManager.getTopWnd() == 2);
		assertNull(EntityManager.s_pUser);
	}

	/** A guest account takes a name and password in the world; the guest entry goes away. */
	@Test
	public void j02c_guestTakesAName() throws Exception {
		GameDriver.logIn(Account.GUEST, World.PASSWORD);
		// The guest account shows byte parameter 41 of the user as 1, and the rename turns it back
		// to 0.
		await("a guest", () -> EntityManager.s_pUser.getByteParamAt(41) == 1);
		// The menu entry opens the register window, whose submit renames the guest instead of
		// registering.
		rightMenu(Const.text_str[89], Const.button_str[133]);
		assertEquals(CtrlManager.CTRL_REGISTER_WND, CtrlManager.getTopWnd());
		register("daihiep9", NEW_PASSWORD, NEW_PASSWORD);
		await("the account named", () -> received(Const._MSG_CHGACCNAME) && CtrlManager.QueryCustomScreen(114) == null);
		assertTrue(GameDriver.server.world().checkPassword("daihiep9", NEW_PASSWORD));
		// The guest entry is removed from the server's passwords, not kept beside the new name.
		assertFalse(GameDriver.server.world().passwords.containsKey(Account.GUEST));
		await("no longer a guest", () -> EntityManager.s_pUser.getByteParamAt(41) == 0);
		CtrlManager.closeCtrl(CtrlManager.CTRL_MESSAGEBOX_WND);
		logOut(0);
		await("the login window", () -> CtrlManager.getTopWnd() == 2);
	}

	private static void sendLockPassword(String password, String again) {
		CustomScreen cs = CtrlManager.QueryCustomScreen(CtrlManager.CTRL_SECURITYPASSWORD_WND);
		// 47011 is the lock password, 47013 its repeat, and 47016 the button that OK presses.
		cs.setEditString(47011, password);
		cs.setEditString(47013, again);
		cs.setFocusedId(47016);
		press(cs, OK);
	}

	/**
	 * "Tài khoản thêm khoá": the explanation (window 9), then a lock password set twice; the next
	 * login asks it (window 47), refuses a wrong one and opens with the right one.
	 */
	@Test
	public void j65c_accountLock() throws Exception {
		GameDriver.logIn(World.ACCOUNT, World.PASSWORD);
		// Choice 2 opens explanation window 9, and 9009 goes on to the lock password window.
		logOut(2);
		assertEquals(CtrlManager.CTRL_SEESCREEN_WND, CtrlManager.getTopWnd());
		click(CtrlManager.CTRL_SEESCREEN_WND, 9009);
		await("a new lock", () -> CtrlManager.getTopWnd() == CtrlManager.CTRL_SECURITYPASSWORD_WND);
		// Setting a new lock shows the repeat edit; at login it is hidden, so the repeat is passed
		// empty there.
		assertTrue(CtrlManager.QueryCustomScreen(47).getCtrl(47013).isVisible());
		sendLockPassword("khoa1234", "khoa9999");
		// The mismatch is refused by the client at once, so no wait is needed.
		assertTrue("the code's own check", message("Mật khẩu không khớp，xin hãy điền lại！"));
		CtrlManager.closeCtrl(CtrlManager.CTRL_MESSAGEBOX_WND);
		sendLockPassword("khoa1234", "khoa1234");
		await("the lock set", () -> CtrlManager.QueryCustomScreen(47) == null && message("Đã thêm khoá"));
		CtrlManager.closeCtrl(CtrlManager.CTRL_MESSAGEBOX_WND);

		logOut(0);
		// With the lock set, this login stops at window 47 instead of entering the world.
		GameDriver.logIn(World.ACCOUNT, World.PASSWORD, CtrlManager.CTRL_SECURITYPASSWORD_WND);
		assertFalse("the password once", CtrlManager.QueryCustomScreen(47).getCtrl(47013).isVisible());
		sendLockPassword("sai12345", "");
		await("the refusal", () -> message("Mật khẩu khoá không đúng!"));
		assertNotNull(CtrlManager.QueryCustomScreen(47));
		CtrlManager.closeCtrl(CtrlManager.CTRL_MESSAGEBOX_WND);
		sendLockPassword("khoa1234", "");
		await("opened", () -> CtrlManager.QueryCustomScreen(47) == null && message("Đã mở khoá."));
		CtrlManager.closeCtrl(CtrlManager.CTRL_MESSAGEBOX_WND);
	}
}
