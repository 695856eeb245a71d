/*
 * Keeps the applications table, the local copy of the app list that DataGetter refreshes. The
 * database name and version are read from preferences through ApiManagerSingleton when the adapter
 * is built. Each open call makes a fresh SQLiteHelper and keeps its handle, which the insert,
 * delete and query methods then use, so openToRead or openToWrite must run first and close
 * afterwards. The nested helper creates both the applications and news tables. DbNewsAdapter reads
 * the same preference keys, so both adapters share one database file and one schema.
 */
package com.velnetra.dataserver.api;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.velnetra.dataserver.models.Application;

import java.util.ArrayList;
import java.util.List;

public class DbApplicationAdapter {
	
	/**
	 * Null until openToRead or openToWrite runs; every data method dereferences it.
	 */
	private SQLiteDatabase sqLiteDatabase;
	private SQLiteHelper sqLiteHelper;
	private Context context;
	
	private String databaseName;
	private int databaseVersion;
	
	
	/**
	 * ApiManagerSingleton must already hold its preferences when this runs, since name and version
	 * are read here and not on open.
	 */
	public DbApplicationAdapter(Context context) {
		super();
		this.context= context;
		
		//defnir les parametres de base de donnees :
		this.databaseName=ApiManagerSingleton.getInstance().getPreference().getString(Constantes.DATABASE_NAME);
		this.databaseVersion=ApiManagerSingleton.getInstance().getPreference().getInt(Constantes.DATABASE_VERSION);
	}
	
	/**
	 * Each call creates a new helper and replaces the previous handle, so pair every open with a
	 * close.
	 */
	public DbApplicationAdapter openToRead() throws SQLException {
		sqLiteHelper= new SQLiteHelper( context, databaseName, null, databaseVersion);
		sqLiteDatabase= sqLiteHelper.getReadableDatabase();
		return this;
	}
	
	public DbApplicationAdapter openToWrite() throws SQLException {
		sqLiteHelper= new SQLiteHelper( context, databaseName, null, databaseVersion);
		sqLiteDatabase= sqLiteHelper.getWritableDatabase();
		return this;
	}

	/**
	 * Closing the helper closes the database it opened; this needs a prior open call.
	 */
	public void close() {
		sqLiteHelper.close();
	}
	
	
		
	/**
	 * The server id becomes the _id primary key. SQLiteDatabase.insert returns the new row id, or
	 * -1 when the row is rejected, for example for a duplicate id or a null name, which the schema
	 * declares not null.
	 */
	public long insertApplication(Application a) {
		ContentValues initialValues = new ContentValues();
		
		initialValues.put(DbConstantes.APP_KEY_ID, a.getId());
		initialValues.put(DbConstantes.APP_KEY_NAME, a.getName());
		initialValues.put(DbConstantes.APP_KEY_DESCRIPTION, a.getDescription());
		initialValues.put(DbConstantes.APP_KEY_IMAGE, a.getImage());
		initialValues.put(DbConstantes.APP_KEY_VERSION, a.getVersion());
		initialValues.put(DbConstantes.APP_KEY_PACKAGE, a.getPackagename());
		initialValues.put(DbConstantes.APP_KEY_LINK_STORE, a.getLink_store());
		
		
		return sqLiteDatabase.insert(DbConstantes.DATABASE_TABLE_APP, null, initialValues);
	}
	
	public void deleteAll(){
		sqLiteDatabase.delete(DbConstantes.DATABASE_TABLE_APP, null, null);
	}

