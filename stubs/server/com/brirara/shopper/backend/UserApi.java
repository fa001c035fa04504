// Stand-in for the app's backend (test class path, runnable alone): accounts (SMS codes, login,
// profile), WeChat sign-in, delivery addresses, payment password, balance log and recharge.
package com.brirara.shopper.backend;

import static com.brirara.shopper.backend.Reply.fail;
import static com.brirara.shopper.backend.Reply.obj;
import static com.brirara.shopper.backend.Reply.ok;

import com.alibaba.fastjson.JSONObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

final class UserApi {

    private static final Random RANDOM = new Random();
    /** Profile fields the app changes one at a time. */
    private static final String[] FIELDS = {"nickname", "age", "iconImg", "identity", "gender", "mobile"};

    private UserApi() {
    }

    static void routes(Map<String, Backend.Api> m) {
        m.put("/app/user/fetchInfo", r -> {
            JSONObject u = Db.user(r.s("userId"));
            return u == null ? fail(8002, "用户不存在") : Db.view(u);
        });
        m.put("/app/user/sendCode", UserApi::sendCode);
        m.put("/app/user/login", UserApi::login);
        m.put("/app/user/update", UserApi::update);
        m.put("/app/user/wxInfo", r -> {
            JSONObject u = Db.user(r.s("userId"));
            if (u == null) {
                return obj("code", "9000", "message", "用户不存在");
            }
            u.put("iconImg", r.s("iconImg", u.getString("iconImg")));
            u.put("nickname", r.s("nickname", u.getString("nickname")));
            return ok(null);
        });
        m.put("/app/user/bindWx", UserApi::bindWx);
        m.put("/app/user/refreshApp", r -> {
            JSONObject u = Db.userByMobile(r.s("mobile"));
            return obj("code", u != null && u.getBooleanValue("_refreshApp") ? 1 : 0);
        });
        m.put("/wx/sns/oauth2/access_token", UserApi::wxToken);
        m.put("/wx/sns/userinfo", r -> {
            JSONObject w = Db.root.getJSONObject("wxTokens").getJSONObject(r.s("access_token", ""));
            return w == null || !Db.same(w.get("openid"), r.s("openid")) ? obj("errcode", 40001, "errmsg", "invalid credential") : w;
        });

        m.put("/app/address/list", r -> {
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject a : Db.where("addresses", a -> Db.same(a.get("userId"), r.s("userId")))) {
                JSONObject v = a.clone();
                v.put("province", Db.area(a.get("areaCode1")));
                v.put("city", Db.area(a.get("areaCode2")));
                v.put("district", Db.area(a.get("areaCode3")));
                list.add(a.getIntValue("defaultFlag") == 1 ? 0 : list.size(), v);
            }
            return obj("code", "success", "message", "", "list", list);
        });
        m.put("/app/address/add", r -> {
            if (Db.user(r.s("userId")) == null) {
                return Reply.error("用户不存在");
            }
            JSONObject a = obj("deliveryId", Db.next("address"), "userId", r.s("userId"));
            Db.list("addresses").add(0, a);
            return address(a, r);
        });
        m.put("/app/address/update", r -> {
            JSONObject a = Db.find("addresses", "deliveryId", r.s("deliveryId"));
            return a == null ? Reply.error("地址不存在") : address(a, r);
        });
        m.put("/app/address/delete", r -> {
            JSONObject a = Db.find("addresses", "deliveryId", r.s("deliveryId"));
            return a != null && Db.list("addresses").remove(a) ? ok(null) : Reply.error("地址不存在");
        });

