/*
 * Stand-in for the game's server, for running and testing the client. It is not the real
 * server: it only speaks the client's framing and answers from a small in-memory world.
 */
package stubs;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import base.utils.Utils;

/**
 * The client's wire format. A packet is a big-endian short cmd followed by tagged values
 * (02 byte, 03 short, 04 int, 06 string with unsigned short length, 07 byte buffer with the same
 * length). Requests come in the FE FE envelope of HttpPoster, big-endian like Utils.writeInt; the
 * cipher and the CRC are the client's own Utils.Simple_Encode and Utils.CRCChecksum.
 */
public class Wire {
	public static final int T_BYTE = 2, T_SHORT = 3, T_INT = 4, T_LONG = 5, T_STRING = 6, T_BUF = 7;

	/** A packet being built: the cmd, then tagged values in call order. */
	public static class Out {
		public final int cmd;
		private final ByteArrayOutputStream bos = new ByteArrayOutputStream();
		private final DataOutputStream dos = new DataOutputStream(bos);

		public Out(int cmd) {
			this.cmd = cmd;
			try { dos.writeShort(cmd); } catch (IOException e) { }
		}

		public Out b(int v) { return put(T_BYTE, v, 1); }
		public Out s(int v) { return put(T_SHORT, v, 2); }
		public Out i(int v) { return put(T_INT, v, 4); }

		public Out str(String v) {
			try {
				byte[] u = (v == null ? "" : v).getBytes("UTF-8");
				return buf(T_STRING, u);
			} catch (IOException e) {
				return this;
			}
		}

		public Out buf(byte[] data) { return buf(T_BUF, data); }

		private Out buf(int tag, byte[] data) {
			try {
				dos.writeByte(tag);
				dos.writeShort(data.length);
				dos.write(data);
			} catch (IOException e) { }
			return this;
		}

		private Out put(int tag, int v, int size) {
			try {
				dos.writeByte(tag);
				if (size == 1) dos.writeByte(v);
				else if (size == 2) dos.writeShort(v);
				else dos.writeInt(v);
			} catch (IOException e) { }
			return this;
		}

		public byte[] bytes() { return bos.toByteArray(); }
	}

	/** A received packet: cmd and values (Integer for byte/short/int, String, byte[]). */
	public static class In {
		public int cmd;
		public Vector vals = new Vector();

		/** Parses len bytes at off: short cmd, then values until the end or an unknown tag. */
		public In(byte[] b, int off, int len) {
			int end = off + len, p = off + 2;
			cmd = (short) (((b[off] & 0xFF) << 8) | (b[off + 1] & 0xFF));
			while (p < end) {
				int tag = b[p++];
				int n = tag == T_BYTE ? 1 : tag == T_SHORT ? 2 : (tag == T_INT || tag == T_LONG) ? 4 : 0;
				if (n > 0) {
					if (p + n > end) break;
					int v = 0;
					for (int k = 0; k < n; k++) v = (v << 8) | (b[p + k] & 0xFF);
					if (n == 1) v = (byte) v;
					else if (n == 2) v = (short) v;
					vals.addElement(new Integer(v));
					p += n;
				} else if (tag == T_STRING || tag == T_BUF) {
					if (p + 2 > end) break;
					int l = ((b[p] & 0xFF) << 8) | (b[p + 1] & 0xFF);
					p += 2;
					if (p + l > end) break;
					byte[] d = new byte[l];
					System.arraycopy(b, p, d, 0, l);
					p += l;
					try {
						vals.addElement(tag == T_STRING ? (Object) new String(d, "UTF-8") : d);
					} catch (IOException e) {
						break;
					}
				} else {
					break;
				}
			}
		}

		public int size() { return vals.size(); }

		/** A number value, or 0 when missing or not a number. */
		public int i(int idx) {
			Object o = idx < vals.size() ? vals.elementAt(idx) : null;
			return o instanceof Integer ? ((Integer) o).intValue() : 0;
		}

		/** A string value, or "" when missing or not a string. */
		public String s(int idx) {
			Object o = idx < vals.size() ? vals.elementAt(idx) : null;
			return o instanceof String ? (String) o : "";
		}

