/*
 * Stand-in for the analytics tracker (a Matomo-style tracker, whose SDK is not served): each event
 * is sent on a background thread as one GET of the tracking API to the configured tracker URL.
 */
package app.tracking;

import android.net.Uri;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import network.HttpSender;
import okhttp3.Request;

public final class AnalyticsTracker {
    private final AnalyticsManager manager;
    private final TrackerConfig config;
    private final ExecutorService dispatcher = Executors.newSingleThreadExecutor();

    public AnalyticsTracker(AnalyticsManager manager, TrackerConfig config) {
        this.manager = manager;
        this.config = config;
    }

    /** Queues one hit with the given tracking parameters (e_c, e_a, ...). */
    public void dispatch(Map<String, String> params) {
        Uri.Builder uri = Uri.parse(config.url).buildUpon()
                .appendQueryParameter("idsite", String.valueOf(config.version))
                .appendQueryParameter("rec", "1")
                .appendQueryParameter("apiv", "1")
                .appendQueryParameter("url", config.baseUrl);
        for (Map.Entry<String, String> param : params.entrySet()) {
            uri.appendQueryParameter(param.getKey(), param.getValue());
        }
        Request request = new Request.Builder().url(uri.build().toString()).build();
        dispatcher.execute(() -> {
            try {
                HttpSender.getClient(manager.context).newCall(request).execute().close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }
}
