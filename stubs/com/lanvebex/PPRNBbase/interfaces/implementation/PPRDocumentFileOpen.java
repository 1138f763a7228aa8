// Stand-in for the portal server's API: the base of the adapters' document open models.
package com.lanvebex.PPRNBbase.interfaces.implementation;

import com.lanvebex.PPRNBbase.interfaces.PPRDocumentFileOpenIF;
import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;

public abstract class PPRDocumentFileOpen implements PPRDocumentFileOpenIF {
	protected static CATIMonitor _trace = CATMonitorManager.get("PPRDocumentFileOpen");
}
