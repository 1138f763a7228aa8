// Stand-in for the portal server's API: portal UID services.
package com.lanvebex.PPRNBbase.uid;

public class PortalUIDServices {
	/** The UID of that string form, or null when it is not one. */
	public static PortalUID convertToUID(String uid) {
		return PortalUID.getPortalUID(uid);
	}
}
