/*
 * Holds static launchers that move the app between screens. Each one builds an explicit Intent for
 * one target Activity, puts its arguments in as extras under fixed string keys that the target
 * must read back, and starts it. Methods that expect an answer use startActivityForResult with
 * either a fixed request code or one the caller gives, so the result returns to the calling
 * Activity's onActivityResult under that code. Overloads fill in defaults and hand off to a fuller
 * form. The class holds no state of its own. A few methods do more than launch: they cap selected
 * photos at ten, drop double taps, or clear the cache on a worker thread and report back through a
 * Handler.
 */
package com.qualatec.twschool.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.qualatec.twschool.AppContext;
import com.qualatec.twschool.R;
import com.qualatec.twschool.bean.Address;
import com.qualatec.twschool.bean.ClassGroupListResult;
import com.qualatec.twschool.bean.mode_note.PlayerNoteListResult;
import com.qualatec.twschool.ui.AboutActivity;
import com.qualatec.twschool.ui.AgreementActivity;
import com.qualatec.twschool.ui.BindPhoneActivity;
import com.qualatec.twschool.ui.BrowserActivity;
import com.qualatec.twschool.ui.ChangePhoneActivity;
import com.qualatec.twschool.ui.ChoiceAreaActivity;
import com.qualatec.twschool.ui.ChoiceGradeActivity;
import com.qualatec.twschool.ui.CommonWebViewActivity;
import com.qualatec.twschool.ui.ExpIntroduceActivity;
import com.qualatec.twschool.ui.FilterActivity;
import com.qualatec.twschool.ui.ImagePreviewActivity;
import com.qualatec.twschool.ui.MainActivity;
import com.qualatec.twschool.ui.MessageListActivity;
import com.qualatec.twschool.ui.MineInfoActivity;
import com.qualatec.twschool.ui.MyTaskActivity;
import com.qualatec.twschool.ui.NoteEditActivity;
import com.qualatec.twschool.ui.NoteTipCenterActivity;
import com.qualatec.twschool.ui.ReceiveInfoActivity;
import com.qualatec.twschool.ui.SettingActivity;
import com.qualatec.twschool.ui.SettingNicknameActivity;
import com.qualatec.twschool.ui.SignClassActivity;
import com.qualatec.twschool.ui.StudyReportActivity;
import com.qualatec.twschool.ui.UserInfoActivity;
import com.qualatec.twschool.ui.individuality.IndividualityActivity;
import com.qualatec.twschool.ui.mode_course_detail.ConsultorListActivity;
import com.qualatec.twschool.ui.mode_course_detail.CourseDetailFace2FaceActivity;
import com.qualatec.twschool.ui.mode_course_detail.CourseDetailOne2OneActivity;
import com.qualatec.twschool.ui.mode_course_detail.CourseDetailOnlineActivity;
import com.qualatec.twschool.ui.mode_course_detail.SchoolMapActivity;
import com.qualatec.twschool.ui.mode_course_detail.SchoolSeatActivity;
import com.qualatec.twschool.ui.mode_course_detail.SchoolSelectActivity;
import com.qualatec.twschool.ui.mode_login_register.LoginActivity;
import com.qualatec.twschool.ui.mode_login_register.RegisterActivity;
import com.qualatec.twschool.ui.mode_login_register.RetrievePwdActivity;
import com.qualatec.twschool.ui.mode_login_register.SettingPassWordActivity;
import com.qualatec.twschool.ui.mode_note.PlayerNoteActivity;
import com.qualatec.twschool.ui.mode_note.PlayerNoteEditActivity;
import com.qualatec.twschool.ui.mode_order.BuildOrderActivity;
import com.qualatec.twschool.ui.mode_order.CouponCenterActivity;
import com.qualatec.twschool.ui.mode_order.MyOrderActivity;
import com.qualatec.twschool.ui.mode_order.OnLinePayOrderActivity;
import com.qualatec.twschool.ui.mode_order.PayOrderActivity;
import com.qualatec.twschool.ui.mode_personal.EditNicknameActivity;
import com.qualatec.twschool.ui.mode_personal.EditRealNameActivity;
import com.qualatec.twschool.ui.mode_play_video.PlayVideoFrameActivity;
import com.qualatec.twschool.ui.student_homework.GoHomeworkActivity;
import com.qualatec.twschool.ui.student_homework.HistroyCorrectActivity;
import com.qualatec.twschool.ui.student_homework.StudentHomeworkListActivity;
import com.qualatec.twschool.ui.study_cousre_detail.StudyCourseFaceActivity;
import com.qualatec.twschool.ui.study_cousre_detail.StudyCourseOneByOneActivity;
import com.qualatec.twschool.ui.study_cousre_detail.StudyCourseOnlineActivity;
import com.qualatec.twschool.ui.study_cousre_detail.StudyCourseTwoTeacherActivity;
import com.qualatec.twschool.ui.study_homework_display.correct.HomeworkCorrectActivity;
import com.qualatec.twschool.ui.study_homework_display.modification.ModificationActivity;

