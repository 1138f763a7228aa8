// Stand-in for the portal server's API: an adapter's document open model.
package com.lanvebex.PPRNBbase.interfaces;

import com.lanvebex.PPRNBbase.exception.CATPPRAccessError;
import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.catjsystem.CATSession;

public interface PPRDocumentFileOpenIF {
	boolean useURL(CATSession session, PortalUID documentUid);

	String getDocumentURL(CATSession session, PortalUID documentUid) throws CATPPRAccessError;

	byte[] getDocumentStream(CATSession session, PortalUID documentUid, String fastOrDetected) throws CATPPRAccessError;
}
