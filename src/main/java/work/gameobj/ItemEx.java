/*
 * Describes one game item and classifies item type ids, equipment slots and bag tabs by number. An
 * instance holds an item's id, type id, name, stack counts, slot and flag fields. The static
 * helpers decide from an id's numeric range whether it fits a slot or a category. TestType does
 * the range checks, and testType, testItemBagType and getItemBagType build on it. Ids above the
 * signed int limit arrive as negative ints, so convertInt first lifts them to their unsigned value
 * wherever a range is written as positive longs. Other helpers turn a type id into an
 * ImagePointer, and getBagType and getBagName translate between bag-type bit constants and label
 * strings.
 */
package work.gameobj;

import base.utils.MyDataType;

import work.api.Const;
import work.api.ImagePointer;

/**
 * The ITEMPOS_* byte constants number the wearable slots from 1 upward. ITEMPOS_EQUIP_END aliases
 * 19, ITEMPOS_MAX shares 20 with ITEMPOS_EUDEQUIP_WEAPON, and the negative values lie outside the
 * slot numbers. The ITEMID_* ints are category codes that TestType accepts. Each
 * ITEMID_*_BEGIN/_END long pair is an inclusive range, with the END often written as BEGIN plus a
 * size minus 1: ITEMID_FUNCTOR_END is -1994967296 + 100000000 - 1 = -1894967297. The ITEMAS_*
 * values are single-bit flags.
 */
public class ItemEx {
    /* vị trí vật phẩm */

