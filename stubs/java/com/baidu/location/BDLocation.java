// Stand-in for the Baidu location SDK (com.baidu.location): one location fix, a plain value object.
package com.baidu.location;

/**
 * Plain holder of one fix; unlike the Baidu SDK class, it has no getLocType, so callers cannot
 * tell how a fix was made, and it is not Parcelable.
 */
public class BDLocation {
	private double latitude, longitude;
	private float radius;
	private String city, cityCode, addrStr, district, province, street, streetNumber, time;

	public BDLocation() {
	}

	BDLocation(double latitude, double longitude, float radius, String province, String city, String cityCode,
			String district, String street, String streetNumber, String addrStr, String time) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.radius = radius;
		this.province = province;
		this.city = city;
		this.cityCode = cityCode;
		this.district = district;
		this.street = street;
		this.streetNumber = streetNumber;
		this.addrStr = addrStr;
		this.time = time;
	}

	public double getLatitude() { return latitude; }
	public void setLatitude(double latitude) { this.latitude = latitude; }
	public double getLongitude() { return longitude; }
	public void setLongitude(double longitude) { this.longitude = longitude; }
	public float getRadius() { return radius; }
	public void setRadius(float radius) { this.radius = radius; }
	public String getCity() { return city; }
	public void setCity(String city) { this.city = city; }
	public String getCityCode() { return cityCode; }
	public void setCityCode(String cityCode) { this.cityCode = cityCode; }
	public String getAddrStr() { return addrStr; }
	public void setAddrStr(String addrStr) { this.addrStr = addrStr; }
	public String getDistrict() { return district; }
	public void setDistrict(String district) { this.district = district; }
	public String getProvince() { return province; }
	public void setProvince(String province) { this.province = province; }
	public String getStreet() { return street; }
	public void setStreet(String street) { this.street = street; }
	public String getStreetNumber() { return streetNumber; }
	public void setStreetNumber(String streetNumber) { this.streetNumber = streetNumber; }
	public String getTime() { return time; }
	public void setTime(String time) { this.time = time; }
}
