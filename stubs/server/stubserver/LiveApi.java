package stubserver;

/** The live backend's endpoints. */
final class LiveApi {
    private LiveApi() {
    }

    static void register(Routes r, Store s) {
    }
}
