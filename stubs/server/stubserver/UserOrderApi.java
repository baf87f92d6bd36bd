package stubserver;

/** The user backend's addresses, collections, footprints, cart, orders and prizes. */
final class UserOrderApi {
    private UserOrderApi() {
    }

    static void register(Routes r, Store s) {
    }
}
