/*
 * Checked KissBite for setup failures, such as a wrong configuration type, a missing driver or
 * pool creation errors.
 */
package com.gartenex.kissdata.bites;

public class ConfigBite extends KissBite {
	private static final long serialVersionUID = 3854696605429065412L;

	public ConfigBite() {
		super();
	}

	public ConfigBite(String message) {
		super(message);
	}

	public ConfigBite(Throwable cause) {
		super(cause);
	}

	public ConfigBite(String message, Throwable cause) {
		super(message, cause);
	}
}
