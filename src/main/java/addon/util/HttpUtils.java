/*
 * Blocking HTTP client for the PDF converter. It sends a GET to the converter's /convert path with
 * the page address as the url parameter, reads the whole body, and returns the body trimmed as the
 * PDF's path on the converter. The converter's base address comes from a system property, which
 * ExtensionTest points at a local server, or from the built-in default.
 */
package addon.util;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class HttpUtils {
	
	private static final String TAG = HttpUtils.class.getSimpleName();
	
	/**
	 * The system property that names another converter address, e.g. http://127.0.0.1:8080.
	 */
	public static final String PROPERTY_CONVERTER_URL = "mypdf.converter.url";
	
	private static final String DEFAULT_CONVERTER_URL = "http://pdfcrowd.com";
	
	/**
	 * Thirty seconds, applied separately to the connect and to each read.
	 */
	private static final int TIMEOUT = 30 * 1000;
	
	private HttpUtils() {
	}
	
	/**
	 * Asks the PDF converter to convert the page. Blocks: call it off the main thread.
	 * @return the path of the converted PDF on the converter's host, or null when the converter
	 * can't be reached or answers an error.
	 */
	public static String getWebConvertPdfUri(String aPageUrl) {
		// The property is read on every call, so setting or clearing it affects the next
		// conversion.
		String converter = System.getProperty(PROPERTY_CONVERTER_URL, DEFAULT_CONVERTER_URL);
		HttpURLConnection connection = null;
		try {
			URL url = new URL(converter + "/convert?url=" + URLEncoder.encode(aPageUrl, "UTF-8"));
			connection = (HttpURLConnection) url.openConnection();
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
			// Any status other than 200 gives null, and getResponseCode is called again only for
			// the log.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Log.e(TAG, "The converter answered " + connection.getResponseCode());
				return null;
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			for (int n; (n = in.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
			}
			in.close();
			// Trimming keeps a trailing newline out of the path. An empty body gives an empty
			// string, not null.
			return out.toString("UTF-8").trim();
		} catch (IOException e) {
			Log.e(TAG, "The converter can't be reached.", e);
			return null;
		} finally {
			// This runs after both returns and after the catch, so the connection is always
			// released.
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
	
}
