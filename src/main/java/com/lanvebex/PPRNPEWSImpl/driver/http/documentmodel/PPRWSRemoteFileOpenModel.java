package com.lanvebex.PPRNPEWSImpl.driver.http.documentmodel;

import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.PPRNPEWSImpl.documentmodel.PPRWSDocumentFileOpenModel;
import com.lanvebex.catjsystem.CATSession;

/**
 * Implementation of the document model that say if the 
 * document can be open by an URL
 */
public class PPRWSRemoteFileOpenModel extends PPRWSDocumentFileOpenModel
{
	
	/**
	 *	Constructor
	 */
	public PPRWSRemoteFileOpenModel()
	{
		super();
		
		// Related to RemoteFile
		setAdapter("RemoteFile");
		
	}	
	
	/**
	 * UseURL return true
	 */
	public boolean useURL(CATSession session,PortalUID uid)
    {
		if ( _trace.isTracing( 1 ) )
			_trace.traceText( "PPRWSRemoteFileOpenModel.useUrl(" + uid + ")" );

		// Every RemoteFile document is reported as openable by URL; session and UID only feed the
		// trace.
		return true;
	}	
}
