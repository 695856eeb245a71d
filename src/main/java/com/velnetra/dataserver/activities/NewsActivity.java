/*
 * Shows a list of news items fetched from the server. onCreate sends an analytics hit, creates the
 * progress dialog, and starts the loadData task. When a connection is present, it also puts an ad
 * at the top of llListNews. The task stores the fetched list in news. onPostExecute then dismisses
 * the dialog and either binds a NewsListAdapter or adds an empty-list message. Tapping a row sends
 * that New to NewsDetailActivity under the "NEW_DETAIL" extra, and onResume redraws the rows on
 * return.
 */
package com.velnetra.dataserver.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import com.velnetra.dataserver.models.New;
import com.velnetra.dataserver.views.NewsListAdapter;

import java.util.List;

public class NewsActivity extends AppActivity{

	List<New> news = null;
	NewsListAdapter adapter;
	ListView listView;
	Context context;
	private ProgressDialog dialog;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news);
		
		overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
		
		context = this;
		ApiManagerSingleton.getInstance(context).sendAnalytics("/showNewsList");
		// The dialog is first shown by onPreExecute, which runs on the UI thread inside execute()
		// before the background work starts.
		dialog = new ProgressDialog(context);
		
		new loadData().execute("");
		
		if (Communs.isConnected(this)) {
			LinearLayout ll = (LinearLayout) findViewById(R.id.llListNews);
			ll.addView(ApiManagerSingleton.getInstance(this).getRandomAdsForAllApi(), 0);
		}
		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
		
	}
	
	/**
	 * Only the fetch runs off the UI thread; the dialog and the list views are handled in
	 * onPreExecute and onPostExecute on the UI thread.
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
	    	// The list is kept in the shared field, and the task's String result stays null.
	    	news = ApiManagerSingleton.getInstance(NewsActivity.this).getNews();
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
	    	Constantes.log("Post execute called size list : "+news.size());
	    	
	    	listView = (ListView) findViewById(R.id.listNews);
	    	dialog.dismiss();
	    	
	    	// A list with zero items skips the adapter and click handler and shows the empty-list
	    	// text.
	    	if(news.size() > 0){
			
	    		adapter = new NewsListAdapter(context, news);
	    		listView.setAdapter(adapter);
			
	    		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, final View view,int position, long id) {
				
					New itemValue = (New) listView.getItemAtPosition(position);
					Intent intent = new Intent(context, NewsDetailActivity.class);
					// The key must match the one NewsDetailActivity reads with
					// getSerializableExtra.
					intent.putExtra("NEW_DETAIL", itemValue);
					context.startActivity(intent);
				}
	    		});
	    	}else{
				// setEmptyView only toggles the visibility of a view already in the layout, so the
				// TextView is also added to llListNews.
				TextView tv = new TextView(context);
				tv.setText(getResources().getString(R.string.list_empty_text));
				tv.setTextColor(Color.BLACK);
				listView.setEmptyView(tv);
				((LinearLayout) findViewById(R.id.llListNews)).addView(tv);
	    	}
	    }
	}
	
	/**
	 * listView stays null until onPostExecute has run, so a resume before then skips the redraw.
	 */
	@Override
	protected void onResume() {
		super.onResume();		
		// Rebuilds the rows so a news opened in the detail screen is no longer bold.
		if (listView != null) listView.invalidateViews();
	}

}
