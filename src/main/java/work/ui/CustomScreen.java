package work.ui;
import work.api.ApiEventListener;

/**
 * Id constants, grouped by leading digits, each value unique across the whole class. Being static
 * final ints, they are inlined into every class that reads them, so changing a value needs those
 * classes recompiled too. A duplicate value fails to compile if both appear as case labels in one
 * switch.
 */
public class CustomScreen extends ScreenBase implements ApiEventListener
{

	/**
	 * This block uses 2001–2014 and 2021; 2015–2020 are free. Declaration order does not follow
	 * value order anywhere in the class, so find a free id by value, not by the last line of a
	 * block.
	 */
	public static final int	UID_BUTTON6	= 2001; // 选图标
	public static final int	UID_BUTTON7	= 2002; // 断线重连 -->input8
	public static final int	UID_EDIT17	= 2003;
	public static final int	UID_EDIT18	= 2004;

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

	public static final int	LOGIN_BT21	= 2021;

	
	/**
	 * 4001 and 5003/5005 have no round base id of their own, unlike the blocks that start at a
	 * value ending in 000.
	 */
	public static final int UID_SeverList_GD1 = 4001;
	
	public static final int UID_LOTTERY_TX3=5003;
	public static final int	UID_LOTTERY_GD5	= 5005;
	
	/**
	 * The screen-style name takes the round value 6000, and its children count up from it,
	 * 6001–6010.
	 */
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
	 * This block sits numerically below the 2000 block although it is declared later.
	 */
	public static final int UID_EDITBOXCUSTOMSCREEN1 = 1000;
	public static final int UID_EDITBOXTEXTEX2 = 1001;
	public static final int UID_EDITBOXBUTTON3 = 1002;
	public static final int UID_EDITBOXEDIT4 = 1003;
	public static final int UID_EDITBOXBUTTON5 = 1004;
	public static final int UID_EDITBOXBUTTON6 = 1005;
	public static final int UID_EDITBOXSTRINGLIST7 = 1006;
	public static final int UID_EDITBOXSTRINGGRID8 = 1007;
	public static final int UID_EDITBOXSTRINGGRID9 = 1008;

	/**
	 * The values run 9003, 9009, 9006 in declaration order, and the name suffixes do not match the
	 * values (TEXTEX90 is 9003).
	 */
	public static final int UID_SEESCREENTEXTEX90 = 9003;
	public static final int UID_SEESCREENBN9=9009;
	public static final int UID_SEESCREENGRID=9006;
	
	/**
	 * 51004–51007 lie next to the 50000 message box block, which uses 50000–50004. Ids from 50005
	 * up to 51003 are free between the two.
	 */
	public static final int UID_SKILL_LIVE_LIST_LIST4=51004;
	public static final int UID_SKILL_LIVE_LIST_TXT5=51005;
	public static final int UID_SKILL_LIVE_LIST_GD6=51006;
	public static final int UID_SKILL_LIVE_GRID7=51007;
	// 角色属性
	public static final int	UID_PLAYER_CS0			= 7000;
	//鲜花按钮
	public static final int UID_PLAYER_LIST3 = 7003;
	/**
	 * 7004 is declared further down, under the fashion button comment, so 7003–7008 are all taken
	 * even though 7004 is missing here.
	 */
	public static final int UID_PLAYER_GRID5 = 7005;
	public static final int UID_PLAYER_TEXT6 = 7006;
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
	/**
	 * 7031 is declared just above 7030, so the full run 7028–7046 is in use apart from 7025–7027.
	 */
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
	/**
	 * 8026 and 8028 are declared before the lower values. 8021–8025, 8027 and 8029–8033 stay free.
	 */
	public static final int UID_PETSTU_RESET_POINT=8026;
	public static final int	UID_PETSTU_BN28			= 8028;

	public static final int	UID_PETSTU_TEXT6		= 8006;	// 名字：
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

