/*
 * Stand-in for AdMob's banner (an ad service, not rebuilt here): a plain view that shows a
 * placeholder banner once an ad is "loaded".
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {

	private AdSize adSize;
	private String adUnitId;

	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize adSize) {
		this.adSize = adSize;
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void loadAd(AdRequest request) {
		// A fixed placeholder appears at once; AdMob would fetch a real ad.
		float density = getResources().getDisplayMetrics().density;
		setMinimumHeight((int) (adSize.getHeight() * density));
		setGravity(Gravity.CENTER);
		setBackgroundColor(Color.parseColor("#FFD54F"));
		setTextColor(Color.BLACK);
		setText("Publicité");
	}
}
