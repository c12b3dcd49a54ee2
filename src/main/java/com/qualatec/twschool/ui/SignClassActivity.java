/*
 * Shows a paged list of the user's signed-up classes, filtered by two drop-down tab menus: course
 * type and status. initMenuData builds both menus and preselects the course type from the TYPE
 * intent extra. initView wires the tabs, the list and the refresh layout, and initData issues the
 * first request. requestNet reads the selected entry of each menu and the shared pager, then asks
 * for a page of 20 through the shared callBack. callBack's onSuccess appends rows to datas or
 * replaces them, and advances pager. Picking a menu entry, pulling to refresh or tapping the empty
 * layout resets pager to 1 before requesting again; loading more keeps pager as it is.
 */
package com.qualatec.twschool.ui;

import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.qualatec.twschool.R;
import com.qualatec.twschool.api.remote.GN100Image;
import com.qualatec.twschool.api.remote.TwNetApi;
import com.qualatec.twschool.api.retrofit.callback.TextHttpCallback;
import com.qualatec.twschool.base.BaseFragmentActivity;
import com.qualatec.twschool.bean.SignClassResult;
import com.qualatec.twschool.util.PopupWindowHelper;
import com.qualatec.twschool.util.StringUtil;
import com.qualatec.twschool.util.ToastUtil;
import com.qualatec.twschool.util.UIHelper;
import com.qualatec.twschool.widget.EmptyLayout;
import com.qualatec.twschool.widget.RadiusBackgroundSpan;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * Registers itself as both refresh and load-more listener on mSwipeRefreshLayout, so both gestures
 * arrive at onRefresh and onLoadmore below.
 */
public class SignClassActivity extends BaseFragmentActivity implements OnLoadmoreListener, OnRefreshListener {


