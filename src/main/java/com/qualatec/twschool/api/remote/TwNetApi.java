/*
 * Wraps each server call the app makes: every method turns its arguments into a JSON body and
 * posts it to a relative path through RequestUtils.post, passing the caller's TextHttpCallback
 * through unchanged so the response arrives there. Most methods build a typed params wrapper and
 * send whatever that wrapper's own toJson returns. The rest fill the wrapper's params field by
 * hand, set its key to a double MD5 over the params JSON, the wrapper's time and a fixed suffix,
 * and then serialize the whole wrapper with the same Gson instance. The class holds no mutable
 * state, so its methods can be called in any order; order matters only inside the hand-signed
 * methods. Several methods take the endpoint from the caller instead of a fixed path.
 */
package com.qualatec.twschool.api.remote;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.qualatec.twschool.AppContext;
import com.qualatec.twschool.api.retrofit.RequestUtils;
import com.qualatec.twschool.api.retrofit.callback.TextHttpCallback;
import com.qualatec.twschool.bean.AddSubscribeParams;
import com.qualatec.twschool.bean.AdressParams;
import com.qualatec.twschool.bean.BaseParamsYunke;
import com.qualatec.twschool.bean.BindPhoneNumber;
import com.qualatec.twschool.bean.BindPhoneParams;
import com.qualatec.twschool.bean.BindRealNameParams;
import com.qualatec.twschool.bean.CancelOrderParams;
import com.qualatec.twschool.bean.CheckAliPayParams;
import com.qualatec.twschool.bean.CheckOrderParams;
import com.qualatec.twschool.bean.CheckTokenParams;
import com.qualatec.twschool.bean.CheckVerifyParams;
import com.qualatec.twschool.bean.ClassGroupListParams;
import com.qualatec.twschool.bean.CourserStoreParams;
import com.qualatec.twschool.bean.GetCateParam;
import com.qualatec.twschool.bean.GetCourseListParam;
import com.qualatec.twschool.bean.GetGradeListParams;
import com.qualatec.twschool.bean.GetPhoneSmsParams;
import com.qualatec.twschool.bean.GetStudentInfoParams;
import com.qualatec.twschool.bean.GetVerificationCodeParams;
import com.qualatec.twschool.bean.HomeWorkCorrectParams;
import com.qualatec.twschool.bean.HomeWorkModificationParams;
import com.qualatec.twschool.bean.HomepageCourseListParams;
import com.qualatec.twschool.bean.HomepageCourseSubjectParams;
import com.qualatec.twschool.bean.HomepageHeadParams;
import com.qualatec.twschool.bean.HomepageTeacherListParams;
import com.qualatec.twschool.bean.HomepageTeacherSubjectParams;
import com.qualatec.twschool.bean.InteractionLiveParam;
import com.qualatec.twschool.bean.IterestClassifiParams;
import com.qualatec.twschool.bean.JoinCourseParams;
import com.qualatec.twschool.bean.LoginParams;
import com.qualatec.twschool.bean.MakeVipOrderParams;
import com.qualatec.twschool.bean.MyStoreParams;
import com.qualatec.twschool.bean.MyTaskParams;
import com.qualatec.twschool.bean.NewMessageNumParams;
import com.qualatec.twschool.bean.NoteCenterParams;
import com.qualatec.twschool.bean.OrderStatusParams;
import com.qualatec.twschool.bean.ReceiveMessageParams;
import com.qualatec.twschool.bean.RecentlyPlayCateParams;
import com.qualatec.twschool.bean.RecentlyPlayParams;
import com.qualatec.twschool.bean.RegisterParams2;
import com.qualatec.twschool.bean.SchoolParams;
import com.qualatec.twschool.bean.SearchMyClassParams;
import com.qualatec.twschool.bean.SendMessageParams;
import com.qualatec.twschool.bean.ServerTimeParams;
import com.qualatec.twschool.bean.SetAddressInfoParams;
import com.qualatec.twschool.bean.SetStudnetParams;
import com.qualatec.twschool.bean.SignClassParams;
import com.qualatec.twschool.bean.SignInParams;
import com.qualatec.twschool.bean.SmsLoginParams;
import com.qualatec.twschool.bean.StartSplashParams;
import com.qualatec.twschool.bean.StudentCommentParams;
import com.qualatec.twschool.bean.StudyReportParams;
import com.qualatec.twschool.bean.ThirdPartyLoginParams;
import com.qualatec.twschool.bean.UpdateNoteParams;
import com.qualatec.twschool.bean.UpdateVersionParams;
import com.qualatec.twschool.bean.UploadPicParams;
import com.qualatec.twschool.bean.UseCouponCodeParams;
import com.qualatec.twschool.bean.UserCenterParams;
import com.qualatec.twschool.bean.UserCommonParams;
import com.qualatec.twschool.bean.UserTopParams;
import com.qualatec.twschool.bean.VipOrderParams;
import com.qualatec.twschool.bean.class_entity.MothClassParams;
import com.qualatec.twschool.bean.mode_course_detail.CounselorParams;
import com.qualatec.twschool.bean.mode_course_detail.Face2FaceCourseDetailParams;
import com.qualatec.twschool.bean.mode_course_detail.One2OneCourseDetailParams;
import com.qualatec.twschool.bean.mode_home_yunke.HomeParams;
import com.qualatec.twschool.bean.mode_note.PlayerNoteParams;
import com.qualatec.twschool.bean.mode_order.AddFace2FaceOrderParams;
import com.qualatec.twschool.bean.mode_order.AddOnLineOrderParams;
import com.qualatec.twschool.bean.mode_order.AddOne2OneOrderParams;
import com.qualatec.twschool.bean.mode_order.AvailableDiscountParams;
import com.qualatec.twschool.bean.mode_order.ExchangeCodeParams;
import com.qualatec.twschool.bean.mode_order.Face2FaceOrderInfoParams;
import com.qualatec.twschool.bean.mode_order.MyCouponParams;
import com.qualatec.twschool.bean.mode_order.MyOrderParams;
import com.qualatec.twschool.bean.mode_order.OnLineOrderInfoParams;
import com.qualatec.twschool.bean.mode_order.OnLinePayOrderInfoParams;
import com.qualatec.twschool.bean.mode_order.OneToOneOrderInfoParams;
import com.qualatec.twschool.bean.mode_order.OrderOperationalParams;
import com.qualatec.twschool.bean.mode_order.PayOrderSignParams;
import com.qualatec.twschool.bean.mode_order.PayOrderWXSignParams;
import com.qualatec.twschool.bean.mode_play_video.AnswerCardStatisticsForQuickParams;
import com.qualatec.twschool.bean.mode_play_video.AnswerCardStatisticsParams;
import com.qualatec.twschool.bean.mode_play_video.ExchangeGiftParams;
import com.qualatec.twschool.bean.mode_play_video.GetFlowerParam;
import com.qualatec.twschool.bean.mode_play_video.GetNoticeParams;
import com.qualatec.twschool.bean.mode_play_video.GetRedPacketListParams;
import com.qualatec.twschool.bean.mode_play_video.GetRedPacketParams;
import com.qualatec.twschool.bean.mode_play_video.PlayVideoLogParams;
import com.qualatec.twschool.bean.mode_play_video.StudentGiftParams;
import com.qualatec.twschool.bean.mode_study_course.StudyCourseParams;
import com.qualatec.twschool.bean.mode_study_course.course_detail.CourseDetailOnlineParams;
import com.qualatec.twschool.bean.student_homework.HistoryCorrectParams;
import com.qualatec.twschool.bean.student_homework.HomeworkGoParams;
import com.qualatec.twschool.bean.student_homework.HomeworkListParams;
import com.qualatec.twschool.bean.student_homework.HomeworkPutBean;
import com.qualatec.twschool.bean.student_homework.HomeworkPutParams;
import com.qualatec.twschool.util.CommonUtil;
import com.qualatec.twschool.util.TLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 网络请求接口
 */
public class TwNetApi {

    /**
     * Log tag used only by the TLog calls in getGradeData, getPhoneSms, getSignClass,
     * getHomeWorkCorrect and getHomeWorkModification; getStudentMothClass logs through Android Log
     * under its own tag instead.
     */
    private static final String TAG = "TwNetApi";

    /**
     * 校验订单状态
     *
     * @param courseId 课程id
     * @param count    课程数量
     * @param userId   用户id
     */
    public static void getorderStatus(int courseId, int count, int userId, TextHttpCallback callback) {
        // The three ints go into OrderStatusParams.Params in the order they arrive, and the
        // wrapper's own toJson builds the body, so no key is computed in this method.
        OrderStatusParams orderStatusParams = new OrderStatusParams(new OrderStatusParams.Params(courseId, count, userId));
        RequestUtils.post("interface/tworder/checkorder", orderStatusParams.toJson(), callback);
    }


