// Stand-in for the Baidu location SDK (com.baidu.location): the options of a LocationClient, only stored.
package com.baidu.location;

/**
 * Setters only record values; unlike the Baidu SDK class, no getter such as getScanSpan reads them
 * back.
 */
public class LocationClientOption {
	public enum LocationMode { Hight_Accuracy, Battery_Saving, Device_Sensors }

	LocationMode mode = LocationMode.Hight_Accuracy;
	String coorType, addrType;
	int scanSpan;
	boolean needAddress, needDeviceDirect, openGps, needPoiList;

	public void setLocationMode(LocationMode mode) { this.mode = mode; }
	public void setCoorType(String coorType) { this.coorType = coorType; }
	public void setScanSpan(int scanSpan) { this.scanSpan = scanSpan; }
	public void setIsNeedAddress(boolean needAddress) { this.needAddress = needAddress; }
	public void setNeedDeviceDirect(boolean needDeviceDirect) { this.needDeviceDirect = needDeviceDirect; }
	public void setOpenGps(boolean openGps) { this.openGps = openGps; }
	public void setAddrType(String addrType) { this.addrType = addrType; }
	public void setIsNeedLocationPoiList(boolean needPoiList) { this.needPoiList = needPoiList; }
}
