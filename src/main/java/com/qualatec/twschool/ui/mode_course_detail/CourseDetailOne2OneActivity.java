/*
 * Shows the detail screen for a one-to-one course and acts as a passive view for a presenter that
 * holds the logic. Widgets are bound from the layout and route their clicks to this activity,
 * which forwards most of them to the presenter. The presenter is built in initData with this
 * activity as its view and writes back through setClassHour, setNewData and the widget getters.
 * School selection runs through a separate screen started for a result, and the returned
 * SchoolInfo goes to the presenter. The nested ReferencePriceAdapter draws a horizontal strip of
 * hour ranges with prices, and its taps reach the presenter by position.
 */
package com.qualatec.twschool.ui.mode_course_detail;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.qualatec.twschool.R;
import com.qualatec.twschool.base.BaseFragmentActivity;
import com.qualatec.twschool.bean.Constants;
import com.qualatec.twschool.bean.NativeSchoolInfo;
import com.qualatec.twschool.bean.mode_course_detail.One2OneCourseDetailResult;
import com.qualatec.twschool.presenter.mode_course_detail.CourseDetailOne2OnePresenter;
import com.qualatec.twschool.presenter.mode_course_detail.ICourseDetailOne2OnePresenter;
import com.qualatec.twschool.util.DialogUtil;
import com.qualatec.twschool.util.TDevice;
import com.qualatec.twschool.util.UIHelper;
import com.qualatec.twschool.widget.DividerItemDecoration;
import com.qualatec.twschool.widget.EmptyLayout;

import java.io.Serializable;
import java.util.List;

public class CourseDetailOne2OneActivity extends BaseFragmentActivity implements ICourseDetailOne2OneView {

    @Bind(R.id.go_back)
    ImageButton goBack;
    @Bind(R.id.tv_center)
    TextView tvCenter;
    @Bind(R.id.iv_course_detail_share)
    ImageView ivCourseDetailShare;
    @Bind(R.id.rl_topbar)
    RelativeLayout rlTopbar;
    @Bind(R.id.tv_course_price)
    TextView tvCoursePrice;
    @Bind(R.id.tv_consult)
    TextView tvConsult;
    @Bind(R.id.ll_buy)
    LinearLayout llBuy;
    @Bind(R.id.rl_select_grade)
    RelativeLayout rlSelectGrade;
    @Bind(R.id.tv_course_name)
    TextView tvCourseName;
    @Bind(R.id.recycler_view_course_price)
    RecyclerView recyclerViewCoursePrice;
    @Bind(R.id.rl_select_school)
    RelativeLayout rlSelectSchool;
    @Bind(R.id.tv_select_school)
    TextView tvSelectSchool;
    @Bind(R.id.iv_add)
    ImageView ivAdd;
    @Bind(R.id.et_class_hour)
    EditText etClassHour;
    @Bind(R.id.iv_minus)
    ImageView ivMinus;
    @Bind(R.id.rl_buy_class_hour)
    RelativeLayout rlBuyClassHour;
    @Bind(R.id.tv_counselor)
    TextView tvCounselor;
    @Bind(R.id.et_counselor)
    EditText etCounselor;
    @Bind(R.id.rl_counselor)
    LinearLayout rlCounselor;
    @Bind(R.id.tv_apply_notice)
    TextView tvApplyNotice;
    @Bind(R.id.tv_apply_notice_content)
    TextView tvApplyNoticeContent;
    @Bind(R.id.btn_buy)
    TextView btnBuy;
    @Bind(R.id.tv_grade_name)
    TextView tvGradeName;
    @Bind(R.id.empty_layout)
    EmptyLayout emptyLayout;

    /**
     * Assigned only in initData; the click handlers, the adapter's item listener and
     * onActivityResult all call into it and rely on it having been set there.
     */
    private ICourseDetailOne2OnePresenter mPreseenter;

    private ReferencePriceAdapter mReferencePriceAdapter; // 参考课时价格的适配器

    @Override
    protected int getLayoutId() {
        return R.layout.activity_course_detail_one_2_one;
    }

    @Override
    public void initView() {
        initEvent();
        // The layout manager and the decoration go on the RecyclerView here, but its adapter is
        // attached only in initData; until then the strip draws no items.
        initRecyclerView();
    }

