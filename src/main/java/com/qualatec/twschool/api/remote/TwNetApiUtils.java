/*
 * Constants for building API addresses and for reading result and status codes.
 */
package com.qualatec.twschool.api.remote;

public class TwNetApiUtils {

    public static final String HTTP = "http://";
    public static final String HTTPS = "https://";
    public static final String WS = "ws://";

    /**
     * %s 为拼接的接口路径
     */
    public static final String API_URL = HTTPS + "www.school-api.example" + "/%s";

    public static final String OID = "-1";

    /**
     * 操作成功
     */
    public static final int RESPONSE_CODE_OK = 0;

    public static final int RESPONSE_CODE_NO_DATA = 3002;

    /**
     * 异常返回码
     */
    public static final int STATUS_CODE_EXCEPTION = -1;

    /**
     * Status codes are separate from response codes, and this 0 equals RESPONSE_CODE_OK, so
     * compare a code only with constants of its own kind.
     */
    public static final int STATUS_CODE_CONNECT_TIME_EXCEPTION = 0;
}
