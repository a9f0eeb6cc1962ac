/*
 * Keeps a stack of open UI windows in a static Vector, with the bottom entry first and the top
 * entry last. Screens are opened, reused, hidden or destroyed by window id. The stored screen ids
 * are the window id multiplied by 1000. New windows are built from a binary layout file holding
 * the main screen followed by its child controls. Each frame, updatefocused walks the stack from
 * top to bottom so that only the topmost visible screen gets input, and draw paints from bottom to
 * top so that upper screens cover lower ones.
 */
package work.ui;

import base.utils.MyBoolean;
import base.utils.Utils;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import work.api.ApiEventListener;
import work.api.Const;
import work.main.Business;
import work.main.BusinessTwo;
import work.main.Engine;
import work.main.MyGameCanvas;

public class CtrlManager {

	/**
	 * Mode bits for openCtrl. Bit value 1 keeps the other open screens on the stack, and without
	 * it the stack is cleared. Bit value 2 makes the opened screen active. Several names share the
	 * same value, so OPEN_SHOW equals OPEN_UNFOLD_AND_SHOW and OPEN_FOLD equals
	 * OPEN_FOLD_AND_UNSHOW.
	 */
	public static final byte OPEN_FOLD = 1;
	public static final byte OPEN_SHOW = 2;
	public static final byte OPEN_UNFOLD_AND_SHOW = 2;
	public static final byte OPEN_FOLD_AND_SHOW = 3;
	public static final byte OPEN_FOLD_AND_UNSHOW = 1;

	/**
	 * Window ids. A screen stores its id as this value times 1000, so the message box (50) is
	 * stored as 50000.
	 */
	public static final int CTRL_NONE_WND = 0;
	public static final int CTRL_EDITBOX_WND = 1;
	public static final int CTRL_LOGIN_WND = 2;
	public static final int CTRL_GAMESCREEN_WND = 3;
	public static final int CTRL_SEVERLIST_WND = 4;
	public static final int CTRL_LOTTERY_WND = 5;
	public static final int CTRL_NPCDIALOG_WND = 6;
	public static final int CTRL_PLAYERSTATUS_1_WND = 7;
	public static final int CTRL_PETSTATUS_WND = 8;
	public static final int CTRL_SEESCREEN_WND = 9;
	public static final int CTRL_NEWROLE_WND = 10;
	public static final int CTRL_SELROLE_WND = 11;
	public static final int CTRL_FRIENDS_WND = 12;
	public static final int CTRL_TeamPK_WND = 13;
	public static final int CTRL_TEAM_WND = 15;
	public static final int CTRL_BUILDTEAM_WND = 16;
	public static final int CTRL_AUTOADD_WND = 17;
	public static final int CTRL_EQUIPRATHER_WND = 18;
	public static final int CTRL_BUSINESS_1_WND = 20;
	public static final int CTRL_CHATSCREEN_WND = 21;
	public static final int CTRL_MONOGAMYCHAT_WND = 22;
	public static final int CTRL_SYSTEMSET_WND = 23;
	public static final int CTRL_EQUIPREAPIR_WND = 25;
	public static final int CTRL_PETTALEND_WND = 26;
	public static final int CTRL_CURRENYMENU_WND = 28;// Menu
	public static final int CTRL_CURRENYMENU_LEVETWO_WND = 29;
	public static final int CTRL_CURRENYMENU_LEVETHREE_WND = 30;
	public static final int CTRL_SYNSYSTEMWARLIST_WND = 31;
	public static final int CTRL_SYNSYSTEMWAR_WND = 32;
	public static final int CTRL_SYNSYSTEM_WND = 33;
	public static final int CTRL_SYNSYSTEMLIST_WND = 34;
	public static final int CTRL_SKILLSORT_WND = 35;
	public static final int CTRL_SKILLLIST_WND = 36;
	public static final int CTRL_PAAVISYSTEM_WND = 38;
	public static final int CTRL_FIRSTSYSTEM_WND = 39;
	public static final int CTRL_SPECIALSHOP_WND = 40;
	public static final int CTRL_MASTER_WND = 41;
	public static final int CTRL_ACHIEVEMENT_WND = 42;
	public static final int CTRL_ACHIEVEMENT_DETAIL_WND = 43;
	public static final int CTRL_MAPFINDROAD_WND = 45;
	public static final int CTRL_SECURITYLOCK_WND = 46;
	public static final int CTRL_SECURITYPASSWORD_WND = 47;
	public static final int CTRL_CURR_MAP_WND = 48;
	public static final int CTRL_MESSAGEBOX_WND = 50;
	public static final int CTRL_SKILL_LIVE_LIST_WND = 51;
	public static final int CTRL_FORMULASHOW_WND = 56;
	public static final int CTRL_MADEEQUIP_1_WND = 57;
	public static final int CTRL_SYNTECHNOLOGY_WND = 59;
	public static final int CTRL_LOGIN_TEMPO_WND = 61;
	public static final int CTRL_TASKMAIN_WND = 66;
	public static final int CTRL_TASKDMSG_WND = 67;
	public static final int CTRL_AUCTIONEER_WND = 70;
	public static final int CTRL_AUCTIONEERLIST_WND = 72;
	public static final int CTRL_AUCTIONEERMONEY_WND = 73;
	public static final int CTRL_ACCRCHG_WND = 77;
	public static final int CTRL_ACCRCHG_CARD_WND = 78;
	public static final int CTRL_WORLD_MAP_WND = 84;
	public static final int CTRL_CALENDAR_LIST_WND = 88;
	public static final int CTRL_CALENDAR_DETAIL_WND = 89;
	public static final int CTRL_BOSSITEM_WND = 90;
	public static final int CTRL_BAGSCREEN_1_WND = 93;
	public static final int CTRL_EUDADVDES_WND = 94;
	public static final int CTRL_MSGWND_WND = 103;
	public static final int CTRL_MAILSEND_WND = 104;
	public static final int CTRL_MAILRECEIVE_WND = 105;
	public static final int CTRL_LOGINHELP_WND = 110;
	public static final int CTRL_REGISTER_WND = 114;
	public static final int CTRL_PASSWORD_WND = 115;// Password
	public static final int CTRL_SYSHELP_WND = 118;
	public static final int CTRL_PASSWORD_SEPER_WND = 119;
	public static final int CTRL_SHORTCUTS_1_WND = 122;
	public static final int CTRL_ALLSERVER_RANK_WND = 123;
	public static final int CTRL_ITCTRL_WND = 145;
	public static final int CTRL_PETCTRL_WND = 146;
	public static final int CTRL_EQUIPCOLOUR_WND = 147;
	
