/*
 * Stand-in for kfapp's customer-service server (mobile.gasservice.example:8080/custappservice/
 * X.do, envelope {successFlag, message, dataset, code}) and its file server
 * (www.company.example/phonefileser: upload, queryVersion, downApp, and the files kept).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static server.Store.array;
import static server.Store.pick;
import static server.Store.s;

final class KfappApi {
    private KfappApi() {
    }

    static Object handle(Store db, StubServer.Req r, String name) {
        switch (name) {
            case "login": return login(db, r);
            case "getCustMutualCode": return ok(array(codes(db, r.p("codetype"))));
            case "queryVolume": return volumes(db, r);
            case "downloadVolumeUser": return meterBook(db, r, false);
            case "downloadVolumeGsf": return meterBook(db, r, true);
            case "queryRelevanceInfo": return relevance(db, r);
            case "getCustomerInfoBatch": return statusBatch(db, r);
            case "getCustBalance": return balances(db, r);
            case "uploadVolumeUser": return readings(db, r, false);
            case "uploadVolumeGsf": return readings(db, r, true);
            case "queryLastRecord": return lastRecord(db, r);
            case "getHistBillingList": return bills(db, r);
            case "queryCustomer": return queryCustomers(db, r);
            case "getCustomerInfo": return customerInfo(db, r);
            case "updateCustomerInfo": return updateCustomer(db, r);
            case "getHouseHolderInfoJson": return household(db, r);
            case "saveHouseHolderJsonInfo": return saveHousehold(db, r);
            case "getMemberInfoListJson": return members(db, r, "members");
            case "saveMemberJsonInfo": return save(db, r, "members", "MemberID");
            case "getGasFacilityInfoJson": return members(db, r, "gasFacilities");
            case "saveGasFacilityJsonInfo": return save(db, r, "gasFacilities", "FacilityID");
            case "getKichenFacilityInfoListJson": return members(db, r, "kitchens");
            case "saveKichenFacilityJsonInfo": return save(db, r, "kitchens", "FacilityID");
            case "getHomeOthersInfoListJson": return members(db, r, "homeOthers");
            case "saveHomeOthersJsonInfo": return save(db, r, "homeOthers", "ApplianceID");
            case "querySSSB": return equipment(db, r);
            case "updateSSSB": return saveEquipment(db, r);
            case "queryAntitheftclaspNo": return clasps(db, r);
            case "downSecurityTaskList": return tasks(db, r);
            case "queryTaskStatus": return taskStatus(db, r);
            case "endTask": return endTask(db, r);
            case "downSecurityCheckUser": return checkUsers(db, r);
            case "downRqjsbjss": return checkEquipment(db, r);
            case "uploadSecurityCheck": return uploadChecks(db, r, "checks");
            case "uploadDangerDetail": return uploadChecks(db, r, "dangers");
            default: return null;
        }
    }

    // ---------------------------------------------------------------- envelope

    static JsonObject ok(JsonElement dataset) {
        JsonObject o = new JsonObject();
        o.addProperty("successFlag", 1);
        o.addProperty("message", "");
        o.add("dataset", dataset == null ? new JsonArray() : dataset);
        o.addProperty("code", "");
        return o;
    }

    static JsonObject ok(JsonElement dataset, String message) {
        JsonObject o = ok(dataset);
        o.addProperty("message", message);
        return o;
    }

    static JsonObject fail(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("successFlag", 0);
        o.addProperty("message", message);
        o.addProperty("dataset", "");
        o.addProperty("code", "");
        return o;
    }

    private static JsonObject missing(StubServer.Req r, String... keys) {
        for (String k : keys) {
            if (r.p(k).isEmpty()) {
                return fail("缺少参数" + k);
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- login, codes, volumes

    /** username = the staff's CRM user name (custCode); the password comes as typed (or MD5). */
    private static JsonObject login(Store db, StubServer.Req r) {
        JsonObject m = missing(r, "username", "password");
        if (m != null) {
            return m;
        }
        JsonObject staff = db.find("staff", "custCode", r.p("username"));
        if (staff == null || !(s(staff, "password").equals(r.p("password")) || s(staff, "pwdMd5").equalsIgnoreCase(r.p("password")))) {
            return fail("用户名或密码错误");
        }
        JsonObject login = new JsonObject();
        login.addProperty("compcode", s(staff, "orgCode"));
        JsonArray a = new JsonArray();
        a.add(login);
        return ok(a, "登录成功");
    }

    private static List<JsonObject> codes(Store db, String type) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : db.where("codes", "codetype", type)) {
            out.add(pick(c, "codetype", "code", "description"));
        }
        return out;
    }

    private static JsonObject volumes(Store db, StubServer.Req r) {
        JsonObject m = missing(r, "compcode", "userid");
        if (m != null) {
            return m;
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject v : db.where("volumes", "userid", r.p("userid"))) {
            if (s(v, "compcode").equals(r.p("compcode"))) {
                out.add(pick(v, "volumeno", "volumename", "ny", "cblb", "userid"));
            }
        }
        return out.isEmpty() ? fail("没有分配给您的抄表册") : ok(array(out));
    }

    private static List<JsonObject> inVolume(Store db, StubServer.Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : db.where("customers", "volumeno", r.p("volumeno"))) {
            if (r.p("compcode").isEmpty() || s(c, "compcode").equals(r.p("compcode"))) {
                out.add(c);
            }
        }
        return out;
    }

    /** The customers of a safety-check task (rwbh). */
    private static List<JsonObject> inTask(Store db, String rwbh) {
        List<JsonObject> out = new ArrayList<>();
        JsonObject task = db.find("tasks", "rwbh", rwbh);
        if (task != null) {
            for (JsonElement e : task.getAsJsonArray("customers")) {
                JsonObject c = db.customer(e.getAsString());
                if (c != null) {
                    out.add(c);
                }
            }
        }
        return out;
    }

    /** The last reading of a customer's meter (seq "0"/"" = the customer's main meter). */
    private static String last(Store db, JsonObject c, String seq) {
        String key = seq == null || seq.isEmpty() || "0".equals(seq) ? "" : seq;
        String found = null;
        for (JsonObject rd : db.where("readings", "CUSTCODE", s(c, "custCode"))) {
            if (key.equals(s(rd, "METERSEQ"))) {
                found = s(rd, "CURRECORD");
            }
        }
        if (found != null) {
            return found;
        }
        if (!key.isEmpty() && c.has("meters")) {
            for (JsonElement e : c.getAsJsonArray("meters")) {
                if (key.equals(s(e.getAsJsonObject(), "meterSeq"))) {
                    return s(e.getAsJsonObject(), "lastRecord");
                }
            }
        }
        return s(c, "lastRecord");
    }

    /** The customer's last uploaded reading of that meter, or null. */
    private static JsonObject lastReading(Store db, JsonObject c, String seq) {
        String key = seq == null || "0".equals(seq) ? "" : seq;
        JsonObject found = null;
        for (JsonObject rd : db.where("readings", "CUSTCODE", s(c, "custCode"))) {
            if (key.equals(s(rd, "METERSEQ"))) {
                found = rd;
            }
        }
        return found;
    }

    /**
     * The meter book of a volume: one row a customer (user volumes) or one row a meter (Gsf,
     * the public-service volumes whose customers have several meters).
     */
    private static JsonObject meterBook(Store db, StubServer.Req r, boolean gsf) {
        JsonObject m = missing(r, "volumeno", "compcode");
        if (m != null) {
            return m;
        }
        JsonObject vol = db.find("volumes", "volumeno", r.p("volumeno"));
        if (vol == null) {
            return fail("抄表册不存在");
        }
        JsonArray out = new JsonArray();
        for (JsonObject c : inVolume(db, r)) {
            List<String> seqs = new ArrayList<>();
            if (gsf && c.has("meters")) {
                for (JsonElement e : c.getAsJsonArray("meters")) {
                    seqs.add(s(e.getAsJsonObject(), "meterSeq"));
                }
            } else {
                seqs.add(null);
            }
            for (String seq : seqs) {
                JsonObject row = new JsonObject();
                row.addProperty("custcode", s(c, "custCode"));
                row.addProperty("custname", s(c, "custName"));
                row.addProperty("addr", s(c, "address"));
                row.addProperty("volumeno", s(c, "volumeno"));
                row.addProperty("volumeorder", c.has("volumeorder") ? c.get("volumeorder").getAsInt() : 0);
                row.addProperty("meterno", s(c, "meterno"));
                if (seq != null) {
                    row.addProperty("meterseq", seq);
                }
                row.addProperty("quarterno", s(c, "quarterno"));
                row.addProperty("streetno", s(c, "streetno"));
                row.addProperty("custstatus", s(c, "custStatus"));
                row.addProperty("custtype", s(c, "custType"));
                row.addProperty("meterspec", s(c, "meterspec"));
                row.addProperty("maxcomputer", s(c, "maxcomputer").isEmpty() ? "99999" : s(c, "maxcomputer"));
                row.addProperty("blance", Store.money(Store.balance(c)));
                row.addProperty("qtyBalance", s(c, "qtyBalance"));
                row.addProperty("qtyMeterBalance", s(c, "qtyMeterBalance"));
                JsonObject prev = lastReading(db, c, seq);
                if (prev != null) {
                    row.addProperty("doname", s(prev, "CREATEBY"));
                    row.addProperty("dotime", s(prev, "TIMECURRECORD"));
                }
                row.addProperty("currentprice", currentPrice(db, c));
                row.addProperty("lastrecord", last(db, c, seq));
                out.add(row);
            }
        }
        return ok(out);
    }

    /** The price of the customer's current tier (its single price when it has one). */
    private static String currentPrice(Store db, JsonObject c) {
        if (!s(c, "price").isEmpty()) {
            return s(c, "price");
        }
        JsonArray steps = db.priceOf(c, 1).getAsJsonArray("lstTieredPricingInfo");
        return steps.size() == 0 ? "" : s(steps.get(0).getAsJsonObject(), "gasPrice");
    }

    private static JsonObject relevance(Store db, StubServer.Req r) {
        JsonArray out = new JsonArray();
        for (JsonObject c : inVolume(db, r)) {
            JsonObject o = new JsonObject();
            o.addProperty("custcode", s(c, "custCode"));
            o.addProperty("compcode", s(c, "compcode"));
            o.addProperty("volumeno", s(c, "volumeno"));
            o.addProperty("meterType", s(c, "metertype"));
            o.addProperty("contrNo", s(c, "contrNo"));
            o.addProperty("qtyBalance", s(c, "qtyBalance"));
            o.addProperty("qtyMeterBalance", s(c, "qtyMeterBalance"));
            o.addProperty("balance", Store.money(Store.balance(c)));
            o.addProperty("boiler", s(c, "boiler"));
            o.addProperty("icSpace", s(c, "icSpace"));
            out.add(o);
        }
        return ok(out);
    }

    private static JsonObject statusBatch(Store db, StubServer.Req r) {
        JsonArray out = new JsonArray();
        for (JsonObject c : inVolume(db, r)) {
            JsonObject o = new JsonObject();
            o.addProperty("CUSTCODE", s(c, "custCode"));
            o.addProperty("CUSTSTATUS", s(c, "custStatus"));
            o.addProperty("GASUSE", s(c, "gasuse"));
            o.addProperty("SPECID", s(c, "specid"));
            out.add(o);
        }
        return ok(out);
    }

    private static JsonObject balances(Store db, StubServer.Req r) {
        List<JsonObject> custs = r.p("rwbh").isEmpty() ? inVolume(db, r) : inTask(db, r.p("rwbh"));
        JsonArray out = new JsonArray();
        for (JsonObject c : custs) {
            JsonObject o = new JsonObject();
            o.addProperty("custcode", s(c, "custCode"));
            o.addProperty("qtyBalance", s(c, "qtyBalance"));
            o.addProperty("qtyMeterBalance", s(c, "qtyMeterBalance"));
            out.add(o);
        }
        return custs.isEmpty() ? fail("未查询到用户") : ok(out);
    }

    // ---------------------------------------------------------------- readings and bills

    private static JsonArray list(String datalist) {
        JsonElement e = JsonParser.parseString(datalist);
        if (e.isJsonArray()) {
            return e.getAsJsonArray();
        }
        JsonArray a = new JsonArray();
        a.add(e);
        return a;
    }

    /** Stores the readings; a reading below the last one needs a reason or type 11 (meter changed). */
    private static JsonObject readings(Store db, StubServer.Req r, boolean gsf) {
        JsonObject m = missing(r, "userid", "datalist");
        if (m != null) {
            return m;
        }
        JsonArray rows = list(r.p("datalist"));
        for (JsonElement e : rows) {
            JsonObject rd = e.getAsJsonObject();
            JsonObject c = db.customer(s(rd, "CUSTCODE"));
            if (c == null) {
                return fail("用户" + s(rd, "CUSTCODE") + "不存在");
            }
            String seq = gsf ? s(rd, "METERSEQ") : "";
            try {
                boolean meterChanged = "11".equals(s(rd, "CURRECORDTYPE")) || !s(rd, "REASON").isEmpty();
                if (Double.parseDouble(s(rd, "CURRECORD")) < Double.parseDouble(last(db, c, seq).isEmpty() ? "0" : last(db, c, seq))
                        && !meterChanged) {
                    return fail("用户" + s(rd, "CUSTCODE") + "本次读数小于上次读数");
                }
            } catch (NumberFormatException ex) {
                return fail("用户" + s(rd, "CUSTCODE") + "读数有误");
            }
        }
        for (JsonElement e : rows) {
            JsonObject rd = e.getAsJsonObject().deepCopy();
            if (!gsf) {
                rd.addProperty("METERSEQ", "");
            }
            rd.addProperty("UPLOADBY", r.p("userid"));
            db.add("readings", rd);
        }
        return ok(new JsonArray(), "上传成功" + rows.size() + "条");
    }

    private static JsonObject lastRecord(Store db, StubServer.Req r) {
        JsonObject c = db.customer(r.p("custCode"));
        JsonObject o = new JsonObject();
        if (c != null) {
            o.addProperty("lastRecord", last(db, c, "2".equals(r.p("volumedFlag")) ? r.p("meterSeq") : ""));
        }
        return o;
    }

    /**
     * The customer's bills: the seeded history, then one bill a month for each uploaded reading
     * (the gas used since the reading before, priced on the company's tiers).
     */
    private static JsonObject bills(Store db, StubServer.Req r) {
        JsonObject c = db.customer(r.p("custCode"));
        if (c == null) {
            return fail("用户不存在");
        }
        JsonArray out = new JsonArray();
        if (c.has("bills")) {
            for (JsonElement e : c.getAsJsonArray("bills")) {
                JsonObject b = e.getAsJsonObject().deepCopy();
                b.addProperty("CUSTCODE", s(c, "custCode"));
                b.addProperty("COMPCODE", s(c, "compcode"));
                out.add(b);
            }
        }
        double before = Double.parseDouble(s(c, "lastRecord").isEmpty() ? "0" : s(c, "lastRecord"));
        for (JsonObject rd : db.where("readings", "CUSTCODE", s(c, "custCode"))) {
            if (!s(rd, "METERSEQ").isEmpty()) {
                continue;
            }
            double now = Double.parseDouble(s(rd, "CURRECORD"));
            long used = Math.max(0, Math.round(now - before));
            String due = s(db.priceOf(c, used), "totalAmount");
            JsonObject b = new JsonObject();
            b.addProperty("RECORDMONTH", s(rd, "RECORDMONTH"));
            b.addProperty("RECEIVABLE", due);
            b.addProperty("RECEIVED", "0.00");
            b.addProperty("LATERFEE", "0.00");
            b.addProperty("BALANCE", "-" + due);
            b.addProperty("CUSTCODE", s(c, "custCode"));
            b.addProperty("COMPCODE", s(c, "compcode"));
            out.add(b);
            before = now;
        }
        return out.size() == 0 ? fail("没有缴费记录") : ok(out);
    }

    // ---------------------------------------------------------------- customers

    private static JsonObject queryCustomers(Store db, StubServer.Req r) {
        JsonArray out = new JsonArray();
        for (JsonObject c : db.where("customers", "compcode", r.p("compcode"))) {
            boolean hit = (r.p("custcode").isEmpty() || s(c, "custCode").contains(r.p("custcode")))
                    && (r.p("volumeno").isEmpty() || s(c, "volumeno").equals(r.p("volumeno")))
                    && (r.p("custname").isEmpty() || s(c, "custName").contains(r.p("custname")))
                    && (r.p("quarterno").isEmpty() || s(c, "quarterno").equals(r.p("quarterno")));
            if (hit) {
                JsonObject o = new JsonObject();
                o.addProperty("custcode", s(c, "custCode"));
                o.addProperty("custname", s(c, "custName"));
                o.addProperty("districtno", s(c, "districtno"));
                o.addProperty("quarterno", s(c, "quarterno"));
                o.addProperty("addr", s(c, "address"));
                out.add(o);
            }
        }
        return out.size() == 0 ? fail("未查询到用户") : ok(out);
    }

    /** The customer in the upper-case UserInfoAll form (its kf fields plus the common ones). */
    private static JsonObject customerInfo(Store db, StubServer.Req r) {
        JsonObject m = missing(r, "custcode");
        if (m != null) {
            return m;
        }
        JsonObject c = db.customer(r.p("custcode"));
        if (c == null || !s(c, "compcode").equals(r.p("compcode"))) {
            return fail("用户不存在");
        }
        JsonObject o = c.has("kf") ? c.getAsJsonObject("kf").deepCopy() : new JsonObject();
        o.addProperty("CUSTCODE", s(c, "custCode"));
        o.addProperty("CUSTNAME", s(c, "custName"));
        o.addProperty("ADDR", s(c, "address"));
        o.addProperty("MOBILE", s(c, "mobile"));
        o.addProperty("COMPCODE", s(c, "compcode"));
        o.addProperty("CUSTSTATUS", s(c, "custStatus"));
        o.addProperty("CUSTTYPE", s(c, "custType"));
        o.addProperty("METERNO", s(c, "meterno"));
        o.addProperty("METERTYPE", s(c, "metertype"));
        o.addProperty("VOLUMENO", s(c, "volumeno"));
        o.addProperty("VOLUMEORDER", c.has("volumeorder") ? c.get("volumeorder").getAsInt() : 0);
        o.addProperty("DISTRICTNO", s(c, "districtno"));
        o.addProperty("QUARTERNO", s(c, "quarterno"));
        o.addProperty("STREETNO", s(c, "streetno"));
        o.addProperty("QTYBALANCE", s(c, "qtyBalance"));
        o.addProperty("QTYMETERBALANCE", s(c, "qtyMeterBalance"));
        o.addProperty("CONTRNO", s(c, "contrNo"));
        o.addProperty("METERCOUNT", c.has("meters") ? c.getAsJsonArray("meters").size() : 1);
        JsonArray a = new JsonArray();
        a.add(o);
        return ok(a);
    }

    /** Stores the edited CustInfoUpLoad fields (datalist) in the customer's kf fields. */
    private static JsonObject updateCustomer(Store db, StubServer.Req r) {
        JsonObject m = missing(r, "custcode", "datalist");
        if (m != null) {
            return m;
        }
        JsonObject c = db.customer(r.p("custcode"));
        if (c == null) {
            return fail("用户不存在");
        }
        if (!c.has("kf")) {
            c.add("kf", new JsonObject());
        }
        JsonObject kf = c.getAsJsonObject("kf");
        for (JsonElement e : list(r.p("datalist"))) {
            for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) {
                if (f.getKey().equals("MOBILE")) {
                    c.add("mobile", f.getValue());
                } else {
                    kf.add(f.getKey(), f.getValue());
                }
            }
        }
        if (!r.p("meterno").isEmpty()) {
            c.addProperty("meterno", r.p("meterno"));
        }
        return ok(new JsonArray(), "上传成功");
    }

    // ---------------------------------------------------------------- household

    /** Rows of a kfapp record table with every field of its entity ("" when unset; seed.json schemas). */
    private static JsonArray full(Store db, String table, List<JsonObject> rows) {
        JsonArray fields = db.db.getAsJsonObject("schemas").getAsJsonArray(table);
        JsonArray out = new JsonArray();
        for (JsonObject row : rows) {
            JsonObject o = row.deepCopy();
            for (JsonElement f : fields) {
                if (!o.has(f.getAsString()) || o.get(f.getAsString()).isJsonNull()) {
                    o.addProperty(f.getAsString(), "");
                }
            }
            out.add(o);
        }
        return out;
    }

    private static JsonObject householdOf(Store db, String custCode) {
        return db.find("households", "CustCode", custCode);
    }

    private static JsonObject household(Store db, StubServer.Req r) {
        JsonObject h = householdOf(db, r.p("custCode"));
        if (h == null) {
            return fail("未查询到户主信息");
        }
        List<JsonObject> one = new ArrayList<>();
        one.add(h);
        return ok(full(db, "households", one));
    }

    private static JsonObject saveHousehold(Store db, StubServer.Req r) {
        JsonObject m = missing(r, "datalist", "custCode");
        if (m != null) {
            return m;
        }
        if (db.customer(r.p("custCode")) == null) {
            return fail("用户不存在");
        }
        JsonObject data = list(r.p("datalist")).get(0).getAsJsonObject();
        JsonObject h = householdOf(db, r.p("custCode"));
        if ("1".equals(r.p("optionType"))) {
            if (h == null) {
                return fail("户主信息不存在");
            }
        } else if (h == null) {
            h = db.add("households", new JsonObject());
            h.addProperty("HouseholderID", db.next("H"));
            h.addProperty("BuildingID", db.next("B"));
            h.addProperty("CreateDate", Store.now("yyyy-MM-dd HH:mm:ss"));
        }
        for (Map.Entry<String, JsonElement> f : data.entrySet()) {
            if (!f.getKey().equals("HouseholderID") && !f.getKey().equals("BuildingID") && !f.getValue().isJsonNull()) {
                h.add(f.getKey(), f.getValue());
            }
        }
        h.addProperty("CustCode", r.p("custCode"));
        h.addProperty("Compcode", r.p("compCode"));
        JsonObject ret = new JsonObject();
        ret.addProperty("HouseHolderID", s(h, "HouseholderID"));
        ret.addProperty("BuildingID", s(h, "BuildingID"));
        JsonArray a = new JsonArray();
        a.add(ret);
        return ok(a, "保存成功");
    }

    /** Members, gas facilities, kitchen and other appliances of the customer's household. */
    private static JsonObject members(Store db, StubServer.Req r, String table) {
        JsonObject h = householdOf(db, r.p("custCode"));
        if (h == null) {
            return fail("未查询到户主信息");
        }
        return ok(full(db, table, db.where(table, "HouseholderID", s(h, "HouseholderID"))));
    }

    /** optionType "0" adds the one object in datalist (a new id), "1" updates it by its id. */
    private static JsonObject save(Store db, StubServer.Req r, String table, String idKey) {
        JsonObject m = missing(r, "datalist");
        if (m != null) {
            return m;
        }
        JsonObject data = list(r.p("datalist")).get(0).getAsJsonObject();
        String householder = s(data, "HouseholderID");
        if (householder.isEmpty() && !r.p("custCode").isEmpty()) {
            householder = s(householdOf(db, r.p("custCode")), "HouseholderID");
        }
        if (db.find("households", "HouseholderID", householder) == null) {
            return fail("户主信息不存在，请先保存户主信息");
        }
        JsonObject row;
        if ("1".equals(r.p("optionType"))) {
            row = db.find(table, idKey, s(data, idKey));
            if (row == null) {
                return fail("记录不存在");
            }
        } else {
            row = db.add(table, new JsonObject());
            row.addProperty(idKey, db.next(idKey.substring(0, 1)));
            row.addProperty("CreateDate", Store.now("yyyy-MM-dd HH:mm:ss"));
        }
        for (Map.Entry<String, JsonElement> f : data.entrySet()) {
            if (!f.getKey().equals(idKey) && !f.getValue().isJsonNull()) {
                row.add(f.getKey(), f.getValue());
            }
        }
        row.addProperty("HouseholderID", householder);
        return ok(new JsonArray(), "保存成功");
    }

    // ---------------------------------------------------------------- gas equipment

    private static JsonObject equipment(Store db, StubServer.Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject e : db.where("equipment", "CUSTCODE", r.p("custcode"))) {
            if (s(e, "SBLX").equals(r.p("sblx")) && (r.p("sblb").isEmpty() || s(e, "LB").equals(r.p("sblb")))) {
                out.add(e);
            }
        }
        return ok(full(db, "equipment", out));
    }

    /** Upserts each Equipment of datalist: by JLID, else by customer, category and type. */
    private static JsonObject saveEquipment(Store db, StubServer.Req r) {
        JsonObject m = missing(r, "datalist");
        if (m != null) {
            return m;
        }
        for (JsonElement e : list(r.p("datalist"))) {
            JsonObject eq = e.getAsJsonObject();
            if (db.customer(s(eq, "CUSTCODE")) == null) {
                return fail("用户" + s(eq, "CUSTCODE") + "不存在");
            }
            JsonObject row = s(eq, "JLID").isEmpty() ? null : db.find("equipment", "JLID", s(eq, "JLID"));
            if (row == null) {
                for (JsonObject old : db.where("equipment", "CUSTCODE", s(eq, "CUSTCODE"))) {
                    if (s(old, "SBLX").equals(s(eq, "SBLX")) && s(old, "LB").equals(s(eq, "LB"))) {
                        row = old;
                    }
                }
            }
            if (row == null) {
                row = db.add("equipment", new JsonObject());
                row.addProperty("JLID", db.next("J"));
            }
            for (Map.Entry<String, JsonElement> f : eq.entrySet()) {
                if (!f.getKey().equals("JLID") && !f.getValue().isJsonNull()) {
                    row.add(f.getKey(), f.getValue());
                }
            }
        }
        return ok(new JsonArray(), "保存成功");
    }

    /** Anti-theft clasp numbers of a customer: seeded ones and those set by finished work orders. */
    private static JsonObject clasps(Store db, StubServer.Req r) {
        JsonArray out = new JsonArray();
        JsonObject c = db.customer(r.p("custCode"));
        if (c != null && c.has("claspNos")) {
            out.addAll(c.getAsJsonArray("claspNos"));
        }
        for (JsonObject p : db.where("orders", "custCode", r.p("custCode"))) {
            if ("4".equals(s(p, "paperStatus")) && !s(p, "antiTheftClaspNo").isEmpty()) {
                out.add(s(p, "antiTheftClaspNo"));
            }
        }
        JsonObject o = new JsonObject();
        o.add("data", out);
        return o;
    }

    // ---------------------------------------------------------------- safety checks

    private static JsonObject tasks(Store db, StubServer.Req r) {
        JsonObject m = missing(r, "userId", "compcode");
        if (m != null) {
            return m;
        }
        JsonArray out = new JsonArray();
        for (JsonObject t : db.where("tasks", "userid", r.p("userId"))) {
            if (s(t, "compcode").equals(r.p("compcode")) && !"3".equals(s(t, "rwzt"))) {
                out.add(Store.without(t, "customers", "rwzt"));
            }
        }
        return ok(out);
    }

    private static JsonObject taskStatus(Store db, StubServer.Req r) {
        JsonObject t = db.find("tasks", "rwbh", r.p("rwbh"));
        if (t == null) {
            return fail("安检任务不存在");
        }
        JsonArray a = new JsonArray();
        a.add(pick(t, "rwzt"));
        return ok(a);
    }

    /** Closes a task that is being worked on (rwzt 2 → 3). */
    private static JsonObject endTask(Store db, StubServer.Req r) {
        JsonObject t = db.find("tasks", "rwbh", r.p("rwbh"));
        if (t == null) {
            return fail("安检任务不存在");
        }
        if ("3".equals(s(t, "rwzt"))) {
            return fail("安检任务已结案");
        }
        if (!"2".equals(s(t, "rwzt"))) {
            return fail("安检任务未开始执行，不能结案");
        }
        t.addProperty("rwzt", "3");
        return ok(new JsonArray(), "结案成功");
    }

    private static JsonObject lastCheck(Store db, String rwbh, String custCode) {
        JsonObject found = null;
        for (JsonObject c : db.where("checks", "RWBH", rwbh)) {
            if (s(c, "CUSTCODE").equals(custCode)) {
                found = c;
            }
        }
        return found;
    }

    private static JsonObject checkUsers(Store db, StubServer.Req r) {
        JsonObject t = db.find("tasks", "rwbh", r.p("rwbh"));
        if (t == null) {
            return fail("安检任务不存在");
        }
        JsonArray out = new JsonArray();
        int no = 1;
        for (JsonObject c : inTask(db, r.p("rwbh"))) {
            JsonObject o = new JsonObject();
            o.addProperty("rwbh", s(t, "rwbh"));
            o.addProperty("rwyf", s(t, "rwyf"));
            o.addProperty("rwzt", s(t, "rwzt"));
            o.addProperty("jhqssj", s(t, "jhqssj"));
            o.addProperty("jhzzsj", s(t, "jhzzsj"));
            o.addProperty("secucheckNo", s(t, "rwbh") + String.format("%04d", no++));
            o.addProperty("compcode", s(c, "compcode"));
            o.addProperty("custcode", s(c, "custCode"));
            o.addProperty("custname", s(c, "custName"));
            o.addProperty("addr", s(c, "address"));
            o.addProperty("lxdh", s(c, "mobile"));
            o.addProperty("volumeno", s(c, "volumeno"));
            o.addProperty("volumeorder", c.has("volumeorder") ? c.get("volumeorder").getAsInt() : 0);
            o.addProperty("districtno", s(c, "districtno"));
            o.addProperty("quarterno", s(c, "quarterno"));
            o.addProperty("streetno", s(c, "streetno"));
            o.addProperty("metertype", s(c, "metertype"));
            o.addProperty("contrno", s(c, "contrNo"));
            o.addProperty("qtyBalance", s(c, "qtyBalance"));
            o.addProperty("qtyMeterBalance", s(c, "qtyMeterBalance"));
            o.addProperty("userId", r.p("userid"));
            JsonObject done = lastCheck(db, s(t, "rwbh"), s(c, "custCode"));
            if (done != null) {
                o.addProperty("dotype", s(done, "DOTYPE"));
                o.addProperty("scajsj", s(done, "UPDATETIME"));
            }
            out.add(o);
        }
        return ok(out);
    }

    /** The gas equipment of the task's customers, in SecurityCheckEquip form. */
    private static JsonObject checkEquipment(Store db, StubServer.Req r) {
        JsonArray out = new JsonArray();
        for (JsonObject c : inTask(db, r.p("rwbh"))) {
            for (JsonObject e : db.where("equipment", "CUSTCODE", s(c, "custCode"))) {
                JsonObject o = new JsonObject();
                o.addProperty("rwbh", r.p("rwbh"));
                for (String k : new String[]{"JLID", "CUSTCODE", "LB", "SBLX", "SBMC", "TERMOFUSE", "YFDJ", "BZ", "YWZYDG", "SYQK", "YWGJ", "QMX", "LQBW", "YWYD", "SFWH", "SHBW", "OTHERYH", "WAJSM"}) {
                    o.addProperty(k.toLowerCase(), s(e, k));
                }
                out.add(o);
            }
        }
        return ok(out);
    }

    /** Safety-check results or hazards of a task that is being worked on (rwzt 2). */
    private static JsonObject uploadChecks(Store db, StubServer.Req r, String table) {
        JsonObject m = missing(r, "userid", "datalist");
        if (m != null) {
            return m;
        }
        JsonArray rows = list(r.p("datalist"));
        for (JsonElement e : rows) {
            JsonObject t = db.find("tasks", "rwbh", s(e.getAsJsonObject(), "RWBH"));
            if (t == null) {
                return fail("安检任务不存在");
            }
            if (!"2".equals(s(t, "rwzt"))) {
                return fail("安检任务" + s(t, "rwbh") + "不在执行中");
            }
            if (db.customer(s(e.getAsJsonObject(), "CUSTCODE")) == null) {
                return fail("用户" + s(e.getAsJsonObject(), "CUSTCODE") + "不存在");
            }
        }
        for (JsonElement e : rows) {
            JsonObject row = e.getAsJsonObject().deepCopy();
            row.addProperty("UPLOADBY", r.p("userid"));
            db.add(table, row);
        }
        return ok(new JsonArray(), "上传成功" + rows.size() + "条");
    }

    // ---------------------------------------------------------------- file server

    static Object files(Store db, StubServer.Req r, String name) {
        switch (name) {
            case "upload": return upload(db, r);
            case "queryVersion": {
                JsonObject v = db.find("versions", "packageName", r.p("packageName"));
                return v == null ? fail("未找到应用") : ok(pick(v, "versionCode", "versionName"));
            }
            default: return db.document(r.host + r.path);
        }
    }

    /** Files of part "blob" under dir, signed with sign = md5(timestamp + nonce); code "200" = kept. */
    private static JsonObject upload(Store db, StubServer.Req r) {
        JsonObject o = new JsonObject();
        if (r.p("sign").isEmpty() || !Store.md5(r.p("timestamp") + r.p("nonce")).equalsIgnoreCase(r.p("sign"))) {
            o.addProperty("code", "401");
            o.addProperty("message", "签名错误");
            return o;
        }
        if (r.files.isEmpty()) {
            o.addProperty("code", "400");
            o.addProperty("message", "没有文件");
            return o;
        }
        JsonArray urls = new JsonArray();
        for (Object[] f : r.files) {
            urls.add(db.keep(r.host, r.p("dir"), (String) f[1], (byte[]) f[2]));
        }
        o.addProperty("code", "200");
        o.addProperty("message", "上传成功");
        o.add("data", urls);
        return o;
    }
}