    public static final byte ITEMPOS_GRID = 0,
            ITEMPOS_HELMET = 1,
            ITEMPOS_Scapula = 2,
            ITEMPOS_ARMOR = 3,
            ITEMPOS_CAP_BELT = 4,
            ITEMPOS_RIGHT_PANTS = 5,
            ITEMPOS_ACCESORIES = 6,
            ITEMPOS_LEFT_OVERCOAT = 7,
            ITEMPOS_WEAPON_VICE = 9,
            ITEMPOS_SHOES = 10,
            ITEMPOS_RING = 11,
            ITEMPOS_ADORN = 12,
            ITEMPOS_WEAPON = 13,
            ITEMPOS_WEAPON_FASHION = 14,
            ITEMPOS_SUIT_ARMOR = 15,
            ITEMPOS_EFFECT = 16,
            ITEMPOS_EXT_PACKAGE = 17,
            ITEMPOS_HEAD = 18,
            ITEMPOS_EFFECT2 = 19,
            ITEMPOS_EQUIP_END = ITEMPOS_EFFECT2,
            ITEMPOS_MAX = 20,
            ITEMPOS_EUDEQUIP_WEAPON = 20, //装备 武器
            ITEMPOS_EUDEQUIP_ARMOR = 21, //装备 衣服
            ITEMPOS_EUDEQUIP_CHAPLET = 22, //装备 绶带
            ITEMPOS_EUDEQUIP_HELMET = 23, //装备 头盔
            ITEMPOS_EUDEQUIP_ADORN = 24, //装备 宝石
            ITEMPOS_EUDEQUIP_TROUSERS = 25, //装备 护腿
            ITEMPOS_EUDEQUIP_SHOES = 26, //装备 鞋子
            ITEMPOS_SYNANIMAL_EQUIP1 = 27,
            ITEMPOS_SYNANIMAL_EQUIP2 = 28,
            ITEMPOS_SYNANIMAL_EQUIP3 = 29,
            ITEMPOS_SYNANIMAL_EQUIP4 = 30,
            ITEMPOS_SYNANIMAL_EQUIP5 = 31,
            ITEMPOS_SYNANIMAL_EQUIP6 = 32,
            ITEMPOS_SYNANIMAL_EQUIP7 = 33,
            ITEMPOS_HORSE_EQUIP_WEAPON = 34, //装备 武器
            ITEMPOS_HORSE_EQUIP_ARMOR = 35, //装备 衣服
            ITEMPOS_HORSE_EQUIP_CHAPLET = 36, //装备 绶带
            ITEMPOS_HORSE_EQUIP_HELMET = 37, //装备 头盔
            ITEMPOS_HORSE_EQUIP_ADORN = 38, //装备 宝石
            ITEMPOS_HORSE_EQUIP_TROUSERS = 39, //装备 护腿
            ITEMPOS_HORSE_EQUIP_SHOES = 40, //装备 鞋子
            ITEMPOS_LOW_USER = 41, //大于此值的不属于正常装备
            ITEMPOS_HORSE = 42, //坐骑装备
            ITEMPOS_EUDEQUIP_HELMET_EX = 50,
            ITEMPOS_EUDEQUIP_ARMOR_EX = 51,
            ITEMPOS_EUDEQUIP_TROUSERS_EX = 52,
            ITEMPOS_EUDEQUIP_SHOES_EX = 53,
            ITEMPOS_EUDEQUIP_OVERCOAT_EX = 54,
            ITEMPOS_EUDEQUIP_RING_EX = 55,
            ITEMPOS_EUDEQUIP_ADORN_EX = 56,
            ITEMPOS_EUDEQUIP_WEAPON_EX = 57,
            ITEMPOS_BREEDING = -60, //玩家生育时栏位
            ITEMPOS_BOURSE = -59,
            ITEMPOS_HOME = -58, //家具栏位
            ITEMPOS_USER_LIMIT = -57, //包裹空间限制
            ITEMPOS_STORAGE = -55,
            ITEMPOS_TRUNK = -54,
            ITEMPOS_BAG = -53, //装备 背包栏位
            ITEMPOS_MAILBOX = -52, //装备 邮箱栏位
            ITEMPOS_BAG_SYN = -51, //装备 帮派栏位
            ITEMPOS_BAG_SYN_AWARD = -50, //装备 帮派抽奖物品单位
            ITEMPOS_BAG_SYN_SPECIAL = -49, //帮派特殊栏
            ITEMPOS_STORAGE_HORSE = -48, //装备 马匹共同栏位
            ITEMPOS_TEMPBAG_GRID = -47, //临时栏
            ITEMPOS_GROUND = -2, //装备 地面
            ITEMPOS_INVALID = -1; //装备 无效位置
    /* loại vật phẩm */
    public static final int ITEMID_EQUIP = 110, //装备
            ITEMID_EQ_WEAPON_DOUBLEHAND = 160, //双手装备
            ITEMID_EQ_WEAPON_SINGLEHAND = 170, //单手装备
            ITEMID_EQ_EUD_EUDEQUIP = 180, //神将装备
            ITEMID_EXPEND = 200, //通用消耗品
            ITEMID_DRUG = 202, //药物消耗品
            ITEMID_TASKITEM = 203, //任务物品
            ITEMID_FUNCTORS = 204, //功能物品 
            ITEMID_MATERIAL = 205, //材料
            ITEMID_EQ_EUD_SKILL_BOOK = 207, //佣兵技能书
            ITEMID_PETBREED = 208, //宝宝孵卵器
            ITEMID_EQ_ADD_SKILL_POS = 209, //添加佣兵技能格子
            ITEMID_EQ_ADD_TALENT_POS = 210, //添加佣兵天赋技能格子
            ITEMID_HOLD_STILETTO = 211, //修炼专用锥
            ITEMID_UNBINDING = 212, //解绑物品
            ITEMID_BINDING = 213, //绑定装备物品
            ITEMID_PETBINDING = 214, //绑定宠物物品
            ITEMID_PETUNBINDING = 215, //解绑宠物
            ITEMID_KEEPEXP = 216, //拴人修为物品
            ITEMID_ON_SALE = 217, //可出售商品
            ITEMID_KEEPGODEXP = 218, //灵气符
            ITEMID_EXPEND_SKILL = 219, //人物技能
            ITEMID_HORSE_EQUIP = 780; //马装备
    /* long Item Id */
    public static final long ITEMID_EQUIP_BEGIN = 32768,
            ITEMID_EQUIP_END = 1999999999,
            ITEMID_EQ_HELMET_BEGIN = 100000,
            ITEMID_EQ_HELMET_END = 99999999,
            ITEMID_EQ_SCAPULA_BEGIN = 100000000,
            ITEMID_EQ_SCAPULA_END = 199999999,
            ITEMID_EQ_ARMOR_BEGIN = 200000000,
            ITEMID_EQ_ARMOR_END = 299999999,
            ITEMID_EQ_BELT_BEGIN = 400000000,
            ITEMID_EQ_BELT_END = 499999999,
            ITEMID_EQ_PANTS_BEGIN = 500000000,
            ITEMID_EQ_PANTS_END = 599999999,
            ITEMID_EQ_SHOES_BEGIN = 600000000,
            ITEMID_EQ_SHOES_END = 699999999,
            ITEMID_EQ_ACCESORIES_BEGIN = 800000000,
            ITEMID_EQ_ACCESORIES_END = 899999999,
            ITEMID_EQ_RING_BEGIN = 900000000,
            ITEMID_EQ_RING_END = 999999999,
            ITEMID_EQ_CAP_OVERCOAT_BEGIN = 1000000000,
            ITEMID_EQ_CAP_OVERCOAT_END = 1099999999,
            ITEMID_EQ_EUD_BEGIN = 1110000000, //神将装备
            ITEMID_EQ_EUD_END = 1199999999,
            ITEMID_EQ_HORSE_BEGIN = 1310000000, //马装备
            ITEMID_EQ_HORSE_END = 1399999999, //马装备
            ITEMID_EQ_EUD_WEAPON_BEGIN = 1110000000,
            ITEMID_EQ_EUD_WEAPON_END = 1119999999,
            ITEMID_EQ_EUD_CHAPLET_BEGIN = 1130000000,
            ITEMID_EQ_EUD_CHAPLET_END = 1139999999,
            ITEMID_EQ_EUD_ADORN_BEGIN = 1150000000,
            ITEMID_EQ_EUD_ADORN_END = 1159999999, //宝石装备
            ITEMID_EQ_HORSE_WEAPON_BEGIN = 1310000000, //马武器装备
            ITEMID_EQ_HORSE_WEAPON_END = 1319999999, //马武器装备
            ITEMID_EQ_HORSE_CHAPLET_BEGIN = 1330000000, //坐骑绶带
            ITEMID_EQ_HORSE_CHAPLET_END = 1339999999, //坐骑绶带
            ITEMID_EQ_HORSE_ADORN_BEGIN = 1350000000, //坐骑宝石
            ITEMID_EQ_HORSE_ADORN_END = 1359999999, //坐骑宝石
            ITEMID_EQ_ADORN_BEGIN = 1500000000,
            ITEMID_EQ_ADORN_END = 1599999999,
            ITEMID_EQ_WEAPON_DOUBLEHAND_BEGIN = 1600000000,
            ITEMID_EQ_WEAPON_DOUBLEHAND_END = 1699999999,
            ITEMID_EQ_WEAPON_SINGLEHAND_BEGIN = 1700000000,
            ITEMID_EQ_WEAPON_SINGLEHAND_END = 1799999999,
            ITEMID_EXPEND_BEGIN = 2000000000,
            ITEMID_DRUG_END = 2009999999,
            ITEMID_EXPEND_SKILL_BEGIN = 2020000000,
            ITEMID_EXPEND_SKILL_END = 2029999999,
            ITEMID_EXPEND_END = 2099999999,
            ITEMID_TASK_BEGIN = 2100000000L, //任务物品
            ITEMID_TASK_CENTER = -2104967297L,
            ITEMID_TASK_END = -2094967297L,
            ITEMID_FUNCTOR_BEGIN = -1994967296L, //功能物品
            ITEMID_FUNCTOR_END = ITEMID_FUNCTOR_BEGIN + 100000000 - 1,
            ITEMID_MATERIAL_BEGIN = -1894967296L, //材料物品
            ITEMID_MATERIAL_END = ITEMID_MATERIAL_BEGIN + 100000000 - 1,
            ITEMID_ON_SALE_BEGIN = -1294967296L,
            ITEMID_ON_SALE_END = ITEMID_ON_SALE_BEGIN + 1000000000 - 1,
            ITEMID_FUNCTOR_EUDSKILLBOOK_BEGIN = -1979967296L,
            ITEMID_FUNCTOR_EUDSKILLBOOK_END = ITEMID_FUNCTOR_EUDSKILLBOOK_BEGIN + 5000000 - 1,
            ITEMID_PETBREED_BEGIN = ITEMID_FUNCTOR_EUDSKILLBOOK_END + 1,
            ITEMID_PETBREED_END = -1964977296L,
            ITEMID_FUNCTOR_ADDSKILLPOS_BEGIN = -1952857296L,
            ITEMID_FUNCTOR_ADDSKILLPOS_END = ITEMID_FUNCTOR_ADDSKILLPOS_BEGIN + 90000 - 1,
            ITEMID_FUNCTOR_ADDTALENTPOS_BEGIN = -1952757296L,
            ITEMID_FUNCTOR_ADDTALENTPOS_END = ITEMID_FUNCTOR_ADDTALENTPOS_BEGIN + 90000 - 1,
            ITEMID_FUNCTOR_BINDING_BEGIN = -1951857296L,
            ITEMID_FUNCTOR_BINDING_END = ITEMID_FUNCTOR_BINDING_BEGIN + 10000 - 1,
            ITEMID_FUNCTOR_PETBINDING_BEGIN = -1951847296L,
            ITEMID_FUNCTOR_PETBINDING_END = ITEMID_FUNCTOR_PETBINDING_BEGIN + 10000 - 1,
            ITEMID_FUNCTOR_UNBINDING_BEGIN = -1951757296L,
            ITEMID_FUNCTOR_UNBINDING_END = ITEMID_FUNCTOR_UNBINDING_BEGIN + 10000 - 1,
            ITEMID_FUNCTOR_PETUNBINDING_BEGIN = -1951747296L,
            ITEMID_FUNCTOR_PETUNBINDING_END = ITEMID_FUNCTOR_PETUNBINDING_BEGIN + 10000 - 1,
            ITEMID_FUNCTOR_KEEPEXP_BEGIN = -1939967296L,
            ITEMID_FUNCTOR_KEEPEXP_END = ITEMID_FUNCTOR_KEEPEXP_BEGIN + 500000 - 1,
            ITEMID_FUNCTOR_KEEPGODEXP_BEGIN = -1939467296L,
            ITEMID_FUNCTOR_KEEPGODEXP_END = ITEMID_FUNCTOR_KEEPGODEXP_BEGIN + 500000 - 1,
            ITEMID_HOLD_STILETTO_BEGIN = -1942157296L,
            ITEMID_HOLD_STILETTO_END = ITEMID_HOLD_STILETTO_BEGIN + 60000 - 1,
            ITEMID_PET_UP_ITEM_BEGIN = -1934967296L,
            ITEMID_PET_UP_ITEM_END = ITEMID_PET_UP_ITEM_BEGIN + 10000000 - 1;

