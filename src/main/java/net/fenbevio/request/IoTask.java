package net.fenbevio.request;

/** One step of a request that may throw; CallbackRunnable turns a throw into a request error. */
public interface IoTask {
	/**
	 * This may throw any exception. The runner decides whether that fails the upload or the whole
	 * request.
	 */
	void run() throws Exception;
}
