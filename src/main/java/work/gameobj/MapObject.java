/*
 * Models an object placed on the tile map: its cell and pixel position, facing, current action and
 * sprite, plus the battle visuals drawn over it. Movement either steps by pixels from key codes,
 * checking each destination cell for blocks and sliding round them, or follows an A* path in
 * vecFindRoad that setTarget builds and AutoMove walks one cell at a time. A pending event from
 * setEventData is driven by doEvent each tick. Each update runs the death countdown or
 * regeneration, ages the effect queues and moves actions on when their animations end. Action
 * codes change through setAction, which refuses or rewrites them for dead, dizzy or attacking
 * objects. Stat accessors return fixed defaults here, and the focused object and minimap table are
 * static and shared by every instance.
 */
package work.gameobj;

import base.draw.ISpriteEx;
import base.math.AStar;
import base.math.Node;
import base.utils.MyByte;
import base.utils.MyDataType;
import base.utils.MyInteger;
import base.utils.MyShort;
import base.utils.MyString;
import base.utils.Utils;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import work.api.Const;
import work.api.ImagePointer;
import work.api.ObjectDatabase;
import work.main.BattleBusiness;
import work.main.Engine;
import work.main.GameScreen;
import work.main.MyGameCanvas;
import work.main.PacketProcess;
import work.ui.CtrlManager;

/**
 * 描述一个可显示的地图实体
 */
public class MapObject extends Entity {
	// ---------------------定义人物方向
	// 这里要跟action中方向定义一致
	public static final byte DOWN = 0;
	/**
	 * Facing codes kept in direct are 0 down, 1 right, 2 up and 3 left; getAttackDirect returns
	 * these values and createBattleEffect switches on them. The movement code instead indexes
	 * Const.KEY_VALUE with 2 left, 3 right, 4 up and 5 down.
	 */
	public static final byte RIGHT = 1;
	public static final byte UP = 2;
	public static final byte LEFT = 3;

	// ---------------------动作定义-----------------------0开始
	public static final byte ACTION_OBJ_NORMAL = 0; /* 值 0 普通 */
	public static final byte ACTION_OBJ_WALK = 1; /* 值 1 行走 */
	/**
	 * changeAction maps this dash code to the walk code before the sprite index is looked up, so a
	 * dash reuses the walk frames.
	 */
	public static final byte ACTION_OBJ_ASSAULT = 11; /* 值 11 行走冲刺 */
	public static final byte ACTION_OBJ_DIZZINESS = 2; /* 值 2 眩晕 */
	public static final byte ACTION_OBJ_FALLDOWN = 3; /* 值 3 被打倒 */
	public static final byte ACTION_OBJ_DEAD = 4; /* 值 4 死亡 */
	public static final byte ACTION_OBJ_KNEEL = 5; /* 值 5 下跪 */
	public static final byte ACTION_OBJ_SITDOWN = 6; /* 值 6 坐下 */
	public static final byte ACTION_OBJ_STANDUP = 7; /* 值 7 站起 */
	public static final byte ACTION_OBJ_1_ASSAULT = 8; /* 值 8 跳跃冲刺 */
	public static final byte ACTION_OBJ_BOUNCE = 9; /* 值 9 闪避 */
	public static final byte ACTION_OBJ_SPECIAL = 19; /* 值 19 准备施法 */
	/**
	 * Prepare and attack codes come in pairs: even values 20 to 60 are prepare actions, odd values
	 * 21 to 61 are attacks, and each attack is its prepare plus one. isAttackPrepare,
	 * isBattleATKAction and getBattlePrepareAction all rely on this parity.
	 */
	public static final byte ACTION_OBJ_ATTACK_1_PREPARE = 20; /* 值 20 攻击 1 准备 */
	public static final byte ACTION_OBJ_ATTACK_1 = 21; /* 值 21 攻击 1 */
	public static final byte ACTION_OBJ_ATTACK_2_PREPARE = 22; /* 值 22 攻击 2 准备 */
	public static final byte ACTION_OBJ_ATTACK_2 = 23; /* 值 23 攻击 2 */
	public static final byte ACTION_OBJ_ATTACK_3_PREPARE = 24; /* 值 24 攻击 3 准备 */
	public static final byte ACTION_OBJ_ATTACK_3 = 25; /* 值 25 攻击 3 */
	public static final byte ACTION_OBJ_ATTACK_4_PREPARE = 26; /* 值 26 攻击 4 准备 */
	public static final byte ACTION_OBJ_ATTACK_4 = 27; /* 值 27 攻击 4 */
	public static final byte ACTION_OBJ_ATTACK_5_PREPARE = 28; /* 值 28 攻击 5 准备 */
	public static final byte ACTION_OBJ_ATTACK_5 = 29; /* 值 29 攻击 5 */
	public static final byte ACTION_OBJ_ATTACK_PREPARE_MAX = 60; /* 值 60 攻击MAX 准备 */
	public static final byte ACTION_OBJ_ATTACK_MAX = 61; /* 值 61 攻击MAX */
	
	public int m_ID; /* 物件ID */
	/**
	 * Block mask passed to MapEx.isBlock and AStar.find. While an assault event is pending it
	 * holds 100 plus its own value mod 100, and freeEventData takes it back mod 100.
	 */
	public byte m_FlightBlock;
	public static final byte FLAG_MOVE_ALL = 0x02;
	
	public String m_Name = ""; /* 物件名 */
	/**
	 * World pixel coordinates. flushPosition derives them from the grid cell, and the key-driven
	 * move derives the cell back by dividing them by the cell size.
	 */
	public int m_Left;
	public int m_Top;
	public byte direct;
	/**
	 * Saved facing, -1 when none; setAction copies it back into direct whenever the normal action
	 * is set.
	 */
	public byte oldDirect = -1;
	/**
	 * Read by the get*ParamAt methods, which cast the element at a position to MyByte, MyShort,
	 * MyInteger or MyString, so the type stored at each position must match the getter used.
	 */
	public Vector m_InfoData = new Vector(); /* 其它不需记录定义的数据 */
	public ISpriteEx pBody; /* 显示的ISPrite */
	/**
	 * Starts at -1 so the first setAction call always counts as a change.
	 */
	public int m_ucActionFlag = -1;
	/**
	 * 0 draws names plainly; any other value draws a border colour from Const.nameBlackColor,
	 * chosen cyclically by this value minus one.
	 */
	public static int nameColorIndex = 0;
	public static byte m_viewRange = 2;
	
	// 名字颜色
	public int nameColor = Const.colorValArray[0];

	// 寻路目标坐标
	public byte m_ucBackMapX; /* Map坐标X */
	public byte m_ucBackMapY; /* Map坐标Y */
	
	// 寻路使用的变量
	// 寻路结点
	public Vector vecFindRoad = null;
	public byte ucMoveTimes = 0;
	/**
	 * Set by the cell-target move to the Const.KEY_VALUE index of the chosen direction (2 to 5),
	 * or -1 before one is chosen.
	 */
	public byte ucDirect = 0;

	public EffectMgr effectMgr; /* 界面效果们 */
	/**
	 * Bit set of the M_* flags below, changed only through setEffectMode and read through
	 * checkEffectMode.
	 */
	private short m_EffectMode = 0; /* 状态标志 */

	public static final short M_BATTLEEFFECT_DEL_NPC = 0x0001; /* NPC被删除 */
	public static final short M_BATTLEEFFECT_NPC_AI = 0x0002; /* NPC 有AI */
	public static final short M_BATTLEEFFECT_DIZZINESS = 0x0004; /* NPC 眩晕 */
	public static final short M_SHOWNAME_NPC = 0x0008; /* NPC 显示名字 */
	public static final short M_BATTLEEFFECT_USER_LIFE = 0x0010; /* User 快速回血 */
	public static final short M_BATTLEEFFECT_USER_MANA = 0x0020; /* User 快速恢复法力 */
	public static final short M_BATTLEEFFECT_PLAYER_SHADOW = 0x0040; /* Player 影身 */
	public static final short M_BATTLEEFFECT_STEALTH = 0x0080; /* Player 隐身 */
	public static final short M_BATTLEEFFECT_USER_TEAM = 0x0100; /* User 队员赠送经验 */

	/**
	 * When filled, holds exactly five elements in this order: skill id, prepare action, target,
	 * prepare effect sprite and skill data. The getPrepare* accessors read them by position.
	 */
	private Vector m_battlePrepareData = new Vector(); /* 施法准备数据 */
	/**
	 * Ticks left before death is applied; updateLiefResume counts it down and setDeadFromDeadTime
	 * sets the death bit once it reaches zero.
	 */
	public byte m_deadTime = 0; /* 死亡延时 */
	/**
	 * Queue in which each MyInteger delay counter is followed by either a number sprite or a
	 * {name, age} pair for floating text.
	 */
	private Vector m_hurtValueEffect = new Vector(); /* 掉血效果 */
	/**
	 * Each entry is a delay counter followed by a main effect sprite and optionally a flying one.
	 * The flying sprite's path is kept in m_battleEffectXY under its m_IspriteId as {x, y, id,
	 * step, arrived}.
	 */
	public Vector m_battleEffect = new Vector(); /* 战斗效果 */
	// 技能效果的轨迹坐标
	public ObjectDatabase m_battleEffectXY = new ObjectDatabase();
	/**
	 * Queued attack steps. Each MyInteger packs the action as value mod 10000 and the start frame
	 * as value / 10000.
	 */
	public Vector m_battleATKVec = new Vector(); /* 攻击动作数据 */
	/**
	 * Alternating pairs of a tick-data array, later replaced by a MyInteger linger counter, and
	 * the sprite that shows its running total.
	 */
	private Vector m_continueValue = new Vector(); /* 血量变化效果 */
	/**
	 * Each element is an Object array whose slot 7, when set, holds a sprite that
	 * drawbattleStatusEffect paints and animates.
	 */
	public Vector m_battleStatusData = new Vector(); /* 战斗状态 */
	public static final byte SORT_ACTIONCTRLBUFF = 7;
	public static final byte SORT_MAGICCTRLBUFF = 8;
	public static final byte SORT_BLINDNESSBUFF = 10;
	public static final byte SORT_CORBETBUFF = 11;
	public static final byte SORT_SHADOWBUFF = 14;

	// 地图上显示的焦点对象（主要用于设置焦点使用）
	public static MapObject m_focusMapObject = null;
	/**
	 * One sprite shared by every instance; drawMapObjectEffect resets its action for the focused
	 * object before each paint.
	 */
	private static ISpriteEx m_focusEffect = ISpriteEx.read_ISpriteEx(2240000, 0);
	protected static ImagePointer m_objImg = new ImagePointer(11001000);
	public static boolean canTalkNpcKey = false;

	/**
	 * Pixels per step used by the cell-target move when no explicit speed is given; TestMove caps
	 * any speed at one cell.
	 */
	public short m_moveSpeed = 6;
	/**
	 * reSetCampRelationShip sets this to 0 when the object's camp is in User.EnemyCampS or its
	 * city-war camp differs from the main user's, and to 1 otherwise. 0 selects focus ring action
	 * 0 and lets stealth hide the object.
	 */
	private byte m_campRelation = 1;
	/**
	 * 0 means no city-war camp; reSetCampRelationShip compares city-war camps only when both this
	 * and the main user's are non-zero.
	 */
	public byte m_cityWarCampID = 0;

	/**
	 * Replaces the shared focus, then has the game screen refresh its shortcut graying and focus
	 * state; a non-null focus also clears Npc.CropTip.
	 */
	public static void setFocusedMapObj(MapObject mo, int index) {
		m_focusMapObject = mo;
		GameScreen.getInstance().procShortCutGrayImage();
		GameScreen.getInstance().seCutFocusObj();
		if(m_focusMapObject != null) {
			Npc.CropTip = null;
		}
	}

	public static MapObject getFocusedMapObject() {
		return m_focusMapObject;
	}

	/**
	 * Returns -1 when nothing is focused; the drawing methods compare this with getID to decide
	 * whether to paint focus marks.
	 */
	public static int getFocusedMapObjID() {
		if(m_focusMapObject != null) {
			return m_focusMapObject.getID();
		}
		return -1;
	}


