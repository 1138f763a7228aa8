// Stand-in for the portal server's API: a servlet the portal serves at <CATServletRootURI><servlet>/<name>.
package com.lanvebex.catjsystem;

import java.io.IOException;

public abstract class CATServlet {
	public abstract void request(String name, CATSession session, CATServletRequest req) throws IOException;
}
