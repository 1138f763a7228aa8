// Stand-in for the portal server's API: starts adapters by logging in to their web service with the
// session's user, then calls back the dialog that asked.
package com.lanvebex.PPRNBregistry.adapter;

import com.lanvebex.PPRNBbase.exception.CATPPRCtrlError;
import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.PPRNBregistry.services.register.WSRegisterManager;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjwsinfra.CATServiceException;
import com.lanvebex.catjwsinfra.CATServiceManager;
import com.lanvebex.catjwsinfra.SessionTokenHolder;
import com.lanvebex.pprgenericws.IPPRGenericServices2;
import com.lanvebex.pprgenericws.Status;
import com.lanvebex.pprgenericws.UserNamePassword;

public class AdapterServices {
	/**
	 * Starts the adapters of the UIDs that are not started yet, then calls okCallback(PortalUID[]) on the
	 * caller, or koCallback(PortalUID[], CATPPRCtrlError) when one cannot be started.
	 */
	public void checkAndInitAdapters(CATDialog caller, PortalUID[] uids, String okCallback, String koCallback) {
		CATSession session = caller.getSession();
		WSRegisterManager register = WSRegisterManager.getRegisterManager(session);
		try {
			for (PortalUID uid : uids)
				if (!register.isAdapterStarted(uid.getAdapter()))
					startAdapter(session, uid.getAdapter());
		} catch (CATPPRCtrlError error) {
			callBack(caller, koCallback, new Class[] {PortalUID[].class, CATPPRCtrlError.class}, uids, error);
			return;
		}
		callBack(caller, okCallback, new Class[] {PortalUID[].class}, new Object[] {uids});
	}

	/** Logs the session's user in to the adapter's web service and keeps the session token it gives. */
	public static void startAdapter(CATSession session, String adapterId) throws CATPPRCtrlError {
		WSRegisterManager register = WSRegisterManager.getRegisterManager(session);
		IPPRGenericServices2 service = (IPPRGenericServices2) CATServiceManager.getInstance().findService(register.getWebServiceForAdapter(adapterId));
		SessionTokenHolder token = new SessionTokenHolder();
		Status status;
		try {
			status = service.sessionLogin(new UserNamePassword(session.getUserName(), session.getPassword()), null, token);
		} catch (CATServiceException e) {
			throw new CATPPRCtrlError("Cannot start the adapter " + adapterId, e);
		}
		if (token.getValue() == null)
			throw new CATPPRCtrlError("Cannot start the adapter " + adapterId + ": " + status.getStatus(), null);
		register.setSessionToken(adapterId, token.getValue());
	}

	private static void callBack(Object caller, String method, Class[] types, Object... arguments) {
		try {
			caller.getClass().getMethod(method, types).invoke(caller, arguments);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("Cannot call " + method + " back", e);
		}
	}
}