        m.put("/app/payPwd/check", r -> {
            JSONObject u = Db.user(r.s("userId"));
            if (u == null || u.getString("_payPwd") == null || !u.getString("_payPwd").equalsIgnoreCase(r.s("payPwd", ""))) {
                return obj("code", "8001", "message", "支付密码不正确");
            }
            u.put("_payAuth", System.currentTimeMillis());
            return ok(null);
        });
        m.put("/app/payPwd/set", r -> {
            JSONObject u = Db.user(r.s("userId"));
            if (u == null || r.s("payPwd") == null) {
                return obj("code", "9001", "message", "参数不正确");
            }
            u.put("_payPwd", r.s("payPwd").toUpperCase());
            return obj("code", "success", "message", "支付密码设置成功");
        });
        m.put("/app/payPwd/checkCode", r -> {
            JSONObject u = Db.userByMobile(r.s("mobile"));
            if (u == null || !useCode(r.s("mobile"), r.s("code"))) {
                return obj("code", "8003", "message", "验证码不正确");
            }
            u.put("_payAuth", System.currentTimeMillis());
            return ok(null);
        });

        m.put("/app/account/log", r -> obj("content", Reply.page(
                Db.where("accountLog", l -> Db.same(l.get("userId"), r.s("userId")) && l.getString("kind").equals("cash")),
                r.i("pageIndex", 1), r.i("pageSize", 10))));
        m.put("/app/recharge/options", r -> ok(Db.list("rechargeOptions")));
        m.put("/app/recharge/order", UserApi::rechargeOrder);
        m.put("/app/recharge/confirm", r -> {
            JSONObject o = Db.find("recharges", "orderId", r.s("orderId"));
            return o != null && o.getBooleanValue("paid") ? ok(null) : Reply.error("充值中，请稍后查看");
        });
    }

    private static Object sendCode(Req r) {
        String mobile = r.s("mobile", "");
        if (!mobile.matches("1\\d{10}")) {
            return fail(9001, "手机号码格式不正确");
        }
        String code = String.format("%04d", RANDOM.nextInt(10000));
        Db.codes.put(mobile, code);
        System.out.println("SMS to " + mobile + ": " + code);
        return obj("message", r.i("type", 1) == 2 ? "语音验证码已发送" : "短信验证码已发送");
    }

    /** Accepts only the last code sent to the phone, once. */
    private static boolean useCode(String mobile, String code) {
        if (mobile == null || code == null || !code.equals(Db.codes.get(mobile))) {
            return false;
        }
        Db.codes.remove(mobile);
        return true;
    }

    /** Phone + code: logs in (creating the user on first login), or with userId binds the phone to that user. */
    private static Object login(Req r) {
        String mobile = r.s("mobile");
        if (!useCode(mobile, r.s("code"))) {
            return fail(8003, "验证码不正确");
        }
        JSONObject owner = Db.userByMobile(mobile);
        if (r.s("userId") != null) {
            JSONObject u = Db.user(r.s("userId"));
            if (u == null) {
                return fail(8002, "用户不存在");
            }
            if (owner != null && owner != u) {
                return fail(8004, "手机号已被绑定");
            }
            u.put("mobile", mobile);
            return Db.view(u);
        }
        if (owner == null) {
            int id = Db.next("user");
            owner = obj("userId", String.valueOf(id), "spUserId", String.valueOf(id + 10000), "mobile", mobile,
                    "nickname", "", "iconImg", "", "gender", 0, "age", 0, "identity", 0, "unionId", "", "openId", "",
                    "province", "", "city", "", "district", "", "agentId", "", "bindAgentId", "",
                    "imaccid", "hb_" + id, "imname", "", "registerTime", Db.now(),
                    "cashBalance", 0.0, "goldBalance", 0, "redpackBalance", 0.0);
            Db.list("users").add(owner);
        }
        owner.put("loginTime", Db.now());
        return Db.view(owner);
    }

    private static Object update(Req r) {
        JSONObject u = Db.user(r.s("userId"));
        if (u == null) {
            return fail(8002, "用户不存在");
        }
        for (String f : FIELDS) {
            String v = r.s(f);
            if (v == null) {
                continue;
            }
            if (f.equals("mobile")) {
                JSONObject owner = Db.userByMobile(v);
                if (owner != null && owner != u) {
                    return fail(8004, "手机号已被绑定");
                }
            }
            u.put(f, f.equals("age") || f.equals("identity") || f.equals("gender") ? Integer.valueOf(r.i(f, 0)) : v);
        }
        if (r.s("payPassword") != null) {
            u.put("_payPwd", md5(r.s("payPassword")));
        }
        if (r.s("areaCode1") != null) {
            u.put("largeAreaCode", r.i("largeAreaCode", 0));
            for (int i = 1; i <= 3; i++) {
                u.put("areaCode" + i, r.s("areaCode" + i));
            }
            u.put("province", Db.area(r.s("areaCode1")));
            u.put("city", Db.area(r.s("areaCode2")));
            u.put("district", Db.area(r.s("areaCode3")));
        }
        return Db.view(u);
    }

    private static Object bindWx(Req r) {
        JSONObject u = Db.user(r.s("userId"));
        String unionId = r.s("unionId");
        if (u == null) {
            return obj("code", "9000", "message", "用户不存在");
        }
        JSONObject other = Db.find("users", "unionId", unionId);
        if (other != null && other != u && other.getString("mobile") != null) {
            return obj("code", "8016", "message", other.getString("mobile") + "已绑定该微信号");
        }
        u.put("unionId", unionId);
        u.put("iconImg", r.s("iconImg", u.getString("iconImg")));
        u.put("nickname", r.s("nickname", u.getString("nickname")));
        return ok(null);
    }

    private static Object wxToken(Req r) {
        String code = r.s("code");
        if (code == null) {
            return obj("errcode", 40029, "errmsg", "invalid code");
        }
        String id = md5(code).substring(0, 12).toLowerCase();
        JSONObject w = obj("openid", "o" + id, "unionid", "u" + id, "nickname", "微信用户" + id.substring(0, 4),
                "headimgurl", Backend.url("/img/wx" + id + ".png"), "sex", 1);
        String token = "at" + id;
        Db.root.getJSONObject("wxTokens").put(token, w);
        return obj("access_token", token, "expires_in", 7200, "refresh_token", "rt" + id,
                "openid", w.get("openid"), "scope", "snsapi_userinfo", "unionid", w.get("unionid"));
    }

    private static Object address(JSONObject a, Req r) {
        for (String f : new String[]{"receiverName", "receiverMobile", "address"}) {
            a.put(f, r.s(f, a.getString(f)));
        }
        for (int i = 1; i <= 3; i++) {
            a.put("areaCode" + i, r.i("areaCode" + i, a.getIntValue("areaCode" + i)));
        }
        int flag = r.i("defaultFlag", a.getIntValue("defaultFlag"));
        if (flag == 1) {
            for (JSONObject other : Db.where("addresses", o -> Db.same(o.get("userId"), a.get("userId")))) {
                other.put("defaultFlag", 0);
            }
        }
        a.put("defaultFlag", flag);
        return ok(null);
    }

    private static Object rechargeOrder(Req r) {
        JSONObject u = Db.user(r.s("userId"));
        int amount = r.i("payAmount", 0);
        if (u == null || amount <= 0) {
            return Reply.error("参数不正确");
        }
        int give = 0;
        for (JSONObject o : Db.list("rechargeOptions")) {
            if (o.getIntValue("payAmount") <= amount) {
                give = Math.max(give, o.getIntValue("giveGoldAmount"));
            }
        }
        String orderId = "R" + Db.next("recharge");
        Db.list("recharges").add(obj("orderId", orderId, "userId", u.getString("userId"), "payAmount", amount,
                "giveGold", give, "payType", r.i("payType", 1), "paid", false, "createTime", Db.now()));
        // payType 1 is WeChat here, while OrderApi.prepay takes 1 for Alipay.
        String prepay = OrderApi.prepay(r.i("payType", 1) == 1 ? 2 : 1, orderId, amount, "余额充值");
        return ok(obj("orderId", orderId, "prepayParm", prepay));
    }

    static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032X", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
