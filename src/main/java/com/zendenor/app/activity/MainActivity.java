/*
 * Hosts the app's main screen: a bottom tab bar over a ViewPager whose pages depend on whether the
 * current user is a company. initViewFromXML binds the tab views, initData builds the fragment
 * list and starts ConnetionService, fillView attaches the adapter, and initListener wires tab
 * clicks and page changes. loadFragment writes tab labels, so the views must be bound before data
 * loads, and the list must be filled before the adapter is set. Tab clicks and page selections
 * both update currentPageNum and then call switchTab, which repaints the bar from that shared
 * index.
 */
package com.zendenor.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pami.activity.BaseActivity;
import com.pami.widget.NOScrollViewPager;
import com.umeng.analytics.MobclickAgent;
import com.zendenor.app.MyApplication;
import com.zendenor.app.R;
import com.zendenor.app.adapter.MainAdapter;
import com.zendenor.app.chat.ConnetionService;
import com.zendenor.app.fragment.EntrepreneurshipFragment;
import com.zendenor.app.fragment.FirmReleaseFragment;
import com.zendenor.app.fragment.HomePageFragment;
import com.zendenor.app.fragment.InformationFragment;
import com.zendenor.app.fragment.MapFindPersonOrJobFragment;
import com.zendenor.app.listenerts.ListenerManager;
import com.zendenor.app.listenerts.LookMapFragmentListener;
import com.zendenor.app.models.UserInfo;
import com.zendenor.app.utils.LocationManager;
import com.zendenor.app.utils.SystemPreferences;
import com.zendenor.app.utils.Utils;
import com.zendenor.app.widget.DownLineDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 主要容器
 * activity_main
 */
public class MainActivity extends BaseActivity {

	/**
	 * Message code that sets exit to 1; the offline notice uses the separate code -100.
	 */
	private static final int EXIT_COUNT = 0;
	private NOScrollViewPager my_view_pager = null;
	/**
	 * Pages in tab order. Company users get four (home, release management, quick find,
	 * information) and others get three (home, entrepreneurship, information).
	 */
	private List<Fragment> mData = new ArrayList<Fragment>();
	/**
	 * Index of the selected page, shared by the click handler, the page listener and switchTab.
	 */
	private int currentPageNum = 0;
	private ImageView btn_home_page_iv;
	private ImageView btn_installment_iv;
	private ImageView btn_entrepreneurship_iv;
	private ImageView btn_information_iv;
	private boolean isFirstShow = true;
	private TextView btn_home_page_tv;
	private TextView btn_installment_tv;
	private TextView btn_entrepreneurship_tv;
	private TextView btn_information_tv;
	/**
	 * Time of the last back press that showed the exit hint. It starts at 0, so the first press
	 * always shows the hint.
	 */
	private long exitTime = 0;
	
