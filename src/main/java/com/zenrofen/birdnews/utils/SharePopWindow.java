/*
 * A bottom share popup with four buttons: WeChat friend, WeChat timeline, Weibo and cancel. The
 * constructor inflates the layout, sets up the popup and wires each button to onClick, which sends
 * the chosen channel to WX_share or onWeiboShare. The WeChat path shares the given url, title and
 * desc with the launcher icon as thumbnail. The Weibo path uses desc as its text and title as the
 * page title, but builds the link from Constant.share_movie_id instead of url.
 */
package com.zenrofen.birdnews.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.zenrofen.birdnews.MyApplication;
import com.zenrofen.birdnews.R;
import com.zenrofen.birdnews.constants.Constant;

import java.io.ByteArrayOutputStream;
import java.util.UUID;

public class SharePopWindow extends PopupWindow implements View.OnClickListener {

    private Context context;
    private String url, title, desc;
    private View view;
    private WbShareHandler shareHandler;


    public SharePopWindow(Context context, String url, String title, String desc) {
        super(context);
        this.context = context;
        this.url = url;
        this.title = title;
        this.desc = desc;

        view = LayoutInflater.from(context).inflate(R.layout.popwindow_share,null);
        //初始化组件
        LinearLayout single_friend = view.findViewById(R.id.single_friend);
        LinearLayout friends = view.findViewById(R.id.friends);
        LinearLayout weibo = view.findViewById(R.id.weibo);
        TextView cancel = view.findViewById(R.id.cancel);


        // Focusable plus outside-touchable lets a tap outside the popup or the back key close it.
        this.setOutsideTouchable(true);//弹窗外可点击
        this.setContentView(view);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        // The translucent black background (alpha 0xb0) dims the area behind the popup's content.
        this.setBackgroundDrawable(new ColorDrawable(0xb0000000));
        this.setAnimationStyle(R.style.pop_anim);//设置动画

        single_friend.setOnClickListener(this);
        friends.setOnClickListener(this);
        cancel.setOnClickListener(this);
        weibo.setOnClickListener(this);
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()){
            //直接消失
            case R.id.cancel:
                dismiss();
                break;
            case R.id.single_friend:
                //微信share
                WX_share(1);
                break;
            case R.id.friends:
                WX_share(2);
                break;
            case R.id.weibo:
                //微博share
                onWeiboShare();
                break;
        }
    }

    private void onWeiboShare() {
        Toast.makeText(context, "正在打开微博...", Toast.LENGTH_SHORT).show();
        // context is cast to Activity, so the popup must be built with an Activity context or a
        // ClassCastException is thrown here. A new handler is created and registered on each tap.
        shareHandler = new WbShareHandler((Activity) context);
        shareHandler.registerApp();

        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        //设置文字
        weiboMessage.textObject = getTextObj(desc);
        //设置网页分享对象
        weiboMessage.mediaObject = getPageObj(title);
        shareHandler.shareMessage(weiboMessage, false);
    }

    private TextObject getTextObj(String movie_desc) {
        TextObject textObject = new TextObject();
        textObject.text = movie_desc;
        return textObject;
    }

    private WebpageObject getPageObj(String movie_title) {
        WebpageObject webpageObject = new WebpageObject();
        Bitmap thumb = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
        webpageObject.setThumbImage(thumb);
        webpageObject.title = movie_title;
        // The link comes from the global Constant.share_movie_id at share time, not from this
        // popup's url field.
        webpageObject.actionUrl = "http://img2.news-app.example/app/share.html?id="+Constant.share_movie_id;
        webpageObject.description = "";
        // A fresh random identifier is made for each shared page object.
        webpageObject.identify = UUID.randomUUID().toString();
        webpageObject.defaultText = "Webpage 默认文案";
        return webpageObject;
    }

    private void WX_share(int shareType) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = desc;
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
        // The launcher icon is JPEG-encoded at quality 100 and sent as thumbData. The buffer
        // starts at the bitmap's raw byte count.
        ByteArrayOutputStream baos = new ByteArrayOutputStream(bitmap.getByteCount());
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        msg.thumbData = baos.toByteArray();
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Every request uses the same fixed transaction string "1".
        req.transaction = "1";
        req.message = msg;
        // 1：分享给好友，其他：分享到朋友圈
        if (shareType == 1) {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        } else {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }
        // The request goes out through the WeChat API object held statically in MyApplication.
        MyApplication.api.sendReq(req);
    }
}
