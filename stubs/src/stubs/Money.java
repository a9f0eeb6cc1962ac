/*
 * Stand-in for the game's server, for running and testing the client. It is not the real
 * server: it only speaks the client's framing and answers from a small in-memory world.
 */
package stubs;

import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;

import work.api.Const;

/**
 * Shops and money: the coin mall (1508), the special shop (1601), the list shops of the tavern
 * and the guild treasury (1033 sub-codes 8, 11, 12, 13), the lottery (1537), the auction house (1138), the coin exchange
 * (1519), trading with the other player (1056) and the account recharge (1511). Layouts are
 * those of the client's CmdProcessor handlers. Recharge is billing: a card is refused as unpaid
 * unless a test has called setPaid(true); no payment is ever made.
 */
public class Money implements Game.Part {
	/** The NPCs of this part (type 1: a click sends 2031). */
	public static final int AUCTIONEER = 100011, LOTTERY = 100012, TAVERN = 100013, SPECIAL = 100014;
	/** Goods: item type, name, price. */
	static final Object[][] MALL = {
			{new Integer(1100001), "Linh Đan", new Integer(10)},
			{new Integer(1100002), "Ngọc Quý", new Integer(30)},
			{new Integer(1100003), "Kì Thạch", new Integer(50)},
			{new Integer(1100004), "Áo Hoa", new Integer(80)}};
	static final Object[][] SPECIAL_GOODS = {
			{new Integer(1200001), "Túi Quà", new Integer(200)},
			{new Integer(1200002), "Bùa May", new Integer(500)}};
	static final Object[][] TAVERN_GOODS = {
			{new Integer(1300001), "Rượu Nếp", new Integer(50)},
			{new Integer(1300002), "Trà Sen", new Integer(80)}};
	static final Object[][] GUILD_GOODS = {
			{new Integer(1400001), "Lệnh Bang", new Integer(100)}};
	/** Lotteries: id, name, price of a card; the prizes a card may win. */
	static final Object[][] LOTTERIES = {{new Integer(1), "Cào Vàng", new Integer(100)}};
	static final int[] PRIZES = {0, 0, 50, 100, 300};

	/** Billing: a recharge card is paid only after a test's own call. */
	private static volatile boolean paid;

	private final World world;
	/** Its Items part holds the bags: bought, traded and auctioned items come and go there. */
	private final Game game;
	private int nextItem = 7000001;
	private final Random random = new Random(7);
	/** Tavern stock by item type (Integer -> int[1]). */
	private final Hashtable stock = new Hashtable();
	/** Lots of the auction house, Lot. */
	private final Vector lots = new Vector();
	/** Coin offers of the exchange, Offer. */
	private final Vector offers = new Vector();
	/** Role id -> last lottery result text. */
	private final Hashtable lotteryResult = new Hashtable();
	/** Role id -> the role's locked trade offer (int[]{money, id, amount, ...}). */
	private final Hashtable tradeOffer = new Hashtable();
	private int nextLot = 1, nextOffer = 1;

	static class Lot {
		int id, seller, price;
		String sellerName;
		Items.Item item;
	}

	static class Offer {
		int id, seller, coins, price;
		String sellerName;
	}

	public Money(World world, Game game) {
		this.world = world;
		this.game = game;
		world.npcs.addElement(new World.Npc(AUCTIONEER, "Đấu Giá", 4, 14, 310400, 1, 30));
		world.npcs.addElement(new World.Npc(LOTTERY, "Xổ Số", 17, 15, 310500, 1, 30));
		world.npcs.addElement(new World.Npc(TAVERN, "Tửu Quán", 4, 5, 310600, 1, 30));
		world.npcs.addElement(new World.Npc(SPECIAL, "Quà Tặng", 16, 4, 310700, 1, 30));
		for (int k = 0; k < TAVERN_GOODS.length; k++) stock.put(TAVERN_GOODS[k][0], new int[] {5});
		stock.put(GUILD_GOODS[0][0], new int[] {3});
		Offer o = new Offer();
		o.id = 1;
		o.seller = world.other.id;
		o.sellerName = world.other.name;
		o.coins = 20;
		o.price = 2000;
		offers.addElement(o);
		Lot l = new Lot();
		l.id = nextLot++;
		l.seller = world.other.id;
		l.sellerName = world.other.name;
		l.item = new Items.Item(nextItem++, Items.IRON, "Quặng sắt", 10, 99, 5, 0, 0x80, "Nguyên liệu rèn");
		l.price = 300;
		lots.addElement(l);
	}

