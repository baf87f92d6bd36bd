package stubserver;

import com.google.gson.JsonObject;

/** The user backend's endpoints. */
final class UserApi {
    private UserApi() {
    }

    static void register(Routes r, Store s) {
        // the app's latest version, as the seed data knows it
        r.on(Hosts.USER, "/index/init", q -> Reply.ok(s.data(Hosts.USER).getAsJsonObject("app_version")));
    }
}
