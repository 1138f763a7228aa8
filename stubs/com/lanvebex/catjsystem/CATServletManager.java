// Stand-in for the portal server's API: the portal-relative URI of a servlet request.
package com.lanvebex.catjsystem;

public class CATServletManager {
	public static String getURI(CATSession session, String relativeServletPath) {
		return session.getEnv().getValue("CATServletRootURI", "/") + relativeServletPath;
	}
}
