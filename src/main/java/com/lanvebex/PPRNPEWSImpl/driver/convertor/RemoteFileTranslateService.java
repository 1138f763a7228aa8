/*
 * Turns a Portal UID into an XML stream, built by UIDTranslateUtils01, that tells the viewer how
 * to open the document. The RemoteFile adapter settings give the data OS, whether data may be read
 * directly, and whether HTTP is used. Direct access is then switched off when the data OS does not
 * match the server OS. Without direct access, natively viewable types get a download servlet URL.
 * With it, CATProduct documents get a DMU description on the File adapter, and other types get
 * either an engine document URL or a local path.
 */
package com.lanvebex.PPRNPEWSImpl.driver.convertor;

import com.lanvebex.PPRNBbase.exception.CATPPRAccessError;
import com.lanvebex.PPRNBbase.exception.CATPPRCtrlError;
import com.lanvebex.PPRNBbase.exception.TranslateServiceException;
import com.lanvebex.PPRNBbase.interfaces.ITranslateService;
import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.PPRNBbase.utils.EncodeDecodeString;
import com.lanvebex.PPRNBbase.utils.UIDTranslateUtils01;
import com.lanvebex.PPRNBregistry.controler.PPREngineControler;
import com.lanvebex.PPRNBregistry.services.adapter.PPRSettingAdapter;
import com.lanvebex.PPRNBregistry.services.viewer.PPRViewerServices;
import com.lanvebex.catjsystem.CATSession;

import java.util.Hashtable;

/**
 * Translate service for the RemoteFile adapter.
 * Builds, from a Portal UID, the stream that is able to open the document to display:
 * a download URL, a DMU description or a path on the distant filesystem.
 */
public class RemoteFileTranslateService implements ITranslateService
{

	/**
	 * Must return the name of the Translate Service
	 */
	public String getName()
	{
	    return "RemoteFileTranslateService";
	}

	/**
	 * Must return the version of the Translate Service
	 */
	public int getVersion()
	{
		return 0;
	}

