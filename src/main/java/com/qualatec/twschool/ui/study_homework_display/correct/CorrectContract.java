/*
 * Declares the three roles of the homework-correction screen: the view shows the loaded correction
 * data and reacts to image-upload and submission results, the model issues the network requests
 * and reports through a TextHttpCallback, and the presenter connects the two. The expected order
 * is to load the correction data first, then upload corrected images, then submit, because the
 * submission is built from the loaded data.
 */
package com.qualatec.twschool.ui.study_homework_display.correct;

import com.qualatec.twschool.api.retrofit.callback.TextHttpCallback;
import com.qualatec.twschool.base.BaseModel;
import com.qualatec.twschool.base.BasePresenter;
import com.qualatec.twschool.base.BaseView;
import com.qualatec.twschool.bean.HomeWorkCorrectResult;
import com.qualatec.twschool.bean.student_homework.HomeworkImgResultBean;
import com.qualatec.twschool.bean.student_homework.HomeworkPutBean;

import java.io.File;
import java.util.List;

public interface CorrectContract {
    interface View extends BaseView {
        void showCorrectData(HomeWorkCorrectResult result);

        /**
         * Supplies the homework id that the presenter puts first in the submission request.
         */
        int getHomeWorkId();
        //提交图片作业成功
        void upHomeWorkSuccess(HomeworkImgResultBean bean);
        //上报成功作业成功
        void bindHomeWorkSuccess();
    }

    interface Model extends BaseModel {
        void getHomeWorkData(int homeworkId, int questionId, int homeWorkStudentId, int correctCount, TextHttpCallback callback);
        //上传图片
        void upFile(File file, TextHttpCallback httpCallback);
        //通知服务器完成作业
        void binHomeWork(int pkHomeworkStudent, int fkHomeworkStudent, int type, List<HomeworkPutBean> bean, TextHttpCallback callback);
    }

    abstract class Presenter extends BasePresenter<View, Model> {

        public abstract void getHomeWorkData(int homeworkId, int questionId, int pkHomeworkStudent, int correctCount);
        //提交校正图片
        public abstract void upHomeWorkFile(File file);
        //向服务器汇报已经提交完作业
        public abstract void bindHomeWork();
    }
}
