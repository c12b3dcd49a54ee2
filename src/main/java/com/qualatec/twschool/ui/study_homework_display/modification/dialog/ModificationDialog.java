/*
 * Shows a bottom sheet of a homework's questions as numbered grid cells, split into a wrong-answer
 * grid and a right-answer grid, and lets the user jump to one. The owning ModificationActivity
 * passes the full question list to setData. setData tags each question with its index, sorts it
 * into one of two lists and has initView wire an adapter and click listener for each non-empty
 * list. show refreshes whichever adapters exist, and tapping a cell calls the activity's
 * setCurrentItem with the stored index and closes the dialog. setData must run before show,
 * because adapters are only created there.
 */
package com.qualatec.twschool.ui.study_homework_display.modification.dialog;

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
import com.qualatec.twschool.bean.HomeWorkModificationResult;
import com.qualatec.twschool.ui.study_homework_display.modification.ModificationActivity;

import java.util.ArrayList;
import java.util.List;

public class ModificationDialog extends Dialog implements View.OnClickListener {

    private TextView tv_modification;//修改
    private View contentView;
    /**
     * Shared with the right-answer adapter; setData clears and refills this same list instead of
     * replacing it.
     */
    private List<HomeWorkModificationResult.ResultBean.QuestionArrBean> rightData = new ArrayList<>();//正确的数据
    private List<HomeWorkModificationResult.ResultBean.QuestionArrBean> errorData = new ArrayList<>();//错误的数据
    private View ll_right; //没有正确的数据，隐藏数量的布局
    private View ll_error;//没有错误的数据，隐藏的布局
    private RecyclerView right_recyclerView;
    private RecyclerView correct_recyclerView;
    private Button btn_change;
    /**
     * Held as the concrete activity type because item clicks call its setCurrentItem.
     */
    private final ModificationActivity context;
    private TextView tv_number_title;
    public ModificationDialog(ModificationActivity context) {
        super(context, R.style.student_class_dialog);
        this.context = context;
        // Must come before setContentView in setViewLocation, since Android rejects window feature
        // requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setViewLocation();
    }

    /**
     * Pins the window to the bottom of the screen at full width and content height, then inflates
     * the layout; findView needs contentView to be set by this point.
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

        contentView = LayoutInflater.from(context).inflate(R.layout.layout_modification_dialog, null);
        setContentView(contentView);
        findView();
    }
    private MyAdapter errorApapter;
    private MyAdapter rightApapter;
    /**
     * The last touch listener added to each grid is kept so initView can remove it before adding a
     * new one; otherwise each setData call would leave the old listener attached alongside the new
     * one.
     */
    private OnItemClickListener errorListener;
    private OnItemClickListener rightListener;

    @Override
    public void show() {
        super.show();
        if (errorApapter != null) {
            errorApapter.notifyDataSetChanged();
        }
        if (rightApapter != null) {
            rightApapter.notifyDataSetChanged();
        }
        tv_number_title.setVisibility(View.GONE);
    }

    /**
     * For each category, an empty list hides both the header and the grid; otherwise it builds a
     * fresh five-column adapter over the shared list and swaps in a new click listener.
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
            if (errorListener != null) {
                correct_recyclerView.removeOnItemTouchListener(errorListener);
            }
            correct_recyclerView.addOnItemTouchListener(errorListener = new OnItemClickListener() {
                @Override
                public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // position is the index in the full list set by setData, not the cell's place
                    // in this grid, so the activity pages to the right question; the third wrong
                    // answer might carry position 7.
                    HomeWorkModificationResult.ResultBean.QuestionArrBean questionArrBean = (HomeWorkModificationResult.ResultBean.QuestionArrBean) adapter.getItem(position);
                    context.setCurrentItem(questionArrBean.position);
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
            rightApapter= new MyAdapter(rightData);
            right_recyclerView.setAdapter(rightApapter);
            if (rightListener != null) {
                right_recyclerView.removeOnItemTouchListener(rightListener);
            }
            right_recyclerView.addOnItemTouchListener(rightListener = new OnItemClickListener() {
                @Override
                public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {
                    HomeWorkModificationResult.ResultBean.QuestionArrBean questionArrBean = (HomeWorkModificationResult.ResultBean.QuestionArrBean) adapter.getItem(position);
                    context.setCurrentItem(questionArrBean.position);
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
        tv_modification = (TextView) contentView.findViewById(R.id.tv_modification);
    }

    /**
     * The list is iterated directly, so it must not be null. Any is_correct other than "0",
     * including null, counts as right: values "1", "0", "1" put index 1 in errorData and indexes 0
     * and 2 in rightData.
     */
    public void setData(List<HomeWorkModificationResult.ResultBean.QuestionArrBean> list) {
        errorData.clear();
        rightData.clear();
        for (int i = 0; i < list.size(); i++) {
            HomeWorkModificationResult.ResultBean.QuestionArrBean bean = list.get(i);
            // Writes the index into the caller's bean objects themselves.
            bean.position = i;
            if (TextUtils.equals("0", bean.getIs_correct())) {
                errorData.add(bean);
            } else {
                rightData.add(bean);
            }
        }
        initView();
    }

    private class MyAdapter extends BaseQuickAdapter<HomeWorkModificationResult.ResultBean.QuestionArrBean, BaseViewHolder> {
        public MyAdapter(List<HomeWorkModificationResult.ResultBean.QuestionArrBean> correct) {
            super(R.layout.item_dialog_correct, correct);
        }

        @Override
        protected void convert(BaseViewHolder helper, HomeWorkModificationResult.ResultBean.QuestionArrBean qb) {
            Log.d("wyz","初始化条目");
            // Shows the 1-based number from the full list, so position 7 displays "8" in either
            // grid.
            helper.setText(R.id.tv_number, qb.position + 1 + "");
            // The voice icon appears only when the question has a non-empty last correction voice.
            if (TextUtils.isEmpty(qb.getLast_correcting_voice())) {
                helper.setVisible(R.id.iv_voice_icon, false);
            } else {
                helper.setVisible(R.id.iv_voice_icon, true);
            }
            helper.setBackgroundRes(R.id.tv_number, R.drawable.oval_bg_12b7f5);
        }
    }

    @Override
    public void onClick(View view) {
        // Only the change button is registered with this listener, and it just closes the dialog.
        switch (view.getId()) {
            case R.id.btn_change:
                dismiss();
                break;
        }
    }
}
