// Stand-in for the app's backend (test class path, runnable alone): the answer envelopes the
// app's callbacks parse, and paging over stored lists.
package com.brirara.shopper.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

final class Reply {

    private Reply() {
    }

    /** An object from key, value pairs, in that order. */
    static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) {
            o.put((String) kv[i], kv[i + 1]);
        }
        return o;
    }

    /** Shop, order, coupon and evaluation answers: int code 0 and a result. */
    static JSONObject shop(Object result) {
        return obj("code", 0, "message", "", "result", result);
    }

    static JSONObject shopError(int code, String message) {
        return obj("code", code, "message", message);
    }

    /** A shop list page: code 0, total count, page, size and the items. */
    static JSONObject shopPage(List<JSONObject> all, int page, int size) {
        return obj("code", 0, "message", "", "count", all.size(), "page", page, "size", size,
                "result", page(all, page, size));
    }

    /** Answers with a string code "success", plus data when given. */
    static JSONObject ok(Object data) {
        JSONObject o = obj("code", "success", "message", "");
        if (data != null) {
            o.put("data", data);
        }
        return o;
    }

    static JSONObject error(String message) {
        return obj("code", "error", "message", message);
    }

    /** Account answers parsed by MyHttpCallBack: an int code means failure. */
    static JSONObject fail(int code, String message) {
        return obj("code", code, "message", message);
    }

    /** IM proxy answers: string code "200" and info. */
    static JSONObject im(Object info) {
        JSONObject o = obj("code", "200");
        if (info != null) {
            o.put("info", info);
        }
        return o;
    }

    static JSONObject imError(String code, String desc) {
        return obj("code", code, "desc", desc, "ErrorMessage", desc);
    }

    /** School and extension service answers: status SUCCESS and data. */
    static JSONObject ext(Object data) {
        JSONObject o = obj("status", "SUCCESS");
        if (data != null) {
            o.put("data", data);
        }
        return o;
    }

    static JSONObject extError(String desc) {
        return obj("status", "FAIL", "errDesc", desc);
    }

    /** Items of a 1-based page; a page below 1 or a size below 1 gives the whole list. */
    static <T> List<T> page(List<T> all, int page, int size) {
        if (page < 1 || size < 1) {
            return new ArrayList<>(all);
        }
        int from = Math.min((page - 1) * size, all.size());
        return new ArrayList<>(all.subList(from, Math.min(from + size, all.size())));
    }

    static int pages(int count, int size) {
        return size < 1 ? 1 : (count + size - 1) / size;
    }

    static JSONArray array(List<?> items) {
        return new JSONArray(new ArrayList<Object>(items));
    }
}
