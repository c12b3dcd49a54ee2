/*
 * Lets the user pick a school for a city and address, with primary and middle-school tabs and a
 * letter index for fast scrolling. initData highlights the primary tab and calls requestGN100. The
 * response lands in mHandler.onSuccess, which calls processData to parse the JSON, fill the
 * adapter and build the letter-to-position map. Tab clicks swap the schools list, rebuild the map
 * and refresh the adapter. Tapping a school stores its name and id and sends them with the current
 * schoolType to the save endpoint. saveSchool broadcasts the choice and closes the screen.
 */
package com.qualatec.twschool.ui;

import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.google.gson.Gson;
import com.qualatec.twschool.R;
import com.qualatec.twschool.UserManager;
import com.qualatec.twschool.api.remote.TwNetApi;
import com.qualatec.twschool.api.retrofit.callback.TextHttpCallback;
import com.qualatec.twschool.base.BaseFragmentActivity;
import com.qualatec.twschool.base.BaseStudentJsonHttpCallback;
import com.qualatec.twschool.bean.SchoolList;
import com.qualatec.twschool.bean.SetStudnetParams;
import com.qualatec.twschool.util.SendBroadcastUtils;
import com.qualatec.twschool.util.TDevice;
import com.qualatec.twschool.util.ToastUtil;
import com.qualatec.twschool.widget.EmptyLayout;
import com.qualatec.twschool.widget.QuickIndexBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import opensource.jpinyin.PinyinHelper;

/**
 *选择学校 按首字母快速定位
 */

public class ChoiceSchoolActivity extends BaseFragmentActivity {

    /**
     * handler and runnable hide the big index letter shown by showToast; both are replaced on
     * every call and dropped in onStop.
     */
    private MyAdapter adapter;
    private Runnable runnable;
    private Handler handler;
    /**
     * Set once laodIndex has filled indexPosition for the current list; tab switches reset it so
     * the map is rebuilt.
     */
    private boolean flag;
    /**
     * TreeMap keyed by upper-case first pinyin letter, holding the first list position that starts
     * with that letter.
     */
    private Map<String,Integer> indexPosition = new TreeMap<>();
    /**
     * Sent as schoolType to the save request and in the broadcast; primary is the default.
     */
    public static final String MIDDLE_SCHOOL = "6";
    public static final String SCHOOL_PRIMARY = "1";

    @Bind(R.id.go_back)
    RelativeLayout go_back;

    @Bind(R.id.tv_Primary)
    TextView tv_Primary;

    @Bind(R.id.tv_middle_school)
    TextView tv_middle_school;

    @Bind(R.id.lv_school_list)
    ListView lv_school;

    @Bind(R.id.empty_layout)
    EmptyLayout empty;

    @Bind(R.id.tv_index)
    TextView index_tx;

    private String addressId;

    private String schoolId;

    /**
     * Full parsed response; kept so tab switches can pick the primary or middle list without a new
     * request.
     */
    private SchoolList mSchool;

    private String schoolName;

    /**
     * The list currently shown; it is always the primary or middle list from mSchool, or an empty
     * list if that one is null.
     */
    private List<SchoolList.DataEntity.School> schools;

    private String schoolType = SCHOOL_PRIMARY;

