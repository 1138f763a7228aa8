// Stand-in for the portal server's API: a name with its national language text.
package com.lanvebex.PPRNBbase.interfaces;

import com.lanvebex.catjsystem.CATSession;

public interface PPRNLSStringIF {
	String getInternalName();

	String getNLSName(CATSession session);
}
