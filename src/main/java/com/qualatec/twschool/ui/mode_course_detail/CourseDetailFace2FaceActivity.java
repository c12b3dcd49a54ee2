/*
 * Shows one face-to-face course: a collapsing header with name, start time, address, seat and
 * prices, and below it a vertical list of three fixed sections: an intro web page, a catalogue
 * list and a teacher list. A presenter receives this activity as its view interface, pulls views
 * through the getters, and pushes loaded data in through setNewData, which stores it and refreshes
 * whichever sections already have view holders. The three tabs' selected state follows the list's
 * scroll position. Tapping a tab collapses the app bar and hands the switch to the presenter. A
 * pay-success observer, registered in initData and removed in onDestroy, makes the presenter
 * request data again.
 */
package com.qualatec.twschool.ui.mode_course_detail;

import android.app.Activity;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.qualatec.twschool.R;
import com.qualatec.twschool.adapter.course_detail.PlanListQuickAdapter;
import com.qualatec.twschool.adapter.course_detail.TeacherListQuickAdapter;
import com.qualatec.twschool.base.BaseFragmentActivity;
import com.qualatec.twschool.bean.mode_course_detail.Face2FaceCourseDetailResult;
import com.qualatec.twschool.observable.PaySuccessObservable;
import com.qualatec.twschool.presenter.mode_course_detail.CourseDetailFace2FacePresenter;
import com.qualatec.twschool.presenter.mode_course_detail.CourseInfoTabType;
import com.qualatec.twschool.presenter.mode_course_detail.ICourseDetailFace2FacePresenter;
import com.qualatec.twschool.util.ToastUtil;
import com.qualatec.twschool.util.UIHelper;
import com.qualatec.twschool.widget.DividerItemDecoration;
import com.qualatec.twschool.widget.EmptyLayout;
import com.qualatec.twschool.widget.XiaoWoWebView;

import java.util.Observable;
import java.util.Observer;

import static com.qualatec.twschool.presenter.mode_course_detail.CourseInfoTabType.COURSE_CATALOGUE_TAB_TYPE;
import static com.qualatec.twschool.presenter.mode_course_detail.CourseInfoTabType.COURSE_INFO_TAB_TYPE;
import static com.qualatec.twschool.presenter.mode_course_detail.CourseInfoTabType.TEACHER_INFO_TAB_TYPE;

/**
 * Acts as the passive view. Most of its public methods only hand bound views to the presenter,
 * which fills them.
 */
public class CourseDetailFace2FaceActivity extends BaseFragmentActivity implements ICourseDetailFace2FaceView {
    @Bind(R.id.tv_course_price)
    TextView tvCoursePrice;
    @Bind(R.id.tv_course_price_primary)
    TextView tvCoursePricePrimary;
    @Bind(R.id.tv_make_sure)
    TextView tvMakeSure;
    @Bind(R.id.rl_course_detail_bottom)
    RelativeLayout rlCourseDetailBottom;
    @Bind(R.id.tv_course_name)
    TextView tvCourseName;
    @Bind(R.id.tv_start_time)
    TextView tvStartTime;
    @Bind(R.id.tv_address)
    TextView tvAddress;
    @Bind(R.id.tv_seat)
    TextView tvSeat;
    @Bind(R.id.tv_course_info)
    TextView tvCourseInfo;
    @Bind(R.id.tv_course_catalogue)
    TextView tvCourseCatalogue;
    @Bind(R.id.tv_teacher_info)
    TextView tvTeacherInfo;
    @Bind(R.id.ll_course_detail_tab)
    LinearLayout llCourseDetailTab;
    @Bind(R.id.iv_teacher_avatar)
    ImageView ivTeacherAvatar;
    @Bind(R.id.tv_teacher_name)
    TextView tvTeacherName;
    @Bind(R.id.course_detail_empty)
    EmptyLayout courseDetailEmpty;
    @Bind(R.id.fab_top)
    FloatingActionButton fabTop;
    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;
    @Bind(R.id.ll_course_detail_header)
    ViewGroup courseDetailHeader;
    @Bind(R.id.app_bar)
    AppBarLayout appBar;

