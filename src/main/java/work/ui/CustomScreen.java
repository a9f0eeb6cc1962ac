/*
 * Hosts one window of the game's user interface and dispatches everything that happens in it,
 * using id / 1000 as the window type that every big switch below keys on. newCtrl reads the window
 * header from a data stream, and onInit then restores focus and runs per-window setup. After that,
 * update handles each frame's input in a fixed order: key filtering, scrolling, focus movement,
 * soft keys, then the window-specific logic. Child controls live in ctrlsList, keyed by id, and in
 * displayList, kept in draw order. m_PageArray holds the paging request that is sent to the server
 * on page turns, and m_vecVar holds small per-window slots whose meaning depends on the window
 * type. Touches enter through WndSystemKey, pass through screenCtrlTouch and Event_ChangeFocused,
 * and end up in update as synthetic keys, while notifyEvent, notifyEventScreen and processInput
 * receive callbacks from menus, edit boxes and input forms and route them to the Business
 * singletons.
 */
package work.ui;
import work.api.ApiEventListener;
import base.draw.ISpriteEx;
import base.utils.MyByte;
import base.utils.MyDataType;
import base.utils.MyInteger;
import base.utils.MyLong;
import base.utils.MyShort;
import base.utils.MyString;
import base.utils.RMS;
import base.utils.Utils;
import java.util.Vector;
import work.api.Const;
import work.api.ImagePointer;
import work.api.ObjectDatabase;
import work.gameobj.EntityManager;
import work.gameobj.MapWorld;
import work.main.Business;
import work.main.BusinessOne;
import work.main.BusinessTwo;
import work.main.Engine;
import work.main.GameScreen;
import work.main.MyGameCanvas;
import work.main.PacketProcess;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import work.gameobj.Entity;
import work.gameobj.MapEx;
import work.gameobj.MapTile;
import work.gameobj.ReddukeBuffer;
import base.utils.Packet;
import work.gameobj.ItemEx;
import work.gameobj.User;
import work.highwnd.InputForm;
import work.main.CmdProcessor;
import work.main.MyMidlet;
import work.api.AdvancedString;
import work.main.Eudemon;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * Window container and ApiEventListener in one: it owns its child controls, routes keys, touches
 * and events to them or to business handlers, and keeps paging and scroll state for itself.
 */
public class CustomScreen extends ScreenBase implements ApiEventListener
{

	/**
	 * Control ids are the window type times 1000 plus a small offset, so the 2001 to 2021 group
	 * belongs to window type 2, which the switches below reach through id / 1000.
	 */
	public static final int	UID_BUTTON6	= 2001; // 选图标
	public static final int	UID_BUTTON7	= 2002; // 断线重连 -->input8
	/**
	 * In onInit type 2, 2003 receives the remembered account text and 2004 the remembered
	 * password, and processInput writes the two values from the combined login form into the same
	 * two edits.
	 */
	public static final int	UID_EDIT17	= 2003;
	public static final int	UID_EDIT18	= 2004;

	/**
	 * onInit for window 2 copies the current text of control 2005 into variable slot 0.
	 */
	public static final int	UID_CONNECTTYPE_BUTTON	= 2005;	// 改变连接

	public static final int	UID_BUTTON78	= 2006;
	public static final int	UID_BUTTON25	= 2007;
	public static final int	UID_BUTTON26	= 2008;
	public static final int	UID_BUTTON27	= 2009;
	public static final int	UID_BUTTON28	= 2010;
	public static final int	UID_BUTTON35	= 2011;
	public static final int	UID_BUTTON47	= 2012;
	public static final int	UID_BUTTON48	= 2013;
	public static final int	UID_BUTTON8		= 2014;

	/**
	 * In update for window 2, every click resets the image index of button 2021 to 1 when it holds
	 * focus and to 0 otherwise.
	 */
	public static final int	LOGIN_BT21	= 2021;

	
	/**
	 * Belongs to window type 4, whose OK key goes to ServerListOK and whose right soft key returns
	 * to the main menu.
	 */
	public static final int UID_SeverList_GD1 = 4001;
	
	public static final int UID_LOTTERY_TX3=5003;
	/**
	 * onInit for window 5 binds paging to grid 5005, and notifyEvent reads the first cell of its
	 * current row when it sends packet 1537.
	 */
	public static final int	UID_LOTTERY_GD5	= 5005;
	
	public static final int UID_NPCDIALOGCUSTOMSCREEN29 = 6000;
	public static final int UID_NPCDIALOGBUTTON3 = 6001;
	public static final int UID_NPCDIALOGBUTTON4 = 6002;
	public static final int UID_NPCDIALOGBUTTON5 = 6003;
	public static final int UID_NPCDIALOGTEXTEX6 = 6004;
	public static final int UID_NPCDIALOGEDIT7 = 6005;
	public static final int UID_NPCDIALOGSTRINGLIST8 = 6006;
	// 纹饰界面的状态头像选择按钮id
	public static final int UID_NPCDIALOG_LS7 = 6007;	// 龙肆
	public static final int UID_NPCDIALOG_RS8 = 6008;	// 人肆
	public static final int UID_NPCDIALOG_UP9 = 6009;	// 上升
	public static final int UID_NPCDIALOG_DOWN10 = 6010;	// 下降

	/**
	 * Window type 1 is the shared edit box, and several other windows read its edit 1003 and list
	 * 1006 through CtrlManager.QueryCustomScreen(1) after a prompt returns.
	 */
	public static final int UID_EDITBOXCUSTOMSCREEN1 = 1000;
	public static final int UID_EDITBOXTEXTEX2 = 1001;
	public static final int UID_EDITBOXBUTTON3 = 1002;
	/**
	 * Other windows read the text or number the user typed from this edit, for example in the
	 * money, amount and id prompts inside notifyEvent.
	 */
	public static final int UID_EDITBOXEDIT4 = 1003;
	public static final int UID_EDITBOXBUTTON5 = 1004;
	public static final int UID_EDITBOXBUTTON6 = 1005;
	/**
	 * notifyEvent reads the selection of this list for window 2 and its text for window 78.
	 */
	public static final int UID_EDITBOXSTRINGLIST7 = 1006;
	public static final int UID_EDITBOXSTRINGGRID8 = 1007;
	public static final int UID_EDITBOXSTRINGGRID9 = 1008;

	public static final int UID_SEESCREENTEXTEX90 = 9003;
	public static final int UID_SEESCREENBN9=9009;
	public static final int UID_SEESCREENGRID=9006;
	
	public static final int UID_SKILL_LIVE_LIST_LIST4=51004;
	public static final int UID_SKILL_LIVE_LIST_TXT5=51005;
	public static final int UID_SKILL_LIVE_LIST_GD6=51006;
	public static final int UID_SKILL_LIVE_GRID7=51007;
	// 角色属性
	public static final int	UID_PLAYER_CS0			= 7000;
	//鲜花按钮
	public static final int UID_PLAYER_LIST3 = 7003;
	public static final int UID_PLAYER_GRID5 = 7005;
	public static final int UID_PLAYER_TEXT6 = 7006;
	/**
	 * For window 7, notifyEvent builds the attribute-point grid id as 8 + id, so 7000 + 8 lands on
	 * this control.
	 */
	public static final int UID_PLAYER_GRID7 = 7007;
	public static final int UID_PLAYER_GRID8 = 7008;
	//时装按钮
	public static final int	UID_PLAYER_BN4			= 7004;
	//个人属性
	public static final int	UID_PLAYER_GRID9		= 7009;
	public static final int	UID_PLAYER_GRID10		= 7010;
	public static final int	UID_PLAYER_GD11			= 7011;
	public static final int	UID_PLAYER_GRID12		= 7012;
	//护盾
	public static final int UID_PLAYER_BN20						= 7020;
	public static final int UID_PLAYER_GRID24					= 7024;
	//xy分配
	public static final int	UID_PLAYER_BN28					= 7028;
	//宠物栏头像
	public static final int	UID_PLAYER_GRID29				= 7029;
	//装备按钮和人形底图
	public static final int	UID_PLAYER_BN31					= 7031;
	//卸甲按钮
	public static final int	UID_PLAYER_BN30					= 7030;
	public static final int	UID_PLAYER_BN32					= 7032;
	public static final int	UID_PLAYER_BN33					= 7033;
	public static final int	UID_PLAYER_BN34					= 7034;
	public static final int	UID_PLAYER_BN35					= 7035;
	public static final int	UID_PLAYER_BN36					= 7036;
	public static final int	UID_PLAYER_BN37					= 7037;
	public static final int	UID_PLAYER_BN38					= 7038;
	public static final int	UID_PLAYER_BN39					= 7039;
	public static final int	UID_PLAYER_BN40					= 7040;
	public static final int	UID_PLAYER_BN41					= 7041;

	public static final int	UID_PLAYER_TXT42				= 7042;
	public static final int	UID_PLAYER_TXT43				= 7043;

	// 锦囊
	public static final int	UID_PLAYER_BN44					= 7044;
	// 称号
	public static final int	UID_PLAYER_BN45					= 7045;
	// 佣兵
	public static final int	UID_PLAYER_BN46					= 7046;

	// 宠物属性
	public static final int	UID_PETSTU_CS0			= 8000;
	public static final int UID_PETSTU_RESET_POINT=8026;
	public static final int	UID_PETSTU_BN28			= 8028;

	public static final int	UID_PETSTU_TEXT6		= 8006;	// 名字：
	/**
	 * For window 8, the same 8 + id expression in notifyEvent resolves to 8008, which makes this
	 * grid that window's attribute grid.
	 */
	public static final int	UID_PETSTU_GRID8		= 8008;	// 名字

	public static final int	UID_PETSTU_BN4			= 8004;	// 属性
	public static final int	UID_PETSTU_GRID9		= 8009;	// 等级：
	public static final int	UID_PETSTU_GRID10		= 8010;	// 等级

	public static final int	UID_PETSTU_TEXT11		= 8011;	// 品质：
	public static final int	UID_PETSTU_BN20			= 8020;	// 属性
	public static final int	UID_PETSTU_TEXT13		= 8013;	// 品质：
	public static final int	UID_PETSTU_GRID14		= 8014;	// 品质
	
	//宠物排序
	public static final int	UID_PETSTU_LIST3		= 8003;
	
	// 宠物信息
	public static final int	UID_PETSTU_GRID5		= 8005;

	public static final int	UID_PETSTU_GRID7		= 8007;		// 属性项1
	public static final int	UID_PETSTU_GRID35		= 8035;		// 属性项8
	public static final int	UID_PETSTU_GRID36		= 8036;		// 属性项7
	public static final int	UID_PETSTU_GRID37		= 8037;		// 属性项6
	public static final int	UID_PETSTU_GRID38		= 8038;		// 属性项5
	public static final int	UID_PETSTU_GRID39		= 8039;		// 属性项4
	public static final int	UID_PETSTU_GRID34		= 8034;		// 属性项3

	public static final int	UID_NEWROLE				= 10000;

	public static final int	UID_NEWROLE_BT99		= 10099;

	public static final int	UID_NEWROLE_BT17		= 10017;

	public static final int	UID_NEWROLE_BT1			= 10001;
	public static final int	UID_NEWROLE_BT2			= 10002;
	public static final int	UID_NEWROLE_BT3			= 10003;
	public static final int	UID_NEWROLE_BT4			= 10004;
	public static final int	UID_NEWROLE_BT5			= 10005;
	public static final int	UID_NEWROLE_BT6			= 10006;
	public static final int	UID_NEWROLE_BT7			= 10007;
	public static final int	UID_NEWROLE_BT8			= 10008;
	public static final int	UID_NEWROLE_BT9			= 10009;
	public static final int	UID_NEWROLE_BT10		= 10010;
	public static final int	UID_NEWROLE_BT11		= 10011;
	public static final int	UID_NEWROLE_BT12		= 10012;
	public static final int	UID_NEWROLE_BT13		= 10013;
	public static final int	UID_NEWROLE_BT14		= 10014;
	public static final int	UID_NEWROLE_BT15		= 10015;
	public static final int	UID_NEWROLE_BT16		= 10016;
	public static final int	UID_NEWROLE_BT18		= 10018;

	public static final int	UID_NEWROLE_BT19		= 10019;
	public static final int	UID_NEWROLE_BT20		= 10020;
	public static final int	UID_NEWROLE_BT21		= 10021;

	public static final int	UID_NEWROLE_BT22		= 10022;
	public static final int	UID_NEWROLE_BT23		= 10023;
	public static final int	UID_NEWROLE_BT24		= 10024;
	public static final int	UID_NEWROLE_BT25		= 10025;
	public static final int	UID_NEWROLE_BT26		= 10026;

	public static final int	UID_NEWROLE_BT27		= 10027;
	public static final int	UID_NEWROLE_BT28		= 10028;
	public static final int	UID_NEWROLE_BT29		= 10029;

	public static final int	UID_NEWROLE_BT30		= 10030;
	public static final int	UID_NEWROLE_BT31		= 10031;
	public static final int	UID_NEWROLE_BT32		= 10032;
	public static final int	UID_NEWROLE_BT33		= 10033;
	public static final int	UID_NEWROLE_BT34		= 10034;
	public static final int	UID_NEWROLE_BT35		= 10035;
	public static final int	UID_NEWROLE_BT36		= 10036;
	public static final int	UID_NEWROLE_BT37		= 10037;
	public static final int	UID_NEWROLE_BT38		= 10038;
	public static final int	UID_NEWROLE_BT39		= 10039;
	public static final int	UID_NEWROLE_BT40		= 10040;

	public static final int	UID_NEWROLE_BT41		= 10041;
	public static final int	UID_NEWROLE_TX42		= 10042;
	public static final int	UID_NEWROLE_BT43		= 10043;

	public static final int UID_SELROLE                     = 11000;
	public static final int	UID_SELROLE_BT1			= 11001;
	public static final int	UID_SELROLE_BT2			= 11002;
	public static final int	UID_SELROLE_BT3			= 11003;
	public static final int	UID_SELROLE_BT4			= 11004;
	public static final int	UID_SELROLE_BT5			= 11005;
	public static final int	UID_SELROLE_BT6			= 11006;
	public static final int	UID_SELROLE_BT7			= 11007;
	public static final int	UID_SELROLE_BT10		= 11010;
	public static final int	UID_SELROLE_BT11		= 11011;
	public static final int	UID_SELROLE_BT12		= 11012;
	public static final int	UID_SELROLE_BT13		= 11013;
	public static final int	UID_SELROLE_BT14		= 11014;

	public static final int	UID_SELROLE_BT20		= 11020;
	public static final int	UID_SELROLE_BT21		= 11021;

	public static final int	UID_SELROLE_BT31		= 11031;
	public static final int	UID_SELROLE_BT32		= 11032;
	public static final int	UID_SELROLE_BT33		= 11033;

	public static final int	UID_SELROLE_BT41		= 11041;
	public static final int	UID_SELROLE_BT42		= 11042;
	public static final int	UID_SELROLE_BT43		= 11043;

	/**
	 * onInit for window 11 creates a Digit editor at run time under this id, placed over control
	 * 11013, and activates it.
	 */
	public static final int	UID_SELROLE_Digit		= 11099;

	// 好友
	public static final int	UID_FRIENDSCUSTOMSCREEN13	= 12000;

	public static final int UID_FRIENDSGRID21   = 12001;

	public static final int UID_FRIENDSBUTTON7 = 12002;

	public static final int UID_FRIENDSTRINGLIST17 = 12003;

	public static final int UID_FRIENDSGRID24 = 12004;

	// 技能
	public static final int	UID_SKILLCUSTOMSCREEN17		= 14000;

	public static final int	UID_SKILLBUTTON18		= 14001;
	public static final int	UID_SKILLBUTTON19		= 14002;
	public static final int	UID_SKILLBUTTON20		= 14003;
	public static final int UID_SKILLBUTTON21 		= 14004;

	public static final int	UID_SKILLTEXTEX22		= 14005;
	public static final int	UID_SKILLBUTTON24		= 14006;

	public static final int UID_SKILLBUTTON25 		= 14007;

	public static final int UID_SKILLGRID26 		= 14008;
	
	// 队伍
	public static final int UID_CUSTOMSCREENTEAM=15000;
	
	public static final int UID_TEAMEDIT2=15002;
	public static final int UID_TEAMBUTTON1=15001;
	public static final int UID_TEAMBUTTON3=15003;
	public static final int UID_TEAMEDIT4=15004;
	public static final int UID_TEAMBUTTON5=15005;
	public static final int UID_TEAMBUTTON6=15006;
	public static final int UID_TEAMGRID8=15008;
	public static final int UID_TEAMGRID7=15007;
	
	
	public static final int UID_CUSTOMSCREEN16=16000;
	public static final int UID_BUTEAMBUTTON1=16001;
	public static final int UID_BUTEAMBUTTON2=16002;
	public static final int UID_BUTEAMBUTTON3=16003;
	public static final int UID_BUTEAMEDIT4=16004;
	public static final int UID_BUTEAMEDIT5=16005;
	public static final int UID_BUTEAMBUTTON6=16006;
	public static final int UID_BUTEAMEDIT7=16007;
	public static final int UID_BUTEAMEDIT8=16008;
	public static final int UID_BUTEAMBUTTON9=16009;
	public static final int UID_BUTEAMBUTTON10=16010;
	// 添加自定义属性

	public static final int UID_AUTOADD = 17000;

	public static final int UID_AUTO_GD5 = 17005;
	public static final int UID_AUTO_GD6 = 17006;
	public static final int UID_AUTO_GD8 = 17008;
	public static final int UID_AUTO_GD7 = 17007;
	public static final int	UID_CUSTOMSCREEN11		= 18000;
	public static final int	UID_ER_GD3				= 18003;
	

	public static final int UID_MESSAGEBOXSCREEN=50000;
	public static final int UID_MESSAGEBOXTEXTBOX=50001;
	public static final int UID_MESSAGEBOXTEXTEX6=50002;
	public static final int UID_MESSAGEBOXTEXTEX7=50003;
	public static final int UID_MESSAGEBOXGRID4=50004;

	//商会
	public static final int UID_BUSINESS_CS=20000;
	public static final int UID_BUSINESS_GD4=20004;
	public static final int UID_BUSINESS_GD5=20005;
	public static final int UID_BUSSINESS_BN17=20017;
	public static final int UID_BUSSINESS_BN18=20018;
	public static final int UID_BUSSINESS_BN19=20019;
	public static final int UID_BUSINESS_LIST40=20040;
	public static final int UID_BUSINESS_LIST41=20041;
	public static final int UID_BUSINESS_BN20=20020;
	public static final int UID_BUSINESS_CHATDIT23=20023;
	public static final int UID_BUSINESS_BN21=20021;
	public static final int UID_BUSINESS_BN22=20022;
	public static final int UID_BUSINESS_TEXTEX5=20024;
	public static final int UID_BUSINESS_GRID25=20025; 
	
    //聊天
	public static final int UID_CHATSCREENCUSTOMSCREEN1 = 21000;
	
	public static final int UID_CHATSCREENTEXTEX5=21001;
	public static final int UID_CHATSCREENGRID21=21002;
	public static final int UID_CHATSCREENBUTTON61=21004;
	public static final int UID_CHATSCREENBUTTON4=21005;
	public static final int UID_CHATSCREENEDIT3=21006;
	public static final int UID_CHATSCREENSTRINGLIST62=21007;
	public static final int UID_CHATSCREENBUTTON15=21008;
	
	public static final int UID_CHATSCREENBUTTON12=21012;
	public static final int UID_CHATSCREENGRID27=21013;
	
	
	//个人信息
	public static final int UID_MONOGAMYCUSTOMSCREEN1 = 22000;
	
	public static final int UID_MONOGAMYTEXTEX5=22003;
	public static final int UID_MONOGAMYGRID21=22011;
	public static final int UID_MONOGAMYBUTTON25=22004;
	public static final int UID_MONOGAMYCHATDIT3=22001;
	public static final int UID_MONOGAMYBUTTON4=22002;
	public static final int UID_MONOGAMYBUTTON15=22008;
	
	
	
	//系统设置
	public static final int UID_SYSTEMSET_GRID3=23003;
	public static final int UID_SYSTEMSET_GRID5=23005;
	public static final int UID_SYSTEMSET_BN7=23007;
	public static final int UID_SYSTEMSET_LIST8=23008;
	
	
	
	
	
//	帮派
	///英豪榜
	public static final int UID_SYNSYSTEMAWARLIST_BTN1=31001;
	public static final int UID_SYNSYSTEMAWARLIST_BTN2=31002;
	public static final int UID_SYNSYSTEMAWARLIST_BTN3=31003;
	public static final int UID_SYNSYSTEMAWARLIST_GRID1=31004;
	
	/////宿敌
	public static final int UID_SYNSYSTEMAWAR_GRID=32001;
	/**
	 * The rival window's button grid is 32001, and drawsynWarWndLine fetches it as 0x7d01 to draw
	 * connector lines next to chosen cells.
	 */
	public static final int UID_SYNSYSTEMAWAR_Btn1=32002;
	public static final int UID_SYNSYSTEMAWAR_Btn2=32003;
	public static final int UID_SYNSYSTEMAWAR_Btn3=32004;
	public static final int UID_SYNSYSTEMAWAR_Btn4=32005;
	public static final int UID_SYNSYSTEMAWAR_Btn5=32006;
	public static final int UID_SYNSYSTEMAWAR_Btn6=32007;
	public static final int UID_SYNSYSTEMAWAR_Btn7=32008;
	public static final int UID_SYNSYSTEMAWAR_NEWBTN=32009;
	
	////帮派管理
	public static final int UID_SYNSYSTEMADMINCUSTOMSCREEN47=33000;
	public static final int UID_SYNSYSTEMADMINBUTTON50=33001;
	public static final int UID_SYNSYSTEMADMINSTRINGLIST51=33002;
	public static final int UID_SYNSYSTEMADMINGRID16=33004;
	public static final int UID_SYNSYSTEMADMINEDIT54=33005;
	public static final int UID_SYNSYSTEMADMINTEXTEX52=33006;
	public static final int UID_SYNSYSTEMADMINBUTTON55=33003;
	public static final int UID_SYNSYSTEM_BN20=33020;
	public static final int UID_SYNSYSTEMADMINGRID43=33007;
	
	
	
	
	///帮派信息
	public static final int UID_SYNSYSTEMLISTCUSTOMSCREEN47=34000;
	public static final int UID_SYNSYSTEMLISTBUTTON50=34001;
	public static final int UID_SYNSYSTEMLISTEDIT54=34002;
	public static final int UID_SYNSYSTEMLISTBUTTON55=34003;
	public static final int UID_SYNSYSTEMLISTGRID15=34004;
	public static final int UID_SYNSYSTEMLISTGRID16=34005;
	public static final int UID_SYNSYSTEMLISTBUTTON17=34006;
	
	
	//技能排序
	public static final int UID_SKILLSORTCUSTOMSCREEN13=35000;
	public static final int UID_SKILLSORTGRID21=35001;
	
	public static final int UID_SKILLSORTGRID02=35002;
	
	//技能学习界面
	public static final int UID_SKILLLISTCUSTOMSCREEN47=36000;
	public static final int UID_SKILLLISTBUTTON50=36001;
	public static final int UID_SKILLLISTSTRINGLIST51=36002;
	public static final int UID_SKILLLISTTEXTE=36003;

	
	
	public static final int UID_SKILLLISTGRID05=36005;
	public static final int UID_SKILLLISTGRID04=36004;
	public static final int UID_SKILLLISTGRID06=36006;
	public static final int UID_SKILLLISTGRID07=36007;
	public static final int UID_SKILLLISTGRID08=36008;
	public static final int UID_SKILLLISTGRID09=36009;
	public static final int UID_SKILLLISTGRID10=36010;
	public static final int UID_SKILLLISTGRID11=36011;
	public static final int UID_SKILLLISTGRID12=36012;
	public static final int UID_SKILLLISTGRID13=36013;
	public static final int UID_SKILLLISTGRID14=36014;
	public static final int UID_SKILLLISTGRID15=36015;
	public static final int UID_SKILLLISTGRID16=36016;
	
	


//	UID
	public static final int UID_SKILLLISTGRID17 = 36017;
	public static final int UID_SKILLLISTGRID18 = 36018;
	public static final int UID_SKILLLISTGRID19 = 36019;
	public static final int UID_SKILLLISTBUTTON20 = 36020;
	public static final int UID_SKILLLISTBUTTON21 = 36021;
	public static final int UID_SKILLLISTBUTTON22 = 36022;
	public static final int UID_SKILLLISTBUTTON23 = 36023;
	public static final int UID_SKILLLISTBUTTON24 = 36024;
	public static final int UID_SKILLLISTBUTTON25 = 36025;
	public static final int UID_SKILLLISTBUTTON26 = 36026;
	public static final int UID_SKILLLISTBUTTON27 = 36027;
	public static final int UID_SKILLLISTBUTTON28 = 36028;
	public static final int UID_SKILLLISTBUTTON29 = 36029;
	public static final int UID_SKILLLISTBUTTON30 = 36030;
	public static final int UID_SKILLLISTBUTTON31 = 36031;
	public static final int UID_SKILLLISTBUTTON32 = 36032;
	public static final int UID_SKILLLISTBUTTON33 = 36033;
	public static final int UID_SKILLLISTBUTTON34 = 36034;
	public static final int UID_SKILLLISTBUTTON35 = 36035;

	public static final int UID_PAAVISYSTEMCUSTOMSCREEN47 = 38000;
	public static final int UID_PAAVISYSTEMBUTTON50 = 38001;
	public static final int UID_PAAVISYSTEMTRINGLIST51 = 38002;
	public static final int UID_PAAVISYSTEMTEXTEX9 = 38005;
	public static final int UID_PAAVISYSTEMGRID16 = 38004;
	public static final int UID_PAAVISYSTEMGRID11 = 38003;
	public static final int UID_PAAVISYSTEMGRID13 = 38006;

