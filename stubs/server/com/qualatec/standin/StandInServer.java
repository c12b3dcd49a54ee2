// Backend stand-in for tests (not the real backend). Start: StandInServer.start(0) in a test, or alone: java -cp <test classpath> com.qualatec.standin.StandInServer [port]
package com.qualatec.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * Stand-in for the app's backend (see /work/shared/ENDPOINTS.md). All state lives in memory, seeded from
 * stubs/server/seed.json; every answer is computed from it. Point the app at it with the system property
 * "twschool.api.url" = {@link #url()}.
 */
public class StandInServer {

    /** One endpoint. Returns the whole JSON answer (envelope included). */
    interface Route {
        JsonObject handle(Req r) throws Exception;
    }

    /** A business error: becomes {code, errMsg[, ext]} with HTTP 200. */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;
        final JsonObject ext;

        Fail(int code, String msg) {
            this(code, msg, null);
        }

        Fail(int code, String msg, JsonObject ext) {
            super(msg);
            this.code = code;
            this.ext = ext;
        }
    }

    /** One HTTP call: the envelope, its params, the caller (by envelope token, or by cookie). */
    static final class Req {
        String path;
        JsonObject env = new JsonObject();
        JsonObject p = new JsonObject();
        JsonObject user;
        JsonObject cookieUser;
        String cookieToken = "";
        RecordedRequest raw;
        byte[] body;
        String newToken;

        /** The logged-in caller, or error 1002. */
        JsonObject me() {
            if (user == null) throw new Fail(1002, "请先登录");
            return user;
        }

        int uid() {
            return user == null ? 0 : J.i(user, "uid");
        }
    }

    public static final String COOKIE = "TWSID";

    final MockWebServer web = new MockWebServer();
    final JsonObject db;
    final long started = System.currentTimeMillis();
    final Random rnd = new Random();
    final Map<String, Route> routes = new HashMap<>();
    final Map<String, Integer> sessions = new HashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    final Map<String, JsonObject> lastParams = new HashMap<>();
    private int seq = 9000000;
    final PlayerApi player;

    StandInServer(JsonObject seed) {
        this.db = seed;
        makeCourses();
        makeLessons();
        new UserApi(this);
        new CourseApi(this);
        new OrderApi(this);
        new HomeworkApi(this);
        player = new PlayerApi(this);
    }

    // ------------------------------------------------------------------ public API

    public static StandInServer start(int port) throws IOException {
        StandInServer s = new StandInServer(loadSeed());
        java.util.logging.Logger.getLogger(MockWebServer.class.getName()).setLevel(java.util.logging.Level.WARNING);
        s.web.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest rq) {
                return s.dispatch(rq);
            }
        });
        s.web.start(InetAddress.getByName("127.0.0.1"), port);
        return s;
    }

    /** Base address, ending with "/". */
    public String url() {
        return "http://127.0.0.1:" + web.getPort() + "/";
    }

    public int port() {
        return web.getPort();
    }

    /** What the "SMS gateway" last sent to a phone (what the user would read on it), or null. */
    public synchronized String sentSmsCode(String phone) {
        return smsCodes.get(normPhone(phone));
    }

    /** A copy of the stored user with this phone, or null (for checking what the server stored). */
    public synchronized JsonObject storedUser(String phone) {
        JsonObject u = userByPhone(phone);
        return u == null ? null : u.deepCopy();
    }

    /** A copy of one stored record of a seed list ("homework", "tasks", ...) by a field's value, or null. */
    public synchronized JsonObject stored(String list, String field, String value) {
        JsonObject o = J.find(list(list), field, value);
        return o == null ? null : o.deepCopy();
    }

    /** A copy of the params of the last call to this path (what the app sent), or null. */
    public synchronized JsonObject lastParams(String path) {
        JsonObject p = lastParams.get(path);
        return p == null ? null : p.deepCopy();
    }

    /** Publishes a new app release, which interface/version/qualatec then reports (force: 1 = forced). */
    public synchronized void publishVersion(int versionCode, String versionName, int force, String release) {
        JsonObject v = J.obj(db, "version");
        v.addProperty("versionCode", versionCode);
        v.addProperty("versionName", versionName);
        v.addProperty("force", force);
        v.addProperty("release", release);
        v.addProperty("description", "新版本 " + versionName);
    }

    public void shutdown() throws IOException {
        player.closeAll();
        web.shutdown();
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8360;
        StandInServer s = start(port);
        System.out.println("Backend stand-in listening on " + s.url());
        System.out.println("Run the app with -Dtwschool.api.url=" + s.url());
    }

    // ------------------------------------------------------------------ seed

    static JsonObject loadSeed() throws IOException {
        String prop = System.getProperty("twschool.standin.seed");
        String[] tries = {prop, "stubs/server/seed.json", "../stubs/server/seed.json", "/work/main/stubs/server/seed.json"};
        for (String t : tries) {
            if (t != null && new File(t).isFile()) {
                return JsonParser.parseString(new String(Files.readAllBytes(new File(t).toPath()),
                        StandardCharsets.UTF_8)).getAsJsonObject();
            }
        }
        InputStream in = StandInServer.class.getResourceAsStream("/seed.json");
        if (in == null) throw new IOException("seed.json not found (set -Dtwschool.standin.seed=<file>)");
        try (Reader rd = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(rd).getAsJsonObject();
        }
    }

    // ------------------------------------------------------------------ routing

    void on(String path, Route r) {
        routes.put(path, r);
    }

    static String cleanPath(String raw) {
        String p = raw == null ? "" : raw;
        int q = p.indexOf('?');
        if (q >= 0) p = p.substring(0, q);
        try {
            p = URLDecoder.decode(p.replace("+", "%2B"), "UTF-8");
        } catch (Exception ignored) {
            // keep it as it is
        }
        p = p.trim();
        while (p.startsWith("/")) p = p.substring(1);
        return p.trim();
    }

    static Map<String, String> query(String raw) {
        Map<String, String> m = new HashMap<>();
        int q = raw == null ? -1 : raw.indexOf('?');
        if (q < 0) return m;
        for (String kv : raw.substring(q + 1).split("&")) {
            int e = kv.indexOf('=');
            try {
                if (e > 0) m.put(kv.substring(0, e), URLDecoder.decode(kv.substring(e + 1), "UTF-8"));
            } catch (Exception ignored) {
                // skip a bad pair
            }
        }
        return m;
    }

    MockResponse dispatch(RecordedRequest rq) {
        String path = cleanPath(rq.getPath());
        if (path.equals("ws")) return player.upgrade(query(rq.getPath()));
        if (path.startsWith("files/")) {
            byte[] b;
            synchronized (this) {
                b = files.get(path.substring(6));
            }
            if (b == null) return new MockResponse().setResponseCode(404);
            return new MockResponse().setHeader("Content-Type", path.endsWith(".png") ? "image/png" : "image/jpeg")
                    .setBody(new Buffer().write(b));
        }
        Req r = new Req();
        r.path = path;
        r.raw = rq;
        r.body = rq.getBody().readByteArray();
        String ct = String.valueOf(rq.getHeader("Content-Type"));
        if (!ct.startsWith("multipart/")) {
            try {
                JsonElement e = JsonParser.parseString(new String(r.body, StandardCharsets.UTF_8));
                if (e.isJsonObject()) r.env = e.getAsJsonObject();
            } catch (Exception ignored) {
                // not JSON (e.g. the empty form body of player.plan.info): no params
            }
            JsonObject p = J.obj(r.env, "params");
            if (p != null) r.p = p;
        }
        JsonObject out;
        synchronized (this) {
            lastParams.put(path, r.p);
            r.user = userByToken(J.s(r.env, "token"));
            r.cookieToken = cookieToken(rq.getHeader("Cookie"));
            r.cookieUser = userByToken(r.cookieToken);
            Route h = routes.get(path);
            if (h == null && path.startsWith("player.plan.info/")) h = routes.get("player.plan.info/");
            try {
                out = h == null ? err(404, "unknown path: " + path) : h.handle(r);
            } catch (Fail f) {
                out = err(f.code, f.getMessage());
                if (f.ext != null) out.add("ext", f.ext);
            } catch (Exception e) {
                out = err(1001, "服务器错误: " + e);
            }
        }
        MockResponse m = new MockResponse().setHeader("Content-Type", "application/json;charset=UTF-8")
                .setBody(out.toString());
        if (r.newToken != null) m.addHeader("Set-Cookie", COOKIE + "=" + r.newToken + "; Path=/; HttpOnly");
        return m;
    }

    static String cookieToken(String cookie) {
        if (cookie == null) return "";
        for (String c : cookie.split(";")) {
            String t = c.trim();
            if (t.startsWith(COOKIE + "=")) return t.substring(COOKIE.length() + 1);
        }
        return "";
    }

    // ------------------------------------------------------------------ envelopes

    static JsonObject ok(Object result) {
        return J.o("code", 0, "message", "ok", "errMsg", "", "result", result);
    }

    static JsonObject okData(Object data) {
        return J.o("code", 0, "message", "ok", "errMsg", "", "data", data);
    }

    static JsonObject err(int code, String msg) {
        return J.o("code", code, "message", msg, "errMsg", msg);
    }

    // ------------------------------------------------------------------ shared state helpers

    synchronized int nextId() {
        return ++seq;
    }

    long now() {
        return System.currentTimeMillis() + clockShift;
    }

    private volatile long clockShift;

    /** Moves the stand-in's clock on (for tests: unpaid orders run out). */
    public void passMinutes(long minutes) {
        clockShift += minutes * 60000L;
    }

    JsonArray list(String name) {
        return J.arr(db, name);
    }

    JsonObject userByToken(String token) {
        Integer uid = token == null || token.isEmpty() ? null : sessions.get(token);
        return uid == null ? null : user(uid);
    }

    JsonObject user(int uid) {
        return J.find(list("users"), "uid", uid);
    }

    static String normPhone(String phone) {
        String p = phone == null ? "" : phone.replace(" ", "").trim();
        if (p.startsWith("+86")) p = p.substring(3);
        return p;
    }

    JsonObject userByPhone(String phone) {
        String p = normPhone(phone);
        return p.isEmpty() ? null : J.find(list("users"), "mobile", p);
    }

    /** "SMS gateway": a random 6-digit code per phone, printed to stdout. */
    String sendSms(String phone) {
        String code = String.format("%06d", rnd.nextInt(1000000));
        smsCodes.put(normPhone(phone), code);
        System.out.println("SMS to " + normPhone(phone) + ": " + code);
        return code;
    }

    void checkSms(String phone, String code, boolean consume) {
        String want = smsCodes.get(normPhone(phone));
        if (want == null || !want.equals(code == null ? "" : code.trim())) throw new Fail(2011, "验证码错误");
        if (consume) smsCodes.remove(normPhone(phone));
    }

    /** Logs a user in: fresh token, session cookie, the LoginResult's User. */
    JsonObject login(Req r, JsonObject u, int newUser) {
        String token = Long.toHexString(rnd.nextLong() | 0x1000000000000000L) + Integer.toHexString(J.i(u, "uid"));
        sessions.put(token, J.i(u, "uid"));
        r.newToken = token;
        u.addProperty("lastLogin", now());
        JsonObject lv = J.obj(u, "level") == null ? new JsonObject() : J.obj(u, "level");
        String img = fileUrl(J.s(u, "image"));
        JsonObject res = J.o("uid", J.i(u, "uid"), "token", token, "username", J.s(u, "mobile"),
                "password", J.s(u, "password"), "realName", J.s(u, "realName"), "real_name", J.s(u, "realName"),
                "nickName", J.s(u, "nickName"), "mobile", J.s(u, "mobile"),
                "small", img, "medium", img, "large", img,
                "types", J.obj(u, "types") != null ? J.obj(u, "types")
                        : J.o("student", true, "teacher", false, "organization", false),
                "newUser", newUser, "isUpGrade", J.has(u, "gradeId") ? 0 : 1,
                "streamInfo", J.o("server", "rtmp://127.0.0.1/live", "stream", "u" + J.s(u, "uid")),
                "homeworkCountNum", String.valueOf(HomeworkApi.todoCount(this, J.i(u, "uid"))),
                "countryNumber", "+86", "country", "中国",
                "courses", J.filter(list("enrolments"), "uid", J.s(u, "uid")).size(),
                "score", String.valueOf(J.i(u, "exp")), "ex", J.i(u, "exp"));
        for (Map.Entry<String, JsonElement> e : lv.entrySet()) {
            res.add(e.getKey(), e.getValue());
        }
        return ok(res);
    }

    /** Absolute URL for a stored path (relative paths live under seed "fileBase"). */
    String fileUrl(String path) {
        if (path == null || path.isEmpty() || path.startsWith("http")) return path == null ? "" : path;
        return J.s(db, "fileBase") + path;
    }

    /** Keeps uploaded bytes; returns the URL that serves them from this server. */
    String storeFile(String name, byte[] bytes) {
        files.put(name, bytes);
        return url() + "files/" + name;
    }

    // ------------------------------------------------------------------ courses and plans (shared)

    JsonObject course(Object courseId) {
        return J.find(list("courses"), "courseId", courseId);
    }

    /** A seed course with "generate" n stands for n courses: courseIds from its own on, "%d" in the title = 1..n. */
    private void makeCourses() {
        JsonArray all = new JsonArray();
        for (JsonObject c : J.objs(list("courses"))) {
            if (!J.has(c, "generate")) all.add(c);
            for (int i = 0; J.has(c, "generate") && i < J.i(c, "generate"); i++) {
                JsonObject k = c.deepCopy();
                k.remove("generate");
                k.addProperty("courseId", J.i(c, "courseId") + i);
                k.addProperty("title", String.format(J.s(c, "title"), i + 1));
                all.add(k);
            }
        }
        db.add("courses", all);
    }

    /** A class's seed "lessons" {count, firstPlanId, name ("%d" = 1..count), desc, startIn, every, minutes} become its plans. */
    private void makeLessons() {
        for (JsonObject c : J.objs(list("courses"))) {
            for (JsonObject k : J.objs(J.arr(c, "classes"))) {
                JsonObject g = J.obj(k, "lessons");
                for (int i = 0; g != null && i < J.i(g, "count"); i++) {
                    J.arr(k, "plans").add(J.o("planId", J.l(g, "firstPlanId") + i, "name", String.format(J.s(g, "name"), i + 1),
                            "desc", J.s(g, "desc"), "startIn", J.l(g, "startIn") + i * J.l(g, "every"), "minutes", J.l(g, "minutes")));
                }
            }
        }
    }

    /** Plan start in ms: seed "startIn" minutes from the server start. */
    long planStart(JsonObject plan) {
        return started + J.l(plan, "startIn") * 60000L;
    }

    long planEnd(JsonObject plan) {
        return planStart(plan) + Math.max(1, J.l(plan, "minutes")) * 60000L;
    }

    /** 0 not started, 1 living, 2 finished (a teacher's 1008 signal overrides the clock). */
    int planStatus(JsonObject plan) {
        String o = J.s(plan, "liveOverride");
        if (o.equals("living")) return 1;
        if (o.equals("ended")) return 2;
        long n = now();
        return n < planStart(plan) ? 0 : n <= planEnd(plan) ? 1 : 2;
    }

    /** Finds a plan anywhere: {course, class, plan}. */
    JsonObject[] plan(Object planId) {
        for (JsonObject c : J.objs(list("courses"))) {
            for (JsonObject k : J.objs(J.arr(c, "classes"))) {
                JsonObject p = J.find(J.arr(k, "plans"), "planId", planId);
                if (p != null) return new JsonObject[]{c, k, p};
            }
        }
        return null;
    }

    JsonObject enrolment(int uid, Object courseId) {
        for (JsonObject e : J.filter(list("enrolments"), "uid", uid)) {
            if (J.s(e, "courseId").equals(String.valueOf(courseId))) return e;
        }
        return null;
    }

    void enrol(int uid, JsonObject course, String classId, String groupId) {
        if (enrolment(uid, J.s(course, "courseId")) != null) return;
        String cls = classId;
        if (cls == null || cls.isEmpty() || cls.equals("0")) {
            JsonObject first = J.objs(J.arr(course, "classes")).isEmpty() ? null : J.objs(J.arr(course, "classes")).get(0);
            cls = first == null ? "" : J.s(first, "classId");
        }
        list("enrolments").add(J.o("uid", uid, "courseId", J.i(course, "courseId"), "classId", cls,
                "groupId", groupId == null ? "" : groupId, "time", J.fmt(now(), "yyyy-MM-dd HH:mm:ss")));
    }

    JsonObject teacher(Object id) {
        return J.find(list("teachers"), "teacherId", id);
    }

    JsonArray teacherInfo(JsonObject course, String key) {
        JsonArray a = new JsonArray();
        for (JsonElement id : J.arr(course, key)) {
            JsonObject t = teacher(id.getAsString());
            if (t != null) {
                a.add(J.o("teacherId", J.i(t, "teacherId"), "realName", J.s(t, "realName"),
                        "thumbMed", fileUrl(J.s(t, "thumbMed")), "desc", J.s(t, "desc"), "isAssistant",
                        key.equals("assistantIds")));
            }
        }
        return a;
    }

    JsonObject campus(Object pid) {
        return J.find(list("campuses"), "pid", pid);
    }

    String gradeName(String gradeId) {
        for (JsonObject st : J.objs(list("grades"))) {
            JsonObject g = J.find(J.arr(st, "list"), "id", gradeId);
            if (g != null) return J.s(g, "name");
        }
        return "";
    }
}
