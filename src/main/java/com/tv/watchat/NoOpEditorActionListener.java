/*
 * Editor action listener that returns false for every action, so the field's default handling
 * always runs.
 */
package com.tv.watchat;

import android.view.KeyEvent;
import android.widget.TextView;

public final class NoOpEditorActionListener implements TextView.OnEditorActionListener {

  public NoOpEditorActionListener() {}

  @Override
  public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    return false;
  }
}