	/** Only a test calls this: the billing service then answers a card as paid. */
	public static void setPaid(boolean p) {
		paid = p;
	}

	public boolean handle(Peer p, Wire.In m, Vector out) {
		World.Role r = p.role;
		if (r == null) return false;
		switch (m.cmd) {
		case Const._MSG_NPC:
			return npc(r, m, out);
		case Const._MSG_VIPSHOP:
			mall(r, m, out);
			return true;
		case Const._MSG_EXTRASHOP:
			// {Byte EXTRASHOPACT_BUY, Byte npc, Int type, Short count}
			buy(r, m.i(2), m.i(3), SPECIAL_GOODS, false, out);
			Game.add(out, new Wire.Out(Const._MSG_EXTRASHOP).b(Const.EXTRASHOPACT_BUY).b(0).str(lastText));
			return true;
		case Const._MSG_SHOP:
			return tavern(r, m, out);
		case Const._MSG_LOTTERY:
			lottery(r, m, out);
			return true;
		case Const._MSG_REMITRMB:
			recharge(r, out);
			return true;
		case Const._MSG_EMONEYEXCHANGE:
			exchange(r, m, out);
			return true;
		case Const._MSG_BOURSE:
			bourse(r, m, out);
			return true;
		case Const._MSG_TRADE:
			return trade(r, m, out);
		default:
			return false;
		}
	}

	public void enterWorld(Peer p, World.Role r, Vector out) {
	}

	/**
	 * 2031 {Int npc, Short x, Short y, Short event, Short type}: a click on one of this part's
	 * NPCs opens its window, 1010 {Int t, Int uid, Short x, Short y, Short dir, Int data = script,
	 * Short actionOpenDialog}; the special shop's goods follow.
	 */
	private boolean npc(World.Role r, Wire.In m, Vector out) {
		if (m.i(3) != Const.EVENT_ACTIVE) return false;
		int script;
		switch (m.i(0)) {
		case AUCTIONEER: script = Const.SCRIPT_PAR_SHOWNPC_BOURSE_SELL; break;
		case LOTTERY: script = Const.SCRIPT_PAR_SHOWNPC_LOTTRYEX; break;
		case TAVERN: script = Const.SCRIPT_PAR_SHOWNPC_SHOP_RUN_LISTITEM; break;
		case SPECIAL: script = Const.SCRIPT_PAR_SHOWNPC_SPECIAL_SHOP; break;
		default: return false;
		}
		Game.add(out, new Wire.Out(Const._MSG_ACTION).i((int) (System.currentTimeMillis() % 1000000000L))
				.i(r.id).s(r.x).s(r.y).s(r.dir).i(script).s(Const.actionOpenDialog));
		if (script == Const.SCRIPT_PAR_SHOWNPC_SPECIAL_SHOP) {
			Game.add(out, goods(new Wire.Out(Const._MSG_EXTRASHOP).b(1).s(SPECIAL_GOODS.length), SPECIAL_GOODS));
		}
		return true;
	}

	private static Wire.Out goods(Wire.Out o, Object[][] g) {
		for (int k = 0; k < g.length; k++) o.i(((Integer) g[k][0]).intValue()).str((String) g[k][1]).i(((Integer) g[k][2]).intValue());
		return o;
	}

	/** 1508 {Byte VIPSHOPACT_CLEAR}: one tab a good; {Byte VIPSHOPACT_BUY, Byte 1, Int type, Int count}. */
	private void mall(World.Role r, Wire.In m, Vector out) {
		if (m.i(0) == Const.VIPSHOPACT_CLEAR) {
			for (int t = 0; t < MALL.length; t++) {
				Game.add(out, goods(new Wire.Out(Const._MSG_VIPSHOP).b(Const.VIPSHOPACT_CLEAR).b(t).s(1),
						new Object[][] {MALL[t]}));
			}
		} else if (m.i(0) == Const.VIPSHOPACT_BUY) {
			int ok = buy(r, m.i(2), m.i(3), MALL, true, out) ? 0 : Game.REFUSED;
			Game.add(out, new Wire.Out(Const._MSG_VIPSHOP).b(Const.VIPSHOPACT_BUY).b(ok).str(lastText));
		}
	}

	private String lastText;

