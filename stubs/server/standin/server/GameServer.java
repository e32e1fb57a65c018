package standin.server;

import com.ixritec.getdoll.config.ApiConfig;
import com.ixritec.getdoll.config.Constans;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * Stand-in for the game's HTTP server (not the real service): one in-process server on loopback that answers the
 * paths of HttpApi with the envelope the app reads ({@code success}, {@code errorCode}, {@code errorInfo},
 * {@code data}). It checks the request signature the way ApiConfig makes it, keeps a small in-memory state
 * ({@link State}) and serves lists from the JSON files under stubs/server/data.
 */
public final class GameServer {

    /** One request: its path and its query and form parameters. */
    public static final class Request {
        public final String path;
        public final Map<String, String> params;
        /** The files of a multipart request, by part name. */
        public final Map<String, List<byte[]>> files = new HashMap<>();

        Request(String path, Map<String, String> params) {
            this.path = path;
            this.params = params;
        }

        public String get(String key) {
            String v = params.get(key);
            return v == null ? "" : v;
        }

        public int getInt(String key, int fallback) {
            try {
                return Integer.parseInt(get(key));
            } catch (NumberFormatException e) {
                return fallback;
            }
        }
    }

    /** Answers one path. */
    public interface Route {
        String answer(Request request) throws JSONException;
    }

    /** Answers one path of a signed-in user: the request and the account of its token. */
    interface AccountRoute {
        String answer(Request request, State.Account account) throws JSONException;
    }

    /** The errorCode of a token that belongs to no account. */
    private static final String TOKEN_OVERDUE = "00009";

    /** A route of a signed-in user, run holding the state's lock; "00009" for a token of no account. */
    static Route signedIn(State state, AccountRoute route) {
        return signedIn(state, true, route);
    }

    /** A route of a signed-in user, run holding the state's lock or not; "00009" for a token of no account. */
    static Route signedIn(State state, boolean locked, AccountRoute route) {
        return request -> {
            State.Account account = state.accountByToken(request.get("token"));
            if (account == null) {
                return fail(TOKEN_OVERDUE, "please log in again");
            }
            if (!locked) {
                return route.answer(request, account);
            }
            synchronized (state) {
                return route.answer(request, account);
            }
        };
    }

    /** The page pageNum (from 1) of pageSize items (defaultSize when the request names none) of a list. */
    static JSONArray pageOf(JSONArray all, Request r, int defaultSize) throws JSONException {
        int size = Math.max(r.getInt("pageSize", defaultSize), 1);
        int from = (Math.max(r.getInt("pageNum", 1), 1) - 1) * size;
        JSONArray out = new JSONArray();
        for (int i = from; i < all.length() && i < from + size; i++) {
            out.put(all.get(i));
        }
        return out;
    }

    private static GameServer sInstance;

    private final HttpServer mServer;
    private final Map<String, Route> mRoutes = new HashMap<>();
    /** The paths whose route answers an HTML page instead of JSON. */
    private final java.util.Set<String> mPages = ConcurrentHashMap.newKeySet();
    private final State mState = new State();
    /** Uploaded objects, served back under files/. */
    private final Map<String, byte[]> mFiles = new ConcurrentHashMap<>();

