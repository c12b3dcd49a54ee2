/*
 * Request wrapper for the start splash, whose single parameter has a fixed default.
 */
package com.qualatec.twschool.bean;

public class StartSplashParams extends BaseParamsYunke {

    public static class Params {
        /**
         * A fixed default, sent as is unless the caller overwrites it.
         */
        public int oid = 84288;


    }

    public StartSplashParams(Params params) {
        this.params = params;
    }
}
