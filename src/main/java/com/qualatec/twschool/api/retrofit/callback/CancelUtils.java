/*
 * Holds one process-wide ICancel callback in a static field that callers set and read.
 */
package com.qualatec.twschool.api.retrofit.callback;

public class CancelUtils {


    private static ICancel iCancel;

    public static void setCallBack(ICancel callBack){
        CancelUtils.iCancel = callBack;
    }


    public static ICancel getCanel(){
        return iCancel;
    }
}
