/*
 * Client-side combat logic, held entirely in static state. Before a cast it checks the skill's
 * target, cost, weapon, seal, required status and cooldown. It then sends cast (1041), break
 * (1415) and skill-data (1311) packets through PacketProcess. Results arrive in two steps:
 * setBattleData_Effect queues per-target rows under an effect group id, and updateBattleData later
 * drains that group to play attacker actions, hit effects, numbers, HP/MP changes, forced moves
 * and status buffs. The statics are shared across calls: the channel progress-bar timing, the
 * blindness range cap, consumption modifiers, the effect table filled by loadRmsSkillData, and
 * per-group scratch values that updateBattleData resets before each group.
 */
package work.main;

import base.draw.ISpriteEx;
import base.math.Node;
import base.utils.MyByte;
import base.utils.MyDataType;
import base.utils.MyInteger;
import base.utils.MyLong;
import base.utils.MyShort;
import base.utils.MyString;
import base.utils.Utils;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import work.api.Const;
import work.api.ImagePointer;
import work.api.ObjectDatabase;
import work.gameobj.EntityManager;
import work.gameobj.ItemEx;
import work.gameobj.MapEx;
import work.gameobj.MapObject;
import work.gameobj.OtherPlayer;
import work.gameobj.Pet;
import work.gameobj.ReddukeBuffer;
import work.gameobj.User;
import work.ui.CtrlManager;

/**
 * Every field and method is static, so the lazily built instance returned by getInstance carries
 * no state of its own.
 */
public class BattleBusiness {
		
	//自由施放技能倒数量值
	public static long m_cycleSkillTime = 0;
	/**
	 * Length of the current channel in milliseconds, taken from skill[16]; drawCycleUseSkill
	 * clamps elapsed time to it, and m_cycleSkillTime of 0 hides the bar.
	 */
	public static int m_maxCycleSkillTime = 0;
	//自由施放技能倒读图
	public static ISpriteEx m_cycleSkillEffect=null;
	//失明时的技能射程限制，-1表示无限制
	public static int m_blindnessRange = -1;
	
			
	public static  BattleBusiness m_battleBusiness = null;
	
	/**
	 * setTargetBlood divides a packed value by this; a quotient of exactly 10 with no HP left
	 * flags the target for deletion, e.g. 1,000,000,000 / 100,000,000 = 10.
	 */
	private static final int LIFE_VALUE_OFFSET  = 100000000;		//生命上限的偏移量

	public static BattleBusiness getInstance()
	{
		if(m_battleBusiness == null)
		{
			m_battleBusiness = new BattleBusiness();
		}
		return m_battleBusiness;
	}
	
	/**
	 * Returns "" when the table is not loaded or the converted index is past its end;
	 * saveBattleStatus treats "" as having no status name to show.
	 */
	private static String getBattleShowStr(int iIndex) {
		iIndex=Utils.byteConvertInt(iIndex);
		if(m_battleShowStr==null){
			return "";
		}
		if (iIndex>=m_battleShowStr.length) {
			return "";
		}
		return m_battleShowStr[iIndex];
	}

	//处理攻击对象受到了打断的情况
	public static void userBreakAction(MapObject atkObj, int focID) {
		// Only cancels when focID is the object being channelled at (event 5) or the target of the
		// prepared skill; an interruption from anyone else leaves the cast running.
		if((atkObj.m_eventWillToDo == 5 && atkObj.m_eventObject !=null && atkObj.m_eventObject.getID() == focID)||
				(atkObj.getPrepareSkillTarget() != null && atkObj.getPrepareSkillTarget().getID() == focID))
		{
			atkObjFreeCycleSkill(atkObj);
		}
	}
	
	//MapObject 对象释放连续施法数据
	public static void atkObjFreeCycleSkill(MapObject atkObj)
	{
		//3.释放攻击对象原有的数据
		if(atkObj != null)
			atkObj.freePrepareData(0);
		
		//2.释放对应的连续施放施法数据
		freeCastingSkill(atkObj);
	}
	
	/**
	 * 清空战斗数据
	 */
	public static void clearBattleData()
	{
//	 	3.释放战斗对象的的自动和等待施法数据
		m_battleEffect.clear();
	 	
		// Null means only the shared progress-bar fields are reset; no object's event data is
		// touched here.
		freeCastingSkill(null);
 	 	
		// -1 means no blindness cap, which getUseSkillRange reads as unlimited.
		m_blindnessRange=-1;
		
		// Zeroed modifiers make skillConsumptionChange return its input unchanged:
		// (b+0-0)*1000/1000*1000/1000 = b.
		m_skillConsumption=new short[4][4];
	}
	
	/**
	 * Zeroing m_cycleSkillTime stops drawCycleUseSkill from drawing; with a non-null object, its
	 * event-5 (channel) data is also freed.
	 */
	public static void freeCastingSkill(MapObject atkObj){
		m_cycleSkillTime = 0;
		m_maxCycleSkillTime = 0;
		m_cycleSkillEffect=null;
		
		//2.静止等待释放的目标对象 
		if(atkObj != null)
			atkObj.freeEventData(5);	
	}
	
	/**
	 * Range is the absolute value of skill[12], lowered to the blindness cap when one is set:
	 * range 8 with cap 3 gives 3. A null skill returns the cap itself, which is -1 when not blind.
	 */
	public static int getUseSkillRange(MyDataType []useSkill)
	{	
		if (useSkill!=null) {
			int range=Math.abs(useSkill[12].getData());
			if (m_blindnessRange!=-1&&m_blindnessRange<range) {
				return m_blindnessRange;
			}else {
				return range;
			}
		}else {
			return m_blindnessRange;
		}
	}

	/**
	 * These are the tens part of skill[8]; the ones digit picks the area shape used by
	 * processSkillTargetNo.
	 */
	public static final byte SKILL_TARGET_ENEMY           		= 0x01;     //目标为敌人
    public static final byte SKILL_TARGET_FRIENDLY_NO_MINE      = 0x02;     //目标为友方,不包括自己
    public static final byte SKILL_TARGET_FRIENDLY              = 0x03;     //目标包括自己
    public static final byte SKILL_TARGET_ALL             		= 0x04;     //目标包括所有人
    public static final byte SKILL_TARGET_NO           			= 0x05;     //无目标
	
    /**
     * 得到技能的目标类型
     * @param skill
     * @return
     */
    public static int getSkillTargetType(MyDataType[] skill){
    	// e.g. skill[8] = 53 gives type 5 (no target), while 53 % 10 = 3 is the rectangle shape.
    	return skill[8].getData()/10;
    }
    
	/**
	 * 判断选中的对象是否有效
	 * @param skill
	 * @param mapobj
	 * @return
	 */
	public static boolean checkSkillTargetType(MyDataType[] skill, MapObject mapobj, boolean isMessage) {
		
		// A dead target fails any targeted type before the per-type rules run; a null target
		// passes this check and is judged in the switch.
		int ucTargetType = getSkillTargetType(skill);		
		
		 //有目标的技能要求目标必须是活对象，判断目标是否已死亡
		if (( ucTargetType != SKILL_TARGET_NO ) && mapobj!=null && mapobj.isDead(false))
        {
			if(isMessage)
				battleMessage(Const.other_str[11]);
            return false;
        }
        
		switch (ucTargetType)
        {
            case SKILL_TARGET_ENEMY:
            {
                // Camp relationship 0 is treated as hostile; positive values count as friendly in
                // the cases below.
                if(mapobj!=null && mapobj.getCampRelationShip()==0)
                {
                	//PK地图中只能攻击敌对队伍的玩家和其宠物
                	if(mapobj.m_ObjType!=8 && (MapEx.getInstance().m_Type & 1)!=0){
                		switch (mapobj.m_ObjType) {
                		case 2:
                			if(User.m_TeamPK_EnemyPerson.get(((Pet)mapobj).getOwnerID())!=null){
                				return true;
                			}
                			break;
                		case 64:
                			if(User.m_TeamPK_EnemyPerson.get(mapobj.getID())!=null){
                				return true;
                			}
                			break;
                		}
	                	if(isMessage)
							battleMessage(Const.other_str[16]);
						return false;
                	}
                	return true;
                }
                break;
            }
            // Type 2 refuses the player itself (type 1) by breaking to the failure message; any
            // other target falls through to the friendly check.
            case SKILL_TARGET_FRIENDLY_NO_MINE:
            	if(mapobj!=null && mapobj.m_ObjType==1){
            		break;
            	}
            case SKILL_TARGET_FRIENDLY:
            {
                if(mapobj!=null && mapobj.getCampRelationShip()>0)
                {
                    return true;
                }
                break;
            }
            case SKILL_TARGET_ALL:
            {
                if(mapobj!=null)
                {
                    return true;
                }
                break;
            }
            // Type 5 and any unknown type accept the target, even a null one.
            default:
            {
                return true;
            }
        }
		// Reached only through a break, meaning the target did not fit the skill's type.
		if(isMessage)
			battleMessage(Const.other_str[18]);
		return false;
	}
	
