/*
 * Bottom-anchored dialog that summarises a homework's questions as two numbered grids, the ones
 * still to correct and the rest, and lets the user jump to a question or submit. setData splits
 * the list, stamps each question with its pager index and rebuilds both grids; show then refreshes
 * them and recounts how many wrong questions are marked changed. Its button submits through the
 * activity's presenter once every wrong question has been changed, and otherwise closes the
 * dialog. Tapping a number moves the activity's pager to that question and closes the dialog.
 */
package com.qualatec.twschool.ui.study_homework_display.correct.dialog;

import android.app.Dialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.qualatec.twschool.R;
import com.qualatec.twschool.bean.HomeWorkCorrectResult;
import com.qualatec.twschool.ui.study_homework_display.correct.HomeworkCorrectActivity;

import java.util.ArrayList;
import java.util.List;

public class CorrectDialog extends Dialog implements View.OnClickListener {

    private final HomeworkCorrectActivity context;
    private View contentView;
    private OnItemClickListener errorListener;
    private OnItemClickListener rightListener;
    private View ll_error;
    private RecyclerView correct_recyclerView;

    private View ll_right;
    private RecyclerView right_recyclerView;
    private Button btn_change;
    private TextView tv_number_title;

    /**
     * Both lists hold the same question objects as the activity's pager list, so a question marked
     * changed by an upload is seen here on the next show.
     */
    private List<HomeWorkCorrectResult.ResultBean.QuestionArrBean> rightData = new ArrayList<>();
    private List<HomeWorkCorrectResult.ResultBean.QuestionArrBean> errorData = new ArrayList<>();

    private MyAdapter rightApapter;
    private MyAdapter errorApapter;

    /**
     * Set by show when all wrong questions are changed; it decides whether the button binds the
     * homework or only dismisses.
     */
    private boolean isOk = false;

