/*
 * Stores articles and categories in the "articles" and "categories" tables of READERS.DB, version
 * 1, through the helper's readable and writable database handles. Every method opens a handle,
 * does one insert, delete, update, count or query, and closes the handle before returning, so none
 * is held between calls. Readers turn each cursor row into an Article or Category by column name,
 * and writers map the same fields back. DataAppManager uses it to replace all rows after a server
 * fetch and to read them for display.
 */
package com.mellato.team.recette.cheveux.dbs;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.velnetra.dataserver.api.Constantes;
import com.velnetra.dataserver.dbs.SQLiteAssetHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Database Manager class
 * </p>
 * this class holds methods use to create, or get , mark as read, articles from
 * database <br>
 * and categories and others functions...
 * 
 */
public class DatabaseManager extends SQLiteAssetHelper {

	public DatabaseManager(Context context) {
		super(context, "READERS.DB", null, 1);
	}

	/**
	 * Insert article into database
	 * 
	 * @param article
	 * @return long
	 */
	public long insertArticle(Article article) {
		ContentValues initialValues = new ContentValues();
		// The server id is stored as _id, so later lookups, updates and deletes by that id reach
		// the same row.
		initialValues.put("_id", article.getId());
		initialValues.put("title", article.getTitle());
		initialValues.put("body", article.getBody());
		initialValues.put("image_header", article.getImage());
		initialValues.put("image_icon",
				article.getImage_icon());
		initialValues.put("category",
				article.getCategory());
		// A new article always starts unread. next and previous are not written here;
		// updateNextAndPrevious sets them later.
		initialValues.put("read", false);

		// The date is stored as its toString() text and read back by MyDbConstantes.stringToDate,
		// so the two formats must agree; a null date throws here.
		initialValues.put("updated", article.getUpdated()
				.toString());
		SQLiteDatabase db = this.getWritableDatabase();

		// SQLiteDatabase.insert returns the new row id, or -1 on error.
		long ret = db.insert("articles", null,
				initialValues);
		db.close();
		return ret;
	}

	/**
	 * delete all articles from database
	 */
	public void deleteAllArticle() {
		SQLiteDatabase db = this.getWritableDatabase();
		// A null where clause removes every row of the table.
		db.delete("articles", null, null);
		db.close();
	}

	/**
	 * delete all categories in database
	 */
	public void deleteAllCategory() {
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete("categories", null, null);
		db.close();
	}

