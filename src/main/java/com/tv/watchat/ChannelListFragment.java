/*
 * Fragment with two modes: a category list in mainRecycler, or the channels of one category in
 * sideRecycler. showList and showChannel switch between them, and showingList records which is
 * visible. onCreateView binds the views, builds both adapters, creates the drag helper and opens
 * in list mode. Categories, the selected tab country, favorites, history and the channel catalogue
 * all come from shared static state in ChannelUtils and ChannelSets. While the fragment is
 * resumed, refreshTask keeps the online-count label current; onPause stops it.
 */
package com.tv.watchat;

import android.graphics.PorterDuff;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;

import catalog.CategoryGroup;
import androidx.recyclerview.widget.ItemTouchHelper;

public class ChannelListFragment extends androidx.fragment.app.Fragment implements SortListener {

    public TextView countText;
    public ImageView menuButton;
    public ImageView backButton;
    public LinearLayout headerLayout;
    public TextView channelNameText;
    public ImageView channelIcon;
    public ImageView clearIcon;
    public LinearLayout progressLayout;
    public LinearLayout listLayout;
    public RecyclerView mainRecycler;
    public OptionsAdapter mainAdapter;
    public LinearLayout detailLayout;
    public RecyclerView sideRecycler;
    public ChannelAdapter sideAdapter;
    public ItemTouchHelper swipeHelper;
    /**
     * True after showList and false after showChannel; it is not changed anywhere else in this
     * class.
     */
    public boolean showingList = true;
    /**
     * A no-argument Handler uses the Looper of the thread that constructs the fragment, so the
     * delayed posts of refreshTask run there.
     */
    public final Handler handler = new Handler();
    /**
     * Action 0 is the repeating ticker: each run re-posts this same instance, which lets onPause
     * cancel it by reference.
     */
    public final DelayedTask refreshTask = new DelayedTask(this, 0);


    @Override
    public final void onPause() {
        boolean enabled = ChannelUtils.enabled;
        // Drops the pending delayed post so the ticker stops touching countText while the fragment
        // is paused.
        this.handler.removeCallbacks(this.refreshTask);

        super.onPause();
    }


    @Override
    public final void onResume() {
        boolean enabled = ChannelUtils.enabled;
        // Starts the online count ticker; onPause stops it.
        this.refreshTask.run();

        super.onResume();
    }


    public final void setupRecyclers() {
        // Chooses which categories the main list offers; the side adapter below always starts
        // empty and is filled by showChannel.
        if (AppConfig.introEnabled) {
            ArrayList<ChannelCategory> categories = new ArrayList<>();
            boolean enabled = ChannelUtils.enabled;

            if (AppConfig.vipOnly) {
                // Uses the shared list itself, so the adapter sees every category, including the
                // first.
                categories = ChannelUtils.mainCategories.categories;
            } else {
                // Copies first so the remove(0) below does not mutate ChannelUtils.mainCategories;
                // e.g. [A, B, C] is shown as [B, C]. An empty list would make remove(0) throw.
                ArrayList<ChannelCategory> all = ChannelUtils.mainCategories.categories;
                categories = new ArrayList<>();
                for (ChannelCategory category : all) {
                    categories.add(category);
                }
                categories.remove(0);
            }

            categories.size();

            mainAdapter = new OptionsAdapter(getActivity(),this, categories);
            mainRecycler.setAdapter(mainAdapter);

        } else {
            ArrayList<ChannelCategory> categories = new ArrayList<>();

            // Needs at least two shared categories: with vipOnly the list is [first, second],
            // otherwise just [second].
            if (AppConfig.vipOnly) {
                categories.add(ChannelUtils.mainCategories.categories.get(0));
            }

            categories.add(ChannelUtils.mainCategories.categories.get(1));

            mainAdapter = new OptionsAdapter(getActivity(),this, categories);
            mainRecycler.setAdapter(mainAdapter);
        }

        sideAdapter = new ChannelAdapter(getActivity(),
                R.layout.channel_small_item,
                new ArrayList<ChannelItem>(),
                false);

        // Detail-mode flags start off; showChannel sets showRanks and showRemove per category, and
        // hideActions stays on.
        sideAdapter.showRanks = false;
        sideAdapter.showFlags = false;
        sideAdapter.hideActions = true;

        sideRecycler.setAdapter(sideAdapter);
    }