    /**
     * 获取在线课程支付信息
     *
     * @param courseId
     * @param userId
     * @param planId
     * @param callback
     */
    public static void getOnLinePayOrderInfo(String userId, String planId, String courseId, TextHttpCallback callback) {
        // The method takes (userId, planId, courseId) but Params takes (courseId, userId, planId);
        // the reordering happens here, so callers must follow the method's order. All three are
        // Strings, so a swapped argument compiles and sends the wrong id in the wrong field.
        OnLinePayOrderInfoParams onLinePayOrderInfoParams = new OnLinePayOrderInfoParams(new OnLinePayOrderInfoParams.Params(courseId, userId, planId));
        RequestUtils.post("interface/tworder/OnlineOrderInfo", onLinePayOrderInfoParams.toJson(), callback);
    }

    /**
     * 获取一对一，一对多订单详情
     *
     * @param courseId
     * @param userId
     * @param callback
     */
    public static void getPayOrderInfo(String userId, String courseId, TextHttpCallback callback) {
        // Reuses the online pay-info wrapper with planId set to null; only the endpoint differs
        // from getOnLinePayOrderInfo, so both requests share one body shape.
        OnLinePayOrderInfoParams onLinePayOrderInfoParams = new OnLinePayOrderInfoParams(new OnLinePayOrderInfoParams.Params(courseId, userId, null));
        RequestUtils.post("interface/tworder/OneToOneOrderInfoV2", onLinePayOrderInfoParams.toJson(), callback);
    }

    /**
     * 添加一对一课程/一对多课程订单
     *
     * @param userId
     * @param courseId
     * @param count
     * @param aId
     * @param date
     * @param hour
     * @param remark
     * @param callback
     */
    public static void addOne2OneOrder(String userId, String courseId, String aId, int count, String date, String hour, String remark, TextHttpCallback callback) {
        // Arguments are regrouped as userId, courseId, hour, aId, date, count, remark. Only count
        // is an int, so the compiler catches count in a wrong slot but not a swap among the String
        // slots hour, aId and date.
        AddOne2OneOrderParams addOne2OneOrderParams = new AddOne2OneOrderParams(new AddOne2OneOrderParams.Params(userId, courseId, hour, aId, date, count, remark));
        RequestUtils.post("interface/tworder/AddOneToOneOrder", addOne2OneOrderParams.toJson(), callback);
    }

    /**
     * 添加面授课程订单
     *
     * @param userId
     * @param courseId
     * @param remark
     * @param callback
     */
    public static void addFace2FaceOrder(int userId, int courseId, String remark, TextHttpCallback callback) {
        // Params takes userId, remark, courseId, which is not the method's order; remark is the
        // only String, so a swap with either int fails to compile.
        AddFace2FaceOrderParams addFace2FaceOrderParams = new AddFace2FaceOrderParams(new AddFace2FaceOrderParams.Params(userId, remark, courseId));
        RequestUtils.post("interface/tworder/AddFaceToClassOrder", addFace2FaceOrderParams.toJson(), callback);
    }

    /**
     * 添加一对一视频课订单
     *
     * @param userId
     * @param courseId
     * @param aId
     * @param mark
     * @param period
     * @param price
     * @param remark
     * @param callback
     */
    public static void addOnLineOrder(int userId, int courseId, int aId, String mark, String period, String price, String remark, TextHttpCallback callback) {
        // All seven values pass straight into Params in the method's own order. price and period
        // travel as Strings, so any number formatting is the caller's job.
        AddOnLineOrderParams addOnLineOrderParams = new AddOnLineOrderParams(new AddOnLineOrderParams.Params(userId, courseId, aId, mark, period, price, remark));
        RequestUtils.post("interface/tworder/AddOnlineOrder", addOnLineOrderParams.toJson(), callback);
    }

    /**
     * 一对一视频课程详情
     *
     * @param userId
     * @param courseId
     * @param callback
     */
    public static void getCourseDetailOnline(String url, int userId, int courseId, TextHttpCallback callback) {
        // The endpoint comes from the caller, so one body of user id and course id serves every
        // online course-detail path the callers choose.
        CourseDetailOnlineParams courseDetailOnlineParams = new CourseDetailOnlineParams(new CourseDetailOnlineParams.Params(userId, courseId));
        RequestUtils.post(url, courseDetailOnlineParams.toJson(), callback);
    }

    /**
     * 取消未支付订单
     *
     * @param userId
     * @param courseId
     * @param callback
     */
    public static void cancelOrder(int userId, int courseId, TextHttpCallback callback) {
        CancelOrderParams cancelOrderParams = new CancelOrderParams(new CancelOrderParams.Params(userId, courseId));
        RequestUtils.post("interface/tworder/ReCancelOrder", cancelOrderParams.toJson(), callback);
    }


    /**
     * Same body as cancelOrder, but posted to a caller-chosen path instead of the fixed
     * ReCancelOrder endpoint.
     */
    public static void getCancelOrder(String url, int userId, int courseId, TextHttpCallback callback) {
        // Built exactly as in cancelOrder, so both methods always send the same body shape for the
        // same ids.
        CancelOrderParams cancelOrderParams = new CancelOrderParams(new CancelOrderParams.Params(userId, courseId));
        RequestUtils.post(url, cancelOrderParams.toJson(), callback);
    }

    /**
     * 获取在线课程
     *
     * @param userId
     * @param courseId
     * @param callback
     */
    public static void getStudyCourseDetail(String url, int userId, int courseId, int courserStatus, int page, int pageSize, TextHttpCallback callback) {
        // Params takes courserStatus, page and pageSize before userId and courseId, the reverse of
        // the method's order; all five are ints, so a reordering mistake still compiles and sends
        // wrong values.
        StudyCourseParams studyCourseParams = new StudyCourseParams(new StudyCourseParams.Params(courserStatus, page, pageSize, userId, courseId));
        RequestUtils.post(url, studyCourseParams.toJson(), callback);
    }


    /**
     * 获取学生的作业
     *
     * @param url
     * @param dateType
     * @param planId
     * @param callback
     */
    public static void getStudentHomeworkList(String url, int dateType, int planId, TextHttpCallback callback) {
        // Only dateType and planId are sent; no user id is added here, and the endpoint comes from
        // the caller.
        HomeworkListParams homeworkListParams = new HomeworkListParams(new HomeworkListParams.Params(dateType, planId));
        RequestUtils.post(url, homeworkListParams.toJson(), callback);
    }

    /**
     * 获取学生历史作业批改
     *
     * @param userId
     * @param isCorrect
     * @param getCount
     * @param callback
     */
    public static void getStudentHomeworkHistroyCorrect(String url, int userId, int isCorrect, int getCount, TextHttpCallback callback) {
        // userId, isCorrect and getCount pass through in order to a caller-supplied path.
        HistoryCorrectParams historyCorrectParams = new HistoryCorrectParams(new HistoryCorrectParams.Params(userId, isCorrect, getCount));
        RequestUtils.post(url, historyCorrectParams.toJson(), callback);
    }

    /**
     * 学生去做作业检测请求
     *
     * @param taskId
     * @param callback
     */
    public static void getStudentHomeworkGoDetail(String url, int taskId, TextHttpCallback callback) {
        // The body carries only the task id; the caller picks which homework endpoint receives it.
        HomeworkGoParams homeworkGoParams = new HomeworkGoParams(new HomeworkGoParams.Params(taskId));
        RequestUtils.post(url, homeworkGoParams.toJson(), callback);
    }


    /**
     * 学生提交作业
     *
     * @param userId
     * @param planId
     * @param homeworkId
     * @param homeworkAnswers
     * @param callback
     */
    public static void getStudentHomeworkGoHomework(String url, int userId, int planId, int homeworkId, ArrayList<HomeworkPutBean> homeworkAnswers, TextHttpCallback callback) {
        // The answer list is turned into the body string by toJson during this call, so edits the
        // caller makes to the list after this method returns do not reach this request.
        HomeworkPutParams homeworkPutParams = new HomeworkPutParams(new HomeworkPutParams.Params(userId, planId, homeworkId, homeworkAnswers));
        RequestUtils.post(url, homeworkPutParams.toJson(), callback);
    }


    /**
     * 推荐课程
     *
     * @param userId
     * @param callback
     */
    public static void getInteractionLive(int userId, int courseId, int page, int pageSize, int orderType, String sort, int year, String week, TextHttpCallback callback) {
        // All eight filters pass into Params in the method's order; sort and week are Strings
        // while the rest are ints, and the path is fixed.
        InteractionLiveParam interactionLiveParam = new InteractionLiveParam(new InteractionLiveParam.Params(userId, courseId, page, pageSize, orderType, sort, year, week));
        RequestUtils.post("interface/qualatec/courselist", interactionLiveParam.toJson(), callback);
    }


    /**
     * 获取服务器的时间戳
     *
     * @param callback
     */
    public static void getServerTime(TextHttpCallback callback) {
        // Built with the no-arg constructor, so params and time hold whatever defaults
        // ServerTimeParams sets itself.
        ServerTimeParams serverTimeParams = new ServerTimeParams();
        // Plain Gson, HTML escaping left on; the key and the body both come from this one
        // instance, so the signed params text and the sent params text match.
        Gson gson = new Gson();
        // Only params is signed, not the whole wrapper. For example, if params serialize to
        // {"a":1} and time is 1500, the inner MD5 input is {"a":1}1500 followed by the fixed
        // suffix, and key is the MD5 of that first digest.
        serverTimeParams.key = CommonUtil.md5(CommonUtil.md5(gson.toJson(serverTimeParams.params) + serverTimeParams.time + "gn1002015"));
        // key has to be set before this line, because the whole wrapper, key and time included, is
        // serialized here as the body.
        RequestUtils.post("interface/config/getservertime", gson.toJson(serverTimeParams), callback);
    }

