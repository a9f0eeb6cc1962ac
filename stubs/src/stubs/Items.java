/*
 * Stand-in for the game's server, for running and testing the client. It is not the real
 * server: it only speaks the client's framing and answers from a small in-memory world.
 */
package stubs;

import java.util.Hashtable;
import java.util.Vector;

import work.api.Const;

/**
 * Items and the NPC services: each role's bag (a potion stack, a sword, an iron stack, a task
 * letter, worn armour, loot in the temporary bag), its storage, the shop's goods, repair and the
 * pet stable. Talking to the shop, storage, repair and stable NPCs opens their window at once
 * (1010 action 186 with the window's SCRIPT_PAR_SHOWNPC_* value). Layouts as in the client's
 * CmdProcessor: item = 16 values, 1008 {Byte sub, Byte n, n x item}, 1009 {Short action, Int id,
 * Int amount, Str text}, 1401 {Int npc, Byte n, n x item}, 1033 results {Short sub, Byte result,
 * Str text}, 1130 {Byte action, Byte n, n x 19 pet values}.
 */
public class Items implements Game.Part {
	/** The service NPCs: the shop and the storage keeper of World, and two of this part. */
	public static final int SHOP_NPC = 100001, STORAGE_NPC = 100003, REPAIR_NPC = 100004, STABLE_NPC = 100005;
	/** Item types (ItemEx ranges): drug, single-hand weapon, armour, material, task, accessory. */
	public static final int POTION = 2000000101, SWORD = 1700000101, ARMOR = 200000101, IRON = -1894966296,
			HIDE = -1894966196, LETTER = 2100000101, JADE = 800000101;
	/** What a potion gives back, and the price of one durability point. */
	public static final int POTION_LIFE = 100, REPAIR_PRICE = 3;
	public static final int STORAGE_SIZE = 20;
	/** The pet waiting in the stable: type (_EUDEMONINFO_EudemonType) units digit 0 = a pet. */
	public static final int STABLED_PET = 3000001, PET_TYPE = 10;
	private static final int STACK = 0x80;
	/** Ids of the user values this part changes (_USERINFO_*): life, money, saved money. */
	private static final int LIFE = 10, MONEY = 15, SAVED = 16;

	/** One item; pos is its ItemEx.ITEMPOS_* place. */
	public static class Item {
		public int id, type, amount, limit, money, pos, monopoly, place;
		public String name, text;

		Item(int id, int type, String name, int amount, int limit, int money, int pos, int monopoly, String text) {
			this.id = id;
			this.type = type;
			this.name = name;
			this.amount = amount;
			this.limit = limit;
			this.money = money;
			this.pos = pos;
			this.monopoly = monopoly;
			this.text = text;
		}

		boolean stacks() {
			return (monopoly & STACK) != 0;
		}

		/** The 16 values of the client's item record. */
		void write(Wire.Out o, int keeper) {
			// userRule: its tens digit 1 marks a life drug (what the auto-potion offers)
			o.i(id).i(type).str(name).s(amount).s(limit).i(money).s(place).s(type == POTION ? 10 : 0).b(pos).s(monopoly)
					.i(0).b(1).i(keeper).s(0).str(text).i(0);
		}
	}

	/** A role's things: items of every place, the buy-back list, the pets in the stable. */
	public static class Bag {
		public final Vector items = new Vector(), sold = new Vector(), stable = new Vector();
	}

	private final World world;
	private final Game game;
	/** role id -> Bag */
	private final Hashtable bags = new Hashtable();
	private final Item[] goods;
	private int nextId = 5000001;

	public Items(World world, Game game) {
		this.world = world;
		this.game = game;
		world.npcs.addElement(new World.Npc(REPAIR_NPC, "Thợ Rèn", 14, 16, 310400, Const.NPC_SHOP, 30));
		world.npcs.addElement(new World.Npc(STABLE_NPC, "Mã Phu", 6, 17, 310500, Const.NPC_PETSTORAGE, 30));
		goods = new Item[] { potion(0, 1), sword(0), iron(0, 1) };
	}

	private Item potion(int id, int n) {
		return new Item(id, POTION, "Bình máu", n, 99, 20, 0, STACK, "Hồi " + POTION_LIFE + " sinh lực");
	}

