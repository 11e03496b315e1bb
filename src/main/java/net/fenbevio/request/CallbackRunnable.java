/*
 * Runs an IoTask and turns any Throwable it throws into an error reported on the request; mode
 * only picks the wrapper: 0 for upload data provider failures, 1 for system errors, and any other
 * value for UrlRequest.Callback failures.
 */
package net.fenbevio.request;

public final class CallbackRunnable implements Runnable {
	public final int mode;
	public final RequestContext request;
	public final IoTask task;

	public CallbackRunnable(RequestContext request, IoTask task, int mode) {
		this.mode = mode;
		this.request = request;
		this.task = task;
	}

	@Override
	public final void run() {
		// Every branch catches Throwable and returns, so nothing the task throws ever leaves run.
		switch(this.mode) {
		case 0:
			try {
				this.task.run();
			} catch (Throwable e) {
				this.request.reportError(new CallbackFailureException("Exception received from UploadDataProvider", e));
			}
			return;
		case 1:
			try {
				this.task.run();
			} catch (Throwable e) {
				this.request.reportError(new SystemFailureException("System error", e));
			}
			return;
		default:
			try {
				this.task.run();
			} catch (Throwable e) {
				this.request.reportError(new CallbackFailureException("Exception received from UrlRequest.Callback", e));
			}
			return;
		}
	}
}