import java.util.ArrayList;
import java.util.List;

import mvp.zbqlibrary.PhotoSelectActivity;

/**
 * 处理界面之间的跳转
 */
public class UIHelper {
    /**
     * Shorthand that passes no course id, no coupon id and request code -1. Android treats a
     * negative request code like a plain start, so no result reaches onActivityResult and the
     * coupon screen opens only for browsing.
     */
    public static void goToMyCouponActivity(Activity mContext) {
        goToMyCouponActivity(mContext,null,null,-1);
    }
    /**
     * 显示作业批改列表界面
     * @param mContext
     */
    public static void goHistoryCorrectActivity(Activity mContext, int homeworkId, int homeworkQuestionId, int fkHomeworkStudentId){
        // Opens the correction history for one student's answer to one question. The three ids
        // travel as int extras, so the receiver must read them with getIntExtra or it gets its own
        // default.
        Intent intent = new Intent(mContext, HistroyCorrectActivity.class);
        intent.putExtra("homework_id", homeworkId);
        intent.putExtra("homework_question_id", homeworkQuestionId);
        intent.putExtra("fkHomeworkStudent_id", fkHomeworkStudentId);
        mContext.startActivity(intent);
    }
    /**
     * 去我的优惠券中心(需要知道requestCode的值，以便确保可以拿到回调)
     * @param mContext
     * @param courseId
     * @param requestCode
     */
    public static void goToMyCouponActivity(Activity mContext, String courseId, String couponId,int requestCode) {
        // Both ids may be null, as the shorthand above sends, and a null String extra is stored as
        // null. The caller's requestCode is passed through unchanged, so only a value of 0 or more
        // brings the chosen coupon back to the caller.
        Intent intent = new Intent(mContext,CouponCenterActivity.class);
        intent.putExtra("coupon_course_id_key", courseId);
        intent.putExtra("coupon_id_key", couponId);
        mContext.startActivityForResult(intent,requestCode);
    }

    /**
     * 去使用优惠券
     * @param mContext
     * @param couponCourseId 课程id
     * @param seletedCouponId 选择的优惠券id
     * @param requestCode 请求码
     */
    public static void goToUseCouponActivity(Activity mContext, String couponCourseId, String seletedCouponId, @Nullable String groupId, int requestCode){
        // Same target and keys as goToMyCouponActivity plus key_group_id. When groupId is null the
        // key is still present, holding a null value.
        Intent intent = new Intent(mContext,CouponCenterActivity.class);
        intent.putExtra("coupon_course_id_key", couponCourseId);
        intent.putExtra("key_group_id", groupId);
        intent.putExtra("coupon_id_key", seletedCouponId);
        mContext.startActivityForResult(intent,requestCode);
    }
    /**
     * 显示学校座位安排界面
     */
    public static void showSchoolSeat(Activity mContext,boolean isEdit,int courseId){
        // Defaults the request code to 100, so a caller using this form must match 100 in
        // onActivityResult to see the seat result.
        showSchoolSeat(mContext,isEdit,courseId,100);
    }

    /**
     * 显示学校座位安排界面
     */
    public static void showSchoolSeat(Activity mContext, boolean isEdit, int courseId,int requestCode){
        // isEdit is passed as a boolean extra next to the int course id, and the caller's
        // requestCode goes straight through.
        Intent intent = new Intent(mContext,SchoolSeatActivity.class);
        intent.putExtra("course_id",courseId);
        intent.putExtra("is_edit",isEdit);
        mContext.startActivityForResult(intent,requestCode);
    }

    /**
     * 显示学校地图
     */
    public static void showSchoolMap(Activity mContext, String schoolName) {
        // Only the school name is passed, and it is a plain start, so nothing returns to the
        // caller.
        Intent intent = new Intent(mContext,SchoolMapActivity.class);
        intent.putExtra("school_name",schoolName);
        mContext.startActivity(intent);
    }

    /**
     * 展示go作业
     * @param activity
     * @param homeworkId
     * @param fkHomeworkStudentId
     */
    public static void showGoHomework(Activity activity, String homeworkId, String fkHomeworkStudentId) {
        // Both ids are String extras here, while goHistoryCorrectActivity sends the same keys
        // homework_id and fkHomeworkStudent_id as ints. Each receiving screen must read the type
        // that its own sender uses.
        Intent intent = new Intent(activity,GoHomeworkActivity.class);
        intent.putExtra("homework_id",homeworkId);
        intent.putExtra("fkHomeworkStudent_id",fkHomeworkStudentId);
        activity.startActivity(intent);
    }

