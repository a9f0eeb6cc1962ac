/*
 * Reads lines of encoded values from a script file or a byte array. The file constructors read a
 * line count through reset. hasMoreLine then loads each line's byte length into curLineByteLen.
 * read, readUTF and readInteger lower that length as they consume values, so isLineEnd and skip
 * know how much of the line is left.
 */
package base.utils;

import java.io.InputStream;

public class OFileReader {

	/**
	 * In an integer's first byte the top two bits pick the width (00 one byte, 01 two, 10 four, 11
	 * five), bit 0x20 is the sign, and the remaining bits carry the high value bits.
	 */
	public static final int MASK_POSITIVE = 0x3f;//@ 正整数 0 - (2^6 - 1) 0xc0 和 pos最高位, 
	public static final int MASK_MINUS = 0xc0;//@ 负整数 0 -  (2^6 - 1) 0xc0 和 neg最高位
	public static final int MASK_SIGN_AND = 0x20;//@  标志位符号判断掩码
	public static final int MASK_READ_FLAG_AND = 0xc0;//@ 读整数mask
	public static final int MASK_BYTE_AND = 0x3f; //@ [1]字节
	public static final int MASK_BYTE_OR = 0x00;//@ [1]字节
	public static final int MASK_SHORT_OR = 0x40;//@ [2]字节
	public static final int MASK_INT_OR = 0x80; //@ [4]字节
	public static final int MASK_LARGE_OR = 0xc0;//@ [5]字节
	public static final int MASK_BYTE_GET = 0xff;//@ [1]字节
	public static final int BYTE_MAX = (1 << (6 - 1)) - 1; //@ 字节最大
	public static final int SHORT_MAX = (1 << (6 + 8 - 1)) - 1; //@ shorth最大
	public static final int INT_MAX = (1 << (6 + 8 * 3 - 1)) - 1; //@ int最大
	public static final int LARGE_MAX = Integer.MAX_VALUE; //@ long最大

	private InputStream dis;
	private int lineCount;
	private int curLine;
	private int curLineByteLen;

	public OFileReader(String fileName) throws Exception {
		dis = Utils.loadScriptFile(fileName);
		reset();
	}

	/**
	 * The whole array is one line without headers; curLine already equals lineCount, so
	 * hasMoreLine returns false and callers read values directly.
	 */
	public OFileReader(byte[] pszData) throws Exception {
		dis = HttpPoster.bufferToDataInputStream(pszData);
		lineCount = 1;
		curLineByteLen = pszData.length;
		curLine = 1;
	}
	
	/*
	 * 是否为空文件
	 * */
	public boolean isNullOfile(){
		if(dis == null){
			return true;
		}else {
			return false;
		}
		
	}
	
	public OFileReader(String fileName, int nbeginpos) throws Exception {
		dis = Utils.loadScriptFile(fileName);
		dis.skip(nbeginpos);
		reset();
	}

	/**
	 * readInteger also lowers curLineByteLen, so both counters are zeroed after the count is read.
	 */
	private void reset() {
		try {
			lineCount = readInteger((byte) dis.read());
			curLineByteLen = 0;
			curLine = 0;
		} catch (Exception e) {

		}
	}

	public boolean isLineEnd() {
		if (curLineByteLen <= 0) {
			return true;
		}
		return false;
	}

	public void close() {
		try {
			dis.close();
			dis = null;
		} catch (Exception e) {

		}
	}

	/**
	 * @方法名: skip
	 * @描述: 跳过n字节
	 * @返回值 void
	 */
	private void skip(int len) {
		try {
			dis.skip(len);
			curLineByteLen -= len;
		} catch (Exception e) {
		}
	}

	public void skip() {
		if (curLineByteLen <= 0) {
			curLineByteLen = 0;
		}

		skip(curLineByteLen);
	}

	/**
	 * When the current line is used up, this advances and reads the next line's byte length; a
	 * line with bytes left returns true without advancing.
	 */
	public boolean hasMoreLine() {
		if (curLine >= lineCount) {
			return false;
		}

		if (curLineByteLen <= 0) {
			curLine++;
			try {
				curLineByteLen = readInteger((byte) dis.read());
			} catch (Exception e) {
			}
		}

		return true;
	}

