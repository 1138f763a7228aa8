// Stand-in for the portal server's API: the default object name model, the UID's Nickname.
package com.lanvebex.PPRNBregistry.services.implementation;

import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.catjsystem.CATSession;
import java.util.Hashtable;

public class PPRObjectNameModelImpl {
	/** The Nickname parameter of the UID, or null. */
	public String getObjectName(CATSession session, PortalUID uid) {
		Hashtable parameters = uid.extractParameters();
		return parameters == null ? null : (String) parameters.get("Nickname");
	}
}
