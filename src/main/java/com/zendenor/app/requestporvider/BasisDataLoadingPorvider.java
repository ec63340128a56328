/*
 * Builds POST requests for the server's basic lookup data: provinces, cities, areas, job
 * categories and one user's jobs. Each request is a parameter map keyed by "cmd" plus a type or
 * id, sent through one HttpJsonProvider. Each request's DataParse callback turns the reply JSON
 * into a model list with Gson. It hands that list, tagged with the caller's httpFlag, to the
 * listener given to the constructor. Most callbacks first write the raw reply to a cache file, and
 * requestQueryCitys may chain into requestQueryCitysArea under the same flag.
 */
package com.zendenor.app.requestporvider;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pami.listener.DataParse;
import com.pami.listener.HttpActionListener;
import com.pami.utils.FileHelper;
import com.zendenor.app.Constants;
import com.zendenor.app.http.HttpJsonProvider;
import com.zendenor.app.models.City;
import com.zendenor.app.models.MapSelectJobBean;
import com.zendenor.app.models.PartTimeJobGridBean;
import com.zendenor.app.utils.MyGsonBuilder;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *基础数据加载
 */
public class BasisDataLoadingPorvider {
	
	/**
	 * Sends every request, and is built with the same listener that actionHandle holds, so both
	 * report to one UI listener.
	 */
	private HttpJsonProvider httpClient = null;
	
	/**
	 * Receives each parsed result through handleActionSuccess along with the httpFlag the caller
	 * passed, so one listener can tell concurrent replies apart.
	 */
	private HttpActionListener actionHandle = null;
	//构造方法
	public BasisDataLoadingPorvider(Context context,HttpActionListener uiListener){
		
		this.httpClient = new HttpJsonProvider(context,uiListener);
		
		this.actionHandle = uiListener;
	}
	/**
	 * 获取城市列表
	 * @param httpFlag
	 * @param cityName
	 * @param isQueryArea 为true时继续请求该城市的地区
	 */
	public void requestQueryCitys(final String httpFlag,String cityName ,final boolean isQueryArea){
		
		Map<String, Object> pramas = new HashMap<String, Object>();
		
		pramas.put("cmd", "103");
		
		pramas.put("type", "city");
		
		// The city is looked up by its name, unlike requestQueryCityByProvince, which sends an id
		// under "cityid" with the same type.
		pramas.put("city", cityName);

		this.httpClient.requestPostParams(httpFlag, "http://www.app-server.example/api/app.php", pramas, null, new DataParse() {
			
			@Override
			public void onParse(String jsonData) throws Exception {
				
				Gson gson = new MyGsonBuilder().createGson();
				
				// The anonymous TypeToken subclass keeps the generic List<City> type that erasure
				// would drop, so Gson builds City elements rather than generic maps.
				Type type = new TypeToken < List<City> > () {}.getType();
				
				List<City> result = gson.fromJson(jsonData, type);
				// There are three outcomes. With isQueryArea, a null or empty list is passed on as
				// it is; without it, null is passed. With isQueryArea, a non-empty list starts a
				// second request. Without it, only the first City object, not the list, reaches
				// the listener.
				if(result == null || result.isEmpty()){
					BasisDataLoadingPorvider.this.actionHandle.handleActionSuccess(httpFlag, isQueryArea ? result : null);
				}else if(isQueryArea){
					// Reuses httpFlag, so the listener receives the area list of the first matched
					// city under the flag it asked with and never sees this city list. For
					// example, a first City with id "5" leads to an area request with cityid "5".
					requestQueryCitysArea(httpFlag,result.get(0).getCityid());
				}else{
					BasisDataLoadingPorvider.this.actionHandle.handleActionSuccess(httpFlag, result.get(0));
				}
			}
		});
		
	}
	
