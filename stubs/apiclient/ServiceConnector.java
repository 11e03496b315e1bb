// Stand-in for Play services' internal per-API connection of its GoogleApiManager (not public API): only the
// fields and the failure report that TaskRunner's sign-in (3) and connect (2) branches use.
package apiclient;

import connection.ConnectionStatus;

public class ServiceConnector {
    public Object manager;
    public Object apiKey;
    public Object client;
    public boolean serviceRequested;
    public Object accountAccessor;
    public Object scopes;
    public ConnectionStatus failure;

    public void reportConnectionFailure(ConnectionStatus status) {
        failure = status;
    }
}
