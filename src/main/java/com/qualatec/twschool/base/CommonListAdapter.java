/*
 * Base ListView adapter that appends one status footer row after the data rows when a subclass
 * needs paged loading. Callers set a state with setState, and getView draws the footer from that
 * state: a spinner with loading text, a no-data, no-more or error message, or nothing. getCount,
 * getItemViewType and getItem all place the footer at position getDataSize(), so subclasses only
 * supply isNeedLoadMore and getRealView for the data rows. Every data change and state change
 * calls notifyDataSetChanged so the list redraws.
 */
package com.qualatec.twschool.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qualatec.twschool.R;
import com.qualatec.twschool.bean.Entity;
import com.qualatec.twschool.util.StringUtil;
import com.qualatec.twschool.util.TDevice;
import com.qualatec.twschool.util.TLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 类说明：列表ListView Adapter基类，支持分页加载+footerView过程展示,
 * 开发者只需要设置好state状态,Adapter调用者可以手动调用notifyDataSetChanged
 * 完成分页过程footerView状态显示视图，包括加载过程
 * 无数据；网络异常；加载更多，没有更多数据提示
 */
public abstract class CommonListAdapter<T extends Entity> extends BaseAdapter {
    private static final String TAG = CommonListAdapter.class.getCanonicalName();
    // 无数据
    public static final int STATE_NO_DATA = 0;
    // 页面状态：加载更多
    public static final int STATE_LOAD_MORE = 1;
    // 页面状态：网络异常
    public static final int STATE_NETWORK_ERROR = 5;
    // 页面状态：已加载全部
    public static final int STATE_NO_MORE = 2;

    /**
     * The footer row is still counted by getCount in this state but is drawn with its layout GONE.
     */
    public static final int STATE_HIDE = -1;

    // 底部状态项
    protected static final int ITEM_VIEW_TYPE_FOOTER_STATUS = 0;
    // 实际页面内容项
    protected static final int ITEM_VIEW_TYPE_COMMON_ITEM = 1;
    // 页面状态值定义
    protected int state = STATE_HIDE;

    /**
     * 列表项数据封装Entity子类对象集合
     */
    protected List<T> mDatas = new ArrayList<T>();

    /**
     * 列表底部状态项View持有ViewHolder
     */
    private FooterViewHolder mFooterViewHolder;

    /**
     * Created on first use by getLayoutInflater from the first context passed to it, then reused.
     */
    private LayoutInflater mInflater;

    // 加载状态文案
    protected int _loadmoreText = R.string.loading;
    /**
     * String resource ids shown by the footer setters below; a subclass can assign other ids to
     * change the footer wording.
     */
    protected int _loadFinishText = R.string.loading_no_more;
    protected int _loadFailedText = R.string.loading_failed_no_click;
    protected int _noDateText = R.string.no_data;
    protected int _networkErrorText = R.string.network_error;

    /**
     * 列表页面状态定义，CommonListAdapter继承者可以通过设置状态值展示对应状态页面
     *
     * @param state 状态值
     */
    public void setState(int state) {
        // Any int is stored. A value other than the five STATE_ constants drops the footer row
        // from getCount, so no footer is drawn.
        this.state = state;
        this.notifyDataSetChanged();
    }

    /**
     * 获取列表状态
     */
    public int getState() {
        return state;
    }

    /**
     * 获取列表数据项数
     */
    public int getDataSize() {
        return mDatas.size();
    }

    /**
     * 子类集成可以通过此方法判断是否需要分页加载
     */
    protected abstract boolean isNeedLoadMore();

    /**
     * 子类继承可以通过此方法判断当前item位置的View实现
     */
    public abstract View getRealView(int position, View convertView, ViewGroup parent);

    /**
     * 获取列表底部状态项View，子类集成可以用来动态设置对应的文案
     */
    public View getFooterStatusView() {
        // mFooterViewHolder is set only when getView binds the footer row, so this returns null
        // until the footer has been drawn once and afterwards returns the last bound footer view.
        if (isNeedLoadMore() && mFooterViewHolder != null) {
            return mFooterViewHolder.mListItemFooter;
        } else {
            return null;
        }
    }

    /**
     * 设置列表数据，覆盖原数据
     *
     * @param mDatas 列表项数据封装Entity子类对象集合
     */
    public void setData(List<T> mDatas) {
        // Keeps the caller's list object itself, so later addData or addItem calls change that
        // same list.
        this.mDatas = mDatas;
        this.notifyDataSetChanged();
    }

    /**
     * 添加列表数据到原数据后，新增列表项数据
     *
     * @param mDatas 列表项数据封装Entity子类对象集合
     */
    public void addData(List<T> mDatas) {
        // A null or empty list adds nothing but still triggers a redraw.
        if (this.mDatas != null && mDatas != null && !mDatas.isEmpty()) {
            this.mDatas.addAll(mDatas);
        }
        this.notifyDataSetChanged();
    }

    /**
     * 清除集合数据
     */
    public void clear() {
        mDatas.clear();
        this.notifyDataSetChanged();
    }

    /**
     * 在集合后面添加一个列表现
     *
     * @param entity 待添加项
     */
    public void addItem(T entity) {
        if (mDatas != null) {
            mDatas.add(entity);
        }
        this.notifyDataSetChanged();
    }

    /**
     * 在指定位置添加一个列表项
     *
     * @param index  列表项位置
     * @param entity 列表项数据封装Entity子类实例
     */
    public void addItem(int index, T entity) {
        if (mDatas != null) {
            // index must be within 0..getDataSize(), or List.add throws.
            mDatas.add(index, entity);
        }
        this.notifyDataSetChanged();
    }

