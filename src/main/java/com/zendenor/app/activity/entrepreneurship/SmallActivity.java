/*
 * Shows a paged, pull-to-refresh list of job fairs for the category passed in the "cateId" extra,
 * and opens JoinUsActivity for a tapped fair when the user is logged in. Requests go through
 * HomePorvider under the action "requessmall". The base activity's success, error and finish
 * callbacks fill mData, settle the DragListView and clear the loading flag. page, loading and
 * refreshQueued are shared between the list listeners and those callbacks, and a loading dialog is
 * shown only for the first fetch.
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
import com.pami.utils.MLog;
import com.pami.widget.DragListView;
import com.zendenor.app.R;
import com.zendenor.app.adapter.SmallAdapter;
import com.zendenor.app.models.JoinUsBaseBean;
import com.zendenor.app.models.JoinUsBean;
import com.zendenor.app.models.UserInfo;
import com.zendenor.app.requestporvider.BasisDataLoadingPorvider;
import com.zendenor.app.requestporvider.HomePorvider;
import com.zendenor.app.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**招聘会
 * 
 *
 */
public class SmallActivity extends BaseActivity {
	private ImageView left_img = null;
	
	private HomePorvider porvider = null;
	private DragListView myList = null;
	private SmallAdapter adapter = null;
	/**
	 * Backing list shared with SmallAdapter, changed in place and announced through mHandler
	 * message 0.
	 */
	private List<JoinUsBean> mData = new ArrayList<JoinUsBean>();
	private JoinUsBaseBean mBean = null;
	private String join = "";
	
	
	private String mcateid = "";
	private BasisDataLoadingPorvider basisDataLoadingPorvider = null;
	private int page = 1;
	/** True while a fair list request is in flight. */
	private boolean loading = false;
	/** True when a refresh waits for the in-flight request to finish. */
	private boolean refreshQueued = false;
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case 0:
					if (adapter == null) {
						adapter = new SmallAdapter(SmallActivity.this, mData,
								R.layout.item_small);
						myList.setAdapter(adapter);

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
	public void fillView() throws Exception {

	}

	@Override
	public void initData() throws Exception {
		porvider = new HomePorvider(this, this);
		// The dialog is shown only for this first load; success and error both dismiss it.
		showLoadingDialog();
		loading = true;
		porvider.requesSmall("requessmall", page,mcateid);
	}

	@Override
	public void initListener() throws Exception {
		left_img.setOnClickListener(this);
		myList.setOnRefreshAndLoadMoreListener(
				new DragListView.onRefreshAndLoadMoreListener() {

					@Override
					public void onRefresh() {
						// Resetting to 1 makes the next success clear mData, so a refresh replaces
						// the list rather than appending to it. A refresh during another request
						// waits for it to finish.
						if (loading) {
							refreshQueued = true;
							return;
						}
						page = 1;
						loading = true;
						porvider.requesSmall("requessmall", page,mcateid);

					}

					@Override
					public void onLoadMore() {
						// Load-more asks for page as advanced by the previous success, so after
						// page 1 arrives it fetches page 2.
						loading = true;
						porvider.requesSmall("requessmall", page,mcateid);
					}
				});
		myList.setOnItemClickListener(new AdapterView.OnItemClickListener() {


			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position,
					long arg3) {
				if (!UserInfo.getInstance().isLoging()) {
					Utils.skipToLoginActivity(SmallActivity.this);
				} else {
				Intent intent = new Intent (SmallActivity.this,JoinUsActivity.class);
				// The fair's id travels as "jobId", which JoinUsActivity reads as its compid; the
				// row position is one ahead of the mData index.
				intent.putExtra("jobId", mData.get(position-1).getId());
				startActivity(intent);
				}
			}
		});
	}

	@Override
	public void initViewFromXML() throws Exception {
		setContentView(R.layout.activity_small);
		TextView title = (TextView)findViewById(R.id.title);
		myList = (DragListView)findViewById(R.id.myList);
		myList.setRefreshableAndLoadMoreable(true, true);
		// mcateid is sent unchanged with every request, including refreshes.
		mcateid = getIntent().getStringExtra("cateId");
		title.setText("招聘会");
		left_img = (ImageView)findViewById(R.id.left_img);
		left_img.setVisibility(View.VISIBLE);
	}

	@Override
	public void handleActionSuccess(String actionName, Object object) {
		super.handleActionSuccess(actionName, object);
		dismissDialog();
		// A reply arriving while a refresh is queued is discarded; handleActionFinish then reloads
		// from page 1.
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
		// Once page reaches getTotalpage(), e.g. page 2 of 2, load-more is turned off; page then
		// points at the next page to fetch.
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
		if ("requessmall".equals(actionName)) {
			dismissDialog();
			myList.completeRefresh();
			// Both spinners are stopped and page is unchanged, so pulling up again retries the
			// same page.
			myList.completeLoadMore();
		}
	}
	
	@Override
	public void handleActionFinish(String actionName, Object object) {
		super.handleActionFinish(actionName, object);
		if ("requessmall".equals(actionName)) {
			// Clearing loading here, after success or error, lets a queued refresh go out as a new
			// page 1 request.
			loading = false;
			if (refreshQueued) {
				refreshQueued = false;
				page = 1;
				loading = true;
				porvider.requesSmall("requessmall", page,mcateid);
			}
		}
	}
	
	@Override
	protected void onButtonClick(View v) {
		super.onButtonClick(v);
		switch (v.getId()) {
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