	/**
	 * Removes the row whose _id equals guid; if nothing matches, nothing is deleted.
	 */
	public void deleteOne(String guid){
		sqLiteDatabase.delete(DbConstantes.DATABASE_TABLE_APP, DbConstantes.APP_KEY_ID+ "= ?", new String[]{String.valueOf(guid)});
	}

	
	/**
	 * Reads every row with a distinct query and no ordering. Returns null rather than an empty
	 * list when the table is empty, and closes the cursor on both paths that had one.
	 */
	public List<Application> getListApps() throws SQLException {
		
		Cursor mCursor =
				
				sqLiteDatabase.query(true, DbConstantes.DATABASE_TABLE_APP, new String[] {
						DbConstantes.APP_KEY_ID,
						DbConstantes.APP_KEY_NAME,
						DbConstantes.APP_KEY_DESCRIPTION,
						DbConstantes.APP_KEY_IMAGE,
						DbConstantes.APP_KEY_VERSION,
						DbConstantes.APP_KEY_PACKAGE,
						DbConstantes.APP_KEY_LINK_STORE}, null,
						null, null, null, null, null);		
		
		if(mCursor!=null){
			
			if(mCursor.getCount()>0){
				List<Application> l= new ArrayList<Application>();
				mCursor.moveToFirst();
				
				while (mCursor.isAfterLast() == false) {
					
					Application a= new Application();
					
					a.setId(mCursor.getInt(mCursor.getColumnIndex(DbConstantes.APP_KEY_ID)));
					a.setName(mCursor.getString(mCursor.getColumnIndex(DbConstantes.APP_KEY_NAME)));
					a.setDescription(mCursor.getString(mCursor.getColumnIndex(DbConstantes.APP_KEY_DESCRIPTION)));
					a.setImage(mCursor.getString(mCursor.getColumnIndex(DbConstantes.APP_KEY_IMAGE)));
					a.setVersion(mCursor.getString(mCursor.getColumnIndex(DbConstantes.APP_KEY_VERSION)));
					a.setPackagename(mCursor.getString(mCursor.getColumnIndex(DbConstantes.APP_KEY_PACKAGE)));
					a.setLink_store(mCursor.getString(mCursor.getColumnIndex(DbConstantes.APP_KEY_LINK_STORE)));
					
					l.add(a);
					mCursor.moveToNext(); 
					
				}
				
				mCursor.close();
				return l;
			}else{
				mCursor.close();
				return null;
			}
			
		}else{
			return null;
		}
}
		
	//get one App :
	
	public Application getOneApp(String guid) throws SQLException {

		// Filters on _id, which is unique, so only the first row is read. Returns null when no row
		// matches.
		Cursor mCursor =

		sqLiteDatabase.query(true, DbConstantes.DATABASE_TABLE_APP, new String[]{
				DbConstantes.APP_KEY_ID,
				DbConstantes.APP_KEY_NAME,
				DbConstantes.APP_KEY_DESCRIPTION,
				DbConstantes.APP_KEY_IMAGE,
				DbConstantes.APP_KEY_VERSION,
				DbConstantes.APP_KEY_PACKAGE,
				DbConstantes.APP_KEY_LINK_STORE},
				DbConstantes.APP_KEY_ID + "= ?",
				new String[]{String.valueOf(guid)}, null, null, null, null);

		if (mCursor != null && mCursor.getCount()>0) {			
			
			mCursor.moveToFirst();

			Application a= new Application();
			a.setId(mCursor.getInt(mCursor.getColumnIndex(DbConstantes.APP_KEY_ID)));
			a.setName(mCursor.getString(mCursor.getColumnIndex(DbConstantes.APP_KEY_NAME)));
			a.setDescription(mCursor.getString(mCursor.getColumnIndex(DbConstantes.APP_KEY_DESCRIPTION)));
			a.setImage(mCursor.getString(mCursor.getColumnIndex(DbConstantes.APP_KEY_IMAGE)));
			a.setVersion(mCursor.getString(mCursor.getColumnIndex(DbConstantes.APP_KEY_VERSION)));
			a.setPackagename(mCursor.getString(mCursor.getColumnIndex(DbConstantes.APP_KEY_PACKAGE)));
			a.setLink_store(mCursor.getString(mCursor.getColumnIndex(DbConstantes.APP_KEY_LINK_STORE)));
			mCursor.close();

			return a;

		}else{
			if (mCursor != null) {
				mCursor.close();
			}
			return null;
		}
	}	
	
	
	/**
	 * onCreate runs when the database file is first created, and onUpgrade runs when the
	 * preference version is higher than the file's stored version.
	 */
	public class SQLiteHelper extends SQLiteOpenHelper {

		
		public SQLiteHelper(Context context, String databaseName, SQLiteDatabase.CursorFactory factory, int databaseVersion) {
			super(context, databaseName, factory, databaseVersion);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {			
			
			//création de la table app dans la base
			db.execSQL(DbConstantes.DATABASE_CREATE_TABLE_APP);
			
			//création de la table new dans la base
			db.execSQL(DbConstantes.DATABASE_CREATE_TABLE_NEW);						
		}
		
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// An upgrade drops both tables and recreates them, so all cached apps and news,
			// including the read and offline flags, are lost.
			db.execSQL("DROP TABLE IF EXISTS "+ DbConstantes.DATABASE_TABLE_APP);
			db.execSQL("DROP TABLE IF EXISTS "+ DbConstantes.DATABASE_TABLE_NEW);
			onCreate(db);
		}
	}


}
