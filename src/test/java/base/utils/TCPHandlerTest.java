package base.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import work.TestHost;
import work.api.ApiEventListener;
import work.ui.ScreenBase;

/** The socket transport against a local server socket on an ephemeral port. */
public class TCPHandlerTest {

	/** Collects what the handler delivers to its listener. */
	static class Sink implements ApiEventListener {
		/**
		 * Holds received messages in arrival order; it is also the lock and wait object that the
		 * error field uses.
		 */
		final Vector packets = new Vector();

		public void receiveSocketMsg(byte[] msg) {
			synchronized (packets) {
				packets.addElement(msg);
				packets.notifyAll();
			}
		}

		byte[] next() throws InterruptedException {
			// Polls every 100 ms for up to ten seconds and returns null on timeout instead of
			// failing, so the assertion that follows reports the miss.
			long end = System.currentTimeMillis() + 10000;
			synchronized (packets) {
				while (packets.isEmpty() && System.currentTimeMillis() < end) {
					packets.wait(100);
				}
				if (packets.isEmpty()) {
					return null;
				}
				byte[] b = (byte[]) packets.elementAt(0);
				packets.removeElementAt(0);
				return b;
			}
		}

		public void receiveMsg(DataInputStream dis) {
		}

		/**
		 * Written under the packets lock and read by the tests inside that same lock.
		 */
		String error;

		public void receiveError(String msg) {
			synchronized (packets) {
				error = msg;
				packets.notifyAll();
			}
		}

		public void notifyEvent(int eventId, ScreenBase sb) {
		}

		public void notifySwitchFocus(byte focusType, ScreenBase sb) {
		}

		public void notifyEventScreen(int eventId, ApiEventListener l) {
		}

		public void processInput(String a, String b, int type) {
		}
	}

	private ServerSocket server;
	private TCPHandler handler;
	private Sink sink;

	@BeforeClass
	public static void host() {
		TestHost.start();
	}

	@Before
	public void setUp() throws IOException {
		// Port 0 takes a free ephemeral port; the 10 s accept timeout keeps a test from hanging if
		// the handler never connects.
		server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		server.setSoTimeout(10000);
		handler = new TCPHandler("");
		handler.serverIP = "127.0.0.1:" + server.getLocalPort();
		sink = new Sink();
		handler.setListener(sink);
	}

	@After
	public void tearDown() throws IOException {
		handler.stop();
		server.close();
	}

	@Test
	public void requestIsFramedAndReplyReachesListener() throws Exception {
		// Fixed values so they can be recognised in the frame after decoding.
		TCPBase.usID = 0x01020304;
		TCPBase.randdata = 0x0A0B0C0D;
		// The key is read before sending because the handler advances it by one per frame, which
		// is checked below.
		byte key = TCPBase.ucSendEncodeKey;
		Packet pk = new Packet();
		pk.init(1005);
		pk.writeInt(7);
		pk.writeString("abc");
		byte[] msg = pk.toByteArray();
		handler.sendRequest(msg);
		// The request is handed over before start; the server side below expects it on the first
		// accepted connection.
		handler.start();

		Socket s = server.accept();
		s.setSoTimeout(10000);
		DataInputStream in = new DataInputStream(s.getInputStream());
		byte[] head = new byte[5];
		in.readFully(head);
		assertEquals(0xFEFE, Utils.readshort(head, 0) & 0xFFFF);
		assertEquals(key, head[2]);
		// len covers the 4-byte id, the 4-byte random value, a 1-byte count, a 2-byte message
		// length and the message.
		int len = Utils.readshort(head, 3);
		assertEquals(9 + 2 + msg.length, len);
		// 5 header bytes, len body bytes, a 4-byte CRC and the 2-byte AA AA trailer.
		byte[] frame = new byte[5 + len + 6];
		System.arraycopy(head, 0, frame, 0, 5);
		in.readFully(frame, 5, len + 6);
		// The CRC runs from the key byte at offset 2 over key, length and encoded body, which is 3
		// + len bytes.
		assertEquals(Utils.CRCChecksum(frame, 2, 3 + len), Utils.readInt(frame, 5 + len));
		assertEquals(0xAAAA, Utils.readshort(frame, 9 + len) & 0xFFFF);
		// Decodes the body in place with the key the frame carries; running the same routine again
		// undoes the encoding, as UtilsTest also relies on.
		Utils.Simple_Encode(frame, 5, len, frame[2]);
		assertEquals(0x01020304, Utils.readInt(frame, 5));
		assertEquals(0x0A0B0C0D, Utils.readInt(frame, 9));
		// The count is one, and the message carries a length that includes its own two bytes.
		assertEquals(1, frame[13]);
		assertEquals(2 + msg.length, Utils.readshort(frame, 14));
		byte[] got = new byte[msg.length];
		System.arraycopy(frame, 16, got, 0, msg.length);
		assertArrayEquals(msg, got);
		assertEquals((byte) (key + 1), TCPBase.ucSendEncodeKey);

		Packet reply = new Packet();
		reply.init(1311);
		reply.writeByte(0);
		reply.writeInt(42);
		byte[] body = reply.toByteArray();
		DataOutputStream out = new DataOutputStream(s.getOutputStream());
		// Each reply is prefixed with a short counting itself plus the body; two are written back
		// to back so the handler must split the stream.
		out.writeShort(body.length + 2);
		out.write(body);
		out.writeShort(body.length + 2);
		out.write(body);
		out.flush();
		assertArrayEquals(body, sink.next());
		assertArrayEquals(body, sink.next());
		s.close();
	}

	@Test
	public void closedLinkIsReported() throws Exception {
		handler.start();
		Socket s = server.accept();
		s.close();
		// Closing the accepted socket without a reply should make the handler call receiveError
		// within ten seconds.
		long end = System.currentTimeMillis() + 10000;
		synchronized (sink.packets) {
			while (sink.error == null && System.currentTimeMillis() < end) {
				sink.packets.wait(100);
			}
		}
		assertNotNull(sink.error);
	}
}
