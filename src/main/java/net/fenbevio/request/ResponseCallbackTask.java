/*
 * Delivers a final outcome to the user callback, onCanceled for mode 0 and onSucceeded for any
 * other mode, and then calls CallbackBridge.finish on the bridge.
 */
package net.fenbevio.request;

import android.util.Log;

import org.chromium.net.UrlResponseInfo;

public final class ResponseCallbackTask implements Runnable {
	public final int mode;
	public final CallbackBridge callbackBridge;
	public final UrlResponseInfo info;

	public ResponseCallbackTask(CallbackBridge callbackBridge, UrlResponseInfo info, int mode) {
		this.mode = mode;
		this.callbackBridge = callbackBridge;
		this.info = info;
	}

	@Override
	public final void run() {
		CallbackBridge bridge = this.callbackBridge;
		switch(this.mode) {
		case 0:
			try {
				// If the callback throws, finish is skipped and the exception is only logged, so
				// it does not reach the executor running this task.
				bridge.callback.onCanceled(bridge.request, info);
				CallbackBridge.finish(bridge);
			} catch (Exception e) {
				Log.e("x", "Exception in onCanceled method", e);
			}
			return;
		default:
			try {
				bridge.callback.onSucceeded(bridge.request, info);
				CallbackBridge.finish(bridge);
			} catch (Exception e) {
				Log.e("x", "Exception in onSucceeded method", e);
			}
			return;
		}
	}
}
