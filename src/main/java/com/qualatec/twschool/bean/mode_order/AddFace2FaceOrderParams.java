/*
 * Request body for creating a face-to-face order: Params holds the course id, seat selection and
 * user id, and the constructor stores it in the inherited params field.
 */
package com.qualatec.twschool.bean.mode_order;

import com.qualatec.twschool.bean.BaseParamsYunke;

public class AddFace2FaceOrderParams<T> extends BaseParamsYunke {

    public AddFace2FaceOrderParams(Params params) {
        this.params = params;
    }

    public static class Params {

        public int courseId;
        public String seatSelect;
        public int userId;


        public Params(int courseId, String seatSelect, int userId) {
            this.courseId = courseId;
            this.seatSelect = seatSelect;
            this.userId = userId;


        }
    }
}
