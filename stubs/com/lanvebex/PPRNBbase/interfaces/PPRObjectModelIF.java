// Stand-in for the portal server's API: one object of an adapter and its attribute values.
package com.lanvebex.PPRNBbase.interfaces;

import com.lanvebex.PPRNBbase.exception.CATPPRAccessError;
import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.catjsystem.CATSession;

public interface PPRObjectModelIF {
	boolean isObjectValid();

	String getObjectID();

	PortalUID getPortalUID();

	PPRAttributesDefinitionIF getAttributesDefinition(CATSession session, String mode) throws CATPPRAccessError;

	Object getObjectAttributeInternalValue(String attributeName);

	Object getObjectAttributeValue(String attributeName);

	PPRTabRenderingIF getTabRendering(CATSession session);
}
