/*
 * Base class for ad network adapters. handleAd finds the adapter class registered for the source's
 * typeKey and builds it. Subclasses load an ad and report back through onSuccess or onFailed.
 * Those two route the result by the kind of request: SDK bid, API bid, bottom fill, C2S bid, quick
 * mode, then the plain waterfall. They update counters and flags shared on AdViewManager, then ask
 * the manager to pick an ad, to report a bottom result, or to request the next tier. The manager
 * is held softly, and every callback returns early once it has been cleared.
 */
package com.yd.saas.base.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.yd.saas.base.manager.AdViewManager;
import com.yd.saas.base.widget.ErrorInfo;
import com.yd.saas.common.saas.bean.AdSource;
import com.yd.saas.config.exception.YdError;
import com.yd.saas.config.utils.LogcatUtil;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;

public abstract class AdViewAdapter {

    public AdSource adSource;
    protected Context contextReference;
    protected WeakReference<Activity> activityRef;
    protected SoftReference<AdViewManager> adViewManagerReference;
    protected boolean isTimeout;


    protected boolean isSdkBidAd;
    protected boolean isApiBidAd;
    protected String uuid;
    protected String key;
    protected boolean isResultReturn;

    /**
     * Returns null when no class is registered for the typeKey or when instantiation fails.
     */
    private static AdViewAdapter createAdapter(Context context, AdViewManager adViewManager, AdSource adSource) {
        AdViewAdapter adapter = null;
        Class<? extends AdViewAdapter> clazz = AdViewAdRegistry.getInstance().adapterClassForAdType(adSource.typeKey);
        if (clazz != null) {
            adapter = instantiateAdapter(context, clazz, adViewManager, adSource);
        }
        return adapter;
    }

