package stubserver;

/** The video backend's endpoints. */
final class VideoApi {
    private VideoApi() {
    }

    static void register(Routes r, Store s) {
    }
}
