package work.ui;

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
import work.api.ApiEventListener;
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

public class CustomScreen extends ScreenBase implements ApiEventListener {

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

		public int CtrlID[] = null;
		private ObjectDatabase ctrlsList;
		private Vector displayList; //可显示的控制元件

		public MyDataType m_PageArray[];//分页数据
		public ScreenBase focusedCtrl; //当前被聚焦的控制元件
		public short wnd_move; //Wnd移动
		public int wnd_height; //Wnd高度
		public int wnd_width; //Wnd宽度

		public short scrollpy; //滚动距离
		private int m_ScrollpSpeed = 18; //滚动速度


		public String m_ScreenStr = "";
		private Vector m_vecVar; //Store 不同size/type variable

		public short offset_x = 0;
		public short offset_y = 0;

		private Business m_Business = Business.getBusiness();
		private BusinessOne m_BusinessOne = BusinessOne.getBusiness();
		private BusinessTwo m_BusinessTwo = BusinessTwo.getBusiness();
		private Engine m_Engine = Engine.getInstance();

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
			m_PageArray = null;
		}

		/**
		 * 初始化分页数据
		 */
		public MyDataType[] initPageData(int focID, int msg, int msgAction,
				int line, MyDataType[] other) {
			// Layout: 0 owner focus id, 1 total pages, 2 request msg, 3 msg action, 4.. the extra
			// fields, length-2 current page (zero-based), length-1 lines per page. With two extras
			// that is 8 slots, page at 6 and lines at 7.
			int arrayL = 6 + (other == null ? 0 : other.length);
			// An array of the same length is reused, so values from the previous request stay
			// unless overwritten below.
			if (m_PageArray == null || m_PageArray.length != arrayL) {
				m_PageArray = new MyDataType[arrayL];
				for (int i = 1; i < 4; i++) {
					m_PageArray[i] = new MyShort((short) 1);
				}
				m_PageArray[arrayL - 2] = new MyShort((short) 0);
				m_PageArray[arrayL - 1] = new MyShort((short) 1);
			}
			m_PageArray[0] = new MyInteger(focID);
			resetPageData(msg, msgAction, 0, 1, line);
			// Extras are copied after the reset, so they fill slots 4 onward without touching the
			// page and line slots.
			if (other != null)
				System.arraycopy(other, 0, m_PageArray, 4, other.length);

			return m_PageArray;
		}

		public MyDataType[] resetPageData(int msg, int msgAction, int curPage,
				int totalPage, int line) {
			// Each argument has a keep-as-is value: 0 for totalPage, msg and line, -1 for
			// msgAction and curPage. Requires m_PageArray to exist already.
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

		public MyDataType getPageData(int index) {
			if (m_PageArray != null)
				if (m_PageArray.length > index) {
					return m_PageArray[index];
				} else if (index > 1000) {
					// Indexes above 1000 count back from the end: 1001 is the line count and 1002
					// the current page; with a 6-slot array, 1002 reads slot 4. Indexes from the
					// array length up to 1000 give null.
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
			// Page turns are refused when the page data belongs to another focused control (slot 0
			// above 0 and not the current focus); a refresh of the current page (index 0) skips
			// this check.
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
				// Pages are zero-based, so with 3 pages, page 2 is the last and a next-page
				// request is refused.
				if (data < m_PageArray[1].getData() - 1)
					flush = true;
			}

			if (flush) {
				// Only after the page number changes is the request packet built from the whole
				// array.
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
			CustomScreen cs = CtrlManager.QueryCustomScreen(wndID);
			if (cs == null) {
				// Window 66 yields page 0 and line 0 when it is not open; any other closed window
				// yields null.
				if (wndID == 66)
					return new MyDataType[] { new MyShort((short) 0),
							new MyShort((short) 0) };
				else
					return null;
			}

			MyDataType pageData[] = cs.m_PageArray;
			MyDataType curPage = pageData[pageData.length - 2];
			// A back-page refresh when the grid shows a single line steps back one page, since
			// that line is the page's only entry. The returned entries are the array's own
			// objects, so the change stays in the window.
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
			if (m_vecVar == null)
				return;
			// An index past the end appends instead of placing at that index, so slots must be
			// filled in ascending order without gaps: setVarAt(3, x) on an empty store puts x at
			// 0.
			if (idVar < m_vecVar.size()) {
				m_vecVar.setElementAt(data, idVar);
			} else {
				m_vecVar.addElement(data);
			}
		}

		//获取指定idVar变量
		public MyDataType getVarAt(int idVar) {
			// The cast fails for entries that are not MyDataType, such as images or plain strings;
			// read those through _getVarAt.
			if (m_vecVar != null && idVar < m_vecVar.size()) {
				return (MyDataType) m_vecVar.elementAt(idVar);
			}
			return null;
		}

		//获取指定idVar变量
		public Object _getVarAt(int idVar) {
			if (m_vecVar != null && idVar < m_vecVar.size()) {
				return m_vecVar.elementAt(idVar);
			}
			return null;
		}

		public void titleCtrl(String title) {
			m_ScreenStr = "\u203b" + title + "\u203b";
		}

		/**
		 * 初始化事件
		 */
		public boolean onInit() {
			focusedCtrl = null;
			InitFocused();
			// Control ids are window id times 1000 plus a number, so 78005 belongs to window 78.
			final int unwndid = id / 1000;
			BusinessOne.correctChatWnd(this, true);
			//调用业务初始化
			m_Business.businessOnInit(unwndid, this);
			switch (unwndid) {
			case 2:
				titleCtrl(Const.text_str[3]);

				//填充默认帐号，密码及上次登陆服务器
				final String rmsText = RMS.loadRms(Const.strRMSLogin, 1);
				String[] parts = null;
				if (rmsText != null) {
					// The login record is split on "|": field 0 is the type, 1 the account, 2 the
					// password, 5 the last server.
					parts = Utils.splitString(rmsText, "|");
					try {
						if (parts[0].equals("2")) //type是2，就是登陆类型，直接取进处理
						{ //填充上一次Uid和Pwd
							
							// Account and password held in memory take precedence over the stored
							// ones.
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
					setFocusedId(2003);
				}
				
				// These slots are filled in order 0 to 5; slot 3 is set to null so that the later
				// ones land at 4 and 5.
				setVarAt(0,new MyString(getCtrl(2005).getString()));
				setVarAt(1, ImagePointer.getImage(5999));
				// The start time is kept only when logging is on, otherwise 0.
				setVarAt(2, new MyLong(Engine.m_openLog ? System.currentTimeMillis() : 0l));
				setVarAt(3, null);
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
				setVarAt(4, RMS.getRmsRecordS(Const.strRMS_LoginS));
				setVarAt(5,new ImagePointer(5010000));
				m_Business.longSetButtonFocused(this);
				break;

			case 5:
				// The lines per page come from the grid's visible line count, and page 0 is
				// requested straight away.
				initPageData(5005, 1537, 1, ((Grid) getCtrl(5005)).getSelMaxLine(), null);
				notifyFlushPage(0);
				break;
			case 6:
				m_Business.data = new Vector(5);
				m_Business.dataIntdeID = new Vector();
				break;
			case 8:
				((Grid) getCtrl(8008)).setColMode(Grid.m_grid_colMode[0], true);
				((Grid) getCtrl(8007)).setColMode(Grid.m_grid_colMode[0], true);
				((Grid) getCtrl(8014)).setColMode(Grid.m_grid_colMode[0] | Grid.m_grid_colMode[1], true);
				break;
			case 10:
				titleCtrl("Tạo nhân vật");
				((Button) getCtrl(10017)).setImage(new ImagePointer(6070000), 35);
				
				Button ScanB = ((Button)getCtrl(10018));
				Button SexmB = ((Button)getCtrl(10019));
				ScanB.m_SaveStr = "10001";
				SexmB.m_SaveStr = "10015";
				m_Business.NewRoleWnd_Flush(this,10001,null);

				break;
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
				m_BusinessOne.m_ChatType = 1;
				GameScreen.getInstance().SendMsg_findMiniNpc(false);
				final Grid gridBc = ((Grid) getCtrl(20004));
				gridBc.setColMode(Grid.m_grid_colMode[1], true);
				final Grid gridBc2 = ((Grid) getCtrl(20005));
				gridBc2.setColMode(Grid.m_grid_colMode[1], true);
				setWndCtrlPos(20040);
				break;
			case 22:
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
				setVarAt(0,"123");
				if(_getVarAt(0) != null) {					
					String carName = null;
				// Only the first character of the stored string is parsed as the index: "123"
				// gives 1.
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
				setVarAt(0, new MyLong(System.currentTimeMillis()));
				((Grid) getCtrl(103008)).setColMode(Grid.m_grid_colMode[1] | Grid.m_grid_colMode[3], true);
				break;
			case 110:
				titleCtrl(Const.other_str[442]);
				final TextEx pt_tx = (TextEx) getCtrl(110002);
				// The text is resized to its full height, and the window height ends 10 pixels
				// above its bottom edge.
				pt_tx.setWH(0, pt_tx.getTotalHeight());
				wnd_height = pt_tx.py + pt_tx.height - 10;
				break;
			case 114:
				titleCtrl(Const.other_str[588]);
				break;
			case 115:
				titleCtrl(Const.other_str[589]);
				wnd_height = getCtrl(115010).py + getCtrl(115010).height;
				break;
			case 118:
				titleCtrl(Const.button_str[119]);
				setFocusedId(118002);
				// The grid is placed 10 pixels below control 118001.
				getCtrl(118002).setPospx(0, getCtrl(118001).py + getCtrl(118001).height + 10);
				((Grid) getCtrl(118002)).setMode(32, true);
				((Grid) getCtrl(118002)).setColMode(Grid.m_grid_colMode[0], true);
				break;
			case 119:
				titleCtrl("Thiết lập bảo mật");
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

			// Runs after the layout above has set the window height.
			setScrollpSpeed(); //滚动速度设置			
			return true;
		}

	}