		public String toString() {
			StringBuffer sb = new StringBuffer().append(cmd).append(" {");
			for (int k = 0; k < vals.size(); k++) {
				Object o = vals.elementAt(k);
				if (k > 0) sb.append(", ");
				if (o instanceof String) sb.append('"').append(o).append('"');
				else if (o instanceof byte[]) sb.append("buf[").append(((byte[]) o).length).append(']');
				else sb.append(o);
			}
			return sb.append('}').toString();
		}
	}

	/** A decoded request envelope: ids and the packets it carried. */
	public static class Request {
		public int usID, randdata;
		public boolean poll;
		public Vector packets = new Vector();
	}

	/** Length of a request envelope whose first 5 bytes (FE FE key len) are given. */
	public static int envelopeLength(byte[] head) {
		return 5 + u16(head, 3) + 6;
	}

	/**
	 * Decodes one request body: a poll (00 00 usID rand FE) or an envelope
	 * FE FE | key | len | usID | rand | count | count x [short len][packet] | CRC | AA AA.
	 * Returns null, with the reason in why[0], when the body is malformed.
	 */
	public static Request decode(byte[] b, String[] why) {
		Request r = new Request();
		if (b.length >= 11 && b[0] == 0 && b[1] == 0) {
			r.poll = true;
			r.usID = s32(b, 2);
			r.randdata = s32(b, 6);
			return r;
		}
		if (b.length < 20 || (b[0] & 0xFF) != 0xFE || (b[1] & 0xFF) != 0xFE) {
			why[0] = "not an envelope";
			return null;
		}
		int len = u16(b, 3);
		if (len < 9 || 5 + len + 6 > b.length) {
			why[0] = "bad length " + len;
			return null;
		}
		int crc = s32(b, 5 + len);
		if (crc != Utils.CRCChecksum(b, 2, len + 3)) {
			why[0] = "CRC mismatch";
			return null;
		}
		if ((b[5 + len + 4] & 0xFF) != 0xAA || (b[5 + len + 5] & 0xFF) != 0xAA) {
			why[0] = "bad tail";
			return null;
		}
		byte[] d = new byte[b.length];
		System.arraycopy(b, 0, d, 0, b.length);
		Utils.Simple_Encode(d, 5, len, b[2]);
		r.usID = s32(d, 5);
		r.randdata = s32(d, 9);
		int count = d[13] & 0xFF, p = 14, end = 5 + len;
		for (int k = 0; k < count && p + 4 <= end; k++) {
			int l = u16(d, p);
			if (l < 4 || p + l > end) {
				why[0] = "bad packet length " + l;
				return null;
			}
			r.packets.addElement(new In(d, p + 2, l - 2));
			p += l;
		}
		return r;
	}

	/**
	 * An HTTP reply body: short L | int usID | int randdata | byte count |
	 * count x [short len incl. itself][packet]; L counts everything after itself.
	 */
	public static byte[] httpReply(int usID, int randdata, Vector packets) {
		ByteArrayOutputStream batch = new ByteArrayOutputStream();
		batch.write(packets.size());
		for (int k = 0; k < packets.size(); k++) {
			byte[] p = (byte[]) packets.elementAt(k);
			batch.write((p.length + 2) >> 8);
			batch.write(p.length + 2);
			batch.write(p, 0, p.length);
		}
		byte[] body = batch.toByteArray();
		byte[] r = new byte[10 + body.length];
		put(r, 0, 8 + body.length, 2);
		put(r, 2, usID, 4);
		put(r, 6, randdata, 4);
		System.arraycopy(body, 0, r, 10, body.length);
		return r;
	}

	/** Unsigned big-endian short at off (the order of Utils.readshort). */
	static int u16(byte[] b, int off) {
		return ((b[off] & 0xFF) << 8) | (b[off + 1] & 0xFF);
	}

	/** Big-endian int at off (the order of Utils.readInt). */
	static int s32(byte[] b, int off) {
		return (u16(b, off) << 16) | u16(b, off + 2);
	}

	/** Writes n bytes of v big-endian at off. */
	static void put(byte[] b, int off, int v, int n) {
		for (int k = n - 1; k >= 0; k--, v >>= 8) b[off + k] = (byte) v;
	}

	/** A socket frame: short len (incl. itself), then one packet. */
	public static byte[] frame(byte[] packet) {
		byte[] r = new byte[packet.length + 2];
		put(r, 0, r.length, 2);
		System.arraycopy(packet, 0, r, 2, packet.length);
		return r;
	}
}
