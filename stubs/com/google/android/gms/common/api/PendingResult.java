// Stand-in for Google Play services: an answer that arrives later through a callback.
package com.google.android.gms.common.api;

public interface PendingResult<R> {
	void setResultCallback(ResultCallback<R> callback);
}
