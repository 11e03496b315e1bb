package net.fenbevio.request;

import android.util.Log;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.nio.channels.ReadableByteChannel;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;

import org.chromium.net.CronetException;
import org.chromium.net.UploadDataProvider;
import org.chromium.net.UrlRequest;

/**
 * One HTTP request made with HttpURLConnection. Its state: 0 not started, 1 started, 2 redirect
 * received, 3 awaiting the follow of a redirect, 4 response started, 6 failed, 8 canceled. It is
 * started with transitionState(0, 1, new RequestStep(request, 2)).
 */
public final class RequestContext extends UrlRequest {
	/**
	 * The state changes only through compareAndSet or getAndSet, so two threads can never both
	 * make the same move.
	 */
	public final AtomicInteger state = new AtomicInteger(0);
	public final List<String> urlChain = new ArrayList<>();
	public final Map headers = new HashMap();
	public final String userAgent;
	public final TaskExecutor executor;
	public final CallbackBridge callbackBridge;
	public String currentUrl;
	public String pendingRedirectUrl;
	public String method;
	public UploadDataProvider uploadProvider;
	public Executor uploadExecutor;
	public HttpUploadSession uploadSession;
	public HttpURLConnection connection;
	public ResponseInfo responseInfo;
	public ReadableByteChannel responseChannel;
	public int statusDetail;

	public RequestContext(String url, String userAgent, UrlRequest.Callback callback, Executor callbackExecutor, TaskExecutor executor) {
		this.currentUrl = url;
		this.userAgent = userAgent;
		this.executor = executor;
		this.callbackBridge = new CallbackBridge(this, callback, callbackExecutor);
	}

	/** Moves from state expected to next and then runs afterTransition; nothing happens in any other state. */
	public void transitionState(int expected, int next, Runnable afterTransition) {
		// A step runs at most once per move. A second start, or a start after failure or cancel,
		// finds a different state and does nothing.
		if (state.compareAndSet(expected, next) && afterTransition != null) {
			afterTransition.run();
		}
	}

	/** The request body has been sent: its provider is closed on the upload executor. */
	public void prepareResponse() {
		// The provider is read once into a local, because the lambda runs later on another
		// executor.
		final UploadDataProvider provider = uploadProvider;
		if (provider != null) {
			uploadExecutor.execute(() -> {
				try {
					// A close failure is only logged. The body has already been sent, so the
					// request goes on.
					provider.close();
				} catch (IOException e) {
					Log.e("x", "Exception when closing UploadDataProvider", e);
				}
			});
		}
	}

	/** The first error ends the request: connection and channels are released and the callback hears onFailed. */
	public void reportError(final CronetException error) {
		// Failure is marked before any other work. A second concurrent error then sees 6 and
		// returns.
		int previous = state.getAndSet(6);
		// An error that comes after a cancel (state 8) is dropped too.
		if (previous == 6 || previous == 8) {
			return;
		}
		executor.execute(new RequestStep(this, 0));
		executor.execute(new RequestStep(this, 1));
		// onFailed runs on the callback executor. It gets responseInfo as it stands, which is null
		// if none was set yet.
		callbackBridge.executor.execute(() -> callbackBridge.callback.onFailed(this, responseInfo, error));
	}
}
