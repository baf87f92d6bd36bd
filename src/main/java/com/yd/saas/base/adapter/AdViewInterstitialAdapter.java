/*
 * Interstitial adapter base. initAdapter copies key, uuid, size and isResultReturn from the
 * manager, cast to AdViewInterstitialManager, and looks up the interstitial listener. It then
 * installs an AdSelectShowListener that tells the app the ad is ready once this adapter is chosen.
 * Subclasses override the show methods, which do nothing here, and report loads and clicks through
 * onYdAdSuccess and onYdAdClick.
 */
package com.yd.saas.base.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.yd.saas.base.interfaces.AdViewInterstitialListener;
import com.yd.saas.base.manager.AdViewInterstitialManager;
import com.yd.saas.base.manager.AdViewManager;
import com.yd.saas.common.saas.bean.AdSource;
import com.yd.saas.config.exception.YdError;
import com.yd.saas.config.utils.LogcatUtil;

import java.lang.ref.WeakReference;

public abstract class AdViewInterstitialAdapter extends AdViewAdapter {

    protected ViewGroup viewGroup;
    protected AdViewInterstitialListener listener;

    protected int width;
    protected int height;

    protected boolean isIntersReady;

    protected Context getContext(){
        if (contextReference == null) {
           disposeError(new YdError("context is null"));
        }
        return contextReference;
    }

    protected abstract void disposeError(YdError error);

    /**
     * The bid price wins when positive, otherwise the floor is used. For example, price 0 and
     * bidfloor 50 give 50, and with no adSource the result is 0.
     */
    public int getEcpm() {
        if (adSource != null){
            if (adSource.price > 0){
                return adSource.price;
            } else {
                return adSource.bidfloor;
            }
        }
        return 0;
    }

    @Override
    protected void initAdapter(Context context, AdViewManager adViewManager, AdSource adSource) {
        super.initAdapter(context, adViewManager, adSource);
        // Only the Activity gets a weak reference, and the stored context is the application
        // context.
        if(context instanceof Activity){
            activityRef = new WeakReference<>((Activity)context);
            context = context.getApplicationContext();
        }
        this.contextReference = context;
        this.adSource = adSource;
        this.key = ((AdViewInterstitialManager)adViewManagerReference.get()).key;
        this.uuid = ((AdViewInterstitialManager) adViewManagerReference.get()).uuid;
        this.width = ((AdViewInterstitialManager)adViewManagerReference.get()).width;
        this.height = ((AdViewInterstitialManager)adViewManagerReference.get()).height;
        this.isResultReturn = ((AdViewInterstitialManager)adViewManagerReference.get()).isResultReturn;
        listener = (AdViewInterstitialListener) adViewManager.getAdInterface(key,"_interstitial");

        mListener = new AdSelectShowListener() {
            @Override
            public void AdViewShow() {
                // isResultReturn is set to true just before onAdReady. Delivery is skipped with no
                // listener, or when the manager's isFailedCallBack is set.
                isSelectShowAd = true;
                LogcatUtil.d("YdSDK-Interstitial-Adapter","选取广告准备展示:" + adSource.typeKey);
                if (listener == null) {
                    return;
                }
                if (adViewManager != null) {
                    if (adViewManager.isFailedCallBack) {
                        return;
                    }
                }
                isResultReturn = true;
                listener.onAdReady();
            }
        };

    }

    /**
     * No-op defaults for subclasses to override.
     */
    public void showInterstitialAd() {

    }

    public void showInterstitialAd(Activity context) {

    }


    public boolean isIntersReady(){
        return isIntersReady;
    }

    protected void onYdAdSuccess(){
        onSuccess();
    }

    protected void onYdAdClick(String click){
        if (listener == null){
            return;
        }
        listener.onAdClick(click);
    }

    /**
     * By default the key event is not consumed.
     */
    public boolean keyDown(int key, KeyEvent event) {
        return false;
    }

    /**
     * Unlike the banner check, this one needs activityRef. An adapter initialized with a
     * non-Activity context therefore fails here and reports the failure through the listener.
     */
    protected boolean isConfigDataReady(){
        if (listener == null){
            LogcatUtil.i("回调监听未初始化");
            return false;
        } else if (activityRef == null){
            listener.onAdFailed(new YdError("未能获取到上下文"));
            return false;
        }
        return adSource != null;
    }
}