    /**
     * 不需要学分，礼物证书
     *
     * @param userId
     * @param giftId
     * @param callback
     */
    public static void useGift(int userId, int giftId, TextHttpCallback callback) {
        // The two-argument constructor is used, with no code value, which is what separates this
        // call from exchangeGift.
        ExchangeGiftParams exchangeGiftParams = new ExchangeGiftParams(new ExchangeGiftParams.Params(userId, giftId));
        RequestUtils.post("interface/point/giftUse", exchangeGiftParams.toJson(), callback);
    }

    /**
     * 使用学分兑换礼物证书
     *
     * @param userId
     * @param giftId
     * @param iganCode
     * @param callback
     */
    public static void exchangeGift(int userId, int giftId, int iganCode, TextHttpCallback callback) {
        // Same wrapper as useGift but built with the three-argument constructor, so iganCode is
        // added to the body.
        ExchangeGiftParams exchangeGiftParams = new ExchangeGiftParams(new ExchangeGiftParams.Params(userId, giftId, iganCode));
        RequestUtils.post("interface/point/pointConvertGift", exchangeGiftParams.toJson(), callback);
    }

    /**
     * 课堂笔记更新
     *
     * @param courseId
     * @param userId
     * @param note
     * @param courseRemainTime
     * @param callback
     */
    public static void updateNoteV2(String courseId, String userId, String note, String courseRemainTime, TextHttpCallback callback) {
        // All four values are Strings and go into Params in order; courseRemainTime is sent as the
        // caller formats it.
        UpdateNoteParams updateNoteParams = new UpdateNoteParams(new UpdateNoteParams.Params(courseId, userId, note, courseRemainTime));
        RequestUtils.post("interface/note/UpdateNote", updateNoteParams.toJson(), callback);
    }

    /**
     * 笔记列表
     *
     * @param keyword
     * @param userId
     * @param orderType
     * @param page
     * @param callback
     */
    public static void listSearchNote(String keyword, String userId, String orderType, String page, TextHttpCallback callback) {
        // page and orderType are sent as Strings, unlike most paged calls in this class, which
        // take int pages.
        NoteCenterParams noteCenterParams = new NoteCenterParams(new NoteCenterParams.Params(keyword, userId, orderType, page));
        RequestUtils.post("interface/note/GetDetailNoteList", noteCenterParams.toJson(), callback);
    }

    /**
     * 获取所有的课程
     *
     * @param middle_title
     * @param page
     * @param status
     * @param callback
     */
    public static void getCourseList(String middle_title, int page, int status, int publicStatus, String category, int popular, TextHttpCallback callback) {
        // The no-arg constructor is used and params is filled on the next line; params must be
        // assigned before the key line below, or the signed text would be the JSON of an unset
        // field.
        GetCourseListParam courseListParam = new GetCourseListParam();
        courseListParam.params = new GetCourseListParam.Params(middle_title, page, status, publicStatus, category, popular);
        // With HTML escaping disabled, characters such as <, >, &, = and ' in the title or
        // category stay literal in both the signed text and the body; the same Gson for both keeps
        // them equal.
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        // Signs params plus time plus the fixed suffix with a double MD5, as the other hand-signed
        // methods do.
        courseListParam.key = CommonUtil.md5(CommonUtil.md5(gson.toJson(courseListParam.params) + courseListParam.time + "gn1002015"));
        // Serializes the whole wrapper, including the key just set, to the discount-code
        // course-list path.
        RequestUtils.post("interface/discountcode/getCourseList", gson.toJson(courseListParam), callback);
    }

    /**
     * 获取分类
     *
     * @param middle_title 课程名字
     * @param categoryPid  父分类ID(获取所有分类时，此参数传 0)
     * @param status       课程状态
     * @param publicStatus 课程类型
     * @param callback
     */
    public static void getCates(String middle_title, int categoryPid, int status, int publicStatus, TextHttpCallback callback) {
        // Same build, sign and send order as getCourseList: construct, assign params, compute key,
        // then serialize the wrapper.
        GetCateParam getCateParam = new GetCateParam();
        getCateParam.params = new GetCateParam.Params(middle_title, categoryPid, status, publicStatus);
        // Escaping is off so a course name with special characters is signed and sent in the same
        // literal form.
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        // The key depends on the exact params JSON, so any change to GetCateParam.Params fields
        // changes what is signed.
        getCateParam.key = CommonUtil.md5(CommonUtil.md5(gson.toJson(getCateParam.params) + getCateParam.time + "gn1002015"));
        RequestUtils.post("interface/discountcode/getCates", gson.toJson(getCateParam), callback);
    }

    /**
     * 我的优惠券
     *
     * @param userId
     * @param countNum
     * @param ticketType
     * @param callback
     */
    public static void getMyCoupon(String userId, String countNum, int page, int pageSize, int ticketType, TextHttpCallback callback) {
        // page, pageSize and ticketType are ints while userId and countNum stay Strings; all pass
        // through in order.
        MyCouponParams myCouponParams = new MyCouponParams(new MyCouponParams.Params(userId, countNum, page, pageSize, ticketType));
        RequestUtils.post("interface/discountcode/DiscountCode", myCouponParams.toJson(), callback);
    }

    /**
     * 学分兑换获取学生的礼品
     */
    public static void showStudentGift(String userId, String stationId, TextHttpCallback callback) {
        // Sends the user id and station id as Strings to the student-gift endpoint.
        StudentGiftParams studentGiftParams = new StudentGiftParams(new StudentGiftParams.Params(userId, stationId));
        RequestUtils.post("interface/gift/getStudentGift", studentGiftParams.toJson(), callback);
    }

    /**
     * 兑换邀请码领取学分
     *
     * @param userId
     * @param countNum
     * @param callback
     */
    public static void exchangeCode(String userId, String countNum, TextHttpCallback callback) {
        // countNum holds the code being redeemed and travels as a String in the body.
        ExchangeCodeParams exchangeCodeParams = new ExchangeCodeParams(new ExchangeCodeParams.Params(userId, countNum));
        RequestUtils.post("interface/discountcode/ExchangeCode", exchangeCodeParams.toJson(), callback);
    }

    /**
     * 获取可用的优惠券
     *
     * @param userId
     * @param courseId
     * @param countPrice
     */
    public static void getAvailableDiscount(String userId, String courseId, String countPrice, TextHttpCallback callback) {
        // countPrice is a String, so the caller decides its decimal format before it is sent.
        AvailableDiscountParams availableDiscountParams = new AvailableDiscountParams(new AvailableDiscountParams.Params(userId, courseId, countPrice));
        RequestUtils.post("interface/discountcode/DiscountTicket", availableDiscountParams.toJson(), callback);
    }

    /**
     * 获取学校列表
     *
     * @param zoneId
     * @param callback
     */
    public static void getSchool(String zoneId, TextHttpCallback callback) {
        // Hand-signed like getCourseList, but with a plain Gson further down, so HTML characters
        // in zoneId would be escaped in both the signed and the sent text.
        SchoolParams schoolParams = new SchoolParams();
        schoolParams.params = new SchoolParams.Params(zoneId);
        Gson gson = new Gson();
        // Computed only after params is set on the line above; moving the two lines apart in the
        // other order would sign an empty params field.
        schoolParams.key = CommonUtil.md5(CommonUtil.md5(gson.toJson(schoolParams.params) + schoolParams.time + "gn1002015"));
        // The body is the full wrapper, key included, serialized by the same Gson used for
        // signing.
        RequestUtils.post("interface/user/GetScholl", gson.toJson(schoolParams), callback);
    }

    /**
     * 提交超级vip订单
     *
     * @param userId
     * @param courseId
     * @param price
     * @param discount
     * @param source
     * @param student_id
     * @param callback
     */
    public static void getMakeCourseOrder(String userId, String courseId, String price, String discount, String source, String student_id, TextHttpCallback callback) {
        // Six Strings pass in order into MakeVipOrderParams.Params; price and discount are sent as
        // text.
        MakeVipOrderParams makeVipOrderParams = new MakeVipOrderParams(new MakeVipOrderParams.Params(userId, courseId, price, discount, source, student_id));
        RequestUtils.post("interface/user/addOrderV2", makeVipOrderParams.toJson(), callback);
    }


    /**
     * 获取超级vip支付宝签名
     *
     * @param orderNo
     * @param pageType
     * @param orderType
     * @param price
     * @param studentId
     * @param callback
     */
    public static void getPayOrderSign(String orderNo, String pageType, String orderType, String price, String studentId, TextHttpCallback callback) {
        // orderNo is the number returned by an earlier order call; the five values go into Params
        // in the method's order.
        PayOrderSignParams payOrderSignParams = new PayOrderSignParams(new PayOrderSignParams.Params(orderNo, pageType, orderType, price, studentId));
        RequestUtils.post("interface/tworder/PayOrder", payOrderSignParams.toJson(), callback);
    }