	/**
	 * 对无目标技能的处理方法
	 * @param useSkill
	 */
	public static boolean processSkillTargetNo(MapObject force, MapObject targetObj, MyDataType []useSkill)
	{
		// Handles only no-target skills. It returns true once it has dealt with the skill,
		// including when the path is blocked, and false so the caller goes on to handle targeted
		// skills.
		if(useSkill != null && getSkillTargetType(useSkill) == SKILL_TARGET_NO)
		{
			int range = getUseSkillRange(useSkill);
	    	// The cast point starts on the caster's cell and stays there when range is 0 or less,
	    	// or when the shape is not 3, 4 or 5.
	    	short mapX = (short)force.m_ucmapX;
	    	short mapY = (short)force.m_ucmapY;
	    	
			if(range > 0) //范围攻击
			{
				// The ones digit of skill[8] is the shape: 3 rectangle, 4 line, 5 sector.
				switch( useSkill[8].getData()%10 )
				{
					case 3: //矩形
					case 4: //直线
					{
//						direct 0 下 1 右 2 上 3 左
						switch(force.direct)
				    	{
				    		// Facing 0 is down, so y grows: at (10,5) with range 4, the point
				    		// becomes (10,9); facing 1 (right) would give (14,5).
				    		case 0:
				    			mapY += range;
				    			break;
				    		case 1:
				    			mapX += range;
				    			break;
				    		case 2:
				    			mapY -= range;
				    			break;
				    		case 3:
				    			mapX -= range;
				    			break;
				    	}
						break;
					}
					case 5: //扇形
					{
						//直线射程
						int off_x = 0;
						int off_y = 0;
						switch(force.direct)
				    	{
				    		case 0:
				    			off_y = 1;
				    			break;
				    		case 1:
				    			off_x = 1;
				    			break;
				    		case 2:
				    			off_y = -1;
				    			break;
				    		case 3:
				    			off_x = -1;
				    			break;
				    	}
						// Walks outward one cell at a time and stops on the last free cell before
						// the first block: with range 4 and a block at i=3, the point moves 2
						// cells.
						for(int i = 1; i <= range; i++)
						{
							if(MapEx.getInstance().isBlock(force.m_FlightBlock, mapX + i * off_x, mapY + i * off_y))
							{
								//射程中如果第一个就是障碍就直接提示路线被阻断
								if(i == 1)
								{
									// A block on the very first cell shows the message and returns
									// true with nothing saved or sent.
									battleMessage(Const.other_str[80]);
									return true;
								}
								mapX += (i-1) * off_x;
								mapY += (i-1) * off_y;
								break;
							}
							// No block over the full range, so the point lands exactly range cells
							// ahead.
							if(i == range)
							{
								mapX += i * off_x;
								mapY += i * off_y;
							}
						}
					}
				}
			}
			
			//保存技能
			saveUseSkill(force, null, useSkill);
	    	//写入数据包
			saveAoutDataSendBattleInfo(useSkill[3] instanceof MyByte ? 1 : 2,force, null, useSkill[1].getData(), useSkill[2].getData(), mapX, mapY);
			// The skill was saved and sent above with a null target, so the packet carries
			// mapX/mapY. The action is 1 when skill[3] is a MyByte and 2 otherwise.
			return true;
		}
		return false;
	}
	
	/**
	 * 直接发送数据包，保存攻击信息
	 * @param nAction 攻击动作类型号码
	 * @param force 攻击方
	 * @param targetObj 被攻击方
	 * @param idObj 技能号或攻击点ID
	 * @param nObjData 技能等级、或Modify的处理码
	 * @param targetX 无目标时的目标X坐标
	 * @param targetY 无目标时的目标Y坐标
	 */
	public static void saveAoutDataSendBattleInfo(int nAction , MapObject force, MapObject targetObj, int idObj, int nObjData, int targetX, int targetY)
	{
		// A missing force or target is sent with id 0 and type 0.
		int forceID=0;
		int targetID=0;
		int forceTypeID = 0;
		int targetTypeID = 0;
		//写入数据包
		if(force != null)
		{
			forceID = force.getID();
			forceTypeID = force.m_ObjType;
		}
		if(targetObj != null)
		{
			targetID = targetObj.getID();
			targetTypeID = targetObj.m_ObjType;
			// With a target, its cell replaces the passed coordinates, so targetX/targetY only
			// matter for no-target casts.
			targetX = targetObj.m_ucmapX;
			targetY = targetObj.m_ucmapY;
			// When both share a cell, the point moves one step in the attacker's facing, e.g. both
			// at (7,7) facing 2 (up) gives (7,6).
			if(force!=null && force.m_ucmapX == targetX && force.m_ucmapY == targetY)
			{
				//目标与攻击方重合时，修改目标坐标为身前坐标（方向为攻击方的方向）
				switch( force.direct )
				{
					case 0:
						targetY++;
						break;
					case 1:
						targetX++;
						break;
					case 2:
						targetY--;
						break;
					case 3:
						targetX--;
						break;
				}
			}
		}
		
		//先发送主角的走路数据
		Engine.packetUserWalk(EntityManager.s_pUser);
		//发送技能攻击请求
		PacketProcess.getInstance().createPacket(1041
				,new MyInteger(nAction)
				,new MyInteger(forceID)
				,new MyInteger(forceTypeID)
				,new MyInteger(targetID)
				,new MyInteger(targetTypeID)
				,new MyInteger(idObj)
				,new MyInteger(nObjData)
				,new MyShort((short)targetX)
				,new MyShort((short)targetY)
		);
	}

	
	/**
	 * 持续施放技能时被打断
	 * @param user
	 * @param key
	 */
	public static void cycleSkillBreak(MapObject user,int key){
		// Only keys that Utils.isDirectClick accepts interrupt a channel.
		if( !Utils.isDirectClick(key) )
		{
			return ;
		}		
		// Does nothing unless a channel is queued as event 5 or the prepared skill has a channel
		// time above 0.
		if( user.m_eventWillToDo!=5 && !(user.getPrepareSkill()!=null && user.getPrepareSkill()[16].getData()>0) )
		{
			return ;
		}
		
		//释放客户端相关的连续施法数据，并发包给服务器
		
		MyDataType []skill;
 		// The skill is picked before the free calls below; queued event-5 data takes priority over
 		// the prepared skill.
 		if( user.m_eventWillToDo == 5 )
 		{
			skill = user.m_eventData;
		}
		else
		{
			skill = user.getPrepareSkill();	
		}
 		
 		//释放攻击对象原有的数据
		atkObjFreeCycleSkill(user); 
		
		// Action 1 marks a player-initiated break; updateBattleData sends 2 when a repeat cast can
		// no longer be paid for.
		packetSkillBreak((short)1,user, skill);
		
	}
	
	
	/**
	 * Packet 1415 carries the action, the caster id, a zero byte, skill[1] as an int and skill[2]
	 * cut to a short.
	 */
	public static void packetSkillBreak(short action, MapObject user,MyDataType []skill){
		//		发包数据；
		PacketProcess.getInstance().createPacket(1415
				,new MyShort(action)
				,new MyInteger(user.getID())
				,new MyByte((byte)0)
				,new MyInteger(skill[1].getData())
				,new MyShort((short)skill[2].getData()));					
	}	
	
	/**
	 * 说明:把技能数据押入MapObject配合相应的动画播放
	 * 并把客户端需要的相关数据保存起来。
	 */
	public static void saveUseSkill(MapObject user, MapObject target, MyDataType []t_skill)
	{
		//释放客户端相关的连续释放技能的数据
		freeCastingSkill(user);
			
		// The cast to User means only User objects may be passed here.
		boolean isHaveHorse=((User)user).haveHorse;
		// 骑马时的此类技能及特定技能不在此处理
		if ((isHaveHorse&&t_skill[7].getData()==10)||(t_skill[7].getData()==2&&t_skill[10].getData()==1)) {
			// Mounted casts with skill[7] of 10, and skill[7] 2 with skill[10] 1, stop here after
			// freeCastingSkill, so neither channel nor prepare data is set.
			return;
		}

		//2.连续施法，设置start和end
		if( t_skill[16].getData()>0 )
		{
			//连续施法处理攻击前摇
			if( t_skill[15].getData()>0 )
			{
				// A channel with a wind-up (skill[15] > 0) cancels pathfinding and dismounts. It
				// then plays action skill[15] facing the target and keeps the skill[17] effect in
				// m_cycleSkillEffect.
				if (user.vecFindRoad!=null) {
					user.removeFindPathVec(true);
				}
				if ((isHaveHorse)) {
					((User)user).haveHorse=false;
					Engine.createMounts(0, false, user);
				}
				user.setAction(t_skill[15].getData(),MapObject.getAttackDirect(user, target));
				m_cycleSkillEffect = MapObject.createBattleEffect(t_skill[17].getData(),user,target);
			}
			
			//3.设置MapObject的eventData做为参数传过去
			user.setEventData(5,target,t_skill);
			// The basic attack (matched by skill[1] against m_skillNormal) channels without a
			// progress bar.
			if( t_skill[1].getData() != EntityManager.m_skillNormal[1].getData() )
			{	//基础攻击不显示读图
				m_cycleSkillTime = System.currentTimeMillis();
				m_maxCycleSkillTime = t_skill[16].getData();			
			}
		}
		else
		{
			//即时技能
			//4.处理添加冷却时间的技能信息信息（客户端操作的数据）
			EntityManager.m_skillCoolDown.removeElement(t_skill);
			EntityManager.m_skillCoolDown.addElement(t_skill);
			((MyLong)t_skill[22]).lData = System.currentTimeMillis();
			
			//处理公共CD
			t_skill[13].setType(-INSTANT_SKILL_PUBLIC_CD);
			
			// Just above, skill[13] was set to -1500, which isSkillCoolDown treats as cooling
			// without a message. A prepared basic attack is kept rather than replaced by an
			// instant skill.
			if( user.getPrepareSkill() !=null && user.getPrepareSkill()[1].getData() == EntityManager.m_skillNormal[1].getData() )
			{	//上一个有效技能是普通攻击，不覆盖即时技能数据的释放
				return;
			}
		}
		
			
		//5.提取技能攻击前摇信息，并设置客户端（不用覆盖普通攻击）
		switch( t_skill[7].getData() )
		{
		// For types 1, 3, 4 and 5, a skill with nonzero skill[14] aimed at a hostile target is
		// swapped for the basic attack. The skill[14] test below then reads whichever array is now
		// held; a nonzero value falls through to default and frees prepare data.
		case 1:
		case 3:
		case 4:
		case 5:
			if( t_skill[14].getData() != 0 && target != null && target.getCampRelationShip() == 0 )
			{
				t_skill = EntityManager.m_skillNormal;
			}			
			if( t_skill[14].getData() == 0 )
			{
				user.setBattlePrepareData(target,(t_skill[1].getData()),t_skill[15].getData(),t_skill[17].getData(),t_skill);
				break;
			}
		default :
			user.freePrepareData(0);
			break;
		}
	}	
	
	
	// 绘制连续使用技能的效果
	public static void  drawCycleUseSkill(Graphics g){
		// 0 means no channel is running, so nothing is drawn.
		if (m_cycleSkillTime==0) {
			return;
		}
		
		// The bar is 80 px wide and 10 px high, centred horizontally and 80 px above the bottom of
		// the buffer.
		int width=80,height=width/8;
		int px = (ReddukeBuffer.width-width)>>1,py=ReddukeBuffer.height - 80;
		
		long currTime=(System.currentTimeMillis()-m_cycleSkillTime);
		
		// Clamped so the bar stays full once the channel time has passed: max 2000 with 2600
		// elapsed draws 2000 of 2000.
		if( currTime>m_maxCycleSkillTime )
		{	
			currTime=m_maxCycleSkillTime;
		}
		MyGameCanvas.drawLoadMap(g,px,py, width, height,(int)currTime,m_maxCycleSkillTime,Const.colorValArray[3],0);
	}

