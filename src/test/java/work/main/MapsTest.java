package work.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static work.main.GameDriver.OK;
import static work.main.GameDriver.RIGHT_SOFT;
import static work.main.GameDriver.await;
import static work.main.GameDriver.click;
import static work.main.GameDriver.count;
import static work.main.GameDriver.menu;
import static work.main.GameDriver.rightMenu;
import static work.main.GameDriver.press;
import static work.main.GameDriver.received;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import stubs.Maps;
import stubs.World;
import work.api.Const;
import work.gameobj.Entity;
import work.gameobj.EntityManager;
import work.gameobj.MapEx;
import work.gameobj.MapObject;
import work.gameobj.Npc;
import work.gameobj.User;
import work.ui.CtrlManager;
import work.ui.CustomScreen;
import work.ui.Grid;
import work.ui.StringList;
import work.ui.TextEx;

/**
 * The map windows from the game screen's right-hand menu: the players around and the route
 * finder (45), the area map (48), the world map entry, the player menu and the line switch.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MapsTest {

	/** The arrows; Const needs the device, so they are read after the start. */
	private static int LEFT, RIGHT, DOWN;

	@BeforeClass
	public static void setUp() throws Exception {
		GameDriver.enterWorld();
		LEFT = Const.KEY_VALUE[2];
		RIGHT = Const.KEY_VALUE[3];
		DOWN = Const.KEY_VALUE[5];
	}

	@AfterClass
	public static void tearDown() {
		GameDriver.stop();
	}

	private static User user() {
		return EntityManager.s_pUser;
	}

	/** Waits until a walk of the user has ended. */
	private static void awaitStanding() throws InterruptedException {
		// A null route and an empty one both mean no steps are left.
		await("the walk to end", () -> user().vecFindRoad == null || user().vecFindRoad.size() == 0);
	}

	@Test
	public void j15_playersAroundAndRouteFinder() throws Exception {
		rightMenu(Const.text_str[17]);
		CustomScreen cs = CtrlManager.QueryCustomScreen(45);
		await("the players around", () -> "Lữ Khách".equals(((Grid) cs.getCtrl(45003)).getGridObj(1).getString()));
		// Opening window 45 also asks the server for the places of the current map.
		await("the places asked for the map", () -> received(Const._MSG_MAPFINDROAD));

		press(cs, RIGHT); // the places tab
		World world = GameDriver.server.world();
		await("the places of the map", () -> EntityManager.m_mapFindRoadVec.size()
				== world.npcs.size() + world.portals.size());
		await("the places in the list", () -> Const.text_str[18].equals(CustomScreen.getListCurStr(cs, 45004))
				&& ((Grid) cs.getCtrl(45003)).getGridObj(1 * 3 + 1).getString().equals("Sứ Giả"));

		// Each line leads to its own NPC: a target near another NPC of the list would go there.
		for (int k = 0; k < world.npcs.size(); k++) {
			// From the second NPC on, the previous choice has closed window 45, so it is opened
			// again through the menu.
			if (k > 0) rightMenu(Const.button_str[81], Const.button_str[79]);
			CustomScreen list = CtrlManager.QueryCustomScreen(45);
			Grid grid = (Grid) list.getCtrl(45003);
			list.setFocusedId(45003);
			grid.setSel(k * grid.getSelMaxCol());
			press(list, OK);
			assertNull("the list closes", CtrlManager.QueryCustomScreen(45));
			Npc npc = EntityManager.getNpc(((World.Npc) world.npcs.elementAt(k)).id);
			// spoken to on arrival, or at once when the user stands beside it
			assertTrue(npc.getName(), user().m_eventObject == npc
					|| user().m_eventObject == null && user().vecFindRoad == null);
			// m_ucBackMapX and m_ucBackMapY hold the walk's target cell, which must be the NPC's
			// own cell.
			assertEquals(npc.m_ucmapX, user().m_ucBackMapX);
			assertEquals(npc.m_ucmapY, user().m_ucBackMapY);
		}
	}

	@Test
	public void j16_areaMap() throws Exception {
		awaitStanding();
		rightMenu(Const.button_str[81], Const.text_str[54]);
		CustomScreen cs = CtrlManager.QueryCustomScreen(48);
		assertEquals(48, CtrlManager.getTopWnd());
		// The map cursor is an Entity kept in a variable slot of window 48.
		Entity cursor = (Entity) cs._getVarAt(Const.CURRMAP_BYTE_MAPOBJ);
		assertEquals("the cursor starts on the user", user().m_ucmapX, cursor.m_ucmapX);
		int x = cursor.m_ucmapX, y = cursor.m_ucmapY;
		for (int i = 0; i < 5; i++) press(cs, RIGHT);
		press(cs, DOWN);
		assertEquals(x + 5, cursor.m_ucmapX);
		assertEquals(y + 1, cursor.m_ucmapY);
		// The expected left edge centres the cursor column in the canvas, clamped to the map: with
		// cellWidth 16, cw 176 and column 10, 160 - 88 gives 72, unless the map is narrower on
		// that side.
		assertEquals("the view follows the cursor", Math.max(0, Math.min((x + 5) * MapEx.cellWidth
				- MyGameCanvas.cw / 2, MapEx.getInstance().cols * MapEx.cellWidth - MyGameCanvas.cw)),
				MapEx.getInstance().m_Left);

		// OK closes the map and sets the cursor cell as the walk target.
		press(cs, OK);
		assertNull("the map closes", CtrlManager.QueryCustomScreen(48));
		assertEquals("the user walks to the cursor", x + 5, user().m_ucBackMapX);
		assertEquals(y + 1, user().m_ucBackMapY);
	}

	/** The cursor stays inside the map. */
	@Test
	public void j16b_areaMapEdge() throws Exception {
		awaitStanding();
		rightMenu(Const.button_str[81], Const.text_str[54]);
		CustomScreen cs = CtrlManager.QueryCustomScreen(48);
		Entity cursor = (Entity) cs._getVarAt(Const.CURRMAP_BYTE_MAPOBJ);
		// MAP_COLS + 2 presses reach column 0 from any start, and the extra presses check that the
		// cursor stops there.
		for (int i = 0; i < World.MAP_COLS + 2; i++) press(cs, LEFT);
		assertEquals(0, cursor.m_ucmapX);
		assertEquals(0, MapEx.getInstance().m_Left);
		// The right soft key closes the map without starting a walk.
		press(cs, RIGHT_SOFT);
		assertNull(CtrlManager.QueryCustomScreen(48));
	}

	@Test
	public void j17_worldMapNotOpen() throws Exception {
		rightMenu(Const.button_str[81], Const.text_str[39]);
		assertEquals(CtrlManager.CTRL_MESSAGEBOX_WND, CtrlManager.getTopWnd());
		assertTrue(GameDriver.message(Const.other_str[13]));
		// The world map window is never created; a message box shows other_str[13] instead.
		assertNull(CtrlManager.QueryCustomScreen(CtrlManager.CTRL_WORLD_MAP_WND));
		// Closing the box leaves the game screen on top for the next test.
		CtrlManager.closeCtrl(CtrlManager.CTRL_MESSAGEBOX_WND);
	}

	private static String title(int wnd) {
		String t = CtrlManager.QueryCustomScreen(wnd).m_ScreenStr;
		// Drops the first and last character of the screen string around the name.
		return t.substring(1, t.length() - 1);
	}

	/** Tapping the other player (chosen, then acted on) opens the player menu; Kiểm tra his status. */
	@Test
	public void j18_playerMenu() throws Exception {
		awaitStanding();
		World.Role other = GameDriver.server.world().other;
		GameScreen gs = GameScreen.getInstance();
		// Clicks are repeated until the focus lands on the other player, at most 20 times, so a
		// missing player fails the assert below instead of looping forever.
		for (int k = 0; k < 20 && MapObject.getFocusedMapObjID() != other.id; k++) click(3, 3005);
		assertEquals(other.id, MapObject.getFocusedMapObjID());
		// With no control focused, the OK press acts on the chosen map object.
		gs.setFocusedId(-1);
		press(gs, OK);
		await("the player menu", () -> CtrlManager.QueryCustomScreen(28) != null);
		menu(Const.button_str[2]);
		await("his status", () -> CtrlManager.getTopWnd() == 7 && other.name.equals(title(7)));
		CtrlManager.closeCtrl(7);
	}

	/** The players tab has the player menu too. */
	@Test
	public void j18b_playerMenuOfTheList() throws Exception {
		rightMenu(Const.text_str[17]);
		CustomScreen cs = CtrlManager.QueryCustomScreen(45);
		cs.setFocusedId(45003);
		press(cs, OK);
		await("the player menu", () -> CtrlManager.QueryCustomScreen(28) != null);
		menu(Const.button_str[2]);
		World.Role other = GameDriver.server.world().other;
		await("his status", () -> CtrlManager.getTopWnd() == 7 && other.name.equals(title(7)));
		CtrlManager.closeCtrl(7);
		CtrlManager.closeCtrl(45);
	}

	/** The places belong to the map: after going through the portal they are asked again. */
	@Test
	public void j15b_placesAskedAgainOnANewMap() throws Exception {
		awaitStanding();
		// The request count before this test, compared after the list opens again on the same map.
		int asked = count(Const._MSG_MAPFINDROAD);
		rightMenu(Const.button_str[81], Const.button_str[79]);
		CustomScreen cs = CtrlManager.QueryCustomScreen(45);
		assertEquals("the places of this map are known", asked, count(Const._MSG_MAPFINDROAD));
		Grid grid = (Grid) cs.getCtrl(45003);
		cs.setFocusedId(45003);
		// Portals are listed after all NPCs, so the first portal is on line npcs.size().
		grid.setSel(GameDriver.server.world().npcs.size() * grid.getSelMaxCol()); // the portal, after the NPCs
		press(cs, OK);
		World.Portal portal = (World.Portal) GameDriver.server.world().portals.elementAt(0);
		await("the other side of the portal", () -> user().m_ucmapX == portal.toX && user().m_ucmapY == portal.toY
				&& CtrlManager.getTopWnd() == 3);
		// Entering the new map empties the known places.
		assertEquals(0, EntityManager.m_mapFindRoadVec.size());
		rightMenu(Const.text_str[17]);
		// Opening the list on the new map sends exactly one more request.
		await("the places asked again", () -> count(Const._MSG_MAPFINDROAD) == asked + 1);
		CtrlManager.closeCtrl(45);
	}

	@Test
	public void j64_switchLine() throws Exception {
		rightMenu(Const.text_str[89], Const.button_str[147]);
		// The list is complete once it holds one entry for each of the server's Maps.LINES lines.
		await("the lines", () -> CtrlManager.getTopWnd() == 6
				&& ((StringList) CtrlManager.QueryCustomScreen(6).getCtrl(6006)).getAmount_() == Maps.LINES);
		Maps maps = (Maps) GameDriver.server.game().part(Maps.class);
		World.Role role = (World.Role) GameDriver.server.world().rolesOf(World.ACCOUNT).elementAt(0);
		assertEquals(1, maps.lineOf(role));
		CustomScreen dialog = CtrlManager.QueryCustomScreen(6);
		assertTrue(((StringList) dialog.getCtrl(6006)).setSel_(1));
		press(dialog, OK);
		await("on line 2", () -> maps.lineOf(role) == 2);
		// The answer is matched by its width in the small font, the pixel length of the expected
		// text.
		final int width = Const.fontSmall.stringWidth("Đã chuyển sang thông đạo 2.");
		await("the answer", () -> CtrlManager.getTopWnd() == 6
				&& ((TextEx) CtrlManager.QueryCustomScreen(6).getCtrl(6004)).getStringLen() == width);
		// The right soft key closes the dialog and returns to the game screen.
		press(CtrlManager.QueryCustomScreen(6), RIGHT_SOFT);
	}
}
