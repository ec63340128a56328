/*
 * Provides the screen for editing a company profile. It fills the form from a FirmDetailBean
 * passed in the launching intent, lets picker activities supply industry, organisation type, size,
 * city and a face image, and validates the form before MePorvider sends it under the action name
 * "modifyFirmMessage". A Baidu map and location client run beside the form to supply coordinates:
 * location fixes and reverse-geocoded map taps write lot/lat, and commitMethod attaches them as
 * "x"/"y", or falls back to forward geocoding of city plus address when they are empty. Request
 * results come back to handleActionSuccess keyed by action name. A successful save updates the
 * UserInfo singleton and returns the new bean to the caller with RESULT_OK.
 */
package com.zendenor.app.activity.homepage;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.pami.activity.BaseActivity;
import com.pami.utils.MLog;
import com.pami.utils.Util;
import com.zendenor.app.R;
import com.zendenor.app.activity.SelectIndustryActivity;
import com.zendenor.app.activity.SelectPictureActivity;
import com.zendenor.app.activity.SelectTextActivity;
import com.zendenor.app.http.ImageUpLoader;
import com.zendenor.app.listenerts.ListenerManager;
import com.zendenor.app.models.FirmDetailBean;
import com.zendenor.app.models.ImageItem;
import com.zendenor.app.models.UserImageBean;
import com.zendenor.app.models.UserInfo;
import com.zendenor.app.requestporvider.MePorvider;
import com.zendenor.app.utils.ImageLoaderUtils;
import com.zendenor.app.utils.LocationManager;
import com.zendenor.app.widget.DownLineDialog;
import com.zendenor.app.widget.EditScrollView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class EditorFrimActivity extends BaseActivity {
	/**
	 * Request codes for the picker activities. They must stay distinct because onActivityResult
	 * tells the returning picker apart only by this code.
	 */
	private static final int REQUESR_SELECT_CITY = 0;
	private static final int REQUEST_SELECT_FIRM_FACE = 1;
	private static final int REQUEST_SELECT_INDUSTRY = 2;
	private static final int REQUEST_SELECT_INSTITUTIONAL = 3;
	private static final int REQUEST_SELECT_INSTITUTIONAL_SIZE = 4;

	private ImageView left_img = null;
	private ImageView user_face = null;
	private MePorvider porvider = null;
	private ImageUpLoader imageUpLoader = null;

	// 判断地址坐标
	private EditScrollView scrollView;
	private LinearLayout ll_edit_address;

	private EditText firm_name = null;
	private EditText contact = null;
	private EditText contact_phone = null;
	private EditText contact_email = null;
	private EditText perform_number = null;
	private TextView industry = null;
	private TextView institutional = null;
	private EditText institutional_address = null;
	private TextView institutional_size = null;
	private EditText institutional_desc = null;
	private EditText fixtel = null;
	private TextView institutional_city = null;
	/**
	 * Set only when the city picker returns a non-empty name. Otherwise it stays null, and the
	 * stored UserInfo city id is left untouched on save.
	 */
	private String cityId = null;
	/**
	 * Industry id, taken from result's mcate or from the industry picker's "id". commitMethod
	 * refuses to submit while it is empty, whatever the visible industry text says.
	 */
	private String cateid = null;

	/**
	 * Bean from the previous screen; it may be null. After a successful save it is replaced by the
	 * server's response and handed back to the caller.
	 */
	private FirmDetailBean result = null;

	/**
	 * Shared by commitMethod, the geocode callbacks and mHandler, which all add to it before
	 * calling saveMessage. It must not be cleared between validation and the send.
	 */
	private Map<String, Object> params = new HashMap<String, Object>();

	/**
	 * Sends params exactly as they stand, so callers must have filled the form fields and any
	 * "x"/"y" first. The action name is what handleActionSuccess matches on.
	 */
	public void saveMessage() {

		porvider.requestFirmQualification("modifyFirmMessage", params);
	}

	@Override
	public void fillView() throws Exception {

		// Both helpers take this activity. The action names they are given come back to
		// handleActionSuccess and handleActionFinish here.
		porvider = new MePorvider(this, this);
		imageUpLoader = new ImageUpLoader(this, this);
	}

	@Override
	public void initData() throws Exception {
		// Reads the views found in initViewFromXML, so those must already be located when this
		// runs.
		updateUiByResult();
		
	}

	@Override
	public void initListener() throws Exception {
		// Routes these clicks to this activity; onButtonClick then dispatches them by view id.
		left_img.setOnClickListener(this);
		user_face.setOnClickListener(this);
		findViewById(R.id.btn_commit).setOnClickListener(this);
		findViewById(R.id.institutional_city).setOnClickListener(this);
		findViewById(R.id.industry_layout).setOnClickListener(this);
		findViewById(R.id.institutional_layout).setOnClickListener(this);
		findViewById(R.id.institutional_size_layout).setOnClickListener(this);

	}

	@Override
	public void initViewFromXML() throws Exception {
		hideTitleBar();

		setContentView(R.layout.editor_frim_activity);

		/**
		 * 通过百度地图获取地址的坐标
		 */
		scrollView = (EditScrollView) findViewById(R.id.scrollView);
		ll_edit_address = (LinearLayout) findViewById(R.id.ll_edit_address);
		mMapView = (MapView) findViewById(R.id.bmapView2);
		mBaiduMap = mMapView.getMap();
		// Reverse geocoder for tapped map points; its result listener is attached further down.
		mSearch = GeoCoder.newInstance();
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(15));

		mLocClient = new LocationClient(this);
		MyLocationListenner myListener = new MyLocationListenner();

		mLocClient.registerLocationListener(myListener);
		// This `listener` is the OnGetGeoCoderResultListener field, not the map-click local of the
		// same name. That local is declared only later in this method.
		mSearch.setOnGetGeoCodeResultListener(listener);

		// Uses "bd09ll" coordinates with a fix every 1000 ms. Each fix overwrites lot and lat
		// until a point is tapped on the map.
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setScanSpan(1000);
		option.setAddrType("all");
		option.setIsNeedLocationPoiList(true);
		option.setIsNeedAddress(true);
		mLocClient.setLocOption(option);
		mLocClient.start();

		// A tap places a marker at once through popWin and starts a reverse geocode. The geocode
		// result then re-marks the point, recentres the map and stores its coordinates in lot/lat.
		BaiduMap.OnMapClickListener listener = new BaiduMap.OnMapClickListener() {
			public void onMapClick(LatLng point) {

				final LatLng ptCenter = point;
				mSearch.reverseGeoCode(new ReverseGeoCodeOption()
						.location(ptCenter));
				popWin(point);

			}

			@Override
			public boolean onMapPoiClick(MapPoi arg0) {
				return false;
			}

		};
		mBaiduMap.setOnMapClickListener(listener);
		mMapView.setOnClickListener(li);

		// 上个界面传过来的详情
		result = (FirmDetailBean) getIntent().getSerializableExtra("result");

		LinearLayout relative_title = (LinearLayout) findViewById(R.id.relative_title);
		relative_title.setBackgroundColor(getResources().getColor(R.color.huise));
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("编辑公司信息");
		title.getPaint().setFakeBoldText(true);
		title.setTextColor(getResources().getColor(R.color.black3));
		left_img = (ImageView) findViewById(R.id.left_img);
		left_img.setVisibility(View.VISIBLE);

		firm_name = (EditText) findViewById(R.id.firm_name);
		contact = (EditText) findViewById(R.id.contact);
		contact_phone = (EditText) findViewById(R.id.contact_phone);
		contact_email = (EditText) findViewById(R.id.contact_email);
		perform_number = (EditText) findViewById(R.id.perform_number);
		industry = (TextView) findViewById(R.id.industry);
		institutional = (TextView) findViewById(R.id.institutional);
		fixtel = (EditText) findViewById(R.id.fixtel);
		institutional_address = (EditText) findViewById(R.id.institutional_address);
		institutional_size = (TextView) findViewById(R.id.institutional_size);
		institutional_desc = (EditText) findViewById(R.id.institutional_desc);
		institutional_desc.setHint("请输入公司介绍");

		institutional_city = (TextView) findViewById(R.id.institutional_city);
		user_face = (ImageView) findViewById(R.id.user_face);
		// The face image comes from the UserInfo singleton, not from result.
		ImageLoaderUtils.getinstance(this).getImage(user_face,
				UserInfo.getInstance().getFace());
		// Any edit to the address reveals the map, so the user can pick a matching point.
		institutional_address.addTextChangedListener(watcher);

		ll_edit_address.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				mMapView.setVisibility(View.VISIBLE);

			}
		});

		// The map's first child gets the touch handler so that dragging the map is not taken over
		// by the surrounding scroll view.
		View v = mMapView.getChildAt(0);
		v.setOnTouchListener(ontouch);

	}

	/**
	 * 刷新Activity数据
	 */
	protected void updateUiByResult() {
		// With no bean, every field stays empty and cateid stays null, so commitMethod will ask
		// for an industry.
		if (result != null) {
			firm_name.setText(result.getCompany());
			contact.setText(result.getLinkman());
			contact_phone.setText(result.getPhone());
			contact_email.setText(result.getEmail());
			perform_number.setText(result.getLicence());
			industry.setText(result.getMcatename());
			institutional.setText(result.getCompanytype());
			institutional_address.setText(result.getAddress());
			institutional_size.setText(result.getRennumb());
			institutional_city.setText(result.getCity());
			institutional_desc.setText(result.getIntroduce());
			fixtel.setText(result.getFixtel());
			// cateid has to be copied out here because the industry field shows only the name,
			// while the submitted "mcate" needs the id.
			cateid = result.getMcate();
		}
	}

	/**
	 * Clears every overlay before adding one, so at most one marker is on the map at a time.
	 */
	public void popWin(LatLng point) {
		BitmapDescriptor bitmap = BitmapDescriptorFactory
				.fromResource(R.drawable.nav_turn_via_1);
		OverlayOptions option = new MarkerOptions().position(point).icon(
				bitmap);
		mBaiduMap.clear();
		mBaiduMap.addOverlay(option);
	}

	@Override
	protected void onButtonClick(android.view.View v) {
		// Exceptions from starting pickers or submitting are logged here rather than passed to the
		// caller.
		super.onButtonClick(v);
		try {
			switch (v.getId()) {
			case R.id.btn_commit:
				commitMethod();
				break;
			case R.id.left_img:
				this.finish();
				break;
			case R.id.user_face:
				// 首先选择照片
				Intent intent = new Intent(this, SelectPictureActivity.class);
				// Only one picture is requested, and uploadFaceImage uses only the first returned
				// item anyway.
				intent.putExtra("maxSelectPictureNum", 1);
				startActivityForResult(intent, REQUEST_SELECT_FIRM_FACE);

				break;
			case R.id.industry_layout:
				// 选择行业
				intent = new Intent(this, SelectIndustryActivity.class);
				startActivityForResult(intent, REQUEST_SELECT_INDUSTRY);
				break;
			case R.id.institutional_layout:
				// 机构性质
				intent = new Intent(this, SelectTextActivity.class);
				// These labels are passed to SelectTextActivity as "data". The chosen string comes
				// back as "result", is shown in the field, and is submitted verbatim as
				// "companytype".
				ArrayList<String> data = new ArrayList<String>();
				data.add("私营");
				data.add("国有");
				data.add("股份制");
				data.add("外商独资/办事处");
				data.add("中外合资/合作");
				data.add("上市公司");
				data.add("事业单位");
				data.add("政府机关");
				data.add("非营利机构");
				data.add("个人企业");
				intent.putStringArrayListExtra("data", data);
				intent.putExtra("title", "选择机构性质");
				startActivityForResult(intent, REQUEST_SELECT_INSTITUTIONAL);
				break;
			case R.id.institutional_size_layout:
				// 机构规模
				intent = new Intent(this, SelectTextActivity.class);
				// Size labels, returned the same way and submitted verbatim as "rennumb".
				data = new ArrayList<String>();
				data.add("1-49人");
				data.add("50-99人");
				data.add("100-499人");
				data.add("500-999人");
				data.add("1000人以上");
				intent.putStringArrayListExtra("data", data);
				intent.putExtra("title", "选择机构规模");
				startActivityForResult(intent,
						REQUEST_SELECT_INSTITUTIONAL_SIZE);
				break;
			case R.id.institutional_city:
				// The city picker returns "cityName" and "cityId", which onActivityResult reads.
				intent = new Intent(this, SelectCityActivity.class);
				startActivityForResult(intent, REQUESR_SELECT_CITY);
				break;
			}
		} catch (Exception e) {
			MLog.e("yyg", "系统奔溃了");
			e.printStackTrace();
		}
	}

	private void commitMethod() throws Exception {

		// Clearing first drops any "x"/"y" left by an earlier attempt. Checks run in form order,
		// and the first failure shows a toast and returns with nothing sent. For example, a filled
		// name with an empty contact leaves params holding only "action" and "company".
		params.clear();
		params.put("action", "1");
		if (firm_name.getText() == null
				|| TextUtils.isEmpty(firm_name.getText().toString().trim())) {
			showToast("请输入公司名称");
			return;
		}
		params.put("company", firm_name.getText().toString().trim());
		if (contact.getText() == null
				|| TextUtils.isEmpty(contact.getText().toString().trim())) {
			showToast("请输入联系人");
			return;
		}
		params.put("liknman", contact.getText().toString().trim());
		if (contact_phone.getText() == null
				|| TextUtils
						.isEmpty(contact_phone.getText().toString().trim())) {
			showToast("请输入联系电话");
			return;
		}

		// Format check runs only after the emptiness check, so an empty field gets the "please
		// enter" toast instead.
		if (!Util.isPhone(contact_phone.getText().toString())) {
			showToast("联系电话输入错误");
			return;
		}

		params.put("phone", contact_phone.getText().toString().trim());
		if (contact_email.getText() == null
				|| TextUtils.isEmpty(contact_email.getText().toString().trim())) {
			showToast("请输入邮箱");
			return;
		}
		String email = contact_email.getText().toString().trim();
		if (!Util.isEmail(email)) {
			showToast("邮箱格式不对");
			return;
		}
		params.put("email", email);
		// Licence is optional and is sent as "" when absent.
		params.put("licence", perform_number.getText()==null?"":perform_number.getText()
				.toString().trim());
		// Industry is validated through cateid, not through the visible industry text.
		if (TextUtils.isEmpty(cateid)) {
			showToast("请输入所属行业");
			return;
		}
		params.put("mcate", cateid);
		params.put("mcatename", industry.getText().toString().trim());
		if (institutional.getText() == null
				|| TextUtils.isEmpty(institutional.getText().toString().trim())) {
			showToast("请选择机构性质");
			return;
		}
		params.put("companytype", institutional.getText().toString().trim());
		if (institutional_city.getText() == null
				|| TextUtils.isEmpty(institutional_city.getText().toString()
						.trim())) {
			showToast("请选择城市");
			return;
		}
		params.put("city", institutional_city.getText().toString().trim());
		if (institutional_address.getText() == null
				|| TextUtils.isEmpty(institutional_address.getText().toString()
						.trim())) {
			showToast("请输入地址");
			return;
		}
		params.put("address", institutional_address.getText().toString().trim());
		if (institutional_size.getText() == null
				|| TextUtils.isEmpty(institutional_size.getText().toString()
						.trim())) {
			showToast("请选择机构规模");
			return;
		}
		params.put("rennumb", institutional_size.getText().toString().trim());

		// The introduction is optional. Its key is left out entirely when empty, while "fixtel"
		// below is always sent, possibly as "".
		if (institutional_desc.getText() != null
				&& !TextUtils.isEmpty(institutional_desc.getText().toString()
						.trim())) {
			params.put("introduce", institutional_desc.getText().toString()
					.trim());
		}

		params.put("fixtel",
				fixtel.getText() == null ? "" : fixtel.getText().toString()
						.trim());

		// Shown before either branch; handleActionFinish dismisses it once the request ends.
		showLoadingDialog("正在努力提交数据···");
		// lot and lat are non-empty once a location fix or a reverse-geocoded tap has arrived, and
		// then they are sent as strings. Otherwise city and address are geocoded, and both
		// callbacks call saveMessage, so the form is submitted with or without coordinates. The
		// return stops a second send.
		if (!"".equals(lot) && !"".equals(lat)) {
			params.put("x", lot);
			params.put("y", lat);
		} else {
			LocationManager.getInstance(getApplicationContext()).getGeoCode(
					new LocationManager.LocationListener() {

						@Override
						public void onSuccess(Object object) {
							GeoCodeResult geoCode = (GeoCodeResult) object;
							// "x" holds longitude and "y" latitude, here as doubles rather than
							// the strings used in the other branch.
							params.put("x", geoCode.getLocation().longitude);
							params.put("y", geoCode.getLocation().latitude);
							saveMessage();
						}

						@Override
						public void onError(Object object) {
							saveMessage();
						}
					}, params.get("city").toString(), params.get("address")
							.toString());
			return;
		}

		saveMessage();

	}

	@Override
	protected void onActivityResult(int request, int response, Intent intent) {
		super.onActivityResult(request, response, intent);
		// A cancelled or failed picker changes nothing on the form.
		if (response != RESULT_OK) {
			return;
		}
		String selectResult = null;
		try {
			switch (request) {
			case REQUESR_SELECT_CITY:
				String cityName = intent.getStringExtra("cityName");
				String tmpCityId = intent.getStringExtra("cityId");
				// An empty city name is ignored, so the previous city and cityId are kept.
				if (!TextUtils.isEmpty(cityName)) {
					institutional_city.setText(cityName);
					if (result == null) {
						result = new FirmDetailBean();
					}
					result.setCity(cityName);
					cityId = tmpCityId;
				}
				break;
			case REQUEST_SELECT_FIRM_FACE:
				// Sends the chosen image with "do" set to "face"; the reply arrives as
				// "uploadFrimFaceImage".
				uploadFaceImage(intent, "face", "uploadFrimFaceImage");
				break;
			case REQUEST_SELECT_INSTITUTIONAL:
				// 机构性质
				selectResult = intent.getStringExtra("result");
				institutional.setText(selectResult);
				break;
			case REQUEST_SELECT_INDUSTRY:

				// Updates cateid and mirrors the id and name into result, creating a bean if none
				// was passed in. Submission still reads from the form fields and cateid.
				cateid = intent.getStringExtra("id");
				String name = intent.getStringExtra("name");
				industry.setText(name);
				if (result == null) {
					result = new FirmDetailBean();
				}
				result.setMcate(cateid);
				result.setMcatename(name);
				break;
			case REQUEST_SELECT_INSTITUTIONAL_SIZE:
				// 选择机构规模
				selectResult = intent.getStringExtra("result");
				institutional_size.setText(selectResult);
				break;
			}
		} catch (Exception e) {
			MLog.e("yyg", "系统奔溃了");
			e.printStackTrace();
		}

	}

	/**
	 * Uses only the first selected image. It prefers the full-size path when that file exists and
	 * falls back to the thumbnail otherwise. For example, with the image path set but its file
	 * deleted and a thumbnail path present, the thumbnail is uploaded.
	 */
	private void uploadFaceImage(Intent intent, String dovalue,
			String httpFlag) {
		ArrayList<ImageItem> selectImages = (ArrayList<ImageItem>) intent
				.getSerializableExtra("images");
		if (selectImages != null && !selectImages.isEmpty()) {
			ImageItem ii = selectImages.get(0);
			File uploadFile;

			if (TextUtils.isEmpty(ii.getImagePath())) {
				if (TextUtils.isEmpty(ii.getThumbnailPath())) {
					showToast("无效的图片");
					return;
				}
				uploadFile = new File(ii.getThumbnailPath());
			} else {
				uploadFile = new File(ii.getImagePath());
				if (!uploadFile.exists()) {
					if (TextUtils.isEmpty(ii.getThumbnailPath())) {
						showToast("无效的图片");
						return;
					}
					uploadFile = new File(ii.getThumbnailPath());
				}
			}

			// The thumbnail-only branch above never checked that the file exists, so this final
			// check covers both paths.
			if (!uploadFile.exists()) {
				showToast("无效的图片");
			} else {
				// A separate local map shadows the form's params field, so an upload leaves the
				// pending form data alone.
				Map<String, String> params = new HashMap<String, String>();
				params.put("do", dovalue);
				params.put("usid", UserInfo.getInstance().getUserid());
				showLoadingDialog("正在上传图片···");
				imageUpLoader.uploadImage(httpFlag, uploadFile, params);
			}
		}
	}

	@Override
	public void handleActionSuccess(String actionName, Object object) {
		super.handleActionSuccess(actionName, object);
		try {
			if ("uploadFrimFaceImage".equals(actionName)) {
				UserImageBean addBean = (UserImageBean) object;
				ImageLoaderUtils.getinstance(this).getImage(user_face,
						addBean.getPicpath());
				// Stores the new face path in UserInfo and commits it, so other screens reading
				// UserInfo see the new picture.
				UserInfo.getInstance().setFace(addBean.getPicpath());
				UserInfo.getInstance().commit(this);
				showToast("修改成功");

			} else if ("modifyFirmMessage".equals(actionName)) {

				// The response bean becomes result and is returned to the caller in the intent
				// below.
				result = (FirmDetailBean) object;
				Intent intent = new Intent();
				
				// Only the username comes from the response. Email, phones, address and city are
				// copied from the form fields, with fixtel stored as contact mobile and
				// contact_phone as contact phone.
				UserInfo.getInstance()
						.setUsername(result.getCompany())
						.setEmail(contact_email.getText().toString().trim())
						.setContactMobile(
								fixtel.getText() == null
										|| TextUtils.isEmpty(fixtel.getText()
												.toString().trim()) ? "" : fixtel
										.getText().toString().trim())
						.setContactPhone(
								contact_phone.getText().toString().trim())
						.setAddress(
								institutional_address.getText().toString()
										.trim())
						.setCity(
								institutional_city.getText().toString().trim());
				// Null when no city was picked during this visit, which keeps the previously
				// stored id.
				if (cityId != null) {
					UserInfo.getInstance().setCityId(cityId);
				}
				UserInfo.getInstance().commit(this);
				intent.putExtra("result", result);
				setResult(RESULT_OK, intent);
				showToast("保存成功。");
				finish();
			}

		} catch (Exception e) {
			MLog.e("yyg", "系统奔溃了");
			e.printStackTrace();
		}
	}

	@Override
	public void handleActionFinish(String actionName, Object object) {
		super.handleActionFinish(actionName, object);
		// Runs when either the upload or the save finishes, closing the loading dialog that each
		// one opened.
		dismissDialog();
	}

	@Override
	public void onAppDownLine() {
		// Posts to mHandler so the dialog is created inside handleMessage.
		mHandler.sendEmptyMessage(-100);
	}

	/**
	 * Message -1 carries a double[] of {latitude, longitude}: index 1 becomes "x" and index 0
	 * becomes "y". For example, {31.2, 121.5} gives x = 121.5 and y = 31.2. Message -2 submits
	 * without coordinates, and -100 shows the offline dialog.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case -1:
					double[] locationMessage = (double[]) msg.obj;
					params.put("x", locationMessage[1]);
					params.put("y", locationMessage[0]);
					showToast("定位成功。");
					saveMessage();
					break;
				case -2:
					showToast("定位失败。");
					saveMessage();
					break;
				case -100:
					DownLineDialog dialog = new DownLineDialog(
							EditorFrimActivity.this);
					dialog.show();
					break;
				}
			} catch (Exception e) {
				showToast("系统奔溃了");
				MLog.e("yyg", "系统奔溃了");
				e.printStackTrace();
			}
		}
	};

	/**
	 * While a finger is down or moving on the map, the scroll view is told not to intercept, so
	 * the map can pan. Interception is allowed again on ACTION_UP. Returning false lets the map
	 * still receive every event.
	 */
	private View.OnTouchListener ontouch = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				scrollView.requestDisallowInterceptTouchEvent(false);
			} else {
				scrollView.requestDisallowInterceptTouchEvent(true);// 让ScrollView不要处理我的触摸事件了
			}
			return false;
		}
	};

	/**
	 * Reveals the map on any change to the address text.
	 */
	private TextWatcher watcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {
			mMapView.setVisibility(View.VISIBLE);

		}

		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {
			mMapView.setVisibility(View.VISIBLE);
		}

		@Override
		public void afterTextChanged(Editable arg0) {

		}
	};

	/**
	 * Map, geocoder and location client are created in initViewFromXML, and the lifecycle methods
	 * below depend on them.
	 */
	BaiduMap mBaiduMap;
	private MapView mMapView;
	GeoCoder mSearch;
	private LocationClient mLocClient;

	OnGetGeoCoderResultListener listener = new OnGetGeoCoderResultListener() {

		@Override
		public void onGetGeoCodeResult(GeoCodeResult result) {
			SearchResult.ERRORNO error;
			if (result != null) {
				error = result.error;
				if (error == SearchResult.ERRORNO.NO_ERROR) {

				} else {

				}
			}

			Toast.makeText(EditorFrimActivity.this,
					result.getLocation() + "LLL", Toast.LENGTH_SHORT).show();
		}

		// On failure it shows a toast and leaves lot/lat unchanged. On success it replaces the
		// marker and recentres the map on the geocoded point.
		@Override
		public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
			if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
				Toast.makeText(EditorFrimActivity.this, "抱歉，未能找到结果",
						Toast.LENGTH_LONG).show();
				return;
			} else {
				mBaiduMap.clear();
				mBaiduMap.addOverlay(new MarkerOptions()
						.position(result.getLocation())
						.icon(BitmapDescriptorFactory
								.fromResource(R.drawable.nav_turn_via_1)));
				mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(result
						.getLocation()));

				// The same fields MyLocationListenner writes. Later fixes no longer replace this
				// tapped point.
				lot = result.getLocation().longitude + "";
				lat = result.getLocation().latitude + "";
				mapPointChosen = true;
			}
		}

	};

	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener {

		private static final String TAG = "MyLocationListenner";

		@Override
		public void onReceiveLocation(BDLocation location) {
			// map view 销毁后不在处理新接收的位置
			if (location == null || mMapView == null)
				return;
			// Accuracy comes from the fix radius; direction is a fixed 100.
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					.direction(100).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);
			// Once a point has been chosen on the map, later fixes no longer overwrite the
			// coordinates that will be submitted.
			if (!mapPointChosen) {
				lot = location.getLongitude() + "";
				lat = location.getLatitude() + "";
			}
			Log.d(TAG, "经纬度：" + lot + "    " + lat);
			Maddress = location.getAddrStr();
			
			// Only the first fix centres the map and places the marker. Later fixes update just
			// the location data and, until a point is tapped, lot/lat.
			if (isFirstLoc) {
				isFirstLoc = false;
				LatLng ll = new LatLng(location.getLatitude(),
						location.getLongitude());
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
				mBaiduMap.animateMapStatus(u);
				if (!TextUtils.isEmpty(location.getAddrStr())) {
					location.getAddrStr().equals(null);
				}
				popWin(ll);
			}
			

		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	/**
	 * Stays true until the first fix arrives, which centres the map and places the initial marker.
	 */
	boolean isFirstLoc = true;
	/**
	 * Longitude and latitude kept as strings. The empty string means no coordinate is known yet,
	 * and commitMethod tests for exactly that.
	 */
	String lot = "";
	String lat = "";
	/**
	 * Set by a successful reverse geocode and never reset, so the tapped point wins over every
	 * later fix.
	 */
	boolean mapPointChosen = false;
	private String Maddress;

	private View.OnClickListener li = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {

			BaiduMap.OnMapClickListener listener = new BaiduMap.OnMapClickListener() {
		        @Override
		        /**
		         * 地图单击事件回调函数
		         * @param point 点击的地理坐标
		         */
		        public void onMapClick(LatLng point){
		        
		            final LatLng ptCenter = point;
		            mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(ptCenter));
		            popWin(point);
		              
		        }
		        /**
		         * 地图内 Poi 单击事件回调函数
		         * @param poi 点击的 poi 信息
		         */
		        @Override
				public boolean onMapPoiClick(MapPoi arg0) {
					return false;
				}
		        
		    };
		}
	};

	/**
	 * 实现生命周期
	 */

	@Override
	public void onResume() {
		super.onResume();
		// 在activity执行onResume时必须调用mMapView. onResume ()
		mMapView.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		// 在activity执行onPause时必须调用mMapView. onPause ()
		mMapView.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops location fixes before the map view is destroyed.
		mLocClient.stop();
		// 在activity执行onDestroy时必须调用mMapView.onDestroy()
		mMapView.onDestroy();
		// Also stops the shared LocationManager, which commitMethod uses for its geocode fallback,
		// and clears the map listener registered in ListenerManager.
		LocationManager.getInstance(getApplicationContext()).stopLocation();
		ListenerManager.getInstence().setOnLookMapFragmentListener(null);

	}

}