	/**
	 * 通过任意城市，请求所在地区
	 * @param httpFlag
	 * @param cityId
	 */
	public void requestQueryCitysArea(String httpFlag,final String cityId){
		
		Map<String, Object> pramas = new HashMap<String, Object>();
		
		pramas.put("cmd", "103");
		
		pramas.put("type", "area");
		
		pramas.put("cityid", cityId);

		this.httpClient.requestPostParams(httpFlag, "http://www.app-server.example/api/app.php", pramas, null, new DataParse() {
			
			@Override
			public void onParse(String jsonData) throws Exception {
				// The raw reply is saved before parsing, under the city id plus "cityarea" (id "5"
				// gives "5cityarea"), so the file is written even if Gson then throws.
				FileHelper.saveStringToFile(Constants.REQUESTCache, cityId+"cityarea", jsonData);
				Gson gson = new MyGsonBuilder().createGson();
				
				Type type = new TypeToken<List<City>>() {}.getType();
				
				List<City> result = gson.fromJson(jsonData, type);
				
				BasisDataLoadingPorvider.this.actionHandle.handleActionSuccess(httpFlag, result);
			}
		});
	}
	
	
	
	/**
	 * 返回所有的省份
	 * @param httpFlag
	 */
	public void requestQueryProvince(final String httpFlag){
		
		Map<String, Object> pramas = new HashMap<String, Object>();
		
		pramas.put("cmd", "103");
		
		pramas.put("type", "prov");
		

		this.httpClient.requestPostParams(httpFlag, "http://www.app-server.example/api/app.php", pramas, null, new DataParse() {
			
			@Override
			public void onParse(String jsonData) throws Exception {
				// The fixed file name "allprovince" means each call overwrites the previous
				// province cache.
				FileHelper.saveStringToFile(Constants.REQUESTCache, "allprovince", jsonData);
				Gson gson = new MyGsonBuilder().createGson();
				
				Type type = new TypeToken<List<City>>() {}.getType();
				
				List<City> result = gson.fromJson(jsonData, type);
				
				BasisDataLoadingPorvider.this.actionHandle.handleActionSuccess(httpFlag, result);
			}
		});
	}
	
	/**
	 * 通过任意省份，返回该省所有城市
	 * @param httpFlag
	 * @param provinceId
	 */
	public void requestQueryCityByProvince(String httpFlag,
			final String provinceId) {
		Map<String, Object> pramas = new HashMap<String, Object>();
		
		pramas.put("cmd", "103");
		
		pramas.put("type", "city");
		
		// The province id goes under the "cityid" key with type "city"; the server call differs
		// from requestQueryCitys only in this key.
		pramas.put("cityid", provinceId);

		this.httpClient.requestPostParams(httpFlag, "http://www.app-server.example/api/app.php", pramas, null, new DataParse() {
			
			@Override
			public void onParse(String jsonData) throws Exception {
				// The cache name is the province id plus "allCity", so each province gets its own
				// file.
				FileHelper.saveStringToFile(Constants.REQUESTCache, provinceId+"allCity", jsonData);
				Gson gson = new MyGsonBuilder().createGson();
				
				Type type = new TypeToken<List<City>>() {}.getType();
				
				List<City> result = gson.fromJson(jsonData, type);
				
				BasisDataLoadingPorvider.this.actionHandle.handleActionSuccess(httpFlag, result);
			}
		});
	
		
	}
	
	/**
	 * 获取分类数据（标识）
	 * @param httpFlag
	 * @param catePos 分类标识
	 */
	public void requestJobAllType(final String httpFlag,String catePos){
		
		Map<String, Object> pramas = new HashMap<String, Object>();
		
		pramas.put("cmd", "102");
		
		// Unlike the other cmd 102 calls, this one sends "ClassID", and it caches under one fixed
		// name whatever catePos is, so different categories overwrite each other.
		pramas.put("ClassID",catePos);

		this.httpClient.requestPostParams(httpFlag, "http://www.app-server.example/api/app.php", pramas, null, new DataParse() {
			
			@Override
			public void onParse(String jsonData) throws Exception {
				
				FileHelper.saveStringToFile(Constants.REQUESTCache, "requestJobAllType", jsonData);
				Gson gson = new MyGsonBuilder().createGson();
				
				Type type = new TypeToken<List<PartTimeJobGridBean>>() {}.getType();
				
				List<PartTimeJobGridBean> result = gson.fromJson(jsonData, type);
				
				BasisDataLoadingPorvider.this.actionHandle.handleActionSuccess(httpFlag, result);
			}
		});
	}
	
