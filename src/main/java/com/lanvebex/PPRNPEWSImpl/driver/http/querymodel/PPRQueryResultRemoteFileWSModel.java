/*
 * Binds the inherited query result model to the RemoteFile adapter by overriding only the adapter
 * name.
 */
package com.lanvebex.PPRNPEWSImpl.driver.http.querymodel;

import com.lanvebex.PPRNPEWSImpl.querymodel.PPRQueryResultWSModel;

/**
 * 
 * Query Result model
 *
 */
public class PPRQueryResultRemoteFileWSModel extends PPRQueryResultWSModel
{
	/**
	 *  service adapter identifier
	 */	
	public String getAdapter()
	{
		// Same identifier that PPRCriteriaRemoteFileWSModel returns.
		return "RemoteFile";
	}
	
}
