/*
 * Downloads the APK named in the intent into the app's external Downloads folder, showing progress
 * in a ProgressBar, a text and notification NOTIFY_ID. The body is copied on the HTTP client's
 * worker thread in parseNetworkResponse, which posts each percentage to a main-thread handler.
 * onResponse or onError then calls finishDownload, which clears the application's download flag
 * and lets the notification be dismissed.
 */
package com.zenrofen.birdnews.main.update;

import android.app.NotificationManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.support.v7.app.AppCompatActivity;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenrofen.birdnews.MyApplication;
import com.zenrofen.birdnews.R;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 下载新版本: fetches apk_url with the app's HTTP client, showing the progress here and in a
 * notification. A forced update (is_update 2) cannot be left with the back key.
 */
public class NotificationUpdateActivity extends AppCompatActivity {
    private static final int NOTIFY_ID = 1;
    private ProgressBar progressBar;
    private TextView progressTv;
    private NotificationManager manager;
    private NotificationCompat.Builder builder;
    /**
     * Bound to the main looper so that progress posted from the download thread updates views on
     * the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int is_update;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_news);
        progressBar = findViewById(R.id.progress_bar);
        progressTv = findViewById(R.id.progress);
        String version_code = getIntent().getStringExtra("version_code");
        // 0 when the extra is absent, which leaves the back key working.
        is_update = getIntent().getIntExtra("is_update", 0);
        ((TextView) findViewById(R.id.title)).setText("正在下载 V" + version_code);

        manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Ongoing until finishDownload clears it, so the notification cannot be swiped away
        // mid-download.
        builder = new NotificationCompat.Builder(this, "1")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle("V" + version_code)
                .setOngoing(true);
        // The file name carries version_code, e.g. 2.1 gives birdnews_2.1.apk; a file already
        // there under that name is overwritten.
        download(getIntent().getStringExtra("apk_url"),
                new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "birdnews_" + version_code + ".apk"));
    }

    private void download(String apk_url, final File file) {
        showProgress(0);
        OkHttpUtils.get().url(apk_url).build().execute(new Callback<File>() {
            @Override
            public File parseNetworkResponse(Response response, int id) throws Exception {
                ResponseBody body = response.body();
                long total = body.contentLength();
                long done = 0;
                byte[] buf = new byte[8192];
                // Copies in 8 KB chunks; both streams are closed even when a read or write throws,
                // and the exception then reaches onError.
                try (InputStream in = body.byteStream(); FileOutputStream out = new FileOutputStream(file)) {
                    for (int n; (n = in.read(buf)) != -1; ) {
                        out.write(buf, 0, n);
                        done += n;
                        // Percent of bytes written, in long arithmetic so done * 100 cannot
                        // overflow; e.g. 4,096,000 of 8,192,000 gives 50. When the length is
                        // unknown (contentLength -1), total is not positive and the bar stays at 0
                        // until onResponse sets 100.
                        final int percent = total > 0 ? (int) (done * 100 / total) : 0;
                        // One post per chunk, so the main thread gets an update for every 8 KB at
                        // most.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                showProgress(percent);
                            }
                        });
                    }
                }
                return file;
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                finishDownload("下载失败");
            }

            @Override
            public void onResponse(File response, int id) {
                // Forces 100, which also covers a download whose length was unknown.
                showProgress(100);
                finishDownload("下载完成");
            }
        });
    }

    private void showProgress(int percent) {
        progressBar.setProgress(percent);
        progressTv.setText(percent + "%");
        manager.notify(NOTIFY_ID, builder.setProgress(100, percent, false).setContentText(percent + "%").build());
    }

    private void finishDownload(String text) {
        ((MyApplication) getApplication()).setDownload(false);
        progressTv.setText(text);
        // Removes the bar and drops the ongoing flag, so the final text stays in a notification
        // the user can dismiss.
        manager.notify(NOTIFY_ID, builder.setOngoing(false).setProgress(0, 0, false).setContentText(text).build());
    }

    @Override
    public void onBackPressed() {
        // Back does nothing for a forced update (2); 0 or 1 close the screen as usual.
        if (is_update != 2) {
            super.onBackPressed();
        }
    }
}
