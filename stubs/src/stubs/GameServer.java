/*
 * Stand-in for the game's server, for running and testing the client. It is not the real
 * server: it only speaks the client's framing and answers from a small in-memory world.
 */
package stubs;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;

/**
 * The stand-in server. Two ports on 127.0.0.1: the account port (the client's account link,
 * HTTP) and the game port (the game link: HTTP when Engine.isCmNet == 0, else the raw socket of
 * TCPHandler). Each port tells the two apart by the first bytes of a connection ("POST" is HTTP)
 * and both answer every message, since the client's two links share their ids and queue.
 *
 * Run: java -cp target/classes:target/test-classes stubs.GameServer [accountPort gamePort]
 * In a test: GameServer s = new GameServer(0, 0); s.start(); ... s.stop(); (0 = any free port).
 */
public class GameServer {
	public static final int ACCOUNT_PORT = 13012, GAME_PORT = 13013;
	/** Largest batch in one HTTP reply; the client reads the reply length as a signed short. */
	public static final int MAX_HTTP_BATCH = 30000;
	/** How often the other player takes a step, in ms. */
	public static final int STEP_MS = 2500;
	public static final int MAX_RECEIVED = 10000;

	private final int wantAccount, wantGame;
	private final World world = new World();
	private final Game game = new Game(world, this);
	private final Hashtable peers = new Hashtable();
	private final Vector received = new Vector();
	/** Open client connections, closed by stop(). */
	private final Vector open = new Vector();
	private final Random random = new Random();
	private ServerSocket account, gameSocket;
	private volatile boolean running;
	private Thread stepper;

	public GameServer(int accountPort, int gamePort) {
		wantAccount = accountPort;
		wantGame = gamePort;
	}

	public static void main(String[] args) throws IOException {
		int a = args.length > 0 ? Integer.parseInt(args[0]) : ACCOUNT_PORT;
		int g = args.length > 1 ? Integer.parseInt(args[1]) : GAME_PORT;
		GameServer s = new GameServer(a, g);
		s.start();
		System.err.println("stand-in server: account port " + s.accountPort() + ", game port "
				+ s.gamePort() + ", account " + World.ACCOUNT + " / " + World.PASSWORD);
		// The server's threads are daemons (so a test's JVM can end): keep this one alive.
		try {
			Thread.currentThread().join();
		} catch (InterruptedException e) { }
	}

	public synchronized void start() throws IOException {
		if (running) return;
		InetAddress lo = InetAddress.getByName("127.0.0.1");
		account = new ServerSocket(wantAccount, 50, lo);
		gameSocket = new ServerSocket(wantGame, 50, lo);
		running = true;
		listen(account, "account");
		listen(gameSocket, "game");
		stepper = new Thread(new Runnable() {
			public void run() {
				stepLoop();
			}
		}, "stand-in steps");
		stepper.setDaemon(true);
		stepper.start();
	}

	public synchronized void stop() {
		running = false;
		close(account);
		close(gameSocket);
		if (stepper != null) stepper.interrupt();
		Vector v = (Vector) open.clone();
		for (int k = 0; k < v.size(); k++) {
			try {
				((Socket) v.elementAt(k)).close();
			} catch (IOException e) { }
		}
	}

	public int accountPort() {
		return account == null ? wantAccount : account.getLocalPort();
	}

	public int gamePort() {
		return gameSocket == null ? wantGame : gameSocket.getLocalPort();
	}

	public World world() {
		return world;
	}

	/** The answers' logic, whose parts hold the state of later features. */
	public Game game() {
		return game;
	}

	/** Message numbers received so far, in order (Integer), for tests; the last MAX_RECEIVED. */
	public Vector received() {
		return received;
	}

