/*
 * Loads the grade stages from the server and shows each one in its own GradeRelativeLayout row,
 * with at most two rows for primary school. onCreateView binds the views, sends the request and
 * registers this fragment as the click listener of all four rows. On success, mHandler passes the
 * parsed stages to handleData, which fills and reveals the rows matching known stage names. Errors
 * are shown through mEmpty, and a network failure turns mEmpty into a retry button. A tap records
 * the grade, clears the other rows and dismisses the dialog. The listener receives the recorded
 * grade in onDestroy.
 */
package com.qualatec.twschool.widget.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.qualatec.twschool.AppContext;
import com.qualatec.twschool.R;
import com.qualatec.twschool.api.remote.TwNetApi;
import com.qualatec.twschool.api.retrofit.callback.TextHttpCallback;
import com.qualatec.twschool.bean.GradeListBean;
import com.qualatec.twschool.interf.IOnClickGrade;
import com.qualatec.twschool.interf.ISelectGradeBack;
import com.qualatec.twschool.util.TLog;
import com.qualatec.twschool.widget.EmptyLayout;
import com.qualatec.twschool.widget.GradeRelativeLayout;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class SelectGradeFrgmentDialog extends DialogFragment implements IOnClickGrade {
    private final String TAG = "SelectGradeFrgmentDialog";
    private List<GradeListBean.ResultBean> mGradeList = new ArrayList<>();
    @Bind(R.id.primary_school_1)
    GradeRelativeLayout mPrimarySchool1;
    @Bind(R.id.primary_school_2)
    GradeRelativeLayout mPrimarySchool2;
    @Bind(R.id.middle_school)
    GradeRelativeLayout mMiddleSchool;
    @Bind(R.id.high_school)
    GradeRelativeLayout mHighSchool;
    @Bind(R.id.empty_layout)
    EmptyLayout mEmpty;
    private View mLayout;
    /**
     * Last grade tapped, tagged with its row's stage name. It stays null until a tap.
     */
    private GradeListBean.ResultBean.ListBean mHadSelectListBean;
    private ISelectGradeBack mISelectGradeBack;

    /**
     * A public no-argument constructor lets the system recreate the fragment.
     */
    public SelectGradeFrgmentDialog(){}

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The title feature must be removed before the dialog's content is set.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        mLayout = inflater.inflate(R.layout.fragment_select_grade, container);
        ButterKnife.bind(this, mLayout);
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(0));
        // The dialog spans the screen width and is as tall as its content.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Runs after ButterKnife.bind because the request and listener setup use mEmpty and the
        // four rows.
        initData();
        return mLayout;
    }

    private void initData() {
        requestData();
        setOnClikListener();
    }

    private void setOnClikListener() {
        mPrimarySchool1.setOnClickGradeListener(this);
        mPrimarySchool2.setOnClickGradeListener(this);
        mMiddleSchool.setOnClickGradeListener(this);
        mHighSchool.setOnClickGradeListener(this);
    }

    private void requestData() {
        showNetworkLoading();
        TwNetApi.getGradeData(mHandler);
    }

    private TextHttpCallback mHandler = new TextHttpCallback() {
        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            // Every failure installs a new click listener on mEmpty, so a tap on the error view
            // sends the request again.
            showNetworkLoadingError();
            mEmpty.setOnLayoutClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showNetworkLoading();
                    requestData();
                }
            });
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            TLog.log(TAG, "responseString : " + responseString);
            try {
                GradeListBean result = new Gson().fromJson(responseString, GradeListBean.class);
                if (result != null && result.OK()) { // 代表结果正确返回
                    mGradeList = result.getResult();
                    handleData(mGradeList);
                } else { // 代表服务器错误
                    // A non-OK result and unparsable JSON show the same message as an empty list
                    // in handleData.
                    mEmpty.setNoDataContent("数据异常");
                    mEmpty.setErrorType(3);
                }
            } catch (JsonSyntaxException e) { // 请求解析不了的错误，代表请求结果数据异常
                e.printStackTrace();
                mEmpty.setNoDataContent("数据异常");
                mEmpty.setErrorType(3);
            }
        }
    };

    /**
     * Only rows whose stage name appears are made visible, and stages with any other name are
     * skipped. A primary stage with more than three grades is split. For example, with six grades,
     * items 0–2 go to mPrimarySchool1 and items 3–5 to mPrimarySchool2. A null or empty list shows
     * the no-data message instead.
     */
    private void handleData(List<GradeListBean.ResultBean> gradeList) {
        if (gradeList != null && gradeList.size() != 0) {
            showUI();
            for (int i = 0; i < gradeList.size(); i++) {
                if (gradeList.get(i).getName().equals(PRIMARY_SCHOOL_STAGE)) {
                    if (gradeList.get(i).getList().size() > 3) {
                        mPrimarySchool1.setVisibility(View.VISIBLE);
                        mPrimarySchool2.setVisibility(View.VISIBLE);
                        mPrimarySchool1.setData(gradeList.get(i).getName(), gradeList.get(i).getList().subList(0, 3));
                        // The second row's name gets a "1" suffix, which equals
                        // PRIMARY_SCHOOL_STAGE_1, a case in onClickGradeListener's switch.
                        mPrimarySchool2.setData(gradeList.get(i).getName() + "1", gradeList.get(i).getList().subList(3, gradeList.get(i).getList().size()));
                    } else {
                        mPrimarySchool1.setVisibility(View.VISIBLE);
                        mPrimarySchool1.setData(gradeList.get(i).getName(), gradeList.get(i).getList());
                    }
                } else if (gradeList.get(i).getName().equals(MIDLE_SCHOOL_STAGE)) {
                    mMiddleSchool.setVisibility(View.VISIBLE);
                    mMiddleSchool.setData(gradeList.get(i).getName(), gradeList.get(i).getList());
                } else if (gradeList.get(i).getName().equals(HIGH_SCHOOL_STAGE)) {
                    mHighSchool.setVisibility(View.VISIBLE);
                    mHighSchool.setData(gradeList.get(i).getName(), gradeList.get(i).getList());
                }
            }
        } else {
            mEmpty.setNoDataContent("暂无数据");
            mEmpty.setErrorType(3);
        }
    }

    /**
     * Saves under "key_grade" whatever mHadSelectListBean holds at call time, including null if
     * nothing was tapped. Only a caller triggers this.
     */
    public void storeData() {
        AppContext.set("key_grade", AppContext.getGson().toJson(mHadSelectListBean));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mISelectGradeBack != null) {
            mISelectGradeBack.onSelectGradeBackListener(mHadSelectListBean);
        }
    }

    public void setOnSelectGradeBackListener(ISelectGradeBack listener) {
        mISelectGradeBack = listener;
    }

    /**
     * These are compile-time constants, which is what lets them be case labels in
     * onClickGradeListener.
     */
    private final String PRIMARY_SCHOOL_STAGE = "小学阶段";
    private final String PRIMARY_SCHOOL_STAGE_1 = "小学阶段1";
    private final String MIDLE_SCHOOL_STAGE = "初中阶段";
    private final String HIGH_SCHOOL_STAGE = "高中阶段";

    @Override
    public void onClickGradeListener(GradeListBean.ResultBean.ListBean listBean, String schoolStageName, int position) {
        // The stage name is written onto the bean itself. Each known stage clears the other three
        // rows, and an unknown name clears none. dismiss() then removes the fragment, so onDestroy
        // delivers the pick.
        mHadSelectListBean = listBean;
        mHadSelectListBean.setSchoolStageName(schoolStageName);
        switch (schoolStageName) {
            case PRIMARY_SCHOOL_STAGE:
                mMiddleSchool.clearSelect();
                mHighSchool.clearSelect();
                mPrimarySchool2.clearSelect();
                break;
            case PRIMARY_SCHOOL_STAGE_1:
                mMiddleSchool.clearSelect();
                mHighSchool.clearSelect();
                mPrimarySchool1.clearSelect();
                break;
            case MIDLE_SCHOOL_STAGE:
                mHighSchool.clearSelect();
                mPrimarySchool1.clearSelect();
                mPrimarySchool2.clearSelect();
                break;
            case HIGH_SCHOOL_STAGE:
                mMiddleSchool.clearSelect();
                mPrimarySchool1.clearSelect();
                mPrimarySchool2.clearSelect();
                break;
        }
        dismiss();
    }

    /**
     * These helpers only switch mEmpty's state; showUI hides mEmpty once the rows are filled.
     */
    public void showNetworkLoading() {
        mEmpty.setErrorType(2);
    }

    public void showNetworkLoadingError() {
        mEmpty.setErrorType(1);
    }

    public void showUI() {
        mEmpty.dismiss();
    }
}
