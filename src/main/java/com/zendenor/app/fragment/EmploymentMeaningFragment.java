/*
 * Shows a paged, pull-to-refresh list of employment entries fetched through MePorvider, and moves
 * entries between status lists. Each request uses the current page. On success, page 1 clears the
 * rows, the page's rows are appended, message 0 makes the handler build or refresh the adapter,
 * and page advances. The loading and refreshQueued flags stop a refresh made during a request from
 * mixing with the older response: that response is dropped and page 1 is sent from
 * handleActionFinish. A row whose status changes in the detail screen is removed here and handed
 * through ListenerManager to the list for its new status, while onTwoUpdate takes rows sent in
 * from other lists.
 */
package com.zendenor.app.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.pami.fragment.BaseFragment;
import com.pami.utils.MLog;
import com.pami.widget.DragListView;
import com.zendenor.app.R;
import com.zendenor.app.activity.me.ResumeCheckSeeFirmActivity;
import com.zendenor.app.adapter.EmploymentAllFragmentAdapter;
import com.zendenor.app.listenerts.ApplyAndEmploymentOneListener;
import com.zendenor.app.listenerts.ApplyAndEmploymentThreeListener;
import com.zendenor.app.listenerts.ApplyAndEmploymentTwoListener;
import com.zendenor.app.listenerts.ListenerManager;
import com.zendenor.app.models.EmploymentAllBaseBean;
import com.zendenor.app.models.EmploymentItemBean;
import com.zendenor.app.requestporvider.MePorvider;

import java.util.ArrayList;
import java.util.List;

/**
 * 录用列表，接收其他列表转来的条目
 */
