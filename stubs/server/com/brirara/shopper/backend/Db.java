// Stand-in for the app's backend (test class path, runnable alone): the in-memory state, seeded
// from seed.json beside this file; every answer is read from it and every write changes it.
package com.brirara.shopper.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Db {

    /** Path of the seed file from the project root, used when it is not on the class path. */
    private static final String SEED = "stubs/server/com/brirara/shopper/backend/seed.json";

    static JSONObject root;
    /** Last verification code sent to each phone number. */
    static final Map<String, String> codes = new HashMap<>();
    /** Uploaded files by the relative path the upload answered. */
    static final Map<String, byte[]> uploads = new HashMap<>();

    private Db() {
    }

    static void load(String baseUrl) throws IOException {
        String text;
        try (InputStream in = Db.class.getResourceAsStream("seed.json")) {
            text = in != null ? new String(in.readAllBytes(), StandardCharsets.UTF_8)
                    : Files.readString(new File(System.getProperty("shopper.seed", SEED)).toPath());
        }
        // "@/" in the seed stands for this server's own address (images, H5 links); dates are
        // relative to today: @day(-3) a day, @time(-60) a time and @ms(-60) epoch ms, in minutes.
        text = text.replace("@/", baseUrl + "/");
        Matcher m = Pattern.compile("@(day|time|ms)\\((-?\\d+)\\)").matcher(text);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            long n = Long.parseLong(m.group(2));
            long at = System.currentTimeMillis() + n * (m.group(1).equals("day") ? 86400000L : 60000L);
            m.appendReplacement(sb, m.group(1).equals("ms") ? String.valueOf(at)
                    : new SimpleDateFormat(m.group(1).equals("day") ? "yyyy-MM-dd" : "yyyy-MM-dd HH:mm:ss").format(new Date(at)));
        }
        m.appendTail(sb);
        root = JSON.parseObject(sb.toString(), Feature.OrderedField);
        codes.clear();
        uploads.clear();
    }

    @SuppressWarnings("unchecked")
    static List<JSONObject> list(String name) {
        JSONArray a = root.getJSONArray(name);
        if (a == null) {
            a = new JSONArray();
            root.put(name, a);
        }
        return (List<JSONObject>) (List<?>) a;
    }

    static List<JSONObject> where(String name, Predicate<JSONObject> test) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : list(name)) {
            if (test.test(o)) {
                out.add(o);
            }
        }
        return out;
    }

    static JSONObject find(String name, String key, Object value) {
        if (value == null) {
            return null;
        }
        for (JSONObject o : list(name)) {
            if (same(o.get(key), value)) {
                return o;
            }
        }
        return null;
    }

    static boolean same(Object a, Object b) {
        return a != null && b != null && String.valueOf(a).equals(String.valueOf(b));
    }

    /** Next id of a kind, counted on from the seed's "seq" numbers. */
    static int next(String kind) {
        JSONObject seq = root.getJSONObject("seq");
        int n = seq.getIntValue(kind) + 1;
        seq.put(kind, n);
        return n;
    }

    static JSONObject user(String userId) {
        return find("users", "userId", userId);
    }

    static JSONObject userBySp(String spUserId) {
        return find("users", "spUserId", spUserId);
    }

    static JSONObject userByMobile(String mobile) {
        return find("users", "mobile", mobile);
    }

    static JSONObject userByAccid(String accid) {
        return find("users", "imaccid", accid);
    }

    /** A stored object without the stand-in's own "_" keys. */
    static JSONObject strip(JSONObject stored) {
        JSONObject o = new JSONObject(true);
        for (Map.Entry<String, Object> e : stored.entrySet()) {
            if (!e.getKey().startsWith("_")) {
                o.put(e.getKey(), e.getValue());
            }
        }
        return o;
    }

    /** The user as the app sees it (UserInfoBean); payPwd (and payPassword, read by the older safe-setting screen) only says whether a payment password is set. */
    static JSONObject view(JSONObject user) {
        JSONObject o = strip(user);
        o.put("payPwd", user.getString("_payPwd") == null ? null : "1");
        o.put("payPassword", o.get("payPwd"));
        return o;
    }

    static String nick(String userId) {
        JSONObject u = user(userId);
        return u == null ? "" : u.getString("nickname");
    }

    static String icon(String userId) {
        JSONObject u = user(userId);
        return u == null ? "" : u.getString("iconImg");
    }

    static String area(Object code) {
        return code == null ? "" : root.getJSONObject("areas").getString(String.valueOf(code));
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String day(long offsetDays) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + offsetDays * 86400000L));
    }

    /** A balance or gold movement of a user, kept for the account log and the record pages. */
    static void log(JSONObject user, String kind, int inOutFlag, int inOutType, Number amount, String text) {
        double balance = kind.equals("gold") ? user.getIntValue("goldBalance") : user.getDoubleValue("cashBalance");
        list("accountLog").add(0, Reply.obj("userInOutId", String.valueOf(next("log")), "userId", user.getString("userId"),
                "kind", kind, "createTime", now(), "inOutFlag", inOutFlag, "inOutType", inOutType,
                "amount", amount, "balance", balance, "text", text));
    }

    static void gold(JSONObject user, int delta, String text) {
        user.put("goldBalance", user.getIntValue("goldBalance") + delta);
        log(user, "gold", delta >= 0 ? 1 : 2, delta >= 0 ? 11 : 21, Math.abs(delta), text);
    }

    static void cash(JSONObject user, double delta, String text) {
        user.put("cashBalance", Math.round((user.getDoubleValue("cashBalance") + delta) * 100) / 100.0);
        log(user, "cash", delta >= 0 ? 1 : 2, delta >= 0 ? 11 : 21, Math.abs(delta), text);
    }
}
