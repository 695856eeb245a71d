/*
 * Stand-in for the Facebook SDK that the library bundled (a sign-in service, not rebuilt here).
 * authorize() opens a local session at once; request() keeps "me/feed" posts in a list that a run
 * can read instead of sending them anywhere.
 */
package com.velnetra.dataserver.facebook;

import android.app.Activity;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Facebook {

	private final String appId;
	private String accessToken;
	private final List<String> wallPosts = new ArrayList<String>();

	public Facebook(String appId) {
		this.appId = appId;
	}

	public boolean isSessionValid() {
		return accessToken != null;
	}

	public void authorize(Activity activity, String[] permissions, int activityCode, DialogListener listener) {
		accessToken = appId + "-" + System.currentTimeMillis();
		Bundle values = new Bundle();
		values.putString("access_token", accessToken);
		values.putString("expires_in", "3600");
		listener.onComplete(values);
	}

	public String request(String graphPath, Bundle parameters, String httpMethod) throws JSONException {
		JSONObject answer = new JSONObject();
		if (!isSessionValid()) {
			answer.put("error", new JSONObject().put("message", "An active access token must be used"));
		} else if ("POST".equals(httpMethod) && "me/feed".equals(graphPath)) {
			synchronized (wallPosts) {
				wallPosts.add(parameters.getString("message"));
				answer.put("id", appId + "_" + wallPosts.size());
			}
		} else {
			answer.put("error", new JSONObject().put("message", "Unsupported request " + httpMethod + " " + graphPath));
		}
		return answer.toString();
	}

	public List<String> getWallPosts() {
		return wallPosts;
	}

	public interface DialogListener {
		void onComplete(Bundle values);

		void onFacebookError(FacebookError e);

		void onError(DialogError e);

		void onCancel();
	}
}
