// Stand-in for the UMeng SDK (not served): the error a sign-in or share reports.
package com.umeng.socialize.exception;

public class SocializeException extends RuntimeException {

    private final int mErrorCode;

    public SocializeException(int errorCode, String message) {
        super(message);
        mErrorCode = errorCode;
    }

    public int getErrorCode() {
        return mErrorCode;
    }
}
