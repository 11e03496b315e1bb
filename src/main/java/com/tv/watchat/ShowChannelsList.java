/*
 * Runs the app's main screen: a navigation drawer, a ViewPager with up to two channel tabs, an
 * update progress area, and the flows that follow from them. onCreate builds the views and tabs
 * from AppConfig flags, and onResume refreshes the title, background and profile before running
 * the shared ShowChannelsActions runnable. onPause removes that runnable's pending posts from the
 * shared handler. Picking a country goes through refresh, ShowCountriesList and onActivityResult,
 * which saves the code in settings and reloads the countries tab. Outside the Google build, an
 * update notification and an APK download through DownloadManager handle updates, and the download
 * can wait for the write-permission result first.
 */
package com.tv.watchat;

import android.Manifest.permission;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.internal.ads.StatusReporter;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.squareup.picasso.Picasso;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.core.app.ActivityCompat;
import data.DataHolder;
import app.ui.BackgroundTask;

/**
 * The activity registers itself as the drawer's item listener, and it also implements
 * CompletionListener (complete opens the purchase flow) and RefreshListener (refresh opens the
 * country picker).
 */
public class ShowChannelsList extends FragmentActivity implements CompletionListener, NavigationView.OnNavigationItemSelectedListener, RefreshListener
{
	public TextView countryTextView;
	public RelativeLayout parent;//Layout to apply the background thumbnail
	public DrawerLayout drawerLayout;
	public Menu menu;
	public MenuItem menuSubscription;
	public MenuItem menuAdFree;
	//Fragments
	public ViewPager viewPager;
	public ChannelPagerAdapter viewPagerAdapter;
	public LinearLayout menuLayout;
	public ImageView menuImageView, premiumImageView;
	public View spinnerView;
	public TabLayout tabLayout;
	public CountryChannelsFragment regularCountryFragment = null;
	public ChannelsFragment customCountryFragment = null;
	
	public Button downloadAgainButton;
    public FrameLayout progressLayout;
    public LinearLayout messageLayout, failedLayout;
    public TextView headingTextView, messageTextView;
    public ProgressBar progressBar;
    /**
     * This is the request code that refresh passes to startActivityForResult and that
     * onActivityResult matches to read the picked country.
     */
    public final int READ_REQUEST_CODE = 1;
	
	/**
	 * The handler and runnable are final and shared, so onPause can cancel exactly the instance
	 * that onResume runs.
	 */
	public final Handler handler = new Handler();
	/**
	 * The runnable is built with action code 0, while other code paths create new
	 * ShowChannelsActions with codes 1 to 5.
	 */
	public final ShowChannelsActions runnable = new ShowChannelsActions(this, 0);
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// Any exception during setup ends the activity through the catch below instead of leaving
		// a half-built screen.
		try
		{	
			super.onCreate(savedInstanceState);
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.layout_channels);
	
			countryTextView = findViewById(R.id.lblName);
			parent = findViewById(R.id.parentLayout);
			drawerLayout = findViewById(R.id.drawerLayout);
			
			//Menu
			NavigationView navigationView = findViewById(R.id.MyNavigationView);
		
			menu = navigationView.getMenu();
			menu.findItem(R.id.menuTheme);
			menuSubscription = menu.findItem(R.id.menuSubscription);
			menuImageView = findViewById(R.id.avatar_image);
			spinnerView = findViewById(R.id.viewSpinner);
			menuLayout = findViewById(R.id.profile);
			premiumImageView = findViewById(R.id.imgPremium);
			menuLayout.setOnClickListener(new ToolbarClickListener(this, 0));
			// The subscription item is hidden unless AppConfig enables it, while the ad-free item
			// is only ever made visible here, for pro level 0.
			if(!AppConfig.showSubscription)
				menuSubscription.setVisible(false);	
			
			menuAdFree = menu.findItem(R.id.menuAdFree);
			if(ChannelUtils.settings.getProLevel() == 0)
				menuAdFree.setVisible(true);
			
			//Version name
			String versionName = "";
			try
			{
				PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
				versionName = packageInfo.versionName;
			}
			catch (Exception e){}
			
			
			//Setup drawer view
	        navigationView.setNavigationItemSelectedListener(this);
	        
