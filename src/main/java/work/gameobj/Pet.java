/*
 * A pet is a map object whose fields are read by index from its inherited info vector, such as
 * owner ID at 2 and current life at 14. followObject_setPosTo puts it on its owner's follow spot
 * at once, while followObject_moveTo walks it there, and both read that spot from OtherPlayer's
 * static tempX and tempY. Removal takes two steps: setDeleteSign sets effect mode 1, then update
 * drops the pet from the map.
 */
package work.gameobj;

import base.utils.MyDataType;

import javax.microedition.lcdui.Graphics;

import work.api.Const;
import work.api.ImagePointer;
import work.main.GameScreen;

public class Pet extends MapObject 
{
	public OtherPlayer Owner;			//宠物的主人
	/**
	 * Star level is the effects score divided by this with integer division, so a score of 35000
	 * gives star 3.
	 */
	public static short STAR_COEFFICIENT = (short)10000;
	public Pet(int m_ID,int owen,int lookface,int m_nEffectsFlag)
	{
		super(0,0,(byte)0,lookface,0,owen);
		 Owner= null;
		 this.m_ID=m_ID;
		 m_ObjType = 2;
		 nameColor = Const.colorValArray[0];
	} 
	public void draw(Graphics g)
	{
		int nScreenX = MapEx.getInstance().worldtoscreenPosX(m_Left);
		// Screen Y is lifted by the terrain height of the pet's tile.
		int nScreenY = MapEx.getInstance().worldtoscreenPosY(m_Top)-MapEx.getInstance().getHeight(m_ucmapX, m_ucmapY);
		int bodyHeight = pBody.get_FirstAction_FirstFrame_H();
		// The name baseline sits one font height above the top of the first body frame.
		int y = nScreenY - bodyHeight-Const.m_fontHeight;
		if(getDrawBodyKey())
			drawObject(g, nScreenX, nScreenY);
		else
		{
			drawMapObjectEffect(g,nScreenX,nScreenY);
			MapObject.m_objImg.draw(g, nScreenX-18,nScreenY-8, 0);
		}
		drawLife(g,nScreenX-11,nScreenY-bodyHeight,20,4);
		// The name is shown when bit 0 of m_ShowType is clear, and always for the local user's own
		// pet.
		if((GameScreen.m_ShowType&1) == 0 || getOwnerID() == EntityManager.s_pUser.getID())
			super.drawName(g,nScreenX,y,nScreenY);
		drawBattleEffect(g,nScreenX,nScreenY,bodyHeight);
	}
	
	public void addToMiniMap()
	{

	}
	/**
	 * 宠物ID
	 * @return 宠物ID
	 */
	public int getID(){
		return getIntParamAt(0);
	}
	/**
	 * 宠物名称
	 * @return 宠物名称
	 */
	public String getName(){
		return getStringParamAt(3);
	}
	/**
	 * 等级
	 * @return 等级
	 */
	public int getLevel(){
		return getShortParamAt(4);
	}
	/**
	 * 属性点数
	 * @return
	 */
	public String getStrength(){
		return getStringParamAt(10);
	}
	/**雷达下标**/
	public int getFlag(){
		return getByteParamAt(18);
	}
	/**宠物星级**/
	public int getStarLevel()
	{
		return getPetEffectsScore()/STAR_COEFFICIENT;
	}
	/**宠物效果分值**/
	public int getPetEffectsScore(){
		return getIntParamAt(7);
	}
	/**头像**/
	public int getLookFace(){
		return getIntParamAt(1);
	}
	/**当前生命值**/
	public int getCurLifeValue(){
		return getIntParamAt(14);
	}
	/**设置当前生命值**/
	public void setCurLifeValue(int value){
		((MyDataType)m_InfoData.elementAt(14)).setType(value);
	}
	/**最大生命值**/
	public int getMaxLifeValue(){
		return getIntParamAt(15);
	}
	/**设置最大生命值**/
	public void setMaxLifeValue(int value){
		((MyDataType)m_InfoData.elementAt(15)).setType(value);
	}
	/**当前法力值**/
	public int getCurManaValue(){
		return getIntParamAt(16);
	}
	/**设置当前法力值**/
	public void setCurManaValue(int value){
		((MyDataType)m_InfoData.elementAt(16)).setType(value);
	}
	/**最大法力值**/
	public int getMaxManaValue(){
		return getIntParamAt(17);
	}
	/**设置最大法力值**/
	public void setMaxManaValue(int value){
		((MyDataType)m_InfoData.elementAt(17)).setType(value);
	}
	public int getCurLifeResume(){
		return getShortParamAt(11);
	}
	public int getCurManaResume(){
		return getShortParamAt(12);
	}
	public byte getCampRelationShip(){
		if(Owner != null)return Owner.getCampRelationShip();
		return super.getCampRelationShip();
	}
	public byte getFightFlag()
	{
		return getByteParamAt(5);
	}
	public int getOwnerID(){
		return getIntParamAt(2);
	}
	