    /**
     * 去在线双师课程详情
     * @param context
     * @param courseId
     * @param type
     */
    public static void goToOnlieDoubleCourseDetail(Context context, int courseId, int type) {
        // Adds course_type to what showCourseDetailOnline sends. Both open the same screen, so
        // that screen gets course_type only from this path.
        Intent intent = new Intent(context,CourseDetailOnlineActivity.class);
        intent.putExtra("course_id",courseId);
        intent.putExtra("course_type",type);
        context.startActivity(intent);
    }

    /**
     * 显示在线课程详情
     * @param context
     * @param courseId
     */
    public static void showCourseDetailOnline(Context context, int courseId) {
        // No course_type extra is set here, so the receiver sees whatever default it passes to
        // getIntExtra.
        Intent intent = new Intent(context,CourseDetailOnlineActivity.class);
        intent.putExtra("course_id",courseId);
        context.startActivity(intent);
    }

    /**
     * 显示面对面课程详情
     */
    public static void showStudyCourseFace(Context context, int courseId, int classId) {
        // The class id goes under class_id_key, the key the other study-course launchers below
        // also use.
        Intent intent = new Intent(context,StudyCourseFaceActivity.class);
        intent.putExtra("course_id",courseId);
        intent.putExtra("class_id_key",classId);
        context.startActivity(intent);
    }
    /**
     * 显示在线课程详情
     */
    public static void showStudyCourseOnlineDouble(Context context, int courseId, int classId,int type) {
        // Same as showStudyCourseOnline but with course_type added as an int.
        Intent intent = new Intent(context,StudyCourseOnlineActivity.class);
        intent.putExtra("course_id",courseId);
        intent.putExtra("class_id_key",classId);
        intent.putExtra("course_type", type);
        context.startActivity(intent);
    }

    /**
     * 显示在线课程详情
     */
    public static void showStudyCourseOnline(Context context, int courseId, int classId) {
        Intent intent = new Intent(context,StudyCourseOnlineActivity.class);
        intent.putExtra("course_id",courseId);
        intent.putExtra("class_id_key",classId);
        context.startActivity(intent);
    }

    /**
     * 双师课程
     * @param context
     * @param courseId
     * @param classId
     */
    public static void showStudyCourseDoubleTeacher(Context context, int courseId, int classId) {
        // Same two extras as the other study-course launchers; only the target screen differs.
        Intent intent = new Intent(context,StudyCourseTwoTeacherActivity.class);
        intent.putExtra("course_id",courseId);
        intent.putExtra("class_id_key",classId);
        context.startActivity(intent);
    }

    /**
     * 1对1 课程详情
     * @param context
     * @param courseId
     * @param classId
     */
    public static void showStudyCourseOneByOne(Context context, int courseId, int classId) {
        Intent intent = new Intent(context,StudyCourseOneByOneActivity.class);
        intent.putExtra("course_id",courseId);
        intent.putExtra("class_id_key",classId);
        context.startActivity(intent);
    }


