/*
 * Stand-in for Google Analytics (an outside service): nothing leaves the device; every hit the
 * trackers send is kept here, with its screen name, where a run can read it.
 */
package com.google.android.gms.analytics;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GoogleAnalytics {

	private static GoogleAnalytics instance;

	private final Logger logger = new Logger();
	private final List<Map<String, String>> hits = new ArrayList<Map<String, String>>();
	private final List<String> startedActivities = new ArrayList<String>();

	public static synchronized GoogleAnalytics getInstance(Context context) {
		if (instance == null) {
			instance = new GoogleAnalytics();
		}
		return instance;
	}

	public Logger getLogger() {
		return logger;
	}

	public Tracker newTracker(String trackingId) {
		return new Tracker(trackingId, hits);
	}

	public void reportActivityStart(Activity activity) {
		startedActivities.add(activity.getClass().getName());
	}

	public void reportActivityStop(Activity activity) {
		startedActivities.remove(activity.getClass().getName());
	}

	public List<Map<String, String>> getHits() {
		return hits;
	}
}
