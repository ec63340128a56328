/*
 * Order-management screen that pages between four order lists, all, awaiting payment, awaiting
 * shipment and awaiting signing, beneath four tab buttons and a sliding cursor bar one quarter of
 * the display wide. initViewFromXML binds the views and sizes the cursor. initData builds the
 * fragments and adapter, and initListener wires the clicks; both dereference views bound in
 * initViewFromXML, so they must run after it. Tab clicks set the pager item, the pager listener
 * moves the cursor and recolors the tabs, and onAppDownLine shows a DownLineDialog through the
 * handler.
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
import com.pami.adapter.PMFragmentPagerAdapter;
import com.pami.utils.MLog;
import com.zendenor.app.MyApplication;
import com.zendenor.app.R;
import com.zendenor.app.fragment.AllOrderFragment;
import com.zendenor.app.fragment.WaitingPaymentFragment;
import com.zendenor.app.fragment.WaitingSendFragment;
import com.zendenor.app.fragment.WaitingSignFragment;
import com.zendenor.app.requestporvider.MePorvider;
import com.zendenor.app.widget.DownLineDialog;

import java.util.ArrayList;
import java.util.List;

public class OrderManagerActivity extends BaseActivity {

	private ImageView left_img = null;
	private ViewPager order_view_pager = null;
	/**
	 * Fragments in tab order; indexes 0 to 3 match switchView and the buttons in onButtonClick.
	 */
	private List<Fragment> mData = new ArrayList<Fragment>();
	private TextView btn_all_order = null;
	private TextView btn_waiting_payment = null;
	private TextView btn_waiting_send = null;
	private TextView btn_waiting_sign = null;
	private TextView look_cursor = null;
	/**
	 * One tab's width, the display width divided by four, used for the cursor width and margins.
	 */
	private int offsex = 0;
	private MePorvider porvider = null;

	@Override
	public void fillView() throws Exception {

	}

	@Override
	public void initData() throws Exception {
		mData.add(new AllOrderFragment());	//全部
		mData.add(new WaitingPaymentFragment());//待付款
		mData.add(new WaitingSendFragment());	//待发货
		mData.add(new WaitingSignFragment());	//待签收
		PMFragmentPagerAdapter adapter = new PMFragmentPagerAdapter(
				MyApplication.getInstance().getFragmentManager(), mData);
		order_view_pager.setAdapter(adapter);
		// A limit equal to the page count keeps all four fragments alive while swiping.
		order_view_pager.setOffscreenPageLimit(mData.size());
	}

	@Override
	public void initListener() throws Exception {
		left_img.setOnClickListener(this);
		btn_all_order.setOnClickListener(this);
		btn_waiting_payment.setOnClickListener(this);
		btn_waiting_send.setOnClickListener(this);
		btn_waiting_sign.setOnClickListener(this);
		order_view_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				switchView(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				// Margin = offsex × (position + positionOffset). With a 1080 px display offsex is
				// 270, so a quarter of the way from page 2 gives 67.5 + 540 = 607.5, truncated to
				// 607.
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

	@Override
	public void initViewFromXML() throws Exception {
		hideTitleBar();
		setContentView(R.layout.order_manager_activity_layout);
		left_img = (ImageView) findViewById(R.id.left_img);
		left_img.setVisibility(android.view.View.VISIBLE);
		LinearLayout relative_title = (LinearLayout) findViewById(R.id.relative_title);
		relative_title.setBackgroundColor(getResources().getColor(R.color.huise));
		TextView  title = (TextView) findViewById(R.id.title);
		title.setText("订单管理");
		title.getPaint().setFakeBoldText(true);
		title.setTextColor(getResources().getColor(R.color.black3));
		order_view_pager = (ViewPager) findViewById(R.id.order_view_pager);
		btn_all_order = (TextView) findViewById(R.id.btn_all_order);
		btn_waiting_payment = (TextView) findViewById(R.id.btn_waiting_payment);
		btn_waiting_send = (TextView) findViewById(R.id.btn_waiting_send);
		btn_waiting_sign = (TextView) findViewById(R.id.btn_waiting_sign);
		look_cursor = (TextView) findViewById(R.id.look_cursor);
		// Four tabs share the width, so the cursor is sized to exactly one of them.
		offsex = MyApplication.getInstance().getDiaplayWidth() / 4;
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) look_cursor.getLayoutParams();
		lp.width = offsex;
		look_cursor.setLayoutParams(lp);
		// The first tab starts highlighted, because no page has been selected yet.
		btn_all_order.setTextColor(getResources().getColor(R.color.buttom_nomal_color));
	}

	@Override
	protected void onButtonClick(View v) {
		super.onButtonClick(v);
		try {
			// Setting the item triggers onPageSelected on a page change, which updates the colors
			// and cursor; exceptions are logged and swallowed.
			switch (v.getId()) {
			case R.id.left_img:
				finish();
				break;
			case R.id.btn_all_order:	//全部
				order_view_pager.setCurrentItem(0);
				break;
			case R.id.btn_waiting_payment:	//待付款
				order_view_pager.setCurrentItem(1);
				break;
			case R.id.btn_waiting_send:	//待发货
				order_view_pager.setCurrentItem(2);
				break;
			case R.id.btn_waiting_sign:	//待签收
				order_view_pager.setCurrentItem(3);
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
	 * Colors the selected tab and grays the other three, then snaps the cursor to offsex ×
	 * position. Positions outside 0 to 3 leave everything unchanged.
	 */
	private void switchView(int position) {
		switch (position) {
		case 0:
			btn_all_order.setTextColor(getResources().getColor(R.color.buttom_nomal_color));
			btn_waiting_payment.setTextColor(getResources().getColor(R.color.black3));
			btn_waiting_send.setTextColor(getResources().getColor(R.color.black3));
			btn_waiting_sign.setTextColor(getResources().getColor(R.color.black3));
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) look_cursor.getLayoutParams();
			lp.leftMargin = 0;
			look_cursor.setLayoutParams(lp);
			break;
		case 1:
			btn_all_order.setTextColor(getResources().getColor(R.color.black3));
			btn_waiting_payment.setTextColor(getResources().getColor(R.color.buttom_nomal_color));
			btn_waiting_send.setTextColor(getResources().getColor(R.color.black3));
			btn_waiting_sign.setTextColor(getResources().getColor(R.color.black3));
			lp = (RelativeLayout.LayoutParams) look_cursor.getLayoutParams();
			lp.leftMargin = offsex;
			look_cursor.setLayoutParams(lp);
			break;
		case 2:
			btn_all_order.setTextColor(getResources().getColor(R.color.black3));
			btn_waiting_payment.setTextColor(getResources().getColor(R.color.black3));
			btn_waiting_send.setTextColor(getResources().getColor(R.color.buttom_nomal_color));
			btn_waiting_sign.setTextColor(getResources().getColor(R.color.black3));
			lp = (RelativeLayout.LayoutParams) look_cursor.getLayoutParams();
			lp.leftMargin = offsex * 2;
			look_cursor.setLayoutParams(lp);
			break;
		case 3:
			btn_all_order.setTextColor(getResources().getColor(R.color.black3));
			btn_waiting_payment.setTextColor(getResources().getColor(R.color.black3));
			btn_waiting_send.setTextColor(getResources().getColor(R.color.black3));
			btn_waiting_sign.setTextColor(getResources().getColor(R.color.buttom_nomal_color));
			lp = (RelativeLayout.LayoutParams) look_cursor.getLayoutParams();
			lp.leftMargin = offsex * 3;
			look_cursor.setLayoutParams(lp);
			break;

		}
	}
	/**
	 * Bound to the looper of the constructing thread; the offline message posted by onAppDownLine
	 * is handled there to show the dialog.
	 */
	public Handler mHander = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			    case -100:
				     DownLineDialog dialog = new DownLineDialog(
				     OrderManagerActivity.this);
			         dialog.show();
			         break;
			    default:
			         break;
			}
		};
	};
	@Override
	public void onAppDownLine() {
		// Posts the offline code rather than building the dialog here, so the handler does the
		// showing.
		mHander.sendEmptyMessage(-100);
	}
}
