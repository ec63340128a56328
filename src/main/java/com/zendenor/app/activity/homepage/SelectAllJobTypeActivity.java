/*
 * Lets the user tick or untick job categories on the MeResumeBaseBean passed in the intent extra
 * "result", then sends that same object back. The category rows come first from a cached JSON
 * string and then from a network request. Both paths mark rows whose cateid already appears in the
 * object's workrequest list. Row taps change both the row's isSelect flag and workrequest, so the
 * two stay in step, and the confirm text returns the edited object with RESULT_OK. initData and
 * the tap listener both call getWorkrequest on result, so initViewFromXML must have read it first.
 */
package com.zendenor.app.activity.homepage;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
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
import com.zendenor.app.adapter.AllJobTypeActivityAdapter;
import com.zendenor.app.models.MeResumeBaseBean;
import com.zendenor.app.models.PartTimeJobGridBean;
import com.zendenor.app.requestporvider.BasisDataLoadingPorvider;
import com.zendenor.app.utils.MyGsonBuilder;
import com.zendenor.app.widget.DownLineDialog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Cover:选择求职期望类型
 * </p>
 */
public class SelectAllJobTypeActivity extends BaseActivity {

	private ImageView left_img = null;
	private TextView right_txt = null;
	private BasisDataLoadingPorvider porvider = null;

	private ListView type_list = null;
	/**
	 * Read from the intent in initViewFromXML, edited in place by row taps and returned whole on
	 * confirm; it must be non-null before initData and any tap.
	 */
	private MeResumeBaseBean result;

	/**
	 * Rows given to the adapter. initData may point this field at the cached parse; after that,
	 * handleActionSuccess clears and refills the list instead of reassigning it, so the list
	 * object handed to the adapter is the one that changes.
	 */
	private List<PartTimeJobGridBean> mData = new ArrayList<PartTimeJobGridBean> ();
	private AllJobTypeActivityAdapter adapter = null;

