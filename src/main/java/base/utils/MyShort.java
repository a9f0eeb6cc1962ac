/*
 * Wraps a short with type code 3; setType keeps the low 16 bits, e.g. 70000 becomes 4464.
 */
package base.utils;

public class	MyShort	extends	MyDataType	{
	public short	sData = 0;

	public MyShort( short s )	{
		sData = s;
	}

	public void setType(int val)	{
		sData = (short)val;
	}

	public int getType()	{
		return	3;
	}

	public	int	getData()	{
		return	sData;
	}

	public	String	toString()	{
		return	String.valueOf( sData );
	}
}
