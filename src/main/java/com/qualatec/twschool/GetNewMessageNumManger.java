package com.qualatec.twschool;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.qualatec.twschool.api.remote.TwNetApi;
import com.qualatec.twschool.api.retrofit.callback.TextHttpCallback;
import com.qualatec.twschool.observable.HaveNewMssageObservable;
import com.qualatec.twschool.util.TLog;

import org.apache.http.Header;

/**
 * 获取新消息数：登录后调用 getConnMessage()，向 interface/message/MessageListHistory 请求当前用户的未读消息数，
 * 保存到配置 "new_message_num"，并通过 HaveNewMssageObservable 通知（参数为未读数 Integer）。
 * <p>
 * 应答 result 可以是数字、带 num/count/total 字段的对象，或消息数组（数组时数 status 不为 1 即未读的条数）。
 */
public class GetNewMessageNumManger {

    private static final String TAG = GetNewMessageNumManger.class.getSimpleName();

    /** 保存未读消息数的配置键 */
    public static final String KEY_NEW_MESSAGE_NUM = "new_message_num";

    private volatile static GetNewMessageNumManger instance;
    private boolean isRunning = false;

    public static GetNewMessageNumManger getInstance(Context context) {
        if (instance == null) {
            synchronized (GetNewMessageNumManger.class) {
                if (instance == null) {
                    instance = new GetNewMessageNumManger();
                }
            }
        }
        return instance;
    }

    private GetNewMessageNumManger() {
    }

    /**
     * 请求未读消息数；未登录或上一次请求未结束时不请求
     */
    public void getConnMessage() {
        if (!UserManager.getInstance().isLogin() || isRunning) {
            return;
        }
        isRunning = true;
        TwNetApi.getNewMsgNum(mHandler);
    }

    private final TextHttpCallback mHandler = new TextHttpCallback() {

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            isRunning = false;
            TLog.log(TAG, "新消息数 : " + responseString);
            try {
                JsonObject object = new JsonParser().parse(responseString).getAsJsonObject();
                int code = object.has("code") ? object.get("code").getAsInt() : 0;
                if (code != 0) {
                    return;
                }
                int num = countOf(object.get("result"));
                AppContext.set(KEY_NEW_MESSAGE_NUM, num);
                ReceiveMessageManger.haveNewNessage = num > 0;
                HaveNewMssageObservable.getInstance().notifyObservers(num);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            isRunning = false;
            TLog.log(TAG, "获取新消息数失败");
        }
    };

    private static int countOf(JsonElement result) {
        if (result == null || result.isJsonNull()) {
            return 0;
        }
        if (result.isJsonPrimitive()) {
            try {
                return result.getAsInt();
            } catch (RuntimeException e) {
                return 0;
            }
        }
        if (result.isJsonArray()) {
            JsonArray array = result.getAsJsonArray();
            int unread = 0;
            for (JsonElement item : array) {
                if (item.isJsonObject() && item.getAsJsonObject().has("status")) {
                    JsonElement status = item.getAsJsonObject().get("status");
                    if (!"1".equals(status.getAsString())) {
                        unread++;
                    }
                } else {
                    unread++;
                }
            }
            return unread;
        }
        JsonObject object = result.getAsJsonObject();
        for (String key : new String[]{"num", "count", "total", "newNum"}) {
            if (object.has(key) && object.get(key).isJsonPrimitive()) {
                try {
                    return object.get(key).getAsInt();
                } catch (RuntimeException e) {
                    return 0;
                }
            }
        }
        if (object.has("list") && object.get("list").isJsonArray()) {
            return countOf(object.get("list"));
        }
        return 0;
    }
}
