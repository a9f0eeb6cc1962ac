/*
 * Plays in the world from the game screen against GameDriver.server: attribute pushes that the HUD
 * then draws, walking that reaches the server, target descriptions, the envoy's dialog in window 6
 * and where each option leads, and the gathering loop. The helpers build on each other: target
 * picks an NPC, fire walks to it and talks, envoyPage does both for the envoy and waits for its
 * three options, and choose answers one of them. Tests share the world and run in name order, so
 * envoyPage first closes a dialog left open and j20 closes a message left by j19. Texts are
 * checked by pixel width in the small font.
 */
package work.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static work.main.GameDriver.OK;
import static work.main.GameDriver.RIGHT_SOFT;
import static work.main.GameDriver.await;
import static work.main.GameDriver.click;
import static work.main.GameDriver.press;
import static work.main.GameDriver.received;
import static work.main.GameDriver.role;

import java.util.Vector;

import javax.microedition.lcdui.Image;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import stubs.Peer;
import stubs.Play;
import stubs.Wire;
import work.api.Const;
import work.gameobj.EntityManager;
import work.gameobj.Npc;
import work.gameobj.OtherPlayer;
import work.gameobj.User;
import work.ui.CtrlManager;
import work.ui.StringList;
import work.ui.TextEx;

/**
 * Playing in the world (J10-J14, J19, J20) from the game screen, against the stand-in: the HUD
 * values, walking, targets and descriptions, the envoy's dialog, the guide route, the gift
 * prompt and the gathering loop.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class WorldPlayTest {

	/**
	 * The game screen instance, read after entering the world, on which keys are pressed and the
	 * HUD is drawn.
	 */
	private static GameScreen gs;

	@BeforeClass
	public static void setUp() throws Exception {
		GameDriver.enterWorld();
		gs = GameScreen.getInstance();
	}

	@AfterClass
	public static void tearDown() {
		GameDriver.stop();
	}

	/** A server push to the client in the world. */
	private static void push(Wire.Out o) {
		// The message goes to every peer the server has in the world, so the client's connection
		// gets it whatever its position in the list.
		Vector v = GameDriver.server.peersInWorld();
		for (int k = 0; k < v.size(); k++) ((Peer) v.elementAt(k)).push(o);
	}

	/** Makes the NPC the target. */
	private static Npc target(int npcId) {
		Npc npc = EntityManager.getNpc(npcId);
		GameDriver.target(npc);
		return npc;
	}

	/** Fire on the target: the user walks up to it and talks. */
	private static void fire() {
		// With focus set to -1 no control holds it, so OK acts as fire on the target rather than
		// on a control.
		gs.setFocusedId(-1);
		press(gs, OK);
	}

	/** The envoy's first page is open, its options in the list. */
	private static StringList envoyPage() throws InterruptedException {
		// A dialog still open from an earlier test is closed first, so the await below sees a
		// fresh page and not the old one.
		if (CtrlManager.getTopWnd() == 6) press(CtrlManager.QueryCustomScreen(6), RIGHT_SOFT);
		target(Play.ENVOY);
		fire();
		// Three options make up the envoy's full first page; waiting for the count keeps the list
		// from being read before it fills.
		await("the envoy's page", () -> CtrlManager.getTopWnd() == 6
				&& ((StringList) CtrlManager.QueryCustomScreen(6).getCtrl(6006)).getAmount_() == 3);
		return (StringList) CtrlManager.QueryCustomScreen(6).getCtrl(6006);
	}

	private static void choose(StringList options, int idxTask) {
		// idxTask counts from 1 and the list from 0, so option 2 selects index 1; setSel_ must
		// accept the index.
		assertTrue(options.setSel_(idxTask - 1));
		press(CtrlManager.QueryCustomScreen(6), OK);
	}

	/**
	 * The pixel length of the text in window 50, compared with the small font's width of an
	 * expected string.
	 */
	private static int messageWidth() {
		return ((TextEx) CtrlManager.QueryCustomScreen(50).getCtrl(50002)).getStringLen();
	}

	@Test
	public void j10_hudShowsPushedValues() throws Exception {
		User u = EntityManager.s_pUser;
		// After the id, a byte of 2 or 1 matches the number of (short index, int value) pairs that
		// follow: params 10 and 12 of the user, and index 5 of the NPC, which sets its current
		// life.
		push(new Wire.Out(Const._MSG_USERATTRIB).i(u.getID()).b(2).s(10).i(321).s(12).i(77));
		push(new Wire.Out(Const._MSG_NPCATTRIB).i(Play.VEIN_A).b(1).s(5).i(400));
		await("the new values", () -> u.getIntParamAt(10) == 321 && u.getIntParamAt(12) == 77
				&& EntityManager.getNpc(Play.VEIN_A).getCurLifeValue() == 400);
		// the HUD (bars, minimap, clock, target) draws with them
		target(Play.VEIN_A);
		// The HUD is drawn on a 240x320 image so that the bar pixels can be read back.
		Image screen = Image.createImage(240, 320);
		gs.draw(screen.getGraphics());
		// the user's own life and mana bars, 72 pixels when full
		assertEquals(72 * 321 / u.getIntParamAt(11), bar(screen, 9));
		assertEquals(72 * 77 / u.getIntParamAt(13), bar(screen, 15));
	}

	/** The length of the run of one colour from the bars' left end (x 26) on row y. */
	private static int bar(Image screen, int y) {
		// Reads 72 pixels of row y from x 26 and counts those matching the first until another
		// colour; the result is at least 1, since the first pixel counts itself.
		int[] row = new int[72];
		screen.getRGB(row, 0, 72, 26, y, 72, 1);
		int n = 1;
		while (n < 72 && row[n] == row[0]) n++;
		return n;
	}

	@Test
	public void j11_walkReachesServerAndOtherMoves() throws Exception {
		final int x = role().x;
		final OtherPlayer other = EntityManager.getOtherPlayer(GameDriver.server.world().other.id);
		final int ox = other.m_ucmapX, oy = other.m_ucmapY;
		// Left is pressed every 30 ms for 1.5 s to keep walking; the role's x on the server must
		// then fall below where it started.
		long end = System.currentTimeMillis() + 1500;
		while (System.currentTimeMillis() < end) {
			press(gs, Const.KEY_VALUE[2]); // left
			Thread.sleep(30);
		}
		await("the walk at the stand-in", () -> role().x < x);
		assertTrue(received(Const._MSG_WALK));
		// A change in the other player's position shows that the server's moves reach the client.
		await("the other player's step", () -> other.m_ucmapX != ox || other.m_ucmapY != oy);
	}

	@Test
	public void j12_descriptionOfTarget() throws Exception {
		Npc envoy = target(Play.ENVOY);
		// Control 3004 asks for the target's description, which arrives in window 103 after an NPC
		// dialog message.
		click(3, 3004);
		await("the description", () -> CtrlManager.getTopWnd() == CtrlManager.CTRL_MSGWND_WND
				&& ((TextEx) CtrlManager.QueryCustomScreen(103).getCtrl(103004)).getTotalHeight() > 0);
		assertTrue(received(Const._MSG_NPCDIALOG));
		assertEquals(Play.ENVOY_TEXT, envoy.getNpcTipDescribe());
		// any key closes it
		press(CtrlManager.QueryCustomScreen(103), OK);
		assertNull(CtrlManager.QueryCustomScreen(103));
	}

	@Test
	public void j13_dialogAnswerBringsNextPage() throws Exception {
		StringList options = envoyPage();
		assertTrue(options.isVisible());
		assertTrue(received(Const._MSG_NPC));
		choose(options, Play.OPT_BYE);
		// The farewell page is recognised by its text width in the small font, with the options
		// list hidden.
		final int width = Const.fontSmall.stringWidth(Play.BYE_TEXT);
		await("the farewell page", () -> CtrlManager.getTopWnd() == 6 && CtrlManager.QueryCustomScreen(6).isVisible()
				&& ((TextEx) CtrlManager.QueryCustomScreen(6).getCtrl(6004)).getStringLen() == width);
		assertFalse(CtrlManager.QueryCustomScreen(6).getCtrl(6006).isVisible());
		press(CtrlManager.QueryCustomScreen(6), OK);
		assertNull(CtrlManager.QueryCustomScreen(6));
	}

	@Test
	public void j13_rightSoftLeavesUnanswered() throws Exception {
		envoyPage();
		// Only messages received after this point are checked; the 1.5 s sleep lets a late send
		// arrive, and none of them may be a task dialog message.
		int before = GameDriver.server.received().size();
		press(CtrlManager.QueryCustomScreen(6), RIGHT_SOFT);
		assertNull(CtrlManager.QueryCustomScreen(6));
		Thread.sleep(1500);
		Vector got = GameDriver.server.received();
		for (int k = before; k < got.size(); k++) {
			assertFalse(((Integer) got.elementAt(k)).intValue() == Const._MSG_TASKDIALOG);
		}
	}

	@Test
	public void j14_routeWalksAndCanBeCancelled() throws Exception {
		final User u = EntityManager.s_pUser;
		choose(envoyPage(), Play.OPT_GUIDE);
		// A route is live while vecFindRoad is set and the route tip shows; the right soft key
		// clears both.
		await("the route", () -> u.vecFindRoad != null && gs.isHaveFindRoadTip());
		assertTrue(received(Const._MSG_TASKDIALOG));
		press(gs, RIGHT_SOFT);
		assertNull(u.vecFindRoad);
		assertFalse(gs.isHaveFindRoadTip());

		// asked again, the route leads to the storekeeper, who is talked to on arrival
		choose(envoyPage(), Play.OPT_GUIDE);
		final Npc keeper = EntityManager.getNpc(Play.KEEPER);
		// Arrival is the tile one row above the keeper (y one less), with the route cleared.
		await("the arrival", () -> u.vecFindRoad == null && u.m_ucmapX == keeper.m_ucmapX
				&& u.m_ucmapY == keeper.m_ucmapY - 1);
	}

	@Test
	public void j19_promptAcceptedAndRefused() throws Exception {
		choose(envoyPage(), Play.OPT_GIFT);
		// Window 1 asks: right soft refuses and window 50 shows the refusal, while OK accepts and
		// param 15 of the user must reach money + GIFT_MONEY.
		await("the prompt", () -> CtrlManager.getTopWnd() == 1);
		press(CtrlManager.QueryCustomScreen(1), RIGHT_SOFT);
		final int refused = Const.fontSmall.stringWidth(Play.REFUSED_TEXT);
		await("the refusal", () -> CtrlManager.getTopWnd() == 50 && messageWidth() == refused);

		final int money = role().money;
		choose(envoyPage(), Play.OPT_GIFT);
		await("the prompt", () -> CtrlManager.getTopWnd() == 1);
		press(CtrlManager.QueryCustomScreen(1), OK);
		await("the gift", () -> EntityManager.s_pUser.getIntParamAt(15) == money + Play.GIFT_MONEY);
		assertEquals(money + Play.GIFT_MONEY, role().money);
	}

	@Test
	public void j20_gatheringGoesOnUntilStopped() throws Exception {
		// A message window left by j19 would be on top, so it is closed before targeting the vein.
		if (CtrlManager.getTopWnd() == 50) CtrlManager.closeCtrl(50);
		target(Play.VEIN_A);
		fire();
		// FindNpc_Times counts down from GATHER_TRIES, one per vein dug: GATHER_TRIES - 1 after
		// the first, GATHER_TRIES - 2 after the second.
		await("the first vein dug", () -> User.FindNpc_Times == Play.GATHER_TRIES - 1);
		assertNotNull(CtrlManager.QueryCustomScreen(103));
		assertTrue(gs.getCtrl(3001).isVisible());
		// the loop walks to the other vein and digs it
		await("the second vein dug", () -> User.FindNpc_Times == Play.GATHER_TRIES - 2);
		// key 5 stops it, and the stand-in hears so
		MyGameCanvas.numberKeyCode = Const.KEY_VALUE[14];
		// The key reaches the screen through numberKeyCode on a press of code 0, and is reset
		// straight away so later presses are not read as it; the stop zeroes the count and hides
		// control 3001.
		press(gs, 0);
		MyGameCanvas.numberKeyCode = 0;
		assertEquals(0, User.FindNpc_Times);
		assertFalse(gs.getCtrl(3001).isVisible());
		await("the stop at the stand-in", () -> received(Const._MSG_BATTLE));
	}
}
