/*
 * Shows a form for publishing a part-time job posting and sends it to the server. Category, job,
 * city, area, pay unit and pay mode are chosen in separate activities started for a result;
 * onActivityResult stores the returned ids and labels and clears choices that depend on a changed
 * parent. The ids form chains that must be picked in order: cateid, then tradeid, then jobid, and
 * cityId, then areaList. commitMethod checks the fields one by one, stops at the first failure
 * with a toast, and otherwise sends the map through HomePorvider under the action name
 * "requestFirmRelease". handleActionSuccess reads the reply, and after a plain success it clears
 * the posting-specific fields.
 */
package com.zendenor.app.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pami.fragment.BaseFragment;
import com.pami.utils.JsonUtils;
import com.pami.utils.MLog;
import com.pami.utils.Util;
import com.zendenor.app.Constants;
import com.zendenor.app.R;
import com.zendenor.app.activity.SelectTextActivity;
import com.zendenor.app.activity.homepage.EditorFrimActivity;
import com.zendenor.app.activity.homepage.SelectAreaActivity;
import com.zendenor.app.activity.homepage.SelectCityActivity;
import com.zendenor.app.activity.homepage.SelectJobWantedActivity;
import com.zendenor.app.activity.homepage.SelectJobWantedTypeActivity;
import com.zendenor.app.activity.homepage.SelectTypeActivity;
import com.zendenor.app.models.UserInfo;
import com.zendenor.app.requestporvider.HomePorvider;
import com.zendenor.app.utils.SystemPreferences;
import com.zendenor.app.widget.DoubleDatePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class FirmReleaseFragment extends BaseFragment {

	/**
	 * Request codes for startActivityForResult; onActivityResult uses them to tell which picker
	 * returned, so each value must stay distinct.
	 */
	private final static int REQUESR_SELECT_JOB = 1;
	private final static int REQUESR_SELECT_TYPE = 0;// 类型
	private final static int REQUESR_SELECT_CITY = 2;
	private final static int REQUESR_SELECT_AREA = 3;
	private final static int REQUESR_SELECT_TYPE_INDEX = 4;
	private final static int REQUEST_SELECT_UNIT = 5;
	private final static int REQUEST_SELECT_PAYMODE = 6;

	private EditText release_name = null;// 名称
	private TextView index2type_value = null;// 一级兼职分类
	private TextView type_value = null;// 分类
	private TextView job_value = null;// 职位
	private TextView city_name = null;// 城市
	private TextView area_name = null;// 地区
	private EditText start_job_time_value = null;// 开始时间
	private EditText end_job_time_value = null;// 结束时间
	private EditText recruitment_number = null;// 招聘人数

	private EditText wage_value = null;// 薪资待遇
	private EditText address_name = null;// 地址
	private EditText contact_value = null;// 联系人
	private EditText phone_value = null;// 联系电话/手机
	private EditText desc = null;// 工作岗位职责
	private EditText fixtel_value = null;// 固定电话
	private EditText email_value = null;// 电子邮箱

	private TextView unit_tv;// 工资单位
	private TextView paymode_tv;// 支付方式
	/**
	 * First-level category id from SelectTypeActivity, sent as "mcateid"; changing it clears
	 * tradeid and jobid.
	 */
	private String cateid;
	/**
	 * Job id from SelectJobWantedActivity, sent as "scateid"; it is only valid for the current
	 * tradeid.
	 */
	private String jobid;
	/**
	 * Selected area ids, joined with commas on submit; set to null when the city changes, so
	 * readers must handle null.
	 */
	private ArrayList<String> areaList = new ArrayList<String>();
	/**
	 * Area display names matching areaList, passed back to SelectAreaActivity so it can show the
	 * current selection.
	 */
	private ArrayList<String> area = new ArrayList<String>();
	private String cityId;
	/**
	 * Second-level category id from SelectJobWantedTypeActivity, sent as "tradeid" and passed to
	 * the job picker as "cateid".
	 */
	private String tradeid;
	/**
	 * Read once when the fragment is created and used only as the initial date for both pickers,
	 * so it is not updated later.
	 */
	private Calendar c = Calendar.getInstance(Locale.CHINA); // 当前日期
	private int mStartYear; // 开始年
	private int mStartMonth; // 开始月，
	private int mStartDay; // 开始日
	private int mEndYear; // 结束年
	private int mEndMonth; // 结束月
	private int mEndDay; // 结束日
	private HomePorvider porvider = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(
				R.layout.firm_release_fragment_layout, container, false);
	}

	@Override
	public void fillView() throws Exception {

	}

	@Override
	public void initData() throws Exception {
		// The provider takes this fragment as its callback target, so its replies arrive in
		// handleActionSuccess and handleActionFinish.
		porvider = new HomePorvider(getActivity(), this);

	}

	@Override
	public void onResume() {

		super.onResume();
		// Runs on every resume, filling only the fields that are still empty with stored values.
		fillIfEmpty(contact_value, "Linkman");
		fillIfEmpty(phone_value, "Phone");
		fillIfEmpty(email_value, "Email");
		fillIfEmpty(address_name, "Address");
		fillIfEmpty(fixtel_value, "Fixtel");

	}

	/**
	 * Copies a stored preference into the field only when it is blank, so text the user typed or
	 * that initViewFromXML set is kept.
	 */
	private void fillIfEmpty(EditText field, String key) {
		if (TextUtils.isEmpty(field.getText())) {
			field.setText(SystemPreferences.getParam(getActivity(), key, "")
					.toString());
		}
	}

	@Override
	public void initListener() throws Exception {
		getView().findViewById(R.id.index2type_layout).setOnClickListener(this);
		getView().findViewById(R.id.type_layout).setOnClickListener(this);
		getView().findViewById(R.id.job_layout).setOnClickListener(this);
		getView().findViewById(R.id.city_layout).setOnClickListener(this);
		getView().findViewById(R.id.area_layout).setOnClickListener(this);
		getView().findViewById(R.id.btn_commit).setOnClickListener(this);
		getView().findViewById(R.id.unit_tv).setOnClickListener(this);
		getView().findViewById(R.id.paymode_layout).setOnClickListener(this);
		// The date fields cannot take focus (see initViewFromXML), so a tap reaches this click
		// listener and opens the date picker instead of the keyboard.
		start_job_time_value.setOnClickListener(this);
		end_job_time_value.setOnClickListener(this);
	}

	@Override
	public void initViewFromXML() throws Exception {

		// Hides the title bar's back and right controls; the left_img case in onButtonClick is
		// only reached if some other code registers that view.
		getView().findViewById(R.id.left_layout).setVisibility(View.INVISIBLE);
		getView().findViewById(R.id.right_img).setVisibility(View.INVISIBLE);
		((LinearLayout) getView().findViewById(R.id.relative_title))
				.setBackgroundResource(R.color.title_bj);
		TextView title = ((TextView) getView().findViewById(R.id.title));
		title.setText("发布管理");
		title.setTextColor(getResources().getColor(R.color.white));
		title.getPaint().setFakeBoldText(true);
		index2type_value = (TextView) getView().findViewById(
				R.id.index2type_value);
		type_value = (TextView) getView().findViewById(R.id.type_value);
		job_value = (TextView) getView().findViewById(R.id.job_value);
		city_name = (TextView) getView().findViewById(R.id.city_name);
		area_name = (TextView) getView().findViewById(R.id.area_name);
		unit_tv = (TextView) getView().findViewById(R.id.unit_tv);
		paymode_tv = (TextView) getView().findViewById(R.id.paymode_tv);
		start_job_time_value = (EditText) getView().findViewById(
				R.id.start_job_time_value);
		// Turning off both kinds of focus stops the soft keyboard, so these dates can only be set
		// through the picker dialogs.
		start_job_time_value.setFocusable(false);
		start_job_time_value.setFocusableInTouchMode(false);
		end_job_time_value = (EditText) getView().findViewById(
				R.id.end_job_time_value);
		end_job_time_value.setFocusable(false);
		end_job_time_value.setFocusableInTouchMode(false);
		release_name = (EditText) getView().findViewById(R.id.release_name);
		recruitment_number = (EditText) getView().findViewById(
				R.id.recruitment_number);

		wage_value = (EditText) getView().findViewById(R.id.wage_value);
		address_name = (EditText) getView().findViewById(R.id.address_name);
		contact_value = (EditText) getView().findViewById(R.id.contact_value);
		phone_value = (EditText) getView().findViewById(R.id.phone_value);
		desc = (EditText) getView().findViewById(R.id.desc);
		fixtel_value = (EditText) getView().findViewById(R.id.fixtel_value);
		email_value = (EditText) getView().findViewById(R.id.email_value);
		// Prefills contact fields from the signed-in user; the phone field takes getContactPhone
		// and the fixed-line field takes getContactMobile.
		if (UserInfo.getInstance() != null) {
			email_value.setText(TextUtils.isEmpty(UserInfo.getInstance()
					.getEmail()) ? "" : UserInfo.getInstance().getEmail());
			city_name.setText(TextUtils.isEmpty(UserInfo.getInstance()
					.getCity()) ? "" : UserInfo.getInstance().getCity());
			// cityId is set here as well as the label, so the area picker can open without a city
			// being chosen first.
			cityId = TextUtils.isEmpty(UserInfo.getInstance().getCityId()) ? ""
					: UserInfo.getInstance().getCityId();
			address_name.setText(TextUtils.isEmpty(UserInfo.getInstance()
					.getAddress()) ? "" : UserInfo.getInstance().getAddress());
			phone_value.setText(TextUtils.isEmpty(UserInfo.getInstance()
					.getContactPhone()) ? "" : UserInfo.getInstance()
					.getContactPhone());
			fixtel_value.setText(TextUtils.isEmpty(UserInfo.getInstance()
					.getContactMobile()) ? "" : UserInfo.getInstance()
					.getContactMobile());
		}
	}

	@Override
	protected void onButtonClick(View v) {
		super.onButtonClick(v);
		try {
			switch (v.getId()) {
			case R.id.left_img:
				getActivity().finish();
				break;
			case R.id.index2type_layout:
				// The current first-level id goes to the picker under the key "tradeid", together
				// with the shown name, so the picker can mark the existing choice.
				Intent intent = new Intent(getActivity(),
						SelectTypeActivity.class);
				intent.putExtra("tradeid", cateid);
				intent.putExtra(
						"cname",
						index2type_value.getText() != null
								&& !TextUtils.isEmpty(index2type_value.getText()
										.toString()) ? index2type_value
								.getText().toString() : "");
				startActivityForResult(intent, REQUESR_SELECT_TYPE_INDEX);
				break;
			case R.id.unit_tv:
				// SelectTextActivity shows a plain list of strings and returns the chosen one as
				// "result"; the list is rebuilt on every click.
				intent = new Intent(getActivity(), SelectTextActivity.class);
				ArrayList<String> data = new ArrayList<String>();
				data.add("元/小时");
				data.add("元/天");
				data.add("元/周");
				data.add("元/月");
				intent.putStringArrayListExtra("data", data);
				intent.putExtra("title", "选择薪资单位");
				startActivityForResult(intent, REQUEST_SELECT_UNIT);
				break;
			case R.id.paymode_layout:
				intent = new Intent(getActivity(), SelectTextActivity.class);
				data = new ArrayList<String>();
				data.add("日结");
				data.add("周结");
				data.add("月结");
				intent.putStringArrayListExtra("data", data);
				intent.putExtra("title", "选择结算方式");
				startActivityForResult(intent, REQUEST_SELECT_PAYMODE);
				break;
			case R.id.type_layout:
				intent = new Intent(getActivity(),
						SelectJobWantedTypeActivity.class);
				// The second-level picker gets tradeid (possibly null), not cateid.
				intent.putExtra("cateid", tradeid);
				intent.putExtra(
						"cname",
						type_value.getText() != null
								&& !TextUtils.isEmpty(type_value.getText()
										.toString()) ? type_value.getText()
								.toString() : "");
				startActivityForResult(intent, REQUESR_SELECT_TYPE);
				break;
			case R.id.job_layout:
				// The job list depends on the second-level category, so the picker stays closed
				// until tradeid is set.
				if (TextUtils.isEmpty(tradeid)) {
					showToast("请先选择分类");
					break;
				}
				intent = new Intent(getActivity(), SelectJobWantedActivity.class);
				intent.putExtra("cateid", tradeid);
				intent.putExtra("jobid", jobid);
				intent.putExtra(
						"cname",
						job_value.getText() != null
								&& !TextUtils.isEmpty(job_value.getText()
										.toString()) ? job_value.getText()
								.toString() : "");
				startActivityForResult(intent, REQUESR_SELECT_JOB);
				break;
			case R.id.city_layout:
				intent = new Intent(getActivity(), SelectCityActivity.class);
				startActivityForResult(intent, REQUESR_SELECT_CITY);
				break;
			case R.id.area_layout:
				// Areas belong to a city, so this needs cityId; it may already be set from the
				// user profile.
				if (TextUtils.isEmpty(cityId)) {
					showToast("请先选择城市");
					break;
				}
				intent = new Intent(getActivity(), SelectAreaActivity.class);
				intent.putStringArrayListExtra("areaid", areaList);
				intent.putStringArrayListExtra("area", area);
				intent.putExtra("cityId", cityId);
				startActivityForResult(intent, REQUESR_SELECT_AREA);
				break;
			case R.id.btn_commit:

				commitMethod();
				break;

			case R.id.start_job_time_value:

				// 直接创建一个DoubleDatePickerDialog对话框实例，并将它显示出来
				new DoubleDatePickerDialog(getActivity(), 0,
						new DoubleDatePickerDialog.OnDateSetListener() {

							@Override
							public void onDateSet(DatePicker startDatePicker,
									int startYear, int startMonthOfYear,
									int startDayOfMonth) {

								mStartYear = startYear;
								mStartMonth = startMonthOfYear + 1;
								mStartDay = startDayOfMonth;

								// DatePicker months start at 0, so 1 is added; picking January
								// gives month 1 and text such as Y-1-D. commitMethod later parses
								// this text with Constants.FORMAT_3.
								start_job_time_value.setText(new StringBuilder()
										.append(mStartYear).append("-")
										.append(mStartMonth).append("-")
										.append(mStartDay).toString());

								MLog.e("yyg", "年：" + startYear + " ，月："
										+ startMonthOfYear + " ，日："
										+ startDayOfMonth);
							}
						}, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
						c.get(Calendar.DAY_OF_MONTH), true, 0).show();

				break;

			case R.id.end_job_time_value:
				// 直接创建一个DoubleDatePickerDialog对话框实例，并将它显示出来
				new DoubleDatePickerDialog(getActivity(), 0,
						new DoubleDatePickerDialog.OnDateSetListener() {

							@Override
							public void onDateSet(DatePicker startDatePicker,
									int startYear, int startMonthOfYear,
									int startDayOfMonth) {

								// Same as the start picker, but the result goes into the end-date
								// fields.
								mEndYear = startYear;
								mEndMonth = startMonthOfYear + 1;
								mEndDay = startDayOfMonth;

								end_job_time_value.setText(new StringBuilder()
										.append(mEndYear).append("-")
										.append(mEndMonth).append("-")
										.append(mEndDay).toString());

								MLog.e("yyg", "年：" + startYear + " ，月："
										+ startMonthOfYear + " ，日："
										+ startDayOfMonth);
							}
						}, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
						c.get(Calendar.DAY_OF_MONTH), true, 0).show();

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
	 * Checks fields in a fixed order and returns after the first toast without sending anything.
	 * Only address, area, pay unit, pay mode and fixed-line phone may be blank. Text values are
	 * trimmed before being stored.
	 */
	private void commitMethod() throws Exception {
		Map<String, Object> params = new HashMap<String, Object>();
		if (release_name.getText() != null
				&& !TextUtils.isEmpty(release_name.getText().toString().trim())) {
			params.put("title", release_name.getText().toString().trim());
		} else {
			showToast("名称不能为空");
			return;
		}
		// cateid, tradeid and jobid are set only through the pickers, so each empty check here
		// means that picker was never used or was cleared by a parent change.
		if (!TextUtils.isEmpty(cateid)) {

			params.put("mcateid", cateid);
		} else {
			showToast("请选择分类");
			return;
		}
		if (!TextUtils.isEmpty(tradeid)) {

			params.put("tradeid", tradeid);
		} else {
			showToast("请选择行业");
			return;
		}

		if (!TextUtils.isEmpty(jobid)) {

			params.put("scateid", jobid);
		} else {
			showToast("请选择职位");
			return;
		}

		if (start_job_time_value.getText() != null
				&& !TextUtils.isEmpty(start_job_time_value.getText()
						.toString().trim())) {

			// A start date that Constants.FORMAT_3 cannot parse throws out of commitMethod;
			// onButtonClick catches it, so nothing is sent and no toast appears.
			Date startDate = Constants.FORMAT_3.parse(start_job_time_value
					.getText().toString().trim());
			if (end_job_time_value.getText() != null
					|| !TextUtils.isEmpty(end_job_time_value.getText()
							.toString().trim())) {

				// Any parse error on the end date is ignored, so a blank or unreadable end date
				// skips the order check; only two parsed dates are compared by their millisecond
				// values.
				try {
					Date endDate = Constants.FORMAT_3.parse(end_job_time_value
							.getText().toString().trim());

					if (endDate.getTime() < startDate.getTime()) {
						showToast("结束时间不能小于开始时间");
						return;
					}

				} catch (Exception e) {

				}

			}
			params.put("startdate", start_job_time_value.getText().toString()
					.trim());

		} else {
			showToast("开始时间不能为空");
			return;
		}
		// The end date is sent as typed, and may be blank.
		params.put(
				"enddate",
				end_job_time_value.getText() == null ? "" : end_job_time_value
						.getText().toString().trim());

		if (recruitment_number.getText() != null
				&& !TextUtils.isEmpty(recruitment_number.getText().toString()
						.trim())) {

			params.put("number", recruitment_number.getText().toString().trim());
		} else {
			showToast("招聘人数不能为空");
			return;
		}

		if (wage_value.getText() != null
				&& !TextUtils.isEmpty(wage_value.getText().toString().trim())) {

			params.put("basepay", wage_value.getText().toString().trim());
		} else {
			showToast("工资待遇不能为空");
			return;
		}

		if (desc.getText() != null && !TextUtils.isEmpty(desc.getText().toString().trim())) {

			params.put("contents", desc.getText().toString().trim());
		} else {
			showToast("兼职内容不能为空");
			return;
		}

		if (!TextUtils.isEmpty(cityId)) {

			params.put("city", cityId);
		} else {
			showToast("请选择城市");
			return;
		}

		params.put("address", address_name.getText() == null ? ""
				: address_name.getText().toString().trim());

		if (contact_value.getText() != null
				&& !TextUtils.isEmpty(contact_value.getText().toString().trim())) {

			params.put("linkman", contact_value.getText().toString().trim());
		} else {
			showToast("请输入联系人");
			return;
		}

		// At least one of mobile phone or fixed-line phone is required; only a non-blank mobile
		// number is checked with Util.isPhone, and the fixed-line number is accepted as typed.
		if ((phone_value.getText() != null && !TextUtils.isEmpty(phone_value
				.getText().toString().trim()))
				|| (fixtel_value.getText() != null && !TextUtils
						.isEmpty(fixtel_value.getText().toString().trim()))) {

			if (phone_value.getText().toString().trim() != null
					&& !TextUtils.isEmpty(phone_value.getText().toString()
							.trim())
					&& !Util.isPhone(phone_value.getText().toString())) {
				showToast("联系电话错误");
				return;
			}

		} else {
			showToast("请填写联系电话或手机号");
			return;
		}

		// Email is required and must pass Util.isEmail; the trimmed value is both checked and
		// sent.
		if (email_value.getText() != null
				&& !TextUtils.isEmpty(email_value.getText().toString().trim())) {
			String email = email_value.getText().toString().trim();
			if (!TextUtils.isEmpty(email) && !Util.isEmail(email)) {
				showToast("邮箱地址不正确。");
				return;
			}
			params.put("email", email);
		} else {
			showToast("请输入邮箱地址");
			return;
		}

		// This dialog is shown only after every check passes; handleActionFinish dismisses it.
		showLoadingDialog("正在检查并提交数据···");

		StringBuffer sb = new StringBuffer();
		// Joins the area ids with commas, so ["12", "15"] becomes "12,15"; a null or empty list
		// sends an empty string.
		if (areaList == null || areaList.isEmpty()) {

		} else {

			int index = 0;
			for (String str : areaList) {
				if (index > 0) {
					sb.append(",");
				}
				sb.append(str);
				index++;
			}
		}
		params.put("area", sb.toString());
		
		// Pay unit and pay mode are sent as their label text, which stays empty if the user never
		// opened those pickers.
		params.put("payunit", unit_tv.getText().toString());
		params.put("paymode", paymode_tv.getText().toString());

		params.put("phone", phone_value.getText() == null ? ""
				: phone_value.getText().toString().trim());

		params.put("fixtel", fixtel_value.getText() == null ? ""
				: fixtel_value.getText().toString().trim());
		// The action name must match the string that handleActionSuccess tests.
		porvider.requestFirmRelease("requestFirmRelease", params);

	}

	@Override
	public void handleActionSuccess(String actionName, Object object) {

		super.handleActionSuccess(actionName, object);

		try {
			// A reply that contains "user_status" with value 1, 2 or 3 is treated as a refusal: 1
			// and 2 show a toast, and 3 opens EditorFrimActivity. Any other reply, including null,
			// counts as success. If value is null, equals throws, the catch block logs it, and
			// neither toast nor reset happens.
			if ("requestFirmRelease".equals(actionName)) {
				if (object != null) {
					String result = object.toString();
					if (!TextUtils.isEmpty(result)
							&& (result.indexOf("user_status") >= 0)) {
						String value = JsonUtils.getFiledData(result,
								"user_status");
						if (value.equals("1")) {
							showToast("操作失败，简历还未审核");
							return;
						} else if (value.equals("2")) {
							showToast("操作失败，简历未通过审核");
							return;
						} else if ("3".equals(value)) {

							Intent intent = new Intent(getActivity(),
									EditorFrimActivity.class);
							startActivity(intent);
							return;
						}

					}
				}
				showToast("信息发布成功，后台正在审核中。。。");
				// 发布成功之后，重置数据
				resetUi();
			}
		} catch (Exception e) {
			MLog.e("yyg", "系统奔溃了");
			e.printStackTrace();

		}
	}

	/**
	 * Clears only the fields for one posting. Contacts, email, city, areas, pay unit and pay mode
	 * are kept for the next posting. All three category ids are cleared with their labels, so the
	 * next commit needs a new category chain.
	 */
	private void resetUi() throws Exception {

		release_name.setText("");// 名称
		job_value.setText("");// 职位
		type_value.setText("");// 分类
		index2type_value.setText("");// 一级兼职分类
		cateid = null;
		tradeid = null;
		jobid = null;
		start_job_time_value.setText("");// 开始时间
		end_job_time_value.setText("");// 结束时间
		desc.setText("");// 工作岗位职责
		wage_value.setText("");// 薪资待遇
		recruitment_number.setText("");// 招聘人数
	}

	@Override
	public void handleActionFinish(String actionName, Object object) {
		super.handleActionFinish(actionName, object);
		// Closes the loading dialog that commitMethod opened before sending the request.
		dismissDialog();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		try {
			// Only RESULT_OK is handled; a cancelled picker leaves every field and id as it was.
			switch (resultCode) {
			case Activity.RESULT_OK:
				String cname;
				switch (requestCode) {
				case REQUEST_SELECT_PAYMODE:
					// Both SelectTextActivity pickers return their choice under "result"; only the
					// label changes because these values are sent as text.
					String selectResult = intent.getStringExtra("result");
					paymode_tv.setText(selectResult);
					break;
				case REQUEST_SELECT_UNIT:
					selectResult = intent.getStringExtra("result");
					unit_tv.setText(selectResult);
					break;
				case REQUESR_SELECT_JOB:
					cname = intent.getStringExtra("cname");
					// The job picker returns its id under "cateid", and it becomes jobid.
					jobid = intent.getStringExtra("cateid");
					job_value.setText(cname);
					break;
				case REQUESR_SELECT_TYPE:

					cname = intent.getStringExtra("cname");
					String tmpCateid = intent.getStringExtra("cateid");
					// If a job is already chosen and the second-level id changes, the job is
					// cleared because it belonged to the old category. If the same category is
					// chosen again, the job is kept.
					if (!TextUtils.isEmpty(jobid)
							&& !tmpCateid.equals(tradeid)) {
						jobid = null;
						job_value.setText("");
					}
					tradeid = tmpCateid;
					type_value.setText(cname);

					break;
				case REQUESR_SELECT_CITY:
					String cityNameStr = intent.getStringExtra("cityName");
					String tmpCityId = intent.getStringExtra("cityId");

					// 重新选择城市时清空已选的地区
					if ((null != areaList && !areaList.isEmpty())) {

						areaList = null;
						area = null;
						area_name.setText("");
					}

					// A blank city name leaves both the label and cityId unchanged, even though
					// the areas may already be cleared.
					if (!TextUtils.isEmpty(cityNameStr)) {
						city_name.setText(cityNameStr);
						cityId = tmpCityId;
					}
					break;

				case REQUESR_SELECT_AREA:
					// Both lists come back together: ids are used for submission and names for
					// display, joined with commas. For example, ["A", "B"] shows as "A,B".
					area = intent.getStringArrayListExtra("area");
					areaList = intent.getStringArrayListExtra("areaid");
					if (null == area || area.isEmpty()) {
						area_name.setText("");
					} else {
						StringBuffer sb = new StringBuffer();
						int index = 0;
						for (String str : area) {
							if (index > 0) {
								sb.append(",");
							}
							sb.append(str);
							index++;
						}
						area_name.setText(sb.toString());
					}

					break;

				case REQUESR_SELECT_TYPE_INDEX:

					cname = intent.getStringExtra("cname");
					String tmp = intent.getStringExtra("tradeid");

					// 已选分类或职位且兼职分类改变时，清空分类和职位
					if ((!TextUtils.isEmpty(jobid) || !TextUtils.isEmpty(tradeid))
							&& !tmp.equals(cateid)) {
						jobid = null;
						tradeid = null;
						type_value.setText("");
						job_value.setText("");
					}
					cateid = tmp;
					index2type_value.setText(cname);

					Log.d("AAA", cateid + "+cateid");
					Log.d("AAA", cateid + "+intent.getStringExtra");

					break;

				default:
					break;
				}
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
