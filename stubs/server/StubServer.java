package server;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

/**
 * Stand-in for the app's backend (the servers behind www.app.example, www.datingapp.example and
 * the other host names in the code, and the image CDNs), which cannot be had. It serves HTTPS
 * and HTTP on loopback, keeps its state in memory (Store) and answers as Backend says.
 * At start it writes into its folder: hosts (every host name the sources use, mapped to
 * its loopback address, for -Djdk.net.hosts.file), server.p12 (a fresh self-signed key and certificate
 * made with keytool, naming those hosts) and truststore.p12 (that certificate alone, for
 * -Djavax.net.ssl.trustStore, password "changeit").
 * Usage: StubServer [--dir DIR] [--address 127.0.0.1] [--https-port 443] [--http-port 80] [--sources DIR,DIR...]
 * [--members true|false] (--address: another loopback address lets several servers run side by side)
 * (--members: start with four members to meet, asha, meera, rahul and vikram, password demo1234).
 */
public final class StubServer {

    public static final String STORE_PASSWORD = "changeit";

    /** The loopback address it serves on and maps the host names to. */
    static String address = "127.0.0.1";

    private static final Pattern URL = Pattern.compile("https?://([A-Za-z0-9][A-Za-z0-9.-]*[A-Za-z0-9])");

    public final Backend backend = new Backend();
    public final Path dir;
    private HttpsServer https;
    private HttpServer http;
    private ExecutorService pool;

    private StubServer(Path dir) {
        this.dir = dir;
    }

    /** Host names in the URLs that the given source folders name. */
    public static Set<String> hosts(List<Path> roots) throws IOException {
        Set<String> hosts = new TreeSet<>();
        hosts.add("localhost");
        for (Path root : roots) {
            if (!Files.isDirectory(root)) continue;
            try (Stream<Path> files = Files.walk(root)) {
                for (Path f : (Iterable<Path>) files::iterator) {
                    String n = f.toString();
                    if (!(n.endsWith(".java") || n.endsWith(".kt") || n.endsWith(".xml"))) continue;
                    Matcher m = URL.matcher(Files.readString(f, StandardCharsets.ISO_8859_1));
                    while (m.find()) {
                        String h = m.group(1).toLowerCase();
                        if (h.contains(".") && !h.matches("[0-9.]+")) hosts.add(h);
                    }
                }
            }
        }
        return hosts;
    }

    /** Writes hosts, server.p12 and truststore.p12 into dir; keeps them while the host list is unchanged. */
    public static void prepare(Path dir, Set<String> hosts) throws IOException, InterruptedException {
        Files.createDirectories(dir);
        StringBuilder sb = new StringBuilder("# Host names of the app's backend, mapped to the stand-in server\n");
        for (String h : hosts) sb.append(address).append(' ').append(h).append('\n');
        Path hostsFile = dir.resolve("hosts");
        Path keyStore = dir.resolve("server.p12");
        Path trustStore = dir.resolve("truststore.p12");
        if (Files.exists(hostsFile) && Files.readString(hostsFile).equals(sb.toString())
                && Files.exists(keyStore) && Files.exists(trustStore)) {
            return;
        }
        Files.deleteIfExists(keyStore);
        Files.deleteIfExists(trustStore);
        StringBuilder san = new StringBuilder("SAN=ip:" + address);
        for (String h : hosts) san.append(",dns:").append(h);
        String keytool = Path.of(System.getProperty("java.home"), "bin", "keytool").toString();
        Path cert = dir.resolve("server.cer");
        run(keytool, "-genkeypair", "-alias", "stub", "-keyalg", "RSA", "-keysize", "2048", "-validity", "825",
                "-dname", "CN=talvomex stand-in server", "-ext", san.toString(), "-storetype", "PKCS12",
                "-keystore", keyStore.toString(), "-storepass", STORE_PASSWORD);
        run(keytool, "-exportcert", "-alias", "stub", "-keystore", keyStore.toString(), "-storepass", STORE_PASSWORD,
                "-file", cert.toString());
        run(keytool, "-importcert", "-noprompt", "-alias", "stub", "-file", cert.toString(), "-storetype", "PKCS12",
                "-keystore", trustStore.toString(), "-storepass", STORE_PASSWORD);
        Files.writeString(hostsFile, sb.toString());
    }