	private Item sword(int id) {
		return new Item(id, SWORD, "Kiếm sắt", 50, 50, 500, 0, 0, "Công kích +10");
	}

	private Item iron(int id, int n) {
		return new Item(id, IRON, "Quặng sắt", n, 99, 5, 0, STACK, "Nguyên liệu rèn");
	}

	/** The role's bag, made on first use: it arrives wounded, so a potion shows its worth. */
	public synchronized Bag bag(World.Role r) {
		Bag b = (Bag) bags.get(new Integer(r.id));
		if (b == null) {
			b = new Bag();
			b.items.addElement(potion(nextId++, 5));
			Item s = sword(nextId++);
			s.amount = 30;
			b.items.addElement(s);
			b.items.addElement(iron(nextId++, 20));
			b.items.addElement(new Item(nextId++, LETTER, "Thư tín", 1, 1, 0, 0, 0, "Thư gửi Sứ Giả"));
			b.items.addElement(new Item(nextId++, ARMOR, "Áo vải", 20, 40, 300, 3, 0, "Phòng ngự +5"));
			Item hide = new Item(nextId++, HIDE, "Da thú", 3, 99, 8, -47, STACK, "Chiến lợi phẩm");
			hide.place = 600;
			b.items.addElement(hide);
			b.items.addElement(new Item(nextId++, JADE, "Ngọc bội", 40, 40, 800, -55, 0, "Sinh lực +50"));
			b.stable.addElement(new Pets.Pet(STABLED_PET, "Bạch Hổ", 420300, 5, PET_TYPE, false));
			bags.put(new Integer(r.id), b);
			r.life = r.maxLife - 2 * POTION_LIFE;
		}
		return b;
	}

	public void enterWorld(Peer p, World.Role r, Vector out) {
		Bag b = bag(r);
		Game.add(out, attrib(r, LIFE, r.life));
		Game.add(out, items(Const.ITEMINFO_ADDITEM, r, b, 0));
		for (int k = 1; k <= 19; k++) {
			Wire.Out o = items(Const.ITEMINFO_ADDITEM, r, b, k);
			if (o != null) Game.add(out, o);
		}
	}

	/** 1008 with every item of the bag at position pos (null when there is none, pos != 0). */
	private Wire.Out items(int sub, World.Role r, Bag b, int pos) {
		Vector v = new Vector();
		for (int k = 0; k < b.items.size(); k++) {
			Item it = (Item) b.items.elementAt(k);
			if (it.pos == pos) v.addElement(it);
		}
		if (v.size() == 0 && pos != 0) return null;
		return itemInfo(sub, r, v);
	}

	private static Wire.Out itemInfo(int sub, World.Role r, Vector v) {
		Wire.Out o = new Wire.Out(Const._MSG_ITEMINFO).b(sub).b(v.size());
		for (int k = 0; k < v.size(); k++) ((Item) v.elementAt(k)).write(o, r.id);
		return o;
	}

	private static Wire.Out update(World.Role r, Item it) {
		Vector v = new Vector();
		v.addElement(it);
		return itemInfo(Const.ITEMINFO_UPDATE, r, v);
	}

	/** 1017 {Int uid, Byte n, n x (Short id, Int value)} with one or two values. */
	private static Wire.Out attrib(World.Role r, int id, int v) {
		return new Wire.Out(Const._MSG_USERATTRIB).i(r.id).b(1).s(id).i(v);
	}

	private static Wire.Out money(World.Role r) {
		return new Wire.Out(Const._MSG_USERATTRIB).i(r.id).b(2).s(MONEY).i(r.money)
				.s(SAVED).i(r.savedMoney);
	}

	/** 1009 {Short action, Int id, Int amount, Str text} */
	private static Wire.Out result(int action, int id, int amount, String text) {
		return new Wire.Out(Const._MSG_ITEM).s(action).i(id).i(amount).str(text);
	}

	private static Item find(Vector v, int id) {
		for (int k = 0; k < v.size(); k++) {
			Item it = (Item) v.elementAt(k);
			if (it.id == id) return it;
		}
		return null;
	}

	private static int count(Bag b, int pos) {
		int n = 0;
		for (int k = 0; k < b.items.size(); k++) {
			if (((Item) b.items.elementAt(k)).pos == pos) n++;
		}
		return n;
	}

