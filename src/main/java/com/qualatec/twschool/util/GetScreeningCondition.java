/*
 * Fetches two sets of filter data through TwNetApi, caches each raw JSON response in AppContext
 * and reports the outcome to a single ICallBackFilter listener. requestData is answered by
 * mFilterDataHandler, which reports TYPE_CONTATION (2). getTwMapList is answered by mHandler,
 * which reports TYPE_MAP (1), so one listener can tell the two requests apart by that number. Each
 * handler reads the listener field when the response arrives, so it must be set before then.
 */
package com.qualatec.twschool.util;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.qualatec.twschool.AppContext;
import com.qualatec.twschool.api.remote.TwNetApi;
import com.qualatec.twschool.api.retrofit.callback.TextHttpCallback;
import com.qualatec.twschool.bean.FilterListDataBean;
import com.qualatec.twschool.bean.SchoolAdressBean;
import com.qualatec.twschool.interf.ICallBackFilter;

import org.apache.http.Header;

/**
 * 获取筛选的所有条件
 */
public class GetScreeningCondition {
    private final String TAG = "GetScreeningCondition";
    //接口回调
    private ICallBackFilter mICallBackFilter;
    public static final int TYPE_CONTATION = 2;
    private static final int TYPE_MAP = 1;
    /**
     * The constructor is public, so instances other than the shared one can exist, each with its
     * own listener.
     */
    public GetScreeningCondition() {
    }

    /**
     * Returns the shared instance, created on first use when the holder class is loaded.
     */
    public static GetScreeningCondition getInstance() {
        return MyGetScreeningConditionHolder.INSTANCE;
    }

    private static class MyGetScreeningConditionHolder {
        private static final GetScreeningCondition INSTANCE = new GetScreeningCondition();
    }

    /**
     * Replaces any earlier listener; with null set, results are still cached but nobody is told.
     */
    public void setOnCallbackListener(ICallBackFilter CallBackFilter) {
        this.mICallBackFilter = CallBackFilter;
    }

    /**
     * 请求全部筛选信息
     */
    public void requestData() {
        TwNetApi.getFilterListData(mFilterDataHandler);
    }

    private final TextHttpCallback mFilterDataHandler = new TextHttpCallback() {
        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            // A network failure reports failed with type 2 when a listener is set.
            if (mICallBackFilter != null) {
                mICallBackFilter.failed(TYPE_CONTATION);
            }
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            TLog.log(TAG, "responseString : " + responseString);
            try {
                FilterListDataBean mFilterListDataBean = new Gson().fromJson(responseString, FilterListDataBean.class);
                // A response that parses but whose OK() is false is not cached and triggers
                // neither success nor failed, so the listener gets no answer at all.
                if (mFilterListDataBean != null && mFilterListDataBean.OK()) {
                    //获取筛选全部列表数据
                    AppContext.set("key_course_list_filter_data",responseString);
                    if (mICallBackFilter != null) {
                        mICallBackFilter.success(TYPE_CONTATION);
                    }
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                if (mICallBackFilter != null) {
                    mICallBackFilter.failed(TYPE_CONTATION);
                }
            }
        }
    };

    /**
     * 获取筛选地址列表
     */
    public void getTwMapList() {
        TwNetApi.getTwMapList(mHandler);
    }
    // ---------------------------------------------------------------- 定位网络请求----------------------------------------------------------------
    private final TextHttpCallback mHandler = new TextHttpCallback() {

        @Override
        public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
            TLog.log(TAG, "获取数据失败");
            if (mICallBackFilter != null) {
                mICallBackFilter.failed(TYPE_MAP);
            }
        }

        @Override
        public void onSuccess(int arg0, Header[] arg1, String arg2) {
            // The whole response body is logged before parsing.
            TLog.log(TAG, "responseString : " + arg2);
            try {
                SchoolAdressBean mSchoolAdressBean = new Gson().fromJson(arg2, SchoolAdressBean.class);
                if (mSchoolAdressBean != null && mSchoolAdressBean.OK()) {
                    // Same rule as the filter data: the raw JSON is cached, and no success
                    // callback is made unless OK() is true.
                    AppContext.set("key_map_data", arg2);
                    if (mICallBackFilter != null) {
                        mICallBackFilter.success(TYPE_MAP);
                    }
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                if (mICallBackFilter != null) {
                    mICallBackFilter.failed(TYPE_MAP);
                }
            }
        }
    };
}
