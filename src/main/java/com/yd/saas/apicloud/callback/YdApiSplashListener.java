/*
 * Holds one shared AdViewSpreadListener and forwards splash display, close, click and failure
 * events to it. getInstance creates the shared instance on first use, and each send method does
 * nothing while no listener is set.
 */
package com.yd.saas.apicloud.callback;

import com.yd.saas.base.interfaces.AdViewSpreadListener;
import com.yd.saas.config.exception.YdError;

public class YdApiSplashListener {

    public static YdApiSplashListener ydApiSplashListener;
    private AdViewSpreadListener onSplashListener;


    public static YdApiSplashListener getInstance() {
        if (ydApiSplashListener == null) {
            ydApiSplashListener = new YdApiSplashListener();
        }
        return ydApiSplashListener;
    }

    public void setApiSplashListener(AdViewSpreadListener listener) {
        // Replaces any earlier listener, and passing null silences every later event.
        this.onSplashListener = listener;
    }

    public void sendShow() {
        if (onSplashListener != null) {
            onSplashListener.onAdDisplay();
        }
    }

    public void sendClose() {
        if (onSplashListener != null) {
            onSplashListener.onAdClose();
        }
    }

    public void sendClick() {
        if (onSplashListener != null) {
            // The click is forwarded with an empty click id.
            onSplashListener.onAdClick("");
        }
    }

    public void sendFailed(YdError error) {
        if (onSplashListener != null) {
            onSplashListener.onAdFailed(error);
        }
    }
}
