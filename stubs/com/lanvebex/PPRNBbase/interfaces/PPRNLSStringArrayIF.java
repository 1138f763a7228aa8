// Stand-in for the portal server's API: names with their national language texts.
package com.lanvebex.PPRNBbase.interfaces;

import com.lanvebex.catjsystem.CATSession;

public interface PPRNLSStringArrayIF {
	int getNameCount();

	String getInternalName(int index);

	String getNLSName(CATSession session, int index);
}
