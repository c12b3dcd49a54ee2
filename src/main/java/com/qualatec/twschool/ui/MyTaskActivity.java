/*
 * Loads the user's task list from the server, shows it as one list with two titled sections, and
 * lets the user claim rewards for tasks in the first section. initView calls requestData, which
 * hands mHandler to TwNetApi.getTaskInfo. On success, showData runs initMultipleItem to turn the
 * response into a flat list of MultipleItem rows, and TaskAdapter draws each row by its type.
 * Tapping a claim button stores that task in clickDailyTaskBean and calls requestTaskById. When
 * the award call succeeds, mAwardHandler marks the stored task as claimed and redraws the list
 * without fetching it again.
 */
package com.qualatec.twschool.ui;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.Gson;
import com.qualatec.twschool.R;
import com.qualatec.twschool.api.remote.TwNetApi;
import com.qualatec.twschool.api.retrofit.callback.TextHttpCallback;
import com.qualatec.twschool.base.BaseFragmentActivity;
import com.qualatec.twschool.bean.MyTaskClassResult;
import com.qualatec.twschool.bean.mode_play_video.TaskAwardClassResult;
import com.qualatec.twschool.util.DialogUtil;
import com.qualatec.twschool.util.StringUtil;
import com.qualatec.twschool.util.ToastUtil;
import com.qualatec.twschool.widget.CustommultipleToast;
import com.qualatec.twschool.widget.EmptyLayout;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class MyTaskActivity extends BaseFragmentActivity {

    private RecyclerView mRecyclerView;
    private EmptyLayout mEmptyLayout;
    /**
     * Rows for the adapter, rebuilt from scratch on every successful load, so the row order always
     * follows the order of the latest response.
     */
    private ArrayList<MultipleItem> datas;
    private TaskAdapter taskAdapter;
    private View goBack;
    /**
     * The task whose claim button was tapped last; mAwardHandler changes this object, and the row
     * redraws from it after notifyDataSetChanged.
     */
    private MyTaskClassResult.ResultBean.NoviceBean clickDailyTaskBean;

    @Override
    public void initView() {
        super.initView();
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mEmptyLayout = (EmptyLayout) findViewById(R.id.emptyLayout);
        goBack = findViewById(R.id.go_back);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        mRecyclerView.setHasFixedSize(true);
        goBack.setOnClickListener(this);
        // Each tap on the empty or error layout sends the task request again.
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestData();
            }
        });
        requestData();
    }

    /**
     * A new adapter is built on every load instead of refilling the old one, so a retry replaces
     * the whole list and the taskAdapter reference.
     */
    private void showData(MyTaskClassResult myTaskClassResult) {
        initMultipleItem(myTaskClassResult);
        taskAdapter = new TaskAdapter(datas);
        mRecyclerView.setAdapter(taskAdapter);
    }

    /**
     * Row order is: first title, one JOB_TYPE row per novice task, second title, then one
     * INFO_TYPE row per daily task. For 2 novice and 3 daily tasks that is 7 rows. A null list
     * from the response throws here, and the try in mHandler.onSuccess catches it.
     */
    private void initMultipleItem(MyTaskClassResult myTaskClassResult) {
        datas = new ArrayList<>();
        datas.add(new MultipleItem("新手任务", MultipleItem.TITLE_TYPE));
        List<MyTaskClassResult.ResultBean.DailyTaskBean> dailyTaskBeans = myTaskClassResult.getResult().getDailyTask();
        List<MyTaskClassResult.ResultBean.NoviceBean> noviceBeans = myTaskClassResult.getResult().getNovice();
        for (int i = 0; i < noviceBeans.size(); i++) {
            MyTaskClassResult.ResultBean.NoviceBean noviceBean = noviceBeans.get(i);
            datas.add(new MultipleItem(noviceBean, MultipleItem.JOB_TYPE));
            // Only the last novice task gets isLast, which the adapter uses to drop the bottom
            // margin under the last JOB_TYPE row. With an empty novice list no task is marked.
            if (i == noviceBeans.size() - 1)
                noviceBean.isLast = true;
        }
        datas.add(new MultipleItem("日常任务", MultipleItem.TITLE_TYPE));
        for (MyTaskClassResult.ResultBean.DailyTaskBean dailyTaskBean : dailyTaskBeans) {
            datas.add(new MultipleItem(dailyTaskBean, MultipleItem.INFO_TYPE));
        }
    }

    private void requestData() {
        // Puts the layout in state 2 before every request, retries included; both error paths
        // later switch it to state 1.
        mEmptyLayout.setErrorType(2);
        TwNetApi.getTaskInfo(mHandler);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.go_back:
                finish();
                break;
        }
    }

    /**
     * Any task id can be sent here; the result is handled by mAwardHandler, which updates
     * clickDailyTaskBean, so that field must be set before this call.
     */
    private void requestTaskById(int taskId) {
        DialogUtil.showWaitDialog(this, "正在领取...", false);
        TwNetApi.getTaskAward(mAwardHandler, taskId);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_task;
    }

    /**
     * Handles the task-list response. Both callbacks return early when the activity is finishing,
     * so views are not touched after the screen is closed.
     */
    private final TextHttpCallback mHandler = new TextHttpCallback() {

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString,
                              Throwable throwable) {
            if (isFinishing()) {
                return;
            }
            mEmptyLayout.setErrorType(1);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            try {
                if (isFinishing()) {
                    return;
                }
                Log.d("wyz", "请求任务接口:" + responseString);
                MyTaskClassResult result = StringUtil.jsonToObject(responseString, MyTaskClassResult.class);
                // A reply that is missing or has a nonzero code is shown the same way as a network
                // failure.
                if (result == null || result.code != 0) {
                    mEmptyLayout.setErrorType(1);
                    return;
                }
                showData(result);
                // The empty layout is hidden only after the adapter is set, so the list is never
                // left with no rows and no overlay.
                mEmptyLayout.setVisibility(View.GONE);
            } catch (Exception e) {
                // Parse errors, or a null list reached in initMultipleItem, bring the layout back
                // in state 1 so that a tap can retry.
                mEmptyLayout.setVisibility(View.VISIBLE);
                mEmptyLayout.setErrorType(1);
            }
        }
    };


    /**
     * Picks one of three item layouts from MultipleItem.getItemType and fills it in convert. View
     * holders are reused between rows, so every branch sets each view's text, visibility and
     * listener again instead of relying on earlier values.
     */
    public class TaskAdapter extends BaseMultiItemQuickAdapter<MultipleItem, BaseViewHolder> {

        public TaskAdapter(List<MultipleItem> data) {
            super(data);
            // The keys here must match the type constants given to MultipleItem in
            // initMultipleItem; a row with any other type has no registered layout.
            addItemType(MultipleItem.TITLE_TYPE, R.layout.item_my_task_titile);
            addItemType(MultipleItem.JOB_TYPE, R.layout.item_my_task_job);
            addItemType(MultipleItem.INFO_TYPE, R.layout.item_my_task_job_info);
        }

        @Override
        protected void convert(BaseViewHolder helper, final MultipleItem item) {
            switch (item.getItemType()) {
                case MultipleItem.TITLE_TYPE: {
                    // MultipleItem.data is private, but the adapter can read it because both are
                    // nested in the same activity.
                    helper.setText(R.id.title, (String) item.data);
                }
                break;
                case MultipleItem.JOB_TYPE: {
                    final MyTaskClassResult.ResultBean.NoviceBean dailyTaskBean = (MyTaskClassResult.ResultBean.NoviceBean) item.data;
                    View viewById = helper.getView(R.id.ll_content);
                    // Non-last novice rows get a y20 bottom margin. The last row's margin is set
                    // to zero explicitly, because a reused holder may still carry the margin from
                    // another row.
                    if (!dailyTaskBean.isLast) {
                        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) viewById.getLayoutParams();
                        layoutParams.setMargins(0, 0, 0, getResources().getDimensionPixelOffset(R.dimen.y20));
                        viewById.setLayoutParams(layoutParams);
                    } else {
                        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) viewById.getLayoutParams();
                        layoutParams.setMargins(0, 0, 0, 0);
                        viewById.setLayoutParams(layoutParams);
                    }
                    Glide.with(getApplicationContext())
                            .load(dailyTaskBean.getImg())
                            .into((ImageView) helper.getView(R.id.iv_img));
                    if (dailyTaskBean.getScore() <= 0) {
                        // View.GONE and View.VISIBLE are different constants, so this expression
                        // is always false and the view is hidden. The same pattern is used for the
                        // other hidden views below.
                        helper.setVisible(R.id.tv_jifen, View.GONE == View.VISIBLE);
                    } else {
                        helper.setVisible(R.id.tv_jifen, true);
                        helper.setText(R.id.tv_jifen, "+" + dailyTaskBean.getScore() + "积分");
                    }
                    if (dailyTaskBean.getExperience() <= 0) {
                        helper.setVisible(R.id.tv_exp, View.GONE == View.VISIBLE);
                    } else {
                        helper.setVisible(R.id.tv_exp, true);
                        helper.setText(R.id.tv_exp, "+" + dailyTaskBean.getExperience() + "经验值");
                    }
                    helper.setText(R.id.tv_msg, dailyTaskBean.getTitle());
                    int status = dailyTaskBean.getStatus();
                    TextView view = helper.getView(R.id.btn_lingqu);
                    // Only status 1 counts as claimed. A disabled button gets no clicks, so a
                    // listener left from a reused holder cannot fire for a claimed task.
                    if (status == 1) {
                        helper.setText(R.id.btn_lingqu, "已领取");
                        view.setEnabled(false);
                    } else {
                        helper.setText(R.id.btn_lingqu, "领取奖励");
                        view.setEnabled(true);
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The bean is saved before the request so that mAwardHandler can
                                // mark this same object as claimed when the reply arrives.
                                clickDailyTaskBean = dailyTaskBean;
                                requestTaskById(dailyTaskBean.getTaskId());
                            }
                        });
                    }
                }
                break;
                // Daily task rows only show what was gained. They have no claim button, so tapping
                // them starts no request.
                case MultipleItem.INFO_TYPE: {
                    final MyTaskClassResult.ResultBean.DailyTaskBean dailyTaskBean = (MyTaskClassResult.ResultBean.DailyTaskBean) item.data;
                    Glide.with(getApplicationContext())
                            .load(dailyTaskBean.getImg())
                            .placeholder(R.drawable.default_cycle_avatar_icon)
                            .into((ImageView) helper.getView(R.id.iv_icon));
                    helper.setText(R.id.tv_title, dailyTaskBean.getTitle());
                    // A non-empty scoreName takes priority: it replaces the point text, hides the
                    // experience text, and point and score are not read at all.
                    if(dailyTaskBean.getScoreName() != null && !TextUtils.isEmpty(dailyTaskBean.getScoreName())){
                        helper.setVisible(R.id.tv_jifen, !(View.GONE == View.VISIBLE));
                        helper.setVisible(R.id.tv_exp, false);
                        helper.setText(R.id.tv_jifen, dailyTaskBean.getScoreName());
                    }else {
                        if (dailyTaskBean.getPoint() <= 0) {
                            helper.setVisible(R.id.tv_jifen, View.GONE == View.VISIBLE);
                        } else {
                            helper.setVisible(R.id.tv_jifen, true);
                            String jifen = "+" + dailyTaskBean.getPoint() + "积分";
                            SpannableString spannableString = new SpannableString(jifen);
                            TextAppearanceSpan textAppearanceSpan = new TextAppearanceSpan(getApplicationContext(), R.style.task_value_style);
                            // The span covers the sign and every digit. For point 15 the text
                            // "+15积分" gets the style on "+15"; for point 5 it covers "+5". Point is
                            // at least 1 here, so the text is always at least 4 characters long.
                            spannableString.setSpan(textAppearanceSpan, 0, 1 + String.valueOf(dailyTaskBean.getPoint()).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            TextView tv_jifen = helper.getView(R.id.tv_jifen);
                            tv_jifen.setText(spannableString, TextView.BufferType.SPANNABLE);
                        }
                        if (dailyTaskBean.getScore() <= 0) {
                            helper.setVisible(R.id.tv_exp, View.GONE == View.VISIBLE);
                        } else {
                            TextView tv_exp = helper.getView(R.id.tv_exp);
                            // With no point text, the experience text has no left margin. When
                            // point text is present, an x20 left margin separates the two. Both
                            // cases keep the y10 top margin.
                            if (dailyTaskBean.getPoint() <= 0) {
                                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tv_exp.getLayoutParams();
                                lp.setMargins(0, getResources().getDimensionPixelOffset(R.dimen.y10), 0, 0);
                                tv_exp.setLayoutParams(lp);
                            } else {
                                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tv_exp.getLayoutParams();
                                lp.setMargins(getResources().getDimensionPixelOffset(R.dimen.x20), getResources().getDimensionPixelOffset(R.dimen.y10), 0, 0);
                                tv_exp.setLayoutParams(lp);
                            }
                            helper.setVisible(R.id.tv_exp, true);
                            String exp = "+" + dailyTaskBean.getScore() + "经验值";
                            SpannableString spannableString = new SpannableString(exp);
                            TextAppearanceSpan textAppearanceSpan = new TextAppearanceSpan(getApplicationContext(), R.style.task_value_style);
                            // Same styling as the point text: for score 20 the text "+20经验值" gets
                            // the style on "+20", which is 3 characters.
                            spannableString.setSpan(textAppearanceSpan, 0, 1 + String.valueOf(dailyTaskBean.getScore()).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            tv_exp.setText(spannableString, TextView.BufferType.SPANNABLE);
                        }
                    }

                    // The description is set in both scoreName branches, so it is always refreshed
                    // on a reused holder.
                    helper.setText(R.id.tv_info, dailyTaskBean.getDesc());
                }
                break;
            }
        }
    }

    /**
     * Wraps either a title string or a task bean. The adapter casts data according to type, so the
     * two must always be set together.
     */
    public class MultipleItem implements MultiItemEntity {
        private Object data = null;
        public static final int TITLE_TYPE = 0;
        public static final int JOB_TYPE = 1;
        public static final int INFO_TYPE = 2;
        /**
         * -1 matches no registered layout; the constructor always replaces it.
         */
        private int type = -1;

        public MultipleItem(Object object, int type) {
            this.data = object;
            this.type = type;
        }

        public Object getData() {
            return data;
        }

        public void setData(Object data) {
            this.data = data;
        }

        public void setType(int type) {
            this.type = type;
        }

        @Override
        public int getItemType() {
            return type;
        }
    }

    /**
     * Handles the reward claim. The wait dialog shown in requestTaskById is hidden in both
     * callbacks unless the activity is finishing.
     */
    private final TextHttpCallback mAwardHandler = new TextHttpCallback() {
        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            if (isFinishing()) {
                return;
            }
            DialogUtil.hideWaitDialog();
            ToastUtil.showErrorInfoTip("请求网络失败!");
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            try {
                if (isFinishing()) {
                    return;
                }
                DialogUtil.hideWaitDialog();
                Log.d("wyz", "请领取奖励接口:" + responseString);
                // Gson returns null for an empty body, so a missing reply reaches the null check
                // below instead of throwing.
                TaskAwardClassResult result = new Gson().fromJson(responseString,
                        TaskAwardClassResult.class);
                if (result == null) {
                    ToastUtil.showErrorInfoTip("请求网络失败!");
                    return;
                }
                if (result.code == 0) {
                    // A null or empty score or point becomes "", so the popup never gets null.
                    // Score goes into jifen and point into jingyan.
                    String jifen = (result.getResult().getScore() != null && !"".equals(result.getResult().getScore())) ? result.getResult().getScore() : "";
                    String jingyan = (result.getResult().getPoint() != null && !"".equals(result.getResult().getPoint()))  ? result.getResult().getPoint() : "";
                    // Argument order is context, title, then jingyan followed by jifen.
                    CustommultipleToast.showToast(MyTaskActivity.this, "领取成功", jingyan, jifen); /**显示物品箱子弹出框*/
                    // Marks the task as claimed only in memory. notifyDataSetChanged redraws its
                    // row with the disabled claimed label, without fetching the list again.
                    clickDailyTaskBean.setStatus(1);
                    taskAdapter.notifyDataSetChanged();
                } else {
                    ToastUtil.showErrorInfoTip(result.errMsg);
                }
            } catch (Exception e) {
                ToastUtil.showErrorInfoTip("请求网络失败!");
            }
        }
    };

}
