// Stand-in for the Baidu location SDK's LocationClientOption: how a LocationClient locates.
// openGps decides whether the GPS provider is asked; scanSpan (ms, at least 1000) makes the client
// repeat after start, anything less gives one fix per start. The coordinate type, product name and
// mode are kept only: positions are delivered as the host's providers give them, with no
// conversion to another datum.
package com.baidu.location;

public class LocationClientOption {

	public enum LocationMode {
		Hight_Accuracy
	}

	boolean openGps;
	int scanSpan;
	private String coorType;
	private String prodName;
	private LocationMode locationMode;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setProdName(String prodName) {
		this.prodName = prodName;
	}

	public void setLocationMode(LocationMode locationMode) {
		this.locationMode = locationMode;
	}
}
