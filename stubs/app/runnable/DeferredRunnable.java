// Stand-in for the first commit's shrunk multi-purpose deferred runnable (not public API); kind 7 opens the
// hovered submenu, which needs AppCompat's package-private popup, so run does nothing.
package app.runnable;

public final class DeferredRunnable implements Runnable {
    public final Object owner;
    public final Object info;
    public final Object item;
    public final Object menu;
    public final int kind;

    public DeferredRunnable(Object owner, Object info, Object item, Object menu, int kind, boolean flag) {
        this.owner = owner;
        this.info = info;
        this.item = item;
        this.menu = menu;
        this.kind = kind;
    }

    @Override
    public void run() {
    }
}
