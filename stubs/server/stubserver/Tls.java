/*
 * At construction, the JDK's keytool makes an RSA key whose certificate names each host in HOSTS,
 * exports that certificate and imports it into a PKCS12 trust store, all as temp files marked for
 * deletion at exit. wrap then runs the server side of a TLS handshake over an already connected
 * socket.
 */
package stubserver;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.nio.file.Files;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

/**
 * The server's own TLS key for the app's https hosts, made with the JDK's keytool at start, and a
 * trust store holding its certificate for the run's JVM (javax.net.ssl.trustStore).
 */
final class Tls {
    static final String PASSWORD = "stubpass";
    static final String[] HOSTS = {"user2.service.example", "user.api.example", "user.example", "user.newsapp.example",
            "user2.newsapp.example", "user2.shop.example", "user.app-server.example", "img.shop-host.example"};

    final File trustStore;
    private final SSLContext context;

    Tls() throws IOException {
        File dir = Files.createTempDirectory("stub-tls").toFile();
        dir.deleteOnExit();
        File keys = new File(dir, "server.p12");
        File cert = new File(dir, "server.cer");
        trustStore = new File(dir, "trust.p12");
        StringBuilder san = new StringBuilder("SAN=");
        for (String h : HOSTS) san.append(san.length() > 4 ? "," : "").append("dns:").append(h);
        keytool("-genkeypair", "-alias", "stub", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                "-dname", "CN=" + HOSTS[0], "-ext", san.toString(), "-keystore", keys.getPath(),
                "-storetype", "PKCS12", "-storepass", PASSWORD, "-keypass", PASSWORD);
        keytool("-exportcert", "-alias", "stub", "-keystore", keys.getPath(), "-storepass", PASSWORD,
                "-file", cert.getPath());
        keytool("-importcert", "-noprompt", "-alias", "stub", "-file", cert.getPath(), "-keystore",
                trustStore.getPath(), "-storetype", "PKCS12", "-storepass", PASSWORD);
        for (File f : new File[]{keys, cert, trustStore}) f.deleteOnExit();
        try (InputStream in = new FileInputStream(keys)) {
            KeyStore ks = KeyStore.getInstance("PKCS12");
            ks.load(in, PASSWORD.toCharArray());
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, PASSWORD.toCharArray());
            context = SSLContext.getInstance("TLS");
            context.init(kmf.getKeyManagers(), null, null);
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    SSLSocket wrap(Socket plain) throws IOException {
        SSLSocket ssl = (SSLSocket) context.getSocketFactory().createSocket(plain, null, plain.getPort(), true);
        ssl.setUseClientMode(false);
        ssl.startHandshake();
        return ssl;
    }

    private static void keytool(String... args) throws IOException {
        String[] cmd = new String[args.length + 1];
        cmd[0] = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
        System.arraycopy(args, 0, cmd, 1, args.length);
        try {
            Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
            byte[] out = p.getInputStream().readAllBytes();
            if (p.waitFor() != 0) throw new IOException("keytool: " + new String(out));
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
    }
}
