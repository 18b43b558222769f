// Stand-in for Google Mobile Ads: a banner that shows "Ad" on a solid box. loadAd reports
// onAdLoaded; a tap reports onAdOpened and then onAdLeftApplication.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class AdView extends TextView {

	private AdListener listener;

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setText("Ad");
		setGravity(Gravity.CENTER);
		setBackgroundColor(Color.rgb(0xE0, 0xE0, 0xE0));
		setTextColor(Color.rgb(0x30, 0x30, 0x30));
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onAdOpened();
					listener.onAdLeftApplication();
				}
			}
		});
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		if (listener != null) {
			listener.onAdLoaded();
		}
	}
}
