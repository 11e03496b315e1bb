/*
 * Shows a full-width, non-cancelable yes/no dialog with an avatar image and a remember checkbox,
 * and runs a caller-supplied Runnable only when confirm is pressed. The constructor fixes the
 * window style and the callback. onCreate inflates the layout and makes the dialog itself the
 * click listener of both buttons. onClick then routes by comparing the clicked view with the
 * stored button fields.
 */
package com.tv.watchat;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

public final class ChoiceDialog extends Dialog implements View.OnClickListener
{
    /**
     * May be null; onClick checks it before running it.
     */
    public final Runnable onConfirm;
    public final boolean showCheckbox;
    public ImageView avatarImage;
    public Button confirmButton;
    public Button cancelButton;
    public CheckBox rememberCheckBox;

    public ChoiceDialog(Activity activity, Runnable runnable)
    {
        super(activity);
        onConfirm = runnable;
        // The only constructor sets this to true, so onCreate always takes the visible-checkbox
        // branch.
        showCheckbox = true;
        setCancelable(false);
        // A transparent window background lets only the inflated layout's own drawing show.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public final void onCreate(Bundle bundle)
    {
        try
        {
            // 1 is Window.FEATURE_NO_TITLE, and it must be requested before setContentView.
            requestWindowFeature(1);
            setContentView(R.layout.dialog_choice_module);
            avatarImage = findViewById(R.id.overlayIcon);
            // Picasso loads asynchronously; iconOn is shown while loading and also if the load
            // fails.
            Picasso.get().load(ChannelUtils.getDefaultImageUri(getContext())).placeholder(ChannelUtils.iconOn).error(ChannelUtils.iconOn).into(avatarImage);
            confirmButton = findViewById(R.id.default_module_btnYes);
            confirmButton.setOnClickListener(this);
            cancelButton = findViewById(R.id.default_module_btnNo);
            cancelButton.setOnClickListener(this);
            rememberCheckBox = findViewById(R.id.txtDontShowAgain);
            if (showCheckbox)
            {
                rememberCheckBox.setVisibility(View.VISIBLE);
            }
            else
            {
                rememberCheckBox.setChecked(false);
                rememberCheckBox.setVisibility(View.GONE);
            }
            // Focus starts on cancel, so an immediate select key press declines.
            cancelButton.requestFocus();
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            // -1 is MATCH_PARENT, which stretches the dialog to the full window width.
            attrs.width = -1;
            getWindow().setAttributes(attrs);
        }
        catch (Exception e)
        {
            // Any failure while building the view dismisses the dialog rather than leaving it half
            // built.
            e.printStackTrace();
            try
            {
                dismiss();
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public final void onClick(View v)
    {
        if (v == confirmButton)
        {
            if (rememberCheckBox.isChecked())
            {
                // A checked box sets a shared static flag in ChannelUtils; an unchecked box leaves
                // that flag as it was.
                ChannelUtils.enabled = true;
            }
            // The dialog is dismissed before the callback runs, so the callback works with the
            // dialog already closed.
            dismiss();
            if (onConfirm != null)
            {
                onConfirm.run();
            }
        }
        else if (v == cancelButton)
        {
            rememberCheckBox.isChecked();
            dismiss();
        }
    }

    @Override
    public final void show()
    {
        super.show();
        // The first super.show runs onCreate, so cancelButton is assigned by now; focus goes back
        // to cancel on every show.
        cancelButton.requestFocus();
    }
}
