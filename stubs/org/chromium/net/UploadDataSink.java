// Stand-in for Cronet's org.chromium.net.UploadDataSink, which is not served: what an upload data
// provider calls back when a read or a rewind has finished.
package org.chromium.net;

public abstract class UploadDataSink {
    public abstract void onReadSucceeded(boolean finalChunk);

    public abstract void onReadError(Exception exception);

    public abstract void onRewindSucceeded();

    public abstract void onRewindError(Exception exception);
}
