// Stand-in for the Alivc live pusher's quality mode setting.
package com.alivc.live.pusher;

public enum AlivcQualityModeEnum {
    QM_RESOLUTION_FIRST
}
