// Backend stand-in for tests (not the real backend) — live/recorded player, gifts, red packets, answers, WebSocket. Start: StandInServer.start(0) / java com.qualatec.standin.StandInServer [port]
package com.qualatec.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;

import static com.qualatec.standin.StandInServer.Fail;
import static com.qualatec.standin.StandInServer.err;
import static com.qualatec.standin.StandInServer.ok;

/**
 * ENDPOINTS.md §5.7 and §6. The play-info answer carries "ws"/"wsUrl" = ws://127.0.0.1:&lt;port&gt;/ws?planId=&amp;uid=&amp;token=.
 * Server frames are {"code":0,"first":0|1,"result":[ResultEntity...]}; "first":1 marks the history batch sent on
 * connect. A teacher's signal is pushed with POST /standin/signal {planId, mt?, ct, c, ut?, uft?, ...}.
 */
final class PlayerApi {
    private static final int[] GIFT_COST = {0, 1, 50, 88, 66};
    private static final String[] EFFECT = {"", "", "red", "bubble", "grass"};

    private final StandInServer s;
    /** Per-plan live state: room mode, muted users, questions, chat history, flower total. */
    private final Map<String, JsonObject> rooms = new HashMap<>();
    private final List<Client> clients = new ArrayList<>();

    PlayerApi(StandInServer s) {
        this.s = s;
        s.on("player.plan.info/", this::playInfo);
        s.on("standin/playlog", r -> {
            JsonArray logs = s.list("playLogs");
            logs.add(r.env.size() > 0 ? r.env : J.o("raw", new String(r.body, java.nio.charset.StandardCharsets.UTF_8)));
            while (logs.size() > 500) logs.remove(0);
            return J.o("code", 0);
        });
        s.on("standin/signal", r -> {
            JsonObject res = teacherSignal(r.env);
            return ok(res);
        });
        s.on("interface/gift/getStudentGift", r -> {
            JsonObject me = r.me();
            if (s.plan(J.s(r.p, "planId")) == null) return err(2070, "排课不存在");
            JsonArray gifts = new JsonArray();
            int sum = 0;
            for (int id = 1; id <= 4; id++) {
                gifts.add(J.o("giftId", String.valueOf(id), "giftCount", gift(me, id)));
                sum += gift(me, id);
            }
            return ok(J.o("giftSum", sum, "point", J.i(me, "points"), "redNameCardStatus", active(me, "red") ? 1 : 0,
                    "bubble", active(me, "bubble") ? 1 : 0, "grass", active(me, "grass") ? 1 : 0, "gift", gifts));
        });
        s.on("interface/point/giftUse", r -> {
            JsonObject me = r.me();
            int id = J.i(r.p, "giftId");
            if (id < 2 || id > 4) return err(2071, "该礼物不能使用");
            if (gift(me, id) <= 0) throw new Fail(2085, "没有此礼物", J.o("giftNum", 0));
            setGift(me, id, gift(me, id) - 1);
            long minutes = J.l(s.db, "effectMinutes") > 0 ? J.l(s.db, "effectMinutes") : 30;
            active(me, EFFECT[id]);
            J.obj(me, "effects").addProperty(EFFECT[id], s.now() + minutes * 60000L);
            return ok(J.o("giftNum", gift(me, id)));
        });
        s.on("interface/point/pointConvertGift", r -> {
            JsonObject me = r.me();
            int id = J.i(r.p, "giftId");
            int n = J.i(r.p, "giftNum");
            if (id < 1 || id > 4 || n <= 0 || n > 999) return err(2071, "该礼物不可兑换");
            int cost = GIFT_COST[id] * n;
            if (J.i(me, "points") < cost) throw new Fail(2072, "积分不足", J.o("allPoint", J.i(me, "points")));
            me.addProperty("points", J.i(me, "points") - cost);
            setGift(me, id, gift(me, id) + n);
            return ok(J.o("allPoint", J.i(me, "points")));
        });
        s.on("interface/gift/AddPlanFlower", r -> {
            JsonObject me = flowerCheck(r);
            if (claimed(me, J.s(r.p, "planId"))) return err(2076, "不能重复领取");
            return ok(new JsonObject());
        });
        s.on("interface/gift/GetFlowers", r -> {
            JsonObject me = flowerCheck(r);
            if (claimed(me, J.s(r.p, "planId"))) return err(2076, "不能重复领取");
            J.arr(me, "flowerClaims").add(J.s(r.p, "planId"));
            setGift(me, 1, gift(me, 1) + 1);
            return ok(J.o("giftCount", gift(me, 1)));
        });
        s.on("interface/redPacket/packetList", r -> {
            int uid = r.user != null ? r.uid() : J.i(r.p, "objectType");
            JsonArray data = new JsonArray();
            for (JsonObject p : J.filter(s.list("redPackets"), "planId", J.s(r.p, "planId"))) {
                boolean can = J.i(p, "left") > 0 && J.i(p, "leftCount") > 0 && !received(p, uid);
                data.add(J.o("pk_red_packet", J.s(p, "id"), "status", can ? "1" : "0"));
            }
            return ok(J.o("data", data));
        });
        s.on("interface/redPacket/userReceiveRedPacket", r -> {
            JsonObject me = r.me();
            JsonObject p = J.find(s.list("redPackets"), "id", J.s(r.p, "redPacketId"));
            if (p == null || !J.s(p, "planId").equals(J.s(r.p, "planId"))) return err(2081, "领取失败");
            if (received(p, J.i(me, "uid"))) return err(2076, "已经领取过了");
            int left = J.i(p, "left");
            int count = J.i(p, "leftCount");
            if (left <= 0 || count <= 0) return err(2080, "红包积分已被领完");
            int v = count == 1 ? left : Math.max(1, Math.min(left - (count - 1), 1 + s.rnd.nextInt(Math.max(1, 2 * left / count))));
            p.addProperty("left", left - v);
            p.addProperty("leftCount", count - 1);
            J.arr(p, "receivers").add(J.i(me, "uid"));
            me.addProperty("points", J.i(me, "points") + v);
            return ok(J.o("data", J.o("fk_red_packet", J.s(p, "id"), "value", String.valueOf(v))));
        });
        s.on("interface/announcement/GetAnnouncement", r -> {
            JsonObject[] pl = s.plan(J.s(r.p, "fkPlan"));
            if (pl == null) return err(2070, "排课不存在");
            String notice = J.has(room(J.s(pl[2], "planId")), "notice") ? J.s(room(J.s(pl[2], "planId")), "notice")
                    : J.s(pl[2], "notice");
            return ok(J.o("content", notice));
        });
        s.on("interface/question/studentAnswer", r -> {
            List<String> ans = new ArrayList<>();
            if (r.p.has("answer") && r.p.get("answer").isJsonArray()) {
                for (JsonElement e : r.p.getAsJsonArray("answer")) {
                    ans.add(e.getAsString());
                }
            }
            return answer(r, null, J.s(r.p, "examUseQuestionId"), r.p.has("answer") ? String.join(",", ans) : null);
        });
        s.on("interface/plan/phraselog", r -> answer(r, J.s(r.p, "planId"), J.s(r.p, "questId"),
                J.s(r.p, "answer").isEmpty() ? null : J.s(r.p, "answer")));
    }

