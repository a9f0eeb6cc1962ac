/*
 * Holds a mutable string in a StringBuffer and reports type code 6, which Packet.writeMyData sends
 * as a length-prefixed UTF-8 string through toString().
 */
package base.utils;

public class MyString extends MyDataType {
	private StringBuffer sb;

	public MyString(String s) {
		sb = new StringBuffer(s);
	}

	/**
	 * Discards the current text; val only sets the new empty buffer's capacity.
	 */
	public void setType(int val) {
		sb = new StringBuffer(val);
	}

	public void setString(String s) {
		if (sb != null) {
			sb.delete(0, sb.length());
			sb.append(s);
		}
	}

	public String getString() {
		if (sb != null) {
			return sb.toString();
		}
		return null;
	}

	public void append(String s) {
		if (sb != null) {
			sb.append(s);
		}
	}

	public int getType() {
		return 6;
	}

	public int getData() {
		return 0;
	}

	public String toString() {
		return sb.toString();
	}
}
