package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import javax.net.ssl.SSLSocket;

/**
 * Stand-in for the app's backends (news, video, courses, shop, user, live, H5/image hosts, the
 * outside activity API and the two raw chat feeds), one process on one loopback port.
 *
 * The port speaks three things, told apart by the first bytes of a connection:
 * - an HTTP proxy request (absolute URL in the request line): handed to the JDK HttpServer behind it;
 * - CONNECT host:443: answered, then TLS with this server's own key, and the requests inside go to
 *   the same HttpServer (the run's JVM trusts the key through javax.net.ssl.trustStore);
 * - SOCKS 4/5 (socksProxyHost): the connection is handed to the chat relay of the port asked for.
 * {@link #start()} sets the JVM's proxy and trust settings, so no URL in the app changes and nothing
 * leaves the machine.
 */
public class StubServer {
    private static StubServer instance;

    public final Store store;
    private final HttpServer http;
    private final ServerSocket front;
    private final Tls tls;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "stub-server");
        t.setDaemon(true);
        return t;
    });
    private final AtomicInteger inFlight = new AtomicInteger();
    private final AtomicLong lastRequest = new AtomicLong();
    /** The latest requests, newest last, for a test to see what reached the backend. */
    public final java.util.Deque<Req> seen = new java.util.concurrent.ConcurrentLinkedDeque<>();

    private StubServer(int port) throws IOException {
        store = new Store();
        Routes routes = new Routes(store);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", exchange -> handle(routes, exchange));
        http.setExecutor(pool);
        http.start();
        tls = new Tls();
        front = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        pool.execute(this::accept);
    }

    /** Starts the server once per JVM on a free port and points the JVM's settings at it. */
    public static synchronized StubServer start() {
        if (instance == null) {
            try {
                instance = new StubServer(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            instance.useFromThisJvm();
        }
        return instance;
    }

    public int port() {
        return front.getLocalPort();
    }

    private void useFromThisJvm() {
        String port = String.valueOf(port());
        for (String scheme : new String[]{"http", "https"}) {
            System.setProperty(scheme + ".proxyHost", "127.0.0.1");
            System.setProperty(scheme + ".proxyPort", port);
            System.setProperty(scheme + ".nonProxyHosts", "");
        }
        System.setProperty("socksProxyHost", "127.0.0.1");
        System.setProperty("socksProxyPort", port);
        System.setProperty("javax.net.ssl.trustStore", tls.trustStore.getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStorePassword", Tls.PASSWORD);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
    }

    /** True when no request is being answered and none came in for the given time. */
    public boolean quiet(long millis) {
        return inFlight.get() == 0 && System.currentTimeMillis() - lastRequest.get() >= millis;
    }

    private void accept() {
        while (!front.isClosed()) {
            try {
                Socket s = front.accept();
                pool.execute(() -> serve(s));
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket client) {
        try {
            InputStream in = client.getInputStream();
            int first = in.read();
            if (first == 4 || first == 5) {
                int target = Socks.handshake(first, in, client.getOutputStream());
                store.chat.join(target, client);
                return;
            }
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            head.write(first);
            int b;
            while ((b = in.read()) != -1 && b != '\n') head.write(b);
            head.write('\n');
            String line = head.toString(StandardCharsets.ISO_8859_1);
            if (line.startsWith("CONNECT ")) {
                while (!readLine(in).isEmpty()) { /* skip the CONNECT headers */ }
                OutputStream out = client.getOutputStream();
                out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                out.flush();
                SSLSocket ssl = tls.wrap(client);
                pipe(ssl, ssl.getInputStream(), new byte[0]);
            } else {
                pipe(client, in, head.toByteArray());
            }
        } catch (IOException e) {
            close(client);
        }
    }

    /** Hands a connection to the HttpServer: the bytes already read first, then both ways. */
    private void pipe(Socket client, InputStream in, byte[] already) throws IOException {
        Socket back = new Socket(java.net.Proxy.NO_PROXY);
        back.connect(http.getAddress());
        OutputStream toBack = back.getOutputStream();
        toBack.write(already);
        toBack.flush();
        pool.execute(() -> copy(back, client));
        copy(in, toBack);
        close(back);
    }

    private void copy(Socket from, Socket to) {
        try {
            copy(from.getInputStream(), to.getOutputStream());
        } catch (IOException ignored) {
        }
        close(to);
    }

    private static void copy(InputStream in, OutputStream out) {
        byte[] buf = new byte[8192];
        try {
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
                out.flush();
            }
        } catch (IOException ignored) {
        }
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder sb = new StringBuilder();
        int b;
        while ((b = in.read()) != -1 && b != '\n') if (b != '\r') sb.append((char) b);
        return sb.toString();
    }

    private static void close(Socket s) {
        try {
            s.close();
        } catch (IOException ignored) {
        }
    }

    private void handle(Routes routes, HttpExchange exchange) throws IOException {
        inFlight.incrementAndGet();
        lastRequest.set(System.currentTimeMillis());
        try {
            Req req = Req.parse(exchange, store);
            seen.addLast(req);
            if (seen.size() > 200) seen.pollFirst();
            Reply reply = routes.answer(req);
            byte[] body = reply.body;
            exchange.getResponseHeaders().set("Content-Type", reply.contentType);
            exchange.sendResponseHeaders(reply.status, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        } finally {
            lastRequest.set(System.currentTimeMillis());
            inFlight.decrementAndGet();
        }
    }

    /** The start command's backend: runs until the process ends. */
    public static void main(String[] args) throws Exception {
        StubServer s = start();
        System.out.println("stub backend on 127.0.0.1:" + s.port() + " (trust store " + new File(System.getProperty("javax.net.ssl.trustStore")) + ")");
        Thread.currentThread().join();
    }
}
