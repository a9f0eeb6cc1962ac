/*
 * Keeps the game's shared world and player state in static fields: NPCs, other players, the local
 * user, items, pets, mounts, skills, shortcuts and bags, with linear lookup, add and delete
 * helpers over them. InitEntityManager must run before any lookup, because the helpers use the
 * vectors without null checks. Adding or removing an NPC, player or shown pet also goes through
 * MapEx.updateMapObj, and deletions remove the object's mini-map point keyed by its id as a
 * string. clearEntity rebuilds the map-level collections on every call and, when the player
 * leaves, also resets the user's own data.
 */
package work.gameobj;

import base.draw.ISpriteEx;
import base.utils.MyByte;
import base.utils.MyDataType;
import base.utils.MyInteger;
import base.utils.MyLong;
import base.utils.MyString;
import base.utils.Utils;

import java.util.Hashtable;
import java.util.Vector;

import work.api.Const;
import work.api.ImagePointer;
import work.main.BattleBusiness;
import work.main.Business;
import work.main.BusinessOne;
import work.main.BusinessTwo;
import work.main.Engine;
import work.main.GameScreen;
import work.main.MyGameCanvas;
import work.main.PacketProcess;
import work.ui.CtrlManager;
import work.ui.CustomScreen;

/**
 * 
 * 该类的作用是用来管理所有生存在地图上的NPC对象，玩家对象，为其提供添加，查找，修改的统一调用函数
 *
 */
public class EntityManager
{

    public static User          s_pUser; //玩家信息
    public static OtherPlayer   curOther;                              //当前被点击的那个角色

    /**
     * List of ItemEx objects; get_bag_obj_vec returns this same vector for bag type 1 and builds
     * filtered copies of it for types 2, 4, 8 and 16.
     */
    public static Vector        itemDB;
    /**
     * Returned directly by get_bag_obj_vec for bag type 32; clearEntity replaces it with a fresh
     * vector when the player leaves.
     */
    public static Vector        m_tempItemDB;
    public static Vector        m_eudemonVec;                      //玩家宠物数据 一个 Pet对象的Vector
    public static Vector        m_HorseVec;                        //玩家坐骑数据 一个 Pet对象的Vector
    public static Vector        equipUserDB;                    //玩家装备数据
    public static Vector        m_equipEudemonDB;               //玩家宠物装备数据
    public static Vector        m_equipHorseDB;                 //玩家坐骑装备数据
    
    public static Vector        m_skillLearnLook;               //玩家学习技能浏览数据 一个MyDataType[]类型对象的Vector
    public static Vector        m_eudemonSkillVec;              //玩家宠物技能数据

    /**
     * Not created in InitEntityManager; clearEntity sets it to null when the player leaves.
     */
    public static MyDataType[]     m_skillNormal;                  //人物的普通攻击技能
    public static Vector        m_skillCoolDown;                //玩家技能冷却数据
    public static Vector        s_teamMembers;                  //玩家队伍--队员的存放

    public static Vector        s_NpcDB;                        //NPC数据 一个 Npc对象的Vector
    /**
     * Holds MyDataType[] rows whose element 0 is the NPC id, as getTempNpcDB reads them.
     */
    public static Vector        m_tempNpcDB;
    public static Vector        s_OtherPlayerDB;                //其他玩家数据 一个OtherPlayer对象的Vector
    public static Vector        m_npcVecInScreen;               //当前视觉范围内的NPC和其他玩家的数据
    public static Vector        m_mapFindRoadVec;
    public static Vector        m_switchPointDB;                //传送门数据....
    public static Vector        switchPointsList;               //小地图上显示的传送门列表数据

    /**
     * These four build bags are not created in InitEntityManager and may be null; get_bag_obj_vec
     * then hands out an empty new Vector, and clearEntity empties them in place instead of
     * replacing them.
     */
    public static Vector        m_Bag_Build_Npc;                //玩家背包 --装饰/陷阱数据
    public static Vector        m_Bag_Build_Base;               //玩家背包 -- 基础建筑/户外数据
    public static Vector        m_Bag_Build_Adorn;              //玩家背包 -- 建筑数据
    public static Vector        m_Bag_Build_Special;            //玩家背包 -- 建筑数据

    public static String        m_exitGame_address  = "";       //点击退出游戏后 要跳转的网址
    public static String        GM_Message             = null;
    public static int           GM_MeColor = 0;
    public static String        HELP_Message           = null;
    public static String        HELPTop_Message        = null;

    public static MyDataType       m_invite_data;                         //队伍邀请数据

    /**
     * Each row is keyed by its element 1, which getShortCutDB compares with the shortcut index.
     */
    public static Vector        m_shortCutDB;                           //快捷键数据 一个 MyDataType[]类型对象的Vector
    public static Vector        m_shortCutDB_battle;                    //快捷键数据 一个 MyDataType[]类型对象的Vector

