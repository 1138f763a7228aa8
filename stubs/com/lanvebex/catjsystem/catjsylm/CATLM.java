// Stand-in for the portal server's licence manager: no licence server is reachable, so no product is authorized.
package com.lanvebex.catjsystem.catjsylm;

public class CATLM {
	public boolean isProductAuthorized(CATLMContext context, String product) {
		return false;
	}
}
