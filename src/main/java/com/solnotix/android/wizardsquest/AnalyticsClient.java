/*
 * Implements `GoogleAnalyticsClient` on top of Firebase Analytics. Only level completion is
 * forwarded, as a "level_end" event carrying the level name. Every other tracking and session
 * method does nothing.
 */
package com.solnotix.android.wizardsquest;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.solnotix.google.analytics.GoogleAnalyticsClient;

public class AnalyticsClient implements GoogleAnalyticsClient
{

    /**
     * Fetched once in the constructor, with the launcher as the context, and reused for every
     * event.
     */
    private FirebaseAnalytics mFirebaseAnalytics;

    public AnalyticsClient(AndroidLauncher androidLauncher)
    {
        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(androidLauncher);
    }

    @Override
    public void trackLevelFinished(String log)
    {
        Bundle bundle = new Bundle();
        // The log text is sent unchanged as the "level_name" parameter.
        bundle.putString("level_name", log);
        mFirebaseAnalytics.logEvent("level_end", bundle);
    }

    /**
     * The session, dispatch, exception, event, page-view and timing calls below accept their
     * arguments and drop them.
     */
    @Override
    public void startSession()
    {

    }

    @Override
    public void stopSession()
    {

    }

    @Override
    public void dispatch()
    {

    }

    @Override
    public void trackException(String description, Throwable e, boolean fatal)
    {

    }

    @Override
    public void trackEvent(String category, String action, String label, long value)
    {

    }

    @Override
    public void trackPageView(String url)
    {

    }

    @Override
    public void trackTiming(String intervalName, long timeMs, String title, String request_url)
    {

    }

}
