/* Stand-in for the AMap location SDK's location fix: city, city code and error. */
package com.amap.api.location;

public class AMapLocation {
	private final String city;
	private final String cityCode;
	private final AMapException exception;

	AMapLocation(String city, String cityCode, int errorCode) {
		this.city = city;
		this.cityCode = cityCode;
		this.exception = new AMapException(errorCode);
	}

	public AMapException getAMapException() {
		return exception;
	}

	public String getCity() {
		return city;
	}

	public String getCityCode() {
		return cityCode;
	}
}