	/** 获取ID */
	public int getID() {
		return m_ID;
	}

	/** 获取名字 */
	public String getName() {
		return m_Name;
	}

	/**
	 * The stat getters and setters below return zero or fixed values and store nothing in this
	 * class. setBlood, setMana, drawLife and regeneration therefore act on real values only where
	 * these are overridden.
	 */
	public int getLevel() {
		return 0;
	}

	public byte getScan() {
		return -1;
	}

	public int getLookFace() {
		return 0;
	}

	public int getCurLifeValue() {
		return 0;
	}
	public void setCurLifeValue(int value) {
	}
	public int getMaxLifeValue() {
		return 0;
	}
	public void setMaxLifeValue(int value) {
	}

	public int getCurManaValue() {
		return 0;
	}
	public void setCurManaValue(int value) {
	}
	public int getMaxManaValue() {
		return 0;
	}
	public void setMaxManaValue(int value) {
	}

	public int getCurLifeResume() {
		return 0;
	}
	public int getCurManaResume() {
		return 0;
	}

	public int getSynType() {
		return 0;
	}

	/** 设置血量 */
	public void setBlood(int maxBlood, int blood, int offsetDeadTime) {
		// maxBlood is an offset added to the current maximum, not a new maximum. Example: with a
		// current maximum of 100, setBlood(20, 150, 0) gives a maximum of 120 and clamps life to
		// 120. A negative blood keeps the current life.
		maxBlood += getMaxLifeValue();
		if(blood < 0) {
			blood = getCurLifeValue();
		}
		else if(blood == 0 && !isDead(false) && m_deadTime <= 0) {
			// A zero value on a living object with no countdown running starts the death delay.
			// With offsetDeadTime 0, setDeadFromDeadTime applies death at once; otherwise
			// updateLiefResume counts the delay down.
			m_deadTime = (byte)offsetDeadTime;
			setDeadFromDeadTime();
		}
		// A maximum of zero or less is raised to 1, so life is always clamped against a positive
		// maximum.
		if(maxBlood <= 0) {
			maxBlood = 1;
		}
		if(blood > maxBlood) {
			blood = maxBlood;
		}
		setCurLifeValue(blood);
		setMaxLifeValue(maxBlood);
	}

	/** 设置蓝量 */
	public void setMana(int maxMana, int mana) {
		// Follows the same rules as setBlood, without the death handling. maxMana is an offset on
		// the current maximum, negative mana keeps the current value, the maximum is at least 1,
		// and mana is clamped to it.
		maxMana += getMaxManaValue();
		if(mana < 0) {
			mana = getCurManaValue();
		}
		if(maxMana <= 0) {
			maxMana = 1;
		}
		if(mana > maxMana) {
			mana = maxMana;
		}
		setCurManaValue(mana);
		setMaxManaValue(maxMana);
	}

	/** 获取怒气 */
	public short getCurAngerp() {
		return 0;
	}

	/** 设置怒气 */
	public void setAngerp(int angerp) {
	}

	/** 获取最大怒气 */
	public int getMaxAngerp() {
		return 5;
	}

	public int getEffectSign() {
		return 0;
	}

	// 国家ID
	public int getCampID() {
		return 0;
	}

	protected void setEffectSign(int value) {
	}

	/** 是否已经死亡,是否进行回城提示 */
	public boolean isDead(boolean isMessage) {
		// Death is the 0x20 bit of getEffectSign. The sign is 0 in this class, so an object that
		// does not override it never reads as dead.
		if((getEffectSign() & 0x20) != 0) {
			return true;
		}
		return false;
	}

	/** 获取当前与MainUser的关系 */
	public byte getCampRelationShip() {
		return m_campRelation;
	}
	/** 设置攻城战 与MainUser关系 */
	public void setCampRelationShip(int relation) {
		m_campRelation = (byte) relation;
	}
	/** 国家战 显示不同颜色	 */
	public void reSetCampRelationShip() {
		// Nothing changes when there is no enemy-camp list or this object's camp id is 0.
		// Otherwise the relation defaults to 1. If either side lacks a city-war camp, it becomes 0
		// when the camp id is in User.EnemyCampS. If both have one, it is 1 only when the ids
		// match: 3 and 3 give 1, 3 and 5 give 0.
		int CmapID = getCampID();
		if(User.EnemyCampS==null || User.EnemyCampS.length==0
				|| CmapID == 0) {
			return;
		}
		setCampRelationShip(1);
		if(m_cityWarCampID==0 || EntityManager.s_pUser.m_cityWarCampID==0) {
			for(int i=0; i<User.EnemyCampS.length; i++) {
				if(User.EnemyCampS[i] == CmapID) {
					setCampRelationShip(0);
					break;
				}
			}
		}
		else {
			setCampRelationShip((m_cityWarCampID == EntityManager.s_pUser.m_cityWarCampID) ? 1 : 0);
		}
		reSetNameColor();
	}
	
	public void reSetNameColor() {
	}
	

	/** 设置名字颜色 */
	public void setNameColor(int color) {
		nameColor = color;
	}

	/** 获取增益装备等级*/
	public int getStrenghtLevel() {
		return -1;
	}

	/**
	 * Builds the sprite from lookFace, whose category is lookFace / 100000. For any category not
	 * handled below, pBody stays null, and the drawing and action methods check for that.
	 */
	public MapObject(int nMapx, int nMapy, byte ucdirect, int lookFace, int hair, int weapontypeId) {
		effectMgr = new EffectMgr();
		m_ucOffx = 1;
		m_ucOffy = 1;

		m_ucmapX = (byte) nMapx;
		m_ucmapY = (byte) nMapy;
		direct = ucdirect;
		int lookType = lookFace/100000;
		if(lookType==1 || lookType==2) {
			// Example: lookFace 130000 gives type 1, datHead 13 and Scan 3.
			// changeProfessionToDatID(13) yields sprite 200000, which is then initialised with
			// type 1 and scan 3.
			int datHead = lookFace/10000;
			int Scan = datHead%10;
			int datID = changeProfessionToDatID(datHead);
			pBody = ISpriteEx.readSpriteEx(datID, 1);
			ISpriteEx.ISpriteImageInit(pBody, lookType, Scan);
			setNormalAction();
		}
		else if(lookType==4 || lookType==3 ) {
			int tempLook = lookType;
			// The middle digits pick the sprite: for lookFace 345600, (345600 % 100000) / 100 =
			// 456, giving sprite id 4560000. Only type 3 reads it with flag 1 and starts action 1
			// with facing 0.
			lookType = (lookFace%100000)/100;
			lookType = lookType*10000;
			if(tempLook==3)
				pBody = ISpriteEx.readSpriteEx(lookType, 1);
			else
				pBody = ISpriteEx.readSpriteEx(lookType, 0);
			if(pBody!=null && tempLook==3) {
				setAction(1, 0);
			}
		}
		else if(lookType==7) {
			pBody = ISpriteEx.readSpriteEx(lookFace, "", 2);
		}
		else if(lookType==8) {
			pBody = Engine.createMounts(lookFace, true, null);
		}
		else if(lookFace == 2010000 || lookFace == 1110000) {
			pBody = ISpriteEx.readSpriteEx(lookFace, 0);
			pBody.setAction(0, 0);
		}
		else if(lookType==9) {
			pBody = Engine.createCrops(lookFace, null);
		}

	}


	/**
	 * Maps a two-digit head code to a sprite base: 13, 14 and 24 give 200000, 22 and 26 give
	 * 300000, and any other code gives 100000.
	 */
	public static int changeProfessionToDatID(int profession) {
		switch(profession) {
		case 13:
		case 14:
		case 24:
			profession = 2;
			break;
		case 22:
		case 26:
			profession = 3;
			break;
		default:
			profession = 1;
			break;
		}
		return profession * 100000;
	}

	/** 设置死亡状态 */
	public void setDeadAction(int oldEffect, int curEffect) {
		// Enters death when the 0x20 bit is newly set, or when it is set but the object is not yet
		// falling or dead. The pending event, path, queued attacks and dizziness are cleared
		// before the fall plays; updateActionFlag later turns the fall into the dead action.
		if((((oldEffect & 0x20) == 0 && (curEffect & 0x20) != 0) ||
				(m_ucActionFlag != ACTION_OBJ_FALLDOWN && m_ucActionFlag != ACTION_OBJ_DEAD
				&& (curEffect & 0x20) != 0))	) {
			freeEventData(-1);
			removeFindPathVec(true);

			freeBattleData(true);
			setEffectMode(MapObject.M_BATTLEEFFECT_DIZZINESS, false);
			processObjDeadEvent();
			setAction(MapObject.ACTION_OBJ_FALLDOWN, -1);
		}
		else if((oldEffect & 0x20) != 0 && (curEffect & 0x20) == 0) {		// 恢复站立动作
			setAction(MapObject.ACTION_OBJ_NORMAL, -1);
			if(m_ObjType == 1) {
				GameScreen.getInstance().disactiveDeadBox();
				GameScreen.getInstance().procShortCutGrayImage();
				CtrlManager.closeCtrl(1);
			}
			setDeleteSign(false);
		}
		else {
			// Returning here skips the reset of m_deadTime, so a sign change that is neither entry
			// nor exit leaves a running countdown untouched.
			return;
		}
		m_deadTime = 0;
	}

	/**
	 * Tells BattleBusiness that the main user must break any action aimed at this object's id.
	 */
	protected void processObjDeadEvent() {
		BattleBusiness.userBreakAction(EntityManager.s_pUser, getID());
	}
	
	//管理EventData的构造及释放
	//这个变量保存要执行的行为事件  例如 跟随  攻击目标  释放技能至某目标
	public int m_eventWillToDo = 0;
	/**
	 * m_eventWillToDo holds one of these codes, or 0 when no event is pending.
	 */
	public static final byte EVENT_1_TALK = 0x01;			//NPC对话
	public static final byte EVENT_3_FOLLOW = 0x03;
	public static final byte EVENT_4_ActivationAction = 0x04;		//移动节点动作 
	public static final byte EVENT_5_USESKILL = 0x05;
	public static final byte EVENT_6_ASSAULT = 0x06;
	public static final byte EVENT_7_ActivationAction = 0x07;
	
	public boolean m_battle = false;
	public MyDataType[] m_eventData = null;
	public MapObject m_eventObject = null;

	/**
	 * 设置待执行的事件
	 * @param eventType
	 * @param eventObj  事件对应的主对象
	 * @param data
	 */
	public void setEventData(int eventType, MapObject eventObj, MyDataType[] data) {
		// The previous event is freed first so its cleanup runs, such as path removal and flight
		// block restore. For an assault the block mask becomes 100 plus its value mod 100, so 3
		// becomes 103. Taking mod 100 first keeps a repeated assault at 103.
		freeEventData(-1);
		m_eventWillToDo = eventType;
		m_eventObject = eventObj;
		m_eventData = data;
		if(m_eventWillToDo == EVENT_6_ASSAULT) {
			m_FlightBlock = (byte)(100 + (m_FlightBlock%100));
		}
	}
	/**  释放事件
	 * 
	 * @param event -1 为释放任意事件
	 */
	public void freeEventData(int event) {
		// Does nothing unless event is -1 or matches the pending event. The use-skill branch reads
		// m_eventData[15] as the prepare action, so that array needs at least 16 entries while a
		// type 1 object is in a prepare action.
		if(event != -1 && event != m_eventWillToDo) {
			return;
		}
		switch(m_eventWillToDo) {
		case EVENT_3_FOLLOW:
		case EVENT_1_TALK:
		case EVENT_4_ActivationAction:
		case EVENT_7_ActivationAction:
			removeFindPathVec(false);
			break;
		case EVENT_5_USESKILL:
			//去除 攻击准备动作
			if(m_ObjType == 1 && isAttackPrepare(m_ucActionFlag) && m_ucActionFlag == m_eventData[15].getData()) {
				setAction(ACTION_OBJ_NORMAL, -1);
			}
			break;
		case EVENT_6_ASSAULT:
			m_FlightBlock %= 100;
			break;
		default:
			break;
		}
		// A type 1 object in battle keeps its event object and data, so AutoMove can still measure
		// skill distance. The event code itself is always cleared.
		if(m_ObjType == 1) {
			if(!m_battle) {
				m_eventObject = null;
				m_eventData = null;
			}
		}
		else {
			m_eventObject = null;
			m_eventData = null;
		}
		m_eventWillToDo = 0;
	}
	/**
	 * Returns the data only when eventType is the pending event.
	 */
	public MyDataType[] getEventData(int eventType) {
		if(m_eventWillToDo == eventType) {
			return m_eventData;
		}
		return null;
	}
	/**
	 * Returns the data whatever the event, including data a type 1 object in battle keeps after
	 * its event was freed.
	 */
	public MyDataType[] getEventDataEx() {
		return m_eventData;
	}
	public int getEventRange() {
		// A range of 0 means setTarget trims no path nodes near the target.
		switch(m_eventWillToDo) {
		case EVENT_1_TALK:
			if(m_eventData != null) {
				return BattleBusiness.getUseSkillRange(m_eventData);
			}
			return 2;
		case EVENT_3_FOLLOW :
			if(m_eventData != null) {
				return m_eventData[0].getData();
			}
			return 1;
		default:
			break;
		}
		return 0;
	}

