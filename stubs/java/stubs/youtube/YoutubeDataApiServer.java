// Stand-in for the YouTube Data API v3, a server that can't be had here.
// It serves the rows of a tab-separated data file (stubs/youtube-data.tsv) on loopback
// (127.0.0.1): search, playlists and playlistItems answers are computed from those rows
// by filtering, ordering and paging them.
package stubs.youtube;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;

public final class YoutubeDataApiServer {
    private static final String PREFIX = "/youtube/v3/";

    /** A data row; owner is the channel id (video, playlist) or the playlist id (item). */
    private record Row(String owner, String id, String videoId, String publishedAt, String title, boolean live) {}

    private static final Comparator<Row> NEWEST_FIRST = Comparator.comparing(Row::publishedAt).reversed();

    private final List<Row> videos = new ArrayList<>();
    private final List<Row> playlists = new ArrayList<>();
    private final List<Row> items = new ArrayList<>();
    private final HttpServer server;
    private final ExecutorService executor = Executors.newFixedThreadPool(4, r -> {
        Thread t = new Thread(r, "youtube-stub");
        t.setDaemon(true);
        return t;
    });

    private YoutubeDataApiServer(Path data, int port) throws IOException {
        for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            String[] f = line.split("\t", -1);
            switch (f[0]) {
                case "video" -> videos.add(new Row(f[1], f[2], f[2], f[3], f[4], f[5].equals("live")));
                case "playlist" -> playlists.add(new Row(f[1], f[2], "", f[3], f[4], false));
                default -> items.add(new Row(f[1], f[2], f[3], f[4], f[5], false));
            }
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Port 0 picks a free port; the data file is the system property youtube.data, else stubs/youtube-data.tsv. */
    public static YoutubeDataApiServer start(int port) throws IOException {
        return new YoutubeDataApiServer(Path.of(System.getProperty("youtube.data", "stubs/youtube-data.tsv")), port);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + PREFIX;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8095).baseUrl());
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> q = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            q.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        String path = exchange.getRequestURI().getPath();
        int code = 200;
        String body;
        // Any non-empty key passes in this stub, unlike the real API, which also rejects keys that
        // are not valid.
        if (q.getOrDefault("key", "").isEmpty()) {
            code = 403;
            body = error(code, "The request is missing a valid API key.", "forbidden", "PERMISSION_DENIED");
        } else if (path.equals(PREFIX + "search")) {
            body = search(q);
        } else if (path.equals(PREFIX + "playlists")) {
            body = playlists(q);
        } else if (path.equals(PREFIX + "playlistItems")) {
            body = playlistItems(q);
        } else {
            code = 404;
            body = error(code, "Not Found", "notFound", "NOT_FOUND");
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Videos of a channel, newest first; eventType=live keeps the live ones. A row without videoId is the channel itself. */
    private String search(Map<String, String> q) {
        String channel = q.getOrDefault("channelId", "");
        boolean live = "live".equals(q.get("eventType"));
        // Search hits are always sorted newest first, and parameters such as q, type and order are
        // ignored, unlike the real API, whose default search order is relevance.
        List<Row> rows = videos.stream().filter(v -> v.owner().equals(channel) && (!live || v.live()))
                .sorted(NEWEST_FIRST).toList();
        return page("youtube#searchListResponse", rows, q, v -> "{\"kind\":\"youtube#searchResult\","
                + "\"id\":" + (v.videoId().isEmpty() ? "{\"kind\":\"youtube#channel\",\"channelId\":" + quote(v.owner())
                        : "{\"kind\":\"youtube#video\",\"videoId\":" + quote(v.videoId())) + "},"
                + snippet(v, ""));
    }

    /** Playlists of a channel, newest first. */
    private String playlists(Map<String, String> q) {
        String channel = q.getOrDefault("channelId", "");
        List<Row> rows = playlists.stream().filter(p -> p.owner().equals(channel)).sorted(NEWEST_FIRST).toList();
        return page("youtube#playlistListResponse", rows, q,
                p -> "{\"kind\":\"youtube#playlist\",\"id\":" + quote(p.id()) + "," + snippet(p, ""));
    }

    /** Items of a playlist in file (position) order; an item without videoId has no resourceId. */
    private String playlistItems(Map<String, String> q) {
        String playlist = q.getOrDefault("playlistId", "");
        // A missing playlistId gives an empty page here, where the real API answers with an error.
        List<Row> rows = items.stream().filter(i -> i.owner().equals(playlist)).toList();
        return page("youtube#playlistItemListResponse", rows, q, i -> "{\"kind\":\"youtube#playlistItem\",\"id\":"
                + quote(i.id()) + "," + snippet(i, i.videoId().isEmpty() ? ""
                        : ",\"resourceId\":{\"kind\":\"youtube#video\",\"videoId\":" + quote(i.videoId()) + "}"));
    }

    private static String snippet(Row row, String more) {
        String thumbnail = row.videoId().isEmpty() ? "https://i.ytimg.com/img/no_thumbnail.jpg"
                : "https://i.ytimg.com/vi/" + row.videoId() + "/mqdefault.jpg";
        return "\"snippet\":{\"publishedAt\":" + quote(row.publishedAt()) + ",\"title\":" + quote(row.title())
                + ",\"thumbnails\":{\"medium\":{\"url\":" + quote(thumbnail) + "}}" + more + "}}";
    }

    /** One page of rows: maxResults (default 5) from the offset named by pageToken ("page-N"). */
    private static String page(String kind, List<Row> rows, Map<String, String> q, Function<Row, String> json) {
        // maxResults is not checked against the real API's limit of 0 to 50 here.
        int max = Integer.parseInt(q.getOrDefault("maxResults", "5"));
        String token = q.getOrDefault("pageToken", "");
        // Tokens here are plain offsets, unlike the real API's opaque tokens: with 12 rows and
        // maxResults 5, the first page hands out page-5, the next page-10, and the page from 10 to
        // 12 has no nextPageToken.
        int from = token.startsWith("page-") ? Math.min(rows.size(), Integer.parseInt(token.substring(5))) : 0;
        int to = Math.min(rows.size(), from + max);
        StringBuilder sb = new StringBuilder("{\"kind\":").append(quote(kind));
        if (to < rows.size()) {
            sb.append(",\"nextPageToken\":").append(quote("page-" + to));
        }
        sb.append(",\"pageInfo\":{\"totalResults\":").append(rows.size())
                .append(",\"resultsPerPage\":").append(max).append("},\"items\":[");
        for (int i = from; i < to; i++) {
            sb.append(i > from ? "," : "").append(json.apply(rows.get(i)));
        }
        return sb.append("]}").toString();
    }

    private static String error(int code, String message, String reason, String status) {
        return "{\"error\":{\"code\":" + code + ",\"message\":" + quote(message) + ",\"errors\":[{\"message\":"
                + quote(message) + ",\"domain\":\"global\",\"reason\":" + quote(reason) + "}],\"status\":"
                + quote(status) + "}}";
    }

    private static String quote(String s) {
        StringBuilder sb = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            switch (c) {
                case '"' -> sb.append("\\\"");
                case '\\' -> sb.append("\\\\");
                default -> sb.append(c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
            }
        }
        return sb.append('"').toString();
    }
}
