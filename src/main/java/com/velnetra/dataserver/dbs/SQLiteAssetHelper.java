package com.velnetra.dataserver.dbs;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Base de donnees livree dans assets/databases, copiee au premier acces.
 */
public class SQLiteAssetHelper extends com.readystatesoftware.sqliteasset.SQLiteAssetHelper {

	public SQLiteAssetHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		// The name is the database file looked up under assets/databases.
		super(context, name, factory, version);
	}
}
