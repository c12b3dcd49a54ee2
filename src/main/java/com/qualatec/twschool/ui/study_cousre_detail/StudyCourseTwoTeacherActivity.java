/*
 * Shows the detail screen for one course of type 4, labelled "双师". The screen has a header, a
 * horizontal teacher list and a vertical list of lesson plans loaded 20 at a time. initData reads
 * the course and class ids from the intent and requests page 1 through TwNetApi; the shared
 * callback parses the reply with Gson in processData. Page 1 rebuilds the header, the teachers and
 * the plan adapter, while higher pages append to listItemData. Pull-to-refresh resets page and
 * hasData, and reaching the end of the list calls loadMore, which advances page; a failed later
 * page steps page back so the same page is asked for again.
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

import org.apache.http.Header;

/**
 * 在线直播课
 * 双师直播课
 */
public class StudyCourseTwoTeacherActivity extends BaseFragmentActivity {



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

    @Override
    protected int getLayoutId() {
        return R.layout.act_study_course_main;
    }


    /**
     * Page number sent with each request: it starts at 1, is reset to 1 on refresh, is raised by
     * loadMore and is lowered again when a later page fails.
     */
    private int page = 1;
    private int courseId;
    private int classId;
    //课程计划id
    private String planId;
    private String planName;
    /**
     * Rows per request, and also the list size below which the scroll listener never asks for
     * more.
     */
    private final int LENGTH = 20;
    // 课程类型
    private int type=4;
    private OnlineTwoListAdapter onlineTwoAdapter;

    //  加载更多时是否还有数据 0：没有更多数据 1：还有数据
    private int hasData = 1;
    /**
     * Set by loadMore and cleared in both callback branches, so a second load-more cannot start
     * while one is in flight.
     */
    private boolean isLoadingMore = false;

    private List<TeacherBean> teacherBeanListData = new ArrayList<>();
    /**
     * Holds one parent entry per plan across all loaded pages. Page 1 replaces it, later pages
     * append to it, and its size gates load-more.
     */
    ArrayList<MultiItemEntity> listItemData = new ArrayList<>();

    @Override
    public void initView() {
        super.initView();
        // Only the online two-teacher section is shown; the face-to-face header and list are
        // hidden, so those views stay empty.
        llOnlineTwo.setVisibility(View.VISIBLE);
        rcyOnlineTwoCourse.setVisibility(View.VISIBLE);
        llFaceOne.setVisibility(View.GONE);
        rcyFaceOneCourse.setVisibility(View.GONE);
        tvType.setText("双师");
        tvType.setTextColor(Color.WHITE);
        tvType.setBackground(getResources().getDrawable(R.drawable.rect_btn_fa8074));


        // Both clicks go to this activity's onClick, which switches on the view id.
        goBack.setOnClickListener(this);
        tvClass.setOnClickListener(this);

        //设置老师列表
        LinearLayoutManager teacherlayoutManger = new LinearLayoutManager(this);
        teacherlayoutManger.setOrientation(LinearLayoutManager.HORIZONTAL);
        rcyTeacher.setLayoutManager(teacherlayoutManger);
        rcyTeacher.setHasFixedSize(true);
        rcyTeacher.setItemAnimator(new DefaultItemAnimator());

        LinearLayoutManager onlineTwolayoutManger = new LinearLayoutManager(this);
        onlineTwolayoutManger.setOrientation(LinearLayoutManager.VERTICAL);
        rcyOnlineTwoCourse.setLayoutManager(onlineTwolayoutManger);
        rcyOnlineTwoCourse.setHasFixedSize(true);
        rcyOnlineTwoCourse.setItemAnimator(new DefaultItemAnimator());

    }

    @Override
    public void initData() {
        super.initData();
        page = 1;
        // Both ids default to 0 when the extras are missing, and 0 is then sent as-is in the
        // request.
        courseId = getIntent().getIntExtra("course_id", 0);
        classId = getIntent().getIntExtra("class_id_key", 0);
        // The refresh listener is attached before the first request, and the scroll listener after
        // it.
        pullToRefresh();
        reuqestData();

        setOnScrollListener();
    }

