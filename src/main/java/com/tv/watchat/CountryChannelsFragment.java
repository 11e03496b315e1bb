/*
 * Shows one country's channels in a single-column list, with a category spinner, a search box and
 * a sort dialog. onCreateView wires the views, then either starts an app.ui.BackgroundTask when
 * the channel list or the categories are empty, or fills the spinner with loadChannels and the
 * list with filterChannels straight away. filterChannels takes the spinner's selected category and
 * the search text and rebuilds the list adapter from ChannelSets.primaryList. Spinner selection,
 * typing, the search button and sorting all end in filterChannels. onResume reloads everything
 * only when loadedCountry is set and differs from the selected country.
 */
package com.tv.watchat;

import android.animation.LayoutTransition;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;

public class CountryChannelsFragment extends androidx.fragment.app.Fragment implements AdapterView.OnItemSelectedListener, SortListener {
    /**
     * Compared with the selected country in onResume; while null, onResume only refreshes the
     * existing list adapter.
     */
    public CountryItem loadedCountry;
    public RecyclerView channelList;
    /**
     * Spinner adapter whose items filterChannels indexes by the spinner position.
     */
    public MultiItemAdapter channelAdapter;
    /**
     * Replaced on every filterChannels call; onResume refreshes it in place.
     */
    public ChannelAdapter listAdapter;
    public ImageView closeButton;
    public Button searchButton;
    public EditText searchBox;

    public LinearLayout searchBar, loadingIcon;
    public FrameLayout adContainer;
    public ImageView flag;
    public TextView countryName;
    public Spinner sortMode;

