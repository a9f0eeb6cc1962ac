/*
 * Stand-in for the game's server, for running and testing the client. It is not the real
 * server: it only speaks the client's framing and answers from a small in-memory world.
 */
package stubs;

import java.util.Hashtable;
import java.util.Vector;

import work.api.Const;

/**
 * The character's figures and power, pets and mounts, crafting: free points and attributes, the
 * equipment worn (the items of the Items part's bag), states, two pets and a mount for each
 * role, the formulas of the forging life skill made from the bag's materials. Layouts are those
 * of the client's handlers (CmdProcessor, Business.playerInfo / petInfo / materialMade).
 */
public class Pets implements Game.Part {
	/** The attributes of a role and of a pet, in the order the client's rows have them. */
	static final String[] ATTRS = {"Sức mạnh", "Thân pháp", "Thể chất", "Trí lực"};
	/** Equipment slots: item position (ItemEx.ITEMPOS_*) and name. */
	static final int[] SLOT_POS = {13, 1, 3, 6};
	static final String[] SLOT_NAMES = {"Vũ khí", "Mũ", "Áo", "Trang sức"};
	/** The forging life skill and its formulas: id, product (name, item type), iron needed. */
	static final int FORGING = 319501;
	static final int[] FORMULAS = {9001, 9002};
	static final String[] PRODUCTS = {"Kiếm sắt", "Giáp sắt"};
	static final int[] PRODUCT_TYPES = {Items.SWORD, Items.ARMOR};
	static final int[] IRON_NEEDED = {12, 6};
	/** What learning a formula costs. */
	static final int FORMULA_PRICE = 100;
	/** Life added by one point of Thể chất (attribute 2). */
	static final int LIFE_PER_POINT = 10;

	/** A pet or a mount; flag is the fight flag (1 following or ridden). */
	public static class Pet {
		public int id, look, level, type, photo, flag, free = 3, life, maxLife, mana, maxMana;
		public String name;
		public final int[] attrs = {8, 8, 8, 8};
		public final boolean mount;

		Pet(int id, String name, int look, int level, int type, boolean mount) {
			this.id = id;
			this.name = name;
			this.look = look;
			this.level = level;
			this.type = type;
			this.mount = mount;
			photo = 4200 + type;
			life = maxLife = 200 + level * 20;
			mana = maxMana = 50 + level * 5;
		}
	}

	/** What this part keeps of one role. */
	public static class State {
		public int free = 5;
		public final int[] attrs = {10, 10, 10, 10};
		public final Vector pets = new Vector();
		/** Formulas learnt (Integer ids); the first one is known from the start. */
		public final Vector formulas = new Vector();
	}

	private final World world;
	private final Game game;
	private final Hashtable states = new Hashtable();
	private int nextItem = 6000001;

	public Pets(World world, Game game) {
		this.world = world;
		this.game = game;
	}

	/** The bag of the Items part, where the equipment and the materials are. */
	private Items.Bag bag(World.Role r) {
		return ((Items) game.part(Items.class)).bag(r);
	}

	/** The bag's item at position pos (the first one), or null. */
	private static Items.Item at(Items.Bag b, int pos) {
		for (int k = 0; k < b.items.size(); k++) {
			Items.Item it = (Items.Item) b.items.elementAt(k);
			if (it.pos == pos) return it;
		}
		return null;
	}

	/** The state of role id, made on first use (two pets and a mount). */
	public synchronized State state(int roleId) {
		State s = (State) states.get(Integer.valueOf(roleId));
		if (s == null) {
			s = new State();
			int base = 700000 + (roleId % 1000) * 10;
			s.pets.addElement(new Pet(base + 1, "Tiểu Hổ", 420100, 5, 20, false));
			s.pets.addElement(new Pet(base + 2, "Linh Hồ", 420200, 3, 30, false));
			s.pets.addElement(new Pet(base + 3, "Ngựa Ô", 810100, 1, 81, true));
			s.formulas.addElement(Integer.valueOf(FORMULAS[0]));
			states.put(Integer.valueOf(roleId), s);
		}
		return s;
	}

	public void enterWorld(Peer p, World.Role r, Vector out) {
		State s = state(r.id);
		Game.add(out, petList(r, s, false));
		Game.add(out, petList(r, s, true));
	}