	        // The drawer header is header view 0, and its name and description are only
	        // overwritten when the AppConfig strings are non-empty.
	        View navHeader = navigationView.getHeaderView(0);
	        TextView txtName = navHeader.findViewById(R.id.navHeaderName);
	        if(!AppConfig.appName.equals(""))
	        	txtName.setText(AppConfig.appName);
	        TextView txtDescription = navHeader.findViewById(R.id.navHeaderDescription);        
	        if(!AppConfig.appDescription.equals(""))
	        	txtDescription.setText(AppConfig.appDescription);
	        ImageView headerImage = navHeader.findViewById(R.id.menuImage);
	        Picasso.get()
				.load(ChannelUtils.getDefaultImageUri(this))
				.into(headerImage);

	        //Top menu country image
	        countryTextView = findViewById(R.id.lblName);
	        ImageView countryImageView = findViewById(R.id.imgCountry);
	        countryImageView.setOnClickListener(new ToolbarClickListener(this, 1));
	        
	        //Tap Layout
	        tabLayout = findViewById(R.id.tabLayout);
	
	        //Fragments----------------------------------------------------------
	        viewPager = findViewById(R.id.myviewpager);
	        //Load View Pager----------------------------------------------------
	        viewPagerAdapter = new ChannelPagerAdapter(getSupportFragmentManager());
	      //Add regular country fragment
	        if(!AppConfig.hideCountriesTab)
	        {
	        	// If the countries fragment cannot be created, the activity finishes.
	        	try
	        	{
			        regularCountryFragment = new CountryChannelsFragment();
		            viewPagerAdapter.addFragment(regularCountryFragment, getString(R.string.countries));
	        	} 
	            catch (Exception e)
	            {
					e.printStackTrace();
					ShowChannelsList.this.finish();
				}
	        }
	        //Add custom countries fragment
	        if(AppConfig.showPremiumTab)
	        {
	        	// The tab strip is made visible only when the premium tab is added, so a pager
	        	// with just the countries tab shows no tabs.
	        	tabLayout.setVisibility(View.VISIBLE);
                try
                {
                    customCountryFragment = new ChannelsFragment();
                    // The premium fragment reads these arguments to show the big list of channel
                    // set 1.
                    Bundle args = new Bundle();
                    args.putBoolean("showbiglist", true);
                	args.putInt("channelset_index", 1);
                	customCountryFragment.setArguments(args);
                    viewPagerAdapter.addFragment(customCountryFragment, getString(R.string.premium));
                } 
                catch (Exception e)
                {
					e.printStackTrace();
				}
	        }        
	        // The adapter is attached only after every fragment is added, and setupWithViewPager
	        // then creates one tab per page in the order they were added.
	        viewPager.setAdapter(viewPagerAdapter);
	      //Load Tap Layout----------------------------------------------------
	        tabLayout.setupWithViewPager(viewPager);
	        
	        //Set tab icons
	    	int spinnerPosition = 0;
			// Icons follow that order: with both tabs, the world icon goes to tab 0 and the crown
			// to tab 1; with only the premium tab, the crown goes to tab 0.
			if(!AppConfig.hideCountriesTab)
		    {
		    	tabLayout.getTabAt(spinnerPosition).setIcon(getDrawable(R.drawable.world));
		    	spinnerPosition++;
		    }
		    if(AppConfig.showPremiumTab)
		    	tabLayout.getTabAt(spinnerPosition).setIcon(getDrawable(R.drawable.crown));  
	        
	        //Setup progressbar
		    Button deleteButton = findViewById(R.id.btnSave);
            
            headingTextView = findViewById(R.id.headline);
            messageTextView = findViewById(R.id.msg);
            
            // The message text blinks forever, fading from 0 to 1 alpha over 500 ms and back,
            // after a 20 ms start offset.
            Animation anim=new AlphaAnimation(0.0f, 1.0f);
            anim.setDuration(500);
            anim.setStartOffset(20);
            anim.setRepeatMode(Animation.REVERSE);
            anim.setRepeatCount(Animation.INFINITE);
            messageTextView.startAnimation(anim);
            