	/**
	 * Handles messages on the thread that created the activity, so onAppDownLine can post -100 and
	 * the dialog still opens on the UI thread.
	 */
	public Handler mHander = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case EXIT_COUNT:
				exit = 1;
				break;
			case -100:
				DownLineDialog dialog = new DownLineDialog(MainActivity.this);
				dialog.show();
				break;
			default:
				break;
			}
		}
	};
	public int exit = 1;

	@Override
	public void fillView() throws Exception {
		//设置session的延迟为30秒
		MobclickAgent.setSessionContinueMillis(30000);
		//友盟自动在线，设置参数
		MobclickAgent.updateOnlineConfig(this);
		//开启内置的错误统计功能
		MobclickAgent.setCatchUncaughtExceptions(true);
		//关闭友盟的自动定位
		MobclickAgent.setAutoLocation(false);
		// Needs mData to be filled by initData first; an empty list would give a pager with no
		// pages.
		my_view_pager.setAdapter(new MainAdapter(MyApplication.getInstance().getFragmentManager(),
			mData));
		// Keeps every page alive off-screen (limit 3 or 4), so switching tabs does not recreate
		// fragments.
		my_view_pager.setOffscreenPageLimit(mData.size());
	}

	@Override
	public void initData() throws Exception {
		loadFragment();
		Intent service = new Intent(this, ConnetionService.class);
		startService(service);
	}

	@Override
	public void initListener() throws Exception {
		// 底部TAB的监听
		findViewById(R.id.btn_home_page).setOnClickListener(this);
		findViewById(R.id.btn_installment).setOnClickListener(this);
		findViewById(R.id.btn_entrepreneurship).setOnClickListener(this);
		findViewById(R.id.btn_information).setOnClickListener(this);

		// Keeps currentPageNum in step with whatever page the pager reports as selected, then
		// repaints the tab bar.
		my_view_pager
			.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				@Override
				public void onPageSelected(int position) {
					currentPageNum = position;
					switchTab();
				}

				@Override
				public void onPageScrolled(int position, float positionOffset,
													int positionOffsetPixels) {
				}

				@Override
				public void onPageScrollStateChanged(int state) {
				}
			});
	}

	/**
	 * A user counts as a company when iscompany is non-empty and not "0"; a null UserInfo or an
	 * empty value falls back to the three-page list. For a company, the second and third tab
	 * labels are rewritten, which needs the TextViews bound in initViewFromXML.
	 */
	private void loadFragment() throws Exception {
		// 首页主要Fragment
		mData.add(new HomePageFragment());
		// 企业显示发布管理，否则显示创业
		if (UserInfo.getInstance() != null &&
			!TextUtils.isEmpty(UserInfo.getInstance().getIscompany()) &&
			!UserInfo.getInstance().getIscompany().equals("0")) {
			btn_installment_tv.setText("发布管理");
			mData.add(new FirmReleaseFragment());
		} else {
			mData.add(new EntrepreneurshipFragment());
		}

		// 企业额外显示快速找人
		if (UserInfo.getInstance() != null &&
			!TextUtils.isEmpty(UserInfo.getInstance().getIscompany())&&
			!UserInfo.getInstance().getIscompany().equals("0")) {
			btn_entrepreneurship_tv.setText("快速找人");
			MapFindPersonOrJobFragment fragment = new MapFindPersonOrJobFragment();
			Bundle bb = new Bundle();
			// The map page gets option_type 0 as its only argument.
			bb.putInt("option_type", 0);
			fragment.setArguments(bb);
			mData.add(fragment);
			btn_information_tv.setText("信息中心");
		}
		// 信息中心Fragment
		mData.add(new InformationFragment());
	}

	@Override
	public void initViewFromXML() throws Exception {
		hideTitleBar();
		setContentView(R.layout.activity_main);
		my_view_pager = (NOScrollViewPager) findViewById(R.id.my_view_pager);
		//取消viewpage的事件拦截与滑动
		my_view_pager.setTouchIntercept(false);
		my_view_pager.setCanScroll(false);
		// Reads the stored iscompany preference, not UserInfo. When it is exactly "0", the
		// installment tab is hidden, leaving three visible tabs over three pages.
		boolean ifCompany = "0".equals(SystemPreferences.getParam(getApplicationContext(),
			"iscompany", ""));
		if(ifCompany){
			findViewById(R.id.btn_installment).setVisibility(View.GONE);
		}

		btn_home_page_iv = (ImageView) findViewById(R.id.btn_home_page_iv);
		btn_installment_iv = (ImageView) findViewById(R.id.btn_installment_iv);
		btn_entrepreneurship_iv = (ImageView) findViewById(R.id.btn_entrepreneurship_iv);
		btn_information_iv = (ImageView) findViewById(R.id.btn_information_iv);

		btn_home_page_tv = (TextView) findViewById(R.id.btn_home_page_tv);
		btn_installment_tv = (TextView) findViewById(R.id.btn_installment_tv);
		btn_entrepreneurship_tv = (TextView) findViewById(R.id.btn_entrepreneurship_tv);
		btn_information_tv = (TextView) findViewById(R.id.btn_information_tv);

		// Paints the bar for page 0 on first show; it must follow the lookups above, since
		// switchTab touches every tab view.
		switchTab();
	}

	/**
	 * Maps each tab to a page index. Every tab except home needs a logged-in user and otherwise
	 * opens the login screen. The index comes from the stored iscompany preference: with "0"
	 * (three pages) entrepreneurship is 1 and information is 2, otherwise quick find is 2 and
	 * information is 3. setCurrentItem with false jumps without animation.
	 */
	@Override
	protected void onButtonClick(View v) {
		super.onButtonClick(v);
		try {
			switch (v.getId()) {

				case R.id.btn_home_page:
					currentPageNum = 0;
					my_view_pager.setCurrentItem(currentPageNum, false);
					switchTab();
					break;
				case R.id.btn_information:
					if (UserInfo.getInstance() != null&&UserInfo.getInstance().isLoging()) {

						if ("0".equals(SystemPreferences.getParam(getApplicationContext(),
							"iscompany", ""))) {
							currentPageNum = 2;
						} else {
							currentPageNum = 3;
						}
						my_view_pager.setCurrentItem(currentPageNum, false);
						switchTab();
					}else{
						Utils.skipToLoginActivity(MainActivity.this);
					}
					break;
				case R.id.btn_entrepreneurship:
					if (UserInfo.getInstance() != null&&UserInfo.getInstance().isLoging()) {
						if ("0".equals(SystemPreferences.getParam(getApplicationContext(),
							"iscompany", ""))) {
							currentPageNum = 1;
						} else {
							currentPageNum = 2;
						}
						my_view_pager.setCurrentItem(currentPageNum, false);
						switchTab();
					}else{
						Utils.skipToLoginActivity(MainActivity.this);
					}
					break;
				case R.id.btn_installment:
					if(UserInfo.getInstance() != null&&UserInfo.getInstance().isLoging()){
						currentPageNum = 1;
						my_view_pager.setCurrentItem(currentPageNum, false);
						switchTab();
					}else{
						Utils.skipToLoginActivity(MainActivity.this);
					}
					break;
				default:
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Clears every tab to its idle look, then highlights the tab or tabs for currentPageNum. The
	 * same index means different pages for companies and others, so cases 1 and 2 test iscompany
	 * again. For a non-company, page 1 is entrepreneurship, so that tab lights up as well. A
	 * company on page 2 lights quick find, and if iscompany is exactly "1" the registered map
	 * listener receives onLook().
	 */
	private void switchTab() {
		resetTab();
		switch (currentPageNum) {
			case 0:
				btn_home_page_iv.setImageResource(R.drawable.home_bottom_icon_act);
				btn_home_page_tv.setTextColor(getResources().getColor(R.color.bottom_color_2));
				break;
			case 1:
				if (UserInfo.getInstance()!=null &&   //如果是企业
					!TextUtils.isEmpty(UserInfo.getInstance().getIscompany()) &&
					!UserInfo.getInstance().getIscompany().equals("0")) {
					btn_installment_iv.setImageResource(R.drawable.release_icon_act);
				} else {
					btn_installment_iv.setImageResource(R.drawable.installment_bottom_icon_act);
				}
				btn_installment_tv.setTextColor(getResources().getColor(R.color.bottom_color_2));
				if (UserInfo.getInstance()==null || //如果不是企业
					TextUtils.isEmpty(UserInfo.getInstance().getIscompany()) ||
					UserInfo.getInstance().getIscompany().equals("0")) {
					btn_entrepreneurship_iv.setImageResource(R.drawable.entrepreneurship_bottom_icon_act);
					btn_entrepreneurship_tv.setTextColor(getResources().getColor(R.color.bottom_color_2));
				}
				break;
			case 2:
				if (UserInfo.getInstance() != null&&    //如果是企业
					!TextUtils.isEmpty(UserInfo.getInstance().getIscompany()) &&
					!UserInfo.getInstance().getIscompany().equals("0")) {
					btn_entrepreneurship_iv.setImageResource(R.drawable.quickly_find_people_icon_act);
					btn_entrepreneurship_tv.setTextColor(getResources().getColor(R.color.bottom_color_2));
				} else {  //如果不是企业
					btn_information_iv.setImageResource(R.drawable.information_bottom_icon_act);
					btn_information_tv.setTextColor(getResources().getColor(R.color.bottom_color_2));
				}
				//如果是企业
				if (UserInfo.getInstance() != null &&
					!TextUtils.isEmpty(UserInfo.getInstance().getIscompany()) &&
					UserInfo.getInstance().getIscompany().equals("1")) {
					// The listener may not be registered, hence the null check before onLook().
					LookMapFragmentListener lfl = ListenerManager.getInstence().getOnLookMapFragmentListener();
					if (lfl != null) {
						lfl.onLook();
					}
				}
				//如果不是企业
				if (UserInfo.getInstance() == null ||
					TextUtils.isEmpty(UserInfo.getInstance().getIscompany()) ||
					UserInfo.getInstance().getIscompany().equals("0")) {
					btn_information_iv.setImageResource(R.drawable.information_bottom_icon_act);
					btn_information_tv.setTextColor(getResources().getColor(R.color.bottom_color_2));
				}
				break;
			case 3:
				btn_information_iv.setImageResource(R.drawable.information_bottom_icon_act);
				btn_information_tv.setTextColor(getResources().getColor(R.color.bottom_color_2));
				break;
			default:
				break;
		}
	}

	/**
	 * The idle icons for the second and third tabs differ for companies, so the same iscompany
	 * test used in loadFragment picks them.
	 */
	private void resetTab() {
		btn_home_page_iv.setImageResource(R.drawable.home_bottom_icon);
		if (UserInfo.getInstance() != null&&    //如果是企业
			!TextUtils.isEmpty(UserInfo.getInstance().getIscompany()) &&
			!UserInfo.getInstance().getIscompany().equals("0")) {
			btn_installment_iv.setImageResource(R.drawable.release_icon);
			btn_entrepreneurship_iv.setImageResource(R.drawable.quickly_find_people_icon);
		}else{   //如果不是企业
			btn_installment_iv.setImageResource(R.drawable.installment_bottom_icon);
			btn_entrepreneurship_iv.setImageResource(R.drawable.entrepreneurship_bottom_icon);
		}
		btn_information_iv.setImageResource(R.drawable.information_bottom_icon);

		btn_home_page_tv.setTextColor(getResources().getColor(R.color.bottom_color_1));
		btn_installment_tv.setTextColor(getResources().getColor(R.color.bottom_color_1));
		btn_entrepreneurship_tv.setTextColor(getResources().getColor(R.color.bottom_color_1));
		btn_information_tv.setTextColor(getResources().getColor(R.color.bottom_color_1));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Two back presses within 2000 ms exit. A press at 10000 ms shows the hint and stores
			// 10000; another at 11500 ms (gap 1500) exits, while one at 12500 ms (gap 2500) shows
			// the hint again.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				showToast("再按一次将退出" + getResources().getString(R.string.app_name)
					+ "!");
				exitTime = System.currentTimeMillis();
			} else {
				//停止定位
				LocationManager.getInstance(getApplicationContext()).stopLocation();
				// The application's onTerminate is called directly here, after location stops and
				// before finish().
				MyApplication.getInstance().onTerminate();
				finish();
			}
			// Back is consumed in both branches, so the default back handling never runs.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Posts -100 to mHander instead of showing DownLineDialog directly.
	 */
	@Override
	public void onAppDownLine() {
		mHander.sendEmptyMessage(-100);
	}

	@Override
	public void onResume() {
		super.onResume();
		//统计页面
		MobclickAgent.onResume(this);

	}

	@Override
	public void onPause() {
		super.onPause();
		//统计页面
		MobclickAgent.onPause(this);
	}
}