	public boolean handle(Peer p, Wire.In m, Vector out) {
		World.Role r = p.role;
		if (r == null) return false;
		switch (m.cmd) {
		case Const._MSG_PLAYERINFO:
			playerInfo(m.i(1), out);
			return true;
		case Const._MSG_ADDPOINT:
			addPoints(r, m, out);
			return true;
		case Const._MSG_LEVELUP:
			// {Short 3}: the rank goes up when the experience is full
			Game.add(out, new Wire.Out(Const._MSG_LEVELUP).b(Game.REFUSED).str(r.exp < r.maxExp
					? "Kinh nghiệm chưa đủ để thăng cấp!" : "Đã đạt cấp cao nhất!"));
			return true;
		case Const._MSG_STATUSEXTIME:
			// {Byte 4, Int state id} -> {Byte 4, Str time left}
			Game.add(out, new Wire.Out(Const._MSG_STATUSEXTIME).b(4).str("Chúc phúc: còn 30 phút"));
			return true;
		case Const._MSG_EUDEMONINFO:
			petInfo(r, m, out);
			return true;
		case Const._MSG_EUDEMON:
			return petOrder(r, m, out);
		case Const._MSG_USER_STRENGTH:
			strength(r, m.i(0), out);
			return true;
		case Const._MSG_ITEM:
			if (m.i(0) != Const.ITEMACT_UNEQUIP) return false;
			unequip(r, m.i(1), out);
			return true;
		case Const._MSG_MATERIALMADE:
			craft(r, m, out);
			return true;
		default:
			return false;
		}
	}

	/**
	 * 1303 {Byte query, Int id} -> {Byte QUERY_USERBASEINFO, Int id, Str name, Short level, Byte
	 * prof, Int life, Int maxLife, Int mana, Int maxMana, Int exp, Int maxExp, Short free, Byte n,
	 * n x (Str, Int), Byte m, m x (Byte pos, Str slot, Int item, Str item), Byte s, s x (Int, Str)}
	 * for a role in the world; an unknown id gets no answer.
	 */
	private void playerInfo(int id, Vector out) {
		World.Role r = id == world.other.id ? world.other : null;
		for (java.util.Enumeration e = world.roles.elements(); r == null && e.hasMoreElements();) {
			Vector v = (Vector) e.nextElement();
			for (int k = 0; k < v.size(); k++) {
				if (((World.Role) v.elementAt(k)).id == id) r = (World.Role) v.elementAt(k);
			}
		}
		if (r == null) return;
		State s = state(r.id);
		Items.Bag b = bag(r);
		Wire.Out o = new Wire.Out(Const._MSG_PLAYERINFO).b(Const.QUERY_USERBASEINFO).i(r.id).str(r.name)
				.s(r.level).b(r.prof).i(r.life).i(r.maxLife).i(r.mana).i(r.maxMana).i(r.exp).i(r.maxExp)
				.s(s.free).b(ATTRS.length);
		for (int k = 0; k < ATTRS.length; k++) o.str(ATTRS[k]).i(s.attrs[k]);
		o.b(SLOT_POS.length);
		for (int k = 0; k < SLOT_POS.length; k++) {
			Items.Item it = at(b, SLOT_POS[k]);
			o.b(SLOT_POS[k]).str(SLOT_NAMES[k]).i(it == null ? 0 : it.id).str(it == null ? "" : it.name);
		}
		o.b(1).i(3001).str("Chúc phúc");
		Game.add(out, o);
	}

	/**
	 * 1128 {Int target, Short 1 (the role) | 2 (a pet), Byte row, Short points}: the role's row is
	 * the attribute, a pet's row 1.. is attribute row-1. Answered with the new figures, or
	 * {Byte REFUSED, Str} when the free points are short.
	 */
	private void addPoints(World.Role r, Wire.In m, Vector out) {
		State s = state(r.id);
		int points = m.i(3);
		if (m.i(1) == 1) {
			int k = m.i(2);
			if (m.i(0) != r.id || k < 0 || k >= ATTRS.length || points < 1 || points > s.free) {
				Game.add(out, new Wire.Out(Const._MSG_ADDPOINT).b(Game.REFUSED).str("Không đủ điểm tiềm năng!"));
				return;
			}
			s.free -= points;
			s.attrs[k] += points;
			if (k == 2) {
				r.maxLife += points * LIFE_PER_POINT;
				Game.add(out, new Wire.Out(Const._MSG_USERATTRIB).i(r.id).b(1).s(11 /* _USERINFO_MAXLIFE_INT */).i(r.maxLife));
			}
			playerInfo(r.id, out);
			return;
		}
		Pet pet = find(s, m.i(0));
		int k = m.i(2) - 1;
		if (pet == null || k < 0 || k >= ATTRS.length || points < 1 || points > pet.free) {
			Game.add(out, new Wire.Out(Const._MSG_ADDPOINT).b(Game.REFUSED).str("Không đủ điểm tiềm năng!"));
			return;
		}
		pet.free -= points;
		pet.attrs[k] += points;
		if (k == 2) {
			pet.maxLife += points * LIFE_PER_POINT;
			// 1134 {Int pet, Byte n, n x (Short EUDEMONATTRIB_*, Int value)}
			Game.add(out, new Wire.Out(Const._MSG_EUDEMONATTRIB).i(pet.id).b(1).s(21).i(pet.maxLife));
		}
		Game.add(out, baseInfo(pet));
	}

