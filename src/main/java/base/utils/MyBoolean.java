/*
 * Wraps a boolean with type code 8; setType changes it only for 0 or 1 and ignores other values.
 */
package base.utils;

public class MyBoolean extends MyDataType	{
	public boolean	bData = false;

	public	MyBoolean( boolean b )	{
		bData = b;
	}

	public	void	setType(int	val)	{
		if( val==0 )	{
			bData = false;
		}
		else if( val==1 )	{
			bData = true;
		}
	}

	public	int	getType()	{
		return	8;
	}

	public	boolean	getBoolData()	{
		return	bData;
	}

	public	int	getData()	{
		return	bData ? 1 : 0;
	}
}