	/**
	 *根据招聘大类，获取招聘小类名
	 *
	 * @param httpFlag
	 * @param CateID 大类ID
	 */
	public void requestQuerJobType(final String httpFlag,final String CateID){
		
		Map<String, Object> pramas = new HashMap<String, Object>();
		
		pramas.put("cmd", "102");
		
		// Sends the main-category id as "CateID"; the reply is cached per id as CateID plus
		// "jobtype", e.g. "3jobtype".
		pramas.put("CateID",CateID);

		this.httpClient.requestPostParams(httpFlag, "http://www.app-server.example/api/app.php", pramas, null, new DataParse() {
			
			@Override
			public void onParse(String jsonData) throws Exception {
				FileHelper.saveStringToFile(Constants.REQUESTCache, CateID+"jobtype", jsonData);
				Gson gson = new MyGsonBuilder().createGson();
				
				Type type = new TypeToken<List<PartTimeJobGridBean>>() {}.getType();
				
				List<PartTimeJobGridBean> result = gson.fromJson(jsonData, type);
				
				BasisDataLoadingPorvider.this.actionHandle.handleActionSuccess(httpFlag, result);
			}
		});
	}
	
	/**
	 * 获取全部招聘类型（CateID =0）
	 *
	 * @param httpFlag
	 */
	public void requestQuerAllJobType(final String httpFlag){
		
		Map<String, Object> pramas = new HashMap<String, Object>();
		
		pramas.put("cmd", "102");
		
		// A fixed CateID of "0" asks for all types under the same key requestQuerJobType uses; the
		// result is cached under "alljobtype".
		pramas.put("CateID","0");

		this.httpClient.requestPostParams(httpFlag, "http://www.app-server.example/api/app.php", pramas, null, new DataParse() {
			
			@Override
			public void onParse(String jsonData) throws Exception {
				FileHelper.saveStringToFile(Constants.REQUESTCache, "alljobtype", jsonData);
				Gson gson = new MyGsonBuilder().createGson();
				
				Type type = new TypeToken<List<PartTimeJobGridBean>>() {}.getType();
				
				List<PartTimeJobGridBean> result = gson.fromJson(jsonData, type);
				
				BasisDataLoadingPorvider.this.actionHandle.handleActionSuccess(httpFlag, result);
			}
		});
	}
	
	
	/**
	 * 根据用户id查询招聘
	 *
	 * @param httpFlag
	 * @param usid 用户id
	 */
	public void requestQuerJobByComp(final String httpFlag,String usid){

		Map<String, Object> pramas = new HashMap<String, Object>();

		// cmd 705 with the user id. Unlike the lookups above, this reply is not cached, and its
		// elements parse as MapSelectJobBean.
		pramas.put("cmd", "705");

		pramas.put("usid", usid);

		this.httpClient.requestPostParams(httpFlag, "http://www.app-server.example/api/app.php", pramas, null, new DataParse() {

			@Override
			public void onParse(String jsonData) throws Exception {
				Gson gson = new MyGsonBuilder().createGson();

				Type type = new TypeToken<List<MapSelectJobBean>>() {}.getType();

				List<MapSelectJobBean> result = gson.fromJson(jsonData, type);

				BasisDataLoadingPorvider.this.actionHandle.handleActionSuccess(httpFlag, result);
			}
		});
	}

}