    // Main methods


    public final void showList() {
        showingList = true;

        menuButton.setVisibility(View.GONE);
        backButton.setVisibility(View.GONE);

        CategoryGroup group = ChannelUtils.tabCategories;

        // With no tab country selected the whole header is hidden; otherwise the selected entry is
        // cast to CountryItem, which throws ClassCastException for any other type.
        if (group.isUnset()) {
            channelNameText.setVisibility(View.GONE);
            clearIcon.setVisibility(View.GONE);
            channelIcon.setVisibility(View.GONE);
            headerLayout.setVisibility(View.GONE);
        } else {
            String countryLabel = ((CountryItem) group.selected).countryName;
            channelNameText.setText(countryLabel);

            // Clears a tint that showChannel may have applied, so the flag shows in its own
            // colors.
            channelIcon.clearColorFilter();
            channelIcon.setImageDrawable(((CountryItem) group.selected).loadFlag(getActivity()));

            clearIcon.setVisibility(View.VISIBLE);
            headerLayout.setVisibility(View.VISIBLE);
        }

        // Restores the list-mode border, replacing the selected color that showChannel sets.
        headerLayout.setBackground(getActivity().getDrawable(R.drawable.selected_border));

        mainRecycler.getAdapter().notifyDataSetChanged();
        listLayout.setVisibility(View.VISIBLE);
        detailLayout.setVisibility(View.GONE);
    }


    public final void showChannel(ChannelCategory categoryItem) {
        showingList = false;

        clearIcon.setVisibility(View.GONE);
        menuButton.setVisibility(View.VISIBLE);
        backButton.setVisibility(View.VISIBLE);

        headerLayout.setBackground(getActivity().getDrawable(R.color.colorSelected));

        listLayout.setVisibility(View.GONE);
        detailLayout.setVisibility(View.VISIBLE);
        channelNameText.setText(categoryItem.name);

        // -1 means no icon, so the drawable from the previous header stays in place.
        if (categoryItem.iconId != -1) {
            channelIcon.setImageDrawable(getActivity().getDrawable(categoryItem.iconId));
        }

        // -1 means no tint; any other value is applied with SRC_IN, so it recolors only the icon's
        // opaque pixels.
        if (categoryItem.tintColor != -1) {
            channelIcon.setColorFilter(categoryItem.tintColor, PorterDuff.Mode.SRC_IN);
        } else {
            channelIcon.clearColorFilter();
        }

        // Id -2 enables drag reordering and rank display; refreshFavorites later uses showRanks to
        // detect this view. Id -3 shows remove controls, which refreshRecent detects through
        // showRemove. Passing null detaches the helper, so other categories cannot be dragged.
        if (categoryItem.id == -2) {
            swipeHelper.attachToRecyclerView(sideRecycler);
            sideAdapter.showRanks = true;
            sideAdapter.showRemove = false;
        } else if (categoryItem.id == -3) {
            swipeHelper.attachToRecyclerView(null);
            sideAdapter.showRanks = false;
            sideAdapter.showRemove = true;
        } else {
            swipeHelper.attachToRecyclerView(null);
            sideAdapter.showRanks = false;
            sideAdapter.showRemove = false;
        }

        // The adapter keeps its own list object; it is cleared and refilled rather than replaced.
        ArrayList<ChannelItem> sublist = ChannelSets.primaryList.getItemsByCategory(categoryItem.id);

        sideAdapter.items.clear();
        sideAdapter.items.addAll(sublist);

        // The host activity must implement ShowChannel, and its header is updated only when the
        // category has at least one channel.
        if (sublist.size() > 0) {
            ShowChannel showChannel = (ShowChannel) getActivity();
            showChannel.updateChannelHeader(categoryItem);
        }

        sideAdapter.notifyDataSetChanged();
    }


