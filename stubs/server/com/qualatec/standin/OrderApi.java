// Backend stand-in for tests (not the real backend) — orders, coupons, payment signing (orders stay unpaid). Start: StandInServer.start(0) / java com.qualatec.standin.StandInServer [port]
package com.qualatec.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static com.qualatec.standin.StandInServer.Fail;
import static com.qualatec.standin.StandInServer.err;
import static com.qualatec.standin.StandInServer.ok;
import static com.qualatec.standin.StandInServer.okData;

/**
 * ENDPOINTS.md §5.5. Orders are created unpaid with an expiry (seed "orderMinutes"); paying is left to the pay
 * stand-ins, so they stay unpaid and turn invalid (-2) when they expire. A 0-price order is paid at once.
 */
final class OrderApi {
    private final StandInServer s;

    OrderApi(StandInServer s) {
        this.s = s;
        s.on("interface/tworder/checkorder", r -> {
            JsonObject o = unpaid(s, J.i(r.me(), "uid"), J.s(r.p, "courseId"), J.i(r.p, "type"));
            return ok(J.o("orderId", o == null ? "" : J.s(o, "orderId")));
        });
        s.on("interface/tworder/ReCancelOrder", r -> {
            int uid = J.i(r.me(), "uid");
            JsonObject o;
            while ((o = unpaid(s, uid, J.s(r.p, "courseId"), J.i(r.p, "type"))) != null) {
                invalidate(o);
            }
            return ok(new JsonObject());
        });

        // order-confirmation info
        s.on("interface/tworder/OffLineClassVeriy", r -> {
            r.me();
            JsonObject c = course(r.p, 1);
            List<JsonObject> ps = CourseApi.allPlans(c);
            JsonObject k = J.objs(J.arr(c, "classes")).isEmpty() ? new JsonObject() : J.objs(J.arr(c, "classes")).get(0);
            JsonObject campus = s.campus(J.s(c, "campusPid"));
            JsonObject first = ps.isEmpty() ? null : ps.get(0);
            return ok(J.o("bookFee", J.s(c, "bookFee").isEmpty() ? "0" : J.s(c, "bookFee"), "payamount", J.s(c, "price"),
                    "currentClassprice", J.s(c, "price"), "currentClassHour", String.valueOf(ps.size()),
                    "classDate", first == null ? "" : String.valueOf(s.planStart(first)),
                    "startTime", first == null ? "" : J.fmt(s.planStart(first), "HH:mm"),
                    "endTime", first == null ? "" : J.fmt(s.planEnd(first), "HH:mm"),
                    "classTimes", String.valueOf(ps.size()), "schoolName", campus == null ? "" : J.s(campus, "schoolName"),
                    "schoolId", J.i(c, "campusPid"), "className", J.s(k, "name"), "classId", J.i(k, "classId"),
                    "teacherName", names(s.teacherInfo(c, "teacherIds"))));
        });
        s.on("interface/tworder/OnLineVeriy", r -> {
            r.me();
            JsonObject c = course(r.p, 2);
            List<JsonObject> ps = CourseApi.classPlans(c, J.s(r.p, "classId"));
            return ok(J.o("TeacherInfoArr", s.teacherInfo(c, "teacherIds"),
                    "startTime", ps.isEmpty() ? "" : String.valueOf(s.planStart(ps.get(0))), "courseName", J.s(c, "title"),
                    "price", J.money(basePrice(c, J.s(r.p, "groupId"))), "marketPrice", J.s(c, "marketPrice"),
                    "courseType", J.i(c, "kind"), "courseId", J.i(c, "courseId"), "planCount", String.valueOf(ps.size())));
        });
        s.on("interface/tworder/OffLineVeriy", r -> {
            r.me();
            int hours = J.i(r.p, "classHour");
            double per = hourPrice(hours);
            JsonObject campus = s.campus(J.s(r.p, "schoolId"));
            if (campus == null) return err(2067, "请选择校区");
            String amount = J.money(per * hours);
            return ok(J.o("grade", J.has(r.p, "gradeName") ? J.s(r.p, "gradeName") : s.gradeName(J.s(r.p, "gradeId")),
                    "classHour", String.valueOf(hours), "schoolId", J.s(campus, "pid"), "title", J.s(r.p, "title"),
                    "amount", amount, "payAmount", amount, "classHourAmount", amount, "discountPrice", "0",
                    "schoolName", J.s(campus, "schoolName"), "compreAmount", "0", "factAmount", amount,
                    "teachAmount", "0"));
        });

        // create orders
        s.on("interface/tworder/AddFaceToClassOrder", r -> {
            int uid = J.i(r.me(), "uid");
            JsonObject c = course(r.p, 1);
            checkNew(uid, c, 1);
            String seat = J.s(r.p, "seatSelect");
            if (!seat.isEmpty()) {
                if (!seat.matches("\\d+-\\d+") || Integer.parseInt(seat.split("-")[0]) > J.i(c, "roomRow")
                        || Integer.parseInt(seat.split("-")[1]) > J.i(c, "roomCol")) {
                    return err(2068, "座位不存在");
                }
                if (takenSeats(s, c).contains(seat)) return err(2069, "该座位已被选");
            }
            JsonObject o = newOrder(uid, 1, c, J.d(c, "price"), J.d(c, "price"));
            o.addProperty("seat", seat);
            return created(o);
        });
        s.on("interface/tworder/AddOnlineOrder", r -> {
            int uid = J.i(r.me(), "uid");
            JsonObject c = course(r.p, 2);
            if (J.find(J.arr(c, "classes"), "classId", J.s(r.p, "classId")) == null) return err(2064, "班级不存在");
            checkNew(uid, c, 2);
            String group = J.s(r.p, "groupId").equals("0") ? "" : J.s(r.p, "groupId");
            double price = basePrice(c, group);
            JsonObject coupon = null;
            double dis = 0;
            if (J.has(r.p, "code")) {
                coupon = usableCoupon(uid, J.s(r.p, "code"), J.s(c, "courseId"), price);
                dis = discount(def(coupon), price);
            }
            JsonObject o = newOrder(uid, J.i(c, "kind"), c, Math.max(0, price - dis), price);
            o.addProperty("classId", J.s(r.p, "classId"));
            o.addProperty("groupId", group);
            o.addProperty("disPrice", J.money(dis));
            if (coupon != null) {
                coupon.addProperty("status", 1);
                coupon.addProperty("orderId", J.s(o, "orderId"));
            }
            if (J.i(o, "status") == 2) s.enrol(uid, c, J.s(o, "classId"), group);
            return created(o);
        });
        s.on("interface/tworder/AddOneToOneOrder", r -> {
            int uid = J.i(r.me(), "uid");
            int hours = J.i(r.p, "classHour");
            double per = hourPrice(hours);
            if (s.campus(J.s(r.p, "schoolId")) == null) return err(2067, "请选择校区");
            String counselor = J.s(r.p, "teacherId");
            if (!counselor.isEmpty() && !s.list("counselors").toString().contains("\"" + counselor + "\"")) {
                return err(2062, "咨询师编号无效");
            }
            JsonObject o = newOrder(uid, 3, null, per * hours, per * hours);
            for (String k : new String[]{"title", "gradeId", "gradeName", "schoolId"}) {
                o.addProperty(k, J.s(r.p, k));
            }
            o.addProperty("classHour", hours);
            o.addProperty("counselor", counselor);
            return created(o);
        });

        // coupons
        s.on("interface/discountcode/DiscountTicket", r -> {
            int uid = J.i(r.me(), "uid");
            JsonObject c = s.course(J.s(r.p, "objectId"));
            if (c == null) return okData(J.o("count", 0, "items", new JsonArray()));
            double price = basePrice(c, J.s(r.p, "groupId"));
            JsonArray items = new JsonArray();
            for (JsonObject uc : J.filter(s.list("userCoupons"), "uid", uid)) {
                JsonObject d = def(uc);
                if (J.i(uc, "status") != 0 || !applies(d, J.s(c, "courseId"), price)) continue;
                double dis = discount(d, price);
                items.add(J.o("code", J.s(d, "code"), "type", J.s(d, "discount_type"), "discountCodeId",
                        J.s(d, "discountCodeId"), "priceOld", price, "price", Math.max(0, price - dis),
                        "discount_value", J.d(d, "discount_value"), "min_fee", J.s(d, "min_fee"), "disPrice", J.money(dis)));
            }
            return okData(J.o("count", items.size(), "items", items));
        });
        s.on("interface/discountcode/DiscountCode", r -> {
            int uid = J.i(r.me(), "uid");
            JsonObject c = J.has(r.p, "objectId") ? s.course(J.s(r.p, "objectId")) : null;
            double price = c == null ? 0 : basePrice(c, J.s(r.p, "groupId"));
            int status = J.i(r.p, "status");
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject uc : J.filter(s.list("userCoupons"), "uid", uid)) {
                JsonObject d = def(uc);
                int st = J.i(uc, "status") == 0 && expired(d) ? 2 : J.i(uc, "status");
                if (st != status) continue;
                if (c != null && !applies(d, J.s(c, "courseId"), price)) continue;
                mine.add(uc);
            }
            int len = J.i(r.p, "length") > 0 ? J.i(r.p, "length") : 20;
            int page = Math.max(1, J.i(r.p, "page"));
            JsonArray items = new JsonArray();
            for (JsonObject uc : J.page(mine, page, len)) {
                JsonObject d = def(uc);
                items.add(J.o("discountCodeId", J.s(d, "discountCodeId"), "url", "", "object_type", "1",
                        "duration", J.s(d, "days"), "org_name", J.s(d, "org_name"), "time_limit", J.s(d, "endtime"),
                        "range_name", J.s(d, "range_name"), "user_limit", "1", "discount_type", J.s(d, "discount_type"),
                        "starttime", J.s(d, "starttime"), "pk_code_user", J.s(uc, "pk_code_user"),
                        "fk_discount", J.s(d, "discountCodeId"), "fk_user", String.valueOf(uid),
                        "fk_discount_code", J.s(d, "code"), "del_status", "0", "total_num", J.s(d, "total_num"),
                        "min_fee", J.s(d, "min_fee"), "left_num", J.s(d, "total_num"), "used_num", "0",
                        "discount_value", J.s(d, "discount_value"), "fk_org", "0", "owner", String.valueOf(uid),
                        "object_id", J.s(d, "object_id"), "status", J.s(uc, "status"), "code", J.s(d, "code"),
                        "title", J.s(d, "title")));
            }
            return okData(J.o("items", items, "page", page, "limit", len, "totalPage", J.totalPage(mine.size(), len),
                    "totalSecond", 0, "pageSize", len, "totalSize", mine.size()));
        });
        s.on("interface/user/checkCode", r -> {
            int uid = J.i(r.me(), "uid");
            JsonObject c = s.course(J.s(r.p, "courseId"));
            if (c == null) return err(1056, "课程不存在");
            double price = basePrice(c, J.s(r.p, "groupId"));
            JsonObject d = def(usableCoupon(uid, J.s(r.p, "code"), J.s(c, "courseId"), price));
            double dis = discount(d, price);
            return ok(J.o("disCodeId", J.s(d, "discountCodeId"), "code", J.s(d, "code"), "title", J.s(c, "title"),
                    "orgName", J.s(d, "org_name"), "thumbMed", s.fileUrl(J.s(c, "imgUrl")), "price", price,
                    "disPirce", J.money(dis), "useLimit", J.s(d, "min_fee"), "isAddress", 0, "addressInfo", new JsonObject()));
        });
        s.on("interface/discountcode/ExchangeCode", r -> {
            int uid = J.i(r.me(), "uid");
            JsonObject ex = J.find(s.list("exchangeCodes"), "code", J.s(r.p, "code").trim());
            if (ex == null) return err(2040, "兑换码不存在");
            if (J.has(ex, "usedBy")) return err(2041, "兑换码已被使用");
            JsonObject d = J.find(s.list("couponDefs"), "discountCodeId", J.s(ex, "discountCodeId"));
            if (d == null || expired(d)) return err(2043, "兑换码已过期");
            ex.addProperty("usedBy", uid);
            s.list("userCoupons").add(J.o("pk_code_user", s.nextId(), "uid", uid, "discountCodeId",
                    J.s(d, "discountCodeId"), "status", 0));
            JsonObject res = ok(new JsonObject());
            res.addProperty("message", "兑换成功，获得" + J.s(d, "title"));
            return res;
        });

