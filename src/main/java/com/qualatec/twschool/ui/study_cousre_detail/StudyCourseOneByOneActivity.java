/*
 * Shows the detail screen for a one-to-one course. It reads a course id and class id from the
 * launching intent, fetches the detail from the course-detail endpoint, and fills a header, a
 * horizontal teacher strip and a vertical, paged list of plans. initView fixes which sections are
 * visible and sets up the two lists; initData then registers pull-to-refresh, makes the first
 * request and attaches the scroll listener that pages further. Every request, whether first load,
 * refresh, retry or load-more, reports to one shared callback, which hands the body to
 * processData. The fields page, hasData and loadingMore carry paging state between these calls,
 * and page is rolled back when a later page fails.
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

/**
 * Description: 一对一
 */
public class StudyCourseOneByOneActivity extends BaseFragmentActivity {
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
    /**
     * Created on each page-1 response that has plans and reused by load-more; it is null until
     * such a response arrives.
     */
    private FaceOneListAdapter courseAdapter;
    /**
     * Page number sent with each request, starting at 1. A refresh resets it, load-more raises it,
     * and a failed later page lowers it again.
     */
    private int page = 1;
    /**
     * Page size sent with every request. It also gates load-more, which runs only once the list
     * holds at least this many items.
     */
    private final int LENGTH = 20;
    /**
     * Sent unchanged as the type argument on every request.
     */
    private int type = 3;
    /**
     * Acts as a flag: 1 while more pages may exist, set to 0 when a later page comes back empty,
     * and reset to 1 by a refresh.
     */
    private int hasData = 1;
    /**
     * True between a load-more request and its callback, so scrolling cannot start a second
     * load-more in the meantime.
     */
    private boolean loadingMore = false;
    /**
     * Both ids are read from the intent in initData and default to 0 when absent.
     */
    private int courseId;
    private int classId;
    private List<TeacherBean> teacherBeanListData = new ArrayList<>();
    /**
     * Holds every plan shown so far; load-more appends to it.
     */
    private List<StudyCourseResult.ResultEntrity.CourseList> courseBeanListData = new ArrayList<>();

