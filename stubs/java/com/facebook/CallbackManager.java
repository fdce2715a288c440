package com.facebook;

/**
 * Stand-in for the Facebook SDK's CallbackManager (Facebook sign-in is an outside service, served
 * only as an AAR). DialogLogin only creates one; nothing is ever handed to it.
 */
public interface CallbackManager {
	class Factory {
		public static CallbackManager create() {
			return new CallbackManager() {
			};
		}
	}
}
