/*
 * Runs one of many small unrelated jobs picked by mode, with owner and payload cast to whatever
 * that mode reads. The modes cover the app set ID store (9), gms Task listeners (12 to 14),
 * continuations on the local Task type (10, 11), sign-in and service connection results (2, 3),
 * coroutine resumes and a limited task queue (5 to 7), signal results (4), redirect steps for a
 * request (0, 1) and, by default, running a Callable into a TaskCompletionSource. The casts are
 * unchecked, so callers must pair each mode with the owner and payload types its case reads, or
 * run throws ClassCastException. payload is not final because mode 7 replaces it with each next
 * queued task.
 */
package net.fenbevio.request;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.util.Log;

import apiclient.ServiceConnector;

import apiinternal.ApiKey;
import apiinternal.ApiManager;
import apiinternal.ClientHolder;
import apiinternal.SignInCoordinator;

import callbacks.ExtrasHolder;

import com.google.android.gms.appset.AppSetIdInfo;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.internal.AccountAccessorProxy;
import com.google.android.gms.common.internal.IAccountAccessor;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.TaskCompletionSource;

import connection.ConnectionStatus;

import exec.ListenerExecutor;

import java.io.IOException;
import java.net.URI;
import java.util.HashMap;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.android.HandlerDispatcher;

import org.json.JSONObject;

import signals.SignalCallback;

import signin.SignInResponse;

import tasks.ContinuationListener;
import tasks.ExecutionFailure;
import tasks.ListenerEntry;
import tasks.Task;
import tasks.TaskExecutors;
import tasks.TaskImpl;

public final class TaskRunner implements Runnable {
	public final int mode;
	public final Object owner;
	public Object payload;

	public TaskRunner(final int mode, final Object owner, final Object payload) {
		this.mode = mode;
		this.owner = owner;
		this.payload = payload;
	}

	public TaskRunner(final Object payload, final Object owner, final int mode, final boolean flag) {
		this.mode = mode;
		this.payload = payload;
		this.owner = owner;
	}

