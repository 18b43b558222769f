// Stand-in for Google Analytics: send() writes the hit's fields to the log (tag "Analytics").
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public class Tracker {

	private String screenName;

	Tracker() {
	}

	public void enableAdvertisingIdCollection(boolean enabled) {
	}

	public void setScreenName(String screenName) {
		this.screenName = screenName;
	}

	public void send(Map<String, String> hit) {
		Map<String, String> fields = new LinkedHashMap<String, String>(hit);
		if (screenName != null) {
			fields.put("screen", screenName);
		}
		Log.i("Analytics", fields.toString());
	}
}
