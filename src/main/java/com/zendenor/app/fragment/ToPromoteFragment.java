/*
 * Shows a paged goods list for the category id in the fragment arguments, requested with sort
 * value 1 under requestInstallmentTheSecondToPromote and with no loading dialog. The list's
 * refresh gesture resets to page 1 and its load-more gesture asks for the next page. Each reply
 * clears the rows for page 1, appends the new rows, updates the footer, advances the page counter
 * and posts to mHandler to bind or refresh the adapter. A refresh that arrives during a request is
 * held in refreshQueued: the running reply is dropped and handleActionFinish re-requests page 1.
 * Tapping a row opens the detail screen for a result, and an OK result closes the host activity.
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
import com.zendenor.app.activity.installment.MerchandiseDetailActivity;
import com.zendenor.app.adapter.ToPromoteAdapter;
import com.zendenor.app.models.InstallmentListBaseBean;
import com.zendenor.app.models.InstallmentListBean;
import com.zendenor.app.requestporvider.HomePorvider;

import java.util.ArrayList;
import java.util.List;

/**
 * 分期购商品类别产品二级 推广费高
 */
public class ToPromoteFragment extends BaseFragment {

	/**
	 * Request code sent with the detail screen; onActivityResult matches on it to decide whether
	 * to close the host.
	 */
	protected static final int REQUEST_BACK = 0x000;
	private DragListView my_list_view = null;

	private ToPromoteAdapter adapter = null;
	private List<InstallmentListBean> mData = new ArrayList<InstallmentListBean>();
	private String mcateid = null;
	private HomePorvider porvider = null;
	/**
	 * Next 1-based page; it advances only in handleActionSuccess, so after an error the same page
	 * is requested again.
	 */
	private int page =1;
	/** True while a goods list request is in flight. */
	private boolean loading = false;
	/** True when a refresh waits for the in-flight request to finish. */
	private boolean refreshQueued = false;
	/**
	 * Message 0 creates the adapter with mData and binds it to the list the first time it arrives;
	 * after that it only calls notifyDataSetChanged.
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

		return inflater.inflate(R.layout.to_promote_fragment_layout, container, false);
	}

	@Override
	public void fillView() throws Exception {

	}

	@Override
	public void initData() throws Exception {
		porvider = new HomePorvider(getActivity(), this);
		requestSend();
	}

	private void requestSend() {
		loading = true;
		porvider.requestInstallmentTheSecond("requestInstallmentTheSecondToPromote", mcateid,1,page);
	}

	@Override
	public void initListener() throws Exception {
		my_list_view.setOnRefreshAndLoadMoreListener(new DragListView.onRefreshAndLoadMoreListener() {

			@Override
			public void onRefresh() {
				// Refresh during a running request only sets the flag; the actual page 1 request
				// is sent from handleActionFinish.
				if (loading) {
					refreshQueued = true;
					return;
				}
				page =1;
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
				
				// Any exception while building the intent, such as a position with no matching
				// row, is logged instead of propagating.
				try {
					Intent intent = new Intent(getActivity(), MerchandiseDetailActivity.class);
					// Position 1 maps to mData.get(0) because positions are offset by one from the
					// data list.
					intent.putExtra("id", mData.get(position - 1).getId());
					intent.putParcelableArrayListExtra("top_img", mData.get(position - 1).getPicpath());
					intent.putExtra("face", mData.get(position - 1).getGoods_thumb());
					intent.putExtra("mark", mData.get(position - 1).getMark());
					startActivityForResult(intent, REQUEST_BACK);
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

		// When the detail screen opened with REQUEST_BACK reports OK, the hosting activity is
		// closed as well.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case REQUEST_BACK:

				getActivity().finish();
				
				break;

			default:
				break;
			}
		}

	}

	@Override
	public void handleActionSuccess(String actionName, Object object) {
		super.handleActionSuccess(actionName, object);
		try {
			
			if ("requestInstallmentTheSecondToPromote".equals(actionName)) {
				// A refresh is waiting, so this reply is discarded and neither mData nor page
				// changes.
				if (refreshQueued) {
					return;
				}
				InstallmentListBaseBean result = (InstallmentListBaseBean) object;
				// A page 1 reply replaces the list, and later pages append to it.
				if (page == 1) {
					mData.clear();
				}
				List<InstallmentListBean> tmp = result.getInfo();
				if (tmp != null && tmp.isEmpty() == false) {
					mData.addAll(tmp);
				}
				my_list_view.completeRefresh();
				mHandler.sendEmptyMessage(0);
				// Example: with totalpage 1, the first reply calls noMore and page becomes 2; with
				// totalpage 2 it calls completeLoadMore instead.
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
		if ("requestInstallmentTheSecondToPromote".equals(actionName)) {
			// Both gestures are ended because either could have started the failed request.
			my_list_view.completeRefresh();
			my_list_view.completeLoadMore();
		}
	}

	@Override
	public void handleActionFinish(String actionName, Object object) {
		super.handleActionFinish(actionName, object);
		if ("requestInstallmentTheSecondToPromote".equals(actionName)) {
			// The flag is cleared before the queued check so that requestSend below can set it
			// again for the re-issued request.
			loading = false;
			if (refreshQueued) {
				refreshQueued = false;
				page = 1;
				requestSend();
			}
		}
	}

	@Override
	public void initViewFromXML() throws Exception {

		Bundle bundle = getArguments();
		mcateid = bundle.getString("mcateid");

		my_list_view = (DragListView) getView().findViewById(R.id.my_list_view);
		my_list_view.setRefreshableAndLoadMoreable(true, true);
	}

}
