/*
 * Callbacks reporting whether registration data checked out or failed.
 */
package net.lorritix.sdk.dialogs;

public interface OnDataRegisterSuccess {
	void checkDataOk();
	void checkDataFail();
}
