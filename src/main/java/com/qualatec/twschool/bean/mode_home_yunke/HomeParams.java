/*
 * Builds home-page request parameters: Params turns a null or empty condition into "" and
 * snapshots the login state into uid. The caller passes the result to the base constructor.
 */
package com.qualatec.twschool.bean.mode_home_yunke;

import android.text.TextUtils;

import com.qualatec.twschool.UserManager;
import com.qualatec.twschool.bean.BaseParamsYunke;

public class HomeParams<T> extends BaseParamsYunke {

    public HomeParams(Object params) {
        super(params);
    }

    public static class Params {

        public String condition;
        public String uid;

        public Params(String condition) {
            this.condition = TextUtils.isEmpty(condition)?"":condition;
            // uid is read once, at construction; a logged-in uid 42 becomes "42", and a logged-out
            // user gets "". Logging in later does not update an existing Params.
            this.uid= UserManager.getInstance().isLogin()?UserManager.getInstance().getLoginUid()+"":"";
        }

    }
}
