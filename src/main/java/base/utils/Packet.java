/*
 * Builds an outgoing command packet in memory. init clears the buffer and writes a 2-byte command
 * code. Each write method then adds a one-byte type tag (2 byte, 3 short, 4 int, 5 long, 6 string)
 * followed by the big-endian value, and toByteArray returns the bytes. close nulls both streams,
 * so the object cannot be used after it.
 */
package base.utils;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class Packet {
	private ByteArrayOutputStream bos = new ByteArrayOutputStream();
	private DataOutputStream dos = new DataOutputStream(bos);

	public void init(int cmdCode) {
		try {
			bos.reset();
			dos.writeShort(cmdCode);
		} catch (IOException e) {

		}
	}

	public void writeString(String str) {
		try {
			byte[] ch = str.getBytes("UTF-8");
			dos.writeByte(6); // @ String type
			dos.writeShort(ch.length); // @ String length 
			int nAmount = ch.length; // @ String raw bytes amount.
			dos.write(ch, 0, nAmount);
		} catch (IOException e) {
		}
	}

	/**
	 * @方法名: readString
	 * @param dais
	 * @return
	 */
	public String readString(DataInputStream dais) {

		try {
			// Reads an untagged unsigned 16-bit length, then that many UTF-8 bytes; any
			// IOException gives null.
			int charLen = dais.readUnsignedShort();
			byte[] ch = new byte[charLen];
			dais.readFully(ch, 0, charLen);
			return new String(ch, "UTF-8");

		} catch (IOException e) {

		}
		return null;

	}

	public void writeByte(int b) {

		try {
			dos.writeByte(2);
			dos.writeByte(b);
		} catch (IOException e) {
		}

	}

	public void writeShort(int s) {
		try {
			dos.writeByte(3);
			dos.writeShort(s);
		} catch (IOException e) {
		}

	}

	public void writeInt(int i) {
		try {
			dos.writeByte(4);
			dos.writeInt(i);
		} catch (IOException e) {
		}

	}

	public void writeLong(long l) {
		try {
			dos.writeByte(5);
			dos.writeLong(l);
		} catch (IOException e) {
		}

	}

	public void writeMyData(MyDataType data) {
		switch (data.getType()) {
			case 2 :
				writeByte(data.getData());
				break;
			case 3 :
				writeShort(data.getData());
				break;
			// Type 5 is also written as a 4-byte int with tag 4, since getData returns an int.
			case 4 :
			case 5 :
				writeInt(data.getData());
				break;
			case 6 :
				writeString(data.toString());
				break;
		}
	}

	public byte[] toByteArray() {
		return bos.toByteArray();
	}

	public void close() {
		try {
			if (bos != null) {
				bos.close();
				bos = null;
			}
			if (dos != null) {
				dos.close();
				dos = null;
			}
		} catch (IOException e) {
		}
	}

}
