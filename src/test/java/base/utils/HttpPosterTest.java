package base.utils;

import static org.junit.Assert.assertNotNull;

import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.Test;

import work.TestHost;

/** The HTTP transport gives up on a server that does not answer and reports it (J9). */
public class HttpPosterTest {

	@Test(timeout = 60000)
	public void lostServerIsReportedAfterTheRetries() throws Exception {
		TestHost.start();
		ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		int port = closed.getLocalPort();
		closed.close();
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
			while (sink.error == null) {
				sink.packets.wait(100);
			}
		}
		poster.stop();
		assertNotNull(sink.error);
	}
}
