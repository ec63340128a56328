/*
 * Builds form parameters for the home, job, shop and favourites screens, posts them through
 * HttpJsonProvider, and turns each reply into a model object for one shared listener. Every public
 * method follows the same path. It fills a map whose "cmd" entry selects the server operation and
 * calls requestPostParams with the caller's httpFlag. In the DataParse callback it parses the
 * response text with a Gson from MyGsonBuilder and calls actionHandle.handleActionSuccess with
 * that same flag, which is how one listener tells apart replies to different calls on this
 * instance. Several methods send the user id held by the UserInfo singleton, which
 * LoginPorvider.login fills in, so those calls depend on a login having been stored first.
 */
package com.zendenor.app.requestporvider;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pami.listener.DataParse;
import com.pami.listener.HttpActionListener;
import com.pami.utils.FileHelper;
import com.zendenor.app.Constants;
import com.zendenor.app.http.HttpJsonProvider;
import com.zendenor.app.models.ApplyForPersonnelBaseBean;
import com.zendenor.app.models.City;
import com.zendenor.app.models.CollectBaseBean;
import com.zendenor.app.models.ConfirmOrderResultBean;
import com.zendenor.app.models.InstallmentGridBean;
import com.zendenor.app.models.InstallmentListBaseBean;
import com.zendenor.app.models.JobWantedBaseBean;
import com.zendenor.app.models.JoinUsBaseBean;
import com.zendenor.app.models.MeReleaseBaseBean;
import com.zendenor.app.models.MerchandiseDetailBean;
import com.zendenor.app.models.PartTimeJobDetailBean;
import com.zendenor.app.models.PartTimeJobGridBean;
import com.zendenor.app.models.UserInfo;
import com.zendenor.app.utils.MyGsonBuilder;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 主页接口请求的类
 */

public class HomePorvider {
	/**
	 * Built in the constructor with the same listener as actionHandle; every request in this class
	 * is sent through it.
	 */
	private HttpJsonProvider httpClient = null;
	/**
	 * This class only ever calls handleActionSuccess on it; the same object is also handed to
	 * httpClient, so both report to one listener.
	 */
	private HttpActionListener actionHandle = null;

	/**
	 * @param c
	 * @param actionHandle
	 *            回调监听器
	 */
	public HomePorvider(Context c, HttpActionListener actionHandle) {
		this.httpClient = new HttpJsonProvider(c, actionHandle);
		this.actionHandle = actionHandle;
	}

	/**
	 * 打工列表接口
	 * 
	 * @param httpFlag
	 * @param catePos
	 * @param CateID
	 * @param ClassID
	 */
	public void requestJobType(final String httpFlag, final String catePos,
			final String CateID, final String ClassID) {

		// The cmd entry is always sent; the two optional filters below are added only when
		// TextUtils.isEmpty is false, so both null and "" leave the key out entirely rather than
		// sending an empty value.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("cmd", "102");

		if (!TextUtils.isEmpty(CateID)) {
			params.put("CateID", CateID);
		}
		if (!TextUtils.isEmpty(catePos)) {
			params.put("ClassID", catePos);
		}

		httpClient.requestPostParams(httpFlag, "http://www.jobs.example/api/app.php", params, null,
				new DataParse() {

					@Override
					public void onParse(String responseInfo) throws Exception {

						// The raw response is written to the request cache under the name
						// requestJobType before parsing, so the cached copy is already saved if
						// the Gson step below throws.
						FileHelper.saveStringToFile(Constants.REQUESTCache,
								"requestJobType", responseInfo);
						Gson gson = new MyGsonBuilder().createGson();
						// The anonymous TypeToken subclass keeps the generic
						// List<PartTimeJobGridBean> type at runtime; with a plain List.class Gson
						// would build untyped maps instead of beans.
						Type listType = new TypeToken<List<PartTimeJobGridBean>>() {
						}.getType();
						List<PartTimeJobGridBean> item = gson.fromJson(
								responseInfo, listType);
						Log.d("AAA", responseInfo.toString() + "借口");
						// The listener gets a list here, while other methods pass a single bean, a
						// raw string or null, so the httpFlag decides how the result must be read.
						actionHandle.handleActionSuccess(httpFlag, item);

					}
				});
	}

