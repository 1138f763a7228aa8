/*
 * On dialog creation, activates _startAdapter when it implements PPRActivateIF; the instanceof
 * test also fails on null, so nothing happens until the field is set.
 */
package com.lanvebex.PPRNPEWSImpl.servlet;

import com.lanvebex.PPRNBbase.interfaces.PPRActivateIF;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjdialog.CATUserDialog;

public class PPRLaunchStarter
{
	public CATUserDialog _startAdapter = null;
	public void onCreate(CATDialog cd, CATNotification cn, Object ud)
	{

		if(_startAdapter instanceof PPRActivateIF)
		{
			((PPRActivateIF)_startAdapter).activate();
		}
	}
}
