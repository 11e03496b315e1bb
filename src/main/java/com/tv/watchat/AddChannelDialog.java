/*
 * Collects a stream URL and, in manual mode, a display name. It then either hands the URL to a
 * StorageTask or adds the named entry through the ChannelsFragment presenter. The simpleMode flag
 * decides the path: onCreate reads it to pick the starting radio and field visibility,
 * ToggleCheckListener rewrites it when the toggle radio changes, and onClick reads it again on OK.
 * presenter and simpleMode must be set before the dialog is first shown, because onCreate and
 * onClick use them and the input fields stay null until onCreate runs.
 */
package com.tv.watchat;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.regex.Pattern;

public final class AddChannelDialog extends Dialog implements View.OnClickListener {
    public EditText urlInput;
    public EditText usernameInput;
    public LinearLayout manualFields;
    public RadioButton toggleRadio;
    public RadioButton otherRadio;
    public boolean simpleMode;
    public ChannelsFragment presenter;
    public Button okButton;
    public Button cancelButton;

    public AddChannelDialog(Context context) {
        super(context);
    }

    @Override
    public void onBackPressed() {
        dismiss();
    }

    @Override
    public void onClick(View view) {
        try {
            // An empty or blank URL skips all work and just closes the dialog.
            if (view == okButton) {
                String url = urlInput.getText().toString().trim();
                if (!url.equals("")) {
                    if (simpleMode) {
                        new StorageTask(presenter, 2).execute(new String[]{url});
                    } else {
                        String name = usernameInput.getText().toString().trim();
                        // Names must be 3 to 30 characters of letters, digits, space, period,
                        // apostrophe, underscore or hyphen: "TV" fails on length, while "Kid's TV
                        // 2" passes.
                        if (Pattern.compile("^[a-zA-Z0-9 .'_-]{3,30}$").matcher(name.toString().trim()).matches()) {
                            presenter.addChannelEntry(url, name);
                        } else {
                            ChannelUtils.showToast(presenter.getActivity(), presenter.getString(R.string.warning_name_not_valid));
                            usernameInput.requestFocus();
                            // Returning here keeps the dialog open so the user can correct the
                            // name.
                            return;
                        }
                    }
                }
                dismiss();
                return;
            } else if (view == cancelButton) {
                dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_channel);

        TextView dialogTitle = findViewById(R.id.title_id);
        usernameInput = findViewById(R.id.username_channel_id);
        TextView manualLabel = findViewById(R.id.channel_custom_setting_id);
        manualFields = findViewById(R.id.password_id);
        toggleRadio = findViewById(R.id.domain_input_id);
        otherRadio = findViewById(R.id.manual_option_id);

        // The listener is attached before setChecked below, so checking the toggle radio in manual
        // mode goes through it and keeps simpleMode and the field visibility in step.
        toggleRadio.setOnCheckedChangeListener(new ToggleCheckListener(this));

        if (simpleMode) {
            manualFields.setVisibility(View.GONE);
            otherRadio.setChecked(true);
        } else {
            manualFields.setVisibility(View.VISIBLE);
            toggleRadio.setChecked(true);
        }

        TextView feedbackLabel = findViewById(R.id.save_channel_id);
        urlInput = findViewById(R.id.save_search_engine_id);
        Button clipboardBtn = findViewById(R.id.save_search_engine_btn_id);
        clipboardBtn.setOnClickListener(new listeners.DialogClickListener(this, 4));

        okButton = findViewById(R.id.ok_button_id);
        okButton.setOnClickListener(this);

        cancelButton = findViewById(R.id.not_use_button_id);
        cancelButton.setOnClickListener(this);
    }
}
