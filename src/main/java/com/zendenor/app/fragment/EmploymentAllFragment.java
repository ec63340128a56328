/*
 * Shows a paged, pull-to-refresh list of employment records requested through MePorvider under the
 * action name requestMeAllEmployment with a null third argument, and passes records on to other
 * list screens when a detail screen reports a status change. initData shows a loading dialog and
 * sends the first request, and pull-to-refresh and load-more send the later ones.
 * handleActionSuccess fills mData and posts message 0 to mHandler, which creates or refreshes the
 * adapter. loading and refreshQueued make a refresh wait until the in-flight request finishes. The
 * fragment holds the one-listener slot of ListenerManager from initListener until onDestroy, and
 * it keeps each changed record in its own list while forwarding it.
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

public class EmploymentAllFragment extends BaseFragment implements ApplyAndEmploymentOneListener{

	private DragListView all_listview = null;
	/**
	 * Backing list that the adapter wraps; a page-1 response clears it, later pages and
	 * onOneUpdate append to it.
	 */
	private List<EmploymentItemBean> mData = new ArrayList<EmploymentItemBean>();
	private EmploymentAllFragmentAdapter adapter = null;
	
	private MePorvider porvider = null;
	
	/**
	 * Page the next request will ask for; a refresh resets it to 1 and each successful response
	 * moves it up by one.
	 */
	private int page = 1;
	/** True while an employment list request is in flight. */
	private boolean loading = false;
	/** True when a refresh waits for the in-flight request to finish. */
	private boolean refreshQueued = false;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		return inflater.inflate(R.layout.employment_all_fragment, container, false);
	}

	@Override
	public void fillView() throws Exception {

	}

	@Override
	public void initData() throws Exception {

		porvider = new MePorvider(getActivity(), this);
		// handleActionFinish closes this dialog, and it dismisses on every action it receives.
		showLoadingDialog();
		requestJobWandtedListData();
		// Binds the adapter to the empty list before the first response comes back.
		mHandler.sendEmptyMessage(0);
	}

	@Override
	public void handleActionSuccess(String actionName, Object object) {
		super.handleActionSuccess(actionName, object);
		try{
			if("requestMeAllEmployment".equals(actionName)){
				// A refresh came in during this request, so the page is dropped and
				// handleActionFinish fetches page 1 instead.
				if(refreshQueued){
					return;
				}
				EmploymentAllBaseBean bean = (EmploymentAllBaseBean) object;
				// A page-1 response replaces the list; later pages append, and a null or empty
				// info list adds nothing.
				if(page == 1){
					mData.clear();
				}
				List<EmploymentItemBean> tmp = bean.getInfo();
				if(tmp != null && !tmp.isEmpty()){
					mData.addAll(tmp);
				}
				all_listview.completeRefresh();												//下拉刷新，核心组件
				mHandler.sendEmptyMessage(0);
				// With getTotalpage() returning 2, page 1 calls completeLoadMore and page 2 calls
				// noMore, leaving page at 3; a total of 0 calls noMore on the first response.
				if (page >= bean.getTotalpage()) {
					all_listview.noMore();													//没有更多数据了、过度滑动
				} else {
					all_listview.completeLoadMore();											//加载更的核心组件
				}
				page ++;
			}
		}catch(Exception e){
			MLog.e("yyg", "系统奔溃了");
			e.printStackTrace();
		}
	}
	
	@Override
	public void handleActionError(String actionName, Object object) {
		super.handleActionError(actionName, object);
		if("requestMeAllEmployment".equals(actionName)){
			// Both indicators are stopped since either gesture may have sent the request; page
			// stays as it was, so the next load-more tries the same page again.
			all_listview.completeRefresh();
			all_listview.completeLoadMore();
		}
	}
	
	@Override
	public void handleActionFinish(String actionName, Object object) {
		super.handleActionFinish(actionName, object);
		if("requestMeAllEmployment".equals(actionName)){
			// Clearing loading here covers both outcomes before a waiting refresh is sent.
			loading = false;
			if(refreshQueued){
				refreshQueued = false;
				page = 1;
				requestJobWandtedListData();
			}
		}
		// Runs for every action name, not only the list request.
		dismissDialog();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Empties the one-listener slot so other screens stop adding records to this fragment once
		// it is destroyed.
		ListenerManager.getInstence().setOnAndEmploymentOneListener(null);
	}

	@Override
	public void initListener() throws Exception {

		ListenerManager.getInstence().setOnAndEmploymentOneListener(this);
		all_listview.setOnRefreshAndLoadMoreListener(new DragListView.onRefreshAndLoadMoreListener() {
			
			@Override
			public void onRefresh() {
				// A refresh during a request waits instead of sending a second request for page 1.
				if(loading){
					refreshQueued = true;
					return;
				}
				page = 1;
				requestJobWandtedListData();
			}
			
			@Override
			public void onLoadMore() {
				requestJobWandtedListData();
			}
		});
		
		all_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				//进入详情页
				try{
					Intent intent = new Intent(getActivity(), ResumeCheckSeeFirmActivity.class);
					// The click position is one ahead of the mData index, so position 1 reads
					// mData.get(0).
					intent.putExtra("jobId", mData.get(position - 1).getJobid());			//竞聘职位号
					intent.putExtra("compid", mData.get(position - 1).getCompid());			//竞聘公司号
					intent.putExtra("id", mData.get(position - 1).getId());									//用于寻找对应的条目
					// Type 1 is sent from here, while the acknowledged fragment sends 3.
					intent.putExtra("type", 1);
					intent.putExtra("position", position);													//记录当前的位置
					startActivityForResult(intent, REQUEST_CODE);
				}catch(Exception e){
					MLog.e("yyg", "系统奔溃了");
					e.printStackTrace();
				}
			}
		});
	}

	protected static final int REQUEST_CODE = 0;
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try{
			Activity activity = getActivity();
			if(resultCode == activity.RESULT_OK){
				switch(requestCode){
				case REQUEST_CODE:
					boolean isBackUpdate = data.getBooleanExtra("isBackUpdate", false);			//检查状态是否改变
					MLog.e("yyg", "---------------走你---【isBackUpdate:"+isBackUpdate+"】【position:"+data.getIntExtra("position", -1)+"】-------");
					if(isBackUpdate){
						int position = data.getIntExtra("position", -1);						//当前条目
						// The record stays in this unfiltered list and is forwarded. A missing position
						// extra gives -1 and index -2; the exception is caught and logged below,
						// and the list is left as it was.
						EmploymentItemBean bean = mData.get(position - 1);					//取出当前条目
						// Status "1" goes to the two-listener, "5" to the three-listener, "2" and
						// "6" to the one-listener, except when that is this fragment, because the
						// record is still in mData and onOneUpdate would add it a second time.
						String resultStatus = data.getStringExtra("resultStatus");				//取到对应的状态
						//根据状态给对应的监听回调
						if("1".equals(resultStatus)){
							ApplyAndEmploymentTwoListener twoListener = ListenerManager.getInstence().getOnAndEmploymentTwoListener();
							if(twoListener != null){
								twoListener.onTwoUpdate(bean);
							}
						}else if("2".equals(resultStatus)){
							ApplyAndEmploymentOneListener oneListener = ListenerManager.getInstence().getOnAndEmploymentOneListener();
							if(oneListener != null && oneListener != this){
								oneListener.onOneUpdate(bean);
							}
						}else if("5".equals(resultStatus)){
							ApplyAndEmploymentThreeListener threeListener = ListenerManager.getInstence().getOnAndEmploymentThreeListener();
							if(threeListener != null){
								threeListener.onThreeUpdate(bean);
							}
						}else if("6".equals(resultStatus)){
							ApplyAndEmploymentOneListener oneListener = ListenerManager.getInstence().getOnAndEmploymentOneListener();
							if(oneListener != null && oneListener != this){
								oneListener.onOneUpdate(bean);
							}
						}
						// The list keeps its size here; passing it back only refreshes the rows.
						adapter.bingData(mData);
					}
					break;
				}
			}
		}catch(Exception e){
			MLog.e("yyg", "系统奔溃了");
			e.printStackTrace();
		}
	}
	
	protected void requestJobWandtedListData(){
		// Set before sending so that a refresh arriving in the meantime is held back;
		// handleActionFinish clears it.
		loading = true;
		// The third argument is null here, while the acknowledged fragment passes "2".
		porvider.requestMeEmployment("requestMeAllEmployment", page, null);
	}
	
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			try{
				switch (msg.what) {
				case 0:
					// The adapter is built on the first message only and reused afterwards, since
					// it wraps mData itself.
					if(adapter == null){
						adapter = new EmploymentAllFragmentAdapter(getActivity(), mData, R.layout.employment_all_fragment_item);
						all_listview.setAdapter(adapter);
					}
					adapter.notifyDataSetChanged();
					break;
					
				}
			}catch(Exception e){
				MLog.e("yyg", "系统奔溃了");
				e.printStackTrace();
			}
		};
	};

	@Override
	public void initViewFromXML() throws Exception {
		all_listview = (DragListView) getView().findViewById(R.id.all_fragment_Listview);
		// Turns on both pull-to-refresh and load-more, which feed the listener set in
		// initListener.
		all_listview.setRefreshableAndLoadMoreable(true, true);
	}

	@Override
	public void onOneUpdate(Object obj) {
		
		// Adds the record at the end with no ordering or duplicate check; message 0 then refreshes
		// the rows, or creates the adapter if there is none yet.
		mData.add((EmploymentItemBean) obj);
		mHandler.sendEmptyMessage(0);
	}

}
