/*
 * Splash response whose result holds a link and an image url.
 */
package com.qualatec.twschool.bean;

import com.google.gson.annotations.SerializedName;

public class UpdateSplashResult extends Result {

    public static class ResultEntity {
        /**
         * Both keys are pinned by annotation, so they match the Java names only by choice.
         */
        @SerializedName("link")
        public String link;

        @SerializedName("imgUrl")
        public String imgUrl;
    }

    @SerializedName("result")
    public ResultEntity result;

}