    /**
     * 支付宝检查提交
     *
     * @param productId
     * @param productType
     * @param callback
     */
    public static void checkAliPay(String productId, String productType, TextHttpCallback callback) {
        // productId and productType pass as Strings in order.
        CheckAliPayParams checkAliPayParams = new CheckAliPayParams(new CheckAliPayParams.Params(productId, productType));
        RequestUtils.post("interface/user/checkAlipay", checkAliPayParams.toJson(), callback);
    }

    /**
     * Builds the signature request without a typed params-with-constructor wrapper, unlike its
     * neighbours.
     */
    public static void checkWXPay(String studentId, String pageType, String orderType, TextHttpCallback callback) {
        // The constructor takes pageType, studentId, orderType, not the method's studentId,
        // pageType, orderType; all are Strings, so a swap compiles silently.
        PayOrderWXSignParams payOrderWXSignParams = new PayOrderWXSignParams(pageType, studentId, orderType);
        // The generic BaseParamsYunke wrapper is filled by field assignment, and no key is
        // computed in this method; the body is whatever BaseParamsYunke.toJson produces.
        BaseParamsYunke<PayOrderWXSignParams> baseParamsYunke = new BaseParamsYunke<>();
        baseParamsYunke.params = payOrderWXSignParams;
        RequestUtils.post("interface/tworder/getwxsign", baseParamsYunke.toJson(), callback);
    }

    /**
     * 检查支付状态
     *
     * @param productId
     * @param callback
     */
    public static void checkOrder(String productId, TextHttpCallback callback) {
        // The single product id goes into CheckOrderParams and is posted to the payment-status
        // check path.
        CheckOrderParams checkOrderParams = new CheckOrderParams(new CheckOrderParams.Params(productId));
        RequestUtils.post("interface/user/checkorder", checkOrderParams.toJson(), callback);
    }

    /**
     * 优惠券检查是否能使用
     *
     * @param tradeNo
     * @param studentId
     * @param courseId
     * @param pid
     * @param callback
     */
    public static void useCouponCode(String tradeNo, String studentId, String courseId, String pid, TextHttpCallback callback) {
        // tradeNo, studentId, courseId and pid pass through in order.
        UseCouponCodeParams useCouponCodeParams = new UseCouponCodeParams(new UseCouponCodeParams.Params(tradeNo, studentId, courseId, pid));
        RequestUtils.post("interface/user/checkCode", useCouponCodeParams.toJson(), callback);
    }

    /**
     * 手机登录
     *
     * @param mobile
     * @param mobileCode
     */
    public static void smsLogin(String mobile, String mobileCode, TextHttpCallback callback) {
        // Sends the phone number with the code the user typed; obtaining that code is a separate
        // call.
        SmsLoginParams smsLoginParams = new SmsLoginParams(new SmsLoginParams.Params(mobile, mobileCode));
        RequestUtils.post("interface/login/smsLogin", smsLoginParams.toJson(), callback);
    }

    /**
     * 校验手机验证码
     *
     * @param mobile
     * @param verifyCode
     * @param callback
     */
    public static void checkVerify(String mobile, String verifyCode, TextHttpCallback callback) {
        // mobile and verifyCode pass straight into Params for the server-side check.
        CheckVerifyParams checkVerifyParams = new CheckVerifyParams(new CheckVerifyParams.Params(mobile, verifyCode));
        RequestUtils.post("interface/user/checkVerify", checkVerifyParams.toJson(), callback);
    }

    /**
     * 获取手机验证码
     *
     * @param mobile
     * @param userId
     * @param callback
     */
    public static void getVerificationCode(String mobile, String userId, TextHttpCallback callback) {
        // Both values are Strings; userId is sent alongside the number as given.
        GetVerificationCodeParams getVerificationCodeParams = new GetVerificationCodeParams(new GetVerificationCodeParams.Params(mobile, userId));
        RequestUtils.post("interface/user/getVerificationCode", getVerificationCodeParams.toJson(), callback);
    }

    /**
     * 注册
     *
     * @param name
     * @param email
     * @param userName
     * @param mobile
     * @param zoneId
     * @param callback
     */
    public static void register2(String name, String email, String userName, String mobile, String zoneId, TextHttpCallback callback) {
        // Delegates to the longer overload with a null code, so both overloads always send the
        // same Params shape.
        register2(name,email,userName,mobile,zoneId,null,callback);
    }

    /**
     * 注册
     *
     * @param name
     * @param email
     * @param userName
     * @param mobile
     * @param zoneId
     * @param code
     * @param callback
     */
    public static void register2(String name, String email, String userName, String mobile, String zoneId,String code, TextHttpCallback callback) {
        // code is the only value that may be null here, as the shorter overload passes it that
        // way.
        RegisterParams2 registerParams2 = new RegisterParams2(new RegisterParams2.Params(name, email, userName, mobile, zoneId, code));
        RequestUtils.post("interface/user/registerV2", registerParams2.toJson(), callback);
    }

    /**
     * 订单操作
     *
     * @param orderNo
     * @param Url
     * @param callback
     */
    public static void operationOrder(String orderNo, String Url, TextHttpCallback callback) {
        // The caller chooses Url, so one signed body carrying only the order number serves several
        // order actions.
        OrderOperationalParams operationalParams = new OrderOperationalParams();
        operationalParams.params = new OrderOperationalParams.Params(orderNo);
        // Plain Gson, as in getSchool, used for both the signed text and the body.
        Gson gson = new Gson();
        // The key covers only params, so the order number is what the signature protects; Url is
        // not part of it.
        operationalParams.key = CommonUtil.md5(CommonUtil.md5(gson.toJson(operationalParams.params) + operationalParams.time + "gn1002015"));
        // The wrapper, with its key, is posted to the caller's path.
        RequestUtils.post(Url, gson.toJson(operationalParams), callback);
    }

    /**
     * 我的订单
     *
     * @param studentId
     * @param orderType
     * @param orderKey
     * @param page
     * @param page_size
     * @param callback
     */
    public static void getMyOrders(int studentId, int orderType, String orderKey, int page, int page_size, TextHttpCallback callback) {
        // Hand-signed like operationOrder; params is assigned before the key is computed.
        MyOrderParams myOrderParams = new MyOrderParams();
        myOrderParams.params = new MyOrderParams.Params(studentId, orderType, orderKey, page, page_size);
        Gson gson = new Gson();
        // orderKey is a String inside params, so its characters are part of the signed text with
        // default Gson escaping.
        myOrderParams.key = CommonUtil.md5(CommonUtil.md5(gson.toJson(myOrderParams.params) + myOrderParams.time + "gn1002015"));
        // Posted to a fixed order-list path.
        RequestUtils.post("interface/twuser/orderlist", gson.toJson(myOrderParams), callback);
    }

    /**
     * 获取云课首页的所有内容
     *
     * @param callback
     */
    public static void getAppHomeYunke(TextHttpCallback callback) {
        // Reads the stored interest selection from AppContext under this key and passes whatever
        // it returns into HomeParams, so the home content depends on what earlier screens cached
        // there.
        String idSelect = AppContext.getInstance().getProperty("interest_selected_thrid_cache");
        RequestUtils.post("interface/main/homev2", new HomeParams(new HomeParams.Params(idSelect)).toJson(), callback);
    }

    /**
     * 获取老师名师笔记
     *
     * @param planId
     * @param callback
     */
    public static void getTeacherNoteList(String planId, TextHttpCallback callback) {
        // One-argument PlayerNoteParams constructor: only the plan id is sent.
        PlayerNoteParams playerNoteParams = new PlayerNoteParams(new PlayerNoteParams.Params(planId));
        RequestUtils.post("interface/video/GetTeacherPoint", playerNoteParams.toJson(), callback);
    }

    /**
     * 获取学生课堂笔记
     *
     * @param planId
     * @param studentId
     * @param callback
     */
    public static void getStudentNoteList(String planId, String studentId, TextHttpCallback callback) {
        // Two-argument constructor; PlayerNoteParams picks the overload by argument count alone,
        // since every argument is a String, so order planId then studentId must be kept.
        PlayerNoteParams playerNoteParams = new PlayerNoteParams(new PlayerNoteParams.Params(planId, studentId));
        RequestUtils.post("interface/note/NoteList", playerNoteParams.toJson(), callback);
    }