public class EmploymentMeaningFragment extends BaseFragment implements
		ApplyAndEmploymentTwoListener {
	private DragListView meaning_fragment_Listview = null;
	/**
	 * Rows shown by the list; list position p maps to index p - 1 because row 0 is the header.
	 */
	private List<EmploymentItemBean> mData = new ArrayList<EmploymentItemBean>();
	private EmploymentAllFragmentAdapter adapter = null;
	private MePorvider porvider = null;
	/**
	 * Next page to request, starting at 1; it advances only after a successful response, so after
	 * a failed request the next load-more asks for the same page again.
	 */
	private int page = 1;
	/** True while a list request is in flight. */
	private boolean loading = false;
	/** True when a refresh waits for the in-flight request to finish. */
	private boolean refreshQueued = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		return inflater.inflate(R.layout.employment_meaning_fragment,
				container, false);
	}

	@Override
	public void fillView() throws Exception {
	}

	/**
	 * Request code for the detail screen opened from a row; onActivityResult acts only on this
	 * code.
	 */
	protected static final int REQUEST_CODE = 0;

	@Override
	public void initData() throws Exception {
		porvider = new MePorvider(getActivity(), this);
		requestJobWandtedListData();
		// Posting message 0 right away attaches the adapter to the still-empty list before any
		// data arrives.
		mHandler.sendEmptyMessage(0);

	}

	/**
	 * 请求列表数据
	 */
	protected void requestJobWandtedListData() {
		loading = true;
		// This action name links the request to the success, error and finish handlers below.
		porvider.requestMeEmployment("requestMeMeaningEmployment", page, "1");
	}
	@Override
	public void handleActionSuccess(String actionName, Object object) {
		super.handleActionSuccess(actionName, object);
		try {
			if ("requestMeMeaningEmployment".equals(actionName)) {
				// A refresh was asked for while this request ran, so these rows are out of date;
				// they are dropped and handleActionFinish sends the page 1 request.
				if (refreshQueued) {
					return;
				}
				EmploymentAllBaseBean bean = (EmploymentAllBaseBean) object;
				// Page 1 means a fresh load, so the old rows are cleared before the new ones are
				// appended.
				if (page == 1) {
					mData.clear();
				}
				List<EmploymentItemBean> tmp = bean.getInfo();
				if (tmp != null && !tmp.isEmpty()) {
					mData.addAll(tmp);
				}
				meaning_fragment_Listview.completeRefresh();
				mHandler.sendEmptyMessage(0);
				// Example: with totalpage 3, the response for page 3 calls noMore and page becomes
				// 4; the response for page 2 leaves load-more on and page becomes 3.
				if (page >= bean.getTotalpage()) {
					meaning_fragment_Listview.noMore();
				} else {
					meaning_fragment_Listview.completeLoadMore();
				}
				page++;
			}
		} catch (Exception e) {
			MLog.e("yyg", "系统奔溃了");
			e.printStackTrace();
		}
	}

	@Override
	public void handleActionError(String actionName, Object object) {
		super.handleActionError(actionName, object);
		if ("requestMeMeaningEmployment".equals(actionName)) {
			// Both spinners are stopped because the failed request may have been a refresh or a
			// load-more; page is left unchanged.
			meaning_fragment_Listview.completeRefresh();
			meaning_fragment_Listview.completeLoadMore();
		}
	}

	@Override
	public void handleActionFinish(String actionName, Object object) {
		super.handleActionFinish(actionName, object);
		if ("requestMeMeaningEmployment".equals(actionName)) {
			// Clearing loading here, and not in the success handler, means a queued refresh starts
			// only once the earlier request has ended.
			loading = false;
			if (refreshQueued) {
				refreshQueued = false;
				page = 1;
				requestJobWandtedListData();
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters this fragment so that rows sent to the two channel no longer reach it after
		// it is destroyed.
		ListenerManager.getInstence().setOnAndEmploymentTwoListener(null);

	}

	@Override
	public void initListener() throws Exception {
		// Registers this fragment as the receiver for rows that other lists move into this one
		// through onTwoUpdate.
		ListenerManager.getInstence().setOnAndEmploymentTwoListener(this);
		meaning_fragment_Listview
				.setOnRefreshAndLoadMoreListener(new DragListView.onRefreshAndLoadMoreListener() {

					@Override
					public void onRefresh() {
						// A refresh during a request is queued rather than sent, so two requests
						// for page 1 never run at the same time.
						if (loading) {
							refreshQueued = true;
							return;
						}
						page = 1;
						requestJobWandtedListData();
					}

					@Override
					public void onLoadMore() {
						// Load-more requests the stored page, which the last successful response
						// has already advanced.
						requestJobWandtedListData();
					}
				});

		meaning_fragment_Listview
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
											int position, long arg3) {
						try {
							// position 0 is the list header
							Intent intent = new Intent(getActivity(),
									ResumeCheckSeeFirmActivity.class);
							intent.putExtra("jobId", mData.get(position - 1)
									.getJobid());
							intent.putExtra("compid", mData.get(position - 1)
									.getCompid());
							intent.putExtra("id",
									mData.get(position - 1).getId());
							intent.putExtra("type", 2);
							// The clicked position is sent out and comes back in the result, so
							// onActivityResult can find the row again at index position - 1.
							intent.putExtra("position", position);

							startActivityForResult(intent, REQUEST_CODE);
						} catch (Exception e) {
							MLog.e("yyg", "系统奔溃了");
							e.printStackTrace();
						}
					}

				});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			getActivity();
			if (resultCode == Activity.RESULT_OK) {
				switch (requestCode) {
					case REQUEST_CODE:
						boolean isBackUpdate = data.getBooleanExtra(
								"isBackUpdate", false);
						MLog.e("yyg", "---------------走你---"+"【isBackUpdate:"+isBackUpdate+"】"+"【position:"+data.getIntExtra("position", -1)+"】"+"-------");
						if (isBackUpdate) {
							// move the item to the list matching its new status
							int position = data.getIntExtra("position", -1);
							// The removed row is handed to the list that matches resultStatus; any
							// status other than 1, 2, 5 or 6 removes it from this list without
							// passing it anywhere.
							EmploymentItemBean bean = mData.remove(position - 1);
							String resultStatus = data
									.getStringExtra("resultStatus");
							if ("1".equals(resultStatus)) {
								// Status 1 goes to whichever listener is registered for the two
								// channel; initListener registers this fragment there.
								ApplyAndEmploymentTwoListener twoListener = ListenerManager
										.getInstence()
										.getOnAndEmploymentTwoListener();
								if (twoListener != null) {
									twoListener
											.onTwoUpdate(bean);
								}
							} else if ("2".equals(resultStatus)) {
								// Statuses 2 and 6 both go to the one channel.
								ApplyAndEmploymentOneListener oneListener = ListenerManager
										.getInstence()
										.getOnAndEmploymentOneListener();
								if (oneListener != null) {
									oneListener.onOneUpdate(bean);
								}
							} else if ("5".equals(resultStatus)) {
								ApplyAndEmploymentThreeListener fourListener = ListenerManager
										.getInstence().getOnAndEmploymentThreeListener();
								if (fourListener != null) {
									fourListener.onThreeUpdate(bean);
								}
							} else if ("6".equals(resultStatus)) {
								ApplyAndEmploymentOneListener oneListener = ListenerManager
										.getInstence()
										.getOnAndEmploymentOneListener();
								if (oneListener != null) {
									oneListener.onOneUpdate(bean);
								}
							}
							// Rebinds the adapter to mData so the removed row disappears from the
							// list.
							adapter.bingData(mData);
						}
						break;
				}
			}
		} catch (Exception e) {
			MLog.e("yyg", "系统奔溃了");
			e.printStackTrace();
		}
	}

	@Override
	public void initViewFromXML() throws Exception {
		meaning_fragment_Listview = (DragListView) getView().findViewById(
				R.id.meaning_fragment_Listview);
		meaning_fragment_Listview.setRefreshableAndLoadMoreable(true, true);

	}

	@Override
	public void onTwoUpdate(Object obj) {
		// A row from another list is appended at the end, and message 0 refreshes the adapter.
		mData.add((EmploymentItemBean) obj);
		mHandler.sendEmptyMessage(0);
	}

	/**
	 * Message 0 creates the adapter over mData the first time it arrives, and after that only
	 * notifies the adapter of changes.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
					case 0:
						if (adapter == null) {
							adapter = new EmploymentAllFragmentAdapter(
									getActivity(), mData,
									R.layout.employment_all_fragment_item);
							meaning_fragment_Listview.setAdapter(adapter);
						}
						adapter.notifyDataSetChanged();
						break;
				}
			} catch (Exception e) {
				MLog.e("yyg", "系统奔溃了");
				e.printStackTrace();
			}
		};
	};
}
