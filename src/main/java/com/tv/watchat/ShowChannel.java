/*
 * Plays a live TV channel in an activity and surrounds playback with ads, tab fragments, unread
 * badges and event reporting. onCreate loads an optional full-screen ad and banner, builds the tab
 * fragments and records each tab's position, wires the controls, builds the ExoPlayer through
 * setupPlayer, and last calls selectChannel with the channel from the intent. selectChannel
 * updates the header and country views and reports a "call" event. It then either shows a pending
 * full-screen ad or hands the stream URL to playUrl. playNeighborChannel finds the next or
 * previous item in currentChannelSet and feeds it back into selectChannel. Shared state includes
 * showAdNext, which endSession sets and which the interstitial branch and playUrl's ad tag clear,
 * and the tab indexes the badge methods read; the lifecycle methods pause, resume and finally
 * release the player, ads loader and audio focus.
 */
package com.tv.watchat;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.media3.ui.PlayerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.internal.ads.StatusReporter;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.material.tabs.TabLayout;
import com.squareup.picasso.Picasso;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.UnityAdsShowOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

/**
 * complete and refresh are the callbacks of CompletionListener and RefreshListener. onCompletion
 * from MediaPlayer is empty, because playback runs on the ExoPlayer in player. Audio focus changes
 * arrive in onAudioFocusChange once onCreate has requested focus.
 */
