/*
 * Shows the referral code and code image passed in the intent. Either of two buttons shares a
 * download-page link, with a title, a description and the launcher icon as thumbnail, through the
 * share SDK held in MyApplication.api. The link goes to a chat or to the timeline.
 */
package com.zenrofen.birdnews.user;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.zenrofen.birdnews.MyApplication;
import com.zenrofen.birdnews.R;

import java.io.ByteArrayOutputStream;

public class ShareActivity extends AppCompatActivity {
    @BindView(R.id.code_num_tv)
    TextView codeNumTv;
    @BindView(R.id.img_code)
    ImageView codeImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        ButterKnife.bind(this);
        // Both extras come from the launching screen. If "code_num" is missing, the concatenation
        // below shows the text "null" after the label.
        String code_num = getIntent().getStringExtra("code_num");
        String code_img=getIntent().getStringExtra("code_img");
        Glide.with(this).load(code_img).into(codeImage);
        codeNumTv.setText("推荐代码："+code_num);
    }

    /**
     * btn_share1 shares to a chat and btn_share2 to the timeline, through share's type argument.
     */
    @OnClick({R.id.btn_share1,R.id.btn_share2})
    public void onClick(View v){
        switch (v.getId()){
            case R.id.btn_share1:
                share(1);
                break;
            case R.id.btn_share2:
                share(2);
                break;
        }
    }

    /**
     * Builds a webpage message from string resources and the launcher icon encoded as JPEG at
     * quality 100. The scene is a chat only for shareType 1; any other value goes to the timeline.
     */
    private void share(int shareType) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = "http://img.example/app/download.html";
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = getString(R.string.share_title);
        msg.description =getString(R.string.share_content);
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        // The raw bitmap byte count is used as the starting buffer size, which is generous for the
        // compressed JPEG.
        ByteArrayOutputStream baos = new ByteArrayOutputStream(bmp.getByteCount());
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] thumbData = baos.toByteArray();
        msg.thumbData = thumbData;
        //构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Every request uses the same fixed transaction id "1".
        req.transaction = "1";
        req.message = msg;
        if (shareType == 1) {
            req.scene = SendMessageToWX.Req.WXSceneSession;//聊天界面
        } else {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;//朋友圈
        }
        MyApplication.api.sendReq(req);
    }

    public void back(View view) {
        finish();
    }
}
