package com.google.android.material.timepicker;

import android.animation.AnimatorListenerAdapter;

/**
 * App code that the shrinker moved into this package: the listener of a "show" animation (kinds
 * 1-5). It does nothing; setting it replaces the hide listener (AnimationEndListener) that an
 * earlier hide animation left on the same view, so the view is not hidden when the show ends.
 */
public final class ShowAnimationListener extends AnimatorListenerAdapter {

    /**
     * kind is only stored; the listener behaves the same for kinds 1 to 5.
     */
    public ShowAnimationListener(int kind) {
        this.kind = kind;
    }

    public final int kind;
}
