/*
 * Keeps the news table, the local copy of the news that DataGetter refreshes, along with a
 * per-item read flag and offline flag. The name and version come from the same preference keys
 * DbApplicationAdapter uses, so both adapters open one database file, and either one may be the
 * first to create both tables. As with the application adapter, openToRead or openToWrite must run
 * before any data method, and close afterward. The flags change only through the mark methods and
 * are reset to false whenever insertNew stores an item again.
 */
package com.velnetra.dataserver.api;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.velnetra.dataserver.models.New;

import java.util.ArrayList;
import java.util.List;

public class DbNewsAdapter {
	
	private SQLiteDatabase sqLiteDatabase;
	private SQLiteHelper sqLiteHelper;
	private Context context;
	
	private String databaseName;
	private int databaseVersion;
	
	
	/**
	 * ApiManagerSingleton must already hold its preferences here, because name and version are
	 * captured only at construction.
	 */
	public DbNewsAdapter(Context context) {
		super();
		this.context= context;
		
		//defnir les parametres de base de donnees :
		this.databaseName=ApiManagerSingleton.getInstance().getPreference().getString(Constantes.DATABASE_NAME);
		this.databaseVersion=ApiManagerSingleton.getInstance().getPreference().getInt(Constantes.DATABASE_VERSION);
	}
	
	public DbNewsAdapter openToRead() throws SQLException {
		sqLiteHelper= new SQLiteHelper( context, databaseName, null, databaseVersion);
		sqLiteDatabase= sqLiteHelper.getReadableDatabase();
		return this;
	}
	
	/**
	 * Each open builds a new helper and replaces the stored handle; DataGetter opens for writing,
	 * deletes everything, inserts, then closes.
	 */
	public DbNewsAdapter openToWrite() throws SQLException {
		sqLiteHelper= new SQLiteHelper( context, databaseName, null, databaseVersion);
		sqLiteDatabase= sqLiteHelper.getWritableDatabase();
		return this;
	}

	/**
	 * Closes the database opened by the last open call; an open must come first.
	 */
	public void close() {
		sqLiteHelper.close();
	}
	
	
	/**
	 * Read and offline are always written as false, so storing an existing item again resets both
	 * flags. The return value is the new row id, or -1 when SQLite rejects the row, for example
	 * for a duplicate id or a null title or body.
	 */
	public long insertNew(New n) {
		ContentValues initialValues = new ContentValues();
		
		initialValues.put(DbConstantes.NEW_KEY_ID, n.getId());
		initialValues.put(DbConstantes.NEW_KEY_TITLE, n.getTitle());
		initialValues.put(DbConstantes.NEW_KEY_BODY, n.getBody());
		initialValues.put(DbConstantes.NEW_KEY_IMAGE, n.getImage());
		initialValues.put(DbConstantes.NEW_KEY_IMAGE_PUB, n.getImage_pub());
		initialValues.put(DbConstantes.NEW_KEY_LINK, n.getLink());
		initialValues.put(DbConstantes.NEW_KEY_READ, false);
		initialValues.put(DbConstantes.NEW_KEY_OFFLINE, false);
		
		
		return sqLiteDatabase.insert(DbConstantes.DATABASE_TABLE_NEW, null, initialValues);
	}
	
	public void deleteAll(){
		sqLiteDatabase.delete(DbConstantes.DATABASE_TABLE_NEW, null, null);
	}

