/*
 * Loads a list of addresses from the network, shows it, and returns the user's chosen address to
 * the calling activity. onStart calls initData, which reads the incoming extras and calls
 * requestData; the network callback parses the JSON, caches the raw response string and fills the
 * list, and it falls back to the cached copy when the request or parsing fails. A tap on a list
 * item or on the OK view finishes with RESULT_OK and the ADDRESS and ADDRESS_ID extras. The
 * adapter colours the row whose id equals addressId.
 */
package com.qualatec.twschool.ui.individuality;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.qualatec.twschool.AppContext;
import com.qualatec.twschool.R;
import com.qualatec.twschool.api.remote.TwNetApi;
import com.qualatec.twschool.api.retrofit.callback.TextHttpCallback;
import com.qualatec.twschool.base.BaseFragmentActivity;
import com.qualatec.twschool.bean.IndividualityAddressResult;
import com.qualatec.twschool.util.TDevice;
import com.qualatec.twschool.widget.EmptyLayout;

import java.util.List;

import org.apache.http.Header;

/**
 * @desc 地址
 */

public class IndividualityActivity extends BaseFragmentActivity {
    private View topBar;
    private View goBack;
    private TextView tvOk;
    private TextView tvDiZhi;
    private RecyclerView recyclerView;
    private EmptyLayout llEmptyLayout;
    private String address;
    /**
     * Starts from the "ID" extra, is replaced when an item is tapped, and is read by the adapter
     * to pick each row's colour.
     */
    private int addressId;
    /**
     * The item click handler reads the tapped entry from this last shown result, not from the
     * adapter.
     */
    private IndividualityAddressResult mResult;
    private AddressAdapter addressAdapter;

