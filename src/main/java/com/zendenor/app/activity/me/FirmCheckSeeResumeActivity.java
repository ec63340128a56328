/*
 * Shows one applicant's resume to a company user and lets the company change that applicant's
 * status from a bottom button bar. The int extra "type" picks which buttons appear and what each
 * one sends. Opening the screen requests the resume by usid, and handleActionSuccess fills the
 * views from the returned bean. The bottom buttons send a status code for id and hide the bar once
 * the request succeeds. Leaving by the back arrow or the Back key returns the incoming position,
 * whether a status request succeeded, and the last status code tried.
 */
package com.zendenor.app.activity.me;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pami.activity.BaseActivity;
import com.pami.utils.MLog;
import com.pami.widget.HorizontalListView;
import com.zendenor.app.MyApplication;
import com.zendenor.app.R;
import com.zendenor.app.adapter.MeProductionAdapter;
import com.zendenor.app.chat.VideoCallActivity;
import com.zendenor.app.models.MeResumeBaseBean;
import com.zendenor.app.models.PartTimeJobGridBean;
import com.zendenor.app.models.UserImageBean;
import com.zendenor.app.models.UserInfo;
import com.zendenor.app.requestporvider.MePorvider;
import com.zendenor.app.utils.ImageLoaderUtils;
import com.zendenor.app.widget.DownLineDialog;

import java.util.List;

public class FirmCheckSeeResumeActivity extends BaseActivity {
	private ImageView left_img = null;
	private HorizontalListView production_listview = null;
	private MeProductionAdapter adapter = null;
	private MePorvider porvider = null;
	private String usid = null;
	private String userName = null;
	/**
	 * Set just before each status request is sent, so it holds the last code tried even if that
	 * request failed; it is returned to the caller as "" when no request was made.
	 */
	private String resultStatus = null;
	private MeResumeBaseBean result = null;
	private TextView nickname = null;
	private TextView sex = null;
	private TextView user_height = null;
	private TextView age = null;
	private TextView school = null;
	private TextView profess = null;
	private TextView phone = null;
	private TextView email = null;
	private TextView idcard = null;
	private TextView address = null;
	private TextView job_address = null;
	private TextView introduce = null;
	private TextView experience = null;
	private TextView star1 = null;
	private TextView star2 = null;
	private TextView star3 = null;
	private TextView firm_comment_num = null;
	private TextView work_request = null;
	private ImageView my_face = null;

	private LinearLayout bottom_layou = null;
	private TextView btn_bottom_left = null;
	private TextView bottom_line = null;
	private TextView btn_bottom_right = null;
	private TextView right_txt = null;
	private ImageView right_img = null;
	/**
	 * Read from the intent with a default of -1; no switch in this class has a case for -1, so the
	 * layout's own labels and visibility stay and every button click does nothing.
	 */
	private int type;
	/**
	 * Sent with status requests, while usid is used for the resume lookup, the comment list and
	 * the video call.
	 */
	private String id;
	/**
	 * Becomes true only after a status request succeeds, telling the caller that the record
	 * changed.
	 */
	private boolean isBackUpdate = false;

	@Override
	public void fillView() throws Exception {

	}

	@Override
	public void initData() throws Exception {
		showLoadingDialog();
		porvider = new MePorvider(this, this);
		// The action name is the key that handleActionSuccess matches to route the response to
		// updateUiByData; the loading dialog is dismissed in handleActionFinish.
		porvider.requestMeResume("requestMeResume", usid);
	}

	@Override
	public void initListener() throws Exception {
		left_img.setOnClickListener(this);
		btn_bottom_left.setOnClickListener(this);
		btn_bottom_right.setOnClickListener(this);
		right_txt.setOnClickListener(this);
		findViewById(R.id.comment_layout).setOnClickListener(this);
	}

