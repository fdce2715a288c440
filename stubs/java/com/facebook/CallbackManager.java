package com.facebook;

public interface CallbackManager {
	class Factory {
		public static CallbackManager create() {
			return new CallbackManager() {
			};
		}
	}
}
