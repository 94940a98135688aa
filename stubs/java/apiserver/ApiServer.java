// Stand-in for the app's API server, which can't be had here. It serves the app definitions in a
// folder: a path answers with that file plus ".json" (main/<username>, navigation/<username>,
// screen/<screenId>), else with the file itself (images), else 404; "${base}" in JSON becomes this
// server's address. POST /token?token=... keeps the push token.
package apiserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ApiServer {
    public final List<String> tokens = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    public ApiServer(final File root, int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                byte[] body = null;
                if (exchange.getRequestMethod().equals("POST") && path.equals("/token")) {
                    tokens.add(exchange.getRequestURI().getQuery().replaceFirst("^token=", ""));
                    body = new byte[0];
                } else if (!path.contains("..")) {
                    File file = new File(root, path);
                    File json = new File(root, path + ".json");
                    if (json.isFile()) {
                        exchange.getResponseHeaders().set("Content-Type", "application/json");
                        body = new String(Files.readAllBytes(json.toPath()), StandardCharsets.UTF_8)
                                .replace("${base}", getBaseUrl()).getBytes(StandardCharsets.UTF_8);
                    } else if (file.isFile()) {
                        body = Files.readAllBytes(file.toPath());
                    }
                }
                exchange.sendResponseHeaders(body == null ? 404 : 200, body == null || body.length == 0 ? -1 : body.length);
                if (body != null && body.length > 0) {
                    exchange.getResponseBody().write(body);
                }
                exchange.close();
            }
        });
        server.start();
    }

    public String getBaseUrl() {
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }
}
