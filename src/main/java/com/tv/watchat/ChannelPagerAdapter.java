package com.tv.watchat;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pages of the player screen's tab bar, in the order they are added. Every page is resumed, so
 * the tabs that are not shown keep polling and can update their badges.
 */
public final class ChannelPagerAdapter extends FragmentPagerAdapter {
    public final ArrayList<Fragment> fragments = new ArrayList<>();
    public final ArrayList<String> titles = new ArrayList<>();

    public ChannelPagerAdapter(FragmentManager manager) {
        super(manager);
    }

    /**
     * Both lists grow together, so position i of titles always names position i of fragments.
     */
    public final void addFragment(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    @Override
    public Fragment getItem(int position) {
        // The position must be below getCount(); otherwise ArrayList throws
        // IndexOutOfBoundsException.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
