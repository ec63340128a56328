/*
 * Lists the user's releases as a paged pull-to-refresh list loaded from HomePorvider under the
 * action CheckPending. Here page is the next page, loading blocks overlapping requests, and a
 * refresh asked for mid-request reruns from page 1 once the request finishes. A long press shows a
 * confirmation dialog, then sends requestSoldOut for that row and stores its index in
 * clearPosition. When that request succeeds, the row at that index is removed from mData. List
 * updates are posted to mHandler, which creates the adapter once and rebinds mData after that.
 */
package com.zendenor.app.fragment;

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
import com.zendenor.app.adapter.MeReleaseAdapter;
import com.zendenor.app.models.MeReleaseBaseBean;
import com.zendenor.app.models.MeReleaseBean;
import com.zendenor.app.requestporvider.HomePorvider;
import com.zendenor.app.widget.ChangeCoverDialog;

import java.util.ArrayList;
import java.util.List;

public class AmLookingReleaseFragment extends BaseFragment {

	private DragListView my_list_view = null;
	private MeReleaseAdapter adapter = null;
	private List<MeReleaseBean> mData = new ArrayList<MeReleaseBean>();
	private int page = 1;
	/** True while a list request is in flight. */
	private boolean loading = false;
	/** True when a refresh waits for the in-flight request to finish. */
	private boolean refreshQueued = false;
	/**
	 * Index in mData of the row waiting for a sold-out reply, or -1 when there is none.
	 */
	private int clearPosition = -1;
	private HomePorvider porvider = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.am_looking_release_fragment,
				container, false);
	}

	@Override
	public void fillView() throws Exception {

	}

	@Override
	public void initData() throws Exception {

		porvider = new HomePorvider(getActivity(), this);
		request();

	}

	private void request() {

		loading = true;
		porvider.requestMeRelease("CheckPending", page,"1");
	}

	@Override
	public void initListener() throws Exception {

		my_list_view.setOnRefreshAndLoadMoreListener(new DragListView.onRefreshAndLoadMoreListener() {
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

		my_list_view.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1, final int position, long arg3) { // 长按抬走
				final ChangeCoverDialog dialog = new ChangeCoverDialog(getActivity(), R.style.SavePhotoDialogTheme,getResources().getString(R.string.change_cover_2));
				dialog.show();

				dialog.setClickListener(new ChangeCoverDialog.ChangeCoverInterface() {

					@Override
					public void changeCover() {

						dialog.dismiss();
						showLoadingDialog("正在提交请求···");
						// List positions run one ahead of mData indices, so tapped position 1 is
						// mData index 0.
						clearPosition = position - 1;
						porvider.requestSoldOut(
								"requestSoldOut",
								mData.get(clearPosition).getId(), "2");

					}
				});
				return true;
			}
		});
	}

	@Override
	public void handleActionSuccess(String actionName, Object object) {
		super.handleActionSuccess(actionName, object);
		try {
			if ("CheckPending".equals(actionName)) {
				// This reply belongs to a request overtaken by a queued refresh, so it is ignored
				// and handleActionFinish starts over from page 1.
				if (refreshQueued) {
					return;
				}
				MeReleaseBaseBean bean = (MeReleaseBaseBean) object;

				if (page == 1) {
					mData.clear();
				}

				List<MeReleaseBean> tmp = bean.getInfo();
				if (tmp != null && !tmp.isEmpty()) {
					mData.addAll(tmp);
				}
				my_list_view.completeRefresh();
				mHandler.sendEmptyMessage(0);
				// Example: with totalpage 2 and page 2 just loaded, noMore is shown and page
				// becomes 3. With page 1, completeLoadMore runs and page becomes 2.
				if (page >= bean.getTotalpage()) {
					my_list_view.noMore();
				} else {
					my_list_view.completeLoadMore();
				}
				page++;

			} else if ("requestSoldOut".equals(actionName)) {
				// The index was saved at the long press, so mData is expected to keep its order
				// until this reply arrives.
				mData.remove(clearPosition);
				clearPosition = -1;
				mHandler.sendEmptyMessage(0);
				}
		} catch (Exception e) {
			MLog.e("yyg", "系统奔溃了");
			e.printStackTrace();
		}
	}

	@Override
	public void handleActionError(String actionName, Object object) {
		super.handleActionError(actionName, object);
		// On error both indicators are stopped here; loading is still cleared later in
		// handleActionFinish.
		if ("CheckPending".equals(actionName)) {
			my_list_view.completeRefresh();
			my_list_view.completeLoadMore();
		}
	}

	@Override
	public void handleActionFinish(String actionName, Object object) {
		super.handleActionFinish(actionName, object);
		// Clearing loading before reissuing a queued refresh keeps at most one CheckPending
		// request running.
		if ("CheckPending".equals(actionName)) {
			loading = false;
			if (refreshQueued) {
				refreshQueued = false;
				page = 1;
				request();
			}
		}
		dismissDialog();
	}

	@Override
	public void initViewFromXML() throws Exception {
		my_list_view = (DragListView) getView().findViewById(R.id.my_list_view);
		my_list_view.setRefreshableAndLoadMoreable(true, true);
	}

	private Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case 0:
					// The first result creates the adapter and sets it on the list; later results
					// hand mData to bindData.
					if (adapter == null) {
						adapter = new MeReleaseAdapter(getActivity(), mData,
								R.layout.me_release_list_item);
						my_list_view.setAdapter(adapter);
						adapter.notifyDataSetChanged();
					} else {
						adapter.bindData(mData);
					}

					break;
				}

			} catch (Exception e) {
				MLog.e("yyg", "系统奔溃了");
				e.printStackTrace();
			}
		};
	};

}
