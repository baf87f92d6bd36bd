// Small working replacement for the image selector's entry point (com.donkingliang.imageselector):
// start() opens ImageSelectorActivity, which hands on to the system image picker and returns the
// chosen files' paths under SELECT_RESULT.
package com.donkingliang.imageselector.utils;

import android.app.Activity;
import android.content.Intent;

import com.donkingliang.imageselector.ImageSelectorActivity;

public class ImageSelector {
    /** Result extra: ArrayList<String> of file paths. */
    public static final String SELECT_RESULT = "select_result";
    public static final String IS_SINGLE = "single";
    public static final String USE_CAMERA = "is_camera";
    public static final String IS_CROP = "is_crop";

    public static ImageSelectorBuilder builder() {
        return new ImageSelectorBuilder();
    }

    public static class ImageSelectorBuilder {
        private boolean useCamera = true;
        private boolean crop;
        private boolean single;

        /** Kept and passed on; the system picker decides whether it offers a camera. */
        public ImageSelectorBuilder useCamera(boolean useCamera) {
            this.useCamera = useCamera;
            return this;
        }

        /** Kept and passed on; the picked image is returned uncropped. */
        public ImageSelectorBuilder setCrop(boolean crop) {
            this.crop = crop;
            return this;
        }

        public ImageSelectorBuilder setSingle(boolean single) {
            this.single = single;
            return this;
        }

        public void start(Activity activity, int requestCode) {
            Intent intent = new Intent(activity, ImageSelectorActivity.class);
            intent.putExtra(USE_CAMERA, useCamera);
            intent.putExtra(IS_CROP, crop);
            intent.putExtra(IS_SINGLE, single);
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