	public static final int UID_FIRSTSYSTEMCUSTOMSCREEN47 = 39000;
	public static final int UID_FIRSTSYSTEMBUTTON50 = 39001;
	public static final int UID_FIRSTSYSTEMSTRINTLIST = 39002;
	public static final int UID_FIRSTSYSTEM_BT03 = 39003;
	public static final int UID_FIRSTSYSTEMTEXTEX52 = 39005;
	public static final int UID_FIRSTSYSTEMGRID16 = 39004;
	public static final int UID_FIRSTSYSTEMGRID6 = 39006;
	public static final int UID_FIRSTSYSTEM_BT7 = 39007;

	//交易系统-交易所
	public static final int UID_SPECIALSHOP_LIST11 = 40011;
	public static final int UID_SPECIALSHOP_GD13 = 40013;
	public static final int UID_SPECIALSHOP_GD14 = 40014;
	public static final int UID_SPECIALSHOP_BN20 = 40020;

	//交易系统-掌门寄售
	public static final int UID_MASTER_LIST11 = 41011;
	public static final int UID_MASTER_GD12 = 41012;
	public static final int UID_MASTER_GD17 = 41017;

	//交易系统-交易活动
	public static final int UID_ACTIVEMENT_BN10 = 42010;
	public static final int UID_ACTIVEMENT_LIST11 = 42011;
	public static final int UID_ACTIVEMENT_GD13 = 42013;
	public static final int UID_ACTIVEMENT_BT20 = 42020;
	//交易系统-活动详情
    public static final int UID_ACHIEVEDETAIL_GD15 = 43015;
    public static final int UID_ACHIEVEDETAIL_BN12 = 43012;
    public static final int UID_ACHIEVEDETAIL_BN13 = 43013;
    public static final int UID_ACHIEVEDETAIL_BN14 = 43014;

	public static final int UID_MSGWND_BN3 = 103003;
	public static final int UID_MSGWND_TX4 = 103004;
	public static final int UID_MSGWND_GD8 = 103008;
	public static final int UID_MSGWND_BN7 = 103007;

	//发送邮件
	public static final int UID_MAILSEND_TXT5 = 104005;
	public static final int UID_MAILSEND_BN6 = 104006;
	public static final int UID_MAILSEND_GD7 = 104007;
	public static final int UID_MAILSEND_BN8 = 104008;
	public static final int UID_MAILSEND_GD9 = 104009;
	public static final int UID_MAILSEND_GD12 = 104012;
	public static final int UID_MAILSEND_BN10 = 104010;

	//收邮件
	public static final int UID_MAILRECE_GD5 = 105005;
	public static final int UID_MAILRECE_GD6 = 105006;

	//快捷栏设置界面
	public static final int UID_SETBATTLEBUTTONCUSTOMSCREEN29 = 107000;
	public static final int UID_SETBATTLEBUTTONGRID31 = 107001;
	public static final int UID_SETBATTLEBUTTONBUTTON32 = 107002;
	public static final int UID_SETBATTLEBUTTONGRID33 = 107003;
	public static final int UID_SETBATTLEBUTTONGRID34 = 107004;
	public static final int UID_SETBATTLEBUTTONBUTTON35 = 107005;
	public static final int UID_SETBATTLEBUTTONGRID36 = 107006;
	public static final int UID_SETBATTLEBUTTONBUTTON15 = 107007;
	public static final int UID_SETBATTLEBUTTONBUTTON61 = 107008;
	public static final int UID_SETBATTLEBUTTONBUTTON62 = 107009;
	public static final int UID_SETBATTLEBUTTONBUTTON21 = 107010;

	//自动战斗
	public static final int UID_AUTOBATTLECUSTOMSCREEN1 = 108000;
	public static final int UID_AUTOBATTLESTRINGLIST2 = 108001;
	public static final int UID_AUTOBATTLEBUTTON3 = 108002;
	public static final int UID_AUTOBATTLEBUTTON4 = 108003;
	public static final int UID_AUTOBATTLEBUTTON5 = 108004;
	public static final int UID_AUTOBATTLEBUTTON6 = 108005;
	public static final int UID_AUTOBATTLETEXTEX7 = 108006;
	public static final int UID_AUTOBATTLETEXTEX8 = 108007;
	public static final int UID_AUTOBATTLEGRID208 = 108008;
	public static final int UID_AUTOBATTLETEXTEX155 = 108009;
	public static final int UID_AUTOBATTLEBUTTON156 = 108010;

	//登录窗口menu1
	public static final int UID_LOGININ = 109000;
	public static final int UID_LOGININ_GD1 = 109001;

	public static final int UID_LOGINEHELP_WND = 110000;
	public static final int UID_LOGINEHELP_BT1 = 110001;
	public static final int UID_LOGINEHELP_TX2 = 110002;
	public static final int UID_LOGINEHELP_BT3 = 110003;

	//注册账户
	public static final int UID_REGISTERCUSTOMSCREEN31 = 114000;
	public static final int UID_REGISTERBUTTON1 = 114001;
	public static final int UID_REGISTERBUTTON2 = 114002;
	public static final int UID_REGISTERBUTTON5 = 114005;

	public static final int UID_REGISTEREDIT1 = 114007;
	public static final int UID_REGISTEREDIT2 = 114008;
	public static final int UID_REGISTEREDIT3 = 114009;

	//安全密码

	public static final int UID_PASSWORDCUSTOMSCREEN31 = 115000;
	public static final int UID_PASSWORDBUTTON1 = 115001;
	public static final int UID_PASSWORDBUTTON2 = 115003;
	public static final int UID_PASSWORDBUTTON06 = 115006;
	public static final int UID_PASSWORDBUTTON61 = 115007;
	public static final int UID_PASSWORDBUTTON82 = 115009;
	public static final int UID_PASSWORDEDIT1 = 115002;
	public static final int UID_PASSWORDEDIT2 = 115004;
	public static final int UID_PASSWORDEDIT05 = 115005;
	public static final int UID_PASSWORDEDIT62 = 115008;
	public static final int UID_PASSWORDTEXTEX81 = 115010;
	public static final int UID_PASSWORDEDIT11 = 115011;
	public static final int UID_PASSWORDBUTTON12 = 115012;
	public static final int UID_PASSWORDEDIT13 = 115013;
	public static final int UID_PASSWORDBUTTON14 = 115014;
	public static final int UID_PASSWORDBUTTON15 = 115015;

//	帮助系统
	public static final int UID_SYSHELPCUSTOMSCREEN1 = 118000;
	public static final int UID_SYSHELPTEXTEX2 = 118001;
	public static final int UID_SYSHELPGRID3 = 118002;
	public static final int UID_SYSHELPBUTTON1 = 118003;
	public static final int UID_SYSHELPTEXT3 = 118004;

	//修改安全密码

	public static final int UID_PASSWORDSUPERCUSTOMSCREEN31 = 119000;
	public static final int UID_PASSWORDSUPERBUTTON1 = 119001;
	public static final int UID_PASSWORDSUPERBUTTON2 = 119003;
	public static final int UID_PASSWORDSUPERBUTTON06 = 119006;
	public static final int UID_PASSWORDSUPERBUTTON61 = 119007;
	public static final int UID_PASSWORDSUPERBUTTON82 = 119009;
	public static final int UID_PASSWORDSUPEREDIT1 = 119002;
	public static final int UID_PASSWORDSUPEREDIT2 = 119004;
	public static final int UID_PASSWORSUPERDEDIT05 = 119005;
	public static final int UID_PASSWORDSUPEREDIT62 = 119008;
	public static final int UID_PASSWORDSUPERTEXTEX81 = 119010;
	public static final int UID_PASSWORDSUPEREDIT11 = 119011;
	public static final int UID_PASSWORDSUPERBUTTON12 = 119012;

	//寻路
	public static final int UID_MAPFINDROADCUSTOMSCREEN1 = 45000;
	public static final int UID_MAPFINDROADSTRINGLIST5 = 45004;
	public static final int UID_MAPFINDROADGRID4 = 45003;
	public static final int UID_MAPFINDROADBUTTON8 = 45008;
	public static final int UID_MAPFINDROADBUTTON9 = 45009;

	//修改安全锁
	public static final int UID_SECURITYLOCK_TXT6 = 46006;
	public static final int UID_SECURITYLOCK_EDIT7 = 46007;
	public static final int UID_SECURITYLOCK_EDIT9 = 46009;
	public static final int UID_SECURITYLOCK_EDIT11 = 46011;
	public static final int UID_SECURITYLOCK_EDIT13 = 46013;
	public static final int UID_SECURITYLOCK_BN14 = 46014;
	public static final int UID_SECURITYLOCK_TXT15 = 46015;
	public static final int UID_SECURITYLOCK_GD21 = 46021;
	public static final int UID_SECURITYLOCK_TXT20 = 46020;
	public static final int UID_SECURITYLOCK_BN31 = 46031;

	//安全锁输入密码
	public static final int UID_SECPASSWORD_BN10 = 47010;
	public static final int UID_SECPASSWORD_EDIT11 = 47011;
	public static final int UID_SECPASSWORD_EDIT13 = 47013;
	public static final int UID_SECPASSWORD_EDIT15 = 47015;
	public static final int UID_SECPASSWORD_BN16 = 47016;
	public static final int UID_SECPASSWORD_TXT17 = 47017;
	public static final int UID_SECPASSWORD_BN21 = 47021;

	//史记
	public static final int UID_CURRMAP_LEFT_BN7 = 48007;
	/**
	 * The four direction buttons 48007 to 48010 are turned into direction keys by
	 * wndTouchFocuseProcess: 48007 gives KEY_VALUE[2], 48008 gives [3], 48009 gives [4] and 48010
	 * gives [5].
	 */
	public static final int UID_CURRMAP_DOWN_BN10 = 48010;
	public static final int UID_CURRMAP_UP_BN9 = 48009;
	public static final int UID_CURRMAP_RIGHT_BN8 = 48008;
	public static final int UID_CURRMAP_OK_BN11 = 48011;
	public static final int UID_CURRMAP_Turn = 48006;
	public static final int UID_CURRMAP_BN14 = 48014;

	//制造图
	public static final int UID_CUSTOMSCREEN161 = 56000 ;
	public static final int UID_FORMULABUTTONLEFT2 = 56001 ;
	public static final int UID_FORMULABUTTONRIGHT3 = 56002 ;
	public static final int UID_FORMULAGRID4 = 56003 ;
	public static final int UID_FORMULA_GD5 = 56004 ;


	//制造装备
    public static final int UID_MADEEQUIP_CS = 57000 ;
    public static final int UID_MADEEQUIP_BN1 = 57001 ;
    public static final int UID_MADEEQUIP_BN2 = 57002 ;
    public static final int UID_MADEEQUIP_GRID3 = 57003 ;
    public static final int UID_MADEEQUIP_GRID4 = 57004 ;
    public static final int UID_MADEEQUIP_GRID5 = 57005 ;
    public static final int UID_MADEEQUIP_GRID6 = 57006 ;
    public static final int UID_MADEEQUIP_GRID7 = 57007 ;
    public static final int UID_MADEEQUIP_GRID8 = 57008 ;
    public static final int UID_MADEEQUIP_GRID9 = 57009 ;
    public static final int UID_MADEEQUIP_GRID10 = 57010 ;
    public static final int UID_MADEEQUIP_BN20 = 57020 ;
    public static final int UID_MADEEQUIP_BN21 = 57021 ;
    public static final int UID_MADEEQUIP_BN22 = 57022 ;
    public static final int UID_MADEEQUIP_BN24 = 57024 ;
    public static final int UID_MADEEQUIP_TX30 = 57030 ;
    public static final int UID_MADEEQUIP_TX31 = 57031 ;
    public static final int UID_MADEEQUIP_BN41 = 57041 ;
    public static final int UID_MADEEQUIP_LIST40 = 57040 ;

    //同派科技
    public static final int UID_SYNTECHNOLOGY_GD7 = 59007 ;
    public static final int UID_SYNTECHNOLOGY_GD8 = 59008 ;
    public static final int UID_SYNTECHNOLOGY_BN5 = 59005 ;
    public static final int UID_SYNTECHNOLOGY_LIST6 = 59006 ;
    public static final int UID_SYNTECHNOLOGY_TXT20 = 59020 ;

	//小账号提示
	public static final int UID_LOGIN_TEMPO_CUSTOMSCREEN0 = 61000 ;
	public static final int UID_LOGIN_TEMPO_TEXTEX1 = 61001 ;

	//门派任务描述
	public static final int UID_SUBJECTMESSAGE = 63000;
	public static final int UID_SUBJECTMESSAGE_LEFTSOFT = 63001;
	public static final int UID_SUBJECTMESSAGE_RIGHTSOFT = 63002;
	public static final int UID_SUBJECTMESSAGE_NAME = 63003;
	public static final int UID_SUBJECTMESSAGE_LEVEL = 63004;
	public static final int UID_SUBJECTMESSAGE_NEED = 63005;
	public static final int UID_SUBJECTMESSAGE_EFFET = 63006;
	public static final int UID_SUBJECTMESSAGE_NAME_TEXT = 63007;
	public static final int UID_SUBJECTMESSAGE_LEVEL_TEXT = 63008;
	public static final int UID_SUBJECTMESSAGE_NEED_TEXT = 63009;
	public static final int UID_SUBJECTMESSAGE_EFFECT_TEXT = 63010;

    //同派止戈排名
    public static final int UID_SYNRANK_CS = 92000;
    public static final int UID_SYNRANK_BUTTON_LEFT = 92001;
    public static final int UID_SYNRANK_BUTTON_RIGHT = 92002;
    public static final int UID_SYNRANK_GRID3 = 92003;
    public static final int UID_SYNRANK_GRID4 = 92004;

	//包裹查询
	public static final int UID_BAGSCREEM_GRID5 = 93005 ;
	public static final int UID_BAGSCREEM_STRINGLIST6 = 93006 ;

   //任务
	public static final int UID_TASKMAIN_CS = 66000 ;
    public static final int UID_TASKMAIN_GD3 = 66003 ;
    public static final int UID_TASKMAIN_GD5 = 66005 ;
    public static final int UID_TASKMAIN_GD4 = 66004 ;
    public static final int UID_TASKMAIN_GD6 = 66006 ;
    public static final int UID_TASKMAIN_GD7 = 66007 ;
    public static final int UID_TASKMAIN_GD8 = 66008 ;
    public static final int UID_TASKMAIN_GD9 = 66009 ;
    public static final int UID_TASKMAIN_GD10 = 66010 ;
    public static final int UID_TASKMAIN_GD11 = 66011 ;
    public static final int UID_TASKMAIN_BT18 = 66018 ;
    public static final int UID_TASKMAIN_BT19 = 66019 ;
    public static final int UID_TASKMAIN_BT20 = 66020 ;
    public static final int UID_TASKMAIN_SL21 = 66021 ;


   //任务描述
	public static final int UID_TASKDES_BN5 = 67005 ;
    public static final int UID_TASKDES_BN6 = 67006 ;
    public static final int UID_TASKDES_GD7 = 67007 ;
    public static final int UID_TASKDES_TXT8 = 67008 ;
    public static final int UID_TASKDES_BN9 = 67009 ;
    public static final int UID_TASKDES_TXT10 = 67010 ;
    public static final int UID_TASKDES_GD13 = 67013 ;
    public static final int UID_TASKDES_GD11 = 67011 ;
    public static final int UID_TASKDES_TXT12 = 67012 ;

   //拍卖店老板
	public static final int UID_AUCTIONEER_CS = 70000 ;
    public static final int UID_AUCTIONEER_BN4 = 70004 ;
    public static final int UID_AUCTIONEER_LIST3 = 70003 ;
    public static final int UID_AUCTIONEER_GD5 = 70005 ;
    public static final int UID_AUCTIONEER_BN6 = 70006 ;
    public static final int UID_AUCTIONEER_GD7 = 70007 ;
    public static final int UID_AUCTIONEER_BN27 = 70027 ;
    public static final int UID_AUCTIONEER_GD20 = 70020 ;
    public static final int UID_AUCTIONEER_EDIT21 = 70021 ;
    public static final int UID_AUCTIONEER_EDIT23 = 70023 ;
    public static final int UID_AUCTIONEER_BN22 = 70022 ;
    public static final int UID_AUCTIONEER_BN24 = 70024 ;
    public static final int UID_AUCTIONEER_BN25 = 70025 ;
    public static final int UID_AUCTIONEER_BN26 = 70026 ;
    public static final int UID_AUCTIONEER_GD28 = 70028 ;
    public static final int UID_AUCTIONEER_BN8 = 70008 ;
    public static final int UID_AUCTIONEER_BN29 = 70029 ;

   //拍卖所列表
	public static final int UID_AUCTIONLIST_CS= 72000 ;
    public static final int UID_AUCTIONLIST__GRID8 = 72008 ;
    public static final int UID_AUCTIONLIST__GRID7= 72007 ;

   //拍卖打头像拍卖所中
	public static final int UID_AUC_MONEY_BN11 = 73011 ;
   public static final int UID_AUC_MONEY_LIST12 = 73012 ;
   public static final int UID_AUC_MONEY_GD13 = 73013 ;
   public static final int UID_AUC_MONEY_GD14 = 73014 ;
   public static final int UID_AUC_MONEY_BN20 = 73020 ;
   public static final int UID_AUC_MONEY_EDIT21 = 73021 ;
   public static final int UID_AUC_MONEY_BN22 = 73022 ;
   public static final int UID_AUC_MONEY_BN23 = 73023 ;
   public static final int UID_AUC_MONEY_GD24 = 73024 ;

   //账户充值
	public static final int UID_ACCOUNTRECHARGE_CS = 77000 ;
   public static final int UID_ACCRECHARGE_BN10 = 77010 ;
   public static final int UID_ACCRECHARGE_SL11 = 77011 ;
   public static final int UID_ACCRECHARGE_GD13 = 77013 ;
   public static final int UID_ACCRECHARGE_TXT14 = 77014 ;
   public static final int UID_ACCRECHARGE_BN15 = 77015 ;
   public static final int UID_ACCRECHARGE_BN16 = 77016 ;

   // 充值卡密码
	public static final int UID_ACCRCHGBUTTON58 = 77001 ;

	// 点券充值
	public static final int UID_ACCRCHG_BUTTON69 = 77002 ;
   // 金币充值
	public static final int UID_ACCRCHG_BUTTON70 = 77003 ;
	// 乾坤币充值
	public static final int UID_ACCRCHG_BUTTON71 = 77004 ;
	// 充值卡密码输入
	public static final int UID_ACCRCHGCARD_WND= 78000 ;

	public static final int UID_ACCRCHGCARD_BN1 = 78001 ;
	public static final int UID_ACCRCHGCARD_BN2 = 78002 ;



		public static final int UID_ACCRCHGCARD_BN3 = 78003;
		public static final int UID_ACCRCHGCARD_BN4 = 78004;
		public static final int UID_ACCRCHGCARD_BN5 = 78005;
		public static final int UID_ACCRCHGCARD_BN6 = 78006;
		public static final int UID_ACCRCHGCARD_BN7 = 78007;
		public static final int UID_ACCRCHGCARD_BN8 = 78008;
		public static final int UID_ACCRCHGCARD_ED9 = 78009;
		public static final int UID_ACCRCHGCARD_BN10 = 78010;
		public static final int UID_ACCRCHGCARD_ED11 = 78011;
		public static final int UID_ACCRCHGCARD_BN12 = 78012;
		public static final int UID_ACCRCHGCARD_TXT13 = 78013;
		/**
		 * These two names reuse 119000 and 119001, the same values as
		 * UID_PASSWORDSUPERCUSTOMSCREEN31 and UID_PASSWORDSUPERBUTTON1, so both names address the
		 * same window and button.
		 */
		public static final int UID_PASSWORDCUSTOMSCREEN301 = 119000;
		public static final int UID_PASSWORDBUTTON11 = 119001;
		public static final int UID_SHORTCUT_1_CS = 122000;
		public static final int UID_SHORTCUT_1_BN3 = 122003;
		public static final int UID_SHORTCUT_1_LIST4 = 122004;
		public static final int UID_SHORTCUT_1_GD5 = 122005;
		public static final int UID_SHORTCUT_1_BN6 = 122006;
		public static final int UID_CALENDARLIST_GD13 = 88013;
		public static final int UID_CALENDARLIST_BN10 = 88010;
		public static final int UID_CALENDARLIST_SL11 = 88011;
		public static final int UID_CALENDARLIST_GD12 = 88012;
		public static final int UID_CALENDARLIST_BN21 = 88021;
		public static final int UID_CALENDARLIST_TXT31 = 88031;
		public static final int UID_CALENDARLIST_BN32 = 88032;
		public static final int UID_CALENDARLIST_GD33 = 88033;
		public static final int UID_CALENDARLIST_TXT22 = 88022;
		public static final int UID_CALENDAR_DETAIL_DETAILTEXTEX = 89003;
		public static final int UID_CALENDARSTRINGLIST5 = 89005;
		public static final int UID_CALENDARBUTTON4 = 89004;
		public static final int UID_BOSSITEM_GD3 = 90003;
		public static final int UID_BOSSITEM_BN5 = 90005;
		public static final int UID_BOSSITEM_BN6 = 90006;
		public static final int UID_BOSSITEM_GD4 = 90004;
		public static final int UID_BOSSITEM_GD13 = 90013;
		public static final int UID_BOSSITEM_GD14 = 90014;
		public static final int UID_BOSSITEM_BN15 = 90015;
		public static final int UID_BOSSITEM_BN16 = 90016;
		public static final int UID_BOSSITEM_GD23 = 90023;
		public static final int UID_BOSSITEM_GD24 = 90024;
		public static final int UID_BOSSITEM_BN25 = 90025;
		public static final int UID_BOSSITEM_BN26 = 90026;
		public static final int UID_BOSSITEM_BN7 = 90007;
		public static final int UID_BOSSITEM_BN17 = 90017;
		public static final int UID_BOSSITEM_BN27 = 90027;
		public static final int UID_CURRENCYMENUCUSTOMSCREEN1 = 28000;
		public static final int UID_CURRENCYMENUSTRINGLIST2 = 28001;
		public static final int UID_EQUIPREPAIR_SL12 = 25012;
		public static final int UID_EQUIPREPAIR_GD15 = 25015;
		public static final int UID_EQUIPREPAIR_BN14 = 25014;
		public static final int UID_EQUIPREPAIR_GD13 = 25013;
		public static final int UID_EQUIPREPAIR_BN20 = 25020;
		public static final int UID_PETTALEND_WND = 26000;
		public static final int UID_PETTALEND_TX1 = 26001;
		public static final int UID_PETTALEND_GD2 = 26002;
		public static final int UID_ALLSERVERRANK_CS = 123000;
		public static final int UID_ALLSERVERRANK_GD12 = 123012;
		public static final int UID_ALLSERVERRANK_BN10 = 123010;
		public static final int UID_ALLSERVERRANK_SL11 = 123011;
		public static final int UID_ALLSERVERRANK_TEXTEX30 = 123015;
		public static final int UID_ITCTRL_CS = 145000;
		public static final int UID_ITCTRL_LIST3 = 145003;
		public static final int UID_ITCTRL_GRID4 = 145004;
		public static final int UID_ITCTRL_GRID5 = 145005;
		public static final int UID_ITCTRL_BN7 = 145007;
		public static final int UID_PETCTRL_CS0 = 146000;
		public static final int UID_PETCTRL_GRID5 = 146005;
		public static final int UID_PETCTRL_LIST4 = 146004;
		public static final int UID_PETCTRL_BN3 = 146003;
		public static final int UID_PETCTRL_GRID6 = 146006;

		/**
		 * Ordered control ids that addlist uses to decide where a newly shown control goes in
		 * displayList; each entry is taken modulo 1000000 and a zero ends the list.
		 */
		public int CtrlID[] = null;
		/**
		 * Registry of every child control keyed by its id; getCtrl, addCtrl and delCtrl use it,
		 * and destroy walks it with throughGet.
		 */
		private ObjectDatabase ctrlsList;
		/**
		 * Controls currently shown, in draw order; screenCtrlTouch walks it backwards so the
		 * control drawn last is hit first.
		 */
		private Vector displayList; //可显示的控制元件

		/**
		 * Paging record sent whole to the server. Slot 0 holds the paged grid id, 1 the total
		 * pages, 2 the message, 3 the message action, the optional extra values start at 4, the
		 * second-to-last slot holds the zero-based current page and the last holds the lines per
		 * page.
		 */
		public MyDataType m_PageArray[];//分页数据
		/**
		 * Kept in step with the inherited upID, which getfocusedID returns; setFocusedId updates
		 * both.
		 */
		public ScreenBase focusedCtrl; //当前被聚焦的控制元件
		/**
		 * One offset shared by vertical and horizontal scrolling; moveCtrlPy and moveCtrlPx both
		 * clamp and write it.
		 */
		public short wnd_move; //Wnd移动
		/**
		 * Content height used for vertical scrolling; setWndCtrlPos, setWndCtrlActive and some
		 * onInit cases recompute it from control positions.
		 */
		public int wnd_height; //Wnd高度
		public int wnd_width; //Wnd宽度

		/**
		 * Scrollbar thumb offset derived by moveCtrlPy and passed to Utils.drawScroll in drawWnd.
		 */
		public short scrollpy; //滚动距离
		/**
		 * Pixels moved per scroll key; setScrollpSpeed sets it to the row height of the focused
		 * control so one key moves one row.
		 */
		private int m_ScrollpSpeed = 18; //滚动速度


