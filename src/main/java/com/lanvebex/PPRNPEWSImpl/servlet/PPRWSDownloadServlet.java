/*
 * Serves a portal object named by a PortalUID. The request carries "PortalUID" or, failing that,
 * "URL": a URL in UID format is treated like a PortalUID, and other URLs are redirected only when
 * they stay on this portal. For a UID, the adapter's document model either yields a URL to
 * redirect to or returns the file bytes, written with a content type chosen from the UID
 * extension. A CATError chain is written back as plain text.
 */
package com.lanvebex.PPRNPEWSImpl.servlet;

import com.lanvebex.PPRNBbase.interfaces.PPRDocumentFileOpenIF;
import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.PPRNBbase.utils.EncodeDecodeString;
import com.lanvebex.PPRNBregistry.services.document.PPRDocumentServices;
import com.lanvebex.catjdialog.catjdghtml.CATHTMLUtilities;
import com.lanvebex.catjsystem.CATError;
import com.lanvebex.catjsystem.CATServlet;
import com.lanvebex.catjsystem.CATServletRequest;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Portal object file download servlet.
 */
public class PPRWSDownloadServlet extends CATServlet
{
    // Logging
    private static CATIMonitor _trace = CATMonitorManager.get("PPRNPEWSImpl");

    /**
     * Creates a Download servlet instance.
     */
    public PPRWSDownloadServlet()
    {
        super();
    }

    /**
     * Treats an incoming HTTP request.
     */
    public void request(
        String name,
        CATSession session,
        CATServletRequest req)
        throws IOException
    {
        // Récupération des paramètres de l'URL
        String s_portalUID = req.getParameter("PortalUID");
        if (_trace.isTracing(1))
            _trace.traceText("PPRWSDownloadServlet s_portalUID="+s_portalUID);
        // PortalUID wins; URL is read only when it is absent, and with neither, nothing is
        // written.
        if (s_portalUID == null)
        {
        	String s_url = req.getParameter("URL");
        	if (s_url != null)
        	{
        		s_url = EncodeDecodeString.decode(s_url);
                if (_trace.isTracing(1))
                    _trace.traceText(">>>>>>>>>>><<<<<<<<<, PPRWSDownloadServlet s_url="+s_url);
            	// After decoding, the URL value may itself be a UID.
            	if (PortalUID.isUIDFormat(s_url))
            	{
                    extractFromPortalUID(session,PortalUID.getPortalUID(s_url),req);
            	}
            	else if ((s_url.startsWith("/") && !s_url.startsWith("//") && !s_url.startsWith("/\\"))
            			|| s_url.startsWith(session.getProperty("HTTP.Server") + "/"))
            	{
            		// Only to a page of this portal
            		req.sendRedirect(s_url);
            	}
        	}
        }
        else
        	extractFromPortalUID(session,PortalUID.getPortalUID(
        			EncodeDecodeString.decode(s_portalUID)),
        			req);
    }

    private void extractFromPortalUID(CATSession session,
            PortalUID portalUID,CATServletRequest req)
    throws IOException
    {
        // Reported with traceText whether or not tracing is on.
        if (portalUID == null)
        	_trace.traceText("PPRWSDownloadServlet error uid is null");
        else
        {
            try
            {
            	String adapter = portalUID.getAdapter();
				// The model must implement PPRDocumentFileOpenIF for this cast to succeed; only
				// CATError is caught below.
				PPRDocumentFileOpenIF docModel = (PPRDocumentFileOpenIF)PPRDocumentServices.
						getDocumentFileOpenModel(session,adapter);
                if (_trace.isTracing(1))
                    _trace.traceText("PPRWSDownloadServlet docModel="+docModel);
				if (docModel == null)
                    return;

            	// useURL is called even for the adapter named on the right, since it is evaluated
            	// first.
            	if (docModel.useURL(session, portalUID) ||
            			"ENOVIA".equals(adapter))
            	{
            		// Get URL (by ENOVIA)
            		String url = docModel.getDocumentURL(session, portalUID);
                    if (_trace.isTracing(1))
                        _trace.traceText("PPRWSDownloadServlet by URL="+url);
                    if (url == null)
                            return;
                    // With a proxy URL set, the URL is wrapped in angle brackets for convertURL,
                    // and the substring then drops the first and last characters, the brackets
                    // added here.
                    if (session.getProperty("CATJDialogProxy.URL") != null)
                    {
                    	url = CATHTMLUtilities.convertURL("<"+url+">");
                    	url = url.substring(1,url.length()-1);
                    }
            		req.sendFullRedirect(url);
            	}
            	else
            	{
            		//  Get Stream
            		byte[] datas = docModel.getDocumentStream(session, portalUID, null);
            		if (datas != null)
            		{
                        if (_trace.isTracing(1))
                            _trace.traceText("PPRWSDownloadServlet size="+datas.length);
            			// Length is set before the type and the body.
            			req.setContentLength(datas.length);
                        String extension = portalUID.getExtension();            		
                        // The extension is lowercased, so "PDF" gives application/pdf; xml and txt
                        // match by prefix, so "xmlx" gives text/xml; an unknown or null extension
                        // leaves the type unset.
                        if(null != extension)
                        {
                            extension = extension.toLowerCase();
                            if(extension.equals("xls"))
                                req.setContentType("application/vnd.ms-excel");
                            else if(extension.equals("ppt"))
                                req.setContentType("application/vnd.ms-powerpoint");
                            else if(extension.equals("doc"))
                                req.setContentType("application/msword");
                            else if(extension.equals("gif"))
                                req.setContentType("image/gif");
                            else if(extension.equals("pdf"))
                                req.setContentType("application/pdf");
                            else if(extension.equals("html"))
                                req.setContentType("text/html");
                            else if(extension.equals("htm"))
                                req.setContentType("text/html");
                            else if(extension.equals("mht"))
                                req.setContentType("message/rfc822");
                            else if(extension.equals("tiff"))
                                req.setContentType("image/tiff");
                            else if(extension.equals("tif"))
                                req.setContentType("image/tiff");
                            else if(extension.equals("bmp"))
                                req.setContentType("image/bmp");
                            else if(extension.equals("jpg"))
                                req.setContentType("image/jpeg");
                            else if(extension.startsWith("xml"))
                                req.setContentType("text/xml");
                            else if(extension.startsWith("txt"))
                                req.setContentType("text/plain");
                        }
            			OutputStream outputStream = req.getOutput();
            			outputStream.write(datas);
            		}
            		else
                        _trace.traceText("PPRWSDownloadServlet error datas is null for "+portalUID);
            	}
            }
            catch (CATError e)
            {
            	// Walks the getFatherError chain, one message per line; a cause that is not a
            	// CATError adds its message and ends the walk.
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
                // Traced after the message is written, so the client gets the text even with
                // tracing off.
                _trace.traceException("PPRWSDownloadServlet.extractFromPortalUID("+portalUID+")", e);
            }
        }
    }
}
