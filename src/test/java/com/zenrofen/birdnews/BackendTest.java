package com.zenrofen.birdnews;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;

import okhttp3.Call;
import stubserver.Store;

import static org.junit.Assert.assertEquals;

/** The app's own client reaches the stand-in backend by the URLs written in the code. */
@RunWith(RobolectricTestRunner.class)
public class BackendTest {

    private static String get(String url, String... params) {
        final String[] answer = new String[1];
        com.zhy.http.okhttp.builder.GetBuilder b = OkHttpUtils.get().url(url);
        for (int i = 0; i < params.length; i += 2) b.addParams(params[i], params[i + 1]);
        b.build().execute(new StringCallback() {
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
        return answer[0];
    }

    @Test
    public void literalAndHttpsUrlsAnswer() throws Exception {
        Backend.server();
        JSONObject areas = new JSONObject(get("http://shop.newsapp.example/Cultural/getArea"));
        assertEquals(200, areas.getInt("code"));
        assertEquals("Chengdu", areas.getJSONArray("data").getJSONObject(0).getString("name"));

        Store.User u = Backend.store().register("13900000001", "pw");
        JSONObject info = new JSONObject(get("https://user2.service.example/user/info", "user_id", "" + u.id));
        assertEquals("13900000001", info.getJSONObject("data").getString("phone"));
        assertEquals(400, new JSONObject(get("https://user2.service.example/user/info", "user_id", "0")).getInt("code"));
    }

    @Test
    public void chatRelayPassesMessagesWithinARoom() throws Exception {
        Backend.server();
        try (Socket a = new Socket("203.0.113.10", 9510); Socket b = new Socket("203.0.113.10", 9510)) {
            BufferedReader inA = reader(a), inB = reader(b);
            assertEquals(1, new JSONObject(read(inA)).getInt("code"));
            assertEquals(1, new JSONObject(read(inB)).getInt("code"));
            new PrintWriter(a.getOutputStream(), true).println("{\"code\":\"001\",\"room_id\":7,\"user_id\":1}");
            new PrintWriter(b.getOutputStream(), true).println("{\"code\":\"001\",\"room_id\":7,\"user_id\":2}");
            Thread.sleep(200);
            new PrintWriter(a.getOutputStream(), true).println("{\"code\":\"002\",\"room_id\":7,\"is_live\":0,\"msg\":\"hi\"}");
            JSONObject got = new JSONObject(read(inB));
            assertEquals(2, got.getInt("code"));
            assertEquals("hi", got.getString("msg"));
        }
    }

    private static BufferedReader reader(Socket s) throws Exception {
        s.setSoTimeout(5000);
        return new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8"));
    }

    /** One JSON object as the relay writes it (no line ends). */
    private static String read(BufferedReader in) throws Exception {
        StringBuilder sb = new StringBuilder();
        int depth = 0;
        do {
            char c = (char) in.read();
            sb.append(c);
            if (c == '{') depth++;
            if (c == '}') depth--;
        } while (depth > 0);
        return sb.toString();
    }
}
