// Stand-in for the portal server's API: a criteria model that tells the case sensitivity of queries.
package com.lanvebex.PPRNBbase.interfaces;

import com.lanvebex.PPRNBbase.exception.CATPPRAccessError;
import com.lanvebex.catjsystem.CATSession;

public interface PPRCriteriaModelCaseSensitiveIF {
	boolean isCaseSensitive(CATSession session, String environment, String type, String mode) throws CATPPRAccessError;

	boolean supportsCaseSensitivitySetting(CATSession session, String environment, String type, String mode) throws CATPPRAccessError;
}
