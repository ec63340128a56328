/*
 * Shows a paged, pull-to-refresh list of join-us entries filtered by area, industry and job type,
 * each picked from a drop-down popup. initData sends the first list request and fills the three
 * filter lists, either from file caches or from BasisDataLoadingPorvider requests. Each filter
 * list gets a placeholder entry with id "0" at index 0. All responses come back through
 * handleActionSuccess, handleActionError and handleActionFinish, keyed by action name, and page,
 * loading and refreshQueued tie those callbacks to the refresh and load-more gestures. Picking any
 * filter resets page to 1 and requests the list again.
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
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pami.fragment.BaseFragment;
import com.pami.utils.FileHelper;
import com.pami.utils.MLog;
import com.pami.widget.DragListView;
import com.zendenor.app.Constants;
import com.zendenor.app.R;
import com.zendenor.app.activity.homepage.PartTimeJobDetailActivity;
import com.zendenor.app.adapter.JoinUsAdapter;
import com.zendenor.app.models.City;
import com.zendenor.app.models.JoinUsBaseBean;
import com.zendenor.app.models.JoinUsBean;
import com.zendenor.app.models.PartTimeJobGridBean;
import com.zendenor.app.models.UserInfo;
import com.zendenor.app.requestporvider.BasisDataLoadingPorvider;
import com.zendenor.app.requestporvider.HomePorvider;
import com.zendenor.app.utils.MyGsonBuilder;
import com.zendenor.app.utils.Utils;
import com.zendenor.app.widget.JobTypePopWindow;
import com.zendenor.app.widget.SelectCityPopWindow;
import com.zendenor.app.widget.SelectIndustryPopWindow;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 加盟
 * 
 */
public class JoinUsListFragment extends BaseFragment {

	
	private DragListView myList = null;
	private JoinUsAdapter adapter = null;
	/**
	 * Backing list for the adapter; it is cleared on a page-1 response, appended to for later
	 * pages, and indexed by item clicks.
	 */
	private List<JoinUsBean> mData = new ArrayList<JoinUsBean>();
	private JoinUsBaseBean mBean = null;
	private HomePorvider porvider = null;

	/**
	 * Next page to request, starting at 1; it is incremented after each accepted list response and
	 * reset to 1 by refresh and by every filter change.
	 */
	private int page = 1; 
	/** True while a list request is in flight. */
	private boolean loading = false;
	/** True when a refresh waits for the in-flight request to finish. */
	private boolean refreshQueued = false;

	private List<City> cityData = new ArrayList<City>();
	private SelectCityPopWindow cityPopWindow = null;
	/**
	 * Index into cityData of the chosen area, or -1 when none has been chosen, in which case
	 * areaid "0" is sent.
	 */
	private int selectCityPosition = -1;
	private TextView area_name = null;
	
	/**
	 * Read from the fragment arguments and passed unchanged as a list request parameter.
	 */
	private String cateId = null;
	
	private List<PartTimeJobGridBean> industryData = new ArrayList<PartTimeJobGridBean>();
	private SelectIndustryPopWindow selectIndustryPopWindow = null;
	private TextView industry_name = null;
	
	//职位
	private BasisDataLoadingPorvider basisDataLoadingPorvider = null;
	private List<PartTimeJobGridBean> jobTypeData = new ArrayList<PartTimeJobGridBean>();
	private JobTypePopWindow jobTypePopWindow = null;
	/**
	 * Index into jobTypeData; it is range-checked before use because jobTypeData is rebuilt when
	 * the industry changes.
	 */
	private int selectTypePosition = -1;
	private TextView job_value = null;
	
