// Stand-in for the portal server's API: an error of the portal's access to an adapter, named by a
// catalog key with numbered parameters.
package com.lanvebex.PPRNBbase.exception;

import com.lanvebex.catjsystem.CATError;
import java.util.TreeMap;

public class CATPPRAccessError extends CATError {
	private final TreeMap<Integer, String> parameters = new TreeMap<>();

	public CATPPRAccessError(Throwable cause, String catalog, String key) {
		super(catalog + "." + key, cause);
	}

	public void setParameter(int index, String value) {
		parameters.put(index, value);
	}

	public String getMessage() {
		return parameters.isEmpty() ? super.getMessage() : super.getMessage() + " " + parameters.values();
	}
}
