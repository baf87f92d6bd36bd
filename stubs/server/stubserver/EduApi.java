package stubserver;

/** The edu backend's endpoints. */
final class EduApi {
    private EduApi() {
    }

    static void register(Routes r, Store s) {
    }
}
