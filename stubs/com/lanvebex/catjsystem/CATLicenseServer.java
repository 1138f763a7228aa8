// Stand-in for the portal server's licence server: its licence manager refuses every product.
package com.lanvebex.catjsystem;

import com.lanvebex.catjsystem.catjsylm.CATLM;
import com.lanvebex.catjsystem.catjsylm.CATLMContext;

public class CATLicenseServer {
	public static CATLM getLM(CATSession session) {
		return new CATLM();
	}

	public static CATLMContext getContext(CATSession session) {
		return new CATLMContext();
	}

	public static void reset(CATSession session) {
	}
}
