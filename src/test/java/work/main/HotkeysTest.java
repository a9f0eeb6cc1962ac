package work.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static work.main.GameDriver.OK;
import static work.main.GameDriver.await;
import static work.main.GameDriver.closeToGame;
import static work.main.GameDriver.menu;
import static work.main.GameDriver.press;
import static work.main.GameDriver.received;
import static work.main.GameDriver.rightMenu;
import static work.main.GameDriver.role;

import javax.microedition.lcdui.Canvas;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import base.utils.MyInteger;
import base.utils.RMS;
import base.utils.Utils;
import stubs.Items;
import stubs.Settings;
import work.api.Const;
import work.gameobj.EntityManager;
import work.gameobj.ItemEx;
import work.ui.CtrlManager;
import work.ui.CustomScreen;
import work.ui.Grid;
import work.ui.ScreenBase;

/**
 * The shortcut bar and the number keys (window 3), configuring the keys (122), the system
 * settings (23) and the auto-potion settings (17), reached from the game's menus.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class HotkeysTest {

	@BeforeClass
	public static void setUp() throws Exception {
		GameDriver.enterWorld();
	}

	@AfterClass
	public static void tearDown() {
		GameDriver.stop();
	}

	/** A number key pressed and released on the phone, as the canvas takes it. */
	private static void numberKey(int keyCode) throws Exception {
		// Both gaps of 150 ms exceed an 80 ms frame, so the game loop sees the press and the
		// release in separate frames.
		MyGameCanvas.getInstance().keyPressed(keyCode);
		Thread.sleep(150);
		MyGameCanvas.getInstance().keyReleased(keyCode);
		Thread.sleep(150);
	}

	/** "Chức năng hệ thống" > "Thiết lập hệ thống" from the right soft key's menu. */
	private static CustomScreen openSettings() throws InterruptedException {
		rightMenu(Const.text_str[89], Const.button_str[82]);
		return CtrlManager.QueryCustomScreen(23);
	}

	/** The settings' keys tab (1), its row's value cell focused. */
	private static CustomScreen keysTab(int row) throws InterruptedException {
		CustomScreen set = openSettings();
		set.setFocusedId(23003);
		press(set, Const.KEY_VALUE[3]);
		((Grid) set.getCtrl(23003)).setSel(row * 3 + 2);
		return set;
	}

	/** The value cell of a row of the settings list. */
	private static ScreenBase setting(CustomScreen cs, int row) {
		Grid g = (Grid) cs.getCtrl(23003);
		return g.getGridObj(row * g.getSelMaxCol() + 2);
	}

	@Test
	public void j25_shortcutBar() throws Exception {
		// Both tables must hold Settings.KEYS entries before any number key is used.
		await("the shortcut tables", () -> EntityManager.m_shortCutDB.size() == Settings.KEYS
				&& EntityManager.m_shortCutDB_battle.size() == Settings.KEYS);
		// key 3 holds the potion: it is used, and its count on button 3030 falls
		final ItemEx potion = EntityManager.getItemByTypeID(Items.POTION, EntityManager.itemDB, true);
		final int amount = potion.amount;
		// Button 3030 shows the potion count before it is used.
		assertEquals(amount, ((work.ui.Button) GameScreen.getInstance().getCtrl(3030)).m_amount);
		int life = role().life;
		numberKey(Canvas.KEY_NUM3);
		await("the potion used", () -> potion.amount == amount - 1);
		assertTrue(received(Const._MSG_ITEM));
		// The server's role gains exactly POTION_LIFE.
		assertEquals(life + Items.POTION_LIFE, role().life);
		// key 1 opens the bag (once the stand-in's note on the potion is closed)
		closeToGame();
		numberKey(Canvas.KEY_NUM1);
		await("the bag", () -> CtrlManager.getTopWnd() == CtrlManager.CTRL_ITCTRL_WND);
		closeToGame();
		// key 0 swaps to the battle table, whose key 3 holds the potion too
		numberKey(Canvas.KEY_NUM0);
		await("the battle keys", () -> EntityManager.getShortCutVector() == EntityManager.m_shortCutDB_battle);
		numberKey(Canvas.KEY_NUM0);
		await("the normal keys", () -> EntityManager.getShortCutVector() == EntityManager.m_shortCutDB);
	}

	@Test
	public void j26_configureHotkeys() throws Exception {
		press(keysTab(0), OK); // "Thiết lập phím"
		assertEquals(122, CtrlManager.getTopWnd());
		final CustomScreen keys = CtrlManager.QueryCustomScreen(122);
		// the life skills it offers come from the stand-in
		await("the life skills", () -> Business.getBusiness().m_shortCutSet_skill.size() == 1);
		final Grid grid = (Grid) keys.getCtrl(122005);
		assertEquals(Const.button_str[106], grid.getGridObj(grid.getSelMaxCol() * 0 + 1).getString());

		// key 5 (line 4): the picker's "Tổ đội"
		keys.setFocusedId(122005);
		grid.setSel(4 * grid.getSelMaxCol());
		press(keys, OK);
		assertEquals(93, CtrlManager.getTopWnd());
		CustomScreen picker = CtrlManager.QueryCustomScreen(93);
		Grid objects = (Grid) picker.getCtrl(93005);
		objects.setSel(4 * objects.getSelMaxCol());
		picker.setFocusedId(93005);
		press(picker, OK); // the functions tab chooses at once
		await("the new key", () -> "Tổ đội".equals(grid.getGridObj(4 * grid.getSelMaxCol() + 1).getString()));
		await("the key's code", () -> EntityManager.getShortCutDB(Settings.KEY_1 + 4, EntityManager.m_shortCutDB)[0].getData() == 5);
		// The server keeps the normal keys indexed from KEY_0.
		assertEquals(5, settingsOf().normal[Settings.KEY_1 + 4 - Settings.KEY_0][0]);

		// back to the default keys (asked first)
		keys.setFocusedId(122006);
		press(keys, OK);
		// The left soft key confirms the question.
		press(CtrlManager.QueryCustomScreen(1), GameDriver.LEFT_SOFT);
		// After the reset, key 5 shows no name.
		await("the default keys", () -> grid.getGridObj(4 * grid.getSelMaxCol() + 1).getString().equals(""));
		closeToGame();
	}

	/** The stand-in's settings of the role. */
	private static Settings.Role settingsOf() {
		return ((Settings) GameDriver.server.game().part(Settings.class)).of(role());
	}

	@Test
	public void j27_systemSettings() throws Exception {
		final CustomScreen set = openSettings();
		assertEquals(23, CtrlManager.getTopWnd());
		// the trade and battle reward switches come from the stand-in
		await("the switches", () -> Const.other_str[74].equals(setting(set, 0).getString())
				&& Const.other_str[74].equals(setting(set, 4).getString()));
		set.setFocusedId(23003);
		((Grid) set.getCtrl(23003)).setSel(0 * 3 + 2);
		press(set, OK);
		await("trading off", () -> !settingsOf().trade);
		// Pressing OK on row 0's value flips trading to off, both in the server's settings and in
		// the cell.
		await("its value", () -> Const.other_str[75].equals(setting(set, 0).getString()));

		// a local setting: the mini map type, kept in RMS when the window closes
		((Grid) set.getCtrl(23003)).setSel(3 * 3 + 2);
		press(set, OK);
		menu(Const.other_str[22]);
		assertEquals(2, Utils.MiniMapType);
		// Closing the window writes the local settings to RMS.
		press(set, GameDriver.RIGHT_SOFT);
		assertEquals(3, CtrlManager.getTopWnd());
		String saved = RMS.loadRms(Const.strRMS_SystemSet, 1);
		// The mini map type is field 12 of the "|"-separated record.
		assertEquals("2", Utils.splitString(saved, "|")[12]);
		// The value is cleared first, so the reload must come from RMS.
		Utils.MiniMapType = 0;
		Engine.loadSystemSetData();
		assertEquals(2, Utils.MiniMapType);

		// the chat channels (keys tab, row 1): the first one refused, told to the stand-in
		CustomScreen again = keysTab(1);
		press(again, OK);
		assertTrue(again.getCtrl(23005).isVisible());
		((Grid) again.getCtrl(23005)).setSel(0);
		// The first press only writes "0000000" for the new phone. The second press refuses the
		// channel.
		press(again, OK); // the first press only saves the flags of a new phone, all received
		assertEquals("0000000", RMS.loadRms(Const.strRMSLogin, 2));
		press(again, OK);
		await("the channel refused", () -> Boolean.FALSE.equals(settingsOf().channels.get(new Integer(2021))));
		closeToGame();
	}

	@Test
	public void k_lateSwitchesStayOnTheirTab() throws Exception {
		// the trade and reward answers arrive after the player moved to the keys tab
		CustomScreen set = keysTab(0);
		await("the answers", () -> received(Const._MSG_BATTLE));
		// The pause lets the late answers be handled before the cells are read.
		Thread.sleep(500);
		// The cells still show text_str[16], so the late switch values were not written into the
		// keys tab.
		assertEquals(Const.text_str[16], setting(set, 0).getString());
		assertEquals(Const.text_str[16], setting(set, 2).getString());
		closeToGame();
	}

	@Test
	public void j28_autoPotion() throws Exception {
		// Row 2 opens the auto-potion window (17).
		press(keysTab(2), OK); // "Tự động uống thuốc"
		assertEquals(17, CtrlManager.getTopWnd());
		CustomScreen auto = CtrlManager.QueryCustomScreen(17);
		// the life threshold: 50%
		auto.setFocusedId(17005);
		press(auto, OK);
		menu(Const.other_str[92]);
		assertEquals(Const.other_str[92], ((Grid) auto.getCtrl(17005)).getGridObj(0).getString());
		// the potion: picked from the bag
		auto.setFocusedId(17006);
		press(auto, OK);
		assertEquals(93, CtrlManager.getTopWnd());
		CustomScreen picker = CtrlManager.QueryCustomScreen(93);
		picker.setFocusedId(93005);
		press(picker, OK);
		// Slot 2 of m_AutoAddDate holds the chosen potion's type.
		assertEquals(Items.POTION, GameScreen.m_AutoAddDate[2].getData());
		// closing saves; the next start loads the choices again
		CtrlManager.closeCtrl(17);
		// Slot 3 is cleared first, so the 2 that follows must come from what closing saved.
		GameScreen.m_AutoAddDate[3] = new MyInteger(0);
		Engine.loadSystemSetRms_AutoAdd();
		assertEquals(2, GameScreen.m_AutoAddDate[3].getData());
		assertEquals(Items.POTION, GameScreen.m_AutoAddDate[2].getData());
		closeToGame();
	}
}