    // 玩家的队伍数据
    public static MyDataType[]     teamLeader;                // 玩家队伍--队长的存放 一个 MyDataTpe的一维数组
    /**
     * Created in InitEntityManager; clearEntity does not reset it.
     */
    public static Hashtable     s_refusedAskerList = null; //拒绝入队的位置

    public static ISpriteEx       LogoSprite;         //logo 动画
    public static ISpriteEx       m_JtLogoSprite;     //logo 动画
    public static ISpriteEx       m_CLogoSprite;      //logo 动画
    public static ISpriteEx       m_CLogoSprite_1;    //捆绑调研logo 动画
    public static ISpriteEx       m_CLogoSprite_2;    //实名注册logo 动画

    public static ISpriteEx       ConnectSprie;       //网络连接 动画
    public static ISpriteEx       IcoSprie;
    public static ISpriteEx       MiningSprite;      //挖矿动画

    public static ImagePointer  IconImg;      //玩家人物的头像图标
    public static ImagePointer  TeamIconImg;  //组队显示头像图标
    public static ImagePointer  RunDartImg;

    /**
     * 增加技能数据
     * @param isFlush 是否按技能类型替换已有的数据
     * @param dataBeginIndex 技能项个数在数据包中的位置
     * @param packet 数据包
     * @param skillVec 技能数据存放的Vector
     * @return  最后新增的技能数据
     */
    public static MyDataType[] addSkillData(boolean isFlush, int dataBeginIndex, PacketProcess packet, Vector skillVec)
    {
        // Each skill takes 22 packet elements after the count, so skill i starts at dataBeginIndex
        // + 1 + i*22; with dataBeginIndex 5, skill 2 reads elements 50 to 71. Slot 22 of the
        // 23-slot array is padded with MyLong(0). The last array built is returned, or null when
        // the count is 0.
        int arrayAmount = ((MyDataType)packet.m_vecPacket.elementAt(dataBeginIndex)).getData();   //用于记下 技能项个数
        int arrayLength = 23;	//刷新技能放入的数组长度
        int dataLength = 2 + 20;//接收的技能数据,每次的长度
        int i=0;
        MyDataType[] data = null;
        
        for(i=0; i<arrayAmount; i++){
        	data = new MyDataType[arrayLength];
            for(int k=0; k<arrayLength; k++){
            	if(k < dataLength){
            		data[k] = (MyDataType)packet.m_vecPacket.elementAt(((i * dataLength) + dataBeginIndex + 1) + k);
            	}else{
            		data[k] = new MyLong(0L);
            	}
            }
            // With isFlush an existing entry whose element 1 matches is replaced where it stands,
            // otherwise the array is appended even if that skill is already present. Every parsed
            // skill is also passed to the cooldown handling.
            if (isFlush)
                skillIsAdd(data, skillVec);
            else
                skillVec.addElement(data);
            BattleBusiness.skillNewInCooldown(data);
        }

        return data;
    }
    
    public static MyDataType[] addSkillListData(boolean isFlush, PacketProcess packet, Vector skillVec)
    {
        // The packet length divided by 7 gives the skill count, and entry i is taken from offset 1
        // + i*7 with length 7. Returns the last entry taken, or null when fewer than 7 elements
        // arrived.
        int arrayAmount = (packet.m_vecPacket.size()) / 7;     //用于记下 技能项个数
        int i=0;
        MyDataType[] data = null;
        
        for(i=0; i<arrayAmount; i++){
        	data = Utils.dtatVector(7, 1 + i*7, packet.m_vecPacket);
        	
            if (isFlush)
                skillIsAdd(data, skillVec);
            else
                skillVec.addElement(data);
        }

        return data;
    }    

    private static void skillIsAdd(MyDataType[] dataSkill, Vector skillVec)
    {
        // Compares element 1 of each stored array; the first match is overwritten in place so the
        // list order stays, and only when nothing matches is the new array appended.
        int size = skillVec.size();
        for (int i = 0; i < size; i++)
        {
            MyDataType[] my1 = (MyDataType[]) skillVec.elementAt(i);
            if (my1[1].getData() == dataSkill[1].getData())
            {
                skillVec.setElementAt(dataSkill, i);
                return;
            }
        }
        skillVec.addElement(dataSkill);
    }

    public static MyDataType[] getSkillData(int skillTypeID, Vector skillVec)
    {
        MyDataType[] my1;

        // Searches from the end, so if two arrays share a skill type the one added later wins.
        for (int i = skillVec.size() - 1; i >= 0; i--)
        {
            my1 = (MyDataType[]) skillVec.elementAt(i);
            if (my1[1].getData() == skillTypeID) return my1;
        }
        return null;
    }

