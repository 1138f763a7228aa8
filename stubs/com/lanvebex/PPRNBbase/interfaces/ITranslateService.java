// Stand-in for the portal server's API: a service translating a portal UID into the viewer's XML message.
package com.lanvebex.PPRNBbase.interfaces;

import com.lanvebex.PPRNBbase.exception.TranslateServiceException;
import com.lanvebex.PPRNBbase.uid.PortalUID;

public interface ITranslateService {
	String getName();

	int getVersion();

	String translate(PortalUID uid) throws TranslateServiceException;
}
