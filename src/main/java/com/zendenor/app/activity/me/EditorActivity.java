/*
 * Edits a user's resume held in a MeResumeBaseBean passed in the "result" extra. The form is
 * filled from that bean, checked in commit and sent through MePorvider. Portrait and works images
 * are uploaded through ImageUpLoader and set as default or deleted through MePorvider. Server
 * replies come back by action name in handleActionSuccess, which updates the shared result bean
 * and posts message 0 or 1 to mHandler so the matching image strip is redrawn. A Baidu map on the
 * same screen follows the device location, and a tap reverse-geocodes a point and stores its
 * coordinates in lot and lat.
 */
package com.zendenor.app.activity.me;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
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
import com.pami.widget.HorizontalListView;
import com.zendenor.app.R;
import com.zendenor.app.activity.SelectPictureActivity;
import com.zendenor.app.activity.ZoomImageActivity;
import com.zendenor.app.activity.homepage.SelectAllJobTypeActivity;
import com.zendenor.app.adapter.UserImageAdapter;
import com.zendenor.app.http.ImageUpLoader;
import com.zendenor.app.models.ImageItem;
import com.zendenor.app.models.MeResumeBaseBean;
import com.zendenor.app.models.PartTimeJobGridBean;
import com.zendenor.app.models.UserImageBean;
import com.zendenor.app.models.UserInfo;
import com.zendenor.app.requestporvider.MePorvider;
import com.zendenor.app.widget.DownLineDialog;
import com.zendenor.app.widget.UploadMediaDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The class is not abstract and defines no onClick, so onClick must come from BaseActivity; this
 * file's click handling lives in onButtonClick, and views registered in initListener pass this as
 * their listener.
 */
public class EditorActivity extends BaseActivity implements View.OnClickListener
{
	
	private ImageView left_img = null;
	/**
	 * The resume being edited, shared by the form, both image strips and the job-type text, and
	 * returned to the caller in the "result" extra. It is null when the screen starts without that
	 * extra, until commit creates an empty bean.
	 */
	private MeResumeBaseBean result = null;
	private EditText user_name = null;
	private RadioGroup sex = null;
	private EditText age = null;
	private EditText user_height = null;
	private EditText school = null;
	private EditText profess = null;
	private EditText phone = null;
	private EditText email = null;
	private EditText idcard = null;
	private EditText address = null;
	private EditText job_address = null;
	private EditText introduce = null;
	private EditText experience = null;

	private TextView select_job_type = null;
	private LinearLayout total_layout = null;
	private HorizontalListView photo_gridview = null;
	private UserImageAdapter photoAdapter = null;
	private HorizontalListView production_gridview = null;
	private UserImageAdapter productionAdapter = null;
	private MePorvider porvider = null;
	private ImageUpLoader imageUpLoader = null;
	/**
	 * Position of the portrait picked in the action dialog. It is kept so that a
	 * settingUserFaceImage or deleteUserFaceImage reply in handleActionSuccess acts on the same
	 * entry. It stays -1 until a dialog item is chosen.
	 */
	private int user_face_index = -1;
	/**
	 * Position of the work picked for deletion, read back when the deleteUserWorkImage reply
	 * arrives; -1 until one is chosen.
	 */
	private int user_works_index = -1;
	/**
	 * Sex value sent by commit. It is loaded from the bean, replaced by the radio-group listener,
	 * and left empty when nothing is chosen, which commit rejects.
	 */
	private String sexStr = "";
	 /**
	  * Longitude and latitude of the latest fix or geocoded tap, kept as decimal strings built by
	  * string concatenation, e.g. 116.4 becomes "116.4".
	  */
	 String lot = "";
	 String lat = "";
	 /**
	  * Only the first fix recenters the map and drops a marker. Later fixes, which come about
	  * every 1000 ms, only move the location indicator.
	  */
	 boolean isFirstLoc = true;// 是否首次定位
	 private MapView mMapView;
	 BaiduMap mBaiduMap;
	 GeoCoder mSearch ;
	 LocationClient mLocClient;
	/**
	 * onActivityResult branches on these request codes, so the three values must stay distinct.
	 */
	private final static int REQUESR_SELECT_JOBTYPE = 2;
	protected static final int REQUEST_SELECT_FACE = 0;
	protected static final int REQUEST_SELECT_PRODUCTION = 1;
	/**
	 * Runs on the thread that created it, the main thread during field setup. Message 0 redraws
	 * portraits, 1 redraws works and -100 shows the offline dialog. The first 0 or 1 builds that
	 * strip's adapter; later ones rebind it to the current list in result.
	 */
	private Handler mHandler = new Handler() {

		public void handleMessage(Message msg)
		{
			try
			{
				switch (msg.what)
				{

				case 0:
					if (photoAdapter == null)
					{
						// When result is null the adapter is given a null list; updateUiByResult
						// posts this message even then.
						photoAdapter = new UserImageAdapter(EditorActivity.this, result != null ? result.getFace() : null);
						photo_gridview.setAdapter(photoAdapter);
						photoAdapter.notifyDataSetChanged();
					} else
					{
						// Rebinding reads the list afresh from result, so an added or removed
						// entry, or a bean replaced in onActivityResult, shows up here.
						photoAdapter.bindData(result.getFace());
					}
					break;

				case 1:
					if (productionAdapter == null)
					{
						productionAdapter = new UserImageAdapter(EditorActivity.this, result != null ? result.getWorks() : null);
						production_gridview.setAdapter(productionAdapter);
						productionAdapter.notifyDataSetChanged();
					} else
					{
						productionAdapter.bindData(result.getWorks());
					}

					break;

				// Posted by onAppDownLine.
				case -100:
					DownLineDialog dialog = new DownLineDialog(EditorActivity.this);
					dialog.show();
					break;
				default:
					break;
				}
			} catch (Exception e)
			{
				MLog.e("yyg", "系统奔溃了");
				e.printStackTrace();
			}

		}
	};