    /**
     * 根据Npc的Id 找到对应的NPC
     * @param NpcID
     * @return  找到的NPC的信息，找不到返回null
     */
    public static Npc getNpc(int NpcID)
    {
        // Linear scan; the first NPC with the id is returned, so a duplicate id further on is
        // never reached.
        int cont = s_NpcDB.size();
        Npc npc;
        for (int i = 0; i < cont; i++)
        {
            npc = (Npc) s_NpcDB.elementAt(i);
            if (npc.getID() == NpcID)
                return npc;
        }
        return null;
    }

    /**
     * 根据NPC的地图坐标 找到对应的NPC
     * @param mapX  地图X坐标
     * @param mapY  地图Y坐标
     * @return  找到的NPC的信息，找不到返回null
     */
    public static Npc getNpc(int mapX, int mapY)
    {
        int cont = s_NpcDB.size();
        Npc npc;
        for (int i = 0; i < cont; i++)
        {
            npc = (Npc) s_NpcDB.elementAt(i);
            // Matches the m_ucmapX/m_ucmapY fields exactly; the first NPC at that cell is
            // returned.
            if (npc.m_ucmapX == mapX && npc.m_ucmapY == mapY)
                return npc;
        }
        return null;
    }

    /**
     * 如果NPC已经存在，更新其在地图上的信息 否则添加NPC信息
     * @param NpcID NPC的Id
     * @param lookface  NPC的脸型
     * @return  NPC的对象
     */
    public static Npc addNPC(int NpcID, int lookface)
    {
        // NpcID serves only the lookup here; a new Npc is built from lookface alone and appended.
        // An existing one is passed to MapEx.updateMapObj and returned as it is, without reading
        // lookface.
        Npc pNpc = getNpc(NpcID);
        if (pNpc == null)
        {
            // 如果未找到，则新加NPC
            pNpc = new Npc(lookface);
            s_NpcDB.addElement(pNpc);
        }
        else
        { // 如果已存在，更新
        	MapEx.getInstance().updateMapObj(pNpc, true);
       }
        return pNpc;
    }

    /**
     * 根据参数NpcID 查找并删除对应的NPC
     * @param NpcID NPC的Id
     * @param pNpc  未使用
     */
    public static void delNpc(int NpcID, Npc pNpc)
    {
        int cont = s_NpcDB.size();
        Npc it;

        // Stops after the first match, so only one entry with this id is removed. The NPC is
        // handed to MapEx.updateMapObj after it leaves s_NpcDB, and its mini-map point is dropped
        // by the id string.
        for (int i = 0; i < cont; i++)
        {
            it = (Npc) s_NpcDB.elementAt(i);
            if (it.getID() == NpcID)
            {
                s_NpcDB.removeElementAt(i);
                MapEx.getInstance().updateMapObj(it, true);
                // 移除小地图上的点
               MapObject.MiniMapData.remove("" + NpcID);
                break;
            }
        }
    }

    /**
     * 更新NPC的任务标记
     * @param NpcID NPC的ID
     * @param Flag  NPC可交互的任务数（任务属于其职责）
     */
    public static void updateNpcFlag(int NpcID, byte Flag)
    {
        // Two places are updated: the Npc object, whose mini-map marker is refreshed, and the
        // matching row of the on-screen list, whose element 3 holds the flag.
        Npc unNpc = getNpc(NpcID);
        if (unNpc != null){
            unNpc.s_taskNpcFlag = Flag;
            unNpc.addToMiniMap();
        }

        MyDataType[] userData;
        if (m_npcVecInScreen != null)
        {
            // Starts at index 1, so element 0 of m_npcVecInScreen is never compared; rows are
            // MyDataType[] with the id in element 0.
            for (int i = 1; i < m_npcVecInScreen.size(); i++)
            {
                userData = (MyDataType[]) m_npcVecInScreen.elementAt(i);
                if (userData[0].getData() == NpcID)
                {
                    userData[3] = new MyInteger(Flag);
                    return;
                }
            }
        }
    }

    public static MyDataType[] getTempNpcDB(int npcID)
    {
        MyDataType[] data = null;
        // Backward scan, so the most recently added row with this id is returned.
        for (int i = m_tempNpcDB.size() - 1; i >= 0; i--)
        {
            data = (MyDataType[]) m_tempNpcDB.elementAt(i);
            if (data[0].getData() == npcID)
                return data;
        }
        return null;
    }

    /**
     * 增加特效 查找对应的角色并增加
     * @param uiSomebodyID  对应角色ID 可以是其他玩家，玩家
     * @param aniType   特效的ID号
     * @param typeId    特效的索引
     */
    public static void SomeBodyAddEffect(int uiSomebodyID, int aniType, int typeId)
    {
        // For the local user the effect is added, then, if custom screen 7 exists and its variable
        // 0 is 0, variable 2 is cleared, the connect timer is started and packet 1006 is sent with
        // byte 1. The return stops the search of other players.
        if (s_pUser != null && s_pUser.getID() == uiSomebodyID)
        {
            s_pUser.effectMgr.addEffect(aniType, typeId);
            
            CustomScreen cs = CtrlManager.QueryCustomScreen(7);//判断是否满足登陆条件
            if( cs != null && cs.getVarAt( 0 ).getData() == 0 ){
            	//开始发送登陆协议。
				cs.setVarAt(2, new MyString("")); //在开始进入游戏的登陆界面中填写这个状态
				MyGameCanvas.setConnectNowTime (true, false);	//开始连接
				PacketProcess.getInstance().createPacket(1006, new MyByte((byte) 1));
            }
            return;
        }
        OtherPlayer pOtherPlayer = getOtherPlayer(uiSomebodyID);
        if (pOtherPlayer != null)
        {
            pOtherPlayer.effectMgr.addEffect(aniType, typeId);
        }
    }

