/*
 * Wraps the Baidu location client and geocoder behind a lazily created singleton. location()
 * restarts a periodic high-accuracy client whose listener fills LocationBean and posts it once to
 * the caller's Handler. For a logged-in user the listener also sends the coordinates to the server
 * through InitDataPorvider. getGeoCode and getGeoCodes each run one forward or reverse geocode,
 * and the listener destroys that GeoCoder before reporting through LocationListener. The class is
 * the provider's HttpActionListener too, but all four of its callbacks are empty.
 */
package com.zendenor.app.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.pami.listener.HttpActionListener;
import com.pami.utils.MLog;
import com.zendenor.app.models.LocationBean;
import com.zendenor.app.models.UserInfo;
import com.zendenor.app.requestporvider.InitDataPorvider;

public class LocationManager implements HttpActionListener {
    private static LocationManager intance = null;
    /**
     * Receives one result message and is then cleared, so each location call delivers to its
     * Handler at most once.
     */
    private Handler mHandler = null;
    private Context mContext = null;
    /**
     * Replaced by a new client on every location call.
     */
    public LocationClient mLocationClient = null;
    private InitDataPorvider porvider = null;

    private LocationManager(Context mContext) {
        this.mContext = mContext;
        // The provider reports back to this object, whose action callbacks ignore every result.
        porvider = new InitDataPorvider(mContext, this);
    }

    /**
     * Only the first call's context is used to build the instance; contexts passed later are
     * ignored here, though location() replaces mContext.
     */
    public static LocationManager getInstance(Context mContext) {
        if (intance == null) intance = new LocationManager(mContext);
        return intance;
    }

    /**
     * onSuccess gets the raw GeoCodeResult or ReverseGeoCodeResult; onError always gets null.
     */
    public interface LocationListener {
        public void onSuccess(Object bean);

        public void onError(Object bean);
    }

    /**
     * One shared listener object, so the unregister in location() removes the same object that was
     * registered before.
     */
    public BDLocationListener myListener = new MyLocationListener();

    /**
     * 通过回调方式定位
     *
     * @param listener
     * @param context  固定传递new Handler(),context传递所在界面对象
     * @throws Exception 参数出现异常
     */
    public void location(Handler listener, Context context) throws Exception {
        // Both arguments are required; a missing one raises a plain Exception before any state
        // changes.
        if (listener == null || context == null) throw new Exception("Location Not all parameters");
        this.mHandler = listener;
        // The application context is kept, so the long-lived singleton does not hold the calling
        // screen.
        this.mContext = context.getApplicationContext();
        // Each call stops the client from the previous call, if any, and creates a new one.
        if (mLocationClient != null) {
            mLocationClient.unRegisterLocationListener(myListener);
            mLocationClient.stop();
        }
        mLocationClient = new LocationClient(mContext);// 声明LocationClient类
        LocationClientOption option = new LocationClientOption();

        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
        // Requests Baidu's own bd09ll latitude/longitude coordinate system.
        option.setCoorType("bd09ll");
        // 1800000 ms is 30 minutes, so while the client runs it repeats the fix every half hour.
        option.setScanSpan(1800000);// 设置发起定位请求的间隔时间为1800000ms
        // Needed so the city, street and address fields copied into LocationBean are filled.
        option.setIsNeedAddress(true);
        option.setNeedDeviceDirect(true);
        mLocationClient.setLocOption(option);

        mLocationClient.registerLocationListener(myListener);// 注册监听函数

        mLocationClient.start();
    }

