/*
 * Draws and updates another player on the map and keeps that player's state in step with the pet
 * it carries. The constructor sets identity and looks, and each frame update then runs a pending
 * event or idle auto-movement before moving the pet. draw stacks the body, an optional afterimage
 * trail, the name, the bar, the title or guild line and status icons, all placed from one screen
 * anchor. Stats come from indexed slots of m_InfoData. Life and mana setters also push to team
 * data while effect mode 256 is on, which reSetNameColor sets from team membership. Static helpers
 * choose a free cell for a teammate to jump to beside the leader.
 */
package work.gameobj;

import base.draw.ISpriteEx;
import base.utils.MyDataType;
import base.utils.Utils;

import javax.microedition.lcdui.Graphics;

import work.api.Const;
import work.api.ImagePointer;
import work.main.Business;
import work.main.GameScreen;

/**
 * 屏幕上其他玩家对像
 * 
 */
public class OtherPlayer extends MapObject {
	/**
	 * Loaded only by loadISprieIcon, so it can be null; draw checks this before painting the level
	 * badge.
	 */
	private static ISpriteEx m_StrenghtSprit;
	/**
	 * Shared by every instance and read once when the class is initialised, unlike
	 * m_StrenghtSprit.
	 */
	private static ISpriteEx m_pkChampionsISp = ISpriteEx.read_ISpriteEx(2090000, 0);
	private static ISpriteEx m_pkCrossISp = ISpriteEx.read_ISpriteEx(2120000, 0);

	/**
	 * Per-player sprite set by loadGodSprit; null means nothing is drawn above the player.
	 */
	private ISpriteEx m_GodSprit;
	/** 玩家宠物 */
	public Pet m_showPet = null;
	/**战队类型*/
	public byte SYN_Type = 0;
	/**是否显示称号名称*/
	public static byte DrawTitleKey = 0;
	/** 是否乘坐坐骑 */
	public boolean haveHorse = false;
	public static byte PLAYER_HORSE_POSITION = 21;
	/** 武技另一段开始动画数据 */
	public static byte[] m_actEffectBegin = null;

	/**
	 * Position, direction and look go to MapObject; the id and name are set here, and the hair
	 * part of the body sprite is then re-resolved from hair and look.
	 */
	public OtherPlayer(/** 格坐标*/
	int nMapx, int nMapy, /** 方向*/
	byte ucdirect, /** 外观*/
	int look, int hair, /** 动画编号 */
	int weapontypeId, /** 指针 */
	int id, /** 名字 */
	String name) {
		super(nMapx, nMapy, ucdirect, look, hair, weapontypeId);
		m_ID = id;
		m_Name = name;
		resetHair(hair, look);
		nameColor = Const.colorValArray[4];
		// Type 64 marks this object as another player; elsewhere type 1 is cast to User, so the
		// value decides which branches apply.
		m_ObjType = 64;

		setNormalAction();
	}

	public void resetHair(int hair, int lookFace) {
		if (pBody != null) {
			// The hair image id is built from the look digits. For example, lookFace 210000 gives
			// datHead 21, Scan 1 and sex 2, so hair 5 selects 2*10000000 + 1*1000 + 5 = 20001005.
			int datHead = (lookFace / 10000);
			int Scan = (datHead % 10);
			int sex = datHead / 10;
			ISpriteEx.setISpImg(pBody, 0, sex * 10000000 + Scan * 1000 + hair);
		}
	}

	/** 配戴元神 */
	public void loadGodSprit(int effectId) {
		// Zero clears the sprite. Otherwise the id splits into a base and an action: 50012 reads
		// sprite 50000 with action 12/10 = 1.
		if (effectId == 0) {//无
			m_GodSprit = null;
		} else
			m_GodSprit = ISpriteEx.read_ISpriteEx(effectId / 10000 * 10000, effectId % 10000 / 10);
	}

	/**设置配戴元神dgb*/
	public void setGodSpritGgb(final int nR, final int nG, final int nB, final int nRv, final int nGv, final int nBv,
			final int nREx, final int nGEx, final int nBEx, final int nRvEx, final int nGvEx, final int nBvEx) {
		// Colour tinting is ignored while no sprite is loaded, so call loadGodSprit first.
		if (null == m_GodSprit)//当前没穿元神
			return;
		m_GodSprit.setRgbImgEx(5, nR, nG, nB, nRv, nGv, nBv, nREx, nGEx, nBEx, nRvEx, nGvEx,
				nBvEx);
	}

