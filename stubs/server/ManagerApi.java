/*
 * Stand-in for the manager server (R.string.base_url + controller/<module>/<name>.do, and
 * user/sqLoginByUid): what networking.ServiceApi and the order screens' okhttputils posts call.
 * Replies use the app's envelope {succeed, status, message, msg, data} and the model beans' field
 * names. Billing is a plain stand-in: every payment it creates stays unpaid.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static server.Store.array;
import static server.Store.num;
import static server.Store.page;
import static server.Store.pick;
import static server.Store.s;

final class ManagerApi {
    /** Calls made before a login, or that check the token themselves. */
    private static final List<String> OPEN = Arrays.asList("login", "pinlogin", "getLoginCode", "sendsms3",
            "authCode", "authUser", "getRealNameByCompCodeAndUserName", "sqLoginByUid");
    /** Fields of a staff record that never leave the server. */
    private static final String[] SECRET = {"password", "pwdMd5", "unionId"};

    private ManagerApi() {
    }

    static Object handle(Store db, StubServer.Req r, String name) {
        JsonObject staff = db.session(r.header("accessToken"));
        // Retrofit sends the token on every call (empty before a login); okhttputils sends none.
        boolean sent = r.exchange.getRequestHeaders().containsKey("accessToken");
        if (!OPEN.contains(name) && sent && staff == null) {
            return fail(255, "登录已失效，请重新登录");
        }
        switch (name) {
            // ------------------------------------------------ account
            case "login": return login(db, r);
            case "pinlogin": return pinLogin(db, r);
            case "getLoginCode": return loginCode(db, r);
            case "sendsms3": return sendSms(db, r);
            case "authCode": return captcha(db, r);
            case "authUser": return authUser(db, r);
            case "getRealNameByCompCodeAndUserName": return realName(db, r);
            case "sqLoginByUid": return byUnionId(db, r);
            case "updateUserPwd": return changePassword(db, r);
            case "updateUserPhone": return changePhone(db, r);
            case "uploadGenderNick": return updateProfile(db, r);
            case "uploadUserInfo": return avatar(db, r, staff);
            case "querySqUser": return contacts(db, r);
            case "getCommissionList": return listOf(db, "commissions", "userId", r.p("userId"), r);
            case "getAppVersion": return version(db, r);
            case "getOrgByCompCode": return org(db, r);
            // ------------------------------------------------ customers
            case "findCustInfoByCode": return custInfo(db, r);
            case "findCustCodeInfoByCardNo": return custByCard(db, r);
            case "getCodeById": return custById(db, r);
            case "getMoreMeterInfo": return meters(db, r);
            case "findCustFiles": return custFiles(db, r);
            case "iotImeiInit": return iotInit(db, r);
            case "saveAutoReadLog": return record(db, "cardReads", r, "记录成功");
            case "getEntrustStatus": return entrust(db, r);
            case "isActiveTime": return activeTime(db);
            case "getBillLog": return bills(db, r);
            case "fixBill": return fixBill(db, r);
            case "queryCustInsuance": return insurance(db, r);
            // ------------------------------------------------ gas price and payments
            case "getPriceByGasCount": return price(db, r, false);
            case "gasTierByAmount": return price(db, r, true);
            case "getPayMethodSupport": return paySupport(db, r);
            case "getAwardInfo": return awardInfo(db, r);
            case "getAwardAmount": return award(db, r);
            case "getWxPayMsg": return wxConfig(db, r);
            case "getUnionPaySeriNum": case "getWXPayInfo": case "getWXPayQRCode": case "getAliPayMsg":
            case "getWxPaymentForApplet": case "getPosPayOrder":
                return createPayment(db, r, name, "gas", staff);
            case "wxScanPayForLPG": case "zfbScanPayForLPG":
                return createPayment(db, r, name, "lpg", staff);
            case "wxScanforMarket": case "zfbScanforMarket": case "skPayforMarket":
                return createPayment(db, r, name, "market", staff);
            case "getWxTnForOrder": case "getZFBTnForOrder":
                return createPayment(db, r, name, "order", staff);
            case "getPayResultInfo": case "getPayLogForLPG": case "checkPayStatus":
                return payStatus(db, r);
            case "checkCardPayment": return checkCard(db, r);
            case "checkLpgPayment": case "checkMarketPayState": case "fixMarketPayState":
                return tradeState(db, r);
            case "queryOrderPayLog": return orderPayLog(db, r);
            case "findMyRecord": return myPayments(db, r);
            case "findWriteCardRecord": return cardWrites(db, r);
            // ------------------------------------------------ LPG and market orders
            case "getGasShopForMgr": return ok(array(db.where("stores", "parOrgId", r.p("parOrgId"))));
            case "getLpgOrderList": return statistics(db, r, "lpg", "lstLPGOrderStatistics");
            case "marketOrderStatistics": return statistics(db, r, "market", "lstMarketizationOrderStatistics");
            case "findLpgOrderDetail": return tradeList(db, r, "lpg");
            case "marketOrderInfo": return tradeList(db, r, "market");
            // ------------------------------------------------ work orders
            case "getPaperListByUserNameAndType": return papers(db, r);
            case "getPapersByCustCode": return ok(array(strip(db.where("orders", "custCode", r.p("custCode")))));
            case "getPaperInfo": return paper(db, r.p("paperID"), p -> ok(strip(p)));
            case "getMeterialDetail": return paper(db, r.p("paperId"), ManagerApi::materialDetail);
            case "getMaterialsByPaperId": return paper(db, r.p("paperId"), ManagerApi::materials);
            case "getFlowUserByPaperID": return paper(db, r.p("paperId"), ManagerApi::flowUsers);
            case "changeDoPersonOfPapers": return paper(db, r.p("paperId"), p -> reassign(db, p, r));
            case "addRemarkContent": return paper(db, r.p("paperId"), p -> remark(p, r));
            case "finishPaper": return paper(db, r.p("paperId"), p -> finish(p, r));
            case "createWorkOrder": return createOrder(db, r);
            case "getUsersForPaper": return paperUsers(db, r);
            case "getUsersForPaperByCustName": return paperUser(db, r);
            case "getMeterSpecInfo": return companyList(db, r, "meterSpecs");
            case "getMeterFacInfo": return companyList(db, r, "meterFacs");
            case "getAreaByComp": return companyList(db, r, "areas");
            // ------------------------------------------------ sales and qualifications
            case "getSaleList": return sales(db, r);
            case "addProjectSales": case "updateProjectSales": return saveSale(db, r, staff);
            case "deleteProjectSales": return deleteSale(db, r);
            case "getFollowList": return follows(db, r);
            case "addFollowData": return addFollow(db, r);
            case "getAllRegionalCenter": return regions(db, "");
            case "getOrgListByRegionId": return r.p("fullPath").isEmpty() ? fail("缺少参数fullPath") : regions(db, r.p("fullPath"));
            case "getCategoryList": return ok(array(db.rows("categories")));
            case "multiImageUpload": return images(db, r);
            case "qualQueryInfo": return quals(db, r);
            case "verifyGasQual": return verifyQual(db, r);
            default: return null;
        }
    }

    // ---------------------------------------------------------------- envelopes

    static JsonObject ok(JsonElement data) {
        return envelope(true, 1, "", data);
    }

    static JsonObject fail(String message) {
        return envelope(false, 0, message, null);
    }

    static JsonObject fail(int status, String message) {
        return envelope(false, status, message, null);
    }

    private static JsonObject envelope(boolean succeed, int status, String message, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("succeed", succeed);
        o.addProperty("status", status);
        o.addProperty("message", message);
        o.addProperty("msg", message);
        o.add("data", data == null ? Store.nul() : data);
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

    // ---------------------------------------------------------------- account

    private static JsonObject staffView(JsonObject staff, String token) {
        JsonObject o = Store.without(staff, SECRET);
        if (token != null) {
            o.addProperty("accessToken", token);
        }
        return o;
    }

    private static JsonObject login(Store db, StubServer.Req r) {
        JsonObject m = missing(r, "mobile", "password");
        if (m != null) {
            return m;
        }
        JsonObject staff = db.find("staff", "mobile", r.p("mobile"));
        if (staff == null || !s(staff, "pwdMd5").equalsIgnoreCase(r.p("password"))) {
            return fail("手机号或密码错误");
        }
        return ok(staffView(staff, db.login(staff)));
    }

    private static JsonObject pinLogin(Store db, StubServer.Req r) {
        JsonObject m = missing(r, "mobile", "code");
        if (m != null) {
            return m;
        }
        JsonObject staff = db.find("staff", "mobile", r.p("mobile"));
        if (!r.p("code").equals(db.outbox.get(r.p("mobile")))) {
            return fail("验证码错误");
        }
        if (staff == null) {
            return fail("该手机号未注册");
        }
        db.outbox.remove(r.p("mobile"));
        if (!r.p("unionId").isEmpty()) {     // WXBindActivity binds the WeChat account
            staff.addProperty("unionId", r.p("unionId"));
        }
        return ok(staffView(staff, db.login(staff)));
    }

    private static JsonObject loginCode(Store db, StubServer.Req r) {
        JsonObject m = missing(r, "mobile");
        if (m != null) {
            return m;
        }
        boolean known = db.find("staff", "mobile", r.p("mobile")) != null;
        if ("sqPinLogin".equals(r.p("useFor")) && !known) {
            return fail("该手机号未注册");
        }
        if ("sqUpdateUserPhone".equals(r.p("useFor")) && known) {
            return fail("该手机号已被使用");
        }
        db.sendCode(r.p("mobile"));
        return ok(null);
    }

    /** The captcha image the login screen shows (flag = the mobile, tn = a timestamp); its text goes to the outbox under "captcha:" + that mobile, apart from the SMS code. */
    private static Object captcha(Store db, StubServer.Req r) {
        String key = r.p("flag");
        if (key.isEmpty()) {
            return fail("缺少参数flag");
        }
        String text = String.valueOf(1000 + new java.util.Random().nextInt(9000));
        db.outbox.put("captcha:" + key, text);
        return new StubServer.Bytes("image/png", Png.digits(text));
    }

    /** SMS login code after the captcha: codeKey is the mobile the captcha was drawn for, codeKeyValue its text. */
    private static JsonObject sendSms(Store db, StubServer.Req r) {
        JsonObject m = missing(r, "mobile", "codeKey", "codeKeyValue");
        if (m != null) {
            return m;
        }
        if (!r.p("codeKeyValue").equals(db.outbox.remove("captcha:" + r.p("codeKey")))) {
            return fail("图形验证码错误");
        }
        if (db.find("staff", "mobile", r.p("mobile")) == null) {
            return fail("该手机号未注册");
        }
        db.sendCode(r.p("mobile"));
        return ok(null);
    }

    private static JsonObject authUser(Store db, StubServer.Req r) {
        JsonObject staff = db.session(r.p("accessToken"));
        if (staff == null || !s(staff, "id").equals(r.p("userId"))) {
            return fail(255, "登录已失效，请重新登录");
        }
        return ok(null);
    }

    /** The real name of a CRM user (userName = the staff's custCode) in a company. */
    private static JsonObject realName(Store db, StubServer.Req r) {
        JsonObject o = new JsonObject();
        for (JsonObject staff : db.where("staff", "custCode", r.p("userName"))) {
            if (s(staff, "orgCode").equals(r.p("compCode"))) {
                o.addProperty("realName", s(staff, "realName"));
                o.addProperty("message", "");
                return o;
            }
        }
        o.addProperty("realName", "");
        o.addProperty("message", "未找到该用户");
        return o;
    }

    private static JsonObject byUnionId(Store db, StubServer.Req r) {
        JsonObject staff = r.p("unionId").isEmpty() ? null : db.find("staff", "unionId", r.p("unionId"));
        if (staff == null) {
            return fail(2, "微信未绑定，请先绑定手机号");
        }
        JsonObject o = ok(staffView(staff, db.login(staff)));
        o.addProperty("message", "登录成功");
        return o;
    }

    private static JsonObject changePassword(Store db, StubServer.Req r) {
        JsonObject m = missing(r, "userId", "oldPasswd", "newPasswd");
        if (m != null) {
            return m;
        }
        JsonObject staff = db.find("staff", "id", r.p("userId"));
        if (staff == null || !s(staff, "pwdMd5").equalsIgnoreCase(r.p("oldPasswd"))) {
            return fail("原密码错误");
        }
        staff.addProperty("pwdMd5", r.p("newPasswd").toLowerCase());
        staff.addProperty("isFirstLogin", "否");
        JsonObject o = ok(null);
        o.addProperty("message", "密码修改成功");
        return o;
    }

    private static JsonObject changePhone(Store db, StubServer.Req r) {
        JsonObject m = missing(r, "userId", "newMobile", "code", "password");
        if (m != null) {
            return m;
        }
        JsonObject staff = db.find("staff", "id", r.p("userId"));
        if (staff == null || !s(staff, "pwdMd5").equalsIgnoreCase(r.p("password"))) {
            return fail("密码错误");
        }
        if (!r.p("code").equals(db.outbox.remove(r.p("newMobile")))) {
            return fail("验证码错误");
        }
        staff.addProperty("mobile", r.p("newMobile"));
        return ok(null);
    }

    /** Sex, nickname, ID card and bank fields of the profile: each given key is stored. */
    private static JsonObject updateProfile(Store db, StubServer.Req r) {
        JsonObject staff = db.find("staff", "id", r.p("userId"));
        if (staff == null) {
            return fail("用户不存在");
        }
        for (Map.Entry<String, String> e : r.params.entrySet()) {
            if (!e.getKey().equals("userId") && !Arrays.asList(SECRET).contains(e.getKey())) {
                staff.addProperty(e.getKey(), e.getValue());
            }
        }
        JsonObject o = ok(null);
        o.addProperty("message", "修改成功");
        return o;
    }

    private static JsonObject avatar(Store db, StubServer.Req r, JsonObject staff) {
        if (staff == null) {
            return fail(255, "登录已失效，请重新登录");
        }
        if (r.body.length == 0) {
            return fail("缺少头像");
        }
        String url = db.keep("www.company.example", "/head", s(staff, "id") + "_" + System.currentTimeMillis() + ".png", r.body);
        staff.addProperty("picUrl", url);
        JsonObject data = new JsonObject();
        data.addProperty("picUrl", url);
        return ok(data);
    }

    private static JsonObject contacts(Store db, StubServer.Req r) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject staff : db.where("staff", "orgCode", r.p("compCode"))) {
            if (!s(staff, "id").equals(r.p("userId"))) {
                all.add(staffView(staff, null));
            }
        }
        return ok(rowsTotal(all, r));
    }

    private static JsonObject rowsTotal(List<JsonObject> all, StubServer.Req r) {
        JsonObject o = new JsonObject();
        o.add("rows", array(page(all, r.p("page"), r.p("rows"))));
        o.addProperty("total", all.size());
        return o;
    }

    private static JsonObject listOf(Store db, String table, String key, String value, StubServer.Req r) {
        return ok(rowsTotal(db.where(table, key, value), r));
    }

    private static JsonObject version(Store db, StubServer.Req r) {
        JsonObject v = db.find("versions", "appCode", r.p("appCode"));
        return v == null ? fail("未找到应用" + r.p("appCode")) : ok(v);
    }

    private static JsonObject org(Store db, StubServer.Req r) {
        JsonObject c = db.company(r.p("compCode"));
        JsonObject o = new JsonObject();
        o.addProperty("succeed", c != null);
        if (c != null) {
            o.addProperty("isClosed", s(c, "isClosed"));
            o.addProperty("marketing", c.get("marketing").getAsBoolean());
        }
        return o;
    }

    // ---------------------------------------------------------------- customers

    private static final String[] CUST_FIELDS = {"custCode", "custName", "address", "mobile", "idNo", "compcode",
            "compName", "envir", "custType", "custStatus", "calType", "metertype", "cardNo", "cardType", "subCardType",
            "maxGas", "price", "qtyBalance", "qtyMeterBalance", "oweMoney", "countMoney", "awardMoney", "startTime"};

    static JsonObject custView(Store db, JsonObject c) {
        JsonObject o = pick(c, CUST_FIELDS);
        o.addProperty("id", s(c, "custCode"));
        o.addProperty("compName", s(db.company(s(c, "compcode")), "compName"));
        o.addProperty("custStatus", custStatus(c));
        return o;
    }

    /** The customer's status in the manager's two-digit form ("1" → "01", 正常). */
    private static String custStatus(JsonObject c) {
        return s(c, "custStatus").length() == 1 ? "0" + s(c, "custStatus") : s(c, "custStatus");
    }

    private static JsonObject custInfo(Store db, StubServer.Req r) {
        JsonObject m = missing(r, "custCode");
        if (m != null) {
            return m;
        }
        JsonObject c = db.customer(r.p("custCode"));
        if (c == null) {
            return fail("未查询到该用户信息");
        }
        JsonObject o = ok(custView(db, c));
        o.addProperty("oldOrgCode", s(c, "compcode"));
        return o;
    }

    private static JsonObject custByCard(Store db, StubServer.Req r) {
        JsonObject m = missing(r, "cardNo");
        if (m != null) {
            return m;
        }
        for (JsonObject c : db.where("customers", "cardNo", r.p("cardNo"))) {
            if (r.p("compcode").isEmpty() || s(c, "compcode").equals(r.p("compcode"))) {
                return ok(custView(db, c));
            }
        }
        return fail("未查询到该卡的用户");
    }

    private static JsonObject custById(Store db, StubServer.Req r) {
        JsonArray list = new JsonArray();
        for (JsonObject c : db.where("customers", "idNo", r.p("custid"))) {
            JsonObject o = new JsonObject();
            o.addProperty("custcode", s(c, "custCode"));
            o.addProperty("custname", s(c, "custName"));
            o.addProperty("addr", s(c, "address"));
            list.add(o);
        }
        return list.size() == 0 ? fail("未查询到该证件号的用户") : ok(list);
    }

    private static JsonObject meters(Store db, StubServer.Req r) {
        JsonObject c = db.customer(r.p("custCode"));
        if (c == null) {
            return fail("未查询到该用户信息");
        }
        return ok(c.has("meters") ? c.getAsJsonArray("meters") : new JsonArray());
    }

    private static JsonObject custFiles(Store db, StubServer.Req r) {
        JsonArray list = new JsonArray();
        for (JsonObject c : db.rows("customers")) {
            boolean hit = (!r.p("custCode").isEmpty() && s(c, "custCode").equals(r.p("custCode")))
                    || (!r.p("custName").isEmpty() && s(c, "custName").contains(r.p("custName")))
                    || (!r.p("mobil").isEmpty() && s(c, "mobile").equals(r.p("mobil")))
                    || (!r.p("openId").isEmpty() && s(c, "idNo").equalsIgnoreCase(r.p("openId")));
            if (hit) {
                JsonObject o = new JsonObject();
                o.addProperty("custCode", s(c, "custCode"));
                o.addProperty("custName", s(c, "custName"));
                o.addProperty("custAddr", s(c, "address"));
                o.addProperty("compName", s(db.company(s(c, "compcode")), "compName"));
                o.addProperty("custStatus", custStatus(c));
                list.add(o);
            }
        }
        return list.size() == 0 ? fail(0, "未查询到客户档案") : ok(list);
    }

    private static JsonObject iotInit(Store db, StubServer.Req r) {
        JsonObject c = db.customer(r.p("custCode"));
        if (c == null) {
            return fail("未查询到该用户信息");
        }
        c.addProperty("iotInitBy", r.p("userId"));
        c.addProperty("iotInitTime", Store.now("yyyy-MM-dd HH:mm:ss"));
        JsonObject o = ok(null);
        o.addProperty("message", "物联网表初始化成功");
        return o;
    }

    private static JsonObject record(Store db, String table, StubServer.Req r, String message) {
        JsonObject row = new JsonObject();
        for (Map.Entry<String, String> e : r.params.entrySet()) {
            row.addProperty(e.getKey(), e.getValue());
        }
        row.addProperty("createTime", Store.now("yyyy-MM-dd HH:mm:ss"));
        db.add(table, row);
        JsonObject o = ok(null);
        o.addProperty("message", message);
        return o;
    }

    /** Direct-debit (代扣) status of a customer: the customer's entrust status, 0 = none. */
    private static JsonObject entrust(Store db, StubServer.Req r) {
        JsonObject c = db.customer(r.p("custCode"));
        if (c == null) {
            return fail(7, "未查询到该用户信息");
        }
        JsonObject data = new JsonObject();
        data.addProperty("custCode", s(c, "custCode"));
        JsonObject o = ok(data);
        o.addProperty("status", c.has("entrust") ? c.get("entrust").getAsInt() : 4);
        return o;
    }

    /** Whether WeChat and Alipay payments are open now (the hours in the seed's payHours). */
    private static JsonObject activeTime(Store db) {
        JsonObject hours = db.db.getAsJsonObject("payHours");
        JsonObject data = new JsonObject();
        data.addProperty("intime", open(s(hours, "wx")));
        data.addProperty("zfbIntime", open(s(hours, "zfb")));
        data.addProperty("isGetgod", 0);
        return ok(data);
    }

    private static boolean open(String range) {
        String[] p = range.split("-");
        LocalTime now = LocalTime.now();
        return !now.isBefore(LocalTime.parse(p[0])) && !now.isAfter(LocalTime.parse(p[1]));
    }

    /** The customer's pay orders as bills: actualPay in cents, createTime in epoch ms, state = the trade state. */
    private static JsonObject bills(Store db, StubServer.Req r) {
        JsonArray list = new JsonArray();
        for (JsonObject p : db.where("payments", "custCode", r.p("custCode"))) {
            JsonObject o = new JsonObject();
            o.addProperty("payOrderNO", s(p, "payOrderNO"));
            o.addProperty("payWay", s(p, "payWay"));
            o.addProperty("actualPay", s(p, "totalFee"));
            o.addProperty("createTime", s(p, "createdMs"));
            o.addProperty("state", s(p, "state"));
            list.add(o);
        }
        return ok(list);
    }

    /**
     * Asks the pay channel about a bill and tells customer service when it is paid: status 1 done,
     * 3 not paid, 2 unknown order.
     */
    private static JsonObject fixBill(Store db, StubServer.Req r) {
        JsonObject p = db.find("payments", "payOrderNO", r.p("payOrderNO"));
        if (p == null) {
            return fail(2, "订单不存在");
        }
        if (!"02".equals(s(p, "state"))) {
            return fail(3, "订单未完成支付");
        }
        p.addProperty("fixed", true);
        JsonObject o = ok(null);
        o.addProperty("message", "补单成功");
        return o;
    }

    /** Insurance of a customer ({dateEnd, histMoney, histReceivable, isOK, lastRecord}); none: data null. */
    static JsonObject insurance(Store db, StubServer.Req r) {
        String code = r.p("custCode");
        JsonObject c = db.customer(code);
        if (c == null) {
            return fail("未查询到该用户信息");
        }
        JsonObject data = c.has("insurance") ? c.getAsJsonObject("insurance").deepCopy() : null;
        if (data != null) {
            data.addProperty("lastRecord", s(c, "lastRecord"));
        }
        return data == null ? fail(2, "未购买保险") : ok(data);
    }

    // ---------------------------------------------------------------- price and payments

    private static JsonObject price(Store db, StubServer.Req r, boolean byAmount) {
        JsonObject m = missing(r, "custCode", byAmount ? "amount" : "buyqty");
        if (m != null) {
            return m;
        }
        JsonObject c = db.customer(r.p("custCode"));
        if (c == null) {
            return fail("未查询到该用户信息");
        }
        if (!r.p("cardNo").isEmpty() && !r.p("cardNo").equals(s(c, "cardNo"))) {
            return fail("卡号与用户不符");
        }
        try {
            return ok(byAmount ? db.qtyFor(c, new BigDecimal(r.p("amount"))) : db.priceOf(c, Long.parseLong(r.p("buyqty"))));
        } catch (NumberFormatException e) {
            return fail("购气量或金额有误");
        }
    }

    /** status 1 online+offline, 2 online only, 3 offline only, 4 none; union and TLSKPay flags. */
    private static JsonObject paySupport(Store db, StubServer.Req r) {
        JsonObject c = db.company(r.p("compcode"));
        if (c == null) {
            return fail(4, "未查询到该公司");
        }
        JsonObject pay = c.getAsJsonObject("pay");
        boolean online = pay.get("online").getAsBoolean();
        boolean offline = pay.get("offline").getAsBoolean();
        JsonObject data = new JsonObject();
        data.addProperty("union", pay.get("union").getAsBoolean());
        data.addProperty("TLSKPay", pay.get("TLSKPay").getAsBoolean());
        JsonObject o = ok(data);
        o.addProperty("status", online && offline ? 1 : online ? 2 : offline ? 3 : 4);
        o.addProperty("message", s(pay, "message"));
        return o;
    }

    private static JsonObject awardInfo(Store db, StubServer.Req r) {
        JsonObject c = db.company(r.p("compcode"));
        return c == null || !c.has("award") ? ok(null) : ok(c.getAsJsonObject("award"));
    }

    /** The gift of a top-up: rate × totalFee (yuan) when at least minFee, else nothing. */
    private static JsonObject award(Store db, StubServer.Req r) {
        JsonObject c = db.company(r.p("compcode"));
        if (c == null || !c.has("award")) {
            return ok(null);
        }
        JsonObject rule = c.getAsJsonObject("award");
        BigDecimal fee = r.p("totalFee").isEmpty() ? BigDecimal.ZERO : new BigDecimal(r.p("totalFee"));
        JsonObject data = new JsonObject();
        data.addProperty("presentContent", fee.compareTo(num(rule, "minFee")) < 0 ? "0.00" : Store.money(fee.multiply(num(rule, "rate"))));
        return ok(data);
    }

    private static JsonObject wxConfig(Store db, StubServer.Req r) {
        JsonObject c = db.company(r.p("compcode"));
        if (c == null || !c.has("wx")) {
            return fail("该公司未开通微信支付");
        }
        return ok(c.getAsJsonObject("wx"));
    }

    private static final Map<String, String> WAYS = new LinkedHashMap<>();

    static {
        // the pay-way codes the record screens name: online bank, WeChat (service account /
        // mini program), WeChat scan, Alipay scan; POSMGR = the POS card payment
        WAYS.put("getUnionPaySeriNum", "WYMGR");
        WAYS.put("getWXPayInfo", "WXMGR");
        WAYS.put("getWXPayQRCode", "WXSMMGR");
        WAYS.put("getAliPayMsg", "ZFBSMMGR");
        WAYS.put("getWxPaymentForApplet", "WXMGR");
        WAYS.put("getPosPayOrder", "POSMGR");
        WAYS.put("wxScanPayForLPG", "WXSMMGR");
        WAYS.put("zfbScanPayForLPG", "ZFBSMMGR");
        WAYS.put("wxScanforMarket", "WXSMMGR");
        WAYS.put("zfbScanforMarket", "ZFBSMMGR");
        WAYS.put("skPayforMarket", "POSMGR");
        WAYS.put("getWxTnForOrder", "WXSMMGR");
        WAYS.put("getZFBTnForOrder", "ZFBSMMGR");
    }

    /**
     * Opens a pay order (state "00" = unpaid; the pay channels are plain stand-ins, so it stays
     * unpaid) and answers what the app needs to start paying: tn, QR url, order no and date.
     */
    private static JsonObject createPayment(Store db, StubServer.Req r, String name, String kind, JsonObject staff) {
        String fee = kind.equals("gas") ? r.p("totalFee") : kind.equals("order")
                ? new BigDecimal(r.p("totalCost").isEmpty() ? "0" : r.p("totalCost")).movePointRight(2).setScale(0, java.math.RoundingMode.HALF_UP).toPlainString()
                : r.p("totalCost");
        if (fee.isEmpty() || new BigDecimal(fee).signum() <= 0) {
            return fail("支付金额有误");
        }
        String custCode = r.p("custCode");
        if (kind.equals("gas") && db.customer(custCode) == null) {
            return fail("未查询到该用户信息");
        }
        if (kind.equals("order")) {
            JsonObject paper = db.find("orders", "paperId", r.p("paperId"));
            if (paper == null) {
                return fail("工单不存在");
            }
            custCode = s(paper, "custCode");
        }
        JsonObject p = new JsonObject();
        for (Map.Entry<String, String> e : r.params.entrySet()) {
            p.addProperty(e.getKey(), e.getValue());
        }
        String no = db.next("P");
        p.addProperty("payOrderNO", no);
        p.addProperty("payOrderNo", no);
        p.addProperty("kind", kind);
        p.addProperty("custCode", custCode);
        p.addProperty("totalFee", fee);
        p.addProperty("payWay", WAYS.get(name));
        p.addProperty("state", "00");
        p.addProperty("orderDate", Store.now("yyyy-MM-dd HH:mm:ss"));
        p.addProperty("day", Store.now("yyyy-MM-dd"));
        p.addProperty("createdMs", String.valueOf(System.currentTimeMillis()));
        p.addProperty("tn", Store.hex(10));
        p.addProperty("staffId", staff == null ? r.p("userId") : s(staff, "id"));
        db.add("payments", p);
        JsonObject data = new JsonObject();
        data.addProperty("payOrderNO", no);
        data.addProperty("orderDate", s(p, "orderDate"));
        data.addProperty("totalFee", fee);
        data.addProperty("payWay", s(p, "payWay"));
        data.addProperty("tn", s(p, "tn"));
        data.addProperty("codeUrl", "http://mobile.gasservice.example:8080/manager/pay/qr?payOrderNO=" + no);
        return ok(data);
    }

    private static JsonObject payment(Store db, StubServer.Req r) {
        JsonObject p = db.find("payments", "payOrderNO", r.p("payOrderNO"));
        return p != null || r.p("tn").isEmpty() ? p : db.find("payments", "tn", r.p("tn"));
    }

    /** The status of a pay order: 0 unpaid, 1 paying, 2 paid, 3 failed (trade state 00/01/02/99). */
    private static int status(JsonObject p) {
        switch (s(p, "state")) {
            case "01": return 1;
            case "02": return 2;
            case "99": return 3;
            default: return 0;
        }
    }

    private static JsonObject payStatus(Store db, StubServer.Req r) {
        JsonObject p = payment(db, r);
        if (p == null) {
            return fail(3, "订单不存在");
        }
        JsonObject data = new JsonObject();
        data.addProperty("isGetgod", 0);
        data.addProperty("intime", true);
        data.addProperty("zfbIntime", true);
        JsonObject o = status(p) == 2 ? ok(data) : envelope(false, status(p), status(p) == 3 ? "支付失败" : "用户还未支付", data);
        o.addProperty("status", status(p));
        return o;
    }

    private static JsonObject checkCard(Store db, StubServer.Req r) {
        JsonObject p = payment(db, r);
        if (p == null) {
            return fail("订单不存在");
        }
        JsonObject data = new JsonObject();
        data.addProperty("state", s(p, "state"));
        return ok(data);
    }

    private static JsonObject trade(JsonObject p) {
        JsonObject o = pick(p, "address", "compName", "mobile", "orderInfo", "payer", "receiver", "shopName", "sqworkerName", "totalCost", "payWay");
        o.addProperty("payOrderNo", s(p, "payOrderNO"));
        o.addProperty("orderTime", s(p, "orderDate"));
        o.addProperty("tradeStatus", s(p, "state"));
        o.addProperty("qn", s(p, "qn"));
        return o;
    }

    private static JsonObject tradeState(Store db, StubServer.Req r) {
        JsonObject p = payment(db, r);
        return p == null ? fail("订单不存在") : ok(trade(p));
    }

    private static JsonObject orderPayLog(Store db, StubServer.Req r) {
        JsonObject p = payment(db, r);
        if (p == null) {
            return fail("订单不存在");
        }
        JsonObject o = ok(null);
        o.addProperty("result", status(p) == 2 ? "支付成功" : status(p) == 3 ? "支付失败" : "用户还未支付");
        return o;
    }

    private static JsonObject myPayments(Store db, StubServer.Req r) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject p : db.where("payments", "kind", "gas")) {
            boolean mine = r.p("userId").isEmpty() || s(p, "staffId").equals(r.p("userId"));
            if (mine && (r.p("custCode").isEmpty() || s(p, "custCode").equals(r.p("custCode")))) {
                JsonObject o = pick(p, "custCode", "payOrderNO", "payWay", "state", "totalFee");
                o.addProperty("createTimeStr", s(p, "orderDate"));
                o.addProperty("qn", s(p, "qn"));
                all.add(0, o);
            }
        }
        return ok(rowsTotal(all, r));
    }

    private static JsonObject cardWrites(Store db, StubServer.Req r) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject w : db.rows("cardWrites")) {
            boolean mine = r.p("userId").isEmpty() || s(w, "userId").equals(r.p("userId"));
            if (mine && (r.p("custCode").isEmpty() || s(w, "custCode").equals(r.p("custCode")))) {
                all.add(0, pick(w, "amount", "cardNo", "custCode", "failureReason", "qty", "reqTimeStr", "retCode", "retMsg", "sysType", "writeResult"));
            }
        }
        return ok(rowsTotal(all, r));
    }

    // ---------------------------------------------------------------- LPG and market orders

    private static List<JsonObject> trades(Store db, StubServer.Req r, String kind) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : db.where("payments", "kind", kind)) {
            String day = s(p, "day");
            boolean who = (!r.p("sqworkerId").isEmpty() && s(p, "sqworkerId").equals(r.p("sqworkerId")))
                    || (!r.p("receiverId").isEmpty() && s(p, "receiverId").equals(r.p("receiverId")));
            boolean from = r.p("startTime").isEmpty() || day.compareTo(r.p("startTime").substring(0, Math.min(10, r.p("startTime").length()))) >= 0;
            boolean to = r.p("endTime").isEmpty() || day.compareTo(r.p("endTime").substring(0, Math.min(10, r.p("endTime").length()))) <= 0;
            if (who && from && to) {
                out.add(p);
            }
        }
        return out;
    }

    /** Orders and money (cents) in total, per month and per day. */
    private static JsonObject statistics(Store db, StubServer.Req r, String kind, String listKey) {
        Map<String, Map<String, long[]>> months = new java.util.TreeMap<>(Comparator.reverseOrder());
        long count = 0;
        long money = 0;
        for (JsonObject p : trades(db, r, kind)) {
            String day = s(p, "day");
            long fee = num(p, "totalCost").longValue();
            long[] d = months.computeIfAbsent(day.substring(0, 7), k -> new java.util.TreeMap<>(Comparator.reverseOrder()))
                    .computeIfAbsent(day, k -> new long[2]);
            d[0]++;
            d[1] += fee;
            count++;
            money += fee;
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<String, Map<String, long[]>> m : months.entrySet()) {
            JsonObject month = new JsonObject();
            long mc = 0;
            long mm = 0;
            JsonArray days = new JsonArray();
            for (Map.Entry<String, long[]> d : m.getValue().entrySet()) {
                JsonObject day = new JsonObject();
                day.addProperty("year", d.getKey().substring(0, 4));
                day.addProperty("month", d.getKey().substring(5, 7));
                day.addProperty("date", d.getKey().substring(8, 10));
                day.addProperty("orderCount", String.valueOf(d.getValue()[0]));
                day.addProperty("moneyCount", String.valueOf(d.getValue()[1]));
                days.add(day);
                mc += d.getValue()[0];
                mm += d.getValue()[1];
            }
            month.addProperty("year", m.getKey().substring(0, 4));
            month.addProperty("month", m.getKey().substring(5, 7));
            month.addProperty("orderCount", String.valueOf(mc));
            month.addProperty("moneyCount", String.valueOf(mm));
            month.add(listKey, days);
            list.add(month);
        }
        JsonObject data = new JsonObject();
        data.addProperty("orderCount", String.valueOf(count));
        data.addProperty("moneyCount", String.valueOf(money));
        data.add(listKey, list);
        return ok(data);
    }

    private static JsonObject tradeList(Store db, StubServer.Req r, String kind) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject p : trades(db, r, kind)) {
            all.add(0, trade(p));
        }
        return ok(rowsTotal(all, r));
    }

    // ---------------------------------------------------------------- work orders

    interface PaperJob {
        Object run(JsonObject paper);
    }

    private static Object paper(Store db, String paperId, PaperJob job) {
        if (paperId.isEmpty()) {
            return fail("缺少参数paperId");
        }
        JsonObject p = db.find("orders", "paperId", paperId);
        return p == null ? fail("工单不存在") : job.run(p);
    }

    /** The OrderItemBean fields of work orders (their materials, logs and flow stay inside). */
    private static JsonObject strip(JsonObject order) {
        return Store.without(order, "materials", "flowUsers", "remarks", "doPerson", "compCode");
    }

    private static List<JsonObject> strip(List<JsonObject> orders) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : orders) {
            out.add(strip(o));
        }
        return out;
    }

    /**
     * taskType 1: the open orders (status 1-3) of the handler (userName = real name), appointed
     * up to appointDateEnd when given; 3: the orders finished since appointDateBegin.
     */
    private static JsonObject papers(Store db, StubServer.Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : db.where("orders", "doPerson", r.p("userName"))) {
            if (!s(p, "compCode").equals(r.p("compCode"))) {
                continue;
            }
            boolean done = "4".equals(s(p, "paperStatus"));
            if ("3".equals(r.p("taskType"))) {
                if (done && s(p, "finishTime").compareTo(r.p("appointDateBegin")) >= 0) {
                    out.add(strip(p));
                }
            } else if (!done) {
                String end = r.p("appointDateEnd");
                String at = s(p, "recieveAppointmentTime");
                if (end.isEmpty() || at.isEmpty() || at.substring(0, Math.min(10, at.length())).compareTo(end) <= 0) {
                    out.add(strip(p));
                }
            }
        }
        JsonObject o = ok(array(out));
        o.addProperty("listCount", String.valueOf(out.size()));
        return o;
    }

    private static JsonArray materialsOf(JsonObject p) {
        return p.has("materials") ? p.getAsJsonArray("materials") : new JsonArray();
    }

    private static BigDecimal totalOf(JsonArray materials) {
        BigDecimal total = BigDecimal.ZERO;
        for (JsonElement e : materials) {
            JsonObject m = e.getAsJsonObject();
            total = total.add(num(m, "itemCost").multiply(BigDecimal.valueOf(num(m, "itemQuantity").longValue()))).add(num(m, "serviceCost"));
        }
        return total;
    }

    private static JsonObject materialDetail(JsonObject p) {
        JsonObject o = new JsonObject();
        o.addProperty("status", 1);
        o.addProperty("message", "");
        o.add("meterialList", materialsOf(p));
        JsonObject data = new JsonObject();
        data.addProperty("receiveble", p.has("receiveble") ? s(p, "receiveble") : Store.money(totalOf(materialsOf(p))));
        data.addProperty("received", p.has("received") ? s(p, "received") : "0.00");
        o.add("data", data);
        return o;
    }

    private static JsonObject materials(JsonObject p) {
        JsonObject o = new JsonObject();
        o.addProperty("succeed", true);
        o.addProperty("status", 1);
        o.addProperty("totalCost", Store.money(totalOf(materialsOf(p))));
        o.add("data", materialsOf(p));
        return o;
    }

    /**
     * The order's flow log as TaskDetailActivity reads it: one text of JSON steps joined by commas,
     * the first user the sender ("派发"), every later one a handler ("处理").
     */
    private static JsonObject flowUsers(JsonObject p) {
        JsonArray users = p.has("flowUsers") ? p.getAsJsonArray("flowUsers") : new JsonArray();
        StringBuilder log = new StringBuilder();
        for (int i = 0; i < users.size(); i++) {
            JsonObject step = new JsonObject();
            step.addProperty("StepName", i == 0 ? "派发" : "处理");
            step.addProperty("UserName", users.get(i).getAsString());
            log.append(log.length() > 0 ? "," : "").append(step);
        }
        JsonArray data = new JsonArray();
        if (log.length() > 0) {
            data.add(log.toString());
        }
        return ok(data);
    }

    /** newDoPerson is the new handler's user name (staff custCode); the order goes to their real name. */
    private static JsonObject reassign(Store db, JsonObject p, StubServer.Req r) {
        JsonObject to = db.find("staff", "custCode", r.p("newDoPerson"));
        if (to == null) {
            return fail("处理人不存在");
        }
        if ("4".equals(s(p, "paperStatus"))) {
            return fail("工单已结单");
        }
        flow(p, s(to, "realName"));
        p.addProperty("doPerson", s(to, "realName"));
        p.addProperty("sendPerson", s(to, "realName"));
        JsonObject o = ok(null);
        o.addProperty("message", "转派成功");
        return o;
    }

    private static void flow(JsonObject p, String who) {
        if (!p.has("flowUsers")) {
            p.add("flowUsers", new JsonArray());
        }
        p.getAsJsonArray("flowUsers").add(who);
    }

    /** savePosition picks the memo field the text is added to (0 done memo, else the remark). */
    private static JsonObject remark(JsonObject p, StubServer.Req r) {
        if (r.p("newMemoContent").isEmpty()) {
            return fail("备注内容不能为空");
        }
        String field = "0".equals(r.p("savePosition")) ? "doneMemo" : "remark";
        String old = s(p, field);
        p.addProperty(field, (old.isEmpty() ? "" : old + "\n") + r.p("addPerson") + "：" + r.p("newMemoContent"));
        JsonObject o = ok(null);
        o.addProperty("message", "保存成功");
        return o;
    }

    /** Finishes an order with the FinishOrderBean fields; an order already finished gives status 2. */
    private static JsonObject finish(JsonObject p, StubServer.Req r) {
        if ("4".equals(s(p, "paperStatus"))) {
            return fail(2, "工单已结单");
        }
        for (Map.Entry<String, String> e : r.params.entrySet()) {
            String k = e.getKey();
            if (k.equals("meterialList") || k.equals("jsonMeterials")) {
                if (e.getValue().trim().startsWith("[")) {
                    p.add("materials", JsonParser.parseString(e.getValue()));
                }
            } else if (!k.equals("envir")) {
                p.addProperty(k, e.getValue());
            }
        }
        p.addProperty("paperStatus", "4");
        if (!p.has("finishTime") || s(p, "finishTime").isEmpty()) {
            p.addProperty("finishTime", Store.now("yyyy-MM-dd HH:mm:ss"));
        }
        JsonObject o = ok(null);
        o.addProperty("message", "结单成功");
        return o;
    }

    /** A new order from the customer service screen: auditor/approver come as "userName|realName". */
    private static JsonObject createOrder(Store db, StubServer.Req r) {
        JsonObject m = missing(r, "custCode", "paperTypeName", "auditor");
        if (m != null) {
            return m;
        }
        JsonObject c = db.customer(r.p("custCode"));
        if (c == null) {
            return fail("未查询到该用户信息");
        }
        String[] auditor = r.p("auditor").split("\\|");
        JsonObject doer = db.find("staff", "custCode", auditor[0]);
        if (doer == null) {
            return fail("处理人不存在");
        }
        JsonObject p = new JsonObject();
        p.addProperty("paperId", db.next("W"));
        p.addProperty("compCode", s(c, "compcode"));
        p.addProperty("custCode", s(c, "custCode"));
        p.addProperty("custName", s(c, "custName"));
        p.addProperty("custAddr", s(c, "address"));
        p.addProperty("custMobile", s(c, "mobile"));
        p.addProperty("paperTypeName", r.p("paperTypeName"));
        p.addProperty("sencTypeName", r.p("sencTypeName"));
        p.addProperty("detailTypeName", r.p("detailTypeName"));
        p.addProperty("recieveRecieveMemo", r.p("receiveMemo"));
        p.addProperty("recieveAppointmentTime", r.p("appointTime"));
        p.addProperty("paperStatus", r.p("approver").isEmpty() ? "3" : "1");
        p.addProperty("doPerson", s(doer, "realName"));
        p.addProperty("sendPerson", r.p("starter").contains("|") ? r.p("starter").split("\\|")[1] : r.p("starter"));
        p.addProperty("approver", r.p("approver"));
        db.add("orders", p);
        flow(p, s(doer, "realName"));
        JsonObject o = ok(null);
        o.addProperty("message", "工单创建成功");
        return o;
    }

    private static JsonObject manager(JsonObject staff) {
        JsonObject o = new JsonObject();
        o.addProperty("userName", s(staff, "custCode"));
        o.addProperty("realName", s(staff, "realName"));
        return o;
    }

    private static JsonObject paperUsers(Store db, StubServer.Req r) {
        JsonArray list = new JsonArray();
        for (JsonObject staff : db.where("staff", "orgCode", r.p("compCode"))) {
            list.add(manager(staff));
        }
        return ok(list);
    }

    private static JsonObject paperUser(Store db, StubServer.Req r) {
        for (JsonObject staff : db.where("staff", "orgCode", r.p("compCode"))) {
            if (s(staff, "realName").equals(r.p("custName"))) {
                return ok(manager(staff));
            }
        }
        return fail("未找到该人员");
    }

    private static JsonObject companyList(Store db, StubServer.Req r, String key) {
        JsonObject c = db.company(r.p("compCode"));
        return c == null ? fail("未查询到该公司") : ok(c.has(key) ? c.get(key) : new JsonArray());
    }

    // ---------------------------------------------------------------- sales and qualifications

    /** projectType 10/20/30 sale lists; sqUserId limits them to one developer; 10 a page. */
    private static JsonObject sales(Store db, StubServer.Req r) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject sale : db.where("sales", "projectType", r.p("projectType"))) {
            if (r.p("sqUserId").isEmpty() || s(sale, "sqUserId").equals(r.p("sqUserId"))) {
                all.add(sale);
            }
        }
        switch (r.p("sortord")) {
            case "pgNameAsc": all.sort(Comparator.comparing(o -> s(o, "projectName"))); break;
            case "ogNameAsc": all.sort(Comparator.comparing(o -> s(o, "orgName"))); break;
            case "dlAmountDesc": all.sort(Comparator.comparing((JsonObject o) -> num(o, "dealAmount")).reversed()); break;
            case "dlTimeAsc": all.sort(Comparator.comparing(o -> s(o, "dealDate"))); break;
            case "dlTimeDesc": all.sort(Comparator.comparing((JsonObject o) -> s(o, "dealDate")).reversed()); break;
            default: all.sort(Comparator.comparing((JsonObject o) -> num(o, "createTime")).reversed()); break;
        }
        JsonObject data = new JsonObject();
        data.add("rows", array(page(all, r.p("page"), "10")));
        return ok(data);
    }

    private static JsonObject saveSale(Store db, StubServer.Req r, JsonObject staff) {
        JsonObject m = missing(r, "projectName", "sqUserId");
        if (m != null) {
            return m;
        }
        JsonObject sale = r.p("id").isEmpty() ? null : db.find("sales", "id", r.p("id"));
        if (!r.p("id").isEmpty() && sale == null) {
            return fail("项目不存在");
        }
        if (sale == null) {
            sale = db.add("sales", new JsonObject());
            sale.addProperty("id", db.next("S"));
            sale.addProperty("createTime", String.valueOf(System.currentTimeMillis()));
        }
        for (Map.Entry<String, String> e : r.params.entrySet()) {
            if (!e.getKey().equals("id")) {
                sale.addProperty(e.getKey(), e.getValue());
            }
        }
        JsonObject region = db.find("regions", "orgCode", r.p("orgCode"));
        sale.addProperty("orgName", region == null ? "" : s(region, "orgName"));
        JsonObject center = db.find("regions", "orgCode", r.p("centerCode"));
        sale.addProperty("centerName", center == null ? "" : s(center, "orgName"));
        JsonObject o = ok(null);
        o.addProperty("message", "保存成功");
        return o;
    }

    private static JsonObject deleteSale(Store db, StubServer.Req r) {
        JsonObject sale = db.find("sales", "id", r.p("id"));
        if (sale == null) {
            return fail("项目不存在");
        }
        if (!r.p("sqUserId").isEmpty() && !s(sale, "sqUserId").equals(r.p("sqUserId"))) {
            return fail("只能删除自己的项目");
        }
        db.table("sales").remove(sale);
        JsonObject o = ok(null);
        o.addProperty("message", "删除成功");
        return o;
    }

    /** Regional centres (a one-level fullPath) or the companies under the centre at fullPath. */
    private static JsonObject regions(Store db, String under) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : db.rows("regions")) {
            String path = s(o, "fullPath");
            boolean hit = under.isEmpty() ? path.lastIndexOf('/') == 0 : path.startsWith(under + "/");
            if (hit) {
                out.add(o);
            }
        }
        return ok(array(out));
    }

    private static JsonObject follows(Store db, StubServer.Req r) {
        List<JsonObject> all = db.where("follows", "projectSalesId", r.p("projectSalesId"));
        java.util.Collections.reverse(all);
        JsonObject data = new JsonObject();
        data.add("rows", array(page(all, r.p("page"), r.p("rows").isEmpty() ? "10" : r.p("rows"))));
        return ok(data);
    }

    private static JsonObject addFollow(Store db, StubServer.Req r) {
        JsonObject m = missing(r, "projectSalesId", "progressRemark");
        if (m != null) {
            return m;
        }
        JsonObject sale = db.find("sales", "id", r.p("projectSalesId"));
        if (sale == null) {
            return fail("项目不存在");
        }
        JsonObject f = new JsonObject();
        f.addProperty("projectSalesId", r.p("projectSalesId"));
        f.addProperty("progressRemark", r.p("progressRemark"));
        f.addProperty("createTime", String.valueOf(System.currentTimeMillis()));
        db.add("follows", f);
        sale.addProperty("progressRemark", r.p("progressRemark"));
        JsonObject o = ok(null);
        o.addProperty("message", "跟进成功");
        return o;
    }

    /** Keeps each "file" part and answers its URL (imgUrls per image, top-level imgUrl joined). */
    private static JsonObject images(Store db, StubServer.Req r) {
        if (r.files.isEmpty()) {
            return fail("请选择图片");
        }
        JsonArray list = new JsonArray();
        StringBuilder all = new StringBuilder();
        for (Object[] f : r.files) {
            String url = db.keep("www.company.example", "/images", Store.hex(4) + "_" + f[1], (byte[]) f[2]);
            JsonObject o = new JsonObject();
            o.addProperty("imgUrls", url);
            list.add(o);
            all.append(all.length() > 0 ? "," : "").append(url);
        }
        JsonObject o = ok(list);
        o.addProperty("imgUrl", all.toString());
        return o;
    }

    private static JsonObject quals(Store db, StubServer.Req r) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject q : db.rows("quals")) {
            boolean hit = (!r.p("custCode").isEmpty() && s(q, "custCode").equals(r.p("custCode")))
                    || (!r.p("custPhone").isEmpty() && s(q, "custPhone").equals(r.p("custPhone")));
            if (hit) {
                all.add(q);
            }
        }
        JsonObject data = new JsonObject();
        data.add("list", array(page(all, r.p("page"), r.p("rows"))));
        data.addProperty("totalCount", all.size());
        return ok(data);
    }

    /**
     * Records the check of a certificate awaiting one (verifyState "1") as approved "2" or refused
     * "3": status 1 done, 2 refused (unknown certificate, or checked before).
     */
    private static JsonObject verifyQual(Store db, StubServer.Req r) {
        JsonObject q = db.find("quals", "id", r.p("id"));
        if (q == null || !s(q, "custCode").equals(r.p("custCode"))) {
            return fail(2, "合格证不存在");
        }
        if (!"1".equals(s(q, "verifyState"))) {
            return fail(2, "该合格证已核验");
        }
        if (!"2".equals(r.p("verifyState")) && !"3".equals(r.p("verifyState"))) {
            return fail(2, "核验结果有误");
        }
        for (String k : new String[]{"verifyEmpName", "verifyPhotoUrl", "verifyState", "verifyRemark"}) {
            q.addProperty(k, r.p(k));
        }
        JsonObject o = ok(null);
        o.addProperty("message", "核验成功");
        return o;
    }
}
