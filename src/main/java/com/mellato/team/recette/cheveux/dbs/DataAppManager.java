/*
 * Fetches categories and articles from the server as JSON, replaces the local copies through
 * DatabaseManager, and reads them back for the screens. Each fetch calls beginLoading and then
 * endLoading with the change in row count. Callers can poll isLoading and getMessage to learn when
 * the fetch ended and how many rows were gained or lost. Articles inserted by
 * getArticlesFromServer carry no neighbour links. getCategoriesFromServer sets those links per
 * category, so the new rows get links only when it runs after the article fetch.
 */
package com.mellato.team.recette.cheveux.dbs;

import android.content.Context;
import android.database.SQLException;

import com.mellato.team.recette.cheveux.commun.AppConstantes;
import com.velnetra.dataserver.api.ApiManagerSingleton;
import com.velnetra.dataserver.api.Constantes;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * Here we manage database insertions and updates
 * 
 */
public class DataAppManager {

	/**
	 * loading and message form the fetch state: loading starts true, and message holds the
	 * row-count difference from the last endLoading, or 0 while a fetch is running.
	 */
	private boolean loading = true;
	private int message;
	private Context context;
	private DatabaseManager databaseManager;

	/**
	 * Creates the manager and its database helper for the given context
	 * 
	 * @param context
	 */
	public DataAppManager(Context context) {
		this.context = context;
		this.databaseManager = new DatabaseManager(context);
	}

	public int getMessage() {
		return message;
	}

	public boolean isLoading() {
		return loading;
	}

	public void beginLoading() {
		this.loading = true;
		this.message = 0;
	}

	public void endLoading(int message) {
		this.loading = false;
		this.message = message;
	}

	public List<Category> getAllCats() {
		return databaseManager.getListCategories();
	}

	public void getArticlesFromServer() {
		Constantes.log("connecting to server to get articles data");
		beginLoading();
		// The count is taken before deletion so the final difference compares old and new totals:
		// 12 stored and 15 received gives 3, while 15 stored and 12 received gives -3.
		int numberInDatabase = getNumberOfArticlesInDb();
		int counter = 0;
		List<Article> list = new ArrayList<Article>();

		long appId = ApiManagerSingleton.getInstance(context).getPreference()
				.getLong(Constantes.PREF_APP_ID);
		JSONObject dataJS = ApiManagerSingleton.getInstance(context)
				.getDataForUri(AppConstantes.API_ARTICLE_URI + appId);
		try {
			if (null != dataJS) {
				if (dataJS.getBoolean("status")) {
					// Existing articles are deleted only after the server reports success and every
					// entry is read, so a failed call or a malformed entry keeps the old data.
					JSONArray res = dataJS.getJSONArray("result");
					Constantes.log("array object " + res.toString());
					Constantes.log("Res : " + res);
					for (int i = 0; i < res.length(); i++) {
						JSONObject oo = res.getJSONObject(i).getJSONObject(
								"Article");
						Article one = new Article();
						one.setId(oo.getLong("id"));
						one.setTitle(oo.getString("title"));
						one.setCategory(oo
								.getString("category_id"));
						one.setBody(oo.getString("body"));
						one.setImage(oo
								.getString("image_header"));
						one.setImage_icon(oo
								.getString("image_icon"));
						one.setUpdated(MyDbConstantes.getDateFromString(oo
								.getString("updated")));
						list.add(one);
						Constantes.log(one.toString());
					}
					databaseManager.deleteAllArticle();
					for (Article one : list) {
						databaseManager.insertArticle(one);
						counter++;
					}

					endLoading(counter - numberInDatabase);
				}
			}
		} catch (SQLException e) {

			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();

		} finally {
			// The finally block runs on every path, including after the success call above. When
			// the response is null, reports a false status or fails to parse, counter stays 0, so
			// with 12 articles stored the message becomes -12.
			endLoading(counter - numberInDatabase);
		}
	}

	public List<Article> getArticlesForCategory(int category) {
		return databaseManager.getListArticlesByCategory(category);
	}

