/*
 * Npc is a map object whose fields are read from numbered slots of its info vector, for example 0
 * for id, 9 for look, 10 for type and 13 for state bits. The constructor marks some looks as
 * obstacle tiles. draw renders the body, life bar, name or crop tip, effects, AI dialog and task
 * flag. update handles deletion, pending events and random roaming near the spawn point. The crop
 * tip and its refresh time are static, so every crop NPC shares one tip object.
 */
package work.gameobj;

import base.utils.MyByte;
import base.utils.MyDataType;
import base.utils.MyInteger;
import base.utils.Utils;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import work.api.Const;
import work.api.ImagePointer;
import work.main.BattleBusiness;
import work.main.Business;
import work.main.GameScreen;
import work.main.MyGameCanvas;
import work.main.PacketProcess;
import work.ui.TextEx;

public class Npc extends MapObject {
	public static int EffectNpcID = -1;
	/**
	 * Flipped between 0 and 1 on each draw call.
	 */
	int indexOff = 0;
	/**
	 * Task state that selects the overhead icon in drawFlag and the marker sent by addToMiniMap.
	 */
	public byte s_taskNpcFlag;
	private String m_tipDescribe;
	public TextEx m_AIdialog_text;
	/**
	 * Start time of the AI dialog; drawAIdialog shows the text while the elapsed milliseconds stay
	 * below the text's downID.
	 */
	public long m_AIdialog_time;
	/**
	 * Drop list, passed once to BattleBusiness.ReWardMessage when the death action finishes, then
	 * cleared so it is not reported twice.
	 */
	public MyDataType[] m_ReWard;

	// 收获中，该变量控制收获提示的显示内容.
	public String cropMsg = null;
	/**
	 * When nonzero, UpdateNpcName puts the time left until this moment into the crop message.
	 */
	public long CropEndTime = 0;
	public static long updateCropTipTime = 0;
	public static TextEx CropTip = null;
	// 需要浇水的图绘ID
	public static final int ImgID_Need_Water = 9960000;
	// 虫害 的图绘ID
	public static final int ImgID_Insect_Pest = 9970000;
	// 田间杂草 的图绘ID
	public static final int ImgID_Weeds = 9980000;
	// 成熟 的图绘ID
	public static final int ImgID_Maturity = 9950000;

	/**
	 * A look whose hundred-thousands digit is 5 becomes an obstacle of type 16. For example, look
	 * 512345 gives tile index 12345 / 10 = 1234, which supplies the draw offsets.
	 */
	public Npc(int look) {
		super(0, 0, (byte) 0, look, 0, 0);
		m_ObjType = 8;
		int unlook = look / 100000;
		if (unlook == 5) {
			m_ObjType = 16;// 障碍物
			m_ucOffx = ImagePointer.getTileOffx(look % 100000 / 10);
			m_ucOffy = ImagePointer.getTileOffy(look % 100000 / 10);
		}
		m_moveSpeed = 2;
	}

	public void setNpcTipDescribe(String des) {
		m_tipDescribe = des;
	}

	/**
	 * While no description is stored, each call sends request 1147 with byte 1 and this NPC's id,
	 * and returns null for that call.
	 */
	public String getNpcTipDescribe() {
		if (m_tipDescribe == null) {
			PacketProcess.getInstance().createPacket(
					1147, new MyByte((byte) 1),
					new MyInteger(getID()));
			MyGameCanvas.setConnectNowTime(true, false);
		}
		return m_tipDescribe;
	}

	// 获取NPC的类型
	public int getNpcType() {
		return getShortParamAt(10);
	}

