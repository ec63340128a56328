/*
 * Shows a paged list of video records fetched through MePorvider, with pull-to-refresh and
 * load-more on a DragListView. requestSend asks for the current page. handleActionSuccess appends
 * the result to mData, advances page and tells the list whether more pages exist.
 * handleActionFinish clears the in-flight state and runs any refresh that was queued while a
 * request was busy. The list is redrawn through a message to mHandler, which creates the adapter
 * on the first result.
 */
package com.zendenor.app.activity.me;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pami.activity.BaseActivity;
import com.pami.utils.MLog;
import com.pami.widget.DragListView;
import com.zendenor.app.R;
import com.zendenor.app.adapter.VideoRecoderAdapter;
import com.zendenor.app.models.VideoRecoderBaseBean;
import com.zendenor.app.models.VideoRecoderBean;
import com.zendenor.app.requestporvider.MePorvider;
import com.zendenor.app.widget.DownLineDialog;

import java.util.ArrayList;
import java.util.List;

/** 
 * @ClassName: VideoRecoderActivity.java 
 * @Description:视频记录页面
 */
public class VideoRecoderActivity extends BaseActivity { 
	
	private ImageView      left_img       =null;//左侧返回按钮
	private DragListView   my_listview    =null;//视频记录列表
	private List<VideoRecoderBean>           mData=new ArrayList<VideoRecoderBean>();
	private VideoRecoderAdapter              adapter        =null;
	private MePorvider                       porvider       =null;
	/**
	 * The next page to request, starting at 1. It advances after each handled result and a refresh
	 * resets it to 1.
	 */
	private  int                             page=1;
	/** Set once the current request's result has updated the list state. */
	private  boolean                         loadHandled=false;
	/** True while a video record request is in flight. */
	private  boolean                         loading=false;
	/** True when a refresh waits for the in-flight request to finish. */
	private  boolean                         refreshQueued=false;

	@Override
	public void fillView() throws Exception {
		
	}

	@Override
	public void initData() throws Exception {
		porvider =new MePorvider(this, this);
		showLoadingDialog();
		requestSend();
	}
	
   private void requestSend(){
	   // Clearing loadHandled here lets handleActionFinish tell whether this request's result
	   // updated the list.
	   loadHandled=false;
	   loading=true;
	   porvider.requestGetVideoRecoder("requestGetVideoRecoder", page);
   }

	@Override
	public void initListener() throws Exception {
		left_img.setOnClickListener(this);
		my_listview.setOnRefreshAndLoadMoreListener(new DragListView.onRefreshAndLoadMoreListener() {
			
			@Override
			public void onRefresh() {
				// Resetting to 1 makes the next successful load clear mData before adding. A
				// refresh during another request waits for it to finish.
				if(loading){
					refreshQueued=true;
					return;
				}
				page=1;
				requestSend();
			}
			
			@Override
			public void onLoadMore() {
				// Requests the current page, which the last success already advanced, so the
				// following page is fetched.
				requestSend();
			}
		});
	}

	@Override
	public void initViewFromXML() throws Exception {
		hideTitleBar();
		setContentView(R.layout.video_recoder_activity);
		LinearLayout    relative_title     =(LinearLayout  )findViewById(R.id.relative_title);
		relative_title.setBackgroundColor(getResources().getColor(R.color.huise));
		TextView        title              =(TextView      )findViewById(R.id.title);
		title.setText("视频记录");
		title.getPaint().setFakeBoldText(true);
		title.setTextColor(getResources().getColor(R.color.black3));
		left_img           =(ImageView     )findViewById(R.id.left_img);
		left_img.setVisibility(View.VISIBLE);
		my_listview        =(DragListView  )findViewById(R.id.my_listview);
		// Enables both pull-to-refresh and load-more.
		my_listview.setRefreshableAndLoadMoreable(true, true);
	}

	@Override
	protected void onButtonClick(View v) {
		super.onButtonClick(v);
		try{
			switch(v.getId()){
			case R.id.left_img:
				finish();
				break;
			}
		}catch(Exception e){
			MLog.e("yyg", "系统奔溃了");
			e.printStackTrace();
		}
	}
	
	/**请求数据成功*/
	@Override
	public void handleActionSuccess(String actionName, Object object) {
		super.handleActionSuccess(actionName, object);
		try{
			Log.d("AAA", "SUCCESS");
			if("requestGetVideoRecoder".equals(actionName)){
				// A result that arrives while a refresh is queued is dropped; the queued refresh
				// reloads page 1 in handleActionFinish.
				if(refreshQueued){
					return;
				}
				VideoRecoderBaseBean  result=(VideoRecoderBaseBean)object;
				// On page 1 the old rows are cleared first, so a refresh replaces the list instead
				// of adding to it.
				if(page==1){
					mData.clear();
				}
				List<VideoRecoderBean> tmp=result.getInfo();
				if(tmp!=null&&!tmp.isEmpty())
				mData.addAll(tmp);
				my_listview.completeRefresh();
				mHandler.sendEmptyMessage(0);
				// With a total of 3 pages, the results for pages 1 and 2 call completeLoadMore and
				// page 3 calls noMore; page then becomes 4.
				if(page>=result.getTotalpage()){
					my_listview.noMore();
				}else{
					my_listview.completeLoadMore();
				}
				page++;
				loadHandled=true;
				}
			}catch(Exception e){
					MLog.e("yyg", "系统奔溃了");
				    e.printStackTrace();
			}
	}

	@Override
	public void handleActionFinish(String actionName, Object object) {
		super.handleActionFinish(actionName, object);
		dismissDialog();
		if("requestGetVideoRecoder".equals(actionName)){
			// If the result was dropped or never handled, both the refresh and load-more
			// indicators are reset so the list is not left waiting.
			if(!loadHandled){
				my_listview.completeRefresh();
				my_listview.completeLoadMore();
			}
			// Cleared before the queued refresh runs, and requestSend sets it again.
			loading=false;
			if(refreshQueued){
				refreshQueued=false;
				page=1;
				requestSend();
			}
		}
	}

	private Handler mHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			try{
				switch(msg.what){
				case -100://掉线之后的返回
					DownLineDialog dialog=new DownLineDialog(VideoRecoderActivity.this);
					dialog.show();
					break;
				case 0:
					// The adapter is created once, on the first result, and later results only
					// notify it.
					if(adapter==null){
						adapter=new VideoRecoderAdapter(VideoRecoderActivity.this, mData, R.layout.video_recoder_item);
						 my_listview.setAdapter(adapter);
					}
					adapter.notifyDataSetChanged();
					break;
				}
			}catch(Exception e){
				MLog.e("yyg", "系统奔溃了");
				e.printStackTrace();
			}
		}
	};

	@Override
	public void onAppDownLine() {
		mHandler.sendEmptyMessage(-100);
	}

}