	// index of the topmost full-screen window, drawing can start from here
	public static int DrawWnd_BegineIndex = 0;
	
	private static CtrlManager s_ctrlMgr;
	
	/**
	 * Creates the instance lazily on first call. Creating it runs the constructor's box-image
	 * setup, while all window state stays static.
	 */
	public static CtrlManager getInstance() {
		if( s_ctrlMgr==null )
			s_ctrlMgr = new CtrlManager();
		
		return s_ctrlMgr;
	}
	
	/**
	 * Index 0 is the bottom screen and the last element is the top one. Input goes to the top
	 * screen first, and drawing runs from index 0 upward.
	 */
	private static Vector m_setCustomScreen = new Vector(5);

	public CtrlManager()
	{
		Utils.initBoxImg();
	}
	
	/**
	 * Searches from the top and acts only on the first screen whose stored id equals idCtrlScreen.
	 * bHide keeps the screen on the stack but makes it inactive; otherwise the screen is removed,
	 * and it is destroyed first only when bDestroy is set. Returns false when nothing matches.
	 */
	private static boolean removeCtrlScreen(int idCtrlScreen, boolean bHide, boolean bDestroy )
	{
		int nAmount = m_setCustomScreen.size();
		
		CustomScreen pCustomScreen = null;
		for( int i=nAmount-1; i>=0; i-- )
		{
			pCustomScreen = (CustomScreen)m_setCustomScreen.elementAt( i );
			if( pCustomScreen != null && pCustomScreen.id==idCtrlScreen )
			{
				if( bHide )
				{
					pCustomScreen.setActive( false );
				}
				else
				{
					if( bDestroy )
					{
						pCustomScreen.destroy();
						pCustomScreen = null;
					}
					m_setCustomScreen.removeElementAt( i );
					System.gc();
				}
				return true;
			}
		}
		return false;
	}
    
    /**
	 * Returns the window id of the topmost screen, or CTRL_NONE_WND if none is open.
	 * @return
	 */
    public static int getTopWnd()
    {
    	if( m_setCustomScreen.size() == 0 )
    	{
    		return CTRL_NONE_WND;
    	}
    	CustomScreen pcs = (CustomScreen) m_setCustomScreen.lastElement();
    	// Turns the stored id back into a window id, so 50000 becomes 50.
    	return (pcs.id/1000);
    }
	
