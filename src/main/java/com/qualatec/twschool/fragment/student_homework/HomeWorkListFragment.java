/*
 * Shows the student's homework list for one status, fetched from the server one page at a time.
 * requestData sends the current page and status, and the shared callback passes the JSON to
 * processData, which rebuilds the adapter for page 1 and appends later pages. Pull-to-refresh and
 * refreshUI reset to page 1, while reaching the bottom of the list calls loadMore for the next
 * page. The fields page, hasData and loading carry this paging state between requests, and a
 * failed later page rolls page back so that a retry asks for the same page again.
 */
package com.qualatec.twschool.fragment.student_homework;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import butterknife.Bind;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.qualatec.twschool.R;
import com.qualatec.twschool.UserManager;
import com.qualatec.twschool.adapter.student_homework.HomeworkListAdapter;
import com.qualatec.twschool.api.remote.TwNetApi;
import com.qualatec.twschool.api.retrofit.callback.TextHttpCallback;
import com.qualatec.twschool.base.CommonFragment;
import com.qualatec.twschool.bean.student_homework.HomeworkListBean;
import com.qualatec.twschool.util.HomeworkUtils;
import com.qualatec.twschool.util.TDevice;
import com.qualatec.twschool.util.ToastUtil;
import com.qualatec.twschool.widget.EmptyLayout;

import java.util.ArrayList;

import org.apache.http.Header;

public class HomeWorkListFragment extends CommonFragment {

    @Bind(R.id.refresh)
    SmartRefreshLayout refresh;
    @Bind(R.id.empty_layout)
    EmptyLayout emptyLayout;
    @Bind(R.id.listview)
    ListView listView;

    private HomeworkListAdapter adapter;
    /**
     * Page number sent with the next request; page 1 rebuilds the list instead of appending to it.
     */
    private int page = 1;
    /**
     * Homework status filter sent to both the server and the adapter; refreshUI only ever sets it
     * to 0, 1 or 2.
     */
    private int status = 0;
    /**
     * Stays 1 while more pages may exist. It becomes 0 when a later page comes back empty, which
     * stops scroll-triggered loading until a reset to page 1.
     */
    private int hasData = 1;
    /**
     * True from loadMore until the response or failure arrives, so repeated onScroll calls at the
     * bottom do not request the same page twice.
     */
    private boolean loading = false;
    private ArrayList<HomeworkListBean.ResultEntity.MyHomework> listData = new ArrayList<>();

    @Override
    public void initView(View viewRoot) {
        super.initView(viewRoot);

    }

    /**
     * Registers pull-to-refresh, fetches page 1, then hooks up paging at the bottom of the list.
     */
    @Override
    public void initData() {
        super.initData();
        pullToRefresh();
        requestData();
        setOnScrollListener();
    }