	/** Pays count goods of type from the list in coins or silver; the text of the result in lastText. */
	private boolean buy(World.Role r, int type, int count, Object[][] list, boolean coins, Vector out) {
		Object[] g = find(list, type);
		if (g == null || count < 1) {
			lastText = "Không có hàng này!";
			return false;
		}
		int cost = ((Integer) g[2]).intValue() * count;
		if ((coins ? r.emoney : r.money) < cost) {
			lastText = coins ? "Xu không đủ!" : "Ngân lượng không đủ!";
			return false;
		}
		if (coins) r.emoney -= cost;
		else r.money -= cost;
		attrib(r, out);
		give(r, new Items.Item(nextItem++, type, (String) g[1], count, 99, ((Integer) g[2]).intValue(), 0, 0x80, (String) g[1]), out);
		lastText = "Đã mua " + count + " " + g[1] + ", trả " + cost + (coins ? " xu." : " lượng.");
		return true;
	}

	private static Object[] find(Object[][] list, int type) {
		for (int k = 0; k < list.length; k++) if (((Integer) list[k][0]).intValue() == type) return list[k];
		return null;
	}

	/** 1017 {Int uid, Byte 2, (Short 15, Int money), (Short 17, Int coins)} */
	static void attrib(World.Role r, Vector out) {
		Game.add(out, new Wire.Out(Const._MSG_USERATTRIB).i(r.id).b(2).s(15).i(r.money).s(17).i(r.emoney));
	}

	/**
	 * The list shops: 1033 {Short MSG_SHOP_RUN_LISTITEM (the tavern) or MSG_SHOP_SYNDICATEGOODS
	 * (the guild treasury), Short tab, Short page, Short lines}: the goods with their stock;
	 * {Short MSG_SHOP_RUN_BUY or MSG_SHOP_SYNDICATEGOODSBUY, Int npc, Int type, Short count, Byte
	 * 0}: a purchase. Other sub-codes are the NPC shop's.
	 */
	private boolean tavern(World.Role r, Wire.In m, Vector out) {
		int sub = m.i(0);
		boolean guild = sub == Const.MSG_SHOP_SYNDICATEGOODS || sub == Const.MSG_SHOP_SYNDICATEGOODSBUY;
		Object[][] goods = guild ? GUILD_GOODS : TAVERN_GOODS;
		if (sub == Const.MSG_SHOP_RUN_LISTITEM || sub == Const.MSG_SHOP_SYNDICATEGOODS) {
			Wire.Out o = new Wire.Out(Const._MSG_SHOP).s(sub).s(1).s(goods.length);
			for (int k = 0; k < goods.length; k++) {
				Object[] g = goods[k];
				o.str((String) g[1]).i(((Integer) g[2]).intValue()).str("lượng")
						.i(((int[]) stock.get(g[0]))[0]).i(((Integer) g[0]).intValue());
			}
			Game.add(out, o);
			return true;
		}
		if (sub != Const.MSG_SHOP_RUN_BUY && sub != Const.MSG_SHOP_SYNDICATEGOODSBUY) return false;
		int[] left = (int[]) stock.get(new Integer(m.i(2)));
		boolean ok = left != null && left[0] >= m.i(3) && buy(r, m.i(2), m.i(3), goods, false, out);
		if (ok) left[0] -= m.i(3);
		else if (left != null && left[0] < m.i(3)) lastText = "Không đủ hàng!";
		Game.add(out, new Wire.Out(Const._MSG_SHOP).s(sub).b(ok ? 0 : Game.REFUSED).str(lastText));
		return true;
	}