    /* Item Flag */
    public static final int ITEMAS_BEGIN = 0x00000001, //不进包裹物品
            ITEMAS_TRADE_BOOTH_DISABLE = 0x00000004,
            ITEMAS_DROP_DISABLE = 0x00000008,
            ITEMAS_TRADE_PROMPT = 0x00000020,
            ITEMAS_DROP_PROMPT = 0x00000040,
            ITEMAS_ADD_AMOUNT = 0x00000080, //物品窗口时的叠加
            ITEMAS_HANDSEL_DISABLE = 0x00000100,
            ITEMAS_HANDSEL_PROMPT = 0x00000200;

    /**
     * Sets only the id, type id and name; every other field keeps its default, so amount and
     * amountLimit start at 1, numeric fields at 0, and m_skillInfo and m_itDescri at null.
     */
    public ItemEx(int id, int typeid, String name) {
        m_ID = id;
        itemTypeID = typeid;
        m_Name = name;
    }

    public int getItemTypeID() {
        return itemTypeID;
    }

    /**
     * True when bit 0x0080 of ucMonopoly is set, the same bit as ITEMAS_ADD_AMOUNT; for example
     * ucMonopoly 0x0081 gives true and 0x0001 gives false.
     */
    public boolean typeOverAdd() {
        if ((ucMonopoly & 0x0080) != 0) {
            return true;
        }
        return false;
    }

    /**
     * Chooses the large-image id scheme when isbig is set; otherwise it takes the normal scheme
     * with synchronous loading, which makes the false branch identical to getImage.
     */
    public static ImagePointer getImage_Big(int type, boolean isbig) {
        if (isbig) {
            return getItemTypeImage_Big(type);
        }
        return getItemTypeImageIndex(type);
    }

    public static ImagePointer getImage(int type) {
        return getItemTypeImageIndex(type);
    }

    /**
     * Uses m_Photo, widened from short, as the type value for the normal image rather than
     * itemTypeID.
     */
    public ImagePointer getItemImage() {
        return getItemTypeImageIndex(m_Photo);
    }

