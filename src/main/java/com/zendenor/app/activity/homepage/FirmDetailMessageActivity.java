/*
 * Shows company details loaded from the provider as read-only fields and lets the user open an
 * editor for them. initData asks for the details with action "0". The success callback stores the
 * FirmDetailBean in result and posts message 0, whose handler copies it into the fields and saves
 * six of its values to SystemPreferences. The top-right icon passes result to EditorFrimActivity;
 * when that returns RESULT_OK with a new "result", the same message redraws the screen. The avatar
 * comes from UserInfo, is reloaded on every onResume and opens a zoom viewer when tapped.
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
import com.pami.utils.MLog;
import com.zendenor.app.R;
import com.zendenor.app.activity.ZoomImageActivity;
import com.zendenor.app.models.FirmDetailBean;
import com.zendenor.app.models.UserInfo;
import com.zendenor.app.requestporvider.MePorvider;
import com.zendenor.app.utils.ImageLoaderUtils;
import com.zendenor.app.utils.SystemPreferences;
import com.zendenor.app.widget.DownLineDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FirmDetailMessageActivity extends BaseActivity {
	/**
	 * Request code that onActivityResult matches to recognise the editor's reply.
	 */
	private static final int REQUEST_EDITORFIRM_MESSAGE = 0;
	private ImageView left_img = null;
	private ImageView right_img = null;
	private ImageView user_face = null;
	private MePorvider porvider = null;
	private EditText firm_name = null;
	private EditText contact = null;
	private EditText contact_phone = null;
	private EditText contact_email = null;
	private EditText perform_number = null;
	private EditText industry = null;
	private EditText institutional = null;
	private EditText institutional_address = null;
	private EditText institutional_size = null;
	private EditText institutional_desc = null;
	private EditText institutional_city = null;
	private EditText fixtel = null;
	/**
	 * Last loaded or edited details. It is null until the first successful response and is passed
	 * to the editor as it stands.
	 */
	private FirmDetailBean result = null;
	/**
	 * Message -100 shows the offline dialog, and message 0 redraws the fields from result.
	 * Exceptions from either are logged, not rethrown.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case -100:
					DownLineDialog dialog = new DownLineDialog(
							FirmDetailMessageActivity.this);
					dialog.show();
					break;
				case 0:
					updateUiByResult();
					break;
				}
			} catch (Exception e) {
				MLog.e("yyg", "系统奔溃了");
				e.printStackTrace();
			}
		}
	};

	@Override
	public void fillView() throws Exception {
	}

	/**
	 * Does nothing while result is null. Company, contact, phone, email, address and fixed phone
	 * are both displayed and persisted to SystemPreferences under the keys used here. Licence,
	 * industry, company type, size, city and introduction are only displayed.
	 */
	protected void updateUiByResult() throws Exception {
		if (result != null) {
			firm_name.setText(result.getCompany());
			SystemPreferences.setParam(this,"companyName", result.getCompany());
			contact.setText(result.getLinkman());
			SystemPreferences.setParam(getApplicationContext(),"Linkman", result.getLinkman());
			contact_phone.setText(result.getPhone());
			SystemPreferences.setParam(getApplicationContext(),"Phone", result.getPhone());
			contact_email.setText(result.getEmail());
			SystemPreferences.setParam(getApplicationContext(),"Email", result.getEmail());
			perform_number.setText(result.getLicence());
			industry.setText(result.getMcatename());
			institutional.setText(result.getCompanytype());
			institutional_address.setText(result.getAddress());
			SystemPreferences.setParam(getApplicationContext(),"Address", result.getAddress());
			institutional_size.setText(result.getRennumb());
			institutional_city.setText(result.getCity());
			institutional_desc.setText(result.getIntroduce());
			fixtel.setText(result.getFixtel());
			SystemPreferences.setParam(getApplicationContext(),"Fixtel", result.getFixtel());
		}
	}

	@Override
	public void initData() throws Exception {
		porvider = new MePorvider(this, this);
		Map<String, Object> params = new HashMap<String, Object>();
		// The only parameter sent. The response arrives in handleActionSuccess under
		// "getRequestFirmQualification".
		params.put("action", "0");
		showLoadingDialog();
		porvider.requestFirmQualification(
				"getRequestFirmQualification", params);
	}

	@Override
	public void initListener() throws Exception {

		right_img.setOnClickListener(this);
		left_img.setOnClickListener(this);
		// Opens the zoom viewer with a one-element URL list at index 0. A null or empty face URL
		// makes the tap do nothing.
		user_face.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String face = UserInfo.getInstance().getFace();
				if (!TextUtils.isEmpty(face)) {
					ArrayList<String> ll = new ArrayList<String>();
					ll.add(face);
					Intent intent = new Intent(FirmDetailMessageActivity.this,
							ZoomImageActivity.class);
					intent.putExtra("image_urls", ll);
					intent.putExtra("image_index", 0);
					startActivity(intent);
				}
			}
		});
	}

	@Override
	public void initViewFromXML() throws Exception {
		hideTitleBar();
		setContentView(R.layout.firm_detail_message_activity_layout);
		LinearLayout relative_title = (LinearLayout) findViewById(R.id.relative_title);
		relative_title.setBackgroundColor(getResources().getColor(
				R.color.huise));
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("公司信息");
		title.getPaint().setFakeBoldText(true);
		title.setTextColor(getResources().getColor(R.color.black3));
		left_img = (ImageView) findViewById(R.id.left_img);
		left_img.setVisibility(View.VISIBLE);
		// Hides the city field's marker view while keeping its space, since View.INVISIBLE still
		// takes part in layout.
		findViewById(R.id.institutional_city_mark).setVisibility(
				View.INVISIBLE);
		// Each EditText is made non-focusable in both touch and non-touch modes, so the fields
		// show values but cannot be typed into on this screen; editing happens in
		// EditorFrimActivity.
		firm_name = (EditText) findViewById(R.id.firm_name);
		firm_name.setFocusable(false);
		firm_name.setFocusableInTouchMode(false);
		contact = (EditText) findViewById(R.id.contact);
		contact.setFocusable(false);
		contact.setFocusableInTouchMode(false);
		contact_phone = (EditText) findViewById(R.id.contact_phone);
		contact_phone.setFocusable(false);
		contact_phone.setFocusableInTouchMode(false);
		contact_email = (EditText) findViewById(R.id.contact_email);
		contact_email.setFocusable(false);
		contact_email.setFocusableInTouchMode(false);
		perform_number = (EditText) findViewById(R.id.perform_number);
		perform_number.setFocusable(false);
		perform_number.setFocusableInTouchMode(false);
		industry = (EditText) findViewById(R.id.industry);
		industry.setFocusable(false);
		industry.setFocusableInTouchMode(false);
		institutional = (EditText) findViewById(R.id.institutional);
		institutional.setFocusable(false);
		institutional.setFocusableInTouchMode(false);
		institutional_address = (EditText) findViewById(R.id.institutional_address);
		institutional_address.setFocusable(false);
		institutional_address.setFocusableInTouchMode(false);
		institutional_size = (EditText) findViewById(R.id.institutional_size);
		institutional_size.setFocusable(false);
		institutional_size.setFocusableInTouchMode(false);
		institutional_desc = (EditText) findViewById(R.id.institutional_desc);
		institutional_desc.setFocusable(false);
		institutional_desc.setFocusableInTouchMode(false);
		institutional_city = (EditText) findViewById(R.id.institutional_city);
		institutional_city.setFocusable(false);
		institutional_city.setFocusableInTouchMode(false);
		fixtel = (EditText) findViewById(R.id.fixtel);
		fixtel.setFocusable(false);
		fixtel.setFocusableInTouchMode(false);
		user_face = (ImageView) findViewById(R.id.user_face);
		right_img = (ImageView) findViewById(R.id.right_img);
		right_img.setVisibility(View.VISIBLE);
		right_img.setImageResource(R.drawable.part_time_job_icon_select);
	}

	@Override
	public void handleActionSuccess(String actionName, Object object) {
		super.handleActionSuccess(actionName, object);
		if ("getRequestFirmQualification".equals(actionName)) {
			// Stored before the message is posted, so the handler reads the new value.
			result = (FirmDetailBean) object;
			mHandler.sendEmptyMessage(0);
		}
	}

	@Override
	public void handleActionFinish(String actionName, Object object) {
		super.handleActionFinish(actionName, object);
		// Dismisses the loading dialog shown in initData once the request finishes.
		dismissDialog();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so the avatar reloads after returning from the editor or the
		// viewer, using whatever face URL UserInfo holds at that moment.
		ImageLoaderUtils.getinstance(this).getImage(user_face,
				UserInfo.getInstance().getFace());
	}

	@Override
	protected void onButtonClick(View v) {
		super.onButtonClick(v);
		try {
			switch (v.getId()) {
			case R.id.left_img:
				finish();
				break;
			case R.id.right_img:
				Intent intent = new Intent(this, EditorFrimActivity.class);
				// Hands the current details to the editor; onActivityResult reads the reply under
				// the same "result" key.
				intent.putExtra("result", result);
				startActivityForResult(intent, REQUEST_EDITORFIRM_MESSAGE);
				break;
			}
		} catch (Exception e) {
			MLog.e("yyg", "系统奔溃了");
			e.printStackTrace();
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int responseCode,
			Intent intent) {
		super.onActivityResult(requestCode, responseCode, intent);
		// Any other result code, such as a cancelled edit, leaves the shown details unchanged.
		if (responseCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_EDITORFIRM_MESSAGE:
				try {
					result = (FirmDetailBean) intent
							.getSerializableExtra("result");
					mHandler.sendEmptyMessage(0);
				} catch (Exception e) {
					MLog.e("yyg", "系统奔溃了");
					e.printStackTrace();
				}
				break;
			}
		}
	}
	@Override
	public void onAppDownLine() {
		mHandler.sendEmptyMessage(-100);
	}
}
