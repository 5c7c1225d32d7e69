/*
 * Unchecked exception KissData throws when invoking the module's reflected bind method fails, so
 * configure callers need no catch clause.
 */
package com.gartenex.kissdata.bites;

public class ShouldNotBite extends RuntimeException {

	private static final long serialVersionUID = -3280424993454732885L;

	public ShouldNotBite() {
		super();
	}

	public ShouldNotBite(String message) {
		super(message);
	}

	public ShouldNotBite(Throwable cause) {
		super(cause);
	}

	public ShouldNotBite(String message, Throwable cause) {
		super(message, cause);
	}

}
