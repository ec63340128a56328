/*
 * Lets a company rate a user identified by the usid extra, using three rows of five stars, one of
 * three comment types and a free-text comment, then sends that rating to the server through
 * MePorvider. initViewFromXML reads the intent extras, binds every view and applies the defaults.
 * initListener sends every click to onButtonClick, which updates the star and type fields through
 * the switch helpers or submits them. The submit request reports back by action name through
 * handleActionSuccess, which closes the screen, and handleActionFinish, which removes the loading
 * dialog. initListener uses views that only initViewFromXML assigns, so it must run after it.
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

/***
 * 评论求职者
 */
public class CommentUserActivity extends BaseActivity {
	/**
	 * Back control in the custom title area; clicking it finishes the activity without submitting.
	 */
	private TextView left_txt = null;
	// 标题分析 一
	private ImageView mark_one_1 = null;
	/**
	 * Each row's five stars share one click handler, and each star's position maps to the rating
	 * it sets.
	 */
	private ImageView mark_one_2 = null;
	private ImageView mark_one_3 = null;
	private ImageView mark_one_4 = null;
	private ImageView mark_one_5 = null;

	// 标题分析 二
	private ImageView mark_2_1 = null;
	private ImageView mark_2_2 = null;
	private ImageView mark_2_3 = null;
	private ImageView mark_2_4 = null;
	private ImageView mark_2_5 = null;

	// 标题分析 三
	private ImageView mark_3_1 = null;
	private ImageView mark_3_2 = null;
	private ImageView mark_3_3 = null;
	private ImageView mark_3_4 = null;
	private ImageView mark_3_5 = null;

	// 标题类型
	private TextView comment_user_1 = null;
	/**
	 * The three comment-type options behave like radio buttons; switchTypeMethod marks exactly one
	 * of them for the values 1 to 3.
	 */
	private TextView comment_user_2 = null;
	private TextView comment_user_3 = null;

	// 评论内容
	private EditText comment_user_content = null;
	// 提交按钮
	private TextView btn_commit = null;
	// 选择的情况
	private int selectType = -1;
	/**
	 * Current star count per row, sent as star1, star2 and star3; initViewFromXML replaces the
	 * initial 0 with 5, and selectType likewise starts at -1 and is then set to 1.
	 */
	private int martNum1 = 0;
	private int martNum2 = 0;
	private int martNum3 = 0;

	/**
	 * Created in initData, and the submit branch of onButtonClick dereferences it.
	 */
	private MePorvider porvider = null;

	/**
	 * Copied from the intent extras in initViewFromXML and posted unchanged; a missing extra
	 * leaves the field null, and a null userName appears as the text null in the title.
	 */
	private String usid = null;
	private String userName = null;
	private String compid = null;

	@Override
	public void fillView() throws Exception {

	}

	@Override
	public void initData() throws Exception {
		// The provider receives this activity twice; submit results come back through the
		// handleAction callbacks overridden below.
		porvider = new MePorvider(this, this);
	}

	@Override
	public void initListener() throws Exception {
		// Every listener is this activity, so all clicks are routed by view id in onButtonClick.
		left_txt.setOnClickListener(this);
		mark_one_1.setOnClickListener(this);
		mark_one_2.setOnClickListener(this);
		mark_one_3.setOnClickListener(this);
		mark_one_4.setOnClickListener(this);
		mark_one_5.setOnClickListener(this);

		mark_2_1.setOnClickListener(this);
		mark_2_2.setOnClickListener(this);
		mark_2_3.setOnClickListener(this);
		mark_2_4.setOnClickListener(this);
		mark_2_5.setOnClickListener(this);

		mark_3_1.setOnClickListener(this);
		mark_3_2.setOnClickListener(this);
		mark_3_3.setOnClickListener(this);
		mark_3_4.setOnClickListener(this);
		mark_3_5.setOnClickListener(this);

		comment_user_1.setOnClickListener(this);
		comment_user_2.setOnClickListener(this);
		comment_user_3.setOnClickListener(this);

		btn_commit.setOnClickListener(this);

	}

