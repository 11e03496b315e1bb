package net.fenbevio.request;

import java.util.concurrent.Executor;

import org.chromium.net.UrlRequest;

/** Runs the request callback's methods on the callback executor. */
public final class CallbackBridge {
	public final RequestContext request;
	public final UrlRequest.Callback callback;
	public final Executor executor;

	public CallbackBridge(RequestContext request, UrlRequest.Callback callback, Executor executor) {
		this.request = request;
		this.callback = callback;
		this.executor = executor;
	}

	/** A throw from the task is reported to the request as a callback failure. */
	public void execute(IoTask task) {
		executor.execute(new CallbackRunnable(request, task, 2));
	}

	/** After the last callback the connection and the response channel are released. */
	public static void finish(CallbackBridge bridge) {
		RequestContext request = bridge.request;
		// These are the same two release steps that reportError queues. They run in this order on
		// the request's own executor, not the callback executor.
		request.executor.execute(new RequestStep(request, 0));
		request.executor.execute(new RequestStep(request, 1));
	}
}
