/*
 * Version check response: version code and name, a force flag, a description and download strings
 * for debug and release.
 */
package com.qualatec.twschool.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 更新版本返回UpdateBean
 *
 */
public class UpdateVersionResult extends Result {
    public static class ResultEntity {
        @SerializedName("versionCode")
        public int versionCode;

        /**
         * Kept as an int rather than a boolean; nothing here maps its values.
         */
        @SerializedName("force")
        public int force;

        @SerializedName("versionName")
        public String versionName;

        @SerializedName("description")
        public String description;

        /**
         * Holds one string per build type, named debug and release.
         */
        public static class DownloadEntity {
            @SerializedName("debug")
            public String debug;

            @SerializedName("release")
            public String release;
        }

        /**
         * Null if the response has no download object.
         */
        @SerializedName("download")
        public DownloadEntity download;
    }

    @SerializedName("result")
    public ResultEntity result;

}