    /**
     * 添加课堂笔记
     *
     * @param studentId
     * @param planId
     * @param noteTxt
     * @param scheduleTime
     * @param callback
     */
    public static void addNote(String studentId, String planId, String noteTxt, String scheduleTime, TextHttpCallback callback) {
        // Four-argument constructor, ordered studentId, planId, noteTxt, scheduleTime; this
        // differs from the two-argument overload, where planId comes first.
        PlayerNoteParams playerNoteParams = new PlayerNoteParams(new PlayerNoteParams.Params(studentId, planId, noteTxt, scheduleTime));
        /**
         * 该操作多了一次加密操作
         */
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        // Escaping is disabled, so note text with characters such as < or & is signed and sent
        // literally; the double MD5 covers params and time.
        playerNoteParams.key = CommonUtil.md5(CommonUtil.md5(gson.toJson(playerNoteParams.params) + playerNoteParams.time + "gn1002015"));
        // The whole wrapper, key included, goes to the note-add path.
        RequestUtils.post("interface/note/noteAdd", gson.toJson(playerNoteParams), callback);
    }

    /**
     * 修改课堂笔记
     *
     * @param noteId
     * @param studentId
     * @param planId
     * @param noteTxt
     * @param scheduleTime
     * @param callback
     */
    public static void updateNote(String noteId, String studentId, String planId, String noteTxt, String scheduleTime, TextHttpCallback callback) {
        // Five-argument constructor with noteId first; being all Strings, the overloads are told
        // apart only by count.
        PlayerNoteParams playerNoteParams = new PlayerNoteParams(new PlayerNoteParams.Params(noteId, studentId, planId, noteTxt, scheduleTime));
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        // Signed over the same escaping-free params JSON that is sent on the next line.
        playerNoteParams.key = CommonUtil.md5(CommonUtil.md5(gson.toJson(playerNoteParams.params) + playerNoteParams.time + "gn1002015"));
        // Posted to updateNote, a different path from the one updateNoteV2 uses.
        RequestUtils.post("interface/note/updateNote", gson.toJson(playerNoteParams), callback);
    }

    /**
     * 删除课堂笔记
     *
     * @param noteId
     * @param studentId
     * @param planId
     * @param callback
     */
    public static void deleteNote(String noteId, String studentId, String planId, TextHttpCallback callback) {
        // Three-argument constructor, noteId, studentId, planId; not hand-signed, unlike add and
        // update.
        PlayerNoteParams playerNoteParams = new PlayerNoteParams(new PlayerNoteParams.Params(noteId, studentId, planId));
        RequestUtils.post("interface/note/DelNote", playerNoteParams.toJson(), callback);
    }

    /**
     * 加入课程
     *
     * @param studentId 用户id
     * @param courseId  课程id
     * @param callback
     */
    public static void joinCourse(String studentId, String courseId, TextHttpCallback callback) {
        // Student id and course id go to the enrolment path.
        JoinCourseParams params = new JoinCourseParams(new JoinCourseParams.Params(studentId, courseId));
        RequestUtils.post("interface/user/addReg", params.toJson(), callback);
    }

    /**
     * 播放页面单个节数信息
     *
     * @param planId
     * @param callback
     */
    public static void playPlanInfo(String planId, TextHttpCallback callback) {
        // Uses the two-argument post with no body; the plan id becomes part of the path itself.
        RequestUtils.post("player.plan.info/" + planId, callback);
    }

    /**
     * 上传播放视频的统计信息
     *
     * @param url
     * @param params
     * @param callback
     */
    public static void playLog(String url, PlayVideoLogParams params, TextHttpCallback callback) {
        // The caller builds the PlayVideoLogParams and picks url; this method only serializes and
        // posts it.
        RequestUtils.post(url, params.toJson(), callback);
    }

    /**
     * 上传用户头像
     *
     * @param userId
     * @param base64Str
     * @param callback
     */
    public static void saveUserHeadPortrait(String userId, String base64Str, TextHttpCallback callback) {
        // Hand-signed upload: the wrapper is created empty and filled field by field.
        UploadPicParams params = new UploadPicParams();
        params.params = new UploadPicParams.Params(userId, base64Str);
        // Escaping is off, so the = padding of the base64 text stays literal rather than being
        // written as a unicode escape, and the signed and sent text agree.
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        // The whole base64 image string is inside params, so it is part of the MD5 input.
        params.key = CommonUtil.md5(CommonUtil.md5(gson.toJson(params.params) + params.time + "gn1002015"));
        // Body is the full wrapper with key set.
        RequestUtils.post("interface/user/uploadpic", gson.toJson(params), callback);
    }

    /**
     * 获取学生的信息
     *
     * @param userId
     * @param callback
     */
    public static void getStudentInfo(int userId, TextHttpCallback callback) {
        // Hand-signed; userId is an int inside params.
        GetStudentInfoParams params = new GetStudentInfoParams();
        params.params = new GetStudentInfoParams.Params(userId);
        Gson gson = new Gson();
        // Plain Gson is enough to match here, as the same instance serializes the body below.
        params.key = CommonUtil.md5(CommonUtil.md5(gson.toJson(params.params) + params.time + "gn1002015"));
        RequestUtils.post("interface/user/GetInfo", gson.toJson(params), callback);
    }

    /**
     * 设置学生的信息
     *
     * @param params
     * @param callback
     */
    public static void setStudnetParams(SetStudnetParams.Params params, TextHttpCallback callback) {
        // The caller supplies a ready Params object, which is placed into a fresh wrapper without
        // being copied here.
        SetStudnetParams params1 = new SetStudnetParams();
        params1.params = params;
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        // The key covers the caller's params as serialized at this moment; the body line below
        // serializes them again with the same Gson.
        params1.key = CommonUtil.md5(CommonUtil.md5(gson.toJson(params1.params) + params1.time + "gn1002015"));
        RequestUtils.post("interface/user/SetUserInfo", gson.toJson(params1), callback);
    }

    /**
     * 修改地址数据接口调同
     *
     * @param addressId
     * @param receiver_name
     * @param mobile
     * @param province
     * @param city
     * @param zone
     * @param receiver_address
     * @param callback
     */
    public static void setUpdataAddressParams(String addressId, String receiver_name, String mobile, String province, String city, String zone, String receiver_address, TextHttpCallback callback) {
        // Seven-argument constructor with addressId first marks this as an update of an existing
        // address.
        SetAddressInfoParams params1 = new SetAddressInfoParams();
        params1.params = new SetAddressInfoParams.Params(addressId, receiver_name, mobile, province, city, zone, receiver_address);
        // Escaping is off so names and street text keep characters such as & and ' literal in both
        // signature and body.
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        // Key over params, time and the fixed suffix, set before the body is built.
        params1.key = CommonUtil.md5(CommonUtil.md5(gson.toJson(params1.params) + params1.time + "gn1002015"));
        RequestUtils.post("interface/user/updateAddress", gson.toJson(params1), callback);
    }

    /**
     * 新增地址接口调用
     *
     * @param receiver_name
     * @param mobile
     * @param province
     * @param city
     * @param zone
     * @param receiver_address
     * @param callback
     */
    public static void setAddAddressParams(String receiver_name, String mobile, String province, String city, String zone, String receiver_address, TextHttpCallback callback) {
        // Six-argument constructor, without addressId; that is the only difference in body shape
        // from the update call.
        SetAddressInfoParams params1 = new SetAddressInfoParams();
        params1.params = new SetAddressInfoParams.Params(receiver_name, mobile, province, city, zone, receiver_address);
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        // Same signing rule as the update method, over the six-field params.
        params1.key = CommonUtil.md5(CommonUtil.md5(gson.toJson(params1.params) + params1.time + "gn1002015"));
        RequestUtils.post("interface/user/addAddress", gson.toJson(params1), callback);
    }

    /**
     * 获取行政地区信息
     *
     * @param callback
     */
    public static void getAddressData(TextHttpCallback callback) {
        // Reuses the interest-classification wrapper with the fixed value "0" to ask for region
        // data.
        IterestClassifiParams params = new IterestClassifiParams(new IterestClassifiParams.Params("0"));
        RequestUtils.post("interface/config/getRegion", params.toJson(), callback);
    }

    /**
     * 获取IP地址以及地理位置信息
     *
     * @param callback
     */
    public static void getAddressInfo(TextHttpCallback callback) {
        // Same wrapper and same "0" as getAddressData; only the endpoint differs.
        IterestClassifiParams params = new IterestClassifiParams(new IterestClassifiParams.Params("0"));
        RequestUtils.post("interface/config/getipinfo", params.toJson(), callback);
    }

    /**
     * 获取教育兴趣分类
     *
     * @param callback
     */
    public static void getNewAllInterestClassification(TextHttpCallback callback) {
        // Sends the same request as getInterestClassification: same wrapper, same "0", same path.
        IterestClassifiParams params = new IterestClassifiParams(new IterestClassifiParams.Params("0"));
        RequestUtils.post("interface/config/interest", params.toJson(), callback);
    }

    /**
     * 获取我的任务
     *
     * @param callback
     */
    public static void getTaskInfo(TextHttpCallback callback) {
        // The no-arg Params constructor, so the body carries no task id.
        MyTaskParams params = new MyTaskParams(new MyTaskParams.Params());
        RequestUtils.post("interface/user/taskinfo", params.toJson(), callback);
    }

