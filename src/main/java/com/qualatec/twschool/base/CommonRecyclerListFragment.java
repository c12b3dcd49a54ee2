/*
 * Base fragment for a paged list with pull-to-refresh, load-more and a disk cache. initView
 * attaches the adapter and calls initData, which calls onRefresh; onRefresh resets mCurrentPage to
 * 1 and calls requestData, which either reads the cache through CacheTask or asks the subclass to
 * load the page. Network replies that arrive in mHttpHandler are parsed on ParserTask, saved
 * through SaveCacheTask and passed to executeOnLoadDataSuccess. A network failure or a parse error
 * falls back to the cache, and a cache miss ends in executeOnLoadDataError. mCurrentPage is shared
 * by all of these: load-more raises it, and an empty page or an error lowers it again.
 */
package com.qualatec.twschool.base;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.qualatec.twschool.AppContext;
import com.qualatec.twschool.R;
import com.qualatec.twschool.api.retrofit.callback.TextHttpCallback;
import com.qualatec.twschool.base.listener.OnRecycleViewScrollListener;
import com.qualatec.twschool.bean.Entity;
import com.qualatec.twschool.bean.ListEntity;
import com.qualatec.twschool.cache.CacheManager;
import com.qualatec.twschool.util.DateTimeUtil;
import com.qualatec.twschool.util.TDevice;
import com.qualatec.twschool.util.TLog;
import com.qualatec.twschool.util.ToastUtil;
import com.qualatec.twschool.widget.EmptyLayout;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 列表下拉刷新，上拉加载的父类，带缓存
 */