	/**
	 * Updates all visible screens from top to bottom; only the topmost visible
	 * screen receives the key and pointer input.
	 * @param key
	 * @param clickKey
	 * @param nKeyx
	 * @param nKeyy
	 */
	public static void updatefocused(int key, int clickKey, int nKeyx, int nKeyy) {
		// Any exception thrown while updating screens is swallowed, so the rest of that frame's
		// updates are skipped quietly.
		try{
			CustomScreen pCustomScreen = null;
			int nAmount = m_setCustomScreen.size() ;
			boolean bDrawFirst = true;
			// The second bound stops the loop from reading past the end when a screen's update
			// closes screens and shrinks the Vector.
			for( int i=nAmount-1; i>=0 && i<m_setCustomScreen.size(); i-- )
			{
				pCustomScreen = (CustomScreen)m_setCustomScreen.elementAt( i );
				if( pCustomScreen.isVisible() )
				{
					if( bDrawFirst )
					{
						bDrawFirst = false;
						// A nonzero key from the top screen's drag or move handling replaces the
						// key passed in. In that case the pointer is not offered to WndSystemKey.
						int Key = pCustomScreen.ctrlMoveUpdate_Daggerd();
						if(Key!=0)
						{
							key = Key;
						}
						else
						{
							if(key==0 && clickKey==0)
							{
								if(MyGameCanvas.isPointerInWnd(nKeyx, nKeyy))
								{
									if(pCustomScreen.WndSystemKey(nKeyx,nKeyy))
									{
										// When there is no key or click and the top screen's
										// WndSystemKey consumes a pointer inside the window, that
										// screen gets no event, no update and no draw-index check
										// for this frame. Because bDrawFirst is already false, the
										// screens below still get only the idle update.
										continue;
									}
								}
							}
						}
						Utils.resetPointerDirectData();
						DrawWnd_BegineIndex = 0;
						notifyEventScreen( clickKey, pCustomScreen );
						// While a number key is held, the key and click passed to update are
						// replaced by the canvas's serial and click codes.
						if (MyGameCanvas.numberKeyCode != 0) {
							key = MyGameCanvas.m_serialKeyCode;
							clickKey = MyGameCanvas.m_clickKeyCode;
						}
						BusinessTwo.getBusiness().updateMsgCtrl();
						pCustomScreen.update( key, clickKey, nKeyx, nKeyy );
					}
					else
					{
						// Screens below the top visible one still update each frame, but with no
						// key and an off-screen pointer (-1, -1).
						pCustomScreen.update( 0, 0, -1, -1 );
					}
					// An update can reorder the stack, so the loop index is reset to the screen's
					// current position. The topmost visible full-screen window then records its
					// index. If the update removed the screen, i simply keeps counting down.
					if(m_setCustomScreen.contains(pCustomScreen))
					{
						i = m_setCustomScreen.indexOf(pCustomScreen);
						if(isFullWnd(pCustomScreen.id/1000) && DrawWnd_BegineIndex==0)
						{
							DrawWnd_BegineIndex = i;
						}
					}
				}
			}
		}catch (Exception e) {
		}
	}
	/** Whether the window covers the whole screen */
	private static boolean isFullWnd(int WndID)
	{
		// The listed windows leave the screen partly uncovered and report false. Every other id,
		// including unknown ones, counts as full-screen.
		switch (WndID)
		{
			case CTRL_EDITBOX_WND:
			case CTRL_GAMESCREEN_WND:
			case CTRL_NPCDIALOG_WND:
			case CTRL_BUILDTEAM_WND:
			case CTRL_CURRENYMENU_WND:
			case CTRL_CURRENYMENU_LEVETWO_WND:
			case CTRL_CURRENYMENU_LEVETHREE_WND:
			case CTRL_CURR_MAP_WND:
			case CTRL_MESSAGEBOX_WND:
			case CTRL_BOSSITEM_WND:
			case CTRL_BAGSCREEN_1_WND:
			case CTRL_MSGWND_WND:
				return false;
			default:
				return true;
		}
	}
	/** Whether the window uses direct pointer handling */
	public static boolean isUseDirectPointer(int wndID)
	{
		switch (wndID)
		{
		case CTRL_LOGIN_WND:
		case CTRL_SEVERLIST_WND:
		case CTRL_NEWROLE_WND:
		case CTRL_SELROLE_WND:
		case CTRL_CURRENYMENU_WND:
		case CTRL_CURRENYMENU_LEVETWO_WND:
		case CTRL_CURRENYMENU_LEVETHREE_WND:
		case CTRL_SYNSYSTEMWAR_WND:
		case CTRL_CURR_MAP_WND:
		case CTRL_LOGIN_TEMPO_WND:
		case CTRL_LOGINHELP_WND:
			return false;
		default:
			return true;
		}
	}
	
