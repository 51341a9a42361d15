// Stand-in for the app's server (Constant.SERVER_URL), which can't be had here: a small HTTP server on
// 127.0.0.1 that serves the promoted apps of stubs/server/api.json, lists the suits of a folder under
// stubs/server/PhotoSuit/ and hands out the files under stubs/server as they are.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

public class AppServer {

    private final File root;
    private final HttpServer server;

    /** Starts serving the folder root on a free port; the server stops with the process. */
    public AppServer(File root) throws IOException {
        this.root = root;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The base URL, ending in '/', that stands for Constant.SERVER_URL. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().substring(1);
            String query = exchange.getRequestURI().getRawQuery();
            if (path.equals("api.php")) {
                String apps = new String(Files.readAllBytes(new File(root, "api.json").toPath()), StandardCharsets.UTF_8);
                send(exchange, 200, new JSONObject().put("status", "true").put("data", new JSONArray(apps)).toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("PhotoSuit/getSuit_api.php")) {
                send(exchange, 200, suits(parameter(query, "folder_name")).toString().getBytes(StandardCharsets.UTF_8));
            } else {
                File file = new File(root, path);
                if (file.isFile()) {
                    send(exchange, 200, Files.readAllBytes(file.toPath()));
                } else {
                    send(exchange, 404, new byte[0]);
                }
            }
        } catch (Exception e) {
            send(exchange, 500, new byte[0]);
        }
    }

    private JSONObject suits(String folder) throws Exception {
        File[] files = folder == null ? null : new File(root, "PhotoSuit/" + folder).listFiles();
        if (files == null) {
            return new JSONObject().put("status", "false");
        }
        Arrays.sort(files);
        JSONArray suits = new JSONArray();
        for (File file : files) {
            if (file.getName().matches("(?i).+\\.(png|jpe?g)")) {
                suits.put(new JSONObject().put("suit", file.getName()));
            }
        }
        return new JSONObject().put("status", "true").put("suit", suits);
    }

    private static String parameter(String query, String name) throws Exception {
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] keyValue = pair.split("=", 2);
            if (keyValue.length == 2 && keyValue[0].equals(name)) {
                return URLDecoder.decode(keyValue[1], "UTF-8");
            }
        }
        return null;
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
