/*
 * Receives SDK callbacks through the shared api held in MyApplication and closes itself once the
 * result is handled. A successful response while the shared Constant.isVideoShare flag is set
 * clears the flag and reports the share to the server with Constant.share_movie_id, finishing only
 * after that request returns. Every other response finishes at once.
 */
package com.zenrofen.birdnews.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.zenrofen.birdnews.MyApplication;
import com.zenrofen.birdnews.constants.Constant;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // handleIntent parses the launching intent and calls back onReq or onResp on this
        // activity.
        MyApplication.api.handleIntent(getIntent(),this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        switch (baseResp.errCode){
            case BaseResp.ErrCode.ERR_OK:
                if(Constant.isVideoShare){
                    // Cleared before reporting, so a later unrelated success is not counted as
                    // another video share.
                    Constant.isVideoShare=false;
                    reportVideoShare();
                }else{
                    finish();
                }
                break;
            default:
                finish();
                break;
        }
    }

    private void reportVideoShare() {
        // Both callbacks finish, so the activity stays open until the request ends either way; the
        // response body is ignored.
        OkHttpUtils.get().url("http://video.example/movie/share")
                .addParams("movie_id",""+Constant.share_movie_id)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                finish();
            }

            @Override
            public void onResponse(String response, int id) {
                finish();
            }
        });
    }
}
