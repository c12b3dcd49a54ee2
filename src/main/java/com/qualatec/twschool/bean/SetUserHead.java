/*
 * Upload-avatar response holding its own code, message and a result with the image url.
 */
package com.qualatec.twschool.bean;

public class SetUserHead extends Base {

    public int code;
    public Result result;
    public String message;

    /**
     * Inside this class, the name Result means this nested type, not the package's base Result
     * class.
     */
    public static class Result {
        public String url;
    }
}
