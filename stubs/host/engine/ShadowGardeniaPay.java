package engine;

import mobi.lorravo.vn.GardeniaPay;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Stand-in for the game engine's side of GardeniaPay's native method: see Engine. */
@Implements(GardeniaPay.class)
public class ShadowGardeniaPay {

	@Implementation
	protected static void native_contactCustomerService() {
		Engine.record("native_contactCustomerService()");
	}
}
