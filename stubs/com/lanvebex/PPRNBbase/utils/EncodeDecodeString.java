// Stand-in for the portal server's API: URL encoding of strings (UTF-8).
package com.lanvebex.PPRNBbase.utils;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class EncodeDecodeString {
	public static String encode(String text) {
		return URLEncoder.encode(text, StandardCharsets.UTF_8);
	}

	/** The decoded text; null stays null. */
	public static String decode(String text) {
		return text == null ? null : URLDecoder.decode(text, StandardCharsets.UTF_8);
	}
}
