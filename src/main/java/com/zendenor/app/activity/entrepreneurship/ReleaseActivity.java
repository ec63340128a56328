/*
 * Lets a user publish an entrepreneurship post. It loads the list of post types into a grid, then
 * takes one selected type, a free-text message, and a province and city picked in
 * SelectProvinceOrCityActivity, and sends them as one release request. Both requests go through
 * EntrepreneurshipPorvider and return to handleActionSuccess keyed by action name; the type list
 * fills mData and the release reply is checked for a "user_status" field. commitMethod reads the
 * grid adapter, the province and city ids and the text field. A city can be chosen only after a
 * province, and changing the province drops the city.
 */
package com.zendenor.app.activity.entrepreneurship;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pami.activity.BaseActivity;
import com.pami.utils.JsonUtils;
import com.pami.utils.MLog;
import com.pami.utils.Util;
import com.zendenor.app.R;
import com.zendenor.app.activity.SelectProvinceOrCityActivity;
import com.zendenor.app.activity.me.EditorActivity;
import com.zendenor.app.adapter.EntrepreneurshipGridAdapter;
import com.zendenor.app.models.EntrepreneurshipTypeBean;
import com.zendenor.app.models.UserInfo;
import com.zendenor.app.requestporvider.EntrepreneurshipPorvider;
import com.zendenor.app.widget.DownLineDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发布创业信息
 *
 */
public class ReleaseActivity extends BaseActivity {
	
	private ImageView left_img = null;//返回按钮
	private GridView my_grid = null;
	/**
	 * Entrepreneurship types shown in the grid; the adapter's selected position indexes into this
	 * list.
	 */
	private List<EntrepreneurshipTypeBean> mData = new ArrayList<EntrepreneurshipTypeBean>();
	private EntrepreneurshipGridAdapter adapter = null;//列表适配器
	private EntrepreneurshipPorvider porvider = null;//数据请求管理器
	private EditText content_et = null;//创业内容
	private  LinearLayout province_layout = null;//省份
	private TextView provice_name = null;//省份名称
	/**
	 * Id returned by the province picker; null until one is chosen, and sent as the "provice"
	 * parameter.
	 */
	private String provice_id = null;
	private  LinearLayout city_layout = null;//城市
	private TextView city_name = null;//城市名称
	/**
	 * Id returned by the city picker; reset to null when a different province is chosen.
	 */
	private String city_id = null;
	private TextView btn_commit = null;//提交
	/**
	 * Request codes that tell onActivityResult which picker returned.
	 */
	private static final int SELECT_PROVINCE = 0x00;//选择省
	private static final int SELECT_CITY = 0x01;//选择市
	
