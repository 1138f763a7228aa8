/*
 * Proxies a file preview for the "RemoteFile" and "DeclarativeFile" adapters. It builds a
 * GetPreview URL from the server and port in the adapter settings, the register manager's session
 * token and the UID's ID, then streams the reply to the client with the remote length and type.
 * Other adapters get a plain-text refusal, and a CATError chain is written back as plain text.
 */
package com.lanvebex.PPRNPEWSImpl.servlet;

import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.PPRNBbase.utils.EncodeDecodeString;
import com.lanvebex.PPRNBregistry.services.adapter.PPRSettingAdapter;
import com.lanvebex.PPRNBregistry.services.register.WSRegisterManager;
import com.lanvebex.catjsystem.CATError;
import com.lanvebex.catjsystem.CATServlet;
import com.lanvebex.catjsystem.CATServletRequest;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;
import com.lanvebex.catjwsinfra.SessionToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Portal object file Preview preview servlet.
 */
public class PPRWSPreviewServlet extends CATServlet
{
    // Logging
    private final static String COMPONENT_NAME = "PPRWSPreviewServlet";
    private static CATIMonitor _trace = CATMonitorManager.get(COMPONENT_NAME);


    public void request(
        String name,
        CATSession session,
        CATServletRequest req)
        throws IOException
    {
        // Récupération des paramètres de l'URL
        String s_portalUID = req.getParameter("PortalUID");
        // Traced unconditionally; unlike the download servlet there is no URL parameter to fall
        // back on.
        _trace.traceText(COMPONENT_NAME+" s_portalUID="+s_portalUID);
        extractFromPortalUID(session,PortalUID.getPortalUID(
                    EncodeDecodeString.decode(s_portalUID)),
                    req);           
    }

    private void extractFromPortalUID(CATSession session,
            PortalUID portalUID,CATServletRequest req)
    throws IOException
    {
        if (portalUID == null)
        	System.out.println("PPRWSPreviewServlet error uid is null");
        else
        {
            try
            {
            	String adapter = portalUID.getAdapter();            	
            	// TODO: Not generic way
            	if (("RemoteFile".equals(adapter)) || ("DeclarativeFile".equals(adapter)))
            	{
            		PPRSettingAdapter aSettingAdapter = PPRSettingAdapter.
        					loadSettingAdapter(portalUID.getAdapter());
            		String server = aSettingAdapter.getValue("Server");
            		String port = aSettingAdapter.getValue("Port");
            		WSRegisterManager aRegisterManager = WSRegisterManager.getRegisterManager(session);
                	SessionToken token = aRegisterManager.
					getSessionToken(portalUID.getAdapter());
	            	// Only the path is URL-encoded, with the platform default charset: an ID "a
	            	// b/c" becomes "a+b%2Fc", while the session id is inserted as it stands.
	            	String previewURL = "http://"+server+":"+port+"/GetPreview?SessionID="+token.getSessionId()+
	    				"&Path="+java.net.URLEncoder.encode(portalUID.getID());
	            	if (previewURL != null)
	            	{
	                    // The session id is left out of the trace
	                    _trace.traceText(COMPONENT_NAME+" by URL=http://"+server+":"+port+
	                    		"/GetPreview?Path="+portalUID.getID());
	                    HttpURLConnection postConnection = 
				   			(HttpURLConnection)new URL(previewURL).openConnection();
	            		System.out.println("connection.getDefaultUseCaches()="+
	            				postConnection.getDefaultUseCaches());
	            		postConnection.setDefaultUseCaches(false);
	            		postConnection.setRequestMethod("GET");
	            		postConnection.connect();
	            		// A 4xx or 5xx status makes getInputStream throw IOException, which is not
	            		// caught here and leaves request.
	            		System.out.println("connection.getResponseCode()="+postConnection.getResponseCode());
	            		// getContentLength gives -1 when the remote server sends no length.
	            		req.setContentLength(postConnection.getContentLength());
	            		req.setContentType(postConnection.getContentType());
	            		// try-with-resources closes both streams, including the client output,
	            		// once copying ends or fails.
	            		try (InputStream in = postConnection.getInputStream(); OutputStream os = req.getOutput())
	            		{
	            			// Copies in 16 KB chunks until read returns -1 at end of stream.
	            			byte[] buffer = new byte[16*1024];
	            			int count;
	            			while ((count = in.read(buffer))>0)
	            				os.write(buffer, 0, count);
	            		}
	            		// Returns so the refusal text below is not appended to the preview.
	            		return;
	            	}
            	}
				// Reached only for adapters other than the two handled above.
				req.setContentType("text/plain");
				req.getOutput().write("Preview does not supported".getBytes());
            }
            catch (CATError e)
            {
            	// Same flattening as in the download servlet: each message on its own line,
            	// walking getFatherError while the cause is a CATError.
            	String strOut = "";
            	Throwable anException = e;
            	while (anException != null)
            	{
            		strOut+= anException.getMessage()+"\n";
            		if (anException instanceof CATError)
            			anException = ((CATError)anException).getFatherError();
            		else
            			anException = null;
            	}
				req.setContentType("text/plain");
            	req.getOutput().write(strOut.getBytes());
            }
        }
    }
}