    public final void refreshFavorites() {
        boolean enabled = ChannelUtils.enabled;

        mainAdapter.notifyDataSetChanged();

        // showList does not reset showRanks, so after leaving the favorites view this still
        // reloads the hidden side list from the current favorites order.
        if (sideAdapter.showRanks) {
            ArrayList<ChannelItem> subList = ChannelSets.primaryList
                    .toItems(ChannelUtils.favorites.getFavorites());

            sideAdapter.items.clear();
            sideAdapter.items.addAll(subList);
            sideAdapter.notifyDataSetChanged();
        }
    }


    public final void refreshRecent() {
        boolean enabled = ChannelUtils.enabled;

        mainAdapter.notifyDataSetChanged();

        // Same pattern as refreshFavorites, keyed on showRemove and filled from the history store.
        if (sideAdapter.showRemove) {
            ArrayList<ChannelItem> subList = ChannelSets.primaryList
                    .toItems(ChannelUtils.history.getFavorites());

            sideAdapter.items.clear();
            sideAdapter.items.addAll(subList);
            sideAdapter.notifyDataSetChanged();
        }

    }


    // Interface methods


    @Override
    public final void sort(int code) {
        // Sorts the adapter's own list in place. Codes map to comparator modes 0→6, 1→7, 2→4 and
        // 3→5; any other code leaves the order unchanged but still rebinds.
        ArrayList<ChannelItem> items = sideAdapter.items;

        if (code == 0) {
            Collections.sort(items, new compare.ItemComparator(6));
        } else if (code == 1) {
            Collections.sort(items, new compare.ItemComparator(7));
        } else if (code == 3) {
            Collections.sort(items, new compare.ItemComparator(5));
        } else if (code == 2) {
            Collections.sort(items, new compare.ItemComparator(4));
        }

        sideAdapter.notifyDataSetChanged();
    }


    // Activity methods


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, android.os.Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_lists, container, false);

        LinearLayout toolbar = root.findViewById(R.id.toolbar);
        countText = root.findViewById(R.id.count_text);
        menuButton = root.findViewById(R.id.menu_icon);

        backButton = root.findViewById(R.id.back_icon);
        // Each ScreenClickListener is told apart only by the int code it is given here.
        backButton.setOnClickListener(new ScreenClickListener(this, 0));

        headerLayout = root.findViewById(R.id.header_layout);
        channelNameText = root.findViewById(R.id.text_name);
        channelIcon = root.findViewById(R.id.icon_image);
        clearIcon = root.findViewById(R.id.clear_icon);

        // The icon and name become clickable only if a tab country is already set when the view is
        // created; they are not wired up later.
        if (!ChannelUtils.tabCategories.isUnset()) {
            channelIcon.setVisibility(View.VISIBLE);
            channelIcon.setOnClickListener(new ScreenClickListener(this, 1));
            channelNameText.setOnClickListener(new ScreenClickListener(this, 2));
        }

        menuButton.setOnClickListener(new ScreenClickListener(this, 3));

        progressLayout = root.findViewById(R.id.progress_layout);
        ProgressBar progressBar = root.findViewById(R.id.progressBar);
        progressBar.setIndeterminateDrawable(ChannelUtils.spinnerDrawable);

        listLayout = root.findViewById(R.id.list_layout);
        detailLayout = root.findViewById(R.id.detail_layout);

        mainRecycler = root.findViewById(R.id.recycler_view1);
        // A span count of 1 makes the grid a single-column list; sideRecycler below is set up the
        // same way.
        mainRecycler.setLayoutManager(new GridLayoutManager(requireContext(), 1));

        sideRecycler = root.findViewById(R.id.recycler_view2);
        sideRecycler.setLayoutManager(new GridLayoutManager(requireContext(), 1));

        // Must run after both recyclers are bound, because it attaches the adapters to them.
        setupRecyclers();

        // Created here but attached only inside showChannel, which calls it on every path, so it
        // must exist before the first showChannel.
        swipeHelper = new ItemTouchHelper(
                new SwipeClearListener(this)
        );

        // Opens in list mode, which also sets up the header for the current tab country.
        showList();

        return root;
    }


}
