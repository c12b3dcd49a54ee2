/*
 * Request wrapper whose only parameter is the logged-in user's uid as a string.
 */
package com.qualatec.twschool.bean;

import com.qualatec.twschool.UserManager;

public class SignInParams extends BaseParamsYunke {
   public static class Params{
       public String uid;

       public Params(){

           // The uid is read once, here, so it reflects the user logged in at construction time.
           uid = String.valueOf(UserManager.getInstance().getLoginUid());
       }
   }

    public SignInParams(Params params) {
        this.params = params;
    }
}
