/*
 * Shows a paged, filterable course list. Filter choices (subject, term, course status, teach type,
 * grade and school) are kept as string ids in fields, and each change ends in onRefresh, which
 * resets to page 1 and sends all of them to TwNetApi.getCourseListData. Filter options and school
 * data are JSON strings cached in AppContext; the shared GetScreeningCondition fetches them and
 * calls success, which re-reads the cache. Subject, term and status are picked in a drop-down
 * popup whose single adapter is switched between lists by mChoiceType, while teach type, grade and
 * school are picked in the side drawer. Responses reach mHandlerCourseList, which replaces or
 * appends to mAllCourseList according to mIsRefresh.
 */
package com.qualatec.twschool.ui;

import android.Manifest;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.qualatec.twschool.AppContext;
import com.qualatec.twschool.R;
import com.qualatec.twschool.adapter.CourseListFilterQuickAdapter;
import com.qualatec.twschool.api.remote.TwNetApi;
import com.qualatec.twschool.api.retrofit.callback.TextHttpCallback;
import com.qualatec.twschool.base.BaseFragmentActivity;
import com.qualatec.twschool.bean.FilterListDataBean;
import com.qualatec.twschool.bean.GradeListBean;
import com.qualatec.twschool.bean.HomePageCourseListBean;
import com.qualatec.twschool.bean.SchoolAdressBean;
import com.qualatec.twschool.interf.ICallBackFilter;
import com.qualatec.twschool.interf.ISelectGradeBack;
import com.qualatec.twschool.util.CommonUtil;
import com.qualatec.twschool.util.DialogUtil;
import com.qualatec.twschool.util.GetScreeningCondition;
import com.qualatec.twschool.util.PopupWindowHelper;
import com.qualatec.twschool.util.StringUtil;
import com.qualatec.twschool.util.TLog;
import com.qualatec.twschool.widget.EmptyLayout;
import com.qualatec.twschool.widget.dialog.SelectGradeFrgmentDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.http.Header;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Description：  筛选列表
 */
public class FilterActivity extends BaseFragmentActivity implements EasyPermissions.PermissionCallbacks,OnRefreshListener, OnLoadmoreListener, ISelectGradeBack, ICallBackFilter {

    /**
     * Log tag used when printing course-list responses.
     */
    private static final String TAG = "FiltrateActivity";

    @Bind(R.id.empty_layout)
    EmptyLayout mEmpty;//没有数据的时候显示

    @Bind(R.id.school_empty_layout)
    EmptyLayout mSchoolEmpty;//没有数据的时候显示

    @Bind(R.id.go_back)
    RelativeLayout mGoBack;// 返回

    @Bind(R.id.fl_choice_subject)
    FrameLayout mChoiceSubject; // 选择学科

    @Bind(R.id.fl_choice_sesson)
    FrameLayout mChoiceSesson;// 选择季节

    @Bind(R.id.fl_choice_status)
    FrameLayout mChoiceStyle; // 选择课程状态

    @Bind(R.id.tv_choice_subject)
    TextView mTvChoiceSubject;

    @Bind(R.id.tv_choice_sesson)
    TextView mTvChoiceSesson;

    @Bind(R.id.tv_choice_style)
    TextView mTvChoiceStatus;

    @Bind(R.id.filter_container)
    LinearLayout mFilterContainer;

    @Bind(R.id.rv_course_type)
    RecyclerView mCourseListRecyclerView;

    @Bind(R.id.school_recycler_view)
    RecyclerView mSchoolRecyclerView;

    @Bind(R.id.fl_schoole_container)
    FrameLayout mSchooleContainer;
    @Bind(R.id.srl)
    RefreshLayout mSwipeRefreshLayout;

    @Bind(R.id.nv)
    NavigationView mNavigationView;

    @Bind(R.id.fl_more)
    FrameLayout mFilter;
    @Bind(R.id.dl)
    DrawerLayout mDrawerLayout;
    /**
     * Records which drop-down popup is open. The popup adapter and ondismiss read it to decide
     * which id field and title view to touch, so it must be set before showPopup.
     */
    private int mChoiceType = 0;
    private final int CHOICE_TYPE_SUBJECT = 0;// 学科
    private final int CHOICE_TYPE_SESSON = 1;// 学期
    private final int CHOICE_TYPE_STATUS = 2;// 课程状态
    /**
     * Fallback id that rows are compared against when mChoiceType matches none of the three popup
     * cases.
     */
    private final String DEF_SUB_ID = "0";// 默认学科id
    /**
     * Kept as a string because it is sent unchanged in the course-list request and compared with
     * FilterItemBean id strings.
     */
    private String mCourseStatusId = "0";// 状态
    private final String COURSE_STATUS_TYPE_ALL = "0";// 全部
    private final String COURSE_STATUS_TYPE_WILL = "1";//报名中
    private final String COURSE_STATUS_TYPE_ING = "2";//进行中
    private final String COURSE_STATUS_TYPE_FINISH = "3";// 已结束
    /**
     * Recycler view inside the popup. It is looked up the first time the popup opens, and while it
     * is null updateTitleSelcet does nothing.
     */
    private RecyclerView mRecyclerView;
    //筛选相关
    @Bind(R.id.tv_center)
    TextView mTvGrade;
    @Bind(R.id.all_style)
    TextView mClassTypeAll;
    @Bind(R.id.will_type)
    TextView mClassTypeWill;
    @Bind(R.id.ing_type)
    TextView mClassTypeIng;
    @Bind(R.id.reset)
    TextView mReset;
    @Bind(R.id.finish)
    TextView mFinish;