    private GameServer() throws IOException {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/", this::handle);
        mServer.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-http");
            t.setDaemon(true);
            return t;
        }));
        Routes.register(this, mState);
        UploadRoutes.register(this, mState);
        UserRoutes.register(this, mState);
        WebRoutes.register(this, mState);
        MineRoutes.register(this, mState);
        MomentsRoutes.register(this, mState);
        HomeRoutes.register(this, mState);
        RechargeRoutes.register(this, mState);
        DollRoutes.register(this, mState);
        EggRoutes.register(this, mState);
        RoomRoutes.register(this);
        PushCoinRoutes.register(this, mState);
        ArcadeRoutes.register(this, mState);
        AccountRoutes.register(this, mState);
        TicketRoutes.register(this, mState);
        GameRecordRoutes.register(this, mState);
        mServer.start();
    }

    /** The one server of this process, started on first use. */
    public static synchronized GameServer get() {
        if (sInstance == null) {
            try {
                sInstance = new GameServer();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return sInstance;
    }

    public State state() {
        return mState;
    }

    /** http://127.0.0.1:port/ */
    public String baseUrl() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort() + "/";
    }

    public void route(String path, Route route) {
        mRoutes.put(path, route);
    }

    /** Like route, but the answer is an HTML page (served as text/html). */
    public void page(String path, Route route) {
        mRoutes.put(path, route);
        mPages.add(path);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("^/+", "");
        Map<String, String> params = new LinkedHashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8), params);
        }
        if (path.startsWith(Constans.BUCKET_NAME + "/")) {
            ossObject(exchange, path.substring(Constans.BUCKET_NAME.length() + 1), body);
            return;
        }
        if (path.startsWith(FILES) && mFiles.containsKey(path.substring(FILES.length()))) {
            byte[] file = mFiles.get(path.substring(FILES.length()));
            exchange.sendResponseHeaders(200, file.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(file);
            }
            return;
        }
        Request request = new Request(path, params);
        if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), request);
        }
        String answer;
        try {
            Route route = mRoutes.get(path);
            if (route == null) {
                answer = fail("00404", "no such path: " + path);
            } else if (params.containsKey(ApiConfig.PARAM_AUTH) && !signatureOk(params)) {
                answer = fail("00002", "signature check failed");
            } else {
                answer = route.answer(request);
            }
        } catch (JSONException | RuntimeException e) {
            answer = fail("00001", "server error: " + e);
        }
        byte[] out = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", (mPages.contains(path) ? "text/html" : "application/json") + "; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static final String FILES = "files/";

    /**
     * The stand-in's OSS endpoint (StandIns points Constans.OSS_ENDPOINT here; the SDK names the bucket in the path):
     * PUT keeps an object (served under files/ too), HEAD tells whether one is kept, GET serves it. A PUT with a
     * callback (x-oss-callback: base64 JSON with callbackUrl) is answered by this server's route of that address,
     * as OSS calls the app's server back.
     */
    private void ossObject(HttpExchange exchange, String key, byte[] body) throws IOException {
        String method = exchange.getRequestMethod();
        byte[] out = new byte[0];
        int code = 200;
        if ("PUT".equals(method)) {
            mFiles.put(key, body);
            String callback = exchange.getRequestHeaders().getFirst("x-oss-callback");
            if (callback != null) {
                out = ossCallback(new String(java.util.Base64.getDecoder().decode(callback), StandardCharsets.UTF_8))
                        .getBytes(StandardCharsets.UTF_8);
            }
        } else if (!mFiles.containsKey(key)) {
            code = 404;
        } else if ("GET".equals(method)) {
            out = mFiles.get(key);
        }
        exchange.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    /** The answer of this server's route of a callback's address (its path and query). */
    private String ossCallback(String callbackJson) {
        try {
            java.net.URI uri = java.net.URI.create(new JSONObject(callbackJson).getString("callbackUrl"));
            Map<String, String> params = new LinkedHashMap<>();
            parseForm(uri.getRawQuery(), params);
            String path = uri.getPath().replaceAll("^/+", "");
            Route route = mRoutes.get(path);
            return route == null ? fail("00404", "no such path: " + path) : route.answer(new Request(path, params));
        } catch (JSONException | RuntimeException e) {
            return fail("00001", "server error: " + e);
        }
    }

    /** Keeps an uploaded object and gives the address it is served at. */
    public String storeFile(String name, byte[] bytes) {
        mFiles.put(name, bytes);
        return baseUrl() + FILES + name;
    }

    public byte[] file(String name) {
        return mFiles.get(name);
    }

    /** Splits a multipart body: text parts become params, file parts go to request.files. */
    private static void parseMultipart(byte[] body, String boundary, Request request) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary)) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            String headers = part.substring(0, headerEnd);
            String content = part.substring(headerEnd + 4, Math.max(headerEnd + 4, part.length() - 2));
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            if (!name.find()) {
                continue;
            }
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (headers.contains("filename=")) {
                request.files.computeIfAbsent(name.group(1), k -> new ArrayList<>()).add(bytes);
            } else {
                request.params.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    /** The app signs with md5(the non-empty values in key order + the shared key). */
    static boolean signatureOk(Map<String, String> params) {
        TreeMap<String, String> sorted = new TreeMap<>(params);
        String auth = sorted.remove(ApiConfig.PARAM_AUTH);
        StringBuilder sb = new StringBuilder();
        for (String v : sorted.values()) {
            if (v != null && !v.isEmpty()) {
                sb.append(v);
            }
        }
        sb.append(ApiConfig.PARAM_KEY_VALUE);
        return md5(sb.toString()).equalsIgnoreCase(auth);
    }

    public static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }

    public static String ok(Object data) throws JSONException {
        JSONObject o = new JSONObject();
        o.put("success", true);
        o.put("errorCode", "0");
        o.put("errorInfo", "");
        o.put("data", data == null ? JSONObject.NULL : data);
        return o.toString();
    }

    public static String fail(String code, String info) {
        try {
            JSONObject o = new JSONObject();
            o.put("success", false);
            o.put("errorCode", code);
            o.put("errorInfo", info);
            return o.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A JSON file of stubs/server/data. */
    public static String data(String name) {
        try (InputStream in = GameServer.class.getClassLoader().getResourceAsStream("stubs/server/data/" + name)) {
            if (in == null) {
                throw new IllegalStateException("no data file " + name);
            }
            return new String(readAll(in), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A picture as PNG bytes. */
    static byte[] png(BufferedImage image) {
        try (ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            ImageIO.write(image, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The rooms of a JSON array file of stubs/server/data, by roomId. */
    static Map<Integer, JSONObject> roomsById(String name) throws JSONException {
        JSONArray rooms = dataArray(name);
        Map<Integer, JSONObject> out = new HashMap<>();
        for (int i = 0; i < rooms.length(); i++) {
            out.put(rooms.getJSONObject(i).getInt("roomId"), rooms.getJSONObject(i));
        }
        return out;
    }

    public static JSONArray dataArray(String name) throws JSONException {
        return new JSONArray(data(name));
    }

    public static JSONObject dataObject(String name) throws JSONException {
        return new JSONObject(data(name));
    }
}