	// 重载绘制NPC
	public void draw(Graphics g) {
		// Subtracting the terrain height of the current tile lifts the sprite onto raised ground.
		int nScreenX = MapEx.getInstance().worldtoscreenPosX(m_Left);
		int nScreenY = MapEx.getInstance().worldtoscreenPosY(m_Top)
				- MapEx.getInstance().getHeight(m_ucmapX, m_ucmapY);
		// Anchor height for the life bar, name, dialog and flag, never less than 45 pixels even
		// for short sprites.
		int bodyHeight = 45;
		if (pBody != null) {
			bodyHeight = pBody.get_FirstAction_FirstFrame_H();
			if (bodyHeight < 45)
				bodyHeight = 45;
		}
		// Obstacles draw only their tile, with look % 10 as the tile variant, and skip every
		// overlay below.
		if (m_ObjType == 16) {
			// 障碍物
			int look = this.getLookFace();
			ImagePointer.drawMapTile(g, look % 100000 / 10, nScreenX, nScreenY,look % 10);
			return;
		}
		drawObject(g, nScreenX, nScreenY);
		int t_offsetHeight = 0;
		drawLife(g, nScreenX - 11, nScreenY - bodyHeight, 20, 4);
		if (MapEx.m_drawObjSign
				|| MapObject.getFocusedMapObjID() == getID()
				|| (checkEffectMode(8) && GameScreen.m_showNpcName)) {
			// NPCs whose look has hundred-thousands digit 9 and a crop message show the shared
			// crop tip, placed 45 pixels above the body, instead of the name.
			if (this.getIntParamAt(9) / 100000 == 9 && cropMsg != null) {
				UpdateNpcName();
				if(CropTip != null) {
					CropTip.setPospx(nScreenX - (CropTip.width >> 1), nScreenY
							- CropTip.getTotalHeight() - 45);
					CropTip.draw(g);
				}
			} else if (super.drawName(g, nScreenX, nScreenY - bodyHeight
					- Const.m_fontHeight, nScreenY) != nScreenX) {
				// When drawName's returned x differs from nScreenX, the dialog and flag below are
				// raised by one font height so they clear the name.
				t_offsetHeight = Const.m_fontHeight;
			}
		}
		if (indexOff > 0)
			indexOff = 0;
		else
			indexOff = 1;

		// 显示其特效信息
		drawEffect(g, nScreenX, nScreenY);
		// 绘制NPCAI战斗用特效
		drawBattleEffect(g, nScreenX, nScreenY, bodyHeight);
		nScreenY -= t_offsetHeight;
		drawAIdialog(g, nScreenX, nScreenY - bodyHeight);
		// Bit 0x20000 of the state adds icon 6 and shifts the task flag 12 pixels left beside it;
		// otherwise the flag is drawn only when a body sprite exists.
		if ((getIntParamAt(13) & 0x20000) != 0) {
			int battle_py = nScreenY - bodyHeight - 10;
			Utils.drawIco(6, nScreenX, battle_py, g);
			drawFlag(g, nScreenX - 12, battle_py);
		} else if (pBody != null) {
			drawFlag(g, nScreenX, nScreenY - bodyHeight - 10);
		}
	}

	// 绘制任务标示符
	public void drawFlag(Graphics g, int nScreenX, int nScreenY) {
		int startIndex = -1;
		// Maps the task state to an icon index, for example 5 to icon 1; states without a case
		// draw nothing.
		switch (s_taskNpcFlag) {
		case 1:
			startIndex = 4;
			break;
		case 2:
			startIndex = 3;
			break;
		case 3:
		case 5:
			startIndex = 1;
			break;
		case 4:
		case 6:
			startIndex = 0;
			break;
		case 7:
			startIndex = 2;
			break;
		case 8:
			startIndex = 5;
			break;
		default:
			break;
		}
		if (startIndex != -1) {
			Utils.drawIco(startIndex, nScreenX, nScreenY, g);
		}
	}

	// 重载特殊特效
	public void drawEffect(Graphics g, int nScreenX, int nScreenY) {
		super.drawEffect(g, nScreenX, nScreenY);
		// An NPC of type 0 removes itself once its effect list is empty.
		if (this.getNpcType() == 0 && effectMgr.m_vecEffect.size() == 0) {
			EntityManager.delNpc(getID(), null);
		}

	}
	
