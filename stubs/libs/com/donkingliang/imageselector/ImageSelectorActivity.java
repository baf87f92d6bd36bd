// Small working replacement for the image selector's screen (com.donkingliang.imageselector): it
// opens the system image picker and answers its caller with the chosen images as file paths
// (content is copied into the cache directory) under ImageSelector.SELECT_RESULT.
package com.donkingliang.imageselector;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.donkingliang.imageselector.utils.ImageSelector;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Unlike the library's own screen, which shows its own image grid, this one hands off to the
 * system picker. The USE_CAMERA and IS_CROP extras are never read, so no camera entry or crop step
 * is added. A single-pick call keeps only the first usable image.
 */
public class ImageSelectorActivity extends Activity {
    private static final int PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_PICK);
            pick.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, !getIntent().getBooleanExtra(ImageSelector.IS_SINGLE, false));
            startActivityForResult(pick, PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ArrayList<Uri> uris = new ArrayList<>();
        if (resultCode == RESULT_OK && data != null) {
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) {
                    uris.add(clip.getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
        }
        boolean single = getIntent().getBooleanExtra(ImageSelector.IS_SINGLE, false);
        ArrayList<String> paths = new ArrayList<>();
        for (Uri uri : uris) {
            if (single && !paths.isEmpty()) {
                break;
            }
            try {
                paths.add(toPath(uri));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (paths.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(ImageSelector.SELECT_RESULT, paths));
        }
        finish();
    }

    private String toPath(Uri uri) throws IOException {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        File out = new File(getCacheDir(), "image_select_" + System.currentTimeMillis() + "_" + uri.hashCode() + ".jpg");
        InputStream in = getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("cannot open " + uri);
        }
        try (InputStream input = in; OutputStream output = new FileOutputStream(out)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) != -1) {
                output.write(buffer, 0, n);
            }
        }
        return out.getAbsolutePath();
    }
}
