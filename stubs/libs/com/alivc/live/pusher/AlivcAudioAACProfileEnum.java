// Stand-in for the Alivc live pusher's audio profile setting.
package com.alivc.live.pusher;

public enum AlivcAudioAACProfileEnum {
    AAC_LC
}
