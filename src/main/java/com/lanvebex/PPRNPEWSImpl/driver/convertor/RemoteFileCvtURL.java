/*
 * Converts an array of portal UIDs into strings for a client. Each string is either a download URL
 * or the UID's plain string form, and the URLFormatActivated system property decides which.
 */
package com.lanvebex.PPRNPEWSImpl.driver.convertor;

import com.lanvebex.PPRNBbase.convertor.ConvertorIF;
import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.PPRNBbase.utils.EncodeDecodeString;
import com.lanvebex.catjsystem.CATSession;

public class RemoteFileCvtURL
implements ConvertorIF {

  /**
   *  Convert the input portalUIDs array into portalURLs.
   *
   *  @param session       current session
   *  @param inPortalUID   an input Portal UID array
   *  @return              resulting String array
   */
  public String[] convertTo(CATSession session, PortalUID inPortalUID[]) {
    // A null input array returns null rather than an empty array; an empty array returns an empty
    // array.
    String tabURL[] = null;
    if (inPortalUID != null) {

      boolean UrlFormat = false;
      // Only the value true, ignoring case (for example TRUE), enables URL format; an absent
      // property or any other value keeps plain strings.
      String valueProp = System.getProperty("URLFormatActivated");
      if (valueProp != null)
        UrlFormat = (valueProp.toLowerCase().equals("true"));

      if (UrlFormat) {
        String serverURI = "/";
        String prefixURL = "";
        if (session != null)
        {
            serverURI = session.getEnv().getValue("CATServletRootURI", "/");
            prefixURL = (String) session.getProperty("HTTP.Server");
        }

        // Each output index matches its input index; a null element makes toString throw a
        // NullPointerException.
        int longs = inPortalUID.length;
        tabURL = new String[longs];
        for (int i = 0;i < longs;i++) {
          PortalUID docUID = inPortalUID[i];
          StringBuffer result = new StringBuffer();
          // Example: prefix P and root "/app/" give "P/app/pprwsdownload/start?PortalUID=" plus
          // the encoded UID; without a session, the prefix is empty and the root is "/".
          result.append(prefixURL);
          result.append(serverURI);
          result.append("pprwsdownload/start?PortalUID=");
          result.append(EncodeDecodeString.encode(docUID.toString()));
    
          tabURL[i] = result.toString();
        }
      } else {
        //Portal UID is given as is
        int longs = inPortalUID.length;
        tabURL = new String[longs];
        for (int i = 0;i < longs;i++) {
          PortalUID docUID = inPortalUID[i];
          tabURL[i] = docUID.toString();
        }
      }
    }
    return tabURL;
  }
  
}
