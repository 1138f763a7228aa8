/*
 * Starts the adapter named in the dialog's document. activate hands the document to
 * StartPerformed, which strips the prefix and calls AdapterServices.checkAndInitAdapters with the
 * names of the success and failure callbacks, so renaming OKActivateAdapter or KOActivateAdapter
 * breaks that call. On success close adds a CATSubmitURL to myContainer pointing at
 * pprwsdownload/start for the UID; on failure or a bad UID it unstacks instead.
 */
package com.lanvebex.PPRNPEWSImpl.servlet;

import com.lanvebex.PPRNBJdialog.component.CATSubmitURL;
import com.lanvebex.PPRNBbase.exception.CATPPRCtrlError;
import com.lanvebex.PPRNBbase.interfaces.PPRActivateIF;
import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.PPRNBbase.utils.EncodeDecodeString;
import com.lanvebex.PPRNBregistry.action.interfaces.ActionDescription;
import com.lanvebex.PPRNBregistry.adapter.AdapterServices;
import com.lanvebex.PPRNBregistry.dialog.PPRWidgetDialog;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATDocumentManager;
import com.lanvebex.catjdialog.CATFrame;
import com.lanvebex.catjdialog.GC;

public class PPRStartAdapter extends PPRWidgetDialog implements
	PPRActivateIF
{
	public PPRStartAdapter()
	{

	}

    /**
     * Creates the dialog object.
     * @param parent parent dialog object.
     * @param name name of the dialog object.
     */
    public PPRStartAdapter( CATDialog parent, String name )
    {
     	super( parent, name, "PPRStartAdapter" );
	}

    public String getCtrlName()
    {
		return "PPRWPPRStartAdapter";
	}

	public ActionDescription[] getSupportedActions()
	{
		return null;
	}

	/**
	 * Must be set before a successful close, which places the submit widget in it.
	 */
	public CATFrame myContainer;

	public void OKActivateAdapter(PortalUID[] a_objectsUID)
	{
		// Uses only the first UID, matching the one-element array built in StartPerformed.
		close(a_objectsUID[0], true);
	}

	public void KOActivateAdapter(PortalUID[] a_objectsUID, CATPPRCtrlError a_err)
	{
		close(null, false);
	}

	public void activate()
	{
		/* Get Document */
		String document = CATDocumentManager.getDocument( this );
		
		// A missing or empty document leaves the dialog idle.
		if (document != null && document.length() > 0)
			StartPerformed(document);
	}

	public void activateAgain()
	{
	}

	private void close(PortalUID a_adapterUID, boolean b_adapterStarted)
	{
		if (b_adapterStarted)
		{
			String contextPath = "/";
			if(getSession() != null)
			{
				contextPath = getSession().getEnv().getValue("CATServletRootURI","/");
            }

			// The UID is re-encoded as the query value, and the download servlet decodes it again.
			String URLStr = contextPath +
				"pprwsdownload/start?PortalUID="+EncodeDecodeString.encode(a_adapterUID.toString());
			CATSubmitURL submit = new CATSubmitURL(myContainer,"MyURL");
			GC constraints = new GC(0, 0, 1, 1, 5, 3);
			myContainer.setConstraints(submit, constraints);
			submit.setURL(URLStr);
		}
		else
		{
			// Failure submits no URL and only unstacks through this dialog's document manager.
			CATDocumentManager.getDocumentManager( this ).unstack();
		}	
	}

	public void StartPerformed(String document)
	{
		// Decodes the whole document, then again after the prefix is removed, the same two steps
		// as PPROpenNativeApps; a document with neither prefix is decoded twice as it stands.
		document = EncodeDecodeString.decode(document);
		if (document.startsWith("URL="))
		{
			document = document.substring("URL=".length());
		}
		else
		{
			if (document.startsWith("PortalUID="))
			{
				document = document.substring("PortalUID=".length());
			}
		}
		document = EncodeDecodeString.decode(document);
		System.out.println("noEncodedDocument="+document);
		
		// Activate adapter
		AdapterServices aAdapterServices = new AdapterServices();
		PortalUID[] uids = new PortalUID[1];
		uids[0] = PortalUID.getPortalUID( document );
		if (uids[0] != null)
			aAdapterServices.checkAndInitAdapters(this,
				uids,
				"OKActivateAdapter",
				"KOActivateAdapter");
		else
		{
			System.out.println("UID Bad Format");
			close(null, false);
		}
	}
}
