package net.syvonix.loolookids;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The CDN stand-in's server, used by the tests and the launcher.
 *
 * <p>Serves the files under {@code stubs/cdn/} (found from the working directory, which is the
 * project root when Maven runs) at {@code http://localhost:8642/}, on the JDK's built-in HTTP
 * server. GET and HEAD only; the query string is ignored (so filled-in VAST tags and CDN tokens
 * still find their file); a missing file is a 404; no Range support.
 *
 * <p>{@code start()} is idempotent within one JVM. Run {@code main} to keep it up by hand.
 */
public final class CdnServer {
    public static final int PORT = 8642;
    public static final String BASE_URL = "http://localhost:" + PORT + "/";

    private static final Map<String, String> TYPES = Map.of(
            "json", "application/json; charset=utf-8",
            "png", "image/png",
            "jpg", "image/jpeg",
            "m3u8", "application/vnd.apple.mpegurl",
            "ts", "video/mp2t",
            "mp4", "video/mp4",
            "xml", "application/xml; charset=utf-8",
            "html", "text/html; charset=utf-8");

    private static CdnServer running;

    private final HttpServer server;
    private final ExecutorService executor;
    private final Path root;
    private final AtomicInteger requests = new AtomicInteger();

    private CdnServer(Path root) throws IOException {
        this.root = root;
        // Listens on loopback only; a backlog of 0 leaves the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        // Daemon threads keep an unstopped server from holding the JVM open; main stays up by
        // joining instead.
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "cdn-stand-in");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the server, or returns the one already running in this JVM. */
    public static synchronized CdnServer start() {
        // A second server on the same port would fail to bind, so one instance is kept per JVM.
        if (running == null) {
            try {
                running = new CdnServer(findRoot());
            } catch (IOException e) {
                throw new IllegalStateException("CDN stand-in: cannot listen on port " + PORT, e);
            }
        }
        return running;
    }

    /** Stops this server; a later start() makes a new one. */
    public void stop() {
        // Takes the same lock as the static synchronized start(), so running is not cleared while
        // start() checks it.
        synchronized (CdnServer.class) {
            server.stop(0);
            executor.shutdownNow();
            // Stopping an older server leaves a newer running one registered.
            if (running == this) {
                running = null;
            }
        }
    }

    /** How many requests this server has had. */
    public int requests() {
        return requests.get();
    }

    /** The folder being served. */
    public Path root() {
        return root;
    }

    // stubs/cdn under the working directory, or under one of its parents.
    private static Path findRoot() {
        // Walks up to the filesystem root; config.json marks the right folder.
        for (Path dir = Paths.get("").toAbsolutePath(); dir != null; dir = dir.getParent()) {
            Path candidate = dir.resolve("stubs").resolve("cdn");
            if (Files.isRegularFile(candidate.resolve("config.json"))) {
                return candidate;
            }
        }
        throw new IllegalStateException("CDN stand-in: no stubs/cdn/config.json above "
                + Paths.get("").toAbsolutePath());
    }

    private void handle(HttpExchange exchange) throws IOException {
        // Counted before any check, so 405 and 404 answers count too.
        requests.incrementAndGet();
        try {
            String method = exchange.getRequestMethod();
            if (!method.equals("GET") && !method.equals("HEAD")) {
                exchange.sendResponseHeaders(405, -1);
                return;
            }
            // getPath() is already decoded and carries no query string.
            Path file = root.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
            // After normalize, a path that uses ".." to leave root fails startsWith and gets a
            // 404.
            if (!file.startsWith(root) || !Files.isRegularFile(file)) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            String name = file.getFileName().toString();
            // A name without a dot gives lastIndexOf -1, so the whole name becomes the extension
            // and falls to octet-stream.
            String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
            exchange.getResponseHeaders().set("Content-Type",
                    TYPES.getOrDefault(ext, "application/octet-stream"));
            long length = Files.size(file);
            if (method.equals("HEAD")) {
                // A length of -1 sends no Content-Length, so HEAD sets the header itself.
                exchange.getResponseHeaders().set("Content-Length", String.valueOf(length));
                exchange.sendResponseHeaders(200, -1);
                return;
            }
            // For HttpServer a length of 0 means chunked, so an empty file is sent as -1, with no
            // body.
            exchange.sendResponseHeaders(200, length == 0 ? -1 : length);
            try (OutputStream out = exchange.getResponseBody()) {
                Files.copy(file, out);
            }
        } finally {
            // Closed on every path, including when copying throws.
            exchange.close();
        }
    }

    /** Keeps the stand-in up until the process is stopped (for the launcher or by hand). */
    public static void main(String[] args) throws InterruptedException {
        CdnServer cdn = start();
        System.out.println("CDN stand-in serving " + cdn.root() + " at " + BASE_URL);
        // Joining its own thread never returns.
        Thread.currentThread().join();
    }
}
