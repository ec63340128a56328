/*
 * Sends the account requests: login, verification code, registration and password reset, all
 * through HttpJsonProvider. Only login parses its reply. It reads a UserBean, copies its fields
 * into the UserInfo singleton, saves them with commit, and writes two values to SystemPreferences
 * before telling the listener, which is why this class keeps the Context. The other calls ignore
 * the response body and pass null to the listener. Caller-supplied maps are changed in place by
 * adding cmd.
 */
package com.zendenor.app.requestporvider;

import android.content.Context;

import com.google.gson.Gson;
import com.pami.listener.DataParse;
import com.pami.listener.HttpActionListener;
import com.zendenor.app.http.HttpJsonProvider;
import com.zendenor.app.models.UserBean;
import com.zendenor.app.models.UserInfo;
import com.zendenor.app.utils.MyGsonBuilder;
import com.zendenor.app.utils.SystemPreferences;

import java.util.HashMap;
import java.util.Map;

public class LoginPorvider {
	private HttpJsonProvider httpClient = null;
	private HttpActionListener actionHandle = null;
	/**
	 * Kept for the login callback, which needs it to save UserInfo and preferences once the reply
	 * arrives.
	 */
	private Context mContext = null;

	/**
	 * @param c
	 * @param actionHandle
	 *            回调监听器
	 */
	public LoginPorvider(Context c, HttpActionListener actionHandle) {
		this.httpClient = new HttpJsonProvider(c, actionHandle);
		this.actionHandle = actionHandle;
		this.mContext = c;
	}

	/**
	 * 登录调用的接口
	 * 
	 * @param httpFlag
	 * @param params
	 */

	public void login(final String httpFlag, Map<String, Object> params) {

		// Adds cmd to the caller's map in place, replacing any cmd the caller set; the credentials
		// come from the caller.
		params.put("cmd", "201");

		httpClient.requestPostParams(httpFlag, "http://www.jobs.example/api/app.php", params, null,
				new DataParse() {

					@Override
					public void onParse(String responseInfo) throws Exception {

						Gson gson = new MyGsonBuilder().createGson();
						UserBean login = gson.fromJson(responseInfo,
								UserBean.class);

						// Each setter returns the UserInfo instance so the calls can chain; ulogo
						// is set separately below, and commit runs only after every field is set
						// so what it writes holds the complete set.
						UserInfo.getInstance().setIscompany(login.getIscompany())
								.setPhone(login.getPhone())
								.setUserid(login.getUserid())
								.setUsername(login.getUsername())
								.setFace(login.getFace())
								.setLevel(login.getLevel())
								.setChatpass(login.getChatpass())
								.setInvite(login.getInvite())
								.setCdcard(login.getCdcard())
								.setRname(login.getRname());
								UserInfo.getInstance().setUlogo(login.getUlogo());
						UserInfo.getInstance().commit(mContext);
						// iscompany and the real name are also written to SystemPreferences under
						// the keys iscompany and getRname, for code that reads those preferences
						// instead of UserInfo.
						SystemPreferences.setParam(mContext, "iscompany",login.getIscompany());
						SystemPreferences.setParam(mContext, "getRname",login.getRname());

						// null is reported only after all state is stored, so a listener reading
						// UserInfo on success already sees the new user.
						actionHandle.handleActionSuccess(httpFlag, null);
					}
				});

	}

	/**
	 * @param httpFlag
	 * @param phone
	 *            根据手机号为key
	 */
	public void requestVerificationCode(final String httpFlag,
			final String phone) {

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("cmd", "203");
		params.put("phone", phone);

		httpClient.requestPostParams(httpFlag, "http://www.jobs.example/api/app.php", params, null,
				new DataParse() {

					@Override
					public void onParse(String responseInfo) throws Exception {
						actionHandle.handleActionSuccess(httpFlag, null);
					}
				});
	}

	/**
	 * 注册的接口
	 * 
	 * @param httpFlag
	 * @param params
	 * 
	 */

	public void requestRegister(final String httpFlag,
			Map<String, Object> params) {

		// Only cmd is added; every registration field has to be in the caller's map already.
		params.put("cmd", "202");
		httpClient.requestPostParams(httpFlag, "http://www.jobs.example/api/app.php", params, null,
				new DataParse() {

					@Override
					public void onParse(String responseInfo) throws Exception {
						actionHandle.handleActionSuccess(httpFlag, null);
					}
				});
	}

	/**
	 * 忘记密码提交
	 * 
	 * @param httpFlag
	 * @param params
	 */

	public void requestForgetPassword(final String httpFlag,
			Map<String, Object> params) {

		params.put("cmd", "617");
		httpClient.requestPostParams(httpFlag, "http://www.jobs.example/api/app.php", params, null,
				new DataParse() {

					@Override
					public void onParse(String responseInfo) throws Exception {
						actionHandle.handleActionSuccess(httpFlag, null);
					}
				});
	}

}
