// Stand-in for the portal server's API: an adapter's tree walker.
package com.lanvebex.PPRNBbase.interfaces;

import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.catjsystem.CATSession;
import java.util.Enumeration;

public interface PPRTreeWalkerIF {
	void setContext(PPRRootContextIF context);

	PPRRootContextIF getContext();

	Enumeration getRoot(CATSession session, PortalUID uid, PortalUID rootUid);

	int expandCount(CATSession session, PPRRootContextIF context, PortalUID parentUid, int levelMax);

	Enumeration expand(CATSession session, PPRRootContextIF context, PortalUID parentUid, int levelMax);
}
