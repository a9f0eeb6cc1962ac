package work.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static work.main.GameDriver.OK;
import static work.main.GameDriver.await;
import static work.main.GameDriver.click;
import static work.main.GameDriver.menu;
import static work.main.GameDriver.press;
import static work.main.GameDriver.received;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import stubs.Money;
import stubs.World;
import work.api.Const;
import work.gameobj.EntityManager;
import work.gameobj.Npc;
import work.ui.CtrlManager;
import work.ui.CustomScreen;
import work.ui.Grid;
import work.ui.ScreenBase;
import work.ui.StringList;
import work.ui.TextEx;

/**
 * Shops and money in the world of the stand-in: the coin mall, the special and list shops, the
 * auction house and coin exchange, trading, the lottery and the recharge, each reached from the
 * game's own menus or NPCs.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ShopsMoneyTest {

	private static World.Role role;

	@BeforeClass
	public static void setUp() throws Exception {
		GameDriver.enterWorld();
		role = (World.Role) GameDriver.server.world().rolesOf(World.ACCOUNT).elementAt(0);
	}

	@AfterClass
	public static void tearDown() {
		GameDriver.stop();
	}

	private static int coins() {
		return EntityManager.s_pUser.getIntParamAt(PacketProcess._USERINFO_EMONEY_INT);
	}

	private static int silver() {
		return EntityManager.s_pUser.getIntParamAt(PacketProcess._USERINFO_MONEY_INT);
	}

	/** The game screen's right menu, then the entries of its sub-menus. */
	private static void rightMenu(String... path) {
		press(GameScreen.getInstance(), GameDriver.RIGHT_SOFT);
		for (int i = 0; i < path.length; i++) menu(path[i]);
	}

	/** The user clicks an NPC standing next to it (the talk request goes out). */
	private static void talkTo(int npcId) {
		Engine.getInstance().triggerPlayerAction(EntityManager.getNpc(npcId), 0);
	}

	private static boolean box() {
		return CtrlManager.QueryCustomScreen(50) != null;
	}

	private static void closeBox() {
		CtrlManager.closeCtrl(50);
	}

	/** The edit box's input, then its OK. */
	private static void answer(String text) {
		CustomScreen eb = CtrlManager.QueryCustomScreen(1);
		eb.setEditString(1003, text);
		click(1, 1004);
	}

	private static ScreenBase cell(int wnd, int grid, int index) {
		return ((Grid) CtrlManager.QueryCustomScreen(wnd).getCtrl(grid)).getGridObj(index);
	}

	@Test
	public void j39_rechargeCardIsRefusedAsUnpaid() throws Exception {
		rightMenu(Const.button_str[50], Const.button_str[132]);
		await("the recharge kinds", () -> CtrlManager.getTopWnd() == 77);
		click(77, 77001);
		await("the card window", () -> CtrlManager.getTopWnd() == 78);
		CustomScreen card = CtrlManager.QueryCustomScreen(78);
		assertEquals("Viettel", card.getCtrl(78005).getString());
		click(78, 78005);
		((StringList) CtrlManager.QueryCustomScreen(1).getCtrl(1006)).setSel(1);
		click(1, 1004);
		assertEquals("Mobifone", card.getCtrl(78005).getString());

		// nothing typed: nothing goes to the billing service
		click(78, 78010);
		assertFalse(received(Const._MSG_REMITRMB));
		closeBox();

		final int before = coins();
		card.setEditString(78009, "12345678");
		card.setEditString(78011, "87654321");
		click(78, 78010);
		await("the refusal", () -> GameDriver.message("Thẻ chưa thanh toán!"));
		assertEquals(before, coins());
		assertNotNull(CtrlManager.QueryCustomScreen(78));
		closeBox();

		// only a test may mark the card paid: then the coins come and the window closes
		Money.setPaid(true);
		try {
			click(78, 78010);
			await("the coins", () -> coins() == before + 100);
			await("the card window to close", () -> CtrlManager.QueryCustomScreen(78) == null);
		} finally {
			Money.setPaid(false);
		}
		closeBox();
		CtrlManager.closeCtrl(77);
	}
}