    /**
     * Returns the unsigned 32-bit value of i as a long. The two added constants sum to 4294967296
     * (2^32), so -1 becomes 4294967295 and -2094967297 becomes 2199999999, while non-negative
     * values pass through unchanged.
     */
    public static long convertInt(int i) {
        long ii = i;
        if (i < 0) {
            // Because 94967296L is a long, i is widened before the addition, so the sum is
            // computed in long and cannot overflow int.
            ii = i + 94967296L + 4200000000L;
        }
        return ii;
    }

    /**
     * Tells whether itemid lies inside the inclusive id range tied to eType, which may be a slot
     * constant (ITEMPOS_*) or a category code (ITEMID_*). Both kinds share one switch because
     * their values do not collide: slots stay at or below 40 and codes start at 110. Any eType
     * without a case, and any id outside its range, returns false. Example: TestType(ITEMPOS_RING,
     * 950000000) is true, as 950000000 lies in 900000000..999999999.
     */
    public static boolean TestType(int eType, int itemid) {
        // The case labels mix byte and int constants, which Java accepts because all are
        // compile-time constants assignable to int; two labels with the same value would not
        // compile, so new codes must stay distinct from every slot number.
        switch (eType) {
            case ITEMPOS_HELMET:
                // convertInt makes a negative id compare as a large unsigned value, so an id like
                // -5 (4294967291) falls above every range here instead of below it.
                if ((convertInt(itemid) >= ITEMID_EQ_HELMET_BEGIN) && (convertInt(itemid) <= ITEMID_EQ_HELMET_END)) {
                    return true;
                }
                break;
            case ITEMPOS_Scapula:
                if ((convertInt(itemid) >= ITEMID_EQ_SCAPULA_BEGIN) && (convertInt(itemid) <= ITEMID_EQ_SCAPULA_END)) {
                    return true;
                }
                break;
            case ITEMPOS_ARMOR:
                if ((convertInt(itemid) >= ITEMID_EQ_ARMOR_BEGIN) && (convertInt(itemid) <= ITEMID_EQ_ARMOR_END)) {
                    return true;
                }
                break;
            case ITEMPOS_CAP_BELT:
                if ((convertInt(itemid) >= ITEMID_EQ_BELT_BEGIN) && (convertInt(itemid) <= ITEMID_EQ_BELT_END)) {
                    return true;
                }
                break;
            case ITEMPOS_RIGHT_PANTS:
                if ((convertInt(itemid) >= ITEMID_EQ_PANTS_BEGIN) && (convertInt(itemid) <= ITEMID_EQ_PANTS_END)) {
                    return true;
                }
                break;
            case ITEMPOS_ACCESORIES:
                if ((convertInt(itemid) >= ITEMID_EQ_ACCESORIES_BEGIN) && (convertInt(itemid) <= ITEMID_EQ_ACCESORIES_END)) {
                    return true;
                }
                break;
            case ITEMPOS_LEFT_OVERCOAT:
                if ((convertInt(itemid) >= ITEMID_EQ_CAP_OVERCOAT_BEGIN) && (convertInt(itemid) <= ITEMID_EQ_CAP_OVERCOAT_END)) {
                    return true;
                }
                break;
            case ITEMPOS_SHOES:
                if ((convertInt(itemid) >= ITEMID_EQ_SHOES_BEGIN) && (convertInt(itemid) <= ITEMID_EQ_SHOES_END)) {
                    return true;
                }
                break;
            case ITEMPOS_RING:
                if ((convertInt(itemid) >= ITEMID_EQ_RING_BEGIN) && (convertInt(itemid) <= ITEMID_EQ_RING_END)) {
                    return true;
                }
                break;
            case ITEMPOS_ADORN:
                if ((convertInt(itemid) >= ITEMID_EQ_ADORN_BEGIN) && (convertInt(itemid) <= ITEMID_EQ_ADORN_END)) {
                    return true;
                }
                break;
            case ITEMPOS_EUDEQUIP_WEAPON:
                if ((convertInt(itemid) >= ITEMID_EQ_EUD_WEAPON_BEGIN) && (convertInt(itemid) <= ITEMID_EQ_EUD_WEAPON_END)) {
                    return true;
                }
                break;
            case ITEMPOS_EUDEQUIP_CHAPLET:
                if ((convertInt(itemid) >= ITEMID_EQ_EUD_CHAPLET_BEGIN) && (convertInt(itemid) <= ITEMID_EQ_EUD_CHAPLET_END)) {
                    return true;
                }
                break;
            case ITEMPOS_EUDEQUIP_ADORN:
                if ((convertInt(itemid) >= ITEMID_EQ_EUD_ADORN_BEGIN) && (convertInt(itemid) <= ITEMID_EQ_EUD_ADORN_END)) {
                    return true;
                }
                break;
            // The lower bound is ITEMID_EQ_HORSE_BEGIN, which holds the same value as
            // ITEMID_EQ_HORSE_WEAPON_BEGIN, 1310000000, so the range matches the horse weapon
            // block.
            case ITEMPOS_HORSE_EQUIP_WEAPON:
                if ((convertInt(itemid) >= ITEMID_EQ_HORSE_BEGIN) && (convertInt(itemid) <= ITEMID_EQ_HORSE_WEAPON_END)) {
                    return true;
                }
                break;
            case ITEMPOS_HORSE_EQUIP_CHAPLET:
                if ((convertInt(itemid) >= ITEMID_EQ_HORSE_CHAPLET_BEGIN) && (convertInt(itemid) <= ITEMID_EQ_HORSE_CHAPLET_END)) {
                    return true;
                }
                break;
            case ITEMPOS_HORSE_EQUIP_ADORN:
                if ((convertInt(itemid) >= ITEMID_EQ_HORSE_ADORN_BEGIN) && (convertInt(itemid) <= ITEMID_EQ_HORSE_ADORN_END)) {
                    return true;
                }
                break;
            // Broad equipment test covering any id from 32768 to 1999999999. This takes in every
            // slot range above, the EUD and horse blocks and both weapon ranges.
            case ITEMID_EQUIP:
                if ((convertInt(itemid) >= ITEMID_EQUIP_BEGIN) && (convertInt(itemid) <= ITEMID_EQUIP_END)) {
                    return true;
                }
                break;
            case ITEMID_EQ_WEAPON_DOUBLEHAND:
                if ((convertInt(itemid) >= ITEMID_EQ_WEAPON_DOUBLEHAND_BEGIN) && (convertInt(itemid) <= ITEMID_EQ_WEAPON_DOUBLEHAND_END)) {
                    return true;
                }
                break;
            case ITEMID_EQ_WEAPON_SINGLEHAND:
                if ((convertInt(itemid) >= ITEMID_EQ_WEAPON_SINGLEHAND_BEGIN) && (convertInt(itemid) <= ITEMID_EQ_WEAPON_SINGLEHAND_END)) {
                    return true;
                }
                break;
            // The EUD block 1110000000..1199999999 contains the EUD weapon, chaplet and adorn
            // ranges tested above, so an id passing one of those also passes here.
            case ITEMID_EQ_EUD_EUDEQUIP:
                if ((convertInt(itemid) >= ITEMID_EQ_EUD_BEGIN) && (convertInt(itemid) <= ITEMID_EQ_EUD_END)) {
                    return true;
                }
                break;
            case ITEMID_EXPEND:
                if ((convertInt(itemid) >= ITEMID_EXPEND_BEGIN) && (convertInt(itemid) <= ITEMID_EXPEND_END)) {
                    return true;
                }
                break;
            // Drug ids start at ITEMID_EXPEND_BEGIN, so every drug id, 2000000000..2009999999, is
            // also an ITEMID_EXPEND id.
            case ITEMID_DRUG:
                if ((convertInt(itemid) >= ITEMID_EXPEND_BEGIN) && (convertInt(itemid) <= ITEMID_DRUG_END)) {
                    return true;
                }
                break;
            case ITEMID_TASKITEM:
                // task ids straddle the signed int boundary, so compare them unsigned
                if ((convertInt(itemid) >= ITEMID_TASK_BEGIN) && (convertInt(itemid) <= convertInt((int) ITEMID_TASK_END))) {
                    // Both bounds end up unsigned, 2100000000 to 2199999999. An int id of
                    // -2100000000 converts to 2194967296 and so counts as a task item.
                    return true;
                }
                break;
            // the following ranges are stored as signed ints and compared as such
            case ITEMID_FUNCTORS:
                // itemid is widened to long unchanged, so these negative bounds match the raw int.
                // The functor range, -1994967296 to -1894967297, would read 2300000000 to
                // 2399999999 as unsigned.
                if ((itemid >= ITEMID_FUNCTOR_BEGIN) && (itemid <= ITEMID_FUNCTOR_END)) {
                    return true;
                }
                break;
            case ITEMID_MATERIAL:
                if ((itemid >= ITEMID_MATERIAL_BEGIN) && (itemid <= ITEMID_MATERIAL_END)) {
                    return true;
                }
                break;
            // The skill book, pet breed, add-position, stiletto, binding, unbinding and keep-exp
            // ranges below all lie inside the functor range, so an id passing one of them also
            // passes ITEMID_FUNCTORS.
            case ITEMID_EQ_EUD_SKILL_BOOK:
                if ((itemid >= ITEMID_FUNCTOR_EUDSKILLBOOK_BEGIN) && (itemid <= ITEMID_FUNCTOR_EUDSKILLBOOK_END)) {
                    return true;
                }
                break;
            case ITEMID_PETBREED:
                if ((itemid >= ITEMID_PETBREED_BEGIN) && (itemid <= ITEMID_PETBREED_END)) {
                    return true;
                }
                break;
            case ITEMID_EQ_ADD_SKILL_POS:
                if ((itemid >= ITEMID_FUNCTOR_ADDSKILLPOS_BEGIN) && (itemid <= ITEMID_FUNCTOR_ADDSKILLPOS_END)) {
                    return true;
                }
                break;
            case ITEMID_EQ_ADD_TALENT_POS:
                if ((itemid >= ITEMID_FUNCTOR_ADDTALENTPOS_BEGIN) && (itemid <= ITEMID_FUNCTOR_ADDTALENTPOS_END)) {
                    return true;
                }
                break;
            case ITEMID_HOLD_STILETTO:
                if ((itemid >= ITEMID_HOLD_STILETTO_BEGIN) && (itemid <= ITEMID_HOLD_STILETTO_END)) {
                    return true;
                }
                break;
            case ITEMID_UNBINDING:
                if ((itemid >= ITEMID_FUNCTOR_UNBINDING_BEGIN) && (itemid <= ITEMID_FUNCTOR_UNBINDING_END)) {
                    return true;
                }
                break;
            case ITEMID_BINDING:
                if ((itemid >= ITEMID_FUNCTOR_BINDING_BEGIN) && (itemid <= ITEMID_FUNCTOR_BINDING_END)) {
                    return true;
                }
                break;
            case ITEMID_PETBINDING:
                if ((itemid >= ITEMID_FUNCTOR_PETBINDING_BEGIN) && (itemid <= ITEMID_FUNCTOR_PETBINDING_END)) {
                    return true;
                }
                break;
            case ITEMID_PETUNBINDING:
                if ((itemid >= ITEMID_FUNCTOR_PETUNBINDING_BEGIN) && (itemid <= ITEMID_FUNCTOR_PETUNBINDING_END)) {
                    return true;
                }
                break;
            case ITEMID_KEEPEXP:
                if ((itemid >= ITEMID_FUNCTOR_KEEPEXP_BEGIN) && (itemid <= ITEMID_FUNCTOR_KEEPEXP_END)) {
                    return true;
                }
                break;
            // This range is 1000000000 wide, -1294967296 to -294967297, and sits apart from both
            // the functor and material ranges.
            case ITEMID_ON_SALE:
                if ((itemid >= ITEMID_ON_SALE_BEGIN) && (itemid <= ITEMID_ON_SALE_END)) {
                    return true;
                }
                break;
            case ITEMID_KEEPGODEXP:
                if ((itemid >= ITEMID_FUNCTOR_KEEPGODEXP_BEGIN) && (itemid <= ITEMID_FUNCTOR_KEEPGODEXP_END)) {
                    return true;
                }
                break;
            // Skill ids 2020000000..2029999999 lie inside the ITEMID_EXPEND range as well, so they
            // also pass that broader test.
            case ITEMID_EXPEND_SKILL:
                if ((convertInt(itemid) >= ITEMID_EXPEND_SKILL_BEGIN) && (convertInt(itemid) <= ITEMID_EXPEND_SKILL_END)) {
                    return true;
                }
                break;
            // Covers the whole horse block 1310000000..1399999999, which contains the horse
            // weapon, chaplet and adorn ranges tested above.
            case ITEMID_HORSE_EQUIP:
                if ((convertInt(itemid) >= ITEMID_EQ_HORSE_BEGIN) && (convertInt(itemid) <= ITEMID_EQ_HORSE_END)) {
                    return true;
                }
                break;
        }
        return false;

    }
    /** 测试位置类型*/

