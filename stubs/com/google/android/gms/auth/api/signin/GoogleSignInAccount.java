// Stand-in for Play services' com.google.android.gms.auth.api.signin.GoogleSignInAccount: a signed-in account.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
	private final String displayName;

	GoogleSignInAccount(String displayName) {
		this.displayName = displayName;
	}

	public String getDisplayName() {
		return displayName;
	}
}
