/*
 * Shows the credits screen and sends an analytics hit. When a connection is present, it places two
 * ad views inside llCredit.
 */
package com.velnetra.dataserver.activities;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.velnetra.dataserver.R;
import com.velnetra.dataserver.api.ApiManagerSingleton;
import com.velnetra.dataserver.api.Communs;

public class CreditActivity extends AppActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_credit);
		
		ApiManagerSingleton.getInstance(this).sendAnalytics("CreditActivity");
		
		if (Communs.isConnected(this)) {
			LinearLayout llMain = (LinearLayout) findViewById(R.id.llCredit);
			llMain.addView(ApiManagerSingleton.getInstance(this).getMyAdsView(), 0);
			// After the first ad goes in at index 0, the original first child moves to index 1.
			// Index 2 therefore puts this ad right after that child, so the layout needs at least
			// one child of its own.
			llMain.addView(ApiManagerSingleton.getInstance(this).getMyAdsView(), 2);
		}
		
	}
}
