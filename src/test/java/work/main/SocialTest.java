/*
 * Drives the client's social features through GameDriver against the world of GameDriver.server:
 * world chat in window 21, whispers in window 22, the friend list in window 12, team invites shown
 * in window 43, and the customer service line. Each test checks both the screen and the count of
 * server messages of one type, taking the count just before acting so that earlier tests don't
 * change the expected number. Tests run in name order and share the world entered once in setUp,
 * so the x_ tests run last and restore the map type and close the windows they open.
 */
package work.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static work.main.GameDriver.RIGHT_SOFT;
import static work.main.GameDriver.await;
import static work.main.GameDriver.click;
import static work.main.GameDriver.count;
import static work.main.GameDriver.mainMenu;
import static work.main.GameDriver.menu;
import static work.main.GameDriver.press;
import static work.main.GameDriver.rightMenu;

import java.util.Vector;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import base.utils.MyDataType;
import stubs.World;
import work.api.Const;
import work.gameobj.EntityManager;
import work.gameobj.MapEx;
import work.gameobj.OtherPlayer;
import work.ui.CtrlManager;
import work.ui.CustomScreen;
import work.ui.Grid;
import work.ui.TextEx;

/**
 * Chat, whispers, friends, team and customer service, in the world of the stand-in with its
 * other player: one test per job, then the refusals they rest on.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SocialTest {

	/**
	 * The server's world, read once after entering it; its other player is the one whispered to,
	 * added as a friend and invited to the team.
	 */
	private static World world;

	@BeforeClass
	public static void setUp() throws Exception {
		GameDriver.enterWorld();
		world = GameDriver.server.world();
	}

	@AfterClass
	public static void tearDown() {
		GameDriver.stop();
	}

	/**
	 * The business object that keeps the world chat lines in m_WorldMsg and the whisper logs by
	 * name.
	 */
	private static BusinessOne one() {
		return BusinessOne.getBusiness();
	}

	private static CustomScreen game() {
		return CtrlManager.QueryCustomScreen(3);
	}

	/**
	 * Returns the empty string for an empty log, so the indexOf checks in the awaits just fail
	 * until a line arrives, instead of throwing.
	 */
	private static String last(Vector lines) {
		return lines.isEmpty() ? "" : (String) lines.lastElement();
	}

	/** The other player's menu on the map, as a click on him opens it. */
	private static void otherPlayerMenu(String entry) {
		// The entity is found by the world's id for the other player; the click must be handled
		// (true) before the menu entry can be picked.
		OtherPlayer other = EntityManager.getOtherPlayer(world.other.id);
		assertTrue(Engine.getInstance().triggerPlayerAction(other, 0));
		menu(entry);
	}

	@Test
	public void j48_worldChatComesBackWithTheSendersName() throws Exception {
		mainMenu(Const.button_str[58]);
		CustomScreen chat = CtrlManager.QueryCustomScreen(21);
		assertEquals(Const.text_str[13], chat.getCtrl(21007).getString());
		chat.setEditString(21006, "xin chào");
		// Counting before the send makes the check relative: exactly one more talk message must
		// reach the server for this click.
		int sent = count(Const._MSG_TALK);
		click(21, 21005);
		// The answer is recognised by the other player's name in the last world line; the same
		// line must also carry the text that was sent.
		await("the answer on the world channel", () -> last(one().m_WorldMsg).indexOf(world.other.name) >= 0);
		assertEquals(sent + 1, count(Const._MSG_TALK));
		assertTrue(last(one().m_WorldMsg).indexOf("xin chào") >= 0);
		assertTrue(((TextEx) chat.getCtrl(21001)).getTextLineCount() >= 2);
		// The right soft key closes the chat window outright, so it can no longer be found.
		press(chat, RIGHT_SOFT);
		assertNull(CtrlManager.QueryCustomScreen(21));
	}

	@Test
	public void j49_aWhisperIsAnsweredInThePrivateWindow() throws Exception {
		otherPlayerMenu(Const.button_str[12]);
		CustomScreen whisper = CtrlManager.QueryCustomScreen(22);
		assertNotNull(whisper);
		assertEquals(world.other.name, one().m_MonogName);
		whisper.setEditString(22001, "bạn khoẻ không");
		click(22, 22002);
		await("the whispered answer", () -> ((TextEx) whisper.getCtrl(22003)).getTextLineCount() >= 2);
		// With false and null, addMonogamyWnd is used here to fetch the whisper log kept for that
		// name; its last line must hold both the other player's name and the whispered text.
		Vector log = one().addMonogamyWnd(world.other.name, false, null);
		assertTrue(last(log).indexOf(world.other.name) >= 0 && last(log).indexOf("bạn khoẻ không") >= 0);
		press(whisper, RIGHT_SOFT);
		assertNull(CtrlManager.QueryCustomScreen(22));
	}

	@Test
	public void j50_theOtherPlayerAddedAsAFriendIsListed() throws Exception {
		mainMenu(Const.button_str[115], Const.text_str[79]);
		CustomScreen friends = CtrlManager.QueryCustomScreen(12);
		Grid list = (Grid) friends.getCtrl(12004);
		// The empty first page shows a single line once the friend message has arrived; the added
		// friend makes it two lines.
		await("the empty first page", () -> GameDriver.received(Const._MSG_FRIEND) && list.getSelMaxLine() == 1);
		click(12, 12002);
		// Window 1 takes the friend's name and its button 1004 sends the request.
		CtrlManager.QueryCustomScreen(1).setEditString(1003, world.other.name);
		click(1, 1004);
		await("the friend in the list", () -> list.getSelMaxLine() == 2
				&& world.other.name.equals(list.getGridObj(list.getSelMaxCol()).getString()));
		// The friend's cell carries the player's id in upID, not only the name.
		assertEquals(world.other.id, list.getGridObj(list.getSelMaxCol()).upID);
		CtrlManager.closeCtrl(50);
		CtrlManager.closeCtrl(12);
	}

	@Test
	public void j51_anInvitedPlayerFormsATeamShownInTheTeamWindowUntilTheUserLeaves() throws Exception {
		otherPlayerMenu(Const.button_str[22]);
		// A team of two: the user first and the other player at index 1, whose record holds the id
		// in field 0 and the life in field 4.
		await("the team", () -> Business.isInATeam() == 1 && EntityManager.s_teamMembers.size() == 2);
		MyDataType[] member = (MyDataType[]) EntityManager.s_teamMembers.elementAt(1);
		assertEquals(world.other.id, member[0].getData());
		assertEquals(world.other.life, member[4].getData());

		mainMenu(Const.text_str[73]);
		CustomScreen team = CtrlManager.QueryCustomScreen(43);
		Grid grid = (Grid) team.getCtrl(43015);
		assertEquals(world.other.name, grid.getGridObj(grid.getSelMaxCol()).getString());

		// Leaving asks in window 1 and button 1004 confirms; the team state then drops to 0 and
		// window 43 closes.
		click(43, 43013);
		click(1, 1004);
		await("the team ended", () -> Business.isInATeam() == 0 && CtrlManager.QueryCustomScreen(43) == null);
	}

	@Test
	public void j63_customerServiceAcknowledgesTheText() throws Exception {
		int sent = count(Const._MSG_TALK);
		// GameDriver.input types the text; the acknowledgement comes back as a world line holding
		// both the text and the service name, after exactly one talk message.
		rightMenu(Const.text_str[89], Const.other_str[443]);
		GameDriver.input("không vào được bản đồ");
		await("the acknowledgement", () -> last(one().m_WorldMsg).indexOf("không vào được bản đồ") >= 0
				&& last(one().m_WorldMsg).indexOf(stubs.Social.SERVICE) >= 0);
		assertEquals(sent + 1, count(Const._MSG_TALK));
	}

	@Test
	public void x_anEmptyLineIsNotSent() throws Exception {
		// An empty line brings up window 50 instead of a send; the pause below gives any late send
		// time to reach the server before the count is compared.
		CustomScreen chat = one().openChatScreen(null);
		int sent = count(Const._MSG_TALK);
		chat.setEditString(21006, "");
		click(21, 21005);
		assertEquals(50, CtrlManager.getTopWnd());
		CtrlManager.closeCtrl(50);
		CtrlManager.closeCtrl(21);
		Thread.sleep(300);
		assertEquals(sent, count(Const._MSG_TALK));
	}

	@Test
	public void x_noTeamOnAMapWithoutTeams() throws Exception {
		// The map type is saved and restored in finally, so the extra bit 0x80000 can't leak into
		// later tests even if an assertion fails.
		int type = MapEx.getInstance().m_Type;
		int sent = count(Const._MSG_TEAM);
		MapEx.getInstance().m_Type = type | 0x80000;
		try {
			otherPlayerMenu(Const.button_str[22]);
			// With that bit set the invite ends in window 50; after the pause no team message may
			// have been sent and no team formed.
			assertEquals(50, CtrlManager.getTopWnd());
		} finally {
			MapEx.getInstance().m_Type = type;
			CtrlManager.closeCtrl(50);
		}
		Thread.sleep(300);
		assertEquals(sent, count(Const._MSG_TEAM));
		assertFalse(Business.isInATeam() > 0);
	}
}
