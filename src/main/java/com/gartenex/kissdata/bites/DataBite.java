/*
 * Checked KissBite for failures while reading or writing data, mostly wrapping a SQLException the
 * engine caught.
 */
package com.gartenex.kissdata.bites;

public class DataBite extends KissBite
{

	private static final long serialVersionUID = -7186968258967612620L;

	public DataBite()
	{
		super();
	}

	public DataBite(String message)
	{
		super(message);
	}

	public DataBite(Throwable cause)
	{
		super(cause);
	}

	public DataBite(String message, Throwable cause)
	{
		super(message, cause);
	}

}
