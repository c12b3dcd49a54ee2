/*
 * Shows the details of a face-to-face class course: a header with title, dates, school and
 * progress, a horizontal strip of teachers, and a vertical paged list of course plans. initView
 * shows only the face-class sections and sets up the two lists. initData reads the course and
 * class ids, registers pull-to-refresh, sends the first request and attaches the scroll listener
 * that drives loading more. Every request goes through one shared callback, which passes the JSON
 * to processData. On page 1 it rebuilds the header, teachers and list, and later pages append to
 * the list. The fields page, hasData and isLoadingMore are shared by the scroll listener, loadMore
 * and the callback.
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

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.qualatec.twschool.R;
import com.qualatec.twschool.UserManager;
import com.qualatec.twschool.adapter.studyc_course.FaceOneListAdapter;
import com.qualatec.twschool.adapter.studyc_course.StudyCourseTeacherListAdapter;
import com.qualatec.twschool.api.remote.TwNetApi;
import com.qualatec.twschool.api.retrofit.callback.TextHttpCallback;
import com.qualatec.twschool.base.BaseFragmentActivity;
import com.qualatec.twschool.bean.TeacherBean;
import com.qualatec.twschool.bean.mode_study_course.StudyCourseResult;
import com.qualatec.twschool.util.HomeworkUtils;
import com.qualatec.twschool.util.TDevice;
import com.qualatec.twschool.util.ToastUtil;
import com.qualatec.twschool.widget.CourseDetailEmptyLayout;
import com.qualatec.twschool.widget.EmptyLayout;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class StudyCourseFaceActivity extends BaseFragmentActivity {
    @Bind(R.id.refresh)
    SmartRefreshLayout refresh;
    @Bind(R.id.empty_layout)
    EmptyLayout emptyLayout;
    @Bind(R.id.go_back)
    ImageButton goBack;
    @Bind(R.id.tv_type)
    TextView tvType;
    @Bind(R.id.tv_tile)
    TextView tvTile;
    @Bind(R.id.tv_time)
    TextView tvTime;
    @Bind(R.id.ll_online_two)
    LinearLayoutCompat llOnlineTwo;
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

    @Bind(R.id.course_detail_directory_nested_scrollview)
    NestedScrollView nestedScrollView;
    @Bind(R.id.course_detail_directory_empty_layout)
    CourseDetailEmptyLayout courseDetailEmptyLayout;
    @Bind(R.id.v_line)
    View vLine;


    /**
     * loadMore increments this before sending. A failed later page decrements it again, so a retry
     * asks for the last page that loaded.
     */
    private int page = 1; // 当前加载第几页数据
    private int courseId;
    private int classId;
    /**
     * Also the threshold for paging: more is loaded only once the list holds at least 20 plans, so
     * a first page shorter than 20 never triggers loadMore.
     */
    private final int LENGTH = 20; // 每页条数
    /**
     * Sent unchanged with every request and never reassigned here.
     */
    private int type = 1;
    /**
     * Set to 0 when a later page returns no plans, which stops further loadMore calls until a
     * pull-to-refresh sets it back to 1.
     */
    private int hasData = 1; //0没有，1有
    /**
     * Set by loadMore and cleared by both callback paths, so scroll events during a pending page
     * do not send a second request.
     */
    private boolean isLoadingMore = false; // true while a load-more request is pending

    private List<TeacherBean> teacherBeanListData = new ArrayList<>();
    /**
     * On page 1 this is replaced by the response's own plan list, and the adapter receives that
     * same list. Later pages addAll into it.
     */
    private List<StudyCourseResult.ResultEntrity.CourseList> courseBeanListData = new ArrayList<>();
    /**
     * Stays null until a page-1 response contains plans; the later-page branch calls updata on it.
     */
    private FaceOneListAdapter courseAdapter;


    @Override
    public void initView() {
        super.initView();
        // Only the face-class sections are shown; the online-class row and its list stay hidden.
        llOnlineTwo.setVisibility(View.GONE);
        rcyOnlineTwoCourse.setVisibility(View.GONE);
        llFaceOne.setVisibility(View.VISIBLE);
        rcyFaceOneCourse.setVisibility(View.VISIBLE);
        tvType.setText("面授班课");
        tvType.setTextColor(Color.WHITE);
        tvType.setBackground(getResources().getDrawable(R.drawable.rect_btn_07b971));
        // The click goes to this activity's onClick, which finishes it.
        goBack.setOnClickListener(this);

        // The teacher strip scrolls sideways; the course list below scrolls vertically.
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rcyTeacher.setLayoutManager(manager);
        rcyTeacher.setHasFixedSize(true);
        rcyTeacher.setItemAnimator(new DefaultItemAnimator());

        LinearLayoutManager manager1 = new LinearLayoutManager(this);
        manager1.setOrientation(LinearLayoutManager.VERTICAL);
        rcyFaceOneCourse.setLayoutManager(manager1);
        rcyFaceOneCourse.setHasFixedSize(true);
        rcyFaceOneCourse.setItemAnimator(new DefaultItemAnimator());

    }

    @Override
    public void initData() {
        super.initData();
        // Resets the page so the first response takes the page-1 branch of processData.
        page = 1;
        // A missing extra gives 0, which is still sent as-is in every request.
        courseId = getIntent().getIntExtra("course_id", 0);
        classId = getIntent().getIntExtra("class_id_key", 0);
        pullToRefresh();
        reuqestData();
        // Load-more needs at least LENGTH items in courseBeanListData, which fills only when the
        // first response arrives.
        setOnScrollListener();
    }

    private void pullToRefresh() {
        // Skips registration when the refresh view is absent.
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
        // When the user is not logged in, the spinner is stopped without sending a request, so it
        // does not stay visible.
        if (!UserManager.getInstance().isLogin()) {
            refresh.finishRefresh();
            return;
        }
        // Resetting both values makes the response rebuild the screen and re-enables load-more
        // after an earlier empty page.
        page = 1;
        hasData = 1;
        reuqestData();
    }

    /**
     * A parse error or a null nested field thrown from here is caught in the callback, which then
     * shows the error layout.
     */
    private void processData(String response) {
        Gson gson = new Gson();
        StudyCourseResult result = gson.fromJson(response, StudyCourseResult.class);
        if (result != null && result.OK()) {
            // Even when the result is accepted, code 3002 shows error type 7 and leaves the
            // current content untouched.
            if (result.code == 3002) {
                emptyLayout.setErrorType(7);
                return;
            }
            if (page == 1) {
                fillHeadUI(result);
                // The teacher strip is hidden when the course has no teachers, whether the list is
                // null or empty.
                if (result.result.course.teachers == null || result.result.course.teachers.size() == 0) {
                    rcyTeacher.setVisibility(View.GONE);
                } else {
                    rcyTeacher.setVisibility(View.VISIBLE);
                    filterTeacherData(result);
                    StudyCourseTeacherListAdapter adapter = new StudyCourseTeacherListAdapter(this, teacherBeanListData);
                    rcyTeacher.setAdapter(adapter);
                }
                // With plans, the course-detail empty view is dismissed and its scroll container
                // hidden. Without plans, that container shows error type 3 instead.
                if (result.result.plans != null && result.result.plans.size() != 0) {
                    courseDetailEmptyLayout.dismiss();
                    nestedScrollView.setVisibility(View.GONE);
                    courseBeanListData = result.result.plans;
                    courseAdapter = new FaceOneListAdapter(this, courseBeanListData);
                    rcyFaceOneCourse.setAdapter(courseAdapter);
                } else {
                    courseDetailEmptyLayout.setErrorType(3);
                    nestedScrollView.setVisibility(View.VISIBLE);
                }
            } else {
                // Example: page 1 gives 20 plans (size 20, load-more allowed), page 2 gives 5
                // (size 25), and page 3 gives none, so hasData becomes 0.
                if (result.result.plans != null && result.result.plans.size() != 0) {
                    courseBeanListData.addAll(result.result.plans);
                    courseAdapter.updata(courseBeanListData);
                } else {//没有数据
                    hasData = 0;
                }
            }
        } else {
            // A rejected later page shows a toast and rolls the page back while the loaded list
            // stays. A rejected first page shows the error layout.
            if (page > 1) {
                ToastUtil.showErrorInfoTip("第" + page + "页数据获取失败");
                page--;
            } else {
                emptyLayout.setErrorType(3);
            }
        }

    }

    @SuppressLint("SetTextI18n")
    private void fillHeadUI(StudyCourseResult result) {
        tvTile.setText(result.result.course.title);
        String startTime = result.result.course.startTime;
        String endTime = result.result.course.endTime;
        // Displayed as "start--end", using the server strings as they are.
        tvTime.setText(startTime + "--" + endTime);
        tvAddess.setText(result.result.course.schoolName);
        // Statuses 1 and any unrecognised value both show the upcoming-class text in orange.
        // Status 2 shows the class in progress in orange, and status 3 shows the finished text in
        // gray.
        if (result.result.course.status == 1) {//未开班
            tvContent.setText("最近上课：" + result.result.course.nextName);
            tvContent.setTextColor(getResources().getColor(R.color.text_fd8100));
        } else if (result.result.course.status == 2) {//正常开班
            tvContent.setText("正在学习：" + result.result.course.nextName);
            tvContent.setTextColor(getResources().getColor(R.color.text_fd8100));
        } else if (result.result.course.status == 3) {//已经完结
            tvContent.setText("课程已完结");
            tvContent.setTextColor(getResources().getColor(R.color.text_gray));
        } else {
            tvContent.setText("最近上课：" + result.result.course.nextName);
            tvContent.setTextColor(getResources().getColor(R.color.text_fd8100));
        }
    }

    private void filterTeacherData(StudyCourseResult result) {
        // Clearing first keeps a refresh from duplicating teachers. Each bean copies only the
        // name, id and thumbnail from the course's teacher entries.
        teacherBeanListData.clear();
        if (result.result.course.teachers.size() > 0) {
            int size = result.result.course.teachers.size();
            for (int i = 0; i < size; i++) {
                TeacherBean bean = new TeacherBean();
                bean.realName = result.result.course.teachers.get(i).realName;
                bean.teacherId = result.result.course.teachers.get(i).teacherId;
                bean.thumbMed = result.result.course.teachers.get(i).thumbMed;
                teacherBeanListData.add(bean);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.go_back) {
            finish();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_study_course_main;
    }

    /**
     * Shared by the first load, pull-to-refresh, retry taps and loadMore. The current value of
     * page decides how each response is handled.
     */
    private TextHttpCallback callback = new TextHttpCallback() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, String response) {
            super.onSuccess(statusCode, headers, response);
            isLoadingMore = false;
            // Hides the loading state that reuqestData put on the empty layout.
            HomeworkUtils.hideEmptyLayout(emptyLayout);
            // Ends whichever of the refresh or load-more indicators is active.
            refresh.finishLoadMoreOrRefresh(true);
            // Any exception while applying the response shows error type 7 instead of crashing the
            // activity.
            try {
                processData(response);
            } catch (Exception e) {
                e.printStackTrace();
                emptyLayout.setErrorType(7);
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            super.onFailure(statusCode, headers, responseString, throwable);
            isLoadingMore = false;
            // A failed later page rolls back and keeps the loaded list visible. A failed first
            // page shows error type 7.
            if (page > 1) {
                page--;
                HomeworkUtils.hideEmptyLayout(emptyLayout);
            } else {
                emptyLayout.setErrorType(7);
            }
            // The retry resends the current page. After a rollback to page 1, this rebuilds the
            // whole screen through the page-1 branch.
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

    /**
     * 请求课程详情数据
     */
    private void reuqestData() {
        // Shows the loading state and sends the current page. Unlike loadMore, it neither checks
        // connectivity nor sets isLoadingMore.
        HomeworkUtils.showNetworkLoading(emptyLayout);
        TwNetApi.getStudyCourseDetail("interface/twuser/coursedetail", page, LENGTH, courseId, classId, type, callback);
    }

    /**
     * 添加RecyclerView滑动事件
     */
    private void setOnScrollListener() {
        try {
            rcyFaceOneCourse.setOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    // The check runs only once scrolling stops with the last item fully visible,
                    // not on every scroll step.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount() - 1) {
                        // 滑动到达底部
                        try {
                            // All three conditions must hold: a full first page, no empty page
                            // seen yet, and no request pending.
                            if (courseBeanListData.size() >= LENGTH && hasData == 1 && !isLoadingMore) {
                                loadMore();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // Adds nothing beyond the default behaviour.
                    super.onScrolled(recyclerView, dx, dy);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public void loadMore() {
        // Without a connection, only a toast is shown and page is left unchanged.
        if (TDevice.hasInternet()) {
            // Incrementing before the request makes the callback see page greater than 1 and
            // append instead of rebuilding. No loading layout is shown, so the list stays visible.
            page += 1;
            isLoadingMore = true;
            TwNetApi.getStudyCourseDetail("interface/twuser/coursedetail", page, LENGTH, courseId, classId, type, callback);
        } else {
            ToastUtil.showErrorInfoTip("网络不可用");
        }
    }
}