	/** 读入其他玩家身上的武魂图标 */
	public static void loadISprieIcon() {
		m_StrenghtSprit = ISpriteEx.read_ISpriteEx(4961616, 0);
	}

	/** 绘制其他玩家 */
	public void draw(Graphics g) {
		int nScreenX = MapEx.getInstance().worldtoscreenPosX(m_Left);
		// nScreenY is the foot point lifted by the terrain height of the player's cell; every
		// overlay below is placed from it.
		int nScreenY = MapEx.getInstance().worldtoscreenPosY(m_Top) - MapEx.getInstance().getHeight(m_ucmapX, m_ucmapY);
		int bodyHeight = pBody.get_FirstAction_FirstFrame_H();
		// y is the name baseline: one font height above the top of the body's first frame, and 10
		// pixels higher when mounted.
		int y = nScreenY - bodyHeight - Const.m_fontHeight;
		int Effect = getEffectSign();
		int hvaeHorse = haveHorse ? 10 : 0;
		y -= hvaeHorse;

		// This ring is drawn before the body so the body covers it.
		if ((Effect & 0x800000) != 0) //十字环
		{
			Utils.drawISprite(m_pkCrossISp, 0, nScreenX, soleBattleEffectPosY(y + Const.m_fontHeight) + 60, g);
		}
		drawObject(g, nScreenX, nScreenY);

		int havePK = 0;
		if ((Effect & 0x1000000) != 0) //血环恶人
		{
			// When this flag is set, the guild-relation label is pushed 15 pixels right so it
			// clears the icon.
			havePK = 15;
			Utils.drawIcon(EntityManager.IconImg, 1, nScreenX + havePK, y + 20 + hvaeHorse, g);//恶人晃动图标图标
		}
		int SynNameHeight = 0;

		// The 20x4 bar starts 11 pixels left of centre, at the top of the body.
		drawLife(g, nScreenX - 11, nScreenY - bodyHeight, 20, 4);

		if (getDrawNameKey()) {
			drawName(g, nScreenX, y, nScreenY);

			if (getDrawSynKey()) {
				if ((SYN_Type & 1) != 0) //同盟
				{
					Utils.drawString(g, "Minh", nScreenX + havePK + 8, y + Const.m_fontHeight - 4, nameColor);
				} else if ((SYN_Type & 2) != 0) //敌对
				{
					Utils.drawString(g, "\u0110\u1ecbch", nScreenX + havePK + 8, y + Const.m_fontHeight - 4,
							Const.colorValArray[2]);
				}
			}

			// The level badge sits just past the right end of the centred name.
			int x = nScreenX + Const.fontSmall.stringWidth(m_Name) / 2 + 2;
			int StrenghtLevel = getStrenghtLevel();
			if (StrenghtLevel > 1 && m_StrenghtSprit != null) {
				m_StrenghtSprit.setActionEx(StrenghtLevel);
				m_StrenghtSprit.paint(x + 8, y, g);
				m_StrenghtSprit.nextActionFrame(0);
			}

			//绘制称号或战队
			//如果有称号绘制,不显示战队,否则绘制战队
			if ((DrawTitleKey == 0 && drawTitle(g, nScreenX, y)) || (draw_SYN_name(g, nScreenX, y))) {
				SynNameHeight = Const.m_fontHeight;
			}
		}

		//如果有元神,绘制元神
		if ((null != m_GodSprit) && (!isDead(false))) {
			int godY = y;
			if (haveHorse) {
				godY += 10;
			}

			m_GodSprit.paint(nScreenX + 8, godY, g);
			m_GodSprit.nextActionFrame(0);
		}

		/** 摆摊 */
		if ((Effect & 0x20000) != 0) {
			Utils.drawIco(6, nScreenX, y - SynNameHeight, g);
		} else if ((Effect & 0x80) != 0 && (MapEx.getInstance().m_Type & 0x8000800) == 0) {
			/** 采矿中 */
			Utils.drawISprite(EntityManager.MiningSprite, 0, nScreenX, y - SynNameHeight, g);
			// While the mining flag is set on a map without those type bits, the mining action is
			// forced on every drawn frame.
			setAction(5, -1);
		}
		/** PK魁首 */
		if ((Effect & 0x2000000) != 0) {
			Utils.drawISprite(m_pkChampionsISp, 0, nScreenX, y - SynNameHeight, g);
		}

		if (isATeamLeaderFlag(Effect)) {
			drawTeamLeaderFlag(g, this, nScreenX - Const.fontSmall.stringWidth(m_Name), y);
		}

		if ((Effect & 0x40000) != 0) {
			// Anchored at the top of the body rather than at the name line.
			EntityManager.RunDartImg.draw(g, nScreenX + 12, nScreenY - bodyHeight - 2, 0);
		}

		drawEffect(g, nScreenX, nScreenY);
		drawBattleEffect(g, nScreenX, nScreenY, bodyHeight);
	}

