/*
 * Runs one lifecycle step of a request, chosen by mode. Mode 0 closes the upload output channel
 * and disconnects, and mode 1 closes the response channel. Mode 2 opens the first connection, and
 * any other mode follows the pending redirect. Opening is always posted to the request executor as
 * a ConnectionOpener inside a mode 1 CallbackRunnable, so a failure to open is reported on the
 * request as a system error.
 */
package net.fenbevio.request;

import android.util.Log;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.nio.channels.Channel;

public final class RequestStep implements Runnable {
	public final int mode;
	public final RequestContext request;

	public RequestStep(RequestContext request, int mode) {
		this.mode = mode;
		this.request = request;
	}

	@Override
	public final void run() {
		switch(this.mode) {
		case 0: {
			HttpUploadSession uploadSession = request.uploadSession;
			if(uploadSession != null) {
				try {
					// The compareAndSet on closed closes the channel at most once, even though
					// UploadTask uses the same flag when it finishes the body.
					if(uploadSession.outputChannel != null && uploadSession.closed.compareAndSet(false, true)) {
						uploadSession.outputChannel.close();
					}
				} catch (IOException e) {
					// A close failure is only logged, so the connection below is still
					// disconnected.
					Log.e("x", "Exception when closing OutputChannel", e);
				}
			}

			HttpURLConnection connection = request.connection;
			if(connection != null) {
				connection.disconnect();
				request.connection = null;
			}
			return;
		}
		case 1: {
			Channel channel = request.responseChannel;
			if(channel != null) {
				try {
					channel.close();
				} catch (IOException e) {
					e.printStackTrace();
				}

				// The field is cleared only when a channel was there; a close failure is printed
				// and the field is still cleared.
				request.responseChannel = null;
			}
			return;
		}
		case 2: {
			// The first URL is added to urlChain before opening, so the chain has size 1 on the
			// first attempt.
			request.urlChain.add(request.currentUrl);
			ConnectionOpener opener = new ConnectionOpener(request);
			CallbackRunnable callbackRunnable = new CallbackRunnable(request, opener, 1);
			request.executor.execute(callbackRunnable);
			return;
		}
		default: {
			// The redirect target becomes the current URL, and pendingRedirectUrl is cleared so
			// the same target is not taken up twice.
			request.currentUrl = request.pendingRedirectUrl;
			request.pendingRedirectUrl = null;
			ConnectionOpener opener = new ConnectionOpener(request);
			CallbackRunnable callbackRunnable = new CallbackRunnable(request, opener, 1);
			request.executor.execute(callbackRunnable);
			return;
		}
		}
	}
}
