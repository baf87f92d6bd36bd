// Stand-in for the ad SDK's interstitial ad listener.
package com.yd.saas.base.interfaces;

import com.yd.saas.config.exception.YdError;

public interface AdViewInterstitialListener {
    void onAdReady();

    void onAdDisplay();

    void onAdClick(String clickId);

    void onAdClosed();

    void onAdFailed(YdError error);
}
