package base.utils;

import javax.microedition.io.HttpConnection;

import work.main.Engine;

/**
 * The first-connection probe: checks once whether the server answers plain HTTP sent straight
 * to its address (not through an operator gateway). On an answer it sets HttpPoster.connPlace
 * to 1, unless the socket probe of Engine.testconnect has already set 2; Engine.testconnect
 * reports the value in message 1074. It sends no game data and leaves the request queue alone.
 */
public class HttpTest implements Runnable {

	private static boolean tested = false;

	/**
	 * Runs the probe once per program run: in the calling thread when wait is true, otherwise in
	 * a thread of its own so the caller goes on at once. The probe itself never throws.
	 */
	public void start(boolean wait) {
		synchronized (HttpTest.class) {
			if (tested) {
				return;
			}
			// The flag is set before the probe runs, so a failed or unreachable probe is not
			// repeated in this run.
			tested = true;
		}
		if (wait) {
			run();
		} else {
			new Thread(this).start();
		}
	}

	public void run() {
		Object conn = null;
		try {
			Engine e = Engine.getInstance();
			// During the account phase, or before the game poster exists, the probe targets the
			// account server's address.
			TCPBase poster = (Engine.bIsAccount || e.tcpPoster == null) ? e.tcpAccountPoster : e.tcpPoster;
			if (poster == null || poster.serverIP == null || poster.serverIP.length() == 0) {
				return;
			}
			conn = TCPBase.open("http://" + poster.serverIP);
			if (conn != null) {
				HttpConnection http = (HttpConnection) conn;
				http.setRequestMethod(HttpConnection.GET);
				// any status line counts: the server only has to answer
				if (http.getResponseCode() > 0 && HttpPoster.connPlace == 0) {
					// Only a 0 is raised, so a 2 from the socket probe is never lowered to 1.
					HttpPoster.connPlace = 1;
				}
			}
		} catch (Throwable t) {
			// an unreachable server leaves connPlace as it is
		} finally {
			// The early return for a missing address also passes through here, with conn still
			// null.
			TCPBase.closeConn(conn);
		}
	}
}
