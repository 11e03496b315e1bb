/*
 * Runnable with two modes, chosen by action, that keeps the fragment's online-count label current.
 * Action 0 posts an action-1 task to the UI thread and re-posts the fragment's refreshTask after
 * AppConfig.connectTimeoutMs, so the ticker repeats until onPause removes it. Any other action
 * writes UserAccount.onlineCount into countText. It only displays the count; UserAccount.keepAlive
 * is what updates it.
 */
package com.tv.watchat;

public final class DelayedTask implements Runnable {

    public final int action;
    public final ChannelListFragment fragment;


    public DelayedTask(ChannelListFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }


    @Override
    public void run() {
        switch (action) {
            case 0:
                boolean enabled = ChannelUtils.enabled;

                fragment.getActivity().runOnUiThread(
                        new DelayedTask(fragment, 1));
                fragment.handler.postDelayed(
                        fragment.refreshTask,
                        AppConfig.connectTimeoutMs
                );
                break;

            default:
                try {
                    // The string concatenation turns the int into text, e.g. 42 becomes "42". Any
                    // exception, for instance from a view that is not yet bound, is dropped.
                    fragment.countText.setText("" + UserAccount.onlineCount);
                } catch (Exception ignore) {}
                break;

        }
    }

}
