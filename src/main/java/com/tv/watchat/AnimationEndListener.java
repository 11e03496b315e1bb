/*
 * Hides one part of a ShowChannel screen once an animator finishes; a single listener class serves
 * three animations, told apart by the kind given to the constructor.
 */
package com.tv.watchat;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public final class AnimationEndListener extends AnimatorListenerAdapter {
    /**
     * Chooses the view to hide: 0 is topPanel, 1 is bottomPanel, and any other value, negatives
     * included, takes the bottom sheet branch.
     */
    public final int animationKind;
    public final ShowChannel channel;

    public AnimationEndListener(ShowChannel showChannel, int animationKind) {
        this.animationKind = animationKind;
        this.channel = showChannel;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        switch (this.animationKind) {
            case 0:
                super.onAnimationEnd(animator);
                this.channel.topPanel.setVisibility(View.GONE);
                return;
            case 1:
                super.onAnimationEnd(animator);
                this.channel.bottomPanel.setVisibility(View.GONE);
                return;
            default:
                super.onAnimationEnd(animator);
                this.channel.bottomSheetLayout.setVisibility(View.GONE);
                // Besides hiding the sheet, this puts the expand-less drawable back on
                // bottomSheetIcon.
                this.channel.bottomSheetIcon.setImageDrawable(this.channel.getDrawable(R.drawable.ic_baseline_expand_less_24));
                return;
        }
    }
}
