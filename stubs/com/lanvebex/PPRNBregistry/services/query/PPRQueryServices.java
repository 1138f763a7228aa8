// Stand-in for the portal server's API: the registered query models of an adapter.
package com.lanvebex.PPRNBregistry.services.query;

import com.lanvebex.PPRNBbase.interfaces.PPRCriteriaModelIF;
import com.lanvebex.PPRNBbase.interfaces.PPRQueryResultModelIF;
import com.lanvebex.PPRNBregistry.PPRPlugInRegistry;
import com.lanvebex.catjsystem.CATSession;

public class PPRQueryServices {
	public static PPRCriteriaModelIF getCriteriaModel(CATSession session, String adapterId) {
		return (PPRCriteriaModelIF) PPRPlugInRegistry.create(adapterId + ".CriteriaModel");
	}

	public static PPRQueryResultModelIF getQueryResultModel(CATSession session, String adapterId) {
		return (PPRQueryResultModelIF) PPRPlugInRegistry.create(adapterId + ".QueryResultModel");
	}
}
