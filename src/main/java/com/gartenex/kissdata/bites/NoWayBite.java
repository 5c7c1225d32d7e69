/*
 * Unchecked exception for an operation a class forbids, such as setting the driver on a fixed JDBC
 * configuration.
 */
package com.gartenex.kissdata.bites;

public class NoWayBite extends RuntimeException {

	private static final long serialVersionUID = -1555780836855167669L;

	public NoWayBite() {
		super();
	}

	public NoWayBite(String message) {
		super(message);
	}

	public NoWayBite(Throwable cause) {
		super(cause);
	}

	public NoWayBite(String message, Throwable cause) {
		super(message, cause);
	}

}
