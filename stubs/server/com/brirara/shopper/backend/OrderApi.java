// Stand-in for the app's backend (test class path, runnable alone): orders (submit, pay by
// balance or gold, cancel, confirm receipt, logistics, counters, daily quota) and shop coupons.
// WeChat Pay and Alipay orders stay unpaid: no provider's notice reaches the stand-in.
package com.brirara.shopper.backend;

import static com.brirara.shopper.backend.Reply.obj;
import static com.brirara.shopper.backend.Reply.shop;
import static com.brirara.shopper.backend.Reply.shopError;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

final class OrderApi {

    /** An unpaid order can be paid for 30 minutes, then it is cancelled. */
    private static final long PAY_WINDOW_MS = 30 * 60 * 1000L;
    /** How long a checked payment password authorises one balance payment. */
    private static final long PAY_AUTH_MS = 10 * 60 * 1000L;

    private OrderApi() {
    }

    static void routes(Map<String, Backend.Api> m) {
        m.put("/shop/order/detail", r -> {
            JSONObject o = order(r.s("orderNumber"));
            return o == null ? shopError(1, "订单不存在") : shop(view(o));
        });
        m.put("/shop/order/list", r -> {
            int status = r.i("status", -1);
            int delivery = r.i("deliveryStatus", -1);
            int type = r.i("transactionType", -1);
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject o : Db.where("orders", o -> Db.same(o.get("UserID"), r.s("spUserId")))) {
                JSONObject v = view(o);
                int ds = v.getIntValue("DeliveryStatus");
                if ((status == -1 || v.getIntValue("Status") == status) && (type == -1 || o.getIntValue("transactionType") == type)
                        && (delivery == -1 || ds == delivery || (delivery == 5 && ds == 4) || (delivery == 6 && (ds == 0 || ds == 1)))) {
                    list.add(v);
                }
            }
            int page = r.i("page", 1);
            List<JSONObject> items = Reply.page(list, page, r.i("pageSize", 10));
            return obj("code", 0, "message", "", "count", list.size(), "page", page, "size", items.size(), "result", items);
        });
        m.put("/shop/order/count", r -> {
            int unpaid = 0;
            int undelivered = 0;
            int preReceive = 0;
            for (JSONObject o : Db.where("orders", o -> Db.same(o.get("UserID"), r.s("spUserId")))) {
                JSONObject v = view(o);
                int ds = v.getIntValue("DeliveryStatus");
                if (v.getIntValue("Status") == 0) {
                    unpaid++;
                } else if (v.getIntValue("Status") == 1 && ds >= 0 && ds <= 2) {
                    undelivered++;
                } else if (v.getIntValue("Status") == 1 && ds == 3) {
                    preReceive++;
                }
            }
            return shop(obj("Unpaid", unpaid, "Undelivered", undelivered, "PreReceive", preReceive));
        });
        m.put("/shop/order/cancel", r -> {
            JSONObject o = Db.find("orders", "OrderID", r.s("orderId"));
            if (o == null) {
                return obj("Code", "false", "Message", "订单不存在");
            }
            String sign = UserApi.md5("orderId=" + r.s("orderId") + "&key=" + Db.root.getJSONObject("keys").getString("cancelOrder"));
            if (!sign.equalsIgnoreCase(r.s("sign", ""))) {
                return obj("Code", "false", "Message", "签名校验失败");
            }
            if (view(o).getIntValue("Status") != 0) {
                return obj("Code", "false", "Message", o.getIntValue("Status") == 1 ? "订单已支付" : "订单已取消");
            }
            o.put("Status", 2);
            o.put("DeliveryContent", "已取消");
            return obj("Code", "true", "Message", "订单已取消");
        });
        m.put("/shop/order/confirmReceipt", r -> {
            JSONObject o = Db.find("orders", "OrderID", r.s("orderId"));
            if (o == null || o.getIntValue("Status") != 1 || o.getIntValue("DeliveryStatus") != 3) {
                return obj("result", 0, "Message", "订单未发货，不能确认收货");
            }
            o.put("DeliveryStatus", 4);
            o.put("DeliveryContent", "已完成");
            o.getJSONArray("_logistics").add(0, obj("time", Db.now(), "context", "已签收，感谢使用"));
            return obj("result", 1, "Message", "确认收货成功");
        });
        m.put("/shop/order/logistics", r -> {
            JSONObject o = order(r.s("orderNumber"));
            if (o == null || o.getJSONArray("_logistics") == null || o.getJSONArray("_logistics").isEmpty()) {
                return obj("code", 0, "message", "");
            }
            return obj("code", 1, "message", obj("errCode", 0, "data", o.get("_logistics")).toJSONString());
        });
        m.put("/shop/order/submit", OrderApi::submit);
        m.put("/shop/order/pay", r -> {
            JSONObject o = order(r.s("orderNumber"));
            if (o == null) {
                return shopError(1, "订单不存在");
            }
            if (view(o).getIntValue("Status") != 0) {
                return shopError(-1, "订单超时");
            }
            int payment = r.i("payment", 24);
            o.put("PayType", payment);
            return shop(obj("OrderNumber", o.get("OrderNumber"), "Gold", o.get("Gold"), "Zsgold", o.get("GiveGold"),
                    "Topaylist", prepay(payment == 23 ? 1 : 2, o.getString("OrderNumber"), o.getDoubleValue("RealPrice"), "商城订单")));
        });
        m.put("/shop/order/quotas", r -> {
            int bought = boughtToday(r.s("spUserId"), r.s("resourceId"));
            JSONObject p = ShopApi.product(r.s("resourceId"));
            int quota = p == null ? 0 : p.getIntValue("salesquotas");
            return shop(bought == 0 ? "" : obj("havedSalesQuotas", bought, "remainingSalesQuotas", Math.max(0, quota - bought)));
        });

