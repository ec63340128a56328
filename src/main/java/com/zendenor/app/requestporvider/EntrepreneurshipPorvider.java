/*
 * Sends entrepreneurship requests as POST parameter maps keyed by "cmd" through one
 * HttpJsonProvider: a paged list, the type list and a publish action. Each reply goes back to the
 * constructor's listener via handleActionSuccess, tagged with the caller's httpFlag. Replies are
 * parsed with Gson, except the publish reply, which is passed on as the raw JSON string.
 */
package com.zendenor.app.requestporvider;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pami.listener.DataParse;
import com.pami.listener.HttpActionListener;
import com.zendenor.app.http.HttpJsonProvider;
import com.zendenor.app.models.EntrepreneurshipBaseBean;
import com.zendenor.app.models.EntrepreneurshipTypeBean;
import com.zendenor.app.utils.MyGsonBuilder;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 创业数据请求
 */
public class EntrepreneurshipPorvider {

	private HttpJsonProvider httpClient = null;

	/**
	 * The same listener passed to the HttpJsonProvider; it receives each reply here once the
	 * callback has run.
	 */
	private HttpActionListener actionHandle = null;
	//构造方法
	public EntrepreneurshipPorvider(Context context,HttpActionListener uiListener){

		this.httpClient = new HttpJsonProvider(context,uiListener);

		this.actionHandle = uiListener;
	}

	/**
	 * 分页获取创业列表
	 * @param httpFlag
	 * @param page
	 */
	public void requestEntrepreneurship(final String httpFlag,int page){

		Map<String, Object> pramas = new HashMap<String, Object>();

		pramas.put("cmd", "501");

		// The page number is sent as a string, so page 2 becomes "2".
		pramas.put("page", page+"");

		this.httpClient.requestPostParams(httpFlag, "http://www.app-server.example/api/app.php", pramas,null,new DataParse() {

			@Override
			public void onParse(String jsonData) throws Exception {

				Gson gson = new MyGsonBuilder().createGson();

				// The paged reply is parsed into one wrapper object, not a list like the type
				// request below.
				EntrepreneurshipBaseBean result = gson.fromJson(jsonData, EntrepreneurshipBaseBean.class);

				actionHandle.handleActionSuccess(httpFlag, result);

			}
		});
	}
	/**
	 * 获取创业类型列表
	 * @param httpFlag
	 */
	public void requestEntrepreneurshipType(final String httpFlag)
	{
		Map<String, Object> pramas = new HashMap<String, Object>();
		pramas.put("cmd", "503");
		this.httpClient.requestPostParams(httpFlag, "http://www.app-server.example/api/app.php", pramas,null,new DataParse() {
			
			@Override
			public void onParse(String jsonData) throws Exception {
				
				Gson gson = new MyGsonBuilder().createGson();
				// The TypeToken keeps the List<EntrepreneurshipTypeBean> element type so Gson
				// builds typed beans.
				Type type = new TypeToken <List<EntrepreneurshipTypeBean>> () {}.getType();
				List<EntrepreneurshipTypeBean> resuBeans = gson.fromJson(jsonData, type);
				actionHandle.handleActionSuccess(httpFlag, resuBeans);
			}
		});


	}
	/**
	 * 发布创业信息
	 * @param httpFlag
	 * @param pramas
	 */
	public void requestEntrepreneurshipRelease(final String httpFlag,Map<String, Object> pramas){
		// Writes "cmd" into the caller's own map, replacing any "cmd" it already held; its other
		// entries are sent as given.
		pramas.put("cmd", "502");
		this.httpClient.requestPostParams(httpFlag, "http://www.app-server.example/api/app.php", pramas,null,new DataParse() {
			
			@Override
			public void onParse(String jsonData) throws Exception {
				
				
				// There is no parsing here: the listener receives the reply text and must
				// interpret it itself.
				actionHandle.handleActionSuccess(httpFlag, jsonData);
			}
		});


	}
}
