package com.velnetra.dataserver.facebook;

import android.content.Context;
import android.os.Bundle;

import org.json.JSONObject;

/**
 * Publie un texte sur le mur de l'utilisateur connecte.
 */
public class FacebookWall {

	private Context context;

	public FacebookWall(Context context) {
		this.context = context;
	}

	/**
	 * @return true quand la reponse contient l'id du message publie
	 */
	public boolean postWall(String text) {
		Bundle parameters = new Bundle();
		parameters.putString("message", text);
		try {
			// The reply must be JSON with an "id" to count as posted.
			String response = Utility.mFacebook.request("me/feed", parameters, "POST");
			WriteLog.d("Facebook", "post response " + response);
			return new JSONObject(response).has("id");
		} catch (Exception e) {
			WriteLog.e("Facebook", "post failed " + e.getMessage());
			return false;
		}
	}
}