	@Override
	public void initViewFromXML() throws Exception {
		// The layout's own title row (title, left_txt) is used instead of the base class title
		// bar.
		hideTitleBar();
		setContentView(R.layout.comment_user_activity_layout);
		usid = getIntent().getStringExtra("usid");
		compid = getIntent().getStringExtra("compid");
		userName = getIntent().getStringExtra("userName");
		TextView title = (TextView) findViewById(R.id.title);
		// The title is built by string concatenation, so it reads as the user name followed by the
		// evaluation label.
		title.setText(userName + "的评价");
		left_txt = (TextView) findViewById(R.id.left_txt);
		left_txt.setText("返回");
		left_txt.setCompoundDrawablesWithIntrinsicBounds(
				R.drawable.back_btn_select, 0, 0, 0);
		left_txt.setVisibility(View.VISIBLE);
		// 标题分析 一
		mark_one_1 = (ImageView) findViewById(R.id.mark_one_1);
		mark_one_2 = (ImageView) findViewById(R.id.mark_one_2);
		mark_one_3 = (ImageView) findViewById(R.id.mark_one_3);
		mark_one_4 = (ImageView) findViewById(R.id.mark_one_4);
		mark_one_5 = (ImageView) findViewById(R.id.mark_one_5);

		// 标题分析 二
		mark_2_1 = (ImageView) findViewById(R.id.mark_2_1);
		mark_2_2 = (ImageView) findViewById(R.id.mark_2_2);
		mark_2_3 = (ImageView) findViewById(R.id.mark_2_3);
		mark_2_4 = (ImageView) findViewById(R.id.mark_2_4);
		mark_2_5 = (ImageView) findViewById(R.id.mark_2_5);

		// 标题分析 三
		mark_3_1 = (ImageView) findViewById(R.id.mark_3_1);
		mark_3_2 = (ImageView) findViewById(R.id.mark_3_2);
		mark_3_3 = (ImageView) findViewById(R.id.mark_3_3);
		mark_3_4 = (ImageView) findViewById(R.id.mark_3_4);
		mark_3_5 = (ImageView) findViewById(R.id.mark_3_5);

		// 标题类型
		comment_user_1 = (TextView) findViewById(R.id.comment_user_1);
		comment_user_2 = (TextView) findViewById(R.id.comment_user_2);
		comment_user_3 = (TextView) findViewById(R.id.comment_user_3);

		// 评论内容
		comment_user_content = (EditText) findViewById(R.id.comment_user_content);
		// 提交按钮
		btn_commit = (TextView) findViewById(R.id.btn_commit);

		// 初始化一些默认值
		switchTypeMethod(1);
		// The defaults are type 1 and five stars in every row, so an immediate submit sends type
		// "1" and star1 to star3 as "5".
		switchMarkMethod1(5);
		switchMarkMethod2(5);
		switchMarkMethod3(5);

	}

