package com.zenrofen.birdnews.main.update;

/**
 * 版本信息 (/index/init data): is_update 0 none, 1 optional, 2 forced; version is compared with
 * the app's versionCode (-1 = always).
 */
public class UpdateResponse {
    private int is_update;
    private String apk_url;
    private String version_code;
    private String upgrade_point;
    private int version;

    public int getIs_update() {
        return is_update;
    }

    public String getApk_url() {
        return apk_url;
    }

    public String getVersion_code() {
        return version_code;
    }

    public String getUpgrade_point() {
        return upgrade_point;
    }

    public int getVersion() {
        return version;
    }
}
