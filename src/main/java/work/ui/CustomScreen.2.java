package work.ui;
import work.api.ApiEventListener;

/**
 * Each screen gets its own block of 1000 IDs, and a control's value is the block times 1000 plus
 * its offset, so 57041 is block 57, offset 41. All values shown are distinct. These are
 * compile-time constants, so Java copies them into every class that uses them. After changing a
 * value, recompile all users or they keep the old number. They can also serve as switch case
 * labels, and two equal values in one switch will not compile.
 */
public class CustomScreen extends ScreenBase implements ApiEventListener {

//	UID
	public static final int UID_SKILLLISTGRID17 = 36017;
	/**
	 * This run fills 36017 to 36035 with no gap, and each name's trailing number equals its
	 * offset. The next free value after it is 36036.
	 */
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

	/**
	 * The order here is not numeric, and a name's trailing number is not the offset. GRID11 is
	 * 38003, GRID16 is 38004 and TEXTEX9 is 38005. To find a free offset, scan the values, not the
	 * names. Offsets 0 to 6 are taken, so the next free one is 38007.
	 */
	public static final int UID_PAAVISYSTEMCUSTOMSCREEN47 = 38000;
	public static final int UID_PAAVISYSTEMBUTTON50 = 38001;
	public static final int UID_PAAVISYSTEMTRINGLIST51 = 38002;
	public static final int UID_PAAVISYSTEMTEXTEX9 = 38005;
	public static final int UID_PAAVISYSTEMGRID16 = 38004;
	public static final int UID_PAAVISYSTEMGRID11 = 38003;
	public static final int UID_PAAVISYSTEMGRID13 = 38006;

	/**
	 * The same block layout as the one above, moved to 39. Offsets 0 to 7 are all used, so the
	 * next free value is 39008. BT7 happens to match its offset, but BUTTON50 is 39001.
	 */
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

	/**
	 * From this block on, the block number needs three digits, so values run to six digits. The
	 * offset is still the last three digits: 103008 is block 103, offset 8.
	 */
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

	/**
	 * This block, 110, is its own, apart from the login block 109 above. It holds the window at
	 * offset 0 and three controls at 1 to 3.
	 */
	public static final int UID_LOGINEHELP_WND = 110000;
	public static final int UID_LOGINEHELP_BT1 = 110001;
	public static final int UID_LOGINEHELP_TX2 = 110002;
	public static final int UID_LOGINEHELP_BT3 = 110003;

	//注册账户
	public static final int UID_REGISTERCUSTOMSCREEN31 = 114000;
	public static final int UID_REGISTERBUTTON1 = 114001;
	public static final int UID_REGISTERBUTTON2 = 114002;
	public static final int UID_REGISTERBUTTON5 = 114005;

	/**
	 * The edits continue at 114007 to 114009, after the buttons. Offsets 3, 4 and 6 in block 114
	 * are not used by any constant shown.
	 */
	public static final int UID_REGISTEREDIT1 = 114007;
	public static final int UID_REGISTEREDIT2 = 114008;
	public static final int UID_REGISTEREDIT3 = 114009;

	//安全密码

	public static final int UID_PASSWORDCUSTOMSCREEN31 = 115000;
	/**
	 * Buttons and edits are interleaved in one run: 115001 is a button and 115002 an edit.
	 * Together they fill 115000 to 115015 with no gap, so the next free value is 115016.
	 */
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
	/**
	 * This block mirrors the 115 block offset for offset, with 119 in place of 115. BUTTON1 is
	 * 119001 just as the other is 115001, and EDIT62 is 119008 just as the other is 115008.
	 * Keeping the offsets aligned lets a control on one screen be matched with its twin by offset
	 * alone.
	 */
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
	/**
	 * The file is not sorted by block, and this block, 45, comes after 119. Check the whole class
	 * for a block number before reusing it. The trailing numbers match the offsets here except
	 * GRID4, which is 45003.
	 */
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
	 * Declared out of order, the direction buttons run left 48007, right 48008, up 48009, down
	 * 48010, then OK 48011. Turn sits at 48006 and BN14 at 48014.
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
    /**
     * The left and right buttons take offsets 1 and 2 of block 92, right after the screen at
     * 92000.
     */
    public static final int UID_SYNRANK_BUTTON_LEFT = 92001;
    public static final int UID_SYNRANK_BUTTON_RIGHT = 92002;
    public static final int UID_SYNRANK_GRID3 = 92003;
    public static final int UID_SYNRANK_GRID4 = 92004;

	//包裹查询
	public static final int UID_BAGSCREEM_GRID5 = 93005 ;
	public static final int UID_BAGSCREEM_STRINGLIST6 = 93006 ;

   //任务
	public static final int UID_TASKMAIN_CS = 66000 ;
    /**
     * The grids run 66003 to 66011 but are declared out of order: GD5 comes before GD4. Offsets 12
     * to 17 are unused between the grids and BT18.
     */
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
   /**
    * This block is shared. ACCOUNTRECHARGE_CS holds 77000, and the ACCRCHG buttons declared below
    * hold 77001 to 77004. A new control here must avoid offsets 1 to 4 as well as 10, 11 and 13 to
    * 16.
    */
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

	/**
	 * The card input window takes block 78, with its buttons at offsets 1 and 2. It is kept apart
	 * from the 77 block, whose low offsets are already taken.
	 */
	public static final int UID_ACCRCHGCARD_BN1 = 78001 ;
	public static final int UID_ACCRCHGCARD_BN2 = 78002 ;

}