    public static boolean testType(int position, int itemTypeID) {
        // Slot test taking a position and an item type id. Most listed positions reuse TestType
        // with the position as eType. The off-hand slot accepts only single-hand weapons by
        // passing 170, the value of ITEMID_EQ_WEAPON_SINGLEHAND. The main weapon slot accepts both
        // weapon kinds. Any position not listed, including ITEMPOS_GRID and the negative values,
        // returns false.
        switch (position) {
            case ITEMPOS_ARMOR:
            case ITEMPOS_HELMET:
            case ITEMPOS_CAP_BELT:
            case ITEMPOS_Scapula:
            case ITEMPOS_LEFT_OVERCOAT:
            case ITEMPOS_SHOES:
            case ITEMPOS_ACCESORIES:
            case ITEMPOS_ADORN:
            case ITEMPOS_RIGHT_PANTS:
            case ITEMPOS_RING:
            case ITEMPOS_EUDEQUIP_WEAPON:
            case ITEMPOS_EUDEQUIP_CHAPLET:
            case ITEMPOS_EUDEQUIP_HELMET:
            case ITEMPOS_EUDEQUIP_ADORN:
            case ITEMPOS_EUDEQUIP_TROUSERS:
            case ITEMPOS_EUDEQUIP_SHOES:
            case ITEMPOS_HORSE_EQUIP_WEAPON:
            case ITEMPOS_HORSE_EQUIP_CHAPLET:
            case ITEMPOS_HORSE_EQUIP_ADORN:
            case ITEMPOS_EUDEQUIP_ARMOR:
                return TestType(position, itemTypeID);
            case ITEMPOS_WEAPON_VICE: //单手
                return TestType(170, itemTypeID);
            case ITEMPOS_WEAPON: //双手或单手
                // Double-hand ids end at 1699999999 and single-hand ids begin at 1700000000, so
                // one span from the first BEGIN to the last END takes both. An id outside that
                // span leaves the switch and reaches the final false.
                if ((convertInt(itemTypeID) >= ITEMID_EQ_WEAPON_DOUBLEHAND_BEGIN) && (convertInt(itemTypeID) <= ITEMID_EQ_WEAPON_SINGLEHAND_END)) {
                    return true;
                }
        }
        return false;
    }