	public synchronized boolean handle(Peer p, Wire.In m, Vector out) {
		World.Role r = p.role;
		if (r == null) return false;
		switch (m.cmd) {
		case Const._MSG_NPC:
			return talk(r, m, out);
		case Const._MSG_ITEM:
			return item(r, bag(r), m, out);
		case Const._MSG_ITEMTYPEINFO:
			return describe(bag(r), m, out);
		case Const._MSG_SHOP:
			return shop(r, bag(r), m, out);
		case Const._MSG_EUDEMON:
			return stable(r, bag(r), m, out);
		default:
			return false;
		}
	}

	/** 2031 {Int npc, Short x, Short y, Short event, Short type}: a service NPC opens its window. */
	private boolean talk(World.Role r, Wire.In m, Vector out) {
		int npc = m.i(0), script;
		if (m.i(3) != Const.EVENT_ACTIVE) return false;
		switch (npc) {
		case SHOP_NPC: script = Const.SCRIPT_PAR_SHOWNPC_SHOP; break;
		case STORAGE_NPC: script = Const.SCRIPT_PAR_SHOWNPC_STORAGE; break;
		case REPAIR_NPC: script = Const.SCRIPT_PAR_SHOWNPC_REPAIR; break;
		case STABLE_NPC: script = Const.SCRIPT_PAR_SHOWNPC_EUDEMONDAPOT_OUT; break;
		default: return false;
		}
		// 1010 {Int t, Int uid, Short x, Short y, Short dir, Int data = script, Short 186}
		Game.add(out, new Wire.Out(Const._MSG_ACTION).i((int) (System.currentTimeMillis() % 1000000000L))
				.i(r.id).s(r.x).s(r.y).s(r.dir).i(script).s(Const.actionOpenDialog));
		if (npc == SHOP_NPC) {
			Wire.Out o = new Wire.Out(Const._MSG_SHOP_UPDATE).i(npc).b(goods.length);
			for (int k = 0; k < goods.length; k++) {
				goods[k].id = k + 1;
				goods[k].write(o, 0);
			}
			Game.add(out, o);
		} else if (npc == STORAGE_NPC) {
			Game.add(out, result(Const.ITEMACT_QUERYMONEYSAVED, 0, STORAGE_SIZE, ""));
			Wire.Out o = items(Const.ITEMINFO_ADDITEM, r, bag(r), -55);
			if (o != null) Game.add(out, o);
		}
		return true;
	}

