// Stand-in for Play services' com.google.android.gms.common.api.ApiException: the failure of an API call.
package com.google.android.gms.common.api;

public class ApiException extends Exception {
	/**
	 * Takes a message, where Play services takes a Status.
	 */
	public ApiException(String message) {
		super(message);
	}
}
