// Stand-in for the app's remote servers (its backend, the iTunes search, the last.fm search and
// pages): one small local HTTP/HTTPS server that computes every answer from the data file
// (stubs/server/backend.json, or the system property backend.data) and the request.
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class BackendServer {
    private static final String JSON = "application/json; charset=utf-8";
    private static final String STARTED = "standin.backend.started";
    /** Whole numbers read from the data file stay whole (Long); answers are written as they are. */
    private static final Gson GSON = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE)
            .serializeNulls().disableHtmlEscaping().create();
    private static Map<String, Object> data;

    record Resp(int code, String type, byte[] body) {
    }

    /** Starts both listeners once per JVM (the flag is a System property, shared by all class loaders). */
    @SuppressWarnings("unchecked")
    public static void start() {
        synchronized (System.class) {
            if (System.getProperty(STARTED) != null) {
                return;
            }
            try {
                data = (Map<String, Object>) GSON.fromJson(Files.readString(
                        Path.of(System.getProperty("backend.data", "stubs/server/backend.json"))), Object.class);
                char[] pw = System.getProperty("javax.net.ssl.trustStorePassword", "").toCharArray();
                KeyStore ks = KeyStore.getInstance("PKCS12");
                try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
                    ks.load(in, pw);
                }
                KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
                kmf.init(ks, pw);
                SSLContext ctx = SSLContext.getInstance("TLS", "SunJSSE");
                ctx.init(kmf.getKeyManagers(), null, null);
                InetAddress lo = InetAddress.getByName("127.0.0.1");
                serve(ctx.getServerSocketFactory().createServerSocket(443, 50, lo));
                serve(new ServerSocket(80, 50, lo));
                System.setProperty(STARTED, "true");
            } catch (Exception e) {
                throw new IllegalStateException("backend stand-in did not start", e);
            }
        }
    }

    private static void serve(ServerSocket server) {
        daemon(() -> {
            while (true) {
                try {
                    Socket s = server.accept();
                    daemon(() -> handle(s));
                } catch (IOException e) {
                    return;
                }
            }
        });
    }

    private static void daemon(Runnable r) {
        Thread t = new Thread(r, "backend-stand-in");
        t.setDaemon(true);
        t.start();
    }

    private static void handle(Socket s) {
        // Each connection serves exactly one request and is then closed. Headers other than Host
        // are read and dropped, and any request body is never read, whereas real HTTP/1.1 servers
        // keep connections open by default.
        try (s) {
            s.setSoTimeout(15000);
            InputStream in = new BufferedInputStream(s.getInputStream());
            String line = line(in);
            String host = "";
            for (String h; !(h = line(in)).isEmpty(); ) {
                if (h.regionMatches(true, 0, "host:", 0, 5)) {
                    host = h.substring(5).trim().replaceFirst(":\\d+$", "").toLowerCase(Locale.ROOT);
                }
            }
            // The method word is only checked for its form, so a GET, a POST or any other method
            // gets the same answer for the same host and target.
            Resp r = line.matches("[A-Z]+ \\S+ HTTP/\\d\\.\\d")
                    ? route(host, line.split(" ")[1]) : text(400, "bad request");
            OutputStream out = s.getOutputStream();
            out.write(("HTTP/1.1 " + r.code() + (r.code() == 200 ? " OK" : r.code() == 400 ? " Bad Request" : " Not Found")
                    + "\r\nContent-Type: " + r.type() + "\r\nContent-Length: " + r.body().length
                    + "\r\nConnection: close\r\n\r\n").getBytes(ISO_8859_1));
            out.write(r.body());
            out.flush();
        } catch (IOException e) {
            // the client went away
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    private static String line(InputStream in) throws IOException {
        StringBuilder b = new StringBuilder();
        for (int c; (c = in.read()) != '\n' && c >= 0; ) {
            if (c != '\r') {
                b.append((char) c);
            }
        }
        return b.toString();
    }

    private static Resp route(String host, String target) throws IOException {
        int qi = target.indexOf('?');
        String path = (qi < 0 ? target : target.substring(0, qi)).replaceAll("/+$", "");
        Map<String, String> q = new HashMap<>();
        for (String kv : (qi < 0 ? "" : target.substring(qi + 1)).split("&")) {
            int e = kv.indexOf('=');
            q.put(dec(e < 0 ? kv : kv.substring(0, e)), e < 0 ? "" : dec(kv.substring(e + 1)));
        }
        Integer off = num(q, "offset");
        Integer lim = num(q, "limit");
        List<Map<String, Object>> radios = list("radios");
        List<Map<String, Object>> songs = list("songs");
        switch (host) {
            case "backend.example":
                if (path.matches("/images/[^/]+\\.(png|jpg)")) {
                    return png(path.substring(8));
                }
                switch (path) {
                    case "/app/index.php/endpoint/categories/get":
                        return json(page(list("genres"), off, lim).stream()
                                .map(g -> m("id", str(g, "id"), "name", g.get("name"), "url_covercat", g.get("image"))).toList());
                    case "/radio/index.php/endpoint/radio/getall":
                        return json(page(radios.stream().filter(r -> str(r, "genre").equals(q.get("id"))).toList(), off, lim)
                                .stream().map(r -> m("radio", row(r))).toList());
                    case "/radio/index.php/endpoint/searchradio/getall":
                        return json(page(radios.stream().filter(r -> holds(str(r, "name"), q.get("title"))).toList(), off, lim)
                                .stream().map(BackendServer::row).toList());
                    case "/radio/index.php/endpoint/trend/all":
                        return json(page(radios.stream().filter(r -> r.get("trend") != null)
                                .sorted(Comparator.comparingLong(r -> (Long) r.get("trend"))).toList(), off, lim)
                                .stream().map(BackendServer::row).toList());
                    case "/app/index.php/endpoint/config/get":
                        return json(data.get("remote_config"));
                    case "/api/api.php":
                        return api(q, off, lim);
                    default:
                        break;
                }
                break;
            case "itunes.apple.com":
                if (path.equals("/search")) {
                    List<String> want = words(q.getOrDefault("term", ""));
                    // A song matches only when the words of its artist and title, in that order,
                    // equal the words of the term. With no limit, every hit is returned. The real
                    // iTunes Search API matches loosely and returns at most 50 results by default.
                    List<Object> hits = page(songs.stream().filter(sg -> sg.get("itunes_artwork") != null
                            && words(sg.get("artist") + " " + sg.get("title")).equals(want))
                            .map(sg -> (Object) m("artistName", sg.get("artist"), "trackName", sg.get("title"),
                                    "artworkUrl100", sg.get("itunes_artwork"))).toList(), 0, lim);
                    return json(m("resultCount", hits.size(), "results", hits));
                }
                break;
            case "ws.audioscrobbler.com":
                // No api_key is checked here, whereas the Last.fm API rejects a track.search call
                // that lacks a valid key.
                if (path.equals("/2.0") && "track.search".equals(q.get("method"))) {
                    List<Object> hits = page(songs.stream().filter(sg -> holds(sg.get("title") + " " + sg.get("artist"), q.get("track")))
                            .map(sg -> (Object) m("name", sg.get("title"), "artist", sg.get("artist"), "url", lastFmUrl(sg),
                                    "image", lastFmImages(str(sg, "lastfm_image")))).toList(), 0, lim);
                    // The answer holds only the track matches. It lacks the opensearch totals and
                    // query fields that Last.fm adds beside them.
                    return json(m("results", m("trackmatches", m("track", hits))));
                }
                break;
            case "www.last.fm":
                String[] p = path.startsWith("/music/") ? path.substring(7).split("/_/", -1) : new String[0];
                for (Map<String, Object> sg : songs) {
                    if (p.length == 2 && dec(p[0]).equalsIgnoreCase(str(sg, "artist")) && dec(p[1]).equalsIgnoreCase(str(sg, "title"))) {
                        String img = str(sg, "lastfm_image");
                        // The page holds only a title, a heading, the artist and, when an image is
                        // set, one preview link around it. The real Last.fm track page carries far
                        // more markup.
                        String html = "<!DOCTYPE html><html><head><title>" + esc(str(sg, "title")) + " - " + esc(str(sg, "artist"))
                                + "</title></head><body><h1>" + esc(str(sg, "title")) + "</h1><p>" + esc(str(sg, "artist")) + "</p>"
                                + (img == null ? "" : "<a class=\"js-video-preview-playlink video-preview-playlink\"><div class=\"video-preview\"><img src=\""
                                + esc(img) + "\"></div></a>") + "</body></html>";
                        return new Resp(200, "text/html; charset=utf-8", html.getBytes(UTF_8));
                    }
                }
                break;
            default:
                break;
        }
        return text(404, "not found");
    }

    private static Resp api(Map<String, String> q, Integer off, Integer lim) {
        switch (String.valueOf(q.get("method"))) {
            case "getRemoteConfigs":
                return envelope(List.of(data.get("ui_config")), null, null);
            case "getRadios":
                Integer genre = num(q, "genre_id");
                return envelope(list("radios").stream()
                        .filter(r -> genre == null || str(r, "genre").equals(genre.toString()))
                        .filter(r -> !"1".equals(q.get("is_feature")) || Boolean.TRUE.equals(r.get("featured")))
                        .filter(r -> holds(str(r, "name"), q.get("q")))
                        .map(r -> m("id", r.get("id"), "name", r.get("name"), "image", r.get("image"), "link_radio", r.get("stream")))
                        .toList(), off, lim);
            case "getThemes":
                Integer type = num(q, "app_type");
                return envelope(list("themes").stream().filter(t -> type == null || str(t, "app_type").equals(type.toString()))
                        .toList(), off, lim);
            default:
                return new Resp(404, JSON, GSON.toJson(m("code", 404, "msg", "unknown method")).getBytes(UTF_8));
        }
    }

    private static Resp envelope(List<?> all, Integer off, Integer lim) {
        int pages = lim == null ? 1 : (all.size() + lim - 1) / lim;
        return json(m("code", 200, "msg", "ok", "pages", pages, "total", all.size(), "data", page(all, off, lim)));
    }

    private static Map<String, Object> row(Map<String, Object> r) {
        return m("id", str(r, "id"), "name", r.get("name"), "image_url", r.get("image"), "radio_url", r.get("stream"));
    }

    private static String lastFmUrl(Map<String, Object> sg) {
        return "https://www.last.fm/music/" + URLEncoder.encode(str(sg, "artist"), UTF_8) + "/_/"
                + URLEncoder.encode(str(sg, "title"), UTF_8);
    }

    private static List<Object> lastFmImages(String img) {
        return img == null ? List.of() : List.of(m("#text", img.replaceFirst("\\.png$", "-s.png"), "size", "small"),
                m("#text", img, "size", "extralarge"));
    }

    /** A 96x96 PNG in one colour computed from the name. */
    private static Resp png(String name) throws IOException {
        BufferedImage im = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB(((name.hashCode() * 0x9E3779B9) >>> 16) / 65536f, 0.5f, 0.8f);
        for (int i = 0; i < 96 * 96; i++) {
            im.setRGB(i % 96, i / 96, rgb);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(im, "png", out);
        return new Resp(200, "image/png", out.toByteArray());
    }

    /** True when the text holds every whitespace-separated word (case-insensitive); no words hold always. */
    private static boolean holds(String text, String words) {
        String t = text.toLowerCase(Locale.ROOT);
        return words == null || Arrays.stream(words.toLowerCase(Locale.ROOT).trim().split("\\s+")).allMatch(t::contains);
    }

    private static List<String> words(String s) {
        return Arrays.stream(s.toLowerCase(Locale.ROOT).split("[-+\\s]+")).filter(w -> !w.isEmpty()).toList();
    }

    private static <T> List<T> page(List<T> all, Integer off, Integer lim) {
        int from = Math.min(off == null ? 0 : off, all.size());
        return all.subList(from, lim == null ? all.size() : Math.min(all.size(), from + lim));
    }

    /** A non-numeric (or negative, or zero-limit) value counts as absent. */
    private static Integer num(Map<String, String> q, String key) {
        try {
            int v = Integer.parseInt(q.get(key));
            return v < 0 || v == 0 && key.equals("limit") ? null : v;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Percent-decoding ('+' is a space); a '%' not followed by two hex digits stays as it is. */
    private static String dec(String s) {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '%' && i + 2 < s.length() && s.substring(i + 1, i + 3).matches("[0-9a-fA-F]{2}")) {
                b.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
                i += 2;
            } else {
                b.write(c == '+' ? ' ' : c);
            }
        }
        return b.toString(UTF_8);
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> list(String key) {
        return (List<Map<String, Object>>) data.get(key);
    }

    private static String str(Map<String, Object> m, String key) {
        Object v = m.get(key);
        return v == null ? null : v.toString();
    }

    private static Map<String, Object> m(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private static Resp text(int code, String body) {
        return new Resp(code, "text/plain; charset=utf-8", body.getBytes(UTF_8));
    }

    private static Resp json(Object o) {
        return new Resp(200, JSON, GSON.toJson(o).getBytes(UTF_8));
    }
}
