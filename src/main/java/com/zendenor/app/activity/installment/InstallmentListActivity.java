/*
 * Shows a three-page tabbed list, and each page's fragment gets the same "mcateid" extra taken
 * from the launching intent. initViewFromXML finds the views, builds the fragments and pager, and
 * sizes a cursor bar to one page's share of the display width. initListener uses the views found
 * there, so it needs them set first. Tab clicks and swipes both move the pager, whose callbacks
 * slide the cursor and recolor the labels. Tapping the third tab while it is already showing flips
 * a sort code between 3 and 4 and passes it to the listener held by ListenerManager.
 */
package com.zendenor.app.activity.installment;

import android.os.Bundle;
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
import com.pami.adapter.PMFragmentPagerAdapter;
import com.pami.utils.MLog;
import com.zendenor.app.MyApplication;
import com.zendenor.app.R;
import com.zendenor.app.fragment.PriceFragment;
import com.zendenor.app.fragment.SalesFragment;
import com.zendenor.app.fragment.ToPromoteFragment;
import com.zendenor.app.listenerts.ListenerManager;
import com.zendenor.app.listenerts.PriceSortChangeListener;
import com.zendenor.app.widget.DownLineDialog;

import java.util.ArrayList;
import java.util.List;

public class InstallmentListActivity extends BaseActivity {

	private ImageView left_img = null;

	private TextView to_promote = null;
	private TextView sales = null;
	private TextView price = null;
	private TextView look_cursor_mark = null;
	private ViewPager my_viewpager = null;
	private List<Fragment> mData = new ArrayList<Fragment>();

	/**
	 * Width of one tab and of the cursor: the display width divided by the page count, e.g. 1080 /
	 * 3 = 360, so page 2 puts the cursor at 720.
	 */
	private int offsex;
	/**
	 * Last sort code sent to the price listener; it starts at 3 and alternates with 4 on each
	 * repeated tap of the price tab.
	 */
	private int sort = 3;

	@Override
	public void initData() throws Exception {
	}

	@Override
	public void fillView() throws Exception {
	}