    // ------------------------------------------------------------------ play info

    private JsonObject playInfo(StandInServer.Req r) {
        String planId = r.path.substring("player.plan.info/".length()).trim();
        JsonObject u = r.cookieUser != null ? r.cookieUser : r.user;
        JsonObject[] pl = s.plan(planId);
        if (pl == null) return J.o("error", J.o("code", "-422", "msg", "课程不存在"));
        JsonObject c = pl[0];
        JsonObject plan = pl[2];
        long serverSec = s.now() / 1000;
        String token = u == null ? "" : r.cookieUser != null ? r.cookieToken : J.s(r.env, "token");
        String teacherId = J.arr(c, "teacherIds").size() > 0 ? J.arr(c, "teacherIds").get(0).getAsString() : "";
        boolean enrolled = u != null && (s.enrolment(J.i(u, "uid"), J.s(c, "courseId")) != null
                || J.arr(c, "teacherIds").toString().contains(J.s(u, "uid")));
        int st = s.planStatus(plan);
        JsonObject t = s.teacher(teacherId);
        JsonObject planJson = J.o("planId", J.s(plan, "planId"), "courseId", J.s(c, "courseId"), "classId", J.s(pl[1], "classId"),
                "sectionId", J.s(plan, "planId"), "teacherId", teacherId, "organizationUserId", J.s(s.db, "orgUserId"),
                "apply", enrolled ? "1" : "0", "plan_status", st == 1 ? "living" : st == 0 ? "initial" : "finished",
                "startTime", J.fmt(s.planStart(plan), "yyyy-MM-dd HH:mm:ss"), "livePublicType", J.i(plan, "trySee") == 1 ? "2" : "0", "videoPublicType", J.i(plan, "trySee") == 1 ? "2" : "0",
                "videoTotaltime", String.valueOf(J.l(plan, "minutes") * 60),
                "videoTrialTime", J.i(plan, "trySee") == 1 ? "300" : "0",
                "teacherInfo", J.o("thumbBig", t == null ? "" : s.fileUrl(J.s(t, "thumbMed"))));
        JsonObject out = J.o("plan", planJson, "course", J.o("title", J.s(c, "title")),
                "section", J.o("name", J.s(plan, "name")),
                "user", J.o("token", token, "serverTime", serverSec, "ip", J.o("ip", "127.0.0.1", "opName", "", "areaName", "")));
        if (u == null) return playErr(out, "-401", "请先登录");
        if (!enrolled && J.i(plan, "trySee") != 1) return playErr(out, "-402", "未报名此课程");
        if (st == 0) return playErr(out, "-412", "课程尚未开始");
        if (st == 2 && J.s(plan, "hasVideo").equals("false")) return playErr(out, "-420", "课程转码中");
        String qs = "planId=" + planId + "&uid=" + J.s(u, "uid") + "&token=" + token;
        String ws = "ws://127.0.0.1:" + s.port() + "/ws?" + qs;
        String stream = "plan" + planId;
        out.addProperty("playmode", st == 1 ? "rtmp" : "hls");
        out.addProperty("streamType", st == 1 ? "live" : "recorded");
        out.addProperty("default_clear", "高清");
        out.addProperty("live_starttime", s.planStart(plan) / 1000);
        out.addProperty("playLog", s.url() + "standin/playlog");
        out.addProperty("teacherFlowerNum", J.i(room(planId), "teacherFlowerNum"));
        out.addProperty("ws", ws);
        out.addProperty("wsUrl", ws);
        out.add("chat", J.o("url", "rtmp://127.0.0.1/chat", "stream", stream + "_chat"));
        out.add("publishChat", J.o("url", "rtmp://127.0.0.1/chat", "stream", stream + "_u" + J.s(u, "uid")));
        out.add("cdn_rtmp", J.a(java.util.Arrays.asList(J.o("rtmp", "line_rtmp", "defaultType", "1"), J.o("rtmp", "line_rtmp2", "defaultType", "0"))));
        out.add("cdn_hls", J.a(java.util.Arrays.asList(J.o("hls", "line_hls", "defaultType", "1"), J.o("hls", "line_hls2", "defaultType", "0"))));
        for (int i = 1; i <= 2; i++) {
            String n = i == 1 ? "" : String.valueOf(i);
            out.add("line_rtmp" + n, J.o("url", "rtmp://127.0.0.1/live" + n, "cdnId", String.valueOf(i), "streamList",
                    J.a(java.util.Arrays.asList(J.o("name", "高清", "stream", stream), J.o("name", "标清", "stream", stream + "_sd")))));
            out.add("line_hls" + n, J.o("url", s.url() + "standin/vod" + n, "cdnId", String.valueOf(10 + i), "videoId", planId, "detail",
                    J.a(java.util.Collections.singletonList(J.o("name", "高清", "stream", stream + ".m3u8", "keyName", "token",
                            "keyValue", token)))));
        }
        out.add("thumbs", J.o("cols", 0, "rows", 0, "width", 0, "height", 0, "interval", 0, "data", new JsonArray()));
        out.add("vipNumber", J.o("memberId", new JsonArray()));
        return out;
    }

