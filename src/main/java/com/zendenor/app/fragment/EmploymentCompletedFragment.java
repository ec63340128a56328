/*
 * Shows a paged, pull-to-refresh list of employment records fetched through MePorvider with the
 * argument "3", and moves a record to another list when the detail screen reports a change.
 * initData starts the first request; handleActionSuccess merges each page into mData, and
 * handleActionFinish clears the loading flag and replays any refresh that arrived mid-request.
 * mHandler creates the adapter on first use and notifies it after each change. The fragment
 * registers with ListenerManager as the fourth listener, so other screens can push records in
 * through onFourUpdate, and it unregisters on destroy.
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
import com.zendenor.app.listenerts.ApplyAndEmploymentFourListener;
import com.zendenor.app.listenerts.ApplyAndEmploymentOneListener;
import com.zendenor.app.listenerts.ApplyAndEmploymentThreeListener;
import com.zendenor.app.listenerts.ApplyAndEmploymentTwoListener;
import com.zendenor.app.listenerts.ListenerManager;
import com.zendenor.app.models.EmploymentAllBaseBean;
import com.zendenor.app.models.EmploymentItemBean;
import com.zendenor.app.requestporvider.MePorvider;

import java.util.ArrayList;
import java.util.List;

public class EmploymentCompletedFragment extends BaseFragment implements
		ApplyAndEmploymentFourListener {

	/**
	 * Request code for the detail screen; onActivityResult only acts on results that carry it.
	 */
	protected static final int REQUEST_CODE = 0;

	private DragListView comployment_fragment_Listview = null;

	/**
	 * The adapter holds this same list, so changes show after notifyDataSetChanged or bingData;
	 * index i matches click position i + 1.
	 */
	private List<EmploymentItemBean> mData = new ArrayList<EmploymentItemBean>();
	private EmploymentAllFragmentAdapter adapter = null;
	private MePorvider porvider = null;

	/**
	 * Next page to request: it starts at 1, a refresh resets it to 1, and only a successful
	 * response advances it.
	 */
	private int page = 1;
	/** True while a list request is in flight. */
	private boolean loading = false;
	/** True when a refresh waits for the in-flight request to finish. */
	private boolean refreshQueued = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.employment_completed_fragment,
				container, false);
		return view;
	}

	@Override
	public void fillView() throws Exception {

	}

	@Override
	public void initData() throws Exception {
		// The provider must exist before the first request, and this fragment receives its
		// callbacks.
		porvider = new MePorvider(getActivity(), this);
		requestJobWandtedListData();
		// Creates the adapter and shows the empty list before any response arrives.
		mHandler.sendEmptyMessage(0);
	}

	@Override
	public void handleActionSuccess(String actionName, Object object) {
		super.handleActionSuccess(actionName, object);
		try {
			if ("requestMeComploymentEmployment".equals(actionName)) {
				// A refresh was asked for while this request was running, so this stale page is
				// dropped; handleActionFinish then asks for page 1 again.
				if (refreshQueued) {
					return;
				}
				EmploymentAllBaseBean bean = (EmploymentAllBaseBean) object;
				// Page 1 means a first load or a refresh, so the old rows are replaced rather than
				// appended.
				if (page == 1) {
					mData.clear();
				}
				java.util.List<EmploymentItemBean> tmp = bean.getInfo();
				if (tmp != null && !tmp.isEmpty()) {
					mData.addAll(tmp);
				}
				comployment_fragment_Listview.completeRefresh();
				mHandler.sendEmptyMessage(0);
				// For example, with totalpage 3 the response for page 3 calls noMore and page
				// becomes 4, while page 2 leaves load-more enabled.
				if (page >= bean.getTotalpage()) {
					comployment_fragment_Listview.noMore();
				} else {
					comployment_fragment_Listview.completeLoadMore();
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
		if ("requestMeComploymentEmployment".equals(actionName)) {
			// Both indicators are closed because the failed request may have been a refresh or a
			// load-more; page is not advanced, so the next load asks for the same page.
			comployment_fragment_Listview.completeRefresh();
			comployment_fragment_Listview.completeLoadMore();
		}
	}

	@Override
	public void handleActionFinish(String actionName, Object object) {
		super.handleActionFinish(actionName, object);
		if ("requestMeComploymentEmployment".equals(actionName)) {
			// A queued refresh restarts from page 1 only once the current request has finished, so
			// requests never overlap on that path.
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
		// Unregisters so ListenerManager stops handing records to a destroyed fragment.
		ListenerManager.getInstence().setOnAndEmploymentFourListener(null);
	}
	@Override
	public void initListener() throws Exception {
		// Registers for records pushed in from other lists; they arrive in onFourUpdate.
		ListenerManager.getInstence().setOnAndEmploymentFourListener(this);
		comployment_fragment_Listview
				.setOnRefreshAndLoadMoreListener(new DragListView.onRefreshAndLoadMoreListener() {

					@Override
					public void onRefresh() {
						// Setting page back to 1 makes the next response clear mData instead of
						// appending. A refresh during another request waits for it to finish.
						if (loading) {
							refreshQueued = true;
							return;
						}
						EmploymentCompletedFragment.this.page = 1;
						requestJobWandtedListData();

					}

					@Override
					public void onLoadMore() {
						// Requests the current page value, which the last successful response has
						// already advanced.
						requestJobWandtedListData();
					}
				});
		comployment_fragment_Listview
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int position, long arg3) {
						try {

							Intent intent = new Intent(getActivity(),
									ResumeCheckSeeFirmActivity.class);
							// position is one ahead of the mData index, so position 1 reads
							// mData.get(0).
							intent.putExtra("jobId",
									mData.get(position - 1).getJobid());
							intent.putExtra("compid", mData.get(position - 1)
									.getCompid());
							intent.putExtra("id", mData.get(position - 1)
									.getId());
							// Type 4 tells the detail screen which list opened it;
							// onActivityResult later reads position back from the result to find
							// the row.
							intent.putExtra("type", 4);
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
			Activity activity = getActivity();
			if (resultCode == activity.RESULT_OK) {
				switch (requestCode) {
				case REQUEST_CODE:

					boolean isBackUpdate = data.getBooleanExtra(
							"isBackUpdate", false);
					MLog.e("yyg",
							"---------------走你---【isBackUpdate:"
									+ isBackUpdate
									+ "】【position:"
									+ data.getIntExtra("position", -1)
									+ "】-------");
					// On a reported change the row leaves this list and goes to the listener for
					// resultStatus: "1" to the second, "2" and "6" to the first, "5" to the third;
					// any other status only removes it.
					if (isBackUpdate) {
						// 更新
						int position = data.getIntExtra("position", -1);
						// The row is removed before the status is checked; position 3 removes
						// index 2, and a missing position (-1) throws into the catch below.
						EmploymentItemBean bean = mData
								.remove(position - 1);
						String resultStatus = data
								.getStringExtra("resultStatus");
						if ("1".equals(resultStatus)) {

							ApplyAndEmploymentTwoListener twoListener = ListenerManager
									.getInstence()
									.getOnAndEmploymentTwoListener();
							if (twoListener != null) {
								twoListener.onTwoUpdate(bean);
							}
						} else if ("2".equals(resultStatus)) {
							ApplyAndEmploymentOneListener oneListener = ListenerManager
									.getInstence()
									.getOnAndEmploymentOneListener();
							if (oneListener != null) {
								oneListener.onOneUpdate(bean);
							}								
						} else if ("5".equals(resultStatus)) {
							ApplyAndEmploymentThreeListener fourListener = ListenerManager
									.getInstence()
									.getOnAndEmploymentThreeListener();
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
						// Rebinds the adapter to the shortened list.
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

	/**
	 * Sets loading so that onRefresh queues instead of starting a second request, then sends page
	 * with the fixed "3" argument.
	 */
	protected void requestJobWandtedListData() {

		loading = true;
		porvider.requestMeEmployment("requestMeComploymentEmployment", page,
				"3");


	}

	@Override
	public void initViewFromXML() throws Exception {
		comployment_fragment_Listview = (DragListView) getView().findViewById(
				R.id.comployment_fragment_Listview);
		// Turns on both pull-to-refresh and load-more for the list.
		comployment_fragment_Listview.setRefreshableAndLoadMoreable(true, true);
	}
	@Override
	public void onFourUpdate(Object obj) {
		// Appends a record moved here from another list and redraws; it is neither sorted nor
		// checked for duplicates.
		mData.add((EmploymentItemBean) obj);
		mHandler.sendEmptyMessage(0);
	}

	/**
	 * This Handler is tied to the looper of the thread that builds the fragment; message 0 creates
	 * the adapter on first use and then notifies it of mData changes.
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
						comployment_fragment_Listview.setAdapter(adapter);
					}
					adapter.notifyDataSetChanged();

					break;
	
				}
			} catch (Exception e) {
				MLog.e("yyg", "系统奔溃了");
				e.printStackTrace();
			}
		}
	};
}
