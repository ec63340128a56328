/*
 * Collects a job posting from a form and submits it through HomePorvider. Child pickers supply the
 * category, job, city and area, and date dialogs supply the start and end dates. Picker results
 * arrive in onActivityResult, which stores the chosen ids in fields and shows the names in the
 * matching views. A later pick can clear a dependent one: a new category drops the job, and a new
 * city drops the areas. commitMethod reads those fields and the text boxes in a fixed order and
 * stops at the first gap. initViewFromXML must bind the views before initListener attaches clicks
 * to them, and initData must create the provider before a submit reaches it.
 */
package com.zendenor.app.activity.homepage;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pami.activity.BaseActivity;
import com.pami.utils.MLog;
import com.zendenor.app.Constants;
import com.zendenor.app.R;
import com.zendenor.app.requestporvider.HomePorvider;
import com.zendenor.app.widget.DoubleDatePickerDialog;
import com.zendenor.app.widget.DownLineDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Child pickers are launched with the request codes below, and onActivityResult switches on the
 * same codes, so each code must stay distinct.
 */
public class ReleaseJobActivity extends BaseActivity {

	/** 跳转至职位选择---requestCode */
	private static final int REQUESR_SELECT_JOB = 1;
	/** 跳转至城市选择---requestCode */
	private static final int REQUESR_SELECT_CITY = 2;
	/** 跳转至区域选择---requestCode */
	private static final int REQUESR_SELECT_AREA = 3;
	/** 跳转至类型选择---requestCode */
	private static final int REQUESR_SELECT_TYPE = 0;

	private ImageView left_img = null;
	private EditText release_name = null;

	private TextView type_value = null;
	/**
	 * Category id returned by the type picker. Job selection is refused until it is set, and it is
	 * sent as mcateid.
	 */
	private String cateid;
	private TextView job_value = null;
	/**
	 * Job id within the category, sent as scateid. It is cleared when a different category is
	 * picked.
	 */
	private String jobid;
	private TextView city_name = null;
	/**
	 * City id, set only when the city picker returns a non-empty name. The area picker needs it,
	 * and it is sent as cidy.
	 */
	private String cityId;
	private TextView area_name = null;
	private EditText start_job_time_value = null;
	/**
	 * Date parts as shown in the text box, with a one-based month.
	 */
	private int mStartYear;
	private int mStartMonth;
	private int mStartDay;
	private EditText end_job_time_value = null;
	private int mEndYear;
	private int mEndMonth;
	private int mEndDay;
	private EditText recruitment_number = null;
	private EditText wage_value = null;
	private EditText address_name = null;
	private EditText contact_value = null;
	private EditText phone_value = null;
	private EditText desc = null;
	/**
	 * Chosen area ids, which are joined with commas into the area parameter. area holds the names
	 * returned with them, used for the label and for reopening the picker.
	 */
	private ArrayList<String> areaList = new ArrayList<String>();
	private ArrayList<String> area = new ArrayList<String>();

