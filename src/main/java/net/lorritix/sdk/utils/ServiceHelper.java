/*
 * Performs a plain GET with APIConnector's connect and read timeouts and reads a 2xx body as UTF-8
 * text.
 */
package net.lorritix.sdk.utils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import net.lorritix.sdk.server.APIConnector;

import org.apache.commons.io.IOUtils;

public class ServiceHelper {

	/** GETs the url: the body as text, or null when the request fails. */
	public static String get(String url) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(APIConnector.TIMEOUT_CONNECTION);
			connection.setReadTimeout(APIConnector.TIMEOUT_SOCKET);
			// Integer division keeps only the status class: 200 and 204 give 2 and pass, while 301
			// or 404 give 3 or 4 and return null unread.
			if (connection.getResponseCode() / 100 != 2) {
				return null;
			}
			InputStream in = connection.getInputStream();
			try {
				return IOUtils.toString(in, "UTF-8");
			} finally {
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
