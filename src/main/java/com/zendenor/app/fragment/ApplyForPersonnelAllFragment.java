/*
 * Shows all applicants as a paged pull-to-refresh list loaded from HomePorvider under the action
 * ApplyForPersonnelAll. It uses page, loading and refreshQueued so requests never overlap, and a
 * refresh asked for mid-request reruns from page 1 afterwards. Tapping a row opens
 * FirmCheckSeeResumeActivity with that applicant's details and list position. On an OK result with
 * isBackUpdate set, the returned resultStatus decides whether the row is removed and passed to one
 * of the listeners held by ListenerManager. The fragment registers itself as the one-listener, so
 * onOneUpdate appends the beans it receives and refreshes the list through mHandler.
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
import com.zendenor.app.listenerts.ApplyAndEmploymentTwoListener;
import com.zendenor.app.listenerts.ListenerManager;
import com.zendenor.app.models.ApplyForPersonnelBaseBean;
import com.zendenor.app.models.ApplyForPersonnelBean;
import com.zendenor.app.requestporvider.HomePorvider;

import java.util.ArrayList;
import java.util.List;

/**
 * 报名人员 -- 全部
 * 
 */
public class ApplyForPersonnelAllFragment extends BaseFragment implements ApplyAndEmploymentOneListener{

	private DragListView my_list = null;
	private ApplyForPersonnelAdapter adapter = null;
	private List<ApplyForPersonnelBean> mData = new ArrayList<ApplyForPersonnelBean>();
	private HomePorvider porvider = null;
	private int page = 1;
	/** True while a list request is in flight. */
	private boolean loading = false;
	/** True when a refresh waits for the in-flight request to finish. */
	private boolean refreshQueued = false;
	
