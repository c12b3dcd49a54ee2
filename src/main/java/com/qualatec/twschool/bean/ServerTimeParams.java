/*
 * Request wrapper for the server time, sending one fixed placeholder field.
 */
package com.qualatec.twschool.bean;

public class ServerTimeParams extends BaseParamsYunke {
    public static class Params{
        String time = "aaa";

        /**
         * Package-private, so only code in this package can build it.
         */
        Params() {}
    }

    public ServerTimeParams() {

        params =  new Params();
    }
}
