package server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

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
public final class LocalServer extends StandInServer {
    private final Path root;

    private LocalServer(Path root, int port) throws IOException {
        this.root = root.toAbsolutePath().normalize();
        listen(port, this::answer);
    }

    /** Serves the folder root on port of 127.0.0.1 (0: a free port). */
    public static LocalServer start(Path root, int port) throws IOException {
        return new LocalServer(root, port);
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
