/*
 * Lets a user rate a company with one to five stars, pick one of three comment types and write a
 * text, then submits all of it through MePorvider. The user id, company id and company name come
 * in as intent extras and are read once in initViewFromXML. Star and type taps go through
 * switchMarkMethod1 and switchTypeMethod, which store the choice in a field and redraw the
 * matching icons. onButtonClick reads those fields when it builds the request. A successful
 * "requestFirmCommentUser" action closes the page, and disconnect notices go through mHander to a
 * DownLineDialog.
 */
package com.zendenor.app.activity.me;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pami.activity.BaseActivity;
import com.pami.utils.MLog;
import com.zendenor.app.R;
import com.zendenor.app.requestporvider.MePorvider;
import com.zendenor.app.widget.DownLineDialog;

import java.util.HashMap;
import java.util.Map;

/** 
 * @ClassName: UserCommentFrimActivity.java 
 * @Description:用户(个人)对公司的评论TA
 */
public class UserCommentFrimActivity extends BaseActivity {

	private TextView  left_txt        =null;//左侧返回按钮
	private ImageView mark_one_1      =null;//评分星1
	private ImageView mark_one_2      =null;//评分星2
	private ImageView mark_one_3      =null;//评分星3
	private ImageView mark_one_4      =null;//评分星4
	private ImageView mark_one_5      =null;//评分星5
	private TextView  comment_user_1  =null;//评论类型1
	private TextView  comment_user_2  =null;//评论类型2
	private TextView  comment_user_3  =null;//评论类型3
	private EditText  comment_user_content =null;//评论内容
	private TextView  btn_commit           =null;//提交
	/**
	 * Holds 1 to 3 once initViewFromXML has run; -1 is only its value before that.
	 */
	private int       selectType           =-1;//选中的评论类型
	/**
	 * Sent as the "star" parameter. It starts at 0 and is set to 5 during setup.
	 */
	private int       martNum1             =0;//评分1
	private MePorvider  porvider          =null;//请求解析器
	private String      usid              =null;//登入id
	private String      compName          =null;//公司名
	private String      compid            =null;//公司id
	
	@Override
	public void fillView() throws Exception {
		
	}

	@Override
	public void initData() throws Exception {
		porvider   =new MePorvider(this, this);
	}

	@Override
	public void initListener() throws Exception {
		// All these views are found in initViewFromXML, so that method must run first or these
		// calls hit null fields.
		left_txt.setOnClickListener(this);
		mark_one_1.setOnClickListener(this);
		mark_one_2.setOnClickListener(this);
		mark_one_3.setOnClickListener(this);
		mark_one_4.setOnClickListener(this);
		mark_one_5.setOnClickListener(this);
		comment_user_1.setOnClickListener(this);
		comment_user_2.setOnClickListener(this);
		comment_user_3.setOnClickListener(this);
		btn_commit.setOnClickListener(this);
	}