	/**
	 * 城市请求接口
	 * @param httpFlag
	 * @param isopen
	 */
	public void requestCitys(final String httpFlag, final int isopen) {

		// isopen is sent as its decimal string, so 1 becomes "1".
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("cmd", "103");
		params.put("type", "city");
		params.put("isopen", isopen + "");

		httpClient.requestPostParams(httpFlag, "http://www.jobs.example/api/app.php", params, null,
				new DataParse() {

					@Override
					public void onParse(String responseInfo) throws Exception {

						// Parsed the same way as requestJobType but, unlike it, the city list is
						// not saved to the cache.
						Gson gson = new MyGsonBuilder().createGson();
						Type listType = new TypeToken<List<City>>() {
						}.getType();
						List<City> item = gson.fromJson(responseInfo, listType);
				  
						actionHandle.handleActionSuccess(httpFlag, item);
					}
				});
	}

	/**
	 *  加入我们列表请求接口
	 * @param httpFlag
	 * 			唯一标识符
	 * @param page
	 * 			默认从1开始
	 * @param areaid
	 * 			地区id
	 * @param mcateid
	 * 
	 * @param tradeid
	 * 			行业id
	 * @param jobid
	 */
	public void requestJoinUsList(final String httpFlag, final int page,
			final String areaid, final String mcateid, final String tradeid,
			final String jobid) {

		// All four filter ids are put even when null or empty, unlike requestJobType which skips
		// empty values; how a null entry is encoded is up to HttpJsonProvider.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("cmd", "309");
		params.put("page", page + "");
		params.put("areaid", areaid);
		params.put("mcateid", mcateid);
		params.put("tradeid", tradeid);
		params.put("jobid", jobid);

		httpClient.requestPostParams(httpFlag, "http://www.jobs.example/api/app.php", params, null,
				new DataParse() {

					@Override
					public void onParse(String responseInfo) throws Exception {

					
						Gson gson = new MyGsonBuilder().createGson();
						// The reply is one JoinUsBaseBean object rather than a list, so the class
						// literal is enough and no TypeToken is needed.
						JoinUsBaseBean result =  gson.fromJson(responseInfo,
									JoinUsBaseBean.class);

						actionHandle.handleActionSuccess(httpFlag, result);
					}
				});
	}

	/**
	 * 上拉加载更多
	 * @param httpFlag
	 * @param page
	 * @param mcateid
	 */
	public void requesSmall(final String httpFlag, final int page,
			final String mcateid) {

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("cmd", "308");
		// page goes in as an Integer here, whereas requestJoinUsList sends its string form; the
		// map's Object values accept both and conversion is left to HttpJsonProvider.
		params.put("page", page);
		params.put("mcateid", mcateid);

		httpClient.requestPostParams(httpFlag, "http://www.jobs.example/api/app.php", params, null,
				new DataParse() {

					@Override
					public void onParse(String responseInfo) throws Exception {

						Gson gson = new MyGsonBuilder().createGson();
						// Parsed into the same JoinUsBaseBean as requestJoinUsList, so the
						// listener can handle the first page and later pages with one result type.
						JoinUsBaseBean result = gson.fromJson(responseInfo,
								JoinUsBaseBean.class);
						actionHandle.handleActionSuccess(httpFlag, result);
					}
				});
	}

	/**
	 * 
	 * 加入我们 
	 * @param httpFlag
	 * @param page
	 * @param compid
	 */
	public void requesJoinUs(final String httpFlag, final int page,
			final String compid)

	{

		// Shares the JoinUsBaseBean reply type with the two methods above but filters by compid
		// instead of area and category ids; page is again put as an Integer.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("cmd", "301");
		params.put("page", page);
		params.put("compid", compid);

		httpClient.requestPostParams(httpFlag, "http://www.jobs.example/api/app.php", params, null,
				new DataParse() {

					@Override
					public void onParse(String responseInfo) throws Exception {

						Gson gson = new MyGsonBuilder().createGson();
						JoinUsBaseBean result = gson.fromJson(responseInfo,
								JoinUsBaseBean.class);
						actionHandle.handleActionSuccess(httpFlag, result);

					}
				});
	}

