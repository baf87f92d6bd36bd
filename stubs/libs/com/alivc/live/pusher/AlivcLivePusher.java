// Stand-in for the Alivc live pusher: keeps its config, preview surface, camera side and push URL and
// tells the info listener when the preview and the push start or stop. No camera is opened and
// nothing is streamed.
package com.alivc.live.pusher;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

public class AlivcLivePusher {
    private Context context;
    private AlivcLivePushConfig config;
    private AlivcLivePushInfoListener infoListener;
    private AlivcLivePushErrorListener errorListener;
    private SurfaceView previewView;
    private boolean frontCamera = true;
    private String pushUrl;

    public void init(Context context, AlivcLivePushConfig config) {
        this.context = context;
        this.config = config;
    }

    public void setLivePushInfoListener(AlivcLivePushInfoListener listener) {
        infoListener = listener;
    }

    public void setLivePushErrorListener(AlivcLivePushErrorListener listener) {
        errorListener = listener;
    }

    /** Answers onPreviewStarted on the main thread; the pusher must have been initialised. */
    public void startPreviewAysnc(SurfaceView surfaceView) {
        if (config == null) {
            throw new IllegalStateException("pusher not initialised");
        }
        if (surfaceView == null) {
            throw new IllegalArgumentException("surface view is null");
        }
        previewView = surfaceView;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (previewView != null && infoListener != null) {
                    infoListener.onPreviewStarted(AlivcLivePusher.this);
                }
            }
        });
    }

    /** Keeps the push address and answers onPushStarted on the main thread. */
    public void startPush(String url) {
        if (config == null) {
            throw new IllegalStateException("pusher not initialised");
        }
        pushUrl = url;
        post(true);
    }

    public void stopPush() {
        pushUrl = null;
        post(false);
    }

    private void post(final boolean started) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (infoListener == null) {
                    return;
                }
                if (started) {
                    infoListener.onPushStarted(AlivcLivePusher.this);
                } else {
                    infoListener.onPushStoped(AlivcLivePusher.this);
                }
            }
        });
    }

    public void switchCamera() {
        frontCamera = !frontCamera;
    }

    public void destroy() {
        previewView = null;
        config = null;
        context = null;
        infoListener = null;
        errorListener = null;
    }
}
