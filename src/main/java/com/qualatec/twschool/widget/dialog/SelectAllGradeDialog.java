/*
 * Shows the logged-in student's name and lets them pick one grade from a drop-down list, then
 * saves that grade to the server. The owner must call setData before the grade row is tapped.
 * setData flattens the grouped grades into allGrade and records which one is checked in
 * currentChecked. Tapping the row opens the popup, and choosing an item there moves the checked
 * flag and updates currentChecked. Confirm sends allGrade.get(currentChecked).id through TwNetApi
 * with mHandler, which dismisses only on an OK Result. Any dismissal is passed on to the
 * registered OnDismissListener.
 */
package com.qualatec.twschool.widget.dialog;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.qualatec.twschool.R;
import com.qualatec.twschool.UserManager;
import com.qualatec.twschool.api.remote.TwNetApi;
import com.qualatec.twschool.api.retrofit.callback.TextHttpCallback;
import com.qualatec.twschool.base.CommonAdapter;
import com.qualatec.twschool.base.CommonViewHolder;
import com.qualatec.twschool.bean.GetGradeResult;
import com.qualatec.twschool.bean.Result;
import com.qualatec.twschool.bean.SetStudnetParams;
import com.qualatec.twschool.util.DialogUtil;
import com.qualatec.twschool.util.ToastUtil;
import com.qualatec.twschool.widget.GradeView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class SelectAllGradeDialog extends DialogFragment implements GradeView.OnGradeItemClickListener, View.OnClickListener {
    private Button btnConfirm;
    /**
     * Index into allGrade of the selected grade. It starts at 0 and changes only in setData and
     * the popup's item click, so if nothing was ever checked, confirm saves the first grade.
     */
    private int currentChecked;
    private CommonAdapter<GetGradeResult.GradeBean> gradeAdapter;
    private OnDismissListener onDismissListener;
    private PopupWindow popupWindow;
    private RelativeLayout rlGrade;
    private TextView tvGrade;
    /**
     * One flat list holding every group's grades in order. The popup adapter is built on this same
     * list. Each setData call appends to it.
     */
    List<GetGradeResult.GradeBean> allGrade = new ArrayList<>();
    /**
     * Both paths hide the wait dialog opened by saveGrade. A failed request, a non-OK result and
     * unparsable JSON all show the same toast and leave the dialog open for another try.
     */
    private TextHttpCallback mHandler = new TextHttpCallback() {
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            DialogUtil.hideWaitDialog();
            ToastUtil.showErrorInfoTip("保存年级失败");
        }

        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            DialogUtil.hideWaitDialog();
            try {
                Result result = new Gson().fromJson(responseString, Result.class);
                if (result != null && result.OK()) {
                    SelectAllGradeDialog.this.dismiss();
                } else {
                    ToastUtil.showErrorInfoTip("保存年级失败");
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                ToastUtil.showErrorInfoTip("保存年级失败");
            }
        }
    };

    public interface OnDismissListener {
        void onDismiss(SelectAllGradeDialog dialog);
    }
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(2, android.R.style.Theme_Holo_Light);
    }

    /**
     * The index is computed before the group is appended, so allGrade.size() is the group's
     * starting offset. For groups of 6, 3 and 3, with the second item of the second group checked:
     * at i = 1 the size is 6, so currentChecked = 6 + 1 = 7. If several items are checked, the
     * last one wins.
     */
    public void setData( List<GetGradeResult.ResultBean> list) {
        for (int i = 0; i < list.size(); i++) {
            for (int j = 0; j < ((GetGradeResult.ResultBean)list.get(i)).list.size(); j++) {
                //选中的id
                if(((GetGradeResult.ResultBean)list.get(i)).list.get(j).isChecked()){
                    currentChecked = allGrade.size() + j;
                }
            }
            allGrade.addAll(allGrade.size(),((GetGradeResult.ResultBean)list.get(i)).list);
        }
    }

    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A ColorDrawable with color 0 is fully transparent, so only the inflated layout is
        // visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        View view = View.inflate(getContext(), R.layout.view_dialog_grade, null);
        this.tvGrade = (TextView) view.findViewById(R.id.tv_grade);
        this.rlGrade = (RelativeLayout) view.findViewById(R.id.rl_grade);
        TextView tvName = (TextView) view.findViewById(R.id.tv_name);
        this.btnConfirm = (Button) view.findViewById(R.id.btn_confirm);
        this.rlGrade.setOnClickListener(this);
        this.btnConfirm.setOnClickListener(this);
        tvName.setText(String.valueOf(new StringBuilder(String.valueOf(UserManager.getInstance().getLoginUser().name)).append("同学").toString()));
        return view;
    }

    public void onGradeItemClick(View view, int position, GetGradeResult.GradeBean gradeBean) {
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_grade:
                // The popup is built on the first tap. Later taps first push allGrade into the
                // adapter, so the rows show checked flags changed by earlier picks. The popup is
                // then re-shown under rlGrade.
                if (popupWindow == null) {
                    showPopup();
                } else {
                    gradeAdapter.upDate(this.allGrade);
                    this.popupWindow.dismiss();
                    this.popupWindow.showAsDropDown(this.rlGrade);
                }
                break;
            case R.id.btn_confirm:
                saveGrade();
                break;
            default:
                return;
        }
    }

    /**
     * Reads the grade by currentChecked, so the index must be inside allGrade; an empty allGrade
     * makes this get fail.
     */
    private void saveGrade() {
        DialogUtil.showWaitDialog(getContext(), "正在保存...", true);
        SetStudnetParams.Params params = new SetStudnetParams.Params();
        params.uid = String.valueOf(UserManager.getInstance().getLoginUid());
        params.grade = ((GetGradeResult.GradeBean) this.allGrade.get(this.currentChecked)).id;
        TwNetApi.setStudnetParams(params, this.mHandler);
    }

    private void showPopup() {
        View view = View.inflate(getContext(), R.layout.view_grade_popup, null);
        // The width comes from a dimension resource, and -2 is WRAP_CONTENT for the height.
        this.popupWindow = new PopupWindow(view, (int) getResources().getDimension(R.dimen.x368), -2);
        this.popupWindow.setContentView(view);
        this.popupWindow.setAnimationStyle(R.style.popup_window_animation);
        // Outside-touchable plus focusable means a tap outside the list closes the popup.
        this.popupWindow.setOutsideTouchable(true);
        this.popupWindow.setFocusable(true);
        this.popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        this.popupWindow.showAsDropDown(this.rlGrade);
        ListView lvGrade = (ListView) view.findViewById(R.id.lv_grade);
        // Each row's label is drawn selected when its grade's checked flag is set.
        this.gradeAdapter = new CommonAdapter<GetGradeResult.GradeBean>(getContext(), this.allGrade, R.layout.list_item_grade_dialog) {
            public void convert(CommonViewHolder holder, GetGradeResult.GradeBean item, int position) {
                holder.setText(R.id.tv_grade, item.name);
                holder.getView(R.id.tv_grade).setSelected(item.isChecked());
            }
        };
        lvGrade.setAdapter(this.gradeAdapter);
        lvGrade.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Example: with currentChecked 7, tapping row 2 sets grade 7's checked to "0" and
            // grade 2's to "1", then stores 2. The adapter is not refreshed here; the next tap on
            // rlGrade does that.
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SelectAllGradeDialog.this.tvGrade.setText(((GetGradeResult.GradeBean) SelectAllGradeDialog.this.allGrade.get(position)).name);
                SelectAllGradeDialog.this.btnConfirm.setEnabled(true);
                if (SelectAllGradeDialog.this.currentChecked != -1){
                    ((GetGradeResult.GradeBean) SelectAllGradeDialog.this.allGrade.get(SelectAllGradeDialog.this.currentChecked)).checked = "0";
                }
                ((GetGradeResult.GradeBean) SelectAllGradeDialog.this.allGrade.get(position)).checked = "1";
                SelectAllGradeDialog.this.currentChecked = position;
                SelectAllGradeDialog.this.popupWindow.dismiss();
            }
        });
    }

    /**
     * Also runs after a successful save, because mHandler calls dismiss().
     */
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (this.onDismissListener != null) {
            this.onDismissListener.onDismiss(this);
        }
    }

    public void setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }
}