	// 绘制AIdialog
	public void drawAIdialog(Graphics g, int nScreenX, int nScreenY) {
		if (m_AIdialog_text != null) {
			if (System.currentTimeMillis() - m_AIdialog_time < m_AIdialog_text.downID) {
				// Centres the box on the NPC, then clamps it to the screen. With width 100 and x
				// 30, the left edge becomes -20, which is clamped to 1.
				nScreenX = nScreenX - (m_AIdialog_text.width >> 1);
				if (nScreenX <= 0) {
					nScreenX = 1;
				} else if (nScreenX + m_AIdialog_text.width > MyGameCanvas.cw)
					nScreenX = MyGameCanvas.cw - m_AIdialog_text.width;

				m_AIdialog_text.setPospx(nScreenX, nScreenY
						- m_AIdialog_text.height);
				Utils.drawSEMITransBK(g, nScreenX, m_AIdialog_text.py,
						m_AIdialog_text.width, m_AIdialog_text.height,
						MyGameCanvas.cw, 0);
				m_AIdialog_text.draw(g);
			} else
				m_AIdialog_text = null;
		}
	}

	// 判断该类型的NPC是否可被选中
	public static boolean isCanFocuse(int type) {
		// Types 300, 0 and 203 cannot be focused; every other type can.
		if (type != 300 && type != 0 && type != 203) {
			return true;
		}
		return false;
	}

	// 更新Npc的外观数据.
	public void updateLook() {
		// Action key is look * 1000 + 11, so look 1234 gives 1234011. The body maps that key to an
		// action index string, which is parsed to an int.
		int unlook = getIntParamAt(9) * 1000 + 11;
		String t_actIndex = null;
		if (pBody != null
				&& ((t_actIndex = pBody.getActionIndex(unlook)) != null)) {
			this.setSpriteAction(Integer.parseInt(t_actIndex));
		}
	}

	// 根据数据结构更新Npc的位置
	public void updatePosition() {
		// The returned value is discarded.
		getIntParamAt(9);
		this.setMapPosition(getShortParamAt(1), getShortParamAt(2));
		setAction(0, -1);
	}

	// 获取Npc的ID
	public int getID() {
		// Slots used here: 0 id, 1 and 2 spawn tile, 3 roam radius, 5 to 8 life and mana, 9 look,
		// 10 type, 11 name, 13 state bits, 14 level, 15 camp.
		return getIntParamAt(0);
	}

	// 获取Npc的逻辑名称
	public String getName() {
		return getStringParamAt(11);
	}

	// 获取Npc的等级
	public int getLevel() {
		return getShortParamAt(14);
	}

	// 获取Npc的外观数据
	public int getLookFace() {
		return getIntParamAt(9);
	}

	// 获取Npc的当前生命值
	public int getCurLifeValue() {
		return getIntParamAt(5);
	}

	// 设置Npc的当前生命值
	public void setCurLifeValue(int value) {
		((MyDataType) this.m_InfoData.elementAt(5)).setType(value);
	}

	// 获取Npc的最大生命值
	public int getMaxLifeValue() {
		return getIntParamAt(6);
	}

	// 设置Npc的最大生命值
	public void setMaxLifeValue(int value) {
		((MyDataType) this.m_InfoData.elementAt(6)).setType(value);
	}

	// 获取Npc的当前魔值
	public int getCurManaValue() {
		return getIntParamAt(7);
	}

	// 设置Npc的当前魔值
	public void setCurManaValue(int value) {
		((MyDataType) this.m_InfoData.elementAt(7)).setType(value);
	}

	// 获取Npc的最大魔值
	public int getMaxManaValue() {
		return getIntParamAt(8);
	}

	// 设置Npc的最大魔值
	public void setMaxManaValue(int value) {
		((MyDataType) this.m_InfoData.elementAt(8)).setType(value);
	}

	// 获取对象当前状态
	public int getEffectSign() {
		return getIntParamAt(13);
	}
	
	// 获取阵营ID
	public int getCampID() {
		return getIntParamAt(15);
	}
	