    /**
     * 搜索获取我的课程
     *
     * @param callback
     * @param page
     * @param keyword
     */
    public static void searchMyClass(TextHttpCallback callback, int page, String keyword) {
        // The method takes callback, page, keyword, while Params takes keyword, page; the types
        // differ, so a swap fails to compile.
        SearchMyClassParams params = new SearchMyClassParams(new SearchMyClassParams.Params(keyword, page));
        RequestUtils.post("interface/student/courselist", params.toJson(), callback);
    }


    /**
     * 获取任务奖励
     *
     * @param callback
     * @param taskId
     */
    public static void getTaskAward(TextHttpCallback callback, int taskId) {
        // The one-argument Params constructor adds taskId, which separates this from getTaskInfo.
        MyTaskParams params = new MyTaskParams(new MyTaskParams.Params(taskId));
        RequestUtils.post("interface/user/dotask", params.toJson(), callback);
    }

    /**
     * 获取教育兴趣分类
     *
     * @param callback
     */
    public static void getInterestClassification(TextHttpCallback callback) {
        // Identical to getNewAllInterestClassification.
        IterestClassifiParams params = new IterestClassifiParams(new IterestClassifiParams.Params("0"));
        RequestUtils.post("interface/config/interest", params.toJson(), callback);
    }

    /**
     * 校验token
     *
     * @param callback
     */
    public static void checkToken(TextHttpCallback callback) {
        // No-arg Params; the body is whatever CheckTokenParams.toJson builds from its defaults.
        CheckTokenParams params = new CheckTokenParams(new CheckTokenParams.Params());
        RequestUtils.post("interface/login/checkToken", params.toJson(), callback);
    }

    /**
     * 登录
     *
     * @param username
     * @param password
     */
    public static void login(String username, String password, TextHttpCallback callback) {
        // The third Params value is always the fixed text "yes".
        LoginParams params = new LoginParams(new LoginParams.Params(username, password, "yes"));
        RequestUtils.post("interface/login", params.toJson(), callback);
    }

    /**
     * 收件箱
     *
     * @param studentId
     * @param page
     * @param callback
     */
    public static void receiveMessage(String studentId, int page, TextHttpCallback callback) {
        // studentId is a String and page an int, passed in order.
        ReceiveMessageParams params = new ReceiveMessageParams(new ReceiveMessageParams.Params(studentId, page));
        RequestUtils.post("interface/message/getdialoglistV2", params.toJson(), callback);
    }

    /**
     * 获取老师评价
     *
     * @param planId
     * @param userId
     * @param callback
     */
    public static void getComment(int planId, int userId, TextHttpCallback callback) {
        // Hand-signed with plain Gson; planId and userId are ints in params.
        StudentCommentParams params = new StudentCommentParams();
        params.params = new StudentCommentParams.Params(planId, userId);
        Gson gson = new Gson();
        // Both the signed text and the body come from this one Gson, keeping them consistent.
        params.key = CommonUtil.md5(CommonUtil.md5(gson.toJson(params.params) + params.time + "gn1002015"));
        RequestUtils.post("interface/plan/GetComment", gson.toJson(params), callback);
    }

    /**
     * 我点赞的信息数据
     */
    public static void haveFlowerData(String student_id, String plan_id, String count, TextHttpCallback callback) {
        // Same wrapper and values as getFlowerData; only the endpoint differs.
        GetFlowerParam getFlowerParam = new GetFlowerParam();
        getFlowerParam.params = new GetFlowerParam.Params(student_id, plan_id, count);
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        // Key over the escaping-free params JSON and time, before the wrapper is serialized.
        getFlowerParam.key = CommonUtil.md5(CommonUtil.md5(gson.toJson(getFlowerParam.params) + getFlowerParam.time + "gn1002015"));
        RequestUtils.post("interface/gift/AddPlanFlower", gson.toJson(getFlowerParam), callback);
    }

    /**
     * 获取点赞的信息数据
     */
    public static void getFlowerData(String student_id, String plan_id, String count, TextHttpCallback callback) {
        // Identical build to haveFlowerData but posted to GetFlowers.
        GetFlowerParam getFlowerParam = new GetFlowerParam();
        getFlowerParam.params = new GetFlowerParam.Params(student_id, plan_id, count);
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        // Key computed the same way as in haveFlowerData.
        getFlowerParam.key = CommonUtil.md5(CommonUtil.md5(gson.toJson(getFlowerParam.params) + getFlowerParam.time + "gn1002015"));
        RequestUtils.post("interface/gift/GetFlowers", gson.toJson(getFlowerParam), callback);
    }

    /**
     * 个人中心未支付和已课完的订单
     * url: interface/student/centertop  type 1 未支付,2 已完课
     */
    public static void getMyTopInfo(int studentId, int type, TextHttpCallback callback) {
        // type travels as an int inside Params.
        UserTopParams params = new UserTopParams(new UserTopParams.Params(studentId, type));
        RequestUtils.post("interface/student/centertop", params.toJson(), callback);
    }

    /**
     * 个人中心列表
     */
    public static void getUserClassInfo(int studentId, int status, int page, TextHttpCallback callback) {
        // Posts to the same student course-list path as searchMyClass, but with UserCenterParams,
        // so the body shape differs between the two.
        UserCenterParams params = new UserCenterParams(new UserCenterParams.Params(studentId, status, page));
        RequestUtils.post("interface/student/courselist", params.toJson(), callback);
    }

    /**
     * 传 orderid 获取一对一订单详情
     */
    public static void getOne2OneOrderInfo(String orderId, String userId, String adviserId, String timeYMD, String timeHM, int total, TextHttpCallback callback) {
        // total moves to the front in Params, ahead of the five Strings taken in the method's
        // order.
        OneToOneOrderInfoParams params = new OneToOneOrderInfoParams(new OneToOneOrderInfoParams.Params(total, orderId, userId, adviserId, timeYMD, timeHM));
        RequestUtils.post("interface/tworder/OffLineVeriy", params.toJson(), callback);
    }


    /**
     * 获取面授的vip订单
     *
     * @param studentId
     * @param orderId
     * @param callback
     */
    public static void getFace2FaceOrderInfo(int studentId, int orderId, TextHttpCallback callback) {
        // Both ids are ints and pass in order.
        Face2FaceOrderInfoParams params = new Face2FaceOrderInfoParams(new Face2FaceOrderInfoParams.Params(studentId, orderId));
        RequestUtils.post("interface/tworder/OffLineClassVeriy", params.toJson(), callback);
    }

    /**
     * 获取在线课程订单详情
     *
     * @param studentId
     * @param userId
     * @param orderId
     * @param callback
     */
    public static void getOnLineOrderInfo(int studentId, int userId, int orderId, int status, TextHttpCallback callback) {
        // status is appended after the three ids as the fourth Params value.
        OnLineOrderInfoParams params = new OnLineOrderInfoParams(new OnLineOrderInfoParams.Params(studentId, userId, orderId, status));
        RequestUtils.post("interface/tworder/OnLineVeriy", params.toJson(), callback);
    }

    /**
     * 获取超级vip
     */
    public static void getVipOrder(int type, int orderId, int page, int studentId, TextHttpCallback callback) {
        // type, orderId, page, studentId pass through in the same order.
        VipOrderParams params = new VipOrderParams(new VipOrderParams.Params(type, orderId, page, studentId));
        RequestUtils.post("interface/user/orderInfo", params.toJson(), callback);
    }

    /**
     * 添加课程收藏
     *
     * @param courseId
     * @param callback
     */
    public static void getCourserStore(String courseId, TextHttpCallback callback) {
        // Add and cancel send the same CourserStoreParams body; the path alone decides add versus
        // delete.
        CourserStoreParams params = new CourserStoreParams(new CourserStoreParams.Params(courseId));
        RequestUtils.post("interface/org/addFav", params.toJson(), callback);
    }

    /**
     * 取消课程收藏
     *
     * @param courseId
     * @param callback
     */
    public static void getCancelCourserStore(String courseId, TextHttpCallback callback) {
        // Same body as getCourserStore, posted to delFav.
        CourserStoreParams params = new CourserStoreParams(new CourserStoreParams.Params(courseId));
        RequestUtils.post("interface/org/delFav", params.toJson(), callback);
    }

    /**
     * 获取我的收藏Params
     *
     * @param student_id
     * @param page
     * @param page_size
     * @param callback
     */
    public static void getMyStore(String student_id, int page, int page_size, TextHttpCallback callback) {
        // student_id is a String, page and page_size ints.
        MyStoreParams params = new MyStoreParams(new MyStoreParams.Params(student_id, page, page_size));
        RequestUtils.post("interface/org/myfav", params.toJson(), callback);
    }

    /**
     * 检测是否有新版本
     *
     * @param callback
     */
    public static void checkUpdate(TextHttpCallback callback) {
        // No-arg Params; the wrapper supplies its own body for the version check.
        UpdateVersionParams params = new UpdateVersionParams(new UpdateVersionParams.Params());
        RequestUtils.post("interface/version/qualatec", params.toJson(), callback);
    }

