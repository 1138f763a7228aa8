// Stand-in for the portal server's API: the portal's viewer formats, read from PPRViewerFormats.properties
// beside this class: type = flags (1 2D, 2 3D, 4 opened through the Builder), native or not, OS.
package com.lanvebex.PPRNBregistry.services.viewer;

import com.lanvebex.catjsystem.CATSession;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class PPRViewerServices {
	private static final Properties formats = new Properties();

	static {
		try (InputStream in = PPRViewerServices.class.getResourceAsStream("PPRViewerFormats.properties")) {
			formats.load(in);
		} catch (IOException e) {
			throw new IllegalStateException("Cannot read the viewer formats", e);
		}
	}

	/** The format of the type: [flags, native, OS], or null when the type is unknown. */
	private static String[] format(String type) {
		String format = type == null ? null : formats.getProperty(type.toLowerCase());
		return format == null ? null : format.split(",");
	}

	/** The flags of the type, 0 when it is unknown. */
	public static int getViewerFormatType(CATSession session, String type) {
		String[] format = format(type);
		return format == null ? 0 : Integer.parseInt(format[0]);
	}

	public static boolean isViewerFormatNative(CATSession session, String type) {
		String[] format = format(type);
		return format != null && format[1].equals("native");
	}

	public static String getViewerFormatOS(CATSession session, String type) {
		String[] format = format(type);
		return format == null ? null : format[2];
	}

	public static boolean isViewerFormatType2D(int formatType) {
		return (formatType & 1) != 0;
	}

	public static boolean isViewerFormatType3D(int formatType) {
		return (formatType & 2) != 0;
	}
}
