/*
 * Collects a job-wanted post and submits it through HomePorvider. Five picker screens are started
 * with startActivityForResult, each under its own request code. onActivityResult stores what comes
 * back in the id fields and writes labels into the text views. Choosing a new city drops the
 * chosen areas, and choosing a new category drops the chosen job, so dependent choices stay
 * consistent. commit checks fields in a fixed order and sends a parameter map. handleActionSuccess
 * reads user_status from the reply to decide between an error toast, opening the resume editor, or
 * finishing.
 */
package com.zendenor.app.activity.homepage;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pami.activity.BaseActivity;
import com.pami.utils.JsonUtils;
import com.pami.utils.MLog;
import com.zendenor.app.R;
import com.zendenor.app.activity.me.EditorActivity;
import com.zendenor.app.models.SelectTimeBean;
import com.zendenor.app.requestporvider.HomePorvider;
import com.zendenor.app.widget.DownLineDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用户发布求职信息
 */
public class UserReleaseActivity extends BaseActivity {
	/**
	 * onActivityResult switches on these codes to know which extras a returning picker put in its
	 * result.
	 */
	private static final int REQUESR_SELECT_CITY = 0;
	private static final int REQUESR_SELECT_TYPE = 1;
	private static final int REQUESR_SELECT_AREA = 2;
	private static final int REQUESR_SELECT_JOB = 3;
	private static final int REQUESR_SELECT_TIME = 4;
	private HomePorvider porvider = null;

	/**
	 * Changes only when the city picker returns a non-empty city name, and gates both the area
	 * picker and commit.
	 */
	private String cityId = null;
	/**
	 * Category id; a change to a different value clears jobid, since a job belongs to its
	 * category.
	 */
	private String cateid = null;
	private String jobid = null;
	/**
	 * Area ids and their display names from the area picker, kept as parallel lists; both are set
	 * to null when a new city is picked.
	 */
	private ArrayList<String> areaList = new ArrayList<String>(); // 区域id
	private ArrayList<String> area = new ArrayList<String>(); // 区域
	/**
	 * Time-slot list returned by the time picker and handed back to it when reopened; null until
	 * the first pick.
	 */
	private List<SelectTimeBean> timeData = null; // 时间

	private ImageView left_img = null;
	private TextView btn_commit = null;
	private EditText release_name = null;
	private TextView city_name = null;
	private TextView type_value = null;
	private TextView job_value = null;
	private TextView area_name = null;
	private TextView time_name = null;

	@Override
	public void fillView() throws Exception {
	}

	@Override
	public void initData() throws Exception {
		porvider = new HomePorvider(this, this);
	}

	@Override
	public void initListener() throws Exception {
		left_img.setOnClickListener(this);
		btn_commit.setOnClickListener(this);
		findViewById(R.id.type_layout).setOnClickListener(this);
		findViewById(R.id.city_layout).setOnClickListener(this);
		findViewById(R.id.job_layout).setOnClickListener(this);
		findViewById(R.id.area_layout).setOnClickListener(this);
		findViewById(R.id.time_layout).setOnClickListener(this);
	}

	@Override
	public void initViewFromXML() throws Exception {
		hideTitleBar();
		setContentView(R.layout.user_release_activity_layout);

		LinearLayout relative_title = (LinearLayout) findViewById(R.id.relative_title);

		relative_title.setBackgroundColor(getResources().getColor(
				R.color.huise));

		TextView title = (TextView) findViewById(R.id.title);
		title.setText("发布求职信息");
		title.getPaint().setFakeBoldText(true);
		title.setTextColor(getResources().getColor(R.color.black3));

		left_img = (ImageView) findViewById(R.id.left_img);
		left_img.setVisibility(View.VISIBLE);

		btn_commit = (TextView) findViewById(R.id.btn_commit);
		btn_commit.getPaint().setFakeBoldText(true);

		release_name = (EditText) findViewById(R.id.release_name);
		city_name = (TextView) findViewById(R.id.city_name);
		type_value = (TextView) findViewById(R.id.type_value);
		job_value = (TextView) findViewById(R.id.job_value);
		area_name = (TextView) findViewById(R.id.area_name);
		time_name = (TextView) findViewById(R.id.time_name);
	}