	/** 检查事件对象是否有效  isDead 为真时死亡对象视为无效
	 * */
	public static boolean checkEventObjActive(MapObject user, MapObject eventObj, boolean isDead) {
		// For a type 1 caller, an object hidden by getDrawObjectKey (stealthed with relation 0)
		// counts as invalid. With isDead set, only the current dead action invalidates the object,
		// not the 0x20 sign bit.
		if(eventObj == null || !eventObj.isContains() || (user.m_ObjType == 1 && !eventObj.getDrawObjectKey())) {
			return false;
		}
		if(isDead) {
			return !eventObj.isAction(ACTION_OBJ_DEAD);
		}
		return true;
	}
	
	
	public boolean isContains() {
		return MapEx.getInstance().m_DrawObjVec.contains(this);
	}
	
	/** 设置动作 */
	public boolean setAction(int action, int dir_new) {
		// 该处当动作为死亡后，非死亡动作不处理啦
		if(isDead(false)) {
			// Returns true only when the sprite was changed. A dead object accepts only the
			// falling and dead actions.
			if(action != ACTION_OBJ_FALLDOWN && action != ACTION_OBJ_DEAD) {
				return false;
			}
		}
		else if(checkEffectMode(M_BATTLEEFFECT_DIZZINESS)) {
			// While dizzy, any other action is turned into dizziness, unless the object is already
			// falling, dizzy or bouncing, in which case it is refused. For example, WALK while
			// NORMAL becomes DIZZINESS, and WALK while DIZZINESS returns false.
			if(action != ACTION_OBJ_FALLDOWN && action != ACTION_OBJ_DIZZINESS && action != ACTION_OBJ_BOUNCE) {
				if(m_ucActionFlag == ACTION_OBJ_FALLDOWN || m_ucActionFlag == ACTION_OBJ_DIZZINESS || m_ucActionFlag == ACTION_OBJ_BOUNCE) {
					return false;
				}
				action = ACTION_OBJ_DIZZINESS;
			}
		}
		else if(isBattleATKAction() && action == ACTION_OBJ_WALK) {
			// Walking is refused while an attack action is running.
			return false;
		}

		// 把oldDirect还原direct设置oldDirect为-1
		if(action == ACTION_OBJ_NORMAL && oldDirect != -1) {
			// Restores the saved facing; a saved negative value other than -1 falls back to 0.
			direct = oldDirect;
			oldDirect = -1;
			if(direct < 0) {
				direct = 0;
			}
		}

		// Nothing is done when both the action and the requested facing are unchanged; dir_new -1
		// means keep the current facing.
		if(!(m_ucActionFlag != action || (dir_new != -1 && direct != dir_new))) {
			return false;
		}

		// 设置生效的方向和行动
		if(dir_new != -1) {
			direct = (byte) dir_new;
		}

		// dir_new is reused here to hold the previous action. m_ucActionFlag is updated even when
		// there is no sprite, and false is then returned.
		dir_new = m_ucActionFlag;
		m_ucActionFlag = action;
		if(pBody == null) {
			return false;
		}
		// The same action with a new facing only swaps the sprite index through setActionEx. A new
		// action goes through setSpriteAction and then setActionCoutiune(1, true).
		if(dir_new == m_ucActionFlag) {
			pBody.setActionEx(getActionIndex(action));
			return true;
		}
		setSpriteAction(getActionIndex(action));
		pBody.setActionCoutiune(1, true);
		return true;
	}

	/**
	 * Returns the facing from attacker to target along the larger axis. With the attacker at
	 * (0,0), a target at (30,10) gives 1 (right) and a target at (5,-40) gives 2 (up). Equal
	 * positions give 0, the same id gives -1 so setAction keeps the facing, a null attacker gives
	 * the target's facing, and a null target gives the attacker's own.
	 */
	public static int getAttackDirect(MapObject atkObj, MapObject target) {
		if(atkObj == null) {
			if(target != null) {
				return target.direct;
			}
			return -1;
		}
		if(target != null) {
			if(atkObj.getID() == target.getID()) {
				return -1;
			}

			int off_x = Math.abs(atkObj.m_Left - target.m_Left);
			int off_y = Math.abs(atkObj.m_Top - target.m_Top);
			if(off_x == 0 && off_y == 0) {
				return 0;
			}
			if(off_y <= off_x) {
				if(atkObj.m_Left < target.m_Left) {
					return 1;
				}
				return 3;
			}
			if(atkObj.m_Top < target.m_Top) {
				return 0;
			}
			return 2;
		}
		return atkObj.direct;
	}

	// 保持当前的行动
	private void updateAction() {
		// Re-applies the current action so the sprite picks up a changed facing; checkmove calls
		// this after turning.
		if(pBody != null) {
			setSpriteAction(getActionIndex(m_ucActionFlag));
		}
	}

	/**
	 * Takes a raw sprite action index rather than an action code, and bypasses the checks in
	 * setAction.
	 */
	public void updateAction(int nAction) {
		if(pBody != null) {
			pBody.setAction(nAction, 0);
		}
	}

	public void setSpriteAction(int nAction) {
		if(pBody != null) {
			pBody.setAction(nAction, 0);
		}
	}

	public boolean isAction(int action) {
		return m_ucActionFlag == action;
	}

	/**
	 * Engine resolves the sprite action index from the normalised action code, the facing and the
	 * sprite.
	 */
	public int getActionIndex(int action) {
		return Engine.getIspActionIndex(changeAction(action), direct, pBody);
	}

	public static int changeAction(int action) {
		// The thousands part is stripped, so 1021 becomes 21; isBattleATKAction treats any value
		// from 1000 to 1999 as an attack.
		action %= 1000;
		if(action == ACTION_OBJ_ASSAULT) {
			action = ACTION_OBJ_WALK;
		}
		return action;
	}

	public boolean setNormalAction() {
		return setAction(ACTION_OBJ_NORMAL, -1);
	}

	/**
	 * Cell coordinates are stored as bytes, so values above 127 wrap negative. flushPosition then
	 * moves the pixel position to match the cell.
	 */
	public void setMapPosition(int nmapX, int nmapY) {
		m_ucmapX = (byte) nmapX;
		m_ucmapY = (byte) nmapY;
		flushPosition();
	}

	/**
	 * 刷新对象所显示地图坐标为对应格子X,Y的位置
	 */
	public void flushPosition() {
		// The pixel position is taken from the cell through index2worldPoint and stored through a
		// short cast, then the object is passed to updateMapObj.
		MapEx pMap = MapEx.getInstance();
		Node point = pMap.index2worldPoint(m_ucmapX, m_ucmapY);
		m_Left = (short) point.x;
		m_Top = (short) point.y;
		point = null;
		MapEx.getInstance().updateMapObj(this, false);
	}

	/**
	 * An index past the end returns 0 (null for strings); a negative index, or an element of
	 * another wrapper type, throws.
	 */
	public byte getByteParamAt(int nPosition) {
		if(nPosition < m_InfoData.size())
			return ((MyByte) m_InfoData.elementAt(nPosition)).bData;
		return 0;
	}

	public short getShortParamAt(int nPosition) {
		if(nPosition < m_InfoData.size())
			return ((MyShort) m_InfoData.elementAt(nPosition)).sData;
		return 0;
	}

	public int getIntParamAt(int nPosition) {
		if(nPosition < m_InfoData.size())
			return ((MyInteger) m_InfoData.elementAt(nPosition)).nData;
		return 0;
	}

	public String getStringParamAt(int nPosition) {
		if(nPosition < m_InfoData.size())
			return ((MyString) m_InfoData.elementAt(nPosition)).getString();
		return null;
	}

	/** 绘制 */
	public void draw(Graphics g) {
		// Converts world to screen coordinates and lifts the point by the terrain height of the
		// current cell, so the body, effects and label share one anchor.
		int nScreenX = MapEx.getInstance().worldtoscreenPosX(m_Left);
		int nScreenY = MapEx.getInstance().worldtoscreenPosY(m_Top);
		
		nScreenY -= MapEx.getInstance().getHeight(m_ucmapX, m_ucmapY);

		drawObject(g, nScreenX, nScreenY);
		drawEffect(g, nScreenX, nScreenY);
		
		// Objects of type 1024 also get a map-name label 60 pixels plus one font height above the
		// anchor. Its colour is reset to index 6 on every draw, and drawMapName may override it
		// from a digit prefix.
		if(m_ObjType == 1024) {
			nameColor = Const.colorValArray[6];
			drawMapName(g, nScreenX, nScreenY - 60 - Const.m_fontHeight);
		}
	}

	/** 加入小地图信息 */
	public void addToMiniMap() {
		// Records this object's cell in the shared MiniMapData table with flag -1.
		updateMiniMapData(getID(), -1, m_ucmapX, m_ucmapY);
	}
	
	public static Hashtable MiniMapData = new Hashtable();
	public static void updateMiniMapData(int id, int flag, int x, int y) {
		// Keys are the id as decimal text; values hold {flag, 2x, 2y}. For example, id 42 at cell
		// (10, 7) is stored under "42" as {-1, 20, 14}, and later calls update those three objects
		// in place.
		MyDataType[] newData = (MyDataType[]) MiniMapData.get((new StringBuffer()).append("").append(id).toString());
		if(newData == null) {		// 加MiniMapData
			newData = new MyDataType[3];
			newData[0] = new MyInteger(flag);
			newData[1] = new MyInteger(x*2);
			newData[2] = new MyInteger(y*2);
			MiniMapData.put((new StringBuffer()).append("").append(id).toString(), newData);
		}
		else {		// 更新已有数据
			newData[0].setType(flag);
			newData[1].setType(x*2);
			newData[2].setType(y*2);
		}
	}

	/** 删除界面效果 */
	public boolean deleEffect(int EffectID) {
		// Removes the effect found by getEffect and returns whether an element was removed.
		return effectMgr.m_vecEffect.removeElement(getEffect(EffectID));
	}

	/** 查找界面效果 */
	public ISpriteEx getEffect(int EffectID) {
		// An effect id packs the sprite and the action: 2345678 becomes sprite 23450000 and action
		// 678. The first effect matching both is returned, or null if none matches.
		int spriteID = EffectID / 1000 * 10000;
		int actionPos = EffectID % 1000;
		for(int i = 0; i < effectMgr.getEffectZize(); i++) {
			ISpriteEx effect = (ISpriteEx) effectMgr.m_vecEffect.elementAt(i);
			if(effect.m_SpriteID == spriteID && effect.m_ActionPos == actionPos) {
				return effect;
			}
		}
		return null;
	}

	public void drawEffect(Graphics g, int nScreenX, int nScreenY) {
		effectMgr.drawEffect(g, nScreenX, nScreenY, true);
	}

