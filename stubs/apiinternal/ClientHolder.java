// Stand-in for Play services' internal holder of one connected API client (not public API): only the
// connection failure report TaskRunner's connect branch (2) calls.
package apiinternal;

import connection.ConnectionStatus;

public class ClientHolder {
    public ConnectionStatus failure;

    public void onConnectionFailed(ConnectionStatus status, Exception cause) {
        failure = status;
    }
}