    /**
     * 懒加载获取LayoutInflater实例
     *
     * @param context Context实例，getSystemService使用，
     * @return 返回的Inflater实例
     */
    protected LayoutInflater getLayoutInflater(Context context) {
        if (mInflater == null) {
            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        return mInflater;
    }

    /**
     * 底部加载项无数据
     */
    private void setFooterViewNoData() {
        // The footer setters assume mFooterViewHolder is set; getView assigns it just before
        // calling them.
        mFooterViewHolder.mListItemFooter.setVisibility(View.VISIBLE);
        mFooterViewHolder.mProgressView.setVisibility(View.GONE);
        mFooterViewHolder.mTextView.setVisibility(View.VISIBLE);
        mFooterViewHolder.mTextView.setText(_noDateText);
    }

    /**
     * 加载更多处于加载中状态
     */
    private void setFooterViewLoading() {
        setFooterViewLoading("");
    }

    /**
     * An empty msg falls back to the _loadmoreText resource; any other msg is shown as given.
     */
    private void setFooterViewLoading(String msg) {
        mFooterViewHolder.mListItemFooter.setVisibility(View.VISIBLE);
        mFooterViewHolder.mProgressView.setVisibility(View.VISIBLE);
        mFooterViewHolder.mTextView.setVisibility(View.VISIBLE);


        if (StringUtil.isEmpty(msg)) {
            mFooterViewHolder.mTextView.setText(_loadmoreText);
        } else {
            mFooterViewHolder.mTextView.setText(msg);
        }

    }

    /**
     * 加载更多网络异常状态
     */
    private void setFooterViewError() {
        mFooterViewHolder.mListItemFooter.setVisibility(View.VISIBLE);
        mFooterViewHolder.mProgressView.setVisibility(View.GONE);
        mFooterViewHolder.mTextView.setVisibility(View.VISIBLE);

        // With a connection the failure is shown as a load failure, otherwise as a network error.
        if (TDevice.hasInternet()) {
            mFooterViewHolder.mTextView.setText(_loadFailedText);
        } else {
            mFooterViewHolder.mTextView.setText(_networkErrorText);
        }

    }

    /**
     * 加载更多已经加载全部数据，没有数据加载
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
        mFooterViewHolder.mTextView.setText(_loadFinishText);
    }

    /**
     * 完全隐藏底部状态显示
     */
    private void setFooterViewHide() {
        mFooterViewHolder.mListItemFooter.setVisibility(View.GONE);
    }

    /*
     * 获取列表项目View类型
     */
    @Override
    public int getItemViewType(int position) {
        // The footer sits at index getDataSize(). For example, with 10 data rows, position 10 is
        // the footer and positions 0 to 9 are data.
        if (position == getDataSize()) {
            return ITEM_VIEW_TYPE_FOOTER_STATUS;
        } else {
            return ITEM_VIEW_TYPE_COMMON_ITEM;
        }
    }

    @Override
    public int getViewTypeCount() {
        // Two types let the ListView recycle footer and data views separately, so getRealView
        // never receives a recycled footer view.
        return 2;
    }

    @Override
    public int getCount() {
        // Without paging there is no footer row. With paging, any of the five known states adds
        // one row: 10 items in STATE_LOAD_MORE give 11, and an unknown state gives 10.
        if (!isNeedLoadMore()) {
            return getDataSize();
        }
        switch (getState()) {
            case STATE_HIDE:
            case STATE_NO_DATA:
            case STATE_LOAD_MORE:
            case STATE_NO_MORE:
            case STATE_NETWORK_ERROR: {
                return getDataSize() + 1;
            }
            default: {
                return getDataSize();
            }

        }

    }

    @Override
    public T getItem(int position) {
        // Returns null for the footer position or any position past the data.
        if (mDatas.size() > position)
            return mDatas.get(position);
        else
            return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TLog.analytics(TAG, "getView position = " + position + " , type = " + getItemViewType(position));
        int type = getItemViewType(position);
        if (type == ITEM_VIEW_TYPE_FOOTER_STATUS) {
            // A recycled footer view carries its holder back in its tag, so a holder is created
            // only when a new footer layout is inflated.
            if (convertView != null && convertView.getTag() != null
                    && convertView.getTag() instanceof FooterViewHolder) {
                mFooterViewHolder = (FooterViewHolder) convertView.getTag();
            } else {
                convertView = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.list_item_footer_status, null);
                mFooterViewHolder = new FooterViewHolder(convertView);
                convertView.setTag(mFooterViewHolder);
            }
            // STATE_HIDE and any state not listed fall through to the default branch and hide the
            // footer layout.
            switch (getState()) {
                case STATE_NO_DATA:
                    setFooterViewNoData();
                    break;
                case STATE_LOAD_MORE:
                    setFooterViewLoading();
                    break;
                case STATE_NO_MORE:
                    setFooterViewNoMore();
                    break;
                case STATE_NETWORK_ERROR:
                    setFooterViewError();
                    break;
                case STATE_HIDE:
                default:
                    setFooterViewHide();
            }
            return convertView;
        } else {
            // Negative positions are clamped to 0 before they reach the subclass.
            return getRealView(position < 0 ? 0 : position, convertView, parent);
        }

    }

    /*
     *Listview底部状态显示，ViewHolder对象
     */
    public static class FooterViewHolder {
        /**
         * Views of list_item_footer_status, found once and kept, so each footer update only
         * changes visibility and text.
         */
        public final LinearLayout mListItemFooter;
        public final ProgressBar mProgressView;
        public final TextView mTextView;

        public FooterViewHolder(View view) {
            mListItemFooter = (LinearLayout) view.findViewById(R.id.list_item_footer);
            mProgressView = (ProgressBar) view.findViewById(R.id.progressbar);
            mTextView = (TextView) view.findViewById(R.id.text);
        }
    }
}
