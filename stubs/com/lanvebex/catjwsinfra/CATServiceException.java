// Stand-in for the portal server's API: the checked error of web services.
package com.lanvebex.catjwsinfra;

public class CATServiceException extends Exception {
	public CATServiceException(String message, Throwable cause) {
		super(message, cause);
	}
}
