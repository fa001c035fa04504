// Stand-in for the app's backend (test class path, runnable alone): gold sign-in (7-day streak,
// golden egg), the new-user gold gift, the dice game (matched and friend rooms, results,
// rankings), the answer quiz and the flip game (翻翻乐) lists.
package com.brirara.shopper.backend;

import static com.brirara.shopper.backend.Reply.obj;
import static com.brirara.shopper.backend.Reply.ok;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

final class GameApi {

    private static final Random RANDOM = new Random();
    private static final String[] DICE = {"firstResult", "secondResult", "thirdResult", "fourthResult", "fifthResult"};
    private static final int RESULT_SECONDS = 5;

    private GameApi() {
    }

    static void routes(Map<String, Backend.Api> m) {
        // ---- sign-in
        m.put("/app/gold/signState", r -> {
            JSONObject u = Db.user(r.s("userId"));
            return u == null ? obj("message", "用户不存在") : obj("isSignToday", signedToday(u),
                    "goldBalance", u.getIntValue("goldBalance"), "gold", reward(nextDay(u)));
        });
        m.put("/app/gold/sign", r -> {
            JSONObject u = Db.user(r.s("userId"));
            if (u == null || signedToday(u)) {
                return obj("message", u == null ? "用户不存在" : "今天已经签到过了");
            }
            int day = nextDay(u);
            JSONObject sign = sign(u);
            sign.put("n", day);
            sign.put("last", Db.day(0));
            int gold = reward(day);
            sign.put("amount", gold);
            Db.gold(u, gold, "签到第" + day + "天");
            return obj("gold", gold, "goldBalance", u.getIntValue("goldBalance"), "isSignToday", true);
        });
        m.put("/app/gold/signDays", r -> {
            JSONObject u = Db.user(r.s("userId"));
            if (u == null) {
                return obj("message", "用户不存在");
            }
            JSONObject sign = sign(u);
            List<JSONObject> config = Db.list("signConfig");
            int streak = streak(u);
            return obj("isActivity", Db.day(0).equals(sign.getString("egg")), "isSignToday", signedToday(u),
                    "goldBalance", u.getIntValue("goldBalance"), "gold", reward(nextDay(u)), "SignConfigureList", config,
                    "userSignRecord", obj("userId", u.get("userId"), "signDate", sign.getString("last"),
                            "amount", sign.getIntValue("amount"), "createTime", sign.getString("last"),
                            "numConsecutive", streak, "cycleConsecutive", streak,
                            "signConfigureBean", streak == 0 ? null : configure(config.get(streak - 1))));
        });
        m.put("/app/gold/signEgg", r -> {
            JSONObject u = Db.user(r.s("userId"));
            if (u == null) {
                return obj("message", "用户不存在");
            }
            JSONObject sign = sign(u);
            if (streak(u) != 7 || !signedToday(u) || Db.day(0).equals(sign.getString("egg"))) {
                return obj("code", "8015", "message", "签到状态发生了变化", "data", "", "gold", 0, "goldBalance", u.getIntValue("goldBalance"));
            }
            JSONObject egg = Db.list("signConfig").get(6).getJSONObject("smashingEggsMaxBean");
            int gold = egg.getIntValue("smashingEggsAfterNum") + RANDOM.nextInt(egg.getIntValue("smashingEggsMax") - egg.getIntValue("smashingEggsAfterNum") + 1);
            sign.put("egg", Db.day(0));
            Db.gold(u, gold, "砸金蛋");
            return obj("code", "success", "message", "", "data", obj("gold", gold), "gold", gold, "goldBalance", u.getIntValue("goldBalance"));
        });
        m.put("/app/gold/gift", r -> {
            JSONObject u = Db.user(r.s("userId"));
            if (u == null || u.getBooleanValue("_giftTaken")) {
                return obj("pageTotalRecord", 0, "goldCount", 0, "data", List.of());
            }
            List<JSONObject> gift = Db.list("goldGift");
            int total = 0;
            for (JSONObject g : gift) {
                total += g.getIntValue("amount");
            }
            u.put("_giftTaken", true);
            Db.gold(u, total, "新人金币礼包");
            return obj("pageTotalRecord", gift.size(), "goldCount", total, "data", gift);
        });

        // ---- dice
        m.put("/mall/dice/home", r -> ok(Db.list("diceLevels")));
        m.put("/mall/dice/match", GameApi::match);
        m.put("/mall/dice/createRoom", r -> {
            JSONObject u = Db.user(r.s("userId"));
            int stake = r.i("goldNum", 0);
            if (u == null || u.getIntValue("goldBalance") < stake) {
                return Reply.error("用户金币数不足，请先充值");
            }
            int id = Db.next("room");
            JSONArray members = new JSONArray();
            members.add(obj("userId", u.get("userId"), "ready", "0"));
            Db.list("diceRooms").add(obj("roomId", id, "goldNum", stake, "hostId", u.get("userId"), "members", members));
            return ok(List.of(obj("roomId", id)));
        });
        m.put("/mall/dice/joinRoom", r -> {
            JSONObject room = Db.find("diceRooms", "roomId", r.s("roomId"));
            JSONObject u = Db.user(r.s("userId"));
            if (room == null || u == null) {
                return Reply.error("房间已解散");
            }
            if (ImApi.member(room, u.getString("userId")) == null) {
                if (room.getJSONArray("members").size() >= 6) {
                    return Reply.error("房间人数已满");
                }
                if (u.getIntValue("goldBalance") < room.getIntValue("goldNum")) {
                    return Reply.error("金币不足，无法加入房间");
                }
                room.getJSONArray("members").add(obj("userId", u.get("userId"), "ready", "0"));
            }
            return ok(null);
        });
        m.put("/mall/dice/roomUsers", r -> {
            JSONObject room = Db.find("diceRooms", "roomId", r.s("roomId"));
            // The other members, then one entry for the room (the app adds the asking user itself
            // and keeps the last entry apart for resultPublishTime).
            List<JSONObject> list = new ArrayList<>();
            for (Object o : room == null ? new JSONArray() : room.getJSONArray("members")) {
                String id = ((JSONObject) o).getString("userId");
                if (!Db.same(id, r.s("userId"))) {
                    list.add(obj("userId", id, "nickName", Db.nick(id), "iconImg", Db.icon(id),
                            "isHost", Db.same(id, room.get("hostId")) ? "1" : "0", "readyStatus", ((JSONObject) o).get("ready"),
                            "resultPublishTime", String.valueOf(RESULT_SECONDS)));
                }
            }
            list.add(obj("resultPublishTime", String.valueOf(RESULT_SECONDS)));
            return ok(list);
        });
        m.put("/mall/dice/ready", r -> {
            JSONObject room = Db.find("diceRooms", "roomId", r.s("roomId"));
            JSONObject u = Db.user(r.s("userId"));
            JSONObject me = room == null || u == null ? null : ImApi.member(room, u.getString("userId"));
            if (me == null) {
                return Reply.error("不在房间中");
            }
            if (u.getIntValue("goldBalance") < room.getIntValue("goldNum")) {
                return Reply.error("金币不足，请先充值");
            }
            me.put("ready", "1");
            return ok(null);
        });
        m.put("/mall/dice/begin", r -> {
            JSONObject room = Db.find("diceRooms", "roomId", r.s("roomId"));
            if (room == null || !Db.same(room.get("hostId"), r.s("userId"))) {
                return Reply.error("只有房主可以开始游戏");
            }
            List<String> players = new ArrayList<>();
            for (Object o : room.getJSONArray("members")) {
                JSONObject mem = (JSONObject) o;
                if (Db.same(mem.get("userId"), room.get("hostId")) || "1".equals(mem.getString("ready"))) {
                    players.add(mem.getString("userId"));
                }
                mem.put("ready", "0");
            }
            if (players.size() < 2) {
                return Reply.error("至少需要一位准备好的玩家");
            }
            JSONObject play = play(players, room.getIntValue("goldNum"), room.getIntValue("roomId"));
            return ok(obj("playId", play.get("playId"), "awardPool", play.get("awardPool")));
        });
        m.put("/mall/dice/result", r -> {
            JSONObject play = Db.find("dicePlays", "playId", r.s(r.i("type", 0) == 0 ? "playId" : "roomId"));
            return ok(play == null ? List.of() : play.get("results"));
        });
        m.put("/mall/dice/away", r -> {
            JSONObject room = Db.find("diceRooms", "roomId", r.s("roomId"));
            JSONObject me = room == null ? null : ImApi.member(room, r.s("userId"));
            if (me == null) {
                return Reply.error("不在房间中");
            }
            room.getJSONArray("members").remove(me);
            if (room.getJSONArray("members").isEmpty()) {
                Db.list("diceRooms").remove(room);
            } else if (Db.same(room.get("hostId"), r.s("userId"))) {
                room.put("hostId", room.getJSONArray("members").getJSONObject(0).get("userId"));
            }
            return ok(null);
        });
        m.put("/mall/dice/rank/week", r -> ok(ranking(wins(System.currentTimeMillis() - 7 * 86400000L), null)));
        m.put("/mall/dice/rank/fortune", r -> ok(ranking(null, null)));
        m.put("/mall/dice/rank/friends", r -> {
            List<String> ids = new ArrayList<>(ImApi.friendIds(r.s("userId")));
            ids.add(r.s("userId"));
            return ok(ranking(null, ids));
        });
        m.put("/mall/dice/shareParameter", r -> {
            Integer won = wins(0).get(r.s("userId"));
            JSONObject s = Db.root.getJSONObject("diceShare");
            return ok(obj("goldNum", won == null ? 0 : Math.max(0, won), "shareTitle", s.get("shareTitle"),
                    "shareDescribe", s.get("shareDescribe"), "shareImgUrl", s.get("shareImgUrl")));
        });

        // ---- answer quiz
        m.put("/mall/answer/list", r -> {
            boolean started = r.i("activityStatus", 1) == 1;
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject a : Db.where("quizzes", a -> (a.getString("startTime").compareTo(Db.now()) <= 0) == started)) {
                list.add(obj("id", a.get("id"), "activityTitle", a.get("activityTitle"), "listImgUrl", a.get("listImgUrl"),
                        "goldReward", a.get("goldReward"), "startTime", a.get("startTime"), "endTime", a.get("endTime"),
                        "pageviews", a.get("pageviews"), "joinNum", a.getJSONObject("players").size(), "upperLimit", a.get("upperLimit"),
                        "topTime", a.get("topTime"), "receiveStatus", a.getJSONArray("receivers").contains(r.s("userId")) ? 1 : 0));
            }
            return ok(list);
        });
        m.put("/mall/answer/cheats", r -> {
            JSONObject a = Db.find("quizzes", "id", r.s("activityId"));
            return a == null ? Reply.error("活动不存在") : ok(obj("brandIntroduce", a.get("brandIntroduce"), "activityRule", a.get("activityRule")));
        });
        m.put("/mall/answer/join", r -> {
            JSONObject a = Db.find("quizzes", "id", r.s("activityId"));
            if (a == null || Db.user(r.s("userId")) == null) {
                return Reply.error("活动不存在");
            }
            a.put("pageviews", a.getIntValue("pageviews") + 1);
            JSONObject answers = a.getJSONObject("players").getJSONObject(r.s("userId"));
            if (answers == null) {
                answers = new JSONObject();
                a.getJSONObject("players").put(r.s("userId"), answers);
            }
            List<JSONObject> questions = new ArrayList<>();
            for (Object q : a.getJSONArray("questions")) {
                String option = answers.getString(((JSONObject) q).getString("id"));
                questions.add(obj("answerQuestion", q, "answerRecord", option == null ? null : obj("answerOption", option)));
            }
            boolean received = a.getJSONArray("receivers").contains(r.s("userId"));
            boolean done = answers.size() == questions.size();
            return ok(obj("receiveStatus", received ? "1" : "0", "answerType", done ? (received ? "1" : "2") : "3", "question", questions));
        });
        m.put("/mall/answer/submit", r -> {
            JSONObject a = Db.find("quizzes", "id", r.s("activityId"));
            JSONObject answers = a == null ? null : a.getJSONObject("players").getJSONObject(r.s("userId"));
            if (answers == null || r.s("answerOption") == null) {
                return Reply.error("请先参与活动");
            }
            answers.put(r.s("questionId", ""), r.s("answerOption"));
            return ok(null);
        });
        m.put("/mall/answer/getAward", r -> {
            JSONObject a = Db.find("quizzes", "id", r.s("activityId"));
            JSONObject u = Db.user(r.s("userId"));
            JSONObject answers = a == null ? null : a.getJSONObject("players").getJSONObject(r.s("userId"));
            if (answers == null || u == null) {
                return Reply.error("请先参与活动");
            }
            if (a.getJSONArray("receivers").contains(u.getString("userId"))) {
                return Reply.error("奖励已经领取过了");
            }
            for (Object q : a.getJSONArray("questions")) {
                if (!Db.same(answers.get(((JSONObject) q).getString("id")), ((JSONObject) q).get("rightOption"))) {
                    return Reply.error("全部答对才能领取奖励");
                }
            }
            if (a.get("upperLimit") != null && a.getJSONArray("receivers").size() >= a.getIntValue("upperLimit")) {
                return Reply.error("奖励已被领完");
            }
            a.getJSONArray("receivers").add(u.getString("userId"));
            Db.gold(u, a.getIntValue("goldReward"), "答题拿奖");
            return award(a, u);
        });
        m.put("/mall/answer/award", r -> {
            JSONObject a = Db.find("quizzes", "id", r.s("activityId"));
            JSONObject u = Db.user(r.s("userId"));
            return a == null || u == null || !a.getJSONArray("receivers").contains(u.getString("userId"))
                    ? Reply.error("还没有领取奖励") : award(a, u);
        });
        m.put("/mall/answer/redDot", r -> {
            long latest = 0;
            for (JSONObject a : Db.where("quizzes", a -> a.getString("startTime").compareTo(Db.now()) <= 0)) {
                latest = Math.max(latest, a.getLongValue("score"));
            }
            long seen = (long) Double.parseDouble(r.s("recordScore", "0"));
            return obj("data", latest > seen ? List.of(obj("score", String.valueOf(latest), "value", 1)) : List.of());
        });