	/**
	 * Registered on mSearch in initViewFromXML. This class only calls reverseGeoCode, so
	 * onGetReverseGeoCodeResult is the callback that handles its replies.
	 */
	OnGetGeoCoderResultListener listener = new OnGetGeoCoderResultListener() {
		public void onGetGeoCodeResult(GeoCodeResult result) {
			if (result == null
					|| result.error != SearchResult.ERRORNO.NO_ERROR) {
				// 详细地址有误时, result.error != SearchResult.ERRORNO.NO_ERROR;
			}
			Toast.makeText(EditorActivity.this, result.getLocation() + "LLL", Toast.LENGTH_SHORT).show();
		}

		// On a good reply it clears every overlay, puts one marker at the resolved location,
		// recenters the map there and records the coordinates in lot and lat. On a null or failed
		// reply it only shows a toast, and lot and lat keep their earlier values.
		public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
			if (result == null
					|| result.error != SearchResult.ERRORNO.NO_ERROR) {
				// 反地址解析错误
				Toast.makeText(EditorActivity.this, "抱歉，未能找到结果", Toast.LENGTH_LONG)
				.show();
			} else {

			
				
				 // Clearing first leaves a single marker, because popWin already marked the tapped
				 // point when the request was sent.
				 mBaiduMap.clear();
		            BitmapDescriptor bitmap = BitmapDescriptorFactory
		                    .fromResource(R.drawable.nav_turn_via_1);
		            //构建MarkerOption，用于在地图上添加Marker
		            OverlayOptions option = new MarkerOptions()
		                    .position(result.getLocation())
		                    .icon(bitmap);
		            //在地图上添加Marker，并显示
		            mBaiduMap.addOverlay(option);
		                mBaiduMap.setMapStatus(MapStatusUpdateFactory
		                .newLatLng(result.getLocation()));
		                lot = result.getLocation().longitude+"";
		                lat = result.getLocation().latitude+"";
		            }
		}
	};

	/**
	 * Sets the layout and wires the map: a GeoCoder for reverse lookups, a LocationClient and a
	 * tap listener. It then reads the "result" extra and binds every form view. updateUiByResult,
	 * called from initData, writes into these views, so they must be bound before it runs.
	 */
	@Override
	public void initViewFromXML() throws Exception
	{
		hideTitleBar();
		setContent(R.layout.editor);
		mMapView = (MapView) findViewById(R.id.bmapView);
		  mBaiduMap = mMapView.getMap();
		  mSearch = GeoCoder.newInstance();
		  // The map starts at zoom level 15 until the first fix recenters it.
		  mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(15.0f));
         mLocClient = new LocationClient(this);
         MyLocationListenner myListener = new MyLocationListenner();
         mLocClient.registerLocationListener(myListener);
         // The geocoder listener is set before the tap listener exists, so no reverse lookup can
         // be sent without a receiver.
         mSearch.setOnGetGeoCodeResultListener(listener);
       
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);//是否打开GPS
		option.setCoorType("bd09ll");//设置返回值的坐标类型。
		// A 1000 ms scan span makes the client deliver repeated fixes to MyLocationListenner
		// rather than a single one.
		option.setScanSpan(1000);//设置发起定位请求的间隔时间				ms
		option.setAddrType("all");//返回的定位结果包含地址信息
		option.setIsNeedLocationPoiList(true);//返回的定位结果包含POI列表
		option.setIsNeedAddress(true);//返回的定位结果包含地址信息
		mLocClient.setLocOption(option);
		// Fixes start here and continue until onDestroy stops the client.
		mLocClient.start();
		
		BaiduMap.OnMapClickListener listener2 = new BaiduMap.OnMapClickListener() {
			
			@Override
			public void onMapClick(LatLng point) {
			        // A tap sends an asynchronous reverse geocode and marks the point at once with
			        // popWin. The reply later replaces that marker and stores the coordinates.
			        LatLng ptCenter = point;
			            //拿到经纬度，反向地理编码
			            mSearch.reverseGeoCode(new ReverseGeoCodeOption()
			                    .location(ptCenter));
			            
			        
				 popWin(point);
					
			}
			
			@Override
			public boolean onMapPoiClick(MapPoi poi) {
				// Returning false leaves POI taps unhandled here.
				return false;
			}
		};
		  mBaiduMap.setOnMapClickListener(listener2);
		  mMapView.setOnClickListener(li);
		  
		
		// When this extra is absent, result stays null: the form stays empty and commit later
		// creates a fresh bean.
		result = (MeResumeBaseBean)getIntent().getSerializableExtra("result");
		

		LinearLayout relative_title = (LinearLayout)findViewById(R.id.relative_title);
		relative_title.setBackgroundColor(getResources().getColor(R.color.huise));
		TextView  title = (TextView)findViewById(R.id.title);
		title.setText("编辑简历");
		title.getPaint().setFakeBoldText(true);
		title.setTextColor(getResources().getColor(R.color.black3));
		left_img = (ImageView)findViewById(R.id.left_img);
		left_img.setVisibility(View.VISIBLE);
		user_name = (EditText)findViewById(R.id.user_name);
		sex = (RadioGroup)findViewById(R.id.sex);
		age = (EditText)findViewById(R.id.age);
		user_height = (EditText)findViewById(R.id.user_height);
		school = (EditText)findViewById(R.id.school);
		profess = (EditText)findViewById(R.id.profess);
		phone = (EditText)findViewById(R.id.phone);
		email = (EditText)findViewById(R.id.email);
		idcard = (EditText)findViewById(R.id.idcard);
		address = (EditText)findViewById(R.id.address);
		job_address = (EditText)findViewById(R.id.job_address);
		introduce = (EditText)findViewById(R.id.introduce);
		experience = (EditText)findViewById(R.id.experience);
		production_gridview = (HorizontalListView)findViewById(R.id.production_gridview);
		photo_gridview = (HorizontalListView)findViewById(R.id.photo_gridview);
		select_job_type = (TextView)findViewById(R.id.select_job_type);
		total_layout = (LinearLayout)findViewById(R.id.total_layout);
	}
	    /**
	     * Replaces every overlay on the map with one marker at latLng drawn from nav_turn_via_1.
	     * It is used for taps and for the first location fix.
	     */
	    public void popWin(LatLng latLng){
	    	
	      	// 定义Maker坐标点
            LatLng point = latLng;
            // 构建Marker图标
            BitmapDescriptor bitmap = BitmapDescriptorFactory
                    .fromResource(R.drawable.nav_turn_via_1);
            // 构建MarkerOption，用于在地图上添加Marker
            OverlayOptions option = new MarkerOptions()
                    .position(point)
                    .icon(bitmap);
            // 在地图上添加Marker，并显示
            mBaiduMap.clear();
            mBaiduMap.addOverlay(option);
	    }
	/**
	 * Builds the request provider and the uploader, then fills the form. The action names passed
	 * to their calls are the names that handleActionSuccess matches on.
	 */
	@Override
	public void initData() throws Exception
	{
		porvider = new MePorvider(this, this);
		imageUpLoader = new ImageUpLoader(this, this);
		updateUiByResult();
	}

	/**
	 * Copies the bean into the form when one is present. Messages 0 and 1 are posted after the
	 * try, so both image adapters get built even when result is null or filling a field throws.
	 */
	@SuppressLint("NewApi")
	private void updateUiByResult()
	{
		try
		{
			if (result != null)
			{
				user_name.setText(result.getName());
				sexStr = result.getSex();
				// Only the two known values check a radio button. Any other non-empty value leaves
				// both unchecked, but sexStr keeps it, so commit still sends it.
				if (sexStr.equals("男"))
				{
					sex.check(R.id.sex_man);
				} else if (sexStr.equals("女"))
				{
					sex.check(R.id.sex_woman);
				}
				age.setText(result.getAge());
				user_height.setText(result.getTall());
				school.setText(result.getSchool());
				profess.setText(result.getProfess());
				phone.setText(result.getPhone());
				email.setText(result.getEmail());
				idcard.setText(result.getIdcard());
				address.setText(result.getAddress());
				job_address.setText(result.getWorkplace());
				introduce.setText(result.getIntroduce());
				experience.setText(result.getExperience());

				// Joins the category names with a full-width comma for display, e.g. names A, B
				// and C give "A，B，C". index counts the names appended so far, so a separator goes
				// before every name but the first. commit sends category ids joined by an ASCII
				// comma instead.
				if (result.getWorkrequest() != null && !result.getWorkrequest().isEmpty())
				{
					StringBuffer sb = new StringBuffer();
					for (int i = 0, index = 0; i < result.getWorkrequest().size(); i++)
					{
						if (index > 0)
						{
							sb.append("，");
						}
						sb.append(result.getWorkrequest().get(i).getCname());
						index++;
					}
					select_job_type.setText(TextUtils.isEmpty(sb.toString()) ? "" : sb.toString());
				} else
				{
					select_job_type.setText("");
				}
			}
		} catch (Exception e)
		{
			MLog.e("yyg", "系统奔溃了");
			e.printStackTrace();
		}
		mHandler.sendEmptyMessage(0);
		mHandler.sendEmptyMessage(1);
	}

	@Override
	public void fillView() throws Exception
	{

	}

	/**
	 * Registers click handling for the back arrow, the submit button and the job-type row, plus
	 * tap and long-press handling on both image strips. On each strip, a position equal to the
	 * list size is treated as the trailing add slot, which opens the picker instead of acting on
	 * an image.
	 */
	@Override
	public void initListener() throws Exception
	{
		left_img.setOnClickListener(this);
		findViewById(R.id.btn_commit).setOnClickListener(this);
		findViewById(R.id.my_account_layout).setOnClickListener(this);

		// A long press opens the full-screen viewer over all portrait paths, starting at the
		// pressed one. Empty lists and the trailing slot are ignored. Returning true in every case
		// consumes the press, so no tap follows it.
		photo_gridview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
		{
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
			{
				MLog.e("yyg", "长按头像");
				try
				{
					if (result.getFace() == null || result.getFace().isEmpty() || position == result.getFace().size())
					{
						return true;
					}
					MLog.e("yyg", "不是最后一项");
					ArrayList<String> ll = new ArrayList<String>();
					List<UserImageBean> tmp = result.getFace();
					// Paths are collected in list order, so position points at the same image in
					// the viewer.
					for(UserImageBean ii : tmp){
						ll.add(ii.getPicpath());
					}
					toZoomImageActivity(position, ll);
				} catch (Exception e)
				{
					MLog.e("yyg", "系统奔溃了");
					e.printStackTrace();
				}
				return true;
			}

		});
		// With no portraits, or on the trailing slot, opens SelectPictureActivity for one picture;
		// its reply reaches onActivityResult under REQUEST_SELECT_FACE. Any other position opens a
		// dialog to set that portrait as default or delete it.
		photo_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int listPosition, long id)
			{
				try
				{
					if (result == null || result.getFace() == null || result.getFace().isEmpty())
					{
						MLog.e("yyg", "点击最后一项");
						Intent intent = new Intent(EditorActivity.this, SelectPictureActivity.class);
						intent.putExtra("maxSelectPictureNum", 1);
						startActivityForResult(intent, REQUEST_SELECT_FACE);
					} else
					{
						if (listPosition == result.getFace().size())
						{
							Intent intent = new Intent(EditorActivity.this, SelectPictureActivity.class);
							intent.putExtra("maxSelectPictureNum", 1);
							startActivityForResult(intent, REQUEST_SELECT_FACE);
							MLog.e("yyg", "点击最后一项");
						} else
						{
							// Dialog position 0 is the first name and 1 the second, so the order
							// in setItemNames must match the switch cases below.
							UploadMediaDialog.Builder builder = new UploadMediaDialog.Builder(EditorActivity.this)//
									.setItemNames(new String[] { "设为头像", "删除" })//
									.setItemColor("#007ffe")
									.setOnItemClickCliclListener(new UploadMediaDialog.Builder.OnDialogItemCliclListener()
									{

										@Override
										public void OnDialogItem(int position, View view, Dialog dialog)
										{
											try
											{
												switch (position)
												{
												case 0:
													// The index is saved before the request so the reply
													// handler works on the same entry. Setting the
													// default shows no loading dialog; deleting does.
													user_face_index = listPosition;
													// The extra "1" is passed only for the set-default
													// action; the delete call below passes null.
													porvider.removeOrModifyImage("settingUserFaceImage", result.getFace().get(listPosition).getPicid(), "1");
													break;
												case 1:
													showLoadingDialog("正在删除图片···");
													user_face_index = listPosition;
													porvider.removeOrModifyImage("deleteUserFaceImage", result.getFace().get(listPosition).getPicid(), null);
													break;
												default:
													break;
												}

												// The dialog closes after any item, including
												// positions the switch ignores.
												dialog.dismiss();
											} catch (Exception e)
											{
												MLog.e("yyg", "系统奔溃了");
												e.printStackTrace();
											}
										}
									});
							UploadMediaDialog dialog = builder.create();
							// Only an item tap closes the dialog, because touches outside it are
							// ignored.
							dialog.setCanceledOnTouchOutside(false);
							dialog.show();
						}
					}
				} catch (Exception e)
				{
					MLog.e("yyg", "系统奔溃了");
					e.printStackTrace();
				}
			}
		});

		// Same long-press rule as the portrait strip, over the works paths.
		production_gridview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
		{
			@Override
			public boolean onItemLongClick(AdapterView<?> paramAdapterView, View paramView, int position, long paramLong)
			{
				try
				{
					if (result.getWorks() == null || result.getWorks().isEmpty() || position == result.getWorks().size())
					{
						return true;
					}
					MLog.e("yyg", "不是最后一项");
					ArrayList<String> ll = new ArrayList<String>();
					List<UserImageBean> tmp = result.getWorks();
					for(UserImageBean ii : tmp){
						ll.add(ii.getPicpath());
					}
					toZoomImageActivity(position, ll);
				} catch (Exception e)
				{
					MLog.e("yyg", "系统奔溃了");
					e.printStackTrace();
				}
				return true;
			}
		});

		// Uses the same trailing-slot rule as the portrait strip, but the picker reply comes back
		// under REQUEST_SELECT_PRODUCTION, and an existing work only offers delete. total_layout
		// is made focusable in touch mode before leaving, as it is for the job-type screen.
		production_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int listPosition, long id)
			{
				MLog.e("yyg", "点击作品");
				try
				{
					if (result.getWorks() == null || result.getWorks().isEmpty() || listPosition == result.getWorks().size())
					{
						total_layout.setFocusable(true);
						total_layout.setFocusableInTouchMode(true);
						Intent intent = new Intent(EditorActivity.this, SelectPictureActivity.class);
						intent.putExtra("maxSelectPictureNum", 1);
						startActivityForResult(intent, REQUEST_SELECT_PRODUCTION);
						MLog.e("yyg", "点击最后一项");
					} else
					{
						if (listPosition == result.getWorks().size())
						{
							total_layout.setFocusable(true);
							total_layout.setFocusableInTouchMode(true);
							Intent intent = new Intent(EditorActivity.this, SelectPictureActivity.class);
							intent.putExtra("maxSelectPictureNum", 1);
							startActivityForResult(intent, REQUEST_SELECT_PRODUCTION);
							MLog.e("yyg", "点击最后一项");
						} else
						{
							MLog.e("yyg", "点击不是最后一项");
							UploadMediaDialog.Builder builder = new UploadMediaDialog.Builder(EditorActivity.this)//
									.setItemNames(new String[] { "删除" })//
									.setItemColor("#007ffe")
									.setOnItemClickCliclListener(new UploadMediaDialog.Builder.OnDialogItemCliclListener()
									{

										@Override
										public void OnDialogItem(int position, View view, Dialog dialog)
										{
											try
											{

												switch (position)
												{
												case 0:
													// Saved before the request, and the picid is read
													// through the same index that the
													// deleteUserWorkImage reply will remove.
													user_works_index = listPosition;
													showLoadingDialog("正在删除作品···");
													porvider.removeOrModifyImage("deleteUserWorkImage", result.getWorks().get(user_works_index).getPicid(), null);
													break;
												default:
													break;
												}
												dialog.dismiss();
											} catch (Exception e)
											{
												MLog.e("yyg", "系统奔溃了");
												e.printStackTrace();
											}

										}
									});
							UploadMediaDialog dialog = builder.create();
							dialog.setCanceledOnTouchOutside(false);
							dialog.show();
						}
					}
				} catch (Exception e)
				{
					MLog.e("yyg", "系统奔溃了");
					e.printStackTrace();
				}
			}

		});

		// Keeps sexStr in step with the radio group. An id other than the two buttons leaves the
		// last value in place.
		sex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
		{

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId)
			{
				switch (checkedId)
				{
				case R.id.sex_man:
					sexStr = "男";
					break;
				case R.id.sex_woman:
					sexStr = "女";
					break;
				default:
					break;
				}

			}
		});
	}

	/**
	 * Submit checks and sends the form. The job-type row opens SelectAllJobTypeActivity with the
	 * current bean and expects an edited bean back under REQUESR_SELECT_JOBTYPE. The back arrow
	 * returns the bean as it stands with RESULT_OK and closes, so image changes made on this
	 * screen reach the caller without a submit.
	 */
	@Override
	protected void onButtonClick(View v)
	{
		// The superclass handling runs before this screen's own switch.
		super.onButtonClick(v);
		try
		{
			switch (v.getId())
			{
			case R.id.btn_commit:
				commit();
				break;
			case R.id.my_account_layout:
				total_layout.setFocusable(true);
				total_layout.setFocusableInTouchMode(true);
				Intent intent = new Intent(this, SelectAllJobTypeActivity.class);
				intent.putExtra("result", result);
				startActivityForResult(intent, REQUESR_SELECT_JOBTYPE);
				break;

			case R.id.left_img:
				Intent it = new Intent();
				it.putExtra("result", result);
				setResult(RESULT_OK, it);
				finish();
				break;
			default:
				break;
			}
		} catch (Exception e)
		{
			MLog.e("yyg", "系统奔溃了");
			e.printStackTrace();
		}
	}

	private void commit()
	{
		// Required fields are checked in form order, and the first failure shows a toast and
		// returns before any request is sent. Fields that already passed have been written into
		// result by then. Email is optional; an empty email is sent as "". A screen opened without
		// a "result" extra starts from an empty resume.
		if (result == null)
		{
			result = new MeResumeBaseBean();
		}
		Map<String, Object> params = new HashMap<String, Object>();

		// Each field is read trimmed, so input made only of spaces counts as empty; a null getText
		// is treated as "".
		String name = user_name.getText() == null ? "" : user_name.getText().toString().trim();
		if (TextUtils.isEmpty(name))
		{
			showToast("姓名不能为空");
			return;
		} else
		{
			result.setName(name);
			params.put("name", name);
		}

		if (TextUtils.isEmpty(sexStr))
		{
			showToast("性别不能为空");
			return;
		} else
		{
			result.setSex(sexStr);
			params.put("sex", sexStr);
		}

		String ageStr = age.getText() == null ? "" : age.getText().toString().trim();
		if (TextUtils.isEmpty(ageStr))
		{
			showToast("年龄不能为空");
			return;
		} else
		{
			result.setAge(ageStr);
			params.put("age", ageStr);
		}

		String user_heightStr = user_height.getText() == null ? "" : user_height.getText().toString().trim();
		if (TextUtils.isEmpty(user_heightStr))
		{
			showToast("身高不能为空");
			return;
		} else
		{
			result.setTall(user_heightStr);
			params.put("tall", user_heightStr);
		}

		String schoolStr = school.getText() == null ? "" : school.getText().toString().trim();
		if (TextUtils.isEmpty(schoolStr))
		{
			showToast("学校不能为空");
			return;
		} else
		{
			result.setSchool(schoolStr);
			params.put("school", schoolStr);
		}

		String professStr = profess.getText() == null ? "" : profess.getText().toString().trim();
		if (TextUtils.isEmpty(professStr))
		{
			showToast("专业不能为空");
			return;
		} else
		{
			result.setProfess(professStr);
			params.put("profess", professStr);
		}

		String phoneStr = phone.getText() == null ? "" : phone.getText().toString().trim();
		if (TextUtils.isEmpty(phoneStr))
		{
			showToast("手机不能为空");
			return;
		} else if (!Util.isPhone(phoneStr))
		{
			showToast("手机号码错误");
			return;
		} else
		{
			result.setPhone(phoneStr);
			params.put("phone", phoneStr);
		}

		String emailStr = email.getText() == null ? "" : email.getText().toString().trim();
		// A non-empty address that fails Util.isEmail stops commit here.
		if (!TextUtils.isEmpty(emailStr) && !Util.isEmail(emailStr))
		{
			showToast("邮箱地址错误");
			return;
		} else
		{
			result.setEmail(emailStr);
			params.put("email", emailStr);
		}

		String idcardStr = idcard.getText() == null ? "" : idcard.getText().toString().trim();
		// The ID number is sent but never stored in result, so the bean returned to the caller
		// keeps its old value.
		params.put("idcard", idcardStr);
		
		// The remaining text fields are not checked: each is stored and sent even when empty.
		String job_addressStr  = job_address.getText() == null ? "" : job_address.getText().toString().trim();
		result.setWorkplace(job_addressStr);
			params.put("workplace", job_addressStr);
		
		String addressStr = address.getText() == null ? "" : address.getText().toString().trim();
		result.setAddress(addressStr);
		params.put("address", addressStr);
	

		String introduceStr = introduce.getText() == null ? "" : introduce.getText().toString().trim();
		result.setIntroduce(introduceStr);
		params.put("introduce", introduceStr);
		
		String experienceStr = experience.getText() == null ? "" : experience.getText().toString().trim();
		result.setExperience(experienceStr);
		params.put("experience", experienceStr);


		// Sends the chosen category ids as one ASCII-comma string, e.g. ids 3 and 7 give "3,7".
		// With no categories the workRequest key is left out entirely.
		if(result.getWorkrequest() != null && !result.getWorkrequest().isEmpty()){
			StringBuffer sb = new StringBuffer();
			for(int i = 0,index = 0; i < result.getWorkrequest().size(); i++){
				if(index > 0){
					sb.append(",");
				}
				sb.append(result.getWorkrequest().get(i).getCateid());
				index++;
			}
			params.put("workRequest", sb.toString());
		}

		// handleActionFinish closes this dialog when the request ends. The success branch for the
		// same action name returns the bean and finishes the screen.
		showLoadingDialog("正在玩命修改中···");
		porvider.requestModifyMeMessage("requestModifyMeMessage", params);
	}

	/**
	 * Only RESULT_OK replies are handled; a cancelled pick changes nothing. A picker reply uploads
	 * the chosen image under the action name that handleActionSuccess expects for that strip. The
	 * job-type reply swaps in the returned bean and redraws the category text.
	 */
	@Override
	protected void onActivityResult(int requestCode, int responseCode, Intent intent)
	{
		super.onActivityResult(requestCode, responseCode, intent);
		try
		{
			MLog.e("yyg", "【responseCode：" + responseCode + "】" + "【requestCode：" + requestCode + "】" + "【RESULT_OK：" + RESULT_OK + "】");
			if (responseCode == RESULT_OK)
			{
				switch (requestCode)
				{
				case REQUEST_SELECT_FACE:// 选择头像
					showLoadingDialog("正在上传图片···");
					uploadImage(intent, "face", "uploadFaceImage");
					break;
				case REQUEST_SELECT_PRODUCTION://选择作品
					showLoadingDialog("正在上传作品···");
					uploadImage(intent, "works", "uploadWorkImage");
					break;
				case REQUESR_SELECT_JOBTYPE://选择兼职类型返回				
					 // The whole bean is replaced, so the returned object becomes the source for
					 // both image strips and for later commits.
					 result = (MeResumeBaseBean)intent.getSerializableExtra("result");
					MLog.e("yyg", "返回结果：" + result.toString());
					if (result.getWorkrequest() != null && !result.getWorkrequest().isEmpty())
					{
						StringBuffer sb = new StringBuffer();
						for (int i = 0, index = 0; i < result.getWorkrequest().size(); i++)
						{
							if (index > 0)
							{
								sb.append("，");
							}
							sb.append(result.getWorkrequest().get(i).getCname());
							index++;
						}
						select_job_type.setText(sb.toString());
					} else
					{
						MLog.e("yyg", "---------------获取不到 -selectData-------------");
						select_job_type.setText("");
					}
					break;
				default:
					break;
				}
			}
		} catch (Exception e)
		{
			MLog.e("yyg", "系统奔溃了");
			e.printStackTrace();
		}

	}

	/**
	 * Uploads only the first selected image. It takes the full image path, or the thumbnail when
	 * that path is empty or its file is missing, and stops with a toast when neither gives an
	 * existing file. dovalue is sent as "do" together with the logged-in user id, and httpFlag is
	 * the action name later seen in handleActionSuccess.
	 */
	private void uploadImage(Intent intent, String dovalue, String httpFlag) throws Exception
	{
		@SuppressWarnings("unchecked")
		ArrayList<ImageItem> selectImages = (ArrayList<ImageItem>) intent.getSerializableExtra("images");
		if (selectImages == null || selectImages.isEmpty())
		{
			return;
		}
		ImageItem ii = selectImages.get(0);
		File uploadFile = null;
		if(TextUtils.isEmpty(ii.getImagePath())){
			if(TextUtils.isEmpty(ii.getThumbnailPath())){//如果以上两个路径都无效，则认为无效图片
				// No request will be sent, so handleActionFinish will not run; the loading dialog
				// opened by the caller is closed here instead.
				dismissDialog();
				showToast("无效的图片");
				return;
			}else{//否则，以缩略图为准
				uploadFile = new File(ii.getThumbnailPath());
			}
		}else{
			uploadFile = new File(ii.getImagePath());
			if(!uploadFile.exists()){
				if(TextUtils.isEmpty(ii.getThumbnailPath())){//如果以上两个路径都无效，则认为无效图片
					dismissDialog();
					showToast("无效的图片");
					return;
				}else{//否则，以缩略图为准
					uploadFile = new File(ii.getThumbnailPath());
				}
			}
		}
		
		// This final check covers the thumbnail fallback, which is chosen above without testing
		// that its file exists.
		if(!uploadFile.exists()){
			dismissDialog();
			showToast("无效的图片");
			return;
		}

		Map<String, String> params = new HashMap<String, String>();
		params.put("do", dovalue);
		params.put("usid", UserInfo.getInstance().getUserid());
		imageUpLoader.uploadImage(httpFlag, uploadFile, params);
	}
	 private View.OnClickListener li = new View.OnClickListener()
	 {
	        public void onClick(View v) {
	        	BaiduMap.OnMapClickListener listener = new BaiduMap.OnMapClickListener() {
	        		
	        		@Override
	        		public void onMapClick(LatLng point) {
	        			 LatLng ptCenter = point;
	        	            //拿到经纬度，反向地理编码
	        	            mSearch.reverseGeoCode(new ReverseGeoCodeOption()
	        	                    .location(ptCenter));
	        	            popWin(point);
	        		}
	        		
	        		@Override
	        		public boolean onMapPoiClick(MapPoi poi) {
	        			return false;
	        		}
	        	};
	        
	        }
	 };
	/**
	 * Dispatches on the action name given when each request was made. A commit reply updates
	 * stored user info, returns the bean and finishes. Upload replies append the returned
	 * UserImageBean and redraw that strip. Set-default marks one portrait. Delete replies remove
	 * the entry at the index saved when the dialog item was chosen.
	 */
	@SuppressLint("NewApi")
	@Override
	public void handleActionSuccess(String actionName, Object object)
	{
		super.handleActionSuccess(actionName, object);
		try
		{
			if ("requestModifyMeMessage".equals(actionName))
			{
				showToast("修改成功");
				// Finds the first category whose isSelect is "1" and stores its picture path as
				// the user's face, together with the edited name. Only that first match is saved;
				// with no match, UserInfo is left unchanged.
				if (result.getWorkrequest() != null && !result.getWorkrequest().isEmpty()){
					
					for(PartTimeJobGridBean bean : result.getWorkrequest()){
						if(bean.getIsSelect().equals("1")){
							UserInfo.getInstance().setFace(bean.getPicpath()).setUsername(result.getName());
							UserInfo.getInstance().commit(this);
							break;
						}
					}
					
				}
				// The caller receives the bean with every field commit wrote into it.
				Intent intent = new Intent();
				intent.putExtra("result", result);
				setResult(RESULT_OK, intent);
				finish();
			} else if ("uploadFaceImage".equals(actionName))
			{// 相册图片上传成功
				MLog.e("yyg", "用户相册图片上传成功");
				List<UserImageBean> faces = result.getFace();
				// A null or empty list is replaced by a new list set on the bean, so the add below
				// always has a list to write into.
				if (faces == null || faces.isEmpty())
				{
					faces = new ArrayList<UserImageBean>();
					result.setFace(faces);
				}
				UserImageBean addBean = (UserImageBean) object;
				result.getFace().add(addBean);
				mHandler.sendEmptyMessage(0);
			} else if ("uploadWorkImage".equals(actionName))
			{
				List<UserImageBean> works = result.getWorks();
				if (works == null || works.isEmpty())
				{
					works = new ArrayList<UserImageBean>();
					result.setWorks(works);
				}
				// The uploader's success object is cast to UserImageBean, so it must be one for
				// this action.
				UserImageBean addBean = (UserImageBean) object;
				result.getWorks().add(addBean);
				mHandler.sendEmptyMessage(1);
			}else if("settingUserFaceImage".equals(actionName)){
				List<UserImageBean> tmp = result.getFace();
				if(tmp != null){
					// With three portraits and user_face_index 1, entries 0 and 2 get "0", and
					// entry 1 gets "1" and its path is committed to UserInfo as the face.
					for(int i = 0; i < tmp.size(); i++){
						if(i == user_face_index){
							tmp.get(i).setIsdefault("1");
							UserInfo.getInstance().setFace(tmp.get(i).getPicpath());
							UserInfo.getInstance().commit(this);
						}else{
							tmp.get(i).setIsdefault("0");
						}
					}
				}
				mHandler.sendEmptyMessage(0);
			}else if("deleteUserFaceImage".equals(actionName)){
				// If the removed portrait was the default, the stored user face is set to "".
				UserImageBean removeBean = result.getFace().remove(user_face_index);
				if("1".equals(removeBean.getIsdefault())){
					UserInfo.getInstance().setFace("");
					UserInfo.getInstance().commit(this);
				}
				mHandler.sendEmptyMessage(0);
			}else if("deleteUserWorkImage".equals(actionName)){
				// The entry removed is the one at the index saved when delete was chosen.
				result.getWorks().remove(user_works_index);
				mHandler.sendEmptyMessage(1);
			}
		} catch (Exception e)
		{
			MLog.e("yyg", "系统奔溃了");
			e.printStackTrace();
		}
	}

	/**
	 * On back, sets the same RESULT_OK reply as the back arrow before the default key handling
	 * runs. Other keys pass straight through.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if(keyCode==KeyEvent.KEYCODE_BACK){
			Intent it = new Intent();
			it.putExtra("result", result);
			setResult(RESULT_OK, it);
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Stops location updates and releases the geocoder and map view before the superclass
	 * teardown. mMapView is set to null so MyLocationListenner ignores any fix that arrives
	 * afterwards.
	 */
	@Override
	protected void onDestroy()
	{
		if (mLocClient != null)
		{
			mLocClient.stop();
		}
		if (mSearch != null)
		{
			mSearch.destroy();
		}
		if (mMapView != null)
		{
			mMapView.onDestroy();
			mMapView = null;
		}
		super.onDestroy();
	}
	/**
	 * Runs when a request ends and closes the loading dialog shown before it, after the superclass
	 * handling.
	 */
	@Override
	public void handleActionFinish(String actionName, Object object)
	{
		super.handleActionFinish(actionName, object);
		dismissDialog();
	}	

	/**
	 * Goes through mHandler so DownLineDialog is created on the thread that owns mHandler.
	 */
	@Override
	public void onAppDownLine()
	{
		mHandler.sendEmptyMessage(-100);
	}

	/**
	 * Opens the full-screen viewer with the list of paths and the index to show first. Both
	 * callers skip the trailing slot, so position is always a valid index into urls.
	 */
	private void toZoomImageActivity(int position, ArrayList<String> urls) throws Exception
	{
		Intent intent = new Intent(this, ZoomImageActivity.class);
		intent.putExtra("image_urls", urls);
		intent.putExtra("image_index", position);
		startActivity(intent);
	}
	/**
	 * Receives the periodic fixes from mLocClient. Each fix moves the location indicator and
	 * updates lot and lat. The first fix also recenters the map and marks the position.
	 */
	public class MyLocationListenner implements BDLocationListener {
        private static final String TAG = "MyLocationListenner";

		@Override
        public void onReceiveLocation(BDLocation location) {
            //map view 销毁后不在处理新接收的位置
            if (location == null || mMapView == null)
                return;

            // Accuracy and position come from the fix, but the direction is always 100 degrees
            // rather than a value read from it.
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                            // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(100).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            mBaiduMap.setMyLocationData(locData);
            lot = location.getLongitude()+"";
           lat = location.getLatitude()+"";
           Log.d(TAG, "经纬度："+lot+"    "+lat);
           Maddress = location.getAddrStr();
            // Cleared before recentering, so later fixes skip this block even if a step below
            // throws.
            if (isFirstLoc) {
            	 isFirstLoc = false;
            	 
                LatLng ll = new LatLng(location.getLatitude(),
                        location.getLongitude());
                MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
                // Animates to the first fix instead of jumping, starting from the zoom level 15
                // set at startup.
                mBaiduMap.animateMapStatus(u);
                 if(location.getAddrStr() != null && !location.getAddrStr().equals("")){
                		 
                	if(location.getAddrStr().equals(null)){
                		
                	}else{
                	}
                }
                
          
       
                // Marks the first fix with the same single-marker overlay a map tap uses.
                popWin(ll);
            }
        }

        public void onReceivePoi(BDLocation poiLocation) {
        }
    }
	private String Maddress;

}
