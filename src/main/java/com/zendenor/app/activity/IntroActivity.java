/*
 * Shows a four-page welcome gallery and, on the last page, fades in a button that leads into the
 * main screen. initViewFromXML decodes four welcome bitmaps and collects the page views whose
 * count marks the last page. fillView hands the bitmaps and the display size to IntroAdapter, and
 * onItemSelected fades the button in or out. Tapping the button records is_first_login and shows a
 * user-type dialog, whose callback opens MainActivity and closes this screen.
 */
package com.zendenor.app.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Button;

import com.pami.activity.BaseActivity;
import com.pami.utils.BitmapUtils;
import com.pami.utils.MLog;
import com.pami.utils.PreferenceHelper;
import com.umeng.analytics.MobclickAgent;
import com.zendenor.app.MyApplication;
import com.zendenor.app.R;
import com.zendenor.app.adapter.IntroAdapter;
import com.zendenor.app.widget.DownLineDialog;
import com.zendenor.app.widget.ImageAdsGallery;
import com.zendenor.app.widget.SelectUserTypeDialog;

import java.util.ArrayList;
import java.util.List;

public class IntroActivity extends BaseActivity implements IntroAdapter.OnClickCallBack,
		AdapterView.OnItemSelectedListener {

	/**
	 * Only its size is read, in onItemSelected, so it must hold as many entries as the gallery has
	 * pages. Four views are added, matching the four bitmaps.
	 */
	private List<View> imageViewList = new ArrayList<View>();

	private Bitmap welcom1;
	private Bitmap welcom2;
	private Bitmap welcom3;
	private Bitmap welcom4;

	private ImageAdsGallery bootPageGallery;

	private AlphaAnimation hidAnimation = null;
	private AlphaAnimation showAnimation = null;

	private Button experience_immediately = null;

	/**
	 * Acts only on -100, which onAppDownLine sends, by showing the offline dialog; any other code
	 * is ignored.
	 */
	public Handler mHander = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case -100: {
				DownLineDialog dialog = new DownLineDialog(IntroActivity.this);
				dialog.show();
			}
				break;
			}
		};
	};

	@Override
	public void initViewFromXML() throws Exception {
		setContentView(R.layout.init_boot_page);
		// The bitmaps are decoded here and consumed in fillView, so fillView has to run after this
		// method or the adapter receives nulls.
		welcom1 = BitmapUtils.creatBitmap(IntroActivity.this,
				R.drawable.welcome1);
		welcom2 = BitmapUtils.creatBitmap(IntroActivity.this,
				R.drawable.welcome2);
		welcom3 = BitmapUtils.creatBitmap(IntroActivity.this,
				R.drawable.welcome3);
		welcom4 = BitmapUtils.creatBitmap(IntroActivity.this,
				R.drawable.welcome4);
		imageViewList.add(findViewById(R.id.originone_lv));
		imageViewList.add(findViewById(R.id.origintwo_lv));
		imageViewList.add(findViewById(R.id.originthree_lv));
		imageViewList.add(findViewById(R.id.originfour_lv));
		experience_immediately = (Button) findViewById(R.id.experience_immediately);
		initAnimation();
	}

	private void initAnimation() {
		// Fades in over 2000 ms. The button is made visible when the fade starts, so the fade can
		// be seen.
		showAnimation = new AlphaAnimation(0.0f, 1.0f);
		showAnimation.setDuration(2000);
		showAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {
				experience_immediately.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {
			}

			@Override
			public void onAnimationEnd(Animation arg0) {
			}
		});

		// Fades out over 200 ms. Visibility becomes GONE only when the fade ends, so the button
		// can still be tapped during the fade.
		hidAnimation = new AlphaAnimation(1.0f, 0.0f);
		hidAnimation.setDuration(200);
		hidAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {
			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				experience_immediately.setVisibility(View.GONE);
			}
		});
	}

	@Override
	public void fillView() throws Exception {
		bootPageGallery = (ImageAdsGallery) findViewById(R.id.bootPageGallery);
		IntroAdapter introAdapter = new IntroAdapter(this,
				MyApplication.getInstance().getDiaplayWidth(), MyApplication
						.getInstance().getDiaplayHeight(), IntroActivity.this,
				new Bitmap[] { welcom1, welcom2, welcom3, welcom4 });
		bootPageGallery.setAdapter(introAdapter);
		bootPageGallery.setOnItemSelectedListener(this);

	}

	@Override
	public void onClickCallBack() {
	}

	@Override
	public void initData() throws Exception {
		// The fragment manager comes from the application object, and onButtonClick uses it to
		// show SelectUserTypeDialog.
		manager = MyApplication.getInstance().getFragmentManager();
	}

	@Override
	public void initListener() throws Exception {
		experience_immediately.setOnClickListener(this);
	}

	private FragmentManager manager = null;

	@Override
	protected void onButtonClick(View v) {
		try {
			super.onButtonClick(v);
			// Written before the switch, so any click that reaches this method marks the first
			// launch as done.
			PreferenceHelper.getInstance(this).putInt("is_first_login", 1);
			switch (v.getId()) {
			case R.id.experience_immediately:
				final SelectUserTypeDialog dialog = new SelectUserTypeDialog();
				dialog.setListener(new SelectUserTypeDialog.OnClickExperienceListener() {

					// Navigation happens in the dialog's callback: MainActivity is started, then
					// the dialog is dismissed and this activity finished so Back does not return
					// to the intro.
					@Override
					public void onClick() {
						Intent intent = new Intent(IntroActivity.this,
								MainActivity.class);
						startActivity(intent);
						dialog.dismiss();
						finish();
					}
				});
				dialog.show(manager, "SelectUserTypeDialog");
				break;
			}
		} catch (Exception e) {
			MLog.e("yyg", "系统奔溃了");
			e.printStackTrace();
		}

	}

	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		// With four pages the last position is 3, and selecting it fades the button in. Moving to
		// any other page fades the button out only if it is visible, so no fade-out plays on pages
		// 0 to 2 before the last page has been reached.
		if (position == imageViewList.size() - 1) {
			experience_immediately.startAnimation(showAnimation);
		} else if (experience_immediately.getVisibility() == View.VISIBLE) {
			experience_immediately.startAnimation(hidAnimation);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}

	@Override
	public void onAppDownLine() {
		mHander.sendEmptyMessage(-100);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Umeng analytics session calls, paired with the onPause call below.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