    private static JsonObject playErr(JsonObject out, String code, String msg) {
        out.add("error", J.o("code", code, "msg", msg));
        return out;
    }

    // ------------------------------------------------------------------ gifts / answers helpers

    private static int gift(JsonObject u, int id) {
        return J.i(J.obj(u, "gifts"), String.valueOf(id));
    }

    private static void setGift(JsonObject u, int id, int n) {
        if (J.obj(u, "gifts") == null) u.add("gifts", new JsonObject());
        J.obj(u, "gifts").addProperty(String.valueOf(id), n);
    }

    private boolean active(JsonObject u, String effect) {
        if (J.obj(u, "effects") == null) u.add("effects", new JsonObject());
        return J.l(J.obj(u, "effects"), effect) > s.now();
    }

    private JsonArray vip(JsonObject u) {
        JsonArray a = new JsonArray();
        for (String e : new String[]{"red", "grass", "bubble"}) {
            if (u != null && active(u, e)) a.add(e);
        }
        return a;
    }

    private JsonObject flowerCheck(StandInServer.Req r) {
        JsonObject me = r.me();
        JsonObject[] pl = s.plan(J.s(r.p, "planId"));
        if (pl == null) throw new Fail(2070, "排课不存在");
        JsonObject e = s.enrolment(J.i(me, "uid"), J.s(pl[0], "courseId"));
        if (e == null) throw new Fail(2052, "未报名此课程");
        if (J.has(e, "expire") && J.fmt(s.now(), "yyyy-MM-dd").compareTo(J.s(e, "expire")) > 0) {
            throw new Fail(2074, "会员已失效");
        }
        return me;
    }

