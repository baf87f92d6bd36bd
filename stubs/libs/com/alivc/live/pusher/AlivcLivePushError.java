// Stand-in for the Alivc live pusher's error type (passed to the error listener).
package com.alivc.live.pusher;

public class AlivcLivePushError {
}