	/** 1009 {Short action, Int id, Int data, ...}: the item actions of the bag, storage and repair. */
	private boolean item(World.Role r, Bag b, Wire.In m, Vector out) {
		int action = m.i(0), id = m.i(1), data = m.i(2);
		Item it;
		switch (action) {
		case Const.ITEMACT_TMPBAG_LIST:
			Game.add(out, result(action, 0, 0, ""));
			Wire.Out o = items(Const.ITEMINFO_ADDITEM, r, b, -47);
			if (o != null) Game.add(out, o);
			return true;
		case Const.ITEMACT_USE:
			it = find(b.items, id);
			if (it == null || it.pos != 0 || it.type != POTION) {
				Game.add(out, result(action, id, it == null ? 0 : it.amount, "Vật phẩm này không dùng được!"));
			} else if (r.life >= r.maxLife) {
				Game.add(out, result(action, id, it.amount, "Sinh lực đã đầy!"));
			} else {
				r.life = Math.min(r.maxLife, r.life + POTION_LIFE);
				if (--it.amount <= 0) b.items.removeElement(it);
				Game.add(out, attrib(r, LIFE, r.life));
				Game.add(out, result(action, id, it.amount, "Sinh lực +" + POTION_LIFE + ": " + r.life + "/" + r.maxLife));
			}
			return true;
		case Const.ITEMACT_EQUIP:
			equip(r, b, find(b.items, id), out);
			return true;
		case Const.ITEMACT_DROP:
		case Const.ITEMACT_TMPBAG_DROPITEM:
			it = find(b.items, id);
			if (it != null) b.items.removeElement(it);
			Game.add(out, result(action, id, 0, ""));
			return true;
		case Const.ITEMACT_SAVEMONEY:
		case Const.ITEMACT_DRAWMONEY:
			boolean save = action == Const.ITEMACT_SAVEMONEY;
			if (data <= 0 || data > (save ? r.money : r.savedMoney)) {
				Game.add(out, result(action, 0, 0, "Không đủ ngân lượng!"));
				return true;
			}
			r.money += save ? -data : data;
			r.savedMoney += save ? data : -data;
			Game.add(out, money(r));
			Game.add(out, result(action, 0, 0, (save ? "Đã cất " : "Đã lấy ") + data + " lượng: trong kho "
					+ r.savedMoney + ", mang theo " + r.money));
			return true;
		case Const.ITEMACT_SAVEITEM:
		case Const.ITEMACT_DRAWITEM:
			// {Short action, Int npc, Int item, Byte pos, ...}: the client has moved it already
			it = find(b.items, data);
			if (it == null) return true;
			boolean store = action == Const.ITEMACT_SAVEITEM;
			if (store ? count(b, -55) >= STORAGE_SIZE : count(b, 0) >= r.bagSize) {
				Game.add(out, update(r, it));
				Game.add(out, result(action, 0, 0, store ? "Kho đã đầy!" : "Hành trang đã đầy!"));
				return true;
			}
			it.pos = store ? -55 : 0;
			Game.add(out, update(r, it));
			return true;
		case Const.ITEMACT_REPAIR:
		case Const.ITEMACT_REPAIRALL:
			repair(r, b, action, id, out);
			return true;
		case Const.ITEMACT_TMPBAG_PICKUP:
		case Const.ITEMACT_TMPBAG_PICKUP_ALL:
			for (int k = 0; k < b.items.size(); k++) {
				it = (Item) b.items.elementAt(k);
				if (it.pos == -47 && (action == Const.ITEMACT_TMPBAG_PICKUP_ALL || it.id == id)) {
					it.pos = 0;
					Game.add(out, update(r, it));
				}
			}
			return true;
		case Const.ITEMACT_EQUIP_COMPARE:
			it = find(b.items, id);
			Item worn = it == null ? null : wornIn(b, slot(it.type));
			Wire.Out c = new Wire.Out(Const._MSG_ITEMTYPEINFO).b(Const.MSG_ITEMTYPEINFO_EQUIT_QUERY).i(id).b(2);
			c.str(it == null ? "" : it.name).str(worn == null ? "-" : worn.name);
			c.str(it == null ? "" : it.text).str(worn == null ? "-" : worn.text);
			Game.add(out, c);
			return true;
		default:
			return false;
		}
	}

	/** The equipment slot of a type: ITEMPOS_ARMOR, ITEMPOS_WEAPON, or -1 for none this stand-in knows. */
	private static int slot(int type) {
		long t = type & 0xFFFFFFFFL;
		if (t >= 200000000L && t <= 299999999L) return 3;
		if (t >= 1600000000L && t <= 1799999999L) return 13;
		if (t >= 800000000L && t <= 899999999L) return 6;
		return -1;
	}

	private static Item wornIn(Bag b, int slot) {
		for (int k = 0; k < b.items.size(); k++) {
			Item it = (Item) b.items.elementAt(k);
			if (it.pos == slot && slot > 0) return it;
		}
		return null;
	}

	/** Puts a bag item on; what was worn in that slot goes to the bag. */
	private void equip(World.Role r, Bag b, Item it, Vector out) {
		int slot = it == null || it.pos != 0 ? -1 : slot(it.type);
		if (slot < 0) {
			Game.add(out, result(Const.ITEMACT_EQUIP, 0, 0, "Không thể trang bị vật phẩm này!"));
			return;
		}
		Item worn = wornIn(b, slot);
		it.pos = slot;
		Game.add(out, update(r, it));
		if (worn != null) {
			worn.pos = 0;
			Game.add(out, update(r, worn));
		}
	}