	@Override
	public void initViewFromXML() throws Exception {
		hideTitleBar();
		setContentView(R.layout.user_comment_frim_activity);
		// These extras are read without checks; a missing one stays null and goes into the request
		// map as null.
		usid               =getIntent().getStringExtra("usid");
		compid             =getIntent().getStringExtra("compid");
		compName           =getIntent().getStringExtra("compName");
		TextView    title  =(TextView)findViewById(R.id.title);
		title.setText(compName+"的评价");
		left_txt           =(TextView )findViewById(R.id.left_txt);
		left_txt.setText("返回");
		// Puts the back-button drawable to the left of the text; 0 means no drawable on the other
		// three sides.
		left_txt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.back_btn_select, 0, 0, 0);
	    left_txt.setVisibility(View.VISIBLE);
		mark_one_1         =(ImageView)findViewById(R.id.mark_one_1);
		mark_one_2         =(ImageView)findViewById(R.id.mark_one_2);
		mark_one_3         =(ImageView)findViewById(R.id.mark_one_3);
		mark_one_4         =(ImageView)findViewById(R.id.mark_one_4);
		mark_one_5         =(ImageView)findViewById(R.id.mark_one_5);
		comment_user_1     =(TextView)findViewById(R.id.comment_user_1);
		comment_user_2     =(TextView)findViewById(R.id.comment_user_2);
		comment_user_3     =(TextView)findViewById(R.id.comment_user_3);
		comment_user_content=(EditText)findViewById(R.id.comment_user_content);
		btn_commit          =(TextView)findViewById(R.id.btn_commit);
		/**默认选中评分和第一个评论类型*/
		switchTypeMethod(1);
		switchMarkMethod1(5);
	
	}

	@Override
	protected void onButtonClick(View v) {
		super.onButtonClick(v);
		try{
			switch(v.getId()){
			case R.id.btn_commit://提交评论
				// Only text that is non-blank after trimming is submitted. The stars and type are
				// always sent, since setup gave both a value.
				if(comment_user_content.getText()!=null&&!TextUtils.isEmpty(comment_user_content.getText().toString().trim())){
					Map<String,Object>   params=new HashMap<String,Object>();
					params.put("usid", usid);
					params.put("compid", compid);
					// Numbers are sent as strings; for example, four stars and type 2 become "4"
					// and "2".
					params.put("star", martNum1+"");
					params.put("type", selectType+"");
					params.put("contents", comment_user_content.getText().toString().trim());
					// handleActionFinish dismisses this dialog.
					showLoadingDialog("正在努力提交···");
					porvider.requestUserCommentFirm("requestFirmCommentUser",params);
				}else{
					showToast("请输入评价内容");
				}
				break;
			case R.id.mark_one_1:
				// Tapping star n sets the rating to n, so tapping a lower star lowers the rating.
				switchMarkMethod1(1);
				break;
			case R.id.mark_one_2:
				switchMarkMethod1(2);
				break;
			case R.id.mark_one_3:
				switchMarkMethod1(3);
				break;
			case R.id.mark_one_4:
				switchMarkMethod1(4);
				break;
			case R.id.mark_one_5:
				MLog.e("yyg", "点击了5");
				switchMarkMethod1(5);
				break;
			case R.id.comment_user_1:
			    switchTypeMethod(1);
			    break;
			case R.id.comment_user_2:
				switchTypeMethod(2);
			    break;
			case R.id.comment_user_3:
				switchTypeMethod(3);
			    break;
			case R.id.left_txt:
				finish();
				break;
			}
		}catch(Exception e){
			MLog.e("yyg", "系统奔溃了");
			e.printStackTrace();
		}
	}

	@Override
	public void handleActionSuccess(String actionName, Object object) {
		super.handleActionSuccess(actionName, object);
		if("requestFirmCommentUser".equals(actionName)){
			// Only this action name closes the page; other action names get nothing here beyond
			// the base call.
			showToast("评论成功");
			finish();
		}
	}

	@Override
	public void handleActionFinish(String actionName, Object object) {
		super.handleActionFinish(actionName, object);
		dismissDialog();
	}

	/**评分1*/
	private void switchMarkMethod1(int num) {
		// The rating is stored before the redraw so the field and the stars agree. A value outside
		// 1 to 5 is stored but leaves the images unchanged.
		martNum1=num;
		// Lights stars 1 to num with star1_icon_act and dims the rest. For num = 3, stars 1 to 3
		// are lit and stars 4 and 5 are dimmed.
		switch(martNum1){
		case 1:
			mark_one_1.setImageResource(R.drawable.star1_icon_act);
			mark_one_2.setImageResource(R.drawable.star1_icon);
			mark_one_3.setImageResource(R.drawable.star1_icon);
			mark_one_4.setImageResource(R.drawable.star1_icon);
			mark_one_5.setImageResource(R.drawable.star1_icon);
			break;
		case 2:
			mark_one_1.setImageResource(R.drawable.star1_icon_act);
			mark_one_2.setImageResource(R.drawable.star1_icon_act);
			mark_one_3.setImageResource(R.drawable.star1_icon);
			mark_one_4.setImageResource(R.drawable.star1_icon);
			mark_one_5.setImageResource(R.drawable.star1_icon);
			break;
		case 3:
			mark_one_1.setImageResource(R.drawable.star1_icon_act);
			mark_one_2.setImageResource(R.drawable.star1_icon_act);
			mark_one_3.setImageResource(R.drawable.star1_icon_act);
			mark_one_4.setImageResource(R.drawable.star1_icon);
			mark_one_5.setImageResource(R.drawable.star1_icon);
			break;
		case 4:
			mark_one_1.setImageResource(R.drawable.star1_icon_act);
			mark_one_2.setImageResource(R.drawable.star1_icon_act);
			mark_one_3.setImageResource(R.drawable.star1_icon_act);
			mark_one_4.setImageResource(R.drawable.star1_icon_act);
			mark_one_5.setImageResource(R.drawable.star1_icon);
			break;
		case 5:
			mark_one_1.setImageResource(R.drawable.star1_icon_act);
			mark_one_2.setImageResource(R.drawable.star1_icon_act);
			mark_one_3.setImageResource(R.drawable.star1_icon_act);
			mark_one_4.setImageResource(R.drawable.star1_icon_act);
			mark_one_5.setImageResource(R.drawable.star1_icon_act);
			break;
		}
	}
	
	/**type*/
	private void switchTypeMethod(int type) {
		// Follows the same pattern as the stars: only the chosen type gets select_icon_act and the
		// other two get select_icon, so for 1 to 3 exactly one looks selected.
		selectType=type;
		switch(selectType){
		case 1:
			comment_user_1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.select_icon_act, 0, 0, 0);
			comment_user_2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.select_icon, 0, 0, 0);
			comment_user_3.setCompoundDrawablesWithIntrinsicBounds(R.drawable.select_icon, 0, 0, 0);
			break;
		case 2:
			comment_user_1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.select_icon, 0, 0, 0);
			comment_user_2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.select_icon_act, 0, 0, 0);
			comment_user_3.setCompoundDrawablesWithIntrinsicBounds(R.drawable.select_icon, 0, 0, 0);
			break;
		case 3:
			comment_user_1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.select_icon, 0, 0, 0);
			comment_user_2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.select_icon, 0, 0, 0);
			comment_user_3.setCompoundDrawablesWithIntrinsicBounds(R.drawable.select_icon_act, 0, 0, 0);
		    break;
		}
	}
	
	@Override
	public void onAppDownLine() {
		// Posts -100 to mHander, so the dialog is created inside the handler's message handling
		// rather than here.
		mHander.sendEmptyMessage(-100);		
	}
	
	/**
	 * Built in a field initializer, so it binds to the looper of the thread that constructs the
	 * activity.
	 */
	public Handler	mHander		=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
			case -100://掉线
				DownLineDialog   dialog     =new DownLineDialog(UserCommentFrimActivity.this);
		    	dialog.show();
				break;
			}
		}
	};
	
}