	/**
	 * 求职列表
	 * 参数: 参数和加入我们列表几乎一样
	 * @param httpFlag
	 * @param page
	 * @param areaid
	 * @param tradeid
	 * @param jobid
	 */
	public void requestJobWantedList(final String httpFlag, final int page,
			final String areaid, final String tradeid, final String jobid) {

		// Takes the same parameters as requestJoinUsList without mcateid, each put
		// unconditionally; the reply is parsed into JobWantedBaseBean instead.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("cmd", "401");
		params.put("page", page + "");
		params.put("areaid", areaid);
		params.put("tradeid", tradeid);
		params.put("jobid", jobid);

		httpClient.requestPostParams(httpFlag, "http://www.jobs.example/api/app.php", params, null,
				new DataParse() {

					@Override
					public void onParse(String responseInfo) throws Exception {

						Gson gson = new MyGsonBuilder().createGson();
						JobWantedBaseBean result = gson.fromJson(responseInfo,
								JobWantedBaseBean.class);
						actionHandle.handleActionSuccess(httpFlag, result);

					}
				});
	}

	/**
	 * 加入我们详情
	 * @param httpFlag
	 * @param zhaopinId
	 */
	public void requestJobUsDetail(final String httpFlag, final String zhaopinId) {

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("cmd", "302");
		// The server key is the lower-case zhaopinid, not the parameter name; renaming the
		// parameter must not touch this string.
		params.put("zhaopinid", zhaopinId);

		httpClient.requestPostParams(httpFlag, "http://www.jobs.example/api/app.php", params, null,
				new DataParse() {

					@Override
					public void onParse(String responseInfo) throws Exception {

						Gson gson = new MyGsonBuilder().createGson();
						PartTimeJobDetailBean result = gson.fromJson(
								responseInfo, PartTimeJobDetailBean.class);

						actionHandle.handleActionSuccess(httpFlag, result);
					}
				});
	}

	/**
	 *  投递简历
	 * @param httpFlag
	 * @param zhaopinId
	 * @param compid
	 */

	public void requestSendResume(final String httpFlag, final String zhaopinId,
			final String compid) {

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("cmd", "303");
		// usid comes from the UserInfo singleton, not from a parameter, so the resume is sent for
		// whichever user login last stored.
		params.put("usid", UserInfo.getInstance().getUserid());
		params.put("zhaopinid", zhaopinId);
		params.put("compid", compid);
		httpClient.requestPostParams(httpFlag, "http://www.jobs.example/api/app.php", params, null,
				new DataParse() {

					@Override
					public void onParse(String responseInfo) throws Exception {

						// The raw response string is passed on unparsed, leaving the listener to
						// interpret it.
						actionHandle.handleActionSuccess(httpFlag,
								responseInfo);
					}
				});
	}

	/**
	 * 加入我们点赞
	 * @param httpFlag
	 * @param compid
	 */
	public void requestSendZan(final String httpFlag, final String compid) {

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("cmd", "305");
		params.put("compid", compid);
		params.put("usid", UserInfo.getInstance().getUserid());
		httpClient.requestPostParams(httpFlag, "http://www.jobs.example/api/app.php", params, null,
				new DataParse() {

					@Override
					public void onParse(String responseInfo) throws Exception {

						// The response body is ignored and null is reported, so the listener
						// learns only that this flag's call returned.
						actionHandle.handleActionSuccess(httpFlag, null);
					}
				});
	}

	/**
	 * 求职收藏
	 * 参数:
	 * cateid  0 企业收藏  1 加入我们  2找合作   3 求组团   4 求职招聘
	 * contid
	 * @param httpFlag
	 * @param cateid
	 * @param contid
	 */
	public void requestSendCollect(final String httpFlag, final String cateid,
			final String contid) {

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("cmd", "306");
		// cateid is passed through as given, using the codes listed in the doc above, with no
		// check here.
		params.put("cateid", cateid);
		params.put("usid", UserInfo.getInstance().getUserid());
		params.put("contid", contid);
		httpClient.requestPostParams(httpFlag, "http://www.jobs.example/api/app.php", params, null,
				new DataParse() {

					@Override
					public void onParse(String responseInfo) throws Exception {

						actionHandle.handleActionSuccess(httpFlag, null);
					}
				});
	}

