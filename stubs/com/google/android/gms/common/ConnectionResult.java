// Stand-in for Google Play services (sign-in): the outcome of a connection attempt.
// The stand-in never fails to connect, so it never hands one of these out.
package com.google.android.gms.common;

import android.app.Activity;

public class ConnectionResult {

	public static final int SUCCESS = 0;
	public static final int SERVICE_MISSING = 1;

	private final int errorCode;

	public ConnectionResult(int errorCode) {
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public boolean hasResolution() {
		return false;
	}

	public void startResolutionForResult(Activity activity, int requestCode) {
	}
}