    /**
     * The layout is inflated and its views found here, so setData can fill the grids before the
     * dialog is first shown.
     */
    public CorrectDialog(HomeworkCorrectActivity context) {
        super(context, R.style.student_class_dialog);
        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setViewLocation();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_change:
                if (isOk) {
                    context.mPresenter.bindHomeWork();
                } else {
                    dismiss();
                }
                break;
        }
    }

    /**
     * Full-width, content-height window pinned to the bottom with no decor padding, so the dialog
     * spans the screen edge to edge.
     */
    private void setViewLocation() {
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialog_animation);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_correct_dialog, null);
        setContentView(contentView);
        findView();
    }


    /**
     * Adapters are refreshed on each show so the colour of a question changed since setData is
     * redrawn.
     */
    @Override
    public void show() {
        super.show();
        if (errorApapter != null) {
            errorApapter.notifyDataSetChanged();
        }
        if (rightApapter != null) {
            rightApapter.notifyDataSetChanged();
        }
        // Counts changed wrong questions; with 3 wrong and 2 changed the title reports 3 and 2 and
        // the button keeps correcting, and at 3 of 3 it switches to submit.
        if (errorData.size() > 0) {
            int count = 0;
            for (int i = 0; i < errorData.size(); i++) {
                if (errorData.get(i).isChange()) {
                    count++;
                }
            }
            tv_number_title.setText("需要订正" + errorData.size() + "题，已订正" + count + "题");
            if (count == errorData.size()) {
                isOk = true;
                btn_change.setText("提交");
            } else {
                btn_change.setText("继续订正");
            }
        } else {
            // With no wrong questions the count title is hidden and the button, with isOk still
            // false, only dismisses.
            tv_number_title.setVisibility(View.GONE);
            btn_change.setText("继续查看");
        }
    }

    /**
     * Called from each setData; it hides a section whose list is empty and builds fresh
     * five-column grids and adapters for the others.
     */
    private void initView() {
        btn_change.setOnClickListener(this);

        if (errorData.size() <= 0) {
            ll_error.setVisibility(View.GONE);
            correct_recyclerView.setVisibility(View.GONE);
        } else {
            ll_error.setVisibility(View.VISIBLE);
            correct_recyclerView.setVisibility(View.VISIBLE);

            correct_recyclerView.setHasFixedSize(true);
            correct_recyclerView.setLayoutManager(new GridLayoutManager(context, 5));
            errorApapter = new MyAdapter(errorData);
            correct_recyclerView.setAdapter(errorApapter);
            // The previous touch listener is removed before a new one is added, so repeated
            // setData calls don't stack listeners that would each fire on one tap.
            if (errorListener != null) {
                correct_recyclerView.removeOnItemTouchListener(errorListener);
            }
            correct_recyclerView.addOnItemTouchListener(errorListener = new OnItemClickListener() {
                @Override
                public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {
                    HomeWorkCorrectResult.ResultBean.QuestionArrBean bean = (HomeWorkCorrectResult.ResultBean.QuestionArrBean) adapter.getItem(position);
                    context.setCurrentItem(bean.position);
                    dismiss();
                }
            });
        }

        if (rightData.size() <= 0) {
            ll_right.setVisibility(View.GONE);
            right_recyclerView.setVisibility(View.GONE);
        } else {
            ll_right.setVisibility(View.VISIBLE);
            right_recyclerView.setVisibility(View.VISIBLE);

            right_recyclerView.setHasFixedSize(true);
            right_recyclerView.setLayoutManager(new GridLayoutManager(context, 5));
            rightApapter = new MyAdapter(rightData);
            right_recyclerView.setAdapter(rightApapter);
            if (rightListener != null) {
                right_recyclerView.removeOnItemTouchListener(rightListener);
            }
            right_recyclerView.addOnItemTouchListener(rightListener = new OnItemClickListener() {
                @Override
                public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {
                    HomeWorkCorrectResult.ResultBean.QuestionArrBean bean = (HomeWorkCorrectResult.ResultBean.QuestionArrBean) adapter.getItem(position);
                    context.setCurrentItem(bean.position);
                    dismiss();
                }
            });
        }
    }

    private void findView() {
        ll_error = contentView.findViewById(R.id.ll_error);
        ll_right = contentView.findViewById(R.id.ll_right);

        right_recyclerView = (RecyclerView) contentView.findViewById(R.id.right_recyclerView);
        correct_recyclerView = (RecyclerView) contentView.findViewById(R.id.correct_recyclerView);

        btn_change = (Button) contentView.findViewById(R.id.btn_change);
        tv_number_title = (TextView) contentView.findViewById(R.id.tv_number_title);
    }

    /**
     * Questions whose is_correct is exactly "0" go to the wrong list; any other value, including
     * null, goes to the right list.
     */
    public void setData(List<HomeWorkCorrectResult.ResultBean.QuestionArrBean> data) {
        errorData.clear();
        rightData.clear();

        for (int i = 0; i < data.size(); i++) {
            HomeWorkCorrectResult.ResultBean.QuestionArrBean questionArrBean =
                    data.get(i);
            // Stores the question's index in the full list, used for pager jumps and the one-based
            // number shown in the grid.
            questionArrBean.position = i;
            if (TextUtils.equals("0", questionArrBean.getIs_correct())) {
                errorData.add(questionArrBean);
            } else {
                rightData.add(questionArrBean);
            }
        }
        initView();
    }

    /**
     * Grid cell adapter showing a question's number, a voice icon when it has a last correcting
     * voice, and a colour for its state.
     */
    private class MyAdapter extends BaseQuickAdapter<HomeWorkCorrectResult.ResultBean.QuestionArrBean, BaseViewHolder> {

        public MyAdapter(List<HomeWorkCorrectResult.ResultBean.QuestionArrBean> data) {
            super(R.layout.item_dialog_correct, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, HomeWorkCorrectResult.ResultBean.QuestionArrBean item) {
            Log.d("wyz", "初始化条目");
            helper.setText(R.id.tv_number, item.position + 1 + "");
            if (TextUtils.isEmpty(item.getLast_correcting_voice())) {
                helper.setVisible(R.id.iv_voice_icon, false);
            } else {
                helper.setVisible(R.id.iv_voice_icon, true);
            }
            // The oval_bg_12b7f5 background marks a question changed or with is_correct "1"; any
            // other question, such as one with a null is_correct, gets oval_bg_fac441.
            if (item.isChange() || TextUtils.equals("1", item.getIs_correct())) {
                helper.setBackgroundRes(R.id.tv_number, R.drawable.oval_bg_12b7f5);
            } else {
                helper.setBackgroundRes(R.id.tv_number, R.drawable.oval_bg_fac441);
            }
        }
    }
}
