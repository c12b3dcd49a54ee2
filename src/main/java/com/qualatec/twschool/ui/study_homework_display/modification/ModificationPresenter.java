/*
 * Loads the homework review data through the model and turns the HTTP result into calls on the
 * view. Both callbacks first stop the loading state. Failures and unusable responses become error
 * tips, and only a parsed result with code 0 reaches setHomeWorkData.
 */
package com.qualatec.twschool.ui.study_homework_display.modification;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.qualatec.twschool.api.retrofit.callback.TextHttpCallback;
import com.qualatec.twschool.bean.HomeWorkModificationResult;
import com.qualatec.twschool.util.TDevice;

import org.apache.http.Header;

public class ModificationPresenter extends ModificationContract.Presenter {
    private TextHttpCallback mHandler = new TextHttpCallback() {
        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            view.stopLoading();

            if (TDevice.hasInternet()) {
                view.showErrorTip(statusCode,"加载失败");
            } else {
                view.showErrorTip(statusCode,"加载失败");
            }
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            view.stopLoading();

            try {
                Log.d("wyz", "等待修改作业数据:" + responseString);
                Gson gson = new Gson();
                HomeWorkModificationResult homeWorkBean = gson.fromJson(responseString, HomeWorkModificationResult.class);
                // Gson returns null for an empty body, which lands here.
                if (homeWorkBean == null) {
                    view.showErrorTip(statusCode, "解析数据失败");
                } else if (homeWorkBean.code == 0) {
                    view.setHomeWorkData(homeWorkBean);
                } else {
                    // Passing the server code on means a code of 3002 shows the no-data state
                    // instead of the network error.
                    view.showErrorTip(homeWorkBean.code,"解析数据失败");
                }
            } catch (JsonSyntaxException jsonSyn) {
                view.showErrorTip(statusCode,"解析数据失败");
            }
        }
    };

    @Override
    public void getHomeWorkData(int user, int pk_homework_student) {
        // Every request shares the one callback above.
        model.getHomeWorkData(user,pk_homework_student,mHandler);
    }
}
