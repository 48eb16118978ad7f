/*
 * Stand-in for the recipes site's REST API (a WordPress site, not reachable here): answers
 * GET /rest/v1.1/sites/sample-recipes.example/posts/?tag=TAG with
 * {"found": n, "posts": [{"title": ..., "short_URL": ..., "featured_image": ...}]}, built from the
 * rows of recetas.tsv (tag, title, short URL, image file) whose tag is TAG, and serves those images
 * under /img/. Start it from the project's folder: java stubs/recetas/RecetasServer.java PORT
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Answers the posts endpoint from recetas.tsv, reread on each request; unlike the real API, each
 * post carries only title, short_URL and featured_image, and all matches come back in one unpaged
 * response.
 */
public class RecetasServer {

    static final String POSTS = "/rest/v1.1/sites/sample-recipes.example/posts/";
    static final Path FOLDER = Paths.get("stubs", "recetas");

    public static void main(String[] args) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext(POSTS, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String query = exchange.getRequestURI().getRawQuery();
                // Unlike the real API, other parameters are not split off, so tag=sopa&number=5
                // searches for the tag sopa&number=5.
                String tag = query != null && query.startsWith("tag=")
                        ? URLDecoder.decode(query.substring(4), "UTF-8") : "";
                String host = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/img/";
                StringBuilder posts = new StringBuilder();
                int found = 0;
                for (String line : Files.readAllLines(FOLDER.resolve("recetas.tsv"), StandardCharsets.UTF_8)) {
                    String[] campos = line.split("\t");
                    if (campos.length == 4 && campos[0].equals(tag)) {
                        posts.append(found++ > 0 ? "," : "").append("{\"title\":").append(json(campos[1]))
                                .append(",\"short_URL\":").append(json(campos[2]))
                                .append(",\"featured_image\":").append(json(host + campos[3])).append('}');
                    }
                }
                send(exchange, "application/json", ("{\"found\":" + found + ",\"posts\":[" + posts + "]}")
                        .getBytes(StandardCharsets.UTF_8));
            }
        });
        server.createContext("/img/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Path file = FOLDER.resolve(Paths.get(exchange.getRequestURI().getPath()).getFileName());
                if (!Files.isRegularFile(file)) {
                    exchange.sendResponseHeaders(404, -1);
                    exchange.close();
                    return;
                }
                send(exchange, "image/png", Files.readAllBytes(file));
            }
        });
        server.start();
        System.out.println("Recipes stand-in on http://127.0.0.1:" + server.getAddress().getPort() + POSTS);
    }

    static String json(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