	public static void draw( Graphics g )
	{
		CustomScreen pCustomScreen = null;

		// Painting from index 0 upward lets upper screens cover lower ones. Business messages are
		// drawn after all screens, so they appear on top.
		for( int i=0; i<m_setCustomScreen.size(); i++ )
		{
			pCustomScreen = (CustomScreen)m_setCustomScreen.elementAt( i );
			if( pCustomScreen.isVisible() )
			{
				pCustomScreen.draw( g );
			}
		}
		BusinessTwo.getBusiness().drawMessage(g);
	}
	
	private static void notifyEventScreen( int clickKey, CustomScreen cs ) {
		if (cs.listener == null)
			return;
		int numberKey = MyGameCanvas.numberKeyCode;
		// long press
		if ((MyGameCanvas.Key_State % 10) == 4) {
			numberKey = 0;
		}
		if (numberKey != 0) {
			// Maps the number key to event 27 plus its distance from KEY_VALUE[9]. That key itself
			// gives 27, and a code three above it gives 30. A number key outside the range sends
			// nothing and also suppresses the click checks below.
			if ((MyGameCanvas.numberKeyCode >= Const.KEY_VALUE[9])
					&& (numberKey <= Const.KEY_VALUE[18])) {
				cs.notifyEventScreen(27
						+ numberKey - Const.KEY_VALUE[9], cs.listener);
			}
		} else if (clickKey == Const.KEY_VALUE[7]) {
			cs.notifyEventScreen( 37, cs.listener );
		}
		else if( clickKey == Const.KEY_VALUE[8] )
		{
			cs.notifyEventScreen( 38, cs.listener );
		}
	}
	
	/**
	 * Searches from the top, so if a window id appears more than once, the topmost instance is
	 * returned.
	 */
	public static CustomScreen QueryCustomScreen( int idWnd )
	{
		CustomScreen pCtrlScreen = null;
		int nAmount = m_setCustomScreen.size();
		for( int i=nAmount-1; i>=0; i-- )
		{
			pCtrlScreen = (CustomScreen)m_setCustomScreen.elementAt( i );
			if( pCtrlScreen != null && pCtrlScreen.getID() == idWnd * 1000 )
				return pCtrlScreen;
		}
		
		return null;
	}
	
	public static CustomScreen openCtrl( int idWnd )
	{
		// Opens with both mode bits set (3), so the other screens stay open. A blank CustomScreen
		// is used as the template for the layout load.
		return openCtrl( idWnd, OPEN_FOLD_AND_SHOW, new CustomScreen( 0, 0, 0, -1 ) );
	}
	