	/** 1127 {Byte 29, Int pet} -> its base record; {Byte 32, Int pet} -> its talents. */
	private void petInfo(World.Role r, Wire.In m, Vector out) {
		Pet pet = find(state(r.id), m.i(1));
		if (pet == null) return;
		if (m.i(0) == Const.EUDEMONSHOW_EUDEBASEINFO) {
			Game.add(out, baseInfo(pet));
		} else if (m.i(0) == Const.EUDEMONSHOW_EUDSTATUS) {
			// {Byte 32, Int pet, Byte n, n x (Int talent, Str name, Short level, Str description)}
			Game.add(out, new Wire.Out(Const._MSG_EUDEMONINFO).b(Const.EUDEMONSHOW_EUDSTATUS).i(pet.id).b(2)
					.i(1).str("Vồ mồi").s(pet.level / 2 + 1).str("Tăng sức tấn công của thú khi xuất chiến.")
					.i(2).str("Da dày").s(1).str("Giảm sát thương thú phải chịu."));
		}
	}

	/** {Byte 29, Int pet, Short free, Byte n, n x (Str attribute, Int value)} */
	private static Wire.Out baseInfo(Pet pet) {
		Wire.Out o = new Wire.Out(Const._MSG_EUDEMONINFO).b(Const.EUDEMONSHOW_EUDEBASEINFO).i(pet.id)
				.s(pet.free).b(ATTRS.length);
		for (int k = 0; k < ATTRS.length; k++) o.str(ATTRS[k]).i(pet.attrs[k]);
		return o;
	}

	/**
	 * 1130 {Byte 10, Int pet, Byte flag} sets the fight flag (0 stand by); {Byte 11, Int pet, Byte
	 * 1} calls a pet out (the others stand by) or rides a mount; {Byte 15, Int pet, Str name}
	 * renames; each is answered with the new 1127 records. {Byte 1, Int pet} releases: {Byte 1,
	 * Byte 1, the pet's values} back.
	 */
	private boolean petOrder(World.Role r, Wire.In m, Vector out) {
		State s = state(r.id);
		Pet pet = find(s, m.i(1));
		switch (m.i(0)) {
		case Const.EUDEMON_ACT_FIGHT_FLAG:
		case Const.EUDEMON_ACT_TOPLAY_FLAG:
			if (pet == null) return true;
			int flag = m.i(2);
			if (flag == 1) {
				for (int k = 0; k < s.pets.size(); k++) {
					Pet o = (Pet) s.pets.elementAt(k);
					if (o.mount == pet.mount) o.flag = 0;
				}
			}
			pet.flag = flag;
			break;
		case Const.EUDEMON_ACT_CHANGE_NAME:
			if (pet == null) return true;
			pet.name = m.s(2);
			break;
		case Const.EUDEMON_ACT_DROP:
			if (pet == null) return true;
			s.pets.removeElement(pet);
			// {Byte 1, Byte 1, the pet's 19 values}, as the stable's answers
			Wire.Out o = new Wire.Out(Const._MSG_EUDEMON).b(Const.EUDEMON_ACT_DROP).b(1);
			record(o, r, pet);
			Game.add(out, o);
			return true;
		default:
			return false;
		}
		Game.add(out, petList(r, s, pet.mount));
		return true;
	}

	/** 1127 {Byte ADDEUDEMON (pets) | RIDE_HORSE_INFO (mounts), Byte n, n x 19 _EUDEMONINFO_ values} */
	private static Wire.Out petList(World.Role r, State s, boolean mounts) {
		Vector v = new Vector();
		for (int k = 0; k < s.pets.size(); k++) {
			Pet pet = (Pet) s.pets.elementAt(k);
			if (pet.mount == mounts) v.addElement(pet);
		}
		Wire.Out o = new Wire.Out(Const._MSG_EUDEMONINFO)
				.b(mounts ? Const.EUDEMONSHOW_RIDE_HORSE_INFO : Const.EUDEMONSHOW_ADDEUDEMON).b(v.size());
		for (int k = 0; k < v.size(); k++) record(o, r, (Pet) v.elementAt(k));
		return o;
	}

