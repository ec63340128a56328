/*
 * Shows the user's favourites in a list that supports pull-to-refresh and load-more, paging
 * through HomePorvider.requestCollectList. initData requests page 1. Each success either replaces
 * the items (on page 1) or appends them, posts a what-0 message so the handler creates or
 * refreshes the adapter, marks the list as done or as having more, and advances page. The flags
 * loading and refreshQueued keep requests from overlapping on refresh. A refresh made while a
 * request is in flight is deferred, its stale response is dropped, and handleActionFinish then
 * restarts from page 1. Tapping an item opens a detail screen with that item's id.
 */
package com.zendenor.app.activity.me;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pami.activity.BaseActivity;
import com.pami.utils.MLog;
import com.pami.widget.DragListView;
import com.zendenor.app.R;
import com.zendenor.app.activity.homepage.PartTimeJobDetailActivity;
import com.zendenor.app.adapter.CollectAdapter;
import com.zendenor.app.models.CollectBaseBean;
import com.zendenor.app.models.CollectBean;
import com.zendenor.app.requestporvider.HomePorvider;
import com.zendenor.app.widget.DownLineDialog;

import java.util.ArrayList;
import java.util.List;

public class CollectActivity extends BaseActivity{
	private ImageView left_img = null;
	private DragListView my_list = null;
	private List<CollectBean> mData = new ArrayList<CollectBean>();
	private CollectAdapter adapter = null;
	private HomePorvider porvider = null;
	/**
	 * The next page to request. It starts at 1 and is incremented only after a successful
	 * response.
	 */
	private int page = 1;
	/** True while a favorites list request is in flight. */
	private boolean loading = false;
	/** True when a refresh waits for the in-flight request to finish. */
	private boolean refreshQueued = false;
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case -100:
					DownLineDialog dialog = new DownLineDialog(
							CollectActivity.this);
					dialog.show();
					break;
				case 0:
					// The adapter is created on the first data message and reused after that;
					// later messages only notify it of changes.
					if (adapter == null) {
						adapter = new CollectAdapter(CollectActivity.this,
								mData, R.layout.collect_list_item);
						my_list.setAdapter(adapter);
					} 
					adapter.notifyDataSetChanged();
					break;
				}
			} catch (Exception e) {
				MLog.e("yyg", "系统本科了");
				e.printStackTrace();
			}
		}
	};

	@Override
	public void fillView() throws Exception {

	}

	@Override
	public void initData() throws Exception {
		porvider = new HomePorvider(CollectActivity.this, this);
		showLoadingDialog();
		request();
	}
	
	private void request(){
		// Set before the call so that a refresh arriving during the request is queued rather than
		// sent in parallel.
		loading = true;
		porvider.requestCollectList("requestCollectList", "1", page);
	}

	@Override
	public void initListener() throws Exception {
		left_img.setOnClickListener(this);
		my_list.setOnRefreshAndLoadMoreListener(new DragListView.onRefreshAndLoadMoreListener() {
			
			@Override
			public void onRefresh() {
				// Resetting to 1 makes the next success clear the old items instead of appending.
				// A refresh during another request waits for it to finish.
				if (loading) {
					refreshQueued = true;
					return;
				}
				page = 1;
				request();
			}
			
			@Override
			public void onLoadMore() {
				// page was already advanced by the previous success, so this asks for the next
				// unread page.
				request();
			}
		});
		my_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(CollectActivity.this,PartTimeJobDetailActivity.class);
				// The list position is shifted by one from mData: position 1 maps to mData index
				// 0.
				intent.putExtra("jobId", mData.get(position - 1).getId());
				startActivity(intent);			
			}
		});
	}

	@Override
	public void initViewFromXML() throws Exception {
		hideTitleBar();
		setContentView(R.layout.collect_activity_layout);
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("我的收藏");
		title.setTextColor(getResources().getColor(R.color.black3));
		title.getPaint().setFakeBoldText(true);
		LinearLayout title_root = (LinearLayout) findViewById(R.id.relative_title);
		title_root.setBackgroundColor(getResources().getColor(R.color.huise));
		left_img = (ImageView) findViewById(R.id.left_img);
		left_img.setVisibility(View.VISIBLE);
		my_list = (DragListView)findViewById(R.id.my_list);
		my_list.setRefreshableAndLoadMoreable(true, true);
	}
	
	@Override
	public void handleActionSuccess(String actionName, Object object) {
		super.handleActionSuccess(actionName, object);
		try {
			if ("requestCollectList".equals(actionName)) {
				// While a refresh is queued, this response belongs to the earlier request and is
				// ignored; handleActionFinish then clears the flag and asks for page 1.
				if (refreshQueued) {
					return;
				}
				CollectBaseBean bean = (CollectBaseBean) object;
				if (page == 1) {
					mData.clear();
				}
				List<CollectBean> tmp = bean.getInfo();
				if (tmp != null && !tmp.isEmpty()) {
					mData.addAll(tmp);
				}
				my_list.completeRefresh();
				mHandler.sendEmptyMessage(0);
				// For example, with a total of 3 pages, a response for page 3 ends loading; a
				// response for page 2 re-enables load-more, and page then becomes 3.
				if (page >= bean.getTotalpage()) {
					my_list.noMore();
				} else {
					my_list.completeLoadMore();
				}
				page ++;
			}
		} catch (Exception e) {
			MLog.e("yyg", "系统本科了");
			e.printStackTrace();
		}	
	}
	
	@Override
	public void handleActionError(String actionName, Object object) {
		super.handleActionError(actionName, object);
		// Both indicators are stopped because the request could have come from either gesture.
		// page is left unchanged, so the next attempt asks for the same page.
		if ("requestCollectList".equals(actionName)) {
			my_list.completeRefresh();
			my_list.completeLoadMore();
		}
	}
	
	@Override
	public void handleActionFinish(String actionName, Object object) {
		super.handleActionFinish(actionName, object);
		if ("requestCollectList".equals(actionName)) {
			// Clearing loading first lets the queued refresh, and any later refresh, call request
			// directly.
			loading = false;
			if (refreshQueued) {
				refreshQueued = false;
				page = 1;
				request();
			}
		}
		// Runs for every finished action, which closes the loading dialog opened in initData.
		dismissDialog();
	}

	@Override
	protected void onButtonClick(View v) {
		super.onButtonClick(v);
		try {
			switch (v.getId()) {
			case R.id.left_img:
				finish();
				break;
			}
		} catch (Exception e) {
			MLog.e("yyg", "系统奔溃了");
			e.printStackTrace();
		}
	}
	
	@Override
	public void onAppDownLine() {
		mHandler.sendEmptyMessage(-100);
		
	}
}