		/**
		 * Title drawn by drawWnd and by the plain frame of windows 16 and 93; titleCtrl sets it.
		 */
		public String m_ScreenStr = "";
		/**
		 * Per-window variable slots addressed by small indexes; each window type gives them its
		 * own meaning, for example window 2 uses 0 to 5 for the logo sequence and the login
		 * background.
		 */
		private Vector m_vecVar; //Store 不同size/type variable

		/**
		 * Position the window had as read from its data, saved by newCtrl before any centering
		 * moves it.
		 */
		public short offset_x = 0;
		public short offset_y = 0;

		/**
		 * Shared handler singletons that the per-window switches call into; they are fetched once
		 * per window instance.
		 */
		private Business m_Business = Business.getBusiness();
		private BusinessOne m_BusinessOne = BusinessOne.getBusiness();
		private BusinessTwo m_BusinessTwo = BusinessTwo.getBusiness();
		private Engine m_Engine = Engine.getInstance();

		/**
		 * Creates empty control containers; the variable vector starts with capacity 1 and grows
		 * as setVarAt appends.
		 */
		public CustomScreen(int w, int h, int mode, int boxID) {
			super(w, h, mode, boxID);
			ctrlsList = new ObjectDatabase();
			displayList = new Vector();
			m_vecVar = new Vector(1);
		}

		/**
		 * 删除当前页面数据
		 */
		public void delCurPage() {
			// Dropping the array stops page indicators from drawing and makes notifyFlushPage
			// return false until initPageData runs again.
			m_PageArray = null;
		}

		/**
		 * 初始化分页数据
		 */
		public MyDataType[] initPageData(int focID, int msg, int msgAction,
				int line, MyDataType[] other) {
			// The array gets six fixed slots plus one per extra value: with other == null the
			// layout is focus, total, message, action, current page, lines; two extras give eight
			// slots with the extras at 4 and 5. The array is only reallocated when its length
			// changes, so later calls keep the existing objects and simply overwrite them.
			int arrayL = 6 + (other == null ? 0 : other.length);
			if (m_PageArray == null || m_PageArray.length != arrayL) {
				m_PageArray = new MyDataType[arrayL];
				// A fresh array starts with a total, message and action of 1 each, so
				// resetPageData can call setType on them safely.
				for (int i = 1; i < 4; i++) {
					m_PageArray[i] = new MyShort((short) 1);
				}
				m_PageArray[arrayL - 2] = new MyShort((short) 0);
				m_PageArray[arrayL - 1] = new MyShort((short) 1);
			}
			// The focus slot is replaced on every call, because notifyFlushPage compares it with
			// the focused control before it allows a page turn.
			m_PageArray[0] = new MyInteger(focID);
			// Resets to the first of one page; the real total comes from the server reply later.
			resetPageData(msg, msgAction, 0, 1, line);
			// Extras fill slots 4 onward, which stay below the current-page and line slots because
			// arrayL already counts them.
			if (other != null)
				System.arraycopy(other, 0, m_PageArray, 4, other.length);

			return m_PageArray;
		}

		/**
		 * Each argument has a value that means "leave as is": a total or message of 0, an action
		 * or current page of -1, and a line count of 0. For example resetPageData(0, -1, 0, 1, 0)
		 * only sets the current page to 0 and the total to 1. It requires m_PageArray to exist.
		 */
		public MyDataType[] resetPageData(int msg, int msgAction, int curPage,
				int totalPage, int line) {
			if (totalPage != 0)
				m_PageArray[1].setType(totalPage);
			if (msg != 0)
				m_PageArray[2].setType(msg);
			if (msgAction != -1)
				m_PageArray[3].setType(msgAction);
			if (curPage != -1)
				m_PageArray[m_PageArray.length - 2].setType(curPage);
			if (line != 0)
				m_PageArray[m_PageArray.length - 1].setType(line);
			return m_PageArray;
		}

		/**
		 * Indexes below the array length are read directly; indexes above 1000 count back from the
		 * end, so 1001 is the last slot (lines), 1002 the current page and 1003 the slot just
		 * before it. Any other index, including exactly 1000, gives null, as does a window without
		 * page data.
		 */
		public MyDataType getPageData(int index) {
			if (m_PageArray != null)
				if (m_PageArray.length > index) {
					return m_PageArray[index];
				} else if (index > 1000) {
					return m_PageArray[m_PageArray.length - index % 1000];
				} else

					return null;
			else
				return null;
		}

		/**
		 * 通知刷新页码
		 * @param int index 0:当前页；-1：上一页  ；1：下一页
		 * @return 刷新页码是否成功
		 */
		public boolean notifyFlushPage(int index) {
			// Index 0 reloads the current page; -1 needs a current page above 0; 1 needs the
			// current page to be below total - 1, so with 3 pages and current page 2 the next-page
			// request is refused. A turn is also refused when the paged grid recorded in slot 0 is
			// not the focused control. When accepted, the page is moved by index, the whole array
			// is sent as request type 2, and true is returned.
			if (m_PageArray == null
					|| (index != 0 && m_PageArray[0].getData() > 0 && (this
							.getfocusedID() != m_PageArray[0].getData())))
				return false;
			boolean flush = false;
			int data = m_PageArray[m_PageArray.length - 2].getData();
			if (index == 0) {
				flush = true;
			} else if (index == -1) {
				if (data > 0)
					flush = true;
			} else if (index == 1) {
				if (data < m_PageArray[1].getData() - 1)
					flush = true;
			}

			if (flush) {
				m_PageArray[m_PageArray.length - 2].setType(data + index);
				PacketProcess.getInstance().createPacekt(m_PageArray, 2);
				MyGameCanvas.setConnectNowTime(true, false);
			}
			return flush;
		}

		/**
		 * 获取窗口页码数和行数
		 * @param wndID
		 * @param gridID
		 * @param isFlush 这次是否是前翻页刷新，这种情况当只有一行的时候，页码要减一
		 * @return
		 */
		public static MyDataType[] getWnd_curPageAndLine(int wndID, int gridID,
				int isFlush) {
			// Returns the current-page and line objects of a window's page data as live
			// references, so changing them changes the window. A missing window gives null, except
			// window 66, which gives two zero shorts. With isFlush == -1, a current page above 0
			// and a visible grid holding a single line, the page is stepped back first, because
			// removing that last row empties the page. Assumes the window has page data.
			CustomScreen cs = CtrlManager.QueryCustomScreen(wndID);
			if (cs == null) {
				if (wndID == 66)
					return new MyDataType[] { new MyShort((short) 0),
							new MyShort((short) 0) };
				else
					return null;
			}

			MyDataType pageData[] = cs.m_PageArray;
			MyDataType curPage = pageData[pageData.length - 2];
			if (isFlush == -1 && curPage.getData() > 0) {
				Grid grid = (Grid) cs.getCtrl(gridID);
				if (grid.isVisible() && grid.getSelMaxLine() == 1) {
					curPage.setType(curPage.getData() - 1);
				}
			}
			return new MyDataType[] { curPage,
					pageData[pageData.length - 1] };
		}

		/**
		 * 适时刷新当前翻页
		 * @param wndID
		 * @param gridID
		 */
		public static void wndReflushLastPage(int wndID, int gridID) {
			// Reloads the window after its list changed: when the grid has fewer than 2 lines and
			// the current page (getPageData(1002)) is above 0, the previous page is requested;
			// otherwise the same page is requested again. Assumes the grid control exists.
			CustomScreen cs = CtrlManager.QueryCustomScreen(wndID);
			if (cs != null) {
				Grid grid = (Grid) cs.getCtrl(gridID);
				// 1002 取当前页码
				if (grid.getSelMaxLine() < 2 && cs.m_PageArray != null
						&& cs.getPageData(1002).getData() > 0) {
					cs.notifyFlushPage(-1);
				} else {
					cs.notifyFlushPage(0);
				}
			}
		}

		//****************************************Var存取*****************************************

		//存入变量
		public void setVarAt(int idVar, Object data) {
			// An index inside the vector replaces that slot; any larger index appends at the end
			// rather than at idVar, so slots must be filled in order from 0. On a fresh vector,
			// setVarAt(3, x) would land at index 0. After destroy the vector is null and the call
			// does nothing.
			if (m_vecVar == null)
				return;
			if (idVar < m_vecVar.size()) {
				m_vecVar.setElementAt(data, idVar);
			} else {
				m_vecVar.addElement(data);
			}
		}

		//获取指定idVar变量
		public MyDataType getVarAt(int idVar) {
			// Casts the slot to MyDataType, so slots holding images, strings, vectors or entities
			// must be read with _getVarAt instead. Out-of-range indexes give null.
			if (m_vecVar != null && idVar < m_vecVar.size()) {
				return (MyDataType) m_vecVar.elementAt(idVar);
			}
			return null;
		}

		//获取指定idVar变量
		public Object _getVarAt(int idVar) {
			// Untyped read of a slot, used for Image, Vector, String, Entity and ImagePointer
			// values; out-of-range indexes or a destroyed window give null.
			if (m_vecVar != null && idVar < m_vecVar.size()) {
				return m_vecVar.elementAt(idVar);
			}
			return null;
		}

		/**
		 * Wraps the title in the same marker character on each side before drawWnd paints it.
		 */
		public void titleCtrl(String title) {
			m_ScreenStr = "\u203b" + title + "\u203b";
		}

		/**
		 * 初始化事件
		 */
		public boolean onInit() {
			// Clears focus so InitFocused can rebuild it from the upID that newCtrl read, then
			// lets the business layer initialise the window type before the per-type setup below,
			// so that setup sees the business state.
			focusedCtrl = null;
			InitFocused();
			final int unwndid = id / 1000;
			BusinessOne.correctChatWnd(this, true);
			//调用业务初始化
			m_Business.businessOnInit(unwndid, this);
			switch (unwndid) {
			case 2:
				// The stored login record is split on "|"; when field 0 is "2", field 1 is the
				// account, field 2 the password and field 5 the last server. Values already held
				// in memory by Business take precedence over the stored ones. An exception, for
				// example from a record with too few fields, is swallowed, which may leave the
				// edits partly filled.
				titleCtrl(Const.text_str[3]);

				//填充默认帐号，密码及上次登陆服务器
				final String rmsText = RMS.loadRms(Const.strRMSLogin, 1);
				String[] parts = null;
				if (rmsText != null) {
					parts = Utils.splitString(rmsText, "|");
					try {
						if (parts[0].equals("2")) //type是2，就是登陆类型，直接取进处理
						{ //填充上一次Uid和Pwd
							
							if (m_Business.accName != null)
								setEditString(2003, m_Business.accName);
							else
								setEditString(2003, parts[1]);

							if (m_Business.passWord != null) {
								setEditString(2004,
										m_Business.passWord);
								BusinessOne.m_passWord = m_Business.passWord;
							}
							else {
								setEditString(2004, parts[2]);
								BusinessOne.m_passWord = parts[2];
							}
							//显示上一次登陆成功的服务器
							m_Business.serverStr = parts[5];
							setButtonString(2006, "Đăng nhập lần trước:" + parts[5]);
						}
					} catch (Exception e) {
					}
				} else {
					// With no stored record, focus starts on the account edit.
					setFocusedId(2003);
				}
				
				// Slot 2 drives the login sequence shared with draw and update: it holds the
				// current time when the logo is enabled and 0 otherwise, draw restamps it when the
				// logo sprite ends, 0 means waiting for any key and -1 means the controls are
				// shown. Slot 1 is the still logo image and slot 5 the background image.
				setVarAt(0,new MyString(getCtrl(2005).getString()));
				setVarAt(1, ImagePointer.getImage(5999));
				setVarAt(2, new MyLong(Engine.m_openLog ? System.currentTimeMillis() : 0l));
				setVarAt(3, null);
				// The logo sprites are stored in EntityManager statics and painted every frame by
				// draw type 2, each starting at the action frame given here.
				EntityManager.LogoSprite = ISpriteEx.read_ISpriteEx(310000, 0);
				EntityManager.LogoSprite.setCurActionFrame(1000);
				EntityManager.m_JtLogoSprite = ISpriteEx.read_ISpriteEx(5020000, 0);
				EntityManager.m_JtLogoSprite.setCurActionFrame(2000);
				EntityManager.m_CLogoSprite = ISpriteEx.read_ISpriteEx(30016, 0);
				EntityManager.m_CLogoSprite.setCurActionFrame(2000);
				EntityManager.m_CLogoSprite_1 = ISpriteEx.read_ISpriteEx(30016, 0);
				EntityManager.m_CLogoSprite_1.setCurActionFrame(2000);
				EntityManager.m_CLogoSprite_2 = ISpriteEx.read_ISpriteEx(30016, 0);
				EntityManager.m_CLogoSprite_2.setCurActionFrame(2000);
				// Slot 4 keeps the stored record list read from RMS; nothing else in this method
				// reads it.
				setVarAt(4, RMS.getRmsRecordS(Const.strRMS_LoginS));
				setVarAt(5,new ImagePointer(5010000));
				m_Business.longSetButtonFocused(this);
				break;

			case 5:
				// Paging is bound to grid 5005, with message 1537, action 1 and as many lines as
				// the grid shows; then page 0 is requested at once.
				initPageData(5005, 1537, 1, ((Grid) getCtrl(5005)).getSelMaxLine(), null);
				notifyFlushPage(0);
				break;
			case 6:
				// Opening the window always replaces the two Business vectors, discarding whatever
				// they held.
				m_Business.data = new Vector(5);
				m_Business.dataIntdeID = new Vector();
				break;
			case 8:
				((Grid) getCtrl(8008)).setColMode(Grid.m_grid_colMode[0], true);
				((Grid) getCtrl(8007)).setColMode(Grid.m_grid_colMode[0], true);
				((Grid) getCtrl(8014)).setColMode(Grid.m_grid_colMode[0] | Grid.m_grid_colMode[1], true);
				break;
			case 10:
				// The two buttons store the ids of their initial choices as text, "10001" and
				// "10015", before the window is refreshed for option 10001.
				titleCtrl("Tạo nhân vật");
				((Button) getCtrl(10017)).setImage(new ImagePointer(6070000), 35);
				
				Button ScanB = ((Button)getCtrl(10018));
				Button SexmB = ((Button)getCtrl(10019));
				ScanB.m_SaveStr = "10001";
				SexmB.m_SaveStr = "10015";
				m_Business.NewRoleWnd_Flush(this,10001,null);

				break;
			// The Digit editor takes 11013's current position and the id 11099, is registered with
			// addCtrl and is then shown with activeCtrl, so it draws and takes keys like any
			// loaded control.
			case 11:
				titleCtrl(Const.text_str[5]);
				((Button) getCtrl(11004)).setImage(new ImagePointer(6070000), 35);
				//获取窗口控件
				ScreenBase sb = getCtrl(11013);
				//创建数字编辑器
				Digit dit = new Digit(30, 16, 3, 8, "0");
				//赋予新编辑器一个新的唯一ID
				dit.id = 11099;
				//设置编辑位置于该控件上
				dit.setPospx(sb.px,sb.py);
				//添加该控件
				addCtrl(dit);
				//激活该控件
				activeCtrl(11099);
				break;
			case 20:
				// Sets chat type 1 for this window, switches the two item grids to column mode 1
				// and lays out the control chain that starts at list 20040.
				m_BusinessOne.m_ChatType = 1;
				GameScreen.getInstance().SendMsg_findMiniNpc(false);
				final Grid gridBc = ((Grid) getCtrl(20004));
				gridBc.setColMode(Grid.m_grid_colMode[1], true);
				final Grid gridBc2 = ((Grid) getCtrl(20005));
				gridBc2.setColMode(Grid.m_grid_colMode[1], true);
				setWndCtrlPos(20040);
				break;
			case 22:
				// Slot 0 starts as byte 0, and grid 22011 gets mode bit 512.
				setVarAt(0, new MyByte((byte) 0));
				getCtrl(22011).setMode(512, true);
				break;
			case 23:
				titleCtrl(Const.button_str[82]);
				break; 
			case 36:
				m_BusinessOne.setImageSkill(this);
				break;
			case 56:
				titleCtrl("Phối phương");
				getCtrl(56003).setMode(32, true);
				getCtrl(56004).setMode(32, true);
				((Grid) getCtrl(56003)).setColMode(Grid.m_grid_colMode[1], true);
				break;
			case 57:
				for (int i = 57003; i <= 57010; i++) {
					getCtrl(i).setMode(32, true);
					((Grid) getCtrl(i)).setColMode(Grid.m_grid_colMode[1], true);
				}
				break;
			case 78:
				// The slot is filled just before it is read, so the branch always runs; the first
				// character of the string, "1" here, is parsed into the index passed to
				// getName_byindex, and the result becomes both the text and the saved string of
				// button 78005.
				setVarAt(0,"123");
				if(_getVarAt(0) != null) {					
					String carName = null;
				carName = m_BusinessTwo.getName_byindex(Integer.parseInt( ((String)_getVarAt(0)).substring(0, 1)));
					((Button) getCtrl(78005)).setText(carName);
					((Button) getCtrl(78005)).m_SaveStr = carName ;
				}	
				// 与77共用标题
			case 77:
				titleCtrl("Nạp thẻ tài khoản");
				break;
			case 84:
				MapWorld.getInstance().load(); 
				break;
			case 89:
				titleCtrl(Const.text_str[74]);
				getCtrl(89005).setMode(544, true);
				break;
			case 103:
				// Slot 0 records when the window opened; update type 103 compares it with the
				// clock to close the window after 2000 ms once FindNpc_Times is positive.
				setVarAt(0, new MyLong(System.currentTimeMillis()));
				((Grid) getCtrl(103008)).setColMode(Grid.m_grid_colMode[1] | Grid.m_grid_colMode[3], true);
				break;
			case 110:
				titleCtrl(Const.other_str[442]);
				// The text control is given its full text height, and wnd_height is set from its
				// bottom edge less 10, so moveCtrlPy scrolls through all of the help text.
				final TextEx pt_tx = (TextEx) getCtrl(110002);
				pt_tx.setWH(0, pt_tx.getTotalHeight());
				wnd_height = pt_tx.py + pt_tx.height - 10;
				break;
			case 114:
				titleCtrl(Const.other_str[588]);
				break;
			case 115:
				titleCtrl(Const.other_str[589]);
				// Scrolling range is the bottom edge of text 115010, that is its py plus its
				// height.
				wnd_height = getCtrl(115010).py + getCtrl(115010).height;
				break;
			case 118:
				titleCtrl(Const.button_str[119]);
				setFocusedId(118002);
				// The list grid is placed 10 pixels below the text block, shown in mode 32 and
				// column mode 0, and given focus.
				getCtrl(118002).setPospx(0, getCtrl(118001).py + getCtrl(118001).height + 10);
				((Grid) getCtrl(118002)).setMode(32, true);
				((Grid) getCtrl(118002)).setColMode(Grid.m_grid_colMode[0], true);
				break;
			case 119:
				titleCtrl("Thiết lập bảo mật");
				// Scrolling range is the bottom edge of text 119010.
				wnd_height = getCtrl(119010).py + getCtrl(119010).height;
				break;
			case 123:
				titleCtrl("全服排行榜");
				break;
			case 145:
				((Grid) getCtrl(145004)).setColMode(Grid.m_grid_colMode[1] | Grid.m_grid_colMode[3], true);
				((Grid) getCtrl(145005)).setColMode(Grid.m_grid_colMode[1] | Grid.m_grid_colMode[2], true);
				break;
			case 146:
				((Grid) getCtrl(146005)).setColMode(Grid.m_grid_colMode[1], true);
				break;
			default:
				break;
			}

			// Run after the switch because several cases change the focused control, which decides
			// the scroll step.
			setScrollpSpeed(); //滚动速度设置			
			return true;
		}

	
	/**
	 * Draws the connector lines of the rival-war grid (32001, written 0x7d01). btnsel lists the
	 * grid cells whose buttons get lines: the first two get a single horizontal stroke, cells at
	 * positions 4 and 7 span four button heights and the rest span two. From position 5 on, the
	 * shape is mirrored and shifted left by the button width plus the column width, so it opens
	 * toward the other side.
	 */
	private void drawsynWarWndLine(Graphics g){
		int[] btnsel=new int[]{0x2b,0x2d,0,0x34,0xf,0xc,0x40,0x17};
		g.setClip(px,px,width,height);
		Grid grid=(Grid)getCtrl(0x7d01);
		Button btn=null;
		int w=grid.getGridArryWidth(1);
		int h=0,beginx=0,beginy=0;
		for(int i=0;i<btnsel.length;i++){
			btn=(Button)grid.getGridObj(btnsel[i]);
			if(btn!=null){
				// The start point is the right edge and vertical middle of the button, corrected
				// by the window's horizontal scroll.
				beginx=btn.px+btn.width-getCtrlMovePx();
				beginy=btn.py+btn.height/2;
				if(i<2)
					h=0;
				else if(i==4||i==7)
					h=btn.height*4;
				else
					h=btn.height*2;
				oneLine(g,beginx-(i>4?btn.width+w:0),beginy,w,h,i>4?true:false);
			}
		}
	}
	/**
	 * Draws a bracket nwidth wide: a stroke from the start to the middle, a stroke at half height
	 * from the middle to the end, and, when nheight > 0, a closing stroke at the full height plus
	 * a vertical at the middle. With beginx 100 and nwidth 20, the first stroke runs from 100 to
	 * 110; with bscl it runs from 120 to 110 and the second stroke ends at 100.
	 */
	private void oneLine(Graphics g,int beginx,int beginy,int nwidth,int nheight,boolean bscl){
		g.drawLine(beginx+(bscl?nwidth:0),beginy, nwidth/2+beginx, beginy);
		g.drawLine(nwidth/2+beginx,nheight/2+beginy,nwidth+beginx-(bscl?nwidth:0),nheight/2+beginy);
		if(nheight>0){
			g.drawLine(beginx+(bscl?nwidth:0), beginy+nheight,nwidth/2+beginx, beginy+nheight); 
			g.drawLine(nwidth/2+beginx,beginy, nwidth/2+beginx, beginy+nheight);
		}
	}
	/**
	 * Paints a framed window in a fixed order: background, controls, then the title bar and
	 * soft-key labels above the controls, the scrollbar, the frame, the tip and the page indicator
	 * last, so each overlays what came before. The height is the window's own only when mode bit
	 * 0x1000 is set and the screen height otherwise; width and origin always come from the window.
	 */
	private void drawWnd(Graphics g) {
		int w=MyGameCanvas.cw,h=MyGameCanvas.ch;
		int off_x=0,off_y=0;
		if ((mode&0x1000) != 0) {
			w=width;
			h=height;
			off_x=px;
			off_y=py;
		}
		w=width;
		off_x=px;
		off_y=py;
		Utils.drawRectBox(g, off_x, off_y, w, h,Const.COLOR_WNDBK);
		drawCtrls(g);
		Utils.drawfillRectTitle(g, m_ScreenStr, off_x, off_y, w, h, 0);
		Utils.draw_Left_Right_Soft(g, off_x, off_y, w, h);
		//绘制滚动标签
		Utils.drawScroll(g,scrollpy, h-50,wnd_height);
		Utils.drawRectBox(g, off_x,off_y, w, h);
		m_BusinessTwo.wndTipDraw(g, this);
		drawFlushPage(g);
	}
	/**
	 * Draws nothing without page data or when the message slot holds 3. Otherwise it shows either
	 * a centered "current/total" text, for example current page 0 of 3 as "1/3", or, for message
	 * 2, a scrollbar computed from the paged grid, and then the page arrows.
	 */
	private void drawFlushPage(Graphics g){
		if(m_PageArray!=null&&m_PageArray[2].getData()!=3){
			if(m_PageArray[2].getData()!=2)
			{
				StringBuffer sApp=Utils.AppendStr(null, m_PageArray[m_PageArray.length-2].getData()+1);
				Utils.AppendStr(sApp, "/");
				Utils.AppendStr(sApp, m_PageArray[1].getData());
				
				g.setColor(0xfcffb4);
				g.drawString(sApp.toString(),
						(MyGameCanvas.cw>>1)-(g.getFont().stringWidth(sApp.toString())>>1),
						MyGameCanvas.ch-20,0);
			}
			else{
				Grid t_grid=(Grid)getCtrl(m_PageArray[0].getData());
				if(t_grid!=null){
					int t_scrollpy=0;
					// The thumb sits at 20 when the grid's m_saveData[0] plus its current line
					// reaches m_saveData[2] - 1, at 10 when either is above 0, and at 0 otherwise;
					// the content height grows by 20 when m_saveData[2] exceeds m_saveData[1].
					if(t_grid.m_saveData[0]+t_grid.getGridCurLine()==t_grid.m_saveData[2]-1)
						t_scrollpy=20;
					else if(t_grid.m_saveData[0]>0||t_grid.getGridCurLine()>0)
						t_scrollpy=10;
					int t_height=MyGameCanvas.ch-50; 
					Utils.drawScroll(g, t_scrollpy, t_height, t_grid.m_saveData[2]>t_grid.m_saveData[1]?t_height+20:t_height);
				}
			}
			Utils.drawWndPageSign(g, MyGameCanvas.cw>>1, MyGameCanvas.ch-25);
		}	
	}
	/**
	 * Time of the last accepted key; update drops repeats that come sooner than Const.MS_KEY_SPEED
	 * after it.
	 */
	private long keyTime=System.currentTimeMillis();
	/**
	 * Chooses a drawing style by window type. Types 1, 6, 16, 93 and 103 and type 66 with slot 0
	 * equal to 10 leave the switch and use the plain framed drawing after it; the long list uses
	 * drawWnd; the others draw maps, full-screen backgrounds, message boxes or the login screen
	 * and return.
	 */
	public void draw(Graphics g) {
		switch (id/1000) {
		case 1:
		case 6:
		case 16:
		case 93:
		case 103:
			break;
		case 4:
		case 5:
		case 7:
		case 8:
		case 9:
		case 12:
		case 13:
		case 15:
		case 17:
		case 18:
		case 20:
		case 23:
		case 25:
		case 26:
		case 31:
		case 33:
		case 34:
		case 35:
		case 36:
		case 38:
		case 39:
		case 40:
		case 41:
		case 42:
		case 43:
		case 45:
		case 46:
		case 47:
		case 51:
		case 56:
		case 57:
		case 59:
		case 67:
		case 70:
		case 72:
		case 78:
		case 89:
		case 94:
		case 88:
		case 104:
		case 105:
		case 110:
		case 114:
		case 115:
		case 118:
		case 119:
		case 73:
		case 77:
		case 122:
		case 123:
		case 145:
		case 146:
			drawWnd(g);return;
		// Map view: map, direction marks, an optional object from slot 2, an optional cell marker,
		// soft keys and finally the controls above everything.
		case 48:
		{
			//绘制地图
			MapEx.getInstance().draw(g);
			m_Business.currMapdrawDir(g,this);//绘制方向标识
			//绘制地图物体
			Entity DrawObj=(Entity)_getVarAt(2);
			if(DrawObj!=null) {
				Utils.resumeClips(g);
				// Objects of type 32 are map tiles and are drawn with the value in slot 4; other
				// entities draw themselves. updateFrame(0) runs every frame to advance the
				// animation.
				if(DrawObj.m_ObjType==32)//地图格子物体
					((MapTile)DrawObj).Show(g,getVarAt(4).getData());
				else
					DrawObj.draw(g);
				DrawObj.updateFrame(0);
			}
			// A non-null slot 3 enables a 16x16 marker on the cell of the entity in slot 0, in
			// screen coordinates: cell times cell size minus the map's left or top edge. With
			// m_ucmapX 5, a cell width of 32 and m_Left 64, the marker's x is 96.
			Object data=_getVarAt(3);
			int X,Y;
			if(data!=null){
				MapEx mapEx=MapEx.getInstance();
				Entity Obj=(Entity)_getVarAt(0);//获取子实体
				Utils.resumeClips(g);
				X=Obj.m_ucmapX*MapEx.cellWidth;
				Y=Obj.m_ucmapY*MapEx.cellHeight;
				g.drawRect(X-mapEx.m_Left, Y-mapEx.m_Top, 16, 16);
			}
			Utils.draw_Left_Right_Soft(g,0, 0, MyGameCanvas.cw, ReddukeBuffer.height);
			drawCtrls(g);//调用绘制控件
		}return;
		case 84:{
			MapWorld.getInstance().drawWorld(g);
			return;
		}
		// Role creation draws its background and soft keys and then continues into the
		// controls-only case below.
		case 10:
			new ImagePointer(5010000).draw(g, 0, 0, 0);
			Utils.draw_Left_Right_Soft(g, 0, 0, MyGameCanvas.cw, MyGameCanvas.ch);
		case 28:
		case 29:
		case 30:
		case 61:
		case 90:{
			drawCtrls(g);//调用绘制控件
		}return;
		case 11:
			new ImagePointer(5010000).draw(g, 0, 0, 0);
			Utils.draw_Left_Right_Soft(g, 0, 0, MyGameCanvas.cw, MyGameCanvas.ch);
			drawCtrls(g);
			return;
		case 32:{
			drawWnd(g);//调用绘制控件
			drawsynWarWndLine(g);
		}return;
		// Message box: mode bit 0x200 draws a header image centered above the box, bits 0x40 or
		// 0x80 draw a filled white-edged box, and the controls come last.
		case 50:{
			if ((mode&0x200) != 0) {
				Image img=ImagePointer.getImage(6002);
				if(img!=null)
					g.drawImage(img,px+(width-img.getWidth())/2,py-19,0);
			} else if ((mode&0x40) != 0||(mode&0x80) != 0) {
				Utils.drawRectBox(g, px+1, py, width-3, height,Const.COLOR_WNDBK);
				Utils.drawRect(g, px+1, py, width-3, height, 0xFFFFFF);
			}
			drawCtrls(g);
		}return;
		case 21:
		case 22:
		{
			drawWnd(g);
			String str="Phím "+'0'+" kiểm tra vật phẩm";	
			// Centers the hint: the subtraction binds tighter than the shift, so with cw 240 and a
			// text width of 100, x is 70. A white plate 10 pixels wider on each side is filled
			// behind it.
			int x=(MyGameCanvas.cw-Const.fontSmall.stringWidth(str)>>1);
			int y=MyGameCanvas.ch-Const.m_fontHeight;
			g.setColor(0xffffff);
			g.fillRect(x-10, y-5, Const.fontSmall.stringWidth(str)+20, Const.m_fontHeight+10);
			Utils.drawStringWithBorder(g ,str,x , y , 0x00FF00, 0);
		}return;
		case 66:{
			// Slot 0 equal to 10 leaves the switch for the plain framed drawing; any other value
			// uses drawWnd.
			if(getVarAt(0).getData()!=10){
				drawWnd(g);
				return;
			}
		}break;
		case 2:{//logo和店标的
			// While the logo is enabled, the screen is blacked out, the logo sprite plays one
			// frame per call, and when it stops slot 2 is stamped with the time; the still image
			// in slot 1 is then shown for 3000 ms, after which slot 2 is cleared and m_openLog is
			// turned off, which lets update start accepting keys.
			if(Engine.m_openLog){
				g.setColor(0);
				g.fillRect(0,0,MyGameCanvas.cw,MyGameCanvas.ch);
				if (EntityManager.LogoSprite.isActionCoutune()) {
					EntityManager.LogoSprite.paint(MyGameCanvas.cw>>1,MyGameCanvas.ch>>1,g);
					EntityManager.LogoSprite.nextActionFrame(-1);
					if(!EntityManager.LogoSprite.isActionCoutune())
						setVarAt(2,new MyLong(System.currentTimeMillis()));
					return;
				}else if (_getVarAt(1) != null&&System.currentTimeMillis()-((MyLong)getVarAt(2)).lData<3000) {
						Image logoImg = (Image) _getVarAt(1);
						g.drawImage(logoImg, (MyGameCanvas.cw - logoImg.getWidth()) >> 1,(MyGameCanvas.ch - logoImg.getHeight()) >> 1, 0);
						return;
				}else{
					setVarAt(2, new MyLong(0L));
					Engine.m_openLog=false;
				}
			}
			g.setColor(Const.COLOR_WNDBK);
			g.fillRect(0,0,MyGameCanvas.cw,MyGameCanvas.ch);
			// Slot 5 is the background ImagePointer set by onInit.
			ImagePointer img=(ImagePointer)_getVarAt(5);
			img.draw(g, 0, 0, 0);
			MyLong m_logo=(MyLong)getVarAt(2);
			// Slot 2 equal to -1 means a key has been pressed and the controls are shown; until
			// then a prompt blinks, switching every 300 ms because the milliseconds are divided by
			// 100 and then by 3.
			if(m_logo.lData==-1)
				drawCtrls(g);
			else{
				if(((System.currentTimeMillis()/100L)/3L)%2L != 0){
						Utils.drawStringWithBorder(g, "OB:"+Const.ClientVec, (5), 1, 0xFFFFFF, 0);
						String t_str="Ấn phím bất kỳ để vào";
						Utils.drawStringWithBorder(g, t_str,
								 (MyGameCanvas.cw-Const.fontSmall.stringWidth(t_str))
								 >> 1, MyGameCanvas.ch-40, 0xFF0000, 0);
				}
			}
			// Each logo sprite is painted and then advanced; m_CLogoSprite_1 is painted at two
			// positions and advanced after each.
			EntityManager.m_CLogoSprite.paint((MyGameCanvas.cw >> 1)-180,MyGameCanvas.ch-120,g);
			EntityManager.m_CLogoSprite.nextActionFrame(-1);
			EntityManager.m_CLogoSprite_1.paint(MyGameCanvas.cw >> 1,MyGameCanvas.ch-120,g);
			EntityManager.m_CLogoSprite_1.nextActionFrame(-1);
			EntityManager.m_CLogoSprite_1.paint((MyGameCanvas.cw >> 1)+180,MyGameCanvas.ch-120,g);
			EntityManager.m_CLogoSprite_1.nextActionFrame(-1);
			EntityManager.m_JtLogoSprite.paint(MyGameCanvas.cw-70,80,g);
			EntityManager.m_JtLogoSprite.nextActionFrame(-1);
		}return;
		default:{
			drawCtrls(g);
		}	return;
		}
		// Plain framed drawing for the cases that left the switch: background, controls, and for
		// types 93 and 16 also the title and page indicator, with soft keys only for 93, then the
		// frame.
		Utils.drawRectBox(g, px, py, width, height,Const.COLOR_WNDBK);
		drawCtrls(g);
		if(id/1000==93||id/1000==16){
			Utils.drawfillRectTitle(g, m_ScreenStr, px, py, width, height, 0);
			if(id/1000==93){
				Utils.draw_Left_Right_Soft(g, 0, 0, MyGameCanvas.cw, MyGameCanvas.ch);
			}
			drawFlushPage(g);
		}
		Utils.drawRectBox(g, px, py, width, height);
	}


