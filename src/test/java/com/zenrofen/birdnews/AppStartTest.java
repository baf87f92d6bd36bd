package com.zenrofen.birdnews;

import com.zenrofen.birdnews.constants.Constant;
import com.zenrofen.birdnews.utils.AESUtils;
import com.zenrofen.birdnews.utils.JsonUtils;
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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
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

    private static void get(String url, int[] answered) {
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                answered[0]++;
            }

            @Override
            public void onResponse(String response, int id) {
                answered[0]++;
            }
        });
    }

    /** Requests sent together each sign their own time; only the live source's request goes with the Bearer header;
     * a success reply with no data list has no rows. */
    @Test
    public void requestsSentTogetherEachSignTheirOwnTime() throws Exception {
        Req mark = Backend.server().seen.peekLast();
        int[] answered = new int[1];
        Constant.isTvShow = true;
        for (int i = 0; i < 40; i++) get("http://user.newsapp.example/index/init", answered);
        Backend.until(() -> answered[0] == 40);
        get("http://api.mudu.tv/v1/activities/52204", answered);
        Backend.until(() -> answered[0] == 41);
        assertFalse(Constant.isTvShow);
        for (Req q : Backend.since(mark)) {
            Map<String, String> h = q.headers;
            if (q.host.equals("api.mudu.tv")) {
                assertEquals("Bearer YOUR_LIVE_API_TOKEN", h.get("authorization"));
                assertNull(h.get("sign"));
            } else {
                assertNull(h.get("authorization"));
                String zd = StringToZD.toZD(h.get("apptype"), h.get("devid"), h.get("version"), h.get("time"), h.get("nonce"));
                assertEquals(AESUtils.encrypt(Constant.AES_KEY, zd), h.get("sign"));
            }
        }
        assertFalse(new JsonUtils("{\"code\":200,\"message\":\"ok\",\"data\":null}", true).notNull());
    }
}
