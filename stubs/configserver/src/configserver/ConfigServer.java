// Stand-in for the remote config host: serves the files of a folder over HTTP.
package configserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Serves a folder's files over HTTP: each GET path resolves under the normalized root; other
 * methods, paths leaving the root or non-files get 404, otherwise the file's bytes with a type
 * chosen by extension.
 */
public class ConfigServer {
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        Path folder = Paths.get(args.length > 1 ? args[1] : "stubs/configserver/files");
        start(port, folder);
        System.out.println("Serving " + folder.toAbsolutePath() + " on http://localhost:" + port + "/");
    }

    public static HttpServer start(int port, Path folder) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
        Path root = folder.toAbsolutePath().normalize();
        server.createContext("/", exchange -> serve(exchange, root));
        server.start();
        return server;
    }

    private static void serve(HttpExchange exchange, Path root) throws IOException {
        Path file = root.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
        if (!"GET".equals(exchange.getRequestMethod()) || !file.startsWith(root) || !Files.isRegularFile(file)) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        String name = file.getFileName().toString();
        String type = name.endsWith(".json") ? "application/json" : name.endsWith(".png") ? "image/png" : "application/octet-stream";
        byte[] body = Files.readAllBytes(file);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
