/*
 * Loads one job posting by the jobId from the intent, and shows its header details plus a
 * horizontal list of users who already contacted about it. All network calls go through
 * HomePorvider, and their results return to handleActionSuccess keyed by the action-name string
 * passed with each request. A detail response fills data and mData, then handler message 1 fills
 * the header, and that step queues message 0 to refresh the user list. Buttons send collect, like,
 * resume and video requests that use ids from data. A resume or video reply carrying user_status
 * can stop the flow. Company accounts see neither the collect button nor the bottom action bar.
 */
package com.zendenor.app.activity.homepage;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pami.activity.BaseActivity;
import com.pami.utils.JsonUtils;
import com.pami.utils.MLog;
import com.pami.widget.HorizontalListView;
import com.zendenor.app.R;
import com.zendenor.app.activity.ZoomImageActivity;
import com.zendenor.app.activity.me.EditorActivity;
import com.zendenor.app.activity.parttimejob.ChechSeeAddressMap;
import com.zendenor.app.adapter.AlreadyRelationUserAdapter;
import com.zendenor.app.models.AlreadyRelationUserBean;
import com.zendenor.app.models.PartTimeJobDetailBean;
import com.zendenor.app.models.UserInfo;
import com.zendenor.app.requestporvider.HomePorvider;
import com.zendenor.app.widget.DownLineDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * @description : 兼职详情
 */

public class PartTimeJobDetailActivity extends BaseActivity{
	/********头部********/
	private ImageView left_img = null;
	/**
	 * Collect button in the title bar.
	 */
	private TextView right_txt = null;
	/********已联系工作的人********/
	private HorizontalListView already_relation_user = null;//已联系工作的人
	private AlreadyRelationUserAdapter adapter = null;
	/**
	 * This one list instance backs the adapter. Detail responses clear and refill it in place, so
	 * an adapter built once keeps seeing current data.
	 */
	private List<AlreadyRelationUserBean> mData = new ArrayList<>();
	/********逻辑********/
	private HomePorvider porvider = null;
	private String jobId = null;
	/**
	 * Stays null until the first detail response arrives. Button handlers read ids from it, and
	 * the catch in onButtonClick absorbs a tap made before that.
	 */
	private PartTimeJobDetailBean data = null;
	
	private TextView detailTitle = null;
	private TextView address = null;
	private TextView time = null;
	private TextView brownums = null;
	private ImageView star_mark_1 = null,star_mark_2 = null,star_mark_3 = null,star_mark_4 = null,star_mark_5 = null;
	private TextView znum = null;
	private TextView btn_comment = null;
	private TextView introduce = null;
	private TextView area = null;
	private TextView already_job_user_num = null;
	private TextView job_type = null;
	private TextView worktime = null;
	private TextView company = null;
	private TextView of_size = null;
	private TextView industry = null;
	private TextView salary = null;
	private TextView iscertified = null;
	
	
	