	/** Repair of one item (by id) or of all worn equipment: durability back for its price. */
	private void repair(World.Role r, Bag b, int action, int id, Vector out) {
		Vector v = new Vector();
		int cost = 0;
		for (int k = 0; k < b.items.size(); k++) {
			Item it = (Item) b.items.elementAt(k);
			boolean chosen = action == Const.ITEMACT_REPAIR ? it.id == id : it.pos > 0;
			if (chosen && slot(it.type) > 0 && it.amount < it.limit) {
				v.addElement(it);
				cost += (it.limit - it.amount) * REPAIR_PRICE;
			}
		}
		if (v.size() == 0) {
			Game.add(out, result(action, 0, 0, "Không có trang bị cần sửa!"));
			return;
		}
		if (cost > r.money) {
			Game.add(out, result(action, 0, 0, "Không đủ ngân lượng! Cần " + cost));
			return;
		}
		r.money -= cost;
		for (int k = 0; k < v.size(); k++) ((Item) v.elementAt(k)).amount = ((Item) v.elementAt(k)).limit;
		Game.add(out, money(r));
		Game.add(out, itemInfo(Const.ITEMINFO_UPDATE, r, v));
		Game.add(out, result(action, 0, 0, "Đã sửa xong: -" + cost + " lượng, còn " + r.money));
	}

	/** 1032 {Byte sub, Int id, ...}: an item's (sub 1) or an item type's (other subs) description. */
	private boolean describe(Bag b, Wire.In m, Vector out) {
		Item it = null;
		if (m.i(0) == Const.MSG_ITEMINFO_QUERY) {
			it = find(b.items, m.i(1));
		} else {
			for (int k = 0; k < goods.length; k++) {
				if (goods[k].type == m.i(1)) it = goods[k];
			}
		}
		if (it == null) return false;
		Game.add(out, new Wire.Out(Const._MSG_ITEMTYPEINFO).b(m.i(0)).i(m.i(1)).str(it.name)
				.str(it.text + " - Giá: " + it.money));
		return true;
	}

	/** What the shop pays for an item, as the client's sell box shows it: half its price, per piece of a stack. */
	private static int sellPrice(Item it) {
		int p = it.stacks() ? it.money / 2 * it.amount : it.money / 2;
		return p < 1 ? 1 : p;
	}

	/** 1033 {Short sub, Int npc, Int item, Short n, Byte 0}, {Short 9}, {Short 10, Int id}. */
	private boolean shop(World.Role r, Bag b, Wire.In m, Vector out) {
		int sub = m.i(0);
		switch (sub) {
		case Const.MSG_SHOP_BUY:
			Item g = null;
			for (int k = 0; k < goods.length; k++) {
				if (goods[k].type == m.i(2)) g = goods[k];
			}
			int n = m.i(3);
			if (g == null || n <= 0) {
				Game.add(out, shopResult(sub, false, "Cửa hàng không bán vật phẩm này!"));
			} else if (g.money * n > r.money) {
				Game.add(out, shopResult(sub, false, "Không đủ ngân lượng!"));
			} else if (count(b, 0) + (g.stacks() ? 1 : n) > r.bagSize) {
				Game.add(out, shopResult(sub, false, "Hành trang đã đầy!"));
			} else {
				r.money -= g.money * n;
				Game.add(out, money(r));
				Vector v = new Vector();
				for (int k = 0; k < (g.stacks() ? 1 : n); k++) {
					Item it = new Item(nextId++, g.type, g.name, g.stacks() ? n : g.amount, g.limit, g.money, 0,
							g.monopoly, g.text);
					b.items.addElement(it);
					v.addElement(it);
				}
				Game.add(out, itemInfo(Const.ITEMINFO_ADDITEM, r, v));
				Game.add(out, shopResult(sub, true, "Đã mua " + n + " " + g.name + ": -" + g.money * n + " lượng, còn " + r.money));
			}
			return true;
		case Const.MSG_SHOP_SELL:
			Item it = find(b.items, m.i(2));
			if (it == null || it.pos != 0) {
				Game.add(out, shopResult(sub, false, "Vật phẩm không tồn tại!"));
				return true;
			}
			int price = sellPrice(it);
			r.money += price;
			b.items.removeElement(it);
			it.money = price;
			b.sold.addElement(it);
			Game.add(out, money(r));
			Game.add(out, shopResult(sub, true, "Đã bán " + it.name + ": +" + price + " lượng, còn " + r.money));
			return true;
		case Const.MSG_SHOP_REDEEMGOODSLIST:
			Game.add(out, soldList(r, b));
			return true;
		case Const.MSG_SHOP_REDEEMGOODS:
			it = find(b.sold, m.i(1));
			if (it == null || it.money > r.money) {
				Game.add(out, shopResult(sub, false, it == null ? "Vật phẩm không tồn tại!" : "Không đủ ngân lượng!"));
				return true;
			}
			r.money -= it.money;
			b.sold.removeElement(it);
			b.items.addElement(it);
			Game.add(out, money(r));
			Game.add(out, update(r, it));
			Game.add(out, soldList(r, b));
			Game.add(out, shopResult(sub, true, "Đã chuộc " + it.name + ": -" + it.money + " lượng, còn " + r.money));
			return true;
		default:
			return false;
		}
	}