	private void listen(final ServerSocket ss, final String name) {
		Thread t = new Thread(new Runnable() {
			public void run() {
				while (running) {
					try {
						final Socket s = ss.accept();
						Thread c = new Thread(new Runnable() {
							public void run() {
								serve(s, name + ":" + ss.getLocalPort());
							}
						}, "stand-in " + name + " connection");
						c.setDaemon(true);
						c.start();
					} catch (IOException e) {
						if (running) log(name + ": accept failed: " + e);
					}
				}
			}
		}, "stand-in " + name);
		t.setDaemon(true);
		t.start();
	}

	/** One connection: HTTP if it starts with "POST" (or "GET "), else the socket framing. */
	private void serve(Socket s, String where) {
		open.addElement(s);
		try {
			s.setTcpNoDelay(true);
			InputStream in = new BufferedInputStream(s.getInputStream());
			OutputStream out = s.getOutputStream();
			in.mark(4);
			int c0 = in.read(), c1 = in.read();
			in.reset();
			if ((c0 == 'P' && c1 == 'O') || (c0 == 'G' && c1 == 'E')) serveHttp(in, out, where);
			else if (c0 >= 0) serveSocket(new DataInputStream(in), out, where);
		} catch (IOException e) {
			// the client went away
		} finally {
			open.removeElement(s);
			try { s.close(); } catch (IOException e) { }
		}
	}

	// ---------------------------------------------------------------- HTTP

	private void serveHttp(InputStream in, OutputStream out, String where) throws IOException {
		String line = readLine(in);
		int length = -1;
		boolean chunked = false;
		for (String h; (h = readLine(in)) != null && h.length() > 0;) {
			String l = h.toLowerCase();
			if (l.startsWith("content-length:")) length = Integer.parseInt(l.substring(15).trim());
			if (l.startsWith("transfer-encoding:") && l.indexOf("chunked") >= 0) chunked = true;
		}
		if (line == null || !line.startsWith("POST ")) {
			httpAnswer(out, 405, new byte[0]);
			return;
		}
		byte[] body = chunked ? readChunked(in) : readFully(in, Math.max(length, 0));
		String[] why = new String[1];
		Wire.Request r = Wire.decode(body, why);
		if (r == null) {
			log(where + " http: dropped " + body.length + " bytes: " + why[0]);
			httpAnswer(out, 400, new byte[0]);
			return;
		}
		Peer p = peerFor(r.usID, r.randdata);
		Vector answers = new Vector();
		for (int k = 0; k < r.packets.size(); k++) dispatch(p, (Wire.In) r.packets.elementAt(k), answers, where);
		httpAnswer(out, 200, Wire.httpReply(p.usID, p.randdata, p.drain(answers, MAX_HTTP_BATCH)));
	}

	private static void httpAnswer(OutputStream out, int code, byte[] body) throws IOException {
		String head = "HTTP/1.1 " + code + (code == 200 ? " OK" : " Bad Request")
				+ "\r\nContent-Type: application/octet-stream\r\nContent-Length: " + body.length
				+ "\r\nConnection: close\r\n\r\n";
		out.write(head.getBytes("ISO-8859-1"));
		out.write(body);
		out.flush();
	}

	private static String readLine(InputStream in) throws IOException {
		StringBuffer sb = new StringBuffer();
		int c;
		while ((c = in.read()) >= 0 && c != '\n') {
			if (c != '\r') sb.append((char) c);
		}
		return c < 0 && sb.length() == 0 ? null : sb.toString();
	}