    private static boolean claimed(JsonObject u, String planId) {
        return J.arr(u, "flowerClaims").toString().contains("\"" + planId + "\"");
    }

    private static boolean received(JsonObject p, int uid) {
        for (JsonElement e : J.arr(p, "receivers")) {
            if (e.getAsInt() == uid) return true;
        }
        return false;
    }

    /** The question (seeded on the plan or pushed with signal 1016) with its recorded answers. */
    private JsonObject question(String planId, String qid) {
        for (JsonObject c : J.objs(s.list("courses"))) {
            for (JsonObject p : CourseApi.allPlans(c)) {
                if (planId != null && !J.s(p, "planId").equals(planId)) continue;
                JsonObject room = room(J.s(p, "planId"));
                JsonObject q = J.find(J.arr(room, "questions"), "id", qid);
                if (q != null) return q;
            }
        }
        return null;
    }

    private JsonObject answer(StandInServer.Req r, String planId, String qid, String answer) {
        JsonObject me = r.me();
        JsonObject q = question(planId, qid);
        if (q == null) return err(2070, "题目不存在");
        if (J.obj(q, "answers") == null) q.add("answers", new JsonObject());
        String uid = J.s(me, "uid");
        if (J.obj(q, "answers").has(uid)) {
            return ok(J.o("addScore", 0, "score", J.i(me, "exp")));
        }
        J.obj(q, "answers").addProperty(uid, answer == null ? "" : norm(answer));
        int add = answer != null && J.has(q, "correctAnswer") && norm(answer).equals(norm(J.s(q, "correctAnswer")))
                ? (J.i(q, "score") > 0 ? J.i(q, "score") : 10) : 0;
        me.addProperty("exp", J.i(me, "exp") + add);
        return ok(J.o("addScore", add, "score", J.i(me, "exp")));
    }

    private static String norm(String a) {
        String[] parts = a.replace(" ", "").toUpperCase().split(",");
        java.util.Arrays.sort(parts);
        return String.join(",", parts);
    }

    // ------------------------------------------------------------------ WebSocket (§6)

    JsonObject room(String planId) {
        JsonObject rooms0 = J.obj(s.db, "rooms");
        if (rooms0 == null) {
            rooms0 = new JsonObject();
            s.db.add("rooms", rooms0);
        }
        JsonObject room = rooms.get(planId);
        if (room == null) {
            JsonObject[] pl = s.plan(planId);
            room = J.o("mode", "normal", "teacherFlowerNum", 0);
            JsonArray qs = new JsonArray();
            if (pl != null) {
                for (JsonObject q : J.objs(J.arr(pl[2], "questions"))) {
                    qs.add(q.deepCopy());
                }
            }
            room.add("questions", qs);
            rooms.put(planId, room);
            rooms0.add(planId, room);
        }
        return room;
    }

    MockResponse upgrade(Map<String, String> q) {
        return new MockResponse().withWebSocketUpgrade(new Client(q));
    }

    void closeAll() {
        synchronized (s) {
            for (Client c : new ArrayList<>(clients)) {
                if (c.ws != null) c.ws.close(1001, "server shutdown");
            }
            clients.clear();
        }
    }

    private final class Client extends WebSocketListener {
        final String planId;
        String token;
        JsonObject user;
        WebSocket ws;

