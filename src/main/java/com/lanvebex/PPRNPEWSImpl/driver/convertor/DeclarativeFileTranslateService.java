/*
 * Builds the browser XML open message for a declarative-file document from its portal UID, using
 * the DeclarativeFile adapter's OS setting and the viewer registry. translate reads the settings
 * first, then creates the message from the UID's nickname, full string and type. It then picks one
 * of three forms: a download URL for native viewers, a Builder launch for the catproduct type, or
 * a direct file path for any other type. Progress and the final message go to the trace.
 */
package com.lanvebex.PPRNPEWSImpl.driver.convertor;

import com.lanvebex.PPRNBbase.exception.CATPPRAccessError;
import com.lanvebex.PPRNBbase.exception.TranslateServiceException;
import com.lanvebex.PPRNBbase.interfaces.ITranslateService;
import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.PPRNBbase.utils.EncodeDecodeString;
import com.lanvebex.PPRNBbase.utils.UIDTranslateUtils01;
import com.lanvebex.PPRNBregistry.services.adapter.PPRSettingAdapter;
import com.lanvebex.PPRNBregistry.services.viewer.PPRViewerServices;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.CATTrace;

import java.util.Hashtable;

public class DeclarativeFileTranslateService
  implements ITranslateService {

  //util pour traces
  private static CATTrace _trace = CATTrace.getTrace("DeclarativeFileTranslateService");

  public String getName(){
    return "DeclarativeFileTranslateService";
  }
  
  public int getVersion(){
    return 0;
  }


  /**
   * Effectue la traduction pour une Service Request locale
   * Construit et retourne un message XML pour le client Browser
   * @param inPortalUID   Portal UID de la demande de conversion
   * @return String  message XML resultant
   */
  public String translate(PortalUID inPortalUID) throws TranslateServiceException {
    String os = "NONE";
    String modeStr = "url";

    //Recherche mode de configuration
    try {
      PPRSettingAdapter adapter = PPRSettingAdapter.loadSettingAdapter("DeclarativeFile");
      String valueOS = adapter.getOS();
      if (valueOS != null)
        os = valueOS.toUpperCase();

      String valueMode = adapter.getParameterValue("Mode");
      if (valueMode == null)
        modeStr = "url";
    }
    catch (CATPPRAccessError e) {
      // On a settings error, os keeps NONE.
      e.printStackTrace();
    }
    
    //Recherche des informations associees a l'UID
    Hashtable attributes = inPortalUID.extractParameters();
    // NoName is kept only when the UID has no parameters; if parameters exist but lack Nickname,
    // the nickname becomes null.
    String portalNickname = "NoName";
    if (attributes != null)
      portalNickname = (String) attributes.get("Nickname");

    String portalName = inPortalUID.toString();
    UIDTranslateUtils01 messageXML = new UIDTranslateUtils01(portalNickname, portalName, inPortalUID.getType());
    _trace.println(getName() + " called");
    
    //Session de travail
    CATSession session = CATSession.getCurrentSession();
    //viewer type
    String type = inPortalUID.getType();
    // The type is checked after the message is built, so this error still carries the real
    // nickname and name. inPortalUID must be non-null, since it is dereferenced above.
    if (type == null) {
      messageXML.errorMessage("ErrorRemoteFile_01", "Invalid document identifier");
      return messageXML.getXMLStream();
    }
    // The raw type goes to the registry unshortened, and unlike the remote services there is no OS
    // or DirectAccessDatas check.
    boolean isNativeViewer = PPRViewerServices.isViewerFormatNative(session, type);
    _trace.println("nativeData=" + isNativeViewer);
    if (isNativeViewer) {
      String serverURI = "/";
      String prefixURL = "";
      if (session != null)
      {
          serverURI = session.getEnv().getValue("CATServletRootURI", "/");
          prefixURL = (String) session.getProperty("HTTP.Server");
      }

      // Same layout as buildUrl: prefix, root, then the download path with the encoded UID; no
      // slash is added after the root.
      StringBuffer result = new StringBuffer();
      result.append(prefixURL);
      result.append(serverURI);
      result.append("pprwsdownload/start?PortalUID=");
      result.append(EncodeDecodeString.encode(inPortalUID.toString()));
      messageXML.initWithDefTypeUrl(result.toString());
    } else {
      // Lower-casing makes the match ignore case, so both CATProduct and CATPRODUCT take the
      // Builder branch.
      String type2Open = type.toLowerCase();
      _trace.println("type=" + type2Open);
      //cas on essaye de lire le fichier avec le DMU
      if (type2Open.equals("catproduct")) {
        Hashtable tableAtt = new Hashtable(3);
        PortalUID docUID =
          PortalUID.getPortalUID("File",
                                 inPortalUID.getEnvironment(),
                                 inPortalUID.getID(),
                                 inPortalUID.getType());
        tableAtt.put("source", inPortalUID.getAdapter());
        tableAtt.put("origin", inPortalUID.getEnvironment());
        tableAtt.put("UId", docUID.toString());
        messageXML.initWithDefTypeDMU(os, "Builder", tableAtt);
      } else {
        //other types: direct path without the environment prefix
        String portalEnv = inPortalUID.getEnvironment();
        String portalID = inPortalUID.getID();
        // Example: environment E1 and ID "E1:/data/a.model" give "/data/a.model"; other IDs are
        // passed unchanged.
        if (portalID.startsWith(portalEnv + ":")) {
          portalID = portalID.substring(portalEnv.length() + 1);
        }
        messageXML.initWithDefTypePath(os,portalID);
      }
    }
    String tabString = messageXML.getXMLStream();
    _trace.println("TranslateMessage="+tabString);
    return tabString;
  }
}
