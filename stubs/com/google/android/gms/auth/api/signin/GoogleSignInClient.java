// Stand-in for Play services' com.google.android.gms.auth.api.signin.GoogleSignInClient, answering from
// GoogleSignIn's stand-in state.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {

	public Intent getSignInIntent() {
		return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
	}

	/**
	 * Answers from in-memory state only, while Play services can silently restore an earlier
	 * sign-in on the device.
	 */
	public Task<GoogleSignInAccount> silentSignIn() {
		if (GoogleSignIn.signedInAccount == null)
			return Tasks.forException(new ApiException("4: sign-in required"));
		return Tasks.forResult(GoogleSignIn.signedInAccount);
	}

	public Task<Void> signOut() {
		GoogleSignIn.signedInAccount = null;
		return Tasks.forResult(null);
	}
}
