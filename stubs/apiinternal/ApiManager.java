// Stand-in for Play services' internal GoogleApiManager client map (not public API): TaskRunner's connect
// branch (2) looks its client up there.
package apiinternal;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ApiManager {
    public final Map<ApiKey, ClientHolder> clients = new ConcurrentHashMap<>();
}
