/*
 * Shows the detail page of one online course, with its header, price footer, teacher strip and a
 * list of three sections whose positions are tied to three tabs. initData reads the course id from
 * the launching Intent and requests the course detail. For a logged-in user it also requests that
 * user's order status, and it renders only once both replies are in; requestCourseStatus and
 * requestOrderStatus act as the gate. Picking a class arrives as a broadcast, which filters the
 * plans again and refreshes the join button and price. The join button either signs up for free,
 * starts the buy flow by asking for order status again, or opens the study screen.
 */
package com.qualatec.twschool.ui.mode_course_detail;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.google.gson.Gson;
import com.qualatec.twschool.R;
import com.qualatec.twschool.UserManager;
import com.qualatec.twschool.adapter.course_detail.MultipleItemQuickAdapter;
import com.qualatec.twschool.adapter.studyc_course.StudyCourseTeacherListAdapter;
import com.qualatec.twschool.api.remote.TwNetApi;
import com.qualatec.twschool.api.retrofit.callback.TextHttpCallback;
import com.qualatec.twschool.base.BaseFragmentActivity;
import com.qualatec.twschool.bean.ClassGroupListResult;
import com.qualatec.twschool.bean.MyMultiItemEntity;
import com.qualatec.twschool.bean.OrderStatusResult;
import com.qualatec.twschool.bean.Result;
import com.qualatec.twschool.bean.TeacherBean;
import com.qualatec.twschool.bean.mode_study_course.course_detail.ClassItemBean;
import com.qualatec.twschool.bean.mode_study_course.course_detail.CourseDetailOnlineResult;
import com.qualatec.twschool.bean.mode_study_course.course_detail.PlanItemBean;
import com.qualatec.twschool.util.DialogUtil;
import com.qualatec.twschool.util.HomeworkUtils;
import com.qualatec.twschool.util.StringUtil;
import com.qualatec.twschool.util.ToastUtil;
import com.qualatec.twschool.util.UIHelper;
import com.qualatec.twschool.widget.EmptyLayout;
import com.qualatec.twschool.widget.dialog.CourseDetailDoubleTeacherGroupDialog;

import java.util.ArrayList;

public class CourseDetailOnlineActivity extends BaseFragmentActivity {

    /**
     * Action of the class-selection broadcast this screen listens for. The sender supplies the
     * extras course_select_position, course_select_id and course_select_status, which the receiver
     * reads.
     */
    public static final String COURSE_MESSAGE = "message_info";

    @Bind(R.id.go_back) ImageButton goBack;
    @Bind(R.id.iv_course_detail_share) ImageView ivCourseShare;
    @Bind(R.id.tv_type) TextView tvType;
    @Bind(R.id.tv_tile) TextView tvTile;
    @Bind(R.id.tv_time) TextView tvTime;
    @Bind(R.id.tv_tipe) TextView tvTipe;
    @Bind(R.id.tv_qi) TextView tvQi;
    @Bind(R.id.rcy_teacher) RecyclerView rcyTeacher;

    @Bind(R.id.rl_one) RelativeLayout rlOne;
    @Bind(R.id.tv1) TextView tvOne;
    @Bind(R.id.v1) View vOne;

    @Bind(R.id.rl_two) RelativeLayout rlTwo;
    @Bind(R.id.tv2) TextView tvTwo;
    @Bind(R.id.v2) View vTwo;

    @Bind(R.id.rl_three) RelativeLayout rlThree;
    @Bind(R.id.tv3) TextView tvThree;
    @Bind(R.id.v3) View vThree;

    @Bind(R.id.rcy_course) RecyclerView rcyCourse;

    @Bind(R.id.rl_price) RelativeLayout rlPrice;
    @Bind(R.id.tv_price) TextView tvPrice;

    @Bind(R.id.tv_try) TextView tvTry;
    @Bind(R.id.tv_join) TextView tvJoin;
    @Bind(R.id.empty_layout) EmptyLayout emptyLayout;
    @Bind(R.id.fab) FloatingActionButton fab;
    @Bind(R.id.app_bar) AppBarLayout appBar;

    /**
     * Set from the parsed reply in processData and passed on to the order, pay and study screens.
     * The launching Intent's "course_type" only picks the label in initData and is not stored
     * here.
     */
    private int courseType ;

