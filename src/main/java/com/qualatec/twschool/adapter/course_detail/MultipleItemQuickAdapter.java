/*
 * Drives a course detail page with three kinds of rows: type 1 is a web header, type 2 is a strip
 * of class names above a plan list, and type 3 is a teacher list. Data flags and lists come in
 * through the constructor, and upClassData and upPlanData replace some of them and rebind
 * everything. Each nested list gets its layout manager and adapter on its first bind with data and
 * is only refreshed after that; a non-null layout manager field marks that this has happened. The
 * web header loads its page on its first bind only, and the retry click and the web listener share
 * the isLoading field.
 */
package com.qualatec.twschool.adapter.course_detail;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qualatec.twschool.R;
import com.qualatec.twschool.bean.MyMultiItemEntity;
import com.qualatec.twschool.bean.TeacherBean;
import com.qualatec.twschool.bean.mode_study_course.course_detail.ClassItemBean;
import com.qualatec.twschool.bean.mode_study_course.course_detail.PlanItemBean;
import com.qualatec.twschool.util.TDevice;
import com.qualatec.twschool.widget.EmptyLayout;
import com.qualatec.twschool.widget.MySelfRecyclerView;
import com.qualatec.twschool.widget.XiaoWoWebView;

import java.util.ArrayList;

public class MultipleItemQuickAdapter extends BaseMultiItemQuickAdapter<MyMultiItemEntity, BaseViewHolder> {
    /**
     * This is set true when the web view reports a start and false on error or success. While it
     * is true, taps on the empty layout do not start another load.
     */
    private boolean isLoading = false;
    private int firstItemStatus=0; //第一个item的加载状态,默认为0, 没有加载完成
    private int haveWebUrlFlag=0; //是否有网页地址的标记位, 默认为没有
    private int haveClassDataFlag=0; //是否已获得班次的数据,默认为没有
    private int havePlanDataFlag=0; //是否已获得列表的数据(包含课程计划和上课地址), 默认没有
    private int haveTeacherDataFlag=0; //是否已获得教师的数据,默认没有
    /**
     * The selected class position is handed to the class strip when the strip is created and
     * pushed to it on later binds.
     */
    private int classIndex = 0;
    private ClassListQuickAdapter classListQuickAdapter;
    private PlanListQuickAdapter coursePlanQuickAdapter;
    private TeacherListQuickAdapter teacherListQuickAdapter;
    private LinearLayoutManager listClassLayoutManager;
    private LinearLayoutManager listCourseItemLayoutManager;
    private LinearLayoutManager listTeacherLayoutManager;
    private String webViewUrl;
    private ArrayList<ClassItemBean> classItemBeansLsit = new ArrayList<>();
    private ArrayList<PlanItemBean> planItemBeansList = new ArrayList<>();
    private ArrayList<TeacherBean> teacherBeanListData = new ArrayList<>();
    private Context context;
    /**
     * Only types 1, 2 and 3 get layouts, and convert skips any other type. The lists are stored as
     * the same references the caller passes. The class and teacher lists are never replaced
     * afterwards, so new data for them must be written into those same lists.
     */
    public MultipleItemQuickAdapter(ArrayList<MyMultiItemEntity> data, String  webViewUrl,int haveWebUrlFlag,int haveClassDataFlag, int havePlanDataFlag,int haveTeacherDataFlag, Context context, int classIndex,ArrayList<ClassItemBean> classItemBeansList, ArrayList<PlanItemBean> planItemBeansList, ArrayList<TeacherBean> teacherBeanListData) {
        super(data);
        //需要在构造方法中增加addItemType
        addItemType(1, R.layout.list_item_course_detail_online_head);
        addItemType(2, R.layout.list_item_course_detail_online_list);
        addItemType(3, R.layout.list_item_course_detail_online_teacher);
        this.haveWebUrlFlag = haveWebUrlFlag;
        this.webViewUrl = webViewUrl;
        this.haveClassDataFlag = haveClassDataFlag;
        this.havePlanDataFlag = havePlanDataFlag;
        this.haveTeacherDataFlag = haveTeacherDataFlag;
        this.context = context;
        this.classIndex = classIndex;
        this.classItemBeansLsit = classItemBeansList;
        this.planItemBeansList = planItemBeansList;
        this.teacherBeanListData = teacherBeanListData;
    }


    /**
     * This changes only the flag; the class names come from the list given to the constructor.
     */
    public void upClassData(int haveClassDataFlag) {
        this.haveClassDataFlag = haveClassDataFlag;
        notifyDataSetChanged();
    }