	protected void drawObject(Graphics g, int nScreenX, int nScreenY) {
		// The focus ring is painted before the body, so the body is drawn over it.
		drawMapObjectEffect(g, nScreenX, nScreenY);
		if(pBody != null) {
			pBody.paint(nScreenX, nScreenY, g);
		}
	}

	/** 绘制焦点效果 */
	protected void drawMapObjectEffect(Graphics g, int nScreenX, int nScreenY) {
		if(getFocusedMapObjID() == getID()) {
			// Action 0 is used for an object with relation 0 and action 1 for any other. The
			// shared sprite advances by 100 on each focused draw.
			m_focusEffect.setActionEx(getCampRelationShip() == 0 ? 0 : 1);
			m_focusEffect.paint(nScreenX, nScreenY, g);
			m_focusEffect.nextActionFrame(100);
		}
	}

	/** 绘制名字 返回名字左侧X */
	public int drawName(Graphics g, int nScreenX, int nScreenY, int tempY) {
		// The text is centred on nScreenX using the small font width, and the focused object gets
		// a translucent backing under it. The left x is returned.
		if(m_Name.equals("")) {
			m_Name = getName();
		}
		int x = nScreenX - Const.fontSmall.stringWidth(m_Name) / 2;
		if(getFocusedMapObjID() == getID()) {
			drawTip(g, x, nScreenY);
		}
		drawName(g, m_Name, x, nScreenY);
		return x;
	}

	protected void drawName(Graphics g, String name, int x, int y) {
		// Example of the border colour: nameColorIndex 3 with a two-entry table picks entry (3 -
		// 1) % 2 = 0.
		if(nameColorIndex == 0) {
			Utils.drawString(g, name, x, y, nameColor);
		}
		else {
			Utils.drawStringWithBorder(g, name, x, y, nameColor,
					Const.nameBlackColor[(nameColorIndex - 1) % Const.nameBlackColor.length]);
		}
	}

	/** 绘制地名 名字首字符为数字时作为颜色索引 */
	private void drawMapName(Graphics g, int nScreenX, int nScreenY) {
		// A leading digit picks the colour: "5Town" gives colour index 5 and the text "Town". A
		// non-digit first character makes parseInt throw, and the whole name is then drawn in the
		// current colour.
		if(m_Name.equals("")) {
			m_Name = getName();
		}
		String name = m_Name;
		if(m_Name.length() < 1) {
			return;
		}
		try {
			int color = Integer.parseInt(m_Name.substring(0, 1));
			nameColor = Const.colorValArray[color];
			name = m_Name.substring(1, m_Name.length());
		}
		catch(Exception e) {
			// 没有颜色前缀 使用原名字
		}
		int x = nScreenX - Const.fontSmall.stringWidth(name) / 2;
		drawTip(g, x, nScreenY);
		if(nameColorIndex == 0) {
			Utils.drawString(g, name, x, nScreenY, nameColor);
		}
		else {
			Utils.drawStringWithBorder(g, name, x, nScreenY, nameColor,
					Const.nameBlackColor[(nameColorIndex - 1) % Const.nameBlackColor.length]);
		}
	}

	/** 绘制名字半透明底 */
	public void drawTip(Graphics g, int nScreenX, int nScreenY) {
		// The backing width comes from m_Name and its height from the font height.
		Utils.drawSEMITransBK(g, nScreenX, nScreenY, Const.fontSmall.stringWidth(m_Name), Const.m_fontHeight,
				MyGameCanvas.cw, 0);
	}

	/** 绘制血条 */
	public boolean drawLife(Graphics g, int posX, int posY, int width, int height) {
		// Draws only when the maximum is positive and GameScreen.m_showDrawLife is set; with this
		// class's zero maximum it returns false.
		int maxlife = getMaxLifeValue();
		if(maxlife > 0 && GameScreen.m_showDrawLife) {
			Utils.fillRectExp(g, posX, posY, width, height, getCurLifeValue(), maxlife, Const.colorValArray[2], 0x3E3E3E,
					true);
			return true;
		}
		return false;
	}

	public void updateFrame(int nDelayTime) {
		if(pBody != null)
			pBody.nextActionFrame(nDelayTime);
	}

	/**
	 * True when the other object lies higher on screen, or on the same row and further left.
	 * Objects that are not MapObjects fall back to Entity's rule.
	 */
	public boolean compareMapPos(Entity entityCom) {
		if(entityCom instanceof MapObject) {
			if(((MapObject) entityCom).m_Top < m_Top || (((MapObject) entityCom).m_Top == m_Top && ((MapObject) entityCom).m_Left < m_Left))
				return true;
			return false;
		}
		return super.compareMapPos(entityCom);
	}

	/**
	 * Reads the 100000s digit: 2 gives 0, any other digit gives 1, and a negative look gives -1.
	 * Both 230000 and 1230000 give 0.
	 */
	public static byte getGender(int lookface) {
		byte eSex = -1;
		if(lookface < 0)
			return -1;
		if((lookface/100000)%10 == 2) {
			eSex = 0;
		}
		else {
			eSex = 1;
		}
		return eSex;
	}
	
	/** 执行移动（碰撞信息）	 
	 * @param bMoveMap 是否移动地图
	 * @param bChgDir 是否改变方向
	 */
	public boolean TestMove(int nKey, boolean bMoveMap, boolean bChgDir, int nWalkSpeedX, int nWalkSpeedY) {
		// Speeds are capped at one cell, so a step lands at most in a neighbouring cell, which is
		// the only cell checkmove tests. The map is refreshed only when a move happened.
		MapEx map = MapEx.getInstance();
		if(nWalkSpeedX > MapEx.cellWidth)
			nWalkSpeedX = MapEx.cellWidth;
		if(nWalkSpeedY > MapEx.cellHeight)
			nWalkSpeedY = MapEx.cellHeight;
		boolean haveMove = move(nKey, bMoveMap, bChgDir, nWalkSpeedX, nWalkSpeedY);
		if(haveMove)
		{
			map.updateMapObj(this, false);
		}
		return haveMove;
	}
	
	public boolean move(int nKey, boolean bMoveMap, boolean recursion, int nWalkSpeedX, int nWalkSpeedY) {
		// Dead or dizzy objects report success without moving, so the cell-target move does not
		// snap them to the target cell.
		if(isDead(false) || checkEffectMode(M_BATTLEEFFECT_DIZZINESS)) {
			return true;
		}
		// KEY_VALUE[5] is down, [4] up, [2] left and [3] right. When a step is blocked and
		// recursion is on, TryMove tries to slide round the block.
		if(nKey == Const.KEY_VALUE[5]) { // 下
			if(checkmove(DOWN, bMoveMap, recursion, 0, nWalkSpeedY)) {
				return true;
			}
			else if(recursion) {
				return TryMove(5, bMoveMap, nWalkSpeedX, nWalkSpeedY);
			}
		}
		else if(nKey == Const.KEY_VALUE[4]) { // 上
			if(checkmove(UP, bMoveMap, recursion, 0, -nWalkSpeedY)) {
				return true;
			}
			else if(recursion) {
				return TryMove(4, bMoveMap, nWalkSpeedX, nWalkSpeedY);
			}
		}
		else if(nKey == Const.KEY_VALUE[2]) { // 左
			if(checkmove(LEFT, bMoveMap, recursion, -nWalkSpeedX, 0)) {
				return true;
			}
			else if(recursion) {
				return TryMove(2, bMoveMap, nWalkSpeedX, nWalkSpeedY);
			}
		}
		else if(nKey == Const.KEY_VALUE[3]) { // 右
			if(checkmove(RIGHT, bMoveMap, recursion, nWalkSpeedX, 0)) {
				return true;
			}
			else if(recursion) {
				return TryMove(3, bMoveMap, nWalkSpeedX, nWalkSpeedY);
			}
		}
		else if(nKey == 10000) {		// 左上
			// The pseudo keys 10000 to 10003 move horizontally first and then vertically without
			// recursion, returning true if either part moved. The vertical part always gets a
			// positive speed, and the up branch negates it.
			if(checkmove(LEFT, bMoveMap, recursion, -nWalkSpeedX, 0)) {
				move(Const.KEY_VALUE[4], bMoveMap, false, 0, nWalkSpeedY);
				return true;
			}
			return move(Const.KEY_VALUE[4], bMoveMap, false, 0, nWalkSpeedY);
		}
		else if(nKey == 10001) {		// 左下
			// The other three diagonals force recursion on, so their horizontal step also turns
			// the facing; 10000 keeps the caller's flag.
			recursion = true;
			if(checkmove(LEFT, bMoveMap, recursion, -nWalkSpeedX, 0)) {
				move(Const.KEY_VALUE[5], bMoveMap, false, 0, nWalkSpeedY);
				return true;
			}
			return move(Const.KEY_VALUE[5], bMoveMap, false, 0, nWalkSpeedY);
		}
		else if(nKey == 10002) {		// 右上
			recursion = true;
			if(checkmove(RIGHT, bMoveMap, recursion, nWalkSpeedX, 0)) {
				move(Const.KEY_VALUE[4], bMoveMap, false, 0, nWalkSpeedY);
				return true;
			}
			return move(Const.KEY_VALUE[4], bMoveMap, false, 0, nWalkSpeedY);
		}
		else if(nKey == 10003) {		// 右下
			recursion = true;
			if(checkmove(RIGHT, bMoveMap, recursion, nWalkSpeedX, 0)) {
				move(Const.KEY_VALUE[5], bMoveMap, false, 0, nWalkSpeedY);
				return true;
			}
			return move(Const.KEY_VALUE[5], bMoveMap, false, 0, nWalkSpeedY);
		}
		return false;
	}
	
	private boolean TryMove(int dir, boolean bMoveMap, int nWalkSpeedX, int nWalkSpeedY) {
		// dir is a KEY_VALUE index. For down (5), isX is -1, isY 1, add_x -1 and add_y 1: it first
		// checks cell (x-1, y+1) and, if free, steps left (key 2) and retries down; otherwise it
		// checks (x+1, y+1) and steps right (key 3). For left (2), the checks are (x-1, y-1) with
		// key 4, then (x-1, y+1) with key 5.
		int isX = ((dir == 2 || dir == 3) ? 1 : -1);
		int isY = ((dir == 4 || dir == 5) ? 1 : -1);
		int add_x = ((dir == 2) ? -1 : ((dir == 3) ? 1 : -1));
		int add_y = ((dir == 4) ? -1 : ((dir == 5) ? 1 : -1));
		boolean haveMove = false;
		if(!MapEx.getInstance().isBlock(m_FlightBlock, m_ucmapX + add_x, m_ucmapY + add_y)) {
			if(move(Const.KEY_VALUE[2 + (dir > 3 ? 0 : 2)], bMoveMap, false, nWalkSpeedX, nWalkSpeedY)) {
				haveMove = true;
				move(Const.KEY_VALUE[dir], bMoveMap, false, nWalkSpeedX, nWalkSpeedY);
			}
		}
		else if(!MapEx.getInstance().isBlock(m_FlightBlock, m_ucmapX + isX*add_x, m_ucmapY + isY*add_y)) {
			if(move(Const.KEY_VALUE[3 + (dir > 3 ? 0 : 2)], bMoveMap, false, nWalkSpeedX, nWalkSpeedY)) {
				haveMove = true;
				move(Const.KEY_VALUE[dir], bMoveMap, false, nWalkSpeedX, nWalkSpeedY);
			}
		}
		// True only when the sideways step moved; the result of the retried primary step is not
		// used.
		return haveMove;
	}

	private boolean checkmove(byte ndirect, boolean bMoveMap, boolean recursion, int nWalkSpeedX, int nWalkSpeedY) {
		// The pixel position is shifted first so the cell can be derived from it, and rolled back
		// if that cell is blocked. On success the map follows the object and the minimap entry is
		// updated.
		m_Left += nWalkSpeedX;
		m_Top += nWalkSpeedY;
		boolean canMove = checkmove(ndirect, recursion);
		if(!canMove) {
			m_Left -= nWalkSpeedX;
			m_Top -= nWalkSpeedY;
		}
		else {
			MapEx.getInstance().move(m_Left, m_Top, bMoveMap);
			addToMiniMap();
		}
		return canMove;
	}
	
