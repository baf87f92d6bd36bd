// Stand-in for the ad SDK's splash ad listener.
package com.yd.saas.base.interfaces;

import com.yd.saas.config.exception.YdError;

public interface AdViewSpreadListener {
    void onAdDisplay();

    void onAdClose();

    void onAdClick(String clickId);

    void onAdFailed(YdError error);
}
