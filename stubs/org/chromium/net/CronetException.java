// Stand-in for Cronet's org.chromium.net.CronetException, which is not served: the error a request
// reports to its callback.
package org.chromium.net;

import java.io.IOException;

public abstract class CronetException extends IOException {
    protected CronetException(String message, Throwable cause) {
        super(message, cause);
    }
}
