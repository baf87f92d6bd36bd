/*
 * Builds a WeChat payment request from the fields of a WxPayData and sends it through the shared
 * API object on MyApplication, or shows a short toast when that API reports that WeChat is not
 * installed.
 */
package com.zenrofen.birdnews.pay.wxpay;

import android.app.Activity;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.zenrofen.birdnews.MyApplication;

public class WxPay {

    public void pay(Activity activity, WxPayData wxPayData){
        if (MyApplication.api.isWXAppInstalled()) {
            PayReq request = new PayReq();
            request.appId = wxPayData.getAppid();
            request.partnerId = wxPayData.getPartnerid();
            request.prepayId = wxPayData.getPrepayid();
            request.packageValue = wxPayData.getPackageX();
            request.nonceStr = wxPayData.getNoncestr();
            // PayReq holds the timestamp as text, so the numeric value is converted here.
            request.timeStamp = String.valueOf(wxPayData.getTimestamp());
            request.sign = wxPayData.getSign();
            MyApplication.api.sendReq(request);
        } else {
            // The toast asks the user to install or update WeChat.
            Toast.makeText(activity, "请先安装微信或将微信更新到最新", Toast.LENGTH_SHORT).show();
        }
    }
}
