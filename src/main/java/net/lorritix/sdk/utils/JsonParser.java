/*
 * Sends a form-encoded POST with APIConnector's connection and socket timeouts, then parses the
 * whole UTF-8 reply body as one JSON object.
 */
package net.lorritix.sdk.utils;

import java.util.List;

import net.lorritix.sdk.server.APIConnector;

import org.apache.commons.io.IOUtils;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONObject;

public class JsonParser {

	/** POSTs the pairs as a form: the reply as JSON, an empty object when there is none. */
	public JSONObject getJSONFromUrl(String url, List<NameValuePair> params) {
		// Any failure lands in the catch and gives an empty object, so callers never get an
		// exception and cannot tell a failed request from an empty reply. Failures include a
		// network error, a timeout, a missing entity, and a body that is not a JSON object.
		try {
			HttpParams httpParameters = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, APIConnector.TIMEOUT_CONNECTION);
			HttpConnectionParams.setSoTimeout(httpParameters, APIConnector.TIMEOUT_SOCKET);
			HttpPost request = new HttpPost(url);
			request.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			HttpResponse response = new DefaultHttpClient(httpParameters).execute(request);
			return new JSONObject(IOUtils.toString(response.getEntity().getContent(), "UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
			return new JSONObject();
		}
	}
}