    /**
     * 获取最新消息数量
     *
     * @param callback
     */
    public static void getNewMsgNum(TextHttpCallback callback) {
        // No-arg Params; the message-count request carries no caller values.
        NewMessageNumParams params = new NewMessageNumParams(new NewMessageNumParams.Params());
        RequestUtils.post("interface/message/MessageListHistory", params.toJson(), callback);
    }

    /**
     * 获取我的月课程表
     *
     * @param callback
     */
    public static void getStudentMothClass(String startTime, String endTime, TextHttpCallback callback) {
        // Logs the requested range under the fixed tag devlog before the request is built.
        Log.d("devlog", "请求开始时间:" + startTime + "  " + endTime);
        // Both bounds are passed as Strings, so the caller decides their format.
        MothClassParams params = new MothClassParams(new MothClassParams.Params(startTime, endTime));
        RequestUtils.post("interface/twuser/mytable", params.toJson(), callback);
    }

    /**
     * 获取最近播放直播数据
     *
     * @param callback
     */
    public static void getRecentlyPlayTopData(TextHttpCallback callback) {
        // No-arg Params for the top section of recently played lives.
        RecentlyPlayParams params = new RecentlyPlayParams(new RecentlyPlayParams.Params());
        RequestUtils.post("interface/plan/latelyLiveTop", params.toJson(), callback);
    }

    /**
     * 获取最近播放直播课程
     *
     * @param callback
     */
    public static void getRecentlyPlayCateData(String userId, int page, int pageSize, TextHttpCallback callback) {
        // userId is a String while page and pageSize are ints.
        RecentlyPlayCateParams params = new RecentlyPlayCateParams(new RecentlyPlayCateParams.Params(userId, page, pageSize));
        RequestUtils.post("interface/plan/latelyLiveList", params.toJson(), callback);
    }

    /**
     * 发送消息
     *
     * @param fromId
     * @param toId
     * @param question
     * @param callback
     */
    public static void sendMessage(String fromId, String toId, String question, TextHttpCallback callback) {
        // fromId, toId and question pass in order.
        SendMessageParams params = new SendMessageParams(new SendMessageParams.Params(fromId, toId, question));
        RequestUtils.post("interface/message/addDialog", params.toJson(), callback);
    }

    /**
     * 查询是否绑定手机号
     *
     * @param params
     * @param callback
     */
    public static void querywhetherBinding(ThirdPartyLoginParams.Params params, TextHttpCallback callback) {
        // The caller's Params are placed into a fresh wrapper; the token field is overwritten
        // below.
        ThirdPartyLoginParams thirdPartyLoginParams = new ThirdPartyLoginParams();
        thirdPartyLoginParams.params = params;
        Gson gson = new Gson();
        // The params text is captured before token is set, so the token is never part of the
        // signed text.
        String message = gson.toJson(thirdPartyLoginParams.params);
        // The token is set to the literal text "(null)", which is serialized into the body on the
        // last line.
        thirdPartyLoginParams.token = "(null)";
        // Double MD5 over the captured params text, time and the fixed suffix.
        thirdPartyLoginParams.key = CommonUtil.md5(CommonUtil.md5(message + thirdPartyLoginParams.time + "gn1002015"));
        // The whole wrapper, with the replaced token and the key, is the body.
        RequestUtils.post("interface/user/partner", gson.toJson(thirdPartyLoginParams), callback);
    }

    /**
     * 绑定手机号
     *
     * @param params
     * @param callback
     */
    public static void bindPhoneNumber(BindPhoneNumber.Params params, TextHttpCallback callback) {
        // Same flow as querywhetherBinding with a different wrapper and path.
        BindPhoneNumber bindPhoneNumber = new BindPhoneNumber();
        bindPhoneNumber.params = params;
        Gson gson = new Gson();
        // Captured before the token change, so the signature covers params only.
        String message = gson.toJson(bindPhoneNumber.params);
        // The token is set to the literal text "(null)" before serialization.
        bindPhoneNumber.token = "(null)";
        // Key over the captured params text, time and suffix.
        bindPhoneNumber.key = CommonUtil.md5(CommonUtil.md5(message + bindPhoneNumber.time + "gn1002015"));
        // The full wrapper is posted to CheckIsBind.
        RequestUtils.post("interface/user/CheckIsBind", gson.toJson(bindPhoneNumber), callback);
    }

    /**
     * 绑定真实姓名
     *
     * @param studentId
     * @param studentName
     * @param IDnumber
     * @param email
     * @param callback
     */
    public static void bindRealName(String studentId, String studentName, String IDnumber, String email, TextHttpCallback callback) {
        // Hand-signed; the four values are Strings in params.
        BindRealNameParams bindRealNameParams = new BindRealNameParams();
        bindRealNameParams.params = new BindRealNameParams.Params(studentId, studentName, IDnumber, email);
        Gson gson = new Gson();
        // Plain Gson, so HTML characters in the name or email are escaped identically in signature
        // and body.
        bindRealNameParams.key = CommonUtil.md5(CommonUtil.md5(gson.toJson(bindRealNameParams.params) + bindRealNameParams.time + "gn1002015"));
        // Posted only after key is set.
        RequestUtils.post("interface/user/UpdateUserRealName", gson.toJson(bindRealNameParams), callback);
    }

    /**
     * 签到
     *
     * @param callback
     */
    public static void signIn(TextHttpCallback callback) {
        // No-arg Params; sign-in sends no caller values.
        SignInParams signInParams = new SignInParams(new SignInParams.Params());
        RequestUtils.post("interface/user/Sign", signInParams.toJson(), callback);
    }

    /**
     * 获取公告栏
     *
     * @param studentId
     * @param callback
     */
    public static void getNotice(String studentId, TextHttpCallback callback) {
        // Only studentId goes into the body.
        GetNoticeParams getNoticeParams = new GetNoticeParams(new GetNoticeParams.Params(studentId));
        RequestUtils.post("interface/announcement/GetAnnouncement", getNoticeParams.toJson(), callback);
    }

    /**
     * 首页数据
     */
    public static void getHomePageHeadData(String limitCourseSubjectID, TextHttpCallback callback) {
        // The single subject id goes into HomepageHeadParams.
        HomepageHeadParams homepageHeadParams = new HomepageHeadParams(new HomepageHeadParams.Params(limitCourseSubjectID));
        RequestUtils.post("interface/twindex/home2", homepageHeadParams.toJson(), callback);
    }

    /**
     * 获取附件地址
     */
    public static void getTwMapList(TextHttpCallback callback) {
        // No-arg Params for the address list.
        AdressParams adressParams = new AdressParams((new AdressParams.Params()));
        RequestUtils.post("interface/config/twmaplist", adressParams.toJson(), callback);
    }

    /**
     * 获取学校座位信息
     *
     * @param schoolId 学校id
     */
    public static void getSchoolSeatInfo(String schoolId,TextHttpCallback callback) {
        // Reuses Face2FaceCourseDetailParams, putting schoolId in the slot that
        // getFace2FaceCourseDetail fills with courseId.
        Face2FaceCourseDetailParams face2FaceCourseDetailParams = new Face2FaceCourseDetailParams(new Face2FaceCourseDetailParams.Params(schoolId));
        RequestUtils.post("interface/twcourse/getseat", face2FaceCourseDetailParams.toJson(), callback);

    }

    /**
     * 面授课详情
     *
     * @param courseId
     * @param callback
     */
    public static void getFace2FaceCourseDetail(String courseId, TextHttpCallback callback) {
        // courseId fills the same slot that getSchoolSeatInfo uses for schoolId.
        Face2FaceCourseDetailParams face2FaceCourseDetailParams = new Face2FaceCourseDetailParams(new Face2FaceCourseDetailParams.Params(courseId));
        RequestUtils.post("interface/twcourse/offlinedetail", face2FaceCourseDetailParams.toJson(), callback);
    }

    /**
     * 一对一课程详情
     *
     * @param courseId
     * @param callback
     */
    public static void getOne2OneCourseDetail(String courseId,String teacherId, TextHttpCallback callback) {
        // courseId and teacherId go into Params in order.
        One2OneCourseDetailParams one2OneCourseDetailParams = new One2OneCourseDetailParams(new One2OneCourseDetailParams.Params(courseId,teacherId));
        RequestUtils.post("interface/twcourse/onetoonedetail", one2OneCourseDetailParams.toJson(), callback);
    }

    /**
     * 学习报告
     */
    public static void getStudyReportList(int student_id, TextHttpCallback callback) {
        // student_id is an int here, unlike most String ids in this class.
        StudyReportParams studyReportParams = new StudyReportParams(new StudyReportParams.Params(student_id));
        RequestUtils.post("interface/student/statlist", studyReportParams.toJson(), callback);
    }

    /**
     * 获取分班列表
     */
    public static void getClassGroupList(String courseId, TextHttpCallback callback) {
        // Only courseId is sent.
        ClassGroupListParams classGroupListParams = new ClassGroupListParams(new ClassGroupListParams.Params(courseId));
        RequestUtils.post("interface/twcourse/classgrouplist", classGroupListParams.toJson(), callback);
    }

