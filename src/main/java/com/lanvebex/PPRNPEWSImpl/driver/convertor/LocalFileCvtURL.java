package com.lanvebex.PPRNPEWSImpl.driver.convertor;

import com.lanvebex.PPRNBbase.convertor.ConvertorIF;
import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.PPRNBbase.utils.EncodeDecodeString;
import com.lanvebex.catjsystem.CATSession;

/**
 *  Converts portal UIDs of local files into download URLs or plain UID strings.
 */
public class LocalFileCvtURL
implements ConvertorIF {
  
  /**
   *  Convert the input portalUIDs array into portalURLs.
   *
   *  @param session       current session
   *  @param inPortalUID   an input Portal UID array
   *  @return              resulting String array
   */
  public String[] convertTo(CATSession session, PortalUID inPortalUID[]) {
    // A null input array gives a null result and an empty array an empty one. Each element must be
    // non-null, since toString is called on it.
    String tabURL[] = null;
    if (inPortalUID != null) {

      boolean UrlFormat = false;
      // Only a value equal to "true", ignoring case, enables URL output. A missing or other value
      // returns the UID strings unchanged.
      String valueProp = System.getProperty("LocalFileURLFormatActivated");
      if (valueProp != null)
        UrlFormat = (valueProp.toLowerCase().equals("true"));


      if (UrlFormat) {
        //Portal UID will be converted to a download url
        String serverURI = "/";
        String prefixURL = "";
        // Server prefix and root URI are read once and shared by every URL in the array. Without a
        // session the URLs start with "/".
        if (session != null) {
          serverURI = session.getEnv().getValue("CATServletRootURI", "/");
          prefixURL = (String) session.getProperty("HTTP.Server");
        }

        int length = inPortalUID.length;
        tabURL = new String[length];
        for (int index = 0; index < length; index++) {
          PortalUID currentPortalUID = inPortalUID[index];
          StringBuffer result = new StringBuffer();
          result.append(prefixURL);
          result.append(serverURI);
          result.append("pprwsdownload/start?PortalUID=");
          result.append(EncodeDecodeString.encode(currentPortalUID.toString()));
          tabURL[index] = result.toString();
        }
      } else {
        //Portal UID is given as is
        int length = inPortalUID.length;
        tabURL = new String[length];
        for (int index = 0; index < length; index++) {
          PortalUID currentPortalUID = inPortalUID[index];
          tabURL[index] = currentPortalUID.toString();
        }
      }
    }
    return tabURL;
  }
  
}
