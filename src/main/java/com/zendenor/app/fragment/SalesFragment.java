/*
 * Shows a paged list of installment goods for the category id in the fragment arguments. The goods
 * are requested from HomePorvider with sort value 2 under the action name
 * requestInstallmentTheSecondSales. initData opens a loading dialog and asks for the current page;
 * the list's refresh gesture resets to page 1 and its load-more gesture asks for the next page.
 * Each reply reaches handleActionSuccess, which clears the rows for page 1, appends the new rows,
 * updates the list footer, advances the page counter and posts to mHandler to bind or refresh the
 * adapter. The loading and refreshQueued flags let a refresh that arrives mid-request drop that
 * reply, and handleActionFinish then re-requests page 1.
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
import com.zendenor.app.models.InstallmentListBaseBean;
import com.zendenor.app.models.InstallmentListBean;
import com.zendenor.app.requestporvider.HomePorvider;

import java.util.ArrayList;
import java.util.List;

/**
 * 分期购商品类别产品二级 销量好
 */
public class SalesFragment extends BaseFragment {

	private DragListView my_list_view = null;

	private ToPromoteAdapter adapter = null;
	private List<InstallmentListBean> mData = new ArrayList<InstallmentListBean>();
	private String mcateid = null;
	/**
	 * Next 1-based page to request; it advances only after a successful reply, so after a failure
	 * the next load-more asks for the same page again.
	 */
	private int page = 1;
	/** True while a goods list request is in flight. */
	private boolean loading = false;
	/** True when a refresh waits for the in-flight request to finish. */
	private boolean refreshQueued = false;
	private HomePorvider porvider = null;
	/**
	 * Message 0 creates the adapter with mData on the first successful reply and binds it to the
	 * list; later messages only notify the existing adapter.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case 0:
					if (adapter == null) {
						adapter = new ToPromoteAdapter(getActivity(), mData, R.layout.installment_list_item);

						my_list_view.setAdapter(adapter);
					}
					adapter.notifyDataSetChanged();
					break;

				default:
					break;
				}
			} catch (Exception e) {
				MLog.e("yyg", "系统奔溃了");
				e.printStackTrace();
			}

		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.sales_fragment_layout, container, false);
	}

	@Override
	public void fillView() throws Exception {

	}

	@Override
	public void initData() throws Exception {
		porvider = new HomePorvider(getActivity(), this);
		showLoadingDialog();
		requestSend();

	}

	private void requestSend() {
		loading = true;
		porvider.requestInstallmentTheSecond("requestInstallmentTheSecondSales", mcateid, 2, page);
	}

	@Override
	public void initListener() throws Exception {
		my_list_view.setOnRefreshAndLoadMoreListener(new DragListView.onRefreshAndLoadMoreListener() {

			@Override
			public void onRefresh() {
				// A refresh that arrives during a running request is deferred instead of started
				// alongside it; handleActionFinish issues it once the running request ends.
				if (loading) {
					refreshQueued = true;
					return;
				}
				page = 1;
				requestSend();
			}

			@Override
			public void onLoadMore() {
				requestSend();
			}
		});
		my_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getActivity(), MerchandiseDetailActivity.class);
				// List positions are one ahead of mData, so position 1 opens mData.get(0); the
				// row's id, images, thumbnail and mark are passed as extras.
				intent.putExtra("id", mData.get(position - 1).getId());
				intent.putParcelableArrayListExtra("top_img", mData.get(position - 1).getPicpath());
				intent.putExtra("face", mData.get(position - 1).getGoods_thumb());
				intent.putExtra("mark", mData.get(position - 1).getMark());
				startActivity(intent);
			}
		});

	}

	@Override
	public void handleActionSuccess(String actionName, Object object) {
		super.handleActionSuccess(actionName, object);
		try {
			if ("requestInstallmentTheSecondSales".equals(actionName)) {
				// This reply belongs to a request overtaken by a queued refresh, so it is dropped
				// without touching mData, page or the list state.
				if (refreshQueued) {
					return;
				}

				InstallmentListBaseBean result = (InstallmentListBaseBean) object;
				if (page == 1) {
					mData.clear();
				}
				List<InstallmentListBean> tmp = result.getInfo();
				if (tmp != null && tmp.isEmpty() == false) {
					mData.addAll(tmp);
				}
				my_list_view.completeRefresh();
				mHandler.sendEmptyMessage(0);
				// Example: with totalpage 3, the reply for page 1 calls completeLoadMore and page
				// becomes 2, while the reply for page 3 calls noMore and page becomes 4.
				if (page >= result.getTotalpage()) {
					my_list_view.noMore();
				} else {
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
			// Both states are ended because either a refresh or a load-more may have started the
			// failed request.
			my_list_view.completeRefresh();
			my_list_view.completeLoadMore();
		}
	}

	@Override
	public void handleActionFinish(String actionName, Object object) {
		super.handleActionFinish(actionName, object);
		if ("requestInstallmentTheSecondSales".equals(actionName)) {
			loading = false;
			if (refreshQueued) {
				refreshQueued = false;
				// refreshQueued is already false here, so the reply to this new page 1 request is
				// accepted.
				page = 1;
				requestSend();
			}
		}
		dismissDialog();
	}

	@Override
	public void initViewFromXML() throws Exception {

		Bundle bundle = getArguments();
		// mcateid is sent with every request, and this line needs the fragment to have been given
		// arguments.
		mcateid = bundle.getString("mcateid");

		my_list_view = (DragListView) getView().findViewById(R.id.my_list_view);
		my_list_view.setRefreshableAndLoadMoreable(true, true);
	}

}
