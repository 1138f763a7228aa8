// Stand-in for the portal server's API: a criteria model that tells whether queries can be counted.
package com.lanvebex.PPRNBbase.interfaces;

import com.lanvebex.PPRNBbase.exception.CATPPRAccessError;
import com.lanvebex.catjsystem.CATSession;

public interface PPRCriteriaModelCountIF {
	boolean supportsCount(CATSession session, String environment, String type, String mode) throws CATPPRAccessError;
}
