package net.fenbevio.request;

import java.nio.ByteBuffer;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;

import org.chromium.net.UploadDataSink;

/**
 * The sink a request body is read into, one buffer at a time. readState is 0 while a read is
 * awaited and 1 while a rewind is awaited.
 */
public abstract class UploadSession extends UploadDataSink {
	public final Executor uploadExecutor;
	public final Executor userExecutor;
	public final DataProviderWrapper dataProvider;
	/**
	 * This says which provider answer is awaited. It is atomic because that answer arrives on
	 * another thread.
	 */
	public final AtomicInteger readState = new AtomicInteger(0);
	public ByteBuffer buffer;
	public long totalBytes;
	/**
	 * Bytes of the body sent so far, out of totalBytes. A rewind sets this back to 0.
	 */
	public long writtenBytes;

	protected UploadSession(Executor uploadExecutor, Executor userExecutor, DataProviderWrapper dataProvider) {
		this.uploadExecutor = uploadExecutor;
		this.userExecutor = userExecutor;
		this.dataProvider = dataProvider;
	}

	/** Ends the upload, and the request, with error. */
	public abstract void fail(Throwable error);

	/** Runs a step that calls the data provider on the upload executor; a throw fails the upload. */
	public void runOnExecutor(final IoTask task) {
		uploadExecutor.execute(() -> {
			try {
				task.run();
			} catch (Throwable e) {
				fail(e);
			}
		});
	}
}
