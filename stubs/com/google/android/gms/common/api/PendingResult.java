package com.google.android.gms.common.api;

// Stand-in for Google Play services: an answer that arrives later through a callback.
public interface PendingResult<R> {
	void setResultCallback(ResultCallback<R> callback);
}
