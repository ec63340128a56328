/*
 * Lets the user pick a nearby place on a Baidu map and hands it back to the calling screen.
 * initData asks LocationManager for a fix and passes mHandler. Message -1 carries a LocationBean:
 * the handler places a marker, zooms to the fix and starts a nearby POI search with a fixed
 * keyword within 1000 m. Message -2 means the fix failed. poiListener turns the first page of
 * results into ChatLocationBean rows in mDatas, marks the first row selected and posts message 0
 * to refresh the list. Tapping a row moves the selection and the marker, and the right-hand text
 * button returns that row's address, lat and lng.
 */
package com.zendenor.app.chat;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.pami.activity.BaseActivity;
import com.pami.utils.MLog;
import com.zendenor.app.R;
import com.zendenor.app.models.ChatLocationBean;
import com.zendenor.app.models.LocationBean;
import com.zendenor.app.utils.LocationManager;

import java.util.ArrayList;
import java.util.List;

public class ChatLocationActivity extends BaseActivity {

	private ImageView left_img = null;
	
	private TextView right_txt = null;
	
	private MapView bmapView = null;
	
	private BaiduMap mMap = null;
	
	private ListView location_listview = null;

	private List<ChatLocationBean> mDatas = new ArrayList<ChatLocationBean>();
	
	private ChatLocationAdapter adapter = null;

	private PoiSearch mPoiSearch = null;
	
	/**
	 * Index in mDatas of the selected row. It starts at 0 to match poiListener, which marks the
	 * first result as selected.
	 */
	private int currentSelectIndex = 0;
 
