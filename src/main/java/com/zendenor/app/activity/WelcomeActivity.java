/*
 * Runs the splash screen's startup chain and then routes the user onward. onCreate restores
 * UserInfo and starts location with mHandler, which receives -1 on success or -2 on failure. Each
 * case queries the city, and failure falls back to Beijing. handleActionSuccess stores the city id
 * in LocationBean and requests banner data. When the banner request finishes, message 0 is sent
 * one second later; it opens MainActivity for a logged-in user, otherwise IntroActivity, and
 * finishes the splash.
 */
package com.zendenor.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.jpush.android.api.JPushInterface;

import com.pami.listener.HttpActionListener;
import com.pami.utils.MLog;
import com.zendenor.app.R;
import com.zendenor.app.models.City;
import com.zendenor.app.models.LocationBean;
import com.zendenor.app.models.UserInfo;
import com.zendenor.app.requestporvider.BasisDataLoadingPorvider;
import com.zendenor.app.requestporvider.InitDataPorvider;
import com.zendenor.app.utils.LocationManager;

public class WelcomeActivity extends Activity implements HttpActionListener {
	private InitDataPorvider porvider = null;
	private BasisDataLoadingPorvider basisDataLoadingPorvider = null;
	/**
	 * LocationManager receives this handler and reports its result as message -1 or -2.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Reads the login state that onCreate restored through restData.
				if (UserInfo.getInstance() != null
						&& UserInfo.getInstance().isLoging()) {
					Intent intent = new Intent(WelcomeActivity.this,
							MainActivity.class);
					WelcomeActivity.this.startActivity(intent);
					WelcomeActivity.this.finish();
				} else {
					Intent intent = new Intent(WelcomeActivity.this,
							IntroActivity.class);
					WelcomeActivity.this.startActivity(intent);
					WelcomeActivity.this.finish();
				}
				break;

			case -2:// 定位失败
				MLog.e("yyg", "------------定位失败");
				// The separate action name "requestQueryCitysNO" lets handleActionSuccess also
				// write Beijing as the city and address.
				basisDataLoadingPorvider.requestQueryCitys("requestQueryCitysNO", "北京", false);
				break;

			case -1:// 定位成功
				MLog.e("yyg", "------------定位成功");
				basisDataLoadingPorvider.requestQueryCitys("requestQueryCitys",
						LocationBean.getInstance().getCity(),false);
				break;
			default:
				break;
			}
		};
	};

	private void requestBannerData() {
		porvider.requestAdvertise("requestAdvertise", "1");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome_activity_layout);
		try {
			porvider = new InitDataPorvider(this, this);
			basisDataLoadingPorvider = new BasisDataLoadingPorvider(this, this);
			// Restores the saved user state that message 0 later checks for login.
			UserInfo.getInstance().restData(getApplicationContext());
			LocationManager.getInstance(getApplicationContext()).location(
					mHandler, getApplicationContext());
			MLog.e("yyg", "MyApplication 工作完成");
		} catch (Exception e) {
			MLog.e("yyg", "MyApplication 有异常");
			e.printStackTrace();
		}
	}

	@Override
	public void handleActionError(String arg0, Object arg1) {
	}

	@Override
	public void handleActionFinish(String arg0, Object arg1) {
		if ("requestAdvertise".equals(arg0)) {
			// Navigation is scheduled from the finish callback of the banner request only, so it
			// happens whether that request succeeded or not, after a 1000 ms delay.
			mHandler.sendEmptyMessageDelayed(0, 1000);
		}
	}

	@Override
	public void handleActionStart(String arg0, Object arg1) {
	}

	@Override
	public void handleActionSuccess(String arg0, Object arg1) {
		if ("requestQueryCitys".equals(arg0)) {
			City city = (City) arg1;
			// The setters chain, and commit stores the bean using the application context.
			LocationBean.getInstance().setCityId(city.getCityid())
					.commit(getApplicationContext());
			requestBannerData();
		} else if ("requestQueryCitysNO".equals(arg0)) {
			City city = (City) arg1;
			// In the fallback case the stored city and address are both set to Beijing, together
			// with the id the server returned.
			LocationBean.getInstance().setCity("北京").setAddress("北京").setCityId(city.getCityid())
					.commit(getApplicationContext());
			requestBannerData();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Pairs with JPushInterface.onPause in onPause, following the push SDK's resume/pause
		// lifecycle calls.
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}
}
