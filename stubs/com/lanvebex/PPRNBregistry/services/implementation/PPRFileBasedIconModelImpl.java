// Stand-in for the portal server's API: the default icon model, the portal's document icon.
package com.lanvebex.PPRNBregistry.services.implementation;

import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.catjsystem.CATSession;

public class PPRFileBasedIconModelImpl {
	/** Icon request type 2 asks for a big icon, the others for a small one. */
	public String getIconName(CATSession session, PortalUID uid, int iconRequestType) {
		return "icons/" + (iconRequestType == 2 ? "big" : "small") + "/I_PPRDocument.gif";
	}
}