	// 检查移动
	private boolean checkmove(byte ndirect, boolean recursion) {
		short newKey = 0;
		
		// Cell indices come from integer division of the pixel position.
		int nX = (m_Left / MapEx.cellWidth);
		int nY = (m_Top / MapEx.cellHeight);
		
		if( newKey != 0
				|| (MapEx.getInstance().isBlock(m_FlightBlock, nX, nY)))
			return false;
		 
		// Row and column 0 are never entered.
		if(nX < 1 || nY < 1)
			return false;
		
		// Entering a cell updates the grid position and starts the walk action. With recursion,
		// the facing also turns to the step's direction and the sprite is refreshed.
		m_ucmapX = (byte) nX;
		m_ucmapY = (byte) nY;
		setAction(ACTION_OBJ_WALK, -1);
		if(recursion && direct != ndirect) {
			direct = ndirect;
			updateAction();
		}
		return true;
	}
	
	public short getMoveSpeed() {
		return m_moveSpeed;
	}

	public void setMoveSpeed(int value) {
		m_moveSpeed = (short) value;
	}

	/** 执行移动（无碰撞信息） */
	public void move(int nNewMapX, int nNewMapY, boolean bMoveMap, int walkSpeed) {
		// Picks a key from where the target cell lies: from (5,5), target (6,4) gives right-up,
		// key 10002. The same cell returns at once.
		int nKey = -1;
		short Speed = getMoveSpeed();
		if(walkSpeed != -1) {
			Speed = (short) walkSpeed;
		}

		ucDirect = -1;
		nKey = -1;

		if(m_ucmapX < nNewMapX&& m_ucmapY < nNewMapY )// 右下
		{
			ucDirect = 3;
			nKey = 10003;
		}
		else if( m_ucmapX > nNewMapX && m_ucmapY > nNewMapY )// 左上
		{
			ucDirect = 2;
			nKey = 10000;
		}else if( m_ucmapX >nNewMapX && m_ucmapY < nNewMapY )   // 左下
		{
			ucDirect = 2;
			nKey = 10001;
		}else if( m_ucmapX  < nNewMapX && m_ucmapY > nNewMapY )   // 右上
		{
			ucDirect = 3;
			nKey = 10002;
		}else if( m_ucmapX  == nNewMapX && m_ucmapY < nNewMapY )   // 下
		{
			ucDirect = 5;
			nKey = Const.KEY_VALUE[ucDirect];
		}else if( m_ucmapX  > nNewMapX && m_ucmapY == nNewMapY )   // 左
		{
			ucDirect = 2;
			nKey = Const.KEY_VALUE[ucDirect];
		}else if( m_ucmapX  == nNewMapX && m_ucmapY > nNewMapY )   // 上
		{
			ucDirect = 4;
			nKey = Const.KEY_VALUE[ucDirect];
		}else if(m_ucmapX < nNewMapX && m_ucmapY == nNewMapY)   // 右
		{
			ucDirect = 3;
			nKey = Const.KEY_VALUE[ucDirect];
		}
		else
			return;

		// Every chosen direction is 2 to 5, so this check passes whenever a direction was found.
		if(ucDirect > 0) {
			//方向有效  执行移动
			if(!TestMove(nKey, bMoveMap, true, Speed, Speed))	// 恢复服务器位置
			{
				// A failed step resyncs. A type 1 object with User.followLeaderFlag set snaps to
				// the target cell. Any other map-moving object recentres the map on itself. An
				// object that does not move the map snaps to the target cell.
				if(bMoveMap)
				{
					if(m_ObjType == 1 && User.followLeaderFlag) {
						setMapPosition(nNewMapX, nNewMapY);
					}
					else {
						MapEx.getInstance().centerToMapObject(this);
					}
				}
				else
				{
					setMapPosition(nNewMapX, nNewMapY);
				}
			}
		}
	}

	/**	 获取寻路路线	 
	 * @return 剩余路径节点数  0代表不需移动或无法移动
	 */
	public int setTarget(byte bTargetMapX, byte bTargetMapY, byte dir) {
		// Returns the number of path nodes left to walk. It returns 0 when already there, after a
		// jump, when no route was found, or when the trimmed path is too short.
		if(m_ucmapX == bTargetMapX && m_ucmapY == bTargetMapY) {
			return 0;
		}
		
		// An object that is off the draw list and whose target lies outside the checked area, or
		// that is hidden or has no drawn body, jumps straight to the target. So does an object
		// whose body is not drawn. A type 64 object also moves its shown pet along when that pet
		// is off the list or bodiless, has no event and is not in effect mode 2.
		boolean isJump = false;
		if(!MapEx.getInstance().m_DrawObjVec.contains(this)) {
			if(!MapEx.getInstance().checkArea(bTargetMapX, bTargetMapY, 0, 0) || !getDrawObjectKey() || !getDrawBodyKey()) {
				isJump = true;
			}
		}
		else if(!getDrawBodyKey()) {
			isJump = true;
		}
		if(isJump) {
			setMapPosition(bTargetMapX, bTargetMapY);
			removeFindRoadData();
			if(m_ObjType == 64) {
				Pet t_pet = ((OtherPlayer)this).m_showPet;
				if(t_pet != null && (!MapEx.getInstance().m_DrawObjVec.contains(t_pet) || !t_pet.getDrawBodyKey())
						&& t_pet.m_eventWillToDo == 0 && !t_pet.checkEffectMode(2)) {
					t_pet.followObject_setPosTo((OtherPlayer)this);
				}
			}
			return 0;
		}
		
		// An existing path that already ends at the target is reused as it is.
		if(vecFindRoad != null && vecFindRoad.size() > 1) {
			Node pEndNode = (Node)vecFindRoad.lastElement();
			if(bTargetMapX == pEndNode.x && bTargetMapY == pEndNode.y) {
				return vecFindRoad.size();
			}
		}

		m_ucBackMapX = bTargetMapX;
		m_ucBackMapY = bTargetMapY;
		Node pBeginNode = new Node(m_ucmapX, m_ucmapY);
		Node pEndNode = new Node(m_ucBackMapX, m_ucBackMapY);
		vecFindRoad = AStar.getInstance().find(m_FlightBlock, pBeginNode, pEndNode, 1024*4);	// 最多检查步数为4096
		if(vecFindRoad != null && vecFindRoad.size() > 1) {
			// Trailing nodes within the event range of the target are dropped. Example: with range
			// 2 and target (10,10), a path ending (8,10), (9,10), (10,10) loses the last two,
			// which are within 1 on both axes; (8,10) has dx 2 and stops the trim.
			int maxRange = getEventRange();
			if(maxRange > 0) {
				// 去掉已在事件范围内的路径节点
				for(int i = vecFindRoad.size() - 1; i >= 0; i--) {
					Node t_node = (Node)vecFindRoad.elementAt(i);
					if(Math.abs(t_node.x - bTargetMapX) < maxRange && Math.abs(t_node.y - bTargetMapY) < maxRange) {
						vecFindRoad.removeElementAt(i);
					}
					else {
						break;
					}
				}
				// If trimming leaves only the start cell, a type 1 object triggers player action 3
				// on the event object and keeps no path.
				if(m_ObjType == 1 && vecFindRoad.size() <= 1) {
					Engine.getInstance().triggerPlayerAction(m_eventObject, 3);
					vecFindRoad = null;
					return 0;
				}
			}
			// The first node is the current cell, so it is removed and the next step becomes
			// element 0.
			if(vecFindRoad.size() > 1) {
				vecFindRoad.removeElementAt(0);
				return vecFindRoad.size();
			}
		}
		else {
			unFindRoad();
		}
		return 0;
	}
	
	protected void unFindRoad() {
		vecFindRoad = null;
	}

	/**
	 * Returns true while the path still had nodes on this tick; an empty path ends the walk.
	 */
	public boolean AutoMove(int WalkSpeed) {
		if(vecFindRoad != null) {
			if(vecFindRoad.size() > 0) {
				Node pNode = (Node) vecFindRoad.elementAt(0);
				// Reaching the head node drops it. If that empties the path, pNode stays the
				// current cell and move returns without stepping.
				if(m_ucmapX == pNode.x && m_ucmapY == pNode.y) {
					vecFindRoad.removeElementAt(0);
					if(vecFindRoad.size() > 0) {
						pNode = (Node) vecFindRoad.elementAt(0);
					}
				}
				
				// Only a type 1 object moves the map while walking.
				move(pNode.x, pNode.y, m_ObjType == 1, WalkSpeed);
				if(m_ObjType == 1) {
					MyDataType[] useSkill = EntityManager.s_pUser.getEventDataEx();
					if(null != useSkill && null != m_eventObject) {
						int nDistance = 1;
						// useSkill[1] is the skill id, and its reach comes from
						// User.mapDistanceData keyed by the id as text, defaulting to 1. When both
						// axis gaps to the event object are within that reach during battle, the
						// walk stops, the target is focused and player action 6 fires.
						int nSkillID = useSkill[1].getData();
						String key = (new StringBuffer()).append("").append(nSkillID).toString();
						MyInteger myistance = (MyInteger)User.mapDistanceData.get(key);
						nDistance = null != myistance ? myistance.getData() : nDistance;
						
						int nLeft = m_eventObject.m_ucmapX >= EntityManager.s_pUser.m_ucmapX ? m_eventObject.m_ucmapX  - EntityManager.s_pUser.m_ucmapX : EntityManager.s_pUser.m_ucmapX  - m_eventObject.m_ucmapX ;
						int nTop = m_eventObject.m_ucmapY >= EntityManager.s_pUser.m_ucmapY ? m_eventObject.m_ucmapY  - EntityManager.s_pUser.m_ucmapY : EntityManager.s_pUser.m_ucmapY  - m_eventObject.m_ucmapY ;
						
						if(nTop <= nDistance && nLeft <= nDistance && m_battle) {
							setFocusedMapObj(m_eventObject, 8);
							removeFindRoadData();
							
							m_battle = false;		//战斗标志初始化
							m_eventWillToDo = MapObject.EVENT_1_TALK;
							Engine.getInstance().triggerPlayerAction(m_eventObject, 6);
						}
					}
				}
				return true;
			}

			// 寻路完成 设置焦点
			if(m_ObjType == 1 && m_battle) {
				// When the path is done, a type 1 object in battle focuses the event object and
				// fires player action 5. In every case the path is then cleared and the action
				// reset.
				setFocusedMapObj(m_eventObject, 7);
				m_battle = false;		//战斗标志初始化
				m_eventWillToDo = MapObject.EVENT_1_TALK;
				Engine.getInstance().triggerPlayerAction(m_eventObject, 5);
			}
			removeFindRoadData();
		}
		return false;
	}
	
	public void removeFindRoadData() {
		// Also resets to the normal action, unlike unFindRoad.
		setNormalAction();
		vecFindRoad = null;
	}

	public boolean removeFindPathVec(boolean isDestroy) {
		// Returns whether a path existed; the action goes back to normal only if the object was
		// walking.
		if(vecFindRoad != null) {
			vecFindRoad.removeAllElements();
			vecFindRoad = null;
			if(m_ucActionFlag == ACTION_OBJ_WALK) {
				setNormalAction();
			}
			return true;
		}
		return false;
	}

	/**	 移动到某个目标的指定位置	 
	 * @param obj
	 * @return 为真代表已经结束了移动  可进入到相应的状态
	 */
	public boolean gotoObject(MapObject obj) {
		// A null target counts as arrived.
		if(obj != null) {
			return gotoPosition(obj.m_ucmapX, obj.m_ucmapY, getEventRange());
		}
		return true;
	}
	