	/** ************************** 小地图中添加对象************************ */
	public void addToMiniMap() {
		// Hidden bodies are left off the minimap. Teammates get marker -3, players with a positive
		// camp relation get -4, and all others get -5.
		if (!getDrawObjectKey())
			return;
		int flag = -3;
		Business.getBusiness();
		if (Business.isInATeam(getID())) {
			flag = -3;
		} else if (getCampRelationShip() > 0)
			flag = -4;
		else
			flag = -5;

		updateMiniMapData(getID(), flag, m_ucmapX, m_ucmapY);
	}

	/** 剑客残影 */
	//主要用来计算残影点的数据
	//发现新残影点时,后点往前推一个位置的点.替换掉第一个点.
	//int :0--x 1--y 2--Action 3--curFrame 4--Direct
	private int[][] m_shadowData;

	//残影点的主人所在的默认状态
	private ISpriteEx m_shadowBody;

	/**
	 * Seeds the trail from the current pose. Row 0 takes the live position, and rows 1 and 2 copy
	 * it with the frame stepped back by one where above zero. Rows 1 and 2 are then shifted 8 and
	 * 16 pixels along the axis of the facing direction. Directions 1 and 3 also set or clear bit 2
	 * of the shadow sprite's command data, which drawObject later compares.
	 */
	public void resetShadowPos() {
		if (pBody == null)
			return;

		m_shadowData = new int[4][5];

		//第一个点
		addShadowData(m_shadowData[0], m_Left, m_Top, pBody.m_ActionPos, pBody.getCurActionFrame(), direct);

		for (int i = 1; i < 3; i++) {
			System.arraycopy(m_shadowData[i - 1], 0, m_shadowData[i], 0, m_shadowData[i].length);
			if (m_shadowData[i][3] > 0)
				m_shadowData[i][3]--;
		}

		// The shadow sprite is a separate reading of the same sprite id that shares the body's
		// image flag, so animating it does not disturb pBody.
		m_shadowBody = ISpriteEx.readSpriteEx(pBody.m_SpriteID, 1);
		m_shadowBody.m_pImgFlag = pBody.m_pImgFlag;
		m_shadowBody.setAction(m_shadowData[2][2], m_shadowData[2][3]);
		m_shadowBody.setActionCoutiune(1, true);
		switch (direct) {
			case 0:
				m_shadowData[1][1] -= 8;
				m_shadowData[2][1] -= 16;
				break;
			case 1:
				m_shadowData[1][0] -= 8;
				m_shadowData[2][0] -= 16;
				m_shadowBody.setActionCoutiune(2, true);
				break;
			case 2:
				m_shadowData[1][1] += 8;
				m_shadowData[2][1] += 16;
				return;
			case 3:
				m_shadowData[1][0] += 8;
				m_shadowData[2][0] += 16;
				m_shadowBody.setActionCoutiune(2, false);
				break;

		}
	}

	/**
	 * Dropping both fields makes drawObject skip the trail even while effect mode 64 is on.
	 */
	public void freeShadowData() {
		m_shadowData = null;
		m_shadowBody = null;
	}

	private void addShadowData(int accord[], int leftPos, int topPos, int ispAction, int fram, int dir) {
		accord[0] = leftPos;
		accord[1] = topPos;
		accord[2] = ispAction;
		accord[3] = fram;
		accord[4] = dir;
	}

