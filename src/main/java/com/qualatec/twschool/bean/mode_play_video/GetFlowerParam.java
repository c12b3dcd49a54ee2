/*
 * Parameter holder for a flower request, whose nested Params carries plan, user and optional
 * course ids.
 */
package com.qualatec.twschool.bean.mode_play_video;

import com.qualatec.twschool.bean.BaseParamsYunke;

public class GetFlowerParam extends BaseParamsYunke
{


    public static class Params
    {
        public Params(String objectType,String planId,String courseId){
            // The first argument, named objectType, is stored in uId.
            this.uId = objectType;
            this.planId = planId;
            this.courseId = courseId;
        }

        /**
         * Leaves courseId null.
         */
        public Params(String objectType,String planId){
            this.uId = objectType;
            this.planId = planId;
        }

        public String planId;
        public String uId;
        public String courseId;
    }



}
