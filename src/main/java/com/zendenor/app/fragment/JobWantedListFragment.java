/*
 * Shows a paged, pull-to-refresh list of job-wanted entries that can be filtered by area, industry
 * category and job type. initData creates the two request providers, asks for the first page, and
 * fills the three filter lists from the file cache or, on a cache miss, from the network. Every
 * response comes back through handleActionSuccess, keyed by the action-name string given with the
 * request. Picking a filter in one of the popup windows resets page to 1 and asks for the list
 * again. The loading and refreshQueued flags keep a refresh from overlapping an unfinished list
 * request, and list changes reach the adapter through mHandler.
 */
package com.zendenor.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pami.fragment.BaseFragment;
import com.pami.utils.FileHelper;
import com.pami.utils.MLog;
import com.pami.widget.DragListView;
import com.zendenor.app.Constants;
import com.zendenor.app.R;
import com.zendenor.app.activity.me.MeResumeActivity;
import com.zendenor.app.activity.parttimejob.MapLookingForJobActivity;
import com.zendenor.app.adapter.JobWantedAdapter;
import com.zendenor.app.models.City;
import com.zendenor.app.models.JobWantedBaseBean;
import com.zendenor.app.models.JobWantedBean;
import com.zendenor.app.models.PartTimeJobGridBean;
import com.zendenor.app.models.UserInfo;
import com.zendenor.app.requestporvider.BasisDataLoadingPorvider;
import com.zendenor.app.requestporvider.HomePorvider;
import com.zendenor.app.utils.MyGsonBuilder;
import com.zendenor.app.widget.JobTypePopWindow;
import com.zendenor.app.widget.SelectCityPopWindow;
import com.zendenor.app.widget.SelectIndustryPopWindow;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 求职列表界面
 * */
public class JobWantedListFragment extends BaseFragment {

	private DragListView myList =null;
	private JobWantedAdapter adapter = null;
	private List<JobWantedBean> mData = new ArrayList<JobWantedBean>();
	private HomePorvider porvider = null;
	private BasisDataLoadingPorvider basisDataLoadingPorvider = null;
	private String cateId = null;
	private List<City> cityData = new ArrayList<City>();
	private SelectCityPopWindow cityPopWindow = null;
	
	/**
	 * Index into cityData, or -1 before any pick; index 0 is the "区域" placeholder with id "0".
	 */
	private int selectCityPosition = -1;
	private TextView area_name = null;
	private List<PartTimeJobGridBean> industryData = new ArrayList<PartTimeJobGridBean>();
	
	private SelectIndustryPopWindow selectIndustryPopWindow = null;
	private TextView industry_name = null;
	private List<PartTimeJobGridBean> jobTypeData = new ArrayList<PartTimeJobGridBean>();
	private JobTypePopWindow jobTypePopWindow = null;
	/**
	 * Index into jobTypeData, or -1 before any pick; index 0 is the "职位" placeholder with id "0".
	 */
	private int selectTypePosition = -1;
	private TextView job_value = null;
	/**
	 * Starts at 1 for the first load. Refresh and every filter change reset it to 1, and each list
	 * response adds one.
	 */
	private int page = 1;
	/** True while a list request is in flight. */
	private boolean loading = false;
	/** True when a refresh waits for the in-flight request to finish. */
	private boolean refreshQueued = false;
	
