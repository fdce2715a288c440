/*
 * Plain data for one UserAdapter row: DBRowId keys the AccountDB deletion, and isMoreAccount
 * switches the row to the more-accounts entry.
 */
package net.lorritix.sdk.adapter;

public class UserAdapterItem {
	public String DBRowId;
	public String userEmail;
	public String userAccessToken;
	public boolean isMoreAccount;

	public UserAdapterItem(String DBRowId, String userEmail, String userAccessToken, boolean isMoreAccount) {
		this.DBRowId = DBRowId;
		this.userEmail = userEmail;
		this.userAccessToken = userAccessToken;
		this.isMoreAccount = isMoreAccount;
	}
}
