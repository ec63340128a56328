/*
 * Shows a paged list of the user's releases, fetched with the fixed argument "2", and lets a long
 * press delete one. request() asks HomePorvider for the current page under action CheckPending. On
 * success, the result is appended to mData (or replaces it on page 1), the list footer is updated
 * and page advances, then mHandler pushes mData into the adapter. The loading and refreshQueued
 * flags keep list requests one at a time: a refresh during a running request is only recorded,
 * that request's result is dropped, and handleActionFinish then starts a page-1 request.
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

/**
 * 我的发布  已下架状态
 *
 */
public class HasOffReleaseFragment extends BaseFragment {
	/** 列表view */
	private DragListView my_list_view = null;
	/** Adapter */
	private MeReleaseAdapter adapter = null;
	/** 存放列表数据 */
	private List<MeReleaseBean> mData = new ArrayList<MeReleaseBean>();
	/** 页码 */
	private int page = 1;
	/** 列表请求进行中时为true */
	private boolean loading = false;
	/** 刷新等待进行中的请求结束时为true */
	private boolean refreshQueued = false;
	/** 用于记录清楚数据是用的位置 */
	private int clearPosition = -1;
	/**
	 * 首页管理
	 */
	private HomePorvider porvider = null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.has_off_release_fragment,
				container, false);
		return view;
	}

	@Override
	public void fillView() throws Exception {
		
	}

	@Override
	public void initData() throws Exception {
		porvider = new HomePorvider(getActivity(), this);
		
		request();
	}
	
	/**请求*/
	private void request() {
		// Set before sending so onRefresh can tell a request is in flight; handleActionFinish
		// clears it.
		loading = true;
		porvider.requestMeRelease("CheckPending", page, "2");
	}

	@Override
	public void initListener() throws Exception {
		my_list_view.setOnRefreshAndLoadMoreListener(new DragListView.onRefreshAndLoadMoreListener() {
			
			@Override
			public void onRefresh() {
				// Refresh restarts from the first page; load-more reuses the page already advanced
				// by the last success. A refresh during another request waits for it to finish.
				if(loading) {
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
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					final int position, long arg3) {
				final ChangeCoverDialog dialog = new ChangeCoverDialog(getActivity(), R.style.SavePhotoDialogTheme, getResources().getString(R.string.change_cover_3));
				dialog.show();
				dialog.setClickListener(new ChangeCoverDialog.ChangeCoverInterface() {
					
					@Override
					public void changeCover() {
						dialog.dismiss();
						// Out-of-range positions, including the header at position 0, are ignored
						// before anything is sent.
						if (position - 1 < 0 || position - 1 >= mData.size()) {
							return;
						}
						
						showLoadingDialog("正在提交请求···");
						
						// 列表带有头部，位置需减一
						clearPosition = position - 1;
						// The index is kept in clearPosition because the success callback removes
						// the item by this stored index.
						porvider.requestDeleteRelease("requestDeleteRelease", mData.get(clearPosition).getId());
						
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
			if("CheckPending".equals(actionName)) {
				// A refresh arrived while this page was loading, so the result is discarded and
				// page stays unchanged; handleActionFinish then reloads from page 1.
				if(refreshQueued) {
					return;
				}
				MeReleaseBaseBean bean = (MeReleaseBaseBean) object;
				if(page == 1) {
					mData.clear();
				}
				
				List<MeReleaseBean> tmp = bean.getInfo();
				if(tmp != null && !tmp.isEmpty()) {
					mData.addAll(tmp);
				}
				
				my_list_view.completeRefresh();
				
				mHandler.sendEmptyMessage(0);
				
				// With totalpage 3, the success for page 3 shows the no-more footer and page
				// becomes 4; earlier pages only end the load-more state.
				if(page >= bean.getTotalpage()) {
					my_list_view.noMore();
				} else {
					my_list_view.completeLoadMore();
				}
				
				page++;
			} else if("requestDeleteRelease".equals(actionName)) {
				// 界面需要刷新
				mData.remove(clearPosition);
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
		// Both list states are ended because the failed request may have been either a refresh or
		// a load-more; page is not advanced.
		if("CheckPending".equals(actionName)) {
			my_list_view.completeRefresh();
			my_list_view.completeLoadMore();
		}
	}
	
	@Override
	public void handleActionFinish(String actionName, Object object) {
		super.handleActionFinish(actionName, object);
		if("CheckPending".equals(actionName)) {
			// loading is cleared here rather than on success, so a failed request also releases it
			// before any queued refresh starts.
			loading = false;
			if(refreshQueued) {
				refreshQueued = false;
				page = 1;
				request();
			}
		}
		
		// Closes the progress dialog shown for a delete.
		dismissDialog();
	}
	
	@Override
	public void initViewFromXML() throws Exception {
		my_list_view = (DragListView) getView().findViewById(R.id.my_list_view);
		my_list_view.setRefreshableAndLoadMoreable(true, true);
	}
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case 0:
					// The first update creates the adapter on mData and attaches it; later updates
					// rebind the same list.
					if(adapter == null) {
						adapter = new MeReleaseAdapter(getActivity(), mData, R.layout.me_release_list_item);
						my_list_view.setAdapter(adapter);
						adapter.notifyDataSetChanged();
					} else {
						adapter.bindData(mData);
					}
					break;
				default:
					break;
				}
				
			} catch (Exception e) {
				MLog.e("yyg", "系统奔溃了");
				e.printStackTrace();
			}
		};
	};
}
