/*
 * Opens whatever the dialog's document names. A "URL=" value that is not in PortalUID format is
 * submitted directly. A PortalUID, given with either prefix, goes to the PPRLaunchStarter dialog
 * when its adapter has not started, or to the pprwsdownload/start path once it has. The document
 * is decoded as a whole, and the value after the prefix is decoded again.
 */
package com.lanvebex.PPRNPEWSImpl.servlet;

import com.lanvebex.PPRNBJdialog.component.CATSubmitURL;
import com.lanvebex.PPRNBbase.exception.CATPPRCtrlError;
import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.PPRNBbase.utils.EncodeDecodeString;
import com.lanvebex.PPRNBregistry.services.register.WSRegisterManager;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATDocumentManager;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjsystem.CATSession;

public class PPROpenNativeApps
{
	public CATSubmitURL submit;
    /**
     * Sent on the creation of the dialog object.
     * @param cd dialog object for which the event is notified.
     * @param cn notification object.
     * @param ud user data, as defined in the dialog notification.  
     */
    public void onCreate(CATDialog cd, CATNotification cn, Object ud)
    {
		String document = CATDocumentManager.getDocument( cd );
		System.out.println("PPROpenNativeApps document="+document);

		CATSession session = cd.getSession();
		String contextPath = "/";
		if(session != null)
		{
			// Falls back to "/" without a session or setting; the value is prefixed directly to
			// "pprwsdownload", so it should end with a slash.
			contextPath = session.getEnv().getValue("CATServletRootURI","/");
        }
		if( document != null )
		{
			String param = null;
			document = EncodeDecodeString.decode(document);
			if (document.startsWith("URL="))
			{
				param = EncodeDecodeString.decode(document.substring("URL=".length()));
				System.out.println(">>param[1.1]<<="+param);
				// A URL value in UID format falls through to the UID handling below.
				if (!PortalUID.isUIDFormat(param))
				{
					submit.setURL(param);
					return;
				}
			}
			else
			{
				if (document.startsWith("PortalUID="))
				{
					param = EncodeDecodeString.decode(document.substring("PortalUID=".length()));
					System.out.println(">>param[1.2]<<="+param);
				}
			}
			System.out.println(">>param[2]<<="+param);
			// With neither prefix, param is still null at this point.
			PortalUID uid = PortalUID.getPortalUID( param );
			if (uid == null)
				return;
			try
			{
				if( ! WSRegisterManager.getRegisterManager(session).isAdapterStarted(uid.getAdapter()) )
				{
					// The stacked dialog receives the encoded UID as its document, which
					// PPRStartAdapter decodes.
					CATDocumentManager.getDocumentManager( cd ).stack(
							"PPRLaunchStarter",
							 EncodeDecodeString.encode(uid.toString())
							);
				}
				else
				{
					// Passes the decoded document with its prefix as the query string, e.g.
					// "PortalUID=X" gives "/pprwsdownload/start?PortalUID=X".
					String URLStr = contextPath + "pprwsdownload/start?"+document;
					submit.setURL(URLStr);
				}
			}
			catch (CATPPRCtrlError exception)
			{
				exception.printStackTrace();
			}
		}
    }
}
