package com.lanvebex.PPRNPEWSImpl.driver.http.querymodel;

import com.lanvebex.PPRNBbase.exception.CATPPRAccessError;
import com.lanvebex.PPRNBregistry.services.adapter.PPRSettingAdapter;
import com.lanvebex.PPRNPEWSImpl.querymodel.PPRCriteriaWSModel;
import com.lanvebex.catjsystem.CATSession;

/**
 * Criteria model for the "RemoteFile" adapter. It behaves the same as the DeclarativeFile model
 * and differs only in the adapter name.
 */
public class PPRCriteriaRemoteFileWSModel extends PPRCriteriaWSModel
{
	/**
	 *  service adapter identifier
	 */
	public String getAdapter()
	{
		return "RemoteFile";
	}

	/**
	 * determines if queries are case sensitive, based on the OS of the adapter settings
	 * @param session user session authoring the query
	 * @param environment identifier corresponding to an accessible environment
	 * @param type identifier corresponding to an object type identifier in the specified environment
	 * @param mode input/output mode of the query
	 * @return caseSensitivity : <br>TRUE if queries have to be case sensitive, <br>FALSE otherwise<br>
	 * @throws CATPPRAccessError engine access error
	 */
	public boolean isCaseSensitive (CATSession session, String environment, String type, String mode) throws CATPPRAccessError 
	{
		// This true is returned only when loading the settings throws; that error is logged and
		// not rethrown.
		boolean caseSensitivity = true;
		try
		{
			String os = null;
			PPRSettingAdapter setAdapter = PPRSettingAdapter.loadSettingAdapter(getAdapter());
            if (setAdapter != null) os = setAdapter.getOS();
            // A null os (no settings found) gives false. Only "UNIX", in any letter case, makes
            // queries case sensitive.
            caseSensitivity = "UNIX".equalsIgnoreCase(os);
		}
		catch (CATPPRAccessError firstError)
        {
			_trace.traceException ("PPRCriteriaRemoteFileWSModel.isCaseSensitive", firstError);
    		System.err.println( "PPRCriteriaRemoteFileWSModel.isCaseSensitive:" + firstError.getMessage());		  
        }
		return caseSensitivity;		
	}

	/**
	 * determines if query supports count operations
	 * @param session user session authoring the query
	 * @param environment identifier corresponding to an accessible environment
	 * @param type identifier corresponding to an object type identifier in the specified environment
	 * @param mode input/output mode of the query
	 * @return count available: <br>TRUE if count operations are supported, <br>FALSE otherwise<br>
	 * @throws CATPPRAccessError engine access error
	 */
    
	public boolean supportsCount (CATSession session, String environment, String type, String mode) throws CATPPRAccessError
	{
		// Overrides the base class, which reports counts as supported.
		return false;
	}
	
}
