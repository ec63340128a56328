/*
 * Shared record of a location, holding address parts, coordinates, a time string and a city id.
 * Setters return the object so calls chain, e.g.
 * getInstance().setCity(c).setLatitude(lat).commit(context). commit writes the shared instance to
 * a local file, restData reads it back and swaps it in, and exit installs an empty object and
 * writes that.
 */
package com.zendenor.app.models;

import android.content.Context;

import com.pami.utils.FileHelper;
import com.pami.utils.MLog;

import java.io.Serializable;

/**
 * 存储用户当前位置和地址
 * 
 */
public class LocationBean implements Serializable {

	/**
	 * Java serialization version id; changing it makes copies serialized under the old value fail
	 * Java deserialization.
	 */
	private static final long serialVersionUID = 6478713024752033484L;
	/**
	 * Name used by both commit and restData, so the two must stay in step.
	 */
	private static final String LOCATION_FILE_NAME = "location.txt";
	private String address;
	private String city;// 城市
	private String cityCode;// 城市代码
	private String district;// 区域
	private double latitude;// 纬度
	private double longitude;// 经度
	private String province;// 省份
	private String street;
	private String streetNumber;
	private String time;
	private String cityId = null;

	public String getCityId() {
		return cityId;
	}

	public LocationBean setCityId(String cityId) {
		this.cityId = cityId;
		return this;
	}

	public String getStreet() {
		return street;
	}

	public LocationBean setStreet(String street) {
		this.street = street;
		return this;
	}

	public String getStreetNumber() {
		return streetNumber;
	}

	public LocationBean setStreetNumber(String streetNumber) {
		this.streetNumber = streetNumber;
		return this;
	}

	public String getTime() {
		return time;
	}

	public LocationBean setTime(String time) {
		this.time = time;
		return this;
	}

	public String getAddress() {
		return address;
	}

	public LocationBean setAddress(String address) {
		this.address = address;
		return this;
	}

	private LocationBean() {
	}

	private static LocationBean instance;

	/**
	 * Created lazily. Because restData and exit replace the static instance, references obtained
	 * earlier keep pointing at the old object and should be fetched again.
	 */
	public static LocationBean getInstance() {
		if (instance == null) {
			instance = new LocationBean();
		}
		return instance;
	}

	public String getCity() {
		return city;
	}

	public LocationBean setCity(String city) {
		this.city = city;
		return this;
	}

	public String getCityCode() {
		return cityCode;
	}

	public LocationBean setCityCode(String cityCode) {
		this.cityCode = cityCode;
		return this;
	}

	public String getDistrict() {
		return district;
	}

	public LocationBean setDistrict(String district) {
		this.district = district;
		return this;
	}

	public double getLatitude() {
		return latitude;
	}

	public LocationBean setLatitude(double latitude) {
		this.latitude = latitude;
		return this;
	}

	public double getLongitude() {
		return longitude;
	}

	public LocationBean setLongitude(double longitude) {
		this.longitude = longitude;
		return this;
	}

	public String getProvince() {
		return province;
	}

	public LocationBean setProvince(String province) {
		this.province = province;
		return this;
	}

	@Override
	public String toString() {
		return "LocationBean [address=" + address + ", city=" + city
				+ ", cityCode=" + cityCode + ", district=" + district
				+ ", latitude=" + latitude + ", longitude=" + longitude
				+ ", province=" + province + ", street=" + street
				+ ", streetNumber=" + streetNumber + ", time=" + time + "]";
	}

	/**
	 * 提交数据到本地缓存
	 * 
	 * @param context
	 * @return
	 */
	public LocationBean commit(Context context) {
		// Saves the static instance rather than this, which is why exit's fresh empty object is
		// what gets written. Failures are logged and swallowed, and this is returned either way.
		try {
			FileHelper.saveEntity(context, instance, LOCATION_FILE_NAME);
		} catch (Exception e) {
			MLog.e("yyg", "保存当前位置信息失败");
			e.printStackTrace();
		}
		return this;
	}

	/**
	 * 从缓存中restData数据
	 * 
	 * @param context
	 * @return
	 */
	public LocationBean restData(Context context) {
		LocationBean ins = null;
		try {
			ins = (LocationBean) FileHelper.getEntity(context,
					LOCATION_FILE_NAME);
			// A null result leaves the current instance untouched, so in-memory values survive
			// when nothing is stored.
			if (ins != null) {
				instance = ins;
			}
		} catch (Exception e) {
			MLog.e("yyg", "保存缓存位置信息失败");
			e.printStackTrace();
		}
		// Returns null when nothing was read or loading threw, even though getInstance still
		// returns a usable object.
		return ins;
	}

	/**
	 * 重置内存数据并覆盖缓存数据
	 * 
	 * @param context
	 * @throws Exception
	 */
	public void exit(Context context) throws Exception {
		// The swap must come first: commit writes the static instance, so this order stores the
		// empty object over the saved location.
		instance = new LocationBean();
		commit(context);
	}
}
