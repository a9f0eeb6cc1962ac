/*
 * Stand-in for the game's server, for running and testing the client. It is not the real
 * server: it only speaks the client's framing and answers from a small in-memory world.
 */
package stubs;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Vector;

/**
 * One client, known by the usID and randdata of its envelopes (both connections of a client
 * share them). Holds the login state and the packets pushed to it: over HTTP they wait for the
 * next request or poll, over a socket they are written at once.
 */
public class Peer {
	/** Pushed packets kept for an HTTP client that does not poll: older ones are dropped. */
	public static final int MAX_PENDING = 200;

	public final int usID, randdata;
	/** The account after a good 1051 login, or null. */
	public String account;
	/** True after a 1052 connect that matched the login. */
	public boolean connected;
	/** The role in the world after 1081, or null. */
	public volatile World.Role role;
	private final Vector pending = new Vector();
	private OutputStream socket;

	public Peer(int usID, int randdata) {
		this.usID = usID;
		this.randdata = randdata;
	}

	/** Sends a packet that is not the answer to a request (a server push). */
	public void push(Wire.Out o) {
		byte[] p = o.bytes();
		OutputStream s;
		synchronized (this) {
			s = socket;
			if (s == null) {
				pending.addElement(p);
				if (pending.size() > MAX_PENDING) pending.removeElementAt(0);
				return;
			}
		}
		try {
			write(s, p);
		} catch (IOException e) {
			detach(s);
		}
	}

	/** Writes one socket frame; frames of one stream never interleave. */
	public static void write(OutputStream s, byte[] packet) throws IOException {
		synchronized (s) {
			s.write(Wire.frame(packet));
			s.flush();
		}
	}

	/** Routes later pushes to this socket and sends what was waiting. */
	public void attach(OutputStream s) throws IOException {
		Vector old;
		synchronized (this) {
			socket = s;
			old = takeAll();
		}
		for (int k = 0; k < old.size(); k++) write(s, (byte[]) old.elementAt(k));
	}

	public synchronized void detach(OutputStream s) {
		if (socket == s) socket = null;
	}

	public synchronized void clearPending() {
		pending.removeAllElements();
	}

	/**
	 * Takes waiting packets for an HTTP reply, after the given direct answers, as long as the
	 * batch stays under max bytes and 255 packets; what does not fit waits for the next reply.
	 */
	public synchronized Vector drain(Vector answers, int max) {
		Vector all = new Vector();
		for (int k = 0; k < answers.size(); k++) all.addElement(answers.elementAt(k));
		Vector waiting = takeAll();
		for (int k = 0; k < waiting.size(); k++) all.addElement(waiting.elementAt(k));
		Vector out = new Vector();
		int size = 1;
		while (all.size() > 0) {
			byte[] p = (byte[]) all.elementAt(0);
			if (out.size() > 0 && (size + p.length + 2 > max || out.size() == 255)) break;
			out.addElement(p);
			size += p.length + 2;
			all.removeElementAt(0);
		}
		for (int k = all.size() - 1; k >= 0; k--) pending.insertElementAt(all.elementAt(k), 0);
		return out;
	}

	private Vector takeAll() {
		Vector v = new Vector();
		for (int k = 0; k < pending.size(); k++) v.addElement(pending.elementAt(k));
		pending.removeAllElements();
		return v;
	}
}
