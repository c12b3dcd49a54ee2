// Backend stand-in for tests (not the real backend) — homework, image upload, notes. Start: StandInServer.start(0) / java com.qualatec.standin.StandInServer [port]
package com.qualatec.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import static com.qualatec.standin.StandInServer.Fail;
import static com.qualatec.standin.StandInServer.err;
import static com.qualatec.standin.StandInServer.ok;

/**
 * ENDPOINTS.md §5.8 (homework, taskUpload) and §5.9 (notes). Homework tabs: 0 to do (status "0", or status "1" with
 * correct "2" = to correct), 1 waiting to be marked (status "1", correct "0"), 2 marked (correct "1"). Marking is
 * the teacher's: POST /standin/mark {pk_homework_student, right:[pk_question_student...]} marks it for tests.
 */
final class HomeworkApi {
    private final StandInServer s;

    HomeworkApi(StandInServer s) {
        this.s = s;
        s.on("interface/twStudentHomework/MyHomeworkList", r -> {
            int uid = J.i(r.me(), "uid");
            List<JsonObject> hits = new ArrayList<>();
            for (JsonObject h : J.filter(s.list("homework"), "uid", uid)) {
                if (tab(h) == J.i(r.p, "status")) hits.add(h);
            }
            int page = Math.max(1, J.i(r.p, "page"));
            List<JsonObject> part = J.page(hits, page, 20);
            if (part.isEmpty() && page == 1) return err(3002, "暂无作业");
            JsonArray list = new JsonArray();
            for (JsonObject h : part) {
                list.add(J.o("pk_homework_student", J.s(h, "pk_homework_student"), "title", J.s(h, "title"),
                        "course_name", J.s(h, "course_name"), "type_name", J.s(h, "type_name"), "start_time",
                        J.s(h, "start_time"), "fk_homework", J.s(h, "homeworkId"), "order_no", J.s(h, "order_no"),
                        "correct", J.s(h, "correct"), "status", J.s(h, "status")));
            }
            return ok(J.o("totalSize", String.valueOf(hits.size()), "page", page, "totalPage", J.totalPage(hits.size(), 20),
                    "myHomework", list));
        });
        s.on("interface/twStudentHomework/MyHomework", r -> {
            JsonObject h = homework(r, "");
            JsonArray list = new JsonArray();
            int n = 0;
            for (JsonObject q : J.objs(J.arr(h, "questions"))) {
                JsonObject o = question(h, q);
                o.addProperty("status", J.has(q, "last_answer_img") ? (J.has(q, "is_correct") ? "1" : "0") : "-1");
                o.addProperty("order_no", String.valueOf(++n));
                list.add(o);
            }
            return ok(J.o("fkHomeworkStudent", J.s(h, "pk_homework_student"), "homeworkTitle", J.s(h, "title"), "list", list));
        });
        s.on("file/main/taskUpload", r -> {
            byte[] img = firstPart(r);
            if (img == null || img.length == 0) return err(2050, "没有收到图片");
            String ext = img.length > 3 && img[1] == 'P' && img[2] == 'N' ? "png" : "jpg";
            String name = "hw_" + s.nextId();
            String big = s.storeFile(name + "." + ext, img);
            JsonObject out = J.o("code", 200, "message", "ok", "errMsg", "",
                    "data", J.o("http", s.url() + "files/", "src_mallWidth", "", "src_mallHeight", "", "big", big,
                            "src_big", "files/" + name + "." + ext, "small", big, "src_small", "files/" + name + "." + ext));
            return out;
        });
        s.on("interface/twStudentHomework/SubmitMyHomework", r -> {
            JsonObject h = homework(r, J.s(r.p, "fkHomeworkStudent"));
            boolean correction = J.i(r.p, "type") == 2;
            if (correction ? tab(h) != 0 || !J.s(h, "status").equals("1") : !J.s(h, "status").equals("0")) {
                return err(2051, correction ? "该作业不需要订正" : "作业已提交");
            }
            JsonArray data = r.p.has("data") && r.p.get("data").isJsonArray() ? r.p.getAsJsonArray("data") : new JsonArray();
            if (data.size() == 0) return err(2053, "请上传作业图片");
            String now = J.fmt(s.now(), "yyyy-MM-dd HH:mm:ss");
            for (JsonObject d : J.objs(data)) {
                JsonObject q = J.find(J.arr(h, "questions"), "pk_question_student", J.s(d, "question_id"));
                if (q == null) q = J.find(J.arr(h, "questions"), "pk_question", J.s(d, "fk_question"));
                if (q == null) return err(2055, "题目不存在");
                q.addProperty("last_answer_img", J.s(d, "thumb"));
                q.addProperty("last_answer_small_img", J.s(d, "small_thumb"));
                q.addProperty("answer_time", now);
                q.remove("is_correct");
                J.arr(q, "history").add(J.o("pk_history", s.nextId(), "fk_question_student", J.s(q, "pk_question_student"),
                        "answer_img", J.s(d, "thumb"), "answer_small_img", J.s(d, "small_thumb"), "correct_small_img", "",
                        "correcting_img", "", "correcting_voice", "", "correcting_time", "", "correct_voice_time", "",
                        "is_correct", "0"));
            }
            h.addProperty("status", "1");
            h.addProperty("correct", "0");
            return ok(new JsonObject());
        });
        s.on("interface/twStudentHomework/CorrectAjax", r -> {
            JsonObject h = homework(r, J.s(r.p, "fkHomeworkStudent"));
            boolean toCorrect = J.i(r.p, "status") == 0;
            if (toCorrect ? !J.s(h, "correct").equals("2") : !J.s(h, "correct").equals("1")) return err(3002, "没有完成记录");
            JsonArray arr = new JsonArray();
            for (JsonObject q : J.objs(J.arr(h, "questions"))) {
                if (!toCorrect || J.s(q, "is_correct").equals("0")) arr.add(question(h, q));
            }
            return ok(J.o("homeworkTitle", J.s(h, "title"), "flag", toCorrect ? 0 : 2,
                    "fkHomeworkStudent", J.i(h, "pk_homework_student"), "questionArr", arr));
        });
        s.on("interface/twStudentHomework/BeMarkHomework", r -> {
            JsonObject h = homework(r, "");
            if (tab(h) != 1) return err(3002, "暂无待批改作业");
            JsonArray arr = new JsonArray();
            for (JsonObject q : J.objs(J.arr(h, "questions"))) {
                arr.add(question(h, q));
            }
            return ok(J.o("homeworkTitle", J.s(h, "title"), "questionArr", arr));
        });
        s.on("interface/twStudentHomework/HomeworkQuestionHistoryList", r -> {
            JsonObject h = homework(r, J.s(r.p, "fkHomeworkStudent"));
            JsonObject q = J.find(J.arr(h, "questions"), "pk_question_student", J.s(r.p, "questionId"));
            if (q == null) q = J.find(J.arr(h, "questions"), "pk_question", J.s(r.p, "questionId"));
            if (q == null) return err(2055, "题目不存在");
            return ok(J.o("homeworkTtile", J.s(h, "title"), "list", J.arr(q, "history")));
        });
        s.on("standin/mark", r -> {
            JsonObject h = J.find(s.list("homework"), "pk_homework_student", J.s(r.env, "pk_homework_student"));
            if (h == null || tab(h) != 1) return err(3002, "没有待批改的作业");
            List<String> right = new ArrayList<>();
            for (JsonElement e : J.arr(r.env, "right")) {
                right.add(e.getAsString());
            }
            boolean all = true;
            for (JsonObject q : J.objs(J.arr(h, "questions"))) {
                boolean ok = right.contains(J.s(q, "pk_question_student"));
                all &= ok;
                q.addProperty("is_correct", ok ? "1" : "0");
                List<JsonObject> hist = J.objs(J.arr(q, "history"));
                if (!hist.isEmpty()) {
                    hist.get(hist.size() - 1).addProperty("is_correct", ok ? "1" : "0");
                    hist.get(hist.size() - 1).addProperty("correcting_time", J.fmt(s.now(), "yyyy-MM-dd HH:mm:ss"));
                }
            }
            h.addProperty("correct", all ? "1" : "2");
            return ok(J.o("correct", J.s(h, "correct")));
        });

        // §5.9 notes
        s.on("interface/note/NoteList", r -> ok(J.o("items", notes(J.filter(s.list("notes"), "userId", J.i(r.me(), "uid")),
                J.s(r.p, "planId")))));
        s.on("interface/video/GetTeacherPoint", r -> ok(J.o("items", notes(s.list("teacherPoints"), J.s(r.p, "planId")))));
        s.on("interface/note/noteAdd", r -> {
            JsonObject me = r.me();
            JsonObject[] pl = s.plan(J.s(r.p, "planId"));
            if (pl == null) return err(2070, "排课不存在");
            String content = J.s(r.p, "content").trim().isEmpty() ? "重点" : J.s(r.p, "content").trim();
            if (content.length() > 100) return err(2054, "笔记不能超过100汉字");
            int mine = notes(J.filter(s.list("notes"), "userId", J.i(me, "uid")), J.s(pl[2], "planId")).size();
            if (mine + notes(s.list("teacherPoints"), J.s(pl[2], "planId")).size() >= 50) return err(2056, "笔记已达上限");
            long t = Math.max(0, J.l(r.p, "playTimeTmp"));
            int id = s.nextId();
            String now = J.fmt(s.now(), "yyyy-MM-dd HH:mm:ss");
            s.list("notes").add(J.o("id", String.valueOf(id), "planId", J.s(pl[2], "planId"), "userId", J.i(me, "uid"),
                    "courseId", J.s(pl[0], "courseId"), "content", content, "createTime", now, "lastUpdated", now,
                    "status", "1", "playTime", String.valueOf(t), "playTimeTmpHandle", String.valueOf(t),
                    "playTimeFormat", clock(t), "thumbSmall", "", "thumbMed", "", "position", 0,
                    "videoStatus", J.s(r.p, "videoStatus")));
            int add = mine < 3 ? 2 : 0;
            me.addProperty("exp", J.i(me, "exp") + add);
            return ok(J.o("playTimeFormat", clock(t), "playTimeTmpHandle", String.valueOf(t), "noteId", String.valueOf(id),
                    "addScore", add));
        });
        s.on("interface/note/updateNote", r -> {
            JsonObject n = myNote(r, J.s(r.p, "noteId"));
            String content = J.s(r.p, "content").trim().isEmpty() ? "重点" : J.s(r.p, "content").trim();
            if (content.length() > 100) return err(2054, "笔记不能超过100汉字");
            n.addProperty("content", content);
            if (r.p.has("playTimeTmp")) {
                long t = Math.max(0, J.l(r.p, "playTimeTmp"));
                n.addProperty("playTimeTmpHandle", String.valueOf(t));
                n.addProperty("playTime", String.valueOf(t));
                n.addProperty("playTimeFormat", clock(t));
            }
            n.addProperty("lastUpdated", J.fmt(s.now(), "yyyy-MM-dd HH:mm:ss"));
            return ok(J.o("playTimeFormat", J.s(n, "playTimeFormat"), "playTimeTmpHandle", J.s(n, "playTimeTmpHandle"),
                    "noteId", J.s(n, "id"), "addScore", 0));
        });
        s.on("interface/note/DelNote", r -> {
            s.list("notes").remove(myNote(r, J.s(r.p, "noteId")));
            return ok(new JsonObject());
        });
        s.on("interface/note/UpdateNote", r -> {
            JsonObject n = myNote(r, J.s(r.p, "noteId"));
            if (J.s(r.p, "content").length() > 100) return err(2054, "笔记不能超过100汉字");
            n.addProperty("content", J.s(r.p, "content"));
            n.addProperty("lastUpdated", J.fmt(s.now(), "yyyy-MM-dd HH:mm:ss"));
            return ok(new JsonObject());
        });
        s.on("interface/note/GetDetailNoteList", r -> {
            int uid = J.i(r.me(), "uid");
            List<JsonObject> hits = new ArrayList<>();
            for (JsonObject n : J.filter(s.list("notes"), "userId", uid)) {
                JsonObject[] pl = s.plan(J.s(n, "planId"));
                boolean planOk = !J.has(r.p, "planId") || J.s(r.p, "planId").equals(J.s(n, "planId"));
                boolean classOk = !J.has(r.p, "classId") || (pl != null && J.s(pl[1], "classId").equals(J.s(r.p, "classId")));
                if (planOk && classOk) hits.add(n);
            }
            int page = Math.max(1, J.i(r.p, "page"));
            JsonArray items = new JsonArray();
            for (JsonObject n : J.page(hits, page, 20)) {
                JsonObject[] pl = s.plan(J.s(n, "planId"));
                items.add(J.o("id", J.s(n, "id"), "planId", J.s(n, "planId"), "time", J.s(n, "playTimeFormat"),
                        "date", J.s(n, "createTime"), "content", J.s(n, "content"), "hidden", "0",
                        "thumbSmall", J.s(n, "thumbSmall"), "thumbBig", J.s(n, "thumbMed"),
                        "playTimeTmpHandle", J.s(n, "playTimeTmpHandle"), "playTimeFormat", J.s(n, "playTimeFormat"),
                        "tailor", "0", "selectName", pl == null ? "" : J.s(pl[2], "name")));
            }
            return ok(J.o("totalSize", hits.size(), "totalPage", J.totalPage(hits.size(), 20), "page", page,
                    "pageSize", 20, "items", items));
        });
    }

