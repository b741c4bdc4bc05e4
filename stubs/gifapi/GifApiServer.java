// Stand-in for the GIF APIs (api.zenrizo.com and api.giphy.com), servers that can't be had here. One small HTTP
// server on loopback answers /v1/gifs/search (q, limit, offset; lang and api_key are taken and not checked) and
// /v1/gifs/trending (limit, offset) for each of the two hosts from that host's own catalogue of tagged placeholder
// GIFs, in the JSON shape that host's models read, and serves the GIFs themselves (one-frame solid-colour GIFs made
// here) under /media/. client() builds an OkHttpClient that sends requests for the two hosts to it.
package gifapi;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public final class GifApiServer {
    public static final String ZENRIZO_HOST = "api.zenrizo.com";
    public static final String GIPHY_HOST = "api.giphy.com";

    private static final Map<String, List<Entry>> CATALOGUES = new HashMap<>();

    static {
        CATALOGUES.put(ZENRIZO_HOST, Arrays.asList(
                new Entry("heart", 0xE53935, "love", "heart"),
                new Entry("smile", 0xFDD835, "happy", "smile", "funny"),
                new Entry("tears", 0x1E88E5, "sad", "cry"),
                new Entry("party", 0x43A047, "dance", "party"),
                new Entry("cat", 0xFB8C00, "cat", "funny")));
        CATALOGUES.put(GIPHY_HOST, Arrays.asList(
                new Entry("pizza", 0xF4511E, "pizza", "food"),
                new Entry("rocket", 0x757575, "rocket", "space"),
                new Entry("wave", 0x8E24AA, "hello", "wave")));
    }

    private static HttpServer server;
    private static final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    private static final class Entry {
        final String name;
        final int colour;
        final List<String> tags;

        Entry(String name, int colour, String... tags) {
            this.name = name;
            this.colour = colour;
            this.tags = Arrays.asList(tags);
        }
    }

    /** Starts the server on a free loopback port the first time; answers its port. */
    public static synchronized int start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", GifApiServer::handle);
            server.start();
        }
        return server.getAddress().getPort();
    }

    /** An OkHttpClient that sends the two API hosts' requests to this server, each with its own host named. */
    public static OkHttpClient client() throws IOException {
        final int port = start();
        return new OkHttpClient.Builder().addInterceptor(chain -> {
            Request request = chain.request();
            String host = request.url().host();
            if (!CATALOGUES.containsKey(host)) return chain.proceed(request);
            HttpUrl url = request.url().newBuilder().scheme("http")
                    .host(InetAddress.getLoopbackAddress().getHostAddress()).port(port).build();
            return chain.proceed(request.newBuilder().url(url).header("Host", host).build());
        }).build();
    }

    /** The host and path of every API request answered so far, oldest first. */
    public static List<String> requests() {
        return requests;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String host = exchange.getRequestHeaders().getFirst("Host");
        try {
            if (path.startsWith("/media/")) {
                // /media/<host>/<name>/<width>x<height>.gif
                String[] parts = path.split("/");
                Entry entry = find(CATALOGUES.get(parts[2]), parts[3]);
                String[] size = parts[4].replace(".gif", "").split("x");
                if (entry == null) {
                    send(exchange, 404, "text/plain", new byte[0]);
                } else {
                    send(exchange, 200, "image/gif", gif(entry.colour, Integer.parseInt(size[0]), Integer.parseInt(size[1])));
                }
                return;
            }
            List<Entry> catalogue = CATALOGUES.get(host);
            boolean search = path.equals("/v1/gifs/search");
            if (catalogue == null || !(search || path.equals("/v1/gifs/trending"))) {
                send(exchange, 404, "text/plain", new byte[0]);
                return;
            }
            requests.add(host + path);
            Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
            List<Entry> found = new ArrayList<>();
            String q = query.containsKey("q") ? query.get("q").trim().toLowerCase() : "";
            for (Entry entry : catalogue) {
                // Search keeps only entries with a tag equal to the whole trimmed, lowercased
                // query, so "funny cat" finds nothing, unlike Giphy, whose search matches free
                // text.
                if (!search || entry.tags.contains(q)) found.add(entry);
            }
            int offset = Math.min(Integer.parseInt(query.getOrDefault("offset", "0")), found.size());
            int limit = Integer.parseInt(query.getOrDefault("limit", "25"));
            JsonArray data = new JsonArray();
            for (Entry entry : found.subList(offset, Math.min(found.size(), offset + limit))) {
                data.add(item(exchange, host, entry));
            }
            // The body holds only data, unlike Giphy's, which also carries pagination and meta
            // objects.
            JsonObject body = new JsonObject();
            body.add("data", data);
            send(exchange, 200, "application/json", body.toString().getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            send(exchange, 400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static Entry find(List<Entry> catalogue, String name) {
        if (catalogue != null) {
            for (Entry entry : catalogue) {
                if (entry.name.equals(name)) return entry;
            }
        }
        return null;
    }

    /** Giphy's items hold fixed_height_downsampled; Zenrizo's hold size_400, fixed_height and their thumbs. */
    private static JsonObject item(HttpExchange exchange, String host, Entry entry) {
        JsonObject images = new JsonObject();
        if (host.equals(GIPHY_HOST)) {
            // Every rendition here is 200 wide and 150 high, and the thumbs are 100 by 75, whereas
            // Giphy's fixed_height renditions are 200 pixels high.
            images.add("fixed_height_downsampled", rendition(exchange, host, entry, 200, 150));
        } else {
            images.add("size_400", rendition(exchange, host, entry, 200, 150));
            images.add("fixed_height", rendition(exchange, host, entry, 200, 150));
            images.add("size_400_thumb", rendition(exchange, host, entry, 100, 75));
            images.add("fixed_height_thumb", rendition(exchange, host, entry, 100, 75));
        }
        JsonObject item = new JsonObject();
        // Items carry only id and images, unlike Giphy's, which also hold fields such as type, url
        // and title.
        item.addProperty("id", entry.name);
        item.add("images", images);
        return item;
    }

    private static JsonObject rendition(HttpExchange exchange, String host, Entry entry, int width, int height) {
        InetSocketAddress local = exchange.getLocalAddress();
        JsonObject rendition = new JsonObject();
        rendition.addProperty("url", "http://" + local.getAddress().getHostAddress() + ":" + local.getPort()
                + "/media/" + host + "/" + entry.name + "/" + width + "x" + height + ".gif");
        // Width, height and size go out as JSON numbers, where Giphy sends them as strings.
        rendition.addProperty("width", width);
        rendition.addProperty("height", height);
        rendition.addProperty("size", gif(entry.colour, width, height).length);
        return rendition;
    }

    private static byte[] gif(int colour, int width, int height) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        int[] pixels = new int[width * height];
        Arrays.fill(pixels, colour);
        image.setRGB(0, 0, width, height, pixels, 0, width);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "gif", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private static Map<String, String> parse(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery == null) return query;
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