	@Override
	protected void onButtonClick(View v) {
		super.onButtonClick(v);
		try {
			switch (v.getId()) {
			case R.id.left_img:
				finish();
				break;
			case R.id.city_layout:
				// 条转城市选择
				Intent intentCity = new Intent(this, SelectCityActivity.class);
				startActivityForResult(intentCity, REQUESR_SELECT_CITY);
				break;
			case R.id.type_layout:
				// 跳转分类
				Intent intentJob = new Intent(this,
						SelectJobWantedTypeActivity.class);
				// Sends the current category and label so the picker can show the present choice;
				// "cname" falls back to "" when nothing is chosen yet.
				intentJob.putExtra("cateid", cateid);
				intentJob.putExtra(
						"cname",
						((type_value.getText() != null) && !TextUtils
								.isEmpty(type_value.getText().toString())) ? type_value
								.getText().toString() : "");
				startActivityForResult(intentJob, REQUESR_SELECT_TYPE);
				break;
			case R.id.job_layout:
				// A job can only be picked inside a category, so the picker is blocked until
				// cateid is set.
				if (TextUtils.isEmpty(cateid)) {
					showToast("请先选择分类");
				} else {
					Intent intent = new Intent(this,
							SelectJobWantedActivity.class);
					intent.putExtra("cateid", cateid);
					intent.putExtra("jobid", jobid);
					intent.putExtra(
							"cname",
							((job_value.getText() != null) && !TextUtils
									.isEmpty(job_value.getText().toString())) ? job_value
									.getText().toString() : "");
					startActivityForResult(intent, REQUESR_SELECT_JOB);
				}
				break;
			case R.id.area_layout:
				// Areas belong to a city, so the area picker needs cityId and receives both
				// current lists.
				if (TextUtils.isEmpty(cityId)) {
					showToast("请先选择城市");
				} else {
					// 跳转区域选择
					Intent intentArea = new Intent(this,
							SelectAreaActivity.class);
					intentArea.putStringArrayListExtra("areaid", areaList); // 传区域id
					intentArea.putStringArrayListExtra("area", area); // 传区域
					intentArea.putExtra("cityId", cityId);
					startActivityForResult(intentArea, REQUESR_SELECT_AREA);
				}
				break;
			case R.id.time_layout:
				// 条转时间段选择
				Intent intentTime = new Intent(this, SelectTimeActivity.class);
				// The raw ArrayList cast is required by putParcelableArrayListExtra; on the first
				// open timeData is null.
				intentTime.putParcelableArrayListExtra("mData",
						(ArrayList) timeData);
				startActivityForResult(intentTime, REQUESR_SELECT_TIME);
				break;
			case R.id.btn_commit:
				commit();
				break;
			default:
				break;
			}
		} catch (Exception e) {
			MLog.e("yyg", "系统奔溃了");
			e.printStackTrace();
		}

	}

	// 提交
	private void commit() {
		// Checks run in this order: title, category, job, city, then area, then time. The first
		// failure shows its toast and returns without a request.
		Map<String, Object> params = new HashMap<String, Object>();
		if ((release_name.getText() != null)
				&& !TextUtils.isEmpty(release_name.getText().toString())) {
			params.put("title", release_name.getText().toString().trim());

			if (TextUtils.isEmpty(cateid)) {
				showToast("分类不能为空");
				return;
			} else {
				params.put("mcateid", cateid);
			}

			if (TextUtils.isEmpty(jobid)) {
				showToast("职位不能为空");
				return;
			} else {
				params.put("scateid", jobid); // 小分类（职位分类）
			}

			if (TextUtils.isEmpty(cityId)) {
				showToast("城市不能为空");
				return;
			} else {
				params.put("city", cityId); // 提交城市
			}

			// Shown only after the first four checks pass, so every later early return must call
			// dismissDialog or the dialog stays up.
			showLoadingDialog("正在检查并提交数据···");

			// Joins area ids with commas and no trailing comma: ["12","15"] becomes "12,15".
			if ((areaList != null) && !areaList.isEmpty()) {
				StringBuffer sb = new StringBuffer();
				int index = 0;
				for (String str : areaList) {
					if (index > 0) {
						sb.append(",");
					}
					sb.append(str);
					index++;
				}
				params.put("area", sb);

				if (timeData == null || timeData.isEmpty()) {
					showToast("工作时段不能为空");
					dismissDialog();
					return;
				}

				boolean isSelectTime = false;

				// At least one slot must have select equal to "1"; a list with no such slot is
				// treated the same as an empty one.
				for (SelectTimeBean bean : timeData) {
					if (bean.getSelect().equals("1")) {
						isSelectTime = true;
						break;
					}
				}

				if (!isSelectTime) {
					showToast("工作时段不能为空");
					dismissDialog();
					return;
				}

				// The time slots are sent as the list's toString text.
				params.put("worktime", timeData.toString());

				porvider.requestRelease("requestRelease", params);
			} else {
				showToast("区域不能为空");
				dismissDialog();
				return;
			}

		} else {
			showToast("名称不能为空");
		}
	}