	/**
	 * Message codes: 0 refreshes the contacted-user list, 1 fills the header from data, and -100
	 * shows the offline dialog.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case 0:////更新UI
					// The adapter is created on the first message 0 and attached to the list.
					// Later messages only notify it.
					if(adapter == null){
						adapter = new AlreadyRelationUserAdapter(PartTimeJobDetailActivity.this,mData,R.layout.already_relation_user_item);
						already_relation_user.setAdapter(adapter);
					}
					adapter.notifyDataSetChanged();
				break;
				case 1:///更新头部数据
					updateViewByData();
				break;
				case -100:
					DownLineDialog dialog = new DownLineDialog(PartTimeJobDetailActivity.this);
					dialog.show();
				break;
				}
			} catch (Exception e) {
				MLog.e("yyg", "系统奔溃了");
				e.printStackTrace();
			}
		};
	};
	@Override
	public void fillView() throws Exception {
		
	}

	@Override
	public void initData() throws Exception {
		// Every request sent through porvider reports back with its action name to
		// handleActionSuccess and handleActionFinish. handleActionFinish closes the loading dialog
		// opened here.
		porvider = new HomePorvider(this, PartTimeJobDetailActivity.this);
		showLoadingDialog();
		porvider.requestJobUsDetail("requestJobUsDetail", jobId);
	}

	@Override
	public void initListener() throws Exception {
		left_img.setOnClickListener(this);
		right_txt.setOnClickListener(this);
		btn_comment.setOnClickListener(this);
		znum.setOnClickListener(this);
		findViewById(R.id.btn_send_resume).setOnClickListener(this);
		findViewById(R.id.btn_phone).setOnClickListener(this);
		findViewById(R.id.btn_video).setOnClickListener(this);
		findViewById(R.id.location_btn).setOnClickListener(this);
		already_relation_user.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				   if(mData == null || mData.isEmpty()){
					   return ;
				   }
				   // Collects every contacted user's face URL so the zoom viewer can page through
				   // all of them, starting at the tapped position.
				   ArrayList<String> ll = new ArrayList<String>();
				    for (final AlreadyRelationUserBean bean: mData) {
				        ll.add(bean.getFace());
				    }
				    final Intent intent = new Intent(PartTimeJobDetailActivity.this, ZoomImageActivity.class);
				    intent.putExtra("image_urls", ll);
				    intent.putExtra("image_index", position);
				    startActivity(intent);
			}
		});
	}

	@Override
	public void initViewFromXML() throws Exception {
		hideTitleBar();
		setContentView(R.layout.part_time_job_detail_activity_layout);
		jobId = getIntent().getStringExtra("jobId");
		LinearLayout relative_title = (LinearLayout)findViewById(R.id.title_layout);
		relative_title.setBackgroundColor(getResources().getColor(R.color.huise));
		TextView title = (TextView)findViewById(R.id.title);
		title.setText("招聘详情页");
		title.getPaint().setFakeBoldText(true);
		title.setTextColor(getResources().getColor(R.color.black3));
		left_img = (ImageView)findViewById(R.id.left_img);
		left_img.setVisibility(View.VISIBLE);
		right_txt = (TextView)findViewById(R.id.right_txt);
		right_txt.setText("收藏");
		if(UserInfo.getInstance() != null && !TextUtils.isEmpty(UserInfo.getInstance().getIscompany()) && UserInfo.getInstance().getIscompany().equals("1")){
			right_txt.setVisibility(View.GONE);
		}else{
			right_txt.setVisibility(View.VISIBLE);
		}
		right_txt.setTextColor(getResources().getColor(R.color.title_bj));
		
		already_relation_user = (HorizontalListView)findViewById(R.id.already_relation_user);
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)already_relation_user.getLayoutParams();
		 // Sets the list height to 93dp converted to pixels and rounded. For example, at density
		 // 1.5 this gives 139.5, which rounds to 140 px.
		 lp.height =  Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 93, getResources().getDisplayMetrics()));
		 already_relation_user.setLayoutParams(lp);
		 
		 detailTitle = (TextView)findViewById(R.id.detail_title);
		 address = (TextView)findViewById(R.id.address);
		 time = (TextView)findViewById(R.id.time);
		 brownums = (TextView)findViewById(R.id.brownums);
		 star_mark_1 = (ImageView)findViewById(R.id.star_mark_1);
		 star_mark_2 = (ImageView)findViewById(R.id.star_mark_2);
		 star_mark_3 = (ImageView)findViewById(R.id.star_mark_3);
		 star_mark_4 = (ImageView)findViewById(R.id.star_mark_4);
		 star_mark_5 = (ImageView)findViewById(R.id.star_mark_5);
		 znum = (TextView)findViewById(R.id.znum);
		 btn_comment = (TextView)findViewById(R.id.btn_comment);
		 introduce = (TextView)findViewById(R.id.introduce);
		 area = (TextView)findViewById(R.id.area);
		 already_job_user_num = (TextView)findViewById(R.id.already_job_user_num);
		 job_type = (TextView)findViewById(R.id.job_type);
		 worktime = (TextView)findViewById(R.id.worktime);
		 company = (TextView)findViewById(R.id.company);
		 of_size = (TextView)findViewById(R.id.of_size);
		 industry  = (TextView)findViewById(R.id.industry);
		 salary = (TextView)findViewById(R.id.salary);
		 iscertified= (TextView)findViewById(R.id.iscertified);
		 
		 LinearLayout bottom_layout = (LinearLayout)findViewById(R.id.bottom_layout);
		 // The bottom bar with the resume, phone and video buttons is hidden only when iscompany
		 // is exactly "1".
		 if(UserInfo.getInstance() != null && !TextUtils.isEmpty(UserInfo.getInstance().getIscompany()) && UserInfo.getInstance().getIscompany().equals("1")){
			 bottom_layout.setVisibility(View.GONE);
		 }else{
			 bottom_layout.setVisibility(View.VISIBLE);
		 }
	}
	
	@Override
	public void handleActionSuccess(String actionName, Object object) {
		super.handleActionSuccess(actionName, object);
		try {
			if("requestJobUsDetail".equals(actionName)){//// 获取兼职详情页
				data = (PartTimeJobDetailBean) object;
				// Clears and refills the list instead of replacing it, so the adapter's reference
				// stays valid.
				mData.clear();////清空集合
				mData.addAll(data.getMember());
				// Fills the header first. updateViewByData then queues message 0 to refresh the
				// user list.
				mHandler.sendEmptyMessage(1);////更新头部 然后更新已联系用户
			}else if("requestSendResume".equals(actionName)){///投递简历
				if(object != null){
					String result = object.toString();
					// user_status "1" or "2" shows a failure toast, and "3" opens the resume
					// editor. Each of these returns before the reload. Any other value, or a reply
					// without user_status, counts as success.
					if(!TextUtils.isEmpty(result) && result.indexOf("user_status") >= 0){
						String value = JsonUtils.getFiledData(result, "user_status");
						if(value.equals("1")){
							showToast("操作失败，简历还未审核");
							return ;
						}else if(value.equals("2")){
							showToast("操作失败，简历未通过审核");
							return ;
						}else if("3".equals(value)){
							Intent intent = new Intent(PartTimeJobDetailActivity.this,EditorActivity.class);
							startActivity(intent);
							return ;
						}
					}
				}
				// On success the detail is requested again, which refetches the contacted-user
				// list along with the header.
				showLoadingDialog();
				porvider.requestJobUsDetail("requestJobUsDetail", jobId);
				showToast("投递简历成功");
			}else if("requestSendZan".equals(actionName)){////点赞
				// The like count is bumped locally with no reload: "12" becomes "13" and shows as
				// "13赞". A non-numeric count throws and is caught below.
				int znumInt = Integer.parseInt(data.getZnum());
				data.setZnum((znumInt + 1) + "");
				znum.setText(data.getZnum() + "赞");
			}else if("requestSendCollect".equals(actionName)){////收藏成功
				showToast("收藏成功");
			}else if("requestVideoApply".equals(actionName)){//视频
				// Same user_status handling as the resume reply, followed by a detail reload on
				// success.
				if(object != null){
					String result = object.toString();
					if(!TextUtils.isEmpty(result) && result.indexOf("user_status") >= 0){
						String value = JsonUtils.getFiledData(result, "user_status");
						if(value.equals("1")){
							showToast("操作失败，简历还未审核");
							return ;
						}else if(value.equals("2")){
							showToast("操作失败，简历未通过审核");
							return ;
						}else if("3".equals(value)){
							Intent intent = new Intent(PartTimeJobDetailActivity.this,EditorActivity.class);
							startActivity(intent);
							return ;
						}
					}
				}
				showLoadingDialog();
				porvider.requestJobUsDetail("requestJobUsDetail", jobId);
				showToast("申请成功");
			}
		} catch (Exception e) {
			MLog.e("yyg", "系统奔溃了");
			e.printStackTrace();
		}
	}
	
	@Override
	public void handleActionFinish(String actionName, Object object) {
		super.handleActionFinish(actionName, object);
		// Runs for each action, so the loading dialog is closed whatever the outcome.
		dismissDialog();
	}

	@Override
	protected void onButtonClick(View v) {
		super.onButtonClick(v);
		try {
			switch (v.getId()) {
			case R.id.btn_video:
				// Video apply, like and comments use compid, while resume and collect use the
				// posting id.
				porvider.requestVideoApply("requestVideoApply", data.getCompid()+"", data.getId());
				break;
			case R.id.left_img:
				finish();
			break;
			case R.id.right_txt://收藏
				porvider.requestSendCollect("requestSendCollect", "1", data.getId());
			break;
			case R.id.znum://点赞
				porvider.requestSendZan("requestSendZan", data.getCompid()+"");
			break;
			case R.id.btn_comment://查看所有评论
				Intent intent_ = new Intent(PartTimeJobDetailActivity.this,CommentActivity.class);
				intent_.putExtra("id", data.getCompid()+"");
				startActivity(intent_);
			break;
			case R.id.location_btn://查看地图
				Intent intent = new Intent(PartTimeJobDetailActivity.this,ChechSeeAddressMap.class);
				intent.putExtra("address", data.getAddress());
				// y is passed as latitude and x as longitude. A non-numeric value throws and is
				// caught below, and the map is not opened.
				intent.putExtra("latitude", Double.valueOf(data.getY()));
				intent.putExtra("longitude", Double.valueOf(data.getX()));
				startActivity(intent);
			break;
			case R.id.btn_phone://打电话
				if(TextUtils.isEmpty(data.getPhone())){
					showToast("sorry  没有对方没有留下电话号码哦！");
					return ;
				}
				// ACTION_CALL places the call directly rather than opening the dialer. An empty
				// phone number stops earlier with a toast.
				Intent phoneIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+data.getPhone()));  
		        startActivity(phoneIntent);
			break;
			case R.id.btn_send_resume:///投递简历
				porvider.requestSendResume("requestSendResume", data.getId(), data.getCompid()+"");
			break;
			}
		} catch (Exception e) {
			MLog.e("yyg", "系统奔溃了");
			e.printStackTrace();
		}
	}

	/**
	 * Does nothing when data is null. Otherwise it writes every header field, then queues message
	 * 0 for the user list.
	 */
	private void updateViewByData(){
		if(data != null){
			detailTitle.setText(data.getTitle());
			address.setText(data.getAddress());
			// Shows only the text of uptime before the first space.
			String[] times = data.getUptime().split(" ");
			time.setText(times[0]);
			brownums.setText("阅读" + data.getBrownums() + "次");
			job_type.setText(data.getJob());
			salary.setText(data.getSalary() + "  " + data.getPaymode());
			worktime.setText(data.getWorktime());
			company.setText(data.getCompany());
			// The email line is appended only when the email is non-empty.
			industry.setText("行业 : " + data.getHangye() + (data.getEmail().equals("") ? "" : "\n邮箱 : " + data.getEmail()));
			of_size.setText(data.getNumber() + "人");
			// The certified note is shown only when iscertified is "1". Empty or any other value
			// shows the uncertified note.
			if(TextUtils.isEmpty( data.getIscertified()) || !data.getIscertified().equals("1")){
				iscertified.setText(" （本招聘信息为51手拉手未认证的企业发布，未经过信息核实）");
			}else{
				iscertified.setText(" （本招聘信息为51手拉手已认证的企业发布，已经过信息核实）");
			}
			showStar();
			znum.setText(data.getZnum() + "赞");
			btn_comment.setText("评论（" + data.getPnum() + "）");
			introduce.setText(data.getIntroduce());
			area.setText(data.getArea());
			// The contacted-user count is taken from mData, which was refilled just before message
			// 1 was sent.
			if(mData == null || mData.isEmpty()){
				already_job_user_num.setText("已联系工作的人 （0人）");
			}else{
				already_job_user_num.setText("已联系工作的人 （" + mData.size() + "人）");
			}
			mHandler.sendEmptyMessage(0);////更新已经联系工作的人UI
		}
	}
	
	
	/**
	 * A star value of "0" to "5" lights that many stars gold and leaves the rest silver. For
	 * example, "3" gives three gold stars and two silver. Any other value leaves the images as
	 * they were.
	 */
	private void showStar(){
		if(data.getStar().equals("0")){
			star_mark_1.setImageResource(R.drawable.overlay_star_silver);
			star_mark_2.setImageResource(R.drawable.overlay_star_silver);
			star_mark_3.setImageResource(R.drawable.overlay_star_silver);
			star_mark_4.setImageResource(R.drawable.overlay_star_silver);
			star_mark_5.setImageResource(R.drawable.overlay_star_silver);
		}else if(data.getStar().equals("1")){
			star_mark_1.setImageResource(R.drawable.overlay_star_gold);
			star_mark_2.setImageResource(R.drawable.overlay_star_silver);
			star_mark_3.setImageResource(R.drawable.overlay_star_silver);
			star_mark_4.setImageResource(R.drawable.overlay_star_silver);
			star_mark_5.setImageResource(R.drawable.overlay_star_silver);
		}else if(data.getStar().equals("2")){
			star_mark_1.setImageResource(R.drawable.overlay_star_gold);
			star_mark_2.setImageResource(R.drawable.overlay_star_gold);
			star_mark_3.setImageResource(R.drawable.overlay_star_silver);
			star_mark_4.setImageResource(R.drawable.overlay_star_silver);
			star_mark_5.setImageResource(R.drawable.overlay_star_silver);
		}else if(data.getStar().equals("3")){
			star_mark_1.setImageResource(R.drawable.overlay_star_gold);
			star_mark_2.setImageResource(R.drawable.overlay_star_gold);
			star_mark_3.setImageResource(R.drawable.overlay_star_gold);
			star_mark_4.setImageResource(R.drawable.overlay_star_silver);
			star_mark_5.setImageResource(R.drawable.overlay_star_silver);
		}else if(data.getStar().equals("4")){
			star_mark_1.setImageResource(R.drawable.overlay_star_gold);
			star_mark_2.setImageResource(R.drawable.overlay_star_gold);
			star_mark_3.setImageResource(R.drawable.overlay_star_gold);
			star_mark_4.setImageResource(R.drawable.overlay_star_gold);
			star_mark_5.setImageResource(R.drawable.overlay_star_silver);
		}else if(data.getStar().equals("5")){
			star_mark_1.setImageResource(R.drawable.overlay_star_gold);
			star_mark_2.setImageResource(R.drawable.overlay_star_gold);
			star_mark_3.setImageResource(R.drawable.overlay_star_gold);
			star_mark_4.setImageResource(R.drawable.overlay_star_gold);
			star_mark_5.setImageResource(R.drawable.overlay_star_gold);
		}
	}
	
	@Override
	public void onAppDownLine() {
		// Message -100 is handled in mHandler, which shows the offline dialog.
		mHandler.sendEmptyMessage(-100);
	}
}