        // pay pages
        s.on("interface/tworder/OneToOneOrderInfoV2", r -> {
            JsonObject o = mine(r, J.s(r.p, "orderId"));
            JsonArray data = new JsonArray();
            if (J.i(o, "type") == 3) {
                JsonObject campus = s.campus(J.s(o, "schoolId"));
                data.add(J.o("classHours", J.s(o, "classHour"), "className", J.s(o, "title"), "classDate", "",
                        "startTime", "", "endTime", "", "teacherName", "", "counselorName", J.s(o, "counselor"),
                        "roomName", "", "groupName", "", "schoolName", campus == null ? "" : J.s(campus, "schoolName"),
                        "schoolId", J.i(o, "schoolId"), "classType", 3));
            } else {
                JsonObject c = s.course(J.s(o, "courseId"));
                JsonObject campus = s.campus(J.s(c, "campusPid"));
                List<JsonObject> ps = CourseApi.allPlans(c);
                JsonObject first = ps.isEmpty() ? null : ps.get(0);
                data.add(J.o("classHours", String.valueOf(ps.size()), "className", J.s(c, "title"),
                        "classDate", first == null ? "" : String.valueOf(s.planStart(first)),
                        "startTime", first == null ? "" : J.fmt(s.planStart(first), "HH:mm"),
                        "endTime", first == null ? "" : J.fmt(s.planEnd(first), "HH:mm"),
                        "teacherName", names(s.teacherInfo(c, "teacherIds")), "counselorName", "",
                        "roomName", J.s(c, "roomName") + (J.has(o, "seat") ? " " + J.s(o, "seat") : ""), "groupName", "",
                        "schoolName", campus == null ? "" : J.s(campus, "schoolName"), "schoolId", J.i(c, "campusPid"),
                        "classType", J.i(c, "kind")));
            }
            return ok(J.o("orderId", J.s(o, "orderId"), "realAmount", J.s(o, "price"),
                    "expireTime", J.fmt(J.l(o, "expire"), "yyyy-MM-dd HH:mm:ss"), "orderName", title(o),
                    "status", J.i(o, "status"), "remainSecond", remain(o), "data", data));
        });
        s.on("interface/tworder/PayOrder", r -> {
            JsonObject o = payable(mine(r, J.s(r.p, "orderId")));
            String type = J.s(r.p, "payType").isEmpty() ? "alipay" : J.s(r.p, "payType");
            // Here "sign" and "orderInfo" come back empty and payData is only the plain string
            // from payString. The Alipay or WeChat Pay app SDK needs a signed order string to open
            // a payment, so nothing can be paid through this reply.
            return ok(J.o("type", type, "sign", "", "orderInfo", "", "payData", payString(o)));
        });
        s.on("interface/tworder/OnlineOrderInfo", r -> {
            JsonObject o = mine(r, J.s(r.p, "orderId"));
            JsonObject c = s.course(J.s(o, "courseId"));
            if (c == null) return err(1056, "课程不存在");
            List<JsonObject> ps = CourseApi.classPlans(c, J.s(o, "classId"));
            JsonObject g = J.find(J.arr(c, "groups"), "pk_group", J.s(o, "groupId"));
            return ok(J.o("TeacherInfoArr", s.teacherInfo(c, "teacherIds"), "courseType", J.i(c, "kind"),
                    "price", J.s(o, "price"), "marketPrice", J.s(c, "marketPrice"),
                    "teacherName", names(s.teacherInfo(c, "teacherIds")), "expireTime", remain(o),
                    "groupName", g == null ? "" : J.s(g, "group_name"),
                    "startTime", ps.isEmpty() ? "" : String.valueOf(s.planStart(ps.get(0))), "courseName", J.s(c, "title"),
                    "courseId", J.s(c, "courseId"), "planCount", String.valueOf(ps.size()), "orderId", J.s(o, "orderId"),
                    "orderNumber", J.s(o, "orderSn"), "uniqueOrderId", J.s(o, "uniqueOrderId")));
        });
        s.on("interface/user/checkorder", r -> {
            refresh();
            JsonObject o = J.find(s.list("orders"), "uniqueOrderId", J.s(r.p, "uniqueOrderId"));
            if (o == null) return err(3002, "订单不存在");
            if (J.i(o, "status") != 1) return err(2090, "订单已失效");
            return ok(J.o("orderId", J.s(o, "orderId")));
        });
        s.on("interface/user/checkAlipay", r -> {
            JsonObject o = payable(mine(r, J.s(r.p, "orderId")));
            return ok(J.o("type", "alipay", "orderInfo", payString(o) + "&subject=" + J.s(r.p, "title"),
                    "sign", "standin-unsigned", "payData", payString(o)));
        });
        s.on("interface/tworder/getwxsign", r -> {
            JsonObject o = payable(mine(r, J.s(r.p, "uniqueOrderId")));
            // WeChat Pay itself issues the prepayId from its unified-order call. Here it is built
            // from orderSn, and appId, partnerId and sign are fixed texts, so the WeChat SDK
            // cannot start a real payment with these fields.
            return ok(J.o("appId", "wx-standin", "partnerId", "standin", "prepayId", "prepay_" + J.s(o, "orderSn"),
                    "nonceStr", Long.toHexString(s.rnd.nextLong()), "timeStamp", String.valueOf(s.now() / 1000),
                    "packageValue", "Sign=WXPay", "sign", "standin-unsigned", "extData", J.s(o, "orderId")));
        });
        s.on("interface/twuser/orderlist", r -> {
            int uid = J.i(r.me(), "uid");
            refresh();
            int status = J.i(r.p, "status");
            int type = J.i(r.p, "type");
            List<JsonObject> hits = new ArrayList<>();
            for (JsonObject o : J.filter(s.list("orders"), "uid", uid)) {
                int k = J.i(o, "type");
                if (J.i(o, "status") == status && (type == 0 || k == type || (type == 2 && k == 4))) hits.add(0, o);
            }
            int len = J.i(r.p, "length") > 0 ? J.i(r.p, "length") : 20;
            int page = Math.max(1, J.i(r.p, "page"));
            JsonArray list = new JsonArray();
            for (JsonObject o : J.page(hits, page, len)) {
                JsonObject c = s.course(J.s(o, "courseId"));
                JsonObject campus = c == null ? s.campus(J.s(o, "schoolId")) : s.campus(J.s(c, "campusPid"));
                JsonObject g = c == null ? null : J.find(J.arr(c, "groups"), "pk_group", J.s(o, "groupId"));
                JsonObject item = J.o("type", J.i(o, "type"), "objectId", J.s(o, "courseId"), "totalAmount", J.s(o, "priceOld"),
                        "courseName", title(o), "teacherName", c == null ? "" : names(s.teacherInfo(c, "teacherIds")),
                        "bookPrice", "0", "comprehensivePrice", "0", "factAmount", J.s(o, "price"),
                        "groupTeacher", c == null ? "" : names(s.teacherInfo(c, "assistantIds")),
                        "groupName", g == null ? "" : J.s(g, "group_name"), "classHour", J.s(o, "classHour"),
                        "classAmount", J.s(o, "price"), "gradeId", c == null ? J.s(o, "gradeId") : J.s(c, "gradeId"),
                        "gradeName", c == null ? J.s(o, "gradeName") : s.gradeName(J.s(c, "gradeId")),
                        "teacherCode", J.s(o, "counselor"), "isClassPublished", c == null ? 0 : 1,
                        "schoolName", campus == null ? "" : J.s(campus, "schoolName"),
                        "roomName", c == null ? "" : J.s(c, "roomName"));
                list.add(J.o("orderId", J.s(o, "orderId"), "orderSn", J.s(o, "orderSn"), "status", J.s(o, "status"),
                        "price", J.s(o, "price"), "expireTime", remain(o),
                        "tmpTime", (int) (J.l(o, "created") / 1000), "counselorCode", J.s(o, "counselor"),
                        "details", J.a(java.util.Collections.singletonList(item))));
            }
            return ok(J.o("totalPage", J.totalPage(hits.size(), len), "page", page, "totalSize", hits.size(), "list", list));
        });
    }

    // ------------------------------------------------------------------ shared with CourseApi

    /** The user's unpaid (still valid) order for a course; type 2 also matches double-teacher (4). */
    static JsonObject unpaid(StandInServer s, int uid, String courseId, int type) {
        expire(s);
        for (JsonObject o : J.filter(s.list("orders"), "uid", uid)) {
            int k = J.i(o, "type");
            boolean typeOk = type == 0 || k == type || (type == 2 && k == 4) || (type == 4 && k == 2);
            if (J.i(o, "status") == 1 && typeOk && J.s(o, "courseId").equals(courseId)) return o;
        }
        return null;
    }

    /** The order or enrolment holding the user's seat for a course (field "seat"), or null. */
    static JsonObject seatOf(StandInServer s, int uid, String courseId) {
        JsonObject e = s.enrolment(uid, courseId);
        if (e != null && J.has(e, "seat")) return e;
        JsonObject o = unpaid(s, uid, courseId, 1);
        return o != null && J.has(o, "seat") ? o : null;
    }

    static List<String> takenSeats(StandInServer s, JsonObject c) {
        expire(s);
        List<String> seats = new ArrayList<>();
        for (com.google.gson.JsonElement e : J.arr(c, "seatsTaken")) {
            seats.add(e.getAsString());
        }
        for (JsonObject o : J.filter(s.list("orders"), "courseId", J.s(c, "courseId"))) {
            if (J.i(o, "status") != -2 && J.has(o, "seat")) seats.add(J.s(o, "seat"));
        }
        for (JsonObject e : J.filter(s.list("enrolments"), "courseId", J.s(c, "courseId"))) {
            if (J.has(e, "seat") && !seats.contains(J.s(e, "seat"))) seats.add(J.s(e, "seat"));
        }
        return seats;
    }

    // ------------------------------------------------------------------ helpers

    private void refresh() {
        expire(s);
    }

    /** Unpaid orders past their expiry become invalid (-2); their coupon is released. */
    private static void expire(StandInServer s) {
        for (JsonObject o : J.objs(s.list("orders"))) {
            if (J.i(o, "status") == 1 && s.now() > J.l(o, "expire")) invalidate(s, o);
        }
    }

    private void invalidate(JsonObject o) {
        invalidate(s, o);
    }

    private static void invalidate(StandInServer s, JsonObject o) {
        o.addProperty("status", -2);
        for (JsonObject uc : J.filter(s.list("userCoupons"), "orderId", J.s(o, "orderId"))) {
            uc.addProperty("status", 0);
            uc.remove("orderId");
        }
    }

    private JsonObject course(JsonObject p, int kind) {
        JsonObject c = s.course(J.s(p, "courseId"));
        if (c == null) throw new Fail(1056, "课程不存在");
        int k = J.i(c, "kind");
        if (kind == 1 ? k != 1 : k != 2 && k != 4) throw new Fail(2070, "课程类型不符");
        return c;
    }

    private void checkNew(int uid, JsonObject c, int type) {
        if (s.enrolment(uid, J.s(c, "courseId")) != null) throw new Fail(2065, "您已报名该课程");
        if (unpaid(s, uid, J.s(c, "courseId"), type) != null) throw new Fail(2066, "您有该课程的未支付订单");
        int n = J.filter(s.list("enrolments"), "courseId", J.s(c, "courseId")).size();
        if (J.i(c, "maxUser") > 0 && n >= J.i(c, "maxUser")) throw new Fail(2064, "报名已满");
    }

    private double basePrice(JsonObject c, String groupId) {
        JsonObject g = groupId == null || groupId.isEmpty() ? null : J.find(J.arr(c, "groups"), "pk_group", groupId);
        return g != null ? J.d(g, "price") : J.d(c, "price");
    }

    private double hourPrice(int hours) {
        JsonObject best = null;
        for (JsonObject t : J.objs(J.arr(J.obj(s.db, "oneToOne"), "tiers"))) {
            if (hours >= J.i(t, "minHour")) best = t;
        }
        if (best == null || hours <= 0) throw new Fail(2071, "课时数不正确");
        return J.d(best, "price");
    }

    private JsonObject newOrder(int uid, int type, JsonObject c, double price, double priceOld) {
        int id = s.nextId();
        long minutes = J.l(s.db, "orderMinutes") > 0 ? J.l(s.db, "orderMinutes") : 30;
        JsonObject o = J.o("orderId", String.valueOf(id), "orderSn", "TW" + J.fmt(s.now(), "yyyyMMdd") + id,
                "uniqueOrderId", "U" + id, "uid", uid, "type", type, "courseId", c == null ? "" : J.s(c, "courseId"),
                "price", J.money(price), "priceOld", J.money(priceOld), "status", price <= 0 ? 2 : 1,
                "created", s.now(), "expire", s.now() + minutes * 60000L);
        s.list("orders").add(o);
        if (price <= 0 && c != null && type == 1) s.enrol(uid, c, "", "");
        return o;
    }

    private JsonObject created(JsonObject o) {
        if (J.i(o, "type") == 1 && J.i(o, "status") == 2 && J.has(o, "seat")) {
            JsonObject e = s.enrolment(J.i(o, "uid"), J.s(o, "courseId"));
            if (e != null) e.addProperty("seat", J.s(o, "seat"));
        }
        return ok(J.o("orderNumber", J.s(o, "orderSn"), "price", J.s(o, "price"), "orderId", J.s(o, "orderId")));
    }

    /** The caller's order by orderId / orderSn / uniqueOrderId. */
    private JsonObject mine(StandInServer.Req r, String key) {
        int uid = J.i(r.me(), "uid");
        refresh();
        for (JsonObject o : J.filter(s.list("orders"), "uid", uid)) {
            if (key.equals(J.s(o, "orderId")) || key.equals(J.s(o, "orderSn")) || key.equals(J.s(o, "uniqueOrderId"))) {
                return o;
            }
        }
        throw new Fail(2091, "订单不存在");
    }

    private static JsonObject payable(JsonObject o) {
        if (J.i(o, "status") != 1) throw new Fail(2090, "订单已失效");
        return o;
    }

    private String payString(JsonObject o) {
        return "out_trade_no=" + J.s(o, "orderSn") + "&total_amount=" + J.s(o, "price") + "&seller=standin";
    }

    private long remain(JsonObject o) {
        return J.i(o, "status") == 1 ? Math.max(0, (J.l(o, "expire") - s.now()) / 1000) : 0;
    }

    private String title(JsonObject o) {
        JsonObject c = s.course(J.s(o, "courseId"));
        return c != null ? J.s(c, "title") : J.s(o, "title");
    }

    private static String names(JsonArray teachers) {
        List<String> n = new ArrayList<>();
        for (JsonObject t : J.objs(teachers)) {
            n.add(J.s(t, "realName"));
        }
        return String.join(",", n);
    }

    private JsonObject def(JsonObject userCoupon) {
        JsonObject d = J.find(s.list("couponDefs"), "discountCodeId", J.s(userCoupon, "discountCodeId"));
        return d == null ? new JsonObject() : d;
    }

    private boolean expired(JsonObject d) {
        return J.has(d, "endtime") && J.fmt(s.now(), "yyyy-MM-dd").compareTo(J.s(d, "endtime")) > 0;
    }

    private boolean applies(JsonObject d, String courseId, double price) {
        return !expired(d) && (!J.has(d, "object_id") || J.s(d, "object_id").equals(courseId)) && price >= J.d(d, "min_fee");
    }

    private static double discount(JsonObject d, double price) {
        double v = J.d(d, "discount_value");
        double dis = J.i(d, "discount_type") == 2 ? price * v / 100.0 : v;
        return Math.min(price, Math.round(dis * 100) / 100.0);
    }

    /** An unused coupon of the user with that code (or a public code, given to the user on use). */
    private JsonObject usableCoupon(int uid, String code, String courseId, double price) {
        JsonObject d = J.find(s.list("couponDefs"), "code", code.trim());
        if (d == null) throw new Fail(2044, "优惠码不存在");
        if (!applies(d, courseId, price)) throw new Fail(2045, "该优惠码不适用于此课程");
        for (JsonObject uc : J.filter(s.list("userCoupons"), "uid", uid)) {
            if (J.s(uc, "discountCodeId").equals(J.s(d, "discountCodeId")) && J.i(uc, "status") == 0) return uc;
        }
        if (!J.s(d, "public").equals("true")) throw new Fail(2046, "优惠码已使用或不属于您");
        JsonObject uc = J.o("pk_code_user", s.nextId(), "uid", uid, "discountCodeId", J.s(d, "discountCodeId"), "status", 0);
        s.list("userCoupons").add(uc);
        return uc;
    }
}
