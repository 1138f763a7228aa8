/*
 * Chooses the big-icon image for a document. CATPart and CATProduct files get a preview servlet
 * URI when a preview session token exists for the UID's adapter, JPG and GIF files get a download
 * servlet URI so the image itself serves as the icon, and everything else falls back to the
 * parent's file-based icon name.
 */
package com.lanvebex.PPRNPEWSImpl.driver.http.icon;

import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.PPRNBbase.utils.EncodeDecodeString;
import com.lanvebex.PPRNBregistry.services.implementation.PPRFileBasedIconModelImpl;
import com.lanvebex.PPRNBregistry.services.register.WSRegisterManager;
import com.lanvebex.catjsystem.CATServletManager;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjwsinfra.SessionToken;

public class PreviewFileBasedIconModel extends PPRFileBasedIconModelImpl
{
    public String getIconName(CATSession session, PortalUID uid, int iconRequestType) 
    {   
    	// 2: big icon request
    	if (iconRequestType == 2 ) 
    	{ 	     		
    		
    		// When the icon request is asked, check first that a preview
    		// service is available
    		if (uid !=null) 
    		{        			     			
    			
    			String type=uid.getExtension();
    			
    			if (type!=null) 
    			{        				
    				// Lowercased so extensions such as CATPart or JPG match the comparisons below.
    				type=type.toLowerCase();
    			
    				if ((type.equals("catpart")) || (type.equals("catproduct")))
    				{
		    			WSRegisterManager registerManager 		=	WSRegisterManager.getRegisterManager(session);
		    			// The token is looked up per adapter, so a preview server registered for
		    			// another adapter does not count.
		    			SessionToken      sessionToken     		=	registerManager.getSessionToken(uid.getAdapter());
		    			
		    			// If no PreviewServer are registered : return the icon value
		    			if (sessionToken==null)		    	
		    				return super.getIconName(session, uid, iconRequestType);   		
		    			
		    			// PPRPREVIEW: start : Preview
		    			String uri = CATServletManager.getURI(session, "pprpreview/start?PortalUID="+EncodeDecodeString.encode(uid.toString()));                      		   
		    			
		    			return uri;
    				} 
    				
    				// Handle JPG and GIF files
    				if ((type.equals("jpg")) ||
    						(type.equals("gif")))
    				{    					
    					 String uri=CATServletManager.getURI(session,"pprwsdownload/start?PortalUID="+ EncodeDecodeString.encode(uid.toString())); 
		    			 System.err.println("uri="+uri);
		    			 return uri;
    				}	
    			}
    		}
    	  }    	  	   						
    	// Reached for any other request type, a null UID or extension, or an unhandled extension.
    	return super.getIconName(session,uid,iconRequestType);
     }   
}
