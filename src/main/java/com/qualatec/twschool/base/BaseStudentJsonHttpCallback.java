/*
 * Handles the server's reply to a profile-save request made from an editing screen. Both outcomes
 * first hide the wait dialog. A reply that Gson parses into a Result reporting OK shows a success
 * toast and then acts on the calling activity according to its class; any other outcome shows the
 * save-failed toast.
 */
package com.qualatec.twschool.base;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.qualatec.twschool.api.retrofit.callback.TextHttpCallback;
import com.qualatec.twschool.bean.Result;
import com.qualatec.twschool.ui.ChoiceGradeActivity;
import com.qualatec.twschool.ui.ChoiceSchoolActivity;
import com.qualatec.twschool.ui.mode_personal.EditNicknameActivity;
import com.qualatec.twschool.ui.mode_personal.EditRealNameActivity;
import com.qualatec.twschool.util.DialogUtil;
import com.qualatec.twschool.util.TDevice;
import com.qualatec.twschool.util.ToastUtil;

import org.apache.http.Header;

public class BaseStudentJsonHttpCallback extends TextHttpCallback {

    private Activity activity;

    public BaseStudentJsonHttpCallback(Activity activity) {
        this.activity = activity;
    }

    /**
     * 发送昵称修改广播
     */
    public void bordCastEditNickName() {
        // Tells receivers registered for this action that the nickname has changed.
        Intent editNickIntent = new Intent();
        editNickIntent.setAction("intent_action_edit_nick_key");
        activity.sendBroadcast(editNickIntent);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        DialogUtil.hideWaitDialog();
        // No network adds a network-error toast. The save-failed toast is shown in every
        // failure case.
        if (!TDevice.hasInternet()) {
            ToastUtil.showNetworkError();
        }
        ToastUtil.showErrorInfoTip("保存失败");
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        DialogUtil.hideWaitDialog();
        try {
            // A null body, a Result that is null or not OK, and malformed JSON (caught below) all
            // end in the same save-failed toast.
            if (responseString != null) {
                Gson gson = new Gson();
                Result result = gson.fromJson(responseString, Result.class);
                if (result != null && result.OK()) {
                    ToastUtil.showSuccessInfoTip("保存成功");
                    // Each class check below runs on its own. For the nickname screen the
                    // broadcast goes out before the nickname is stored locally.
                    if (activity instanceof EditNicknameActivity) {
                        bordCastEditNickName();
                        //保存本地
                        ((EditNicknameActivity) activity).saveNickname();
                    }

                    if (activity instanceof EditRealNameActivity) {
                        //保存本地
                        ((EditRealNameActivity) activity).saveRealName();
                    }
                    if (activity instanceof ChoiceSchoolActivity) {
                        //保存学校
                        ((ChoiceSchoolActivity) activity).saveSchool();
                    }
                    // Choosing a grade has no local save step here; the screen simply closes once
                    // the server accepts the change.
                    if (activity instanceof ChoiceGradeActivity) {
                        ((ChoiceGradeActivity) activity).finish();
                    }
                } else {
                    ToastUtil.showErrorInfoTip("保存失败");
                }
            } else {
                ToastUtil.showErrorInfoTip("保存失败");
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            ToastUtil.showErrorInfoTip("保存失败");
        }
    }
}