	/**
	 * Created with no Looper argument on the thread that builds the activity, so its messages run
	 * there. Message 0 builds or refreshes the adapter; -100 shows DownLineDialog for
	 * onAppDownLine.
	 */
	private Handler mHandler = new Handler ()
	{
		public void handleMessage(android.os.Message msg) {
			try {
				switch (msg.what) {
					case -100:
						DownLineDialog dialog = new DownLineDialog(SelectAllJobTypeActivity.this);
						dialog.show();
						break;
					case 0:
						// Created lazily, so the adapter gets whatever list mData points to when
						// the first refresh runs; later messages only notify it.
						if(adapter == null){
							adapter = new AllJobTypeActivityAdapter(SelectAllJobTypeActivity.this, mData,
									R.layout.job_type_popwindow_item);
							type_list.setAdapter(adapter);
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
		// An empty or missing cache string skips the parsing and marking and goes straight to the
		// network request.
		String cache = FileHelper.getStringFromFile(Constants.REQUESTCache, "alljobtype");
		if(!TextUtils.isEmpty(cache)){
			Gson gson = new MyGsonBuilder().createGson();
			Type type = new TypeToken<List<PartTimeJobGridBean>>(){}.getType();
			// Replaces the field with a new parsed list; if Gson yields null, the marking below is
			// skipped.
			mData = gson.fromJson(cache, type);

			if(mData != null && !mData.isEmpty()){
				if(result.getWorkrequest() != null && !result.getWorkrequest().isEmpty()){
					// 做个对应
					for(PartTimeJobGridBean bean : mData){
						for(PartTimeJobGridBean bb : result.getWorkrequest()){
							if(bean.getCateid().equals(bb.getCateid())){
								bean.setIsSelect("1");
								break;
							}
						}
					}
				}
			}

			// Shows the cached rows at once; the request that follows still runs, and its reply
			// replaces them.
			mHandler.sendEmptyMessage(0);
		}

		// 请求兼职列表
		porvider.requestQuerAllJobType("requestQuerJobType");
	}

	@Override
	public void initViewFromXML() throws Exception {
		hideTitleBar();
		setContentView(R.layout.select_job_wanted_type_activity_layout);

		result = (MeResumeBaseBean) getIntent().getSerializableExtra("result");

		LinearLayout relative_title = (LinearLayout) findViewById(R.id.relative_title);
		relative_title.setBackgroundColor(getResources().getColor(R.color.huise));

		TextView title = (TextView) findViewById(R.id.title);
		title.setText("选择类型");
		title.getPaint().setFakeBoldText(true);
		title.setTextColor(getResources().getColor(R.color.black3));

		left_img = (ImageView) findViewById(R.id.left_img);
		left_img.setVisibility(android.view.View.VISIBLE);

		type_list = (ListView) findViewById(R.id.type_list);

		right_txt = (TextView) findViewById(R.id.right_txt);
		right_txt.setVisibility(android.view.View.VISIBLE);
		right_txt.setTextColor(getResources().getColor(R.color.title_bj));
		right_txt.setText("确定");

	}

	@Override
	public void initListener() throws Exception {
		left_img.setOnClickListener(this);
		right_txt.setOnClickListener(this);

		type_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> paramAdapterView, android.view.View paramView, int paramInt,
									long paramLong) {
				PartTimeJobGridBean bean = mData.get(paramInt);
				// Toggle: a row marked "1" is removed from workrequest by cateid and unmarked;
				// otherwise it is marked and the row object itself is appended, with the list
				// created first if it is null.
				if(bean.getIsSelect().equals("1")){
					// 删除
					List<PartTimeJobGridBean> list = result.getWorkrequest();
					if(list != null && !list.isEmpty()){
						for(int i = 0 ; i < list.size() ; i++){
							if(list.get(i).getCateid().equals(bean.getCateid())){
								// Removes by index and then breaks, so only the first matching
								// entry goes and the loop never continues over the shortened list.
								result.getWorkrequest().remove(i);
								break;
							}
						}
					}
					bean.setIsSelect("0");
				} else {
					bean.setIsSelect("1");

					if(result.getWorkrequest() == null){
						result.setWorkrequest(new ArrayList<PartTimeJobGridBean>());
					}
					result.getWorkrequest().add(bean);
				}

				// Refreshes directly, because item-click callbacks run on the main thread.
				adapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	protected void onButtonClick(android.view.View v) {
		super.onButtonClick(v);
		try {
			switch (v.getId()) {
			case R.id.left_img: {
				finish();
			}
				break;
			case R.id.right_txt: {

				// Confirm sends the edited object under "result" with RESULT_OK. The left image
				// finishes without setResult, so the caller gets RESULT_CANCELED.
				Intent intent = new Intent();
				MLog.e("yyg","发送结果：" + result.toString());
				intent.putExtra("result",result);
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
				break;

			}

		} catch (Exception e) {
			MLog.e("yyg", "系统奔溃了");
			e.printStackTrace();
		}
	}

	@Override
	public void handleActionSuccess(String actionName, Object object) {
		super.handleActionSuccess(actionName, object);
		try {
			// Only the reply tagged "requestQuerJobType", the tag used in initData, is handled.
			if ("requestQuerJobType".equals(actionName)) {
				List<PartTimeJobGridBean> tmp = (List<PartTimeJobGridBean>) object;

				// Clearing first means an empty or null reply leaves no rows after the refresh.
				mData.clear();
				if(tmp != null && !tmp.isEmpty()){
					mData.addAll(tmp);

					if(mData != null && !mData.isEmpty()){
						if(result.getWorkrequest() != null && !result.getWorkrequest().isEmpty()){
							// 做个对应
							for(PartTimeJobGridBean bean : mData){
								for(PartTimeJobGridBean bb : result.getWorkrequest()){
									if(bean.getCateid().equals(bb.getCateid())){
										bean.setIsSelect("1");
										break;
									}
								}
							}
						}
					}

				}

				mHandler.sendEmptyMessage(0);
			}
		} catch (Exception e) {
			MLog.e("yyg", "系统奔溃了");
			e.printStackTrace();
		}
	}

	@Override
	public void onAppDownLine() {
		// Routed through the handler so the dialog is shown on the handler's thread whatever
		// thread calls this.
		mHandler.sendEmptyMessage(-100);
	}
}
