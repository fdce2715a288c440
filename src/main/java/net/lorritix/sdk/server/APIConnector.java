/*
 * Wraps the SDK's server calls as static methods that each return a JSONObject built from the
 * server's reply. The account calls (app info, login, password recovery, registration, code
 * checks, device play, account linking) build a full URL from API and TextUtils helpers plus
 * URL-encoded fields. Each issues a GET through a fresh DefaultHttpClient with 15-second limits,
 * trims wrapping brackets from the body where needed, parses it and returns null on any exception.
 * The payment and log calls instead gather name/value pairs from Utils and AppUtils and hand them
 * with an API URL to one shared JsonParser. Most calls store the reply in LogDataDB, most of those
 * also store a row before sending, and then close the database.
 */
package net.lorritix.sdk.server;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Base64;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.lorritix.sdk.model.RegisterControlModel;
import net.lorritix.sdk.utils.AppUtils;
import net.lorritix.sdk.utils.JSONUtils;
import net.lorritix.sdk.utils.JsonParser;
import net.lorritix.sdk.utils.LogDataDB;
import net.lorritix.sdk.utils.Logger;
import net.lorritix.sdk.utils.TextUtils;
import net.lorritix.sdk.utils.Utils;

import org.apache.commons.io.IOUtils;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONObject;

/**
 * Stateless holder of static calls; the lint suppression covers the SimpleDateFormat that logSend
 * builds with the device's default locale.
 */
@SuppressLint("SimpleDateFormat")
public class APIConnector {
	
	// HTTP Timeout Configuration
	public static final int TIMEOUT_CONNECTION = 15000;
	/**
	 * Milliseconds the socket may wait for data once connected; set alongside the connection
	 * timeout on each new client.
	 */
	public static final int TIMEOUT_SOCKET = 15000;

	/**
	 * One parser instance shared by all pair-based calls; because it is static, concurrent payment
	 * calls use the same object.
	 */
	private static JsonParser jsonParser = new JsonParser();
	/**
	 * Sent as the redirect_uri field by getPaymentMethod only; it is public and mutable, so a
	 * caller can replace the value before that call.
	 */
	public static String redirectUri = "redirect_uri";

