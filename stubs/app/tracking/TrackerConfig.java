/*
 * Stand-in for the analytics tracker's builder (a Matomo-style tracker, whose SDK is not served):
 * the tracker URL, the site id, the tracker name and the base URL of the screens it reports.
 */
package app.tracking;

public final class TrackerConfig {
    public String url;
    public int version;
    public String trackerName;
    public String baseUrl;
}