            downloadAgainButton = findViewById(R.id.btnDownloadAgain);
            ProgressBar progressCircle = findViewById(R.id.progressBarCircle);
            progressCircle.setIndeterminateDrawable(ChannelUtils.spinnerDrawable);
            progressBar = findViewById(R.id.progressBar);
            
            // The download-again button reuses ToolbarClickListener with mode 2, beside mode 0 for
            // the profile header and mode 1 for the country image.
            downloadAgainButton.setOnClickListener(new ToolbarClickListener(this, 2));
            
            progressLayout = findViewById(R.id.updateLayout);
            messageLayout = findViewById(R.id.messageLayout);
            failedLayout = findViewById(R.id.failedLayout);
            
            // Update notifications are posted only in builds that are not the Google build.
            if(!ChannelUtils.isGoogleBuild())
            	showUpdateNotification();
            
            isFinishing();
		} 
		catch (Exception e)
		{
			e.printStackTrace();
			finish();
		}
		
	}
	
	@Override
	public void onResume()
	{
		boolean debug = ChannelUtils.enabled;
		super.onResume();
		
		// The title takes the premium suffix for any pro level other than 0, and it is left
		// untouched when appName is empty.
		if(!AppConfig.appName.equals(""))
			if(ChannelUtils.settings.getProLevel() == 0)
	        	countryTextView.setText(AppConfig.appName);
	        else
	        	countryTextView.setText(AppConfig.appName + " " + getString(R.string.premium));
		
        ChannelUtils.submitRequest(this.getClass().getSimpleName());
        
        //Apply thumbnail
        int selIndex = ChannelUtils.settings.getBackgroundDrawableIndex();
        ChannelUtils.applyThumbnail(parent, this, selIndex);
        
        //Apply profile
        if(UserAccount.getInstance().userUid > 0)
        {
        	spinnerView.getBackground().setColorFilter(UserAccount.getInstance().avatarColor, PorterDuff.Mode.SRC_IN);	
        	// Avatar ids from 0 to 90 map to a drawable named "_" plus the id, so 7 loads "_7",
        	// and ids outside that range leave the current image in place.
        	if(UserAccount.getInstance().getAvatarId() >= 0 && UserAccount.getInstance().getAvatarId() <= 90)
        		menuImageView.setImageDrawable(getDrawable(ChannelUtils.getDrawableId(this, "_" + UserAccount.getInstance().getAvatarId())));
        	
        	if(UserAccount.getInstance().isPro())
        		premiumImageView.setVisibility(View.VISIBLE);
        	else
        		premiumImageView.setVisibility(View.GONE);
        }
		
		// The runnable is called directly on each resume, not posted, and onPause removes it from
		// the handler.
		runnable.run();
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
		boolean debug = ChannelUtils.enabled;

        try
        {
        	// This removes only callbacks already posted to the shared handler, and it does not
        	// stop a run that is in progress.
        	handler.removeCallbacks(runnable);
        }
        catch (Exception e){e.printStackTrace();}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
	    switch (item.getItemId()) 
	    {
	        case android.R.id.home:
	            onBackPressed();
	            return true;
	    }
	    return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
	    super.onActivityResult(requestCode, resultCode, data);    

	    // The countries activity returns the picked code in the "country_code" extra.
	    if (requestCode == READ_REQUEST_CODE)
	    {
	        if (resultCode == RESULT_OK) 
	        {   
	            String countryCode = data.getStringExtra("country_code");
	            try
	            {
	            	// The search box is cleared first, so the reloaded list is not filtered by old
	            	// text.
	            	if (regularCountryFragment != null)
	            		regularCountryFragment.searchBox.setText("");
	            	catalog.CategoryGroup countries = ChannelUtils.tabCategories;
	            	// The selection is stored in the shared tab categories and in saved settings
	            	// before the reload, so BackgroundTask mode 2 reads the new country.
	            	countries.selected = countries.findCountry(countryCode);
	            	ChannelUtils.settings.setSelectedCountryCode(countryCode);
	            	ChannelUtils.saveSettings(this);
	            	if (regularCountryFragment != null)
	            		new BackgroundTask(regularCountryFragment, 2).execute(new String[]{""});
	            }
	            catch (Exception e)
	            {
	            	e.printStackTrace();
	            }
	        }
	    }
	    else if(requestCode == 111)
    	{
    		boolean debug = ChannelUtils.enabled;
    		if (resultCode == RESULT_OK)
			{
				runOnUiThread(new ShowChannelsActions(this, 4));
				
				Intent launchIntent = getPackageManager().getLaunchIntentForPackage("com.tv.watchat.us");
				startActivity(launchIntent);
			}
    		if (resultCode == RESULT_CANCELED)
			{
				runOnUiThread(new ShowChannelsActions(this, 4));
			}
    	}
	    else if(requestCode == 112)
    	{
    		boolean debug = ChannelUtils.enabled;
    		// Request 112 downloads at once if the write permission is already granted; otherwise
    		// it asks with request code 1, and onRequestPermissionsResult finishes the download.
    		if (resultCode == RESULT_OK)
    		{
    			//Check if have permission to write
				if (ContextCompat.checkSelfPermission(ShowChannelsList.this, permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
				{
					ActivityCompat.requestPermissions(ShowChannelsList.this, new String[]{permission.WRITE_EXTERNAL_STORAGE}, 1);
				}
				else
					downloadUpdate();
    		}
	    }
	}
	
	@Override
	public void complete()
	{
		// An empty styleTag disables the purchase flow, so the subscription and ad-free items then
		// do nothing.
		if(!"".equals(AppConfig.styleTag))
		{
			// The Google build opens styleTag in an external browser, while other builds open
			// ShowGetProActivity, which loads the same URL with the user's uid and language
			// appended.
			if (ChannelUtils.isGoogleBuild())
			{
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppConfig.styleTag));
				browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(browserIntent);
			}
			else
			{
				startActivity(new Intent(ShowChannelsList.this, ShowGetProActivity.class)
		                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			}
		}
	}
	
	@Override
	public void onBackPressed()
	{
		// Users at pro level 0 get the normal back behaviour, while paid users trigger action 1 on
		// a new thread and then see the exit dialog or a direct finish.
		if(ChannelUtils.settings.getProLevel() == 0)//Close if for regular users
			super.onBackPressed();
		else
		{
		    new Thread(new ShowChannelsActions(this, 1)).start();
			
	        //Show exit dialog
	        if(!AppConfig.exitDialogText.equals(""))
	        {  
	        	ShowChannelsActions dialogClickListener = new ShowChannelsActions(this, 2);
	    		// The dialog text is split on "|": "Leave?|No" gives message "Leave?" and button
	    		// text "No", while text with no bar, or with more than one, leaves the button text
	    		// empty.
	    		String[] result = AppConfig.exitDialogText.split("[|]");
	    		String message = result[0];
	    		String no = "";
	    		
	            if(result.length == 2)
	            	no = result[1];
	            else
	            	no = "";
	            
	            C.DeferredAction dialog = new C.DeferredAction(this, no, 24, false);
				MessageDialog messageDialog = new MessageDialog(this, dialog, dialogClickListener, message);
				// An exception from showing the dialog is only printed, so the activity then stays
				// open.
				try 
				{
					messageDialog.show();
				} 
				catch (Exception e) 
				{	
					e.printStackTrace();
				}
			}
	        else
	        	ShowChannelsList.this.finish();
		}
	}
	
	/**
	 * The drawer's items: About opens the about box, the background item the theme picker;
	 * subscription and ad-free open Get Pro.
	 */
	@Override
	public boolean onNavigationItemSelected(MenuItem item)
	{
		int id = item.getItemId();
		if(id == R.id.menuAbout)
			startActivity(new Intent(this, ShowAboutBox.class));
		else if(id == R.id.menuSubscription || id == R.id.menuAdFree)
			complete();
		else if(id == R.id.menuTheme)
		{
			IconPickerDialog picker = new IconPickerDialog(this);
			picker.aList = this;
			picker.selectedIndex = -1;
			picker.show();
		}
		// The drawer closes after every item, including unknown ones, and returning true marks the
		// item as handled.
		drawerLayout.closeDrawer(androidx.core.view.GravityCompat.START);
		return true;
	}
	
	@Override
	public void refresh()
	{
		// CLEAR_TOP keeps a single country picker on the stack, and READ_REQUEST_CODE routes its
		// result to onActivityResult.
		startActivityForResult(new Intent(ShowChannelsList.this, ShowCountriesList.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP), READ_REQUEST_CODE);
	}
	
	public void showUpdateNotification()
	{
		String title = AppConfig.appName;
		ChannelUtils.getVersionCode(this);
    	
        // AppConfig.refreshInterval is compared as the latest version code: for example, 12
        // against an installed 10 posts the notice, while 0, a lower value or an empty updateUrl
        // posts nothing.
        long lastVersionCode = AppConfig.refreshInterval;
        //Check if has update and still not updated
        if(lastVersionCode != 0 && lastVersionCode > ChannelUtils.getVersionCode(this) && !AppConfig.updateUrl.equals(""))        
        {
        	String name = AppConfig.appName;
            String description = AppConfig.appDescription;
            
            String channelId= "444";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            // Creating a channel that already exists with the same id only updates its name and
            // description, so repeated launches do not stack channels.
            NotificationChannel mChannel = new NotificationChannel(channelId, name, importance);
            mChannel.setDescription(description);
            
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(mChannel);

			Intent update = new Intent(Intent.ACTION_VIEW);
			update.setData(Uri.parse(AppConfig.updateUrl));
			
			update.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
			// FLAG_IMMUTABLE is needed because newer Android versions reject PendingIntents that
			// state no mutability flag; tapping the notice opens updateUrl in a new, cleared task.
			final PendingIntent activity = PendingIntent.getActivity(this, 0, update, PendingIntent.FLAG_IMMUTABLE);

	    	NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelId);
	       	builder.setSmallIcon(R.drawable.stat_notify_sound);
	       	
	       	builder.setContentTitle(getString(R.string.download_progress));
	       	
	       	builder.setContentText(getString(R.string.content_text) + " " + AppConfig.latestVersionName);

	       	builder.setPriority(Notification.PRIORITY_DEFAULT);
	       	builder.setContentIntent(activity);

            Notification appNotification = builder.build();
            
            // Get instance of Notification Manager
            NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            // Build the notification and post it
            mNotificationManager.notify(444, appNotification);
            
			// The same notification id 444 is used on every post, so a new notice replaces the
			// earlier one, and action 3 then runs on the UI thread.
			runOnUiThread(new ShowChannelsActions(this, 3));
           	
        }
	}
	
	public void downloadUpdate()
	{
		// Action 5 is posted to the UI thread before the download is queued.
		runOnUiThread(new ShowChannelsActions(this, 5));
		
		DataHolder holder = new DataHolder(17);

		// The file name includes the latest version name, so a different version is saved as a
		// different file in Downloads.
		String fileName = "WatChat" + AppConfig.latestVersionName + ".apk";

		holder.target = this;
		String url = AppConfig.updateUrl;
		
		// get download service and enqueue file
        DownloadManager manager = (DownloadManager) this.getSystemService(Context.DOWNLOAD_SERVICE);
        Uri uri = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        // The MIME type comes from the URL's file extension, and it is null when there is no
        // extension.
        String extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
        MimeTypeMap mime = MimeTypeMap.getSingleton();
        String type = extension != null ? mime.getMimeTypeFromExtension(extension) : null;
        request.setMimeType(type);
        request.setTitle(fileName);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // The file is written to the shared Downloads folder, which is why request 112 checks
        // WRITE_EXTERNAL_STORAGE first.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
        
        // The download id returned by enqueue is passed on so that StatusReporter can follow this
        // single download on the holder's thread pool.
        long myDownloadReference = manager.enqueue(request);
        
        Runnable receiver = new StatusReporter(holder, manager, myDownloadReference, this);
        holder.cachedPool.execute(receiver);
	}

	@Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults)
	{
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode)
        {
            case 1: 
            {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0]== PackageManager.PERMISSION_GRANTED)
                {
                	// Code 1 is the request made from the request 112 branch, so a grant here
                	// resumes that download, while a denial or an empty result does nothing.
                	downloadUpdate();
                }
                return;
            }
        }
    }
}