    /**
     * 根据OtherPlayerID  找到对应的其他玩家
     * @param OtherId   其他玩家的ID
     * @return  找到的其他玩家
     */
    public static OtherPlayer getOtherPlayer(int OtherId)
    {
        // Returns null before any user exists, even for ids in s_OtherPlayerDB.
        if(s_pUser == null)
            return null;
        // The local user's own id returns the user through a cast to OtherPlayer, so id lookups
        // here also find the local player.
        if(OtherId == s_pUser.getID())
            return (OtherPlayer)s_pUser;
        int cont = s_OtherPlayerDB.size();
        OtherPlayer it;
        for (int i = 0; i < cont; i++)
        {
            it = (OtherPlayer) s_OtherPlayerDB.elementAt(i);
            if (it.getID() == OtherId)
                return it;
        }

        return null;
    }

    /**
     * 如果已经存在 更新其在地图上的信息，否则添加新的玩家至玩家数据库
     * @param usID  玩家的ID
     * @param name  玩家的姓名
     * @param npcType 未使用
     * @param mapX      该玩家的当前X坐标
     * @param mapY      该玩家的当前Y坐标
     * @param lookface  该玩家的脸型
     * @param hair  该玩家的发型
     * @param weapontypeId 该玩家身上的武器类型
     * @return  当前被添加的玩家
     */
    public static OtherPlayer addOtherPlayer(int usID, String name, int npcType, int mapX, int mapY,
            int lookface, int hair, int weapontypeId)
    {
        // Only a new player is built from the position, look and name arguments; an existing one
        // keeps its data and is only refreshed through MapEx.updateMapObj. npcType is never read.
        OtherPlayer pOtherPlayer = getOtherPlayer(usID);
        if (pOtherPlayer == null)
        {
            pOtherPlayer = new OtherPlayer(mapX, mapY, (byte) 0, lookface, hair, weapontypeId, usID, name);
            s_OtherPlayerDB.addElement(pOtherPlayer);
        }
        else
        {
        	 MapEx.getInstance().updateMapObj(pOtherPlayer, true);
        }
        return pOtherPlayer;
    }

    /**
     * 删除OtherId指定的其它玩家信息
     * @param OtherId   其他玩家的Id
     * @param player    对应OtherId 的玩家 将其移除
     */
    public static void delOtherPlayer(int OtherId, OtherPlayer player)
    {
        OtherPlayer it;

        // The id search runs only when no player object is given; a given object is removed as it
        // is, and OtherId is then ignored.
        if (player == null)
        {
            int cont = s_OtherPlayerDB.size();
            for (int i = 0; i < cont; i++)
            {
                it = (OtherPlayer) s_OtherPlayerDB.elementAt(i);
                if (it.getID() == OtherId)
                {
                    player = it;
                    break;
                }
            }
        }
        if (player != null)
        {
            s_OtherPlayerDB.removeElement(player);
            //移除小地图上的点
            MapObject.MiniMapData.remove("" + player.getID());
            // The mini-map point is removed by the player's own id, which matches OtherId when the
            // object came from the search.
            MapEx.getInstance().updateMapObj(player, true);
        }
    }

    /**
     * 重新设置所有的阵营关系
     */
    public static void resetMapObjectCampRelationShip()
    {
        int k;
        // Every other player and every NPC recomputes its camp relationship; the scans run
        // backward but touch each entry once.
        for (k = s_OtherPlayerDB.size() - 1; k >= 0; k--)
            ((OtherPlayer) s_OtherPlayerDB.elementAt(k)).reSetCampRelationShip();

        for (k = s_NpcDB.size() - 1; k >= 0; k--)
            ((Npc) s_NpcDB.elementAt(k)).reSetCampRelationShip();
    }

