/*
 * Shows one part-time job posting and its employer, loaded by job id, and lets the viewer act on
 * it according to the "type" extra. initViewFromXML reads the jobId, compid and type extras and
 * styles the bottom button bar to match. initData sends the detail request; its success callback
 * stores the bean and posts message 1, so updateViewByData fills the views and, when members
 * exist, posts message 0 to bind the horizontal member list. Bottom-bar clicks send a status
 * change through MePorvider. Leaving by the back key or the back arrow returns the chosen status,
 * an update flag and the caller's position as the activity result.
 */
package com.zendenor.app.activity.me;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pami.activity.BaseActivity;
import com.pami.utils.MLog;
import com.pami.widget.HorizontalListView;
import com.zendenor.app.R;
import com.zendenor.app.activity.homepage.CommentActivity;
import com.zendenor.app.activity.parttimejob.ChechSeeAddressMap;
import com.zendenor.app.adapter.AlreadyRelationUserAdapter;
import com.zendenor.app.models.AlreadyRelationUserBean;
import com.zendenor.app.models.PartTimeJobDetailBean;
import com.zendenor.app.models.UserInfo;
import com.zendenor.app.requestporvider.HomePorvider;
import com.zendenor.app.requestporvider.MePorvider;

import java.util.ArrayList;
import java.util.List;

public class ResumeCheckSeeFirmActivity extends BaseActivity{
	
	private String compid =null;
	/**
	 * Screen mode from the "type" extra, expected 1 to 5; the default -1 matches no case, so the
	 * bottom bar keeps its layout look and its buttons do nothing.
	 */
	private int type = -1;
	
	private ImageView left_img = null;
	
	private HorizontalListView already_relation_user = null;
	private AlreadyRelationUserAdapter adapter = null;
	/**
	 * Members who already contacted about the job; replaced by the list from the detail bean, and
	 * updateViewByData checks it for null and empty before using it.
	 */
	private List<AlreadyRelationUserBean> mData = new ArrayList<AlreadyRelationUserBean>();
	
	private HomePorvider porvider = null;
	private String jobId = null;
	
	/**
	 * Job detail from the server; null until requestJobUsDetail succeeds, and the click handlers
	 * read it, so a click before the load ends in the exception logged by onButtonClick.
	 */
	private PartTimeJobDetailBean data = null;
	
	private TextView detailTitle = null;
	private TextView address = null;
	private TextView time = null;
	private TextView brownums = null;
	
	private ImageView star_mark_1= null;
	private ImageView star_mark_2 = null;
	private ImageView star_mark_3 = null;
	private ImageView star_mark_4 = null;
	private ImageView star_mark_5 = null;
	private ImageView location_btn = null;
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
	
	private LinearLayout bottom_layou = null;
	private TextView btn_bottom_left = null;
	private TextView bottom_line = null;
	private TextView btn_bottom_right = null;
	
	private MePorvider mePorvider = null;
	
	/**
	 * Status code chosen by the last bottom-bar click; sent to the server and also returned to the
	 * caller on exit, as an empty string when no choice was made.
	 */
	private String resultStatus = null;
	
	/**
	 * Runs view updates on the main thread: message 1 fills the page from data, and message 0
	 * binds or refreshes the member list. The adapter is created on first use and afterwards only
	 * notified, so it keeps the list object it was built with.
	 */
	private Handler  mHandler = new Handler(){
		public void handleMessage(Message msg) {
			try {
				switch(msg.what){
				case 0:
					if(adapter == null){
						adapter = new AlreadyRelationUserAdapter(ResumeCheckSeeFirmActivity.this, mData, R.layout.already_relation_user_item);
						already_relation_user.setAdapter(adapter);
					}
					adapter.notifyDataSetChanged();
					break;
				case 1:
					updateViewByData();
					break;
				}
			} catch (Exception e) {
				MLog.e("yyg","系统奔溃了");
				e.printStackTrace();
			}
		};
	};

	/**
	 * Set only after a status change succeeds; returned to the caller so it can tell that a change
	 * went through.
	 */
	private boolean isBackUpdate = false;

