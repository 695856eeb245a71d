/*
 * Lists the categories stored in the local database, with an ad banner on top when online and a
 * sliding main menu hosted by MainMenuFragment. onCreate builds the menu and list, then starts
 * loadData. loadData reads the categories on a background thread and binds them on the UI thread.
 * Tapping a row opens ShowArticlesActivity with that category's id. The shared fields let the
 * async task reach the dialog, list and data manager created in onCreate.
 */
package com.mellato.team.recette.cheveux.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.mellato.team.recette.cheveux.R;
import com.mellato.team.recette.cheveux.dbs.Category;
import com.mellato.team.recette.cheveux.dbs.CategoryListAdapter;
import com.mellato.team.recette.cheveux.dbs.DataAppManager;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.velnetra.dataserver.activities.AppActivity;
import com.velnetra.dataserver.api.ApiManagerSingleton;
import com.velnetra.dataserver.api.Communs;
import com.velnetra.dataserver.api.Constantes;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the categories stored in the local database; a tap opens their articles. It hosts the
 * sliding main menu, closed at start.
 */
public class CategoryActivity extends AppActivity {
	private Context context;
	private List<Category> categories = new ArrayList<Category>();
	private ProgressDialog dialog;
	private ListView listView;
	private DataAppManager dataManager;
	private SlidingMenu menu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_category);
		context = this;
		ApiManagerSingleton.getInstance(context).sendAnalytics("showCategoriesList");
		dataManager = new DataAppManager(context);
		dialog = new ProgressDialog(context);

		// The banner is added only with an active network, at index 0 so it sits above the list.
		if (Communs.isConnected(this)) {
			LinearLayout linLayout = (LinearLayout) findViewById(R.id.llCategory);
			linLayout.addView(ApiManagerSingleton.getInstance(context).getAdmobBanner(), 0);
		}

		menu = new SlidingMenu(this);
		menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		menu.setShadowWidthRes(R.dimen.shadow_width);
		menu.setShadowDrawable(R.drawable.shadow);
		menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		menu.setFadeDegree(0.35f);
		menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		// setMenu must come first, because the fragment is placed into R.id.main_menu, which that
		// menu layout provides.
		menu.setMenu(R.layout.main_menu);
		getSupportFragmentManager().beginTransaction().replace(R.id.main_menu, new MainMenuFragment()).commit();

		listView = (ListView) findViewById(R.id.lvCategory);
		// While the adapter has no rows, the empty_list_item view is shown instead of the list.
		listView.setEmptyView(findViewById(R.id.empty_list_item));
		// The string argument is ignored by doInBackground.
		new loadData().execute("");
	}

	@Override
	public void onBackPressed() {
		// Back first closes an open menu; only with the menu closed does it offer the exit dialog
		// instead of leaving at once.
		if (menu.isMenuShowing()) menu.showContent();
		else Communs.exist_with_suggestion(context);
	}

	/**
	 * Reads the categories from the local database, then binds them to the list.
	 */
	private class loadData extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			dialog.setMessage(getResources().getString(R.string.loading_message));
			dialog.show();
		}

		@Override
		protected String doInBackground(String... arg0) {
			// The field is replaced off the UI thread; onPostExecute reads it only after this
			// returns.
			categories = dataManager.getAllCategory();
			return null;
		}

		@Override
		protected void onPostExecute(String content) {
			// The dialog is dismissed before binding, so it also closes when the list comes back
			// empty.
			dialog.dismiss();
			Constantes.log("categories : " + categories.size());
			listView.setAdapter(new CategoryListAdapter(context, categories));
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Category category = (Category) listView.getItemAtPosition(position);
					Intent intent = new Intent(context, ShowArticlesActivity.class);
					// The id is boxed as a Long under the same key MainMenuFragment uses, with 0,
					// for favourites.
					intent.putExtra("INTEGER_CATEGORY_VALUE", Long.valueOf(category.getId()));
					startActivity(intent);
				}
			});
		}
	}
}
