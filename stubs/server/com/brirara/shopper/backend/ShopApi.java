// Stand-in for the app's backend (test class path, runnable alone): the shop catalogue (home
// columns and floors, categories, lists, search, product details), favourites, the agency shop
// and the education supermarket.
package com.brirara.shopper.backend;

import static com.brirara.shopper.backend.Reply.obj;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

final class ShopApi {

    private ShopApi() {
    }

    static void routes(Map<String, Backend.Api> m) {
        m.put("/shop/home/category", r -> obj("data", Db.list("homeColumns")));
        m.put("/shop/home/commodity", r -> {
            List<JSONObject> floors = new ArrayList<>();
            for (JSONObject f : Db.list("homeFloors")) {
                JSONObject v = f.clone();
                List<JSONObject> mall = new ArrayList<>();
                for (Object id : f.getJSONArray("productIds")) {
                    JSONObject p = product(id);
                    if (p != null && p.getIntValue("resourceStatus") == 1) {
                        mall.add(card(p));
                    }
                }
                v.remove("productIds");
                v.put("mallList", mall);
                floors.add(v);
            }
            return obj("isSucceeded", true, "data", floors);
        });
        m.put("/shop/goods/search", r -> {
            List<JSONObject> found = cards(p -> matches(p, r.s("keyword")), false);
            int size = r.i("pageSize", 10);
            return obj("page", r.i("pageIndex", 1), "count", found.size(), "size", size,
                    "result", Reply.page(found, r.i("pageIndex", 1), size));
        });
        m.put("/shop/goods/searchCount", r -> obj("keyword", r.s("keyword", ""),
                "count", cards(p -> matches(p, r.s("keyword")), false).size()));
        m.put("/shop/goods/hot", r -> {
            List<JSONObject> hot = cards(p -> matches(p, r.s("keyword")), true);
            int page = r.i("pageIndex", 1);
            int size = r.i("pageSize", 10);
            return obj("page", String.valueOf(page), "count", hot.size(), "size", size, "result", Reply.page(hot, page, size));
        });
        m.put("/shop/goods/recommend", r -> {
            // Recommendations come in batches: a page past the last starts again from the first.
            List<JSONObject> all = cards(p -> p.getDoubleValue("mallPrice") > 0, true);
            int size = r.i("pageSize", 10);
            int page = (r.i("pageNum", 1) - 1) % Math.max(1, Reply.pages(all.size(), size)) + 1;
            return obj("count", all.size(), "size", size, "result", Reply.page(all, page, size));
        });
        m.put("/shop/goods/list", r -> {
            int category = r.i("categoryId", 0);
            boolean gold = r.i("type", 1) == 2;
            return listAnswer(cards(p -> (category == 0 || p.getIntValue("categoryId") == category)
                    && (gold ? p.getIntValue("gold") > 0 : p.getDoubleValue("mallPrice") > 0), false), r);
        });
        m.put("/shop/goods/category", r -> obj("result", categories(r.i("type", 1) == 2
                ? p -> p.getIntValue("gold") > 0 : p -> p.getDoubleValue("mallPrice") > 0)));
        m.put("/shop/goods/featured/category", r -> obj("result", categories(p -> p.getBooleanValue("featured"))));
        m.put("/shop/goods/featured", r -> {
            int category = r.i("categoryId", 0);
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject c : cards(p -> p.getBooleanValue("featured")
                    && (category == 0 || p.getIntValue("categoryId") == category), false)) {
                list.add(obj("name", c.get("name"), "price", c.get("price"), "qrUrl", c.get("qrUrl"), "themePicUrl", c.get("img")));
            }
            int size = r.i("pageSize", 10);
            return obj("count", list.size(), "size", size, "result", Reply.page(list, r.i("pageIndex", 1), size));
        });
        Backend.Api eduCategories = r -> obj("result", categories(p -> p.getDoubleValue("mallPrice") > 0));
        m.put("/shop/commodityV11/category", eduCategories);
        m.put("/goods/commodityV11/category", eduCategories);
        m.put("/edu/slideshow", r -> obj("data", Db.root.getJSONObject("edu").get("slideshow")));
        m.put("/edu/navigation", r -> obj("data", Db.root.getJSONObject("edu").get("navigation")));