	/**
	 * Together with the lines below, this takes 8007 and 8034–8039. 8034 is declared last although
	 * it is the lowest of the six.
	 */
	public static final int	UID_PETSTU_GRID7		= 8007;		// 属性项1
	public static final int	UID_PETSTU_GRID35		= 8035;		// 属性项8
	public static final int	UID_PETSTU_GRID36		= 8036;		// 属性项7
	public static final int	UID_PETSTU_GRID37		= 8037;		// 属性项6
	public static final int	UID_PETSTU_GRID38		= 8038;		// 属性项5
	public static final int	UID_PETSTU_GRID39		= 8039;		// 属性项4
	public static final int	UID_PETSTU_GRID34		= 8034;		// 属性项3

	public static final int	UID_NEWROLE				= 10000;

	/**
	 * 10099 stands apart from the run 10001–10043, so ids up to 10098 are free after 10043.
	 */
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
	/**
	 * A text-style name inside the button run still takes the next value, 10042.
	 */
	public static final int	UID_NEWROLE_TX42		= 10042;
	public static final int	UID_NEWROLE_BT43		= 10043;

	/**
	 * The base is 11000. The button ids use 11001–11007, 11010–11014, 11020–11021, 11031–11033 and
	 * 11041–11043, with 11099 set apart.
	 */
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
	
	/**
	 * 15002 is declared before 15001. The values 15001–15008 are all in use.
	 */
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

	/**
	 * 17001–17004 are free. 17008 is declared before 17007.
	 */
	public static final int UID_AUTO_GD5 = 17005;
	public static final int UID_AUTO_GD6 = 17006;
	public static final int UID_AUTO_GD8 = 17008;
	public static final int UID_AUTO_GD7 = 17007;
	/**
	 * 18000 and 18003 follow the 17000 block with no heading of their own.
	 */
	public static final int	UID_CUSTOMSCREEN11		= 18000;
	public static final int	UID_ER_GD3				= 18003;
	

	/**
	 * The base is 50000 and the children are 50001–50004. It is declared between 18000 and 20000,
	 * out of value order.
	 */
	public static final int UID_MESSAGEBOXSCREEN=50000;
	public static final int UID_MESSAGEBOXTEXTBOX=50001;
	public static final int UID_MESSAGEBOXTEXTEX6=50002;
	public static final int UID_MESSAGEBOXTEXTEX7=50003;
	public static final int UID_MESSAGEBOXGRID4=50004;

	//商会
	public static final int UID_BUSINESS_CS=20000;
	/**
	 * This block mixes the BUSINESS and BUSSINESS spellings, which share one number range. Search
	 * both when looking for a free value in 20000–20041.
	 */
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
	/**
	 * The name suffix 5 does not match the value 20024, and 20023 is taken just above.
	 */
	public static final int UID_BUSINESS_TEXTEX5=20024;
	public static final int UID_BUSINESS_GRID25=20025; 
	
    //聊天
	public static final int UID_CHATSCREENCUSTOMSCREEN1 = 21000;
	
	/**
	 * 21003 and 21009–21011 are free.
	 */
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
	
	/**
	 * The values run 22001–22004, 22008 and 22011, declared out of order.
	 */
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
	/**
	 * 33020 stands apart from the run 33000–33007.
	 */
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
	
	/**
	 * 35002 follows 35001, so 35000–35002 are all taken.
	 */
	public static final int UID_SKILLSORTGRID02=35002;
	
	//技能学习界面
	public static final int UID_SKILLLISTCUSTOMSCREEN47=36000;
	public static final int UID_SKILLLISTBUTTON50=36001;
	public static final int UID_SKILLLISTSTRINGLIST51=36002;
	public static final int UID_SKILLLISTTEXTE=36003;

	
	
	/**
	 * 36005 is declared before 36004. With the lines around it, every value from 36000 to 36016 is
	 * in use.
	 */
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
	
	
}
