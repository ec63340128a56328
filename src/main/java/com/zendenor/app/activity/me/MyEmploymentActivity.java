/*
 * Shows five employment-record lists as swipeable fragment pages under a row of five tab titles
 * with a sliding cursor bar. initViewFromXML inflates the layout, builds the fragment list and
 * pager adapter, and sizes the cursor to one fifth of the display width (offsex). initListener
 * dereferences those same views, so it must run after initViewFromXML. Tab clicks move the pager,
 * and the pager listener slides the cursor during a drag and recolors the titles once a page is
 * selected. When the app reports going offline, onAppDownLine posts a message so that the handler
 * shows a DownLineDialog.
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
import com.zendenor.app.fragment.EmploymentAcknowledgedFragment;
import com.zendenor.app.fragment.EmploymentAllFragment;
import com.zendenor.app.fragment.EmploymentCompletedFragment;
import com.zendenor.app.fragment.EmploymentInviteFragment;
import com.zendenor.app.fragment.EmploymentMeaningFragment;
import com.zendenor.app.widget.DownLineDialog;

import java.util.ArrayList;
import java.util.List;

/**
 *	就业记录列表
 */
public class MyEmploymentActivity extends BaseActivity {
	/**
	 * Fragments in tab order; indexes 0 to 4 match the switchView cases and the page numbers used
	 * by the title clicks in onButtonClick.
	 */
	private List<Fragment> mDatas = new ArrayList<Fragment>();
	private PMFragmentStatePagerAdapter adapter = null;
	private ImageView left_img = null;
	private ViewPager mViewPager = null;
	/**
	 * Width of one tab in pixels, the display width divided by five; the cursor width and every
	 * cursor left margin are multiples of it. It stays 0 until initViewFromXML runs.
	 */
	private int offsex = 0;
	//标题
	private TextView employment_all_title = null;
	private TextView employment_meaning_title = null;
	private TextView employment_acknowledged_title = null;
	private TextView employment_completed_title = null;
	private TextView employment_invite_title = null;
	//顶级蓝线
	private TextView look_cursor = null;

