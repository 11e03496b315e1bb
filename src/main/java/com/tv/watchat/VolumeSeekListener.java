/*
 * Applies the volume when the user lets go of the seek bar; progress changes during dragging are
 * ignored.
 */
package com.tv.watchat;

import android.widget.SeekBar;

public final class VolumeSeekListener implements SeekBar.OnSeekBarChangeListener {

    public VolumeSeekListener(ShowChannel showChannel) {
        channel = showChannel;
    }

    public final ShowChannel channel;

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        ShowChannel showChannel = channel;
        // like_off is the muted state that ShowChannelClickListener 9 sets: moving the bar unmutes
        if (showChannel.likeIcon.getTag().equals(R.drawable.like_off)) {
            // Restoring savedVolume is immediately overwritten by the bar value below; the lasting
            // effect is the icon and tag switching back to unmuted.
            showChannel.player.setVolume(showChannel.savedVolume);
            showChannel.likeIcon.setImageDrawable(showChannel.getDrawable(R.drawable.like_on));
            showChannel.likeIcon.setTag(R.drawable.like_on);
        }
        // Progress is divided by 100, so on a 0 to 100 bar a value of 40 gives volume 0.4.
        showChannel.player.setVolume((float) seekBar.getProgress() / 100f);
    }
}