    private void pullToRefresh() {
        if (refresh == null) return;
        /**
         * 设置下拉刷新的监听器
         */
        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                singleRefresh();
            }
        });
    }

    /**
     * Only a logged-in user can refresh; otherwise no request is sent.
     */
    private void singleRefresh() {
        if (!UserManager.getInstance().isLogin()) {
            return;
        } else {
            page = 1;
            hasData = 1;
            requestData();
        }
    }

    /**
     * Shows the loading state before the request; the result arrives asynchronously in callback.
     */
    private void requestData() {
        HomeworkUtils.showNetworkLoading(emptyLayout);
        TwNetApi.getStudentHomeworkList("interface/twStudentHomework/MyHomeworkList", page, status, callback);
    }

    private void processData(String data) {
        HomeworkListBean bean = new Gson().fromJson(data, HomeworkListBean.class);
        if (bean != null && bean.OK()) {
            // Page 1 replaces listData with the server's list and creates a new adapter, dropping
            // anything loaded before.
            if (page == 1) {
                if (bean.result.myHomework.size() == 0) {
                    listView.setVisibility(View.GONE);
                    emptyLayout.setErrorType(3); // 无数据
                } else {
                    listView.setVisibility(View.VISIBLE);
                    listData = bean.result.myHomework;
                    adapter = new HomeworkListAdapter(getActivity(), status, listData);
                    listView.setAdapter(adapter);
                }
            } else {
                // For later pages an empty result marks the end of the data; a nonempty result is
                // appended and the adapter receives the whole list.
                if (bean.result.myHomework.size() == 0) {
                    hasData = 0;
                } else {
                    listData.addAll(bean.result.myHomework);
                    adapter.upData(status, listData);
                }
            }
        } else {
            // A failed later page is rolled back: if page 3 fails, page returns to 2 and the next
            // loadMore asks for page 3 again.
            if (page > 1) {
                ToastUtil.showErrorInfoTip("第" + page + "页数据获取失败");
                page--;
            } else {
                emptyLayout.setErrorType(3); // 无数据
            }
        }
    }

    /**
     * Shared by every request, so it cannot tell which call a response belongs to and relies on
     * the current value of page.
     */
    private TextHttpCallback callback = new TextHttpCallback() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            super.onSuccess(statusCode, headers, responseString);
            loading = false;
            HomeworkUtils.hideEmptyLayout(emptyLayout);
            // Any exception from parsing, including malformed JSON rejected by Gson, ends up here
            // and is handled like a network failure.
            try {
                refresh.finishLoadMoreOrRefresh(true);
                processData(responseString);
            } catch (Exception e) {
                e.printStackTrace();
                // Records whether this was a later page, so the retry click either pages forward
                // again through loadMore or reloads page 1.
                final boolean more = page > 1;
                if (more) page--;
                if (emptyLayout != null) {
                    HomeworkUtils.showNetworkError(emptyLayout);//Empty 显示错误
                    emptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (more) {
                                loadMore();
                                return;
                            }
                            HomeworkUtils.showNetworkLoading(emptyLayout);
                            requestData();
                        }
                    });
                }
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            super.onFailure(statusCode, headers, responseString, throwable);
            loading = false;
            // Same rollback and retry setup as a parse error, after which the refresh indicator is
            // finished as unsuccessful.
            final boolean more = page > 1;
            if (more) page--;
            HomeworkUtils.showNetworkError(emptyLayout);
            emptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (more) {
                        loadMore();
                        return;
                    }
                    HomeworkUtils.showNetworkLoading(emptyLayout);
                    requestData();
                }
            });
            refresh.finishLoadMoreOrRefresh(false);
        }
    };

    private void setOnScrollListener() {
        try {
            listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                }

                // With 20 items and positions 15 to 19 visible, 15 + 5 = 20 equals the total and
                // the next page is requested; a list with fewer than 20 items never pages.
                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                     int totalItemCount) {
                    // 滑到底部且已有至少20条数据时加载下一页
                    if (firstVisibleItem + visibleItemCount == totalItemCount && listData.size() >= 20 && hasData == 1 && !loading) {
                        loadMore();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Without a connection page stays unchanged and only a toast is shown; otherwise page is
     * advanced before the request so the callback sees the new value.
     */
    public void loadMore() {
        if (TDevice.hasInternet()) {
            page++;
            loading = true;
            requestData();
        } else {
            ToastUtil.showErrorInfoTip("网络不可用");
        }
    }

    /**
     * Switches the status filter and reloads from page 1. page and hasData are reset only for a
     * logged-in user, but the request is sent either way. A status other than 0, 1 or 2 keeps the
     * previous filter.
     */
    public void refreshUI(int status) {
        if (UserManager.getInstance().isLogin()) {
            page = 1;
            hasData = 1;
            adapter = null;
        }
        if (status == 0) {
            this.status = 0;
        } else if (status == 1) {
            this.status = 1;
        } else if (status == 2) {
            this.status = 2;
        }
        adapter = null;
        pullToRefresh();
        requestData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_homework_list;
    }
}
