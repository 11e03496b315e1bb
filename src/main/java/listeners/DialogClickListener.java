package listeners;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import com.tv.watchat.AddChannelDialog;

/**
 * Click actions of dialog and row controls: 3 = a favorite's rank label (the tap is taken so it
 * does not reach the row), 4 = paste the clipboard text into AddChannelDialog's URL field.
 */
public final class DialogClickListener implements View.OnClickListener {
    public final Object owner;
    public final int kind;

    public DialogClickListener(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        // Only kind 4 acts here. Kind 3 does nothing, yet having a click listener still takes the
        // tap, so it never reaches the row.
        if (kind == 4) {
            AddChannelDialog dialog = (AddChannelDialog) owner;
            ClipboardManager clipboard = (ClipboardManager) dialog.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = clipboard.getPrimaryClip();
            // An empty clipboard, or a first item with no text (a URI, for example), leaves the
            // field unchanged.
            if (clip != null && clip.getItemCount() > 0 && clip.getItemAt(0).getText() != null) {
                dialog.urlInput.setText(clip.getItemAt(0).getText().toString().trim());
            }
        }
    }
}