	/** Stores now as the last use of the app set ID. */
	private static void markUsed(Context context) throws IOException {
		// Throws IOException when commit returns false, so callers fail their TaskCompletionSource
		// rather than hand out an ID whose use time was not saved.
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
				// A missing last use time reads as -1.
				long long1 = ((Context) payloadObj).getSharedPreferences("app_set_id_storage", 0).getLong("app_set_id_last_used_time", -1L);
				long long2;
				// The ID expires 33696000000 ms after its last use: a last use at 1000 gives a
				// deadline of 33696001000; with no stored time, long2 stays -1, every current time
				// is past it, and a new ID is made.
				if (long1 != -1L) {
					long2 = long1 + 33696000000L;
				} else {
					long2 = -1L;
				}
				TaskCompletionSource ownerObj = (TaskCompletionSource) this.owner;

				// A stored ID still inside its window is reused and its last use time refreshed;
				// otherwise a random UUID replaces it, and its last use and creation times are
				// both set to now.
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
						if (!context.getSharedPreferences("app_set_id_storage", 0).edit().putString("app_set_id", s)
								.commit()) {
							final String packageName = String.valueOf(context.getPackageName());
							Log.e("AppSet",
									(packageName.length() != 0) ? "Failed to store app set ID generated for App ".concat(packageName)
									: new String("Failed to store app set ID generated for App "));
							// Any failed commit in this block ends in the catch below, which fails
							// the source and returns before setResult.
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
				// Reached only when every write succeeded, since each failure sets the exception
				// and returns first.
				ownerObj.setResult(new AppSetIdInfo(s, 1));
				return;
			}
        	case 8: {
	            ((ExtrasHolder)this.owner).listener.onExtras((Bundle)this.payload);
	            return;
        	}
			case 13: {
				// The listener is read and called under its own lock. A null listener is
				// skipped.
				synchronized (this.owner) {
					OnFailureListener failureListener = (OnFailureListener) this.owner;
					if (failureListener != null) {
						Exception exception = ((com.google.android.gms.tasks.Task) this.payload).getException();
						// The failed Task must carry an exception; checkNotNull throws if it does
						// not.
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
						// getResult is read under the lock and passed on as is, null included.
						successListener.onSuccess(((com.google.android.gms.tasks.Task) this.payload).getResult());
					}
				}
				return;
			}
			case 12: {
				// owner is both the lock and the listener, and the listener gets the whole Task,
				// with no null check and nothing unwrapped.
				synchronized (this.owner) {
					((OnCompleteListener) this.owner).onComplete((com.google.android.gms.tasks.Task) this.payload);
				}
				return;
			}
			case 3: {
				final SignInResponse signInResponse = (SignInResponse) this.payload;
				final ConnectionStatus status = signInResponse.result;

				final SignInCoordinator coordinator = (SignInCoordinator) this.owner;
				// Only on the zero errorCode path is the nested account resolve status checked; a
				// non-zero code on either level reports that status to the connector.
				if (status.errorCode == 0) {
					final com.google.android.gms.common.internal.ResolveAccountResponse response = signInResponse.resolveResponse;
					Preconditions.checkNotNull(response);
					final ConnectionStatus accountStatus = response.status;
					// A failed account resolve disconnects the sign-in client itself and returns
					// early, skipping the shared disconnect at the end.
					if (accountStatus.errorCode != 0) {
						final String value = String.valueOf(accountStatus);
						Log.wtf("SignInCoordinator", "Sign-in succeeded with resolve account failure: ".concat(value),
								new Exception());
						coordinator.connector.reportConnectionFailure(accountStatus);
						coordinator.signInClient.disconnect();
						return;
					}
					final ServiceConnector connector = coordinator.connector;
					final IBinder binder = response.accessorBinder;
					IAccountAccessor accessor;
					// A binder served in this process yields its local IAccountAccessor directly;
					// any other binder is wrapped in an AccountAccessorProxy.
					if (binder == null) {
						accessor = null;
					} else {
						final IInterface queryLocalInterface = binder
								.queryLocalInterface("com.google.android.gms.common.internal.IAccountAccessor");
						if (queryLocalInterface instanceof IAccountAccessor) {
							accessor = (IAccountAccessor) queryLocalInterface;
						} else {
							accessor = new AccountAccessorProxy(binder, "com.google.android.gms.common.internal.IAccountAccessor", 1);
						}
					}
					connector.getClass();
					Set scopes;
					// A missing accessor or scopes reports a failure with code 4; otherwise both
					// are stored on the connector, and the service is requested now only if mode 2
					// already set serviceRequested.
					if (accessor == null || (scopes = coordinator.scopes) == null) {
						Log.wtf("GoogleApiManager", "Received null response from onSignInSuccess", new Exception());
						connector.reportConnectionFailure(new ConnectionStatus(4, null, null));
					}	else {
						connector.accountAccessor = accessor;
						connector.scopes = scopes;
						if (connector.serviceRequested) {
							((Api.Client) connector.client).getRemoteService(accessor, scopes);
						}
					}
				} else {
					coordinator.connector.reportConnectionFailure(status);
				}
				// Each path reaches exactly one disconnect of the sign-in client, counting the
				// early return's own.
				coordinator.signInClient.disconnect();
				return;
			}
			case 10: {
				// A canceled antecedent cancels the result task without running the continuation.
				if (((TaskImpl) this.payload).canceled) {
					((ContinuationListener) this.owner).resultTask.setCanceled();
					return;
				}
				// The continuation's value becomes the result; an ExecutionFailure whose cause is
				// an Exception passes that cause on, and any other ExecutionFailure or Exception
				// is set itself.
				Object result;
				try {
					result = ((ContinuationListener) this.owner).continuation.then((Task) this.payload);
				} catch (final ExecutionFailure e) {
					if (e.getCause() instanceof Exception) {
						((ContinuationListener) this.owner).resultTask
								.setException((Exception) e.getCause());
						return;
					}
					((ContinuationListener) this.owner).resultTask.setException(e);
					return;
				} catch (final Exception e) {
					((ContinuationListener) this.owner).resultTask.setException(e);
					return;
				}
				((ContinuationListener) this.owner).resultTask.setResult(result);
				return;
			}
			case 11: {
				final ContinuationListener listener = (ContinuationListener) this.owner;
				Task nextTask;
				try {
					// Here the continuation returns another Task instead of a value, and failures
					// while calling it are unwrapped the same way as in mode 10.
					nextTask = (Task) listener.continuation.then((Task) this.payload);
				} catch (final ExecutionFailure e) {
					if (e.getCause() instanceof Exception) {
						listener.resultTask
								.setException((Exception) e.getCause());
						return;
					}
					listener.resultTask.setException(e);
					return;
				} catch (final Exception e) {
					listener.resultTask.setException(e);
					return;
				}
				// A null Task fails the listener with a NullPointerException instead of being
				// subscribed to.
				if (nextTask == null) {
					listener.onFailure(
							new NullPointerException("Continuation returned null"));
					return;
				}
				final ListenerExecutor executor = TaskExecutors.listenerExecutor;
				nextTask.addOnSuccessListener(executor, listener);
				nextTask.addOnFailureListener(executor, listener);
				final TaskImpl taskImpl = (TaskImpl) nextTask;
				final ListenerEntry entry = new ListenerEntry(executor, listener);
				taskImpl.listenerQueue.add(entry);
				taskImpl.notifyListeners();
				return;
			}

			case 7: {
				// An exception from one task is handed to handleCoroutineException and the loop
				// goes on; an empty queue ends the run with no redispatch. With 20 queued tasks,
				// 16 run here, this runner is dispatched again and runs the other 4.
				int runs = 0;
				kotlinx.coroutines.internal.LimitedTaskQueue limited;
				// Runs up to 16 queued tasks in a row, then hands this worker back to the dispatcher.
				do {
					try {
						((Runnable) this.payload).run();
					} catch (Throwable e) {
						kotlinx.coroutines.CoroutineExceptionHandlerKt.handleCoroutineException(EmptyCoroutineContext.INSTANCE, e);
					}
					limited = (kotlinx.coroutines.internal.LimitedTaskQueue) this.owner;
					Runnable runnable = limited.nextTask();
					if (runnable == null) {
						return;
					}
					// The next task is already taken from the queue and kept in payload, so a
					// redispatched runner starts with it.
					this.payload = runnable;
				} while (++runs < 16);
				limited.dispatcher.dispatch(limited, this);
				return;
			}
			// Modes 6 and 5 resume the continuation with Unit on the given dispatcher without
			// dispatching again; they differ only in whether owner or payload holds the
			// continuation.
			case 6: {
				((CancellableContinuation) this.payload).resumeUndispatched((HandlerDispatcher) this.owner, Unit.INSTANCE);
				return;
			}

			case 5: {
				((CancellableContinuation) this.owner).resumeUndispatched((CoroutineDispatcher) this.payload, Unit.INSTANCE);
				return;
			}
			case 4: {
				final androidx.fragment.app.SignalCollector collector = (androidx.fragment.app.SignalCollector) this.owner;
				final HashMap signals = (HashMap) collector.signals;
				final SignalCallback callback = (SignalCallback) this.payload;
				// Collected signals win over any error: a non-empty map is sent as a JSON object
				// string, an empty map with no error sends an empty string, and only an empty map
				// with an error message reports failure.
				if (signals.size() > 0) {
					callback.onSignalsCollected(new JSONObject(signals).toString());
				} else {
					final String error = (String) collector.errorMessage;
					if (error == null) {
						callback.onSignalsCollected("");
					} else {
						callback.onSignalsCollectionFailed(error);
					}
				}
				return;
			}
			case 2: {
				final ServiceConnector connector = (ServiceConnector) this.owner;
				final ClientHolder holder = ((ApiManager) connector.manager).clients.get((ApiKey) connector.apiKey);
				// Nothing is done when the ApiManager holds no client for this key.
				if (holder == null) {
					return;
				}
				final ConnectionStatus result = (ConnectionStatus) this.payload;
				if (result.errorCode == 0) {
					// serviceRequested is set before the sign-in check, so a later mode 3 sign-in
					// result can request the service once it has an accessor.
					connector.serviceRequested = true;
					final Api.Client client = (Api.Client) connector.client;
					// A client that needs sign-in requests the service here only if an accessor is
					// already stored; otherwise mode 3 makes the request later.
					if (client.requiresSignIn()) {
						if (connector.serviceRequested) {
							final IAccountAccessor accessor = (IAccountAccessor) connector.accountAccessor;
							if (accessor != null) {
								client.getRemoteService(accessor, (Set) connector.scopes);
							}
						}
						return;
					}
					try {
						// A client without sign-in is asked for the service with no accessor; a
						// SecurityException disconnects it and reports code 10 to the holder.
						client.getRemoteService(null, client.getScopesForConnectionlessNonSignIn());
					} catch (SecurityException e) {
						Log.e("GoogleApiManager", "Failed to get service from broker. ", e);
						client.disconnect("Failed to get service from broker.");
						holder.onConnectionFailed(new ConnectionStatus(10, null, null), null);
					}
					return;
				}
				// A failed connection status goes straight to the holder.
				holder.onConnectionFailed(result, null);
				return;
			}
			case 1: {
				final RequestContext requestContext = (RequestContext) this.owner;
				final String redirectUrl = requestContext.pendingRedirectUrl = URI.create(requestContext.currentUrl).resolve((String) this.payload).toString();
				requestContext.urlChain.add(redirectUrl);
				final Runnable followTask = () -> requestContext.callbackBridge.execute(() -> requestContext.callbackBridge.callback.onRedirectReceived(requestContext, requestContext.responseInfo, redirectUrl));
				// transitionState receives a Runnable that, once run, posts onRedirectReceived
				// with the resolved URL through callbackBridge.
				requestContext.transitionState(2, 3, followTask);
				return;
			}
			case 0: {
				final RequestContext requestContext = (RequestContext) this.owner;
				// Mode 0 queues a signal generation RequestStep with mode 7 around this runner on
				// the request executor, inside a mode 1 CallbackRunnable, so a throw is reported
				// on the request as a system error.
				final com.google.android.gms.ads.nonagon.signalgeneration.RequestStep step = new com.google.android.gms.ads.nonagon.signalgeneration.RequestStep(this, 7);
				final CallbackRunnable callbackRunnable = new CallbackRunnable(requestContext, step, 1);
				requestContext.executor.execute(callbackRunnable);
				return;
			}
			default: {
				// The Callable's value completes the source; any Exception is set as is, and any
				// other Throwable, such as an Error, is wrapped in a RuntimeException first.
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
