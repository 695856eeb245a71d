package com.velnetra.dataserver.facebook;

import java.util.LinkedList;

/**
 * Previent les ecouteurs de la reussite ou de l'echec de la connexion Facebook. Chaque ecouteur
 * attend une seule connexion : il est retire des qu'il est prevenu.
 */
public class FacebookSessionEvents {

	/**
	 * Static and shared by every caller. takeListeners replaces it with a new list and never
	 * clears it in place.
	 */
	private static LinkedList<AuthListener> mAuthListeners = new LinkedList<AuthListener>();

	// Avec une session valide, le partage est poste tout de suite et n'attend aucune connexion.
	public static void addAuthListener(AuthListener listener) {
		if (!Utility.mFacebook.isSessionValid()) {
			mAuthListeners.add(listener);
		}
	}

	public static void onLoginSuccess() {
		for (AuthListener listener : takeListeners()) {
			listener.onAuthSucceed();
		}
	}

	public static void onLoginError(String error) {
		for (AuthListener listener : takeListeners()) {
			listener.onAuthFail(error);
		}
	}

	private static LinkedList<AuthListener> takeListeners() {
		// The new list goes in before any callback runs. So each listener fires once, and one
		// added during a callback waits for the next login instead of joining this loop.
		LinkedList<AuthListener> waiting = mAuthListeners;
		mAuthListeners = new LinkedList<AuthListener>();
		return waiting;
	}

	public interface AuthListener {
		void onAuthSucceed();

		void onAuthFail(String error);
	}
}
