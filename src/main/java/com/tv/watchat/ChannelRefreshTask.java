/*
 * Drives the periodic chat refresh for a ChatFragment. Kind 0 is the repeating body: it posts a
 * kind 1 task to the UI thread, fetches messages with a ChatMessageTask, and reposts the
 * fragment's refreshTask after AppConfig.connectTimeoutMs. Kind 1 shows UserAccount.onlineCount in
 * the hint text.
 */
package com.tv.watchat;

public final class ChannelRefreshTask implements Runnable {
    public final ChatFragment target;
    public final int kind;

    public ChannelRefreshTask(ChatFragment target_, int kind_) {
        this.kind = kind_;
        this.target = target_;
    }
    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {

                boolean enabled = ChannelUtils.enabled;

                target.getActivity().runOnUiThread(new ChannelRefreshTask(target, 1));

                // Passed as 1 when the current tab is selected, else 0, inside the Long array for
                // the task.
                long tabSelected = ((ShowChannel) target.getActivity()).isCurrentTabSelected() ? 1 : 0;

                // The newest-first message's date becomes startTime; with no messages the previous
                // startTime is reused.
                if (target.messages != null && target.messages.size() > 0) {
                    ChatMessage msg = (ChatMessage) target.messages.get(0);
                    target.startTime = msg.date;
                }

                try {
                    new ChatMessageTask(target, 1).execute(new Long[]{target.startTime, tabSelected, ChatFragment.lastRefreshMillis});
                    // After the first request is started, later requests pass 1; if execute
                    // throws, the value stays unchanged.
                    ChatFragment.lastRefreshMillis = 1;
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Rescheduled outside the try, so a failed request does not stop the refresh loop.
                target.refreshHandler.postDelayed(target.refreshTask, AppConfig.connectTimeoutMs);
                break;
            }
            default: {
                try {
                    // Any exception while updating the hint is ignored.
                    target.hintText.setText(UserAccount.onlineCount + "");
                } catch (Exception e) {
                }
                break;
            }
        }
    }
}
