/*
 * Builds the settings map that configures ApiManagerSingleton. The splash screen calls getConfig
 * at startup, which passes mapConfig's result to createInstance. The map holds app id, version,
 * language, database name and version, platform, ad unit ids, API key, feature switches and
 * contact details.
 */
package com.mellato.team.recette.cheveux.commun;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.velnetra.dataserver.api.ApiManagerSingleton;
import com.velnetra.dataserver.api.Constantes;

import java.util.HashMap;
import java.util.Map;

public class Config {
	public static void getConfig(Context context) {
		ApiManagerSingleton.createInstance(context, Config.mapConfig(context));
	}
	
	public static Map<String, Object> mapConfig(Context context) {
		PackageInfo packageInfo;
		String currentVersion = "";
		Map<String, Object> config = new HashMap<String, Object>();
		try {
			// If the package lookup fails, the stack trace is printed and the version stays the
			// empty string.
			packageInfo = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			currentVersion = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		Constantes.log("Current version : " + currentVersion);	

		// The database file name below embeds the same number as this app id.
		config.put(Constantes.PREF_APP_ID, 54254L);
		config.put(Constantes.PREF_CURRENT_VERSION, currentVersion);
		config.put(Constantes.PREF_APP_LANG, "fr");
		config.put(Constantes.DATABASE_NAME, "54254L_db.db");
		// Entries keep the boxed type of their literal (Long, Integer or String), so changing a
		// literal's form changes what is stored under its key.
		config.put(Constantes.DATABASE_VERSION, 1);
		config.put(Constantes.PREF_APP_PLATFORM, "android");
		config.put(Constantes.PREF_AMAZONE_ADD_ID, "sssssss");
		config.put(Constantes.PREF_NAME_ADMOB_AD_ID, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		config.put(Constantes.PREF_NAME_ADMOB_INTER_ID, "ca-app-pub-XXXXXXXXXXXXXXXX/YYYYYYYYYY");
		config.put(Constantes.PREF_NAME_NAME, "recette cheveux");
		config.put(Constantes.PREF_NAME_VERSION, "1.0");
		config.put(Constantes.PREF_NAME_API_KEY, "YOUR_API_KEY");
		config.put(Constantes.PREF_NAME_ACTIVE_SYNCH, 1);
		config.put(Constantes.PREF_NAME_ADS_ACTIVE, 1);
		config.put(Constantes.PREF_NAME_ACTIVITED_ADS, "admob");
		config.put(Constantes.PREF_NAME_PLAY_USER, "SAMPLEDEV");
		config.put(Constantes.PREF_NAME_WEBSITE, "http://www.sample-site.example");
		config.put(Constantes.PREF_NAME_FACEBOOK, "YOUR_FACEBOOK_APP_ID");
		config.put(Constantes.PREF_NAME_PACKAGENAME, "com.example.recette.cheveux");
		config.put(Constantes.PREF_NAME_USER_ID, 0L);
		config.put(Constantes.PREF_NAME_USER_API_ACCESS_KEY, "NULL-NULL");
		config.put(Constantes.PREF_NAME_USER_ADS, 1);
		
		// Google analytics
        config.put(Constantes.TRACKER_ID, "UA-XXXXXXXX-X");

		return config;
	}
	
}
