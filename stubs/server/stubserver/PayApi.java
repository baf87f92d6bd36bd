package stubserver;

/** Orders of news, courses and videos, and their payment. */
final class PayApi {
    private PayApi() {
    }

    static void register(Routes r, Store s) {
    }
}
