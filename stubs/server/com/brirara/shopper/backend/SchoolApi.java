// Stand-in for the app's backend (test class path, runnable alone): the school side: agencies
// (schools) and their users, classes (groups bound to a school), class teachers, and class
// footprints ("课堂足迹") with student evaluations and gold tips.
package com.brirara.shopper.backend;

import static com.brirara.shopper.backend.Reply.ext;
import static com.brirara.shopper.backend.Reply.extError;
import static com.brirara.shopper.backend.Reply.obj;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

final class SchoolApi {

    private SchoolApi() {
    }

    static void routes(Map<String, Backend.Api> m) {
        // ---- agencies (schools)
        m.put("/api/org/isOrgUser", r -> ext(String.valueOf(!agenciesOf(r.s("userId")).isEmpty())));
        m.put("/api/org/byMobile", r -> ext(agencyList(agenciesOf(userIdByMobile(r.s("mobile"))))));
        m.put("/api/agency/byMobile", r -> ext(agencyList(agenciesOf(userIdByMobile(r.s("mobile"))))));
        m.put("/api/agency/byManager", r -> ext(agencyList(Db.where("agents", a -> Db.same(a.get("managerId"), r.s("userId"))))));
        m.put("/api/org/check", r -> {
            JSONObject a = Db.find("agents", "agentId", r.s("orgId"));
            // the app sends the upper-case MD5 of the typed password
            return a != null && UserApi.md5(a.getString("password")).equals(r.s("password")) ? ext(null) : extError("密码错误");
        });
        m.put("/api/agency/users", r -> {
            List<String> ids = new ArrayList<>();
            for (JSONObject a : agenciesOf(userIdByMobile(r.s("mobile")))) {
                for (Object id : a.getJSONArray("userIds")) {
                    if (!ids.contains(String.valueOf(id))) {
                        ids.add(String.valueOf(id));
                    }
                }
            }
            return ids.isEmpty() ? extError("您还没有加入机构") : ext(agencyUsers(ids));
        });
        m.put("/api/agency/subUsers", r -> {
            JSONObject a = Db.find("agents", "agentId", r.s("agentId"));
            return a == null ? extError("机构不存在") : ext(agencyUsers(a.getJSONArray("userIds").toJavaList(String.class)));
        });
        m.put("/api/org/groups", r -> {
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject t : Db.where("teams", t -> !t.getString("orgId").isEmpty() && ImApi.member(t, r.s("userId")) != null
                    && (r.s("agentId") == null || Db.same(t.get("orgId"), r.s("agentId"))))) {
                JSONObject owner = Db.user(t.getString("ownerId"));
                list.add(obj("orgGroupName", t.get("title"), "orgGroupId", String.valueOf(t.get("tid")),
                        "orgGroupMemberCount", String.valueOf(t.getJSONArray("members").size()),
                        "orgGroupAdminName", owner.get("nickname"), "orgGroupAdminMobile", owner.get("mobile")));
            }
            return ext(list.isEmpty() ? null : list); // no classes: no data, which the app answers with its hint
        });
        m.put("/api/org/groupUsers", r -> {
            JSONObject t = ImApi.team(r.s("orgGroupId"));
            if (t == null) {
                return extError("班级不存在");
            }
            List<JSONObject> list = new ArrayList<>();
            for (Object o : t.getJSONArray("members")) {
                JSONObject u = Db.user(((JSONObject) o).getString("userId"));
                boolean teacher = Arrays.asList(t.getString("teacherIds").split(",")).contains(u.getString("userId"))
                        || Db.same(t.get("ownerId"), u.get("userId"));
                int role = teacher ? 1 : u.getIntValue("identity") == 2 ? 3 : 2;
                list.add(obj("userId", u.get("userId"), "roleId", role, "roleName", role == 1 ? "老师" : role == 2 ? "家长" : "学生",
                        "username", u.get("nickname"), "userimg", u.get("iconImg"), "mobile", u.get("mobile"), "accid", u.get("imaccid")));
            }
            return ext(list);
        });
        m.put("/api/org/footprints", r -> {
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject f : footprints(r.s("orgGroupId"))) {
                JSONObject v = f.clone();
                v.put("username", Db.nick(f.getString("userId")));
                v.put("userimg", Db.icon(f.getString("userId")));
                list.add(v);
            }
            return obj("status", "SUCCESS", "pageTotalRecord", String.valueOf(list.size()),
                    "data", Reply.page(list, r.i("pageIndex", 1), r.i("pageSize", 10)));
        });

        // ---- classes (groups) and teachers
        m.put("/api/team/agent", r -> {
            JSONObject t = ImApi.team(r.s("tid"));
            JSONObject a = Db.find("agents", "agentId", r.s("agentId"));
            if (t == null || a == null) {
                return extError("群或机构不存在");
            }
            t.put("orgId", a.getString("agentId"));
            t.put("orgName", a.getString("agentName"));
            return ext(null);
        });
        m.put("/api/team/teachers/set", r -> {
            JSONObject t = ImApi.team(r.s("tid"));
            if (t == null) {
                return extError("群不存在");
            }
            t.put("teacherIds", r.s("teacherIds", ""));
            return ext(null);
        });
        m.put("/api/team/teachers", r -> {
            JSONObject t = ImApi.team(r.s("tid"));
            return t == null ? extError("群不存在") : ext(obj("teamId", String.valueOf(t.get("tid")), "chatId", String.valueOf(t.get("tid")),
                    "orgId", t.get("orgId"), "orgName", t.get("orgName"), "managerId", t.get("managerId"), "founderId", t.get("founderId"),
                    "teacherIds", t.get("teacherIds"), "isOrgUser", String.valueOf(!agenciesOf(r.s("userId")).isEmpty()), "userId", r.s("userId")));
        });
        m.put("/api/user/byMobile", r -> {
            List<String> wanted = Arrays.asList(r.s("mobile", "").split(","));
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject u : Db.list("users")) {
                String mobile = u.getString("mobile");
                if (mobile != null && !mobile.isEmpty() && (wanted.contains(mobile) || wanted.size() == 1 && mobile.contains(wanted.get(0))
                        || wanted.size() == 1 && u.getString("nickname").contains(wanted.get(0)))) {
                    list.add(obj("userId", u.get("userId"), "mobile", mobile, "nickname", u.get("nickname"), "iconImg", u.get("iconImg")));
                }
            }
            return r.s("mobile") == null ? extError("请输入手机号") : ext(list);
        });

        // ---- class footprints
        m.put("/api/classFoot/add", r -> {
            JSONObject f = JSON.parseObject(r.s("data", "{}"));
            JSONObject author = Db.user(f.getString("userId"));
            JSONObject t = ImApi.team(f.getString("orgGroupId"));
            if (author == null || t == null) {
                return extError("班级不存在");
            }
            f.put("classId", String.valueOf(Db.next("foot")));
            f.put("orgId", t.get("orgId"));
            f.put("orgName", t.get("orgName"));
            f.put("createTime", Db.now());
            f.put("authorName", author.get("nickname"));
            f.put("authorHeadImg", author.get("iconImg"));
            f.put("_rewards", new JSONArray());
            Db.list("footprints").add(0, f);
            return ext(f.getString("classId"));
        });
        m.put("/api/classFoot/list", r -> {
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject f : footprints(r.s("orgGroupId"))) {
                list.add(Db.strip(f));
            }
            return footPage(list, r);
        });
        m.put("/api/classFoot/personal", SchoolApi::personal);
        m.put("/api/classFoot/detail", r -> {
            JSONObject f = Db.find("footprints", "classId", r.s("classId"));
            return f == null ? extError("足迹不存在") : obj("data", Db.strip(f));
        });
        m.put("/api/classFoot/rewards", r -> {
            JSONObject f = Db.find("footprints", "classId", r.s("classId"));
            List<JSONObject> list = new ArrayList<>();
            for (Object o : f == null ? new JSONArray() : f.getJSONArray("_rewards")) {
                JSONObject w = (JSONObject) o;
                list.add(obj("payUserId", w.get("payUserId"), "userName", Db.nick(w.getString("payUserId")),
                        "headImg", Db.icon(w.getString("payUserId")), "goldNum", String.valueOf(w.get("goldNum"))));
            }
            return footPage(list, r);
        });
        m.put("/api/classFoot/rewardAmounts", r -> obj("data", Db.root.get("rewardAmounts")));
        m.put("/api/classFoot/reward", r -> {
            JSONObject f = Db.find("footprints", "classId", r.s("classId"));
            JSONObject payer = Db.user(r.s("payUserId"));
            JSONObject author = f == null ? null : Db.user(f.getString("userId"));
            int gold = r.i("goldNum", 0);
            if (f == null || payer == null || author == null || gold <= 0) {
                return extError("参数不正确");
            }
            if (payer == author) {
                return extError("不能打赏自己");
            }
            if (payer.getIntValue("goldBalance") < gold) {
                return extError("金币不足");
            }
            Db.gold(payer, -gold, "打赏课堂足迹");
            Db.gold(author, gold, "课堂足迹获得打赏");
            f.getJSONArray("_rewards").add(0, obj("payUserId", payer.get("userId"), "goldNum", gold, "time", Db.now()));
            return ext(null);
        });
        m.put("/api/classFoot/labels", r -> obj("data", Db.root.get("stuLabels")));
        m.put("/api/classFoot/tooSay", r -> obj("data", Db.root.get("tooSay")));
    }

    private static String userIdByMobile(String mobile) {
        JSONObject u = Db.userByMobile(mobile);
        return u == null ? null : u.getString("userId");
    }

    private static List<JSONObject> agenciesOf(String userId) {
        return Db.where("agents", a -> userId != null && a.getJSONArray("userIds").contains(userId));
    }

    private static List<JSONObject> agencyList(List<JSONObject> agencies) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject a : agencies) {
            list.add(obj("agentId", a.get("agentId"), "agentName", a.get("agentName"), "agentUserCount", a.getJSONArray("userIds").size()));
        }
        return list;
    }

    private static List<JSONObject> agencyUsers(List<String> ids) {
        List<JSONObject> list = new ArrayList<>();
        for (String id : ids) {
            JSONObject u = Db.user(id);
            if (u != null) {
                list.add(obj("agentUserId", id, "agentUserName", u.get("nickname"), "imgUrl", u.get("iconImg")));
            }
        }
        return list;
    }

    private static List<JSONObject> footprints(String tid) {
        return Db.where("footprints", f -> Db.same(f.get("orgGroupId"), tid));
    }

    /** Footprints where the user is evaluated (type 2), or also written by the user (other types). */
    private static Object personal(Req r) {
        String userId = r.s("userId", "");
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject f : Db.list("footprints")) {
            StringBuilder title = new StringBuilder();
            StringBuilder text = new StringBuilder();
            JSONArray evaluations = JSON.parseArray(f.getString("personalizedEvaluation"));
            for (Object o : evaluations == null ? new JSONArray() : evaluations) {
                JSONObject e = (JSONObject) o;
                if (Arrays.asList(e.getString("userIds").split(",")).contains(userId)) {
                    for (Object c : e.getJSONArray("classEvaluation")) {
                        title.append("【").append(((JSONObject) c).getString("typeName")).append("】");
                        text.append(((JSONObject) c).getString("rhnComment")).append(' ');
                    }
                }
            }
            boolean mine = Db.same(f.get("userId"), userId) && r.i("type", 1) != 2;
            if (title.length() == 0 && !mine) {
                continue;
            }
            List<String> pics = new ArrayList<>();
            for (String p : f.getString("classImgList") == null ? new String[0] : f.getString("classImgList").split(",")) {
                if (!p.isBlank()) {
                    pics.add(p);
                }
            }
            JSONObject t = ImApi.team(f.getString("orgGroupId"));
            list.add(obj("classId", f.get("classId"), "createTime", f.get("createTime"),
                    "blueEvaluation", title.length() == 0 ? null : title.toString(),
                    "evaluationContent", title.length() == 0 ? f.getString("classMessage") : text.toString().trim(),
                    "orgName", f.get("orgName"), "orgGroupName", t == null ? "" : t.get("title"),
                    "classImgList", f.get("classImgList"), "simpleImgUrl", JSON.toJSONString(pics), "picList", pics));
        }
        return footPage(list, r);
    }

    /** A page of footprint items with the number of pages. */
    private static JSONObject footPage(List<JSONObject> list, Req r) {
        int size = r.i("pageSize", 10);
        return obj("pageCount", Reply.pages(list.size(), size), "data", Reply.page(list, r.i("pageIndex", 1), size));
    }
}