    public StudyCourseOneByOneActivity() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_study_course_main;
    }

    /**
     * Only the face-one header and list are shown; the online-two ones are hidden. The teacher
     * list scrolls horizontally and the plan list vertically. The scroll listener relies on this
     * setup, because it casts the plan list's layout manager to LinearLayoutManager.
     */
    @Override
    public void initView() {
        super.initView();
        llOnlineTwo.setVisibility(View.GONE);
        rcyOnlineTwoCourse.setVisibility(View.GONE);
        llFaceOne.setVisibility(View.VISIBLE);
        rcyFaceOneCourse.setVisibility(View.VISIBLE);
        tvType.setText("一对一");
        tvType.setTextColor(Color.WHITE);
        tvType.setBackground(getResources().getDrawable(R.drawable.rect_btn_fd7c3c));
        goBack.setOnClickListener(this);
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


    /**
     * Order matters here: page is reset and both ids are read before reuqestData sends them.
     */
    @Override
    public void initData() {
        super.initData();
        page = 1;
        courseId = getIntent().getIntExtra("course_id", 0);
        classId = getIntent().getIntExtra("class_id_key", 0);
        pullToRefresh();
        reuqestData();
        setOnScrollListener();
    }

    private void pullToRefresh() {
        if (refresh == null) return;
        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                singleRefresh();
            }
        });

    }

    /**
     * A refresh restarts paging at page 1 and re-enables load-more. When no user is logged in, no
     * request is made and the spinner is simply stopped.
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
     * Shared by every request from this screen, so both branches clear loadingMore and end
     * whichever refresh or load-more indicator is running.
     */
    private TextHttpCallback callback = new TextHttpCallback() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, String response) {
            super.onSuccess(statusCode, headers, response);
            loadingMore = false;
            HomeworkUtils.hideEmptyLayout(emptyLayout);
            // The indicator is finished as a success before parsing, so it stops even if
            // processData throws.
            refresh.finishLoadMoreOrRefresh(true);
            // Any exception from parsing, or from a missing nested field read in processData, is
            // caught here and shows error type 7.
            try {
                processData(response);
            } catch (Exception e) {
                e.printStackTrace();
                emptyLayout.setErrorType(7);
            }
        }


        @Override
        public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
            super.onFailure(statusCode, headers, response, throwable);
            loadingMore = false;
            // A failed later page keeps the items already shown: page is stepped back, so after a
            // failed load of page 2 the next load-more asks for page 2 again. A failed first page
            // shows error type 7 instead.
            if (page > 1) {
                page--;
                HomeworkUtils.hideEmptyLayout(emptyLayout);
            } else {
                emptyLayout.setErrorType(7);
            }
            // Tapping the error layout retries with the current page, which is 1 after a failed
            // first load.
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
     * Branches on the parsed result. An unusable body rolls back or shows an error, and code 3002
     * shows error type 7. Page 1 rebuilds the header, teachers and plan list, while any later page
     * appends plans.
     */
    private void processData(String response) {
        StudyCourseResult model = new Gson().fromJson(response, StudyCourseResult.class);
        if (model == null || !model.OK()) {
            // As in onFailure, a bad later page is undone by stepping page back, after a toast
            // that names the page number.
            if (page > 1) {
                ToastUtil.showErrorInfoTip("第" + (page) + "页数据获取失败");
                page--;
            } else {
                emptyLayout.setErrorType(3);
            }
        } else {
            if (model.code == 3002) {
                emptyLayout.setErrorType(7);
            } else {
                if (page == 1) {//下拉刷新
                    // Page 1 covers both the first load and a pull-to-refresh, so the header,
                    // teachers and list are rebuilt from scratch.
                    fillHeadUI(model);
                    if (model.result.course.teachers == null || model.result.course.teachers.size() == 0) {
                        rcyTeacher.setVisibility(View.GONE);
                    } else {
                        rcyTeacher.setVisibility(View.VISIBLE);
                        filterTeacherData(model);
                        StudyCourseTeacherListAdapter adapter = new StudyCourseTeacherListAdapter(StudyCourseOneByOneActivity.this, teacherBeanListData);
                        rcyTeacher.setAdapter(adapter);
                    }
                    if (model.result.plans == null || model.result.plans.size() == 0) {
                        courseDetailEmptyLayout.setErrorType(3);
                        nestedScrollView.setVisibility(View.VISIBLE);
                    } else {
                        courseDetailEmptyLayout.dismiss();
                        nestedScrollView.setVisibility(View.GONE);
                        // The field now refers to the response's own list, so later pages are
                        // appended to it and the new adapter is built around it.
                        courseBeanListData = model.result.plans;
                        courseAdapter = new FaceOneListAdapter(StudyCourseOneByOneActivity.this, courseBeanListData);
                        rcyFaceOneCourse.setAdapter(courseAdapter);
                    }
                } else {//上拉加载
                    // An empty later page sets hasData to 0, which stops load-more until the next
                    // refresh. For example, with 20 items on page 1 and none on page 2, scrolling
                    // to the end no longer requests page 3.
                    if (model.result.plans != null && model.result.plans.size() != 0) {
                        courseBeanListData.addAll(model.result.plans);
                        courseAdapter.updata(courseBeanListData);
                    } else {
                        hasData = 0;
                    }
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private void fillHeadUI(StudyCourseResult model) {
        tvTile.setText(model.result.course.title);
        String buyTime = model.result.course.buyTime;
        int balanceClassHour = model.result.course.balanceClassHour;
        tvTime.setText("购买日前：" + buyTime + " " + "剩余" + balanceClassHour + " " + "课时");
        tvAddess.setText(model.result.course.schoolName);
        if (model.result.course.status == 1) {
            tvContent.setText("最近上课：" + model.result.course.nextName);
            tvContent.setTextColor(getResources().getColor(R.color.text_fd8100));
        } else if (model.result.course.status == 2) {
            tvContent.setText("正在学习：" + model.result.course.nextName);
            tvContent.setTextColor(getResources().getColor(R.color.text_fd8100));
        } else if (model.result.course.status == 3) {
            tvContent.setText("课程已完结");
            tvContent.setTextColor(getResources().getColor(R.color.text_gray));
        } else {
            tvContent.setText("最近上课：" + model.result.course.nextName);
            tvContent.setTextColor(getResources().getColor(R.color.text_fd8100));
        }
    }

    /**
     * Copies only name, id and thumbnail from each teacher into new TeacherBean objects. The list
     * is cleared first so a refresh does not duplicate teachers. The caller checks that the
     * teacher list is non-empty before calling.
     */
    private void filterTeacherData(StudyCourseResult model) {
        teacherBeanListData.clear();
        if (model.result.course.teachers.size() > 0) {
            int size = model.result.course.teachers.size();
            for (int i = 0; i < size; i++) {
                TeacherBean teacherBean = new TeacherBean();
                teacherBean.realName = model.result.course.teachers.get(i).realName;
                teacherBean.teacherId = model.result.course.teachers.get(i).teacherId;
                teacherBean.thumbMed = model.result.course.teachers.get(i).thumbMed;
                teacherBeanListData.add(teacherBean);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.go_back) {
            finish();
        }
    }

    /**
     * Shows the loading state on the empty layout, then requests the current page; used for the
     * first load, refresh and retry.
     */
    private void reuqestData() {
        HomeworkUtils.showNetworkLoading(emptyLayout);
        TwNetApi.getStudyCourseDetail("interface/twuser/coursedetail", page, LENGTH, courseId, classId, type, callback);
    }

    private void setOnScrollListener() {
        try {
            rcyFaceOneCourse.setOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    // Load-more fires only when scrolling stops with the last item fully visible.
                    // With 20 items, that means the last fully visible position is 19, which
                    // equals the item count of 20 minus 1.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && linearLayoutManager.findLastCompletelyVisibleItemPosition() == linearLayoutManager.getItemCount() - 1) {
                        try {
                            // All three conditions must hold: at least a full page is loaded, more
                            // pages may exist, and no load-more is already running.
                            if (courseBeanListData.size() >= LENGTH && hasData == 1 && !loadingMore) {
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
     * Unlike reuqestData, this does not show the loading layout. Without internet it only shows a
     * toast and leaves page unchanged; if the request fails, the callback steps page back.
     */
    public void loadMore() {
        if (TDevice.hasInternet()) {
            page += 1;
            loadingMore = true;
            TwNetApi.getStudyCourseDetail("interface/twuser/coursedetail", page, LENGTH, courseId, classId, type, callback);
        } else {
            ToastUtil.showErrorInfoTip("网络不可用");
        }
    }
}
