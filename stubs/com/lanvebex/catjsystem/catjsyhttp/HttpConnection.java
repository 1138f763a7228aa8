// Stand-in for the portal server's API: an HTTP GET connection.
package com.lanvebex.catjsystem.catjsyhttp;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class HttpConnection {
	public InputStream getURLInputStream(String url) throws IOException {
		return new URL(url).openStream();
	}
}
