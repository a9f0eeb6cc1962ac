/*
 * Wraps a byte with type code 2; setType maps 128 to 255 onto negatives, e.g. 200 becomes -56.
 */
package base.utils;

public class MyByte extends MyDataType	{
	public byte	bData = 0;

	public	MyByte( byte b )	{
		bData = b;
	}

	public	void setType(int	val)	{
		if( val>127 )	{
			bData = (byte)( val-256 );	//	超出了范围  
		}
		else	{
			bData = (byte)val;
		}
	}

	public	int	getType()	{
		return	2;
	}

	public	int	getData()	{
		return	bData;
	}

	public	String	toString()	{
		return	String.valueOf( bData );
	}
}
