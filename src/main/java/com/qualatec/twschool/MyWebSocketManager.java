package com.qualatec.twschool;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.qualatec.twschool.api.retrofit.RestCreator;
import com.qualatec.twschool.bean.mode_play_video.WebSocketEnty;
import com.qualatec.twschool.bean.mode_play_video.WebSocketParamsEnty;
import com.qualatec.twschool.observable.OnStudentRaiseHandObservable;
import com.qualatec.twschool.util.StringUtil;
import com.qualatec.twschool.util.TLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * 课堂长连接（WebSocket）管理。
 * <p>
 * 地址取自播放信息的 ws 字段（{@link #setWebSocketUrl}），拿到地址前 openWebSocket 只记下要连的课。服务端每一帧是
 * {"code":0,"first":0|1,"result":[ResultEntity...]}（也接受单个 ResultEntity 或数组），first 为 1 表示连上后补发的历史消息。
 * 每条消息在主线程交给 {@link OnWebSocketStatusChanged#onExecuteSignal}；聊天消息（mt = text）另外通过
 * onAddSignal 和广播 ACTION_PLAY_VIDEO_GROUP_CHAT_ADD_RECORD 交给聊天列表；举手/发言信令（1002、1004）同时通知
 * OnStudentRaiseHandObservable。连接意外断开时每隔 {@link #RECONNECT_DELAY_MS} 重连，直到 closeWebSocket。
 */
public class MyWebSocketManager {

    private static final String TAG = MyWebSocketManager.class.getSimpleName();

    /** 群聊新消息广播（PlayVideoGroupChatBaseFragment 接收） */
    public static final String ACTION_GROUP_CHAT_ADD_RECORD = "ACTION_PLAY_VIDEO_GROUP_CHAT_ADD_RECORD";
    public static final String EXTRA_GROUP_CHAT_ADD_RECORD_INFO = "ACTION_PLAY_VIDEO_GROUP_CHAT_ADD_RECORD_INFO";

    private static final long RECONNECT_DELAY_MS = 5000;
    private static final int NORMAL_CLOSURE = 1000;

    private static volatile MyWebSocketManager instance;

    /** 1：正在处理连接后补发的历史消息（此时不弹点赞提示）；0：实时消息 */
    public volatile int isFristGetConnData = 0;
    /** 是否在播放页中运行（播放页里才把聊天消息广播给聊天列表） */
    public volatile boolean isRunInPlayVideoActivity = false;

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final OkHttpClient mClient;

    private volatile WebSocket mWebSocket;
    private boolean mIsOpen = false;
    /** 调用者希望保持连接（openWebSocket 之后、closeWebSocket 之前） */
    private boolean mWantOpen = false;
    private String mPlanId;
    /** 播放信息给出的长连接地址 */
    private String mUrl;
    private OnWebSocketStatusChanged mListener;

    private final Runnable mReconnectRunnable = new Runnable() {
        @Override
        public void run() {
            synchronized (MyWebSocketManager.this) {
                if (mWantOpen && mWebSocket == null && !TextUtils.isEmpty(mUrl)) {
                    connect();
                }
            }
        }
    };

    public static MyWebSocketManager getInstance(Context context) {
        if (instance == null) {
            synchronized (MyWebSocketManager.class) {
                if (instance == null) {
                    instance = new MyWebSocketManager(context);
                }
            }
        }
        return instance;
    }

    private MyWebSocketManager(Context context) {
        Context app = context.getApplicationContext();
        mContext = app != null ? app : context;
        mClient = RestCreator.getOkHttpClient().newBuilder()
                .readTimeout(0, TimeUnit.MILLISECONDS)
                .pingInterval(30, TimeUnit.SECONDS)
                .build();
    }

    public void setOnWebSocketStatusChanged(OnWebSocketStatusChanged listener) {
        this.mListener = listener;
    }

    /**
     * 连接某一节课的长连接；已连着其它课时先断开。
     */
    public synchronized void openWebSocket(String planId) {
        if (mWebSocket != null && TextUtils.equals(planId, mPlanId)) {
            mWantOpen = true;
            return;
        }
        if (mWebSocket != null) {
            mWebSocket.close(NORMAL_CLOSURE, "switch plan");
            mWebSocket = null;
            mIsOpen = false;
        }
        if (!TextUtils.equals(planId, mPlanId)) {
            mUrl = null;
        }
        mPlanId = planId;
        mWantOpen = true;
        mHandler.removeCallbacks(mReconnectRunnable);
        if (!TextUtils.isEmpty(mUrl)) {
            connect();
        }
    }

    /**
     * 播放信息到达后给出长连接地址；地址变了（或还没连上）时按新地址连接。
     */
    public synchronized void setWebSocketUrl(String url) {
        if (TextUtils.isEmpty(url) || (TextUtils.equals(url, mUrl) && mWebSocket != null)) {
            return;
        }
        mUrl = url;
        if (!mWantOpen) {
            return;
        }
        if (mWebSocket != null) {
            mWebSocket.close(NORMAL_CLOSURE, "new url");
            mWebSocket = null;
            mIsOpen = false;
        }
        mHandler.removeCallbacks(mReconnectRunnable);
        connect();
    }

    /**
     * 主动断开，不再重连
     */
    public synchronized void closeWebSocket() {
        mWantOpen = false;
        mHandler.removeCallbacks(mReconnectRunnable);
        if (mWebSocket != null) {
            mWebSocket.close(NORMAL_CLOSURE, "bye");
            mWebSocket = null;
        }
        mIsOpen = false;
        mUrl = null;
        isFristGetConnData = 0;
    }

    /**
     * 发送一条消息
     *
     * @param mt  消息类型：text / signal / good
     * @param c   内容（可以是 JSON 文本）
     * @param ct  内容类型或信令号
     * @param ut  接收者 uid，0 表示所有人（老师）
     * @param uft 接收者 token 的前 5 位，没有时为 ""
     */
    public synchronized void sendMessage(String mt, String c, int ct, int ut, String uft) {
        if (mWebSocket == null || !mIsOpen) {
            TLog.log(TAG, "not connected, message dropped: " + mt + " " + ct);
            return;
        }
        WebSocketParamsEnty params = new WebSocketParamsEnty();
        params.MessageType = mt;
        params.Content = c;
        params.ContentType = ct;
        params.PlanId = StringUtil.toInt(mPlanId, 0);
        params.UserIdFrom = UserManager.getInstance().getLoginUid();
        params.UserFlagFrom = token();
        JsonObject frame = new JsonParser().parse(params.toJson()).getAsJsonObject();
        frame.addProperty("UserIdTo", ut);
        frame.addProperty("UserFlagTo", uft == null ? "" : uft);
        String text = frame.toString();
        TLog.log(TAG, "send : " + text);
        mWebSocket.send(text);
    }

    private String token() {
        String token = null;
        if (UserManager.getInstance().isLogin() && UserManager.getInstance().getLoginUser() != null) {
            token = UserManager.getInstance().getLoginUser().token;
        }
        return token == null ? "" : token;
    }

    private void connect() {
        String url = mUrl;
        TLog.log(TAG, "connect : " + url);
        Request request;
        try {
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            TLog.error(TAG, "bad websocket url: " + url);
            return;
        }
        mWebSocket = mClient.newWebSocket(request, new SocketListener());
    }

    private synchronized void onSocketGone(WebSocket webSocket) {
        if (webSocket != mWebSocket) {
            return;
        }
        mWebSocket = null;
        mIsOpen = false;
        isFristGetConnData = 0;
        if (mWantOpen) {
            mHandler.removeCallbacks(mReconnectRunnable);
            mHandler.postDelayed(mReconnectRunnable, RECONNECT_DELAY_MS);
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onClose();
                }
            }
        });
    }

    /**
     * 解析一帧，得到其中的消息和是否为历史消息
     */
    private List<WebSocketEnty.ResultEntity> parseFrame(String text, boolean[] first) {
        List<WebSocketEnty.ResultEntity> list = new ArrayList<WebSocketEnty.ResultEntity>();
        JsonElement element = new JsonParser().parse(text);
        JsonArray array = null;
        if (element.isJsonArray()) {
            array = element.getAsJsonArray();
        } else if (element.isJsonObject()) {
            JsonObject object = element.getAsJsonObject();
            if (object.has("first") && object.get("first").isJsonPrimitive()) {
                first[0] = object.get("first").getAsInt() == 1;
            }
            if (object.has("result") && object.get("result").isJsonArray()) {
                array = object.getAsJsonArray("result");
            } else if (object.has("result") && object.get("result").isJsonObject()) {
                array = new JsonArray();
                array.add(object.get("result"));
            } else if (object.has("mt")) {
                array = new JsonArray();
                array.add(object);
            }
        }
        if (array != null) {
            for (JsonElement item : array) {
                if (!item.isJsonObject()) {
                    continue;
                }
                WebSocketEnty.ResultEntity entity =
                        AppContext.getGson().fromJson(item, WebSocketEnty.ResultEntity.class);
                if (entity != null && entity.getMt() != null) {
                    list.add(entity);
                }
            }
        }
        return list;
    }

    private void dispatch(final List<WebSocketEnty.ResultEntity> entities, final boolean first) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                isFristGetConnData = first ? 1 : 0;
                for (WebSocketEnty.ResultEntity entity : entities) {
                    if (mListener != null) {
                        mListener.onExecuteSignal(entity);
                    }
                    if ("text".equals(entity.getMt())) {
                        if (mListener != null) {
                            mListener.onAddSignal(entity);
                        }
                        if (isRunInPlayVideoActivity) {
                            Intent intent = new Intent(ACTION_GROUP_CHAT_ADD_RECORD);
                            intent.putExtra(EXTRA_GROUP_CHAT_ADD_RECORD_INFO, entity);
                            mContext.sendBroadcast(intent);
                        }
                    } else if ("signal".equals(entity.getMt())
                            && (entity.getCt() == 1002 || entity.getCt() == 1004)) {
                        OnStudentRaiseHandObservable.getInstance().notifyObservers(entity);
                    }
                }
                if (first) {
                    // 历史消息交给监听者后，监听者可能再转到主线程处理；等这些处理排完再回到实时状态
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            isFristGetConnData = 0;
                        }
                    });
                }
            }
        });
    }

    private class SocketListener extends WebSocketListener {

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            synchronized (MyWebSocketManager.this) {
                if (webSocket != mWebSocket) {
                    return;
                }
                mIsOpen = true;
            }
            TLog.log(TAG, "onOpen");
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mListener != null) {
                        mListener.onOpen();
                    }
                }
            });
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            if (webSocket != mWebSocket) {
                return;
            }
            TLog.log(TAG, "onMessage : " + text);
            try {
                boolean[] first = new boolean[]{false};
                List<WebSocketEnty.ResultEntity> entities = parseFrame(text, first);
                if (!entities.isEmpty()) {
                    dispatch(entities, first[0]);
                }
            } catch (RuntimeException e) {
                TLog.error(TAG, "bad frame ignored: " + e);
            }
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            webSocket.close(NORMAL_CLOSURE, null);
            onSocketGone(webSocket);
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            onSocketGone(webSocket);
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            TLog.error(TAG, "onFailure : " + t);
            onSocketGone(webSocket);
        }
    }

    /**
     * 连接状态与收到消息的回调，都在主线程执行
     */
    public interface OnWebSocketStatusChanged {
        void onOpen();

        void onClose();

        /** 收到的每一条消息 */
        void onExecuteSignal(WebSocketEnty.ResultEntity resultEntity);

        /** 收到的聊天消息（mt = text） */
        void onAddSignal(WebSocketEnty.ResultEntity resultEntity);
    }
}
