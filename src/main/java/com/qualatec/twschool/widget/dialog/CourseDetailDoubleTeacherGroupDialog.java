/*
 * Bottom dialog that loads the class groups for one class id from the network, shows them as a
 * selectable list and hands the chosen group to a caller's listener on confirm. Construction
 * inflates the layout and wires the buttons. onCreate, which runs on first show, sizes the window
 * and starts the request, so setClassId must be called before show. The request callback fills the
 * shared group list and the adapter, while the empty layout shows loading, error and retry. A row
 * click in the adapter records selectedIndex, which the confirm button reads.
 */
package com.qualatec.twschool.widget.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.qualatec.twschool.R;
import com.qualatec.twschool.api.remote.GN100Image;
import com.qualatec.twschool.api.remote.TwNetApi;
import com.qualatec.twschool.api.retrofit.callback.TextHttpCallback;
import com.qualatec.twschool.bean.ClassGroupListResult;
import com.qualatec.twschool.util.StringUtil;
import com.qualatec.twschool.widget.EmptyLayout;

import java.util.List;

public class CourseDetailDoubleTeacherGroupDialog extends Dialog implements View.OnClickListener {

    private RecyclerView mRecyclerView;
    private MyDoubleTeacherGroupAdapter mAdapter;
    /**
     * Index into mClassGroupResult of the picked group; it stays 0 until a row is tapped, so
     * confirming without a tap returns the first group.
     */
    private int selectedIndex = 0;
    private OnClickListener mOnClickListener;
    /**
     * Set only after a successful response and null until then, which the confirm handler checks.
     */
    private List<ClassGroupListResult.ClassGroupBean> mClassGroupResult;
    private View makeSure;
    private String classId;
    private EmptyLayout mEmptyLayout;
    public void setOnClickListener(OnClickListener listener) {
        mOnClickListener = listener;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public CourseDetailDoubleTeacherGroupDialog(Context context) {
        // Delegates to the themed constructor, which does all the view setup.
        this(context, R.style.dialog_common);
    }

    @SuppressLint("InflateParams")
    private CourseDetailDoubleTeacherGroupDialog(Context context, int theme) {
        super(context, theme);
        // Inflated with no parent because the dialog window becomes its parent through
        // setContentView.
        View view = this.getLayoutInflater().inflate(R.layout.dialog_course_detail_double_teacher_group, null);
        initView(view);
        // Must come before the content is set, because Android rejects window feature requests
        // once content exists.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setContentView(view);
    }

    private CourseDetailDoubleTeacherGroupDialog(Context context, boolean cancelable,
                                                 DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Anchors the dialog to the bottom and stretches it to the full display width, e.g. 1080
        // pixels wide on a 1080-pixel screen.
        getWindow().setGravity(Gravity.BOTTOM);
        Display d = getWindow().getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        android.view.WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
        p.width = d.getWidth(); //宽度设置为屏幕
        getWindow().setAttributes(p);
        initData();
    }

    private void requestCourseGroup() {
        // The callback drives the empty layout: loading on start, hidden on a parsed OK result,
        // and network error on a failed call, an unparseable body or a non-OK result.
        TwNetApi.getClassGroupList(classId, new TextHttpCallback() {
            @Override
            public void onFinish() {

            }

            @Override
            public void onStart() {
                mEmptyLayout.showLoading();
            }

            @Override
            public void onSuccess(int statusCode, String responseString) {
                super.onSuccess(statusCode, responseString);
                ClassGroupListResult result = StringUtil.jsonToObject(responseString, ClassGroupListResult.class);
                if (result != null && result.OK()) {
                    mEmptyLayout.dismiss();
                    // The same list object is held here for the confirm button and in the adapter
                    // for display.
                    mClassGroupResult = result.result;
                    mAdapter.setData(mClassGroupResult);
                } else {
                    mEmptyLayout.showNetworkError();
                }
            }

            @Override
            public void onFailure(int statusCode, String responseString, Throwable throwable) {
                super.onFailure(statusCode, responseString, throwable);
                mEmptyLayout.showNetworkError();
            }
        });
    }

    private void initView(View view) {
        view.findViewById(R.id.iv_close).setOnClickListener(this);
        makeSure = view.findViewById(R.id.tv_make_sure);
        makeSure.setOnClickListener(this);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        mEmptyLayout = (EmptyLayout) view.findViewById(R.id.empty_layout);
        // Tapping the empty layout, e.g. after a network error, repeats the request.
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestCourseGroup();
            }
        });
    }

    private void initData() {
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(manager);
        mAdapter = new MyDoubleTeacherGroupAdapter();
        mRecyclerView.setAdapter(mAdapter);
        // The adapter must exist before the request starts, since the success callback calls
        // mAdapter.setData.
        requestCourseGroup();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.tv_make_sure:
                // Skips the listener when no data has arrived or the list is empty; the dialog
                // closes either way.
                if (mOnClickListener != null && mClassGroupResult != null && !mClassGroupResult.isEmpty()) {
                    mOnClickListener.onClick(mClassGroupResult.get(selectedIndex));
                }
                dismiss();
                break;
        }
    }

    public interface OnClickListener {
        void onClick(ClassGroupListResult.ClassGroupBean classBean);
    }

    public class MyDoubleTeacherGroupAdapter extends RecyclerView.Adapter<MyDoubleTeacherGroupAdapter.ViewHolder> {

        private List<ClassGroupListResult.ClassGroupBean> mList;
        public void setData(List<ClassGroupListResult.ClassGroupBean> list) {
            // Replaces the list reference and redraws every row.
            mList = list;
            this.notifyDataSetChanged();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_course_detail_double_teacher_group_view, parent, false);
            ViewHolder holder = new ViewHolder(view);
            // Each holder gets its own listener, which reads mList at click time rather than at
            // creation.
            holder.setOnItemClickListener(new OnItemClickListener() {

                @Override
                public void onItemClick(View view, int position) {
                    // Marks only the clicked bean as selected: tapping position 2 of four groups
                    // leaves the flags false, false, true, false, and the full refresh then
                    // redraws every row's selected state.
                    int index = 0;
                    for (ClassGroupListResult.ClassGroupBean bean : mList) {
                        bean.isSelected = (position == index++);
                    }
                    selectedIndex = position;
                    // Confirm becomes enabled once any row has been picked.
                    makeSure.setEnabled(true);
                    MyDoubleTeacherGroupAdapter.this.notifyDataSetChanged();
                }
            });

            return holder;
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            final ClassGroupListResult.ClassGroupBean bean = mList.get(position);
            holder.tvGroupName.setText(bean.groupName);
            GN100Image.updateCycleAvatarImageView(bean.teacherImg, holder.ivGroupAvatar);
            holder.tvGroupTeacher.setText("辅导：" + bean.teacherName);
            holder.tvGroupPrice.setText(bean.price);
            // Every bind first restores the default colours, hidden status and enabled state,
            // because a recycled holder may still carry the full-group styling of another row.
            holder.tvGroupName.setTextColor(Color.parseColor("#333333"));
            holder.tvGroupTeacher.setTextColor(Color.parseColor("#5C6273"));
            holder.tvGroupPrice.setTextColor(Color.parseColor("#5C6273"));
            holder.tvPriceYuan.setTextColor(Color.parseColor("#5C6273"));
            holder.tvGroupStatus.setVisibility(View.GONE);
            holder.itemView.setEnabled(true);
            holder.itemView.setSelected(bean.isSelected);
            // isSign equal to 1 marks a full group: all text turns grey and the row is disabled,
            // and a disabled view delivers no clicks, so it cannot be selected.
            if(1 == bean.isSign){              //满员
                holder.tvGroupStatus.setText("已报满");
                holder.tvGroupStatus.setVisibility(View.VISIBLE);
                holder.tvGroupStatus.setTextColor(Color.parseColor("#908F8F"));
                holder.tvGroupName.setTextColor(Color.parseColor("#908F8F"));
                holder.tvGroupTeacher.setTextColor(Color.parseColor("#908F8F"));
                holder.tvGroupPrice.setTextColor(Color.parseColor("#908F8F"));
                holder.tvPriceYuan.setTextColor(Color.parseColor("#908F8F"));
                holder.itemView.setEnabled(false);
            }else if (0 < bean.number){                   //有余额
                if (bean.number <= 5) {
                    holder.tvGroupStatus.setText("剩余名额：".concat(String.valueOf(bean.number)));
                    holder.tvGroupStatus.setVisibility(View.VISIBLE);
                    holder.tvGroupStatus.setTextColor(Color.parseColor("#F18135"));
                } else {
                    holder.tvGroupStatus.setVisibility(View.INVISIBLE);
                }
            }
        }

        @Override
        public int getItemCount() {
            // Zero rows until the first successful response supplies the list.
            if (mList == null) {
                return 0;
            }
            return mList.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            @Bind(R.id.iv_group_avatar)
            ImageView ivGroupAvatar;
            @Bind(R.id.tv_group_name)
            TextView tvGroupName;
            @Bind(R.id.tv_group_teacher)
            TextView tvGroupTeacher;
            @Bind(R.id.tv_group_status)
            TextView tvGroupStatus;
            @Bind(R.id.tv_yuan)
            TextView tvPriceYuan;
            @Bind(R.id.tv_group_price)
            TextView tvGroupPrice;

            private OnItemClickListener mOnIntemClickListener;

            public ViewHolder(View itemView) {
                super(itemView);
                // Fills the @Bind fields through the generated binder.
                ButterKnife.bind(this, itemView);
                itemView.setOnClickListener(this);
            }

            public void setOnItemClickListener(OnItemClickListener listener) {
                mOnIntemClickListener = listener;
            }

            @Override
            public void onClick(View v) {
                // getAdapterPosition returns NO_POSITION while the holder has no adapter position,
                // and such clicks are ignored.
                int position = getAdapterPosition();
                if (mOnIntemClickListener != null && position != RecyclerView.NO_POSITION) {
                    mOnIntemClickListener.onItemClick(v, position);
                }
            }
        }
    }

    /**
     * Carries a row click and its adapter position from a holder to the listener the adapter
     * installs.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
