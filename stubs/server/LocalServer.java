package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the app's download and update servers (https://downloads.example and
 * https://updates.example), which can't be had here: a small HTTP server on this machine (JDK
 * com.sun.net.httpserver) that answers each GET with the file of one folder at the request's path,
 * such as framegen/dl/version.php and framegen/dl_exp/version.php (app= and hook= lines),
 * wiki/localization/index.json (the list of languages) and wiki/localization/de.json (a language's
 * strings). A request with a query, such as message.txt?lang=de, is answered from the file named with
 * its query ("message.txt?lang=de") when there is one, else from message.txt. A missing file answers
 * 404. The app talks to it when the system property app.server (app.core.Constants.SERVER_PROPERTY)
 * holds its base URL, e.g. http://127.0.0.1:8080.
 *
 * <p>Start: {@code java -cp target/classes server.LocalServer FOLDER PORT}.
 */
public final class LocalServer {
    private final HttpServer server;
    private final Path root;

    /** Each request's path and query as received, for tests. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    private LocalServer(Path root, int port) throws IOException {
        this.root = root.toAbsolutePath().normalize();
        this.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        this.server.createContext("/", this::answer);
        this.server.start();
    }

    /** Serves the folder root on port of 127.0.0.1 (0: a free port). */
    public static LocalServer start(Path root, int port) throws IOException {
        return new LocalServer(root, port);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The value for app.server. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getQuery();
        requests.add(query == null ? path : path + "?" + query);
        Path file = resolve(query == null ? path : path + "?" + query);
        if (file == null || !Files.isRegularFile(file)) file = resolve(path);
        byte[] body = file != null && Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        if (body != null) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    /** The file at path under the folder; null for a path that leaves it. */
    private Path resolve(String path) {
        Path file = root.resolve(path.replaceFirst("^/+", "")).normalize();
        return file.startsWith(root) ? file : null;
    }

    public static void main(String[] args) throws IOException {
        if (args.length != 2) {
            System.err.println("usage: LocalServer FOLDER PORT");
            System.exit(2);
        }
        LocalServer server = start(Paths.get(args[0]), Integer.parseInt(args[1]));
        System.out.println("serving " + server.root + " at " + server.baseUrl());
    }
}
