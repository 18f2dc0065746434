package com.solnotix.google.analytics;

/**
 * Static holder for the active analytics client. It is never null, because a null client is
 * replaced by the console implementation.
 */
public final class GoogleAnalyticsHandler {

	/**
	 * Set from the start, so getClient() returns a working client even before any setClient call.
	 */
	private static GoogleAnalyticsClient googleAnalyticsClient = new WindowsGoogleAnalyticsClient();

	private GoogleAnalyticsHandler() {}

	public static void setClient(GoogleAnalyticsClient googleAnalyticsClient) {
		if(googleAnalyticsClient == null){
			GoogleAnalyticsHandler.googleAnalyticsClient = new WindowsGoogleAnalyticsClient();
		}else{
			GoogleAnalyticsHandler.googleAnalyticsClient = googleAnalyticsClient;
		}
	}

	public static GoogleAnalyticsClient getClient() {
		return googleAnalyticsClient;
	}

	public static void disposeClient() {
		// Disposing swaps in the console client rather than null, so later tracking calls still
		// have a target.
		setClient(new WindowsGoogleAnalyticsClient());
	}
}