	/**
	 * Called each drawn frame. If the player moved, all rows slide down one (the last row is lost)
	 * and row 0 records the new pose. If the position is unchanged but the action or direction
	 * changed, the positions of rows 1 and 2 move up into rows 0 and 1. If nothing changed, the
	 * trail collapses step by step across frames.
	 */
	private void addShadowPos(int leftPos, int topPos, int dir) {
		if (leftPos == m_shadowData[0][0] && topPos == m_shadowData[0][1]) {
			if (pBody.m_ActionPos != m_shadowData[0][2] || dir != m_shadowData[0][4]) {
				//移动点前移,再加入新点
				m_shadowData[0][0] = m_shadowData[1][0];
				m_shadowData[0][1] = m_shadowData[1][1];
				m_shadowData[1][0] = m_shadowData[2][0];
				m_shadowData[1][1] = m_shadowData[2][1];
			} else {
				//保证最后的点和经过点的最后一个点不是相同的点.
				for (int i = m_shadowData.length - 1; i > 2; i--) {
					if (m_shadowData[i][0] != 0) {
						for (int k = m_shadowData[i].length - 1; k >= 0; k--) {
							m_shadowData[i][k] = 0;
						}
						return;
					}
				}

				// Copies pose columns (action, frame, direction) toward the tail so the drawn
				// shadow catches up with the standing pose.
				if (m_shadowData[1][2] == m_shadowData[0][2] && m_shadowData[1][4] == m_shadowData[0][4]) {
					//当经过点与末点Action与Dir都相同时.
					//判断移动点的Action，和Dir是否相同,否则更新第一和第二个点
					if (m_shadowData[1][2] != m_shadowData[2][2] || m_shadowData[1][4] != m_shadowData[2][4])
						shadowDataCopy(1);
				} else {
					shadowDataCopy(1);
					shadowDataCopy(0);
				}
				return;
			}
		}
		for (int i = m_shadowData.length - 2; i >= 0; i--) {
			System.arraycopy(m_shadowData[i], 0, m_shadowData[i + 1], 0, m_shadowData[i].length);
		}

		addShadowData(m_shadowData[0], leftPos, topPos, pBody.m_ActionPos, pBody.getCurActionFrame(), direct);
	}

	/**
	 * Copies columns 2 to 4 from row resIndex to the next row and leaves position untouched;
	 * resIndex must be at most 2.
	 */
	private void shadowDataCopy(int resIndex) {
		for (int i = 2; i < 5; i++)
			m_shadowData[resIndex + 1][i] = m_shadowData[resIndex][i];
	}

	protected void drawObject(Graphics g, int nScreenX, int nScreenY) {
		if (getDrawBodyKey()) {
			if (checkEffectMode(64) && m_shadowData != null) { /** 剑客残影*/
				addShadowPos(m_Left, m_Top, direct);
				int t_index = 0;
				// The shadow is drawn at the furthest filled row (largest index above 0). When no
				// such row exists, or the player is dead, nothing is drawn.
				for (int i = m_shadowData.length - 1; i > 0; i--) {
					if (m_shadowData[i][0] != 0) {
						t_index = i;
						break;
					}
				}

				if (isDead(false))
					t_index = 0;

				if (t_index > 0) {
					boolean isTrue = true;
					// Realigns bit 2 of the shadow's command data with the recorded direction (3
					// clears it, 1 sets it). Any change forces the action to restart rather than
					// advance.
					if (m_shadowData[t_index][4] == 3) {
						if ((m_shadowBody.m_ucCmdData & 2) != 0) {
							isTrue = false;
							m_shadowBody.setActionCoutiune(2, false);
						}
					} else if (m_shadowData[t_index][4] == 1) {
						if ((m_shadowBody.m_ucCmdData & 2) == 0) {
							isTrue = false;
							m_shadowBody.setActionCoutiune(2, true);
						}
					}

					// If the action already matches, the frame advances; otherwise the shadow
					// jumps to the recorded action and frame.
					if (m_shadowBody.m_ActionPos == m_shadowData[t_index][2] && isTrue) {
						m_shadowBody.nextActionFrame(100);
					} else {
						m_shadowBody.setAction(m_shadowData[t_index][2], m_shadowData[t_index][3]);
						m_shadowBody.setActionCoutiune(1, true);
					}

					int shadowX, shadowY;
					shadowX = MapEx.getInstance().worldtoscreenPosX(m_shadowData[t_index][0]);
					shadowY = MapEx.getInstance().worldtoscreenPosY(m_shadowData[t_index][1])
							- MapEx.getInstance().getHeight(m_ucmapX, m_ucmapY);

					//优先绘制本体.
					if (shadowY > nScreenY) {
						super.drawObject(g, nScreenX, nScreenY);
						m_shadowBody.paint(shadowX, shadowY, g);
						return;
					}
					m_shadowBody.paint(shadowX, shadowY, g);
				}
			}
			super.drawObject(g, nScreenX, nScreenY);
		} else {
			// With bodies hidden by the show type, only the map effect and a fixed marker image,
			// offset -18/-8 from the anchor, are drawn.
			drawMapObjectEffect(g, nScreenX, nScreenY);
			m_objImg.draw(g, nScreenX - 18, nScreenY - 8, 0);
		}
	}

