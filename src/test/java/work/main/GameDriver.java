package work.main;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import base.utils.MyLong;
import base.utils.TCPBase;
import stubs.GameServer;
import stubs.World;
import work.TestHost;
import javax.microedition.lcdui.TextField;

import work.api.Const;
import work.gameobj.EntityManager;
import work.highwnd.InputForm;
import work.gameobj.MapObject;
import work.ui.CtrlManager;
import work.ui.CustomScreen;
import work.ui.Grid;
import work.ui.StringList;
import work.ui.TextEx;

/**
 * Drives the client as a player does, for the job tests: the stand-in server on free ports, key
 * presses handed to windows as the game loop hands them over (CustomScreen.update), and waits for
 * what the canvas's own game thread does with the replies. The client's singletons live for the
 * whole JVM, so each test class runs in a JVM of its own (pom.xml, reuseForks false).
 */
public final class GameDriver {

	/** The OK, left and right soft keys; Const needs the device, so they are read in start(). */
	public static int OK, LEFT_SOFT, RIGHT_SOFT;
	public static GameServer server;

	private GameDriver() {
	}

	/** The emulator and the stand-in; the client starts as the MIDlet starts it, at window 2. */
	public static void start() throws Exception {
		TestHost.start();
		// The key codes can only be read after TestHost.start, because Const needs the device.
		OK = Const.KEY_VALUE[6];
		LEFT_SOFT = Const.KEY_VALUE[1];
		RIGHT_SOFT = Const.KEY_VALUE[0];
		// Port 0 asks for free ports. accountPort() below tells which one was taken.
		server = new GameServer(0, 0);
		server.start();
		// the MIDlet object, so that input forms can be shown (MyMidlet.setDisplayable); the
		// canvas is created here as startApp creates it
		new MyMidlet();
		// This creates the canvas and its game thread.
		MyGameCanvas.getInstance();
		// connect_b.o names the stand-in's default account port; this one runs on a free port
		TCPBase account = Engine.getInstance().tcpAccountPoster;
		account.serverIP = "127.0.0.1:" + server.accountPort();
		account.url = "http://" + account.serverIP;
	}

	/** start(), then logs in, chooses the server and enters the world with the first role. */
	public static void enterWorld() throws Exception {
		start();
		logIn(World.ACCOUNT, World.PASSWORD);
	}

	/** From the login window: logs in, chooses the server and enters the world with the first role. */
	public static void logIn(String account, String password) throws Exception {
		// Top window 3 is the game screen.
		logIn(account, password, 3);
	}

	/** logIn, for a world that opens window top over the game screen when it is entered. */
	public static void logIn(String account, String password, final int top) throws Exception {
		// The login window must be on top and m_openLog cleared before keys reach it.
		await("the login window", () -> CtrlManager.getTopWnd() == 2 && !Engine.m_openLog);
		final CustomScreen login = CtrlManager.QueryCustomScreen(2);
		if (((MyLong) login.getVarAt(2)).lData == 0L) {
			press(login, OK); // the first key only shows the controls
		}
		login.setEditString(2003, account);
		login.setEditString(2004, password);
		login.setFocusedId(2007);
		press(login, OK);
		await("the server list", () -> CtrlManager.getTopWnd() == 4
				&& ((Grid) CtrlManager.QueryCustomScreen(4).getCtrl(4001)).getGridObj(0) != null);
		press(CtrlManager.QueryCustomScreen(4), OK);
		await("the role list", () -> CtrlManager.getTopWnd() == 11);
		CustomScreen select = CtrlManager.QueryCustomScreen(11);
		select.setFocusedId(11001);
		press(select, OK);
		// The world counts as entered only once every NPC the server holds is known to the client.
		await("the world", () -> CtrlManager.getTopWnd() == top && EntityManager.s_pUser != null
				&& EntityManager.s_NpcDB.size() == server.world().npcs.size());
	}

	public static void stop() {
		// server is null if start() failed before creating it.
		if (server != null) {
			server.stop();
		}
	}