    /**
     * 下拉刷新
     */
    private void pullToRefresh() {

        // Returns early when the SmartRefreshLayout was not bound, since there is then nothing to
        // attach the listener to.
        if (refresh == null) return;

        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                singleRefresh();
            }
        });
    }

    /**
     * Restarts from page 1 and re-enables load-more, but only for a logged-in user. Otherwise the
     * spinner is stopped at once so it does not keep spinning.
     */
    private void singleRefresh() {
        if (UserManager.getInstance().isLogin()) {
            page = 1;
            hasData = 1;
            reuqestData();
        } else {
            refresh.finishRefresh();
        }
    }

    /**
     * Shared by first-page loads, refreshes, retries and load-more, which it tells apart only
     * through the current page value.
     */
    private TextHttpCallback callback = new TextHttpCallback() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            super.onSuccess(statusCode, headers, responseString);
            HomeworkUtils.hideEmptyLayout(emptyLayout);
            // The spinner and isLoadingMore are reset before parsing, so a parse error still
            // leaves the list ready for another attempt.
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
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            super.onFailure(statusCode, headers, responseString, throwable);
            isLoadingMore = false;
            // For a failed later page the counter steps back: if page 3 fails, page becomes 2, so
            // the next loadMore asks for 3 again. A failed first page shows the error layout
            // instead.
            if (page > 1) {
                page--;
                HomeworkUtils.hideEmptyLayout(emptyLayout);
            } else {
                emptyLayout.setErrorType(7);
            }
            // Tapping the error layout shows the loading state and repeats the request with the
            // current page.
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

    private void processData(String data) {
        StudyCourseResult result = new Gson().fromJson(data, StudyCourseResult.class);
        // Even when OK() passes, code 3002 is shown as error type 7 and the lists are left
        // untouched.
        if (result != null && result.OK()) {
            if (result.code == 3002) {
                emptyLayout.setErrorType(7);
                return;
            }
            // Page 1 rebuilds everything: the header, the teacher list and a fresh adapter over
            // new plan data. An empty plan list shows the course-detail empty view with type 3
            // instead.
            if (page == 1) {
                fillHeadUI(result); //填充头部数据
                if (result.result.course.teachers != null && result.result.course.teachers.size() != 0) {
                    rcyTeacher.setVisibility(View.VISIBLE);
                    filterTeacherData(result);
                    StudyCourseTeacherListAdapter teacherListAdapter = new StudyCourseTeacherListAdapter(this, teacherBeanListData);
                    rcyTeacher.setAdapter(teacherListAdapter);
                } else {
                    rcyTeacher.setVisibility(View.GONE);
                }

                if (result.result.plans != null && result.result.plans.size() != 0) {
                    // When plans are present the empty view is dismissed and its scroll container
                    // hidden; when there are none the container is shown.
                    courseDetailEmptyLayout.dismiss();
                    nestedScrollView.setVisibility(View.GONE);
                    listItemData = generateData(result);
                    onlineTwoAdapter = new OnlineTwoListAdapter(this, listItemData);
                    rcyOnlineTwoCourse.setAdapter(onlineTwoAdapter);
                } else {
                    courseDetailEmptyLayout.setErrorType(3);
                    nestedScrollView.setVisibility(View.VISIBLE);
                }
            } else {
                // generateData returns null for an empty later page and sets hasData to 0, so
                // nothing is appended and load-more stops.
                ArrayList<MultiItemEntity> moreData = generateData(result);
                if (moreData != null) {
                    listItemData.addAll(moreData);
                    onlineTwoAdapter.updata(listItemData);
                }
            }
        } else {
            // A reply that fails OK() on a later page shows a toast naming that page number and
            // steps the counter back; on page 1 it shows error type 7.
            if (page > 1) {
                ToastUtil.showErrorInfoTip("第" + page + "页数据获取失败");
                page--;
            } else {
                emptyLayout.setErrorType(7);
            }
        }
    }

    /**
     * 提取老师列表数据
     * @param result
     */
    private void filterTeacherData(StudyCourseResult result){
        // Clearing the list first keeps a refresh from doubling it. Each teacher is copied into a
        // new TeacherBean that carries only the name, id and thumbnail.
        teacherBeanListData.clear();
        if (result.result.course.teachers.size()>0){
            int len = result.result.course.teachers.size();
            for (int i=0;i<len;i++){
                TeacherBean teacherBean = new TeacherBean();
                teacherBean.realName =result.result.course.teachers.get(i).realName;
                teacherBean.teacherId = result.result.course.teachers.get(i).teacherId;
                teacherBean.thumbMed =result.result.course.teachers.get(i).thumbMed;
                teacherBeanListData.add(teacherBean);
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private void fillHeadUI(StudyCourseResult result) {
        {
            // planId and planName come from the course's next lesson and are what a tap on
            // tv_class opens. They are set only when page 1 loads.
            planId = result.result.course.nextId;
            planName = result.result.course.nextName;
            tvTile.setText(result.result.course.title);
            String startTime = result.result.course.startTime;
            String endTime = result.result.course.endTime;
            // Start and end times are joined as "start--end" without reformatting.
            tvTime.setText(startTime + "--" + endTime);
            tvTipe.setText("正在上课：" + result.result.course.nextDesc);
        }
    }

    /**
     * Turns each plan into one parent entry holding exactly one child, so 20 plans give 20 parents
     * with one child each. An empty or missing plan list returns null.
     */
    private ArrayList<MultiItemEntity> generateData(StudyCourseResult result) {
        if (result.result.plans == null || result.result.plans.size() == 0) {
            // hasData is cleared only when paging; an empty first page leaves it at 1, but the
            // list-size check in the scroll listener still blocks load-more.
            if (page > 1) hasData = 0;        //加载更多时 没有数据了
            return null;
        }
        ArrayList<MultiItemEntity> datas = new ArrayList<>();
        int len = result.result.plans.size();
        for (int i = 0; i < len; i++) {
            OnlineTwoBeanParent onlineTwoBeanParent = new OnlineTwoBeanParent(result.result.plans.get(i).planId,
                    result.result.plans.get(i).trys,
                    result.result.plans.get(i).sectionName,
                    result.result.plans.get(i).sectionDesc,
                    result.result.plans.get(i).startTime,
                    result.result.plans.get(i).planStatus,
                    result.result.plans.get(i).subjectName,
                    result.result.plans.get(i).openStatus);//当前课次
            onlineTwoBeanParent.addSubItem(new OnlineTwoBeanChild(result.result.plans.get(i).planId, result.result.plans.get(i).sectionDesc, result.result.plans.get(i).trys, result.result.plans.get(i).planStatus));
            datas.add(onlineTwoBeanParent);
        }
        return datas;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.go_back:
                finish();
                break;
            case R.id.tv_class:
                // Before page 1 has loaded, planId and planName are still null and are passed as
                // null.
                UIHelper.showPlayVideoActivity(this, planId, planName);
                break;
            default:
                break;
        }
    }

    private void reuqestData() {
        // Shows the loading state first; the request uses whatever value page currently holds.
        HomeworkUtils.showNetworkLoading(emptyLayout);
        TwNetApi.getStudyCourseDetail("interface/twuser/coursedetail", page, LENGTH, courseId, classId, type, callback);
    }

    /**
     * 监听滑动
     */
    private void setOnScrollListener() {
        try {
            rcyOnlineTwoCourse.setOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    // Fires once scrolling stops with the last item fully visible. listItemData
                    // must also hold at least 20 entries, so a first page of 15 plans never loads
                    // more.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount() - 1) {
                        try {
                            if (listItemData.size() >= LENGTH && hasData == 1 && !isLoadingMore) {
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


    /**
     * Raises page before the request and leaves it unchanged when there is no network. Unlike
     * reuqestData, it does not show the loading layout.
     */
    public void loadMore() {
        if (TDevice.hasInternet()) {
            page++;
            isLoadingMore = true;
            TwNetApi.getStudyCourseDetail("interface/twuser/coursedetail", page, LENGTH, courseId, classId, type, callback);
        } else {
            ToastUtil.showErrorInfoTip("网络不可用");
        }
    }

}
