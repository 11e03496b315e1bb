package net.fenbevio.request;

import org.chromium.net.CronetException;

/** An exception thrown by the request callback or the upload data provider. */
public final class CallbackFailureException extends CronetException {
	/**
	 * The thrown exception is kept as the cause, so onFailed can reach it.
	 */
	public CallbackFailureException(String message, Throwable cause) {
		super(message, cause);
	}
}
