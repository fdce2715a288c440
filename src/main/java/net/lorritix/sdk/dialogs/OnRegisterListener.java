/*
 * Registration callbacks: success with accessToken and vietIdToken, or Facebook.
 */
package net.lorritix.sdk.dialogs;

public interface OnRegisterListener {
	void onRegisterSuccessfull(String accessToken, String vietIdToken);
	void onRegisterFacebook();
}
