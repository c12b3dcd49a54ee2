/*
 * Shows a paged list of notes for one plan and class, with a pull-to-refresh header, an optional
 * section picker overlay and a full-screen image overlay. initView reads the user id and the
 * intent extras. initData wires the scroll and refresh listeners, then loads page one. Each
 * request goes through requestInternet with the shared fields uid, classId, planId and page.
 * noteHandler passes the reply to processData, which replaces or extends listItem and calls fillUI
 * to build or refresh the list adapter. The section grid fills listSection from sectionHandler's
 * reply, and picking an entry changes planId and reloads from page one.
 */
package com.qualatec.twschool.ui;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.qualatec.twschool.R;
import com.qualatec.twschool.UserManager;
import com.qualatec.twschool.adapter.NoteCenterAdapter;
import com.qualatec.twschool.api.remote.TwNetApi;
import com.qualatec.twschool.api.retrofit.callback.TextHttpCallback;
import com.qualatec.twschool.base.BaseFragmentActivity;
import com.qualatec.twschool.bean.CommentGetInfoResult;
import com.qualatec.twschool.bean.NoteCenterBean;
import com.qualatec.twschool.bean.NoteSectionBean;
import com.qualatec.twschool.util.DialogUtil;
import com.qualatec.twschool.util.HomeworkUtils;
import com.qualatec.twschool.util.ToastUtil;
import com.qualatec.twschool.widget.EmptyLayout;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

import uk.co.senab.photoview.PhotoView;

/*
 * 笔记
 */
public class NoteTipCenterActivity extends BaseFragmentActivity {

	/**
	 * Although bound to fl_more, this text shows the plan name at start and the chosen section
	 * name after a pick.
	 */
	@Bind(R.id.fl_more)
	TextView tv_filter;
	@Bind(R.id.rl_back)
	RelativeLayout rl_back;
	@Bind(R.id.empty_layout)
	EmptyLayout empty_layout;
	@Bind(R.id.listview)
	ListView listview;

	@Bind(R.id.refresh)
	SmartRefreshLayout smartRefresh;
	@Bind(R.id.rl_select)
	RelativeLayout rl_select;
	@Bind(R.id.gv_select)
	GridView gv_select;
	@Bind(R.id.rl_image)
	RelativeLayout rl_image;
	@Bind(R.id.iv_exit)
	ImageView iv_exit;
	@Bind(R.id.ziv_image)
	PhotoView photoView;

	private NoteCenterAdapter adapter;
	private SelectSectionAdapter adapterSection;

	/**
	 * planId is the filter sent with every note request. Picking a section or a section reply
	 * overwrites it.
	 */
	private String planId, planName, classId, mCourseId;

	/**
	 * page is the page asked for next, while pageIndex below is the page the last reply reported.
	 * The scroll listener compares the two before loading more.
	 */
	private int page = 1, uid;
	/**
	 * Request code that onActivityResult checks to decide whether to reload the list.
	 */
	public static final int NOTE_EDIT = 15;
	public static final String NOTE_KEY_SECTION_INFO = "SECTION_INFO";
	private int pageIndex;
	private int pageSize;
	private int totalPage;