    /**
     * setParameters must run before initAdapter because subclass initAdapter reads the manager
     * through adViewManagerReference. Every exception is printed and swallowed. If setParameters
     * or initAdapter throws, the already constructed adapter is still returned.
     */
    private static AdViewAdapter instantiateAdapter(Context context, Class<? extends AdViewAdapter> clazz, AdViewManager adViewManager, AdSource adSource) {
        AdViewAdapter adapter = null;
        try {
            adapter = clazz.getConstructor().newInstance();
            adapter.setParameters(adViewManager, adSource);
            adapter.initAdapter(context, adViewManager, adSource);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return adapter;
    }

    public static AdViewAdapter handleAd(Context context, AdViewManager adViewManager, AdSource adSource) {
        return createAdapter(context, adViewManager, adSource);
    }

    public Activity getActivity() {
        return null != activityRef ? activityRef.get() : null;
    }

    protected void initAdapter(Context context, AdViewManager adViewManager, AdSource adSource) {
    }

    /**
     * Set only by sdkBidTimeHandler. Once true, later onSuccess or onFailed calls for an SDK bid
     * return without touching the manager.
     */
    private boolean sdkBidTimedOut = false;//s2s 超时标志
    /**
     * Checked by the C2S branches of onSuccess and onFailed, which stop early when it is true.
     */
    private boolean c2sBidTimedOut = false; // c2s 超时标志
    /**
     * Set when this adapter is chosen for display. A later onFailed then reports the failure
     * straight to the app instead of updating counters.
     */
    protected boolean isSelectShowAd = false;

    public abstract void handle();

    public abstract void biddingResult(boolean win, int localBid, int remoteBid, int adnId);

    /**
     * Runs on the main looper. A delivered message marks the SDK bid as returned and timed out, so
     * the manager picks from what it already has. onSuccess and onFailed clear pending messages
     * first, so a result that arrives in time cancels this.
     */
    protected Handler sdkBidTimeHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            AdViewManager adViewManager = adViewManagerReference.get();
            if (adViewManager == null) {
                return;
            }
            LogcatUtil.d("YdSDK-Adapter", "sdkBidTimeHandler");
            adViewManager.sdkBidRetrun = true;
            sdkBidTimedOut = true;
            adViewManager.selectAdShow();
        }
    };

    /**
     * Branches are tried in a fixed order and the first match returns. A source that is both
     * bottom and C2S, for example, is counted only as bottom.
     */
    public void onSuccess() {
        if (isSdkBidAd && sdkBidTimeHandler != null) {
            sdkBidTimeHandler.removeCallbacksAndMessages(null);
        }
        LogcatUtil.d("YdSDK-Adapter", "广告加载成功:" + adSource.typeKey);
        //接口竞价
        if (isApiBidAd) {
            LogcatUtil.d("YdSDK-Adapter", "isApiBidAd:" + isApiBidAd);
        }
        //sdk竞价
        if (isSdkBidAd) {
            LogcatUtil.d("YdSDK-Adapter", "isS2SBidAd:" + isSdkBidAd);
        }
        //DIY竞价
        if (adSource.isC2SBidAd) {
            LogcatUtil.d("YdSDK-Adapter", "isC2SBidAd:" + adSource.isC2SBidAd);
        }
        AdViewManager adViewManager = adViewManagerReference.get();
        if (adViewManager == null) {
            return;
        }
        if (adSource == null) {
            YdError error = new YdError(0, "adSource == null");
            adViewManager.adViewAdInterface.onAdFailed(error);
            return;
        }
        //sdk竞价
        if (isSdkBidAd) {
            if (sdkBidTimedOut) {
                LogcatUtil.d("YdSDK-Adapter", "onSuccess SdkBidAdTimeOut");
                return;
            }
            // Only the first SDK bid result reaches the manager. sdkBidRetrun is also set by
            // onFailed and by the timeout, so any of them closes the bid.
            if (adViewManager.sdkBidRetrun == false) {
                adViewManager.sdkBidRetrun = true;
                adViewManager.setSuccessAds(adSource, this);
                adViewManager.selectAdShow();
            }
            return;
        }
        //api 竞价
        if (isApiBidAd) {
            // Same rule for API bids: only the first result flips apiBidRetrun and triggers
            // selection.
            if (adViewManager.apiBidRetrun == false) {
                adViewManager.apiBidRetrun = true;
                adViewManager.setSuccessAds(adSource, this);
                adViewManager.selectAdShow();
            }
            return;
        }
        //瀑布流底价填充
        if (adSource.isBottomAd) {
            // Bottom fill results are counted here, and retrunBottomResult decides what happens
            // next.
            adViewManager.bottomFinishNum++;
            adViewManager.setBottomSuccessAds(adSource, this);
            adViewManager.retrunBottomResult();
            return;
        }
        //diy 竞价
        if (adSource.isC2SBidAd) {
            LogcatUtil.d("YdSDK-Adapter", "c2s bid return");
            if (c2sBidTimedOut) {
                LogcatUtil.d("YdSDK-Adapter", "onSuccess SdkBidAdTimeOut");
                return;
            }
            adViewManager.c2sBidFinishNum++;
            adViewManager.setS2SSuccessAds(adSource, this);
            LogcatUtil.d("YdSDK-Adapter", "c2s成功数量:" + adViewManager.c2sBidFinishNum);
            LogcatUtil.d("YdSDK-Adapter", "c2s失败数量:" + adViewManager.c2sBidFailNum);
            LogcatUtil.d("YdSDK-Adapter", "adSource.c2sSumNum:" + adSource.c2sSumNum);
            // The C2S group completes only when successes plus failures exactly equal c2sSumNum.
            // For example, with c2sSumNum 3, two successes and one failure set isC2SAdDone and
            // trigger selection.
            if (adViewManager.c2sBidFailNum + adViewManager.c2sBidFinishNum == adSource.c2sSumNum) {
                LogcatUtil.d("YdSDK-Adapter", "本次请成功，C2S请求全部完成");
                adViewManager.isC2SAdDone = true;
                adViewManager.selectAdShow();
            }
            return;
        }
        // 快速模式
        if (adViewManager.adSaasPlace != null && adViewManager.adSaasPlace.isOpenQuickModel) {
            // Marks this tier as answered in quickModleResultKey, with the hierarchy as both key
            // and value, so that a later failure in the same tier will not request the next one.
            // Selection happens at once.
            adViewManager.quickModleResultKey.put(adSource.adHierarchy, adSource.adHierarchy);
            adViewManager.setSuccessAds(adSource, this);
            adViewManager.isWaterfallDone = true;
            adViewManager.selectAdShow();
            return;
        }
        //处理瀑布流
        if (adSource.adHierarchy == adViewManager.nowNum) {
            adViewManager.finishNum++;
            adViewManager.setSuccessAds(adSource, this);
            LogcatUtil.d("YdSDK-Adapter", "onSuccess,成功数量:" + adViewManager.finishNum);
            LogcatUtil.d("YdSDK-Adapter", "onSuccess,请求成功,失败数量:" + adViewManager.failNum);

            if (adViewManager.failNum + adViewManager.finishNum == adSource.sumNum) {
                LogcatUtil.d("YdSDK-Adapter", "请成功，当前层请求全部完成，有填充，选择单价高的展示");
                adViewManager.isWaterfallDone = true;
                adViewManager.selectAdShow();
            }
        } else {
            LogcatUtil.d("YdSDK-Adapter", "onSuccess 本次回调广告所在层数:" + adSource.adHierarchy);
            LogcatUtil.d("YdSDK-Adapter", "onSuccess 当前层数:" + adViewManager.nowNum);
            LogcatUtil.d("YdSDK-Adapter", "onSuccess 不属于当前层");
            adViewManager.setSuccessAds(adSource, this);
            adViewManager.isWaterfallDone = true;
            adViewManager.selectAdShow();
        }
    }

    /**
     * Uses the same routing order as onSuccess, after first checking whether this adapter was
     * already chosen for display.
     */
    public void onFailed(ErrorInfo error) {
        if (isSdkBidAd && sdkBidTimeHandler != null) {
            sdkBidTimeHandler.removeCallbacksAndMessages(null);
        }
        AdViewManager adViewManager = adViewManagerReference.get();
        if (adViewManager == null) {
            return;
        }
        if (adSource == null) {
            YdError up = new YdError(0, "adSource == null");
            adViewManager.adViewAdInterface.onAdFailed(up);
            return;
        }
        LogcatUtil.d("YdSDK-Adapter", adSource.typeKey + "广告加载失败:" + error.code + "___" + error.msg);
        //接口竞价
        if (isApiBidAd) {
            LogcatUtil.d("YdSDK-Adapter", "isApiBidAd:" + isApiBidAd);
        }
        //sdk竞价
        if (isSdkBidAd) {
            LogcatUtil.d("YdSDK-Adapter", "isS2SBidAd:" + isSdkBidAd);
        }
        //DIY竞价
        if (adSource.isC2SBidAd) {
            LogcatUtil.d("YdSDK-Adapter", "isC2SBidAd:" + adSource.isC2SBidAd);
        }
        if (isSelectShowAd) {//如果请求回来的广告 已被选中展示,且未渲染成功,则返回广告错误
            // hashCode is compared to tell whether the manager's chosen adapter is this one. If
            // so, the error is sent to the app as code__msg and no counters change.
            if (adViewManager.adViewAdapter != null && hashCode() == adViewManager.adViewAdapter.hashCode()) {
                if (adViewManager.adViewAdInterface != null) {
                    YdError up = new YdError(error.code + "__" + error.msg);
                    adViewManager.adViewAdInterface.onAdFailed(up);
                    return;
                }
            }
        }
        // From this point every failure stores its error info on the manager.
        adViewManager.setErrInfo(error);
        //sdk竞价
        if (isSdkBidAd) {
            LogcatUtil.d("YdSDK-Adapter", "sdk bid失败");
            if (sdkBidTimedOut) { // s2s 超时标志
                LogcatUtil.d("YdSDK-Adapter", "SdkBidAdTimeOut");
                return;
            }//未超时
            if (adViewManager == null || adViewManager.adSaasPlace == null) {
                return;
            }
            // A failed SDK bid still ends the bid, so the manager selects among the other results.
            if (adViewManager.sdkBidRetrun == false) {
                adViewManager.sdkBidRetrun = true;
                adViewManager.selectAdShow();
            }
            return;
        }
        //api 竞价
        if (isApiBidAd) {
            LogcatUtil.d("YdSDK-Adapter", "api bid失败");
            if (adViewManager == null || adViewManager.adSaasPlace == null) {
                return;
            }
            if (adViewManager.apiBidRetrun == false) {
                adViewManager.apiBidRetrun = true;
                adViewManager.selectAdShow();
            }
            return;
        }
        //瀑布流底价填充
        if (adSource.isBottomAd) {
            // A bottom failure only bumps bottomFailNum, and retrunBottomResult weighs it together
            // with the successes.
            adViewManager.bottomFailNum++;
            adViewManager.retrunBottomResult();
            return;
        }
        //diy 竞价
        if (adSource.isC2SBidAd) {
            LogcatUtil.d("YdSDK-Adapter", "c2s bid失败");
            if (c2sBidTimedOut) {// c2s 超时标志
                LogcatUtil.d("YdSDK-Adapter", "C2SBidAdTimeOut");
                return;
            }//未超时
            // A failure counts toward the same exact c2sSumNum total as successes, so the last
            // answer of either kind completes the group.
            adViewManager.c2sBidFailNum++;
            adViewManager.setS2SFailAds(adSource, this);
            LogcatUtil.d("YdSDK-Adapter", "c2s成功数量:" + adViewManager.c2sBidFinishNum + "///c2s失败数量:" + adViewManager.c2sBidFailNum);
            if (adViewManager.c2sBidFailNum + adViewManager.c2sBidFinishNum == adSource.c2sSumNum) {
                LogcatUtil.d("YdSDK-Adapter", "本次请失败，C2S请求全部完成");
                adViewManager.isC2SAdDone = true;
                adViewManager.selectAdShow();
            }
            return;
        }
        //处理快速模式——
        if (adViewManager.adSaasPlace != null && adViewManager.adSaasPlace.isOpenQuickModel) {
            // Only the first answer in a quick-mode tier moves on. A failure after a success or an
            // earlier failure in the same tier finds the key present and does nothing.
            if (adViewManager.quickModleResultKey != null && adViewManager.quickModleResultKey.get(adSource.adHierarchy) == null) {
                adViewManager.quickModleResultKey.put(adSource.adHierarchy, adSource.adHierarchy);
                adViewManager.nextRequestSdkAd();
            }
            return;
        }

        //处理瀑布流
        if (adSource.adHierarchy != adViewManager.nowNum) {
            LogcatUtil.d("YdSDK-Adapter", "onFailed time out :" + adSource.adHierarchy + "/" + adViewManager.nowNum);
            return;
        }
        adViewManager.failNum++;
        LogcatUtil.d("YdSDK-Adapter", "onFailed，Adapter请求失败回调,失败数量:" + adViewManager.failNum);
        LogcatUtil.d("YdSDK-Adapter", "onFailed，Adapter请求失败回调,成功数量:" + adViewManager.finishNum);
        LogcatUtil.d("YdSDK-Adapter", "onFailed，Adapter需要请求个数:" + adSource.sumNum);
        // If every source in the tier failed (for example sumNum 3, failNum 3, finishNum 0), the
        // next tier is requested unless the manager's isCallback flag is set. A mix that completes
        // the tier (for example 1 success, then a second failure with sumNum 3) selects among the
        // successes instead.
        if (adViewManager.failNum == adSource.sumNum) {
            LogcatUtil.d("YdSDK-Adapter", "onFailed，本层请求失败，判断是否有下一层开始请求");
            if (adViewManager.isCallback) {
                LogcatUtil.d("YdSDK-Adapter", "onFailed，本层请求失败，有其他广告展示，停止请求");
            } else {
                adViewManager.nextRequestSdkAd();
            }
        } else if (adViewManager.failNum + adViewManager.finishNum == adSource.sumNum) {
            LogcatUtil.d("YdSDK-Adapter", "本次请失败，当前层请求全部完成，有填充，选择单价高的展示");
            adViewManager.isWaterfallDone = true;
            adViewManager.selectAdShow();
        }
    }

    protected void setParameters(AdViewManager adViewManager, AdSource adSource) {
        // A soft reference lets the manager be reclaimed, which is why every callback null-checks
        // the result of get().
        this.adViewManagerReference = new SoftReference<>(adViewManager);
        this.adSource = adSource;
    }

    /**
     * Assigned by subclass initAdapter. AdViewShow marks the adapter as selected and hands its ad
     * to the app.
     */
    public AdSelectShowListener mListener;

    public interface AdSelectShowListener {
        void AdViewShow();
    }

    /**
     * Only sets isTimeout. destroy resets it to false, and resume and pause do nothing in this
     * base class.
     */
    public void requestTimeout() {
        isTimeout = true;
    }

    public void destroy() {
        isTimeout = false;
    }

    public void resume() {

    }

    public void pause() {

    }
}
