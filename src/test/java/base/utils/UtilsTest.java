/*
 * Checks Utils on hand-built data. A request frame is built and then taken apart again for several
 * keys. Integers are written and read big-endian. splitString keeps empty parts, and the string
 * helpers append, substitute and format times.
 */
package base.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import java.util.zip.CRC32;

import org.junit.Test;

/** Byte order, request framing, and the string helpers of Utils. */
public class UtilsTest {

	/** A request laid out as HttpPoster.readySend sends it: FE FE | key | 9+N | usID | rand | count | N bytes | CRC | AA AA. */
	private static byte[] frame(byte key, byte[] msgs, int count) {
		// For N message bytes the frame is 20 + N long: 5 header, 9 fixed body bytes, N, 4 CRC and
		// 2 trailer. The body is encoded before the CRC, so the checksum covers the bytes as sent.
		int n = msgs.length;
		byte[] r = new byte[20 + n];
		Utils.writeshort(r, 0, (short) 0xFEFE);
		r[2] = key;
		Utils.writeshort(r, 3, (short) (9 + n));
		Utils.writeInt(r, 5, 0x01020304);
		Utils.writeInt(r, 9, -7);
		r[13] = (byte) count;
		System.arraycopy(msgs, 0, r, 14, n);
		Utils.Simple_Encode(r, 5, 9 + n, key);
		Utils.writeInt(r, 14 + n, Utils.CRCChecksum(r, 2, 12 + n));
		Utils.writeshort(r, 18 + n, (short) 0xAAAA);
		return r;
	}

	@Test
	public void framedRequestDecodesWithTheKeyItCarries() {
		byte[] msgs = {0, 5, 0x03, (byte) 0xE9, 7, 0, 4, 0x04, 0x32};
		// Tries keys 0, 85, 170 and 255.
		for (int k = 0; k < 256; k += 85) {
			byte[] r = frame((byte) k, msgs, 2);
			// The stored length minus the 9 fixed bytes gives N back.
			int n = Utils.readshort(r, 3) - 9;
			assertEquals(msgs.length, n);
			assertEquals(Utils.readInt(r, 14 + n), Utils.CRCChecksum(r, 2, 12 + n));
			// the checksum is the CRC-32 register without the final inversion
			CRC32 crc = new CRC32();
			crc.update(r, 2, 12 + n);
			assertEquals(~(int) crc.getValue(), Utils.readInt(r, 14 + n));
			byte[] sent = r.clone();
			Utils.Simple_Encode(r, 5, 9 + n, r[2]);
			// For every key tried, 0 included, decoding must change the bytes.
			assertFalse(java.util.Arrays.equals(sent, r));
			assertEquals(0x01020304, Utils.readInt(r, 5));
			assertEquals(-7, Utils.readInt(r, 9));
			assertEquals(2, r[13]);
			byte[] back = new byte[n];
			System.arraycopy(r, 14, back, 0, n);
			assertArrayEquals(msgs, back);
		}
	}

	@Test
	public void numbersAreBigEndian() {
		byte[] b = new byte[4];
		Utils.writeInt(b, 0, 0x49484452);
		assertArrayEquals(new byte[] {'I', 'H', 'D', 'R'}, b);
		// -2 is FF FE, written over bytes 1 and 2 only.
		Utils.writeshort(b, 1, (short) -2);
		assertArrayEquals(new byte[] {'I', (byte) 0xFF, (byte) 0xFE, 'R'}, b);
		assertEquals(-2, Utils.readshort(b, 1));
		// The convert helpers give the unsigned value: -2 becomes 65534 and -56 becomes 200.
		assertEquals(0xFFFE, Utils.shortConvertInt(Utils.readshort(b, 1)));
		assertEquals(0x49FFFE52, Utils.readInt(b, 0));
		assertEquals(255, Utils.byteConvertInt(b[1]));
		assertEquals(200, Utils.byteConvertInt(-56));
	}

	@Test
	public void splitKeepsEmptyPartsAndWholeSeparators() {
		// Adjacent separators yield an empty part and a trailing separator yields a trailing empty
		// part. A multi-char separator is matched whole, so "x_@_@y_z" splits at both "_@" but
		// keeps the lone "_" in "y_z".
		assertArrayEquals(new String[] {"a", "", "b", ""}, Utils.splitString("a||b|", "|"));
		assertArrayEquals(new String[] {"x", "", "y_z"}, Utils.splitString("x_@_@y_z", "_@"));
		assertArrayEquals(new String[] {"abc"}, Utils.splitString("abc", "|"));
		assertArrayEquals(new String[] {""}, Utils.splitString("", "|"));
	}

	@Test
	public void stringHelpers() {
		StringBuffer sb = Utils.AppendStr(null, "n=");
		assertSame(sb, Utils.AppendStr(sb, 9L));
		assertEquals("n=9", sb.toString());
		assertEquals("Gửi Ann, Ann!", Utils.substituteString("Gửi @#, @#!", "@#", "Ann"));
		// The replacement contains the pattern but is not scanned again.
		assertEquals("a@#b", Utils.substituteString("a@b", "@", "@#"));
		// 3723 seconds is 1 h 2 min 3 s; a negative count gives all zeros.
		assertEquals("01:02:03", Utils.getTimeString(3723));
		assertEquals("00:00:00", Utils.getTimeString(-5));
	}
}
