/*
 * Lists provinces, or the cities of one province when the "provinceId" extra is non-empty, and
 * returns the tapped entry's id and name. initData first fills mData from a cached JSON file so
 * the list can appear at once, then requests fresh data from the server. handleActionSuccess
 * replaces mData with the response, and handleActionFinish closes the loading dialog. Every list
 * update goes through handler message 0, which creates the adapter the first time and refreshes it
 * after that. Message -100 shows the offline dialog.
 */
package com.zendenor.app.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pami.activity.BaseActivity;
import com.pami.utils.FileHelper;
import com.pami.utils.MLog;
import com.zendenor.app.Constants;
import com.zendenor.app.R;
import com.zendenor.app.adapter.SelectProvinceOrCityAdapter;
import com.zendenor.app.models.City;
import com.zendenor.app.requestporvider.BasisDataLoadingPorvider;
import com.zendenor.app.utils.MyGsonBuilder;
import com.zendenor.app.widget.DownLineDialog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SelectProvinceOrCityActivity extends BaseActivity {
	private ImageView left_img = null;
	private ListView my_list = null;
	/**
	 * mData is only changed in place and never reassigned, because the adapter is built with this
	 * same list reference and the click handler indexes into it.
	 */
	private List<City> mData = new ArrayList<City>();
	private SelectProvinceOrCityAdapter adapter = null;
	/**
	 * Overwritten in initViewFromXML by the extra, which is null when the caller sends none. A
	 * null or empty id selects province mode.
	 */
	private String provinceId = "-1";
	private BasisDataLoadingPorvider porvider = null;

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case -100:// 账号下线
					DownLineDialog dialog = new DownLineDialog(
							SelectProvinceOrCityActivity.this);
					dialog.show();
					break;
				case 0:
					// The adapter is created on the first message, whether the cached data or the
					// network result arrives first. Later messages only call notifyDataSetChanged.
					if (adapter == null) {
						adapter = new SelectProvinceOrCityAdapter(
								SelectProvinceOrCityActivity.this, mData,
								R.layout.job_type_popwindow_item);
						my_list.setAdapter(adapter);
					}
					adapter.notifyDataSetChanged();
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
		porvider = new BasisDataLoadingPorvider(this, this);
		// TextUtils.isEmpty also returns true for null, so a missing extra loads provinces.
		if (TextUtils.isEmpty(provinceId)) {// 加载省份列表
			// Provinces are cached under "allprovince" in the Constants.REQUESTCache directory.
			// Cities use the province id plus "allCity", so province id "12" reads "12allCity".
			String jsonData = FileHelper.getStringFromFile(
					Constants.REQUESTCache, "allprovince");
			if (!TextUtils.isEmpty(jsonData)) {
				Gson gson = new MyGsonBuilder().createGson();
				Type listType = new TypeToken<List<City>>() {
				}.getType();
				List<City> result = gson.fromJson(jsonData, listType);
				// A null parse result leaves mData empty until the network response arrives.
				if (result != null) {
					mData.addAll(result);
					mHandler.sendEmptyMessage(0);
				}
			}
			// The request is sent even when the cache filled the list. The cached entries stay on
			// screen until handleActionSuccess replaces them.
			showLoadingDialog();
			porvider.requestQueryProvince("requestQueryProvince");
		} else {
			String jsonData = FileHelper.getStringFromFile(
					Constants.REQUESTCache, provinceId + "allCity");
			if (!TextUtils.isEmpty(jsonData)) {
				Gson gson = new MyGsonBuilder().createGson();
				Type listType = new TypeToken<List<City>>() {
				}.getType();
				List<City> result = gson.fromJson(jsonData, listType);
				if (result != null) {
					mData.addAll(result);
					mHandler.sendEmptyMessage(0);
				}
			}
			showLoadingDialog();
			// The action name sent here is what handleActionSuccess matches to tell city results
			// from province results.
			porvider.requestQueryCityByProvince("requestQueryCityByProvince",
					provinceId);
		}

	}

	@Override
	public void initListener() throws Exception {
		left_img.setOnClickListener(this);

		my_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				Intent intent = new Intent();
				// The position maps straight into mData, which matches the adapter because both
				// share one list.
				intent.putExtra("id", mData.get(position).getCityid());// 返回ID
				intent.putExtra("name", mData.get(position).getCity());// 返回市名字
				setResult(RESULT_OK, intent);
				finish();
			}
		});

	}

	@Override
	public void initViewFromXML() throws Exception {
		hideTitleBar();
		setContentView(R.layout.select_province_or_city_activity);
		provinceId = getIntent().getStringExtra("provinceId");
		LinearLayout relative_title = (LinearLayout) findViewById(R.id.relative_title);
		relative_title
				.setBackgroundColor(getResources().getColor(R.color.huise));
		TextView title = (TextView) findViewById(R.id.title);
		if (TextUtils.isEmpty(provinceId)) {
			title.setText("选择省份");
		} else {
			title.setText("选择城市");
		}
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
			MLog.e("yyg", "系统奔溃了");
			e.printStackTrace();
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleActionSuccess(String actionName, Object object) {
		super.handleActionSuccess(actionName, object);
		try {
			if ("requestQueryProvince".equals(actionName)) {
				List<City> tmp = (List<City>) object;
				// Clearing first makes the response replace the cached entries instead of adding
				// to them. A null response leaves the list empty.
				mData.clear();
				if (tmp != null)
					mData.addAll(tmp);
				mHandler.sendEmptyMessage(0);
			} else if ("requestQueryCityByProvince".equals(actionName)) {
				List<City> tmp = (List<City>) object;
				mData.clear();
				if (tmp != null)
					mData.addAll(tmp);
				mHandler.sendEmptyMessage(0);
			}
		} catch (Exception e) {
			MLog.e("yyg", "系统奔溃了");
			e.printStackTrace();
		}
	}

	/**
	 * Runs after the request ends, so the loading dialog from initData is dismissed whatever the
	 * outcome.
	 */
	@Override
	public void handleActionFinish(String actionName, Object object) {
		super.handleActionFinish(actionName, object);
		dismissDialog();
	}

	@Override
	public void onAppDownLine() {
		mHandler.sendEmptyMessage(-100);
	}
}
