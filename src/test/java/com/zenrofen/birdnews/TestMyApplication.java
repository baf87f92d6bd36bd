package com.zenrofen.birdnews;

import android.provider.Settings;

import stubserver.StubServer;

/**
 * Robolectric's device has no ANDROID_ID, which every real device has and the app's request
 * headers carry; this gives the test device one before the app starts as usual. A real device also
 * answers Settings.System's android_id (moved to Secure) with the same value; Robolectric does not,
 * so both are set. The stand-in backend starts first, so the app's client is built with the JVM
 * already pointed at it (proxy and trust settings).
 */
public class TestMyApplication extends MyApplication {
    @Override
    public void onCreate() {
        StubServer.start();
        Settings.Secure.putString(getContentResolver(), Settings.Secure.ANDROID_ID, "robolectric-device");
        Settings.System.putString(getContentResolver(), Settings.Secure.ANDROID_ID, "robolectric-device");
        super.onCreate();
    }
}
