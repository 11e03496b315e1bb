package net.fenbevio.request;

import java.io.IOException;
import java.nio.ByteBuffer;

import org.chromium.net.UploadDataProvider;

/** The request's upload data provider as the upload session calls it. */
public final class DataProviderWrapper {
	public final UploadDataProvider provider;

	public DataProviderWrapper(UploadDataProvider provider) {
		this.provider = provider;
	}

	/**
	 * The session is the sink the provider answers: onReadSucceeded or onReadError.
	 */
	public void read(UploadSession session, ByteBuffer buffer) throws IOException {
		provider.read(session, buffer);
	}

	/**
	 * This is answered through onRewindSucceeded or onRewindError.
	 */
	public void rewind(UploadSession session) throws IOException {
		provider.rewind(session);
	}
}
