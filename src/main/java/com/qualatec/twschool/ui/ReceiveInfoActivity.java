/*
 * Edits or adds a delivery address and hands the saved result back to the caller. initView reads
 * an Address from the launching intent into string fields and picks update or add mode, and
 * initData copies those strings into the inputs. Tapping the area field opens a chooser whose
 * result fills area and addressId. saveData validates the inputs and sends them, and either
 * callback passes the reply to processData. On a successful Result, processData packs the saved
 * values into an Address, returns it under the same extra key with RESULT_OK and finishes.
 */
package com.qualatec.twschool.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.qualatec.twschool.R;
import com.qualatec.twschool.UserManager;
import com.qualatec.twschool.api.remote.TwNetApi;
import com.qualatec.twschool.api.retrofit.callback.TextHttpCallback;
import com.qualatec.twschool.base.BaseActivity;
import com.qualatec.twschool.bean.Address;
import com.qualatec.twschool.bean.Result;
import com.qualatec.twschool.util.StringUtil;
import com.qualatec.twschool.util.TDevice;
import com.qualatec.twschool.util.ToastUtil;
import com.qualatec.twschool.util.UIHelper;
import com.qualatec.twschool.util.WatcherText;
import com.qualatec.twschool.widget.NoEmojiEditText;

import org.apache.http.Header;

public class ReceiveInfoActivity extends BaseActivity {
	/**
	 * Request code that onActivityResult matches to take the chosen area.
	 */
	public static final int RECEIVE_AREA_CODE = 13;

