/*
 * Lists consultants' schools taken from the presenter, using the task-list layout with its own
 * back bar hidden. The selection is tracked only by row position. Tapping a row marks it, sets the
 * activity result to that school, builds its phone list (phoneList, or tel as a fallback) and
 * opens CallPhoneDialogFragment. The result is set again on every tap, so the caller receives the
 * last school tapped. When there is no data, the EmptyLayout shows its NODATA state instead.
 */
package com.qualatec.twschool.ui.mode_course_detail;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualatec.twschool.R;
import com.qualatec.twschool.base.BaseFragmentActivity;
import com.qualatec.twschool.bean.NativeSchoolInfo;
import com.qualatec.twschool.fragment.mode_course_detail.CallPhoneDialogFragment;
import com.qualatec.twschool.presenter.mode_course_detail.ConsultorListPresenter;
import com.qualatec.twschool.presenter.mode_course_detail.IConsultorListPresenter;
import com.qualatec.twschool.widget.EmptyLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程顾问列表: 列出一对一的各个校区(顾问所在校区), 点击某个校区后标记为选中,
 * 弹出该校区顾问的联系电话供拨打, 并把选中的校区作为结果返回给启动方.
 */
public class ConsultorListActivity extends BaseFragmentActivity implements IConsultorListView {

    /**
     * 返回结果里选中校区(NativeSchoolInfo.SchoolInfo)的key
     */
    public static final String RESULT_EXTRA_KEY_CONSULTOR = "RESULT_EXTRA_KEY_CONSULTOR";

    private RecyclerView mRecyclerView;
    private EmptyLayout mEmptyLayout;
    private IConsultorListPresenter mPresenter;
    /**
     * The adapter reads this list directly; it is filled only in initData.
     */
    private final List<NativeSchoolInfo.SchoolInfo> mList = new ArrayList<>();
    private ConsultorAdapter mAdapter;
    /**
     * 选中的行, -1为未选; 不改动校区对象本身的isSelected(它们是全局缓存里的对象)
     */
    private int mSelectedPosition = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_task;
    }

    @Override
    public void initView() {
        super.initView();
        setTitleText("课程顾问");
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mEmptyLayout = (EmptyLayout) findViewById(R.id.emptyLayout);
        // The go_back view's parent is hidden on the next line, so this listener only fires if
        // that bar is shown again.
        findViewById(R.id.go_back).setOnClickListener(this);
        ((View) findViewById(R.id.go_back).getParent()).setVisibility(View.GONE); // MyTask's 返回/我的任务 bar; the title bar has both

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ConsultorAdapter();
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void initData() {
        super.initData();
        // getData is used at once as a plain list; null is treated as empty.
        mPresenter = new ConsultorListPresenter(this);
        mList.clear();
        // The selection is reset because the list is rebuilt, and an old position could mark the
        // wrong row.
        mSelectedPosition = -1;
        List<NativeSchoolInfo.SchoolInfo> data = mPresenter.getData();
        if (data != null) {
            mList.addAll(data);
        }
        mAdapter.notifyDataSetChanged();
        if (mList.isEmpty()) {
            mEmptyLayout.setVisibility(View.VISIBLE);
            mEmptyLayout.setErrorType(EmptyLayout.NODATA);
        } else {
            mEmptyLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.go_back) {
            finish();
        }
    }

    /**
     * 选中一个顾问校区: 只标记这一个, 记下返回结果, 并弹出电话
     */
    private void onConsultorSelected(int position) {
        // getAdapterPosition gives NO_POSITION (-1) for a holder without a current position, which
        // this guard rejects.
        if (position < 0 || position >= mList.size()) {
            return;
        }
        NativeSchoolInfo.SchoolInfo selected = mList.get(position);
        mSelectedPosition = position;
        // A full refresh also clears the mark on the previously selected row.
        mAdapter.notifyDataSetChanged();

        Intent data = new Intent();
        data.putExtra(RESULT_EXTRA_KEY_CONSULTOR, selected);
        // Each tap overwrites the result; if no row is tapped, the caller gets the default
        // RESULT_CANCELED.
        setResult(Activity.RESULT_OK, data);

        List<String> phones = new ArrayList<>();
        if (selected.phoneList != null) {
            phones.addAll(selected.phoneList);
        }
        // tel is used only when phoneList is missing or empty; e.g. phoneList [] and tel "400-1"
        // gives ["400-1"]. setData then trims entries and drops blank ones.
        if (phones.isEmpty() && !TextUtils.isEmpty(selected.tel)) {
            phones.add(selected.tel);
        }
        CallPhoneDialogFragment fragment = new CallPhoneDialogFragment();
        fragment.setData(phones);
        // A new dialog is created on each tap, under the tag "callPhone".
        fragment.show(getSupportFragmentManager(), "callPhone");
    }

    private class ConsultorAdapter extends RecyclerView.Adapter<ConsultorAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_course_detail_school_select_view, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            NativeSchoolInfo.SchoolInfo info = mList.get(position);
            holder.tvName.setText(info.schoolName);
            // Examples: address "No. 1 Road" with tel "123" shows "No. 1 Road | 123"; a null
            // address with tel "123" shows "123"; an empty tel shows the address alone.
            String address = info.address == null ? "" : info.address;
            if (!TextUtils.isEmpty(info.tel)) {
                address = TextUtils.isEmpty(address) ? info.tel : address + " | " + info.tel;
            }
            holder.tvAddress.setText(address);
            // INVISIBLE rather than GONE keeps the space, so rows line up whether or not they are
            // marked.
            holder.ivSelect.setVisibility(position == mSelectedPosition ? View.VISIBLE : View.INVISIBLE);
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            TextView tvName;
            TextView tvAddress;
            ImageView ivSelect;

            ViewHolder(View itemView) {
                super(itemView);
                tvName = (TextView) itemView.findViewById(R.id.tv_school_name);
                tvAddress = (TextView) itemView.findViewById(R.id.tv_school_address);
                ivSelect = (ImageView) itemView.findViewById(R.id.iv_select);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at click time, so it reflects the row's current
                        // place in the list.
                        onConsultorSelected(getAdapterPosition());
                    }
                });
            }
        }
    }
}
