package w1;

import android.content.Context;
import android.view.KeyEvent;

/** A window that hosts an OptionsAdapter selection list (mode 2) and lends it its context. */
public interface SelectionHost extends KeyEvent.Callback {
    /**
     * This has the same signature as Dialog.getContext(), and Dialog already implements
     * KeyEvent.Callback, so a Dialog subclass fits as it is.
     */
    Context getContext();
}