	/**
	 * Index in listSection whose button is drawn selected. It starts at the first entry.
	 */
	private int selected = 0;
	private List<NoteCenterBean.ResultEntity.Items> listItem = new ArrayList<>();
	private List<NoteSectionBean> listSection = new ArrayList<>();
	private String courseType;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_note_center;
	}

	@Override
	public void initView() {
		super.initView();

		// The activity is the click listener for these three views, and onClick dispatches on the
		// view id.
		this.rl_back.setOnClickListener(this);
		this.rl_select.setOnClickListener(this);
		iv_exit.setOnClickListener(this);

		uid = UserManager.getInstance().getLoginUid();
		planId = getIntent().getStringExtra("plan_id_key");
		planName = getIntent().getStringExtra("plan_name_key");
		classId = getIntent().getStringExtra("class_id_key");
		mCourseId = getIntent().getStringExtra("course_id_key");
		courseType = getIntent().getStringExtra("class_course_type");

		tv_filter.setText(planName);

	}

	@Override
	public void initData() {
		super.initData();
		// The listeners are installed before the first request, so a pull or a scroll during that
		// request is already handled.
		setOnScrollListener();
		pullToRefresh();
		singleRefresh();

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.rl_back:
			finish();
			break;
		case R.id.rl_select:
			rl_select.setVisibility(View.GONE);
			break;
		case R.id.iv_exit:
            // Closes the image overlay only when it is showing.
            if (rl_image.getVisibility() == View.VISIBLE) {
                HomeworkUtils.exit(getApplicationContext(),rl_image);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Back closes the topmost overlay first: the image, then the section picker. Closing the
		// picker also empties listSection so the next fill starts from nothing. Only with neither
		// overlay open does the activity finish.
		if (rl_image.getVisibility() == View.VISIBLE) {
            HomeworkUtils.exit(getApplicationContext(),rl_image);
		}else if (rl_select.getVisibility() == View.VISIBLE) {
			rl_select.setVisibility(View.GONE);
			listSection.clear();
		} else {
			super.onBackPressed();
		}
	}

	private void pullToRefresh() {
		if (smartRefresh == null) {
			return;
		}
		smartRefresh.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(RefreshLayout refreshlayout) {
				singleRefresh();

			}
		});
	}

	/**
	 * Setting adapter to null makes fillUI build a new adapter. A page-one reply replaces listItem
	 * with a new list object, and the old adapter would still point at the previous one.
	 */
	public void singleRefresh() {
		if (UserManager.getInstance().isLogin()) {
			page = 1;
		}
		adapter = null;
		connGetHomeworkInfo();
	}

	/**
	 * Skips the request when views are not bound, so no callback runs against missing views.
	 */
	private void connGetHomeworkInfo() {
		if (smartRefresh == null) {
			return;
		}
		requestInternet();
	}

	private TextHttpCallback noteHandler = new TextHttpCallback() {

		@Override
		public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
			// A failed request shows the network error state, and tapping the error layout starts
			// a fresh page-one load. The refresh header is finished with false.
			if (empty_layout != null)
				empty_layout.setErrorType(EmptyLayout.NETWORK_ERROR);
			empty_layout.setOnLayoutClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (empty_layout != null) {
						empty_layout.setErrorType(EmptyLayout.NETWORK_LOADING);
					}
					singleRefresh();
				}
			});

			if (smartRefresh != null)
				smartRefresh.finishLoadMoreOrRefresh(false);

		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String res) {
			// The empty layout and refresh header are cleared before parsing, so a parse result
			// that sets a no-data or error state is what stays visible.
			if (empty_layout != null)
				empty_layout.dismiss();
			if (smartRefresh != null)
				smartRefresh.finishLoadMoreOrRefresh(true);
			try {
				processData(res);
			} catch (Exception e) {
				e.printStackTrace();
				if (empty_layout != null)
					empty_layout.setErrorType(EmptyLayout.NETWORK_ERROR);
				empty_layout.setOnLayoutClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						empty_layout.setErrorType(EmptyLayout.NETWORK_LOADING);
						requestInternet();
					}
				});
			}
		}

	};

	private void processData(String res) {

		try {
			com.qualatec.twschool.bean.NoteCenterBean response = new Gson().fromJson(res, com.qualatec.twschool.bean.NoteCenterBean.class);
			if (response != null && response.OK()) {
				// These paging values feed the load-more test in the scroll listener.
				pageIndex = response.getResult().page;
				pageSize = response.getResult().pageSize;
				totalPage = response.getResult().totalPage;

				if (courseType.equals("3")) { // 线下课
					empty_layout.setNoDataContent("线下课不支持笔记功能");
					empty_layout.setErrorType(empty_layout.NODATA);
					return;
				}

				if (response.getResult().totalPage == 0) {// 总页数为0，即无内容
					empty_layout.setNoDataContent("暂时没有笔记");
					empty_layout.setErrorType(empty_layout.NODATA);
					listItem.clear();
				} else {
					// Example: the page-one reply holds 20 items, and listItem becomes that list.
					// The page-two reply adds 20 more, giving 40, and fillUI then only notifies
					// the adapter that shares the list.
					if (pageIndex == 1) {
						listItem = response.getResult().items;
					} else if (pageIndex > 1) {
						listItem.addAll(response.getResult().items);
					}
					if (listItem != null && listItem.size() != 0)
						fillUI();
					if (listItem == null || listItem.size() == 0) {
						empty_layout.setNoDataContent("暂时没有笔记");
						empty_layout.setErrorType(empty_layout.NODATA);
						// After an empty reply, listItem is reset to a new list, so a later page's
						// addAll has a list to add to.
						listItem = new ArrayList<>();
					}

				}
			} else {
				if (empty_layout != null)
					empty_layout.setErrorType(EmptyLayout.NETWORK_ERROR);
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (empty_layout != null)
				empty_layout.setErrorType(EmptyLayout.NETWORK_ERROR);
		}
	}

	private TextHttpCallback sectionHandler = new TextHttpCallback() {

		@Override
		public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
			// The wait dialog is hidden first in both failure and success.
			DialogUtil.hideWaitDialog();
			ToastUtil.showErrorInfoTip("网络请求失败，请重新请求");
			rl_select.setVisibility(View.GONE);
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String responseString) {
			DialogUtil.hideWaitDialog();
			try {
				initSectionData(responseString);
			} catch (Exception e) {
				e.printStackTrace();
				ToastUtil.showErrorInfoTip("网络请求失败，请重新请求");
				rl_select.setVisibility(View.GONE);
			}
		}
	};

	private void initSectionData(String res) {

		try {
			CommentGetInfoResult response = new Gson().fromJson(res, CommentGetInfoResult.class);
			if (response.OK() || response != null) {
				// For each result an entry is added with planId as id and sectoinName as name.
				// Then a "全部课时" entry with an empty id is put at index 0. Example: three results
				// give four entries, and the extra entry comes first.
				rl_select.setVisibility(View.VISIBLE);
				if (response != null && response.result.size() > 0) {
					for (int i = 0; i < response.result.size(); i++) {
						NoteSectionBean bean = new NoteSectionBean();
						bean.setId(String.valueOf(response.result.get(i).planId));
						bean.setName(response.result.get(i).sectoinName);
						listSection.add(bean);
					}
					NoteSectionBean bean = new NoteSectionBean();
					bean.setId("");
					bean.setName("全部课时");
					listSection.add(0, bean);
				} else {
					NoteSectionBean bean = new NoteSectionBean();
					bean.setId("");
					bean.setName("全部课时");
					listSection.add(bean);
				}
				// The grid adapter is created once and reads listSection directly. Later fills
				// only notify it.
				if (adapterSection == null) {
					adapterSection = new SelectSectionAdapter();
					gv_select.setAdapter(adapterSection);
				} else {
					adapterSection.notifyDataSetChanged();
				}
				// The request filter is set to the id of the entry now at index 0.
				planId = listSection.get(0).getId();
			} else {
				if (empty_layout != null)
					empty_layout.setErrorType(EmptyLayout.NETWORK_ERROR);
			}
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtil.showErrorInfoTip("网络请求失败，请重新请求");
			rl_select.setVisibility(View.GONE);
		}
	}

	private void fillUI() {
		// One adapter is built per refresh. Replies for later pages reach this method with the
		// adapter already set, so they only notify it.
		if (adapter == null) {
			if (listItem == null && listItem.size() <= 0) {
				singleRefresh();
			}
			adapter = new NoteCenterAdapter(this, listItem, photoView, rl_image);
			listview.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	private void setOnScrollListener() {
		try {
			listview.setOnScrollListener(new AbsListView.OnScrollListener() {
				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {

					try {
						// Only loads more after a response with pageSize of 20 or more, and only
						// when the last row is visible, the scroll is idle, the previous page has
						// arrived and more pages remain.
						if (pageSize >= 20 && scrollState == SCROLL_STATE_IDLE && page == pageIndex
								&& pageIndex < totalPage) {
							// Example: with 20 rows, getCount is 20 and a last visible position of
							// 19 triggers loadMore.
							if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
								loadMore();
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void loadMore() {
		// page is raised before the request, so page no longer equals pageIndex. That blocks
		// further loads until the reply updates pageIndex.
		page++;
		requestInternet();
	}

	private void requestInternet() {
		// The user id and page go as strings, along with the current classId and planId filters.
		TwNetApi.listSearchNote(String.valueOf(uid), classId, planId, String.valueOf(page), noteHandler);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a RESULT_OK return from the note edit screen causes a reload. It re-registers the
		// refresh listener and fetches page one again.
		if (resultCode == RESULT_OK) {
			if (requestCode == NOTE_EDIT) {
				pullToRefresh();
				singleRefresh();
			}
			return;
		}
	}

	/**
	 * Supplies gv_select with one button per entry of listSection, reading the list live on each
	 * call.
	 */
	class SelectSectionAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return listSection.size();
		}

		@Override
		public Object getItem(int position) {
			return listSection.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A layout is inflated only when no recycled view is given. The ViewHolder in its tag
			// keeps the button lookup to once per view.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(NoteTipCenterActivity.this, R.layout.activity_note_select, null);
				holder.btn_section = (Button) convertView.findViewById(R.id.btn_section);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.btn_section.setText(listSection.get(position).getName());

			final ViewHolder holderCopy = holder;
			holder.btn_section.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// A pick first redraws the grid so other buttons lose their selected state. It
					// then records the index, shows its name, sets page and planId and reloads.
					// Last, it hides the picker and empties listSection for the next fill.
					notifyDataSetChanged();
					holderCopy.btn_section.setSelected(true);
					selected = position;
					tv_filter.setText(listSection.get(position).getName());
					page = 1;
					planId = listSection.get(position).getId();
					singleRefresh();
					rl_select.setVisibility(View.GONE);
					listSection.clear();
				}
			});
			// Both branches are set because a recycled view keeps the selected state of the row it
			// showed before.
			if (position == selected) {
				holder.btn_section.setSelected(true);
			} else {
				holder.btn_section.setSelected(false);
			}
			return convertView;
		}
	}

	/**
	 * Holds the section button of one grid cell, stored as the cell view's tag.
	 */
	public class ViewHolder {

		public Button btn_section;
	}
}