    /**
     * 根据ID取得显示在地图上的宠物对象
     * @return 找到的宠物，找不到返回null
     */
    public static Pet getShowPet(int petID)
    {
        // Id 0 means no pet. s_pUser must be set, since it is used without a null check. Search
        // order: the user's shown pet, then the user's pets and mounts via getEud, then each other
        // player's shown pet.
        if (petID == 0) return null;
        if (s_pUser.getShowPet() != null && s_pUser.getShowPet().getID() == petID) return s_pUser.getShowPet();

        //找宠物 和坐骑
        Pet pet = getEud(petID);
        if (pet != null) return pet;

        //找其他玩家的
        OtherPlayer otherPlayer;
        int cont = s_OtherPlayerDB.size();
        for (int i = 0; i < cont; i++)
        {
            otherPlayer = (OtherPlayer) s_OtherPlayerDB.elementAt(i);
            if (otherPlayer.getShowPet() != null && otherPlayer.getShowPet().getID() == petID)
                return otherPlayer.getShowPet();
        }

        return null;
    }

    /** 某玩家的宠物或坐骑(围绕在他身边的)被删除 */
    public static void deleteShowPet_ByPlayer(int ownerID)
    {
        // Goes through getOtherPlayer, so ownerID may also be the local user. Nothing happens when
        // the owner is unknown or shows no pet.
        OtherPlayer owner = getOtherPlayer(ownerID);
        if (owner == null || owner.getShowPet() == null) return;

        //从游戏中删除
        MapEx.getInstance().updateMapObj(owner.getShowPet(), true);

        owner.setShowPet(null);
    }

    /** 把处于显示状态的宠物设为玩家的跟随宠物 */
    public static void addShowPetForUser()
    {
        Pet pet;
        // Takes the first pet whose byte parameter 5 equals 1, places it beside the user and makes
        // it the shown pet; when none matches, the user's shown pet stays as it was.
        int size = m_eudemonVec.size();
        for (int i = 0; i < size; i++)
        {
            pet = (Pet) m_eudemonVec.elementAt(i);
            if (pet.getByteParamAt(5) == 1)
            {
                pet.followObject_setPosTo(s_pUser);
                s_pUser.setShowPet(pet);
                return;
            }
        }
    }

    /**
     * 添加其他玩家的宠物或坐骑
     * @param owner 宠物的主人
     * @param pet 要显示的宠物，为null时只清除
     * @param isNew 是否为新数据
     */
    public static void addShowPet(OtherPlayer owner, Pet pet, boolean isNew)
    {
        // When isNew is false and the same pet id is already shown, nothing changes. Otherwise the
        // old shown pet is taken off the map before the new one is set, and a null pet just clears
        // it.
        if (owner.getShowPet() != null)
        {
            if (!isNew && pet != null && owner.getShowPet().getID() == pet.getID()) return;
            //从游戏中删除
            MapEx.getInstance().updateMapObj(owner.getShowPet(), true);
        }

        owner.setShowPet(pet);
        if (pet == null) return;

        // The pet is placed next to its owner and copies the owner's camp relationship and name
        // colour.
        pet.followObject_setPosTo(owner);
        pet.setCampRelationShip(owner.getCampRelationShip());
        pet.setNameColor(owner.nameColor);
    }

    /**
     * 添加道具放入ItemVec里面..
     * @param id 道具的ID号
     * @param typeID   道具的类型号
     * @param name 道具的名称
     * @param itemVec    对应道具放入的Vector
     * @return 新建的道具
     */
    public static ItemEx addItem(int id, int typeID, String name, Vector itemVec)
    {
        // Appends without checking for an existing id, so duplicates can be stored.
        ItemEx item = new ItemEx(id, typeID, name);
        itemVec.addElement(item);
        return item;
    }

    /**
     * 删除ItemVec里面的对应的ID的道具
     * @param itemMID   需删除的道具的ID
     * @param itemVec   ItemVec数据
     * @return 是否找到并删除
     */
    public static boolean delItem(int itemMID, Vector itemVec)
    {
        int cont = itemVec.size();
        ItemEx it;

        // Only the first item with the id is removed. Position 0 updates the shortcut for that
        // item type; any other position goes through isItemWeapon with weapon type 0, which clears
        // the weapon digit when the item sat in slot 9 or 13 of the user.
        for (int i = 0; i < cont; i++)
        {
            it = (ItemEx) itemVec.elementAt(i);

            if (it.m_ID == itemMID)
            {
                itemVec.removeElementAt(i);

                if (it.ucPosition == 0)
                    GameScreen.getInstance().processShortCutItem(it.itemTypeID, true);
                else
                    EntityManager.isItemWeapon(it.idKeeper, it.ucPosition, 0);
                return true;
            }
        }

        return false;
    }

    /** 判断穿戴是否是玩家的武器 (itPos : 穿戴位置 ; weaponType : 武器类型 0卸载 ) */
    public static boolean isItemWeapon(int idKeeper, int itPos, int weaponType)
    {
        // m_equipType packs two values: the hundreds for slot 13 and the last two digits for slot
        // 9. With m_equipType 1203 and weaponType 5, slot 13 gives 5*100 + 3 = 503; slot 9 with
        // weaponType 7 gives 12*100 + 7 = 1207. Other slots or other owners return false without
        // change.
        if(idKeeper != s_pUser.getID()) return false;

        if(itPos == 13)
            s_pUser.m_equipType = (short) (weaponType * 100 + (s_pUser.m_equipType) % 100);
        else if(itPos == 9)
            s_pUser.m_equipType = (short) ((s_pUser.m_equipType / 100) * 100 + weaponType);
        else return false;

        GameScreen.getInstance().procShortCutGrayImage();
        return true;
    }

