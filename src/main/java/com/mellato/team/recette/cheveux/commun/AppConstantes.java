/*
 * Gathers the app's constants and builds the side-menu list. The constants cover API path
 * segments, the server date format, timing values, preference keys and text-size bounds.
 * getListOfMenuItem fills a MenuItemAdapter with section headers and entries in display order.
 * Headers take ids from one counter starting at 15465, and entries take ids from a second counter
 * starting at 1, each counter incremented after use.
 */
package com.mellato.team.recette.cheveux.commun;

import android.app.Activity;
import android.content.res.Resources;

import com.mellato.team.recette.cheveux.R;
import com.velnetra.dataserver.views.MenuItem;
import com.velnetra.dataserver.views.MenuItemAdapter;

public class AppConstantes {
	public static final String API_CATEGORY_URI = "cats/";
	public static final String API_ARTICLE_URI = "articles/";
	public static final String API_CATEGORY_NUMBER = "categories_number/";
	public static final String API_ARTICLE_NUMBER = "articles_number/";
	/**
	 * Server timestamps; HH is the 24-hour field.
	 */
	public static final String API_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
	public static final int PERIOD_SHOW_NOTIFICATION = 30;
	/**
	 * Delay in milliseconds before the splash screen opens the next screen.
	 */
	public static final int SPLASH_WAIT_TIME = 3000;
	public static final int TIME_SHOW_MESSAGE = 30;
	public static final String PREF_LIST_FAVORITE_NAME = "PREF_LIST_FAVORITE_NAME";
	public static final String TEXT_DEFAULT_SIZE_NAME = "TEXT_DEFAULT_SIZE_NAME";
	/**
	 * The default text size lies between the MIN and MAX bounds below.
	 */
	public static final float TEXT_DEFAULT_SIZE = 16;
	public static final float TEXT_DEFAULT_SIZE_MIN = 6;
	public static final float TEXT_DEFAULT_SIZE_MAX = 35;
	public static final String LOCK_NAME_STATIC = "com.skplay.verbs.AppService.Static";
	/**
	 * Preference key written by the splash screen: true when several categories exist, false when
	 * there is exactly one.
	 */
	public static final String CATEG_ACTIVATED = "CATEG_ACTIVATED";
	public static final long FIRST_LAST_ELEMENT = 1000000;
	
	/**
	* Admob automatic ads settings
	*/

	public static final int numberOfTimeToShowAds = 10;
	public static final int timeToShowAds = 40000;
	
	public static final int TIME_TO_ADD = 1000;
	public static final int TIME_STEP = 1000;
	
	/**
	 * Worked ids: the favorites header is 15465, then "my favorites" is 1 and "more apps" is 2.
	 * The sync header is 15466, sync is 3, the help header is 15467, and rate, facebook,
	 * suggestion and contact are 4 to 7. The more header is 15468, and more apps and news are 8
	 * and 9. Inserting or moving a line shifts the ids of every later item of the same kind.
	 */
	public static MenuItemAdapter getListOfMenuItem(Activity activity) {
		int categoryId = 15465;
		int itemId = 1;
		MenuItemAdapter menuItems = new MenuItemAdapter(activity);

		Resources res = activity.getResources();

		/**
		 * Ajout de la categorie Favori
		 */

		

        menuItems.add(new MenuItem(categoryId++,"MENU_CATEGORY",res.getString(R.string.menu_item_title_favori), android.R.drawable.ic_menu_info_details));
        menuItems.add(new MenuItem(itemId++,"MENU_ITEM", res.getString(R.string.menu_item_title_my_favori), android.R.drawable.ic_menu_info_details));
        menuItems.add(new MenuItem(itemId++,"MENU_ITEM", res.getString(R.string.menu_item_title_more_apps), android.R.drawable.ic_menu_info_details));
        
        
        /**
		 * Categorie Synchronisation
		 */
        menuItems.add(new MenuItem(categoryId++,"MENU_CATEGORY",res.getString(R.string.menu_synchronize), android.R.drawable.ic_menu_search));
        menuItems.add(new MenuItem(itemId++,"MENU_ITEM", res.getString(R.string.menu_synchronize), android.R.drawable.ic_menu_info_details));
        
        
        /**
		 * Help category
		 */
        menuItems.add(new MenuItem(categoryId++,"MENU_CATEGORY", res.getString(R.string.menu_cat_title_help), 0));
        menuItems.add(new MenuItem(itemId++,"MENU_ITEM", res.getString(R.string.menu_item_title_rate_app), android.R.drawable.ic_menu_info_details));
        
        menuItems.add(new MenuItem(itemId++,"MENU_ITEM", res.getString(R.string.menu_item_title_facebook), android.R.drawable.ic_menu_info_details));
        menuItems.add(new MenuItem(itemId++,"MENU_ITEM", res.getString(R.string.menu_item_title_suggestion), android.R.drawable.ic_menu_info_details));
        menuItems.add(new MenuItem(itemId++,"MENU_ITEM", res.getString(R.string.menu_item_title_contact_us), android.R.drawable.ic_menu_info_details));
        
        /**
		 * More category
		 */
        menuItems.add(new MenuItem(categoryId++,"MENU_CATEGORY", res.getString(R.string.menu_cat_title_more), 0));
        menuItems.add(new MenuItem(itemId++,"MENU_ITEM", res.getString(R.string.menu_item_title_more_apps), android.R.drawable.ic_menu_info_details));
        menuItems.add(new MenuItem(itemId++,"MENU_ITEM", res.getString(R.string.menu_item_title_news), android.R.drawable.ic_menu_info_details));
	
		// Order of insertion is the menu's display order.
		return menuItems;
	}
}
