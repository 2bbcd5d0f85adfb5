package promo;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * Stand-in for the app-promotion server: serves the files of a folder over HTTP on 127.0.0.1.
 * A path that names no file answers 404; the query is ignored.
 */
public class PromoServer {

    /** Starts serving root at the port (0 takes a free one); the caller stops the server. */
    public static HttpServer start(final File root, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            File file = new File(root, exchange.getRequestURI().getPath());
            boolean found = file.isFile();
            byte[] body = found ? Files.readAllBytes(file.toPath()) : new byte[0];
            exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }
}