	/**
	 * Waits (up to 2 s) until the game thread sleeps between two frames, so that what a test does
	 * to the windows does not meet a frame or a reply half done; a frame sleeps most of its 80 ms.
	 */
	public static void betweenFrames() {
		Thread game;
		try {
			// The field is private, so it is read by reflection.
			Field f = MyGameCanvas.class.getDeclaredField("m_mainGameThread");
			f.setAccessible(true);
			game = (Thread) f.get(MyGameCanvas.getInstance());
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		long end = System.currentTimeMillis() + 2000;
		// TIMED_WAITING means the thread is sleeping between frames. The wait gives up silently
		// after 2 s, or at once if the thread is missing or dead.
		while (game != null && game.isAlive() && game.getState() != Thread.State.TIMED_WAITING
				&& System.currentTimeMillis() < end) {
			Thread.yield();
		}
	}

	/** One key press as the game loop hands it to a window: held and clicked in the same frame. */
	public static void press(CustomScreen cs, int key) {
		betweenFrames();
		// The same key is passed as both held and clicked, so one call is a full press.
		cs.update(key, key, -1, -1);
	}

	/** Focuses control id of window wnd and presses OK on it. */
	public static void click(int wnd, int id) {
		betweenFrames();
		CustomScreen cs = CtrlManager.QueryCustomScreen(wnd);
		cs.setFocusedId(id);
		press(cs, OK);
	}

	/**
	 * Chooses the entry with this text in the deepest open pop-up menu (windows 28..30), as the
	 * player does with the arrows and OK.
	 */
	public static void menu(String entry) {
		// Levels are searched from 2 down to 0, so the deepest open menu is the one chosen.
		for (int lev = 2; lev >= 0; lev--) {
			CustomScreen cs = CtrlManager.QueryCustomScreen(28 + lev);
			if (cs == null) continue;
			StringList list = (StringList) cs.getCtrl(28001);
			int at = list.ListVector_all == null ? -1 : list.ListVector_all.indexOf(entry);
			// A missing list, a missing entry and a refused selection all fail the test.
			if (at < 0 || !list.setSel_(at)) fail("no menu entry " + entry);
			press(cs, OK);
			return;
		}
		fail("no open menu");
	}

	/** Opens the game screen's main menu (left soft key), then chooses the entries in order. */
	public static void mainMenu(String... entries) {
		press(GameScreen.getInstance(), LEFT_SOFT);
		for (String e : entries) menu(e);
	}

	/**
	 * Opens the right-hand menu of the game screen (right soft key; a walk in progress takes the
	 * first press), then chooses the entries in order, one per menu level.
	 */
	public static void rightMenu(String... entries) throws InterruptedException {
		// Walking is read before the press, because the first press ends the walk.
		boolean walking = EntityManager.s_pUser.vecFindRoad != null;
		press(GameScreen.getInstance(), RIGHT_SOFT);
		if (walking) press(GameScreen.getInstance(), RIGHT_SOFT);
		for (int i = 0; i < entries.length; i++) {
			final int level = i;
			// Each menu level must be open before its entry is chosen.
			await("menu level " + i, () -> CtrlManager.QueryCustomScreen(28 + level) != null);
			menu(entries[i]);
		}
	}

	/**
	 * Waits up to 30 s (a loaded machine polls slowly); the game thread may change the windows while
	 * a condition is read. Once it holds, waits for the frame to end, so that the reply that made it
	 * true is handled to its end.
	 */
	public static void await(String what, BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 30000;
		for (;;) {
			try {
				if (condition.getAsBoolean()) {
					betweenFrames();
					return;
				}
			} catch (RuntimeException e) {
				// read while the game thread was changing it: try again
			}
			if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
			// The condition is polled every 20 ms until the 30 s limit.
			Thread.sleep(20);
		}
	}

	/** The text of control id in the open window wnd. */
	public static String text(int wnd, int id) {
		return CtrlManager.QueryCustomScreen(wnd).getCtrl(id).getString();
	}

	/**
	 * Whether the open message box (50) shows this text: the box keeps no plain text, so its
	 * line is compared by width.
	 */
	public static boolean message(String s) {
		CustomScreen box = CtrlManager.QueryCustomScreen(CtrlManager.CTRL_MESSAGEBOX_WND);
		return box != null && ((TextEx) box.getCtrl(50002)).getStringLen() == Const.fontSmall.stringWidth(s);
	}

	/** The text of cell col of line of grid id in the open window wnd, or null for an empty cell. */
	public static String cell(int wnd, int id, int line, int col) {
		Grid g = (Grid) CtrlManager.QueryCustomScreen(wnd).getCtrl(id);
		return g.getGridObj(line * g.getSelMaxCol() + col) == null ? null
				: g.getGridObj(line * g.getSelMaxCol() + col).getString();
	}

	/** Chooses line of grid id of the open window wnd and presses OK on it. */
	public static void pick(int wnd, int id, int line) {
		Grid g = (Grid) CtrlManager.QueryCustomScreen(wnd).getCtrl(id);
		// This selects the first cell of the line.
		g.setSel(line * g.getSelMaxCol());
		click(wnd, id);
	}

	/** Whether the TextEx id of the open window wnd shows s (it keeps no plain text: by its width). */
	public static boolean shows(int wnd, int id, String s) {
		CustomScreen cs = CtrlManager.QueryCustomScreen(wnd);
		return cs != null && ((TextEx) cs.getCtrl(id)).getStringLen() == Const.fontSmall.stringWidth(s);
	}

	/** Types text into the open input form and confirms it, as the player does on the phone. */
	public static void input(String text) {
		InputForm form = InputForm.nInputForm;
		((TextField) form.get(0)).setString(text);
		form.commandOK(true);
	}

	/** Presses the game screen's target button 3005 until obj is the target. */
	public static void target(MapObject obj) {
		// At most 20 presses are made, then the test fails if obj is still not the target.
		for (int k = 0; k < 20 && MapObject.getFocusedMapObject() != obj; k++) click(3, 3005);
		assertTrue(MapObject.getFocusedMapObject() == obj);
	}

	/** The stand-in account's first role (the one in the world). */
	public static World.Role role() {
		// Always element 0 of the account's roles.
		return (World.Role) server.world().rolesOf(World.ACCOUNT).elementAt(0);
	}

	/** How many messages with this number the stand-in has received. */
	public static int count(int cmd) {
		java.util.Vector v = server.received();
		int n = 0;
		for (int k = 0; k < v.size(); k++) {
			// The server records each received message number as an Integer.
			if (((Integer) v.elementAt(k)).intValue() == cmd) n++;
		}
		return n;
	}

	/** Closes the windows over the game screen. */
	public static void closeToGame() {
		while (CtrlManager.getTopWnd() != 3) {
			CtrlManager.closeCtrl(CtrlManager.getTopWnd());
		}
	}

	/** Whether the stand-in has received a message with this number. */
	public static boolean received(int cmd) {
		// Integer.valueOf is used because Vector.contains compares with equals.
		return server.received().contains(Integer.valueOf(cmd));
	}
}
