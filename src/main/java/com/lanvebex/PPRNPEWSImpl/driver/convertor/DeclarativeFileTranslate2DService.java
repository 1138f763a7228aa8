/*
 * Produces the XML translation a viewer uses for a 2D declarative-file document. It checks the
 * UID, derives a display name and viewer type, and starts a UIDTranslateUtils01 whose stream is an
 * error translation until a designation is set. Settings of the "DeclarativeFile" adapter supply
 * the OS and the direct-access flag. Viewer-format queries say whether the format is native and
 * which document type it has. Native formats get a URL designation from
 * DeclarativeFileTranslate3DService.buildUrl, non-native 2D formats with direct access get a DMU
 * designation, and every other case returns an error translation.
 */
package com.lanvebex.PPRNPEWSImpl.driver.convertor;

import com.lanvebex.PPRNBbase.exception.CATPPRAccessError;
import com.lanvebex.PPRNBbase.exception.TranslateServiceException;
import com.lanvebex.PPRNBbase.interfaces.ITranslateService;
import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.PPRNBbase.utils.UIDTranslateUtils01;
import com.lanvebex.PPRNBregistry.services.adapter.PPRSettingAdapter;
import com.lanvebex.PPRNBregistry.services.viewer.PPRViewerServices;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.CATTrace;

import java.util.Hashtable;

/**
 * Translation service for the 2D documents of the Portal DeclarativeFileServices dedicated to Viewer
 */
public class DeclarativeFileTranslate2DService implements ITranslateService {
	/* Trace device */
	private static CATTrace _trace = CATTrace.getTrace("DeclarativeFileTranslateService"); //$NON-NLS-1$
	
	public String getName() {
		return "DeclarativeFileTranslateService"; //$NON-NLS-1$
	}

	public int getVersion() {
		return 0;
	}

	public String translate(PortalUID portalUid) throws TranslateServiceException {
        // Defaults are used when the adapter settings cannot be loaded: OS "NONE" and direct
        // access on.
        String osType = "NONE"; //$NON-NLS-1$
        String directAccess = "YES"; //$NON-NLS-1$
		
        // A null UID or type returns an error translation with "NULL" name, UID and viewer, before
        // any session or settings lookup.
        if ( (portalUid == null) || (portalUid.getType() == null) ){
            UIDTranslateUtils01 utils = new UIDTranslateUtils01("NULL", "NULL", "NULL");
            utils.errorMessage("ErrorRemoteFile_01", "Invalid document identifier");
            return utils.getXMLStream();
        }
		
		// When parameters exist but have no "Nickname" entry, the name passed on is null.
		Hashtable parameters = portalUid.extractParameters();
		String name = null;
		if (parameters != null) {
			name = (String)parameters.get("Nickname"); //$NON-NLS-1$
		} else {
			name = portalUid.toStringWithoutParameters();
		}
		
		String puid = portalUid.toString();
		
		CATSession session = CATSession.getCurrentSession();
		String viewer = RemoteFileTranslate2DService.getViewerType(session, portalUid.getType());
		
		// Initialize the result to error translation output
		UIDTranslateUtils01 utils = new UIDTranslateUtils01(name, puid, viewer);
		// Retrieve adapter information
		try {
			PPRSettingAdapter setting_adapter = PPRSettingAdapter.loadSettingAdapter("DeclarativeFile"); //$NON-NLS-1$
			// The OS is upper-cased, so the comparisons with "UNIX" below ignore case.
			if (setting_adapter.getOS() != null)
				osType = setting_adapter.getOS().toUpperCase();
			// A missing parameter means direct access; other values are upper-cased, so "no"
			// counts as "NO".
			directAccess = setting_adapter.getParameterValue("DirectAccessDatas"); //$NON-NLS-1$
			if (directAccess == null) {
				directAccess = "YES"; //$NON-NLS-1$
			} else {
				directAccess = directAccess.toUpperCase();
			}
		} catch (CATPPRAccessError e) {
			// A settings failure is only printed, and translation goes on with whatever values
			// were set before it.
			e.printStackTrace();
		}
		
		String serverOS = System.getProperty("os.name"); //$NON-NLS-1$
		System.out.println("os.name=" + serverOS); //$NON-NLS-1$
		
		// Retrieve the viewer format
		boolean isNativeFormat = false;
		// The type stays 0 when the viewer queries throw, which leads to the error return below.
		int typeDocument = 0;
		try {
			PPRViewerServices.getViewerFormatOS(session, viewer);
			isNativeFormat = PPRViewerServices.isViewerFormatNative( session, viewer );
			typeDocument = PPRViewerServices.getViewerFormatType(session, viewer);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Return error translation
		if (typeDocument == 0) {
			return utils.getXMLStream(); // Return error translation
		}
		
		// Direct access is switched off when the adapter OS and server OS disagree; for example,
		// adapter OS "UNIX" with os.name "Windows 10" contains "WINDOWS", so directAccess becomes
		// "NO".
		if (osType != null && serverOS != null) { // Check the view DA Policy
			String serverOSup = serverOS.toUpperCase();
			if (osType.equals("UNIX") && serverOSup.indexOf("WINDOWS") != -1) { //$NON-NLS-1$ //$NON-NLS-2$
				directAccess = "NO"; //$NON-NLS-1$
			} else
				if (osType.equals("WINDOW") && serverOSup.indexOf("WINDOWS") == -1) //$NON-NLS-1$ //$NON-NLS-2$
					directAccess = "NO"; //$NON-NLS-1$
		}
		System.out.println ("****DirectAccessDatas=" + directAccess); //$NON-NLS-1$
        // Without direct access only a native format can be served, and only through a URL.
        if (directAccess.equals("NO")) { // Diffuser
            if (!isNativeFormat) { // Error
				utils.errorMessage("ErrorRemoteFile_02", "Impossible to access to the document"); //$NON-NLS-1$ //$NON-NLS-2$
				return utils.getXMLStream(); // Return error translation
			}
            // Construct a Diffuser designation
			String deffusionURL = DeclarativeFileTranslate3DService.buildUrl(CATSession.getCurrentSession(), portalUid);
            utils.initWithDefTypeUrl(deffusionURL);
		} else {
			// With direct access, a native format still uses the URL designation, as in the branch
			// above.
			if (isNativeFormat) {
				// Construct a Diffuser designation
				String deffusionURL = DeclarativeFileTranslate3DService.buildUrl(CATSession.getCurrentSession(), portalUid);
				utils.initWithDefTypeUrl(deffusionURL);
			} else {
				// Check the document type
				if (!PPRViewerServices.isViewerFormatType2D(typeDocument)) {
					utils.errorMessage("ErrorRemoteFile_03", "Document type is not a 2D document"); //$NON-NLS-1$ //$NON-NLS-2$
					return utils.getXMLStream(); // Return error translation
				}
				
				// Construct the UDI
				String environment = portalUid.getEnvironment();
				String uid = portalUid.getID();
				// The environment prefix is stripped; with environment "ENV" and ID "ENV:123" the
				// uid becomes "123".
				if (uid.startsWith(environment + ':'))
					uid = uid.substring(environment.length()+1);

				// Tag the uid document
				Hashtable params = new Hashtable(1);
                // The id is quoted, so uid 123 is stored as "123" with its quotes.
                params.put("id", "\"" + uid + "\""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				// The DMU designation carries the adapter OS, which is "NONE" if the settings
				// failed to load.
				utils.initWithDefTypeDMU(osType, "Utility", params); //$NON-NLS-1$
			}
		}
		// Only reached after a URL or DMU designation has been set on utils.
		return utils.getXMLStream();
	}
}
