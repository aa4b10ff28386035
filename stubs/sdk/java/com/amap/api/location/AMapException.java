/* Stand-in for the AMap location SDK's error held by an AMapLocation (error code 0: success). */
package com.amap.api.location;

public class AMapException extends Exception {
	private final int errorCode;

	AMapException(int errorCode) {
		super("AMap location error " + errorCode);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
