/*
 * Static helpers shared across screens: network check, int and boolean conversion for stored
 * flags, and the exit dialog that suggests rating the app.
 */
package com.velnetra.dataserver.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.velnetra.dataserver.R;

/**
 * Fonctions communes : etat du reseau, conversions int / boolean et invite de sortie.
 */
public class Communs {

	public static boolean isConnected(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null with no active network, which counts as disconnected.
		return info != null && info.isConnected();
	}

	/**
	 * Any nonzero value is true: 2 gives true, and converting back gives 1, not 2.
	 */
	public static boolean convertIntToBoolean(int value) {
		return value != 0;
	}

	public static int convertBooleanToInt(boolean value) {
		return value ? 1 : 0;
	}

	/**
	 * Avant de quitter, propose de noter l'application : noter, quitter (ferme l'activite) ou
	 * annuler.
	 */
	public static void exist_with_suggestion(final Context context) {
		AlertDialog.Builder alert = new AlertDialog.Builder(context);
		alert.setTitle(context.getResources().getString(R.string.exit_dialog_title));
		alert.setMessage(context.getResources().getString(R.string.exit_dialog_message));
		// Rating is launched through the share helper; the dialog closes on its own after the tap.
		alert.setPositiveButton(context.getResources().getString(R.string.rate_dialog_ok),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						ApiManagerSingleton.getInstance(context).getShareIntent().getRateIntent();
					}
				});
		alert.setNeutralButton(context.getResources().getString(R.string.exit_dialog_quit),
				new DialogInterface.OnClickListener() {
					// The context must be an Activity, since the quit button casts it in order to
					// finish it.
					public void onClick(DialogInterface dialog, int whichButton) {
						((Activity) context).finish();
					}
				});
		alert.setNegativeButton(context.getResources().getString(R.string.rate_dialog_cancel),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.cancel();
					}
				});
		alert.show();
	}
}
