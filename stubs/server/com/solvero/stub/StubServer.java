package com.solvero.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the app's backend server, which can't be had: the JSON API on api.cartrade.example, the brand,
 * series and area lists on www.cartrade.example and www.carsale.example, and the images on any other host.
 * The JDK's HttpServer on 127.0.0.1 at a free port; the app reaches it as an HTTP proxy (useAsProxy), so each
 * request arrives with its absolute URL and is dispatched on host and path. Every answer is computed from the
 * in-memory StubState (seeded from stubs/data/server-seed.json) and the request; changes last while it runs.
 */
public class StubServer {

    static final String LOGIN_SALT = "salt.example";
    static final String SIGN_SALT = "SIGN_SALT_PLACEHOLDER";
    static final int ALREADY_LOGIN = 200035;
    static final int IS_TOP_VERSION = 800051;
    static final int FAIL = 400;

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    public final StubState state;
    private final HttpServer http;
    private final byte[] png;

    private StubServer(StubState state, HttpServer http) {
        this.state = state;
        this.http = http;
        this.png = placeholderPng();
    }

    public static StubServer start() {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            StubServer server = new StubServer(StubState.load(), http);
            http.createContext("/", server::handle);
            http.start();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** Sends this JVM's plain-http requests (the app's xUtils HttpURLConnection) through this server. */
    public void useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port()));
        System.clearProperty("http.nonProxyHosts");
    }

    public void stop() {
        if (String.valueOf(port()).equals(System.getProperty("http.proxyPort"))) {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
        http.stop(0);
    }

    /** Logs the dealer in as Auth/login does and answers the new token (for tests that start logged in). */
    public String login(String username) {
        synchronized (state) {
            return newToken(state.dealerByName(username));
        }
    }

    // ---------------------------------------------------------------- transport

    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static class Req {
        String host, path, method;
        Map<String, String> params = new HashMap<>();
        Map<String, byte[]> files = new HashMap<>();
        StubState.Dealer dealer;

        String get(String name) {
            return params.get(name);
        }

        String need(String name) {
            String v = params.get(name);
            if (v == null || v.trim().isEmpty()) {
                throw new Fail(FAIL, "缺少参数" + name);
            }
            return v.trim();
        }

        int integer(String name, int dflt) {
            String v = params.get(name);
            if (v == null || v.trim().isEmpty()) {
                return dflt;
            }
            try {
                return (int) Double.parseDouble(v.trim());
            } catch (NumberFormatException e) {
                throw new Fail(FAIL, "参数" + name + "有误");
            }
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            Req req = new Req();
            req.method = ex.getRequestMethod();
            req.host = uri.getHost() != null ? uri.getHost() : hostHeader(ex);
            req.path = uri.getPath() == null ? "/" : uri.getPath();
            parseForm(uri.getRawQuery(), req.params);
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                parseMultipart(body, type, req);
            } else if (body.length > 0) {
                parseForm(new String(body, StandardCharsets.ISO_8859_1), req.params);
            }
            if ("api.cartrade.example".equals(req.host) || "www.cartrade.example".equals(req.host)
                    || "www.carsale.example".equals(req.host)) {
                String json;
                synchronized (state) {
                    json = GSON.toJson(answer(req));
                }
                send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
            } else if (req.host.startsWith("appapi.") || "api.example".equals(req.host)) {
                send(ex, 404, "text/plain", "not served".getBytes(StandardCharsets.UTF_8));
            } else {
                byte[] upload;
                synchronized (state) {
                    upload = state.uploads.get(req.path.split("@")[0]);
                }
                send(ex, 200, upload != null ? "image/jpeg" : "image/png", upload != null ? upload : png);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static String hostHeader(HttpExchange ex) {
        String h = ex.getRequestHeaders().getFirst("Host");
        return h == null ? "" : h.replaceAll(":\\d+$", "");
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (InputStream is = in) {
            return is.readAllBytes();
        }
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static void parseMultipart(byte[] body, String type, Req req) {
        String boundary = type.substring(type.indexOf("boundary=") + 9).replace("\"", "").split(";")[0].trim();
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            String content = part.substring(split + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (!name.find()) {
                continue;
            }
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (head.contains("filename=")) {
                req.files.put(name.group(1), bytes);
            } else {
                req.params.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    /** A 16x16 grey PNG, written by hand (no AWT in the app's test JVM). */
    private static byte[] placeholderPng() {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            for (int y = 0; y < 16; y++) {
                raw.write(0);
                for (int x = 0; x < 48; x++) {
                    raw.write(0xCC);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            chunk(out, "IHDR", java.nio.ByteBuffer.allocate(13).putInt(16).putInt(16).put((byte) 8).put((byte) 2).array());
            ByteArrayOutputStream z = new ByteArrayOutputStream();
            try (java.util.zip.DeflaterOutputStream d = new java.util.zip.DeflaterOutputStream(z)) {
                raw.writeTo(d);
            }
            chunk(out, "IDAT", z.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        java.util.zip.CRC32 crc = new java.util.zip.CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(data);
        out.write(java.nio.ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(type.getBytes(StandardCharsets.US_ASCII));
        out.write(data);
        out.write(java.nio.ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    // ---------------------------------------------------------------- crypto, as the app does it

    static String md5(String s) {
        return hash("MD5", s);
    }

    static String sha1(String s) {
        return hash("SHA1", s);
    }

    private static String hash(String alg, String s) {
        try {
            return hex(MessageDigest.getInstance(alg).digest(s.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    /** DES/ECB/PKCS5Padding with the first 8 characters of the password's md5 as key, as LoginRepository decrypts. */
    static String encryptDes(String plain, String pwdMd5) {
        try {
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(pwdMd5.substring(0, 8).getBytes(StandardCharsets.UTF_8), "DES"));
            return hex(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private String newToken(StubState.Dealer d) {
        if (d.token != null) {
            d.oldTokens.add(d.token);
        }
        d.token = UUID.randomUUID().toString().replace("-", "");
        return d.token;
    }

    /** Checks the signature RequestBuilder.buildSignedParams makes; anything but the current token answers 200035. */
    private StubState.Dealer signed(Req r) {
        StubState.Dealer d = r.get("uid") == null ? null : state.dealerByUid(r.get("uid"));
        String key = r.get("access_key");
        String time = r.get("time");
        if (d == null || d.token == null || key == null || time == null || !d.dealerId.equals(r.get("dealer_id"))) {
            throw new Fail(ALREADY_LOGIN, "您的账号已经在其他设备上登陆");
        }
        // a null device id is not sent but signed as "null"; an empty one is neither sent nor visible
        List<String> uuids = r.get("uuid") != null ? List.of(r.get("uuid")) : List.of("null", "");
        for (String uuid : uuids) {
            if (key.equals(sha1(d.uid + uuid + md5(d.token) + time + SIGN_SALT))) {
                return d;
            }
        }
        throw new Fail(ALREADY_LOGIN, "您的账号已经在其他设备上登陆");
    }

    // ---------------------------------------------------------------- answers

    private static Map<String, Object> envelope(int code, String msg, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("msg", msg);
        if (data != null) {
            m.put("data", data);
        }
        return m;
    }

    private Map<String, Object> answer(Req r) {
        try {
            String path = r.path.toLowerCase();
            if (!"api.cartrade.example".equals(r.host)) {
                return www(r, path);
            }
            switch (path) {
                case "/system/get_system_time":
                    return envelope(200, "", System.currentTimeMillis());
                case "/auth/login":
                    return login(r);
                case "/auth/logout":
                    return envelope(200, "ok", null);
                case "/upgrade":
                    return upgrade(r);
                default:
                    r.dealer = signed(r);
                    Object data = api(r, path);
                    if (data instanceof Map && ((Map<?, ?>) data).containsKey("code")) {
                        @SuppressWarnings("unchecked")
                        Map<String, Object> whole = (Map<String, Object>) data;
                        return whole;
                    }
                    return envelope(200, "", data);
            }
        } catch (Fail f) {
            return envelope(f.code, f.getMessage(), null);
        }
    }

    private Map<String, Object> login(Req r) {
        String username = r.need("username");
        StubState.Dealer d = state.dealerByName(username);
        if (d == null) {
            throw new Fail(2, "用户名不存在");
        }
        if (!sha1(username + d.pwdMd5 + r.need("time") + LOGIN_SALT).equals(r.get("key"))) {
            throw new Fail(1, "用户名或密码错误");
        }
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("uid", d.uid);
        user.put("token", newToken(d));
        user.put("dealer_id", d.dealerId);
        return envelope(200, "登录成功", encryptDes(GSON.toJson(user), d.pwdMd5));
    }

    private Map<String, Object> upgrade(Req r) {
        StubState.Software s = state.software;
        if (compareVersions(s.version, r.get("version")) <= 0) {
            throw new Fail(IS_TOP_VERSION, "当前已是最新版本!");
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("summary", s.summary);
        m.put("url", s.url);
        m.put("version", s.version);
        m.put("force", s.force);
        return envelope(200, "", m);
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = (b == null ? "0" : b).split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? num(x[i]) : 0;
            int q = i < y.length ? num(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    private static int num(String s) {
        String digits = s.replaceAll("\\D.*", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    private Map<String, Object> www(Req r, String path) {
        if (path.equals("/trade/brands_orderby_py/is_mbrand/1")) {
            Map<String, List<Map<String, Object>>> groups = new java.util.TreeMap<>();
            for (StubState.Brand b : state.brands) {
                groups.computeIfAbsent(b.initial, k -> new ArrayList<>()).add(obj("id", String.valueOf(b.id), "name", b.name));
            }
            return envelope(200, "", groups);
        }
        String prefix = "/trade/series/is_mbrand/1/brand_id/";
        if (path.startsWith(prefix)) {
            String brandId = path.substring(prefix.length());
            Map<String, String> groupNames = new LinkedHashMap<>();
            Map<String, Map<String, String>> series = new LinkedHashMap<>();
            for (StubState.Series s : state.series) {
                if (String.valueOf(s.brandId).equals(brandId)) {
                    String k = groupKey(groupNames, s.group);
                    series.computeIfAbsent(k, x -> new LinkedHashMap<>()).put(String.valueOf(s.id), s.name);
                }
            }
            if (groupNames.isEmpty()) {
                throw new Fail(FAIL, "品牌不存在");
            }
            Map<String, String> brands = new LinkedHashMap<>();
            for (Map.Entry<String, String> e : groupNames.entrySet()) {
                brands.put(e.getValue(), e.getKey());
            }
            return envelope(200, "", obj("brands", brands, "series", series));
        }
        if (path.equals("/index/address")) {
            List<StubState.Area> level = null;
            if (r.get("pid") != null) {
                for (StubState.Area p : state.areas) {
                    if (p.code.equals(r.get("pid"))) {
                        level = p.children;
                    }
                }
            } else if ("0".equals(r.get("level"))) {
                level = state.areas;
            }
            if (level == null) {
                throw new Fail(FAIL, "地区不存在");
            }
            List<Map<String, Object>> list = new ArrayList<>();
            for (StubState.Area a : level) {
                list.add(obj("city_code", a.code, "city_name", a.name));
            }
            return envelope(200, "", list);
        }
        throw new Fail(FAIL, "接口不存在");
    }

    /** The group's key ("k1", "k2" ... in order of first appearance); groupNames maps group name to key. */
    private static String groupKey(Map<String, String> groupNames, String group) {
        return groupNames.computeIfAbsent(group, g -> "k" + (groupNames.size() + 1));
    }

    private Object api(Req r, String path) {
        StubState.Dealer d = r.dealer;
        long now = System.currentTimeMillis();
        switch (path) {
            case "/system/get_basic_config": {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("emission", options(state.config.emission));
                m.put("prices_interval", options(state.config.pricesInterval));
                m.put("year_interval", options(state.config.yearInterval));
                m.put("condition_level", options(state.config.conditionLevel));
                m.put("tel", state.tel);
                return m;
            }
            case "/carousel/index": {
                List<Map<String, Object>> list = new ArrayList<>();
                for (StubState.Banner b : state.banners) {
                    list.add(obj("img", b.img, "type", b.type, "scene_id", b.sceneId, "name", b.name, "url", b.url));
                }
                return list;
            }
            case "/auction/get_list": {
                Map<String, Object> page = page(r, auctions(r, d, now), c -> order(c, d, now));
                page.put("title", auctionTitle(r));
                return page;
            }
            case "/auction/order_stat":
                return String.valueOf(auctions(r, d, now).size());
            case "/hisprice/get_list":
                return page(r, deals(r, now), c -> order(c, d, now));
            case "/hisprice/get_count":
                return String.valueOf(deals(r, now).size());
            case "/order/follow":
                return follow(r, d);
            case "/order/save_bid":
                return bid(r, d, false, now);
            case "/order/bidding_price":
                return bid(r, d, true, now);
            case "/order/get_bidding_price_log":
                return bidLog(r, d);
            case "/report/index": {
                StubState.Car c = car(r);
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("car_name", c.name);
                m.put("summery", new SimpleDateFormat("yyyy年MM月").format(new Date(c.regAt)) + "上牌 " + c.mileage + " " + c.displacement);
                m.put("car_no", "C" + c.id);
                m.put("check_date", day(c.auctionEndAt - 86_400_000L));
                m.put("checker", c.checker);
                m.put("composite_level", c.level);
                m.put("desc", c.desc);
                return m;
            }
            case "/report/base_info": {
                StubState.Car c = car(r);
                List<Map<String, Object>> list = new ArrayList<>();
                list.add(info("品牌型号", c.name, 0));
                list.add(info("车牌号码", c.plate, 0));
                list.add(info("首次上牌", new SimpleDateFormat("yyyy-MM").format(new Date(c.regAt)), 0));
                list.add(info("表显里程", c.mileage, 1));
                list.add(info("排量", c.displacement, 0));
                list.add(info("排放标准", label(state.config.emission, c.emission), 0));
                list.add(info("车况等级", label(state.config.conditionLevel, c.level), 1));
                return list;
            }
            case "/report/config":
                return infos(car(r), state.report.config);
            case "/report/perform":
                return infos(car(r), state.report.perform);
            case "/report/procedure":
                return infos(car(r), state.report.procedure);
            case "/report/base_pics": {
                StubState.Car c = car(r);
                List<Map<String, Object>> list = new ArrayList<>();
                for (int i = 0; i < state.report.basePhotos.size(); i++) {
                    list.add(obj("name", state.report.basePhotos.get(i), "url", image("report/" + c.id + "/base_" + (i + 1))));
                }
                return list;
            }
            case "/report/get_dm_position_pics": {
                StubState.Car c = car(r);
                String dmId = r.need("dm_id");
                List<Map<String, Object>> pictures = new ArrayList<>();
                int position = 0;
                for (int i = 0; i < c.damages.size(); i++) {
                    StubState.Damage dm = c.damages.get(i);
                    if (dm.dmId.equals(dmId)) {
                        position = dm.position;
                        pictures.add(damage(c, i));
                    }
                }
                if (pictures.isEmpty()) {
                    throw new Fail(FAIL, "该部位没有损伤照片");
                }
                return obj("pic_count", pictures.size(), "position", position, "pictures", pictures);
            }
            case "/report/get_dm_degree_pics": {
                StubState.Car c = car(r);
                Map<String, Object> m = new LinkedHashMap<>();
                for (String level : List.of("slight", "general", "serious")) {
                    List<Map<String, Object>> pictures = new ArrayList<>();
                    for (int i = 0; i < c.damages.size(); i++) {
                        if (c.damages.get(i).level.equals(level)) {
                            pictures.add(damage(c, i));
                        }
                    }
                    m.put(level, pictures);
                }
                return m;
            }
            case "/dealer/index": {
                Map<String, Object> m = new LinkedHashMap<>(dealerBase(d));
                m.putAll(assets(d));
                m.putAll(dealCounts(d));
                m.put("unread", state.unread(d.dealerId));
                return m;
            }
            case "/dealer/dealer_base":
                return dealerBase(d);
            case "/dealer/edit_dealer_base":
                return editDealerBase(r, d);
            case "/dealer/update_pwd": {
                if (!d.pwdMd5.equals(r.get("password"))) {
                    throw new Fail(FAIL, "原密码错误");
                }
                String pwd = r.need("new_password");
                if (!pwd.equals(r.get("new_password_confirm"))) {
                    throw new Fail(100010, "两次新密码输入不一致");
                }
                d.pwdMd5 = pwd;
                return envelope(200, "密码修改成功", null);
            }
            case "/dealer/get_dealer_manager": {
                if (d.manager == null) {
                    throw new Fail(FAIL, "暂未分配客服经理");
                }
                return obj("avatar", d.manager.avatar, "real_name", d.manager.realName, "mobile", d.manager.mobile);
            }
            case "/dealer/get_take_man_list":
                return page(r, d.takeMen, StubServer::takeMan);
            case "/dealer/add_take_man": {
                StubState.TakeMan t = new StubState.TakeMan();
                fillTakeMan(r, t);
                int max = 0;
                for (StubState.Dealer x : state.dealers) {
                    for (StubState.TakeMan y : x.takeMen) {
                        max = Math.max(max, y.manId);
                    }
                }
                t.manId = max + 1;
                t.status = 1;
                d.takeMen.add(t);
                return envelope(200, "添加成功", null);
            }
            case "/dealer/edit_take_man": {
                StubState.TakeMan t = takeMan(r, d);
                fillTakeMan(r, t);
                int status = r.integer("status", 0);
                if (status != 1 && status != 2) {
                    throw new Fail(100015, "请选择提车人状态");
                }
                t.status = status;
                return envelope(200, "修改成功", null);
            }
            case "/dealer/del_take_man":
                d.takeMen.remove(takeMan(r, d));
                return envelope(200, "删除成功", null);
            case "/asset/center":
                return assets(d);
            case "/asset/history_bail": {
                List<StubState.BailRecord> list = new ArrayList<>(d.bailRecords);
                Collections.reverse(list);
                return page(r, list, b -> obj("use_type", b.useType, "use_time", b.useTime, "use_detail", b.useDetail,
                        "occur_money", b.occurMoney, "remain_amount", b.remainAmount));
            }
            case "/asset/coupon": {
                int status = r.integer("type", 1);
                return page(r, coupons(d, status), StubServer::coupon);
            }
            case "/asset/coupon_list":
                return page(r, coupons(d, 1), StubServer::coupon);
            case "/asset/use_coupon":
                return useCoupon(r, d);
            case "/trade/index":
                return dealCounts(d);
            case "/trade/bought_list": {
                int status = r.integer("type", 0);
                List<StubState.Car> list = new ArrayList<>();
                for (StubState.Trade t : state.trades) {
                    if (t.dealerId.equals(d.dealerId) && t.status == status) {
                        list.add(state.car(t.orderId));
                    }
                }
                list.sort(Comparator.comparingLong((StubState.Car c) -> c.auctionEndAt).reversed());
                return page(r, list, c -> order(c, d, now));
            }
            case "/trade/bid_price_list": {
                List<StubState.Car> list = new ArrayList<>();
                for (StubState.Car c : state.cars) {
                    if (state.bestOf(d.dealerId, c, false) != null || state.bestOf(d.dealerId, c, true) != null) {
                        list.add(c);
                    }
                }
                list.sort(Comparator.comparingLong((StubState.Car c) -> c.auctionEndAt).reversed());
                return page(r, list, c -> order(c, d, now));
            }
            case "/trade/order_detail":
                return orderDeal(r, d);
            case "/inbox/get_list": {
                int type = r.integer("type", 0);
                List<StubState.Message> list = new ArrayList<>();
                for (StubState.Message m : state.messages) {
                    if (state.visible(m, d.dealerId) && (type == 0 || m.type == type)) {
                        list.add(m);
                    }
                }
                list.sort(Comparator.comparing((StubState.Message m) -> m.time).reversed());
                return page(r, list, m -> message(m, d));
            }
            case "/inbox/get_msg_detail": {
                String id = r.need("message_id");
                for (StubState.Message m : state.messages) {
                    if (m.id.equals(id) && state.visible(m, d.dealerId)) {
                        m.readBy.add(d.dealerId);
                        return message(m, d);
                    }
                }
                throw new Fail(FAIL, "消息不存在");
            }
            case "/inbox/get_new_num":
                return state.unread(d.dealerId);
            case "/feedback/add_feedback": {
                String desc = r.get("desc") == null ? "" : r.get("desc").trim();
                if (desc.isEmpty()) {
                    throw new Fail(100016, "请输入投诉或建议的内容，谢谢");
                }
                int type = r.integer("type", 2);
                if (type != 1 && type != 2) {
                    throw new Fail(FAIL, "反馈类型有误");
                }
                StubState.Feedback f = new StubState.Feedback();
                f.dealerId = d.dealerId;
                f.type = type;
                f.desc = desc;
                f.createtime = minute(System.currentTimeMillis());
                state.feedback.add(f);
                return envelope(200, "提交成功", null);
            }
            case "/feedback/index": {
                List<StubState.Feedback> list = new ArrayList<>();
                for (StubState.Feedback f : state.feedback) {
                    if (f.dealerId.equals(d.dealerId)) {
                        list.add(0, f);
                    }
                }
                return page(r, list, f -> {
                    Map<String, Object> m = obj("type", f.type, "createtime", f.createtime, "desc", f.desc);
                    if (f.reply != null) {
                        m.put("reply", f.reply);
                    }
                    return m;
                });
            }
            default:
                throw new Fail(FAIL, "接口不存在");
        }
    }

    // ---------------------------------------------------------------- lists

    /** Filters, then cuts the list by page/page_size into the page object PagedResponse reads. */
    private static <T> Map<String, Object> page(Req r, List<T> all, java.util.function.Function<T, Object> row) {
        int size = r.integer("page_size", 20);
        if (size <= 0) {
            size = 20;
        }
        int page = Math.max(1, r.integer("page", 1));
        List<Object> list = new ArrayList<>();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
            list.add(row.apply(all.get(i)));
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("list", list);
        m.put("currentpage", page);
        m.put("pagesize", size);
        m.put("maxcount", all.size());
        m.put("maxpage", (all.size() + size - 1) / size);
        return m;
    }

    /** Current auctions (today's and later) matching type/day/scene_id and the car filters, soonest end first. */
    private List<StubState.Car> auctions(Req r, StubState.Dealer d, long now) {
        int type = r.integer("type", 0);
        int day = type == 4 ? homeDay() : r.integer("day", 0);
        String scene = r.get("scene_id");
        List<StubState.Car> list = new ArrayList<>();
        for (StubState.Car c : state.cars) {
            if (c.day < 0 || (day == 1 && c.day != 0) || (day == 2 && c.day != 1)) {
                continue;
            }
            if (scene != null && !scene.equals(c.sceneId)) {
                continue;
            }
            if (type == 1 && !state.isFollowed(d.dealerId, c.id)) {
                continue;
            }
            if (type == 2 && state.bestOf(d.dealerId, c, false) == null && state.bestOf(d.dealerId, c, true) == null) {
                continue;
            }
            if (type == 3 && (scene == null || scene.isEmpty())) {
                continue;
            }
            if (matches(r, c, c.topPrice, now)) {
                list.add(c);
            }
        }
        list.sort(Comparator.comparingLong((StubState.Car c) -> c.auctionEndAt).thenComparing(c -> c.id));
        return list;
    }

    /** The home list (type 4) is today's auctions, or tomorrow's when there are none today. */
    private int homeDay() {
        for (StubState.Car c : state.cars) {
            if (c.day == 0) {
                return 1;
            }
        }
        return 2;
    }

    private String auctionTitle(Req r) {
        switch (r.integer("type", 0)) {
            case 1: return "我的关注";
            case 2: return "我的出价";
            case 3:
                for (StubState.Scene s : state.scenes) {
                    if (s.sceneId.equals(r.get("scene_id"))) {
                        return s.sceneName;
                    }
                }
                return "专场";
            default:
                int day = r.integer("type", 0) == 4 ? homeDay() : r.integer("day", 0);
                return day == 1 ? "今日拍单" : day == 2 ? "明日拍单" : "全部拍单";
        }
    }

    /** Sold cars matching the car filters, newest deal first. */
    private List<StubState.Car> deals(Req r, long now) {
        List<StubState.Car> list = new ArrayList<>();
        for (StubState.Car c : state.cars) {
            if (state.state(c, now) == 5 && matches(r, c, c.topPrice, now)) {
                list.add(c);
            }
        }
        list.sort(Comparator.comparingLong((StubState.Car c) -> c.auctionEndAt).reversed());
        return list;
    }

    /** mbrand_id, series_id, emission, prices_interval or custom_low/high_price (万元), year_interval, condition_level. */
    private boolean matches(Req r, StubState.Car c, long price, long now) {
        if (r.get("mbrand_id") != null && !r.get("mbrand_id").equals(String.valueOf(c.brandId))) {
            return false;
        }
        if (r.get("series_id") != null && !r.get("series_id").equals(String.valueOf(c.seriesId))) {
            return false;
        }
        if (!inCodes(r.get("emission"), code -> code.equals(c.emission))) {
            return false;
        }
        if (r.get("prices_interval") != null) {
            if (!inCodes(r.get("prices_interval"), code -> inRange(state.config.pricesInterval, code, price))) {
                return false;
            }
        } else {
            if (r.get("custom_low_price") != null && price < Double.parseDouble(r.get("custom_low_price")) * 10000) {
                return false;
            }
            if (r.get("custom_high_price") != null && price > Double.parseDouble(r.get("custom_high_price")) * 10000) {
                return false;
            }
        }
        double years = (now - c.regAt) / (365.25 * 86_400_000L);
        if (!inCodes(r.get("year_interval"), code -> inRange(state.config.yearInterval, code, years))) {
            return false;
        }
        return inCodes(r.get("condition_level"), code -> code.equals(c.level));
    }

    /** True when the comma-joined codes are absent, empty or hold "0" (不限), or when any code matches. */
    private static boolean inCodes(String codes, Predicate<String> match) {
        if (codes == null || codes.trim().isEmpty()) {
            return true;
        }
        List<String> list = Arrays.asList(codes.split(","));
        if (list.contains("0")) {
            return true;
        }
        for (String code : list) {
            if (match.test(code.trim())) {
                return true;
            }
        }
        return false;
    }

    private static boolean inRange(List<StubState.Option> options, String code, double value) {
        for (StubState.Option o : options) {
            if (o.code.equals(code)) {
                return value >= o.min && value < o.max;
            }
        }
        return false;
    }

    private static List<Map<String, Object>> options(List<StubState.Option> options) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (StubState.Option o : options) {
            list.add(obj(o.label, o.code));
        }
        return list;
    }

    private static String label(List<StubState.Option> options, String code) {
        for (StubState.Option o : options) {
            if (o.code.equals(code)) {
                return o.label;
            }
        }
        return code;
    }

    // ---------------------------------------------------------------- auctions and bids

    private StubState.Car car(Req r) {
        String id = r.get("car_id") != null ? r.get("car_id") : r.get("order_id");
        StubState.Car c = id == null ? null : state.car(id.trim());
        if (c == null) {
            throw new Fail(FAIL, "拍单不存在");
        }
        return c;
    }

    /** Every OrderModel key, as the dealer sees the car (and, for a won car, its trade). */
    private Map<String, Object> order(StubState.Car c, StubState.Dealer d, long now) {
        StubState.Bid sealed = state.bestOf(d.dealerId, c, false);
        StubState.Bid live = state.bestOf(d.dealerId, c, true);
        StubState.Bid topSealed = state.topOf(c, false);
        StubState.Bid topLive = state.topOf(c, true);
        StubState.Bid top = state.top(c);
        int st = state.state(c, now);
        StubState.Trade t = state.trade(c.id);
        boolean mine = t != null && t.dealerId.equals(d.dealerId);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("order_id", c.id);
        m.put("car_id", c.id);
        m.put("order_no", "PD" + c.id);
        m.put("car_name", c.name);
        m.put("img", image("car/" + c.id));
        m.put("first_reg_date", new SimpleDateFormat("yyyy-MM").format(new Date(c.regAt)));
        m.put("pointer_mileage", c.mileage);
        m.put("emission", c.displacement);
        m.put("composite_level", c.level);
        m.put("plate_number", c.plate);
        m.put("desc", c.desc);
        m.put("price", st == 5 ? String.valueOf(c.topPrice) : String.valueOf(c.price));
        m.put("top_price", String.valueOf(c.topPrice));
        m.put("remaining_time", state.remaining(c, now));
        m.put("state", st);
        m.put("is_followed", state.isFollowed(d.dealerId, c.id) ? 1 : 0);
        m.put("is_bid", sealed != null || live != null);
        m.put("my_bid", sealed == null ? "未投标" : String.valueOf(sealed.price));
        m.put("my_bidding", live == null ? "未竞拍" : String.valueOf(live.price));
        m.put("is_top_bid", sealed != null && sealed == topSealed);
        m.put("is_top_bidding", live != null && live == topLive);
        m.put("result", st == 5 && top != null && top.dealerId.equals(d.dealerId) ? 2 : 1);
        m.put("coupon", mine ? t.coupon : 0);
        m.put("use_coupon", mine && t.useCoupon);
        m.put("status", mine ? t.status : 0);
        m.put("take_method", mine ? t.takeMethod : 0);
        m.put("should_pay", mine ? shouldPay(t) + "元" : "");
        m.put("trade_time", st == 5 ? minute(c.auctionEndAt) : "");
        m.put("transfer_limit", mine ? t.transferLimit : "");
        return m;
    }

    private Object follow(Req r, StubState.Dealer d) {
        StubState.Car c = car(r);
        for (StubState.Follow f : state.follows) {
            if (f.dealerId.equals(d.dealerId) && f.carId.equals(c.id)) {
                state.follows.remove(f);
                return envelope(200, "已取消关注", false);
            }
        }
        StubState.Follow f = new StubState.Follow();
        f.dealerId = d.dealerId;
        f.carId = c.id;
        state.follows.add(f);
        return envelope(200, "已关注", true);
    }

    /** save_bid (sealed, while state 1) and bidding_price (live, while state 3): a new price must beat the current one. */
    private Object bid(Req r, StubState.Dealer d, boolean live, long now) {
        StubState.Car c = car(r);
        int st = state.state(c, now);
        if (st != (live ? 3 : 1)) {
            throw new Fail(FAIL, live ? "当前不在竞拍时间" : "当前不在投标时间");
        }
        long price;
        try {
            price = live ? Math.round(Double.parseDouble(r.need("base_price")) + Double.parseDouble(r.need("add_price")))
                    : Math.round(Double.parseDouble(r.need("price")));
            if (live && Double.parseDouble(r.need("add_price")) <= 0) {
                throw new Fail(FAIL, "加价幅度有误");
            }
            if (live && Math.round(Double.parseDouble(r.need("base_price"))) != c.topPrice) {
                throw new Fail(FAIL, "价格已变化");
            }
        } catch (NumberFormatException e) {
            throw new Fail(FAIL, "出价有误");
        }
        boolean anyBid = state.top(c) != null;
        if (price < c.topPrice || (anyBid && price == c.topPrice)) {
            throw new Fail(FAIL, "出价不能低于当前价格" + c.topPrice + "元");
        }
        StubState.Bid b = new StubState.Bid();
        b.carId = c.id;
        b.dealerId = d.dealerId;
        b.live = live;
        b.price = price;
        b.at = now;
        b.minutes = (int) ((now - state.startedAt) / 60_000L);
        state.bids.add(b);
        c.topPrice = price;
        return envelope(200, live ? "出价成功" : "投标成功", obj("order_id", c.id, "top_price", String.valueOf(price)));
    }

    private Object bidLog(Req r, StubState.Dealer d) {
        StubState.Car c = car(r);
        List<StubState.Bid> bids = state.bidsOf(c.id);
        bids.sort(Comparator.comparingLong((StubState.Bid b) -> b.at).reversed());
        StubState.Bid top = state.top(c);
        int limit = r.integer("page_size", bids.size());
        List<Map<String, Object>> list = new ArrayList<>();
        for (StubState.Bid b : bids.subList(0, Math.min(limit, bids.size()))) {
            String id = b.dealerId;
            list.add(obj("name", "商户***" + id.substring(Math.max(0, id.length() - 2)), "date", second(b.at),
                    "price", String.valueOf(b.price), "status", b == top ? 1 : 2));
        }
        String hint = "";
        if (top != null && top.dealerId.equals(d.dealerId)) {
            hint = "您当前领先";
        } else if (state.bestOf(d.dealerId, c, true) != null || state.bestOf(d.dealerId, c, false) != null) {
            hint = "您已出局";
        }
        return obj("hint", hint, "list", list);
    }

    // ---------------------------------------------------------------- report

    private List<Map<String, Object>> infos(StubState.Car c, List<Map<String, Object>> items) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> item : items) {
            Object style = item.get("style");
            list.add(info(String.valueOf(item.get("label")), String.valueOf(item.get("value")),
                    style == null ? 0 : ((Number) style).intValue()));
        }
        return list;
    }

    private static Map<String, Object> info(String label, String value, int style) {
        return obj("label", label, "value", value, "style", style);
    }

    private Map<String, Object> damage(StubState.Car c, int i) {
        StubState.Damage dm = c.damages.get(i);
        return obj("name", dm.name, "des", dm.des, "img", image("report/" + c.id + "/dm_" + (i + 1)));
    }

    // ---------------------------------------------------------------- dealer

    private Map<String, Object> dealerBase(StubState.Dealer d) {
        StubState.Profile p = d.profile;
        String province = state.areaName(p.province);
        String city = state.areaName(p.city);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("avatar", nz(p.avatar));
        m.put("org_code", nz(p.orgCode));
        m.put("fullname", nz(p.fullname));
        m.put("shortname", nz(p.shortname));
        m.put("type", nz(p.type));
        m.put("level", nz(p.level));
        m.put("contact_person", nz(p.contactPerson));
        m.put("contact_mobile", nz(p.contactMobile));
        m.put("area", province == null ? "" : city == null ? province : province + "-" + city);
        m.put("address", nz(p.address));
        m.put("postcode", nz(p.postcode));
        return m;
    }

    private Object editDealerBase(Req r, StubState.Dealer d) {
        String address = r.get("address") == null ? "" : r.get("address").trim();
        String postcode = r.get("postcode") == null ? "" : r.get("postcode").trim();
        if (address.isEmpty()) {
            throw new Fail(100006, "请输入正确的地址信息");
        }
        if (postcode.isEmpty()) {
            throw new Fail(100005, "请输入邮编");
        }
        String province = r.get("province");
        String city = r.get("area");
        if (province != null && city != null && !"-1".equals(province) && !"-1".equals(city)) {
            if (state.areaName(province) == null || state.areaName(city) == null) {
                throw new Fail(FAIL, "地区不存在");
            }
            d.profile.province = province;
            d.profile.city = city;
        }
        d.profile.address = address;
        d.profile.postcode = postcode;
        byte[] avatar = r.files.get("avatar");
        if (avatar != null && avatar.length > 0) {
            String path = "/avatar/" + d.dealerId + "_" + System.currentTimeMillis() + ".jpg";
            state.uploads.put(path, avatar);
            d.profile.avatar = "http://img.cartrade.example" + path;
        }
        return envelope(200, "用户信息修改成功", null);
    }

    private static Map<String, Object> takeMan(StubState.TakeMan t) {
        return obj("man_id", t.manId, "real_name", t.realName, "sex", t.sex, "mobile", t.mobile, "idcard", t.idcard,
                "take_num", t.takeNum, "status", t.status, "is_contact_person", t.isContactPerson);
    }

    private static StubState.TakeMan takeMan(Req r, StubState.Dealer d) {
        int id = r.integer("man_id", 0);
        for (StubState.TakeMan t : d.takeMen) {
            if (t.manId == id) {
                if (t.isContactPerson == 1) {
                    throw new Fail(FAIL, "联系人不能修改或删除");
                }
                return t;
            }
        }
        throw new Fail(FAIL, "提车人不存在");
    }

    private static void fillTakeMan(Req r, StubState.TakeMan t) {
        String name = r.get("real_name") == null ? "" : r.get("real_name").trim();
        String mobile = r.get("mobile") == null ? "" : r.get("mobile").trim();
        String idcard = r.get("idcard") == null ? "" : r.get("idcard").trim();
        int sex = r.integer("sex", 0);
        if (name.isEmpty()) {
            throw new Fail(100011, "请输入提车人姓名");
        }
        if (sex < 1 || sex > 3) {
            throw new Fail(100012, "请选择提车人性别");
        }
        if (mobile.isEmpty()) {
            throw new Fail(100013, "请输入提车人手机号");
        }
        if (idcard.isEmpty()) {
            throw new Fail(100014, "请输入提车人身份证号码");
        }
        t.realName = name;
        t.sex = sex;
        t.mobile = mobile;
        t.idcard = idcard;
    }

    // ---------------------------------------------------------------- assets and trades

    private List<StubState.Coupon> coupons(StubState.Dealer d, int status) {
        List<StubState.Coupon> list = new ArrayList<>();
        for (StubState.Coupon c : state.coupons) {
            if (c.dealerId.equals(d.dealerId) && c.status == status) {
                list.add(c);
            }
        }
        return list;
    }

    private static Map<String, Object> coupon(StubState.Coupon c) {
        return obj("coupon_id", c.couponId, "coupon_no", c.couponNo, "amount", c.amount, "start_date", c.startDate,
                "end_date", c.endDate);
    }

    private Map<String, Object> assets(StubState.Dealer d) {
        StubState.Bail b = d.bail;
        int money = 0;
        for (StubState.Coupon c : coupons(d, 1)) {
            money += c.amount;
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("total_amount", b.totalAmount);
        m.put("remain_amount", b.remainAmount);
        m.put("free_amount", b.freeAmount);
        m.put("paid_amount", b.paidAmount);
        m.put("coupon_money", money);
        m.put("coupon_count", coupons(d, 1).size());
        m.put("used_count", coupons(d, 2).size());
        m.put("past_count", coupons(d, 3).size());
        return m;
    }

    private Map<String, Object> dealCounts(StubState.Dealer d) {
        int[] n = new int[6];
        for (StubState.Trade t : state.trades) {
            if (t.dealerId.equals(d.dealerId) && t.status >= 1 && t.status <= 5) {
                n[t.status]++;
            }
        }
        return obj("wait_confirm_count", n[1], "wait_pay_count", n[2], "paid_count", n[3], "success_count", n[4],
                "failure_count", n[5]);
    }

    private StubState.Trade myTrade(Req r, StubState.Dealer d) {
        StubState.Trade t = state.trade(r.need("order_id"));
        if (t == null || !t.dealerId.equals(d.dealerId)) {
            throw new Fail(FAIL, "订单不存在");
        }
        return t;
    }

    private long shouldPay(StubState.Trade t) {
        long sum = state.car(t.orderId).topPrice;
        for (StubState.Cost c : t.costs) {
            sum += c.amount;
        }
        return sum;
    }

    private Object useCoupon(Req r, StubState.Dealer d) {
        StubState.Trade t = myTrade(r, d);
        if (t.status != 2 || t.coupon <= 0) {
            throw new Fail(FAIL, "该订单不能使用代金券");
        }
        String ids = r.get("coupon_ids");
        if (ids == null || ids.trim().isEmpty()) {
            throw new Fail(FAIL, "请选择代金券");
        }
        List<StubState.Coupon> chosen = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        for (String id : ids.split(",")) {
            StubState.Coupon found = null;
            for (StubState.Coupon c : coupons(d, 1)) {
                if (c.couponId.equals(id.trim())) {
                    found = c;
                }
            }
            if (found == null || !seen.add(found.couponId)) {
                throw new Fail(FAIL, "代金券不可用");
            }
            chosen.add(found);
        }
        int sum = 0;
        for (StubState.Coupon c : chosen) {
            c.status = 2;
            c.usedOrderId = t.orderId;
            sum += c.amount;
        }
        StubState.Cost cost = new StubState.Cost();
        cost.name = "代金券抵扣";
        cost.amount = -Math.min(sum, t.coupon);
        t.costs.add(cost);
        t.useCoupon = true;
        t.coupon = 0;
        return envelope(200, "成功使用代金券", null);
    }

    private Object orderDeal(Req r, StubState.Dealer d) {
        StubState.Trade t = myTrade(r, d);
        List<Map<String, Object>> cost = new ArrayList<>();
        cost.add(obj("name", "成交价", "value", state.car(t.orderId).topPrice + "元"));
        for (StubState.Cost c : t.costs) {
            cost.add(obj("name", c.name, "value", c.amount + "元"));
        }
        List<Map<String, Object>> process = new ArrayList<>();
        for (StubState.Step s : t.process) {
            process.add(obj("name", s.name, "time", s.time, "state", s.state));
        }
        return obj("car_id", t.orderId, "should_pay", shouldPay(t) + "元", "cost", cost, "process", process);
    }

    private Map<String, Object> message(StubState.Message m, StubState.Dealer d) {
        return obj("id", m.id, "type", m.type, "title", m.title, "time", m.time, "detail", m.detail,
                "readed", m.readBy.contains(d.dealerId) ? "1" : "0");
    }

    // ---------------------------------------------------------------- small helpers

    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put(String.valueOf(kv[i]), kv[i + 1]);
        }
        return m;
    }

    private static String image(String name) {
        return "http://img.cartrade.example/" + name + ".jpg";
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }

    private static String day(long t) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(t));
    }

    private static String minute(long t) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(t));
    }

    private static String second(long t) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(t));
    }
}
