/*
 * Wraps one analytics instance for a context and a single tracker id. getTracker builds a tracker
 * lazily for each TrackerName and caches it in mTrackers, so later calls reuse it. send records a
 * screen view through the app tracker and logs failures instead of throwing. The report methods
 * need the context to be an Activity.
 */
package com.velnetra.dataserver.trackers;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.velnetra.dataserver.api.Constantes;

import java.util.HashMap;

/**
 * Simple class to create GA trackers
 */
public class Analytics {
	private Context context;
	private GoogleAnalytics analytics;
	private String tracker_id;

	public Analytics(Context context, String tracker_id) {
		this.context = context;
		this.tracker_id = tracker_id;
		this.analytics = GoogleAnalytics.getInstance(this.context);
		analytics.getLogger().setLogLevel(0);
	}

	public enum TrackerName {
		APP_TRACKER,
		GLOBAL_TRACKER,
		ECOMMERCE_TRACKER,
	}

	HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

	public static int GENERAL_TRACKER = 0;

	/**
	 * Synchronized so two threads can't both miss the map and create two trackers for one name;
	 * every name gets a tracker built from the same tracker_id, with advertising id collection
	 * turned on.
	 */
	synchronized Tracker getTracker(TrackerName trackerId) {
		if (trackerId.equals("")) {
			trackerId = TrackerName.APP_TRACKER;
		}
		if (!mTrackers.containsKey(trackerId)) {
			Tracker t = analytics.newTracker(tracker_id);
			t.enableAdvertisingIdCollection(true);
			mTrackers.put(trackerId, t);
		}
		return mTrackers.get(trackerId);
	}

	/**
	 * Track a screen view occurrence with this method
	 * 
	 * @param screenName
	 *            : the name of the screen to track
	 */
	public void send(String screenName) {
		try {
			Tracker t = getTracker(TrackerName.APP_TRACKER);
			// The screen name stays set on the cached tracker, so it is set before each send to
			// label this hit.
			t.setScreenName(screenName);
			t.send(new HitBuilders.AppViewBuilder().build());
		} catch (Exception e) {
			Constantes.log("Error when sending view to google analaytics " + e.getMessage());
		}

	}

	public void reportActivityStart() {
		analytics.reportActivityStart((Activity) this.context);
	}

	public void reportActivityStop() {
		analytics.reportActivityStop((Activity) this.context);
	}

}