    /**
     * Replaces the plan list and the selected index. On the rebind, the type 2 row passes the
     * index to the class strip and the new list to the plan adapter, once those already exist.
     */
    public void upPlanData(int havePlanDataFlag, int classIndex, ArrayList<PlanItemBean> planItemBeansList) {
        this.havePlanDataFlag = havePlanDataFlag;
        this.classIndex = classIndex;
        this.planItemBeansList = planItemBeansList;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(final BaseViewHolder helper, MyMultiItemEntity item) {
        switch (item.getItemType()) {
            case 1: { //网页头部
                if (firstItemStatus==0){
                    final XiaoWoWebView webView = (XiaoWoWebView) helper.getConvertView().findViewById(R.id.web_view);
                    final EmptyLayout emptyItemLayout = (EmptyLayout) helper.getConvertView().findViewById(R.id.empty_layout);
                    // Without the URL flag, the empty layout goes straight to the empty state and
                    // no retry listener is attached here.
                    if (haveWebUrlFlag==1){
                        emptyItemLayout.setOnLayoutClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //获取失败时点击重新获取
                                if (!isLoading){
                                    webView.loadUrl(webViewUrl);
                                    emptyItemLayout.setErrorType(2); //加载中
                                }
                            }
                        });
                        //加载内容, 0 表示无网络
                        if (TDevice.getNetworkType() != 0) {
                            webView.loadUrl(webViewUrl);
                            emptyItemLayout.setErrorType(2); //加载中
                        }else {
                            emptyItemLayout.setErrorType(1); //网络错误
                        }

                        // onStart makes the overlay visible and marks loading, onError shows the
                        // network error state, and onLoadOk hides the overlay; progress updates
                        // are ignored.
                        webView.setOnXiaoWoWebViewListener(new XiaoWoWebView.OnXiaoWoWebViewListener() {
                            @Override
                            public void onLoadProgress(int progress) {

                            }

                            @Override
                            public void onStart() {
                                emptyItemLayout.setVisibility(View.VISIBLE);
                                isLoading = true;

                            }

                            @Override
                            public void onError() {
                                isLoading = false;
                                emptyItemLayout.setVisibility(View.VISIBLE);
                                emptyItemLayout.setErrorType(1); //网络错误
                            }

                            @Override public void onLoadOk() {
                                isLoading = false;
                                emptyItemLayout.setVisibility(View.GONE);
                                firstItemStatus=1;
                            }
                        });
                    }else {
                        //内容为空
                        emptyItemLayout.setErrorType(3);
                    }
                }
                // This is set after the first pass through this case whatever the outcome. Later
                // rebinds, such as those from upClassData or upPlanData, therefore never reload
                // the page or attach the listeners again; only the retry click loads it again.
                firstItemStatus=1;
                break;
            }
            case 2: { //班次和课程列表
                // The class strip is hidden when haveClassDataFlag is 0 or 2 and shown for any
                // other value. The plan list is shown for any havePlanDataFlag other than 0;
                // otherwise rl_empty takes its place.
                RecyclerView rlMoreClass = (RecyclerView) helper.getConvertView().findViewById(R.id.rl_more_class);
                MySelfRecyclerView rlMoreCourse = (MySelfRecyclerView) helper.getConvertView().findViewById(R.id.rl_more_course);
                RelativeLayout rlEmpty = (RelativeLayout) helper.getConvertView().findViewById(R.id.rl_empty);
                //rlMoreClass
                if (haveClassDataFlag == 0 || haveClassDataFlag == 2){
                    // 隐藏
                    rlMoreClass.setVisibility(View.GONE);
                }else{
                    // 有数据
                    rlMoreClass.setVisibility(View.VISIBLE);
                    // If the flag was 0 at first, the manager stays null until a later bind with
                    // data. On later binds only the index is passed on, and upClassData then
                    // rebinds the strip itself.
                    if (listClassLayoutManager == null) {
                        rlMoreClass.setHasFixedSize(true);
                        listClassLayoutManager = new LinearLayoutManager(mContext);//线性布局（列表）
                        listClassLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);//水平布局
                        rlMoreClass.setLayoutManager(listClassLayoutManager);
                        classListQuickAdapter = new ClassListQuickAdapter(context,classItemBeansLsit,this.classIndex);
                        rlMoreClass.setAdapter(classListQuickAdapter);
                    }else {
                        classListQuickAdapter.upClassData(this.classIndex);
                    }
                }
                //rlMoreCourse
                if (havePlanDataFlag == 0){
                    //显示nodata
                    rlMoreCourse.setVisibility(View.GONE);
                    rlEmpty.setVisibility(View.VISIBLE);
                }else{
                    //列表
                    rlMoreCourse.setVisibility(View.VISIBLE);
                    rlEmpty.setVisibility(View.GONE);
                    if (listCourseItemLayoutManager == null) {
                        rlMoreCourse.setHasFixedSize(true);
                        listCourseItemLayoutManager = new LinearLayoutManager(mContext);//线性布局（列表）
                        listCourseItemLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);//垂直布局
                        rlMoreCourse.setLayoutManager(listCourseItemLayoutManager);
                        coursePlanQuickAdapter = new PlanListQuickAdapter(context,planItemBeansList);
                        rlMoreCourse.setAdapter(coursePlanQuickAdapter);
                    }else {
                        // The plan adapter receives the current list reference, which upPlanData
                        // may have replaced.
                        coursePlanQuickAdapter.upPlanData(planItemBeansList);
                    }
                }
                break;
            }
            case 3: { //教师列表
                MySelfRecyclerView rlMoreTeacher = (MySelfRecyclerView) helper.getConvertView().findViewById(R.id.rl_more_teacher);
                RelativeLayout rlEmpty = (RelativeLayout) helper.getConvertView().findViewById(R.id.rl_empty);
                //rlMoreTeacher
                if (haveTeacherDataFlag == 1){
                    rlEmpty.setVisibility(View.GONE);
                    if (listTeacherLayoutManager == null) {
                        rlMoreTeacher.setHasFixedSize(true);
                        listTeacherLayoutManager = new LinearLayoutManager(mContext);//线性布局（列表）
                        listTeacherLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);//垂直布局
                        rlMoreTeacher.setLayoutManager(listTeacherLayoutManager);
                        teacherListQuickAdapter = new TeacherListQuickAdapter(teacherBeanListData);
                        rlMoreTeacher.setAdapter(teacherListQuickAdapter);
                    }else {
                        // This only notifies the teacher adapter; unlike the plan branch, no list
                        // is handed over.
                        teacherListQuickAdapter.notifyDataSetChanged();
                    }


                }else {
                    //显示nodata
                    rlEmpty.setVisibility(View.VISIBLE);
                }
            }
            break;

            default:
                break;
        }
    }
}