	/**
	 * Fetches app info by GET and returns the parsed object, or null when the request, the body
	 * trimming or the parsing throws.
	 */
	public static JSONObject getAppInfo(Context mContext) {
		JSONObject jsonData = null;
		try {
			String apiUrl = API.getAPIAppInfo(mContext);

			apiUrl = apiUrl.trim();

			// Opened before the request, but unlike login no row is written until the reply has
			// been read.
			LogDataDB db = new LogDataDB(mContext);

			// A new client with both 15-second limits is made per call, so no connection state
			// carries over between methods.
			HttpParams httpParameters = new BasicHttpParams();

			HttpConnectionParams.setConnectionTimeout(httpParameters, TIMEOUT_CONNECTION);
			HttpConnectionParams.setSoTimeout(httpParameters, TIMEOUT_SOCKET);
			HttpClient client = new DefaultHttpClient(httpParameters);
			HttpGet request = new HttpGet(apiUrl);
			HttpResponse response = client.execute(request);

			// Reads the whole response entity as text; the HTTP status is not examined, so any
			// body the server sends goes on to trimming and parsing.
			String json = IOUtils.toString(response.getEntity().getContent());
			// Only a URL containing GetAppsInfo has its first and last characters cut, e.g.
			// [{"id":1}] becomes {"id":1}; a body shorter than two characters throws here and the
			// method returns null.
			if(apiUrl.contains("GetAppsInfo")) {
				json = json.substring(1, json.length()-1);
			}
			Logger.e("APPURLLLLLLLLLLLLLLLLLLLL:"+ apiUrl);
			Logger.e(json);

			// The reply row is written with status success whenever a body string exists.
			if (json != null) {
				db.vInsert(apiUrl, apiUrl, "1", "2", "success", json);
			} else {
				db.vInsert(apiUrl, apiUrl, "1", "2", "error", "null");
			}
			db.close();

			// Parsing happens after the database write, so a body that is not a JSON object is
			// still stored before JSONObject throws.
			jsonData = new JSONObject(json);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return jsonData;

	}
	
	
	/**
	 * GETs the URL that API.ChoiNgay builds from the device id; no LogDataDB rows are written for
	 * this call.
	 */
	public static JSONObject ChoiNgay(Context mContext, String DeviceId) {
		JSONObject jsonData = null;
		try {
			String apiUrl = API.ChoiNgay(mContext, DeviceId);

			apiUrl = apiUrl.trim();

			HttpParams httpParameters = new BasicHttpParams();

			HttpConnectionParams.setConnectionTimeout(httpParameters, TIMEOUT_CONNECTION);
			HttpConnectionParams.setSoTimeout(httpParameters, TIMEOUT_SOCKET);
			HttpClient client = new DefaultHttpClient(httpParameters);
			HttpGet request = new HttpGet(apiUrl);
			HttpResponse response = client.execute(request);

			String json = IOUtils.toString(response.getEntity().getContent());
			// Xóa dấu []
			json = json.replace("[", "");
			json = json.replace("]", "");
			Logger.e("CHOI NGAY"+ apiUrl);
			Logger.e("REP TRA VE :"+ json);
			jsonData = new JSONObject(json);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return jsonData;

	}
	
	/**
	 * order_info is URL-encoded, but server_id is appended as given, so it must already be valid
	 * inside a query string.
	 */
	public static JSONObject AtmRequest(Context mContext, String order_info, String server_id) {
		JSONObject jsonData = null;
		try {
			String apiUrl = API.ATMYEUCAU(mContext) + "&order_info="+encodeUTF8(order_info)+ "&server_id=" +server_id;

			apiUrl = apiUrl.trim();

			HttpParams httpParameters = new BasicHttpParams();

			HttpConnectionParams.setConnectionTimeout(httpParameters, TIMEOUT_CONNECTION);
			HttpConnectionParams.setSoTimeout(httpParameters, TIMEOUT_SOCKET);
			HttpClient client = new DefaultHttpClient(httpParameters);
			HttpGet request = new HttpGet(apiUrl);
			HttpResponse response = client.execute(request);

			String json = IOUtils.toString(response.getEntity().getContent());
			// Xóa dấu []
			json = json.replace("[", "");
			json = json.replace("]", "");
			Logger.e("CHOI NGAY"+ apiUrl);
			Logger.e("REP TRA VE :"+ json);
			jsonData = new JSONObject(json);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return jsonData;

	}
	
	/**
	 * Passes all four fields to API.LinkAccount unchanged, so any encoding is left to that
	 * builder; no database rows are written.
	 */
	public static JSONObject LinkAccount(Context mContext, String DeviceId, String UserName, String Password, String Email) {
		JSONObject jsonData = null;
		try {
			String apiUrl = API.LinkAccount(mContext, DeviceId, UserName, Password, Email);

			apiUrl = apiUrl.trim();

			HttpParams httpParameters = new BasicHttpParams();

			HttpConnectionParams.setConnectionTimeout(httpParameters, TIMEOUT_CONNECTION);
			HttpConnectionParams.setSoTimeout(httpParameters, TIMEOUT_SOCKET);
			HttpClient client = new DefaultHttpClient(httpParameters);
			HttpGet request = new HttpGet(apiUrl);
			HttpResponse response = client.execute(request);

			String json = IOUtils.toString(response.getEntity().getContent());
			// Xóa dấu []
			json = json.replace("[", "");
			json = json.replace("]", "");
			Logger.e("CHOI NGAY"+ apiUrl);
			Logger.e("REP TRA VE :"+ json);
			jsonData = new JSONObject(json);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return jsonData;

	}
	

	public static JSONObject login(Context mContext, String email, String password) {
		JSONObject jsonData = null;
		try {
			String apiUrl = API.getAPILogin(mContext, APIConnector.encodeUTF8(email), password);

			apiUrl = apiUrl.trim();

			LogDataDB db = new LogDataDB(mContext);
			// The pre-request row is stored with an empty reply; a second row holding the body
			// follows once the response is read.
			db.vInsert(apiUrl, apiUrl, "1", "1", "success", "");

			HttpParams httpParameters = new BasicHttpParams();

			HttpConnectionParams.setConnectionTimeout(httpParameters, TIMEOUT_CONNECTION);
			HttpConnectionParams.setSoTimeout(httpParameters, TIMEOUT_SOCKET);
			HttpClient client = new DefaultHttpClient(httpParameters);
			HttpGet request = new HttpGet(apiUrl);
			HttpResponse response = client.execute(request);

			String json = IOUtils.toString(response.getEntity().getContent());

			// Xóa dấu []
			json = json.replace("[", "");
			json = json.replace("]", "");

			Logger.e(apiUrl);
			Logger.e(json);

			if (json != null) {
				db.vInsert(apiUrl, apiUrl, "1", "2", "success", json);
			} else {
				db.vInsert(apiUrl, apiUrl, "1", "2", "error", "null");
			}
			db.close();

			jsonData = new JSONObject(json);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return jsonData;

	}
	
	//Check dang nhap
	public static JSONObject loginBig4(Context mContext, String big4AccessToken, String big4Type) {
		JSONObject jsonData = null;
		try {
			// Sends the third-party token and type through API.getAPILoginBig4 without encoding
			// them here.
			String apiUrl = API.getAPILoginBig4(mContext, big4AccessToken, big4Type);

			apiUrl = apiUrl.trim();

			LogDataDB db = new LogDataDB(mContext);
			db.vInsert(apiUrl, apiUrl, "1", "1", "success", "");

			HttpParams httpParameters = new BasicHttpParams();

			HttpConnectionParams.setConnectionTimeout(httpParameters, TIMEOUT_CONNECTION);
			HttpConnectionParams.setSoTimeout(httpParameters, TIMEOUT_SOCKET);
			HttpClient client = new DefaultHttpClient(httpParameters);
			HttpGet request = new HttpGet(apiUrl);
			HttpResponse response = client.execute(request);

			String json = IOUtils.toString(response.getEntity().getContent());
            // Drops the first character and then the last, e.g. [{"ok":1}] becomes {"ok":1};
            // unlike replace, this keeps inner arrays intact. An empty or one-character body
            // throws and the call returns null.
            json = json.substring(1);
            json = json.substring(0, json.length()-1);
			Logger.e("URL FACEBOOK :" + apiUrl);
			Logger.e("REP: "+ json);

			if (json != null) {
				db.vInsert(apiUrl, apiUrl, "1", "2", "success", json);
			} else {
				db.vInsert(apiUrl, apiUrl, "1", "2", "error", "null");
			}
			db.close();

			jsonData = new JSONObject(json);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return jsonData;

	}

	/**
	 * Encodes the email before building the URL, writes a request row and a reply row, and returns
	 * the parsed object or null.
	 */
	public static JSONObject recoverPassword(Context mContext, String email) {
		JSONObject jsonData = null;
		try {
			String apiUrl = API.getAPIRecoverPassword(mContext, APIConnector.encodeUTF8(email));

			apiUrl = apiUrl.trim();
			Log.e("RECOVERY PAS URL :", apiUrl);

			LogDataDB db = new LogDataDB(mContext);
			db.vInsert(apiUrl, apiUrl, "1", "1", "success", "");

			HttpParams httpParameters = new BasicHttpParams();

			HttpConnectionParams.setConnectionTimeout(httpParameters, TIMEOUT_CONNECTION);
			HttpConnectionParams.setSoTimeout(httpParameters, TIMEOUT_SOCKET);
			HttpClient client = new DefaultHttpClient(httpParameters);
			HttpGet request = new HttpGet(apiUrl);
			HttpResponse response = client.execute(request);

			String json = IOUtils.toString(response.getEntity().getContent());
            // Trims one character at each end, so a reply like [{...}] yields {...}; a body that
            // is not wrapped loses the braces of its object and then fails to parse.
            json = json.substring(1);
            json = json.substring(0, json.length()-1);
			Log.e("REP :", json);

			if (json != null) {
				db.vInsert(apiUrl, apiUrl, "1", "2", "success", json);
			} else {
				db.vInsert(apiUrl, apiUrl, "1", "2", "error", "null");
			}
			db.close();

			jsonData = new JSONObject(json);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return jsonData;

	}

	/**
	 * Same flow as recoverPassword, with the user id encoded into the URL that API.LogsInviter
	 * builds.
	 */
	public static JSONObject LogsInviter(Context mContext, String userid) {
		JSONObject jsonData = null;
		try {
			String apiUrl = API.LogsInviter(mContext, APIConnector.encodeUTF8(userid));

			
			apiUrl = apiUrl.trim();
			Log.e("RECOVERY PAS URL :", apiUrl);

			LogDataDB db = new LogDataDB(mContext);
			db.vInsert(apiUrl, apiUrl, "1", "1", "success", "");

			HttpParams httpParameters = new BasicHttpParams();

			HttpConnectionParams.setConnectionTimeout(httpParameters, TIMEOUT_CONNECTION);
			HttpConnectionParams.setSoTimeout(httpParameters, TIMEOUT_SOCKET);
			HttpClient client = new DefaultHttpClient(httpParameters);
			HttpGet request = new HttpGet(apiUrl);
			HttpResponse response = client.execute(request);

			String json = IOUtils.toString(response.getEntity().getContent());
            json = json.substring(1);
            json = json.substring(0, json.length()-1);
			Log.e("REP :", json);

			
			if (json != null) {
				db.vInsert(apiUrl, apiUrl, "1", "2", "success", json);
			} else {
				db.vInsert(apiUrl, apiUrl, "1", "2", "error", "null");
			}
			db.close();

			jsonData = new JSONObject(json);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return jsonData;

	}

	/**
	 * Builds the URL here: the base string, then the app id appended directly, then &-prefixed
	 * fields, each URL-encoded.
	 */
	public static JSONObject registerByMail(Context mContext, String UserName, String Email,
			String Password) {
		JSONObject jsonData = null;
		try {

			String url = API.registerByMail;
			url += TextUtils.getAppId(mContext);
			url += "&username=" + encodeUTF8(UserName);
			url += "&email=" + encodeUTF8(Email);
			// The password is Base64-encoded first; trim drops the trailing newline that DEFAULT
			// mode adds, and the result is then URL-encoded, e.g. abcd to YWJjZA== to
			// YWJjZA%3D%3D.
			url += "&password=" + encodeUTF8(Base64.encodeToString(Password.getBytes(), Base64.DEFAULT).trim());
			LogDataDB db = new LogDataDB(mContext);
			db.vInsert(url, url, "1", "1", "success", "");

			HttpParams httpParameters = new BasicHttpParams();

			HttpConnectionParams.setConnectionTimeout(httpParameters, TIMEOUT_CONNECTION);
			HttpConnectionParams.setSoTimeout(httpParameters, TIMEOUT_SOCKET);
			HttpClient client = new DefaultHttpClient(httpParameters);
			HttpGet request = new HttpGet(url);
			HttpResponse response = client.execute(request);

			String json = IOUtils.toString(response.getEntity().getContent());

            // Same one-character strip at each end as loginBig4.
            json = json.substring(1);
            json = json.substring(0, json.length()-1);
			Logger.e(json);
			if (json != null) {
				db.vInsert(url, url, "1", "2", "success", json);
			} else {
				db.vInsert(url, url, "1", "2", "error", "null");
			}
			db.close();
			jsonData = new JSONObject(json);

		} catch (

		Exception e) {
			e.printStackTrace();
		}

		return jsonData;

	}

	/**
	 * Each control adds one field in list order; an empty list sends only the app id and the
	 * default parameters.
	 */
	public static JSONObject registerByPhone(Context mContext, List<RegisterControlModel> listData) {
		JSONObject jsonData = null;
		try {

			String url = API.registerByPhone;
			url += TextUtils.getAppId(mContext);

			for (int i = 0; i < listData.size(); i++) {
				RegisterControlModel control = listData.get(i);
				if (control.getIsEncodeBase64() == 1) {
					// Flag 1 means Base64 and then URL-encode the data, while any other value only
					// URL-encodes it. Names are inserted raw, e.g. name phone with data 0912 and
					// flag 0 adds &phone=0912.
					url += "&" + control.getName() + "=" + encodeUTF8(Base64.encodeToString(control.getData().getBytes(), Base64.DEFAULT).trim());
				} else {
					url += "&" + control.getName() + "=" + APIConnector.encodeUTF8(control.getData());
				}

			}

			// The default parameters from Utils are concatenated last, after all control fields.
			url += Utils.createDefaultSOAPParams(mContext);

			Log.e("Regiester url", url);
			LogDataDB db = new LogDataDB(mContext);
			db.vInsert(url, url, "1", "1", "success", "");

			HttpParams httpParameters = new BasicHttpParams();

			HttpConnectionParams.setConnectionTimeout(httpParameters, TIMEOUT_CONNECTION);
			HttpConnectionParams.setSoTimeout(httpParameters, TIMEOUT_SOCKET);
			HttpClient client = new DefaultHttpClient(httpParameters);
			HttpGet request = new HttpGet(url);
			HttpResponse response = client.execute(request);

			// This body is parsed as is, with no bracket trimming, so the server must reply with a
			// bare object.
			String json = IOUtils.toString(response.getEntity().getContent());

			Logger.e(url + " : " + json);
			if (json != null) {
				db.vInsert(url, url, "1", "2", "success", json);
			} else {
				db.vInsert(url, url, "1", "2", "error", "null");
			}
			db.close();
			jsonData = new JSONObject(json);

		} catch (

		Exception e) {
			e.printStackTrace();
		}

		return jsonData;

	}

	/**
	 * code is URL-encoded but activeToken is appended raw; the default parameters follow, and the
	 * reply is parsed untrimmed.
	 */
	public static JSONObject varifyCode(Context mContext, String code, String activeToken) {
		JSONObject jsonData = null;
		try {

			String url = API.varifyCode;
			url += TextUtils.getAppId(mContext);
			url += "&code=" + encodeUTF8(code);
			url += "&active_token=" + activeToken;

			url += Utils.createDefaultSOAPParams(mContext);

			Log.e("Regiester url", url);
			LogDataDB db = new LogDataDB(mContext);
			db.vInsert(url, url, "1", "1", "success", "");

			HttpParams httpParameters = new BasicHttpParams();

			HttpConnectionParams.setConnectionTimeout(httpParameters, TIMEOUT_CONNECTION);
			HttpConnectionParams.setSoTimeout(httpParameters, TIMEOUT_SOCKET);
			HttpClient client = new DefaultHttpClient(httpParameters);
			HttpGet request = new HttpGet(url);
			HttpResponse response = client.execute(request);

			String json = IOUtils.toString(response.getEntity().getContent());

			Logger.e(url + " : " + json);
			if (json != null) {
				db.vInsert(url, url, "1", "2", "success", json);
			} else {
				db.vInsert(url, url, "1", "2", "error", "null");
			}
			db.close();
			jsonData = new JSONObject(json);

		} catch (

		Exception e) {
			e.printStackTrace();
		}

		return jsonData;

	}

	/**
	 * Same as varifyCode but against API.confirmOTP, with the token sent as otp_token.
	 */
	public static JSONObject varifyOTPCode(Context mContext, String code, String otpToken) {
		JSONObject jsonData = null;
		try {

			String url = API.confirmOTP;
			url += TextUtils.getAppId(mContext);
			url += "&code=" + encodeUTF8(code);
			url += "&otp_token=" + otpToken;

			url += Utils.createDefaultSOAPParams(mContext);

			Log.e("Regiester url", url);
			LogDataDB db = new LogDataDB(mContext);
			db.vInsert(url, url, "1", "1", "success", "");

			HttpParams httpParameters = new BasicHttpParams();

			HttpConnectionParams.setConnectionTimeout(httpParameters, TIMEOUT_CONNECTION);
			HttpConnectionParams.setSoTimeout(httpParameters, TIMEOUT_SOCKET);
			HttpClient client = new DefaultHttpClient(httpParameters);
			HttpGet request = new HttpGet(url);
			HttpResponse response = client.execute(request);

			String json = IOUtils.toString(response.getEntity().getContent());
			
			Log.e("response:", json);
			if (json != null) {
				db.vInsert(url, url, "1", "2", "success", json);
			} else {
				db.vInsert(url, url, "1", "2", "error", "null");
			}
			db.close();			
			jsonData = new JSONObject(json);
		} catch (

		Exception e) {
			e.printStackTrace();
		}

		return jsonData;

	}

	/**
	 * Form-encodes a string for a query value: spaces become + and reserved characters become %XX,
	 * e.g. a b@c gives a+b%40c. If UTF-8 were unsupported, the input is returned unchanged.
	 */
	static String encodeUTF8(String str) {
		try {
			str = URLEncoder.encode(str, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return str;
	}

	/**
	 * Collects the caller's role and app context into pairs and hands them to the shared parser;
	 * rolename and rolelevel are always sent empty.
	 */
	public static JSONObject getPaymentMethod(Context mContext) {
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("redirect_uri", redirectUri));
		nameValuePairs.add(new BasicNameValuePair("areaid", Utils.getAreaId(mContext)));
		nameValuePairs.add(new BasicNameValuePair("roleid", Utils.getRoleId(mContext)));
		nameValuePairs.add(new BasicNameValuePair("rolename", ""));
		nameValuePairs.add(new BasicNameValuePair("rolelevel", ""));
		nameValuePairs.add(new BasicNameValuePair("gver", AppUtils.getAppversionName(mContext)));
		nameValuePairs.add(new BasicNameValuePair("sdkver", Utils.getSdkVersion(mContext)));
		nameValuePairs.add(new BasicNameValuePair("clientname", Utils.getClientName(mContext)));
		nameValuePairs.add(new BasicNameValuePair("access_token", Utils.getSoapAccessToken(mContext)));
		nameValuePairs.add(new BasicNameValuePair("server_id", Utils.GetServerId(mContext)));
		nameValuePairs.add(new BasicNameValuePair("app_id", Utils.getAppId(mContext)));
		String apiUrl = API.getPaymentMethod;
		Log.e("URLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLL :", apiUrl);
		LogDataDB db = new LogDataDB(mContext);
		// The pair list's toString is stored as the request text, so the row shows every field
		// name and value.
		db.vInsert(apiUrl, nameValuePairs.toString(), "1", "1", "success", "");
		// This method has no try/catch, so any exception raised while collecting fields, calling
		// the parser or logging reaches the caller instead of producing null.
		JSONObject json = jsonParser.getJSONFromUrl(apiUrl, nameValuePairs);
		String responseString = json.toString();
		Logger.e("responseString"+responseString);
		if (responseString != null) {
			db.vInsert(apiUrl, nameValuePairs.toString(), "1", "2", "success", responseString);
		} else {
			db.vInsert(apiUrl, nameValuePairs.toString(), "1", "2", "error", "null");
		}
		db.close();

		return json;
	}

	/**
	 * Sends the card code, serial and type with the shared context fields; device_id_vcc here is
	 * the device name from Utils.
	 */
	public static JSONObject paymentCard(Context mContext, String cardCode, String cardSeri, String cardType) {
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("card_code", cardCode));
		nameValuePairs.add(new BasicNameValuePair("card_seri", cardSeri));
		nameValuePairs.add(new BasicNameValuePair("card_type", cardType));

		nameValuePairs.add(new BasicNameValuePair("extras_id", Utils.GetExtrassID(mContext)));
		nameValuePairs.add(new BasicNameValuePair("server_id", Utils.GetServerId(mContext)));
		nameValuePairs.add(new BasicNameValuePair("app_id", Utils.getAppId(mContext)));
		nameValuePairs.add(new BasicNameValuePair("areaid", Utils.getAreaId(mContext)));
		nameValuePairs.add(new BasicNameValuePair("roleid", Utils.getRoleId(mContext)));
		nameValuePairs.add(new BasicNameValuePair("rolename", ""));
		nameValuePairs.add(new BasicNameValuePair("rolelevel", ""));
		nameValuePairs.add(new BasicNameValuePair("gver", AppUtils.getAppversionName(mContext)));
		nameValuePairs.add(new BasicNameValuePair("sdkver", Utils.getSdkVersion(mContext)));
		nameValuePairs.add(new BasicNameValuePair("clientname", Utils.getClientName(mContext)));
		nameValuePairs.add(new BasicNameValuePair("access_token", Utils.getSoapAccessToken(mContext)));
		nameValuePairs.add(new BasicNameValuePair("device_id_vcc", Utils.getDeviceName()));

		String apiUrl = API.paymentCard;
		Logger.e("URL :"+ apiUrl);
		LogDataDB db = new LogDataDB(mContext);
		db.vInsert(apiUrl, nameValuePairs.toString(), "1", "1", "success", "");
		JSONObject json = jsonParser.getJSONFromUrl(apiUrl, nameValuePairs);
		String responseString = json.toString();
		Logger.e("responseString :"+ responseString);
		if (responseString != null) {
			db.vInsert(apiUrl, nameValuePairs.toString(), "1", "2", "success", responseString);
		} else {
			db.vInsert(apiUrl, nameValuePairs.toString(), "1", "2", "error", "null");
		}
		db.close();

		return json;
	}
	
	
	/**
	 * Same field set as paymentCard, except that order_info replaces the three card fields.
	 */
	public static JSONObject paymentScoin(Context mContext, String orderInfo) {
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("order_info", orderInfo));

		nameValuePairs.add(new BasicNameValuePair("extras_id", Utils.GetExtrassID(mContext)));
		nameValuePairs.add(new BasicNameValuePair("server_id", Utils.GetServerId(mContext)));
		nameValuePairs.add(new BasicNameValuePair("app_id", Utils.getAppId(mContext)));
		nameValuePairs.add(new BasicNameValuePair("areaid", Utils.getAreaId(mContext)));
		nameValuePairs.add(new BasicNameValuePair("roleid", Utils.getRoleId(mContext)));
		nameValuePairs.add(new BasicNameValuePair("rolename", ""));
		nameValuePairs.add(new BasicNameValuePair("rolelevel", ""));
		nameValuePairs.add(new BasicNameValuePair("gver", AppUtils.getAppversionName(mContext)));
		nameValuePairs.add(new BasicNameValuePair("sdkver", Utils.getSdkVersion(mContext)));
		nameValuePairs.add(new BasicNameValuePair("clientname", Utils.getClientName(mContext)));
		nameValuePairs.add(new BasicNameValuePair("access_token", Utils.getSoapAccessToken(mContext)));
		nameValuePairs.add(new BasicNameValuePair("device_id_vcc", Utils.getDeviceName()));

		String apiUrl = API.paymentScoin;
		Logger.e("apiUrl :"+ apiUrl);
		LogDataDB db = new LogDataDB(mContext);
		db.vInsert(apiUrl, nameValuePairs.toString(), "1", "1", "success", "");
		JSONObject json = jsonParser.getJSONFromUrl(apiUrl, nameValuePairs);
		String responseString = json.toString();
		Logger.e("responseString :"+ responseString);
		if (responseString != null) {
			db.vInsert(apiUrl, nameValuePairs.toString(), "1", "2", "success", responseString);
		} else {
			db.vInsert(apiUrl, nameValuePairs.toString(), "1", "2", "error", "null");
		}
		db.close();

		return json;
	}

	/**
	 * Creates an in-app purchase order; device_id_vcc is a fixed literal here, not the device
	 * name.
	 */
	public static JSONObject paymentIAPCreate(Context mContext, String orderInfo) {
		Logger.e(API.paymentIAPCreate);
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("order_info", orderInfo));
		nameValuePairs.add(new BasicNameValuePair("extras_id", Utils.GetExtrassID(mContext)));
		nameValuePairs.add(new BasicNameValuePair("app_id", Utils.getAppId(mContext)));
		nameValuePairs.add(new BasicNameValuePair("server_id", Utils.GetServerId(mContext)));
		nameValuePairs.add(new BasicNameValuePair("areaid", Utils.getAreaId(mContext)));
		nameValuePairs.add(new BasicNameValuePair("roleid", Utils.getRoleId(mContext)));
		nameValuePairs.add(new BasicNameValuePair("rolename", ""));
		nameValuePairs.add(new BasicNameValuePair("rolelevel", ""));
		nameValuePairs.add(new BasicNameValuePair("gver", AppUtils.getAppversionName(mContext)));
		nameValuePairs.add(new BasicNameValuePair("sdkver", Utils.getSdkVersion(mContext)));
		nameValuePairs.add(new BasicNameValuePair("clientname", Utils.getClientName(mContext)));
		nameValuePairs.add(new BasicNameValuePair("access_token", Utils.getSoapAccessToken(mContext)));
		nameValuePairs.add(new BasicNameValuePair("device_id_vcc", "DEVICEINSERDAY"));

		String apiUrl = API.paymentIAPCreate;
		Logger.e("apiUrl :"+ apiUrl);
		LogDataDB db = new LogDataDB(mContext);
		db.vInsert(apiUrl, nameValuePairs.toString(), "1", "1", "success", "");
		JSONObject json = jsonParser.getJSONFromUrl(apiUrl, nameValuePairs);
		String responseString = json.toString();
		Logger.e("responseString :"+ responseString);
		if (responseString != null) {
			db.vInsert(apiUrl, nameValuePairs.toString(), "1", "2", "success", responseString);
		} else {
			db.vInsert(apiUrl, nameValuePairs.toString(), "1", "2", "error", "null");
		}
		db.close();

		return json;
	}

	/**
	 * Adds the caller-supplied time and tokenpay to the order fields; no rolename or rolelevel
	 * pairs are sent.
	 */
	public static JSONObject PayLogs(Context mContext, String orderInfo, String time, String tokenpay) {
		Logger.e(API.PayLogs);
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("order_info", orderInfo));
		nameValuePairs.add(new BasicNameValuePair("extras_id", Utils.GetExtrassID(mContext)));
		nameValuePairs.add(new BasicNameValuePair("server_id", Utils.GetServerId(mContext)));
		nameValuePairs.add(new BasicNameValuePair("app_id", Utils.getAppId(mContext)));
		nameValuePairs.add(new BasicNameValuePair("areaid", Utils.getAreaId(mContext)));
		nameValuePairs.add(new BasicNameValuePair("roleid", Utils.getRoleId(mContext)));
		nameValuePairs.add(new BasicNameValuePair("time", time));
		nameValuePairs.add(new BasicNameValuePair("tokenpay", tokenpay));
		nameValuePairs.add(new BasicNameValuePair("gver", AppUtils.getAppversionName(mContext)));
		nameValuePairs.add(new BasicNameValuePair("sdkver", Utils.getSdkVersion(mContext)));
		nameValuePairs.add(new BasicNameValuePair("clientname", Utils.getClientName(mContext)));
		nameValuePairs.add(new BasicNameValuePair("access_token", Utils.getSoapAccessToken(mContext)));
		nameValuePairs.add(new BasicNameValuePair("device_id_vcc", "DEVICEINSERDAY"));
	
		String apiUrl = API.PayLogs;
		Logger.e("apiUrl :"+ apiUrl);
		LogDataDB db = new LogDataDB(mContext);
		db.vInsert(apiUrl, nameValuePairs.toString(), "1", "1", "success", "");
		JSONObject json = jsonParser.getJSONFromUrl(apiUrl, nameValuePairs);
		String responseString = json.toString();
		Logger.e("responseString :"+ responseString);
		if (responseString != null) {
			db.vInsert(apiUrl, nameValuePairs.toString(), "1", "2", "success", responseString);
		} else {
			db.vInsert(apiUrl, nameValuePairs.toString(), "1", "2", "error", "null");
		}
		db.close();

		return json;
	}
	
	/**
	 * extras_id comes from the caller instead of Utils, and money is always sent as 0.
	 */
	public static JSONObject PayMoney(Context mContext, String orderInfo, String extras_id) {
		Logger.e(API.PayPack);
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("order_info", orderInfo));
		nameValuePairs.add(new BasicNameValuePair("money","0"));
		nameValuePairs.add(new BasicNameValuePair("extras_id", extras_id));
		nameValuePairs.add(new BasicNameValuePair("app_id", Utils.getAppId(mContext)));
		nameValuePairs.add(new BasicNameValuePair("server_id", Utils.GetServerId(mContext)));
		nameValuePairs.add(new BasicNameValuePair("areaid", Utils.getAreaId(mContext)));
		nameValuePairs.add(new BasicNameValuePair("roleid", Utils.getRoleId(mContext)));
		nameValuePairs.add(new BasicNameValuePair("rolename", ""));
		nameValuePairs.add(new BasicNameValuePair("rolelevel", ""));
		nameValuePairs.add(new BasicNameValuePair("gver", AppUtils.getAppversionName(mContext)));
		nameValuePairs.add(new BasicNameValuePair("sdkver", Utils.getSdkVersion(mContext)));
		nameValuePairs.add(new BasicNameValuePair("clientname", Utils.getClientName(mContext)));
		nameValuePairs.add(new BasicNameValuePair("access_token", Utils.getSoapAccessToken(mContext)));
		
		try {
			// md5 is the digest of extras_id joined to a fixed string; if Utils.MD5 throws either
			// checked exception, the pair is left out and the request goes without it.
			nameValuePairs.add(new BasicNameValuePair("md5",Utils.MD5(extras_id+"PAYMENT_SALT_PLACEHOLDER")));
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		String apiUrl = API.PayPack;
		Logger.e("apiUrl :"+ apiUrl);
		LogDataDB db = new LogDataDB(mContext);
		db.vInsert(apiUrl, nameValuePairs.toString(), "1", "1", "success", "");
		JSONObject json = jsonParser.getJSONFromUrl(apiUrl, nameValuePairs);
		String responseString = json.toString();
		Logger.e("responseString :"+ responseString);
		if (responseString != null) {
			db.vInsert(apiUrl, nameValuePairs.toString(), "1", "2", "success", responseString);
		} else {
			db.vInsert(apiUrl, nameValuePairs.toString(), "1", "2", "error", "null");
		}
		db.close();

		return json;
	}

	/**
	 * Sends a store purchase for server checking: JSONUtils builds the receipt field from the
	 * purchase data and signature, and platform is fixed to android.
	 */
	public static JSONObject paymentIAPVerify(Context mContext, String transId, String purchaseData,
			String signature) {
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("platform", "android"));
		nameValuePairs.add(new BasicNameValuePair("trans_id", transId));
		nameValuePairs.add(new BasicNameValuePair("receipt", JSONUtils.getReceiptIAP(mContext, purchaseData, signature)));
		nameValuePairs.add(new BasicNameValuePair("roleid", Utils.getRoleId(mContext)));
		nameValuePairs.add(new BasicNameValuePair("rolename", ""));
		nameValuePairs.add(new BasicNameValuePair("rolelevel", ""));
		nameValuePairs.add(new BasicNameValuePair("gver", AppUtils.getAppversionName(mContext)));
		nameValuePairs.add(new BasicNameValuePair("sdkver", Utils.getSdkVersion(mContext)));
		nameValuePairs.add(new BasicNameValuePair("clientname", Utils.getClientName(mContext)));
		nameValuePairs.add(new BasicNameValuePair("access_token", Utils.getSoapAccessToken(mContext)));
		nameValuePairs.add(new BasicNameValuePair("device_id_vcc", "DEVICEINSERDAY"));
		nameValuePairs.add(new BasicNameValuePair("server_id", Utils.GetServerId(mContext)));
		nameValuePairs.add(new BasicNameValuePair("app_id", Utils.getAppId(mContext)));

		String apiUrl = API.paymentIAPVerify;
		Logger.e("LOG GUI TICKKETLEN SERVER" + apiUrl);
		LogDataDB db = new LogDataDB(mContext);
		db.vInsert(apiUrl, nameValuePairs.toString(), "1", "1", "success", "");
		JSONObject json = jsonParser.getJSONFromUrl(apiUrl, nameValuePairs);
		String responseString = json.toString();
		Logger.e("TRAVE" + responseString);
		if (responseString != null) {
			db.vInsert(apiUrl, nameValuePairs.toString(), "1", "2", "success", responseString);
		} else {
			db.vInsert(apiUrl, nameValuePairs.toString(), "1", "2", "error", "null");
		}
		db.close();

		return json;
	}

	/**
	 * Uploads the day's log data with device details; unlike the other pair-based calls, it writes
	 * no LogDataDB rows.
	 */
	public static JSONObject logSend(Context mContext) {
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("data", JSONUtils.getLogJsonDataDay(mContext)));
		// Formats the current time as yyyy-MM-dd in the device's default time zone.
		nameValuePairs.add(new BasicNameValuePair("date", (new SimpleDateFormat("yyyy-MM-dd")).format(new Date())));
		nameValuePairs.add(new BasicNameValuePair("app_id", Utils.getAppId(mContext)));
		nameValuePairs.add(new BasicNameValuePair("areaid", Utils.getAreaId(mContext)));
		nameValuePairs.add(new BasicNameValuePair("roleid", Utils.getRoleId(mContext)));
		nameValuePairs.add(new BasicNameValuePair("rolename", ""));
		nameValuePairs.add(new BasicNameValuePair("rolelevel", ""));
		nameValuePairs.add(new BasicNameValuePair("gver", AppUtils.getAppversionName(mContext)));
		nameValuePairs.add(new BasicNameValuePair("sdkver", Utils.getSdkVersion(mContext)));
		nameValuePairs.add(new BasicNameValuePair("clientname", Utils.getClientName(mContext)));
		nameValuePairs.add(new BasicNameValuePair("access_token", Utils.getSoapAccessToken(mContext)));
		nameValuePairs.add(new BasicNameValuePair("phone_model", Utils.getDeviceName()));
		nameValuePairs.add(new BasicNameValuePair("os_version", Utils.getOSVersion()));
		nameValuePairs.add(new BasicNameValuePair("device_id_vcc", "DEVICEINSERDAY"));
		String apiUrl = API.logSend;
		// The request is made before logging, and the data shown in the log comes from a second
		// call to getLogJsonDataDay, not from the value that was sent.
		JSONObject json = jsonParser.getJSONFromUrl(apiUrl, nameValuePairs);

		Logger.e("Log send: " + "API = " + apiUrl);
		Logger.e("Log send: " + "Data = " + JSONUtils.getLogJsonDataDay(mContext));
		return json;
	}

}