	/**
	 * Stored negated in skill[13] so isSkillCoolDown can tell the public cooldown apart from a
	 * skill's own.
	 */
	public static short INSTANT_SKILL_PUBLIC_CD = 1500;	//即时技能的公共CD
	/**
	 * Maps an effect group id to the Vector of target rows queued by setBattleData_Effect;
	 * updateBattleData deletes each group as it plays it.
	 */
	private static ObjectDatabase m_battleEffect=new ObjectDatabase();
	public static  boolean m_isSend=false;			//是否已发送技能数据请求
	/**
	 * Maps skillID/1000 to {attack effect, hit effect, catch effect}, filled by loadRmsSkillData.
	 */
	private static ObjectDatabase m_skillDataRMS=new ObjectDatabase();

	/**
	 * 设置等待播放数据
	 * @param id
	 * @param data_add
	 */
	public static void setBattleData_Effect(int id,Vector data_add){
		// Rows whose [1]/10%1000 is 39 (a no-target move) must play first. For a new group, only
		// the last such row is moved to the front, and the Vector is stored as given.
		Vector data_old=(Vector)m_battleEffect.get(id);
		if (data_old==null) {
			for (int i = data_add.size()-1; i >=0; i--) {
				MyDataType []t_data=(MyDataType[])data_add.elementAt(i);
				if (t_data[1].getData()/10%1000==39) {
					data_add.removeElement(t_data);
					data_add.insertElementAt(t_data, 0);	
					break;
				}
			}
			//当前没有数据写入新数据
			m_battleEffect.add(id,data_add);
			data_old=data_add;
		}else {
			// For an existing group, rows are taken from the end backwards: type-39 rows go to the
			// front, and the others are appended in reverse, so old + [A,B] becomes old, B, A.
			for (int i = data_add.size()-1; i >=0; i--) {
				MyDataType []t_data=(MyDataType[])data_add.elementAt(i);
				if (t_data[1].getData()/10%1000==39) {
					data_old.insertElementAt(t_data, 0);	
				}else {
					data_old.addElement(t_data);
				}
			}
		}
	}
	
	private static int m_battleEffectOff=0;//指定处理数据
	private static int []m_continueAtk=null;
    private static boolean m_atkEffectUse=false;
	/**
	 * 更新战斗效果及关联数据
	 * @param netData 技能ID、攻击者ID、目标ID、自定义数据等
	 */
	public static void updateBattleData(MyDataType []netData){
		// Packed layout: ones digit is the action, /10%100 the attacker type code, /1000%100 the
		// target type code, /100000 the effect group. For 1234567 that is action 7, codes 56 and
		// 34, group 12.
		int otherData = netData[3].getData();
		int action=otherData%10;//动作，1为攻击
		int skillID=netData[0].getData();
		int idAttackEffect=0;
		int idBeHitEffect=0;
		int catchEffect=0;
		// Action 2 looks the effect table up by netData[4]/1000 instead of skillID/1000; with no
		// entry, all three effects stay 0.
		int []skillRms=(int[])m_skillDataRMS.get(action==2?netData[4].getData()/1000:skillID/1000);
		if (skillRms!=null) {
			idAttackEffect=skillRms[0];//攻击效果
			idBeHitEffect=skillRms[1];//受击效果
			catchEffect=skillRms[2];
		}
		int idAttack = netData[1].getData();
		int idTarget = netData[2].getData();
		
		short usEffectindex = (short)(otherData/100000); // 特效组号
		// 攻击者信息
		MapObject atk_obj = EntityManager.getMapObj(idAttack, Utils.getObjType((otherData/10)%100));
		// 目标信息
		MapObject target_obj = EntityManager.getMapObj(idTarget, Utils.getObjType((otherData/1000)%100));
		
		short   usEffectNum = 0;
		Vector effectData = (Vector)m_battleEffect.get(usEffectindex);
		// The group is removed before it is played, so each queued group is shown once; a missing
		// group leaves usEffectNum at 0 and skips both passes.
		m_battleEffect.del(usEffectindex); //处理过就清空
		if(effectData != null)  // 有可能是空的？
		{
			usEffectNum =(short)effectData.size(); 
		}

		byte isCheckTwo=0;
		//atk_obj state update
		if(action!=3 && idAttack==EntityManager.s_pUser.getID())//攻击者为主角时处理施法数据
		{
			MyDataType[] t_skill = atk_obj.getEventData(5);
			for (int i = 0; i < 2; i++) {
				//技能ID是唯一标识
				if(t_skill != null &&
					skillID==(action==2 ? t_skill[1].getData() : t_skill[1].getData()*1000+(t_skill[2].getData())))
				{
					// A match on the channel ends it; a match on the prepared skill restarts the
					// bar for channel skills and marks it for the cost recheck below.
					if(i==0)
					{
						freeCastingSkill(atk_obj);
					}else {
						isCheckTwo|=0x01;
						if(t_skill[16].getData()>0)
						{
							if (t_skill[1].getData() != EntityManager.m_skillNormal[1].getData()) {
								m_cycleSkillTime = System.currentTimeMillis();
								m_maxCycleSkillTime = t_skill[16].getData();			
							}
						}
					}
				}
				if (i==0) {
					t_skill = atk_obj.getPrepareSkill();
				}
			}
		}
		
		// Per-group scratch is reset here because battleAttackObjEffect and the hit pass both read
		// it.
		if (usEffectNum>0) {
			m_battleEffectOff=0;
			m_continueAtk=null;
			m_atkEffectUse=false;
			//1.动作处理
			if (atk_obj!=null) {
				// First pass: the first row whose attacker effect applies claims it, and the loop
				// breaks, so the attack animation plays at most once per group.
				for(int j = 0; j < usEffectNum; j++){
					MyDataType []effectElement=(MyDataType [])effectData.elementAt(j);
					int targerid=effectElement[0].getData();
					int nTargetTyped=effectElement[1].getData();
					int eType = nTargetTyped/10%1000;
					target_obj = EntityManager.getMapObj(targerid, Utils.getObjType((nTargetTyped/10000)%100));
					// A type-39 row proceeds even when its target object is not present.
					if (target_obj!=null || eType==39) {
						int data0=0;
						if (effectElement.length>2) {
							data0=effectElement[2].getData();
						}
						if ((action==3 || action==1 || action==2 || eType==39) && battleAttackObjEffect(nTargetTyped%10,idAttackEffect,data0, atk_obj, target_obj,idTarget,eType)) {
						    //处理攻击方特效
							if(!m_atkEffectUse){
								m_atkEffectUse=true;
								// Continuous attacks skip the single attacker effect because
								// battleAttackObjEffect already queued a chain of actions.
								if (!isContinueAtk(eType,data0)) {
									atk_obj.setBattleEffect((int)(ItemEx.convertInt(idAttackEffect)/1000),catchEffect, atk_obj, null, 0);
								}
							}
							break;
						}
					}
				}
				// If no row claimed the attacker effect and no chain was built, the attacker
				// effect still plays once.
				if(!m_atkEffectUse && m_continueAtk==null){
					m_atkEffectUse=true;
					atk_obj.setBattleEffect((int)(ItemEx.convertInt(idAttackEffect)/1000),catchEffect, atk_obj, null, 0);
				}
			}		
			
			//2.受击处理
			m_isAddMistakes=false;
			// Second pass: each row whose target object was found gets its hit effect and value
			// changes, delayed by the offset m_battleEffectOff left by the first pass.
			for(int j = 0; j < usEffectNum; j++){
				MyDataType []effectElement=(MyDataType [])effectData.elementAt(j);
				int targerid=effectElement[0].getData();
				int nTargetTyped=effectElement[1].getData();
				target_obj = EntityManager.getMapObj(targerid, Utils.getObjType((nTargetTyped/10000)%100));
				if (target_obj!=null) {
					// Missing trailing fields stay 0; fields 4 to 6 are only read when field 3
					// exists.
					int data0=0,data1=0,data2=0,nData3=0,nData4=0;
					if (effectElement.length>2) {
						data0=effectElement[2].getData();
						if (effectElement.length>3) {
							data1=effectElement[3].getData();
							if (effectElement.length>4) {
								data2=effectElement[4].getData();
							}
							if (effectElement.length>5) {
								nData3=effectElement[5].getData();
							}
							if (effectElement.length>6) {
								nData4=effectElement[6].getData();
							}
						}
					}
					setHurtObjEffect(atk_obj, target_obj,m_battleEffectOff, idBeHitEffect, catchEffect, nTargetTyped, data0,data1,data2,nData3,nData4);
				}
			}
		}
		// Once the server confirms the prepared skill, its cost is checked again; if it can no
		// longer be paid, break action 2 is sent and the cast is freed.
		if ((isCheckTwo&0x01)!=0 && atk_obj.getPrepareSkill()!=null) {//服务器返回后验证是否仍然可以施法
			if (!((User)atk_obj).skillConsumeJudgeFirst(atk_obj.getPrepareSkill(),false)) {
				packetSkillBreak((short)2,atk_obj,atk_obj.getPrepareSkill());
				BattleBusiness.atkObjFreeCycleSkill(atk_obj);
			}
		}
		
		// Every update ends with the auto-potion check on the player.
		userAutoUseItem(EntityManager.s_pUser);
	}
	
