/*
 * Home page screen with a recommended-course list whose header holds an ad banner, an
 * upcoming-class carousel, a five-column quick-entry grid and an introduce image. initView
 * inflates the header and footer views and sizes the status and title bars. initData sets up the
 * recycler views, restores the saved grade, draws any cached JSON and starts a request for the
 * current mGradeId. Every result, from the network or from the cache, passes through
 * refreshHeadUI, which parses HomepageBean, caches good network responses and updates each header
 * part. Pull-to-refresh, user broadcasts, grade choice and the error layout's retry all call the
 * same request.
 */
package com.qualatec.twschool.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnMyMultiPurposeListener;
import com.qualatec.twschool.AppContext;
import com.qualatec.twschool.R;
import com.qualatec.twschool.UserManager;
import com.qualatec.twschool.adapter.CourseListQuickAdapter;
import com.qualatec.twschool.api.remote.TwNetApi;
import com.qualatec.twschool.api.retrofit.callback.TextHttpCallback;
import com.qualatec.twschool.banner.holder_creater.HomepageWillPlanHolderCreater;
import com.qualatec.twschool.base.CommonFragment;
import com.qualatec.twschool.bean.GradeListBean;
import com.qualatec.twschool.bean.HomepageBean;
import com.qualatec.twschool.interf.ISelectGradeBack;
import com.qualatec.twschool.util.DialogUtil;
import com.qualatec.twschool.util.ImgUtils;
import com.qualatec.twschool.util.TDevice;
import com.qualatec.twschool.util.TLog;
import com.qualatec.twschool.util.UIHelper;
import com.qualatec.twschool.widget.EmptyLayout;
import com.qualatec.twschool.widget.dialog.SelectGradeFrgmentDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 首页课程列表
 */
public class HomepageCourseListFragment extends CommonFragment implements ISelectGradeBack {
    /**
     * Used as the tag for every log line from this fragment.
     */
    private final String TAG = HomepageCourseListFragment.class.getCanonicalName();

    @Bind(R.id.rv_course_type)
    RecyclerView mCourseListRecyclerView;
    @Bind(R.id.srl)
    RefreshLayout mSwipeRefreshLayout;
    @Bind(R.id.empty_layout)
    EmptyLayout mEmpty;
    @Bind(R.id.tv_center)
    TextView mTvGrade;
    @Bind(R.id.guide)
    RelativeLayout mGuide;
    @Bind(R.id.sure)
    ImageView mSure;
    @Bind(R.id.status_bar)
    ImageView mStatusBar;
    @Bind(R.id.title_bar_bg)
    ImageView mTitleBarBg;
    @Bind(R.id.title_bar)
    RelativeLayout mTitleBar;


    /**
     * AppContext key for the last good head JSON; initData and loadHeadCache read it, and
     * refreshHeadUI writes it only for network responses.
     */
    private final String HEAD_CACHE_KEY = HomepageCourseListFragment.class.getCanonicalName() + "head";


    private CourseListQuickAdapter mCourseListQuickAdapter;
    private RelativeLayout mHeadView;
    /**
     * Footer holding the show-all-course link; updateCourseListUI attaches it only when the list
     * has 8 or more courses.
     */
    private RelativeLayout mFooder;
    private RelativeLayout mBannerView;
    private FragmentManager mSupportFragmentManager;
    private RecyclerView mQuickTypeRecycler;
    private ConvenientBanner<HomepageBean.ResultBean.WillPlanBean> mWillPlanBanner;
    private QuickTypeAdapter mQuickTypeAdapter;
    /**
     * Set by initStatusBar from the platform dimension; it stays 0 if that resource is not found.
     */
    private int mStatusBarHeight;
    /**
     * Measured in initView; the scroll listener uses it as the threshold for fading the title
     * background.
     */
    private int mTitleBarHeight;
    //请求网路数据的年级ID

    private String mGradeId = "33";
    private String mGradeName;

