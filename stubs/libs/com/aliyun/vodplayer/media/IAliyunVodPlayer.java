// Stand-in for the Aliyun VOD player interface: only its error listener is used.
package com.aliyun.vodplayer.media;

public interface IAliyunVodPlayer {
    interface OnErrorListener {
        void onError(int code, int extra, String msg);
    }
}
