/*
 * Builds an indeterminate progress dialog that swallows back and menu key presses, so the user
 * can't close it that way; the caller must show it and later dismiss it.
 */
package com.velnetra.dataserver.facebook;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;

public class DialogLoading {

	/**
	 * Fonction qui retourne un ProgressDialog qui ignore les touches retour et
	 * menu
	 * 
	 * @return ProgressDialog
	 */
	public static ProgressDialog Loading(Context context, String mess) {
		ProgressDialog dialogdownload = new ProgressDialog(context);
		dialogdownload.setMessage(mess);
		dialogdownload.setIndeterminate(true);
		dialogdownload.setOnKeyListener(new DialogInterface.OnKeyListener() {
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				// Only key-down events are consumed; key-up events and all other keys return false
				// and go on to default handling.
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						WriteLog.d("LoadingDialog", "back action in dialog");
						return true;
					} else if (keyCode == KeyEvent.KEYCODE_MENU) {
						return true;
					}
				}
				return false;
			}
		});
		return dialogdownload;
	}
}
