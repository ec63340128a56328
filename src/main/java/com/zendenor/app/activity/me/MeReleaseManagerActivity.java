/*
 * Shows the user's releases in a three-page pager with a tab header of three titles and a sliding
 * cursor beneath them. initViewFromXML builds the views and fragments and sets offsex to one third
 * of the display width. Both the scroll callback and switchView use offsex to place the cursor, so
 * it must be set before paging starts. initListener uses the views found in initViewFromXML, so it
 * relies on running after it. Tapping a title changes the page, and the page-change callbacks then
 * recolor the titles and move the cursor; an offline notice goes through mHander to show a dialog.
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
import com.zendenor.app.fragment.AmLookingReleaseFragment;
import com.zendenor.app.fragment.CheckPendingReleaseFragment;
import com.zendenor.app.fragment.HasOffReleaseFragment;
import com.zendenor.app.widget.DownLineDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的发布管理页
 */
public class MeReleaseManagerActivity extends BaseActivity{
	private List<Fragment> mDatas = new ArrayList<Fragment>();
	private PMFragmentStatePagerAdapter adapter = null;
	private ImageView left_img = null;
	private ViewPager mViewPager = null;
	/**
	 * Width in pixels of one tab slot; the cursor's left margin is always a multiple or fraction
	 * of it, e.g. a 1080-wide display gives 360.
	 */
	private int offsex = 0;
	private TextView title_1 = null;
	private TextView title_2 = null;
	private TextView title_3 = null;
	private TextView look_cursor = null;
	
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
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int arg0) {
				// Runs once a page is settled, snapping the cursor and title colors to that page
				// after any drag.
				switchView(arg0);
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				// move the tab cursor along with the pager scroll
				int resultValue = (int) (offsex * arg1 + offsex * arg0);
				// resultValue is offsex times (position plus scroll fraction); with offsex 360,
				// position 1 and fraction 0.5 it gives 360*0.5 + 360*1 = 540, halfway between tabs
				// two and three.
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)look_cursor.getLayoutParams();
				lp.leftMargin = resultValue;
				look_cursor.setLayoutParams(lp);
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}
	
	/**
	 * For positions 0 to 2 it highlights that title, greys the others and puts the cursor at
	 * postion * offsex; cases 3 and 4 grey all titles and use offsex, and any other value changes
	 * nothing.
	 */
	private void switchView (int postion) {
		switch (postion) {
		case 0:
			title_1.setTextColor(getResources().getColor(R.color.buttom_nomal_color));
			title_2.setTextColor(getResources().getColor(R.color.black3));
			title_3.setTextColor(getResources().getColor(R.color.black3));
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)look_cursor.getLayoutParams();
			lp.leftMargin = 0;
			look_cursor.setLayoutParams(lp);
			break;
		case 1:
			title_1.setTextColor(getResources().getColor(R.color.black3));
			title_2.setTextColor(getResources().getColor(R.color.buttom_nomal_color));
			title_3.setTextColor(getResources().getColor(R.color.black3));
			RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams)look_cursor.getLayoutParams();
			lp1.leftMargin = offsex;
			look_cursor.setLayoutParams(lp1);
			break;
		case 2:
			title_1.setTextColor(getResources().getColor(R.color.black3));
			title_2.setTextColor(getResources().getColor(R.color.black3));
			title_3.setTextColor(getResources().getColor(R.color.buttom_nomal_color));
			RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams)look_cursor.getLayoutParams();
			lp2.leftMargin = offsex * 2;
			look_cursor.setLayoutParams(lp2);
			break;
		case 3:
			title_1.setTextColor(getResources().getColor(R.color.black3));
			title_2.setTextColor(getResources().getColor(R.color.black3));
			title_3.setTextColor(getResources().getColor(R.color.black3));
			RelativeLayout.LayoutParams lp3 = (RelativeLayout.LayoutParams)look_cursor.getLayoutParams();
			lp3.leftMargin = offsex;
			look_cursor.setLayoutParams(lp3);
			break;
		case 4:
			title_1.setTextColor(getResources().getColor(R.color.black3));
			title_2.setTextColor(getResources().getColor(R.color.black3));
			title_3.setTextColor(getResources().getColor(R.color.black3));
			RelativeLayout.LayoutParams lp4 = (RelativeLayout.LayoutParams)look_cursor.getLayoutParams();
			lp4.leftMargin = offsex;
			look_cursor.setLayoutParams(lp4);
			break;
		}
	}

	@Override
	public void initViewFromXML() throws Exception {
		// The base title bar is hidden because this layout has its own title row, styled below.
		super.hideTitleBar();
		setContentView(R.layout.me_release_manager_activity_layout);
		TextView title = ((TextView) findViewById(R.id.title));
		title.setText("我的发布");
		title.setTextColor(this.getResources().getColor(R.color.black3));
		title.getPaint().setFakeBoldText(true);
		LinearLayout title_root=(LinearLayout) findViewById(R.id.relative_title);
		title_root.setBackgroundColor(this.getResources().getColor(R.color.huise));
		left_img = ((ImageView) findViewById(R.id.left_img));
		left_img.setVisibility(View.VISIBLE);
		mViewPager  = (ViewPager) findViewById(R.id.employment_pager);
		mDatas.add(new CheckPendingReleaseFragment());
		mDatas.add(new AmLookingReleaseFragment());
		mDatas.add(new HasOffReleaseFragment());
		adapter = new PMFragmentStatePagerAdapter(this.getSupportFragmentManager(), mDatas);
		mViewPager.setAdapter(adapter);
		// A limit equal to the fragment count keeps all three pages alive instead of letting the
		// pager destroy those scrolled out of range.
		mViewPager.setOffscreenPageLimit(mDatas.size());
		title_1 = (TextView) findViewById(R.id.title_1);
		title_2 = (TextView) findViewById(R.id.title_2);
		title_3 = (TextView) findViewById(R.id.title_3);
		look_cursor = (TextView) findViewById(R.id.look_cursor);
		// Dividing by 3 matches the three titles; the cursor is then sized to exactly one slot.
		offsex = MyApplication.getInstance().getDiaplayWidth() / 3;
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)look_cursor.getLayoutParams();
		lp.width = offsex;
		look_cursor.setLayoutParams(lp);
		// The pager opens on page 0 without a selection change, so the first title is highlighted
		// here by hand.
		title_1.setTextColor(getResources().getColor(R.color.buttom_nomal_color));
	}

	/**
	 * Created while the activity is built, so handleMessage runs on the main thread and the dialog
	 * is shown there wherever onAppDownLine is called from.
	 */
	public Handler mHander = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
			// app went offline
			case -100:
				DownLineDialog dialog=new DownLineDialog(MeReleaseManagerActivity.this);
				dialog.show();
				break;
			}
		}
	};

	@Override
	public void onAppDownLine() {
		// Posting the message instead of showing the dialog directly keeps the dialog work on the
		// handler's thread.
		mHander.sendEmptyMessage(-100);
	};	

	@Override
	protected void onButtonClick(View v) {
		super.onButtonClick(v);
		// Any exception from a click is logged and dropped so a failed tab change does not end the
		// activity.
		try{
			switch(v.getId()){
			case R.id.left_img:
				finish();
				break;
			case R.id.title_1:
				// setCurrentItem fires onPageSelected, which does the recoloring and cursor move;
				// the click itself only changes the page.
				mViewPager.setCurrentItem(0);
				break;
			case R.id.title_2:
				mViewPager.setCurrentItem(1);
				break;
			case R.id.title_3:
				mViewPager.setCurrentItem(2);
				break;
			}
		}catch(Exception e){
			MLog.e("devlog", "系统奔溃了");
			e.printStackTrace();
		}
	}
}
