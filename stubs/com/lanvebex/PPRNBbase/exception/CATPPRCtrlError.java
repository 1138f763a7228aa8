// Stand-in for the portal server's API: an error of the portal's control of an adapter.
package com.lanvebex.PPRNBbase.exception;

import com.lanvebex.catjsystem.CATError;

public class CATPPRCtrlError extends CATError {
	public CATPPRCtrlError(String message, Throwable father) {
		super(message, father);
	}
}
