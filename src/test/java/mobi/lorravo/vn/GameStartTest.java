package mobi.lorravo.vn;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import net.lorritix.sdk.BamBooSDK;
import net.lorritix.sdk.utils.Utils;
import server.GameServer;
import support.Robo;

/** Job 2: the launcher activity sets the glue going and the SDK fetches and stores the app info. */
@RunWith(RobolectricTestRunner.class)
public class GameStartTest {

	@Test
	public void launchSetsTheGlueGoingAndStoresTheAppInfo() {
		Robo.server();
		BamBooSDK.isInitedInfo = false;
		BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();

		assertTrue(activity.getApplication() instanceof GameApplication);
		assertNotNull(StorageList.s_StorageList);
		assertSame(activity, GardeniaHelper.getActivity());
		assertSame(activity, GardeniaAnalyzer.getActivity());
		assertTrue(BamBooSDK.readyToPurchase);
		Robo.waitFor("app info", () -> BamBooSDK.isInitedInfo);
		assertEquals("facebook", Utils.getLoginBig4Param(activity));
		assertEquals(1, Utils.getSubmitStatus(activity));
		assertEquals("NULL", Utils.getWarningTimeMessage(activity));
		assertTrue(GameServer.requests.stream().anyMatch(r -> r.startsWith("/api/GetAppsInfo?app_key=lorravo")));
	}
}
