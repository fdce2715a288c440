package mobi.lorravo.vn;

import static org.junit.Assert.*;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import net.lorritix.sdk.BamBooSDK;
import net.lorritix.sdk.utils.Utils;
import server.GameServer;
import support.Robo;

/** The launcher activity sets the glue going and the SDK fetches and stores the app info. */
@RunWith(RobolectricTestRunner.class)
public class GameStartTest {

	@Test
	public void launchSetsTheGlueGoingAndStoresTheAppInfo() throws Exception {
		Robo.server();
		// what earlier classes left set is cleared; this launch's requests carry its own areaid
		BamBooSDK.isInitedInfo = false;
		BamBooSDK.readyToPurchase = false;
		StorageList.s_StorageList = null;
		String area = "gameStart-" + System.nanoTime();
		Utils.vSaveUserConfig(RuntimeEnvironment.getApplication(), area, "r2");
		BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();

		assertTrue(activity.getApplication() instanceof GameApplication);
		assertNotNull(StorageList.s_StorageList);
		assertSame(activity, GardeniaHelper.getActivity());
		assertSame(activity, GardeniaAnalyzer.getActivity());
		Field login = GardeniaLogin.class.getDeclaredField("mActivity");
		login.setAccessible(true);
		assertSame(activity, login.get(null));
		assertSame(activity, GardeniaPay.mActivity);
		assertTrue(BamBooSDK.readyToPurchase);
		Robo.waitFor("app info", () -> BamBooSDK.isInitedInfo);
		assertEquals("facebook", Utils.getLoginBig4Param(activity));
		assertEquals(1, Utils.getSubmitStatus(activity));
		assertEquals("NULL", Utils.getWarningTimeMessage(activity));
		// GardeniaLogin and GardeniaPay each set a BamBooSDK going, and each fetches the app info
		Robo.waitFor("two app info requests", () -> {
			synchronized (GameServer.requests) {
				return GameServer.requests.stream().filter(
						r -> r.startsWith("/api/GetAppsInfo?app_key=lorravo") && r.contains("&areaid=" + area + "&"))
						.count() == 2;
			}
		});
	}
}
