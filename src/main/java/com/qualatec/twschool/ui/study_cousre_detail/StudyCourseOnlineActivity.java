/*
 * Shows the detail screen for an online class or dual-teacher course and pages through its lesson
 * plans. initData reads the course ids from the intent, sets up pull-to-refresh, sends the first
 * request and attaches a scroll listener. Every request, whether first load, refresh, retry or
 * load more, reports to one shared callback, which passes the JSON to processData. Page one fills
 * the header, the teacher strip and a fresh plan list; later pages are appended to the same list.
 * The fields page, hasData and isLoadingMore are shared by refresh, load-more and the callback to
 * decide which page to ask for and when to stop.
 */
package com.qualatec.twschool.ui.study_cousre_detail;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Bind;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.qualatec.twschool.R;
import com.qualatec.twschool.UserManager;
import com.qualatec.twschool.adapter.studyc_course.OnlineTwoListAdapter;
import com.qualatec.twschool.adapter.studyc_course.StudyCourseTeacherListAdapter;
import com.qualatec.twschool.api.remote.TwNetApi;
import com.qualatec.twschool.api.retrofit.callback.TextHttpCallback;
import com.qualatec.twschool.base.BaseFragmentActivity;
import com.qualatec.twschool.bean.TeacherBean;
import com.qualatec.twschool.bean.mode_study_course.OnlineTwoBeanChild;
import com.qualatec.twschool.bean.mode_study_course.OnlineTwoBeanParent;
import com.qualatec.twschool.bean.mode_study_course.StudyCourseResult;
import com.qualatec.twschool.util.HomeworkUtils;
import com.qualatec.twschool.util.TDevice;
import com.qualatec.twschool.util.ToastUtil;
import com.qualatec.twschool.util.UIHelper;
import com.qualatec.twschool.widget.CourseDetailEmptyLayout;
import com.qualatec.twschool.widget.EmptyLayout;

import java.util.ArrayList;
import java.util.List;

public class StudyCourseOnlineActivity extends BaseFragmentActivity {

    public static final int TYPE_LEVEL_0 = 0;
    public static final int TYPE_LEVEL_1 = 1;

    /**
     * Filled by the matching view binder from layout act_study_course_main; the ids here and there
     * must agree.
     */
    @Bind(R.id.go_back)
    ImageButton goBack;
    @Bind(R.id.refresh)
    SmartRefreshLayout refresh;
    @Bind(R.id.tv_type)
    TextView tvType;
    @Bind(R.id.tv_tile)
    TextView tvTile;
    @Bind(R.id.tv_time)
    TextView tvTime;
    /**
     * initView shows this online section and its plan list, and hides the face-to-face section and
     * its list.
     */
    @Bind(R.id.ll_online_two)
    LinearLayoutCompat llOnlineTwo;
    @Bind(R.id.tv_tipe)
    TextView tvTipe;
    @Bind(R.id.tv_class)
    TextView tvClass;
    @Bind(R.id.ll_face_one)
    LinearLayoutCompat llFaceOne;
    @Bind(R.id.tv_addess)
    TextView tvAddess;
    @Bind(R.id.tv_content)
    TextView tvContent;
    @Bind(R.id.rcy_teacher)
    RecyclerView rcyTeacher;
    @Bind(R.id.rcy_online_two_course)
    RecyclerView rcyOnlineTwoCourse;
    @Bind(R.id.rcy_face_one_course)
    RecyclerView rcyFaceOneCourse;
    @Bind(R.id.empty_layout)
    EmptyLayout emptyLayout;
    @Bind(R.id.course_detail_directory_nested_scrollview)
    NestedScrollView nestedScrollView;
    @Bind(R.id.course_detail_directory_empty_layout)
    CourseDetailEmptyLayout courseDetailEmptyLayout;

    //头部内容
    private int courseId;
    private int classId;
    private int courseType;

    /**
     * Taken from the course's next lesson on page one and passed to the video player when tvClass
     * is tapped.
     */
    private String planId;
    private String planName;

    /**
     * One-based page number. loadMore raises it before a request, and a failed later page lowers
     * it again, so the next attempt repeats the same page.
     */
    private int page = 1;

    /**
     * Page size sent to the server, and also the minimum list size before scrolling to the end may
     * load another page.
     */
    private final int LENGTH = 20;
    //在线双师default是1，到翻页到最后一页是0
    private int hasData = 1;
    /**
     * True while a load-more request is in flight, so scroll events cannot start a second one.
     * Both callbacks clear it.
     */
    private boolean isLoadingMore = false;
    /**
     * Rebuilt from scratch on each page-one response.
     */
    private List<TeacherBean> teacherBeanListData = new ArrayList<>();