	public static CustomScreen openCtrl( int idWnd, byte ucMode, CustomScreen pNewCs )
	{
		System.out.println("UI:"+idWnd);
		boolean bOpen = false;
		if (idWnd == CTRL_LOGIN_WND) {
			Engine.ConnectStatus = 0;
		}
		
		// Mode exactly 2 first destroys every screen except the game screen and then closes the
		// game screen as well.
		if (2 == ucMode) {
			closeAllScreen(0);
			closeCtrl(CTRL_GAMESCREEN_WND);
		}
		// An already open window is reused: it is neither reloaded nor re-initialised, and the
		// template passed in is dropped. Only a newly loaded screen gets onInit.
		CustomScreen pCustomScreen = QueryCustomScreen( idWnd );
		if( pCustomScreen != null )
			bOpen = true;
		if( !bOpen )
		{
			if( pNewCs != null )
			{
				// menu windows 29 and 30 share the layout file of 28
				int indexID = idWnd;
				if (CTRL_CURRENYMENU_LEVETWO_WND == idWnd || CTRL_CURRENYMENU_LEVETHREE_WND == idWnd)
				{
					indexID = CTRL_CURRENYMENU_WND;
				}
				pCustomScreen = loadData( pNewCs,indexID );
			}
		}
		else if( pNewCs != null )
		{
			pNewCs = null;
		}
		
		if (pCustomScreen!= null)
		{
			if( !bOpen )
			{
				pCustomScreen.onInit();
			}
			// Without bit 1 the whole stack is cleared. With it, only the old entry for this
			// window is removed without being destroyed. Either way the screen is then appended,
			// so reopening an open window moves it to the top.
			pCustomScreen.setActive((2 & ucMode) != 0);
			if( ( 1 & ucMode ) == 0 )
			{
				m_setCustomScreen.removeAllElements();
			}
			else
			{
				removeCtrlScreen( idWnd * 1000, false, false );
			}
			// put on top
			m_setCustomScreen.addElement( pCustomScreen );
			
			return pCustomScreen;
		}
		
		return null;
	}
	/** Closes every screen except the game screen and the given screen id */
	public static void closeAllScreen(int uncsId) {
		int size=m_setCustomScreen.size();
		CustomScreen pCustomScreen = null;
		for (int i = size - 1; i >= 0; --i) {
			pCustomScreen = (CustomScreen) m_setCustomScreen.elementAt(i);
			// 3000 is the stored id of CTRL_GAMESCREEN_WND. uncsId is compared with the stored id,
			// so callers pass window id times 1000, and 0 spares no extra screen.
			if (pCustomScreen.id != 3000 && uncsId != pCustomScreen.id && pCustomScreen!=null) 
			{
				pCustomScreen.destroy();
				m_setCustomScreen.removeElementAt(i);
				pCustomScreen = null;
				
			}
		}
		System.gc();
	}
	public static boolean closeCtrl( int idWnd )
	{
		// Removes and destroys the topmost screen with this window id. Returns false if none is
		// open.
		return removeCtrlScreen( idWnd * 1000, false, true );
	}

	private static CustomScreen loadData( CustomScreen cs, int idWnd )
	{
		// The layout path is the prefix from Const.pathsStr[1] followed by "u", the window id and
		// ".ui". For window 28 this ends in "u28.ui".
		StringBuffer sb = Utils.AppendStr(null, Const.pathsStr[1]);
		Utils.AppendStr(sb, "u");
		Utils.AppendStr(sb, idWnd);
		Utils.AppendStr(sb, ".ui");
		String UiPath = sb.toString();
		DataInputStream din = null;
		try {
			InputStream in = Utils.loadScriptFile(UiPath);
			din = new DataInputStream(in);
			if(din == null || in == null)
				return null;
		} catch (Exception e) {
		}
		// Loading main layout
		CustomScreen pMainScreen = null;
		try
		{
			pMainScreen = loadMainScreen( cs, din );
		} catch (Exception e1) {
			
		}
		
		// If the file could not be opened or the main record failed to parse, no screen is
		// returned and openCtrl returns null.
		if( pMainScreen == null )
			return null;
		// Loading child controls
		try
		{
			// The child count is read as a signed byte. If reading a child fails partway, the main
			// screen is still returned, and the CtrlID entries not yet filled stay 0.
			byte cont = din.readByte();
			pMainScreen.CtrlID = new int[cont];
			for( int i=0; i<cont; i++ )
			{
				pMainScreen.CtrlID[i] = loadScreen( pMainScreen, din );
			}
		}catch (Exception e)
		{
			
		}
		return pMainScreen;
	}

	private static CustomScreen loadMainScreen( CustomScreen cs, DataInputStream dis ) throws IOException
	{
		return (CustomScreen)cs.newCtrl( cs, dis );
	}

