/*
 * Document open model for the DeclarativeFile adapter that reports every document as openable by
 * URL, tracing the call at level 1.
 */
package com.lanvebex.PPRNPEWSImpl.driver.http.documentmodel;

import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.PPRNPEWSImpl.documentmodel.PPRWSDocumentFileOpenModel;
import com.lanvebex.catjsystem.CATSession;

public class PPRWSDeclarativeFileOpenModel extends PPRWSDocumentFileOpenModel
{
	
	/**
	 *	Constructor
	 */
	public PPRWSDeclarativeFileOpenModel()
	{
		super();
		
		// Related to DeclarativeFile Adapter
		setAdapter("DeclarativeFile");
		
	}	
	
	/**
	 * Is able to open the document with URL ?
	 */
     public boolean useURL(CATSession session,PortalUID uid)
    {
		if ( _trace.isTracing( 1 ) )
			_trace.traceText( "PPRWSDeclarativeFileOpenModel.useUrl(" + uid + ")" );
		
		
		// Returns true for any session and UID, including null, since neither is inspected.
		return true;
	}	
}
