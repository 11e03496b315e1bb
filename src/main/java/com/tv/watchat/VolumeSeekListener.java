package com.tv.watchat;

import android.widget.SeekBar;

public final class VolumeSeekListener implements SeekBar.OnSeekBarChangeListener {

    public VolumeSeekListener(ShowChannel show) {
        channel = show;
    }

    // region ClassMembers
    public final ShowChannel channel;
    // endregion

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        ShowChannel show = channel;
        // like_off is the muted state that ShowChannelClickListener 9 sets: moving the bar unmutes
        if (show.likeIcon.getTag().equals(R.drawable.like_off)) {
            show.player.setVolume(show.zoomLevel);
            show.likeIcon.setImageDrawable(show.getDrawable(R.drawable.like_on));
            show.likeIcon.setTag(R.drawable.like_on);
        }
        show.player.setVolume((float) seekBar.getProgress() / 100f);
    }
}
