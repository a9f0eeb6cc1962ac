package work.main;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet: shows the game canvas, and quits with both posters stopped.
 */
public class MyMidlet extends MIDlet {

	public static MyMidlet m_Midlet;
	/** Page opened by exit(true); window 11 copies BindAddr into it before quitting. */
	public String ConnectAddr;
	public String BindAddr;
	private boolean started = false;

	public MyMidlet() {
		m_Midlet = this;
		ConnectAddr = appProperty("ConnectAddr");
		BindAddr = appProperty("BindAddr");
	}

	/**
	 * getAppProperty gives null for a missing key. Mapping it to "" keeps ConnectAddr and BindAddr
	 * non-null, so exit's length check alone covers an unset page.
	 */
	private String appProperty(String key) {
		String v = getAppProperty(key);
		return v == null ? "" : v;
	}

	public static void setDisplayable(Displayable d) {
		Display.getDisplay(m_Midlet).setCurrent(d);
	}

	protected void startApp() {
		// startApp runs again after every resume. The flag limits engine setup and the closeClient
		// check to the first call; later calls only show the canvas again.
		if (!started) {
			started = true;
			// The client string file is read by the Engine constructor; without it the client
			// does not start.
			Engine.getInstance();
			if (Engine.closeClient) {
				exit(false);
				return;
			}
		}
		setDisplayable(MyGameCanvas.getInstance());
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {
		Engine.getInstance().uninitialize();
	}

	/**
	 * Quits; with openUrl true, ConnectAddr (when set) is handed to the platform first.
	 */
	public void exit(boolean openUrl) {
		if (openUrl && ConnectAddr != null && ConnectAddr.length() > 0) {
			try {
				platformRequest(ConnectAddr);
			} catch (ConnectionNotFoundException e) {
			}
		}
		// notifyDestroyed does not lead the platform to call destroyApp, so the engine is
		// uninitialized here before it.
		destroyApp(true);
		notifyDestroyed();
	}
}
