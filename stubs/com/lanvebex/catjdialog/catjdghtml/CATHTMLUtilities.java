// Stand-in for the portal server's dialog framework: rewrites a "<url>" to go through the dialog proxy
// of the current session (its property CATJDialogProxy.URL), as "<proxy?URL=encoded url>".
package com.lanvebex.catjdialog.catjdghtml;

import com.lanvebex.PPRNBbase.utils.EncodeDecodeString;
import com.lanvebex.catjsystem.CATSession;

public class CATHTMLUtilities {
	public static String convertURL(String wrappedURL) {
		String url = wrappedURL.substring(1, wrappedURL.length() - 1);
		String proxy = (String) CATSession.getCurrentSession().getProperty("CATJDialogProxy.URL");
		return wrappedURL.charAt(0) + proxy + "?URL=" + EncodeDecodeString.encode(url) + wrappedURL.charAt(wrappedURL.length() - 1);
	}
}