public class ShowChannel extends androidx.appcompat.app.AppCompatActivity
        implements CompletionListener,
        ListenerMarker,
        RefreshListener,
        MediaPlayer.OnCompletionListener,
        AudioManager.OnAudioFocusChangeListener {
    /**
     * Static, so it describes whichever instance exists: true from onCreate until onDestroy.
     */
    public static boolean isRunning;
    public androidx.media3.exoplayer.ExoPlayer player;
    public LinearLayout listLayout;
    public PlayerView playerView;
    /**
     * IMA ads loader, built in setupPlayer and attached to player. onStop detaches it when
     * finishing, and onDestroy releases it.
     */
    public androidx.media3.exoplayer.ima.ImaAdsLoader playerController;
    /**
     * screenWidth and playerHeight are both set by computeScreenSize; exitFullscreen uses
     * playerHeight for the portrait player.
     */
    public int screenWidth;
    public FrameLayout videoFrame;
    public int playerHeight;
    public FrameLayout overlayFrame;
    public LinearLayout adContainer;
    public TextView titleText;
    public ViewPager viewPager;
    public TextView tickerText;
    public ChannelPagerAdapter pagerAdapter;
    public ImageView prevChannelIconAlt;
    public ImageView nextChannelIconAlt;
    public ImageView prevChannelIcon;
    public ImageView nextChannelIcon;
    public ImageView optionsIcon;
    public Button optionsButton;
    public LinearLayout volumeLayout;
    public Button extraButton;
    public SeekBar volumeSeekBar;
    public Button likeButton;
    /**
     * Set in selectChannel from the channel's set index; playNeighborChannel walks its items.
     */
    public ChannelGroup currentChannelSet;
    public Button muteButton;
    public LinearLayout profileLayout;
    public ImageView likeIcon;
    public ImageView avatarImage;
    public ImageView logoImage;
    public ImageView avatarBadge;
    public ImageView muteIcon;
    public View avatarBackground;
    public ImageView muteIconAlt;
    public ImageView playPauseIcon;
    public ImageView channelLogoImage;
    public AdBannerView adWebView;
    public TextView channelTitleText;
    public BannerAdHolder bannerAd;
    public float savedVolume;
    // The volume that ducking for audio focus lowered, -1 while not ducked
    public float duckedVolume = -1;
    /**
     * onCreate creates at most one of interstitialAd and videoAd. videoAd is created when a video
     * ad id is set; otherwise interstitialAd is created when an interstitial unit id is set. Both
     * need an ad network and pro level 0.
     */
    public s3.FullScreenAd interstitialAd;
    public ChannelItem currentChannel;
    public s3.FullScreenAd videoAd;
    public ChannelItem sessionChannel;
    public LinearLayout topPanel;
    public LinearLayout bottomPanel;
    public TextView channelNameLabel;
    public TextView channelSubtitleText;
    public ImageView channelSubtitleIcon;
    public LinearLayout contentLayout;
    public LinearLayout controlsLayout;
    public FrameLayout fullscreenFrame;
    public LinearLayout infoLayout;
    public LinearLayout bottomSheetToggle;
    public TabLayout tabLayout;
    public LinearLayout bottomSheetLayout;
    public ImageView bottomSheetIcon;
    public ImageView bottomSheetIconAlt;
    public TextView nowPlayingText;
    public ImageView countryFlagIcon;
    public boolean started = false;
    /**
     * Saved by onPause so that onResume restarts only a stream that was playing.
     */
    public boolean wasPlayingBeforePause = false;
    /**
     * Set when selectChannel shows a full-screen ad; while it is true, onResume does not restart
     * playback.
     */
    public boolean adShown = false;
    /**
     * Stream URL of the channel that a full-screen ad held back from playing.
     */
    public String lastChannelKey = "";
    /**
     * Start time in ms of the current viewing session; -1 means no session is open, and endSession
     * always resets it to -1.
     */
    public long sessionStart = -1L;
    /**
     * Makes selectChannel show a full-screen ad before the next stream; endSession sets it.
     */
    public boolean showAdNext = false;
    /**
     * Counts only the sessions that pass the length test in endSession.
     */
    public int sessionCount = 0;
    /**
     * Tab positions, assigned in onCreate in fragment order; -1 means the tab is not shown.
     */
    public int chatTabIndex = -1;
    public int commentsTabIndex = -1;
    public int countriesTabIndex = -1;
    public int channelSetTabIndex = -1;
    public boolean isFullscreen = false;
    /**
     * pendingCount drives the chat tab badge, unreadCount the comments tab badge; both can change
     * by any delta.
     */
    public int pendingCount = 0;
    public int unreadCount = 0;
    public String currentName = "";
    public CommentsScreen commentsFragment = null;
    public ChatFragment chatFragment = null;
    public ChannelInfoFragment infoFragment = null;
    public ChannelListFragment countriesFragment = null;
    public ChannelsFragment channelSetFragment = null;
    /**
     * '>' makes playNeighborChannel move forward; any other char moves backward. '-' marks a
     * channel picked directly.
     */
    public char lastDirection = '-';
    /**
     * While true, onActivityResult does not start the favorite task for request 905.
     */
    public boolean isBusy = false;
    /**
     * Built with no Looper argument, so it posts to the thread that constructs the activity, which
     * is the main thread.
     */
    public final Handler handler = new Handler();
    /**
     * onPause removes its pending posts from handler, and onResume runs it directly.
     */
    public final ChannelRunnable refreshTask = new ChannelRunnable(this, 1);

    public ShowChannel() {
    }

    @Override
    public final void complete() {
        // An empty styleTag does nothing. On a Google build the tag is opened as a URI with
        // ACTION_VIEW in a new task; otherwise the in-app pro screen opens, and CLEAR_TOP removes
        // activities above an existing instance.
        if (!"".equals(AppConfig.styleTag)) {
            if (ChannelUtils.isGoogleBuild()) {
                Intent showBroadcastIntent = new Intent("android.intent.action.VIEW", Uri.parse(AppConfig.styleTag));
                showBroadcastIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.startActivity(showBroadcastIntent);
            } else {
                this.startActivity(new Intent(this, ShowGetProActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            }
        }
    }

    @Override
    public final void refresh() {
        // Request code 1 sends the chosen country back to onActivityResult.
        Intent showChooseCountry = new Intent(this, ShowCountriesList.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.startActivityForResult(showChooseCountry, 1);
    }

    public final void endSession() {
        boolean enableLogs = ChannelUtils.enabled;
        // Reports only when a session is open.
        if (this.sessionStart != -1L) {
            // Converts elapsed ms to whole seconds, truncated: 65400 ms gives 65.4 and then 65.
            long seconds = (int) ((System.currentTimeMillis() - this.sessionStart) / 1000.0F);
            // The && short-circuits, so sessionCount grows only for sessions longer than
            // cacheMinutes, compared here with seconds. With retryLimit 3, the third, sixth and
            // ninth such session set showAdNext. retryLimit must not be 0, since % by zero throws
            // ArithmeticException.
            if (seconds > AppConfig.cacheMinutes && ++this.sessionCount % AppConfig.retryLimit == 0) {
                this.showAdNext = true;
            }

            // Reports the length in seconds for sessionChannel, then submits the named "Session"
            // request.
            this.sendChannelEvent(this.sessionChannel, "session", seconds);
            ChannelUtils.submitRequest("Session");
        }

        // Cleared even when no session was open, so a second call reports nothing.
        this.sessionStart = -1L;
    }

    /**
     * Each event runs StatusReporter on its own new thread, so the UI thread does not wait. value
     * is the seconds for "session" and -1 for "call" and "fail".
     */
    public final void sendChannelEvent(ChannelItem channel, String type, long value) {
        (new Thread(new StatusReporter(this, value, type, channel))).start();
    }

    public final void clearPendingCount() {
        this.pendingCount = 0;
        // Needs chatTabIndex set and a tab_chat custom view, because getTabAt(-1) gives no tab.
        // The badge is emptied and hidden together with the count.
        TextView label = this.tabLayout.getTabAt(this.chatTabIndex).getCustomView().findViewById(R.id.tab_chat_badge);
        label.setText("");
        label.setVisibility(View.GONE);
    }

    public final void hideOverlays() {
        // Both panels fade to alpha 0 while shifting by their own height. AnimationEndListener
        // modes 0 and 1 run as each animation ends. A panel with height 0 only fades.
        this.topPanel.animate().translationY((float) this.topPanel.getHeight()).alpha(0.0F).setListener(new AnimationEndListener(this, 0));
        this.bottomPanel.animate().translationY(-((float) this.bottomPanel.getHeight())).alpha(0.0F).setListener(new AnimationEndListener(this, 1));
    }

    public final void computeScreenSize() {
        Display display = this.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // Takes the width in pixels of the default display. For example, a 1080 px wide screen
        // gives Math.round(1080 / 1.77) = Math.round(610.17) = 610 px for playerHeight.
        this.screenWidth = size.x;
        DisplayMetrics metrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // 16:9 player height
        this.playerHeight = (int) Math.round(this.screenWidth / 1.77);
    }

    /**
     * Builds the ExoPlayer with small buffers and a browser user agent on HTTP requests. Example
     * buffers: 500 ms are needed to start, 1500 ms after a rebuffer, and the buffer is kept
     * between 2000 and 5000 ms. The builder checks these numbers before the load control is built
     * with them: each one must be at least the one it depends on.
     */
    public final void setupPlayer() {
        Context context = this.getApplicationContext();
        // The ads loader is built before the player but attached only after the player exists.
        androidx.media3.exoplayer.ima.ImaAdsLoader.Builder adsLoaderBuilder = new androidx.media3.exoplayer.ima.ImaAdsLoader.Builder(context);
        this.playerController = adsLoaderBuilder.build();

        // Sent as a default request property on every HTTP request, in addition to the User-Agent
        // set below.
        HashMap headers = new HashMap<>();
        headers.put("agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/112.0.0.0 Safari/537.36\\r\\n");

        // With trimOnReset true, the allocator frees its unused memory when the player resets;
        // segments use the library's default size.
        androidx.media3.exoplayer.upstream.DefaultAllocator allocator = new androidx.media3.exoplayer.upstream.DefaultAllocator(true, androidx.media3.common.C.DEFAULT_BUFFER_SEGMENT_SIZE);
        androidx.media3.exoplayer.DefaultLoadControl defaultLoadControl = new androidx.media3.exoplayer.DefaultLoadControl.Builder().setAllocator(allocator).setBufferDurationsMs(2000, 5000, 500, 1500).build();

        // Set custom headers on the HTTP data source
        androidx.media3.datasource.DefaultHttpDataSource.Factory httpDataSourceFactory = new androidx.media3.datasource.DefaultHttpDataSource.Factory();

        httpDataSourceFactory.setDefaultRequestProperties(headers);

        // Follows redirects that switch between http and https, and keeps POST as POST on a 302.
        httpDataSourceFactory.setAllowCrossProtocolRedirects(true);
        httpDataSourceFactory.setKeepPostFor302Redirects(true);

        // A connection fails after 5 s, and a stalled read after 8 s.
        httpDataSourceFactory.setConnectTimeoutMs(5000);
        httpDataSourceFactory.setReadTimeoutMs(8000);

        httpDataSourceFactory.setUserAgent("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/112.0.0.0 Safari/537.36\\r\\n");
        // Every source it makes reads through the HTTP factory above, so the headers and timeouts
        // apply to all streams.
        androidx.media3.exoplayer.source.DefaultMediaSourceFactory mediaSourceFactory = new androidx.media3.exoplayer.source.DefaultMediaSourceFactory(this, new androidx.media3.extractor.DefaultExtractorsFactory());
        mediaSourceFactory.setDataSourceFactory(httpDataSourceFactory);

        // The first argument is the ads loader provider for local ad insertion. The library asks
        // it for a loader only when a media item carries an ads configuration, as playUrl builds.
        // playerView is the view that ads are shown in.
        final C0.PlayerAdListener adsLoaderProvider = new C0.PlayerAdListener(this, 16);
        mediaSourceFactory.setLocalAdInsertionComponents(adsLoaderProvider, this.playerView);
        androidx.media3.exoplayer.ExoPlayer.Builder exoPlayerBuilder = new androidx.media3.exoplayer.ExoPlayer.Builder(this);
        exoPlayerBuilder.setMediaSourceFactory(mediaSourceFactory);
        exoPlayerBuilder.setLoadControl(defaultLoadControl);
        // The controller is attached and the view is bound only after the player exists. onStop
        // later detaches the controller with setPlayer(null).
        this.player = exoPlayerBuilder.build();

        this.playerController.setPlayer(this.player);
        this.playerView.setPlayer(this.player);

        // Added last, once the player, the ads loader and the view are linked.
        ShowChannelPlayerListener listener = new ShowChannelPlayerListener(this);
        this.player.addListener(listener);
    }

    public final boolean isCurrentTabSelected() {
        // getSelectedTabPosition returns -1 when no tab is selected. The chatTabIndex != -1 test
        // stops an absent chat tab from matching that case.
        int currentTabIndex = this.tabLayout.getSelectedTabPosition();
        return currentTabIndex == this.chatTabIndex && this.chatTabIndex != -1;
    }

    public final void goToChannelsList() {
        // Opens the list and finishes this screen, so Back does not return here; CLEAR_TOP removes
        // activities above an existing list.
        Intent showList = new Intent(this, ShowChannelsList.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.startActivity(showList);
        this.finish();
    }

    public final void updateChannelHeader(ChannelCategory category) {
        int count;
        // id -2 counts favorites, -1 counts the primary list's items, and any other id asks the
        // category itself.
        if (category.id == -2) {
            count = ChannelUtils.favorites.getFavorites().size();
        } else if (category.id == -1) {
            count = ChannelSets.primaryList.items.size();
        } else {
            count = category.getChannelsCount();
        }
        // An empty category leaves the header and primaryList.category as they were.
        if (count > 0) {
            ChannelSets.primaryList.category = category;
            this.channelTitleText.setText(category.name);
            // Categories from the server have no icon (-1), as in ChannelListFragment.showChannel.
            if (category.iconId != -1)
                this.channelLogoImage.setImageDrawable(this.getDrawable(category.iconId));
        }

    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 comes from refresh and carries the chosen country code.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                String countryCode = data.getStringExtra("country_code");

                try {
                    // Any exception in this block is printed and ignored, and the steps already
                    // done stay applied. This includes a null countriesFragment when the countries
                    // tab is off.
                    catalog.CategoryGroup countries = ChannelUtils.tabCategories;
                    // Marks the country with this code as selected and saves it in settings. Then
                    // BackgroundTask mode 1 starts on the countries fragment with an empty string
                    // argument.
                    countries.selected = countries.findCountry(countryCode);
                    ChannelUtils.settings.setSelectedCountryCode(countryCode);
                    ChannelUtils.saveSettings(this.countriesFragment.getActivity());
                    new app.ui.BackgroundTask(this.countriesFragment, 1).execute(new String[]{""});
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == 905) {
            if (resultCode == RESULT_OK) {
                // Builds a favorite from the current channel's id, name, stream URL and logo, with
                // -1 as its own id. The task runs only while isBusy is false.
                ChannelItem channel = this.currentChannel;
                String channelName = channel.getName();
                long channelId = channel.getId();
                String streamUrl = channel.getStreamUrl();
                String logoUrl = channel.getLogo();
                FavoriteItem item = new FavoriteItem(-1, channelId, channelName, streamUrl, logoUrl);
                if (!this.isBusy) {
                    (new ChannelTask(this, 0)).execute(new FavoriteItem[]{item});
                    return;
                }
            }
        } else if (requestCode == 904) {
            if (resultCode == RESULT_OK) {
                // Codes 904 and 903 post the current channel to the comments and chat fragments.
                // Codes 901 and 902 make them send their message. Each code needs its tab's
                // fragment to exist.
                this.commentsFragment.postChannel(this.currentChannel);
            }
        } else if (requestCode == 903) {
            if (resultCode == RESULT_OK) {
                this.chatFragment.postChannel(this.currentChannel);
            }
        } else if (requestCode == 901) {
            if (resultCode == RESULT_OK) {
                this.commentsFragment.sendMessage();
            }
        } else if (requestCode == 902) {
            if (resultCode == RESULT_OK) {
                this.chatFragment.sendMessage();
            }
        } else if (requestCode == 906) {
            if (resultCode == RESULT_OK) {
                // Request 906 returns from openProfile with a channel. It plays as a direct pick
                // ('-').
                ChannelItem channel = (ChannelItem) data.getSerializableExtra("channel");
                this.selectChannel(channel, '-');
            }
        }

    }

    /**
     * Handles audio focus changes. -3 (may duck) lowers the volume to 10%. -2 and -1 (transient or
     * permanent loss) pause through togglePlayback if the player is playing. 1 (gain) resumes if
     * the player is paused, and restores the volume that ducking lowered.
     */
    @Override
    public final void onAudioFocusChange(int focusState) {
        // The nested tests act as a switch on focusState. Values other than -3, -2, -1 and 1 do
        // nothing.
        if (focusState != -3) {
            if (focusState != -2) {
                if (focusState != -1) {
                    if (focusState == 1) {
                        // Restores the volume only when ducking saved one, and does so before
                        // resuming.
                        if (this.duckedVolume >= 0) {
                            this.player.setVolume(this.duckedVolume);
                            this.duckedVolume = -1;
                        }
                        // Resumes through togglePlayback so that the play/pause icon matches the
                        // player.
                        if (!this.player.getPlayWhenReady()) {
                            this.togglePlayback();
                        }
                    }
                } else if (this.player.getPlayWhenReady()) {
                    this.togglePlayback();
                }
            } else if (this.player.getPlayWhenReady()) {
                this.togglePlayback();
            }
        } else if (this.player.getPlayWhenReady()) {
            // Ducking happens only while playing. The volume is saved only on the first duck, so a
            // second -3 cannot save 0.1 as the original: 0.8 is kept and restored on gain.
            if (this.duckedVolume < 0)
                this.duckedVolume = this.player.getVolume();
            this.player.setVolume(0.1F);
        }

    }

    @Override
    public final void onBackPressed() {
        boolean enableLogs = ChannelUtils.enabled;
        // In fullscreen, the first Back only leaves fullscreen; a second Back goes to the channel
        // list.
        if (this.isFullscreen) {
            this.exitFullscreen();
        } else {
            this.goToChannelsList();
        }

    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // 2 is Configuration.ORIENTATION_LANDSCAPE; any other orientation leaves fullscreen.
        if (newConfig.orientation == 2) {
            this.enterFullscreen();
        } else {
            this.exitFullscreen();
        }

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Any exception during setup is printed and the activity finishes. For example, a missing
        // channel extra fails in selectChannel.
        try {
            super.onCreate(savedInstanceState);

            isRunning = true;
            boolean enableLogs = ChannelUtils.enabled;
            // Keeps the screen on while this activity's window is shown.
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            // From API 33, posting notifications needs a runtime permission, so it is asked for
            // when not yet granted; 101 is the request code.
            if (android.os.Build.VERSION.SDK_INT >= 33) {
                if (androidx.core.content.ContextCompat.checkSelfPermission(this, "android.permission.POST_NOTIFICATIONS") != 0) { //PackageManager.PERMISSION_GRANTED
                    androidx.core.app.ActivityCompat.requestPermissions(this, new String[]{"android.permission.POST_NOTIFICATIONS"}, 101);
                }
            }

            // The channel to play arrives as a Serializable extra and is played at the end of
            // onCreate.
            ChannelItem channel = (ChannelItem) this.getIntent().getSerializableExtra("channel");
            // A free user (pro level 0) with an ad network gets at most one full-screen ad type.
            // The rewarded video is used when a video ad id is set, otherwise an interstitial.
            // Each ad starts loading now, so it can be ready when selectChannel needs it.
            if (!AppConfig.adNetwork.equals("") && ChannelUtils.settings.getProLevel() == 0 && !AppConfig.videoAdId.equals("")) {
                this.videoAd = new s3.FullScreenAd(14, this, new c0.RewardedVideoCallback(this, 4));
                this.videoAd.loadRewardedVideo();
            } else if (!AppConfig.adNetwork.equals("") && ChannelUtils.settings.getProLevel() == 0 && !AppConfig.interstitialUnitId.equals("")) {
                this.interstitialAd = new s3.FullScreenAd(13, this, new C0.InterstitialCallback(this));
                this.interstitialAd.loadInterstitial();
            }

            if (this.currentName == null) {
                this.currentName = "";
            }

            this.setContentView(R.layout.activity_showchannel);
            ViewGroup adContainer = this.findViewById(R.id.ad_container);
            this.adContainer = (LinearLayout) adContainer;
            // Banners are shown only to free users with an ad network. A set bannerUrl always wins
            // and loads in an AdBannerView.
            if (!AppConfig.adNetwork.equals("") && ChannelUtils.settings.getProLevel() == 0) {
                if (!AppConfig.bannerUrl.equals("")) {
                    this.adWebView = new AdBannerView(this);
                    AdBannerView banner = this.adWebView;
                    adContainer.addView(banner);
                    banner.updateAdSize();
                    banner.loadUrl(AppConfig.bannerUrl);
                } else {
                    // rand runs from 0 to 99, so rand <= fallbackBannerChance picks the web banner
                    // (fallbackBannerChance + 1) times in 100. A chance of 30 matches 31 of the
                    // 100 values.
                    int rand = (int) (Math.random() * 100.0D);
                    if (!"".equals(AppConfig.fallbackBannerUrl) && rand <= AppConfig.fallbackBannerChance) {
                        this.adWebView = new AdBannerView(this);
                        AdBannerView banner = this.adWebView;
                        banner.updateAdSize();
                        banner.loadUrl(AppConfig.fallbackBannerUrl);
                        adContainer.addView(banner);
                    } else {
                        // Otherwise a frame holds the BannerAdHolder view. A hidden AdBannerView
                        // is added before it when a fallback URL exists. Both are centered and
                        // wrap their content (-2 is WRAP_CONTENT).
                        FrameLayout adFrame = new FrameLayout(this);
                        if (!"".equals(AppConfig.fallbackBannerUrl)) {
                            this.adWebView = new AdBannerView(this);
                            AdBannerView banner = this.adWebView;
                            banner.updateAdSize();
                            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-2, -2);
                            params.gravity = android.view.Gravity.CENTER;
                            banner.setLayoutParams(params);
                            banner.setVisibility(View.GONE);
                            adFrame.addView(banner);
                        }

                        this.bannerAd = new BannerAdHolder(this, new bannerads.BannerLoader());
                        this.bannerAd.loadBanner();
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-2, -2);
                        params.gravity = android.view.Gravity.CENTER;
                        View adView = this.bannerAd.getContainer();
                        adView.setLayoutParams(params);
                        adFrame.addView(adView);
                        adContainer.addView(adFrame);
                    }
                }
            }

            this.titleText = findViewById(R.id.title_text);
            this.videoFrame = findViewById(R.id.video_frame);
            this.overlayFrame = findViewById(R.id.overlay_frame);
            ((ImageView) this.findViewById(R.id.alt_icon)).setImageDrawable(ChannelUtils.iconAlt);
            this.findViewById(R.id.replay_button).setOnClickListener(new ShowChannelClickListener(this, 15));
            this.logoImage = findViewById(R.id.logo_image);
            // Picasso shows iconOn while loading and again if loading fails.
            Picasso.get().load(ChannelUtils.getDefaultImageUri(this)).
                    placeholder(ChannelUtils.iconOn).
                    error(ChannelUtils.iconOn).
                    into(this.logoImage);
            ((ProgressBar) this.findViewById(R.id.player_progress)).setIndeterminateDrawable(ChannelUtils.spinnerDrawable);
            this.viewPager = this.findViewById(R.id.view_pager);
            this.pagerAdapter = new ChannelPagerAdapter(this.getSupportFragmentManager());
            // There are at most five fragments, so a limit of 5 keeps every page alive. The
            // fragment fields used later keep their views.
            this.viewPager.setOffscreenPageLimit(5);
            // Fragments are added in the order countries, comments, chat, info, channel set, and
            // the tab indexes below follow that order. With all tabs on, the indexes are 0 to 4.
            // With only chat on, chat is 0, info 1 and channel set 2.
            if (AppConfig.showCountriesTab) {
                this.countriesFragment = new ChannelListFragment();
                this.pagerAdapter.addFragment(this.countriesFragment, "");
            }

            if (AppConfig.showCommentsTab) {
                this.commentsFragment = new CommentsScreen();
                this.pagerAdapter.addFragment(this.commentsFragment, "");
            }

            if (AppConfig.showChatTab) {
                this.chatFragment = new ChatFragment();
                this.pagerAdapter.addFragment(this.chatFragment, "");
            }

            this.infoFragment = new ChannelInfoFragment();
            this.pagerAdapter.addFragment(this.infoFragment, "");
            if (AppConfig.showChannelSetTab) {
                this.channelSetFragment = new ChannelsFragment();
                Bundle channelSetArgs = new Bundle();
                channelSetArgs.putBoolean("showbiglist", false);
                channelSetArgs.putInt("channelset_index", 1);
                this.channelSetFragment.setArguments(channelSetArgs);
                this.pagerAdapter.addFragment(this.channelSetFragment, "");
            }

            this.viewPager.setAdapter(this.pagerAdapter);
            this.tabLayout = this.findViewById(R.id.tab_layout);
            this.tabLayout.setupWithViewPager(this.viewPager);
            // The info and channel-set tabs alone do not keep the tab bar visible.
            if (!AppConfig.showCommentsTab && !AppConfig.showCountriesTab && !AppConfig.showChatTab) {
                this.tabLayout.setVisibility(View.GONE);
            }

            int tabIndex;
            if (AppConfig.showCountriesTab) {
                // countriesTabIndex must be set before loadFlagIcon, which reads it.
                this.countriesTabIndex = 0;
                this.tabLayout.getTabAt(0).setCustomView(R.layout.tab_countries);
                this.loadFlagIcon();
                tabIndex = 1;
            } else {
                tabIndex = 0;
            }

            if (AppConfig.showCommentsTab) {
                this.commentsTabIndex = tabIndex;
                TabLayout.Tab tab = this.tabLayout.getTabAt(tabIndex);
                Objects.requireNonNull(tab);
                tab.setCustomView(R.layout.tab_comments);
                ++tabIndex;
            }
            if (AppConfig.showChatTab) {
                this.chatTabIndex = tabIndex;
                TabLayout.Tab tab = this.tabLayout.getTabAt(tabIndex);
                Objects.requireNonNull(tab);
                tab.setCustomView(R.layout.tab_chat);
                ++tabIndex;
            }

            // Here tabIndex points at the info tab, which always exists, and the channel-set tab
            // follows it.
            int channelSetTabIndex = tabIndex + 1;
            TabLayout.Tab tab = this.tabLayout.getTabAt(tabIndex);
            Objects.requireNonNull(tab);
            tab.setIcon(this.getDrawable(R.drawable.ic_tab_info));
            if (AppConfig.showChannelSetTab) {
                this.channelSetTabIndex = channelSetTabIndex;
                this.tabLayout.getTabAt(channelSetTabIndex).setIcon(this.getDrawable(R.drawable.ic_tab_channel_set));
            }

            this.contentLayout = findViewById(R.id.content_layout);
            this.controlsLayout = this.findViewById(R.id.controls_layout);
            this.fullscreenFrame = this.findViewById(R.id.fullscreen_frame);
            LinearLayout overlayLayout = this.findViewById(R.id.overlay_layout);
            this.avatarImage = this.findViewById(R.id.avatar_image);
            this.avatarBackground = this.findViewById(R.id.avatar_background);
            this.profileLayout = this.findViewById(R.id.profile_layout);
            this.avatarBadge = this.findViewById(R.id.avatar_badge);
            this.profileLayout.setOnClickListener(new ShowChannelClickListener(this, 16));
            this.nowPlayingText = findViewById(R.id.country_name);
            this.countryFlagIcon = this.findViewById(R.id.country_flag_icon);

            // The flag icon shows only once a country has been chosen.
            if (!ChannelUtils.tabCategories.isUnset()) {
                this.countryFlagIcon.setVisibility(View.VISIBLE);
            } else {
                this.countryFlagIcon.setVisibility(View.GONE);
            }
            TextView headerLabel = this.findViewById(R.id.header_label);
            this.tickerText = this.findViewById(R.id.ticker_text);

            // parseColor throws on a malformed color string, so each color is set in its own try.
            // A bad value leaves the layout's color.
            try {
                if (!AppConfig.tickerBackground.equals("")) {
                    this.tickerText.setBackgroundColor(Color.parseColor(AppConfig.tickerBackground));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                this.tickerText.setTextColor(Color.parseColor(AppConfig.tickerColor));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Clicks on the ticker are handled only when a link is configured.
            if (!AppConfig.tickerLink.equals("")) {
                this.tickerText.setOnClickListener(new ShowChannelClickListener(this, 17));
            }

            ImageView arrowIcon = this.findViewById(R.id.arrow_icon);
            ImageView arrowIconAlt = this.findViewById(R.id.arrow_icon_alt);
            this.tabLayout.addOnTabSelectedListener(new Y3.ChatTabListener(this, 1));
            // A ticker message takes the title's place. A TextView marquee scrolls only while the
            // view is single-line and selected.
            if (!AppConfig.tickerMessage.equals("")) {
                this.tickerText.setVisibility(View.VISIBLE);
                this.titleText.setVisibility(View.GONE);
                this.tickerText.setSelected(true);
                this.tickerText.setSingleLine(true);
                String message = AppConfig.tickerMessage;
                this.tickerText.setSelected(true);
                this.tickerText.setText(message);
                this.tickerText.setSelected(true);
            } else {
                this.tickerText.setVisibility(View.GONE);
                this.titleText.setVisibility(View.VISIBLE);
            }

            // playerView must be found before setupPlayer, which binds it to the player and passes
            // it to ad insertion. The built-in controller is turned off, and the screen's own
            // buttons drive the player.
            this.playerView = findViewById(R.id.player_view);
            this.playerView.setUseController(false);
            this.setupPlayer();

            this.volumeLayout = this.findViewById(R.id.volume_layout);
            this.volumeSeekBar = this.findViewById(R.id.volume_seek_bar);
            this.volumeSeekBar.setOnSeekBarChangeListener(new VolumeSeekListener(this));
            // Maps the player volume 0.0–1.0 to progress 0–100, so a new player at 1.0 shows 100.
            // This needs setupPlayer to have run.
            this.volumeSeekBar.setProgress((int) (this.player.getVolume() * 100.0F));

            this.listLayout = this.findViewById(R.id.list_layout);
            this.infoLayout = this.findViewById(R.id.info_layout);
            this.bottomSheetToggle = this.findViewById(R.id.bottom_sheet_toggle);
            this.channelNameLabel = this.findViewById(R.id.channel_name_label);
            this.channelSubtitleText = this.findViewById(R.id.channel_subtitle_text);
            this.channelSubtitleIcon = this.findViewById(R.id.channel_subtitle_icon);
            // The subtitle text stays visible in both cases; only its icon depends on a chosen
            // country.
            if (!ChannelUtils.tabCategories.isUnset()) {
                this.channelSubtitleIcon.setVisibility(View.VISIBLE);
                this.channelSubtitleText.setVisibility(View.VISIBLE);
            } else {
                this.channelSubtitleIcon.setVisibility(View.GONE);
                this.channelSubtitleText.setVisibility(View.VISIBLE);
            }

            this.topPanel = this.findViewById(R.id.top_panel);
            // In onCreate the panels have not been laid out yet, so getHeight() is 0 and this only
            // fades them out.
            this.topPanel.animate().translationY((float) this.topPanel.getHeight()).alpha(0.0F);

            this.bottomPanel = this.findViewById(R.id.bottom_panel);
            this.bottomPanel.animate().translationY(-((float) this.bottomPanel.getHeight())).alpha(0.0F);
            // Views with the same action share one listener instance, and each instance carries
            // its own number.
            this.playerView.setOnClickListener(new ShowChannelClickListener(this, 0));
            ShowChannelClickListener clickListener = new ShowChannelClickListener(this, 1);
            this.prevChannelIcon = this.findViewById(R.id.prev_channel_icon);
            this.prevChannelIconAlt = this.findViewById(R.id.prev_channel_icon_alt);
            this.prevChannelIcon.setOnClickListener(clickListener);
            this.prevChannelIconAlt.setOnClickListener(clickListener);
            clickListener = new ShowChannelClickListener(this, 2);
            this.nextChannelIcon = this.findViewById(R.id.next_channel_icon);
            this.nextChannelIconAlt = this.findViewById(R.id.next_channel_icon_alt);
            this.nextChannelIcon.setOnClickListener(clickListener);
            this.nextChannelIconAlt.setOnClickListener(clickListener);
            clickListener = new ShowChannelClickListener(this, 3);
            this.channelLogoImage = this.findViewById(R.id.channel_logo_image);
            this.channelLogoImage.setOnClickListener(clickListener);
            this.channelTitleText = this.findViewById(R.id.channel_title_text);
            this.channelTitleText.setOnClickListener(clickListener);
            this.findViewById(R.id.player_back_button).setOnClickListener(new ShowChannelClickListener(this, 4));
            this.muteIconAlt = this.findViewById(R.id.mute_icon_alt);
            this.muteIcon = this.findViewById(R.id.mute_icon);
            this.muteButton = this.findViewById(R.id.mute_button);
            clickListener = new ShowChannelClickListener(this, 5);
            this.muteIcon.setOnClickListener(clickListener);
            this.muteIconAlt.setOnClickListener(clickListener);
            this.muteButton.setOnClickListener(clickListener);
            this.findViewById(R.id.seek_back_button).setOnClickListener(new ShowChannelClickListener(this, 6));
            this.findViewById(R.id.seek_forward_button).setOnClickListener(new ShowChannelClickListener(this, 7));
            this.playPauseIcon = this.findViewById(R.id.play_pause_icon);
            this.playPauseIcon.setOnClickListener(new ShowChannelClickListener(this, 8));
            this.likeIcon = this.findViewById(R.id.like_icon);
            // The tag holds a like drawable id, starting at like_on.
            this.likeIcon.setTag(R.drawable.like_on);
            this.likeIcon.setOnClickListener(new ShowChannelClickListener(this, 9));
            this.likeButton = findViewById(R.id.like_button);
            this.likeButton.setTag(R.drawable.like_on);
            this.likeButton.setOnClickListener(new ShowChannelClickListener(this, 10));
            this.optionsButton = findViewById(R.id.options_button);
            this.optionsIcon = findViewById(R.id.options_icon);
            clickListener = new ShowChannelClickListener(this, 11);
            this.extraButton = this.findViewById(R.id.extra_button);
            this.optionsButton.setOnClickListener(new ShowChannelClickListener(this, 12));
            this.optionsIcon.setOnClickListener(clickListener);
            this.extraButton.setOnClickListener(new ShowChannelClickListener(this, 13));
            this.bottomSheetIcon = this.findViewById(R.id.bottom_sheet_icon);
            this.bottomSheetIconAlt = this.findViewById(R.id.bottom_sheet_icon2);
            ShowChannelClickListener bottomSheetListener = new ShowChannelClickListener(this, 14);
            // Requests lasting focus for music. Later changes arrive in onAudioFocusChange, and
            // onDestroy abandons focus.
            AudioManager audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
            audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            this.bottomSheetLayout = this.findViewById(R.id.bottom_sheet_layout);
            // The full layout with a countries or comments tab lets three views toggle the bottom
            // sheet and toggles it once now. Otherwise the compact setup shows the list and info
            // directly and hides the volume row.
            if (!AppConfig.compactLayout && (AppConfig.showCountriesTab || AppConfig.showCommentsTab)) {
                this.bottomSheetIcon.setVisibility(View.VISIBLE);
                this.bottomSheetToggle.setVisibility(View.VISIBLE);
                this.nowPlayingText.setOnClickListener(bottomSheetListener);
                this.bottomSheetIconAlt.setOnClickListener(bottomSheetListener);
                this.bottomSheetIcon.setOnClickListener(bottomSheetListener);
                this.bottomSheetLayout.animate().translationY((float) this.bottomSheetLayout.getHeight()).alpha(0.0F);
                this.toggleBottomSheet();
            } else {
                this.bottomSheetLayout.setVisibility(View.VISIBLE);
                this.volumeLayout.setVisibility(View.GONE);
                this.listLayout.setVisibility(View.VISIBLE);
                this.infoLayout.setVisibility(View.VISIBLE);
                this.bottomSheetIcon.setVisibility(View.GONE);
            }

            // computeScreenSize must run before exitFullscreen, which sizes the player from
            // playerHeight.
            this.computeScreenSize();
            this.exitFullscreen();
            // selectChannel runs last, once every view it touches and the player exist.
            this.updateChannelHeader((ChannelCategory) ChannelUtils.mainCategories.selected);
            this.selectChannel(channel, '-');
        } catch (Exception e) {
            e.printStackTrace();
            this.finish();
        }
    }

    /**
     * It navigates back to the channel list only when nothing lies under this screen to return to.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        isRunning = false;
        if (this.bannerAd != null) {
            boolean enableLogs = ChannelUtils.enabled;
            this.bannerAd.destroyAds();
        }

        try {
            // Only the ads loader is released here. The player itself is stopped and released in
            // onStop when the activity is finishing.
            if (this.playerController != null) {
                this.playerController.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        ((AudioManager) this.getSystemService(Context.AUDIO_SERVICE)).abandonAudioFocus(this);
        if (this.isTaskRoot())
            this.goToChannelsList();
    }

    @Override
    public final void onPause() {
        super.onPause();
        boolean enableLogs = ChannelUtils.enabled;
        try {
            if (this.player != null) {
                // Remembers the play state before pausing, so onResume can restore it.
                this.wasPlayingBeforePause = this.player.getPlayWhenReady();
                this.player.setPlayWhenReady(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Cancels the refreshTask posts waiting on handler while the screen is in the
            // background.
            this.handler.removeCallbacks(this.refreshTask);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public final void onResume() {
        super.onResume();
        boolean enableLogs = ChannelUtils.enabled;
        // The title shows the app name, with the premium suffix when the pro level is above 0.
        this.titleText.setText(ChannelUtils.settings.getProLevel() == 0 ? AppConfig.appName : AppConfig.appName + " " + this.getString(R.string.premium_suffix));

        if (ChannelUtils.settings.getProLevel() > 0) {
            try {
                throw null;
            } catch (Exception e) {
            }
        }

        try {
            // Resumes only when the stream was playing before the pause and no full-screen ad is
            // being shown.
            if (this.player != null && this.wasPlayingBeforePause && !this.adShown) {
                this.player.setPlayWhenReady(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        int backgroundIndex = ChannelUtils.settings.getBackgroundDrawableIndex();
        // Applies the background picked by the saved index to the content layout.
        ChannelUtils.applyThumbnail(this.contentLayout, this, backgroundIndex);
        // Only a signed-in user (uid above 0) gets an avatar color, image and pro badge. Avatar
        // ids 0 to 90 map to drawables named "_" plus the id, so 7 gives "_7".
        if (UserAccount.getInstance().userUid > 0L) {
            this.avatarBackground.getBackground().setColorFilter(UserAccount.getInstance().avatarColor, PorterDuff.Mode.SRC_IN);
            if (UserAccount.getInstance().getAvatarId() >= 0 &&
                    UserAccount.getInstance().getAvatarId() <= 90) {
                this.avatarImage.setImageDrawable(this.getDrawable(ChannelUtils.getDrawableId(this, "_" + UserAccount.getInstance().getAvatarId())));
            }

            if (UserAccount.getInstance().isPro()) {
                this.avatarBadge.setVisibility(View.VISIBLE);
            } else {
                this.avatarBadge.setVisibility(View.GONE);
            }
        }

        // Runs the refresh task right away on the UI thread whenever the screen returns.
        this.refreshTask.run();
    }

    @Override
    public final void onStart() {
        super.onStart();
        boolean enableLogs = ChannelUtils.enabled;
    }

    @Override
    public final void onStop() {
        super.onStop();
        boolean enableLogs = ChannelUtils.enabled;
        // Only when finishing: the ads loader is detached from the player before the player is
        // stopped and released.
        if (this.isFinishing()) {
            this.playerController.setPlayer(null);

            try {
                this.player.stop();
                this.player.release();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // The system UI flags are reapplied every time the window regains focus, not only
            // once.
            this.contentLayout.setSystemUiVisibility(5894);
        }

    }

    public final void playUrl(String url) {
        boolean enableLogs = ChannelUtils.enabled;

        try {
            // In the full layout only, ChannelRunnable mode 0 runs on the UI thread before the
            // stream loads.
            if (!AppConfig.compactLayout) {
                this.runOnUiThread(new ChannelRunnable(this, 0));
            }

            Uri uri = Uri.parse(url);
            androidx.media3.common.MediaItem.Builder itemBuilder = new androidx.media3.common.MediaItem.Builder();
            androidx.media3.common.MediaItem.AdsConfiguration adsConfig = null;

            // Only free users get an ads configuration from the ad tag. Using it clears
            // showAdNext, so the next selectChannel does not also show a full-screen ad.
            if (ChannelUtils.settings.getProLevel() == 0) {
                if (!AppConfig.adTagUrl.equals("")) {
                    Uri adUri = Uri.parse(AppConfig.adTagUrl);
                    androidx.media3.common.MediaItem.AdsConfiguration.Builder adsBuilder = new androidx.media3.common.MediaItem.AdsConfiguration.Builder(adUri);
                    adsConfig = adsBuilder.build();
                    this.showAdNext = false;
                }
            }
            if (uri != null) {
                // Every stream is marked as HLS, whatever its URL looks like. A null adsConfig
                // means the item carries no ads.
                itemBuilder.setUri(uri).setMimeType("application/x-mpegURL").setAdsConfiguration(adsConfig);
            }

            androidx.media3.common.MediaItem mediaItem = itemBuilder.build();
            this.player.setMediaItem(mediaItem);
            // started marks a stream handed to the player that has not reached the ready state yet.
            this.started = true;
            // playWhenReady is set before prepare, so playback starts as soon as the player is
            // ready.
            this.player.setPlayWhenReady(true);
            this.player.prepare();
        } catch (Exception e) {
            // Any failure reports "fail" with -1 for the current channel. If exitOnPlaybackFail is
            // set, the screen also returns to the channel list.
            this.sendChannelEvent(this.currentChannel, "fail", -1L);

            if (AppConfig.exitOnPlaybackFail) {
                this.goToChannelsList();
            }

            e.printStackTrace();
        }

    }

    public final void selectChannel(ChannelItem channel, char direction) {
        // Stored so that playNeighborChannel keeps moving in the same direction.
        this.lastDirection = direction;
        channel.getStreamUrl();
        ChannelUtils.ensureNotFinishing(this);
        this.currentName = channel.getName();
        this.currentChannel = channel;

        // A set index of -1 leaves currentChannelSet as it was. 1 picks the secondary list, and
        // any other value picks the primary list. The header shows the set only while it is
        // active.
        if (channel.getChannelSetIndex() != -1) {
            int index = this.currentChannel.getChannelSetIndex();
            ChannelGroup channelSet = ChannelSets.primaryList;
            if (index != 0 && index == 1) {
                channelSet = ChannelSets.secondaryList;
            }
            this.currentChannelSet = channelSet;
            if (channelSet.active) {
                this.channelTitleText.setText(channelSet.label);
                this.channelLogoImage.setImageDrawable(this.currentChannelSet.icon);
            }
        }

        this.nowPlayingText.setText(this.currentChannel.getName());
        this.channelNameLabel.setText(this.currentChannel.getName());

        catalog.CategoryGroup countries = ChannelUtils.tabCategories;
        // The flag and country name are only shown when a country is selected (isUnset() false) and the
        // channel has a non-empty country code.
        if (!countries.isUnset() && !channel.getCountryCode().equals("")) {
            this.countryFlagIcon.setVisibility(View.VISIBLE);
            this.channelSubtitleIcon.setVisibility(View.VISIBLE);
            this.countryFlagIcon.setImageDrawable(countries.findCountry(channel.getCountryCode()).loadFlag(this));
            this.channelSubtitleIcon.setImageDrawable(countries.findCountry(channel.getCountryCode()).loadFlag(this));
            this.channelSubtitleText.setText(countries.findCountry(channel.getCountryCode()).countryName);
        } else {
            this.countryFlagIcon.setVisibility(View.GONE);
            this.channelSubtitleIcon.setVisibility(View.GONE);
            this.channelSubtitleText.setText("");
        }

        // A "call" event with -1 and a Call request are sent for each selection, before any ad or
        // playback.
        this.sendChannelEvent(this.currentChannel, "call", -1L);
        ChannelUtils.submitRequest("Call");
        String appName = AppConfig.appName;

        // Errors from refreshing the info tab are ignored, so they cannot stop the channel from
        // playing.
        try {
            this.infoFragment.refreshChannelInfo();
        } catch (Exception e) {
        }

        // The conditions differ only in the ad id. So the interstitial branch is reached only when
        // no video ad id is set, and only while showAdNext is true.
        if (!AppConfig.videoAdId.equals("") && !AppConfig.adNetwork.equals("") && ChannelUtils.settings.getProLevel() == 0 && this.showAdNext) {
            // In both ad branches the player is paused, the stream URL is kept in lastChannelKey,
            // and playUrl is not called here.
            this.lastChannelKey = this.currentChannel.getStreamUrl();
            if (this.player != null && this.player.getPlayWhenReady()) {
                this.player.setPlayWhenReady(false);
            }

            // This branch leaves showAdNext set; the interstitial branch below clears it.
            this.adShown = true;
            final s3.FullScreenAd ad = this.videoAd;
            boolean isAdmob = "admob".equalsIgnoreCase(AppConfig.adNetwork);
            final ShowChannel context = ad.screen;
            // AdMob shows only an ad that has already loaded; Unity shows its video placement
            // through the listener.
            if (isAdmob && ad.loadedAd != null) {
                ((RewardedAd) ad.loadedAd).show(context, new C0.PlayerAdListener(ad, 14));
                ((RewardedAd) ad.loadedAd).setFullScreenContentCallback(new com.google.ads.mediation.FullScreenAdCallback(ad, 2));
            } else if ("unity".equalsIgnoreCase(AppConfig.adNetwork)) {
                UnityShowListener listener = new UnityShowListener(ad);
                UnityAds.show(context, context.getString(R.string.unity_video_placement), new UnityAdsShowOptions(), listener);
            }

            ChannelUtils.submitRequest("ShowVideo");
        } else if (!AppConfig.interstitialUnitId.equals("") && !AppConfig.adNetwork.equals("") && ChannelUtils.settings.getProLevel() == 0 && this.showAdNext) {
            this.lastChannelKey = this.currentChannel.getStreamUrl();
            if (this.player != null && this.player.getPlayWhenReady()) {
                this.player.setPlayWhenReady(false);
            }

            this.showAdNext = false;
            this.adShown = true;
            final s3.FullScreenAd ad = this.interstitialAd;
            boolean isAdmob = "admob".equalsIgnoreCase(AppConfig.adNetwork);
            final ShowChannel context = ad.screen;
            if (isAdmob && ad.loadedAd != null) {
                ((com.google.android.gms.ads.interstitial.InterstitialAd) ad.loadedAd).setFullScreenContentCallback(new com.google.ads.mediation.FullScreenAdCallback(ad, 1));
                ((com.google.android.gms.ads.interstitial.InterstitialAd) ad.loadedAd).show(context);
            } else if ("unity".equalsIgnoreCase(AppConfig.adNetwork)) {
                AdsShowListener listener = new AdsShowListener(ad);
                UnityAds.show(context, context.getString(R.string.unity_video_placement), new UnityAdsShowOptions(), listener);
            }

            ChannelUtils.submitRequest("ShowInterstitial");
        } else {
            // With no ad due, the stream plays at once.
            this.playUrl(this.currentChannel.getStreamUrl());
        }
    }

    public final void togglePlayback() {
        boolean enableLogs = ChannelUtils.enabled;

        try {
            // The icon shows the action a tap will take: play while paused, pause while playing.
            if (this.player.getPlayWhenReady()) {
                this.player.setPlayWhenReady(false);
                this.playPauseIcon.setImageDrawable(this.getDrawable(R.drawable.ic_play));
            } else {
                this.player.setPlayWhenReady(true);
                this.playPauseIcon.setImageDrawable(this.getDrawable(R.drawable.ic_pause));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public final void loadFlagIcon() {
        catalog.CategoryGroup countries = ChannelUtils.tabCategories;
        // Acts only when a country is chosen. It needs countriesTabIndex and the tab_countries
        // custom view.
        if (!countries.isUnset()) {
            ((ImageView) this.tabLayout.getTabAt(this.countriesTabIndex).getCustomView().findViewById(R.id.tab_flag_icon)).setImageDrawable(((CountryItem) countries.selected).loadFlag(this));
        }

    }

    public final void updateFavoriteBadge(int delta) {
        // Updates only while the comments tab is not selected, and a delta of 0 does nothing. For
        // example, unreadCount 2 with delta 1 shows "3". With delta -3 the count becomes -1, the
        // badge hides and the count stays -1.
        if (this.tabLayout.getSelectedTabPosition() != this.commentsTabIndex || this.commentsTabIndex == -1) {
            if (delta != 0) {
                TextView label = this.tabLayout.getTabAt(this.commentsTabIndex).getCustomView().findViewById(R.id.tab_comments_badge);
                this.unreadCount += delta;
                if (this.unreadCount > 0) {
                    label.setText("" + this.unreadCount);
                    label.setVisibility(View.VISIBLE);
                } else {
                    label.setVisibility(View.GONE);
                }
            }

        }
    }

    /**
     * Unlike the favourite badge, this one updates even while its tab is selected. It expects
     * chatTabIndex to be set, because a value of -1 would fail in tabLayout.getTabAt.
     */
    public final void updateUnreadBadge(int delta) {
        if (delta != 0) {
            TextView label = this.tabLayout.getTabAt(this.chatTabIndex).getCustomView().findViewById(R.id.tab_chat_badge);
            // For example, pendingCount 0 plus 2 shows "2"; clearPendingCount sets it back to 0.
            this.pendingCount += delta;
            if (this.pendingCount > 0) {
                label.setText("" + this.pendingCount);
                label.setVisibility(View.VISIBLE);
            } else {
                label.setVisibility(View.GONE);
            }
        }

    }

    public final void openProfile(long uid) {
        // A uid of 0 is ignored. Request 906 returns a channel to play.
        if (uid != 0L) {
            Intent intent = new Intent(this, ShowProfileView.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("user_uid", uid);
            this.startActivityForResult(intent, 906);
        }

    }

    public final void enterFullscreen() {
        // Sensor landscape allows both landscape directions; the controls and profile row are
        // hidden.
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        this.controlsLayout.setVisibility(View.GONE);
        this.profileLayout.setVisibility(View.GONE);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
        // The player fills the frame below a top margin as tall as the ticker, so the ticker stays
        // above the video.
        params.topMargin = this.tickerText.getHeight();
        this.playerView.setLayoutParams(params);
        this.tickerText.getWidth();
        boolean enableLogs = ChannelUtils.enabled;
        this.tickerText.getHeight();
        // onBackPressed reads this flag to leave fullscreen before leaving the screen.
        this.isFullscreen = true;
    }

    public final void exitFullscreen() {
        // Sensor portrait allows both portrait directions, and the controls return.
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        this.controlsLayout.setVisibility(View.VISIBLE);
        this.profileLayout.setVisibility(View.VISIBLE);
        // Full width and playerHeight tall, for example 610 px on a 1080 px wide screen.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, this.playerHeight);
        this.playerView.setLayoutParams(params);
        this.isFullscreen = false;
    }

    /**
     * Hiding is animated, and AnimationEndListener finishes it. Showing first makes the sheet
     * visible so the animation can be seen. Other visibility states, such as INVISIBLE, do
     * nothing.
     */
    public final void toggleBottomSheet() {
        if (this.bottomSheetLayout.getVisibility() == View.VISIBLE) {
            this.bottomSheetLayout.animate().translationY((float) this.bottomSheetLayout.getHeight()).alpha(0.0F).setListener(new AnimationEndListener(this, 2));
        } else if (this.bottomSheetLayout.getVisibility() == View.GONE) {
            this.bottomSheetLayout.setVisibility(View.VISIBLE);
            // The icon points down while the sheet is open.
            this.bottomSheetIcon.setImageDrawable(this.getDrawable(R.drawable.ic_expand_more));
            this.bottomSheetLayout.animate().translationY(0.0F).alpha(1.0F).setListener(new com.google.android.material.timepicker.ShowAnimationListener(4));
        }

    }

    /**
     * Picks the next ('>') or previous channel in currentChannelSet and selects it with the same
     * direction. Channels with id -1 are matched by stream URL and channels in an active set by
     * id. Other sets answer through getNextItem or getPreviousItem. Any exception, such as from an
     * empty list, is printed and leaves channel null, so nothing is selected.
     */
    public final void playNeighborChannel() {
        ChannelItem channel = null;
        if (this.lastDirection == '>') {
            ChannelGroup channelSet = this.currentChannelSet;
            long channelId = this.currentChannel.getId();
            String channelUrl = this.currentChannel.getStreamUrl();
            ArrayList items = channelSet.items;

            try {
                if (channelId == -1L) {
                    // Finds the first item with the same stream URL; index ends as -1 when none
                    // matches.
                    int index = 0;
                    while (true) {
                        if (index >= items.size()) {
                            index = -1;
                            break;
                        }
                        if (((ChannelItem) items.get(index)).getStreamUrl().equals(channelUrl)) {
                            break;
                        }
                        index++;
                    }

                    // wrap around to the first channel
                    if (index < items.size() - 1 && index != -1) {
                        index++;
                        channel = (ChannelItem) items.get(index);
                    } else {
                        channel = (ChannelItem) items.get(0);
                    }
                } else if (channelSet.active) {
                    // Same forward search and wrap, but items are matched by id.
                    int index = 0;
                    while (true) {
                        if (index >= items.size()) {
                            index = -1;
                            break;
                        }
                        if (((ChannelItem) items.get(index)).getId() == channelId) {
                            break;
                        }
                        index++;
                    }

                    if (index < items.size() - 1 && index != -1) {
                        index++;
                        channel = (ChannelItem) items.get(index);
                    } else {
                        channel = (ChannelItem) items.get(0);
                    }
                } else {
                    channel = channelSet.getNextItem(channelId);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            ChannelGroup channelSet = this.currentChannelSet;
            long channelId = this.currentChannel.getId();
            String channelUrl = this.currentChannel.getStreamUrl();
            ArrayList items = channelSet.items;

            try {
                if (channelId == -1L) {
                    // Scans from the end. On a match, index steps back once, so it ends one before
                    // the match.
                    int index = items.size() - 1;
                    while (true) {
                        if (index < 0) {
                            index = -1;
                            break;
                        }
                        if (((ChannelItem) items.get(index)).getStreamUrl().equals(channelUrl)) {
                            index--;
                            break;
                        }
                        index--;
                    }

                    // wrap around to the last channel
                    if (index >= 0 && index != -1) {
                        channel = (ChannelItem) items.get(index);
                    } else {
                        channel = (ChannelItem) items.get(items.size() - 1);
                    }
                } else if (channelSet.active) {
                    boolean enableLogs = ChannelUtils.enabled;
                    // Same backward search and wrap, matching by id.
                    int index = items.size() - 1;
                    while (true) {
                        if (index < 0) {
                            index = -1;
                            break;
                        }
                        if (((ChannelItem) items.get(index)).getId() == channelId) {
                            index--;
                            break;
                        }
                        index--;
                    }

                    if (index >= 0 && index != -1) {
                        channel = (ChannelItem) items.get(index);
                    } else {
                        channel = (ChannelItem) items.get(items.size() - 1);
                    }
                } else {
                    channel = channelSet.getPreviousItem(channelId);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // channel is null when the lookup threw, and then nothing is selected.
        if (channel != null) {
            this.selectChannel(channel, this.lastDirection);
        }

    }
}
