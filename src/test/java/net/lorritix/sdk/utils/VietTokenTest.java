package net.lorritix.sdk.utils;

import static org.junit.Assert.*;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import net.lorritix.sdk.server.APIConnector;
import server.GameServer;
import support.Robo;

/** VietID tokens are kept on storage; the last five go with login and app info. */
@RunWith(RobolectricTestRunner.class)
public class VietTokenTest {

	@Test
	public void tokensAreKeptAndTheLastFiveAreSent() throws Exception {
		Robo.server();
		Context context = RuntimeEnvironment.getApplication();

		VietTokenManager.deleteVietIdToken();
		assertEquals(0, VietTokenManager.getVietIdToken().length);
		VietTokenManager.saveVietIdToken("vt27a");
		assertTrue(Arrays.asList(VietTokenManager.getVietIdToken()).contains("vt27a"));
		VietTokenManager.deleteVietIdToken();
		assertEquals(0, VietTokenManager.getVietIdToken().length);

		// six tokens on file: only the last five are sent
		Field path = VietTokenManager.class.getDeclaredField("PATH");
		path.setAccessible(true);
		FileWriter writer = new FileWriter(new File((String) path.get(null), "token.dat"));
		writer.write(" t1 t2 t3 t4\n t5 t6");
		writer.close();
		APIConnector.login(context, "someone27", "secret27");
		APIConnector.getAppInfo(context);
		assertTrue(GameServer.requests.stream().anyMatch(
				r -> r.startsWith("/api/LoginBambooSDK?app_id=lorravo&email=someone27&") && r.contains("&viet_token=t2,t3,t4,t5,t6&")));
		assertTrue(GameServer.requests.stream().anyMatch(r -> r.startsWith("/api/GetAppsInfo?app_key=lorravo&viet_token=t2,t3,t4,t5,t6&")));
		VietTokenManager.deleteVietIdToken();
	}
}
