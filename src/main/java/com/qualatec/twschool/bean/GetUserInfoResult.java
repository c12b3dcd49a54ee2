/*
 * Response holding one user's profile in a nested ResultBean: the id, real and display names,
 * mobile number, and three sizes of thumbnail image.
 */
package com.qualatec.twschool.bean;

public class GetUserInfoResult extends Result {


    public ResultBean result;

    public static class ResultBean {

        public String userId;
        public String realName;
        public String mobile;
        public String thumbSmall;
        public String thumbBig;
        public String thumbMed;
        public String name;
    }


}