	@Override
	public void initViewFromXML() throws Exception {
		hideTitleBar();
		setContentView(R.layout.resume_check_see_firm_activity);
		jobId = getIntent().getStringExtra("jobId");
		compid = getIntent().getStringExtra("compid");
		type = getIntent().getIntExtra("type", -1);
		
		//标题栏
		LinearLayout relative_title = (LinearLayout)findViewById(R.id.title_layout);
		relative_title.setBackgroundColor(getResources().getColor(R.color.huise));
		TextView title = (TextView)findViewById(R.id.title);
		title.setText("招聘详情页");
		title.getPaint().setFakeBoldText(true);
		title.setTextColor(getResources().getColor(R.color.black3));
		left_img = (ImageView)findViewById(R.id.left_img);
		left_img.setVisibility(View.VISIBLE);
		//已经联系工作的人 
		already_relation_user = (HorizontalListView)findViewById(R.id.already_relation_user);
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) already_relation_user.getLayoutParams();
		// Fixes the member strip height at 93 dp converted to pixels for this screen, e.g. 93 ×
		// density 2.0 = 186 px after rounding.
		lp.height = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 93, getResources().getDisplayMetrics()));
		already_relation_user.setLayoutParams(lp);
		//职位
		detailTitle = (TextView)findViewById(R.id.detail_title);
		address = (TextView)findViewById(R.id.address);
		time = (TextView)findViewById(R.id.time);
		brownums = (TextView)findViewById(R.id.brownums);
		star_mark_1= (ImageView)findViewById(R.id.star_mark_1);
		star_mark_2 = (ImageView)findViewById(R.id.star_mark_2);
		star_mark_3 = (ImageView)findViewById(R.id.star_mark_3);
		star_mark_4 = (ImageView)findViewById(R.id.star_mark_4);
		star_mark_5 = (ImageView)findViewById(R.id.star_mark_5);
		znum = (TextView)findViewById(R.id.znum);
		btn_comment = (TextView)findViewById(R.id.btn_comment);

		introduce = (TextView)findViewById(R.id.introduce);
		area = (TextView)findViewById(R.id.area);
		
		already_job_user_num  = (TextView)findViewById(R.id.already_job_user_num);
		
		//公司
		job_type = (TextView)findViewById(R.id.job_type);
		worktime = (TextView)findViewById(R.id.worktime);
		company = (TextView)findViewById(R.id.company);
		of_size = (TextView)findViewById(R.id.of_size);
		industry = (TextView)findViewById(R.id.industry);
		salary = (TextView)findViewById(R.id.salary);
		iscertified = (TextView)findViewById(R.id.iscertified);
		//底部按钮
		bottom_layou = (LinearLayout)findViewById(R.id.bottom_layou);
		btn_bottom_left = (TextView)findViewById(R.id.btn_bottom_left);
		bottom_line = (TextView)findViewById(R.id.bottom_line);
		btn_bottom_right = (TextView)findViewById(R.id.btn_bottom_right);
		
		location_btn = (ImageView)findViewById(R.id.location_btn);
		
		// Each type only restyles or hides the bottom bar here; the matching actions live in
		// clickBottomLeftBtn and clickBottomRightBtn, which must stay in step with these cases.
		switch (type) {
		case 1://招聘详情页
			bottom_layou.setVisibility(View.GONE);
			break;
		case 2://梦想小时工-手拉手已确认
			btn_bottom_left.setText("无法上班");
			btn_bottom_right.setText("可以上班");
			btn_bottom_left.setTextColor(getResources().getColor(R.color.text_color_select_1));
			btn_bottom_right.setTextColor(getResources().getColor(R.color.text_color_select_1));
			break;
		case 3://梦想小时工-手拉手不见
			bottom_layou.setVisibility(View.GONE);
			break;
		case 4://梦想小时工-备选人员
			// Type 4 turns the left button into one filled, bold button with pixel margins, and
			// hides the right button and the divider.
			LinearLayout.LayoutParams llp =(LinearLayout.LayoutParams) btn_bottom_left.getLayoutParams();
			llp.topMargin = 10;
			llp.bottomMargin = 10;
			llp.leftMargin = 20;
			llp.rightMargin = 20;
			btn_bottom_left.setTextColor(getResources().getColor(R.color.white));
			btn_bottom_left.setBackgroundResource(R.drawable.resume_bottom_btn_bj_1);
			btn_bottom_left.getPaint().setFakeBoldText(true);
			btn_bottom_left.setLayoutParams(llp);
			btn_bottom_left.setText("评价");
			btn_bottom_right.setVisibility(View.GONE);
			bottom_line.setVisibility(View.GONE);
			break;
		case 5://梦想小时工-手拉手未确认
			btn_bottom_left.setText("不接受");
			btn_bottom_right.setText("接受");
			btn_bottom_left.setTextColor(getResources().getColor(R.color.text_color_select_1));
			btn_bottom_right.setTextColor(getResources().getColor(R.color.text_color_select_1));
			break;
		}

	}

	@Override
	public void initListener() throws Exception {
		left_img.setOnClickListener(this);
		location_btn.setOnClickListener(this);
		btn_comment.setOnClickListener(this);
		znum.setOnClickListener(this);
		btn_bottom_left.setOnClickListener(this);
		btn_bottom_right.setOnClickListener(this);
	}
	
	@Override
	public void initData() throws Exception {
		mePorvider = new MePorvider(this, this);
		porvider = new HomePorvider(this, this);
		showLoadingDialog();
		// The loading dialog shown here is closed in handleActionFinish, which runs for every
		// action name.
		porvider.requestJobUsDetail("requestJobUsDetail", jobId);
	}
	
	@Override
	public void fillView() throws Exception {
		
	}
	
	/**
	 * Routes each request's success by its action name. The detail result goes to the handler
	 * rather than being drawn here, and a status change hides the bottom bar so no further choice
	 * can be sent from this screen.
	 */
	@Override
	public void handleActionSuccess(String actionName, Object object) {
		super.handleActionSuccess(actionName, object);
		try {
			if("requestJobUsDetail".equals(actionName)){
				data = (PartTimeJobDetailBean) object;
				mData = data.getMember();
				mHandler.sendEmptyMessage(1);
			}else if("requestSendResume".equals(actionName)){
				showToast("投递简历成功");
			}else if("requestSendZan".equals(actionName)){
				// The like count is stored as a string; it is parsed, raised by one and written
				// back, e.g. "7" becomes "8" and the label reads "8赞". A non-numeric value throws
				// and is logged by the catch below.
				int znum = Integer.parseInt(data.getZnum());
				data.setZnum((++znum)+ "");
				this.znum.setText(data.getZnum() +"赞");
			}else if("requestSendCollect".equals(actionName)){
				showToast("收藏成功");
			}else if("requestVideoApply".equals(actionName)){
				showToast("申请成功");
			}else if("requestFirmSettingStatus".equals(actionName)){
				//请求设置兼职的状态回调
				isBackUpdate = true;
				bottom_layou.setVisibility(View.GONE);
				showToast("操作成功");
			}
		} catch (Exception e) {
			MLog.e("yyg","系统奔溃了");
			e.printStackTrace();
		}
	}
	
	@Override
	public void handleActionFinish(String actionName, Object object) {
		super.handleActionFinish(actionName, object);
		dismissDialog();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key builds the same result as the back arrow in onButtonClick; both carry
		// position, isBackUpdate and resultStatus, so a change to one should be made to the other.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			Intent intent = new Intent();
			intent.putExtra("position", getIntent().getIntExtra("position", -1));
			intent.putExtra("isBackUpdate", isBackUpdate);
			intent.putExtra("resultStatus", TextUtils.isEmpty(resultStatus) ? "" :resultStatus);
			setResult(RESULT_OK, intent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	
	@Override
	protected void onButtonClick(View v) {
		super.onButtonClick(v);
		try {
			switch (v.getId()) {
			case R.id.btn_bottom_left:
				clickBottomLeftBtn();
				break;
			case R.id.btn_bottom_right:
				clickBottomRightBtn();
				break;
			case R.id.left_img:
				Intent intent = new Intent();
				intent.putExtra("position", getIntent().getIntExtra("position", -1));
				intent.putExtra("isBackUpdate", isBackUpdate);
				intent.putExtra("resultStatus", TextUtils.isEmpty(resultStatus) ? "" :resultStatus);
				setResult(RESULT_OK, intent);
				finish();
				break;
			case R.id.znum:
				// Like and comment use the company id from the loaded detail, not the compid
				// extra.
				porvider.requestSendZan("requestSendZan", data.getCompid()+"");
				break;
			case R.id.btn_comment:
				 intent = new Intent(this, CommentActivity.class);
				intent.putExtra("id", data.getCompid()+ "");
				startActivity(intent);
				break;
			case R.id.location_btn:
				intent = new Intent(this,ChechSeeAddressMap.class);
				intent.putExtra("address", data.getAddress());
				// The map takes latitude from y and longitude from x; Double.valueOf throws on a
				// null or non-numeric value, which the catch logs.
				intent.putExtra("latitude", Double.valueOf(data.getY()));
				intent.putExtra("longitude", Double.valueOf(data.getX()));
				startActivity(intent);
				break;
			default:
				break;
			}
		} catch (Exception e) {
			MLog.e("yyg", "系统奔溃了");
			e.printStackTrace();
		}
	}
	
	/**
	 * Right button: type 2 sends status 5 and type 5 sends 1; other types do nothing. The record
	 * id comes from the "id" extra, not the job id.
	 */
	private void clickBottomRightBtn() {
		switch (type) {
		case 2://梦想小时工-手拉手已确认   //可以上班 
			//0 无效,1 手拉手，2 已拒绝 5 已确认（可以上班），6 已确认（无法上班）
			resultStatus = "5";
			mePorvider.requestFirmSettingStatus("requestFirmSettingStatus",getIntent().getStringExtra("id"), resultStatus);
			break;
		case 5://梦想小时工-手拉手未确认//接受 
			resultStatus = "1";
			mePorvider.requestFirmSettingStatus("requestFirmSettingStatus",getIntent().getStringExtra("id"), resultStatus);
			break;
		}
	}

	/**
	 * Left button: type 2 sends 6 and type 5 sends 2 through the same status request; type 4
	 * instead opens the rating screen for the current user and this company and sends nothing.
	 */
	private void clickBottomLeftBtn() {
		switch (type) {
		case 2://梦想小时工-手拉手已确认//无法上班
			//0 无效,1 手拉手，2 已拒绝 5 已确认（可以上班），6 已确认（无法上班）
			resultStatus = "6";
			mePorvider.requestFirmSettingStatus("requestFirmSettingStatus",getIntent().getStringExtra("id"), resultStatus);
			break;
		case 4://梦想小时工-备选人员
			Intent intent = new Intent(this,UserCommentFrimActivity.class);
			intent.putExtra("usid", UserInfo.getInstance().getUserid());
			intent.putExtra("compid", data.getCompid()+"");
			intent.putExtra("compName", data.getCompany());
			startActivity(intent);
			//评价页面
			break;
		case 5://梦想小时工-手拉手未确认//不接受
			resultStatus = "2";
			mePorvider.requestFirmSettingStatus("requestFirmSettingStatus",getIntent().getStringExtra("id"), resultStatus);
			break;
		}
	}

	private void updateViewByData() {
		if(data != null){
			detailTitle.setText(data.getTitle());
			address.setText(data.getAddress());
			// Shows only the text before the first space of the update time; a value without a
			// space is shown whole.
			String[] times = data.getUptime().split(" ");
			time.setText(times[0]);
			brownums.setText("阅读"+data.getBrownums() +"次");
			//设置
			job_type.setText(data.getJob());
			worktime.setText(data.getWorktime());
			company.setText(data.getCompany());
			industry.setText(data.getHangye());
			// Only the exact value "1" counts as certified; empty, null or any other value shows
			// the uncertified notice.
			if(!TextUtils.isEmpty(data.getIscertified()) && data.getIscertified().equals("1")){
				iscertified.setText(" （本兼职信息为手拉手已认证的企业发布，已经过信息核实）");
			}else{
				iscertified.setText(" （本兼职信息为手拉手未认证的企业发布，未经过信息核实）");
			}
			
			//星级
			showStar();
			//点赞
			znum.setText(data.getZnum() +"赞");
			//评论
			btn_comment.setText("评论（"+data.getPnum()+"）");
			//介绍
			introduce.setText(data.getIntroduce());
			//地址
			area.setText(data.getArea());
			//已经联系工作的人
			if(mData != null && !mData.isEmpty()){
				// The count label and list are touched only when members exist; otherwise they
				// keep their layout defaults.
				already_job_user_num.setText("已联系工作的人 （" +mData.size() +"人）");
				// Binding goes through message 0 so the adapter is created and notified in one
				// place.
				mHandler.sendEmptyMessage(0);
			}
		}
	}
	
	//展示星级
	private void showStar() {
		// Shows the first N stars for a value "1" to "5" and hides the rest; any other value
		// leaves the stars as they were, and a null value throws inside the handler's try.
		if(data.getStar().equals("1")){
			star_mark_1.setVisibility(View.VISIBLE);
			star_mark_2.setVisibility(View.GONE);
			star_mark_3.setVisibility(View.GONE);
			star_mark_4.setVisibility(View.GONE);
			star_mark_5.setVisibility(View.GONE);
		}else if(data.getStar().equals("2")){
			star_mark_1.setVisibility(View.VISIBLE);
			star_mark_2.setVisibility(View.VISIBLE);
			star_mark_3.setVisibility(View.GONE);
			star_mark_4.setVisibility(View.GONE);
			star_mark_5.setVisibility(View.GONE);
		}else if(data.getStar().equals("3")){
			star_mark_1.setVisibility(View.VISIBLE);
			star_mark_2.setVisibility(View.VISIBLE);
			star_mark_3.setVisibility(View.VISIBLE);
			star_mark_4.setVisibility(View.GONE);
			star_mark_5.setVisibility(View.GONE);
		}else if(data.getStar().equals("4")){
			star_mark_1.setVisibility(View.VISIBLE);
			star_mark_2.setVisibility(View.VISIBLE);
			star_mark_3.setVisibility(View.VISIBLE);
			star_mark_4.setVisibility(View.VISIBLE);
			star_mark_5.setVisibility(View.GONE);
		}else if(data.getStar().equals("5")){
			star_mark_1.setVisibility(View.VISIBLE);
			star_mark_2.setVisibility(View.VISIBLE);
			star_mark_3.setVisibility(View.VISIBLE);
			star_mark_4.setVisibility(View.VISIBLE);
			star_mark_5.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onAppDownLine() {
		mHandler.sendEmptyMessage(-100);
	}
	
}
