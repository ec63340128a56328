/*
 * Shows a paged, pull-to-refresh list of job postings for the id passed in the "jobId" extra, and
 * opens a job's detail screen when a logged-in user taps a row. Requests go through HomePorvider
 * under the action name "requesjoinus". The base activity's success, error and finish callbacks
 * then fill mData, settle the DragListView and clear the loading flag. page holds the next page to
 * fetch and is shared by refresh, load-more and the success handler. A refresh asked for
 * mid-request is replayed from handleActionFinish.
 */
package com.zendenor.app.activity.entrepreneurship;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.pami.activity.BaseActivity;
import com.pami.widget.DragListView;
import com.zendenor.app.R;
import com.zendenor.app.activity.homepage.PartTimeJobDetailActivity;
import com.zendenor.app.adapter.JoinUsAdapter;
import com.zendenor.app.models.JoinUsBaseBean;
import com.zendenor.app.models.JoinUsBean;
import com.zendenor.app.models.UserInfo;
import com.zendenor.app.requestporvider.BasisDataLoadingPorvider;
import com.zendenor.app.requestporvider.HomePorvider;
import com.zendenor.app.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**招聘列表
 * 
 *
 */
public class JoinUsActivity extends BaseActivity {
	private ImageView left_img = null;
	
	private HomePorvider porvider = null;
	private DragListView myList = null;
	private JoinUsAdapter adapter = null;
	/**
	 * Backing list shared with the adapter; it is cleared and appended in place, so the adapter
	 * built on it sees each change after notifyDataSetChanged.
	 */
	private List<JoinUsBean> mData = new ArrayList<JoinUsBean>();
	private JoinUsBaseBean mBean = null;
	
	private String compid;
	private BasisDataLoadingPorvider basisDataLoadingPorvider = null;
 
	private int page = 1;
	/** True while a job list request is in flight. */
	private boolean loading = false;
	/** True when a refresh waits for the in-flight request to finish. */
	private boolean refreshQueued = false;
	/**
	 * Message 0 builds the adapter the first time data arrives and afterwards only tells it the
	 * list changed.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case 0:
					if (adapter == null) {
						adapter = new JoinUsAdapter(JoinUsActivity.this, mData,
								R.layout.part_time_job_item);
						myList.setAdapter(adapter);

					}
					adapter.notifyDataSetChanged();
					break;
				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	};
	@Override
	public void fillView() throws Exception {

	}

	@Override
	public void initData() throws Exception {
		// The provider reports back to this activity's handleAction callbacks; page is 1 here, so
		// the first success clears mData before filling it.
		porvider = new HomePorvider(this, this);
		loading = true;
		porvider.requesJoinUs("requesjoinus", page,compid);
	}

	@Override
	public void initListener() throws Exception {
		left_img.setOnClickListener(this);
		myList.setOnRefreshAndLoadMoreListener(
				new DragListView.onRefreshAndLoadMoreListener() {

					@Override
					public void onRefresh() {
						// Resetting to 1 makes the next success clear mData before adding, so a
						// refresh replaces the list instead of appending to it. A refresh during
						// another request waits for it to finish.
						if (loading) {
							refreshQueued = true;
							return;
						}
						page = 1;
						loading = true;
						porvider.requesJoinUs("requesjoinus", page,compid);

					}

					@Override
					public void onLoadMore() {
						// Load-more reuses page as already advanced by the last success, e.g.
						// after page 1 arrives page is 2, so this fetches page 2.
						loading = true;
						porvider.requesJoinUs("requesjoinus", page,compid);
					}
				});
		myList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position,
					long arg3) {
				// Logged-out users are sent to login instead of the detail screen.
				if (!UserInfo.getInstance().isLoging()) {
					Utils.skipToLoginActivity(JoinUsActivity.this);
				} else {
				Intent intent = new Intent (JoinUsActivity.this,PartTimeJobDetailActivity.class);
				// The list position runs one ahead of the mData index, so the row at position 1
				// maps to mData.get(0).
				intent.putExtra("jobId", mData.get(position-1).getId());
				startActivity(intent);
				}
			}
		});
	}

	@Override
	public void initViewFromXML() throws Exception {
		setContentView(R.layout.activity_small);
		// compid comes from the "jobId" extra and is passed unchanged with every job list request,
		// including refreshes.
		compid = getIntent().getStringExtra("jobId");
		TextView title = (TextView)findViewById(R.id.title);
		myList = (DragListView)findViewById(R.id.myList);
		myList.setRefreshableAndLoadMoreable(true, true);
		title.setText("招聘列表");
		left_img = (ImageView)findViewById(R.id.left_img);
		left_img.setVisibility(View.VISIBLE);
	}

	@Override
	public void handleActionSuccess(String actionName, Object object) {
		super.handleActionSuccess(actionName, object);
		// A queued refresh makes this reply stale, so it is dropped; handleActionFinish then
		// starts the page 1 request.
		if (refreshQueued) {
			return;
		}
		if (page == 1) {
			mData.clear();
		}
		mBean = (JoinUsBaseBean) object;
		List<JoinUsBean> result = mBean.getInfo();
		if (result != null && !result.isEmpty()) {
			mData.addAll(result);
		}
		
		mHandler.sendEmptyMessage(0);
		myList.completeRefresh();
		// With getTotalpage() of 3, pages 1 and 2 leave load-more open and page 3 calls noMore;
		// page is then bumped past the page just shown.
		if (page >= mBean.getTotalpage()) {
			myList.noMore();
		} else {
			myList.completeLoadMore();
		}
		page++;
	}
	
	@Override
	public void handleActionError(String actionName, Object object) {
		super.handleActionError(actionName, object);
		// On failure both spinners are stopped and page is left as is, so the next load-more
		// retries the same page.
		if ("requesjoinus".equals(actionName)) {
			myList.completeRefresh();
			myList.completeLoadMore();
		}
	}
	
	@Override
	public void handleActionFinish(String actionName, Object object) {
		super.handleActionFinish(actionName, object);
		if ("requesjoinus".equals(actionName)) {
			// Finish follows success or error, so loading is cleared here and a refresh queued
			// during the request is now sent as a fresh page 1 fetch.
			loading = false;
			if (refreshQueued) {
				refreshQueued = false;
				page = 1;
				loading = true;
				porvider.requesJoinUs("requesjoinus", page,compid);
			}
		}
	}
	
	@Override
	protected void onButtonClick(View v) {
		super.onButtonClick(v);
		switch (v.getId()) {
		// The back arrow closes the screen.
		case R.id.left_img:
			this.finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onAppDownLine() {
		
	}
}
