/*
 * Focus listener that ignores every focus change.
 */
package com.tv.watchat;

import android.view.View;

public final class NoOpFocusListener implements View.OnFocusChangeListener {

  public NoOpFocusListener() {}

  @Override
  public final void onFocusChange(View view, boolean hasFocus) {
  }

}
