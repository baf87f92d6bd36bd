// Stand-in for the ad SDK's splash ad. There is no ad network, so a request is answered on the main
// thread with onAdFailed (no ad): nothing is shown in the container.
package com.yd.saas.ydsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.yd.saas.base.interfaces.AdViewSpreadListener;
import com.yd.saas.config.exception.YdError;

public class YdSpread {
    private final Context context;
    private final String key;
    private ViewGroup container;
    private AdViewSpreadListener listener;

    private YdSpread(Builder builder) {
        context = builder.context;
        key = builder.key;
        container = builder.container;
        listener = builder.listener;
    }

    public void requestSpread() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdFailed(new YdError("no ad available"));
                }
            }
        });
    }

    public void destroy() {
        listener = null;
        container = null;
    }

    public static class Builder {
        private final Context context;
        private String key;
        private ViewGroup container;
        private AdViewSpreadListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setKey(String key) {
            this.key = key;
            return this;
        }

        public Builder setContainer(ViewGroup container) {
            this.container = container;
            return this;
        }

        public Builder setSpreadListener(AdViewSpreadListener listener) {
            this.listener = listener;
            return this;
        }

        public YdSpread build() {
            return new YdSpread(this);
        }
    }
}
