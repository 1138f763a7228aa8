// Stand-in for the portal server's API: the registered document open model of an adapter, and document extensions.
package com.lanvebex.PPRNBregistry.services.document;

import com.lanvebex.PPRNBregistry.PPRPlugInRegistry;
import com.lanvebex.catjsystem.CATSession;

public class PPRDocumentServices {
	/** A new document open model of the adapter, or null when it has none. */
	public static Object getDocumentFileOpenModel(CATSession session, String adapterId) {
		return PPRPlugInRegistry.create(adapterId + ".DocumentOpenModel");
	}

	/** The text after the last "." of the file name, or "" when it has none. */
	public static String getDocumentExtension(String fileName) {
		int dot = fileName.lastIndexOf('.');
		return dot < 0 ? "" : fileName.substring(dot + 1);
	}
}
