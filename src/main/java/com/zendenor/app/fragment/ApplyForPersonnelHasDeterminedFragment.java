/*
 * Lists applicants page by page with pull-to-refresh and load-more, fetched through HomePorvider
 * under the action "ApplyForPersonnelHasDetermined" with filter "2". Tapping a row opens
 * FirmCheckSeeResumeActivity with type 2. Successful responses fill mData, either replacing it on
 * page 1 or appending later pages, and then post message 0 so the handler creates or updates the
 * adapter. A loading flag and a refreshQueued flag make a refresh during an in-flight request wait
 * until handleActionFinish reissues page 1. A returned status removes the opened row and passes it
 * to the One, Two or Four listener from ListenerManager. Meanwhile this fragment takes beans from
 * other screens as the Three listener, registered in initListener and cleared in onDestroy.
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
import com.zendenor.app.activity.me.FirmCheckSeeResumeActivity;
import com.zendenor.app.adapter.ApplyForPersonnelAdapter;
import com.zendenor.app.listenerts.ApplyAndEmploymentFourListener;
import com.zendenor.app.listenerts.ApplyAndEmploymentOneListener;
import com.zendenor.app.listenerts.ApplyAndEmploymentThreeListener;
import com.zendenor.app.listenerts.ApplyAndEmploymentTwoListener;
import com.zendenor.app.listenerts.ListenerManager;
import com.zendenor.app.models.ApplyForPersonnelBaseBean;
import com.zendenor.app.models.ApplyForPersonnelBean;
import com.zendenor.app.requestporvider.HomePorvider;

import java.util.ArrayList;
import java.util.List;

public class ApplyForPersonnelHasDeterminedFragment extends BaseFragment implements ApplyAndEmploymentThreeListener {
	/**
	 * Tags the detail-screen launch so onActivityResult can recognise its result.
	 */
	protected static final int REQUEST_CODE = 0;

	private DragListView my_list = null;

	private ApplyForPersonnelAdapter adapter = null;

	/**
	 * Shared with the adapter and changed in place; page-1 successes clear it, later pages append,
	 * and onActivityResult and onThreeUpdate remove or add single beans.
	 */
	private List<ApplyForPersonnelBean> mData = new ArrayList<ApplyForPersonnelBean>();

	private HomePorvider porvider = null;

	/**
	 * Page the next request will ask for, starting at 1 and increased after each success that is
	 * not dropped.
	 */
	private int page = 1;
	/** True while an applicant list request is in flight. */
	private boolean loading = false;
	/** True when a refresh waits for the in-flight request to finish. */
	private boolean refreshQueued = false;

	/**
	 * The adapter is built lazily on the first message 0, once mData has been filled, and later
	 * messages only notify it of changes.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case 0:
					if (adapter == null) {
						adapter = new ApplyForPersonnelAdapter(getActivity(),
								mData, R.layout.apply_for_personnel_item);
						my_list.setAdapter(adapter);
					}
					adapter.notifyDataSetChanged();
					break;

				}
			} catch (Exception e) {
				MLog.e("dev", "系统奔溃了");
				e.printStackTrace();
			}
		};
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(
				R.layout.apply_for_personnel_has_determined_fragment_layout,
				container, false);
	}

	@Override
	public void fillView() throws Exception {

	}

	@Override
	public void initData() throws Exception {
		// Created here because request() needs it and its callbacks come back to this fragment.
		porvider = new HomePorvider(getActivity(), this);
		request();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Undoes the registration from initListener so other screens no longer add beans to this
		// fragment after it is destroyed.
		ListenerManager.getInstence().setOnAndEmploymentThreeListener(null);
	}

	@Override
	public void initListener() throws Exception {
		ListenerManager.getInstence().setOnAndEmploymentThreeListener(this);
		my_list.setOnRefreshAndLoadMoreListener(new DragListView.onRefreshAndLoadMoreListener() {

			@Override
			public void onRefresh() {
				// Resetting to page 1 makes the next success clear mData instead of appending.
				// A refresh during another request waits for it to finish.
				if (loading) {
					refreshQueued = true;
					return;
				}
				page = 1;
				// page is reset only when no request is running; otherwise the queued refresh
				// resets it later in handleActionFinish.
				request();
			}

			@Override
			public void onLoadMore() {
				// Requests whatever page the previous success left in page, which is the next
				// unseen page.
				request();
			}
		});
		my_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view,
					int postion, long arg3) {
				try {
					// Subtracting one maps the clicked list position to its mData index.
					ApplyForPersonnelBean bean = mData.get(postion - 1);
					Intent intent = new Intent(getActivity(),
							FirmCheckSeeResumeActivity.class);
					intent.putExtra("type", 2);
					intent.putExtra("usid", bean.getUsid());
					intent.putExtra("id", bean.getId());
					intent.putExtra("userName", bean.getName());
					// The position comes back in the result so the same row can be found and
					// removed.
					intent.putExtra("position", postion);
					startActivityForResult(intent, REQUEST_CODE);
				} catch (Exception e) {
					MLog.e("dev", "系统奔溃了");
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
					if (isBackUpdate) {
						// For example, a returned position of 2 removes mData[1]; the bean removed
						// is the one then handed to another listener.
						int position = data.getIntExtra("position", -1);
						String resultStatus = data.getStringExtra("resultStatus");
						if("1".equals(resultStatus)){
							ApplyForPersonnelBean bean = mData
									.remove(position - 1);
							ApplyAndEmploymentTwoListener twoListener = ListenerManager
									.getInstence().getOnAndEmploymentTwoListener();
							if (twoListener != null) {
								twoListener.onTwoUpdate(bean);
							}
						}else if ("2".equals(resultStatus)) {
							// status 2 leaves the list unchanged
						}else if ("3".equals(resultStatus)) {
							ApplyForPersonnelBean bean = mData
									.remove(position - 1);
							ApplyAndEmploymentOneListener oneListener = ListenerManager
									.getInstence().getOnAndEmploymentOneListener();
							if (oneListener != null) {
								oneListener.onOneUpdate(bean);
							}
						}else if ("4".equals(resultStatus)) {
							ApplyForPersonnelBean bean = mData
									.remove(position - 1);
							ApplyAndEmploymentOneListener oneListener = ListenerManager
									.getInstence().getOnAndEmploymentOneListener();
							if (oneListener != null) {
								oneListener.onOneUpdate(bean);
							}
						}else if ("7".equals(resultStatus)) {
							ApplyForPersonnelBean bean = mData
									.remove(position - 1);
							ApplyAndEmploymentFourListener oneListener = ListenerManager
									.getInstence().getOnAndEmploymentFourListener();
							if (oneListener != null) {
								oneListener.onFourUpdate(bean);
							}
						}
						// Runs after every status, including 2, which changes nothing, so the
						// adapter always sees the current mData.
						adapter.bingData(mData);
					}
					break;

				}
			}
		} catch (Exception e) {
			MLog.e("dev", "系统奔溃了");
			e.printStackTrace();
		}

	}

	protected void request() {
		// Marks a request in flight so onRefresh queues instead of resetting page under it.
		loading = true;
		porvider.requestAppleyForPersonnel(
				"ApplyForPersonnelHasDetermined",
				page, "2");
	}

	@Override
	public void initViewFromXML() throws Exception {
		my_list = (DragListView) getView().findViewById(R.id.my_list);
		my_list.setRefreshableAndLoadMoreable(true, true);
	}

	@Override
	public void handleActionSuccess(String actionName, Object object) {
		super.handleActionSuccess(actionName, object);
		try {
			if ("ApplyForPersonnelHasDetermined"
					.equals(actionName)) {
				// Drops this response because a refresh was queued during it; the fresh page-1
				// load follows from handleActionFinish.
				if (refreshQueued) {
					return;
				}
				ApplyForPersonnelBaseBean bean = (ApplyForPersonnelBaseBean) object;
				// Page 1 means a fresh load, so the old rows are removed before the new ones are
				// added.
				if (page == 1) {
					mData.clear();
				}
				List<ApplyForPersonnelBean> tmp = bean.getInfo();
				// A null or empty info list adds nothing, but the indicators and the page counter
				// still advance below.
				if (tmp != null && !tmp.isEmpty()) {
					mData.addAll(tmp);
				}
				my_list.completeRefresh();
				mHandler.sendEmptyMessage(0);
				// When page reaches totalpage, load-more is shut off; for example, page 1 of
				// totalpage 1 calls noMore and page becomes 2.
				if (page >= bean.getTotalpage()) {
					my_list.noMore();
				} else {
					my_list.completeLoadMore();
				}
				page++;
			}
		} catch (Exception e) {
			MLog.e("dev", "系统奔溃了");
			e.printStackTrace();
		}
	}

	@Override
	public void handleActionError(String actionName, Object object) {
		super.handleActionError(actionName, object);
		if ("ApplyForPersonnelHasDetermined".equals(actionName)) {
			// Stops both indicators, since the failed call could have come from either gesture.
			my_list.completeRefresh();
			my_list.completeLoadMore();
		}
	}

	@Override
	public void handleActionFinish(String actionName, Object object) {
		super.handleActionFinish(actionName, object);
		if ("ApplyForPersonnelHasDetermined".equals(actionName)) {
			// Finish follows success or error here, so this is where the busy flag is released and
			// any queued refresh starts from page 1.
			loading = false;
			if (refreshQueued) {
				refreshQueued = false;
				page = 1;
				request();
			}
		}
	}

	@Override
	public void onThreeUpdate(Object obj) {
		// Appends a bean handed over by another screen through ListenerManager and posts message 0
		// to redraw the list.
		mData.add((ApplyForPersonnelBean)obj);
		mHandler.sendEmptyMessage(0);
	}
}
