// Stand-in for the portal server's API: names with their national language texts (the name where one has none).
package com.lanvebex.PPRNBbase.interfaces.implementation;

import com.lanvebex.PPRNBbase.interfaces.PPRNLSStringArrayIF;
import com.lanvebex.catjsystem.CATSession;
import java.util.Vector;

public class PPRNLSStringArray implements PPRNLSStringArrayIF {
	private final Object[] internalNames;
	private final Object[] nlsNames;

	public PPRNLSStringArray(Vector internalNames, Vector nlsNames) {
		this.internalNames = internalNames.toArray();
		this.nlsNames = nlsNames.toArray();
	}

	public PPRNLSStringArray(Vector names) {
		this(names, names);
	}

	/** The nls names may be null; the flag is the portal's and does not change the names. */
	public PPRNLSStringArray(String[] internalNames, String[] nlsNames, boolean flag) {
		this.internalNames = internalNames;
		this.nlsNames = nlsNames == null ? new Object[0] : nlsNames;
	}

	public int getNameCount() {
		return internalNames.length;
	}

	public String getInternalName(int index) {
		return (String) internalNames[index];
	}

	public String getNLSName(CATSession session, int index) {
		Object nlsName = index < nlsNames.length ? nlsNames[index] : null;
		return nlsName == null ? getInternalName(index) : (String) nlsName;
	}
}
