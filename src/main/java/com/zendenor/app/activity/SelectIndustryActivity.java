/*
 * Picker screen that lists industries fetched from the server and returns the chosen one to its
 * caller. initData sends the requestJobType request; the success callback copies the result into
 * mData and posts message 0, whose handler creates the list adapter on first use and refreshes it.
 * Tapping a row returns its id and name with RESULT_OK and closes the screen.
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
import com.zendenor.app.adapter.SelectIndustryAdapter;
import com.zendenor.app.models.PartTimeJobGridBean;
import com.zendenor.app.requestporvider.HomePorvider;
import com.zendenor.app.widget.DownLineDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * select_province_or_city_activity
 * my_list（ListView）
 *
 */
public class SelectIndustryActivity extends BaseActivity {

	private ImageView left_img = null;
	private ListView my_list = null;
	private SelectIndustryAdapter adapter = null;
	/**
	 * Shared by the adapter and the click listener, so row positions index straight into it.
	 */
	private List<PartTimeJobGridBean> mData = new ArrayList<PartTimeJobGridBean>();
	private HomePorvider porvider = null;
	/**
	 * Message 0 refreshes the list and -100 shows the offline dialog; handling both here keeps
	 * view work on the UI thread.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			try{
			switch (msg.what) {
			case -100:
				DownLineDialog dialog = new DownLineDialog(SelectIndustryActivity.this);
				dialog.show();
				break;
			case 0:
				// The adapter is created lazily on the first successful load and reused after
				// that.
				if (adapter == null) {
					adapter = new SelectIndustryAdapter(SelectIndustryActivity.this, mData, R.layout.job_type_popwindow_item);
					my_list.setAdapter(adapter);
				}
					adapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
			}catch(Exception e){
				MLog.e("applog", "系统奔溃了");
				e.printStackTrace();
			}
		}		
	};
	@Override
	public void fillView() throws Exception {

	}

	@Override
	public void initData() throws Exception {
		porvider = new HomePorvider(this, this);
		// The action name must match the one checked in handleActionSuccess.
		porvider.requestJobType("requestJobType", "2","","");
	}

	@Override
	public void initListener() throws Exception {
		left_img.setOnClickListener(this);

		my_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				// The caller gets the row's values under the extras "id" and "name".
				intent.putExtra("id", mData.get(position).getCateid());
				intent.putExtra("name", mData.get(position).getCname());
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}
	
	@Override
	public void initViewFromXML() throws Exception {
		hideTitleBar();
		setContentView(R.layout.select_province_or_city_activity);
		//指定title栏目的背景色
		LinearLayout relative_title = (LinearLayout) findViewById(R.id.relative_title);
		relative_title.setBackgroundColor(getResources().getColor(R.color.huise));
		//指定title的内容
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("请选择行业");
		title.getPaint().setFakeBoldText(true);
		title.setTextColor(getResources().getColor(R.color.black3));
		left_img = (ImageView) findViewById(R.id.left_img);
		left_img.setVisibility(View.VISIBLE);
		my_list = (ListView) findViewById(R.id.my_list);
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
			MLog.e("applog", "系统奔溃了");
			e.printStackTrace();
		}
	}
	@Override
	public void handleActionSuccess(String actionName, Object object) {
		super.handleActionSuccess(actionName, object);
		try{
		if("requestJobType".equals(actionName)){
			List<PartTimeJobGridBean> tmp = (List<PartTimeJobGridBean>) object;
			// A null or empty result leaves the current list as it is rather than clearing it.
			if(tmp != null && !tmp.isEmpty()){
				// Replaces rather than appends, so repeated loads do not duplicate rows.
				mData.clear();
				mData.addAll(tmp);
				mHandler.sendEmptyMessage(0);
			}
		}
		}catch(Exception e){
			MLog.e("applog", "系统奔溃了");
			e.printStackTrace();
		}
	};
	
	@Override
	public void onAppDownLine() {
		mHandler.sendEmptyMessage(-100);
	}
}
