package com.lanvebex.PPRNPEWSImpl.driver.convertor;

import com.lanvebex.PPRNBbase.convertor.ConvertorIF;
import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.PPRNBbase.utils.EncodeDecodeString;
import com.lanvebex.catjsystem.CATSession;

public class DeclarativeFileCvtURL implements ConvertorIF{
    /**
     * Convert the U.D.I.D into an URL.
     * This method use the System property <code>DeclarativeURLFormat</code>.
     * If the property is <code>true</code> a download URL is built for every U.D.I.D, otherwise
     * only the "cgr" documents get a download URL and the others are returned as U.D.I.D.
     *
	 * @param session the Session
	 * @param portalUids the Portal U.D.I.Ds
	 * @return declarative URLs
     */
	public String [] convertTo(CATSession session, PortalUID[] portalUids) {
		// A null array gives null, not an empty array; elements must be non-null.
		String [] result = null;
        if (portalUids != null) {
            // Check the system property
            boolean isFormatDeclarativeURL = false;
            String property = System.getProperty("DeclarativeURLFormat"); //$NON-NLS-1$
            // The match ignores case, so "TRUE" also enables it; any other value or no property
            // keeps the cgr-only rule.
            if (property != null && property.toLowerCase().equals("true")) //$NON-NLS-1$
            	isFormatDeclarativeURL = true;
            if (isFormatDeclarativeURL) {
                String rootURI = "/"; //$NON-NLS-1$
                if (session != null)
                    rootURI = session.getEnv().getValue("CATServletRootURI", rootURI); //$NON-NLS-1$
                // Without a session the server part is empty and the URL is relative; for example,
                // root "/app/" gives "/app/pprwsdownload/start?PortalUID=<encoded UID>".
                String serverURL = (session != null) ? (String)session.getProperty("HTTP.Server") : ""; //$NON-NLS-1$
                int nb  = portalUids.length;
                result = new String[nb];
                for (int i=0; i<nb; i++) {
                    // The UID is encoded so that it survives as a query parameter value.
                    result[i] = new StringBuffer().append(serverURL).append(rootURI).append("pprwsdownload/start?PortalUID=").append(EncodeDecodeString.encode(portalUids[i].toString())).toString(); //$NON-NLS-1$
                }
            } else {
            	// Only the cgr format gets a download URL
            	int nb  = portalUids.length;
                String rootURI = "/"; //$NON-NLS-1$
                if (session != null)
                    rootURI = session.getEnv().getValue("CATServletRootURI", rootURI); //$NON-NLS-1$
                result = new String[nb];
                for (int i=0; i<nb; i++) {
                	String type = portalUids[i].getType();
                	// The type match ignores case, so "CGR" also gets a URL; a null type keeps the
                	// raw UID.
                	if ( ( type != null ) && ( type.toLowerCase().equals("cgr") ) ) { //$NON-NLS-1$
                		String serverURL = (session != null) ? (String)session.getProperty("HTTP.Server") : ""; //$NON-NLS-1$
                		result[i] = new StringBuffer().append(serverURL).append(rootURI).append("pprwsdownload/start?PortalUID=").append(EncodeDecodeString.encode(portalUids[i].toString())).toString(); //$NON-NLS-1$
                	} else {
                		// The result has the same length and order as the input.
                		result[i] = portalUids[i].toString();	
                	}
                }
            } 
        }
        return result;
	}
}