	/**	 指定坐标移动	 
	 * @return 为真代表已经结束了移动  可进入到相应的状态
	 */
	public boolean gotoPosition(int x, int y, int dis) {
		// Already being within dis counts as arrived. A path whose end lies outside the range is
		// discarded and replanned. AutoMove returning false, including when no route was found,
		// also reports arrival.
		if(MapEx.IsValidDistance(m_ucmapX, m_ucmapY, x, y, dis)) {
			return true;
		}
		else {
			if(vecFindRoad != null && vecFindRoad.size() > 0) {
				Node endNode = (Node)vecFindRoad.lastElement();
				if(!MapEx.IsValidDistance(endNode.x, endNode.y, x, y, dis)) {
					vecFindRoad.removeAllElements();
					vecFindRoad = null;
				}
			}
			if(vecFindRoad == null) {
				setTarget((byte)x, (byte)y, direct);
			}
			return !AutoMove(-1);
		}
	}
	
	public void doEvent() {			// 进行自动处理事件
		// Runs once per tick. Cases that return keep the event pending; cases that break go on to
		// freeEventData.
		switch(m_eventWillToDo) {
		case EVENT_1_TALK:
		case EVENT_3_FOLLOW:
			// An inactive target ends a talk or follow event at once.
			if(checkEventObjActive(this, m_eventObject, false)) {
				if(!gotoObject(m_eventObject)) {
					return;
				}
				switch(m_eventWillToDo) {
				case EVENT_1_TALK:		//到达对白对象后进入相应状态
					// After talking, the event survives only if the trigger succeeded and replaced
					// the talk event with another one.
					if(Engine.getInstance().triggerPlayerAction(m_eventObject, 5) && m_eventWillToDo != EVENT_1_TALK) {
						return;
					}
					break;
				case EVENT_3_FOLLOW:
					// Follow never finishes while the target stays valid; on arrival the follower
					// only turns to face the target when standing or walking.
					if(m_ucActionFlag == ACTION_OBJ_NORMAL || m_ucActionFlag == ACTION_OBJ_WALK) {				// 设置正确方向
						setAction(ACTION_OBJ_NORMAL, getAttackDirect(this, m_eventObject));
					}
					return;
				default:
					break;
				}
			}
			break;
		case EVENT_4_ActivationAction:		//移动到指定节点
		case EVENT_7_ActivationAction:
			// The target cell is held in data[0] and data[1]. Event 4 also sends packet 2032
			// carrying data[2]. In both cases the move speed is set to 2 before the event is
			// freed.
			if(gotoPosition(m_eventData[0].getData(), m_eventData[1].getData(), 0)) {
				if(m_eventWillToDo == EVENT_4_ActivationAction) {
					PacketProcess.getInstance().createPacket(2032, (new MyShort((short)0)), (new MyShort((short)0)),
							(new MyInteger(m_eventData[2].getData())), (new MyShort((short)0)),
							(new MyByte((byte)0)), (new MyByte((byte)102)), (new MyString("")));
				}
				m_moveSpeed = 2;
			}
			else {
				return;
			}
			break;
		case EVENT_5_USESKILL:
			// Use-skill events stay pending here; they are cleared through freeEventData, for
			// example by updatePrepareAction.
			return;
		case EVENT_6_ASSAULT:
			if(m_eventData != null) {
				// Assault data holds [0] steps left, [1] key, [2] and [3] x and y speeds, [4]
				// final action and [5] a facing to hold or -1. Each tick takes one step with
				// recursion on.
				if(m_eventData[0].getData() > 0) {
					m_eventData[0].setType(m_eventData[0].getData() - 1);
					move(m_eventData[1].getData(), m_ObjType == 1, true, m_eventData[2].getData(), m_eventData[3].getData());
					MapEx.getInstance().updateMapObj(this, false);
					if(m_ObjType == 1) {
						((User)this).isMove(true);
					}
					if(m_eventData[5].getData() != -1) {
						setAction(ACTION_OBJ_NORMAL, m_eventData[5].getData());
					}
					return;
				}
				else {
					// When the steps run out and no queued attack or prepare action follows, the
					// final action plays facing the event object, unless a fixed facing was given.
					// The case then falls through to freeing the event.
					if(!setNextBattleAction()
							&& (m_eventData[5].getData() == -1)) {
						setAction(m_eventData[4].getData(), getAttackDirect(this, m_eventObject));
					}
				}
			}
		default:
			break;
		}
		freeEventData(-1);
	}
	
	/** 更新 */
	public void update() {
		// Each tick runs the death countdown or regeneration, then ages the effect queues, then
		// advances action transitions.
		updateLiefResume();
		updateBattleEffect();
		updateActionFlag();
	}

	private void updateLiefResume() {
		// A running death countdown takes priority over regeneration.
		if(m_deadTime > 0) {
			m_deadTime--;
			setDeadFromDeadTime();
		}
		else if(m_ObjType != 8 && GameScreen.m_isResume) {		// 若对象已经死亡 快速加血加蓝将暂不处理
			// Regeneration runs only for objects not of type 8 while GameScreen.m_isResume is set.
			// setBlood with offset 0 clamps to the current maximum. A type 1 object clears the
			// flag, so it applies once each time the flag is set.
			if(!isDead(false)) {
				int resume = 0;
				int curVal = 0;
				if((resume = getCurLifeResume()) > 0 && (curVal = getCurLifeValue()) < getMaxLifeValue()) {
					setBlood(0, curVal+resume, 0);
				}
				if((resume = getCurManaResume()) > 0 && (curVal = getCurManaValue()) < getMaxManaValue()) {
					setMana(0, curVal+resume);
				}
			}
			// 已经自动加了则将其撤销此控制处理
			if(m_ObjType == 1) {
				GameScreen.m_isResume = false;
			}
		}
	}

	private void setDeadFromDeadTime() {
		// Passing the old sign and the sign with 0x20 added lets setDeadAction see the transition
		// and play the fall.
		if(m_deadTime <= 0) {
			int oldSign = getEffectSign();
			setEffectSign(oldSign | 0x20);
			setDeadAction(oldSign, oldSign | 0x20);
		}
	}
	
	/** 释放攻击类型 */
	public void freeBattleData(boolean isAll) {
		// Only the queued attack steps are dropped here; other effect queues are kept.
		m_battleATKVec.removeAllElements();
	}

	/** 移除所有战斗数据 */
	public void removeBattleData() {
		// 清理所有信息
		m_hurtValueEffect.removeAllElements(); // 飘血,飘字数据
		// Clears every effect queue. An object caught mid-attack falls back to its prepare action,
		// or to normal if none is pending.
		m_battleEffect.removeAllElements();
		m_battleEffectXY.clear();// 技能效果数据
		m_battleATKVec.removeAllElements(); // 攻击动作数据
		m_continueValue.removeAllElements(); // 对象血量变化数据

		if(isBattleATKAction()) {
			if(!setPrepareAction()) {
				setAction(MapObject.ACTION_OBJ_NORMAL, -1);
			}
		}
	}

