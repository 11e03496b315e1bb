// Stand-in for Cronet's org.chromium.net.UploadDataProvider, which is not served: the source of a
// request body, read into the sink's buffer one piece at a time.
package org.chromium.net;

import java.io.Closeable;
import java.io.IOException;
import java.nio.ByteBuffer;

public abstract class UploadDataProvider implements Closeable {
    /** Body length in bytes, or -1 when unknown (sent chunked). */
    public abstract long getLength() throws IOException;

    public abstract void read(UploadDataSink uploadDataSink, ByteBuffer byteBuffer) throws IOException;

    public abstract void rewind(UploadDataSink uploadDataSink) throws IOException;

    @Override
    public void close() throws IOException {
    }
}