	/**
	 * 普通发帖
	 * @param httpFlag
	 * @param params
	 */

	public void requestRelease(final String httpFlag,
			Map<String, Object> params) {

		// The caller's map is changed in place: cmd and usid are added and replace any entries
		// already under those keys, so a map reused for another call still carries them.
		params.put("cmd", "403");
		params.put("usid", UserInfo.getInstance().getUserid());

		httpClient.requestPostParams(httpFlag, "http://www.jobs.example/api/app.php", params, null,
				new DataParse() {

					@Override
					public void onParse(String responseInfo) throws Exception {

						actionHandle.handleActionSuccess(httpFlag,
								responseInfo);
					}
				});
	}

	/**
	 * 企业发帖
	 * @param httpFlag
	 * @param params
	 */

	public void requestFirmRelease(final String httpFlag,
			Map<String, Object> params) {

		// Same in-place additions as requestRelease with a different cmd; the raw reply goes back
		// as a string.
		params.put("cmd", "304");
		params.put("usid", UserInfo.getInstance().getUserid());
		httpClient.requestPostParams(httpFlag, "http://www.jobs.example/api/app.php", params, null,
				new DataParse() {

					@Override
					public void onParse(String responseInfo) throws Exception {

						actionHandle.handleActionSuccess(httpFlag,
								responseInfo);
					}
				});
	}

	/**
	 * 视频面试申请
	 * @param httpFlag
	 * @param compid
	 * @param zhaopinid
	 */

	public void requestVideoApply(final String httpFlag, final String compid,
			final String zhaopinid) {

		Map<String, Object> params = new HashMap<String, Object>();
		// Sends the same three ids as requestSendResume under a different cmd and also returns the
		// raw response string.
		params.put("cmd", "307");
		params.put("zhaopinid", zhaopinid);
		params.put("usid", UserInfo.getInstance().getUserid());
		params.put("compid", compid);

		httpClient.requestPostParams(httpFlag, "http://www.jobs.example/api/app.php", params, null,
				new DataParse() {

					@Override
					public void onParse(String responseInfo) throws Exception {

						actionHandle.handleActionSuccess(httpFlag,
								responseInfo);
					}
				});
	}

	/**
	 * 找工人:邀请面试/与求职人聊一聊
	 * @param httpFlag
	 * @param usid
	 * @param jobid
	 * 			工种id
	 */
	public void requestFirmInvitationUser(final String httpFlag,
			final String usid, final String jobid) {

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("cmd", "704");
		// Here the stored user id is sent as compid and the chosen user's id as usid, the reverse
		// of requestSendResume, because the caller acts as the company.
		params.put("compid", UserInfo.getInstance().getUserid());
		params.put("usid", usid);
		params.put("jobid", jobid);
		httpClient.requestPostParams(httpFlag, "http://www.jobs.example/api/app.php", params, null,
				new DataParse() {

					@Override
					public void onParse(String responseInfo) throws Exception {

						actionHandle.handleActionSuccess(httpFlag, null);
					}
				});
	}

	/**
	 * 投递人才
	 * @param httpFlag
	 * @param page
	 * @param status
	 * 			0面试中 1:已招聘   2：已拒绝 
	 */

	public void requestAppleyForPersonnel(final String httpFlag,
			final int page, final String status) {

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("cmd", "706");
		params.put("usid", UserInfo.getInstance().getUserid());
		params.put("page", page + "");
		// status is optional: when null or empty the key is omitted altogether rather than sent
		// empty.
		if (!TextUtils.isEmpty(status)) {
			params.put("status", status);
		}
		httpClient.requestPostParams(httpFlag, "http://www.jobs.example/api/app.php", params, null,
				new DataParse() {

					@Override
					public void onParse(String responseInfo) throws Exception {

						Gson gson = new MyGsonBuilder().createGson();
						ApplyForPersonnelBaseBean result = gson.fromJson(
								responseInfo, ApplyForPersonnelBaseBean.class);
						actionHandle.handleActionSuccess(httpFlag, result);

					}
				});
	}

