/*
 * Translates a remote-file portal UID into the browser XML open message for 2D documents. It also
 * provides getViewerType, which the 3D and declarative services reuse to resolve a registry viewer
 * type. translate validates the UID, resolves the type, reads the RemoteFile adapter's OS and
 * DirectAccessDatas settings, and queries the viewer registry. When direct access ends up NO, only
 * native viewers are served, with a download URL. Otherwise native viewers get the file path, and
 * 2D formats get a Utility launch that carries the path.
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

import java.util.Hashtable;

public class RemoteFileTranslate2DService
implements ITranslateService {

  public String getName(){
    return "RemoteFileTranslate2DService";
  }
  
  public int getVersion(){
    return 0;
  }

  /**
   * Returns the type unchanged unless the registry gives it format type 0 and the part before its
   * first "." is known. Example: "model.v2" unknown and "model" known gives "model"; "a.b.c" only
   * tries "a"; a null type is returned as null.
   */
  public static final String getViewerType(CATSession session, String type){
  	String type2Use = type;
  	if(type!=null){
      int iformatType = PPRViewerServices.getViewerFormatType(session, type);
      if (iformatType == 0) {
        //unknown type: retry with the part before the first "."
        int index = type.indexOf(".");
        if (index != -1) {
          String tmpType = type.substring(0, index);
          // The shortened type is used only if its own lookup returns a non-zero format type, so
          // an unknown type keeps its full name.
          if (PPRViewerServices.getViewerFormatType(session, tmpType) != 0) {
            type2Use = tmpType;
          }
        }
      }
  	}
  	return type2Use;
  }
  
  /**
   * Effectue la traduction pour une Service Request locale
   * Construit et retourne un message XML pour le client Browser
   * @param inPortalUID   Portal UID de la demande de conversion
   * @return String  message XML resultant
   */
  public String translate(PortalUID inPortalUID) throws TranslateServiceException {
    String os = "NONE";
    String DirectAccessDatasStr = "YES";

    // A null UID, or a UID without a type, gets an error message whose three fields are the
    // literal "NULL", before any setting is read.
    if (inPortalUID == null || inPortalUID.getType() == null) {
      UIDTranslateUtils01 messageXML = new UIDTranslateUtils01("NULL","NULL","NULL");
      messageXML.errorMessage("ErrorRemoteFile_01", "Invalid document identifier");
      return messageXML.getXMLStream();
    }
 
    //Recherche de informations associées aux UID
    Hashtable attributes = inPortalUID.extractParameters();
    String portalNickname;
    // When parameters exist but lack Nickname, the nickname is null; without parameters, the UID
    // string minus its parameters is used.
    if (attributes != null)
      portalNickname = (String) attributes.get("Nickname");
    else
      portalNickname = inPortalUID.toStringWithoutParameters();
    
    String portalName = inPortalUID.toString();
    CATSession session = CATSession.getCurrentSession();
    String type = inPortalUID.getType();
    
    //viewer type, possibly shortened to the part before the first "."
    String type2Use = getViewerType(session,type);
    
    //Build translate message
    UIDTranslateUtils01 messageXML = new UIDTranslateUtils01(portalNickname, portalName, type2Use);
    
    //Recherche mode de configuration
    try {
      // The RemoteFile settings are upper-cased; if loading fails, os stays NONE and direct access
      // stays YES.
      PPRSettingAdapter adapter = PPRSettingAdapter.loadSettingAdapter("RemoteFile");
      String valueOS = adapter.getOS();
      if (valueOS != null)
        os = valueOS.toUpperCase();

      String valueDirectAccessDatas = adapter.getParameterValue("DirectAccessDatas");
      if (valueDirectAccessDatas != null)
        DirectAccessDatasStr = valueDirectAccessDatas.toUpperCase();
      else
        DirectAccessDatasStr = "YES";
    }
    catch (CATPPRAccessError e) {
      e.printStackTrace();
    }
    
    //Current OS
    String osName = System.getProperty("os.name");
    System.out.println("os.name=" + osName);
    boolean isNativeViewer = false;
    String formatOS = null;
    int formatType = 0;

    try {
      // formatType is read first here, so if a later call throws, formatType keeps its value while
      // isNativeViewer stays false.
      formatType = PPRViewerServices.getViewerFormatType(session, type2Use);
      formatOS = PPRViewerServices.getViewerFormatOS(session, type2Use);
      isNativeViewer = PPRViewerServices.isViewerFormatNative(session, type2Use);
    } catch (Exception e) {
      e.printStackTrace();
    }

    //unknown format type
    if (formatType == 0) {
      // Format type 0 returns a message that only the constructor has filled, with neither an open
      // instruction nor an error code.
      return messageXML.getXMLStream();
    }

    //Cas ou os est specifie alors il doit correspondre au type demande
    if (os != null && osName != null) {
      String upperOS = osName.toUpperCase();
      // Example: setting UNIX on a server whose os.name contains "Windows", or setting WINDOW on
      // one whose name does not, forces direct access to NO; the default NONE leaves it alone.
      if (os.equals("UNIX") && upperOS.indexOf("WINDOWS") != -1) {
        DirectAccessDatasStr = "NO";
      }
      else if (os.equals("WINDOW") && upperOS.indexOf("WINDOWS") == -1) {
        DirectAccessDatasStr = "NO";
      }
    }
    System.out.println("****DirectAccessDatas=" + DirectAccessDatasStr);

    if (DirectAccessDatasStr.equals("NO")) {
      //translate remote file with URL
      if (!isNativeViewer) {
        // With direct access NO, only a native viewer can open the download URL, so any other
        // viewer gets error 02 at once.
        messageXML.errorMessage("ErrorRemoteFile_02", "Impossible to access to the document");
        return messageXML.getXMLStream();
      }

      String serverURI = "/";
      String prefixURL = "";
      if (session != null)
      {
        serverURI = session.getEnv().getValue("CATServletRootURI", "/");
        prefixURL = (String) session.getProperty("HTTP.Server");
      }

      // Prefix, root and download path are joined with no extra slash; for example, root "/app/"
      // gives "/app/pprwsdownload/start?PortalUID=" and then the encoded UID.
      StringBuffer result = new StringBuffer();
      result.append(prefixURL);
      result.append(serverURI);
      result.append("pprwsdownload/start?PortalUID=");
      result.append(EncodeDecodeString.encode(inPortalUID.toString()));

      messageXML.initWithDefTypeUrl(result.toString());
      return messageXML.getXMLStream();

    }
    else {
      String portalEnv = inPortalUID.getEnvironment();
      String portalID = inPortalUID.getID();
      // Example: environment E1 and ID "E1:/data/a.dwg" give "/data/a.dwg"; an ID without that
      // prefix is used as is.
      if (portalID.startsWith(portalEnv + ":")) {
        portalID = portalID.substring(portalEnv.length() + 1);
      }

      //native viewers read the file path directly, 2D documents go through the DMU
      if(isNativeViewer){
        // Native viewers read the stripped path directly, and no 2D check is made for them.
        messageXML.initWithDefTypePath(os,portalID);
      }
      else if(PPRViewerServices.isViewerFormatType2D(formatType)){
        Hashtable tableAtt = new Hashtable(1);
        // The path is wrapped in double-quote characters and stored under key id.
        tableAtt.put("id", '\"' + portalID + '\"');
        messageXML.initWithDefTypeDMU(os, "Utility", tableAtt);
      }
      else{
        // Non-native formats that are not 2D get error 03 instead of a launch.
        messageXML.errorMessage("ErrorRemoteFile_03", "Document type is not a 2D document");
      }
      return messageXML.getXMLStream();
   }
 }
}
