package com.tv.watchat;

import android.view.View;

import java.util.regex.Pattern;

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
                new tasks.ChannelsLoadTask(channelsList, 3).execute(new Void[0]);
                channelsList.handler.postDelayed(channelsList.refreshTask, AppConfig.readTimeoutMs);
                break;
            case 1:
                if(UserSession.getInstance().loggedIn){
                    UserSession session = UserSession.getInstance();
                    try {
                        JSONObject request = new JSONObject();
                        request.put("op", "logout");
                        request.put("uid", session.userUid);
                        request.put("sfx", AppConfig.platformName);
                        request.put("cc", ChannelUtils.tabCategories.getCountryCode());
                        Pattern mediaTypePattern = okhttp3.B_2.c;
                        okhttp3.G_2 body = okhttp3.H_2.a(
                                media.MediaTypes.parse("application/json; charset=utf-8"),
                                request.toString()
                        );
                        http.RequestBuilder builder = new http.RequestBuilder();
                        builder.url(AppConfig.apiBaseUrl);
                        ((okhttp3.x_2) builder.headers).a("Cache-Control", "no-cache, no-store, must-revalidate");
                        ((okhttp3.x_2) builder.headers).a("Pragma", "no-cache");
                        ((okhttp3.x_2) builder.headers).a("Expires", "0");
                        builder.post(body);
                        okhttp3.F_2 okReq = builder.build();
                        network.HttpSender.getClient(channelsList).b(okReq).f().B.e();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                break;
            case 2:
                channelsList.finish();
                break;
            case 3:
                channelsList.loadingFrame.setVisibility(View.VISIBLE);
                break;
            case 4:
                channelsList.loadingFrame.setVisibility(View.GONE);
                channelsList.emptyLayout.setVisibility(View.GONE);
                channelsList.progressLayout.setVisibility(View.GONE);
                break;
            case 5:
                channelsList.progressLayout.setVisibility(View.GONE);
                channelsList.emptyLayout.setVisibility(View.VISIBLE);
                break;
            default:
                channelsList.emptyLayout.setVisibility(View.GONE);
                channelsList.progressLayout.setVisibility(View.VISIBLE);
                channelsList.progressBar.setProgress(0);
                channelsList.titleView.setText("");
                break;
        }
    }
}
