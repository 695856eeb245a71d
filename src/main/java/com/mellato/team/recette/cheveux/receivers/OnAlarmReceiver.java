package com.mellato.team.recette.cheveux.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.mellato.team.recette.cheveux.commun.Config;
import com.mellato.team.recette.cheveux.dbs.DataAppManager;
import com.velnetra.dataserver.api.ApiManagerSingleton;

/**
 * Alarme de Commun.beginBackgroundAlarm : met a jour les articles puis les categories depuis le
 * serveur, hors du thread principal. Les categories passent en second car elles relient les
 * articles a leurs voisins.
 */
public class OnAlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(final Context context, Intent intent) {
		// goAsync keeps the broadcast alive after onReceive returns, until result.finish is
		// called.
		final PendingResult result = goAsync();
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				// When the alarm starts the process, nothing may have created the singleton yet,
				// so Config.getConfig is called first.
				if (ApiManagerSingleton.getInstance() == null) {
					Config.getConfig(context);
				}
				DataAppManager dataAppManager = new DataAppManager(context);
				dataAppManager.getArticlesFromServer();
				dataAppManager.getCategoriesFromServer();
				return null;
			}

			@Override
			protected void onPostExecute(Void nothing) {
				// Finishing ends the pending broadcast once the sync is done.
				result.finish();
			}
		}.execute();
	}
}
