/*
 * Drives the client through its status, power, pet, mount and crafting windows by picking grid
 * lines, pressing keys and answering edit boxes, then checks both the cells on screen and what the
 * stubbed server holds or received. The tests run in name order and share one logged-in session,
 * so each sees the state the earlier ones left: the sword worn, the armour taken off, the second
 * pet released. Each test opens its windows from the main menu and closes what it opened, so the
 * next one starts from the game screen. Updates arrive from the game thread, so results are waited
 * for with GameDriver.await rather than asserted at once.
 */
package work.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static work.main.GameDriver.LEFT_SOFT;
import static work.main.GameDriver.OK;
import static work.main.GameDriver.await;
import static work.main.GameDriver.mainMenu;
import static work.main.GameDriver.menu;
import static work.main.GameDriver.pick;
import static work.main.GameDriver.press;
import static work.main.GameDriver.received;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import base.draw.ISpriteEx;
import work.api.Const;
import work.gameobj.EntityManager;
import work.gameobj.Pet;
import work.gameobj.User;
import work.ui.CtrlManager;
import work.ui.CustomScreen;
import work.ui.Grid;
import work.ui.ScreenBase;
import work.ui.StringList;

/**
 * The character's status and power, pets and mounts, crafting: each job reached from the game
 * screen's own menus, against the stand-in's Pets part.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CharacterPetsTest {

	@BeforeClass
	public static void setUp() throws Exception {
		GameDriver.enterWorld();
		await("the pets", () -> EntityManager.m_eudemonVec.size() == 2 && EntityManager.m_HorseVec.size() == 1);
	}

	@AfterClass
	public static void tearDown() {
		GameDriver.stop();
	}

	/**
	 * The index is flat, so a cell can be one column of a multi-cell line. An absent cell gives
	 * null instead of throwing, which keeps an await on it false while the grid is still filling.
	 */
	private static String cell(int wnd, int grid, int index) {
		ScreenBase sb = ((Grid) CtrlManager.QueryCustomScreen(wnd).getCtrl(grid)).getGridObj(index);
		return sb == null ? null : sb.getString();
	}

	/** Types text into the open edit box and confirms it. */
	private static void answer(String text) {
		// The box must already be open, since it is not waited for. Here the left soft key
		// confirms the value.
		CustomScreen box = CtrlManager.QueryCustomScreen(1);
		box.setEditString(1003, text);
		press(box, LEFT_SOFT);
	}

	private static void close(int wnd) {
		CtrlManager.closeCtrl(wnd);
	}

	@Test
	public void j40_status_addPoints() throws Exception {
		mainMenu(Const.button_str[63], Const.button_str[107]);
		assertEquals(7, CtrlManager.getTopWnd());
		// line 4 of grid 7008 is the third attribute, "Thể chất"; cell 6 the free points
		await("the figures", () -> "10".equals(cell(7, 7008, 17)));
		assertEquals("Thể chất", cell(7, 7008, 16));
		assertEquals("5", cell(7, 7008, 7));
		// The server-side role of the logged-in account, read for its life and maximum life to
		// compare with the client's figures.
		final stubs.World.Role me = (stubs.World.Role) GameDriver.server.world().rolesOf(stubs.World.ACCOUNT).elementAt(0);
		final int maxLife = me.maxLife;
		assertEquals(me.life + "/" + maxLife, cell(7, 7008, 3));

		// more points than are free: the window refuses, nothing is sent
		pick(7, 7008, 4);
		// Nine points against five free: the message box (window 50) is already on top when answer
		// returns, and no _MSG_ADDPOINT leaves the client.
		answer("9");
		assertEquals(50, CtrlManager.getTopWnd());
		close(50);
		assertFalse(received(Const._MSG_ADDPOINT));

		pick(7, 7008, 4);
		// With two points, Thể chất goes from 10 to 12 and the free points from 5 to 3. Maximum
		// life rises by 20, which is 10 per point, while current life stays as it was.
		answer("2");
		await("the new figures", () -> "12".equals(cell(7, 7008, 17)));
		assertTrue(received(Const._MSG_ADDPOINT));
		assertEquals("3", cell(7, 7008, 7));
		assertEquals(me.life + "/" + (maxLife + 20), cell(7, 7008, 3));
		assertEquals(maxLife + 20, EntityManager.s_pUser.getMaxLifeValue());
		close(7);
	}

	@Test
	public void j40_status_equipmentAndRankUp() throws Exception {
		// This entry opens window 7 on its equipment page: list 7003 on entry 2, the figures grid
		// 7008 hidden and grid 7010 showing the slots.
		mainMenu(Const.button_str[63], Const.text_str[47]);
		CustomScreen cs = CtrlManager.QueryCustomScreen(7);
		assertEquals(2, ((StringList) cs.getCtrl(7003)).getSel());
		// the stand-in's role wears its cloth armour; the weapon slot is empty
		await("the equipment", () -> "Áo vải".equals(cell(7, 7010, 5)));
		assertFalse(cs.getCtrl(7008).isVisible());
		assertEquals("Vũ khí", cell(7, 7010, 0));
		assertEquals("-", cell(7, 7010, 1));

		// the weapon slot opens the bag on what it takes: the sword is put on
		pick(7, 7010, 0);
		// Picking the empty weapon slot opens window 93, a list of items for that slot; cell 1 of
		// its grid names the sword.
		assertEquals(93, CtrlManager.getTopWnd());
		assertEquals("Kiếm sắt", ((Grid) CtrlManager.QueryCustomScreen(93).getCtrl(93005)).getGridObj(1).getString());
		pick(93, 93005, 0);
		menu(Const.text_str[9]);
		await("the sword worn", () -> "Kiếm sắt".equals(cell(7, 7010, 1)));
		assertTrue(received(Const._MSG_ITEM));
		// The worn items go from one, the armour, to two.
		await("the sword among the worn items", () -> EntityManager.equipUserDB.size() == 2);

		// a worn item: Kiểm tra asks its description, Tháo takes it off
		pick(7, 7010, 0);
		menu(Const.button_str[2]);
		await("the item's description", () -> CtrlManager.getTopWnd() == 50);
		assertTrue(received(Const._MSG_ITEMTYPEINFO));
		close(50);
		pick(7, 7010, 2);
		menu(Const.button_str[19]);
		await("the armour off", () -> "-".equals(cell(7, 7010, 5)));
		await("the armour out of the equipment", () -> EntityManager.equipUserDB.size() == 1);

		// rank up without the experience: the server's refusal in a message box
		cs.setFocusedId(7003);
		((StringList) cs.getCtrl(7003)).setSel(0);
		press(cs, OK);
		assertTrue(cs.getCtrl(7028).isVisible());
		cs.setFocusedId(7028);
		press(cs, OK);
		press(CtrlManager.QueryCustomScreen(1), LEFT_SOFT);
		await("the refusal", () -> CtrlManager.getTopWnd() == 50);
		assertTrue(received(Const._MSG_LEVELUP));
		close(50);
		close(7);
	}

	@Test
	public void j40_status_otherPlayer() throws Exception {
		// the player menu's Kiểm tra opens window 7 of that player, with no points to add
		final stubs.World.Role o = GameDriver.server.world().other;
		await("the other player", () -> EntityManager.getOtherPlayer(o.id) != null);
		Engine.getInstance().triggerPlayerAction(EntityManager.getOtherPlayer(o.id), 11);
		menu(Const.button_str[2]);
		// Window 7 is being reused for the other player, so the test waits until its title carries
		// that player's name.
		await("his figures", () -> CtrlManager.getTopWnd() == 7 && o.name.equals(titleOf(7)));
		await("his level", () -> String.valueOf(o.level).equals(cell(7, 7008, 1)));
		// Button 7028 is not shown for another player.
		assertFalse(CtrlManager.QueryCustomScreen(7).getCtrl(7028).isVisible());
		// Picking the Thể chất line on another player's figures opens no edit box, so window 7
		// stays on top.
		pick(7, 7008, 4);
		assertEquals(7, CtrlManager.getTopWnd());
		close(7);
	}

	private static String titleOf(int wnd) {
		String t = CtrlManager.QueryCustomScreen(wnd).m_ScreenStr;
		// Drops the first and last character of the title, leaving the name between them. This
		// assumes the title is at least two characters long.
		return t.substring(1, t.length() - 1);
	}

	@Test
	public void j41_power() throws Exception {
		mainMenu(Const.button_str[63], Const.text_str[66]);
		assertEquals(39, CtrlManager.getTopWnd());
		await("the base power", () -> "Sức mạnh".equals(cell(39, 39004, 0)));
		assertTrue(received(Const._MSG_USER_STRENGTH));
		// Cell 0 holds the label and cell 1 its value.
		assertEquals("100", cell(39, 39004, 1));
		// the equipment tab: the worn items, the value cell carrying the item
		CustomScreen cs = CtrlManager.QueryCustomScreen(39);
		// KEY_VALUE[3] moves the window to its next tab, the worn items.
		press(cs, Const.KEY_VALUE[3]);
		await("the equipment power", () -> "Kiếm sắt".equals(cell(39, 39004, 0)));
		// After the armour came off in an earlier test, the sword is the only worn item. The value
		// cell's upID carries that item's ID.
		assertEquals(((work.gameobj.ItemEx) EntityManager.equipUserDB.elementAt(0)).m_ID,
				((Grid) cs.getCtrl(39004)).getGridObj(1).upID);
		assertTrue(cs.getCtrl(39003).isVisible());
		close(39);
	}

	@Test
	public void j42_pets_fightRideAndStandBy() throws Exception {
		mainMenu(Const.text_str[52]);
		assertEquals(146, CtrlManager.getTopWnd());
		assertEquals("Tiểu Hổ", cell(146, 146005, 1));
		assertEquals("Ngựa Ô", cell(146, 146005, 11));
		User u = EntityManager.s_pUser;
		assertNull(u.getShowPet());

		pick(146, 146005, 0);
		menu(Const.other_str[141]);
		await("the pet beside the player", () -> u.getShowPet() != null);
		Pet pet = EntityManager.getPet(u.getShowPet().getID());
		assertEquals("Tiểu Hổ", pet.getName());
		// The called pet appears within two map cells of the player on each axis.
		assertTrue(Math.abs(pet.m_ucmapX - u.m_ucmapX) <= 2 && Math.abs(pet.m_ucmapY - u.m_ucmapY) <= 2);

		// The walking sprite is kept so the ride can be shown to replace the body with another
		// object.
		ISpriteEx walking = u.pBody;
		pick(146, 146005, 2);
		menu(Const.other_str[141]);
		await("the ride", () -> u.haveHorse);
		assertFalse(walking == u.pBody);

		// the pet's orders in its status window: stand by
		pick(146, 146005, 0);
		menu(Const.button_str[2]);
		assertEquals(8, CtrlManager.getTopWnd());
		await("the pet's figures", () -> "Tiềm năng".equals(cell(8, 8008, 0)));
		CustomScreen st = CtrlManager.QueryCustomScreen(8);
		// Button 8028 opens the pet's orders. Standing by sends _MSG_EUDEMON and clears the shown
		// pet.
		st.setFocusedId(8028);
		press(st, OK);
		menu(Const.other_str[140]);
		await("the pet back", () -> u.getShowPet() == null);
		assertTrue(received(Const._MSG_EUDEMON));
		close(8);
		close(146);
	}

	@Test
	public void j42_pets_renamePointsTalentsRelease() throws Exception {
		mainMenu(Const.text_str[52]);
		pick(146, 146005, 1);
		menu(Const.button_str[2]);
		await("the pet's figures", () -> "3".equals(cell(8, 8008, 1)));
		CustomScreen st = CtrlManager.QueryCustomScreen(8);
		// a point to the pet's Thể chất (line 3)
		pick(8, 8008, 3);
		answer("1");
		await("the pet's new figures", () -> "2".equals(cell(8, 8008, 1)));
		await("the pet's new Thể chất", () -> "9".equals(cell(8, 8008, 7)));
		Pet fox = EntityManager.getPet(((Grid) CtrlManager.QueryCustomScreen(146).getCtrl(146005)).getGridObj(5).upID);
		assertEquals(270, fox.getMaxLifeValue());

		st.setFocusedId(8028);
		press(st, OK);
		menu(Const.button_str[108]);
		answer("Cáo Bạc");
		await("the new name", () -> "Cáo Bạc".equals(fox.getName()));
		await("the new name in the stable", () -> "Cáo Bạc".equals(cell(146, 146005, 6)));

		// talents, and one described
		st.setFocusedId(8020);
		press(st, OK);
		await("the talents", () -> CtrlManager.getTopWnd() == 26);
		pick(26, 26002, 0);
		menu(Const.button_str[2]);
		assertEquals(94, CtrlManager.getTopWnd());
		press(CtrlManager.QueryCustomScreen(94), OK);
		close(26);

		st.setFocusedId(8028);
		press(st, OK);
		// Releasing removes the pet from the client and closes its window 8, leaving two lines in
		// the stable grid: the first pet and the horse.
		menu(Const.button_str[109]);
		await("the pet gone", () -> EntityManager.getPet(fox.getID()) == null);
		assertNull(CtrlManager.QueryCustomScreen(8));
		assertEquals(2, ((Grid) CtrlManager.QueryCustomScreen(146).getCtrl(146005)).getSelMaxLine());
		close(146);
	}

	@Test
	public void j47_crafting_learnAndMake() throws Exception {
		// the forging life skill's "Sử dụng" opens its formulas
		mainMenu(Const.button_str[63], Const.text_str[60]);
		await("the life skills", () -> "Rèn vũ khí".equals(cell(51, 51006, 0)));
		pick(51, 51006, 0);
		menu(Const.button_str[3]);
		await("the formulas", () -> "Giáp sắt".equals(cell(56, 56003, 2)));
		assertEquals("Chưa học", cell(56, 56003, 3));
		int money = EntityManager.s_pUser.getIntParamAt(15);

		pick(56, 56003, 1);
		menu(Const.button_str[26]);
		await("the formula learnt", () -> "Đã học".equals(cell(56, 56003, 3)));
		await("the formula paid", () -> EntityManager.s_pUser.getIntParamAt(15) == money - 100);
		close(50);

		// its materials, then the making window: 20 iron for 6
		pick(56, 56003, 1);
		menu(Const.button_str[2]);
		// The cell reads held/needed iron. One armour uses 6, so 20 becomes 14.
		await("the materials", () -> "20/6".equals(cell(56, 56004, 1)));
		pick(56, 56003, 1);
		menu(Const.text_str[97]);
		await("the making window", () -> CtrlManager.getTopWnd() == 57 && "20/6".equals(cell(57, 57004, 1)));
		assertEquals("Giáp sắt", cell(57, 57005, 0));
		CustomScreen make = CtrlManager.QueryCustomScreen(57);
		make.setFocusedId(57020);
		press(make, OK);
		await("the new armour", () -> "14/6".equals(cell(57, 57004, 1)));
		assertTrue(received(Const._MSG_MATERIALMADE));
		boolean made = false;
		// The made armour's ID is unknown, so the bag is searched by name.
		for (int k = 0; k < EntityManager.itemDB.size(); k++) {
			made |= "Giáp sắt".equals(((work.gameobj.ItemEx) EntityManager.itemDB.elementAt(k)).m_Name);
		}
		assertTrue(made);
		close(50);
		close(57);

		// the sword takes 12: once, then the iron is short
		pick(56, 56003, 0);
		menu(Const.text_str[97]);
		// The sword needs 12: 14 becomes 2. A second press is then refused with no message box of
		// iron change, the cell staying 2/12 and the window's var 1 at 0.
		await("the sword's making window", () -> CtrlManager.QueryCustomScreen(57) != null && "14/12".equals(cell(57, 57004, 1)));
		make = CtrlManager.QueryCustomScreen(57);
		make.setFocusedId(57020);
		press(make, OK);
		await("the sword made", () -> "2/12".equals(cell(57, 57004, 1)));
		close(50);
		press(make, OK);
		await("the refusal", () -> CtrlManager.getTopWnd() == 50);
		assertEquals(0, make.getVarAt(1).getData());
		assertEquals("2/12", cell(57, 57004, 1));
		close(50);
		close(57);
		close(56);
		close(51);
	}
}
