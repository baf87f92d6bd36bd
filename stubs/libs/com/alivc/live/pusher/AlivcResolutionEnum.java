// Stand-in for the Alivc live pusher's push resolution setting.
package com.alivc.live.pusher;

public enum AlivcResolutionEnum {
    RESOLUTION_540P
}
