/*
 * Declares every analytics call the game makes: session start and stop, finished levels, events,
 * timings, page views and exceptions, plus dispatch. Callers reach the active implementation
 * through GoogleAnalyticsHandler.
 */
package com.solnotix.google.analytics;

/**
 * Analytics the game reports to; GoogleAnalyticsHandler holds the current implementation.
 */
public interface GoogleAnalyticsClient {
	public void startSession();
	public void stopSession();
	public void trackLevelFinished(String levelName);
	public void trackEvent(String category, String action, String label, long value);
	public void trackTiming(String category, long durationMillis, String name, String label);
	public void trackPageView(String pageView);
	public void trackException(String description, Throwable cause, boolean fatal);
	public void dispatch();
}
