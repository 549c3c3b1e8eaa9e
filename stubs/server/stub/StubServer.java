/*
 * Stand-in for the app's own backend, which cannot be had here: a small working server over HTTPS
 * on a loopback port. Its data lives in memory (Store, seeded from stubs/data.json) and every
 * answer is computed from that data and the request, in the JSON dialect the client speaks (Json).
 * It checks sign-in and bearer tokens as the backend does; each area of the app adds its
 * endpoints in a class of its own beside this one.
 */
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer {

    /** Answers one request; the store is locked while it runs. */
    public interface Handler {
        Response handle(Request request) throws Exception;
    }

    public static final class Request {
        public final String method;
        /** The path segments after /api/, decoded; "*" segments of the route are in params. */
        public final List<String> path;
        public final List<String> params = new ArrayList<>();
        public final Map<String, String> query;
        public final String body;
        private final String rawQuery;

        Request(String method, List<String> path, String rawQuery, String body) {
            this.method = method;
            this.path = path;
            this.rawQuery = rawQuery;
            this.query = parse(rawQuery);
            this.body = body;
        }

        /** The body as the client's JSON graph (maps and lists). */
        public Object json() throws IOException {
            return Json.read(body);
        }

        public Map<String, String> form() {
            return parse(body);
        }

        public String param(int index) {
            return params.get(index);
        }

        /** Every value of a query parameter that may repeat, such as ids=1&ids=2. */
        public List<String> values(String name) {
            List<String> values = new ArrayList<>();
            for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&"))
                if (pair.startsWith(name + "="))
                    values.add(URLDecoder.decode(pair.substring(name.length() + 1), StandardCharsets.UTF_8));
            return values;
        }
    }

    public static final class Response {
        final int status;
        final String body;

        private Response(int status, String body) {
            this.status = status;
            this.body = body;
        }

        /** 200 with the graph in the client's dialect; null gives an empty 204. */
        public static Response json(Object graph) throws IOException {
            return graph == null ? new Response(204, "") : new Response(200, Json.write(graph));
        }

        public static Response text(String text) {
            return new Response(200, text);
        }

        /** 400 with one error the app shows by its key (a string resource name). */
        public static Response error(String key, String message) throws IOException {
            return new Response(400, Json.MAPPER.writeValueAsString(
                    List.of(Map.of("key", key, "message", message))));
        }

        public static Response status(int status) {
            return new Response(status, "");
        }
    }

    /** Ends a request with a 400 that names the error by a key the app has a string for. */
    public static final class BadRequest extends Exception {
        final String key;

        public BadRequest(String key, String message) {
            super(message);
            this.key = key;
        }
    }

    private static final class Route {
        final String method;
        final String[] pattern;
        final Handler handler;

        Route(String method, String pattern, Handler handler) {
            this.method = method;
            this.pattern = pattern.split("/");
            this.handler = handler;
        }

        int wildcards() {
            int count = 0;
            for (String segment : pattern)
                count += segment.equals("*") ? 1 : 0;
            return count;
        }

        boolean matches(Request request) {
            if (!method.equals(request.method) || pattern.length != request.path.size())
                return false;
            request.params.clear();
            for (int i = 0; i < pattern.length; i++) {
                if (pattern[i].equals("*"))
                    request.params.add(request.path.get(i));
                else if (!pattern[i].equals(request.path.get(i)))
                    return false;
            }
            return true;
        }
    }

    /** The explicit-properties profiles the backend knows (epconstantskey). */
    static final List<String> PROFILES = List.of("empty", "epcustomfieldvaluesstockwithitemobjectdescriptions",
            "epcustomlistoptionwithreferenceanddescriptions", "epitemobjectddl", "epstockforcheckout",
            "epstockforcollectcheckoutslis", "epstockforcollectingemptypackages", "epstockforpackaginghandling",
            "epstocklocationinfoforquantityandlocation");

    public final Store store;
    private final List<Route> routes = new ArrayList<>();
    private final Map<String, Long> accessTokens = new HashMap<>();
    private final Map<String, String> refreshTokens = new HashMap<>();
    private long accessTokenLifetime = 3600000L;
    private HttpsServer server;
    private ExecutorService executor;

    public StubServer(File seed) throws IOException {
        store = new Store(seed);
        route("GET", "settings", r -> Response.json(first(store.all("GlobalSettings"))));
        route("GET", "general/code/*", r -> !PROFILES.contains(r.query.get("epconstantskey"))
                ? Response.error("Invalid", "Unknown epconstantskey.") : Response.json(byCode(r.param(0))));
        route("GET", "*/combobox", this::combobox);
        route("DELETE", "token", r -> {
            refreshTokens.remove(r.query.get("rt"));
            return Response.status(204);
        });
        new CheckoutApi(this);
        new CheckinApi(this);
        new ConsultationApi(this);
        new MaintenanceApi(this);
    }

    /** Adds an endpoint: pattern is the path after /api/, "*" standing for any one segment. */
    public void route(String method, String pattern, Handler handler) {
        routes.add(new Route(method, pattern, handler));
    }

    /** Starts on a free loopback port with the key pair named by the stub.keystore property. */
    public StubServer start() throws Exception {
        char[] password = System.getProperty("stub.password", "changeit").toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("stub.keystore", "target/https/localhost.p12"))) {
            keys.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keyManagers.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", this::exchange);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** What the app's server preference is set to. */
    public String url() {
        return "https://localhost:" + server.getAddress().getPort();
    }

    public synchronized Map<String, Object> find(String type, int id) {
        return store.find(type, id);
    }

    /** The last stored entity of that type, the newest one. */
    public synchronized Map<String, Object> last(String type) {
        List<Map<String, Object>> all = store.all(type);
        return all.isEmpty() ? null : all.get(all.size() - 1);
    }

    public synchronized boolean isRefreshTokenValid(String refreshToken) {
        return refreshTokens.containsKey(refreshToken);
    }

    /** Every access token issued so far is expired from now on. */
    public synchronized void expireAccessTokens() {
        accessTokens.replaceAll((token, expiry) -> 0L);
    }

    /** Access tokens issued from now on are refused, as for calls the user may not make. */
    public synchronized void refuseNewAccessTokens() {
        accessTokenLifetime = -1;
    }

    private void exchange(HttpExchange exchange) throws IOException {
        Response response;
        try {
            String raw = exchange.getRequestURI().getRawPath();
            List<String> path = new ArrayList<>();
            for (String segment : raw.replaceFirst("^/api/?", "").split("/"))
                path.add(URLDecoder.decode(segment, StandardCharsets.UTF_8));
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Request request = new Request(exchange.getRequestMethod(), path,
                    exchange.getRequestURI().getRawQuery(), body);
            synchronized (this) {
                response = answer(request, exchange.getRequestHeaders().getFirst("Authorization"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            response = Response.status(500);
        }
        byte[] bytes = response.body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(response.status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Response answer(Request request, String authorization) throws Exception {
        if (request.method.equals("POST") && request.path.equals(List.of("token")))
            return token(request.query.get("grant_type"), request.form());
        String token = authorization == null ? null : authorization.replaceFirst("(?i)^bearer ", "");
        Long expiry = token == null ? null : accessTokens.get(token);
        if (expiry == null || expiry < System.currentTimeMillis())
            return Response.status(401);
        // The most specific route wins: stock/search before stock/*.
        Route best = null;
        for (Route route : routes)
            if (route.matches(request) && (best == null || route.wildcards() < best.wildcards()))
                best = route;
        if (best == null)
            return Response.status(404);
        best.matches(request);
        try {
            return best.handler.handle(request);
        } catch (BadRequest e) {
            return Response.error(e.key, e.getMessage());
        }
    }

    private Response token(String grantType, Map<String, String> form) throws IOException {
        String username = form.get("username");
        boolean granted = false;
        if ("password".equals(grantType)) {
            for (Map<String, Object> account : store.accounts)
                granted |= account.get("username").equals(username)
                        && account.get("password").equals(form.get("password"))
                        && account.get("organisation").equals(form.get("organisation"))
                        && account.get("database").equals(form.get("database"))
                        && form.get("clientname") != null;
        } else if ("refreshtoken".equals(grantType)) {
            String refreshToken = form.get("refreshtoken");
            granted = username != null && username.equals(refreshTokens.get(refreshToken));
            refreshTokens.remove(refreshToken);
        }
        if (!granted)
            return Response.error("InvalidGrant", "The user name, password, organisation or database is wrong.");
        String access = UUID.randomUUID().toString();
        String refresh = UUID.randomUUID().toString();
        accessTokens.put(access, System.currentTimeMillis() + accessTokenLifetime);
        refreshTokens.put(refresh, username);
        Map<String, String> tokens = new LinkedHashMap<>();
        tokens.put("AccessToken", access);
        tokens.put("RefreshToken", refresh);
        return Response.text(Json.MAPPER.writeValueAsString(tokens));
    }

    /** The stock with that lot or serial number, else the employee with that code. */
    private Map<String, Object> byCode(String code) {
        for (Map<String, Object> stock : store.all("Stock"))
            if (code.equals(stock.get("lotNumber")) || code.equals(stock.get("serialNumber")))
                return stock;
        for (Map<String, Object> employee : store.all("Employee"))
            if (code.equals(employee.get("code")))
                return employee;
        return null;
    }

    /** The entities of the controller's type; locations as trees from their roots. */
    private Response combobox(Request request) throws IOException {
        String type = store.typeOfController(request.param(0));
        if (type == null)
            return Response.status(404);
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, Object> entity : store.all(type))
            if (!type.equals("Location") || entity.get("parent") == null)
                items.add(entity);
        return Response.json(items);
    }

    static <T> T first(List<T> list) {
        return list == null || list.isEmpty() ? null : list.get(0);
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> map(Object value) {
        return (Map<String, Object>) value;
    }

    /** The list under that key, made empty when there is none yet. */
    @SuppressWarnings("unchecked")
    static List<Object> list(Map<String, Object> entity, String key) {
        return (List<Object>) entity.computeIfAbsent(key, k -> new ArrayList<>());
    }

    static double num(Object value) {
        return value == null ? 0 : value instanceof Number ? ((Number) value).doubleValue() : Double.parseDouble(value.toString());
    }

    private static Map<String, String> parse(String encoded) {
        Map<String, String> values = new LinkedHashMap<>();
        if (encoded != null && !encoded.isEmpty())
            for (String pair : encoded.split("&")) {
                String[] parts = Arrays.copyOf(pair.split("=", 2), 2);
                values.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                        parts[1] == null ? "" : URLDecoder.decode(parts[1], StandardCharsets.UTF_8));
            }
        return values;
    }
}