	public static ItemEx getItem(int itemMID, Vector itemVec)
	{
		// Returns the first item whose m_ID matches, or null.
		int cont = itemVec.size();
		ItemEx it;

		for (int i = 0; i < cont; i++)
		{
			it = (ItemEx) itemVec.elementAt(i);

			if (it.m_ID == itemMID)
			{
				return it;
			}
		}

		return null;
	}

	//获取typeID对应的道具；可叠加且isMin时取数量最少的那个
	public static ItemEx getItemByTypeID(int typeID, Vector itemVec, boolean isMin)
	{
		int cont = itemVec.size();
		ItemEx comIt = null;

		// The first matching item is returned at once when it is not stackable or isMin is false.
		// For stackable items with isMin the smallest amount wins, and ties keep the earlier one:
		// amounts 5, 2, 2 give the second item. A non-stackable match reached later still returns
		// immediately.
		for (int i = 0; i < cont; i++)
		{
			ItemEx it = (ItemEx) itemVec.elementAt(i);

			if (it.itemTypeID == typeID) {
				if (it.typeOverAdd() && isMin==true) {
					if (comIt == null || comIt.amount > it.amount) {
						comIt = it;
					}
				} else {
					return it;
				}
			}
		}

		return comIt;
	}

    //根据道具类型ID 获取当前拥有的数量
    public static int getItemAmount(int itemID){
        int amount = 0;
        ItemEx it;
        // Stackable matches add their amounts, so stacks of 3 and 4 give 7; reaching any
        // non-stackable match returns 1 at once. No match gives 0.
        for (int i = itemDB.size()-1; i >=0;  i--)
        {
            it = (ItemEx)itemDB.elementAt(i);
            if (it.itemTypeID == itemID ){
                if (it.typeOverAdd() == false){
                    return 1;//表示出现至少一次了
                }else{
                    amount += it.amount;//表示重叠道具..是实找出现几个的数量
                }
            }
        }
        return amount;
    }

    /**
     * 根据EudID 获取对应的宠物或坐骑信息
     * @param EudID    获取的宠物的ID号
     * @return          获取的Pet数据
     */
	public static Pet getEud(int EudID) {
		// Pets are searched before mounts, so an id present in both lists returns the pet.
		Pet hd = getPet(EudID);
		if(hd == null)
			hd = getHorse(EudID);
		return hd;		
	}
	
	public static Pet getPet(int EudID) {
		for(int i=0;i<m_eudemonVec.size();i++) {
			if(((Pet)m_eudemonVec.elementAt(i)).getID() == EudID)
				return (Pet) m_eudemonVec.elementAt(i);
		}
		return null;
	}
	
	public static Pet getHorse(int EudID) {
		for(int i=0;i<m_HorseVec.size();i++) {
			if(((Pet)m_HorseVec.elementAt(i)).getID() == EudID)
				return (Pet) m_HorseVec.elementAt(i);
		}
		return null;
	}
	
	public static MapObject getMapObj(int id, int objType){
		
		// Types 4 and 8 are NPCs, 2 is a shown pet, 64 is a player. Type 1 returns null for id 0
		// and otherwise falls through to the player lookup. Any other type gives null.
		switch(objType){
		case 4:
		case 8:
			return getNpc(id);
		case 2://用户的宠物和坐骑还没放到npcDB里
			return getShowPet(id);
		case 1:
			if(id == 0)
				return null;
		case 64://其他玩家
			return getOtherPlayer(id);
		}
		
		return null;
	}
	
