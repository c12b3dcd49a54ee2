/*
 * Holds the rows of a RecyclerView list and adds one status footer row after them. The footer
 * shows loading, no more, no data, network error or nothing, according to an int state. Subclasses
 * create and bind the ordinary rows, and decide through isNeedShowFooterStatusView whether the
 * footer row exists. getItemCount and getItemViewType together place the footer at the index equal
 * to the data size. onBindViewHolder then turns the current state into the footer's visibility and
 * text. The data methods change only the backing list, and setState is the one method here that
 * calls notifyDataSetChanged.
 */
package com.qualatec.twschool.base;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qualatec.twschool.R;
import com.qualatec.twschool.util.StringUtil;
import com.qualatec.twschool.util.TDevice;

import java.util.LinkedList;
import java.util.List;

/**
 * 帶上拉加載的adpater
 */
public abstract class CommonRecyclerListAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter {

    /**
     * View type for the footer row, returned by getItemViewType for the position just after the
     * last data item.
     */
    protected static final int ITEM_VIEW_TYPE_FOOTER_STATUS = 0;// 上拉加载更多状态-item布局的类型
    protected static final int ITEM_VIEW_TYPE_COMMON_ITEM = 1;// 正常列表项-item布局的类型

    /**
     * Backing list for all data rows; getList hands out this same instance, so changes made
     * through it change the adapter's contents.
     */
    private final List<T> mDatas = new LinkedList<>();
    public static final int STATE_HIDE = -1;// 隐藏
    public static final int STATE_LOAD_MORE = 1;// 正在加载更多
    public static final int STATE_NO_MORE = 2;// 没有更多加载
    public static final int STATE_NO_DATA = 0;// 暂无数据
    public static final int STATE_NETWORK_ERROR = 5;// 网络错误
    /**
     * Read by getItemCount to decide whether the footer row is counted, and by onBindViewHolder to
     * choose the footer's look.
     */
    private int state = STATE_HIDE; // 默认为隐藏。

    // 底部 FooterView
    private FooterViewHolder mFooterViewHolder;

    /**
     * String resource ids that the setFooterView methods pass to TextView.setText for each footer
     * state.
     */
    private int _loadmoreText = R.string.loading;
    private int _loadFinishText = R.string.loading_no_more;
    private int _loadFailedText = R.string.loading_failed_no_click;
    private int _noDateText = R.string.no_data;
    private int _networkErrorText = R.string.network_error;

