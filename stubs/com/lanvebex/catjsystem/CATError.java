// Stand-in for the portal server's API: the root of the portal's checked errors.
package com.lanvebex.catjsystem;

public class CATError extends Exception {
	public CATError(String message, Throwable father) {
		super(message, father);
	}

	/** The error this one was raised from, or null. */
	public Throwable getFatherError() {
		return getCause();
	}
}
