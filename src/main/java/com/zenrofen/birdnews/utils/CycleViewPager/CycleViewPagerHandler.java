/*
 * A Handler that only stores the Context passed to its constructor; it overrides nothing.
 */
package com.zenrofen.birdnews.utils.CycleViewPager;

import android.content.Context;
import android.os.Handler;

public class CycleViewPagerHandler extends Handler {

    Context context;

    public CycleViewPagerHandler(Context context){
        this.context = context;
    }
}