	@Bind(R.id.rl_back)RelativeLayout go_back;
	@Bind(R.id.tv_save)TextView tv_save;
	@Bind(R.id.et_name)NoEmojiEditText et_name;
	@Bind(R.id.et_phone)NoEmojiEditText et_phone;
	@Bind(R.id.tv_area)TextView tv_area;
	@Bind(R.id.et_address)NoEmojiEditText et_address;
	@Bind(R.id.et_tip)NoEmojiEditText et_tip;
	/**
	 * Id of the record being edited, copied from the incoming Address and sent back unchanged;
	 * addressId below comes instead from the area chooser's result.
	 */
	private String receive_addressId;
	private String name;
	private String phone;
	private String area;
	private String address;
	private String addressId;
	private String tip;
	/**
	 * 1 selects the update call in saveData and 0 the add call; it stays 0 when no Address extra
	 * arrives.
	 */
	private int isUpdata;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_receive;
    }

    /**
     * Both callbacks send a success body to processData and show the same failure toast; they
     * differ only in which request they are passed to.
     */
    private TextHttpCallback updataHandler = new TextHttpCallback() {
        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            ToastUtil.showErrorInfoTip("提交失败");
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            processData(responseString);
        }
    };

    private TextHttpCallback addHandler = new TextHttpCallback() {
        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            ToastUtil.showErrorInfoTip("提交失败");
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            processData(responseString);
        }
    };
    private void processData(String response){
        try {
            Result result = StringUtil.jsonToObject(response, Result.class);
            // Both the Result's own OK check and a code of 0 are required; anything else counts as
            // failure.
            if (result.OK() && result.code == 0){
                ToastUtil.showSuccessInfoTip("提交成功");
                Address address = new Address();
                // Reuses the intent that started this screen, so the caller gets the Address back
                // under the same key it sent.
                Intent intent = getIntent();
                Bundle bundle = new Bundle();
                address.receiverUser = name;
                address.addressId = receive_addressId;
                address.tel = phone;
                address.address = this.address;
                address.remark = tip;
                // area has the form built in initView or returned by the chooser: "P,C,X" gives
                // province P, city C and country X, while "P,C" leaves country empty.
                String[] areas = area.split(",");
                if (areas.length > 2){
                    address.province = areas[0];
                    address.city = areas[1];
                    address.country = areas[2];
                }else {
                    address.province = areas[0];
                    address.city = areas[1];
                    address.country = "";
                }
                bundle.putSerializable("key_address_info",address);
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
            }else {
                ToastUtil.showErrorInfoTip("提交失败");
            }
        }catch (Exception e){
            e.printStackTrace();
            ToastUtil.showErrorInfoTip("提交失败");
        }
    }

    @Override
    public void initView() {
        super.initView();
        Intent intent = getIntent();
        Address addressInfo = (Address) intent.getSerializableExtra("key_address_info");
        // Without this extra every field stays null and the screen starts empty in add mode.
        if (addressInfo != null){
            name = addressInfo.receiverUser;
            // A non-empty receiver name marks an existing address to update; otherwise saving adds
            // a new one.
            if (TextUtils.isEmpty(name)){
                isUpdata = 0;
            }else {
                isUpdata = 1;
            }
            phone = addressInfo.tel;
            String province = addressInfo.province;
            String country = addressInfo.country;
            String city = addressInfo.city;
            // area is built only when a province exists; for example, province P, city C and an
            // empty country give "P,C".
            if (!TextUtils.isEmpty(province)){
                if (TextUtils.isEmpty(country)){
                    area = province + "," + city;
                }else {
                    area = province + "," + city + "," + country;
                }
            }
            receive_addressId = addressInfo.addressId;
            address = addressInfo.address;
            tip = addressInfo.remark;
        }
        et_name.addTextChangedListener(new WatcherText(12,et_name));
        et_tip.addTextChangedListener(new WatcherText(32,et_tip));
        tv_save.setOnClickListener(this);
        tv_area.setOnClickListener(this);
        go_back.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        et_name.setText(name);
        et_phone.setText(phone);
        tv_area.setText(area);
        et_address.setText(address);
        et_tip.setText(tip);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_save:
                saveData();
                break;
            case R.id.tv_area:
                UIHelper.showChoiceRecAreaActivity(ReceiveInfoActivity.this,"receive");
                break;
        }
    }

    private void saveData() {
        // Fields are re-read and trimmed on every save, so processData later returns these exact
        // values.
        name = et_name.getText().toString().trim();
        phone = et_phone.getText().toString().trim();
        address = et_address.getText().toString().trim();
        area = tv_area.getText().toString().trim();
        tip = et_tip.getText().toString().trim();
        // Name needs at least two characters after trimming and phone exactly eleven; area and
        // address need only be non-empty, and the tip is optional.
        if (TextUtils.isEmpty(name) || name.length() < 2){
            ToastUtil.showErrorInfoTip("用户名不能为空");
            return;
        }
        if (TextUtils.isEmpty(phone) || phone.length() != 11){
            ToastUtil.showErrorInfoTip("电话格式不对");
            return;
        }
        if (TextUtils.isEmpty(area)){
            ToastUtil.showErrorInfoTip("地区不能为空");
            return;
        }
        if (TextUtils.isEmpty(address)){
            ToastUtil.showErrorInfoTip("地址不能为空");
            return;
        }
        // Without a connection nothing is sent and the screen stays open.
        if (TDevice.hasInternet()){
            String uid = String.valueOf(UserManager.getInstance().getLoginUid());
            if (isUpdata == 1){
                TwNetApi.setUpdataAddressParams(receive_addressId,uid,name,phone,addressId,address,tip,updataHandler);
            }else {
                TwNetApi.setAddAddressParams(uid,name,phone,addressId,address,tip,addHandler);
            }
        }else {
            ToastUtil.showErrorInfoTip("当前无网络，提交失败");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode){
            case RECEIVE_AREA_CODE:
                // Only a RESULT_OK reply to RECEIVE_AREA_CODE reaches here; it replaces both the
                // area text and addressId, which saveData later sends.
                area = data.getStringExtra("receive_area");
                addressId = data.getStringExtra("address_id");
                tv_area.setText(area);
                break;
        }
    }
}
