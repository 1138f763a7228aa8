// Stand-in for the portal server's API: an adapter's criteria model, what a query may ask for.
package com.lanvebex.PPRNBbase.interfaces;

import com.lanvebex.PPRNBbase.exception.CATPPRAccessError;
import com.lanvebex.catjsystem.CATSession;

public interface PPRCriteriaModelIF {
	PPRNLSStringArrayIF getEnvironmentList(CATSession session) throws CATPPRAccessError;

	PPRNLSStringArrayIF getTypeList(CATSession session, String environment) throws CATPPRAccessError;

	PPRAttributesDefinitionIF getAttributesDefinition(CATSession session, String environment, String type, String mode) throws CATPPRAccessError;

	PPRNLSStringArrayIF getQuickSearchTypeList(CATSession session) throws CATPPRAccessError;

	String[] getQuickSearchEnvironmentAndType(CATSession session, String quickSearch) throws CATPPRAccessError;
}
