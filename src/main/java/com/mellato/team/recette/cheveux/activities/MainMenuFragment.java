/*
 * The sliding menu list shown by CategoryActivity. Its entries come from
 * AppConstantes.getListOfMenuItem. A tap is dispatched on the entry's numeric id to open
 * favourites, other screens or share actions, or to refresh the data. Ids outside 1 to 9 fall
 * through the switch and do nothing.
 */
package com.mellato.team.recette.cheveux.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ListView;

import com.mellato.team.recette.cheveux.R;
import com.mellato.team.recette.cheveux.commun.AppConstantes;
import com.mellato.team.recette.cheveux.dbs.DataAppManager;
import com.velnetra.dataserver.activities.AppsActivity;
import com.velnetra.dataserver.activities.MessageActivity;
import com.velnetra.dataserver.activities.NewsActivity;
import com.velnetra.dataserver.api.ApiManagerSingleton;
import com.velnetra.dataserver.api.Constantes;
import com.velnetra.dataserver.views.MenuItem;

/**
 * The sliding main menu; items are handled by the ids AppConstantes.getListOfMenuItem gives them,
 * category headers do nothing.
 */
public class MainMenuFragment extends ListFragment {

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setListAdapter(AppConstantes.getListOfMenuItem(getActivity()));
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		MenuItem item = (MenuItem) l.getItemAtPosition(position);
		// Header rows are skipped before the switch, so they never trigger an action even if their
		// id matches a case.
		if (item.getTypeMenu().equals("MENU_CATEGORY")) return;
		final Activity activity = getActivity();
		ApiManagerSingleton api = ApiManagerSingleton.getInstance(activity);
		switch (item.getId()) {
		case 1:
			Intent favorites = new Intent(activity, ShowArticlesActivity.class);
			// Category 0 with the FAVORITES flag asks ShowArticlesActivity for the favourite list
			// rather than a category.
			favorites.putExtra("INTEGER_CATEGORY_VALUE", Long.valueOf(0));
			favorites.putExtra("FAVORITES", true);
			startActivity(favorites);
			break;
		case 2:
			startActivity(new Intent(activity, AppsActivity.class));
			break;
		case 3:
			// The server refresh runs off the UI thread, articles first and categories second, the
			// same order the alarm receiver uses.
			new AsyncTask<Void, Void, Void>() {
				@Override
				protected Void doInBackground(Void... params) {
					DataAppManager dataAppManager = new DataAppManager(activity);
					dataAppManager.getArticlesFromServer();
					dataAppManager.getCategoriesFromServer();
					return null;
				}

				@Override
				protected void onPostExecute(Void nothing) {
					// Recreating the host activity re-runs its onCreate, so its list is read again
					// from the updated database.
					activity.recreate();
				}
			}.execute();
			break;
		case 4:
			api.getShareIntent().getRateIntent();
			break;
		case 5:
			api.getShareIntent().getFacebookIntent();
			break;
		case 6:
			// The suggestion text gets the package name stored in preferences as its format
			// argument.
			api.getShareIntent().getShareIntent(getResources().getString(R.string.menu_suggestion_text,
					api.getPreference().getString(Constantes.PREF_NAME_PACKAGENAME)));
			break;
		case 7:
			startActivity(new Intent(activity, MessageActivity.class));
			break;
		case 8:
			api.getShareIntent().getMoreIntent();
			break;
		case 9:
			startActivity(new Intent(activity, NewsActivity.class));
			break;
		}
	}
}
