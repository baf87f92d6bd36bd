package stubserver;

/** The news backend's endpoints. */
final class NewsApi {
    private NewsApi() {
    }

    static void register(Routes r, Store s) {
    }
}