    /**
     * Per-frame input for the window: keys are throttled, touch-only states are reduced to direct
     * clicks, the view is scrolled, focus is moved, soft keys are forwarded, and then the window
     * type decides what OK, back, tab and page keys do. Most branches return once a handler
     * consumed the key.
     */
    public void update(int key, int clickKey, int nKeyx, int nKeyy)
    {
        // Throttling applies when a key arrived and the touch drag is under 18 pixels or a
        // direct-pointer region is active. A fresh click without a direct pointer is always
        // accepted and resets keyTime; otherwise the key passes only when Const.MS_KEY_SPEED has
        // elapsed, so with a 200 ms setting a repeat at 150 ms is dropped and one at 250 ms is
        // accepted.
        if(key != 0 && (Math.abs(MyGameCanvas.saveDragged_H) < 18 || Utils.m_dirctPointerData[6] != -1))
        {
            if(Utils.m_dirctPointerData[6] == -1 && clickKey != 0)
                keyTime = System.currentTimeMillis();
            else
            if(System.currentTimeMillis() - keyTime > Const.MS_KEY_SPEED)
                keyTime = System.currentTimeMillis();
            else
                clickKey = key = 0;
        }
        // In these Key_State values only clicks that Utils.isDirectClick accepts survive, and the
        // pointer coordinates are cleared so that nothing below treats the frame as a touch.
        if(MyGameCanvas.Key_State / 10 == 64 || MyGameCanvas.Key_State % 10 == 4)
        {
            if(clickKey != 0 && !Utils.isDirectClick(clickKey))
                clickKey = key = 0;
            nKeyy = nKeyx = -1;
        }
        int unid = id / 1000;
        // The order matters: scrolling uses the raw key, updateIndirect may move focus before
        // updateSysCtrl runs, and oldID is the focus from before the move, which types 21 and 22
        // use to tell a second press on the same edit.
        ctrlMoveUpdate(key);
        int oldID = updateIndirect(key, clickKey, nKeyx, nKeyy);
        updateSysCtrl(clickKey);

        // While a control with name flag 7, the kind processInput writes text into, has focus,
        // number key KEY_VALUE[14] ends the frame before any window logic runs.
        if(MyGameCanvas.numberKeyCode == Const.KEY_VALUE[14] && focusedCtrl != null && focusedCtrl.getNameflag() == 7)
        {
            return;
        } else
        {
            // The right soft key closes the window outright whenever its own downID is -1, so the
            // KEY_VALUE[0] branches in the cases below only run for windows whose downID is set.
            if(clickKey == Const.KEY_VALUE[0] && downID == -1)
            {
                CtrlManager.closeCtrl(unid);
                return;
            }
            switch(unid)
            {
            // Shared edit box: unless the back key is pressed or button 1005 has focus, the
            // business layer refreshes it first. Select on edit 1003 opens the platform input
            // form; keys other than select and the left soft key end here, with KEY_VALUE[7]
            // opening the chat screen when 1003 is not focused.
            case 1:
                if(clickKey != Const.KEY_VALUE[0] && getfocusedID() != 1005)
                    m_Business.EditBoxUpdate(this);
                if(clickKey == Const.KEY_VALUE[6] && upID == 1003)
                {
                    InputForm.displayable(Const.other_str[375], -1, Edit.getTextFieldType(((Edit)focusedCtrl).getTxtInput()), focusedCtrl.getID(), this);
                    return;
                }
                if(clickKey != Const.KEY_VALUE[6] && clickKey != Const.KEY_VALUE[1])
                {
                    if(clickKey == Const.KEY_VALUE[7] && getfocusedID() != 1003)
                        BusinessOne.getBusiness().openChatScreen(BusinessOne.getBusiness().getMonogmyMsgCont() > 0 ? Const.button_str[12] : null);
                    return;
                }
                m_Business.EditBoxLeftCtrl(this);
                break;

            // Nothing reacts while the logo plays. While slot 2 is 0, any key, number key or touch
            // inside the window moves it to -1, focuses button 2007 and may set the network text,
            // and the rest of the frame is skipped.
            case 2:
                if(Engine.m_openLog)
                    return;
                if(((MyLong)getVarAt(2)).lData == 0L)
                {
                    if(MyGameCanvas.isPointerInWnd(nKeyx, nKeyy) || key != 0 || MyGameCanvas.numberKeyCode != 0)
                    {
                        if(m_Business.getWapNet() != -1)
                            Business.setLoginWndNetStr(this);
                        setVarAt(2, new MyLong(-1L));
                        setFocusedId(2007);
                        m_Business.longSetButtonFocused(this);
                    }
                    return;
                }
                if(clickKey != 0)
                {
                    int imgIndex = 0;
                    if(getfocusedID() == 2021)
                        imgIndex = 1;
                    ((Button)getCtrl(2021)).setImageIndex(new ImagePointer(4554343, 0), imgIndex);
                }
                // verdictOk accepts either the select key or the left soft key, so both confirm
                // the focused login control.
                if(verdictOk(clickKey))
                {
                    m_Business.longLeftCtrl(this);
                    return;
                }
                // On the login window the right soft key exits the application.
                if(clickKey == Const.KEY_VALUE[0])
                    MyMidlet.m_Midlet.exit(false);
                break;

            case 4:
                if(verdictOk(clickKey))
                    m_Business.ServerListOK(this);
                else
                if(clickKey == Const.KEY_VALUE[0])
                {
                    m_Engine.returnMainMenu("", false);
                    CtrlManager.closeCtrl(50);
                }
                break;

            case 5:
                if(verdictOk(clickKey))
                {
                    m_BusinessTwo.LotteryOK(this);
                    return;
                }
                // Page keys are handled only after OK, so KEY_VALUE[7] and [8] turn pages unless
                // the handler above returned.
                if(wndPageTurning(clickKey))
                    return;
                break;

            case 6:
                if(verdictOk(clickKey) || clickKey == Const.KEY_VALUE[0])
                {
                    m_Business.npcDialogLeft(this, clickKey);
                }
                break;

            case 7:
                if(key != 0)
                    m_Business.playerStatusFlush(this);
                // fall through: shares the status window handling
            case 8:
                // Left and right keys change the shown pet or status page through
                // updatePetstatusWnd; all other keys only act when they confirm.
                if(clickKey != Const.KEY_VALUE[2] && clickKey != Const.KEY_VALUE[3])
                {
                    if(verdictOk(clickKey))
                        m_Business.playerStatusLeftCtrl(this);
                } else
                {
                    m_BusinessOne.updatePetstatusWnd(this, clickKey);
                }
                break;

            case 9:
                if(verdictOk(clickKey) && getfocusedID() == 9009)
                {
                    // The focused button's text and saved string select the action: a match with
                    // Const.text_str[193] runs UpdateskillAcce, an empty saved string reloads the
                    // list, and otherwise an edit box is opened with the saved string as its
                    // prompt and id + 1, the same value notifyEvent type 9 matches.
                    if(((Button)focusedCtrl).getString().equals(Const.text_str[193]))
                    {
                        m_BusinessOne.UpdateskillAcce(this);
                        return;
                    }
                    if(((Button)focusedCtrl).m_SaveStr.equals(""))
                    {
                        m_BusinessOne.UpdateskillLiveList(this);
                        return;
                    }
                    CtrlManager.EditBox(((Button)focusedCtrl).m_SaveStr, "", id + 1, -1, false, this, null);
                }
                break;

            case 10:
                if(verdictOk(clickKey))
                    m_Business.NewRoleWnd_OK(this);
                else
                if(clickKey == Const.KEY_VALUE[0])
                    m_Business.NewRoleWnd_RightSoft(this);
                break;

            case 11:
                if(verdictOk(clickKey))
                    m_Business.selRoleOK(this);
                else
                if(clickKey == Const.KEY_VALUE[0])
                    m_Engine.returnMainMenu("", false);
                break;

            case 12:
                if(wndPageTurning(clickKey))
                    return;
                // A tab change maps the list index to a request action: 0 becomes 15 and 1 becomes
                // 28, each with two new column headers, 2 becomes 32, and larger indexes pass
                // through unchanged. The request is sent directly, so no focus check applies;
                // choosing tab 1 asks for page 0 with action 28.
                if(wndTabcontrol(this, clickKey, 12003))
                {
                    int sel = ((StringList)getCtrl(12003)).getSel();
                    Grid grid = (Grid)getCtrl(12004);
                    if(sel == 0)
                    {
                        sel = 15;
                        grid.setGridObj(new Button(Const.text_str[93], Const.colorValArray[3], 0), 1);
                        grid.setGridObj(new Button(Const.text_str[94], Const.colorValArray[3], 0), 2);
                    } else
                    if(sel == 1)
                    {
                        sel = 28;
                        grid.setGridObj(new Button(Const.text_str[95], Const.colorValArray[3], 0), 1);
                        grid.setGridObj(new Button(Const.text_str[96], Const.colorValArray[3], 0), 2);
                    } else
                    if(sel == 2)
                    {
                        sel = 32;
                    }
                    PacketProcess.getInstance().createPacekt(resetPageData(0, sel, 0, 1, 0), 2);
                    return;
                }
                if(verdictOk(clickKey))
                    m_Business.setMenuFriends(this);
                break;

            case 13:
                if(!verdictOk(clickKey))
                    wndPageTurning(clickKey);
                break;

            case 15:
                if(wndPageTurning(clickKey))
                    return;
                if(verdictOk(clickKey))
                    m_Business.LeftOkTeamWnd(this);
                break;

            case 16:
                if(verdictOk(clickKey))
                    m_Business.TeamBuildOK(this);
                break;

            case 17:
                if(verdictOk(clickKey))
                    m_BusinessOne.AutoAddWndLeftCtrl(this);
                break;

            case 20:
                if(verdictOk(clickKey))
                    m_Business._businessLeftCtrl(this);
                else
                if(clickKey == Const.KEY_VALUE[8])
                    m_BusinessOne.sendChatMag();
                else
                if(clickKey == Const.KEY_VALUE[0])
                    m_Business.businessRightCtrl(this);
                break;

            // Chat window. Pressing KEY_VALUE[4] again on edit 21006 swaps between the preset
            // m_MonogMsg and an empty line; with other text the key falls through to the default
            // handling.
            case 21:
                if(clickKey == 0 && key == 0)
                    return;
                if(clickKey == Const.KEY_VALUE[4] && getfocusedID() == 21006 && oldID == 21006)
                {
                    String EditString = getCtrl(21006).getString();
                    if(EditString.equals(m_BusinessOne.m_MonogMsg))
                    {
                        setEditString(21006, "");
                        return;
                    }
                    if(EditString.equals(""))
                    {
                        setEditString(21006, m_BusinessOne.m_MonogMsg);
                        return;
                    }
                    break;
                }
                // Left and right keys configure the chat window; KEY_VALUE[7] behaves as
                // confirming button 21008, and KEY_VALUE[8] focuses 21005 and sends the message.
                if(clickKey != Const.KEY_VALUE[2] && clickKey != Const.KEY_VALUE[3])
                {
                    if(verdictOk(clickKey))
                    {
                        m_BusinessOne.chatLeftCtrl(this);
                        return;
                    }
                    if(clickKey == Const.KEY_VALUE[0])
                    {
                        m_BusinessOne.chatRightCtrl(this);
                        return;
                    }
                    if(clickKey == Const.KEY_VALUE[7])
                    {
                        setFocusedId(21008);
                        m_BusinessOne.chatLeftCtrl(this);
                        return;
                    }
                    if(clickKey == Const.KEY_VALUE[8])
                    {
                        setFocusedId(21005);
                        m_BusinessOne.sendChatMag();
                    }
                } else
                {
                    m_BusinessOne.updateSetChatWnd(this, clickKey);
                }
                break;

            // Private chat: confirm and back go to the business handlers, KEY_VALUE[8] sends with
            // chat type 1, and a repeated KEY_VALUE[4] on edit 22001 restores the preset message.
            case 22:
                if(clickKey == 0 && key == 0)
                    return;
                if(verdictOk(clickKey))
                    m_BusinessOne.monogamyLeftCtrl(this);
                else
                if(clickKey == Const.KEY_VALUE[0])
                    m_BusinessOne.monogamyRightCtrl(this);
                else
                if(clickKey == Const.KEY_VALUE[8])
                {
                    m_BusinessOne.m_ChatType = 1;
                    m_BusinessOne.sendChatMag();
                } else
                if(clickKey == Const.KEY_VALUE[4] && getfocusedID() == 22001 && oldID == 22001)
                    setEditString(22001, m_BusinessOne.m_MonogMsg);
                break;

            case 23:
                if(clickKey == Const.KEY_VALUE[0])
                {
                    // The back key first closes the open sub-list 23005 and returns focus to
                    // 23003; only a second press closes the window, saves the settings and sets
                    // ClearAllDrawObjKey.
                    if(upID == 23005)
                    {
                        disactiveCtrl(23005);
                        setFocusedId(23003);
                    } else
                    {
                        CtrlManager.closeCtrl(23);
                        Engine.saveSystemSetRms();
                        MyGameCanvas.ClearAllDrawObjKey = true;
                    }
                    return;
                }
                // Switching tabs also closes the sub-list, so a stale list is not left over the
                // new page.
                if(wndTabcontrol(this, clickKey, 23008))
                {
                   if(getCtrl(23005).isVisible()){
                      this.disactiveCtrl(23005);
                      setFocusedId(23003);
                   }
                   m_BusinessOne.openSystemSetWnd(this);
                }
                else if(verdictOk(clickKey))
                	m_BusinessOne.systemSetLeftCtrl(this);
                break;

            case 25:
                if(wndTabcontrol(this, clickKey, 25012))
                    m_BusinessOne.reloadEquipReapirWnd(this, true);
                else
                if(clickKey == Const.KEY_VALUE[7] || clickKey == Const.KEY_VALUE[8])
                {
                    // Page keys go to the grid's own paging; the second argument tells it whether
                    // the grid itself has focus.
                    Grid tg = (Grid)getCtrl(25015);
                    Grid.gridNotifyFlushPage(tg, getfocusedID() == 25015, clickKey);
                } else
                if(verdictOk(clickKey))
                    m_BusinessOne.equipRepairLeftCtrl(this);
                break;

            case 26:
                if(verdictOk(clickKey))
                    m_BusinessTwo.TalendOK(this);
                break;

            // Menu levels 28 to 30: confirm runs the menu entry, while the back key or any touch
            // with a positive x closes this level and re-enables the level below it (id / 1000 -
            // 1).
            case 28:
            case 29:
            case 30:
                if(verdictOk(clickKey))
                    m_Engine.currentMenuLeftCtrl(this);
                else
                if(clickKey == Const.KEY_VALUE[0] || nKeyx > 0)
                {
                    if(id / 1000 > 28)
                    {
                        CustomScreen cs = CtrlManager.QueryCustomScreen(id / 1000 - 1);
                        if(cs != null)
                            cs.setActive(true);
                    }
                    CtrlManager.closeCtrl(id / 1000);
                }
                break;

            case 31:
                if(wndPageTurning(clickKey))
                    return;
                break;

            case 33:
                if(wndPageTurning(clickKey))
                    return;
                if(wndTabcontrol(this, clickKey, 33002))
                {
                    m_BusinessTwo.synWndInit(this);
                    return;
                }
                if(verdictOk(clickKey))
                    m_BusinessTwo.synSystemLeftCtrl(this, 0);
                break;

            case 34:
                if(wndPageTurning(clickKey))
                    return;
                if(verdictOk(clickKey))
                    m_BusinessTwo.synSystemLeftCtrlList(this, 0);
                break;

            case 35:
                if(wndPageTurning(clickKey))
                    return;
                if(verdictOk(clickKey))
                    m_BusinessOne.skillSortLeftCtrl(this);
                break;

            case 36:
                // Page keys only turn pages while slot 0 holds 1.
                if(getVarAt(0).getData() == 1 && wndPageTurning(clickKey))
                    return;
                if(wndTabcontrol(this, clickKey, 36002))
                {
                    m_BusinessOne.skillSelPag(this);
                    return;
                }
                if(verdictOk(clickKey))
                    m_BusinessOne.skillListOkCtrl(this, 0, clickKey);
                break;

            case 38:
                if(wndTabcontrol(this, clickKey, 38002))
                {
                    // The tab's text, compared with fixed strings, selects the controls: the sel 1
                    // branch swaps 38005 and 38004 out, brings 38006 and 38003 in, and binds
                    // paging to grid 38003 with message 1312 and action 14, while the other texts
                    // request action 27 or 28 through packet 1132.
                    StringList sl = (StringList)getCtrl(38002);
                    if(sl.getSel() == 1)
                    {
                        if(sl.getString().equals("Th\u0103m b\u1EA1n"))
                        {
                            disactiveCtrl(38005);
                            disactiveCtrl(38004);
                            activeCtrl(38006);
                            activeCtrl(38003);
                            setFocusedId(38003);
                            initPageData(38003, 1312, 14, ((Grid)getCtrl(38003)).getSelMaxLine(), null);
                            notifyFlushPage(0);
                        } else
                        {
                            PacketProcess.getInstance().createPacket(1132, new MyShort((short)27));
                        }
                    } else
                    if(sl.getString().equals("Trang vi\u00EAn"))
                    {
                        disactiveCtrl(38003);
                        disactiveCtrl(38006);
                        activeCtrl(38005);
                        activeCtrl(38004, true);
                    } else
                    {
                        PacketProcess.getInstance().createPacket(1132, new MyShort((short)28));
                    }
                } else
                if(verdictOk(clickKey))
                    m_BusinessOne.PpaaviOkCtrl(this);
                // Checked after the tab and OK handling, which do not return, so page keys still
                // turn pages in the same frame.
                if(wndPageTurning(clickKey))
                    return;
                break;

            case 39:
                if(wndPageTurning(clickKey))
                    return;
                if(wndTabcontrol(this, clickKey, 39002))
                    m_BusinessOne.firstOk(this, true);
                else
                if(verdictOk(clickKey))
                    m_BusinessOne.firstOk(this, false);
                break;

            case 40:
                if(wndPageTurning(clickKey))
                    return;
                if(wndTabcontrol(this, clickKey, 40011))
                {
                    // Only when slot 0 is 0: the page resets to 0 and the chosen tab index is
                    // written into getPageData(1003), the slot just before the current page,
                    // before the reload.
                    if(getVarAt(0).getData() == 0)
                    {
                        resetPageData(0, -1, 0, 1, 0);
                        getPageData(1003).setType(((StringList)getCtrl(40011)).getSel());
                        notifyFlushPage(0);
                    }
                } else
                if(verdictOk(clickKey))
                    m_BusinessTwo.specialShopLeftCtrl(this);
                break;

            case 41:
                if(wndPageTurning(clickKey))
                    return;
                if(wndTabcontrol(this, clickKey, 41011))
                {
                    resetPageData(0, -1, 0, 1, 0);
                    // Same reset as window 40, but the stored tab value is one-based.
                    getPageData(1003).setType(((StringList)getCtrl(41011)).getSel() + 1);
                    notifyFlushPage(0);
                } else
                if(verdictOk(clickKey))
                    m_BusinessTwo.masterWndLeftCtrl(this);
                break;

            case 42:
                if(wndPageTurning(clickKey))
                    return;
                if(wndTabcontrol(this, clickKey, 42011))
                {
                    // Both branches of the conditional give 1, so the message becomes the tab
                    // index plus one.
                    int t_msgaction = getVarAt(0).getData() == 1 ? 1 : 1;
                    resetPageData(0, ((StringList)getCtrl(42011)).getSel() + t_msgaction, 0, 1, 0);
                    notifyFlushPage(0);
                } else
                if(verdictOk(clickKey))
                    m_BusinessTwo.achieveMentLeftCtrl(this);
                break;

            case 43:
                if(key != 0)
                    m_Business.TeamWndFlushTip(this);
                if(wndPageTurning(clickKey))
                    return;
                if(verdictOk(clickKey))
                    m_BusinessTwo.achDetailWndLeftCtrl(this);
                break;

            case 45:
                if(wndTabcontrol(this, clickKey, 45004))
                {
                    m_Business.mapFindRoadFlushWnd(this);
                    return;
                }
                if(clickKey == Const.KEY_VALUE[7] || clickKey == Const.KEY_VALUE[8])
                {
                    Grid tg = (Grid)getCtrl(45003);
                    Grid.gridNotifyFlushPage(tg, getfocusedID() == 45003, clickKey);
                } else
                if(verdictOk(clickKey))
                    m_Business.mapFindRoadLeftCtrl(this);
                break;

            case 46:
                if(verdictOk(clickKey))
                    m_BusinessTwo.securityWndLeftCtrl(this);
                break;

            case 47:
                if(verdictOk(clickKey))
                    m_BusinessTwo.secPasswordWndLeftCtrl(this);
                break;

            case 48:
                // Clearing keyTime means the throttle never blocks here, since any current time
                // minus 0 exceeds MS_KEY_SPEED, and dropping focus sends raw keys to the map
                // handler instead of to controls.
                keyTime = 0L;
                if(upID != -1)
                    setFocusedId(-1);
                if(key != 0 || clickKey == Const.KEY_VALUE[1])
                    m_Business.currMapWndCtrl(this, (short)clickKey, (short)key);
                break;

            case 50:
                // A touch inside the message box is reported as the marker click code 999 to
                // closeMessage.
                if(MyGameCanvas.isPointerInWnd(nKeyx, nKeyy))
                    clickKey = 999;
                m_Business.closeMessage(clickKey, this);
                break;

            case 51:
                if(wndPageTurning(clickKey))
                    return;
                if(wndTabcontrol(this, clickKey, 51004))
                    m_BusinessOne.skillLiveListWndPacket(this);
                else
                if(verdictOk(clickKey))
                    m_BusinessOne.skillLiveListWndLeftCtrl(this);
                break;

            case 56:
                if(wndPageTurning(clickKey))
                    return;
                if(verdictOk(clickKey))
                    m_Business.formulaStudyLeftCtrl(this);
                break;

            case 57:
                // Nothing happens without a key or before slot 1 is set. Slot 1 equal to 1 shows a
                // message and focuses 57020; slot 2 is the crafting type.
                if(key == 0 && clickKey == 0 || getVarAt(1) == null)
                    return;
                if(getVarAt(1).getData() == 1)
                {
                    CtrlManager.MessageBox(Const.other_str[73]);
                    setFocusedId(57020);
                    return;
                }
                int t_type = getVarAt(2).getData();
                // For types 1, 3 and 4, focus is forced onto grid 57004 unless its current row's
                // first cell holds an object, so the user fills that grid before anything else.
                if((t_type == 3 || t_type == 1 || t_type == 4) && getfocusedID() != 57004 && (getScreenBase(this, 57004, 1000) == null || getScreenBase(this, 57004, 1000).upID == -1))
                {
                    setFocusedId(57004);
                    return;
                }
                if(getCtrl(57040).isVisible() && wndTabcontrol(this, clickKey, 57040))
                {
                    // For type 0, a tab change sends packet 1521 with subcode 16, the first-cell
                    // object of grid 57005 and 5 plus the chosen tab index.
                    if(t_type == 0)
                        PacketProcess.getInstance().createPacket(1521, new MyShort((short)16), new MyInteger(getScreenBase(this, 57005, 0).upID), new MyByte((byte)(5 + ((StringList)getCtrl(57040)).getSel())));
                } else
                if(verdictOk(clickKey))
                    m_Business._madeEquipLeftCtrl(this);
                break;

            case 59:
                if(wndPageTurning(clickKey))
                    return;
                if(getCtrl(59006).isVisible() && wndTabcontrol(this, clickKey, 59006))
                    m_BusinessTwo.synTechnologyFlushWnd(this);
                else
                if(verdictOk(clickKey))
                    m_BusinessTwo.synTechnologyLeftCtrl(this);
                break;

            case 61:
                m_BusinessTwo.flushLoginTempo(this);
                break;

            case 66:
                if(wndPageTurning(clickKey))
                {
                    // After a page turn, every task grid from 66004 up to the control named by
                    // this window's posyIndex / 100 is emptied and hidden, so the new page starts
                    // blank.
                    for(int i = 66004; i <= posyIndex / 100; i++)
                    {
                        Grid taskGrid = (Grid)getCtrl(i);
                        if(taskGrid.getGridObj(0) != null)
                            taskGrid.clear();
                        disactiveCtrl(i);
                    }
                    m_BusinessOne.correctChatWnd(this, true);
                    return;
                }
                if(verdictOk(clickKey))
                    m_BusinessTwo.taskMainLeftCtrl(this);
                else
                if(wndTabcontrol(this, clickKey, 66021))
                    m_BusinessTwo.TaskMainSel(this);
                break;

            case 67:
                if(getCtrl(67007) != null)
                {
                    // count the remaining task time down once per second
                    MyDataType t_time = getVarAt(4);
                    // Slot 4 holds the remaining seconds and slot 3 the time of the last tick;
                    // once a second has passed, the count drops by one and button 67009 shows the
                    // new time.
                    if(t_time.getData() > 0 && System.currentTimeMillis() - ((MyLong)getVarAt(3)).lData > 1000L)
                    {
                        t_time.setType(t_time.getData() - 1);
                        ((MyLong)getVarAt(3)).lData = System.currentTimeMillis();
                        setButtonString(67009, Utils.getTaskTime(t_time.getData()));
                    }
                    // While the task grid 67007 is focused with a selection below 2, any key moves
                    // the selection to 2; KEY_VALUE[4] also moves focus to 67006.
                    if((key != 0 || clickKey != 0) && upID == 67007 && ((Grid)getCtrl(67007)).getSel() < 2)
                    {
                        if(key == Const.KEY_VALUE[4])
                            setFocusedId(67006);
                        ((Grid)getCtrl(67007)).setSel(2);
                    }
                    if(verdictOk(clickKey))
                        m_BusinessTwo.taskDesLeftCtrl(this);
                }
                break;

            case 70:
                if(wndTabcontrol(this, clickKey, 70003))
                {
                    m_BusinessTwo.auctioneerWndInit(this, true);
                } else if(verdictOk(clickKey))
                {
                    m_BusinessTwo.auctioneerWndLeftCtrl(this);
                }
                break;

            case 72:
                if(verdictOk(clickKey))
                {
                    m_BusinessTwo.auctionListLeftCtrl(this);
                    return;
                }
                if(wndPageTurning(clickKey))
                    return;
                break;

            case 73:
                if(wndTabcontrol(this, clickKey, 73012))
                {
                    m_BusinessTwo.auctionMoneyInit(this, true);
                } else if(wndPageTurning(clickKey));
                else if(verdictOk(clickKey))
                    m_BusinessTwo.auctionMoneyLeftCtrl(this);
                break;

            case 77:
                if(verdictOk(clickKey))
                    m_BusinessTwo.AccRecharge_OK(this);
                break;

            case 78:
                if(verdictOk(clickKey))
                    m_BusinessTwo.AccRechargeCard_OK(this);
                break;

            case 84:
                MapWorld.getInstance().ChangeFouceCity(key);
                break;

            case 88:
                if(wndTabcontrol(this, clickKey, 88011))
                {
                    m_Business.getCalendarListAction(this);
                    return;
                }
                if(wndPageTurning(clickKey))
                    return;
                if(verdictOk(clickKey))
                    m_Business.resolveCalendarListLeftCtrl(this);
                break;

            case 89:
                if(verdictOk(clickKey))
                    m_Business.resolveCalendarDetailLeft(this);
                break;

            case 90:
                if(getVarAt(1) == null)
                    return;
                // Slot 1 is advanced by exactly 1000 ms per tick rather than set to the current
                // time, so a late frame does not lose seconds.
                if(System.currentTimeMillis() - ((MyLong)getVarAt(1)).lData > 1000L)
                {
                    ((MyLong)getVarAt(1)).lData += 1000L;
                    int t_focBnID[] =
                    {
                        90007, 90017, 90027
                    };
                    boolean t_notify = false;
                    // Each visible countdown button is stepped with Add_SaveVal(-1, false); the
                    // first one for which that returns true and bossItemLeftCtrl accepts the id
                    // just below it ends the frame.
                    for(int i = 0; i < t_focBnID.length; i++)
                    {
                        Button t_focBn = (Button)getCtrl(t_focBnID[i]);
                        if(!t_focBn.isVisible() || !t_focBn.Add_SaveVal(-1, false) || !m_BusinessOne.bossItemLeftCtrl(this, t_focBnID[i] - 1))
                            continue;
                        t_notify = true;
                        break;
                    }

                    if(t_notify)
                        return;
                }
                if(verdictOk(clickKey) && m_BusinessOne.bossItemLeftCtrl(this, getfocusedID()))
                    return;
                break;

            case 93:
                if(clickKey == Const.KEY_VALUE[0])
                {
                    CtrlManager.closeCtrl(93);
                    return;
                }
                if(clickKey != Const.KEY_VALUE[7] && clickKey != Const.KEY_VALUE[8])
                {
                    if(wndTabcontrol(this, clickKey, 93006))
                        m_BusinessOne._reLoadBagObject(this, 93005, 93006, 0, -1, -1);
                    else
                    if(verdictOk(clickKey))
                        m_BusinessOne._bagScreenLeftCtrl(this);
                } else
                {
                    Grid.gridNotifyFlushPage((Grid)getCtrl(93005), getfocusedID() == 93005, clickKey);
                }
                break;

            case 94:
                if(verdictOk(clickKey))
                    CtrlManager.closeCtrl(94);
                break;

            case 103:
                long time = ((MyLong)getVarAt(0)).lData;
                // The && binds first: the window closes on any key, number key or touch inside it,
                // or when FindNpc_Times is positive and more than 2000 ms have passed since slot
                // 0.
                if(key != 0 || MyGameCanvas.numberKeyCode != 0 || MyGameCanvas.isPointerInWnd(nKeyx, nKeyy) || User.FindNpc_Times > 0 && System.currentTimeMillis() - time > 2000L)
                    CtrlManager.closeCtrl(unid);
                break;

            case 104:
                if(verdictOk(clickKey))
                    m_BusinessTwo.mailSendLeftCtrl(this);
                break;

            case 105:
                if(wndPageTurning(clickKey))
                    return;
                if(verdictOk(clickKey))
                    m_BusinessTwo.mailReceLeftCtrl(this);
                break;

            case 110:
                if(verdictOk(clickKey))
                    m_BusinessTwo.loginHelpLeftCtrl(this);
                break;

            case 114:
                if(clickKey == Const.KEY_VALUE[6])
                {
                    InputForm.displayable(Const.other_str[375], 13, 4, getfocusedID(), listener);
                    return;
                }
                if(clickKey == Const.KEY_VALUE[1])
                {
                    // Each of the three edits 114007 to 114009 must hold at least 6 characters;
                    // the first one that is shorter shows a message and stops registration.
                    for(int i = 0; i < 3; i++)
                    {
                        String str = getCtrl(114007 + i).getString();
                        if(str.length() < 6)
                        {
                            CtrlManager.MessageBox(Const.other_str[583]);
                            return;
                        }
                    }

                    Business.m_loginStr = (new String[]
                    {
                        getCtrl(114007).getString(), getCtrl(114008).getString(), getCtrl(114009).getString()
                    });
                    // Slot 0 equal to 0 opens a new account connection, sends packet 1055 through
                    // exec_A and starts the account poster; any other value sends packet 1097 on
                    // the current engine.
                    if(getVarAt(0).getData() == 0)
                    {
                        m_Business.LoginServer(false, null);
                        Packet packet = m_Business.initRegisterPacket(1055);
                        m_Engine.exec_A(packet.toByteArray());
                        m_Engine.tcpAccountPoster.start();
                        Business.isFastRegist = false;
                    } else
                    {
                        Packet packet = m_Business.initRegisterPacket(1097);
                        CmdProcessor.engine.exec(packet.toByteArray());
                    }
                    MyGameCanvas.resetTouchKey();
                }
                break;

            case 115:
                // Confirming on one of the six edits opens the input form for it, 115015 opens
                // window 119, and 115009 submits. The submission needs all six fields filled and
                // the two new passwords equal, then sends packet 1064 with subtype 4: account, the
                // three security answers, the new password and a trailing 0. The confirmation copy
                // is only compared, not sent.
                if(verdictOk(clickKey))
                    if(getfocusedID() == 115002 || getfocusedID() == 115004 || getfocusedID() == 115005 || getfocusedID() == 115011 || getfocusedID() == 115013 || getfocusedID() == 115008)
                    {
                        InputForm.displayable(Const.other_str[375], 13, 0, getfocusedID(), this);
                    } else
                    if(getfocusedID() == 115015)
                    {
                        CtrlManager.openCtrl(119);
                    } else
                    if(getfocusedID() == 115009)
                    {
                        String szAccount = ((Edit)getCtrl(115002)).getString();
                        String szSuper_1 = ((Edit)getCtrl(115004)).getString();
                        String szSuper_2 = ((Edit)getCtrl(115005)).getString();
                        String szSuper_3 = ((Edit)getCtrl(115011)).getString();
                        String szNewPassword = ((Edit)getCtrl(115008)).getString();
                        String szNewPassword_1 = ((Edit)getCtrl(115013)).getString();
                        if(szAccount.equals("") || szSuper_1.equals("") || szSuper_2.equals("") || szSuper_3.equals("") || szNewPassword.equals("") || szNewPassword_1.equals(""))
                        {
                            CtrlManager.MessageBox("Xin h\u00E3y \u0111i\u1EC1n \u0111\u1EA7y \u0111\u1EE7 th\u00F4ng tin\uFF01");
                        } else
                        if(!szNewPassword.equals(szNewPassword_1))
                        {
                            CtrlManager.MessageBox("M\u1EADt kh\u1EA9u kh\u00F4ng kh\u1EDBp\uFF0Cxin h\u00E3y \u0111i\u1EC1n l\u1EA1i\uFF01");
                        } else
                        {
                            System.out.println((new StringBuffer()).append("szAccount = ").append(szAccount).toString());
                            m_Business.LoginServer(false, null);
                            Packet packet = new Packet();
                            packet.init(1064);
                            packet.writeByte(4);
                            packet.writeString(szAccount);
                            packet.writeString(szSuper_1);
                            packet.writeString(szSuper_2);
                            packet.writeString(szSuper_3);
                            packet.writeString(szNewPassword);
                            packet.writeInt(0);
                            m_Engine.exec_A(packet.toByteArray());
                            m_Engine.tcpAccountPoster.start();
                        }
                    }
                break;

            case 118:
                if(verdictOk(clickKey))
                {
                    if(getfocusedID() == 118002)
                    {
                        // Slot 0 is a Vector of MyInteger values parallel to the grid rows. With
                        // text 118001 visible the selected value is sent with subtype 2; otherwise
                        // it is sent with subtype 4 only when non-zero. The current scroll is
                        // saved in slot 1 so the back key can restore it.
                        int index = ((Grid)getCtrl(118002)).getSel();
                        if(((Grid)getCtrl(118002)).getGridObj(index) == null)
                            return;
                        Vector vec = (Vector)_getVarAt(0);
                        if(getCtrl(118001).isVisible())
                            PacketProcess.getInstance().createPacket(1531, new MyByte((byte)2), new MyInteger(((MyInteger)vec.elementAt(index)).nData));
                        else
                        if(((MyInteger)vec.elementAt(index)).nData != 0)
                            PacketProcess.getInstance().createPacket(1531, new MyByte((byte)4), new MyInteger(((MyInteger)vec.elementAt(index)).nData));
                        setVarAt(1, new MyInteger(wnd_move));
                        m_BusinessOne.correctChatWnd(this, true);
                    } else
                    if(getfocusedID() == 118003 && m_BusinessTwo.m_npcPoint.size() > 0)
                    {
                        // With button 118003 focused, the player walks to the first stored point,
                        // using its three values as the auto-path arguments.
                        MyDataType my[] = (MyDataType[])m_BusinessTwo.m_npcPoint.elementAt(0);
                        EntityManager.s_pUser.isAutoFindRoad(my[0].getData(), my[1].getData(), my[2].getData(), 0);
                    }
                    MyGameCanvas.setConnectNowTime(true, false);
                    return;
                }
                if(clickKey == Const.KEY_VALUE[0])
                {
                    // The back key handles three states: with both text and list shown the window
                    // closes; with only the text shown, the list returns at the saved scroll and
                    // grid y 35; with only the list or neither shown, 118004 is hidden and request
                    // 1531 subtype 0 is sent.
                    if(getCtrl(118001).isVisible() && getCtrl(118002).isVisible())
                    {
                        CtrlManager.closeCtrl(118);
                        return;
                    }
                    if(getCtrl(118001).isVisible() && !getCtrl(118002).isVisible())
                    {
                        disactiveCtrl(118001);
                        activeCtrl(118002, true);
                        disactiveCtrl(118003);
                        wnd_move = (short)((MyInteger)getVarAt(1)).nData;
                        moveCtrlPy(id / 1000, wnd_move);
                        ((Grid)getCtrl(118002)).setPospx(0, 35);
                        return;
                    }
                    if(!getCtrl(118001).isVisible() && getCtrl(118002).isVisible() || !getCtrl(118001).isVisible() && !getCtrl(118002).isVisible())
                    {
                        disactiveCtrl(118004);
                        PacketProcess.getInstance().createPacket(1531, new MyByte((byte)0));
                        MyGameCanvas.setConnectNowTime(true, false);
                        m_BusinessOne.correctChatWnd(this, true);
                        return;
                    }
                }
                break;

            // Same pattern as window 115, but 119009 requires five filled fields and sends packet
            // 1064 subtype 3 with account, password and the three security answers.
            case 119:
                if(verdictOk(clickKey))
                    if(getfocusedID() == 119002 || getfocusedID() == 119004 || getfocusedID() == 119005 || getfocusedID() == 119008 || getfocusedID() == 119011)
                    {
                        InputForm.displayable(Const.other_str[375], 13, 0, getfocusedID(), this);
                    } else
                    if(getfocusedID() == 119009)
                    {
                        String szAccount = ((Edit)getCtrl(119002)).getString();
                        String szPassword = ((Edit)getCtrl(119008)).getString();
                        String szSuper_1 = ((Edit)getCtrl(119004)).getString();
                        String szSuper_2 = ((Edit)getCtrl(119005)).getString();
                        String szSuper_3 = ((Edit)getCtrl(119011)).getString();
                        if(szAccount.equals("") || szSuper_1.equals("") || szSuper_2.equals("") || szSuper_3.equals("") || szPassword.equals(""))
                        {
                            CtrlManager.MessageBox("Xin h\u00E3y \u0111i\u1EC1n \u0111\u1EA7y \u0111\u1EE7 th\u00F4ng tin\uFF01");
                        } else
                        {
                            System.out.println((new StringBuffer()).append("szAccount = ").append(szAccount).toString());
                            m_Business.LoginServer(false, null);
                            Packet packet = new Packet();
                            packet.init(1064);
                            packet.writeByte(3);
                            packet.writeString(szAccount);
                            packet.writeString(szPassword);
                            packet.writeString(szSuper_1);
                            packet.writeString(szSuper_2);
                            packet.writeString(szSuper_3);
                            packet.writeInt(0);
                            m_Engine.exec_A(packet.toByteArray());
                            m_Engine.tcpAccountPoster.start();
                        }
                    }
                break;

            case 122:
                if(wndTabcontrol(this, clickKey, 122004))
                    m_BusinessOne.shortCutWndInit_1(this);
                else if(verdictOk(clickKey))
                    m_BusinessOne.shortCutWndLeftCtrl_1(this);
                break;

            case 123:
                if(wndTabcontrol(this, clickKey, 123011))
                {
                    int curIndex = ((StringList)getCtrl(123011)).getSel();
                    // Tab 0 requests ranking 2 and tab 1 ranking 1, each for the current player,
                    // and shows the grid; any other tab hides the grid, shows text 123015 and
                    // sizes the scroll range to it.
                    if(curIndex == 0)
                    {
                        PacketProcess.getInstance().createPacket(1610, new MyByte((byte)1), new MyInteger(2), new MyInteger(EntityManager.s_pUser.getID()));
                        disactiveCtrl(123015);
                        activeCtrl(123012, false);
                        return;
                    }
                    if(curIndex == 1)
                    {
                        PacketProcess.getInstance().createPacket(1610, new MyByte((byte)1), new MyInteger(1), new MyInteger(EntityManager.s_pUser.getID()));
                        disactiveCtrl(123015);
                        activeCtrl(123012, false);
                        return;
                    }
                    disactiveCtrl(123012);
                    activeCtrl(123015, false);
                    TextEx text = (TextEx)getCtrl(123015);
                    wnd_height = text.py + text.height;
                    return;
                }
                if(verdictOk(clickKey))
                    return;
                break;

            // Timed part for window 145: while slot 0 is 0 and 30 s have passed since slot 4, each
            // temporary item's place drops by 30, slot 4 advances by exactly 30000 ms and the list
            // reloads if it shows Const.button_str[120].
            case 145:
                // every 30 seconds, age the temporary items and refresh the list if it is shown
                if(getVarAt(0) != null && getVarAt(0).getData() == 0 && System.currentTimeMillis() - ((MyLong)getVarAt(4)).lData > 30000L)
                {
                    for(int i = EntityManager.m_tempItemDB.size() - 1; i >= 0; i--)
                        ((ItemEx)EntityManager.m_tempItemDB.elementAt(i)).place -= 30;
                    ((MyLong)getVarAt(4)).lData += 30000L;
                    if(getListCurStr(this, 145003).equals(Const.button_str[120]))
                        m_BusinessOne._reLoadBagObject(this, unid * 1000 + 5, 145003, 0, -1, -1);
                }
                // fall through: shares the bag window handling
            case 146:
                // unid * 1000 + 5 addresses grid 145005 or 146005, and the tab list is 145003 or
                // 146004, so one block serves both windows.
                if(wndTabcontrol(this, clickKey, unid == 145 ? 145003 : 146004))
                {
                   this.m_BusinessOne._reLoadBagObject(this, unid * 1000 + 5, unid == 145 ? 145003 : 146004, 0, -1, -1);
                }
                else if(clickKey != Const.KEY_VALUE[7] && clickKey != Const.KEY_VALUE[8])
                {
                   if(verdictOk(clickKey))
                   {
                      if(unid == 145)
                         this.m_BusinessOne.itCtrlLeftCtrl(this);
                      else
                      {
                         String[] strMeun = new String[]{Const.button_str[2], Const.other_str[141]};
                         if(strMeun != null)
                            Engine.getInstance().createMenu(strMeun, this);
                      }
                   }
                }
                else if(unid == 145 && getListCurStr(this, 145003).equals(Const.button_str[120]))
                {
                   wndPageTurning(clickKey);
                }
                else
                {
                   // Without a tab, OK or paging match, page keys go to the grid's own paging.
                   Grid tg = (Grid)getCtrl(unid * 1000 + 5);
                   Grid.gridNotifyFlushPage(tg, getfocusedID() == unid * 1000 + 5, clickKey);
                }
               if(key != 0 && unid == 145)
                  m_BusinessOne.itWndFlushTip(this);
                break;

            default:
                return;
            }
        }
    }
    
