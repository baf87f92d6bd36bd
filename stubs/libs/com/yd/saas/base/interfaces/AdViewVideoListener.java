// Stand-in for the ad SDK's rewarded video listener.
package com.yd.saas.base.interfaces;

import com.yd.saas.config.exception.YdError;

public interface AdViewVideoListener {
    void onAdShow();

    void onAdClose();

    void onVideoPrepared();

    void onVideoReward(double amount);

    void onVideoCompleted();

    void onAdClick(String clickId);

    void onSkipVideo();

    void onAdFailed(YdError error);
}