    /**
     * Sent as the third argument of every course detail request.
     */
    private final int length = 1000;
    /**
     * Taken from the reply's decUrl. When it is non-empty, the section list gets a head item in
     * front.
     */
    private String webViewUrl;
    /**
     * Name and id of the first plan in the first class that has trySee set to 1. The try button
     * sends these to the video screen.
     */
    private String tryPlanName;
    private String tryPlanId;
    private int courseId;
    /**
     * Chooses what the join button does: 0 means sign up or buy, and 1 opens the study screen.
     * Only upDataJoinStatus sets it, in cases 1 and 2.
     */
    private int goWhere;
    /**
     * Main teachers only, for the teacher section of the course list. The header list below holds
     * the same teachers plus the group teachers, and feeds the horizontal strip.
     */
    private ArrayList<TeacherBean> teacherBeanListData = new ArrayList<>();
    private ArrayList<TeacherBean> headerTeacherBeanListData = new ArrayList<>();
    /**
     * Section entries for the course list adapter. They are filled once, when the adapter is first
     * created.
     */
    private ArrayList<MyMultiItemEntity> itemTypeList = new ArrayList<>();
    private ArrayList<PlanItemBean> planItemBeansList = new ArrayList<>();
    private ArrayList<ClassItemBean> classItemBeansLsit = new ArrayList<>();
    /**
     * The four have-flags are handed to the adapter. haveClassDataFlag is 0 with no classes, 1
     * with several classes and no sign-up, and 2 with a single class or once the user has signed
     * up. havePlanDataFlag is 1 when the selected class has plans.
     */
    private int haveTeacherData = 0;
    private int havePlanDataFlag = 0;
    private int haveClassDataFlag = 0;
    private int haveWebUrlFlag = 0;
    /**
     * 0 while the list is taken to be at its top, which keeps the fab hidden on the first tab. It
     * becomes 1 after a downward scroll or a tap on the second or third tab.
     */
    private int firstScrolStatus = 0;
    /**
     * Last parsed detail reply, null until the first reply has been processed. The share button
     * and the receiver check it before using it.
     */
    CourseDetailOnlineResult resultData;
    /**
     * Only ever assigned 1, in processClassData, when some class reports isSign 1. From then on
     * processPlanData takes its signed-up branch.
     */
    private int isSignStaus = 0;
    /**
     * Position in classList of the selected class. It comes from the broadcast and picks the class
     * whose price fillFootUI shows.
     */
    private int classIndex = 0;
    private CourseDetailDoubleTeacherGroupDialog mDoubleTeacherGroupDialog;
    /**
     * Set by fillFootUI when the selected class has a group price. On buy, true opens the group
     * dialog instead of going straight to the order screen.
     */
    private boolean isShowGroup;
    /**
     * True from a paid join tap until orderCallback has handled the order-status reply it
     * triggered. It makes that reply run the buy flow instead of only opening the render gate.
     */
    private boolean isStartBuy = false;
    /**
     * Id of an unpaid order from the latest order-status reply. Empty means there is none.
     */
    private String orderId = "";
    /**
     * The two gate flags: 1 means that reply has arrived and been accepted. For a logged-in user,
     * processPrepareData renders only when both are 1.
     */
    private int requestCourseStatus = 0;
    private int requestOrderStatus = 0;

    /**
     * Id of the selected or signed-up class. It is passed through Integer.parseInt when opening
     * the order and study screens, so it must hold digits by then.
     */
    private String selectClassId;
    /**
     * Raw JSON of the latest detail reply. It is kept so parsing can wait until the order-status
     * reply has also arrived.
     */
    private String courseResponse;
    /**
     * Created on the first render only. Later renders update its class flag, and the receiver
     * updates its plan data.
     */
    private MultipleItemQuickAdapter multipleItemQuickAdapter;
    public static final int TYPE_HEAD = 1;
    public static final int TYPE_COURSE_LIST = 2;
    public static final int TYPE_TEACHER_INFO = 3;