	/** The 19 _EUDEMONINFO_ values of a pet; a type ending in 1..9 marks a mount. */
	private static void record(Wire.Out o, World.Role r, Pet pet) {
		int power = power(pet.attrs, pet.level);
		o.i(pet.id).i(pet.look).i(r.id).str(pet.name).s(pet.level).b(pet.flag).s(0).i(power) // 0-7
				.s(pet.type).i(pet.photo).str(String.valueOf(power)).s(5).s(2).s(6) // 8-13
				.i(pet.life).i(pet.maxLife).i(pet.mana).i(pet.maxMana).b(0); // 14-18
	}

	/**
	 * 1532 {Short tab} -> {Short tab, Int total, Byte n, n x (Str name, Int value, Int id)}: tab 0
	 * the attributes, 1 the equipment worn (id = item), 2 the martial arts.
	 */
	private void strength(World.Role r, int tab, Vector out) {
		State s = state(r.id);
		Vector names = new Vector(), values = new Vector(), ids = new Vector();
		if (tab == 0) {
			for (int k = 0; k < ATTRS.length; k++) row(names, values, ids, ATTRS[k], s.attrs[k] * 10, k);
			row(names, values, ids, "Cấp", r.level * 50, ATTRS.length);
		} else if (tab == 1) {
			Items.Bag b = bag(r);
			for (int k = 0; k < SLOT_POS.length; k++) {
				Items.Item it = at(b, SLOT_POS[k]);
				if (it != null) row(names, values, ids, it.name, it.money / 5, it.id);
			}
		} else {
			row(names, values, ids, "Võ công cơ bản", 50, 0);
		}
		Wire.Out o = new Wire.Out(Const._MSG_USER_STRENGTH).s(tab).i(power(s.attrs, r.level)).b(names.size());
		for (int k = 0; k < names.size(); k++) {
			o.str((String) names.elementAt(k)).i(((Integer) values.elementAt(k)).intValue())
					.i(((Integer) ids.elementAt(k)).intValue());
		}
		Game.add(out, o);
	}

	private static void row(Vector names, Vector values, Vector ids, String name, int value, int id) {
		names.addElement(name);
		values.addElement(Integer.valueOf(value));
		ids.addElement(Integer.valueOf(id));
	}

	/**
	 * 1009 {Short ITEMACT_UNEQUIP, Int item, ...}: a worn item back to the bag (1008 update), or
	 * 1009 {Short 6, Int 0, Int 0, Str text} when the bag is full.
	 */
	private void unequip(World.Role r, int id, Vector out) {
		Items.Bag b = bag(r);
		Items.Item it = null, worn;
		int inBag = 0;
		for (int k = 0; k < b.items.size(); k++) {
			worn = (Items.Item) b.items.elementAt(k);
			if (worn.pos == 0) inBag++;
			if (worn.id == id && worn.pos > 0) it = worn;
		}
		if (it == null) return;
		if (inBag >= r.bagSize) {
			Game.add(out, new Wire.Out(Const._MSG_ITEM).s(Const.ITEMACT_UNEQUIP).i(0).i(0).str("Hành trang đã đầy!"));
			return;
		}
		it.pos = 0;
		Game.add(out, item(Const.ITEMINFO_UPDATE, r, it));
	}

	/** 1008 {Byte sub, Byte 1, the item's 16 values}, as the Items part sends them. */
	private static Wire.Out item(int sub, World.Role r, Items.Item it) {
		Wire.Out o = new Wire.Out(Const._MSG_ITEMINFO).b(sub).b(1);
		it.write(o, r.id);
		return o;
	}

