/*
 * Shows a list of strings the caller passes as the "data" extra, under the caller's "title" extra,
 * and returns the tapped string as "result" with RESULT_OK. It reuses the province/city list
 * layout and its title bar. Message -100 on the handler opens the offline dialog on the thread
 * that created the activity.
 */
package com.zendenor.app.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pami.activity.BaseActivity;
import com.pami.utils.MLog;
import com.zendenor.app.R;
import com.zendenor.app.adapter.SelectTextAdapter;
import com.zendenor.app.widget.DownLineDialog;

import java.util.List;

public class SelectTextActivity extends BaseActivity {
	private ImageView left_img = null;
	private ListView my_list = null;
	/**
	 * Read from the "data" extra in initViewFromXML. It stays null when the caller sends no such
	 * extra, and that null goes to the adapter unchanged.
	 */
	private List<String> mData = null;
	private SelectTextAdapter adapter = null;
	private String title = null;
	/**
	 * Only -100 is handled, and any exception while showing the dialog is logged rather than
	 * thrown.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case -100:// 账号下线
					DownLineDialog dialog = new DownLineDialog(
							SelectTextActivity.this);
					dialog.show();
					break;
				}
			} catch (Exception e) {
				MLog.e("yyg", "系统奔溃了");
				e.printStackTrace();
			}
		};
	};

	@Override
	public void fillView() throws Exception {

	}

	@Override
	public void initData() throws Exception {
		// Uses my_list and mData from initViewFromXML, so both must be set before this runs.
		adapter = new SelectTextAdapter(SelectTextActivity.this, mData,
				R.layout.job_type_popwindow_item);
		my_list.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void initListener() throws Exception {
		left_img.setOnClickListener(this);
		my_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				Intent intent = new Intent();
				// The position indexes mData, the same list the adapter was given, so the returned
				// string is the row that was tapped.
				intent.putExtra("result", mData.get(position));
				setResult(RESULT_OK, intent);
				SelectTextActivity.this.finish();
			}
		});
	}

	@Override
	public void initViewFromXML() throws Exception {
		hideTitleBar();
		setContentView(R.layout.select_province_or_city_activity);
		// A missing "title" extra leaves this null, which is then passed to setText.
		title = getIntent().getStringExtra("title");
		mData = getIntent().getStringArrayListExtra("data");
		LinearLayout relative_title = (LinearLayout) findViewById(R.id.relative_title);
		relative_title
				.setBackgroundColor(getResources().getColor(R.color.huise));
		TextView mTitle = (TextView) findViewById(R.id.title);
		mTitle.setText(title);
		mTitle.getPaint().setFakeBoldText(true);
		mTitle.setTextColor(getResources().getColor(R.color.black3));
		left_img = (ImageView) findViewById(R.id.left_img);
		left_img.setVisibility(View.VISIBLE);
		my_list = (ListView) findViewById(R.id.my_list);
	}

	@Override
	public void onAppDownLine() {
		mHandler.sendEmptyMessage(-100);
	}

	@Override
	protected void onButtonClick(View v) {
		super.onButtonClick(v);
		try {
			switch (v.getId()) {
			case R.id.left_img:
				finish();
				break;
			}
		} catch (Exception e) {
			MLog.e("yyg", "系统奔溃了");
			e.printStackTrace();
		}
	}
}
