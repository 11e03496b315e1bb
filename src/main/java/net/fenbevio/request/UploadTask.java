/*
 * Streams the request body from the upload provider into the HTTP connection. Mode 1, or any mode
 * but 0, runs first: it reads the body length, sizes the buffer, sets fixed-length or chunked
 * streaming, and then starts a read or rewinds the provider. Mode 0 takes what a read left in
 * session.buffer, writes it to the output channel, and then ends the upload or queues the next
 * read. Both modes end an upload the same way: they close the output channel once through the
 * closed flag, set statusDetail to 13, and queue a MultiAdapter mode 9 on the request executor.
 */
package net.fenbevio.request;

import app.adapter.MultiAdapter;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Locale;

public final class UploadTask implements IoTask {
	public final int mode;
	public final UploadSession session;
	/**
	 * In mode 1, true picks a plain first read over a rewind; in mode 0, it lets an upload of
	 * unknown length finish after this chunk.
	 */
	public final boolean allowEmptyEnd;

	public UploadTask(UploadSession session, boolean allowEmptyEnd, int mode) {
		this.mode = mode;
		this.session = session;
		this.allowEmptyEnd = allowEmptyEnd;
	}

	@Override
	public final void run() throws IOException {
		switch(this.mode) {
		case 0: {
			((Buffer) this.session.buffer).flip();
			long totalBytes = this.session.totalBytes;
			// -1 means the total length is unknown
			if(totalBytes != -1L && totalBytes - this.session.writtenBytes < this.session.buffer.remaining()) {
				this.session.fail(new IllegalArgumentException(String.format(Locale.getDefault(), "Read upload data length %d exceeds expected length %d", Long.valueOf(this.session.writtenBytes + this.session.buffer.remaining()), Long.valueOf(this.session.totalBytes))));
			} else {
				long writtenBefore = this.session.writtenBytes;
				ByteBuffer buffer = this.session.buffer;
				HttpUploadSession httpSession = (HttpUploadSession) this.session;
				int written = 0;
				// write may take only part of the buffer, so it is called until none remains.
				while(buffer.hasRemaining()) {
					written += httpSession.outputChannel.write(buffer);
				}
				httpSession.outputStream.flush();
				long writtenBytes = writtenBefore + written;
				this.session.writtenBytes = writtenBytes;
				long expected = this.session.totalBytes;
				// A known length ends the upload once writtenBytes reaches it, so expected 100
				// with 100 written ends and 60 written reads more; with -1, writtenBytes >= -1
				// always holds, so only allowEmptyEnd decides.
				if(writtenBytes >= expected && (expected != -1L || this.allowEmptyEnd)) {
					if(expected == -1L) {
						if(httpSession.outputChannel != null && httpSession.closed.compareAndSet(false, true)) {
							httpSession.outputChannel.close();
						}
						RequestContext request = httpSession.request;
						request.statusDetail = 13;
						TaskExecutor executor = request.executor;
						MultiAdapter adapter = new MultiAdapter(request, 9);
						executor.execute(new CallbackRunnable(request, adapter, 1));
					} else if(expected == writtenBytes) {
						if(httpSession.outputChannel != null && httpSession.closed.compareAndSet(false, true)) {
							httpSession.outputChannel.close();
						}
						RequestContext request = httpSession.request;
						request.statusDetail = 13;
						TaskExecutor executor = request.executor;
						MultiAdapter adapter = new MultiAdapter(request, 9);
						executor.execute(new CallbackRunnable(request, adapter, 1));
					} else {
						this.session.fail(new IllegalArgumentException(String.format(Locale.getDefault(), "Read upload data length %d exceeds expected length %d", Long.valueOf(this.session.writtenBytes), Long.valueOf(this.session.totalBytes))));
					}
				} else {
					((Buffer) this.session.buffer).clear();
					this.session.readState.set(0);
					this.session.runOnExecutor(new MultiAdapter(this, 7));
				}
			}
			return;
		}
		default: {
			long length = this.session.dataProvider.provider.getLength();
			this.session.totalBytes = length;
			// A zero-length body ends the upload at once, with no buffer, no streaming mode and no
			// read.
			if(length == 0L) {
				HttpUploadSession httpSession = (HttpUploadSession) this.session;
				if(httpSession.outputChannel != null && httpSession.closed.compareAndSet(false, true)) {
					httpSession.outputChannel.close();
				}
				RequestContext request = httpSession.request;
				request.statusDetail = 13;
				TaskExecutor executor = request.executor;
				MultiAdapter adapter = new MultiAdapter(request, 9);
				executor.execute(new CallbackRunnable(request, adapter, 1));
			} else {
				// A known length under 8192 gets a buffer one byte larger than the body, so 100
				// gives 101; -1 and lengths of 8192 or more use 8192.
				if(length > 0L && length < 8192L) {
					this.session.buffer = ByteBuffer.allocateDirect((int) length + 1);
				} else {
					this.session.buffer = ByteBuffer.allocateDirect(8192);
				}
				long totalBytes = this.session.totalBytes;
				HttpUploadSession httpSession = (HttpUploadSession) this.session;
				HttpURLConnection connection = httpSession.connection;
				// Only a positive length fixes the body size; a negative length such as -1 falls
				// through to chunked streaming with 8192-byte chunks.
				if(totalBytes > 0L) {
					connection.setFixedLengthStreamingMode(totalBytes);
				} else {
					connection.setChunkedStreamingMode(8192);
				}
				// On a first attempt the first read starts from a MultiAdapter mode 8 on the user
				// executor; after a redirect, readState is set to 1 and the provider is rewound,
				// so the body can be sent again from its start.
				if(this.allowEmptyEnd) {
					MultiAdapter adapter = new MultiAdapter(this.session, 8);
					RequestContext request = httpSession.request;
					CallbackRunnable callbackRunnable = new CallbackRunnable(request, adapter, 1);
					this.session.userExecutor.execute(callbackRunnable);
				} else {
					this.session.readState.set(1);
					this.session.dataProvider.rewind(this.session);
				}
			}
			return;
		}
		}
	}
}