    @Bind(R.id.go_back)
    View goBack;
    @Bind(R.id.ll_tab2)
    View llTab2;
    @Bind(R.id.ll_tab1)
    View llTab1;
    @Bind(R.id.tv_tab2_title)
    TextView tvTab2Title;
    @Bind(R.id.tv_tab1_title)
    TextView tvTab1Title;
    @Bind(R.id.emptyLayout)
    EmptyLayout emptyLayout;
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    @Bind(R.id.srl)
    SmartRefreshLayout mSwipeRefreshLayout;
    @Bind(R.id.iv_bg)
    View iv_bg;
    /**
     * Course-type menu entries. At most one is marked selected, and its id becomes the courseType
     * sent by requestNet.
     */
    private ArrayList<MenuItem> menu1Datas;
    /**
     * Status menu entries. The first entry is selected from the start and each pick selects
     * exactly one, so requestNet always finds a selected status here.
     */
    private ArrayList<MenuItem> menu2Datas;
    private MenuAdapter menuAdaper;
    /**
     * The list inside downMenuView. showUpView resizes its height to the entry count of whichever
     * menu it is showing.
     */
    private RecyclerView menuRecyclerView;
    /**
     * Created lazily on the first showUpView and then reused for both tabs, because both menus
     * share the single downMenuView.
     */
    private PopupWindowHelper popupMenu1WindowHelper;
    private ArrayList<SignClassTeacherInfo> teacherArray;
    /**
     * Remembers the menu list and title view of the tab opened last, so a click in the shared
     * popup updates the right menu.
     */
    private MenuItemClickListener menuItemClickListener;
    /**
     * Intent extra key read by initMenuData. The values 2 and 4 both preselect the same
     * course-type entry.
     */
    public static final String TYPE = "TYPE";
    private SignClassAdapter signClassAdaper;
    private View downMenuView;
    /**
     * Backing list handed to signClassAdaper. It is cleared and appended in place, so the adapter
     * sees each change once notifyDataSetChanged runs.
     */
    private ArrayList<SignClassResult.ResultBean.ListBean> datas;
    /**
     * Next page number to request, starting at 1. onSuccess increments it after each OK response,
     * and every reset path sets it back to 1.
     */
    private int pager = 1;


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_tab1:
                downTab1Menu();
                break;
            case R.id.ll_tab2:
                downTab2Menu();
                break;
            case R.id.go_back:
                finish();
                break;
        }
    }

    /**
     * Shows iv_bg and marks only tab 2 selected before opening the status menu. The dismiss
     * listener in showUpView undoes both.
     */
    private void downTab2Menu() {
        iv_bg.setVisibility(View.VISIBLE);
        llTab1.setSelected(false);
        llTab2.setSelected(true);
        showUpView(llTab2, menu2Datas, tvTab2Title);
    }

    private void downTab1Menu() {
        iv_bg.setVisibility(View.VISIBLE);
        llTab1.setSelected(true);
        llTab2.setSelected(false);
        showUpView(llTab1, menu1Datas, tvTab1Title);
    }

    /**
     * Points menuItemClickListener at this tab's list and title first, so a click in the shared
     * popup changes the menu that is shown.
     */
    private void showUpView(View tableView, List<MenuItem> menuList, TextView menuTextView) {
        menuItemClickListener.setData(menuTextView, menuList);
        if (popupMenu1WindowHelper == null) {
            popupMenu1WindowHelper = new PopupWindowHelper(downMenuView);
            // Added only when the helper is first created. Dismissing from either tab therefore
            // clears both tab selections and hides iv_bg.
            popupMenu1WindowHelper.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    llTab1.setSelected(false);
                    llTab2.setSelected(false);
                    iv_bg.setVisibility(View.GONE);
                }
            });
        } else {
            popupMenu1WindowHelper.setPopupView(downMenuView);
        }
        // The list height is one y92 row per entry. For example, the 4 status entries give 4 × y92
        // pixels, so every entry shows without scrolling. The width is fixed at x204.
        int itemH = getResources().getDimensionPixelOffset(R.dimen.y92);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.x204), itemH * menuList.size());
        menuRecyclerView.setLayoutParams(lp);
        int itemW = tableView.getWidth();
        // measure(0, 0) passes UNSPECIFIED specs, so the not-yet-shown popup reports its natural
        // width.
        downMenuView.measure(0, 0);
        int align_des_popupW = downMenuView.getMeasuredWidth();
        // Centers the popup under the tab. A 300 px tab and a 200 px popup give x1 = 50. A popup
        // wider than the tab gives a negative x1, which shifts it left. Integer division drops any
        // odd pixel.
        int x1 = (itemW - align_des_popupW) / 2;
        popupMenu1WindowHelper.showAsDropDown(tableView, x1, 0);
        // The same adapter serves both menus, so its data is swapped on every opening.
        menuAdaper.setNewData(menuList);
        menuAdaper.notifyDataSetChanged();
    }

    @Override
    public void initView() {
        super.initView();
        // initMenuData must run before the title loop below and before any requestNet. initTabMenu
        // creates the popup and menuItemClickListener that showUpView needs.
        initMenuData();
        initTabMenu();
        // Copies the preselected course type into tab 1's title. If the TYPE extra matched no
        // case, nothing is selected and the title keeps its layout text.
        for (int i = 0; i < menu1Datas.size(); i++) {
            if (menu1Datas.get(i).isSelect) {
                tvTab1Title.setText(menu1Datas.get(i).getTitle());
                break;
            }
        }
        goBack.setOnClickListener(this);
        llTab1.setOnClickListener(this);
        llTab2.setOnClickListener(this);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        datas = new ArrayList<>();
        signClassAdaper = new SignClassAdapter(datas);
        recyclerView.setAdapter(signClassAdaper);
        // Opens the course screen for the tapped row by type. Types 2 and 4 go to the same screen
        // with the type passed through, and other types do nothing. classId must be a decimal
        // integer string, because Integer.parseInt throws NumberFormatException otherwise.
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {
                SignClassResult.ResultBean.ListBean listBean = (SignClassResult.ResultBean.ListBean) adapter.getItem(position);
                switch (listBean.getType()) {
                    //面授班
                    case 1:
                        UIHelper.showStudyCourseFace(SignClassActivity.this, listBean.getCourseId(), Integer.parseInt(listBean.getClassId()));
                        break;
                    case 2:
                        UIHelper.showStudyCourseOnlineDouble(SignClassActivity.this, listBean.getCourseId(), Integer.parseInt(listBean.getClassId()), 2);
                        break;
                    //一对一
                    case 3:
                        UIHelper.showStudyCourseOneByOne(SignClassActivity.this, listBean.getCourseId(), Integer.parseInt(listBean.getClassId()));
                        break;
                    case 4:
                        UIHelper.showStudyCourseOnlineDouble(SignClassActivity.this, listBean.getCourseId(), Integer.parseInt(listBean.getClassId()), 4);
                        break;
                }
            }
        });
        // Only tv_school is handled; SignClassAdapter.convert registers it as a child click target
        // for each row.
        recyclerView.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void SimpleOnItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.tv_school:
                        SignClassResult.ResultBean.ListBean listBean = (SignClassResult.ResultBean.ListBean) adapter.getItem(position);
                        UIHelper.showSchoolMap(SignClassActivity.this, listBean.getSchool());
                        break;
                }
            }
        });
        mSwipeRefreshLayout.setOnLoadmoreListener(this);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // Tapping the empty layout empties the list, re-enables load more and reloads page 1 in
        // the waiting state. callBack's clear flag is left as it was, but the list is already
        // empty by then.
        emptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSwipeRefreshLayout.setEnableLoadmore(true);
                pager = 1;
                datas.clear();
                signClassAdaper.notifyDataSetChanged();
                requestNet(true);
            }
        });


    }

    /**
     * Re-enables load more, which a later-page code 3002 may have disabled, and restarts at page
     * 1. The clear flag makes onSuccess replace the rows, so the old rows stay visible until the
     * new page arrives. Passing false keeps the empty layout untouched on failure.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        mSwipeRefreshLayout.setEnableLoadmore(true);
        pager = 1;
        callBack.setClearData(true);
        requestNet(false);
    }

    /**
     * Requests the page currently held in pager and asks onSuccess to append to the existing rows.
     */
    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        callBack.setClearData(false);
        requestNet(false);
    }


    /**
     * Inflates the popup content once with the application context. The menu adapter starts with
     * no data; showUpView supplies a list each time a tab opens.
     */
    private void initTabMenu() {
        downMenuView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.layout_sign_class_down, null);
        menuRecyclerView = (RecyclerView) downMenuView.findViewById(R.id.recycler_view);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        menuRecyclerView.setLayoutManager(mLayoutManager);
        menuAdaper = new MenuAdapter(null);
        menuItemClickListener = new MenuItemClickListener();
        menuRecyclerView.addOnItemTouchListener(menuItemClickListener);
        menuRecyclerView.setAdapter(menuAdaper);
    }

    @Override
    public void initData() {
        super.initData();
        // The first load replaces any rows and shows the empty layout in its waiting state.
        callBack.setClearData(true);
        requestNet(true);
    }

    /**
     * The defaults of 1 apply only when no entry is selected. For example, an unrecognized TYPE
     * extra leaves courseType at 1.
     */
    public void requestNet(boolean showWaitDialog) {
        int courseType = 1;
        int state = 1;
        for (int i = 0; i < menu1Datas.size(); i++) {
            MenuItem menuItem = menu1Datas.get(i);
            if (menuItem.isSelect()) {
                courseType = menuItem.id;
                break;
            }
        }
        for (int i = 0; i < menu2Datas.size(); i++) {
            MenuItem menuItem = menu2Datas.get(i);
            if (menuItem.isSelect()) {
                state = menuItem.id;
                break;
            }
        }
        // With showWaitDialog true, the empty layout covers the list with error type 2 until
        // onSuccess hides it. The same flag tells callBack whether failures may change the empty
        // layout.
        if (showWaitDialog) {
            emptyLayout.setVisibility(View.VISIBLE);
            emptyLayout.setErrorType(2);
        }
        callBack.setShowEmp(showWaitDialog);
        // Requests pages of 20 rows. The response goes to whatever instance callBack holds at this
        // moment.
        TwNetApi.getSignClass(courseType, state, pager, 20, callBack);
    }


    /**
     * One instance serves every request until a filter change replaces it. Its flags are set just
     * before each call, so overlapping requests read whatever was set last.
     */
    public class MyTextHttpCallback extends TextHttpCallback {
        /**
         * Whether failure paths may change the empty layout's error type. requestNet sets it from
         * its showWaitDialog argument.
         */
        public boolean isShowEmp = true;
        /**
         * When true, an OK response replaces the rows; when false it appends them. A new instance
         * starts as false.
         */
        public boolean isClearData = false;

        public boolean isClearData() {
            return isClearData;
        }

        public void setClearData(boolean clearData) {
            isClearData = clearData;
        }

        public boolean isShowEmp() {
            return isShowEmp;
        }

        public void setShowEmp(boolean showEmp) {
            isShowEmp = showEmp;
        }


        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            super.onSuccess(statusCode, headers, responseString);
            // Once MenuItemClickListener has replaced callBack, responses to the older instance
            // are dropped. This keeps rows for the previous filter out of the list.
            if (this != callBack) return;
            Log.d("wyz", "报名课程数据:" + responseString);
            SignClassResult signClassResult = StringUtil.jsonToObject(responseString, SignClassResult.class);
            if (signClassResult != null) {
                if (signClassResult.OK()) {
                    if (isClearData()) {
                        datas.clear();
                    }
                    // pager advances only on an OK response, so a failed load more asks for the
                    // same page again.
                    pager++;
                    emptyLayout.setVisibility(View.GONE);
                    datas.addAll(signClassResult.getResult().getList());
                    signClassAdaper.notifyDataSetChanged();
                } else {
                    // On page 1, code 3002 shows the empty layout with error type 3. On any later
                    // page it only disables load more.
                    if (signClassResult.code == 3002) {
                        if (pager == 1) {
                            emptyLayout.setVisibility(View.VISIBLE);
                            emptyLayout.setErrorType(3);
                        } else {
                            mSwipeRefreshLayout.setEnableLoadmore(false);
                        }
                    } else if (isShowEmp) {
                        emptyLayout.setErrorType(1);
                    }
                }
            } else {
                // Reached when jsonToObject returns null, that is, when the response could not be
                // parsed into SignClassResult.
                ToastUtil.showErrorInfoTip("解析数据异常!");
                if (isShowEmp) {
                    emptyLayout.setErrorType(1);
                }
            }
        }

        /**
         * Ends both indicators whichever gesture started the request.
         */
        @Override
        public void onFinish() {
            super.onFinish();
            mSwipeRefreshLayout.finishRefresh();
            mSwipeRefreshLayout.finishLoadmore();
        }


        /**
         * statusCode 0 and -1 each get their own message; every other code uses the generic one.
         * With isShowEmp set, 0 maps to error type 1 and everything else to 7. Returns first if
         * the activity is finishing, so no views are touched.
         */
        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            super.onFailure(statusCode, headers, responseString, throwable);
            if (isFinishing()) return;
            switch (statusCode) {
                case 0:
                    ToastUtil.showErrorInfoTip(mContext.getString(R.string.tip_connect_time_exception));
                    if (isShowEmp) {
                        emptyLayout.setErrorType(1);
                    }
                    break;
                case -1:
                    ToastUtil.showErrorInfoTip(mContext.getString(R.string.tip_request_server_timeout));
                    if (isShowEmp) {
                        emptyLayout.setErrorType(7);
                    }
                    break;
                default:
                    ToastUtil.showErrorInfoTip(mContext.getString(R.string.loading_failed));
                    if (isShowEmp) {
                        emptyLayout.setErrorType(7);
                    }
                    break;
            }

        }
    }

    /**
     * Created along with the activity, so it exists before initData. MenuItemClickListener
     * replaces it on every menu pick.
     */
    MyTextHttpCallback callBack = new MyTextHttpCallback();

    public class MenuItemClickListener extends OnItemClickListener {
        private List<MenuItem> data;
        private TextView textView;

        /**
         * Must be called before any click reaches SimpleOnItemClick; showUpView calls it each time
         * a tab opens.
         */
        public void setData(TextView textView, List<MenuItem> data) {
            this.data = data;
            this.textView = textView;
        }


        /**
         * Marks only the clicked entry selected and puts its title on the tab. It then empties the
         * list, re-enables load more, resets pager and installs a fresh callBack, so responses to
         * older requests fail the check in onSuccess. Last, it reloads in the waiting state. The
         * fresh callBack's clear flag is false, which does no harm because datas is already empty.
         */
        @Override
        public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {
            //设置最新的选中项
            for (int i = 0; i < data.size(); i++) {
                data.get(i).setSelect(false);
            }
            data.get(position).setSelect(true);
            textView.setText(data.get(position).getTitle());
            // Dismissing fires the onDismiss set in showUpView, which clears both tab selections
            // and hides iv_bg.
            popupMenu1WindowHelper.dismiss();
            datas.clear();
            signClassAdaper.notifyDataSetChanged();
            mSwipeRefreshLayout.setEnableLoadmore(true);
            pager = 1;
            callBack = new MyTextHttpCallback();
            requestNet(true);
        }
    }


    /**
     * Builds both menus. Each id is the value requestNet sends: course types 1 to 3, and statuses
     * 0 to 3.
     */
    public void initMenuData() {
        menu1Datas = new ArrayList<>();
        menu1Datas.add(new MenuItem(false, "面授班课", 1));
        menu1Datas.add(new MenuItem(false, "在线班课", 2));
        menu1Datas.add(new MenuItem(false, "一对一", 3));


        // TYPE 2 and 4 select the same second entry, so both request courseType 2. Any value
        // outside 1 to 4 selects nothing.
        switch (getIntent().getIntExtra(TYPE, 1)) {
            case 1:
                menu1Datas.get(0).setSelect(true);
                break;
            case 2:
                menu1Datas.get(1).setSelect(true);
                break;
            case 4:
                menu1Datas.get(1).setSelect(true);
                break;
            case 3:
                menu1Datas.get(2).setSelect(true);
                break;
        }


        menu2Datas = new ArrayList<>();
        menu2Datas.add(new MenuItem(true, "全部", 0));
        menu2Datas.add(new MenuItem(false, "未开课", 1));
        menu2Datas.add(new MenuItem(false, "进行中", 2));
        menu2Datas.add(new MenuItem(false, "已完成", 3));
    }

    /**
     * One menu entry. id has no getter; requestNet reads it directly, which works because this is
     * an inner class of the activity.
     */
    public class MenuItem {
        private boolean isSelect;
        private String title;
        private int id;

        public MenuItem(boolean isSelect, String title, int id) {
            this.isSelect = isSelect;
            this.title = title;
            this.id = id;
        }

        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

    }


    /**
     * Shows one row per menu entry and mirrors isSelect onto the title view's selected state.
     */
    public class MenuAdapter extends BaseQuickAdapter<MenuItem, BaseViewHolder> {

        public MenuAdapter(List<MenuItem> data) {
            super(R.layout.item_sign_class_down, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, MenuItem item) {
            View rlLine = helper.getView(R.id.tv_title);
            helper.setText(R.id.tv_title, item.getTitle());
            rlLine.setSelected(item.isSelect());

        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_sign_class;
    }


    /**
     * Lists the row's teachers first, then its group teachers flagged as assistants. Null or empty
     * lists are skipped, so the result can be empty but is never null.
     */
    private ArrayList<SignClassTeacherInfo> getTeacherData(SignClassResult.ResultBean.ListBean listBean) {
        ArrayList<SignClassTeacherInfo> result = new ArrayList<>();
        if (listBean.getTeacherInfo() != null && listBean.getTeacherInfo().size() > 0) {
            for (int i = 0; i < listBean.getTeacherInfo().size(); i++) {
                SignClassTeacherInfo signClassTeacherInfo = new SignClassTeacherInfo();
                signClassTeacherInfo.name = listBean.getTeacherInfo().get(i).getRealName();
                signClassTeacherInfo.thumb = listBean.getTeacherInfo().get(i).getThumbMed();
                signClassTeacherInfo.isAssistant = false;
                result.add(signClassTeacherInfo);
            }
        }
        if (listBean.getGroupTeacherInfo() != null && listBean.getGroupTeacherInfo().size() > 0) {
            for (int i = 0; i < listBean.getGroupTeacherInfo().size(); i++) {
                SignClassTeacherInfo signClassTeacherInfo = new SignClassTeacherInfo();
                signClassTeacherInfo.name = listBean.getGroupTeacherInfo().get(i).getRealName();
                signClassTeacherInfo.thumb = listBean.getGroupTeacherInfo().get(i).getThumbMed();
                signClassTeacherInfo.isAssistant = true;
                result.add(signClassTeacherInfo);
            }
        }
        return result;
    }

    /**
     * Its private fields are still reachable from the activity and its other inner classes. That
     * is how getTeacherData fills them and SignClassTeacherAdapter reads them.
     */
    public static class SignClassTeacherInfo {
        private String name;
        private String thumb;
        private boolean isAssistant;
    }




























    public class SignClassTeacherAdapter extends BaseQuickAdapter<SignClassTeacherInfo, BaseViewHolder> {

        public SignClassTeacherAdapter(List<SignClassTeacherInfo> data) {
            super(R.layout.item_sign_class_teacher, data);
        }

        /**
         * The assistant badge is set visible or gone on every bind, because a recycled row view
         * may hold the state of the previous teacher.
         */
        @Override
        protected void convert(BaseViewHolder helper, SignClassTeacherInfo item) {

            ImageView iv = (ImageView) helper.getView(R.id.iv_icon);
            ImageView iv_assistant = (ImageView) helper.getView(R.id.iv_assistant);


            GN100Image.updateCycleAvatarImageView(item.thumb, iv);

            helper.setText(R.id.tv_name, item.name);
            if (item.isAssistant) {
                iv_assistant.setVisibility(View.VISIBLE);
            } else {
                iv_assistant.setVisibility(View.GONE);
            }
        }
    }

    public class SignClassAdapter extends BaseQuickAdapter<SignClassResult.ResultBean.ListBean, BaseViewHolder> {

        public SignClassAdapter(List<SignClassResult.ResultBean.ListBean> data) {
            super(R.layout.item_sign_class, data);
        }

        /**
         * Binds one class row. A type label, with a colored rounded background, goes before the
         * title; then come times, status line, school link and teachers.
         */
        @Override
        protected void convert(BaseViewHolder helper, SignClassResult.ResultBean.ListBean item) {
            String title = item.getTitle();
            int padding = getResources().getDimensionPixelOffset(R.dimen.x6);
            SpannableString titleSpannable = null;
            helper.setText(R.id.tv_time, item.getStartTime() + "-" + item.getEndTime());
            View ll_teacher_loc = helper.getView(R.id.ll_teacher_loc);
            // The span end equals the label's length (4, 4, 3 and 2 characters), so only the label
            // gets the background, not the space after it. A type outside 1 to 4 leaves
            // titleSpannable null and does not touch tv_school's visibility.
            switch (item.getType()) {
                case 1:
                    title = "面授班课 " + title;
                    titleSpannable = new SpannableString(title);
                    RadiusBackgroundSpan backgroundSpan = new RadiusBackgroundSpan(Color.parseColor("#07b971"), padding, 11);
                    titleSpannable.setSpan(backgroundSpan, 0, 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    helper.setVisible(R.id.tv_school, true);
                    helper.setText(R.id.tv_school, item.getSchool());
                    break;
                case 2:
                    title = "在线班课 " + title;
                    titleSpannable = new SpannableString(title);
                    RadiusBackgroundSpan backgroundSpan2 = new RadiusBackgroundSpan(Color.parseColor("#409dfb"), padding, 11);
                    titleSpannable.setSpan(backgroundSpan2, 0, 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    helper.setVisible(R.id.tv_school, false);

                    break;
                //一对一
                case 3:
                    title = "一对一 " + title;
                    titleSpannable = new SpannableString(title);
                    RadiusBackgroundSpan backgroundSpan3 = new RadiusBackgroundSpan(Color.parseColor("#fd7c3c"), padding, 11);
                    titleSpannable.setSpan(backgroundSpan3, 0, 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    helper.setVisible(R.id.tv_school, true);
                    helper.setText(R.id.tv_school, item.getSchool());
                    break;
                case 4:
                    title = "双师 " + title;
                    titleSpannable = new SpannableString(title);
                    RadiusBackgroundSpan backgroundSpan4 = new RadiusBackgroundSpan(Color.parseColor("#fa8074"), padding, 11);
                    titleSpannable.setSpan(backgroundSpan4, 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    helper.setVisible(R.id.tv_school, false);
                    break;
            }

            // Registers tv_school as a child click target, so the listener added in initView
            // receives taps on it.
            helper.addOnClickListener(R.id.tv_school);
            // A status outside 1 to 3 leaves downTitle empty and keeps the text color left by the
            // row's previous binding.
            int status = item.getStatus();
//课程进行中状态：1未开课，2进行中，3已结束
            String downTitle = "";
            if (status == 2) {
                downTitle = "正在学习: " + item.getNextPlanName() + " " + item.getNextPlanDesc();
                helper.setTextColor(R.id.tv_class_desc, Color.parseColor("#fd8100"));
            }
            if (status == 3) {
                downTitle = "课程已结束";
                helper.setTextColor(R.id.tv_class_desc, Color.parseColor("#999999"));
            }
            if (status == 1) {
                downTitle = "最近上课: " + item.getNextPlanName() + " " + item.getNextPlanDesc();
                helper.setTextColor(R.id.tv_class_desc, Color.parseColor("#fd8100"));
            }


            helper.setText(R.id.tv_class_desc, downTitle);
            helper.setText(R.id.tv_title, titleSpannable);
            // Reset to visible on every bind, because a recycled row may have had it hidden below.
            ll_teacher_loc.setVisibility(View.VISIBLE);
            final ArrayList<SignClassTeacherInfo> signClassTeacherInfos = getTeacherData(item);
            RecyclerView teacherRecyclerView = helper.getView(R.id.recycler_view);
            if (signClassTeacherInfos != null && signClassTeacherInfos.size() > 0) {
                teacherRecyclerView.setVisibility(View.VISIBLE);
                // Each row view keeps its own teacher adapter. It is created on the row's first
                // binding, and afterwards only its data is swapped.
                SignClassTeacherAdapter teacherAdapter = (SignClassTeacherAdapter) teacherRecyclerView.getAdapter();
                if (teacherAdapter == null) {
                    LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext);
                    mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    teacherRecyclerView.setLayoutManager(mLayoutManager);
                    teacherAdapter = new SignClassTeacherAdapter(signClassTeacherInfos);
                    teacherRecyclerView.setAdapter(teacherAdapter);
                } else {
                    teacherAdapter.setNewData(signClassTeacherInfos);
                    teacherAdapter.notifyDataSetChanged();
                }
            } else {
                teacherRecyclerView.setVisibility(View.GONE);
                // Only type 2 hides the whole block when there are no teachers. Other types keep
                // it visible, presumably for the school text.
                if (2 == item.getType()) {
                    ll_teacher_loc.setVisibility(View.GONE);
                }
            }
        }
    }
}
