// Stand-in for the portal server's API: an adapter's convertor of portal UIDs into the strings it hands out.
package com.lanvebex.PPRNBbase.convertor;

import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.catjsystem.CATSession;

public interface ConvertorIF {
	String[] convertTo(CATSession session, PortalUID[] portalUids);
}