        m.put("/shop/coupon/count", r -> {
            int[] n = new int[5];
            for (JSONObject c : Db.where("coupons", c -> Db.same(c.get("spUserId"), r.s("spUserId")))) {
                n[couponStatus(c)]++;
            }
            return shop(obj("notUsed", n[2], "used", n[3], "expired", n[4]));
        });
        m.put("/shop/coupon/usable", r -> {
            List<JSONObject> list = Db.where("coupons", c -> Db.same(c.get("spUserId"), r.s("spUserId")) && couponStatus(c) == 2
                    && (c.getIntValue("resourceId") == 0 || c.getIntValue("resourceId") == r.i("resourceId", 0)));
            return Reply.shopPage(list, r.i("page", 1), 10);
        });
        m.put("/shop/coupon/list", r -> {
            List<JSONObject> list = Db.where("coupons", c -> Db.same(c.get("spUserId"), r.s("spUserId")) && couponStatus(c) == r.i("status", 2));
            return Reply.shopPage(list, r.i("page", 1), 10);
        });
    }

    static JSONObject order(String orderNumber) {
        return Db.find("orders", "OrderNumber", orderNumber);
    }

    /** 2 unused, 3 used, 4 expired (by its end date). */
    private static int couponStatus(JSONObject c) {
        if (c.getIntValue("status") == 3) {
            return 3;
        }
        return c.getString("endTime").compareTo(Db.now()) < 0 ? 4 : 2;
    }

    /** How many of a product a user bought today, in orders not cancelled. */
    private static int boughtToday(Object spUserId, Object resourceId) {
        int bought = 0;
        for (JSONObject o : Db.where("orders", o -> Db.same(o.get("UserID"), spUserId) && o.getIntValue("Status") != 2
                && o.getString("BuyTime").startsWith(Db.day(0)))) {
            JSONObject item = o.getJSONArray("DetailList").getJSONObject(0);
            if (Db.same(item.get("ResrouceID"), resourceId)) {
                bought += item.getIntValue("BuyCount");
            }
        }
        return bought;
    }

    /** The order as the app reads it; an unpaid order past its 30 minutes is cancelled here. */
    static JSONObject view(JSONObject o) {
        long left = 0;
        if (o.getIntValue("Status") == 0) {
            left = o.getLongValue("_created") + PAY_WINDOW_MS - System.currentTimeMillis();
            if (left <= 0) {
                o.put("Status", 2);
                o.put("DeliveryContent", "已取消");
            }
        }
        JSONObject v = Db.strip(o);
        v.put("SurplusTime", Math.max(0, left / 1000));
        return v;
    }

    private static Object submit(Req r) {
        JSONObject b = JSON.parseObject(r.s("data", "{}"));
        JSONObject u = Db.userBySp(b.getString("userID"));
        JSONObject p = ShopApi.product(b.get("resourceID"));
        int count = Math.max(1, b.getIntValue("buyCount"));
        if (u == null || p == null) {
            return shopError(9001, "参数不正确");
        }
        if (p.getIntValue("resourceStatus") != 1 || p.getIntValue("stockCount") < count) {
            return shopError(1003, "商品库存不足，请选购其他商品");
        }
        int quota = p.getIntValue("salesquotas");
        if (quota > 0) {
            int bought = boughtToday(u.get("spUserId"), p.get("resourceId"));
            if (bought + count > quota) {
                return shopError(1004, "此商品限购" + quota + "份/人/天，请选购其他商品");
            }
        }
        boolean withGold = b.getIntValue("transactionType") == 4 || b.getBooleanValue("isWithGold");
        double unit = withGold ? p.getDoubleValue("goldPrice") : p.getDoubleValue("mallPrice");
        int gold = withGold ? p.getIntValue("gold") * count : 0;
        double total = round(unit * count);
        JSONObject coupon = b.getIntValue("couponRecordId") == 0 ? null : Db.find("coupons", "couponInfoId", b.getIntValue("couponRecordId"));
        if (coupon != null && (!Db.same(coupon.get("spUserId"), u.get("spUserId")) || couponStatus(coupon) != 2)) {
            return shopError(9001, "优惠券不可用");
        }
        double discount = coupon == null ? 0 : Math.min(total, coupon.getDoubleValue("amount"));
        double redpacket = b.getBooleanValue("isRedpacketPay") ? Math.min(total - discount, b.getDoubleValue("redpacketPrice")) : 0;
        if (redpacket > u.getDoubleValue("redpackBalance") + 0.001) {
            return shopError(9001, "红包余额不足");
        }
        double cash = round(total - discount - redpacket);
        int payment = b.getIntValue("payment");
        if (gold > u.getIntValue("goldBalance")) {
            return shopError(9001, "金币余额不足");
        }
        boolean paid = cash <= 0;
        if (payment == 3 && cash > 0) {
            if (System.currentTimeMillis() - u.getLongValue("_payAuth") > PAY_AUTH_MS) {
                return shopError(8001, "请先验证支付密码");
            }
            if (cash > u.getDoubleValue("cashBalance")) {
                return shopError(9001, "余额不足");
            }
            u.remove("_payAuth");
            paid = true;
        }
        int id = Db.next("order");
        String number = new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%06d", id);
        JSONObject o = obj("OrderID", id, "OrderNumber", number, "UserID", u.getIntValue("spUserId"),
                "Status", 0, "DeliveryStatus", -1, "Classification", p.get("resourceType"), "IsEvaluate", 0, "EvaluateId", "",
                "BuyTime", Db.now(), "PayType", payCode(payment), "PayInfo", "", "transactionType", withGold ? 4 : 1,
                "TotalPrice", total, "RealPrice", cash, "Gold", gold, "GiveGold", p.getIntValue("presentGold") * count,
                "RedpacketPrice", redpacket, "TakeName", b.getString("receiveName"), "Mobile", b.getString("phone"),
                "RProvince", b.getString("province"), "RCity", b.getString("city"), "RArea", b.getString("district"),
                "Address", b.getString("address"), "ExpressName", "", "LogisticsName", "", "LogisticsNum", "",
                "DeliveryContent", "待付款", "InvoiceTitle", b.getString("invoiceTitle"), "InvoiceTitleType", b.getIntValue("invoiceTitleType"),
                "CouponName", coupon == null ? "" : coupon.getString("couponName"), "CouponCount", coupon == null ? 0 : 1,
                "EnrollCount", p.getIntValue("isEntity") == 1 ? 0 : count, "BatchId", b.getString("signUpId"),
                "Donfirmation", obj("Content", "<p>" + p.getString("name") + " × " + count + "</p>"),
                "DetailList", Reply.array(List.of(obj("ResrouceID", p.get("resourceId"), "GroupId", p.get("groupId"), "Name", p.get("name"),
                        "Img", p.get("img"), "AttrName", p.get("attributeName"), "AttrContent", p.get("attributeValue"),
                        "BuyCount", count, "Price", unit, "Gold", String.valueOf(p.getIntValue("gold")),
                        "GoldPrice", String.valueOf(p.getDoubleValue("goldPrice"))))),
                "_created", System.currentTimeMillis(), "_coupon", coupon == null ? 0 : coupon.getIntValue("couponInfoId"),
                "_logistics", new JSONArray());
        Db.list("orders").add(0, o);
        if (paid) {
            pay(o, u);
        }
        return shop(obj("OrderId", id, "OrderNum", number, "RealPrice", cash, "TotalPrice", total, "Gold", gold,
                "GoldNum", gold, "GoldPrice", withGold ? unit : 0, "PrepayParm", paid ? "" : prepay(payment, number, cash, "商城订单")));
    }

    /** Takes the money, gold, red packet and coupon, moves the stock, marks it paid. */
    private static void pay(JSONObject o, JSONObject u) {
        if (o.getDoubleValue("RealPrice") > 0) {
            Db.cash(u, -o.getDoubleValue("RealPrice"), "购物消费 " + o.getString("OrderNumber"));
        }
        if (o.getIntValue("Gold") > 0) {
            Db.gold(u, -o.getIntValue("Gold"), "金币兑换 " + o.getString("OrderNumber"));
        }
        if (o.getIntValue("GiveGold") > 0) {
            Db.gold(u, o.getIntValue("GiveGold"), "购物赠送金币");
        }
        u.put("redpackBalance", round(u.getDoubleValue("redpackBalance") - o.getDoubleValue("RedpacketPrice")));
        JSONObject coupon = Db.find("coupons", "couponInfoId", o.getIntValue("_coupon"));
        if (coupon != null) {
            coupon.put("status", 3);
        }
        JSONObject item = o.getJSONArray("DetailList").getJSONObject(0);
        JSONObject p = ShopApi.product(item.get("ResrouceID"));
        p.put("stockCount", p.getIntValue("stockCount") - item.getIntValue("BuyCount"));
        p.put("hotCount", p.getIntValue("hotCount") + item.getIntValue("BuyCount"));
        o.put("Status", 1);
        o.put("PayInfo", Db.now());
        o.put("DeliveryStatus", 2);
        o.put("DeliveryContent", p.getIntValue("isEntity") == 1 ? "待发货" : "未核销");
    }

    /** The order's pay channel as the order detail reads it: 23 Alipay, 24 WeChat, 25 balance (gold only: 0). */
    private static int payCode(int payment) {
        return payment == 1 ? 23 : payment == 2 ? 24 : payment == 3 ? 25 : payment;
    }

    /** A WeChat (JSON) or Alipay (payment 1: order string) payment request; the amount prints as given (int or double). */
    static String prepay(int payment, String number, Number amount, String subject) {
        return payment == 1
                ? "out_trade_no=\"" + number + "\"&total_fee=\"" + amount + "\"&subject=\"" + subject + "\""
                : obj("partnerid", "stand-in", "prepayid", number, "package", "Sign=WXPay", "noncestr", UserApi.md5(number),
                "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "sign", UserApi.md5(number + amount)).toJSONString();
    }

    private static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    static boolean ship(String orderNumber) {
        JSONObject o = order(orderNumber);
        if (o == null || o.getIntValue("Status") != 1 || o.getIntValue("DeliveryStatus") > 2) {
            return false;
        }
        o.put("DeliveryStatus", 3);
        o.put("DeliveryContent", "已发货");
        o.put("ExpressName", "顺丰速运");
        o.put("LogisticsName", "顺丰速运");
        o.put("LogisticsNum", "SF" + (1000000000L + o.getIntValue("OrderID")));
        o.getJSONArray("_logistics").add(0, obj("time", Db.now(), "context", "商家已发货，运单号 " + o.getString("LogisticsNum")));
        return true;
    }
}
