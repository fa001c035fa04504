// Stand-in for the app's backend (test class path, runnable alone): the chat-group service in
// front of the IM cloud: IM accounts and tokens, friends and friend requests, groups (create,
// join, rename, owner, kick, exit, dissolve, saved groups), pinned chats and group history. What
// it keeps in the IM cloud (account names, groups and members) it tells the NIM SDK stand-in, which
// tells it of the joins by QR code.
package com.brirara.shopper.backend;

import static com.brirara.shopper.backend.Reply.im;
import static com.brirara.shopper.backend.Reply.imError;
import static com.brirara.shopper.backend.Reply.obj;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;

final class ImApi {

    /** Groups one user may own. */
    private static final int OWN_LIMIT = 20;

    private ImApi() {
    }

    static void routes(Map<String, Backend.Api> m) {
        // ---- IM accounts
        m.put("/im/User/GetToken", r -> {
            JSONObject u = Db.user(r.s("userId"));
            if (u == null) {
                return imError("404", "用户不存在");
            }
            boolean created = u.getString("imaccid") == null || u.getString("imaccid").isEmpty();
            if (created) {
                u.put("imaccid", "hb_" + u.getString("userId"));
            }
            u.put("imtoken", UserApi.md5(u.getString("imaccid") + Db.root.getJSONObject("keys").getString("imToken")).toLowerCase());
            return im(obj("token", u.get("imtoken"), "accid", u.get("imaccid"), "flag", created ? 1 : 0));
        });
        m.put("/im/User/Update", r -> {
            JSONObject u = Db.user(r.s("userId"));
            if (u == null) {
                return imError("404", "用户不存在");
            }
            u.put("imname", r.s("name", u.getString("nickname")));
            return im(null);
        });
        m.put("/im/User/LoginMsg", r -> {
            JSONObject u = Db.user(r.s("userId"));
            if (u == null) {
                return imError("404", "用户不存在");
            }
            u.put("_imLogin", Db.now());
            return im(null);
        });
        m.put("/im/User/GetUserByaccId", r -> {
            JSONObject u = Db.userByAccid(r.s("Accid"));
            return u == null ? imError("404", "用户不存在")
                    : im(obj("userId", u.get("userId"), "name", u.get("nickname"), "avatar", u.get("iconImg")));
        });

        // ---- friends
        m.put("/im/Friend/List", r -> {
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject f : Db.where("friends", f -> Db.same(f.get("userId"), r.s("userId")))) {
                JSONObject u = Db.user(f.getString("friendUserId"));
                list.add(obj("UserId", u.get("userId"), "AccId", u.get("imaccid"), "NickName", u.get("nickname"),
                        "Mark", f.getString("mark"), "Avatar", u.get("iconImg"), "Alias", f.getString("mark"), "IsFriend", 1));
            }
            return im(list);
        });
        m.put("/im/Friend/AddFriend", r -> {
            String me = r.s("userId");
            JSONObject target = Db.user(r.s("friendUserIds"));
            if (Db.user(me) == null || target == null || Db.same(me, target.get("userId"))) {
                return imError("404", "用户不存在");
            }
            String other = target.getString("userId");
            JSONObject asked = request(other, me);
            if (friendIds(me).contains(other) || target.getIntValue("_friendVerify") == 0 || asked != null) {
                befriend(me, other);
                Db.list("friendRequests").remove(asked);
                return im(obj("success", other));
            }
            if (request(me, other) == null) {
                Db.list("friendRequests").add(obj("userId", me, "friendUserId", other, "msg", r.s("msg", ""), "time", Db.now()));
            }
            return im(obj("success", ""));
        });
        m.put("/im/Friend/Agree", r -> {
            JSONObject asked = request(r.s("friendUserId"), r.s("userId"));
            if (asked == null) {
                return imError("404", "没有该好友申请");
            }
            Db.list("friendRequests").remove(asked);
            befriend(r.s("userId"), r.s("friendUserId"));
            return im(null);
        });
        m.put("/im/Friend/DelFriend", r -> {
            String me = r.s("userId");
            String other = r.s("friendUserId");
            Db.list("friends").removeIf(f -> Db.same(f.get("userId"), me) && Db.same(f.get("friendUserId"), other)
                    || Db.same(f.get("userId"), other) && Db.same(f.get("friendUserId"), me));
            return im(null);
        });
        m.put("/im/Friend/SetMark", r -> {
            JSONObject friend = Db.user(r.s("friendUserId"));
            if (friend == null) {
                friend = Db.userByAccid(r.s("friendUserId"));
            }
            for (JSONObject f : Db.list("friends")) {
                if (friend != null && Db.same(f.get("userId"), r.s("userid")) && Db.same(f.get("friendUserId"), friend.get("userId"))) {
                    f.put("mark", r.s("mark", ""));
                    return im(null);
                }
            }
            return imError("404", "不是好友，不能设置备注");
        });

