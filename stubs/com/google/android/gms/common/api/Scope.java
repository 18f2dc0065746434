// Stand-in for Play services' com.google.android.gms.common.api.Scope: an OAuth scope by name.
package com.google.android.gms.common.api;

public class Scope {
	private final String scopeUri;

	public Scope(String scopeUri) {
		this.scopeUri = scopeUri;
	}
}
