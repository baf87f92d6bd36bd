package com.zenrofen.birdnews;

import com.zenrofen.birdnews.constants.Constant;
import com.zenrofen.birdnews.utils.AESUtils;
import com.zenrofen.birdnews.utils.StringToZD;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import okhttp3.Call;
import stubserver.Req;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /** The app starts as Android starts it, and its client signs every request it sends. */
    @Test
    public void requestsCarrySignedHeaders() throws Exception {
        Backend.server();
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        final String[] answer = new String[1];
        OkHttpUtils.get().url("http://user.newsapp.example/index/init").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                answer[0] = "error " + e;
            }

            @Override
            public void onResponse(String response, int id) {
                answer[0] = response;
            }
        });
        Backend.until(() -> answer[0] != null);
        assertTrue(answer[0], answer[0].startsWith("{\"code\":200"));

        Map<String, String> h = Backend.server().seen.getLast().headers;
        assertEquals("android", h.get("apptype"));
        assertEquals("robolectric-device", h.get("devid"));
        String zd = StringToZD.toZD(h.get("apptype"), h.get("devid"), h.get("version"), h.get("time"), h.get("nonce"));
        assertEquals(AESUtils.encrypt(Constant.AES_KEY, zd), h.get("sign"));
    }
}
