// Stand-in for the portal server's API: one request to a servlet, with its parameters as they stand in the
// query string, undecoded, and its answer.
package com.lanvebex.catjsystem;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.util.Map;

public class CATServletRequest {
	private final Map<String, String> parameters;
	private final ByteArrayOutputStream output = new ByteArrayOutputStream();
	private String contentType;
	private String redirect;

	public CATServletRequest(Map<String, String> parameters) {
		this.parameters = parameters;
	}

	public String getParameter(String name) {
		return parameters.get(name);
	}

	public void setContentLength(int length) {
	}

	public void setContentType(String type) {
		contentType = type;
	}

	public OutputStream getOutput() {
		return output;
	}

	public void sendRedirect(String url) {
		redirect = url;
	}

	public void sendFullRedirect(String url) {
		redirect = url;
	}

	public String getContentType() {
		return contentType;
	}

	/** The URL the answer redirects to, or null. */
	public String getRedirect() {
		return redirect;
	}

	public byte[] getBody() {
		return output.toByteArray();
	}
}