	/** 1033 {Short MSG_SHOP_REDEEMGOODSLIST, Byte n, n x item}: what the shop would sell back. */
	private static Wire.Out soldList(World.Role r, Bag b) {
		Wire.Out o = new Wire.Out(Const._MSG_SHOP).s(Const.MSG_SHOP_REDEEMGOODSLIST).b(b.sold.size());
		for (int k = 0; k < b.sold.size(); k++) ((Item) b.sold.elementAt(k)).write(o, r.id);
		return o;
	}

	/** 1033 {Short sub, Byte result (0 done, Game.REFUSED), Str text} */
	private static Wire.Out shopResult(int sub, boolean done, String text) {
		return new Wire.Out(Const._MSG_SHOP).s(sub).b(done ? 0 : Game.REFUSED).str(text);
	}

	/** The 19 _EUDEMONINFO_ values of a pet (no power figures in the stable). */
	private static void pet(Wire.Out o, Pets.Pet p, World.Role r) {
		o.i(p.id).i(p.look).i(r.id).str(p.name).s(p.level).b(0).s(0).i(0).s(p.type).i(p.photo).str("") // 0-10
				.s(0).s(0).s(6).i(p.life).i(p.maxLife).i(p.mana).i(p.maxMana).b(0); // 11-18
	}

	private static Pets.Pet findPet(Vector v, int id) {
		for (int k = 0; k < v.size(); k++) {
			if (((Pets.Pet) v.elementAt(k)).id == id) return (Pets.Pet) v.elementAt(k);
		}
		return null;
	}

	/**
	 * 1130 {Byte QUERY_LIST|QUERYHORSE_LIST, Int npc} the stabled pets (or mounts);
	 * {Byte CHECK_IN|CHECK_OUT, Int pet, Int npc} a pet of the Pets part goes into the stable or
	 * comes back out.
	 */
	private boolean stable(World.Role r, Bag b, Wire.In m, Vector out) {
		int action = m.i(0);
		Pets pets = (Pets) game.part(Pets.class);
		if (pets == null) return false;
		Vector carried = pets.state(r.id).pets, from, to;
		switch (action) {
		case Const.EUDEMON_ACT_QUERY_LIST:
		case Const.EUDEMON_ACT_QUERYHORSE_LIST:
			Vector v = new Vector();
			for (int k = 0; k < b.stable.size(); k++) {
				Pets.Pet p = (Pets.Pet) b.stable.elementAt(k);
				if (p.mount == (action == Const.EUDEMON_ACT_QUERYHORSE_LIST)) v.addElement(p);
			}
			Wire.Out o = new Wire.Out(Const._MSG_EUDEMON).b(action).b(v.size());
			for (int k = 0; k < v.size(); k++) pet(o, (Pets.Pet) v.elementAt(k), r);
			Game.add(out, o);
			return true;
		case Const.EUDEMON_ACT_CHECK_IN:
			from = carried;
			to = b.stable;
			break;
		case Const.EUDEMON_ACT_CHECK_OUT:
			from = b.stable;
			to = carried;
			break;
		default:
			return false;
		}
		Pets.Pet p = findPet(from, m.i(1));
		if (p == null) return false;
		from.removeElement(p);
		p.flag = 0;
		to.addElement(p);
		Wire.Out o = new Wire.Out(Const._MSG_EUDEMON).b(action).b(1);
		pet(o, p, r);
		Game.add(out, o);
		return true;
	}
}