        m.put("/shop/goods/detail", r -> {
            JSONObject p = product(r.s("resourceId"));
            return p == null ? Reply.shopError(1, "商品不存在") : Reply.shop(detail(p, Db.userBySp(r.s("spUserId"))));
        });
        m.put("/shop/favorite/update", ShopApi::favorite);
        m.put("/shop/favorite/list", r -> {
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject f : Db.where("favorites", f -> Db.same(f.get("spUserId"), r.s("spUserId")))) {
                JSONObject p = product(f.get("resourceId"));
                if (p != null) {
                    list.add(obj("ResourceID", p.get("resourceId"), "TypeID", p.get("resourceType"),
                            "TypeName", p.get("resourceTypeName"), "ResourceTitle", p.get("name"), "Recommend", p.get("recommend"),
                            "GroupID", p.get("groupId"), "ProxyPrice", (int) p.getDoubleValue("mallPrice"),
                            "MarketPrice", (int) p.getDoubleValue("marketPrice"), "Price", p.get("mallPrice"), "Gold", p.get("gold"),
                            "GoldPrice", p.get("goldPrice"), "BigImage", p.get("img"), "HotViews", p.get("hotCount"),
                            "ResourceStatus", p.get("resourceStatus")));
                }
            }
            return listAnswer(list, r);
        });

        m.put("/shop/agent/info", r -> {
            JSONObject a = Db.find("agents", "agentId", r.s("agentId"));
            return a == null ? Reply.fail(9001, "机构不存在") : obj("agentName", a.get("agentName"),
                    "agentType", a.get("agentType"), "address", a.get("address"), "banners", a.get("banners"));
        });
        m.put("/shop/agent/goodsIds", r -> {
            JSONObject a = Db.find("agents", "agentId", r.s("agentId"));
            if (a == null) {
                return Reply.error("机构不存在");
            }
            String last = a.getString("lastUpdate");
            return obj("code", "success", "lastUpdate", last, "commodityIds", last.equals(r.s("lastUpdate")) ? null : a.get("goodsIds"));
        });
        m.put("/shop/agent/categoryGoodsIds", r -> {
            JSONObject a = Db.find("agents", "agentId", r.s("agentId"));
            List<Object> ids = new ArrayList<>();
            int category = r.i("categoryId", 0);
            for (Object id : a == null ? new JSONArray() : a.getJSONArray("goodsIds")) {
                JSONObject p = product(id);
                if (p != null && (category == 0 || p.getIntValue("categoryId") == category)) {
                    ids.add(id);
                }
            }
            int size = r.i("pageSize", 10);
            return obj("pageTotalRecord", ids.size(), "pageSize", size, "data", Reply.page(ids, r.i("pageIndex", 1), size));
        });
        m.put("/shop/agent/goods", r -> {
            List<JSONObject> list = new ArrayList<>();
            for (String id : r.s("resourceIds", "").split(",")) {
                JSONObject p = product(id.trim());
                if (p != null && matches(p, r.s("keyword"))) {
                    list.add(obj("ResourceId", p.get("resourceId"), "ResourceTitle", p.get("name"),
                            "BigImage", p.get("img"), "Price", String.valueOf(p.get("mallPrice"))));
                }
            }
            int size = r.i("pageSize", 10);
            return obj("TotalCount", list.size(), "PageSize", size, "Info", Reply.page(list, r.i("pageIndex", 1), size));
        });
    }

    static JSONObject product(Object resourceId) {
        return Db.find("products", "resourceId", resourceId);
    }

    private static boolean matches(JSONObject p, String keyword) {
        return keyword == null || p.getString("name").contains(keyword) || p.getString("recommend").contains(keyword);
    }

    /** Products on sale that pass the test, as list cards; most sold first when asked. */
    private static List<JSONObject> cards(Predicate<JSONObject> test, boolean hotFirst) {
        List<JSONObject> list = Db.where("products", p -> p.getIntValue("resourceStatus") == 1 && test.test(p));
        if (hotFirst) {
            list.sort(Comparator.comparingInt((JSONObject p) -> p.getIntValue("hotCount")).reversed());
        }
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject p : list) {
            out.add(card(p));
        }
        return out;
    }

    /** One product in the fields of the app's list beans (hot, search, gold, education goods). */
    static JSONObject card(JSONObject p) {
        return obj("id", p.get("resourceId"), "type", p.getIntValue("gold") > 0 ? 2 : 1, "name", p.get("name"),
                "recommend", p.get("recommend"), "img", p.get("img"), "themePicUrl", p.get("img"),
                "price", p.get("mallPrice"), "changePrice", p.get("goldPrice"), "marketPrice", p.get("marketPrice"),
                "gold", p.get("gold"), "hotCount", p.get("hotCount"), "stockCount", p.get("stockCount"),
                "qrUrl", Backend.url("/NProduct/detail?did=" + p.get("resourceId")), "qrDescribe", p.get("recommend"),
                "activeTagsIsShow", 0, "activeTagsUrl", "");
    }

    private static JSONObject listAnswer(List<JSONObject> all, Req r) {
        int size = r.i("pageSize", 10);
        return obj("count", all.size(), "size", size, "result", Reply.page(all, r.i("pageNum", 1), size));
    }

    /** Categories holding at least one product on sale that passes the test. */
    private static List<JSONObject> categories(Predicate<JSONObject> test) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject c : Db.list("categories")) {
            if (!Db.where("products", p -> p.getIntValue("resourceStatus") == 1 && test.test(p)
                    && p.getIntValue("categoryId") == c.getIntValue("categoryId")).isEmpty()) {
                out.add(c);
            }
        }
        return out;
    }

    /** The product page: stored fields plus buttons from the stock, the sibling attributes, favourite and reviews. */
    private static JSONObject detail(JSONObject p, JSONObject user) {
        JSONObject d = p.clone();
        boolean onSale = p.getIntValue("resourceStatus") == 1 && p.getIntValue("stockCount") > 0;
        d.put("buttonStatus", onSale ? 1 : 0);
        d.put("buttonText", onSale ? "立即购买" : "已售罄");
        d.put("cashButtonStatus", onSale && p.getDoubleValue("mallPrice") > 0 ? 1 : 0);
        d.put("cashButtonText", "现金购买");
        d.put("goldButtonStatus", onSale ? 1 : 0);
        d.put("goldButtonText", "金币购买");
        d.put("converImg", p.get("img"));
        d.put("imgList", List.of(obj("path", p.get("img"), "type", 1)));
        d.put("detailsImgs", List.of(obj("path", p.get("img"), "type", 1), obj("path", "v" + p.get("resourceId"), "type", 2)));
        d.put("parameterImg", p.get("img"));
        List<JSONObject> attrs = new ArrayList<>();
        for (JSONObject s : Db.where("products", s -> Db.same(s.get("groupId"), p.get("groupId")))) {
            attrs.add(obj("resourceId", s.get("resourceId"), "attributeValue", s.get("attributeValue"),
                    "resourceStatus", s.get("resourceStatus")));
        }
        d.put("attributeValues", attrs);
        d.put("collection", user != null && favorite(user.getString("spUserId"), p.get("resourceId")) != null);
        d.put("evaluationCount", EvaluationApi.of(p.getIntValue("resourceId")).size());
        d.put("activeTagsUrl", "");
        return d;
    }

    private static JSONObject favorite(String spUserId, Object resourceId) {
        for (JSONObject f : Db.list("favorites")) {
            if (Db.same(f.get("spUserId"), spUserId) && Db.same(f.get("resourceId"), resourceId)) {
                return f;
            }
        }
        return null;
    }

    private static Object favorite(Req r) {
        String sp = r.s("spUserId");
        JSONObject p = product(r.s("resourceId"));
        if (Db.userBySp(sp) == null || p == null) {
            return obj("result", "false", "message", "用户或商品不存在");
        }
        JSONObject f = favorite(sp, p.get("resourceId"));
        if (r.i("flag", 1) == 1) {
            if (f == null) {
                Db.list("favorites").add(0, obj("spUserId", sp, "resourceId", p.get("resourceId"), "groupId", r.i("groupId", 0)));
            }
            return obj("result", "true", "message", "收藏成功");
        }
        if (f != null) {
            Db.list("favorites").remove(f);
        }
        return obj("result", "true", "message", "取消收藏成功");
    }
}