    @Override
    public void initData() {
        mPreseenter = new CourseDetailOne2OnePresenter(this);
        // Item taps are forwarded as an adapter position only, and the presenter decides which
        // entry becomes selected and how that is shown.
        mReferencePriceAdapter = new ReferencePriceAdapter(new ReferencePriceAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                mPreseenter.updateSelectedReferencePrice(position);
            }
        });
        recyclerViewCoursePrice.setAdapter(mReferencePriceAdapter);
    }

    /**
     * 初始化RecyclerView, 快速选择课时
     */
    private void initRecyclerView() {
        // 初始化 DividerItemDecoration
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, true);
        // The layout manager above is horizontal with reverseLayout true, so position 0 sits at
        // the right edge and later items run leftward. The decoration takes the same orientation
        // so its dividers fall between these columns.
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getApplicationContext(),
                linearLayoutManager.getOrientation(), 1);
        recyclerViewCoursePrice.addItemDecoration(itemDecoration);
        // 初始化 recyclerview
        recyclerViewCoursePrice.setLayoutManager(linearLayoutManager);
    }

    /**
     * Every clickable control routes to this activity's onClick, so a new clickable view needs
     * both a line here and a case there.
     */
    private void initEvent() {
        goBack.setOnClickListener(this);
        ivCourseDetailShare.setOnClickListener(this);
        rlSelectGrade.setOnClickListener(this);
        rlSelectSchool.setOnClickListener(this);
        ivAdd.setOnClickListener(this);
        ivMinus.setOnClickListener(this);
        tvConsult.setOnClickListener(this);
        btnBuy.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.go_back:
                finish();
                break;

            case R.id.iv_course_detail_share:
                // The share content combines the presenter's share URL with the course name
                // currently shown and a fixed description string; the first argument is an empty
                // string.
                DialogUtil.showShareDialog2("", mPreseenter.getShareUrl(), tvCourseName.getText().toString(),
                        "购买课时越多越优惠哦～快来报名吧", this);
                break;

            case R.id.rl_select_grade:
                mPreseenter.showSelectedGradeDialog();
                break;

            case R.id.rl_select_school:
                // The result arrives in onActivityResult under
                // REQUEST_CODE_COURSE_DETAIL_ONE_2_ONE, which is where the chosen school reaches
                // the presenter.
                UIHelper.showSchoolSelectForResult(CourseDetailOne2OneActivity.this,
                        ICourseDetailOne2OneView.REQUEST_CODE_COURSE_DETAIL_ONE_2_ONE);
                break;

            case R.id.iv_add:
                mPreseenter.addClassHour();
                break;
            case R.id.iv_minus:
                mPreseenter.minusClassHour();
                break;

            case R.id.tv_consult:
                UIHelper.showConsultorListActivity(getApplicationContext());
                break;

            case R.id.btn_buy:
                mPreseenter.buyCourse();
                break;

            default:
                break;
        }
    }

    @Override
    public void setClassHour(long selectedClassHour) {
        etClassHour.setText(String.valueOf(selectedClassHour));
        // Minus is enabled only for counts above 30: 31 keeps it enabled, and 30 or less disables
        // it.
        ivMinus.setEnabled(selectedClassHour > 30);
    }

    /**
     * These getters hand the presenter the raw widgets so it can read and write them directly;
     * getClassHourView and getCounselorView return the EditTexts typed as TextView.
     */
    @Override
    public View getAddView() {
        return ivAdd;
    }

    @Override
    public View getMinusView() {
        return ivMinus;
    }

    @Override
    public TextView getSelectSchoolView() {
        return tvSelectSchool;
    }

    @Override
    public TextView getGradeNameView() {
        return tvGradeName;
    }

    @Override
    public TextView getCourseNameView() {
        return tvCourseName;
    }

    @Override
    public TextView getCoursePriceView() {
        return tvCoursePrice;
    }

    @Override
    public TextView getClassHourView() {
        return etClassHour;
    }

    @Override
    public TextView getCounselorView() {
        return etCounselor;
    }

    @Override
    public FragmentManager getFM() {
        return getSupportFragmentManager();
    }

    @Override
    public EmptyLayout getEmptyLayout() {
        return emptyLayout;
    }

    @Override
    public void setNewData(List<One2OneCourseDetailResult.ResultBean.DataBean> referencePrices) {
        // Replaces the adapter's list reference and redraws every item; the list is not copied, so
        // later edits to it show on the next rebind.
        mReferencePriceAdapter.setNewData(referencePrices);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results return here, before super.onActivityResult is reached.
        if (resultCode != Activity.RESULT_OK){
            return;
        }
        switch (requestCode){
            case REQUEST_CODE_COURSE_DETAIL_ONE_2_ONE: // 更新选择的学校的信息
                // The extra key is shared with the school-selection screen through
                // ISchoolSelectView. A missing extra yields null, and the presenter is then left
                // unchanged.
                Serializable schoolInfo = data.getSerializableExtra(ISchoolSelectView.RESULT_EXTRA_KEY_COURSE_DETAIL_ONE_2_ONE);
                if (schoolInfo != null){
                    // The cast assumes the selection screen stored a NativeSchoolInfo.SchoolInfo;
                    // any other Serializable would throw ClassCastException here.
                    NativeSchoolInfo.SchoolInfo si = (NativeSchoolInfo.SchoolInfo) schoolInfo;
                    mPreseenter.updateSelectedSchool(si);
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // GRADE_INFO is static shared state, so clearing its name on destroy makes any later
        // reader of that object see null instead of the grade chosen on this screen.
        Constants.GRADE_INFO.setName(null);
    }

    /**
     * 参考课时价格的RecyclerView的adapter
     */
    public static class ReferencePriceAdapter extends RecyclerView.Adapter<ReferencePriceAdapter.ViewHolder> {

        interface OnItemClickListener{
            void onItemClick(View view, int position);
        }

        private List<One2OneCourseDetailResult.ResultBean.DataBean> mData;
        private OnItemClickListener mOnItemClickListener;

        public ReferencePriceAdapter(OnItemClickListener onItemClickListener) {
            this.mOnItemClickListener = onItemClickListener;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with attachToRoot false because RecyclerView attaches the item itself; each
            // new holder receives the listener once, at creation.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_course_detail_one_2_one_reference_price, parent, false);
            ViewHolder viewHolder = new ViewHolder(view);
            viewHolder.setOnItemClickListener(mOnItemClickListener);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // 为每个item设置各个item的宽度
            float width = (TDevice.getScreenWidth() - (getItemCount() - 1) * 1.0f)/ getItemCount();
            // Each item takes an equal share of the screen width, less one unit per gap between
            // items. For example, a 1080-wide screen with 4 items gives (1080 - 3) / 4 = 269.25,
            // stored as 269 after the int cast. getItemCount is non-zero whenever binding happens,
            // so this cannot divide by zero.
            ViewGroup.LayoutParams layoutParams = holder.mView.getLayoutParams();
            layoutParams.width = (int) width;
            holder.mView.setLayoutParams(layoutParams);

            // 设置item选中时的状态
            One2OneCourseDetailResult.ResultBean.DataBean data = mData.get(position);
            // Selection is read from the bean's isSelected flag on each bind, so a changed flag
            // shows only after the item is rebound.
            holder.mView.setSelected(data.isSelected);

            // 设置item的文字
            String s;
            // The label depends on position. The first item shows maxHour with the 以下 suffix, the
            // last shows minHour with 以上, and any middle item shows maxHour, a hyphen, then
            // minHour; for example, maxHour 60 at position 0 gives 60以下. With a single item, the
            // position 0 branch wins.
            if (position == 0){
                s = data.maxHour + "以下";
            } else if(position == getItemCount() - 1){
                s = data.minHour + "以上";
            } else {
                s = data.maxHour + "-" + data.minHour;
            }
            holder.tvReferencePrice1.setText(s);
            holder.tvReferencePrice2.setText("¥" + data.getPrice());
        }

        @Override
        public int getItemCount() {
            // A null list, as before the first setNewData call, counts as empty.
            return mData == null ? 0 : mData.size();
        }

        public void setNewData(List<One2OneCourseDetailResult.ResultBean.DataBean> referencePrices) {
            mData = referencePrices;
            notifyDataSetChanged();
        }

        static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            public View mView;
            @Bind(R.id.tv_reference_price_1)
            TextView tvReferencePrice1;
            @Bind(R.id.tv_reference_price_2)
            TextView tvReferencePrice2;
            private OnItemClickListener mOnItemClickListener;

            public ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                mView = itemView;
                mView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null){
                    // getAdapterPosition is read at click time, so it reflects moves since
                    // binding; it is RecyclerView.NO_POSITION when the holder is not bound to an
                    // item, and that value is passed on as is.
                    mOnItemClickListener.onItemClick(v, getAdapterPosition());
                }
            }

            public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
                mOnItemClickListener = onItemClickListener;
            }
        }
    }
}
