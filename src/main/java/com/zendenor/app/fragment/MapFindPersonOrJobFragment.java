/*
 * Shows a Baidu map that searches for jobs or people near a point and draws each result as a
 * custom marker with avatar, name and stars. initViewFromXML reads the mode from the arguments and
 * starts location updates. initData then loads the area, industry and job-type filter lists,
 * either from the file cache or through BasisDataLoadingPorvider. Each search goes through
 * MePorvider.getJobLocation with the current filter ids. Its result arrives in
 * handleActionSuccess, is kept in mData, and one second later mHandler redraws every marker. A
 * search runs when the map stops moving (using the map centre), when a filter is picked (using
 * LocationBean's coordinates), or through onLook while no results are held; filter choices are
 * stored as positions into cityData, industryData and jobTypeData.
 */
package com.zendenor.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pami.fragment.BaseFragment;
import com.pami.utils.FileHelper;
import com.pami.utils.MLog;
import com.zendenor.app.Constants;
import com.zendenor.app.R;
import com.zendenor.app.activity.homepage.UserReleaseActivity;
import com.zendenor.app.activity.me.MeResumeActivity;
import com.zendenor.app.listenerts.ListenerManager;
import com.zendenor.app.listenerts.LookMapFragmentListener;
import com.zendenor.app.models.City;
import com.zendenor.app.models.FindJobOrPeople;
import com.zendenor.app.models.LocationBean;
import com.zendenor.app.models.PartTimeJobGridBean;
import com.zendenor.app.models.UserInfo;
import com.zendenor.app.requestporvider.BasisDataLoadingPorvider;
import com.zendenor.app.requestporvider.MePorvider;
import com.zendenor.app.utils.ImageLoaderUtils;
import com.zendenor.app.utils.MyGsonBuilder;
import com.zendenor.app.utils.Utils;
import com.zendenor.app.widget.JobTypePopWindow;
import com.zendenor.app.widget.MapSelectJobDialog;
import com.zendenor.app.widget.SelectCityPopWindow;
import com.zendenor.app.widget.SelectIndustryPopWindow;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements LookMapFragmentListener so ListenerManager can call onLook while this fragment is
 * registered, from initListener until onDestroy.
 */
public class MapFindPersonOrJobFragment extends BaseFragment implements LookMapFragmentListener, View.OnClickListener {

	private ImageView left_img = null;
	private ImageView right_img = null;
	private MapView mMapView = null;
	private BaiduMap mBaiduMap = null;
	/**
	 * Read from the arguments in initViewFromXML; initData skips its first search only when this
	 * is 0.
	 */
	private int option_type = -1;// 0: 快速找人 其他: 找工作
	/**
	 * Changes only the title and whether right_img is shown; both job modes search the same way.
	 */
	private int fastfind = 1;// 1快速找工作 不为1的时候就是普通找工作