	/**
	 * 全职 发布列表
	 * @param httpFlag
	 * @param page
	 * @param status 0 上架  1 下架
	 */
	public void requestMeRelease(final String httpFlag, final int page,
			final String status) {

		// cmd, the stored user id and page always go; status follows the same omit-when-empty rule
		// as requestAppleyForPersonnel.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("cmd", "709");
		params.put("usid", UserInfo.getInstance().getUserid());
		params.put("page", page + "");
		if (!TextUtils.isEmpty(status)) {
			params.put("status", status);
		}
		httpClient.requestPostParams(httpFlag, "http://www.jobs.example/api/app.php", params, null,
				new DataParse() {

					@Override
					public void onParse(String responseInfo) throws Exception {

						Gson gson = new MyGsonBuilder().createGson();
						MeReleaseBaseBean result = gson.fromJson(responseInfo,
								MeReleaseBaseBean.class);
						actionHandle.handleActionSuccess(httpFlag, result);

					}
				});
	}

	/**
	 * 上架或者下架
	 * @param httpFlag
	 * @param id
	 * 
	 * @param status
	 *            0 上架 1 下架
	 */
	public void requestSoldOut(final String httpFlag, final String id,
			final String status) {

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("cmd", "710");
		params.put("id", id);
		// Unlike the listing call, status is put here unconditionally, even when null or empty.
		params.put("status", status);
		httpClient.requestPostParams(httpFlag, "http://www.jobs.example/api/app.php", params, null,
				new DataParse() {

					@Override
					public void onParse(String responseInfo) throws Exception {

						actionHandle.handleActionSuccess(httpFlag, null);
					}
				});
	}

	/**
	 * 删除发布内容
	 * @param httpFlag
	 * @param id
	 */
	public void requestDeleteRelease(final String httpFlag, final String id) {

		// Only the post id is sent; no usid is added here, unlike the listing call above.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("cmd", "712");
		params.put("id", id);
		httpClient.requestPostParams(httpFlag, "http://www.jobs.example/api/app.php", params, null,
				new DataParse() {

					@Override
					public void onParse(String responseInfo) throws Exception {

						actionHandle.handleActionSuccess(httpFlag, null);
					}
				});
	}
	

	/**
	 * 获取分期商城首页的分类
	 * @param httpFlag
	 * 				唯一标识符
	 */
	public void requestInstallment(final String httpFlag) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("cmd", "801");

