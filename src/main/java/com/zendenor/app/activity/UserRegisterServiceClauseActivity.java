/*
 * Shows the service terms page: it styles the title bar, bolds twelve clause headings, and closes
 * when the back image is tapped. It loads no data and fills nothing after layout, and its
 * onAppDownLine does nothing, so no offline dialog appears here.
 */
package com.zendenor.app.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pami.activity.BaseActivity;
import com.pami.utils.MLog;
import com.zendenor.app.R;

public class UserRegisterServiceClauseActivity extends BaseActivity {
	private ImageView left_img = null;

	@Override
	public void fillView() throws Exception {
	}

	@Override
	public void initData() throws Exception {

	}

	@Override
	public void initListener() throws Exception {
		// left_img comes from initViewFromXML and must be set before this call.
		left_img.setOnClickListener(this);

	}

	@Override
	public void initViewFromXML() throws Exception {
		hideTitleBar();
		setContentView(R.layout.user_register_service_clause_activity);
		LinearLayout relative_title = (LinearLayout) findViewById(R.id.relative_title);
		relative_title
				.setBackgroundColor(getResources().getColor(R.color.huise));
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("服务条款");
		title.getPaint().setFakeBoldText(true);
		title.setTextColor(getResources().getColor(R.color.black3));
		left_img = (ImageView) findViewById(R.id.left_img);
		// The back image is made visible here. The statements after it bold each clause heading
		// found in the layout.
		left_img.setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.clause_title)).getPaint()
				.setFakeBoldText(true);
		((TextView) findViewById(R.id.clause_title_one)).getPaint()
				.setFakeBoldText(true);
		((TextView) findViewById(R.id.clause_title_two)).getPaint()
				.setFakeBoldText(true);
		((TextView) findViewById(R.id.clause_title_three)).getPaint()
				.setFakeBoldText(true);
		((TextView) findViewById(R.id.clause_title_four)).getPaint()
				.setFakeBoldText(true);
		((TextView) findViewById(R.id.clause_title_five)).getPaint()
				.setFakeBoldText(true);
		((TextView) findViewById(R.id.clause_title_six)).getPaint()
				.setFakeBoldText(true);
		((TextView) findViewById(R.id.clause_title_seven)).getPaint()
				.setFakeBoldText(true);
		((TextView) findViewById(R.id.clause_title_eight)).getPaint()
				.setFakeBoldText(true);
		((TextView) findViewById(R.id.clause_title_nine)).getPaint()
				.setFakeBoldText(true);
		((TextView) findViewById(R.id.clause_title_ten)).getPaint()
				.setFakeBoldText(true);
		((TextView) findViewById(R.id.clause_title_eleven)).getPaint()
				.setFakeBoldText(true);
	}

	@Override
	protected void onButtonClick(View v) {
		// The base class handles the click first, then the back image finishes this screen.
		super.onButtonClick(v);
		try {
			switch (v.getId()) {
			case R.id.left_img:
				finish();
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
	 * Left empty, so an offline event on this screen has no visible effect.
	 */
	@Override
	public void onAppDownLine() {
	}
}