    @Override
    public void initView() {
        super.initView();
        tvOk = (TextView) findViewById(R.id.tv_ok);
        goBack = (View) findViewById(R.id.go_back);
        tvDiZhi = (TextView) findViewById(R.id.tv_dizhi_title);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        llEmptyLayout = (EmptyLayout) findViewById(R.id.empty_layout);
        topBar = findViewById(R.id.rl_topbar);

        // Tapping the empty or error layout retries the whole request.
        llEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                requestData();
            }
        });

        topBar.setOnClickListener(this);
        goBack.setOnClickListener(this);
        tvOk.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        address = getIntent().getStringExtra("ADDRESS");
        // Defaults to 0 when the caller passes no "ID" extra, although the result is returned
        // under "ADDRESS_ID".
        addressId = getIntent().getIntExtra("ID", 0);
        if (!TextUtils.isEmpty(address)) {
            tvDiZhi.setText(address);
        }
        requestData();
    }

    private void showData(IndividualityAddressResult result) {
        mResult = result;
        // The adapter and its touch listener are created only on the first call. Later calls only
        // swap the data, so a second listener is never added and a tap never fires twice.
        if (addressAdapter == null) {
            addressAdapter = new AddressAdapter(result.getResult());
            recyclerView.setAdapter(addressAdapter);
            recyclerView.addOnItemTouchListener(new OnItemClickListener() {

                @Override
                public void SimpleOnItemClick(BaseQuickAdapter baseQuickAdapter, View view, final int position) {
                    // Bounds check against the current result. With 3 entries, positions 0 to 2
                    // pass (size - 1 = 2 >= position), and any larger position is ignored.
                    if (mResult != null && mResult.getResult() != null && mResult.getResult().size() - 1 >= position) {
                        IndividualityAddressResult.ResultBean resultBean = mResult.getResult().get(position);
                        tvDiZhi.setText(resultBean.getName());
                        addressId = resultBean.getId();
                        address = resultBean.getName();
                        Intent intent = new Intent();
                        intent.putExtra("ADDRESS", address);
                        intent.putExtra("ADDRESS_ID", addressId);
                        setResult(Activity.RESULT_OK, intent);
                        // Redraws the rows so the new addressId is highlighted before the activity
                        // closes.
                        baseQuickAdapter.notifyDataSetChanged();
                        finish();
                    }
                }
            });
        } else {
            addressAdapter.setNewData(result.getResult());
            addressAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Re-parses the raw JSON that onSuccess stored under this key. A null parse result shows
     * nothing and returns false, so callers then show the error state.
     */
    private boolean checkCache() {
        String cacheData = AppContext.getInstance().get(
                "INDIVIDUAYLITY_ADDRESS_CACHE", "");
        IndividualityAddressResult cache = new Gson().fromJson(cacheData, IndividualityAddressResult.class);
        if (cache != null) {
            showData(cache);
            return true;
        }
        return false;
    }

    private void requestData() {
        // A network type of 0 is taken as no connection, so no request is sent and error type 1 is
        // shown at once.
        if (TDevice.getNetworkType() != 0) {
            requestDataNet();
        } else {
            llEmptyLayout.setErrorType(1);
        }
    }

    private void requestDataNet() {
        // Sets error type 2 while the request is in flight. Each later outcome either hides the
        // layout or sets type 1.
        llEmptyLayout.setErrorType(2);
        TwNetApi.getAddressData(mHandlerPlayInfoApi);
    }

    private final TextHttpCallback mHandlerPlayInfoApi = new TextHttpCallback() {

        @Override
        public void onFailure(int statusCode, Header[] headers,
                              String responseString, Throwable throwable) {
            // The response can arrive after the activity has started finishing, so the views are
            // left untouched in that case.
            if (isFinishing()) {
                return;
            }
            if (!checkCache()) {
                llEmptyLayout.setErrorType(1);
            } else {
                llEmptyLayout.setVisibility(View.GONE);
            }
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            try {
                if (isFinishing()) {
                    return;
                }
                Log.d("devlog", "地址数据:" + responseString);
                IndividualityAddressResult response = new Gson().fromJson(responseString, IndividualityAddressResult.class);
                // Only a parsed response with code 0 counts as success. The unparsed string is
                // cached so checkCache can rebuild the same object later.
                if (response != null && response.code == 0) {
                    AppContext.getInstance().setProperty("INDIVIDUAYLITY_ADDRESS_CACHE", responseString);
                    showData(response);
                    llEmptyLayout.setVisibility(View.GONE);
                } else {
                    if (!checkCache()) {
                        llEmptyLayout.setErrorType(1);
                    }
                }
            } catch (Exception e) {
                // Parsing or display exceptions fall back to the cache. Visibility is restored
                // because an earlier success may have set the layout to GONE.
                if (!checkCache()) {
                    llEmptyLayout.setVisibility(View.VISIBLE);
                    llEmptyLayout.setErrorType(1);
                }
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.go_back:
                // Result code 0 is Activity.RESULT_CANCELED, sent without any data.
                setResult(0);
                finish();
                break;
            case R.id.tv_ok:
                // If no item was tapped, these are still the values taken from the incoming
                // intent.
                Intent intent = new Intent();
                intent.putExtra("ADDRESS", address);
                intent.putExtra("ADDRESS_ID", addressId);
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Because initData runs on every start, returning to this screen re-reads the extras,
        // resets address and addressId, and sends the request again.
        initData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_individuality;
    }

    /**
     * A non-static inner class, so convert can read the activity's current addressId.
     */
    public class AddressAdapter extends BaseQuickAdapter<IndividualityAddressResult.ResultBean, BaseViewHolder> {

        public AddressAdapter(List<IndividualityAddressResult.ResultBean> data) {
            super(R.layout.item_address_title, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, IndividualityAddressResult.ResultBean item) {
            // Highlight the currently selected address
            if (item.getId() == addressId) {
                helper.setTextColor(R.id.tv_address_title, Color.parseColor("#12b7f5"));
            } else {
                helper.setTextColor(R.id.tv_address_title, Color.parseColor("#5c6273"));
            }
            helper.setText(R.id.tv_address_title, item.getName());
        }
    }
}