	@Override
	public void initListener() throws Exception {
		left_img.setOnClickListener(this);
		findViewById(R.id.to_promote_layout).setOnClickListener(this);
		findViewById(R.id.sales_layout).setOnClickListener(this);
		findViewById(R.id.price_layout).setOnClickListener(this);
		my_viewpager
				.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
					@Override
					public void onPageSelected(int arg0) {
						switchView(arg0);
					}

					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) {
						// arg0 is the page on the left and arg1 the fraction scrolled toward the
						// next page, so the cursor tracks the finger: with offsex 360, page 1 at
						// 0.5 gives 360*0.5 + 360*1 = 540.
						int resultValue = (int) (offsex * arg1 + offsex * arg0);
						RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) look_cursor_mark
								.getLayoutParams();
						lp.leftMargin = resultValue;
						look_cursor_mark.setLayoutParams(lp);
					}

					@Override
					public void onPageScrollStateChanged(int arg0) {
					}
				});
	}

	@Override
	public void initViewFromXML() throws Exception {

		hideTitleBar();
		this.setContentView(R.layout.installment_list_activity);
		TextView title = ((TextView) findViewById(R.id.title));
		title.setText("分期列表");
		title.setTextColor(getResources().getColor(R.color.black3));
		title.getPaint().setFakeBoldText(true);
		LinearLayout title_root = ((LinearLayout) findViewById(R.id.relative_title));
		title_root.setBackgroundColor(getResources().getColor(R.color.huise));
		left_img = (ImageView) findViewById(R.id.left_img);
		left_img.setVisibility(View.VISIBLE);
		to_promote = ((TextView) findViewById(R.id.to_promote));
		sales = ((TextView) findViewById(R.id.sales));
		price = ((TextView) findViewById(R.id.price));
		look_cursor_mark = ((TextView) findViewById(R.id.look_cursor_mark));
		my_viewpager = (ViewPager) findViewById(R.id.my_viewpager);

		String mcateid = getIntent().getStringExtra("mcateid");
		Bundle bb = new Bundle();
		bb.putString("mcateid", mcateid);

		ToPromoteFragment topromote = new ToPromoteFragment();
		topromote.setArguments(bb);
		mData.add(topromote);

		SalesFragment sales = new SalesFragment();
		sales.setArguments(bb);
		mData.add(sales);

		PriceFragment price = new PriceFragment();
		price.setArguments(bb);
		mData.add(price);
		PMFragmentPagerAdapter adapter = new PMFragmentPagerAdapter(
				getSupportFragmentManager(), mData);
		my_viewpager.setAdapter(adapter);
		// A limit equal to the page count keeps all three fragments alive while swiping, so they
		// are not torn down and rebuilt.
		my_viewpager.setOffscreenPageLimit(mData.size());
		// Integer division drops any remainder, e.g. 1081 / 3 = 360, leaving one pixel uncovered
		// at the right edge.
		offsex = MyApplication.getInstance().getDiaplayWidth() / mData.size();
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) look_cursor_mark.getLayoutParams();
		lp.width = offsex;
		look_cursor_mark.setLayoutParams(lp);
		// Highlights the first label to match the pager's starting page; switchView otherwise only
		// recolors labels after a page is selected.
		to_promote.setTextColor(getResources().getColor(
				R.color.buttom_nomal_color));
	}

	@Override
	protected void onButtonClick(View v) {
		super.onButtonClick(v);
		try {
			switch (v.getId()) {
			case R.id.left_img:
				finish();
				break;
			case R.id.to_promote_layout:
				my_viewpager.setCurrentItem(0);
				break;

			case R.id.sales_layout:
				my_viewpager.setCurrentItem(1);
				break;
			case R.id.price_layout:
				// The sort only toggles when the price page is already showing; the first tap from
				// another page just switches to it and leaves the sort unchanged.
				if (my_viewpager.getCurrentItem() == 2) {
					// Already on the price page: toggle the sort order
					PriceSortChangeListener listener = ListenerManager
							.getInstence().getOnPriceSortChangeListener();
					// With no listener registered, sort is not flipped, so the next toggle starts
					// from the same value.
					if (listener != null) {
						if (sort == 3) {
							sort = 4;
						} else {
							sort = 3;
						}
						listener.onSortChange(sort);
					}
				} else {
					my_viewpager.setCurrentItem(2);
				}
				break;
			default:
				break;
			}

		} catch (Exception e) {
			// Any exception from the click handling is logged and swallowed, so a failing click
			// does not end the activity.
			MLog.e("yyg", "系统奔溃了");
			e.printStackTrace();
		}
	}

	/**
	 * Colors the selected label with the highlight color and the other two black, and snaps the
	 * cursor to position * offsex; positions outside 0 to 2 change nothing.
	 */
	private void switchView(int position) {
		switch (position) {
		case 0:
			to_promote.setTextColor(getResources().getColor(
					R.color.buttom_nomal_color));
			sales.setTextColor(getResources().getColor(R.color.black3));
			price.setTextColor(getResources().getColor(R.color.black3));
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) look_cursor_mark
					.getLayoutParams();
			lp.leftMargin = 0;
			look_cursor_mark.setLayoutParams(lp);
			break;
		case 1:
			to_promote.setTextColor(getResources().getColor(R.color.black3));
			sales.setTextColor(getResources().getColor(
					R.color.buttom_nomal_color));
			price.setTextColor(getResources().getColor(R.color.black3));
			lp = (RelativeLayout.LayoutParams) look_cursor_mark.getLayoutParams();
			lp.leftMargin = offsex;
			look_cursor_mark.setLayoutParams(lp);
			break;
		case 2:
			to_promote.setTextColor(getResources().getColor(R.color.black3));
			sales.setTextColor(getResources().getColor(R.color.black3));
			price.setTextColor(getResources().getColor(
					R.color.buttom_nomal_color));
			lp = (RelativeLayout.LayoutParams) look_cursor_mark.getLayoutParams();
			lp.leftMargin = offsex * 2;
			look_cursor_mark.setLayoutParams(lp);
			break;
		default:
			break;
		}
	}

	/**
	 * Message -100 opens the offline dialog; any other what value is ignored.
	 */
	public Handler mHander = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case -100:
				DownLineDialog d = new DownLineDialog(
						InstallmentListActivity.this);
				d.show();
				break;
			}
		};
	};

	@Override
	public void onAppDownLine() {
		// Posts to the handler instead of opening the dialog here, so the dialog is shown on the
		// handler's thread, whichever thread calls this.
		mHander.sendEmptyMessage(-100);
	}

}