	private LinearLayout btn_queick_find_job = null;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
			return inflater.inflate(R.layout.job_wanted_layout, container,
					false);
		}
	
	@Override
	public void fillView() throws Exception {
		
	}
	@Override
	public void initData() throws Exception {
		porvider = new HomePorvider(getActivity(), this);
		basisDataLoadingPorvider = new BasisDataLoadingPorvider(getActivity(), this);
		// The first page is asked for before the filter lists load, so both selections are still
		// -1 and area and job type go out as "0".
		requestJobWandtedListData();
		//城市/区域
		String selectCityId = UserInfo.getInstance().getSelectCityId();
		// With no stored city id, cities are queried by city name; both branches use the
		// "requestQueryCitys" action, so one success branch handles either reply.
		if(TextUtils.isEmpty(selectCityId)){
			String selectCity = UserInfo.getInstance().getSelectCity();
			basisDataLoadingPorvider.requestQueryCitys("requestQueryCitys",selectCity,true);
		}else{
			String cacheStr =FileHelper.getStringFromFile(Constants.REQUESTCache, selectCityId + "cityarea");
			if(TextUtils.isEmpty(cacheStr)){
				basisDataLoadingPorvider.requestQueryCitysArea("requestQueryCitys",selectCityId);
			}else{
				Gson gson = new MyGsonBuilder().createGson();
				Type type = new TypeToken<List<City>>() {
				}.getType();
				// The cached branch replaces cityData with a new list and puts the placeholder
				// first, matching the layout the network branch builds.
				cityData = gson.fromJson(cacheStr, type);
				City allItem = new City();
			    allItem.setCity("区域");
			    allItem.setCityid("0");
			    cityData.add(0, allItem);
			}
		}
		
		//行业
		String requestIndustryStr = FileHelper.getStringFromFile(Constants.REQUESTCache, "requestJobAllType");
		MLog.e("yyg","---分类的数据：" + requestIndustryStr);
		if(TextUtils.isEmpty(requestIndustryStr)){
			basisDataLoadingPorvider.requestJobAllType("requestQuerIndustry","2");
		}else{
			Gson gson = new MyGsonBuilder().createGson();
			Type type = new TypeToken<List<PartTimeJobGridBean>>() {
			}.getType();
			List<PartTimeJobGridBean> tmp = gson.fromJson(requestIndustryStr,
					type);
			industryData.addAll(tmp);
			PartTimeJobGridBean allItem = new PartTimeJobGridBean();
			allItem.setCateid("0");
			allItem.setCname("分类");
			// The placeholder goes in after addAll at index 0, so it ends up first, the same order
			// the "requestQuerIndustry" success branch produces.
			industryData.add(0, allItem);
		}
		
		//职位
		String requestJobTypeStr = FileHelper.getStringFromFile(Constants.REQUESTCache,   cateId+ "jobtype");
		MLog.e("yyg","---职位的数据：" + requestJobTypeStr);
		if(TextUtils.isEmpty(requestJobTypeStr)){
			requestJobType();
		}else{
			Gson gson = new MyGsonBuilder().createGson();
			Type type = new TypeToken<List<PartTimeJobGridBean>>() {
			}.getType();
			List<PartTimeJobGridBean> tmp = gson.fromJson(requestJobTypeStr,
					type);
			jobTypeData.addAll(tmp);
			PartTimeJobGridBean allItem = new PartTimeJobGridBean();
			allItem.setCateid("0");
			allItem.setCname("职位");
			jobTypeData.add(0, allItem);
		}
	}
	
	private void requestJobType(){
		basisDataLoadingPorvider.requestQuerJobType("requestQuerJobType",cateId);
	}
	
	/**请求求职列表数据*/
	private void requestJobWandtedListData(){
		// Cleared only in handleActionFinish, so it stays true across success and error.
		loading = true;
		String areaid ;
		if(selectCityPosition < 0){
			areaid = "0";
		}else{
			areaid = cityData.get(selectCityPosition).getCityid();
		}
		
		String s;
		if(selectTypePosition < 0){
			s = "0";
		}else{
			s = jobTypeData.get(selectTypePosition).getCateid();
		}
		porvider.requestJobWantedList("requestJobWantedList", page,areaid,cateId,s);
	}
	
	@Override
	public void initListener() throws Exception {
		getView().findViewById(R.id.btn_area).setOnClickListener(this);
		getView().findViewById(R.id.btn_industry).setOnClickListener(this);
		getView().findViewById(R.id.btn_job).setOnClickListener(this);
		// The button field is assigned in initViewFromXML, which must run before this method or
		// this line throws.
		btn_queick_find_job.setOnClickListener(this);
		
		myList.setOnRefreshAndLoadMoreListener(new DragListView.onRefreshAndLoadMoreListener() {
			
			@Override
			public void onRefresh() {
				// A refresh while a request is running is held back and issued from
				// handleActionFinish once that request ends.
				if(loading){
					refreshQueued = true;
					return;
				}
				page = 1;
				requestJobWandtedListData();
			}
			
			@Override
			public void onLoadMore() {
				// Uses the current page, which the last successful response has already moved to
				// the next page.
				requestJobWandtedListData();
			}
		});
		
		myList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				Bundle bundle = new Bundle();
				// List positions are one ahead of mData, so the row at position 1 opens
				// mData.get(0).
				bundle.putSerializable("data", (Serializable)mData.get(position - 1));
				Intent intent = new Intent(getActivity(), MeResumeActivity.class);
				intent.putExtra("usid", mData.get(position - 1).getId());
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}
	@Override
	public void initViewFromXML() throws Exception {
		// getArguments() must be non-null and hold "cateId"; cname is the label shown for that
		// category.
		cateId = getArguments().getString("cateId");
		String cname = getArguments().getString("cname");
		myList = (DragListView) getView().findViewById(R.id.myList);
		myList.setRefreshableAndLoadMoreable(true, true);
		
		job_value = (TextView) getView().findViewById(R.id.job_value);
		area_name= (TextView) getView().findViewById(R.id.area_name);
		industry_name= (TextView) getView().findViewById(R.id.industry_name);
		btn_queick_find_job = (LinearLayout) getView().findViewById(R.id.btn_queick_find_job);
		TextView btn_queick_find_job_tv = (TextView) getView().findViewById(R.id.btn_queick_find_job_tv);
		btn_queick_find_job_tv.getPaint().setFakeBoldText(true);
		
		industry_name.setText(cname);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Accounts whose getIscompany() is "1" do not see the quick find-job button; every other
		// case, including no value, shows it.
		if(UserInfo.getInstance() != null && !TextUtils.isEmpty(UserInfo.getInstance().getIscompany())
				&& UserInfo.getInstance().getIscompany().equals("1")){
			btn_queick_find_job.setVisibility(View.GONE);
		}else{
			btn_queick_find_job.setVisibility(View.VISIBLE);
		}
	}
	@Override
	public void handleActionSuccess(String actionName, Object object) {
		super.handleActionSuccess(actionName, object);
		try{
			if("requestJobWantedList".equals(actionName)){
				// A refresh is waiting, so this page is dropped and page is left alone;
				// handleActionFinish starts the refresh from page 1.
				if(refreshQueued){
					return;
				}
				// Page 1 means a refresh or a filter change, so the old rows are cleared before
				// the new ones are added.
				if(page == 1){
					mData.clear();
				}
				JobWantedBaseBean result = ((JobWantedBaseBean)object);
				List<JobWantedBean> tmp = result.getInfo();
				if(tmp != null && !tmp.isEmpty()){
					mData.addAll(tmp);
				}
				mHandler.sendEmptyMessage(0);
				myList.completeRefresh();
				// Example: with totalpage 3, the reply for page 3 calls noMore and page becomes 4;
				// for page 2 it calls completeLoadMore and page becomes 3.
				if(page >= result.getTotalpage()){
					myList.noMore();
				}else{
					myList.completeLoadMore();
				}
				page ++;
			}else if("requestQueryCitys".equals(actionName)){
				if(object != null){
					cityData.clear();
					cityData.addAll((List<City>)object);
					City allItem = new City();
					allItem.setCity("区域");
					allItem.setCityid("0");
					cityData.add(0, allItem);
				}
			}else if("requestQuerIndustry".equals(actionName)){
				// Whether or not the reply is empty, the list is rebuilt with the "分类" placeholder
				// first.
				List<PartTimeJobGridBean> result = ((List<PartTimeJobGridBean>)object);
				industryData.clear();
				PartTimeJobGridBean allItem = new PartTimeJobGridBean();
				allItem.setCateid("0");
				allItem.setCname("分类");
				industryData.add(allItem);
				if(result == null || result .isEmpty()){
				}else{
					industryData.addAll(result);
				}
			}else if("requestQuerJobType".equals(actionName)){
				List<PartTimeJobGridBean> result = ((List<PartTimeJobGridBean>)object);
				jobTypeData.clear();
				PartTimeJobGridBean allItem = new PartTimeJobGridBean();
				allItem.setCateid("0");
				allItem.setCname("职位");
				jobTypeData.add(allItem);
				if(result == null || result .isEmpty()){
				}else{
					jobTypeData.addAll(result);
				}
			}
		}catch (Exception e) {
			MLog.e("yyg","系统奔溃了");
			e.printStackTrace();
		}
	}
	
	@Override
	public void handleActionError(String actionName, Object object) {
		super.handleActionError(actionName, object);
		// Both indicators are stopped because the failed request may have been a refresh or a
		// load-more; page is unchanged, so the next load-more asks for the same page again.
		if("requestJobWantedList".equals(actionName)){
			myList.completeRefresh();
			myList.completeLoadMore();
		}
	}
	
	@Override
	public void handleActionFinish(String actionName, Object object) {
		super.handleActionFinish(actionName, object);
		if("requestJobWantedList".equals(actionName)){
			// A queued refresh restarts from page 1 here, after the earlier request has fully
			// finished.
			loading = false;
			if(refreshQueued){
				refreshQueued = false;
				page = 1;
				requestJobWandtedListData();
			}
		}
	}
	
	/**
	 * Message 0 makes the adapter over mData on first use and attaches it to the list; later
	 * messages only notify it of changes.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			try {

				switch (msg.what) {
				case 0:
					if (adapter == null) {
						adapter = new JobWantedAdapter(getActivity(),
								mData, R.layout.job_wanted_item);
						myList.setAdapter(adapter);
					}
						adapter.notifyDataSetChanged();
					break;
				}
			} catch (Exception e) {
				MLog.e("yyg","系统奔溃了");
				e.printStackTrace();
			}
		};
	};
	
	@Override
	protected void onButtonClick(View v) {
		super.onButtonClick(v);
		try {
			switch (v.getId()) {
			case R.id.btn_area:
				showAreaPopWindow(v);
				break;
			case R.id.btn_industry:
				showIndustryPopWindow(v);
				break;
			case R.id.btn_job:
				showJobTypeWindow(v);
				break;
			case R.id.btn_queick_find_job:
				Intent intent = new Intent(getActivity(),
						MapLookingForJobActivity.class);
				// The option_type value 1 is passed to the map screen unchanged.
				intent.putExtra("option_type", 1);
				startActivity(intent);
				break;
			default:
				break;
			}
		} catch (Exception e) {
			MLog.e("yyg","系统本科了");
			e.printStackTrace();
		}
	}
	
	private void showJobTypeWindow(View v){
		if(jobTypePopWindow == null){
			// The window is built once over jobTypeData; the listener later reads the chosen name
			// from that same list.
			jobTypePopWindow = new JobTypePopWindow(getActivity(), jobTypeData, selectTypePosition);
			jobTypePopWindow.setOnTypeSelectListener(new JobTypePopWindow.OnTypeSelectListener() {
				
				@Override
				public void onSelect(int position) {
					selectTypePosition = position;
					//调用请求
					job_value.setText(jobTypeData.get(selectTypePosition).getCname());
					page = 1;
					requestJobWandtedListData();
				}
			});
		}else{
			// A second tap on the button while the window is open just closes it.
			if(jobTypePopWindow.isShowing()){
				jobTypePopWindow.dismiss();
				return;
			}else{
				// Rebinding on reopen picks up the job types and selection reset by an industry
				// change.
				jobTypePopWindow.bindData(jobTypeData, selectTypePosition);
			}
		}
		jobTypePopWindow.showPopWindowDown(v);
	}
	
	private void showAreaPopWindow(View v){
		if(cityPopWindow == null){
			// Unlike the job-type window, this one is never rebound after it is created.
			cityPopWindow = new SelectCityPopWindow(getActivity(), cityData, selectCityPosition);
			cityPopWindow.setOnCitySelectListener(new SelectCityPopWindow.OnCitySelectListener() {
				
				@Override
				public void onSelect(int position) {
					selectCityPosition = position;
					//调用请求
					area_name.setText(cityData.get(selectCityPosition).getCity());
					page = 1;
					requestJobWandtedListData();
				}
			});
		}else{
			if(cityPopWindow.isShowing()){
				cityPopWindow.dismiss();
				return;
			}
		}
		cityPopWindow.showPopWindowDown(v);
	}
	
	private void showIndustryPopWindow(View v){
		// The industry window does not open until the industry list has loaded.
		if(industryData== null || industryData.isEmpty()){
			return;
		}
		if(selectIndustryPopWindow == null){
			// The current selection is passed as cateId, not as a list index.
			selectIndustryPopWindow = new SelectIndustryPopWindow(getActivity(), industryData, cateId);
			selectIndustryPopWindow.setOnIndustrySelectListener(new SelectIndustryPopWindow.OnIndustrySelectListener() {
				
				@Override
				public void onSelect(String cateId,int position) {
					// The new category is both a filter for the list request and the key for
					// loading its job types.
					JobWantedListFragment.this.cateId = cateId;
					// Points at the "职位" placeholder (or -1 while no job types are loaded), so the
					// list request sends no job type until the new job types arrive and one is picked.
					selectTypePosition = jobTypeData.isEmpty() ? -1 : 0;
					//调用请求
					page = 1;
					// position indexes industryData, whose item 0 is the "分类" placeholder.
					industry_name.setText(industryData.get(position).getCname());
					job_value.setText("职位");
					// Job types are asked for again for the new category; the list request after
					// it already uses the new cateId with no job type.
					requestJobType();
					requestJobWandtedListData();
				}
			});
		}else{
			if(selectIndustryPopWindow.isShowing()){
				selectIndustryPopWindow.dismiss();
				return;
			}
		}
		selectIndustryPopWindow.showPopWindowDown(v);
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		 try {
		        // After detaching, the support Fragment's private mChildFragmentManager field is
		        // set to null by reflection; any failure, such as that field not existing, is only
		        // logged.
		        Field childFragmentManager = Fragment.class
		                .getDeclaredField("mChildFragmentManager");
		        childFragmentManager.setAccessible(true);
		        childFragmentManager.set(this, null);
		 } catch (Exception e) {
			 MLog.e("yyg","系统奔溃了");
		        e.printStackTrace();
		    }
	}
}