	/** 是否绘制角色名字 */
	protected boolean getDrawNameKey() {
		// Bit 1 of the show type hides names on all players except the focused one.
		if ((GameScreen.m_ShowType & 1) != 0 && MapObject.getFocusedMapObjID() != m_ID)
			return false;
		return true;
	}

	/** 是否绘制 角色 */
	protected boolean getDrawBodyKey() {
		// Show types 0 and 1 draw bodies; 2 and above use the marker in drawObject.
		if (GameScreen.m_ShowType < 2)
			return true;
		return false;
	}

	/** 是否绘制 战队名字 */
	protected boolean getDrawSynKey() {
		return true;
	}

	/** 是否显示队长标志 */
	protected boolean isATeamLeaderFlag(int EffectVal) {
		if ((EffectVal & 0x40) != 0)
			return true;
		return false;
	}

	/** ************************************************************************************************** */
	/** ********************************** public 功能 ********************************************** */
	/** ************************************************************************************************** */

	/** ************************** 取变量值 *****************************************************************/
	/** ID */
	public int getID() {
		// Getters below read fixed slots of m_InfoData by index; their types must match how each
		// slot was filled.
		return getIntParamAt(0);
	}

	/** 名字 */
	public String getName() {
		return getStringParamAt(17);
	}

	/** 战队名字 */
	public String get_SYN_name() {
		return getStringParamAt(23);
	}

	/** 等级 */
	public int getLevel() {
		return getShortParamAt(5);
	}

	/** 职业 */
	public byte getScan() {
		return getByteParamAt(19);
	}

	/** 称号名字 */
	public String getTitle() {
		return getStringParamAt(27);
	}

	/** 帮会职位 */
	public byte get_SYN_rank() {
		return getByteParamAt(21);
	}

	/** 取外观 */
	public int getLookFace() {
		return getIntParamAt(1);
	}

	/** ************************** 气血 ***********************************************/
	/** 获取当前气血 */
	public int getCurLifeValue() {
		return getIntParamAt(29);
	}

	public void setCurLifeValue(final int value) {
		((MyDataType) m_InfoData.elementAt(29)).setType(value);
		// Effect mode 256 is on only while reSetNameColor finds the player in a team. Team code 4
		// carries current life, 3 maximum life, 6 current mana and 7 maximum mana.
		if (checkEffectMode(256)) {
			Business.resetTeamMemberData(getID(), 4, value);
		}
	}

	/** 获取最大气血*/
	public int getMaxLifeValue() {
		return getIntParamAt(30);
	}

	public void setMaxLifeValue(final int value) {
		((MyDataType) m_InfoData.elementAt(30)).setType(value);
		if (checkEffectMode(256)) {
			Business.resetTeamMemberData(getID(), 3, value);
		}
	}

	/** ****************************** 魔法 ********************************************/

	/** 获取当前魔法值 **/
	public int getCurManaValue() {
		return getIntParamAt(31);
	}

	public void setCurManaValue(final int value) {
		((MyDataType) m_InfoData.elementAt(31)).setType(value);
		if (checkEffectMode(256)) {
			Business.resetTeamMemberData(getID(), 6, value);
		}
	}

	/** 获取最大魔法值 */
	public int getMaxManaValue() {
		return getIntParamAt(32);
	}

	public void setMaxManaValue(final int value) {
		((MyDataType) m_InfoData.elementAt(32)).setType(value);
		if (checkEffectMode(256)) {
			Business.resetTeamMemberData(getID(), 7, value);
		}
	}

	/** 获取 每点气血恢复*/
	public int getCurLifeResume() {
		return getShortParamAt(33);

	}

	/** 获取 每点魔法值恢复 */
	public int getCurManaResume() {
		return getShortParamAt(34);
	}

	/** 获取 最大怒气 */
	public int getMaxAngerp() {
		// The hundred-thousands digit of the look selects the cap: lookFace 110000 gives 1, so 7;
		// any other digit gives 5.
		if ((getLookFace() / 100000) % 10 == 1)
			return 7;
		return 5;
	}

	/** ************************** 阵营跟阵营关系********************************************/
	/** 阵营ID */
	public int getCampID() {
		return getIntParamAt(28);
	}

	/** 获取 阵营与定人关系 */
	public byte getCampRelationShip() {
		int id = getID();
		// A temporary enemy in the leader's team-PK list is forced to relation 0, whatever the
		// base relation is.
		if (User.m_TeamPK_EnemyPerson.get(id) != null) {//判断地图对象ID是否为当前 玩家队长的临时敌对玩家
			return 0;
		}
		return super.getCampRelationShip();
	}

