// Part of the ad SDK stand-in (no class of the SDK itself): the placeholder "ad" its loads answer
// with. A grey panel reading "Ad" under a word that closes it, built on the device; nothing is
// fetched from any network and a tap opens nothing. A load fails (YdError) until YdConfig has an
// app id.
package com.yd.saas.ydsdk;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yd.saas.config.exception.YdError;
import com.yd.saas.ydsdk.manager.YdConfig;

final class PlaceholderAd {
    private PlaceholderAd() {
    }

    /** The error a load answers with, or null when an ad can be served. */
    static YdError refusal() {
        String appId = YdConfig.getInstance().getAppId();
        return appId == null || appId.isEmpty() ? new YdError(401, "SDK not initialised: no app id") : null;
    }

    static View view(Context context, String closeWord, View.OnClickListener onAd, View.OnClickListener onClose) {
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setBackgroundColor(Color.LTGRAY);
        TextView close = new TextView(context);
        close.setText(closeWord);
        close.setTextColor(Color.BLACK);
        close.setOnClickListener(onClose);
        box.addView(close);
        TextView ad = new TextView(context);
        ad.setText("Ad");
        ad.setTextColor(Color.BLACK);
        ad.setGravity(Gravity.CENTER);
        ad.setOnClickListener(onAd);
        box.addView(ad, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return box;
    }
}