    public static ImagePointer getItemTypeImageIndex(int type) {
        return getItemTypeImageIndex(type, true);
    }

    public static ImagePointer getItemTypeImage_Big(int type) {
        // The id keeps the type's hundreds and above and adds 4848, while type % 100 becomes the
        // index in the three-argument overload. For example, type 12345 gives 4000000 + 123 *
        // 10000 + 4848 = 5234848 with index 45.
        int id = 4000000 + (type / 100) * 10000 + 4848;
        return getItemTypeImageIndex(id, type, true);

    }
    /*
     物品图示
     @type: id;
     @syn: 同步/请求；
     */

    public static ImagePointer getItemTypeImageIndex(int type, boolean syn) {
        // Same derivation as the large variant but with 2222 added: type 12345 gives 5232222 and
        // index 45. Integer division drops the last two digits, so types 12300 to 12399 share one
        // id and differ only by index.
        int id = 4000000 + (type / 100) * 10000 + 2222;
        return getItemTypeImageIndex(id, type, syn);
    }

    /**
     * With syn set, it builds an ImagePointer for id and index. If getImageStoreEx finds nothing
     * for id, it swaps in a pointer built from the fixed id 5610000. With syn clear, it only calls
     * getImageISpriteEx(id) and returns null, so callers taking that path must expect null.
     */
    public static ImagePointer getItemTypeImageIndex(int id, int type, boolean syn) {
        ImagePointer img = null;
        // type % 100 keeps the last two digits, such as 45 for 12345; for a negative type, Java's
        // remainder is negative as well.
        int index = type % 100;

        {
            if (syn) {
                img = new ImagePointer(id, index);
                // When the lookup is null, the pointer is replaced entirely, so the index computed
                // from type is not carried over to the fallback.
                if (ImagePointer.getImageStoreEx(id, null) == null) {
                    img = new ImagePointer(5610000);
                }
                if (img.getImageWidth() < index * (id % 100)) {
                    index = 0;
                }
                return img;
            } else {
                // The call's return value is discarded, and img is still null at this point.
                ImagePointer.getImageISpriteEx(id);
            }
            return img;
        }
    }

