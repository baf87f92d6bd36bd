package stubserver;

import java.util.HashMap;
import java.util.Map;

/** Finds the handler of a request by its service (from the host) and its path. */
public class Routes {
    /** Answers one request; it may read and change the store. */
    public interface Handler {
        Reply handle(Req r);
    }

    private final Map<String, Handler> handlers = new HashMap<>();
    final Store store;

    Routes(Store store) {
        this.store = store;
        NewsApi.register(this, store);
        VideoApi.register(this, store);
        EduApi.register(this, store);
        ShopApi.register(this, store);
        UserApi.register(this, store);
        UserOrderApi.register(this, store);
        PayApi.register(this, store);
        LiveApi.register(this, store);
        WebApi.register(this, store);
    }

    public void on(String service, String path, Handler h) {
        if (handlers.put(service + " " + path, h) != null) {
            throw new IllegalStateException("two handlers for " + service + " " + path);
        }
    }

    Reply answer(Req r) {
        Integer broken = store.broken.get(r.path);
        if (broken != null) return broken == 0 ? Reply.unavailable() : Reply.failList(broken, "refused");
        Handler h = handlers.get(r.service + " " + r.path);
        if (h == null && Hosts.WEB.equals(r.service)) h = handlers.get(Hosts.WEB + " *");
        return h == null ? Reply.notFound() : h.handle(r);
    }
}
