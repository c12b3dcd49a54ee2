/*
 * Third-party login wrapper whose params carry an auth code, profile fields and a free-form info
 * object.
 */
package com.qualatec.twschool.bean;

public class ThirdPartyLoginParams extends BaseParamsYunke {
    /**
     * There is no constructor taking Params, so the caller fills the params field.
     */
    public static class Params extends Base{
        public String authCode;
        public String nickName;
        public String openId;
        public String thumbUrl;
        public String type;
        /**
         * Typed as Object, so any value can go here, including an InfoEntity.
         */
        public Object info;

    }

    /**
     * Profile fields in snake_case, next to a separate openid and uid.
     */
    public static class InfoEntity extends Base{
        public String gender;
        public String verified;
        public String access_token;
        public String screen_name;
        public String uid;
        public String profile_image_url;
        public String openid;
    }
}
