/*
 * Drives the correction screen: it loads the correction data through the model, keeps the parsed
 * result, and later builds the homework submission from the questions in that result. Each request
 * has its own callback, which first closes the loading indicator or progress dialog, then parses
 * the JSON reply and reports success or an error to the view. The load and the submission treat
 * code 0 as success, while the image upload expects code 200.
 */
package com.qualatec.twschool.ui.study_homework_display.correct;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.qualatec.twschool.AppContext;
import com.qualatec.twschool.R;
import com.qualatec.twschool.api.retrofit.callback.TextHttpCallback;
import com.qualatec.twschool.bean.HomeWorkCorrectResult;
import com.qualatec.twschool.bean.Result;
import com.qualatec.twschool.bean.student_homework.HomeworkImgResultBean;
import com.qualatec.twschool.bean.student_homework.HomeworkPutBean;
import com.qualatec.twschool.util.TDevice;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class CorrectPresenter extends CorrectContract.Presenter {
    /**
     * Set by a successful load and read by bindHomeWork, so a submission needs a completed load
     * first.
     */
    private HomeWorkCorrectResult result;

    private TextHttpCallback mHandler = new TextHttpCallback() {
        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            view.stopLoading();
            if (TDevice.hasInternet()) {
                view.showErrorTip(statusCode, "加载失败");
            } else {
                view.showErrorTip(statusCode, "加载失败");
            }
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            view.stopLoading();
            try {
                Log.d("CorrectPresenter", "带批改数据:" + responseString);
                // Gson returns null for an empty body, which the first branch reports as a parse
                // failure.
                result = new Gson().fromJson(responseString, HomeWorkCorrectResult.class);
                if (result == null) {
                    view.showErrorTip(statusCode, "解析数据失败");
                } else if (result.code == 0) {
                    view.showCorrectData(result);
                } else {
                    // A non-zero server code is passed to the view in place of the HTTP status.
                    view.showErrorTip(result.code, "解析数据失败");
                }
            } catch (JsonSyntaxException e) {
                view.showErrorTip(statusCode, "解析数据失败");
            }
        }
    };

    @Override
    public void getHomeWorkData(int homeworkId, int questionId, int pkHomeworkStudent, int correctCount) {
        view.showLoading("正在加载");
        model.getHomeWorkData(homeworkId, questionId, pkHomeworkStudent, correctCount, mHandler);
    }


    private TextHttpCallback putHomeworkCallback = new TextHttpCallback() {
        @Override
        public void onSuccess(int statusCode, String responseString) {
            view.hideDialog();
            try {
                HomeworkImgResultBean resultBean = new Gson().fromJson(responseString, HomeworkImgResultBean.class);
                // An empty reply gives a null bean, and the resulting exception is caught below
                // with the same failure toast.
                if (resultBean.code == 200) {
                    view.showSuccessToast("上传图片成功!");
                    view.upHomeWorkSuccess(resultBean);
                } else {
                    view.hideDialog();
                    view.showErrorToast("图片上传失败");
                }
            } catch (Exception e) {
                e.printStackTrace();
                view.hideDialog();
                view.showErrorToast("图片上传失败");
            }
        }

        @Override
        public void onFailure(int statusCode, String responseString, Throwable throwable) {
            super.onFailure(statusCode, responseString, throwable);
            view.hideDialog();
            view.showErrorToast("图片上传失败");
        }
    };

    @Override
    public void upHomeWorkFile(File file) {
        // The dialog opens before the connectivity check, so the offline branch has to close it
        // itself.
        view.showDialog(AppContext.getInstance().getString(R.string.progress_put));
        if (TDevice.hasInternet()) {
            model.upFile(file, putHomeworkCallback);
        } else {
            view.hideDialog();
            view.showErrorToast("网络偷懒了，亲");
        }
    }

    private TextHttpCallback bindHomeWorkCallBack = new TextHttpCallback() {
        @Override
        public void onSuccess(int statusCode, String responseString) {
            view.hideDialog();
            try {
                Result result = new Gson().fromJson(responseString, Result.class);
                // As with the upload, a null parse result ends in the catch block; only code 0
                // counts as accepted.
                if (result.code == 0) {
                    view.showSuccessToast("上传答案完成!");
                    view.bindHomeWorkSuccess();
                } else {
                    view.hideDialog();
                    view.showErrorToast("上传作业失败");
                }
            } catch (Exception e) {
                e.printStackTrace();
                view.hideDialog();
                view.showErrorToast("上传作业失败");
            }
        }

        @Override
        public void onFailure(int statusCode, String responseString, Throwable throwable) {
            super.onFailure(statusCode, responseString, throwable);
            view.hideDialog();
            view.showErrorToast("上传作业失败");
        }
    };

    @Override
    public void bindHomeWork() {
        view.showDialog("正在提交...");
        // This fails when no load has succeeded, because result is still null.
        HomeWorkCorrectResult.ResultBean resultBean = result.getResult();
        int homeWorkId = view.getHomeWorkId();
        int fkHomeworkStudent = resultBean.getFkHomeworkStudent();
        List<HomeworkPutBean> beans = new ArrayList<>();
        // Only questions that carry a homeworkPutBean are submitted; the list is empty when none
        // do.
        for (int i = 0; i < resultBean.getQuestionArr().size(); i++) {
            HomeWorkCorrectResult.ResultBean.QuestionArrBean questionArrBean = (HomeWorkCorrectResult.ResultBean.QuestionArrBean) resultBean.getQuestionArr().get(i);
            if (questionArrBean.homeworkPutBean != null) {
                beans.add(questionArrBean.homeworkPutBean);
            }
        }
        // The view's homework id goes first and the student homework id from the loaded result
        // second. The list is built as an ArrayList because the model casts to one.
        model.binHomeWork(homeWorkId, fkHomeworkStudent, 2, beans, bindHomeWorkCallBack);
    }
}
