/*
 * Stand-in for the card server of com.lantafen (R.string.base_url + controller/iccz/*.do and
 * crm_controller/iccz/*): the gas-card write orders. For memory cards it writes the purchase into
 * the card image the app read (the stand-in's own simple record, see seed.json "cardLayouts"); for
 * CPU cards it plays the issuer's security module with stub.card.Pboc (keys, MAC1 check, MAC2).
 * Requests are JSON bodies with the login's accessToken/userId headers; replies
 * {"status":1,"msg":"","message":"","data":{...}}.
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;

import stub.card.Pboc;

import static server.Store.s;

final class CardApi {
    private static final String TERMINAL = "000000000000";

    private CardApi() {
    }

    static Object handle(Store db, StubServer.Req r, String name) {
        JsonObject staff = db.session(r.header("accessToken"));
        // every order carries the login's token; only the failure log is sent without one
        if (staff == null && !name.equals("saveIcWriteErrorLog")) {
            return fail("认证失败，请重新登录");
        }
        switch (name) {
            case "toWriteOrdersForHSH": case "toWriteOtherCard": return memoryOrder(db, r, staff);
            case "toReadOtherCard": return registration(db, r);
            case "editWriteResult": return writeResult(db, r);
            case "saveIcWriteErrorLog": return errorLog(db, r, staff);
            case "toWriteOrdersCPUForHSH": case "toWriteAmountCpuCard": return cpuOrder(db, r, staff, false);
            case "toWriteAmountCpuCardWithSupplyGas": return cpuOrder(db, r, staff, true);
            case "CNGasValueKeyHSH": case "CNGasAmountKeyHSH": case "TXGasKeyHSH": case "TXGasAmountKeyHSH":
                return keyOrder(db, r, staff, name);
            case "mobileWriteCpuCardInit": case "toWriteAmountCpuCardInit": return issueCpu(db, r, staff, name);
            case "getPriceLevel": return priceLevel(db, r);
            case "mobileWriteCardInit": return issueLogic(db, r);
            case "toClearOrdersCPUForHSH": return recycle(db, r);
            case "toReWriteOrdersCPUForHSH": return restore(db, r, staff);
            default: return null;
        }
    }

    // ---------------------------------------------------------------- envelope

    private static JsonObject ok(JsonObject data) {
        JsonObject o = new JsonObject();
        o.addProperty("status", 1);
        o.addProperty("msg", "");
        o.addProperty("message", "");
        o.add("data", data);
        return o;
    }

    private static JsonObject fail(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", 0);
        o.addProperty("msg", message);
        o.addProperty("message", message);
        o.add("data", new JsonObject());
        return o;
    }

    // ---------------------------------------------------------------- helpers

    /** The customer of the request, or null. */
    private static JsonObject customer(Store db, StubServer.Req r) {
        JsonObject c = db.customer(r.p("custCode"));
        if (c == null && !r.p("cardNo").isEmpty()) {
            c = db.find("customers", "cardNo", r.p("cardNo"));
        }
        return c;
    }

    /** Whether cardNo is the customer's card (or one of its meters' cards). */
    private static boolean owns(JsonObject c, String cardNo) {
        if (cardNo.equals(s(c, "cardNo"))) {
            return true;
        }
        if (c.has("meters")) {
            for (JsonElement e : c.getAsJsonArray("meters")) {
                if (cardNo.equals(s(e.getAsJsonObject(), "cardNo"))) {
                    return true;
                }
            }
        }
        return false;
    }

    private static JsonObject card(JsonObject c) {
        if (!c.has("card")) {
            c.add("card", new JsonObject());
        }
        return c.getAsJsonObject("card");
    }


    /** Opens a write order (writeResult 0 until editWriteResult reports it; amount in cents). */
    private static JsonObject writeOrder(Store db, StubServer.Req r, JsonObject staff, JsonObject c, String qty, String money) {
        JsonObject w = new JsonObject();
        w.addProperty("writeLogId", db.next("L"));
        w.addProperty("custCode", s(c, "custCode"));
        w.addProperty("cardNo", r.p("cardNo").isEmpty() ? s(c, "cardNo") : r.p("cardNo"));
        w.addProperty("qty", qty);
        w.addProperty("amount", money.matches("\\d+(\\.\\d+)?") ? new BigDecimal(money).movePointRight(2).setScale(0, java.math.RoundingMode.HALF_UP).toPlainString() : "0");
        w.addProperty("sysType", r.p("sysType"));
        w.addProperty("userId", s(staff, "id"));
        w.addProperty("reqTimeStr", Store.now("yyyy-MM-dd HH:mm:ss"));
        w.addProperty("writeResult", "0");
        w.addProperty("retCode", "0");
        w.addProperty("retMsg", "待写卡");
        w.addProperty("failureReason", "");
        return db.add("cardWrites", w);
    }

    private static String bcd(long value, int bytes) {
        return String.format("%0" + (bytes * 2) + "d", value);
    }

    /**
     * The credit-for-load answer of a CPU card (date||time||MAC2) for the load the card was
     * initialised with: the first of the order's amounts (yuan or m³, ×100) whose MAC1 checks;
     * null when none does.
     */
    private static String credit(String serial, String initReply, String terminal, String... amounts) {
        if (serial.length() < 16 || initReply.length() < 32) {
            return null;
        }
        String csn = serial.substring(0, 16);
        String init = initReply.substring(0, 32);
        String date = Store.now("yyyyMMdd");
        String time = Store.now("HHmmss");
        for (String amount : amounts) {
            if (amount == null || !amount.matches("\\d+(\\.\\d+)?")) {
                continue;
            }
            int cents = new BigDecimal(amount).movePointRight(2).intValue();
            for (String t : new String[]{terminal, TERMINAL}) {
                String out = Pboc.creditForLoad(csn, init, cents, t, date, time);
                if (out != null) {
                    return out;
                }
            }
        }
        return null;
    }

    /** The terminal number the card's load was prepared with: the last 12 digits of the device serial (deviceNo). */
    private static String terminal(StubServer.Req r) {
        String d = r.p("deviceNo");
        return d.matches("[0-9A-Fa-f]{12,}") ? d.substring(d.length() - 12) : TERMINAL;
    }

    // ---------------------------------------------------------------- memory cards

    /**
     * A memory-card top-up: the image the app read (info, without an "@TAG" suffix) comes back
     * with the purchase record of the card type's layout: BCD quantity (4 bytes) and BCD purchase
     * count (2 bytes, one more than the card held). key1 = the card's key, key2 = the key to leave.
     */
    private static JsonObject memoryOrder(Store db, StubServer.Req r, JsonObject staff) {
        JsonObject c = customer(db, r);
        if (c == null) {
            return fail("用户不存在");
        }
        if (!owns(c, r.p("cardNo"))) {
            return fail("卡号与用户不符");
        }
        long qty;
        try {
            qty = new BigDecimal(r.p("buyqty").isEmpty() ? "0" : r.p("buyqty")).longValue();
        } catch (NumberFormatException e) {
            return fail("购气量有误");
        }
        String info = r.p("info");
        int tag = info.indexOf('@');
        String hex = (tag < 0 ? info : info.substring(0, tag)).trim();
        if (qty <= 0 || hex.isEmpty() || !hex.matches("([0-9A-Fa-f]{2})+")) {
            return fail(qty <= 0 ? "购气量有误" : "卡片数据有误");
        }
        byte[] read = Store.unhex(hex);
        JsonObject layouts = db.db.getAsJsonObject("cardLayouts");
        JsonObject layout = layouts.has(r.p("cardType")) ? layouts.getAsJsonObject(r.p("cardType")) : layouts.getAsJsonObject("default");
        byte[] image = read;
        if (layout.has("pieces")) {     // the reply is made of slices of what was read
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            for (JsonElement e : layout.getAsJsonArray("pieces")) {
                int from = e.getAsJsonArray().get(0).getAsInt();
                int len = e.getAsJsonArray().get(1).getAsInt();
                if (from + len > read.length) {
                    return fail("卡片数据有误");
                }
                out.write(read, from, len);
            }
            image = out.toByteArray();
        }
        int at = layout.get("qtyAt").getAsInt();
        if (at + 6 > image.length) {
            at = Math.max(0, image.length - 6);
        }
        String countHex = Store.hex(java.util.Arrays.copyOfRange(image, at + 4, at + 6));
        long count = countHex.matches("\\d{4}") ? Long.parseLong(countHex) : 0;
        byte[] record = Store.unhex(bcd(qty % 100000000L, 4) + bcd((count + 1) % 10000, 2));
        System.arraycopy(record, 0, image, at, 6);
        JsonObject card = card(c);
        String key = s(card, "psc").isEmpty() ? "FFFFFF" : s(card, "psc");
        if ("qc102".equals(s(layout, "key"))) {     // the 102 user key, derived from the issuer zone
            byte[] k = new byte[6];
            String issuer = Store.hex(java.util.Arrays.copyOfRange(read, 2, 10)) + "FFFFFFFF" + Store.hex(java.util.Arrays.copyOfRange(read, 14, 22));
            if (com.cdqckj.pwd.ReadPassWord.ReadPassWord(issuer, k) != 0) {
                return fail("卡片未发行");
            }
            key = Store.hex(java.util.Arrays.copyOfRange(k, 0, 2));
        }
        JsonObject w = writeOrder(db, r, staff, c, String.valueOf(qty), r.p("payMoney"));
        JsonObject data = new JsonObject();
        data.addProperty("toWriteOrdersAutoResult", Store.hex(image));
        data.addProperty("key1", key);
        data.addProperty("key2", layout.has("key2") ? s(layout, "key2") : key);
        data.addProperty("regNo", s(card, "regNo"));
        data.addProperty("writeLogId", s(w, "writeLogId"));
        return ok(data);
    }

    /** The registration (user key) of a card that needs one before it is written. */
    private static JsonObject registration(Store db, StubServer.Req r) {
        JsonObject c = customer(db, r);
        if (c == null) {
            return fail("未查询到该卡的登记信息");
        }
        JsonObject data = new JsonObject();
        data.addProperty("regNo", s(card(c), "regNo"));
        data.addProperty("cardNo", s(c, "cardNo"));
        return ok(data);
    }

    /**
     * The outcome of a card write: 1 (3 for a CPU issue) written, 2 (4) failed. A written order
     * counts as gas bought: the customer's yearly volume (tiers) and purchased balance grow.
     */
    private static JsonObject writeResult(Store db, StubServer.Req r) {
        JsonObject w = db.find("cardWrites", "writeLogId", r.p("writeLogId"));
        if (w == null) {
            return fail("写卡记录不存在");
        }
        if (!"0".equals(s(w, "writeResult"))) {
            return fail("写卡结果已上报");
        }
        boolean done = "1".equals(r.p("writeResult")) || "3".equals(r.p("writeResult"));
        w.addProperty("writeResult", r.p("writeResult"));
        w.addProperty("failureReason", r.p("failureReason"));
        w.addProperty("retCode", done ? "1" : "2");
        w.addProperty("retMsg", done ? "写卡成功" : "写卡失败");
        JsonObject c = db.customer(s(w, "custCode"));
        if (done && c != null) {
            long qty = new BigDecimal(s(w, "qty").isEmpty() ? "0" : s(w, "qty")).longValue();
            c.addProperty("gasQtyUsed", Store.num(c, "gasQtyUsed").longValue() + qty);
            c.addProperty("qtyBalance", String.valueOf(Store.num(c, "qtyBalance").longValue() + qty));
        }
        return ok(new JsonObject());
    }

    private static JsonObject errorLog(Store db, StubServer.Req r, JsonObject staff) {
        JsonObject e = new JsonObject();
        e.addProperty("custCode", r.p("custCode"));
        e.addProperty("info", r.p("info"));
        e.addProperty("failureReason", r.p("failureReason"));
        e.addProperty("userId", staff == null ? "" : s(staff, "id"));
        e.addProperty("time", Store.now("yyyy-MM-dd HH:mm:ss"));
        db.add("writeErrors", e);
        return ok(new JsonObject());
    }

    // ---------------------------------------------------------------- CPU cards

    /** The card serial of a request (readInfo, else randData; the first 16 hex). */
    private static String serial(StubServer.Req r) {
        String s = r.p("readInfo").isEmpty() ? r.p("randData") : r.p("readInfo");
        return s.length() >= 16 ? s.substring(0, 16).toUpperCase() : s;
    }

    private static JsonObject cardCheck(JsonObject c, String serial) {
        String known = s(card(c), "serial");
        if (!known.isEmpty() && !known.equalsIgnoreCase(serial)) {
            return fail("卡片与用户不符");
        }
        return null;
    }

    /**
     * A ZR CPU load (gas 2800, money 5200, and the refill after a 5200 issue): checks the card's
     * MAC1 over the amount (payMoney, else buyqty, ×100) and answers MAC2, the write key and a
     * new gas random.
     */
    private static JsonObject cpuOrder(Store db, StubServer.Req r, JsonObject staff, boolean refill) {
        JsonObject c = customer(db, r);
        if (c == null) {
            return fail("用户不存在");
        }
        String serial = serial(r);
        if (serial.length() < 16) {
            return fail("缺少卡片序列号");
        }
        JsonObject bad = cardCheck(c, serial);
        if (bad != null) {
            return bad;
        }
        String mac2 = credit(serial, r.p(refill && !r.p("initLoad").isEmpty() ? "initLoad" : "info"), terminal(r), r.p("payMoney"), r.p("buyqty"));
        if (mac2 == null) {
            return fail("MAC1校验失败");
        }
        String random = Store.hex(4);
        card(c).addProperty("gasRandom", random);
        JsonObject w = writeOrder(db, r, staff, c, r.p("buyqty"), r.p("payMoney"));
        JsonObject data = new JsonObject();
        data.addProperty("toWriteOrdersCPUForHSHResult", mac2);
        data.addProperty("writeKey", Pboc.maintKeyOf(serial));
        data.addProperty("gasRandom", random);
        data.addProperty("writeLogId", s(w, "writeLogId"));
        return ok(data);
    }

    /** CN / TX CPU cards: the load and maintenance keys of the card (randData = its serial). */
    private static JsonObject keyOrder(Store db, StubServer.Req r, JsonObject staff, String name) {
        JsonObject c = customer(db, r);
        if (c == null) {
            return fail("用户不存在");
        }
        String serial = serial(r);
        if (serial.length() < 16) {
            return fail("缺少卡片序列号");
        }
        JsonObject bad = cardCheck(c, serial);
        if (bad != null) {
            return bad;
        }
        String load = Pboc.loadKeyOf(serial);
        String maint = Pboc.maintKeyOf(serial);
        JsonObject w = writeOrder(db, r, staff, c, r.p("buyQty").isEmpty() ? r.p("buyqty") : r.p("buyQty"), r.p("payMoney"));
        JsonObject data = new JsonObject();
        if (name.startsWith("CN")) {
            data.addProperty("resp", name.equals("CNGasValueKeyHSH") ? maint + load : load + maint);
        } else {
            data.addProperty("loadKey", load);
            data.addProperty("maintKey", maint);
        }
        data.addProperty("dateTimeString", Store.now("yyyyMMddHHmmss"));
        data.addProperty("writeLogId", s(w, "writeLogId"));
        return ok(data);
    }

    /**
     * The new card number of a customer who has none: the card type code and the last 6 digits
     * of the customer's number (10 digits), 16 digits (zero-padded) for a CPU card.
     */
    private static String cardNoFor(JsonObject c, String type, boolean cpu) {
        if (!s(c, "cardNo").isEmpty()) {
            return s(c, "cardNo");
        }
        String code = s(c, "custCode");
        String no = type + code.substring(Math.max(0, code.length() - 6));
        if (cpu) {
            no = "000000" + no;
        }
        c.addProperty("cardNo", no);
        c.addProperty("cardType", type);
        return no;
    }

    /**
     * Issues a ZR CPU card (2800: mobileWriteCpuCardInit; 5200: toWriteAmountCpuCardInit): binds
     * the card serial (info/readInfo) to the customer and answers its keys, card number, gas random,
     * price and, when a first load was initialised (initLoad), its credit (writeStr).
     */
    private static JsonObject issueCpu(Store db, StubServer.Req r, JsonObject staff, String name) {
        JsonObject c = customer(db, r);
        if (c == null) {
            return fail("用户不存在");
        }
        String serial = r.p("info").length() >= 16 ? r.p("info").substring(0, 16).toUpperCase() : serial(r);
        if (serial.length() < 16) {
            return fail("缺少卡片序列号");
        }
        boolean money = name.equals("toWriteAmountCpuCardInit");
        String no = cardNoFor(c, money ? "5200" : "2800", true);
        JsonObject card = card(c);
        card.addProperty("kind", "CPU");
        card.addProperty("serial", serial);
        String writeStr = "";
        if (!r.p("initLoad").isEmpty()) {
            writeStr = credit(serial, r.p("initLoad"), terminal(r), r.p("buyqty"), r.p("payMoney"));
            if (writeStr == null) {
                return fail("MAC1校验失败");
            }
        }
        String random = Store.hex(money ? 12 : 4);
        card.addProperty("gasRandom", random);
        JsonObject data = new JsonObject();
        data.addProperty("userKey", Pboc.maintKeyOf(serial));
        data.addProperty("cardNo", no);
        data.addProperty("gasRandom", random);
        data.addProperty("writeStr", writeStr);
        data.addProperty("price", tierOnePrice(db, c));
        if (money) {
            data.add("writeKey", data.get("userKey"));
            addPriceLevels(db, c, data);
        }
        data.addProperty("writeLogId", s(writeOrder(db, r, staff, c, r.p("buyqty"), r.p("payMoney")), "writeLogId"));
        return ok(data);
    }

    private static String tierOnePrice(Store db, JsonObject c) {
        if (!s(c, "price").isEmpty()) {
            return s(c, "price");
        }
        JsonElement tiers = db.company(s(c, "compcode")).get("tiers");
        return s(tiers.getAsJsonArray().get(0).getAsJsonObject(), "price");
    }

    /** The company's price rule for a money card: "00" one price, else up to 5 levels (gas a year, price). */
    private static void addPriceLevels(Store db, JsonObject c, JsonObject data) {
        com.google.gson.JsonArray tiers = db.company(s(c, "compcode")).getAsJsonArray("tiers");
        data.addProperty("ruleTypeCode", tiers.size() == 1 ? "00" : "01");
        data.addProperty("nowPriceDate", Store.now("yyyyMMdd"));
        data.addProperty("nowCycleDate", "0101");
        for (int i = 0; i < tiers.size() && i < 5; i++) {
            JsonObject t = tiers.get(i).getAsJsonObject();
            data.addProperty("level" + (i + 1) + "Price", s(t, "price"));
            data.addProperty("level" + (i + 1) + "Gas", t.has("upTo") ? s(t, "upTo") : "999999");
        }
    }

    /** The price rule and write key of a 5200 money card (readInfo = serial + random). */
    private static JsonObject priceLevel(Store db, StubServer.Req r) {
        JsonObject c = customer(db, r);
        if (c == null) {
            return fail("用户不存在");
        }
        String serial = serial(r);
        JsonObject bad = serial.length() < 16 ? fail("缺少卡片序列号") : cardCheck(c, serial);
        if (bad != null) {
            return bad;
        }
        JsonObject data = new JsonObject();
        data.addProperty("writeKey", Pboc.maintKeyOf(serial));
        addPriceLevels(db, c, data);
        return ok(data);
    }

    /**
     * Issues a logic (SLE4442) card, 2700 or 4500: the image to write from 0x20 (96 or 224 bytes,
     * blank FF) with the card number (10 BCD digits) where the card reader finds it, and the
     * customer's card key (the blank card's is FFFFFF).
     */
    private static JsonObject issueLogic(Store db, StubServer.Req r) {
        JsonObject c = customer(db, r);
        if (c == null) {
            return fail("用户不存在");
        }
        boolean big = "4500".equals(r.p("cardType")) || "45".equals(r.p("cardType")) || "4500".equals(s(c, "cardType"));
        String no = cardNoFor(c, big ? "4500" : "2700", false);
        byte[] buffer = new byte[big ? 224 : 96];
        java.util.Arrays.fill(buffer, (byte) 0xFF);
        String digits = (no + "0000000000").substring(0, 10);
        System.arraycopy(Store.unhex(digits), 0, buffer, big ? 71 : 3, 5);
        JsonObject card = card(c);
        card.addProperty("kind", "SLE4442");
        if (s(card, "psc").isEmpty()) {
            card.addProperty("psc", "FFFFFF");
        }
        JsonObject data = new JsonObject();
        data.addProperty("buffer", Store.hex(buffer));
        data.addProperty("key", s(card, "psc"));
        data.addProperty("cardNo", no);
        return ok(data);
    }

    /** Recycles a ZR CPU card: its keys and gas random; writeStr "" = nothing put back on the purse. */
    private static JsonObject recycle(Store db, StubServer.Req r) {
        JsonObject c = customer(db, r);
        if (c == null) {
            return fail("用户不存在");
        }
        String serial = serial(r);
        JsonObject bad = serial.length() < 16 ? fail("缺少卡片序列号") : cardCheck(c, serial);
        if (bad != null) {
            return bad;
        }
        card(c).addProperty("recycled", Store.now("yyyy-MM-dd HH:mm:ss"));
        JsonObject data = new JsonObject();
        data.addProperty("writeKey", Pboc.maintKeyOf(serial));
        data.addProperty("gasRandom", Store.hex(4));
        data.addProperty("writeStr", "");
        return ok(data);
    }

    /**
     * Restores (re-issues) a ZR CPU card: the gas of the customer's last written order, to put
     * back (buyQty), the keys, card number and gas random, and, when the card was initialised for
     * that load (info = its INITIALIZE FOR LOAD reply), the credit (writeStr; "" = no purse record,
     * as for a new card without the first round).
     */
    private static JsonObject restore(Store db, StubServer.Req r, JsonObject staff) {
        JsonObject c = customer(db, r);
        if (c == null) {
            return fail("用户不存在");
        }
        String serial = serial(r);
        if (serial.length() < 16) {
            return fail("缺少卡片序列号");
        }
        String last = "0";
        for (JsonObject w : db.where("cardWrites", "custCode", s(c, "custCode"))) {
            if ("1".equals(s(w, "writeResult")) || "3".equals(s(w, "writeResult"))) {
                last = s(w, "qty").isEmpty() ? "0" : s(w, "qty");
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("buyQty", last);
        String writeStr = "";
        if (r.p("info").length() >= 32) {
            writeStr = credit(serial, r.p("info"), terminal(r), last);
            if (writeStr == null) {
                return fail("MAC1校验失败");
            }
        }
        JsonObject card = card(c);
        card.addProperty("serial", serial);
        String random = Store.hex(4);
        card.addProperty("gasRandom", random);
        data.addProperty("writeKey", Pboc.maintKeyOf(serial));
        data.addProperty("cardNo", s(c, "cardNo"));
        data.addProperty("gasRandom", random);
        data.addProperty("writeStr", writeStr);
        return ok(data);
    }
}
