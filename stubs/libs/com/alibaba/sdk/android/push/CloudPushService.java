// Stand-in for the Alibaba push service: keeps the registration and the bound account and answers
// each call on the main thread. No push server is reached, so no message ever arrives.
package com.alibaba.sdk.android.push;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class CloudPushService {
    private Context context;
    private String account;

    public void register(Context context, CommonCallback callback) {
        this.context = context.getApplicationContext();
        succeed(callback);
    }

    public void bindAccount(String account, CommonCallback callback) {
        this.account = account;
        succeed(callback);
    }

    public void unbindAccount(CommonCallback callback) {
        account = null;
        succeed(callback);
    }

    private static void succeed(final CommonCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess("");
            }
        });
    }
}
