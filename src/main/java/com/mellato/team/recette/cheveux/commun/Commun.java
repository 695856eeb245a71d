/*
 * Gives static helpers for the app. They load the custom font from assets, schedule a repeating
 * wake-up alarm that broadcasts to OnAlarmReceiver, and read the default shared preferences by a
 * short type code.
 */
package com.mellato.team.recette.cheveux.commun;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.preference.PreferenceManager;

import com.mellato.team.recette.cheveux.receivers.OnAlarmReceiver;

public class Commun {
	
	public static Typeface getFace(Context context) {
		return Typeface.createFromAsset(context.getAssets(),
				"fonts/poetsen/Poetsen.ttf");
	}
	
	public static void beginBackgroundAlarm(Context context, Intent intent){
		AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
	    Intent i = new Intent(context, OnAlarmReceiver.class);
	    // Request code 0 and flags 0 give the same PendingIntent on every call. AlarmManager
	    // replaces an alarm for an equal PendingIntent, so each splash launch resets the schedule
	    // instead of stacking alarms.
	    PendingIntent pi = PendingIntent.getBroadcast(context, 0, i, 0);
	    // 1000 * 60 * 30 = 1,800,000 ms, a 30-minute period. The first alarm fires one second
	    // after scheduling.
	    int periodAlarm = 1000 * 60 * 30;
	    mgr.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
	                     SystemClock.elapsedRealtime() + 1000,
	                     periodAlarm, pi);
	}

	/**
	 * An unknown type code returns null. "si" returns the stored string, with default "0", for the
	 * caller to parse. SharedPreferences throws ClassCastException when the code does not match
	 * the stored value's type.
	 */
	public static Object getPreferenceValue(Context context, String name, String type) {
		Object value = null;
		SharedPreferences sharedPrefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		
		/*
		 * String type : b = boolean; s = string; si = string to int; i = integer;
		 * l = long; f = float
		 */
		if (type.equals("s"))
			value = sharedPrefs.getString(name, "");
		else if (type.equals("si"))
			value = sharedPrefs.getString(name, "0");
		else if (type.equals("i"))
			value = sharedPrefs.getInt(name, 0);
		else if (type.equals("b"))
			value = sharedPrefs.getBoolean(name, false);
		else if (type.equals("f"))
			value = sharedPrefs.getFloat(name, 0);
		else if (type.equals("l"))
			value = sharedPrefs.getLong(name, 0);
		return value;
	}
}