	/**
	 * Delete a particular article from database
	 * 
	 * @param articleId
	 *            string the articleId
	 */
	public void deleteOne(String articleId) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete("articles", "_id= ?", new String[] { articleId });
		db.close();
	}

	/**
	 * mark a particular article as UNREAD
	 * 
	 * @param articleId
	 * @return boolean
	 */
	public boolean markAsUnread(String articleId) {
		boolean ret = false;
		ContentValues args = new ContentValues();
		args.put("read", false);

		SQLiteDatabase db = this.getWritableDatabase();
		// update returns how many rows matched, so the result is false when no article has that
		// id.
		if (db.update("articles", args, "_id=?",
				new String[] { articleId }) > 0) {
			ret = true;
		}
		db.close();
		return ret;
	}

	/**
	 * mark a particular article as read
	 * 
	 * @param articleId
	 * @return boolean
	 */
	public boolean markAsRead(String articleId) {
		ContentValues args = new ContentValues();
		args.put("read", true);

		SQLiteDatabase db = this.getWritableDatabase();
		boolean success = db.update("articles", args,
				"_id=?", new String[] { articleId }) > 0;
		db.close();
		return success;
	}

	/**
	 * @param guid
	 * @param next
	 * @param previous
	 * @return boolean
	 */
	public boolean updateNextAndPrevious(String guid, long next, long previous) {
		// Writes both neighbour ids of one article in a single update, and returns false when guid
		// matches no row.
		ContentValues args = new ContentValues();
		args.put("next", next);
		args.put("previous", previous);

		SQLiteDatabase db = this.getWritableDatabase();
		boolean success = db.update("articles", args,
				"_id=?", new String[] { guid }) > 0;
		db.close();
		return success;
	}

	/**
	 * get all articles from database
	 * 
	 * @return List<Article>
	 * @throws SQLException
	 */
	public List<Article> getListArticles() throws SQLException {

		SQLiteDatabase db = this.getReadableDatabase();

		List<Article> articles = new ArrayList<Article>();

		// A distinct query over all fields with no selection and no ordering returns the articles
		// in no guaranteed order.
		Cursor mCursor = db.query(true, "articles",
				MyDbConstantes.ARTICLE_ALL_FIELD, null, null, null, null, null,
				null);

		// An empty table skips the loop and yields an empty list, never null.
		if (mCursor != null && mCursor.getCount() > 0) {
			mCursor.moveToFirst();

			while (!mCursor.isAfterLast()) {
				Article article = new Article();

				article.setId(mCursor.getInt(mCursor
						.getColumnIndex("_id")));
				article.setTitle(mCursor.getString(mCursor
						.getColumnIndex("title")));
				article.setBody(mCursor.getString(mCursor
						.getColumnIndex("body")));
				article.setImage(mCursor.getString(mCursor
						.getColumnIndex("image_header")));
				article.setImage_icon(mCursor.getString(mCursor
						.getColumnIndex("image_icon")));

				article.setCategory(mCursor.getString(mCursor
						.getColumnIndex("category")));
				// read is stored as an integer, so any value above 0 counts as read.
				article.setRead(mCursor.getInt(mCursor
						.getColumnIndex("read")) > 0);

				article.setNextId(mCursor.getInt(mCursor
						.getColumnIndex("next")));
				article.setPreviousId(mCursor.getInt(mCursor
						.getColumnIndex("previous")));

				String dateStr = mCursor.getString(mCursor
						.getColumnIndex("updated"));
				article.setUpdated(MyDbConstantes.stringToDate(dateStr));

				articles.add(article);
				mCursor.moveToNext();

			}
		}
		mCursor.close();
		db.close();
		return articles;
	}

	/**
	 * @return number of articles in database
	 * @throws SQLException
	 */
	public int getNumberArticles() throws SQLException {
		SQLiteDatabase db = this.getReadableDatabase();

		// count(*) always returns exactly one row, so moveToFirst and getInt(0) still work on an
		// empty table and give 0.
		Cursor mCount = db.rawQuery("select count(*) from articles", null);
		mCount.moveToFirst();
		int count = mCount.getInt(0);
		mCount.close();
		db.close();
		return count;
	}
	
	/**
	 * @return list of articles for defined category
	 * @throws SQLException
	 */
	public List<Article> getListArticlesByCategory(int categoryId) throws SQLException {

		SQLiteDatabase db = this.getReadableDatabase();

		List<Article> articles = new ArrayList<Article>();

		// The category id is compared as quoted text against the category column, which
		// insertArticle fills with the server's category_id string.
		Cursor mCursor = db.query(true, "articles",
				MyDbConstantes.ARTICLE_ALL_FIELD, "category= '" + categoryId + "'", null, null,
				null, null, null);

		if (mCursor != null && mCursor.getCount() > 0) {
			mCursor.moveToFirst();

			while (!mCursor.isAfterLast()) {
				Article article = new Article();

				article.setId(mCursor.getInt(mCursor
						.getColumnIndex("_id")));
				article.setTitle(mCursor.getString(mCursor
						.getColumnIndex("title")));
				article.setBody(mCursor.getString(mCursor
						.getColumnIndex("body")));
				article.setImage(mCursor.getString(mCursor
						.getColumnIndex("image_header")));
				article.setImage_icon(mCursor.getString(mCursor
						.getColumnIndex("image_icon")));

				article.setCategory(mCursor.getString(mCursor
						.getColumnIndex("category")));
				article.setRead(mCursor.getInt(mCursor
						.getColumnIndex("read")) > 0);

				// Unlike getListArticles and getOneArticle, this method does not read next and
				// previous, so these articles keep whatever Article holds for those fields by
				// default.
				String dateStr = mCursor.getString(mCursor
						.getColumnIndex("updated"));
				article.setUpdated(MyDbConstantes.stringToDate(dateStr));

				articles.add(article);
				mCursor.moveToNext();
			}
		}
		mCursor.close();
		db.close();
		return articles;
	}	
	
	/**
	 * 
	 * @param articleId
	 * @return One article
	 * @throws SQLException
	 */
	public Article getOneArticle(String articleId) throws SQLException {

		SQLiteDatabase db = this.getReadableDatabase();

		// The Article is created before the query, so an unknown id returns an empty Article
		// rather than null, and callers must check its fields.
		Article article = new Article();
		Constantes.log("getting article : " + articleId);
		Cursor mCursor = db.query(true, "articles",
				MyDbConstantes.ARTICLE_ALL_FIELD, "_id= ?", new String[] { articleId }, null,
				null, null, null);

		if (mCursor != null && mCursor.getCount() > 0) {
			mCursor.moveToFirst();

			article.setId(mCursor.getInt(mCursor
					.getColumnIndex("_id")));
			article.setTitle(mCursor.getString(mCursor
					.getColumnIndex("title")));
			article.setBody(mCursor.getString(mCursor
					.getColumnIndex("body")));
			article.setImage(mCursor.getString(mCursor
					.getColumnIndex("image_header")));
			article.setImage_icon(mCursor.getString(mCursor
					.getColumnIndex("image_icon")));

			article.setCategory(mCursor.getString(mCursor
					.getColumnIndex("category")));
			article.setRead(mCursor.getInt(mCursor
					.getColumnIndex("read")) > 0);

			article.setNextId(mCursor.getInt(mCursor
					.getColumnIndex("next")));
			article.setPreviousId(mCursor.getInt(mCursor
					.getColumnIndex("previous")));

			String dateStr = mCursor.getString(mCursor
					.getColumnIndex("updated"));
			article.setUpdated(MyDbConstantes.stringToDate(dateStr));

		}
		mCursor.close();
		db.close();
		return article;
	}	
	
	/**
	 * Insert category into database
	 * 
	 * @param category
	 * @return long
	 */
	public long insertCategory(Category category) {
		ContentValues initialValues = new ContentValues();
		// Stored as _id. DataAppManager later passes this id to getListArticlesByCategory to find
		// the articles of this category.
		initialValues.put("_id", category.getId());
		initialValues.put("title", category.getLabel());
		initialValues.put("description", category.getDescription()); 
		initialValues.put("image", category.getImage()); 
		SQLiteDatabase db = this.getWritableDatabase();

		long ret = db.insert("categories", null, initialValues);
		db.close();
		return ret;
	}
	
	/**
	 * get all categories from database
	 * 
	 * @return List<category>
	 * @throws SQLException
	 */
	public List<Category> getListCategories() throws SQLException {

		SQLiteDatabase db = this.getReadableDatabase();

		List<Category> categories = new ArrayList<Category>();

		Cursor mCursor = db.query(true, "categories",
				MyDbConstantes.CATEGORY_ALL_FIELD, null, null, null, null, null,
				null);

		if (mCursor != null && mCursor.getCount() > 0) {
			mCursor.moveToFirst();

			while (!mCursor.isAfterLast()) {
				Category category = new Category();

				category.setId(mCursor.getInt(mCursor
						.getColumnIndex("_id")));
				category.setLabel(mCursor.getString(mCursor
						.getColumnIndex("title")));
				category.setDescription(mCursor.getString(mCursor
						.getColumnIndex("description")));
				category.setImage(mCursor.getString(mCursor
						.getColumnIndex("image")));	
				categories.add(category);
				mCursor.moveToNext();
			}
		}
		mCursor.close();
		db.close();
		return categories;
	}
	
	public int getNumberCategories() throws SQLException {
		SQLiteDatabase db = this.getReadableDatabase();

		// This is the same single-row count as getNumberArticles, so an empty table gives 0.
		Cursor mCount = db.rawQuery("select count(*) from categories", null);
		mCount.moveToFirst();
		int count = mCount.getInt(0);
		mCount.close();
		db.close();
		return count;
	}
	
}
