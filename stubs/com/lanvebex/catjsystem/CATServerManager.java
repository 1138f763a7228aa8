// Stand-in for the portal server's API: the servers a portal hosts, found by name.
package com.lanvebex.catjsystem;

import com.lanvebex.PPRNBbase.server.CATPPRNavServer;

public class CATServerManager {
	private static final CATPPRNavServer navigator = new CATPPRNavServer();

	public static Object getServer(CATEnv env, String serverName) {
		return "CATPPRNavigator".equals(serverName) ? navigator : null;
	}
}
