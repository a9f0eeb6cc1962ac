package base.utils;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Vector;

import javax.microedition.io.StreamConnection;

import work.main.Engine;

/**
 * Socket transport of the game connection. Requests go out in the same envelope as HttpPoster's
 * batches; each frame from the server is [short len, counting itself][cmd][tagged values], one
 * packet, handed to listener.receiveSocketMsg. Nothing connects until start().
 */
public class TCPHandler extends TCPBase {

	/**
	 * Command of the local packet queued when the link breaks, so that the game thread, not the
	 * socket thread, leaves the game. Followed by a string with the text to show.
	 */
	public static final short MSG_LINK_LOST = -1;

	private Vector requestQueue = new Vector();
	private StreamConnection conn;
	private OutputStream out;
	private DataInputStream in;

	/**
	 * strurl is not kept; the URL is built from serverIP in start().
	 */
	public TCPHandler(String strurl) {
		ucCmdDate = HttpPoster.HTTP_POSTER_SEND;
	}

	public void start() {
		// Clearing the exit request here stops a restarted link from shutting down right after its
		// first send.
		Engine.getInstance().ison_off = false;
		// A running handler keeps its socket; only a stopped one reconnects.
		if (thread == null) {
			// stop() left ABORTING set; the new send loop only runs once it is cleared.
			ucCmdDate &= ~HttpPoster.HTTP_POSTER_ABORTING;
			ucCmdDate |= HttpPoster.HTTP_POSTER_BRUNING;
			// serverIP may change between construction and start, so the URL is built here.
			url = "socket://" + serverIP;
			thread = new Thread(this);
			thread.start();
		}
	}

	public void sendRequest(byte[] request) {
		byte[] data = new byte[2 + request.length];
		System.arraycopy(request, 0, data, 2, request.length);
		// The length counts its own 2 bytes, so a 10-byte request is queued as 12 bytes with 12 in
		// front.
		Utils.writeshort(data, 0, (short) data.length);
		requestQueue.addElement(data);
	}

	public boolean canExit() {
		return requestQueue.size() == 0;
	}

	public void clearAllMsg() {
		requestQueue.removeAllElements();
	}

	public void stop() {
		ucCmdDate &= ~HttpPoster.HTTP_POSTER_BRUNING;
		abort();
	}

	public synchronized void abort() {
		ucCmdDate |= HttpPoster.HTTP_POSTER_ABORTING;
		// Clearing thread tells the send loop, the read loop and linkLost that their link is no
		// longer current. Because this is synchronized with the hand-over in run, a connection
		// opened after an abort is closed there instead of being kept.
		thread = null;
		try {
			if (in != null) in.close();
		} catch (IOException e) {
		}
		try {
			if (out != null) out.close();
		} catch (IOException e) {
		}
		in = null;
		out = null;
		conn = (StreamConnection) closeConn(conn);
	}

	public void run() {
		final Thread me = Thread.currentThread();
		try {
			StreamConnection c = (StreamConnection) TCPBase.open(url);
			if (c == null) {
				throw new IOException("cannot open " + url);
			}
			final DataInputStream din;
			synchronized (this) {
				// abort() or a restart happened while open() was blocking, so this connection is
				// dropped.
				if (thread != me) {
					closeConn(c);
					return;
				}
				conn = c;
				out = c.openOutputStream();
				in = din = c.openDataInputStream();
			}
			// Reading runs in its own thread so that a blocking read never holds up sends.
			new Thread() {
				public void run() {
					readLoop(me, din);
				}
			}.start();
			while ((ucCmdDate & HttpPoster.HTTP_POSTER_ABORTING) == 0 && thread == me) {
				if ((ucCmdDate & HttpPoster.HTTP_POSTER_BRUNING) != 0) {
					byte[] frame = nextFrame();
					if (frame != null) {
						out.write(frame);
						out.flush();
						startWaitTime = Utils.s_currentTimeMillistime;
						// ison_off with an empty queue means the last message before leaving has
						// gone out. The link is shut and the session values cleared before Engine
						// closes.
						if (Engine.getInstance().ison_off && canExit()) {
							stop();
							usID = 0;
							randdata = 0;
							clearAllMsg();
							Engine.getInstance().close(true);
						}
						continue;
					}
				}
				synchronized (this) {
					// wait releases the lock and returns after at most 100 ms to check the queue
					// and the flags again.
					wait(100);
				}
			}
		} catch (Exception e) {
			linkLost(me, e);
		}
	}