	/**
	 * Supplies the initial year, month and day for both date pickers. It is only read, never
	 * changed, so both pickers open on the date the activity was built.
	 */
	private Calendar c = Calendar.getInstance(Locale.CHINA);
	private HomePorvider porvider = null;
	/**
	 * Built with the activity on its thread, so messages sent by onAppDownLine are handled on that
	 * thread. Only message -100 does anything: it shows the offline dialog.
	 */
	public Handler mHander = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case -100:
				// 下线处理
				new DownLineDialog(ReleaseJobActivity.this).show();
				break;
			default:
				break;
			}
		};
	};

	@Override
	public void initViewFromXML() throws Exception {
		hideTitleBar();
		setContentView(R.layout.firm_release_job_activity_layout);

		LinearLayout relative_title = (LinearLayout) findViewById(R.id.relative_title);
		relative_title.setBackgroundColor(getResources().getColor(R.color.huise));
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("发布职位信息");
		title.getPaint().setFakeBoldText(true);
		title.setTextColor(getResources().getColor(R.color.black3));

		left_img = (ImageView) findViewById(R.id.left_img);
		left_img.setVisibility(View.VISIBLE);
		type_value = (TextView) findViewById(R.id.type_value);
		job_value = (TextView) findViewById(R.id.job_value);
		city_name = (TextView) findViewById(R.id.city_name);
		area_name = (TextView) findViewById(R.id.area_name);
		start_job_time_value = (EditText) findViewById(R.id.start_job_time_value);
		// The date boxes take no focus, so a touch fires the click listener and opens the picker
		// instead of the keyboard.
		start_job_time_value.setFocusable(false);
		start_job_time_value.setFocusableInTouchMode(false);
		end_job_time_value = (EditText) findViewById(R.id.end_job_time_value);
		end_job_time_value.setFocusable(false);
		end_job_time_value.setFocusableInTouchMode(false);
		release_name = (EditText) findViewById(R.id.release_name);
		recruitment_number = (EditText) findViewById(R.id.recruitment_number);
		wage_value = (EditText) findViewById(R.id.wage_value);
		address_name = (EditText) findViewById(R.id.address_name);
		contact_value = (EditText) findViewById(R.id.contact_value);
		phone_value = (EditText) findViewById(R.id.phone_value);
		desc = (EditText) findViewById(R.id.desc);
	}

	/**
	 * Routes clicks from the views registered in initListener. Any exception, including a date
	 * parse failure from commitMethod, is logged here rather than thrown out of the click handler.
	 */
	@Override
	protected void onButtonClick(View v) {
		super.onButtonClick(v);
		try {
			switch (v.getId()) {
			case R.id.left_img:
				finish();
				break;
			case R.id.type_layout:
				// 职位类型
				Intent intent_1 = new Intent(this, SelectJobWantedTypeActivity.class);
				intent_1.putExtra("cateid", cateid);
				// Sends the current id and the shown name, or an empty string when the label is
				// blank.
				intent_1.putExtra("cname", (type_value.getText() != null && !TextUtils.isEmpty(type_value.getText().toString())) ? type_value.getText().toString() : "");
				startActivityForResult(intent_1, REQUESR_SELECT_TYPE);
				break;
			case R.id.job_layout:
				// 职位
				if (TextUtils.isEmpty(cateid)) {
					showToast("请先选择分类");
				} else {
					Intent intent_2 = new Intent(this, SelectJobWantedActivity.class);
					intent_2.putExtra("cateid", cateid);
					intent_2.putExtra("jobid", jobid);
					intent_2.putExtra("cname", (job_value.getText() != null && !TextUtils.isEmpty(job_value.getText().toString())) ? job_value.getText().toString() : "");
					startActivityForResult(intent_2, REQUESR_SELECT_JOB);
				}
				break;
			case R.id.city_layout:
				// 城市
				Intent intent_3 = new Intent(this, SelectCityActivity.class);
				startActivityForResult(intent_3, REQUESR_SELECT_CITY);
				break;
			case R.id.area_layout:
				// 区域
				if (TextUtils.isEmpty(cityId)) {
					showToast("请先选择城市");
				} else {
					Intent intent_4 = new Intent(this, SelectAreaActivity.class);
					intent_4.putStringArrayListExtra("areaid", areaList);
					intent_4.putStringArrayListExtra("area", area);
					intent_4.putExtra("cityId", cityId);
					startActivityForResult(intent_4, REQUESR_SELECT_AREA);
				}
				break;
			case R.id.btn_commit:
				commitMethod();
				break;
			case R.id.start_job_time_value:
				// The listener gets a zero-based month and adds one before display, so month index
				// 0, day 5, fills in year-1-5 with no zero padding. commitMethod later parses this
				// text with Constants.FORMAT_3.
				new DoubleDatePickerDialog(ReleaseJobActivity.this, 0, new DoubleDatePickerDialog.OnDateSetListener() {

					@Override
					public void onDateSet(DatePicker startDatePicker, int startYear, int startMonthOfYear, int startDayOfMonth) {
						mStartYear = startYear;
						mStartMonth = startMonthOfYear + 1;
						mStartDay = startDayOfMonth;
						start_job_time_value.setText(new StringBuilder().append(mStartYear).append("-").append(mStartMonth).append("-").append(mStartDay).toString());
						MLog.e("yyg", "年：" + startYear + " ，月：" + startMonthOfYear + " ，日：" + startDayOfMonth);
					}
				}, c.get(Calendar.YEAR), // 传入年份
						c.get(Calendar.MONTH), // 传入月份
						c.get(Calendar.DAY_OF_MONTH), // 传入天数
						true, 0).show();
				break;
			case R.id.end_job_time_value:
				// Works like the start picker but writes the end fields. The two dates are not
				// compared until commitMethod runs.
				new DoubleDatePickerDialog(ReleaseJobActivity.this, 0, new DoubleDatePickerDialog.OnDateSetListener() {

					@Override
					public void onDateSet(DatePicker startDatePicker, int startYear, int startMonthOfYear, int startDayOfMonth) {
						mEndYear = startYear;
						mEndMonth = startMonthOfYear + 1;
						mEndDay = startDayOfMonth;
						end_job_time_value.setText(new StringBuilder().append(mEndYear).append("-").append(mEndMonth).append("-").append(mEndDay).toString());
						MLog.e("yyg", "年：" + startYear + " ，月：" + startMonthOfYear + " ，日：" + startDayOfMonth);
					}
				}, c.get(Calendar.YEAR), // 传入年份
						c.get(Calendar.MONTH), // 传入月份
						c.get(Calendar.DAY_OF_MONTH), // 传入天数
						true, 0).show();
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
	 * Checks fields in a fixed order: title, category, job, both dates, headcount, wage,
	 * description, city, address, contact, phone, then areas. At the first missing one it shows a
	 * toast and returns without sending. Text is trimmed both for the emptiness test and for the
	 * stored value.
	 */
	private void commitMethod() throws Exception {
		Map<String, Object> params = new HashMap<String, Object>();
		if (release_name.getText() != null && !TextUtils.isEmpty(release_name.getText().toString().trim())) {
			// title---------------------名称
			params.put("title", release_name.getText().toString().trim());
		} else {
			showToast("名称不能为空");
			return;
		}
		if (TextUtils.isEmpty(cateid)) {
			showToast("请选择分类");
			return;
		} else {
			// 分类Id
			params.put("mcateid", cateid);
		}
		if (TextUtils.isEmpty(jobid)) {
			showToast("请选择职位");
			return;
		} else {
			// 职位Id
			params.put("scateid", jobid);
		}
		if (start_job_time_value.getText() != null && !TextUtils.isEmpty(start_job_time_value.getText().toString().trim())) {

		} else {
			showToast("开始时间不能为空");
			return;
		}
		if (end_job_time_value.getText() != null && !TextUtils.isEmpty(end_job_time_value.getText().toString().trim())) {

		} else {
			showToast("结束时间不能为空");
			return;
		}
		// Both texts are parsed with the same format. A parse failure throws out of this method.
		Date startDate = Constants.FORMAT_3.parse(start_job_time_value.getText().toString().trim());
		Date endDate = Constants.FORMAT_3.parse(end_job_time_value.getText().toString().trim());
		// Equal dates pass, and only an end strictly before the start is rejected. The trimmed
		// text, not the parsed Date, is what gets sent.
		if (endDate.getTime() < startDate.getTime()) {
			showToast("结束时间不能小于开始时间");
			return;
		} else {
			// 发布时间
			params.put("startdate", start_job_time_value.getText().toString().trim());
			// 结束时间
			params.put("enddate", end_job_time_value.getText().toString().trim());
		}
		if (recruitment_number.getText() != null && !TextUtils.isEmpty(recruitment_number.getText().toString().trim())) {
			// 招聘人数
			params.put("number", recruitment_number.getText().toString().trim());
		} else {
			showToast("招聘人数不能为空");
			return;
		}
		if (wage_value.getText() != null && !TextUtils.isEmpty(wage_value.getText().toString().trim())) {
			// 薪资
			params.put("basepay", wage_value.getText().toString().trim());
		} else {
			showToast("薪资不能为空");
			return;
		}
		if (desc.getText() != null && !TextUtils.isEmpty(desc.getText().toString().trim())) {
			// 职位描述
			params.put("contents", desc.getText().toString().trim());
		} else {
			showToast("职位描述不能为空");
			return;
		}
		if (TextUtils.isEmpty(cityId)) {
			showToast("请选择城市");
			return;
		} else {
			// 所在城市
			params.put("cidy", cityId);
		}
		if (address_name.getText() != null && !TextUtils.isEmpty(address_name.getText().toString().trim())) {
			// 详细地址
			params.put("address", address_name.getText().toString().trim());
		} else {
			showToast("请输入地址信息");
			return;
		}
		if (contact_value.getText() != null && !TextUtils.isEmpty(contact_value.getText().toString().trim())) {
			// 联系人
			params.put("linkman", contact_value.getText().toString().trim());
		} else {
			showToast("请输入联系人");
			return;
		}
		if (phone_value.getText() != null && !TextUtils.isEmpty(phone_value.getText().toString().trim())) {
			// 联系电话
			params.put("phone", phone_value.getText().toString().trim());
		} else {
			showToast("请输入联系电话");
			return;
		}
		// Areas are checked after the loading dialog opens, so their failure branch must dismiss
		// the dialog itself.
		showLoadingDialog("正在检查并提交数据···");
		if (areaList != null && !areaList.isEmpty()) {
			// Joins the ids with commas and no trailing separator, so ids 3 and 7 become 3,7. The
			// buffer object itself goes into the map.
			StringBuffer sb = new StringBuffer();
			int index = 0;
			for (String string : areaList) {
				if (index > 0) {
					sb.append(",");
				}
				sb.append(string);
				index++;
			}
			params.put("area", sb);
		} else {
			showToast("区域不能为空");
			dismissDialog();
			return;
		}
		// The action name passed here is the one matched in handleActionSuccess.
		porvider.requestFirmRelease("requestFirmRelease", params);
	}

	/**
	 * Only the requestFirmRelease action is acted on, with a toast, and the form keeps its
	 * contents.
	 */
	@Override
	public void handleActionSuccess(String actionName, Object object) {
		super.handleActionSuccess(actionName, object);
		try {
			if ("requestFirmRelease".equals(actionName)) {
				// 发布成功
				showToast("发布成功");
			}
		} catch (Exception e) {
			MLog.e("yyg", "系统奔溃了");
			e.printStackTrace();
		}

	}

	/**
	 * Dismisses the loading dialog opened by commitMethod, whatever the action name.
	 */
	@Override
	public void handleActionFinish(String actionName, Object object) {
		super.handleActionFinish(actionName, object);
		dismissDialog();
	}

	/**
	 * Skips every result except RESULT_OK, so a cancelled picker leaves earlier choices as they
	 * were.
	 */
	@Override
	protected void onActivityResult(int requestCode, int responseCode, Intent intent) {
		super.onActivityResult(requestCode, responseCode, intent);
		if (responseCode == RESULT_OK) {
			try {
				switch (requestCode) {
				case REQUESR_SELECT_JOB:
					String jobName = intent.getStringExtra("cname");
					// The job picker returns its id under the cateid key, which is separate from
					// this activity's own cateid field.
					jobid = intent.getStringExtra("cateid");
					job_value.setText(jobName);
					break;
				case REQUESR_SELECT_CITY:
					String cityName = intent.getStringExtra("cityName");
					String tmpCityId = intent.getStringExtra("cityId");
					// Earlier areas are dropped only if some were chosen, because they belong to
					// the old city. This happens even when the returned name is empty and the old
					// city is kept.
					if (areaList != null && !areaList.isEmpty()) {
						// 选择新的城市之后，去掉之前选的区域
						areaList = null;
						area = null;
						area_name.setText("");
					}
					if (!TextUtils.isEmpty(cityName)) {
						city_name.setText(cityName);
						cityId = tmpCityId;
					}
					break;
				case REQUESR_SELECT_AREA:
					// Replaces both lists from the picker. The names are joined with commas for
					// the label, so two names show as A,B; an empty or missing list clears the
					// label.
					area = intent.getStringArrayListExtra("area");
					areaList = intent.getStringArrayListExtra("areaid");
					if (area != null && !area.isEmpty()) {
						StringBuffer sb = new StringBuffer();
						int index = 0;
						for (String string : area) {
							if (index > 0) {
								sb.append(",");
							}
							sb.append(string);
							index++;
						}
						area_name.setText(sb.toString());
					} else {
						area_name.setText("");
					}
					break;
				case REQUESR_SELECT_TYPE:
					String cname = intent.getStringExtra("cname");
					String tmpCateid = intent.getStringExtra("cateid");
					// A job survives only when the category is unchanged. With category 5 and a
					// job chosen, picking 8 clears the job id and label, while picking 5 again
					// keeps them.
					if (!TextUtils.isEmpty(jobid) && !tmpCateid.equals(cateid)) {
						// 与之前选的职位分类与现在选的不相同
						jobid = null;
						job_value.setText("");
					}
					cateid = tmpCateid;
					type_value.setText(cname);
					break;
				default:
					break;
				}
			} catch (Exception e) {
				MLog.e("yyg", "系统奔溃了");
				e.printStackTrace();
			}

		}
	}

	@Override
	public void initData() throws Exception {
		// Must exist before commitMethod sends a request.
		porvider = new HomePorvider(this, this);
	}

	@Override
	public void fillView() throws Exception {
	}

	/**
	 * Registers this activity for clicks on the picker rows, the submit button and both date
	 * boxes, and onButtonClick switches on their ids.
	 */
	@Override
	public void initListener() throws Exception {
		findViewById(R.id.type_layout).setOnClickListener(this);
		findViewById(R.id.job_layout).setOnClickListener(this);
		findViewById(R.id.city_layout).setOnClickListener(this);
		findViewById(R.id.area_layout).setOnClickListener(this);
		findViewById(R.id.btn_commit).setOnClickListener(this);
		start_job_time_value.setOnClickListener(this);
		end_job_time_value.setOnClickListener(this);
	}

	/**
	 * Posts message -100 instead of showing the dialog directly, so the dialog opens on the
	 * handler's thread whichever thread reports going offline.
	 */
	@Override
	public void onAppDownLine() {
		mHander.sendEmptyMessage(-100);
	}

}
