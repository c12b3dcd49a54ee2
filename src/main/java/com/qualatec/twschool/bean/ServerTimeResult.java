/*
 * Response carrying the server time as a long.
 */
package com.qualatec.twschool.bean;

public class ServerTimeResult extends Result {

    public static class ResultBean {
        public long microtime;
    }

    public ResultBean result;
}
