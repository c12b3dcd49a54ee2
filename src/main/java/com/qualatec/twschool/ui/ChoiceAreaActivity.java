/*
 * Lets the user pick a province, then a city, then a district from one list, building a
 * comma-joined name path in str1 and an id path in addressId. CityUtils loads each level and posts
 * the list back through MyHandler, which swaps the adapter's contents. The current field records
 * which level a list tap applies to. The header tabs reload an earlier level, but only once the
 * levels above it have codes. When the district step ends, the names and ids either go back to the
 * caller, if it was launched with "receive", or on to ChoiceSchoolActivity.
 */
package com.qualatec.twschool.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.qualatec.twschool.R;
import com.qualatec.twschool.base.BaseFragmentActivity;
import com.qualatec.twschool.bean.City;
import com.qualatec.twschool.bean.MyRegion;
import com.qualatec.twschool.util.CityUtils;
import com.qualatec.twschool.util.PxToDp;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ChoiceAreaActivity extends BaseFragmentActivity {
	@Bind(R.id.go_back)
	RelativeLayout go_back;
	@Bind(R.id.tv_province)
	TextView tv_province;
	@Bind(R.id.tv_city)
	TextView tv_city;
	@Bind(R.id.tv_not_district)
	TextView tv_not_district;
	@Bind(R.id.lv_city)
	ListView lv_city;
	/**
	 * These are the values current takes; a list tap is handled according to which of them current
	 * holds.
	 */
	private static int PROVINCE = 0; // 省
	private static int CITY = 1; // 市
	private static int DISTRICT = 2; // 区
	/**
	 * Level the list is showing now, compared against PROVINCE, CITY and DISTRICT in the
	 * item-click listener.
	 */
	int current;
	int last;
	private CityUtils util;
	private List<MyRegion> regions;
	private CityAdapter adapter;
	/**
	 * Selection so far; an empty or null province or city code means that level is not chosen,
	 * which onClick uses to refuse the later tabs.
	 */
	private City city;
	private String str1 = "";
	 private String addressId = ""; //服务器需要的address_id
	private MyHandler myHandler = null;
    /**
     * Set to 1 when the caller passed "receive"; the finished selection is then returned with
     * setResult instead of opening the school screen.
     */
    private int receiveFlag = 0; //配置收货地址标志 
	
    /**
     * Holds the activity only weakly, so a message still queued after the activity is gone is
     * dropped instead of keeping it alive.
     */
    private static final class MyHandler extends Handler {

		private WeakReference<ChoiceAreaActivity> activityWeakRef;

		MyHandler(ChoiceAreaActivity activity) {
			this.activityWeakRef = new WeakReference<ChoiceAreaActivity>(
					activity);
		}

		@Override
		public void handleMessage(Message msg) {
			ChoiceAreaActivity my_class = activityWeakRef.get();
			if (my_class == null) {
				return;
			}

			// Cases 1 and 2 just replace the list contents; case 3 also checks whether the loaded
			// list signals the end of the selection.
			switch (msg.what) {
			case 1:
				my_class.regions = (ArrayList<MyRegion>) msg.obj;
				my_class.adapter.clear();
				my_class.adapter.addAll(my_class.regions);
				my_class.adapter.update();

				break;
			case 2:
				my_class.regions = (ArrayList<MyRegion>) msg.obj;
				my_class.adapter.clear();
				my_class.adapter.addAll(my_class.regions);
				my_class.adapter.update();
				break;
			case 3:
				my_class.regions = (ArrayList<MyRegion>) msg.obj;
				// A first entry named "完成" means there is nothing further to choose: the current
				// str1 and addressId are either returned to the caller or passed to the school
				// screen, and the list is not refilled.
				if ("完成".equals(my_class.regions.get(0).getName())) {
					if (my_class.receiveFlag == 1) { //如果配置的是收货地址,则返回
						Intent intent = my_class.getIntent();
						intent.putExtra("receive_area", my_class.str1);
						intent.putExtra("address_id", my_class.addressId);
						my_class.setResult(RESULT_OK, intent);
						my_class.finish();
						return;						
					}
				my_class.goToSchool(my_class.addressId);
				} else {
				my_class.adapter.clear();
				my_class.adapter.addAll(my_class.regions);
				my_class.adapter.update();
				}
				break;
			}
		}

	}

	
	/**  初始化数据 **/
	@Override
	public void initView() {
		super.initView();
		this.myHandler = new MyHandler(this);
		receiveFlag = 0;
		// This local shadows the field of the same name and comes from the intent. It is either
		// "receive" or comma-joined names, e.g. "A,B" fills the province and city tabs and leaves
		// the district tab as it was. The field addressId stays "" until a list tap.
		String addressId = getIntent().getStringExtra("addressId");
		city = new City();
		// CityUtils is given the handler so its loaded lists arrive as messages handled in
		// MyHandler.
		util = new CityUtils(this, myHandler);
		util.initProvince();
		if (addressId != null && !"".equals(addressId)) { //打开时初始化抬头显示配置信息
			if (addressId.equals("receive") ) { //收货地址的
				receiveFlag = 1;
			} else {
				String[] strs = addressId.split(",");
				tv_province.setText(strs[0]);
				if (strs.length >= 2 ) {
					tv_city.setText(strs[1]);
				}
				if (strs.length >= 3) {
					tv_not_district.setText(strs[2]);
				}				
			}
			
		} 
 
	}

	@Override
	public void initData() {
		super.initData();
		go_back.setOnClickListener(this);
		tv_province.setOnClickListener(this);
		tv_city.setOnClickListener(this);
		tv_not_district.setOnClickListener(this);
		// The province tab starts highlighted; fillData then creates the adapter and the tap
		// listener.
		t1Click();
		fillData();
	}

	/**
	 * ListView的数据填充
	 */
	private void fillData() {
		regions = new ArrayList<MyRegion>();
		adapter = new CityAdapter(this);
		lv_city.setAdapter(adapter);
		OnItemClickListener itemClickListener = new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				try {

					// Tapping the province already chosen does nothing. A new province clears the
					// city and district codes to "", disables the district tab, restarts str1 and
					// addressId from this province alone, and loads its cities.
					if (current == PROVINCE) {
						String pro = regions.get(position).getName(); 
						
						if (!pro.equals(city.getProvince())) {
							city.setProvince(pro);							
							tv_province.setText(pro);
							city.setRegionId(regions.get(position).getId());
							city.setProvinceCode(regions.get(position).getId());
							city.setCityCode("");
							city.setDistrictCode("");
							tv_city.setText("请选择");
							tv_not_district.setText("");
							tv_not_district.setEnabled(false);
							tv_city.setEnabled(true);
							str1 = pro;
							// addressId and str1 hold the chosen ids and names comma-joined from
							// the province down, e.g. province id 43 then city 4301 gives "43,4301".
							addressId = regions.get(position).getId();

							current = CITY;
							util.initCities(city.getProvinceCode());
							t2Click();
						}
						
					} else if (current == CITY) {
						String city1 = regions.get(position).getName();
						
						// Tab text and codes change only for a different city, but str1 and
						// addressId are rebuilt from the province every time, so tapping a city
						// twice does not append it twice. A city id of "0" is left out: province
						// "43" with city id "0" gives addressId "43".
						if (!city1.equals(city.getCity())) {
							tv_city.setText(regions.get(position).getName());
							city.setCity(city1);
							city.setRegionId(regions.get(position).getId());
							city.setCityCode(regions.get(position).getId());
							city.setDistrictCode("");
							tv_not_district.setText("请选择");
						}
						str1 = city.getProvince() + "," + city1;
						addressId = city.getProvinceCode();
						if (! "0".equals(regions.get(position).getId())) {
							addressId = addressId + "," + regions.get(position).getId();
						}
						tv_not_district.setEnabled(true);
						
						
						
						util.initDistricts(city.getCityCode());
						current = DISTRICT;
						t3Click();
					} else if (current == DISTRICT) {
						current = DISTRICT;
						city.setRegionId(regions.get(position).getId());
					
						city.setDistrict(regions.get(position).getName());
						city.setDistrictCode(regions.get(position).getId());
						// The "完成" entry adds no name to str1 and leaves the tab text unchanged,
						// and an id of "0" adds nothing to addressId. Otherwise str1 "P,C" with
						// district "D" becomes "P,C,D". The activity ends right after this step,
						// so only one district tap is appended.
						if (!"完成".equals(regions.get(position).getName())) {
							str1 = str1 + "," + regions.get(position).getName();
							tv_not_district.setText(regions.get(position).getName());
						}
						if (! "0".equals(regions.get(position).getId())) {
							addressId = addressId + "," + regions.get(position).getId();
						}
                        if (receiveFlag == 1) { //如果需要配置的是收货地址，则返回
        					Intent intent = getIntent();
        					intent.putExtra("receive_area", str1);
							intent.putExtra("address_id", addressId);
        					setResult(RESULT_OK, intent);
        					finish();
        					return;						
						}
						
						String schoolInfo = addressId;
						goToSchool(schoolInfo);
						return;
					}

					last = current;
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		};
		lv_city.setOnItemClickListener(itemClickListener);

	}

	/**
	 * Shows each region's name in a new TextView with 15dp padding, converted to pixels by PxToDp,
	 * on a white background.
	 */
	class CityAdapter extends ArrayAdapter<MyRegion> {

		public CityAdapter(Context context) {
			super(context, 0);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView tv = new TextView(ChoiceAreaActivity.this);
			int space = PxToDp.dip2px(ChoiceAreaActivity.this, 15);
			tv.setPadding(space, space, space, space);
			tv.setText(getItem(position).getName());
			tv.setBackgroundColor(Color.WHITE);
			 
			return tv;
		}

		/**
		 * The handler calls this after clear and addAll so the list redraws with the new level.
		 */
		public void update() {
			notifyDataSetChanged();
		}
	}

	// t1被点击后调用的函数
	private void t1Click() {
		// Each tab function highlights one tab with the accent color and the selected drawable and
		// returns the other two to black on transparent.
		tv_province.setTextColor(getResources().getColor(R.color.bg_12b7f5));
		tv_province.setBackgroundResource(R.drawable.detail_tab_selected);
		tv_city.setTextColor(Color.BLACK);
		tv_city.setBackgroundColor(Color.TRANSPARENT);
		tv_not_district.setTextColor(Color.BLACK);
		tv_not_district.setBackgroundColor(Color.TRANSPARENT);
	}

	// t2被点击后调用的函数
	private void t2Click() {
		tv_city.setTextColor(getResources().getColor(R.color.bg_12b7f5));
		tv_city.setBackgroundResource(R.drawable.detail_tab_selected);
		tv_province.setTextColor(Color.BLACK);
		tv_province.setBackgroundColor(Color.TRANSPARENT);
		tv_not_district.setTextColor(Color.BLACK);
		tv_not_district.setBackgroundColor(Color.TRANSPARENT);
	}

	// t3被点击后调用的函数
	private void t3Click() {
		tv_not_district.setTextColor(getResources()
				.getColor(R.color.bg_12b7f5));
		tv_not_district.setBackgroundResource(R.drawable.detail_tab_selected);
		tv_province.setTextColor(Color.BLACK);
		tv_province.setBackgroundColor(Color.TRANSPARENT);
		tv_city.setTextColor(Color.BLACK);
		tv_city.setBackgroundColor(Color.TRANSPARENT);
	}
	
	
	@Override
	public void onClick(View v) {
		// The province tab always reloads provinces. The city tab needs a province code and the
		// district tab needs both province and city codes; without them the tab is disabled and
		// nothing loads. go_back finishes without setting a result.
		switch (v.getId()) {
		case R.id.tv_province:
			t1Click();
			current = PROVINCE;
			util.initProvince();
			break;
		case R.id.tv_city:
			if (city.getProvinceCode() == null
					|| city.getProvinceCode().equals("")) {
				tv_city.setEnabled(false);
				return;
			}
			t2Click();
			tv_city.setEnabled(true);
			util.initCities(city.getProvinceCode());
			current = CITY;
			last = current;
			break;
		case R.id.tv_not_district:
			if (city.getProvinceCode() == null
					|| city.getProvinceCode().equals("")) {
				tv_not_district.setEnabled(false);
				return;
			}
			if (city.getCityCode() == null || city.getCityCode().equals("")) {
				tv_not_district.setEnabled(false);
				return;
			}
			t3Click();
			tv_not_district.setEnabled(true);
			current = DISTRICT;
			util.initDistricts(city.getCityCode());
			last = current;
			break;
		case R.id.go_back:
			finish();
			break;

		}
	}

	/**
	 * 跳转到学校选择的页面
	 */
	private void goToSchool(String schoolInfo) {
		// str1 goes out as "city" and the ids as "address_id". This screen then finishes, so going
		// back from the school screen does not return here.
		Intent intent = new Intent(this, ChoiceSchoolActivity.class);
		intent.putExtra("city", str1);
		intent.putExtra("address_id", schoolInfo);
		startActivity(intent);
		finish();
	}


	@Override
	protected int getLayoutId() {
		return R.layout.activity_choice_area;
	}
}
