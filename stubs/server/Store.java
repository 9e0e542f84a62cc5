/*
 * Stand-in data of the server stand-in: the tables seeded from stubs/server/seed.json (staff,
 * companies with their gas price tiers, customers with cards and meters, volumes, safety-check
 * tasks, stores, work orders, ...) plus what the calls record (payments, card writes, readings,
 * checks, orders, uploads), the login sessions and the SMS/captcha outbox.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Store {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
    private static final SecureRandom RANDOM = new SecureRandom();

    final JsonObject db;
    /** accessToken → staff record. */
    final Map<String, JsonObject> sessions = new HashMap<>();
    /** mobile (or "captcha:" + mobile) → last code sent. */
    final Map<String, String> outbox = new HashMap<>();
    /** uploaded files by URL (host + path). */
    final Map<String, StubServer.Bytes> files = new HashMap<>();
    private int serial = 1000;

    Store(JsonObject seed) {
        this.db = seed;
        for (JsonElement e : table("staff")) {
            JsonObject u = e.getAsJsonObject();
            u.addProperty("pwdMd5", md5(s(u, "password")));
        }
    }

    /** The seeded data again, keeping the login sessions of before (bound to the same staff). */
    Store(JsonObject seed, Store before) {
        this(seed);
        serial = before.serial;     // numbers once given out are not given again
        for (Map.Entry<String, JsonObject> e : before.sessions.entrySet()) {
            JsonObject staff = find("staff", "id", s(e.getValue(), "id"));
            if (staff != null) {
                sessions.put(e.getKey(), staff);
            }
        }
    }

    /** Reads the seed file: -Dserver.seed, else stubs/server/seed.json under the working folder. */
    static JsonObject load() throws IOException {
        Path path = Paths.get(System.getProperty("server.seed", "stubs/server/seed.json"));
        return JsonParser.parseString(new String(Files.readAllBytes(path), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    // ---------------------------------------------------------------- tables

    /** A table of the data (created empty when the seed has none). */
    public JsonArray table(String name) {
        if (!db.has(name)) {
            db.add(name, new JsonArray());
        }
        return db.getAsJsonArray(name);
    }

    /** The first row whose key equals value (ignoring case), or null. */
    public JsonObject find(String table, String key, String value) {
        for (JsonObject o : where(table, key, value)) {
            return o;
        }
        return null;
    }

    public List<JsonObject> where(String table, String key, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : table(table)) {
            JsonObject o = e.getAsJsonObject();
            if (value != null && value.equalsIgnoreCase(s(o, key))) {
                out.add(o);
            }
        }
        return out;
    }

    public List<JsonObject> rows(String table) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : table(table)) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    /** Adds a row and returns it. */
    public JsonObject add(String table, JsonObject row) {
        table(table).add(row);
        return row;
    }

    JsonObject customer(String custCode) {
        return find("customers", "custCode", custCode);
    }

    JsonObject company(String compCode) {
        return find("companies", "compCode", compCode);
    }

    /** A string field ("" when absent or null). */
    static String s(JsonObject o, String key) {
        if (o == null || !o.has(key) || o.get(key).isJsonNull()) {
            return "";
        }
        JsonElement e = o.get(key);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static BigDecimal num(JsonObject o, String key) {
        String v = s(o, key);
        return v.isEmpty() ? BigDecimal.ZERO : new BigDecimal(v);
    }

    /** A copy of the named fields of o (those it has). */
    static JsonObject pick(JsonObject o, String... keys) {
        JsonObject out = new JsonObject();
        for (String k : keys) {
            if (o.has(k)) {
                out.add(k, o.get(k).deepCopy());
            }
        }
        return out;
    }

    /** A copy of o without the named fields. */
    static JsonObject without(JsonObject o, String... keys) {
        JsonObject out = o.deepCopy();
        for (String k : keys) {
            out.remove(k);
        }
        return out;
    }

    static JsonArray array(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        for (JsonObject o : rows) {
            a.add(o);
        }
        return a;
    }

    /** The rows of one page (page from 1; rows ≤ 0 = all). */
    static List<JsonObject> page(List<JsonObject> all, String page, String rows) {
        int n = rows.isEmpty() ? 0 : Integer.parseInt(rows);
        int p = page.isEmpty() ? 1 : Integer.parseInt(page);
        if (n <= 0) {
            return all;
        }
        int from = Math.min(all.size(), (p - 1) * n);
        return all.subList(from, Math.min(all.size(), from + n));
    }

    // ---------------------------------------------------------------- sessions, codes, files

    /** Opens a session for a staff member and returns its new token. */
    String login(JsonObject staff) {
        String token = hex(16);
        sessions.put(token, staff);
        return token;
    }

    /** The staff member of a token, or null. */
    JsonObject session(String token) {
        return token == null ? null : sessions.get(token);
    }

    String sendCode(String key) {
        String code = String.valueOf(100000 + RANDOM.nextInt(900000));
        outbox.put(key, code);
        return code;
    }

    JsonObject outbox(String key) {
        JsonObject o = new JsonObject();
        if (outbox.containsKey(key)) {
            o.addProperty("code", outbox.get(key));
        }
        return o;
    }

    /** Keeps an uploaded file and returns the URL that serves it. */
    String keep(String host, String dir, String name, byte[] data) {
        String path = "/phonefileser/files" + (dir.startsWith("/") ? dir : "/" + dir).replaceAll("/+$", "") + "/" + name;
        files.put(host + path.replace("//", "/"), new StubServer.Bytes(type(name), data));
        return "http://" + host + path.replace("//", "/");
    }

    /** A stored file or a seeded document (config JSON, firmware, APK) by host + path, or null. */
    Object document(String hostPath) {
        if (files.containsKey(hostPath)) {
            return files.get(hostPath);
        }
        JsonObject docs = db.getAsJsonObject("documents");
        JsonElement d = docs == null ? null : docs.get(hostPath);
        if (d == null) {
            return null;
        }
        if (d.isJsonObject() && d.getAsJsonObject().has("hex")) {
            return new StubServer.Bytes(s(d.getAsJsonObject(), "type"), unhex(s(d.getAsJsonObject(), "hex")));
        }
        return d;
    }

    private static String type(String name) {
        String n = name.toLowerCase();
        return n.endsWith(".png") ? "image/png" : n.endsWith(".jpg") || n.endsWith(".jpeg") ? "image/jpeg" : "application/octet-stream";
    }

    // ---------------------------------------------------------------- numbers, ids, time

    synchronized String next(String prefix) {
        return prefix + new SimpleDateFormat("yyyyMMdd").format(new Date()) + (++serial);
    }

    static String now(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    static String hex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        return hex(b);
    }

    static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02X", x & 0xFF));
        }
        return sb.toString();
    }

    static byte[] unhex(String s) {
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        }
        return b;
    }

    /** MD5, lower-case hex, as the app sends passwords. */
    static String md5(String text) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))).toLowerCase();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static String money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    // ---------------------------------------------------------------- tiered gas prices

    /**
     * The price of qty m³ for a customer: the company's yearly tiers (zoneid, upTo m³ a year,
     * price) are filled from what the customer already used this year (gasQtyUsed); a customer
     * without tiered pricing (calType empty or 0) pays its own price. Returns the TotalPriceBean
     * fields.
     */
    JsonObject priceOf(JsonObject cust, long qty) {
        JsonArray tiers = company(s(cust, "compcode")).getAsJsonArray("tiers");
        String cal = s(cust, "calType");
        if ((cal.isEmpty() || "0".equals(cal)) && !s(cust, "price").isEmpty()) {   // one price, no tiers
            tiers = new JsonArray();
            JsonObject one = new JsonObject();
            one.addProperty("zoneid", "1");
            one.addProperty("price", s(cust, "price"));
            tiers.add(one);
        }
        long used = num(cust, "gasQtyUsed").longValue();
        long left = qty;
        long at = used;
        BigDecimal total = BigDecimal.ZERO;
        JsonArray list = new JsonArray();
        for (JsonElement e : tiers) {
            JsonObject t = e.getAsJsonObject();
            long upTo = t.has("upTo") ? t.get("upTo").getAsLong() : Long.MAX_VALUE;
            long room = Math.max(0, upTo - at);
            long take = Math.min(room, left);
            if (take > 0) {
                BigDecimal price = num(t, "price");
                BigDecimal amount = price.multiply(BigDecimal.valueOf(take));
                JsonObject step = new JsonObject();
                step.addProperty("zoneid", s(t, "zoneid"));
                step.addProperty("qty", String.valueOf(take));
                step.addProperty("gasPrice", price.toPlainString());
                step.addProperty("tieredAmount", money(amount));
                list.add(step);
                total = total.add(amount);
                left -= take;
                at += take;
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("buyQty", String.valueOf(qty));
        out.addProperty("gasQtyUsed", String.valueOf(used));
        out.addProperty("totalAmount", money(total));
        out.addProperty("avgGasPrice", qty == 0 ? "0.00" : total.divide(BigDecimal.valueOf(qty), 2, RoundingMode.HALF_UP).toPlainString());
        out.addProperty("acctBal", money(balance(cust)));
        out.add("lstTieredPricingInfo", list);
        return out;
    }

    /** The most whole m³ that amount (the balance plus the new money, as the app sends it) buys; acctBal = what is left. */
    JsonObject qtyFor(JsonObject cust, BigDecimal amount) {
        long qty = 0;
        while (new BigDecimal(s(priceOf(cust, qty + 1), "totalAmount")).compareTo(amount) <= 0) {
            qty++;
        }
        JsonObject out = priceOf(cust, qty);
        out.addProperty("acctBal", money(amount.subtract(new BigDecimal(s(out, "totalAmount")))));
        return out;
    }

    /** The account balance: count money + award money − owed money. */
    static BigDecimal balance(JsonObject cust) {
        return num(cust, "countMoney").add(num(cust, "awardMoney")).subtract(num(cust, "oweMoney"));
    }

    static JsonElement nul() {
        return JsonNull.INSTANCE;
    }
}
