/*
 * Stand-in for the analytics SDK's event builder (a Matomo-style tracker, whose SDK is not served):
 * an event with a category and a name, sent through a tracker.
 */
package events;

import java.util.LinkedHashMap;
import java.util.Map;

import app.tracking.AnalyticsTracker;

public final class EventRequest {
    private final EventPayload payload;
    private final String category;
    public String eventName;

    public EventRequest(EventPayload payload, String category) {
        this.payload = payload;
        this.category = category;
        this.eventName = category;
    }

    public void send(AnalyticsTracker tracker) {
        Map<String, String> params = new LinkedHashMap<>(payload.params);
        params.put("e_c", category);
        params.put("e_a", eventName);
        tracker.dispatch(params);
    }
}
