package server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the app's licence server (app.core.Constants.BASE_URL: the account's orders, claiming an
 * order, activating a key), which can't be had here: a small HTTP server on this machine (JDK
 * com.sun.net.httpserver) that refuses every request with HTTP 403 and the body
 * "false;refused: this stand-in licence server accepts nothing" (the activation answer's form,
 * "&lt;ok&gt;;&lt;message&gt;"). So no order is ever listed and no key is ever activated. The app talks to
 * it when the system property app.server (app.core.Constants.SERVER_PROPERTY) holds its base URL, e.g.
 * http://127.0.0.1:8081.
 *
 * <p>Start: {@code java -cp target/classes server.RefusingLicenseServer PORT}.
 */
public final class RefusingLicenseServer extends StandInServer {
    /** The body of every answer. */
    public static final String REFUSAL = "false;refused: this stand-in licence server accepts nothing";

    private final long delayMillis;

    private RefusingLicenseServer(int port, long delayMillis) throws IOException {
        this.delayMillis = delayMillis;
        listen(port, this::refuse);
    }

    /** Listens on port of 127.0.0.1 (0: a free port) and answers each request after delayMillis. */
    public static RefusingLicenseServer start(int port, long delayMillis) throws IOException {
        return new RefusingLicenseServer(port, delayMillis);
    }

    private void refuse(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        String path = exchange.getRequestURI().getPath();
        requests.add(query == null ? path : path + "?" + query);
        try {
            Thread.sleep(delayMillis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        byte[] body = REFUSAL.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(403, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
        exchange.close();
    }

    public static void main(String[] args) throws IOException {
        if (args.length != 1) {
            System.err.println("usage: RefusingLicenseServer PORT");
            System.exit(2);
        }
        RefusingLicenseServer server = start(Integer.parseInt(args[0]), 0);
        System.out.println("refusing every request at " + server.baseUrl());
    }
}
