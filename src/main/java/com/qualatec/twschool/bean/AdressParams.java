/*
 * Request wrapper whose only parameter is the logged-in user's id, read when Params is
 * constructed.
 */
package com.qualatec.twschool.bean;

import com.qualatec.twschool.UserManager;

public class AdressParams extends BaseParamsYunke {

    public AdressParams(Params params)
    {
        this.params = params;
    }
    public static class Params{
        private int uid = UserManager.getInstance().getLoginUid();
    }
}
