/*
 * Edits the signed-in user's profile: nickname, email, country, avatar image and avatar colour.
 * onCreate wires the views, mostly to EditClickListener modes 0 to 8, fills a country spinner from
 * ChannelUtils.listCategories, and calls loadProfile to copy UserAccount values into the fields.
 * Avatar picks arrive through onItemPicked, which calls setAvatarIndex, and that method dismisses
 * any pending picker. The save button validates the fields. It starts a ProfileRequestTask only
 * when a value differs from the stored account.
 */
package com.tv.watchat;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import catalog.CategoryGroup;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class ShowProfileEdit  extends Activity implements PickerActivity, View.OnClickListener
{
	public Button saveButton;//Save button
	public ColorPicker colorPicker;
	public TextView avatarTextView;
	public ImageView avatarImageView;
	public FrameLayout avatarLayout;//Avatar image
	//Email code login (emailVerificationLayout): step 1 emailStepLayout (loginEmailEdit = email, sendCodeButton sends the code),
	//step 2 codeStepLayout (loginCodeEdit = code, loginButton logs in), emailVerificationProgress = progress.
	//Pro code (countrySection): phoneEdit, cancelButton redeems, progressSection = progress.
	public LinearLayout emailStepLayout, codeStepLayout, emailVerificationLayout, emailVerificationProgress, countrySection, progressSection, parent;//Containers
	public Button cancelButton, sendCodeButton, loginButton;//Buttons
	public EditText phoneEdit, usernameEditText, emailEditText, loginCodeEdit, loginEmailEdit;//Edit filds
	public ImageView removeAvatarImageView;//Used to remove image
	public Spinner countrySpinner;//Lest of countries
	/**
	 * The avatar id chosen on screen is kept here, separate from the account, so a save can
	 * compare it with UserAccount's id.
	 */
	public int avatarIndex = 0;
	/**
	 * Dismissed by setAvatarIndex once a valid avatar is applied.
	 */
	public GridPickerDialog pendingDialog = null;
	public boolean isSaving = false;
	
	/**
	 * Null or empty text returns false before the pattern runs.
	 */
	public static boolean isValidEmail(CharSequence target)
	{
	    return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.layout_profile);	
		//Menu
		ImageView imgExit = findViewById(R.id.imgExit);
		
		imgExit.setOnClickListener(new EditClickListener(this, 0));
		
		removeAvatarImageView = findViewById(R.id.imgRemoveAvatar);
		removeAvatarImageView.setOnClickListener(new EditClickListener(this, 1));
		ImageView imgSave = findViewById(R.id.imgSaveState);
		imgSave.setOnClickListener(new EditClickListener(this, 2));

		//Avatar
		avatarImageView = findViewById(R.id.avatar_image);
		avatarLayout = findViewById(R.id.avatarLayout);
		avatarLayout.setOnClickListener(new EditClickListener(this, 3));
		loginEmailEdit = findViewById(R.id.txtDocument);
		loginCodeEdit = findViewById(R.id.txtPhone);
		sendCodeButton = findViewById(R.id.btnVerifyPhone); 
		sendCodeButton.setOnClickListener(new EditClickListener(this, 4));
		loginButton = findViewById(R.id.btnSendEmail); 
		loginButton.setOnClickListener(new EditClickListener(this, 5));
		emailStepLayout = findViewById(R.id.documentLayout);
		codeStepLayout = findViewById(R.id.phoneLayout);
		emailVerificationLayout = findViewById(R.id.emailVerification);
		emailVerificationProgress = findViewById(R.id.emailVerificationProgress);
		ProgressBar pb = findViewById(R.id.progressBarVerification);
        pb.setIndeterminateDrawable(ChannelUtils.spinnerDrawable);
		TextView deleteTextView = findViewById(R.id.btnDelete);
		deleteTextView.setOnClickListener(new EditClickListener(this, 6));

		//Email
		countrySection = findViewById(R.id.emailLayout);
		LinearLayout emailEditLayout = findViewById(R.id.emailEditLayout);
		ProgressBar progressBar = findViewById(R.id.progressBarEmail);
		progressSection = findViewById(R.id.emailHolderLayout);
		cancelButton = findViewById(R.id.btnSaveEmail); 
		cancelButton.setOnClickListener(new EditClickListener(this, 7));
		
		phoneEdit = findViewById(R.id.txtNewEmail);
		
		TextView advancedTextView = findViewById(R.id.lblAdvanced);
		advancedTextView.setOnClickListener(new EditClickListener(this, 8));
		
		parent = findViewById(R.id.parentLayout);
		
		usernameEditText = findViewById(R.id.txtUsername);
		usernameEditText.addTextChangedListener(new FieldTextWatcher(this, 3));
		
		emailEditText = findViewById(R.id.txtEmail);
		
		countrySpinner = findViewById(R.id.countryList);
		// A null country list falls back to an empty one, so the spinner has no rows instead of a
		// null adapter list.
		CategoryGroup categories = ChannelUtils.listCategories;
		//Load to country spinner
		ArrayList<CountryItem> list = categories.countries;
		MultiItemAdapter adapter = new MultiItemAdapter(1);
		adapter.items = new ArrayList<CountryItem>();
    	if(list!=null)
    		adapter.items = list;
		adapter.layoutId = R.layout.spinner_nopadding;
		adapter.context = this;
		countrySpinner.setAdapter(adapter);

        //Select user country if exist
        if(UserAccount.getInstance().countryCode != null && !UserAccount.getInstance().countryCode.equals(""))
			countrySpinner.setSelection(categories.indexOfCode(UserAccount.getInstance().countryCode));
		else
		{
			// Without a saved country code, the spinner starts on the device locale's country.
			String iso = getResources().getConfiguration().locale.getCountry();
	    	
	    	countrySpinner.setSelection(categories.indexOfCode(iso));
		}
		
		//Default user icon----------------------------------------------------
        avatarTextView = findViewById(R.id.avatar_text);
        avatarTextView.getBackground();
		//Set default tanslucent layer
    	colorPicker = findViewById(R.id.gradient_picker_view);
    	// The colour is reset to 0 here, and loadProfile then sets the account's colour.
    	colorPicker.setColor(0);

    	colorPicker.setOnTouchListener(new TouchHandler(this, 0));
    	
        // loadProfile runs after the spinner and colour picker are set up, because it writes into
        // both.
        loadProfile();//Load profile info
        
        saveButton = findViewById(R.id.btnSave);
    	saveButton.setOnClickListener(this);
	}
	
	/**
	 * The avatar letter is the first character of the nickname, or "?" when the nickname is null
	 * or empty.
	 */
	public void loadProfile()
	{
		//Set username
		if(UserAccount.getInstance().nickName != null && !UserAccount.getInstance().nickName.equals(""))
			avatarTextView.setText(UserAccount.getInstance().nickName.charAt(0) + "");
		else
			avatarTextView.setText("?");
    	usernameEditText.setText(UserAccount.getInstance().nickName);
    	//Set email
    	emailEditText.setText(UserAccount.getInstance().email);
    	//Apply color
		colorPicker.setColor(UserAccount.getInstance().avatarColor);
    	setAvatarIndex(UserAccount.getInstance().getAvatarId());//Apply avatar icon
    	//Apply text color filter
    	avatarTextView.getBackground().setColorFilter(UserAccount.getInstance().avatarColor, PorterDuff.Mode.SRC_IN);   
    	//Select user country if exist
    	if(UserAccount.getInstance().countryCode != null && !UserAccount.getInstance().countryCode.equals(""))
    		countrySpinner.setSelection(ChannelUtils.listCategories.indexOfCode(UserAccount.getInstance().countryCode));
	}
	
	public void setAvatarIndex(final int newIndex)
	{
    	// Only ids from 0 to 90 are accepted, so 91 or -1 leaves the avatar, the picker and the
    	// remove button unchanged.
    	if(newIndex >= 0 & newIndex <= 90)
    	{
    		if(pendingDialog != null)
    			try{pendingDialog.dismiss();}catch (Exception e){}
    		
    		avatarIndex = newIndex;
			// The id picks the drawable named "_" plus the id, the same naming that
			// ShowChannelsList uses for the drawer avatar.
			avatarImageView.setImageDrawable(getDrawable(ChannelUtils.getDrawableId(this, "_" + newIndex)));
			
			//Show remove button if not the default image
			if(newIndex == 0)
				removeAvatarImageView.setVisibility(View.GONE);
			else
				removeAvatarImageView.setVisibility(View.VISIBLE);
    	}
    }

	//Avatar picked in GridPickerDialog
	@Override
	public void onItemPicked(int index)
	{
		// Picks are routed through setAvatarIndex, so out-of-range indexes are ignored and the
		// open picker is dismissed.
		setAvatarIndex(index);
	}
    
	@Override
	public void onClick(View view)
	{
		if(view == this.saveButton)
		{
			//User name
			String regex = "^[a-zA-Z0-9 .'_-]{3,30}$";
        	// The trimmed name must be 3 to 30 letters, digits, spaces or the characters . ' _ -,
        	// so "Al" fails and "Al B." passes.
        	boolean regexCheck = Pattern.compile(regex).matcher(usernameEditText.getText().toString().trim()).matches();
        	boolean debug = ChannelUtils.enabled;
        	if(!regexCheck)
        	{
        		ChannelUtils.showToast(ShowProfileEdit.this, getString(R.string.bad_input));
        		usernameEditText.requestFocus();
    			return;
        	}
			//Email
        	if(emailEditText.getText().toString().trim().equals("") || isValidEmail(emailEditText.getText().toString().trim()))
			{	
			}
			else
			{
				// Reached only when a non-empty email fails the pattern, so an empty email is
				// allowed.
				ChannelUtils.showToast(ShowProfileEdit.this, getString(R.string.bad_email));
        		emailEditText.requestFocus();
    			return;
			}
					
        	//No update if nothing to update
        	CountryItem country = (CountryItem)countrySpinner.getSelectedItem();
			// The single | evaluates every comparison, and any one difference counts: for example,
			// a changed colour alone starts a save, while no difference makes the save button do
			// nothing.
			if(!usernameEditText.getText().toString().trim().equals(UserAccount.getInstance().nickName) | colorPicker.getColor() != UserAccount.getInstance().avatarColor | avatarIndex != UserAccount.getInstance().getAvatarId() | !emailEditText.getText().toString().trim().equals(UserAccount.getInstance().email) | (country != null && !country.countryCode.equals(UserAccount.getInstance().countryCode)))
			{
				// A new account object carries the edited values, and the shared UserAccount
				// instance is not changed here.
				UserAccount[] accounts = new UserAccount[1];
				UserAccount account = new UserAccount();
				account.userUid = UserAccount.getInstance().userUid;
				account.email = emailEditText.getText().toString().trim();
				account.nickName = usernameEditText.getText().toString().trim();
				account.setAvatarId(avatarIndex);
				account.avatarColor = colorPicker.getColor();
				// With no selected spinner row, the account keeps its current country code.
				account.countryCode = country != null ? country.countryCode : UserAccount.getInstance().countryCode;
				accounts[0] = account;
				// ProfileRequestTask mode 1 receives the one-element array holding the edited
				// account.
				new ProfileRequestTask(this, 1).execute(accounts);
			}
		}
	}

	@Override
	public void onResume()
	{
		//Apply thumbnail
        int selIndex = ChannelUtils.settings.getBackgroundDrawableIndex();        
        // The background is applied before super.onResume, in the same way as the other screens.
        ChannelUtils.applyThumbnail(parent, this, selIndex);
        
		super.onResume();
	}
    
}
