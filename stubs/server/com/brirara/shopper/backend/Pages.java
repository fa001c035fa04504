// Stand-in for the app's backend (test class path, runnable alone): the plain H5 pages the app
// opens in its WebViews (agreements, records, share landing pages, news articles), each with its
// text from the seed and the state it shows (balances, logs, product, footprint, order...).
package com.brirara.shopper.backend;

import com.alibaba.fastjson.JSONObject;

final class Pages {

    private Pages() {
    }

    static Backend.Html page(Req r) {
        JSONObject seed = Db.root.getJSONObject("pages").getJSONObject(r.path);
        String title = seed == null ? "好班" : seed.getString("title");
        StringBuilder b = new StringBuilder(seed == null || seed.getString("text").isEmpty() ? "" : p(seed.getString("text")));
        JSONObject u = Db.user(r.s("userId", r.s("UserID", r.s("hbUserId", ""))));
        if (u == null) {
            u = Db.userBySp(r.s("AppUserId", r.s("appUserId", r.s("rUserId", ""))));
        }
        if (u != null) {
            b.append(p("用户：" + u.getString("nickname") + "　余额：¥" + u.getDoubleValue("cashBalance")
                    + "　金币：" + u.getIntValue("goldBalance") + "　红包：¥" + u.getDoubleValue("redpackBalance")));
        }
        switch (r.path) {
            case "/app/goldAccount/goldRecord", "/api/user/userCashDetailList" -> {
                String kind = r.path.contains("gold") ? "gold" : "cash";
                for (JSONObject l : Db.where("accountLog", l -> Db.same(l.get("userId"), r.s("userId")) && kind.equals(l.get("kind")))) {
                    b.append(p(l.getString("createTime") + "　" + l.getString("text") + "　" + (l.getIntValue("inOutFlag") == 1 ? "+" : "-") + l.get("amount")));
                }
            }
            case "/app/account/detail" -> {
                JSONObject l = Db.find("accountLog", "userInOutId", r.s("userInOutId"));
                b.append(p(l == null ? "没有该记录" : l.getString("createTime") + "　" + l.getString("text") + "　" + l.get("amount") + "　余额 " + l.get("balance")));
            }
            case "/signup/UserCard/Index", "/signup/EnrollInfo/list" -> {
                JSONObject o = r.s("orderNumber") != null ? OrderApi.order(r.s("orderNumber")) : Db.find("orders", "BatchId", r.s("signUpId"));
                b.append(p(o == null ? "报名人数：" + r.s("totalCount", "0") : "订单 " + o.getString("OrderNumber") + "　"
                        + o.getJSONArray("DetailList").getJSONObject(0).getString("Name") + "　" + o.getString("DeliveryContent")));
            }
            case "/mall/autoplay/share" -> b.append(p("我在摇骰子中赢得了 " + r.s("goldNum", "0") + " 金币"));
            case "/mall/answer/share" -> {
                JSONObject a = Db.find("quizzes", "id", r.s("activityId"));
                b.append(p((a == null ? "" : a.getString("activityTitle")) + "　获得 " + r.s("goldNum", "0") + " 金币"));
            }
            case "/wx/api/agentMap", "/api/agentMap" -> {
                JSONObject a = Db.find("agents", "agentId", r.s("agentId"));
                b.append(p(a == null ? "没有该机构" : a.getString("agentName") + "　" + a.getString("address")));
            }
            case "/wxshare/api/jumpPaper", "/api/jumpPaper" -> {
                JSONObject f = Db.find("footprints", "classId", r.s("classId"));
                b.append(p(f == null ? "没有该足迹" : f.getString("className") + "：" + f.getString("classMessage")));
            }
            case "/share/commodity", "/share/transaction" -> {
                JSONObject pr = ShopApi.product(r.s("id"));
                b.append(p(pr == null ? "没有该商品" : pr.getString("name") + "　¥" + pr.get("mallPrice") + "　" + pr.getString("recommend")));
            }
            case "/share/baskorder" -> {
                JSONObject e = Db.find("evaluations", "id", r.s("EvaluateId"));
                b.append(p(e == null ? "没有该晒单" : e.getString("resourceName") + "：" + e.getString("baskOrderContent")));
            }
            case "/ffl/detail" -> {
                JSONObject f = Db.find("fflActivities", "id", r.s("fflId"));
                b.append(p(f == null ? "没有该活动" : f.getString("activityName") + "　" + f.getString("introduce")));
            }
            case "/ffl/banner" -> {
                JSONObject f = Db.find("fflBanners", "id", r.s("id"));
                b.append(f == null ? p("没有该活动") : "<img src=\"" + f.getString("imageUrl") + "\">");
            }
            default -> {
                if (r.path.startsWith("/h5/news/")) {
                    JSONObject a = Db.find("news", "ContentId", r.path.substring(9));
                    if (a != null) {
                        a.put("BrowseCount", a.getIntValue("BrowseCount") + 1);
                        title = a.getString("Title");
                        b.append(p(a.getString("Author") + "　" + a.getString("AddTime").replace('T', ' '))).append(p(a.getString("Body")));
                    }
                }
            }
        }
        return new Backend.Html(title, b.toString());
    }

    private static String p(String text) {
        return "<p>" + text.replace("<", "&lt;") + "</p>";
    }
}
