/*
 * Opens the HTTP connection for the request's current URL, or reopens it on a later hop, then
 * copies the request's headers and method onto it. It then either starts the upload or connects at
 * once. Without an upload provider it connects on this thread and queues a MultiAdapter mode 9 on
 * the request executor. With a provider it creates a new HttpUploadSession on the request and runs
 * a mode 1 UploadTask on it, which sizes and streams the body.
 */
package net.fenbevio.request;

import app.adapter.MultiAdapter;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.Set;

import org.chromium.net.UploadDataProvider;

public final class ConnectionOpener implements IoTask {
	public final RequestContext request;

	public ConnectionOpener(RequestContext request) {
		this.request = request;
	}

	@Override
	public final void run() throws IOException {
		// In state 8 this task returns at once and opens nothing.
		if(this.request.state.get() == 8) {
			return;
		}

		URL url = new URL(this.request.currentUrl);
		// A connection left from an earlier hop is disconnected and cleared first, so the request
		// holds at most one connection.
		HttpURLConnection previous = this.request.connection;
		if(previous != null) {
			previous.disconnect();
			this.request.connection = null;
		}

		this.request.connection = (HttpURLConnection) url.openConnection();
		// Redirects are not followed inside HttpURLConnection, so each hop comes back to the
		// request code, which records it in urlChain and opens it here again.
		this.request.connection.setInstanceFollowRedirects(false);
		// The request's userAgent is added only when the caller set no User-Agent header; it is
		// written into the shared headers map, so later hops already have it.
		if(!this.request.headers.containsKey("User-Agent")) {
			this.request.headers.put("User-Agent", this.request.userAgent);
		}

		for(Map.Entry entry : (Set<Map.Entry>) this.request.headers.entrySet()) {
			this.request.connection.setRequestProperty((String) entry.getKey(), (String) entry.getValue());
		}

		// A null method defaults to GET and is written back to the request.
		if(this.request.method == null) {
			this.request.method = "GET";
		}
		this.request.connection.setRequestMethod(this.request.method);

		UploadDataProvider uploadProvider = this.request.uploadProvider;
		if(uploadProvider != null) {
			this.request.uploadSession = new HttpUploadSession(this.request, this.request.uploadExecutor, this.request.executor, this.request.connection, uploadProvider);
			UploadSession session = this.request.uploadSession;
			// urlChain has one entry only before any redirect was added, so firstAttempt is true
			// on the first hop and false after a redirect; UploadTask uses it to choose between
			// starting a read and rewinding the provider.
			boolean firstAttempt = this.request.urlChain.size() == 1;
			UploadTask uploadTask = new UploadTask(session, firstAttempt, 1);
			session.runOnExecutor(uploadTask);
		} else {
			// statusDetail is 10 while connect blocks and 13 once it returns, the same value the
			// upload path sets when its body is fully sent.
			this.request.statusDetail = 10;
			this.request.connection.connect();
			this.request.statusDetail = 13;
			TaskExecutor executor = this.request.executor;
			MultiAdapter adapter = new MultiAdapter(this.request, 9);
			CallbackRunnable callbackRunnable = new CallbackRunnable(this.request, adapter, 1);
			executor.execute(callbackRunnable);
		}
	}
}
