/*
 * Shows the user's orders as a paged pull-to-refresh list. Pages come from MePorvider under the
 * action requestAllOrderByStatus and are appended to mData, which the adapter renders. Each list
 * request sets loading. The reply arrives in handleActionSuccess, and handleActionFinish then
 * clears loading; if a refresh was asked for in the meantime, it restarts from page 1. UI updates
 * go through mHandler, which builds the adapter on the first result. Orders can also be pushed in
 * through onAdd, and the adapter's button callback either opens the payment screen or sends a sign
 * request whose success sets that order's status to "3".
 */
package com.zendenor.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pami.fragment.BaseFragment;
import com.pami.utils.MLog;
import com.pami.widget.DragListView;
import com.zendenor.app.R;
import com.zendenor.app.activity.installment.ChoosePayWayActivity;
import com.zendenor.app.adapter.AllOrderAdapter;
import com.zendenor.app.listenerts.AllOrderPageAddItemListener;
import com.zendenor.app.listenerts.ListenerManager;
import com.zendenor.app.models.ConfirmOrderResultBean;
import com.zendenor.app.models.OrderListBaseBean;
import com.zendenor.app.models.OrderListBean;
import com.zendenor.app.models.UserInfo;
import com.zendenor.app.requestporvider.MePorvider;

import java.util.ArrayList;
import java.util.List;