    /**
     * Handles number and special keys sent to the window as events. Bit 1 of t_keyMode lets a
     * number pick an entry of the focused list directly and confirm it; bit 2 turns number keys
     * into direction keys by writing both key codes of MyGameCanvas. Each window type chooses the
     * bits or handles the event itself and returns.
     */
    public void notifyEventScreen(int eventType, ApiEventListener listener)
    {
        int t_keyMode = 0;
        int unid = id / 1000;
        switch(unid)
        {
        case 1:
            // Opens the platform input form only when slot 5 holds 10015.
            if(getVarAt(5).getData() == 10015)
                InputForm.displayable(Const.other_str[375], -1, Edit.getTextFieldType(((Edit)focusedCtrl).getTxtInput()), focusedCtrl.getID(), this);   
            return;
        case 2:
            // On the account or password edit, the combined login form opens for both fields; on
            // any other focused control numbers act as direction keys.
            if(upID != 2003 && upID != 2004)
            {
                if(upID != -1)
                    t_keyMode |= 2;
            } else
                InputForm.LoginDisplayable(Const.other_str[370], 13, 4, 2003, 2004, listener);
            break;

        case 21:
        case 22:
            // Event 27 scrolls the message text as if KEY_VALUE[3] had been pressed on it.
            if(eventType == 27)
            {
                if(id / 1000 == 21)
                    ((TextEx)getCtrl(21001)).update(Const.KEY_VALUE[3], 0, -1, -1);
                else
                    ((TextEx)getCtrl(22003)).update(Const.KEY_VALUE[3], 0, -1, -1);
            }
            return;

        case 28:
        case 29:
        case 30:
            // Menus accept both number shortcuts and direction mapping; bit 1 casts the focused
            // control to StringList, so it must be a list.
            t_keyMode |= 1;
            t_keyMode |= 2;
            break;

        case 48:
            t_keyMode |= 2;
            break;
        
        case 50:
        {
            // Only while mode bit 0x20 is set: bit 0x10 is added and Business.beginEndTime[0] is
            // set to 1.
            if((mode & 0x20) != 0)
            {
                mode |= 0x10;
                m_Business.beginEndTime[0] = 1L;
            }
            break;
        }
        
        default:
            // Any focused control except an edit (flag 7) gets direction mapping, and lists (flag
            // 4) also accept number selection.
            if(focusedCtrl != null && focusedCtrl.ucnameflag != 7)
            {
                t_keyMode |= 2;
                if(focusedCtrl.ucnameflag == 4)
                    t_keyMode |= 1;
            }
            break;
        }
        if((t_keyMode&1)!= 0)
        {
            
            // A valid index below the list's amount selects that entry and confirms it by calling
            // update with KEY_VALUE[6]; if setSel_ refuses, nothing further happens.
            int listIndex = StringList.getListIndexOrKeyNum(eventType);
            if(listIndex != -1 && listIndex < ((StringList)focusedCtrl).getAmount_())
            {
                if(!((StringList)focusedCtrl).setSel_(listIndex))
                    return;
                update(Const.KEY_VALUE[6], Const.KEY_VALUE[6], -1, -1);
                return;
            }
        }
        if((t_keyMode&2) != 0)
        {
            // Both key codes are written, so the next update sees the direction as both a held and
            // a clicked key.
            int dir = StringList.get_NumKey_To_DirKey(eventType);
            if(dir != -1)
                MyGameCanvas.m_serialKeyCode = MyGameCanvas.m_clickKeyCode = (short)Const.KEY_VALUE[dir];
        }        
    }

	
	
	
	/**
	 * Callback from controls, menus and prompts opened by this window. eventType is either this
	 * window's id plus a small offset, one per prompt or button, or one of the fixed codes
	 * 1789450000, 1930000000, 1940000000 and 1970000000 that several cases route to menu and bag
	 * handlers. object is the control that raised the event.
	 */
	public void notifyEvent(int eventType, ScreenBase object)
	{
		int unid = object.id;
		int switch_wnd = this.id /1000;
		switch(switch_wnd)
	    {
			//默认窗口
			case 1: 
				{
					if(unid == 1005)
					{
						m_Business.EditBoxRightCtrl(this);
					}
				}
				break;
			case 2:
		     	  {
		     		   if(eventType == ((this.id)+2))
						{
							m_Business.ClientUpdate_EditOK(); 
						}
						else if((this.id+4 == eventType)||(this.id+3 == eventType))  //选服窗口(输入时)
						{
							// The edit box list selection is stored with 0 and 1 swapped, so
							// choosing entry 0 saves 1; other indexes are stored unchanged.
							int index = -1;
		    		       CustomScreen editBox = CtrlManager.QueryCustomScreen(1);
		    		        index = ((StringList)editBox.getCtrl(1006)).getSel();
		    		        if( index == 0 )
		    		        {
		    		        	index = 1;
		    		        }
		    		        else if( index == 1 )
		    		        {
		    		        	index = 0;
		    		        }
		    		         						
							 Business.saveSetNetRms(index);
						}
						else if (eventType == ((this.id)+5))   //退出
						{
							MyMidlet.m_Midlet.exit(false);			
						}
						else if( eventType == 1789450000 )
						{
							m_Business.LoginMenu( this );
						}
						
					}break;
			
			//服务器列表窗口
			case 4:
				{
					if( eventType == 1789450000 )
					{
						m_Business.ServerListMenu( this );
					}
					else if(eventType == ((this.id)+2))
					{
						m_Business.ClientUpdate_EditOK(); 
					}
					else if (eventType==this.id+103)
					{
						MyMidlet.m_Midlet.exit(true);
					}
				}break;
				
			//博彩系统窗口
			//彩票糖果
			case 5:
				{	
				    if( eventType == 1789450000 )
				    {
				    	m_BusinessTwo.LotteryMenu( this );
				    }
					else if( eventType ==this.id+14 )
					{
						CustomScreen editCs = CtrlManager.QueryCustomScreen(1);
						if(editCs == null)
							return;
						// Sends the amount typed in the edit box together with the first-cell
						// object of grid 5005's current row; nothing is sent if the edit box
						// window is already gone.
						PacketProcess.getInstance().createPacket(1537,
								new MyShort((short)2),
								new MyInteger(this.getScreenBase(this,5005,1000).upID),
						        new MyInteger(Integer.parseInt(editCs.getCtrl(1003).getString())));
					}
				}break;
			
			//角色信息窗口
			case 7:
				{
					// Events that type 7 does not match fall through into the type 8 block, which
					// only acts on id + 1 and the fixed codes.
					if(eventType == this.id+2)    //升阶
					{
						PacketProcess.getInstance().createPacket(1129,
								new MyShort((short) 3)
								);
					}
					else if(eventType ==(this.id+3))
					{
						PacketProcess.getInstance().createPacket(1510,  //发包
								new MyByte((byte)4),
								new MyInteger(this.getScreenBase(this,7012,1000).upID)
								);
						
					}
					else if(eventType ==this.id+4)	//进入安全模式
					{
						// Safe mode on and off swaps the visible button between 7045 and 7046,
						// records the shown one in slot 4 and sends packet 1006 with 0 or 1.
						this.disactiveCtrl(7045);
						this.getVarAt(4).setType(7046);
						this.activeCtrl(7046,true);
						PacketProcess.getInstance().createPacket(1006, new MyByte( (byte) 15 ), new MyByte( (byte) 0 ) );
						MyGameCanvas.setConnectNowTime( true, false );
					} 
					else if(eventType ==this.id+5)
					{
						  this.disactiveCtrl(7046);
						  this.getVarAt(4).setType(7045);
						  this.activeCtrl(7045,true);
						  PacketProcess.getInstance().createPacket( 1006, new MyByte((byte)15), new MyByte((byte)1) );
						  MyGameCanvas.setConnectNowTime( true, false );
					}
				}
				// 其余事件继续交给下面的加点处理
			//加点窗口,省略变量id
			case 8:
				{
					if(eventType ==(this.id+1))
					{
						String str = CtrlManager.QueryCustomScreen(1).getCtrl(1003).getString();
						int point;
						// The typed point count must be at least 1 and at most the available
						// points kept in the grid's first row: cell 6 for window 7 and cell 0 for
						// window 8. An empty entry shows the second message.
						if(!str.equals("")&&(point = Integer.parseInt(str))>=1)
						{
							if( point  > ( getScreenBase(this,8+this.id,(this.id/1000==7)?6:0)).upID )
							 {
								 CtrlManager.MessageBox("Xin lỗi, điểm số thuộc tính còn lại không đủ");
								 return;
							 }
							
							short action = 1;
							int t_index = ((Grid)getCtrl(8+this.id)).getGridCurLine();
							if((this.id)/1000==8)
							{
								action = 2;
							}
							else
								t_index-=2;
							PacketProcess.getInstance().createPacket(1128,   //发包
									getVarAt(1),
									new MyShort(action),
									new MyByte((byte)t_index),
									new MyShort((short)point)
									);
						}
						else
						{
							CtrlManager.MessageBox("Hãy nhập trị số chính xác");
						}
					}
					else if(eventType == 1930000000)    //玩家背包
					{
						m_Business.playerBagCommand( this );
					}
					else if( eventType == 1789450000 )
					{
						m_Business.playerMenuCommand( this );
					}
				}break;
			//通知，变量id无效
			case 9:
				{
					 if(eventType ==(this.id+1))
					 {
						 m_BusinessOne.UpdateskillLiveList( this );
					 }
				}break;
			//新建角色窗口
			case 10:
				{
					if(eventType ==this.id+15)
					{
						m_Business.NewRoleWnd_EditOK( this );
					}
				}break;
			//选择角色
			case 11:   
				{
					if(eventType ==1789450000)
					{
						m_Business.selRoleMenu(this);
					}
					else if(eventType ==this.id+4)
					{
						m_BusinessOne.readPassWord((byte)1);
					}
					else if(eventType ==(this.id+13))    //返回上级按钮
					{
						MyMidlet.m_Midlet.ConnectAddr = MyMidlet.m_Midlet.BindAddr;
						MyMidlet.m_Midlet.exit(true);
					}
				}
				break;
			//朋友窗口
			case 12:
				{	
					// Prompt events id + 1 to id + 3 and the menu code all go to
					// FriendsMenuCommand, which receives the event code.
					int wndId =  this.id;
					if( wndId +1 == eventType || wndId+2==eventType 
							|| wndId+3==eventType ||1789450000==eventType )
					m_Business.FriendsMenuCommand( eventType,this ); ///联系人窗口中
					break;
				}
			//团队窗口
			case 15:
				{
					if(eventType ==1789450000)
					{
						m_Business.TeanmMenu(this);
					}
				}break;
			//自动增加角色窗口
			case 17:        
				{
					if(eventType ==1789450000)
					{
						m_BusinessOne.AutoAddWndMenu( this );
					}
					else if(eventType ==1930000000)
					{
						m_BusinessOne.updateAutoAddWnd(this, getfocusedID()) ;
					}
				}break;
			//交易窗口
			case 20:
				{
					if(this.id+1 ==  eventType)
					{
					    String str = CtrlManager.QueryCustomScreen(1).getCtrl(1003).getString();
						// An empty or negative amount counts as 0, then it must not exceed the
						// player's int parameter 15 or 90000000, each limit with its own message;
						// the accepted text goes into cell 1 of grid 20004.
						if(str.equals("")||(Integer.parseInt(str)<0))
						 { 
							str = "0";
						 } 
						int money = Integer.parseInt(str);
						if(	money > EntityManager.s_pUser.getIntParamAt(15) )
						{
						    CtrlManager.MessageBox(Const.other_str[485]);///Input amount exceeds our ability
							return;
						} 
						 
						if(money>90000000)
						{
							CtrlManager.MessageBox("Số lượng giao dịch quá lớn, một lần giao dịch không quá 9 nghìn vạn");
							return;  
						}
										
						(( Button )getScreenBase(this,20004,1)).setText(str);
						
					}
					else if(1789450000 ==  eventType) ///菜单提示框单击事件
					{
						m_Business._businessMenuCommand( this );
					}
					else if( eventType == 1930000000  /// 从元素面板多选出来的物品
							||eventType ==  1940000000)
					{
						// Bag items chosen for trade are added to grid 20004; for the dialog
						// button 20022 they go into chat edit 20023 instead.
						int foucID = getfocusedID();
						if( foucID == 20004)          //交易物品栏
						{
							Grid t_grid4 = (Grid)getCtrl(20004);
							BusinessTwo.gridAddObj( t_grid4, m_BusinessOne.get_bag_obj( true ),null);
							// Walks from the last row upward while each row's first cell is
							// occupied; the full-grid message appears only if the walk reaches row
							// 1, row 0 itself is never checked. With 4 rows and rows 3, 2 and 1
							// filled, the message shows.
							int cols = t_grid4.getSelMaxCol();
							// 从最后一行向上检查，全部行都已占用时提示交易栏已满
							for(int i=t_grid4.getSelMaxLine()-1;i>0&&(t_grid4.getGridObj(i*cols)).upID != -1;i--)
							{
								if(i==1)
								{
									CtrlManager.MessageBox( "Bảng giao dịch đã đầy!" );
								}
							}
						}
						else if( foucID  == 20022 )          //对话框
						{
							m_BusinessOne.ChatMenuCommand( this,eventType,20023 ); // 出现在聊天框中
						}
					}
				}break;
			//聊天窗口	
			case 21:
				{
					if( eventType == 1789450000 ||eventType == 1930000000||eventType == 1940000000) //菜单提示框上的输入单击事件
					{
						m_BusinessOne.ChatMenuCommand( this,eventType,21006 );            //元素面板中选中物品放在聊天框中
					}
					else if( this.id+2 ==  eventType )
					{
						// A positive id from the edit box is sent with subtype 11; zero or a
						// negative value sends nothing.
						int t_ID   = ( ( Edit )( CtrlManager.QueryCustomScreen(1).getCtrl(1003) ) ).getNumString();
						if( t_ID > 0 )
						{
							PacketProcess.getInstance().createPacket( 1303,  
									new MyByte((byte)11),
									new MyInteger( t_ID ) );
							MyGameCanvas.setConnectNowTime( true, false );
						}
					}
				}break;
			//私人聊天
			case 22:
				{
					if( 1789450000 ==  eventType ||1930000000==eventType||1940000000==eventType)
					{
						m_BusinessOne.ChatMenuCommand( this,eventType,22001 );
					}
				}
				break;
			//系统设置状态窗口
			case 23:
				{
					if(eventType ==1789450000)
					{
						m_BusinessOne.sysSetMenuComm(this);
					}
				}break;
			//天赋窗口
			case 26:
				{
					if(eventType ==1789450000)
					{
						m_BusinessTwo.TalendMenu(this);
					}
				}break;
			case 33:    //修炼窗口
				{
					if( eventType == 1789450000 || eventType == this.id + 1|| eventType == this.id + 3
							|| eventType == this.id + 4 ) 
					{
						m_BusinessTwo.synSystemLeftCtrl( this, eventType );
					}
				}
				break;
				
			//修炼特技列表窗口
			case 34:
				{
					if( eventType == 1789450000 )     
					{
						m_BusinessTwo.synSystemLeftCtrlList( this, eventType );
					}
				}
				break;
				
			case 35:    //特技排列提示框
				{
					if(eventType ==1789450000) 
					{
						m_BusinessOne.skillSortmeun(this);
					}
				}break;
			case 36:    //技能窗口
				{
					if( eventType == 1789450000 )   ///技能道具事件
					{
						m_BusinessOne.skillListMenu( this,eventType );
					}
					else if(eventType == this.id+2)   //保存不显示
					{
						// For a grid, index 1001 resolves to column 1 of the current row. An even
						// focused id combines that cell's upID times 1000 with the focused cell's
						// upID, using 1 when that is 0, so 5 and 0 give 5001; an odd id uses the
						// column-1 upID alone.
						Button unsb_1 = ( ( Button )getScreenBase( this, this.getfocusedID(), 1001 ) );
				        ScreenBase focCtrl = this.getScreenBase( this, this.getfocusedID(), 1000 );
				        int TypeID ;
				        if(this.getfocusedID()%2==0)
				        {
				        	if(focCtrl.upID ==0)  	
				        		TypeID = unsb_1.upID*1000+focCtrl.upID +1;
				        	else
				        		TypeID = unsb_1.upID*1000+focCtrl.upID ;
				        }
				        else
				        {
				        	TypeID = unsb_1.upID ;
				        }
					
				        // Sends subtype 62 with the downID of column 1 in the control just before
				        // the focused one, the computed type and the focused id.
				        PacketProcess.getInstance().createPacket( 1103,  
							new MyShort( (short)62),
							new MyInteger( this.getScreenBase( this,this.getfocusedID()-1,1001).downID ),
							new MyInteger(TypeID),
							new MyInteger(this.getfocusedID()));
					}
				}break;	
				
			case 38:    //合体解体物品窗口
				{
					if(eventType ==1789450000) 
					{
						m_BusinessOne.PpaaviOkCtrl(this);
					}
				}break;
			//商店窗口
			case 40:
				{
					if(eventType == (this.id+1))    ///购买按钮
					{
						CustomScreen edit = CtrlManager.QueryCustomScreen(1);
						
						int strNum = (( Edit )( edit.getCtrl(1003) )).getNumString();
						// The quantity must be 1 to 99. When column 3 of the current row holds a
						// number smaller than the quantity, the text of control 40020 is shown and
						// nothing is bought.
						if( strNum <= 0 || strNum > 99 )
						{
							CtrlManager.MessageBox( Const.other_str[189] );/// Payment quantity is not correct
							return;
						}
						String count =  this.getScreenBase( this, 40014  ,1003 ).getString(); ///请求个数
						if(AdvancedString.unmeralStringInt( count )) ///变成整数
						{
							if(Integer.parseInt(count)<strNum) ///请求数量小于购买数量
							{
								CtrlManager.MessageBox( this.getCtrl( 40020 ).getString() );
								return;
							}
							
						}
						// Slot 0 equal to 2884 buys through shop command 13 from the focused map
						// object; otherwise shop command 11 is sent with object 0. Either way the
						// current page is reloaded afterwards.
						if(this.getVarAt( 0 ).getData() == 2884)
						{
							CmdProcessor.sendShopCmdPacket( (byte)13, GameScreen.focusedMapObjId, this.getScreenBase( this, 40014  ,1000 ).upID , (short)strNum, (byte)0 );
						}
						else
						{
							CmdProcessor.sendShopCmdPacket( (byte)11, 0, this.getScreenBase( this, 40014  ,1000 ).upID , (short)strNum,(byte)0 );
						}
						this.notifyFlushPage( 0 );
					}
					else if(eventType ==1789450000)//商店购买、修理、出售项目
					{
						m_BusinessTwo.specialShopMenuCommand( this );
					}
				}break;
			case 41:
				{	
					if(eventType ==1789450000)
					{
						m_BusinessTwo.masterWndMenuCommand( this );
					}
				}break;
			case 42:  //成就窗口
				{
					if(eventType ==1789450000)
					{
						m_BusinessTwo.achieveMentWndMenuComm(this);
					}
				}break;
			case 43:
				{
					// The member is column 1 of grid 43015's current row; nothing is sent when
					// that member is the team leader. The local id hides the window's own id field
					// inside these blocks.
					if(eventType ==this.id+6)   // put out of the team (MSG_TEAM_KICKOUT)
					{
						int id = this.getScreenBase(this,43015,1001).upID;
						if(id != m_Business.getTeamLeaderID())
						{
							PacketProcess.getInstance().createPacket(1023, 
									(new MyShort((short)12)),
									(new MyInteger(id))	);
						}
					}
					else if(eventType ==this.id+5)  // make leader (MSG_TEAM_PROMOTELEADER)
					{
						int id = this.getScreenBase(this,43015,1001).upID;
						if(id != m_Business.getTeamLeaderID())
						{
							  // Promotion sends two requests in order, subtype 9 first and then 34
							  // with the member id.
							  PacketProcess.getInstance().createPacket(1023, 
									  (new MyShort((short)9)));
							  PacketProcess.getInstance().createPacket(1023, 
									  (new MyShort((short)34)),
									  (new MyInteger(id))	);
						}
					}
					else if(eventType ==1789450000)
					{
						m_BusinessTwo.achDetailWndMenuCommand( this );
					}
				}break;
			case 45:  //世界地图
				{	
					if(eventType ==1789450000)
					{
						m_Business.mapFindRoadMenuCommand( this );
					}
				}break;
			case 46:   //使用磨刀石开锁
				{
					 if(eventType ==this.id+2)
					 {	  
						 PacketProcess.getInstance().createPacket(1205,new MyShort((short) 6));
					     MyGameCanvas.setConnectNowTime( true, false );
					 }
				}break;
			case 48:     //当前地图窗口
				{	
					if(eventType ==1789450000 )
					{
						m_Business.currMapWnd_Menu( this );
					}
					else if(eventType ==1970000000)   //刷新
					{
						m_Business.currMapWnd_BagMenu(this);
					}
				}break;
			case 51:     //生活技能窗口
				{	
					if( eventType == 1789450000 )   ///生活技能道具事件
					{				
						m_BusinessOne.skillLiveListWndMenuComm( this );						
					}			
				}break;
			case 56:     //配方学习,配方查看窗口
				{	
					if( eventType == 1789450000)   
					{
						m_Business.formulaStudyMenuCommand( this );							
					}
					else if(56002 == unid )
					{
						// A click on button 56002 closes the window whatever the event code,
						// unless the menu code matched first.
						CtrlManager.closeCtrl(56) ;
					}
				}
				break;
			case 57:     //打造装备窗口
				{	
					if( eventType == 1789450000)
					{
						m_Business._madeEquipMenuCommand( this );						
					}
					else if( eventType == 1930000000  /// 从元素面板多选出来的物品
							||eventType ==  1940000000)
					{
						m_Business._madeEquipBagCommand( this );
					}
					else if(eventType == this.id+1)
					{
						// Builds one packet field per grid row: a row whose first cell is empty
						// contributes the number parsed from its third cell as an int, an occupied
						// row contributes its first cell's upID as a byte.
						Grid grid=(Grid)getCtrl(57004);  ///打造栏
						int cols=grid.getSelMaxCol();
						MyDataType msg[]=new MyDataType[grid.getSelMaxLine()];
						for(int i=0;i<msg.length;i++)
						{
							ScreenBase sb=grid.getGridObj(i*cols);
							if(sb.upID==-1)
								msg[i]=new MyInteger(Integer.parseInt(grid.getGridObj(i*cols+2).getString()));
							else 
								msg[i]=new MyByte((byte)sb.upID);
						}
						PacketProcess.getInstance().createPacket(1107, 
								new MyShort((short)44),
								new MyByte((byte)(this.getScreenBase(this,57003,0).upID)),
								msg);	
						MyGameCanvas.setConnectNowTime(true, false);
					}
				}
				break;
			case 66:     //任务列表窗口
				{	
					if( eventType == 1789450000 )
					{				
						m_BusinessTwo.taskMain_Menu( this );						
					}
					else if(eventType ==this.id+2)   //免费自动寻路
					{
						// The auto-path target comes from the first cell of the focused grid's
						// current row: its downID, leftID and rightID.
						ScreenBase focCtrl = this.getScreenBase( this,  this.getfocusedID(), 1000 );
						EntityManager.s_pUser.isAutoFindRoad( focCtrl.downID,
								 focCtrl.leftID,
								focCtrl.rightID ,66);
					}
				}
				break;
			case 67:     //任务描述窗口
				{	
					
					if( eventType == 1789450000 )
					{				
						m_BusinessTwo.taskDesMenuComm( this );						
					}
					else if(eventType ==this.id+2)   //关闭
					{										
						CustomScreen cs = null;
						int gridID =0;
						MyDataType[] t_page = null;
						// When task window 66 is open with slot 0 at 22, the focused id is rounded
						// up to an odd grid id. A grid with more than one line is emptied and page
						// 0 is requested; otherwise the page steps back when grid 66006 is hidden,
						// and all grids from posyIndex / 100 down to 66004 are hidden and emptied.
						if(((cs = CtrlManager.QueryCustomScreen(66))!=null)
								&&(cs.getVarAt(0).getData()==22))
						{
							gridID  =  cs.getfocusedID();
							if(gridID%2==0)
								gridID++;
							int t_lineNum = ((Grid)(cs.getCtrl(gridID))).getSelMaxLine();
							if(t_lineNum>1)
								{
								t_page = new MyDataType[]{new MyShort((short)0),new MyShort((short)0)};
								((Grid)(cs.getCtrl(gridID))).clear();
								}
							else
							{
								gridID = 0;
								MyDataType curPage = cs.getPageData(1002);  //当前页
								if(curPage.getData()>0&&!cs.getCtrl(66006).isVisible())
								     curPage.setType(curPage.getData()-1);
								t_page = new MyDataType[]{curPage ,cs.getPageData(1001)};
	
		    				for(int i=(cs.posyIndex/100);i>=66004;i--)
		    				{
		    					cs.disactiveCtrl(i);
		    					((Grid)(cs.getCtrl(i))).clear();
		    					
		    				}
							}
						}
						else 
							 t_page = this.getWnd_curPageAndLine(66,66006,-1);
						
					    PacketProcess.getInstance().createPacket(
					    		1403,
								new MyShort((short)7),
								this.getVarAt(1),
								t_page[0],
								t_page[1]
								);
					    
					    // A grid id kept from the first branch also sends subtype 6 with the
					    // object in the grid just before it, before window 67 closes.
					    if(gridID>0)
					    {
					    	PacketProcess.getInstance().createPacket(
						    		1403,
									new MyShort((short)6),
									new MyInteger(this.getScreenBase(cs,gridID-1,1000).upID),
									new MyInteger(gridID)
									);
					    }
					    CtrlManager.closeCtrl(67);
					    MyGameCanvas.setConnectNowTime(true, false);
					}
				}
				break;
			case 70:     //拍卖窗口
				{	
					
					if( 1930000000 == eventType )   ///提示cmd右面板-道具-道具事件
					{				
						m_BusinessTwo.auctioneerBagCommand( this );						
					}
					else if(1940000000 == eventType ) ///提示cmd右面板-道具-魂灵事件
					{
						m_BusinessTwo.auctioneerBagEudemon(this);
					}
					else  if( eventType == 1789450000 )   ///拍卖事件
					{				
						m_BusinessTwo.auctioneerMenuCommand( this );						
					}
					else if(eventType ==this.id+2)   //寄售
					{
						          
						// Sends the selected item of grid 70020 (first cell): its upID and downID,
						// an NPC chosen by leftID 32 (2808) or else 2833, its rightID or 1 when
						// that is not positive, then the start price and the buy-now price from
						// the two edits.
						ScreenBase focCtrl = this.getScreenBase( this,  70020, 0 );
						
						MyGameCanvas.setConnectNowTime(true, false);
						
						PacketProcess.getInstance().createPacket(1138,
				              new MyShort((short)1),
				              new MyInteger(focCtrl.upID),
				              new MyInteger(focCtrl.downID),
				              new MyInteger(m_BusinessTwo.getAuctionNPCID(focCtrl.leftID==32?2808:2833)),
				              new MyByte((byte)(focCtrl.rightID>0?focCtrl.rightID:1)),    //质押银票
				              new MyInteger(((Edit)this.getCtrl(70021)).getNumString()),   //起拍价格
				              new MyInteger(((Edit)this.getCtrl(70023)).getNumString())   //一口价
				              );
						
						
					}
				}
				break;
			case 72:     //拍卖列表
				{	
					
					if( eventType == 1789450000 )   ///拍卖事件
					{				
						m_BusinessTwo.auctionListMenuCommand( this );						
					}
				}
				break;
			case 73:     //兑换密码窗口
				{
					if(eventType ==this.id+1)   //加入
					{
						ScreenBase t_sb = this.getScreenBase( this, 73014,1000);
						if(t_sb==null)
							return;
						MyGameCanvas.setConnectNowTime(true, false);
						PacketProcess.getInstance().createPacket(1519,
								new MyShort((short)1),
								new MyByte((byte)2),
								new MyInteger(t_sb.upID)
								);
					}
					
					else if(eventType ==this.id+2)   //生成兑换密码
					{
						MyGameCanvas.setConnectNowTime(true, false);
						
						PacketProcess.getInstance().createPacket(1519,
				              new MyShort((short)2),new MyByte((byte)1),
				              new MyInteger(((Edit)this.getCtrl(73021)).getNumString())
				              );
					}
				}break;
			case 78:     //传送台窗口
				{	
					if( eventType == this.id+3 )
					{				
						// Copies the chosen list text into both the text and the saved string of
						// button 78005.
						CustomScreen edit = CtrlManager.QueryCustomScreen(1);
						String str = ( ( StringList )edit.getCtrl(1006 )).getString();
					   ( ( Button ) this.getCtrl( 78005 ) ).setText( str );
					   ( ( Button ) this.getCtrl( 78005 ) ).m_SaveStr = str; 
					}
				}
				break;
			case 88:
				{	
					if(1789450000 == eventType)   //日历
					{				
						
						m_Business.calenderListWndMenuCommand(this) ;	
									
					}
				}
				break;
			case 93:
				{	
					if(eventType ==1789450000)   //个人背包
					{
						m_BusinessOne._bagScreenMenuCommand(this);
					}
					else if(eventType ==this.id+1)
					{
						m_BusinessOne.bagScreenForShopSoldEvent(this);//商店出售物品
					}
					else if(eventType ==this.id+2)
					{
						m_BusinessOne.bagScreenNotitfy(this);
					}
					else if(eventType ==this.id+3)
					{
						m_BusinessOne.bagScreenScriptPacket(this);
					}
				}break;
			case 104:
				{	
					if(1930000000 == eventType||1940000000 == eventType )   //个人背包
					{				
						
						BusinessTwo.gridAddObj((Grid)(this.getCtrl(104009)), m_BusinessOne.get_bag_obj( true ),null);
						
					}
					else if(eventType ==1789450000)
					{
						m_BusinessTwo.mailSendCommand(this);
					}
					else if(this.id+1==  eventType)
					{
						
						// Mailed money is capped so that 10000 always stays with the player: with
						// 50000 held and 45000 typed, 40000 is added; nothing is added when the
						// capped value is not positive.
						int t_money  = ( ( Edit )( CtrlManager.QueryCustomScreen(1).getCtrl(1003) ) ).getNumString();						
						if(t_money>0)
						{
							int money = EntityManager.s_pUser.getIntParamAt( 15 );
							if(t_money>(money-10000))
								t_money = (money-10000);
							if(t_money>0)
								BusinessTwo.gridAddObj((Grid)(this.getCtrl(104009)), ItemEx.getImage(3200),new MyInteger(t_money));
						}
					}
					else if(this.id+2 == eventType )
					{
						int t_ID   = ( ( Edit )( CtrlManager.QueryCustomScreen(1).getCtrl(1003)  ) ).getNumString();
						if( t_ID > 0 )
						{
							PacketProcess.getInstance().createPacket( 1500,new MyShort((short)10),
									new MyInteger( t_ID ) );
							MyGameCanvas.setConnectNowTime( true, false );
						}
					}
					else if(this.id+3 ==  eventType )
					{
						// Negative counts become 0 before the count is written into column 1 of
						// grid 104012's current row.
						int t_num  = ( ( Edit )( CtrlManager.QueryCustomScreen(1).getCtrl(1003) ) ).getNumString();						
						if(t_num<0)
							t_num = 0;
						 (( Button )getScreenBase(this, 104012,1001)).setText(Integer.toString(t_num));
					}
				}break;
			case 105:
				{	
					if(eventType ==1789450000)
					{
						m_BusinessTwo.mailReceiveMenuCommand(this);
					}
					else if(eventType ==this.id+2)
					{
						MyGameCanvas.setConnectNowTime( true, false );
						PacketProcess.getInstance().createPacket( 1500, new MyShort((short)2), 
			                        new MyInteger( this.getScreenBase( this, 105006,1000).leftID) );
					}
				}
				break;
			case 110:
				{
					if(this.id+2 == eventType )
					{
						MyMidlet.m_Midlet.exit(true);
					}
				}
				break;
			case 114:
			case 115:
				{

				}break;
			case 118:
				break;
			case 119:
				{	

				}break;
			case 122:  //技巧书籍窗口
				{	
					if(eventType ==this.id+2)  
					{
						// Tab 0 requests list 4 and any other tab list 9.
						PacketProcess.getInstance().createPacket( 1523,new MyByte( ( ( StringList )getCtrl(122004) ).getSel() == 0? (byte)4:(byte)9 ) );
					}
					else if(eventType ==1970000000
							||eventType ==1930000000 )
					{
						m_BusinessOne.shortCutWndBagCommand( this ,
								m_BusinessOne.get_bag_obj( true ));
					}
				}
				break;
				
			case 123:
				{
					
				}break;
				
			case 145:
				{
					if(eventType == ( this.id+4)) //发送卖家消息
		            {
						// The sell amount must be a positive number; list text
						// Const.button_str[76] sends item command 11 and any other list text
						// command 10, both with the focused map object.
						StringList bagList = ( StringList )this.getCtrl( 145003 );
		                CustomScreen editBox = CtrlManager.QueryCustomScreen( 1 );
						String str = editBox.getCtrl( 1003 ).getString();
		                if( str.equals( "" ) || Integer.parseInt( str ) <= 0 )
		                {
		                	CtrlManager.MessageBox( Const.other_str[17] );///Please input selling amount of sold goods
							
		                    return;
		                }
		                if(bagList.getString().equals( Const.button_str[76] ) )
		                {
		                	CmdProcessor.sendItemCmdPacket( (short)11, GameScreen.focusedMapObjId, Integer.parseInt( str ), (byte)0, (short)0, (short)0, 0 );		                	
		                }
		                else
	                	{
		                	CmdProcessor.sendItemCmdPacket( (short)10, GameScreen.focusedMapObjId, Integer.parseInt( str ), (byte)0, (short)0, (short)0, 0 );
	                	}
						MyGameCanvas.setConnectNowTime( true, false );
		            }
					else if(eventType ==(this.id+3))
					{
						ItemEx it = EntityManager.getItem( this.getScreenBase( this, 145005, 1000).upID,EntityManager.itemDB);
						
						
						// Normally one unit is sold; an item whose ucMonopoly has bit 0x80 set
						// sells its whole stack in one request. The item is removed locally right
						// after the request.
						short unb = 1;
						int amountLimit = it.amountLimit;
						if((it.ucMonopoly&0x80)!=0)
						{
							unb = it.amount;
							amountLimit = 1;
						}
						
						int unmoney = it.money*it.amount/2/amountLimit;
			            MyByte temp = ( MyByte )( EntityManager.s_pUser.m_InfoData.elementAt( 21 ) );
						if(temp.bData == 1) unmoney = (unmoney * 13) /10;
			            if(unmoney<=0)
			            	unmoney = 1;
			
						MyGameCanvas.setConnectNowTime(true, false);
						
						CmdProcessor.sendShopCmdPacket((byte)2,GameScreen.focusedMapObjId,it.m_ID,unb,(byte)0);	
						
						m_Business.deleteItem(it.m_ID);					
					}
					else if(eventType ==(this.id+1))
		            {
						int t_itTypeID = getScreenBase( this, 145005, 1000).downID;   
		                CustomScreen edit = CtrlManager.QueryCustomScreen(1);
						int strNum = (( Edit )( edit.getCtrl(1003) )).getNumString();
		                if( strNum <= 0 || strNum > 99 )
		                {
		                    CtrlManager.MessageBox( Const.other_str[189] );/// Payment quantity is not correct
							
		                    return;
		                }
		                
		                
		                // Slot 1 picks the purchase route: 1 sends packet 1508, 2 sends packet
		                // 1601 with the map object as a byte, and any other value sends shop
		                // command 1. The quantity must be 1 to 99.
		                int menuType = ((getVarAt( 1 ).getData())); 
		                if(menuType == 1)
		            	{
		            		PacketProcess.getInstance().createPacket( 1508, new MyByte( ( byte )3 ),new MyByte( ( byte )1 ), 
							 		new MyInteger( t_itTypeID ),new MyInteger( strNum) );
		            	}
		                else if(menuType == 2)
		            	{
		            		PacketProcess.getInstance().createPacket( 1601, new MyByte( ( byte )3 ),new MyByte( ( byte )GameScreen.focusedMapObjId ), 
								 		new MyInteger( t_itTypeID ),new MyShort( (short) strNum) );
		            	}
		            	else
		            	{
		            		CmdProcessor.sendShopCmdPacket( (byte)1, GameScreen.focusedMapObjId, t_itTypeID, (short)strNum, (byte)0 );
		            	}

		            } 
		            else if(eventType ==(this.id+2))    //-----------摧毁
		            {
		            	// Drops the whole stack through the engine and removes the item locally.
		            	ItemEx  it = EntityManager.getItem(this.getScreenBase(this, 145005, 1000).upID,EntityManager.itemDB);
		            	m_Engine.dropItem(it,it.amount);
		            	
		            	m_Business .deleteItem( it.m_ID );
		            }
					else if(1789450000 == eventType)///菜单提示框
		            {
						m_BusinessOne.itCtrlMenuComm(this);
		            }
				} break;
				
			 case 146: 
				 {
				        // An empty nickname shows a message; otherwise the name is sent with the
				        // id of the grid's current-row pet.
				        if(eventType == this.id+2)//改变名字
				        {
				            CustomScreen edit = CtrlManager.QueryCustomScreen(1);
							String str = edit.getCtrl(1003 ).getString();                        
				            if( str.equals( "") )
				            {
				                CtrlManager.MessageBox( Const.other_str[152] );/// Please input pet nickname 
				            }
				            else
				            {
				            	
				            	PacketProcess.getInstance().createPacket(1130,new MyByte((byte)15), 
				            			 new MyInteger(this.getScreenBase(this,146005,1000).upID),new MyString(str));
				            }
				        }
				        else  if(1789450000 == eventType)///菜单提示框
				        {
				        	Eudemon.getInstance().petCtrlMenuCommand(this);
				        }
				 }break;
					
			 default:
			break;
				
	    }
	}


