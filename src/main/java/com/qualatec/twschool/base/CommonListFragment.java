/*
 * Base fragment for a paged, pull-to-refresh list that loads each page either from the network or
 * from a serialized cache and shows the outcome in the adapter and an error layout. onRefresh and
 * the scroll listener's onLoadMore set mCurrentPage and call requestData(boolean), which picks
 * cache reads or the subclass's requestData(). Replies delivered to mHttpHandler are parsed off
 * the UI thread by ParserTask and ParserHeaderTask, saved by SaveCacheTask when isNeedSaveCache(),
 * and replaced by cached data on failure. List loads end in executeOnLoadDataSuccess or
 * executeOnLoadDataError, followed by executeOnLoadFinish. mCurrentPage is shared state: it names
 * the cache keys and decides whether results replace or extend the list.
 */
package com.qualatec.twschool.base;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.qualatec.twschool.AppContext;
import com.qualatec.twschool.R;
import com.qualatec.twschool.api.retrofit.callback.TextHttpCallback;
import com.qualatec.twschool.base.listener.OnListViewScrollListener;
import com.qualatec.twschool.bean.Entity;
import com.qualatec.twschool.bean.ListEntity;
import com.qualatec.twschool.cache.CacheManager;
import com.qualatec.twschool.util.DateTimeUtil;
import com.qualatec.twschool.util.TDevice;
import com.qualatec.twschool.util.TLog;
import com.qualatec.twschool.util.ToastUtil;
import com.qualatec.twschool.widget.EmptyLayout;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 通用listview fragment<br>
 */
