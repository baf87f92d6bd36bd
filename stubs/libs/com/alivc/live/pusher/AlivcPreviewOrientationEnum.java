// Stand-in for the Alivc live pusher's preview orientation setting.
package com.alivc.live.pusher;

public enum AlivcPreviewOrientationEnum {
    ORIENTATION_PORTRAIT
}
