/*
 * Builds request parameters for the user's profile, comment, account, order and company screens
 * and posts each one to a single endpoint through a shared HttpJsonProvider, with the operation
 * chosen by the "cmd" entry. Each public method is one request: it fills a map, calls
 * requestPostParams with the caller's httpFlag, and supplies a DataParse callback that turns the
 * response text into a result. The callback reports to the HttpActionListener given to the
 * constructor and passes the same httpFlag back, so one listener can tell which request a result
 * belongs to. Most methods read the logged-in id from the UserInfo singleton at call time. Results
 * are a Gson-parsed bean, the raw response string, the caller's own object, or null when only
 * completion matters.
 */
package com.zendenor.app.requestporvider;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pami.listener.DataParse;
import com.pami.listener.HttpActionListener;
import com.pami.utils.FileHelper;
import com.zendenor.app.Constants;
import com.zendenor.app.http.HttpJsonProvider;
import com.zendenor.app.models.CommentListBaseBean;
import com.zendenor.app.models.EmploymentAllBaseBean;
import com.zendenor.app.models.FindJobOrPeople;
import com.zendenor.app.models.FirmCommentUserBaseBean;
import com.zendenor.app.models.FirmDetailBean;
import com.zendenor.app.models.IntegralDetialBaseBean;
import com.zendenor.app.models.MeBalanceBaseBean;
import com.zendenor.app.models.MeResumeBaseBean;
import com.zendenor.app.models.OrderListBaseBean;
import com.zendenor.app.models.OrderListBean;
import com.zendenor.app.models.UserInfo;
import com.zendenor.app.models.VideoRecoderBaseBean;
import com.zendenor.app.utils.MyGsonBuilder;
import com.zendenor.app.utils.SystemPreferences;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MePorvider {
    private HttpJsonProvider httpClient = null;

    /**
     * Receives every success callback from this class; it is also handed to HttpJsonProvider in
     * the constructor, so both objects hold the same listener.
     */
    private HttpActionListener actionHandle = null;
    
    /**
     * Used only by requestMeResume, to write the nickname into SystemPreferences.
     */
    private Context context;
    
    public MePorvider(Context context, HttpActionListener actionHandle) {
        httpClient = new HttpJsonProvider(context, actionHandle);
        this.actionHandle = actionHandle;
        this.context = context;
    }
    
    /**
     * Looks up the resume for the given usid, but the cache file name is built from the UserInfo
     * id rather than from usid.
     */
    public void requestMeResume(final String httpFlag, String usid) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("cmd", "601");
        params.put("usid", usid);
        httpClient.requestPostParams(httpFlag,  "http://www.jobapp.example/api/app.php", params, null, new DataParse() {
            @Override
            public void onParse(String response) throws Exception {
                // The raw JSON is saved before parsing, so the text is cached even if Gson then
                // fails on it. The file is keyed by the current user id followed by
                // "requestMeResume", inside Constants.REQUESTCache.
                FileHelper.saveStringToFile(Constants.REQUESTCache, UserInfo.getInstance().getUserid()+"requestMeResume", response);
                // A new Gson is created from MyGsonBuilder for each response rather than shared
                // across calls.
                Gson gson = new MyGsonBuilder().createGson();
                MeResumeBaseBean result = gson.fromJson(response, MeResumeBaseBean.class);
                // The name is stored under "nickname" before the listener is notified, so the
                // listener can already read the new value from preferences.
                SystemPreferences.setParam(context, "nickname", result.getName());
                actionHandle.handleActionSuccess(httpFlag, result);
            }
        });
    }
    
    /**
     * The isdefault key is sent only when the argument is non-empty; null or "" leaves the key out
     * entirely instead of sending a blank value. The listener receives the unparsed response text.
     */
    public void removeOrModifyImage(final String httpFlag, String picid, String isdefault) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("cmd", "602");
        params.put("usid", UserInfo.getInstance().getUserid());
        params.put("picid", picid);
        if(!TextUtils.isEmpty(isdefault)) {
            params.put("isdefault", isdefault);
        }
        httpClient.requestPostParams(httpFlag,  "http://www.jobapp.example/api/app.php", params, null, new DataParse() {
            @Override
            public void onParse(String response) throws Exception {
                actionHandle.handleActionSuccess(httpFlag, response);
            }
        });
    }
    
    /**
     * Position goes out as x = longitude and y = latitude, and the current user id is sent under
     * "userid", not the "usid" key used by most other commands here.
     */
    public void getJobLocation(final String httpFlag, String iscompany, double longitude, double latitude, String areaid, String tradeid, String jobid) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("cmd", "703");
        params.put("userid", UserInfo.getInstance().getUserid());
        params.put("x", longitude);
        params.put("y", latitude);
        params.put("iscompany", iscompany);
        params.put("areaid", areaid);
        params.put("tradeid", tradeid);
        params.put("jobid", jobid);
        httpClient.requestPostParams(httpFlag,  "http://www.jobapp.example/api/app.php", params, null, new DataParse() {
            @Override
            public void onParse(String response) throws Exception {
                Gson gson = new MyGsonBuilder().createGson();
                // A TypeToken is needed because a class literal cannot express
                // List<FindJobOrPeople>; with it Gson builds a list of beans from a JSON array.
                Type type = new TypeToken<List<FindJobOrPeople>>() {}.getType();
                actionHandle.handleActionSuccess(httpFlag, gson.fromJson(response, type));
            }
        });
    }
    
    public void requestUserComment(final String httpFlag, String usid, int page) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("cmd", "604");
        params.put("usid", usid);
        // The page number is sent as a string, so page 2 goes out as "2".
        params.put("page", page+"");
        httpClient.requestPostParams(httpFlag,  "http://www.jobapp.example/api/app.php", params, null, new DataParse() {
            @Override
            public void onParse(String response) throws Exception {
                Gson gson = new MyGsonBuilder().createGson();
                FirmCommentUserBaseBean result = gson.fromJson(response, FirmCommentUserBaseBean.class);
                actionHandle.handleActionSuccess(httpFlag, result);
            }
        });
    }
    
    /**
     * The firm id is sent under the "usid" key, the same field name used for user lookups.
     */
    public void requestFirmComment(final String httpFlag, String firmId, int page) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("cmd", "708");
        params.put("usid", firmId);
        params.put("page", page+"");
        httpClient.requestPostParams(httpFlag,  "http://www.jobapp.example/api/app.php", params, null, new DataParse() {
            @Override
            public void onParse(String response) throws Exception {
                Gson gson = new MyGsonBuilder().createGson();
                CommentListBaseBean result = gson.fromJson(response, CommentListBaseBean.class);
                actionHandle.handleActionSuccess(httpFlag, result);
            }
        });
    }
    
    public void requestFeedBack(final String httpFlag, String content) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("cmd", "618");
        params.put("content", content);
        params.put("usid", UserInfo.getInstance().getUserid());
        httpClient.requestPostParams(httpFlag,  "http://www.jobapp.example/api/app.php", params, null, new DataParse() {
            @Override
            public void onParse(String response) throws Exception {
                // The listener gets null; the call itself is the only sign that the request
                // finished.
                actionHandle.handleActionSuccess(httpFlag, null);
            }
        });
    }
    
    public void requestMyAccount(final String httpFlag) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("cmd", "611");
        params.put("usid", UserInfo.getInstance().getUserid());
        httpClient.requestPostParams(httpFlag,  "http://www.jobapp.example/api/app.php", params, null, new DataParse() {
            @Override
            public void onParse(String response) throws Exception {
                // The response is passed on as raw text, and parsing is left to the listener.
                actionHandle.handleActionSuccess(httpFlag, response);
            }
        });
    }
    
    /**
     * The amount argument is sent under "account", while money goes out as "money" and bank as
     * "bank". Callers must therefore put the account value in the third position.
     */
    public void requestWithdrawal(final String httpFlag, String money, String bank, String amount) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("cmd", "614");
        params.put("money", money);
        params.put("account", amount);
        params.put("bank", bank);
        params.put("usid", UserInfo.getInstance().getUserid());
        httpClient.requestPostParams(httpFlag,  "http://www.jobapp.example/api/app.php", params, null, new DataParse() {
            @Override
            public void onParse(String response) throws Exception {
                actionHandle.handleActionSuccess(httpFlag, null);
            }
        });
    }
    
    /**
     * Sends only the amount and the current user id, and reports null on completion.
     */
    public void requestTopUp(final String httpFlag, String money) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("cmd", "613");
        params.put("money", money);
        params.put("usid", UserInfo.getInstance().getUserid());
        httpClient.requestPostParams(httpFlag,  "http://www.jobapp.example/api/app.php", params, null, new DataParse() {
            @Override
            public void onParse(String response) throws Exception {
                actionHandle.handleActionSuccess(httpFlag, null);
            }
        });
    }
    /**
     * Paged like the other list requests: the int page becomes a string, and the response is
     * parsed into IntegralDetialBaseBean.
     */
    public void requestMeIntegral(final String httpFlag, int page) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("cmd", "615");
        params.put("page", page+"");
        params.put("usid", UserInfo.getInstance().getUserid());
        httpClient.requestPostParams(httpFlag,  "http://www.jobapp.example/api/app.php", params, null, new DataParse() {
            @Override
            public void onParse(String response) throws Exception {
                Gson gson = new MyGsonBuilder().createGson();
                IntegralDetialBaseBean result = gson.fromJson(response, IntegralDetialBaseBean.class);
                actionHandle.handleActionSuccess(httpFlag, result);
            }
        });
    }
    
    /**
     * status is optional in the same way as isdefault above: an empty or null value leaves the key
     * out of the request.
     */
    public void requestMeEmployment(final String httpFlag, int page, String status) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("cmd", "606");
        params.put("page", page+"");
        params.put("usid", UserInfo.getInstance().getUserid());
        if(!TextUtils.isEmpty(status)) {
            params.put("status", status);
        }
        httpClient.requestPostParams(httpFlag,  "http://www.jobapp.example/api/app.php", params, null, new DataParse() {
            @Override
            public void onParse(String response) throws Exception {
                Gson gson = new MyGsonBuilder().createGson();
                EmploymentAllBaseBean result = gson.fromJson(response, EmploymentAllBaseBean.class);
                actionHandle.handleActionSuccess(httpFlag, result);
            }
        });
    }
    
    /**
     * Writes cmd and id (the current user id) into the caller's own map, replacing any entries it
     * already had under those keys. The map must be mutable; an unmodifiable map throws on put.
     */
    public void requestCooperationJoinIn(final String httpFlag, Map<String, Object> params) {
        params.put("cmd", "702");
        params.put("id", UserInfo.getInstance().getUserid());
        httpClient.requestPostParams(httpFlag,  "http://www.jobapp.example/api/app.php", params, null, new DataParse() {
            @Override
            public void onParse(String response) throws Exception {
                actionHandle.handleActionSuccess(httpFlag, null);
            }
        });
    }
    
    /**
     * Like requestCooperationJoinIn, this changes the caller's map in place, here adding cmd and
     * the current user id under "usid" instead of "id".
     */
    public void requestModifyMeMessage(final String httpFlag, Map<String, Object> params) {
        params.put("cmd", "603");
        params.put("usid", UserInfo.getInstance().getUserid());
        httpClient.requestPostParams(httpFlag,  "http://www.jobapp.example/api/app.php", params, null, new DataParse() {
            @Override
            public void onParse(String response) throws Exception {
                actionHandle.handleActionSuccess(httpFlag, null);
            }
        });
    }
    
    /**
     * Returns one page of records parsed into VideoRecoderBaseBean.
     */
    public void requestGetVideoRecoder(final String httpFlag, int page) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("cmd", "620");
        params.put("page", page+"");
        params.put("usid", UserInfo.getInstance().getUserid());
        httpClient.requestPostParams(httpFlag,  "http://www.jobapp.example/api/app.php", params, null, new DataParse() {
            @Override
            public void onParse(String response) throws Exception {
                Gson gson = new MyGsonBuilder().createGson();
                VideoRecoderBaseBean result = gson.fromJson(response, VideoRecoderBaseBean.class);
                actionHandle.handleActionSuccess(httpFlag, result);
            }
        });
    }
    
    public void requestSettingQuickman(final String httpFlag, boolean isopen) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("cmd", "619");
        params.put("usid", UserInfo.getInstance().getUserid());
        // The boolean is sent as "1" for true and "0" for false.
        params.put("isopen", isopen?"1":"0");
        httpClient.requestPostParams(httpFlag,  "http://www.jobapp.example/api/app.php", params, null, new DataParse() {
            @Override
            public void onParse(String response) throws Exception {
                actionHandle.handleActionSuccess(httpFlag, null);
            }
        });
    }
    
    /**
     * The caller's map is filled in place with cmd and the current user id under "id". Unlike the
     * other map-based senders, the response is parsed into a FirmDetailBean for the listener.
     */
    public void requestFirmQualification(final String httpFlag, Map<String, Object> params) {
        params.put("cmd", "701");
        params.put("id", UserInfo.getInstance().getUserid());
        httpClient.requestPostParams(httpFlag,  "http://www.jobapp.example/api/app.php", params, null, new DataParse() {
            @Override
            public void onParse(String response) throws Exception {
                Gson gson = new MyGsonBuilder().createGson();
                FirmDetailBean result = gson.fromJson(response, FirmDetailBean.class);
                actionHandle.handleActionSuccess(httpFlag, result);
            }
        });
    }
    
    /**
     * Uses the id passed in rather than the current user id, and adds no user field.
     */
    public void requestFirmSettingStatus(final String httpFlag, String id, String status) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("cmd", "711");
        params.put("id", id);
        params.put("status", status);
        httpClient.requestPostParams(httpFlag,  "http://www.jobapp.example/api/app.php", params, null, new DataParse() {
            @Override
            public void onParse(String response) throws Exception {
                actionHandle.handleActionSuccess(httpFlag, null);
            }
        });
    }
    
    public void requestToReport(final String httpFlag, String compid, int type, String content) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("cmd", "621");
        params.put("compid", compid);
        // The int type is turned into a string, so 3 goes out as "3".
        params.put("type", type+"");
        params.put("content", content);
        params.put("usid", UserInfo.getInstance().getUserid());
        httpClient.requestPostParams(httpFlag,  "http://www.jobapp.example/api/app.php", params, null, new DataParse() {
            @Override
            public void onParse(String response) throws Exception {
                actionHandle.handleActionSuccess(httpFlag, null);
            }
        });
    }
    
    /**
     * Only cmd is added, so any user or company ids must already be in the caller's map, which is
     * changed in place.
     */
    public void requestFirmCommentUser(final String httpFlag, Map<String, Object> params) {
        params.put("cmd", "605");
        httpClient.requestPostParams(httpFlag,  "http://www.jobapp.example/api/app.php", params, null, new DataParse() {
            @Override
            public void onParse(String response) throws Exception {
                actionHandle.handleActionSuccess(httpFlag, null);
            }
        });
    }
    
    /**
     * Same pattern as requestFirmCommentUser: only cmd is added to the caller's map, and the
     * listener receives null.
     */
    public void requestUserCommentFirm(final String httpFlag, Map<String, Object> params) {
        params.put("cmd", "609");
        httpClient.requestPostParams(httpFlag,  "http://www.jobapp.example/api/app.php", params, null, new DataParse() {
            @Override
            public void onParse(String response) throws Exception {
                actionHandle.handleActionSuccess(httpFlag, null);
            }
        });
    }
    
    /**
     * All three ids come from the caller, and the listener receives the unparsed response.
     */
    public void requestVideoRecoder(final String httpFlag, String usid, String compid, String status) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("cmd", "713");
        params.put("usid", usid);
        params.put("compid", compid);
        params.put("status", status);
        httpClient.requestPostParams(httpFlag,  "http://www.jobapp.example/api/app.php", params, null, new DataParse() {
            @Override
            public void onParse(String response) throws Exception {
                actionHandle.handleActionSuccess(httpFlag, response);
            }
        });
    }
    
    public void requestOrderByStatus(final String httpFlag, String usid, String status, int page) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("cmd", "806");
        params.put("usid", usid);
        // status is left out when empty, unlike page, which is always sent.
        if(!TextUtils.isEmpty(status)) {
            params.put("status", status);
        }
        params.put("page", page+"");
        httpClient.requestPostParams(httpFlag,  "http://www.jobapp.example/api/app.php", params, null, new DataParse() {
            @Override
            public void onParse(String response) throws Exception {
                Gson gson = new MyGsonBuilder().createGson();
                OrderListBaseBean result = gson.fromJson(response, OrderListBaseBean.class);
                actionHandle.handleActionSuccess(httpFlag, result);
            }
        });
    }
    
    /**
     * bean is final so the callback can capture it, and the listener receives that same object
     * back instead of parsed response data. Only the order id and a fixed issign of "1" are sent.
     */
    public void requestSignOrder(final String httpFlag, final OrderListBean bean) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("cmd", "807");
        params.put("orderid", bean.getOrderid());
        params.put("issign", "1");
        httpClient.requestPostParams(httpFlag,  "http://www.jobapp.example/api/app.php", params, null, new DataParse() {
            @Override
            public void onParse(String response) throws Exception {
                actionHandle.handleActionSuccess(httpFlag, bean);
            }
        });
    }

    /**
     * Returns one page of balance records parsed into MeBalanceBaseBean.
     */
    public void requestBalance(final String httpFlag, int page) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("cmd", "612");
        params.put("page", page+"");
        params.put("usid", UserInfo.getInstance().getUserid());
        httpClient.requestPostParams(httpFlag,  "http://www.jobapp.example/api/app.php", params, null, new DataParse() {
            @Override
            public void onParse(String response) throws Exception {
                Gson gson = new MyGsonBuilder().createGson();
                MeBalanceBaseBean result = gson.fromJson(response, MeBalanceBaseBean.class);
                actionHandle.handleActionSuccess(httpFlag, result);
            }
        });
    }
}