	/**
	 * Removes the item whose _id equals guid; no match deletes nothing.
	 */
	public void deleteOne(String guid){
		sqLiteDatabase.delete(DbConstantes.DATABASE_TABLE_NEW, DbConstantes.NEW_KEY_ID+ "= ?", new String[]{String.valueOf(guid)});
	}

	
	/**
	 * Returns all rows, with no ordering, through a distinct query, or null when the table is
	 * empty. The read and offline columns are queried, but only the six content fields are copied
	 * into each New.
	 */
	public List<New> getListNews() throws SQLException {
		
		Cursor mCursor =
				
				sqLiteDatabase.query(true, DbConstantes.DATABASE_TABLE_NEW, new String[] {
						DbConstantes.NEW_KEY_ID,
						DbConstantes.NEW_KEY_TITLE,
						DbConstantes.NEW_KEY_BODY,
						DbConstantes.NEW_KEY_IMAGE,
						DbConstantes.NEW_KEY_IMAGE_PUB,
						DbConstantes.NEW_KEY_LINK,
						DbConstantes.NEW_KEY_READ,
						DbConstantes.NEW_KEY_OFFLINE}, null,
						null, null, null, null, null);		
		
		if(mCursor!=null){
			
			if(mCursor.getCount()>0){
				List<New> l= new ArrayList<New>();
				mCursor.moveToFirst();
				
				while (mCursor.isAfterLast() == false) {
					New n= new New();
					
					n.setId(mCursor.getInt(mCursor.getColumnIndex(DbConstantes.NEW_KEY_ID)));
					n.setTitle(mCursor.getString(mCursor.getColumnIndex(DbConstantes.NEW_KEY_TITLE)));
					n.setBody(mCursor.getString(mCursor.getColumnIndex(DbConstantes.NEW_KEY_BODY)));
					n.setImage(mCursor.getString(mCursor.getColumnIndex(DbConstantes.NEW_KEY_IMAGE)));
					n.setImage_pub(mCursor.getString(mCursor.getColumnIndex(DbConstantes.NEW_KEY_IMAGE_PUB)));
					n.setLink(mCursor.getString(mCursor.getColumnIndex(DbConstantes.NEW_KEY_LINK)));
					
					l.add(n);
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
		
	//get one New :
	
	public New getOneNews(String guid) throws SQLException {
		
		// guid is bound as a selection argument and compared with the integer _id; since _id is
		// unique, at most one row is read.
		Constantes.log("getting new : "+guid);

		Cursor mCursor =

		sqLiteDatabase.query(true, DbConstantes.DATABASE_TABLE_NEW, new String[]{
				DbConstantes.NEW_KEY_ID,
				DbConstantes.NEW_KEY_TITLE,
				DbConstantes.NEW_KEY_BODY,
				DbConstantes.NEW_KEY_IMAGE,
				DbConstantes.NEW_KEY_IMAGE_PUB,
				DbConstantes.NEW_KEY_LINK,
				DbConstantes.NEW_KEY_READ,
				DbConstantes.NEW_KEY_OFFLINE},
				DbConstantes.NEW_KEY_ID + "= ?",
				new String[]{String.valueOf(guid)}, null, null, null, null);

		// The cursor is closed on every path that obtained one, and null is returned when no row
		// matches.
		if (mCursor != null && mCursor.getCount()>0) {			
			
			mCursor.moveToFirst();

			New n= new New();
			n.setId(mCursor.getInt(mCursor.getColumnIndex(DbConstantes.NEW_KEY_ID)));
			n.setTitle(mCursor.getString(mCursor.getColumnIndex(DbConstantes.NEW_KEY_TITLE)));
			n.setBody(mCursor.getString(mCursor.getColumnIndex(DbConstantes.NEW_KEY_BODY)));
			n.setImage(mCursor.getString(mCursor.getColumnIndex(DbConstantes.NEW_KEY_IMAGE)));
			n.setImage_pub(mCursor.getString(mCursor.getColumnIndex(DbConstantes.NEW_KEY_IMAGE_PUB)));
			n.setLink(mCursor.getString(mCursor.getColumnIndex(DbConstantes.NEW_KEY_LINK)));
			mCursor.close();

			return n;

		}else{
			if (mCursor != null) {
				mCursor.close();
			}
			return null;
		}

	}	
	
	
	/**
	 * Mark as unread 
	 * */
	public boolean markAsUnread(String guid){
		// The update returns the number of rows changed, so the result is true only when guid
		// matched an item.
		ContentValues args = new ContentValues();
		args.put(DbConstantes.NEW_KEY_READ, false);
		return sqLiteDatabase.update(DbConstantes.DATABASE_TABLE_NEW, args, DbConstantes.NEW_KEY_ID + "=?", new String[]{String.valueOf(guid)}) > 0;
	}
	
	/**
	 * Mark as read
	 * */
	public boolean markAsRead(String guid){
		// Sets read to true for the matching item; returns false when guid matches nothing.
		ContentValues args = new ContentValues();
		args.put(DbConstantes.NEW_KEY_READ, true);
		return sqLiteDatabase.update(DbConstantes.DATABASE_TABLE_NEW, args, DbConstantes.NEW_KEY_ID + "=?", new String[]{String.valueOf(guid)}) > 0;
	}
	
	/**
	 * Mark as save offline
	 * */
	public boolean saveForOffline(String guid){
		// Sets offline to true. Clearing it again happens only through insertNew or a table reset.
		ContentValues args = new ContentValues();
		args.put(DbConstantes.NEW_KEY_OFFLINE, true);
		return sqLiteDatabase.update(DbConstantes.DATABASE_TABLE_NEW, args, DbConstantes.NEW_KEY_ID + "=?", new String[]{String.valueOf(guid)}) > 0;
	}
	
	
	/**
	 * Same schema helper as in DbApplicationAdapter. Whichever adapter opens a new file first
	 * creates both tables, and an upgrade drops and recreates both.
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
			db.execSQL("DROP TABLE IF EXISTS "+ DbConstantes.DATABASE_TABLE_APP);
			db.execSQL("DROP TABLE IF EXISTS "+ DbConstantes.DATABASE_TABLE_NEW);
			onCreate(db);
		}
	}


}
