/*
 * Lists the articles of one category, or the user's favorites, and opens the detail screen for a
 * tapped article. onCreate builds the screen and starts loadData. loadData reads the database off
 * the UI thread into the shared articles field, and onPostExecute binds that list to the ListView.
 * When the CATEG_ACTIVATED preference holds false (the splash stores false when the database has
 * exactly one category), this screen also carries a sliding main menu, and onResume and
 * onBackPressed drive that menu.
 */
package com.mellato.team.recette.cheveux.activities;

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

import com.mellato.team.recette.cheveux.R;
import com.mellato.team.recette.cheveux.commun.AppConstantes;
import com.mellato.team.recette.cheveux.dbs.Article;
import com.mellato.team.recette.cheveux.dbs.ArticleListAdapter;
import com.mellato.team.recette.cheveux.dbs.DataAppManager;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.velnetra.dataserver.activities.AppActivity;
import com.velnetra.dataserver.api.ApiManagerSingleton;
import com.velnetra.dataserver.api.Communs;
import com.velnetra.dataserver.api.Constantes;

import java.util.ArrayList;
import java.util.List;

public class ShowArticlesActivity extends AppActivity{
	/**
	 * Holds this activity; the inner task and the click listener use it as their Context.
	 */
	private Context context;
	/**
	 * Written by doInBackground and read by onPostExecute; AsyncTask orders these two so the UI
	 * thread sees the loaded list.
	 */
	private List<Article> articles = new ArrayList<Article>();
	private ArticleListAdapter adapter;
	private ProgressDialog dialog;
	private ListView listView;
	private DataAppManager dataManager;
	/**
	 * Filled from the "INTEGER_CATEGORY_VALUE" extra and narrowed to int when the database is
	 * queried.
	 */
	private long categoryValue = 0;
	private SlidingMenu menu;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_articles);
		context = this;
		ApiManagerSingleton.getInstance(context).sendAnalytics("showArticlesList");
		dataManager = new DataAppManager(context);
		dialog = new ProgressDialog(context);
		
		// The banner goes in only when the device is online, at index 0 so it sits above the list.
		if(Communs.isConnected(this)){
			LinearLayout linLayout = (LinearLayout) findViewById(R.id.llShowListArticle);
			linLayout.addView(ApiManagerSingleton.getInstance(context).getAdmobBanner(),0);
		}
		
		// The preference defaults to true, so the menu is built only when false was stored. menu
		// stays null otherwise, which is why onResume and onBackPressed test the same condition
		// before touching it.
		if(!ApiManagerSingleton.getInstance(context).getPreference().getBoolean(AppConstantes.CATEG_ACTIVATED, true)) {
			menu = new SlidingMenu(this);
			menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
			menu.setShadowWidthRes(R.dimen.shadow_width);
			menu.setShadowDrawable(R.drawable.shadow);
			menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
			menu.setFadeDegree(0.35f);
			menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
			// setMenu has to run before the transaction, because the R.id.main_menu container the
			// fragment replaces comes from this menu layout.
			menu.setMenu(R.layout.main_menu);
			getSupportFragmentManager()
			.beginTransaction().replace(R.id.main_menu, new MainMenuFragment())
			.commit();
			menu.showMenu();
		}
		
		listView = (ListView) findViewById(R.id.lvShowArticleElement);
		
		listView.setEmptyView(findViewById(R.id.empty_list_item));
		// Unboxes the Long that the splash screen puts under this key.
		categoryValue = (Long) getIntent().getSerializableExtra("INTEGER_CATEGORY_VALUE");
		// doInBackground never reads the string argument.
		new loadData().execute("");
		Communs.isConnected(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Redraws the visible rows from the current data when the user returns to this screen.
		listView.invalidateViews();
		if(!ApiManagerSingleton.getInstance(context).getPreference().getBoolean(AppConstantes.CATEG_ACTIVATED, true)) menu.showMenu();
	}

	@Override
	public void onBackPressed() {
		// In menu mode, back first closes an open menu and otherwise goes to
		// Communs.exist_with_suggestion. Without the menu, back behaves as usual.
		if(!ApiManagerSingleton.getInstance(context).getPreference().getBoolean(AppConstantes.CATEG_ACTIVATED, true)) {
			if(menu.isMenuShowing()) menu.showContent();
			else Communs.exist_with_suggestion(context);
		} else super.onBackPressed();
	}
	
	private class loadData extends AsyncTask<String, Void, String>{
				
		@Override
		protected void onPreExecute() {
			dialog.setMessage(getResources().getString(R.string.loading_message));
			dialog.show();
		}
		
		@Override
		protected String doInBackground(String... arg0) {
			Constantes.log("loading data from db for category " + categoryValue);
			// A true FAVORITES extra takes precedence over the category. Otherwise the long
			// category id is cast to int for the query.
			articles = getIntent().getBooleanExtra("FAVORITES", false) ? dataManager.getFavoriteArticles()
					: dataManager.getArticlesForCategory((int) categoryValue);
			// The result is unused; onPostExecute reads the articles field instead.
			return null;
		}
		
		@Override
		protected void onCancelled() {
			// Dismissing here keeps the progress dialog from staying up after a cancel.
			Constantes.log("Cancelled");
			dialog.dismiss();
		}
		
		@Override
		protected void onPostExecute(String content) {
			dialog.dismiss();
		
			// Both a null list and an empty list fall to the else branch.
			if (articles != null && articles.size() > 0) {
					
				Constantes.log("Post execute called size list : " + articles.size());		
				adapter = new ArticleListAdapter(context, articles);
				listView.setAdapter(adapter);
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The adapter's item at the tapped position is an Article, and only its id
						// travels to the detail screen under "ARTICLE_DETAIL".
						Article itemValue = (Article) listView
								.getItemAtPosition(position);

						Intent intent = new Intent(context, ArticleDetailActivity.class);
						intent.putExtra("ARTICLE_DETAIL", itemValue.getId());
						ShowArticlesActivity.this.context.startActivity(intent);
					}

				});
						
			} else {
				Constantes.log("list articles empty");
				// Replaces the empty view from onCreate with a white text message built in code.
				TextView tv = new TextView(context);
				tv.setText(getResources().getString(R.string.list_empty_text));
				tv.setTextColor(Color.WHITE);
				listView.setEmptyView(tv);
			}
		}
		
	}

}
