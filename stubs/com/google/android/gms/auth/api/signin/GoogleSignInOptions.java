// Stand-in for Play services' com.google.android.gms.auth.api.signin.GoogleSignInOptions: the stand-in
// sign-in takes no options, so nothing is kept.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Scope;

public class GoogleSignInOptions {
	public static final GoogleSignInOptions DEFAULT_GAMES_SIGN_IN = new GoogleSignInOptions();

	public static final class Builder {
		public Builder(GoogleSignInOptions options) {
		}

		/**
		 * Scopes are dropped here, unlike Play services.
		 */
		public Builder requestScopes(Scope scope, Scope... scopes) {
			return this;
		}

		public GoogleSignInOptions build() {
			return new GoogleSignInOptions();
		}
	}
}
