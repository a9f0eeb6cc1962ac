package base.utils;

import static org.junit.Assert.assertNotNull;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;

import work.TestHost;

/** The HTTP transport gives up on a server that does not answer and reports it (J9). */
public class HttpPosterTest {

	@Test(timeout = 60000)
	public void lostServerIsReportedAfterTheRetries() throws Exception {
		// Binding and then closing leaves a loopback port that nothing listens on, so every
		// connect fails.
		ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		int port = closed.getLocalPort();
		closed.close();
		reportsTheLoss(port);
	}

	/** A server that answers every request with an error is retried, then reported too. */
	@Test(timeout = 60000)
	public void serverErrorIsRetriedAndReported() throws Exception {
		final ServerSocket failing = new ServerSocket(0, 8, InetAddress.getByName("127.0.0.1"));
		// Every connection gets a 500 with an empty body and is closed. The loop ends when the
		// socket is closed in the finally below.
		Thread answer = new Thread() {
			public void run() {
				try {
					while (true) {
						Socket s = failing.accept();
						OutputStream out = s.getOutputStream();
						out.write("HTTP/1.0 500 Internal Server Error\r\nContent-Length: 0\r\n\r\n".getBytes("US-ASCII"));
						out.flush();
						s.close();
					}
				} catch (Exception e) {
				}
			}
		};
		// A daemon thread, so a loop still blocked in accept cannot keep the JVM alive.
		answer.setDaemon(true);
		answer.start();
		try {
			reportsTheLoss(failing.getLocalPort());
		} finally {
			failing.close();
		}
	}

	private static void reportsTheLoss(int port) throws Exception {
		TestHost.start();
		HttpPoster poster = new HttpPoster("");
		poster.serverIP = "127.0.0.1:" + port;
		poster.url = "http://" + poster.serverIP;
		TCPHandlerTest.Sink sink = new TCPHandlerTest.Sink();
		poster.setListener(sink);
		Packet p = new Packet();
		p.init(1311);
		p.writeByte(0);
		poster.sendRequest(p.toByteArray());
		poster.start();
		// eight tries three seconds apart, or 20 s, before it gives up
		synchronized (sink.packets) {
			// There is no deadline here; the 60 s test timeout bounds the wait for the eight
			// tries.
			while (sink.error == null) {
				sink.packets.wait(100);
			}
		}
		poster.stop();
		assertNotNull(sink.error);
	}
}