	/**
	 * Called by setFocusedId after focus has moved to sb, so windows can react to the new focus.
	 */
	public void notifyEvent_setFocus(ScreenBase sb) {

		final int eventObjID = sb.id;
		final int WndID = id / 1000;

		switch (WndID) {
		case 2:
			m_Business.longSetButtonFocused(this);
			break;
		case 10:
			// Only the role option buttons 10001 to 10016 refresh the preview.
			if (eventObjID >= 10001 && eventObjID <= 10016) {
				m_Business.NewRoleWnd_Flush(this, eventObjID, null);
			}
			return;
		case 11:
			m_Business.SelRole(this, 0, true);
			break;
		case 36:
			// Buttons 36021 to 36028 act as one tab group: slot 1 remembers the active one, the
			// previous button's image goes back to 40025 and the new one gets 40026.
			if (!(eventObjID >= 36021 && eventObjID <= 36028)) {
				return;
			}

			final int oldFocusID = getVarAt(1).getData();
			if (eventObjID != oldFocusID) {
				if (oldFocusID >= 36021 && oldFocusID <= 36028) {
					((Button) getCtrl(oldFocusID)).getButtonImg().resetImgID(
							40025);
				}
				getVarAt(1).setType(eventObjID);
			}
			((Button) sb).getButtonImg().resetImgID(40026);
			// The button's position in the group, for example 2 for 36023, goes to UPSKill; when
			// that returns false, focus moves to the control just before the button.
			if (!m_BusinessOne.UPSKill(eventObjID - 36021)) {
				setFocusedId(eventObjID - 1);
			}

			break;
		default:

			break;
		}
	}

