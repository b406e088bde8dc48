/*
 * Stand-in for the app's own update server (http://www.app-server.example, not available here).
 * It serves the files of a folder: a request for /a/b (GET or POST) answers with <dir>/a/b, else 404.
 * www/json/airpods2 is the answer to the app's update check (POST json/airpods2, normal/RequestApi),
 * www/airpodshelper.apk the file it points to. Point the host names at this machine with the hosts file
 * beside this one (-Djdk.net.hosts.file=stubs/server/hosts).
 * Start: java stubs/server/UpdateServer.java <port> <dir>, e.g. java stubs/server/UpdateServer.java 80 stubs/server/www
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class UpdateServer {

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        Path root = Paths.get(args[1]).toAbsolutePath().normalize();
        HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/", exchange -> serve(exchange, root));
        server.start();
        System.out.println("UpdateServer on port " + port + " serving " + root);
    }

    private static void serve(HttpExchange exchange, Path root) throws IOException {
        exchange.getRequestBody().readAllBytes();
        Path file = root.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
        boolean found = file.startsWith(root) && Files.isRegularFile(file);
        System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + (found ? 200 : 404));
        byte[] body = found ? Files.readAllBytes(file) : new byte[0];
        String type = found ? Files.probeContentType(file) : null;
        exchange.getResponseHeaders().set("Content-Type", type != null ? type : "application/octet-stream");
        exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
