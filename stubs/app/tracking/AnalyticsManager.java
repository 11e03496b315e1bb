/*
 * Stand-in for the analytics SDK's entry object (a Matomo-style tracker, whose SDK is not served):
 * one per process, holding the application context.
 */
package app.tracking;

import android.content.Context;

public final class AnalyticsManager {
    private static AnalyticsManager instance;

    public final Context context;

    private AnalyticsManager(Context context) {
        this.context = context;
    }

    public static synchronized AnalyticsManager getInstance(Context context) {
        if (instance == null) {
            instance = new AnalyticsManager(context.getApplicationContext());
        }
        return instance;
    }
}