	/**
	 * 1537 {Short LISTLOTTERY, Short page, Short lines}; {Short ADDLOTTERY, Int id, Int cards}
	 * scratches that many cards, each winning one of PRIZES; {Short QUERYLOTTERY, Int id}.
	 */
	private void lottery(World.Role r, Wire.In m, Vector out) {
		switch (m.i(0)) {
		case Const.ACT_LOTTERY_TYPE_LISTLOTTERY:
			Wire.Out o = new Wire.Out(Const._MSG_LOTTERY).s(Const.ACT_LOTTERY_TYPE_LISTLOTTERY).s(1).s(LOTTERIES.length);
			for (int k = 0; k < LOTTERIES.length; k++) {
				o.str((String) LOTTERIES[k][1]).i(((Integer) LOTTERIES[k][2]).intValue()).i(((Integer) LOTTERIES[k][0]).intValue());
			}
			Game.add(out, o);
			break;
		case Const.ACT_LOTTERY_TYPE_ADDLOTTERY:
			Object[] l = find(LOTTERIES, m.i(1));
			int cards = m.i(2);
			String text;
			if (l == null || cards < 1 || cards > 10) {
				text = "Số thẻ không đúng!";
			} else if (r.money < cards * ((Integer) l[2]).intValue()) {
				text = "Ngân lượng không đủ!";
			} else {
				int won = 0;
				StringBuffer sb = new StringBuffer("Thẻ:");
				for (int k = 0; k < cards; k++) {
					int prize = PRIZES[random.nextInt(PRIZES.length)];
					won += prize;
					sb.append(' ').append(prize);
				}
				r.money += won - cards * ((Integer) l[2]).intValue();
				attrib(r, out);
				text = sb.append(". Trả ").append(cards * ((Integer) l[2]).intValue()).append(", trúng ")
						.append(won).append(" lượng.").toString();
				lotteryResult.put(new Integer(r.id), text);
			}
			Game.add(out, new Wire.Out(Const._MSG_LOTTERY).s(Const.ACT_LOTTERY_TYPE_ADDLOTTERY).str(text));
			break;
		case Const.ACT_LOTTERY_TYPE_QUERYLOTTERY:
			Object last = lotteryResult.get(new Integer(r.id));
			Game.add(out, new Wire.Out(Const._MSG_LOTTERY).s(Const.ACT_LOTTERY_TYPE_QUERYLOTTERY)
					.str(last == null ? "Chưa có kết quả." : (String) last));
			break;
		}
	}

	/** 1511 {Byte card type, Str serial, Str PIN} -> {Byte result, Str text}; unpaid unless a test paid. */
	private void recharge(World.Role r, Vector out) {
		if (!paid) {
			Game.add(out, new Wire.Out(Const._MSG_REMITRMB).b(Game.REFUSED).str("Thẻ chưa thanh toán!"));
			return;
		}
		r.emoney += 100;
		attrib(r, out);
		Game.add(out, new Wire.Out(Const._MSG_REMITRMB).b(0).str("Nạp thẻ thành công: 100 xu."));
	}

	/**
	 * 1519 {Short OPEN_BUY, Short page, Short lines}: the coin offers; {Short BUY, Byte 2, Int
	 * offer}: buys one (silver to coins); {Short SALE, Byte 1, Int coins}: offers own coins at 100
	 * silver a coin.
	 */
	private void exchange(World.Role r, Wire.In m, Vector out) {
		String text;
		int ok = Game.REFUSED;
		switch (m.i(0)) {
		case Const.EMONEYEXCHANGEACTION_OPEN_BUY:
			Wire.Out o = new Wire.Out(Const._MSG_EMONEYEXCHANGE).s(Const.EMONEYEXCHANGEACTION_OPEN_BUY).s(1).s(offers.size());
			for (int k = 0; k < offers.size(); k++) {
				Offer f = (Offer) offers.elementAt(k);
				o.i(f.coins).i(f.price).str(f.sellerName).i(f.id);
			}
			Game.add(out, o);
			return;
		case Const.EMONEYEXCHANGEACTION_BUY:
			Offer f = null;
			for (int k = 0; k < offers.size(); k++) {
				if (((Offer) offers.elementAt(k)).id == m.i(2)) f = (Offer) offers.elementAt(k);
			}
			if (f == null) {
				text = "Đơn này không còn!";
			} else if (f.seller == r.id) {
				text = "Không thể mua đơn của mình!";
			} else if (r.money < f.price) {
				text = "Ngân lượng không đủ!";
			} else {
				offers.removeElement(f);
				r.money -= f.price;
				r.emoney += f.coins;
				attrib(r, out);
				ok = 0;
				text = "Đã mua " + f.coins + " xu.";
			}
			break;
		default:
			int coins = m.i(2);
			if (coins < 1 || coins > r.emoney) {
				text = "Xu không đủ!";
			} else {
				Offer n = new Offer();
				n.id = ++nextOffer;
				n.seller = r.id;
				n.sellerName = r.name;
				n.coins = coins;
				n.price = coins * 100;
				offers.addElement(n);
				r.emoney -= coins;
				attrib(r, out);
				ok = 0;
				text = "Đã rao bán " + coins + " xu.";
			}
		}
		Game.add(out, new Wire.Out(Const._MSG_EMONEYEXCHANGE).s(m.i(0)).b(ok).str(text));
	}

	private Items.Bag bag(World.Role r) {
		return ((Items) game.part(Items.class)).bag(r);
	}

