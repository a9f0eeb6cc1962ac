/*
 * Base for wrappers that expose one value as an int with a type code.
 */
package base.utils;

public	abstract	class	MyDataType	{

	public	abstract	void	setType(int	val);
	public	abstract	int		getType();

	public	abstract	int		getData();

	public MyDataType(){}
}