	/**
	 * KEY_VALUE[7] asks for the previous page and KEY_VALUE[8] for the next; the result is true
	 * only when a request was sent, so callers continue with other handling when nothing turned.
	 */
	private boolean wndPageTurning(int clickKey) {
		if (clickKey == Const.KEY_VALUE[7]) {
			return notifyFlushPage(-1);
		} else if (clickKey == Const.KEY_VALUE[8]) {
			return notifyFlushPage(1);
		}
		return false;
	}

	public static boolean wndTabcontrol(CustomScreen cs, int clickKey, int id) {
		// cycles the selection of the tab list
		if (clickKey == Const.KEY_VALUE[6]
				&& cs.getfocusedID() == id) {
			// Select on the focused tab list returns true because the list has already changed its
			// selection.
			BusinessOne.correctChatWnd(cs, false);
			return true;
		} else if ((clickKey == Const.KEY_VALUE[2]
				|| clickKey == Const.KEY_VALUE[3])
				&& cs.getCtrl(id).isVisible()) {
			BusinessOne.correctChatWnd(cs, false);
			// Left and right keys act only when the list is visible; when the list has focus it
			// moves its own selection and true is returned unchanged.
			if (cs.getfocusedID() == id) {
				return true;
			}
			StringList sbList = (StringList) cs.getCtrl(id);
			int index = sbList.getSel();

			// Otherwise the selection wraps: left from 0 goes to maxAmount - 1 and right from the
			// last entry goes to 0. Every accepted case calls correctChatWnd(cs, false) first.
			if (clickKey == Const.KEY_VALUE[2]) {
				index--;
				if (index < 0) {
					index = sbList.maxAmount - 1;
				}
			} else {
				index++;
				if (index >= sbList.maxAmount) {
					index = 0;
				}
			}
			sbList.setSel(index);
			return true;
		}
		return false;
	}

	/**
	 * Type 1 requires an e-mail address, type 2 digits only, and types 4 and 0x10000 an account
	 * name after trimming; any other type accepts the text.
	 */
	private static boolean isInputTrue(String txt, int param1) {
		switch (param1) {
		case 1:
			if (!Utils.Email(txt)) {
				return false;
			}
			break;
		case 2:
			if (!Utils.unmeralString(txt)) {
				return false;
			}
			break;
		case 4:
		case 0x10000:
			if (!Utils.canUseAccount(txt.trim())) {
				return false;
			}
			break;
		}
		return true;
	}

	/**
	 * Callback from the input form. The login window checks both fields and writes the password
	 * edit and then the account edit before returning; other windows put the text into the focused
	 * edit and then apply the window's extra action.
	 */
	public void processInput(String txt, String txt2, int param1) {
		if (!isInputTrue(txt, param1)) {
			CtrlManager
					.MessageBox(Const.other_str[562]);
			return;
		} else {
			if (id / 1000 == 2) {
				if (!isInputTrue(txt2, param1)) {
					CtrlManager
							.MessageBox(Const.other_str[562]);
					return;
				}
				setEditString(2004, txt2);
				setEditString(2003, txt);
				return;
			}
		}

		// Text only goes into the focused control when it has name flag 7.
		if (getCtrl(getfocusedID()) != null
				&& getCtrl(getfocusedID()).getNameflag() == 7) {
			setEditString(getfocusedID(), txt);
		}

		switch (id / 1000) {
		case 3:
		case 12:
			String color = "";
			StringBuffer strbuf = null;
			// The empty check comes first so that substring is never called on an empty string;
			// text starting with "/" is not sent. Other text gets the literal prefix "*1", which
			// is also passed alone as the colour part to _chatEncode, and is sent as talk packet
			// 2026.
			if (!txt.equals("") && !txt.substring(0, 1).equals("/")) {

				strbuf = Utils.AppendStr(null, "*1");
				color = strbuf.toString();

				strbuf = Utils.AppendStr(strbuf, txt);

				String sendStr = m_BusinessOne._chatEncode(color,
						m_BusinessOne.Add_ZhongKuoHao(strbuf.toString()));
				CmdProcessor.sendTalkPacket(2026, sendStr,
						"", EntityManager.s_pUser.getName());

			}
			break;
		// Slot 0 equal to 100 copies the text into column 2 of grid 57004's current row; 2877 with
		// non-empty text parses it as a number for _create_itemaliter_update.
		case 57:
			if (getVarAt(0).getData() == 100) {
				((Button) getScreenBase(this,
						57004,
						1002)).setText(txt);
			} else if (!txt.equals("") && getVarAt(0).getData() == 2877) {
				m_Business._create_itemaliter_update(this, (short) 2, null,
						Integer.parseInt(txt));
			}

			break;
		case 70:
			if (getfocusedID() == 70005) {
				switch (((Grid) focusedCtrl).getGridCurLine()) {
				case 0:
					m_BusinessTwo.openAuctionListWnd(null, 2808, 0, txt);

					break;
				case 6:
					if (param1 == 2)
						m_BusinessTwo.openAuctionListWnd(null, 0, Integer
								.parseInt(txt), "");
					else
						m_BusinessTwo.openAuctionListWnd(null, 0, 0, txt);

					break;
				default:// 其他
					m_BusinessTwo.openAuctionListWnd(null, 2833, getScreenBase(
							this, 70005, 1000).rightID, txt);
				}

			}
			break;
		case 72:
			m_BusinessTwo.auctionList_reFlush(this, 0, txt);
			break;
		}

	}

	/**
	 * Business cleanup for the window type runs first, then the base class, then each child
	 * control; nulling m_vecVar makes later setVarAt calls do nothing and getVarAt return null.
	 */
	public void destroy() {
		m_Business.destroy(id / 1000);
		super.destroy();
		// throughGet is called once per registered control, using the count taken before the loop.
		for (int i = 0, size = ctrlsList.getCount(); i < size; i++) {
			ScreenBase sb = (ScreenBase) ctrlsList.throughGet();
			sb.destroy();
			sb = null;
		}
		ctrlsList.clear();
		displayList.removeAllElements();
		upID = -1;
		m_vecVar = null;
	}

	/**
	 * Reads one window from the stream: its id and type flag, its body through ScreenBase.newCtrl,
	 * then a focus byte and two soft-key offsets, and finally calls init. The window gets this
	 * instance as its listener.
	 */
	public ScreenBase newCtrl(CustomScreen cs, DataInputStream dis)
			throws IOException {
		if (cs == null)
			return null;
		cs.setListener(this);

		final int id = dis.readInt();
		byte nameflag = dis.readByte();
		ScreenBase.newCtrl(cs, id, nameflag, dis);

		// The position from the data is saved before the centering below changes it.
		cs.offset_x = cs.px;
		cs.offset_y = cs.py;

		int posX = 0, posY = 0;
		// Mode 0x2000000 implies 0x200000, and either that or 0x1000 centers the window
		// horizontally: with cw 240 and width 200, px becomes 20; a window wider than the screen
		// starts at 0.
		if ((cs.mode & 0x2000000) != 0) {
			cs.setMode(0x200000, true);
		}
		if ((cs.mode & 0x200000) != 0
				|| (cs.mode & 0x1000) != 0) {
			posX = (cs.width > MyGameCanvas.cw) ? 0
					: (MyGameCanvas.cw - cs.width) >> 1;
			cs.px = (short) posX;
		}
		// Mode 0x800 centers on both axes with the same rule.
		if ((cs.mode & 0x800) != 0)// 居中
		{
			posX = (cs.width > MyGameCanvas.cw) ? 0
					: (MyGameCanvas.cw - cs.width) >> 1;
			posY = (cs.height > MyGameCanvas.ch) ? 0
					: (MyGameCanvas.ch - cs.height) >> 1;
			cs.setPospx(posX, posY);
		}

		// A positive focus byte is an offset from the window id: window 12000 with byte 1 focuses
		// 12001. A zero or negative byte leaves upID as it was, but the raw value still goes into
		// ScreenBase.m_FocusID.
		int focused = dis.readByte();
		if (focused > 0) {
			focused += id % 100000000;
			cs.upID = focused;
		}

		ScreenBase.m_FocusID = focused;

		// The two soft-key bytes are offsets added to the window id and become leftID and rightID,
		// which updateSysCtrl uses.
		cs.setSysCtrls(id + dis.readByte(), id + dis.readByte());

		cs.init();
		return cs;
	}

	/**
	 * Turns a pending touch drag into scrolling or into one direction key. Each distance is
	 * rounded to an even value (-5 becomes -6) and horizontal drags take precedence. When the
	 * window can scroll, a slice of W / 4 + W % 3 (40 gives 11) is consumed; when it cannot, a
	 * drag larger than half a step emits KEY_VALUE[2] or [3] (or [4] or [5] vertically) and
	 * consumes one step, while a smaller drag is cleared.
	 */
	public int ctrlMoveUpdate_Daggerd() {
		int Dragged_H = (MyGameCanvas.saveDragged_H >> 1) << 1;
		int Dragged_W = (MyGameCanvas.saveDragged_W >> 1) << 1;
		int speed = 0;
		if (Dragged_W != 0) {
			speed = Dragged_W / 4 + Dragged_W % 3;
			if (moveCtrlPx(-speed)) {
				MyGameCanvas.saveTouchX += speed;
				MyGameCanvas.saveDragged_W -= speed;
			} else {
				speed = 18;
				if (Math.abs(Dragged_W) <= speed >> 1) {
					MyGameCanvas.saveDragged_W = 0;
				} else {
					if (Dragged_W > 0) {
						MyGameCanvas.saveTouchX += speed;
						MyGameCanvas.saveDragged_W -= speed;
						return Const.KEY_VALUE[2];
					} else {
						if (Dragged_W < 0) {
							MyGameCanvas.saveTouchX += -speed;
							MyGameCanvas.saveDragged_W -= -speed;
							return Const.KEY_VALUE[3];
						}
					}
				}
			}
		} else if (Dragged_H != 0) {
			speed = Dragged_H / 4 + Dragged_H % 3;
			if (moveCtrlPy(-speed)) {
				MyGameCanvas.saveTouchY += speed;
				MyGameCanvas.saveDragged_H -= speed;
			} else {
				// The vertical step matches the focused control: its own height for flags 2 and 7,
				// the row height for lists and grids, the font height for flag 11, and 18
				// otherwise.
				speed = 18;
				if (focusedCtrl != null) {
					switch (focusedCtrl.getNameflag()) {
					case 2:
					case 7:
						speed = focusedCtrl.height;
						break;
					case 4:
						speed = ((StringList) focusedCtrl).listHeight;
						break;
					case 11:
						speed = Const.m_fontHeight;
						break;
					case 12:
						speed = ((Grid) focusedCtrl).getGridArryHight(0);
						break;
					}
				}
				if (Math.abs(Dragged_H) <= speed >> 1) {
					MyGameCanvas.saveDragged_H = 0;
				} else {
					if (Dragged_H > 0) {
						MyGameCanvas.saveTouchY += speed;
						MyGameCanvas.saveDragged_H -= speed;
						return Const.KEY_VALUE[4];
					} else {
						if (Dragged_H < 0) {
							MyGameCanvas.saveTouchY += -speed;
							MyGameCanvas.saveDragged_H -= -speed;
							return Const.KEY_VALUE[5];
						}
					}
				}
			}
		}
		return 0;
	}

