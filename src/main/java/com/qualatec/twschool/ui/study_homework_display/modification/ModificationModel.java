/*
 * Fetches the homework review data by passing the user id and homework-student id to TwNetApi,
 * which reports back through the given callback.
 */
package com.qualatec.twschool.ui.study_homework_display.modification;

import com.qualatec.twschool.api.remote.TwNetApi;
import com.qualatec.twschool.api.retrofit.callback.TextHttpCallback;

public class ModificationModel implements ModificationContract.Model {

    @Override
    public void getHomeWorkData(int user, int pk_homework_student, TextHttpCallback mHandler) {
        TwNetApi.getHomeWorkModification(user, pk_homework_student, mHandler);
    }

}
