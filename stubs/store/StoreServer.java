// Stand-in for the store's servers, which can't be had here: the store API (api.store.example,
// AmberHttp.STORE_ADDRESS) and the download host (download.store.example: effect zips, pictures,
// album pictures). A small HTTP server on 127.0.0.1 that computes every answer from the request
// and its data folder (stubs/store-data). While it runs it is the JVM's HTTP proxy
// (http.proxyHost/http.proxyPort), so the addresses that the code, the resources and its own
// answers name reach it as they are; the store address and the effect zip address are given as
// http with -Dstore.address and -Dstore.zip.address (README).
package store;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * Serves the app's store requests from a data folder. The constructor reads catalogue.json, keys
 * each effect folder and each live wallpaper picture by the MD5 of its file, starts the server and
 * then sets the proxy properties, so start must run before any request and stop puts both back.
 * Each request goes to handle, which chooses by path alone: JSON lists built from the catalogue
 * through page and entity, a zip put together from the two hash maps, or a picture file sent whole
 * or by byte range. The catalogue and both maps are filled only in the constructor, so the handler
 * threads only read them.
 */
public class StoreServer {

    /** Page size when a request gives none (AmberApiUtils.SINGLE_PAGE_NUMBER). */
    private static final int PAGE = 24;
    /** A picked colour matches a wallpaper colour nearer than this in RGB. */
    private static final double COLOR_DISTANCE = 100;
    /**
     * Base of every picture URL in the answers; since this server is the HTTP proxy, the app's
     * requests for these URLs come back to handle and match PICTURE.
     */
    private static final String PICTURES = "http://download.store.example/picture/";
    /** Size of the live wallpapers' preview pictures in the list. */
    private static final String LWP_PREVIEW_SIZE = "470x827";

    /**
     * Group 1 is the picked colour: exactly six hex digits, with an optional leading #.
     */
    private static final Pattern COLOR_LIST = Pattern.compile("/1/color/#?([0-9a-fA-F]{6})/list");
    /**
     * A single path segment; byCategory reads it as a category title or as featured, in any case.
     */
    private static final Pattern CATEGORY_LIST = Pattern.compile("/1/([^/]+)/list");
    /**
     * Group 1 is the picture name; the size segment is only checked for its form, so every size
     * and full give the same file.
     */
    private static final Pattern PICTURE = Pattern.compile("/picture/(?:\\d+x\\d+|full)/(\\w+)\\.jpg");
    /**
     * As PICTURE, but the file comes from the album folder and full is not accepted.
     */
    private static final Pattern ALBUM = Pattern.compile("/album/\\d+x\\d+/(\\w+)\\.jpg");
    /**
     * Only one range, start-end or start-, matches; a suffix range such as bytes=-500, or several
     * ranges, do not, and file answers 416.
     */
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");

    private final File dir;
    /**
     * Its wallpapers array (id, category, featured, colors, tags) and its live array (id, picture,
     * config) feed every JSON answer.
     */
    private final JsonObject catalogue;
    /** Effect hash (MD5 of its .p file) to its folder. */
    private final Map<String, File> effects = new HashMap<>();
    /** Live wallpaper background hash (MD5 of the picture) to the picture. */
    private final Map<String, File> backgrounds = new HashMap<>();
    /**
     * The threads are daemons, so a running server does not keep the JVM from exiting.
     */
    private final ExecutorService executor;
    private final HttpServer server;
    /**
     * The proxy settings as they were before start, null where unset; stop writes them back.
     */
    private final String previousProxyHost;
    private final String previousProxyPort;