    private static void run(String... cmd) throws IOException, InterruptedException {
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (p.waitFor() != 0) throw new IOException(String.join(" ", cmd) + " failed: " + out);
    }

    /** Starts on its loopback address; a port of 0 takes a free one, a negative port serves nothing there. */
    public static StubServer start(Path dir, int httpsPort, int httpPort) throws Exception {
        StubServer s = new StubServer(dir);
        s.pool = Executors.newFixedThreadPool(8);
        InetAddress loopback = InetAddress.getByName(address);
        if (httpsPort >= 0) {
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream in = Files.newInputStream(dir.resolve("server.p12"))) {
                ks.load(in, STORE_PASSWORD.toCharArray());
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, STORE_PASSWORD.toCharArray());
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            s.https = HttpsServer.create(new InetSocketAddress(loopback, httpsPort), 0);
            s.https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            s.https.createContext("/", s.backend);
            s.https.setExecutor(s.pool);
            s.https.start();
            s.backend.sockets = Sockets.start(ssl, loopback, (id, token) -> s.backend.store.session(id, token) != null);
        }
        if (httpPort >= 0) {
            s.http = HttpServer.create(new InetSocketAddress(loopback, httpPort), 0);
            s.http.createContext("/", s.backend);
            s.http.setExecutor(s.pool);
            s.http.start();
        }
        return s;
    }

    public int httpsPort() {
        return https == null ? -1 : https.getAddress().getPort();
    }

    public int httpPort() {
        return http == null ? -1 : http.getAddress().getPort();
    }

    public void stop() {
        if (https != null) https.stop(0);
        if (backend.sockets != null) backend.sockets.stop();
        if (http != null) http.stop(0);
        pool.shutdownNow();
    }

    /** The JVM options that send the app's host names here and make it trust this server. */
    public String appOptions() {
        return "-Djdk.net.hosts.file=" + dir.resolve("hosts") + " -Djavax.net.ssl.trustStore=" + dir.resolve("truststore.p12")
                + " -Djavax.net.ssl.trustStorePassword=" + STORE_PASSWORD + " -Djavax.net.ssl.trustStoreType=PKCS12";
    }

    public static void main(String[] args) throws Exception {
        launch(args);
    }

    /** Does what main does (options as there) and returns the running server, for a caller in the same JVM. */
    public static StubServer launch(String... args) throws Exception {
        Path dir = Path.of(System.getProperty("java.io.tmpdir"), "talvomex-stubserver");
        int httpsPort = 443;
        int httpPort = 80;
        String sources = "src/main/java,pending,stubs,src/main/res";
        boolean seed = true;
        for (int i = 0; i + 1 < args.length; i += 2) {
            switch (args[i]) {
                case "--members": seed = Boolean.parseBoolean(args[i + 1]); break;
                case "--dir": dir = Path.of(args[i + 1]); break;
                case "--address": address = args[i + 1]; break;
                case "--https-port": httpsPort = Integer.parseInt(args[i + 1]); break;
                case "--http-port": httpPort = Integer.parseInt(args[i + 1]); break;
                case "--sources": sources = args[i + 1]; break;
                default: throw new IllegalArgumentException("unknown option " + args[i]);
            }
        }
        List<Path> roots = new ArrayList<>();
        for (String s : sources.split(",")) roots.add(Path.of(s));
        Set<String> hosts = hosts(roots);
        prepare(dir, hosts);
        StubServer s = start(dir, httpsPort, httpPort);
        if (seed) {
            s.backend.seed();
            System.out.println("stubserver: members asha, meera, rahul, vikram (password demo1234)");
        }
        System.out.println("stubserver: serving " + hosts.size() + " host names on " + address + " (https " + s.httpsPort()
                + ", http " + s.httpPort() + ")");
        System.out.println("stubserver: app JVM options: " + s.appOptions());
        return s;
    }
}
