// Stand-in for the ad SDKs' shrunk loaded-ad cache (the SDKs are not served): ads by slot id.
package app.adcache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class AdCache {
    public final Map<Object, Object> ads = new ConcurrentHashMap<>();
}
