/*
 * Shows the grades fetched from the server and returns the one the user taps. requestGrade calls
 * TwNetApi.getGrade. A successful, non-empty reply hides the empty layout and adds one GradeView
 * per result group to llContent, each reporting taps back here; a failure shows an error on the
 * empty layout, and tapping it retries. A tap sets the result with the grade's name and id, then
 * either finishes at once for a user who is not logged in or shows a wait dialog and submits the
 * grade with setStudnetParams.
 */
package com.qualatec.twschool.ui;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;

import com.qualatec.twschool.R;
import com.qualatec.twschool.UserManager;
import com.qualatec.twschool.api.remote.TwNetApi;
import com.qualatec.twschool.api.retrofit.callback.TextHttpCallback;
import com.qualatec.twschool.base.BaseFragmentActivity;
import com.qualatec.twschool.base.BaseStudentJsonHttpCallback;
import com.qualatec.twschool.bean.GetGradeResult;
import com.qualatec.twschool.bean.SetStudnetParams;
import com.qualatec.twschool.util.DialogUtil;
import com.qualatec.twschool.util.StringUtil;
import com.qualatec.twschool.widget.EmptyLayout;
import com.qualatec.twschool.widget.GradeView;

import java.util.List;

/**
 * 选择年级
 */
public class ChoiceGradeActivity extends BaseFragmentActivity implements
        GradeView.OnGradeItemClickListener {

    /**
     * Intent extra keys under which the chosen grade's name and id are returned to the caller.
     */
    public final static String GREAD_KEY = "selete_grade";
    public final static String GREAD_ID = "selete_grade_id";
    @Bind(R.id.el_empty)
    EmptyLayout elEmpty;
    @Bind(R.id.ll_content)
    LinearLayout llContent;
    @Bind(R.id.go_back)
    RelativeLayout go_back;

    /**
     * Callback for the grade submission request, built with this activity.
     */
    private BaseStudentJsonHttpCallback mHandler = new BaseStudentJsonHttpCallback(this);

    @Override
    public void initView() {
        super.initView();
        go_back.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        requestGrade();
    }

    private void requestGrade() {
        TwNetApi.getGrade(new TextHttpCallback() {
            @Override
            public void onFailure(int statusCode, String responseString, Throwable throwable) {
                super.onFailure(statusCode, responseString, throwable);
                // Error type 1 is shown on failure, and a click on the empty layout runs the whole
                // request again.
                elEmpty.setErrorType(1);
                elEmpty.setOnLayoutClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestGrade();
                    }
                });
            }

            @Override
            public void onSuccess(int statusCode, String responseString) {
                super.onSuccess(statusCode, responseString);
                GetGradeResult result = StringUtil.jsonToObject(responseString, GetGradeResult.class);
                // An unparsable reply, a reply that is not OK, or an empty grade list all show
                // error type 3, and no retry listener is set for that case.
                if (result != null && result.OK() && result.result != null && result.result.size() > 0) {
                    elEmpty.setVisibility(View.GONE);
                    processData(result.result);
                }else {
                    elEmpty.setErrorType(3);
                }
            }
        });
    }

    /**
     * Rows are appended in the order the server returned them, after whatever llContent already
     * holds.
     */
    private void processData(List<GetGradeResult.ResultBean> resultBeen) {

        for (int i = 0; i < resultBeen.size(); i++) {
            GradeView gradeView = new GradeView(this);
            gradeView.initView(resultBeen.get(i));
            gradeView.setOnGradeItemClickListener(this);
            llContent.addView(gradeView);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.go_back:
                finish();
                break;
        }
    }

    /** 设置年级 **/
    public void requestGN100(String grade) {
        SetStudnetParams.Params params = new SetStudnetParams.Params();
        // Sends the logged-in uid as text together with the grade id as text, e.g. id 7 becomes
        // "7".
        params.uid = String.valueOf(UserManager.getInstance().getLoginUid());
        params.grade = grade;
        TwNetApi.setStudnetParams(params, mHandler);

    }

    @Override
    public void onGradeItemClick(View view, int position, GetGradeResult.GradeBean data) {

        Intent intent = new Intent();
        intent.putExtra(GREAD_KEY, data.name);
        intent.putExtra(GREAD_ID, data.id);
        // The result is set before the login check, so the caller gets the grade whether or not it
        // is submitted; in the logged-in branch this method does not finish the activity.
        setResult(RESULT_OK, intent);
        //如果没有登陆，直接返回
        if (UserManager.getInstance().getLoginUid() == 0) {
            finish();
        } else {
            //如果已登陆，将年级信息提交给服务器
            DialogUtil.showWaitDialog(this, com.qualatec.twschool.R.string.submitting, true);
            requestGN100(data.id + "");
        }


    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choice_grade;
    }

}