	/**
	 * Scrolls the window by one step per direction key. The up key always scrolls; other keys
	 * scroll only when there is no focus or the focused control lacks a visible downID neighbour
	 * together with mode bit 0x10, in which case the key is left to move focus instead.
	 */
	private void ctrlMoveUpdate(int clickKey) {
		if (clickKey == 0) {
			return;
		}
		if (clickKey == Const.KEY_VALUE[4]
				|| focusedCtrl == null
				|| !(focusedCtrl.downID != -1
						&& getCtrl(focusedCtrl.downID).isVisible() && (focusedCtrl.mode & 0x10) != 0)) {
			if (clickKey == Const.KEY_VALUE[4]) {
				moveCtrlPy(-m_ScrollpSpeed);
			} else if (clickKey == Const.KEY_VALUE[5]) {
				moveCtrlPy(m_ScrollpSpeed);
			} else if (clickKey == Const.KEY_VALUE[2]) {
				moveCtrlPx(-m_ScrollpSpeed);
			} else if (clickKey == Const.KEY_VALUE[3]) {
				moveCtrlPx(m_ScrollpSpeed);
			}
		}
	}

	/**
	 * Scrolls vertically within a view of ch - 56 pixels and returns false when the content is
	 * shorter. The offset is clamped to 0 to wnd_height - viewH, and the thumb is viewH squared
	 * over wnd_height long: with viewH 264 and wnd_height 528, the thumb is 132, the largest
	 * offset 264, and an offset of 132 gives scrollpy 66.
	 */
	public boolean moveCtrlPy(int speed) {
		if (speed == 0)
			return false;
		int viewH = MyGameCanvas.ch - 40 - 16;
		int lenght = viewH * viewH / wnd_height;
		if (wnd_height < viewH)
			return false;
		if (speed > 0) {
			if (wnd_move + speed + viewH > wnd_height)
				wnd_move = (short) (wnd_height - viewH);
			else
				wnd_move += speed;
		} else if (speed < 0) {
			if (wnd_move + speed < 0)
				wnd_move = 0;
			else
				wnd_move += speed;
		}
		if (wnd_height == viewH) {
			scrollpy = 0;
		} else {
			scrollpy = (short) ((viewH - lenght) * wnd_move / (wnd_height - viewH));
		}
		// Publishes the new offset through the static overload, which only records it while this
		// window is on top.
		moveCtrlPy(id / 1000, wnd_move);
		return true;
	}

	/**
	 * Same clamping against the screen width and wnd_width; the result goes into m_MovePx. Because
	 * wnd_move is shared, horizontal and vertical scrolling overwrite each other's offset.
	 */
	public boolean moveCtrlPx(int speed) {
		if (speed == 0)
			return false;
		int viewW = MyGameCanvas.cw;
		if (wnd_width < viewW)
			return false;
		if (speed > 0) {
			if (wnd_move + speed + viewW > wnd_width)
				wnd_move = (short) (wnd_width - viewW);
			else
				wnd_move += speed;
		} else if (speed < 0) {
			if (wnd_move + speed < 0)
				wnd_move = 0;
			else
				wnd_move += speed;
		}
		m_MovePx = wnd_move;
		return true;
	}

	/**
	 * Stores the window id and the offset in one int, for example 118 and 40 as 1180040, and only
	 * while the window is top-most.
	 */
	private static void moveCtrlPy(int wndid, int npy) {
		if (CtrlManager.getTopWnd() == wndid) {
			m_MovePy[wndid] = (wndid * 10000 + npy);
		}
	}

	public Vector getDisplayList() {
		return displayList;
	}

	/**
	 * The three receive callbacks of ApiEventListener are left empty in this class.
	 */
	public void receiveError(String errorStr) {

	}

	public void receiveMsg(DataInputStream din) throws IOException {

	}

	public void receiveSocketMsg(byte[] pszMsg) throws IOException {

	}

	/**
	 * The control must be a Button, because of the cast.
	 */
	public void setButtonString(int id, String str) {
		((Button) getCtrl(id)).setText(str);
	}

	public void setEditString(int id, String str) {
		((Edit) getCtrl(id)).setEditString(str);
	}

	public int getGridRowHeight(int id, int index) {
		return ((Grid) getCtrl(id)).getGridArryHight(index);
	}

	/**
	 * Inserts a newly shown control into the draw order. Controls without mode bits 0x8010 are
	 * placed by CtrlID order, just before the next listed control already on screen; without one,
	 * they go after the last control lacking those bits, or first in the list. Controls with
	 * either bit, or any control when the list is empty, are appended, so they draw on top and are
	 * hit first by touches.
	 */
	private void addlist(ScreenBase psb) {

		if (psb == null || displayList.contains(psb))
			return;
		int cont = displayList.size();

		if (cont > 0 && (0x8010 & psb.mode) == 0) {
			for (int i = 0, size = CtrlID.length; i < size; i++) {
				// Ids are compared modulo 1000000, and a zero entry ends the list.
				int id = CtrlID[i] % 1000000;
				if (id == 0)
					break;
				if (id == psb.id) {
					for (; i < size; i++) {
						if ((i + 1) < size) {
							int nextID = CtrlID[i + 1] % 1000000;
							if (nextID != 0) {
								ScreenBase nextSb = (ScreenBase) ctrlsList
										.get(nextID);
								if (nextSb != null) {
									final int displayIndex = displayList
											.indexOf(nextSb);
									if (displayIndex != -1) {
										displayList.insertElementAt(psb,
												displayIndex);
										return;
									}
								}
							}
						}
					}
				}
			}

			for (int i = cont - 1; i >= 0; i--) {
				ScreenBase lastSb = (ScreenBase) displayList.elementAt(i);
				if ((0x8010 & lastSb.mode) == 0) {
					displayList
							.insertElementAt(psb, displayList.indexOf(lastSb) + 1);
					return;
				}
			}
			displayList.insertElementAt(psb, 0);

		} else {
			displayList.addElement(psb);
		}
	}

	/**
	 * A control is registered and gets this window as listener only once per id; it is added to
	 * the draw list only when visible.
	 */
	public void addCtrl(ScreenBase psb) {
		if (ctrlsList.get(psb.getID()) == null) {
			ctrlsList.add(psb.getID(), psb);
			psb.setListener(this);
		}
		if (psb.isVisible()) {
			addlist(psb);
		}
	}

	/**
	 * Only the registry changes; displayList is left untouched.
	 */
	public void delCtrl(int id) {
		ctrlsList.del(id);
	}

	/**
	 * Restores the focus named by upID, taken modulo 100000000 as in newCtrl, provided that
	 * control exists and is visible.
	 */
	private void InitFocused() {
		if (upID != -1 && focusedCtrl == null) {
			ScreenBase sb = getCtrl(upID % 100000000);
			if (sb != null && sb.isVisible()) {

				focusedCtrl = sb;
				focusedCtrl.setFocus(true);
			}
		}
	}

	/**
	 * Draws in displayList order and skips hidden controls, so later entries paint over earlier
	 * ones.
	 */
	private void drawCtrls(Graphics g) {
		if (displayList == null) {
			return;
		}
		for (int i = 0; i < displayList.size(); i++) {
			ScreenBase pScreenBase = (ScreenBase) displayList.elementAt(i);
			if (pScreenBase.isVisible()) {
				pScreenBase.draw(g);
			}
		}
	}

	public ScreenBase getCtrl(int idsb) {
		return ((ScreenBase) ctrlsList.get(idsb));
	}

	/**
	 * The focused control's id is stored in the inherited upID.
	 */
	public int getfocusedID() {
		return upID;
	}

	public void setSysCtrls(int lscrid, int rscrid) {
		leftID = lscrid;
		rightID = rscrid;
	}

	public void activeCtrl(int idsb) {
		ScreenBase sb = getCtrl(idsb);
		if (sb != null) {
			activeCtrl(sb, false);
		}
	}

	public void activeCtrl(int idsb, boolean bFocus) {
		ScreenBase sb = getCtrl(idsb);
		if (sb != null) {
			activeCtrl(sb, bFocus);
		}
	}

	/**
	 * Acts only on a hidden control registered here: it goes into the draw order, becomes active
	 * and optionally takes focus.
	 */
	public void activeCtrl(ScreenBase sb, boolean bFocus) {
		if (!sb.isVisible() && ctrlsList.get(sb.getID()) != null) {
			addlist(sb);
			sb.setActive(true);
			if (bFocus) {
				setFocusedId(sb.getID());
			}
		}
	}

	/**
	 * Hiding the focused control first moves focus to a neighbour via switchFocus, then destroys
	 * the control; it is removed from the draw list even when it was already hidden.
	 */
	public void disactiveCtrl(int idsb) {
		ScreenBase sb = getCtrl(idsb);
		if (sb != null) {
			if (sb.isVisible()) {
				sb.setActive(false);
				if (focusedCtrl != null && sb.id == focusedCtrl.id) {
					switchFocus();
				}
				sb.destroy();
			}
			displayList.removeElement(sb);
		}
	}

	/**
	 * Accepts -1, which clears focus, or a visible registered control; any other id is ignored.
	 * The old control loses focus first, then the new one is notified before the window's own
	 * notifyEvent_setFocus, and the scroll step follows the new focus.
	 */
	public void setFocusedId(int fid) {
		ScreenBase sb = null;
		if (fid == -1 || ((sb = getCtrl(fid)) != null && sb.isVisible())) {
			if (focusedCtrl != null)
				focusedCtrl.setFocus(false);
			upID = fid;
			focusedCtrl = sb;
			if (focusedCtrl != null) {
				focusedCtrl.setFocus(true);
				sb.notifyEvent_setFocus();
				notifyEvent_setFocus(sb);
			}
			setScrollpSpeed();
		}
	}

	/**
	 * Tries the focused control's left, right, up and down neighbours in that order and takes the
	 * first visible one; with none, focus is cleared. Returns false when the display list is empty
	 * or the focused control is not in it.
	 */
	private boolean switchFocus() {
		if (displayList.size() == 0) {
			return false;
		}
		if (!displayList.contains(focusedCtrl)) {
			return false;
		}
		int t_focID;
		if (focusedCtrl.leftID != -1
				&& getCtrl(focusedCtrl.leftID).isVisible()) {
			t_focID = focusedCtrl.leftID;
		} else if (focusedCtrl.rightID != -1
				&& getCtrl(focusedCtrl.rightID).isVisible()) {
			t_focID = focusedCtrl.rightID;
		} else if (focusedCtrl.upID != -1
				&& getCtrl(focusedCtrl.upID).isVisible()) {
			t_focID = focusedCtrl.upID;
		} else if (focusedCtrl.downID != -1
				&& getCtrl(focusedCtrl.downID).isVisible()) {
			t_focID = focusedCtrl.downID;
		} else {
			setFocusedId(-1);
			return false;
		}
		setFocusedId(t_focID);
		return true;
	}


    /**
     * Any click resets the tip timer. The left soft key fires the left soft control and the right
     * soft key the right one, each by sending it KEY_VALUE[6], unless the focused control is the
     * right soft control.
     */
    private void updateSysCtrl(int clickKey) {
        if (clickKey != 0) {
            m_BusinessTwo.TipTime = 0;
        }

        if (clickKey == Const.KEY_VALUE[1]) {
            ScreenBase uned = getCtrl(leftID);
            if (uned != null && uned.isVisible()) {
                if (focusedCtrl == null || rightID != focusedCtrl.id) {
                    uned.update(0, Const.KEY_VALUE[6], -1, -1);
                }
            }
        } else if (clickKey == Const.KEY_VALUE[0]) {
            ScreenBase unedy = getCtrl(rightID);
            if (unedy != null && unedy.isVisible()) {
                if (focusedCtrl == null || rightID != focusedCtrl.id) {
                    unedy.update(0, Const.KEY_VALUE[6], -1, -1);
                }
            }
        }
    }

    /**
     * The select key and the left soft key both count as confirmation.
     */
    private static boolean verdictOk(int clickKey) {
        if (clickKey == Const.KEY_VALUE[6] || clickKey == Const.KEY_VALUE[1]) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Moves focus in the key's direction, skipping hidden neighbours by asking each for its own
     * next id. When there is no neighbour, the focused control handles the key itself. An edit
     * keeps four number keys and a grid keeps the key while switchFocused says it moves inside the
     * grid. Returns the id focused before, or -1 with no focus.
     */
    private int updateIndirect(int key, int clickKey, int nKeyx, int nKeyy) {

        if (focusedCtrl != null && focusedCtrl.isVisible()) {
            int oldFocuseID = focusedCtrl.id;
            int ucnameflag = focusedCtrl.ucnameflag;
            int nNewfocusedCtrlid = -1;
            nNewfocusedCtrlid = focusedCtrl.getswitchFocusId(key);
            ScreenBase sb;
            while (nNewfocusedCtrlid != -1) //跳过不可见的控件
            {
                sb = getCtrl(nNewfocusedCtrlid);
                if (sb != null && !sb.isVisible()) {
                    nNewfocusedCtrlid = sb.getswitchFocusId(key);
                } else {
                    break;
                }
            }
            if (nNewfocusedCtrlid == -1) {
                //如果只有一个则需要自己消化按键
                focusedCtrl.update(key, clickKey, nKeyx, nKeyy);
            } else {
                if (ucnameflag == 7) {
                    if (MyGameCanvas.numberKeyCode == Const.KEY_VALUE[11]
                            || MyGameCanvas.numberKeyCode == Const.KEY_VALUE[13]
                            || MyGameCanvas.numberKeyCode == Const.KEY_VALUE[15]
                            || MyGameCanvas.numberKeyCode == Const.KEY_VALUE[17]) {
                        focusedCtrl.update(key, clickKey, nKeyx, nKeyy);
                        return oldFocuseID;
                    }
                } else if (ucnameflag == 12) {
                    Grid grid = (Grid) focusedCtrl;
                    if (grid.switchFocused(key)) {
                        focusedCtrl.update(key, clickKey, nKeyx, nKeyy);
                        return oldFocuseID;
                    }
                }
                setFocusedId(nNewfocusedCtrlid);
            }
            return oldFocuseID;
        }
        return -1;
    }

    /**
     * One key scrolls one row: a grid's first row height, a list's row height, 18 for text (flag
     * 11) or without focus, otherwise the control's height.
     */
    public void setScrollpSpeed() {
        if (focusedCtrl == null) {
            m_ScrollpSpeed = 18;
        } else if (focusedCtrl.ucnameflag == 12) {
            m_ScrollpSpeed = ((Grid) focusedCtrl).getGridArryHight(0);
        } else if (focusedCtrl.ucnameflag == 4) {
            m_ScrollpSpeed = ((StringList) focusedCtrl).listHeight;
        } else if (focusedCtrl.ucnameflag == 11) {
            m_ScrollpSpeed = 18;
        } else {
            m_ScrollpSpeed = focusedCtrl.height;
        }
    }

    /**
     * Touch entry point: direct-pointer regions become the key in m_dirctPointerData[6], the
     * soft-key areas become KEY_VALUE[0] and [1], the page arrows become [7] and [8] when page
     * data exists, and any other touch is tested against the controls.
     */
    public boolean WndSystemKey(int nKeyx, int nKeyy) {
        if (id != 48 && id != 1) {
            //直接操作指针区域
            if (CtrlManager.isUseDirectPointer(id / 1000)) {
                if (Utils.getPointKey(nKeyx, nKeyy)) {
                    if (Utils.m_dirctPointerData[6] > 0) {
                        // A positive region index selects the key to simulate; otherwise an empty
                        // update refreshes the window.
                        int key = Const.KEY_VALUE[Utils.m_dirctPointerData[6]];
                        update(key, key, -1, -1);
                    } else {
                        update(0, 0, -1, -1);
                    }
                    return true;
                }
            }

            //右软键区域被点中
            if (Utils.checkRightSoftKeyRegion(nKeyx, nKeyy,
                    Utils.LR_SOFT_Width, Utils.LR_SOFT_Height)) {
                wndCtrlTouchProcess(0, Const.KEY_VALUE[0]);
                return true;
            }

            //左软键区域被点中
            if (Utils.checkLeftSoftKeyRegion(nKeyx, nKeyy,
                    Utils.LR_SOFT_Width, Utils.LR_SOFT_Height)) {
                wndCtrlTouchProcess(0, Const.KEY_VALUE[1]);
                return true;
            }

            //有翻页信息则处理翻页按钮事件
            if (getPageData(0) != null) {
                if (Utils.checkLeftKey(nKeyx, nKeyy)) {
                    wndCtrlTouchProcess(0, Const.KEY_VALUE[7]);
                    return true;
                }

                if (Utils.checkRightKey(nKeyx, nKeyy)) {
                    wndCtrlTouchProcess(0, Const.KEY_VALUE[8]);
                    return true;
                }
            }
        }

        if (screenCtrlTouch(nKeyx, nKeyy)) {
            return true;
        }

        return false;
    }

    /**
     * Tests visible controls from the top of the draw order down and only those with mode bit 1;
     * controls without bit 0x10 are shifted by the window's vertical scroll. The first hit
     * consumes the touch even when its focus test fails.
     */
    protected boolean screenCtrlTouch(int nKeyx, int nKeyy) {
        int cont = displayList.size();
        for (int i = cont - 1; i >= 0; i--) {
            ScreenBase ctrlsb = (ScreenBase) displayList.elementAt(i);
            if ((ctrlsb.mode & 1) != 0) {
                int movep = 0;
                if ((ctrlsb.mode & 0x10) == 0) {
                    movep = ScreenBase.getCtrlMovePy(ctrlsb.id);
                }

                //触摸点是否在控件区域内
                if (Utils.IsInRect(nKeyx, nKeyy, ctrlsb.px, ctrlsb.px + ctrlsb.width, ctrlsb.py - movep, ctrlsb.py - movep + ctrlsb.height)) {
                    if (Event_ChangeFocused(ctrlsb, nKeyx, nKeyy)) {
                        //触摸窗口某控件处理
                        wndTouchFocuseProcess(ctrlsb);
                    }
                    return true;
                }
            }
        }
        return false;
    }

    //触摸窗口某控件处理
    public void wndTouchFocuseProcess(ScreenBase ctrlsb) {
        // The four map direction buttons become direction keys in order, 48007 becoming
        // KEY_VALUE[2] through 48010 becoming KEY_VALUE[5]; any other control is confirmed with
        // KEY_VALUE[6].
        if (ctrlsb.getID() >= 48007
                && ctrlsb.getID() <= 48010) {
            update(Const.KEY_VALUE[2 + (ctrlsb.getID() - 48007)], 0, -1, -1);
        } else {
            wndCtrlTouchProcess(Const.KEY_VALUE[6], Const.KEY_VALUE[6]);
        }
    }

    //窗口控件被触摸的处理
    public void wndCtrlTouchProcess(int key, int clickKey) {
        // The keys are only delivered when Key_State / 10 is 32; otherwise the window gets an
        // empty update.
        if (MyGameCanvas.Key_State / 10 == 32) {
            update(key, clickKey, -1, -1);
        } else {
            update(0, 0, -1, -1);
        }
    }

    //newFocused:被触摸的控件 nKeyx,nKeyy:触摸点的坐标
    protected boolean Event_ChangeFocused(ScreenBase newFocused,
            int nKeyx, int nKeyy) {
        // Focuses the touched control, also setting focusedCtrl and upID directly in case
        // setFocusedId refused it, then decides whether the touch was a tap. A drag taller than
        // the control's row height counts as scrolling and returns false; edits always accept, and
        // other types use their own area test.
        int newFocused_ID = newFocused.id;
        //oldID为当前焦点控件的ID
        int oldID = getfocusedID();
        if (oldID != newFocused_ID) {
            setFocusedId(newFocused_ID);
            focusedCtrl = newFocused;
            upID = newFocused_ID;
        }
        switch (newFocused.getNameflag()) {
            case 11:
                if (Math.abs(MyGameCanvas.saveDragged_H) > Const.m_fontHeight) {
                    return false;
                }
                return ((TextEx) newFocused).resetParentMovePy(nKeyx, nKeyy);
            case 2:
                return ((Button) newFocused).isTouchButton(nKeyx, nKeyy);
            case 4:
                if (Math.abs(MyGameCanvas.saveDragged_H) > ((StringList) newFocused).listHeight) {
                    return false;
                }
                return ((StringList) newFocused).TestAerea(nKeyx, nKeyy);
            case 12:
                if (Math.abs(MyGameCanvas.saveDragged_H) > ((Grid) newFocused).getGridArryHight(0)) {
                    return false;
                }
                return ((Grid) newFocused).testAerea(nKeyx, nKeyy);
            case 7:
                return true;
            default:
                return false;
        }
    }

    //激活或关闭控件,并恢复焦点
    public static boolean isActiveCtrl(CustomScreen cs, int ctrlId, int focID, boolean insert) {
        // Showing a control does not focus it; focus then goes to focID when non-zero. Hiding
        // returns early when the hidden control was focID itself, so focus is not restored to a
        // hidden control. Returns insert unchanged.
        if (insert) {
            cs.activeCtrl(ctrlId, false);
        } else {
            cs.disactiveCtrl(ctrlId);
            if (ctrlId == focID) {
                return insert;
            }
        }
        if (focID != 0) {
            cs.setFocusedId(focID);
        }
        return insert;
    }

    /**
     * Gives "" when the list does not exist.
     */
    public static String getListCurStr(CustomScreen cs, int bagListID) {
        String str = "";
        StringList bagList = (StringList) cs.getCtrl(bagListID);
        if (bagList != null) {
            str = bagList.getString();
        }
        return str;
    }

    public static ScreenBase getScreenBase(CustomScreen cs, int ctrlID, int index) {
        ScreenBase sb = cs.getCtrl(ctrlID);
        if(sb != null && sb.ucnameflag == 12){
            if( index>=1000 ){
                sb = ((Grid)sb).getGridObj(((Grid)sb).getGridCurLine()*((Grid)sb).getSelMaxCol()+index%1000);
            }
            else if( index>=0 )
                sb = ((Grid)sb).getGridObj(index);
        }

        return sb;
    }

    //设置窗口控件可显示或不可显示,operation决定窗口高度的计算方式
    public ScreenBase setWndCtrlActive(int beginId, boolean isActive,
            int operation) {
        // Shows or hides a chain of controls linked through posyIndex / 100, starting at beginId;
        // the loop runs at most count + 1 times, which ends a circular chain. Showing also re-lays
        // out the chain. wnd_height then follows the last chained control for operation 1, the
        // control named by the window's own posyIndex for 2, or the control with that id for
        // values above 1000.
        ScreenBase unsba = (ScreenBase) ctrlsList.get(beginId);
        ScreenBase t_sb = null;
        int cont = ctrlsList.getCount();
        int i = 0;
        while (i <= cont && unsba != null) {
            t_sb = unsba;
            if (isActive) {
                activeCtrl(unsba.id, false);
            } else {
                disactiveCtrl(unsba.id);
            }
            unsba = (ScreenBase) ctrlsList.get(unsba.posyIndex / 100);
            i++;
        }
        if (isActive) {
            setWndCtrlPos(beginId);
        }
        if (operation == 1 && t_sb != null) {
            wnd_height = t_sb.py + t_sb.height - 10 - py;
        } else if (operation == 2 || operation > 1000) {
            if (operation == 2) {
                operation = posyIndex / 100;
            }
            unsba = (ScreenBase) ctrlsList.get(operation);
            if (unsba != null) {
                wnd_height = unsba.py + unsba.height - 10 - py;
            }
        }
        return t_sb;
    }

    //    重置窗口的显示位置并重置高度
    public void reSetWnd_py_Height_wndheight(int BeginID) {
        // Lays the chain out, sizes the window to the content plus 24 and centers it in ch - 25:
        // with ch 320 and wnd_height 200, the height is 224 and py is 35. The first control sits 8
        // below the new top, so the chain is laid out again; wnd_height is then set to 1, below
        // any view height, so moveCtrlPy will not scroll.
        ScreenBase BG_sb = getCtrl(BeginID);
        setWndCtrlPos(BeginID);
        height = wnd_height + 24;
        py = (short) (MyGameCanvas.ch - 25 - height >> 1);
        BG_sb.py = (short) (py + 8);
        setWndCtrlPos(BeginID);
        wnd_height = 1;
    }

    /**
     * Walks the chain from control id, placing each next control below the previous one. posyIndex
     * / 100 names the next control and posyIndex % 100 the gap, where values above 50 mean an
     * upward shift (60 gives -10); with py 40, height 20 and gap 5 the next y is 65. After a
     * hidden control, or with gap 0, the next control takes the same y. The start id must be
     * registered.
     */
    public void setWndCtrlPos(int id) {
        ScreenBase unsba = (ScreenBase) ctrlsList.get(id);
        ScreenBase unsbb;
        int i = 0;
        int posyIndex = 0;
        int cont = ctrlsList.getCount();
        int addVal;
        while (i <= cont) {
            posyIndex = unsba.posyIndex;
            unsbb = (ScreenBase) ctrlsList.get(posyIndex / 100);
            if (unsbb == null) {
                break;
            }
            //前控件可见且偏移不为0时,后控件位置=前控件位置+前控件高+偏移(偏移大于50时向上偏移)
            if (unsba.isVisible() && posyIndex % 100 != 0) {
                addVal = posyIndex % 100;
                if (addVal > 50) {
                    addVal = -(addVal - 50);
                }
                unsbb.setPospx(0, unsba.py + unsba.height + addVal);
            } else {
                unsbb.setPospx(0, unsba.py);
            }
            unsba = unsbb;
            i++;
        }
        // The content height ends at the control named by the window's own posyIndex: its bottom
        // edge, less 10 and less the window's py.
        unsba = (ScreenBase) ctrlsList.get(this.posyIndex / 100);
        if (unsba == null) {
            return;
        }
        wnd_height = unsba.py + unsba.height - 10 - py;
    }
}
