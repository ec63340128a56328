/*
 * Registration screen with two swipeable pages, personal and company signup, under a pair of title
 * tabs and a sliding cursor. initViewFromXML builds the pager and sizes the cursor to half the
 * display width, and initListener then wires clicks and page events onto those views. While a page
 * scrolls, the cursor follows; when a page is selected, switchView snaps the cursor and recolors
 * the titles.
 */
package com.zendenor.app.activity;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pami.activity.BaseActivity;
import com.pami.adapter.PMFragmentPagerAdapter;
import com.pami.utils.MLog;
import com.zendenor.app.MyApplication;
import com.zendenor.app.R;
import com.zendenor.app.fragment.FirmRegisterFragment;
import com.zendenor.app.fragment.UserRegisterFragment;

import java.util.ArrayList;
import java.util.List;

public class RegisterActivity extends BaseActivity {

	private ViewPager mViewPager = null;
	private List<Fragment> mData = new ArrayList<Fragment>();
	private PMFragmentPagerAdapter adapter = null;
	private ImageView left_img = null;
	private TextView user_register_title = null;
	private TextView firm_register_title = null;
	private TextView look_cursor = null;
	/**
	 * Half the display width: both the cursor width and the distance between its two resting
	 * positions.
	 */
	private int offsex = 0;
	
	@Override
	public void fillView() throws Exception {

	}

	@Override
	public void initData() throws Exception {

	}

	@Override
	public void initListener() throws Exception {
		left_img.setOnClickListener(this);
		user_register_title.setOnClickListener(this);
		firm_register_title.setOnClickListener(this);
		
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int arg0) {
				switchView(arg0);
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// The cursor's left edge is offsex times (position plus offset). For example, with
				// offsex 540, position 0 and offset 0.5 give 270, and position 1 with offset 0
				// gives 540.
				int resultValue = (int) (offsex*positionOffset+offsex*position);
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
	 * 切换选中控制按钮
	 */
	private void switchView(int arg0) {
		// Snaps the cursor to margin 0 or offsex and highlights the matching title; any index
		// other than 0 or 1 changes nothing.
		switch (arg0) {
			case 0:
				user_register_title.setTextColor(getResources().getColor(R.color.buttom_nomal_color));
				firm_register_title.setTextColor(getResources().getColor(R.color.black3));
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) look_cursor.getLayoutParams();
				lp.leftMargin=0;
				look_cursor.setLayoutParams(lp);
				break;
			case 1:
				user_register_title.setTextColor(getResources().getColor(R.color.black3));
				firm_register_title.setTextColor(getResources().getColor(R.color.buttom_nomal_color));
				RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) look_cursor.getLayoutParams();
				lp1.leftMargin=offsex;
				look_cursor.setLayoutParams(lp1);
				break;
		}
	}


	@Override
	public void initViewFromXML() throws Exception {
		hideTitleBar();
		setContentView(R.layout.register_activity_layout);
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("注册");
		title.setTextColor(getResources().getColor(R.color.black3));
		title.getPaint().setFakeBoldText(true);
		LinearLayout title_root = (LinearLayout) findViewById(R.id.relative_title);
		title_root.setBackgroundColor(getResources().getColor(R.color.huise));
		left_img = (ImageView) findViewById(R.id.left_img);
		left_img.setVisibility(View.VISIBLE);
		mViewPager = (ViewPager) findViewById(R.id.register_pager);
		mData.add(new UserRegisterFragment());
		mData.add(new FirmRegisterFragment());
		// The page order here fixes the indexes the title clicks use: 0 is user signup and 1 is
		// firm signup.
		adapter = new PMFragmentPagerAdapter(MyApplication.getInstance().getFragmentManager(), mData);
		mViewPager.setAdapter(adapter);
		
		user_register_title = (TextView) findViewById(R.id.user_register_title);
		firm_register_title  = (TextView) findViewById(R.id.firm_register_title);
		look_cursor = (TextView)findViewById(R.id.look_cursor);
		offsex = MyApplication.getInstance().getDiaplayWidth()/2;
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) look_cursor.getLayoutParams();
		lp.width = offsex;
		look_cursor.setLayoutParams(lp);
		// Only the user title is highlighted at start, matching page 0, which the pager shows
		// first.
		user_register_title.setTextColor(getResources().getColor(R.color.buttom_nomal_color));
	}
	
	@Override
	protected void onButtonClick(View v) {
		super.onButtonClick(v);
		try {
			switch (v.getId()) {
				case R.id.left_img:
					finish();
					break;
				case R.id.user_register_title:
					// setCurrentItem animates the move, so onPageScrolled slides the cursor and
					// onPageSelected recolors the titles.
					mViewPager.setCurrentItem(0);
					break;
				case R.id.firm_register_title:
					mViewPager.setCurrentItem(1);
					break;
			}
		} catch (Exception e) {
			MLog.e("applog", "系统奔溃了");
			e.printStackTrace();
		}
	}
	
	@Override
	public void onAppDownLine() {
		
	}
}