	//根据给定的bagType取得对应的Vec
	public static Vector get_bag_obj_vec(int bagType, int exceptType){
        // Some cases return the stored vector itself, so changing it changes the stored data; the
        // filtered and merged cases return new vectors. Unknown bag types return null.
        int bagUserType = bagType;
        switch (bagUserType)
        {
        	// 人物背包
        case 1:
            return itemDB;
        case 2:
        case 4:
        case 8:
        case 16:
        	
        	Vector vec = new Vector();	//汇总符合的道具
        	//把所有符合条件的道具统一都加进vec
        	ItemEx it;
        	// Walking backward and inserting at the front keeps itemDB's order: with items A, B, C
        	// where A and C pass the test, the result is A, C. exceptType is used only in this
        	// filter.
        	for(int i=itemDB.size()-1;i>=0;i--){
        		it = (ItemEx) itemDB.elementAt(i);
        		if(ItemEx.testItemBagType(bagUserType, it.itemTypeID,exceptType)){
        			vec.insertElementAt(it, 0);
        		}
        	}
			return vec;
        	// 坐骑包裹
        case 16384:
        	return m_HorseVec;
        	// 战斗宠物包裹
        case 2048:
        	return m_eudemonVec;
        	// 坐骑和宠物
        case 1024:
        	Vector vec4Hourse = new Vector();
        	// Mounts go in first and pets are then inserted before them, so the result lists all
        	// pets and then all mounts, each in stored order.
        	for(int i=m_HorseVec.size()-1; i>=0;  i--)
    		{
        		vec4Hourse.insertElementAt( m_HorseVec.elementAt(i), 0);
    		}
        	// 宠物放在坐骑前面
        	for(int i=m_eudemonVec.size()-1; i>=0;  i--)
    		{
    			vec4Hourse.insertElementAt( m_eudemonVec.elementAt(i), 0);
    		}
        	return vec4Hourse;
        case 65536:
        	return m_skillLearnLook;
        case 131072:// 新技能书

            // A null list yields a new empty Vector rather than null.
            if(BusinessTwo.m_skillequipmagic == null){
            	return new Vector();
            }
            
            return BusinessTwo.m_skillequipmagic;
        // 宠物/坐骑 技能
        case 262144:
        	
        	// Without the second list the stored m_eudemonSkillVec itself is returned; otherwise a
        	// new vector holds m_eudemonSkillVec's entries followed by the others.
        	if(BusinessTwo.m_skillequipmagic_eudemon == null){
        		return m_eudemonSkillVec;
        	}else{
        		Vector vt = new Vector();
        		for(int i=BusinessTwo.m_skillequipmagic_eudemon.size()-1; i>=0;  i--){
        			vt.insertElementAt(BusinessTwo.m_skillequipmagic_eudemon.elementAt(i), 0);
        		}
        		//把m_eudemonSkillVec放在前面
        		for(int i=m_eudemonSkillVec.size()-1; i>=0;  i--){
        			vt.insertElementAt(m_eudemonSkillVec.elementAt(i), 0);
        		}
        		
        		return vt;
        	}
        case 524288://建筑 - 装饰/陷阱 包裹；
            if(m_Bag_Build_Npc == null){
            	return new Vector();
            }
            return m_Bag_Build_Npc;
        case 1048576://建筑 - 基础建筑/户外 包裹；
            if(m_Bag_Build_Base == null){
            	return new Vector();
            }
            return m_Bag_Build_Base;
        case 2097152:	//建筑- 房屋建筑；
            if(m_Bag_Build_Adorn == null){
            	return new Vector();
            }
            return m_Bag_Build_Adorn;
        case 4194304:
            if(m_Bag_Build_Special == null){
            	return new Vector();
            }
            return m_Bag_Build_Special;
        case 32:
        	return m_tempItemDB;
        case 256:
        	return s_OtherPlayerDB;
        }
        return null;
	}
	
    /**
     * 例如取出 数字键6 对应的快捷键数据
     * @param shortcut_index 快捷键
     * @param vec_shortCut 快捷键数据
     * @return   取得的对应快捷键数据
     */
    public static MyDataType[] getShortCutDB(int shortcut_index,Vector vec_shortCut)
    {
        MyDataType[] t_data;
        // Searches from the end, so a later row with the same index wins.
        for (int i = vec_shortCut.size() - 1; i >= 0; i--)
        {
            t_data = (MyDataType[]) vec_shortCut.elementAt(i);
            if (t_data[1].getData() == shortcut_index)
                return t_data;
        }
        return null;
    }

    /**  一切表现逻辑都要用的 */
    public static Vector getShortCutVector()
    {
        // 战斗状态下使用战斗快捷键
        if ((((User.user_show_sign) & 8) != 0))
            return m_shortCutDB_battle;
        return m_shortCutDB;
    }

    public static void InitEntityManager()
    {
        // Creates the collections the lookup helpers rely on; the build bags, curOther, teamLeader
        // and m_skillNormal are not created here. The sprites and images are loaded by fixed
        // resource ids, and two sprites get a playTimeS of 999000.
        m_HorseVec = new Vector();
        equipUserDB = new Vector(2);
        itemDB = new Vector(2);
        m_tempItemDB = new Vector();		// 历史遗留物品
        s_NpcDB = new Vector(2);
        m_tempNpcDB = new Vector();
        s_OtherPlayerDB = new Vector(2);

        m_skillLearnLook = new Vector(7);
        m_skillCoolDown = new Vector();
        s_teamMembers = new Vector();
        s_refusedAskerList = new Hashtable();
        m_npcVecInScreen = new Vector();
        m_mapFindRoadVec = new Vector(2);
        m_eudemonVec = new Vector();
        m_equipEudemonDB = new Vector(2);
        m_equipHorseDB = new Vector(2);
        m_eudemonSkillVec = new Vector(2);
        m_switchPointDB = new Vector(2);
        switchPointsList = new Vector();


        IcoSprie = ISpriteEx.read_ISpriteEx(2020000, 0);
        IcoSprie.playTimeS = 999000;

        ConnectSprie = ISpriteEx.read_ISpriteEx(6040000, 0);
        ConnectSprie.playTimeS = 999000;

        MiningSprite = ISpriteEx.read_ISpriteEx( 2070000, 0);

        IconImg = new ImagePointer(4521916, 0);
        TeamIconImg = new ImagePointer(30014);
        RunDartImg = ItemEx.getItemTypeImageIndex(2911);
        m_shortCutDB = new Vector();
        m_shortCutDB_battle = new Vector();
    }
    
