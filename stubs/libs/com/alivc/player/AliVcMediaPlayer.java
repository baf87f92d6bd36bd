// Stand-in for the Alivc media player's process set-up: keeps the application context.
package com.alivc.player;

import android.content.Context;

public class AliVcMediaPlayer {
    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }
}
