/*
 * Shows one location on a Baidu map. The caller passes latitude, longitude and an address; the map
 * is centred on that point at zoom 13 and a single marker is drawn there. The activity's onResume,
 * onPause and onDestroy are forwarded to the MapView. A downline notice is posted through
 * mHandler, which shows a DownLineDialog.
 */
package com.zendenor.app.activity.parttimejob;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.pami.activity.BaseActivity;
import com.pami.utils.MLog;
import com.zendenor.app.R;
import com.zendenor.app.widget.DownLineDialog;

public class ChechSeeAddressMap extends BaseActivity {

	private MapView mMapView = null;

	private BaiduMap mBaiduMap = null;

	private ImageView btn_back = null;

	private String address = null;
	
	private double latitude, longitude;
	
	@Override
	public void fillView() throws Exception {

	}

	@Override
	public void initData() throws Exception {

	}

	@Override
	public void initListener() throws Exception {
		btn_back.setOnClickListener(this);
	}

	@Override
	public void initViewFromXML() throws Exception {
		hideTitleBar();
		setContentView(R.layout.chech_see_address_map);
		address = getIntent().getStringExtra("address");
		// Missing coordinates default to 0, which centres the map at latitude 0, longitude 0.
		latitude = getIntent().getDoubleExtra("latitude", 0);
		longitude = getIntent().getDoubleExtra("longitude", 0);
		btn_back = (ImageView) findViewById(R.id.btn_back);
		mMapView = (MapView) findViewById(R.id.bmapView);
		// mBaiduMap must be set before addMark, which adds its overlay to this map.
		mBaiduMap = mMapView.getMap();
		LatLng latLng=new LatLng(latitude, longitude);
		MapStatusUpdate ms=MapStatusUpdateFactory.newLatLngZoom(latLng, 13f);//设置地图中心和缩放比例
		mBaiduMap.setMapStatus(ms);//传入ms，改变百度地图显示到传入的经纬度上
		addMark(latLng);
	}

	private void addMark(LatLng latLng) {
		// The marker icon comes from the de_tencent drawable and is handed straight to
		// MarkerOptions.
		BitmapDescriptor bitmap=BitmapDescriptorFactory.fromResource(R.drawable.de_tencent);
		OverlayOptions option=new MarkerOptions().position(latLng).icon(bitmap);
		mBaiduMap.addOverlay(option);
		
	}

	@Override
	protected void onButtonClick(View v) {
		super.onButtonClick(v);
		try {
			switch (v.getId()) {
			case R.id.btn_back:
				finish();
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
	public void onAppDownLine() {
		mHandler.sendEmptyMessage(-100);
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Any exception from building or showing the dialog is logged rather than propagated.
			try {
				switch (msg.what) {
				case -100:
					DownLineDialog dialog = new DownLineDialog(
							ChechSeeAddressMap.this);
					dialog.show();
					break;
				}
			} catch (Exception e) {
				MLog.e("yyg", "系统奔溃了");
				e.printStackTrace();
			}
		}
	};
	
	@Override
	public  void onResume() {
		super.onResume();
	 	// These forwards keep the MapView in step with the activity; they rely on mMapView having
	 	// been assigned in initViewFromXML.
	 	mMapView.onResume();
	}
	@Override
	public  void onPause() {
		super.onPause();
		mMapView.onPause();
	}
	@Override
	public  void onDestroy() {
		super.onDestroy();
		mMapView.onDestroy();
	}

}