    private class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            try {
                if (null == location) {
                    MLog.e("yyg", "定位失败");
                    // A null fix sends what = -2 with no obj.
                    mHandler.sendEmptyMessage(-2);
                    return;
                }
                LocationBean bean = LocationBean.getInstance()
                        .setCity(location.getCity()) // 定位地址
                        .setCityCode(location.getCityCode()) // 定位城市代码
                        .setAddress(location.getAddrStr()) // 定位地址
                        .setDistrict(location.getDistrict()) // 区域
                        .setLatitude(location.getLatitude()) // 纬度
                        .setLongitude(location.getLongitude()) // 经度
                        .setProvince(location.getProvince()) // 省市
                        .setStreet(location.getStreet()) // 街道
                        .setStreetNumber(location.getStreetNumber()) // 门址
                        .setTime(location.getTime()) // 定位时间
                        .commit(mContext);
                if (mHandler != null) {
                    Message msg = mHandler.obtainMessage();
                    msg.obj = bean;
                    // Success uses what = -1 with the LocationBean in obj.
                    msg.what = -1;
                    mHandler.sendMessage(msg);
                    // Later periodic fixes still update LocationBean and upload, but they send no
                    // message until location() is called again with a new Handler.
                    mHandler = null;
                }
                //发送用户地址到服务器
                if (UserInfo.getInstance() == null || TextUtils.isEmpty(UserInfo.getInstance().getUserid()))
                    return;
                // Sends only to a logged-in user with a non-empty id, using the coordinates just
                // written to the bean.
                porvider.requestSendLatitudeAndLongitude("requestSendLatitudeAndLongitude", bean.getLatitude(), bean.getLongitude(), UserInfo.getInstance().getUserid());


            } catch (Exception e) {
                // Any exception in the callback is logged here and not rethrown into the location
                // SDK.
                MLog.e("yyg", "定位导致系统奔溃");
                e.printStackTrace();
            }
        }
    }

    /**
     * 停止定位
     */
    public void stopLocation() {
        if (mLocationClient == null) {
            mLocationClient = new LocationClient(mContext);
        }
        // Stops the client but leaves myListener registered; the next location() call unregisters
        // it.
        mLocationClient.stop();
    }

    /**
     * 根据地址获取经纬度
     *
     * @param listener
     * @param cityName   城市
     * @param streetName 街道地址
     * @throws Exception
     */
    public void getGeoCode(LocationListener listener, String cityName, String streetName) throws Exception {
        // Empty city or street, or a null listener, raise an Exception before any GeoCoder is
        // created.
        if (TextUtils.isEmpty(cityName) || TextUtils.isEmpty(streetName) || listener == null)
            throw new Exception("GetGeoCode Not all parameters");
        GeoCoder mSearch = null;
        // 初始化搜索模块，注册搜索事件监听
        mSearch = GeoCoder.newInstance();
        MyGetGeoCoderResultListener resultListener = new MyGetGeoCoderResultListener(listener);
        // Set before the request starts, so the callback can destroy this GeoCoder when the result
        // arrives.
        resultListener.mSearch = mSearch;
        mSearch.setOnGetGeoCodeResultListener(resultListener);
        // 设置地址信息
        GeoCodeOption option = new GeoCodeOption().city(cityName).address(streetName);
        // 发起检索请求
        mSearch.geocode(option);
    }

    /**
     * Reverse geocode of a latitude/longitude pair; unlike getGeoCode it makes no argument checks.
     */
    public void getGeoCodes(LocationListener listener, double Latitude, double Longitude) throws Exception {
        GeoCoder mSearch = null;
        // 初始化搜索模块，注册搜索事件监听
        mSearch = GeoCoder.newInstance();
        MyGetGeoCoderResultListener resultListener = new MyGetGeoCoderResultListener(listener);
        resultListener.mSearch = mSearch;
        mSearch.setOnGetGeoCodeResultListener(resultListener);
        // 设置经纬度信息
        ReverseGeoCodeOption option = new ReverseGeoCodeOption().location(new LatLng(Latitude, Longitude));
        // 发起检索请求
        mSearch.reverseGeoCode(option);
    }

    private class MyGetGeoCoderResultListener implements OnGetGeoCoderResultListener {
        private LocationListener listener = null;
        private GeoCoder mSearch = null;

        public MyGetGeoCoderResultListener(LocationListener listener) {
            this.listener = listener;
        }

        @Override
        public void onGetGeoCodeResult(GeoCodeResult result) {
            // The GeoCoder is destroyed before the listener runs, so each GeoCoder serves exactly
            // one request.
            if (mSearch != null) mSearch.destroy();
            if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
                MLog.e("yyg", "根据地址获取经纬度成功");
                listener.onSuccess(result);
            } else listener.onError(null);
        }

        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
            if (mSearch != null) mSearch.destroy();
            if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) listener.onSuccess(result);
            else listener.onError(null);
        }

    }

    /**
     * The callbacks for the coordinate upload do nothing, so its outcome is neither reported nor
     * retried.
     */
    @Override
    public void handleActionStart(String actionName, Object request) {

    }

    @Override
    public void handleActionFinish(String actionName, Object response) {

    }

    @Override
    public void handleActionSuccess(String actionName, Object response) {

    }

    @Override
    public void handleActionError(String actionName, Object response) {

    }

}