    /**
     * 显示课程顾问列表
     */
    public static void showConsultorListActivity(Context content) {
        // FLAG_ACTIVITY_NEW_TASK is set because startActivity from a Context that is not an
        // Activity, such as the application context, requires it.
        Intent intent = new Intent(content,ConsultorListActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        content.startActivity(intent);
    }

    /**
     * 显示学校选择界面
     */
    public static void showSchoolSelectForResult(Activity mContext, int requesCode) {
        // No extras are sent. The picked school comes back only through the caller's
        // onActivityResult under requesCode.
        Intent intent = new Intent(mContext,SchoolSelectActivity.class);
        mContext.startActivityForResult(intent,requesCode);
    }

    /**
     * 进入1对1课程详情页
     * @param activity
     */
    public static void showCourseDetailOne2One(Activity activity) {
        // Starts with no extras, so the detail screen gets no course id from this path.
        Intent intent = new Intent(activity,CourseDetailOne2OneActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 进入面对面课程详情
     *
     * @param activity
     * @param courseId
     */
    public static void showCourseDetailFace2Face(Activity activity, String courseId) {
        // courseId is a String here, unlike the int course_id sent by the online-detail launchers,
        // so this receiver must read it with getStringExtra.
        Intent intent = new Intent(activity, CourseDetailFace2FaceActivity.class);
        intent.putExtra("course_id", courseId);
        activity.startActivity(intent);
    }


    /**
     * 去课后笔记提醒中心界面
     * @param planId
     * @param planName
     * @param classId
     * @param classCourseType
     * @param courseId
     * @param context
     */
    public static void goToCourseNoteTipActivity(String planId, String planName, String classId, int classCourseType, String courseId,Context context) {
        // Every value is put in one Bundle as a String. classCourseType is turned into text first,
        // for example 2 becomes "2", so the receiver reads it with getString and converts it back.
        Intent intent = new Intent(context,NoteTipCenterActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("plan_id_key",planId);
        bundle.putString("plan_name_key",planName);
        bundle.putString("class_id_key",classId);
        bundle.putString("course_id_key",courseId);
        bundle.putString("class_course_type",String.valueOf(classCourseType));
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 去通用的web页面
     * @param context
     * @param title
     * @param url
     */
    public static void goToCommonWebViewActivity(Context context,String title,String url) {
        // The title and the address go under the course_detail_exercise_ keys. The new-task flag
        // lets callers pass a Context that is not an Activity.
        Intent intent = new Intent(context,CommonWebViewActivity.class);
        intent.putExtra("course_detail_exercise_title",title);
        intent.putExtra("course_detail_exercise_url",url);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 去笔记编辑界面
     * @param activity
     * @param planId
     * @param noteId
     * @param noteContent
     */
    public static void goToNoteEditActivity(Activity activity, String planId, String noteId, String noteContent) {
        // Fixed request code 15: callers must check for 15 in onActivityResult to pick up the
        // edited note.
        Intent intent = new Intent(activity,NoteEditActivity.class);
        intent.putExtra("plan_id_key",planId);
        intent.putExtra("note_id_key",noteId);
        intent.putExtra("note_content_key",noteContent);
        activity.startActivityForResult(intent,15);
    }

    /**
     * 去收件人信息编辑界面
     * @param activity
     * @param addressInfo
     * @param requestCode 请求码
     */
    public static void gotoReceiveInfoActivity(Activity activity, @Nullable Address addressInfo, int requestCode) {
        // addressInfo may be null. putSerializable then stores a null entry, and the receiver gets
        // null back under key_address_info.
        Intent intent = new Intent(activity,ReceiveInfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_address_info",addressInfo);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent,requestCode);
    }

    /**
     * 选择年级
     */
    public static void showChoiceGradeActivity(Activity mContext,String schoolType) {
        // Fixed request code 14; the grade comes back only to an Activity that checks for 14.
        Intent intent = new Intent(mContext,ChoiceGradeActivity.class);
        intent.putExtra("school_type",schoolType);
        mContext.startActivityForResult(intent,14);
    }

    /**
     * 选择地区
     */
    public static void showChoiceAreaActivity(Activity mContext,String schoolType) {
        // schoolType is sent under the key addressId, with fixed request code 13.
        Intent intent = new Intent(mContext,ChoiceAreaActivity.class);
        intent.putExtra("addressId",schoolType);
        mContext.startActivityForResult(intent,13);
    }
    /**
     * 选择推荐地区
     */
    public static void showChoiceRecAreaActivity(Activity mContext, String schoolType) {
        // Sends exactly what showChoiceAreaActivity sends, with the same key and request code 13,
        // so a result handler cannot tell the two calls apart by request code.
        Intent intent = new Intent(mContext,ChoiceAreaActivity.class);
        intent.putExtra("addressId",schoolType);
        mContext.startActivityForResult(intent,13);
    }
    /**
     * 去照片选择界面
     */
    public static void goToPhotoSelect(ArrayList<String> allSelectedPictures, String choicePicture, Activity context) {
        // The list and the currently chosen picture go into the Bundle before the size check, but
        // the Intent is started only in the first two branches.
        Intent intent = new Intent(context,PhotoSelectActivity.class);
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("allSelectedPicture", allSelectedPictures);
        bundle.putString("CHOICE_PICTURE", choicePicture);
        intent.putExtras(bundle);
        // A null list counts as no pictures yet, so the picker opens with request code 0.
        if (allSelectedPictures == null) {
            context.startActivityForResult(intent,0);
        }else if(allSelectedPictures.size() < 10){
            // With 0 to 9 pictures the picker still opens. At 10 or more, for example a list of
            // 10, no screen starts and only the limit toast appears.
            context.startActivityForResult(intent,0);
        }else{
            ToastUtil.showToast("最多添加10张图片");
        }
    }
    /**
     * 去1对1课程下单
     */
    public static void goToOne2OneOrderInfoActivity(Context context, String courseId, String schoolId, String courseName, String classType, String classHour, String teaTypeName) {
        // Order for a one-to-one course, with key_course_type fixed at 3. courseId is sent under
        // key_teacher_id, while classType and teaTypeName go under key_grade_id and
        // key_grade_name, so the order screen must read these keys for this type.
        Intent intent = new Intent(context,BuildOrderActivity.class);
        intent.putExtra("key_school_id",schoolId);
        intent.putExtra("key_course_name",courseName);
        intent.putExtra("key_grade_id",classType);
        intent.putExtra("key_class_hour",classHour);
        intent.putExtra("key_grade_name",teaTypeName);
        intent.putExtra("key_teacher_id",courseId);
        intent.putExtra("key_course_type", 3);
        context.startActivity(intent);
    }

    /**
     * 去面对面课程下单
     */
    public static void goToFace2FaceOrderInfoActivity(Context context, int courseId) {
        // Face-to-face orders carry only the int course id and key_course_type 1.
        Intent intent = new Intent(context,BuildOrderActivity.class);
        intent.putExtra("key_course_id",courseId);
        intent.putExtra("key_course_type", 1);
        context.startActivity(intent);
    }
    /**
     * 去在线课程下单
     */
    public static void goToOnLineOrderInfoActivity(Context context, int classId, int courseId, int courseType) {
        // Passes a new, empty group bean, so the four-argument form never sends a null
        // key_group_info entry.
        goToOnLineOrderInfoActivity(context, classId, courseId, courseType, new ClassGroupListResult.ClassGroupBean());
    }

    /**
     * Takes the caller's courseType as given, unlike the face-to-face and one-to-one launchers,
     * which fix it at 1 and 3. The group bean goes into its own Bundle with putSerializable and is
     * merged into the extras.
     */
    public static void goToOnLineOrderInfoActivity(Context context, int classId, int courseId, int courseType, @NonNull ClassGroupListResult.ClassGroupBean groupInfoBean) {
        Intent intent = new Intent(context,BuildOrderActivity.class);
        intent.putExtra("key_class_id",classId);
        intent.putExtra("key_course_id",courseId);
        intent.putExtra("key_course_type", courseType);
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_group_info",groupInfoBean);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
    /**
     * 去面对面课程支付界面
     * @param context
     * @param orderId
     */
    public static void goToFace2FacePayOrderActivity(Context context, String orderId) {
        // Course type 1 marks a face-to-face order; the pay screen gets only that value and the
        // order id.
        Intent intent = new Intent(context,PayOrderActivity.class);
        intent.putExtra("key_course_type",1);
        intent.putExtra("order_id_key",orderId);
        context.startActivity(intent);
    }

    /**
     * 去面对面课程支付界面
     * @param context
     * @param orderId
     * @param cancelTime
     */
    public static void goToFace2FacePayOrderActivity(Context context,String orderId,String cancelTime){
        Intent intent = new Intent(context,PayOrderActivity.class);
        // cancelTime is put under order_course_id_key, so the pay screen must look for it under
        // that key.
        intent.putExtra("order_course_id_key",cancelTime);
        intent.putExtra("key_course_type",1);
        intent.putExtra("order_id_key",orderId);
        context.startActivity(intent);
    }

    /**
     * 去一对一课程支付界面
     * @param context
     * @param orderId
     */
    public static void goToOne2OnePayOrderActivity(Context context, String orderId) {
        // Same as the face-to-face pay launcher except that key_course_type is 3.
        Intent intent = new Intent(context,PayOrderActivity.class);
        intent.putExtra("key_course_type",3);
        intent.putExtra("order_id_key",orderId);
        context.startActivity(intent);
    }
    /**
     * 去在线课程支付界面
     * @param context
     * @param orderId
     */
    public static void goToPayOrderActivity(Context context, String courseId, String orderId) {
        // Defaults courseType to 2 for this online pay path.
        goToPayOrderActivity(context,courseId,orderId,2);
    }
    
    public static void goToPayOrderActivity(Context context,String courseId,String orderId,int courseType){
        // Unlike the other pay launchers, this one targets OnLinePayOrderActivity and sends the
        // course id, the type and the order id.
        Intent intent = new Intent(context,OnLinePayOrderActivity.class);
        intent.putExtra("order_course_id_key",courseId);
        intent.putExtra("key_course_type", courseType);
        intent.putExtra("order_id_key",orderId);
        context.startActivity(intent);
    }
    
    /**
     * 去我的订单
     *
     * @param context
     */
    public static void goToMyOrderActivity(Context context) {
        Intent intent = new Intent(context, MyOrderActivity.class);
        context.startActivity(intent);
    }
    
    /**
     * 说明屏蔽VIP特权
     *
     * @param context
     * @param id
     * @param orderType
     */
    public static void goVipCourseListActivity(Context context, int id, String orderType) {
        // Opens no screen; its only effect is a fixed toast.
        ToastUtil.showToast("已删除");
    }
    /**
     * 进入服务篮子
     */
    public static void showBrowserActivity(@NonNull Context context,String url) {
        // addFlags keeps any flags already on the Intent and adds new-task, so a Context that is
        // not an Activity works. No result is sent back.
        Intent intent=new Intent(context,BrowserActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("browser_url",url);
        context.startActivity(intent);
    }

    /**
     * Activity form for callers that need a result. It leaves out the new-task flag, because an
     * activity started for a result in a new task returns a cancel result at once.
     */
    public static void showBrowserActivity(@NonNull Activity activity, String url, int requestCode) {
        Intent intent = new Intent(activity, BrowserActivity.class);
        intent.putExtra("browser_url",url);
        activity.startActivityForResult(intent, requestCode);
    }
    
    /**
     * 进入登录界面
     */
    public static void showLoginActivity(Context context) {
        // setFlags makes new-task the only flag, so a Context that is not an Activity, such as the
        // application context, can be passed.
        Intent intent = new Intent(context, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
    
    /**
     * 进入学习报告界面
     */
    public static void showStudyReportActivity(Context context) {
        Intent intent = new Intent(context, StudyReportActivity.class);
        context.startActivity(intent);
    }
    
    /**
     * 进入消息中心
     */
    public static void showNewMessageActivity(Context context) {
        // The new-task flag is added so this can be opened from any Context.
        Intent intent = new Intent(context, MessageListActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
    
    /**
     * 进入Vip中心
     */
    public static void showVipCenterActivity(Context context) {
        // Shows the same fixed toast as goVipCourseListActivity; no screen starts.
        ToastUtil.showToast("已删除");
    }
    
    /**
     * 进入我的任务
     */
    public static void showMyTaskActicity(Context context) {
        Intent intent = new Intent(context, MyTaskActivity.class);
        context.startActivity(intent);
    }
    
    /**
     * 清理缓存
     */
    public static void clearAppCache(final Activity activity) {
        // The Handler is created on the calling thread, so that thread must have a Looper,
        // normally the main thread. The worker below posts its outcome here, and the tip then
        // shows on that thread.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // what is 1 only when clearAppCache returned without throwing. Any other value,
                // here -1, shows the failure tip.
                if (msg.what == 1) {
                    ToastUtil.showSuccessInfoTip(activity.getString(R.string.tip_clean_cache_success));
                } else {
                    ToastUtil.showSuccessInfoTip(activity.getString(R.string.tip_clean_cache_fail));
                }
            }
        };

        // Cache clearing runs on a new background thread so the calling thread is not blocked
        // while it works.
        new Thread() {
            @Override
            public void run() {
                // One Message carries the outcome, and exactly one is sent whether the clear
                // succeeds or throws.
                Message msg = new Message();
                try {
                    AppContext.getInstance().clearAppCache();
                    msg.what = 1;
                } catch (Exception e) {
                    e.printStackTrace();
                    msg.what = -1;
                }
                // sendMessage queues the result on the Handler's thread, so handleMessage does not
                // run on this worker thread.
                handler.sendMessage(msg);
            }
        }.start();
    }
    
    /**
     * 进入关于界面
     */
    public static void showAboutActivity(Context context) {
        Intent intent = new Intent(context, AboutActivity.class);
        context.startActivity(intent);
    }
    
    /**
     * 进入设置界面
     */
    public static void showSettingActivity(Context context) {
        Intent intent = new Intent(context, SettingActivity.class);
        context.startActivity(intent);
    }
    
    /**
     * 进入个人信息界面
     */
    public static void showMineInfoActivity(Context context) {
        Intent intent = new Intent(context, MineInfoActivity.class);
        context.startActivity(intent);
    }
    
    /**
     * 进入我的作业列表界面
     */
    public static void showMyHomeworkActivity(Context context) {
        Intent intent = new Intent(context, StudentHomeworkListActivity.class);
        context.startActivity(intent);
    }

    /**
     * 进入修改昵称界面
     */
    public static void showEditNicknameActivity(Activity activity, String nickName) {
        // Request code 10; the edited nickname returns only to a caller that checks for 10.
        Intent intent = new Intent(activity, EditNicknameActivity.class);
        intent.putExtra("nick_name_key", nickName);
        activity.startActivityForResult(intent, 10);
    }

    /**
     * 进入修改真实姓名界面
     */
    public static void showEditRealNameActivity(Activity activity, String realName) {
        // Request code 12, following the same pattern as the nickname editor.
        Intent intent = new Intent(activity, EditRealNameActivity.class);
        intent.putExtra("real_name_key", realName);
        activity.startActivityForResult(intent, 12);
    }
    
    /**
     * 播放课程视频
     */
    public static void showPlayVideoActivity(Context context, @NonNull String planId, String courseName) {
        // TextUtils.isEmpty treats null and "" alike, so either one returns at once and no screen
        // opens.
        if (TextUtils.isEmpty(planId)){
            return;
        }
        Intent intent = new Intent(context, PlayVideoFrameActivity.class);
        // The new-task flag is added so playback can be started from a Context that is not an
        // Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("EXTRA_KEY_PLAN_ID", planId);
        intent.putExtra("EXTRA_KEY_SECTION_NAME", courseName);
        // The time id is the literal string "0" on this path. showTimePlayVideoActivity is the
        // form that sends a time id chosen by the caller.
        intent.putExtra("EXTRA_KEY_TIME_ID", "0");
        context.startActivity(intent);
    }
    
    /**
     * 播放课程视频
     */
    public static void showTimePlayVideoActivity(Context context, String planId, String sectionName, String timeid) {
        // Sends the caller's timeid in place of "0" and, unlike showPlayVideoActivity, adds no
        // new-task flag and does not check planId.
        Intent intent = new Intent(context, PlayVideoFrameActivity.class);
        intent.putExtra("EXTRA_KEY_PLAN_ID", planId);
        intent.putExtra("EXTRA_KEY_SECTION_NAME", sectionName);
        intent.putExtra("EXTRA_KEY_TIME_ID", timeid);
        context.startActivity(intent);
    }

    /**
     * 播放器笔记
     *
     * @param context
     * @param requestCode
     * @param planId                  必传，课程 id
     * @param videoStatus             必传，视频播放状态
     * @param itemsEntities           笔记
     * @param targetStudentPlayerNote 可选，目标笔记
     * @param currentTimeMillis       可选，定位到的目标时间
     * @param startTimeMillis         必传，直播开始时间
     */
    public static void showPlayerNoteActivity(@NonNull Activity context, @NonNull int requestCode,
                                              @NonNull String planId,
                                              @NonNull String videoStatus,
                                              List<PlayerNoteListResult.ResultEntity.ItemsEntity> itemsEntities,
                                              PlayerNoteListResult.ResultEntity.ItemsEntity targetStudentPlayerNote,
                                              int currentTimeMillis,
                                              int startTimeMillis) {
        // isFastDoubleClick guards against a second quick tap. When it reports a double click, the
        // method returns and no note screen opens.
        if (CommonUtil.isFastDoubleClick()) return;
        Intent intent = new Intent(context, PlayerNoteActivity.class);
        intent.putExtra("EXTRA_KEY_PLAN_ID", planId);
        intent.putExtra("EXTRA_KEY_VIDEO_STATUS", videoStatus);
        // The doc marks the target note as optional, so it may be null. The current time and the
        // live start time go as int extras.
        intent.putExtra("EXTRA_KEY_TARGET_STUDENT_NOTE", targetStudentPlayerNote);
        intent.putExtra("EXTRA_KEY_CURRENT_TIME_MILLIS", currentTimeMillis);
        intent.putExtra("EXTRA_KEY_LIVE_START_TIME", startTimeMillis);
        // The caller's requestCode is passed through, so the caller chooses the code it matches in
        // onActivityResult.
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * 播放器笔记编辑器
     *
     * @param context
     * @param requestCode
     * @param targetNote
     */
    public static void showPlayerNoteEditActivity(@NonNull Activity context, @NonNull int requestCode,
                                                  @NonNull PlayerNoteListResult.ResultEntity.ItemsEntity targetNote) {
        // Returns without starting anything when targetNote is null, so the editor is never opened
        // from here without a note.
        if (targetNote == null) return;
        Intent intent = new Intent(context, PlayerNoteEditActivity.class);
        intent.putExtra("EXTRA_KEY_NOTE", targetNote);
        context.startActivityForResult(intent, requestCode);
    }
    
    /**
     * 去重置密码界面
     */
    public static void showRetrievePwdActivity(Context context, String phone, String stettingPasswordTitle) {
        // Both values are String extras: the phone number and the title string.
        Intent intent = new Intent(context, RetrievePwdActivity.class);
        intent.putExtra("EXTRA_KEY_PHONE_NUMBER", phone);
        intent.putExtra("SETTING_PASS_WORD_TITLE", stettingPasswordTitle);
        context.startActivity(intent);
    }
    
    /**
     * 进入设置密码界面
     */
    
    public static void showSettingPassWordActivity(Context context, int settingType, String phone, String smsCode) {
        // settingType is an int extra. The phone goes under REGISTER_PHONE and the SMS code under
        // SMS_CODE, and new-task lets any Context start the screen.
        Intent intent = new Intent(context, SettingPassWordActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("SETTING_PASS_WORD_TYPE", settingType);
        intent.putExtra("SMS_CODE", smsCode);
        intent.putExtra("REGISTER_PHONE", phone);
        context.startActivity(intent);
    }
    
    /**
     * 进入注册界面
     */
    public static void showRegisterActivity(Context context) {
        Intent intent = new Intent(context, RegisterActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
    
    /**
     * 进入主界面，可带上课程和课次
     */
    public static void goMainActivity(Context context, String courseId, String plan) {
        Intent intent = new Intent(context, MainActivity.class);
        // Course and plan extras are added only when courseId is not null. A call such as (ctx,
        // null, "5") sends neither, so the plan id is dropped.
        if (courseId != null) {
            intent.putExtra("EXTRA_COURSE_ID", courseId);
            intent.putExtra("EXTRA_PLAN_ID", plan);
        }
        // new-task is set so any Context, not only an Activity, can open the main screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
    
    /**
     * 阅读协议
     */
    public static void goAgreement(Context context) {
        // Uses new-task, as the other login-flow launchers do, so any Context can open it.
        Intent intent = new Intent(context, AgreementActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
    
    /**
     * 进入体验课介绍界面
     */
    public static void goExpIntroduceActivity(Context context) {
        Intent intent = new Intent(context, ExpIntroduceActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
    
    /**
     * 跳转到课堂界面
     */
    public static void goStudentClassFragment(MainActivity activity, String classId) {
        // No Intent is built here: the method calls MainActivity's own goStudentClassFragment on
        // the given instance, so the caller must already hold that MainActivity.
        activity.goStudentClassFragment(classId);
    }
    
    /**
     * 进入个性化界面
     */
    public static void goIndividualityActivity(Activity activity, String phone, int individuality_bind_phone) {
        // The phone goes under ADDRESS and individuality_bind_phone under ID, with fixed request
        // code 2.
        Intent intent = new Intent(activity, IndividualityActivity.class);
        intent.putExtra("ADDRESS", phone);
        intent.putExtra("ID", individuality_bind_phone);
        activity.startActivityForResult(intent, 2);
    }
    
    /**
     * 进入输入姓名界面
     */
    public static void showStudentNameActivity(Context context, String phone) {
        // The phone value is sent under the key PASS_WORD, so the receiving screen must read that
        // key.
        Intent intent = new Intent(context, SettingNicknameActivity.class);
        intent.putExtra("PASS_WORD", phone);
        context.startActivity(intent);
    }
    
    /**
     * 进入手机号绑定界面
     */
    public static void goBindPhoneActivity(Context context, String phone, int bindPhone) {
        // The bind type is an int under BIND_PHONE_TYPE and the old phone is a String under
        // BIND_OLD_PHONE.
        Intent intent = new Intent(context, BindPhoneActivity.class);
        intent.putExtra("BIND_PHONE_TYPE", bindPhone);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("BIND_OLD_PHONE", phone);
        context.startActivity(intent);
    }
    
    /**
     * 进入手机号修改界面
     */
    public static void goChangePhoneActivity(Context context, String phone) {
        // The current phone goes under BIND_PHONE, and new-task lets any Context start the screen.
        Intent intent = new Intent(context, ChangePhoneActivity.class);
        intent.putExtra("BIND_PHONE", phone);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
    
    /**
     * 进入个人中心界面
     */
    public static void goUserInfoActivity(Context context) {
        Intent intent = new Intent(context, UserInfoActivity.class);
        context.startActivity(intent);
    }
    
    /**
     * 面对面签到
     */
    public static void goSignClassActivity(Context context, int type) {
        // type is the only extra, sent as an int under TYPE.
        Intent intent = new Intent(context, SignClassActivity.class);
        intent.putExtra("TYPE", type);
        context.startActivity(intent);
    }

    /**
     * 跳转到课程分类筛选界面
     */
    public static void showCourseFilterActivity(Context context, String teachTypeName, String subjectTypeName) {
        // teachTypeName travels under teach_type_id and subjectTypeName under teach_type_name. The
        // one-argument overload below uses subject_type_name instead, so the filter screen can
        // tell the two calls apart by which keys exist.
        Intent intent = new Intent(context, FilterActivity.class);
        intent.putExtra("teach_type_id", teachTypeName);
        intent.putExtra("teach_type_name", subjectTypeName);
        context.startActivity(intent);
    }

    /**
     * 跳转到课程分类筛选界面
     */
    public static void showCourseFilterActivity(Context context, String subjectTypeName) {
        Intent intent = new Intent(context, FilterActivity.class);
        intent.putExtra("subject_type_name", subjectTypeName);
        context.startActivity(intent);
    }

    /**
     * 跳转到作业批改界面
     */
    public static void goHomeWorkCorrect(Activity activity, int homeworkId, int homeworkType, int fkHomeworkStudent) {
        // Request code 0 is fixed; the caller's onActivityResult must check for 0 to get the
        // result. The three ids go as int extras.
        Intent intent = new Intent(activity, HomeworkCorrectActivity.class);
        intent.putExtra("HOME_WORK_ID", homeworkId);
        intent.putExtra("HOME_WORK_TYPE", homeworkType);
        intent.putExtra("FK_HOMEWORK_STUDENT", fkHomeworkStudent);
        activity.startActivityForResult(intent, 0);
    }

    /**
     * 去提交修改作业界面
     * @param activity
     * @param homeworkId
     */
    public static void goHomeWorkModification(Activity activity, int homeworkId) {
        // Only the int homework id is sent, and it is a plain start, so no result comes back.
        Intent intent = new Intent(activity, ModificationActivity.class);
        intent.putExtra("HOME_WORK_ID", homeworkId);
        activity.startActivity(intent);
    }

    /**
     * 跳转到在线图片预览界面
     * @param activity
     * @param urlImg
     */
    public static void goNetworkImagePreview(Activity activity, String urlImg) {
        // The image address is the only extra, and nothing returns to the caller.
        Intent intent = new Intent(activity,ImagePreviewActivity.class);
        intent.putExtra("EXTRA_IMG_URL", urlImg);
        activity.startActivity(intent);
    }
}
