// Stand-in for the ad SDK's rewarded video check listener.
package com.yd.saas.base.interfaces;

public interface AdViewVideoCheckListener {
    void onVideoCheckReward(String rewardId);
}
