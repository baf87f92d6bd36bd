/*
 * Builds a fixed host-to-service table once, when the class loads, and Req uses it to pick the
 * service for each request; a host listed twice would keep the service of its last put.
 */
package stubserver;

import java.util.HashMap;
import java.util.Map;

/** Every host the app names, mapped to the backend service that answers it. */
final class Hosts {
    static final String NEWS = "news", VIDEO = "video", EDU = "edu", SHOP = "shop", USER = "user",
            WEB = "web", MUDU = "mudu";
    private static final Map<String, String> SERVICE = new HashMap<>();

    private static void put(String service, String... hosts) {
        for (String h : hosts) SERVICE.put(h, service);
    }

    static {
        put(NEWS, "news2.apiserver.example", "news2.example", "api.news-service.example", "news2.appserver.example",
                "news2.newsapp.example", "news.app-server.example");
        put(VIDEO, "video2.apiserver.example", "media.backend.example", "media.example", "video2.videonews.example",
                "video.example", "video.app-server.example", "video2.newsapp.example", "video2.appserver.example");
        put(EDU, "edu2.apiserver.example", "edu-api.example", "edu.app-server.example", "edu.example",
                "edu.newsapp.example", "edu2.appserver.example", "edu2.courses.example", "edu2.newsapp.example");
        put(SHOP, "shop2.apiserver.example", "shop.example", "shop.newsapp.example", "shop.api.example",
                "shop.app-server.example", "shop.app.example", "shop2.news-app.example", "shop2.newsapp.example",
                "shop2.newsshop.example", "api.newsmall.example");
        put(USER, "user2.apiserver.example", "user.api.example", "user.app-server.example", "user.app.example",
                "user.example", "user.newsapp.example", "user2.appserver.example", "user2.newsapp.example",
                "user2.service.example", "user2.shop.example");
        // H5 pages and images
        put(WEB, "img2.apiserver.example", "img-cdn.example", "img.example", "img.news-media.example",
                "img.newsapp.example", "img.shop-host.example", "img2.appserver.example", "img2.example",
                "img2.news-app.example", "img2.newsapp.example", "img2.videonews.example", "edu2.news-app.example",
                "news.newsapp.example", "news.shop-host.example", "www.company-site.example");
        put(MUDU, "api.mudu.tv");
    }

    private Hosts() {
    }

    /** The service of a host; a host the app never names is treated as an image/page host. */
    static String service(String host) {
        return SERVICE.getOrDefault(host, WEB);
    }
}
