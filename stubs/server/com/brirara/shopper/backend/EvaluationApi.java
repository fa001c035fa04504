// Stand-in for the app's backend (test class path, runnable alone): product reviews ("晒单")
// with their gold reward, the evaluation centre lists, and share links and texts.
package com.brirara.shopper.backend;

import static com.brirara.shopper.backend.Reply.obj;
import static com.brirara.shopper.backend.Reply.shop;
import static com.brirara.shopper.backend.Reply.shopError;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class EvaluationApi {

    private EvaluationApi() {
    }

    static void routes(Map<String, Backend.Api> m) {
        m.put("/shop/evaluation/checkWords", r -> {
            String content = r.s("content", "");
            for (Object word : Db.root.getJSONArray("sensitiveWords")) {
                if (content.contains(String.valueOf(word))) {
                    return shopError(1, "评价内容包含敏感词：" + word);
                }
            }
            return shop(String.valueOf(Db.root.getIntValue("evaluationGold")));
        });
        m.put("/shop/evaluation/add", EvaluationApi::add);
        m.put("/shop/evaluation/detail", r -> {
            JSONObject e = Db.find("evaluations", "id", r.s("id"));
            return e == null ? shopError(1, "晒单不存在") : shop(e);
        });
        m.put("/shop/evaluation/pending", r -> {
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject o : pending(r.s("spUserId"))) {
                JSONObject item = o.getJSONArray("DetailList").getJSONObject(0);
                list.add(center(o.getString("OrderID"), o, item.getString("ResrouceID"), item.getString("Name"), item.getString("Img")));
            }
            return centerPage(list, r);
        });
        m.put("/shop/evaluation/done", r -> {
            JSONObject u = Db.userByMobile(r.s("mobile"));
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject e : Db.where("evaluations", e -> u != null && Db.same(e.get("spUserId"), u.get("spUserId")))) {
                list.add(center(e.getString("id"), e, e.getString("resourceId"), e.getString("resourceName"), e.getString("resourceImg")));
            }
            return centerPage(list, r);
        });
        m.put("/shop/evaluation/count", r -> {
            int done = Db.where("evaluations", e -> Db.same(e.get("spUserId"), r.s("spUserId"))).size();
            int pending = pending(r.s("spUserId")).size();
            return shop(obj("Evaluated", String.valueOf(done), "PendingEvaluation", String.valueOf(pending)));
        });
        m.put("/shop/evaluation/list", r -> {
            int level = r.i("baskOrderSatisfaction", 0);
            boolean withImages = r.i("isHasImg", 0) == 1;
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject e : of(r.i("resourceId", 0))) {
                if ((level == 0 || level(e) == level) && (!withImages || !e.getJSONArray("baskOrderImage").isEmpty())) {
                    list.add(e);
                }
            }
            return Reply.shopPage(list, r.i("pageIndex", 1), r.i("pageSize", 10));
        });
        m.put("/shop/evaluation/statistics", r -> {
            int[] n = new int[4];
            int images = 0;
            List<JSONObject> all = of(r.i("resourceId", 0));
            for (JSONObject e : all) {
                n[level(e)]++;
                images += e.getJSONArray("baskOrderImage").isEmpty() ? 0 : 1;
            }
            return shop(obj("evaluateTotal", all.size(), "goodNum", n[1], "middleNum", n[2], "badNum", n[3], "hasImg", images));
        });

        m.put("/shop/share/url", r -> {
            String local = r.s("localShareUrl", Backend.url("/share/commodity?id=" + r.s("resourceId", "")));
            int id = Db.next("share");
            Db.list("shareLinks").add(obj("id", id, "userId", r.s("userId", ""), "resourceId", r.s("resourceId", ""),
                    "shareType", r.s("shareType", ""), "orderId", r.i("orderId", 0), "url", local));
            return shop(local + (local.contains("?") ? "&" : "?") + "shareId=" + id);
        });
        m.put("/shop/share/config", r -> {
            JSONObject c = Db.root.getJSONObject("shareConfig").getJSONObject(r.s("shareType", "0"));
            if (c == null) {
                return shopError(1, "没有该分享类型");
            }
            JSONObject e = Db.find("evaluations", "id", r.s("evaluateId"));
            return shop(obj("shareTile", c.get("shareTile"),
                    "shareDescription", e == null ? c.get("shareDescription") : e.getString("baskOrderContent")));
        });
    }

    /** Reviews of a product, newest first. */
    static List<JSONObject> of(int resourceId) {
        return Db.where("evaluations", e -> e.getIntValue("resourceId") == resourceId);
    }

    /** A user's paid orders not reviewed yet. */
    private static List<JSONObject> pending(String spUserId) {
        return Db.where("orders", o -> Db.same(o.get("UserID"), spUserId)
                && o.getIntValue("Status") == 1 && o.getIntValue("IsEvaluate") == 0);
    }

    /** 1 good (4-5 hearts), 2 middle (3), 3 bad (1-2). */
    private static int level(JSONObject e) {
        int hearts = e.getIntValue("baskOrderSatisfaction");
        return hearts >= 4 ? 1 : hearts == 3 ? 2 : 3;
    }

    private static JSONObject center(String id, JSONObject from, String resourceId, String name, String img) {
        return obj("id", id, "orderId", String.valueOf(from.get(from.containsKey("OrderID") ? "OrderID" : "orderid")),
                "orderNumber", from.get(from.containsKey("OrderNumber") ? "OrderNumber" : "orderNumber"),
                "resourceId", resourceId, "resourceName", name, "resourceImg", img);
    }

    private static JSONObject centerPage(List<JSONObject> list, Req r) {
        int size = r.i("pageSize", 10);
        return obj("code", 0, "message", "", "count", list.size(), "size", size, "result", Reply.page(list, r.i("pageIndex", 1), size));
    }

    private static Object add(Req r) {
        JSONObject o = Db.find("orders", "OrderID", r.s("orderId"));
        if (o == null || o.getIntValue("Status") != 1) {
            return shopError(1, "订单未支付，不能晒单");
        }
        if (o.getIntValue("IsEvaluate") == 1) {
            return shopError(2, "该订单已晒单");
        }
        String content = r.s("baskOrderContent", "");
        int hearts = r.i("baskOrderSatisfaction", 5);
        if (content.isEmpty() || hearts < 1 || hearts > 5) {
            return shopError(9001, "请填写评价内容");
        }
        JSONObject u = Db.userBySp(o.getString("UserID"));
        List<String> images = new ArrayList<>();
        for (String url : r.s("baskOrderImage", "").split(",")) {
            if (!url.isBlank()) {
                images.add(url.trim());
            }
        }
        JSONObject item = o.getJSONArray("DetailList").getJSONObject(0);
        String id = String.valueOf(Db.next("evaluation"));
        Db.list("evaluations").add(0, obj("id", id, "spUserId", u.getString("spUserId"),
                "baskOrderUser", r.s("baskOrderUser", u.getString("nickname")), "baskOrderUserImg", r.s("baskOrderUserImg", u.getString("iconImg")),
                "baskOrderUserPhone", r.s("baskOrderUserPhone", u.getString("mobile")), "baskOrderSatisfaction", hearts,
                "baskOrderTime", Db.now(), "baskOrderContent", content, "baskOrderStatus", 1, "topTime", "",
                "resourceId", item.getIntValue("ResrouceID"), "resourceName", item.get("Name"), "resourceImg", item.get("Img"),
                "groupid", item.getIntValue("GroupId"), "orderid", o.getIntValue("OrderID"), "orderNumber", o.get("OrderNumber"),
                "baskOrderImage", images));
        o.put("IsEvaluate", 1);
        o.put("EvaluateId", id);
        int gold = Db.root.getIntValue("evaluationGold");
        Db.gold(u, gold, "晒单奖励");
        return shop(obj("id", id, "giveGold", gold));
    }
}