    /** Homework the caller must do first (tab 0). */
    static int todoCount(StandInServer s, int uid) {
        int n = 0;
        for (JsonObject h : J.filter(s.list("homework"), "uid", uid)) {
            if (tab(h) == 0) n++;
        }
        return n;
    }

    static int tab(JsonObject h) {
        String st = J.s(h, "status");
        String c = J.s(h, "correct");
        if (c.equals("1")) return 2;
        if (st.equals("0") || c.equals("2")) return 0;
        return 1;
    }

    private JsonObject homework(StandInServer.Req r, String pk) {
        int uid = J.i(r.me(), "uid");
        for (JsonObject h : J.filter(s.list("homework"), "uid", uid)) {
            if (!pk.isEmpty() && !pk.equals("0") ? pk.equals(J.s(h, "pk_homework_student"))
                    : J.s(h, "homeworkId").equals(J.s(r.p, "homeworkId"))) {
                return h;
            }
        }
        throw new Fail(3002, "作业不存在");
    }

    private JsonObject question(JsonObject h, JsonObject q) {
        return J.o("pk_homework_student", J.s(h, "pk_homework_student"), "fk_homework", J.s(h, "homeworkId"),
                "fk_user", J.s(h, "uid"), "status", J.s(h, "status"), "correct", J.s(h, "correct"),
                "pk_question", J.s(q, "pk_question"), "content", J.s(q, "content"),
                "last_answer_img", J.s(q, "last_answer_img"), "last_answer_small_img", J.s(q, "last_answer_small_img"),
                "last_correct_voice_time", J.s(q, "last_correct_voice_time"), "q_status", "1",
                "pk_question_student", J.s(q, "pk_question_student"), "last_correcting_img", J.s(q, "last_correcting_img"),
                "last_correcting_small_img", J.s(q, "last_correcting_small_img"),
                "last_correcting_voice", J.s(q, "last_correcting_voice"), "is_correct", J.has(q, "is_correct") ? J.s(q, "is_correct") : "0",
                "answer_time", J.s(q, "answer_time"), "correcting_time", J.s(q, "correcting_time"));
    }

