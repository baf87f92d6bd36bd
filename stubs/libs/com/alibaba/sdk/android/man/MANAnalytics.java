// Stand-in for the Alibaba mobile analytics: keeps what it is told; sends nothing.
package com.alibaba.sdk.android.man;

import android.app.Application;
import android.content.Context;

public class MANAnalytics {
    private Application application;
    private String userNick;
    private String userId;
    private String registeredUser;

    public void init(Application application, Context context) {
        this.application = application;
    }

    public void userRegister(String userNick) {
        registeredUser = userNick;
    }

    public void updateUserAccount(String userNick, String userId) {
        this.userNick = userNick;
        this.userId = userId;
    }
}