	public static  boolean m_isAutoUseItem=false;
	
	public static void userAutoUseItem(User user){
		// Runs only while effect mode 48 is set, and clears it at the end, so each trigger allows
		// one check.
		if (!user.checkEffectMode(48)) {
			return;
		}
		boolean isUse =false;
		m_isAutoUseItem=false;
		// HP refill: m_AutoAddDate[2] is the item type and [3] the threshold code, where 4 means
		// off. At 300/1000 HP, 30 is below 50 for code 2, so an item is used.
		if (user.checkEffectMode(16)&&GameScreen.m_AutoAddDate[2].getData()!=0
				&& GameScreen.m_AutoAddDate[3].getData()!=4 && (user.getCurLifeValue()*100/user.getMaxLifeValue())<getTempValue(GameScreen.m_AutoAddDate[3].getData())) {
			ItemEx t_it=EntityManager.getItemByTypeID(GameScreen.m_AutoAddDate[2].getData(), EntityManager.itemDB, true);
			if (t_it!=null) {
				// The HP item is used only when isSkillCoolDown reports its skill ready;
				// m_isAutoUseItem is true only during the gotoTalkNpc call.
				if(t_it.m_skillInfo!=null 
						&& isSkillCoolDown(t_it.m_skillInfo,false)){
					m_isAutoUseItem=true;
					MapEx.gotoTalkNpc(user, t_it.m_skillInfo);
					m_isAutoUseItem=false;
					isUse=true;
				}
			}else {
				// No matching item: the player is told, using the name held in m_AutoAddDate[1].
				User.addMsg(Const.text_str[140]+Const.text_str[141]+"，"+GameScreen.m_AutoAddDate[1].toString()+Const.text_str[142], false);
			}
		}
		// MP refill uses slots 5 to 7 the same way, and is tried only if no HP item was used in
		// this call.
		if (!isUse && user.checkEffectMode(32)&& GameScreen.m_AutoAddDate[6].getData()!=0
				&& GameScreen.m_AutoAddDate[7].getData()!=4 && (user.getCurManaValue()*100/user.getMaxManaValue())<getTempValue(GameScreen.m_AutoAddDate[7].getData())) {
			ItemEx t_it=EntityManager.getItemByTypeID(GameScreen.m_AutoAddDate[6].getData(), EntityManager.itemDB, true);
			if (t_it!=null && t_it.m_skillInfo!=null) {
				m_isAutoUseItem=true;
				MapEx.gotoTalkNpc(user, t_it.m_skillInfo);
				m_isAutoUseItem=false;
			}else {
				User.addMsg(Const.text_str[140]+Const.text_str[141]+"，"+GameScreen.m_AutoAddDate[5].toString()+Const.text_str[142], false);
			}
		}
		user.setEffectMode(48, false);
	}
	/**
	 * Codes 1, 2 and 3 give 75, 50 and 25 percent; any other code gives 100, so any value below
	 * full qualifies.
	 */
	private static int getTempValue(int value){
		switch (value) {
		case 1:
			return 75;
		case 2:
			return 50;
		case 3:
			return 25;
		default:
			return 100;
		}
	}
	/**
	 * 加入等待执行攻击效果
	 * 
	 * pAtkObj 攻击方对象
	 * pTargetObj：目标一遍用攻击后的状态设置值
	 * idAttackEffect  攻击动作ID
	 */
	private static boolean battleAttackObjEffect(int ucAttackType,int idAttackEffect,int data0, MapObject pAtkObj,MapObject pTargetObj,int targetID, int eType) {
		//是否是连续攻击
		if (!isContinueAtk(eType, data0)) {
			// Outside continuous attacks, only the last three digits of the converted id are kept;
			// battleContinueAtk trims continuous ones itself.
			idAttackEffect=(int)(ItemEx.convertInt(idAttackEffect)%1000);
		}
		int assaultOff=0;
		MyDataType[] assaultData=null;
		boolean valReturn=false;
		// Type 39 drops all pending work and faces the target. It takes the destination from data0
		// = x*1000+y (12007 gives (12,7)) and builds a 5-step, speed-20 dash unless already there.
		if(eType==39){//无目标攻击方式
			//处理效果需要改变方向
			pAtkObj.freeEventData(-1);
			pAtkObj.freeBattleData(false);
			pAtkObj.removeFindPathVec(true);
			pAtkObj.setAction(0, MapObject.getAttackDirect(pAtkObj, pTargetObj));
			//处理攻击类型
			int destX=data0/1000,destY=data0%1000;
			if(!(pAtkObj.m_ucmapX==destX && pAtkObj.m_ucmapY==destY)){
				assaultData=getAssaultData(pAtkObj,destX ,destY,20, 5,39);
				if(assaultData!=null){
					assaultOff=assaultData[0].getData();
				}
			}
			valReturn=true;
		}
		
		// A row counts only for type 39 or when its target is the packet's main target.
		if(valReturn || (pTargetObj != null && targetID == pTargetObj.getID())) //目标有效性认定
		{
			valReturn=true;
			int atkAction;
			idAttackEffect= battleContinueAtk(idAttackEffect,pAtkObj, pTargetObj,eType,data0);
			// The tens part names the attack action, played as 1000+tens: 153 gives 1015. A tens
			// part of 0 outside type 39 returns true with no animation.
			if(idAttackEffect/10==0 && eType!=39){
				return valReturn;
			}else {
				atkAction=1000+(idAttackEffect/10);
			}
			
			// An object without that action index plays default action 21 instead.
			if(pAtkObj.getActionIndex(idAttackEffect/10)==0){
				atkAction=21;
				//攻击动作数量不足问题，默认攻击动做：
			}
			
			idAttackEffect%=10;
			// Only a ones digit of 1 keeps the chosen action; 153 ends with ones digit 3 and so
			// plays 21.
			if( idAttackEffect!=1 )
			{
				atkAction = 21;
			}
			
			// An attack action already playing is reused, and its offset becomes the hit delay.
			int offset=pAtkObj.isInBattleAction(atkAction);
			if (offset!=-1) {//已经在播放攻击动作
				assaultOff=offset;
			}else {
				if (assaultOff==0) {
					pAtkObj.setAction(atkAction,MapObject.getAttackDirect(pAtkObj, pTargetObj));
					//set a continue attack data sign.
					if (isContinueAtk(eType, data0)) {//连续攻击
						int cont = Math.abs(data0)/100000000;
						int i=1;
						// Queues the remaining hits from the even slots of m_continueAtk, wrapping
						// at the end: with cont 3 and [a,la,b,lb], j=2 queues b, then j=4 wraps to
						// 0 and queues a.
						for (int j=2; i<cont;j+=2) {
							if (j>=m_continueAtk.length) {//处理数量溢出问题
								j=0;
							}
							pAtkObj.m_battleATKVec.addElement(new MyInteger(m_continueAtk[j]));
							i++;
						}
					}
				}else {
					// With a dash, the action goes into slot 4 of the dash data, which is handed
					// to the object as event 6.
					assaultData[4].setType(atkAction);
					pAtkObj.setEventData(6, pTargetObj, assaultData);
				}
				// Adds the action's effect-begin time so hit effects line up with the strike.
				assaultOff+=pAtkObj.getActionEffectBegin(atkAction);
			}
		}
		// Only a positive offset overwrites the shared delay used by the hit pass.
		if (assaultOff>0) {
			m_battleEffectOff=assaultOff;
		}
		return valReturn;
	}

	/**
	 * Types 41 and 42 always chain. Types 74 and 75 chain only when data0's digits above 10^8, the
	 * hit count, are positive.
	 */
	private static boolean isContinueAtk(int eType,int data0) {
		switch (eType) {
	    case 41:
	    case 42:
	    	return true;
	
		case 74:
		case 75:
			if (data0/100000000>0) {//连击的处理
				return true;
			}
			break;
		}
		return false;
	}
	/**
	 * The tens part packs up to three two-digit action ids. For 30215, the tens part 3021 yields
	 * 21 then 30, so m_continueAtk = [1021, length of 21, 1030, length of 30], and 215 is
	 * returned.
	 */
	private static int battleContinueAtk(int idAttackEffect,MapObject pAtkObj, MapObject pTargetObj,int eType,int data0) {
		if (isContinueAtk(eType,data0)) {
			pAtkObj.freeBattleData(false);
			if(pAtkObj.isBattleATKAction()){
				pAtkObj.setAction(0,MapObject.getAttackDirect(pAtkObj, pTargetObj));
			}
			if (idAttackEffect/10==0) {//处理仅传单动作
				// An id with no action part becomes 210 plus its ones digit, i.e. a single action
				// 21.
				idAttackEffect=210+idAttackEffect%10;
			}
			
			int temp=idAttackEffect/10;
			int cont=0;
			for (int i = 0; i < 3; i++) {
				if(temp%100!=0){
					cont++;
				}
				temp/=100;
			}
			//set a continue attack data sign.
			m_continueAtk=new int[cont*2];
			temp=idAttackEffect/10;
			cont=0;
			for (int i = 0; i < 3; i++) {
				if(temp%100!=0){
					m_continueAtk[cont++]=1000+temp%100;
					m_continueAtk[cont++]=pAtkObj.pBody.getActionLen(pAtkObj.getActionIndex(temp%100));
				}
				temp/=100;
			}
			idAttackEffect=idAttackEffect%1000;
		}
		return idAttackEffect;
	}
	private static void setHurtObjEffect(MapObject atkObj,MapObject targer,int offvalue,int idBeHitEffect,int intcatchEffect, int nTargetTyped,int data0,int data1,int data2,int nData3,int nData4) {		
		int eType=nTargetTyped/10%1000;
		// A ones digit of 1 in nTargetTyped means a hit effect is shown for this target.
		if (nTargetTyped%10==1) {
			//set a continue attack data sign.
			if (isContinueAtk(eType,data0)) {
				// Chained hits get one effect each, spaced by the action lengths in the odd slots
				// of m_continueAtk, with a 5-tick default when there is no chain.
				int cont = Math.abs(data0)/100000000;
				int t_off=0,i=0,j=1,k=5;
				while (i<cont) {
					if (m_continueAtk!=null) {
						if (j>=m_continueAtk.length) {//处理数量溢出问题
							j=1;
						}							
						k=m_continueAtk[j];	
					}
					targer.setBattleEffect(idBeHitEffect,intcatchEffect, atkObj, targer, t_off);
					t_off+=k;
					i++;
					j+=2;
				}
			}else {
				targer.setBattleEffect(idBeHitEffect,intcatchEffect, atkObj, targer, 0);
			}
		}
		// Values and statuses are processed whether or not a hit effect was shown.
		processHurtValueOrStauts(atkObj, targer, offvalue, eType, data0, data1, data2, nData3, nData4);
	}
	
