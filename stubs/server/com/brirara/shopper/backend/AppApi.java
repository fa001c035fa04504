// Stand-in for the app's backend (test class path, runnable alone): version check and rating
// prompt settings, file upload (served back under /files/), share and start-up reports.
package com.brirara.shopper.backend;

import static com.brirara.shopper.backend.Reply.obj;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

final class AppApi {

    private AppApi() {
    }

    static void routes(Map<String, Backend.Api> m) {
        m.put("/app/version/check", r -> {
            JSONObject v = Db.root.getJSONObject("version");
            return obj("version", String.valueOf(v.get("versionCode")), "versionName", v.get("versionName"),
                    "downloadUrl", Backend.url("/app/version/apk?v=" + v.get("versionCode")), "upFlag", v.getString("upFlag"));
        });
        m.put("/app/version/commentSetting", r -> Db.root.get("commentSetting"));
        m.put("/app/file/upload", r -> {
            byte[] data = r.files.get("file");
            if (data == null || data.length == 0) {
                return Reply.fail(7003, "没有收到文件");
            }
            String name = r.fileNames.get("file");
            String ext = name.contains(".") ? name.substring(name.lastIndexOf('.')) : ".jpg";
            String path = "group1/M00/00/" + String.format("%02d", Db.next("upload") % 100) + "/" + UserApi.md5(name + data.length + System.nanoTime()).substring(0, 16).toLowerCase() + ext;
            Db.uploads.put(path, data);
            return obj("videoUrl", path);
        });
        m.put("/app/share/report", r -> {
            JSONObject u = Db.user(r.s("userId"));
            if (u != null) {
                u.put("_shares", u.getIntValue("_shares") + r.i("count", 1));
            }
            return Reply.ok(obj("shareCount", u == null ? 0 : u.getIntValue("_shares")));
        });
        m.put("/app/infoBox/report", r -> {
            Db.list("infoBoxReports").add(obj("userId", r.s("userId", ""), "versionName", r.s("versionName", ""),
                    "lastUpdateTime", r.s("lastUpdateTime", ""), "time", Db.now()));
            return obj("message", "ok", "reports", Db.list("infoBoxReports").size());
        });
        m.put("/app/infoBox/logout", r -> {
            Db.list("infoBoxReports").removeIf(o -> Db.same(o.get("userId"), r.s("userId")));
            return obj("message", "ok");
        });
    }
}
