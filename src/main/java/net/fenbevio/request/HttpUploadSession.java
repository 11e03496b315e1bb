package net.fenbevio.request;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.nio.channels.WritableByteChannel;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

import app.adapter.MultiAdapter;

import org.chromium.net.UploadDataProvider;

/**
 * Writes the request body to the connection's output stream. Each buffer the provider fills is
 * written by UploadTask mode 0 on the request executor.
 */
public final class HttpUploadSession extends UploadSession {
	public final RequestContext request;
	public final HttpURLConnection connection;
	public final AtomicBoolean closed = new AtomicBoolean(false);
	public OutputStream outputStream;
	public WritableByteChannel outputChannel;

	public HttpUploadSession(RequestContext request, Executor uploadExecutor, Executor executor, HttpURLConnection connection, UploadDataProvider provider) {
		super(uploadExecutor, executor, new DataProviderWrapper(provider));
		this.request = request;
		this.connection = connection;
	}

	@Override
	public void fail(Throwable error) {
		// Any read or rewind failure ends the whole request. reportError acts only for the first
		// error.
		request.reportError(new CallbackFailureException("Exception received from UploadDataProvider", error));
	}

	@Override
	public void onReadSucceeded(boolean finalChunk) {
		// finalChunk tells the write step whether more reads follow. A throw from the write
		// becomes a request error through CallbackRunnable.
		userExecutor.execute(new CallbackRunnable(request, new UploadTask(this, finalChunk, 0), 1));
	}

	@Override
	public void onReadError(Exception exception) {
		fail(exception);
	}

	/** After a rewind the body is read again from its start. */
	@Override
	public void onRewindSucceeded() {
		// The byte count restarts with the body. For example, after 500 bytes were sent and a
		// rewind happens, counting begins again at 0.
		writtenBytes = 0;
		userExecutor.execute(new CallbackRunnable(request, new MultiAdapter(this, 8), 1));
	}

	@Override
	public void onRewindError(Exception exception) {
		fail(exception);
	}
}
