package net.lorritix.sdk.server;

import static org.junit.Assert.*;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import net.lorritix.sdk.model.RegisterControlModel;
import net.lorritix.sdk.utils.JSONUtils;
import net.lorritix.sdk.utils.LogDataDB;
import server.GameServer;
import support.Robo;

/** Every APIConnector call leaves rows in LogDataDB; logSend sends today's rows to logload. */
@RunWith(RobolectricTestRunner.class)
public class ApiLogTest {

	@Test
	public void callsAreLoggedAndTodaysRowsAreSent() throws Exception {
		Robo.server();
		Context context = RuntimeEnvironment.getApplication();

		// a row of another day, which logSend leaves out
		ContentValues old = new ContentValues();
		old.put("time", "2001-01-01 10:00:00");
		old.put("url", "http://gateway.example/api/LoginBambooSDK?app_id=lorravo&email=yesterday26");
		LogDataDB db = new LogDataDB(context);
		db.getWritableDatabase().insert("log_data", null, old);
		db.close();
		APIConnector.login(context, "nobody26", "secret26");
		assertEquals("success", APIConnector.PayLogs(context, "lorravo.xu100", "1700000000", "tok26").getString("status"));

		JSONArray rows = new JSONArray(JSONUtils.getLogJsonDataDay(context));
		List<String> seen = new ArrayList<String>();
		for (int i = 0; i < rows.length(); i++) {
			JSONObject row = rows.getJSONObject(i);
			String url = row.getString("url");
			String name = url.contains("LoginBambooSDK?") ? "login" : url.endsWith("/api/PayLogs") ? "paylogs" : null;
			if (name != null) {
				assertTrue(row.getString("time").startsWith(new SimpleDateFormat("yyyy-MM-dd").format(new Date())));
				seen.add(name + row.getString("step") + row.getString("status"));
				if (row.getString("step").equals("2")) {
					assertTrue(row.getString("response"), row.getString("response").contains("\"status\""));
				}
				if (name.equals("paylogs")) {
					assertTrue(row.getString("params").contains("tokenpay=tok26"));
				}
			}
		}
		assertEquals("[login1success, login2success, paylogs1success, paylogs2success]", seen.toString());

		assertNotNull(APIConnector.logSend(context));
		String form = last("/api/logload ");
		String sent = URLDecoder.decode(form, "UTF-8");
		assertEquals(1, form.split("&access_token=").length - 1);
		assertTrue(form.contains("&os_version="));
		assertTrue(sent.contains("LoginBambooSDK?app_id=lorravo&email=nobody26"));
		assertTrue(sent.contains("tokenpay=tok26"));
		assertFalse(sent.contains("yesterday26"));
		assertTrue(sent.contains("date=" + new SimpleDateFormat("yyyy-MM-dd").format(new Date())));
	}

	private static String last(String prefix) {
		String found = null;
		synchronized (GameServer.requests) {
			for (String r : GameServer.requests) {
				if (r.startsWith(prefix)) {
					found = r;
				}
			}
		}
		assertNotNull(prefix, found);
		return found;
	}

	/** Typed values with '+', '/', spaces and braces, and a base64 value longer than one line, reach the server as typed. */
	@Test
	public void typedValuesReachTheServerAsTyped() throws Exception {
		Robo.server();
		Context context = RuntimeEnvironment.getApplication();
		String name = "plus" + System.nanoTime() % 1000000000L;
		// "??>?" is "Pz8+Pw==" in base64: a '+' left unescaped reads as a space
		assertEquals(0, APIConnector.registerByMail(context, name, name + "+a@mail.example", "??>?").getInt("error_code"));
		assertEquals("success", APIConnector.recoverPassword(context, name + "+a@mail.example").getString("status"));
		APIConnector.login(context, name, "??>?");
		String password = Uri.parse("http://x" + last("/api/LoginBambooSDK?")).getQueryParameter("password");
		assertEquals("??>?", new String(java.util.Base64.getMimeDecoder().decode(password), "UTF-8"));

		String longPassword = "a-password-long-enough-to-need-more-than-one-line-of-base64";
		List<RegisterControlModel> form = new ArrayList<RegisterControlModel>();
		String[][] fields = { { "mobile", "0912345678", "0" }, { "username", name + "p", "0" }, { "password", longPassword, "1" } };
		for (String[] f : fields) {
			RegisterControlModel field = new RegisterControlModel(f[0], f[0], 1, Integer.parseInt(f[2]));
			field.setData(f[1]);
			form.add(field);
		}
		assertEquals(0, APIConnector.registerByPhone(context, form).getInt("error_code"));

		assertNotNull(APIConnector.AtmRequest(context, "{\"pack\": \"bank 1\"}", "1"));
	}
}
