/*
 * Starts an Alipay payment for a prepared order string and reports the outcome through a Handler.
 * pay() returns at once while the PayTask call runs on a new thread. Its result string reaches
 * mHandler as a Message, so the caller's Handler decides which thread handles the result.
 */
package com.zenrofen.birdnews.pay.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.zenrofen.birdnews.constants.Constant;

public class Alipay {

    private Activity activity;
    private Handler mHandler;
    private String orderInfo;

    public Alipay(Activity activity,Handler mHandler,String orderInfo){
        this.mHandler=mHandler;
        this.activity=activity;
        this.orderInfo=orderInfo;
    }

    public void pay(){
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(activity);
                // 调用支付接口，获取支付结果
                String result = alipay.pay(orderInfo, true);

                // mHandler must check what == Constant.ALIPAY_FLAG to pick up this result; obj holds the
                // result string.
                Message msg = new Message();
                msg.what = Constant.ALIPAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // A new thread is started on every call, so calling pay() twice starts two payments.
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

}
