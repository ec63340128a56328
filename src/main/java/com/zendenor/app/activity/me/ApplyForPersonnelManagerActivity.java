/*
 * Hosts five applicant-management fragments in a swipeable ViewPager, with a row of five title
 * tabs and a cursor view under them. initViewFromXML builds the fragment list, the adapter and the
 * views, and sets the cursor width to one fifth of the display width (offsex). initListener must
 * run after that, because it wires tab clicks to setCurrentItem and the pager callbacks to cursor
 * movement and tab colours on those views. While a swipe is in progress, onPageScrolled slides the
 * cursor continuously, and onPageSelected calls switchView to recolour the tabs. Offline notices
 * reach mHander as a -100 message, which shows a DownLineDialog.
 */
package com.zendenor.app.activity.me;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pami.activity.BaseActivity;
import com.pami.adapter.PMFragmentStatePagerAdapter;
import com.pami.utils.MLog;
import com.zendenor.app.MyApplication;
import com.zendenor.app.R;
import com.zendenor.app.fragment.ApplyForPersonnelAllFragment;
import com.zendenor.app.fragment.ApplyForPersonnelDeterminedFragment;
import com.zendenor.app.fragment.ApplyForPersonnelHasDeterminedFragment;
import com.zendenor.app.fragment.ApplyForPersonnelHistoricalRecordFragment;
import com.zendenor.app.fragment.ApplyForPersonnelInvitationFragment;
import com.zendenor.app.widget.DownLineDialog;

import java.util.ArrayList;
import java.util.List;

public class ApplyForPersonnelManagerActivity extends BaseActivity {

