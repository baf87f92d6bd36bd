/*
 * Shows an image whose URL arrives as the "code_img" intent extra, and offers two buttons that
 * share a fixed download web page through the WeChat SDK instance held in MyApplication.api. Each
 * share builds a webpage message whose title and description come from string resources, with the
 * launcher icon as its thumbnail. The message is then sent either to a chat session or to the
 * timeline.
 */
package com.zenrofen.birdnews.user;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.zenrofen.birdnews.MyApplication;
import com.zenrofen.birdnews.R;
import com.zenrofen.birdnews.utils.RoundImageView;

import java.io.ByteArrayOutputStream;

public class ShowCommissionActivity extends AppCompatActivity {
    @BindView(R.id.image)
    RoundImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_commission);
        ButterKnife.bind(this);

        String code_img = getIntent().getStringExtra("code_img");

        Glide
                .with(ShowCommissionActivity.this)
                .load(code_img)
                .into(imageView);

    }

    /**
     * btn_share1 shares to the timeline (type 2), and btn_share2 shares to a chat session (type
     * 1).
     */
    @OnClick({R.id.btn_share1, R.id.btn_share2})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_share1:
                share(2);
                break;
            case R.id.btn_share2:
                share(1);

                break;
        }
    }

    private void share(int type) {
        WXWebpageObject webpageObject = new WXWebpageObject();
        //设置跳转链接
        webpageObject.webpageUrl = "http://img.newsapp.example/app/download.html";
        WXMediaMessage msg = new WXMediaMessage(webpageObject);
        msg.title = getString(R.string.share_title);
        msg.description = getString(R.string.share_content);

        // The launcher icon is decoded and compressed as JPEG at quality 100 into a byte array for
        // the thumbnail. Its raw byte count only sets the buffer's initial capacity.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        ByteArrayOutputStream baos = new ByteArrayOutputStream(bitmap.getByteCount());
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        msg.thumbData = baos.toByteArray();

        SendMessageToWX.Req request = new SendMessageToWX.Req();
        // Every request uses the same transaction value, "1".
        request.transaction = "1";
        request.message = msg;

        // Type 1 goes to a chat session; any other value goes to the timeline.
        if(type == 1){
            //好友
            request.scene = SendMessageToWX.Req.WXSceneSession;
        }else{
            //朋友圈
            request.scene = SendMessageToWX.Req.WXSceneTimeline;
        }
        MyApplication.api.sendReq(request);
    }


    public void back(View view) {
        finish();
    }
}
