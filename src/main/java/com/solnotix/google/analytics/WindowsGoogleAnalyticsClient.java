package com.solnotix.google.analytics;

/**
 * Console-only analytics client: every call prints to standard output and sends nothing, so it can
 * stand in where no real tracking service is available.
 */
public class WindowsGoogleAnalyticsClient implements GoogleAnalyticsClient{

	@Override
	public void startSession() {
		System.out.println("Start session.");
	}

	@Override
	public void stopSession() {
		System.out.println("Stop session.");
	}
	
	public void trackLevelFinished(String levelName){
		System.out.println("trackLevelFinished: " + levelName);
	}
	
	public void trackEvent(String category, String action, String label, long value){
		System.out.println("Tracking event with category: " + category + " action: " + action + " label: " + label + " value: " + value);
	}
	
  /**
   * Used to send data about time taken to completing an action.
   * @param category A top level category for these timings, e.g. "app" or "menu"
   * @param durationMillis The duration in milliseconds.
   * @param name A string that can be used to identify the timing. This is often used to provide a specific variable name of possibly slow block of code (e.g. "load"). Optional.
   * @param label An optional string to add more detail to this timing (e.g. "JavaScript"). Optional.
   */
  public void trackTiming(String category, long durationMillis, String name, String label){
	  System.out.println("Tracking timing with category: " + category + " time: " + durationMillis + " name: " + name + " label: " + label);
  }

	
	public void trackPageView(String pageView){
		System.out.println("Tracking pageview: " + pageView);
	}
	
	@Override
	  public void trackException(String description, Throwable cause, boolean fatal) {
	    System.out.println("Exception catched: "+description);
	    // Throws NullPointerException when cause is null, so callers must always pass a throwable.
	    cause.printStackTrace(System.err);
	  }
	
	@Override
	public void dispatch() {
		System.out.println("Dispatching.");
	}
}
