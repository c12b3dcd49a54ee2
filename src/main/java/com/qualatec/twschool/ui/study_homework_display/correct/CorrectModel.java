/*
 * Carries out the network side of homework correction. Loading the correction data and submitting
 * the homework go straight to TwNetApi. An image is first compressed with Luban, and only the
 * compressed file is uploaded. Every outcome reaches the caller through the TextHttpCallback it
 * passed in.
 */
package com.qualatec.twschool.ui.study_homework_display.correct;

import com.qualatec.twschool.AppContext;
import com.qualatec.twschool.api.remote.TwNetApi;
import com.qualatec.twschool.api.retrofit.RequestUtils;
import com.qualatec.twschool.api.retrofit.callback.TextHttpCallback;
import com.qualatec.twschool.bean.student_homework.HomeworkPutBean;
import com.qualatec.twschool.util.DateTimeUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class CorrectModel implements CorrectContract.Model {
    @Override
    public void getHomeWorkData(int homeworkId, int questionId, int pkHomeworkStudent, int correctCount, TextHttpCallback httpCallback) {
        TwNetApi.getHomeWorkCorrect(homeworkId, questionId, pkHomeworkStudent, correctCount, httpCallback);
    }

    @Override
    public void upFile(File file, TextHttpCallback httpCallback) {
        compressWithLs(file, httpCallback);
    }

    @Override
    public void binHomeWork(int fkHomework, int fkHomeworkStudent, int type, List<HomeworkPutBean> beans, TextHttpCallback httpCallback) {
        // The request always carries type 2, whatever type is passed in. beans must be an
        // ArrayList, or the cast throws ClassCastException.
        TwNetApi.getStudentHomeworkGoHomework("interface/twStudentHomework/SubmitMyHomework", fkHomework, fkHomeworkStudent, 2, (ArrayList<HomeworkPutBean>) beans, httpCallback);
    }

    private void compressWithLs(File file, final TextHttpCallback httpCallback) {
        // Compresses at THIRD_GEAR and names the output after the current network time.
        Luban.get(AppContext.getInstance()).load(file).putGear(Luban.THIRD_GEAR).setFilename(DateTimeUtil.getNetworkTime() + "").setCompressListener(new OnCompressListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(File file) {
                // The upload starts only after compression succeeds, and it sends the compressed
                // file rather than the original.
                reuqestImgData(file, httpCallback);
            }

            @Override
            public void onError(Throwable e) {
                // Compression failed: reported as a failed upload, so the wait dialog closes.
                httpCallback.onFailure(0, null, null, e);
            }
        }).launch();
    }

    private void reuqestImgData(File file, TextHttpCallback httpCallback) {
        RequestUtils.upLoadFile("file/main/taskUpload", file, httpCallback);
    }
}
