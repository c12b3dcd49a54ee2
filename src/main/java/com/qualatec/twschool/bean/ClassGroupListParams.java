/*
 * Request wrapper for a class's group list, sending the class id, a length of 20 and the inherited
 * userId and uid.
 */
package com.qualatec.twschool.bean;

public class ClassGroupListParams extends BaseParamsYunke {

    public static class Params extends BaseParamsYunke.TParams {
        int length = 20;
        String classId;

        public Params(String classId) {
            this.classId = classId;
        }
    }

    public ClassGroupListParams(Params params) {
        this.params=params;
    }
}
