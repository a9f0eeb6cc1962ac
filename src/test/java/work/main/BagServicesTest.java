package work.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static work.main.GameDriver.await;
import static work.main.GameDriver.menu;
import static work.main.GameDriver.press;
import static work.main.GameDriver.role;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import stubs.Items;
import stubs.Pets;
import work.api.Const;
import work.gameobj.EntityManager;
import work.gameobj.ItemEx;
import work.gameobj.Pet;
import work.ui.CtrlManager;
import work.ui.CustomScreen;
import work.ui.Grid;
import work.ui.StringList;

/**
 * The bag and the NPC services (bag, shop, storage, repair, stable) against the stand-in, in the
 * order a player meets them; the client's singletons carry the state from one test to the next.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class BagServicesTest {

	/**
	 * One client and one server serve the whole class: the tests run in name order, and each
	 * starts from the windows, bag and money the one before left.
	 */
	@BeforeClass
	public static void setUp() throws Exception {
		GameDriver.enterWorld();
	}

	@AfterClass
	public static void tearDown() {
		GameDriver.stop();
	}

	private static CustomScreen wnd(int id) {
		return CtrlManager.QueryCustomScreen(id);
	}

	private static int money() {
		// Parameter 15 is checked against the role's money at the server throughout, so both
		// figures must move together.
		return EntityManager.s_pUser.getIntParamAt(15);
	}

	private static ItemEx bagItem(int type) {
		return EntityManager.getItemByTypeID(type, EntityManager.itemDB, false);
	}

	/** The stand-in's item of this type at this place, or null. */
	private static Items.Item standIn(int type, int pos) {
		Items.Bag b = items().bag(role());
		for (int k = 0; k < b.items.size(); k++) {
			Items.Item it = (Items.Item) b.items.elementAt(k);
			if (it.type == type && it.pos == pos) return it;
		}
		return null;
	}

	private static Items items() {
		return (Items) GameDriver.server.game().part(Items.class);
	}

	/** Focuses the grid line whose first cell carries upID id, as the player moves to it. */
	private static void pick(CustomScreen cs, int gridId, int id) throws InterruptedException {
		// The grid fills only once the server answers, so the line is awaited and then looked up
		// again.
		await("line " + id + " in grid " + gridId, () -> line(cs, gridId, id) >= 0);
		Grid grid = (Grid) cs.getCtrl(gridId);
		cs.setFocusedId(gridId);
		grid.setSel(line(cs, gridId, id) * grid.getSelMaxCol());
	}

	private static int line(CustomScreen cs, int gridId, int id) {
		Grid grid = (Grid) cs.getCtrl(gridId);
		// A hidden grid counts as holding no line, so a tab that is not shown answers -1.
		if (!grid.isVisible()) return -1;
		int cols = grid.getSelMaxCol();
		// The first empty first cell ends the lines, so an empty grid gives -1.
		for (int i = 0; grid.getGridObj(i * cols) != null; i++) {
			if (grid.getGridObj(i * cols).upID == id) return i;
		}
		return -1;
	}

	/** Chooses a menu entry for the focused line of window 145. */
	private static void act(String entry) throws InterruptedException {
		// OK on the focused line opens the item menu (window 28), and menu() is only called once
		// that menu is up.
		press(wnd(145), GameDriver.OK);
		await("the item menu", () -> CtrlManager.QueryCustomScreen(28) != null);
		menu(entry);
	}

	/** Types into the open edit box and confirms it. */
	private static void type(String text) throws InterruptedException {
		await("the edit box", () -> wnd(1) != null);
		CustomScreen box = wnd(1);
		box.setEditString(1003, text);
		// With 1004 focused, OK confirms the box instead of editing the text.
		box.setFocusedId(1004);
		press(box, GameDriver.OK);
	}

	/** Closes the message boxes of earlier answers, before an action that is refused. */
	private static void closeBoxes() {
		// A box left open by an earlier answer would meet the await for the refusal at once, so it
		// goes before the refused action.
		CtrlManager.closeCtrl(50);
	}

	/** Switches window 145 to the tab with this text, as the left/right keys do. */
	private static void tab(String title) throws InterruptedException {
		CustomScreen cs = wnd(145);
		final StringList list = (StringList) cs.getCtrl(145003);
		// the game thread puts the tab titles in after the window opens
		await("the tabs", () -> list.maxAmount > 0);
		cs.setFocusedId(145005);
		// The presses are bounded by the number of tabs, so a missing title stops after one full
		// turn and the assert names it.
		for (int k = 0; k < list.maxAmount && !CustomScreen.getListCurStr(cs, 145003).equals(title); k++) {
			press(cs, Const.KEY_VALUE[3]);
		}
		assertEquals(title, CustomScreen.getListCurStr(cs, 145003));
	}

	/** Talks to an NPC, as tapping it on the map does when the player stands near it. */
	private static void talkTo(int npcId) throws InterruptedException {
		closeAll();
		// Closing the windows first makes the action start from the game screen (window 3).
		Engine.getInstance().triggerPlayerAction(EntityManager.getNpc(npcId), 2);
	}

	private static void closeAll() throws InterruptedException {
		CtrlManager.closeCtrl(145);
		CtrlManager.closeCtrl(25);
		await("the game screen", () -> CtrlManager.getTopWnd() == 3);
	}

	@Test
	public void test1BagListsUsesAndDrops() throws Exception {
		press(wnd(3), GameDriver.LEFT_SOFT);
		menu(Const.button_str[106]);
		// Window 145 also serves the shop and the storage, so variable 0 being 0 is what marks it
		// as the bag.
		await("the bag", () -> wnd(145) != null && wnd(145).getVarAt(0).getData() == 0);
		CustomScreen cs = wnd(145);
		ItemEx potion = bagItem(Items.POTION);
		assertNotNull(potion);
		// every bag item is on the first tab, the sword on "Trang bị", the letter on "Nhiệm vụ"
		for (int k = 0; k < EntityManager.itemDB.size(); k++) {
			// pick waits for each line, so a bag item missing from the first tab makes the test
			// time out.
			pick(cs, 145005, ((ItemEx) EntityManager.itemDB.elementAt(k)).m_ID);
		}
		tab(Const.other_str[169]);
		pick(cs, 145005, bagItem(Items.SWORD).m_ID);
		// The equipment tab holds the sword but not the potion.
		assertEquals(-1, line(cs, 145005, potion.m_ID));
		tab(Const.button_str[80]);
		pick(cs, 145005, bagItem(Items.LETTER).m_ID);
		tab(Const.button_str[120]);
		// The temporary bag comes apart from the bag and must hold exactly one item.
		await("the temporary bag", () -> EntityManager.m_tempItemDB.size() == 1);
		pick(cs, 145005, ((ItemEx) EntityManager.m_tempItemDB.elementAt(0)).m_ID);

		// the potion: life up by what the stand-in gives, one fewer in the stack
		tab(Const.other_str[175]);
		int life = EntityManager.s_pUser.getCurLifeValue();
		pick(cs, 145005, potion.m_ID);
		act(Const.button_str[3]);
		// The stack goes from 5 to 4 only when the server answers, hence the await.
		await("the potion's effect", () -> potion.amount == 4);
		await("the life", () -> EntityManager.s_pUser.getCurLifeValue() == life + Items.POTION_LIFE);
		assertEquals(4, standIn(Items.POTION, 0).amount);

		// the iron stack thrown away: gone here and at the server
		int iron = bagItem(Items.IRON).m_ID;
		pick(cs, 145005, iron);
		act(Const.button_str[5]);
		// The client removes the dropped stack at once, while the server's copy is awaited.
		assertNull(bagItem(Items.IRON));
		await("the drop at the server", () -> standIn(Items.IRON, 0) == null);
		assertEquals(-1, line(cs, 145005, iron));

		// the sword put on: it leaves the bag for the weapon slot
		int sword = bagItem(Items.SWORD).m_ID;
		pick(cs, 145005, sword);
		act(Const.button_str[3]);
		await("the sword worn", () -> EntityManager.getItem(sword, EntityManager.equipUserDB) != null);
		assertNull(bagItem(Items.SWORD));
		// Putting on the sword also sets the user's equipment type.
		assertEquals(7000, EntityManager.s_pUser.m_equipType);
	}

	@Test
	public void test2FullLifeRefusesThePotion() throws Exception {
		CustomScreen cs = wnd(145);
		ItemEx potion = bagItem(Items.POTION);
		pick(cs, 145005, potion.m_ID);
		act(Const.button_str[3]);
		// The second potion fills the life to the maximum, so the third is refused.
		await("the second potion", () -> potion.amount == 3);
		await("the full life", () -> EntityManager.s_pUser.getCurLifeValue() == role().maxLife);
		closeBoxes();
		pick(cs, 145005, potion.m_ID);
		act(Const.button_str[3]);
		await("the refusal", () -> wnd(50) != null);
		// A refused potion changes the stack on neither side.
		assertEquals(3, potion.amount);
		assertEquals(3, standIn(Items.POTION, 0).amount);
	}

	@Test
	public void test3ShopBuysAndSells() throws Exception {
		talkTo(Items.SHOP_NPC);
		// The shop counts as open only once its three goods are listed.
		await("the shop", () -> wnd(145) != null && wnd(145).getVarAt(0).getData() == Const.WNDTYPE_ITCTRL_SHOP
				&& Business.m_ItemShop.size() == 3);
		CustomScreen cs = wnd(145);
		int before = money();
		// buy two potions: a new stack of two in the bag, their price taken
		ItemEx good = EntityManager.getItemByTypeID(Items.POTION, Business.m_ItemShop, false);
		pick(cs, 145005, good.m_ID);
		act(Const.button_str[9]);
		type("2");
		int count = EntityManager.itemDB.size();
		// Two potions at 20 each would take 40.
		await("the bought potions", () -> money() == before - 2 * good.money);
		await("the new stack", () -> EntityManager.itemDB.size() == count + 1);
		assertEquals(before - 2 * good.money, role().money);

		// sell the potions: half their price for the stack, gone from the bag at once
		tab(Const.button_str[10]);
		ItemEx potions = bagItem(Items.POTION);
		// The halving comes before the multiplication and rounds down per potion: at a price of
		// 25, three potions bring 12 × 3 = 36.
		int gain = potions.money / 2 * potions.amount;
		int had = money();
		pick(cs, 145005, potions.m_ID);
		act(Const.button_str[10]);
		// The empty answer still sells the whole stack, since the gain counts every potion in it.
		type("");
		// The sold stack leaves the bag at once, while the money is awaited.
		assertNull(EntityManager.getItem(potions.m_ID, EntityManager.itemDB));
		await("the sale", () -> money() == had + gain);

		// the sold stack waits on the buy-back tab
		tab(Const.text_str[10]);
		// pick waits until the sold stack shows on this tab.
		pick(cs, 145005, potions.m_ID);
	}

	@Test
	public void test4ShopRefusesWhatMoneyCannotPay() throws Exception {
		CustomScreen cs = wnd(145);
		tab(Const.button_str[9]);
		int before = money();
		int items = EntityManager.itemDB.size();
		closeBoxes();
		pick(cs, 145005, EntityManager.getItemByTypeID(Items.SWORD, Business.m_ItemShop, false).m_ID);
		act(Const.button_str[9]);
		// 99 swords cost more than the money held, so money and bag stay as they were on both
		// sides.
		type("99");
		await("the refusal", () -> wnd(50) != null);
		assertEquals(before, money());
		assertEquals(before, role().money);
		assertEquals(items, EntityManager.itemDB.size());
	}

	@Test
	public void test5StorageStoresAndReturns() throws Exception {
		talkTo(Items.STORAGE_NPC);
		await("the storage", () -> wnd(145) != null && wnd(145).getVarAt(0).getData() == Const.WNDTYPE_ITCTRL_STORAGE
				&& Business.m_ItemShop.size() == 1);
		CustomScreen cs = wnd(145);
		assertEquals(Items.STORAGE_SIZE, cs.getVarAt(Const.ITCTRL_INT_STORAGE_AMOUNT).getData());
		// the letter into the storage
		int letter = bagItem(Items.LETTER).m_ID;
		pick(cs, 145005, letter);
		act(Const.button_str[7]);
		// The letter must show both in the server's storage and in the client's list.
		await("the letter stored", () -> standIn(Items.LETTER, ItemEx.ITEMPOS_STORAGE) != null
				&& EntityManager.getItem(letter, Business.m_ItemShop) != null);
		assertNull(bagItem(Items.LETTER));
		// the jade out of it
		tab(Const.button_str[76]);
		int jade = EntityManager.getItemByTypeID(Items.JADE, Business.m_ItemShop, false).m_ID;
		pick(cs, 145005, jade);
		act(Const.button_str[8]);
		await("the jade in the bag", () -> bagItem(Items.JADE) != null);
		assertNotNull(standIn(Items.JADE, 0));
		// money in: from the money line of the "Xếp vào" tab
		tab(Const.button_str[75]);
		int before = money();
		// 145004 is the money line; OK on it opens the edit box.
		cs.setFocusedId(145004);
		press(cs, GameDriver.OK);
		type("100");
		// Parameter 16 follows the stored money, which is checked against the server's figure
		// below.
		await("the money stored", () -> money() == before - 100 && EntityManager.s_pUser.getIntParamAt(16) == 100);
		assertEquals(100, role().savedMoney);
	}

	@Test
	public void test6StorageRefusesMoreThanTheMoney() throws Exception {
		CustomScreen cs = wnd(145);
		// On the tab the jade came out of, the money line takes money out; 1000 is more than the
		// 100 stored, so both figures stay at 100.
		tab(Const.button_str[76]);
		closeBoxes();
		cs.setFocusedId(145004);
		press(cs, GameDriver.OK);
		type("1000");
		await("the refusal", () -> wnd(50) != null);
		assertEquals(100, EntityManager.s_pUser.getIntParamAt(16));
		assertEquals(100, role().savedMoney);
	}

	@Test
	public void test7RepairRestoresDurabilityForItsPrice() throws Exception {
		talkTo(Items.REPAIR_NPC);
		await("the repair window", () -> wnd(25) != null);
		CustomScreen cs = wnd(25);
		ItemEx armor = EntityManager.getItemByTypeID(Items.ARMOR, EntityManager.equipUserDB, false);
		int before = money();
		// Each missing point of durability costs REPAIR_PRICE: a limit of 40 at 30 leaves 10
		// points to pay for.
		int cost = (armor.amountLimit - armor.amount) * Items.REPAIR_PRICE;
		cs.setFocusedId(25015);
		pick(cs, 25015, armor.m_ID);
		press(cs, GameDriver.OK);
		await("the repair", () -> EntityManager.getItem(armor.m_ID, EntityManager.equipUserDB).amount == armor.amountLimit);
		await("the repair paid", () -> money() == before - cost);
		assertEquals(40, standIn(Items.ARMOR, 3).amount);
	}

	@Test
	public void test8RepairRefusedWithoutMoney() throws Exception {
		CustomScreen cs = wnd(25);
		ItemEx sword = EntityManager.getItemByTypeID(Items.SWORD, EntityManager.equipUserDB, false);
		int durability = sword.amount;
		// The server's money is emptied for this test only and set back to 1000 at its end.
		role().money = 0;
		closeBoxes();
		cs.setFocusedId(25014);
		press(cs, GameDriver.OK);
		await("the refusal", () -> wnd(50) != null);
		assertEquals(durability, EntityManager.getItem(sword.m_ID, EntityManager.equipUserDB).amount);
		// The refused repair leaves the sword's durability unchanged on both sides.
		assertEquals(durability, standIn(Items.SWORD, 13).amount);
		role().money = 1000;
	}

	@Test
	public void test9StableWithdrawsAndDeposits() throws Exception {
		talkTo(Items.STABLE_NPC);
		await("the stable", () -> wnd(145) != null
				&& wnd(145).getVarAt(0).getData() == Const.WNDTYPE_ITCTRL_STORAGE_EUD);
		CustomScreen cs = wnd(145);
		int pets = EntityManager.m_eudemonVec.size();
		tab(Const.button_str[76]);
		// The stabled pet's id is the upID of its line.
		pick(cs, 145005, Items.STABLED_PET);
		act(Const.button_str[8]);
		await("the pet withdrawn", () -> EntityManager.m_eudemonVec.size() == pets + 1);
		assertEquals("Bạch Hổ", ((Pet) EntityManager.m_eudemonVec.lastElement()).getName());
		tab(Const.button_str[75]);
		pick(cs, 145005, Items.STABLED_PET);
		act(Const.button_str[7]);
		await("the pet deposited", () -> EntityManager.m_eudemonVec.size() == pets);
		// The deposited pet goes back as the last one in the stable.
		assertEquals(Items.STABLED_PET, ((Pets.Pet) items().bag(role()).stable.lastElement()).id);
	}
}
