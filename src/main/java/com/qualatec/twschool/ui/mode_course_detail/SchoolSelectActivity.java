/*
 * Lets the user choose one school from a list shown under a map and returns it to the caller. A
 * SchoolSelectPresenter, created in initData, supplies the school list, the current location and
 * the selected school, and it reaches the map and confirm views through getMapView and
 * getMakeSureView. Row taps mark a school and report it to the presenter, and the confirm button
 * calls the presenter's makeSure. close builds the activity result from the presenter's selection.
 * The activity forwards its pause, resume and destroy calls to the map view.
 */
package com.qualatec.twschool.ui.mode_course_detail;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.baidu.mapapi.map.MapView;
import com.qualatec.twschool.R;
import com.qualatec.twschool.base.BaseFragmentActivity;
import com.qualatec.twschool.bean.NativeSchoolInfo;
import com.qualatec.twschool.presenter.mode_course_detail.ISchoolSelectPresenter;
import com.qualatec.twschool.presenter.mode_course_detail.SchoolSelectPresenter;
import com.qualatec.twschool.util.CommonUtil;

import java.util.List;

/**
 * 校区选择
 */
public class SchoolSelectActivity extends BaseFragmentActivity implements ISchoolSelectView {

    @Bind(R.id.bmapView)
    MapView mMapView;

    @Bind(R.id.btn_my_position)
    ImageView btnMyPosition;

    @Bind(R.id.btn_make_sure)
    TextView btnMakeSure;

    @Bind(R.id.recycler_view_school_list)
    RecyclerView recyclerViewSchoolList;

    private MySchoolListAdapter mSchoolListAdapter;

    private ISchoolSelectPresenter mPresenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_school_select;
    }

    @Override
    public void initView() {
        super.initView();
        setTitleText("1对1选择校区");
        btnMyPosition.setOnClickListener(this);
        btnMakeSure.setOnClickListener(this);
    }


    @Override
    public void initData() {
        // The presenter must exist before the adapter, which asks it for the list here and for the
        // location while binding rows.
        mPresenter = new SchoolSelectPresenter(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        recyclerViewSchoolList.setLayoutManager(layoutManager);
        mSchoolListAdapter = new MySchoolListAdapter();
        mSchoolListAdapter.setData(mPresenter.getSchoolList());
        recyclerViewSchoolList.setAdapter(mSchoolListAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_my_position:
                mPresenter.refreshMyLocation();
                break;
            case R.id.btn_make_sure:
                mPresenter.makeSure();
                break;
            default:
                break;
        }
    }


    /**
     * The MapView receives the activity's pause, resume and destroy calls so that the map follows
     * the screen's lifecycle.
     */
    @Override
    public void onPause() {
        mMapView.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        mMapView.onResume();
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // The presenter is torn down before the map view it was given.
        mPresenter.onDestroy();
        mMapView.onDestroy();
        super.onDestroy();
    }

    @Override
    public MapView getMapView() {
        return mMapView;
    }


    @Override
    public TextView getMakeSureView() {
        return btnMakeSure;
    }

    @Override
    public void close() {
        Intent it = new Intent();
        NativeSchoolInfo.SchoolInfo schoolInfo = mPresenter.getSelectedSchoolInfo();
        // Without a selection no result is set, so the caller gets the default RESULT_CANCELED;
        // otherwise the school goes back under "RESULT_EXTRA_KEY_COURSE_DETAIL_ONE_2_ONE".
        if(schoolInfo != null){
            it.putExtra("RESULT_EXTRA_KEY_COURSE_DETAIL_ONE_2_ONE", schoolInfo);
            setResult(RESULT_OK, it);
        }
        finish();
    }

    /**
     * An inner class, so its click handler and binding can reach mPresenter; the list comes from
     * setData and is held by reference.
     */
    public class MySchoolListAdapter extends RecyclerView.Adapter<MySchoolListAdapter.ViewHolder> {
        private List<NativeSchoolInfo.SchoolInfo> mList;

        public void setData(List<NativeSchoolInfo.SchoolInfo> schoolInfo) {
            this.mList = schoolInfo;
            notifyDataSetChanged();
        }

        @Override
        public MySchoolListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_course_detail_school_select_view, parent, false);
            MySchoolListAdapter.ViewHolder holder = new MySchoolListAdapter.ViewHolder(view);
            holder.setOnItemClickListener(new OnClickListener() {
                @Override
                public void onItemClick(View v, int pos) {
                    // The bounds check drops taps that report an invalid position, such as -1
                    // while the list is changing.
                    if (mList != null && pos >= 0 && mList.size() > pos) {
                        NativeSchoolInfo.SchoolInfo schoolInfo = mList.get(pos);
                        // The tapped school is flagged in place and passed to the presenter, and
                        // the whole list is redrawn so the ticks match the flags.
                        schoolInfo.isSelected = true;
                        mPresenter.updateSelectedSchool(schoolInfo);
                        notifyDataSetChanged();
                    }
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(MySchoolListAdapter.ViewHolder holder, int position) {
            NativeSchoolInfo.SchoolInfo schoolInfo = mList.get(position);
            holder.tvSchoolName.setText(schoolInfo.schoolName);

            // The distance is computed once per school, from the presenter's current location and
            // the school's point string, and then cached in the bean, so later binds reuse a
            // non-empty value.
            if (TextUtils.isEmpty(schoolInfo.distance)) {
                schoolInfo.distance = CommonUtil.getDistance(mPresenter.getLocalPosition(), CommonUtil.string2LanLng(schoolInfo.point));
            }

            String address = schoolInfo.address;
            if (!TextUtils.isEmpty(schoolInfo.distance)) {
                // A non-empty distance D is put in front, giving "D | address"; otherwise the
                // plain address is shown.
                address = schoolInfo.distance + " | " + address;
            }

            holder.tvSchoolAddress.setText(address);
            // INVISIBLE rather than GONE keeps the tick's space in the row layout whether or not
            // the school is selected.
            holder.ivSelect.setVisibility(schoolInfo.isSelected ? View.VISIBLE : View.INVISIBLE);
        }

        @Override
        public int getItemCount() {
            if (mList == null) {
                return 0;
            }
            return mList.size();
        }

        /**
         * Passes clicks on the whole row to the adapter's listener, together with the holder's
         * current adapter position.
         */
        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            @Bind(R.id.tv_school_name)
            TextView tvSchoolName;

            @Bind(R.id.tv_school_address)
            TextView tvSchoolAddress;

            @Bind(R.id.iv_select)
            ImageView ivSelect;

            private OnClickListener mOnIntemClickListener;

            public ViewHolder(View view) {
                super(view);
                ButterKnife.bind(this, view);
                view.setOnClickListener(this);
            }

            public void setOnItemClickListener(OnClickListener onIntemClickListener) {
                this.mOnIntemClickListener = onIntemClickListener;
            }

            @Override
            public void onClick(View v) {
                if (mOnIntemClickListener != null) {
                    mOnIntemClickListener.onItemClick(v, getAdapterPosition());
                }
            }
        }
    }

    /**
     * A row-click callback separate from View.OnClickListener that carries the tapped view and its
     * adapter position.
     */
    interface OnClickListener {
        void onItemClick(View v, int pos);
    }

}
