package server;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** What the stand-in servers share: an HTTP server on 127.0.0.1 that records each request it gets. */
abstract class StandInServer {
    private HttpServer server;

    /** Each request's path and query as received, for tests. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    /** Listens on port (0: a free port) and hands every request to handler. */
    final void listen(int port, HttpHandler handler) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", handler);
        server.start();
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
}