	public static void processHurtValueOrStauts(MapObject atkObj,MapObject targer,int offvalue,int eType,int data0,int data1,int data2,int nData3,int nData4){
		// Numbers are styled as the player's fight when either side is the player or the player's
		// pet.
		boolean isUserAtk=(isUserAtk(atkObj)||isUserAtk(targer));
		//处理状态数据
		if (!saveBattleStatus(atkObj, targer, offvalue, isUserAtk, eType, data0, data1, data2)) {
			//阵营特殊排除处理，1为人物
			if (eType>=70 && eType<=75 && targer.m_ObjType==1) {
				// saveBattleStatus returns true only for type 50, so types 36 and 43 show their
				// name and still get here. Types 70 to 75 make no value changes on the player
				// object (type 1).
				return;
			}
			//处理掉血数值
			switch (eType) {
			
			// 22 and 38 both show a number, in style 6 for 38 and style 1 otherwise, then apply
			// the new HP from data2.
			case 22:
			case 38:
				targer.setBattleHurtValueEffect(data0, eType==38?6:1, offvalue,isUserAtk);
				setTargetBlood(targer, data0, data1, 0, data2);
				break;
			case 23://直接设置掉血
				targer.setBlood(data0,-1,0);
				break;
			// 31 shows a style-2 number and then falls into 61, which sets the mana cap mode and
			// mana.
			case 31:
				targer.setBattleHurtValueEffect(data0, 2,offvalue,isUserAtk);
			case 61://设置蓝上限
				targer.setUserLifeOrManaMode(data0, 32);
				targer.setMana(0, data1);
				break;
			case 32://掉蓝
				targer.setMana(data0, -1);
				break;
			case 33://怒气
			case 62://直接设置怒气值
				targer.setAngerp(data1);
				break;
			case 37://统一重置技能CD时间
				processSkillCoolDown(targer,data0,data1);
				break;
			case 40://指定点偷袭
				processMapObjectAssault(targer, data0/1000,data0%1000, 40);
				break;
			case 41:
			case 42:
				// data0 packs the hit count above 10^8 and the damage below: 300012345 is 3 hits
				// of 12345.
				int cont = Math.abs(data0)/100000000;
				data0=data0%100000000;
				//处理连续攻击
				MyDataType []t_data=null;
				// For the player's fights, t_data holds the first delay+1, then the gaps between
				// hits, the total damage, and a trailing 0.
				if (isUserAtk) {
					t_data=new MyDataType[cont+2];
					t_data[cont]=new MyInteger(Math.abs(data0));//总伤害值
					t_data[cont+1]=new MyInteger(0);
				}
				int t_off=0,i=0,j=1,k=5;
				while (i<cont) {
					if (t_data!=null) {
						if(i==0){
							t_data[i]=new MyByte((byte)(offvalue+1));
						}else{
							t_data[i]=new MyInteger(k);
						}
					}
					if (m_continueAtk!=null) {
						if (j>=m_continueAtk.length) {//处理数量溢出问题
							j=1;
						}							
						k=m_continueAtk[j];	
					}
					targer.setBattleHurtValueEffect(data0, eType==41?6:1, offvalue,isUserAtk);
					offvalue+=k;
					// The HP change is delayed by the sum of the gaps before the last hit, so HP
					// drops on the final hit.
					if (i<cont-1) {
						t_off+=k;						
					}
					i++;
					j+=2;
				}
				targer.setBattleContinueTotalValue(t_data);
				setTargetBlood(targer, data0, data1, t_off, data2);
				
				break;
			// 43 packs the destination as x = data0/100000 and y = data0/100%1000 and makes a
			// type-39 move.
			case 43://无目标攻击
				processMapObjectAssault(targer, data0/100000, data0/100%1000, 39);
				break;
			case 52:
			case 53:
			    // 52 and 53 set prepare data on a living attacker, and start the prepare action
			    // only when no attack action is playing.
			    if (atkObj!=null && !atkObj.isDead(false) && atkObj.setBattlePrepareData(targer, data0, data1, data2, null)) {
					if(!atkObj.isBattleATKAction()){
						atkObj.setPrepareAction();
					}
				}
				
				break;
			case 60://直接设置掉血
				setTargetBlood(targer, data0, data1, 0, data2);
				break;
			case 71://绝对值掉血
				setTargetBlood(targer, data0, data1);
				break;
			case 72:// 绝对值掉蓝
				targer.setMana(0,data0);
				break;
			case 73://强制移动对象
				setTargetPosition(targer,data0);
				break;
			case 74:// 绝对值掉血 + 绝对值掉蓝
				setTargetBlood(targer, data1, data2);
				targer.setMana(0,nData3);
				break;
			case 75://强制移动+绝对值掉血+绝对值掉蓝
				setTargetPosition(targer,data2);
				setTargetBlood(targer, data1, nData3);
				targer.setMana(0,nData4);
				break;
			}
		}
		// Objects outside the draw list do not keep attack animation data.
		if (!MapEx.getInstance().m_DrawObjVec.contains(targer)) {//清空不可见对象的攻击动画数据
			targer.removeBattleData();
		}
	}

	/**
	 * The player counts as type 1, and a pet counts only when its owner is the player.
	 */
	private static boolean isUserAtk(MapObject mapObj) {
		if (mapObj!=null) {
			switch (mapObj.m_ObjType) {
			case 1:
				return true;
			case 2:
				return ((Pet)mapObj).getOwnerID()==EntityManager.s_pUser.getID();
			}
		}
		return false;
	}

	/**
	 * 
	 * @param target
	 * @param data0 被攻击者掉血记录值
	 * @param data1 附加数据
	 * @param offset 拆分数值序列
	 * @param nData2 血量值
	 */
	private static void setTargetBlood(MapObject target,int data0, int data1, int offset, int nData2) {
		// Applies HP nData2 after the delay offset. A positive HP sets life mode 16 from data0; 0
		// or less checks data1 for the deletion flag.
		target.setBlood(0,nData2,offset);
		if (nData2>0) {
			target.setUserLifeOrManaMode(data0, 16);
		}else {
			if(data1/LIFE_VALUE_OFFSET==10){
				target.setDeleteSign(true);
			}
		}
	}
	/**
	 * Variant without a delay: deletion needs both no HP left and the flag quotient 10 in data.
	 */
	private static void setTargetBlood(MapObject target,int data, int data1) {
		target.setBlood(0,data1,0);
		if (data1<=0 && data/LIFE_VALUE_OFFSET==10) {
			target.setDeleteSign(true);
		}
	}
	private static void setTargetPosition(MapObject target,int data2) {
		// data2 = x*100000 + y*10 + mode: 1200302 gives (12,30) in mode 2, a type-40 dash.
		int posX=data2/100000,posY=(data2%100000)/10;
		switch (data2%10) {
		case 1://直接跳跃
			target.setTarget((byte)posX, (byte)posY, (byte)-1);
			break;
		case 2://指定点偷袭  40
			processMapObjectAssault(target, posX,posY, 40);
			break;
		case 3://强制无目标 39
			processMapObjectAssault(target, posX,posY, 39);
			break;
		}
	}
	/**
	 * Drops pending events, battle data and pathing first; if the object is already on the
	 * destination, nothing is queued.
	 */
	private static void processMapObjectAssault(MapObject targer,int destX, int destY,int eType) {
		targer.freeEventData(-1);
		targer.freeBattleData(false);
		targer.removeFindPathVec(true);
		if(!(targer.m_ucmapX==destX && targer.m_ucmapY==destY)){
			MyDataType[] assaultData=getAssaultData(targer,destX ,destY,20,5, eType);
			if(assaultData!=null){
				assaultData[4].setType(0);
				targer.setEventData(6, null, assaultData);
			}
		}
	}
	
