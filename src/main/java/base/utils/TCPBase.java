/*
 * Base for network transports: start, stop, sendRequest, run and the other hooks do nothing here,
 * and canExit returns true. The constructor takes serverIP from Engine, and the static open and
 * closeConn wrap Connector for opening and closing connections.
 */
package base.utils;

import java.io.IOException;

import javax.microedition.io.Connection;
import javax.microedition.io.Connector;

import work.api.ApiEventListener;
import work.main.Engine;

public class TCPBase implements Runnable {

	public static final byte TCPBASE_WAP = 0; //@ 非智能机
	public static final byte TCPBASE_NET = 1; //@ 智能机
	public static final byte TCPBASE_WAP2NET = 2; //@ 当前为非智能机使用智能机协议发送数据

	public static final int PACKET_ENCODE_HEAD = 0xFEFE;
	public static final int PACKET_ENCODE_TAIL = 0xAAAA;

	public String serverIP = "";
	public byte ucCmdDate;
	public static int usID;
	public static int randdata;
	public static int region;
	public String url = "";
	public ApiEventListener listener;
	public Thread thread;
	public byte bOpenHead;
	public byte[] bHeader = { 'B', '1' };
	public long startWaitTime;
	public static byte ucSendEncodeKey = 1;

	public TCPBase() {
		serverIP = Engine.getInstance().getHttpStr("", false);
	}

	public void start() {

	}

	public void stop() {
	}

	public void clearAllMsg() {
	}

	public void setListener(ApiEventListener plistener) {
		listener = plistener;
	}

	public void sendRequest(byte[] request) {
	}

	public void abort() {
	}

	public static Connection open(String url) {
		try {
			// Opens read-write with timeout exceptions on; an IOException gives null instead of
			// throwing.
			return Connector.open(url, Connector.READ_WRITE, true);
		} catch (java.io.IOException ioe) {
			return null;
		}
	}

	/**
	 * Returns null on every path, so callers can write conn = closeConn(conn); close errors are
	 * ignored.
	 */
	public static Object closeConn(Object conn) {
		if (conn != null) {
			try {
				((Connection) conn).close();
			} catch (IOException e) {

			}
			conn = null;
		}
		return null;
	}

	public boolean canExit() {
		return true;
	}

	public void run() {

	}
}
