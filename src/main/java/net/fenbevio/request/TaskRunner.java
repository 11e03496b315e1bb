package net.fenbevio.request;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.android.gms.appset.AppSetIdInfo;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.IOException;
import java.net.URI;
import java.util.UUID;
import java.util.concurrent.Callable;

import kotlin.Unit;

import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.android.HandlerDispatcher;

/**
 * Runs one of many actions chosen by mode. The types of owner and payload depend on the mode.
 */
public final class TaskRunner implements Runnable {
	public final int mode;
	public final Object owner;
	public Object payload;

	public TaskRunner(final int mode, final Object owner, final Object payload) {
		this.mode = mode;
		this.owner = owner;
		this.payload = payload;
	}

	/**
	 * Takes its arguments in a different order from the other constructor, and flag is ignored.
	 */
	public TaskRunner(final Object payload, final Object owner, final int mode, final boolean flag) {
		this.mode = mode;
		this.payload = payload;
		this.owner = owner;
	}

	/** Stores now as the last use of the app set ID. */
	private static void markUsed(Context context) throws IOException {
		if (!context.getSharedPreferences("app_set_id_storage", 0).edit().putLong("app_set_id_last_used_time", System.currentTimeMillis())
				.commit()) {
			throw new IOException("Failed to store the app set ID last used time.");
		}
	}

	@Override
	public final void run() {
		switch (this.mode) {
			case 9: {
				final Context payloadObj = (Context) this.payload;
				final Context context = (Context) payloadObj;
				String s = context.getSharedPreferences("app_set_id_storage", 0).getString("app_set_id", (String) null);
				long long1 = ((Context) payloadObj).getSharedPreferences("app_set_id_storage", 0).getLong("app_set_id_last_used_time", -1L);
				long long2;
				// 33696000000 ms is 390 days after the last use. When the ID was never used (-1),
				// the limit stays -1, so a new ID is made.
				if (long1 != -1L) {
					long2 = long1 + 33696000000L;
				} else {
					long2 = -1L;
				}
				TaskCompletionSource ownerObj = (TaskCompletionSource) this.owner;

				// A stored ID is reused only inside that window, and its last-used time is
				// refreshed.
				if (s != null && System.currentTimeMillis() <= long2) {
					try {
						markUsed(context);
					} catch (IOException e) {
						ownerObj.setException(e);
						return;
					}
				} else {
					s = UUID.randomUUID().toString();
					try {
						// commit writes synchronously and returns false on failure. That failure
						// fails the task, so an ID that was not stored is never returned.
						if (!context.getSharedPreferences("app_set_id_storage", 0).edit().putString("app_set_id", s)
								.commit()) {
							final String packageName = String.valueOf(context.getPackageName());
							Log.e("AppSet",
									(packageName.length() != 0) ? "Failed to store app set ID generated for App ".concat(packageName)
									: new String("Failed to store app set ID generated for App "));
							throw new IOException("Failed to store the app set ID.");
						}
						markUsed(context);
						final SharedPreferences sharedPreferences = context.getSharedPreferences("app_set_id_storage", 0);
						final long currentTimeMillis = System.currentTimeMillis();
						if (!sharedPreferences.edit().putLong("app_set_id_creation_time", currentTimeMillis)
								.commit()) {
							final String packageName2 = String.valueOf(context.getPackageName());
							Log.e("AppSet",
									(packageName2.length() != 0) ? "Failed to store app set ID creation time for App ".concat(packageName2)
									: new String("Failed to store app set ID creation time for App "));
							throw new IOException("Failed to store the app set ID creation time.");
						}
					} catch (IOException e) {
						ownerObj.setException(e);
						return;
					}
				}
				ownerObj.setResult(new AppSetIdInfo(s, 1));
				return;
			}
			case 13: {
				// The listener is read and called under its own lock. A null listener is
				// skipped.
				synchronized (this.owner) {
					OnFailureListener failureListener = (OnFailureListener) this.owner;
					if (failureListener != null) {
						Exception exception = ((Task) this.payload).getException();
						Preconditions.checkNotNull(exception);
						failureListener.onFailure(exception);
					}
				}
				return;
			}
			case 14: {
				synchronized (this.owner) {
					OnSuccessListener successListener = (OnSuccessListener) this.owner;
					if (successListener != null) {
						successListener.onSuccess(((Task) this.payload).getResult());
					}
				}
				return;
			}
			case 12: {
				synchronized (this.owner) {
					((OnCompleteListener) this.owner).onComplete((Task) this.payload);
				}
				return;
			}
			case 6: {
				((CancellableContinuation) this.payload).resumeUndispatched((HandlerDispatcher) this.owner, Unit.INSTANCE);
				return;
			}

			case 5: {
				((CancellableContinuation) this.owner).resumeUndispatched((CoroutineDispatcher) this.payload, Unit.INSTANCE);
				return;
			}
			case 1: {
				final RequestContext requestContext = (RequestContext) this.owner;
				final String resolve = requestContext.pendingRedirectUrl = URI.create(requestContext.currentUrl).resolve((String) this.payload).toString();
				requestContext.urlChain.add(resolve);
				final Runnable followTask = () -> requestContext.callbackBridge.execute(() -> requestContext.callbackBridge.callback.onRedirectReceived(requestContext, requestContext.responseInfo, resolve));
				requestContext.transitionState(2, 3, followTask);
				return;
			}
			// The Callable's value completes the task. A non-Exception Throwable is wrapped in
			// RuntimeException.
			default: {
				final TaskCompletionSource task = (TaskCompletionSource) this.payload;
				try {
					task.setResult(((Callable) this.owner).call());
				} catch (Exception e) {
					task.setException(e);
				} catch (Throwable e) {
					task.setException(new RuntimeException(e));
				}
				return;
			}
		}
	}
}
