// Stand-in for the APICloud host's native module base: gives a module its web view's context.
package com.uzmap.pkg.uzcore.uzmodule;

import android.app.Activity;
import android.content.Context;

import com.uzmap.pkg.uzcore.UZWebView;

public class UZModule {
    private final UZWebView webView;

    public UZModule(UZWebView webView) {
        this.webView = webView;
    }

    public Context context() {
        return webView.getContext();
    }

    /** The hosting Activity, or null when the web view's context is not one. */
    public Activity activity() {
        Context context = webView.getContext();
        return context instanceof Activity ? (Activity) context : null;
    }
}
