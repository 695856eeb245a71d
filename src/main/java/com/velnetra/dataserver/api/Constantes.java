package com.velnetra.dataserver.api;

import android.util.Log;

/**
 * Constantes partagees de la librairie : cles de preferences, adresse de l'API et balises de mise
 * en forme du texte.
 */
public class Constantes {

	public static final String TAG = "dataserver";

	/**
	 * Adresse de l'API (terminee par "/"), lue dans la propriete systeme api.url.
	 */
	public static final String URL_API_WEB_API = System.getProperty("api.url", "http://localhost:8080/");

	/**
	 * JSONParser returns a JSONObject for this type and the raw text for any other type.
	 */
	public static final String DATA_TYPE_OBJECT = "object";

	// Cles des preferences
	public static final String PREF_WEB_API = "PREF_WEB_API_";
	public static final String PREF_APP_ID = "PREF_APP_ID";
	public static final String PREF_CURRENT_VERSION = "PREF_CURRENT_VERSION";
	public static final String PREF_APP_LANG = "PREF_APP_LANG";
	public static final String PREF_APP_PLATFORM = "PREF_APP_PLATFORM";
	public static final String DATABASE_NAME = "DATABASE_NAME";
	public static final String DATABASE_VERSION = "DATABASE_VERSION";
	public static final String PREF_AMAZONE_ADD_ID = "PREF_AMAZONE_ADD_ID";
	public static final String PREF_NAME_ADMOB_AD_ID = "PREF_NAME_ADMOB_AD_ID";
	public static final String PREF_NAME_ADMOB_INTER_ID = "PREF_NAME_ADMOB_INTER_ID";
	public static final String PREF_NAME_NAME = "PREF_NAME_NAME";
	public static final String PREF_NAME_VERSION = "PREF_NAME_VERSION";
	public static final String PREF_NAME_API_KEY = "PREF_NAME_API_KEY";
	public static final String PREF_NAME_ACTIVE_SYNCH = "PREF_NAME_ACTIVE_SYNCH";
	public static final String PREF_NAME_ADS_ACTIVE = "PREF_NAME_ADS_ACTIVE";
	public static final String PREF_NAME_ACTIVITED_ADS = "PREF_NAME_ACTIVITED_ADS";
	public static final String PREF_NAME_PLAY_USER = "PREF_NAME_PLAY_USER";
	public static final String PREF_NAME_WEBSITE = "PREF_NAME_WEBSITE";
	public static final String PREF_NAME_FACEBOOK = "PREF_NAME_FACEBOOK";
	public static final String PREF_NAME_PACKAGENAME = "PREF_NAME_PACKAGENAME";
	public static final String PREF_NAME_USER_ID = "PREF_NAME_USER_ID";
	public static final String PREF_NAME_USER_API_ACCESS_KEY = "PREF_NAME_USER_API_ACCESS_KEY";
	public static final String PREF_NAME_USER_ADS = "PREF_NAME_USER_ADS";
	public static final String PREF_NAME_LIST_ARTICLE = "PREF_NAME_LIST_ARTICLE";
	public static final String RATE_NUMBER_VIEW_TIME = "RATE_NUMBER_VIEW_TIME";
	public static final String ALREADY_RATED = "ALREADY_RATED";
	public static final String TRACKER_ID = "TRACKER_ID";

	/**
	 * Couleurs de fond des pastilles, lisibles avec un texte blanc.
	 */
	public static final String[] BACKS_COLOR = { "#C0392B", "#8E44AD", "#2C3E50", "#16A085", "#D35400", "#2980B9" };

	// Marqueur de publicite dans le corps des news
	public static final String TEXT_PUB_SPLITER = "%%PUB%%";

	// Balises de mise en forme du body (TextFormatter)
	public static final String SPLIT_ELEMENT_GLOBAL = "@@@";
	public static final String SPLIT_ELEMENT_BETWEEN = "###";
	public static final String SPLIT_ELEMENT_IMAGE = "IMAGE";
	public static final String SPLIT_ELEMENT_LINK = "LINK";
	public static final String SPLIT_ELEMENT_LIST = "LIST";
	/**
	 * The trailing space makes list items read "• text".
	 */
	public static final String SPLIT_ELEMENT_LIST_DOT = "• ";

	public static void log(String message) {
		// All logs go out at debug level under the tag dataserver.
		Log.d(TAG, message);
	}
}