        // ---- groups
        m.put("/im/Group/MemberInfo", r -> {
            JSONObject t = team(r.s("tid", r.s("chatId")));
            return t == null ? imError("414", "聊天群不存在") : im(chatInfo(t, r.s("userId")));
        });
        m.put("/im/Group/List", r -> {
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject t : Db.where("teams", t -> member(t, r.s("userId")) != null)) {
                list.add(obj("tid", t.get("tid"), "title", t.get("title"), "Avatar", icon(t), "type", t.getString("orgId").isEmpty() ? 1 : 2));
            }
            return im(list);
        });
        m.put("/im/Group/Creat", ImApi::create);
        m.put("/im/Group/Join", r -> {
            JSONObject t = team(r.s("tid"));
            if (t == null) {
                return imError("414", "聊天群不存在");
            }
            addMembers(t, r.s("members", ""));
            t.put("updateTime", Db.now());
            return im(null);
        });
        m.put("/im/Group/Update", r -> {
            JSONObject t = team(r.s("tid"));
            if (t == null || r.s("tname") == null) {
                return imError("414", "check tid");
            }
            t.put("title", r.s("tname"));
            t.put("updateTime", Db.now());
            return im(null);
        });
        m.put("/im/Group/Exit", r -> {
            JSONObject t = team(r.s("tid"));
            if (t == null) {
                return imError("414", "check tid");
            }
            JSONObject me = member(t, r.s("userId"));
            if (me == null) {
                return imError("801", "not team member");
            }
            leave(t, me);
            return im(null);
        });
        m.put("/im/Group/ChangeOwner", r -> {
            JSONObject t = team(r.s("tid"));
            if (t == null) {
                return imError("414", "check tid");
            }
            if (!Db.same(t.get("ownerId"), r.s("owner")) || member(t, r.s("newowner")) == null) {
                return imError("801", "not team member");
            }
            if (Db.where("teams", o -> Db.same(o.get("ownerId"), r.s("newowner"))).size() >= OWN_LIMIT) {
                return imError("806", "对方创建的群已达上限");
            }
            t.put("ownerId", r.s("newowner"));
            if (r.i("leave", 2) == 1) {
                t.getJSONArray("members").remove(member(t, r.s("owner")));
            }
            return im(null);
        });
        m.put("/im/Group/Remove", r -> {
            JSONObject t = team(r.s("tid"));
            if (t == null || !Db.same(t.get("ownerId"), r.s("userId"))) {
                return imError("414", t == null ? "check tid" : "只有群主可以解散群");
            }
            Db.list("teams").remove(t);
            return im(null);
        });
        m.put("/im/Group/Kick", r -> {
            JSONObject t = team(r.s("tid"));
            JSONObject operator = Db.userByAccid(r.s("owner"));
            if (t == null || operator == null || !Db.same(t.get("ownerId"), operator.get("userId"))) {
                return obj("code", "414", "errDesc", "只有群主可以移除成员");
            }
            StringBuilder ok = new StringBuilder();
            StringBuilder fail = new StringBuilder();
            for (String accid : r.s("members", "").replaceAll("[\\[\\]\" ]", "").split(",")) {
                JSONObject u = Db.userByAccid(accid);
                JSONObject mem = u == null ? null : member(t, u.getString("userId"));
                if (mem == null || u == operator) {
                    fail.append('@').append(accid).append(' ');
                } else {
                    t.getJSONArray("members").remove(mem);
                    ok.append(ok.length() == 0 ? "" : ",").append(accid);
                }
            }
            return im(obj("success", ok.toString(), "fail", fail.toString().trim()));
        });
        m.put("/im/Group/SaveOrCancel", r -> {
            JSONObject u = Db.user(r.s("userId"));
            if (u == null || team(r.s("tid")) == null) {
                return imError("414", "check tid");
            }
            JSONArray saved = list(u, "_savedTeams");
            if (!saved.remove(r.s("tid"))) {
                saved.add(r.s("tid"));
            }
            return im(null);
        });
        m.put("/im/Group/IsSave", r -> {
            JSONObject u = Db.user(r.s("userId"));
            return im(u != null && list(u, "_savedTeams").contains(r.s("tid")) ? 1 : 0);
        });
        m.put("/im/Group/SaveList", r -> {
            JSONObject u = Db.user(r.s("userId"));
            if (u == null) {
                return obj("ErrorMessage", "用户不存在");
            }
            List<JSONObject> list = new ArrayList<>();
            for (Object tid : list(u, "_savedTeams")) {
                JSONObject t = team(tid);
                if (t != null) {
                    list.add(obj("tid", String.valueOf(t.get("tid")), "title", t.get("title")));
                }
            }
            int size = r.i("pageSize", 10);
            return obj("code", "200", "total", list.size(), "maxpage", Reply.pages(list.size(), size),
                    "info", Reply.page(list, r.i("pageIndex", 1), size));
        });
        m.put("/im/Msg/History", r -> {
            long begin = Long.parseLong(r.s("beginTime", "0"));
            long end = Long.parseLong(r.s("endTime", String.valueOf(Long.MAX_VALUE)));
            List<JSONObject> list = Db.where("messages", msg -> Db.same(msg.get("Tid"), r.s("tid"))
                    && msg.getLongValue("MsgTimeStamp") >= begin && msg.getLongValue("MsgTimeStamp") <= end);
            for (int i = 0; i < list.size(); i++) {
                JSONObject msg = list.get(i).clone();
                msg.put("MsgTime", "/Date(" + msg.getLongValue("MsgTimeStamp") + ")/"); // as the IM server writes dates
                list.set(i, msg);
            }
            return obj("code", 200, "total", String.valueOf(list.size()), "info", Reply.page(list, r.i("pageIndex", 1), r.i("pageSize", 10)));
        });

        // ---- pinned chats (extension service)
        m.put("/api/chat/top/set", r -> {
            JSONObject u = Db.user(r.s("userId"));
            if (u == null || r.s("chatId") == null) {
                return Reply.extError("参数不正确");
            }
            JSONArray tops = list(u, "_tops");
            tops.remove(r.s("chatId"));
            if (r.i("flag", 0) == 1) {
                tops.clear(); // the app keeps one pinned chat per user
                tops.add(0, r.s("chatId"));
            }
            return Reply.ext(null);
        });
        m.put("/api/chat/top/list", r -> {
            JSONObject u = Db.user(r.s("userId"));
            return u == null ? Reply.extError("用户不存在") : Reply.ext(String.join(",", list(u, "_tops").toJavaList(String.class)));
        });

        // what the IM paths change, the IM cloud learns
        m.replaceAll((path, api) -> !path.startsWith("/im/") ? api : r -> {
            Object answer = api.on(r);
            toCloud();
            return answer;
        });
    }

    /**
     * Tells the IM cloud what this service keeps there, as the real one does: the name and avatar
     * of each IM account; the name, owner, members (with their team nicks) and extension of each
     * group. In-process with the app the cloud is the NIM SDK stand-in, reached by name; run alone,
     * there is none and nothing is told.
     */
    private static void toCloud() throws Exception {
        Method user;
        Method team;
        Object teams;
        try {
            user = Class.forName("com.netease.nimlib.sdk.NimStandIn").getMethod("cloudUser", String.class, String.class, String.class);
            Class<?> service = Class.forName("com.netease.nimlib.sdk.team.TeamService");
            team = service.getMethod("cloud", String.class, String.class, String.class, String.class, Map.class);
            teams = Class.forName("com.netease.nimlib.sdk.NIMClient").getMethod("getService", Class.class).invoke(null, service);
            service.getField("joins").set(null, (BiConsumer<String, String>) ImApi::joinedInCloud);
        } catch (ClassNotFoundException e) {
            return;
        }
        for (JSONObject u : Db.list("users")) {
            String name = u.getString("imname");
            if (u.getString("imaccid") != null && !u.getString("imaccid").isEmpty()) {
                user.invoke(null, u.getString("imaccid"), name == null || name.isEmpty() ? u.getString("nickname") : name, u.getString("iconImg"));
            }
        }
        for (JSONObject t : Db.list("teams")) {
            Map<String, String> nicks = new LinkedHashMap<>();
            for (Object o : t.getJSONArray("members")) {
                JSONObject u = Db.user(((JSONObject) o).getString("userId"));
                if (u.getString("imaccid") != null) {
                    nicks.put(u.getString("imaccid"), ((JSONObject) o).getString("teamNick"));
                }
            }
            // the app keeps its teachers in the extension as hash codes of their user ids
            List<String> teachers = new ArrayList<>();
            for (String id : t.getString("teacherIds").replaceAll("[\\[\\] ]", "").split(",")) {
                if (!id.isEmpty()) {
                    teachers.add(Db.user(id) != null ? String.valueOf(id.hashCode()) : id);
                }
            }
            String extension = obj("teacherIds", String.join(",", teachers), "managerId", t.get("managerId"), "founderId", t.get("founderId"),
                    "orgId", t.get("orgId"), "orgName", t.get("orgName"), "isOrgUser", t.get("isOrgUser")).toJSONString();
            team.invoke(teams, String.valueOf(t.get("tid")), t.getString("title"), extension, Db.user(t.getString("ownerId")).getString("imaccid"), nicks);
        }
    }

    /** A user who joined a group in the IM cloud (by its QR code) becomes one of its members here. */
    private static void joinedInCloud(String tid, String accid) {
        synchronized (Db.class) {
            JSONObject t = team(tid);
            JSONObject u = Db.userByAccid(accid);
            if (t != null && u != null) {
                addMembers(t, u.getString("userId"));
            }
        }
    }

    static JSONObject team(Object tid) {
        return Db.find("teams", "tid", tid);
    }

    static JSONObject member(JSONObject team, String userId) {
        for (Object o : team.getJSONArray("members")) {
            if (Db.same(((JSONObject) o).get("userId"), userId)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** Adds the users of a comma-separated id list who exist and are not members yet. */
    private static void addMembers(JSONObject t, String ids) {
        for (String id : ids.split(",")) {
            if (Db.user(id.trim()) != null && member(t, id.trim()) == null) {
                t.getJSONArray("members").add(obj("userId", id.trim(), "teamNick", ""));
            }
        }
    }

    static List<String> friendIds(String userId) {
        List<String> ids = new ArrayList<>();
        for (JSONObject f : Db.where("friends", f -> Db.same(f.get("userId"), userId))) {
            ids.add(f.getString("friendUserId"));
        }
        return ids;
    }

    private static JSONObject request(String from, String to) {
        return Backend.first(Db.where("friendRequests", q -> Db.same(q.get("userId"), from) && Db.same(q.get("friendUserId"), to)));
    }

    private static void befriend(String a, String b) {
        if (!friendIds(a).contains(b)) {
            Db.list("friends").add(obj("userId", a, "friendUserId", b, "mark", ""));
        }
        if (!friendIds(b).contains(a)) {
            Db.list("friends").add(obj("userId", b, "friendUserId", a, "mark", ""));
        }
    }

    private static JSONArray list(JSONObject user, String key) {
        if (user.getJSONArray(key) == null) {
            user.put(key, new JSONArray());
        }
        return user.getJSONArray(key);
    }

    private static String icon(JSONObject t) {
        return Backend.url("/img/team" + t.get("tid") + ".png");
    }

    /** The group as HBChatInfo: title, owner, counts, flags of the asking user and the members with their roles. */
    static JSONObject chatInfo(JSONObject t, String userId) {
        JSONObject owner = Db.user(t.getString("ownerId"));
        List<JSONObject> members = new ArrayList<>();
        for (Object o : t.getJSONArray("members")) {
            JSONObject mem = (JSONObject) o;
            JSONObject u = Db.user(mem.getString("userId"));
            members.add(obj("userId", u.get("userId"), "accId", u.get("imaccid"), "nickName", u.get("nickname"),
                    "avatar", u.get("iconImg"), "account", u.get("mobile"), "teamNick", mem.getString("teamNick"),
                    "MemberRole", Db.same(u.get("userId"), t.get("ownerId")) ? 2 : 1));
        }
        JSONObject asker = Db.user(userId);
        JSONObject last = Backend.first(Db.where("messages", msg -> Db.same(msg.get("Tid"), t.get("tid"))));
        return obj("TId", String.valueOf(t.get("tid")), "Title", t.get("title"),
                "Count", members.size(), "JoinMode", t.getIntValue("joinMode"), "CheckMode", 0,
                "CheckSaveList", asker != null && list(asker, "_savedTeams").contains(String.valueOf(t.get("tid"))) ? 1 : 0,
                "CheckOnTop", asker != null && list(asker, "_tops").contains(String.valueOf(t.get("tid"))) ? 1 : 0, "CheckNoMsg", 0,
                "CreatTime", netDate(t.getString("createTime")), "UpdateTime", netDate(t.getString("updateTime")), "OwnerName", owner.get("nickname"),
                "ChatIcon", icon(t),
                "LastContent", last == null ? "" : last.get("Body"), "orgId", t.get("orgId"), "orgIdName", t.get("orgName"),
                "Members", members);
    }

    /** A stored time as the IM server writes dates: "/Date(milliseconds)/". */
    private static String netDate(String time) {
        try {
            return "/Date(" + new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime() + ")/";
        } catch (Exception e) {
            return time;
        }
    }

    private static Object create(Req r) {
        String owner = r.s("owner");
        if (Db.user(owner) == null) {
            return imError("404", "用户不存在");
        }
        if (Db.where("teams", t -> Db.same(t.get("ownerId"), owner)).size() >= OWN_LIMIT) {
            return imError("806", "创建群数量已达上限");
        }
        JSONObject custom = r.s("custom") == null ? new JSONObject() : JSONObject.parseObject(r.s("custom"));
        int tid = Db.next("team");
        JSONArray members = new JSONArray();
        members.add(obj("userId", owner, "teamNick", ""));
        JSONObject t = obj("tid", tid, "title", r.s("tname", "群聊"), "ownerId", owner, "members", members,
                "joinMode", r.i("joinmode", 1), "createTime", Db.now(), "updateTime", Db.now(),
                "orgId", custom.getString("orgId") == null ? "" : custom.getString("orgId"),
                "orgName", custom.getString("orgName") == null ? "" : custom.getString("orgName"),
                "teacherIds", custom.getString("teacherIds") == null ? "" : custom.getString("teacherIds"),
                "managerId", custom.getString("managerId") == null ? owner : custom.getString("managerId"),
                "founderId", owner, "isOrgUser", custom.getString("isOrgUser") == null ? "0" : custom.getString("isOrgUser"));
        addMembers(t, r.s("members", ""));
        Db.list("teams").add(t);
        return obj("code", "200", "tid", tid);
    }

    /** A member leaves; an owner leaving hands the group to the next member, or dissolves it when alone. */
    private static void leave(JSONObject t, JSONObject member) {
        t.getJSONArray("members").remove(member);
        if (t.getJSONArray("members").isEmpty()) {
            Db.list("teams").remove(t);
        } else if (Db.same(t.get("ownerId"), member.get("userId"))) {
            t.put("ownerId", t.getJSONArray("members").getJSONObject(0).get("userId"));
        }
    }
}