    /**
     * Makes this activity the click listener of eight views, all handled by id in onClick. The fab
     * starts hidden until a scroll or a tab choice shows it.
     */
    @Override
    public void initView() {
        super.initView();
        goBack.setOnClickListener(this);
        ivCourseShare.setOnClickListener(this);
        tvTry.setOnClickListener(this);
        tvJoin.setOnClickListener(this);
        rlOne.setOnClickListener(this);
        rlTwo.setOnClickListener(this);
        rlThree.setOnClickListener(this);
        fab.setOnClickListener(this);
        fab.setVisibility(View.GONE);

        //recycleView 设置水平方向
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Teachers scroll sideways in a single row.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rcyTeacher.setLayoutManager(layoutManager);
        rcyTeacher.setHasFixedSize(true);
        rcyTeacher.setItemAnimator(new DefaultItemAnimator());

        // A single dialog instance serves the whole activity. processClassData and the receiver
        // keep its class id in step with selectClassId.
        mDoubleTeacherGroupDialog = new CourseDetailDoubleTeacherGroupDialog(this);
        mDoubleTeacherGroupDialog.setOnClickListener(new CourseDetailDoubleTeacherGroupDialog.OnClickListener() {
            @Override
            public void onClick(ClassGroupListResult.ClassGroupBean classGroupBean) {
                // A null group pick does nothing. Otherwise it opens the order screen for the
                // selected class with that group.
                if (null != classGroupBean){
                    UIHelper.goToOnLineOrderInfoActivity(CourseDetailOnlineActivity.this,
                            Integer.parseInt(selectClassId), courseId, courseType, classGroupBean);
                }
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // A missing id falls back to 0 and is still requested.
        courseId = getIntent().getIntExtra("course_id", 0);
        int currType = getIntent().getIntExtra("course_type", 1);
        // Type 2 is labelled as an online class course and type 4 as a double-teacher course. Any
        // other type keeps the label's look from the layout.
        if (currType == 2) {
            tvType.setText("在线班课");
            tvType.setTextColor(Color.WHITE);
            tvType.setBackground(getResources().getDrawable(R.drawable.rect_btn_409dfb));
        }else if(currType == 4){
            tvType.setText("双师");
            tvType.setTextColor(Color.WHITE);
            tvType.setBackground(getResources().getDrawable(R.drawable.rect_btn_fa8074));
        }
        // Starts with the first tab selected, and the fab stays hidden because firstScrolStatus is
        // still 0.
        upDataTableLayout(0);
        // The receiver is registered before any reply can arrive, so a class choice is never
        // missed once data exists.
        registerReceiver();

        // Order status is requested only for a logged-in user, which matches the gate in
        // processPrepareData. A guest renders on the detail reply alone.
        if (UserManager.getInstance().isLogin()) {
            reuqestCourseData();
            requestOrderStatus();
        } else {
            reuqestCourseData();
        }
        setOnScrollListener();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_course_detail_online_main;
    }


    /**
     * navigation 0 to 2 selects the first, second or third tab; any other value changes nothing.
     * The chosen tab's text is selected and its underline gets the bg_12b7f5 colour, while the
     * other two get line_gray. The fab is shown on tabs two and three, and on tab one only when
     * firstScrolStatus is 1.
     */
    private void upDataTableLayout(int navigation) {
        switch (navigation) {
            case 0:
                tvOne.setSelected(true);
                tvTwo.setSelected(false);
                tvThree.setSelected(false);
                vOne.setBackground(getResources().getDrawable(R.color.bg_12b7f5));
                vTwo.setBackground(getResources().getDrawable(R.color.line_gray));
                vThree.setBackground(getResources().getDrawable(R.color.line_gray));
                if (firstScrolStatus == 0) {
                    fab.setVisibility(View.GONE);
                } else {
                    fab.setVisibility(View.VISIBLE);
                }
                break;
            case 1:
                tvOne.setSelected(false);
                tvTwo.setSelected(true);
                tvThree.setSelected(false);
                vOne.setBackground(getResources().getDrawable(R.color.line_gray));
                vTwo.setBackground(getResources().getDrawable(R.color.bg_12b7f5));
                vThree.setBackground(getResources().getDrawable(R.color.line_gray));
                fab.setVisibility(View.VISIBLE);
                break;
            case 2:
                tvOne.setSelected(false);
                tvTwo.setSelected(false);
                tvThree.setSelected(true);
                vOne.setBackground(getResources().getDrawable(R.color.line_gray));
                vTwo.setBackground(getResources().getDrawable(R.color.line_gray));
                vThree.setBackground(getResources().getDrawable(R.color.bg_12b7f5));
                fab.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Whichever of the two replies arrives second opens the gate. For example, the detail reply
     * sets requestCourseStatus to 1 while requestOrderStatus is still 0, so nothing is drawn; the
     * order reply then sets its flag to 1 and calls here, which renders. A guest renders straight
     * away.
     */
    private void processPrepareData() {
        if (UserManager.getInstance().isLogin()) {
            if ((requestCourseStatus == 1) && (requestOrderStatus == 1)) {
                processData();
            }
        } else {
            processData();
        }
    }

    private void processData() {
        HomeworkUtils.hideEmptyLayout(emptyLayout);
        // The JSON is parsed here, not in the callback, so a parse error thrown while handling the
        // detail reply lands in courseDetailCallback's catch.
        resultData = new Gson().fromJson(courseResponse, CourseDetailOnlineResult.class);
        if (resultData != null && resultData.OK()) {
            // Even an OK reply shows the empty layout instead of content for these two codes. For
            // 1056 the layout says the course was deleted.
            if (resultData.code == 3002) {
                emptyLayout.setErrorType(7);
            }else if (resultData.code == 1056){
                emptyLayout.setNoDataContent("该课程已删除");
                emptyLayout.setErrorType(3);
            } else {
                //首页标题
                fillHeadUI(resultData);
                //底部价格
                fillFootUI(resultData);


                //详情
                courseType = resultData.result.courseType;
                //老师的数据
                if (resultData.result.teacherInfo == null || resultData.result.teacherInfo.size() == 0) {
                    // With no teachers the strip is hidden, and the adapter is told through
                    // haveTeacherData.
                    rcyTeacher.setVisibility(View.GONE);
                    haveTeacherData = 0;
                } else {
                    haveTeacherData = 1;
                    rcyTeacher.setVisibility(View.VISIBLE);
                    filterTeacherData(resultData);
                    StudyCourseTeacherListAdapter studyCourseTeacherListAdapter =
                            new StudyCourseTeacherListAdapter(this, headerTeacherBeanListData);
                    rcyTeacher.setAdapter(studyCourseTeacherListAdapter);
                }

                //详情Url
                webViewUrl = resultData.result.decUrl;

                //生成课程列表数据
                processClassData();
                //获取课程进度的数据
                processPlanData();

                //初始化课程列表RecyclerView
                initCourseListRecyclerView();

                //更新RecyclerView数据
                updateDataUI();
            }
        } else {
            emptyLayout.setErrorType(7);
        }
    }

    /**
     * Sets the class flag, the selected class and the join button from the reply's class list.
     * When several classes report isSign 1, the last one wins. The selectable class list is built
     * only when the user has not signed up. For example, three classes with none signed give flag
     * 1, select class 0 and add three items; if the second class is signed, the flag becomes 2,
     * the button turns into the study entry and the list stays empty.
     */
    private void processClassData() {
        classItemBeansLsit.clear();
        int classListSize = resultData.result.classList.size();
        if (classListSize > 0) {
            if (classListSize > 1) {
                haveClassDataFlag = 1;
            } else {
                haveClassDataFlag = 2;
            }
            int classListLength = classListSize;

            for (int i = 0; i < classListLength; i++) {
                if (resultData.result.classList.get(i).isSign == 1) {
                    isSignStaus = 1;
                    selectClassId = resultData.result.classList.get(i).classId;
                }
            }

            if (isSignStaus == 1) {
                haveClassDataFlag = 2;
                upDataJoinStatus(2);
            } else {
                //设置默认数据；
                selectClassId = resultData.result.classList.get(0).classId;
                // The first class is the default choice. Its checkSign of 0 marks the class as
                // full; any other value enables sign-up.
                upDataJoinStatus(resultData.result.classList.get(0).checkSign == 0 ? 0 : 1);

                for (int i = 0; i < classListLength; i++) {
                    ClassItemBean classItemBean = new ClassItemBean();
                    classItemBean.classId = resultData.result.classList.get(i).classId;
                    classItemBean.checkSign = resultData.result.classList.get(i).checkSign;
                    classItemBean.isSign = resultData.result.classList.get(i).isSign;
                    classItemBean.name = resultData.result.classList.get(i).name;
                    classItemBean.userName = resultData.result.classList.get(i).userName;
                    classItemBeansLsit.add(classItemBean);
                }
            }

            // Keeps the group dialog on the same class that an order would use.
            mDoubleTeacherGroupDialog.setClassId(selectClassId);

        } else {
            // With no classes, the join button, try button and price are all hidden.
            haveClassDataFlag = 0;
            upDataJoinStatus(3);
        }
    }

    /**
     * Each return to this activity reloads the detail and, for a logged-in user, the order status,
     * and puts the tabs back on the first with the fab hidden. The gate flags keep their earlier
     * values unless the pay or cancel path set them to 0. While both are still 1, each reply
     * renders as soon as it arrives.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (UserManager.getInstance().isLogin()) {
            reuqestCourseData();
            requestOrderStatus();
            firstScrolStatus = 0;
            upDataTableLayout(0);
        } else {
            reuqestCourseData();
            firstScrolStatus = 0;
            upDataTableLayout(0);
        }
    }

    /**
     * Without a sign-up, plan availability is judged by the first class, and the plans of
     * selectClassId are loaded; at this point that is still class 0. The try button is shown only
     * if that class has a try plan. With a sign-up, the plans of the signed-up class are loaded,
     * and the try button was already hidden by upDataJoinStatus(2).
     */
    private void processPlanData() {

        if (isSignStaus == 0) {

            if (resultData.result.classList.size() > 0) {
                int planSize = resultData.result.classList.get(0).plans.size();

                if (planSize > 0) {
                    havePlanDataFlag = 1;
                    if (!TextUtils.isEmpty(selectClassId)) {
                        filterPlanData(selectClassId, resultData);
                    } else {
                        havePlanDataFlag = 0;
                    }
                }
            } else {
                havePlanDataFlag = 0;
            }

            //筛选出试听的那个课程计划 有试听数据 试听可点击
            if (havePlanDataFlag != 0) {
                boolean haveTrySeeData = false;
                int planLength = resultData.result.classList.get(0).plans.size();
                // Only the first plan marked trySee is used; the loop stops there.
                for (int l = 0; l < planLength; l++) {
                    if (1 == resultData.result.classList.get(0).plans.get(l).trySee) {
                        tryPlanName = resultData.result.classList.get(0).plans.get(l).name;
                        tryPlanId = String.valueOf(resultData.result.classList.get(0).plans.get(l).planId);
                        haveTrySeeData = true;
                        break;
                    }
                }

                if (!haveTrySeeData) {
                    tvTry.setVisibility(View.GONE);
                } else {
                    tvTry.setVisibility(View.VISIBLE);
                }

            } else {
                tvTry.setVisibility(View.GONE);
            }

        } else {
            filterPlanData(selectClassId, resultData);
        }
    }

    private void fillHeadUI(CourseDetailOnlineResult onlineResult) {
        tvTile.setText(onlineResult.result.courseName);
    }

    /**
     * Shows the course price by default. If the class at classIndex has a groupPrice that is not
     * null, empty or "0", the group price is shown instead and isShowGroup is set. tvQi appears
     * only when that class has isMinPrice 1. For example, price "199" with groupPrice "99" and
     * isMinPrice 1 shows "99" with tvQi visible, and buying then opens the group dialog.
     */
    private void fillFootUI(CourseDetailOnlineResult onlineResult) {
        String price = onlineResult.result.price;
        isShowGroup = false;
        if(null != onlineResult.result.classList && onlineResult.result.classList.size() > 0){
            CourseDetailOnlineResult.ResultEntrity.ClassList classList = onlineResult.result.classList.get(classIndex);
            if(null != classList.groupPrice && !classList.groupPrice.isEmpty()
                    && !classList.groupPrice.equalsIgnoreCase("0")){
                isShowGroup = true;
                price =  classList.groupPrice;
                tvQi.setVisibility(classList.isMinPrice == 1 ? View.VISIBLE : View.GONE);
            }else {
                tvQi.setVisibility(View.GONE);

            }
        }

        tvPrice.setText(price);
    }

    /**
     * Rebuilds planItemBeansList from the class whose classId equals selectClassId. If no class
     * matches, the list stays empty and havePlanDataFlag keeps its previous value. A null
     * selectClassId matches nothing, because equals(null) is false. It always ends by updating the
     * time texts.
     */
    private void filterPlanData(String selectClassId, CourseDetailOnlineResult resultData) {
        planItemBeansList.clear();

        int size = resultData.result.classList.size();
        int select = 0;
        for (int i = 0; i < size; i++) {
            if (resultData.result.classList.get(i).classId.equals(selectClassId)) {
                select = i;

                int planSize = resultData.result.classList.get(select).plans.size();

                if (planSize > 0) {
                    havePlanDataFlag = 1;
                    for (int j = 0; j < planSize; j++) {
                        PlanItemBean item = new PlanItemBean();
                        item.desc = resultData.result.classList.get(i).plans.get(j).desc;
                        item.planId = resultData.result.classList.get(i).plans.get(j).planId;
                        item.name = resultData.result.classList.get(i).plans.get(j).name;
                        item.startTime = resultData.result.classList.get(i).plans.get(j).startTime;
                        item.orderNo = resultData.result.classList.get(i).plans.get(j).orderNo;
                        item.endTime = resultData.result.classList.get(i).plans.get(j).endTime;
                        item.status = resultData.result.classList.get(i).plans.get(j).status;
                        planItemBeansList.add(item);
                    }
                } else {
                    havePlanDataFlag = 0;
                }
            }
        }
        filterPlanTime();
    }

    /**
     * Shows the start time of the first plan whose status is not 3, followed by "共N课次", where N is
     * the course's planNum rather than the list size. If every plan has status 3, it appends "
     * 已完结" (finished) and shows the last plan's end time. For example, planNum 10 with statuses
     * [3,3,1] shows the third start time and "共10课次". An empty list leaves both texts as they
     * were.
     */
    private void filterPlanTime() {

        String tipTimeTxt = "";
        int wasEnded = 0;

        int planLength = planItemBeansList.size();

        if (planLength > 0) {
            for (int k = 0; k < planLength; k++) {
                //已经结束的不显示
                if (planItemBeansList.get(k).status != 3) {
                    tipTimeTxt = planItemBeansList.get(k).startTime;
                    wasEnded = 1;
                    break;
                }
            }

            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("共");
            stringBuilder.append(resultData.result.planNum);
            stringBuilder.append("课次");

            if (wasEnded == 1) {
                tvTime.setText(tipTimeTxt);
                tvTipe.setText(stringBuilder.toString());
            } else {
                stringBuilder.append(" 已完结");
                tvTipe.setText(stringBuilder.toString());
                tvTime.setText(planItemBeansList.get(planLength - 1).endTime);
            }
        }
    }

    /**
     * teacherInfo must not be null here; processData checks this before calling. The group
     * teachers are flagged isAssistant and go only into the header list, so the section list shows
     * main teachers only.
     */
    private void filterTeacherData(CourseDetailOnlineResult resultData) {
        teacherBeanListData.clear();
        headerTeacherBeanListData.clear();

        if (resultData.result.teacherInfo.size() > 0) {
            int teacherInfoSize = resultData.result.teacherInfo.size();
            for (int j = 0; j < teacherInfoSize; j++) {
                TeacherBean item = new TeacherBean();
                item.realName = resultData.result.teacherInfo.get(j).realName;
                item.teacherId = resultData.result.teacherInfo.get(j).teacherId;
                item.thumbMed = resultData.result.teacherInfo.get(j).thumbMed;
                item.desc = resultData.result.teacherInfo.get(j).desc;
                teacherBeanListData.add(item);
            }
        }
        headerTeacherBeanListData.addAll(teacherBeanListData);

        if(resultData.result.groupTeacher != null && resultData.result.groupTeacher.size() > 0){
            int groupTeacherSize = resultData.result.groupTeacher.size();
            for (int h = 0; h < groupTeacherSize; h++) {
                TeacherBean item = new TeacherBean();
                item.realName = resultData.result.groupTeacher.get(h).realName;
                item.teacherId = resultData.result.groupTeacher.get(h).teacherId;
                item.thumbMed = resultData.result.groupTeacher.get(h).thumbMed;
                item.desc = resultData.result.groupTeacher.get(h).desc;
                item.isAssistant = true;
                headerTeacherBeanListData.add(item);
            }
        }
    }

    /**
     * Runs on every render and replaces the layout manager each time. The scroll code casts it
     * back to LinearLayoutManager.
     */
    private void initCourseListRecyclerView() {
        //根据数据是否对RecycleView有更改 提到性能
        rcyCourse.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rcyCourse.setLayoutManager(linearLayoutManager);
    }

    /**
     * On the first render this builds the sections and hands the adapter the flags and the three
     * list objects. Later renders pass only haveClassDataFlag. The lists are the same objects,
     * cleared and refilled in place by the process and filter methods, while webViewUrl and the
     * other flags are not sent again.
     */
    private void updateDataUI() {
        if (multipleItemQuickAdapter == null) {
            initTypeListData();

            multipleItemQuickAdapter = new MultipleItemQuickAdapter(itemTypeList,
                    webViewUrl,haveWebUrlFlag,
                    haveClassDataFlag,
                    havePlanDataFlag,
                    haveTeacherData,
                    CourseDetailOnlineActivity.this,
                    classIndex,
                    classItemBeansLsit,
                    planItemBeansList,
                    teacherBeanListData);
            rcyCourse.setAdapter(multipleItemQuickAdapter);
        } else {
            //只更新班级数据
            multipleItemQuickAdapter.upClassData(haveClassDataFlag);
        }
    }

    /**
     * The head section is added only when the description URL is non-empty. With it, positions 0,
     * 1 and 2 are head, plans and teachers; without it, there are only plans at 0 and teachers at
     * 1.
     */
    private void initTypeListData() {
        if (!TextUtils.isEmpty(webViewUrl)) {
            itemTypeList.add(new MyMultiItemEntity(webViewUrl, TYPE_HEAD));
            haveWebUrlFlag = 1;
        }else {
            haveWebUrlFlag = 0;
        }
        itemTypeList.add(new MyMultiItemEntity(planItemBeansList, TYPE_COURSE_LIST));
        itemTypeList.add(new MyMultiItemEntity(teacherBeanListData, TYPE_TEACHER_INFO));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.go_back:
                finish();
                break;
            case R.id.rl_one:
                // Each tab collapses the app bar and scrolls its list position to the top. The
                // cast sits in a try so a missing or different layout manager only logs.
                appBar.setExpanded(false);
                firstScrolStatus = 0;
                upDataTableLayout(0);
                try {
                    ((LinearLayoutManager) rcyCourse.getLayoutManager()).scrollToPositionWithOffset(0, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.rl_two:
                appBar.setExpanded(false);
                firstScrolStatus = 1;
                upDataTableLayout(1);
                try {
                    ((LinearLayoutManager) rcyCourse.getLayoutManager()).scrollToPositionWithOffset(1, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.rl_three:
                appBar.setExpanded(false);
                firstScrolStatus = 1;
                upDataTableLayout(2);
                try {
                    ((LinearLayoutManager) rcyCourse.getLayoutManager()).scrollToPositionWithOffset(2, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Share needs a processed reply; before one exists the tap does nothing. An empty
            // share text falls back to a fixed default sentence.
            case R.id.iv_course_detail_share:
                if (null != resultData) {
                    String shareIcon = resultData.result.imgUrl;
                    // 在线课程详情中拼接客户端标识
                    String shareLink = resultData.result.shareUrl + "/?apptype=twschool";
                    String shareTitle = resultData.result.courseName;
                    String shareContent = resultData.result.shareContent;
                    DialogUtil.showShareDialog2(shareIcon, shareLink,shareTitle,
                            TextUtils.isEmpty(shareContent) ? "我正在拓维学堂学习" : shareContent, CourseDetailOnlineActivity.this);
                }
                break;
            case R.id.tv_join:
                joinCourse();
                break;
            case R.id.tv_try:
                // tv_try is visible only after processPlanData found a try plan, so these values
                // are set by the time it can be tapped.
                UIHelper.showPlayVideoActivity(this, tryPlanId, tryPlanName);
                break;
            case R.id.fab:
                // The fab is hidden after the tab update because firstScrolStatus may still be 1,
                // which would have left it visible.
                upDataTableLayout(0);
                try {
                    ((LinearLayoutManager) rcyCourse.getLayoutManager()).scrollToPositionWithOffset(0, 0);
                    fab.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    //课程加入和购买的点击处理
    private void joinCourse() {
        // Without a selected class it only shows a toast asking the user to pick one. A guest is
        // sent to login. For a logged-in user, goWhere 0 with a price of exactly "0" signs up for
        // free; any other price sets isStartBuy and asks for order status again, and orderCallback
        // continues the buy. goWhere 1 opens the study screen for the selected class.
        if (!TextUtils.isEmpty(selectClassId)) {

            if (UserManager.getInstance().isLogin()) {
                if (goWhere == 0) {
                    if("0".equals(resultData.result.price)){
                        reuqestJoinData();
                    }else {
                        //去生成订单
                        isStartBuy = true;
                        requestOrderStatus();
                    }
                } else {
                    //已报名，则进入学习中心
                    UIHelper.showStudyCourseOnlineDouble(CourseDetailOnlineActivity.this, courseId, Integer.parseInt(selectClassId), courseType);
                }
            } else {
                UIHelper.showLoginActivity(CourseDetailOnlineActivity.this);
            }
        } else {
            Toast.makeText(CourseDetailOnlineActivity.this, "请选择报名班级", Toast.LENGTH_SHORT).show();
        }
    }


    private void reuqestCancel() {
        HomeworkUtils.showNetworkLoading(emptyLayout);
        // Cancels the user's pending order for this course. The same literal 2 is passed in the
        // order-status request. On success, cancelCall goes on to the order screen.
        TwNetApi.getCancelOrder("interface/tworder/ReCancelOrder", courseId, 2, cancelCall);
    }

    private void reuqestCourseData() {
        // Shows the loading state first; courseDetailCallback replaces it with content or an
        // error.
        HomeworkUtils.showNetworkLoading(emptyLayout);
        TwNetApi.getCourseDetailOnline("interface/twcourse/onlinedetail", courseId, length, courseDetailCallback);
    }

    //点击页面按钮的时候报名操作(免费)
    private void reuqestJoinData() {
        // Free sign-up for the selected class. joinCourseCallback reloads the detail on success.
        HomeworkUtils.showNetworkLoading(emptyLayout);
        TwNetApi.joinCourse(String.valueOf(courseId), selectClassId, joinCourseCallback);
    }

    //获取订单状态
    private void requestOrderStatus() {

        // Shows no loading state of its own. It serves both the initial gate and the buy flow, and
        // isStartBuy tells orderCallback which one it is.
        TwNetApi.getorderStatus(UserManager.getInstance().getLoginUid(), courseId, 2, orderCallback);
    }

    //通过RecyclerView滚动来改变item的状态和RecyclerView滚动界面的状态
    private void setOnScrollListener() {
        // Any downward scroll shows the fab and marks the list as scrolled. When scrolling stops,
        // the first visible position is compared with the last three item positions to pick the
        // tab. With three items, positions 0, 1 and 2 select tabs one, two and three. With two
        // items, position 0 equals itemCount - 2 and selects tab two.
        rcyCourse.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy > 0) {
                    fab.setVisibility(View.VISIBLE);
                    firstScrolStatus = 1;
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager layoutManager =
                        (LinearLayoutManager) recyclerView.getLayoutManager();
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                    int totalItemCount = layoutManager.getItemCount();
                    int finshType = totalItemCount - 3;
                    try {
                        if (firstVisibleItemPosition == finshType) {
                            firstScrolStatus = 0;
                            upDataTableLayout(0);
                        } else if (firstVisibleItemPosition == totalItemCount - 2) {
                            upDataTableLayout(1);
                        } else if (firstVisibleItemPosition == totalItemCount - 1) {
                            upDataTableLayout(2);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    //选择班级
    private void registerReceiver() {
        // Registered on the application context, so onDestroy must unregister it from the same
        // context. initData registers it once for each activity instance.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(COURSE_MESSAGE);
        getApplication().registerReceiver(receiver, intentFilter);
    }

    /**
     * On success, opens the order screen and resets both gate flags, so the next return here waits
     * for both replies before drawing. A failed reply, a parse error or a network failure each
     * show the cancel-failed tip.
     */
    private TextHttpCallback cancelCall = new TextHttpCallback() {
        @Override
        public void onSuccess(int i, String s) {
            super.onSuccess(i, s);
            emptyLayout.dismiss();
            try {
                Gson gson = new Gson();
                Result result = gson.fromJson(s, Result.class);
                if (result.OK()) {
                    //去生成订单
                    UIHelper.goToOnLineOrderInfoActivity(CourseDetailOnlineActivity.this, Integer.parseInt(selectClassId), courseId, courseType);
                    requestOrderStatus = 0;
                    requestCourseStatus = 0;
                } else {
                    ToastUtil.showErrorInfoTip("订单取消失败");
                }
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.showErrorInfoTip("订单取消失败");
            }
        }

        @Override
        public void onFailure(int i, String s, Throwable throwable) {
            super.onFailure(i, s, throwable);
            emptyLayout.dismiss();
            ToastUtil.showErrorInfoTip("订单取消失败");
        }
    };

    /**
     * Only stores the raw reply, marks it arrived and lets processPrepareData decide whether to
     * render. Any exception thrown while rendering is caught here, which shows error type 7 and
     * closes the gate again.
     */
    private TextHttpCallback courseDetailCallback = new TextHttpCallback() {
        @Override
        public void onSuccess(int i, String s) {
            super.onSuccess(i, s);
            try {
                requestCourseStatus = 1;
                courseResponse = s;
                processPrepareData();
            } catch (Exception e) {
                e.printStackTrace();
                requestCourseStatus = 0;
                emptyLayout.setErrorType(7);
            }
        }

        // Shows the network error, and a tap on it repeats the detail request.
        @Override
        public void onFailure(int i, String s, Throwable throwable) {
            super.onFailure(i, s, throwable);
            HomeworkUtils.showNetworkError(emptyLayout);
            requestCourseStatus = 0;
            emptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HomeworkUtils.showNetworkLoading(emptyLayout);
                    reuqestCourseData();
                }
            });
        }
    };

    /**
     * Handles both jobs of the order-status request: opening the render gate on load, and
     * continuing a buy tap. orderId is cleared first, so a bad reply never leaves an old order
     * behind.
     */
    private TextHttpCallback orderCallback = new TextHttpCallback() {
        @Override
        public void onSuccess(int i, String s) {
            super.onSuccess(i, s);
            orderId = "";
            try {
                Gson gson = new Gson();
                OrderStatusResult result = gson.fromJson(s, OrderStatusResult.class);
                if (result != null && result.OK()) {
                    orderId = result.result.orderId;
                    // During a buy after the page has already rendered, the gate is not reopened,
                    // so the page is not drawn again. On first load, isStartBuy is false and the
                    // gate opens.
                    if (!isStartBuy || requestOrderStatus != 1) {
                        requestOrderStatus = 1;
                        processPrepareData();
                    }
                } else {
                    emptyLayout.setErrorType(7);
                }

                // With no unpaid order, the group dialog opens if the class has a group price;
                // otherwise the order screen opens directly.
                if (isStartBuy) {
                    if (TextUtils.isEmpty(orderId)) {
                        if (isShowGroup) {
                            mDoubleTeacherGroupDialog.show();
                            return;
                        } else {
                            UIHelper.goToOnLineOrderInfoActivity(CourseDetailOnlineActivity.this, Integer.parseInt(selectClassId), courseId, courseType);
                        }

                    } else {
                        // An unpaid order exists. Continue opens payment for that order and resets
                        // both gates; regenerate cancels it, and cancelCall then opens a new
                        // order.
                        DialogUtil.showConfirmDialog(true, CourseDetailOnlineActivity.this, null, "你有未支付的订单，是重新生成订单还是继续支付？", "继续支付", "重新生成", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                UIHelper.goToPayOrderActivity(CourseDetailOnlineActivity.this, String.valueOf(courseId), orderId, courseType);

                                requestOrderStatus = 0;
                                requestCourseStatus = 0;
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                reuqestCancel();
                            }
                        });
                    }
                }
            } catch (Exception e) {
                // A thrown exception shows the error layout. During a buy it also shows the
                // order-failed toast.
                e.printStackTrace();
                requestOrderStatus = 0;
                emptyLayout.setErrorType(7);
                if (isStartBuy) {
                    ToastUtil.showToast("生成订单失败！");
                }
            }
            // Ends the buy flow, so later order replies only serve the gate.
            isStartBuy = false;
        }

        // Closes the gate and lets a tap on the empty layout ask for order status again. A pending
        // buy is ended with the order-failed toast.
        @Override
        public void onFailure(int i, String s, Throwable throwable) {
            super.onFailure(i, s, throwable);
            requestOrderStatus = 0;
            emptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HomeworkUtils.showNetworkLoading(emptyLayout);
                    requestOrderStatus();
                }
            });
            if (isStartBuy) {
                isStartBuy = false;
                ToastUtil.showToast("生成订单失败！");
            }
        }
    };

    /**
     * On success, reloads the detail to show the new sign-up. No order-status request is sent, so
     * the page renders right away only while requestOrderStatus is still 1.
     */
    private TextHttpCallback joinCourseCallback = new TextHttpCallback() {
        @Override
        public void onSuccess(int i, String s) {
            super.onSuccess(i, s);
            HomeworkUtils.hideEmptyLayout(emptyLayout);
            try {
                Result result1 = StringUtil.jsonToObject(s, Result.class);
                if (result1 == null || !result1.OK()) {
                    ToastUtil.showErrorInfoTip(R.string.course_detail_join_failure);
                } else {
                    ToastUtil.showSuccessInfoTip(R.string.join_success);
                    haveClassDataFlag = 0;
                    reuqestCourseData();
                }
            } catch (Exception e) {
                e.printStackTrace();
                emptyLayout.setErrorType(7);
            }
        }

        // A tap on the empty layout shows the failure tip and sends the free sign-up again.
        @Override
        public void onFailure(int i, String s, Throwable throwable) {
            super.onFailure(i, s, throwable);
            HomeworkUtils.hideEmptyLayout(emptyLayout);
            emptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtil.showErrorInfoTip(R.string.course_detail_join_failure);
                    HomeworkUtils.showNetworkLoading(emptyLayout);
                    reuqestJoinData();
                }
            });
        }
    };

    /**
     * Status 0 shows the class as full with the button disabled, and 1 enables sign-up with
     * goWhere 0. Status 2 switches the button to the study entry with goWhere 1 and hides the try
     * button and price. Status 3 hides the join button, try button and price. Any other value,
     * such as the receiver's default 5, changes nothing.
     */
    private void upDataJoinStatus(int status) {
        switch (status) {
            case 0:
                tvJoin.setBackground(getResources().getDrawable(R.color.line_bg_gray));
                tvJoin.setEnabled(false);
                tvJoin.setText("报名已满");
                rlPrice.setVisibility(View.VISIBLE);
                break;
            case 1:
                tvJoin.setBackground(getResources().getDrawable(R.color.text_fd8100));
                tvJoin.setEnabled(true);
                tvJoin.setText("立即报名");
                goWhere = 0;
                rlPrice.setVisibility(View.VISIBLE);
                break;
            case 2:
                tvJoin.setBackground(getResources().getDrawable(R.color.main_409dfb));
                tvJoin.setEnabled(true);
                goWhere = 1;
                tvJoin.setText("我的课程");
                tvTry.setVisibility(View.GONE);
                rlPrice.setVisibility(View.INVISIBLE);
                break;
            case 3:
                tvJoin.setVisibility(View.GONE);
                tvTry.setVisibility(View.GONE);
                rlPrice.setVisibility(View.INVISIBLE);
                break;
        }

    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int position = intent.getIntExtra("course_select_position", 0);
            String classId = intent.getStringExtra("course_select_id");
            // Every open course screen hears this broadcast; only the one that lists the class acts.
            if (resultData == null || resultData.result == null || resultData.result.classList == null
                    || position >= resultData.result.classList.size()
                    || !TextUtils.equals(classId, resultData.result.classList.get(position).classId)) {
                return;
            }
            // Position and id are stored together, so price and plans refer to the same class.
            classIndex = position;
            selectClassId = classId;
            // A missing status extra defaults to 5, which matches no case in upDataJoinStatus, so
            // the button is left as it was.
            int status = intent.getIntExtra("course_select_status", 5);

            if (!TextUtils.isEmpty(selectClassId)) {
                // Refills the plan list in place, then gives the adapter the new flag, index and
                // list.
                filterPlanData(selectClassId, resultData);
                multipleItemQuickAdapter.upPlanData(havePlanDataFlag, classIndex, planItemBeansList);
            } else {
                havePlanDataFlag = 0;
                multipleItemQuickAdapter.upPlanData(havePlanDataFlag, classIndex, planItemBeansList);
            }

            // The button is updated first, then the price for the new classIndex. The dialog is
            // pointed at the new class last.
            upDataJoinStatus(status);
            fillFootUI(resultData);
            mDoubleTeacherGroupDialog.setClassId(selectClassId);
        }
    };

    /**
     * Removes the receiver registered in initData on the application context, so broadcasts after
     * this screen closes no longer reach it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        //解绑BroadcastReceiver
        getApplication().unregisterReceiver(receiver);

    }

}
