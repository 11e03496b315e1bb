package com.tv.watchat;

import android.webkit.JavascriptInterface;

/**
 * JavaScript interface exposed to the payment page.
 */
public final class PaymentJsBridge {

    /**
     * Both fields may hold the same activity. Settings are saved through mainActivity, while the
     * toast and finish use activity.
     */
    public final ShowGetProActivity mainActivity;
    public final ShowGetProActivity activity;

    public PaymentJsBridge(ShowGetProActivity mainActivity, ShowGetProActivity activity) {
        this.mainActivity = mainActivity;
        this.activity = activity;
    }

    /**
     * Stores the payment id, unlocks premium and notifies the user.
     */
    @JavascriptInterface
    public void onPaymentSuccess(String paymentId) {
        // The id is set before saveSettings so that this save writes it.
        ChannelUtils.settings.setPaymentId(paymentId);
        UserAccount.getInstance().pro = true;
        ChannelUtils.saveSettings(mainActivity);
        // The page calls in on the WebView's bridge thread, and a toast needs the main thread.
        activity.runOnUiThread(() -> ChannelUtils.showToast(activity, "Payment successful. Premium unlocked!"));
    }

    /**
     * Allows the JS side to close the WebView after payment.
     */
    @JavascriptInterface
    public void closeWebView() {
        activity.finish();
    }
}