	@Override
	public void handleActionSuccess(String actionName, Object object) {
		super.handleActionSuccess(actionName, object);
		try {
			if ("requestRelease".equals(actionName)) {
				// A reply containing "user_status" with value "1" or "2" only shows an error. With
				// "3" the resume editor opens and this screen stays. Any other reply, or one
				// without that key, counts as published and finishes the screen.
				boolean isGotoRZ = false;
				if (object != null) {
					String data = object.toString();
					if (!TextUtils.isEmpty(data) && data.indexOf("user_status") >= 0) {

						String status = JsonUtils.getFiledData(data,
								"user_status");

						if (status.equals("1")) {
							showToast("操作失败，简历还未审核");
							return;
						} else if (status.equals("2")) {
							showToast("操作失败，简历未通过审核");
							return;
						} else if ("3".equals(status)) {
							isGotoRZ = true;
						}
					}
				}
				if (isGotoRZ) {
					// 跳转到简历
					Intent intent = new Intent(this, EditorActivity.class);
					startActivity(intent);
				} else {
					showToast("发布成功");
					finish();
				}
			}
		} catch (Exception e) {
			MLog.e("yyg", "系统奔溃了");
			e.printStackTrace();
		}
	}

	@Override
	public void handleActionFinish(String actionName, Object object) {
		super.handleActionFinish(actionName, object);
		// Dismisses the loading dialog for every finished action, success or not, matching the
		// dialog commit opened.
		dismissDialog();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A cancelled picker returns another result code, so every earlier choice is kept.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUESR_SELECT_CITY:
				try {
					String cityName = data.getStringExtra("cityName");
					String tmpCityId = data.getStringExtra("cityId");

					// A new city invalidates areas chosen for the old one, so ids, names and label
					// are cleared together.
					if (areaList != null && !areaList.isEmpty()) {
						areaList = null;
						area = null;
						area_name.setText("");
					}

					if (!TextUtils.isEmpty(cityName)) {
						city_name.setText(cityName);
						// cityId is only replaced when a name came back; a result with an empty
						// name keeps the previous city.
						cityId = tmpCityId;
					}
				} catch (Exception e) {
					MLog.e("yyg", "系统奔溃了");
					e.printStackTrace();
				}
				break;
			case REQUESR_SELECT_TYPE:
				try {
					String cname = data.getStringExtra("cname");
					String tmpCateid = data.getStringExtra("cateid");
					// Example: cateid "5" with jobid set, the picker returns "7", so jobid and its
					// label are cleared. If it returns "5" again, the job stays.
					if (!TextUtils.isEmpty(jobid) && !tmpCateid.equals(cateid)) {
						jobid = null;
						job_value.setText("");
					}
					cateid = tmpCateid;
					type_value.setText(cname);
				} catch (Exception e) {
					MLog.e("yyg", "系统奔溃了");
					e.printStackTrace();
				}
				break;
			case REQUESR_SELECT_AREA:
				try {
					area = data.getStringArrayListExtra("area");
					// Both lists are replaced wholesale by the picker's result, which may leave
					// them null.
					areaList = data.getStringArrayListExtra("areaid");
					if (area != null && !area.isEmpty()) {
						StringBuffer sb = new StringBuffer();
						int index = 0;
						// Builds the label from area names, joined with commas, while areaList
						// keeps the ids for commit.
						for (String str : area) {
							if (index > 0) {
								sb.append(",");
							}
							sb.append(str);
							index++;
						}
						area_name.setText(sb.toString());
					} else {
						area_name.setText("");
					}
				} catch (Exception e) {
					MLog.e("yyg", "系统奔溃了");
					e.printStackTrace();
				}
				break;
			case REQUESR_SELECT_JOB:
				try {
					String cname = data.getStringExtra("cname");
					// The job picker returns its id under the key "cateid", and it is stored as
					// jobid.
					jobid = data.getStringExtra("cateid");
					job_value.setText(cname);
				} catch (Exception e) {
					MLog.e("yyg", "系统奔溃了");
					e.printStackTrace();
				}
				break;
			case REQUESR_SELECT_TIME:
				try {
					// The list goes out as a parcelable list extra and is read back here as a
					// serializable extra.
					timeData = (List<SelectTimeBean>) data
							.getSerializableExtra("mData");

					MLog.e("yyg", "结果【" + timeData.toString() + "】");

					// showTime reads fixed indices up to 20, so the returned list must hold at
					// least 21 slots.
					time_name.setText(showTime());
				} catch (Exception e) {
					MLog.e("yyg", "系统奔溃了");
					e.printStackTrace();
				}
				break;
			}
		}
	}

	// 获取时间
	private String showTime() throws Exception {
		// Turns the 21 slots into a label of weekdays. Indices i, i+7 and i+14 (i from 0 to 6) all
		// mark the same weekday, so a day appears once if any of its three slots is selected. For
		// example, slots 1 and 15 both give 星期二 a single time.
		StringBuffer sb = new StringBuffer();
		String monday = null;
		String tuesday = null;
		String wednesday = null;
		String thursday = null;
		String friday = null;
		String saturday = null;
		String sunday = null;

		if (timeData.get(0).getSelect().equals("1")) {
			monday = "星期一";
		}
		if (timeData.get(7).getSelect().equals("1")) {
			monday = "星期一";
		}
		if (timeData.get(14).getSelect().equals("1")) {
			monday = "星期一";
		}

		if (timeData.get(1).getSelect().equals("1")) {
			tuesday = "星期二";
		}
		if (timeData.get(8).getSelect().equals("1")) {
			tuesday = "星期二";
		}
		if (timeData.get(15).getSelect().equals("1")) {
			tuesday = "星期二";
		}

		if (timeData.get(2).getSelect().equals("1")) {
			wednesday = "星期三";
		}
		if (timeData.get(9).getSelect().equals("1")) {
			wednesday = "星期三";
		}
		if (timeData.get(16).getSelect().equals("1")) {
			wednesday = "星期三";
		}

		if (timeData.get(3).getSelect().equals("1")) {
			thursday = "星期四";
		}
		if (timeData.get(10).getSelect().equals("1")) {
			thursday = "星期四";
		}
		if (timeData.get(17).getSelect().equals("1")) {
			thursday = "星期四";
		}

		if (timeData.get(4).getSelect().equals("1")) {
			friday = "星期五";
		}
		if (timeData.get(11).getSelect().equals("1")) {
			friday = "星期五";
		}
		if (timeData.get(18).getSelect().equals("1")) {
			friday = "星期五";
		}

		if (timeData.get(5).getSelect().equals("1")) {
			saturday = "星期六";
		}
		if (timeData.get(12).getSelect().equals("1")) {
			saturday = "星期六";
		}
		if (timeData.get(19).getSelect().equals("1")) {
			saturday = "星期六";
		}

		if (timeData.get(6).getSelect().equals("1")) {
			sunday = "星期日";
		}
		if (timeData.get(13).getSelect().equals("1")) {
			sunday = "星期日";
		}
		if (timeData.get(20).getSelect().equals("1")) {
			sunday = "星期日";
		}

		// index counts the days already written, so "、" goes only between days. Monday and Friday
		// selected gives "星期一、星期五"; no day gives "".
		int index = 0;

		if (!TextUtils.isEmpty(monday)) {
			sb.append(monday);
			index++;
		}
		if (!TextUtils.isEmpty(tuesday)) {
			if (index > 0) {
				sb.append("、");
			}
			sb.append(tuesday);
			index++;
		}
		if (!TextUtils.isEmpty(wednesday)) {
			if (index > 0) {
				sb.append("、");
			}
			sb.append(wednesday);
			index++;
		}
		if (!TextUtils.isEmpty(thursday)) {
			if (index > 0) {
				sb.append("、");
			}
			sb.append(thursday);
			index++;
		}
		if (!TextUtils.isEmpty(friday)) {
			if (index > 0) {
				sb.append("、");
			}
			sb.append(friday);
			index++;
		}
		if (!TextUtils.isEmpty(saturday)) {
			if (index > 0) {
				sb.append("、");
			}
			sb.append(saturday);
			index++;
		}
		if (!TextUtils.isEmpty(sunday)) {
			if (index > 0) {
				sb.append("、");
			}
			sb.append(sunday);
			index++;
		}

		return sb.toString();
	}

	// 处理掉线
	public Handler mHander = new Handler() {
		// Reacts only to what-code -100, which onAppDownLine sends, and shows the offline dialog
		// for this activity.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case -100:
				DownLineDialog d = new DownLineDialog(UserReleaseActivity.this);
				d.show();
				break;

			}
		};
	};

	@Override
	public void onAppDownLine() {
		// Routes the offline notice through mHander so the dialog is shown on the handler's
		// thread.
		mHander.sendEmptyMessage(-100);
	}
}