	/**
	 * 判断数值是否超出±999999的范围
	 * @param value
	 * @return
	 */
	public static boolean isReduceZero(int value){
		// True when the value needs more than six digits, i.e. lies outside -999,999..999,999.
		return value>999999 || value<-999999;
	}
	//处理状态数据
	public static boolean m_isAddMistakes=false;
	/**
	 * Handles only types 36, 43 and 50, which pick the name index from data0, data0%100 and
	 * data2%100; every other type returns false at once.
	 */
	private static boolean saveBattleStatus(MapObject atkObj,MapObject targer,int offvalue,boolean isUserAtk,int eType,int data0,int data,int data2){		
		int imgindex=-1;
		//获取状态名称
		int strIndex=99;
		switch (eType) {
		case 36://需要显示特效或状态名称
			strIndex=data0;
			break;
		case 43:
			strIndex=data0%100;
			break;
		case 50:
			strIndex=data2%100;
			break;
		default :
			return false;
		}
		String statusName=getBattleShowStr(strIndex);
		// An empty name ends processing except for type 50, whose status list still updates.
		if (statusName.equals("")) {
			if (eType!=50) {
				return false;
			}
		}else {
			// Five fixed names show image markers 12, 13, 15 and 16. The remaining fixed name
			// marks the attacker once per update through m_isAddMistakes, and any other name is
			// drawn as text when GameScreen.m_showstateword is on.
			if (statusName.equals("Né tránh")) {
				imgindex=12;
			}else if (statusName.equals("Đỡ chiêu")) {
				imgindex=13;
			}else if (statusName.equals("Hụt")) {
				if (!m_isAddMistakes && isUserAtk && atkObj!=null) {//miss只显示一次
					atkObj.setBattleHurtValueEffect(0,14, offvalue,true);
					m_isAddMistakes=true;
				}
			}else if (statusName.equals("Đề kháng")) {
				imgindex=15;
			}else if (statusName.equals("Miễn dịch")) {
				imgindex=16;
			}else {
				if (GameScreen.m_showstateword) {
					targer.setBattleHurtValueEffect(statusName, offvalue,isUserAtk);
				}
			}
			if (imgindex!=-1) {
				targer.setBattleHurtValueEffect(0,imgindex, offvalue,isUserAtk);
			}
			
		}
		//处理描述数据
		if (eType==50) {
			// data packs the show index in the ones digit, the sort in /10%100, special in
			// /1000%100 and time in /100000: 500073 gives index 3, sort 7, special 0, time 5.
			Vector statusData=targer.m_battleStatusData;
			int showIndex=data%10;
			int time = data/100000;
			int sort = data/10%100;
			Object []t_newStatus=null;
			// A time above 0 builds a status record; a time of 0 means the status with this id is
			// removed below.
			if (time>0) {//新的状态
				//数据串
				long t_data2=ItemEx.convertInt(data2);
				// The converted data2 holds a sprite file id above 10^7. Below that, /10000%1000
				// picks the sprite's frame and /100%100%8 the icon.
				int datID=(int)(t_data2/10000000);
				data2=(int)(t_data2%10000000);
				ISpriteEx t_isp=null;
				if (datID>0) {
					t_isp=ISpriteEx.read_ISpriteEx(datID*10000, data2/10000%1000);
				}
				byte special=(byte)((data/1000)%100);
				// Record slots: [0] status id, [1] icon, [2] show index, [3] sort, [4] 1, [5]
				// time, [6] name, [7] sprite, [8] special.
				t_newStatus=new Object[]{new MyInteger(data0),new ImagePointer(5931010,data2/100%100%8),
					new MyInteger(showIndex),new MyInteger(sort),new MyInteger(1),new MyInteger(time),new MyString(statusName),
					t_isp,new MyByte(special)};
				// Freezing (sort 7) applies only once: it stops movement and battle data,
				// dismounts players, plays action special and greys the shortcut bar.
				if(sort==7){//冰冻特效模式	
					if(!targer.checkEffectMode(4)){
						targer.removeFindPathVec(true);
						targer.freeBattleData(true);
						targer.setEffectMode(4, true);
						//添加下马过程
						if ((targer.m_ObjType==64 || targer.m_ObjType==1)&& ((OtherPlayer)targer).haveHorse) {
							((OtherPlayer)targer).haveHorse=false;
							Engine.createMounts(0, false, targer);
						}
						targer.setAction(special, -1);
						GameScreen.getInstance().procShortCutGrayImage();
					}
				}else if(sort==11){//隐身
					addStealthStatus(targer);
				}else if(sort==14){//添加假象buff 
					addShadowBuff(targer);
				}else {
					// Seal (sort 8) and blindness (sort 10) only affect the player's own skills
					// and range.
					if (targer.getID()==EntityManager.s_pUser.getID()) {
						if (sort==8) {//技能封印
							processSkillSeal(special,1);
						}else if (sort==10) {//失明
							addBlindness(targer, special);
						}
					}
				}
			}
			//显示排序
			for (int i = statusData.size()-1; i >=0; i--) {
				Object []t_status=(Object[])statusData.elementAt(i);
				if (((MyInteger)t_status[0]).getData()==data0) {//找到数据
					if (t_newStatus==null) {
						statusData.removeElement(t_status);
						if(sort==7){//冰冻特效模式
							cancelMoveLimit(targer, statusData);
						}else if(sort==11){//隐身
							deleteStealthStatus(targer, statusData);
						}else if(sort==14){//假象buff 
							deleteShadowBuff(targer, statusData);
						}else {
							if (targer.getID()==EntityManager.s_pUser.getID()) {
								if (sort==8) {//技能封印
									delSkillSealStatus(statusData, ((MyDataType)t_status[8]).getData());
								}else if (sort==10) {//失明
									delBlindnessResetRang(statusData);
								}
							}
						}						
					}else {//数据改变的状态
						statusData.setElementAt(t_newStatus, i);
					}
					return true;
				}
			}
			// A new status goes after the last record whose slot 4 is at most the show index, or
			// to the end if none is.
			if (t_newStatus!=null) {//没有找到旧数据，添加新数据
				for (int i = statusData.size()-1; i >=0; i--) {
					Object []t_status=(Object[])statusData.elementAt(i);
					if (((MyInteger)t_status[4]).getData()<=showIndex) {//添加数据在此对象后
						statusData.insertElementAt(t_newStatus, i+1);
						return true;
					}
				}
				statusData.addElement(t_newStatus);
			}
			return true;
		}
		return false;
	}

	/**
	 * Acts only when the new range lowers the cap. A channel whose target is now out of range is
	 * broken with action 1, and an out-of-range prepared skill is dropped.
	 */
	private static void addBlindness(MapObject target,int range){
		if (setBlindnessRang(range)) {
			if (target.m_eventWillToDo==5 && target.m_eventObject!=null
					&& !MapEx.IsValidDistance(target.m_eventObject, target, getUseSkillRange(target.m_eventData))) {
				packetSkillBreak((short)1,target,target.m_eventData);
				BattleBusiness.freeCastingSkill(target);
			}
			if (target.getPrepareSkillTarget()!=null 
					&& !MapEx.IsValidDistance(target.getPrepareSkillTarget(), target, getUseSkillRange(target.getPrepareSkill()))) {
				target.freePrepareData(0);
			}
			GameScreen.getInstance().procShortCutGrayImage();
		}
	}
	
	/**
	 * The cap is rebuilt from the blindness statuses that remain; with none left, Dark_Level is
	 * reset to 0.
	 */
	private static void delBlindnessResetRang(Vector statusData){
		m_blindnessRange=-1;
		for (int i = statusData.size()-1;i>=0 ; i--) {
			Object []t_status=(Object[])statusData.elementAt(i);
			if(((MyInteger)t_status[3]).getData()==10){//失明值
				setBlindnessRang(((MyDataType)t_status[8]).getData());
			}
		}
		if (m_blindnessRange==-1) {
			GameScreen.Dark_Level = 0;
		}
		GameScreen.getInstance().procShortCutGrayImage();
	}
	
	
	
	/**
	 * Keeps the smallest range: cap 5 with a new 3 becomes 3 and returns true; a new 6 returns
	 * false.
	 */
	private static boolean setBlindnessRang(int range){//失明只保存最小值
		if(m_blindnessRange==-1 || range<m_blindnessRange){
			m_blindnessRange=range;
			return true;
		}
		return false;
	}
	
	/**
	 * Freezing is lifted only when no other sort-7 status remains on the list.
	 */
	private static void cancelMoveLimit(MapObject targer, Vector statusData){
		if(targer.checkEffectMode(4)){
			//处理同类型的状态数据
			for (int i = statusData.size()-1; i >=0; i--) {
				Object []t_status=(Object[])statusData.elementAt(i);
				if (((MyDataType)t_status[3]).getData()==7) {
					return;
				}
			}
			
			targer.setEffectMode(4, false);
			targer.setAction(0,-1);	
			//更新快捷栏灰度显示
			GameScreen.getInstance().procShortCutGrayImage();
		}
	}
	
	//假象buf
	private static void addShadowBuff(MapObject targer){
		// Only the player and other players (types 1 and 64) take this buff, and the cast to
		// OtherPlayer relies on that.
		if ((targer.m_ObjType==1||targer.m_ObjType==64) //主角和玩家
				&& !targer.checkEffectMode(64)) {
			targer.setEffectMode(64, true);
			((OtherPlayer)targer).resetShadowPos();
		}
	}
	
	/**
	 * Cleared only when no other sort-14 status remains.
	 */
	private static void deleteShadowBuff(MapObject targer, Vector statusData){
		if ((targer.m_ObjType==1||targer.m_ObjType==64) //主角和玩家
				&& targer.checkEffectMode(64)) {
			for (int i = statusData.size()-1; i >=0; i--) {
				Object []t_status=(Object[])statusData.elementAt(i);
				if (((MyDataType)t_status[3]).getData()==14) {
					return;
				}
			}
			targer.setEffectMode(64, false);
			((OtherPlayer)targer).freeShadowData();
		}
	}
	
	/**
	 * Entering stealth drops the prepared skill. A visible object is redrawn through updateMapObj
	 * and its minimap entry, keyed by the id as a string, is removed.
	 */
	private static void addStealthStatus(MapObject target){
		if (!target.checkEffectMode(128)) {
			target.setEffectMode(128, true);
			target.freePrepareData(0);
			//处理视野内隐身的变色效果
			if(MapEx.getInstance().m_DrawObjVec.contains(target) && !target.getDrawObjectKey()){ 
				MapEx.getInstance().updateMapObj(target,true);
				MapObject.MiniMapData.remove(new StringBuffer().append("").append(target.getID()).toString());
			}
		}
	}
	
	/**
	 * Leaves stealth only when no other sort-11 status remains, and redraws objects inside the
	 * area but not yet in the draw list.
	 */
	private static void deleteStealthStatus(MapObject target, Vector statusData){
		if (target.checkEffectMode(128)) {
			//处理同类型的状态数据
			for (int i = statusData.size()-1; i >=0; i--) {
				Object []t_status=(Object[])statusData.elementAt(i);
				if (((MyDataType)t_status[3]).getData()==11) {
					return;
				}
			}
			target.setEffectMode(128, false);
			//处理视野内隐身的变色效果
			if(MapEx.getInstance().checkAreaRange(target, 0, 0) && !MapEx.getInstance().m_DrawObjVec.contains(target)){
				MapEx.getInstance().updateMapObj(target,false);
			}
		}
	}
	