	// 设置对象当前状态
	protected void setEffectSign(int value) {
		((MyDataType) this.m_InfoData.elementAt(13)).setType(value);
	}

	// 根据阵营ID重新设置阵营关系.
	public void reSetCampRelationShip() {
		// The special enemy camp forces relation 1 and recolours the name instead of using the
		// inherited camp logic.
		if(getCampID() != User.m_enenyCampSpecial) {
			super.reSetCampRelationShip();
		}else {
			setCampRelationShip(1);
			reSetNameColor();
		}
	}
	
	public void reSetNameColor(){
		// Membership in the team PK enemy list takes precedence. Otherwise relation 0 picks colour
		// 2 and relation 1 picks colour 0, while any other relation leaves the colour unchanged.
		if(User.m_TeamPK_EnemyPerson.get(getID()) != null){//如果我在他的战队名单中，就取红色
			setNameColor(Const.colorValArray[2]);
		}else {
			int campRelation = getCampRelationShip();
			switch(campRelation) {
			case 0:
				setNameColor(Const.colorValArray[2]);
				break;
			case 1:
				setNameColor(Const.colorValArray[0]);
				break;
			}
		}
	}

	// 重载处理npc死亡事件
	protected void processObjDeadEvent() {
		super.processObjDeadEvent();
		// When the focused NPC dies with relation 0, selection moves on through
		// selectCurrentNpc(3).
		if (MapObject.m_focusMapObject != null
				&& MapObject.m_focusMapObject.getID() == getID()
				&& getCampRelationShip() == 0) {
			Business.getBusiness().selectCurrentNpc(3);
		}
	}

	public void update() {
		super.update();
		// Deletion is checked first, so a removed NPC takes no further event or movement step.
		if (deleteNpc())
			return;
		if (MapEx.getInstance().isBlock(this.m_FlightBlock, m_ucmapX, m_ucmapY))
			return;
		if (m_eventWillToDo != 0) {
			doEvent();
		} else if (!checkEffectMode(2)) {
			// Movement continues while a path remains or RandGet(30) is nonzero; only the other
			// frames may pick a new roam target.
			if ((vecFindRoad != null && vecFindRoad.size() != 0)
					|| Utils.RandGet(30) != 0) {
				AutoMove(-1);
			} else if (getNpcType() == 200 || getNpcType() == 201) {
				// 在出生点附近随机游走
				int dis = getIntParamAt(3);
				if (dis != 0) {
					// Spawn coordinates are narrowed to byte, matching the byte tile coordinates
					// passed to setTarget.
					int centerX = (byte) getShortParamAt(1);
					int centerY = (byte) getShortParamAt(2);
					// Candidates fall within dis of the current tile, but are accepted only when
					// they lie within dis of the spawn tile and are not blocked.
					int bTargetMapX = m_ucmapX + Utils.RandGet(dis * 2)
							- dis;
					int bTargetMapY = m_ucmapY + Utils.RandGet(dis * 2)
							- dis;
					int timeS = 0;
					while (true) { // 到达的位置与怪物出生位置 需要在指定格子数内
						if (Math.abs(centerY - bTargetMapY) <= dis
								&& Math.abs(centerX - bTargetMapX) <= dis
								&& !MapEx.getInstance().isBlock(
										m_FlightBlock, bTargetMapX,
										bTargetMapY)) {
							break;
						}
						bTargetMapX = m_ucmapX
								+ Utils.RandGet(dis * 2) - dis;
						bTargetMapY = m_ucmapY
								+ Utils.RandGet(dis * 2) - dis;
						timeS++;
						// After 10 rejected candidates, the NPC heads back to its spawn tile.
						if (timeS >= 10) {
							bTargetMapX = centerX;
							bTargetMapY = centerY;
							break;
						}
					}
					setTarget((byte) bTargetMapX, (byte) bTargetMapY,
							(byte) -1);
					return;
				}
			}
		}
	}

