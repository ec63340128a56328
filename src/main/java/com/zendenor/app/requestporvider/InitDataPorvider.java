/*
 * Posts start-up requests through HttpJsonProvider. One fetches banner advertisements for a
 * position and stores the raw reply in a cached file named banner, then signals the listener with
 * a null result; the other sends the device's coordinates and does nothing with the reply.
 */
package com.zendenor.app.requestporvider;

import android.content.Context;

import com.pami.listener.DataParse;
import com.pami.listener.HttpActionListener;
import com.pami.utils.FileHelper;
import com.zendenor.app.Constants;
import com.zendenor.app.http.HttpJsonProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * 初始化数据
 * 
 */
public class InitDataPorvider {
	private HttpJsonProvider httpClient = null;
	private HttpActionListener actionHandle = null;

	/**
	 * @param c
	 * @param actionHandle
	 *            回调监听器
	 */
	public InitDataPorvider(Context c, HttpActionListener actionHandle) {
		this.httpClient = new HttpJsonProvider(c, actionHandle);
		this.actionHandle = actionHandle;
	}

	/**
	 * 
	 * @Description 请求轮播图
	 * @param advpos
	 *            广告位置 0 默认 1 房地产首页顶部
	 */
	public void requestAdvertise(final String httpFlag, final String advpos) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("cmd", "101");
		params.put("advpos", advpos);
		httpClient.requestPostParams(httpFlag, "http://www.jobs.example/api/app.php", params, null,
				new DataParse() {

					@Override
					public void onParse(String responseInfo) throws Exception {
						// The parsed content is not passed on, so after the null success call
						// whoever shows the banner has to load it from this cached file.
						FileHelper.saveStringToFile(Constants.CachePath,
								"banner", responseInfo);
						actionHandle.handleActionSuccess(httpFlag, null);
					}
				});
	}

	/**
	 * @Description 发送经纬度
	 * @param latitude
	 *             纬度
	 * @param longitude
	 *             经度
	 * @param uid
	 */
	public void requestSendLatitudeAndLongitude(final String httpFlag,
			double latitude, double longitude, String uid) {

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("cmd", "204");
		// Coordinates go as Double values, x for longitude and y for latitude, the reverse of the
		// argument order; swapping them changes their meaning on the server.
		params.put("x", longitude); // 经度
		params.put("y", latitude); // 纬度
		params.put("id", uid);

		httpClient.requestPostParams(httpFlag, "http://www.jobs.example/api/app.php", params, null,
				new DataParse() {

					// The reply is ignored and handleActionSuccess is never called, so callers get
					// no success notice for this flag.
					@Override
					public void onParse(String responseInfo) throws Exception {

					}
				});
	}

}