	/**
	 * 获取跳跃的相关数据
	 * @param atkObj
	 * @param x_new 移动到目标X坐标
	 * @param y_new	移动到目标Y坐标
	 * @param speed	移动速度
	 * @param cont 移动次数
	 * @param eType 效果类型
	 * @return
	 */
	public static MyDataType[] getAssaultData(MapObject atkObj,int x_new ,int y_new,int speed, int cont,int eType)
	{	//目标点就是角色当前站立点直接 return null
		if(x_new == atkObj.m_ucmapX && y_new == atkObj.m_ucmapY){
			return null;
		}
		// Result slots: [0] step count, [1] direction code, [2] x speed, [3] y speed, [4] action
		// (set by callers), [5] facing, which is -1 for type 39.
		MyDataType []t_testData = new MyDataType[]{new MyInteger(0), new MyInteger(0), new MyInteger(0), new MyInteger(0), new MyInteger(0), new MyInteger(eType==39?-1:atkObj.direct)};// cont speed
		
		// Diagonal moves use codes 10000 to 10003, and straight moves use Const.KEY_VALUE[2] to
		// [5].
		if(atkObj.m_ucmapY < y_new){//向下走
			if(atkObj.m_ucmapX < x_new){//向右走
				t_testData[1].setType(10003);
			}else if( atkObj.m_ucmapX==x_new ){//左右不走
				t_testData[1].setType(Const.KEY_VALUE[5]);
			}else{
				t_testData[1].setType(10001);
			}
		}else if( atkObj.m_ucmapY==y_new ){//上下不走
			if(atkObj.m_ucmapX < x_new){//向右走
				t_testData[1].setType(Const.KEY_VALUE[3]);
			}else{
				t_testData[1].setType(Const.KEY_VALUE[2]);
			}
		}else{
			if(atkObj.m_ucmapX < x_new){//向右走
				t_testData[1].setType(10002);
			}else if( atkObj.m_ucmapX==x_new ){//左右不走
				t_testData[1].setType(Const.KEY_VALUE[4]);
			}else{
				t_testData[1].setType(10000);
			}
		}
		MapEx.getInstance(); //重set目标点坐标，使对齐到每格中间不论目标点在格中哪个位子都是一样的速度
		// The target is the pixel centre of the destination cell, so every dash ends centred
		// whatever the object's offset was.
		Node posNode = MapEx.getInstance().index2worldPoint(x_new , y_new);
		posNode.x +=(MapEx.cellWidth>>1); //x的方向坐标矫正，0点是格子最左边。所以要右移
		posNode.y +=(MapEx.cellHeight>>1); //y的方向坐标矫正，0点是格子最上边。所以要下移
		
		int offset_x = Math.abs( posNode.x - atkObj.m_Left );
		int offset_y = Math.abs( posNode.y - atkObj.m_Top );
		
		int offMax = 0;
		int offMin = 0;
		int speedMin = 0;
		int cell =  0;
		if( offset_x > offset_y )
		{
			offMax = offset_x;
			offMin = offset_y;
			cell = MapEx.cellWidth;
		}
		else
		{
			offMax = offset_y;
			offMin = offset_x;
			cell = MapEx.cellHeight;
		}
		
		// Half a cell is allowed as tolerance on the longer axis.
		cell>>=1; //补齐半格防抖
		// With speed 20 and 5 steps (100 px) against 60 px and an 8 px tolerance, the steps drop
		// to 60/20 = 3. Against 150 px, 5 steps are kept and speed becomes (150+5)/5 = 31.
		if(speed*cont > offMax+cell)
		{
			cont = offMax/speed;
			if( cont==0 || offMax%speed>cell)
			{
				cont++;
			}
		}
		else
		{//次数不变，减小速度 
			speed = (offMax+cont)/cont;
		}
		
		// Adding cont before dividing rounds the minor speed up: 10 px over 3 steps gives 13/3 =
		// 4.
		offMin+=cont; //防抖
		speedMin = offMin/cont;
		t_testData[0].setType(cont);
		// The full speed goes to the axis with the larger offset.
		if( offset_x > offset_y )
		{
			t_testData[2].setType(speed);
			t_testData[3].setType(speedMin);
		}
		else
		{
			t_testData[2].setType(speedMin);
			t_testData[3].setType(speed);
		}
		
		
		return t_testData;
	}
	
	//将相应的冷却技能加入冷却时间
	public static void processSkillCoolDown(MapObject player, int skillGroupID, int cdTime)
	{
		// Group 0 is ignored, and only the player's own skills are touched.
		if(skillGroupID == 0)
		{
			return;
		}
		if(player.getID()==EntityManager.s_pUser.getID()){
			Vector skillVec = EntityManager.m_skillLearnLook;
			boolean isAdd=false;
			//通用技能冷却处理
			for(int i = skillVec.size() - 1; i >= 0; i--)
			{
				// Every learned skill and item skill in the group is updated; isAdd records
				// whether any matched.
				if(saveSkillCoolDown((MyDataType[])skillVec.elementAt(i), skillGroupID, cdTime) && !isAdd){
					isAdd=true;
				}
			}
			skillVec = EntityManager.itemDB;
			for(int i = skillVec.size() - 1; i >= 0; i--)
			{
				if(saveSkillCoolDown( ((ItemEx)skillVec.elementAt(i)).m_skillInfo, skillGroupID, cdTime) && !isAdd){
					isAdd=true;
				}
			}
			
			//没有找到对应技能时，修改或添加单独的冷却数据
			if(!isAdd){
				// With no skill matched, a standalone record (one whose skill[1] is null) for the
				// group is reused; failing that, a nonzero time creates a 23-slot record with only
				// slots 13, 18 and 22 set.
				for(int i = EntityManager.m_skillCoolDown.size()-1; i >= 0; i--)
				{
					MyDataType []coolSkill=(MyDataType [])EntityManager.m_skillCoolDown.elementAt(i);
					if(coolSkill[1]==null){//只修改没有技能数据的冷却记录
						if (saveSkillCoolDown(coolSkill, skillGroupID, cdTime)) {
							return;
						}
					}
				}	
				//没有相同的冷却记录
				if (cdTime!=0) {
					MyDataType coolSkill[] = new MyDataType[23];
					coolSkill[18]=new MyInteger(skillGroupID);
					coolSkill[13] = new MyInteger(cdTime);
			        coolSkill[22] = new MyLong(System.currentTimeMillis());
					
			        EntityManager.m_skillCoolDown.addElement(coolSkill);
			        
				}
			}
		}
	}
	
	
	private static boolean saveSkillCoolDown(MyDataType t_data[], int skillGroupID, int cdTime)
	{
		// A skill not yet cooling is added to the list unless cdTime is 0, which only reports a
		// match. An already cooling skill gets a fresh start time and a cooldown of 1 instead of
		// 0.
		if( t_data!=null && t_data[18].getData() == skillGroupID )
		{		
			if(!EntityManager.m_skillCoolDown.contains(t_data))
			{
				if( cdTime == 0 )
				{
					return true;
				}
				EntityManager.m_skillCoolDown.addElement(t_data);
			}
			
			((MyLong)t_data[22]).lData = System.currentTimeMillis();
			t_data[13].setType((cdTime==0?1:cdTime));
			
			return true;
		}
		return false;
	}

	/**
	 * Returns true only when skill[13] is 0, meaning the skill is ready.
	 */
	public static boolean isSkillCoolDown(MyDataType []t_skill,boolean isMessage)
	{
		//判断该技能是否处于冷却状态
		if( t_skill[13].getData() == 0 )
		{
			return true;
		}
		
		if( isMessage )
		{
			// The public cooldown fails silently.
			if( t_skill[13].getData() == -INSTANT_SKILL_PUBLIC_CD )
			{
				return false;
			}
			
			// Seconds left = (cooldown - elapsed)/1000; 10000 ms with 4000 elapsed gives 6.
			long cdTime = (t_skill[13].getData() - (System.currentTimeMillis() - ((MyLong)t_skill[22]).lData))/1000;
			
			// A message is shown only when at least 3 seconds remain.
			if( cdTime < 3 )
			{
				return false;
			}
			if( cdTime <= 0 )
			{
				cdTime = 1;
			}
			
			battleMessage(new StringBuffer().append("Cần hồi phục").append(cdTime).append("s").toString());
		}
		
		return false;
	}
	
	/**
	 * A skill with no cooldown that joins a cooling group inherits the rest: if the record had
	 * 10000 ms and started 4000 ms ago, the skill gets 6000 from now.
	 */
	public static void skillNewInCooldown(MyDataType []t_skill)
	{
		//刚刚学习的技能时候添加冷却
		if( t_skill[13].getData() == 0 && EntityManager.m_skillCoolDown.size() > 0)
		{//查找是否有相同技能组的冷却技能
			for(int i = EntityManager.m_skillCoolDown.size() - 1; i >= 0; i--)
			{
				MyDataType []coolSkill=(MyDataType [])EntityManager.m_skillCoolDown.elementAt(i);
				if( coolSkill[18].getData() == t_skill[18].getData() )
				{
					EntityManager.m_skillCoolDown.addElement(t_skill);
					
					((MyLong)t_skill[22]).lData = System.currentTimeMillis();
                    int coolTime=(int)(((MyLong)t_skill[22]).lData - ((MyLong)coolSkill[22]).lData);
					t_skill[13].setType(coolSkill[13].getData() - coolTime);
					// A standalone group record is removed once a real skill carries the cooldown.
					if(coolSkill[1]==null){
						EntityManager.m_skillCoolDown.removeElement(coolSkill);
					}
					
					return;
				}
			}
		}
	}
	
