/*
 * Posts a fixed text to the user's Facebook wall and logs in first when no valid session exists.
 * facebook() sets up the shared async runner and registers FbAPIsAuthListener. With a valid
 * session it starts PostFace at once. Otherwise it opens authorization, and LoginDialogListener
 * saves the token and expiry to preferences, then reports success or failure through
 * FacebookSessionEvents. FbAPIsAuthListener starts PostFace from onAuthSucceed. PostFace shows a
 * progress dialog, posts through FacebookWall off the UI thread, and reports the outcome with a
 * toast.
 */
package com.velnetra.dataserver.api;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import com.velnetra.dataserver.facebook.AsyncFacebookRunner;
import com.velnetra.dataserver.facebook.DialogError;
import com.velnetra.dataserver.facebook.DialogLoading;
import com.velnetra.dataserver.facebook.Facebook;
import com.velnetra.dataserver.facebook.FacebookError;
import com.velnetra.dataserver.facebook.FacebookSessionEvents;
import com.velnetra.dataserver.facebook.FacebookWall;
import com.velnetra.dataserver.facebook.Utility;
import com.velnetra.dataserver.facebook.WriteLog;

/**
 * FacebookManager allows you to connect to facebook and share your opinion on your wall
 * 
 * */

public class FacebookManager {
	
	private Context context;
	/**
	 * Receives the access token and expiry once login completes.
	 */
	private Preference preference;
	private String textToShare;
	
	/**
	 * Held on the outer class so onPostExecute can dismiss the dialog that onPreExecute showed.
	 */
	private ProgressDialog dialogLoading;
	
	/**
	 * Permission names requested in the authorize call.
	 */
	private String[] permissions={"offline_access", "publish_stream", "user_photos", "publish_checkins", "photo_upload"};
	
	/**
	 * Request code handed to authorize together with the calling activity.
	 */
	static final int AUTHORIZE_ACTIVITY_RESULT_CODE = 10;
	
	
	public FacebookManager(Context context, Preference preference, String s){
		this.context=context;
		this.preference=preference;
		this.textToShare=s;		
	} 

	/**
	 * context must be an Activity, because the login branch casts it to start authorization.
	 */
	public void facebook() {
                
    // initializing AsyncFacebookRunner 
    Utility.mAsyncRunner = new AsyncFacebookRunner(Utility.mFacebook);
             
    FacebookSessionEvents.addAuthListener(new FbAPIsAuthListener());
            
    if (Utility.mFacebook.isSessionValid()) {                    
        WriteLog.d("Facebook", "has login");
        try {
            // The catch reacts only to errors raised while starting the task, not to a failed
            // post, which PostFace reports itself.
            new PostFace().execute();
        } catch (Exception e) {
        	Toast.makeText(context, "Posting Failed", Toast.LENGTH_LONG).show();
        }
    } else {            	    	
    	Utility.mFacebook.authorize(((Activity) context), permissions, AUTHORIZE_ACTIVITY_RESULT_CODE, new LoginDialogListener());
    	        
    }

    }
	
	 public class FbAPIsAuthListener implements FacebookSessionEvents.AuthListener {
         
         @Override
         public void onAuthSucceed() {
         	try {
                 	new PostFace().execute();
             } catch (Exception e) {
            	 Toast.makeText(context, "Posting Failed", Toast.LENGTH_LONG).show();
             }
         }
 
         
         @Override
         public void onAuthFail(String error) {
                 WriteLog.e("FACEBOOK ", "Login Failed: " + error);
         }
	 }
	
	
	 private final class LoginDialogListener implements Facebook.DialogListener {
         @Override
         public void onComplete(Bundle values) {
         	// Values are stored under the same keys the login dialog returns them with,
         	// "access_token" and "expires_in".
         	preference.saveString("access_token", values.getString("access_token"));
         	preference.saveString("expires_in", values.getString("expires_in"));
         	
             FacebookSessionEvents.onLoginSuccess();
         }
 
         @Override
         public void onFacebookError(FacebookError error) {
                 // Every failure path, including a cancel, is passed on as a login error with a
                 // message; a cancel uses "Action Canceled".
                 FacebookSessionEvents.onLoginError(error.getMessage());
         }
         
         @Override
         public void onError(DialogError error) {
                 FacebookSessionEvents.onLoginError(error.getMessage());
         }
 
         @Override
         public void onCancel() {
                 FacebookSessionEvents.onLoginError("Action Canceled");
         }
    }
	
	
	/**
	 * r is written in doInBackground and read in onPostExecute; AsyncTask runs these in that
	 * order.
	 */
	private class PostFace extends AsyncTask<Object, Object, Object> {
        private boolean r;
        @Override
        protected void onPreExecute() {
        	dialogLoading = DialogLoading.Loading(context, "Posting ...");
        	dialogLoading.show();
                super.onPreExecute();
        }
 
        @Override
        protected Object doInBackground(Object... params) {
                FacebookWall wall = new FacebookWall(context);                  
                // postWall's boolean result decides which toast onPostExecute shows.
                r = wall.postWall(textToShare);
                return null;
        }
        
        @Override
        protected void onPostExecute(Object result) {
                
        	dialogLoading.dismiss();
                // A true result shows a success toast; anything else shows "Posting Failed".
                if (r) {
                	Toast.makeText(context, "Posted Successfully", Toast.LENGTH_LONG).show();
                } else {
                	Toast.makeText(context, "Posting Failed", Toast.LENGTH_LONG).show();
                }
                super.onPostExecute(result);
        }
    }

	
}