        // ---- flip game (翻翻乐)
        m.put("/app/ffl/list", r -> obj("data", Reply.page(Db.list("fflActivities"), r.i("pageIndex", 1), r.i("pageSize", 10))));
        m.put("/app/ffl/banners", r -> obj("data", Db.list("fflBanners")));
        m.put("/app/ffl/showPopular", r -> obj("status", Db.root.getString("fflShowPopular")));
    }

    private static JSONObject sign(JSONObject u) {
        JSONObject s = u.getJSONObject("_sign");
        if (s == null) {
            s = obj("n", 0, "last", "", "egg", "", "amount", 0);
            u.put("_sign", s);
        }
        return s;
    }

    private static boolean signedToday(JSONObject u) {
        return Db.day(0).equals(sign(u).getString("last"));
    }

    /** Days signed in a row, 0 when the last sign-in was before yesterday. */
    private static int streak(JSONObject u) {
        JSONObject s = sign(u);
        return signedToday(u) || Db.day(-1).equals(s.getString("last")) ? s.getIntValue("n") : 0;
    }

    /** The streak day the next sign-in counts as (1..7). */
    private static int nextDay(JSONObject u) {
        if (signedToday(u)) {
            return streak(u) % 7 + 1;
        }
        return streak(u) >= 7 ? 1 : streak(u) + 1;
    }

    private static int reward(int day) {
        return Db.list("signConfig").get(day - 1).getIntValue("rewardNum");
    }

    /** A day's configuration as the record carries it, with the egg settings as JSON text. */
    private static JSONObject configure(JSONObject day) {
        JSONObject c = day.clone();
        c.put("smashingEggsMaxBean", day.getJSONObject("smashingEggsMaxBean").toJSONString());
        return c;
    }

    /** Random matching: the user plays against another user who has the stake. */
    private static Object match(Req r) {
        JSONObject u = Db.user(r.s("userId"));
        int stake = r.i("goldNum", 0);
        if (u == null) {
            return obj("code", "500", "message", "匹配失败");
        }
        if (u.getIntValue("goldBalance") < stake) {
            return obj("code", "400", "message", "金币不足");
        }
        JSONObject rival = Backend.first(Db.where("users", o -> !Db.same(o.get("userId"), u.get("userId"))
                && !o.getString("userId").equals(Db.root.getString("systemUserId")) && o.getIntValue("goldBalance") >= stake));
        if (rival == null) {
            return obj("code", "500", "message", "匹配失败");
        }
        JSONObject play = play(List.of(u.getString("userId"), rival.getString("userId")), stake, 0);
        return obj("code", "200", "playId", play.get("playId"), "seconds", 3, "resultPublishTime", RESULT_SECONDS);
    }

    /** Takes each player's stake, rolls five dice each, and gives the pool to the highest total. */
    private static JSONObject play(List<String> players, int stake, int roomId) {
        List<JSONObject> results = new ArrayList<>();
        int best = -1;
        boolean tie = true;
        while (tie) {
            results.clear();
            best = -1;
            int bestSum = -1;
            tie = false;
            for (int i = 0; i < players.size(); i++) {
                JSONObject res = obj("userId", players.get(i), "nickName", Db.nick(players.get(i)), "iconImg", Db.icon(players.get(i)));
                int sum = 0;
                for (String d : DICE) {
                    int v = 1 + RANDOM.nextInt(6);
                    res.put(d, v);
                    sum += v;
                }
                results.add(res);
                if (sum > bestSum) {
                    bestSum = sum;
                    best = i;
                    tie = false;
                } else if (sum == bestSum) {
                    tie = true;
                }
            }
        }
        int pool = stake * players.size();
        for (int i = 0; i < players.size(); i++) {
            JSONObject user = Db.user(players.get(i));
            boolean won = i == best;
            Db.gold(user, won ? pool - stake : -stake, won ? "摇骰子赢得金币" : "摇骰子输掉金币");
            results.get(i).put("amount", String.valueOf(won ? pool - stake : -stake));
            results.get(i).put("victoryFlag", won ? 1 : 0);
        }
        results.sort(Comparator.comparingInt(res -> -(res.getIntValue("firstResult") + res.getIntValue("secondResult")
                + res.getIntValue("thirdResult") + res.getIntValue("fourthResult") + res.getIntValue("fifthResult"))));
        JSONObject play = obj("playId", Db.next("play"), "roomId", roomId, "goldNum", stake, "awardPool", pool,
                "time", System.currentTimeMillis(), "results", results);
        Db.list("dicePlays").add(0, play);
        return play;
    }

    /** Net dice winnings per user since a time. */
    private static Map<String, Integer> wins(long since) {
        Map<String, Integer> won = new HashMap<>();
        for (JSONObject play : Db.where("dicePlays", p -> p.getLongValue("time") >= since)) {
            for (Object o : play.getJSONArray("results")) {
                JSONObject res = (JSONObject) o;
                won.merge(res.getString("userId"), Integer.parseInt(res.getString("amount")), Integer::sum);
            }
        }
        return won;
    }

    /** Users ranked by the given amounts, or by gold balance; only the given users when a list is given. */
    private static List<JSONObject> ranking(Map<String, Integer> amounts, List<String> only) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject u : Db.list("users")) {
            String id = u.getString("userId");
            if ((only == null || only.contains(id)) && !id.equals(Db.root.getString("systemUserId"))
                    && (amounts == null || amounts.containsKey(id))) {
                list.add(obj("userId", id, "nickName", u.get("nickname"), "iconImg", u.get("iconImg"),
                        "amount", amounts == null ? u.getIntValue("goldBalance") : amounts.get(id)));
            }
        }
        list.sort(Comparator.comparingInt((JSONObject o) -> o.getIntValue("amount")).reversed());
        return list;
    }

    private static JSONObject award(JSONObject a, JSONObject u) {
        return ok(obj("awardNum", a.get("goldReward"), "totlaGold", u.getIntValue("goldBalance"), "activityId", String.valueOf(a.get("id")),
                "shareTitle", a.get("shareTitle"), "shareDescribe", a.get("shareDescribe"), "shareImgUrl", a.get("listImgUrl")));
    }
}
