/*
 * DataBite raised by JdbcLine when a requested word is absent: an unknown column name, or a line
 * without columns.
 */
package com.gartenex.kissdata.bites;

public class NoWordBite extends DataBite
{

	private static final long serialVersionUID = -2198951003720556686L;

	public NoWordBite()
	{
		super();
	}

	public NoWordBite(String message)
	{
		super(message);
	}

	public NoWordBite(Throwable cause)
	{
		super(cause);
	}

	public NoWordBite(String message, Throwable cause)
	{
		super(message, cause);
	}

}
