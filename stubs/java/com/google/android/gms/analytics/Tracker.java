/*
 * Stand-in for a Google Analytics tracker (an outside service): send() keeps the hit, with the
 * tracker id and the current screen name, in its GoogleAnalytics' list.
 */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {

	private final String trackingId;
	private final List<Map<String, String>> hits;
	private String screenName;
	private boolean advertisingIdCollection;

	Tracker(String trackingId, List<Map<String, String>> hits) {
		this.trackingId = trackingId;
		this.hits = hits;
	}

	public void enableAdvertisingIdCollection(boolean enabled) {
		this.advertisingIdCollection = enabled;
	}

	public void setScreenName(String screenName) {
		this.screenName = screenName;
	}

	public void send(Map<String, String> params) {
		Map<String, String> hit = new HashMap<String, String>(params);
		hit.put("&tid", trackingId);
		hit.put("&cd", screenName);
		synchronized (hits) {
			hits.add(hit);
		}
	}
}
