/*
 * Shows the channels of a shared ChannelGroup, chosen by a fragment argument, under a horizontal
 * strip of category tabs. Picking a tab stores its label, icon and query on the group and
 * highlights it. It then shows firstSection, thirdSection, or secondSection while StorageTask
 * loads that category. updateChannelList filters the group's items by the search box and installs
 * a new ChannelAdapter, which sort later reorders. A file import runs checkStoragePermission, the
 * permission launcher if needed, openDocumentPicker and onActivityResult, which hands the chosen
 * Uri to StorageTask. onResume restores the selection and loads items; onPause removes the
 * highlight and the pending runnable.
 */
package com.tv.watchat;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;

import compare.ItemComparator;

public class ChannelsFragment extends Fragment implements SortListener {
    public RecyclerView channelList;
    public Button clearButton, sortButton, filterButton;
    public TextView selectedCategory, titleView;
    /**
     * Tab views registered in onCreateView. Each tag is a String category key compared by
     * findCategoryView, and the first entry is the fallback tab.
     */
    public ArrayList<TextView> categoryViews;
    public EditText filterInput, searchInput;
    public HorizontalScrollView categoryScroll;
    public LinearLayout categoryContainer, progressContainer, firstSection, secondSection, thirdSection;
    public String filterText;
    /**
     * Set in onCreate from ChannelSets rather than copied, so its items, label, icon and query
     * persist across view recreation and drive restoreSelection.
     */
    public ChannelGroup channelSet;
    /**
     * Replaced on each updateChannelList call; sort works on the current adapter, so it needs
     * updateChannelList to have run at least once.
     */
    public ChannelAdapter channelAdapter;
    /**
     * Static, so shared by every instance; while it is true, selectCategory ignores taps.
     */
    public static boolean busy = false;
    /**
     * true uses channel_row with action buttons; false uses channel_card and hides them.
     */
    public boolean showBigList = true;

    public final androidx.activity.result.ActivityResultLauncher<String> permissionLauncher;

    public ChannelsFragment() {
        // Registers the storage permission request before the fragment is created
        androidx.activity.result.contract.ActivityResultContracts.RequestPermission contract = new androidx.activity.result.contract.ActivityResultContracts.RequestPermission();
        permissionLauncher = registerForActivityResult(contract, result -> {
            // Only a granted result opens the picker; a denial ends the flow silently.
            if (result) {
                openDocumentPicker();
            }
        });
    }

