/*
 * Shows a paged list of comments for the user whose id arrives in the "id" extra, with
 * pull-to-refresh and load-more. Page starts at 1 and advances after each successful response.
 * Page 1 replaces the rows held in mData, and later pages add to them. A refresh asked for while a
 * request is running is held in refreshQueued, its response is dropped, and handleActionFinish
 * then restarts from page 1.
 */
package com.zendenor.app.activity.me;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pami.activity.BaseActivity;
import com.pami.utils.MLog;
import com.pami.widget.DragListView;
import com.zendenor.app.R;
import com.zendenor.app.adapter.FirmCommentUserAdapter;
import com.zendenor.app.models.FirmCommentUserBaseBean;
import com.zendenor.app.models.FirmCommentUserBean;
import com.zendenor.app.requestporvider.MePorvider;
import com.zendenor.app.widget.DownLineDialog;

import java.util.ArrayList;
import java.util.List;

/** 分页显示公司对某个用户的评价 **/

public class FirmCommentUser extends BaseActivity {
	private ImageView left_img = null;
	private DragListView comment_list_view = null;
	private FirmCommentUserAdapter adapter = null;
	private List<FirmCommentUserBean> mData = new ArrayList<FirmCommentUserBean>();
	private MePorvider porvider = null;
	/**
	 * The next page to request; it only advances in handleActionSuccess, so a failed request
	 * leaves it on the same page.
	 */
	private int page = 1;
	/** True while a comment request is in flight. */
	private boolean loading = false;
	/** True when a refresh waits for the in-flight request to finish. */
	private boolean refreshQueued = false;
	private String id;

	@Override
	public void fillView() throws Exception {
	}

	@Override
	public void initData() throws Exception {
		porvider = new MePorvider(this, this);
		sendRequest();
	}

	/**
	 * The loading flag is cleared in handleActionFinish, which also starts any queued refresh.
	 */
	private void sendRequest() {
		loading = true;
		porvider.requestUserComment("requestFirmComment", id, page);
	}

	@Override
	public void initListener() throws Exception {
		left_img.setOnClickListener(this);
		comment_list_view
				.setOnRefreshAndLoadMoreListener(new DragListView.onRefreshAndLoadMoreListener() {
					@Override
					public void onRefresh() {
						// Resetting to 1 makes the success handler clear the old rows. A refresh
						// during another request waits for it to finish.
						if (loading) {
							refreshQueued = true;
							return;
						}
						page = 1;
						sendRequest();
					}

					@Override
					public void onLoadMore() {
						// Uses the page already advanced by the last success, so no increment is
						// needed here.
						sendRequest();
					}
				});
	}

	@Override
	public void initViewFromXML() throws Exception {
		hideTitleBar();
		setContentView(R.layout.firm_comment_user_layout);
		id = getIntent().getStringExtra("id");
		LinearLayout relative_title = (LinearLayout) findViewById(R.id.relative_title);
		relative_title.setBackgroundColor(getResources().getColor(R.color.huise));
		
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("公司评价");
		title.setTextColor(getResources().getColor(R.color.black3));
		title.getPaint().setFakeBoldText(true);

		left_img = (ImageView) findViewById(R.id.left_img);
		left_img.setVisibility(View.VISIBLE);

		comment_list_view = (DragListView) findViewById(R.id.comment_list_view);
		comment_list_view.setRefreshableAndLoadMoreable(true, true);
	}

	@Override
	public void handleActionSuccess(String actionName, Object object) {
		super.handleActionSuccess(actionName, object);
		try {
			if ("requestFirmComment".equals(actionName)) {
				// The old response is dropped without touching page or rows; the queued refresh in
				// handleActionFinish loads page 1 again.
				if (refreshQueued) {
					return;
				}
				if (page == 1) {
					mData.clear();
				}
				FirmCommentUserBaseBean bean = (FirmCommentUserBaseBean) object;
				List<FirmCommentUserBean> tmp = bean.getInfo();
				if (tmp != null && !tmp.isEmpty()) {
					mData.addAll(tmp);
				}
				comment_list_view.completeRefresh();
				mHandler.sendEmptyMessage(0);
				// For example, with totalpage 3, the response for page 3 calls noMore and page
				// becomes 4; with page 1 of 3, load-more stays enabled.
				if (page >= bean.getTotalpage()) {
					comment_list_view.noMore();
				} else {
					comment_list_view.completeLoadMore();
				}
				page ++;
			}
		} catch (Exception e) {
			MLog.e("yyg", "系统奔溃了");
			e.printStackTrace();
		}
	}

	@Override
	public void handleActionError(String actionName, Object object) {
		super.handleActionError(actionName, object);
		if ("requestFirmComment".equals(actionName)) {
			// Both indicators are stopped because the failed request may have come from either
			// gesture.
			comment_list_view.completeRefresh();
			comment_list_view.completeLoadMore();
		}
	}

	@Override
	public void handleActionFinish(String actionName, Object object) {
		super.handleActionFinish(actionName, object);
		if ("requestFirmComment".equals(actionName)) {
			loading = false;
			if (refreshQueued) {
				refreshQueued = false;
				page = 1;
				sendRequest();
			}
		}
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

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case 0:
					// The adapter holds mData itself, so the clear and addAll done in
					// handleActionSuccess show once notifyDataSetChanged runs.
					if (adapter == null) {
						adapter = new FirmCommentUserAdapter(
								FirmCommentUser.this, mData,
								R.layout.firm_comment_user_item);
						comment_list_view.setAdapter(adapter);
					}
					adapter.notifyDataSetChanged();
					break;
				case -100:
					DownLineDialog dialog = new DownLineDialog(
							FirmCommentUser.this);
					dialog.show();
					break;
				}
			} catch (Exception e) {
				MLog.e("yyg", "系统奔溃了");
				e.printStackTrace();
			}
		}
	};

	@Override
	public void onAppDownLine() {
		// Posts -100 so the offline dialog is shown from the handler.
		mHandler.sendEmptyMessage(-100);
	}
}
