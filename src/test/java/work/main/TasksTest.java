/*
 * Checks the in-game guide (window 118), announcements and the activity calendar (windows 88 and
 * 89), the task list and details (windows 66 and 67) and faction reputation, all opened from the
 * game screen's menus through GameDriver. Most views fill their grids after the window opens, so
 * each step awaits the expected cell text before acting on it. A route offered by a page is
 * checked by waiting, in awaitWalkTo, for the user to come within reach of the NPC. Tests run in
 * name order on one shared world, and e_ gives up a task, a change the later tests see.
 */
package work.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static work.main.GameDriver.await;
import static work.main.GameDriver.cell;
import static work.main.GameDriver.click;
import static work.main.GameDriver.mainMenu;
import static work.main.GameDriver.menu;
import static work.main.GameDriver.message;
import static work.main.GameDriver.pick;
import static work.main.GameDriver.press;
import static work.main.GameDriver.received;
import static work.main.GameDriver.rightMenu;
import static work.main.GameDriver.shows;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import base.utils.MyDataType;
import stubs.Tasks;
import work.api.Const;
import work.gameobj.EntityManager;
import work.gameobj.Npc;
import work.gameobj.User;
import work.ui.CtrlManager;
import work.ui.CustomScreen;
import work.ui.Grid;
import work.ui.TextEx;