	/** Puts it into the role's bag: 1008 {Byte ITEMINFO_ADDITEM, Byte 1, item}. */
	private void give(World.Role r, Items.Item it, Vector out) {
		it.pos = 0;
		bag(r).items.addElement(it);
		Wire.Out o = new Wire.Out(Const._MSG_ITEMINFO).b(Const.ITEMINFO_ADDITEM).b(1);
		it.write(o, r.id);
		Game.add(out, o);
	}

	/**
	 * Takes amount (all of an item that does not stack) of bag item id; the client hears what is
	 * left, 1009 {Short ITEMACT_DROP, Int id, Int amount left, Str ""}. Returns what was taken
	 * (a new item for part of a stack), or null.
	 */
	private Items.Item take(World.Role r, int id, int amount, Vector out) {
		Vector bag = bag(r).items;
		Items.Item it = null;
		for (int k = 0; k < bag.size(); k++) {
			Items.Item b = (Items.Item) bag.elementAt(k);
			if (b.id == id && b.pos == 0) it = b;
		}
		if (it == null || amount < 1 || (it.stacks() && amount > it.amount)) return null;
		int left = 0;
		if (it.stacks() && amount < it.amount) {
			left = it.amount -= amount;
			it = new Items.Item(nextItem++, it.type, it.name, amount, it.limit, it.money, 0, it.monopoly, it.text);
		} else {
			bag.removeElement(it);
		}
		Game.add(out, new Wire.Out(Const._MSG_ITEM).s(Const.ITEMACT_DROP).i(id).i(left).str(""));
		return it;
	}

	/**
	 * 1138 {Short AUCTION_BUY_FLUSH, Int npc, Int type, Int arg, Str keyword, Short page, Short
	 * lines}: lots by item name (type 2808), of a seller (type 0: id arg, or name keyword); pets
	 * (2833) none. {Short ADD_OBJ, Int item, Int item type, Int npc, Byte count, Int start, Int
	 * buy-out}: the item leaves the bag for a lot at the buy-out price. {Short BUY, Int lot, Int
	 * npc}: the buyer pays, the seller is paid, the item joins the buyer's bag. {Short DEL_OBJ,
	 * Int lot, Int npc}: the seller takes the item back.
	 */
	private void bourse(World.Role r, Wire.In m, Vector out) {
		int act = m.i(0);
		if (act == Const.BOURSE_ACT_AUCTION_BUY_FLUSH) {
			Vector found = new Vector();
			for (int k = 0; k < lots.size(); k++) {
				Lot l = (Lot) lots.elementAt(k);
				boolean match = m.i(2) == Const.SCRIPT_PAR_SHOWNPC_BOURSE_SELL ? l.item.name.indexOf(m.s(4)) >= 0
						: m.i(2) == 0 && (m.i(3) != 0 ? l.seller == m.i(3) : l.sellerName.indexOf(m.s(4)) >= 0);
				if (match) found.addElement(l);
			}
			int lines = Math.max(1, m.i(6)), pages = (found.size() + lines - 1) / lines;
			int from = Math.min(m.i(5), Math.max(0, pages - 1)) * lines, n = Math.min(lines, found.size() - from);
			Wire.Out o = new Wire.Out(Const._MSG_BOURSE).s(act).s(Math.max(1, pages)).s(n);
			for (int k = from; k < from + n; k++) {
				Lot l = (Lot) found.elementAt(k);
				o.str(l.item.name + (l.item.stacks() ? " x" + l.item.amount : "")).i(l.price).str(l.sellerName)
						.i(l.id).i(l.item.type).b(l.seller == r.id ? 1 : 0);
			}
			Game.add(out, o);
			return;
		}
		if (act == Const.BOURSE_ACT_ADD_OBJ) {
			int price = m.i(6);
			Items.Item it = price < 1 || price < m.i(5) ? null : take(r, m.i(1), m.i(4), out);
			if (it == null) {
				Game.add(out, new Wire.Out(Const._MSG_BOURSE).s(act).b(Game.REFUSED).str("Không thể ký gửi!"));
				return;
			}
			Lot l = new Lot();
			l.id = nextLot++;
			l.seller = r.id;
			l.sellerName = r.name;
			l.item = it;
			l.price = price;
			lots.addElement(l);
			Game.add(out, new Wire.Out(Const._MSG_BOURSE).s(act).b(0).str("Đã ký gửi " + it.name + "."));
			return;
		}
		Lot l = null;
		for (int k = 0; k < lots.size(); k++) {
			if (((Lot) lots.elementAt(k)).id == m.i(1)) l = (Lot) lots.elementAt(k);
		}
		String refusal = l == null ? "Vật phẩm đã không còn!"
				: act == Const.BOURSE_ACT_DEL_OBJ && l.seller != r.id ? "Không phải vật phẩm của bạn!"
				: act == Const.BOURSE_ACT_BUY && r.money < l.price ? "Ngân lượng không đủ!" : null;
		if (refusal != null || (act != Const.BOURSE_ACT_BUY && act != Const.BOURSE_ACT_DEL_OBJ)) {
			Game.add(out, new Wire.Out(Const._MSG_BOURSE).s(act).str(refusal == null ? "" : refusal));
			return;
		}
		lots.removeElement(l);
		if (act == Const.BOURSE_ACT_BUY) {
			r.money -= l.price;
			(l.seller == r.id ? r : world.other).money += l.price;
			attrib(r, out);
		}
		give(r, l.item, out);
		Game.add(out, new Wire.Out(Const._MSG_BOURSE)
				.s(act == Const.BOURSE_ACT_BUY ? Const.BOURSE_ACT_BUY_SUCCESS : Const.BOURSE_ACT_DELOBJ_SUCCESS)
				.str((act == Const.BOURSE_ACT_BUY ? "Đã mua " : "Đã rút lại ") + l.item.name + "."));
	}