        Client(Map<String, String> q) {
            planId = q.containsKey("planId") ? q.get("planId") : "";
            token = q.containsKey("token") ? q.get("token") : "";
        }

        int uid() {
            return user == null ? 0 : J.i(user, "uid");
        }

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            synchronized (s) {
                ws = webSocket;
                user = s.userByToken(token);
                clients.add(this);
                if (user != null) joined(this);
                List<JsonObject> hist = J.objs(J.arr(room(planId), "history"));
                JsonArray batch = new JsonArray();
                for (JsonObject h : hist) {
                    batch.add(h);
                }
                JsonObject room = room(planId);
                if (!J.s(room, "mode").equals("normal")) batch.add(entity("signal", 1010, J.s(room, "mode"), null, 0));
                ws.send(J.o("code", 0, "first", 1, "result", batch).toString());
            }
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            synchronized (s) {
                try {
                    JsonElement e = JsonParser.parseString(text);
                    if (e.isJsonObject()) fromClient(this, e.getAsJsonObject());
                } catch (RuntimeException ex) {
                    System.out.println("stand-in ws: bad frame ignored: " + ex);
                }
            }
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            webSocket.close(1000, null);
            gone();
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            gone();
        }

        private void gone() {
            synchronized (s) {
                if (clients.remove(this) && user != null) {
                    room(planId).addProperty("online", Math.max(0, J.i(room(planId), "online") - 1));
                    broadcast(planId, entity("signal", 1006, "offline", user, 0), null);
                }
            }
        }
    }

    /** A user joined: older connections of the same account get 1600 (logged in elsewhere); others get 1006. */
    private void joined(Client c) {
        for (Client o : new ArrayList<>(clients)) {
            if (o != c && o.uid() == c.uid()) {
                o.ws.send(frame(entity("signal", 1600, "", null, o.uid())));
                o.ws.close(1000, "logged in elsewhere");
                clients.remove(o);
            }
        }
        room(c.planId).addProperty("online", J.i(room(c.planId), "online") + 1);
        broadcast(c.planId, entity("signal", 1006, "online", c.user, 0), c);
    }

    private void fromClient(Client c, JsonObject f) {
        if (c.user == null) {
            String t = first(f, "UserFlagFrom", "token");
            c.user = s.userByToken(t);
            if (c.user == null) return;
            c.token = t;
            joined(c);
        }
        String mt = first(f, "MessageType", "mt");
        int ct = (int) J.l(f, f.has("ContentType") ? "ContentType" : "ct");
        String content = first(f, "Content", "c");
        int ut = (int) J.l(f, f.has("UserIdTo") ? "UserIdTo" : "ut");
        String uft = first(f, "UserFlagTo", "uft");
        JsonObject room = room(c.planId);
        String teacher = teacherOf(c.planId);
        boolean isTeacher = String.valueOf(c.uid()).equals(teacher);
        if (mt.equals("text")) {
            boolean muted = J.arr(room, "forbidden").toString().contains("\"" + c.uid() + "\"");
            if (!isTeacher && (muted || J.s(room, "mode").equals("notalk"))) {
                c.ws.send(frame(entity("signal", muted ? 1014 : 1010, muted ? "forbid" : "notalk", null, c.uid())));
                return;
            }
            if (content.trim().isEmpty()) return;
            JsonObject e = entity("text", 1, content, c.user, 0);
            JsonArray hist = J.arr(room, "history");
            hist.add(e);
            while (hist.size() > 50) hist.remove(0);
            broadcast(c.planId, e, null);
            return;
        }
        if (mt.equals("good")) {
            broadcast(c.planId, entity("good", ct == 0 ? 100 : ct, content, c.user, ut), null);
            return;
        }
        switch (ct) {
            case 1002:
            case 1502:
                broadcast(c.planId, entity("signal", ct, content, c.user, ut), null);
                break;
            case 1018: {
                JsonObject a = JsonParser.parseString(content).getAsJsonObject();
                JsonObject q = J.find(J.arr(room, "questions"), "id", J.s(a, "id"));
                if (q != null) {
                    if (J.obj(q, "answers") == null) q.add("answers", new JsonObject());
                    J.obj(q, "answers").addProperty(String.valueOf(c.uid()), norm(J.s(a, "answer")));
                }
                toTeacher(c.planId, entity("signal", ct, content, c.user, 0));
                break;
            }
            case 1040: {
                JsonObject g = JsonParser.parseString(content).getAsJsonObject();
                int n = Math.max(1, Math.min(10, J.i(g, "number")));
                if (gift(c.user, 1) < n) return;
                setGift(c.user, 1, gift(c.user, 1) - n);
                room.addProperty("teacherFlowerNum", J.i(room, "teacherFlowerNum") + n);
                g.addProperty("number", n);
                broadcast(c.planId, entity("signal", ct, g.toString(), c.user, 0), null);
                break;
            }
            case 1004:
                if (isTeacher) broadcast(c.planId, target(entity("signal", ct, content, c.user, ut), ut, uft), null);
                break;
            default:
                toTeacher(c.planId, entity("signal", ct, content, c.user, ut));
        }
    }

    /** POST /standin/signal: a teacher's (or the system's) signal to a class. */
    private JsonObject teacherSignal(JsonObject b) {
        String planId = J.s(b, "planId");
        JsonObject[] pl = s.plan(planId);
        if (pl == null) throw new Fail(2070, "排课不存在");
        JsonObject room = room(planId);
        String mt = J.has(b, "mt") ? J.s(b, "mt") : "signal";
        int ct = J.i(b, "ct");
        String c = b.has("c") && b.get("c").isJsonObject() ? b.get("c").toString() : J.s(b, "c");
        int ut = J.i(b, "ut");
        switch (ct) {
            case 1008:
                pl[2].addProperty("liveOverride", c.equals("start") ? "living" : "ended");
                break;
            case 1010:
                room.addProperty("mode", c);
                break;
            case 1014: {
                JsonArray f = J.arr(room, "forbidden");
                f.remove(new com.google.gson.JsonPrimitive(String.valueOf(ut)));
                if (c.equals("forbid")) f.add(String.valueOf(ut));
                break;
            }
            case 1016: {
                JsonObject q = JsonParser.parseString(c).getAsJsonObject();
                JsonObject stored = q.deepCopy();
                stored.addProperty("correctAnswer", J.s(b, "correctAnswer"));
                stored.addProperty("score", J.i(b, "score"));
                J.arr(room, "questions").add(stored);
                room.addProperty("lastQuestion", J.s(q, "id"));
                break;
            }
            case 1017: {
                JsonObject a = c.trim().startsWith("{") ? JsonParser.parseString(c).getAsJsonObject() : J.o("answer", c);
                if (!a.has("rank")) {
                    JsonObject q = J.find(J.arr(room, "questions"), "id", J.s(room, "lastQuestion"));
                    JsonObject ans = q == null || J.obj(q, "answers") == null ? new JsonObject() : J.obj(q, "answers");
                    JsonArray rank = new JsonArray();
                    JsonArray un = new JsonArray();
                    for (Map.Entry<String, JsonElement> e : ans.entrySet()) {
                        if (norm(e.getValue().getAsString()).equals(norm(J.s(a, "answer")))) rank.add(J.o("id", e.getKey()));
                    }
                    for (Client cl : clients) {
                        if (cl.planId.equals(planId) && cl.user != null && !ans.has(String.valueOf(cl.uid()))
                                && !String.valueOf(cl.uid()).equals(teacherOf(planId))) {
                            un.add(J.o("id", String.valueOf(cl.uid())));
                        }
                    }
                    a.add("rank", rank);
                    a.add("unanswer", un);
                }
                c = a.toString();
                break;
            }
            case 1022: {
                JsonArray hist = J.arr(room, "history");
                JsonObject line = J.find(hist, "id", c);
                if (line != null) hist.remove(line);
                break;
            }
            case 1030:
                room.addProperty("notice", c);
                break;
            case 1500: {
                JsonObject rp = c.trim().startsWith("{") ? JsonParser.parseString(c).getAsJsonObject() : new JsonObject();
                if (J.find(s.list("redPackets"), "id", J.s(rp, "redPacketId")) == null) {
                    String id = J.s(rp, "redPacketId").isEmpty() ? String.valueOf(s.nextId()) : J.s(rp, "redPacketId");
                    int pts = J.i(b, "points") > 0 ? J.i(b, "points") : 100;
                    s.list("redPackets").add(J.o("id", id, "planId", planId, "left", pts,
                            "leftCount", J.i(b, "count") > 0 ? J.i(b, "count") : 10, "receivers", new JsonArray()));
                    rp.addProperty("redPacketId", id);
                }
                c = rp.toString();
                break;
            }
            default:
                break;
        }
        JsonObject teacher = null;
        String tid = teacherOf(planId);
        JsonObject t = s.teacher(tid);
        if (t != null) teacher = J.o("uid", J.i(t, "teacherId"), "realName", J.s(t, "realName"), "image", J.s(t, "thumbMed"));
        JsonObject e = target(entity(mt, ct, c, teacher, ut), ut, J.s(b, "uft"));
        if (ct == 1044) e.addProperty("lu", J.fmt(s.now(), "yyyy-MM-dd HH:mm:ss"));
        int n = broadcast(planId, e, null);
        return J.o("delivered", n, "entity", e);
    }

    // ------------------------------------------------------------------ frames

    private JsonObject entity(String mt, int ct, String c, JsonObject from, int ut) {
        JsonObject to = ut > 0 ? s.user(ut) : null;
        return J.o("id", String.valueOf(s.nextId()), "mt", mt, "ct", ct, "c", c,
                "uf", from == null ? 0 : J.i(from, "uid"), "uf_n", from == null ? "" : display(from),
                "uf_t", from == null ? "" : J.s(from, "image"), "uf_lt", from == null ? "" : levelTitle(J.i(from, "exp")),
                "uf_vip", from != null && s.user(J.i(from, "uid")) == from ? vip(from) : new JsonArray(),
                "uff", from == null ? "" : prefix(tokenOf(J.i(from, "uid"))),
                "ut", ut, "ut_n", to == null ? "" : display(to), "ut_t", to == null ? "" : J.s(to, "image"),
                "uft", to == null ? "" : prefix(tokenOf(ut)), "lu", J.fmt(s.now(), "yyyy-MM-dd HH:mm:ss"));
    }

    private JsonObject target(JsonObject e, int ut, String uft) {
        if (ut > 0 && uft != null && !uft.isEmpty()) e.addProperty("uft", prefix(uft));
        return e;
    }

    private static String display(JsonObject u) {
        return J.has(u, "nickName") ? J.s(u, "nickName") : J.s(u, "realName");
    }

    private static String levelTitle(int exp) {
        String[] names = {"书生", "秀才", "举人", "进士", "状元"};
        int[] steps = {100, 500, 1500, 5000, Integer.MAX_VALUE};
        int lo = 0;
        for (int i = 0; i < names.length; i++) {
            if (exp < steps[i] || i == names.length - 1) {
                int span = i == names.length - 1 ? 5000 : steps[i] - lo;
                return names[i] + Math.min(4, 1 + (exp - lo) * 4 / Math.max(1, span));
            }
            lo = steps[i];
        }
        return names[0] + 1;
    }

    private String tokenOf(int uid) {
        for (Client c : clients) {
            if (c.uid() == uid && c.token != null && !c.token.isEmpty()) return c.token;
        }
        String t = "";
        for (Map.Entry<String, Integer> e : s.sessions.entrySet()) {
            if (e.getValue() == uid) t = e.getKey();
        }
        return t;
    }

    private static String prefix(String token) {
        return token == null ? "" : token.length() > 5 ? token.substring(0, 5) : token;
    }

    private String teacherOf(String planId) {
        JsonObject[] pl = s.plan(planId);
        return pl == null || J.arr(pl[0], "teacherIds").size() == 0 ? "" : J.arr(pl[0], "teacherIds").get(0).getAsString();
    }

    private static String first(JsonObject f, String a, String b) {
        return f.has(a) ? J.s(f, a) : J.s(f, b);
    }

    private static String frame(JsonObject e) {
        JsonArray a = new JsonArray();
        a.add(e);
        return J.o("code", 0, "first", 0, "result", a).toString();
    }

    /** Sends to every client of the class (except "skip"); returns the number reached. */
    private int broadcast(String planId, JsonObject e, Client skip) {
        int n = 0;
        String f = frame(e);
        for (Client c : clients) {
            if (c != skip && c.planId.equals(planId) && c.ws.send(f)) n++;
        }
        return n;
    }

    private void toTeacher(String planId, JsonObject e) {
        String t = teacherOf(planId);
        for (Client c : clients) {
            if (c.planId.equals(planId) && String.valueOf(c.uid()).equals(t)) c.ws.send(frame(e));
        }
    }
}