/**
 * The in-game guide (J62), the activity calendar (J61) and the tasks with the faction reputation
 * (J60), from the game screen's menus; the routes they offer walk the user to the NPC.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TasksTest {

	@BeforeClass
	public static void setUp() throws Exception {
		GameDriver.enterWorld();
	}

	@AfterClass
	public static void tearDown() {
		GameDriver.stop();
	}

	/** Waits until the user walks to (next to) the NPC. */
	private static void awaitWalkTo(int npcId) throws InterruptedException {
		// Next to means a Manhattan distance of at most 2 tiles: a user at (10, 5) and an NPC at
		// (11, 6) are 1 + 1 = 2 apart and pass.
		final Npc npc = EntityManager.getNpc(npcId);
		final User u = EntityManager.s_pUser;
		await("the walk to the NPC", () -> Math.abs(u.m_ucmapX - npc.m_ucmapX) + Math.abs(u.m_ucmapY - npc.m_ucmapY) <= 2);
	}

	@Test
	public void a_theGuideAndItsPages() throws Exception {
		rightMenu(Const.button_str[119]);
		// The window can exist before its grid is filled, so both the window and the text of the
		// contents' third line are awaited.
		await("the contents", () -> CtrlManager.QueryCustomScreen(118) != null && "Bang hội".equals(cell(118, 118002, 2, 0)));
		assertTrue(received(Const._MSG_HELP_MANUAL));
		assertTrue(shows(118, 118001, Tasks.GUIDE_INTRO));
		pick(118, 118002, 1);
		await("the pages of a title", () -> "Tìm Sứ Giả".equals(cell(118, 118002, 0, 0))
				&& !CtrlManager.QueryCustomScreen(118).getCtrl(118001).isVisible());
		pick(118, 118002, 0);
		CustomScreen cs = CtrlManager.QueryCustomScreen(118);
		await("the page", () -> cs.getCtrl(118003).isVisible());
		assertTrue(shows(118, 118001, "Sứ Giả ở phía bắc làng."));
		// An open page records its NPC position in m_npcPoint; field 1 of the first entry must
		// equal the envoy's map x.
		MyDataType[] at = (MyDataType[]) BusinessTwo.getBusiness().m_npcPoint.elementAt(0);
		assertEquals(EntityManager.getNpc(Tasks.ENVOY).m_ucmapX, at[1].getData());
		// back: the pages, then the contents, then closed
		press(cs, GameDriver.RIGHT_SOFT);
		assertTrue(cs.getCtrl(118002).isVisible());
		press(cs, GameDriver.RIGHT_SOFT);
		// Going back shows the contents again with the intro control visible; one more right soft
		// key closes window 118.
		await("the contents again", () -> cs.getCtrl(118001).isVisible() && "Bang hội".equals(cell(118, 118002, 2, 0)));
		press(cs, GameDriver.RIGHT_SOFT);
		assertNull(CtrlManager.QueryCustomScreen(118));
	}

	@Test
	public void b_announcementsHaveNoRoute() throws Exception {
		rightMenu(Const.text_str[89], Const.text_str[198]);
		await("the announcements", () -> "Bảo trì máy chủ".equals(cell(88, 88012, 0, 0)));
		// Control 88011 stays hidden for announcements, and the detail's only option,
		// button_str[1], just closes window 89 with no walk.
		assertTrue(!CtrlManager.QueryCustomScreen(88).getCtrl(88011).isVisible());
		pick(88, 88012, 0);
		menu(Const.other_str[22]);
		await("the detail", () -> CtrlManager.QueryCustomScreen(89) != null
				&& ((TextEx) CtrlManager.QueryCustomScreen(89).getCtrl(89003)).getStringLen() > 0);
		assertEquals(Const.button_str[1], CustomScreen.getListCurStr(CtrlManager.QueryCustomScreen(89), 89005));
		click(89, 89005);
		assertNull(CtrlManager.QueryCustomScreen(89));
		CtrlManager.closeCtrl(88);
	}

	@Test
	public void c_calendarListsAndTheRouteOfAnActivity() throws Exception {
		mainMenu(Const.button_str[63], Const.text_str[28]);
		// Each menu entry refills window 88 with its own list; closing 88 between them makes each
		// await read the new list, not the previous one.
		await("the daily activity", () -> "Việc hằng ngày".equals(cell(88, 88012, 0, 0)));
		CtrlManager.closeCtrl(88);
		mainMenu(Const.button_str[31], Const.text_str[67]);
		await("the dungeons", () -> "Hang Sói".equals(cell(88, 88012, 0, 0)));
		CtrlManager.closeCtrl(88);
		mainMenu(Const.button_str[31], Const.text_str[69]);
		await("today's activities", () -> "Đua ngựa".equals(cell(88, 88012, 1, 0)));
		CustomScreen cs = CtrlManager.QueryCustomScreen(88);
		press(cs, Const.KEY_VALUE[3]);
		await("tomorrow's", () -> "Bang chiến".equals(cell(88, 88012, 0, 0)) && cell(88, 88012, 1, 0) == null);
		press(cs, Const.KEY_VALUE[2]);
		await("today's again", () -> "Săn boss".equals(cell(88, 88012, 0, 0)));
		pick(88, 88012, 0);
		menu(Const.other_str[22]);
		// the window opens before the game thread fills its options
		await("the detail", () -> Const.button_str[79].equals(
				CustomScreen.getListCurStr(CtrlManager.QueryCustomScreen(89), 89005)));
		CustomScreen detail = CtrlManager.QueryCustomScreen(89);
		// Var 1 of the detail holds the route's target x, the envoy's; taking the route closes
		// window 88 and starts the walk.
		assertEquals(EntityManager.getNpc(Tasks.ENVOY).m_ucmapX, detail.getVarAt(1).getData());
		click(89, 89005);
		assertNull(CtrlManager.QueryCustomScreen(88));
		awaitWalkTo(Tasks.ENVOY);
	}

	/** "Cụ thể nhiệm vụ": opens the group of header grid head and the details of its first task. */
	private static void openTask(int head, String group, String task) throws InterruptedException {
		// Grid head + 1 holds the tasks of the group whose header grid is head: header 66006 lists
		// its tasks in 66007.
		mainMenu(Const.button_str[31], Const.text_str[103]);
		await("the groups", () -> group.equals(cell(66, head, 0, 0)));
		click(66, head);
		await("the tasks of a group", () -> task.equals(cell(66, head + 1, 0, 0)));
		pick(66, head + 1, 0);
		menu(Const.other_str[22]);
	}

	@Test
	public void d_aTaskItsDescriptionAndItsRoute() throws Exception {
		openTask(66006, "Nhánh", "Mua bình máu");
		// With the 66006 group open, header 66004 still shows the main-line group.
		assertEquals("Chính tuyến", cell(66, 66004, 0, 0));
		await("the description", () -> shows(67, 67008, "Thương Nhân có bình máu tốt."));
		CustomScreen cs = CtrlManager.QueryCustomScreen(67);
		// This task keeps the reward grid 67007 hidden; button 67005 takes its route and closes
		// window 67.
		assertTrue(!cs.getCtrl(67007).isVisible());
		click(67, 67005);
		assertNull(CtrlManager.QueryCustomScreen(67));
		awaitWalkTo(Tasks.MERCHANT);
	}

	@Test
	public void e_aRewardAndGivingUp() throws Exception {
		openTask(66004, "Chính tuyến", "Đưa thư cho Sứ Giả");
		// The details are ready once the time-left text, starting with 00:, is in.
		await("the time left", () -> GameDriver.text(67, 67009).startsWith("00:"));
		((Grid) CtrlManager.QueryCustomScreen(67).getCtrl(67007)).setSel(3);
		click(67, 67007);
		menu(Const.text_str[9]);
		await("the choice", () -> message("Đã chọn phần thưởng: Kiếm sắt."));
		CtrlManager.closeCtrl(50);
		assertEquals(stubs.Items.SWORD, CtrlManager.QueryCustomScreen(67).getVarAt(Const.TASKDES_INT_SELECT_ITID).getData());
		// giving up asks first, then the list comes again without the task's group
		click(67, 67006);
		// Window 1 asks before giving up and button 1004 confirms; afterwards the list loses the
		// task's group and the envoy's mark turns to MARK_TAKE.
		click(1, 1004);
		await("the answer", () -> message("Đã bỏ nhiệm vụ Đưa thư cho Sứ Giả."));
		CtrlManager.closeCtrl(50);
		assertNull(CtrlManager.QueryCustomScreen(67));
		await("the new list", () -> "Nhánh".equals(cell(66, 66004, 0, 0)));
		await("the NPC's new mark", () -> EntityManager.getNpc(Tasks.ENVOY).s_taskNpcFlag == Tasks.MARK_TAKE);
		// the other tab: the task can be taken again
		press(CtrlManager.QueryCustomScreen(66), Const.KEY_VALUE[3]);
		// Key 3 shows the tasks that can be taken, where the main-line group is back at 66004.
		await("the tasks that can be taken", () -> "Chính tuyến".equals(cell(66, 66004, 0, 0))
				&& "Hằng ngày".equals(cell(66, 66006, 0, 0)));
		CtrlManager.closeCtrl(66);
	}

	@Test
	public void f_factionReputation() throws Exception {
		mainMenu(Const.button_str[63], Const.button_str[17]);
		// The faction list shows the name with its points per line, and control 66021 stays
		// hidden.
		await("the factions", () -> "Phe Tà Đạo: 300".equals(cell(66, 66006, 0, 0)));
		assertTrue(!CtrlManager.QueryCustomScreen(66).getCtrl(66021).isVisible());
		click(66, 66004);
		await("a faction's reputation", () -> "Danh vọng 1200/3000".equals(cell(66, 66005, 0, 0)));
		// OK on the header again closes it
		click(66, 66004);
		// The reputation grid 66005 hides again once its header is clicked a second time.
		assertTrue(!CtrlManager.QueryCustomScreen(66).getCtrl(66005).isVisible());
		CtrlManager.closeCtrl(66);
	}
}
