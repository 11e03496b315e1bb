// Stand-in for Cronet's org.chromium.net.UrlResponseInfo, which is not served: what a response
// reports to the request callback.
package org.chromium.net;

public abstract class UrlResponseInfo {
    public abstract int getHttpStatusCode();
}
