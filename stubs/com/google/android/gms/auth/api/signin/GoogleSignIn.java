// Stand-in for Play services' com.google.android.gms.auth.api.signin.GoogleSignIn. The signed-in account
// is this stand-in's own state: the sign-in screen's result sets it (the account name from the result's
// "authAccount" extra), silent sign-in answers from it, and signOut clears it.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {

	static GoogleSignInAccount signedInAccount;

	/**
	 * Ignores both arguments; the Play services client follows the given options.
	 */
	public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
		return new GoogleSignInClient();
	}

	/** A null result (the sign-in screen was cancelled) fails; any other signs the account in. */
	public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
		if (data == null)
			return Tasks.forException(new ApiException("12501: sign-in cancelled"));
		signedInAccount = new GoogleSignInAccount(data.getStringExtra("authAccount"));
		return Tasks.forResult(signedInAccount);
	}
}
