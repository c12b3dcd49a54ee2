// Backend stand-in for tests (not the real backend) — home, course lists, course detail, study. Start: StandInServer.start(0) / java com.qualatec.standin.StandInServer [port]
package com.qualatec.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.qualatec.standin.StandInServer.err;
import static com.qualatec.standin.StandInServer.ok;

/** ENDPOINTS.md §5.3 (home, lists, filters), §5.4 (course detail), §5.6 (study). */
final class CourseApi {
    /**
     * The server these handlers are registered on; every route below reads the seeded data
     * (courses, enrolments, grades, campuses) through its list, course, plan and teacher lookups.
     */
    private final StandInServer s;

    /**
     * Only registers route handlers here; nothing runs until a request arrives. Each handler reads
     * its parameters from r.p and answers with ok(...) or err(code, message).
     */
    CourseApi(StandInServer s) {
        this.s = s;
        // §5.3
        s.on("interface/twindex/home2", r -> {
            // Recommended courses are all courses except kind 3, narrowed to the requested grade
            // only when grade_id is non-empty.
            String grade = J.s(r.p, "grade_id");
            JsonArray rec = new JsonArray();
            for (JsonObject c : J.objs(s.list("courses"))) {
                if (J.i(c, "kind") != 3 && (grade.isEmpty() || J.s(c, "gradeId").equals(grade))) rec.add(card(c));
            }
            JsonArray will = new JsonArray();
            // Upcoming plans are built only for a signed-in caller: every plan of each enrolled
            // class whose status is below 2 (not ended) is gathered, sorted by start, and the
            // first three are kept. Example: pending plans starting at 9:00, 8:00, 10:00, 7:00
            // give 7:00, 8:00, 9:00.
            if (r.user != null) {
                List<JsonObject[]> plans = new ArrayList<>();
                for (JsonObject e : J.filter(s.list("enrolments"), "uid", r.uid())) {
                    JsonObject c = s.course(J.s(e, "courseId"));
                    for (JsonObject p : classPlans(c, J.s(e, "classId"))) {
                        // Each entry keeps course, plan and enrolment together so the output can
                        // read kind, planId and classId from the right object.
                        if (s.planStatus(p) < 2) plans.add(new JsonObject[]{c, p, e});
                    }
                }
                plans.sort(Comparator.comparingLong(x -> s.planStart(x[1])));
                for (JsonObject[] x : plans.subList(0, Math.min(3, plans.size()))) {
                    // A live plan (status 1) is sent as 2 and a not-started one (status 0) as 1.
                    will.add(J.o("status", s.planStatus(x[1]) == 1 ? 2 : 1, "type", J.i(x[0], "kind"),
                            "willTime", J.fmt(s.planStart(x[1]), "MM-dd HH:mm"), "planId", J.i(x[1], "planId"),
                            "courseId", J.i(x[0], "courseId"), "classId", J.i(x[2], "classId")));
                }
            }
            // The banner, quickType and courseIntroduce lists are copied from the seeded home
            // object, with img paths turned into file URLs by imgs.
            JsonObject home = J.obj(s.db, "home");
            return ok(J.o("banner", imgs(J.arr(home, "banner")), "quickType", imgs(J.arr(home, "quickType")),
                    "willPlan", will, "tuiJianCourse", rec, "courseIntroduce", imgs(J.arr(home, "courseIntroduce"))));
        });
        s.on("interface/twindex/courselist", r -> {
            List<JsonObject> hits = new ArrayList<>();
            for (JsonObject c : J.objs(s.list("courses"))) {
                // matches applies every list filter present in the request parameters.
                if (matches(c, r.p)) hits.add(c);
            }
            // A page below 1 is raised to 1 and a length of 0 or less falls back to 20. Example:
            // 45 hits with length 20 on page 3 give hits 41 to 45.
            int page = Math.max(1, J.i(r.p, "page"));
            int len = J.i(r.p, "length") > 0 ? J.i(r.p, "length") : 20;
            JsonArray list = new JsonArray();
            for (JsonObject c : J.page(hits, page, len)) {
                list.add(card(c));
            }
            // No matching course at all is reported as error 3002 rather than as an empty list.
            if (hits.isEmpty()) return err(3002, "暂无课程");
            return ok(J.o("page", page, "totalPage", J.totalPage(hits.size(), len), "list", list));
        });
        s.on("interface/twindex/getScreeningCondition", r -> {
            JsonArray subjects = new JsonArray();
            // Every grade of every stage gets the same full subject list, so each grade offers
            // every subject; the key name here holds an array of subjects, not a string.
            for (JsonObject st : J.objs(s.list("grades"))) {
                for (JsonObject g : J.objs(J.arr(st, "list"))) {
                    JsonArray names = new JsonArray();
                    for (JsonObject sub : J.objs(s.list("subjects"))) {
                        names.add(J.o("id", J.s(sub, "id"), "name", J.s(sub, "name")));
                    }
                    subjects.add(J.o("id", J.s(g, "id"), "name", names));
                }
            }
            JsonObject f = J.obj(s.db, "filters");
            return ok(J.o("subjects", subjects, "term", J.arr(f, "term"), "classroom", J.arr(f, "classroom"),
                    "courseStatus", J.arr(f, "courseStatus")));
        });
        s.on("interface/config/twmaplist", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject c : J.objs(s.list("campuses"))) {
                // distance is always sent empty; projects expands the campus's project field into
                // one entry per project.
                out.add(J.o("areaName", J.s(c, "areaName"), "schoolName", J.s(c, "schoolName"), "address",
                        J.s(c, "address"), "tel", J.s(c, "tel"), "point", J.s(c, "point"), "distance", "",
                        "list", projects(c)));
            }
            return ok(out);
        });
        s.on("interface/config/twgradelist", r -> {
            JsonArray out = new JsonArray();
            // Grades are nested under stages; only id and name of each grade are copied out.
            for (JsonObject st : J.objs(s.list("grades"))) {
                JsonArray l = new JsonArray();
                for (JsonObject g : J.objs(J.arr(st, "list"))) {
                    l.add(J.o("id", J.s(g, "id"), "name", J.s(g, "name")));
                }
                out.add(J.o("name", J.s(st, "name"), "list", l));
            }
            return ok(out);
        });

        // §5.4
        s.on("interface/twcourse/onlinedetail", r -> {
            JsonObject c = s.course(J.s(r.p, "courseId"));
            // Missing courses and kinds 1 and 3 are refused with 1056; kind 1 is served by
            // offlinedetail instead.
            if (c == null || J.i(c, "kind") == 1 || J.i(c, "kind") == 3) return err(1056, "课程已删除");
            // mine is the caller's enrolment in this course, or null for an anonymous caller or
            // one not enrolled.
            JsonObject mine = r.user == null ? null : s.enrolment(r.uid(), J.s(c, "courseId"));
            JsonArray classes = new JsonArray();
            for (JsonObject k : J.objs(J.arr(c, "classes"))) {
                JsonArray plans = new JsonArray();
                // n numbers the plans from 1 within each class and restarts for the next class.
                int n = 0;
                for (JsonObject p : J.objs(J.arr(k, "plans"))) {
                    // plan status as the detail screen reads it: 1 not started, 2 live, 3 ended
                    plans.add(J.o("planId", J.i(p, "planId"), "name", J.s(p, "name"), "desc", J.s(p, "desc"),
                            "startTime", J.fmt(s.planStart(p), "yyyy-MM-dd HH:mm"), "endTime", J.fmt(s.planEnd(p), "HH:mm"),
                            "status", s.planStatus(p) + 1, "orderNo", String.valueOf(++n), "trySee", J.i(p, "trySee")));
                }
                // isSign is 1 only on the class the caller's enrolment names; checkSign is 1 while
                // seatsLeft still counts a free place in that class.
                boolean signed = mine != null && J.s(mine, "classId").equals(J.s(k, "classId"));
                classes.add(J.o("classId", J.s(k, "classId"), "name", J.s(k, "name"), "userName", teacherNames(c),
                        "isSign", signed ? 1 : 0, "checkSign", seatsLeft(c, J.s(k, "classId")) > 0 ? 1 : 0,
                        "groupPrice", groupPrice(c, J.s(k, "classId")), "isMinPrice", 0, "plans", plans));
            }
            // planTime is the earliest start over all classes of the course, not just the first
            // class.
            JsonObject first = firstPlan(c);
            return ok(J.o("courseId", J.i(c, "courseId"), "courseName", J.s(c, "title"), "groupName", "",
                    "imgUrl", s.fileUrl(J.s(c, "imgUrl")), "decUrl", J.s(c, "decUrl"), "price", J.s(c, "price"),
                    "planNum", allPlans(c).size(), "planTime", first == null ? "" : J.fmt(s.planStart(first), "yyyy-MM-dd HH:mm"),
                    "shareUrl", J.s(c, "shareUrl"), "shareContent", J.s(c, "title"), "isMember", mine == null ? 0 : 1,
                    "isFree", J.d(c, "price") <= 0 ? 1 : 0, "courseType", J.i(c, "kind"), "classList", classes,
                    "teacherInfo", s.teacherInfo(c, "teacherIds"), "groupTeacher", s.teacherInfo(c, "assistantIds")));
        });
        s.on("interface/twcourse/offlinedetail", r -> {
            JsonObject c = s.course(J.s(r.p, "courseId"));
            // Only kind 1 courses are served here; anything else, or a missing course, gives 1056.
            if (c == null || J.i(c, "kind") != 1) return err(1056, "课程已删除");
            List<JsonObject> plans = allPlans(c);
            JsonArray list = new JsonArray();
            int done = 0;
            int n = 0;
            for (JsonObject p : plans) {
                // done counts ended plans (status 2); unlike onlinedetail, this list sends the raw
                // planStatus without adding 1.
                if (s.planStatus(p) == 2) done++;
                list.add(J.o("desc", J.s(p, "desc"), "endTime", J.fmt(s.planEnd(p), "HH:mm"), "name", J.s(p, "name"),
                        "orderNo", String.valueOf(++n), "planId", J.i(p, "planId"), "planName", J.s(p, "name"),
                        "startTime", J.fmt(s.planStart(p), "yyyy-MM-dd HH:mm"), "status", s.planStatus(p),
                        "studyTime", J.s(p, "minutes") + "分钟"));
            }
            int cs = courseStatus(c);
            // The order of tests decides the status: enrolled gives 4, else a finished course 3,
            // else no seats left over all classes 5, else in progress 2, otherwise 1. Example: a
            // finished course with no seats left gives 3, not 5.
            String status = r.user != null && s.enrolment(r.uid(), J.s(c, "courseId")) != null ? "4"
                    : cs == 3 ? "3" : seatsLeft(c, "") <= 0 ? "5" : cs == 2 ? "2" : "1";
            // orderId is the caller's unpaid type-1 order for this course when OrderApi finds one,
            // else empty.
            JsonObject unpaid = r.user == null ? null : OrderApi.unpaid(s, r.uid(), J.s(c, "courseId"), 1);
            JsonObject campus = s.campus(J.s(c, "campusPid"));
            // first is the first plan in seed order from allPlans, not the earliest by start time
            // as firstPlan would choose.
            JsonObject first = plans.isEmpty() ? null : plans.get(0);
            return ok(J.o("courseId", J.i(c, "courseId"), "courseName", J.s(c, "title"), "courseType", J.s(c, "label"),
                    "startTime", first == null ? "" : J.fmt(s.planStart(first), "HH:mm"),
                    "endTime", first == null ? "" : J.fmt(s.planEnd(first), "HH:mm"),
                    "courseDate", first == null ? "" : J.fmt(s.planStart(first), "yyyy-MM-dd"),
                    "shareContent", J.s(c, "title"), "decUrl", J.s(c, "decUrl"), "shareUrl", J.s(c, "shareUrl"),
                    "price", J.s(c, "price"), "currentPrice", J.s(c, "price"), "roomName", J.s(c, "roomName"),
                    "schoolName", campus == null ? "" : J.s(campus, "schoolName"),
                    "orderId", unpaid == null ? "" : J.s(unpaid, "orderId"), "status", status,
                    "isSign", status.equals("4") ? "1" : "0", "planNum", String.valueOf(plans.size()),
                    "currentHour", String.valueOf(done), "list", list,
                    "teacherInfo", concat(s.teacherInfo(c, "teacherIds"), s.teacherInfo(c, "assistantIds"))));
        });
        s.on("interface/twcourse/onetoonedetail", r -> {
            JsonObject o = J.obj(s.db, "oneToOne");
            JsonArray data = new JsonArray();
            // An explicit gradeName parameter wins; otherwise the name is looked up from gradeId.
            String grade = J.has(r.p, "gradeName") ? J.s(r.p, "gradeName") : s.gradeName(J.s(r.p, "gradeId"));
            // One row per price tier, each labelled with the same grade; a seed without tiers
            // gives error 2060.
            for (JsonObject t : J.objs(J.arr(o, "tiers"))) {
                data.add(J.o("grade", grade, "minHour", J.i(t, "minHour"), "maxHour", J.i(t, "maxHour"), "price", J.s(t, "price")));
            }
            if (data.size() == 0) return err(2060, "课程已失效");
            return ok(J.o("shareUrl", J.s(o, "shareUrl"), "data", data));
        });
        s.on("interface/twcourse/getseat", r -> {
            JsonObject c = s.course(J.s(r.p, "courseId"));
            // A course without a positive roomRow has no seat map, so 2061 is returned.
            if (c == null || J.i(c, "roomRow") <= 0) return err(2061, "该课程没有座位信息");
            // selectedPre is the seat the caller already holds, if any; seats lists the seats
            // OrderApi reports as taken.
            JsonObject mine = r.user == null ? null : OrderApi.seatOf(s, r.uid(), J.s(c, "courseId"));
            return ok(J.o("roomName", J.s(c, "roomName"), "roomId", J.s(c, "roomId"), "roomStatus", "1",
                    "selectedPre", mine == null ? "" : J.s(mine, "seat"), "roomCol", J.s(c, "roomCol"),
                    "roomRow", J.s(c, "roomRow"), "seats", J.a(OrderApi.takenSeats(s, c))));
        });
        s.on("interface/twcourse/classgrouplist", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject c : J.objs(s.list("courses"))) {
                // Groups of the requested class are collected across all courses; members counts
                // enrolments whose groupId is the group's pk_group, and signed notes whether one
                // of them is the caller's.
                for (JsonObject g : J.filter(J.arr(c, "groups"), "classId", J.s(r.p, "classId"))) {
                    JsonObject t = s.teacher(J.s(g, "teacherId"));
                    int members = 0;
                    boolean signed = false;
                    for (JsonObject e : J.filter(s.list("enrolments"), "groupId", J.s(g, "pk_group"))) {
                        members++;
                        signed |= J.i(e, "uid") == r.uid();
                    }
                    out.add(J.o("fk_class", J.s(g, "classId"), "group_name", J.s(g, "group_name"), "fk_course",
                            J.s(c, "courseId"), "group_teacher_id", J.s(g, "teacherId"), "number", members,
                            "create_time", J.s(g, "create_time"), "pk_group", J.s(g, "pk_group"),
                            "last_updated", J.s(g, "create_time"), "isSign", signed ? 1 : 0,
                            "teacher_img", t == null ? "" : s.fileUrl(J.s(t, "thumbMed")),
                            "teacher_name", t == null ? "" : J.s(t, "realName"), "price", J.s(g, "price")));
                }
            }
            if (out.size() == 0) return err(3002, "暂无分组");
            return ok(out);
        });
        s.on("interface/tworder/checkcounselor", r -> {
            // The code is trimmed and compared case-insensitively with each seeded counselor
            // string; the reply echoes the trimmed input, not the seeded spelling.
            String code = J.s(r.p, "userCode").trim();
            for (com.google.gson.JsonElement c : s.list("counselors")) {
                if (c.getAsString().equalsIgnoreCase(code)) return ok(J.o("userCode", code));
            }
            return err(2062, "咨询师编号无效");
        });
        s.on("interface/user/addReg", r -> {
            int uid = J.i(r.me(), "uid");
            // Only free courses can be joined here: a positive price gives 2063, a full class
            // 2064; otherwise the caller is enrolled with an empty last argument.
            JsonObject c = s.course(J.s(r.p, "courseId"));
            if (c == null) return err(1056, "课程不存在");
            if (J.d(c, "price") > 0) return err(2063, "该课程需要购买");
            if (seatsLeft(c, J.s(r.p, "classId")) <= 0) return err(2064, "报名已满");
            s.enrol(uid, c, J.s(r.p, "classId"), "");
            return ok(new JsonObject());
        });

        // §5.6
        s.on("interface/twuser/courselist", r -> {
            int uid = J.i(r.me(), "uid");
            // type 0 and status 0 mean no filter; type 2 also accepts kind 4 courses.
            int type = J.i(r.p, "type");
            int status = J.i(r.p, "status");
            List<JsonObject> hits = new ArrayList<>();
            for (JsonObject e : J.filter(s.list("enrolments"), "uid", uid)) {
                JsonObject c = s.course(J.s(e, "courseId"));
                if (c == null) continue;
                int k = J.i(c, "kind");
                boolean typeOk = type == 0 || k == type || (type == 2 && k == 4);
                if (typeOk && (status == 0 || courseStatus(c) == status)) hits.add(e);
            }
            // totalPage is counted over all hits, while the page number sent back is raised to at
            // least 1.
            int len = J.i(r.p, "length") > 0 ? J.i(r.p, "length") : 20;
            List<JsonObject> page = J.page(hits, J.i(r.p, "page"), len);
            if (page.isEmpty()) return err(3002, "暂无课程");
            JsonArray list = new JsonArray();
            for (JsonObject e : page) {
                JsonObject c = s.course(J.s(e, "courseId"));
                // next is the earliest not-ended plan of the enrolled class; the start and end
                // dates come from the first and last plan in list order.
                JsonObject next = nextPlan(classPlans(c, J.s(e, "classId")));
                List<JsonObject> ps = classPlans(c, J.s(e, "classId"));
                JsonObject campus = s.campus(J.s(c, "campusPid"));
                list.add(J.o("courseId", J.i(c, "courseId"), "classId", J.s(e, "classId"), "type", J.i(c, "kind"),
                        "title", J.s(c, "title"), "school", campus == null ? "" : J.s(campus, "schoolName"),
                        "status", courseStatus(c),
                        "startTime", ps.isEmpty() ? "" : J.fmt(s.planStart(ps.get(0)), "yyyy-MM-dd"),
                        "endTime", ps.isEmpty() ? "" : J.fmt(s.planEnd(ps.get(ps.size() - 1)), "yyyy-MM-dd"),
                        "nextPlanName", next == null ? "" : J.s(next, "name"),
                        "nextPlanDesc", next == null ? "" : J.s(next, "desc"),
                        "teacherInfo", s.teacherInfo(c, "teacherIds"), "groupTeacherInfo", s.teacherInfo(c, "assistantIds")));
            }
            return ok(J.o("list", list, "page", Math.max(1, J.i(r.p, "page")), "totalPage", J.totalPage(hits.size(), len)));
        });
        s.on("interface/twuser/coursedetail", r -> {
            int uid = J.i(r.me(), "uid");
            JsonObject c = s.course(J.s(r.p, "courseId"));
            // e is null both when the course is missing and when the caller is not enrolled;
            // either way 2052 is returned.
            JsonObject e = c == null ? null : s.enrolment(uid, J.s(c, "courseId"));
            if (e == null) return err(2052, "未报名此课程");
            List<JsonObject> ps = classPlans(c, J.s(e, "classId"));
            JsonObject next = nextPlan(ps);
            int len = J.i(r.p, "length") > 0 ? J.i(r.p, "length") : 20;
            JsonArray plans = new JsonArray();
            for (JsonObject p : J.page(ps, J.i(r.p, "page"), len)) {
                int st = s.planStatus(p);
                // planStatus 0, 1 and 2 are sent as 1, 2 and 3.
                plans.add(J.o("planId", J.i(p, "planId"), "planStatus", st == 0 ? 1 : st == 1 ? 2 : 3,
                        "sectionName", J.s(p, "name"), "sectionDesc", J.s(p, "desc"),
                        "startTime", J.fmt(s.planStart(p), "yyyy-MM-dd HH:mm"), "subjectName", subjectName(c),
                        "trys", J.i(p, "trySee")));
            }
            int cs = courseStatus(c);
            int done = 0;
            // balanceClassHour is the number of plans of the class not yet ended. Example: 10
            // plans with 4 ended give 6.
            for (JsonObject p : ps) {
                if (s.planStatus(p) == 2) done++;
            }
            JsonObject campus = s.campus(J.s(c, "campusPid"));
            JsonObject course = J.o("startTime", ps.isEmpty() ? "" : J.fmt(s.planStart(ps.get(0)), "yyyy-MM-dd"),
                    "endTime", ps.isEmpty() ? "" : J.fmt(s.planEnd(ps.get(ps.size() - 1)), "yyyy-MM-dd"),
                    "buyTime", J.s(e, "time"), "status", cs,
                    "nextStartTime", next == null ? "" : J.fmt(s.planStart(next), "yyyy-MM-dd HH:mm"),
                    "title", J.s(c, "title"), "nextName", next == null ? "" : J.s(next, "name"),
                    "nextId", next == null ? "" : J.s(next, "planId"), "nextDesc", next == null ? "" : J.s(next, "desc"),
                    "balanceClassHour", ps.size() - done, "schoolName", campus == null ? "" : J.s(campus, "schoolName"),
                    "teachers", s.teacherInfo(c, "teacherIds"), "groupTeacher", s.teacherInfo(c, "assistantIds"));
            return ok(J.o("course", course, "plans", plans));
        });
        s.on("interface/twuser/mytable", r -> {
            int uid = J.i(r.me(), "uid");
            // The range runs from the start of startTime's day to 23:59:59 of endTime's day; an
            // unparsable bound leaves that side open.
            long from = parseDay(J.s(r.p, "startTime"), false);
            long to = parseDay(J.s(r.p, "endTime"), true);
            Map<String, JsonArray> days = new LinkedHashMap<>();
            List<JsonObject[]> all = new ArrayList<>();
            for (JsonObject e : J.filter(s.list("enrolments"), "uid", uid)) {
                JsonObject c = s.course(J.s(e, "courseId"));
                for (JsonObject p : classPlans(c, J.s(e, "classId"))) {
                    // Both bounds are inclusive.
                    if (s.planStart(p) >= from && s.planStart(p) <= to) all.add(new JsonObject[]{c, p});
                }
            }
            // Sorting before grouping makes the LinkedHashMap keep days in time order and each
            // day's entries ordered by start.
            all.sort(Comparator.comparingLong(x -> s.planStart(x[1])));
            for (JsonObject[] x : all) {
                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(s.planStart(x[1]));
                // The day key uses a 1-based month and neither month nor day is zero-padded,
                // unlike the J.fmt patterns used elsewhere.
                String key = cal.get(Calendar.YEAR) + "-" + (cal.get(Calendar.MONTH) + 1) + "-" + cal.get(Calendar.DAY_OF_MONTH);
                JsonObject campus = s.campus(J.s(x[0], "campusPid"));
                days.computeIfAbsent(key, k -> new JsonArray()).add(J.o("startTime", J.fmt(s.planStart(x[1]), "HH:mm"),
                        "title", J.s(x[0], "title"), "classType", J.i(x[0], "kind"),
                        "schoolName", campus == null ? "" : J.s(campus, "schoolName"), "planId", J.s(x[1], "planId"),
                        "sectionName", J.s(x[1], "name"), "sectionDesc", J.s(x[1], "desc")));
            }
            if (days.isEmpty()) return err(3002, "暂无课程");
            JsonArray out = new JsonArray();
            for (Map.Entry<String, JsonArray> d : days.entrySet()) {
                out.add(J.o("time", d.getKey(), "data", d.getValue()));
            }
            return ok(out);
        });
        s.on("interface/student/statlist", r -> {
            int uid = J.i(r.me(), "uid");
            // The reports are paged in seed order; s.plan's result is read with index 0 as the
            // course and index 2 as the plan.
            List<JsonObject> mine = J.filter(s.list("reports"), "uid", uid);
            int len = J.i(r.p, "length") > 0 ? J.i(r.p, "length") : 20;
            List<JsonObject> page = J.page(mine, J.i(r.p, "page"), len);
            if (page.isEmpty()) return err(3002, "暂无内容");
            JsonArray list = new JsonArray();
            for (JsonObject rp : page) {
                JsonObject[] pl = s.plan(J.s(rp, "planId"));
                list.add(J.o("title", pl == null ? "" : J.s(pl[0], "title"), "correct", J.s(rp, "correct"),
                        "answerCount", J.i(rp, "answerCount"), "courseType", pl == null ? 0 : J.i(pl[0], "kind"),
                        "planDesc", pl == null ? "" : J.s(pl[2], "desc"), "planName", pl == null ? "" : J.s(pl[2], "name"),
                        "orderNum", J.s(rp, "orderNum"), "url", J.s(rp, "url")));
            }
            // totalSize counts all of the caller's reports, not just this page, and is sent as a
            // string.
            return ok(J.o("totalSize", String.valueOf(mine.size()), "totalPage", J.totalPage(mine.size(), len),
                    "page", Math.max(1, J.i(r.p, "page")), "list", list));
        });
    }

    // ------------------------------------------------------------------ helpers

    /** One {pid, project} entry per project of the campus ("a|b" in the seed), as the app's campus cache sorts them. */
    private static JsonArray projects(JsonObject c) {
        JsonArray l = new JsonArray();
        // split takes a regex, so the bar is escaped; a field without a bar gives a single entry.
        // Example: "a|b" gives two entries sharing the campus pid.
        for (String p : J.s(c, "project").split("\\|")) {
            l.add(J.o("pid", J.i(c, "pid"), "project", p));
        }
        return l;
    }

    private JsonArray imgs(JsonArray items) {
        JsonArray out = new JsonArray();
        for (JsonObject o : J.objs(items)) {
            // deepCopy keeps the URL rewrite off the seeded home object, so repeated requests
            // don't rewrite an already rewritten path.
            JsonObject c = o.deepCopy();
            if (c.has("img")) c.addProperty("img", s.fileUrl(J.s(c, "img")));
            out.add(c);
        }
        return out;
    }

    /**
     * Plans are concatenated class by class in seed order, with no sorting by time.
     */
    static List<JsonObject> allPlans(JsonObject c) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject k : J.objs(J.arr(c, "classes"))) {
            l.addAll(J.objs(J.arr(k, "plans")));
        }
        return l;
    }

    /** Plans of the enrolled class (all plans when the class is unknown). */
    static List<JsonObject> classPlans(JsonObject c, String classId) {
        if (c == null) return new ArrayList<>();
        // When the class is not found, for example an empty classId, all plans of the course are
        // returned instead.
        JsonObject k = J.find(J.arr(c, "classes"), "classId", classId);
        return k == null ? allPlans(c) : J.objs(J.arr(k, "plans"));
    }

    private JsonObject firstPlan(JsonObject c) {
        JsonObject first = null;
        for (JsonObject p : allPlans(c)) {
            // The strict comparison keeps the first of several plans with equal start times.
            if (first == null || s.planStart(p) < s.planStart(first)) first = p;
        }
        return first;
    }

    private JsonObject nextPlan(List<JsonObject> plans) {
        JsonObject next = null;
        for (JsonObject p : plans) {
            // Picks the earliest plan whose status is below 2; null when every plan has ended or
            // the list is empty.
            if (s.planStatus(p) < 2 && (next == null || s.planStart(p) < s.planStart(next))) next = p;
        }
        return next;
    }

    /** 1 not started, 2 in progress, 3 finished. */
    int courseStatus(JsonObject c) {
        boolean any = false;
        boolean allDone = true;
        for (JsonObject p : allPlans(c)) {
            int st = s.planStatus(p);
            // Example: statuses 2, 2, 0 give any true and allDone false, so 2; all 0 give 1. A
            // course with no plans has any false and gives 1.
            any |= st > 0;
            allDone &= st == 2;
        }
        return !any ? 1 : allDone ? 3 : 2;
    }

    private int seatsLeft(JsonObject c, String classId) {
        int n = 0;
        for (JsonObject e : J.filter(s.list("enrolments"), "courseId", J.s(c, "courseId"))) {
            if (classId.isEmpty() || J.s(e, "classId").equals(classId)) n++;
        }
        // A maxUser of 0 or less counts as 9999 places; an empty classId counts enrolments of
        // every class. The result goes negative when over-filled, so callers test <= 0 or > 0.
        return (J.i(c, "maxUser") <= 0 ? 9999 : J.i(c, "maxUser")) - n;
    }

    private String groupPrice(JsonObject c, String classId) {
        List<JsonObject> g = J.filter(J.arr(c, "groups"), "classId", classId);
        // The first group of that class in seed order sets the price.
        return g.isEmpty() ? "" : J.s(g.get(0), "price");
    }

    private String teacherNames(JsonObject c) {
        List<String> n = new ArrayList<>();
        for (JsonObject t : J.objs(s.teacherInfo(c, "teacherIds"))) {
            n.add(J.s(t, "realName"));
        }
        // Names are joined with a bare comma and no space.
        return String.join(",", n);
    }

    private String subjectName(JsonObject c) {
        JsonObject sub = J.find(s.list("subjects"), "id", J.s(c, "subjectId"));
        return sub == null ? "" : J.s(sub, "name");
    }

    private static JsonArray concat(JsonArray a, JsonArray b) {
        JsonArray o = new JsonArray();
        o.addAll(a);
        o.addAll(b);
        return o;
    }

    /** Home-card / list card. courseType: 1 face, 2 online live, 0 online double-teacher. */
    JsonObject card(JsonObject c) {
        int kind = J.i(c, "kind");
        List<JsonObject> ps = allPlans(c);
        JsonObject first = firstPlan(c);
        JsonObject next = nextPlan(ps);
        JsonObject campus = s.campus(J.s(c, "campusPid"));
        int users = J.filter(s.list("enrolments"), "courseId", J.s(c, "courseId")).size();
        JsonArray teachers = new JsonArray();
        for (JsonObject t : J.objs(s.teacherInfo(c, "teacherIds"))) {
            teachers.add(J.o("realName", J.s(t, "realName"), "thumbMed", J.s(t, "thumbMed")));
        }
        // Kind 4 is sent as courseType 0, other kinds as they are; userTotal counts every
        // enrolment of the course, and currentPrice falls back to price.
        return J.o("courseId", J.i(c, "courseId"), "title", J.s(c, "title"), "courseType", kind == 4 ? 0 : kind,
                "courseStatus", courseStatus(c), "price", J.s(c, "price"),
                "currentPrice", J.has(c, "currentPrice") ? J.s(c, "currentPrice") : J.s(c, "price"),
                "groupPrice", J.objs(J.arr(c, "groups")).isEmpty() ? "" : J.s(J.objs(J.arr(c, "groups")).get(0), "price"),
                "maxUser", J.i(c, "maxUser"), "userTotal", users, "planNum", ps.size(),
                "startTime", first == null ? "" : J.fmt(s.planStart(first), "yyyy-MM-dd HH:mm"),
                "nextPlanName", next == null ? "" : J.s(next, "name"),
                "nextPlanTime", next == null ? "" : J.fmt(s.planStart(next), "yyyy-MM-dd HH:mm"),
                "schoolArea", campus == null ? "" : J.s(campus, "areaName"), "teacherInfo", teachers);
    }

    private boolean matches(JsonObject c, JsonObject f) {
        int kind = J.i(c, "kind");
        // Kind 3 is left out of every list, as on the home screen.
        if (kind == 3) return false;
        String ct = J.s(f, "courseType");
        // An empty or "0" value means no filter; courseType 2 also keeps kind 4. Example:
        // courseType 2 keeps kinds 2 and 4 and drops kind 1.
        if (!ct.isEmpty() && !ct.equals("0") && !ct.equals(String.valueOf(kind)) && !(ct.equals("2") && kind == 4)) {
            return false;
        }
        // Each pair maps a filter parameter to the course field it must equal.
        String[][] eq = {{"gradeId", "gradeId"}, {"subjectId", "subjectId"}, {"classType", "classType"}};
        for (String[] e : eq) {
            String v = J.s(f, e[0]);
            if (!v.isEmpty() && !v.equals("0") && !v.equals(J.s(c, e[1]))) return false;
        }
        String st = J.s(f, "courseStatus");
        if (!st.isEmpty() && !st.equals("0") && !st.equals(String.valueOf(courseStatus(c)))) return false;
        String schools = J.s(f, "schoolId");
        if (!schools.isEmpty() && !schools.equals("0")) {
            boolean hit = false;
            // schoolId is a comma list of campus pids and any one match passes. Example: "3, 7"
            // matches campusPid 7 after trimming.
            for (String pid : schools.split(",")) {
                hit |= pid.trim().equals(J.s(c, "campusPid"));
            }
            if (!hit) return false;
        }
        return true;
    }

    /** "Y-M-D HH:mm:ss" (month/day maybe unpadded); 0 / far future when unparsable. */
    private static long parseDay(String v, boolean end) {
        try {
            // Only the date before the first space is read; the time part is ignored and replaced
            // by 0:00:00 or 23:59:59.
            String[] dt = v.trim().split(" ");
            String[] d = dt[0].split("-");
            Calendar c = Calendar.getInstance();
            // clear resets every field, so milliseconds and time zone offsets of the current
            // instant don't leak into the bound.
            c.clear();
            c.set(Integer.parseInt(d[0]), Integer.parseInt(d[1]) - 1, Integer.parseInt(d[2]), end ? 23 : 0,
                    end ? 59 : 0, end ? 59 : 0);
            return c.getTimeInMillis();
        } catch (Exception e) {
            // Any failure (missing parts, a non-number) widens that side to 0 or Long.MAX_VALUE,
            // so the filter accepts every plan on that side.
            return end ? Long.MAX_VALUE : 0;
        }
    }
}