	@Override
	public void initViewFromXML() throws Exception {
		hideTitleBar();
		setContentView(R.layout.firm_check_see_resume_activity);
		usid = getIntent().getStringExtra("usid");
		userName = getIntent().getStringExtra("userName");
		id = getIntent().getStringExtra("id");
		type = getIntent().getIntExtra("type", -1);

		LinearLayout relative_title = (LinearLayout) findViewById(R.id.relative_title);
		relative_title.setBackgroundColor(getResources().getColor(
				R.color.title_bj));

		TextView title = (TextView) findViewById(R.id.title);
		title.setText(userName);
		title.getPaint().setFakeBoldText(true);
		title.setTextColor(getResources().getColor(R.color.black3));

		left_img = (ImageView) findViewById(R.id.left_img);
		left_img.setVisibility(View.VISIBLE);
		right_img = (ImageView) findViewById(R.id.right_img);
		right_img.setImageResource(R.drawable.part_time_job_icon_select);

		production_listview = (HorizontalListView) findViewById(R.id.production_listview);

		nickname = (TextView) findViewById(R.id.nickname);
		sex = (TextView) findViewById(R.id.sex);
		user_height = (TextView) findViewById(R.id.user_height);
		age = (TextView) findViewById(R.id.age);
		school = (TextView) findViewById(R.id.school);
		profess = (TextView) findViewById(R.id.profess);
		phone = (TextView) findViewById(R.id.phone);
		email = (TextView) findViewById(R.id.email);
		idcard = (TextView) findViewById(R.id.idcard);
		address = (TextView) findViewById(R.id.address);
		job_address = (TextView) findViewById(R.id.job_address);
		introduce = (TextView) findViewById(R.id.introduce);
		experience = (TextView) findViewById(R.id.experience);
		star1 = (TextView) findViewById(R.id.star1);
		star2 = (TextView) findViewById(R.id.star2);
		star3 = (TextView) findViewById(R.id.star3);
		firm_comment_num = (TextView) findViewById(R.id.firm_comment_num);
		work_request = (TextView) findViewById(R.id.work_request);
		my_face = (ImageView) findViewById(R.id.my_face);
		bottom_layou = (LinearLayout) findViewById(R.id.bottom_layou);
		btn_bottom_left = (TextView) findViewById(R.id.btn_bottom_left);
		bottom_line = (TextView) findViewById(R.id.bottom_line);
		btn_bottom_right = (TextView) findViewById(R.id.btn_bottom_right);
		right_txt = (TextView) findViewById(R.id.right_txt);

		// Types 0 and 1 show the video-invite text and two status buttons, types 2 and 3 keep a
		// single left button, and type 4 hides the whole bar.
		switch (type) {
		case 0:
			right_txt.setVisibility(View.VISIBLE);
			right_txt.setText("视频邀请");

			btn_bottom_left.setText("拒绝");
			btn_bottom_right.setText("选中");
			break;
		case 1:
			right_txt.setVisibility(View.VISIBLE);
			right_txt.setText("视频邀请");

			btn_bottom_left.setText("取消待确定");
			btn_bottom_right.setText("发出上班邀请");
			break;
		case 2:
			// The left button's existing LayoutParams are changed in place and set again so the
			// new margins apply; margins set this way are in pixels, not dp.
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) btn_bottom_left
					.getLayoutParams();
			lp.topMargin = (10);
			lp.bottomMargin = (10);
			lp.leftMargin = (20);
			lp.rightMargin = (20);
			btn_bottom_left.getPaint().setFakeBoldText(true);
			btn_bottom_left.setLayoutParams(lp);

			btn_bottom_left.setText("完成");

			// Hiding the right button and the divider leaves the left button alone in the bar.
			btn_bottom_right.setVisibility(View.GONE);
			bottom_line.setVisibility(View.GONE);
			break;
		case 3:
			LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) btn_bottom_left
					.getLayoutParams();
			lp2.topMargin = (10);
			lp2.bottomMargin = (10);
			lp2.leftMargin = (20);
			lp2.rightMargin = (20);
			btn_bottom_left.setTextColor(getResources().getColor(R.color.white));
			btn_bottom_left
					.setBackgroundResource(R.drawable.resume_bottom_btn_bj_1);
			btn_bottom_left.getPaint().setFakeBoldText(true);
			btn_bottom_left.setLayoutParams(lp2);

			btn_bottom_left.setText("评价");