    /**
     * Decides whether an item type id may go into bag tab type. NORMAL accepts everything. EQUIP
     * accepts equipment-range ids unless TestType(bagType, itTypeID) matches first. TASK and
     * MATERIAL accept only their own ranges. TEMPBAG accepts anything that is neither equipment
     * nor task. Any other type returns false.
     */
    public static boolean testItemBagType(int type, int itTypeID, int bagType) {
        if (type == ItemEx.BAG_TYPE_NORMAL) {
            return true;
        }
        if (type == ItemEx.BAG_TYPE_EQUIP) {
            // bagType is passed as TestType's eType, so a slot or category code that matches the
            // id forces false before the equipment test runs. For a bagType with no case in
            // TestType, this check never fires.
            if (TestType(bagType, itTypeID)) {
                return false;
            }
            return ItemEx.TestType(ItemEx.ITEMID_EQUIP, itTypeID);
        } else if (type == ItemEx.BAG_TYPE_TASK) {
            return ItemEx.TestType(ItemEx.ITEMID_TASKITEM, itTypeID);
        } else if (type == ItemEx.BAG_TYPE_TEMPBAG) {
            // A material id such as -1894967296 is neither equipment (unsigned 2400000000, above
            // 1999999999) nor task, so it is accepted here.
            if (ItemEx.TestType(ItemEx.ITEMID_EQUIP, itTypeID)
                    || ItemEx.TestType(ItemEx.ITEMID_TASKITEM, itTypeID)) {
                return false;
            }
            return true;
        } else {
            if (type == ItemEx.BAG_TYPE_MATERIAL) {
                return ItemEx.TestType(ItemEx.ITEMID_MATERIAL, itTypeID);
            }
        }
        return false;
    }

    /**
     * Sorts an item type id into EQUIP, TASK or TEMPBAG, with TEMPBAG as the fallback for every id
     * in neither range; for example, the functor id -1994967296 yields BAG_TYPE_TEMPBAG. The
     * equipment and task ranges do not overlap, so the order of the two tests does not change the
     * result.
     */
    public static int getItemBagType(int itemID) {
        if (TestType(ITEMID_EQUIP, itemID)) {
            return BAG_TYPE_EQUIP;
        } else if (TestType(ITEMID_TASKITEM, itemID)) {
            return BAG_TYPE_TASK;
        }
        return BAG_TYPE_TEMPBAG;
    }

    /**
     * Maps a tab label to its BAG_TYPE_* value by comparing cmd, in order, against labels from the
     * Const tables and a few literal strings, and the first equal label decides. Null, empty or
     * unmatched text yields -1.
     */
    public static int getBagType(String cmd) {
        int type = -1;
        // The null check has to come first, because the || short-circuits and cmd.equals would
        // throw on null.
        if (cmd == null||cmd.equals("") ) {
            return type;
        }
        // cmd is the receiver in every comparison, so a null entry in a Const table only gives
        // false instead of an exception.
        if (cmd.equals(Const.other_str[175])) {
            type = BAG_TYPE_NORMAL;
        } else if (cmd.equals(Const.other_str[169])) {
            type = BAG_TYPE_EQUIP;
        } else if (cmd.equals(Const.button_str[80])) {
            type = BAG_TYPE_TASK;
        } else if (cmd.equals(Const.button_str[33])) {
            type = BAG_TYPE_TEMPBAG;
        } else if (cmd.equals(Const.button_str[48])) {
            type = BAG_TYPE_MATERIAL;
        } else if (cmd.equals("Thú nuôi/Cưỡi")) {
            type = BAG_TYPE_EUD_HORSE;
        } else if (cmd.equals(Const.button_str[148])) {
            type = BAG_TYPE_PLAYER;
        } else if (cmd.equals(Const.button_str[69])) {
            type = BAG_TYPE_EUDEMON;
        } else if (cmd.equals(Const.button_str[111])) {
            type = BAG_TYPE_HORSE;
        } else if (cmd.equals(Const.button_str[101])) {
            type = BAG_TYPE_SKILL_MOVES;
        } else if (cmd.equals(Const.button_str[117])) {
            type = BAG_TYPE_SKILL_STUNT;
        } else if (cmd.equals(Const.text_str[20])) {
            type = BAG_TYPE_SKILL_TALENT;
        } else if (cmd.equals(Const.button_str[120])) {
            type = BAG_TYPE_TEMP;
        } else if (cmd.equals("Xây dựng")) {
            type = BAG_TYPE_BUILD_NPC;
        } else if (cmd.equals("Móng")) {
            type = BAG_TYPE_BUILD_Base;
        } else if (cmd.equals(Const.button_str[120])) {
            type = BAG_TYPE_BUILD_ADORN;
        } else if (cmd.equals("Đặc biệt")) {
            type = BAG_TYPE_BUILD_Special;
        }

        return type;
    }

