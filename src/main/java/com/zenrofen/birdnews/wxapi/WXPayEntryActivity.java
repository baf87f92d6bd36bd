/*
 * Shows the result of a payment returned by the SDK in a dialog and, after a success, closes the
 * pay screen and opens a follow-up screen chosen by the order type. Results arrive through
 * handleIntent, called in onCreate and again in onNewIntent when the activity is reused, which
 * calls onResp. Only pay-type responses produce a dialog. paySuccess is set in onResp and read
 * when the dialog button is pressed, and PayConstantActivity's static activity and orderType must
 * still describe the order being paid.
 */
package com.zenrofen.birdnews.wxapi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.zenrofen.birdnews.MyApplication;
import com.zenrofen.birdnews.R;
import com.zenrofen.birdnews.edu.course.CourseDetailsActivity;
import com.zenrofen.birdnews.main.PayConstantActivity;
import com.zenrofen.birdnews.user.MyDesignNewsActivity;
import com.zenrofen.birdnews.user.MyInvestActivity;
import com.zenrofen.birdnews.user.OrderActivity;
import com.zenrofen.birdnews.video.VideoPlayActivity;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Set only by a code 0 response; decides whether the dialog button navigates onward.
     */
    private boolean paySuccess = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wxentry_pay);

        MyApplication.api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest result before it is handled.
        setIntent(intent);
        MyApplication.api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {

            String payStatusMsg="";
            // Codes 0, -1 and -2 map to success, failure and user cancel; any other code gets a
            // generic failure message.
            switch (baseResp.errCode){

                case -2:
                    payStatusMsg="您取消了支付！";
                    break;
                case -1:
                    payStatusMsg="支付失败！";
                    break;

                case 0:
                    payStatusMsg="支付成功！";
                    paySuccess=true;
                    break;
                default:
                    payStatusMsg="error:支付失败！";
                    break;

            }

            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("提示");
            builder.setMessage(payStatusMsg);

            builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    if(paySuccess){
                        // The pay screen is closed through its static reference before the next
                        // screen is started.
                        PayConstantActivity.activity.finish();
                        paySuccessReturn();
                    }
                    finish();

                }
            });
            builder.show();
        }
    }

    private void paySuccessReturn() {
        // order_type picks the destination: 1 OrderActivity, 2 MyInvestActivity, 3
        // MyDesignNewsActivity, 4 CourseDetailsActivity, 5 VideoPlayActivity; any other value
        // starts nothing. For 4 and 5, CLEAR_TOP brings an existing instance on the back stack
        // forward and closes the screens above it.
        int order_type=PayConstantActivity.orderType;
        if(order_type==1){
            Intent intent=new Intent(this,OrderActivity.class);
            startActivity(intent);
            finish();
        }else if(order_type==2){
            Intent intent=new Intent(this,MyInvestActivity.class);
            startActivity(intent);
            finish();
        }else if(order_type==3){
            Intent intent=new Intent(this,MyDesignNewsActivity.class);
            startActivity(intent);
            finish();
        }else if(order_type==4){
            Intent intent=new Intent(this,CourseDetailsActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }else if(order_type==5){
            Intent intent=new Intent(this,VideoPlayActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

}
