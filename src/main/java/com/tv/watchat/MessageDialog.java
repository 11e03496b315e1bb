/*
 * Shows an HTML message with an image and OK / Cancel buttons, running a caller-supplied action
 * after either button closes the dialog. The four-argument constructor fills message and both
 * actions; hideCancel and message are read in onCreate, so they must be set before the first show.
 */
package com.tv.watchat;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

public final class MessageDialog extends Dialog implements View.OnClickListener {
    public String message;
    public Runnable confirmAction;
    public ShowChannelsActions cancelAction;
    public Button confirmButton;
    public Button cancelButton;
    public boolean hideCancel;
    public TextView messageView;
    public ImageView imageView;

    public MessageDialog(Context context, Runnable confirmAct, ShowChannelsActions cancelAct, String message) {
        super(context);
        hideCancel = false;
        this.message = message;
        confirmAction = confirmAct;
        cancelAction = cancelAct;
        // Making the window background transparent removes the default dialog background so only
        // the layout's views are drawn.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public MessageDialog(Context context) {
        super(context);
    }

    @Override
    public void show(){
        // The first show runs onCreate, so confirmButton exists when focus is requested.
        super.show();
        confirmButton.requestFocus();
    }
    @Override
    public void onClick(View v) {
        if(v == confirmButton){
            // The dialog is dismissed before the action runs; a null action just closes it.
            dismiss();
            if (confirmAction != null) confirmAction.run();
        }else if(v == cancelButton){
            dismiss();
            if (cancelAction != null) cancelAction.run();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
            setContentView(R.layout.dialog_message);
            messageView = findViewById(R.id.openstreetmap_id);
            imageView = findViewById(R.id.message_image_id);
            // iconOn is shown while the image loads and also if loading fails.
            Picasso.get().load(ChannelUtils.getDefaultImageUri(getContext())).placeholder(ChannelUtils.iconOn).error(ChannelUtils.iconOn).into(imageView);
            confirmButton = findViewById(R.id.message_ok_id);
            confirmButton.setOnClickListener(this);
            cancelButton = findViewById(R.id.cancel_id);
            cancelButton.setOnClickListener(this);
            if (hideCancel) {
                cancelButton.setVisibility(View.GONE);
            }
            // A null message, as left by the one-argument constructor when nothing sets it, throws
            // here and the catch below closes the dialog. An empty message keeps the default
            // width; otherwise the text is rendered as compact HTML and the window is widened to
            // match its parent.
            if (!message.equals("")) {
                messageView.setText(Html.fromHtml(message, Html.FROM_HTML_MODE_COMPACT));
                WindowManager.LayoutParams layoutParams = this.getWindow().getAttributes();
                layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                this.getWindow().setAttributes(layoutParams);
            }
            confirmButton.requestFocus();
        } catch (Exception ex) {
            ex.printStackTrace();
            try {
                dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
