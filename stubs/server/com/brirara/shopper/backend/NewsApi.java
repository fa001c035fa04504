// Stand-in for the app's backend (test class path, runnable alone): the news feed of the Find tab
// (channels, articles, search, favourites) and the ads (ad slots, clicks, hot activities).
package com.brirara.shopper.backend;

import static com.brirara.shopper.backend.Reply.obj;

import com.alibaba.fastjson.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class NewsApi {

    private static final int PAGE = 10;

    private NewsApi() {
    }

    static void routes(Map<String, Backend.Api> m) {
        m.put("/app/news/channels", r -> obj("Succeed", true, "Message", "", "List", Db.list("newsChannels")));
        m.put("/app/news/list", r -> {
            int channel = r.i("channelId", 0);
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject a : Db.where("news", a -> channel == 0 || a.getIntValue("ChannelId") == channel)) {
                JSONObject v = a.clone();
                v.remove("Body");
                list.add(v);
            }
            return obj("Succeed", true, "Message", "", "TotalCount", list.size(), "TotalPages", Reply.pages(list.size(), PAGE),
                    "List", Reply.page(list, r.i("pageNum", 1), PAGE));
        });
        m.put("/app/news/adClick", r -> {
            JSONObject clicks = Db.root.getJSONObject("newsAdClicks");
            clicks.put(r.s("link", ""), clicks.getIntValue(r.s("link", "")) + 1);
            return obj("Succeed", true, "Message", "", "Info", clicks.getIntValue(r.s("link", "")));
        });
        m.put("/app/news/searchCount", r -> obj("Succeed", true, "Info", found(r.s("keyword")).size()));
        m.put("/app/news/search", r -> {
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject a : found(r.s("keyword"))) {
                list.add(obj("Title", a.get("Title"), "AddTime", String.valueOf(millis(a.getString("AddTime"))),
                        "LinkUrl", a.get("LinkUrl"), "url", a.get("LinkUrl"), "Img", a.get("Img"), "AuthorInfo", a.get("AuthorInfo")));
            }
            int size = r.i("pageSize", PAGE);
            return obj("Succeed", true, "TotalCount", list.size(), "TotalPages", Reply.pages(list.size(), size),
                    "List", Reply.page(list, r.i("pageIndex", 1), size));
        });
        m.put("/app/news/collect/list", r -> {
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject c : Db.where("newsCollects", c -> Db.same(c.get("userId"), r.s("userId")))) {
                JSONObject a = Db.find("news", "ContentId", c.get("contentId"));
                if (a != null) {
                    int images = a.getJSONArray("Img").size();
                    list.add(obj("ContentId", a.get("ContentId"), "Title", a.get("Title"), "AddTime", a.get("AddTime"),
                            "Author", a.get("Author"), "LinkUrl", a.get("LinkUrl"), "Img", a.get("Img"),
                            "ContentType", a.getIntValue("ContentType") == 2 ? 2 : images == 0 ? 3 : images >= 3 ? 5 : 1));
                }
            }
            return obj("Succeed", true, "Message", "", "List", Reply.page(list, r.i("pageNumber", 1), PAGE));
        });
        m.put("/app/news/collect/delete", r -> {
            boolean removed = Db.list("newsCollects").removeIf(c -> Db.same(c.get("userId"), r.s("userId"))
                    && Db.same(c.get("contentId"), r.s("contentId")));
            return obj("Succeed", removed, "Message", removed ? "" : "没有该收藏");
        });

        m.put("/app/ad/list", r -> {
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject ad : Db.where("ads", ad -> ad.getIntValue("position") == r.i("position", 0))) {
                ad.put("_views", ad.getIntValue("_views") + 1);
                list.add(obj("url", ad.get("url"), "link", ad.get("link"), "isOut", ad.get("isOut"), "isShowIco", ad.get("isShowIco"),
                        "token", ad.get("token"), "orderId", ad.get("orderId"), "contentId", ad.get("contentId")));
            }
            return list;
        });
        m.put("/app/ad/click", r -> {
            JSONObject ad = Db.find("ads", "token", r.s("token"));
            if (ad == null) {
                return obj("message", "没有该广告");
            }
            ad.put("_clicks", ad.getIntValue("_clicks") + 1);
            return obj("message", "ok", "clicks", ad.getIntValue("_clicks"));
        });
        m.put("/app/activity/hot", r -> obj("state", "200", "body", Reply.page(Db.list("hotActivities"), r.i("pageIndex", 1), PAGE)));
    }

    private static List<JSONObject> found(String keyword) {
        return Db.where("news", a -> a.getIntValue("ContentType") != 5 && keyword != null
                && (a.getString("Title").contains(keyword) || a.getString("Author").contains(keyword)));
    }

    private static long millis(String iso) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(iso).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
