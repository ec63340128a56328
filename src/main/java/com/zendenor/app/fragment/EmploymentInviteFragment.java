/*
 * Lists employment records page by page with pull-to-refresh, fetched through MePorvider with the
 * argument "4", and passes a record to another list when the detail screen reports it changed. The
 * first request starts in initData; handleActionSuccess replaces or extends mData, and
 * handleActionFinish clears loading and reissues a refresh that was queued during a request.
 * mHandler creates the adapter lazily and redraws it. The fragment is ListenerManager's fifth
 * listener, so onFiveUpdate accepts records from other lists, and it unregisters in onDestroy.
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
import com.zendenor.app.listenerts.ApplyAndEmploymentFiveListener;
import com.zendenor.app.listenerts.ApplyAndEmploymentOneListener;
import com.zendenor.app.listenerts.ApplyAndEmploymentThreeListener;
import com.zendenor.app.listenerts.ApplyAndEmploymentTwoListener;
import com.zendenor.app.listenerts.ListenerManager;
import com.zendenor.app.models.EmploymentAllBaseBean;
import com.zendenor.app.models.EmploymentItemBean;
import com.zendenor.app.requestporvider.MePorvider;

import java.util.ArrayList;
import java.util.List;

public class EmploymentInviteFragment extends BaseFragment implements ApplyAndEmploymentFiveListener{
	/**
	 * Request code sent with the detail screen; only results carrying it are processed.
	 */
	protected static final int REQUEST_CODE = 0;

	
	private DragListView invite_fragment_Listview = null;
	
	/**
	 * The adapter shares this list, so a change here needs a notify or bingData to appear; click
	 * position p reads index p - 1.
	 */
	private List<EmploymentItemBean> mData = new ArrayList<EmploymentItemBean>();
	private EmploymentAllFragmentAdapter adapter = null;
	private MePorvider porvider = null;
	
	/**
	 * Page the next request asks for; a refresh sets it to 1 and each successful response adds
	 * one.
	 */
	private int page = 1;
	/** True while a list request is in flight. */
	private boolean loading = false;
	/** True when a refresh waits for the in-flight request to finish. */
	private boolean refreshQueued = false;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.employment_invite_fragment,
					container, false);
		return view;
	}

	@Override
	public void fillView() throws Exception {

	}

	@Override
	public void initData() throws Exception {
		porvider = new MePorvider(getActivity(), this);
		// Needs porvider from the line above; then the empty list is shown at once.
		requestJobWandtedListData();
		mHandler.sendEmptyMessage(0);
	}
	
	@Override
	public void handleActionSuccess(String actionName, Object object) {
		super.handleActionSuccess(actionName, object);
		try {
			if("requestMeInviteEmployment".equals(actionName)){
				// A refresh is waiting, so this response is discarded and handleActionFinish
				// reloads from page 1.
				if(refreshQueued){
					return;
				}
				EmploymentAllBaseBean bean = (EmploymentAllBaseBean)object;							
				// A page-1 response replaces the old rows; later pages are appended.
				if(page == 1){
					mData.clear();
				}
				java.util.List<EmploymentItemBean> tmp = bean.getInfo();
				if(tmp!=null && !tmp.isEmpty()){
					mData.addAll(tmp);
				}
				invite_fragment_Listview.completeRefresh();
				mHandler.sendEmptyMessage(0);
				// With totalpage 2, page 2 calls noMore and page 1 keeps load-more open; a
				// totalpage of 0 ends paging after the first page.
				if(page>=bean.getTotalpage()){
					invite_fragment_Listview.noMore();
				}else{			
					invite_fragment_Listview.completeLoadMore();
				}
                // Advanced only here, so a failed load-more leaves page unchanged for a retry.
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
		if ("requestMeInviteEmployment".equals(actionName)) {
			// Closes whichever indicator the failed request opened, refresh or load-more.
			invite_fragment_Listview.completeRefresh();
			invite_fragment_Listview.completeLoadMore();
		}
	}
	@Override
	public void handleActionFinish(String actionName, Object object) {
		super.handleActionFinish(actionName, object);
		if ("requestMeInviteEmployment".equals(actionName)) {
			// The queued refresh starts only after this request ends, so the two never run at
			// once.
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
		// Stops ListenerManager from calling this fragment after destroy.
		ListenerManager.getInstence().setOnAndEmploymentFiveListener(null);
	}
	@Override
	public void initListener() throws Exception {
		// Lets other lists push records here through onFiveUpdate.
		ListenerManager.getInstence().setOnAndEmploymentFiveListener(this);
		invite_fragment_Listview.setOnRefreshAndLoadMoreListener(new DragListView.onRefreshAndLoadMoreListener() {
			
			@Override
			public void onRefresh() {
				// Instead of overlapping the running request, the refresh is deferred to
				// handleActionFinish.
				if (loading) {
					refreshQueued = true;
					return;
				}
				EmploymentInviteFragment.this.page = 1;
				requestJobWandtedListData();
				
			}
			
			@Override
			public void onLoadMore() {
				// Asks for the page that the last successful response advanced to.
				requestJobWandtedListData();
			}
		});
		invite_fragment_Listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				try {

					Intent intent = new Intent(getActivity(),
							ResumeCheckSeeFirmActivity.class);
					// Click positions start one past the data indexes, so position 2 reads
					// mData.get(1).
					intent.putExtra("jobId", mData.get(position - 1).getJobid());
					intent.putExtra("compid", mData.get(position - 1)
							.getCompid());
					intent.putExtra("id", mData.get(position - 1).getId());
					// Type 5 tells the detail screen which list opened it; position comes back in
					// the result to find the row.
					intent.putExtra("type", 5);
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
					// A changed row is removed here and handed on by resultStatus: "1" to the
					// second list, "2" and "6" to the first, "5" to the third; other statuses only
					// drop it.
					if (isBackUpdate) {

						// 更新
						int position = data.getIntExtra("position", -1);
						// Removes index position - 1; without a position extra, -1 gives index -2,
						// which throws into the catch.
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
							ApplyAndEmploymentThreeListener threeListener = ListenerManager
									.getInstence()
									.getOnAndEmploymentThreeListener();
							if (threeListener != null) {
								threeListener.onThreeUpdate(bean);
							}
						} else if ("6".equals(resultStatus)) {
							ApplyAndEmploymentOneListener oneListener = ListenerManager
									.getInstence()
									.getOnAndEmploymentOneListener();
							if (oneListener != null) {
								oneListener.onOneUpdate(bean);
							}	
						}
						// Rebinds the adapter so the removed row disappears.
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

	protected void requestJobWandtedListData() {

		// Marks a request as running before it is sent; "4" is the fixed argument for this list.
		loading = true;
		porvider.requestMeEmployment("requestMeInviteEmployment", page, "4");
	}

	@Override
	public void initViewFromXML() throws Exception {
		invite_fragment_Listview = (DragListView)getView().findViewById(R.id.invite_fragment_Listview);
		// Allows both pull-to-refresh and load-more on the list.
		invite_fragment_Listview.setRefreshableAndLoadMoreable(true, true);
	}
	@Override
	public void onFiveUpdate(Object obj) {
		// Appends the pushed record at the end and redraws; no sorting or duplicate check.
		mData.add((EmploymentItemBean) obj);
		mHandler.sendEmptyMessage(0);
		
	}
	
	/**
	 * Handler on the looper of the thread creating the fragment; message 0 builds the adapter the
	 * first time and otherwise only notifies it.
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
						invite_fragment_Listview.setAdapter(adapter);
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
