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
        if (show.likeIcon.getTag().equals(R.drawable.img_ic_unmuted)) {
            show.player.setVolume(show.zoomLevel);
            show.likeIcon.setImageDrawable(show.getDrawable(R.drawable.img_ic_muted));
            show.likeIcon.setTag(R.drawable.img_ic_muted);
        }
        show.player.setVolume((float) seekBar.getProgress() / 100f);
    }
}
