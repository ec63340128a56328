/*
 * Shows a paged, pull-to-refresh list of installment goods for one category, ordered by a sort
 * mode that another component can change. The category comes from the arguments, and the fragment
 * registers with ListenerManager for sort changes. requestSend asks HomePorvider for the current
 * page with the current sort. Responses arrive under one action name in handleActionSuccess,
 * handleActionError and handleActionFinish, where page, loading and refreshQueued defer a refresh
 * requested during a pending request until that request finishes.
 */
package com.zendenor.app.fragment;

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
import com.zendenor.app.activity.installment.MerchandiseDetailActivity;
import com.zendenor.app.adapter.ToPromoteAdapter;
import com.zendenor.app.listenerts.ListenerManager;
import com.zendenor.app.listenerts.PriceSortChangeListener;
import com.zendenor.app.models.InstallmentListBaseBean;
import com.zendenor.app.models.InstallmentListBean;
import com.zendenor.app.requestporvider.HomePorvider;

import java.util.ArrayList;
import java.util.List;

public class PriceFragment extends BaseFragment implements PriceSortChangeListener {

	
	private DragListView my_list_view = null;
	private ToPromoteAdapter adapter = null;
	private List<InstallmentListBean> mData = new ArrayList<InstallmentListBean>();
	private String mcateid = null;
	private int sort = 0;
	/**
	 * Next page to request; it is incremented after each accepted response and reset to 1 on
	 * refresh and on sort change.
	 */
	private int page = 1; //页码
	/** True while a goods list request is in flight. */
	private boolean loading = false;
	/** True when a refresh waits for the in-flight request to finish. */
	private boolean refreshQueued = false;
	 private HomePorvider porvider = null;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.price_fragment_layout, container, false);
	}

	@Override
	public void fillView() throws Exception {

	}

	@Override
	public void initData() throws Exception {
		porvider = new HomePorvider(getActivity(), this);
		requestSend() ;
	}
	/**
	 * Sort mode sent with each request; it starts at 3 and is replaced by onSortChange.
	 */
	private int requestType = 3;
	 private void requestSend(){
		 loading = true;
		 porvider.requestInstallmentTheSecond("requestInstallmentTheSecondSales", mcateid, requestType, page);
	 }
	@Override
	public void initListener() throws Exception {
		my_list_view
				.setOnRefreshAndLoadMoreListener(new DragListView.onRefreshAndLoadMoreListener() {

					@Override
					public void onRefresh() {
						// A refresh while a request is pending only sets the flag; that response
						// is then discarded and handleActionFinish restarts at page 1.
						if (loading) {
							refreshQueued = true;
							return;
						}
						page=1;
						requestSend() ;
					}

					@Override
					public void onLoadMore() {
						requestSend() ;
					}
				});
		
		my_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(getActivity(), MerchandiseDetailActivity.class);
						// position is one ahead of the mData index, so position 1 opens mData
						// index 0 and passes its id, pictures, thumbnail and mark to the detail
						// screen.
						intent.putExtra("id", mData.get(position-1).getId());
						intent.putParcelableArrayListExtra("top_img", mData.get(position-1).getPicpath());
						intent.putExtra("face", mData.get(position-1).getGoods_thumb());
						intent.putExtra("mark", mData.get(position-1).getMark());
						startActivity(intent);
				
			}
		});
	}

	@Override
	public void initViewFromXML() throws Exception {
		// getArguments() must be non-null here. Registering for sort changes links this fragment
		// to the singleton until onDestroy.
		mcateid = getArguments().getString("mcateid");
		ListenerManager.getInstence().setOnPriceSortChangeListener(this);
		my_list_view = (DragListView) getView().findViewById(R.id.my_list_view);
		my_list_view.setRefreshableAndLoadMoreable(true, true);
		
	}

	@Override
	public void handleActionSuccess(String actionName, Object object) {
		super.handleActionSuccess(actionName, object);

		try {
			if ("requestInstallmentTheSecondSales".equals(actionName)) {
				// Data from before a queued refresh is dropped without advancing page.
				if (refreshQueued) {
					return;
				}
				InstallmentListBaseBean result = (InstallmentListBaseBean) object;
				if (page == 1) {
					mData.clear();
				}
				
				List<InstallmentListBean> tmp = result.getInfo();
				if(tmp != null && !tmp.isEmpty()){
					mData.addAll(tmp);
				}
				my_list_view.completeRefresh();
				
				mHandler.sendEmptyMessage(0);
				
				// Example: with totalpage 2, page 1 calls completeLoadMore and becomes 2, then
				// page 2 calls noMore and becomes 3.
				if (page >= result.getTotalpage()) {
					my_list_view.noMore();
				}
				else{
					my_list_view.completeLoadMore();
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
		if ("requestInstallmentTheSecondSales".equals(actionName)) {
			my_list_view.completeRefresh();
			my_list_view.completeLoadMore();
		}
	}
	
	@Override
	public void handleActionFinish(String actionName, Object object) {
		super.handleActionFinish(actionName, object);
		// Runs after success or error; clearing loading before the check lets the queued refresh
		// send its page-1 request.
		if ("requestInstallmentTheSecondSales".equals(actionName)) {
			loading = false;
			if (refreshQueued) {
				refreshQueued = false;
				page = 1;
				requestSend();
			}
		}
	}
	


	/**
	 * Creates the adapter over mData on the first message and afterwards only notifies it.
	 */
	private Handler mHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			try {
				switch (msg.what) {
				case 0:
					if (adapter == null) {
						adapter = new ToPromoteAdapter(getActivity(),
								mData, R.layout.installment_list_item);
						my_list_view.setAdapter(adapter);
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
	@Override
	public void onSortChange(int sort) {
		// A new sort restarts at page 1, and its response clears the old rows before appending.
		requestType = sort;
		page = 1;
		requestSend();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters so sort changes no longer reach this fragment after it is destroyed.
		ListenerManager.getInstence().setOnPriceSortChangeListener(null);
	}
	
}
