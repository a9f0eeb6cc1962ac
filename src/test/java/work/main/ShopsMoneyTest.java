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
import static work.main.GameDriver.rightMenu;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import stubs.Items;
import stubs.Money;
import stubs.World;
import work.api.Const;
import work.gameobj.EntityManager;
import work.gameobj.ItemEx;
import work.gameobj.OtherPlayer;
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

	/**
	 * The account's first role as the server holds it; its money and emoney must equal the
	 * client's after each deal.
	 */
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

	private static CustomScreen wnd(int id) {
		return CtrlManager.QueryCustomScreen(id);
	}

	/** The user's bag item of this type, or null. */
	private static ItemEx bagItem(int type) {
		return EntityManager.getItemByTypeID(type, EntityManager.itemDB, false);
	}

	/** The user taps an NPC standing near it: its window opens. */
	private static void talkTo(int npcId, int wndId) throws InterruptedException {
		Engine.getInstance().triggerPlayerAction(EntityManager.getNpc(npcId), 2);
		await("window " + wndId, () -> CtrlManager.getTopWnd() == wndId);
	}

	/** Whether a message box is up (long texts wrap, so GameDriver.message cannot match them). */
	private static boolean box() {
		return wnd(CtrlManager.CTRL_MESSAGEBOX_WND) != null;
	}

	/** Waits for a line of grid whose cell 0 has this upID, focuses it and presses OK. */
	private static void choose(int wndId, int gridId, int upID) throws InterruptedException {
		CustomScreen cs = wnd(wndId);
		Grid g = (Grid) cs.getCtrl(gridId);
		await("line " + upID + " of " + gridId, () -> lineOf(g, upID) >= 0);
		cs.setFocusedId(gridId);
		// Line times column count gives the first cell of that line.
		g.setSel(lineOf(g, upID) * g.getSelMaxCol());
		press(cs, OK);
	}

	private static int lineOf(Grid g, int upID) {
		// Only column 0 of each line is checked; -1 while the line has not come, which choose
		// awaits.
		for (int i = 0; i < g.getSelMaxLine(); i++) {
			ScreenBase b = g.getGridObj(i * g.getSelMaxCol());
			if (b != null && b.upID == upID) return i;
		}
		return -1;
	}

	/** Buys count of the goods of item type on grid gridId of window wndId ("Mua"). */
	private static void buy(int wndId, int gridId, int type, String count) throws InterruptedException {
		choose(wndId, gridId, type);
		menu(Const.button_str[9]);
		answer(count);
	}

	/** At the NPC's shop window, buys count of the goods of item type for cost silver. */
	private static void buyAt(int npc, int wndId, int gridId, int type, int count, int cost) throws InterruptedException {
		talkTo(npc, wndId);
		final int before = silver();
		buy(wndId, gridId, type, String.valueOf(count));
		// cost is the total paid for count, not a unit price.
		await("the goods", () -> bagItem(type) != null && silver() == before - cost);
	}

	/** Picks a bag item in the bag window 93 opened by another window ("Chọn"). */
	private static void pickFromBag(ItemEx it) throws InterruptedException {
		await("the bag", () -> wnd(93) != null);
		choose(93, 93005, it.m_ID);
		menu(Const.text_str[9]);
	}

	/** The edit box's input, then its OK. */
	private static void answer(String text) throws InterruptedException {
		await("the edit box", () -> wnd(1) != null);
		wnd(1).setEditString(1003, text);
		click(1, 1004);
	}

	/** Waits for the message box of an answer and closes it. */
	private static void seen() throws InterruptedException {
		await("the message box", () -> box());
		CtrlManager.closeCtrl(CtrlManager.CTRL_MESSAGEBOX_WND);
	}

	/** The answer's message box is seen; back to the game screen. */
	private static void done() throws InterruptedException {
		seen();
		// Closes every window down to the game screen, so the next test starts from the same
		// place.
		CtrlManager.closeAllScreen(0);
	}

	@Test
	public void j32_coinMallSpendsCoins() throws Exception {
		rightMenu(Const.button_str[50], Const.button_str[9]);
		await("the coin mall's four tabs", () -> wnd(145) != null
				&& Business.getBusiness().m_vipShopItem[3].size() == 1);
		final int before = coins();
		buy(145, 145005, 1100001, "2");
		// Two pieces cost 20 coins.
		await("the coins paid", () -> coins() == before - 20 && bagItem(1100001) != null);
		assertEquals(role.emoney, coins());
		assertEquals(2, bagItem(1100001).amount);
		done();

		// more than the coins: refused, nothing paid
		rightMenu(Const.button_str[50], Const.button_str[9]);
		await("the coin mall's four tabs", () -> wnd(145) != null
				&& Business.getBusiness().m_vipShopItem[3].size() == 1);
		CustomScreen cs = wnd(145);
		cs.setFocusedId(145005);
		// Three presses to the right move from the first tab to the fourth.
		press(cs, Const.KEY_VALUE[3]); // the last tab, "Thời trang"
		press(cs, Const.KEY_VALUE[3]);
		press(cs, Const.KEY_VALUE[3]);
		buy(145, 145005, 1100004, "9");
		await("the refusal", () -> GameDriver.message("Xu không đủ!"));
		// Still only the first purchase paid.
		assertEquals(before - 20, coins());
		assertNull(bagItem(1100004));
		done();
	}

	@Test
	public void j33_specialShopSells() throws Exception {
		buyAt(Money.SPECIAL, 145, 145005, 1200001, 1, 200);
		assertTrue(received(Const._MSG_EXTRASHOP));
		done();
	}

	@Test
	public void j34_tavernSellsFromItsStock() throws Exception {
		final int before = silver();
		buyAt(Money.TAVERN, 40, 40014, 1300001, 2, 100);
		CustomScreen cs = wnd(40);
		// After 2 are bought, the stock cell reads 3.
		await("the stock left", () -> "3".equals(((Grid) cs.getCtrl(40014)).getGridObj(3).getString()));

		// more than the stock: the window refuses at once
		buy(40, 40014, 1300001, "4");
		// The refusal is the text window 40 already holds in 40020; silver stays at its value
		// after the first buy.
		assertTrue(GameDriver.message(cs.getCtrl(40020).getString()));
		assertEquals(before - 100, silver());
		done();
	}

	@Test
	public void j36_auctionLotListedThenTakenBack() throws Exception {
		talkTo(Money.AUCTIONEER, 70);
		CustomScreen cs = wnd(70);
		press(cs, Const.KEY_VALUE[3]); // tab "Ký gửi"
		ItemEx sword = bagItem(Items.SWORD);
		click(70, 70020);
		pickFromBag(sword);
		await("the slot", () -> CustomScreen.getScreenBase(cs, 70020, 0).upID == sword.m_ID);

		// no price: nothing is sent
		click(70, 70022);
		assertTrue(GameDriver.message(Const.other_str[192]));
		// A missing price is caught before anything is sent.
		assertFalse(received(Const._MSG_BOURSE));
		CtrlManager.closeCtrl(50);

		cs.setEditString(70021, "100");
		cs.setEditString(70023, "500");
		click(70, 70022);
		// The edit box's OK confirms the listing.
		click(1, 1004);
		await("the item to leave the bag", () -> bagItem(Items.SWORD) == null
				&& CustomScreen.getScreenBase(cs, 70020, 0).upID == -1);

		// it is listed under its name, as the user's own lot, and comes back when taken back
		press(cs, Const.KEY_VALUE[2]);
		search(0, "Kiếm");
		choose(72, 72008, 2);
		// rightID 1 on the chosen line marks the user's own lot, which offers "Rút lại".
		assertEquals(1, CustomScreen.getScreenBase(wnd(72), 72008, 1000).rightID);
		menu("Rút lại");
		await("the sword back and the lot gone", () -> bagItem(Items.SWORD) != null
				&& CustomScreen.getScreenBase(wnd(72), 72008, 1000).upID == -1);
		done();
	}

	@Test
	public void j36b_auctionLotBoughtAndCoinsExchanged() throws Exception {
		talkTo(Money.AUCTIONEER, 70);
		CustomScreen cs = wnd(70);
		search(6, GameDriver.server.world().other.name); // by seller
		final int before = silver();
		choose(72, 72008, 1);
		menu(Const.text_str[101]);
		// The lot costs 300 silver; the exchange below takes 2000 more, so 300 + 2000 = 2300 in
		// all.
		await("the lot bought", () -> silver() == before - 300);
		seen();
		// The bought ore is found by its type and its amount of 10.
		assertEquals(10, EntityManager.getItem(lotItem(), EntityManager.itemDB).amount);
		CtrlManager.closeCtrl(72);

		// the third tab opens the coin exchange: an offer of 20 coins for 2000 silver
		cs.setFocusedId(70003);
		press(cs, Const.KEY_VALUE[3]);
		press(cs, Const.KEY_VALUE[3]);
		await("the exchange", () -> CtrlManager.getTopWnd() == 73);
		final int coins = coins();
		choose(73, 73014, 1);
		click(1, 1004);
		await("the coins", () -> coins() == coins + 20 && silver() == before - 2300);
		done();
	}

	/** A search of the auction house (row of 70005, the text typed in the phone's form): window 72. */
	private static void search(int row, String text) throws InterruptedException {
		CustomScreen cs = wnd(70);
		cs.setFocusedId(70005);
		((Grid) cs.getCtrl(70005)).setSel(row);
		// The text goes in as if typed in the phone's form for this row.
		cs.processInput(text, "", 0);
		await("the list", () -> CtrlManager.getTopWnd() == 72);
	}

	/** The id of the bag item that the other player's lot held (the iron ore of 10). */
	private static int lotItem() {
		for (int i = 0; i < EntityManager.itemDB.size(); i++) {
			ItemEx it = (ItemEx) EntityManager.itemDB.elementAt(i);
			if (it.getItemTypeID() == Items.IRON && it.amount == 10) return it.m_ID;
		}
		return -1;
	}

	@Test
	public void j37_tradeExchangesAfterBothConfirm() throws Exception {
		OtherPlayer other = EntityManager.getOtherPlayer(GameDriver.server.world().other.id);
		Engine.getInstance().triggerPlayerAction(other, 2);
		menu(Const.button_str[20]);
		await("the trade", () -> CtrlManager.getTopWnd() == 20);
		CustomScreen cs = wnd(20);

		// the exchange needs a locked offer first
		click(20, 20018);
		assertTrue(GameDriver.message(Const.other_str[47]));
		CtrlManager.closeCtrl(50);

		ItemEx potion = bagItem(Items.POTION);
		Grid own = (Grid) cs.getCtrl(20004);
		cs.setFocusedId(20004);
		own.setSel(own.getSelMaxCol());
		press(cs, OK);
		pickFromBag(potion);
		answer("2");
		// leftID of the slot holds the bag id of the item offered.
		await("the potions offered", () -> own.getGridObj(own.getSelMaxCol()).leftID == potion.m_ID);
		own.setSel(0);
		press(cs, OK);
		answer("50");
		assertEquals("50", own.getGridObj(1).getString());

		final int before = silver();
		// Locks the own offer; the partner's offer shows only after that.
		click(20, 20017);
		await("the partner's offer", () -> ((Grid) cs.getCtrl(20005)).getGridObj(3).upID == Const.OBJ_ITEM);
		click(20, 20018);
		// The amount is read on the same ItemEx picked before the trade: 3 left after 2 are given.
		await("the exchange", () -> wnd(20) == null && potion.amount == 3 && silver() == before - 50);
		assertEquals(role.money, silver());
		done();
	}

	@Test
	public void j38_lotteryDrawsAndShowsItsResult() throws Exception {
		talkTo(Money.LOTTERY, 5);
		CustomScreen cs = wnd(5);
		choose(5, 5005, 1);
		menu(Const.button_str[0]);
		answer("3");
		await("the result", () -> ((TextEx) cs.getCtrl(5003)).getStringLen() > 0 && box());
		// After the draw the client's silver must equal the server's record.
		await("the stake paid", () -> silver() == role.money);
		done();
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
		// Empty fields are refused before anything goes to the billing service.
		assertFalse(received(Const._MSG_REMITRMB));
		CtrlManager.closeCtrl(50);

		final int before = coins();
		card.setEditString(78009, "12345678");
		card.setEditString(78011, "87654321");
		click(78, 78010);
		await("the refusal", () -> GameDriver.message("Thẻ chưa thanh toán!"));
		assertEquals(before, coins());
		assertNotNull(CtrlManager.QueryCustomScreen(78));
		CtrlManager.closeCtrl(50);

		// only a test may mark the card paid: then the coins come and the window closes
		Money.setPaid(true);
		try {
			click(78, 78010);
			// A paid card brings 100 coins.
			await("the coins", () -> coins() == before + 100);
			await("the card window to close", () -> CtrlManager.QueryCustomScreen(78) == null);
		} finally {
			Money.setPaid(false);
		}
		CtrlManager.closeCtrl(50);
		CtrlManager.closeCtrl(77);
	}
}