	private static int loadScreen( CustomScreen pMainScreen, DataInputStream dis ) throws IOException
	{
		// Each child record is an int id, a byte class flag and then that control's own data.
		int sid = dis.readInt();
		byte nameflag = dis.readByte();
		ScreenBase sb = newScreen( sid, nameflag, dis );
		if( sb != null )
		{
			// Moves the child from layout coordinates into screen coordinates. With px 20, main
			// offset_x 10 and main px 5, the child lands at x 15.
			sb.setPospx( sb.px - pMainScreen.offset_x + pMainScreen.px, sb.py - pMainScreen.offset_y + pMainScreen.py );
			int py_foot = 0;
			// aligned to the bottom
			if( (sb.mode & 0x8000000) != 0 )
			{
				// py_foot is the gap below a bottom-aligned child. With main height 200, child py
				// 150 and child height 30, the gap is 20.
				py_foot = (short)(pMainScreen.height - sb.py - sb.height);
			}
			// The stretch target is whichever is taller, the main screen or the canvas height.
			int h = Math.max( pMainScreen.height, MyGameCanvas.ch );
			// stretch bottom-aligned controls to the visible height
			if( (sb.mode & 0x8000000) != 0 && (pMainScreen.mode & 0x200000) != 0 )
			{
				if( nameflag == 12 )
				{
					((Grid)sb)._tensileGridAmount( h - sb.py - py_foot, 11 );
				}
				else
					sb.setWH( 0, h - sb.py - py_foot );
			}
			pMainScreen.addCtrl( sb );
		}
		// The id is returned even when newScreen knew no control for the flag, so it is still
		// stored in CtrlID.
		return sid;
	}
	// Creates the control matching the class flag
	private static ScreenBase newScreen( int idUI, byte classflag, DataInputStream dis ) throws IOException
	{
		ScreenBase sb = null;
		// Flags 2, 4, 7, 11 and 12 create a Button, StringList, Edit, TextEx and Grid. Any other
		// flag yields null.
		if( classflag == 2 )
		{
			sb = Button.newCtrl( idUI, classflag, dis );
		}
		else if( classflag == 4 )
		{
			sb = StringList.newCtrl( idUI, classflag, dis );
		}
		else if( classflag == 7 )
		{
			sb = Edit.newCtrl( idUI, classflag, dis );
		}
		else if( classflag == 11 )
		{
			sb = TextEx.newCtrl( idUI, classflag, dis );
		}
		else if( classflag == 12 )
		{
			sb = Grid.newCtrl( idUI, classflag, dis );
		}
		return sb;
	}

	public static CustomScreen MessageBox( String content )
	{
		BusinessTwo.getBusiness().m_msgTrue = false;
		// Clears m_msgTrue before showing, then uses an empty title, mode 112 and a delay of 3500.
		return MessageBox( "", content, 112, 3500L );
	}

	public static CustomScreen MessageBox( String title, String content, int mode, long delayTime )
	{
		CustomScreen pMessageBox = openCtrl( CTRL_MESSAGEBOX_WND );
		// setAddString fills the box and returns its total height. The position passed on is half
		// the leftover canvas height, so with canvas height 320 and a box of 120 it is 100.
		int totleHeihgt =Business.getBusiness().setAddString( title, content, mode, delayTime, pMessageBox );
		Business.getBusiness().setPospx((MyGameCanvas.ch-totleHeihgt)>>1, pMessageBox );
		return pMessageBox;
	}

	
	/**
	 * Opens the edit box.
	 * @param text
	 * @param buttonstr
	 * @param mode
	 * @param abrogate
	 * @param edit
	 * @param li
	 * @param listStr
	 */
	public static CustomScreen EditBox(String text,
			String buttonstr, int mode, int abrogate, boolean edit, ApiEventListener li, String[] listStr ) {
		CustomScreen editBox = QueryCustomScreen(CTRL_EDITBOX_WND);
		// If an edit box is open and the flag in its first variable is true, nothing is opened and
		// null is returned.
		if( editBox != null && ((MyBoolean)editBox.getVarAt(0)).bData )
			return null;
		if(editBox != null)
			closeCtrl(CTRL_EDITBOX_WND);
		// Any existing edit box has been destroyed just before this, so the box is always freshly
		// loaded and initialised before editShow fills it.
		editBox = openCtrl(CTRL_EDITBOX_WND);
		Business.getBusiness().editShow(text,
						buttonstr, mode, abrogate, edit, li, editBox,listStr);
		// Clearing these codes means updatefocused has no stored serial or click code to
		// substitute on its next pass.
		MyGameCanvas.m_serialKeyCode = 0;
		MyGameCanvas.m_clickKeyCode = 0;
		return editBox;
	}

	/**
	 * Moves the edit box below an open chat screen.
	 */
	public static void reSetEditBoxPos() {
		CustomScreen chatScreen = QueryCustomScreen(CTRL_CHATSCREEN_WND);
		if (chatScreen == null) {
			chatScreen = QueryCustomScreen(CTRL_MONOGAMYCHAT_WND);
		}
		if (chatScreen != null) {
			CustomScreen editBox = QueryCustomScreen( CTRL_EDITBOX_WND );
			if( editBox != null )
			{
				// After removal, inserting at the chat screen's index places the edit box just
				// beneath it. The chat screen shifts up one place and so stays above the edit box,
				// for both input and drawing.
				m_setCustomScreen.removeElement(editBox);
				m_setCustomScreen.insertElementAt(editBox, m_setCustomScreen.indexOf(chatScreen));
			}
		}
	}
	
	
	
}