	@Override
	protected void onButtonClick(View v) {
		// The base class handling runs first, then the id switch below.
		super.onButtonClick(v);
		// Any exception thrown by a branch is logged and swallowed, so a failing click leaves the
		// screen open and sends no further request.
		try {
			switch (v.getId()) {
			// 十五个星星添加事件处理
			case R.id.mark_one_1:
				// Tapping the n-th star of a row sets that row's rating to n; for example, tapping
				// the third star stores 3 and lights stars 1 to 3.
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

			case R.id.mark_2_1:
				switchMarkMethod2(1);
				break;
			case R.id.mark_2_2:
				switchMarkMethod2(2);
				break;
			case R.id.mark_2_3:
				switchMarkMethod2(3);
				break;
			case R.id.mark_2_4:
				switchMarkMethod2(4);
				break;
			case R.id.mark_2_5:
				switchMarkMethod2(5);
				break;

			case R.id.mark_3_1:
				switchMarkMethod3(1);
				break;
			case R.id.mark_3_2:
				switchMarkMethod3(2);
				break;
			case R.id.mark_3_3:
				switchMarkMethod3(3);
				break;
			case R.id.mark_3_4:
				switchMarkMethod3(4);
				break;
			case R.id.mark_3_5:
				switchMarkMethod3(5);
				break;

			// 评价类型的处理
			case R.id.comment_user_1:
				// Choosing a type stores its number (1 to 3), which is posted as the type
				// parameter.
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
			// 提交按钮
			case R.id.btn_commit:
				// The content is checked after trimming, so text made only of whitespace is
				// rejected with a toast and nothing is sent.
				if (comment_user_content.getText() == null
						|| TextUtils.isEmpty(comment_user_content.getText()
								.toString().trim())) {
					showToast("请输入评价内容");
					return;
				}
				// Numbers are converted to strings by concatenation; for example, martNum1 = 4 is
				// posted as star1 = "4".
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("usid", usid);
				params.put("compid", compid);
				params.put("star1", martNum1 + "");
				params.put("star2", martNum2 + "");
				params.put("star3", martNum3 + "");
				params.put("type", selectType + "");
				// The same trimmed text that passed the check above is the text that is posted.
				params.put("contents", comment_user_content.getText().toString()
						.trim()

				);
				// The loading dialog stays up until handleActionFinish dismisses it.
				showLoadingDialog("正在努力提交···");
				// This action name must match the string tested in handleActionSuccess, or a
				// successful submit would not close the screen.
				porvider.requestFirmCommentUser("requestFirmCommentUser",
						params);
				break;
			default:
				break;
			}
		} catch (Exception e) {
			MLog.e("yyg", "系统奔溃了");
			e.printStackTrace();
		}

	}

	@Override
	public void handleActionSuccess(String actionName, Object object) {
		super.handleActionSuccess(actionName, object);
		// Only the comment submission is acted on; on success a toast is shown and the activity
		// finishes.
		if ("requestFirmCommentUser".equals(actionName)) {
			showToast("评论成功");
			finish();
		}
	}

	@Override
	public void handleActionFinish(String actionName, Object object) {
		super.handleActionFinish(actionName, object);
		// The dialog is dismissed on every finished action, whether it succeeded or failed.
		dismissDialog();
	}

	/**
	 * Stores the rating for row three, then lights the first star-count icons and dims the rest; a
	 * value outside 1 to 5 is still stored but leaves the icons as they were.
	 */
	private void switchMarkMethod3(int star) {
		martNum3 = star;
		switch (martNum3) {
		case 1:
			mark_3_1.setImageResource(R.drawable.star1_icon_act);
			mark_3_2.setImageResource(R.drawable.star1_icon);
			mark_3_3.setImageResource(R.drawable.star1_icon);
			mark_3_4.setImageResource(R.drawable.star1_icon);
			mark_3_5.setImageResource(R.drawable.star1_icon);
			break;
		case 2:
			mark_3_1.setImageResource(R.drawable.star1_icon_act);
			mark_3_2.setImageResource(R.drawable.star1_icon_act);
			mark_3_3.setImageResource(R.drawable.star1_icon);
			mark_3_4.setImageResource(R.drawable.star1_icon);
			mark_3_5.setImageResource(R.drawable.star1_icon);
			break;
		case 3:
			mark_3_1.setImageResource(R.drawable.star1_icon_act);
			mark_3_2.setImageResource(R.drawable.star1_icon_act);
			mark_3_3.setImageResource(R.drawable.star1_icon_act);
			mark_3_4.setImageResource(R.drawable.star1_icon);
			mark_3_5.setImageResource(R.drawable.star1_icon);
			break;
		case 4:
			mark_3_1.setImageResource(R.drawable.star1_icon_act);
			mark_3_2.setImageResource(R.drawable.star1_icon_act);
			mark_3_3.setImageResource(R.drawable.star1_icon_act);
			mark_3_4.setImageResource(R.drawable.star1_icon_act);
			mark_3_5.setImageResource(R.drawable.star1_icon);
			break;
		case 5:
			mark_3_1.setImageResource(R.drawable.star1_icon_act);
			mark_3_2.setImageResource(R.drawable.star1_icon_act);
			mark_3_3.setImageResource(R.drawable.star1_icon_act);
			mark_3_4.setImageResource(R.drawable.star1_icon_act);
			mark_3_5.setImageResource(R.drawable.star1_icon_act);
			break;
		default:
			break;
		}

	}

