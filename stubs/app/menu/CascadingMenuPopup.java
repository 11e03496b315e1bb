// Stand-in for AppCompat's CascadingMenuPopup, which AppCompat keeps package-private: only its submenu hover
// handler and the list of showing menus that MultiAdapter's hover methods use.
package app.menu;

import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.view.menu.MenuBuilder;

import java.util.ArrayList;
import java.util.List;

public final class CascadingMenuPopup {
    public final Handler mSubMenuHoverHandler = new Handler(Looper.getMainLooper());
    public final List<Info> mShowingMenus = new ArrayList<>();

    public static final class Info {
        public MenuBuilder menu;
    }
}
