/*
 * Displays one user's profile, chosen by the "user_uid" intent extra, in either an owner view or a
 * visitor view. onCreate binds the views and click listeners once. onResume picks which buttons
 * show by checking whether the uid is the signed-in account's, then starts ProfileLoadTask work.
 * bindProfile fills the name, rating icon, badge color, country flag, heart icon and verified mark
 * from a UserAccount. The owner's own data is bound at once from the UserAccount singleton.
 */
package com.tv.watchat;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class ShowProfileView extends Activity implements View.OnClickListener
{
    public boolean isActive = false;
    /**
     * -1 means no uid was supplied, and onCreate finishes the activity in that case.
     */
    public long userUid = -1L;
    public RelativeLayout rootLayout;
    public TextView titleText;
    public TextView subtitleText;
    public Button editButton;
    public RecyclerView photoGrid;
    public TextView levelBadge;
    public ImageView isVerifiedProfile = null;
    public Button reportButton;
    public ImageView blockIcon;
    public ImageView favoriteIcon;
    public Button favoriteButton;
    public FrameLayout backContainer;
    public TextView toolbarTitle;
    public ImageView avatarImage;
    public ImageView ratingIcon;
    public LinearLayout leftPanel;
    public LinearLayout rightPanel;
    public ChannelAdapter profileState;

    @Override
    public final void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        // 1 is Window.FEATURE_NO_TITLE; it and the fullscreen flags are set before setContentView,
        // which Android requires for window features.
        requestWindowFeature(1);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        userUid = getIntent().getLongExtra("user_uid", -1);
        if (userUid == -1L)
        {
            finish();
        }
        setContentView(R.layout.activity_showprofileview);
        toolbarTitle = findViewById(R.id.toolbarTitle);
        titleText = findViewById(R.id.title);
        subtitleText = findViewById(R.id.subtitle);
        avatarImage = findViewById(R.id.avatarImage);
        favoriteIcon = findViewById(R.id.favoriteIcon);
        blockIcon = findViewById(R.id.blockIcon);
        isVerifiedProfile = findViewById(R.id.isVerifiedProfile);
        ImageView btnBack = findViewById(R.id.btnBack);
        // ProfileViewClickListener code 0 goes on the back button and code 1 on the edit button;
        // onResume attaches code 2 later.
        btnBack.setOnClickListener(new ProfileViewClickListener(this, 0));
        editButton = findViewById(R.id.editButton);
        editButton.setOnClickListener(new ProfileViewClickListener(this, 1));
        reportButton = findViewById(R.id.reportButton);
        favoriteButton = findViewById(R.id.favoriteButton);
        ratingIcon = findViewById(R.id.ratingIcon);
        backContainer = findViewById(R.id.backContainer);
        backContainer.setOnClickListener(new SimpleClickListener(3));
        rootLayout = findViewById(R.id.vodListFragmentRoot);
        levelBadge = findViewById(R.id.levelBadge);
        leftPanel = findViewById(R.id.leftPanel);
        rightPanel = findViewById(R.id.rightPanel);
        ProgressBar progressBar = findViewById(R.id.progressDialog);
        // Both progress bars use the spinner drawable that ShowSplashScreen.onCreate stores in
        // ChannelUtils.
        progressBar.setIndeterminateDrawable(ChannelUtils.spinnerDrawable);
        progressBar = findViewById(R.id.overlayProgressDialog);
        progressBar.setIndeterminateDrawable(ChannelUtils.spinnerDrawable);
        photoGrid = findViewById(R.id.photoGrid);
        // A span count of 1 lays the photo grid out as a single column.
        GridLayoutManager grid = new GridLayoutManager(this, 1);
        photoGrid.setLayoutManager(grid);
    }

    @Override
    public final void onResume()
    {
        // The background is applied again on every resume, so a setting changed elsewhere shows
        // when the user comes back here.
        int index = ChannelUtils.settings.getBackgroundDrawableIndex();
        ChannelUtils.applyThumbnail(rootLayout, this, index);
        // Owner mode is the uid matching the signed-in account: only the owner sees the edit
        // button, and only visitors see the favorite button.
        if (UserAccount.getInstance().userUid == userUid)
        {
            editButton.setVisibility(View.VISIBLE);
            reportButton.setVisibility(View.GONE);
            blockIcon.setVisibility(View.GONE);
            favoriteButton.setVisibility(View.GONE);
            // The owner's data is already held locally, so it is bound without waiting for a task.
            bindProfile(UserAccount.getInstance());
        }
        else
        {
            editButton.setVisibility(View.GONE);
            reportButton.setVisibility(View.GONE);
            blockIcon.setVisibility(View.GONE);
            favoriteButton.setVisibility(View.VISIBLE);
            favoriteButton.setOnClickListener(new ProfileViewClickListener(this, 2));
            ChannelUtils.ensureNotFinishing(this);
            // Visitors also get a task in mode 1, on top of the mode 0 task started below for
            // owners and visitors alike.
            AsyncTask task = new ProfileLoadTask(this, 1);
            task.execute(new Long[]{userUid});
        }
        AsyncTask task = new ProfileLoadTask(this, 0);
        task.execute(new Long[]{userUid});
        super.onResume();
    }

    public final void bindProfile(UserAccount account)
    {
        titleText.setText(ChannelUtils.capitalize(account.nickName));
        // The avatar id picks a drawable named "_" plus the number, so 12 loads "_12"; values
        // outside 0 to 90, such as 91, leave ratingIcon unchanged.
        int level = account.getAvatarId();
        if (level >= 0)
        {
            if (level <= 90)
            {
                Drawable icon = getDrawable(ChannelUtils.getDrawableId(this, "_" + level));
                ratingIcon.setImageDrawable(icon);
            }
        }
        // SRC_IN tints the badge background with the account's color and keeps the shape's
        // outline.
        levelBadge.getBackground().setColorFilter(account.avatarColor, PorterDuff.Mode.SRC_IN);
        String cc = account.countryCode;
        // A null or empty country code hides the flag image and clears the subtitle.
        if (cc == null)
        {
            avatarImage.setVisibility(View.GONE);
            subtitleText.setText("");
        }
        else if (cc.equals(""))
        {
            avatarImage.setVisibility(View.GONE);
            subtitleText.setText("");
        }
        else
        {
            // findCountry is looked up twice with the same code, once for the flag and once for
            // the country name.
            avatarImage.setImageDrawable(ChannelUtils.listCategories.findCountry(account.countryCode).loadFlag(this));
            subtitleText.setText(ChannelUtils.listCategories.findCountry(account.countryCode).countryName);
        }
        // The heart shows as on only when viewing one's own profile.
        if (UserAccount.getInstance().userUid == userUid)
        {
            favoriteIcon.setImageDrawable(getDrawable(R.mipmap.btn_heart_on_48x48));
        }
        else
        {
            favoriteIcon.setImageDrawable(getDrawable(R.mipmap.btn_heart_off_48x48));
        }
        if (account.isPro())
        {
            isVerifiedProfile.setVisibility(View.VISIBLE);
        }
        else
        {
            isVerifiedProfile.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v)
    {
    }
}
