/*
 * Shows the how-to screen and sends an analytics hit. When a connection is present, it places a
 * random ad at the top of llHowto.
 */
package com.velnetra.dataserver.activities;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.velnetra.dataserver.R;
import com.velnetra.dataserver.api.ApiManagerSingleton;
import com.velnetra.dataserver.api.Communs;

public class HowtoActivity extends AppActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_howto);
		
		ApiManagerSingleton.getInstance(this).sendAnalytics("HowToActivity");
		
		if (Communs.isConnected(this)) {
			LinearLayout llMain = (LinearLayout) findViewById(R.id.llHowto);
			// Index 0 puts the ad before the layout's existing content.
			llMain.addView(ApiManagerSingleton.getInstance(this).getRandomAdsForAllApi(), 0);
		}

	}
}