    /**
     * 校验顾问
     */
    public static void checkCounselor(String counselorId, TextHttpCallback callback) {
        // Only counselorId is sent to the counselor check path.
        CounselorParams counselorParams = new CounselorParams(new CounselorParams.Params(counselorId));
        RequestUtils.post("interface/tworder/checkcounselor", counselorParams.toJson(), callback);
    }

    //首页课程列表
    public static void getCourseListData(String title, String schoolID,String gradeID,String cityID,String sort,int page,int pageSize,String lessonId,TextHttpCallback callback) {
        // Eight filters pass in order; page and pageSize are ints and the rest Strings, so String
        // swaps compile silently.
        HomepageCourseListParams courseSearchListParams = new HomepageCourseListParams(new HomepageCourseListParams.Params(title,schoolID,gradeID,cityID,sort,page,pageSize,lessonId));
        RequestUtils.post("interface/twindex/courselist", courseSearchListParams.toJson(), callback);
    }


    //各种科目列表
    public static void getHomepageTeacherSubjectParams(String subjectId,TextHttpCallback callback) {
        // subjectId is the only value, posted to the teacher-subject path.
        HomepageTeacherSubjectParams homepageTeacherSubjectParams = new HomepageTeacherSubjectParams(new HomepageTeacherSubjectParams.Params(subjectId));
        RequestUtils.post("interface/config/getteachersubject", homepageTeacherSubjectParams.toJson(), callback);
    }

    //各种科目列表
    public static void getHomepageCourseSubjectParams(String subjectId,TextHttpCallback callback) {
        // Same single-id shape as the teacher variant, posted to the course-subject path.
        HomepageCourseSubjectParams homepageCourseSubjectParams = new HomepageCourseSubjectParams(new HomepageCourseSubjectParams.Params(subjectId));
        RequestUtils.post("interface/config/getcoursesubject", homepageCourseSubjectParams.toJson(), callback);
    }

    //首页教师列表
    public static void getHomepageTeacherList(String schoolId,int page,int pageSize,int orderType,TextHttpCallback callback) {
        // schoolId is a String and the three paging and sort values are ints.
        HomepageTeacherListParams homepageTeacherListParams = new HomepageTeacherListParams(new HomepageTeacherListParams.Params(schoolId,page,pageSize,orderType));
        RequestUtils.post("interface/teacher/famouslistv2", homepageTeacherListParams.toJson(), callback);
    }

    /**
     * 拆红包
     *
     * @param userId
     * @param packetId
     * @param callback
     */
    public static void getRedPacket(String userId, String packetId, TextHttpCallback callback) {
        // userId and packetId pass in order.
        GetRedPacketParams getRedPacketParams = new GetRedPacketParams(new GetRedPacketParams.Params(userId, packetId));
        RequestUtils.post("interface/redPacket/userReceiveRedPacket", getRedPacketParams.toJson(), callback);
    }

    /**
     * 获取红包数据
     *
     * @param userId
     * @param callback
     */
    public static void getRedPacketList(String userId, TextHttpCallback callback) {
        // Only userId is sent.
        GetRedPacketListParams getRedPacketListParams = new GetRedPacketListParams(new GetRedPacketListParams.Params(userId));
        RequestUtils.post("interface/redPacket/packetList", getRedPacketListParams.toJson(), callback);
    }

    /**
     * 提交答题卡答案
     *
     * @param userId
     * @param checkStatus
     * @param callback
     */
    public static void sendAnswerCardStatistics(String userId, List<String> checkStatus, TextHttpCallback callback) {
        // The whole list of statuses is serialized into the body during this call.
        AnswerCardStatisticsParams answerCardStatisticsParams = new AnswerCardStatisticsParams(new AnswerCardStatisticsParams.Params(userId, checkStatus));
        RequestUtils.post("interface/question/studentAnswer", answerCardStatisticsParams.toJson(), callback);
    }

    /**
     * Three Strings go in order to the phrase-log path.
     */
    public static void sendAnswerCardStatisticsForQuick(String userId, String planId, String phraseId, TextHttpCallback callback) {
        AnswerCardStatisticsForQuickParams answerCardStatisticsForQuickParams = new AnswerCardStatisticsForQuickParams(new AnswerCardStatisticsForQuickParams.Params(userId, planId, phraseId));
        RequestUtils.post("interface/plan/phraselog", answerCardStatisticsForQuickParams.toJson(), callback);
    }

    /**
     * 预约加入课程
     *
     * @param studentId
     * @param planId
     * @param callback
     */
    public static void addSubscribe(int studentId, int planId, TextHttpCallback callback) {
        // Both ids are ints, in order.
        AddSubscribeParams addSubscribeParams = new AddSubscribeParams(new AddSubscribeParams.Params(studentId, planId));
        RequestUtils.post("interface/plan/appointPlan", addSubscribeParams.toJson(), callback);
    }

    /**
     * 获取年级列表
     *
     * @param callback
     */
    public static void getGrade(TextHttpCallback callback) {
        // Same no-arg Params as getGradeData, but posted to interface/user/getgrades.
        GetGradeListParams getGradeListParams = new GetGradeListParams(new GetGradeListParams.Params());
        RequestUtils.post("interface/user/getgrades", getGradeListParams.toJson(), callback);
    }

    /**
     * Same body as getGrade, posted to the config grade list and logged afterwards.
     */
    public static void getGradeData(TextHttpCallback callback) {
        GetGradeListParams getGradeListParams = new GetGradeListParams(new GetGradeListParams.Params());
        RequestUtils.post("interface/config/twgradelist", getGradeListParams.toJson(), callback);
        // Logs the serialized params under TAG after the request has been handed to
        // RequestUtils.post.
        TLog.log(TAG, "params : " + getGradeListParams.toJson());
    }

    /**
     * Sends the phone number with an int type.
     */
    public static void getPhoneSms(String phoneNumber, int type, TextHttpCallback callback) {
        // Params takes type first, then phoneNumber, the reverse of the method's order; the types
        // differ, so a swap fails to compile.
        GetPhoneSmsParams getPhoneSmsParams = new GetPhoneSmsParams(new GetPhoneSmsParams.Params(type, phoneNumber));
        RequestUtils.post("interface/twuser/sendcode", getPhoneSmsParams.toJson(), callback);
        // Logs the same params after the post call.
        TLog.log(TAG, "params : " + getPhoneSmsParams.toJson());
    }

    /**
     * Changes the bound phone using a previously sent code.
     */
    public static void bindPhoneSms(String studentId, String smsCode, String phone, int codeType, TextHttpCallback callback) {
        // Params order is codeType, studentId, phone, smsCode; three Strings move places here, so
        // a swap among them still compiles.
        BindPhoneParams bindPhoneParams = new BindPhoneParams(new BindPhoneParams.Params(codeType, studentId, phone, smsCode));
        RequestUtils.post("interface/twuser/changemobile", bindPhoneParams.toJson(), callback);
    }

    /**
     * Four ints pass in order to the signed-class list path.
     */
    public static void getSignClass(int pageType, int studentId, int page, int pageSize, TextHttpCallback callback) {
        SignClassParams signClassParams = new SignClassParams(new SignClassParams.Params(pageType, studentId, page, pageSize));
        RequestUtils.post("interface/twuser/courselist", signClassParams.toJson(), callback);
        // Logs the params after the post call.
        TLog.log(TAG, "params : " + signClassParams.toJson());
    }

    /**
     * userId, isCorrect, type and lastNum pass in order.
     */
    public static void getHomeWorkCorrect(int userId, int isCorrect, int type, int lastNum, TextHttpCallback callback) {
        HomeWorkCorrectParams homeWorkCorrectParams = new HomeWorkCorrectParams(new HomeWorkCorrectParams.Params(userId, isCorrect, type, lastNum));
        RequestUtils.post("interface/twStudentHomework/CorrectAjax", homeWorkCorrectParams.toJson(), callback);
        // Logs the params after the post call.
        TLog.log(TAG, "params : " + homeWorkCorrectParams.toJson());
    }

    /**
     * No-arg Params for the splash content.
     */
    public static void getUpdateSplash(TextHttpCallback callback) {
        StartSplashParams startSplashParams = new StartSplashParams(new StartSplashParams.Params());
        RequestUtils.post("interface/twindex/peacocks", startSplashParams.toJson(), callback);
    }

    /**
     * Uses UserCommonParams with no-arg Params for the filter conditions.
     */
    public static void getFilterListData(TextHttpCallback callback) {
        UserCommonParams courseCommonParams = new UserCommonParams(new UserCommonParams.Params());
        RequestUtils.post("interface/twindex/getScreeningCondition", courseCommonParams.toJson(), callback);
    }

    /**
     * Only studentId and the item id are sent.
     */
    public static void getHomeWorkModification(int studentId, int id, TextHttpCallback callback) {
        HomeWorkModificationParams homeWorkModificationParams = new HomeWorkModificationParams(new HomeWorkModificationParams.Params(studentId, id));
        RequestUtils.post("interface/twStudentHomework/BeMarkHomework", homeWorkModificationParams.toJson(), callback);
        // Logs the params after the post call.
        TLog.log(TAG, "params : " + homeWorkModificationParams.toJson());
    }
}