    /** The bytes of the single file part of a multipart body. */
    private static byte[] firstPart(StandInServer.Req r) {
        String ct = String.valueOf(r.raw.getHeader("Content-Type"));
        int b = ct.indexOf("boundary=");
        if (b < 0) return r.body;
        String boundary = "--" + ct.substring(b + 9).replace("\"", "").split(";")[0].trim();
        byte[] body = r.body;
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int start = text.indexOf(boundary);
        while (start >= 0) {
            int head = text.indexOf("\r\n\r\n", start);
            int next = text.indexOf("\r\n" + boundary, head + 4);
            if (head < 0 || next < 0) return null;
            String headers = text.substring(start, head).toLowerCase();
            if (headers.contains("filename=") || headers.contains("content-type")) {
                return Arrays.copyOfRange(body, head + 4, next);
            }
            start = text.indexOf(boundary, next + 2);
        }
        return null;
    }

    private JsonArray notes(List<JsonObject> src, String planId) {
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject n : src) {
            if (J.s(n, "planId").equals(planId)) hits.add(n);
        }
        hits.sort(Comparator.comparingLong(n -> J.l(n, "playTimeTmpHandle")));
        JsonArray a = new JsonArray();
        for (JsonObject n : hits) {
            a.add(n);
        }
        return a;
    }

    private JsonArray notes(JsonArray src, String planId) {
        return notes(J.objs(src), planId);
    }

    private JsonObject myNote(StandInServer.Req r, String noteId) {
        JsonObject n = J.find(s.list("notes"), "id", noteId);
        if (n == null || J.i(n, "userId") != J.i(r.me(), "uid")) throw new Fail(2057, "笔记不存在");
        return n;
    }

    private static String clock(long sec) {
        return sec >= 3600 ? String.format("%02d:%02d:%02d", sec / 3600, sec / 60 % 60, sec % 60)
                : String.format("%02d:%02d", sec / 60, sec % 60);
    }
}
