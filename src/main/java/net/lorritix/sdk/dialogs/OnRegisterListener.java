package net.lorritix.sdk.dialogs;

public interface OnRegisterListener {
	void onRegisterSuccessfull(String email, String password);
	void onRegisterFacebook();
}
