// Stand-in for the AppBrain ad SDK: the offer wall is a plain "More games" placeholder dialog,
// and interstitials never show.
package com.appbrain;

import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;
import android.view.View;

public class AdService {

	AdService() {
	}

	public void setOfferWallClickListener(final Context context, View button) {
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(context)
						.setTitle("More games")
						.setMessage("Other games would be listed here.")
						.setPositiveButton(android.R.string.ok, null)
						.show();
			}
		});
	}

	public boolean maybeShowInterstitial(Context context) {
		Log.i("AppBrain", "interstitial asked for; none shown");
		return false;
	}
}