public class AllOrderFragment extends BaseFragment implements AllOrderPageAddItemListener, AllOrderAdapter.OnSignButtomClickCallback {

	
	private DragListView list_view = null;
	private AllOrderAdapter adapter = null;
	private List<OrderListBean> mData = new ArrayList<OrderListBean>();
	private MePorvider porvider = null;
	/**
	 * Next page to request: it starts at 1, goes up by one after each successful page, and a
	 * refresh sets it back to 1.
	 */
	private int page = 1;
	/**
	 * A successful list reply sets this, and each new request clears it, so handleActionFinish can
	 * tell whether the refresh and load-more indicators still need stopping.
	 */
	private boolean listRequestSucceeded = false;
	/** True while a list request is in flight. */
	private boolean loading = false;
	/** True when a refresh waits for the in-flight request to finish. */
	private boolean refreshQueued = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		return inflater.inflate(R.layout.all_order_fragment_layout, container,false);
	}

	@Override
	public void fillView() throws Exception {

	}

	@Override
	public void initData() throws Exception {
		porvider = new MePorvider(getActivity(), this);
		showLoadingDialog();
		requestMethod();
	}

	private void requestMethod() {
		listRequestSucceeded = false;
		loading = true;
		porvider.requestOrderByStatus("requestAllOrderByStatus", UserInfo.getInstance().getUserid(),null, page);
	}

	@Override
	public void initListener() throws Exception {
		list_view.setOnRefreshAndLoadMoreListener(new DragListView.onRefreshAndLoadMoreListener() {

			@Override
			public void onRefresh() {//下拉刷新
				// With page back at 1, the next success clears mData first, so a refresh replaces
				// the list instead of appending to it. A refresh during another request waits for it
				// to finish.
				if (loading) {
					refreshQueued = true;
					return;
				}
				page = 1;
				requestMethod();
			}

			@Override
			public void onLoadMore() {//加载更多

				// By now page has already moved past the last loaded page, so load-more fetches
				// the following page.
				requestMethod();

			}
		});

	}

	@Override
	public void initViewFromXML() throws Exception {
		// Registered here and cleared in onDestroy, so onAdd receives orders from other screens
		// only while this fragment exists.
		ListenerManager.getInstence().setOnAllOrderPageAddItemListener(this);
		list_view = (DragListView) getView().findViewById(R.id.list_view);
		list_view.setRefreshableAndLoadMoreable(true, true);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		ListenerManager.getInstence().setOnAllOrderPageAddItemListener(null);
	}

	@Override
	public void handleActionSuccess(String actionName, Object object) {
		super.handleActionSuccess(actionName, object);
		try {
			if ("requestAllOrderByStatus".equals(actionName)) {
				listRequestSucceeded = true;
				// A refresh was queued while this request ran, so its reply is dropped and
				// handleActionFinish reissues the request from page 1.
				if (refreshQueued) {
					return;
				}
				OrderListBaseBean bean = (OrderListBaseBean) object;
				if (page == 1) {
					mData.clear();
				}
				List<OrderListBean> tmp = bean.getInfo();
				if (tmp != null&& !tmp.isEmpty()) {
					mData.addAll(tmp);
				}
				
				list_view.completeRefresh();//完成刷新
				mHandler.sendEmptyMessage(0);
				
				// Example: with totalpage 3 and page 3 just loaded, 3 >= 3, so noMore ends paging
				// and page becomes 4. With page 2, completeLoadMore runs and page becomes 3.
				if (page >= bean.getTotalpage()) {
					list_view.noMore();
				} else {
					list_view.completeLoadMore();
				}
				page++;
			} else if("requestAllPageSignOrder".equals(actionName)){
				// The handler casts msg.obj to OrderListBean, so the success object for this
				// action is the signed order itself.
				Message msg = new Message();
				msg.what = 1;
				msg.obj = object;
				mHandler.sendMessage(msg);
			}
			
		} catch (Exception e) {
			MLog.e("yyg", "系统本科了");
			e.printStackTrace();
		}
	}
	@Override
	public void handleActionFinish(String actionName, Object object) {
		super.handleActionFinish(actionName, object);
		dismissDialog();
		if ("requestAllOrderByStatus".equals(actionName)) {
			// If this request recorded no success, the pull and load-more indicators are stopped
			// here, because handleActionSuccess never reached them.
			if (!listRequestSucceeded) {
				list_view.completeRefresh();
				list_view.completeLoadMore();
			}
			loading = false;
			// The queued refresh starts only after loading is cleared, so only one list request is
			// in flight at a time.
			if (refreshQueued) {
				refreshQueued = false;
				page = 1;
				requestMethod();
			}
		}
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case 0:
					// The adapter is created on the first result and bound to mData itself, so
					// later edits to mData show after notifyDataSetChanged.
					if (adapter == null) {
						adapter = new AllOrderAdapter(getActivity(), mData,
								R.layout.all_order_item);
						adapter.setOnSignButtomClickCallback(AllOrderFragment.this);
						list_view.setAdapter(adapter);
					}
					adapter.notifyDataSetChanged();
					break;
				case 1:
					((OrderListBean)msg.obj).setStatus("3");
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
	public void onAdd(OrderListBean bean) {
		if (mData == null) {
			mData = new ArrayList<OrderListBean>();
			mData.add(bean);
		} else {
			// An order is inserted at the top of the list, in place of its old row.
			for (int i = mData.size() - 1; i >= 0; i--) {
				if (bean.getOrderid().equals(mData.get(i).getOrderid())) {
					mData.remove(i);
				}
			}
			mData.add(0, bean);
		}
		
		adapter.notifyDataSetChanged();
		
	}
	
	@Override
	public void onClickCallback(String status,int position,OrderListBean bean) {
		
		// Only statuses "0" and "2" act; any other status does nothing.
		if (status.equals("0")) { //待付款
			
			Intent intent  = new Intent(getActivity(),ChoosePayWayActivity.class);
			ConfirmOrderResultBean result = new ConfirmOrderResultBean();
			
			result.setDescription(bean.getDescription());
			result.setGoodsid(bean.getGoodsid());
			result.setOrdercode(bean.getOrdercode());
			// The price handed to the payment screen is the order's first payment, not its full
			// amount.
			result.setPrice(bean.getFirstpay());
			result.setTitle(bean.getTitle());
			result.setLeavemoney(bean.getLeavemoney());
			
			intent.putExtra("result", result);
			startActivity(intent);
		}else if (status.equals("2")){//待收货
			// The reply returns as requestAllPageSignOrder and reaches mHandler case 1 through
			// handleActionSuccess.
			showLoadingDialog("正在努力处理···");
			porvider.requestSignOrder("requestAllPageSignOrder", bean);
		}
	}

}
