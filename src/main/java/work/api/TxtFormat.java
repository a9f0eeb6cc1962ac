/*
 * Holds one piece of formatted text: a kind from the FORMAT_TYPE constants, its position, a
 * numeric value and, for text, the string and a sender name.
 */
package work.api;

class TxtFormat {
	public static final	byte	FORMAT_TYPE_ICON	=		0	;
	public static final	byte	FORMAT_TYPE_STRING	=	1	;
	public static final	byte	FORMAT_TYPE_COLOR	=		2	;
	public static final byte    FORMAT_TYPE_ALIGN	=	4	;
	public static final byte    FORMAT_TYPE_NEWLINE	=	5	;
	public static final byte    FORMAT_TYPE_EDUMON	=	8	;
	public static final byte    FORMAT_TYPE_FACIAL	=	9	;
	public static final byte    FORMAT_TYPE_IMG	=	10	;
	public static final byte FORMAT_TYPE_TASK =	12;
	
	/**
	 * Serves non-text kinds and also records an item id.
	 */
	public TxtFormat(byte type,int index,long val,int itId,byte nbyte) {
		formatType	= type	;
		formatVal	=	val;
		curIndex	=	index;
		formatiemid = itId;
		boolstat = nbyte;
	}	

	/**
	 * Always marks the piece as text; the int value is widened into the long formatVal.
	 */
	public TxtFormat(String s,int id,String sendname,int nindex,int val,byte ubyte) {
		formatType	= FORMAT_TYPE_STRING	;
		str	=	s;
		curIndex	=	nindex;
		boolstat = ubyte;
		formatVal = val;
		name = sendname;
	}
	public	byte	formatType;
	public	byte boolstat;
	public	int	curIndex;
	public	long	formatVal;
	public	String	str;
	public	String	name;
	public	int 	formatiemid;	
}
