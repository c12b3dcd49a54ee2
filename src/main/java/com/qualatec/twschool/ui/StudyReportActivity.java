/*
 * Shows the logged-in student's study reports as a paged list with pull-to-refresh and load-more,
 * and opens a report in a browser screen when a row is tapped. requestData fetches the page held
 * in page. Its callback replaces the kept result for page 1 or appends to it for later pages, then
 * hands the whole list to MyStudyReportAdapter. page, mResult and isFirstLoading are shared
 * between the listeners and that callback. Until the first success, loading and failure take over
 * the screen through emptyLayout; after that, only the refresh layout's indicators give feedback.
 */
package com.qualatec.twschool.ui;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.qualatec.twschool.R;
import com.qualatec.twschool.UserManager;
import com.qualatec.twschool.api.remote.TwNetApi;
import com.qualatec.twschool.api.retrofit.callback.TextHttpCallback;
import com.qualatec.twschool.base.BaseFragmentActivity;
import com.qualatec.twschool.bean.StudyReportResult;
import com.qualatec.twschool.util.StringUtil;
import com.qualatec.twschool.util.UIHelper;
import com.qualatec.twschool.widget.DividerItemDecoration;
import com.qualatec.twschool.widget.EmptyLayout;

import java.util.List;

public class StudyReportActivity extends BaseFragmentActivity {

    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;
    @Bind(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @Bind(R.id.empty_layout)
    EmptyLayout emptyLayout;
    /**
     * Page number for the next request, starting at 1; refresh resets it and load-more derives it
     * from mResult.page.
     */
    private int page = 1;
    private MyStudyReportAdapter mAdapter;
    /**
     * True until the first successful reply; it decides whether loading and errors replace the
     * whole screen.
     */
    private boolean isFirstLoading = true;
    /**
     * Accumulated result: the items of every page loaded so far plus the number of the last page
     * that succeeded.
     */
    private StudyReportResult.ResultBean mResult;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_study_report;
    }

