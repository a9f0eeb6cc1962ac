/*
 * Runs the game's main loop on its own thread and turns raw key and touch events into a packed
 * input state for the rest of the program. Event callbacks write static fields (key codes, touch
 * point, Key_State), and each frame run() passes them to CtrlManager.updatefocused and then moves
 * them on (press to long press, release to cleared). It also draws the control layer, the connect
 * sprite and three scrolling message bars, then flushes the buffer and drives Engine's network and
 * timing calls. A second thread can draw the loading screen while renderPercent moves loadPercent
 * from 1 to 100.
 */
package work.main;

import base.utils.OFileReader;
import base.utils.Resources;
import base.utils.Utils;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

import work.api.Const;
import work.api.ImagePointer;
import work.gameobj.EntityManager;
import work.gameobj.MapEx;
import work.ui.CtrlManager;
import work.ui.CustomScreen;

public class MyGameCanvas
    extends GameCanvas
    implements Runnable {

  /**
   * Slots 0..8 hold control keys and 9..18 hold number keys, matching Const.KEY_VALUE by index;
   * run() refills this from getKeyData.
   */
  private short[] m_sKey = new short[45]; //用户设置的键盘

  public static short cw = 176; //画布宽
  public static short ch = 208; //画布高

  private Thread m_mainGameThread;

  private final static byte KEY_Realse = 2; //释放
  /**
   * Lets keyReleased ignore the release of any key other than the last one pressed.
   */
  private static int saveKeyCode = 0; //储存上一个按下的KEY
  public static int saveTouchX = -1;
  public static int saveTouchY = -1; //拖动标志触摸点
  public static int saveDragged_H = 0;
  public static int saveDragged_W = 0; //拖动的相距
  /**
   * Pushed back 500 ms on release so the 200 ms gate in run() opens on the next frame even for a
   * quick tap.
   */
  private long saveTouchTime = 0; //触屏触摸时间
  /**
   * Packed as touchState * 10 + keyState, e.g. touch held (16) with key down (1) gives 161;
   * Key_State / 10 and Key_State % 10 split it again.
   */
  public static int Key_State = 0; //个位为按键状态，十位以上为触屏状态

  //个位表示的状态
  private final static short Key_Null = 0; //表示没有按键
  private final static short Key_Down = 1; //按下时
  private final static short Key_Up = 2; //释放时
  public final static short Key_Long = 4; //长按

  //十位以上表示的状态
  private final static short Touch_Null = 0; //没有触屏状态
  public final static short Touch_Down = 16; //屏幕按下状态
  public final static short Touch_Up = 32; //触屏释放
  public final static short Touch_LONG = 64; //触屏长按
  private final static short Touch_Dragged = 128; //垂直拖动
  public final static short Touch_Dragged_x = 352; //横向的拖动

  public static short m_serialKeyCode; //长按时的值
  public static short m_clickKeyCode; //按下时的值
  public static short numberKeyCode; //数字键的值
  private static int m_nKeyPosX; //触屏时的坐标
  private static int m_nKeyPosY;
  public static short M_KEYPOS_DEFAULT_X = -1;
  public static short M_KEYPOS_DEFAULT_Y = -1;

  public Graphics m_bkGraphics;

  private int GM_Message_DrawX = 0;
  private int HELP_Message_DrawX = 0;
  private int HELPTop_Message_DrawX = 0;

  private long updateConnectISpriteEx = 0;
  private static boolean isConnectNowTime = false;
  private static boolean isTalkNpc = false; //4秒后自动返回
  private static long ConnectTime = 0; //连接动画开始时间

  public static boolean needResetMapObject = false; //需要重新排序地图对象
  public static boolean ClearAllDrawObjKey = false;
  public static byte m_ucHttpConntimes = 0;

  private static MyGameCanvas m_canvas = null;

  public MyGameCanvas() {
    // Full-screen mode is set before reading the width and height, so cw and ch are the
    // full-screen size; m_bkGraphics draws to the buffer that flushGraphics later shows.
    super(false); //not supress key
    //初始化一些变量
    setFullScreenMode(true);
    cw = (short) getWidth();
    ch = (short) getHeight();
    m_bkGraphics = this.getGraphics();
    m_bkGraphics.setFont(Const.fontSmall);
    GM_Message_DrawX = cw;
  }

  /**
   * Cross-links the Business, BusinessOne, BusinessTwo and Engine singletons so each can reach the
   * others; it runs before any code that uses those links.
   */
  private void businessInit() {
    CtrlManager.getInstance();
    Resources.getInstance(true);
    Business.getBusiness().m_Engine = Engine.getInstance();
    Business.getBusiness().m_BusinessOne = BusinessOne.getBusiness();
    Business.getBusiness().m_BusinessTwo = BusinessTwo.getBusiness();
    BusinessOne.getBusiness().m_Business = Business.getBusiness();
    BusinessOne.getBusiness().m_BusinessTwo = BusinessTwo.getBusiness();

    BusinessTwo.getBusiness().m_Business = Business.getBusiness();
    BusinessTwo.getBusiness().m_BusinessOne = BusinessOne.getBusiness();
    BusinessTwo.getBusiness().m_Engine = Engine.getInstance();

  }

  /**
   * Builds the canvas only once; business wiring, controls, entities, saved settings and Engine
   * init all finish before start(), so the loop never runs on half-set state.
   */
  public static MyGameCanvas getInstance() {
    if (m_canvas == null) {
      m_canvas = new MyGameCanvas();
      m_canvas.businessInit();
      CtrlManager.openCtrl(2);

      EntityManager.InitEntityManager();

      Engine.loadSystemSetData();
      Engine.loadSystemSetRms_AutoAdd();

      Utils.Font_Y_off = Utils.getDistanceHeight(Const.fontSmall, "N");
      Engine.getInstance().initialize();
      m_canvas.start();
    }
    return m_canvas;
  }

  public void sizeChanged(int w, int h) {
    cw = (short) w;
    ch = (short) h;
  }

  long countTime = 0;
  long countDrawScreen = 0;
  long auontAverageTime = 0;

  public void run() {
    m_serialKeyCode = 0;
    m_clickKeyCode = 0;
    m_nKeyPosX = M_KEYPOS_DEFAULT_X;
    m_nKeyPosY = M_KEYPOS_DEFAULT_Y;

    m_sKey = getKeyData(); //初始化按键设置

    long timeBegin = 0;

    int checkValue = 1000;
    Engine pEngine = Engine.getInstance();
    while (m_mainGameThread != null) //while begin
    {
      try {

        // Skipped on the first pass, when no frame has been timed yet.
        if (timeBegin > 0) {
          countTime++;
          long curTime = System.currentTimeMillis() - timeBegin;
          auontAverageTime += curTime;
          // Past 1000 frames one average frame is taken out of the sum, so it acts as a running
          // average over about the last 1000 frames; e.g. a sum of 20020 over 1001 frames drops by
          // 20 to 20000 over 1000.
          if (countTime > checkValue) {
            auontAverageTime -= auontAverageTime / countTime;
            countTime--;
          }
          long checkTime = auontAverageTime / countTime;

          // The averaged frame time goes to Engine.checkSpeed only about once every 1001 frames.
          if (countDrawScreen > checkValue) {
            countDrawScreen = 0;
            pEngine.checkSpeed(checkTime);
          }
          else
            countDrawScreen++;
        }
        timeBegin = System.currentTimeMillis();
        // Snapshots taken before updatefocused; if a code still equals its snapshot afterwards, no
        // new press came in during this frame.
        int tempKeyVal = m_clickKeyCode;
        int tempNumberKey = numberKeyCode;
        int nKeyPosX = -1, nKeyPosY = -1;

        // The touch point is held back for the first 200 ms of a touch, which gives pointerDragged
        // time to mark a drag before a tap reaches the controls.
        if (timeBegin - saveTouchTime > 200) {
          nKeyPosX = m_nKeyPosX;
          nKeyPosY = m_nKeyPosY;
        }

        CtrlManager.updatefocused(m_serialKeyCode, m_clickKeyCode, nKeyPosX,
                                  nKeyPosY);

        if ( (m_clickKeyCode != 0 && tempKeyVal == m_clickKeyCode) ||
            (numberKeyCode != 0 && tempNumberKey == numberKeyCode)) {
          switch (Key_State % 10) //个位数判断按键状态
          {
            case 1:
              // A key still down after one frame turns into a long press; clearing the click codes
              // means the one-shot click reaches the controls once, while m_serialKeyCode stays
              // set for repeated use.
              Key_State = Key_State / 10 * 10 + 4; //普通按键按下长按
              numberKeyCode = 0;
              m_clickKeyCode = 0;
              break;
            case 2:
              // A press that was released has now been seen for a frame, so every key code is
              // cleared.
              resetKeyCodes();
              break;
            default:
              break;
          }
        }
        // Only runs when the point was handed to the controls this frame, which already means more
        // than 200 ms since the touch.
        if (m_nKeyPosX != -1 && nKeyPosX == m_nKeyPosX &&
            m_nKeyPosY != -1 && nKeyPosY == m_nKeyPosY) {
          //触屏时触摸不移动的情况
          switch (Key_State / 10) { //十位判断触屏状态
            case 16: //长按
              if (timeBegin - saveTouchTime > 200) {
                // 640 is Touch_LONG * 10; the key digit is kept.
                Key_State = 640 + Key_State % 10;
              }
              break;
            case 32:
              // A tap release is dropped once the controls have seen its point, which returns
              // Key_State to 0.
              resetTouchKey(); //不拖动时触点释放
              break;
            case 128:
              m_nKeyPosX = M_KEYPOS_DEFAULT_X; //拖动时
              m_nKeyPosY = M_KEYPOS_DEFAULT_Y;
              break;
            default:
              break;
          }
        }
        // ClearAllDrawObjKey is not cleared here, so while it stays set the map objects are sorted
        // on every frame.
        if (needResetMapObject || ClearAllDrawObjKey) {
          MapEx.getInstance().SortMapObj();
          needResetMapObject = false;
        }
        drawScreen(m_bkGraphics);

        flushGraphics(); //buffert image to screen

        pEngine.processorrevmsg();
        // Walk position is synced with Engine at most about once a second.
        if (System.currentTimeMillis() - Engine.m_WalkTime > 1000) {
          pEngine.notifySynWalkPos();
          Engine.m_WalkTime = System.currentTimeMillis();
        }
        pEngine.SendTime();
        // Sleeps only for what is left of Const.MS_PER_FRAME; a slow frame runs the next one at
        // once.
        long delayTime = Const.MS_PER_FRAME -
            (System.currentTimeMillis() - timeBegin);
        //delay a while.

        if (delayTime > 0) {
          Thread.currentThread();
          Thread.sleep( delayTime);
        }

        pEngine.sendUpdateTime();
      }
      catch (Exception e) {
        // Any exception from a frame is swallowed and the loop carries on; needResetMapObject is
        // cleared so a failing sort is not retried forever.
        needResetMapObject = false;
      }
    }
  }

  //draw main canvas
  public void drawScreen(Graphics bkbufGraphics) {
    bkbufGraphics.setClip(0, 0, cw, ch);
    bkbufGraphics.setColor(Const.COLOR_WNDBK);
    bkbufGraphics.fillRect(0, 0, cw, ch);
    CtrlManager.draw(bkbufGraphics);
    drawConnect(bkbufGraphics);
    // Each bar's offset moves left 3 px per frame even with no message; the null result then sets
    // it to 0, so a new message begins with its left edge at cw and scrolls in from the right.
    if (drawMessage(bkbufGraphics, EntityManager.GM_Message, GM_Message_DrawX -= 3,
                    Const.m_fontHeight * 3) == null) {
      EntityManager.GM_Message = null;
      GM_Message_DrawX = 0;
    }
    if (drawMessage(bkbufGraphics, EntityManager.HELP_Message, HELP_Message_DrawX -= 3,
                    0) == null) {
      EntityManager.HELP_Message = null;
      HELP_Message_DrawX = 0;
    }
    if (drawMessage(bkbufGraphics, EntityManager.HELPTop_Message, HELPTop_Message_DrawX -= 3,
                    ch / 2 - 30) == null) {
      EntityManager.HELPTop_Message = null;
      HELPTop_Message_DrawX = 0;
    }
  }

  //连接动画的替换
  public static void setConnectNowTime(boolean TalkNpc, boolean ConnectOpen) {
    // Both timeouts in drawConnect count from this moment.
    ConnectTime = System.currentTimeMillis();
    isTalkNpc = TalkNpc;
    isConnectNowTime = ConnectOpen;
  }

  private void drawConnect(Graphics bkbufGraphics) {
    if (isConnectNowTime || isTalkNpc) {

      if (System.currentTimeMillis() - updateConnectISpriteEx > 100) {
        updateConnectISpriteEx = System.currentTimeMillis();
      }

      Utils.drawISprite(EntityManager.ConnectSprie, -1, cw / 2, ch / 2, bkbufGraphics);
      // Talking-NPC mode ends by itself after 4 s; connect mode goes back to the main menu after
      // 60 s. While either is on, the input callbacks drop events.
      if (System.currentTimeMillis() - ConnectTime >= 4000)
        isTalkNpc = false;
      if (isConnectNowTime && System.currentTimeMillis() - ConnectTime >= 60000) {
        Engine.returnMainMenu("Liên kết quá thời gian!!", true);
        isConnectNowTime = false;

      }
    }
  }

  /**
   * x is an offset from the right edge, so the text is drawn at x + cw; a non-null return means
   * the message is still visible.
   */
  private String drawMessage(Graphics g, String Message, int x, int y) {
    if (Message != null) {
      {

        int color = Const.colorValArray[2];
        if (EntityManager.GM_MeColor != 0)
          color = EntityManager.GM_MeColor;

        int strLenght = Const.fontSmall.stringWidth(Message);
        // Still visible while its right end, x + cw + width, is right of 0.
        if (x + cw + strLenght > 0) {
          int BK_x = x + cw < 0 ? 0 : x + cw;
          // Once the text has cleared the right edge the band ends at the text's end; e.g. cw=176,
          // width=100, x=-150 gives a band from 26 to 126.
          int BK_end_x = -x > strLenght ? cw - (-x - strLenght) : cw;
          int BK_w = (BK_end_x - BK_x);

          Utils.drawSEMITransBK(g, BK_x, y,
                                BK_w, Const.m_fontHeight,
                                cw, 0);
          Utils.saveClips(g);
          g.setClip(BK_x, y, BK_w, Const.m_fontHeight);
          Utils.drawStringWithBorder(g, Message,
                                     x + cw, y
                                     , color, color);
          Utils.resumeOldClips(g);

          return Message;
        }

        Message = null;
        // The custom message colour is used until a message scrolls fully off.
        EntityManager.GM_MeColor = 0;
      }
    }
    return null;
  }

  public static int loadPercent = 0;

  private ImagePointer m_LoadTempImg;
  private ImagePointer m_LoadImg;
  private ImagePointer m_LoadFourImg;
  private ImagePointer m_LagoImg;

  public void renderPercent(int add) {
    if (add == 0) {
      return;
    }
    // A zero value is ignored. The loading thread starts only when none is running and progress is
    // under 50; loadPercent is set to 1 first so the thread's 0 < percent < 100 loop is true, then
    // it becomes the clamped value.
    if (LoadThread == null && loadPercent < 50) {
      loadPercent = 1;
      drawLogineSprite();
    }
    loadPercent = add;
    loadPercent = (loadPercent > 100) ? 100 : loadPercent;
  }
  /**
   * The four images are made only by drawLoading, so this must run after drawLoading has drawn at
   * least once.
   */
  public void freeLoad(){
    m_LoadTempImg.free();
    m_LoadImg.free();
    m_LoadFourImg.free();
    m_LoadTempImg  = null;
    m_LoadImg =null;
    m_LoadFourImg = null;
    m_LagoImg.free();
    m_LagoImg = null;
    HaveDrawTextKey = false;
  }

  private boolean HaveDrawTextKey = false;
  final void drawLoading(Graphics g) {
    try {
      // The images are made lazily on the first loading frame.
      if (m_LagoImg == null) {
        HaveDrawTextKey = false;
        m_LoadTempImg = new ImagePointer(5001);
        m_LoadImg = new ImagePointer(5002);
        m_LoadFourImg = new ImagePointer(5003);
        m_LagoImg = new ImagePointer(5010003); //加载画面背景
      }
      if (m_LagoImg != null) {
        // After the help text has been drawn, only the bottom 20 px strip is repainted, so the
        // text stays on screen under the percent line.
        if (HaveDrawTextKey)
          g.setClip(0, ch - 20, cw, 20);
        else
          g.setClip(0, 0, cw, ch);
        g.setColor(0);
        g.fillRect(0, 0, cw, ch);
        m_LagoImg.draw(g, (cw - 96) / 2, 40, 0);
       if(BusinessTwo.getBusiness().SystemHelpStr!=null){
         CustomScreen cs = BusinessTwo.getBusiness().setLoginTempoTextInit(BusinessOne.getBusiness()._chatEncode("",BusinessTwo.getBusiness().SystemHelpStr ));
         if(cs!=null){
           BusinessTwo.getBusiness().SystemHelpStr  = null;

           HaveDrawTextKey = true;
           cs.draw(g);

         }


       }

      }
      if (m_LoadTempImg != null) {
        int imgY = ch - m_LoadTempImg.getImageHeight();
        int imgX = (cw - 240) / 2;
        // The bar is 240 px wide; e.g. 50% gives dx = 120, and the filled image is clipped to that
        // width.
        int dx = loadPercent * 240 / 100;

        m_LoadImg.draw(g, imgX, imgY, 0);

        g.setClip(imgX, imgY, dx, 100);
        m_LoadTempImg.draw(g, imgX, imgY, 0);

        // A 26 px marker is centred on the fill edge, only while it stays inside the bar.
        if (dx > 13 && dx < 220) {
          g.setClip(imgX + dx - 13, imgY, 26, 100);
          m_LoadFourImg.draw(g, imgX + dx - 13, imgY, 0);
        }
      }
      g.setClip(0, 0, cw, ch);
      String Str = "Đang tải " + loadPercent + "%";
      int strW = Const.fontSmall.stringWidth(Str);
      int startX = (cw - strW) >> 1;
      g.setColor(0xffffff);
      g.drawString(Str, startX, ch - 20, 0);
    }
    catch (Exception e) {
    }
  }

  Thread LoadThread = null;

  private void drawLogineSprite() {
    LoadThread = new Thread() {
      public void run() {
        // Redraws about every 10 ms until loadPercent reaches 100 (renderPercent caps it there);
        // clearing LoadThread at the end lets renderPercent start a new thread.
        while (loadPercent > 0 && loadPercent < 100) {
          try {
            drawLoading(m_bkGraphics);
            flushGraphics();
            sleep(10);
          }
          catch (Exception ex) {}
        }
        LoadThread = null;
      }
    };
    LoadThread.start();
  }

  /**
   * The second fillRect of each pair, offset by one pixel, gives the frame and the fill clipped
   * corners. A MaxPercent of 0 throws ArithmeticException; e.g. W=100, Percent=30, MaxPercent=60
   * gives a 50 px fill.
   */
  public static void drawLoadMap(Graphics g, int x, int y, int W, int H,
                                 int Percent, int MaxPercent, int MainColor,
                                 int BlackColor) {
    g.setColor(BlackColor);
    g.fillRect(x, y, W, H); //画框

    g.fillRect(x + 1, y - 1, W - 2, H + 2);

    g.setColor(MainColor);

    int w = (W * Percent / MaxPercent);
    g.fillRect(x + 1, y + 1, w - 2, H - 2); //画长度

    g.fillRect(x + 2, y, w - 4, H);
  }

  private void start() {
    //正常启动canvas 后台线程开始
    if (m_mainGameThread == null) {
      m_mainGameThread = new Thread(this);
      m_mainGameThread.start();
    }
  }


  public static void resetTouchKey() {
    m_nKeyPosX = M_KEYPOS_DEFAULT_X;
    m_nKeyPosY = M_KEYPOS_DEFAULT_Y; //触屏释放时
    // Clears the touch digits, then resetKeyCodes clears the key digit, so Key_State ends at 0.
    Key_State %= 10;
    resetKeyCodes();
  }

  private static void resetKeyCodes() {
    Key_State = (Key_State / 10) * 10; //按键释放
    numberKeyCode = 0;
    m_clickKeyCode = 0;
    m_serialKeyCode = 0;
    saveKeyCode = 0;
  }

  /**
   * Number keys (slots 9..18) set numberKeyCode when Key is true; the number key in slot 14 also
   * acts as control value 6. Other keys map through slots 0..8. Raw code -8 passes through unless
   * a slot match replaces it, and unknown keys give 0.
   */
  private short KeyCodes(int keyCode, boolean Key) {
    short curKey = 0, numberKey = 0;
    for (int i = 9; i <= 18; i++) {
      if (keyCode == m_sKey[i]) {
        numberKey = (short) Const.KEY_VALUE[i];
        break;
      }
    }
    if (Key)
      numberKeyCode = numberKey;
    if (keyCode == -8)
      curKey = -8;
    if (numberKey == Const.KEY_VALUE[14]) {
      curKey = (short) Const.KEY_VALUE[6];
    }
    else if (numberKey == 0) {
      for (int i = 0; i <= 8; i++) {
        if (keyCode == m_sKey[i]) {
          curKey = (short) Const.KEY_VALUE[i];
          break;
        }
      }
    }
    return curKey;
  }

  /**
   * 按键用用户设置的键位
   */
  public void keyPressed(int key) {
    if (isConnectNowTime || isTalkNpc)
      return;
    saveKeyCode = key; //记录保存
    short Key = KeyCodes(key, true);
    m_clickKeyCode = Key;
    m_serialKeyCode = Key;

    // Only the key digit changes; the touch digits are kept.
    Key_State = (Key_State / 10) * 10 + Key_Down;

  }

  public void keyReleased(int key) {
    if (isConnectNowTime || isTalkNpc) {
      resetKeyCodes();
      return;
    }
    if (saveKeyCode != key) {
      return; //如果key不同退出
    }
    saveKeyCode = 0;

    switch (Key_State % 10) {
      case Key_Down:
        // The loop in run() delivers this released press for one frame, then clears it.
        Key_State = (Key_State / 10) * 10 + Key_Up;
        break;
      case Key_Long:
        resetKeyCodes();
        break;
      default:
        break;
    }

  }

  protected void pointerPressed(int x, int y) {
    if (isConnectNowTime || isTalkNpc)
      return;
    saveTouchX = x;
    saveTouchY = y;
    saveDragged_H = 0;
    saveTouchTime = System.currentTimeMillis();
    m_nKeyPosX = x;
    m_nKeyPosY = y; //记录触摸点
    // Any earlier touch state is replaced, giving 160 plus the key digit.
    Key_State = Touch_Down * 10 + Key_State % 10;
  }

  protected void pointerDragged(int x, int y) {
    if (isConnectNowTime || isTalkNpc)
      return;
    // Drag starts only within 500 ms of the press, or goes on once begun; vertical movement over
    // 10 px is checked first, so it wins over horizontal.
    if ( (System.currentTimeMillis() - saveTouchTime < 500) ||
        Key_State / 10 == Touch_Dragged || Key_State / 10 == Touch_Dragged_x) {
      if (Math.abs(saveTouchY - y) > 10) {
        Key_State = 128 * 10 + Key_State % 10; //垂直
      }
      else if (Math.abs(saveTouchX - x) > 10) {
        Key_State = 352 * 10 + Key_State % 10; //水平
      }
      if (Key_State / 10 == Touch_Dragged) {
        // Hiding the point keeps a drag from acting as a tap; only the offset from the press point
        // is shared.
        m_nKeyPosX = -1;
        m_nKeyPosY = -1;
        saveDragged_H = y - saveTouchY;
      }
      else if (Key_State / 10 == Touch_Dragged_x) {
        m_nKeyPosX = -1;
        m_nKeyPosY = -1;
        saveDragged_W = x - saveTouchX;
      }
    }
    else if (Math.abs(saveTouchX - x) > 15 || Math.abs(saveTouchY - y) > 15) {
      // Moving over 15 px after 500 ms cancels the touch; its release is then reset without a tap.
      Key_State = Touch_Null + Key_State % 10; //刷新

    }
  }

  protected void pointerReleased(int x, int y) {
    if (isConnectNowTime || isTalkNpc) {
      resetTouchKey();
      return;
    }
    saveTouchTime = saveTouchTime - 500;
    switch (Key_State / 10) {
      case Touch_Null:
      case Touch_Dragged:
        resetTouchKey();
        break;
      case Touch_LONG:
      case Touch_Down:
        // The release point is handed on as a tap; the LONG and DOWN states both become UP.
        Key_State = Touch_Up * 10 + Key_State % 10;
        m_nKeyPosX = x;
        m_nKeyPosY = y;
        break;
      default:
        break;
    }
  }

  /**
   * Bounds are inclusive, so a point exactly at cw or ch counts as inside.
   */
  public static boolean isPointerInWnd(int nKeyx, int nKeyy) {
    if (! (nKeyx < 0 || nKeyy < 0 || nKeyx > cw || nKeyy > ch))
      return true;
    return false;
  }

  public static short[] getKeyData() {
    int nSize = 45;
    short[] keys = new short[nSize];
    int index = 0;
    try {
      OFileReader fr = new OFileReader(Const.pathsStr[0] + "keys.o");
      while (fr.hasMoreLine()) {
        // Each value is cast through byte, so only -128..127 survive. A file longer than 45 lines
        // throws, and that is caught, keeping the first 45.
        keys[index] = (short) ( (byte) fr.readInteger());
        index++;
      }
    }
    catch (Exception e) {
    }
    // With no file data, the first 19 slots get the Const.KEY_VALUE defaults and the rest stay 0.
    if (index == 0) {
      for (int i = 0; i < 19; i++) {
        keys[i] = (short) (Const.KEY_VALUE[i]);
      }

    }
    return keys;
  }
}