public abstract class CommonRecyclerListFragment<T extends Entity, VH extends RecyclerView.ViewHolder> extends BaseFragment implements
        SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener {

    private static final String TAG = CommonRecyclerListFragment.class.getCanonicalName();

    @Bind(R.id.recycler_view)
    RecyclerView mListView;
    @Bind(R.id.swiperefreshlayout)
    protected SwipeRefreshLayout mSwipeRefreshLayout;
    @Bind(R.id.error_layout)
    protected EmptyLayout mErrorLayout;
    /**
     * Survives onDestroyView, so when the view is recreated initView reattaches this adapter and
     * skips the reload.
     */
    protected CommonRecyclerListAdapter<T, VH> mAdapter;
    /**
     * Holds the running cache read; readCacheData cancels it before starting a new one, so at most
     * one read is active.
     */
    private AsyncTask<String, Void, ListEntity<T>> mCacheTask;
    /**
     * -1 means no state was saved; onDestroyView stores the EmptyLayout state here and initView
     * restores it.
     */
    protected int mStoreEmptyState = -1;


    /**
     * 1-based page last requested; getCacheKey builds the cache key from it, so it must be set
     * before any request or cache read.
     */
    protected int mCurrentPage = 1;
    protected int mTotalPage = 1;

    /**
     * @return 返回ListAdapter对象，对象不能为null
     */
    protected abstract CommonRecyclerListAdapter<T, VH> getListAdapter();

    /**
     * <b>获取每页数据大小</b> 获取每页数据大小，默认为20条数据
     *
     * @return 每页数据大小
     */
    protected int getPageSize() {
        // executeOnLoadDataSuccess compares each page's size with this value to decide whether
        // another page may exist.
        return 20;
    }

    /**
     * <b>获取缓存Key的前缀</b>
     *
     * @return 缓存key的前缀
     */
    protected abstract String getCacheKeyPrefix();


    /**
     * <b>解析列表</b>
     *
     * @param responseData 网络返回的字符串
     * @return ListEntity<T>
     */
    protected abstract ListEntity<T> parseList(String responseData) throws Exception;


    /**
     * 是否需要上拉加载更多
     *
     * @return
     */
    protected abstract boolean isNeedLoadMore();

    /**
     * 请求那一页的数据
     *
     * @param curPageIndex
     */
    protected abstract void requestData(int curPageIndex);

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pull_refresh_recycler_listview;
    }

    /**
     * 每次请求，根据具体逻辑决定是否保存数据
     *
     * @return
     */
    protected abstract boolean isNeedSaveCache();

    /**
     * 是否需要下拉刷新
     *
     * @return
     */
    protected abstract boolean isNeedPullDownRefresh();

    /**
     * 是否需要自动刷新
     *
     * @return
     */
    protected abstract boolean isNeedAutoRefresh();

    /**
     * 是否在未初始化数据前显示加载动画
     *
     * @return
     */
    protected abstract boolean isNeedShowEmptyLayoutLoadingState();

    /**
     * 是否在没有数据时显示无数据页面
     *
     * @return
     */
    protected abstract boolean isNeedShowEmptyLayoutNoDataState();

    /**
     * 是否在view 创建时请求数据，默认为true（请求数据），不请求数据可重写为false
     *
     * @return
     */
    protected boolean requestDataIfViewCreated() {
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view is kept as the fallback when getLayoutId is 0 or inflation throws.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        try {
            if (getLayoutId() != 0) {
                view = inflater.inflate(getLayoutId(), container, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Fields must be bound before initView, which uses the swipe layout, list and error layout
        // at once.
        ButterKnife.bind(this, view);
        initView(view);

        return view;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        // 下拉刷新
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.main_12b7f5);
        mSwipeRefreshLayout.setEnabled(isNeedPullDownRefresh());

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mListView.setLayoutManager(mLayoutManager);
        // 加载更多
        mListView.addOnScrollListener(new OnRecycleViewScrollListener() {
            @Override
            public void onLoadMore() {
                // Load-more only runs for a list that has rows and whose footer state is hide, no
                // more or network error. STATE_LOAD_MORE is left out, so a second request is not
                // started while one is running.
                if (!isNeedLoadMore()) {
                    return;
                }
                if (null == mAdapter || mAdapter.getItemCount() == 0) {
                    return;
                }
                if (mAdapter.getState() == CommonRecyclerListAdapter.STATE_HIDE
                        ||
                        mAdapter.getState() == CommonRecyclerListAdapter.STATE_NO_MORE
                        ||
                        mAdapter.getState() == CommonRecyclerListAdapter.STATE_NETWORK_ERROR) {

                    // The page is raised before the request so that isReadCacheData and
                    // getCacheKey see the new page; executeOnLoadDataError or an empty page lowers
                    // it again.
                    mCurrentPage ++;
                    requestData(false, mCurrentPage);
                    // When the cache path is taken, CacheTask runs later and its result replaces
                    // this state.
                    mAdapter.setState(CommonRecyclerListAdapter.STATE_LOAD_MORE);
                }
            }

        });

        mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 加载中
                mErrorLayout.setErrorType(2);
                // Reloads from page 1 through onRefresh.
                initData();
            }
        });

        // A non-null adapter means the view is being recreated, so existing rows are shown again
        // without a request.
        if (mAdapter != null) {
            // 设置适配器
            mListView.setAdapter(mAdapter);
            mErrorLayout.dismiss();
        } else {
            mAdapter = getListAdapter();
            mListView.setAdapter(mAdapter);
            // 请求数据
            if (requestDataIfViewCreated()) {
                // 是否在未初始化数据前显示加载动画
                if (isNeedShowEmptyLayoutLoadingState()) {
                    mErrorLayout.setErrorType(2);
                }
                initData();
            } else {
                mErrorLayout.dismiss();
            }
        }

        // 恢复保存的错误层状态
        if (mStoreEmptyState != -1) {
            // A restored state takes precedence over the dismiss or loading state set above.
            mErrorLayout.setErrorType(mStoreEmptyState);
        }
    }

    @Override
    public void initData() {
        super.initData();
        onRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on each resume once the time since the last page-1 refresh passes
        // getAutoRefreshTime.
        if (onTimeRefresh()) {
            initData();
        }
    }

    @Override
    public void onDestroyView() {
        // Saved before unbind, because unbind sets mErrorLayout to null.
        mStoreEmptyState = mErrorLayout.getErrorState();
        ButterKnife.unbind(this);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // A cancelled AsyncTask does not run onPostExecute, so neither task touches the list after
        // the fragment is destroyed.
        cancelParserTask();
        cancelReadCacheTask();
        super.onDestroy();
    }

    /**
     * <b>刷新</b> 刷新使用
     */
    @Override
    public void onRefresh() {
        // 设置顶部正在刷新
        setSwipeRefreshLoadingState();
        // A refresh always restarts at page 1, and getCacheKey depends on this value.
        mCurrentPage = 1;
        requestData(true, mCurrentPage);
    }

    private void requestData(boolean isRefresh, int page) {
        if (isReadCacheData(isRefresh)) {
            readCacheData(getCacheKey());
        } else {
            requestData(page);
        }
    }

    /**
     * Without a connection the cache is always chosen. With one, a page-1 load that is not a
     * refresh uses an existing cache entry, and any later page uses an entry that is not marked
     * failed. Example: refreshing page 1 while online goes to the network even when a cache entry
     * exists.
     */
    protected boolean isReadCacheData(boolean isRefresh) {
        String cacheKey = getCacheKey();
        if (!TDevice.hasInternet()) {
            return true;
        }
        if (CacheManager.isExistDataCache(getActivity(), cacheKey) && !isRefresh && mCurrentPage == 1) {
            return true;
        }
        return CacheManager.isExistDataCache(getActivity(), cacheKey)
                && !CacheManager.isCacheDataFailure(getActivity(), cacheKey) && mCurrentPage != 1;
    }

    private void readCacheData(String cacheKey) {
        cancelReadCacheTask();
        // A new task is needed for each read, because an AsyncTask can be executed only once.
        mCacheTask = new CacheTask().execute(cacheKey);
    }

    private void cancelReadCacheTask() {
        if (mCacheTask != null) {
            mCacheTask.cancel(true);
            mCacheTask = null;
        }
    }

    /**
     * <b>设置顶部正在加载的状态</b>
     */
    private void setSwipeRefreshLoadingState() {
        // The swipe gesture is disabled while loading so the user cannot start a second refresh;
        // setSwipeRefreshLoadedState enables it again.
        if (isNeedPullDownRefresh() && mSwipeRefreshLayout != null) {
            // 显示下拉刷新动画
            showRefreshing();
            mSwipeRefreshLayout.setEnabled(false);
        }
    }

    /**
     * <b>设置顶部加载完毕的状态</b>
     */
    private void setSwipeRefreshLoadedState() {
        if (isNeedPullDownRefresh() && mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
            mSwipeRefreshLayout.setEnabled(true);
        }
    }

    private void showRefreshing() {
        if (mSwipeRefreshLayout == null) {
            return;
        }
        try {
            // Makes SwipeRefreshLayout's private circle view visible and calls its private
            // two-argument setRefreshing, so the spinner appears without a pull gesture.
            Field mCircleViewField = SwipeRefreshLayout.class.getDeclaredField("mCircleView");
            mCircleViewField.setAccessible(true);
            View mCircleView = (View) mCircleViewField.get(mSwipeRefreshLayout);
            mCircleView.setVisibility(View.VISIBLE);

            Method setRefreshing = SwipeRefreshLayout.class.getDeclaredMethod("setRefreshing",
                    new Class[]{boolean.class, boolean.class});
            setRefreshing.setAccessible(true);
            setRefreshing.invoke(mSwipeRefreshLayout, new Object[]{true, false});

        } catch (Exception e) {
            // If either private member is missing or cannot be invoked, the public
            // setRefreshing(true) is used instead.
            mSwipeRefreshLayout.setRefreshing(true);
        }
    }

    /**
     * <b>计算是否需要重新获取数据，当前选项卡隐藏在进入显示时调用</b>
     */
    private boolean onTimeRefresh() {
        // Reads the time stored under prefix_1, which is the key mHttpHandler writes after a
        // page-1 success.
        long lastRefreshTime = DateTimeUtil.calDateDifferent(AppContext.getLastRefreshTime(
                new StringBuilder(getCacheKeyPrefix()).append("_").append(1).toString()),
                DateTimeUtil.getCurTimeStr());
        return isNeedAutoRefresh()
                && lastRefreshTime > getAutoRefreshTime();
    }

    /**
     * 自动刷新的时间间隔
     *
     * @return long
     */
    protected long getAutoRefreshTime() {
        // 3600 * 12 = 43200, in the units that DateTimeUtil.calDateDifferent returns.
        return 3600 * 12;
    }


    // /////////////////////// 涉及缓存的网络请求处理 ///////////////////////

    // 分页事件请求网络，自定义处理好
    protected final TextHttpCallback mHttpHandler = new TextHttpCallback() {

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            TLog.analytics(TAG, responseString);
            // Replies that arrive after the fragment has left its activity are dropped.
            if (!isAdded()) {
                return;
            }
            // Only page-1 loads record a refresh time, under the same prefix_1 key that
            // onTimeRefresh reads.
            if (mCurrentPage == 1 && isNeedAutoRefresh()) {
                AppContext.putToLastRefreshTime(getCacheKey(), DateTimeUtil.getCurTimeStr());
            }
            executeParserTask(responseString);
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            if (!isAdded()) {
                return;
            }
            // A failed request falls back to the cache; if there is no cache entry, CacheTask
            // calls executeOnLoadDataError.
            readCacheData(getCacheKey());
        }
    };

    private String getCacheKey() {
        // Example: prefix "school" and page 3 give the key "school_3".
        return new StringBuilder(getCacheKeyPrefix()).append("_").append(mCurrentPage).toString();
    }

    /**
     * <b>解析列表</b>
     */
    private class ParserTask extends AsyncTask<Void, Void, List<T>> {

        private final String reponseData;
        private boolean parserError;
        private boolean emptyPage;

        private ParserTask(String reponseData) {
            this.reponseData = reponseData;
        }

        @Override
        protected List<T> doInBackground(Void... arg0) {
            try {
                final ListEntity<T> data = parseList(reponseData);
                // A null result or an empty list marks the page empty; only non-empty results are
                // cached.
                if (data == null || data.getList() == null || data.getList().isEmpty()) {
                    emptyPage = true;
                } else if (isNeedSaveCache()) {
                    // The save task is started on the UI thread, because AsyncTask.execute must be
                    // called from the main thread. The cache key is computed only when the
                    // Runnable runs.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            new SaveCacheTask(data, getCacheKey()).execute();
                        }
                    });
                }
                parserError = false;
                // data 为 null 时会抛出异常，按解析失败处理
                return data.getList();
            } catch (Exception e) {
                parserError = true;
                return null;
            }
        }

        @Override
        protected void onPostExecute(List<T> list) {
            if (parserError) {
                // Unparseable data falls back to the cached copy of the same page.
                readCacheData(getCacheKey());
            } else {
                executeOnLoadDataSuccess(list);
                // An empty page after page 1 lowers the counter, so the next load-more asks for
                // that same page again.
                if (emptyPage && mCurrentPage > 1) {
                    mCurrentPage--;
                }
                executeOnLoadFinish();
            }
        }

    }

    /**
     * <b>保存缓存数据</b>
     */
    private class SaveCacheTask extends AsyncTask<Void, Void, Void> {
        private final Serializable seri;
        private final String key;

        public SaveCacheTask(Serializable seri, String key) {
            this.seri = seri;
            this.key = key;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Writes the whole ListEntity under its page key; CacheTask reads it back with the
            // same key.
            CacheManager.saveObject(AppContext.getInstance(), seri, key);
            return null;
        }
    }

    /**
     * <b>开始解析网络返回的数据</b>
     *
     * @param reponseData 解析的字符串
     */
    private void executeParserTask(final String reponseData) {
        // Cancels any running parse so that only the newest reply reaches the list.
        cancelParserTask();
        mParserTask = new ParserTask(reponseData);
        mParserTask.execute();
    }

    private ParserTask mParserTask;

    private void cancelParserTask() {
        if (mParserTask != null) {
            mParserTask.cancel(true);
            mParserTask = null;
        }
    }

    /**
     * <b>解析成功的动作</b>
     *
     * @param list Entity列表
     */
    protected void executeOnLoadDataSuccess(List<T> list) {
        // A null list is handled as an empty page.
        if (list == null) {
            list = new ArrayList<T>();
        }
        if (mErrorLayout != null) {
            mErrorLayout.dismiss();
        }
        // Page 1 replaces the contents; later pages append.
        if (mCurrentPage == 1) {
            mAdapter.clear();
        }
        int adapterState;
        // 根据每页的数据大小，判断是否有下页数据
        if (mAdapter.getItemCount() + list.size() == 0) {
            adapterState = CommonRecyclerListAdapter.STATE_NO_DATA;
        } else if (list.size() == 0 ||
                list.size() < getPageSize()) {
            adapterState = CommonRecyclerListAdapter.STATE_NO_MORE;
        } else {
            adapterState = CommonRecyclerListAdapter.STATE_HIDE;
        }
        mAdapter.setState(adapterState);
        // Rows are added after setState has already notified the RecyclerView.
        mAdapter.addData(list);
        // 等于1时是因为有一个底部状态布局的item
        if (mAdapter.getItemCount() == 1) {
            // 是否在无数据时显示空页面
            if (isNeedShowEmptyLayoutNoDataState()) {
                if (mErrorLayout != null) {
                    // 无数据
                    mErrorLayout.setErrorType(3);
                }
            } else {
                // With the empty page turned off, the no-data text is shown in the footer instead.
                mAdapter.setState(CommonRecyclerListAdapter.STATE_NO_DATA);
            }
        }
    }

    /**
     * <b>解析失败的动作</b>
     *
     * @param errorMessage 错误信息,可为null
     */
    protected void executeOnLoadDataError(String errorMessage) {
        // With no cache entry for page 1 the full-screen error replaces the list. Otherwise the
        // list stays, the page counter is lowered, and the footer shows the error, which
        // onLoadMore accepts as a state to retry from.
        if (mCurrentPage == 1 && !CacheManager.isExistDataCache(getActivity(), getCacheKey())) {
            if (mErrorLayout != null) {
                // 网络错误
                mErrorLayout.setErrorType(1);
            }
        } else {
            // 处理上拉状态
            mCurrentPage--;
            if (mErrorLayout != null) {
                mErrorLayout.dismiss();
            }
            mAdapter.setState(CommonRecyclerListAdapter.STATE_NETWORK_ERROR);
        }
        // CacheTask passes null, so a cache miss shows no toast.
        if (!TextUtils.isEmpty(errorMessage)) {
            ToastUtil.showToast(errorMessage);
        }
    }

    /**
     * <b>不管成功失败的动作</b>
     */
    protected void executeOnLoadFinish() {
        // Ends the swipe spinner and enables the pull gesture again.
        setSwipeRefreshLoadedState();
    }

    /**
     * <b>异步读取信息</b>
     */
    private class CacheTask extends AsyncTask<String, Void, ListEntity<T>> {
        @Override
        protected ListEntity<T> doInBackground(String... arg0) {
            // Unchecked cast: the key's entry is assumed to be a ListEntity written by
            // SaveCacheTask, and a missing entry gives null.
            return (ListEntity<T>) CacheManager.readObject(AppContext.getInstance(), arg0[0]);
        }

        @Override
        protected void onPostExecute(ListEntity<T> list) {
            if (null != list) {
             executeOnLoadDataSuccess(list.getList());
            } else {
                executeOnLoadDataError(null);
            }
            // Runs after both a hit and a miss, so the refresh spinner is always stopped.
            executeOnLoadFinish();
        }
    }

}
