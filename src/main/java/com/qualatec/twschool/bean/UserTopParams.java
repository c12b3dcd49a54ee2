/*
 * Wraps a user id and a period id, both set through the only constructor, in a nested Params
 * object stored in the inherited params field.
 */
package com.qualatec.twschool.bean;

public class UserTopParams extends BaseParamsYunke {

    public UserTopParams(Params params) {
        this.params = params;
    }

    static public class Params{
        public int userId;
        public int periodId;

        public Params(int userId, int periodId) {
            this.userId = userId;
            this.periodId = periodId;
        }
    }

}