	/**
	 * Trading with the other player, who accepts at once and offers 3 iron ore when the user
	 * locks: 1056 {Short MSG_TRADE_APPLY, Int id (or 0 and Str name)} -> {Short MSG_TRADE_START,
	 * Int partner, Str name}; {Short MSG_TRADE_LOCK_ITEM, Int partner, Int money, Byte n, n x (Byte
	 * object type, Int id, Int amount)} -> the partner's offer; {Short MSG_TRADE_OK, Int partner}
	 * -> the exchange and {Short MSG_TRADE_SUCCESS, Str text} (or FAIL); {Short MSG_TRADE_QUIT}.
	 * The other sub-codes are the settings'.
	 */
	private boolean trade(World.Role r, Wire.In m, Vector out) {
		World.Role other = world.other;
		Integer key = new Integer(r.id);
		switch (m.i(0)) {
		case Const.MSG_TRADE_APPLY:
			tradeOffer.remove(key);
			if (m.i(1) == other.id || other.name.equals(m.s(2))) {
				Game.add(out, new Wire.Out(Const._MSG_TRADE).s(Const.MSG_TRADE_START).i(other.id).str(other.name));
			} else {
				Game.add(out, new Wire.Out(Const._MSG_TRADE).s(Const.MSG_TRADE_FAIL).str("Người chơi không ở gần!"));
			}
			return true;
		case Const.MSG_TRADE_LOCK_ITEM:
			int n = m.i(3);
			int[] offer = new int[1 + 2 * n];
			offer[0] = m.i(2);
			for (int k = 0; k < n; k++) {
				offer[1 + 2 * k] = m.i(5 + 3 * k);
				offer[2 + 2 * k] = m.i(6 + 3 * k);
			}
			tradeOffer.put(key, offer);
			Game.add(out, new Wire.Out(Const._MSG_TRADE).s(Const.MSG_TRADE_LOCK_ITEM).i(other.id).i(0).b(1)
					.b(Const.OBJ_ITEM).i(0).i(Items.IRON).str("Quặng sắt").i(3));
			return true;
		case Const.MSG_TRADE_OK:
			int[] o = (int[]) tradeOffer.remove(key);
			if (o == null || o[0] < 0 || o[0] > r.money) {
				Game.add(out, new Wire.Out(Const._MSG_TRADE).s(Const.MSG_TRADE_FAIL).str("Giao dịch thất bại!"));
				return true;
			}
			for (int k = 1; k < o.length; k += 2) take(r, o[k], o[k + 1], out);
			r.money -= o[0];
			other.money += o[0];
			attrib(r, out);
			give(r, new Items.Item(nextItem++, Items.IRON, "Quặng sắt", 3, 99, 5, 0, 0x80, "Nguyên liệu rèn"), out);
			Game.add(out, new Wire.Out(Const._MSG_TRADE).s(Const.MSG_TRADE_SUCCESS).str("Giao dịch thành công!"));
			return true;
		case Const.MSG_TRADE_QUIT:
			tradeOffer.remove(key);
			return true;
		default:
			return false;
		}
	}
}
