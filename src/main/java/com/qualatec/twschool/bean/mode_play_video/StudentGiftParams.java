/*
 * Request parameters for student gifts. Params holds plan and user ids in private fields and is
 * stored in the inherited params field.
 */
package com.qualatec.twschool.bean.mode_play_video;

import com.qualatec.twschool.bean.BaseParamsYunke;

public class StudentGiftParams extends BaseParamsYunke
{


    public static class Params
    {
     /**
      * The TfUid argument is stored in uId.
      */
     public Params(String PlanId ,String TfUid){

         this.planId = PlanId;
         this.uId =TfUid;
     }


        private String uId ;
        private String planId ;

    }

    public StudentGiftParams(Params p)
    {
        params = p;
    }
}