    //Onlineadapter内容
    ArrayList<MultiItemEntity> listItemData = new ArrayList<>();
    /**
     * Created only when page one has plans; later pages pass the grown list to it through updata.
     */
    private OnlineTwoListAdapter onlineTwoAdapter;

    @Override
    public void initView() {
        super.initView();
        llOnlineTwo.setVisibility(View.VISIBLE);
        rcyOnlineTwoCourse.setVisibility(View.VISIBLE);
        llFaceOne.setVisibility(View.GONE);
        rcyFaceOneCourse.setVisibility(View.GONE);
        goBack.setOnClickListener(this);
        tvClass.setOnClickListener(this);

        // Teachers scroll horizontally in one row, while lesson plans scroll vertically below.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rcyTeacher.setLayoutManager(layoutManager);
        rcyTeacher.setHasFixedSize(true);
        rcyTeacher.setItemAnimator(new DefaultItemAnimator());

        LinearLayoutManager layoutManager02 = new LinearLayoutManager(this);
        layoutManager02.setOrientation(LinearLayoutManager.VERTICAL);
        rcyOnlineTwoCourse.setLayoutManager(layoutManager02);
        rcyOnlineTwoCourse.setHasFixedSize(true);
        rcyOnlineTwoCourse.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    public void initData() {
        super.initData();
        page = 1;
        courseId = getIntent().getIntExtra("course_id", 0);
        classId = getIntent().getIntExtra("class_id_key", 0);
        // A missing extra defaults to 2, the online-class type. Values other than 2 or 4 leave
        // tvType as the layout defines it.
        courseType = getIntent().getIntExtra("course_type", 2);
        if (courseType == 2) {//设置头部UIcourse_type 2在线班课4双师
            tvType.setText("在线班课");
            tvType.setTextColor(Color.WHITE);
            tvType.setBackground(getResources().getDrawable(R.drawable.rect_btn_409dfb));

        } else if (courseType == 4) {
            tvType.setText("双师");
            tvType.setTextColor(Color.WHITE);
            tvType.setBackground(getResources().getDrawable(R.drawable.rect_btn_fa8074));
        }
        // The refresh listener is registered before the first request, so a pull during loading
        // already routes to singleRefresh.
        pullToRefresh();
        reuqestData();
        //捕捉到滑动状态
        setOnScrollListener();
    }

    /**
     * 下拉刷新
     */
    private void pullToRefresh() {
        // Guards against the binding having failed to supply the refresh layout.
        if (refresh == null) {
            return;
        }
        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                singleRefresh();
            }
        });
    }

    private void singleRefresh() {
        // Only a logged-in user re-requests. Otherwise the spinner is just closed, so page and
        // hasData keep their values.
        if (UserManager.getInstance().isLogin()) {
            // Resetting page and hasData makes the response take the page-one path, which replaces
            // the list rather than appending to it.
            page = 1;
            hasData = 1;
            reuqestData();
        } else {
            refresh.finishRefresh();
        }
    }

    /**
     * Parses one response and routes it by page. Example: if page 3 fails to parse or is not OK, a
     * toast names page 3 and page drops to 2. A failing page one instead shows error type 7 on the
     * overlay.
     */
    private void processData(String data) {
        Gson gson = new Gson();
        StudyCourseResult studyCourseResult = gson.fromJson(data, StudyCourseResult.class);
        if (studyCourseResult == null || (!studyCourseResult.OK())) {
            if (page > 1) {
                ToastUtil.showErrorInfoTip("第" + page + "页数据获取失败");
                page--;
            } else {
                emptyLayout.setErrorType(7);
            }
        } else {
            // Code 3002 is checked only after the result reports OK, and it stops all further UI
            // updates.
            if (studyCourseResult.code == 3002) {//课程已下架
                emptyLayout.setErrorType(7);
                return;
            }
            if (page == 1) {
                fillHeadUI(studyCourseResult);//初始化头部内容（课程名字，时间，上课状态）
                filterTeacherData(studyCourseResult);//过滤老师
                //过滤老师数据
                if (null==teacherBeanListData || teacherBeanListData.size()==0) {
                    rcyTeacher.setVisibility(View.GONE);
                } else {
                    rcyTeacher.setVisibility(View.VISIBLE);
                    StudyCourseTeacherListAdapter studyCourseTeacherListAdapter = new StudyCourseTeacherListAdapter(this, teacherBeanListData);
                    rcyTeacher.setAdapter(studyCourseTeacherListAdapter);
                }

                // With no plans, the plan list is hidden and the separate empty view is shown
                // inside the scroll view. With plans, the reverse happens.
                if (studyCourseResult.result.plans==null || studyCourseResult.result.plans.size()==0) {
                    rcyOnlineTwoCourse.setVisibility(View.GONE);
                    courseDetailEmptyLayout.setErrorType(3);
                    nestedScrollView.setVisibility(View.VISIBLE);
                } else {
                    courseDetailEmptyLayout.dismiss();
                    rcyOnlineTwoCourse.setVisibility(View.VISIBLE);
                    nestedScrollView.setVisibility(View.GONE);
                    // Assigning a new list and adapter discards any pages loaded before a refresh.
                    listItemData = generateData(studyCourseResult);
                    onlineTwoAdapter = new OnlineTwoListAdapter(StudyCourseOnlineActivity.this, listItemData);
                    rcyOnlineTwoCourse.setAdapter(onlineTwoAdapter);
                }

            } else {
                // A null result means the page had no plans field. In that case the list is left
                // as it is and generateData has already set hasData to 0.
                ArrayList<MultiItemEntity> moreData = generateData(studyCourseResult);
                if (moreData != null) {
                    listItemData.addAll(moreData);
                    onlineTwoAdapter.updata(listItemData);
                }
            }
        }
    }

    /**
     * 初始化头部内容（课程名字，时间，上课状态）
     *
     * @param studyCourseResult
     */
    @SuppressLint("SetTextI18n")
    private void fillHeadUI(StudyCourseResult studyCourseResult) {
        // Stores the next lesson's id and name for onClick; these values are replaced on every
        // page-one response.
        planId = studyCourseResult.result.course.nextId;
        planName = studyCourseResult.result.course.nextName;
        tvTile.setText(studyCourseResult.result.course.title);

        String startTime = studyCourseResult.result.course.startTime;
        String endTime = studyCourseResult.result.course.endTime;
        tvTime.setText(startTime + "--" + endTime);
        /*课程头部状态：1即将上课；2正在上课；3已结课*/

        if (studyCourseResult.result.course.status == 1) {
            tvClass.setVisibility(View.GONE);
            tvTipe.setText("最近上课：" + studyCourseResult.result.course.nextDesc);
            tvTipe.setTextColor(getResources().getColor(R.color.text_fd8100));

        } else if (studyCourseResult.result.course.status == 2) {
            tvClass.setVisibility(View.VISIBLE);
            tvTipe.setText("正在上课：" + studyCourseResult.result.course.nextDesc);
            tvTipe.setTextColor(getResources().getColor(R.color.text_fd8100));

        } else if (studyCourseResult.result.course.status == 3) {
            tvClass.setVisibility(View.GONE);
            tvTipe.setText("课程已完结");
            tvTipe.setTextColor(getResources().getColor(R.color.text_gray));

        } else {
            tvClass.setVisibility(View.GONE);
            tvTipe.setText("最近上课：" + studyCourseResult.result.course.nextDesc);
            tvTipe.setTextColor(getResources().getColor(R.color.text_fd8100));
        }
    }

    /**
     * 过滤老师
     * @param studyCourseResult
     */
    private void filterTeacherData(StudyCourseResult studyCourseResult) {

        // Clearing first keeps repeated page-one responses from piling up duplicate teachers.
        teacherBeanListData.clear();

        // Main teachers are added first, flagged not assistant, and then group teachers, flagged
        // assistant. For example, two teachers and one group teacher give three entries, with only
        // the last marked as assistant.
        if (studyCourseResult.result.course.teachers.size() > 0) {

            for (int i = 0; i < studyCourseResult.result.course.teachers.size(); i++) {
                TeacherBean beanT = new TeacherBean();
                beanT.realName = studyCourseResult.result.course.teachers.get(i).realName;
                beanT.teacherId = studyCourseResult.result.course.teachers.get(i).teacherId;
                beanT.thumbMed = studyCourseResult.result.course.teachers.get(i).thumbMed;
                beanT.isAssistant = false;
                teacherBeanListData.add(beanT);
            }
        }

        if (studyCourseResult.result.course.groupTeacher.size() > 0) {
            for (int i = 0; i < studyCourseResult.result.course.groupTeacher.size(); i++) {
                TeacherBean beanT = new TeacherBean();
                beanT.realName = studyCourseResult.result.course.groupTeacher.get(i).realName;
                beanT.teacherId = studyCourseResult.result.course.groupTeacher.get(i).teacherId;
                beanT.thumbMed = studyCourseResult.result.course.groupTeacher.get(i).thumbMed;
                beanT.isAssistant = true;
                teacherBeanListData.add(beanT);
            }
        }
    }

    /**
     * Maps each plan to one parent entry holding a single child that repeats planId, sectionDesc,
     * trys and planStatus. So 20 plans give 20 parents with one child each.
     */
    private ArrayList<MultiItemEntity> generateData(StudyCourseResult studyCourseResult) {

        if (studyCourseResult.result.plans == null) {
            // A null plans field on page one does not end paging; only later pages set hasData to
            // 0.
            if (page > 1) {// 后面翻页没有数据返回
                hasData = 0;
            }
            return null;
        }

        int lv0Count = studyCourseResult.result.plans.size();
        ArrayList<MultiItemEntity> res = new ArrayList<>();
        for (int i = 0; i < lv0Count; i++) {
            OnlineTwoBeanParent personCourseOnlineBean = new OnlineTwoBeanParent(studyCourseResult.result.plans.get(i).planId,
                    studyCourseResult.result.plans.get(i).trys,
                    studyCourseResult.result.plans.get(i).sectionName,
                    studyCourseResult.result.plans.get(i).sectionDesc,
                    studyCourseResult.result.plans.get(i).startTime,
                    studyCourseResult.result.plans.get(i).planStatus,
                    studyCourseResult.result.plans.get(i).subjectName,
                    studyCourseResult.result.plans.get(i).openStatus);
            personCourseOnlineBean.addSubItem(new OnlineTwoBeanChild(studyCourseResult.result.plans.get(i).planId,
                    studyCourseResult.result.plans.get(i).sectionDesc,
                    studyCourseResult.result.plans.get(i).trys,
                    studyCourseResult.result.plans.get(i).planStatus));

            res.add(personCourseOnlineBean);
        }
        return res;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.go_back:
                finish();
                break;
            case R.id.tv_class:
                // Uses the planId and planName stored by the most recent fillHeadUI call.
                UIHelper.showPlayVideoActivity(this, planId, planName);
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_study_course_main;
    }

    private void reuqestData() {
        // Shows the loading overlay and requests the current page. The result arrives through the
        // shared callback.
        HomeworkUtils.showNetworkLoading(emptyLayout);
        TwNetApi.getStudyCourseDetail("interface/twuser/coursedetail", page, LENGTH, courseId, classId, courseType, callback);
    }

    /**
     * Shared by the first load, refresh, retry and load-more requests, so it reads page to know
     * which request it answers.
     */
    private TextHttpCallback callback = new TextHttpCallback() {

        @Override
        public void onSuccess(int statusCode, String responseString) {

            super.onSuccess(statusCode, responseString);
            // The overlay, spinner and loading flag are reset before parsing, so an exception
            // thrown while parsing still leaves the UI responsive. Such an exception shows error
            // type 7.
            HomeworkUtils.hideEmptyLayout(emptyLayout);
            refresh.finishLoadMoreOrRefresh(true);
            isLoadingMore = false;
            try {
                processData(responseString);
            } catch (Exception e) {
                e.printStackTrace();
                emptyLayout.setErrorType(7);
            }
        }

        @Override
        public void onFailure(int statusCode, String responseString, Throwable throwable) {

            super.onFailure(statusCode, responseString, throwable);
            HomeworkUtils.hideEmptyLayout(emptyLayout);
            isLoadingMore = false;
            // Rolls back the page raised by loadMore so that page is asked for again; a failure on
            // page one shows the error overlay instead.
            if (page > 1) {
                page--;
            } else {
                emptyLayout.setErrorType(7);
            }
            // Tapping the overlay repeats the request for the current page, which after the
            // rollback above is the page that failed.
            emptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    HomeworkUtils.showNetworkLoading(emptyLayout);
                    reuqestData();
                }
            });
            refresh.finishLoadMoreOrRefresh(false);
        }
    };

    private void setOnScrollListener() {
        try {
            // Loads the next page only when scrolling has stopped, the last item is fully visible,
            // and the list holds at least LENGTH entries. hasData must also be 1 and no load may
            // be running. For example, a first page of 20 plans allows a load, but a first page of
            // 15 never does.
            rcyOnlineTwoCourse.setOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // The cast relies on initView having given this list a LinearLayoutManager.
                    LinearLayoutManager ll = (LinearLayoutManager) recyclerView.getLayoutManager();
                    if (newState == RecyclerView.SCROLL_STATE_IDLE &&
                            ll.findLastCompletelyVisibleItemPosition() == ll.getItemCount() - 1) {
                        try {
                            if (listItemData.size() >= LENGTH && hasData == 1 && !isLoadingMore) {//当前页面数据大于每个item对应的条数时，才开始加载更多数据
                                loadMore();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadMore() {
        // Without a connection, only a toast is shown and page stays as it is.
        if (TDevice.hasInternet()) {

            // page is raised before the request and isLoadingMore is set with it. onFailure undoes
            // the page increase, and both callbacks clear the flag.
            page++;
            isLoadingMore = true;
            TwNetApi.getStudyCourseDetail("interface/twuser/coursedetail", page, LENGTH, courseId, classId, courseType, callback);
        } else {
            ToastUtil.showErrorInfoTip("网络不可用");
        }
    }
}
