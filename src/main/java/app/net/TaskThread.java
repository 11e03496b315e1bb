/*
 * Runs one of four background jobs on its own thread, chosen by kind and applied to target: a
 * decoder loop, a pooled worker runnable, turning a tapped chat message into a channel switch, or
 * a ping request built from a map of query parameters. Each constructor sets kind and target
 * together, so target's runtime type must match kind or run() fails with a ClassCastException.
 * Kinds 0 and 1 can only be chosen through the two-argument constructor. The jobs share no state
 * apart from static configuration they read while running.
 */
package app.net;

import android.net.Uri;
import android.os.Process;
import android.os.StrictMode;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.tv.watchat.CommentClickListener;
import com.tv.watchat.AppConfig;
import com.tv.watchat.ChannelItem;
import com.tv.watchat.ChannelListener;
import com.tv.watchat.ChannelSets;
import com.tv.watchat.ChannelUtils;
import com.tv.watchat.ChatMessageRecord;
import com.tv.watchat.FavoriteItem;
import com.tv.watchat.R;
import com.tv.watchat.ShowChannel;

import decoder.FrameDecoder;
import executor.WorkerThreadFactory;
import network.HttpSender;
import okhttp3.MediaType;
import okhttp3.Request;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;

import okhttp3.OkHttpClient;
import okhttp3.RequestBody;


import org.json.JSONObject;

public final class TaskThread extends Thread
{
    // Selects which job run() performs on target.
    public final int kind;

    /**
     * Input for the job; its expected type depends on kind: a HashMap for 0, a click listener for
     * 1, a thread factory for 2 and a decoder for 3.
     */
    public final Object target;