    /**
     * Asks for storage write permission first, then opens the picker; the picker opens straight
     * away if permission is already granted.
     * From Android 13 that permission is never granted, and the picker, which needs none, opens
     * straight away too.
     */
    public final void checkStoragePermission() {
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.TIRAMISU && androidx.core.content.ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissionLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } else {
            openDocumentPicker();
        }
    }

    /**
     * The picked document comes back to onActivityResult under request code 0, which passes its
     * Uri to StorageTask.
     */
    public final void openDocumentPicker() {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        // Launch with request code 0
        startActivityForResult(intent, 0);
    }
    /**
     * onPause removes any pending post of postRunnable from this handler.
     */
    public final Handler handler = new Handler();
    public final ViewUpdateRunnable postRunnable = new ViewUpdateRunnable(this, 2);
    /**
     * Returns the first tab for empty text, otherwise the tab whose String tag equals text. When
     * nothing matches it falls back to the first tab, so "" and an unknown key both give
     * categoryViews.get(0).
     */
    public final TextView findCategoryView(String text) {
        if (text.equals("") && categoryViews.size() > 0) {
            return categoryViews.get(0);
        }
        for(TextView view : categoryViews) {
            String categoryText = (String)view.getTag();
            if(categoryText.equals(text)) {
                return view;
            }
        }
        if(categoryViews != null) {
            return categoryViews.get(0);
        } else {
            return null;
        }
    }
    /**
     * Converts a key and name into a single ChannelItem. Conversion runs before clearItems, so if
     * fromSource throws, the group keeps its old items and only a toast is shown. On success the
     * group holds just this item, tagged with the group's id.
     */
    public final void addChannelEntry(String key, String value) {
        FavoriteItem record = new FavoriteItem(key);
        record.setName(value);
        try {
            ChannelItem item = ChannelItem.fromSource(record);
            channelSet.clearItems();
            item.setChannelSetIndex(channelSet.groupId);
            channelSet.addItem(item);
            updateChannelList();
        } catch (Exception e) {
            ChannelUtils.showToast(requireContext(), getString(R.string.unknown_error));
            e.printStackTrace();
        }
    }
    public final void updateChannelList() {
        // Matches item names case-insensitively by substring, so an empty query keeps every item
        // and "news" matches "BBC News".
        String query = searchInput.getText().toString();
        // The filtered items go into a new list, separate from channelSet.items. Sort therefore
        // reorders only what is shown, and the next call here rebuilds the list in the group's own
        // order.
        ArrayList<ChannelItem> items = new ArrayList<>();
        for (ChannelItem item : (ArrayList<ChannelItem>) channelSet.items) {
            if (item.getName().toLowerCase().contains(query.toLowerCase())) {
                items.add(item);
            }
        }
        int listItem = R.layout.channel_row;
        int horizontalListItem = R.layout.channel_card;
        int resourceId = showBigList ? listItem : horizontalListItem;
        // Each call builds a fresh adapter that replaces the old one. The card layout hides
        // actions, and flags are always shown.
        channelAdapter = new ChannelAdapter(getActivity(), resourceId, items, true);
        channelAdapter.hideActions = !showBigList;
        channelAdapter.showFlags = true;
        channelList.setAdapter(channelAdapter);
    }
    /**
     * Reapplies the highlight and section visibility for channelSet.query without clearing items
     * or starting a search, unlike selectCategory.
     */
    public final void restoreSelection() {
        selectedCategory = findCategoryView(channelSet.query);
        if(selectedCategory == null) {
            return;
        }
        channelSet.label = selectedCategory.getText().toString();
        // Index 0 of getCompoundDrawables is the left drawable, which may be null.
        Drawable drawable = selectedCategory.getCompoundDrawables()[0];
        channelSet.icon = drawable;
        categoryScroll.post(new ViewUpdateRunnable(this, 1));
        selectedCategory.setBackgroundResource(R.drawable.bar_roundgrid_down);
        // tvchannels shows firstSection, browse shows thirdSection, and any other tag shows
        // secondSection, the same mapping selectCategory uses.
        if ((selectedCategory.getTag()).equals(getString(R.string.tvchannels) )) {
            //show edit field, hide text field
            firstSection.setVisibility(View.VISIBLE);
            secondSection.setVisibility(View.GONE);
            thirdSection.setVisibility(View.GONE);
        } else if ((selectedCategory.getTag()).equals(getString(R.string.browse))) {
            firstSection.setVisibility(View.GONE);
            secondSection.setVisibility(View.GONE);
            thirdSection.setVisibility(View.VISIBLE);
        } else {
            //show text field, hide edit field
            secondSection.setVisibility(View.VISIBLE);
            firstSection.setVisibility(View.GONE);
            thirdSection.setVisibility(View.GONE);
        }
    }
    /** Opens the dialog that adds channels: a playlist URL in simple mode, else a name and a URL. */
    public final void reloadChannels(boolean simple) {
        AddChannelDialog dialog = new AddChannelDialog(getActivity());
        dialog.presenter = this;
        dialog.simpleMode = simple;
        dialog.show();
    }
    public final void showSortDialog(boolean extended) {
        // The dialog receives this fragment, which implements SortListener. ColorDrawable(0) is
        // fully transparent, so the window draws no background of its own.
        OptionsDialog dialog = new OptionsDialog(this, getActivity());
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.show();
    }
    /**
     * Order matters here: the group's label, icon and query are set and the search box is cleared
     * before the highlight moves and the section branch runs.
     */
    public final void selectCategory(String text) {
        TextView view = findCategoryView(text);
        if(view == null) {
            return;
        }
        // Reselecting the current tag, or any tap while busy, does nothing.
        if (text.equals(selectedCategory.getTag()) || busy) {
            return;
        }
        FragmentActivity activity = getActivity();
        String tag = (String)view.getTag();
        ChannelUtils.ensureNotFinishing(activity);
        channelSet.label = view.getText().toString();
        Drawable drawable = view.getCompoundDrawables()[0];
        channelSet.icon = drawable;
        channelSet.query = text;
        // Clearing the search box lets updateChannelList keep every item of the group.
        searchInput.setText("");
        //Clear highlight on old one
        if (selectedCategory != null) {
            selectedCategory.setBackgroundResource(R.drawable.bar_roundgrid);
        }
        // Read before selectedCategory is reassigned, because both local branches check which tab
        // was left.
        Object previousTag = selectedCategory.getTag();
        selectedCategory = view;
        view.setBackgroundResource(R.drawable.bar_roundgrid_down);
        if (tag.equals(getString(R.string.tvchannels))) {
            //show edit field, hide text field
            firstSection.setVisibility(View.VISIBLE);
            secondSection.setVisibility(View.GONE);
            thirdSection.setVisibility(View.GONE);
            filterInput.setText("");
            filterText = "";
            // Leaving an ordinary category clears its results, so none of them are shown in this
            // branch.
            if(!previousTag.equals(getString(R.string.browse)) && !previousTag.equals(getString(R.string.tvchannels))) {
                channelSet.clearItems();
            }
            updateChannelList();
        } else if (tag.equals(getString(R.string.browse))) {
            firstSection.setVisibility(View.GONE);
            secondSection.setVisibility(View.GONE);
            thirdSection.setVisibility(View.VISIBLE);
            // Moving between browse and tvchannels keeps the group's items; coming from an
            // ordinary category clears them first.
            if(!previousTag.equals(getString(R.string.browse)) && !previousTag.equals(getString(R.string.tvchannels))) {
                channelSet.clearItems();
            }
            updateChannelList();
        } else {
            ChannelUtils.ensureNotFinishing(getActivity());
            //show text field, hide edit field
            secondSection.setVisibility(View.VISIBLE);
            firstSection.setVisibility(View.GONE);
            thirdSection.setVisibility(View.GONE);
            // Ordinary categories load their items through StorageTask mode 0 instead of showing
            // the group directly.
            StorageTask channelSearchTask = new StorageTask(ChannelsFragment.this, 0);
            channelSearchTask.execute(new String[]{""});
        }
    }
    /*SortListener handler*/
    @Override
    public final void sort(int index) {
        final ArrayList<ChannelItem> items = channelAdapter.items;
        if (index == 0) {
            Collections.sort(items, new ItemComparator(6));
        } else if (index == 1) {
            Collections.sort(items, new ItemComparator(7));
        } else if (index == 3) {
            Collections.sort(items, new ItemComparator(5));
        } else if (index == 2) {
            Collections.sort(items, new ItemComparator(4));
        }
        channelAdapter.notifyDataSetChanged();
    }
    /*Result from picking file*/
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 0:
                if (resultCode == Activity.RESULT_OK) {
                    Uri documentUri = data.getData();
                    if (documentUri == null) {
                        return;
                    }
                    StorageTask channelSearchTask = new StorageTask(this, 1);
                    channelSearchTask.execute(new Uri[]{documentUri});
                }
                break;
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    Uri selectedFileUri = data.getData();
                }
                break;
        }
    }
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires an arguments bundle; a missing showbiglist key reads false and selects the card
        // layout.
        showBigList = getArguments().getBoolean("showbiglist");
        // Index 1 picks the secondary list; 0, a missing key (read as 0) or any other value picks
        // the primary list.
        int channelSetIndex = getArguments().getInt("channelset_index");
        if (channelSetIndex == 0) {
            channelSet = ChannelSets.primaryList;
        } else if (channelSetIndex == 1) {
            channelSet = ChannelSets.secondaryList;
        } else {
            channelSet = ChannelSets.primaryList;
        }
        categoryViews = new ArrayList<>();
    }
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, android.os.Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.channels_page, container, false);
        TextView message = rootView.findViewById(R.id.message_label);
        if(!AppConfig.legacyMode) {
            message.setVisibility(View.GONE);
        } else {
            message.setVisibility(View.VISIBLE);
        }
        firstSection = rootView.findViewById(R.id.edit_section);
        secondSection = rootView.findViewById(R.id.filter_strip);
        thirdSection = rootView.findViewById(R.id.browse_section);
        categoryScroll = rootView.findViewById(R.id.category_scroll);
        categoryContainer = rootView.findViewById(R.id.category_container);
        ImageView leftArrow = rootView.findViewById(R.id.left_arrow);
        ImageView rightArrow = rootView.findViewById(R.id.right_arrow);
        categoryScroll.setSmoothScrollingEnabled(true);
        View.OnClickListener categoryClick = new ChannelsToolbarClickListener(this, 0);

        // Cleared rather than appended to, because each new view inflates new tab views.
        if(categoryViews == null) {
            categoryViews = new ArrayList<>();
        } else {
            categoryViews.clear();
        }
        // In dark mode the tab strip is hidden and only the browse tab is registered, so category
        // lookups resolve to it.
        if(AppConfig.darkModeEnabled) {
            categoryContainer.setVisibility(View.GONE);
        }
        // Every TextView child gets the category listener, even when not registered as a tab, and
        // each needs a String tag.
        for(int i = 0; i < categoryContainer.getChildCount(); i++) {
            View child = categoryContainer.getChildAt(i);
            if(child instanceof TextView) {
                child.setOnClickListener(categoryClick);
                TextView category = (TextView)child;
                final String categoryLabel = (String)category.getTag();
                if(!AppConfig.darkModeEnabled || categoryLabel.equals(getString(R.string.browse))) {
                    categoryViews.add(category);
                }
            }
        }
        // Defaults to the first tab only when no selection is kept from before.
        if(selectedCategory == null && categoryViews.size() > 0) {
            selectedCategory = categoryViews.get(0);
        }
        progressContainer = rootView.findViewById(R.id.progress_strip);
        ProgressBar spinner = rootView.findViewById(R.id.progress_bar);
        spinner.setIndeterminateDrawable(ChannelUtils.spinnerDrawable);
        ImageView searchButton = rootView.findViewById(R.id.checksearch_button);
        ImageView viewAllButton = rootView.findViewById(R.id.viewall_button);
        searchButton.setOnClickListener(new ChannelsToolbarClickListener(this, 1));
        viewAllButton.setOnClickListener(new ChannelsToolbarClickListener(this, 2));
        clearButton = rootView.findViewById(R.id.clear_button);
        sortButton = rootView.findViewById(R.id.sort_button);
        filterButton = rootView.findViewById(R.id.filter_button);
        filterInput = rootView.findViewById(R.id.filter_input);
        searchInput = rootView.findViewById(R.id.search_input);
        titleView = rootView.findViewById(R.id.title_txtview);
        TextView captionView = rootView.findViewById(R.id.name_label);
        LinearLayout listTitleBar = rootView.findViewById(R.id.listtitle_bar);
        sortButton.setOnClickListener(new ChannelsToolbarClickListener(this, 3));
        filterButton.setOnClickListener(new ChannelsToolbarClickListener(this, 4));
        clearButton.setOnClickListener(new ChannelsToolbarClickListener(this, 5));
        searchInput.setOnEditorActionListener(new HideKeyboardOnDoneListener(1));
        TextWatcher nameWatcher = new FieldTextWatcher(this, 1);
        searchInput.addTextChangedListener(nameWatcher);
        filterInput.setOnEditorActionListener(new SearchEditorActionListener(this));
        channelList = rootView.findViewById(R.id.listview);
        // A span count of 1 lays rows out as a single column.
        GridLayoutManager layoutManager = new GridLayoutManager(requireContext(), 1);
        channelList.setLayoutManager(layoutManager);
        return rootView;
    }
    @Override
    public final void onPause() {
        boolean enabled = ChannelUtils.enabled;
        try {
            if (selectedCategory != null) {
                selectedCategory.setBackgroundResource(R.drawable.bar_roundgrid);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.handler.removeCallbacks(this.postRunnable);
        super.onPause();
    }
    @Override
    public final void onResume() {
        boolean enabled = ChannelUtils.enabled;
        // Runs first so selectedCategory matches channelSet.query before its tag is checked below.
        restoreSelection();
        // An empty group stays empty for browse and tvchannels, but any other tab searches through
        // StorageTask mode 0. A non-empty group is simply redisplayed.
        if (channelSet.items.size() == 0) {
            if (selectedCategory != null && (selectedCategory.getTag()).equals(getString(R.string.browse))) {
                updateChannelList();
            } else if ((selectedCategory.getTag()).equals(getString(R.string.tvchannels))) {
                updateChannelList();
            } else {
                StorageTask checkTask = new StorageTask(this, 0);
                checkTask.execute(new String[]{""});
            }
        } else {
            updateChannelList();
        }
        if (channelAdapter != null) {
            channelAdapter.notifyDataSetChanged();
        }
        // Starts the online count ticker; onPause stops it.
        this.postRunnable.run();
        super.onResume();
    }
}