	public String translate(PortalUID uid) throws TranslateServiceException 
	{   
		// These defaults apply when a setting is missing or the settings cannot be loaded. The
		// catch below only prints the error, so any values already assigned stay in force.
		String OS = "NONE";
        String directAccess = "YES" ;
        String modeConvert = "binary";
        String httpRemoteFile = "NO";

        try
        {
            // Read the settings of the RemoteFile adapter.
            PPRSettingAdapter ppRParameter = PPRSettingAdapter.loadSettingAdapter("RemoteFile");

            if (ppRParameter.getOS()!=null)
                OS = ppRParameter.getOS().toUpperCase();

            directAccess =   ppRParameter.getParameterValue("DirectAccessDatas");
            if (directAccess== null)
                directAccess =  "YES" ;
            else
                directAccess=directAccess.toUpperCase();
            
            modeConvert = ppRParameter.getParameterValue("Mode");
            if (modeConvert == null)
            	modeConvert =  "binary";
            
            httpRemoteFile = ppRParameter.getParameterValue("HTTPRemoteFile");
            if (httpRemoteFile == null)
            	httpRemoteFile = "NO" ;
            else
            	httpRemoteFile = httpRemoteFile.toUpperCase();

        } catch (CATPPRAccessError e) { 
        	e.printStackTrace();
        }
        
        String catosversion = System.getProperty("os.name");
        System.out.println("os.name=" + catosversion);
        
        // No direct access when the data OS differs from the server OS
        if ((OS != null) && ( catosversion != null))
        {
            catosversion = catosversion.toUpperCase();

            // For example, data OS UNIX on a server whose os.name is "Windows 10" gives "WINDOWS
            // 10", which contains WINDOWS, so direct access becomes NO; an OS left at NONE changes
            // nothing.
            if ((OS.equals("UNIX")) && (catosversion.indexOf("WINDOWS") != -1))
                directAccess = "NO";

            else
                if ((OS.equals("WINDOW")) && (catosversion.indexOf("WINDOWS") == -1))
                    directAccess = "NO";
        }
        

        System.out.println("****DirectAccessDatas=" + directAccess);
        System.out.println("uid=" + uid);

		// Nothing to do ?
		if ( (uid == null) )
			return null;

	    String name = null;
        Hashtable parameters = uid.extractParameters();
	
		// A parameter table without a Nickname entry leaves name null; without parameters, the UID
		// string minus its parameters is used.
		if (parameters != null)
		name = (String) parameters.get("Nickname");
		else 
			name = uid.toStringWithoutParameters();

		String signname = uid.toString() ;
		
		UIDTranslateUtils01 moniker = new UIDTranslateUtils01(name,signname,uid.getType());
		// This is checked after the moniker is built so the error can be returned as an XML stream
		// rather than thrown.
		if (uid.getType() == null)
		{
			moniker.errorMessage("ErrorRemoteFile_01", "Invalid document identifier");
			return moniker.getXMLStream();
		}
		
    	// When direct access is NO and the type is not a native viewer format, the moniker is
    	// returned with no target set.
    	if (directAccess.equals("NO"))
    	{
    		CATSession session = CATSession.getCurrentSession();

    		if (PPRViewerServices.isViewerFormatNative(session,uid.getType()))
    		{
    			String catServletRootUri = "/"; // this is the default value
    			
    			if (session!=null)
    			{
    				//An example value could be : /ePPRServerV5Run
    				catServletRootUri = session.getEnv().getValue("CATServletRootURI", "/");		    
    			}	    			
    			
    		   	String url = (session != null) ? (String) session.getProperty("HTTP.Server") : "";
           		// With no session, both the server and the root fall back, giving the relative
           		// form /pprwsdownload/start?PortalUID= followed by the encoded UID.
           		moniker.initWithDefTypeUrl(url + catServletRootUri + "pprwsdownload/start?PortalUID=" + EncodeDecodeString.encode(uid.toString()));        		        
    		}
    		// RemoteFile non native format data: nothing to do
    	}	
    	else
    		if ((uid.getType().toLowerCase()).equals("catproduct"))
    		{   
    			// It's a CATProduct
    			Hashtable DMUParameters = new Hashtable(3);                       	
            
    			// The DMU builder gets the same environment, ID and type re-addressed through the
    			// File adapter, while source and origin keep the original adapter and environment.
    			PortalUID DMUuid=PortalUID.getPortalUID("File",uid.getEnvironment(),uid.getID(),uid.getType());

				DMUParameters.put("source",uid.getAdapter());            
				DMUParameters.put("origin",uid.getEnvironment());
				DMUParameters.put("UId",DMUuid.toString());            
            
				moniker.initWithDefTypeDMU(OS,"Builder",DMUParameters);   
    			      
    		}
    		else
    		{
    			if (httpRemoteFile.equals("YES"))
    			{
    				try 
    				{
						// If the engine raises CATPPRCtrlError, the error is only printed and the
						// moniker is returned without a URL.
						String url = PPREngineControler.getPPRWSEngine().getDocumentURL(CATSession.getCurrentSession(),uid);
						moniker.initWithDefTypeUrl(url);
						System.out.println("URL Message=" + moniker.getXMLStream());
					} catch (CATPPRCtrlError e) {
						e.printStackTrace();
					}
    				
    			}
    			else
    			{
                    // Strip the "environment:" prefix from the ID
                    String path = uid.getID();
                    String environment = uid.getEnvironment();
                    // For example, environment E1 and ID "E1:dir/a.txt" give path "dir/a.txt"; an
                    // ID without that prefix is passed through unchanged.
                    if (path.startsWith(environment  + ":"))
                    	path = path.substring(environment .length()+1);
                	moniker.initWithDefTypePath(OS,path);
    			}			
    		}  

        return (   moniker.getXMLStream());         
	}
}