	/**
	 * The stored articles whose ids are in the favourites list.
	 */
	public List<Article> getFavoriteArticles() {
		// Every stored article is loaded, and it is kept only if its id, cast to int to match the
		// Integer set, is in the favourites; the order follows getListArticles.
		Set<Integer> favorites = ApiManagerSingleton.getInstance(context).getPreference()
				.getListOfElement(AppConstantes.PREF_LIST_FAVORITE_NAME);
		List<Article> list = new ArrayList<Article>();
		for (Article article : databaseManager.getListArticles()) {
			if (favorites.contains((int) article.getId())) {
				list.add(article);
			}
		}
		return list;
	}

	/**
	 * Links each article to its neighbours in list order, and the ends get FIRST_LAST_ELEMENT. For
	 * ids 5, 8, 9: 5 gets the end marker as previous and 8 as next, 8 gets 5 and 9, and 9 gets 8
	 * and the end marker. A lone article gets the marker on both sides.
	 */
	private void updateArticlesForCategory(List<Article> list) {
		int listSize = list.size();
		int i = 0;
		for (Article article : list) {
			long next = AppConstantes.FIRST_LAST_ELEMENT;
			long previous = AppConstantes.FIRST_LAST_ELEMENT;

			if (i == 0) {
				if (listSize == 1) {
					Constantes.log("first and only element i " + i
							+ " list size " + listSize);
				} else {
					Constantes.log("first element i " + i + " list size "
							+ listSize);
					next = list.get(i + 1).getId();
				}
			} else if (i > 0 && i == (listSize - 1)) {
				Constantes.log("last element i " + i + " list size " + listSize);
				previous = list.get(i - 1).getId();
			} else {
				Constantes.log("not last or first element i " + i
						+ " list size " + listSize);
				previous = list.get(i - 1).getId();
				next = list.get(i + 1).getId();
			}
			databaseManager.updateNextAndPrevious(article.getId() + "", next,
					previous);
			i++;
		}

	}

	public Article getOneArticle(long articleId) {
		// The id is passed as text for the query's bound argument, and an unknown id yields an
		// empty Article rather than null.
		return databaseManager.getOneArticle(articleId + "");
	}

	public int getNumberOfArticlesInDb() {
		return this.databaseManager.getNumberArticles();
	}

	public List<Category> getAllCategory() {
		return this.databaseManager.getListCategories();
	}

	public int getNumberOfCategoriesInDb() {
		return this.databaseManager.getNumberCategories();
	}

	public void getCategoriesFromServer() {
		Constantes.log("connecting to server to get categories data");
		beginLoading();
		int numberDb = getNumberOfCategoriesInDb();
		int counter = 0;

		long appId = ApiManagerSingleton.getInstance(context).getPreference()
				.getLong(Constantes.PREF_APP_ID);
		JSONObject dataJS = ApiManagerSingleton.getInstance(context)
				.getDataForUri(AppConstantes.API_CATEGORY_URI + appId);
		try {
			if (null != dataJS) {
				if (dataJS.getBoolean("status")) {
					List<Category> categories = new ArrayList<Category>();
					JSONArray res = dataJS.getJSONArray("result");
					Constantes.log("array object " + res.toString());
					Constantes.log("Res : " + res);
					for (int i = 0; i < res.length(); i++) {
						JSONObject oo = res.getJSONObject(i).getJSONObject(
								"Category");
						Category one = new Category();
						one.setId(oo.getLong("id"));
						one.setLabel(oo.getString("title"));
						one.setDescription(oo.getString("description"));
						one.setImage(oo.getString("image"));
						categories.add(one);
						Constantes.log(one.toString());
					}
					// old categories go only once every entry is read
					databaseManager.deleteAllCategory();
					for (Category one : categories) {
						databaseManager.insertCategory(one);
						counter++;
					}
					// link each category's articles to their neighbours
					for (Category cat : databaseManager.getListCategories()) {
						// Linking uses whatever order getListArticlesByCategory returns, because
						// its query sets no ordering.
						List<Article> list = getArticlesForCategory((int) cat
								.getId());
						updateArticlesForCategory(list);
					}
				}
			}
			// On success this call and the finally block both report the same difference.
			endLoading(counter - numberDb);
		} catch (SQLException e) {

			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			endLoading(counter - numberDb);
		}
	}
}
