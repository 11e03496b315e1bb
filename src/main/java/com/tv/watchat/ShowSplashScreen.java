/*
 * Runs at launch to build drawables that are shared through static fields of ChannelUtils and
 * ChannelSets. It also loads the stored settings, favorites and history and counts launches before
 * starting a BackgroundTask. onCreate does this setup in order. onResume passes the screen's name
 * to ChannelUtils.submitRequest and applies the chosen background, and onWindowFocusChanged keeps
 * the screen immersive. Other screens read the static drawables set here, such as the spinner used
 * for progress bars.
 */
package com.tv.watchat;

import android.app.Activity;
import android.graphics.drawable.RotateDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.ui.BackgroundTask;

public class ShowSplashScreen extends Activity
{
    public FrameLayout rootLayout;
    public ImageView iconImage = null;
    public ProgressBar progressBar;
    public ImageView logoImage;

    public TextView statusText = null;
    public TextView titleText = null;

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(1);
        setContentView(R.layout.activity_showsplashscreen);
        // One rotating spinner drawable is shared app-wide through ChannelUtils, so its setup here
        // affects every progress bar that uses it.
        ChannelUtils.spinnerDrawable = new RotateDrawable();
        // With RotateDrawable's default relative pivots, 0.5 places the pivot at the center of the
        // bounds.
        ChannelUtils.spinnerDrawable.setPivotX((float) (0.5));
        ChannelUtils.spinnerDrawable.setPivotY((float) (0.5));
        ChannelUtils.spinnerDrawable.setFromDegrees((float) (0.0));
        // The level range maps to six full turns, 0 to 2160 degrees, so each indeterminate cycle
        // spins the icon six times.
        ChannelUtils.spinnerDrawable.setToDegrees((float) (6 * 360));
        ChannelUtils.spinnerDrawable.setDrawable(getDrawable(R.mipmap.ic_udp_48x48));
        ChannelUtils.iconOn = getDrawable(R.mipmap.ic_action_tv_on);
        ChannelUtils.iconOff = getDrawable(R.mipmap.ic_action_tv_off);
        ChannelUtils.iconAlt = getDrawable(R.mipmap.ic_ad_pro);
        getDrawable(R.mipmap.ic_action_tv_off);
        logoImage = findViewById(R.id.app_logo);
        rootLayout = findViewById(R.id.vodListFragmentRoot);

        try
        {
            // Errors while assigning the shared list entries are logged and do not stop the rest
            // of the splash setup.
            ChannelSets.primaryList.icon = getDrawable(R.mipmap.ic_player_btn_external_48x48);
            ChannelGroup sideEntry = ChannelSets.secondaryList;
            sideEntry.label = getString(R.string.str_favorites_side_top);
            sideEntry.active = true;
            sideEntry.icon = getDrawable(R.mipmap.ic_format_list_numbered_dark_48x48);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        try
        {
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        }
        catch (Exception ex)
        {
        }
        getApplicationContext().getPackageName();
        boolean enabled = ChannelUtils.enabled;
        getPackageName();

        progressBar = findViewById(R.id.spinner);
        progressBar.setIndeterminateDrawable(ChannelUtils.spinnerDrawable);
        iconImage = findViewById(R.id.overlayIcon);
        statusText = findViewById(R.id.toast_message);
        TextView versionText = findViewById(R.id.app_version);
        titleText = findViewById(R.id.app_title);
        Animation animationFadeIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein);
        findViewById(R.id.splashbox).startAnimation(animationFadeIn);
        try
        {
            // Order matters: settings load first because the launch count lives in them, favorites
            // are migrated before they are loaded, and settings are saved after the count goes up.
            ChannelUtils.loadSettings(this);
            ChannelUtils.migrateFavorites(this);
            ChannelUtils.loadFavorites(this);
            ChannelUtils.loadHistory(this);
            LaunchCounter launchCount = ChannelUtils.settings;
            // A stored count of 4 becomes 5 and is saved on the next line.
            launchCount.setExecutionTimes(launchCount.getExecutionTimes() + 1);
            ChannelUtils.saveSettings(this);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        new BackgroundTask(this, 4).execute(new String[]{""});
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        // The immersive sticky flags are set again each time the window regains focus, because the
        // system can clear them while focus is away, such as when a dialog shows.
        if (hasFocus)
        {
            rootLayout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    @Override
    public final void onBackPressed()
    {
        super.onBackPressed();
        finish();
    }

    @Override
    public final void onResume()
    {
        // Passes the simple class name, "ShowSplashScreen", to ChannelUtils.submitRequest.
        ChannelUtils.submitRequest(getClass().getSimpleName());
        int idx = ChannelUtils.settings.getBackgroundDrawableIndex();
        ChannelUtils.applyThumbnail(rootLayout, this, idx);
        super.onResume();
    }
}