	public short getEudemonType(){
		return getShortParamAt(8);
	}
	public short getEudemon_EVO_type(){
		return getShortParamAt(6);
	}
	/**宠物头像取值规则*/
	public static ImagePointer getEudPhotoImg(Pet pet,int nPhoto){		
		// The nPhoto argument is used only when pet is null; otherwise index 9 of the pet's data
		// replaces it.
		if (pet != null) {
			nPhoto = pet.getIntParamAt(9);
		}
		return ItemEx.getItemTypeImageIndex(nPhoto);
	}
			
	public static String getEudTypeName(int eudType){
		final String[] strName = {"灵长类","四足兽","精怪类","肉食兽","飞虫类","走禽类","人型类","四蹄类","漂浮幽灵"};
		// Types map to names in groups of ten, so 30 gives index 2; eudType must be 10 to 99 or
		// the index falls outside the array.
		return strName[(eudType/10)-1];
	}
	public void followObject_setPosTo(OtherPlayer owner)
	{	
		//设置新位置
		if(OtherPlayer.getNewPositionFollowTeamLeader(m_FlightBlock,owner.m_ucmapX,owner.m_ucmapY,owner.direct,0,owner.haveHorse?3:2))
			setMapPosition(OtherPlayer.tempX, OtherPlayer.tempY);
		else
			setMapPosition(owner.m_ucmapX, owner.m_ucmapY);
	}
	public void followObject_moveTo(OtherPlayer owner)
	{
		// No following happens while an event is pending or effect mode 2 is set.
		if(m_eventWillToDo != 0 || checkEffectMode(2))
			return;
		
		int ownerX = owner.m_ucmapX, ownerY = owner.m_ucmapY;
		int newX = ownerX, newY = ownerY;
		//获取跟随位置
		if(OtherPlayer.getNewPositionFollowTeamLeader(m_FlightBlock,ownerX,ownerY,owner.direct,0,owner.haveHorse?3:2))
		{
			newX = OtherPlayer.tempX;
			newY = OtherPlayer.tempY;
		}
		// Already on the spot, so action flag 1 is reset to the normal action.
		if(newX == m_ucmapX && newY == m_ucmapY)
		{
			if(m_ucActionFlag == 1)
				setNormalAction();
			return;
		}
		//不在移动管理列表中
		if(!MapEx.getInstance().m_DrawObjVec.contains(this))
		{
			// A pet not yet in the draw list jumps straight to the spot when that spot is outside
			// the checked area or the pet is not drawn.
			if(!MapEx.getInstance().checkArea(newX, newY, 0, 0) || !getDrawObjectKey() || !getDrawBodyKey())
			{
				setMapPosition(newX, newY);
				return;
			}
		}
		else if(!getDrawBodyKey())
		{
			setMapPosition(newX, newY);
			return;
		}
			
		move(newX,newY,false,-1);
	}
	public void update()
	{
		super.update();
		// super.update runs first, and once deleteNpc removes the pet no event is processed.
		if(deleteNpc())
			return;
		if(m_eventWillToDo != 0)
			doEvent();
	}
	public boolean isContains(){
		// A pet whose owner is not known to EntityManager counts as not contained.
		if(EntityManager.getOtherPlayer(getOwnerID()) == null)
			return false;
		return super.isContains();
	}
	public void setDeleteSign(boolean isTrue)
	{
		// A delete request is ignored while the pet has no dead time and is not dead; clearing the
		// sign always applies.
		if(isTrue && m_deadTime == 0 && !isDead(false))
			return;
		setEffectMode(1,isTrue);
	}
	private boolean deleteNpc()
	{
		if(m_ucActionFlag == 4 && !getActionContinue() &&checkEffectMode(1))
		{
			MapEx.getInstance().updateMapObj(this,true);
			return true;
		}	
		return false;
	}
	protected boolean getDrawBodyKey(){
		// The local user's pet is always drawn; other pets are drawn only while m_ShowType is
		// below 2.
		if(getOwnerID() == EntityManager.s_pUser.getID())
			return true;
		if(GameScreen.m_ShowType < 2)
			return true;
		return false;
	}

}
