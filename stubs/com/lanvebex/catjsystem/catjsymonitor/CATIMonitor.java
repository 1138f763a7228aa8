// Stand-in for the portal server's API: a component's trace monitor.
package com.lanvebex.catjsystem.catjsymonitor;

public interface CATIMonitor {
	boolean isTracing(int level);

	void traceText(String text);

	void traceException(String text, Throwable error);
}
