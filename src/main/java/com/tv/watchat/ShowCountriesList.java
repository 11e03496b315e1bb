/*
 * Shows a fullscreen, single-column list of the countries in ChannelUtils.tabCategories, filtered
 * by a text field. filterCountries builds a new OptionsAdapter on every call, and it is called
 * once with an empty filter in onCreate. The filter field's change listener is wired with mode 2.
 * A row chosen here is returned to ShowChannelsList through its country request.
 */
package com.tv.watchat;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import catalog.CategoryGroup;
import listeners.ViewClickListener;

import java.util.ArrayList;

public class ShowCountriesList extends Activity
{
	public static final int DEFAULT_FILTER = 0;
	public static int state;
	public EditText filterEditText;
	public LinearLayout parent;//Layout to apply the background thumbnail
	public RecyclerView countryRecyclerView;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);  
		setContentView(R.layout.layout_country_list);
		//Setup filter field
		filterEditText = findViewById(R.id.txtFilter);
		// The editor action listener is built with mode 2, the same mode the text watcher uses.
		filterEditText.setOnEditorActionListener(new HideKeyboardOnDoneListener(2));
        //Add change listener
		filterEditText.addTextChangedListener(new FieldTextWatcher(this, 2));
	    
		ImageView imgExit = findViewById(R.id.imgExit);
		imgExit.setOnClickListener(new ViewClickListener(this, 5));
		
		parent = findViewById(R.id.parentLayout);
		
		countryRecyclerView = findViewById(R.id.countryList);
		// A span count of 1 makes the grid a plain vertical list with one country per row.
		GridLayoutManager myLayoutManager = new GridLayoutManager(this, 1);
		countryRecyclerView.setLayoutManager(myLayoutManager);
		
		//Run filtering for the first time
		filterCountries("");
	}
	/**
	 * The match is a case-insensitive substring test, so "ger" keeps both "Germany" and "Niger",
	 * while an empty filter keeps every country.
	 */
	public void filterCountries(String filter)
	{
		CategoryGroup categories = ChannelUtils.tabCategories;
		
		//Keep countries whose name contains the filter, skipping the "xx" entry
		ArrayList<CountryItem> filteredList = new ArrayList<CountryItem>();
		// The "xx" code is always dropped, whatever the filter.
		for(CountryItem row : (ArrayList<CountryItem>) categories.countries)
        	if(!row.countryCode.equalsIgnoreCase("xx") && row.countryName.toLowerCase().contains(filter.toLowerCase()))
	            	filteredList.add(row);

		// A new adapter is set on each call instead of updating the old one, and it receives this
		// activity both as host and as extra.
		OptionsAdapter myItemAdapter = new OptionsAdapter();
		myItemAdapter.layoutId = R.layout.layout_row_country;
		myItemAdapter.extra = this;
		myItemAdapter.host = this;
		myItemAdapter.items = filteredList;
		countryRecyclerView.setAdapter(myItemAdapter);
	}
    
	@Override
    public void onResume()
    {
        //Apply thumbnail
        int selIndex = ChannelUtils.settings.getBackgroundDrawableIndex();
        
        ChannelUtils.applyThumbnail(parent, this, selIndex);
        
        super.onResume();
    }
	
	@Override
	public void onBackPressed()
	{
		// super.onBackPressed already finishes an Activity, so the explicit finish has no further
		// effect.
		super.onBackPressed();
		ShowCountriesList.this.finish();
	}
}
