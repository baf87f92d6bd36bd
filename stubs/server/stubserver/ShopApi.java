package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** The shop backend's endpoints, and the outside activity API the shop reads. */
final class ShopApi {
    private ShopApi() {
    }

    static void register(Routes r, Store s) {
        r.on(Hosts.SHOP, "/Cultural/getArea", q -> Reply.ok(s.list(Hosts.SHOP, "areas")));
        // api.mudu.tv answers without the envelope
        for (JsonElement e : s.list(Hosts.MUDU, "activities")) {
            JsonObject activity = e.getAsJsonObject();
            r.on(Hosts.MUDU, "/v1/activities/" + activity.get("id").getAsString(), q -> Reply.json(activity));
        }
    }
}
