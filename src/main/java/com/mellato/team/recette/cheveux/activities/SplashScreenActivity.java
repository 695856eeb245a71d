/*
 * Shows the splash layout, creates the API singleton from Config and schedules the repeating
 * background alarm. After SPLASH_WAIT_TIME milliseconds (3000) it picks the next screen from the
 * number of categories in the database. With exactly one category it opens that category's article
 * list and stores CATEG_ACTIVATED false. Otherwise it opens the category screen and stores true.
 * The splash then finishes, so back never returns to it.
 */
package com.mellato.team.recette.cheveux.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.mellato.team.recette.cheveux.R;
import com.mellato.team.recette.cheveux.commun.AppConstantes;
import com.mellato.team.recette.cheveux.commun.Commun;
import com.mellato.team.recette.cheveux.commun.Config;
import com.mellato.team.recette.cheveux.dbs.Category;
import com.mellato.team.recette.cheveux.dbs.DataAppManager;
import com.velnetra.dataserver.activities.AppActivity;
import com.velnetra.dataserver.api.ApiManagerSingleton;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SplashScreenActivity extends AppActivity {

	private Timer waitTimer;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_splash);

		// This must run before startMainActivity, which calls ApiManagerSingleton.getInstance.
		Config.getConfig(this);
		Commun.beginBackgroundAlarm(this, getIntent());

		waitTimer = new Timer();
		// TimerTask runs on a background thread, hence the hop to the UI thread.
		waitTimer.schedule(new TimerTask() {

			@Override
			public void run() {
				SplashScreenActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						startMainActivity();
					}
				});
			}
		}, AppConstantes.SPLASH_WAIT_TIME);
	}

	@Override
	protected void onDestroy() {
		// Leaving the splash early cancels the pending start of the next screen.
		waitTimer.cancel();
		super.onDestroy();
	}

	private void startMainActivity() {
		DataAppManager dataAppManager = new DataAppManager(this);
		int numberCat = dataAppManager.getNumberOfCategoriesInDb();
		Intent intent;
		if(numberCat == 1){
			intent = new Intent(this, ShowArticlesActivity.class);
			List<Category> cats = dataAppManager.getAllCategory();
			// If the first entry is null, the intent goes out with no category extra and the
			// preference is left unchanged.
			if (cats.get(0) != null) {
				intent.putExtra("INTEGER_CATEGORY_VALUE", cats.get(0).getId());
				ApiManagerSingleton.getInstance(this).getPreference().saveBoolean(AppConstantes.CATEG_ACTIVATED, false);
			}
		} else {
			ApiManagerSingleton.getInstance(this).getPreference().saveBoolean(AppConstantes.CATEG_ACTIVATED, true);
			intent = new Intent(this, CategoryActivity.class);
		}
		startActivity(intent);
		// Finishing here keeps the splash out of the back stack.
		finish();
	}

}
