/*
 * Checks the bytes Packet produces: init writes the message id as a big-endian short and discards
 * anything written before, and each typed write puts a one-byte tag before its value.
 */
package base.utils;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

/** The tagged layout that Packet writes for each value type, which PacketProcess and the server read. */
public class PacketTest {

	@Test
	public void eachValueTypeIsWrittenWithItsTag() {
		Packet p = new Packet();
		p.init(1001);
		p.writeMyData(new MyByte((byte) -56));
		p.writeMyData(new MyShort((short) 300));
		p.writeMyData(new MyInteger(70000));
		p.writeMyData(new MyString("ab"));
		p.writeLong(1L);
		// Id 1001 is 03 E9; then tag 2 with 0xC8 (-56), tag 3 with 300 as 01 2C, tag 4 with 70000
		// as 00 01 11 70, tag 6 with a two-byte length and the chars, and tag 5 with eight bytes.
		byte[] expected = {0x03, (byte) 0xE9,
				2, (byte) 0xC8,
				3, 0x01, 0x2C,
				4, 0x00, 0x01, 0x11, 0x70,
				6, 0x00, 0x02, 'a', 'b',
				5, 0, 0, 0, 0, 0, 0, 0, 1};
		assertArrayEquals(expected, p.toByteArray());
	}

	@Test
	public void initDropsWhatWasWrittenBefore() {
		Packet p = new Packet();
		p.init(1);
		p.writeInt(5);
		p.init(2);
		assertArrayEquals(new byte[] {0, 2}, p.toByteArray());
	}

}