    private StoreServer(File dir) throws IOException {
        this.dir = dir;
        // A missing or malformed catalogue makes start throw before the server starts or the proxy
        // is set.
        try (Reader reader = new InputStreamReader(Files.newInputStream(new File(dir, "catalogue.json").toPath()), "UTF-8")) {
            catalogue = new JsonParser().parse(reader).getAsJsonObject();
        }
        File[] effectDirs = new File(dir, "effects").listFiles();
        if (effectDirs != null) {
            for (File effectDir : effectDirs) {
                // The key is the MD5 of the .p file named after its folder, e.g.
                // effects/glow/glow.p; a folder without that file makes md5 throw and start fail.
                effects.put(md5(new File(effectDir, effectDir.getName() + ".p")), effectDir);
            }
        }
        for (JsonElement live : catalogue.getAsJsonArray("live")) {
            // Every live wallpaper's picture must exist in pictures/ for the same reason; its hash
            // is what zip later accepts as img.
            File picture = picture(live.getAsJsonObject().get("picture").getAsString());
            backgrounds.put(md5(picture), picture);
        }
        executor = Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "store-server");
            thread.setDaemon(true);
            return thread;
        });
        // Port 0 lets the system pick a free port, read back by getPort.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.setExecutor(executor);
        server.start();
        previousProxyHost = System.getProperty("http.proxyHost");
        previousProxyPort = System.getProperty("http.proxyPort");
        // Set only once the server runs, so getPort gives the bound port.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(getPort()));
    }

    /**
     * Starts serving the data folder on a free port of 127.0.0.1 and makes itself the HTTP proxy.
     */
    public static StoreServer start(File dir) throws IOException {
        return new StoreServer(dir);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /**
     * Stops serving and gives back the proxy settings it found.
     */
    public void stop() {
        restore("http.proxyHost", previousProxyHost);
        restore("http.proxyPort", previousProxyPort);
        // With a delay of 0 the server does not wait for exchanges in progress; shutdownNow then
        // interrupts the handler threads.
        server.stop(0);
        executor.shutdownNow();
    }

    private static void restore(String key, String value) {
        // An unset property is cleared, because System.setProperty throws on a null value.
        if (value == null) {
            System.clearProperty(key);
        } else {
            System.setProperty(key, value);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            // The host is not looked at, so store API requests and download requests that reach
            // the server through the proxy are told apart by their path alone.
            String path = exchange.getRequestURI().getPath();
            // The raw query is split on & before decoding, so an encoded %26 inside a value stays
            // part of it.
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            Matcher m;
            if (path.equals("/1/category/index")) {
                json(exchange, categoryIndex(query));
            } else if (path.equals("/1/picture/getPgcList")) {
                json(exchange, pgcList(query));
            } else if (path.equals("/1/picture/downloadPicture")) {
                zip(exchange, query);
            } else if ((m = COLOR_LIST.matcher(path)).matches()) {
                json(exchange, list(byColor(m.group(1)), query));
            } else if ((m = CATEGORY_LIST.matcher(path)).matches()) {
                json(exchange, list(byCategory(m.group(1)), query));
            } else if ((m = PICTURE.matcher(path)).matches()) {
                file(exchange, picture(m.group(1)));
            } else if ((m = ALBUM.matcher(path)).matches()) {
                file(exchange, new File(dir, "album/" + m.group(1) + ".jpg"));
            } else {
                // A length of -1 sends the status with no body.
                exchange.sendResponseHeaders(404, -1);
            }
        } catch (IOException e) {
            // The client went away, e.g. after reading only the headers.
        } finally {
            // Runs after every branch, a 404 and a failed write included, so each exchange is
            // ended.
            exchange.close();
        }
    }

    /** {"data":{"result":{"<category>":[entity, …]}}}, categories in catalogue order, paged. */
    private JsonObject categoryIndex(Map<String, String> query) {
        // LinkedHashMap keeps the categories in the order of each one's first wallpaper in the
        // catalogue, which is the order page sees.
        Map<String, JsonArray> categories = new LinkedHashMap<>();
        for (JsonElement element : catalogue.getAsJsonArray("wallpapers")) {
            JsonObject wallpaper = element.getAsJsonObject();
            String category = wallpaper.get("category").getAsString();
            if (!categories.containsKey(category)) {
                categories.put(category, new JsonArray());
            }
            // Each category lists all its wallpapers; only the categories are paged.
            categories.get(category).add(entity(wallpaper, query));
        }
        JsonObject result = new JsonObject();
        // E.g. o=1&p=2 over categories A, B, C and D gives B and C.
        for (String category : page(new ArrayList<>(categories.keySet()), query)) {
            result.add(category, categories.get(category));
        }
        JsonObject data = new JsonObject();
        data.add("result", result);
        return data("data", data);
    }

    /** {"data":[entity, …]}, paged. */
    private JsonObject list(List<JsonObject> wallpapers, Map<String, String> query) {
        JsonArray data = new JsonArray();
        for (JsonObject wallpaper : page(wallpapers, query)) {
            data.add(entity(wallpaper, query));
        }
        return data("data", data);
    }

    /** "featured" or a category title, in any case. */
    private List<JsonObject> byCategory(String category) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : catalogue.getAsJsonArray("wallpapers")) {
            JsonObject wallpaper = element.getAsJsonObject();
            // For featured the flag decides; for any other name the wallpaper's category must
            // equal it, ignoring case.
            if (category.equalsIgnoreCase("featured") ? wallpaper.get("featured").getAsBoolean()
                    : category.equalsIgnoreCase(wallpaper.get("category").getAsString())) {
                found.add(wallpaper);
            }
        }
        return found;
    }

    /** The wallpapers with a colour near the picked one. */
    private List<JsonObject> byColor(String hex) {
        // Read as 24-bit RGB: ff8000 gives red 255, green 128, blue 0.
        int picked = Integer.parseInt(hex, 16);
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : catalogue.getAsJsonArray("wallpapers")) {
            JsonObject wallpaper = element.getAsJsonObject();
            for (JsonElement color : wallpaper.getAsJsonArray("colors")) {
                int c = Integer.parseInt(color.getAsString(), 16);
                // Euclidean distance over the three 0 to 255 channels; e.g. ff0000 against c80000
                // is 55, a match, and against 00ff00 about 361, none. Red needs no mask, as both
                // values fit in 24 bits.
                double distance = Math.sqrt(square((c >> 16) - (picked >> 16)) + square((c >> 8 & 0xff) - (picked >> 8 & 0xff))
                        + square((c & 0xff) - (picked & 0xff)));
                if (distance < COLOR_DISTANCE) {
                    found.add(wallpaper);
                    // Stops at the first close colour, so a wallpaper is added at most once.
                    break;
                }
            }
        }
        return found;
    }

    private static int square(int x) {
        return x * x;
    }

    /** A wallpaper as the app reads it: preview URLs for the sizes asked in "w". */
    private JsonObject entity(JsonObject wallpaper, Map<String, String> query) {
        String id = wallpaper.get("id").getAsString();
        JsonObject previews = new JsonObject();
        // w is a comma-separated list of sizes: w=252x252,470x827 gives two preview URLs keyed by
        // size, and without w there is one 252x252 preview.
        String sizes = query.containsKey("w") ? query.get("w") : "252x252";
        for (String size : sizes.split(",")) {
            previews.addProperty(size, PICTURES + size + "/" + id + ".jpg");
        }
        JsonObject entity = new JsonObject();
        entity.addProperty("id", id);
        // The tags are passed on as the catalogue holds them.
        entity.add("tags", wallpaper.get("tags"));
        entity.add("preview_image_url", previews);
        // Uses full, which PICTURE also accepts, so it serves the same file as the previews.
        entity.addProperty("promotion_image_url", PICTURES + "full/" + id + ".jpg");
        return entity;
    }

    /** {"data":[{id, preview_image_url, extra:{config}}]}, paged; the background's hash, size and placement computed. */
    private JsonObject pgcList(Map<String, String> query) throws IOException {
        List<JsonObject> lives = new ArrayList<>();
        for (JsonElement element : catalogue.getAsJsonArray("live")) {
            lives.add(element.getAsJsonObject());
        }
        JsonArray data = new JsonArray();
        for (JsonObject live : page(lives, query)) {
            String name = live.get("picture").getAsString();
            File picture = picture(name);
            // The picture is decoded only for its size; the placement spans the whole image at
            // scale 1, e.g. 1080x1920 gives right 1080, bottom 1920 and a centre of 540, 960.
            BufferedImage image = ImageIO.read(picture);
            JsonObject placement = new JsonObject();
            placement.addProperty("left", 0);
            placement.addProperty("top", 0);
            placement.addProperty("right", image.getWidth());
            placement.addProperty("bottom", image.getHeight());
            placement.addProperty("centerX", image.getWidth() / 2f);
            placement.addProperty("centerY", image.getHeight() / 2f);
            placement.addProperty("scale", 1f);
            // deepCopy keeps the added keys out of the shared catalogue, so every request starts
            // from the same config.
            JsonObject config = live.getAsJsonObject("config").deepCopy();
            // The same hash the constructor put in backgrounds, so the app can fetch this picture
            // from zip with img set to it.
            config.addProperty("imgHashCode", md5(picture));
            config.addProperty("imgOriginalWidth", image.getWidth());
            config.addProperty("imgOriginalHeight", image.getHeight());
            config.add("pictureConfig", placement);
            JsonObject bean = new JsonObject();
            bean.add("id", live.get("id"));
            // Built from the picture name, not the id, so PICTURE serves pictures/<name>.jpg.
            bean.addProperty("preview_image_url", PICTURES + LWP_PREVIEW_SIZE + "/" + name + ".jpg");
            bean.add("extra", data("config", config));
            data.add(bean);
        }
        return data("data", data);
    }

    /**
     * A zip of ef/<hash>/<hash>.p with its images for each hash in "ef", and the background picture
     * "img" (a live wallpaper's imgHashCode) as <img> at the root. An unknown hash is not found.
     */
    private void zip(HttpExchange exchange, Map<String, String> query) throws IOException {
        // A missing parameter counts as empty; a request with neither gives a zip with no entries.
        String ef = query.containsKey("ef") ? query.get("ef") : "";
        String img = query.containsKey("img") ? query.get("img") : "";
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (String hash : ef.split(",")) {
                // Skips the empty pieces split gives, e.g. for ef=a,,b.
                if (hash.isEmpty()) {
                    continue;
                }
                File effectDir = effects.get(hash);
                if (effectDir == null) {
                    // An unknown hash ends the answer with 404 even after other effects were
                    // written; the zip built so far is dropped.
                    exchange.sendResponseHeaders(404, -1);
                    return;
                }
                for (File file : effectDir.listFiles()) {
                    // The .p file is renamed to the hash, e.g. glow.p under hash h becomes
                    // ef/h/h.p; other files keep their names.
                    String name = file.getName().endsWith(".p") ? hash + ".p" : file.getName();
                    put(zip, "ef/" + hash + "/" + name, file);
                }
            }
            if (!img.isEmpty()) {
                if (!backgrounds.containsKey(img)) {
                    exchange.sendResponseHeaders(404, -1);
                    return;
                }
                // The entry is named by the hash alone, at the root, with no extension.
                put(zip, img, backgrounds.get(img));
            }
        }
        // Sent only after the try block has closed the zip stream, which finishes the archive;
        // built in memory, its full length is known for the header.
        send(exchange, 200, "application/zip", bytes.toByteArray());
    }

    private static void put(ZipOutputStream zip, String name, File file) throws IOException {
        zip.putNextEntry(new ZipEntry(name));
        // The whole file is read into memory.
        zip.write(Files.readAllBytes(file.toPath()));
        zip.closeEntry();
    }

    /** The whole file with its length, or the asked byte range with 206. */
    private void file(HttpExchange exchange, File file) throws IOException {
        // A missing file or a folder is not found.
        if (!file.isFile()) {
            exchange.sendResponseHeaders(404, -1);
            return;
        }
        byte[] bytes = Files.readAllBytes(file.toPath());
        String range = exchange.getRequestHeaders().getFirst("Range");
        // Advertised on whole and partial answers alike.
        exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        if (range == null) {
            send(exchange, 200, "image/jpeg", bytes);
            return;
        }
        Matcher m = RANGE.matcher(range);
        int start = m.matches() ? Integer.parseInt(m.group(1)) : -1;
        // E.g. on a 1000-byte file bytes=100- gives 100 to 999, bytes=100-5000 is cut to 100 to
        // 999, and bytes=900-800 or a header that does not match gives 416.
        int end = m.matches() && !m.group(2).isEmpty() ? Math.min(Integer.parseInt(m.group(2)), bytes.length - 1) : bytes.length - 1;
        if (start < 0 || start > end) {
            exchange.getResponseHeaders().set("Content-Range", "bytes */" + bytes.length);
            exchange.sendResponseHeaders(416, -1);
            return;
        }
        exchange.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + bytes.length);
        exchange.getResponseHeaders().set("Content-Type", "image/jpeg");
        // Both ends count: 100 to 999 sends 900 bytes.
        exchange.sendResponseHeaders(206, end - start + 1);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes, start, end - start + 1);
        }
    }

    private File picture(String name) {
        return new File(dir, "pictures/" + name + ".jpg");
    }

    /** Items o (offset) to o + p (count) of a list. */
    private static <T> List<T> page(List<T> items, Map<String, String> query) {
        // E.g. o=20&p=10 over 24 items gives items 20 to 23; values below zero count as zero, and
        // an offset past the end gives an empty list.
        int offset = query.containsKey("o") ? Integer.parseInt(query.get("o")) : 0;
        int count = query.containsKey("p") ? Integer.parseInt(query.get("p")) : PAGE;
        int from = Math.min(Math.max(offset, 0), items.size());
        // subList gives a view of items, not a copy.
        return items.subList(from, Math.min(items.size(), from + Math.max(count, 0)));
    }

    private static JsonObject data(String key, JsonElement value) {
        JsonObject object = new JsonObject();
        object.add(key, value);
        return object;
    }

    private static void json(HttpExchange exchange, JsonObject answer) throws IOException {
        send(exchange, 200, "application/json; charset=utf-8", new Gson().toJson(answer).getBytes("UTF-8"));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        // A zero-length body is sent as -1, since for HttpExchange a length of 0 means a chunked
        // body.
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> query(String raw) throws UnsupportedEncodingException {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                // Drops pairs with no = or an empty name; a repeated name keeps its last value.
                if (eq > 0) {
                    query.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return query;
    }

    private static String md5(File file) throws IOException {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(Files.readAllBytes(file.toPath()));
            // BigInteger with signum 1 reads the digest as unsigned, and %032x pads it with
            // leading zeros to 32 hex digits.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }
}