	/**
	 * Created while the activity is constructed, so it is bound to that thread's looper; messages
	 * posted by onAppDownLine are handled there, whichever thread reports the offline event.
	 */
	public Handler mHander = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			    // The code sent by onAppDownLine; any other code is ignored.
			    case -100:
					DownLineDialog dialog = new DownLineDialog(
					MyEmploymentActivity.this);
			        dialog.show();
			        break;
			    default:
			        break;
			}
		};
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
		employment_all_title.setOnClickListener(this);
		employment_meaning_title.setOnClickListener(this);
		employment_acknowledged_title.setOnClickListener(this);
		employment_completed_title.setOnClickListener(this);
		employment_invite_title.setOnClickListener(this);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				switchView(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				// The cursor follows the drag, with margin = offsex × (position + positionOffset).
				// On a 1080 px display offsex is 216, so halfway from page 1 to page 2 gives 216 ×
				// 0.5 + 216 = 324, truncated to an int.
				int resultValue = (int) (offsex * positionOffset + offsex
						* position);
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) look_cursor.getLayoutParams();
				lp.leftMargin = resultValue;
				look_cursor.setLayoutParams(lp);
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	/**
	 * Highlights the selected page's title and grays the other four, then snaps the cursor to
	 * offsex × position (page 3 with offsex 216 gives 648 px), replacing any fractional margin
	 * left by scrolling. Positions outside 0 to 4 change nothing.
	 */
	private void switchView(int position) {
		switch (position) {
	    case 0:
	        employment_all_title.setTextColor(getResources().getColor(R.color.buttom_nomal_color));
	        employment_meaning_title.setTextColor(getResources().getColor(R.color.black3));
	        employment_acknowledged_title.setTextColor(getResources().getColor(R.color.black3));
	        employment_completed_title.setTextColor(getResources().getColor(R.color.black3));
	        employment_invite_title.setTextColor(getResources().getColor(R.color.black3));
	        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) look_cursor.getLayoutParams();
	        lp.leftMargin = 0;
	        look_cursor.setLayoutParams(lp);
	        break;
	    case 1:
	        employment_all_title.setTextColor(getResources().getColor(R.color.black3));
	        employment_meaning_title.setTextColor(getResources().getColor(R.color.buttom_nomal_color));
	        employment_acknowledged_title.setTextColor(getResources().getColor(R.color.black3));
	        employment_completed_title.setTextColor(getResources().getColor(R.color.black3));
	        employment_invite_title.setTextColor(getResources().getColor(R.color.black3));
	        lp = (RelativeLayout.LayoutParams) look_cursor.getLayoutParams();
	        lp.leftMargin = offsex;
	        look_cursor.setLayoutParams(lp);
	        break;
	    case 2:
	        employment_all_title.setTextColor(getResources().getColor(R.color.black3));
	        employment_meaning_title.setTextColor(getResources().getColor(R.color.black3));
	        employment_acknowledged_title.setTextColor(getResources().getColor(R.color.buttom_nomal_color));
	        employment_completed_title.setTextColor(getResources().getColor(R.color.black3));
	        employment_invite_title.setTextColor(getResources().getColor(R.color.black3));
	        lp = (RelativeLayout.LayoutParams) look_cursor.getLayoutParams();
	        lp.leftMargin = offsex * 2;
	        look_cursor.setLayoutParams(lp);
	        break;
	    case 3:
	        employment_all_title.setTextColor(getResources().getColor(R.color.black3));
	        employment_meaning_title.setTextColor(getResources().getColor(R.color.black3));
	        employment_acknowledged_title.setTextColor(getResources().getColor(R.color.black3));
	        employment_completed_title.setTextColor(getResources().getColor(R.color.buttom_nomal_color));
	        employment_invite_title.setTextColor(getResources().getColor(R.color.black3));
	        lp = (RelativeLayout.LayoutParams) look_cursor.getLayoutParams();
	        lp.leftMargin = offsex * 3;
	        look_cursor.setLayoutParams(lp);
	        break;
	    case 4:
	        employment_all_title.setTextColor(getResources().getColor(R.color.black3));
	        employment_meaning_title.setTextColor(getResources().getColor(R.color.black3));
	        employment_acknowledged_title.setTextColor(getResources().getColor(R.color.black3));
	        employment_completed_title.setTextColor(getResources().getColor(R.color.black3));
	        employment_invite_title.setTextColor(getResources().getColor(R.color.buttom_nomal_color));
	        lp = (RelativeLayout.LayoutParams) look_cursor.getLayoutParams();
	        lp.leftMargin = offsex * 4;
	        look_cursor.setLayoutParams(lp);
	        break;
		}
	}

	@Override
	public void initViewFromXML() throws Exception {
		//隐藏标题栏
		hideTitleBar();
		// The layout has to be set before any findViewById call below, or those lookups find no
		// views.
		setContentView(R.layout.employment);
		TextView  title = (TextView) findViewById(R.id.title);
		title.setText("就业记录");
		title.setTextColor(getResources().getColor(R.color.black3));
		title.getPaint().setFakeBoldText(true);
		LinearLayout title_root = (LinearLayout) findViewById(R.id.relative_title);
		title_root.setBackgroundColor(getResources().getColor(R.color.huise));
		left_img = (ImageView) findViewById(R.id.left_img);
		left_img.setVisibility(View.VISIBLE);
		mViewPager = (ViewPager) findViewById(R.id.employment_pager);
		// The order of these adds fixes the page index of each list, which switchView and
		// onButtonClick rely on.
		mDatas.add(new EmploymentAllFragment());
		mDatas.add(new EmploymentMeaningFragment());
		mDatas.add(new EmploymentAcknowledgedFragment());
		mDatas.add(new EmploymentCompletedFragment());
		mDatas.add(new EmploymentInviteFragment());
		adapter = new PMFragmentStatePagerAdapter(getSupportFragmentManager(),
				mDatas);
		mViewPager.setAdapter(adapter);
		// A limit of 5 reaches every other page of the five, so no fragment is torn down while
		// swiping between tabs.
		mViewPager.setOffscreenPageLimit(5);
		//标题
		employment_all_title = (TextView) findViewById(R.id.employment_all_title);
		employment_meaning_title = (TextView) findViewById(R.id.employment_meaning_title);
		employment_acknowledged_title = (TextView) findViewById(R.id.employment_acknowledged_title);
		employment_completed_title = (TextView) findViewById(R.id.employment_completed_title);
		employment_invite_title = (TextView) findViewById(R.id.employment_invite_title);
		//蓝线
		look_cursor = (TextView) findViewById(R.id.look_cursor);
		// The cursor is one tab wide, so margins of offsex × position line it up under each title.
		offsex = MyApplication.getInstance().getDiaplayWidth() / 5;
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) look_cursor.getLayoutParams();
		lp.width = offsex;
		look_cursor.setLayoutParams(lp);
		// No page-selected callback has run yet, so the first page's title is highlighted
		// directly.
		employment_all_title.setTextColor(getResources().getColor(R.color.buttom_nomal_color));
	}

	@Override
	public void onAppDownLine(){
		// Only posts a message; the dialog itself is created and shown inside the handler.
		mHander.sendEmptyMessage(-100);
	}
	@Override
	protected void onButtonClick(View v) {
		super.onButtonClick(v);
		try {
			// Changing the pager item fires the listener's onPageSelected when the page actually
			// changes, which recolors the titles and moves the cursor. Any exception is logged and
			// swallowed, so it never leaves the click handler.
			switch (v.getId()) {
			case R.id.employment_all_title:
				mViewPager.setCurrentItem(0);
				break;
			case R.id.employment_meaning_title:
				mViewPager.setCurrentItem(1);
				break;
			case R.id.employment_acknowledged_title:
				mViewPager.setCurrentItem(2);
				break;
			case R.id.employment_completed_title:
				mViewPager.setCurrentItem(3);
				break;
			case R.id.employment_invite_title:
				mViewPager.setCurrentItem(4);
				break;
			case R.id.left_img:
				// The back arrow closes the screen.
				finish();
				break;
			}
		} catch (Exception e) {
			MLog.e("yyg", "系统奔溃了");
			e.printStackTrace();
		}
	}
}
