// Stand-in for the portal server's API: trace monitors. A component traces to standard error when the
// system property ppr.trace names it (a comma list) or is "all".
package com.lanvebex.catjsystem.catjsymonitor;

import java.util.Arrays;

public class CATMonitorManager {
	public static CATIMonitor get(String component) {
		return new CATIMonitor() {
			public boolean isTracing(int level) {
				String traced = System.getProperty("ppr.trace", "");
				return traced.equals("all") || Arrays.asList(traced.split(",")).contains(component);
			}

			public void traceText(String text) {
				if (isTracing(1))
					System.err.println(component + ": " + text);
			}

			public void traceException(String text, Throwable error) {
				if (isTracing(1)) {
					System.err.println(component + ": " + text);
					error.printStackTrace();
				}
			}
		};
	}
}
