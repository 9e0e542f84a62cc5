/*
 * Stand-in for the company's servers that the app calls (none of them can be had): the manager
 * API (R.string.base_url, Retrofit and okhttputils), kfapp's customer-service API and file server,
 * the card server of com.lantafen, and the config, firmware and version files. Plain JDK HTTP on
 * 127.0.0.1; the app reaches it as its HTTP proxy (-Dhttp.proxyHost/-Dhttp.proxyPort), so every
 * request carries the absolute URL and is routed on host and path. Data: stubs/server/seed.json.
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URI;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class StubServer {
    private static HttpServer http;
    private static volatile Store store;

    private StubServer() {
    }

    /** Starts the server once per JVM and returns its port; later calls only return the port. */
    public static synchronized int start() {
        int port = Integer.getInteger("http.proxyPort", 18080);
        if (http != null || answers(port)) {
            return port;
        }
        try {
            store = new Store(Store.load());
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
            server.createContext("/", StubServer::handle);
            server.start();
            http = server;
            TlsServer.start();
        } catch (BindException e) {
            if (!answers(port)) {
                throw new IllegalStateException("port " + port + " is taken by another program", e);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return port;
    }

    /** The data of the server started in this class loader (null when another one serves). */
    public static Store store() {
        return store;
    }

    public static void main(String[] args) {
        int port = start();
        System.out.println("server stand-in on 127.0.0.1:" + port + " (use it as the HTTP proxy)");
    }

    /**
     * Logs in as the app does (POST login.do through the running server) and returns
     * {userId, accessToken}: for tests that drive a screen or the card library without the login
     * screen.
     */
    public static String[] login(String mobile, String password) {
        JsonObject reply = JsonParser.parseString(post("http://mobile.gasservice.example:8080/manager/controller/user/login.do",
                "mobile=" + enc(mobile) + "&password=" + enc(Store.md5(password)))).getAsJsonObject();
        JsonObject data = reply.getAsJsonObject("data");
        return new String[]{data.get("id").getAsString(), data.get("accessToken").getAsString()};
    }

    /** The last code the SMS gateway sent to this mobile number, or the captcha's for "captcha:" + mobile (null: none). */
    public static String outbox(String mobile) {
        JsonObject reply = JsonParser.parseString(post("http://stub.server/outbox", "mobile=" + enc(mobile))).getAsJsonObject();
        return reply.has("code") ? reply.get("code").getAsString() : null;
    }

    /** Back to the seed: every record is dropped; logins stay valid (for a test that needs the seeded state). */
    public static void reset() {
        post("http://stub.server/reset", "");
    }

    /** The failure reasons the card library reported for a customer (saveIcWriteErrorLog), oldest first. */
    public static java.util.List<String> writeErrors(String custCode) {
        java.util.List<String> out = new ArrayList<>();
        for (JsonElement e : JsonParser.parseString(post("http://stub.server/writeErrors", "custCode=" + enc(custCode))).getAsJsonArray()) {
            out.add(e.getAsJsonObject().get("failureReason").getAsString());
        }
        return out;
    }

    private static boolean answers(int port) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://stub.server/ping").openConnection(proxy(port));
            c.setConnectTimeout(500);
            return c.getResponseCode() == 200;
        } catch (IOException e) {
            return false;
        }
    }

    private static Proxy proxy(int port) {
        return new Proxy(Proxy.Type.HTTP, new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
    }

    private static String post(String url, String form) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection(proxy(start()));
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
            return new String(readAll(c.getInputStream()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    // ---------------------------------------------------------------- requests and replies

    /** One request: where it went, its parameters (query, form, multipart fields or JSON body). */
    public static final class Req {
        public String method;
        public String host;
        public String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        /** Multipart files: field name, file name, bytes. */
        public final List<Object[]> files = new ArrayList<>();
        public JsonObject json;
        public byte[] body;
        HttpExchange exchange;

        public String p(String key) {
            String v = params.get(key);
            return v == null ? "" : v.trim();
        }

        public String header(String key) {
            String v = exchange.getRequestHeaders().getFirst(key);
            return v == null ? "" : v;
        }
    }

    /** A binary reply (an image, a file). */
    public static final class Bytes {
        final String type;
        final byte[] data;

        public Bytes(String type, byte[] data) {
            this.type = type;
            this.data = data;
        }
    }

    private static void handle(HttpExchange ex) throws IOException {
        Object reply;
        int code = 200;
        try {
            Req r = parse(ex);
            reply = route(r);
            if (reply == null) {
                code = 404;
                reply = "{\"message\":\"no such path: " + r.host + r.path + "\"}";
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            code = 500;
            reply = "{\"message\":\"" + e + "\"}";
        }
        if (reply instanceof JsonObject && refused((JsonObject) reply)) {
            System.out.println("[server] " + ex.getRequestURI() + " refused: " + reply);
        }
        byte[] out;
        String type;
        if (reply instanceof Bytes) {
            out = ((Bytes) reply).data;
            type = ((Bytes) reply).type;
        } else {
            String text = reply instanceof JsonElement ? Store.GSON.toJson((JsonElement) reply) : reply.toString();
            out = text.getBytes(StandardCharsets.UTF_8);
            type = "application/json;charset=UTF-8";
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** A refusal in any of the three envelopes (logged, to help reading a test's output). */
    private static boolean refused(JsonObject o) {
        return (o.has("succeed") && !o.get("succeed").getAsBoolean())
                || (o.has("successFlag") && o.get("successFlag").getAsInt() != 1)
                || (!o.has("succeed") && !o.has("successFlag") && o.has("status") && o.get("status").getAsInt() != 1);
    }

    private static Object route(Req r) {
        String host = r.host;
        String path = r.path;
        if (host.equals("stub.server")) {
            switch (path) {
                case "/outbox": return store.outbox(r.p("mobile"));
                case "/writeErrors": return Store.array(store.where("writeErrors", "custCode", r.p("custCode")));
                case "/reset":
                    try {
                        store = new Store(Store.load(), store);
                    } catch (IOException e) {
                        throw new IllegalStateException(e);
                    }
                    return "{}";
                default: return "{}";
            }
        }
        if (path.contains("/iccz/")) {
            return CardApi.handle(store, r, path.substring(path.lastIndexOf('/') + 1).replace(".do", ""));
        }
        if (path.startsWith("/custappservice/")) {
            return KfappApi.handle(store, r, path.substring("/custappservice/".length()).replace(".do", ""));
        }
        if (path.startsWith("/phonefileser/")) {
            return KfappApi.files(store, r, path.substring("/phonefileser/".length()).replace(".do", ""));
        }
        if (host.startsWith("portal.") && path.equals("/controller/user/queryCustInsuance.do")) {
            return ManagerApi.insurance(store, r);
        }
        if (path.startsWith("/manager/")) {
            return ManagerApi.handle(store, r, path.substring(path.lastIndexOf('/') + 1).replace(".do", ""));
        }
        return store.document(host + path);
    }

    private static Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.exchange = ex;
        r.method = ex.getRequestMethod();
        URI uri = ex.getRequestURI();
        String host = uri.getHost();
        if (host == null) {
            host = ex.getRequestHeaders().getFirst("Host");
            host = host == null ? "" : host.replaceAll(":\\d+$", "");
        }
        r.host = host;
        r.path = uri.getRawPath() == null ? "/" : URLDecoder.decode(uri.getRawPath(), StandardCharsets.UTF_8);
        form(uri.getRawQuery(), r.params);
        r.body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        type = type == null ? "" : type;
        String text = new String(r.body, StandardCharsets.UTF_8).trim();
        if (type.startsWith("multipart/")) {
            multipart(r, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
        } else if (type.contains("json") || text.startsWith("{")) {
            if (text.startsWith("{")) {
                r.json = JsonParser.parseString(text).getAsJsonObject();
                for (Map.Entry<String, JsonElement> e : r.json.entrySet()) {
                    if (e.getValue().isJsonPrimitive()) {
                        r.params.put(e.getKey(), e.getValue().getAsString());
                    }
                }
            }
        } else if (type.startsWith("application/x-www-form-urlencoded")) {
            form(text, r.params);
        }
        return r;
    }

    private static void form(String raw, Map<String, String> into) {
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

    private static void multipart(Req r, String boundary) {
        byte[] b = r.body;
        byte[] mark = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(b, mark, 0);
        while (at >= 0) {
            int start = at + mark.length + 2;   // past the CRLF
            int next = indexOf(b, mark, start);
            if (next < 0 || start >= b.length) {
                break;
            }
            int headEnd = indexOf(b, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0 || headEnd + 4 > next - 2) {
                break;
            }
            String head = new String(b, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(b, headEnd + 4, next - 2);
            String name = attr(head, "name");
            String file = attr(head, "filename");
            if (file != null) {
                r.files.add(new Object[]{name, file, content});
            } else if (name != null) {
                r.params.put(name, new String(content, StandardCharsets.UTF_8));
            }
            at = next;
        }
    }

    private static String attr(String head, String key) {
        int i = head.indexOf(" " + key + "=\"");
        if (i < 0) {
            i = head.indexOf(";" + key + "=\"");
        }
        if (i < 0) {
            return null;
        }
        int from = i + key.length() + 3;
        return head.substring(from, head.indexOf('"', from));
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = from; i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (data[i + j] != what[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