	/**
	 * Same scheme as switchMarkMethod3, applied to row two and martNum2.
	 */
	private void switchMarkMethod2(int star) {
		martNum2 = star;
		switch (martNum2) {
		case 1:
			mark_2_1.setImageResource(R.drawable.star1_icon_act);
			mark_2_2.setImageResource(R.drawable.star1_icon);
			mark_2_3.setImageResource(R.drawable.star1_icon);
			mark_2_4.setImageResource(R.drawable.star1_icon);
			mark_2_5.setImageResource(R.drawable.star1_icon);
			break;
		case 2:
			mark_2_1.setImageResource(R.drawable.star1_icon_act);
			mark_2_2.setImageResource(R.drawable.star1_icon_act);
			mark_2_3.setImageResource(R.drawable.star1_icon);
			mark_2_4.setImageResource(R.drawable.star1_icon);
			mark_2_5.setImageResource(R.drawable.star1_icon);
			break;
		case 3:
			mark_2_1.setImageResource(R.drawable.star1_icon_act);
			mark_2_2.setImageResource(R.drawable.star1_icon_act);
			mark_2_3.setImageResource(R.drawable.star1_icon_act);
			mark_2_4.setImageResource(R.drawable.star1_icon);
			mark_2_5.setImageResource(R.drawable.star1_icon);
			break;
		case 4:
			mark_2_1.setImageResource(R.drawable.star1_icon_act);
			mark_2_2.setImageResource(R.drawable.star1_icon_act);
			mark_2_3.setImageResource(R.drawable.star1_icon_act);
			mark_2_4.setImageResource(R.drawable.star1_icon_act);
			mark_2_5.setImageResource(R.drawable.star1_icon);
			break;
		case 5:
			mark_2_1.setImageResource(R.drawable.star1_icon_act);
			mark_2_2.setImageResource(R.drawable.star1_icon_act);
			mark_2_3.setImageResource(R.drawable.star1_icon_act);
			mark_2_4.setImageResource(R.drawable.star1_icon_act);
			mark_2_5.setImageResource(R.drawable.star1_icon_act);
			break;
		default:
			break;
		}

	}

	/**
	 * Same scheme as switchMarkMethod3, applied to row one and martNum1.
	 */
	private void switchMarkMethod1(int star) {
		martNum1 = star;
		switch (martNum1) {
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
		default:
			break;
		}
	}

	/**
	 * Stores the chosen type and gives only the matching option the active drawable; other values
	 * are stored but change no drawable.
	 */
	private void switchTypeMethod(int type) {
		selectType = type;
		switch (selectType) {
		case 1:
			comment_user_1.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.select_icon_act, 0, 0, 0);
			comment_user_2.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.select_icon, 0, 0, 0);
			comment_user_3.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.select_icon, 0, 0, 0);
			break;
		case 2:
			comment_user_1.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.select_icon, 0, 0, 0);
			comment_user_2.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.select_icon_act, 0, 0, 0);
			comment_user_3.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.select_icon, 0, 0, 0);
			break;
		case 3:
			comment_user_1.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.select_icon, 0, 0, 0);
			comment_user_2.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.select_icon, 0, 0, 0);
			comment_user_3.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.select_icon_act, 0, 0, 0);
			break;
		default:
			break;
		}

	}

	@Override
	public void onAppDownLine() {
		// Posts a message instead of building the dialog here, so the dialog is created on the
		// thread whose looper mHander was bound to when the activity was constructed.
		mHander.sendEmptyMessage(-100);
	}

	/**
	 * Created with the no-argument Handler constructor, so it uses the looper of the thread that
	 * constructs the activity.
	 */
	public Handler mHander = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// -100 is the code sent by onAppDownLine, and each such message opens a new
			// DownLineDialog over this activity.
			case -100:
				DownLineDialog dialog = new DownLineDialog(
						CommentUserActivity.this);
				dialog.show();

				break;

			default:
				break;
			}
		};
	};
}