    /**
     * Inflated on the first showPopup and reused for every later popup.
     */
    private View popView;
    private String mSeasonId = "0";// 学期id 默认全部
    /**
     * Only starting values; initData overwrites mGradeId with the stored grade through
     * initGradIdAndGradeName.
     */
    private String mGradeId = "33";// 默认五年级
    private String mSubjectId = "0";// 学科id 默认全部
    private String mSchoolId = "0";//校区id 默认全部
    private String mTeachTypeId = "0";// 上课形式 默认为全部
    private MyQuickAdapter myQuickAdapter;
    private String mGradeName = "五年级";
    private String mSchoolName = "全部校区";
    private PopupWindowHelper popupWindowHelper;
    private GetScreeningCondition mGetScreeningCondition;
    /**
     * Empty view inside the popup. It stays null until the popup is first inflated, so the error
     * and hide handling in initFilterData only reaches it after that.
     */
    private EmptyLayout mFilterEmpty;

    @Bind(R.id.tv_select_school)
    TextView mSelectSchool;
    @Bind(R.id.bottom)
    View mBottom;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_course_filter;
    }

    //选中位置的一个标志
    private int mSelectIndex = -1;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void initView() {

        // All these clicks go to onClick, which switches on the view id; a view registered here
        // whose id has no case there falls to default and does nothing.
        mGoBack.setOnClickListener(this);
        mChoiceSubject.setOnClickListener(this);
        mChoiceStyle.setOnClickListener(this);
        mChoiceSesson.setOnClickListener(this);
        mFilter.setOnClickListener(this);
        mDrawerLayout.setOnClickListener(this);
        mTvGrade.setOnClickListener(this);
        mClassTypeAll.setOnClickListener(this);
        mClassTypeWill.setOnClickListener(this);
        mClassTypeIng.setOnClickListener(this);
        mReset.setOnClickListener(this);
        mFinish.setOnClickListener(this);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setOnLoadmoreListener(this);
        // Only sizes the bottom spacer view; it needs mBottom already bound.
        getStatusBarHeight();
        //初始化状态
        initCourseStyleType();
    }


    @Override
    public void initData() {

        // The loading state is shown first, so the page is not blank while the first course
        // request is pending.
        showNetworkLoading();
        mGetScreeningCondition = GetScreeningCondition.getInstance();
        // The listener is set before the requests so that their results reach success. The cached
        // JSON is still read directly further down in initData, in case it was stored earlier.
        mGetScreeningCondition.setOnCallbackListener(this);
        mGetScreeningCondition.requestData();
        mGetScreeningCondition.getTwMapList();

        //从启动Intent获取值
        Intent in = getIntent();
        String teach_type_name = in.getStringExtra("teach_type_name");
        if (!TextUtils.isEmpty(teach_type_name)) {
            // The teach type id is read only when a name is passed; without a name, mTeachTypeId
            // keeps "0".
            mTeachTypeId = in.getStringExtra("teach_type_id");
            if (teach_type_name.equals("线下辅导")) {
                mSchooleContainer.setVisibility(View.VISIBLE);
                mSelectSchool.setVisibility(View.VISIBLE);
                //第一次显示侧边栏
                int isFirstShow = AppContext.get("isfrist_show_offine", 0);
                // The drawer opens only when the stored counter is exactly 1, and the counter is
                // then stored as 2 so later launches skip it. Any other value, including the
                // default 0, never opens it here.
                if (isFirstShow == 1) {
                    AppContext.set("isfrist_show_offine", ++isFirstShow);
                    mDrawerLayout.openDrawer(mNavigationView);
                }
            } else {
                mSchooleContainer.setVisibility(View.INVISIBLE);
                mSelectSchool.setVisibility(View.INVISIBLE);
            }
            // Re-run because mTeachTypeId may now differ from the value that initView highlighted.
            initCourseStyleType();
        } else {
            mSchooleContainer.setVisibility(View.INVISIBLE);
            mSelectSchool.setVisibility(View.INVISIBLE);
        }
        // The extra named subject_type_name is used as the subject id. Any non-empty value sets
        // the subject title to the fixed text 作文, and a missing or empty value falls back to "0".
        mSubjectId = in.getStringExtra("subject_type_name");
        if (!TextUtils.isEmpty(mSubjectId)) {
            mTvChoiceSubject.setText("作文");
        } else {
            mSubjectId = "0";
        }

        //获取年级
        initGradIdAndGradeName();
        //获取权限和定位
        requireSomePermission();
        // Location is requested whatever the permission result; requireSomePermission also
        // requests it when both permissions are already held.
        CommonUtil.requestLocation();
        //课程列表
        initCourseListRecyclerView();
        // Both lists get their layout managers before the cached data below attaches adapters.
        initSchoolRecyclerView();
        //初始化筛选文字
        initFilterData();
        //获取学校信息
        initSchoolMapData();
        //获取课程列表
        requestCourseListData();
        //显示地址
        updateSchoolAdressUI();

    }

    /**
     * 初始化校区地址
     */
    private void updateSchoolAdressUI() {
        // With no schools there is nothing to show, and the school list keeps whatever it had.
        if (mAreaList == null || mAreaList.size() == 0) {
            //为空 直接返回 不做处理
            return;
        }
        // The adapter is built on the mAreaList list itself. initSchoolMapData assigns a new list
        // to mAreaList, so later calls hand that list over with setNewData.
        if (mAdressQuickAdapter == null) {
            mAdressQuickAdapter = new AdressQuickAdapter();
            mSchoolRecyclerView.setAdapter(mAdressQuickAdapter);
        } else {
            mAdressQuickAdapter.setNewData(mAreaList);
            mSchoolRecyclerView.setAdapter(mAdressQuickAdapter);
        }
    }

    /**
     * 初始化年级
     */
    private void initGradIdAndGradeName() {
        //获取年级
        try {
            // The stored grade is the JSON of one grade bean and is written by
            // onSelectGradeBackListener; the default JSON matches the field defaults. Malformed
            // JSON is only printed, leaving mGradeId and the grade title unchanged.
            GradeListBean.ResultBean.ListBean bean = AppContext.getGson().fromJson(AppContext.get("key_grade", "{\"id\":\"33\",\"name\":\"五年级\",\"schoolStageName\":\"小学阶段\"}"), GradeListBean.ResultBean.ListBean.class);
            if (bean != null) {
                String name = bean.getName();
                mGradeId = bean.getId();
                mTvGrade.setText(name);
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化授课方式
     */
    private void initCourseStyleType() {
        //根据状态改变样式
        switch (mTeachTypeId) {
            // Highlights the drawer's teach-type choice from mTeachTypeId: "0" selects the all
            // view, "1" the will view and "2" the ing view. "3" clears all three, and any other id
            // leaves the current highlight as it is.
            case COURSE_STATUS_TYPE_ALL:
                setCourseStatus(true, false, false);
                break;
            case COURSE_STATUS_TYPE_WILL:
                setCourseStatus(false, true, false);

                break;
            case COURSE_STATUS_TYPE_ING:
                setCourseStatus(false, false, true);
                break;
            case COURSE_STATUS_TYPE_FINISH:
                setCourseStatus(false, false, false);
                break;
        }

    }

    /**
     * Applies exactly the given pattern, so the previous highlight is cleared in the same call.
     */
    private void setCourseStatus(boolean all, boolean will, boolean ing) {
        mClassTypeAll.setSelected(all);
        mClassTypeWill.setSelected(will);
        mClassTypeIng.setSelected(ing);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Load-more is turned back on here because the response handler turns it off on the last
        // page and on any failure.
        mSwipeRefreshLayout.setEnableLoadmore(true);
        mIsRefresh = true;
        // mIsRefresh tells the response handler to clear mAllCourseList before adding page 1.
        mPage = 1;
        requestCourseListData();
    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        mIsRefresh = false;
        // Example: after pages 1 and 2 have loaded, mPage becomes 3, and the page-3 items are
        // appended to the list instead of replacing it.
        mPage += 1;
        requestCourseListData();
    }

    /**
     * 获取课程列表数据
     */
    public void requestCourseListData() {
        // The page size is fixed at 20. Every filter id is read at call time, so it must be
        // updated before onRefresh runs.
        TwNetApi.getCourseListData(mTeachTypeId, mGradeId, mSubjectId, mSeasonId, mSchoolId, mPage, 20, mCourseStatusId, mHandlerCourseList);
    }

    @Override
    public void success(int type) {
        // Called by GetScreeningCondition after it has cached data. Type 2 re-reads the filter
        // options, and every other type re-reads the school data.
        if (type == 2) {
            initFilterData();
        } else {
            initSchoolMapData();
        }
    }

    /**
     * 获取数据 初始化
     */
    private void initFilterData() {
        // Reads the cached options, not a response body, so the same method serves startup,
        // success callbacks and popup opening.
        String data = AppContext.get("key_course_list_filter_data", "");
        if (TextUtils.isEmpty(data)) {
            // With no cache, the popup's empty view (if already inflated) shows error type 1, and
            // tapping it asks GetScreeningCondition to fetch again. The option lists stay as they
            // were.
            if (mFilterEmpty != null) {
                mFilterEmpty.setErrorType(1);
                mFilterEmpty.setOnLayoutClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mGetScreeningCondition.requestData();
                    }
                });
            }
            return;
        } else {
            try {
                if (mFilterEmpty != null) {
                    mFilterEmpty.setVisibility(View.GONE);
                }
                FilterListDataBean filterListDataBean = new Gson().fromJson(data, FilterListDataBean.class);
                // All subject groups are kept because subjects are grouped per grade; initListData
                // picks the group for mGradeId.
                if (filterListDataBean.OK()) {
                    mAllSubjects = filterListDataBean.getResult().getSubjects();
                    initListData(filterListDataBean.getResult().getTerm(), filterListDataBean.getResult().getClassroom(), filterListDataBean.getResult().getCourseStatus());
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }

        }
    }


    private void initSchoolMapData() {
        // Nothing is parsed until GetScreeningCondition has stored the school JSON; the retry path
        // below mirrors the one in initFilterData.
        String mapJsonString = AppContext.get("key_map_data", "");
        if (TextUtils.isEmpty(mapJsonString)) {
            if (mSchoolEmpty != null) {
                mSchoolEmpty.setErrorType(1);
                mSchoolEmpty.setOnLayoutClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mGetScreeningCondition.getTwMapList();
                    }
                });
            }
            return;
        } else {
            try {
                if (mSchoolEmpty != null) {
                    mSchoolEmpty.setVisibility(View.GONE);
                }
                SchoolAdressBean schoolAdressBean = new Gson().fromJson(mapJsonString, SchoolAdressBean.class);
                if (schoolAdressBean.OK()) {
                    // The parsed list replaces mAreaList, and each distance is written into its
                    // bean in place.
                    mAreaList = schoolAdressBean.getResult();
                    /********************计算距离***********************/
                    String point = AppContext.get("my_location", "");
                    //传入自己所在的经纬度即可
                    for (int i = 0; i < mAreaList.size(); i++) {
                        // A distance is computed only when both the stored own location and the
                        // school's point are set. Each string is split on a comma, and the second
                        // part becomes the first LatLng argument. Example: "116.40,39.90" becomes
                        // LatLng(39.90, 116.40).
                        if (!TextUtils.isEmpty(point) && !TextUtils.isEmpty(mAreaList.get(i).getPoint())) {
                            String[] split = point.split(",");
                            String[] point1 = mAreaList.get(i).getPoint().split(",");
                            double distance = DistanceUtil.getDistance(new LatLng(Double.parseDouble(split[1]), Double.parseDouble(split[0])),
                                    new LatLng(Double.parseDouble(point1[1]), Double.parseDouble(point1[0])));
                            // The code treats getDistance's result as metres: 2500 becomes 2.5,
                            // which the row later shows with a km suffix.
                            distance = distance / 1000;
                            mAreaList.get(i).distance = distance;
                        }
                    }
                    //对距离进行排序
                    sortByDistance(mAreaList);
                    // The extra row is inserted after sorting, so it always stays first whatever
                    // its distance. It carries one empty list entry, and tapping it sets mSchoolId
                    // from that entry.
                    SchoolAdressBean.ResultBean resultBean = new SchoolAdressBean.ResultBean();
                    List<SchoolAdressBean.ResultBean.ListBean> schoolList = new ArrayList<>();
                    schoolList.add(new SchoolAdressBean.ResultBean.ListBean());
                    resultBean.setList(schoolList);
                    mAreaList.add(0, resultBean);
                    updateSchoolAdressUI();
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }

        }
    }

    private List<FilterListDataBean.ResultBean.SubjectsBean> mAllSubjects;
    private AdressQuickAdapter mAdressQuickAdapter;

    /**
     * Rebuilds the popup lists from parsed options. A null or empty argument leaves the matching
     * list untouched, which is how initListData(null, null, null) rebuilds only the subjects for
     * the current grade.
     */
    private void initListData(List<FilterListDataBean.ResultBean.TermBean> list,
                              List<FilterListDataBean.ResultBean.ClassroomBean> list2, List<FilterListDataBean.ResultBean.CourseStatusBean> status) {

        //初始化数据
        if (list != null && list.size() != 0) {
            mSessionList.clear();
            for (int i = 0; i < list.size(); i++) {
                // Ids are turned into strings so they compare with the string filter fields.
                mSessionList.add(new FilterItemBean("" + list.get(i).getId(), list.get(i).getName()));
            }
        }

        if (list2 != null && list2.size() != 0) {
            mTeachTypeList.clear();
            for (int i = 0; i < list2.size(); i++) {
                mTeachTypeList.add(new FilterItemBean("" + list2.get(i).getId(), list2.get(i).getName()));
            }
        }

        if (status != null && status.size() != 0) {
            mCourseStatus.clear();

            for (int i = 0; i < status.size(); i++) {
                mCourseStatus.add(new FilterItemBean("" + status.get(i).getId(), status.get(i).getName()));
            }
        }


        //获取对应的年级状态
        List<FilterListDataBean.ResultBean.SubjectsBean.NameBean> subjects = null;
        if (mAllSubjects != null && mAllSubjects.size() != 0) {
            for (int i = 0; i < mAllSubjects.size(); i++) {
                // The subject group is matched to the current grade by comparing ids as strings.
                // If no group matches, mSubjectList keeps its previous content.
                if (mGradeId != null && mGradeId.equals("" + mAllSubjects.get(i).getId())) {
                    subjects = mAllSubjects.get(i).getName();
                    break;
                }
            }

        }
        //初始化学科
        if (subjects != null && subjects.size() != 0) {
            mSubjectList.clear();
            for (int i = 0; i < subjects.size(); i++) {
                mSubjectList.add(new FilterItemBean(subjects.get(i).getId(), subjects.get(i).getName()));
            }
        }

        //初始化提示信息
        switch (mChoiceType) {
            // Points the popup adapter at the list of the open popup, so a popup that is already
            // showing picks up the new options.
            case CHOICE_TYPE_SUBJECT:
                updateTitleSelcet(mSubjectList);
                break;
            case CHOICE_TYPE_SESSON:
                updateTitleSelcet(mSessionList);
                break;
            case CHOICE_TYPE_STATUS:
                updateTitleSelcet(mCourseStatus);
                break;
        }
    }

    @Override
    public void failed(int type) {

    }

    /**
     * One popup row: a string id compared with the filter fields, and the name shown on the row.
     */
    private class FilterItemBean {
        private String id;
        private String name;

        public FilterItemBean(String id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    /**
     * Next page to request; onRefresh resets it to 1 and onLoadmore increases it.
     */
    private int mPage = 1;
    private boolean mIsRefresh = true;
    /**
     * Holds every loaded page. The course adapter is built on this list, so the list is cleared
     * and refilled rather than replaced.
     */
    private List<HomePageCourseListBean.ResultBean.ListBean> mAllCourseList = new ArrayList<>();
    private CourseListFilterQuickAdapter mCourseListQuickAdapter;
    //学期列表
    private List<FilterItemBean> mSessionList = new ArrayList<>();
    //授课方式
    private List<FilterItemBean> mTeachTypeList = new ArrayList<>();
    //学校列表
    private List<SchoolAdressBean.ResultBean> mAreaList = new ArrayList<>();
    //学科列表
    private List<FilterItemBean> mSubjectList = new ArrayList<>();
    //课程状态列表
    private List<FilterItemBean> mCourseStatus = new ArrayList<>();

    @Override
    public void onClick(View v) {

        // setCompoundDrawables draws using the drawable's bounds, so the bounds are set to the
        // drawable's own size first. The filter_top drawable goes on the title whose popup opens.
        Drawable drawable = getResources().getDrawable(R.drawable.filter_top);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        switch (v.getId()) {
            case R.id.go_back:
                finish();
                break;
            case R.id.fl_choice_subject:
                mTvChoiceSubject.setTextColor(getResources().getColor(R.color.main_12b7f5));
                mTvChoiceSubject.setCompoundDrawables(null, null, drawable, null);
                // Set before showPopup, because the adapter reads mChoiceType when it binds rows.
                mChoiceType = CHOICE_TYPE_SUBJECT;
                showPopup(mSubjectList);
                // If the options were never loaded, the cache is read again. showPopup has already
                // inflated the popup by now, so a cache that is still empty shows the popup's
                // retry view.
                if (mAllSubjects == null || mAllSubjects.size() == 0) {
                    initFilterData();
                }
                break;
            case R.id.fl_choice_sesson:
                mTvChoiceSesson.setTextColor(getResources().getColor(R.color.main_12b7f5));
                mTvChoiceSesson.setCompoundDrawables(null, null, drawable, null);
                mChoiceType = CHOICE_TYPE_SESSON;
                showPopup(mSessionList);
                if (mAllSubjects == null || mAllSubjects.size() == 0) {
                    initFilterData();
                }
                break;
            case R.id.fl_choice_status://状态
                mTvChoiceStatus.setTextColor(getResources().getColor(R.color.main_12b7f5));
                mTvChoiceStatus.setCompoundDrawables(null, null, drawable, null);
                mChoiceType = CHOICE_TYPE_STATUS;
                showPopup(mCourseStatus);
                if (mAllSubjects == null || mAllSubjects.size() == 0) {
                    initFilterData();
                }
                break;
            case R.id.fl_more://显示筛选侧边栏
                mDrawerLayout.openDrawer(mNavigationView);
                break;
            case R.id.tv_center:// 年级
                showEditDialog();
                break;
            // The teach-type choices only change drawer state; the course list reloads when finish
            // or reset is tapped.
            case R.id.all_style://全部类型
                mTeachTypeId = COURSE_STATUS_TYPE_ALL;
                mSchooleContainer.setVisibility(View.INVISIBLE);
                mSelectSchool.setVisibility(View.INVISIBLE);
                initCourseStyleType();
                break;
            case R.id.ing_type://进行中
                mTeachTypeId = COURSE_STATUS_TYPE_ING;
                mSchooleContainer.setVisibility(View.INVISIBLE);
                mSelectSchool.setVisibility(View.INVISIBLE);
                initCourseStyleType();
                break;
            // Only this choice shows the school picker, and it re-reads the school data for it.
            case R.id.will_type://显示校区选择
                mTeachTypeId = COURSE_STATUS_TYPE_WILL;
                mSchooleContainer.setVisibility(View.VISIBLE);
                mSelectSchool.setVisibility(View.VISIBLE);
                initCourseStyleType();
                initSchoolMapData();

                break;
            // Reset returns every filter id to "0" and the titles to their defaults. The grade and
            // the highlighted school row are kept.
            case R.id.reset://重置 恢复初始状态
                mSchooleContainer.setVisibility(View.INVISIBLE);
                mSelectSchool.setVisibility(View.INVISIBLE);

                mCourseStatusId = "0";
                mSeasonId = "0";
                mSchoolId = "0";
                mTeachTypeId = "0";
                mSubjectId = "0";
                mTvChoiceSesson.setText("全部学期");
                mTvChoiceStatus.setText("全部状态");
                mTvChoiceSubject.setText("全部学科");
                // Rebuilds subjects for the current grade before the reload below.
                initListData(null, null, null);
                DialogUtil.showWaitDialog(this, false);
                onRefresh(mSwipeRefreshLayout);
                mDrawerLayout.closeDrawer(mNavigationView);
                initCourseStyleType();
                break;
            case R.id.finish: // 完成
                // Finish only reloads page 1 with the ids already chosen in the drawer, then
                // closes the drawer.
                DialogUtil.showWaitDialog(this, false);
                onRefresh(mSwipeRefreshLayout);
                mDrawerLayout.closeDrawer(mNavigationView);
                break;
            default:
                break;
        }
    }

    /**
     * 选择年级
     */
    public void showEditDialog() {
        // The result comes back through onSelectGradeBackListener, which is registered right after
        // show.
        SelectGradeFrgmentDialog selectGradeFrgmentDialog = new SelectGradeFrgmentDialog();
        selectGradeFrgmentDialog.show(getSupportFragmentManager(), "");
        selectGradeFrgmentDialog.setOnSelectGradeBackListener(this);
    }

    @Override
    public void onSelectGradeBackListener(GradeListBean.ResultBean.ListBean gradeBean) {
        // A null grade or one without a name is ignored, so the stored grade and the current
        // filters stay as they were.
        if (gradeBean == null || TextUtils.isEmpty(gradeBean.getName())) {
            return;
        }
        mGradeName = gradeBean.getName();
        mTvGrade.setText(mGradeName);
        mGradeId = gradeBean.getId();

        // Stored as JSON so initGradIdAndGradeName restores this grade on the next launch. The
        // subject id is then reset to "0" because subjects are grouped per grade.
        AppContext.set("key_grade", AppContext.getGson().toJson(gradeBean));

        //清除学科id
        mSubjectId = "0";
        //刷新
        initListData(null, null, null);
        DialogUtil.showWaitDialog(this, false);
        onRefresh(mSwipeRefreshLayout);
    }

    /**
     * 动态申请权限
     */
    @AfterPermissionGranted(1000)
    private void requireSomePermission() {
        // Request code 1000 matches the @AfterPermissionGranted value, so EasyPermissions runs
        // this method again once both permissions are granted.
        String[] perms = {
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this, perms)) {
            //申请经纬度
            CommonUtil.requestLocation();
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.permission_requir),
                    1000, perms);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied and reruns the annotated method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        CommonUtil.requestLocation();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }

    @Override
    protected void onDestroy() {
        // GetScreeningCondition comes from getInstance and is shared, so the listener is cleared
        // to stop callbacks into a destroyed activity.
        if (mGetScreeningCondition != null) {
            mGetScreeningCondition.setOnCallbackListener(null);
        }
        super.onDestroy();
    }


    /**
     * 对距离进行排序
     *
     * @param schoolList
     */
    private void sortByDistance(List<SchoolAdressBean.ResultBean> schoolList) {
        // Sorts nearest first by distance. Beans that were never given a distance keep the bean's
        // own default and sort by that value.
        Collections.sort(schoolList, new Comparator<SchoolAdressBean.ResultBean>() {
            @Override
            public int compare(SchoolAdressBean.ResultBean lhs, SchoolAdressBean.ResultBean rhs) {
                if (lhs.distance > rhs.distance) {
                    return 1;
                } else if (lhs.distance == rhs.distance) {
                    return 0;
                } else {
                    return -1;
                }
            }
        });
    }


    /**
     * 弹窗
     */
    private void showPopup(List<FilterItemBean> mData) {
        // The popup view and its click-outside handler are created once; the handler dismisses
        // through popupWindowHelper.
        if (popView == null) {
            popView = (LayoutInflater.from(this)).inflate(R.layout.popupview_course_filter, null);
            mFilterEmpty = (EmptyLayout) popView.findViewById(R.id.empty);
            popView.findViewById(R.id.fl).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindowHelper.dismiss();
                }
            });
        }
        if (popupWindowHelper == null) {
            popupWindowHelper = new PopupWindowHelper(popView);
            popupWindowHelper.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {

                    TLog.log("onDismiss",mChoiceType+"");
                    ondismiss();
                }
            });
        }

        // Calling showPopup while the popup is open only swaps its list, so tapping another title
        // moves between lists without reopening the popup.
        if (!popupWindowHelper.isShowing())
            popupWindowHelper.showAsDropDown(mFilterContainer, 0, 0);

        if (mRecyclerView == null) {
            mRecyclerView = (RecyclerView) popView.findViewById(R.id.recycler_view);
            mRecyclerView.setHasFixedSize(true);
            LinearLayoutManager llm = new LinearLayoutManager(mContext);
            llm.setOrientation(OrientationHelper.VERTICAL);
            mRecyclerView.setLayoutManager(llm);
        }
        // Applies the chosen list whether the adapter is new or already exists.
        updateTitleSelcet(mData);

    }


    /**
     * 构造数据
     */
    private void updateTitleSelcet(List<FilterItemBean> mData) {
        // One adapter is created with the first list and is later given each new list. Setting it
        // on the recycler view again rebinds every row, so the selected marks follow the current
        // filter id.
        if (myQuickAdapter == null && mRecyclerView != null) {
            myQuickAdapter = new MyQuickAdapter(mData);
            mRecyclerView.setAdapter(myQuickAdapter);
        } else if (mRecyclerView != null) {
            myQuickAdapter.setNewData(mData);
            mRecyclerView.setAdapter(myQuickAdapter);
        }
    }

    public  class MyQuickAdapter extends BaseQuickAdapter<FilterItemBean, BaseViewHolder> {
        MyQuickAdapter(List<FilterItemBean> data) {
            super(R.layout.list_item_filtrate_season_or_teach, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final FilterItemBean item) {
            helper.setText(R.id.appcompatbutton, item.name);
            AppCompatTextView apt = (AppCompatTextView) helper.convertView.findViewById(R.id.appcompatbutton);
            // A row is marked selected when its id equals the filter id of the open popup.
            // Example: with mSeasonId "0", the term row whose id is "0" is selected.
            String temp_id = DEF_SUB_ID;
            switch (mChoiceType) {
                case CHOICE_TYPE_SUBJECT:
                    temp_id = mSubjectId;
                    break;
                case CHOICE_TYPE_SESSON:
                    temp_id = mSeasonId;
                    break;
                case CHOICE_TYPE_STATUS:
                    temp_id = mCourseStatusId;
                    break;
            }
            if (temp_id.equals(item.id)) {
                apt.setSelected(true);
            } else {
                apt.setSelected(false);
            }
            apt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap writes the id and title for the open popup, reloads page 1, and
                    // dismisses the popup; ondismiss then switches the title back to the
                    // filter_down drawable.
                    switch (mChoiceType) {
                        case CHOICE_TYPE_SUBJECT:
                            mSubjectId = item.id + "";
                            mTvChoiceSubject.setText(item.name);
                            break;
                        case CHOICE_TYPE_SESSON:
                            mSeasonId = item.id + "";
                            mTvChoiceSesson.setText(item.name);
                            break;
                        case CHOICE_TYPE_STATUS:
                            mCourseStatusId = item.id;
                            mTvChoiceStatus.setText(item.name);

                            break;
                    }
                    DialogUtil.showWaitDialog(FilterActivity.this, false);
                    onRefresh(mSwipeRefreshLayout);
                    popupWindowHelper.dismiss();
                }
            });
        }
    }

    private void ondismiss() {
        // mChoiceType still names the popup just dismissed, so only that title gets the
        // light_black colour and the filter_down drawable.
        Drawable drawable = getResources().getDrawable(R.drawable.filter_down);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        switch (mChoiceType) {
            case CHOICE_TYPE_SUBJECT:
                mTvChoiceSubject.setTextColor(getResources().getColor(R.color.light_black));
                mTvChoiceSubject.setCompoundDrawables(null, null, drawable, null);
                break;
            case CHOICE_TYPE_SESSON:
                mTvChoiceSesson.setTextColor(getResources().getColor(R.color.light_black));
                mTvChoiceSesson.setCompoundDrawables(null, null, drawable, null);
                break;
            case CHOICE_TYPE_STATUS:
                mTvChoiceStatus.setTextColor(getResources().getColor(R.color.light_black));
                mTvChoiceStatus.setCompoundDrawables(null, null, drawable, null);
                break;
        }
    }

    private void initCourseListRecyclerView() {
        mCourseListRecyclerView.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(mContext);
        llm.setOrientation(OrientationHelper.VERTICAL);
        mCourseListRecyclerView.setLayoutManager(llm);
    }

    private void initSchoolRecyclerView() {
        mSchoolRecyclerView.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(mContext);
        llm.setOrientation(OrientationHelper.VERTICAL);
        mSchoolRecyclerView.setLayoutManager(llm);
    }

    private void updateCourseListUI() {
        // The adapter is created once on mAllCourseList; later calls pass the same list and
        // notify. An empty list shows the no-courses message with error type 3.
        if (mAllCourseList.size() != 0) {
            showUI();
            if (mCourseListQuickAdapter == null) {
                mCourseListQuickAdapter = new CourseListFilterQuickAdapter(mAllCourseList, this);
                mCourseListRecyclerView.setAdapter(mCourseListQuickAdapter);
                mCourseListQuickAdapter.openLoadAnimation(1);
                mCourseListQuickAdapter.isFirstOnly(true);
            } else {
                mCourseListQuickAdapter.setNewData(mAllCourseList);
                mCourseListQuickAdapter.notifyDataSetChanged();
            }
        } else if (mEmpty != null && mAllCourseList.size() == 0) {
            mEmpty.setNoDataContent(getResources().getString(R.string.no_courses));
            mEmpty.setErrorType(3);
        }
    }

    /**
     * 加载中样式
     */
    public void showNetworkLoading() {
        mEmpty.setErrorType(2);
    }

    /**
     * 加载异常样式
     */
    public void showNetworkLoadingError() {
        mEmpty.setErrorType(1);
    }


    /**
     * 隐藏页面样式
     */
    public void showUI() {
        mEmpty.dismiss();
    }


    private final TextHttpCallback mHandlerCourseList = new TextHttpCallback() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            // Stops whichever animation started this request, refresh or load-more.
            mSwipeRefreshLayout.finishLoadMoreOrRefresh(true);
            TLog.log(TAG, "responseString : " + responseString);
            DialogUtil.hideWaitDialog();
            // A refresh replaces the list, while a load-more appends to it.
            if (mIsRefresh) {
                mAllCourseList.clear();
            }
            try {
                HomePageCourseListBean bean = new Gson().fromJson(responseString, HomePageCourseListBean.class);
                if (bean.OK()) {
                    // Example: page 3 of a total of 3 turns load-more off, and the next onRefresh
                    // turns it back on.
                    if (bean.getResult().getPage() >= bean.getResult().getTotalPage()) {
                        mSwipeRefreshLayout.setEnableLoadmore(false);
                    }
                    mAllCourseList.addAll(bean.getResult().getList());
                    updateCourseListUI();

                } else {
                    if (mEmpty != null && mAllCourseList.size() == 0) {
                        mEmpty.setNoDataContent(getResources().getString(R.string.no_courses));
                        mEmpty.setErrorType(3);
                    }
                }
            } catch (Exception e) {
                // Any parse or null error lands here. The no-courses message shows only when
                // nothing was loaded before, so an error on a later page keeps the courses already
                // shown.
                e.printStackTrace();
                if (mEmpty != null && mAllCourseList.size() == 0) {
                    mEmpty.setNoDataContent(getResources().getString(R.string.no_courses));
                    mEmpty.setErrorType(3);
                }
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

            mSwipeRefreshLayout.finishLoadMoreOrRefresh(false);
            // A failure also turns load-more off until the next refresh. The retry view appears
            // only when no courses are shown, and tapping it reloads page 1.
            mSwipeRefreshLayout.setEnableLoadmore(false);
            DialogUtil.hideWaitDialog();
            if (mAllCourseList.size() == 0) {
                showNetworkLoadingError();
                mEmpty.setOnLayoutClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showNetworkLoading();
                        FilterActivity.this.onRefresh(mSwipeRefreshLayout);
                    }
                });
            }
        }
    };

    public class AdressQuickAdapter extends BaseQuickAdapter<SchoolAdressBean.ResultBean, BaseViewHolder> {
        AdressQuickAdapter() {
            // Built on whatever list mAreaList holds at construction; updateSchoolAdressUI passes
            // later lists with setNewData.
            super(R.layout.list_item_filtrate_area, mAreaList);
        }


        @Override
        protected void convert(final BaseViewHolder helper, final SchoolAdressBean.ResultBean item) {

            helper.setText(R.id.tv_school, item.getAreaName() + " " + item.getSchoolName());
            TextView textViewDistance = (TextView) helper.convertView.findViewById(R.id.tv_distance);
            TextView textViewSchool = (TextView) helper.convertView.findViewById(R.id.tv_school);
            FrameLayout frameLayout = (FrameLayout)helper.convertView.findViewById(R.id.framelayout);
            // Rows whose distance is zero or negative hide the distance label.
            if (item.distance <= 0) {
                textViewDistance.setVisibility(View.INVISIBLE);
            } else {
                textViewDistance.setVisibility(View.VISIBLE);
                helper.setText(R.id.tv_distance, StringUtil.doubleToString(item.distance) + "km");
            }

            //根据状态更新选中
            if (mSelectIndex == -1 && mSchoolName.equals(item.getSchoolName())) {
                textViewSchool.setSelected(true);
                textViewDistance.setSelected(true);
            } else if (mSelectIndex == helper.getAdapterPosition()) {
                textViewSchool.setSelected(true);
                textViewDistance.setSelected(true);
            } else {
                textViewSchool.setSelected(false);
                textViewDistance.setSelected(false);
            }

            frameLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap stores the row's position and builds mSchoolId from the pids of the
                    // row's entries, joined by commas. Example: pids 4, 7 and 9 give "4,7,9". An
                    // empty entry list leaves mSchoolId unchanged. The course list reloads only on
                    // finish or reset.
                    mSelectIndex = helper.getAdapterPosition();
                    mSchoolName = item.getSchoolName();
                    //拼接校区id，以逗号分隔
                    String schoolIds = "";
                    for (int i = 0; i < item.getList().size(); i++) {
                        if (i == item.getList().size() - 1) {
                            mSchoolId = schoolIds + item.getList().get(i).getPid();
                        } else {
                            schoolIds = schoolIds + item.getList().get(i).getPid() + ",";
                        }
                    }
                    notifyDataSetChanged();
                }
            });
        }
    }


    /**
     * 底部导航栏显示时，将底部占位视图的高度设为导航栏高度
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void getStatusBarHeight() {
        // Gives mBottom the height of the system dimension navigation_bar_height, so the layout
        // leaves that space at the bottom. When no bar shows, mBottom keeps its layout height.
        if (hasNavigationBarShow(getWindowManager())) {
            Resources resources = this.getResources();
            int resourceId = resources.getIdentifier("navigation_bar_height",
                    "dimen", "android");
            //高度
            int height = resources.getDimensionPixelSize(resourceId);
            TLog.log("dbw", "Status height:" + height);
            // New params replace the old ones; only the height comes from the system dimension.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.height = height;
            mBottom.setLayoutParams(layoutParams);
        }

    }


    /**
     * 获取底部的导航栏是否显示
     *
     * @param windowManager
     * @return true/false表示是否显示底部导航栏
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    private static boolean hasNavigationBarShow(WindowManager windowManager) {

        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics realDisplayMetrics = new DisplayMetrics();
        // getRealMetrics gives the full display size and getMetrics the size left for the app, so
        // any gap means system decoration takes space. Example: 1080x2340 real against 1080x2208
        // leaves 132 pixels, and the method returns true.
        display.getRealMetrics(realDisplayMetrics);
        int realHeight = realDisplayMetrics.heightPixels;
        int realWidth = realDisplayMetrics.widthPixels;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        int displayHeight = displayMetrics.heightPixels;
        int displayWidth = displayMetrics.widthPixels;
        return (realWidth - displayWidth) > 0 || (realHeight - displayHeight) > 0;
    }

}
