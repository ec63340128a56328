/*
 * Hosts a MapFindPersonOrJobFragment in fragment_layout and passes it the launch options. fastfind
 * is set to 1 when the intent carries that extra, and option_type is copied over, defaulting to -1
 * when absent. The other setup hooks are empty. Downline notices go through mHander, which shows a
 * DownLineDialog.
 */
package com.zendenor.app.activity.parttimejob;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;

import com.pami.activity.BaseActivity;
import com.zendenor.app.MyApplication;
import com.zendenor.app.R;
import com.zendenor.app.fragment.MapFindPersonOrJobFragment;
import com.zendenor.app.widget.DownLineDialog;

/**
 * 地图 找工作界面
 * */
public class MapLookingForJobActivity extends BaseActivity {
	@Override
	public void fillView() throws Exception {

	}

	@Override
	public void initData() throws Exception {

	}

	@Override
	public void initListener() throws Exception {
		
	}

	@Override
	public void initViewFromXML() throws Exception {
		hideTitleBar();
		setContentView(R.layout.map_looking_for_job_activity_layout);
		// The transaction is obtained from the fragment manager reached through
		// MyApplication.getInstance(), not from this activity.
		FragmentTransaction transaction = MyApplication.getInstance().getFragmentManager().beginTransaction();
		MapFindPersonOrJobFragment fragment = new MapFindPersonOrJobFragment();
		Bundle bb = new Bundle();
		// Only the presence of fastfind is checked; its value is ignored.
		if(getIntent().hasExtra("fastfind"))
		{
			bb.putInt("fastfind", 1);
		}
		bb.putInt("option_type", getIntent().getIntExtra("option_type", -1));
		fragment.setArguments(bb);
		transaction.add(R.id.fragment_layout, fragment,"MapFindPersonOrJobFragment");
		transaction.commit();
	}

	@Override
	public void onAppDownLine() {
		mHander.sendEmptyMessage(-100);
	}

	public Handler mHander = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case -100:
				DownLineDialog dialog = new DownLineDialog(
						MapLookingForJobActivity.this);
				dialog.show();
				break;
			}
		};
	};

}
