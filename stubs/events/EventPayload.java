/*
 * Stand-in for the analytics SDK's track helper (a Matomo-style tracker, whose SDK is not served):
 * the parameters every event starts from.
 */
package events;

import java.util.LinkedHashMap;
import java.util.Map;

public final class EventPayload {
    final Map<String, String> params = new LinkedHashMap<>();
}
