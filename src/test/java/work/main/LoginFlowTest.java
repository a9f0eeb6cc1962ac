package work.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static work.main.GameDriver.await;
import static work.main.GameDriver.press;
import static work.main.GameDriver.received;
import static work.main.GameDriver.text;

import java.util.Vector;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import base.utils.MyDataType;
import base.utils.TCPBase;
import base.utils.TCPHandler;
import stubs.GameServer;
import stubs.World;
import work.api.Const;
import work.gameobj.EntityManager;
import work.gameobj.MapEx;
import work.gameobj.User;
import work.ui.Button;
import work.ui.CtrlManager;
import work.ui.CustomScreen;
import work.ui.Grid;
import work.ui.TextEx;

/**
 * The login chain against the stand-in server on free ports, one test per job in the order a
 * player meets them: the client's singletons carry the state from one step to the next. Input
 * goes to the windows as the game loop hands a key press over (CustomScreen.update); replies
 * come in on the canvas's own game thread.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LoginFlowTest {

	/**
	 * The name typed for the new role; step3 finds it in slot 11002 and in the role list by this
	 * text.
	 */
	private static final String NEW_ROLE = "Mới";
	private static GameServer server;
	/**
	 * Set in setUp, after GameDriver.start; until then both are 0.
	 */
	private static int OK, LEFT_SOFT;

	@BeforeClass
	public static void setUp() throws Exception {
		GameDriver.start();
		server = GameDriver.server;
		OK = GameDriver.OK;
		LEFT_SOFT = GameDriver.LEFT_SOFT;
	}

	@AfterClass
	public static void tearDown() {
		GameDriver.stop();
	}

	/** The first line of the server list, grid 4001 of window 4. */
	private static Button serverLine() {
		return (Button) ((Grid) CtrlManager.QueryCustomScreen(4).getCtrl(4001)).getGridObj(0);
	}

	private static Vector roles() {
		return BusinessOne.getBusiness().m_LoginRole;
	}

	/** The stand-in account's first role, "Kiếm Khách". */
	private static World.Role firstRole() {
		return (World.Role) server.world().rolesOf(World.ACCOUNT).elementAt(0);
	}

	private static MyDataType[] role(int index) {
		return (MyDataType[]) roles().elementAt(index);
	}

	/**
	 * Methods run by name (NAME_ASCENDING), so step0 to step6 run in this order, each on the state
	 * the step before it left.
	 */
	@Test
	public void step0_start() {
		assertEquals(2, CtrlManager.getTopWnd());
		CustomScreen login = CtrlManager.QueryCustomScreen(2);
		for (int id : new int[] {2003, 2004, 2005, 2007}) {
			assertNotNull("control " + id, login.getCtrl(id));
		}
	}

	@Test
	public void step1_J1_logIn() throws Exception {
		CustomScreen login = CtrlManager.QueryCustomScreen(2);
		await("the logo to end", () -> !Engine.m_openLog);
		// Keys are pressed only after the logo has ended.
		press(login, OK); // the first key only shows the controls
		assertEquals(2007, login.getfocusedID());

		// connection type: the list drops the empty first entry, so "Net cao tốc" is first and
		// is saved as 1, the socket link
		login.setFocusedId(2005);
		press(login, OK);
		assertEquals(1, CtrlManager.getTopWnd());
		CustomScreen box = CtrlManager.QueryCustomScreen(1);
		assertEquals(Const.other_str[352], text(1, 1006));
		press(box, LEFT_SOFT);
		assertEquals(1, Engine.isCmNet);
		assertEquals(Const.other_str[352], text(2, 2005));
		assertEquals(2, CtrlManager.getTopWnd());

		// a wrong password: the server's text in a message box over a new login window
		login.setEditString(2003, World.ACCOUNT);
		login.setEditString(2004, "654321");
		login.setFocusedId(2007);
		press(login, OK);
		// the box keeps no plain text: its line is as wide as the stand-in's refusal
		final int width = Const.fontSmall.stringWidth("Sai tài khoản hoặc mật khẩu!");
		await("the refusal", () -> ((TextEx) CtrlManager.QueryCustomScreen(50).getCtrl(50002))
				.getStringLen() == width);
		// The refusal was answered by the server: a login message did reach it.
		assertTrue(received(Const._MSG_LOGIN));
		CustomScreen again = CtrlManager.QueryCustomScreen(2);
		// The refusal replaces window 2 with a new instance, so every later press goes to again,
		// not login.
		assertNotSame(login, again);

		// the right one (the new window fills the edits only from a saved login): the server list
		press(again, OK);
		again.setEditString(2003, World.ACCOUNT);
		again.setEditString(2004, World.PASSWORD);
		press(again, OK);
		// the window opens before the game thread fills its one line
		await("the server list", () -> serverLine() != null);
		assertEquals(4, CtrlManager.getTopWnd());
		assertEquals(World.SERVER_NAME, serverLine().getString());
		// The line keeps the game server's host:port; step2 checks the socket link was made to it.
		assertEquals("127.0.0.1:" + server.gamePort(), serverLine().m_SaveStr);
	}

	@Test
	public void step2_J5_chooseServer() throws Exception {
		press(CtrlManager.QueryCustomScreen(4), OK); // on grid 4001's first line
		await("the role list", () -> CtrlManager.getTopWnd() == 11);
		TCPBase link = Engine.getInstance().tcpPoster;
		assertTrue(link instanceof TCPHandler);
		assertEquals("127.0.0.1:" + server.gamePort(), link.serverIP);
		assertTrue(received(Const._MSG_CONNECT));
		assertEquals(1, roles().size());
		// Each role entry is a MyDataType array: cell 0 holds the id, cell 1 the name.
		assertEquals(firstRole().id, role(0)[0].getData());
		assertEquals(firstRole().name, role(0)[1].toString());
		assertEquals(firstRole().name, text(11, 11001));
	}

	@Test
	public void step3_J7_createRole() throws Exception {
		CustomScreen select = CtrlManager.QueryCustomScreen(11);
		select.setFocusedId(11002); // the empty slot
		press(select, OK);
		assertEquals(10, CtrlManager.getTopWnd());
		CustomScreen create = CtrlManager.QueryCustomScreen(10);
		create.setFocusedId(10017);
		press(create, OK);
		assertEquals(1, CtrlManager.getTopWnd());
		CustomScreen box = CtrlManager.QueryCustomScreen(1);
		box.setEditString(1003, NEW_ROLE);
		press(box, LEFT_SOFT); // OK would open the phone's text input on the edit
		// a new window 11 shows the new list
		await("the new role list", () -> NEW_ROLE.equals(text(11, 11002)));
		assertEquals(11, CtrlManager.getTopWnd());
		assertTrue(received(Const._MSG_LOGIN_ROLE));
		// The new role is added after the first, at index 1.
		assertEquals(2, roles().size());
		assertEquals(NEW_ROLE, role(1)[1].toString());
	}

	@Test
	public void step4_J6_chooseRole() throws Exception {
		CustomScreen select = CtrlManager.QueryCustomScreen(11);
		select.setFocusedId(11001);
		press(select, OK);
		// Both are awaited because step5 reads the user at once.
		await("the world", () -> CtrlManager.getTopWnd() == 3 && EntityManager.s_pUser != null);
		assertTrue(received(Const._MSG_LOGIN_GAME));
	}

	@Test
	public void step5_J8_enterWorld() throws Exception {
		assertSame(GameScreen.getInstance(), CtrlManager.QueryCustomScreen(3));
		User user = EntityManager.s_pUser;
		assertEquals(firstRole().id, user.getID());
		assertEquals(firstRole().name, user.getName());
		assertEquals(World.MAP_ID, MapEx.getInstance().m_ID);
		assertNull(roles()); // GameScreen.onInit drops the role list
		final Vector npcs = server.world().npcs;
		// The NPCs come in after the world is entered, so their count is awaited before each is
		// looked up by id.
		await("the NPCs", () -> EntityManager.s_NpcDB.size() == npcs.size());
		for (int k = 0; k < npcs.size(); k++) {
			World.Npc n = (World.Npc) npcs.elementAt(k);
			assertEquals(n.name, EntityManager.getNpc(n.id).getName());
		}
		final World.Role other = server.world().other;
		await("the other player", () -> EntityManager.getOtherPlayer(other.id) != null);
		assertEquals(other.name, EntityManager.getOtherPlayer(other.id).getName());
	}

	@Test
	public void step6_J9_connectionLost() throws Exception {
		TCPBase link = Engine.getInstance().tcpPoster;
		// Bit 0 of ucCmdDate must be set before the server stops; the last assert checks the drop
		// cleared the whole field.
		assertTrue("heartbeat on", (link.ucCmdDate & 1) != 0);
		server.stop();
		// returnMainMenu drops the user last, after the login window and the edit box
		await("the login window", () -> EntityManager.s_pUser == null);
		// The box (window 1) with the connection text sits above the new login window 2.
		assertEquals(1, CtrlManager.getTopWnd());
		assertNotNull(CtrlManager.QueryCustomScreen(2));
		assertTrue(CtrlManager.QueryCustomScreen(1).getCtrl(1006).isVisible());
		assertEquals(Const.other_str[352], text(1, 1006));
		assertEquals(0, link.ucCmdDate);
	}
}
