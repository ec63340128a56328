/*
 * Shows a paged list of comments for the id that arrives in the "id" intent extra, with
 * pull-to-refresh and load-more on a DragListView. initData sends the first request. Each success
 * callback clears the list on page 1, appends the returned rows, tells the list whether more pages
 * remain, and advances page, so the next load-more asks for the following page. The loading and
 * refreshQueued flags hold back a refresh until the in-flight request's finish callback, which
 * then restarts at page 1. List updates go through mHandler, which also shows the offline dialog.
 */
package com.zendenor.app.activity.homepage;

import android.content.Intent;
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
import com.zendenor.app.adapter.CommentListAdapter;
import com.zendenor.app.models.CommentListBaseBean;
import com.zendenor.app.models.CommentListBean;
import com.zendenor.app.requestporvider.MePorvider;
import com.zendenor.app.widget.DownLineDialog;

import java.util.ArrayList;
import java.util.List;

public class CommentActivity extends BaseActivity {
	/**
	 * Read from the launching intent in initViewFromXML. It is sent with every request and passed
	 * on as "compid" to the report screen.
	 */
	private String id;
	private ImageView left_img = null;
	private TextView right_txt = null;
	private DragListView comment_list_view = null;
	private CommentListAdapter adapter = null;
	private List<CommentListBean> mData = new ArrayList<CommentListBean>();
	private MePorvider porvider = null;
	/**
	 * Next page to request, starting at 1. It goes up by one after each successful response and is
	 * reset to 1 by a refresh.
	 */
	private int page = 1;
	/** True while a comment request is in flight. */
	private boolean loading = false;
	/** True when a refresh waits for the in-flight request to finish. */
	private boolean refreshQueued = false;

	@Override
	public void fillView() throws Exception {
	}

	@Override
	public void initData() throws Exception {
		porvider = new MePorvider(this, this);
		showLoadingDialog();
		sendRequest();
	}

	/**
	 * Marks a request as in flight before calling the provider. The response comes back through
	 * the handleAction callbacks under the action name "requestFirmComment".
	 */
	private void sendRequest() {
		loading = true;
		porvider.requestFirmComment("requestFirmComment", id,page);
	}

	@Override
	public void initListener() throws Exception {
		left_img.setOnClickListener(this);
		right_txt.setOnClickListener(this);
		comment_list_view
				.setOnRefreshAndLoadMoreListener(new DragListView.onRefreshAndLoadMoreListener() {

					@Override
					public void onRefresh() {
						// Going back to page 1 makes the success handler clear mData before adding
						// rows, so a refresh replaces the list instead of appending to it. A
						// refresh during another request waits for it to finish.
						if(loading){
							refreshQueued=true;
							return;
						}
						page=1;
						sendRequest();
					}

					@Override
					public void onLoadMore() {
						// Requests the current page value, which the last success has already
						// advanced: after page 1 loads, page is 2.
						sendRequest();
					}
				});
	}

	@Override
	public void initViewFromXML() throws Exception {
		hideTitleBar();
		setContentView(R.layout.comment_activity_layout);
		id=getIntent().getStringExtra("id");
		LinearLayout relative_title = (LinearLayout) findViewById(R.id.relative_title);
		relative_title.setBackgroundColor(getResources().getColor(
				R.color.huise));
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("全部评论");
		title.setTextColor(getResources().getColor(R.color.black3));
		title.getPaint().setFakeBoldText(true);
		left_img = (ImageView) findViewById(R.id.left_img);
		left_img.setVisibility(View.VISIBLE);
		right_txt = (TextView) findViewById(R.id.right_txt);
		right_txt.setVisibility(View.VISIBLE);
		right_txt.setText("举报");
		right_txt.setTextColor(getResources().getColor(R.color.title_bj));
		comment_list_view = (DragListView) findViewById(R.id.comment_list_view);
		comment_list_view.setRefreshableAndLoadMoreable(true, true);
	}
	private Handler mHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				// Posted by onAppDownLine.
				case -100:
					DownLineDialog dialog = new DownLineDialog(
							CommentActivity.this);
					dialog.show();
					break;
				case 0:
					// The adapter is built once, over mData, on the first successful load; later
					// messages only notify it of changes.
					if (adapter == null) {
						adapter = new CommentListAdapter(
								CommentActivity.this, mData,
								R.layout.comment_list_item);
						comment_list_view
								.setAdapter(adapter);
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
	public void handleActionSuccess(String actionName, Object object) {
		super.handleActionSuccess(actionName, object);
		try {
			if ("requestFirmComment".equals(actionName)) {
				// Results of a request overtaken by a refresh are dropped here, and
				// handleActionFinish then reloads from page 1.
				if(refreshQueued){
					return;
				}
				if(page==1){
					mData.clear();
				}
				CommentListBaseBean bean = (CommentListBaseBean) object;
				List<CommentListBean> tmp = bean.getInfo();
				if (tmp!=null&&!tmp.isEmpty()) {
					mData.addAll(tmp);
				}
				comment_list_view.completeRefresh();
				mHandler.sendEmptyMessage(0);
				// With totalpage 3, pages 1 and 2 end with completeLoadMore, while page 3 calls
				// noMore; page then becomes 4.
				if (page >=bean.getTotalpage()) {
					comment_list_view.noMore();
				}else{
					comment_list_view.completeLoadMore();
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
		if ("requestFirmComment".equals(actionName)) {
			comment_list_view.completeRefresh();
			comment_list_view.completeLoadMore();
		}
	}

	@Override
	public void handleActionFinish(String actionName, Object object) {
		super.handleActionFinish(actionName, object);
		if ("requestFirmComment".equals(actionName)) {
			// Clearing the flag here lets the next refresh start at once. A queued refresh
			// restarts at page 1 instead of continuing the old paging.
			loading=false;
			if(refreshQueued){
				refreshQueued=false;
				page=1;
				sendRequest();
			}
		}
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
			case R.id.right_txt:
				Intent intent=new Intent(this,ToReportActivity.class);
				intent.putExtra("compid", id);
				startActivity(intent);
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