	/** 设置阵营关系,并同步给宠物 */
	public void setCampRelationShip(final int relation) {
		// The pet gets the same relation, or 0 when the owner is a temporary enemy, so both match
		// what getCampRelationShip returns.
		super.setCampRelationShip(relation);
		if (m_showPet != null)
			m_showPet.setCampRelationShip((User.m_TeamPK_EnemyPerson.get(getID()) != null)
					? 0
					: relation);
	}

	/** 重设MapObject头上所现信息颜色 */
	public void reSetNameColor() {
		// Temporary enemies take colour 2. Relation 0 takes colour 7 on a map whose type bit 1 is
		// clear and colour 6 otherwise. Relation 1 takes colour 3 for teammates and 4 for others.
		// Any other relation keeps its current colour.
		if (User.m_TeamPK_EnemyPerson.get(getID()) != null) //判断地图对象ID是否为当前 玩家队长的临时敌对玩家
		{
			setNameColor(Const.colorValArray[2]);
			//在这里设定下队伍ID的显示量。
			setEffectMode(256, Business.isInATeam(getID()));
		} else {
			int campRelation = getCampRelationShip();
			switch (campRelation) {
				case 0: {
					boolean isCanPK_Map = ((MapEx.getInstance().m_Type & 1) == 0);
					setNameColor(isCanPK_Map ? Const.colorValArray[7] : Const.colorValArray[6]);
				}
					break;
				case 1: {
					//在这里设定下队伍ID的显示量。

					boolean isTeam = Business.isInATeam(getID());
					setNameColor(isTeam ? Const.colorValArray[3] : Const.colorValArray[4]);
					setEffectMode(256, isTeam);
				}
					break;
				default:
					break;
			}
		}
	}

	/** 设置名字颜色,并同步给宠物 */
	public void setNameColor(int color) {
		// The pet's name is coloured the same so the pair reads as one party.
		super.setNameColor(color);
		if (m_showPet != null)
			m_showPet.setNameColor(color);
	}

	/** ************************** 剧情状态 ************************************/
	/** 获取 武魂等级 */
	public int getStrenghtLevel() {
		return getByteParamAt(25);
	}

	/** 获取 状态效果集 */
	public int getEffectSign() {
		return getIntParamAt(2);
	}

	/** 设置 状态效果集 */
	protected void setEffectSign(final int value) {
		((MyDataType) m_InfoData.elementAt(2)).setType(value);
	}

	/** 移动速度 */
	public short getMoveSpeed() {
		// Reading the speed also pushes speed and flight data to the pet. The pet's hundreds part
		// of m_FlightBlock is kept and this player's low part is added to it.
		if (m_showPet != null) {
			m_showPet.m_moveSpeed = m_moveSpeed;
			// The pet's own hundreds part is kept and the low part of this player's m_FlightBlock
			// is added to it.
			m_showPet.m_FlightBlock = (byte) ((m_showPet.m_FlightBlock / 100 * 100) + m_FlightBlock % 100);
		}

		return m_moveSpeed;
	}

	/** 获得帮会类型  1：同盟 2：敌对 0:中立*/
	public int getSynType() {
		// Bit 1 is tested first, so a value with both bits set reads as 1.
		if ((SYN_Type & 1) != 0)
			return 1;
		else if ((SYN_Type & 2) != 0)
			return 2;
		else
			return 0;
	}

	/** 刷新是否可以跳跃 */
	public void setFlightBlock(final int effectVal) {
		// The hundreds part is kept aside while the low part is reset from effect bit 0x2000. For
		// example, 101 with the bit clear gives sign 100 and low part 0; the pet receives its own
		// hundreds plus 0, and this player ends at 100.
		byte sign = (byte) ((m_FlightBlock / 100) * 100);

		if ((effectVal & 0x2000) != 0)
			m_FlightBlock = 1;
		else
			m_FlightBlock = 0;
		if (m_showPet != null) {
			m_showPet.m_FlightBlock = (byte) ((m_showPet.m_FlightBlock / 100 * 100) + m_FlightBlock);
		}

		m_FlightBlock += sign;
	}