    /**
     * When this returns false, getItemCount leaves out the footer row, so no footer is ever
     * created or bound.
     */
    protected abstract boolean isNeedShowFooterStatusView();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The footer layout is inflated with attachToRoot false, so the parent only supplies
        // layout params and RecyclerView adds the view itself.
        if (viewType == ITEM_VIEW_TYPE_FOOTER_STATUS) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_footer_status,
                    parent, false);
            return new FooterViewHolder(view);
        }
        return onCreateItemViewHolder(parent, viewType);
    }

    public abstract VH onCreateItemViewHolder(ViewGroup parent, int viewType);

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FooterViewHolder) {
            // Keeps the most recently bound footer holder; every setFooterView method writes into
            // it, so they may run only after a footer has been bound.
            mFooterViewHolder = (FooterViewHolder) holder;
            // Example: with state STATE_NO_MORE the footer gets setFooterViewNoMore; any value not
            // listed, including STATE_HIDE, hides it.
            switch (getState()) {
                case STATE_LOAD_MORE:
                    setFooterViewLoading();
                    break;
                case STATE_NO_MORE:
                    setFooterViewNoMore();
                    break;
                case STATE_NO_DATA:
                    setFooterViewNoData();
                    break;
                case STATE_NETWORK_ERROR:
                    setFooterViewError();
                    break;
                default:
                    setFooterViewHide();
                    break;
            }
        } else {
            // Unchecked cast: every holder that is not a footer came from onCreateItemViewHolder,
            // so it is of the subclass's VH type.
            onBindItemViewHolder((VH) holder, position);
        }
    }

    public abstract void onBindItemViewHolder(VH holder, int position);

    /** 无数据 */
    private void setFooterViewNoData() {
        mFooterViewHolder.mListItemFooter.setVisibility(View.VISIBLE);
        mFooterViewHolder.mProgressView.setVisibility(View.GONE);
        mFooterViewHolder.mTextView.setVisibility(View.VISIBLE);
        mFooterViewHolder.mTextView.setText(_noDateText);
    }

    /**
     * 上拉时，正在加载
     */
    private void setFooterViewLoading() {
        // Passing an empty message makes the overload fall back to the _loadmoreText resource.
        setFooterViewLoading("");
    }

    /**
     * 上拉时，正在加载，显示指定的提示文字
     */
    private void setFooterViewLoading(String showMsg) {
        mFooterViewHolder.mListItemFooter.setVisibility(View.VISIBLE);
        mFooterViewHolder.mProgressView.setVisibility(View.VISIBLE);
        mFooterViewHolder.mTextView.setVisibility(View.VISIBLE);
        if (StringUtil.isEmpty(showMsg)) {
            mFooterViewHolder.mTextView.setText(_loadmoreText);
        } else {
            mFooterViewHolder.mTextView.setText(showMsg);
        }
    }

    /**
     * 网络异常，加载完成
     */
    private void setFooterViewError() {
        mFooterViewHolder.mListItemFooter.setVisibility(View.VISIBLE);
        mFooterViewHolder.mProgressView.setVisibility(View.GONE);
        mFooterViewHolder.mTextView.setVisibility(View.VISIBLE);
        // With a connection the generic load-failed text is shown; without one the network-error
        // text is shown.
        if (TDevice.hasInternet()) {
            mFooterViewHolder.mTextView.setText(_loadFailedText);
        } else {
            mFooterViewHolder.mTextView.setText(_networkErrorText);
        }
    }

    /**
     * 加载已加载完成，没有更多了
     */
    private void setFooterViewNoMore() {
        mFooterViewHolder.mListItemFooter.setVisibility(View.VISIBLE);
        mFooterViewHolder.mProgressView.setVisibility(View.GONE);
        mFooterViewHolder.mTextView.setVisibility(View.VISIBLE);
        if (TDevice.hasInternet()) {
            mFooterViewHolder.mTextView.setText(_loadFailedText);
        } else {
            mFooterViewHolder.mTextView.setText(_networkErrorText);
        }
        // This last setText decides what is shown, so the footer always ends up with
        // _loadFinishText.
        mFooterViewHolder.mTextView.setText(_loadFinishText);
    }

    /**
     * 隐藏FooterView
     */
    private void setFooterViewHide() {
        // Only the outer layout is hidden; the progress bar and text keep their old visibility
        // until a visible state sets them again.
        mFooterViewHolder.mListItemFooter.setVisibility(View.GONE);
    }

    public void setState(int state) {
        this.state = state;
        // Rebinds every row, so the footer's look and the item count both follow the new state,
        // and any list changes made before this call become visible too.
        notifyDataSetChanged();
    }

    public int getState() {
        return state;
    }

    @Override
    public int getItemCount() {
        // Every named state adds one footer row, e.g. 5 items with STATE_NO_MORE gives 6; only an
        // unknown state value gives just 5.
        if (!isNeedShowFooterStatusView()) {
            return getDataSize();
        }
        switch (getState()) {
            case STATE_HIDE:
            case STATE_LOAD_MORE:
            case STATE_NO_MORE:
            case STATE_NO_DATA:
            case STATE_NETWORK_ERROR:
                return getDataSize() + 1;
            default:
                return getDataSize();
        }
    }

    public T getItem(int position) {
        // An index past the end returns null, e.g. position 3 with 3 items; a negative index goes
        // on to LinkedList.get, which throws.
        if (position > (mDatas.size() - 1)) {
            return null;
        }
        return mDatas.get(position);
    }

    public List<T> getList() {
        return mDatas;
    }

    /**
     * Replaces the contents; a null list leaves the adapter empty, because addData ignores null.
     */
    public void setList(List<T> list) {
        this.clear();
        this.addData(list);
    }

    public void addData(List<T> list) {
        if (list == null) {
            return;
        }
        mDatas.addAll(list);
    }

    /**
     * Null items are skipped without notice, so the list never holds null entries added here.
     */
    public void addItem(T data) {
        if (null == data)
            return;
        mDatas.add(data);
    }

    public void addTop(T data) {
        if (null == data)
            return;
        mDatas.add(0, data);
    }

    public void addTop(List<T> data) {
        if (null == data)
            return;
        // Inserts the whole list at the top and keeps its order, so data.get(0) becomes row 0.
        mDatas.addAll(0, data);
    }

    public void remove(int position) {
        // Positions outside 0..size-1 are ignored instead of throwing.
        if (position > (mDatas.size() - 1) || position < 0) {
            return;
        }
        mDatas.remove(position);
    }

    public void clear() {
        mDatas.clear();
    }

    private int getDataSize() {
        return mDatas.size();
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 data items, positions 0 to 2 are common rows and position 3 is the footer; when
        // no footer is counted, position 3 is never asked for.
        if (position == getDataSize()) {
            return ITEM_VIEW_TYPE_FOOTER_STATUS;
        }
        return ITEM_VIEW_TYPE_COMMON_ITEM;
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes whenever rows before it are inserted or
        // removed.
        return position;
    }

    /**
     * Caches the footer's container, progress bar and text views, which are looked up once by id
     * from list_item_footer.
     */
    public static class FooterViewHolder extends RecyclerView.ViewHolder {

        public final ProgressBar mProgressView;
        public final TextView mTextView;
        public final LinearLayout mListItemFooter;

        public FooterViewHolder(View view) {
            super(view);
            mListItemFooter = (LinearLayout) view.findViewById(R.id.list_item_footer);
            mProgressView = (ProgressBar) view.findViewById(R.id.progressbar);
            mTextView = (TextView) view.findViewById(R.id.text);
        }
    }
}