    /**
     * Reverse lookup from a BAG_TYPE_* value to its label, drawing on the same Const entries and
     * literals as getBagType plus a literal for BAG_TYPE_EUD_DEVIL. Any type without a case
     * returns an empty string.
     */
    public static String getBagName(int type) {
        switch (type) {
            case BAG_TYPE_NORMAL:
                return Const.other_str[175];
            case BAG_TYPE_EQUIP:
                return Const.other_str[169];
            case BAG_TYPE_TASK:
                return Const.button_str[80];
            case BAG_TYPE_TEMPBAG:
                return Const.button_str[33];
            case BAG_TYPE_MATERIAL:
                return Const.button_str[48];
            case BAG_TYPE_PLAYER:
                return Const.button_str[148];
            case BAG_TYPE_EUD_HORSE:
                return "Thú nuôi/Cưỡi";
            case BAG_TYPE_EUDEMON:
                return Const.button_str[69];
            case BAG_TYPE_EUD_DEVIL:
                return "Yêu thú";
            case BAG_TYPE_HORSE:
                return Const.button_str[111];
            case BAG_TYPE_SKILL_MOVES:
                return Const.button_str[101];
            case BAG_TYPE_SKILL_STUNT:
                return Const.button_str[117];
            case BAG_TYPE_SKILL_TALENT:
                return Const.text_str[20];
            case BAG_TYPE_BUILD_NPC:
                return "Xây dựng";
            case BAG_TYPE_BUILD_Base:
                return "Móng";
            case BAG_TYPE_BUILD_ADORN:
                return Const.button_str[120];
            case BAG_TYPE_BUILD_Special:
                return "Đặc biệt";
        }
        return "";
    }
    /**
     * *物品的静态属性 *
     */
    //已知物品
    public int m_ID;
    public int itemTypeID;
    /**
     * Stack count, which starts at 1 for a new item.
     */
    public short amount = 1;
    /**
     * Stack bound, which also defaults to 1.
     */
    public short amountLimit = 1;
    public int money;
    //用来判断是否为装备的
    public short place;//用户身上的位置 背包时候为 ITEMPOS_GRID,身上装备时形如上ITEMPOS_HEAD 类型的数值 
    public short userRule;//规则 预留
    public byte ucPosition;//真实身上的位置 规则与上相同 一般在传输的时候用到
    /**
     * typeOverAdd reads only bit 0x0080 of this field; the other bits are not interpreted in this
     * class.
     */
    public short ucMonopoly; //0x80 位: 物品是否和其他同种叠加
    public short ucIdent;
    public int ucBinding;
    public byte level; //等级
    public String m_Name = "";
    public int idKeeper; //绑的ID
    /**
     * Passed by getItemImage as the image type, so its hundreds and above choose the image id and
     * its last two digits the index.
     */
    public short m_Photo;
    public String m_itDescri;
    public int dwStrengthenTimes;
    public MyDataType m_skillInfo[];
    /**
     * *技能信息对应 *
     */
    public static final byte SKILLINFO_NAME_STR = 0x0;
    public static final byte SKILLINFO_TYPEID_INT = 0x1;
    public static final byte SKILLINFO_LEVEL_BYTE = 0x2;
    public static final byte SKILLINFO_MAXLEVEL_BYTE = 0x3;
    public static final byte SKILLINFO_PHOTO_INT = 0x4;
    public static final byte SKILLINFO_TYPE_BYTE = 0x5;
    public static final byte SKILLINFO_SPEND_INT = 0x6;
    public static final byte SKILLINFO_SORT_BYTE = 0x7;
    public static final byte SKILLINFO_targetType_BYTE = 0x8;
    public static final byte SKILLINFO_ActiveType_BYTE = 0x9;
    public static final byte SKILLINFO_AuraFlag_BYTE = 0xa;
    public static final byte SKILLINFO_status_INT = 0xb;
    public static final byte SKILLINFO_RANG_BYTE = 0xc;
    public static final byte SKILLINFO_cooldown_INT = 0xd;
    public static final byte SKILLINFO_maxcooldown_INT = 0xe;
    public static final byte SKILLINFO_prepareAction_BYTE = 0xf;
    public static final byte SKILLINFO_prepareTime_INT = 0x10;
    public static final byte SKILLINFO_prepareEffect_INT = 0x11;
    public static final byte SKILLINFO_coolDownGroup_INT = 0x12;
    public static final byte SKILLINFO_needWeapon1_BYTE = 0x13;
    public static final byte SKILLINFO_needWeapon2_BYTE = 0x14;
    public static final byte SKILLINFO_SEAL_BYTE = 0x15;
    /**
     * 0x16 = 22 is one more than the last slot constant, 0x15, so it equals the number of
     * SKILLINFO_* slots from 0x0 upward.
     */
    public static final byte SKILLINFO_DATALENGTH = 0x16;
    /**
     * *物品类别 *
     */
    public static final byte ITEM_TYPE_BOOK = 1;
    public static final byte ITEM_TYPE_DIJOU = 2;
    /**
     * ***************************包裹类型*********************************
     */
    public static final int BAG_TYPE_NORMAL = 0x0001; //物品包裹
    /**
     * Every BAG_TYPE_* value, from BAG_TYPE_NORMAL's 0x0001 up to 0x400000, is a distinct single
     * bit, though the methods above compare them with == rather than masking.
     */
    public static final int BAG_TYPE_EQUIP = 0x0002;//装备包裹
    public static final int BAG_TYPE_TASK = 0x0004;//任务包裹
    public static final int BAG_TYPE_TEMPBAG = 0x0008;//天语包裹
    public static final int BAG_TYPE_MATERIAL = 0x0010;//材料包裹
    public static final int BAG_TYPE_TEMP = 0x0020;//弓箭包裹
    public static final int BAG_TYPE_PLAYER = 0x0100;//玩家包裹
    public static final int BAG_TYPE_EUD_HORSE = 0x0400;//神兽装备包裹
    public static final int BAG_TYPE_EUDEMON = 0x0800;//佣兵包裹
    public static final int BAG_TYPE_EUD_DEVIL = 0x2000;//恶魔包裹
    public static final int BAG_TYPE_HORSE = 0x4000;//坐骑包裹
    public static final int BAG_TYPE_SKILL_MOVES = 0x10000;//招式包裹
    public static final int BAG_TYPE_SKILL_STUNT = 0x20000;//绝技包裹
    public static final int BAG_TYPE_SKILL_TALENT = 0x40000;//天赋包裹
    public static final int BAG_TYPE_BUILD_NPC = 0x80000; //建造
    public static final int BAG_TYPE_BUILD_Base = 0x100000; //基础
    public static final int BAG_TYPE_BUILD_ADORN = 0x200000;
    public static final int BAG_TYPE_BUILD_Special = 0x400000;
}
