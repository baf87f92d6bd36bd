/*
 * Built once per exchange by parse, which reads the host, path, headers, query and then the body,
 * so a body param replaces a query param of the same name. It also resolves the token header to a
 * user through the store. After that, str, num and page read params with defaults rather than
 * throwing.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/** One request: where it went (service, path), its query and form params, files, and its user. */
public class Req {
    public final String method;
    public final String host;
    public final String service;
    public final String path;
    public final Map<String, String> params = new LinkedHashMap<>();
    public final Map<String, byte[]> files = new LinkedHashMap<>();
    public final Map<String, String> headers = new LinkedHashMap<>();
    /** True when it came through a CONNECT tunnel (TLS); a plain proxy request names its whole URL. */
    public final boolean tls;
    /** The user named by the token header, or null. */
    public final Store.User tokenUser;

    private Req(HttpExchange ex, Store store) throws IOException {
        method = ex.getRequestMethod();
        URI uri = ex.getRequestURI();
        tls = uri.getHost() == null;
        String h = uri.getHost() != null ? uri.getHost() : ex.getRequestHeaders().getFirst("Host");
        host = h == null ? "" : h.replaceFirst(":\\d+$", "").toLowerCase();
        service = Hosts.service(host);
        path = uri.getRawPath();
        ex.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(), v.get(0)));
        form(uri.getRawQuery());
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = headers.getOrDefault("content-type", "");
        if (type.startsWith("multipart/form-data")) {
            Multipart.parse(body, type, params, files);
        } else if (body.length > 0) {
            form(new String(body, StandardCharsets.UTF_8));
        }
        String token = headers.get("token");
        tokenUser = token == null || token.isEmpty() ? null : store.userByToken(token);
    }

    static Req parse(HttpExchange ex, Store store) throws IOException {
        return new Req(ex, store);
    }

    private void form(String raw) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            params.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    public boolean has(String name) {
        return params.containsKey(name);
    }

    public String str(String name) {
        return params.getOrDefault(name, "");
    }

    public int num(String name, int fallback) {
        try {
            return Integer.parseInt(params.get(name).trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    /** 1-based page, 1 when absent. */
    public int page() {
        return Math.max(1, num("page", 1));
    }
}