		httpClient.requestPostParams(httpFlag, "http://www.jobs.example/api/app.php", params, null,
				new DataParse() {

					@Override
					public void onParse(String responseInfo) throws Exception {
						Gson gson = new MyGsonBuilder().createGson();
						// Parsed as a typed List through TypeToken like requestJobType, but the
						// reply is not cached.
						Type listType = new TypeToken<List<InstallmentGridBean>>() {
						}.getType();
						List<InstallmentGridBean> item = gson.fromJson(
								responseInfo, listType);

						actionHandle.handleActionSuccess(httpFlag, item);
					}
				});
	}

	/**
	 * 获取分期商城的二级商品列表 
	 * 参数: isgood   "1"代表热销商品"0"所有商品
	 * 		 price     "0"正序"1"倒序
	 * @param httpFlag
	 * 
	 * @param mcateid
	 * 
	 * @param type  请求类型
	 * 
	 * @param page
	 */
	public void requestInstallmentTheSecond(final String httpFlag,
			final String mcateid, final int type, final int page) {

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("cmd", "802");
		params.put("mcateid", mcateid);
		params.put("page", page + "");
		// type adds at most one sort or filter entry: 1 and 2 set isgood to "1" or "0", 3 and 4
		// set price to "0" or "1", and any other value adds neither key. For example type 4 with
		// page 2 sends cmd, mcateid, page "2" and price "1".
		switch (type) {
		case 1:
			params.put("isgood", "1");// 热销
			break;
		case 2:
			params.put("isgood", "0");// 所有商品
			break;
		case 3:
			params.put("price", "0");// 所有商品 正序
			break;
		case 4:
			params.put("price", "1");// 所有商品  倒序
			break;

		default:
			break;
		}

		httpClient.requestPostParams(httpFlag, "http://www.jobs.example/api/app.php", params, null,
				new DataParse() {

					@Override
					public void onParse(String responseInfo) throws Exception {

						Gson gson = new MyGsonBuilder().createGson();
						InstallmentListBaseBean item = gson.fromJson(
								responseInfo, InstallmentListBaseBean.class);
						actionHandle.handleActionSuccess(httpFlag, item);
					}
				});

	}

	/**
	 * 分期商品详情
	 * @param httpFlag
	 * @param goodsid
	 */
	public void requestMerchandiseDetail(final String httpFlag,
			final String goodsid) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("cmd", "803");
		params.put("goodsid", goodsid);
		// The stored user id is sent along with goodsid, so this call also depends on a prior
		// login.
		params.put("usid", UserInfo.getInstance().getUserid());
		httpClient.requestPostParams(httpFlag, "http://www.jobs.example/api/app.php", params, null,
				new DataParse() {

					@Override
					public void onParse(String responseInfo) throws Exception {
						Gson gson = new MyGsonBuilder().createGson();
						MerchandiseDetailBean item = gson.fromJson(
								responseInfo, MerchandiseDetailBean.class);

						actionHandle.handleActionSuccess(httpFlag, item);
					}
				});
	}

	/**
	 * 确认下单:分期订单的提交
	 * @param httpFlag 唯一标识符
	 * @param param  订单参数, 会追加 cmd 和 usid
	 */
	public void requestCommitOrder(final String httpFlag,
			Map<String, Object> param) {
		// The caller's order map is changed in place; cmd and usid overwrite any keys of the same
		// name the caller put there.
		param.put("cmd", "805");
		param.put("usid", UserInfo.getInstance().getUserid());
		httpClient.requestPostParams(httpFlag, "http://www.jobs.example/api/app.php", param, null,
				new DataParse() {

					@Override
					public void onParse(String responseInfo) throws Exception {
						Gson gson = new MyGsonBuilder().createGson();
						ConfirmOrderResultBean item = gson.fromJson(
								responseInfo, ConfirmOrderResultBean.class);

						actionHandle.handleActionSuccess(httpFlag, item);
					}
				});
	}

	/**
	 * 获取收藏列表
	 * 
	 * @param httpFlag
	 *            唯一标识符
	 *            
	 * @param cateid      0 企业收藏  1 加入我们  2找合作   3 求组团   4 求职招聘
	 * @param page  页码
	 */
	public void requestCollectList(final String httpFlag, String cateid,
			int page) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("cmd", "622");
		// cateid uses the same codes as in requestSendCollect, and page is sent as its string
		// form.
		params.put("cateid", cateid);
		params.put("page", page + "");
		params.put("usid", UserInfo.getInstance().getUserid());

		httpClient.requestPostParams(httpFlag, "http://www.jobs.example/api/app.php", params, null,
				new DataParse() {

					@Override
					public void onParse(String responseInfo) throws Exception {
						Gson gson = new MyGsonBuilder().createGson();
						CollectBaseBean item = gson.fromJson(responseInfo,
								CollectBaseBean.class);

						actionHandle.handleActionSuccess(httpFlag, item);
					}
				});
	}

	/**
	 * 余额支付
	 * 
	 * 参数: ordercode 订单号
	 * 		 money     支付金额
	 * @param httpFlag
	 * @param ordercode
	 * @param money
	 */
	public void requestBalancePay(final String httpFlag, String ordercode,
			String money) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("cmd", "809");
		params.put("ordercode", ordercode);
		// money is sent as the caller's string unchanged; no formatting or validation of the
		// amount happens here.
		params.put("money", money);
		params.put("usid", UserInfo.getInstance().getUserid());

		httpClient.requestPostParams(httpFlag, "http://www.jobs.example/api/app.php", params, null,
				new DataParse() {

					@Override
					public void onParse(String responseInfo) throws Exception {
						Gson gson = new MyGsonBuilder().createGson();
						CollectBaseBean item = gson.fromJson(responseInfo,
								CollectBaseBean.class);

						actionHandle.handleActionSuccess(httpFlag, item);
					}
				});
	}
}
