// Stand-in for the app's content server (not reachable here): serves the categories, the theme
// pages, the completion call and the theme files from the data folder beside this file, on
// this machine's loopback address only.
package contentserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ContentServer {
    /** Themes on one page. */
    public static final int PAGE_SIZE = 4;

    private final HttpServer server;
    private final File data;
    private final byte[] archive;
    /** Each request's path and query, in order. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    public ContentServer(File data) throws IOException {
        this.data = data;
        archive = zip(new File(data, "theme"));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The server on the data folder of this checkout. */
    public static ContentServer start() throws IOException {
        return new ContentServer(new File("stubs/contentserver/data"));
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private static byte[] zip(File dir) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (File f : dir.listFiles()) {
                zip.putNextEntry(new ZipEntry(f.getName()));
                zip.write(Files.readAllBytes(f.toPath()));
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    private String read(String name) throws IOException {
        return new String(Files.readAllBytes(new File(data, name).toPath()), StandardCharsets.UTF_8)
                .replace("{base}", url()).replace("\"{size}\"", String.valueOf(archive.length));
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        requests.add(path + (query == null ? "" : "?" + query));
        Map<String, String> params = new HashMap<>();
        if (query != null)
            for (String pair : query.split("&")) {
                String[] kv = pair.split("=", 2);
                params.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        byte[] body;
        String type = "application/json";
        if (path.endsWith("/GetCategory")) {
            body = read("categories.json").getBytes(StandardCharsets.UTF_8);
        } else if (path.endsWith("/VideoArray")) {
            body = page(params).getBytes(StandardCharsets.UTF_8);
        } else if (path.endsWith("/VideoComplete")) {
            body = ("{\"data\": null, \"message\": \"Theme " + params.get("id") + " completed\"}").getBytes(StandardCharsets.UTF_8);
        } else if (path.startsWith("/files/") && path.endsWith(".zip")) {
            body = archive;
            type = "application/zip";
        } else if (path.startsWith("/files/") && new File(data, path).isFile()) {
            body = Files.readAllBytes(new File(data, path).toPath());
            type = path.endsWith(".mp4") ? "video/mp4" : "image/png";
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Type "trending" gives the trending themes, any other type those of the category asked for. */
    private String page(Map<String, String> params) throws IOException {
        JsonArray themes = new JsonParser().parse(read("themes.json")).getAsJsonArray();
        JsonArray chosen = new JsonArray();
        for (JsonElement e : themes) {
            JsonObject theme = e.getAsJsonObject();
            if ("trending".equals(params.get("type")) ? theme.get("trending").getAsBoolean()
                    : theme.get("category").getAsString().equals(params.get("category")))
                chosen.add(theme);
        }
        int page = Integer.parseInt(params.getOrDefault("page", "1"));
        JsonArray result = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(chosen.size(), page * PAGE_SIZE); i++)
            result.add(chosen.get(i));
        JsonObject response = new JsonObject();
        response.add("data", result);
        response.addProperty("message", "ok");
        return response.toString();
    }
}
