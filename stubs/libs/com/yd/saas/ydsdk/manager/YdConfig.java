// Stand-in for the ad SDK's set-up: keeps the ids it is given; reaches no ad network. The stand-in
// ads (com.yd.saas.ydsdk) load only once an app id is set.
package com.yd.saas.ydsdk.manager;

import android.content.Context;

public class YdConfig {
    private static YdConfig instance;
    private Context context;
    private String appId;
    private String channelId;
    private boolean debug;

    public static synchronized YdConfig getInstance() {
        if (instance == null) {
            instance = new YdConfig();
        }
        return instance;
    }

    public void init(Context context, String appId, String channelId, boolean debug) {
        this.context = context.getApplicationContext();
        this.appId = appId;
        this.channelId = channelId;
        this.debug = debug;
    }

    public String getAppId() {
        return appId;
    }
}
