// Stand-in for the Alibaba mobile analytics provider: one analytics service per process.
package com.alibaba.sdk.android.man;

public class MANServiceProvider {
    private static MANService service;

    public static synchronized MANService getService() {
        if (service == null) {
            service = new MANService();
        }
        return service;
    }
}