    /**
     * Created in initData from this activity and courseId. Every click handler except address and
     * seat goes through it.
     */
    private ICourseDetailFace2FacePresenter mPresenter;
    /**
     * Read from the "course_id" intent extra. It is null if the extra is absent and is passed
     * unchanged to the presenter.
     */
    private String courseId;

    private MyMultiItemAdapter myMultiItemAdapter;

    /**
     * Latest result given to setNewData. It stays null until data arrives, which is why the
     * address and seat clicks and all three section handlers check it first.
     */
    private Face2FaceCourseDetailResult.ResultBean mData;

    /**
     * Kept in a field because deleteObserver must receive the same instance that addObserver
     * registered.
     */
    private Observer mPaySuccessObserver;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_course_detail_face_2_face;
    }

    @Override
    protected int getTitleId() {
        return R.string.course_detail;
    }

    /**
     * Routes the tab, confirm, seat, top-button and address clicks to onClick on this activity. It
     * then marks the intro tab as selected before any scrolling happens.
     */
    @Override
    public void initView() {
        super.initView();
        mTitleBar.setRightImage(R.drawable.course_detail_share_normal);

        tvCourseInfo.setOnClickListener(this);
        tvCourseCatalogue.setOnClickListener(this);
        tvTeacherInfo.setOnClickListener(this);

        tvMakeSure.setOnClickListener(this);
        tvSeat.setOnClickListener(this);
        fabTop.setOnClickListener(this);
        tvAddress.setOnClickListener(this);

        //默认
        showCourseTab(COURSE_INFO_TAB_TYPE.index);
    }

    /**
     * Order matters here. The list and its adapter are ready before the presenter is built, so
     * data the presenter delivers can reach setNewData with an existing adapter.
     */
    @Override
    public void initData() {
        super.initData();
        courseId = getIntent().getStringExtra("course_id");

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The divider follows the list's own orientation, so it stays consistent if the layout
        // manager's direction is changed.
        RecyclerView.ItemDecoration itemDecoration = new DividerItemDecoration(getApplicationContext(),
                linearLayoutManager.getOrientation(), 10);
        recyclerView.addItemDecoration(itemDecoration);

        myMultiItemAdapter = new MyMultiItemAdapter();
        recyclerView.setAdapter(myMultiItemAdapter);
        // 根据可见位置切换选中的标签，离开首项后显示回到顶部按钮
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            // Tabs are chosen by which sections are visible. The list has 3 items, so the last
            // index is 2. If first visible is 0, intro wins even when item 2 is also on screen. If
            // first visible is 1 and last visible is 2, teacher is selected. If first and last are
            // both 1, catalogue is selected.
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();

                // The completely-visible positions are checked alongside the partly visible ones,
                // so either kind of edge match selects the intro or teacher tab.
                int firstCompletelyVisibleItemPosition = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
                int endVisibleItemPosition = linearLayoutManager.findLastCompletelyVisibleItemPosition();

                // The top button is shown only once the intro section (position 0) is fully
                // scrolled away.
                boolean isNeetShowFab;
                if (firstVisibleItemPosition == 0
                        || firstCompletelyVisibleItemPosition == 0) {
                    showCourseTab(COURSE_INFO_TAB_TYPE.index);
                    isNeetShowFab = false;
                } else if (lastVisibleItemPosition == linearLayoutManager.getItemCount() - 1
                        || endVisibleItemPosition == linearLayoutManager.getItemCount() - 1) {
                    showCourseTab(TEACHER_INFO_TAB_TYPE.index);
                    isNeetShowFab = true;
                } else {
                    showCourseTab(COURSE_CATALOGUE_TAB_TYPE.index);
                    isNeetShowFab = true;
                }

                fabTop.setVisibility(isNeetShowFab ? View.VISIBLE : View.GONE);
            }
        });
        // The presenter gets the course id from the intent. Its data later returns through
        // setNewData.
        mPresenter = new CourseDetailFace2FacePresenter(this, courseId);

        // After a payment succeeds anywhere, the course is fetched again, so price and
        // confirm-button state can change.
        mPaySuccessObserver = new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                mPresenter.requestData();
            }
        };
        // The observable is a shared instance that outlives this screen. Without the removal in
        // onDestroy, it would keep this activity and its presenter reachable.
        PaySuccessObservable.getInstance().addObserver(mPaySuccessObserver);
    }

    /**
     * Tab clicks collapse the app bar with animation and leave scrolling and selection to the
     * presenter. Address and seat clicks need loaded data and show a toast without it.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_address:
                // The map is opened with the school's name. A missing name is handled like missing
                // data.
                if (mData != null && mData.schoolName != null) {
                    UIHelper.showSchoolMap(this, mData.schoolName);
                } else {
                    ToastUtil.showToast("数据错误");
                }
                break;
            case R.id.tv_course_info:
                appBar.setExpanded(false, true);
                mPresenter.switchCourseTab(COURSE_INFO_TAB_TYPE.index);
                break;
            case R.id.tv_course_catalogue:
                appBar.setExpanded(false, true);
                mPresenter.switchCourseTab(COURSE_CATALOGUE_TAB_TYPE.index);
                break;
            case R.id.tv_teacher_info:
                appBar.setExpanded(false, true);
                mPresenter.switchCourseTab(CourseInfoTabType.TEACHER_INFO_TAB_TYPE.index);
                break;
            case R.id.tv_make_sure:
                // The confirm action is decided entirely by the presenter.
                mPresenter.makeSure();
                break;
            case R.id.tv_seat:
                // Uses the course id from the loaded result, not the one read from the intent.
                if (mData != null) {
                    UIHelper.showSchoolSeat(CourseDetailFace2FaceActivity.this, false, mData.courseId);
                } else {
                    ToastUtil.showToast("数据错误");
                }
                break;
            case R.id.fab_top:
                // Going back to the intro section brings position 0 into view, and the scroll
                // listener then hides this button again.
                mPresenter.switchCourseTab(COURSE_INFO_TAB_TYPE.index);
                break;
            default:
                break;
        }
    }

    /**
     * At most one tab is selected. An index matching none of the three clears all three.
     */
    @Override
    public void showCourseTab(int index) {
        tvCourseInfo.setSelected(index == COURSE_INFO_TAB_TYPE.index);
        tvCourseCatalogue.setSelected(index == COURSE_CATALOGUE_TAB_TYPE.index);
        tvTeacherInfo.setSelected(index == TEACHER_INFO_TAB_TYPE.index);
    }

    @Override
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * Each handle call returns early when its section's holder has not been created yet. In that
     * case onBindViewHolder renders the section from mData later, so storing mData first is
     * required.
     */
    @Override
    public void setNewData(Face2FaceCourseDetailResult.ResultBean resultBean) {
        mData = resultBean;
        myMultiItemAdapter.handleCourseInfo();
        myMultiItemAdapter.handleCourseCatalogue();
        myMultiItemAdapter.handleTeacherInfo();
    }

    @Override
    public ViewGroup getCourseDetailHeader() {
        return courseDetailHeader;
    }

    @Override
    public View getFabTopView() {
        return fabTop;
    }

    @Override
    public TextView getCourseNameView() {
        return tvCourseName;
    }

    @Override
    public TextView getCourseStatusView() {
        return tvStartTime;
    }

    @Override
    public TextView getCourseAddressView() {
        return tvAddress;
    }

    @Override
    public TextView getCourseSeatView() {
        return tvSeat;
    }

    @Override
    public ImageView getTeacherAvatarView() {
        return ivTeacherAvatar;
    }

    @Override
    public TextView getTeacherNameView() {
        return tvTeacherName;
    }

    @Override
    public EmptyLayout getCourseDetailEmpty() {
        return courseDetailEmpty;
    }

    @Override
    public TextView getCoursePriceView() {
        return tvCoursePrice;
    }

    @Override
    public TextView getCoursePrimaryPriceView() {
        return tvCoursePricePrimary;
    }

    @Override
    public TextView getMakeSureView() {
        return tvMakeSure;
    }

    /**
     * The title bar's right-side action opens sharing through the presenter.
     */
    @Override
    protected void setRightClick(View view) {
        mPresenter.showShare();
    }

    /**
     * Unregisters the pay observer so payments after this screen closes do not call into its
     * presenter.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        PaySuccessObservable.getInstance().deleteObserver(mPaySuccessObserver);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * Holds exactly three items, each with its own view type equal to its position. The adapter
     * keeps the latest holder of each kind in a field, so the handle methods can update a section
     * outside of binding.
     */
    public class MyMultiItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private CourseCatalogueViewHolder mCourseCatalogueViewHolder;
        private TeacherInfoViewHolder mTeacherInfoViewHolder;

        private CourseInfoViewHolder mCourseInfoViewHolder;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            switch (viewType) {
                case 0:
                    View courseInfoView = View.inflate(parent.getContext(), R.layout.item_course_detail_content_course_info, null);
                    // Creating a holder again replaces the stored one, so updates always go to the
                    // most recently created holder.
                    mCourseInfoViewHolder = new CourseInfoViewHolder(courseInfoView);
                    return mCourseInfoViewHolder;
                case 1:
                    View courseCatalogueView = View.inflate(parent.getContext(), R.layout.item_course_detail_content_course_catalogue, null);
                    mCourseCatalogueViewHolder = new CourseCatalogueViewHolder(courseCatalogueView);
                    return mCourseCatalogueViewHolder;
                case 2:
                    View teacherInfoView = View.inflate(parent.getContext(), R.layout.item_course_detail_content_teacher_info, null);
                    mTeacherInfoViewHolder = new TeacherInfoViewHolder(teacherInfoView);
                    return mTeacherInfoViewHolder;
                default:
                    break;
            }

            return null;
        }

        /**
         * Ignores the holder argument and renders through the stored holder for that position.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            switch (position) {
                case 0:
                    handleCourseInfo();
                    break;
                case 1:
                    handleCourseCatalogue();
                    break;
                case 2:
                    handleTeacherInfo();
                    break;
                default:
                    break;
            }
        }

        @Override
        public int getItemCount() {
            // Fixed at three even without data. Empty sections show their own empty layout instead
            // of disappearing.
            return 3;
        }

        /**
         * A null result or an empty decUrl shows the empty state. Otherwise the empty layout is
         * hidden and the web view loads the URL.
         */
        public void handleCourseInfo() {
            if (mCourseInfoViewHolder == null) {
                return;
            }

            if (mData == null || TextUtils.isEmpty(mData.decUrl)) {
                mCourseInfoViewHolder.showEmpty();
            } else {
                mCourseInfoViewHolder.hideEmpty();
                mCourseInfoViewHolder.webView.loadUrl(mData.decUrl);
            }
        }

        /**
         * Treats a null result, a null list or a list of size 0 as empty. Otherwise the plan list
         * is replaced with the new list.
         */
        public void handleCourseCatalogue() {
            if (mCourseCatalogueViewHolder == null) {
                return;
            }

            if (mData == null || mData.list == null || mData.list.size() == 0) {
                mCourseCatalogueViewHolder.showEmpty();
            } else {
                mCourseCatalogueViewHolder.hideEmpty();
                mCourseCatalogueViewHolder.planListQuickAdapter.setNewData(mData.list);
            }
        }

        /**
         * Same empty rules as the catalogue, applied to teacherInfo.
         */
        public void handleTeacherInfo() {
            if (mTeacherInfoViewHolder == null) {
                return;
            }

            if (mData == null || mData.teacherInfo == null || mData.teacherInfo.size() == 0) {
                mTeacherInfoViewHolder.showEmpty();
            } else {
                mTeacherInfoViewHolder.hideEmpty();
                mTeacherInfoViewHolder.teacherListQuickAdapter.setNewData(mData.teacherInfo);
            }
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }
    }

    /**
     * The web view's callbacks drive the section's empty layout: loading on start, network error
     * on failure, dismissed on success. Both endings ask the presenter to switch to the intro tab
     * again.
     */
    public class CourseInfoViewHolder extends RecyclerView.ViewHolder {
        public XiaoWoWebView webView;
        public EmptyLayout emptyLayout;

        public CourseInfoViewHolder(View view) {
            super(view);
            webView = (XiaoWoWebView) view.findViewById(R.id.web_view);
            emptyLayout = (EmptyLayout) view.findViewById(R.id.empty_layout);

            webView.setOnXiaoWoWebViewListener(new XiaoWoWebView.OnXiaoWoWebViewListener() {
                @Override
                public void onError() {
                    emptyLayout.showNetworkError();
                    mPresenter.switchCourseTab(COURSE_INFO_TAB_TYPE.index);
                }

                @Override
                public void onLoadProgress(int i) {
                }

                @Override
                public void onLoadOk() {
                    emptyLayout.dismiss();
                    mPresenter.switchCourseTab(COURSE_INFO_TAB_TYPE.index);
                }

                @Override
                public void onStart() {
                    emptyLayout.showLoading();
                }
            });
        }

        public void showEmpty() {
            // Hiding (in hideEmpty) only changes visibility. A later web view start still calls
            // showLoading on the same layout.
            emptyLayout.showNoData("暂无介绍");
        }

        public void hideEmpty() {
            emptyLayout.setVisibility(View.GONE);
        }
    }

    public class CourseCatalogueViewHolder extends RecyclerView.ViewHolder {
        public PlanListQuickAdapter planListQuickAdapter;
        RecyclerView recyclerView;
        EmptyLayout emptyLayout;

        public CourseCatalogueViewHolder(View view) {
            super(view);
            recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
            // Tells the inner list that content changes will not alter its own size.
            recyclerView.setHasFixedSize(true);
            emptyLayout = (EmptyLayout) view.findViewById(R.id.empty_layout);

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(view.getContext(), LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(linearLayoutManager);
            // Starts empty. handleCourseCatalogue fills it with setNewData when the result has
            // plan items.
            planListQuickAdapter = new PlanListQuickAdapter(view.getContext());
            recyclerView.setAdapter(planListQuickAdapter);
        }

        public void showEmpty() {
            emptyLayout.showNoData("暂无大纲");
        }

        public void hideEmpty() {
            emptyLayout.setVisibility(View.GONE);
        }
    }

    public class TeacherInfoViewHolder extends RecyclerView.ViewHolder {
        RecyclerView recyclerView;
        EmptyLayout emptyLayout;
        /**
         * Final, so handleTeacherInfo can rely on it existing for any created holder.
         */
        public final TeacherListQuickAdapter teacherListQuickAdapter;

        public TeacherInfoViewHolder(View view) {
            super(view);
            recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
            emptyLayout = (EmptyLayout) view.findViewById(R.id.empty_layout);

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(view.getContext(), LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(linearLayoutManager);
            // Built with null data. Teachers arrive later through setNewData in handleTeacherInfo.
            teacherListQuickAdapter = new TeacherListQuickAdapter(null);
            recyclerView.setAdapter(teacherListQuickAdapter);
        }

        public void showEmpty() {
            emptyLayout.showNoData("暂无老师");
        }

        public void hideEmpty() {
            emptyLayout.setVisibility(View.GONE);
        }
    }


}