	/**
	 * Request code that lets onActivityResult match the resume screen's result.
	 */
	protected static final int REQUEST_CODE = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		return inflater.inflate(R.layout.apply_for_personnel_all_fragment_layout, container,false);
	}

	@Override
	public void fillView() throws Exception {

	}

	@Override
	public void initData() throws Exception {
		porvider = new HomePorvider(getActivity(), this);
		
		showLoadingDialog();
		request();

	}
	@Override
	 public void onDestroy() {
		super.onDestroy();
		ListenerManager.getInstence().setOnAndEmploymentOneListener(null);
}
	@Override
	public void initListener() throws Exception {
		// Registered here and cleared in onDestroy; onOneUpdate appends beans passed through this
		// slot.
		ListenerManager.getInstence().setOnAndEmploymentOneListener(this);
		my_list.setOnRefreshAndLoadMoreListener(new DragListView.onRefreshAndLoadMoreListener() {
			@Override
			public void onRefresh() {
				if (loading) {
					refreshQueued = true;
					return;
				}
				page = 1;
				request();
			}

			@Override
			public void onLoadMore() {
				request();
			}
		});

		my_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position,long arg3) {
				try {
					// Row positions run one ahead of mData indices, so position 1 is mData index
					// 0.
					ApplyForPersonnelBean bean =  mData.get(position-1);
					Intent intent = new Intent(getActivity(),FirmCheckSeeResumeActivity.class);
					intent.putExtra("type", 0);
					intent.putExtra("usid",bean.getUsid());//用户id
					intent.putExtra("id",bean.getId());
					intent.putExtra("picpath", bean.getPicpath()); //头像路径
					intent.putExtra("userName", bean.getName());//用户名
					// The raw list position is sent and returned as "position", which is why
					// onActivityResult subtracts 1 again.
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
			if (resultCode == Activity.RESULT_OK) {
				switch (requestCode) {
				case REQUEST_CODE:
					// If isBackUpdate is missing or false, the list stays unchanged.
					boolean isBackUpdate = data.getBooleanExtra("isBackUpdate", false);
					MLog.e("yyg", "---------------走你---【isBackUpdate:"+isBackUpdate+"】【position:"+data.getIntExtra("position", -1)+"】-------");
					if (isBackUpdate) {
						int position = data.getIntExtra("position", -1);
						String resultStatus = data.getStringExtra("resultStatus");
						// Status "1" moves the row to the two-listener, "3" and "4" to the
						// one-listener, and "7" to the four-listener. Status "2" and any other
						// value leave mData as it is.
						if ("1".equals(resultStatus)) {
							ApplyForPersonnelBean bean=mData.remove(position-1);
							ApplyAndEmploymentTwoListener twoListener=ListenerManager.getInstence().getOnAndEmploymentTwoListener();
							if (twoListener!=null) {
								twoListener.onTwoUpdate(bean);
							}
						} else if ("2".equals(resultStatus)) {
	
						} else if ("3".equals(resultStatus)) {
							ApplyForPersonnelBean bean=mData.remove(position-1);
							// If this slot still holds this fragment, the removed bean returns
							// through onOneUpdate and is appended at the end of mData.
							ApplyAndEmploymentOneListener oneListener=ListenerManager.getInstence().getOnAndEmploymentOneListener();
							if (oneListener!=null) {
								oneListener.onOneUpdate(bean);
							}
						}else if ("4".equals(resultStatus)) {
							ApplyForPersonnelBean bean=mData.remove(position-1);
							ApplyAndEmploymentOneListener oneListener=ListenerManager.getInstence().getOnAndEmploymentOneListener();
							if (oneListener!=null) {
								oneListener.onOneUpdate(bean);
							}
						}else if ("7".equals(resultStatus)) {
							ApplyForPersonnelBean bean=mData.remove(position-1);
							ApplyAndEmploymentFourListener oneListener=ListenerManager.getInstence().getOnAndEmploymentFourListener();
							if (oneListener!=null) {
								oneListener.onFourUpdate(bean);
							}
						}
						// Runs after every branch, so any removal above reaches the adapter.
						adapter.bingData(mData);
					}
					break;

				default:
					break;
				}
			}
		} catch (Exception e) {
			MLog.e("yyg", "系统奔溃了");
			e.printStackTrace();
		}
	}
	

	protected void request() {
		loading = true;
		porvider.requestAppleyForPersonnel("ApplyForPersonnelAll", page, null);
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
			if ("ApplyForPersonnelAll".equals(actionName)) {
				// A refresh was queued during this request, so this reply is ignored and
				// handleActionFinish starts over from page 1.
				if (refreshQueued) {
					return;
				}
				ApplyForPersonnelBaseBean bean = (ApplyForPersonnelBaseBean) object;

				if (page == 1) {
					mData.clear();
				}

				List<ApplyForPersonnelBean> tmp = bean.getInfo();
				if (tmp != null && !tmp.isEmpty()) {
					mData.addAll(tmp);
				}
				my_list.completeRefresh();
				mHandler.sendEmptyMessage(0);
				// Example: with totalpage 4 and page 4 just loaded, noMore is shown and page
				// becomes 5. With page 1, completeLoadMore runs and page becomes 2.
				if (page >= bean.getTotalpage()) {
					my_list.noMore();
				} else {
					my_list.completeLoadMore();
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
		// On error both indicators are stopped; loading is cleared afterwards in
		// handleActionFinish.
		if ("ApplyForPersonnelAll".equals(actionName)) {
			my_list.completeRefresh();
			my_list.completeLoadMore();
		}
	}

	@Override
	public void handleActionFinish(String actionName, Object object) {
		super.handleActionFinish(actionName, object);
		if ("ApplyForPersonnelAll".equals(actionName)) {
			loading = false;
			// Because loading is cleared first, the queued refresh becomes the only request in
			// flight.
			if (refreshQueued) {
				refreshQueued = false;
				page = 1;
				request();
			}
		}
		dismissDialog();
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case 0:
					// The adapter is built on the first update and bound to mData itself, so later
					// changes show through notifyDataSetChanged.
					if (adapter == null) {
						adapter = new ApplyForPersonnelAdapter(getActivity(), mData,R.layout.apply_for_personnel_item);
						my_list.setAdapter(adapter);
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

	@Override
	public void onOneUpdate(Object obj) {
		ApplyForPersonnelBean bean=(ApplyForPersonnelBean)obj;
		// The bean goes to the end of the list with no check for an existing row with the same
		// data.
		mData.add(bean);
		mHandler.sendEmptyMessage(0);
	}
	
}