	/** 更新动作标志 */
	public void updateActionFlag() {
		// Objects off the draw list advance their frames here.
		if(!MapEx.getInstance().m_DrawObjVec.contains(this)) {
			updateFrame(100);
		}
		// When an attack animation stops running, the next queued step or prepare action follows.
		// If neither exists, the object returns to normal, or, when effect sign bit 0x00020000 is
		// set, to the attack's prepare action (attack minus one) facing the prepare target.
		if(isBattleATKAction()) {
			if(!getActionContinue()) {
				if(!setNextBattleAction()) {
					if((getEffectSign() & 0x00020000) == 0) {
						setAction(ACTION_OBJ_NORMAL, -1);
					}
					else {
						setAction(getBattlePrepareAction(m_ucActionFlag), getAttackDirect(this, getPrepareTarget()));
					}
				}
			}
			return;
		}
		// A prepare action keeps facing its target on every tick.
		if(isAttackPrepare(m_ucActionFlag)) {
			updatePrepareAction();
			return;
		}

		switch(m_ucActionFlag) {
		// A fall ends in the dead action if the object is dead, or dizziness otherwise; a bounce
		// also ends in dizziness.
		case ACTION_OBJ_FALLDOWN:
			if(!getActionContinue()) {
				setAction(isDead(false) ? ACTION_OBJ_DEAD : ACTION_OBJ_DIZZINESS, -1);
			}
			break;
		case ACTION_OBJ_BOUNCE:
			if(!getActionContinue()) {
				setAction(ACTION_OBJ_DIZZINESS, -1);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 描述：是否战斗攻击动作
	 * 
	 * @return
	 */
	public boolean isBattleATKAction() {
		// && binds tighter than ||, so this is true for any action from 1000 to 1999, or for an
		// odd value from 21 to 61. 1005 and 23 are attacks; 24 is not.
		if((m_ucActionFlag / 1000 == 1 || (m_ucActionFlag >= MapObject.ACTION_OBJ_ATTACK_1 
				&& m_ucActionFlag <= MapObject.ACTION_OBJ_ATTACK_MAX) && m_ucActionFlag%2==1)) {
			return true;
		}
		return false;
	}
	
	public static boolean isAttackPrepare(int action) {
		// True for even values from 20 to 60.
		if(action >= MapObject.ACTION_OBJ_ATTACK_1_PREPARE 
					&& action <= MapObject.ACTION_OBJ_ATTACK_PREPARE_MAX && action%2 == 0) {
			return true;
		}
		return false;
	}
	
	private static int getBattlePrepareAction(int action) {
		// 1023 reduces to 23 and gives 22; a value outside the attack range gives 20.
		action %= 1000;
		if(action >= MapObject.ACTION_OBJ_ATTACK_1 && action <= MapObject.ACTION_OBJ_ATTACK_MAX) {
			return action-1;
		}
		return MapObject.ACTION_OBJ_ATTACK_1_PREPARE;
	}

	/**
	 * 描述：判断action_new是否为战斗动作
	 * 
	 * @param action_new
	 * @return -1
	 */
	public int isInBattleAction(int action_new) {
		return -1;
	}

	/** 设置下一个动作 */
	public boolean setNextBattleAction() {
		// Data 30021 plays action 21 from frame 3. Setting continuation first matters when the
		// action is unchanged, since setAction then returns without touching the sprite. When the
		// queue is empty it falls back to the prepare action.
		if(m_battleATKVec.size() > 0) {
			MyInteger data = (MyInteger) m_battleATKVec.elementAt(0);
			m_battleATKVec.removeElement(data);
			if(m_ucActionFlag == data.nData%10000) {
				pBody.setActionCoutiune(1, true);
			}
			setAction(data.nData%10000, -1);
			pBody.setActionCurrFram(data.nData/10000);
			return true;
		}
		if(setPrepareAction()) {
			return true;
		}
		return false;
	}

	public int getCurActionLen() {
		if(pBody != null) {
			return pBody.getCurActionLen();
		}
		return 0;
	}

	/**
	 * Without a sprite this reports the animation as finished, so updateActionFlag moves on at
	 * once.
	 */
	public boolean getActionContinue() {
		if(pBody != null) {
			return pBody.isActionCoutune();
		}
		return false;
	}

	/** 获取动作特效开始帧 */
	public int getActionEffectBegin(int action) {
		return 3;
	}
	
	/**
	 * nImgIndex carries the unit image between methods. Values at or beyond plus or minus 1000000
	 * (nMaxBlood, nMinBlood) are shown divided by nChange, with the last digit slot replaced by
	 * nImgIndex.
	 */
	int nImgIndex = 0;
	int nChange = 1000;
	// 需要注意这2个值
	int nMaxBlood = 1000000;
	int nMinBlood = -1000000;
	
	/** 掉血飘字 */
	public void setBattleHurtValueEffect(int data, int type, int offvalue, boolean isUserAtk) {
		// Only attacks involving the user produce numbers. Each entry is a delay counter of
		// offvalue + 1, at least 1, followed by a number sprite.
		if(!isUserAtk) {
			return;
		}
		
		m_hurtValueEffect.addElement(new MyInteger((offvalue > 0 ? offvalue : 0) + 1)); // 延时时间

		ISpriteEx blood = ISpriteEx.readSpriteEx(10000, 0);
		boolean isUserReduceBlood = false;
		// Types 1 and 6 with data of 0 or more become 3 and 8 (type / 5 * 5 + 3). A negative value
		// on a type 1 object uses image base 8000 and unit image 4008 instead.
		if(type == 1 || type == 6) {
			if(data >= 0) {
				type = type / 5 * 5 + 3;
				ISpriteEx.setISpImg(blood, 0, 4000);
			}
			else {
				if(m_ObjType == 1) {
					ISpriteEx.setISpImg(blood, 0, 4004);
					isUserReduceBlood = true;
				}
			}
			nImgIndex = (data >= 0)? 4007 : 4005;
		}
		else if(type == 2 || type == 7) {
			nImgIndex = 4006;
			ISpriteEx.setISpImg(blood, 0, (data >= 0)?4001 : 4003);
		}
		
		int index = type;
		int nAbsData = Math.abs(data);
		// Large case: 2500000 shows as 2500, with the last digit slot taken by nImgIndex.
		if(data <= nMinBlood || data >= nMaxBlood) {
			nAbsData = Math.abs(data / nChange);
		}
		// The sprite action index is type / 5 * 6 + digit count - 1. Example: type 1 with data 250
		// becomes type 3 with index 2. imgID is type % 5 * 1000, and digits are written from the
		// last one, giving slot 1 = 3000, slot 2 = 3005 and slot 3 = 3002.
		if(index < 12) {
			index = type / 5 * 6 + String.valueOf(nAbsData).length() - 1;
		}
		blood.setAction(index, 0);
		blood.setActionCoutiune(1, true);
		if(index < 12) {
			String str_data = String.valueOf(nAbsData);
			int imgID = type % 5 * 1000;
			if(isUserReduceBlood) {
				imgID = 8000;
				nImgIndex = 4008;
			}
			for(int i = str_data.length() - 1, pos = 1; i >= 0; i--, pos++) {
				if(1 == pos && (data <= nMinBlood || data >= nMaxBlood)) {
					// 数值过大时末位显示单位图片
					ISpriteEx.setISpImg(blood, pos, nImgIndex);
					continue;
				}
				ISpriteEx.setISpImg(blood, pos, imgID + Integer.parseInt(new StringBuffer().append(str_data.charAt(i)).append("").toString()));
			}
		}
		m_hurtValueEffect.addElement(blood);
	}
	
	/** 文字飘字 */
	public void setBattleHurtValueEffect(String statusName, int offvalue, boolean isUserAtk) {
		// Text is shown only for the user's attacks or on a type 1 object. updateBattleEffect
		// removes the {name, age} pair on the tick its age reaches 20, its 21st tick.
		if(!isUserAtk && m_ObjType != 1) {
			return;
		}

		m_hurtValueEffect.addElement(new MyInteger((offvalue > 0 ? offvalue : 0) + 1)); // 延时时间
		m_hurtValueEffect.addElement(new MyDataType[] {new MyString(statusName), new MyInteger(0)});
	}

	/** 设置战斗特效 */
	public void setBattleEffect(int idEffect, int trajectory, MapObject atkObj, MapObject target, int offvalue) {
		// trajectory packs a flying sprite id (trajectory / 100) and a pixel step (trajectory %
		// 100), so 2000105 gives id 20001 with step 5. The flying sprite starts at the attacker's
		// screen anchor and gets count + 10 as its key in m_battleEffectXY. Without a main effect
		// nothing is queued.
		ISpriteEx effect = createBattleEffect(idEffect, atkObj, target);
		ISpriteEx uneffect = null;
		if(effect != null) {
			if((uneffect = createBattleEffect(trajectory / 100, atkObj, target)) != null) {
				int targetX = MapEx.getInstance().worldtoscreenPosX(atkObj.m_Left);
				int targetY = MapEx.getInstance().worldtoscreenPosY(atkObj.m_Top);
				targetY -= MapEx.getInstance().getHeight(atkObj.m_ucmapX, atkObj.m_ucmapY);
				uneffect.m_IspriteId = m_battleEffectXY.getCount() + 10;
				int[] bexy = {targetX, targetY, uneffect.m_IspriteId, trajectory % 100, 0};
				m_battleEffectXY.add(uneffect.m_IspriteId, bexy);
			}
			m_battleEffect.addElement(new MyInteger(offvalue + 1));
			effect.setActionCoutiune(1, true);
			m_battleEffect.addElement(effect);
			if(uneffect != null) {
				uneffect.setActionCoutiune(1, true);
				m_battleEffect.addElement(uneffect);
			}
		}
	}
	
	/**技能效果战斗时的动作效果 */
	public static ISpriteEx createBattleEffect(int idEffect, MapObject atkObj, MapObject target) { 

		// 小于10000为无效
		if(idEffect < 10000) {
			return null;
		}
		// idEffect packs sprite, action and a direction flag: 30052 reads sprite 30000 and action
		// 5. 30051 ends in 1, so the action shifts by facing: right gives 6 with continuation 2,
		// up gives 7, left gives 6, and down gives 5.
		ISpriteEx effect = ISpriteEx.readSpriteEx(idEffect / 10000 * 10000, 0);
		if(effect != null) {
			int atkIndex = (idEffect % 10000) / 10;
			if(idEffect % 10 == 1) {
				switch(getAttackDirect(atkObj, target)) {
				case RIGHT:
					atkIndex += 1;
					effect.setActionCoutiune(2, true);
					break;
				case UP:
					atkIndex += 2;
					break;	
				case LEFT:
					atkIndex += 1;
					break;
				default:
					break;
				}
			}
			effect.setAction(atkIndex, 0);
		}
		return effect;
	}

	public void updateBattleEffect() {
		updateBattleEffect(m_battleEffect); 
		updateBattleEffect(m_hurtValueEffect);
		updateContinueValue();
	}

	/**
	 * Counters count down and are removed at 0. A finished sprite whose trajectory has not arrived
	 * is restarted and kept; otherwise the sprite and its trajectory entry are removed. Text pairs
	 * age by one each tick.
	 */
	private void updateBattleEffect(Vector effectData) {
		for(int j = 0; j < effectData.size();) {
			if(effectData.elementAt(j) instanceof MyInteger) {
				MyInteger offvalue = (MyInteger) effectData.elementAt(j);
				if(offvalue.nData <= 0) {
					effectData.removeElement(offvalue);
				}
				else {
					offvalue.nData--;
					j++;
				}
			}
			else if(effectData.elementAt(j) instanceof ISpriteEx) {
				ISpriteEx effect = (ISpriteEx) effectData.elementAt(j);
				effect.nextActionFrame(100);
				if(!effect.isActionCoutune()) {
					int[] xyisb = (int[])m_battleEffectXY.get(effect.m_IspriteId);
					if(xyisb != null) {		// 不为空说明其是需要移动的
						if(xyisb[4] == 0) {
							effect.setActionCoutiune(1, true);
							continue;
						}
						else {
							m_battleEffectXY.del(effect.m_IspriteId);
						}
					}
					effectData.removeElement(effect);
					continue;
				}
			}
			else {
				MyDataType[] staName = (MyDataType[]) effectData.elementAt(j);
				if(((MyInteger) staName[1]).nData++ >= 20) {
					effectData.removeElement(staName);
					continue;
				}
			}
			j++;
		}
	}

	/** 获取坐标 以XY移动 */
	private int[] getBattleEffectXY(int[] trajectoryXY, int curX, int curY) {
		// Moves x and y independently by the step toward the target and clamps at it. From
		// (100,50) toward (70,50) with step 20, x goes to 80 then 70, y stays at 50, and [4]
		// becomes 1 on arrival.
		if(trajectoryXY[0] > curX) {
			trajectoryXY[0] -= trajectoryXY[3];
			if(trajectoryXY[0] <= curX) {
				trajectoryXY[0] = curX;
			}
		} else {
			trajectoryXY[0] += trajectoryXY[3];
			if(trajectoryXY[0] >= curX) {
				trajectoryXY[0] = curX;
			}
		}
		
		if(trajectoryXY[1] > curY) {
			trajectoryXY[1] -= trajectoryXY[3];
			if(trajectoryXY[1] <= curY) {
				trajectoryXY[1] = curY;
			}
		} else {
			trajectoryXY[1] += trajectoryXY[3];
			if(trajectoryXY[1] >= curY) {
				trajectoryXY[1] = curY;
			}
		}
		//到达目标 标记完成
		if(trajectoryXY[0] == curX && trajectoryXY[1] == curY) {
			trajectoryXY[4] = 1;
		}
		else {
			trajectoryXY[4] = 0;
		}
		return trajectoryXY;
	}

	/** 绘制血量变化 */
	public void drawBattleEffect(Graphics g, int posX, int posY, int bodyHeight) {
		// Layers, from the bottom up: status sprites, battle effects, the prepare effect, damage
		// numbers 5 right and 25 up, and running totals from 30 up.
		drawbattleStatusEffect(g, posX, (posY = changeBattleEffectPosY(posY)));
		drawHurtValueEffect(g, posX, posY, m_battleEffect, true);

		// 绘制准备动作施法效果
		ISpriteEx prepareEff = getPrepareEffect();
		if(prepareEff != null) {
			prepareEff.paint(posX, posY, g);
			prepareEff.nextActionFrame(100);
		}
		drawHurtValueEffect(g, posX + 5, posY - 25, m_hurtValueEffect, false);
		drawBattleContinue(g, posX, posY - 30); // 持续效果
	}

	protected int changeBattleEffectPosY(int posY) {
		return posY;
	}
	
	/**
	 * A counter above 0 hides the element after it: j is advanced past the counter, and the loop's
	 * own increment skips the next element. Damage numbers on the same frame fan out: offset 1
	 * draws at (+10, +5), 2 at (-10, +10) and 3 at (+20, +15). Text rises 2 pixels per tick of age
	 * and stacks 20 pixels apart.
	 */
	private void drawHurtValueEffect(Graphics g, int posX, int posY, Vector effectData, boolean isAction) {
		int strIndex = 0;
		int lastFrame = -1;
		int offset = 0;
		for(int j = 0; j < effectData.size(); j++) {
			if(effectData.elementAt(j) instanceof MyInteger) {
				if(((MyInteger) effectData.elementAt(j++)).getData() > 0) {
					continue;
				}
			}
			if(effectData.elementAt(j) instanceof ISpriteEx) {
				ISpriteEx effect = (ISpriteEx) effectData.elementAt(j);
				int[] xyisb = (int[])m_battleEffectXY.get(effect.m_IspriteId);
				if(xyisb != null) {
					getBattleEffectXY(xyisb, posX, posY);
					posX = xyisb[0];
					posY = xyisb[1];
				}
				if(!isAction) {
					if(lastFrame == effect.getCurActionFrame()) {
						offset++;
					}
					else {
						lastFrame = effect.getCurActionFrame();
						offset = 0;
					}
					if(offset == 0) {
						effect.paint(posX, posY, g);
					}
					else {
						int tt = 1;
						if(offset%2 == 0) {
							tt = -1;
						}
						effect.paint(posX+tt*((offset+1)>>1)*10, posY+offset*5, g);
					}
				}
				else {
					effect.paint(posX, posY, g);
				}
				continue;
			} else {
				MyDataType[] staName = (MyDataType[]) effectData.elementAt(j);
				// 文字类型飘字
				Utils.drawStringWithBorder(g, 
						staName[0].toString(), 
						posX, 
						posY - ((MyInteger) staName[1]).nData * 2 - Const.m_fontHeight - 20 * strIndex,
						Const.colorValArray[0],
						Const.colorValArray[1]);
				strIndex++;
			}
		}
	}

	/**
	 * 描述：设置持续变化数值的显示
	 * 
	 * @param t_data
	 */
	public void setBattleContinueTotalValue(MyDataType[] t_data) {
		// The second-to-last element is the value added per tick and the last is the running
		// total. The digits of the per-tick value go left to right into slots 6 down to 1, each
		// slot cleared first. Example: 345 fills slots 6, 5 and 4 with 1003, 1004 and 1005, and
		// clears slots 3 to 1.
		if(t_data != null) {
			ISpriteEx blood = ISpriteEx.readSpriteEx(10000, 0);
			blood.setAction(17, 0);
			
			int nBlood = t_data[t_data.length - 2].getData();
			int nBloodData = Math.abs(nBlood);
			System.out.println(" 2 ---------------------  nBlood\uff1a" + nBlood);
			
			if(nBlood <= nMinBlood || nBlood >= nMaxBlood) {
				nBloodData = Math.abs(nBlood / nChange);
			}
			nImgIndex = 4005;
			String str_data = String.valueOf(nBloodData);
			for(int i = 0, pos = 6; pos > 0; pos--) {
				int imgID = 0;
				ISpriteEx.setISpImg(blood, pos, 0);
				if(i < str_data.length()) {
					if(i == str_data.length() - 1 && (nBlood <= nMinBlood || nBlood >= nMaxBlood)) {
						// 数值过大时末位显示单位图片
						ISpriteEx.setISpImg(blood, pos, nImgIndex);
					}
					else {
						imgID = (1000 + Integer.parseInt(new StringBuffer().append(str_data.charAt(i)).append(
								"").toString()));
						ISpriteEx.setISpImg(blood, pos, imgID);
					}
				}
				i++;
			}
			/**
			 * t_data 最后一个位置为累加值
			 */
			m_continueValue.addElement(t_data);
			m_continueValue.addElement(blood);
		}
	}

	/**
	 * t_data[0] counts down. At 0 the per-tick value is added to the total, the digits are
	 * redrawn, and the array loses its first element, so the next element becomes the countdown.
	 * Example {2, 4, -30, 0}: after 3 ticks the total is -30 and the array is {4, -30, -30}. Five
	 * ticks later the total is -60 and, now 3 long, the array becomes MyInteger(9), which removes
	 * the pair 10 ticks later.
	 */
	private void updateContinueValue() {
		for(int i = 0; i < m_continueValue.size();) {
			if(m_continueValue.elementAt(i) instanceof MyDataType[]) {
				MyDataType[] t_data = (MyDataType[]) m_continueValue.elementAt(i);
				if(t_data[0].getData() <= 0) {
					((MyInteger)t_data[t_data.length - 1]).nData += t_data[t_data.length - 2].getData();

					int nBlood = t_data[t_data.length - 1].getData();
					int nBloodData = Math.abs(nBlood);
					System.out.println(" 1 ---------------------  nBlood\uff1a" + nBlood);
					if(nBlood <= nMinBlood || nBlood >= nMaxBlood) {
						nBloodData = Math.abs(nBlood / nChange);
					}
					ISpriteEx blood = (ISpriteEx) m_continueValue.elementAt(i + 1);
					String str_data = String.valueOf(nBloodData);
					nImgIndex = 4005;
					for(int j = 0, pos = 6; j < str_data.length(); j++, pos--) {
						if(j == str_data.length() - 1 && (nBlood <= nMinBlood || nBlood >= nMaxBlood)) {
							// 数值过大时末位显示单位图片
							ISpriteEx.setISpImg(blood, pos, nImgIndex);
						}
						else {
							ISpriteEx.setISpImg(blood, pos, (1000 + Integer.parseInt(new StringBuffer().append(str_data.charAt(j)).append(
									"").toString())));
						}
					}

					if(t_data.length <= 3) {
						m_continueValue.setElementAt(new MyInteger(9), i);
					}
					else {
						MyDataType[] t_data_1 = new MyDataType[t_data.length - 1];
						System.arraycopy(t_data, 1, t_data_1, 0, t_data_1.length);
						m_continueValue.setElementAt(t_data_1, i);
					}
				}
				else {
					t_data[0].setType(t_data[0].getData() - 1);
				}
			}
			else if(m_continueValue.elementAt(i) instanceof MyInteger) {
				MyInteger cont = (MyInteger) m_continueValue.elementAt(i);
				if(cont.nData <= 0) {
					m_continueValue.removeElementAt(i);
					m_continueValue.removeElementAt(i);
					continue;
				}
				else
					cont.nData--;
			}
			else if(m_continueValue.elementAt(i) instanceof ISpriteEx) {
				i++;
				continue;
			}
			i += 2;
		}
	}

	/**
	 * Pairs stack upward 30 pixels apart; an array whose first element is a MyByte is skipped.
	 */
	private void drawBattleContinue(Graphics g, int posX, int posY) {
		for(int i = 0; i < m_continueValue.size(); i += 2) {
			MyDataType[] t_data;
			if(m_continueValue.elementAt(i) instanceof MyDataType[]) {
				if((t_data = (MyDataType[]) m_continueValue.elementAt(i))
						[0] instanceof MyByte) {
					continue;
				}
				
			}
			ISpriteEx blood = (ISpriteEx) m_continueValue.elementAt(i + 1);
			blood.paint(posX, posY - i / 2 * 30, g);
		}
	}

	/**
	 * Status sprites are painted from the last entry down, each advancing by 100 per draw.
	 */
	private void drawbattleStatusEffect(Graphics g, int posX, int posY) {
		for(int i = m_battleStatusData.size() - 1; i >= 0; i--) {
			Object[] t_status = (Object[]) m_battleStatusData.elementAt(i);
			if(t_status[7] != null) {
				((ISpriteEx) t_status[7]).paint(posX, posY, g);
				((ISpriteEx) t_status[7]).nextActionFrame(100);
			}
		}

	}

	public void setDeleteSign(boolean isTrue) {
	}

	/**
	 * Adds or clears only the given bits, leaving the other flags as they were.
	 */
	public void setEffectMode(int mode, boolean isAdd) {
		if(isAdd) {
			m_EffectMode |= mode;
		}
		else {
			m_EffectMode &= (~mode);
		}
	}

	public boolean checkEffectMode(int mode) {
		return (m_EffectMode & mode) != 0;
	}
	
	/**
	 * Map中判断对象是否绘制
	 * true 绘制
	 * @return
	 */
	public boolean getDrawObjectKey() {
		// Stealthed objects with relation 0 are not drawn and, for a type 1 caller, are invalid
		// event targets.
		if(checkEffectMode(M_BATTLEEFFECT_STEALTH) && getCampRelationShip() == 0) {
			return false;
		}
		return true;
	}
	
	/**
	 * Map中判断对象Body是否绘制
	 * true 绘制
	 * @return
	 */
	protected boolean getDrawBodyKey() {
		return true;
	}
	
	public void setUserLifeOrManaMode(int data, int mode) {
	}

	/** 设置施法准备数据 */
	public boolean setBattlePrepareData(MapObject target, int skillID, int prepareAction, int prepareEffect, MyDataType[] skill) {
		// A pending prepare for the same skill is kept and false is returned. A different prepare
		// is replaced. If its prepare action is showing, the object returns to normal, unless it
		// is a type 1 object with a use-skill event, and a type 1 object also frees its casting
		// skill. A dead target leaves nothing stored. Returns true only when data is stored and no
		// use-skill event is pending.
		if(m_battlePrepareData.size() > 0) {
			if(((MyInteger) m_battlePrepareData.elementAt(0)).getData() == skillID) {
				return false;
			}
			if(isAttackPrepare(m_ucActionFlag) && m_ucActionFlag == ((MyInteger)m_battlePrepareData.elementAt(1)).getData()
				&& (m_ObjType != 1 || m_eventWillToDo != EVENT_5_USESKILL)) {
				setAction(ACTION_OBJ_NORMAL, -1);
				if(m_ObjType == 1) {
					BattleBusiness.freeCastingSkill(null);
				}
			}
			m_battlePrepareData.removeAllElements();
		}
		if(target != null && target.isDead(false)) {
			return false;
		}
		m_battlePrepareData.addElement(new MyInteger(skillID));
		m_battlePrepareData.addElement(new MyInteger(prepareAction));
		m_battlePrepareData.addElement(target);
		m_battlePrepareData.addElement(createBattleEffect(prepareEffect, this, target));
		m_battlePrepareData.addElement(skill);
		if(m_eventWillToDo == EVENT_5_USESKILL) {
			return false;
		}
		return true;
	}

	public boolean setPrepareAction() {
		// Plays the stored prepare action facing the target; a dead target discards the prepare
		// data instead.
		if(m_battlePrepareData.size() > 0) {
			MapObject target = (MapObject) m_battlePrepareData.elementAt(2);
			if(target != null && target.isDead(false)) {
				m_battlePrepareData.removeAllElements();
				return false;
			}
			setAction(((MyInteger) m_battlePrepareData.elementAt(1)).getData(), getAttackDirect(this, target));
			return true;
		}
		return false;
	}
	protected boolean updatePrepareAction() {		//在该对象 有攻击准备动作的时候调用
		// getPrepareTarget sets the shared m_prepareTargetType just before this check. A target
		// that left the map or died therefore arrives with type 2, and the prepare data is
		// dropped. With no target, the action is simply refreshed.
		MapObject target = getPrepareTarget();
		if(target == null || (target.isContains() && !target.isDead(false))) {
			setAction(m_ucActionFlag, getAttackDirect(this, target));
			return true;
		}
		if(m_prepareTargetType == 1 || m_prepareTargetType == 2) {
			if(m_ObjType == 1) {
				BattleBusiness.freeCastingSkill(null);
			}
			if(m_prepareTargetType == 1) {
				freeEventData(EVENT_5_USESKILL);
			}
			else if(m_prepareTargetType == 2) {
				m_battlePrepareData.removeAllElements();
			}
		}
		setAction(ACTION_OBJ_NORMAL, -1);
		return false;
	}
	
	/** 清除施法准备数据 
	 * @param breakSkillID	要中断的技能ID  为0时清除任意技能
	 * */
	public boolean freePrepareData(int breakSkillID) {
		// breakSkillID 0 clears any pending skill; any other value clears only that skill. Returns
		// true when data was cleared.
		if(m_battlePrepareData.size() > 0 && (breakSkillID == 0
				|| breakSkillID == (((MyInteger)m_battlePrepareData.elementAt(0)).getData()))) {
			if(isAttackPrepare(m_ucActionFlag) && m_ucActionFlag == ((MyInteger)m_battlePrepareData.elementAt(1)).getData()
				&& (m_ObjType != 1 || m_eventWillToDo != EVENT_5_USESKILL)) {
				setAction(ACTION_OBJ_NORMAL, -1);
				if(m_ObjType == 1 && m_eventWillToDo != EVENT_5_USESKILL) {
					BattleBusiness.freeCastingSkill(null);
				}
			}
			m_battlePrepareData.removeAllElements();
			return true;
		}
		return false;
	}
	
	/**
	 * Static, so it is shared by all instances; getPrepareTarget sets it to 2 when prepare data
	 * exists and to 3 otherwise.
	 */
	protected static byte m_prepareTargetType = 0; 
	protected MapObject getPrepareTarget() {
		if(m_battlePrepareData.size() > 0) {
			m_prepareTargetType = 2;
			return (MapObject) m_battlePrepareData.elementAt(2);
		}
		m_prepareTargetType = 3;
		return null;
	}

	public int getPrepareSkillID() {
		if(m_battlePrepareData.size() > 0) {
			return ((MyInteger) m_battlePrepareData.elementAt(0)).getData();
		}
		return -1;
	}
	
	public MyDataType[] getPrepareSkill() {
		if(m_battlePrepareData.size() > 0) {
			return (MyDataType[])m_battlePrepareData.elementAt(4);
		}
		return null;
	}

	public MapObject getPrepareSkillTarget() {
		if(m_battlePrepareData.size() > 0) {
			return (MapObject) m_battlePrepareData.elementAt(2);
		}
		return null;
	}
	
	public ISpriteEx getPrepareEffect() {
		if(m_battlePrepareData.size() > 0) {
			return (ISpriteEx) m_battlePrepareData.elementAt(3);
		}
		return null;
	}

	/** 设置部件图片 */
	public void setISpImg(int pos, int imgId) {
		// Does nothing when there is no body sprite.
		if(pBody != null) {
			setSpriteImageID(pBody, pos, imgId);
		}
	}

	public static void setSpriteImageID(ISpriteEx pBody, int pos, int imgId) {
		ISpriteEx.setISpImg(pBody, pos, imgId);
	}
}
