/*
 * Holds the one static PlatformSpecificControls instance the game reaches through getClient. It
 * starts as a console-backed WindowsPlatformSpecificControls, and because null is replaced,
 * getClient never returns null.
 */
package com.solnotix.wizardsquest.platform;

public final class PlatformSpecificControlsHandler {

	private static PlatformSpecificControls googleAnalyticsClient =  new WindowsPlatformSpecificControls();
	
	private PlatformSpecificControlsHandler() {}
	
	public static void setClient(PlatformSpecificControls googleAnalyticsClient) {
		// Passing null installs a fresh desktop instance instead.
		if(googleAnalyticsClient == null){
			PlatformSpecificControlsHandler.googleAnalyticsClient = new WindowsPlatformSpecificControls();
		}else{
			PlatformSpecificControlsHandler.googleAnalyticsClient = googleAnalyticsClient;
		}
	}
	
	public static PlatformSpecificControls getClient() {
		return googleAnalyticsClient;
	}
	
	public static void disposeClient() {
		// Swaps in a new desktop instance, so the sign-in flag and leaderboard maps held by the
		// previous instance are dropped.
		setClient(new WindowsPlatformSpecificControls());
	}
}
