/*
 * Shows a list of applications fetched from the server and opens a store page when one is tapped.
 * onCreate sends an analytics hit, shows a progress dialog, and starts the loadData task. When a
 * connection is present, it also puts an ad at the top of llListApps. The task fills the shared
 * apps field off the UI thread. Back on the UI thread, it dismisses the dialog and either binds
 * the list with a click handler or adds an empty-list message. A tapped row opens its store link
 * with ACTION_VIEW, or passes the package name to the share helper's getInstallAppIntent when no
 * link is set.
 */
package com.velnetra.dataserver.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velnetra.dataserver.R;
import com.velnetra.dataserver.api.ApiManagerSingleton;
import com.velnetra.dataserver.api.Communs;
import com.velnetra.dataserver.api.Constantes;
import com.velnetra.dataserver.models.Application;
import com.velnetra.dataserver.views.AppsListAdapter;

import java.util.List;

public class AppsActivity extends AppActivity{

	/**
	 * Written by doInBackground on the worker thread and read by onPostExecute on the UI thread;
	 * AsyncTask runs those in that order, so the list is set before it is read.
	 */
	List<Application> apps = null;
	AppsListAdapter adapter;
	ListView listView;
	/**
	 * Kept so the inner task and the click listener can use the activity as a Context.
	 */
	Context context;
	private ProgressDialog dialog;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apps);
		
		// Entering animation pair; onPause plays the reverse pair when the screen is left.
		overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
		context = this;
		
		ApiManagerSingleton.getInstance(context).sendAnalytics("/showAppsList");
		
		dialog = new ProgressDialog(context);
		dialog.show();
		
		// The "" argument is not read by doInBackground.
		new loadData().execute("");
		
		if (Communs.isConnected(this)) {
			LinearLayout ll = (LinearLayout) findViewById(R.id.llListApps);
			// Index 0 places the ad above the existing content of llListApps.
			ll.addView(ApiManagerSingleton.getInstance(this).getRandomAdsForAllApi(), 0);
		}
		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
		
	}

	/**
	 * onPreExecute and onPostExecute run on the UI thread, so the dialog and the views are only
	 * touched there; only the fetch runs in the background.
	 */
	private class loadData extends AsyncTask< String, Void, String > {
		
		@Override
		protected void onPreExecute() 
		{
			dialog.setMessage( getResources().getString(R.string.loading_message) );
			dialog.show();
		}
		
	    @Override
	    protected String doInBackground(String... params) {
	    	Constantes.log("loading data from server");
	    	// The result goes into the shared field rather than the task result, which stays null.
	    	apps = ApiManagerSingleton.getInstance(AppsActivity.this).getListsApplication();
			return null;    
	    }
	    
	    @Override
	    protected void onCancelled() 
	    {
	    	Constantes.log("Cancelled");
	    	dialog.dismiss();
	    }

	    @Override
	    protected void onPostExecute(String content) {
	    	Constantes.log("Post execute called size list : "+apps.size());
	    	
	    	dialog.dismiss();
	    	
	    	listView = (ListView) findViewById(R.id.listApps);
	    	// A list with zero items takes the else branch and shows the empty-list text instead
	    	// of an adapter.
	    	if(apps.size() > 0){
				
				adapter = new AppsListAdapter(context, apps);
				listView.setAdapter(adapter);
				
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, final View view,int position, long id) {
						
						Application application = (Application) listView.getItemAtPosition(position);
						
							// A link counts as missing when it is null, empty, or the literal text
							// "null", so a value stored as the string "null" is handled like no
							// link.
							if(application.getLink_store() == null || application.getLink_store().equals("") || application.getLink_store().equals("null")){
								
								ApiManagerSingleton.getInstance(context).getShareIntent().getInstallAppIntent(application.getPackagename());
								
							}else{
								Constantes.log("Application link store : "+application.getLink_store());
								// Hands the URI to whichever app handles ACTION_VIEW for it.
								context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(application.getLink_store())));
							}
					}
				});
			}else{
				// setEmptyView only toggles the visibility of a view that is already in the
				// layout, so the TextView is also added to llListApps.
				TextView tv = new TextView(context);
				tv.setText(getResources().getString(R.string.list_empty_text));
				tv.setTextColor(Color.BLACK);
				listView.setEmptyView(tv);
				((LinearLayout) findViewById(R.id.llListApps)).addView(tv);
			}
	    }
	}

	
	@Override
	protected void onResume() {
		super.onResume();	
	}
}