	/** 是否绘制帮会名字或称号,角色帮会信息显示 */
	private boolean draw_SYN_name(Graphics g, int nScreenX, int nScreenY) {
		byte synRank = get_SYN_rank();
		// Shown when the rank is nonzero and the object is type 1 or bit 2 of user_show_sign is
		// clear. Rank 1 appends the extra text from other_str; other ranks show the guild name
		// alone.
		if (synRank != 0 && (m_ObjType == 1 || (User.user_show_sign & 2) == 0)) {
			String syn_rank_Name;

			if (synRank == 1)
				syn_rank_Name = Const.other_str[429];
			else
				syn_rank_Name = "";

			syn_rank_Name = get_SYN_name() + syn_rank_Name;

			// The line is centred on nScreenX one font height above the name line, and the
			// previous graphics colour is restored afterwards.
			nScreenX = nScreenX - Const.fontSmall.stringWidth(syn_rank_Name) / 2;
			nScreenY = nScreenY - Const.m_fontHeight;
			int col = g.getColor();
			Utils.drawString(g, syn_rank_Name, nScreenX, nScreenY, nameColor);
			g.setColor(col);
			return true;
		}
		return false;
	}

	private boolean drawTitle(Graphics g, int nScreenX, int nScreenY) {
		String title = getTitle();
		// A null or empty title draws nothing and returns false, so draw falls through to the
		// guild line.
		if (title != null && !title.equals("")) {
			nScreenX -= Const.fontSmall.stringWidth(title) / 2;
			nScreenY -= Const.m_fontHeight;
			Utils.drawString(g, title, nScreenX, nScreenY, nameColor);
			return true;
		}
		return false;
	}

	/** 绘制队长标志 */
	private void drawTeamLeaderFlag(Graphics g, OtherPlayer otherPlayer, int nScreenX, int nScreenY) {
		// The text position moves right by a third of the name width. The icon is placed left of
		// it by the width of the count string plus 15, so an empty string keeps the icon close to
		// the name.
		nScreenX += Const.fontSmall.stringWidth(m_Name) / 3;
		String numbersStr;
		numbersStr = DrawTeamString(otherPlayer, g, nScreenX + 4, nScreenY);

		Utils.drawIcon(EntityManager.TeamIconImg, 2,
				nScreenX - Const.fontSmall.stringWidth(numbersStr) - 15, nScreenY + 3, g);//对方队长图标
	}

	/**渲染队伍人数信息*/
	protected String DrawTeamString(OtherPlayer otherPlayer, Graphics g, int nScreenX, int nScreenY) {

		// When enabled, this builds the slot-12 byte value, a slash and 9; the result is returned
		// to the caller.
		if (Const.S_SHOWOTHERTEAMLEADERMEMBERNUM) {
			StringBuffer sb = new StringBuffer();
			Utils.AppendStr(sb, otherPlayer.getByteParamAt(12));
			Utils.AppendStr(sb, "/");
			Utils.AppendStr(sb, 9L);
			return sb.toString();
		} else {
			return "";
		}
	}

	/**获得人物技术图片*/
	public static ImagePointer getPlayerStrengImg(int strengLev) {
		//根据等级显示动画
		return new ImagePointer(4961616, strengLev);
	}

	/** 同步队伍玩家移动 */
	public static void teamWalkJump(final OtherPlayer player, final int newMapX, final int newMapY, final byte oldDir) {
		// Moves straight to the new cell without walking and keeps the old direction. Only type 1
		// (the local User) also starts moving and re-centres the map view.
		player.setMapPosition(newMapX, newMapY);
		player.oldDirect = oldDir;
		player.setNormalAction();
		//设定它跳到X，Y上来
		if (player.m_ObjType == 1) {
			((User) player).isMove(true);
			MapEx.getInstance().centerToMapObject(player);
		}
	}

	public static int tempX = 0;
	public static int tempY = 0;

	/** 根据队长方向，决策一个可行方向 */
	private static boolean findFollowPosByDirection(final byte ojbType, int mx, int my, final int ndirect, int dis) {
		switch (ndirect) {
			case 0:
				my += dis;
				mx += dis;
				break;
			case 1:
				mx += dis;
				my -= dis;
				break;
			case 2:
				my -= dis;
				mx -= dis;
				break;
			case 3:
				mx -= dis;
				my += dis;
				break;
		}
		if (!MapEx.getInstance().isBlock(ojbType, mx, my)) { //无阻碍
			tempX = mx;//存入临时点
			tempY = my;
			return true;
		}
		return false;
	}

	/**
	 * Shared scratch order. If ndirect is outside 0 to 3, the order left by the previous call is
	 * reused.
	 */
	private static byte dirIndex[] = new byte[4];