	/** Reads frames until the link closes; each frame body is one packet for the listener. */
	private void readLoop(Thread owner, DataInputStream din) {
		try {
			while (thread == owner) {
				int len = din.readUnsignedShort();
				// A length below 2 cannot count itself and ends the link.
				if (len < 2) {
					throw new IOException("bad frame length " + len);
				}
				byte[] body = new byte[len - 2];
				din.readFully(body);
				// Bodies of 0 or 1 byte are read off the stream and then dropped.
				if (body.length >= 2 && listener != null && thread == owner) {
					listener.receiveSocketMsg(body);
				}
			}
		} catch (Exception e) {
			linkLost(owner, e);
		}
	}

	/** A failure after stop() or a restart is the expected end of the old link and not reported. */
	private void linkLost(Thread owner, Exception e) {
		if (thread != owner || (ucCmdDate & HttpPoster.HTTP_POSTER_ABORTING) != 0) {
			return;
		}
		stop();
		if (listener != null) {
			listener.receiveError(e.toString());
		}
	}

	/**
	 * Takes queued messages (each [len][msg]) up to 1000 bytes and builds HttpPoster's envelope:
	 * FE FE | key | short 9+N | usID | randdata | count | N bytes | CRC | AA AA, with bytes 5 ..
	 * 13+N encoded and the CRC taken over bytes 2 .. 13+N after encoding. A single message of 1000
	 * bytes or more goes out alone instead of blocking the queue.
	 */
	private byte[] nextFrame() {
		byte[] data = new byte[1000];
		int totalLen = 0;
		int count = 0;
		synchronized (requestQueue) {
			while (requestQueue.size() > 0) {
				byte[] b = (byte[]) requestQueue.elementAt(0);
				// A message that would bring the batch to 1000 bytes waits for the next frame,
				// unless it is the first one, so a batch stays under 1000 bytes.
				if (totalLen + b.length >= 1000 && count > 0) {
					break;
				}
				requestQueue.removeElementAt(0);
				count++;
				if (b.length >= 1000) {
					// A first message of 1000 bytes or more becomes the whole payload, so it
					// always travels alone.
					data = b;
					totalLen = b.length;
					break;
				}
				System.arraycopy(b, 0, data, totalLen, b.length);
				totalLen += b.length;
			}
		}
		if (count == 0) {
			return null;
		}
		// The frame is 14 header bytes, the messages, a 4-byte CRC and a 2-byte tail: 300 bytes of
		// messages give a 320-byte frame.
		byte[] frame = new byte[14 + totalLen + 4 + 2];
		Utils.writeshort(frame, 0, (short) PACKET_ENCODE_HEAD);
		frame[2] = ucSendEncodeKey;
		Utils.writeshort(frame, 3, (short) (9 + totalLen));
		Utils.writeInt(frame, 5, usID);
		Utils.writeInt(frame, 9, randdata);
		frame[13] = (byte) count;
		System.arraycopy(data, 0, frame, 14, totalLen);
		// Encoding covers usID, randdata, count and the messages (9 + N bytes from offset 5); the
		// head, key and length stay plain.
		Utils.Simple_Encode(frame, 5, 9 + totalLen, ucSendEncodeKey);
		// The CRC is computed after encoding, over key, length and the encoded part: 12 + N bytes
		// from offset 2.
		Utils.writeInt(frame, 14 + totalLen, Utils.CRCChecksum(frame, 2, 12 + totalLen));
		Utils.writeshort(frame, 18 + totalLen, (short) PACKET_ENCODE_TAIL);
		// Each frame uses the next key, and the byte wraps from 127 to -128.
		ucSendEncodeKey += 1;
		return frame;
	}
}
