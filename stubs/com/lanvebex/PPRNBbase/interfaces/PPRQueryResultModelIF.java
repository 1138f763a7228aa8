// Stand-in for the portal server's API: an adapter's query result model.
package com.lanvebex.PPRNBbase.interfaces;

import com.lanvebex.PPRNBbase.exception.CATPPRAccessError;
import com.lanvebex.PPRNBbase.query.PPRCriteria;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.pprgenericws.SelectClause;

public interface PPRQueryResultModelIF {
	PPRAttributesDefinitionIF getAttributesDefinition(CATSession session, String environment, String type, String mode) throws CATPPRAccessError;

	int getQueryObjectsCount(CATSession session, PPRCriteria criteria) throws CATPPRAccessError;

	PPRQueryObjectsIF getQueryObjects(CATSession session, PPRCriteria criteria, int start, int count) throws CATPPRAccessError;

	SelectClause getObjectSelectClause(CATSession session, String uid);

	PPRObjectModelIF getObject(CATSession session, String uid) throws CATPPRAccessError;
}
