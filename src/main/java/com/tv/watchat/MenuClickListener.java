package com.tv.watchat;

import android.content.Context;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import androidx.activity.ComponentActivity;

import com.google.android.material.tabs.TabLayout;

/**
 * Popup menu handler shared by several menus. menuKind picks how the host listener is cast: 0 and
 * 1 expect a ShowChannelClickListener, and any other value expects a ToolbarClickListener. A
 * mismatched pair throws ClassCastException on the first click.
 */
public final class MenuClickListener implements PopupMenu.OnMenuItemClickListener {
    public final View.OnClickListener host;
    public final int menuKind;

    public MenuClickListener(View.OnClickListener listener, int kind) {
        this.menuKind = kind;
        this.host = listener;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        // Every branch returns true, so the click counts as consumed even when an item id matches
        // nothing or a feature flag is off.
        switch (this.menuKind) {
            case 0: {
                int itemId = item.getItemId();
                final ShowChannelClickListener menuClickListener = (ShowChannelClickListener) this.host;
                // Adds the current channel to favorites, then refreshes the search list so it
                // shows the change. A failed refresh is printed and swallowed, and the favorite
                // stays added.
                if (itemId == R.id.menued_id) {
                    ShowChannel showChannelActivity = menuClickListener.channel;
                    ChannelUtils.addFavorite(showChannelActivity, showChannelActivity.currentChannel);
                    try {
                        ChannelListFragment resultsFragment = showChannelActivity.searchFragment;
                        if (resultsFragment != null) {
                            resultsFragment.refreshFavorites();
                        }
                        showChannelActivity.allChannelsFragment.refreshChannelInfo();
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                } else {
                    if (itemId == R.id.menueb_id) {
                        // Guests are sent to profile editing instead. 67108864 is
                        // Intent.FLAG_ACTIVITY_CLEAR_TOP. The request codes 905, 904 and 903 let
                        // the activity's result handler tell apart which action started the edit.
                        if (UserAccount.getInstance().isGuest()) {
                            ComponentActivity activity = menuClickListener.channel;
                            Intent clearTop = new Intent(activity, ShowProfileEdit.class).setFlags(67108864);
                            activity.startActivityForResult(clearTop, 905);
                        } else {
                            ShowChannel showChannelActivity = menuClickListener.channel;
                            ChannelItem channelVar = showChannelActivity.currentChannel;
                            String name = channelVar.getName();
                            long id = channelVar.getId();
                            // The id of -1 is passed as the first FavoriteItem argument. The
                            // channel's own id goes second.
                            FavoriteItem favoriteVar = new FavoriteItem(-1, id, name, channelVar.getStreamUrl(), channelVar.getLogo());

                            // isBusy stops a second ChannelTask from starting while one is
                            // running. A click during that time is dropped without feedback.
                            if (!showChannelActivity.isBusy) {
                                new ChannelTask(showChannelActivity, 0).execute(favoriteVar);
                            }
                        }
                    } else if (itemId == R.id.menuf_id) {
                        ShowChannel showChannelActivity = menuClickListener.channel;
                        try {
                            // The tab is switched before the guest check, so guests also land on
                            // the recent tab before the profile screen opens.
                            if (AppConfig.stickersEnabled && showChannelActivity.favoritesFragment != null) {
                                TabLayout tabLayout = showChannelActivity.tabLayout;
                                // getTabAt returns null for an index out of range. The surrounding
                                // catch then absorbs any failure from selectTab.
                                tabLayout.selectTab(tabLayout.getTabAt(showChannelActivity.urlTabIndex), true);
                                if (UserAccount.getInstance().isGuest()) {
                                    showChannelActivity.startActivityForResult(new Intent(showChannelActivity, ShowProfileEdit.class).setFlags(67108864), 904);
                                } else {
                                    showChannelActivity.favoritesFragment.postChannel(showChannelActivity.currentChannel);
                                }
                            }
                        } catch (Exception e5) {
                            e5.printStackTrace();
                        }
                    } else if (itemId == R.id.menureq_id) {
                        ShowChannel showChannelActivity = menuClickListener.channel;
                        try {
                            // Like the branch above, but gated on pollsEnabled and the history
                            // fragment, and it switches to the live tab.
                            if (AppConfig.pollsEnabled && showChannelActivity.historyFragment != null) {
                                TabLayout tabLayout = showChannelActivity.tabLayout;
                                tabLayout.selectTab(tabLayout.getTabAt(showChannelActivity.citTabIndex), true);
                                if (UserAccount.getInstance().isGuest()) {
                                    showChannelActivity.startActivityForResult(new Intent(showChannelActivity, ShowProfileEdit.class).setFlags(67108864), 903);
                                } else {
                                    showChannelActivity.historyFragment.postChannel(showChannelActivity.currentChannel);
                                }
                            }
                        } catch (Exception e6) {
                            e6.printStackTrace();
                        }
                    } else if (itemId == R.id.menushare_id) {
                        ShowChannel showChannelActivity = menuClickListener.channel;
                        String channelName = showChannelActivity.currentChannel.getName();
                        boolean logsEnabled = ChannelUtils.enabled;
                        Intent shareIntent = new Intent("android.intent.action.SEND");
                        shareIntent.setType("text/plain");
                        // 524288 is Intent.FLAG_ACTIVITY_NEW_DOCUMENT, so the share task opens
                        // separately from this activity.
                        shareIntent.addFlags(524288);

                        String shareSubject = showChannelActivity.getString(R.string.share_subject_fallback);
                        // An empty remote value falls back to the string resource. AppConfig
                        // starts these fields as "", so they are never null unless set elsewhere.
                        if (!AppConfig.serverToken.equals("")) {
                            shareSubject = AppConfig.serverToken;
                        }

                        String shareIcon = showChannelActivity.getString(R.string.share_icon_fallback);
                        if (!AppConfig.shareText.equals("")) {
                            shareIcon = AppConfig.shareText;
                        }

                        shareIntent.putExtra(Intent.EXTRA_SUBJECT, shareSubject);
                        // The share_text format receives the channel name first and the chosen
                        // shareIcon text second. The resource's placeholders must follow that
                        // order.
                        shareIntent.putExtra(Intent.EXTRA_TEXT, String.format(showChannelActivity.getString(R.string.share_text), channelName, shareIcon));

                        showChannelActivity.startActivity(Intent.createChooser(shareIntent, showChannelActivity.getString(R.string.share_title)));

                        String channelName2 = menuClickListener.channel.currentChannel.getName();
                        app.tracking.AnalyticsTracker requestQueue;
                        // requestQueue is read under the ChannelUtils class lock. If the queue is
                        // still null, the share event is skipped and the share itself still
                        // happens.
                        synchronized (ChannelUtils.class) {
                            requestQueue = ChannelUtils.requestQueue;
                        }
                        if (requestQueue != null) {
                            new events.EventRequest(new events.EventPayload(), channelName2).send(requestQueue);
                        }
                    }
                }
                return true;
            }
            // Profile menu on the channel screen. The rewarded-gated items all open the profile
            // tab and reload the channel-set fragment.
            case 1: {
                int itemId2 = item.getItemId();
                final ShowChannelClickListener menuClickListener2 = (ShowChannelClickListener) this.host;
                if (itemId2 == R.id.ermover_id) {
                    ShowChannel showChannel = menuClickListener2.channel;
                    showChannel.openProfile(UserAccount.getInstance().userUid);
                } else if (itemId2 == R.id.rewarded_id) {
                    try {
                        if (AppConfig.rewardedEnabled) {
                            ShowChannel showChannelActivity = menuClickListener2.channel;
                            if (showChannelActivity.channelSetFragment != null) {
                                TabLayout tabLayout = showChannelActivity.tabLayout;
                                tabLayout.selectTab(tabLayout.getTabAt(showChannelActivity.favTabIndex), true);
                                menuClickListener2.channel.channelSetFragment.updateChannelList();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (itemId2 == R.id.ermsearc_id) {
                    ShowChannel showChannel = menuClickListener2.channel;
                    if (showChannel.searchFragment != null && AppConfig.gifsEnabled) {
                        try {
                            TabLayout tabLayout = showChannel.tabLayout;
                            tabLayout.selectTab(tabLayout.getTabAt(showChannel.headTabIndex), true);
                            menuClickListener2.channel.searchFragment.showList();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else if (itemId2 == R.id.rermall_id) {
                    try {
                        if (AppConfig.rewardedEnabled) {
                            ShowChannel showChannelActivity = menuClickListener2.channel;
                            ShowChannel target = showChannelActivity;
                            if (showChannelActivity.channelSetFragment != null) {
                                TabLayout tabLayout = showChannelActivity.tabLayout;
                                tabLayout.selectTab(tabLayout.getTabAt(showChannelActivity.favTabIndex), true);
                                // The title is set before reload. Whether the order matters
                                // depends on the fragment.
                                target.channelSetFragment.titleView.setText(target.getString(R.string.ych_0));
                                target.channelSetFragment.updateChannelList();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (itemId2 == R.id.ermtop_id) {
                    ShowChannel showChannel = menuClickListener2.channel;
                    // This branch has no try/catch, unlike ermsearc_id. An exception from
                    // selectTab or showCategory reaches the menu caller.
                    if (showChannel.searchFragment != null && AppConfig.gifsEnabled) {
                        TabLayout tabLayout = showChannel.tabLayout;
                        tabLayout.selectTab(tabLayout.getTabAt(showChannel.headTabIndex), true);
                        ChannelListFragment mainSearchFragment = menuClickListener2.channel.searchFragment;
                        // -2 is passed to mainCategories.getCategory.
                        mainSearchFragment.showChannel(ChannelUtils.mainCategories.findById(-2));
                    }
                } else if (itemId2 == R.id.ermtop_id1) {
                    try {
                        if (AppConfig.rewardedEnabled) {
                            ShowChannel showChannelActivity2 = menuClickListener2.channel;
                            ShowChannel target = showChannelActivity2;
                            if (showChannelActivity2.channelSetFragment != null) {
                                TabLayout tabLayout = showChannelActivity2.tabLayout;
                                tabLayout.selectTab(tabLayout.getTabAt(showChannelActivity2.favTabIndex), true);
                                target.channelSetFragment.titleView.setText(target.getString(R.string.ntu_skyeyt));
                                target.channelSetFragment.updateChannelList();
                                // ermtop_id1, ermtop_id2 and ermtop_id3 differ only in the final
                                // call: sort(true), sort(false) or sortDefault(). Each runs after
                                // reload.
                                target.channelSetFragment.sort(1);
                            }
                        }
                    } catch (Exception e4) {
                        e4.printStackTrace();
                    }
                } else if (itemId2 == R.id.ermtop_id2) {
                    try {
                        if (AppConfig.rewardedEnabled) {
                            ShowChannel showChannelActivity3 = menuClickListener2.channel;
                            ShowChannel target = showChannelActivity3;
                            if (showChannelActivity3.channelSetFragment != null) {
                                TabLayout tabLayout = showChannelActivity3.tabLayout;
                                tabLayout.selectTab(tabLayout.getTabAt(showChannelActivity3.favTabIndex), true);
                                target.channelSetFragment.titleView.setText(target.getString(R.string.ntu_skyeyt));
                                target.channelSetFragment.updateChannelList();
                                target.channelSetFragment.sort(3);
                            }
                        }
                    } catch (Exception e5) {
                        e5.printStackTrace();
                    }
                } else if (itemId2 == R.id.ermtop_id3) {
                    try {
                        if (AppConfig.rewardedEnabled) {
                            ShowChannel showChannelActivity4 = menuClickListener2.channel;
                            ShowChannel target = showChannelActivity4;
                            if (showChannelActivity4.channelSetFragment != null) {
                                TabLayout tabLayout = showChannelActivity4.tabLayout;
                                tabLayout.selectTab(tabLayout.getTabAt(showChannelActivity4.favTabIndex), true);
                                target.channelSetFragment.titleView.setText(target.getString(R.string.ntu_skyeyt));
                                target.channelSetFragment.updateChannelList();
                                target.channelSetFragment.sort(0);
                            }
                        }
                    } catch (Exception e6) {
                        e6.printStackTrace();
                    }
                }
                return true;
            }
            // Same menu items for the channel list screen. The ToolbarClickListener host supplies
            // channelsList.
            default: {
                int itemId3 = item.getItemId();
                ToolbarClickListener menuClickListener3 = (ToolbarClickListener) this.host;
                if (itemId3 == R.id.ermover_id) {
                    Context context = menuClickListener3.channelsList;
                    Intent clearTop2 = new Intent(context, ShowProfileView.class).setFlags(67108864);
                    // Reads UserAccount.instance directly, while the other branches call
                    // getInstance(). If instance is null here, this throws.
                    clearTop2.putExtra("user_uid", UserAccount.instance.userUid);
                    context.startActivity(clearTop2);
                } else if (itemId3 == R.id.rewarded_id) {
                    try {
                        if (AppConfig.rewardedEnabled) {
                            ShowChannelsList showChannelsList = menuClickListener3.channelsList;
                            if (showChannelsList.customCountryFragment != null) {
                                TabLayout tabLayout = showChannelsList.tabLayout;
                                tabLayout.selectTab(tabLayout.getTabAt(tabLayout.getTabCount() - 1), true);
                                menuClickListener3.channelsList.customCountryFragment.updateChannelList();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (itemId3 == R.id.ermsearc_id) {
                    try {
                        TabLayout tabLayout = menuClickListener3.channelsList.tabLayout;
                        // Tab 0 is selected by fixed index. The other branches use fields such as
                        // profileTabIndex.
                        tabLayout.selectTab(tabLayout.getTabAt(0), true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (itemId3 == R.id.rermall_id) {
                    try {
                        if (AppConfig.rewardedEnabled) {
                            ShowChannelsList showChannelsList2 = menuClickListener3.channelsList;
                            ShowChannelsList target = showChannelsList2;
                            if (showChannelsList2.customCountryFragment != null) {
                                TabLayout tabLayout = showChannelsList2.tabLayout;
                                tabLayout.selectTab(tabLayout.getTabAt(tabLayout.getTabCount() - 1), true);
                                target.customCountryFragment.titleView.setText(target.getString(R.string.ych_0));
                                target.customCountryFragment.updateChannelList();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (itemId3 == R.id.ermtop_id) {
                    try {
                        TabLayout tabLayout = menuClickListener3.channelsList.tabLayout;
                        tabLayout.selectTab(tabLayout.getTabAt(0), true);
                        // setSelection(1) picks the second spinner entry. It assumes
                        // channelsFragment and its spinner already exist, and failures are caught.
                        menuClickListener3.channelsList.regularCountryFragment.sortMode.setSelection(1);
                    } catch (Exception e3) {
                        e3.printStackTrace();
                    }
                } else if (itemId3 == R.id.ermtop_id1) {
                    try {
                        if (AppConfig.rewardedEnabled) {
                            ShowChannelsList showChannelsList3 = menuClickListener3.channelsList;
                            ShowChannelsList target = showChannelsList3;

                            if (showChannelsList3.customCountryFragment != null) {
                                TabLayout tabLayout = showChannelsList3.tabLayout;
                                tabLayout.selectTab(tabLayout.getTabAt(tabLayout.getTabCount() - 1), true);
                                target.customCountryFragment.titleView.setText(target.getString(R.string.ntu_skyeyt));
                                target.customCountryFragment.updateChannelList();
                                target.customCountryFragment.sort(1);
                            }
                        }
                    } catch (Exception e4) {
                        e4.printStackTrace();
                    }
                } else if (itemId3 == R.id.ermtop_id2) {
                    try {
                        if (AppConfig.rewardedEnabled) {
                            ShowChannelsList showChannelsList4 = menuClickListener3.channelsList;
                            ShowChannelsList target = showChannelsList4;

                            if (showChannelsList4.customCountryFragment != null) {
                                TabLayout tabLayout = showChannelsList4.tabLayout;
                                tabLayout.selectTab(tabLayout.getTabAt(tabLayout.getTabCount() - 1), true);
                                target.customCountryFragment.titleView.setText(target.getString(R.string.ntu_skyeyt));
                                target.customCountryFragment.updateChannelList();
                                target.customCountryFragment.sort(3);
                            }
                        }
                    } catch (Exception e5) {
                        e5.printStackTrace();
                    }
                } else if (itemId3 == R.id.ermtop_id3) {
                    try {
                        if (AppConfig.rewardedEnabled) {
                            ShowChannelsList showChannelsList5 = menuClickListener3.channelsList;
                            ShowChannelsList target = showChannelsList5;

                            if (showChannelsList5.customCountryFragment != null) {
                                TabLayout tabLayout = showChannelsList5.tabLayout;
                                tabLayout.selectTab(tabLayout.getTabAt(tabLayout.getTabCount() - 1), true);
                                target.customCountryFragment.titleView.setText(target.getString(R.string.ntu_skyeyt));
                                target.customCountryFragment.updateChannelList();
                                target.customCountryFragment.sort(0);
                            }
                        }
                    } catch (Exception e6) {
                        e6.printStackTrace();
                    }
                }
                return true;
            }
        }
    }
}