	private static byte[] readChunked(InputStream in) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		for (;;) {
			String l = readLine(in);
			if (l == null) throw new EOFException();
			int semi = l.indexOf(';');
			int n = Integer.parseInt((semi >= 0 ? l.substring(0, semi) : l).trim(), 16);
			if (n == 0) {
				while ((l = readLine(in)) != null && l.length() > 0) { }
				return bos.toByteArray();
			}
			bos.write(readFully(in, n));
			readLine(in);
		}
	}

	private static byte[] readFully(InputStream in, int n) throws IOException {
		byte[] b = new byte[n];
		new DataInputStream(in).readFully(b);
		return b;
	}

	// ---------------------------------------------------------------- socket

	/**
	 * The socket link: optionally 'B' '1' first, then FE FE envelopes (or 11-byte polls) from the
	 * client; to the client, frames of short len (incl. itself) + one packet.
	 */
	private void serveSocket(DataInputStream in, OutputStream out, String where) throws IOException {
		Peer p = null;
		try {
			for (;;) {
				int c0 = in.read();
				if (c0 < 0) return;
				int c1 = in.readUnsignedByte();
				byte[] b;
				if (c0 == 'B' && c1 == '1') {
					continue;
				} else if (c0 == 0xFE && c1 == 0xFE) {
					byte[] head = new byte[5];
					head[0] = head[1] = (byte) 0xFE;
					in.readFully(head, 2, 3);
					b = new byte[Wire.envelopeLength(head)];
					System.arraycopy(head, 0, b, 0, 5);
					in.readFully(b, 5, b.length - 5);
				} else if (c0 == 0 && c1 == 0) {
					b = new byte[11];
					in.readFully(b, 2, 9);
				} else {
					log(where + " socket: unknown start " + c0 + " " + c1 + ", closing");
					return;
				}
				String[] why = new String[1];
				Wire.Request r = Wire.decode(b, why);
				if (r == null) {
					log(where + " socket: dropped " + b.length + " bytes: " + why[0]);
					continue;
				}
				Peer q = peerFor(r.usID, r.randdata);
				if (q != p) {
					if (p != null) p.detach(out);
					p = q;
					p.attach(out);
				}
				Vector answers = new Vector();
				for (int k = 0; k < r.packets.size(); k++) dispatch(p, (Wire.In) r.packets.elementAt(k), answers, where);
				for (int k = 0; k < answers.size(); k++) Peer.write(out, (byte[]) answers.elementAt(k));
			}
		} finally {
			if (p != null) p.detach(out);
		}
	}

	// ---------------------------------------------------------------- common

	/**
	 * The peer of usID. A new or unknown usID gets a new peer that keeps the client's non-zero
	 * ids (the client adopts ids only while its own are 0, so they must stay in step); zero ids
	 * are replaced by random ones.
	 */
	private synchronized Peer peerFor(int usID, int randdata) {
		Peer p = (Peer) peers.get(new Integer(usID));
		if (p != null) return p;
		while (usID == 0 || peers.get(new Integer(usID)) != null) usID = random.nextInt() & 0x7FFFFFFF;
		while (randdata == 0) randdata = random.nextInt() & 0x7FFFFFFF;
		p = new Peer(usID, randdata);
		peers.put(new Integer(usID), p);
		return p;
	}

	private void dispatch(Peer p, Wire.In m, Vector answers, String where) {
		received.addElement(new Integer(m.cmd));
		if (received.size() > MAX_RECEIVED) received.removeElementAt(0);
		boolean done;
		try {
			done = game.handle(p, m, answers);
		} catch (RuntimeException e) {
			log(where + " <- " + m + " failed: " + e);
			return;
		}
		log(where + " <- " + m + (done ? "" : " (ignored)"));
	}

	private void stepLoop() {
		while (running) {
			try {
				Thread.sleep(STEP_MS);
			} catch (InterruptedException e) {
				return;
			}
			world.stepOther();
			Wire.Out w = Game.walkPush(world.other);
			Vector all = peersInWorld();
			for (int k = 0; k < all.size(); k++) ((Peer) all.elementAt(k)).push(w);
		}
	}

	/** The clients whose role is in the world now. */
	public synchronized Vector peersInWorld() {
		Vector all = new Vector();
		for (Enumeration e = peers.elements(); e.hasMoreElements();) {
			Peer p = (Peer) e.nextElement();
			if (p.role != null) all.addElement(p);
		}
		return all;
	}

	static void log(String s) {
		System.err.println(s.length() > 300 ? s.substring(0, 300) + "..." : s);
	}

	private static void close(ServerSocket s) {
		try {
			if (s != null) s.close();
		} catch (IOException e) { }
	}
}
