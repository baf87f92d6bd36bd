/*
 * Shows the about screen: on create it fills the version label from VersionUtils and the service
 * phone from Constant, and back closes it.
 */
package com.zenrofen.birdnews.user;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.zenrofen.birdnews.R;
import com.zenrofen.birdnews.constants.Constant;
import com.zenrofen.birdnews.utils.VersionUtils;

/**
 * 关于我们: app name, version, service phone
 */
public class AboutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_user);
        ((TextView) findViewById(R.id.version_user)).setText("版本：" + VersionUtils.getVersionName(this));
        ((TextView) findViewById(R.id.phone_user)).setText("客服电话：" + Constant.PHONE_WJ);
    }

    /**
     * Takes a View so it matches the signature a layout onClick handler needs.
     */
    public void back(View view) {
        finish();
    }
}
