// Backend stand-in for tests (not the real backend) — login, SMS, profile, config, messages, tasks. Start: StandInServer.start(0) / java com.qualatec.standin.StandInServer [port]
package com.qualatec.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import static com.qualatec.standin.StandInServer.err;
import static com.qualatec.standin.StandInServer.ok;

/** ENDPOINTS.md §5.1, §5.2, §5.10, §5.11. */
final class UserApi {
    private final StandInServer s;

    UserApi(StandInServer s) {
        this.s = s;
        // §5.1 login / register / SMS / third party
        s.on("interface/login", r -> {
            String name = J.s(r.p, "name").trim();
            JsonObject u = s.userByPhone(name);
            if (u == null) u = J.find(s.list("users"), "studentNo", name);
            if (u == null) return err(2001, "用户不存在");
            if (!J.s(u, "password").equals(J.s(r.p, "password"))) return err(2002, "密码错误");
            return s.login(r, u, 0);
        });
        s.on("interface/login/smsLogin", r -> {
            String phone = StandInServer.normPhone(J.s(r.p, "mobile"));
            s.checkSms(phone, J.s(r.p, "verifyCode"), true);
            JsonObject u = s.userByPhone(phone);
            if (u != null) return s.login(r, u, 0);
            u = newUser(phone, lastSix(phone), "", "");
            return s.login(r, u, 1);
        });
        s.on("interface/login/checkToken", r -> r.user == null ? err(1002, "token已失效") : ok(J.o("uid", r.uid())));
        s.on("interface/user/getVerificationCode", r -> {
            String phone = StandInServer.normPhone(J.s(r.p, "mobile"));
            if (!phone.matches("\\d{5,15}")) return err(2008, "手机号格式不正确");
            String type = J.s(r.p, "type");
            boolean known = s.userByPhone(phone) != null;
            if (type.equals("1") && known) return err(2009, "该手机号已注册");
            if (type.equals("2") && !known) return err(2010, "该手机号未注册");
            s.sendSms(phone);
            return ok(J.o("mobile", phone));
        });
        s.on("interface/twuser/sendcode", r -> {
            String phone = StandInServer.normPhone(J.s(r.p, "mobile"));
            if (!phone.matches("\\d{5,15}")) return err(2008, "手机号格式不正确");
            s.sendSms(phone);
            return ok(J.o("mobile", phone));
        });
        s.on("interface/user/checkVerify", r -> {
            s.checkSms(J.s(r.p, "mobile"), J.s(r.p, "verifyCode"), false);
            return ok(new JsonObject());
        });
        s.on("interface/user/registerV2", r -> {
            String phone = StandInServer.normPhone(J.s(r.p, "mobile"));
            String pwd = J.s(r.p, "password");
            if (pwd.length() < 6) return err(2012, "密码至少6位");
            s.checkSms(phone, J.s(r.p, "verifyCode"), true);
            JsonObject u = s.userByPhone(phone);
            if (J.s(r.p, "type").equals("2")) {
                if (u == null) return err(2010, "该手机号未注册");
                u.addProperty("password", pwd);
                return ok(new JsonObject());
            }
            if (u != null) return err(2009, "该手机号已注册");
            newUser(phone, pwd, J.s(r.p, "name"), J.s(r.p, "gradeId"));
            return ok(new JsonObject());
        });
        s.on("interface/twuser/changemobile", r -> {
            JsonObject me = r.me();
            String phone = StandInServer.normPhone(J.s(r.p, "mobile"));
            JsonObject other = s.userByPhone(phone);
            if (other != null && other != me) return err(2009, "该手机号已被其他账号绑定");
            if (J.has(r.p, "oldMobile") && !StandInServer.normPhone(J.s(r.p, "oldMobile")).equals(J.s(me, "mobile"))) {
                return err(2013, "原手机号不正确");
            }
            s.checkSms(phone, J.s(r.p, "code"), true);
            me.addProperty("mobile", phone);
            return ok(J.o("mobile", phone));
        });
        s.on("interface/user/partner", r -> {
            String type = J.s(r.p, "type");
            String openId = J.s(r.p, "openId");
            if (openId.isEmpty()) return err(1038, "授权信息不完整");
            JsonObject u = byPartner(type, openId);
            if (u != null) return s.login(r, u, 0);
            s.list("pendingPartners").add(J.o("type", type, "openId", openId, "nickName", J.s(r.p, "nickName"),
                    "thumbUrl", J.s(r.p, "thumbUrl")));
            return err(1037, "该账号尚未绑定手机号");
        });
        s.on("interface/user/CheckIsBind", r -> {
            String phone = StandInServer.normPhone(J.s(r.p, "mobile"));
            s.checkSms(phone, J.s(r.p, "code"), true);
            JsonObject u = s.userByPhone(phone);
            if (u == null) {
                s.list("verifiedBinds").add(J.o("mobile", phone, "openId", J.s(r.p, "openId"), "type", J.s(r.p, "type")));
                return err(2042, "请填写真实姓名");
            }
            J.arr(u, "partners").add(J.o("type", J.s(r.p, "type"), "openId", J.s(r.p, "openId")));
            return s.login(r, u, 0);
        });
        s.on("interface/user/UpdateUserRealName", r -> {
            String phone = StandInServer.normPhone(J.s(r.p, "mobile"));
            JsonObject ok = null;
            for (JsonObject v : J.filter(s.list("verifiedBinds"), "mobile", phone)) {
                if (J.s(v, "openId").equals(J.s(r.p, "openId")) && J.s(v, "type").equals(J.s(r.p, "type"))) ok = v;
            }
            if (ok == null) return err(2011, "请先验证手机号");
            if (J.s(r.p, "userName").trim().isEmpty()) return err(2014, "请输入真实姓名");
            s.list("verifiedBinds").remove(ok);
            JsonObject u = s.userByPhone(phone);
            if (u == null) u = newUser(phone, lastSix(phone), J.s(r.p, "userName").trim(), "");
            for (JsonObject pp : J.filter(s.list("pendingPartners"), "openId", J.s(r.p, "openId"))) {
                if (!J.has(u, "nickName")) u.addProperty("nickName", J.s(pp, "nickName"));
                if (!J.has(u, "image")) u.addProperty("image", J.s(pp, "thumbUrl"));
            }
            J.arr(u, "partners").add(J.o("type", J.s(r.p, "type"), "openId", J.s(r.p, "openId")));
            return s.login(r, u, 1);
        });

        // §5.2 profile
        s.on("interface/user/GetInfo", r -> ok(info(r.me())));
        s.on("interface/user/SetUserInfo", r -> {
            JsonObject me = r.me();
            String[][] map = {{"birthday", "birthday"}, {"nickName", "nickName"}, {"realName", "realName"},
                    {"address", "areaIds"}, {"school", "schoolId"}, {"grade", "gradeId"}, {"sex", "sex"},
                    {"desc", "desc"}, {"schoolType", "schoolType"}, {"seniority", "seniority"},
                    {"diplomaId", "diplomaId"}, {"teachingFieldId", "teachingFieldId"}, {"subjectId", "subjectId"},
                    {"graduaction", "graduaction"}};
            if (r.p.has("grade") && s.gradeName(J.s(r.p, "grade")).isEmpty()) return err(2015, "年级不存在");
            if (J.has(r.p, "school") && J.find(s.list("schools"), "schoolId", J.s(r.p, "school")) == null) {
                return err(2016, "学校不存在");
            }
            for (String[] m : map) {
                if (r.p.has(m[0]) && !r.p.get(m[0]).isJsonNull()) me.addProperty(m[1], J.s(r.p, m[0]));
            }
            return ok(new JsonObject());
        });
        s.on("interface/user/uploadpic", r -> {
            JsonObject me = r.me();
            byte[] img;
            try {
                img = Base64.getMimeDecoder().decode(J.s(r.p, "image"));
            } catch (IllegalArgumentException e) {
                return err(2017, "图片格式错误");
            }
            if (img.length == 0) return err(2017, "图片为空");
            String url = s.storeFile("avatar_" + J.s(me, "uid") + "_" + s.nextId() + ".jpg", img);
            me.addProperty("image", url);
            return ok(J.o("url", url));
        });
        s.on("interface/user/addAddress", r -> saveAddress(r, false));
        s.on("interface/user/updateAddress", r -> saveAddress(r, true));
        s.on("interface/user/GetScholl", r -> {
            String area = J.s(r.p, "addressId");
            String last = area.contains(",") ? area.substring(area.lastIndexOf(',') + 1) : area;
            JsonObject data = J.o("primary", new JsonArray(), "middle", new JsonArray(), "height", new JsonArray());
            for (JsonObject sc : J.objs(s.list("schools"))) {
                String a = J.s(sc, "areaId");
                if (area.isEmpty() || a.equals(area) || a.endsWith("," + last) || a.equals(last)) {
                    J.arr(data, J.s(sc, "type")).add(J.o("name", J.s(sc, "name"), "schoolId", J.s(sc, "schoolId")));
                }
            }
            return ok(J.o("data", data));
        });
        s.on("interface/user/getgrades", r -> {
            String mine = r.user == null ? "" : J.s(r.user, "gradeId");
            JsonArray out = new JsonArray();
            for (JsonObject st : J.objs(s.list("grades"))) {
                JsonArray l = new JsonArray();
                for (JsonObject g : J.objs(J.arr(st, "list"))) {
                    l.add(J.o("id", J.s(g, "id"), "name", J.s(g, "name"), "checked", J.s(g, "id").equals(mine) ? "1" : "0"));
                }
                out.add(J.o("name", J.s(st, "name"), "list", l));
            }
            return ok(out);
        });
        s.on("interface/config/getRegion", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject p : J.objs(s.list("regions"))) {
                out.add(J.o("id", J.i(p, "id"), "name", J.s(p, "name")));
            }
            return ok(out);
        });

        // §5.10 messages
        s.on("interface/message/getdialoglistV2", r -> {
            int uid = J.i(r.me(), "uid");
            int maxId = J.i(r.p, "maxId");
            JsonArray out = new JsonArray();
            for (JsonObject m : J.objs(s.list("messages"))) {
                if (J.i(m, "userToId") != uid || J.i(m, "id") <= maxId) continue;
                JsonObject from = s.user(J.i(m, "userFromId"));
                JsonObject t = m.deepCopy();
                t.addProperty("maxId", J.i(m, "id"));
                t.addProperty("userToName", J.s(r.user, "realName"));
                t.addProperty("userToImage", s.fileUrl(J.s(r.user, "image")));
                if (from != null) {
                    t.addProperty("userFromName", J.s(from, "realName"));
                    t.addProperty("userFromImage", s.fileUrl(J.s(from, "image")));
                }
                out.add(t);
            }
            return ok(out);
        });

        // unread count (GetNewMessageNumManger): messages to the caller that the server still holds as unread
        s.on("interface/message/MessageListHistory", r -> {
            int uid = J.i(r.me(), "uid");
            int n = 0;
            for (JsonObject m : J.filter(s.list("messages"), "userToId", uid)) {
                if (!J.s(m, "status").equals("1")) n++;
            }
            return ok(J.o("num", n));
        });
        // a teacher's message, for tests: POST /standin/send {from, to, content}
        s.on("standin/send", r -> {
            JsonObject m = J.o("id", s.nextId(), "type", 1, "userFromId", J.i(r.env, "from"), "userToId", J.i(r.env, "to"),
                    "content", J.s(r.env, "content"), "insertTime", J.fmt(s.now(), "yyyy-MM-dd HH:mm:ss"), "status", "0");
            s.list("messages").add(m);
            return ok(J.o("id", J.i(m, "id")));
        });

        // §5.11 misc
        s.on("interface/version/qualatec", r -> {
            JsonObject v = J.obj(s.db, "version");
            return ok(J.o("versionCode", J.i(v, "versionCode"), "force", J.i(v, "force"), "versionName",
                    J.s(v, "versionName"), "description", J.s(v, "description"),
                    "download", J.o("debug", J.s(v, "debug"), "release", J.s(v, "release"))));
        });
        s.on("interface/twindex/peacocks", r -> {
            JsonObject sp = J.obj(s.db, "splash");
            return ok(J.o("link", J.s(sp, "link"), "imgUrl", s.fileUrl(J.s(sp, "imgUrl"))));
        });
        s.on("interface/config/getservertime", r -> ok(J.o("microtime", s.now())));
        s.on("interface/user/taskinfo", r -> {
            JsonObject me = r.me();
            JsonArray novice = new JsonArray();
            JsonArray daily = new JsonArray();
            for (JsonObject t : J.objs(s.list("tasks"))) {
                boolean isDaily = J.s(t, "kind").equals("daily");
                // a novice row shows "score" as 积分 (points), a daily row shows "point" as 积分 and "score" as 经验值
                JsonObject o = J.o("taskId", J.i(t, "taskId"), "title", J.s(t, "title"), "desc", J.s(t, "desc"),
                        "img", s.fileUrl(J.s(t, "img")), "score", J.s(t, isDaily ? "score" : "point"), "scoreName", "经验",
                        "point", J.s(t, "point"), "experience", J.s(t, "score"), "status", new int[]{0, 2, 1}[taskStatus(me, t)]); // the app shows status 1 as claimed
                (J.s(t, "kind").equals("daily") ? daily : novice).add(o);
            }
            return ok(J.o("novice", novice, "dailyTask", daily));
        });
        s.on("interface/user/dotask", r -> {
            JsonObject me = r.me();
            JsonObject t = J.find(s.list("tasks"), "taskId", J.s(r.p, "taskId"));
            if (t == null) return err(2030, "任务不存在");
            int st = taskStatus(me, t);
            if (st == 0) return err(2031, "任务尚未完成");
            if (st == 2) return err(2032, "奖励已领取");
            J.arr(me, "claimedTasks").add(taskKey(t));
            me.addProperty("points", J.i(me, "points") + J.i(t, "point"));
            me.addProperty("exp", J.i(me, "exp") + J.i(t, "score"));
            return ok(J.o("score", J.s(t, "score"), "point", J.s(t, "point")));
        });
    }

    private static String lastSix(String phone) {
        return phone.length() <= 6 ? phone : phone.substring(phone.length() - 6);
    }

    private JsonObject newUser(String phone, String pwd, String realName, String gradeId) {
        int uid = 10000;
        for (JsonObject u : J.objs(s.list("users"))) {
            uid = Math.max(uid, J.i(u, "uid"));
        }
        for (JsonObject t : J.objs(s.list("teachers"))) {
            uid = Math.max(uid, J.i(t, "teacherId"));
        }
        JsonObject u = J.o("uid", uid + 1, "mobile", phone, "password", pwd, "realName", realName,
                "nickName", realName, "gradeId", gradeId, "sex", "0", "birthday", "0000-00-00", "points", 0, "exp", 0,
                "gifts", J.o("1", 0, "2", 0, "3", 0, "4", 0),
                "types", J.o("student", true, "teacher", false, "organization", false));
        s.list("users").add(u);
        return u;
    }

    private JsonObject byPartner(String type, String openId) {
        for (JsonObject u : J.objs(s.list("users"))) {
            for (JsonObject p : J.objs(J.arr(u, "partners"))) {
                if (J.s(p, "type").equals(type) && J.s(p, "openId").equals(openId)) return u;
            }
        }
        return null;
    }

    /** Region names along an id path "prov,city[,district]". */
    private List<String> regionNames(String path) {
        List<String> names = new ArrayList<>();
        JsonArray level = s.list("regions");
        for (String id : path.split(",")) {
            JsonObject r = J.find(level, "id", id.trim());
            if (r == null) break;
            names.add(J.s(r, "name"));
            level = J.arr(r, "children");
        }
        return names;
    }

    private JsonObject info(JsonObject u) {
        JsonObject sc = J.find(s.list("schools"), "schoolId", J.s(u, "schoolId"));
        JsonObject ad = J.obj(u, "addressInfo");
        JsonObject ai = J.o("addressId", "", "address", "", "country", "", "province", "", "city", "", "tel", "",
                "receiverUser", "", "remark", "");
        if (ad != null) {
            List<String> n = regionNames(J.s(ad, "addressStr"));
            ai = J.o("addressId", J.s(ad, "addressId"), "address", J.s(ad, "address"),
                    "province", n.size() > 0 ? n.get(0) : "", "city", n.size() > 1 ? n.get(1) : "",
                    "country", n.size() > 2 ? n.get(2) : "", "tel", J.s(ad, "tel"),
                    "receiverUser", J.s(ad, "receiverUser"), "remark", J.s(ad, "remark"));
        }
        List<String> area = regionNames(J.s(u, "areaIds"));
        JsonObject sub = J.find(s.list("subjects"), "id", J.s(u, "subjectId"));
        return J.o("nickName", J.s(u, "nickName"), "realName", J.s(u, "realName"), "sex", sexWord(J.s(u, "sex")),
                "mobile", J.s(u, "mobile"), "image", s.fileUrl(J.s(u, "image")),
                "school", sc == null ? "" : J.s(sc, "name"), "schoolId", J.s(u, "schoolId"),
                "schoolType", J.s(u, "schoolType"), "grade", s.gradeName(J.s(u, "gradeId")), "gradeId", J.s(u, "gradeId"),
                "addressId", J.s(u, "areaIds"), "address", String.join(" ", area),
                "birthday", J.has(u, "birthday") ? J.s(u, "birthday") : "0000-00-00", "desc", J.s(u, "desc"),
                "teacherInfo", J.o("diploma", "", "diplomaId", J.s(u, "diplomaId"), "graduaction", J.s(u, "graduaction"),
                        "seniority", J.s(u, "seniority"), "teachingField", "", "teachingFieldId", J.s(u, "teachingFieldId"),
                        "subject", sub == null ? "" : J.s(sub, "name"), "subjectId", J.s(u, "subjectId"),
                        "title", "", "desc", J.s(u, "desc")),
                "addressInfo", ai);
    }

    /** GetInfo's sex is the word the profile screen shows and compares ("男"/"女"); SetUserInfo sends the key 1/2. */
    private static String sexWord(String key) {
        return key.equals("1") ? "男" : key.equals("2") ? "女" : "";
    }

    private JsonObject saveAddress(StandInServer.Req r, boolean update) {
        JsonObject me = r.me();
        for (String k : new String[]{"receiverUser", "tel", "address"}) {
            if (!J.has(r.p, k)) return err(2020, "请填写完整的收货信息");
        }
        JsonObject old = J.obj(me, "addressInfo");
        if (update && (old == null || !J.s(old, "addressId").equals(J.s(r.p, "addressId")))) {
            return err(2022, "地址不存在");
        }
        // an update without a newly picked area (the app then sends no addressStr) keeps the stored one
        String area = update && !J.has(r.p, "addressStr") ? J.s(old, "addressStr") : J.s(r.p, "addressStr");
        if (regionNames(area).size() < 2) return err(2021, "所在地区不正确");
        String id = update ? J.s(old, "addressId") : String.valueOf(s.nextId());
        me.add("addressInfo", J.o("addressId", id, "addressStr", area, "address", J.s(r.p, "address"),
                "tel", J.s(r.p, "tel"), "receiverUser", J.s(r.p, "receiverUser"), "remark", J.s(r.p, "remark")));
        return ok(J.o("addressId", id));
    }

    private static String taskKey(JsonObject t) {
        return J.s(t, "kind").equals("daily") ? J.s(t, "taskId") + "@" + J.fmt(System.currentTimeMillis(), "yyyy-MM-dd")
                : J.s(t, "taskId");
    }

    /** 0 not done, 1 done (award claimable), 2 award claimed — "done" is judged from the state. */
    private int taskStatus(JsonObject me, JsonObject t) {
        for (com.google.gson.JsonElement c : J.arr(me, "claimedTasks")) {
            if (c.getAsString().equals(taskKey(t))) return 2;
        }
        int uid = J.i(me, "uid");
        boolean done;
        switch (J.s(t, "rule")) {
            case "profile":
                done = J.has(me, "realName") && J.has(me, "gradeId") && J.has(me, "schoolId");
                break;
            case "enrol":
                done = !J.filter(s.list("enrolments"), "uid", uid).isEmpty();
                break;
            case "note":
                done = !J.filter(s.list("notes"), "userId", uid).isEmpty();
                break;
            case "login":
                done = J.fmt(J.l(me, "lastLogin"), "yyyy-MM-dd").equals(J.fmt(s.now(), "yyyy-MM-dd"));
                break;
            default:
                done = false;
        }
        return done ? 1 : 0;
    }
}
