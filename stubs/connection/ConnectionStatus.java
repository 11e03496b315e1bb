// Stand-in for Play services' connection result (not public under this name): the error code, 0 for success,
// that TaskRunner's sign-in (3) and connect (2) branches test and report.
package connection;

import android.app.PendingIntent;

public final class ConnectionStatus {
    public final int errorCode;

    public ConnectionStatus(int errorCode, PendingIntent resolution, String message) {
        this.errorCode = errorCode;
    }
}