	/**
	 * 1521 {Short ABLEUSE_FORMULA_QUERY, Int skill, Short page, Short lines} -> {Short 5, Short
	 * pages, Byte n, n x (Int formula, Str product, Byte learnt)}; {Short FORMULA_VIEW |
	 * MADE_EQUIP_SCRIPT, Int formula} -> {Short sub, Int formula, Str product, Byte 1, Str
	 * material, Short need, Short have}; {Short FORMULA_STUDY_REQEST, Int formula} learns for
	 * FORMULA_PRICE; {Short MADE_EQUIP_SUCCESS, Int formula} makes the product from the bag's iron.
	 * Those answer {Short FORMULA_STUDY_OK | MADE_EQUIP_SUCCESS, Byte done, Str text}.
	 */
	private void craft(World.Role r, Wire.In m, Vector out) {
		State s = state(r.id);
		int sub = m.i(0), f = -1;
		for (int k = 0; k < FORMULAS.length; k++) {
			if (FORMULAS[k] == m.i(1)) f = k;
		}
		switch (sub) {
		case Const.ABLEUSE_FORMULA_QUERY:
			int n = m.i(1) == FORGING ? FORMULAS.length : 0;
			Wire.Out o = new Wire.Out(Const._MSG_MATERIALMADE).s(sub).s(1).b(n);
			for (int k = 0; k < n; k++) {
				o.i(FORMULAS[k]).str(PRODUCTS[k]).b(s.formulas.contains(Integer.valueOf(FORMULAS[k])) ? 1 : 0);
			}
			Game.add(out, o);
			return;
		case Const.PRIMARY_COOKING_OK:
			Game.add(out, done(sub, false, "Chưa có nguyên liệu nấu ăn!"));
			return;
		}
		if (f < 0) return;
		Items.Bag b = bag(r);
		Items.Item iron = null;
		for (int k = 0; k < b.items.size(); k++) {
			Items.Item it = (Items.Item) b.items.elementAt(k);
			if (it.type == Items.IRON && it.pos == 0) iron = it;
		}
		int have = iron == null ? 0 : iron.amount;
		switch (sub) {
		case Const.FORMULA_VIEW:
		case Const.MADE_EQUIP_SCRIPT:
			Game.add(out, new Wire.Out(Const._MSG_MATERIALMADE).s(sub).i(FORMULAS[f]).str(PRODUCTS[f]).b(1)
					.str("Quặng sắt").s(IRON_NEEDED[f]).s(have));
			break;
		case Const.FORMULA_STUDY_REQEST:
			if (r.money < FORMULA_PRICE) {
				Game.add(out, done(Const.FORMULA_STUDY_OK, false, "Không đủ ngân lượng! Cần " + FORMULA_PRICE));
				return;
			}
			r.money -= FORMULA_PRICE;
			s.formulas.addElement(Integer.valueOf(FORMULAS[f]));
			Game.add(out, new Wire.Out(Const._MSG_USERATTRIB).i(r.id).b(1).s(15 /* _USERINFO_MONEY_INT */).i(r.money));
			Game.add(out, done(Const.FORMULA_STUDY_OK, true, "Đã học phối phương " + PRODUCTS[f] + "!"));
			break;
		case Const.MADE_EQUIP_SUCCESS:
			if (!s.formulas.contains(Integer.valueOf(FORMULAS[f])) || have < IRON_NEEDED[f]) {
				Game.add(out, done(sub, false, "Nguyên liệu không đủ!"));
				return;
			}
			iron.amount -= IRON_NEEDED[f];
			if (iron.amount == 0) {
				b.items.removeElement(iron);
				Game.add(out, new Wire.Out(Const._MSG_ITEM).s(Const.ITEMACT_DROP).i(iron.id).i(0).str(""));
			} else {
				Game.add(out, item(Const.ITEMINFO_UPDATE, r, iron));
			}
			Items.Item made = new Items.Item(nextItem++, PRODUCT_TYPES[f], PRODUCTS[f], 50, 50, 500, 0, 0, "Tự chế tạo");
			b.items.addElement(made);
			Game.add(out, item(Const.ITEMINFO_ADDITEM, r, made));
			Game.add(out, done(sub, true, "Chế tạo thành công! " + PRODUCTS[f]));
			break;
		}
	}

	private static Wire.Out done(int sub, boolean ok, String text) {
		return new Wire.Out(Const._MSG_MATERIALMADE).s(sub).b(ok ? 1 : 0).str(text);
	}

	/** The power of figures: ten for each attribute point, fifty for each level. */
	static int power(int[] attrs, int level) {
		int p = level * 50;
		for (int k = 0; k < attrs.length; k++) p += attrs[k] * 10;
		return p;
	}

	static Pet find(State s, int id) {
		for (int k = 0; k < s.pets.size(); k++) {
			Pet pet = (Pet) s.pets.elementAt(k);
			if (pet.id == id) return pet;
		}
		return null;
	}
}