	/**
	 * Runs on the main thread and handles three codes. Code 0 refreshes the list, -1 is a location
	 * fix with msg.obj holding a LocationBean, and -2 is a failed fix. Any exception is caught and
	 * shown as a toast.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
					case 0 :
						Toast.makeText(ChatLocationActivity.this, "开始更新List", Toast.LENGTH_LONG).show();
						// The adapter is built on the first refresh and wraps mDatas itself. Rows
						// added to that list later appear once notifyDataSetChanged is called.
						if (adapter == null) {
							adapter = new ChatLocationAdapter(ChatLocationActivity.this, mDatas, R.layout.chat_location_list_item);
							location_listview.setAdapter(adapter);
						}
						adapter.notifyDataSetChanged();
						break;
					
					// 定位失败
					case -2 :
						showToast("定位失败");
						break;

					// 定位成功
					case -1 :
						LocationBean locationResult = (LocationBean) msg.obj;
						addMark(locationResult.getLatitude(), locationResult.getLongitude());
						// Centres the map on the fix at zoom level 16, the same point where the
						// marker was just placed.
						mMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(
								new LatLng(locationResult.getLatitude(), locationResult.getLongitude()), 16));

						// Creates a new PoiSearch for each fix. poiListener destroys it after
						// handling the first result.
						mPoiSearch = PoiSearch.newInstance();
						mPoiSearch.setOnGetPoiSearchResultListener(poiListener);
						mPoiSearch.searchNearby(new PoiNearbySearchOption().keyword("美食")
								.location(new LatLng(locationResult.getLatitude(), locationResult.getLongitude()))
								.pageNum(1).radius(1000));
						break;
					default :
						break;
				}
			} catch (Exception e) {
				MLog.e("yyg", "系统奔溃了");
				Toast.makeText(ChatLocationActivity.this, "系统奔溃了【" + e.getMessage() + "】", Toast.LENGTH_LONG).show();
				e.printStackTrace();
			}
		}
	};
	
	@Override
	public void fillView() throws Exception {
		
	}
	
	@Override
	public void initData() throws Exception {
		// The result arrives later as a -1 or -2 message on mHandler, not as a return value.
		LocationManager.getInstance(getApplicationContext()).location(mHandler, getApplicationContext());
	}

	@Override
	public void initListener() throws Exception {
		left_img.setOnClickListener(this);
		right_txt.setOnClickListener(this);
		
		location_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
				// The old row is cleared before the new one is set. Tapping the row that is
				// already selected therefore leaves it selected. currentSelectIndex is updated
				// last, so it still points at the old row while that row is being cleared.
				LatLng ll = mDatas.get(position).getLocation();
				mDatas.get(currentSelectIndex).setSelect(false);
				mDatas.get(position).setSelect(true);
				mHandler.sendEmptyMessage(0);
				addMark(ll.latitude, ll.longitude);
				currentSelectIndex = position;
			}
		});
	}

	@Override
	public void initViewFromXML() throws Exception {
		hideTitleBar();
		setContentView(R.layout.chat_location_activity_layout);
		
		left_img = (ImageView) findViewById(R.id.left_img);
		left_img.setVisibility(View.VISIBLE);
		
		right_txt = (TextView) findViewById(R.id.right_txt);
		right_txt.setVisibility(View.VISIBLE);
		right_txt.setText("完成");
		
		location_listview = (ListView) findViewById(R.id.location_listview);
		
		bmapView = (MapView) findViewById(R.id.bmapView);
		mMap = bmapView.getMap();
		mMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
	}

	private Overlay currentOverlay = null;
	/**
	 * Keeps at most one marker on the map. The previous overlay is removed before the new one is
	 * added, and currentOverlay always holds the latest marker.
	 */
	public void addMark(double latitude, double longitude){
		// 如果存在覆盖物，先清除。
		if (currentOverlay != null) {
			currentOverlay.remove();
		}
		
		LatLng point = new LatLng(latitude, longitude);
		BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.de_tencent);
		OverlayOptions option = new MarkerOptions().position(point).icon(bitmap);
		currentOverlay = mMap.addOverlay(option);
	}
	
	@Override
	public void onAppDownLine() {
	}

	@Override
	protected void onButtonClick(View v) {
		super.onButtonClick(v);
		try {
			switch (v.getId()) {
				case R.id.left_img :
					finish();
					break;
				case R.id.right_txt :
					// With no results the screen closes without calling setResult, so the caller
					// gets Android's default RESULT_CANCELED. Otherwise the row at
					// currentSelectIndex is returned.
					if (mDatas != null && !mDatas.isEmpty()) {
						Intent intent = new Intent();
	            		intent.putExtra("address", mDatas.get(currentSelectIndex).getAddress());
	            		intent.putExtra("lat", mDatas.get(currentSelectIndex).getLocation().latitude);
	            		intent.putExtra("lng", mDatas.get(currentSelectIndex).getLocation().longitude);
	            		setResult(RESULT_OK, intent);
					}
					finish();
					break;
			}
		} catch (Exception e) {
			MLog.e("yyg", "系统奔溃了");
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// mPoiSearch is still null if no location fix ever arrived, hence the check below.
		bmapView.onDestroy();
		if (mPoiSearch != null) {
			mPoiSearch.destroy();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		bmapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		bmapView.onPause();
	}

	// 是否已经更新过值了，避免再次更新
	private int index = 0;
	
	/**
	 * Handles search results from the Baidu SDK.
	 */
	OnGetPoiSearchResultListener poiListener = new OnGetPoiSearchResultListener() {
		@Override
		public void onGetPoiResult(PoiResult result) {
			// Once index is set to 1, every later result is ignored. Only the first result, even
			// an empty one, ever fills mDatas.
			synchronized (PoiResult.class) {
				if (index > 0) {
					return;
				}
				index = 1; 
				List<PoiInfo> poiInfos = result == null ? null : result.getAllPoi();
				if(result == null || poiInfos == null || poiInfos.isEmpty()){
					Toast.makeText(ChatLocationActivity.this, "没有找到结果", Toast.LENGTH_SHORT).show();
				}else{
					
					for (int i = 0; i < poiInfos.size(); i++) {
						PoiInfo pi = poiInfos.get(i);
						ChatLocationBean bean = new ChatLocationBean();
						// Only the first result is marked selected, matching the starting value of
						// currentSelectIndex.
						if (i == 0) {
							bean.setSelect(true);
						}
						bean.setAddress(pi.address); 
						bean.setCity(pi.city); 
						bean.setHasCaterDetails(pi.hasCaterDetails);
						bean.setPano(pi.isPano);
						bean.setLocation(pi.location);
						bean.setName(pi.name);
						bean.setPhoneNum(pi.phoneNum);
						bean.setPostCode(pi.postCode);
						bean.setType(pi.type);
						bean.setUid(pi.uid);
					
						// Skips a bean that mDatas already contains, as judged by
						// ChatLocationBean's equals.
						if (!mDatas.contains(bean)) {
							mDatas.add(bean);
						}
					}
					mHandler.sendEmptyMessage(0);
				}
				// The search object is destroyed after the first result whether or not it found
				// anything.
				mPoiSearch.destroy();
			}
		}
		
		@Override
		public void onGetPoiDetailResult(PoiDetailResult result){
			if(result.error != SearchResult.ERRORNO.NO_ERROR){
				Toast.makeText(ChatLocationActivity.this, "抱歉，未找到结果【1】", Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(ChatLocationActivity.this, result.getName() + ":【2】 " + result.getAddress(), Toast.LENGTH_SHORT).show();
			}
		}
	};
	
}