    /**
     * The caller must pass a target whose type matches kind, because nothing here checks it.
     */
    public TaskThread(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    public TaskThread(FrameDecoder frameDecoder) {
        super("ExoPlayer:SimpleDecoder");
        kind = 3;
        target = frameDecoder;
    }

    /**
     * The runnable handed to Thread here is what super.run() executes in job 2.
     */
    public TaskThread(WorkerThreadFactory factory, Runnable runnable, String name) {
        super(runnable, name);
        kind = 2;
        target = factory;
    }

    public final void run() {
        switch (kind) {
            // Any kind other than 0, 1 or 2 lands here and treats target as a decoder, so this is
            // the kind-3 path.
            default:
                FrameDecoder frameDecoder = (FrameDecoder) target;

                try {
                    // Keeps decoding until decodeNext returns false; the loop body is empty
                    // because all the work happens inside the call.
                    while (frameDecoder.decodeNext()) {
                    }
                } catch (InterruptedException interrupted) {
                    // Interruption becomes an unchecked failure, so the thread ends with an
                    // uncaught exception instead of returning quietly.
                    throw new IllegalStateException(interrupted);
                }
                return;
            case 2:
                // Nice value 9 runs this worker below the default priority 0, which leaves more
                // CPU for the UI thread.
                Process.setThreadPriority(9);
                if (((WorkerThreadFactory) target).preventNetwork) {
                    // When the factory forbids network use, any network call on this thread kills
                    // the process, so such misuse shows up at once.
                    StrictMode.setThreadPolicy((new StrictMode.ThreadPolicy.Builder()).detectNetwork().penaltyDeath().build());
                }

                try {
                    // Throwables from the runnable are swallowed after optional logging, so a
                    // failing task never escapes this thread; level 6 is the error level.
                    super.run();
                } catch (Throwable thrown) {
                    if (Log.isLoggable("GlideExecutor", 6)) {
                        Log.e("GlideExecutor", "Request threw uncaught throwable", thrown);
                    }
                }
                break;
            case 1:
                CommentClickListener listener = (CommentClickListener) target;
                ChatMessageRecord item = listener.item;
                long channelId = item.channelId;
                ChannelListener channelListener = listener.host;
                ChannelItem channel = null;
                // A channel id of -1 means the message has no id, so the code falls back to its
                // URL below.
                if (channelId != -1L) {
                    // The local list is checked first; only a miss triggers the blocking network
                    // request.
                    ChannelItem cached = ChannelSets.primaryList.findItemById(channelId);
                    if (cached == null) {
                        boolean enabled = ChannelUtils.enabled;
                        FragmentActivity activity = channelListener.host.getActivity();

                        // Ask the server for the channel that is not in the local list.
                        try {
                            JSONObject payload = new JSONObject();
                            payload.put("op", "get");
                            payload.put("sfx", AppConfig.platformName);
                            payload.put("cid", item.channelId);
                            payload.put("ccc", AppConfig.countryCode);
                            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), payload.toString());
                            OkHttpClient client = HttpSender.getClient(activity);
                            Request.Builder requestBuilder = new Request.Builder();
                            requestBuilder.url(AppConfig.apiBaseUrl);
                            requestBuilder.addHeader("Cache-Control", "no-cache, no-store, must-revalidate");
                            requestBuilder.addHeader("Pragma", "no-cache");
                            requestBuilder.addHeader("Expires", "0");
                            requestBuilder.post(body);
                            // This call blocks the worker thread; a null body, a reply that isn't
                            // JSON, or a network failure all land in the catch below.
                            String response = client.newCall(requestBuilder.build()).execute().body().string().trim();
                            JSONObject result = new JSONObject(response);
                            if (result.getString("result").equals("ok")) {
                                cached = ChannelItem.fromJson(new JSONObject(result.getString("channel")));
                                // Index -1 marks the fetched channel as belonging to no local
                                // channel set.
                                cached.setChannelSetIndex(-1);
                                channel = cached;
                            }
                        } catch (Exception requestError) {
                            requestError.printStackTrace();
                            requestError.getMessage();
                            boolean stillEnabled = ChannelUtils.enabled;
                            // The error toast has to be shown on the UI thread, hence
                            // runOnUiThread.
                            activity.runOnUiThread(() -> ChannelUtils.showToast(activity, activity.getString(R.string.network_error)));
                        }
                    } else {
                        channel = cached;
                    }
                } else if (!item.channelUrl.equals("")) {
                    String channelUrl = item.channelUrl;
                    boolean enabled = ChannelUtils.enabled;
                    FavoriteItem favorite = new FavoriteItem(channelUrl);
                    favorite.setName(item.channelName);

                    try {
                        // Builds the channel from a temporary favorite that wraps the URL and the
                        // message's channel name; a failure leaves channel null.
                        channel = ChannelItem.fromSource(favorite);
                        channel.toString();
                    } catch (Exception sourceError) {
                        sourceError.printStackTrace();
                    }
                }

                // Relies on the host activity being a ShowChannel with a non-null current channel.
                ChannelItem current = ((ShowChannel) channelListener.host.getActivity()).currentChannel;
                // Switches only when a channel was found, its stream URL differs from the one
                // playing (so tapping the current channel does nothing), and it is not adult
                // unless legacy mode allows it.
                if (channel != null && !channel.getStreamUrl().equals(current.getStreamUrl()) && (!channel.isAdult() || AppConfig.legacyMode)) {
                    channelListener.host.getActivity().runOnUiThread(new C.DeferredAction(this, channel, 20, false));
                }
                break;
            case 0:
                Uri.Builder builder = Uri.parse("https://pagead2.googlesyndication.com/pagead/gen_204?id=gmob-apps").buildUpon();
                // Each map entry becomes one query parameter, e.g. {a=1} appends &a=1; keys and
                // values must be Strings or the casts fail.
                Iterator keys = ((HashMap) target).keySet().iterator();

                while (keys.hasNext()) {
                    String key = (String) keys.next();
                    builder.appendQueryParameter(key, (String) ((HashMap) target).get(key));
                }

                String url = builder.build().toString();

                try {
                    HttpURLConnection connection = (HttpURLConnection) (new URL(url)).openConnection();

                    try {
                        int responseCode = connection.getResponseCode();
                        // Only 2xx codes count as success; anything else is logged and not
                        // retried.
                        if (responseCode < 200 || responseCode >= 300) {
                            Log.w("HttpUrlPinger", "Received non-success response code " + responseCode + " from pinging URL: " + url);
                        }
                    } finally {
                        // Disconnect runs even when reading the response code throws.
                        connection.disconnect();
                    }
                } catch (IndexOutOfBoundsException parseError) {
                    StringBuilder message = new StringBuilder();
                    Log.w("HttpUrlPinger", message.append("Error while parsing ping URL: ").append(url).append(". ").append(parseError.getMessage()).toString(), parseError);
                } catch (IOException | RuntimeException pingError) {
                    StringBuilder message = new StringBuilder();
                    Log.w("HttpUrlPinger", message.append("Error while pinging URL: ").append(url).append(". ").append(pingError.getMessage()).toString(), pingError);
                }
        }

    }
}