	public boolean skipToNextLine() {
		if (curLineByteLen <= 0) {
			curLineByteLen = 0;
		}

		skip(curLineByteLen);

		return hasMoreLine();
	}

	public String readUTF() {
		if (curLineByteLen <= 0) {
			return null;
		}

		short len = 0;
		try {

			// The length is 14 bits because the first byte's flag bits are dropped; for example,
			// 0x01 0x2C gives 300.
			byte b1 = (byte) (dis.read() & MASK_BYTE_AND);
			int temp = dis.read() & 0xff;
			len = (short) ((b1 << 8) | temp);
			curLineByteLen -= len + 2;

		} catch (Exception e) {

		}

		return Utils.readString(dis, len);
	}

	/**
	 * @方法名: read
	 * @描述: Integer --> int
	 * @返回值 Object
	 */
	public Object read() {
		if (curLineByteLen <= 0) {
			return null;
		}

		try {
			byte firstByte = (byte) dis.read();
			// Flag 11 marks a string here, so read never decodes the 5-byte integer form.
			if ((firstByte & MASK_READ_FLAG_AND) == MASK_LARGE_OR) { //@ "String"
				//@ nextByte[0 - 255]
				int nextByte = dis.read();
				short len = (short) (((firstByte & MASK_BYTE_AND) << 8) | nextByte);
				curLineByteLen -= len + 2;
				return Utils.readString(dis, len);
			} else {
				return new Integer(readInteger(firstByte));
			}
		} catch (Exception e) {

		}

		return null;
	}

	/**
	 * @方法名: readInteger
	 * @描述: 核心整数读取算法
	 * @param firstByte
	 */
	private int readInteger(byte firstByte) {
		int value = 0;
		int b = firstByte;

		try {
			int flag = b & MASK_READ_FLAG_AND;
			int sign = b & MASK_SIGN_AND;

			// A set sign bit also sets both top bits, which sign-extends the value: 0x3F (flag 00,
			// sign set) becomes 0xFF and is read as -1.
			if (sign == 0) {
				b &= MASK_POSITIVE;
			} else {
				b |= MASK_MINUS; // @ 负整数[和0xc0的最高位]
			}

			if (flag == MASK_BYTE_OR) {
				value = (byte) b;
			} else if (flag == MASK_SHORT_OR) {
				// For example, 0x45 (flag 01, sign clear) leaves 0x05, and a next byte of 0x10
				// gives 0x0510 = 1296.
				value = b << 8;
				b = (byte) dis.read(); // -128 - 127
				int temp = (b & 0xff);
				value = (short) (value | temp);
			} else if (flag == MASK_INT_OR) {
				value = b;
				for (int i = 0; i < 3; ++i) {
					value = value << 8;
					b = (byte) dis.read(); // -128 - 127
					int temp = (b & 0xff);
					value = value | temp;
				}
			} else if (flag == MASK_LARGE_OR) {
				value = b;
				for (int i = 0; i < 4; ++i) {
					value = value << 8;
					b = (byte) dis.read(); // -128 - 127
					int temp = (b & 0xff);
					value = value | temp;
				}
			}
		} catch (Exception e) {
		}
		// Deducts the width that sizeof gives for the decoded value.
		curLineByteLen -= sizeof(value);
		return value;

	}

	public int readInteger() {
		if (curLineByteLen <= 0) {
			return -1;
		}
		int val = 0;
		try {
			byte b = (byte) dis.read();
			val = readInteger(b);

		} catch (Exception E) {
		}
		return val;
	}

	/**
	 * @方法名: sizeof
	 * @描述: 获取字节数
	 * @param value
	 * @return 编码后的字节数
	 */
	public int sizeof(int value) {
		// Picks the smallest width whose signed range holds value: 31 needs 1, 100 needs 2 and
		// 8192 needs 4.
		if (value <= BYTE_MAX && value >= -BYTE_MAX - 1) //@ 1
			return 1;
		else if (value <= SHORT_MAX && value >= -SHORT_MAX - 1) //@  2
			return 2;
		else if (value <= INT_MAX && value >= -INT_MAX - 1) //@  4(4bytes)
			return 4;
		else if (value <= LARGE_MAX && value >= (-LARGE_MAX - 1)) //@  5
			return 5;
		return 0;
	}
}
