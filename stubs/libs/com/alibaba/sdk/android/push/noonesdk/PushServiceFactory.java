// Stand-in for the Alibaba push SDK's factory: one push service per process.
package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;

import com.alibaba.sdk.android.push.CloudPushService;

public class PushServiceFactory {
    private static CloudPushService service;
    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static synchronized CloudPushService getCloudPushService() {
        if (service == null) {
            service = new CloudPushService();
        }
        return service;
    }
}