    @Override
    public void initView() {
        super.initView();
        setTitleText("学习报告");
        // Tapping the empty layout retries with the current page, for example after a network
        // error on the first load.
        emptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestData();
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
                requestData();
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // With no result yet there is nothing to extend, so the load-more indicator is
                // just closed.
                if (mResult == null) {
                    refreshlayout.finishLoadmore();
                    return;
                }
                // Counting from the last successful page means a failed load-more is retried at
                // the same page: if page 2 fails, mResult.page is still 1 and the next attempt
                // asks for 2 again.
                page = mResult.page;
                page++;
                requestData();
            }
        });

        LinearLayoutManager manager = new LinearLayoutManager(this);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getApplicationContext(),
                manager.getOrientation(), 15);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setLayoutManager(manager);
        mAdapter = new MyStudyReportAdapter();
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void initData() {
        requestData();
    }

    private void requestData() {
        TwNetApi.getStudyReportList(page, new TextHttpCallback() {
            @Override
            public void onStart() {
                // Only the first load hides the list and shows the spinner; later refreshes keep
                // the current list visible.
                if (isFirstLoading) {
                    refreshLayout.setVisibility(View.GONE);
                    emptyLayout.showLoading();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs after success and failure alike, so whichever indicator is active is
                // stopped.
                refreshLayout.finishLoadMoreOrRefresh();
            }

            @Override
            public void onSuccess(int statusCode, String responseString) {
                super.onSuccess(statusCode, responseString);
                isFirstLoading = false;
                emptyLayout.dismiss();
                refreshLayout.setVisibility(View.VISIBLE);
                StudyReportResult result = StringUtil.jsonToObject(responseString, StudyReportResult.class);
                if (result != null && result.OK()) {
                    // Page 1 replaces everything, so a refresh drops pages loaded earlier; later
                    // pages append their items and record their number in mResult.page.
                    if (page == 1) {
                        mResult = result.result;
                    } else {
                        mResult.list.addAll(result.result.list);
                        mResult.page = page;
                    }

                    // Load-more stays on while another page exists: with totalPage 3, after page 2
                    // the check is 3 <= 3 and stays on, and after page 3 it is 4 <= 3 and turns
                    // off.
                    refreshLayout.setEnableLoadmore(page + 1 <= result.result.totalPage);
                    mAdapter.setData(mResult.list);
                } else if (page == 1) {
                    refreshLayout.setVisibility(View.GONE);
                    emptyLayout.showNoData("暂无内容");
                }
            }

            @Override
            public void onFailure(int statusCode, String responseString, Throwable error) {
                super.onFailure(statusCode, responseString, error);
                // After the first success, failures show nothing here beyond the indicator that
                // onFinish stops.
                if (isFirstLoading) {
                    refreshLayout.setVisibility(View.GONE);
                    emptyLayout.showNetworkError();
                }
            }
        });
    }

    public class MyStudyReportAdapter extends RecyclerView.Adapter<MyStudyReportAdapter.ViewHolder> {

        /**
         * Refers to the same list kept in mResult, so items appended there appear once setData
         * calls notifyDataSetChanged.
         */
        private List<StudyReportResult.ResultBean.ListBean> mList;

        public void setData(List<StudyReportResult.ResultBean.ListBean> list) {
            mList = list;
            notifyDataSetChanged();
        }

        @Override
        public MyStudyReportAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_study_report_view, parent, false);
            ViewHolder viewHolder = new ViewHolder(view);
            viewHolder.setOnItemClickListener(new OnClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    StudyReportResult.ResultBean.ListBean item = mList.get(position);
                    String url = item.url;
                    StringBuilder urlBuilder = new StringBuilder(url);
                    urlBuilder.append("?userid=").append(UserManager.getInstance().getLoginUser().uid);
                    urlBuilder.append("&token=").append(UserManager.getInstance().getLoginUser().token);
                    UIHelper.showBrowserActivity(getApplicationContext(), urlBuilder.toString());
                }
            });
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(MyStudyReportAdapter.ViewHolder holder, int position) {
            StudyReportResult.ResultBean.ListBean item = mList.get(position);

            // The icon cycles through five drawables named by position modulo 5, so row 7 uses
            // study_report_icon_2.
            int identifier = getResources().getIdentifier("study_report_icon_" + position % 5,
                    "drawable", getPackageName());
            holder.iv_index.setImageResource(identifier);
            holder.tv_course_name.setText(item.title + " " + item.planName);
            holder.tv_plan_name.setText(item.planDesc);
            // Rows with answers show the rank and the accuracy in dark gray; rows without answers
            // hide the rank and show a not-answered note in light gray, both with the same left
            // icon.
            if (item.answerCount > 0) {
                holder.tv_course_ranking.setVisibility(View.VISIBLE);
                holder.tv_course_ranking.setText("第" + item.orderNum + "名");
                holder.tv_course_right_rate.setText("答案正确率" + item.correct);
                Drawable drawable = null;
                try {
                    drawable = getResources().getDrawable(R.drawable.study_report_right);
                    // setCompoundDrawables draws nothing unless bounds are set, so the drawable is
                    // first sized to its minimum width and height.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                holder.tv_course_right_rate.setCompoundDrawables(drawable, null, null, null);
                holder.tv_course_right_rate.setTextColor(Color.parseColor("#666666"));
            } else {
                holder.tv_course_ranking.setVisibility(View.GONE);
                holder.tv_course_right_rate.setText("未参与答题");
                Drawable drawable = null;
                try {
                    drawable = getResources().getDrawable(R.drawable.study_report_right);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                holder.tv_course_right_rate.setCompoundDrawables(drawable, null, null, null);
                holder.tv_course_right_rate.setTextColor(Color.parseColor("#ADADAD"));
            }
        }

        @Override
        public int getItemCount() {
            // The list is null before the first successful load, which shows as an empty list.
            return mList == null ? 0 : mList.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            @Bind(R.id.iv_index)
            ImageView iv_index;
            @Bind(R.id.tv_course_name)
            TextView tv_course_name;
            @Bind(R.id.tv_plan_name)
            TextView tv_plan_name;
            @Bind(R.id.tv_course_ranking)
            TextView tv_course_ranking;
            @Bind(R.id.tv_course_right_rate)
            TextView tv_course_right_rate;
            /**
             * Set once in onCreateViewHolder; the adapter's listener looks up the item by the
             * position passed to it.
             */
            private OnClickListener mOnIntemClickListener;

            public ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                itemView.setOnClickListener(this);
            }

            public void setOnItemClickListener(OnClickListener onItemClickListener) {
                mOnIntemClickListener = onItemClickListener;
            }

            @Override
            public void onClick(View v) {
                // The position check skips taps on a row that is being removed or is not yet laid
                // out, when no adapter position exists.
                if (mOnIntemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                    mOnIntemClickListener.onItemClick(v, getAdapterPosition());
                }
            }
        }
    }

    /**
     * Row tap callback that carries the adapter position, so the adapter can find the matching
     * item in its list.
     */
    interface OnClickListener {

        void onItemClick(View v, int position);
    }
}