	/** 根据队长人位置，得到一个可以合适可行的队员坐标 */
	public static boolean getNewPositionFollowTeamLeader(final byte ojbType, /* 对象类型 */
	final int otherMapX, final int otherMapY, /* 目标格位置 */
	final int ndirect, /* 目标方向  */
	final int oldDirect, /* 自己方向(备用) */
	final int offSetNum) /* 偏移个数 */
	{
		// Gives the order in which the four diagonals are tried. For leader direction 0, direction
		// 2 is tried first, so leader (10,10) with offset 1 tests (9,9), and the leader's own
		// facing diagonal is tried last. The first free cell is left in tempX/tempY.
		switch (ndirect) {
			case 0:
				dirIndex[0] = 2;
				dirIndex[1] = 3;
				dirIndex[2] = 1;
				dirIndex[3] = 0;
				break;
			case 1:
				dirIndex[0] = 3;
				dirIndex[1] = 0;
				dirIndex[2] = 2;
				dirIndex[3] = 1;
				break;
			case 2:
				dirIndex[0] = 0;
				dirIndex[1] = 3;
				dirIndex[2] = 1;
				dirIndex[3] = 2;
				break;
			case 3:
				dirIndex[0] = 1;
				dirIndex[1] = 0;
				dirIndex[2] = 2;
				dirIndex[3] = 3;
				break;
		}

		if (dirIndex != null) {
			for (int i = 0; i < 4; i++) {
				if (findFollowPosByDirection(ojbType, otherMapX, otherMapY, dirIndex[i], offSetNum)) {
					return true; //找到一个可行的
				}
			}
		}
		return false;
	}

	/** 设置宠物 */
	public void setShowPet(Pet pet) {
		// Clears the old pet's back-link before linking the new one, so at most one pet points
		// back at this player.
		if (m_showPet != null)
			m_showPet.Owner = null;

		m_showPet = pet;

		if (pet != null)
			pet.Owner = this;
	}

	public Pet getShowPet() {
		return m_showPet;
	}

	/** 动作 */
	public void update() {
		// A pending event takes the place of idle movement for this tick. The pet updates after
		// its owner so it follows the owner's new position.
		super.update();
		if (m_eventWillToDo != 0)
			doEvent();
		else
			Auto();

		if (m_showPet != null) {
			m_showPet.update();
			m_showPet.followObject_moveTo(this);
		}
	}

	/** 自运行 */
	protected void Auto() {
		// Idle movement runs only when the current cell is not blocked for this player's flight
		// value.
		if (!MapEx.getInstance().isBlock(m_FlightBlock, m_ucmapX, m_ucmapY)) {
			AutoMove(-1);
		}
	}

	/** 判断是否已在EntityManager.s_OtherPlayerDB上面 */
	public boolean isContains() {
		return EntityManager.s_OtherPlayerDB.contains(this);
	}

	/** 获得你身上武技的另一段开始动画 */
	public int getActionEffectBegin(int action) {
		// Only the last three digits select the entry. The table is three equal segments, one per
		// profession group, and actions 21 to 61 pair up into slots (action-21)/2. For example,
		// action 1025 gives 25, which is slot 2; in a 30-byte table with group 1 that reads index
		// 10+2 = 12. Anything outside the table returns 3.
		action %= 1000;
		if (m_actEffectBegin != null) {
			int profession = getLookFace() / 10000; //职业
			switch (profession) {
				case 13:
				case 14:
				case 24: {
					profession = 1;
				}
					break;
				case 22:
				case 26:
				{
					profession = 2;
				}
					break;
				default: {
					profession = 0;
				}
					break;
			}
			if (action >= 21 && action <= 61 && ((action - 21) >> 1) < (m_actEffectBegin.length
																												/ 3)) {
				return m_actEffectBegin[profession * (m_actEffectBegin.length / 3)
						+ ((action - 21) >> 1)];
			}
		}
		//默认值
		return 3;
	}

	/** 战斗效果根据是否乘坐坐骑调整Y坐标 */
	protected int changeBattleEffectPosY(int posY) {
		// Mounted players move general battle effects up 17 pixels.
		if (!haveHorse) {
			return posY;
		}
		return posY - 17;
	}

	/** 单体战斗效果结合是否乘坐坐骑调整绘制的Y坐标 */
	protected int soleBattleEffectPosY(int posY) {
		// Single-target effects move down 20 pixels when mounted, the opposite way to
		// changeBattleEffectPosY.
		if (!haveHorse) {
			return posY;
		}
		return posY + 20;
	}
}