    private String city_name;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choice_school;
    }

    @Override
    public void initView() {
        super.initView();

        go_back.setOnClickListener(this);
        tv_Primary.setOnClickListener(this);
        tv_middle_school.setOnClickListener(this);

        // Both extras come from the caller's intent; addressId also keys the school request and
        // the save request.
        city_name = getIntent().getStringExtra("city");
        addressId = getIntent().getStringExtra("address_id");
    }

    @Override
    public void initData() {
        super.initData();
        t1Click();
        // Shows the loading layout first, so the list stays hidden until the response arrives.
        requestGN100();
    }

    /**
     * Runs on each successful response, so the adapter and index-bar listener are created again on
     * every response.
     */
    public void processData(String response) {

        Gson gson = new Gson();
        mSchool = gson.fromJson(response, SchoolList.class);
        // The primary list is shown first, matching the tab t1Click highlighted in initData.
        schools = mSchool.result.data.primary;
        if(schools == null){
            schools = new ArrayList<>();
        }
        adapter = new MyAdapter();
        lv_school.setAdapter(adapter);

        laodIndex();

        QuickIndexBar tv_quick = (QuickIndexBar) findViewById(R.id.tv_quick);
        tv_quick.setOnLetterUodate(new QuickIndexBar.OnLetterUpdateListener() {
            @Override
            public void onLeftterUpdate(String letter) {
                ChoiceSchoolActivity.this.showToast(letter);
                // No school starts with the touched letter, so the loop scans forward to Z and
                // jumps to the first letter that has a school. Example: with only B at 0 and D at
                // 5, touching C selects position 5. If no later letter exists, the list does not
                // move.
                if(indexPosition.get(letter) == null){
                    char temp = letter.charAt(0);
                    for (char ch = temp; ch <= 'Z'; ch++) {//直接移动到和下一个字母最接近的item
                        if (indexPosition.get(String.valueOf(ch)) != null) {

                            lv_school.setSelection(indexPosition.get(String.valueOf(ch)));
                            return;
                        }

                    }
                }else {
                    lv_school.setSelection(indexPosition.get(letter));
                }
            }
        });
    }

    public void laodIndex(){

        if(!flag){
            for (int i = 0; i < schools.size(); i++) {
                String str = schools.get(i).name;
                // The tag is the short pinyin of the name's first character only, so names
                // starting with the same character share an index letter.
                String tag = PinyinHelper.getShortPinyin(str.substring(0, 1));

                // Only the first occurrence is stored. For tags b, b, c, the map becomes B→0 and
                // C→2. This assumes the server list is already sorted by that letter.
                if(!indexPosition.containsKey(tag.toUpperCase())){
                    indexPosition.put(tag.toUpperCase(),i);
                }
            }

            flag = true;
        }
    }

    /**
     * Shows the letter in the centre overlay and hides it one second after the last touch;
     * removing the earlier callback keeps a fast slide across letters from hiding the overlay
     * early.
     */
    public void showToast(String word) {
        if (runnable != null) {
            handler.removeCallbacks(runnable);
        }
        index_tx.setVisibility(View.VISIBLE);
        index_tx.setText(word);

        runnable = new Runnable() {
            @Override
            public void run() {
                index_tx.setVisibility(View.GONE);
            }
        };
        handler = new Handler();
        handler.postDelayed(runnable, 1000);
    }

    /**
     * Broadcasts the chosen name, city, address id and type under the "get_address_school" action,
     * then closes the screen.
     */
    public void saveSchool(){
        SendBroadcastUtils.sendBroadcast(ChoiceSchoolActivity.this,"get_address_school",schoolName,city_name,addressId,schoolType);
        finish();
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Cancels a pending hide so it cannot run after the activity stops.
        if(runnable != null){
            handler.removeCallbacks(runnable);
        }
        runnable = null;
        handler = null;
    }

    public class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return schools.size();
        }

        @Override
        public Object getItem(int position) {
            return schools.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder viewHolder = null;
            if(convertView == null){
                // Rows are inflated once and reused through the ViewHolder kept in the view's tag.
                convertView = View.inflate(ChoiceSchoolActivity.this, R.layout.list_item_school,null);
                viewHolder = new ViewHolder();

                viewHolder.tv_index = (TextView) convertView.findViewById(R.id.tv_index);
                viewHolder.tv_school = (TextView) convertView.findViewById(R.id.tv_item_school);

                convertView.setTag(viewHolder);
            }else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
//得到该条目的索引
            String str = schools.get(position).name;
            // The header letter is derived the same way as in laodIndex, so headers line up with
            // the index-bar jumps.
            String tag = PinyinHelper.getShortPinyin(str.substring(0, 1));//拼音

            String currentWord = tag;

            String lastWord = null;

            if(position!=0){
                String name = schools.get(position-1).name;
                String word =PinyinHelper.getShortPinyin(name.substring(0, 1));

                lastWord = word;
            }

            // The header shows only on the first row of each letter group, when this row's tag
            // differs from the previous row's tag or the row is the first one.
            if(position == 0 || !TextUtils.equals(currentWord,lastWord)){

                viewHolder.tv_index.setText(currentWord.toUpperCase());
                viewHolder.tv_index.setVisibility(View.VISIBLE);
            }else {
                viewHolder.tv_index.setText(currentWord.toUpperCase());
                viewHolder.tv_index.setVisibility(View.GONE);
            }
            viewHolder.tv_school.setText(schools.get(position).name);

            // Only the name text reacts to taps; isEnabled returns false, so whole-row clicks on
            // the ListView do nothing.
            viewHolder.tv_school.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    schoolName = schools.get(position).name;
                    schoolId = schools.get(position).schoolId;
                    requestSaveSchoolGN100();
                }
            });
            return convertView;
        }

        @Override
        public boolean isEnabled(int position) {
            return false;
        }

        /**
         * Called after schools is reassigned; the adapter reads the field directly, so no data is
         * copied.
         */
        public void update(){
            notifyDataSetChanged();
        }
    }

    public class ViewHolder{
        TextView tv_index;
        TextView tv_school;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.go_back:
                finish();
                break;
            case R.id.tv_Primary:
                // If a tab is tapped before the first response, mSchool or adapter is still null;
                // the exception is caught and printed, and the list stays as it was.
                try {
                    t1Click();
                    schools = mSchool.result.data.primary;
                    if(schools == null){
                        schools = new ArrayList<>();
                    }
                    // The map must be cleared and flag reset before laodIndex, or the old list's
                    // positions would remain.
                    indexPosition.clear();
                    flag = false;
                    laodIndex();
                    schoolType = SCHOOL_PRIMARY;
                    adapter.update();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.tv_middle_school:
                try {
                    // Same steps as the primary tab, but with the middle list; the tab highlight
                    // changes only after the list is swapped.
                    schools = mSchool.result.data.middle;
                    if(schools == null){
                        schools = new ArrayList<>();
                    }
                    indexPosition.clear();
                    flag = false;
                    laodIndex();
                    adapter.update();
                    schoolType = MIDDLE_SCHOOL;
                    t2Click();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Only one tab looks selected at a time: t1Click and t2Click each style one tab as selected
     * and reset the other.
     */
    public void t1Click() {
        tv_Primary.setTextColor(getResources().getColor(R.color.main_12b7f5));
        tv_Primary.setBackgroundResource(R.drawable.detail_tab_selected);
        tv_middle_school.setTextColor(Color.BLACK);
        tv_middle_school.setBackgroundColor(Color.TRANSPARENT);
    }

    public void t2Click() {
        tv_middle_school.setTextColor(getResources().getColor(R.color.main_12b7f5));
        tv_middle_school.setBackgroundResource(R.drawable.detail_tab_selected);
        tv_Primary.setTextColor(Color.BLACK);
        tv_Primary.setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * The response or error is delivered to mHandler.
     */
    public void requestGN100() {
        showNetworkLoading();
        //发起网络请求
        TwNetApi.getSchool(addressId,mHandler);
    }

    /**
     * 显示加载中布局
     */
    public void showNetworkLoading() {
        // The loading and error states both hide the list, so only the empty layout is visible.
        empty.setErrorType(EmptyLayout.NETWORK_LOADING);
        hideViewPager();
    }

    /**
     * 显示网络错误布局
     */
    public void showNetworkLoadingError() {
        empty.setErrorType(EmptyLayout.NETWORK_ERROR);
        hideViewPager();
    }

    /**
     * 显示学校列表
     */
    public void showListView() {
        lv_school.setVisibility(View.VISIBLE);
        empty.dismiss();
    }

    /**
     * 隐藏学校列表
     */
    public void hideViewPager() {
        lv_school.setVisibility(View.GONE);
    }

    /**
     * http回调
     */
    private TextHttpCallback mHandler = new TextHttpCallback() {
        // The list is shown before parsing; if parsing or binding throws, onFailure switches to
        // the error layout.
        @Override
        public void onSuccess(int statusCode, String responseString) {
            try {
                showListView();
                processData(responseString.toString());
            } catch (Exception e) {
                e.printStackTrace();
                onFailure(statusCode, responseString, e);
            }
        }

        @Override
        public void onFailure(int statusCode, String responseString, Throwable throwable) {
            super.onFailure(statusCode, responseString, throwable);
            showNetworkLoadingError();
            // Tapping the error layout retries the same school request.
            empty.setOnLayoutClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showNetworkLoading();
                    requestGN100();
                }
            });
            // No network also gets a network-error toast.
            if (!TDevice.hasInternet()) {
                // Shown in addition to the error layout when the device has no connection.
                ToastUtil.showNetworkError();
            }
        }
    };

    /**
     * 保存学校
     */
    public void requestSaveSchoolGN100() {
        //发起网络请求
        SetStudnetParams.Params params = new SetStudnetParams.Params();
        params.address = addressId;
        params.school = schoolId;
        params.schoolType = schoolType;
        // The user id comes from the currently logged-in user.
        params.uid = String.valueOf(UserManager.getInstance().getLoginUser().uid);
        TwNetApi.setStudnetParams(params,mSaveInfoHandler);
    }


    /**
     * Handles the save request's response.
     */
    private BaseStudentJsonHttpCallback mSaveInfoHandler = new BaseStudentJsonHttpCallback(this);
}