    /**
     * Created once by updateBanner; later refreshes only pass new data to it via updateData.
     */
    private HomeReCycleImageFragment mHomeReCycleImageFragment;

    //广告数据
    private List<HomepageBean.ResultBean.BannerBean> mBannerList = new ArrayList<>();
    //快捷入口数据
    private List<HomepageBean.ResultBean.QuickTypeBean> mQuickTypeList = new ArrayList<>();
    //即将上课信息
    private List<HomepageBean.ResultBean.WillPlanBean> mWillPlanList = new ArrayList<>();
    //推荐课程数据
    private List<HomepageBean.ResultBean.TuiJianCourseBean> mCourseList = new ArrayList<>();

    /**
     * Only the first element is used, for both the image and its click URL.
     */
    private List<HomepageBean.ResultBean.CourseIntroduceBean> mCourseIntroduce;

    private HomepageWillPlanHolderCreater mHomepageWillPlanHolderCreater;

    private ImageView mIntroduce;

    /**
     * One callback serves every head request. Both paths end the pull-to-refresh and hide the wait
     * dialog. On failure it falls back to the cache, and each body is wrapped in a try so a
     * view-update error is printed rather than thrown.
     */
    private final TextHttpCallback mHeadHandler = new TextHttpCallback() {
        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            try {
                TLog.log(TAG, getResources().getString(R.string.loading_failed));
                // false marks the refresh as failed in the refresh layout.
                mSwipeRefreshLayout.finishRefresh(false);
                DialogUtil.hideWaitDialog();
                // Either redraws the cached JSON or shows the error layout with a retry click.
                loadHeadCache();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            try {
                mSwipeRefreshLayout.finishRefresh(true);
                TLog.log(TAG, "responseString : " + responseString);
                DialogUtil.hideWaitDialog();
                // true so a successful parse replaces the cached JSON with this response.
                refreshHeadUI(responseString, true);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    /**
     * Registered on the application context and removed in onDestroy. Any of the three user
     * actions reloads the header, since the upcoming-class carousel is shown only when logged in.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String strAction = intent.getAction();
            if ("com.gn100.action.LOGOUT".equals(strAction) || "com.gn100.action.REGISTER_SUCCESS".equals(strAction) || "com.gn100.action.USER_CHANGE".equals(strAction)) {
                rquesHeadAndListData();
            }
        }
    };

    @Override
    public void initData() {
        super.initData();
        // Host activity's fragment manager, used by updateBanner to place the banner fragment.
        mSupportFragmentManager = getActivity().getSupportFragmentManager();
        // Runs before the request below so mGradeId holds the stored grade rather than the
        // default.
        initGradIdAndGradeName();
        registerReceiver();
        initCourseListRecyclerView();
        initQuickTypeRecycler();
        // Cached JSON is drawn at once with isSaveCache false; with no cache the empty layout
        // shows its loading state instead.
        String cache = AppContext.get(HEAD_CACHE_KEY, "");
        if (!TextUtils.isEmpty(cache)) {
            //加载缓存数据到ui
            refreshHeadUI(cache, false);
        } else {
            showNetworkLoading();
        }
        // The wait dialog opens even when the cache was drawn; mHeadHandler hides it on either
        // result.
        DialogUtil.showWaitDialog(getActivity(), false);
        rquesHeadAndListData();
        TLog.log(TAG, "initData()");
        // Pull-to-refresh reuses the same request and handler as the first load.
        setOnMultiPurposeListener();
    }

    /**
     * 设置监听
     */
    private void setOnMultiPurposeListener() {
        mSwipeRefreshLayout.setOnMultiPurposeListener(new OnMyMultiPurposeListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                rquesHeadAndListData();
            }
        });
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        // Must run first: it creates mIntroduce, which gets a click listener below, and the header
        // views used later by the other setup steps.
        initHeadView();
        initFooderView();
        initStatusBar();

        mTvGrade.setOnClickListener(this);
        mSure.setOnClickListener(this);
        mIntroduce.setOnClickListener(this);

        // measure(0, 0) uses unspecified specs, giving the title bar's natural height before
        // layout; the background view is then given that same height so it covers the bar exactly.
        mTitleBar.measure(0, 0);
        mTitleBarHeight = mTitleBar.getMeasuredHeight();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.height = mTitleBarHeight;
        mTitleBarBg.setLayoutParams(params);

        addOnScrollListener();

    }


    /**
     * 添加滚动监听器
     */
    private void addOnScrollListener() {
        // Fades the title-bar background and shifts the title bar as the header scrolls off the
        // top.
        mCourseListRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                // The list uses a LinearLayoutManager set in initCourseListRecyclerView, so this
                // check passes.
                if (layoutManager instanceof LinearLayoutManager) {
                    int firstVisibleItemPosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                    // Works only while the header at position 0 is still visible; past it, the
                    // last alpha and translation are kept.
                    if (firstVisibleItemPosition == 0) {
                        // How far the header's top has moved above the list's top, in pixels.
                        int scrollY = Math.abs(recyclerView.getChildAt(0).getTop());
                        //实现平滑过渡
                        if (scrollY < mTitleBarHeight) {
                            mTitleBarBg.setVisibility(View.INVISIBLE);
                            mTitleBarBg.getBackground().setAlpha(0);
                        } else if (scrollY - 2 * mTitleBarHeight < 0) {
                            //交界线
                            float alpha = 255 * (scrollY - mTitleBarHeight) * 1.0f / mTitleBarHeight;
                            // Example with a 100 px title bar and scrollY 150: 255 * 50 / 100 =
                            // 127.5, set as 127. Below 100 it stays hidden; from 200 up the alpha
                            // is 255.
                            mTitleBarBg.getBackground().setAlpha((int) alpha);
                            // Made visible only after the alpha is set, so it does not flash at
                            // full opacity.
                            mTitleBarBg.setVisibility(View.VISIBLE);
                        } else {
                            // At twice the title height or more, the background is fully opaque.
                            mTitleBarBg.getBackground().setAlpha(255);
                            mTitleBarBg.setVisibility(View.VISIBLE);
                        }

                        //实现平滑过渡
                        if (scrollY <= 0) {
                            //只需向上移动状态栏高度 ,多移动20个像素
                            mTitleBar.setTranslationY(-mStatusBarHeight + 20);
                        } else if (scrollY - mStatusBarHeight <= 0) {
                            // While scrollY is between 1 and the status-bar height, the bar moves
                            // toward 0. For example, a 60 px status bar with scrollY 20 gives -40,
                            // and scrollY 60 gives 0; beyond that the translation is left
                            // unchanged.
                            mTitleBar.setTranslationY(scrollY - mStatusBarHeight);
                        }
                    }
                }
            }
        });

    }

    /**
     * 初始化状态栏
     */
    private void initStatusBar() {
        // Together the two branches hide the status-bar spacer on every API level below 21; from
        // 21 up it stays visible with the system height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            //19 到 21 为透明不加入虚拟按钮，现在去掉状态栏
            mStatusBar.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            //19 21以下不加入虚拟按钮，现在去掉状态栏
            mStatusBar.setVisibility(View.GONE);
        }
        // A returned id of 0 means the platform has no such dimension, so mStatusBarHeight stays
        // 0.
        int statusBarHeightid = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (statusBarHeightid > 0) {
            mStatusBarHeight = getResources().getDimensionPixelSize(statusBarHeightid);
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.height = mStatusBarHeight;
        // The spacer is sized even when it is GONE; the scroll listener still uses
        // mStatusBarHeight.
        mStatusBar.setLayoutParams(params);
        TLog.log(TAG, "statusBarHeight1 = " + mStatusBarHeight);
    }

    @Override
    public void onClick(View view) {
        // Handles the grade text, the guide's confirm button and the introduce image, all
        // registered in initView.
        switch (view.getId()) {
            case R.id.sure:
                mGuide.setVisibility(View.GONE);
                break;
            case R.id.tv_center:
                showEditDialog();
                break;

            case R.id.introduce:
                // Clicks are ignored until a refresh has supplied at least one introduce item; the
                // browser opens the first item's URL.
                if (mCourseIntroduce == null || mCourseIntroduce.size() == 0) {
                    return;
                }
                UIHelper.showBrowserActivity(getActivity(), mCourseIntroduce.get(0).getUrl());
                break;
        }
    }

    private void initGradIdAndGradeName() {
        try {
            // If no grade has been saved, the default JSON is parsed instead;
            // onSelectGradeBackListener writes this key.
            String json = AppContext.get("key_grade", "{\"id\":\"33\",\"name\":\"五年级\",\"schoolStageName\":\"小学阶段\"}");
            // A parse error is printed and leaves mGradeId at its default and the grade text
            // unchanged.
            GradeListBean.ResultBean.ListBean listBean = AppContext.getGson().fromJson(json, GradeListBean.ResultBean.ListBean.class);
            if (listBean != null) {
                String name = listBean.getName();
                mGradeId = listBean.getId();
                mTvGrade.setText(name);
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_course_list;
    }

    /**
     * 请求推荐课程以及头部轮播图 的数据
     */
    public void rquesHeadAndListData() {
        // Sends the current mGradeId; the response is handled by mHeadHandler.
        TwNetApi.getHomePageHeadData(mGradeId, mHeadHandler);
    }

    /**
     * 更新即将上课的内容
     */
    private void updateWillPlay() {
        // The carousel is hidden when there is no upcoming class.
        if (mWillPlanList == null || mWillPlanList.size() == 0) {
            mWillPlanBanner.setVisibility(View.GONE);
            return;
        }
        mWillPlanBanner.setVisibility(View.VISIBLE);
        // Final visibility also requires a logged-in user.
        mWillPlanBanner.setVisibility(UserManager.getInstance().isLogin() && mWillPlanList != null && mWillPlanList.size() != 0 ? View.VISIBLE : View.GONE);
        if (mHomepageWillPlanHolderCreater == null) {
            mHomepageWillPlanHolderCreater = new HomepageWillPlanHolderCreater();
        }
        // Pages and the click listener are set again on every refresh, so clicks index into the
        // current mWillPlanList.
        mWillPlanBanner.setPages(mHomepageWillPlanHolderCreater, mWillPlanList)
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // Status 2 with type 2 or 4 opens the video player by planId; every other
                        // item goes to goCourseDetail.
                        if (mWillPlanList.get(position).getStatus() == 2) {
                            int type = mWillPlanList.get(position).getType();
                            if (type == 2 || type == 4) {//回放或者录播
                                UIHelper.showPlayVideoActivity(getContext(), mWillPlanList.get(position).getPlanId() + "", "");
                            } else {

                                goCourseDetail(position);
                            }
                        } else {
                            goCourseDetail(position);
                        }

                    }
                });
        // Auto-turning every 5000 ms and the page indicator are set up only when there is more
        // than one page.
        if (mWillPlanList.size() > 1) {
            //设置指示器
            mWillPlanBanner.startTurning(5000)
                    .setPageIndicator(new int[]{R.drawable.oval_banner_point_normal, R.drawable.oval_banner_point_selected}).setManualPageable(true);
        } else {
            //只有一页时禁止手动翻页
            mWillPlanBanner.setManualPageable(false);
        }
    }

    private void goCourseDetail(int position) {
        // The plan type selects the screen: 1 uses showStudyCourseFace, 2 and 4 pass their type to
        // showStudyCourseOnlineDouble, and any other value uses showStudyCourseOneByOne.
        switch (mWillPlanList.get(position).getType()) {
            case 1:
                UIHelper.showStudyCourseFace(getActivity(), mWillPlanList.get(position).getCourseId(), mWillPlanList.get(position).getClassId());
                break;
            case 2:
                UIHelper.showStudyCourseOnlineDouble(getActivity(), mWillPlanList.get(position).getCourseId(), mWillPlanList.get(position).getClassId(), 2);
                break;
            case 4:
                UIHelper.showStudyCourseOnlineDouble(getActivity(), mWillPlanList.get(position).getCourseId(), mWillPlanList.get(position).getClassId(), 4);
                break;
            default:
                UIHelper.showStudyCourseOneByOne(getActivity(), mWillPlanList.get(position).getCourseId(), mWillPlanList.get(position).getClassId());
                break;
        }


    }

    /**
     * 初始化课程列表
     */
    private void initCourseListRecyclerView() {
        // 设置固定大小，提高性能
        mCourseListRecyclerView.setHasFixedSize(true);
        // A vertical linear layout, which the scroll listener's instanceof check depends on.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mCourseListRecyclerView.setLayoutManager(layoutManager);
    }

    /**
     * 初始化快速点击按钮列表
     */
    private void initQuickTypeRecycler() {
        // 设置固定大小，提高性能
        mQuickTypeRecycler.setHasFixedSize(true);
        // Five columns; for example, 7 quick entries fill one row of 5 and a second row of 2.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 5);
        mQuickTypeRecycler.setLayoutManager(layoutManager);
    }

    /**
     * 加载缓存数据
     */
    private void loadHeadCache() {

        String json = AppContext.get(HEAD_CACHE_KEY, "");
        // With no cache the error state is shown and the whole empty layout becomes a retry that
        // shows loading and requests again.
        if (TextUtils.isEmpty(json)) {
            // 如果缓存为空就显示加载失败
            showNetworkLoadingError();
            mEmpty.setOnLayoutClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showNetworkLoading();
                    rquesHeadAndListData();
                }
            });
        } else {
            //如果有缓存就加载缓存数据
            refreshHeadUI(json, false);
        }
    }

    /**
     * isSaveCache is true only for network responses, so data read from the cache is never written
     * back. Any non-OK, resultless or unparsable JSON falls back to loadHeadCache.
     */
    private void refreshHeadUI(String json, boolean isSaveCache) {
        try {
            HomepageBean homepageBean = new Gson().fromJson(json, HomepageBean.class);
            // All three checks must pass before any of the lists below is replaced.
            if (homepageBean != null && homepageBean.OK() && homepageBean.getResult() != null) {
                if (isSaveCache) {
                    //如果是要保存数据 就重新保存数据
                    AppContext.set(HEAD_CACHE_KEY, json);
                }
                mCourseList = homepageBean.getResult().getTuiJianCourse();
                mBannerList = homepageBean.getResult().getBanner();
                mQuickTypeList = homepageBean.getResult().getQuickType();
                mWillPlanList = homepageBean.getResult().getWillPlan();
                mCourseIntroduce = homepageBean.getResult().getCourseIntroduce();
                // The course list is updated first; its showUI call dismisses the empty layout.
                updateCourseListUI();
                updateWillPlay();
                updateBanner();
                updateQuickTypeUI();
                updateIntroduce();//介绍
            } else {
                loadHeadCache();
            }
        } catch (JsonSyntaxException e) {
            loadHeadCache();
            e.printStackTrace();
        }
    }

    /**
     * Hidden when there is no introduce item; otherwise the first item's image is loaded.
     */
    private void updateIntroduce() {
        if (mCourseIntroduce == null || mCourseIntroduce.size() == 0) {
            mIntroduce.setVisibility(View.GONE);
        } else {
            mIntroduce.setVisibility(View.VISIBLE);
            ImgUtils.loadIntroduce(mContext, mCourseIntroduce.get(0).getImg(), mIntroduce);

        }
    }

    /**
     * 更新轮播广告图
     */
    private void updateBanner() {
        try {
            // The first call creates the banner fragment, sizes its container and commits it;
            // later calls only push the new list.
            if (mHomeReCycleImageFragment == null) {
                mHomeReCycleImageFragment = new HomeReCycleImageFragment();
                mHomeReCycleImageFragment.setAdsData(mBannerList);

                int imageHeight = 0;
                RelativeLayout.LayoutParams laps;
                if ((int) TDevice.getScreenWidth() > 720) {
                    // Height is 5/9 of the screen width; for example, 1080 px gives 600 px. Both
                    // branches compute the same value.
                    imageHeight = (int) TDevice.getScreenWidth() * 5 / 9;// 按照1.8的比例显示
                    laps = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, imageHeight);
                } else {
                    imageHeight = (int) TDevice.getScreenWidth() * 5 / 9; // 按照1.8的比例显示
                    laps = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, imageHeight);
                }
                mBannerView.setLayoutParams(laps);

                FragmentTransaction transaction = mSupportFragmentManager.beginTransaction();
                transaction.replace(R.id.banner_container, mHomeReCycleImageFragment);
                // commitAllowingStateLoss lets the replace go through even after the activity has
                // saved its state.
                transaction.commitAllowingStateLoss();

            } else {
                mHomeReCycleImageFragment.updateData(mBannerList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加头部布局
     */
    private void initHeadView() {
        // Inflated without a parent; it is attached as the adapter's header in updateCourseListUI.
        mHeadView = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.head_view_homepage, null, false);
        mWillPlanBanner = (ConvenientBanner) mHeadView.findViewById(R.id.willPlan_banner);
        mBannerView = (RelativeLayout) mHeadView.findViewById(R.id.banner_container);
        mQuickTypeRecycler = (RecyclerView) mHeadView.findViewById(R.id.quick_type_recycler);
        mIntroduce = (ImageView) mHeadView.findViewById(R.id.introduce);
    }

    /**
     * 添加底部布局
     */
    private void initFooderView() {
        mFooder = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.fooder_view_homepage, null, false);

        // Opens the course filter with id "0" and an empty name.
        mFooder.findViewById(R.id.show_all_course).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UIHelper.showCourseFilterActivity(getActivity(), "0", "");
            }
        });
    }

    @SuppressLint("InflateParams")
    private void updateCourseListUI() {
        showUI();
        // The first time, the adapter is built with the header view; later calls only swap the
        // data.
        if (mCourseListQuickAdapter == null) {
            mCourseListQuickAdapter = new CourseListQuickAdapter(mCourseList, getActivity());
            mCourseListRecyclerView.setAdapter(mCourseListQuickAdapter);
            mCourseListQuickAdapter.openLoadAnimation(1);
            mCourseListQuickAdapter.isFirstOnly(true);
            mCourseListQuickAdapter.addHeaderView(mHeadView);
        } else {
            mCourseListQuickAdapter.setNewData(mCourseList);
            mCourseListQuickAdapter.notifyDataSetChanged();
        }

        // The footer is removed and re-added on each refresh, so it appears at most once and only
        // for 8 or more courses.
        mCourseListQuickAdapter.removeAllFooterView();
        if (mCourseList.size() >= 8) {
            //加入底部
            mCourseListQuickAdapter.addFooterView(mFooder);
        }
    }

    private void updateQuickTypeUI() {
        // The first adapter is built on mQuickTypeList as it is at that moment; later calls hand
        // the new list over with setNewData.
        if (mQuickTypeAdapter == null) {
            mQuickTypeAdapter = new QuickTypeAdapter();
            mQuickTypeRecycler.setAdapter(mQuickTypeAdapter);
            mQuickTypeAdapter.openLoadAnimation(1);
        } else {
            mQuickTypeAdapter.setNewData(mQuickTypeList);
            mQuickTypeAdapter.notifyDataSetChanged();
        }
    }

    public class QuickTypeAdapter extends BaseQuickAdapter<HomepageBean.ResultBean.QuickTypeBean, BaseViewHolder> {

        QuickTypeAdapter() {
            // Uses the item layout list_item_homepage_type_more and the outer fragment's
            // quick-entry list.
            super(R.layout.list_item_homepage_type_more, mQuickTypeList);
        }

        @Override
        protected void convert(BaseViewHolder helper, final HomepageBean.ResultBean.QuickTypeBean courseListBean) {
            ImageView type_img = (ImageView) helper.getConvertView().findViewById(R.id.type_img);
            ImgUtils.loadQuick(mContext, courseListBean.getImg(), type_img);
            helper.setText(R.id.type_text, courseListBean.getName());

            // The listener is set on every bind, so it captures the bean for this position.
            helper.getConvertView().findViewById(R.id.quick_type).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A web URL takes priority over appurl; an appurl that matches none of the
                    // three exact strings below does nothing.
                    if (!TextUtils.isEmpty(courseListBean.getUrl())) {
                        //跳转到H5界面,首页图标跳转到H5界面二次跳转判断

                        UIHelper.showBrowserActivity(getContext(),courseListBean.getUrl());

                    } else if (!TextUtils.isEmpty(courseListBean.getAppurl())) {
                        //跳转到指定的界面
                        if (courseListBean.getAppurl().equals("filtrate_page_1_1_0?type=1")) {
                            // Counter under isfrist_show_offine, raised from 0 to 1 on the first
                            // tap; nothing else in this class reads it.
                            int count = AppContext.get("isfrist_show_offine", 0);
                            if (count == 0) {
                                count = count + 1;
                                AppContext.set("isfrist_show_offine", count);
                            }
                            UIHelper.showCourseFilterActivity(getActivity(), courseListBean.getTypeId(), courseListBean.getName());

                        } else if (courseListBean.getAppurl().equals("filtrate_page_1_1_0?type=2")) {
                            UIHelper.showCourseFilterActivity(getActivity(), courseListBean.getTypeId(), courseListBean.getName());
                        } else if (courseListBean.getAppurl().equals("1to1_introduce")) {
                            UIHelper.showCourseDetailOne2One(getActivity());
                        }
                    }
                }
            });
        }
    }

    /**
     * 显示网络链接
     */
    public void showNetworkLoading() {
        // Puts the empty layout in the state initData and the retry click use while a request is
        // pending.
        mEmpty.setErrorType(2);
    }

    /**
     * 显示加载错误
     */
    public void showNetworkLoadingError() {
        // Puts the empty layout in the state loadHeadCache uses when there is no cache.
        mEmpty.setErrorType(1);
    }

    /**
     * 显示加载完成
     */
    public void showUI() {
        mEmpty.dismiss();
    }


    /**
     * 注册广播
     */
    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.gn100.action.REGISTER_SUCCESS");
        filter.addAction("com.gn100.action.USER_CHANGE");
        filter.addAction("com.gn100.action.LOGOUT");
        // Registered on the application context, and onDestroy unregisters it from that same
        // context.
        getApplication().registerReceiver(mReceiver, filter);
    }

    @Override
    public void onStop() {
        super.onStop();
        TLog.log(TAG, "onStop()");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in initData.
        getApplication().unregisterReceiver(mReceiver);
        TLog.log(TAG, "onDestroy()");
    }

    /**
     * 显示 选择年级Dialog
     */
    public void showEditDialog() {

        SelectGradeFrgmentDialog selectGradeFrgmentDialog = new SelectGradeFrgmentDialog();
        // The listener is attached after show; the chosen grade comes back through
        // onSelectGradeBackListener.
        selectGradeFrgmentDialog.show(getFragmentManager(), "");

        selectGradeFrgmentDialog.setOnSelectGradeBackListener(this);
    }

    @Override
    public void onSelectGradeBackListener(GradeListBean.ResultBean.ListBean listBean) {
        // A null or unnamed choice is ignored. Otherwise the grade JSON is saved under key_grade,
        // which initGradIdAndGradeName reads, and the header is reloaded for the new id.
        if (listBean != null && !TextUtils.isEmpty(listBean.getName())) {
            mGradeName = listBean.getName();
            mTvGrade.setText(mGradeName);
            mGradeId = listBean.getId();
            AppContext.set("key_grade", AppContext.getGson().toJson(listBean));
            DialogUtil.showWaitDialog(getActivity(), false);
            rquesHeadAndListData();
        }
    }
}
