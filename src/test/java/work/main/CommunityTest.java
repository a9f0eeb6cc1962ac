/*
 * Exercises the social features (master, manor, mail, rankings, achievements and titles) through
 * the client's menus, checking the screens and the stub Community part. setUp starts the server
 * and logs in separately, so the account's role can be raised to level 60 before the client
 * receives it. In name order the j5x tests come first, each opening one window, acting and closing
 * it. The x_ tests follow and check refusals and drawing. A refusal is shown by comparing message
 * counts taken before and after with count.
 */
package work.main;

import static org.junit.Assert.assertEquals;
import static work.main.GameDriver.await;
import static work.main.GameDriver.click;
import static work.main.GameDriver.count;
import static work.main.GameDriver.mainMenu;
import static work.main.GameDriver.menu;
import static work.main.GameDriver.pick;
import static work.main.GameDriver.press;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import stubs.Community;
import stubs.Items;
import stubs.World;
import work.api.Const;
import work.gameobj.EntityManager;
import work.gameobj.ItemEx;
import work.ui.CtrlManager;
import work.ui.CustomScreen;
import work.ui.Grid;

/**
 * Master and apprentice, the manor, mail, rankings, achievements and titles, in the world of the
 * stand-in: one test per job, then the refusals they rest on.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CommunityTest {

	/**
	 * The stub world, used for the other role's name and ID.
	 */
	private static World world;

	@BeforeClass
	public static void setUp() throws Exception {
		GameDriver.start();
		world = GameDriver.server.world();
		// a plain player above level 59, whose social menu gives each entry a colour
		((World.Role) world.rolesOf(World.ACCOUNT).elementAt(0)).level = 60;
		GameDriver.logIn(World.ACCOUNT, World.PASSWORD);
	}

	@AfterClass
	public static void tearDown() {
		GameDriver.stop();
	}

	private static Community community() {
		return (Community) GameDriver.server.game().part(Community.class);
	}

	/** The text of column col of line line of grid id in window wnd ("" when empty). */
	private static String cell(int wnd, int id, int line, int col) {
		Grid g = (Grid) CtrlManager.QueryCustomScreen(wnd).getCtrl(id);
		return g.getGridObj(line * g.getSelMaxCol() + col) == null ? ""
				: g.getGridObj(line * g.getSelMaxCol() + col).getString();
	}

	private static Grid grid(int wnd, int id) {
		return (Grid) CtrlManager.QueryCustomScreen(wnd).getCtrl(id);
	}

	@Test
	public void j52_theMasterIsListedAndCanBeLeft() throws Exception {
		mainMenu(Const.button_str[115], Const.text_str[53]);
		await("the master", () -> world.other.name.equals(cell(41, 41012, 0, 0)));
		pick(41, 41012, 0);
		menu(Const.text_str[50]);
		// Leaving the master brings a message box, and the grid's first cell becomes empty.
		await("no master", () -> CtrlManager.QueryCustomScreen(50) != null && "".equals(cell(41, 41012, 0, 0)));
		CtrlManager.closeCtrl(50);
		CtrlManager.closeCtrl(41);
	}

	@Test
	public void j53_theManorShowsItsBuildingsAndOpens() throws Exception {
		mainMenu(Const.button_str[115], Const.text_str[159]);
		await("the buildings", () -> grid(38, 38004).getSelMaxLine() == 4 && "Mở trang viên".equals(cell(38, 38004, 3, 0)));
		assertEquals("Nhà chính", cell(38, 38004, 0, 0));
		pick(38, 38004, 3);
		await("the manor open", () -> "Vào trang viên".equals(cell(38, 38004, 3, 0)));
		CtrlManager.closeCtrl(50);
		CtrlManager.closeCtrl(38);
	}

	@Test
	public void j54_aLettersItemIsTakenAndALetterSentArrives() throws Exception {
		mainMenu(Const.text_str[92], Const.button_str[68]);
		await("the letter", () -> world.other.name.equals(cell(105, 105006, 0, 0)));
		// Taking the letter's item adds one bag entry, the last one, which is a potion.
		int potions = EntityManager.itemDB.size();
		pick(105, 105006, 0);
		menu("Nhận");
		await("the item in the bag", () -> EntityManager.itemDB.size() == potions + 1);
		assertEquals(Items.POTION, ((ItemEx) EntityManager.itemDB.lastElement()).getItemTypeID());
		CtrlManager.closeCtrl(50);

		// Button 105005 opens the writing window 104. Field 104006 opens edit box 1 for the
		// addressee's ID, and 1004 confirms it, after which the field shows the other role's name.
		click(105, 105005);
		click(104, 104006);
		CtrlManager.QueryCustomScreen(1).setEditString(1003, String.valueOf(world.other.id));
		click(1, 1004);
		await("the addressee", () -> CtrlManager.QueryCustomScreen(104).getCtrl(104006).getString().indexOf(world.other.name) >= 0);
		CtrlManager.QueryCustomScreen(104).setEditString(104004, "chào sư phụ");
		click(104, 104010);
		await("the letter sent", () -> CtrlManager.QueryCustomScreen(104) == null);
		// The sent letter is checked as the last one in the addressee's box on the server: its
		// text and its sender.
		Vector box = community().box(world.other.id);
		Community.Letter l = (Community.Letter) box.lastElement();
		assertEquals("chào sư phụ", l.text);
		assertEquals(EntityManager.s_pUser.getName(), l.from);
		CtrlManager.closeCtrl(50);
		CtrlManager.closeCtrl(105);
	}

	@Test
	public void j55_rankingsPageForwardAndBack() throws Exception {
		mainMenu(Const.button_str[115], "Bảng xếp hạng");
		CustomScreen ranks = CtrlManager.QueryCustomScreen(39);
		// Ranking lines begin with "n. ", and KEY_VALUE[8] moves forward a page while [7] moves
		// back. With 10 rows, the second page starts at "11. ".
		await("the first page", () -> cell(39, 39004, 0, 0).startsWith("1. "));
		int rows = grid(39, 39004).getSelMaxLine();
		press(ranks, Const.KEY_VALUE[8]);
		await("the second page", () -> cell(39, 39004, 0, 0).startsWith((rows + 1) + ". "));
		press(ranks, Const.KEY_VALUE[7]);
		await("the first page again", () -> cell(39, 39004, 0, 0).startsWith("1. "));
		CtrlManager.closeCtrl(39);

		mainMenu(Const.button_str[115], Const.text_str[197]);
		await("the server ranking", () -> cell(123, 123012, 0, 0).startsWith("1. "));
		CtrlManager.closeCtrl(123);
	}

	@Test
	public void j56_achievementsShowProgressAndATitleIsWorn() throws Exception {
		mainMenu(Const.button_str[63], Const.text_str[12]);
		await("the achievements", () -> Community.ACHIEVEMENTS[1].equals(cell(42, 42013, 1, 0)));
		await("the achievement's count", () -> "1/5".equals(cell(42, 42013, 1, 1)));
		click(42, 42010);
		await("the titles", () -> Community.TITLES[1].equals(cell(42, 42013, 1, 0)));
		pick(42, 42013, 1);
		menu("Đeo");
		await("the title worn", () -> Community.TITLES[1].equals(EntityManager.s_pUser.getStringParamAt(42))
				&& "Đang đeo".equals(cell(42, 42013, 1, 2)));
		CtrlManager.closeCtrl(50);
		CtrlManager.closeCtrl(42);
	}

	@Test
	public void x_aLetterWithoutAddresseeIsNotSent() throws Exception {
		// Opens the mailbox directly rather than through the menus.
		BusinessTwo.getBusiness().openMailReceWnd(null, 2, 0);
		await("the mailbox", () -> !"".equals(cell(105, 105006, 0, 0)));
		click(105, 105005);
		int sent = count(Const._MSG_MAILBOX);
		click(104, 104010);
		assertEquals(50, CtrlManager.getTopWnd());
		// The pause gives a send time to happen before the count is compared.
		Thread.sleep(300);
		assertEquals(sent, count(Const._MSG_MAILBOX));
		CtrlManager.closeCtrl(50);
		CtrlManager.closeCtrl(104);
		CtrlManager.closeCtrl(105);
	}

	@Test
	public void x_moneyTheRoleMustKeepIsNotAttached() throws Exception {
		// the role holds 10000, all of which a letter leaves with it
		assertEquals(10000, EntityManager.s_pUser.getIntParamAt(15));
		BusinessTwo.getBusiness().openMailReceWnd(null, 2, 0);
		await("the mailbox", () -> !"".equals(cell(105, 105006, 0, 0)));
		click(105, 105005);
		click(104, 104008);
		CtrlManager.QueryCustomScreen(1).setEditString(1003, "500");
		click(1, 1004);
		// An upID of -1 in the first attachment cell means no money was attached.
		assertEquals(-1, grid(104, 104009).getGridObj(0).upID);
		CtrlManager.closeCtrl(104);
		CtrlManager.closeCtrl(105);
	}

	@Test
	public void x_theSocialMenuAbove59IsDrawn() throws Exception {
		mainMenu(Const.button_str[115]);
		await("the social menu", () -> CtrlManager.QueryCustomScreen(29) != null);
		// the entries blink, so that their colours are drawn in some frames only
		Graphics g = Image.createImage(240, 320).getGraphics();
		for (int frame = 0; frame < 10; frame++) {
			GameDriver.betweenFrames();
			CtrlManager.QueryCustomScreen(29).draw(g);
		}
		Engine.closeMenuWnd();
	}

	@Test
	public void x_noPageAfterTheLastRanking() throws Exception {
		mainMenu(Const.button_str[115], "Bảng xếp hạng");
		CustomScreen ranks = CtrlManager.QueryCustomScreen(39);
		await("the first page", () -> cell(39, 39004, 0, 0).startsWith("1. "));
		int rows = grid(39, 39004).getSelMaxLine();
		// Page data 1 gives the page count. Step k lands on page k+1, whose first line is
		// k×rows+1, so with 10 rows step 2 expects "21. ". One more press past the last page must
		// send no _MSG_RANK.
		int pages = ranks.getPageData(1).getData();
		for (int k = 1; k < pages; k++) {
			final String first = (k * rows + 1) + ". ";
			press(ranks, Const.KEY_VALUE[8]);
			await("page " + k, () -> cell(39, 39004, 0, 0).startsWith(first));
		}
		int sent = count(Const._MSG_RANK);
		press(ranks, Const.KEY_VALUE[8]);
		Thread.sleep(300);
		assertEquals(sent, count(Const._MSG_RANK));
		CtrlManager.closeCtrl(39);
	}
}
