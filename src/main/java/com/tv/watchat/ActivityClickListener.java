/*
 * Click handler for the about screen: mode 0 acts as back, and any other mode opens a VIEW intent
 * on the value in AppConfig.versionName, or on the about_link_url string resource when that value
 * is empty.
 */
package com.tv.watchat;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

public final class ActivityClickListener implements View.OnClickListener {

    public final int mode;

    public final ShowAboutBox aboutBox;

    public ActivityClickListener(ShowAboutBox aboutBox, int mode) {
        this.mode = mode;
        this.aboutBox = aboutBox;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                this.aboutBox.onBackPressed();
                return;
            default:
                Intent intent = new Intent("android.intent.action.VIEW");

                try {
                    boolean noLink = AppConfig.versionName.equals("");
                    if (!noLink)
                        intent.setData(Uri.parse(AppConfig.versionName));
                    else {
                        // fall back to the link stored in resources
                        intent.setData(Uri.parse(aboutBox.getString(R.string.about_link_url)));
                    }
                    // Any failure here is swallowed, so the click does nothing. Examples are no
                    // installed app able to open the link, or a null versionName.
                    aboutBox.startActivity(intent);
                } catch (Exception ex) {
                    // ignore
                }
                return;
        }
    }
}