	private MePorvider porvider = null;
	/**
	 * Latest search result, replaced on each getJobLocation success and read by index by addMarks
	 * and the face click handlers.
	 */
	private List<FindJobOrPeople> mData = new ArrayList<FindJobOrPeople>();
	private BasisDataLoadingPorvider basisDataLoadingPorvider = null;
	private LinearLayout btn_area = null;
	private TextView area_name = null;
	// 地区数据
	private List<City> cityData = new ArrayList<City>();
	// 地区选择面板
	private SelectCityPopWindow cityPopWindow = null;
	// 选中的地区位置
	private int selectCityPosition = -1;
	/**
	 * Industry filter list; once loaded, entry 0 is the '分类' item with cateid "0", added on both
	 * the cache path and the network path.
	 */
	private List<PartTimeJobGridBean> industryData = new ArrayList<PartTimeJobGridBean>();
	// 选择行业
	private SelectIndustryPopWindow selectIndustryPopWindow = null;
	/**
	 * -1 means no industry picked, which sends tradeid "0", the same id the '分类' item carries.
	 */
	private int selectIndustryPosition = -1;
	private TextView industry_name = null;
	// 职位类型
	private List<PartTimeJobGridBean> jobTypeData = new ArrayList<PartTimeJobGridBean>();
	/**
	 * Created on first open and reused afterwards; later opens rebind jobTypeData, because that
	 * list is rebuilt whenever the industry changes.
	 */
	private JobTypePopWindow jobTypePopWindow = null;
	/**
	 * -1 until a type is picked; set back to 0, the '职位' item, whenever a new industry is chosen.
	 */
	private int selectTypePosition = -1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager attaches the returned view itself.
		return inflater.inflate(R.layout.map_looking_for_job_fragment_layout, container, false);
	}

	/**
	 * Holds only the icon of the last marker drawn; earlier icons are not kept here. Recycled in
	 * onDestroyView.
	 */
	private BitmapDescriptor bitmap;
	private InfoWindow mInfoWindow;

	@Override
	public void fillView() throws Exception {

	}

	/**
	 * Label of the job-type button; reset to '职位' when a new industry is chosen.
	 */
	private TextView job_value = null;
	/**
	 * Industry id picked in the industry pop-up, null until then; used as the job-type cache key
	 * prefix and as the requestQuerJobType parameter.
	 */
	private String cateId = null;

	/**
	 * Both providers take this fragment as callback, so their results return to
	 * handleActionSuccess under the action names passed here. Only job mode searches at once;
	 * people mode waits for the map listener or onLook.
	 */
	@Override
	public void initData() throws Exception {
		basisDataLoadingPorvider = new BasisDataLoadingPorvider(getActivity(), this);
		porvider = new MePorvider(getActivity(), this);
		if (option_type != 0) {
			requestLocationListData();
		}
		String selectCityId = UserInfo.getInstance().getSelectCityId();
		// Without a selected city id, areas are requested by city name. That request uses the same
		// "requestQueryCitys" action as the area request, so handleActionSuccess handles both
		// results alike.
		if (TextUtils.isEmpty(selectCityId)) {
			String selectCity = UserInfo.getInstance().getSelectCity();
			basisDataLoadingPorvider.requestQueryCitys("requestQueryCitys", selectCity, true);
		} else {
			// Areas are cached per city under cityId + "cityarea"; for example, city id "12" reads
			// the key "12cityarea".
			String cacheStr = FileHelper.getStringFromFile(Constants.REQUESTCache, selectCityId + "cityarea");
			if (TextUtils.isEmpty(cacheStr)) {
				basisDataLoadingPorvider.requestQueryCitysArea("requestQueryCitys", selectCityId);
			} else {
				Gson gson = new MyGsonBuilder().createGson();
				Type type = new TypeToken<List<City>>() {
				}.getType();
				// The cached list replaces cityData and gets the '区域' item with cityid "0" at
				// position 0, matching the network path.
				cityData = gson.fromJson(cacheStr, type);
				City allItem = new City();
				allItem.setCity("区域");
				allItem.setCityid("0");
				cityData.add(0, allItem);
			}
		}

		// The industry list is cached by requestJobAllType under "requestJobAllType". While cateId is
		// still null, Java string concatenation makes the "jobtype" key below "nulljobtype".
		String requestIndustryStr = FileHelper.getStringFromFile(Constants.REQUESTCache, "requestJobAllType");
		MLog.e("yyg", "---分类的数据：" + requestIndustryStr);
		if (TextUtils.isEmpty(requestIndustryStr)) {
			// The result comes back under "requestQuerIndustry", which selects the industry branch
			// of handleActionSuccess.
			basisDataLoadingPorvider.requestJobAllType("requestQuerIndustry", "2");
		} else {
			Gson gson = new MyGsonBuilder().createGson();
			Type type = new TypeToken<List<PartTimeJobGridBean>>() {
			}.getType();
			List<PartTimeJobGridBean> tmp = gson.fromJson(requestIndustryStr, type);
			// addAll followed by insertion at index 0 keeps the '分类' item first.
			industryData.addAll(tmp);
			PartTimeJobGridBean allItem = new PartTimeJobGridBean();
			allItem.setCateid("0");
			allItem.setCname("分类");
			industryData.add(0, allItem);
		}

		String requestJobTypeStr = FileHelper.getStringFromFile(Constants.REQUESTCache, cateId + "jobtype");
		MLog.e("yyg", "---职位的数据：" + requestJobTypeStr);
		if (!TextUtils.isEmpty(requestJobTypeStr)) {
			Gson gson = new MyGsonBuilder().createGson();
			Type type = new TypeToken<List<PartTimeJobGridBean>>() {
			}.getType();
			List<PartTimeJobGridBean> tmp = gson.fromJson(requestJobTypeStr, type);
			jobTypeData.addAll(tmp);
			PartTimeJobGridBean allItem = new PartTimeJobGridBean();
			allItem.setCateid("0");
			allItem.setCname("职位");
			jobTypeData.add(0, allItem);
		} else {
			// On a cache miss, jobTypeData stays empty until handleActionSuccess fills it under
			// "requestQuerJobType".
			requestJobType();
		}
	}

	/**
	 * Sends the current cateId, which is null before any industry is picked; called again each
	 * time an industry is chosen.
	 */
	private void requestJobType() {
		basisDataLoadingPorvider.requestQuerJobType("requestQuerJobType", cateId);
	}

	@Override
	public void initListener() throws Exception {
		// Each time the map stops moving, a search runs around the new centre with the current
		// filters, so panning or zooming refreshes the markers.
		mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {

			@Override
			public void onMapStatusChangeStart(MapStatus arg0) {

			}

			@Override
			public void onMapStatusChangeFinish(MapStatus arg0) {
				// 得到中心点
				LatLng center = mBaiduMap.getMapStatus().target;
				String centerStr = new StringBuilder(String.valueOf(center.longitude)).append(",")
						.append(center.latitude).toString();
				// A negative position means nothing has been picked and sends "0", the id of each
				// list's leading item.
				String areaid = null;
				if (selectCityPosition < 0) {
					areaid = "0";
				} else {
					areaid = cityData.get(selectCityPosition).getCityid();
				}
				String tradeid = null;
				if (selectIndustryPosition < 0) {
					tradeid = "0";
				} else {
					tradeid = industryData.get(selectIndustryPosition).getCateid();
				}
				String jobTypeId = null;
				if (selectTypePosition < 0) {
					jobTypeId = "0";
				} else {
					jobTypeId = jobTypeData.get(selectTypePosition).getCateid();
				}
				// The flag is inverted: a user whose iscompany is "0" sends "1", and any other
				// value sends "0". getIscompany() must be non-null here, since equals is called on
				// it.
				String iscompany = "0";
				if (UserInfo.getInstance().getIscompany().equals("0")) {
					iscompany = "1";
				}
				// Uses the map centre, unlike requestLocationListData, which uses LocationBean's
				// stored coordinates.
				porvider.getJobLocation("getJobLocation", iscompany, center.longitude, center.latitude, areaid,
						tradeid, jobTypeId);
			}

			@Override
			public void onMapStatusChange(MapStatus arg0) {

			}
		});
		// Registers for onLook; onDestroy clears this registration.
		ListenerManager.getInstence().setOnLookMapFragmentListener(this);
		left_img.setOnClickListener(this);
		right_img.setOnClickListener(this);
		btn_area.setOnClickListener(this);
		// These two buttons are not kept in fields, so they are looked up from the root view here.
		getView().findViewById(R.id.btn_industry).setOnClickListener(this);
		getView().findViewById(R.id.btn_job).setOnClickListener(this);
		// A click by a user who is not logged in goes to login; otherwise it opens
		// MapSelectJobDialog for the user id stored in the marker's extra info.
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

			@Override
			public boolean onMarkerClick(Marker marker) {
				try {
					if (!UserInfo.getInstance().isLoging()) {
						Utils.skipToLoginActivity(getActivity());
					} else {
						face = new ImageView(getActivity());
						face.setBackgroundResource(R.drawable.popup);
						face.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {
								if (UserInfo.getInstance() != null
										&& !TextUtils.isEmpty(UserInfo.getInstance().getIscompany())
										&& UserInfo.getInstance().getIscompany().equals("1")) {
									Intent intent = new Intent(getActivity(), MeResumeActivity.class);
									intent.putExtra("usid", mData.get(0).getId());
									startActivity(intent);
								} else {
									Intent intent = new Intent(getActivity(), MeResumeActivity.class);
									intent.putExtra("usid", mData.get(0).getId());
									startActivity(intent);
								}
							}
						});
						// 从Marker中获取添加的数据
						Bundle bb = new Bundle();
						// A company user passes its own id as "usid" and the marker's id as
						// "userid"; other users pass only the marker's id as "usid".
						if (UserInfo.getInstance() != null && !TextUtils.isEmpty(UserInfo.getInstance().getIscompany())
								&& UserInfo.getInstance().getIscompany().equals("1")) {
							bb.putString("usid", UserInfo.getInstance().getUserid());
							bb.putString("userid", marker.getExtraInfo().getString("usid"));
						} else {
							bb.putString("usid", marker.getExtraInfo().getString("usid"));
						}
						MapSelectJobDialog dialog = new MapSelectJobDialog();
						dialog.setArguments(bb);
						dialog.show(getFragmentManager(), "MapSelectJobDialog");
					}
				} catch (Exception e) {
					MLog.e("yyg", "系统奔溃了");
					e.printStackTrace();
				}
				// Returns false for every click, including after a caught exception.
				return false;
			}
		});
	}

	@Override
	public void initViewFromXML() throws Exception {
		// getArguments() is used without a null check, and absent keys read as 0; for example, a
		// bundle without "option_type" selects the people-search mode.
		Bundle bb = getArguments();
		option_type = bb.getInt("option_type");
		fastfind = bb.getInt("fastfind");
		btn_area = (LinearLayout) getView().findViewById(R.id.btn_area);
		left_img = (ImageView) getView().findViewById(R.id.left_img);
		TextView title = (TextView) getView().findViewById(R.id.title);
		right_img = (ImageView) getView().findViewById(R.id.right_img);
		if (option_type == 0) {
			title.setText("快速找人");
			title.setTextColor(getResources().getColor(R.color.white));
			// People mode hides the area filter, so areaid stays "0" there unless a selection
			// already exists.
			btn_area.setVisibility(View.GONE);
		} else {
			if (fastfind == 1) {
				title.setText("快速找工作");
			} else {
				title.setText("地图找工作");
			}
			LinearLayout relative_title = (LinearLayout) getView().findViewById(R.id.relative_title);
			relative_title.setBackgroundColor(getResources().getColor(R.color.huise));

			// right_img is made visible only in ordinary job mode; its click opens
			// UserReleaseActivity after a login check.
			if (fastfind != 1) {
				right_img.setVisibility(View.VISIBLE);
			}
			right_img.setImageResource(R.drawable.part_time_job_icon_select);
			title.setTextColor(getResources().getColor(R.color.black3));
			left_img.setVisibility(View.VISIBLE);
		}
		title.getPaint().setFakeBoldText(true);
		mMapView = (MapView) getView().findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		// Starting zoom level, set before the first location fix centres the map.
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(15));

		// Location fixes go to MyLocationListenner; the client starts only at the end, after its
		// options are set.
		mLocClient = new LocationClient(getActivity());
		MyLocationListenner myListener = new MyLocationListenner();
		mLocClient.registerLocationListener(myListener);
		area_name = (TextView) getView().findViewById(R.id.area_name);
		industry_name = (TextView) getView().findViewById(R.id.industry_name);
		job_value = (TextView) getView().findViewById(R.id.job_value);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true); // 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		// Asks for a fix every 1000 ms; each fix moves the my-location dot, but only the first one
		// recentres the map.
		option.setScanSpan(1000);
		option.setAddrType("all");
		option.setIsNeedLocationPoiList(true);
		option.setIsNeedAddress(true);
		mLocClient.setLocOption(option);
		mLocClient.start();
	}

	private void addMarks() throws Exception {
		// clear() removes every overlay, so markers from the previous search disappear before the
		// new ones are added.
		mBaiduMap.clear();
		if (mData != null && !mData.isEmpty()) {
			for (int i = 0; i < mData.size(); i++) {
				// The index i becomes the face view's tag, linking each marker to its entry in
				// mData.
				addMark(mData.get(i), i);
			}
		}
	}

	/**
	 * 在地图上添加一个标记
	 */
	public synchronized void addMark(FindJobOrPeople bean, int i) throws Exception {

		// The server's y is latitude and x is longitude, and LatLng takes latitude first;
		// non-numeric text throws NumberFormatException to addMarks.
		final LatLng point = new LatLng(Double.valueOf(bean.getY()), Double.valueOf(bean.getX()));
		// view and face are fields overwritten for each marker; the view is inflated without a
		// parent because it is only rendered into a bitmap.
		view = LayoutInflater.from(getActivity()).inflate(R.layout.marks_layout, null);
		face = (ImageView) view.findViewById(R.id.face);
		face.setTag(i);
		face.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				MLog.e("yyg", "点击-----------");
				try {
					if (!UserInfo.getInstance().isLoging()) {
						Utils.skipToLoginActivity(getActivity());
					} else {
						int position = 1;

						if (UserInfo.getInstance() != null && !TextUtils.isEmpty(UserInfo.getInstance().getIscompany())
								&& UserInfo.getInstance().getIscompany().equals("1")) {
							Intent intent = new Intent(getActivity(), MeResumeActivity.class);
							intent.putExtra("usid", mData.get(position).getId());
							startActivity(intent);
						} else {
							Intent intent = new Intent(getActivity(), MeResumeActivity.class);
							intent.putExtra("usid", mData.get(position).getId());
							startActivity(intent);
						}

						MLog.e("yyg", "-----启动------");
					}
				} catch (Exception e) {
					MLog.e("yyg", "系统奔溃了");
					e.printStackTrace();
				}
			}
		});
		try {
			// Without a face URL, the default avatar drawable is shown.
			if (!TextUtils.isEmpty(bean.getFace())) {
				ImageLoaderUtils.getinstance(getActivity()).getImage(face, bean.getFace());
			} else {
				face.setImageResource(R.drawable.toux_g);
			}

			TextView nick_name = (TextView) view.findViewById(R.id.nick_name);

			nick_name.setText(bean.getUsername());
			ImageView leve_1 = (ImageView) view.findViewById(R.id.leve_1);
			ImageView leve_2 = (ImageView) view.findViewById(R.id.leve_2);
			ImageView leve_3 = (ImageView) view.findViewById(R.id.leve_3);
			ImageView leve_4 = (ImageView) view.findViewById(R.id.leve_4);
			ImageView leve_5 = (ImageView) view.findViewById(R.id.leve_5);
			if (!TextUtils.isEmpty(bean.getStar())) {
				// The star text is parsed as a float and truncated; for example, "3.7" gives 3
				// gold and 2 silver stars. Values outside 0 to 5 hit the default and keep the
				// layout's own images.
				switch ((int) Float.valueOf(bean.getStar()).floatValue()) {
				case 0:
					leve_1.setImageResource(R.drawable.overlay_star_silver);
					leve_2.setImageResource(R.drawable.overlay_star_silver);
					leve_3.setImageResource(R.drawable.overlay_star_silver);
					leve_4.setImageResource(R.drawable.overlay_star_silver);
					leve_5.setImageResource(R.drawable.overlay_star_silver);
					break;
				case 1:
					leve_1.setImageResource(R.drawable.overlay_star_gold);
					leve_2.setImageResource(R.drawable.overlay_star_silver);
					leve_3.setImageResource(R.drawable.overlay_star_silver);
					leve_4.setImageResource(R.drawable.overlay_star_silver);
					leve_5.setImageResource(R.drawable.overlay_star_silver);
					break;
				case 2:
					leve_1.setImageResource(R.drawable.overlay_star_gold);
					leve_2.setImageResource(R.drawable.overlay_star_gold);
					leve_3.setImageResource(R.drawable.overlay_star_silver);
					leve_4.setImageResource(R.drawable.overlay_star_silver);
					leve_5.setImageResource(R.drawable.overlay_star_silver);
					break;
				case 3:
					leve_1.setImageResource(R.drawable.overlay_star_gold);
					leve_2.setImageResource(R.drawable.overlay_star_gold);
					leve_3.setImageResource(R.drawable.overlay_star_gold);
					leve_4.setImageResource(R.drawable.overlay_star_silver);
					leve_5.setImageResource(R.drawable.overlay_star_silver);
					break;
				case 4:
					leve_1.setImageResource(R.drawable.overlay_star_gold);
					leve_2.setImageResource(R.drawable.overlay_star_gold);
					leve_3.setImageResource(R.drawable.overlay_star_gold);
					leve_4.setImageResource(R.drawable.overlay_star_gold);
					leve_5.setImageResource(R.drawable.overlay_star_silver);
					break;
				case 5:
					leve_1.setImageResource(R.drawable.overlay_star_gold);
					leve_2.setImageResource(R.drawable.overlay_star_gold);
					leve_3.setImageResource(R.drawable.overlay_star_gold);
					leve_4.setImageResource(R.drawable.overlay_star_gold);
					leve_5.setImageResource(R.drawable.overlay_star_gold);
					break;
				default:
					break;
				}
			} else {
				// An empty star value hides all five stars while keeping their space, since
				// INVISIBLE is used and not GONE.
				leve_1.setVisibility(View.INVISIBLE);
				leve_2.setVisibility(View.INVISIBLE);
				leve_3.setVisibility(View.INVISIBLE);
				leve_4.setVisibility(View.INVISIBLE);
				leve_5.setVisibility(View.INVISIBLE);
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		try {
			// The whole inflated view is rendered into the marker icon. The "usid" extra stored
			// here is what the marker click listener reads back.
			bitmap = BitmapDescriptorFactory.fromView(view);
			Bundle bundle = new Bundle();
			bundle.putString("usid", bean.getId());
			MarkerOptions option = new MarkerOptions().position(point).icon(bitmap).extraInfo(bundle);
			Marker marker = (Marker) mBaiduMap.addOverlay(option);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	@Override
	protected void onButtonClick(View v) {
		super.onButtonClick(v);
		try {
			// Dispatches clicks by view id; every branch runs inside the try, so a failure is
			// logged rather than thrown.
			switch (v.getId()) {
			case R.id.left_img:
				getActivity().finish();
				break;
			// Posting a release requires login; without it, the user is sent to the login screen.
			case R.id.right_img:
				if (!UserInfo.getInstance().isLoging()) {
					Utils.skipToLoginActivity(getActivity());
				} else {
					Intent intent = new Intent(getActivity(), UserReleaseActivity.class);
					startActivity(intent);
				}

				break;
			case R.id.btn_area:
				showAreaPopWindow(v);
				break;
			case R.id.btn_industry:
				showIndustryPopWindow(v);
				break;
			case R.id.btn_job:
				showJobTypeWindow(v);
				break;
			case R.id.face:
				try {
					if (!UserInfo.getInstance().isLoging()) {
						Utils.skipToLoginActivity(getActivity());
					} else {
						// The position comes from the tag set in addMark. Both branches below open
						// MeResumeActivity with the same extra.
						int position = (Integer) v.getTag();
						Bundle bb = new Bundle();
						if (UserInfo.getInstance() != null && !TextUtils.isEmpty(UserInfo.getInstance().getIscompany())
								&& UserInfo.getInstance().getIscompany().equals("1")) {
							Intent intent = new Intent(getActivity(), MeResumeActivity.class);
							intent.putExtra("usid", mData.get(position).getId());
							startActivity(intent);
						} else {
							Intent intent = new Intent(getActivity(), MeResumeActivity.class);
							intent.putExtra("usid", mData.get(position).getId());
							startActivity(intent);
						}
					}
				} catch (Exception e) {
					MLog.e("yyg", "系统奔溃了");
					e.printStackTrace();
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

	@Override
	public void handleActionSuccess(String actionName, Object object) {
		super.handleActionSuccess(actionName, object);
		try {
			if ("getJobLocation".equals(actionName)) {
				mData.clear();
				@SuppressWarnings("unchecked")
				List<FindJobOrPeople> tmp = (List<FindJobOrPeople>) object;
				Log.d("AAA", mData.size() + "+mData.size()");
				if (tmp != null && !tmp.isEmpty() && !mData.contains(tmp)) {
					mData.addAll(tmp);
				}

				// Markers are not drawn here; mHandler redraws them from mData one second later.
				mHandler.sendEmptyMessageDelayed(0, 1000);
			} else if ("requestQuerIndustry".equals(actionName)) {
				@SuppressWarnings("unchecked")
				List<PartTimeJobGridBean> result = (List<PartTimeJobGridBean>) object;
				// A network result rebuilds the list with the '分类' item first; a null or empty
				// result leaves only that item.
				industryData.clear();
				PartTimeJobGridBean allItem = new PartTimeJobGridBean();
				allItem.setCateid("0");
				allItem.setCname("分类");
				industryData.add(allItem);
				if (result != null && !result.isEmpty()) {
					industryData.addAll(result);
				}
			} else if ("requestQuerJobType".equals(actionName)) {
				@SuppressWarnings("unchecked")
				List<PartTimeJobGridBean> result = (List<PartTimeJobGridBean>) object;
				jobTypeData.clear();
				PartTimeJobGridBean allItem = new PartTimeJobGridBean();
				allItem.setCateid("0");
				allItem.setCname("职位");
				jobTypeData.add(allItem);
				if (result != null && !result.isEmpty()) {
					jobTypeData.addAll(result);
				}
			} else if ("requestQueryCitys".equals(actionName)) {
				// A null result keeps the current areas; otherwise the list is replaced and '区域'
				// is put back at position 0.
				if (object == null) {
					return;
				}
				@SuppressWarnings("unchecked")
				List<City> list = (List<City>) object;
				cityData.clear();
				cityData.addAll(list);
				City allItem = new City();
				allItem.setCity("区域");
				allItem.setCityid("0");
				cityData.add(0, allItem);
			}
		} catch (Exception e) {
			MLog.e("yyg", "系统奔溃了");
			e.printStackTrace();
		}
	}

	/**
	 * Message 0 redraws all markers from mData; other codes are ignored, and errors while drawing
	 * are logged.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case 0:
					addMarks();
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
	public void onResume() {
		super.onResume();
		// MapView needs the fragment's resume and pause forwarded to it.
		mMapView.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Location updates stop before the map is destroyed. Clearing the registration afterwards
		// stops ListenerManager from calling onLook on this fragment.
		mLocClient.stop();
		mMapView.onDestroy();
		ListenerManager.getInstence().setOnLookMapFragmentListener(null);

	}

	private ImageView face;
	private View view;
	private LocationClient mLocClient;

	/**
	 * Receives the fixes requested in initViewFromXML and feeds them to the map's my-location
	 * layer.
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// map view 销毁后不在处理新接收的位置
			if (location == null || mMapView == null) {
				return;
			}
			MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius())
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(100).latitude(location.getLatitude()).longitude(location.getLongitude()).build();

			mBaiduMap.setMyLocationData(locData);
			islock = true;
			// Only the first fix animates the map to the user's position; later fixes move just
			// the dot, so the user's panning is not undone.
			if (isFirstLoc) {
				isFirstLoc = false;
				LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
				mBaiduMap.animateMapStatus(u);
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {

		}
	}

	private boolean islock = false;
	boolean isFirstLoc = true;// 是否首次定位

	/**
	 * A tap while the pop-up is showing closes it. A reopen rebinds the current list and selection
	 * before showing.
	 */
	private void showJobTypeWindow(View v) {
		MLog.e("yyggss", "执行查询");
		if (jobTypePopWindow == null) {
			jobTypePopWindow = new JobTypePopWindow(getActivity(), jobTypeData, selectTypePosition);
			jobTypePopWindow.setOnTypeSelectListener(new JobTypePopWindow.OnTypeSelectListener() {

				@Override
				public void onSelect(int position) {
					selectTypePosition = position;
					job_value.setText(jobTypeData.get(selectTypePosition).getCname());
					// Picking a type starts a new search with the updated filters.
					requestLocationListData();
				}
			});
		} else {
			if (jobTypePopWindow.isShowing()) {
				jobTypePopWindow.dismiss();
				return;
			} else {
				jobTypePopWindow.bindData(jobTypeData, selectTypePosition);
			}
		}
		jobTypePopWindow.showPopWindowDown(v);
	}

	/**
	 * 请求数据
	 */
	protected void requestLocationListData() {
		// Builds the same filter ids as the map listener, but uses the coordinates held in
		// LocationBean rather than the map centre.
		String areaid = null;
		if (selectCityPosition < 0) {
			areaid = "0";
		} else {
			areaid = cityData.get(selectCityPosition).getCityid();
		}
		String tradeid = null;
		if (selectIndustryPosition < 0) {
			tradeid = "0";
		} else {
			tradeid = industryData.get(selectIndustryPosition).getCateid();
		}
		String jobTypeId = null;
		if (selectTypePosition < 0) {
			jobTypeId = "0";
		} else {
			jobTypeId = jobTypeData.get(selectTypePosition).getCateid();
		}
		String iscompany = "0";
		if (UserInfo.getInstance().getIscompany().equals("0")) {
			iscompany = "1";
		}
		porvider.getJobLocation("getJobLocation", iscompany, LocationBean.getInstance().getLongitude(), LocationBean
				.getInstance().getLatitude(), areaid, tradeid, jobTypeId);
	}

	private void showAreaPopWindow(View v) {
		// Built once with cityData and reused; a tap while it is showing closes it instead of
		// reopening it.
		if (cityPopWindow == null) {
			cityPopWindow = new SelectCityPopWindow(getActivity(), cityData, selectCityPosition);
			cityPopWindow.setOnCitySelectListener(new SelectCityPopWindow.OnCitySelectListener() {

				@Override
				public void onSelect(int position) {
					// The position indexes cityData, so position 0 is '区域' and sends areaid "0".
					selectCityPosition = position;
					area_name.setText(cityData.get(selectCityPosition).getCity());
					requestLocationListData();
				}
			});
		} else {
			if (cityPopWindow.isShowing()) {
				cityPopWindow.dismiss();
				return;
			}
		}
		cityPopWindow.showPopWindowDown(v);
	}

	private void showIndustryPopWindow(View v) {
		// Does nothing until industryData holds at least one item.
		if (industryData == null || industryData.isEmpty()) {
			return;
		}
		if (selectIndustryPopWindow == null) {
			selectIndustryPopWindow = new SelectIndustryPopWindow(getActivity(), industryData, cateId);
			selectIndustryPopWindow.setOnIndustrySelectListener(new SelectIndustryPopWindow.OnIndustrySelectListener() {

				@Override
				public void onSelect(String selectCateId, int position) {
					// A new industry resets the job type to position 0, the '职位' item whenever
					// jobTypeData holds it, so the search sends jobTypeId "0".
					selectIndustryPosition = position;
					cateId = selectCateId;
					selectTypePosition = 0;
					industry_name.setText(industryData.get(position).getCname());
					job_value.setText("职位");
					// The job types for the new cateId are requested and the search runs at the
					// same time; the search does not wait for the new types.
					requestJobType();
					requestLocationListData();
				}
			});
		} else {
			if (selectIndustryPopWindow.isShowing()) {
				selectIndustryPopWindow.dismiss();
				return;
			}
		}
		selectIndustryPopWindow.showPopWindowDown(v);
	}

	@Override
	public void onLook() {
		if (mData == null || mData.isEmpty()) {
			MLog.e("yyggss", "开始查询");
			requestLocationListData();
		}
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Recycles the last marker icon with the view; the map view itself is destroyed in
		// onDestroy.
		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}
	}
}
