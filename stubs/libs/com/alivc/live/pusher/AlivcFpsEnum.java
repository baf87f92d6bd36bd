// Stand-in for the Alivc live pusher's push frame rate setting.
package com.alivc.live.pusher;

public enum AlivcFpsEnum {
    FPS_20
}