    /**
     * @param isLeave 是否玩家切换到登陆界面 还是 别人上线了
     */
    public static void clearEntity(boolean isLeave)
    {
        // The user's path list is dropped first, since the user reference is cleared later in the
        // leave branch.
        if (s_pUser != null)
        {
        	s_pUser.removeFindPathVec(false);
        	
        }
        // The leave branch resets the user, equipment, items, team, chat, skills, pets, mounts and
        // shortcuts. itemDB, equipUserDB and m_tempItemDB get new vectors, so code still holding
        // the old ones keeps their old contents; the other lists are emptied in place.
        if (isLeave)
        {
            BusinessTwo.getBusiness().SystemHelpStr = null;		// 清除操作提示
            BusinessOne.getBusiness().m_unBinding = 0;
            s_pUser = null;
            equipUserDB = null;
            m_tempItemDB = null;		// 清理历史遗留物品集
            m_tempItemDB = new Vector();
            equipUserDB = new Vector(2);
            s_teamMembers.removeAllElements();
            itemDB = null;
            itemDB = new Vector(2);
            teamLeader = null;
            User.autoJoinFlag = false;
            User.followLeaderFlag = false;
            User.m_tutorMode = 0;
            User.EnemyCampS = null;
            User.m_enenyCampSpecial = -1;
            Const.autoAskingFlag = false;
            BusinessOne.getBusiness().onInitChat();		// 清除聊天数据
            m_skillLearnLook.removeAllElements();
            m_skillCoolDown.removeAllElements();
            m_eudemonVec.removeAllElements();
            m_HorseVec.removeAllElements();
            m_equipEudemonDB.removeAllElements();
            m_equipHorseDB.removeAllElements();
            m_skillNormal = null;
            m_invite_data = null;
            m_eudemonSkillVec.removeAllElements();
            if (s_pUser != null)
                s_pUser.m_autoFindRoad = null;
            Engine.getInstance().enterState(-1, true);
            //快捷键
            m_shortCutDB.removeAllElements();
            m_shortCutDB_battle.removeAllElements();
           // 组队PK不可见
            BusinessTwo.getBusiness().free_team_pk_tip();
        }
        // From here the reset runs on every call: NPC, player, temporary NPC, path-finding,
        // switch-point and on-screen vectors are replaced by new ones, and the map's draw list is
        // recreated.
        OtherPlayer.DrawTitleKey = 0;
        curOther = null;
        s_NpcDB = null;
        s_NpcDB = new Vector(2);
        m_tempNpcDB = null;
        m_tempNpcDB = new Vector();
        s_OtherPlayerDB = null;
        s_OtherPlayerDB = new Vector(2);
        m_mapFindRoadVec = null;
        m_mapFindRoadVec = new Vector(2);
        Engine.getInstance().enterState(1, false);
        m_switchPointDB = null;
        m_switchPointDB = new Vector(2);
        switchPointsList.removeAllElements();
        m_npcVecInScreen = null;
        m_npcVecInScreen = new Vector();
        MapEx.getInstance().m_DrawObjVec = new Vector(5);

        // Object images, screen NPC indexes, battle data, PK data, the life bar, countdown, war
        // percentage, focused object and mini-map points are also cleared.
        ImagePointer.clearObjImg();

        Business.screenNpcIndex.removeAllElements();

        BattleBusiness.clearBattleData();
        // 移除PK队伍
        User.m_TeamPK_EnemyPerson.clear();
        //个人PK
        User.m_PK_banner = null;
        //清除角色血条数据；
        GameScreen.setObjectLifeResume(0L, false); //角色血条;
        GameScreen.m_digitCountDown = null;
        GameScreen.m_warPercentage = -1;

        MapObject.m_focusMapObject = null;   //清楚点中的对象..

        MapObject.MiniMapData.clear();			//清理小地图数据..

        //清掉玩家背包的数据
        if(m_Bag_Build_Npc != null){
        	m_Bag_Build_Npc.removeAllElements();
        }
        if(m_Bag_Build_Base != null){
        	m_Bag_Build_Base.removeAllElements();
        }
        if(m_Bag_Build_Adorn != null){
        	m_Bag_Build_Adorn.removeAllElements();
        }
        if(m_Bag_Build_Special != null){
        	m_Bag_Build_Special.removeAllElements();
        }
    }
    
}
