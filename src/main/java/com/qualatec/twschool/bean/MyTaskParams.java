/*
 * Builds the task request. Params fills userId from the logged-in user when it is constructed and
 * takes a task id, which the no-argument form leaves at 0.
 */
package com.qualatec.twschool.bean;

import com.qualatec.twschool.UserManager;

public class MyTaskParams extends BaseParamsYunke{

    public MyTaskParams(Params params) {
        this.params = params;
    }

    public MyTaskParams() {
    }

    public static class Params{
        public int userId= UserManager.getInstance().getLoginUid();
        public int taskId;

        public Params(int taskId) {
            this.taskId = taskId;

        }

        public Params() {
        }
    }
}
