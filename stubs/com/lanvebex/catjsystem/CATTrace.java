// Stand-in for the portal server's API: a named trace, printed when the monitor of that name traces.
package com.lanvebex.catjsystem;

import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;

public class CATTrace {
	private final CATIMonitor monitor;

	private CATTrace(String name) {
		monitor = CATMonitorManager.get(name);
	}

	public static CATTrace getTrace(String name) {
		return new CATTrace(name);
	}

	public void println(String text) {
		monitor.traceText(text);
	}
}
