/*
 * Shows two part-time job lists, one for posts that recruit and one for people looking for work,
 * as pages of a pager that cannot be swiped, switched only by the two title tabs. The category
 * name and id from the launching intent are handed to both list fragments as arguments.
 * initViewFromXML must run before initData and fillView, because they use the views and intent
 * values it stores. The right icon opens the release screen and is hidden for company accounts.
 * When the app reports that it has gone offline, a dialog is shown through the handler.
 */
package com.zendenor.app.activity.homepage;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pami.activity.BaseActivity;
import com.pami.utils.MLog;
import com.pami.widget.NOScrollViewPager;
import com.zendenor.app.MyApplication;
import com.zendenor.app.R;
import com.zendenor.app.adapter.PartTimeJobFragmentAdapter;
import com.zendenor.app.fragment.JobWantedListFragment;
import com.zendenor.app.fragment.JoinUsListFragment;
import com.zendenor.app.models.UserInfo;
import com.zendenor.app.utils.Utils;
import com.zendenor.app.widget.DownLineDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * @description : 兼职模块（包含我想找工作   我想要招人）
 */

public class PartTimeJobActivity extends BaseActivity{

	private ImageView right_img = null;
	private ImageView left_img = null;
	private TextView title_one = null;
	private TextView title_two = null;
	
	private NOScrollViewPager fragment_layout = null;
	/**
	 * Pager pages in order: index 0 is the join-us list and index 1 is the job-wanted list.
	 * selectPage indices depend on this order.
	 */
	private List<Fragment> mData = new ArrayList<>();
	private PartTimeJobFragmentAdapter adapter = null;

	private String cname = null;
	private String cateId = null;
	/**
	 * The no-argument Handler is bound to the looper of the thread that builds the activity.
	 * onAppDownLine posts -100 here so the dialog is created through that looper rather than on
	 * the caller's thread.
	 */
	public Handler mHander = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case -100:
				DownLineDialog dialog = new DownLineDialog(PartTimeJobActivity.this);
				dialog.show();
			break;
			}
		};
	};
	@Override
	public void fillView() throws Exception {
		selectPage(0);
	}

	@Override
	public void initData() throws Exception {
		// Both fragments get the same cname and cateId. Either value can be null when the intent
		// lacked that extra.
		JoinUsListFragment joinUsListFragment = new JoinUsListFragment();
		Bundle bb1 = new Bundle();
		bb1.putString("cname",cname);
		bb1.putString("cateId", cateId);
		joinUsListFragment.setArguments(bb1);
		mData.add(joinUsListFragment);
		
		JobWantedListFragment jobWantedListFragment = new JobWantedListFragment();
		Bundle bb = new Bundle();
		bb.putString("cname",cname);
		bb.putString("cateId", cateId);
		jobWantedListFragment.setArguments(bb);
		mData.add(jobWantedListFragment);
		
		adapter = new PartTimeJobFragmentAdapter(MyApplication.getInstance().getFragmentManager(), mData);
		fragment_layout.setAdapter(adapter);
	}

	@Override
	public void initListener() throws Exception {
		right_img.setOnClickListener(this);
		left_img.setOnClickListener(this);
		title_one.setOnClickListener(this);
		title_two.setOnClickListener(this);
	}

	@Override
	public void initViewFromXML() throws Exception {
		hideTitleBar();
		setContentView(R.layout.part_time_job_activity_layout);
		cname = getIntent().getStringExtra("cname");
		cateId =getIntent().getStringExtra("cateId");
		left_img = (ImageView)findViewById(R.id.left_img);
		left_img.setVisibility(View.VISIBLE);
		title_one = (TextView)findViewById(R.id.title_one);
		title_two = (TextView)findViewById(R.id.title_two);
		title_one.getPaint().setFakeBoldText(true);
		title_two.getPaint().setFakeBoldText(true);
		right_img = (ImageView)findViewById(R.id.right_img);
		// The release button is hidden only when iscompany is exactly "1". A null user or an empty
		// flag leaves it visible.
		if(UserInfo.getInstance() != null && !TextUtils.isEmpty(UserInfo.getInstance().getIscompany()) && UserInfo.getInstance().getIscompany().equals("1")){
			right_img.setVisibility(View.GONE);
		}else{
			right_img.setVisibility(View.VISIBLE);
		}
		fragment_layout = (NOScrollViewPager)findViewById(R.id.fragment_layout);
		// A limit of 2 keeps both fragments alive, so switching tabs does not rebuild either list.
		fragment_layout.setOffscreenPageLimit(2);
		fragment_layout.setTouchIntercept(false);
		// Swiping is turned off, so the title tabs are the only way to change page.
		fragment_layout.setCanScroll(false);
	}

	@Override
	protected void onButtonClick(View v) {
		super.onButtonClick(v);
		try {
			switch (v.getId()) {
			case R.id.left_img:
				finish();
			break;
			case R.id.right_img:
				// A user who is not logged in is sent to login, and the release screen is not
				// opened.
				if(!UserInfo.getInstance().isLoging()){
					Utils.skipToLoginActivity(PartTimeJobActivity.this);
					return ;
				}
				Intent intent = new Intent(PartTimeJobActivity.this,UserReleaseActivity.class);
				startActivity(intent);
			break;
			case R.id.title_one:
				selectPage(0);
			break;
			case R.id.title_two:
				selectPage(1);
			break;
			}
		} catch (Exception e) {
			MLog.e("yyg", "系统奔溃了");
			e.printStackTrace();
		}
	}
	
	/**
	 * Jumps to the page without animation, then gives the chosen tab the active background and
	 * white text and resets the other tab. An index other than 0 or 1 still moves the pager but
	 * changes no tab styling.
	 */
	private void selectPage(int index){
		fragment_layout.setCurrentItem(index, false);
		switch (index) {
		case 0:
			title_one.setBackgroundResource(R.drawable.btn_title_one_bj_act);
			title_one.setTextColor(getResources().getColor(R.color.white));
			title_two.setBackgroundResource(R.drawable.btn_title_two_bj);
			title_two.setTextColor(getResources().getColor(R.color.part_time_job_color_1));
		break;
		case 1:
			title_one.setBackgroundResource(R.drawable.btn_title_one_bj);
			title_one.setTextColor(getResources().getColor(R.color.part_time_job_color_1));
			title_two.setBackgroundResource(R.drawable.btn_title_two_bj_act);
			title_two.setTextColor(getResources().getColor(R.color.white));
		break;
		}
	}
	
	
	@Override
	public void onAppDownLine() {
		// Message code -100 is handled in mHander, which shows the offline dialog.
		mHander.sendEmptyMessage(-100);
	}
}