			btn_bottom_right.setVisibility(View.GONE);
			bottom_line.setVisibility(View.GONE);
			break;
		case 4:
			// With the bar gone, this type has no status action on this screen.
			bottom_layou.setVisibility(View.GONE);
			break;
		}

	}

	@Override
	protected void onButtonClick(View v) {
		super.onButtonClick(v);
		try {
			switch (v.getId()) {
			case R.id.comment_layout:
				Intent intent_user = new Intent(this,
						FirmCommentUser.class);
				intent_user.putExtra("id", usid);
				startActivity(intent_user);
				break;
			case R.id.btn_bottom_left:
				btnBottomLeftRequest();
				break;
			case R.id.btn_bottom_right:
				btnBottomRightRequest();
				break;
			case R.id.left_img:
				// Builds the same result as onKeyDown, so both exits report position (-1 when the
				// caller sent none), isBackUpdate and resultStatus.
				Intent intent_back = new Intent();
				intent_back.putExtra("position", getIntent().getIntExtra(
						"position", -1));
				intent_back.putExtra("isBackUpdate", isBackUpdate);
				intent_back
						.putExtra(
								"resultStatus",
								TextUtils.isEmpty(resultStatus) ? ""
										: resultStatus);
				setResult(RESULT_OK, intent_back);
				finish();
				break;
			case R.id.right_txt:
				rightTxtSendRequest();
				break;
			}
		} catch (Exception e) {
			MLog.e("yyg", "系统奔溃了");
			e.printStackTrace();
		}
	}

	/*** 视频邀请 ***/
	private void rightTxtSendRequest() {
		// Only types 0 and 1 make right_txt visible; any other type has no case here, so the click
		// does nothing.
		switch (type) {
		case 0:
		case 1:
			Intent intent = new Intent(this, VideoCallActivity.class);
			MLog.e("yyg", "【" + userName + "】【" + usid + "】");
			intent.putExtra("username", userName);
			intent.putExtra("receive_id", usid);
			intent.putExtra("isComingCall", false);
			startActivity(intent);
			break;
		}
	}

	/*** 右下角按钮 ***/
	private void btnBottomRightRequest() {
		switch (type) {
		case 0:
			// 选中
			showLoadingDialog("正在提交请求···");
			// For example, type 0 "select" sends "1" and type 1 sends "3"; type 2 and 3 have no
			// right-button case because that button is hidden.
			resultStatus = "1";
			porvider.requestFirmSettingStatus("requestFirmSettingStatus", id,
					resultStatus);
			break;
		case 1:
			// 发出上班邀请
			showLoadingDialog("正在提交请求···");
			resultStatus = "3";
			porvider.requestFirmSettingStatus("requestFirmSettingStatus", id,
					resultStatus);
			break;
		}
	}

	/*** 左下角按钮 ***/
	private void btnBottomLeftRequest() {
		// Type 0 sends "2", type 1 sends "4" and type 2 sends "7"; type 3 opens the comment screen
		// and sends no status.
		switch (type) {
		case 0:
			// 拒绝
			showLoadingDialog("正在提交请求···");
			resultStatus = "2";
			porvider.requestFirmSettingStatus("requestFirmSettingStatus", id,
					resultStatus);
			break;
		case 1:
			// 取消待确定
			showLoadingDialog("正在提交请求···");
			resultStatus = "4";
			porvider.requestFirmSettingStatus("requestFirmSettingStatus", id,
					resultStatus);
			break;
		case 2:
			//完成
			showLoadingDialog("正在提交请求···");
			resultStatus = "7";
			porvider.requestFirmSettingStatus("requestFirmSettingStatus", id,
					resultStatus);
			break;
		case 3:
			//评价
			Intent intent = new Intent(this, CommentUserActivity.class);
			intent.putExtra("usid", usid);
			intent.putExtra("userName", userName);
			// The signed-in user's id is passed as compid together with the applicant's usid and
			// name.
			intent.putExtra("compid", UserInfo.getInstance().getUserid());
			startActivity(intent);
			break;
		}
	}

	@Override
	public void handleActionSuccess(String actionName, Object object) {
		super.handleActionSuccess(actionName, object);
		if ("requestMeResume".equals(actionName)) {
			result = (MeResumeBaseBean) object;
			updateUiByData();
		} else if ("requestFirmSettingStatus".equals(actionName)) {
			// Hiding the bar after success stops the same status from being sent twice from this
			// screen.
			isBackUpdate = true;
			bottom_layou.setVisibility(View.GONE);
			showToast("操作成功");
		}
	}

	@Override
	public void handleActionFinish(String actionName, Object object) {
		super.handleActionFinish(actionName, object);
		// Runs for both actions, closing whichever loading dialog was shown.
		dismissDialog();
	}

	private void updateUiByData() {
		// Each field falls back to an empty string when the bean is null or the value is empty.
		nickname.setText((result != null && !TextUtils.isEmpty(result.getName())) ? result.getName() : "");
		sex.setText((result != null && !TextUtils.isEmpty(result.getSex())) ? result.getSex() : "");
		user_height.setText((result != null && !TextUtils.isEmpty(result.getTall())) ? result.getTall() : "");
		age.setText((result != null && !TextUtils.isEmpty(result.getAge())) ? result.getAge() : "");
		school.setText((result != null && !TextUtils.isEmpty(result.getSchool())) ? result.getSchool() : "");
		profess.setText((result != null && !TextUtils.isEmpty(result.getProfess())) ? result.getProfess() : "");
		phone.setText((result != null && !TextUtils.isEmpty(result.getPhone())) ? result.getPhone() : "");
		email.setText((result != null && !TextUtils.isEmpty(result.getEmail())) ? result.getEmail() : "");
		idcard.setText((result != null && !TextUtils.isEmpty(result.getIdcard())) ? result.getIdcard() : "");
		address.setText((result != null && !TextUtils.isEmpty(result.getAddress())) ? result.getAddress() : "");
		job_address.setText((result != null && !TextUtils.isEmpty(result.getWorkplace())) ? result.getWorkplace() : "");
		introduce.setText((result != null && !TextUtils.isEmpty(result.getIntroduce())) ? result.getIntroduce() : "");
		experience.setText((result != null && !TextUtils.isEmpty(result.getExperience())) ? result.getExperience() : "");
		star1.setText((result != null && !TextUtils.isEmpty(result.getStar1())) ? result.getStar1() : "");
		star2.setText((result != null && !TextUtils.isEmpty(result.getStar2())) ? result.getStar2() : "");
		star3.setText((result != null && !TextUtils.isEmpty(result.getStar3())) ? result.getStar3() : "");
		// The count is wrapped in full-width parentheses, so "12" shows as "（12）", and a missing
		// count shows "（0）".
		firm_comment_num.setText((result != null && !TextUtils.isEmpty(result.getPnums())) ? "（" + result.getPnums() + "）" : "（0）");

		boolean isExistFace = false;
		List<UserImageBean> faces = result.getFace();
		if (faces != null && !faces.isEmpty()) {
			for (UserImageBean face : faces) {
				// Only the first face marked "1" is loaded. getIsdefault may be null.
				if ("1".equals(face.getIsdefault())) {
					isExistFace = true;
					ImageLoaderUtils.getinstance(this).getImage(my_face, face.getPicpath());
					break;
				}
			}
		}
		
		// With no face marked "1", a placeholder is chosen by sex: "男" picks toux_m, and any other
		// value, including null or empty, picks toux_g.
		if (!isExistFace) {
			if ("男".equals(result.getSex())) {
				my_face.setImageResource(R.drawable.toux_m);
			} else {
				my_face.setImageResource(R.drawable.toux_g);
			}
		}

		// The works list is bound through the handler, which reads result.getWorks() when it
		// builds the adapter.
		mHandler.sendEmptyMessage(0);

		// 求职意向 StringBuffer
		List<PartTimeJobGridBean> workRequest = result.getWorkrequest();
		// Names are joined with a full-width comma after the label, e.g. cnames A and B give
		// "求职意向：A，B"; an empty or null list shows only the label.
		if (workRequest != null && !workRequest.isEmpty()) {
			StringBuffer sb = new StringBuffer();
			sb.append("求职意向：");
			int index = 0;
			for (PartTimeJobGridBean gridBean : workRequest) {
				if (index > 0) {
					sb.append("，");
				}
				sb.append(gridBean.getCname());
				index++;
			}
			work_request.setText(sb.toString());
		} else {
			work_request.setText("求职意向：");
		}
	}

	/**
	 * Message 0 binds the works list to the horizontal list, and -100 shows the offline dialog;
	 * exceptions are logged so a bad message does not end the activity.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case 0:
					// The adapter is created once with the works list of the first result; later
					// messages only call notifyDataSetChanged.
					if (adapter == null) {
						adapter = new MeProductionAdapter(
								FirmCheckSeeResumeActivity.this,
								result.getWorks(),
								R.layout.me_production_item_layout, MyApplication
										.getInstance().getDiaplayWidth(),
								MyApplication.getInstance().getDiaplayHeight());
						production_listview.setAdapter(adapter);
					}
					adapter.notifyDataSetChanged();
					break;
				case -100:
					DownLineDialog dialog = new DownLineDialog(
							FirmCheckSeeResumeActivity.this);
					dialog.show();
					break;
				}
			} catch (Exception e) {
				MLog.e("yyg", "系统奔溃了");
				e.printStackTrace();
			}
		}
	};

	/**
	 * 按下android手机返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back sets the same result as the back arrow before finishing; super.onKeyDown is still
		// called afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent_back = new Intent();
			intent_back.putExtra("position",
					getIntent().getIntExtra("position", -1));
			intent_back.putExtra("isBackUpdate", isBackUpdate);
			intent_back.putExtra("resultStatus",
					TextUtils.isEmpty(resultStatus) ? "" : resultStatus);
			setResult(RESULT_OK, intent_back);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onAppDownLine() {
		// Posts -100 so the offline dialog is shown from the handler's handleMessage.
		mHandler.sendEmptyMessage(-100);
	}
}
