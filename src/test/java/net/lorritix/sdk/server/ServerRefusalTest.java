package net.lorritix.sdk.server;

import static org.junit.Assert.*;

import android.content.Context;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import net.lorritix.sdk.utils.JsonParser;
import net.lorritix.sdk.utils.ServiceHelper;
import server.GameServer;
import support.Robo;

/** The server's refusals the login and the API rest on: a wrong password, a call without app_id. */
@RunWith(RobolectricTestRunner.class)
public class ServerRefusalTest {

	@Test
	public void wrongPasswordAndMissingAppIdAreRefusedWithAMessage() throws Exception {
		Robo.server();
		GameServer.otpOnRegister = false;
		Context context = RuntimeEnvironment.getApplication();
		String user = "refused" + System.nanoTime();
		// the password's base64 holds a '+', which the query carries unescaped
		assertEquals(0, APIConnector.registerByMail(context, user, user + "@mail.example", "pw~~~1").getInt("error_code"));

		JSONObject wrong = APIConnector.login(context, user, "pw~~~2");
		assertEquals("error", wrong.getString("status"));
		assertFalse(wrong.getString("message").isEmpty());
		assertEquals("success", APIConnector.login(context, user, "pw~~~1").getString("status"));

		JSONObject get = new JSONObject(ServiceHelper.get("http://gateway.example/api/PayList?access_token=x"));
		JSONObject post = new JsonParser().getJSONFromUrl(API.getPaymentMethod, new ArrayList<NameValuePair>());
		for (JSONObject refused : new JSONObject[] { get, post }) {
			assertEquals("error", refused.getString("status"));
			assertNotEquals(0, refused.getInt("error_code"));
			assertFalse(refused.getString("message").isEmpty());
		}
	}
}
