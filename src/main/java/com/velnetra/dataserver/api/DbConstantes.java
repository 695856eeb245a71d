/*
 * Holds the SQL that creates the two cache tables, plus the table and column names the adapters
 * use to read and write them. The key constants must match the column names in the create
 * statements, since the adapters build queries only from the constants. Each _id primary key takes
 * the server id directly, and news marks read and offline not null, so every news insert must
 * supply both.
 */
package com.velnetra.dataserver.api;

public class DbConstantes {
	
	/**Constantes de specification de la base de donnees*/
		
	// creates the applications table
	public static final String DATABASE_CREATE_TABLE_APP =
			"create table applications (_id integer primary key, "+
			"name text not null, "+
			"description text, "+
			"image text, "+
			"version text, "+
			"package text, "+
			"link_store text "+ 
		");";
	
	
	// creates the news table
	public static final String DATABASE_CREATE_TABLE_NEW =
			"create table news (_id integer primary key, "+
			"title text not null, "+
			"body text not null, "+
			"image text, "+
			"image_pub text, "+
			"link text, "+
			"read boolean not null, "+
			"offline boolean not null"+ 
		");";
	
		
			
	/**
	 * SQLite has no boolean type, so the read and offline flags are stored as integers 0 and 1.
	 */
	public static final String DATABASE_TABLE_NEW = "news";	
	public static final String NEW_KEY_ID = "_id";
	public static final String NEW_KEY_TITLE ="title";
	public static final String NEW_KEY_BODY ="body";
	public static final String NEW_KEY_IMAGE ="image";
	public static final String NEW_KEY_IMAGE_PUB ="image_pub";
	public static final String NEW_KEY_LINK ="link";
	public static final String NEW_KEY_READ ="read";
	public static final String NEW_KEY_OFFLINE="offline";
	
	//Constantes de la table des applications :
	public static final String DATABASE_TABLE_APP = "applications";	
	public static final String APP_KEY_ID = "_id";
	public static final String APP_KEY_NAME ="name";
	public static final String APP_KEY_DESCRIPTION ="description";
	public static final String APP_KEY_IMAGE ="image";
	public static final String APP_KEY_VERSION ="version";
	public static final String APP_KEY_PACKAGE ="package";
	public static final String APP_KEY_LINK_STORE ="link_store";

}
