/*
 * Turns popup-menu choices into actions on the screen that opened the menu. menuKind picks the
 * menu: kinds 0 and 1 serve ShowChannel through a ShowChannelClickListener host, and any other
 * kind serves ShowChannelsList through a ToolbarClickListener host. The host is cast to that type
 * as soon as a click arrives. Most actions select a TabLayout tab and then refresh, retitle or
 * sort the fragment behind it, gated by AppConfig flags that the remote configuration sets.
 * Actions that need a signed-in user send guests to ShowProfileEdit for a result instead.
 */
package com.tv.watchat;

import android.content.Context;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import androidx.activity.ComponentActivity;

import com.google.android.material.tabs.TabLayout;

public final class MenuClickListener implements PopupMenu.OnMenuItemClickListener {
    /**
     * Kept as the general listener type; onMenuItemClick casts it by menuKind, so a host of the
     * wrong class throws ClassCastException before any item id is read.
     */
    public final View.OnClickListener host;
    /**
     * 0 and 1 select the two ShowChannel menus; every other value, negatives included, selects the
     * ShowChannelsList toolbar menu.
     */
    public final int menuKind;

    public MenuClickListener(View.OnClickListener listener, int kind) {
        this.menuKind = kind;
        this.host = listener;
    }

    /**
     * The same item ids appear in more than one menu and act on different screens. In kinds 0 and
     * 1, actions reach ShowChannel fragments through stored tab indexes such as commentsTabIndex,
     * while the default kind reaches ShowChannelsList tabs by position, first or last.
     */
    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        switch (this.menuKind) {
            case 0: {
                int itemId = item.getItemId();
                final ShowChannelClickListener channelListener = (ShowChannelClickListener) this.host;
                // The current channel is added to favorites first, outside the try, so the add
                // stands even when a later refresh throws. countriesFragment is refreshed only
                // when present, and any exception from the refreshes is printed.
                if (itemId == R.id.menued_id) {
                    ShowChannel showChannelActivity = channelListener.channel;
                    ChannelUtils.addFavorite(showChannelActivity, showChannelActivity.currentChannel);
                    try {
                        ChannelListFragment resultsFragment = showChannelActivity.countriesFragment;
                        if (resultsFragment != null) {
                            resultsFragment.refreshFavorites();
                        }
                        showChannelActivity.infoFragment.refreshChannelInfo();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    if (itemId == R.id.menueb_id) {
                        // Guests cannot use this action; they are sent to ShowProfileEdit with
                        // request code 905, and the result comes back to ShowChannel's
                        // onActivityResult.
                        if (UserAccount.getInstance().isGuest()) {
                            ComponentActivity activity = channelListener.channel;
                            // FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing
                            // ShowProfileEdit in the task instead of stacking another copy on top
                            // of them.
                            Intent clearTop = new Intent(activity, ShowProfileEdit.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            activity.startActivityForResult(clearTop, 905);
                        } else {
                            ShowChannel showChannelActivity = channelListener.channel;
                            ChannelItem channel = showChannelActivity.currentChannel;
                            String name = channel.getName();
                            long id = channel.getId();
                            FavoriteItem favorite = new FavoriteItem(-1, id, name, channel.getStreamUrl(), channel.getLogo());

                            // While showChannelActivity.isBusy is true, the tap is dropped without
                            // feedback. Otherwise each tap creates a fresh ChannelTask with kind 0
                            // and gives it the favorite built above from the current channel's id,
                            // name, stream URL and logo.
                            if (!showChannelActivity.isBusy) {
                                new ChannelTask(showChannelActivity, 0).execute(favorite);
                            }
                        }
                    } else if (itemId == R.id.menuf_id) {
                        ShowChannel showChannelActivity = channelListener.channel;
                        try {
                            // Needs AppConfig.stickersEnabled (code 20) and a commentsFragment.
                            // The tab switch happens before the guest check, so a guest first sees
                            // the comments tab and then ShowProfileEdit opens with request code
                            // 904.
                            if (AppConfig.stickersEnabled && showChannelActivity.commentsFragment != null) {
                                TabLayout tabLayout = showChannelActivity.tabLayout;
                                tabLayout.selectTab(tabLayout.getTabAt(showChannelActivity.commentsTabIndex), true);
                                if (UserAccount.getInstance().isGuest()) {
                                    showChannelActivity.startActivityForResult(new Intent(showChannelActivity, ShowProfileEdit.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP), 904);
                                } else {
                                    showChannelActivity.commentsFragment.postChannel(showChannelActivity.currentChannel);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (itemId == R.id.menureq_id) {
                        ShowChannel showChannelActivity = channelListener.channel;
                        try {
                            // Same flow as the comment branch, gated by AppConfig.pollsEnabled
                            // (code 35) and using chatTabIndex, chatFragment and request code 903.
                            if (AppConfig.pollsEnabled && showChannelActivity.chatFragment != null) {
                                TabLayout tabLayout = showChannelActivity.tabLayout;
                                tabLayout.selectTab(tabLayout.getTabAt(showChannelActivity.chatTabIndex), true);
                                if (UserAccount.getInstance().isGuest()) {
                                    showChannelActivity.startActivityForResult(new Intent(showChannelActivity, ShowProfileEdit.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP), 903);
                                } else {
                                    showChannelActivity.chatFragment.postChannel(showChannelActivity.currentChannel);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (itemId == R.id.menushare_id) {
                        ShowChannel showChannelActivity = channelListener.channel;
                        String channelName = showChannelActivity.currentChannel.getName();
                        boolean logsEnabled = ChannelUtils.enabled;
                        Intent shareIntent = new Intent("android.intent.action.SEND");
                        shareIntent.setType("text/plain");
                        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);

                        // Config values win over resources only when non-empty: with serverToken
                        // "" the subject is share_subject_fallback, and with shareText "" the
                        // inserted text is share_icon_fallback.
                        String shareSubject = showChannelActivity.getString(R.string.share_subject_fallback);
                        if (!AppConfig.serverToken.equals("")) {
                            shareSubject = AppConfig.serverToken;
                        }

                        String shareIcon = showChannelActivity.getString(R.string.share_icon_fallback);
                        if (!AppConfig.shareText.equals("")) {
                            shareIcon = AppConfig.shareText;
                        }

                        shareIntent.putExtra(Intent.EXTRA_SUBJECT, shareSubject);
                        // share_text is filled with two arguments, the channel name and then the
                        // chosen text, so its format specifiers must take them in that order, e.g.
                        // %1$s then %2$s.
                        shareIntent.putExtra(Intent.EXTRA_TEXT, String.format(showChannelActivity.getString(R.string.share_text), channelName, shareIcon));

                        // The chooser wrapper makes the system list app choices for the plain-text
                        // SEND intent instead of opening a default target.
                        showChannelActivity.startActivity(Intent.createChooser(shareIntent, showChannelActivity.getString(R.string.share_title)));

                        String eventChannelName = channelListener.channel.currentChannel.getName();
                        app.tracking.AnalyticsTracker analyticsTracker;
                        // analyticsTracker is read under the ChannelUtils class lock. If the queue is
                        // still null, the share event is skipped and the share itself still
                        // happens.
                        synchronized (ChannelUtils.class) {
                            analyticsTracker = ChannelUtils.analyticsTracker;
                        }
                        if (analyticsTracker != null) {
                            // One event is sent per share tap, carrying the channel name. It is
                            // built after startActivity returns, so a share the user cancels in
                            // the chooser is still counted.
                            new events.EventRequest(new events.EventPayload(), eventChannelName).send(analyticsTracker);
                        }
                    }
                }
                return true;
            }
            case 1: {
                int itemId = item.getItemId();
                final ShowChannelClickListener channelListener = (ShowChannelClickListener) this.host;
                if (itemId == R.id.ermover_id) {
                    ShowChannel showChannel = channelListener.channel;
                    // Opens the current account's profile, using the uid held by
                    // UserAccount.getInstance().
                    showChannel.openProfile(UserAccount.getInstance().userUid);
                } else if (itemId == R.id.rewarded_id) {
                    try {
                        // Needs AppConfig.rewardedEnabled (code 47) and a channelSetFragment. It
                        // switches to channelSetTabIndex and only refreshes the list, leaving the
                        // title as it was.
                        if (AppConfig.rewardedEnabled) {
                            ShowChannel showChannelActivity = channelListener.channel;
                            if (showChannelActivity.channelSetFragment != null) {
                                TabLayout tabLayout = showChannelActivity.tabLayout;
                                tabLayout.selectTab(tabLayout.getTabAt(showChannelActivity.channelSetTabIndex), true);
                                channelListener.channel.channelSetFragment.updateChannelList();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (itemId == R.id.ermsearc_id) {
                    ShowChannel showChannel = channelListener.channel;
                    // Both conditions are checked before the try, so with gifsEnabled (code 21)
                    // off or no countriesFragment the item does nothing; otherwise the countries
                    // tab opens and showList runs.
                    if (showChannel.countriesFragment != null && AppConfig.gifsEnabled) {
                        try {
                            TabLayout tabLayout = showChannel.tabLayout;
                            tabLayout.selectTab(tabLayout.getTabAt(showChannel.countriesTabIndex), true);
                            channelListener.channel.countriesFragment.showList();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else if (itemId == R.id.rermall_id) {
                    try {
                        if (AppConfig.rewardedEnabled) {
                            ShowChannel showChannelActivity = channelListener.channel;
                            if (showChannelActivity.channelSetFragment != null) {
                                TabLayout tabLayout = showChannelActivity.tabLayout;
                                tabLayout.selectTab(tabLayout.getTabAt(showChannelActivity.channelSetTabIndex), true);
                                // Differs from rewarded_id only by setting the title to ych_0
                                // before refreshing.
                                showChannelActivity.channelSetFragment.titleView.setText(showChannelActivity.getString(R.string.ych_0));
                                showChannelActivity.channelSetFragment.updateChannelList();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (itemId == R.id.ermtop_id) {
                    ShowChannel showChannel = channelListener.channel;
                    // Uses the same gate as ermsearc_id but has no try, so an exception from the
                    // tab switch or showChannel reaches the menu caller instead of being printed.
                    if (showChannel.countriesFragment != null && AppConfig.gifsEnabled) {
                        TabLayout tabLayout = showChannel.tabLayout;
                        tabLayout.selectTab(tabLayout.getTabAt(showChannel.countriesTabIndex), true);
                        ChannelListFragment mainSearchFragment = channelListener.channel.countriesFragment;
                        mainSearchFragment.showChannel(ChannelUtils.mainCategories.findById(-2));
                    }
                } else if (itemId == R.id.ermtop_id1) {
                    try {
                        if (AppConfig.rewardedEnabled) {
                            ShowChannel showChannelActivity = channelListener.channel;
                            if (showChannelActivity.channelSetFragment != null) {
                                TabLayout tabLayout = showChannelActivity.tabLayout;
                                tabLayout.selectTab(tabLayout.getTabAt(showChannelActivity.channelSetTabIndex), true);
                                // ermtop_id1, ermtop_id2 and ermtop_id3 run the same steps with
                                // the ntu_skyeyt title and differ only in the value given to sort:
                                // 1, 3 and 0. sort runs after updateChannelList.
                                showChannelActivity.channelSetFragment.titleView.setText(showChannelActivity.getString(R.string.ntu_skyeyt));
                                showChannelActivity.channelSetFragment.updateChannelList();
                                showChannelActivity.channelSetFragment.sort(1);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (itemId == R.id.ermtop_id2) {
                    try {
                        if (AppConfig.rewardedEnabled) {
                            ShowChannel showChannelActivity = channelListener.channel;
                            if (showChannelActivity.channelSetFragment != null) {
                                TabLayout tabLayout = showChannelActivity.tabLayout;
                                tabLayout.selectTab(tabLayout.getTabAt(showChannelActivity.channelSetTabIndex), true);
                                showChannelActivity.channelSetFragment.titleView.setText(showChannelActivity.getString(R.string.ntu_skyeyt));
                                showChannelActivity.channelSetFragment.updateChannelList();
                                showChannelActivity.channelSetFragment.sort(3);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (itemId == R.id.ermtop_id3) {
                    try {
                        if (AppConfig.rewardedEnabled) {
                            ShowChannel showChannelActivity = channelListener.channel;
                            if (showChannelActivity.channelSetFragment != null) {
                                TabLayout tabLayout = showChannelActivity.tabLayout;
                                tabLayout.selectTab(tabLayout.getTabAt(showChannelActivity.channelSetTabIndex), true);
                                showChannelActivity.channelSetFragment.titleView.setText(showChannelActivity.getString(R.string.ntu_skyeyt));
                                showChannelActivity.channelSetFragment.updateChannelList();
                                showChannelActivity.channelSetFragment.sort(0);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return true;
            }
            default: {
                int itemId = item.getItemId();
                ToolbarClickListener toolbarListener = (ToolbarClickListener) this.host;
                // Builds the ShowProfileView intent here, passing the uid under the "user_uid"
                // extra; UserAccount is read through its instance field, not getInstance().
                if (itemId == R.id.ermover_id) {
                    Context context = toolbarListener.channelsList;
                    Intent profileIntent = new Intent(context, ShowProfileView.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    profileIntent.putExtra("user_uid", UserAccount.instance.userUid);
                    context.startActivity(profileIntent);
                } else if (itemId == R.id.rewarded_id) {
                    try {
                        if (AppConfig.rewardedEnabled) {
                            ShowChannelsList showChannelsList = toolbarListener.channelsList;
                            // The custom-country fragment is reached through the last tab: with
                            // four tabs, getTabCount() - 1 selects index 3. Adding a tab after it
                            // would retarget every branch that uses this expression.
                            if (showChannelsList.customCountryFragment != null) {
                                TabLayout tabLayout = showChannelsList.tabLayout;
                                tabLayout.selectTab(tabLayout.getTabAt(tabLayout.getTabCount() - 1), true);
                                // Refreshes the list without touching the title, like the kind 1
                                // rewarded_id branch but on the last tab.
                                toolbarListener.channelsList.customCountryFragment.updateChannelList();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (itemId == R.id.ermsearc_id) {
                    try {
                        TabLayout tabLayout = toolbarListener.channelsList.tabLayout;
                        tabLayout.selectTab(tabLayout.getTabAt(0), true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (itemId == R.id.rermall_id) {
                    try {
                        if (AppConfig.rewardedEnabled) {
                            ShowChannelsList showChannelsList = toolbarListener.channelsList;
                            if (showChannelsList.customCountryFragment != null) {
                                TabLayout tabLayout = showChannelsList.tabLayout;
                                tabLayout.selectTab(tabLayout.getTabAt(tabLayout.getTabCount() - 1), true);
                                // Sets the title to ych_0 before the refresh, matching rermall_id
                                // in kind 1.
                                showChannelsList.customCountryFragment.titleView.setText(showChannelsList.getString(R.string.ych_0));
                                showChannelsList.customCountryFragment.updateChannelList();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (itemId == R.id.ermtop_id) {
                    try {
                        TabLayout tabLayout = toolbarListener.channelsList.tabLayout;
                        tabLayout.selectTab(tabLayout.getTabAt(0), true);
                        // Moves regularCountryFragment's sortMode to position 1. If
                        // regularCountryFragment is null, the exception is printed after the tab
                        // has already changed.
                        toolbarListener.channelsList.regularCountryFragment.sortMode.setSelection(1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (itemId == R.id.ermtop_id1) {
                    try {
                        if (AppConfig.rewardedEnabled) {
                            ShowChannelsList showChannelsList = toolbarListener.channelsList;

                            if (showChannelsList.customCountryFragment != null) {
                                TabLayout tabLayout = showChannelsList.tabLayout;
                                tabLayout.selectTab(tabLayout.getTabAt(tabLayout.getTabCount() - 1), true);
                                showChannelsList.customCountryFragment.titleView.setText(showChannelsList.getString(R.string.ntu_skyeyt));
                                showChannelsList.customCountryFragment.updateChannelList();
                                // Same steps as the kind 1 sort items, but on the last tab's
                                // customCountryFragment; ermtop_id1, ermtop_id2 and ermtop_id3
                                // pass 1, 3 and 0 to sort.
                                showChannelsList.customCountryFragment.sort(1);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (itemId == R.id.ermtop_id2) {
                    try {
                        if (AppConfig.rewardedEnabled) {
                            ShowChannelsList showChannelsList = toolbarListener.channelsList;

                            if (showChannelsList.customCountryFragment != null) {
                                TabLayout tabLayout = showChannelsList.tabLayout;
                                tabLayout.selectTab(tabLayout.getTabAt(tabLayout.getTabCount() - 1), true);
                                showChannelsList.customCountryFragment.titleView.setText(showChannelsList.getString(R.string.ntu_skyeyt));
                                showChannelsList.customCountryFragment.updateChannelList();
                                showChannelsList.customCountryFragment.sort(3);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (itemId == R.id.ermtop_id3) {
                    try {
                        if (AppConfig.rewardedEnabled) {
                            ShowChannelsList showChannelsList = toolbarListener.channelsList;

                            if (showChannelsList.customCountryFragment != null) {
                                TabLayout tabLayout = showChannelsList.tabLayout;
                                tabLayout.selectTab(tabLayout.getTabAt(tabLayout.getTabCount() - 1), true);
                                showChannelsList.customCountryFragment.titleView.setText(showChannelsList.getString(R.string.ntu_skyeyt));
                                showChannelsList.customCountryFragment.updateChannelList();
                                showChannelsList.customCountryFragment.sort(0);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Reached for every item id, including ones no branch matches, so the menu treats
                // any choice as handled.
                return true;
            }
        }
    }
}
