/*
 * Banner adapter base. initAdapter copies key, uuid, size and isResultReturn from the manager,
 * which it casts to AdViewBannerManager, then looks up the banner listener under that key. It also
 * installs an AdSelectShowListener that hands the loaded view to the app once this adapter is
 * chosen. Subclasses report a loaded view through onYdAdSuccess and clicks through onYdAdClick.
 */
package com.yd.saas.base.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.yd.saas.base.interfaces.AdViewBannerListener;
import com.yd.saas.base.manager.AdViewBannerManager;
import com.yd.saas.base.manager.AdViewManager;
import com.yd.saas.common.saas.bean.AdSource;
import com.yd.saas.config.exception.YdError;
import com.yd.saas.config.utils.LogcatUtil;

import java.lang.ref.WeakReference;

public abstract class AdViewBannerAdapter extends AdViewAdapter {

    private View adView ;
    protected AdViewBannerListener listener;

    protected float width;
    protected float height;

    /**
     * When the context is missing, the error goes to disposeError but null is still returned, so
     * callers must handle null.
     */
    protected Context getContext(){
        if (contextReference == null) {
            disposeError(new YdError("context is null"));
        }
        return contextReference;
    }

    @Override
    protected void initAdapter(Context context, AdViewManager adViewManager, AdSource adSource) {
        super.initAdapter(context, adViewManager, adSource);
        // An Activity is kept only weakly, and the application context is stored so the adapter
        // does not hold the Activity itself.
        if(context instanceof Activity){
            activityRef = new WeakReference<>((Activity) context);
            context = context.getApplicationContext();
        }
        this.contextReference = context;
        this.adSource = adSource;
        this.key = ((AdViewBannerManager)adViewManagerReference.get()).key;
        this.uuid = ((AdViewBannerManager) adViewManagerReference.get()).uuid;
        this.width = ((AdViewBannerManager)adViewManagerReference.get()).width;
        this.height = ((AdViewBannerManager)adViewManagerReference.get()).height;
        this.isResultReturn = ((AdViewBannerManager)adViewManagerReference.get()).isResultReturn;

        listener = (AdViewBannerListener) adViewManager.getAdInterface(key,"_banner");
        // isSelectShowAd is set even when delivery is then skipped, so a later onFailed still
        // reports to the app. The view is not delivered if there is no listener or view, or if the
        // manager's isFailedCallBack is set.
        mListener = new AdSelectShowListener() {
            @Override
            public void AdViewShow() {
                LogcatUtil.d("YdSDK-Banner-Adapter","选取广告准备展示:" + AdViewBannerAdapter.this.adSource.typeKey);
                isSelectShowAd = true;
                if (listener == null) {
                    return;
                }
                if (adView == null){
                    return;
                }
                if (adViewManager != null) {
                    if (adViewManager.isFailedCallBack) {
                        return;
                    }
                }
                listener.onReceived(adView);
            }
        };

    }

    protected abstract void disposeError(YdError error);

    protected void onYdAdSuccess(View view) {
        // The view is stored before onSuccess because AdViewShow returns without delivering while
        // adView is null.
        this.adView = view;
        onSuccess();
    }

    protected void onYdAdClick(String clickId) {
        if (listener == null) {
            return;
        }
        listener.onAdClick(clickId);
    }

    /**
     * A missing listener is only logged, since there is nobody to notify. A missing context is
     * reported as a failure through the listener, and a missing adSource fails silently.
     */
    protected boolean isConfigDataReady() {
        if (listener == null) {
            LogcatUtil.i("回调监听未初始化");
            return false;
        } else if (contextReference == null) {
            listener.onAdFailed(new YdError("未能获取到上下文"));
            return false;
        }
        if (adSource == null) {
            return false;
        }
        return true;
    }
}
