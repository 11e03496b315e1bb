/*
 * Shows the app's about screen: a fullscreen, title-less activity that fills name, description,
 * company, link and version labels from AppConfig, package info and the user's pro level. Labels
 * whose AppConfig value is empty keep the text the layout already gives them. A rotating icon is
 * loaded with Picasso, and a premium logo fades in for paid levels. Each onResume reapplies the
 * name and the background thumbnail chosen in settings. Each regain of window focus reapplies
 * immersive mode.
 */
package com.tv.watchat;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

public class ShowAboutBox extends Activity
{
	public ImageView iconImageView, logoImageView;
	public TextView nameTextView, countryTextView, descriptionTextView, companyTextView;
	public LinearLayout parent;//Layout to apply the background thumbnail
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, because the platform throws once
		// content has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);  
		setContentView(R.layout.layout_about);
		parent = findViewById(R.id.parentLayout);
		
		ImageView imgExit = findViewById(R.id.imgExit);
		imgExit.setOnClickListener(new ActivityClickListener(this, 0));
		
		//Logo is shown only for paid plans
		logoImageView = findViewById(R.id.imgPremium);
		
		// If the package lookup fails, versionName stays empty and the version label shows only
		// the premium suffix or nothing.
		String versionName = "";
		PackageInfo pInfo = null;
	    try
	    {
	    	pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
	        versionName = pInfo.versionName;
		}
	    catch (Exception e){}
	    
	    // Any pro level above 0 appends the premium string, so version "2.1" is shown as "2.1"
	    // plus a space and that string.
	    if(ChannelUtils.settings.getProLevel() > 0)
        	versionName += " " + getString(R.string.premium);
	    
	    nameTextView = findViewById(R.id.lblName);
	    descriptionTextView = findViewById(R.id.lblDescription);
	    if(!AppConfig.appDescription.equals(""))
        	descriptionTextView.setText(AppConfig.appDescription);
	    
	    companyTextView = findViewById(R.id.lblCompany);
	    if(!AppConfig.appName.equals(""))
	    	companyTextView.setText(AppConfig.appName);
	    
	    countryTextView = findViewById(R.id.lblCountry);
	    if(!AppConfig.versionName.equals(""))
	    {
        	String countryText = AppConfig.versionName.replace("https://", "").replace("http://", "");
        	countryTextView.setText(countryText);
	    }
	    // The click listener is built with mode 1, while the exit image uses mode 0 of the same
	    // listener type.
	    countryTextView.setOnClickListener(new ActivityClickListener(this, 1));
	    
	    TextView versionTextView = findViewById(R.id.lblVersion);
	    versionTextView.setText(getString(R.string.version, versionName));
        
        //Show icon image
        iconImageView = findViewById(R.id.imgIcon);
        // iconOn serves as both placeholder and error image, so the icon view is never left blank
        // while loading or after a failed load.
        Picasso.get()
        .load(ChannelUtils.getDefaultImageUri(this))
        .placeholder(ChannelUtils.iconOn)
        .error(ChannelUtils.iconOn)
        .into(iconImageView);

        Animation rotationAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate);
        iconImageView.startAnimation(rotationAnim);
	    
	    //Show logo if subscription
	    if(ChannelUtils.settings.getProLevel() > 0)
        {
        	// Alpha is set to 0 before the view is made visible, so the 1000 ms animation to alpha
        	// 1 shows as a fade-in rather than a flash.
        	logoImageView.setAlpha(0f);
        	logoImageView.setVisibility(View.VISIBLE);
	
        	logoImageView.animate()
            .translationY(0)
            .alpha(1f)
            .setDuration(1000)
            .setListener(new com.google.android.material.timepicker.ShowAnimationListener(1));
        }
	}
	
	@Override
    public void onResume()
    {
        // The name is set here rather than in onCreate, so a pro level that changes while the
        // screen is in the background shows on return.
        ChannelUtils.submitRequest(this.getClass().getSimpleName());
        
        if(ChannelUtils.settings.getProLevel() == 0)
        	nameTextView.setText(AppConfig.appName);
        else
        	nameTextView.setText(AppConfig.appName + " " + getString(R.string.premium));
        
        int selIndex = ChannelUtils.settings.getBackgroundDrawableIndex();
        ChannelUtils.applyThumbnail(parent, this, selIndex);

        super.onResume();
	}
	
	@Override
    public void onStart()
    {
        super.onStart();
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }
    
	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
	    super.onWindowFocusChanged(hasFocus);
	    
	    // Immersive sticky flags are set again each time focus returns, so the navigation and
	    // status bars stay hidden after another window has taken focus.
	    if (hasFocus)
	    	parent.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
	}
}
