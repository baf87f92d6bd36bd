// Small working replacement for the OkHttpUtils 2.6 API (com.zhy.http.okhttp): builders that hand
// the request to the installed OkHttp 3 client and deliver callbacks on the main thread.
package com.zhy.http.okhttp;

import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import okhttp3.OkHttpClient;

public class OkHttpUtils {
    private static OkHttpClient client;

    public static synchronized void initClient(OkHttpClient okHttpClient) {
        client = okHttpClient;
    }

    /** The client given to initClient, or a default one if none was given. */
    public static synchronized OkHttpClient getOkHttpClient() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }
}