	/**
	 * Handler bound to the creating thread's looper; message 0 builds or refreshes the grid
	 * adapter and message -100 shows the offline dialog, so both UI changes run on that thread.
	 */
	private Handler mHandler = new Handler () {
		public void handleMessage(android.os.Message msg) {
			try {
				switch (msg.what) {
				case 0:
					if (adapter == null) {
						adapter = new EntrepreneurshipGridAdapter(ReleaseActivity.this, mData, R.layout.entrepreneurship_grid_item);
						my_grid.setAdapter(adapter);
					}
					MLog.e("yyg", "设置了是配器：" + mData.size());
					adapter.notifyDataSetChanged();
					break;
				case -100:
					DownLineDialog dialog = new DownLineDialog(ReleaseActivity.this);
					dialog.show();
					break;
				default:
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
		porvider = new EntrepreneurshipPorvider(this, this);
		// The loading dialog stays up until handleActionFinish, which dismisses it whichever
		// request ends.
		this.showLoadingDialog();
		this.porvider.requestEntrepreneurshipType("requestEntrepreneurshipType");
	}

	@Override
	public void initListener() throws Exception {
		findViewById(R.id.province_layout).setOnClickListener(this);
		findViewById(R.id.city_layout).setOnClickListener(this);
		left_img.setOnClickListener(this);
		btn_commit.setOnClickListener(this);
		my_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// Only the adapter records the choice; commitMethod reads it back through
				// getSelectPosition.
				adapter.setSelectPosition(position);
			}
		});
		/**创业内容编辑字数判断**/
		content_et.addTextChangedListener(new TextWatcher() {
			private String beforeStr = "";

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				// Keeps the text before each edit so an edit that fails the length check can be
				// undone.
				this.beforeStr = arg0.toString();
			}

			@Override
			public void afterTextChanged(Editable arg0) {
				// When Util.strIsBeyond rejects the new text against 200, the previous text is put
				// back; setText fires this watcher again with the restored text.
				if (!Util.strIsBeyond(arg0.toString(), 200)) {
					content_et.setText(beforeStr);
				}
			}
		});

	}

	@Override
	public void initViewFromXML() throws Exception {
		hideTitleBar();
		setContentView(R.layout.release_layout);
		LinearLayout relative_title = (LinearLayout)findViewById(R.id.relative_title);
		relative_title.setBackgroundColor(getResources().getColor(R.color.huise));
		TextView title = (TextView)findViewById(R.id.title);
		title.setText("发布创业信息");
		title.getPaint().setFakeBoldText(true);
		title.setTextColor(getResources().getColor(R.color.black3));
		left_img = (ImageView)findViewById(R.id.left_img);
		left_img.setVisibility(View.VISIBLE);
		my_grid = (GridView)findViewById(R.id.my_grid);
		content_et = (EditText)findViewById(R.id.content_et);
		provice_name = (TextView)findViewById(R.id.provice_name);
		city_name = (TextView)findViewById(R.id.city_name);
		btn_commit = (TextView)findViewById(R.id.btn_commit);
		btn_commit.getPaint().setFakeBoldText(true);
	}
	
	@Override
	protected void onButtonClick(View v) {
		super.onButtonClick(v);
		try {
			switch (v.getId()) {
			case R.id.left_img:
				this.finish();
				break;
			case R.id.btn_commit:
				commitMethod();
				break;
			case R.id.province_layout:
				Intent intent = new Intent(ReleaseActivity.this, SelectProvinceOrCityActivity.class);
				startActivityForResult(intent, SELECT_PROVINCE);
				break;
			case R.id.city_layout:
				// The city picker needs the chosen province id, so without one the user is told to
				// pick a province first.
				if (TextUtils.isEmpty(provice_id)) {
					showToast("请先选择省");
				} else {
					Intent intent1 = new Intent(ReleaseActivity.this, SelectProvinceOrCityActivity.class);
					intent1.putExtra("provinceId", provice_id);
					startActivityForResult(intent1, SELECT_CITY);
				}
			default:
				break;
			}
		} catch (Exception e) {
			MLog.e("yyg", "系统奔溃了");
			e.printStackTrace();
		}
		
	}
	
	/**提交数据**/
	private void commitMethod() {
		Map<String, Object> params = new HashMap<String, Object>();
		// Checks run in a fixed order of type, message, province and city; the first missing one
		// shows its toast and stops, and nothing is sent until all four are present. A negative
		// select position means no type was tapped.
		if (adapter.getSelectPosition() < 0) {
			showToast("请选择创业类型");
		} else {
			params.put("userid", UserInfo.getInstance().getUserid());
			params.put("type", mData.get(adapter.getSelectPosition()).getId());
			params.put("typeName", mData.get(adapter.getSelectPosition()).getText());
			if (null == content_et.getText() || TextUtils.isEmpty(content_et.getText().toString().trim())) {
				showToast("请输入创业内容");
			} else {
				params.put("msg", content_et.getText().toString().trim());
				if (TextUtils.isEmpty(provice_id)) {
					showToast("请选择省份");
				} else {
					params.put("provice", provice_id);
					if (TextUtils.isEmpty(city_id)) {
						showToast("请选择城市");
					} else {
						params.put("city", city_id);
						// position is the two displayed names joined with no separator, the
						// province name followed directly by the city name.
						params.put("position", provice_name.getText().toString().trim() + city_name.getText().toString().trim());
						this.porvider.requestEntrepreneurshipRelease("requestEntrepreneurshipRelease", params);
					}
				}
			}
		}
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker leaves the current choice untouched.
		if (resultCode == RESULT_OK) {
			String name = null;
			String id = null;
			switch (requestCode) {
			case SELECT_CITY:
				try {
					name = data.getStringExtra("name");
					id = data.getStringExtra("id");
					// The city id is stored even when empty, in which case commitMethod asks for a
					// city again.
					city_id = id;
					if (TextUtils.isEmpty(name)) {
						city_name.setText("");
					} else {
						city_name.setText(name);
					}
				} catch (Exception e) {
					MLog.e("yyg", "系统奔溃了");
					e.printStackTrace();
				}

				break;
			case SELECT_PROVINCE:
				try {
					name = data.getStringExtra("name");
					id = data.getStringExtra("id");
					// The city is cleared only when a province was already set and the new id
					// differs; the first pick, or picking the same province again, keeps it.
					if (!TextUtils.isEmpty(provice_id) && !provice_id.equals(id)) {
						//选择的市不是该省的市
						city_name.setText("");
						city_id = null;
					}
					provice_id = id;
					if (TextUtils.isEmpty(name)) {
						provice_name.setText("");
					} else {
						provice_name.setText(name);
					}
				} catch (Exception e) {
					MLog.e("yyg", "系统奔溃了");
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}
	}
	
	@Override
	public void handleActionSuccess(String actionName, Object object) {
		super.handleActionSuccess(actionName, object);
		try {
			if ("requestEntrepreneurshipType".equals(actionName)) {
				this.mData.clear();
				// The type list replaces mData fully; a null or empty reply leaves the grid empty.
				List<EntrepreneurshipTypeBean> tmp = (List<EntrepreneurshipTypeBean>) object;
				if (null != tmp && !tmp.isEmpty()) {
					//有数据
					this.mData.addAll(tmp);
				}
				mHandler.sendEmptyMessage(0);
			} else if ("requestEntrepreneurshipRelease".equals(actionName)) {
				if (object != null) {
					String result = object.toString();
					// A reply containing "user_status" may block the release: 1 and 2 show a
					// review message, 3 opens EditorActivity, and each returns without finishing.
					// Any other value, or a reply without the field, counts as published.
					if (!TextUtils.isEmpty(result) && result.indexOf("user_status") >= 0) {
						String value = JsonUtils.getFiledData(result, "user_status");
						if (value.equals("1")) {
							showToast("操作失败，简历还未审核");
							return;
						}
						if (value.equals("2")) {
							showToast("操作失败，简历未通过审核");
							return;
						}
						if ("3".equals(value)) {
							Intent intent = new Intent(ReleaseActivity.this, EditorActivity.class);
							startActivity(intent);
							return;
						}
					}
				}
				showToast("发布成功");
				// RESULT_OK tells the calling screen that a post was published.
				this.setResult(Activity.RESULT_OK);
				this.finish();
			}
		} catch (Exception e) {
			MLog.e("yyg", "系统奔溃了");
			e.printStackTrace();
		}
	}
	
	@Override
	public void handleActionFinish(String actionName, Object object) {
		super.handleActionFinish(actionName, object);
		// Runs after success or failure of either request, so the dialog opened in initData is
		// closed whichever request ends.
		this.dismissDialog();
	}
	
	@Override
	public void onAppDownLine() {
		// The dialog is built in mHandler rather than here, so it is created on the handler's
		// thread.
		this.mHandler.sendEmptyMessage(-100);
	}
}
