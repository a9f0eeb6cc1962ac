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
import static work.main.GameDriver.shows;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import stubs.Guild;
import work.api.Const;
import work.gameobj.EntityManager;
import work.ui.CtrlManager;
import work.ui.CustomScreen;
import work.ui.TextEx;

/**
 * The guild jobs from the "Thông tin bang" menu of the game screen, in the order a player meets
 * them: joining a guild and managing it (J57), its secret arts (J58), a guild war (J59), leaving.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GuildTest {

	/**
	 * Logs in and enters the world once; every test then works in this same session, and their
	 * order matters.
	 */
	@BeforeClass
	public static void setUp() throws Exception {
		GameDriver.enterWorld();
	}

	@AfterClass
	public static void tearDown() {
		GameDriver.stop();
	}

	@Test
	public void a_joinAGuildFromTheList() throws Exception {
		mainMenu(Const.text_str[92], Const.button_str[78]);
		// Waits for row 1 before reading row 0, so the whole list reply has arrived and row 0 is
		// final.
		await("the guild list", () -> "Hắc Phong".equals(cell(34, 34005, 1, 0)));
		assertEquals("Long Môn", cell(34, 34005, 0, 0));
		// Row 0 is the first guild; the menu entry that pick opens then asks to join it.
		pick(34, 34005, 0);
		menu(Const.button_str[78]);
		await("the rank", () -> EntityManager.s_pUser.get_SYN_rank() == Guild.JOIN_RANK);
		await("the guild's name", () -> "Long Môn".equals(EntityManager.s_pUser.get_SYN_name()));
		await("the answer", () -> message("Đã vào bang Long Môn."));
		// Closes the top box first, then the list, so the game screen is on top when mainMenu
		// presses its soft key.
		CtrlManager.closeCtrl(50);
		CtrlManager.closeCtrl(34);

		// the submenu is now the member's, and management lists the members
		mainMenu(Const.text_str[92], Const.button_str[105]);
		CustomScreen cs = CtrlManager.QueryCustomScreen(33);
		await("the info tab", () -> ((TextEx) cs.getCtrl(33006)).getStringLen() > 0);
		// Key 3 moves window 33 from its info tab to the next tab, where grid 33004 lists the
		// members.
		press(cs, Const.KEY_VALUE[3]);
		await("the members", () -> EntityManager.s_pUser.getName().equals(cell(33, 33004, 2, 0)));
		assertEquals("Lão Đại", cell(33, 33004, 0, 0));
		// Window 33 stays open on the members tab, because b_ works on it without opening it
		// again.
		await("the member's rank", () -> "Trưởng lão".equals(cell(33, 33004, 2, 1)));
	}

	@Test
	public void b_membersAndApplicants() throws Exception {
		// This is the window left open by a_; run alone, this test finds no window.
		CustomScreen cs = CtrlManager.QueryCustomScreen(33);
		// expelling a member asks first, then the list comes again without him
		pick(33, 33004, 1);
		menu(Const.button_str[53]);
		click(1, 1004);
		await("the expulsion", () -> message("Đã khai trừ Tiểu Lý."));
		CtrlManager.closeCtrl(50);
		await("the new list", () -> cell(33, 33004, 2, 0) == null
				&& EntityManager.s_pUser.getName().equals(cell(33, 33004, 1, 0)));
		// only the leader may abdicate: the stand-in's refusal
		pick(33, 33004, 0);
		menu(Const.button_str[64]);
		click(1, 1004);
		await("the refusal", () -> message("Không thể làm vậy với người này."));
		CtrlManager.closeCtrl(50);
		// the applicants tab: accepting the other player
		press(cs, Const.KEY_VALUE[3]);
		press(cs, Const.KEY_VALUE[3]);
		await("the applicants", () -> "Lữ Khách".equals(cell(33, 33004, 0, 0)));
		pick(33, 33004, 0);
		menu(Const.button_str[54]);
		await("the acceptance", () -> message("Đã nhận Lữ Khách."));
		CtrlManager.closeCtrl(50);
		// Accepting the only applicant leaves the first line empty.
		await("no applicant left", () -> cell(33, 33004, 0, 0) == null);
		CtrlManager.closeCtrl(33);
	}

	@Test
	public void c_changeTheAnnouncement() throws Exception {
		mainMenu(Const.text_str[92], Const.button_str[11]);
		await("the announcement", () -> shows(33, 33006, "Tối nay luyện công ở Làng Thử."));
		// Button 33020 opens question box 1; its edit field 1003 takes the new text and 1004
		// confirms it.
		click(33, 33020);
		CustomScreen box = CtrlManager.QueryCustomScreen(1);
		box.setEditString(1003, "Mai họp bang.");
		click(1, 1004);
		await("the answer", () -> message("Đã đổi công cáo bang."));
		CtrlManager.closeCtrl(50);
		CtrlManager.closeCtrl(33);
		// kept by the stand-in: asked again, it comes back
		mainMenu(Const.text_str[92], Const.button_str[11]);
		await("the new announcement", () -> shows(33, 33006, "Mai họp bang."));
		CtrlManager.closeCtrl(33);
	}

	@Test
	public void d_researchStartsAndCompletes() throws Exception {
		// Three entries, one per menu level: guild submenu, arts submenu, then the research list.
		mainMenu(Const.text_str[92], Const.text_str[88], Const.button_str[28]);
		await("the research list", () -> "Chưa".equals(cell(59, 59007, 0, 2)));
		assertEquals("Tâm pháp bang phái", cell(59, 59007, 0, 0));
		pick(59, 59007, 0);
		assertTrue(shows(59, 59020, "Tăng 5% sinh lực cho thành viên."));
		click(59, 59005);
		await("the start", () -> message("Bắt đầu nghiên cứu Tâm pháp bang phái."));
		CtrlManager.closeCtrl(50);
		// A cell ending in "%" shows the research has started and now has a progress value.
		await("the progress", () -> cell(59, 59007, 0, 2).endsWith("%"));
		CtrlManager.closeCtrl(59);

		// the one researched before is done; the new one is not yet
		mainMenu(Const.text_str[92], Const.text_str[88], Const.button_str[144]);
		await("the list to complete", () -> "100%".equals(cell(59, 59007, 1, 2)));
		// Row 0 is the research just started, so completing it only brings back some answer box,
		// and the row stays.
		pick(59, 59007, 0);
		click(59, 59005);
		await("the answer", () -> CtrlManager.QueryCustomScreen(50) != null);
		CtrlManager.closeCtrl(50);
		assertEquals("Tâm pháp bang phái", cell(59, 59007, 0, 0));
		pick(59, 59007, 1);
		click(59, 59005);
		await("the completion", () -> message("Hoàn thành Kiếm trận, cấp 1."));
		CtrlManager.closeCtrl(50);
		// The completed research leaves the list, so row 1 becomes empty.
		await("the list without it", () -> cell(59, 59007, 1, 0) == null);
		CtrlManager.closeCtrl(59);
	}

	@Test
	public void e_guildWar() throws Exception {
		mainMenu(Const.text_str[92], Const.button_str[4]);
		await("the guild list", () -> "Hắc Phong".equals(cell(34, 34005, 1, 0)));
		pick(34, 34005, 1);
		menu(Const.button_str[13]);
		await("the invitation", () -> CtrlManager.QueryCustomScreen(1) != null);
		click(1, 1004);
		await("the sides", () -> CtrlManager.QueryCustomScreen(31) != null && "Hắc Phong".equals(cell(31, 31004, 1, 0)));
		assertEquals("Long Môn", cell(31, 31004, 0, 0));
		// Window 32 pairs the sides in one grid row: the middle cell holds "VS" and the left cell
		// the user's guild.
		await("the pairing", () -> CtrlManager.QueryCustomScreen(32) != null
				&& "VS".equals(cell(32, 32001, 0, Guild.CELL_MIDDLE)));
		await("the pairing's left side", () -> "Long Môn".equals(cell(32, 32001, 0, Guild.CELL_LEFT)));
		// A negative value means no score yet; waiting for a second, different value shows that
		// score updates keep arriving during the war.
		await("the progress", () -> GameScreen.m_warPercentage >= 0);
		final int first = GameScreen.m_warPercentage;
		await("a new score", () -> GameScreen.m_warPercentage != first);
		CtrlManager.closeCtrl(32);
		CtrlManager.closeCtrl(31);
		CtrlManager.closeCtrl(34);
	}

	@Test
	public void f_leaveTheGuild() throws Exception {
		mainMenu(Const.text_str[92], Const.button_str[100]);
		// Leaving sets the rank back to 0, the non-member value.
		await("the rank", () -> EntityManager.s_pUser.get_SYN_rank() == 0);
		await("the answer", () -> message("Đã rời bang Long Môn."));
		CtrlManager.closeCtrl(50);
		// the first submenu again
		mainMenu(Const.text_str[92], Const.button_str[78]);
		await("the guild list", () -> CtrlManager.QueryCustomScreen(34) != null);
		assertNull(CtrlManager.QueryCustomScreen(33));
		CtrlManager.closeCtrl(34);
	}
}
