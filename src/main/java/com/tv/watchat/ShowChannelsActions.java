/*
 * Runnable for a ShowChannelsList screen whose action selects one job: a repeating background
 * refresh, a logout request, closing the screen, or one of four states of the progress, message
 * and failure layouts. Cases 3 and up change views, so they need the main thread, while case 1
 * makes a blocking network call and needs a worker thread.
 */
package com.tv.watchat;

import android.view.View;


import org.json.JSONObject;

public final class ShowChannelsActions implements Runnable {
    public ShowChannelsActions(ShowChannelsList activity, int action) {
        this.action = action;
        this.channelsList = activity;
    }

    public final int action;
    public final ShowChannelsList channelsList;

    @Override
    public void run() {

        switch (action) {
            case 0:
                // Starts BackgroundTask action 3 and posts channelsList.runnable again after
                // AppConfig.readTimeoutMs, which keeps repeating when that runnable is this case.
                new app.ui.BackgroundTask(channelsList, 3).execute(new Void[0]);
                channelsList.handler.postDelayed(channelsList.runnable, AppConfig.readTimeoutMs);
                break;
            case 1:
                // Nothing is sent unless a user is logged in.
                if(UserAccount.getInstance().loggedIn){
                    UserAccount session = UserAccount.getInstance();
                    try {
                        JSONObject request = new JSONObject();
                        request.put("op", "logout");
                        request.put("uid", session.userUid);
                        request.put("sfx", AppConfig.platformName);
                        request.put("cc", ChannelUtils.tabCategories.getCountryCode());
                        okhttp3.RequestBody body = okhttp3.RequestBody.create(
                                okhttp3.MediaType.parse("application/json; charset=utf-8"),
                                request.toString()
                        );
                        okhttp3.Request.Builder builder = new okhttp3.Request.Builder();
                        builder.url(AppConfig.apiBaseUrl);
                        builder.addHeader("Cache-Control", "no-cache, no-store, must-revalidate");
                        builder.addHeader("Pragma", "no-cache");
                        builder.addHeader("Expires", "0");
                        builder.post(body);
                        okhttp3.Request okReq = builder.build();
                        // execute blocks until the reply arrives, and the body is read and
                        // discarded; on the main thread Android refuses the network call, which
                        // the catch only prints.
                        network.HttpSender.getClient(channelsList).newCall(okReq).execute().body().string();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                break;
            case 2:
                channelsList.finish();
                break;
            case 3:
                channelsList.progressLayout.setVisibility(View.VISIBLE);
                break;
            case 4:
                channelsList.progressLayout.setVisibility(View.GONE);
                channelsList.messageLayout.setVisibility(View.GONE);
                channelsList.failedLayout.setVisibility(View.GONE);
                break;
            // Shows the message panel and hides the failure panel, leaving the progress layout as
            // it is.
            case 5:
                channelsList.failedLayout.setVisibility(View.GONE);
                channelsList.messageLayout.setVisibility(View.VISIBLE);
                break;
            // Any action above 5 shows the failure panel and resets the progress bar and heading
            // text.
            default:
                channelsList.messageLayout.setVisibility(View.GONE);
                channelsList.failedLayout.setVisibility(View.VISIBLE);
                channelsList.progressBar.setProgress(0);
                channelsList.headingTextView.setText("");
                break;
        }
    }
}