	/**
	 * The order in which fragments are added sets each page's index, and onButtonClick maps
	 * title_1 to title_5 onto indexes 0 to 4.
	 */
	private List<Fragment> mDatas = new ArrayList<Fragment>();
	private PMFragmentStatePagerAdapter adapter = null;
	private ImageView left_img = null;
	private ViewPager mViewPager = null;
	/**
	 * Width of one tab in pixels: display width / 5, which is also the cursor width. It stays 0
	 * until initViewFromXML sets it.
	 */
	private int offsex = 0;
	private TextView 
			title_1 = null,
			title_2 = null,
			title_3 = null,
			title_4 = null,
			title_5 = null,
			look_cursor = null;
	public Handler mHander = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case -100:
				DownLineDialog dialog = new DownLineDialog(
						ApplyForPersonnelManagerActivity.this);
				dialog.show();
				break;
			}
		}
	};

	@Override
	public void fillView() throws Exception {

	}

	@Override
	public void initData() throws Exception {

	}

	@Override
	public void initListener() throws Exception {
		left_img.setOnClickListener(this);
		title_1.setOnClickListener(this);
		title_2.setOnClickListener(this);
		title_3.setOnClickListener(this);
		title_4.setOnClickListener(this);
		title_5.setOnClickListener(this);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				switchView(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				
				// The cursor's left margin follows the swipe. For example, on a 1080-pixel display
				// offsex is 216; at position 1 with positionOffset 0.5 the margin is 216*0.5 +
				// 216*1 = 324, and the cast truncates any fraction.
				int resultValue = (int) (offsex * positionOffset + offsex
						* position);
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) look_cursor.getLayoutParams();		
				lp.leftMargin = resultValue;
				look_cursor.setLayoutParams(lp);
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}
	
	/**
	 * Gives the tab at position the buttom_nomal_color highlight and turns the other four black3.
	 * A position outside 0 to 4 changes nothing.
	 */
	private void switchView(int position){
		switch(position){
		case 0:
			title_1.setTextColor(getResources().getColor(R.color.buttom_nomal_color));
			title_2.setTextColor(getResources().getColor(R.color.black3));
			title_3.setTextColor(getResources().getColor(R.color.black3));
			title_4.setTextColor(getResources().getColor(R.color.black3));
			title_5.setTextColor(getResources().getColor(R.color.black3));
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) look_cursor.getLayoutParams();		
			// The first page puts the cursor back at the left edge.
			lp.leftMargin = 0;			
			look_cursor.setLayoutParams(lp);
			break;
		case 1:
			title_1.setTextColor(getResources().getColor(R.color.black3));
			title_2.setTextColor(getResources().getColor(R.color.buttom_nomal_color));
			title_3.setTextColor(getResources().getColor(R.color.black3));
			title_4.setTextColor(getResources().getColor(R.color.black3));
			title_5.setTextColor(getResources().getColor(R.color.black3));
			RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) look_cursor.getLayoutParams();		
			lp1.leftMargin = offsex;
			look_cursor.setLayoutParams(lp1);
			break;
		case 2:
			title_1.setTextColor(getResources().getColor(R.color.black3));
			title_2.setTextColor(getResources().getColor(R.color.black3));
			title_3.setTextColor(getResources().getColor(R.color.buttom_nomal_color));
			title_4.setTextColor(getResources().getColor(R.color.black3));
			title_5.setTextColor(getResources().getColor(R.color.black3));
			RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) look_cursor.getLayoutParams();		
			lp2.leftMargin = offsex;
			look_cursor.setLayoutParams(lp2);
			break;
		case 3:
			title_1.setTextColor(getResources().getColor(R.color.black3));
			title_2.setTextColor(getResources().getColor(R.color.black3));
			title_3.setTextColor(getResources().getColor(R.color.black3));
			title_4.setTextColor(getResources().getColor(R.color.buttom_nomal_color));
			title_5.setTextColor(getResources().getColor(R.color.black3));
			RelativeLayout.LayoutParams lp3 = (RelativeLayout.LayoutParams) look_cursor.getLayoutParams();		
			lp3.leftMargin = offsex;
			look_cursor.setLayoutParams(lp3);
			break;
		case 4:
			title_1.setTextColor(getResources().getColor(R.color.black3));
			title_2.setTextColor(getResources().getColor(R.color.black3));
			title_3.setTextColor(getResources().getColor(R.color.black3));
			title_4.setTextColor(getResources().getColor(R.color.black3));
			title_5.setTextColor(getResources().getColor(R.color.buttom_nomal_color));
			RelativeLayout.LayoutParams lp4 = (RelativeLayout.LayoutParams) look_cursor.getLayoutParams();		
			lp4.leftMargin = offsex;
			look_cursor.setLayoutParams(lp4);	
			break;
		}
	}

	@Override
	public void initViewFromXML() throws Exception {
		// The base title bar is hidden and setContentView is called directly, so the title, back
		// image and title row come from this screen's own layout.
		hideTitleBar();
		setContentView(R.layout.ppply_for_personnel_manager_activity);
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("应聘人员管理");
		title.setTextColor(getResources().getColor(R.color.black3));
		title.getPaint().setFakeBoldText(true);
		LinearLayout title_root = (LinearLayout) findViewById(R.id.relative_title);
		title_root.setBackgroundColor(getResources().getColor(R.color.huise));
		left_img = (ImageView) findViewById(R.id.left_img);
		left_img.setVisibility(View.VISIBLE);
		mViewPager = (ViewPager) findViewById(R.id.employment_pager);
		mDatas.add(new ApplyForPersonnelAllFragment());
		mDatas.add(new ApplyForPersonnelDeterminedFragment());
		mDatas.add(new ApplyForPersonnelHasDeterminedFragment());
		mDatas.add(new ApplyForPersonnelHistoricalRecordFragment());
		mDatas.add(new ApplyForPersonnelInvitationFragment());
		adapter = new PMFragmentStatePagerAdapter(getSupportFragmentManager(),
				mDatas);
		mViewPager.setAdapter(adapter);
		// A limit equal to the page count (5) keeps every fragment alive, so a page is not rebuilt
		// when the user swipes away and back.
		mViewPager.setOffscreenPageLimit(mDatas.size());
		title_1 = (TextView) findViewById(R.id.title_1);
		title_2 = (TextView) findViewById(R.id.title_2);
		title_3 = (TextView) findViewById(R.id.title_3);
		title_4 = (TextView) findViewById(R.id.title_4);
		title_5 = (TextView) findViewById(R.id.title_5);
		look_cursor = (TextView) findViewById(R.id.look_cursor);
		// Integer division drops the remainder; for example, 1080 / 5 = 216, and 1082 / 5 is also
		// 216.
		offsex = MyApplication.getInstance().getDiaplayWidth() / 5;
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) look_cursor.getLayoutParams();		
		lp.width = offsex;
		look_cursor.setLayoutParams(lp);
		// Page 0 is shown first, so its tab gets the highlight here; switchView only runs on later
		// page selections.
		title_1.setTextColor(getResources().getColor(R.color.buttom_nomal_color));
	}

	@Override
	public void onAppDownLine() {
		mHander.sendEmptyMessage(-100);
	}
	
	@Override
	protected void onButtonClick(View v) {
		super.onButtonClick(v);
		// Any exception from a click is logged and swallowed, so a failing tab switch does not end
		// the activity.
		try {
			switch (v.getId()) {
			case R.id.left_img:
				finish();
				break;
			case R.id.title_1:
				// Tab clicks only move the pager. The colour and cursor updates come from the
				// pager's onPageSelected and onPageScrolled callbacks, which fire when the item
				// actually changes.
				mViewPager.setCurrentItem(0);
				break;
			case R.id.title_2:
				mViewPager.setCurrentItem(1);
				break;
			case R.id.title_3:
				mViewPager.setCurrentItem(2);
				break;
			case R.id.title_4:
				mViewPager.setCurrentItem(3);
				break;
			case R.id.title_5:
				mViewPager.setCurrentItem(4);
				break;
			}
		} catch (Exception e) {
			MLog.e("yyg", "系统奔溃了");
			e.printStackTrace();
		}
	}
}
