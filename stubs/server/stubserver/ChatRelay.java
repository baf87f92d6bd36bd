package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the two raw chat feeds (live room danmaku on port 9510, the crazy-night feed on 9509).
 * A client gets {"code":1} on connect and sends one JSON object per line; the relay passes each
 * chat message to every client of the same room. Each message goes out as one write of one JSON
 * object, which is how the screens read it.
 */
public class ChatRelay {
    public static final int LIVE = 9510;
    public static final int CRAZY = 9509;

    /** port + room -> clients */
    private final Map<String, List<Client>> rooms = new ConcurrentHashMap<>();

    static final class Client {
        final Socket socket;
        final OutputStream out;
        int userId;
        String room;

        Client(Socket socket) throws IOException {
            this.socket = socket;
            this.out = socket.getOutputStream();
        }

        synchronized void send(JsonObject msg) {
            try {
                out.write(msg.toString().getBytes(StandardCharsets.UTF_8));
                out.flush();
            } catch (IOException ignored) {
            }
        }
    }

    void join(int port, Socket socket) throws IOException {
        Client c = new Client(socket);
        // the crazy-night feed has one room and reaches every viewer, signed in or not
        if (port == CRAZY) enter(c, CRAZY + "/all");
        JsonObject hello = new JsonObject();
        hello.addProperty("code", 1);
        c.send(hello);
        BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
        try {
            for (String line; (line = in.readLine()) != null; ) {
                if (line.trim().isEmpty()) continue;
                JsonObject m = new JsonParser().parse(line).getAsJsonObject();
                if (port == LIVE) live(c, m);
                else crazy(c, m);
            }
        } catch (RuntimeException ignored) {
            // a line that is not JSON ends the connection
        } finally {
            if (c.room != null) rooms.getOrDefault(c.room, List.of()).remove(c);
            socket.close();
        }
    }

    private void enter(Client c, String room) {
        if (room.equals(c.room)) return;
        if (c.room != null) rooms.getOrDefault(c.room, List.of()).remove(c);
        c.room = room;
        rooms.computeIfAbsent(room, k -> new CopyOnWriteArrayList<>()).add(c);
    }

    /** 001 {user_id, user_name, is_live, room_id} joins; 002 {is_live, room_id, msg} is a chat line. */
    private void live(Client c, JsonObject m) {
        String room = LIVE + "/" + (m.has("room_id") ? m.get("room_id").getAsString() : "0");
        String code = m.has("code") ? m.get("code").getAsString() : "";
        if (m.has("user_id")) c.userId = m.get("user_id").getAsInt();
        enter(c, room);
        if ("002".equals(code) && m.has("msg")) {
            JsonObject out = new JsonObject();
            out.addProperty("code", 2);
            out.addProperty("msg", m.get("msg").getAsString());
            out.addProperty("is_color", m.has("is_live") ? m.get("is_live").getAsInt() : 0);
            broadcast(room, out, null);
        }
    }

    /** 001 {user_id} names the viewer (every client is in the feed from its connect); a message with "msg" goes to everyone, marked is_my for its sender. */
    private void crazy(Client c, JsonObject m) {
        if (m.has("user_id")) c.userId = m.get("user_id").getAsInt();
        enter(c, CRAZY + "/all");
        if (m.has("msg")) notice(CRAZY, "all", m.get("msg").getAsString(), c.userId);
    }

    /** Whether a client of the user (0: anyone) is in the room now. */
    public boolean joined(int port, String room, int userId) {
        for (Client c : rooms.getOrDefault(port + "/" + room, List.of())) if (userId == 0 || c.userId == userId) return true;
        return false;
    }

    /** Sends a crazy-night style notice {"code":2,"data":{"msg","is_my"}} to a room. */
    public void notice(int port, String room, String msg, int fromUser) {
        for (Client to : rooms.getOrDefault(port + "/" + room, List.of())) {
            JsonObject data = new JsonObject();
            data.addProperty("msg", msg);
            data.addProperty("is_my", fromUser != 0 && to.userId == fromUser ? 1 : 0);
            JsonObject out = new JsonObject();
            out.addProperty("code", 2);
            out.add("data", data);
            to.send(out);
        }
    }

    private void broadcast(String room, JsonObject msg, Client except) {
        for (Client to : rooms.getOrDefault(room, List.of())) {
            if (to != except) to.send(msg);
        }
    }
}
