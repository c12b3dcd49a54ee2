/*
 * Avatar upload parameters: a uid and an image string.
 */
package com.qualatec.twschool.bean;

/**
 * 个人中心 更新头像的参数
 */
public class UploadPicParams extends BaseParamsYunke {
    /**
     * 参数
     */
    public static class Params {

        public String uid;
        public String image;

        /**
         * There is no outer constructor taking Params, so the caller assigns the params field.
         */
        public Params(String uid, String image) {
            this.uid = uid;
            this.image = image;
        }
    }

}