    public CountryChannelsFragment() {
    }
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, android.os.Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_country, container, false);

        AppConfig.termsUrl.equals("");

        closeButton = view.findViewById(R.id.list_close_button);
        flag = view.findViewById(R.id.list_flag);

        adContainer = view.findViewById(R.id.list_ad_container);
        countryName = view.findViewById(R.id.country_name);

        catalog.CategoryGroup country = ChannelUtils.tabCategories;

        // The flag and country name are only shown when isUnset() is false; otherwise both the name and
        // header stay invisible.
        if (!country.isUnset()) {
            try {
                // These calls require selected to be a CountryItem; a failure is printed, and the
                // ad container is still made visible below.
                Drawable flagDrawable = ((CountryItem) country.selected).loadFlag(requireContext());
                flag.setImageDrawable(flagDrawable);
                countryName.setText(((CountryItem) country.selected).countryName);
            } catch (Exception e) {
                e.printStackTrace();
            }
            adContainer.setVisibility(View.VISIBLE);

            adContainer.setOnClickListener(new CountryToolbarClickListener(this, 0));
            countryName.setOnClickListener(new CountryToolbarClickListener(this, 1));
        } else {
            countryName.setVisibility(View.INVISIBLE);
            adContainer.setVisibility(View.INVISIBLE);
        }

        sortMode = view.findViewById(R.id.sort_mode);
        sortMode.setOnItemSelectedListener(this);

        loadingIcon = view.findViewById(R.id.loading_icon);
        ProgressBar progress = view.findViewById(R.id.list_progress);
        progress.setIndeterminateDrawable(ChannelUtils.spinnerDrawable);

        ImageView sortAction = view.findViewById(R.id.sort_action);

        sortAction.setOnClickListener(new CountryToolbarClickListener(this, 2));
        searchBar = view.findViewById(R.id.search_bar);
        closeButton = view.findViewById(R.id.list_close_button);
        searchButton = view.findViewById(R.id.search_button);
        searchBox = view.findViewById(R.id.search_box);
        // Requires the search bar layout to have a LayoutTransition; CHANGING animates the bar's
        // size changes.
        searchBar.getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);

        closeButton.setOnClickListener(new CountryToolbarClickListener(this, 3));
        searchButton.setOnClickListener(new CountryToolbarClickListener(this, 4));
        // Mode 0 only hides the keyboard; filtering happens on each edit through the text watcher.
        searchBox.setOnEditorActionListener(new HideKeyboardOnDoneListener(0));
        searchBox.addTextChangedListener(new FieldTextWatcher(this, 0));
        channelList = view.findViewById(R.id.channel_list);
        // A span count of 1 gives a one-column list.
        GridLayoutManager grid = new GridLayoutManager(requireContext(), 1);
        channelList.setLayoutManager(grid);

        // If either list is empty, the data is fetched in the background instead of being shown
        // now.
        if (ChannelSets.primaryList.items.size() == 0 || ChannelUtils.mainCategories.categories.size() == 0) {
            new app.ui.BackgroundTask(this, 2).execute(new String[]{""});
        } else {
            loadChannels();
            filterChannels();
        }

        return view;
    }
    @Override
    public final void onPause() {
        super.onPause();
    }
    @Override
    public final void onResume() {
        catalog.CategoryGroup tabs = ChannelUtils.tabCategories;
        // A reference comparison: a different CountryItem object counts as a change even if it
        // describes the same country.
        if (loadedCountry != null && loadedCountry != (CountryItem) tabs.selected) {
            try {
                loadChannels();
                if (!tabs.isUnset()) {
                    flag.setImageDrawable(((CountryItem) tabs.selected).loadFlag(requireContext()));
                    countryName.setText(((CountryItem) tabs.selected).countryName);
                }
                filterChannels();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (listAdapter != null) {
                listAdapter.notifyDataSetChanged();
            }
        }
        super.onResume();
    }
    /**
     * Builds the spinner entries from the main categories, where openedCount is the number of
     * expanded ones. With introEnabled, a category is taken if it has channels or while fewer than
     * openedCount have been taken. For example, with openedCount 2 and channel counts 0, 0, 0, 5,
     * the first, second and fourth are kept. Without introEnabled, the first openedCount
     * categories in list order are taken, whichever ones are expanded.
     */
    public final void loadChannels() {
        ArrayList<Object> items = new ArrayList();
        int openedCount = 0;
        for (ChannelCategory cat : ChannelUtils.mainCategories.categories) {
            if (cat.expanded) openedCount++;
        }
        if (AppConfig.introEnabled) {
            int i = 0;
            for (ChannelCategory category : ChannelUtils.mainCategories.categories) {
                if (category.getChannelsCount() > 0 || i < openedCount) {
                    items.add(category);
                    i++;
                }
            }
        } else {
            for (int i = 0; i < openedCount; i++) {
                items.add(ChannelUtils.mainCategories.categories.get(i));
            }
        }
        Context context = requireContext();
        MultiItemAdapter adapter = new MultiItemAdapter(0);
        new ArrayList<>();
        adapter.items = items;
        adapter.layoutId = R.layout.category_spinner_item;
        adapter.context = context;
        channelAdapter = adapter;
        sortMode.setAdapter(adapter);
    }
    public final void filterChannels() {
        try {
            // A position with no entry, such as -1 on an empty spinner, makes get throw; that is
            // caught, category stays null, and the list is left untouched.
            int index = sortMode.getSelectedItemPosition();
            ChannelCategory category = null;
            try {
                category = (ChannelCategory) channelAdapter.items.get(index);
            } catch (Exception e) {
            }
            if (category == null) return;

            int id = category.id;
            ArrayList channels = ChannelSets.primaryList.filterItems(id, searchBox.getText().toString());

            // The no-results toast appears only for a non-empty search, not for an empty category.
            if (channels.size() == 0 && !searchBox.getText().toString().equals("")) {
                ChannelUtils.showToast(requireContext(), getString(R.string.search_no_results));
            }

            // A new adapter is built on every call rather than the old one being updated.
            listAdapter = new ChannelAdapter(getActivity(), R.layout.channel_list_item, channels, false);
            listAdapter.hideActions = false;
            listAdapter.showFlags = false;
            channelList.setAdapter(listAdapter);
            sortMode.setVisibility(View.VISIBLE);

        } catch (Exception e) {
            // Any failure while filtering closes the hosting activity.
            e.printStackTrace();
            getActivity().finish();
        }
    }
    @Override
    public final void onNothingSelected(AdapterView parent) {
    }
    @Override
    public final void onItemSelected(AdapterView parent, View view, int position, long id) {
        // The search is cleared first, so a newly chosen category is shown unfiltered.
        searchBox.setText("");
        filterChannels();
    }
    /**
     * Codes map to comparator kinds as 0 to 6, 1 to 7, 2 to 4 and 3 to 5; any other code only
     * refilters. Sorting reorders the shared ChannelSets.primaryList.items in place, so every user
     * of that list sees the new order.
     */
    @Override
    public final void sort(int code) {
        if (code == 0) {
            Collections.sort(ChannelSets.primaryList.items, new compare.ItemComparator(6));
        } else if (code == 1) {
            Collections.sort(ChannelSets.primaryList.items, new compare.ItemComparator(7));
        } else if (code == 3) {
            Collections.sort(ChannelSets.primaryList.items, new compare.ItemComparator(5));
        } else if (code == 2) {
            Collections.sort(ChannelSets.primaryList.items, new compare.ItemComparator(4));
        }
        filterChannels();
    }
}