	//行业id
	private String tradeid = "0";
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.join_us_layout, container, false);
	}

	@Override
	public void fillView() throws Exception {

	}

	@Override
	public void initData() throws Exception {
		porvider = new HomePorvider(getActivity(), this);
		// The list is requested before any filter data is loaded, so the first page is sent with
		// area "0", job type "0" and tradeid "0".
		requestJoinUsList();
		
		
		basisDataLoadingPorvider = new BasisDataLoadingPorvider(getActivity(), this);
		
		//获取用户选择的城市
		String selectCityId = UserInfo.getInstance().getSelectCityId();
		
		String selectCity = null;
		// Without a stored city id, cities are queried by city name. With one, the area list
		// cached under the id plus "cityarea" is used, and only a cache miss requests areas. Both
		// requests use the action name requestQueryCitys, so one success branch handles them.
		if(TextUtils.isEmpty(selectCityId)){
			selectCity = UserInfo.getInstance().getSelectCity();
			basisDataLoadingPorvider.requestQueryCitys("requestQueryCitys", selectCity, true);
		}else{
			String cacheStr = FileHelper.getStringFromFile(Constants.REQUESTCache, selectCityId+"cityarea");
			if(TextUtils.isEmpty(cacheStr)){
				basisDataLoadingPorvider.requestQueryCitysArea("requestQueryCitys", selectCityId);
			}else{
				Gson gson = new MyGsonBuilder().createGson();
				Type type = new TypeToken<List<City>>() {
				}.getType();
				// The parsed list replaces cityData and gets the same id "0" placeholder at index
				// 0 that the network branch adds.
				cityData = gson.fromJson(cacheStr, type);
				City cityBean = new City();
				cityBean.setCity("区域");
				cityBean.setCityid("0");
				cityData.add(0, cityBean);
			}
		}
		
		//开始请求行业类别
		String cacheStr = FileHelper.getStringFromFile(Constants.REQUESTCache, "requestJobAllType");
		MLog.e("yyg", "分类的数据："+cacheStr);
		// Industries come from the cache entry requestJobAllType, or on a miss from a request
		// whose result is handled under requestQuerIndustry.
		if(TextUtils.isEmpty(cacheStr)){
			basisDataLoadingPorvider.requestJobAllType("requestQuerIndustry", "2");
		}else{
			Gson gson = new MyGsonBuilder().createGson();
			Type type = new TypeToken<List<PartTimeJobGridBean>>() {
			}.getType();
			List<PartTimeJobGridBean> tmp = gson.fromJson(cacheStr, type);
			industryData.addAll(tmp);
			
			PartTimeJobGridBean  jobGridBean = new PartTimeJobGridBean();
			jobGridBean.setCateid("0");
			jobGridBean.setCname("分类");
			industryData.add(0, jobGridBean);
		}
		
		//开始请求职位类别
		cacheStr = FileHelper.getStringFromFile(Constants.REQUESTCache, tradeid+"jobtype");
		MLog.e("yyg", "职位的数据："+cacheStr);
		if(!TextUtils.isEmpty(cacheStr)){
			Gson gson = new MyGsonBuilder().createGson();
			Type type = new TypeToken<List<PartTimeJobGridBean>>() {
			}.getType();
			List<PartTimeJobGridBean> tmp = gson.fromJson(cacheStr, type);
			jobTypeData.addAll(tmp);
			
			PartTimeJobGridBean  jobGridBean = new PartTimeJobGridBean();
			jobGridBean.setCateid("0");
			jobGridBean.setCname("职位");
			jobTypeData.add(0, jobGridBean);
		}else{
			requestJobType();
		}
	}
	
	/**
	 * Shows the loading dialog and asks for the job types of the current tradeid;
	 * handleActionFinish dismisses the dialog, since it runs for every action.
	 */
	private void requestJobType(){
		showLoadingDialog();
		basisDataLoadingPorvider.requestQuerJobType("requestQuerJobType", tradeid);
	}

	/**
	 * Builds the filter parameters from the current selections and requests the stored page;
	 * loading stays true until handleActionFinish clears it. Example: selectCityPosition -1 and
	 * selectTypePosition 2 with five job types send areaid "0" and the cateid at jobTypeData index
	 * 2.
	 */
	private void requestJoinUsList() {
		loading = true;
		showLoadingDialog();
		String areaid = null;
		if(selectCityPosition<0){
			areaid = "0";
		}else{
			areaid = cityData.get(selectCityPosition).getCityid();
		}
		String s = null;
		if(selectTypePosition<0||selectTypePosition>=jobTypeData.size()){
			s= "0";
		}else{
			s= jobTypeData.get(selectTypePosition).getCateid();
		}
		porvider.requestJoinUsList("requestJoinUsList", page, areaid, cateId, tradeid,s);
	}

	@Override
	public void initListener() throws Exception {
		getView().findViewById(R.id.btn_area).setOnClickListener(this);
		getView().findViewById(R.id.btn_industry).setOnClickListener(this);
		getView().findViewById(R.id.btn_job).setOnClickListener(this);
		myList
				.setOnRefreshAndLoadMoreListener(new DragListView.onRefreshAndLoadMoreListener() {

					@Override
					public void onRefresh() {
						// A refresh during a pending request is deferred: the flag makes
						// handleActionSuccess drop that response and makes handleActionFinish
						// restart from page 1.
						if (loading) {
							refreshQueued = true;
							return;
						}
						page=1;
						requestJoinUsList();
					}

					@Override
					public void onLoadMore() {
						// Requests the stored page, which handleActionSuccess has already moved
						// past the last page shown.
						requestJoinUsList();
					}
				});
		
		myList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Details open only for a logged-in user; otherwise the login screen is shown. The
				// click position is one ahead of the mData index, so position 1 opens mData index
				// 0.
				if (!UserInfo.getInstance().isLoging()) {
					Utils.skipToLoginActivity(getActivity());
				} else {
					Intent intent = new Intent(getActivity(),
							PartTimeJobDetailActivity.class);
					intent.putExtra("jobId", mData.get(position-1).getId());
					startActivity(intent);
				}
			}
		});
	}

	@Override
	public void initViewFromXML() throws Exception {
		// getArguments() is used directly, so arguments must be set; cname only seeds the industry
		// label.
		cateId = getArguments().getString("cateId");
		String cname = getArguments().getString("cname");
		myList = (DragListView) getView().findViewById(R.id.myList);
		myList.setRefreshableAndLoadMoreable(true, true);

		job_value = (TextView) getView().findViewById(R.id.job_value);
		area_name = (TextView) getView().findViewById(R.id.area_name);
		industry_name = (TextView) getView().findViewById(R.id.industry_name);
		industry_name.setText(cname);
	}

	@Override
	public void handleActionSuccess(String actionName, Object object) {
		super.handleActionSuccess(actionName, object);

		try {
			if ("requestJoinUsList".equals(actionName)) {
				// A queued refresh will replace this data, so the response is discarded and page
				// is left unchanged.
				if (refreshQueued) {
					return;
				}
				// Page 1 starts a new result set, so old rows are dropped before appending.
				if (page == 1) {
					mData.clear();
				}
				mBean = (JoinUsBaseBean) object;
				List<JoinUsBean> result = mBean.getInfo();
				if (result != null && !result.isEmpty()) {
					mData.addAll(result);
				}
				mHandler.sendEmptyMessage(0);
				myList.completeRefresh();
				// Example: with totalpage 3, the response for page 3 calls noMore and leaves page
				// at 4, while pages 1 and 2 call completeLoadMore instead.
				if (page >= mBean.getTotalpage()) {
					myList.noMore();
				} else {
					myList.completeLoadMore();
				}
				page++;
			} else if ("requestQueryCitys".equals(actionName)) {
				// A null result keeps the previous cityData; otherwise the list is rebuilt with
				// the id "0" placeholder first.
				if (object != null) {
					cityData.clear();
					cityData.addAll((List<City>) object);
					City cityBean = new City();
					cityBean.setCity("区域");
					cityBean.setCityid("0");
					cityData.add(0, cityBean);
				}
			}else if("requestQuerIndustry".equals(actionName)){
				// Unlike the city branch, this list is cleared and given its placeholder even when
				// the result is null or empty.
				List<PartTimeJobGridBean> result = (List<PartTimeJobGridBean>) object;
				industryData.clear();
				
				PartTimeJobGridBean  jobGridBean = new PartTimeJobGridBean();
				jobGridBean.setCateid("0");
				jobGridBean.setCname("分类");
				industryData.add(jobGridBean);
				
				if(result!=null&&!result.isEmpty()){
					industryData.addAll(result);
				}
			}else if("requestQuerJobType".equals(actionName)){
				List<PartTimeJobGridBean> result = (List<PartTimeJobGridBean>) object;
				jobTypeData.clear();
				
				// After this, index 0 is the id "0" placeholder, which matches selectTypePosition
				// 0 as set by the industry listener.
				PartTimeJobGridBean  jobGridBean = new PartTimeJobGridBean();
				jobGridBean.setCateid("0");
				jobGridBean.setCname("职位");
				jobTypeData.add(jobGridBean);
				
				if(result!=null&&!result.isEmpty()){
					jobTypeData.addAll(result);
				}
			}
		} catch (Exception e) {
			MLog.e("yyg", "系统奔溃了");
			e.printStackTrace();
		}
	}

	/**
	 * Message 0 creates the adapter over mData on first use and attaches it to the list. mData is
	 * never reassigned, so later messages only notify the existing adapter.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			try {
				switch (msg.what) {
				case 0:
					if (adapter == null) {
						adapter = new JoinUsAdapter(getActivity(),
								mData, R.layout.part_time_job_item);
						myList.setAdapter(adapter);
					}
					adapter.notifyDataSetChanged();
					break;
				}
			} catch (Exception e) {
				MLog.e("yyg", "系统奔溃了");
				e.printStackTrace();
			}
		};
	};
	
	@Override
	public void handleActionError(String actionName, Object object) {
		super.handleActionError(actionName, object);
		// Stops both list indicators on failure; the loading flag and any queued refresh are
		// handled in handleActionFinish.
		if ("requestJoinUsList".equals(actionName)) {
			myList.completeRefresh();
			myList.completeLoadMore();
		}
	}
	
	@Override
	public void handleActionFinish(String actionName, Object object) {
		super.handleActionFinish(actionName, object);
		// Runs after success or error; clearing loading first lets the queued refresh send a new
		// page-1 request.
		if ("requestJoinUsList".equals(actionName)) {
			loading = false;
			if (refreshQueued) {
				refreshQueued = false;
				page = 1;
				requestJoinUsList();
			}
		}
		// Dismisses the dialog for every action, including job type requests.
		dismissDialog();
	}
	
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
				showJobTypePopWindow(v);
				break;
			}
		} catch (Exception e) {
			MLog.e("yyg", "系统奔溃了");
			e.printStackTrace();
		}
	}
	
	/**
	 * Does nothing while cityData is empty. The popup is built once with cityData and the current
	 * selection, and a click while it is showing closes it instead of reopening it.
	 */
	private void showAreaPopWindow(View v){
		if(cityData==null||cityData.isEmpty()){
		}else{
			if(cityPopWindow==null){
				cityPopWindow = new SelectCityPopWindow(getActivity(), cityData, selectCityPosition);
				cityPopWindow.setOnCitySelectListener(new SelectCityPopWindow.OnCitySelectListener() {
					
					@Override
					public void onSelect(int position) {
						// The chosen position indexes cityData directly, so position 0 selects the
						// placeholder and sends areaid "0".
						selectCityPosition = position;
						area_name.setText(cityData.get(selectCityPosition).getCity());
						page = 1;
						requestJoinUsList();
					}
				});
			}else if(cityPopWindow.isShowing()){
				cityPopWindow.dismiss();
				return;
			}
			cityPopWindow.showPopWindowDown(v);
		}
	}
	
	private void showJobTypePopWindow(View v){
		if(jobTypeData==null||jobTypeData.isEmpty()){
		}else{
			if(jobTypePopWindow==null){
				jobTypePopWindow = new JobTypePopWindow(getActivity(), jobTypeData, selectTypePosition);
				jobTypePopWindow.setOnTypeSelectListener(new JobTypePopWindow.OnTypeSelectListener() {
					
					@Override
					public void onSelect(int position) {
						selectTypePosition = position;
						job_value.setText(jobTypeData.get(selectTypePosition).getCname());
						page = 1;
						requestJoinUsList();
					}
				});
			}else if(jobTypePopWindow.isShowing()){
				jobTypePopWindow.dismiss();
				return;
			}else{
				// A reopened popup is rebound to jobTypeData, because an industry change may have
				// rebuilt that list since the popup was created.
				jobTypePopWindow.bindData(jobTypeData, selectTypePosition);
			}
			jobTypePopWindow.showPopWindowDown(v);
		}
	}
	
	private void showIndustryPopWindow(View v){
		if(industryData==null||industryData.isEmpty()){
		}else{
			if(selectIndustryPopWindow==null){
				selectIndustryPopWindow = new SelectIndustryPopWindow(getActivity(), industryData, tradeid);
				selectIndustryPopWindow.setOnIndustrySelectListener(new SelectIndustryPopWindow.OnIndustrySelectListener() {
					
					@Override
					public void onSelect(String selectCateId, int position) {
						// Switching industry resets the job type to index 0, the id "0"
						// placeholder, and reloads job types for the new tradeid. It then restarts
						// the list at page 1 without waiting for the job type response.
						tradeid = selectCateId;
						selectTypePosition = 0;
						industry_name.setText(industryData.get(position).getCname());
						job_value.setText("职位");
						requestJobType();
						page = 1;
						requestJoinUsList();
					}
				});
			}else if(selectIndustryPopWindow.isShowing()){
				selectIndustryPopWindow.dismiss();
				return;
			}
			selectIndustryPopWindow.showPopWindowDown(v);
		}
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		try {
			// Clears the support Fragment's private mChildFragmentManager by reflection on detach;
			// any failure, such as a missing field, is only logged.
			Field childFragmentManager = Fragment.class
					.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (Exception e) {
			MLog.e("yyg", "系统奔溃了");
			e.printStackTrace();
		}
	}
}
