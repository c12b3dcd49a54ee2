/*
 * Shows a classroom's seats as a six-column grid and, in edit mode, lets the user pick one seat
 * and return it to the caller. initData reads the course id and the edit flag from the intent,
 * sets up the grid, the spacing decoration and the adapter, and then creates a SchoolSeatPresenter
 * with the course id as a string. Seat lists arrive through setNewData, which stores them in mData
 * for the adapter. Taps on seats go to the presenter's selectedSeat, and the confirm button
 * returns the presenter's getSelectedSeat as the "selected_seat" result.
 */
package com.qualatec.twschool.ui.mode_course_detail;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.qualatec.twschool.R;
import com.qualatec.twschool.base.BaseFragmentActivity;
import com.qualatec.twschool.bean.mode_course_detail.SchoolSeatStatus;
import com.qualatec.twschool.presenter.mode_course_detail.ISchoolSeatPresenter;
import com.qualatec.twschool.presenter.mode_course_detail.SchoolSeatPresenter;
import com.qualatec.twschool.ui.mode_course_detail.CourseDetailOne2OneActivity.ReferencePriceAdapter;

import java.util.ArrayList;

/**
 * 校内座位
 */
public class SchoolSeatActivity extends BaseFragmentActivity implements ISchoolSeatView {

    @Bind(R.id.ll_seat_tip)
    LinearLayout ll_seat_tip;

    @Bind(R.id.ll_make_sure)
    LinearLayout ll_make_sure;

    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;

    @Bind(R.id.tv_make_sure)
    TextView tvMakeSure;

    private SchoolSeatItemDecoration mSchoolSeatItemDecoration;
    private ArrayList<SchoolSeatStatus> mData;
    /**true：进行教室选择，false：仅仅查看*/
    private boolean isEdit;
    private ISchoolSeatPresenter mSchoolSeatPresenter;
    private GridLayoutManager mGridLayoutManager;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_school_seat;
    }

    @Override
    public void initView() {
        super.initView();
        tvMakeSure.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        // A missing extra becomes -1, which reaches the presenter as the string "-1".
        int courseId = getIntent().getIntExtra("course_id", -1);
        isEdit = getIntent().getBooleanExtra("is_edit", false);

        // A disabled confirm view delivers no clicks, so the result path in onClick can only be
        // reached in edit mode.
        tvMakeSure.setEnabled(isEdit);

        // Edit mode shows the confirm bar and hides the tip bar; view-only mode does the reverse.
        ll_seat_tip.setVisibility(isEdit ? View.GONE : View.VISIBLE);
        ll_make_sure.setVisibility(isEdit ? View.VISIBLE : View.GONE);

        // Both sizes are converted from dp to pixels for the screen's density, and the float
        // result is truncated by the cast.
        int cellWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                35, getResources().getDisplayMetrics());
        int horizontalSpacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                10, getResources().getDisplayMetrics());


        mGridLayoutManager = new GridLayoutManager(this, 6, LinearLayoutManager.VERTICAL, false);

        recyclerView.setLayoutManager(mGridLayoutManager);

        // The span count 6 must match the grid's, because the decoration gets the column from the
        // adapter position modulo that count. The first argument, cellWidth, drives the left and
        // right offsets, and horizontalSpacing drives the top offset.
        mSchoolSeatItemDecoration = new SchoolSeatItemDecoration(cellWidth, horizontalSpacing, 6);
        recyclerView.addItemDecoration(mSchoolSeatItemDecoration);
        SchoolSeatAdapter adapter = new SchoolSeatAdapter();
        recyclerView.setAdapter(adapter);

        mSchoolSeatPresenter = new SchoolSeatPresenter(this, courseId + "");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_make_sure:
                Intent intent = new Intent();
                // The chosen seat comes from the presenter, which tracks the selection; the screen
                // then closes with RESULT_OK.
                intent.putExtra("selected_seat", mSchoolSeatPresenter.getSelectedSeat());
                setResult(RESULT_OK, intent);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void setNewData(int startRow, ArrayList<SchoolSeatStatus> data) {
        mData = data;
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public Activity getActivity() {
        return this;
    }


    /**
     * Splits a fixed gap between neighbouring cells of a grid and adds a top offset to every row
     * after the first.
     */
    public static class SchoolSeatItemDecoration extends RecyclerView.ItemDecoration {

        private int mVerticalSpacing;
        private int mHorizontalSpacing;
        private int mSpanCount;

        public SchoolSeatItemDecoration(int verticalSpacing, int horizontalSpacing, int spanCount) {
            this.mVerticalSpacing = verticalSpacing;
            this.mHorizontalSpacing = horizontalSpacing;
            this.mSpanCount = spanCount;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int index = parent.getChildAdapterPosition(view);
            int column = index % mSpanCount;
            // For column c of n columns, left = c*S/n and right = S-(c+1)*S/n, so the right offset
            // of one cell plus the left offset of the next always sum to S, and the outer edges
            // get 0. With S=60 and n=6, column 0 gets 0/50 and column 1 gets 10/40, and 50+10=60.
            outRect.left = column * mVerticalSpacing / mSpanCount;
            outRect.right = mVerticalSpacing - (column + 1) * mVerticalSpacing / mSpanCount;
            if (index >= mSpanCount) {// 第一行不用竖向间距
                outRect.top = mHorizontalSpacing;
            }
        }
    }

    /**
     * Reads the enclosing activity's mData, isEdit and presenter directly instead of holding its
     * own list.
     */
    public class SchoolSeatAdapter extends RecyclerView.Adapter<SchoolSeatAdapter.ViewHolder> {

        @Override
        public SchoolSeatAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = View.inflate(parent.getContext(), R.layout.item_school_seat, null);
            return new SchoolSeatAdapter.ViewHolder(view, new ReferencePriceAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // In view-only mode taps stop here, so the presenter's selection never
                    // changes.
                    if(!isEdit){
                        return;
                    }
                    mSchoolSeatPresenter.selectedSeat(position);
                }
            });
        }

        @Override
        public void onBindViewHolder(final SchoolSeatAdapter.ViewHolder holder, final int position) {
            // Each seat maps to two view states. A disabled seat is neither enabled nor selected.
            // Any other seat is enabled, and selected exactly when its isSelected flag is set.
            if (mData != null && mData.size() > 0) {
                SchoolSeatStatus status = mData.get(position);
                if (status.isDisable) {
                    holder.mIvSchoolSeat.setEnabled(false);
                    holder.mIvSchoolSeat.setSelected(false);
                } else {
                    if (status.isSelected) {
                        holder.mIvSchoolSeat.setEnabled(true);
                        holder.mIvSchoolSeat.setSelected(true);
                    } else {
                        holder.mIvSchoolSeat.setEnabled(true);
                        holder.mIvSchoolSeat.setSelected(false);
                    }
                }
            }

        }

        @Override
        public int getItemCount() {
            // With no list yet the grid is empty, so no row is bound before setNewData.
            if (mData != null) {
                return mData.size();
            }
            return 0;
        }


        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            private ReferencePriceAdapter.OnItemClickListener itemClickListener;
            private final View mIvSchoolSeat;

            public ViewHolder(View itemView, ReferencePriceAdapter.OnItemClickListener itemClickListener) {
                super(itemView);
                itemView.setOnClickListener(this);
                mIvSchoolSeat = itemView.findViewById(R.id.iv_school_seat);
                this.itemClickListener = itemClickListener;
            }

            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, this.getAdapterPosition());
                }
            }
        }
    }
}
