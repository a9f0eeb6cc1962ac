package work.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static work.main.GameDriver.OK;
import static work.main.GameDriver.await;
import static work.main.GameDriver.closeToGame;
import static work.main.GameDriver.click;
import static work.main.GameDriver.mainMenu;
import static work.main.GameDriver.menu;
import static work.main.GameDriver.press;
import static work.main.GameDriver.received;
import static work.main.GameDriver.role;
import static work.main.GameDriver.text;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import base.utils.MyDataType;
import stubs.Skills;
import work.api.Const;
import work.gameobj.EntityManager;
import work.ui.CtrlManager;
import work.ui.CustomScreen;
import work.ui.Grid;
import work.ui.ScreenBase;

/**
 * Martial skills and meridians (window 36), learning skills (35) and life skills (51), reached
 * from the game's menus and the master NPC, with the stand-in's lists and level ups; window 9
 * shows what a level up costs and the training notice.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SkillsTest {

	/**
	 * Every test shares the one world entered here, so NAME_ASCENDING order matters: k_ expects
	 * the 2/10 left by j44, and j45 expects its learnt skill to stay in window 36.
	 */
	@BeforeClass
	public static void setUp() throws Exception {
		GameDriver.enterWorld();
	}

	@AfterClass
	public static void tearDown() {
		GameDriver.stop();
	}

	/** Cell col of the first line of grid id in window wnd. */
	private static ScreenBase cell(int wnd, int id, int col) {
		// A null cell means the grid is not filled yet, which the awaits poll for. An id that is
		// not a Grid fails on the cast.
		return ((Grid) CtrlManager.QueryCustomScreen(wnd).getCtrl(id)).getGridObj(col);
	}

	/** Presses the window 9 button and waits for the stand-in's notice (no button). */
	private static void pressSeeButton() throws Exception {
		click(9, 9009);
		// The hidden button shows the cost prompt has become the notice. Window 9 stays open, so
		// callers close it themselves.
		await("the notice", () -> !CtrlManager.QueryCustomScreen(9).getCtrl(9009).isVisible());
	}

	@Test
	public void j44_martialSkillsAndMeridians() throws Exception {
		mainMenu(Const.button_str[63], Const.text_str[48]);
		assertEquals(36, CtrlManager.getTopWnd());
		// The grid fills after window 36 is on top, so cells are read only after this wait.
		await("the first tab", () -> cell(36, 36004, 4) != null);
		assertEquals("Kiếm pháp", cell(36, 36004, 2).getString());
		assertEquals("1/10", cell(36, 36004, 4).getString());
		CustomScreen cs = CtrlManager.QueryCustomScreen(36);

		// OK on a header opens its group: one row per level
		cs.setFocusedId(36004);
		press(cs, OK);
		await("the group", () -> cell(36, 36005, 2) != null);
		assertTrue(cs.getCtrl(36005).isVisible());
		assertEquals("Kiếm pháp tầng 1", cell(36, 36005, 2).getString());

		// upgrade: window 9 shows the cost, its button levels the skill up
		int money = role().money;
		// A second OK on the already open header brings up the menu whose button_str[27] entry
		// starts the level up.
		cs.setFocusedId(36004);
		press(cs, OK);
		menu(Const.button_str[27]);
		await("the level up", () -> CtrlManager.getTopWnd() == 9);
		assertEquals(Const.button_str[27], text(9, 9009));
		pressSeeButton();
		await("the new level", () -> "2/10".equals(cell(36, 36004, 4).getString()));
		// Going from level 1 to 2 took twice LEVEL_COST.
		assertEquals(money - 2 * Skills.LEVEL_COST, role().money);
		// The notice leaves window 9 on top, and key presses would go to it instead of window 36.
		CtrlManager.closeCtrl(9);

		// the other tabs have their own lists; tab 3 shows the meridians' points
		press(cs, Const.KEY_VALUE[3]);
		await("tab 1", () -> "Nội công".equals(cell(36, 36004, 2).getString()));
		press(cs, Const.KEY_VALUE[3]);
		press(cs, Const.KEY_VALUE[3]);
		await("the meridians", () -> "Nhâm mạch".equals(text(36, 36021)));
		assertTrue(received(Const._MSG_MAGICINFO));
		assertTrue(cs.getCtrl(36021).isVisible());
		assertTrue(cs.getCtrl(36022).isVisible()); // the next one can be opened
		// Only the first meridian and the next one are shown, and the skill grid is hidden on this
		// tab.
		assertFalse(cs.getCtrl(36023).isVisible());
		assertFalse(cs.getCtrl(36004).isVisible());
	}

	@Test
	public void j45_learnSkills() throws Exception {
		// the master NPC teaches: a click opens window 35 with his skills
		Engine.getInstance().triggerPlayerAction(EntityManager.getNpc(Skills.MASTER), 0);
		// Window 35 can be on top before its list arrives, so both conditions are polled together.
		await("the master's skills", () -> CtrlManager.getTopWnd() == 35 && cell(35, 35001, 1) != null);
		assertEquals("Song kiếm", cell(35, 35001, 0).getString());
		assertEquals("0/10", cell(35, 35001, 1).getString());
		CustomScreen cs = CtrlManager.QueryCustomScreen(35);
		int money = role().money;
		cs.setFocusedId(35001);
		press(cs, OK);
		menu(Const.button_str[26]);
		await("learnt", () -> "1/10".equals(cell(35, 35001, 1).getString()));
		// Learning costs LEARN_COST once, unlike the doubled level-up cost.
		assertEquals(money - Skills.LEARN_COST, role().money);
		// The next mainMenu call needs the game screen on top.
		closeToGame();

		// the new skill is on its tab of window 36
		mainMenu(Const.button_str[63], Const.text_str[48]);
		// With the learnt skill the first tab fills 36006 and 36008, and both are polled before
		// reading.
		await("the first tab", () -> cell(36, 36006, 2) != null && cell(36, 36008, 4) != null);
		assertEquals("Song kiếm", cell(36, 36008, 2).getString());
		assertEquals("1/10", cell(36, 36008, 4).getString());

		// a meridian's points: "tử kinh mạch" on tab 3 opens them in window 35
		CustomScreen skills = CtrlManager.QueryCustomScreen(36);
		// Three tab presses go from tab 0 to the meridians on tab 3.
		for (int i = 0; i < 3; i++) press(skills, Const.KEY_VALUE[3]);
		await("the meridians", () -> "Nhâm mạch".equals(text(36, 36021)));
		skills.setFocusedId(36021);
		press(skills, OK);
		menu(Const.other_str[52]);
		await("the points", () -> cell(35, 35002, 0) != null);
		// The points reuse window 35 with the skill list hidden.
		assertFalse(CtrlManager.QueryCustomScreen(35).getCtrl(35001).isVisible());
		assertEquals("Nhâm mạch huyệt 1", cell(35, 35002, 0).getString());
		closeToGame();
	}

	@Test
	public void j46_lifeSkills() throws Exception {
		mainMenu(Const.button_str[63], Const.text_str[60]);
		assertEquals(51, CtrlManager.getTopWnd());
		await("the life skills", () -> cell(51, 51006, 1) != null);
		assertEquals("Rèn vũ khí", cell(51, 51006, 0).getString());
		assertEquals("1/10", cell(51, 51006, 1).getString());
		CustomScreen cs = CtrlManager.QueryCustomScreen(51);

		// train: the cost in window 9, then the training notice with its speed-up button
		int money = role().money;
		cs.setFocusedId(51006);
		press(cs, OK);
		menu(Const.button_str[27]);
		await("the training", () -> CtrlManager.getTopWnd() == 9);
		// Training leaves the button showing, with text_str[193] on it. Only the second press,
		// through pressSeeButton, brings the level to 2/10.
		click(9, 9009);
		await("the training notice", () -> Const.text_str[193].equals(text(9, 9009)));
		assertEquals(money - 2 * Skills.LEVEL_COST, role().money);
		// Window 9 keeps the packet it received as its first variable. Its third field is checked
		// as sent.
		MyDataType[] packet = (MyDataType[]) CtrlManager.QueryCustomScreen(9)._getVarAt(0);
		assertEquals(319501, packet[2].getData());
		pressSeeButton();
		await("the new level", () -> "2/10".equals(cell(51, 51006, 1).getString()));

		// the second tab lists the guild's arts
		CtrlManager.closeCtrl(9);
		press(cs, Const.KEY_VALUE[3]);
		await("the guild's arts", () -> "Bang phái tâm pháp".equals(cell(51, 51006, 0).getString()));
		await("the guild art's level", () -> "0/5".equals(cell(51, 51006, 1).getString()));
		closeToGame();
	}

	@Test
	public void k_refusedWithoutMoneyAndOnePage() throws Exception {
		// 50 must stay below the cost of the next level, or the refusal asserted below would not
		// happen.
		role().money = 50;
		mainMenu(Const.button_str[63], Const.text_str[48]);
		await("the first tab", () -> "2/10".equals(cell(36, 36004, 4).getString()));
		CustomScreen cs = CtrlManager.QueryCustomScreen(36);
		cs.setFocusedId(36004);
		// In a fresh window the group starts closed. The first OK opens it and the second brings
		// the menu, as in j44.
		press(cs, OK);
		press(cs, OK);
		menu(Const.button_str[27]);
		await("the level up", () -> CtrlManager.getTopWnd() == 9);
		pressSeeButton();
		// pressSeeButton already waited for the notice, so the refused level up has been answered
		// by now.
		assertEquals("2/10", cell(36, 36004, 4).getString());
		assertEquals(50, role().money);
		closeToGame();

		// the master's list has one page: no next page is asked
		Engine.getInstance().triggerPlayerAction(EntityManager.getNpc(Skills.MASTER), 0);
		await("the master's skills", () -> CtrlManager.getTopWnd() == 35 && cell(35, 35001, 1) != null);
		CustomScreen learn = CtrlManager.QueryCustomScreen(35);
		// Page data 1 holds the page count. With one page notifyFlushPage returns false and no
		// next page is requested.
		assertEquals(1, learn.getPageData(1).getData());
		learn.setFocusedId(35001);
		assertFalse(learn.notifyFlushPage(1));
		closeToGame();
	}
}
