// Stand-in for the portal server's API: a name with its national language text (the name when it has none).
package com.lanvebex.PPRNBbase.interfaces.implementation;

import com.lanvebex.PPRNBbase.interfaces.PPRNLSStringIF;
import com.lanvebex.catjsystem.CATSession;

public class PPRNLSString implements PPRNLSStringIF {
	private final String internalName;
	private final String nlsName;

	public PPRNLSString(String internalName, String nlsName) {
		this.internalName = internalName;
		this.nlsName = nlsName;
	}

	public PPRNLSString(String name) {
		this(name, name);
	}

	public String getInternalName() {
		return internalName;
	}

	public String getNLSName(CATSession session) {
		return nlsName == null ? internalName : nlsName;
	}
}