	/**
	 * skill[5] selects the resource (1 HP, 2 MP, 3 anger), and other values need no cost. In
	 * skill[6], a ones digit of 2 means a fixed cost, otherwise per mille of the maximum: 1502
	 * costs 150, and 1001 with max 800 costs 80.
	 */
	public static boolean isSkillConsume(MapObject user,MyDataType[] t_skill, boolean isMessage){
		int t_type = t_skill[5].getData();
		if (t_type>=1&&t_type<=3) {
			int t_life_value[]={user.getCurLifeValue(),user.getMaxLifeValue(),user.getCurManaValue(),
					user.getMaxManaValue(),user.getCurAngerp(),user.getMaxAngerp()};
			int expend=t_skill[6].getData();
			int t_comType=expend%10;
			expend/=10;
			//2表示固定值，否则为上限的千分比
			expend=getSkillConsumptionValue(t_comType==2?expend:t_life_value[(t_type-1)*2+1]*expend/1000, t_type);
			// t_type becomes zero-based here. The cost must not exceed the current value, and for
			// HP it may not equal it either, so a cast never spends the last HP.
			if (expend<=t_life_value[--t_type*2] && (t_type!=0 || expend!=t_life_value[t_type*2])) {
				return true;
			}
			if (isMessage) {
				String []t_str={Const.text_str[71],Const.text_str[70],Const.text_str[72]};
				battleMessage(new StringBuffer().append(t_str[t_type]).append(Const.other_str[72]).toString());
			}
			return false;
		}
		return true;
	}
	/**
	 * Row 0 is the general modifier and rows 1 to 3 are per resource; columns are add, subtract,
	 * percent-up and percent-down in per mille.
	 */
	public static short [][]m_skillConsumption=new short[4][4];//消耗修正数据
	private static int getSkillConsumptionValue(int baseValue,int ucType){
		//先按通用修正计算，再按对应类型修正计算
		return skillConsumptionChange(skillConsumptionChange(baseValue, 0),ucType);
	}
	private static int skillConsumptionChange(int baseValue,int ucType){
		// Base 100 with row {20,0,100,200}: (100+20)*1100/1000 = 132, then 132*800/1000 = 105.
		return (((baseValue+(m_skillConsumption[ucType][0]-m_skillConsumption[ucType][1]))
				*(1000+(int)m_skillConsumption[ucType][2]))/1000)*(1000-(int)m_skillConsumption[ucType][3])/1000;
	}
	/**
	 * The seal type is lifted from skills only when no other seal status of the same type remains.
	 */
	private static void delSkillSealStatus(Vector statusData, int sealType){
		for (int i = statusData.size()-1; i >=0; i--) {
			Object []t_status=(Object[])statusData.elementAt(i);
			if (((MyInteger)t_status[3]).getData()==8 && ((MyDataType)t_status[8]).getData()==sealType) {
				return;
			}
		}
		processSkillSeal(sealType,0);
	}
	/**
	 * add 1 seals and add 0 unseals, for learned skills and item skills alike.
	 */
	private static void processSkillSeal(int sealVal,int add){ // 添加、删除
		Vector skillVec = EntityManager.m_skillLearnLook;
		for(int i = skillVec.size() - 1; i >= 0; i--)
		{
			saveSkillSeal((MyDataType[])skillVec.elementAt(i), sealVal, add);
		}
		skillVec = EntityManager.itemDB;
		for(int i = skillVec.size() - 1; i >= 0; i--)
		{
			saveSkillSeal(((ItemEx)skillVec.elementAt(i)).m_skillInfo, sealVal, add);
		}
		GameScreen.getInstance().procShortCutGrayImage();
	}
	private static void saveSkillSeal(MyDataType []skill,int sealVal,int add){
		// skill[21] keeps the seal type in its ones digit and a sealed flag in its tens digit:
		// type 3 becomes 13 when sealed.
		if (skill!=null && skill[21].getData()%10==sealVal) {
			skill[21].setType(skill[21].getData()%10+add*10);
		}
	}	
	
	/**
	 * return false 表示有封印，释放失败
	 * @param skill
	 * @param isMessage
	 * @return
	 */
	public static boolean isSkillHaveSeal(MyDataType skill [],boolean isMessage){
		//个位表示封印类型，十位为1表示已被封印
		if (skill[21].getData()/10==1) {
			if(isMessage)
				battleMessage(Const.other_str[71]);
			return false;
		}
		return true;
	}
	
	/**
	 * Skills with both weapon fields at 0 accept any weapon.
	 */
	public static boolean isSkillWeapon(int equipType,MyDataType []skill, boolean isMessage){
		int needWeapon1=skill[19].getData();
		int needWeapon2=skill[20].getData();
		if( needWeapon1 == 0 && needWeapon2 == 0 )
		{
			return true;
		}
		
		//判断是否有符合
		if( equipType == 0 ) //空手
		{
			// Empty hands are checked as 7474, i.e. main class 7 with a tens digit of 7.
			equipType = 7474;
		}
		
		int weaponMain = equipType / 1000;
		boolean isTrue = true;
		
		if( needWeapon1 != 0 )
		{
			// Bit 1 allows main class 7, bit 2 class 6, and bit 4 class 7 with a tens digit of 7.
			if( !((needWeapon1&1) != 0 && weaponMain == 7) &&
					!((needWeapon1&2) != 0 && weaponMain == 6) &&
					!((needWeapon1&4) != 0 && weaponMain == 7 && ((equipType%100)/10) == 7))
			{
				isTrue = false;
			}
		}
		
		// needWeapon2 is a mask tested against the value Utils.getObjType returns for the hundreds
		// digit.
		if( isTrue && needWeapon2 != 0 && ( needWeapon2 & Utils.getObjType((equipType/100)%10) ) == 0 )
		{
			isTrue = false;
		}
		
		if( !isTrue && isMessage )
		{
			battleMessage(Const.other_str[70]);
		}
		
		return isTrue;
	}
	
	public static boolean isSkillNeedStatus(MapObject atkObj, MapObject target, MyDataType []skill, boolean isMessage){
		//个位表示检查自己(1)或目标(2)，除以100后为需要的状态
		Vector statusData;
		// The ones digit of skill[11] says whose statuses are checked: 1 the caster, 2 the target,
		// anything else means no requirement.
		switch (skill[11].getData()%10) {
		case 1:
			statusData=atkObj.m_battleStatusData;
			break;
		case 2:
			// A needed target status with no target fails without a message.
			if (target==null) {
				return false;
			}
			statusData=target.m_battleStatusData;
			break;
		default:
			return true;
		}
		int needStatus=skill[11].getData()/100;
		for (int i = statusData.size()-1; i >=0; i--) {
			Object []t_status=(Object[])statusData.elementAt(i);
			// Values of 10000 or more match a status id divided by 1000; smaller values match the
			// sort in slot 3.
			if (needStatus>=10000) {
				if (((MyInteger)t_status[0]).getData()/1000==needStatus) {
					return true;
				}
			}else {
				if(((MyInteger)t_status[3]).getData()==needStatus){
				return true;
			}
			}
		}
		if (isMessage) {
			battleMessage(new StringBuffer().append(skill[11].getData()%10==1?Const.other_str[40]:Const.other_str[41]).append(Const.other_str[42]).toString());
		}
		return false;
	}
	
	public static void battleMessage(String msg){
		// When window 3 is on top, the text goes to the message log; otherwise it opens a message
		// box.
		if (CtrlManager.getTopWnd() == 3) {
			User.addMsg(msg, false);
		}else {
			CtrlManager.MessageBox(msg);
		}
	}
	
	public static void ReWardMessage(MyDataType []date) {
		String str;
		// Reads (code, value) pairs; the length-1 bound keeps a value after every code. Codes 1 to
		// 8 pick a label and sign, e.g. [3,50] prints other_str[24]+"+"+"50", and unknown codes
		// skip both entries.
		for (int i = 0; i < date.length-1;) {
			switch (date[i++].getData()) {
			case 1:
				str = new StringBuffer().append(Const.button_str[134]).append(" +").toString();
				break;
			case 2:
				str = new StringBuffer().append(Const.button_str[134]).append("-").toString();
				break;
			case 3:
				str = new StringBuffer().append(Const.other_str[24]).append("+").toString();
			break;
			case 4:
				str = new StringBuffer().append(Const.other_str[24]).append("-").toString();
			break;
			case 5:
				str = new StringBuffer().append(Const.other_str[25]).append("+").toString();
				break;
			case 6:
				str = new StringBuffer().append(Const.other_str[25]).append("-").toString();
				break;
			case 7:
				str = new StringBuffer().append(Const.other_str[26]).append("+").toString();
			break;
			case 8:
				str = new StringBuffer().append(Const.other_str[26]).append("-").toString();
			break;
			default:
				i++;
				continue;
			}
			User.addMsg(new StringBuffer().append(str).append(date[i++].getData()).toString(), true);
		}
	}

	/**
	 * 读取RMS SKILL数据，并且请求服务端数据
	 * @param isTest
	 * @param rmsSkill
	 */
	public static void loadRmsSkillData(boolean isTest,byte []rmsSkill) {
		// With no stored data, a test call still requests the table with key 0.
		if (rmsSkill==null) {
			if (isTest)
			{
				BattleBusiness.m_isSend=true;
				PacketProcess.getInstance().createPacket(1311, new MyByte((byte)0x06),new MyShort((short)0));
			}
			return;
		}
		ByteArrayInputStream bis;
		DataInputStream dis;
		try {
			bis = new ByteArrayInputStream( rmsSkill );
			dis = new DataInputStream ( bis );
			if (isTest)
			{
				BattleBusiness.m_isSend=true;
				// The first short is sent as the key in a 1311 request when testing; otherwise it
				// is read and ignored.
				PacketProcess.getInstance().createPacket(1311, new MyByte((byte)0x06),new MyShort(dis.readShort()));//读取数据key
			}else {
				dis.readShort();//version 版本
			}
			// Cleared first so the table is replaced. Each record is four ints: a key, then the
			// attack, hit and catch effects, and a read error keeps the records read so far.
			BattleBusiness.m_skillDataRMS.clear();
			short cont=dis.readShort();
			for (int i = 0; i < cont; i++) {
				BattleBusiness.m_skillDataRMS.add(dis.readInt(), new int [] {dis.readInt(),dis.readInt(),dis.readInt()});// key,攻击效果，受击效果，捕获
			}
			dis.close();
			bis.close();
		} catch (Exception exception) {
		}
	}
	
	//战斗字段
	public static String []m_battleShowStr; 
}
