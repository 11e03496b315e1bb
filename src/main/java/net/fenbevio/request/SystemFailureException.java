package net.fenbevio.request;

import org.chromium.net.CronetException;

/** A failure of the request's own network steps. */
public final class SystemFailureException extends CronetException {
	/**
	 * Unlike CallbackFailureException, the cause here comes from the request's own network steps.
	 */
	public SystemFailureException(String message, Throwable cause) {
		super(message, cause);
	}
}
