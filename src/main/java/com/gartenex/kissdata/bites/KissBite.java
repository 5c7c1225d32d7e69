/*
 * Root checked exception of the library; engine, line and listener methods declare it, and
 * subclasses narrow the kind of failure.
 */
package com.gartenex.kissdata.bites;

public class KissBite extends Exception
{
	private static final long serialVersionUID = 5298815137609843406L;

	public KissBite()
	{
		super();
	}

	public KissBite(String message)
	{
		super(message);
	}

	public KissBite(Throwable cause)
	{
		super(cause);
	}

	public KissBite(String message, Throwable cause)
	{
		super(message, cause);
	}

}