public abstract class CommonListFragment<T extends Entity> extends BaseFragment
        implements SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener {
    private static final String TAG = CommonListFragment.class.getCanonicalName();
    @Bind(R.id.listview)
    protected ListView mListView;
    @Bind(R.id.swiperefreshlayout)
    protected SwipeRefreshLayout mSwipeRefreshLayout;
    @Bind(R.id.error_layout)
    protected EmptyLayout mErrorLayout;

    /**
     * Held by the fragment instance rather than the view, so it survives onDestroyView; initView
     * reuses it instead of creating a new adapter and requesting data again.
     */
    protected CommonListAdapter<T> mAdapter;
    /**
     * 视图销毁时保存错误布局的状态，视图重新创建时恢复
     */
    protected int mStoreEmptyState = -1;

    /**
     * Each task field holds the latest task of its kind; starting a new one cancels the previous,
     * so a stale result's onPostExecute is not run.
     */
    private ParserHeaderTask mParserHeaderTask;
    private ParserTask mParserTask;
    private AsyncTask<String, Void, T> mHeaderCacheTask;
    private AsyncTask<String, Void, ListEntity<T>> mCacheTask;

    /**
     * Zero-based page index that is part of both cache keys; it is reset to 0 by onRefresh,
     * incremented by onLoadMore and decremented in executeOnLoadDataError.
     */
    protected int mCurrentPage = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        // The default getLayoutId() is nonzero, so the base view is normally replaced by
        // fragment_pull_refresh_listview; any layout used must contain the three ids the view
        // binder requires.
        if (getLayoutId() != 0) {
            root = inflater.inflate(getLayoutId(), container, false);
        }
        // Binding must come before initView, which dereferences the bound fields.
        ButterKnife.bind(this, root);

        initView(root);

        initData();

        return root;
    }

    @Override
    public void initView(View root) {
        super.initView(root);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.main_12b7f5);
        // 不需要下拉刷新时，不使用默认的下拉刷新
        mSwipeRefreshLayout.setEnabled(isNeedPullDownRefresh());
        mListView.setOnItemClickListener(this);
        mListView.setOnScrollListener(new OnListViewScrollListener() {
            @Override
            public boolean isNeedLoadMore() {
                return mAdapter.isNeedLoadMore();
            }

            @Override
            public View getFooterStatusView() {
                return mAdapter.getFooterStatusView();
            }

            @Override
            public void onLoadMore() {
                if (isNeedLoadMore() && mAdapter != null && mAdapter.getCount() != 0) {
                    // Setting STATE_LOAD_MORE right after the request keeps repeated scroll
                    // callbacks from firing again until the load ends with STATE_HIDE or
                    // STATE_NETWORK_ERROR.
                    if (mAdapter.getState() == CommonListAdapter.STATE_HIDE
                            || mAdapter.getState() == CommonListAdapter.STATE_NETWORK_ERROR) {
                        // Incrementing first makes requestData build the cache keys and request
                        // for the next page; a failed load undoes it in executeOnLoadDataError.
                        mCurrentPage++;
                        requestData(false);
                        mAdapter.setState(CommonListAdapter.STATE_LOAD_MORE);
                    }
                }
            }
        });

        // header
        View header = initHeaderView();
        // Headers and footers are added before setAdapter below, since ListView on older Android
        // releases rejects addHeaderView once an adapter is set.
        if (header != null) {
            mListView.addHeaderView(header);
        }
        // footer
        View footer = initFooterView();
        if (footer != null) {
            mListView.addFooterView(footer);
        }

        // Tapping the error layout switches it to error type 2, the same type shown before the
        // first load, and restarts from page 0.
        mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mErrorLayout.setErrorType(2);
                onRefresh();
            }
        });

        // A non-null adapter means the view is being recreated for a fragment that already loaded,
        // so the old rows are shown again without a new request.
        if (mAdapter != null) {
            mListView.setAdapter(mAdapter);
            mErrorLayout.dismiss();
        } else {
            mAdapter = getListAdapter();
            mListView.setAdapter(mAdapter);
            // Subclasses returning false from requestDataIfViewCreated start loading themselves,
            // so the error layout is hidden instead.
            if (requestDataIfViewCreated()) {
                if (isNeedShowEmptyLayoutLoadingState()) {
                    mErrorLayout.setErrorType(2);
                }
                onRefresh();
            } else {
                mErrorLayout.dismiss();
            }
        }
        // Applied last so the state saved in onDestroyView overrides the dismiss or loading state
        // set above.
        if (mStoreEmptyState != -1) {
            mErrorLayout.setErrorType(mStoreEmptyState);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // 距上次刷新超过自动刷新间隔时，则刷新
        if (onTimeRefresh()) {
            onRefresh();
        }
    }

    @Override
    public void onDestroyView() {
        // Read before ButterKnife.unbind, which sets mErrorLayout to null.
        mStoreEmptyState = mErrorLayout.getErrorState();
        ButterKnife.unbind(this);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // A cancelled AsyncTask does not run onPostExecute, so pending list parsing and cache
        // reading do not touch the adapter or views after destruction.
        cancelParserTask();
        cancelReadCacheTask();

        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        // mListView is null after unbind, so a refresh triggered between onDestroyView and the
        // next onCreateView does nothing.
        if (mListView == null) {
            return;
        }
        mListView.setSelection(0);
        setSwipeRefreshLoadingState();
        // Reset before requestData so the cache keys and request target page 0, and so
        // executeOnLoadDataSuccess clears the adapter.
        mCurrentPage = 0;
        requestData(true);
    }

    /**
     * refresh is true from onRefresh and false from onLoadMore; when the cache is chosen, header
     * and list caches are read together.
     */
    private void requestData(boolean refresh) {
        if (isReadCacheData(refresh)) {
            readHeaderCacheData(getHeaderCacheKey());
            readCacheData(getCacheKey());
        } else {
            requestData();
        }
    }

    /**
     * Rules are tried in order. Example: online, page 0 from onRefresh (refreshCache true): the
     * second rule fails on refreshCache and the third on the page, so the network is used. Online,
     * page 2 from onLoadMore with prefix_2 cached and not reported by isCacheDataFailure: the
     * third rule reads the cache.
     */
    protected boolean isReadCacheData(boolean refreshCache) {
        String headerKey = getHeaderCacheKey();
        String key = getCacheKey();

        // 无网络时读缓存；首页非强制刷新且缓存存在时读缓存；非首页且缓存有效时读缓存
        if (!TDevice.hasInternet()) {
            return true;
        } else if (CacheManager.isExistDataCache(getActivity(), headerKey)
                && CacheManager.isExistDataCache(getActivity(), key) && !refreshCache && mCurrentPage == 0) {
            return true;
        } else if (CacheManager.isExistDataCache(getActivity(), key)
                && !CacheManager.isCacheDataFailure(getActivity(), key) && mCurrentPage != 0) {
            return true;
        } else {
            return false;
        }
    }

    private void readHeaderCacheData(String cacheKey) {
        // Cancelling any previous header read keeps an older result from arriving after a newer
        // one.
        cancelReadHeaderCacheTask();
        mHeaderCacheTask = new HeaderCacheTask(getActivity()).execute(cacheKey);
    }

    private void cancelReadHeaderCacheTask() {
        if (mHeaderCacheTask != null) {
            mHeaderCacheTask.cancel(true);
            mHeaderCacheTask = null;
        }
    }

    private void readCacheData(String cacheKey) {
        // Same pattern for the list cache; on completion CacheTask goes through
        // executeOnLoadDataSuccess or executeOnLoadDataError and then executeOnLoadFinish.
        cancelReadCacheTask();
        mCacheTask = new CacheTask(getActivity()).execute(cacheKey);
    }

    private void cancelReadCacheTask() {
        if (mCacheTask != null) {
            mCacheTask.cancel(true);
            mCacheTask = null;
        }
    }

    private void setSwipeRefreshLoadingState() {
        // Touches the spinner only when pull-down refresh is enabled, since the layout is disabled
        // otherwise; the null check covers calls after unbind.
        if (isNeedPullDownRefresh() && mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(true);
        }
    }

    private void setSwipeRefreshLoadedState() {
        if (isNeedPullDownRefresh() && mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    private boolean onTimeRefresh() {
        // The stored time is written only by onSuccess for page 0 when isNeedAutoRefresh() is
        // true, so it is read from page 0's key.
        String lastRefreshTime = AppContext.getLastRefreshTime(getCacheKeyPrefix() + "_0");

        // cur is the difference from the stored refresh time to now as computed by
        // calDateDifferent; it decides only when isNeedAutoRefresh() is true.
        long cur = DateTimeUtil.calDateDifferent(lastRefreshTime, DateTimeUtil.getCurTimeStr());

        return isNeedAutoRefresh() && cur > getAutoRefreshTime();
    }

    /**
     * 自动刷新时间间隔，默认为60 * 60 * 12
     *
     * @return
     */
    protected long getAutoRefreshTime() {
        // Evaluates to 43200, in the unit calDateDifferent returns; subclasses override it to
        // change the interval.
        return 60 * 60 * 12;
    }

    /**
     * 判断是否是定时器刷新
     *
     * @return
     */
    protected abstract boolean isNeedAutoRefresh();

    /**
     * 返回fragment布局，不是view，请返回如R.layout.xxxxx此类
     *
     * @return
     */
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pull_refresh_listview;
    }

    /**
     * 缓存key的前缀<br>
     * 例如:"mine_" + getClass().getCanonicalName()
     *
     * @return
     */
    protected abstract String getCacheKeyPrefix();

    /**
     * 是否下拉刷新
     *
     * @return
     */
    protected abstract boolean isNeedPullDownRefresh();

    /**
     * 是否保存缓存
     *
     * @return
     */
    protected abstract boolean isNeedSaveCache();

    /**
     * 网络加载时是否显示加载中状态
     *
     * @return
     */
    protected abstract boolean isNeedShowEmptyLayoutLoadingState();

    /**
     * 内容为空时是否显示无数据状态
     *
     * @return
     */
    protected abstract boolean isNeedShowEmptyLayoutNoDataState();

    /**
     * 每页大小，默认20
     *
     * @return
     */
    protected int getPageSize() {
        // A page with fewer items than this is treated as the last one in
        // executeOnLoadDataSuccess.
        return 20;
    }

    /**
     * 获取adapter
     *
     * @return
     */
    protected abstract CommonListAdapter<T> getListAdapter();

    /**
     * header view
     *
     * @return
     */
    protected View initHeaderView() {
        // A non-null result is added as a list header before the adapter is set.
        return null;
    }

    /**
     * footer view
     *
     * @return
     */
    protected View initFooterView() {
        return null;
    }

    /**
     * 解析列表信息
     *
     * @param responseString
     * @return
     * @throws Exception
     */
    protected abstract ListEntity<T> parseList(String responseString) throws Exception;

    /**
     * 解析头部信息，如果需要两个接口分先后分别请求头部和列表信息，请自行实现并覆盖该方法
     *
     * @param responseString
     * @return
     * @throws Exception
     */
    protected T parseHeader(String responseString) throws Exception {
        // With this default, a parsed refresh reply passes null to executeOnLoadHeaderDataSuccess.
        return null;
    }

    /**
     * Shared callback for network replies; both branches check isAdded() because a reply can
     * arrive after the fragment is detached, when getActivity() would return null.
     */
    protected final TextHttpCallback mHttpHandler = new TextHttpCallback() {
        @Override
        public void onFailure(int statusCode, Header[] headers,
                              String responseString, Throwable throwable) {
            if (isAdded()) {
                // The spinner is refreshing only for a refresh started by onRefresh with pull-down
                // enabled, so header data is read or parsed only then, not for load-more pages.
                if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing()) {
                    readHeaderCacheData(getHeaderCacheKey());
                }
                // Falls back to the cached page; if none can be read, CacheTask reports an error.
                readCacheData(getCacheKey());
            }
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            TLog.analytics(TAG, responseString);
            if (isAdded()) {
                // With mCurrentPage 0 the key is prefix_0, the same key onTimeRefresh reads, so
                // only first-page loads restart the auto-refresh interval.
                if (mCurrentPage == 0 && isNeedAutoRefresh()) {
                    AppContext.putToLastRefreshTime(getCacheKey(), DateTimeUtil.getCurTimeStr());
                }
                if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing()) {
                    executeParserHeaderTask(responseString);
                }
                executeParserTask(responseString);
            }
        }
    };

    /**
     * 默认是true，fragment在view被创建时获取数据，当不需要默认行为，自定义网络请求发起请重写此函数
     */
    protected boolean requestDataIfViewCreated() {
        return true;
    }

    /**
     * Subclasses start the network request here; mHttpHandler is the callback that turns replies
     * into list data.
     */
    protected abstract void requestData();

    /**
     * Reads a cached ListEntity for one key off the UI thread; the WeakReference keeps the task
     * from holding the activity alive.
     */
    private class CacheTask extends AsyncTask<String, Void, ListEntity<T>> {
        private final WeakReference<Context> mContext;

        private CacheTask(Context context) {
            mContext = new WeakReference<Context>(context);
        }

        @Override
        protected ListEntity<T> doInBackground(String... params) {
            return (ListEntity<T>) CacheManager.readObject(mContext.get(), params[0]);
        }

        @Override
        protected void onPostExecute(ListEntity<T> list) {
            // A missing or unreadable cache becomes an error with no toast text; the spinner is
            // stopped in both cases.
            if (list != null) {
                executeOnLoadDataSuccess(list.getList());
            } else {
                executeOnLoadDataError(null);
            }
            executeOnLoadFinish();
        }
    }

    /**
     * Header counterpart of CacheTask; a null header is ignored and neither shows an error nor
     * stops the spinner, which the list path handles.
     */
    private class HeaderCacheTask extends AsyncTask<String, Void, T> {
        private final WeakReference<Context> mContext;

        private HeaderCacheTask(Context context) {
            mContext = new WeakReference<Context>(context);
        }

        @Override
        protected T doInBackground(String... params) {
            return (T) CacheManager.readObject(mContext.get(), params[0]);
        }

        @Override
        protected void onPostExecute(T t) {
            if (t != null) {
                executeOnLoadHeaderDataSuccess(t);
            }
        }
    }

    /**
     * Parses the header from the reply in the background and caches it when isNeedSaveCache().
     */
    private class ParserHeaderTask extends AsyncTask<Void, Void, String> {
        private final String responseData;
        private T t;
        private boolean parserError;

        private ParserHeaderTask(String responseData) {
            this.responseData = responseData;
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                t = parseHeader(responseData);
                if (isNeedSaveCache()) {
                    // AsyncTask must be started on the UI thread, so the save task is posted there
                    // rather than executed from doInBackground.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            new SaveCacheTask(getActivity(), t, getHeaderCacheKey()).execute();
                        }
                    });
                }
                parserError = false;
            } catch (Exception e) {
                TLog.error(TAG, e.toString());
                parserError = true;
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (parserError) {
                // On a parse error the previously cached header is used instead.
                readHeaderCacheData(getHeaderCacheKey());
            } else {
                executeOnLoadHeaderDataSuccess(t);
            }
        }
    }

    /**
     * Parses the list page in the background; a null result from parseList throws at
     * data.getList() and is handled as a parse error.
     */
    private class ParserTask extends AsyncTask<Void, Void, String> {
        private final String reponseData;
        private ListEntity<T> data;
        private boolean parserError;
        private List<T> list;

        private ParserTask(String reponseData) {
            this.reponseData = reponseData;
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                data = parseList(reponseData);
                if (isNeedSaveCache()) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            new SaveCacheTask(getActivity(), data, getCacheKey()).execute();
                        }
                    });
                }
                list = data.getList();
                parserError = false;
            } catch (Exception e) {
                parserError = true;
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (parserError) {
                // A parse error falls back to the cached page, whose CacheTask calls
                // executeOnLoadFinish; the success branch calls it here.
                readCacheData(getCacheKey());
            } else {
                executeOnLoadDataSuccess(list);
                executeOnLoadFinish();
            }
        }
    }

    /**
     * Serializes one object under one key in the background; nothing observes its completion.
     */
    private class SaveCacheTask extends AsyncTask<Void, Void, Void> {
        private final WeakReference<Context> mContext;
        private final Serializable seri;
        private final String key;

        private SaveCacheTask(Context context, Serializable seri, String key) {
            mContext = new WeakReference<Context>(context);
            this.seri = seri;
            this.key = key;
        }

        @Override
        protected Void doInBackground(Void... params) {
            CacheManager.saveObject(mContext.get(), seri, key);
            return null;
        }
    }

    /**
     * 列表缓存key
     *
     * @return
     */
    private String getCacheKey() {
        // Example: prefix news and page 2 give news_2, and the header key below gives
        // news_2_header; both use mCurrentPage at the moment of the call.
        return new StringBuilder(getCacheKeyPrefix()).append("_").append(mCurrentPage).toString();
    }

    /**
     * 头部缓存key
     *
     * @return
     */
    private String getHeaderCacheKey() {
        return new StringBuilder(getCacheKeyPrefix()).append("_").append(mCurrentPage).append("_header").toString();
    }

    /**
     * 开启解析头部信息任务
     *
     * @param responseString
     */
    private void executeParserHeaderTask(String responseString) {
        // Cancelling the previous parse keeps an older reply from being delivered after a newer
        // one.
        cancelParserHeaderTask();
        mParserHeaderTask = new ParserHeaderTask(responseString);
        mParserHeaderTask.execute();
    }

    /**
     * 取消解析头部信息任务
     */
    private void cancelParserHeaderTask() {
        if (mParserHeaderTask != null) {
            mParserHeaderTask.cancel(true);
            mParserHeaderTask = null;
        }
    }

    /**
     * 开启解析列表信息任务
     *
     * @param responseString
     */
    private void executeParserTask(String responseString) {
        cancelParserTask();
        mParserTask = new ParserTask(responseString);
        mParserTask.execute();
    }

    /**
     * 取消解析列表信息任务
     */
    private void cancelParserTask() {
        if (mParserTask != null) {
            mParserTask.cancel(true);
            mParserTask = null;
        }
    }

    /**
     * 列表数据加载成功后的显示逻辑
     *
     * @param t
     */
    private void executeOnLoadDataSuccess(List<T> t) {
        // A null page is treated as empty so the state rules below still apply.
        if (t == null) {
            t = new ArrayList<T>();
        }
        if (mErrorLayout != null) {
            mErrorLayout.dismiss();
        }
        // Page 0 replaces the rows instead of appending to them, which is what a refresh needs.
        if (mCurrentPage == 0) {
            mAdapter.clear();
        }

        int state;
        // With page size 20: no rows and an empty page give STATE_NO_DATA, a 12-item page gives
        // STATE_NO_MORE, and a full 20-item page gives STATE_HIDE. Only STATE_HIDE and
        // STATE_NETWORK_ERROR let onLoadMore fetch again.
        if (mAdapter.getCount() + t.size() == 0) {
            state = CommonListAdapter.STATE_NO_DATA;
        } else if (t.size() == 0 || (t.size() < getPageSize())) {
            state = CommonListAdapter.STATE_NO_MORE;
        } else {
            state = CommonListAdapter.STATE_HIDE;
        }
        mAdapter.setState(state);

        mAdapter.addData(t);
        if (mAdapter.getCount() == 1) {
            if (isNeedShowEmptyLayoutNoDataState()) {
                if (mErrorLayout != null) {
                    mErrorLayout.setErrorType(3);
                }
            } else {
                mAdapter.setState(0);
            }
        }
        // Hook for subclasses, run after the adapter holds the new rows and state.
        executeOnLoadDataSuccess();
    }

    protected void executeOnLoadDataSuccess() {
    }

    /**
     * Receives the header from ParserHeaderTask or HeaderCacheTask; the default does nothing.
     */
    protected void executeOnLoadHeaderDataSuccess(Entity entity) {
    }

    /**
     * 列表读取失败的处理逻辑，显示失败界面
     *
     * @param error 错误提示
     */
    protected void executeOnLoadDataError(String error) {
        // A first page with nothing cached shows error type 1 over the list; any other failure
        // keeps the current rows and sets adapter state 5 instead.
        if (mCurrentPage == 0 && !CacheManager.isExistDataCache(getActivity(), getCacheKey())) {
            if (mErrorLayout != null) {
                mErrorLayout.setErrorType(1);
            }
        } else {
            // Example: onLoadMore moved from page 1 to 2 and the load failed; the page goes back
            // to 1, so the next onLoadMore asks for page 2 again.
            mCurrentPage--;
            if (mErrorLayout != null) {
                mErrorLayout.dismiss();
            }
            mAdapter.setState(5);
        }
        // Cache-read failures pass null, so they show no toast.
        if (!TextUtils.isEmpty(error)) {
            ToastUtil.showToast(error);
        }
    }

    /**
     * 成功或失败后的额外操作逻辑
     */
    protected void executeOnLoadFinish() {
        // Called after list loads end, whether they succeed or fail, to stop the pull-down
        // spinner; an override keeps this only by calling super.
        setSwipeRefreshLoadedState();
    }

    /**
     * listview item点击事件
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