	public void addToMiniMap() {
		if (this.m_ObjType == 16)
			return;
		if (!getDrawObjectKey()) {
			return;
		}
		// Task states 2, 3, 4 and 7 are sent as they are. Other states use -6 for types 200 and
		// 201, and the raw state for every other type.
		int flag = s_taskNpcFlag;
		switch (s_taskNpcFlag) {
		case 2:
		case 3:
		case 4:
		case 7:
			break;
		default:
			switch (getNpcType()) {
			case 200:
			case 201:
				flag = -6;
				MapObject.updateMiniMapData(getID(), flag, m_ucmapX, m_ucmapY);
				return;
			default:
				MapObject.updateMiniMapData(getID(), flag, m_ucmapX, m_ucmapY);
				return;
			}
		}
		MapObject.updateMiniMapData(getID(), flag, m_ucmapX, m_ucmapY);
	}

	/**
	 * Shares npc's event object with every NPC within Manhattan distance Dis that has none. Tiles
	 * (3,4) and (5,1) are 2 + 3 = 5 apart. The method always returns 0.
	 */
	public static int Activation(Npc npc, int Dis) {
		Npc npc_;
		int dis, i;
		Vector vec = EntityManager.s_NpcDB;
		for (i = vec.size() - 1; i >= 0; i--) {
			npc_ = (Npc) vec.elementAt(i);
			dis = Math.abs(npc_.m_ucmapX - npc.m_ucmapX)
					+ Math.abs(npc_.m_ucmapY - npc.m_ucmapY);
			if (dis <= Dis) {
				if (npc_.m_eventObject == null)
					npc_.m_eventObject = npc.m_eventObject;
			}
		}
		return 0;
	}

	public boolean isContains() {
		return EntityManager.s_NpcDB.contains(this);
	}

	// 设置Npc的删除标记
	public void setDeleteSign(boolean isTrue) {
		// Clearing the mark always applies; setting it applies only when a death time is recorded
		// or the NPC is dead.
		if (!isTrue) {
			setEffectMode(1, isTrue);
			return;
		}
		if (this.m_deadTime == 0 && !isDead(false))
			return;
		setEffectMode(1, isTrue);
	}

	private boolean deleteNpc() {
		// Runs once action 4 has finished playing. The reward is reported before the delete mark
		// is checked, and a true result makes update return at once.
		if (m_ucActionFlag == 4 && !getActionContinue()) {
			if (m_ReWard != null) {// 处理一次怪掉落的道具信息.
				BattleBusiness.ReWardMessage(m_ReWard);
				m_ReWard = null;
			}
			if (this.checkEffectMode(1)) {
				EntityManager.delNpc(getID(), this);
				MapEx.getInstance().updateMapObj(this,true);
				return true;
			}
		}
		return false;
	}

	public void UpdateNpcName() {
		long nowTime = System.currentTimeMillis();
		// The static tip is rebuilt only when absent or older than 60000 ms, so all crop NPCs
		// share one rebuild per minute.
		if (CropTip == null || nowTime - updateCropTipTime > (1000 * 60)) {
			updateCropTipTime = nowTime;
			String textStr = cropMsg;
			if (CropEndTime != 0) {
				// The position of the second colon splits the message. For "A:B:C" the index is 3,
				// giving "A:B:" plus five time characters plus "C". With fewer than two colons the
				// index is -1, so the time goes in front.
				int index = cropMsg.indexOf(":", cropMsg.indexOf(":") + 1);
				textStr = cropMsg.substring(0, index + 1)
						+ Utils
								.getTimeString(
										(CropEndTime - nowTime) / 1000)
								.substring(0, 5)
						+ cropMsg.substring(index + 1, cropMsg.length());
			}
			CropTip = new TextEx(150, 80, 1000, 128, 0);
			CropTip.clean();
			CropTip.addContent(textStr);
			// Height is the content height plus a 4-pixel margin.
			CropTip.setWH(0, CropTip.getTotalHeight() + 4);
		}
	}
}
