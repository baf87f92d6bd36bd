package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

/** An answer: the app's envelope {code, message, data}, or a page, an image, or plain JSON. */
public class Reply {
    public final int status;
    public final String contentType;
    public final byte[] body;

    private Reply(int status, String contentType, byte[] body) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
    }

    /** code 200 with data (an object, an array, or a plain value). */
    public static Reply ok(String message, JsonElement data) {
        return envelope(200, message, data);
    }

    public static Reply ok(JsonElement data) {
        return ok("ok", data);
    }

    /** A refusal the app shows: another code, a message, and an empty data of the shape asked for. */
    public static Reply fail(int code, String message) {
        return envelope(code, message, new JsonObject());
    }

    /** A refusal on a list call: data stays an array so that the list code can read it. */
    public static Reply failList(int code, String message) {
        return envelope(code, message, new JsonArray());
    }

    public static Reply envelope(int code, String message, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        o.add("data", data == null ? JsonNull.INSTANCE : data);
        return json(o);
    }

    public static Reply json(JsonElement any) {
        return new Reply(200, "application/json; charset=utf-8", any.toString().getBytes(StandardCharsets.UTF_8));
    }

    public static Reply html(String html) {
        return new Reply(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    public static Reply image(byte[] png) {
        return new Reply(200, "image/png", png);
    }

    public static Reply unavailable() {
        return new Reply(503, "text/plain", "unavailable".getBytes(StandardCharsets.UTF_8));
    }

    public static Reply notFound() {
        return new Reply(404, "text/plain", "no such endpoint".getBytes(StandardCharsets.UTF_8));
    }
}
